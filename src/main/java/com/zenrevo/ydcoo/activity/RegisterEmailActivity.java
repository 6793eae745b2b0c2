/*
 * Email registration screen. A click on the submit button runs checkRegisterMsg, which reads and
 * trims the four fields into this activity's fields and shows a toast for the first rule broken.
 * Only if every check passes does postRegisterMsg queue a POST built from those fields. The button
 * stays disabled while the request is in flight, and transferPostResponse re-enables it and maps
 * the server's return code to a message. On success it opens the email edit screen and hands the
 * email and password back to the caller.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.fragment.EditEmailActivity;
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

public class RegisterEmailActivity extends DefaultActivity implements
		View.OnClickListener, NetWorksDateInterfaces {

	private ImageView email_back_img;
	private Button email_register_bt;
	
	/**
	 * Filled by checkRegisterMsg and read later by postRegisterMsg and transferPostResponse, so
	 * they hold the values last validated.
	 */
	private String userName;
	private String email;
	private String pwd;
	private String pwd2;
	/**
	 * Local address taken once in onCreate and sent with every registration attempt.
	 */
	private String ip;
	private EditText again_password_et;
	private EditText input_email_et;
	private EditText input_account_et;
	private EditText input_password_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_by_email);
		initView();
		initListen();
		ip = Global.getLocalIpAddress();
	}

	private void initView() {
		email_back_img = (ImageView) findViewById(R.id.email_back_img);
		email_register_bt = (Button) findViewById(R.id.email_register_bt);
		input_account_et = (EditText) findViewById(R.id.input_account_et);
		input_email_et = (EditText) findViewById(R.id.input_email_et);
		again_password_et = (EditText) findViewById(R.id.again_password_et);
		input_password_et = (EditText) findViewById(R.id.input_password_et);
	}
	private void initListen() {
		email_back_img.setOnClickListener(this);
		email_register_bt.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.init_app, menu);
		return true;
	}

	/**
	 * GET results are ignored, since this screen only posts.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.email_back_img:
			finish();
			break;

		case R.id.email_register_bt:
			if(checkRegisterMsg()){
				postRegisterMsg();
				// Set after queueing; transferPostResponse restores the label and clickability
				// whatever the outcome.
				email_register_bt.setText("正在提交数据...");
				email_register_bt.setClickable(false);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Must run after a successful checkRegisterMsg, because it reads the fields that method fills;
	 * it also sends the longitude and latitude from GolobalPersionMsg, and the reply arrives in
	 * transferPostResponse with request code 100.
	 */
	public void postRegisterMsg() {
		RequestParams parmars = LoginRegisterParmars
				.postRegisterRequestParams("ydcoo.item.registernew.post",
						userName, email, pwd, ip, GolobalPersionMsg.getLongitude(this), GolobalPersionMsg.getLatitude(this));
		NetWorkThreadHandler hander = new NetWorkThreadHandler(
				this);
		NetWorkPostThread postThread = new NetWorkPostThread(100,
				"UserRegisterNew", parmars, hander,
				this, 10000);
		NetWorks.limitedTaskExecutor.execute(postThread);
	}

	/**
	 * Returns true only when every check passes; each failure shows one toast and stops. Values
	 * are trimmed, so a nickname of " a " has length 1 and fails the 2-20 range while "ab" passes,
	 * and the literal text "null" counts as an empty email.
	 */
	private boolean checkRegisterMsg() {
		boolean isValid = false;
		userName = input_account_et.getText().toString().trim();
		email = input_email_et.getText().toString().trim();
		pwd = input_password_et.getText().toString().trim();
		pwd2 = again_password_et.getText().toString().trim();
		YdCooCheck check = new YdCooCheck();
		if( userName == null||TextUtils.isEmpty(userName)){
			//昵称不能为空；
			ToastUtils.showToast(this, "昵称不能为空");
		}else{
			int length = (int) userName.length();
			if(length>20||length<2){
				ToastUtils.showToast(this, "昵称只能是2-20个字符");
			}else {
				if(email == null||email.equals("")||email.equals("null")){
					ToastUtils.showToast(this, "邮箱不能为空");
				}else{
					if(!check.checkEmail(email)){
						ToastUtils.showToast(this, "邮箱格式错误");
					}else {
						// An empty password skips this range check and is left to CheckPassWord
						// below.
						if(pwd!= null &&!pwd.equals("")&&!pwd.equals("null")){
							 length= (int)pwd.length();
							if(length>16||length<6){
								ToastUtils.showToast(this, "密码只能是6-16个字符");
								return isValid;
							}
						}
						// A mismatch is reported before the length, so pwd "abcdef" with pwd2
						// "abc" gives the mismatch toast rather than the length toast.
						if(pwd2!= null &&!pwd2.equals("")&&!pwd2.equals("null")){
							length= (int) pwd2.length();
							if(!pwd2.equals(pwd)){
								ToastUtils.showToast(this, "两次输入密码不一致！");
								return isValid;
							}
							if(length>16||length<6){
								ToastUtils.showToast(this, "密码只能是6-16个字符");
								return isValid;
							}
						}
						// The final pass repeats the format checks through YdCooCheck and only
						// then sets isValid.
						if(!check.checkUserName(userName)){
							ToastUtils.showToast(this, "昵称格式不正确");
						}else if(!check.checkEmail(email)){
							ToastUtils.showToast(this, "邮箱格式错误");
						}else if(!check.CheckPassWord(pwd)){
							ToastUtils.showToast(this, "密码必须是6-16个字符");
						}else if(!pwd.equals(pwd2)){
							ToastUtils.showToast(this, "两次输入的密码不一致");
						}else {
							isValid = true;
						}
					}
				}
			}
		}
		return isValid;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Restored first so the user can resubmit after any reply, including failures.
		email_register_bt.setClickable(true);
		email_register_bt.setText("提交注册");
		// Only response code 2 leads to parsing the body; any other value shows the generic
		// submit-failure toast.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
			// Return code 0 is success. Codes 1 to 4 show a toast and also write the message onto
			// the button, while 9 only shows a toast and leaves the label as reset above.
			if (retBean != null && retBean.getReturnCode() == 0) {
				//返回用户信息
				YdCooUserInfo ydcooInfo = JsonUserLoginMsg.getUserMsg(retBean.getReturnValue());
				if(ydcooInfo != null){
					ToastUtils.showToast(this, "恭喜你注册成功！");
					// Opens EditEmailActivity with noEdit set, then returns result 122 carrying
					// the email as userName plus the password, so the caller can use them, and
					// closes this screen.
					Intent emailIntent = new Intent();
					emailIntent.putExtra("accountId", ydcooInfo.getUserId());
					emailIntent.putExtra("nickName", ydcooInfo.getNickName());
					emailIntent.putExtra("email", email);
					emailIntent.putExtra("emailAuth",ydcooInfo.getEmailAuth());
					emailIntent.putExtra("noEdit", true);
					emailIntent.setClass(this, EditEmailActivity.class);
					startActivityForResult(emailIntent, 430);
					Intent resultIntent = new Intent();
					resultIntent.putExtra("userName", email);
					resultIntent.putExtra("pwd", pwd);
					setResult(122, resultIntent);
					finish();
				}else{
					// Success without parseable user info just closes the screen without returning
					// credentials.
					ToastUtils.showToast(this, "注册成功,请登录！");
					finish();
				}
			}else if (retBean != null
					&& retBean.getReturnCode() == 1) {
				ToastUtils.showToast(this, "电子邮件格式不正确，请新输入！");
				email_register_bt.setText("电子邮件格式不正确，请新输入！");
			}else if(retBean != null
					&& retBean.getReturnCode() == 2){
				ToastUtils.showToast(this, "手机号码已被使用！");
				email_register_bt.setText("手机号码已被使用！");
			}else if(retBean != null
					&& retBean.getReturnCode() == 3){
				ToastUtils.showToast(this, "帐号已被使用！");
				email_register_bt.setText("帐号已被使用！");
			}else if(retBean != null
					&& retBean.getReturnCode() == 4){
				ToastUtils.showToast(this, "电子邮件已被使用！");
				email_register_bt.setText("电子邮件已被使用！");
			}else if(retBean != null
					&& retBean.getReturnCode() == 9){
				ToastUtils.showToast(this, "您访问太过频繁，稍后访问！");
			}else{
				ToastUtils.showToast(this, "失败，请返回重试！");
				email_register_bt.setText("失败，请返回重试！");
			}
		} else {
			ToastUtils.showToast(this, "提交注册失败，请重试！");
		}
	}
}
