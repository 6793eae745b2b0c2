/*
 * Hosts a two-tab coach screen whose RadioGroup swaps fragments in the coach_in_ly container, with
 * fromFragment recording which one is shown. switchContent hides the outgoing fragment instead of
 * removing it, so each tab keeps its state across switches. The focus tab and the
 * "coach_in_layout" entry need an account id above zero; otherwise LoginActivity is started for
 * result 10000. The search image opens SearchCoachActivity, and onRestart refreshes the focus
 * fragment if it exists.
 */
package com.zenrevo.ydcoo.coach;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;

public class FindCoachActivity extends FragmentActivity implements
		OnClickListener {
	private RadioGroup coach_rg;
	private RadioButton coach_find_rt;
	private RadioButton coach_focus_rt;
	private LinearLayout coach_in_layout;
	private TextView coach_in_tv;
	private ImageView static_back_img;
	private TextView static_title_tv;
	private ImageView static_over_img;

	FindCoachFragment findCoachFragment;
	FocusCoachFragment focusCoachFragment;
	private FragmentManager fragmentManager;
	/**
	 * Null until the first switchContent call, which makes that call add the fragment instead of
	 * hiding anything.
	 */
	private Fragment fromFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored fragments are not kept; the find fragment is added fresh below.
		super.onCreate(null);
		setContentView(R.layout.coach_layout);
		AppManager.getAppManager().addActivity(this);
		fragmentManager = getSupportFragmentManager();

		findCoachFragment = new FindCoachFragment();
		// fromFragment is still null here, so this takes the add branch and makes the find
		// fragment the current one.
		switchContent(fromFragment, findCoachFragment);

		initView();
		initData();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_over_img = (ImageView) findViewById(R.id.static_over_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		coach_rg = (RadioGroup) findViewById(R.id.coach_rg);
		coach_find_rt = (RadioButton) findViewById(R.id.coach_find_rt);
		coach_focus_rt = (RadioButton) findViewById(R.id.coach_focus_rt);
		coach_in_layout = (LinearLayout) findViewById(R.id.coach_in_layout);
		coach_in_tv = (TextView) findViewById(R.id.coach_in_tv);

		// 24 dp converted to pixels; the same square bounds go on all three top icons so they
		// match in size.
		int weihth = (int) ListHeight.dip2px(FindCoachActivity.this, 24);
		// Index 1 of getCompoundDrawables is the top drawable. setCompoundDrawables draws with the
		// bounds set here rather than the intrinsic size.
		Drawable ml_man = coach_find_rt.getCompoundDrawables()[1];
		Drawable wds = coach_focus_rt.getCompoundDrawables()[1];
		Drawable list = coach_in_tv.getCompoundDrawables()[1];
		ml_man.setBounds(0, 0, weihth, weihth);
		wds.setBounds(0, 0, weihth, weihth);
		list.setBounds(0, 0, weihth, weihth);
		coach_find_rt.setCompoundDrawables(null, ml_man, null, null);
		coach_focus_rt.setCompoundDrawables(null, wds, null, null);
		coach_in_tv.setCompoundDrawables(null, list, null, null);
	}

	private void initData() {
		static_title_tv.setText("找教练");
		static_over_img.setVisibility(View.VISIBLE);
		static_over_img.setImageResource(R.drawable.icon_search_green);

		static_back_img.setOnClickListener(this);
		static_over_img.setOnClickListener(this);
		coach_in_layout.setOnClickListener(this);

		coach_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.coach_find_rt:
					if (findCoachFragment == null) {
						findCoachFragment = new FindCoachFragment();
					}

					switchContent(fromFragment, findCoachFragment);
					static_title_tv.setText("找教练");
					break;

				case R.id.coach_focus_rt: // 关注
					// Without an account id above zero, the focus tab is not shown.
					if (GolobalPersionMsg.getAccountId(FindCoachActivity.this) > 0) {
						if (focusCoachFragment == null) {
							focusCoachFragment = new FocusCoachFragment();
						}
						switchContent(fromFragment, focusCoachFragment);
						static_title_tv.setText("关注的教练");
					} else {
						Intent intent = new Intent(FindCoachActivity.this,
								LoginActivity.class);
						startActivityForResult(intent, 10000);
						// Re-checking the find button fires this listener again with
						// coach_find_rt. Because from and to are then both the find fragment,
						// switchContent does nothing and only the title is reset.
						coach_find_rt.setChecked(true);
					}

					break;

				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		AppManager.getAppManager().finishActivity();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.static_back_img:
			finish();
			break;

		case R.id.coach_in_layout:
			// Same account-id gate as the focus tab: it opens CoachEnterActivity or starts login
			// for result 10000.
			if (GolobalPersionMsg.getAccountId(FindCoachActivity.this) > 0) {
				Intent intent = new Intent(FindCoachActivity.this,
						CoachEnterActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(FindCoachActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;

		case R.id.static_over_img:
			Intent intent = new Intent(this, SearchCoachActivity.class);
			startActivity(intent);
			break;

		}

	}

	/**
	 * Three cases: with no current fragment, to is added. When from and to are the same fragment,
	 * nothing happens. Otherwise from is hidden, and to is added on its first use or shown
	 * afterwards. commitAllowingStateLoss lets the commit go through even after the activity state
	 * has been saved.
	 */
	public void switchContent(Fragment from, Fragment to) {

		if (from == null) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(R.id.coach_in_ly, to).commitAllowingStateLoss();
			fromFragment = to;

		} else if (from != to) {

			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (!to.isAdded()) {
				// 隐藏当前的fragment，add下一个到Activity中
				transaction.hide(from).add(R.id.coach_in_ly, to)
						.commitAllowingStateLoss();
			} else {
				// 隐藏当前的fragment，显示下一个
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
			fromFragment = to;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only a focus fragment that has already been created is refreshed when the activity comes
		// back to the foreground.
		if (null != focusCoachFragment) {
			focusCoachFragment.getFocusCoach(100);
		}

	}

}
