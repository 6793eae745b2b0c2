/*
 * Lets the user enter an email address and ask the server to send a verification mail to it, or,
 * once that is done, open the mail website for that address. onCreate reads the account, nickname,
 * email, verification flag and noEdit flag from the intent, then shows either the edit form or the
 * sent state. A valid address submitted with get_emai_bt is posted on the shared executor, and the
 * reply arrives in transferPostResponse. On success that method stores the new address and
 * switches to the sent state through upDateWidget. Leaving by the back image or the back key
 * returns result code 430 with the current email under editValue.
 */
package com.zenrevo.ydcoo.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class EditEmailActivity extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener {

	public ImageView email_back_img;
	public Button get_emai_bt;
	public ImageView clean_bind_edt;

	public TextView edit_emailover_tv;
	LinearLayout edit_bindemail_layout;
	public EditText bind_email_et;

	/**
	 * 用户id
	 */
	int accountId;

	/**
	 * 名字
	 */
	String nickName;

	/**
	 * 邮箱
	 */
	String email;
	/**
	 * 邮箱认证
	 */
	int emailAuth;
	/**
	 * 是否能编辑
	 */
	boolean noEdit;

	private final int editEmailPostRequestCode = 100;

	/**
	 * Holds at most one waiting dialog: showRequestDialog dismisses any existing one before
	 * creating another, and closeRequestDialog clears it.
	 */
	private Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_edit_email);
		getIntentDate();
		initWidget();
		// With noEdit the screen starts in the sent state, so get_emai_bt opens the mailbox
		// instead of submitting.
		if(noEdit){
			upDateWidget();
		}
		// Prefills the field only for a real address; the literal text "null" is treated like a
		// missing one.
		if (email != null && !email.equals("null") && !TextUtils.isEmpty(email)) {
			bind_email_et.setText(email);
			if (email.length() > 0) {
				clean_bind_edt.setVisibility(View.VISIBLE);
			} else {
				clean_bind_edt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取intent 得到参数
	 */
	public void getIntentDate() {
		// 获取上个页面传过来的值
		Intent intent = getIntent();
		accountId = intent.getIntExtra("accountId", 0);
		nickName = intent.getStringExtra("nickName");
		email = intent.getStringExtra("email");
		emailAuth = intent.getIntExtra("emailAuth", 0);
		noEdit = intent.getBooleanExtra("noEdit", false);
	}

	/**
	 * 创建网络请求时的等待dialog
	 */
	private void showRequestDialog() {
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在提交数据..");
		mDialog.show();
	}

	/**
	 * 关闭网络请求时的等待dialog
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

	}

	public void initWidget() {
		email_back_img = (ImageView) findViewById(R.id.email_back_img);
		edit_bindemail_layout = (LinearLayout) findViewById(R.id.edit_bindemail_layout);
		edit_emailover_tv = (TextView) findViewById(R.id.edit_emailover_tv);
		bind_email_et = (EditText) findViewById(R.id.bind_email_et);
		clean_bind_edt = (ImageView) findViewById(R.id.clean_bind_edt);
		get_emai_bt = (Button) findViewById(R.id.get_emai_bt);

		email_back_img.setOnClickListener(this);
		bind_email_et.addTextChangedListener(filterTextWatcher);
		clean_bind_edt.setOnClickListener(this);
		get_emai_bt.setOnClickListener(this);

	}

	private TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Shows the clear icon only while the trimmed text is non-empty and not the word null.
			String editEmailStr = bind_email_et.getText().toString().trim();
			if (editEmailStr != null && !editEmailStr.equals("null")
					&& !editEmailStr.equals("")) {
				clean_bind_edt.setVisibility(View.VISIBLE);
			} else {
				clean_bind_edt.setVisibility(View.GONE);
			}

			Log.i("YAG", "YAG" + s + "start" + start + "before" + before
					+ "count" + count);
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.email_back_img:
			Intent intentBack = new Intent();
			// email holds the address passed in or the last one successfully submitted, so the
			// caller receives that rather than unsent text in the field.
			intentBack.putExtra("editValue", email);
			setResult(430, intentBack);
			
			finish();
			break;
		case R.id.clean_bind_edt:
			bind_email_et.setText("");
			break;
		case R.id.get_emai_bt:
			// The edit layout's visibility decides the mode: visible means submit, and hidden
			// (after upDateWidget) means open the mailbox.
			if(edit_bindemail_layout.getVisibility()==View.VISIBLE){
				newEditEmail = bind_email_et.getText().toString().trim();
				YdCooCheck check = new YdCooCheck();
				if (check.checkEmail(newEditEmail)) {
					// A changed address is always posted. The unchanged address is posted again
					// only when emailAuth is not 1, because 1 is answered with an already-verified
					// toast.
					if (!newEditEmail.equals(email)) {
						get_emai_bt.setText("正在获取验证邮件...");
						// 发送post请求
						postEditEmail(newEditEmail);
					} else {
						if (emailAuth == 1) {
							ToastUtils.showToast(EditEmailActivity.this,
									"您已经验证过该邮箱了！");
						} else {
							get_emai_bt.setText("正在获取验证邮件...");
							// 发送post请求
							postEditEmail(newEditEmail);
						}
					}

				} else {
					ToastUtils.showToast(this, "邮箱格式错误！");
				}
			}else{
				//跳转到该邮箱
				if (email.contains("@")) {
					String emailValue = email.substring(email.indexOf("@") + 1,
							email.length());

					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse("http://email." + emailValue);
					intent.setData(content_url);
					startActivity(intent);
				} else {
					finish();
				}
			}
			break;
		}
	}

	/**
	 * Address last submitted. transferPostResponse copies it into email on success, so it is set
	 * before postEditEmail runs.
	 */
	String newEditEmail ;

	/**
	 * 描述：{监控手机返回键}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like email_back_img, returning result 430 with the current email.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intentBack = new Intent();
			intentBack.putExtra("editValue", email);
			setResult(430, intentBack);
			
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the waiting dialog, then posts the send-mail request with the account id and nickname.
	 * editEmailPostRequestCode routes the reply back to transferPostResponse.
	 */
	public void postEditEmail(String newEditEmail) {

		/* 发送请求前加载等待框 */
		showRequestDialog();
		// 设置请求参数
		RequestParams parmars = PostEditMyInfoRequestParmars
				.postSendAuthEmailRequestParams(
						"ydcoo.item.sendemail.post", accountId, nickName,newEditEmail);

		// 设置回调
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// 创建网络连接线程
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				editEmailPostRequestCode, "SendAuthEmail", parmars, hander, this);
		// 放到线程池统一管理
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		/* 请求结束后关闭等待对话框 */
		closeRequestDialog();
		// Only dateResponseCode 2 parses the body. Return code 0 is success, while 1, 2 and 9 each
		// put their own message on the button and in a toast, and any other code gets a generic
		// failure toast.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			// 邮箱绑定成功
			if (retBean != null && retBean.getReturnCode() == 0) {
				if (dateRequestCode == editEmailPostRequestCode) {
					
					email = newEditEmail;
					upDateWidget();
				}
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				get_emai_bt.setText("当前邮箱帐号不存,请重新输入");
				ToastUtils.showToast(EditEmailActivity.this, "当前邮箱帐号不存！");
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				get_emai_bt.setText("电子邮件已被使用");
				ToastUtils.showToast(EditEmailActivity.this, "电子邮件已被使用！");
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				get_emai_bt.setText("您长时间为登录，请退出帐号后重新登录！");
				ToastUtils.showToast(EditEmailActivity.this,
						"您的登录已失效，请退出帐号后重新登录后重试！");
			} else {
				ToastUtils.showToast(EditEmailActivity.this, "发送邮件失败，请重试！");
			}
		} else {
			get_emai_bt.setText("发送邮件失败，请重试！");
			ToastUtils.showToast(EditEmailActivity.this, "发送邮件失败，请重试！");
		}

	}

	public void upDateWidget() {
		edit_bindemail_layout.setVisibility(View.GONE);
		edit_emailover_tv.setVisibility(View.VISIBLE);

		// The sent-state text is the two editemail_over strings wrapped around email. With the
		// edit layout hidden, the next get_emai_bt click opens the mailbox.
		String emailOverStr = getResources().getString(
				R.string.editemail_over_first)
				+ email
				+ getResources().getString(R.string.editemail_over_last);

		edit_emailover_tv.setText(emailOverStr);

		get_emai_bt.setText(getResources().getString(
				R.string.editemail_yanzheng));
	}
}
