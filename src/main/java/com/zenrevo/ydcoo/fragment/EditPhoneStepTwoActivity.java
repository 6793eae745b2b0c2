/*
 * Checks the SMS code the user types and then binds the phone number to the account. The number,
 * the expected code (saveCode) and the account id arrive from step one. A 120-second countdown on
 * the resend button governs whether the typed code may still be used. A Timer fires every second
 * and posts a message; the handler shows the remaining seconds and decrements timeCount. When the
 * typed code matches saveCode and time remains, a binding request is posted; on return code 0 the
 * screen finishes with result 123, carrying resultFlag 0 and editValue. Resending makes a new
 * saveCode and posts it again. The send-code reply and the bind reply share transferPostResponse
 * and are told apart by editPhoneCode and editPhoneMsg.
 */
package com.zenrevo.ydcoo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import java.util.Timer;
import java.util.TimerTask;

public class EditPhoneStepTwoActivity extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener {

	public EditText bind_phonenumber_et;
	public Button get_captcha_bt;
	public Button post_edit_bt;
	public ImageView clean_bind_edt;
	public ImageView phone_back_img;
	public TextView phone_bindtwo_tv;
	/** 获取验证码请求码 **/
	private final int editPhoneCode = 100;
	/** 绑定手机请求码 **/
	private final int editPhoneMsg = 200;
	/** 接收上一个页面数据和发布请求和返回数据 **/
	private int accountId;
	private String phoneNumber;
	/** 随机生成的验证码 **/
	private int saveCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_edit_phone_steptwo);
		initWidget();
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phone");
		saveCode = intent.getIntExtra("code", 0);
		accountId = intent.getIntExtra("accountId", 0);
		phone_bindtwo_tv.setText("验证短信已发送到" + phoneNumber + ",请稍等");
		// The countdown starts at once, because step one has already posted the first code.
		timing();

	}

	public void initWidget() {
		phone_back_img = (ImageView) findViewById(R.id.phone_back_img);
		phone_bindtwo_tv = (TextView) findViewById(R.id.phone_bindtwo_tv);
		bind_phonenumber_et = (EditText) findViewById(R.id.bind_phonenumber_et);
		clean_bind_edt = (ImageView) findViewById(R.id.clean_bind_edt);
		get_captcha_bt = (Button) findViewById(R.id.get_captcha_bt);
		post_edit_bt = (Button) findViewById(R.id.post_edit_bt);
		phone_back_img.setOnClickListener(this);
		clean_bind_edt.setOnClickListener(this);
		get_captcha_bt.setOnClickListener(this);
		bind_phonenumber_et.addTextChangedListener(filterTextWatcher);
		post_edit_bt.setOnClickListener(this);

	}

	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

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

	/**
	 * 点击事件分配
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.phone_back_img:
			// Both the Timer and its task are cancelled before finishing, so no more ticks reach
			// the handler after the screen closes.
			stopTimer();
			stopTimerTask();
			setResult(123);
			finish();
			break;
		case R.id.get_captcha_bt:
			get_captcha_bt.setBackgroundResource(R.drawable.shape_bt_bd);
			if (checkPhone()) {
				// 发送

				get_captcha_bt.setText("正在获取验证码....");
				get_captcha_bt.setClickable(false);

				// Started before the post so the button is locked at once; the countdown is
				// restarted again when the reply succeeds.
				timing();

				// postBindPhoneCode makes a new saveCode, so the code from step one stops matching
				// after a resend.
				postBindPhoneCode();
				// Forces a full 120 seconds even when timing() kept an existing Timer and so did
				// not reset the count.
				timeCount = 120;
			}
			break;
		case R.id.post_edit_bt:
			String editCode = bind_phonenumber_et.getText().toString().trim();
			// 提交进行验证码验证
			if (editCode != null && !editCode.equals("")
					&& !editCode.equals("null")) {
				// Compared as text against saveCode; when no "code" extra was passed, saveCode is
				// 0 and only "0" matches.
				if (editCode.equals(String.valueOf(saveCode))) {
					post_edit_bt.setText("正在提交数据...");

					// Stopping the timer freezes timeCount, so the expiry check in
					// postBindPhoneMsg sees the seconds left at the moment of the tap.
					stopTimer();
					stopTimerTask();
					postBindPhoneMsg();
				} else {
					ToastUtils.showToast(this, "验证码不正确！");
					bind_phonenumber_et.setText("");
				}

			}
			break;
		default:
			break;

		}

	}

	/**
	 * 判断手机号码的格式是否正确
	 */
	private boolean checkPhone() {
		boolean isCheckPhone = false;
		YdCooCheck ydCooCheck = new YdCooCheck();
		if (phoneNumber != null) {
			if (ydCooCheck.checkPhoneNumber(phoneNumber)) {
				isCheckPhone = true;
			} else {
				ToastUtils.showToast(this, "手机格式错误！");
			}
		} else {
			ToastUtils.showToast(this, "手机号码不能为空！");
		}
		return isCheckPhone;
	}

	/**
	 * 生成验证码
	 */
	private void makeRandom() {
		saveCode = new SecureRandom().nextInt(9000) + 1000;
	}

	/**
	 * 提交获取验证码
	 */
	public void postBindPhoneCode() {
		makeRandom();

		RequestParams requestParams = PostEditMyInfoRequestParmars
				.postAuthPhoneCodeRequestParams(
						"ydcoo.item.phoneauthcode.post",
						accountId, phoneNumber, saveCode);
		NetWorkThreadHandler netWorkThreadHandler = new NetWorkThreadHandler(
				this);
		NetWorkPostThread netWorkPostThread = new NetWorkPostThread(
				editPhoneCode, "AuthPhoneCode",
				requestParams, netWorkThreadHandler, this);
		NetWorks.limitedTaskExecutor.execute(netWorkPostThread);
	}

	/**
	 * 提交绑定手机请求
	 */
	public void postBindPhoneMsg() {
		// timeCount reaches 0 only through the handler's countdown; once it has, no binding
		// request is sent until a new code is requested.
		if (timeCount > 0) {
			RequestParams requestParams = PostEditMyInfoRequestParmars
					.postBindingMobileRequestParams(
							"ydcoo.item.bindingmobile.post",
							accountId, phoneNumber);
			NetWorkThreadHandler netWorkThreadHandler = new NetWorkThreadHandler(
					this);
			NetWorkPostThread netWorkPostThread = new NetWorkPostThread(
					editPhoneMsg, "BindingMobile",
					requestParams, netWorkThreadHandler, this);
			NetWorks.limitedTaskExecutor.execute(netWorkPostThread);
		} else {
			ToastUtils.showToast(this, "当前验证码已过期,请重新发送！");
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String Response, int position, int requestWhat, int requestTime) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String Response, int position, int requestWhat, int requestTime) {
		// Every reply stops the countdown. A successful send-code reply then calls timing(), and
		// because timer and task are now null, the count restarts at 120.
		stopTimer();
		stopTimerTask();
		get_captcha_bt.setClickable(true);
		Log.i("Response", "response=" + Response + "-dateRequestCode="
				+ dateRequestCode);
		if (dateResponseCode == 2) {
			NetPostResPonseBean responseBean = GetPostReturnBean
					.defaultResponseBean(this, Response);
			if (dateRequestCode == editPhoneMsg) {
				post_edit_bt.setText("数据更改成功！");
				if (responseBean != null && responseBean.getReturnCode() == 0) {
					Intent intent = new Intent();
					intent.putExtra("resultFlag", 0);
					intent.putExtra("editValue", phoneNumber);
					setResult(123, intent);
					finish();
					ToastUtils.showToast(this, "修改成功！");

				} else if (responseBean != null
						&& responseBean.getReturnCode() == 1) {
					ToastUtils.showToast(EditPhoneStepTwoActivity.this,
							"手机号码格式错误不正确，请新输入！");

				} else if (responseBean != null
						&& responseBean.getReturnCode() == 2) {
					post_edit_bt.setText("手机号码已被使用！");
					ToastUtils.showToast(EditPhoneStepTwoActivity.this,
							"手机号码已被使用！");

				} else if (responseBean != null
						&& responseBean.getReturnCode() == 3) {
					post_edit_bt.setText("帐号不存在！");
					ToastUtils.showToast(EditPhoneStepTwoActivity.this,
							"帐号不存在！");

				} else if (responseBean != null
						&& responseBean.getReturnCode() == 9) {
					post_edit_bt.setText("您长时间未登录，请退出帐号后重新登录！");
					ToastUtils.showToast(EditPhoneStepTwoActivity.this,
							"您长时间未登录，请退出帐号后重新登录！");

				} else {
					ToastUtils
							.showToast(EditPhoneStepTwoActivity.this, "失败，请返回重试！");

				}
			} else if (dateRequestCode == editPhoneCode) {
				if (responseBean != null && responseBean.getReturnCode() == 0) {
					timing();
					ToastUtils.showToast(EditPhoneStepTwoActivity.this,
							"获取验证码成功！");
				} else if (responseBean != null
						&& responseBean.getReturnCode() == 1) {
					ToastUtils.showToast(EditPhoneStepTwoActivity.this,
							"手机号码格式错误！");
				} else if (responseBean != null
						&& responseBean.getReturnCode() == 2) {
					ToastUtils.showToast(EditPhoneStepTwoActivity.this,
							"该手机号码已被注册！");
				} else if (responseBean != null
						&& responseBean.getReturnCode() == 9) {
					ToastUtils.showToast(EditPhoneStepTwoActivity.this,
							"您的登录已失效，请退出帐号后重新登录后重试！");
				} else {
					ToastUtils.showToast(EditPhoneStepTwoActivity.this,
							"获取验证码失败，请重试！");
				}
			}
		} else {
			if (dateRequestCode == editPhoneMsg) {
				ToastUtils.showToast(EditPhoneStepTwoActivity.this,
						"网络错误，请检查网络后请重试！");
			} else if (dateRequestCode == editPhoneCode) {
				ToastUtils.showToast(EditPhoneStepTwoActivity.this,
						"网络错误，请检查网络后请重试！");
			}
		}
	}

	/**
	 * Seconds left for the current code: set to 120 in timing() when a new Timer is built,
	 * decremented once per tick, and read by postBindPhoneMsg.
	 */
	private int timeCount;
	/** 计时120 */
	private final int timeCountValue = 120;
	/** 开启定时器 **/
	Timer timer = null;
	TimerTask task = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 1:
				get_captcha_bt.setText(timeCount + "秒后\n重发验证码");
				// The count is shown before it is checked, so a fresh count shows 120, 119 and so
				// on down to 0. That is 121 ticks, about 121 seconds, before the button unlocks.
				if (timeCount <= 0) {

					stopTimer();
					stopTimerTask();

					get_captcha_bt.setText("重新\n获取验证码");
					get_captcha_bt.setClickable(true);
					get_captcha_bt
							.setBackgroundResource(R.drawable.selector_code_bd);
					Log.i("timeCount", "-timeCount++" + timeCount);
				} else {
					timeCount--;

					Log.i("timeCount", "-timeCount--" + timeCount);
				}
				break;
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * 开始计时
	 */
	private void timing() {
		get_captcha_bt.setClickable(false);
		// A new Timer, and a reset count, are made only when the old one was cleared by stopTimer;
		// otherwise the existing Timer and the current count are kept.
		if (timer == null) {
			timeCount = timeCountValue;
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);

				}
			};
		}
		// First tick with no delay, then one tick every 1000 ms.
		timer.schedule(task, 0, 1000);

	}

	/*
	 * 停止计时
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			// A cancelled Timer cannot schedule again, so the field is cleared and timing() builds
			// a new one.
			timer = null;
		}
	}

	/**
	 * 停止计时，并初始化 "获取验证码"
	 */
	private void stopTimerTask() {
		if (task != null) {
			task.cancel();
			// A cancelled TimerTask cannot be scheduled again, so it is cleared for timing() to
			// recreate.
			task = null;
		}
		// The button text is reset even when no task was running.
		get_captcha_bt.setText("重新\n获取验证码");

	}
}
