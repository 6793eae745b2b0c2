/*
 * A popup of three management rows. A tap reports the choice to the PopClick.popClick callback as
 * code 1, 2 or 3, with a second argument of 1, then dismisses the popup. The constructor reads the
 * screen height before building the view and uses it to size the window. The callback passed in is
 * stored and called only from onClick.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.interfaces.PopClick;
import com.zenrevo.ydcoo.utils.ListHeight;

public class PopActiveManger extends PopupWindow implements OnClickListener {
	private View mMenuView;
	private Context context;
	private LayoutInflater inflater;
	private LinearLayout money_sigin_ly, instead_active_ly, member_manger_ly;
	int height;
	private PopClick.popClick click;

	public PopActiveManger(Context mcontext, PopClick.popClick click) {
		super(mcontext);
		this.context = mcontext;
		this.click = click;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// This is the full display height in pixels. It is captured before initView so it can size
		// the window below.
		height = dm.heightPixels;
		initView();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(height
				- (int) ListHeight.dip2px(context, (float) 56.5));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.ActiveAnim1);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.argb(00, 0, 0, 0));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	private void initView() {
		this.inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.pop_active_manger2, null);

		money_sigin_ly = (LinearLayout) mMenuView
				.findViewById(R.id.money_sigin_ly);
		instead_active_ly = (LinearLayout) mMenuView
				.findViewById(R.id.instead_active_ly);
		member_manger_ly = (LinearLayout) mMenuView
				.findViewById(R.id.member_manger_ly);

		money_sigin_ly.setOnClickListener(this);
		instead_active_ly.setOnClickListener(this);
		member_manger_ly.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.money_sigin_ly:
			// The mapping is money_sigin_ly → 1, instead_active_ly → 2, member_manger_ly → 3. The
			// receiver must decode these numbers, since no view is passed to it.
			click.poponClick(1, 1);
			dismiss();
			break;
		case R.id.instead_active_ly:
			click.poponClick(2, 1);
			dismiss();
			break;
		case R.id.member_manger_ly:
			click.poponClick(3, 1);
			dismiss();
			break;

		}
		dismiss();
	}

}
