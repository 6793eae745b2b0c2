/*
 * Hosts two challenge tabs, same venue and nearby teams, and switches between them with a radio
 * group. A search icon opens `SearchGroupToAreanActivity` and passes along the same
 * `activeDetailHeadInfo` extra. `switchContent` adds a fragment the first time it is shown; after
 * that it hides the current fragment and either shows or adds the target. `fromFragment` tracks
 * which fragment is visible, and the same-venue tab is shown at start.
 */
package com.zenrevo.ydcoo.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.utils.AppManager;

/**
 * 下战书
 * 	1同场地 2附近运动群
 *
 */
public class YzSelectActivity extends FragmentActivity{
	private ImageView static_back_img; // 返回
	private TextView static_title_tv;// 标题
	private ImageView static_over_img;// 搜索
	int accountId;
	ActiveDetailHeadInfo activeDetailHeadInfo;// 活动详细
	private RadioGroup  invent_rg;
	private NearTeamFragment nearTeamFragment;
	private SameVenueFragment sameVenueFragment;
	private FragmentManager  fragmentManager;
	/**
	 * Null until the first `switchContent` call; after that it always holds the fragment currently
	 * on screen.
	 */
	private Fragment fromFragment = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored fragments are not kept; the same-venue fragment is added fresh below.
		super.onCreate(null);
		setContentView(R.layout.challenge_ying_layout);
		AppManager.getAppManager().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		activeDetailHeadInfo = (ActiveDetailHeadInfo) getIntent()
				.getSerializableExtra("activeDetailHeadInfo");
		initView();
		initData();
		switchContent(fromFragment, sameVenueFragment);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * 初始化组件
	 */
	private void  initView(){
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_over_img = (ImageView) findViewById(R.id.static_over_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		invent_rg = (RadioGroup) findViewById(R.id.invent_rg);

	}
	/**
	 * 初始化数据
	 */
	private void  initData(){
		// Each fragment is created once per activity instance and reused. Tab switches only hide
		// and show them, so each keeps its state.
		if (nearTeamFragment ==null) {
			nearTeamFragment = new NearTeamFragment();
		}
		if (sameVenueFragment ==null) {
			sameVenueFragment = new SameVenueFragment();
		}

		static_title_tv.setText("下战书");
		static_over_img.setVisibility(View.VISIBLE);
		static_over_img.setImageResource(R.drawable.icon_search_green);

		static_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		static_over_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(YzSelectActivity.this, SearchGroupToAreanActivity.class);
				// Passes the extra on; the search activity reads it in its `onCreate`.
				intent.putExtra("activeDetailHeadInfo", activeDetailHeadInfo);
				startActivity(intent);
			}
		});

		invent_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.same_venue_rb:
					switchContent(fromFragment, sameVenueFragment);
					break;
				case R.id.near_team_rb:
					switchContent(fromFragment, nearTeamFragment);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 替换fragment
	 *@param from
	 *@param to
	 */
	public void switchContent(Fragment from, Fragment to) {
		// On the first call there is nothing to hide, so the target is simply added.
		if (from == null ) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// `commitAllowingStateLoss` does not throw if the transaction is committed after the
			// activity state has been saved.
			transaction.add(R.id.arena_in_fl, to).commitAllowingStateLoss();
			fromFragment = to;
		} else if (from != to) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// Example: same venue is added at start. Tapping nearby teams hides same venue and
			// adds nearby teams. Tapping same venue again hides nearby teams and shows same venue.
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.arena_in_fl, to).commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
			fromFragment = to;
		}
	}
}
