/*
 * Hosts one of three activity-management fragments, chosen by the "who" intent extra, under a
 * shared title bar. onCreate reads activeHeadInfo before the fragments are built, and
 * ActivitiesDeleteFragment reads that public field. initView makes sure every fragment field is
 * non-null before initData chooses one and styles the title bar for it. Back navigation, from the
 * title image or the hardware key, goes to the sign-up fragment's end() when that fragment is
 * attached and otherwise finishes.
 */
package com.zenrevo.ydcoo.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.utils.ListHeight;

public class ActivitiesMangerActivity extends FragmentActivity implements View.OnClickListener {

	private Button static_over_bt;
	private ImageView static_back_img;
	private TextView static_title_tv;
	
	private FragmentManager fragmentManager;
	private ActivitiesUpdateFragment updateFragment;
	private ActiveInsteadSignFragment insteadSignFragment;
	private ActivitiesDeleteFragment deleteFragment;
	
	
	private int who;// 1 为修改内容 3 为代报名 6 为删除活动
	public ActiveDetailHeadInfo activeHeadInfo;
	private int width;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_manger_layout);
		activeHeadInfo=(ActiveDetailHeadInfo) getIntent().getSerializableExtra("activeHeadInfo");
		who = getIntent().getIntExtra("who", 0);
		fragmentManager=getSupportFragmentManager();
		// Pixel size of 1dp, used below as the unit for padding.
		width=(int)ListHeight.dip2px(this, 1.0f);
		initView();
		initData();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);
		// After a recreation the container may already hold a fragment. Reusing it stops a second
		// copy being added on top.
		Fragment restored = fragmentManager.findFragmentById(R.id.activities_manger_in_ly);
		if (restored instanceof ActivitiesUpdateFragment) {
			updateFragment = (ActivitiesUpdateFragment) restored;
		} else if (restored instanceof ActiveInsteadSignFragment) {
			insteadSignFragment = (ActiveInsteadSignFragment) restored;
		} else if (restored instanceof ActivitiesDeleteFragment) {
			deleteFragment = (ActivitiesDeleteFragment) restored;
		}
		// The remaining fields get fresh instances, so onClick and onKeyDown can call isAdded()
		// without a null check.
		if(updateFragment==null){
			updateFragment=new ActivitiesUpdateFragment();
		}
		if(insteadSignFragment==null){
			insteadSignFragment=new ActiveInsteadSignFragment();
		}
		if(deleteFragment==null){
			deleteFragment=new ActivitiesDeleteFragment();
		}
	}

	private void initData() {
		static_over_bt.setVisibility(View.GONE);
		static_back_img.setOnClickListener(this);
		// Any value other than 1, 3 or 6, including the default 0, leaves the container empty and
		// the title unchanged.
		switch (who) {
		case 1:
			switchContent(updateFragment);
			static_over_bt.setVisibility(View.GONE);
			static_title_tv.setText("修改活动参数");
			break;
		case 3:
			switchContent(insteadSignFragment);
			static_over_bt.setVisibility(View.VISIBLE);
			static_over_bt.setText("添加");
			static_over_bt.setTextColor(getResources().getColor(R.color.white));
			static_over_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			static_over_bt.setBackgroundResource(R.drawable.selector_bt_bg);
			// Padding of 8dp left and right and 5dp top and bottom, scaled by the 1dp pixel width.
			static_over_bt.setPadding(8*width, 5*width, 8*width, 5*width);
			static_title_tv.setText("代报名");
			break;
		case 6:
			switchContent(deleteFragment);
			static_over_bt.setVisibility(View.GONE);
			static_title_tv.setText("撤销活动");
			break;
		default:
			break;
		}
	}

	/**
	 * 切换Fragment
	 */
	public void switchContent(Fragment from) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Adds the fragment the first time and only shows it afterwards. Committing with state
		// loss allowed avoids an exception if the state has already been saved.
		if (!from.isAdded()) {
			transaction.add(R.id.activities_manger_in_ly, from).commitAllowingStateLoss();
		} else {
			transaction.show(from).commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			// The sign-up fragment handles back itself through end(). Only when it isn't attached
			// does the screen finish.
			if(insteadSignFragment.isAdded() ){
				insteadSignFragment.end();
			}else{
				finish();
			 }
			break;
		default:
			break;

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bs=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 if(insteadSignFragment.isAdded() ){
				 insteadSignFragment.end();
			 }else{
			  finish();
			 }
			 // Returning true consumes the back key, so the default back handling never runs. All
			 // other keys go to the superclass.
			 bs=true;
		} else {
			bs=super.onKeyDown(keyCode, event);
		}
		return bs;
	}
}
