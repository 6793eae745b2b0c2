/*
 * Lets a user set or change a group's prestore management password after proving control of a
 * phone number with a four-digit code. The code is generated locally, sent with the phone number
 * in a POST with request code 100, and kept in phoneCode. The finish button compares the typed
 * code with phoneCode, validates the two password fields, then posts the encrypted password with
 * request code 200. Both replies arrive in transferPostResponse, which first stops any countdown
 * and, after a successful code send, starts a one-second Timer whose ticks reach the main-thread
 * Handler that updates the button.
 */
package com.zenrevo.ydcoo.password;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostPrestoreRequestParams;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置或修改群预存款管理密码
 */
public class SetModifyMoneyPwdActivity extends DefaultActivity implements
		View.OnClickListener, NetWorksDateInterfaces {

	private ImageView static_back_img;
	private TextView static_title_tv;
	private Button money_over_bt;
	private Button money_captcha_bt;
	private EditText money_code_et;
	private EditText money_phone_et;
	private EditText money_password_et1, money_password_et2;
	private int groupId;
	/**
	 * A value above 0 switches the title and hints to the modify wording; the intent default of 0
	 * keeps the set wording.
	 */
	private int isSet;
	private String phoneNumber;
	/**
	 * code and phoneCode always hold the same number: code is sent to the server, and phoneCode is
	 * compared with what the user types.
	 */
	private int code;
	private String phoneCode;

	String pwd, pwd2;

	/**
	 * Seconds left in the resend countdown. The Handler decrements it, and postPhoneRigister
	 * refuses to send the password once it is 0 or less.
	 */
	private int timeCount;
	private final int timeCountValue = 120;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpwd_layout);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		groupId = intent.getIntExtra("groupId", 0);
		isSet = intent.getIntExtra("isSet", 0);
		phone = intent.getStringExtra("phone");
		initView();
		initListen();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initListen() {
		money_captcha_bt.setOnClickListener(this); // 获取验证码
		static_back_img.setOnClickListener(this); // 返回按钮
		money_over_bt.setOnClickListener(this); // 完成
		static_back_img.setOnClickListener(this);
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		money_over_bt = (Button) findViewById(R.id.money_over_bt);
		money_captcha_bt = (Button) findViewById(R.id.money_captcha_bt);
		money_code_et = (EditText) findViewById(R.id.money_code_et);
		money_phone_et = (EditText) findViewById(R.id.money_phone_et);
		money_password_et1 = (EditText) findViewById(R.id.money_password_et1);
		money_password_et2 = (EditText) findViewById(R.id.money_password_et2);
		// The extra may be missing or be the literal text "null"; in both cases the field stays
		// empty for the user to fill in.
		if (!TextUtils.isEmpty(phone) && !"null".equals(phone)) {
			money_phone_et.setText(phone);
		}
		money_captcha_bt.setText("获取验证码");
		money_captcha_bt.setClickable(true);
		money_captcha_bt.setBackgroundResource(R.drawable.selector_bt_bg);
		if (isSet > 0) {
			static_title_tv.setText("修改预存款管理密码");
			money_password_et1.setHint("请输入预存款管理新密码");
			money_password_et2.setHint("请重新输入新密码");
		} else {
			static_title_tv.setText("设置预存款管理密码");
		}
	}

	Timer timer = null;
	TimerTask task = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Each tick shows the current count and then decrements it. Starting from 120, the
				// tick that shows 0 comes about two minutes later; that tick cancels the timer and
				// re-enables the button instead.
				money_captcha_bt.setText(timeCount + "秒后\n重发验证码");
				money_captcha_bt.setBackgroundResource(R.drawable.shape_bt_bd);
				if (timeCount <= 0) {
					stopTimer();
					stopTimerTask();
					money_captcha_bt.setText("重新\n获取验证码");
					money_captcha_bt.setClickable(true);
					money_captcha_bt
							.setBackgroundResource(R.drawable.selector_code_bd);
				} else {
					timeCount--;
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 验证码重发倒计时
	 */
	private void timing() {
		money_captcha_bt.setClickable(false);
		// A fresh count of 120 starts only when no Timer exists. stopTimer nulls the field, so the
		// next call after a stop restarts the count.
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
		// The first tick runs at once and then every 1000 ms. A cancelled Timer cannot be
		// scheduled again, which is why stopTimer discards the instance.
		timer.schedule(task, 0, 1000);
	}

	/**
	 * 生成4位随机验证码
	 */
	private void makeRandom() {
		// nextInt(9000) gives 0 to 8999, and adding 1000 gives 1000 to 9999, so the code always
		// has four digits; for example 3321 plus 1000 gives "4321".
		code = new SecureRandom().nextInt(9000) + 1000;

		phoneCode = String.valueOf(code);

	}

	/**
	 * Every request makes a new code, so a code from an earlier request stops matching as soon as
	 * another one is asked for.
	 */
	private void postCode() {
		makeRandom();
		
		RequestParams parmars = PostPrestoreRequestParams
				.postPhoneCodeParams(
						"ydcoo.item.phonecode.findpwd.post", phoneNumber,
						code);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(
				this);
		NetWorkPostThread postThread = new NetWorkPostThread(
				100, "PhoneCodeFindPwd", parmars, hander,
				this);
		NetWorks.limitedTaskExecutor.execute(postThread);
	}

	/**
	 * 校验手机号码
	 */
	private boolean checkPhone() {
		boolean result = false;
		// The number that passes here is stored in phoneNumber, and both postCode and
		// postPhoneRigister send that stored value rather than the field's current text.
		phoneNumber = money_phone_et.getText().toString()
				.trim();
		YdCooCheck check = new YdCooCheck();

		if (phoneNumber != null) {
			if (check.checkPhoneNumber(phoneNumber)) {
				
				result = true;
			} else {
				ToastUtils.showToast(this, "手机格式错误");
			}

		} else {
			ToastUtils.showToast(this, "手机号码不能为空！");
		}
		
		
		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.phone_back_img:
			stopTimer();
			stopTimerTask();
			finish();
			break;
		case R.id.money_captcha_bt:

			if (checkPhone()) {
				
				// The button stays disabled while the request runs. transferPostResponse
				// re-enables it on failure, or timing() keeps it disabled on success.
				money_captcha_bt.setText("正在获取\n验证码");
				money_captcha_bt.setClickable(false);
				postCode();
				// The count is set before the reply arrives. On success, timing() sets it to 120
				// again only when no Timer exists.
				timeCount = 120;
			}

			break;
		case R.id.money_over_bt:
			String editCode = money_code_et.getText()
					.toString();

			if (money_password_et1.getText().toString()
					.trim() != null
					&& money_password_et2.getText()
							.toString().trim() != null
					&& editCode != null) {

				// phoneCode is null until a code has been requested, so equals returns false and
				// any entry is rejected before then; a mismatch also clears the code field.
				if (editCode.equals(phoneCode)) {

					postPhoneRigister();

				} else {
					ToastUtils.showToast(this, "验证码不正确");
					money_code_et.setText("");
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Trims both fields, then requires both to be non-empty, equal, and 6 to 16 characters long
	 * inclusive: 5 characters fail, 16 pass, 17 fail. As a side effect it fills pwd and pwd2,
	 * which postPhoneRigister then uses.
	 */
	public boolean chenkPwd() {
		boolean result = false;
		pwd = money_password_et1.getText().toString()
				.trim();
		pwd2 = money_password_et2.getText().toString()
				.trim();
		if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd2)) {
			if (pwd.equals(pwd2)) {
				if (pwd.length() >= 6) {
					if (pwd.length() > 16) {
						ToastUtils.showToast(this, "密码不能大于16位！");
					} else {
						result = true;
					}
				} else {
					ToastUtils.showToast(this, "密码不能小于6位！");
				}
			} else {
				ToastUtils.showToast(this, "两次密码输入不一致");
			}
		} else {
			ToastUtils.showToast(this, "密码不能为空！");
		}
		return result;
	}

	public void postPhoneRigister() {

		if (chenkPwd()) {
			if (timeCount > 0) {
				// Only pwd is sent, after Utils.encryption. Request code 200 sends the reply to
				// the second branch of transferPostResponse.
				String sendPwd = Utils.encryption(pwd);
				RequestParams parmars = PostPrestoreRequestParams.postPwd(
						GolobalPersionMsg.getAccountId(this), groupId,
						phoneNumber, sendPwd);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(
						this);
				NetWorkPostThread postThread = new NetWorkPostThread(
						200, "GroupPwdSet", parmars, hander,
						this);
				NetWorks.limitedTaskExecutor.execute(postThread);
			} else {
				ToastUtils.showToast(this,
						"当前验证码已过期,请重新发送！");
			}

		}

	}

	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type,
			int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String response, int type,
			int postion, int flag) {
		// Every reply to either request cancels the countdown first; a successful code reply then
		// restarts it through timing().
		stopTimer();
		stopTimerTask();
		// Only response code 2 is examined. For any other value, stopping the timer is all that
		// happens.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
			if (dateRequestCode == 100) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					// The code was sent: timing() disables the button and starts the 120-second
					// countdown.
					timing();
					ToastUtils.showToast(this, "获取验证码成功！");
				} else if (retBean != null && retBean.getReturnCode() == 1) {

					ToastUtils.showToast(this, "手机号码格式错误！");

					money_captcha_bt.setText("重新\n获取验证码");
					money_captcha_bt.setClickable(true);
					money_captcha_bt
							.setBackgroundResource(R.drawable.selector_code_bd);
				} else if (retBean != null && retBean.getReturnCode() == 9) {

					ToastUtils.showToast(this, "获取验证码失败，请重试！");
					money_captcha_bt.setText("重新\n获取验证码");
					money_captcha_bt.setClickable(true);
					money_captcha_bt
							.setBackgroundResource(R.drawable.selector_code_bd);
				} else {
					ToastUtils.showToast(this, "获取验证码失败，请重试！");
					money_captcha_bt.setText("重新\n获取验证码");
					money_captcha_bt.setClickable(true);
					money_captcha_bt
							.setBackgroundResource(R.drawable.selector_code_bd);
				}

			} else if (dateRequestCode == 200) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(this, "群预存款充值密码设置成功");
					// Only success closes the screen; every other return code leaves it open with
					// a message so the user can retry.
					finish();
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(this, "参数错误，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(this, "当前运动群帐号不存在,设置失败");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(this, "您没有操作权限");
				} else if (retBean != null && retBean.getReturnCode() == 4) {
					ToastUtils.showToast(this, "设置失败，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(this, "您的登陆已失效，请重新登录！");
				} else {
					ToastUtils.showToast(this, "设置失败，请重试");					
				}
			}
		}

	}

	/**
	 * Cancelling ends the Timer's thread, and clearing the field makes the next timing() build a
	 * new Timer and reset the count.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void stopTimerTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		// The retry label is set even when no task was running, so every caller leaves the button
		// showing the retry text.
		money_captcha_bt.setText("重新\n获取验证码");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
