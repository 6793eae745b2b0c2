/*
 * Hosts two fragments in the money_in_fy container of one screen, and two radio buttons swap
 * between them. The out fragment is added when the activity is created; the in fragment is built
 * on its first tap. switchContent keeps fromFragment pointing at the visible fragment and hides it
 * instead of removing it, so a fragment that has been shown keeps its views and loaded data when
 * the user switches back.
 */
package com.zenrevo.ydcoo.money;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.utils.AppManager;

/**
 * 人名币详情（消费、入账fragment切换）
 * 
 */
public class MoneyPersonActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView static_back_img;
	private TextView static_title_tv;
	private RadioButton fragment_out_rb, fragment_in_rb;
	private FragmentManager fragmentManager;
	/**
	 * The fragment currently shown; null until the first switchContent call adds one.
	 */
	private Fragment fromFragment = null;
	private PersonOutFragment outFragment;
	private PersonInFragment inFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored fragments are not kept; the out fragment is added fresh below.
		super.onCreate(null);
		setContentView(R.layout.money_person_detail);
		AppManager.getAppManager().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		outFragment = new PersonOutFragment();
		// fromFragment is still null here, so this takes the add-only branch and the out list is
		// shown first.
		switchContent(fromFragment, outFragment);
		
		initView();
		initData();
	}
	
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		fragment_out_rb = (RadioButton) findViewById(R.id.fragment_out_rb);
		fragment_in_rb = (RadioButton) findViewById(R.id.fragment_in_rb);
	}
	
	private void initData() {
		static_title_tv.setText("我的预存款");
		
		static_back_img.setOnClickListener(this);
		fragment_out_rb.setOnClickListener(this);
		fragment_in_rb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.fragment_out_rb:
			// After onCreate the same instance is reused, so isAdded is true and switchContent
			// shows it again rather than adding it twice.
			if(outFragment ==null){
				outFragment = new PersonOutFragment();
			}
			switchContent(fromFragment, outFragment);
			break;
		case R.id.fragment_in_rb:
			// Created on the first tap only; later taps reuse it, so switchContent takes its show
			// branch.
			if(inFragment ==null){
				inFragment = new PersonInFragment();
			}
			switchContent(fromFragment, inFragment);
			break;

		default:
			break;
		}
	}
	
	public void switchContent(Fragment from, Fragment to) {
		// 第一个参数指定当前的fragment，即fromFragment；第二个参数指定目标fragment，即toFragment。
		if (from == null) {
			// Nothing is shown yet, so the target is added without hiding anything.
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// commitAllowingStateLoss lets the switch commit even after the activity state has
			// been saved, at the cost that this change may not be restored.
			transaction.add(R.id.money_in_fy, to).commitAllowingStateLoss();
			fromFragment = to;
		} else if (from != to) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// A fragment is added only once; later switches just toggle visibility. Tapping the
			// button of the fragment already shown gives from == to, and no transaction runs.
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.money_in_fy, to)
						.commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
			// fromFragment changes only when a switch actually happened.
			fromFragment = to;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity();
	}
}
