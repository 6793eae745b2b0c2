/*
 * A full-width popup that offers three publish actions. Each tap opens a publish screen when the
 * stored account id is positive, and the login screen otherwise; the popup then closes. initView
 * must run before setContentView, because it inflates the content view and looks up every widget
 * that the delayed reveal and the click handler use later. The three option rows start invisible.
 * Shortly after construction they become visible, and their container gets a layout animation.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.publish.PublishCallonActivity;
import com.zenrevo.ydcoo.publish.PublishGroupActivity;
import com.zenrevo.ydcoo.utils.ListHeight;

public class PoPpublish extends PopupWindow implements OnClickListener {
	private View mMenuView;
	private Context context;
	private LayoutInflater inflater;
	LinearLayout public_bd;
	ImageView publish_callon_img, publish_group_img, publish_challenge_img,
			pop_top_img;
	LinearLayout publish_callon_ly, publish_group_ly, publish_challenge_ly;

	public PoPpublish(Context mcontext) {
		super(mcontext);
		this.context = mcontext;
		initView();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PublishIn);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.argb(00, 0, 0, 0));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// The runnable is posted to a Handler on the constructing thread's Looper and runs 200 ms
		// later. Nothing here cancels it, so it runs whether or not the popup has been shown or
		// dismissed by then.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				chrildAnimation();
			}
		}, 200);
	}

	/**
	 * With a delay of 1, each child starts one full animation duration after the previous one.
	 * ORDER_NORMAL animates the children from first to last in layout order.
	 */
	private void chrildAnimation() {
		publish_callon_ly.setVisibility(View.VISIBLE);
		publish_group_ly.setVisibility(View.VISIBLE);
		publish_challenge_ly.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.public_bd_in);
		LayoutAnimationController lac = new LayoutAnimationController(animation,
				1);
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		public_bd.setLayoutAnimation(lac);
	}

	private void initView() {
		this.inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.publish_pop_layout, null);

		public_bd = (LinearLayout) mMenuView.findViewById(R.id.public_bd);

		publish_callon_img = (ImageView) mMenuView
				.findViewById(R.id.publish_callon_img);
		publish_group_img = (ImageView) mMenuView
				.findViewById(R.id.publish_group_img);
		publish_challenge_img = (ImageView) mMenuView
				.findViewById(R.id.publish_challenge_img);

		publish_callon_ly = (LinearLayout) mMenuView
				.findViewById(R.id.publish_callon_ly);

		publish_group_ly = (LinearLayout) mMenuView
				.findViewById(R.id.publish_group_ly);
		publish_challenge_ly = (LinearLayout) mMenuView
				.findViewById(R.id.publish_challenge_ly);

		pop_top_img = (ImageView) mMenuView.findViewById(R.id.pop_top_img);

		// The rows stay hidden until chrildAnimation makes them visible, so they appear only as
		// part of the delayed reveal.
		publish_callon_ly.setVisibility(View.INVISIBLE);
		publish_group_ly.setVisibility(View.INVISIBLE);
		publish_challenge_ly.setVisibility(View.INVISIBLE);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		// This cast requires pop_top_img's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) pop_top_img
				.getLayoutParams();
		// Width is divided before multiplying, so integer truncation happens first. For a 1080 px
		// screen, 1080 / 8 = 135 and 135 * 7 = 945, minus the value returned by
		// ListHeight.dip2px(context, 14).
		layoutParams.setMargins(width / 8 * 7
				- (int) ListHeight.dip2px(context, 14), 0, 0, 0);

		// Only the three images respond to taps; the surrounding rows have no listener.
		publish_callon_img.setOnClickListener(this);
		publish_group_img.setOnClickListener(this);
		publish_challenge_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_callon_img:
			// A positive account id counts as logged in. Zero or a negative id sends the user to
			// LoginActivity.
			if (GolobalPersionMsg.getAccountId(context) > 0) {
				Intent intent = new Intent(context,
						PublishCallonActivity.class);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
			break;
		case R.id.publish_group_img:
			if (GolobalPersionMsg.getAccountId(context) > 0) {
				Intent intent2 = new Intent(context,
						PublishGroupActivity.class);
				context.startActivity(intent2);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
			break;
		// The challenge option opens the same PublishGroupActivity as the group option. The only
		// difference is that it adds the extra isPublishChallenge = true.
		case R.id.publish_challenge_img:
			if (GolobalPersionMsg.getAccountId(context) > 0) {
				Intent intent3 = new Intent(context,
						PublishGroupActivity.class);
				intent3.putExtra("isPublishChallenge", true);
				context.startActivity(intent3);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
			break;
		}
		// This runs after every click, including ids that match no case.
		dismiss();
	}

}
