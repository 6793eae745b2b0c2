/*
 * Hosts FriendMessageFragment in friend_in_ly under a title bar whose search icon is hidden. The
 * IsBd flag read from the starting intent is passed back to FriendMyListActivity whenever the user
 * leaves. The on-screen back button and the hardware back key both start that activity and then
 * finish this one, rather than popping back to whatever screen opened it.
 */
package com.zenrevo.ydcoo.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.utils.AppManager;

public class FriendMessageActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView static_back_img, static_over_img;
	private TextView static_title_tv;

	private FragmentManager fragmentManager;
	private FriendMessageFragment friendMessageFragment;
	private boolean IsBd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_friend_layout);

		// Defaults to false when the caller did not set the extra.
		IsBd = getIntent().getBooleanExtra("IsBd", false);

		AppManager.getAppManager().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		// On recreation the fragment manager restores the fragment itself, so it is added only on
		// a fresh start; after a restore, friendMessageFragment stays null here.
		if (savedInstanceState == null) {
			friendMessageFragment = new FriendMessageFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.friend_in_ly, friendMessageFragment)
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

		static_over_img.setVisibility(View.GONE);
		static_title_tv.setText("消息");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Uses the same route as the hardware back key in onKeyDown: open FriendMyListActivity
		// with IsBd and finish.
		case R.id.static_back_img:
			intent = new Intent(FriendMessageActivity.this,
					FriendMyListActivity.class);
			intent.putExtra("IsBd", IsBd);
			startActivity(intent);
			finish();
			break;
		case R.id.static_over_img:
			intent = new Intent(FriendMessageActivity.this,
					SearchFriendActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(FriendMessageActivity.this,
					FriendMyListActivity.class);
			intent.putExtra("IsBd", IsBd);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
