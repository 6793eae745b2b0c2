/*
 * Settings screen. The push checkbox saves its state to the "UserMessage" preferences and starts
 * or stops the push service right away. The other rows open the version check, feedback and about
 * screens. Logging out clears the stored and in-memory user data, then closes with code 100.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.android.pushservice.PushManager;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.baidupush.Utils;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.login.YdCooUserInfo;
import com.zenrevo.ydcoo.utils.AppManager;

/**
 * Settings, opened from MyInfoActivity: push on/off, check for a new version, feedback, about,
 * and log out, which closes with result code 100 so that MyInfoActivity closes too.
 */
public class SetActivity extends DefaultActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		AppManager.getAppManager().addActivity(this);
		findViewById(R.id.set_back_tv).setOnClickListener(this);
		findViewById(R.id.set_update_tv).setOnClickListener(this);
		findViewById(R.id.set_suggestion_tv).setOnClickListener(this);
		findViewById(R.id.set_about_tv).setOnClickListener(this);
		findViewById(R.id.set_logout_bt).setOnClickListener(this);
		// The checkbox is set before its listener is attached, so restoring it does not restart or
		// stop push.
		CheckBox set_push_cb = (CheckBox) findViewById(R.id.set_push_cb);
		// Push is on until the user turns it off, as at start-up and login.
		set_push_cb.setChecked(getSharedPreferences("UserMessage", Context.MODE_PRIVATE)
				.getBoolean("IsOpenBaiduPush", true));
		set_push_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The choice is saved first, so later starts of the app read the same state the
				// service is now in.
				getSharedPreferences("UserMessage", Context.MODE_PRIVATE).edit()
						.putBoolean("IsOpenBaiduPush", isChecked).commit();
				if (isChecked) {
					// The service key is read from the manifest meta-data "api_key"; 0 is passed
					// through as given.
					PushManager.startWork(getApplicationContext(), 0,
							Utils.getMetaValue(SetActivity.this, "api_key"));
				} else {
					PushManager.stopWork(getApplicationContext());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_tv:
			finish();
			break;
		case R.id.set_update_tv:
			checkVersion();
			break;
		case R.id.set_suggestion_tv:
			startActivity(new Intent(this, SuggestionActivity.class));
			break;
		case R.id.set_about_tv:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.set_logout_bt:
			logout();
			break;
		}
	}

	/**
	 * Forgets the logged-in user the way an expired login does (GetPostReturnBean, code 9).
	 */
	private void logout() {
		SharedPreferences.Editor editor = getSharedPreferences("UserMessage",
				Context.MODE_PRIVATE).edit();
		// Resets the stored login to its empty values; the push toggle itself is kept.
		editor.putInt("userId", 0);
		editor.putInt("BaiduPushStatus", 0);
		editor.putString("userHead", "");
		editor.putString("UserPhone", "");
		editor.putString("UserName", "");
		editor.commit();
		// The in-memory copies are cleared as well, since screens read GolobalPersionMsg directly.
		GolobalPersionMsg.accountId = 0;
		GolobalPersionMsg.phone = "";
		GolobalPersionMsg.head = "";
		GolobalPersionMsg.nickName = "";
		YdCooUserInfo.getYdCooUserInstance().setLogin(false);
		// The result must be set before finish for the caller to receive code 100.
		setResult(100);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
