/*
 * Hosts three money pages for one activity (income, expense and statistics) in a single container
 * and swaps between them through a radio group. onCreate reads the head info from the intent,
 * copies its clearing value into isClearing, sizes the tab icons, wires the listeners and shows
 * the income page first. switchContent records the visible page in fromFragment and hides the
 * previous page instead of removing it, so each page is created once and can be shown again later.
 * The back image and the back key both set result 1111 before finishing.
 */
package com.zenrevo.ydcoo.money;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;

public class MoneyMangerActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView static_back_img;
	private TextView static_title_tv;
	private FragmentManager fragmentManager;
	private RadioGroup money_manger_rg;
	ActiveDetailHeadInfo headInfo;

	private MoneyAllFragment allFragment;
	private MoneyInFragment InFragment;
	private MoneyOutFragment outFragment;
	private RadioButton money_all_rt;
	private RadioButton money_in_rt;
	private RadioButton money_out_rt;

	/**
	 * Read by the pages: setView receives it, and MoneyAllFragment reads it from this activity
	 * directly in onCreateView.
	 */
	public int isClearing = 0;
	/**
	 * Holds the page currently shown, or null before the first one is added; switchContent treats
	 * null as the case for a plain add.
	 */
	private Fragment fromFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.money_register_layout);
		AppManager.getAppManager().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		headInfo = (ActiveDetailHeadInfo) getIntent().getSerializableExtra(
				"activeHeadInfo");
		isClearing = headInfo.getClearing();
		initView();
		initData();
		// After recreation the fragment manager restores pages under their tags while the fields
		// here start out null. The restored pages are removed first so that switchContent does not
		// stack a second copy in the container.
		if (savedInstanceState != null) {
			removeRestoredFragments();
		}
		if (InFragment == null) {
			InFragment = new MoneyInFragment();
		}
		static_title_tv.setText("收入");
		switchContent(fromFragment, InFragment);
	}

	private void removeRestoredFragments() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The tags are the class names, matching the tag that switchContent gives each page when
		// adding it.
		String[] tags = { MoneyAllFragment.class.getName(),
				MoneyInFragment.class.getName(), MoneyOutFragment.class.getName() };
		for (String tag : tags) {
			Fragment fragment = fragmentManager.findFragmentByTag(tag);
			if (fragment != null) {
				transaction.remove(fragment);
			}
		}
		transaction.commitAllowingStateLoss();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		money_manger_rg = (RadioGroup) findViewById(R.id.money_manger_rg);
		money_all_rt = (RadioButton) findViewById(R.id.money_all_rt);
		money_in_rt = (RadioButton) findViewById(R.id.money_in_rt);
		money_out_rt = (RadioButton) findViewById(R.id.money_out_rt);

		// Index 1 of getCompoundDrawables is the top drawable. Each one is bounded to a 24 dp
		// square, and setCompoundDrawables draws it at those bounds.
		int weihth = (int) ListHeight.dip2px(MoneyMangerActivity.this, 24.0F);
		Drawable drawable1 = money_all_rt.getCompoundDrawables()[1];
		Drawable drawable2 = money_in_rt.getCompoundDrawables()[1];
		Drawable drawable3 = money_out_rt.getCompoundDrawables()[1];

		drawable1.setBounds(0, 0, weihth, weihth);
		drawable2.setBounds(0, 0, weihth, weihth);
		drawable3.setBounds(0, 0, weihth, weihth);

		money_all_rt.setCompoundDrawables(null, drawable1, null, null);
		money_in_rt.setCompoundDrawables(null, drawable2, null, null);
		money_out_rt.setCompoundDrawables(null, drawable3, null, null);
	}

	private void initData() {
		static_back_img.setOnClickListener(this);
		money_manger_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.money_in_rt:
							static_title_tv.setText("收入");
							if (InFragment == null) {
								InFragment = new MoneyInFragment();
							}
							switchContent(fromFragment, InFragment);
							break;
						case R.id.money_out_rt:
							static_title_tv.setText("支出");
							if (outFragment == null) {
								outFragment = new MoneyOutFragment();
							}
							switchContent(fromFragment, outFragment);
							// On the first switch the add is only committed, not yet executed, so
							// isAdded is false and setView is skipped. On later visits the page is
							// updated directly.
							if (outFragment.isAdded()) {
								outFragment.setView(isClearing);
							}
							break;
						case R.id.money_all_rt:
							static_title_tv.setText("统计");
							if (allFragment == null) {
								allFragment = new MoneyAllFragment();
							}
							switchContent(fromFragment, allFragment);
							if (allFragment.isAdded()) {
								// Revisiting the statistics page reloads its figures and applies
								// the clearing state again.
								allFragment.clickRegetDate();
								allFragment.setView(isClearing);
							}
							break;

						default:
							break;
						}

					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			// The back key in onKeyDown returns the same 1111 result.
			setResult(1111);
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1111);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * There are three cases: when from is null, to is added as the first page; when from equals
	 * to, nothing happens; otherwise from is hidden and to is added if new or shown if already
	 * added. State loss is allowed so that a switch after onSaveInstanceState does not throw.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (from == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.money_manger_in_ly, to, to.getClass().getName())
					.commitAllowingStateLoss();
			fromFragment = to;
		} else if (from != to) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from)
						.add(R.id.money_manger_in_ly, to, to.getClass().getName())
						.commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
			fromFragment = to;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This call is paired with the addActivity registration in onCreate.
		AppManager.getAppManager().finishActivity();
	}

}
