/*
 * Runs the last step of phone registration. It takes the phone number and a code from the
 * launching screen, then runs a 180-second countdown on the resend button while the user either
 * asks for a new SMS code or enters a password to register. A Timer sends one message per second
 * to a main-thread Handler, which updates the shared timeCount. Both network requests report back
 * to transferPostResponse, which tells them apart by request code: 100 for the code request and
 * 200 for registration.
 */
package com.zenrevo.ydcoo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.login.YdCooUserInfo;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.JsonUserLoginMsg;
import com.zenrevo.ydcoo.networks.parmars.LoginRegisterParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterPhoneEndActivity extends DefaultActivity implements View.OnClickListener,
	NetWorksDateInterfaces {
    // 这个页面手机注册必需的控件
    // 获取验证密码
    private Button get_captcha_bt;
    // 输入验证码
    private EditText code_et;
    // 输入好验证码之后的完成注册
    private Button end_register_bt;
    // 顶部返回按钮
    private ImageView phone_back_img;
    // 提示语句显示手机号码的tv
    private TextView phone_message_tv;
    // 设置密码的输入框
    private EditText set_password_et;
    // 任务计时器剩余时间
    private int timeCount;
    // 有效时间
    private final int timeCountValue = 180;
    // 计时任务
    Timer timer = null;
    // 计时器任务
    TimerTask task = null;
    // 传过来的参数
    private String phoneNumber;
    /**
     * Holds the expected verification code. It starts as the "code" extra from the launching
     * Intent, and makeRandom replaces it whenever a new code is requested, so typed input is
     * always compared with the latest value.
     */
    private String phoneCode;
    private String ip;
    String pwd;
    /**
     * Holds the last generated numeric code, which postCode sends to the server.
     */
    int code;

    /**
     * The countdown starts at once because the launching screen has already sent the first SMS.
     * The views must be looked up before the message text and the listeners are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.register_by_phone_in);
	Intent intent = getIntent();
	phoneNumber = intent.getStringExtra("phone");
	phoneCode = intent.getStringExtra("code");
	ip = Global.getLocalIpAddress();
	initView();
	phone_message_tv.setText("验证短信已发送到" + phoneNumber + ",请稍等");
	initListen();
	timing();// 启动等待获取验证是否在有效时间内
    }

    private void initListen() {
	get_captcha_bt.setOnClickListener(this);
	phone_back_img.setOnClickListener(this);
	end_register_bt.setOnClickListener(this);
    }

    private void initView() {
	get_captcha_bt = (Button) findViewById(R.id.get_captcha_bt);
	phone_back_img = (ImageView) findViewById(R.id.phone_back_img1);
	phone_message_tv = (TextView) findViewById(R.id.phone_message_tv);
	end_register_bt = (Button) findViewById(R.id.end_register_bt);
	code_et = (EditText) findViewById(R.id.code_et);
	set_password_et = (EditText) findViewById(R.id.set_password_et);
    }

    /**
     * 验证有效时间
     */
    private void timing() {
	// The resend button stays disabled until the Handler sees the countdown reach zero.
	get_captcha_bt.setClickable(false);
	// timeCount is reset to 180 only when a new Timer is created. stopTimer nulls the field, so
	// every restart after a stop begins a full period.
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
	// The first tick fires immediately, then every 1000 ms on the Timer's background thread.
	// Sending a message hands the view updates to the Handler on the main thread.
	timer.schedule(task, 0, 1000);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case 1:
		get_captcha_bt.setText(timeCount + "秒后\n重发验证码");
		// Traced from 180: each tick shows the value and then decrements it, so the tick at about
		// 180 s shows 0, stops the timer and re-enables the button. Only messages with what equal
		// to 1 are handled.
		if (timeCount <= 0) {
		    stopTimer();
		    stopTimerTask();
		    get_captcha_bt.setText("重新\n获取验证码");
		    get_captcha_bt.setClickable(true);
		    get_captcha_bt.setBackgroundResource(R.drawable.selector_code_bd);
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
     * 产生一个随机验证码
     */
    private void makeRandom() {
	// nextInt(9000) returns 0 to 8999, so the code always has four digits, from 1000 to 9999. For
	// example, a draw of 3321 gives 4321.
	code = 1000 + new SecureRandom().nextInt(9000);
	phoneCode = String.valueOf(code);
    }

    /**
     * 提交手机号码提交手机验证码
     */
    private void postCode() {
	// The code is generated locally before the request, so the same value is both sent and kept in
	// phoneCode for the later comparison.
	makeRandom();
	RequestParams parmars = LoginRegisterParmars.postPhoneCodeParams(
		"ydcoo.item.phonecode.post", phoneNumber, code);
	NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
	// Request code 100 routes the reply to the verification-code branch of transferPostResponse.
	NetWorkPostThread postThread = new NetWorkPostThread(100, "PhoneCode", parmars,
		hander, this);
	NetWorks.limitedTaskExecutor.execute(postThread);

    }

    /**
     * 检测手机号输入情况
     */
    private boolean checkPhone() {
	boolean ret = false;
	YdCooCheck check = new YdCooCheck();
	if (phoneNumber != null) {
	    ret = check.checkPhoneNumber(phoneNumber);
	    if (!ret) {
		ToastUtils.showToast(RegisterPhoneEndActivity.this, "手机格式错误");
	    }
	} else {
	    ToastUtils.showToast(RegisterPhoneEndActivity.this, "手机号码不能为空！");
	}
	return ret;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.get_captcha_bt:// 获取验证码
	    get_captcha_bt.setBackgroundResource(R.drawable.shape_bt_bd);
	    // Nothing is sent if the number is null or fails YdCooCheck; checkPhone has already shown
	    // the matching toast.
	    if (checkPhone()) {
		end_register_bt.setText("正在获取验证码....");
		timing();
		postCode();
		// This reset comes after timing() because timing() leaves timeCount unchanged when a Timer
		// already exists.
		timeCount = 180;
		end_register_bt.setClickable(false);
	    }
	    break;
	case R.id.end_register_bt: // 提交验证码就行手机号注册
	    String editCode = code_et.getText().toString();
	    if (set_password_et.getText().toString().trim() != null && editCode != null) {
		// Only an exact string match with the latest code is accepted. On a mismatch the code
		// field is cleared so the user types it again.
		if (editCode.equals(phoneCode)) {
		    set_password_et.getText().toString().trim();
		    postPhoneRigister();
		} else {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "验证码不正确");
		    code_et.setText("");
		}
	    }
	    break;

	case R.id.phone_back_img1:// 手机注册页面返回
	    stopTimer();
	    stopTimerTask();
	    finish();
	    break;
	default:
	    break;
	}
    }

    /**
     * 检测密码格式是否对
     */
    public boolean chenkPwd() {
	boolean ret = true;
	pwd = set_password_et.getText().toString().trim();
	// The literal text "null" is rejected along with empty input. Because pwd is trimmed, input
	// made only of whitespace counts as empty.
	if (pwd == null || pwd.equals("null") || TextUtils.isEmpty(pwd)) {
	    ToastUtils.showToast(RegisterPhoneEndActivity.this, "密码不能为空！");
	    ret = false;
	} else {
	    // The accepted length is 6 to 16 characters inclusive, measured after trimming.
	    if (pwd.length() < 6) {
		ToastUtils.showToast(RegisterPhoneEndActivity.this, "密码不能小于6位！");
		ret = false;
	    } else if (pwd.length() > 16) {
		ToastUtils.showToast(RegisterPhoneEndActivity.this, "密码不能大于16位！");
		ret = false;
	    }
	}
	return ret;
    }

    /**
     * 手机注册提交服务器
     */
    public void postPhoneRigister() {
	if (chenkPwd()) {
	    // Registration is sent only while the countdown is above zero. After it expires, the user
	    // must request a new code first.
	    if (timeCount > 0) {// 验证有效时间
		end_register_bt.setClickable(false);
		end_register_bt.setText("正在提交注册...");
		RequestParams parmars = LoginRegisterParmars.postRegisterRequestParams(
			"ydcoo.item.registernew.post", phoneNumber, "", pwd, ip,
			GolobalPersionMsg.getLongitude(RegisterPhoneEndActivity.this),
			GolobalPersionMsg.getLatitude(RegisterPhoneEndActivity.this));
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// Request code 200 routes the reply to the registration branch of transferPostResponse.
		NetWorkPostThread postThread = new NetWorkPostThread(200, "UserRegister",
			parmars, hander, this, 10000);
		NetWorks.limitedTaskExecutor.execute(postThread);
	    } else {// 时间小于零证明时间到
		ToastUtils.showToast(RegisterPhoneEndActivity.this, "当前验证码已过期,请重新发送！");
	    }
	}
    }

    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode, String dataResponse,
	    int type, int postion, int flag) {

    }

    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode, String dataResponse,
	    int type, int postion, int flag) {
	// Every reply, success or failure, stops the countdown and re-enables both buttons, so the
	// user can try again.
	stopTimer();// 结束计时器
	stopTimerTask();// 结束计时任务
	get_captcha_bt.setClickable(true);
	end_register_bt.setClickable(true);
	end_register_bt.setText("完成注册");
	// Only response code 2 is parsed. Any other value shows the network-error toast.
	if (dateResponseCode == 2) {
	    NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, dataResponse);
	    if (dateRequestCode == 200) {
		if (retBean != null && retBean.getReturnCode() == 0) {
		    YdCooUserInfo ydcooInfo = JsonUserLoginMsg.getUserMsg(retBean.getReturnValue());
		    if (ydcooInfo != null) {// 提示注册登录
			ToastUtils.showToast(RegisterPhoneEndActivity.this, "恭喜你注册成功！");
			// The values stored below are read from the YdCooUserInfo singleton instance, not from
			// the parsed ydcooInfo object.
			YdCooUserInfo.getYdCooUserInstance().setLogin(true);
			// 在这里获取头像，昵称，电话存到本地
			int userId = YdCooUserInfo.getYdCooUserInstance().getUserId();
			String userHead = YdCooUserInfo.getYdCooUserInstance().getHead();
			// For the name and phone, empty strings and the literal "null" are skipped, so earlier
			// stored values remain; userHead is skipped only when it is null.
			SharedPreferences sp = getSharedPreferences("UserMessage", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("userId", userId);
			editor.putInt("BaiduPushStatus", 1);
			if (userHead != null)
			    editor.putString("userHead", userHead);
			String nickName = YdCooUserInfo.getYdCooUserInstance().getNickName();
			if (nickName != null && !nickName.equals("") && !nickName.equals("null"))
			    editor.putString("UserName", nickName);
			String phone = YdCooUserInfo.getYdCooUserInstance().getPhone();
			if (phone != null && !phone.equals("") && !phone.equals("null"))
			    editor.putString("UserPhone", phone);
			editor.commit();
			bindBaiduPush();// 百度绑定
			// The caller receives result code 112 only on this path. The branch below finishes
			// without setting a result.
			this.setResult(112);
			finish();
			ToastUtils.showToast(RegisterPhoneEndActivity.this, "恭喜你，注册成功！");
		    } else {// 提示去登录
			ToastUtils.showToast(RegisterPhoneEndActivity.this, "注册成功,请登录！");
			finish();
		    }
		} else if (retBean != null && retBean.getReturnCode() == 1) {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "电子邮件格式不正确，请新输入！");
		} else if (retBean != null && retBean.getReturnCode() == 2) {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "手机号码已被使用！");
		} else if (retBean != null && retBean.getReturnCode() == 3) {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "帐号已被使用！");
		} else if (retBean != null && retBean.getReturnCode() == 4) {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "电子邮件已被使用！");
		} else if (retBean != null && retBean.getReturnCode() == 9) {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "您访问太过频繁，稍后访问！");
		} else {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "失败，请返回重试！");
		}
	    } else if (dateRequestCode == 100) {
		if (retBean != null && retBean.getReturnCode() == 0) {
		    timing();
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "获取验证码成功！");
		} else if (retBean != null && retBean.getReturnCode() == 1) {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "手机号码格式错误！");
		} else if (retBean != null && retBean.getReturnCode() == 2) {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "该手机号码已被注册！");
		} else if (retBean != null && retBean.getReturnCode() == 9) {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "获取验证码失败，请重试！");
		} else {
		    ToastUtils.showToast(RegisterPhoneEndActivity.this, "获取验证码失败，请重试！");
		}
	    }
	} else {
	    // Any response code other than 2 leads here, for both request types.
	    ToastUtils.showToast(RegisterPhoneEndActivity.this, "网络错误，请检测网络后重试！");
	}

    }

    /**
     * 停止计时任务
     */
    private void stopTimer() {
	// A cancelled Timer cannot be used again, so the field is nulled and timing() will create a
	// new one.
	if (timer != null) {
	    timer.cancel();
	    timer = null;
	}

    }

    /**
     * 停止计时器定时任务
     */
    private void stopTimerTask() {
	if (task != null) {
	    task.cancel();
	    task = null;
	}
	// The label is reset here even when no task was active.
	get_captcha_bt.setText("重新\n获取验证码");
    }

    @Override
    protected void onRestart() {
	super.onRestart();

    }

    public void bindBaiduPush() {
	SharedPreferences sp = getSharedPreferences("UserMessage", MODE_PRIVATE);
	// Push starts unless IsOpenBaiduPush was stored as false; when the flag is missing it defaults
	// to on.
	boolean isopen = sp.getBoolean("IsOpenBaiduPush", true);
	if (isopen) {
	    PushManager.startWork(getApplicationContext(), 0,
		    "YOUR_BAIDU_PUSH_API_KEY");
	}
    }
}
