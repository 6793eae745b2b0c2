/*
 * Hosts FindFriendFragment in the friend_in_ly container under a title bar with a back button and
 * a search icon. onCreate reuses a fragment already attached to that container, such as after
 * recreation, and adds a new one only if none is found, so there is never a second copy. The
 * activity registers itself with AppManager on create and asks it to finish itself on destroy.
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

public class FriendMayknowActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView static_back_img, static_over_img;
	private TextView static_title_tv;

	private FragmentManager fragmentManager;
	private FindFriendFragment friendFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_friend_layout);
		AppManager.getAppManager().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		friendFragment = (FindFriendFragment) fragmentManager
				.findFragmentById(R.id.friend_in_ly);
		// findFragmentById returns null only on a fresh start; after recreation the restored
		// fragment is kept.
		if (friendFragment == null) {
			friendFragment = new FindFriendFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.friend_in_ly, friendFragment)
					.commitAllowingStateLoss();
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	private void initView() {

		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_over_img = (ImageView) findViewById(R.id.static_over_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);

		static_back_img.setOnClickListener(this);
		static_over_img.setOnClickListener(this);

		// The search icon is shown here and opens SearchFriendActivity when tapped.
		static_over_img.setVisibility(View.VISIBLE);
		static_over_img.setImageResource(R.drawable.icon_search_green);
		static_title_tv.setText("可能认识");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.static_over_img:
			Intent intent = new Intent(FriendMayknowActivity.this,
					SearchFriendActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
