/*
 * Lets the user type a new name for a group's type and posts it to the server. onCreate reads the
 * type name, type id, group id, previous type and previous text from the launching Intent, and
 * initWidget wires up the views. On submit the trimmed text either closes the screen with result
 * 230 when nothing changed, or is length-checked and sent by postEditMsg on
 * NetWorks.limitedTaskExecutor behind a progress dialog. transferPostResponse receives the reply,
 * closes the dialog, and on return code 0 finishes with result 220 carrying the new value, type
 * name and type id.
 */
package com.zenrevo.ydcoo.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostModifyGroupMsgRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class ModifyGroupInputActivity extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener {
	public ImageView email_back_img;
	public TextView edit_other_title;
	public EditText edit_other_et;
	public ImageView clean_edt_iv;
	public Button post_other_bt;
	String editTitle = "";
	String editMsg;
	int groupId ;
	int groupTypeId;
	/**
	 * Set on submit and read again by transferPostResponse, so it must hold the sent text until
	 * the reply arrives.
	 */
	String newEditMsg;
	int fromLayout;
	int oldGroupType;

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_edit_other);

		AppManager.getAppManager().addActivity(this);

		Intent intent = getIntent();
		// getStringExtra gives null when the extra is absent, which initWidget handles with a
		// generic title.
		editTitle = intent.getStringExtra("groupTypeName");

		groupTypeId = intent.getIntExtra("groupTypeId", 0);
		groupId = intent.getIntExtra("groupId", 0);
		// Both ids default to 0 when missing; the submit handler compares them to detect an
		// unchanged type.
		oldGroupType = intent.getIntExtra("groupType", 0);
		editMsg = intent.getStringExtra("editMsg");

		initWidget();
	}

	@Override
	protected void onDestroy() {
		// 结束Activity &从栈中移除该Activity
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	public void initWidget() {
		email_back_img = (ImageView) findViewById(R.id.email_back_img);
		edit_other_title = (TextView) findViewById(R.id.edit_other_title);
		edit_other_et = (EditText) findViewById(R.id.edit_other_et);
		clean_edt_iv = (ImageView) findViewById(R.id.clean_edt_iv);
		post_other_bt = (Button) findViewById(R.id.post_other_bt);

		if (!TextUtils.isEmpty(editTitle))
			edit_other_title.setText("填写" + editTitle + "名称");
		else
			edit_other_title.setText("填写信息");

		// The literal string "null" is treated like an empty previous value, so the clear icon is
		// hidden.
		if (editMsg == null || editMsg.equals("") || editMsg.equals("null"))
			clean_edt_iv.setVisibility(View.GONE);
		else
			clean_edt_iv.setVisibility(View.VISIBLE);

		edit_other_et.setHint("请输入修改信息(6-30个字符)");
		// The 30-character cap matches the upper bound in checkDate, so the over-30 branch there
		// only acts as a second guard.
		edit_other_et
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		
		email_back_img.setOnClickListener(this);
		clean_edt_iv.setOnClickListener(this);
		edit_other_et.addTextChangedListener(filterTextWatcher);
		post_other_bt.setOnClickListener(this);
	}

	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Re-reads the whole field instead of using s, so whitespace-only text also hides the
			// clear icon.
			String editEmailStr = edit_other_et.getText().toString().trim();

			if (editEmailStr == null || editEmailStr.equals("null")
					|| editEmailStr.equals("")) {
				clean_edt_iv.setVisibility(View.GONE);
			} else {
				clean_edt_iv.setVisibility(View.VISIBLE);
			}

		}

		public void afterTextChanged(Editable s) {

		}

	};

	public void postEditMsg() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = null;
		NetWorkPostThread netPostThread = null;

		parmars = PostModifyGroupMsgRequestParmars
				.postModifyGroupTypeRequestParams(
						"ydcoo.item.grouptype.modify.post", groupId,
						groupTypeId, newEditMsg, 0);
		netPostThread = new NetWorkPostThread(
				120, "ModifyGroupType",
				parmars, hander, this);

		// The dialog is shown only when a request is actually queued, so transferPostResponse is
		// the matching place that closes it.
		if (parmars != null && netPostThread != null) {
			this.showRequestDialog();
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.email_back_img:
			finish();
			break;
		case R.id.clean_edt_iv:
			edit_other_et.setText("");
			break;
		case R.id.post_other_bt:
			newEditMsg = edit_other_et.getText().toString().trim();
			// trim() never returns null, so only the literal "null" is caught here; an empty field
			// goes on to checkDate and fails as shorter than 6.
			if (newEditMsg == null || newEditMsg.equals("null")) {
				ToastUtils.showToast(this, "请输入修改内容");
				break;
			}

			// Returns 230 without a network call only if both the text and the type match what was
			// passed in.
			if (newEditMsg.equals(editMsg) && oldGroupType == groupTypeId) {
				setResult(230);
				finish();
				break;
			}

			if (checkDate(newEditMsg)) {
				postEditMsg();
			}
			break;

		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	public boolean checkDate(String newEditMsg) {
		boolean rtnVale = false;
		if (newEditMsg.length() <= 30) {
			if (newEditMsg.length() >= 6) {
				rtnVale = true;
			} else
				ToastUtils.showToast(this, "输入数据不能小于6个字符");
		} else {
			ToastUtils.showToast(this, "输入数据不能不能超过30个字符");
		}

		return rtnVale;
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

		// Dismissed before any branching so every outcome, including a network failure, clears the
		// progress dialog.
		closeRequestDialog();

		// Only response code 2 is treated as a received reply; any other value shows the
		// network-failure toast.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			if (retBean == null) {
				ToastUtils.showToast(this, "修改" + editTitle + "失败,请返回重试！");
			} else {
				// Return code 0 means success; 1, 2, 9 and any other value each show a failure
				// toast and keep the screen open.
				if (retBean.getReturnCode() == 0) {
					Intent intent = new Intent();
					intent.putExtra("editValue", newEditMsg);
					intent.putExtra("groupTypeName", editTitle);
					intent.putExtra("groupTypeId", groupTypeId);
					setResult(220, intent);
					finish();
				} else if (retBean.getReturnCode() == 1)
					ToastUtils.showToast(this, "当前运动群帐号不存在,修改设置群类型失败！");
				else if (retBean.getReturnCode() == 2)
					ToastUtils.showToast(this, "修改" + editTitle + "失败,请返回重试！");
				else if (retBean.getReturnCode() == 9)
					ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
				else

					ToastUtils.showToast(this, "修改" + editTitle + "失败,请返回重试！");
			}
		} else {
			ToastUtils.showToast(this, "修改" + editTitle + "失败,请检测网络后重试！");
		}

	}

	/**
	 * Holds at most one progress dialog; showRequestDialog dismisses an existing one before
	 * creating a new one.
	 */
	private Dialog mDialog = null;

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
	 * close the Dialog
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
