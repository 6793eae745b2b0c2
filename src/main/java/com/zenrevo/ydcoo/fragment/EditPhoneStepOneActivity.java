/*
 * Lets the user enter a new phone number, checks its format, makes a four-digit code and posts it
 * with the account id and number so the code can be sent. On a parsed reply with return code 0 it
 * opens EditPhoneStepTwoActivity with the number, the code and the account id. When that screen
 * comes back with result 123, this screen hands the same result back to its own caller.
 * editPhoneNumber and randomCode are set in onClick before the post, and transferPostResponse
 * reads them when the reply arrives.
 */
package com.zenrevo.ydcoo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostEditMyInfoRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.security.SecureRandom;

public class EditPhoneStepOneActivity extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener {
	/** 获取验证码请求码 **/
	private final int editPhoneCode = 100;

	public EditText bind_phonenumber_et;
	public Button get_captcha_bt, get_code_bt;
	public ImageView clean_bind_edt;
	public ImageView phone_back_img;
	public TextView phone_binddone_tv;
	/** 携带数据 **/
	int accountId, phoneAuth;
	String editPhoneNumber;
	private String phoneNumber;
	private int randomCode;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a step-two result of 123 with request code 420 is passed on, with its data, and
		// closes this screen; any other result leaves it open for another try.
		if (requestCode == 420 && resultCode == 123) {
			setResult(123, data);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.home_edit_phone_stepone);
		getIntentDate();
		initWidget();
	}

	/**
	 * 获取携带的数据
	 */
	public void getIntentDate() {
		Intent intent = getIntent();
		accountId = intent.getIntExtra("accountId", 0);
		phoneNumber = intent.getStringExtra("phoneNumber");
		phoneAuth = intent.getIntExtra("phoneAuth", 0);

	}

	public void initWidget() {
		phone_back_img = (ImageView) findViewById(R.id.phone_back_img);
		phone_binddone_tv = (TextView) findViewById(R.id.phone_binddone_tv);
		bind_phonenumber_et = (EditText) findViewById(R.id.bind_phonenumber_et);
		clean_bind_edt = (ImageView) findViewById(R.id.clean_bind_edt);
		get_captcha_bt = (Button) findViewById(R.id.get_captcha_bt);
		get_code_bt = (Button) findViewById(R.id.get_code_bt);
		phone_back_img.setOnClickListener(this);
		clean_bind_edt.setOnClickListener(this);
		get_captcha_bt.setOnClickListener(this);
		bind_phonenumber_et.addTextChangedListener(filterTextWatcher);
		get_code_bt.setOnClickListener(this);

	}

	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Reads the field itself rather than s, trimmed, so the clear icon shows only when there
		// is non-blank text; the literal text "null" also counts as empty.
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			String editEmailStr = bind_phonenumber_et.getText().toString()
					.trim();
			if (editEmailStr != null && !editEmailStr.equals("null")
					&& !editEmailStr.equals("")) {
				clean_bind_edt.setVisibility(android.view.View.VISIBLE);
			} else {
				clean_bind_edt.setVisibility(android.view.View.GONE);

			}
			Log.i("YAG", "YAG" + s + "start" + start + "before" + before
					+ "count" + count);
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.phone_back_img:
			setResult(123);
			finish();
			break;
		case R.id.get_code_bt:

			// Trimmed before the format check, so surrounding spaces never reach checkPhone or the
			// request.
			editPhoneNumber = bind_phonenumber_et.getText().toString().trim();
			// 判断手机号码的格式
			if (checkPhone()) {
				// 判断新输入的手机号和以前的手机号码是否相同
				if (!editPhoneNumber.equals(phoneNumber)) {
					makeRandom();
					// 发送
					get_code_bt.setText("正在获取验证码...");
					// Disabled until transferPostResponse re-enables it, so only one request is in
					// flight from this button.
					get_code_bt.setClickable(false);
					postBindPhoneCode();
				} else {
					// 判断手机是否已经验证过了
					if (phoneAuth == 1) {
						ToastUtils.showToast(this, "您已经验证过该手机号码！");
					} else {
						makeRandom();
						// 发送
						get_code_bt.setText("正在获取验证码...");
						get_code_bt.setClickable(false);
						postBindPhoneCode();
					}
				}
			}
			break;
		case R.id.clean_bind_edt:
			bind_phonenumber_et.setText("");
			break;

		default:
			break;
		}

	}

	/**
	 * 生成验证码
	 */
	private void makeRandom() {
		// nextInt(9000) returns 0 to 8999, and adding 1000 gives 1000 to 9999, so the code always
		// has four digits: 0 becomes 1000 and 8999 becomes 9999.
		randomCode = new SecureRandom().nextInt(9000) + 1000;
	}

	/**
	 * 判断手机号码的格式是否正确
	 */
	private boolean checkPhone() {
		boolean isCheckPhone = false;
		YdCooCheck ydCooCheck = new YdCooCheck();
		// The value comes from a trimmed string, so an empty entry goes to checkPhoneNumber and
		// not to the null branch.
		if (editPhoneNumber != null) {
			if (ydCooCheck.checkPhoneNumber(editPhoneNumber)) {
				isCheckPhone = true;
			} else {
				ToastUtils.showToast(this, "手机号码格式错误！");
			}
		} else {
			ToastUtils.showToast(this, "手机号码不能为空！");
		}
		return isCheckPhone;
	}

	/**
	 * 提交获取验证码
	 */
	public void postBindPhoneCode() {
		// makeRandom must have run first, because randomCode is read here and later handed to step
		// two.
		RequestParams requestParams = PostEditMyInfoRequestParmars
				.postAuthPhoneCodeRequestParams(
						"ydcoo.item.phoneauthcode.post",
						accountId, editPhoneNumber, randomCode);
		NetWorkThreadHandler netWorkThreadHandler = new NetWorkThreadHandler(
				this);
		NetWorkPostThread netWorkPostThread = new NetWorkPostThread(
				editPhoneCode, "AuthPhoneCode",
				requestParams, netWorkThreadHandler, this);
		// The post runs on the shared executor; the reply comes back through netWorkThreadHandler
		// into transferPostResponse.
		NetWorks.limitedTaskExecutor.execute(netWorkPostThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String Response, int position, int requestWhat, int requestTime) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String Response, int position, int requestWhat, int requestTime) {
		// The button is reset on every reply; the error branches below then overwrite its text
		// where they need to.
		get_code_bt.setText("获取手机验证码");
		get_code_bt.setClickable(true);
		Log.i("Response", "response=" + Response + "-dateRequestCode="
				+ dateRequestCode);
		// Only a dateResponseCode of 2 is parsed; any other value takes the failure branch at the
		// end.
		if (dateResponseCode == 2) {
			NetPostResPonseBean responseBean = GetPostReturnBean
					.defaultResponseBean(this, Response);
			if (responseBean != null && responseBean.getReturnCode() == 0) {
				if (dateRequestCode == editPhoneCode) {
					// 跳转到EditPhoneStepTwoActivity页面去验证
					Intent intent = new Intent(this,
							EditPhoneStepTwoActivity.class);
					// Stored before launch, so a later press with this same number goes through
					// the phoneAuth check.
					phoneNumber = editPhoneNumber;
					intent.putExtra("phone", phoneNumber);
					// Step two compares what the user types with this value, so it must be the
					// exact code that was just posted.
					intent.putExtra("code", randomCode);
					intent.putExtra("accountId", accountId);
					// 420 must match the requestCode checked in onActivityResult, or the result is
					// never forwarded.
					startActivityForResult(intent, 420);
				}
			} else if (responseBean != null && responseBean.getReturnCode() == 1) {
				get_code_bt.setText("手机号码格式错误,请重新输入");
				ToastUtils.showToast(this, "手机号码格式错误,请重新输入！");
			} else if (responseBean != null && responseBean.getReturnCode() == 2) {
				get_code_bt.setText("该手机号码已被注册");
				ToastUtils.showToast(EditPhoneStepOneActivity.this, "该手机号码已被注册！");
			} else if (responseBean != null && responseBean.getReturnCode() == 9) {
				ToastUtils.showToast(this, "您的登录已失效，请登陆后重试！");
			} else {
				ToastUtils.showToast(EditPhoneStepOneActivity.this,
						"获取验证码失败，请重试！");

			}

		} else {
			get_code_bt.setText("获取验证码失败，请重试！");
			ToastUtils.showToast(EditPhoneStepOneActivity.this, "生成验证码失败，请重试！");
		}

	}
}
