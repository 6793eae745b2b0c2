/*
 * Hosts FriendListFragment in R.id.friend_in_ly below a title bar with back and search buttons.
 * The activity registers itself with AppManager in onCreate and calls finishActivity in onDestroy.
 * When started with the IsBd extra set, both the back image and the back key launch MainActivity
 * before finishing. Without IsBd they only finish.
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
import com.zenrevo.ydcoo.activity.MainActivity;
import com.zenrevo.ydcoo.utils.AppManager;

/**
 * 好友列表页
 */
public class FriendMyListActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView static_back_img, static_over_img;
	private TextView static_title_tv;
	private FriendListFragment friendListFragment;
	private FragmentManager fragmentManager;
	/**
	 * Read from the "IsBd" intent extra, defaulting to false.
	 */
	private boolean IsBd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_friend_layout);
		IsBd = getIntent().getBooleanExtra("IsBd", false);
		AppManager.getAppManager().addActivity(this);
		fragmentManager = getSupportFragmentManager();
		// On recreation the fragment manager has already restored the fragment, so it is looked up
		// rather than added again, which would stack a second copy.
		if (savedInstanceState == null) {
			friendListFragment = new FriendListFragment();
			FragmentTransaction fragmentTransactionstr = fragmentManager.beginTransaction();

			// commitAllowingStateLoss commits even after state has been saved, accepting that this
			// transaction may be lost on restore.
			fragmentTransactionstr.add(R.id.friend_in_ly, friendListFragment).commitAllowingStateLoss();
		} else {
			friendListFragment = (FriendListFragment) fragmentManager.findFragmentById(R.id.friend_in_ly);
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * Binds the shared title bar from find_friend_layout and shows the search icon, which opens
	 * SearchFriendActivity.
	 */
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_over_img = (ImageView) findViewById(R.id.static_over_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);

		static_back_img.setOnClickListener(this);
		static_over_img.setOnClickListener(this);
		static_over_img.setVisibility(View.VISIBLE);
		static_over_img.setImageResource(R.drawable.icon_search_green);
		static_title_tv.setText("找伙伴");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			// With IsBd set, MainActivity is launched first so leaving this screen lands on the
			// main screen rather than whatever was beneath it.
			if (IsBd) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled the same way as the back image. Returning true consumes the key so
		// default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (IsBd) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
