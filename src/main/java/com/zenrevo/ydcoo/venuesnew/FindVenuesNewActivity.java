/*
 * Hosts three venue fragments (find, focus, near) in one container and switches among them from a
 * radio group: the other two are hidden, and the chosen one is added on first use and shown after
 * that. The find fragment is added in onCreate. The focus and near tabs need a nonzero account id
 * from GolobalPersionMsg; without one, LoginActivity is started for a result and the find tab is
 * checked again. In the header, the search image opens SearchVenuesNewActivity and the button
 * clears the near fragment's log. A result code of 200 refreshes whichever of the focus and near
 * fragments are already added.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.utils.ListHeight;

public class FindVenuesNewActivity extends FragmentActivity implements OnClickListener {

	// 头部
	private ImageView static_back_img, static_over_img;
	private TextView static_title_tv;
	private Button static_over_bt;

	// 内容
	private RadioGroup venues_rg;

	private RadioButton venues_find_rt;
	private RadioButton venues_focus_rt;
	private RadioButton venues_near_rt;
	private FragmentManager fragmentManager;

	private VenuesFindNewFragment venuesFindFragment;
	private VenuesFocusNewFragment venuesFocusFragment;
	private VenuesNearNewFragment venuesNearFragment;

	/**
	 * Set from the "isClick" extra when a result with code 200 arrives, and set back to false at
	 * the end of that handling; it gates the focus-list reload in the focus branch and in
	 * onActivityResult.
	 */
	boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored fragments are not kept; the find fragment is added fresh in initView.
		super.onCreate(null);
		setContentView(R.layout.find_venues_layout);
		fragmentManager = getSupportFragmentManager();
		initView();
		initData();

		// On a fresh create the fragment was only just built in initView, so it is added here once
		// and later tab switches only show or hide it.
		if (!venuesFindFragment.isAdded()) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.venues_in_ly, venuesFindFragment).commit();
		}

	}

	/**
	 * view 得到控件ID
	 */
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);
		static_over_img = (ImageView) findViewById(R.id.static_over_img);
		venues_rg = (RadioGroup) findViewById(R.id.venues_rg);
		venues_find_rt = (RadioButton) findViewById(R.id.venues_find_rt);
		venues_focus_rt = (RadioButton) findViewById(R.id.venues_focus_rt);
		venues_near_rt = (RadioButton) findViewById(R.id.venues_near_rt);
		// Index 1 of getCompoundDrawables is the top drawable. Each one is given a 24dp square
		// bound, because setCompoundDrawables draws using the bounds already set on the drawable.
		int weihth = (int) ListHeight.dip2px(this, 24);
		Drawable one = venues_find_rt.getCompoundDrawables()[1];
		Drawable two = venues_focus_rt.getCompoundDrawables()[1];
		Drawable three = venues_near_rt.getCompoundDrawables()[1];
		one.setBounds(0, 0, weihth, weihth);
		two.setBounds(0, 0, weihth, weihth);
		three.setBounds(0, 0, weihth, weihth);
		venues_find_rt.setCompoundDrawables(null, one, null, null);
		venues_focus_rt.setCompoundDrawables(null, two, null, null);
		venues_near_rt.setCompoundDrawables(null, three, null, null);

		// These fields are still null when onCreate calls initView, so each fragment is created
		// once per activity instance.
		if (venuesFindFragment == null) {
			venuesFindFragment = new VenuesFindNewFragment();
		}
		if (venuesFocusFragment == null) {
			venuesFocusFragment = new VenuesFocusNewFragment();
		}
		if (venuesNearFragment == null) {
			venuesNearFragment = new VenuesNearNewFragment();
		}
	}

	/**
	 * 初始化内容
	 */
	private void initData() {
		// 头部
		static_title_tv.setText("找场馆");
		static_over_img.setVisibility(View.VISIBLE);
		static_over_img.setImageResource(R.drawable.icon_search_green);
		static_back_img.setOnClickListener(this);
		static_over_img.setOnClickListener(this);
		// The button is styled as right-aligned text on a transparent background; only the near
		// tab sets it visible and labels it.
		static_over_bt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		static_over_bt.setBackgroundResource(R.color.touming);
		static_over_bt.setTextColor(getResources().getColor(R.color.public_color));
		static_over_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		static_over_bt.setOnClickListener(this);

		venues_rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.venues_find_rt:
					FragmentTransaction transaction1 = fragmentManager.beginTransaction();
					// The isAdded check keeps each fragment from being added to the container
					// twice; later selections only show it.
					if (!venuesFindFragment.isAdded()) {
						transaction1.hide(venuesFocusFragment).hide(venuesNearFragment)
								.add(R.id.venues_in_ly, venuesFindFragment).show(venuesFindFragment).commit();
					} else {
						transaction1.hide(venuesFocusFragment).hide(venuesNearFragment).show(venuesFindFragment)
								.commit();
					}
					static_title_tv.setText("找场馆");
					static_over_bt.setVisibility(View.GONE);
					static_over_img.setVisibility(View.VISIBLE);
					break;
				case R.id.venues_focus_rt:
					// An account id of 0 means no logged-in account. Checking the find button
					// again fires this listener with the find case, which shows the find fragment.
					int appid = GolobalPersionMsg.getAccountId(FindVenuesNewActivity.this);
					if (appid != 0) {
						FragmentTransaction transaction2 = fragmentManager.beginTransaction();
						if (!venuesFocusFragment.isAdded()) {
							transaction2.hide(venuesFindFragment).hide(venuesNearFragment)
									.add(R.id.venues_in_ly, venuesFocusFragment).show(venuesFocusFragment).commit();
						} else {
							transaction2.hide(venuesFindFragment).hide(venuesNearFragment).show(venuesFocusFragment)
									.commit();
						}
						// The focus list is reloaded on selection only when isClick is set.
						if (isClick) {
							venuesFocusFragment.getFocusVenues(100);
						}
						static_title_tv.setText("找场馆-关注的场馆");
						static_over_bt.setVisibility(View.GONE);
						static_over_img.setVisibility(View.VISIBLE);
					} else {
						Intent intent = new Intent(FindVenuesNewActivity.this, LoginActivity.class);
						startActivityForResult(intent, 10000);
						venues_find_rt.setChecked(true);
					}
					break;
				case R.id.venues_near_rt:
					int appid1 = GolobalPersionMsg.getAccountId(FindVenuesNewActivity.this);
					if (appid1 != 0) {
						FragmentTransaction transaction3 = fragmentManager.beginTransaction();
						if (!venuesNearFragment.isAdded()) {
							transaction3.hide(venuesFocusFragment).hide(venuesFindFragment)
									.add(R.id.venues_in_ly, venuesNearFragment).show(venuesNearFragment).commit();
						} else {
							transaction3.hide(venuesFocusFragment).hide(venuesFindFragment).show(venuesNearFragment)
									.commit();
						}
						// The near tab swaps the search image for the clear button.
						static_title_tv.setText("找场馆-近期浏览");
						static_over_bt.setVisibility(View.VISIBLE);
						static_over_img.setVisibility(View.GONE);
						static_over_bt.setText("清空");
					} else {
						Intent intent = new Intent(FindVenuesNewActivity.this, LoginActivity.class);
						startActivityForResult(intent, 10000);
						venues_find_rt.setChecked(true);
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
			finish();
			break;
		case R.id.static_over_img:
			Intent intent = new Intent(this, SearchVenuesNewActivity.class);
			startActivity(intent);
			break;
		case R.id.static_over_bt:
			// Clears the near fragment's log; the near branch is the only one that makes this
			// button visible.
			venuesNearFragment.deleteVenueLog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch tests resultCode rather than requestCode, so any result returning 200
		// triggers the refresh, including one from the login started with request code 10000.
		switch (resultCode) {
		case 200:
			if (data != null) {
				isClick = data.getBooleanExtra("isClick", false);
				if (isClick) {
					// Only fragments already added are refreshed, and the account id is read again
					// so a refresh needs a positive id.
					if (venuesFocusFragment.isAdded()) {
						int appid = GolobalPersionMsg.getAccountId(FindVenuesNewActivity.this);
						if (appid > 0) {
							venuesFocusFragment.getFocusVenues(100);
						}
					}
				}
				if (venuesNearFragment.isAdded()) {
					int appid = GolobalPersionMsg.getAccountId(FindVenuesNewActivity.this);
					if (appid > 0) {
						venuesNearFragment.searchVenueLog();
					}
				}
			}
			// Reset so the flag does not carry over into the next result or tab selection.
			isClick = false;
			break;

		default:
			break;
		}
	}

}
