/*
 * Shows a bottom popup of image-source buttons whose set depends on type: type 2 adds four extra
 * buttons with their divider lines, and other types hide them. Every button, cancel included, goes
 * to one onClick. It passes the view to OnPopuClickListener with a code taken from type, so the
 * listener tells the buttons apart by view id. The popup does not dismiss itself on any click.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.interfaces.OnPopuClickListener;

/**
 * 图片来源选择popuWindow
 * 
 */
public class PopSelectPhoto extends PopupWindow implements OnClickListener{

	private View mMenuView;
	private LayoutInflater inflater;
	private Button photo_camera;
	private Button photo_won;
	private Button photo_cancel_bt;
	private Button family_homestr;//全家福
	private Button tichu_jiankang;//体处健康
	private Button guanlanwang;//官懒尪
	private Button suiyuzhengfeng;//岁月铮峰
	Context context;
	OnPopuClickListener onPopuClickListener;
	/**
	 * Chooses both which buttons are shown and the code that onClick sends; 0 unless the second
	 * constructor sets it.
	 */
	int type;//判断是不是成员图片选择
	private View   guanlanwang_line,
	 family_homestr_line,
	 tichu_jiankang_line,
	 suiyuzhengfeng_line;

	/**
	 * 用于非成员图片选择
	 * @param context
	 */
	public PopSelectPhoto(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		initView(0);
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
	
	/**
	 * 用类型判断是属于什么图片选择
	 * @param context
	 * @param onPopuClickListener
	 * @param type:0：个人背景与头像,1：成员圈图片选择,2:从背景墙选控
	 */
	public PopSelectPhoto(Context context, OnPopuClickListener onPopuClickListener,int type) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.onPopuClickListener=onPopuClickListener;
		this.type = type;
		// The same type drives initView here and onClick later, so the buttons shown and the code
		// sent always belong to one type.
		initView(type);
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

	private void initView(int type) {
		mMenuView = inflater.inflate(R.layout.pop_select_photo, null);
		photo_camera = (Button) mMenuView.findViewById(R.id.photo_camera);
		photo_won = (Button) mMenuView.findViewById(R.id.photo_won);
		photo_cancel_bt = (Button) mMenuView.findViewById(R.id.photo_cancel_bt);
		family_homestr = (Button) mMenuView.findViewById(R.id.family_homestr);
		tichu_jiankang = (Button) mMenuView.findViewById(R.id.tichu_jiankang);
		guanlanwang = (Button) mMenuView.findViewById(R.id.guanlanwang);
		suiyuzhengfeng = (Button) mMenuView.findViewById(R.id.suiyuzhengfeng);

		guanlanwang_line 		= mMenuView.findViewById(R.id.guanlanwang_line);
		family_homestr_line 	= mMenuView.findViewById(R.id.family_homestr_line);
		tichu_jiankang_line 	= mMenuView.findViewById(R.id.tichu_jiankang_line);
		suiyuzhengfeng_line 	= mMenuView.findViewById(R.id.suiyuzhengfeng_line);


		// Type 2 makes the four extra buttons and their lines visible and wires them to this
		// class; for other types they are GONE, take no space and never get a click handler.
		if (type==2) {
			family_homestr.setVisibility(View.VISIBLE);
			tichu_jiankang.setVisibility(View.VISIBLE);
			guanlanwang.setVisibility(View.VISIBLE);
			suiyuzhengfeng.setVisibility(View.VISIBLE);

			guanlanwang_line.setVisibility(View.VISIBLE);
			family_homestr_line.setVisibility(View.VISIBLE);
			tichu_jiankang_line.setVisibility(View.VISIBLE);
			suiyuzhengfeng_line.setVisibility(View.VISIBLE);

			family_homestr.setOnClickListener(this);
			tichu_jiankang.setOnClickListener(this);
			guanlanwang.setOnClickListener(this);
			suiyuzhengfeng.setOnClickListener(this);
		}else {
			family_homestr.setVisibility(View.GONE);
			tichu_jiankang.setVisibility(View.GONE);
			guanlanwang.setVisibility(View.GONE);
			suiyuzhengfeng.setVisibility(View.GONE);

			guanlanwang_line.setVisibility(View.GONE);
			family_homestr_line.setVisibility(View.GONE);
			tichu_jiankang_line.setVisibility(View.GONE);
			suiyuzhengfeng_line.setVisibility(View.GONE);
		}
		// These three buttons are wired for every type.
		photo_camera.setOnClickListener(this);
		photo_won.setOnClickListener(this);
		photo_cancel_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Maps type to the result code: 1 gives 210, 2 gives 220, and 0 or any other value gives
		// 100. For example, tapping photo_camera with type 2 sends that button with 220.
		if (type==1) {
			onPopuClickListener.onPopuClick(v, 210);
		}
		else if(type==2) {
			onPopuClickListener.onPopuClick(v, 220);
		}
		else {
			onPopuClickListener.onPopuClick(v, 100);
		}
	}
}
