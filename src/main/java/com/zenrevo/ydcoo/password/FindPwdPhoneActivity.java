/*
 * Phone recovery page: it shows the number from the first page, runs a 120-second countdown on the
 * resend button, checks the typed code against the one received or regenerated, validates the new
 * password, and posts UpdatePwd with the account id and the password after Utils.encryption. A
 * java.util.Timer ticks every second on its own thread and only posts message 1 to the handler,
 * which updates the button on the main thread; the two share timer, task and timeCount. Resend
 * posts FindPwdCode with request code 100 and the password change uses 123. transferPostResponse
 * stops the countdown on any reply and then branches on those codes.
 */
package com.zenrevo.ydcoo.password;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.LoginRegisterParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码--短信验证页
 */
public class FindPwdPhoneActivity extends DefaultActivity implements
		View.OnClickListener {

	// 返回按钮
	private ImageView static_back_img;
	// 标题
	private TextView static_title_tv;
	// 获取验证码按钮
	private Button get_captcha_bt;
	// 话机信息
	private TextView phone_message_tv;
	// 页面完成按钮
	private Button end_register_bt;
	// 验证码
	private String phoneCode;
	// 验证输入
	private EditText code_et;
	private EditText set_password_et;
	private EditText again_password_et;
	// 话机号码
	private String phoneNumber;
	// 用户Id
	private int accountId;
	int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd_phone);// 设计界面
		AppManager.getAppManager().addActivity(this);
		// 获取传递值
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phone");
		// Code from the first page; makeRandom replaces it when the user asks for a new one, and
		// submit compares the typed code against it.
		phoneCode = intent.getStringExtra("code");
		// Defaults to 0 if the extra is missing.
		accountId = intent.getIntExtra("accountId", 0);
		initView();// 初始化View
		phone_message_tv.setText("验证短信已发送到" + phoneNumber + ",请稍等");
		initListen();
		// The countdown starts at once because the first page has just sent a code.
		timing();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	// 初始化事件
	private void initListen() {
		static_title_tv.setText("找回密码");
		get_captcha_bt.setOnClickListener(this);
		end_register_bt.setOnClickListener(this);
		static_back_img.setOnClickListener(this);
	}

	// 初始化页面
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		get_captcha_bt = (Button) findViewById(R.id.get_captcha_bt);
		phone_message_tv = (TextView) findViewById(R.id.phone_message_tv);
		end_register_bt = (Button) findViewById(R.id.end_register_bt);
		code_et = (EditText) findViewById(R.id.code_et);
		set_password_et = (EditText) findViewById(R.id.set_password_et);
		again_password_et = (EditText) findViewById(R.id.again_password_et);
	}

	/**
	 * Length of the countdown in seconds; timeCount steps down from it once per timer tick.
	 */
	private final int timeCountValue = 120;
	private int timeCount;

	private void timing() {
		get_captcha_bt.setClickable(false);
		// Timer and task are reused only while non-null, and timeCount is reset only here.
		// stopTimer and stopTimerTask null them, so the next call builds fresh ones; a cancelled
		// Timer or TimerTask cannot be scheduled again.
		if (timer == null) {
			timeCount = timeCountValue;
			timer = new Timer();
		}
		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					// 需要做的事:发送消息
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}

			};
		}

		// Fires immediately, then every 1000 ms, so the first tick already shows the full count.
		timer.schedule(task, 0, 1000);
	}

	// 创建验证码
	private void makeRandom() {
		// Same range as on the first page: 1000 to 9999.
		code = 1000 + new SecureRandom().nextInt(9000);
		// Replacing phoneCode means a code from an earlier message no longer matches on submit.
		phoneCode = code + "";

	}

	Timer timer = null;
	TimerTask task = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The text shows timeCount before it is decremented. Starting from 120, the ticks
				// show 120, 119 … 0, and on the tick that shows 0 the timer stops and the button
				// becomes clickable again, about 120 seconds after the start.
				get_captcha_bt.setText(timeCount + "秒后\n重发验证码");
				if (timeCount <= 0) {
					stopTimer();
					stopTimerTask();
					get_captcha_bt.setText("重新\n获取验证码");
					get_captcha_bt.setClickable(true);
					get_captcha_bt.setBackgroundResource(R.drawable.selector_code_bd);
				} else {
					timeCount--;
				}
				break;
			}
			super.handleMessage(msg);
		};

	};

	private void stopTimer() {
		if (timer != null) {
			// cancel ends the timer thread, so no further ticks reach the handler.
			timer.cancel();
			timer = null;
		}
	}

	private void stopTimerTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}

		// Resets the label even when the countdown is stopped early, for example by a reply.
		get_captcha_bt.setText("重新\n获取验证码");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			// The countdown is stopped before finishing, so no ticks are posted to the handler
			// after the page closes.
			stopTimer();
			stopTimerTask();
			finish();
			break;
		case R.id.get_captcha_bt:
			get_captcha_bt.setBackgroundResource(R.drawable.shape_bt_bd);
			timing();
			// postCode calls makeRandom first, so the request carries a new code and phoneCode
			// changes before any reply arrives.
			postCode();
			// Reset after timing, so the count restarts at 120 whatever state timing found.
			timeCount = timeCountValue;
			// Submit stays disabled until transferPostResponse re-enables it on the next reply.
			end_register_bt.setClickable(false);
			break;
		case R.id.end_register_bt:
			String editCode = code_et.getText().toString();
			com.zenrevo.ydcoo.login.YdCooCheck check = new YdCooCheck();
			// String comparison; if the "code" extra was missing, phoneCode is null and equals
			// returns false, so any input is rejected.
			if (editCode.equals(phoneCode)) {
				if (check.CheckPassWord(set_password_et.getText().toString()
						.trim())) {
					// chenkPwd shows its own toast when it fails, so no else branch is needed
					// here.
					if (chenkPwd()) {
						if (set_password_et.getText().toString().trim()
								.equals(again_password_et.getText().toString().trim())) {
							postFindPwd();
						} else {
							ToastUtils.showToast(this, "两次输入的密码不一致，请重试");
						}
					}
				} else {
					ToastUtils.showToast(this, "密码只能是6-16个字符");
				}
			} else {
				ToastUtils.showToast(this, "验证码错误，请重试");
			}
			String password = set_password_et.getText().toString().trim();
			break;
		}
	}

	// 检查密码;
	public boolean chenkPwd() {
		// Shows a toast for the first rule that fails and returns false. It returns true only for
		// 6 to 16 characters after trimming: 5 characters fails, 16 passes.
		boolean beCheckOk = false;
		String pwd = set_password_et.getText().toString().trim();
		if (pwd == null || pwd.equals("null") || TextUtils.isEmpty(pwd)) {
			ToastUtils.showToast(this, "密码不能为空！");
		} else if (pwd.length() < 6) {
			ToastUtils.showToast(this, "密码不能小于6位！");
		} else if (pwd.length() > 16) {
			ToastUtils.showToast(this, "密码不能大于16位！");
		} else {
			beCheckOk = true;
		}
		return beCheckOk;
	}

	// 获取验证码
	private void postCode() {
		makeRandom();
		RequestParams parmars = LoginRegisterParmars.postFindPwdOneParams(
				phoneNumber, code);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// Request code 100 marks a resend in transferPostResponse.
		NetWorkPostThread postThread = new NetWorkPostThread(100,
				"FindPwdCode", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(postThread);// 执行线程
	}

	// 修改密码
	private void postFindPwd() {
		showRequestDialog("正在提交数据");
		String pwd = set_password_et.getText().toString().trim();
		// The trimmed password is run through Utils.encryption before it is sent, together with
		// the account id from the first page.
		RequestParams parmars = LoginRegisterParmars.postFindPwdTwoParams(
				accountId, Utils.encryption(pwd));
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// Request code 123 marks the password change in transferPostResponse.
		NetWorkPostThread postThread = new NetWorkPostThread(123,
				"UpdatePwd", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(postThread);// 执行线程
	}

	// 返回消息
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Any reply, including one for the password change, stops the countdown and re-enables
		// both buttons; a successful resend then restarts the countdown through timing.
		stopTimer();
		stopTimerTask();
		get_captcha_bt.setClickable(true);
		end_register_bt.setClickable(true);
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			if (dateRequestCode == 100) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					// stopTimer has just nulled the timer, so timing builds a fresh one and
					// timeCount goes back to 120.
					timing();
					ToastUtils.showToast(this, "获取验证码成功！");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(this, "手机号码格式错误");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(this, "该手机号码未绑定帐号");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(this, "请求失败，请检查网络后重试！");
				} else {
					ToastUtils.showToast(this, "获取验证码失败,请重试！");
				}
			} else if (dateRequestCode == 123) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("backMain", true);// 带参数返回是否返回主界面
					// The cleared task removes this page and the first recovery page, leaving
					// LoginActivity alone.
					startActivity(intent);
					ToastUtils.showToast(this, "设置用户密码成功");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(this, "修改设置新密码失败,请重试！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(this, "新密码不能为空,请重试！");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(this, "修改设置新密码失败,请重试！");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(this, "修改设置新密码失败,请重试！");
				}
			}
		} else {
			// Reached when the response code is not 2, for either request.
			ToastUtils.showToast(this, "网络错误，请检测网络后重试！");
		}
		// A resend opens no dialog, so after a resend reply this does nothing.
		closeRequestDialog();
	}

	// 设置请求对话框
	private Dialog mDialog = null;

	/**
	 * Any dialog still open is dismissed first, so a second submit does not stack dialogs.
	 */
	private void showRequestDialog(String tips) {
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, tips);
		mDialog.show();
	}

	// 关闭加载进度条
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
