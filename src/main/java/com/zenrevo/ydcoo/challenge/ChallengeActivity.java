/*
 * Hosts the challenge screen, where one radio group swaps four fragments (hall, ranking, followed
 * challenges and history) in and out of a single container. Fragments are hidden and shown rather
 * than replaced, so each keeps its list between tabs. Only switchContent assigns fromFragment,
 * which records the fragment now on screen. The record tab also shows a second radio group that
 * chooses between followed and history, and it requires a logged-in account; without one it opens
 * LoginActivity and falls back to the hall. Results from the publish and login screens come back
 * to onActivityResult, which reloads the hall or the followed list according to the result code.
 */
package com.zenrevo.ydcoo.challenge;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.publish.PublishGroupActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;

public class ChallengeActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView static_back_img;
	private TextView static_title_tv;
	private Button static_over_bt;
	private LinearLayout publish_challenge_ly, rank_ly;
	private RadioButton challenge_home_rt, challenge_rank_rt,
			challenge_focus_rb; // 约战大厅和排行榜的单选按钮
	private RadioGroup challenge_rg, rank_rg; // 约战大厅和排行榜的单选按钮组
	private FragmentManager fragmentManager;

	/**
	 * The fragment currently in challenge_in_ly. It stays null until the first switchContent call,
	 * and that null is what makes the first call add the fragment instead of hiding one and
	 * showing another.
	 */
	private Fragment fromFragment = null;

	private TeamRankFragment teamRankFragment;
	private ChallengeHomeFragment challengeHomeFragment;
	private ChallengeFocusFragment challengeFocusFragment;
	private ChallengeHistoryFragment challengeHistoryFragment;
	/**
	 * Re-read from GolobalPersionMsg whenever the ranking or record tab is checked; on the record
	 * tab a value of 0 or less means no one is logged in.
	 */
	int accountId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored fragments are not kept; the hall fragment is added fresh below.
		super.onCreate(null);
		setContentView(R.layout.challenge_home_layout);
		AppManager.getAppManager().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		initView();
		initData();

	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
		// The ImageLoader is a shared singleton, so clearing both its disc and memory caches here
		// affects images for every screen, not only this one.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();

	}

	private void initView() {

		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);

		publish_challenge_ly = (LinearLayout) findViewById(R.id.publish_challenge_ly);

		challenge_home_rt = (RadioButton) findViewById(R.id.challenge_home_rt);
		challenge_rank_rt = (RadioButton) findViewById(R.id.challenge_rank_rt);
		challenge_focus_rb = (RadioButton) findViewById(R.id.challenge_focus_rb);
		challenge_rg = (RadioGroup) findViewById(R.id.challenge_rg);

		rank_ly = (LinearLayout) findViewById(R.id.rank_ly);
		rank_rg = (RadioGroup) findViewById(R.id.rank_rg);

		// Each icon size is given in dp, converted to pixels by ListHeight.dip2px and truncated to
		// int.
		int iconSize = (int) ListHeight.dip2px(ChallengeActivity.this, 24.0f),
				iconSizeH = (int) ListHeight.dip2px(ChallengeActivity.this,
						23.0f),
				iconSizeRankW = (int) ListHeight.dip2px(ChallengeActivity.this,
						20.0f),
				iconSizeFocusW = (int) ListHeight.dip2px(ChallengeActivity.this,
						25.0f),
				iconSizeFocusH = (int) ListHeight.dip2px(ChallengeActivity.this,
						22.0f);

		// Index 1 of getCompoundDrawables is the top drawable, so the layout must define a top
		// icon on each button or setBounds fails on null. setCompoundDrawables draws using the
		// bounds set here, so the bounds must be set before the calls below.
		Drawable home_drawable = challenge_home_rt.getCompoundDrawables()[1];
		Drawable rank_drawable = challenge_rank_rt.getCompoundDrawables()[1];
		Drawable focus_drawable = challenge_focus_rb.getCompoundDrawables()[1];

		home_drawable.setBounds(0, 0, iconSize, iconSizeH);
		rank_drawable.setBounds(0, 0, iconSizeRankW, iconSizeH);
		focus_drawable.setBounds(0, 0, iconSizeFocusW, iconSizeFocusH);

		final Drawable drawable = getResources().getDrawable(
				R.drawable.challenge_help);
		drawable.setBounds(0, 0, iconSize, iconSize);
		static_over_bt.setCompoundDrawables(drawable, null, null, null);

		challenge_home_rt.setCompoundDrawables(null, home_drawable, null, null);
		challenge_rank_rt.setCompoundDrawables(null, rank_drawable, null, null);
		challenge_focus_rb
				.setCompoundDrawables(null, focus_drawable, null, null);

		// All four fragments are built up front, so a later tab switch only has to add or show an
		// existing instance.
		if (challengeHomeFragment == null) {
			challengeHomeFragment = new ChallengeHomeFragment();
		}

		if (challengeHistoryFragment == null) {
			challengeHistoryFragment = new ChallengeHistoryFragment();
		}

		if (challengeFocusFragment == null) {
			challengeFocusFragment = new ChallengeFocusFragment();
		}

		if (teamRankFragment == null) {
			teamRankFragment = new TeamRankFragment();
		}
		// fromFragment is still null here, so the hall fragment is added directly as the first
		// content.
		switchContent(fromFragment, challengeHomeFragment);
	}

	private void initData() {
		static_title_tv.setText("约战大厅");
		static_back_img.setOnClickListener(this);
		publish_challenge_ly.setOnClickListener(this);

		static_over_bt.setText("");
		// The help button only shows on the ranking tab; its listener opens the ranking rules.
		static_over_bt.setVisibility(View.GONE);

		static_over_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ChallengeActivity.this,
						RankRuleActivity.class);
				startActivity(intent);
			}
		});
		challenge_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each tab sets the title, decides whether the secondary rank_ly group and
						// the help button are visible, and then switches fragments.
						switch (checkedId) {
						case R.id.challenge_home_rt:
							rank_ly.setVisibility(View.GONE);
							static_over_bt.setVisibility(View.GONE);
							static_title_tv.setText("约战大厅");
							switchContent(fromFragment, challengeHomeFragment);
							break;
						case R.id.challenge_rank_rt:
							rank_ly.setVisibility(View.GONE);
							static_over_bt.setVisibility(View.VISIBLE);
							static_title_tv.setText("约战排行榜");
							accountId = GolobalPersionMsg
									.getAccountId(ChallengeActivity.this);
							switchContent(fromFragment, teamRankFragment);
							break;
						case R.id.challenge_focus_rb:
							rank_ly.setVisibility(View.VISIBLE);
							static_over_bt.setVisibility(View.GONE);
							static_title_tv.setText("约战记录");
							accountId = GolobalPersionMsg
									.getAccountId(ChallengeActivity.this);
							// When logged in, the fragment shown is whichever option is checked in
							// rank_rg; if neither option is checked, the content is not switched.
							if (accountId > 0) {
								if (rank_rg.getCheckedRadioButtonId() == R.id.arene_focus_rb) {
									switchContent(fromFragment,
											challengeFocusFragment);
								} else if (rank_rg.getCheckedRadioButtonId() == R.id.arene_history_rb) {
									switchContent(fromFragment,
											challengeHistoryFragment);
								}

							} else {
								Intent intent = new Intent(
										ChallengeActivity.this,
										LoginActivity.class);
								// onActivityResult switches on the result code, so the login
								// screen only triggers anything there if it returns 101.
								startActivityForResult(intent, 10000);
								// Checking the hall button fires this same listener again, which
								// restores the hall title and hall fragment.
								challenge_home_rt.setChecked(true);
							}

							// Fragments that were already added are reloaded from their first
							// page when the tab is entered. 100 is their first-page code, so their
							// lists are replaced rather than appended.
							if (challengeHistoryFragment.isAdded()
									&& GolobalPersionMsg
											.getAccountId(ChallengeActivity.this) > 0) {
								challengeHistoryFragment.page = 1;
								challengeHistoryFragment
										.getChallengeRecord(100);
							}

							if (challengeFocusFragment.isAdded()
									&& GolobalPersionMsg
											.getAccountId(ChallengeActivity.this) > 0) {
								challengeFocusFragment.page = 1;
								challengeFocusFragment
										.getChallengeFocus(100);
							}
							break;

						default:
							break;
						}
					}
				});

		// Fires only when the selection inside rank_rg changes; the choice already checked on
		// entering the record tab is handled in the listener above.
		rank_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.arene_history_rb:
					switchContent(fromFragment, challengeHistoryFragment);
					break;
				case R.id.arene_focus_rb:
					switchContent(fromFragment, challengeFocusFragment);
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
		case R.id.publish_challenge_ly:

			// Here any non-zero account id counts as logged in.
			if (GolobalPersionMsg.getAccountId(ChallengeActivity.this) != 0) {
				Intent intent = new Intent(ChallengeActivity.this,
						PublishGroupActivity.class);
				intent.putExtra("isPublishChallenge", true);
				// Request code 100 is the one onActivityResult checks, together with a result code
				// of 100, before reloading the hall list.
				startActivityForResult(intent, 100);

			} else {
				Intent intent1 = new Intent(ChallengeActivity.this,
						LoginActivity.class);
				startActivityForResult(intent1, 10000);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Example: the first move from hall to ranking hides hall and adds ranking; moving back hides
	 * ranking and shows hall. Passing the fragment already shown does nothing.
	 * commitAllowingStateLoss lets a switch run even after the activity state has been saved, but
	 * such a transaction may not survive a restore.
	 */
	public void switchContent(Fragment from, Fragment to) {

		if (from == null) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(R.id.challenge_in_ly, to).commitAllowingStateLoss();
			fromFragment = to;

		} else if (from != to) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.challenge_in_ly, to)
						.commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();
			}
			fromFragment = to;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code. 100 reloads the hall only when it comes from the publish
		// request (100). 101 reloads the focus list from its first page, from any request, if that
		// fragment is added and a user is logged in.
		switch (resultCode) {
		case 100:
			if (resultCode == 100 && requestCode == 100) {
				challengeHomeFragment.getChallengeList(233);
			}
			break;
		case 101:

			// getChallengeFocus relies on the context and views that the fragment sets in
			// onCreateView, so a reload is only sent once the fragment has been added.
			if (challengeFocusFragment.isAdded()
					&& GolobalPersionMsg.getAccountId(ChallengeActivity.this) > 0) {
				challengeFocusFragment.page = 1;
				challengeFocusFragment.getChallengeFocus(100);
			}

			break;
		default:
			break;
		}

	}

}
