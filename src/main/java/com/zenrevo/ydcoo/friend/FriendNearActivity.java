/*
 * Hosts NearFriendFragment in R.id.friend_in_ly under the title "附近的人", using the same layout and
 * title bar as the friend-list screen. Back finishes the activity, and the search icon opens
 * SearchFriendActivity. The activity registers with AppManager on create and calls finishActivity
 * on destroy.
 */
package com.zenrevo.ydcoo.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.utils.AppManager;

/**
 * 附近的人
 */
public class FriendNearActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView static_back_img, static_over_img;
	private TextView static_title_tv;
	private NearFriendFragment nearFriendFragment;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_friend_layout);
		AppManager.getAppManager().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		// After recreation the restored fragment is reused, so the container never holds two
		// copies.
		if (savedInstanceState == null) {
			nearFriendFragment = new NearFriendFragment();
			FragmentTransaction fragmentTransactionstr = fragmentManager.beginTransaction();

			fragmentTransactionstr.add(R.id.friend_in_ly, nearFriendFragment).commitAllowingStateLoss();
		} else {
			// Looked up by container id, which is the id used in the add call above.
			nearFriendFragment = (NearFriendFragment) fragmentManager.findFragmentById(R.id.friend_in_ly);
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * The search icon is hidden by default in the shared layout, so it is made visible here.
	 */
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_over_img = (ImageView) findViewById(R.id.static_over_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);

		static_back_img.setOnClickListener(this);
		static_over_img.setOnClickListener(this);
		static_over_img.setVisibility(View.VISIBLE);
		static_over_img.setImageResource(R.drawable.icon_search_green);
		static_title_tv.setText("附近的人");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Unlike FriendMyListActivity, back here always just finishes with no redirect.
		case R.id.static_back_img:
			finish();
			break;
		case R.id.static_over_img:
			Intent intent = new Intent(this, SearchFriendActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
