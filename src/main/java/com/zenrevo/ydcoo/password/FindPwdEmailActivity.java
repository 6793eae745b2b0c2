/*
 * Second page of email recovery: it shows the address from the "email" extra in masked form and
 * asks for no further input. The back image, the OK button and the hardware back key all do the
 * same thing: they start LoginActivity in a new, cleared task with backMain set to true, then
 * finish this page.
 */
package com.zenrevo.ydcoo.password;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.utils.AppManager;

/**
 * 找回密码-邮件验证页
 */
public class FindPwdEmailActivity extends DefaultActivity {

	// 返回按钮
	private ImageView static_back_img;
	// 标题
	private TextView static_title_tv;
	// 邮箱展示
	private TextView email_name;
	// 完成按钮
	private Button ok_bt;
	// 邮箱
	String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd_email);
		AppManager.getAppManager().addActivity(this);
		// Must be read before initData, which masks it; if the extra is missing, email is null and
		// the masking call throws.
		email = getIntent().getStringExtra("email");
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	// 初始化View
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		email_name = (TextView) findViewById(R.id.email_name);
		ok_bt = (Button) findViewById(R.id.ok_bt);

	}

	// 初始化按钮事件
	private void initData() {
		static_title_tv.setText("找回密码");

		// 隐藏部分邮箱地址：首字符 + **** + @前一字符及域名
		String name = email.substring(0, 1) + "****"
				+ email.substring(email.lastIndexOf("@") - 1);
		email_name.setText(name);

		static_back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindPwdEmailActivity.this,
						LoginActivity.class);
				// NEW_TASK together with CLEAR_TASK clears every activity in the task, so
				// LoginActivity becomes its only one and back cannot reach the recovery pages.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("backMain", true);// 带参数返回是否返回主界面
				startActivity(intent);
				FindPwdEmailActivity.this.finish();
			}
		});
		ok_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FindPwdEmailActivity.this,
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("backMain", true);// 带参数返回是否返回主界面
				startActivity(intent);
				FindPwdEmailActivity.this.finish();
			}
		});
	}

	/**
	 * 捕获返回键按下事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is taken over so it follows the same route as the buttons; returning true
		// stops the default finish-only behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(FindPwdEmailActivity.this,
					LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("backMain", true);// 带参数返回是否返回主界面
			startActivity(intent);
			FindPwdEmailActivity.this.finish();
			return true;
		}
		// All other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}

}
