/*
 * First step of phone registration. The number field is prefilled from the device's line number
 * when that number passes the format check. A click validates the number, makes a fresh four-digit
 * code and posts it with the number. On return code 0 it opens RegisterPhoneEndActivity with the
 * number and the code as a string, and when that screen finishes with result 112 it forwards the
 * same result and data to its own caller.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.LoginRegisterParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.security.SecureRandom;

public class RegisterPhoneActivity extends DefaultActivity implements
		View.OnClickListener, NetWorksDateInterfaces {

	private ImageView phone_back_img;
	private EditText phone_et;
	private Button get_code_bt;
	String phone;
	/**
	 * Holds the code last sent; each postCode call replaces it, so the next screen always gets the
	 * most recent one.
	 */
	int code;
	/**
	 * Matched against the request code in transferPostResponse; onClick passes the same value,
	 * 200, into postCode.
	 */
	private final int netRequestCode = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_by_phone);
		initView();
		initListen();
	}

	private void initListen() {
		phone_back_img.setOnClickListener(this);
		get_code_bt.setOnClickListener(this);
	}

	private void initView() {
		phone_back_img = (ImageView) findViewById(R.id.phone_back_img);
		phone_et = (EditText) findViewById(R.id.phone_et);
		get_code_bt = (Button) findViewById(R.id.get_code_bt);
		// The line number may not be available on every device, so the field is filled only when
		// checkPhoneNumber accepts it.
		String myPhoneNumber = getPhoneNumber();
		YdCooCheck check = new YdCooCheck();
		if (check.checkPhoneNumber(myPhoneNumber)) {
			phone_et.setText(myPhoneNumber);
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	// 四位验证码 1000-9999
	private void makeRandom() {
		// nextInt(9000) yields 0 to 8999, so adding 1000 gives 1000 to 9999; for example, 0
		// becomes 1000 and 8999 becomes 9999.
		code = new SecureRandom().nextInt(9000) + 1000;
	}

	/**
	 * The parameter shadows the field of the same name and becomes the request code returned with
	 * the reply.
	 */
	private void postCode(int netRequestCode) {
		makeRandom();
		RequestParams parmars = LoginRegisterParmars
				.postPhoneCodeParams("ydcoo.item.phonecode.post", phone, code);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkPostThread postThread = new NetWorkPostThread(netRequestCode,
				"PhoneCode", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(postThread);
	}

	private String getPhoneNumber() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = tm.getLine1Number();
		return phoneNumber;
	}

	private boolean checkPhone() {
		boolean isValid = false;
		YdCooCheck check = new YdCooCheck();
		// phone comes from the EditText's text, so an empty entry reaches checkPhoneNumber rather
		// than the null branch.
		if (phone != null) {
			if (check.checkPhoneNumber(phone)) {
				isValid = true;
			} else {
				ToastUtils.showToast(this, "手机格式错误");
			}
		} else {
			ToastUtils.showToast(this, "手机号码不能为空！");
		}
		return isValid;
	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_back_img:
			finish();
			break;

		case R.id.get_code_bt:
			phone = phone_et.getText().toString();
			if (checkPhone()) {
				postCode(200);
				// Stays disabled until transferPostResponse resets the label and clickability.
				get_code_bt.setText("正在获取验证码....");
				get_code_bt.setClickable(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 111:
			// Result 112 from the end screen is passed up with its data and this screen closes
			// too; other results leave it open.
			if (resultCode == 112) {
				setResult(resultCode, data);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Reset before the reply is inspected so the user can request again on any outcome.
		get_code_bt.setText("获取手机验证码");
		get_code_bt.setClickable(true);
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);	
			if (retBean != null
					&& retBean.getReturnCode() == 0) {
				if (dateRequestCode == netRequestCode) {
					Intent intent = new Intent(this, RegisterPhoneEndActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("code", String.valueOf(code));
					startActivityForResult(intent, 111);
				}
			}else if (retBean != null
					&& retBean.getReturnCode() == 1) {
				ToastUtils.showToast(this, "手机号码格式错误！");
			}else if (retBean != null
					&& retBean.getReturnCode() == 2) {
				ToastUtils.showToast(this, "该手机号码已被注册！");
			}else if (retBean != null
					&& retBean.getReturnCode() == 9) {
				ToastUtils.showToast(this, "您访问太过频繁，稍后访问！");
			}else {
				get_code_bt.setText("获取验证码失败，请重试！");
			}
		} else {
			ToastUtils.showToast(this, "生成验证码失败，请检查网络后重试！");
		}
	}
}
