/*
 * Shows a two-option radio popup whose labels depend on type: 0 gives 女/男, 1 gives 需要验证/直接添加, and
 * any other value gives 需要身份验证/允许任何人加入. The current value checks the first button when it equals
 * the pair's first label and the second button otherwise. Each later change is forwarded with code
 * 300 for type 0 and 600 for the rest; only the cancel button dismisses the popup.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.interfaces.OnPopuCheckedChangedListener;

/**
 * 二选一（性别、验证方式）popuWindow
 * 
 */
public class PopSelectGender extends PopupWindow implements OnCheckedChangeListener {

	private View mMenuView;
	private LayoutInflater inflater;
	Context context;
	String grenderString;
	Button gender_cancel_bt;
	RadioGroup select_gender_radiogroup;
	OnPopuCheckedChangedListener popuCheckedChangedListener;
	/**
	 * Picks the label pair in initView and the result code in onCheckedChanged.
	 */
	int type;

	public PopSelectGender(Context context,
			OnPopuCheckedChangedListener popuCheckedChangedListener,
			String grenderString, int type) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.popuCheckedChangedListener = popuCheckedChangedListener;
		this.grenderString = grenderString;
		this.type = type;
		initView();
		/* 设置PopuWindow的View */
		this.setContentView(mMenuView);
		/* 设置PopuWindow弹出窗体的宽 */
		this.setWidth(LayoutParams.FILL_PARENT);
		/* 设置PopuWindow弹出窗体的高 */
		this.setHeight(LayoutParams.WRAP_CONTENT);
		/* 设置PopuWindow弹出窗体可获得焦点 */
		this.setFocusable(true);
		/* 设置PopuWindow弹出窗体动画效果 */
		this.setAnimationStyle(R.style.AnimBottom);
		/* 实例化一个ColorDrawable颜色为透明 */
		ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
		/* 设置PopuWindow弹出窗体的背景 */
		this.setBackgroundDrawable(dw);

	}

	private void initView() {
		mMenuView = inflater.inflate(R.layout.popu_select_gender, null);
		gender_cancel_bt = (Button)mMenuView.findViewById(R.id.gender_cancel_bt);
		select_gender_radiogroup = (RadioGroup)mMenuView.findViewById(R.id.select_gender_radiogroup);
		RadioButton wom = (RadioButton) select_gender_radiogroup.findViewById(R.id.gender_wom_rb);
		RadioButton main = (RadioButton) select_gender_radiogroup.findViewById(R.id.gender_man_rb);
		if (type==0) {
			wom.setText("女");
			main.setText("男");
			// Any value other than the first label, including one that matches neither label,
			// checks the second button.
			if (grenderString.equals("女")) {
				wom.setChecked(true);
			}else {
				main.setChecked(true);
			}
		}else if (type==1) {
			wom.setText("需要验证");
			main.setText("直接添加");
			if (grenderString.equals("需要验证")) {
				wom.setChecked(true);
			}else {
				main.setChecked(true);
			}
		}else {
			wom.setText("需要身份验证");
			main.setText("允许任何人加入");
			if (grenderString.equals("需要身份验证")) {
				wom.setChecked(true);
			}else {
				main.setChecked(true);
			}
		}

		// Registered after the initial setChecked calls, so the preselection does not send a
		// change to the listener.
		select_gender_radiogroup.setOnCheckedChangeListener(this);
		gender_cancel_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The popup stays open after a change. For example, type 1 with 直接添加 picked sends the
		// RadioGroup, the gender_man_rb id and 600.
		if (type==0) {
			popuCheckedChangedListener.onPopuCheckedChanged(group, checkedId, 300);
		}else {
			popuCheckedChangedListener.onPopuCheckedChanged(group, checkedId, 600);
		}
    }
}
