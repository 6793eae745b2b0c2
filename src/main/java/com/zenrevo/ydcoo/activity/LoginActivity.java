/*
 * Logs a user in either with an account name and password or through QQ, Sina Weibo or WeChat
 * authorization via ShareSDK. Both paths end in a POST run on NetWorks.limitedTaskExecutor, and
 * the reply comes back through transferPostResponse. On success that method fills the shared
 * YdCooUserInfo singleton, saves profile fields to the "UserMessage" preferences, starts Baidu
 * push and finishes the activity. ShareSDK callbacks are forwarded as Message codes to a Handler
 * created in onCreate, so the third-party server request is built from handleMessage. The push
 * user id and device IP are read once in onCreate and sent with every login request.
 */
package com.zenrevo.ydcoo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.login.YdCooUserInfo;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.LoginRegisterParmars;
import com.zenrevo.ydcoo.password.FindPasswordOneActivity;
import com.zenrevo.ydcoo.pop.PopSelectRegister;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, Handler callback, network result receiver and ShareSDK listener,
 * so every login flow reads and writes the same fields below.
 */
public class LoginActivity extends Activity implements Handler.Callback, View.OnClickListener ,
		NetWorksDateInterfaces,PlatformActionListener{
	private EditText account_et, password_et;
	private Button goto_register_bt, login_bt, login_back_bt;
	private TextView forget_pwd_tv;
	private ImageView login_qq_img, sinaLoginButton, login_wx_bt;
	LayoutInflater inflater;
	PopSelectRegister popSelectRegister;
	private View mMenuView;
	private View view;
	private Window window;
	private String userName;
	String ip;
	public String pwd;
	private Dialog mDialog = null;
	/**
	 * Request codes passed to NetWorkPostThread and echoed back as DateRequestCode;
	 * transferPostResponse treats all four as login replies.
	 */
	public final int YdCoo_LOGIN = 100;
	public final int QQ_LOGIN = 200;
	public final int Sina_LOGIN = 300;
	public final int Wx_LOGIN = 400;
	/**
	 * 用于第三方登陆
	 */
	int loginType;
	/**
	 * Set together with loginType in onClick; handleMessage passes it to postLogin as the request
	 * code, so a third-party reply is tagged QQ_LOGIN, Sina_LOGIN or Wx_LOGIN.
	 */
	int LOGIN_TYPE;
	/**
	 * 获取推送用ID
	 */
	String userId = "";
	/** 是否返回主界面 */
	boolean backMain = false;

	/** 授权回调消息 */
	private static final int MSG_AUTH_CANCEL = 13;
	/**
	 * What-codes posted by the ShareSDK callbacks and consumed in handleMessage;
	 * MSG_Login_COMPLETE is also sent when authorization yields no open id.
	 */
	private static final int MSG_AUTH_ERROR = 14;
	private static final int MSG_AUTH_COMPLETE = 15;

	private static final int MSG_Login_COMPLETE = 16;

	/**
	 * Built in onCreate with this activity as its callback, so queued messages reach handleMessage
	 * on the thread that ran onCreate.
	 */
	private Handler handler;

	/**
	 * ShareSDK is initialized before any platform button can be tapped; backMain, the push id and
	 * the IP are captured once here and reused by every later login request from this screen.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(LoginActivity.this);
		handler = new Handler(this);
		setContentView(R.layout.activity_login);
		inflater = LayoutInflater.from(LoginActivity.this);
		initView();
		initLister();
		backMain = this.getIntent().getBooleanExtra("backMain", false);
		userId = this.getPushUserId();
		ip = getLocalIpAddress();
	}

	/**
	 * Returns an empty string when no id has been stored; that value is sent unchanged in both
	 * login parameter sets.
	 */
	public String getPushUserId() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"UserMessage", Context.MODE_PRIVATE);
		String userId = sharedPreferences.getString("BaiduPushUserId", "");
		return userId;
	}

	private void initView() {
		goto_register_bt = (Button) findViewById(R.id.goto_register_bt);
		login_bt = (Button) findViewById(R.id.login_bt);
		login_back_bt = (Button) findViewById(R.id.login_back_bt);
		account_et = (EditText) findViewById(R.id.account_et);
		password_et = (EditText) findViewById(R.id.password_et);
		login_qq_img = (ImageView) findViewById(R.id.login_qq_img);
		sinaLoginButton = (ImageView) findViewById(R.id.login_sina_bt);
		login_wx_bt = (ImageView) findViewById(R.id.login_wx_bt);
		forget_pwd_tv = (TextView) findViewById(R.id.forget_pwd_tv);
	}

	private void initLister() {
		goto_register_bt.setOnClickListener(this);
		login_bt.setOnClickListener(this);
		login_back_bt.setOnClickListener(this);
		login_qq_img.setOnClickListener(this);
		sinaLoginButton.setOnClickListener(this);
		login_wx_bt.setOnClickListener(this);
		forget_pwd_tv.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With backMain set, MainActivity starts in a fresh task that clears the existing one;
		// otherwise the caller receives result code 365. The key is consumed in both cases so
		// default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backMain) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			} else {
				setResult(365);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Covers the whole window with view_pop while the register popup is open; popSelectRegister
	 * must already be assigned by onClick before this runs. On dismiss the overlay is only hidden,
	 * not removed from the window.
	 */
	private void window() {
		window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		view = inflater.inflate(R.layout.view_pop, null);
		window.addContentView(view, wmParams);
		window.setAttributes(wmParams);
		popSelectRegister.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!popSelectRegister.isShowing()) {
					view.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Unlike the back key, this path starts MainActivity without the new-task and clear-task
		// flags.
		case R.id.login_back_bt:
			if (backMain) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			} else {
				setResult(365);
			}
			finish();
			break;
		case R.id.goto_register_bt:
			// A separate copy of the login layout is inflated only to serve as the view handed to
			// showAtLocation, which places the popup at the bottom.
			mMenuView = inflater.inflate(R.layout.activity_login, null);
			popSelectRegister = new PopSelectRegister(LoginActivity.this);
			popSelectRegister.showAtLocation(mMenuView, Gravity.BOTTOM, 0, 0);
			window();
			break;
		case R.id.login_bt:
			onClickYdCooLogin();
			break;
		case R.id.forget_pwd_tv:
			Intent intent = new Intent(this, FindPasswordOneActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.login_qq_img:
			// loginType is the platform number sent to the server (0 QQ, 1 Sina Weibo, 2 WeChat)
			// and also tells onComplete where to read the open id.
			loginType = 0;
			LOGIN_TYPE = QQ_LOGIN;
			Platform qq = ShareSDK.getPlatform(QQ.NAME);
			authorize(qq);
			break;
		case R.id.login_sina_bt:
			loginType = 1;
			LOGIN_TYPE = Sina_LOGIN;
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			break;
		case R.id.login_wx_bt:
			loginType = 2;
			LOGIN_TYPE = Wx_LOGIN;
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.init_app, menu);
		return true;
	}

	/**
	 * 检测用户输入
	 */
	private void onClickYdCooLogin() {
		// Only the value from Utils.encryption is sent; the unencrypted text stays in the pwd
		// field, which transferPostResponse later hands to GolobalPersionMsg.setPassword.
		if (checkLoginMsg()) {
			ydCooLogin(userName, Utils.encryption(pwd));
		}
	}

	/**
	 * 检测登陆信息是否正确
	 * 
	 * @return
	 */
	private boolean checkLoginMsg() {
		// Fills userName and pwd as a side effect; the account is trimmed but the password is not.
		// An empty account gives one toast, otherwise the password must pass
		// YdCooCheck.CheckPassWord, so an empty password reaches that check.
		boolean isRight = false;
		userName = account_et.getText().toString().trim();
		pwd = password_et.getText().toString();
		YdCooCheck check = new YdCooCheck();
		if (userName != null && pwd != null
				&& !TextUtils.isEmpty(userName)) {
			if (!check.CheckPassWord(pwd)) {
				ToastUtils.showToast(LoginActivity.this, "密码必须是6-11位字母或数字");
			} else {
				isRight = true;
			}
		} else {
			ToastUtils.showToast(LoginActivity.this, "请输入用户名或密码");
		}
		return isRight;
	}

	/**
	 * 云动酷登陆
	 * 
	 * @param userName
	 * @param pwd
	 */
	private void ydCooLogin(String userName, String pwd) {
		// The reply is tagged YdCoo_LOGIN, which lets transferPostResponse pick the
		// password-specific messages for return codes 2 to 4.
		String url = getString(R.string.login_UserLogin);
		if (userName == null || TextUtils.isEmpty(userName) ) {
			ToastUtils.showToast(LoginActivity.this, "请输入用户名");
			return;
		}
		RequestParams parmars = null;
		try {
			parmars = LoginRegisterParmars.postYdCooLoginRequestParams(
					"ydcoo.item.loginnew.post", userName, pwd, userId,
					String.valueOf(GolobalPersionMsg
							.getLongitude(LoginActivity.this)), String
							.valueOf(GolobalPersionMsg
									.getLatitude(LoginActivity.this)), ip);

		} catch (UnsupportedEncodingException e) {
			// If encoding fails, parmars stays null and the request below is still submitted.
			e.printStackTrace();
		}
		// The dialog is shown after the task is queued and is closed by closeRequestDialog at the
		// top of transferPostResponse.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(
				LoginActivity.this);
		NetWorkPostThread postThread = new NetWorkPostThread(YdCoo_LOGIN, url,
				parmars, hander, LoginActivity.this, 10000);
		NetWorks.limitedTaskExecutor.execute(postThread);
		showRequestDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 111 returning 112 finishes this screen with result 100 after starting push;
		// request 120 returning 122 prefills both fields from the userName and pwd extras.
		switch (requestCode) {
		case 111:
			if (resultCode == 112) {
				Intent intent = new Intent();
				setResult(100, intent);
				bindBaiduPush();
				finish();
			}
			break;
		case 120:
			if (resultCode == 122 && data != null) {
				String userName = data
						.getStringExtra("userName");
				String pwd = data.getStringExtra("pwd");
				account_et.setText(userName);
				password_et.setText(pwd);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Copies the server's returnValue JSON into the YdCooUserInfo singleton, using defaults for
	 * absent keys (0, an empty string, or "0,0,0" for SportItem). The opt getters do not throw, so
	 * only parsing can fail; a false result therefore leaves the singleton untouched.
	 */
	public boolean getUserMsg(String userResponse) {
		boolean b = false;
		Log.i("TAG", userResponse);
		try {
			YdCooUserInfo mYdCooUser = YdCooUserInfo.getYdCooUserInstance();
			JSONObject dataJson = new JSONObject(userResponse);
			mYdCooUser.setUserId(dataJson.optInt("Account_Id", 0));
			mYdCooUser.setNickName(dataJson.optString("NickName", ""));
			mYdCooUser.setSportItem(dataJson.optString("SportItem", "0,0,0"));
			mYdCooUser.setProvince(dataJson.optInt("Province", 0));
			mYdCooUser.setCity(dataJson.optInt("City", 0));
			mYdCooUser.setArea(dataJson.optInt("Area", 0));
			mYdCooUser.setPhone(dataJson.optString("MobilPhone", ""));
			mYdCooUser.setHead(dataJson.optString("Head", ""));
			mYdCooUser.setPhoneAuth(dataJson.optInt("PhoneAuth", 0));
			mYdCooUser.setEmailAuth(dataJson.optInt("EmailAuth", 0));
			mYdCooUser.setPhone(dataJson.optString("MobilPhone", ""));
			mYdCooUser.setGroupSum(dataJson.optInt("GroupSum", 0));
			mYdCooUser.setFriendSum(dataJson.optInt("FriendSum", 0));
			mYdCooUser.setMsgSum(dataJson.optInt("MessageSum", 0));
			mYdCooUser.setShareTimes(dataJson.optInt("ShareTimes", 0));
			mYdCooUser.setScoreSum(dataJson.optInt("ScoreSum", 0));
			mYdCooUser.setInfoComplete(dataJson.optInt("InfoComplete", 0));
			b = true;
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return b;
	}

	/**
	 * Dismisses any dialog still held before making a new one, so mDialog refers to at most one
	 * request dialog.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(LoginActivity.this, "正在提交数据..");
		mDialog.show();
	}

	/**
	 * Does nothing when no dialog is open, so every response and error path can call it
	 * unconditionally.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public void bindBaiduPush() {
		SharedPreferences preferences = getSharedPreferences(
				"UserMessage", Context.MODE_PRIVATE);
		// Push starts unless IsOpenBaiduPush was stored as false; an absent key counts as on.
		boolean isopen = preferences.getBoolean("IsOpenBaiduPush", true);
		if (isopen) {
			PushManager.startWork(this.getApplicationContext(),
					0,
					"YOUR_BAIDU_PUSH_API_KEY");
		}
	}

	/**
	 * Unused here: every login request in this activity is a POST.
	 */
	@Override
	public void transferGetResponse(int DateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	/**
	 * A null response or a negative response code is reported as a network error before any
	 * parsing. The branches below then act on the return code from GetPostReturnBean.
	 */
	public void transferPostResponse(int DateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		closeRequestDialog();
		if (response == null || dateResponseCode < 0) {
			ToastUtils.showToast(LoginActivity.this, "网络错误,请检查网络后重试");
			return;
		}
		NetPostResPonseBean retBean = GetPostReturnBean
				.defaultResponseBean(LoginActivity.this, response);
		// Return code 0 with a request code outside the four login codes does nothing beyond
		// closing the dialog.
		if (retBean != null && retBean.getReturnCode() == 0) {
			if (DateRequestCode == YdCoo_LOGIN || DateRequestCode == QQ_LOGIN
					|| DateRequestCode == Sina_LOGIN
					|| DateRequestCode == Wx_LOGIN) {
				if (getUserMsg(retBean.getReturnValue())) {
					ToastUtils.showToast(LoginActivity.this, "恭喜你登录成功！");
					// userName and pwd are only assigned by checkLoginMsg, so after a third-party
					// login they hold the values from the last password attempt, or null if none
					// was made.
					GolobalPersionMsg.setAccountName(userName,
							LoginActivity.this);
					GolobalPersionMsg.setPassword(pwd, LoginActivity.this);
					YdCooUserInfo.getYdCooUserInstance().setLogin(true);
					int userIds = YdCooUserInfo.getYdCooUserInstance()
							.getUserId();
					String userHead = YdCooUserInfo.getYdCooUserInstance()
							.getHead();
					SharedPreferences sp = getSharedPreferences(
							"UserMessage", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("userId", userIds);
					// The head is saved whenever it is non-null, while nickname, phone and gender
					// are skipped when empty or the literal text "null", leaving any earlier
					// stored value in place.
					if (userHead != null) {
						editor.putString("userHead", userHead);
					}
					String nickName = YdCooUserInfo.getYdCooUserInstance()
							.getNickName();
					if (nickName != null && !nickName.equals("")
							&& !nickName.equals("null")) {
						editor.putString("UserName", nickName);
					}
					String phone = YdCooUserInfo.getYdCooUserInstance()
							.getPhone();
					String gender = YdCooUserInfo.getYdCooUserInstance()
							.getGender();
					if (phone != null && !phone.equals("")
							&& !phone.equals("null")) {
						editor.putString("UserPhone", phone);
					}
					if (!TextUtils.isEmpty(gender)
							&& !gender.equals("null")) {
						editor.putString("UserGender", gender);
					}
					// Push is started before commit, which writes the preferences synchronously.
					bindBaiduPush();
					editor.commit();
					// Result 100 matches the result this screen returns after request 111 in
					// onActivityResult.
					if (backMain) {
						Intent intent = new Intent(this, MainActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						setResult(100, intent);
					}
					finish();
				} else {
					ToastUtils.showToast(LoginActivity.this, "登录失败，请重试！");
					YdCooUserInfo.getYdCooUserInstance().setLogin(false);
				}
			}
		} else if (retBean != null && retBean.getReturnCode() == 1) {
			ToastUtils.showToast(LoginActivity.this, "登录失败，请重试！");
			YdCooUserInfo.getYdCooUserInstance().setLogin(false);
		} else if (retBean != null && retBean.getReturnCode() == 2) {
			// For example, return code 2 on a QQ_LOGIN reply shows the generic retry message, not
			// the account-or-password message.
			if (DateRequestCode == YdCoo_LOGIN) {
				ToastUtils.showToast(LoginActivity.this, "帐号名或密码错误");
			} else {
				ToastUtils.showToast(LoginActivity.this, "登录失败，请重试");
			}
		} else if (retBean != null && retBean.getReturnCode() == 3) {
			if (DateRequestCode == YdCoo_LOGIN) {
				ToastUtils.showToast(LoginActivity.this, "帐号已被封停！");
			} else {
				ToastUtils.showToast(LoginActivity.this, "登录失败，请重试！");
			}
		} else if (retBean != null && retBean.getReturnCode() == 4) {
			if (DateRequestCode == YdCoo_LOGIN) {
				ToastUtils.showToast(LoginActivity.this, "邮箱未认证，请认证后重新登录");
			} else {
				ToastUtils.showToast(LoginActivity.this, "登录失败，请重试");
			}
		} else if (retBean != null && retBean.getReturnCode() == 9) {
			ToastUtils.showToast(LoginActivity.this, "您访问太过频繁，稍后访问！");
			YdCooUserInfo.getYdCooUserInstance().setLogin(false);
		} else {
			ToastUtils.showToast(LoginActivity.this, "失败，请检测网络后重试");
			YdCooUserInfo.getYdCooUserInstance().setLogin(false);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	// -----------------------------------------
	// 第三方登陆
	private void authorize(Platform plat) {
		// Any cached authorization is removed first so the user is asked again each time.
		// showUser(null) fetches the authorized account's own profile, which reaches onComplete as
		// ACTION_USER_INFOR through the listener set just before.
		if (plat.isValid()) {
			plat.removeAccount();
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);

	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only the user-info action is handled. The open id comes from WeChat's unionid entry when
		// loginType is 2 and from the platform database otherwise; an empty id aborts with
		// MSG_Login_COMPLETE and nothing is sent to the server.
		if (res != null) {
			try {
				if (action == Platform.ACTION_USER_INFOR) {
					YdCooUserInfo.getYdCooUserInstance().setAccess_token(
							platform.getDb().getToken());
					if (loginType == 2) {
						String UserId = (String) res.get("unionid");
						YdCooUserInfo.getYdCooUserInstance().setOpenId(UserId);
					} else {
						YdCooUserInfo.getYdCooUserInstance().setOpenId(
								platform.getDb().getUserId());
					}
					if (TextUtils.isEmpty(YdCooUserInfo.getYdCooUserInstance()
							.getOpenId())) {
						handler.sendEmptyMessage(MSG_Login_COMPLETE);
						return;
					}
					YdCooUserInfo.getYdCooUserInstance().setNickName(
							platform.getDb().getUserName());
					YdCooUserInfo.getYdCooUserInstance().setHead(
							platform.getDb().getUserIcon());
					// Gender maps "m" to 0, "f" and "n" to 1, a string YdStringUtils.isNumeric
					// accepts to its parsed value, and anything else to 0; for example "2" gives
					// genderId 2.
					if ("m".equals(platform.getDb().getUserGender())) {
						YdCooUserInfo.getYdCooUserInstance().setGenderId(0);
					} else if ("f".equals(platform.getDb().getUserGender())) {
						YdCooUserInfo.getYdCooUserInstance().setGenderId(1);
					} else if ("n".equals(platform.getDb().getUserGender())) {
						YdCooUserInfo.getYdCooUserInstance().setGenderId(1);
					} else if (YdStringUtils.isNumeric(platform.getDb()
							.getUserGender())) {
						YdCooUserInfo
								.getYdCooUserInstance()
								.setGenderId(
										Integer.parseInt(platform.getDb()
												.getUserGender()));
					} else {
						YdCooUserInfo.getYdCooUserInstance().setGenderId(0);
					}
					// The server call is not made here; postLogin runs later from handleMessage.
					handler.sendEmptyMessage(MSG_AUTH_COMPLETE);
				}
			} catch (Exception e) {
				// Any failure here, such as a unionid that is not a String, ends in a toast
				// without contacting the server.
				ToastUtils.showToast(LoginActivity.this, "第三方登陆错误，请重试");
			}

		} else {
			ToastUtils.showToast(LoginActivity.this, "第三方登陆错误，请重试");
		}
	}

	/**
	 * Clears the stored authorization so the next attempt starts fresh; the stack trace is printed
	 * for every action, not only user info.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			platform.removeAccount();
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * MSG_AUTH_COMPLETE reads loginType and LOGIN_TYPE at handling time, so they must still match
	 * the platform that was authorized. Returning false lets the Handler fall through to its own
	 * handleMessage.
	 */
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case MSG_AUTH_CANCEL:
			closeRequestDialog();
			ToastUtils.showToast(LoginActivity.this, "取消授权");
			break;
		case MSG_AUTH_ERROR:
			closeRequestDialog();
			ToastUtils.showToast(LoginActivity.this, "授权失败，请重试");
			break;
		case MSG_AUTH_COMPLETE:
			postLogin(loginType, LOGIN_TYPE);
			break;
		case MSG_Login_COMPLETE:
			closeRequestDialog();
			ToastUtils.showToast(this, "授权失败，请重试");
			break;
		}
		return false;
	}

	/**
	 * Shows the dialog, then posts the profile gathered in onComplete. The who argument becomes
	 * the request code, so the reply reaches transferPostResponse as QQ_LOGIN, Sina_LOGIN or
	 * Wx_LOGIN. The url is the literal OtherUserLogin, whereas the password path reads its url
	 * from a string resource.
	 */
	public void postLogin(int loginType, int who) {
		showRequestDialog();
		YdCooUserInfo ydCooUser = YdCooUserInfo.getYdCooUserInstance();
		String nickName = ydCooUser.getNickName();
		String head = ydCooUser.getHead();
		String url = "OtherUserLogin";
		RequestParams parmars = LoginRegisterParmars
				.postThirdLoginRequestParams("ydcoo.item.otherlogin.post",
						loginType, ydCooUser.getOpenId(), nickName, head,
						ydCooUser.getGenderId(), ydCooUser.getAccess_token(),
						ydCooUser.getExpiresIn(), userId, String
								.valueOf(GolobalPersionMsg
										.getLongitude(LoginActivity.this)),
						String.valueOf(GolobalPersionMsg
								.getLatitude(LoginActivity.this)), ip);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(
				LoginActivity.this);
		NetWorkPostThread postThread = new NetWorkPostThread(who, url,
				parmars, hander, LoginActivity.this, 10000);
		NetWorks.limitedTaskExecutor.execute(postThread);
	}

	/**
	 * Returns the first address that is neither loopback nor link-local, in the order the system
	 * lists interfaces, so it may be IPv4 or IPv6; null when none qualifies or listing throws
	 * SocketException.
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return null;
	}
}
