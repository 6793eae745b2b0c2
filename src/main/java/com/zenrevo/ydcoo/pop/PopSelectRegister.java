/*
 * Offers phone or email registration in a bottom popup. Each choice starts its registration
 * activity for a result through the hosting LoginActivity and closes the popup; cancel only closes
 * it.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.activity.RegisterEmailActivity;
import com.zenrevo.ydcoo.activity.RegisterPhoneActivity;

/**
 * 注册方式选择popuWindow
 * 
 */
public class PopSelectRegister extends PopupWindow implements OnClickListener{

	private View mMenuView;
	private LayoutInflater inflater;
	private Button register_cancel_bt;
	private Button register_phone;
	private Button register_mail;
	Context context;

	/**
	 * The context must be a LoginActivity, because onClick casts it to start activities for a
	 * result; any other context fails on the first phone or email tap.
	 */
	public PopSelectRegister(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		mMenuView = inflater.inflate(R.layout.pop_select_register, null);
		register_cancel_bt = (Button) mMenuView.findViewById(R.id.register_cancel_bt);
		register_phone = (Button) mMenuView.findViewById(R.id.register_phone);
		register_mail = (Button) mMenuView.findViewById(R.id.register_mail);
		register_cancel_bt.setOnClickListener(this);
		register_phone.setOnClickListener(this);
		register_mail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_phone:
			// Request code 111 marks the phone registration, so LoginActivity's onActivityResult
			// can tell it apart from the email result with 120.
			Intent intent = new Intent(context, RegisterPhoneActivity.class);
			((LoginActivity)context).startActivityForResult(intent, 111);
			this.dismiss();
			break;
		case R.id.register_mail:
			// Same flow for email with request code 120; the popup closes right after the activity
			// starts.
			Intent emailintent = new Intent(context, RegisterEmailActivity.class);
			((LoginActivity)context).startActivityForResult(emailintent, 120);
			this.dismiss();
			break;
		case R.id.register_cancel_bt:
			this.dismiss();
			break;
		// Only the three buttons registered in initView have this listener, so this branch does
		// nothing for them.
		default:
			break;
		}
	}
}
