/*
 * First step of password recovery: it reads an account string, uses YdCooCheck to decide whether
 * it is an email address or a phone number, and posts a FindPwdCode request by running a
 * NetWorkPostThread on NetWorks.limitedTaskExecutor. The request code (emailCode or phoneCode)
 * travels with the thread and comes back in transferPostResponse, which uses it to pick the next
 * screen. The click handler sets emailOrPhone and code before posting, and the response handler
 * reads them again, so both must stay unchanged between the two. The loading dialog opened before
 * each post is closed at the end of every response.
 */
package com.zenrevo.ydcoo.password;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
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
import com.zenrevo.ydcoo.views.ClearEditText;

import java.security.SecureRandom;

/**
 * 找回密码1页面
 */
public class FindPasswordOneActivity extends DefaultActivity {

	// 返回按钮
	private ImageView static_back_img;
	// 标题
	private TextView static_title_tv;
	// 下一步按钮
	private Button next_bt;
	// 账号输入编辑框
	private ClearEditText email_phone_et;
	// 账号
	private String emailOrPhone;
	/**
	 * Request codes handed to NetWorkPostThread and compared in transferPostResponse to tell which
	 * branch sent the request.
	 */
	private final int emailCode = 123;
	private final int phoneCode = 124;
	/**
	 * Sent with the request: 0 on the email path, a random four-digit number on the phone path,
	 * where it is also forwarded to FindPwdPhoneActivity.
	 */
	int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd_one);
		AppManager.getAppManager().addActivity(this);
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
		email_phone_et = (ClearEditText) findViewById(R.id.email_phone_et);
		next_bt = (Button) findViewById(R.id.next_bt);
	}

	// 初始化按钮事件
	private void initData() {
		static_title_tv.setText("找回密码");
		static_back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		next_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed before checking, so leading or trailing spaces do not fail the email or
				// phone test.
				emailOrPhone = email_phone_et.getText().toString().trim();
				com.zenrevo.ydcoo.login.YdCooCheck check = new YdCooCheck();
				// Email is tested first, so input that passes both checks takes the email path.
				if (check.checkEmail(emailOrPhone)) {// 用户选择邮箱方式
					code = 0;
					showRequestDialog("正在提交数据...");
					postCode(emailCode);
				} else if (check.checkPhoneNumber(emailOrPhone)) {
					makeRandom();// 用户选择手机号短信方式
					showRequestDialog("正在提交数据...");
					postCode(phoneCode);
				} else {// 格式不符，提示用户填写正确的手机或电子邮箱
					ToastUtils.showToast(FindPasswordOneActivity.this, "手机或电子邮箱格式错误");
					return;
				}
			}
		});

	}

	// 随机生成四位验证码
	private void makeRandom() {
		// nextInt(9000) yields 0 to 8999, so code is always 1000 to 9999 and four digits long; a
		// draw of 4321 gives 5321.
		code = 1000 + new SecureRandom().nextInt(9000);
	}

	// 发送验证码-设置类型（邮箱/短信）
	private void postCode(int netRequestCode) {
		// Built from the current emailOrPhone and code fields, which the click handler has just
		// set.
		RequestParams parmars = LoginRegisterParmars.postFindPwdOneParams(
				emailOrPhone, code);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkPostThread postThread = new NetWorkPostThread(netRequestCode,
				"FindPwdCode", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(postThread);// 执行线程

	}

	// 请求数据返回
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Only response code 2 counts as a delivered reply; any other value shows the network
		// error toast.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			// If retBean is null or its return code is not 0 to 3, no branch matches and only the
			// dialog is closed.
			if (retBean != null && retBean.getReturnCode() == 0) {
				if (dateRequestCode == emailCode) {// 返回码0；跳转至邮件验证页
					Intent intent = new Intent(this, FindPwdEmailActivity.class);
					intent.putExtra("email", emailOrPhone);
					startActivity(intent);
				} else if (dateRequestCode == phoneCode) {// 电话方式返回码0,跳转至短信验证页
					String returnValue = retBean.getReturnValue();// 获取用户Id
					// Integer.parseInt throws NumberFormatException if the return value is not a
					// plain integer.
					int accountId = Integer.parseInt(returnValue);
					Intent intent = new Intent(this, FindPwdPhoneActivity.class);
					intent.putExtra("accountId", accountId);// 传递用户Id
					// Sent as a string so the next page can compare it directly with the typed
					// text.
					intent.putExtra("code", code + "");// 传递验证码
					intent.putExtra("phone", emailOrPhone);// 传递话机号码
					startActivity(intent);
				}
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				ToastUtils.showToast(this, "手机号码或电子邮件格式错误");
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				if (dateRequestCode == emailCode) {// 邮箱失败
					ToastUtils.showToast(this, "当前帐号不存在,发送验证电子邮件失败");
				} else if (dateRequestCode == phoneCode) {// 短信失败
					ToastUtils.showToast(this, "该手机号码未绑定帐号");
				}
			} else if (retBean != null && retBean.getReturnCode() == 3) {
				ToastUtils.showToast(this, "请求失败，请检查网络后重试！");
			}
		} else {
			ToastUtils.showToast(this, "请求失败，请检查网络后重试！");
		}
		// Runs after every outcome, so the dialog opened in the click handler never stays open.
		closeRequestDialog();
	}

	// 设置请求对话框
	private Dialog mDialog = null;

	/**
	 * Any dialog still open is dismissed before a new one is created, so repeated taps on next
	 * never stack dialogs.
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
		// The null guard lets this run even when no dialog is open, and clearing the field stops a
		// second dismiss.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
