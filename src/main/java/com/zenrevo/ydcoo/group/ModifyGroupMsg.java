/*
 * Edits one text field of a group (name, contact person or phone), chosen by the fromLayout extra
 * with values 1, 2 or 3, and posts the change to the server. fromLayout sets the hint, length
 * filter and keyboard in initWidget, the validation branch in checkDate, the request method and
 * tag in postEditMsg, and the result code and error wording after the reply. Unchanged text just
 * closes the screen. Valid new text is sent on NetWorks.limitedTaskExecutor behind a progress
 * dialog, and transferPostResponse closes the dialog and either returns the new value to the
 * caller or shows a toast.
 */
package com.zenrevo.ydcoo.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.zenrevo.ydcoo.networks.parmars.PostModifyGroupMsgRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class ModifyGroupMsg extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener {
	public ImageView email_back_img;
	public TextView edit_other_title;
	public EditText edit_other_et;
	public ImageView clean_edt_iv;
	public Button post_other_bt;
	String editTitle;
	String editMsg;
	int groupId;
	/**
	 * Set on submit and read by transferPostResponse, so it must stay as sent until the reply
	 * arrives.
	 */
	String newEditMsg;
	/**
	 * Defaults to 0 when absent; then no hint or filter is set, checkDate accepts anything, and
	 * postEditMsg sends nothing because no params are built.
	 */
	int fromLayout;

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
		fromLayout = intent.getIntExtra("fromLayout", 0);
		editTitle = intent.getStringExtra("editTitle");
		editMsg = intent.getStringExtra("editMsg");
		groupId = intent.getIntExtra("groupId", 0);
		initWidget(fromLayout);
	}

	@Override
	protected void onDestroy() {
		// 结束Activity &从栈中移除该Activity
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	public void initWidget(int fromLayout) {
		email_back_img = (ImageView) findViewById(R.id.email_back_img);
		edit_other_title = (TextView) findViewById(R.id.edit_other_title);
		edit_other_et = (EditText) findViewById(R.id.edit_other_et);
		clean_edt_iv = (ImageView) findViewById(R.id.clean_edt_iv);
		post_other_bt = (Button) findViewById(R.id.post_other_bt);

		edit_other_title.setText(editTitle);
		// Prefills the previous value so the user edits it in place; the clear icon below reflects
		// the same value.
		if (editMsg != null)
			edit_other_et.setText(editMsg);

		if (editMsg == null || editMsg.equals("") || editMsg.equals("null"))
			clean_edt_iv.setVisibility(View.GONE);
		else
			clean_edt_iv.setVisibility(View.VISIBLE);

		// The length filters cap typing at 20 for name and contact and at 14 for phone, and case 3
		// also switches to a digits-only keyboard.
		switch (fromLayout) {
		case 1:
			edit_other_et.setHint("请输入群名称(3-20个字符)");
			edit_other_et
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
			break;
		case 2:
			edit_other_et.setHint("请输入联系人(2-20个字符)");
			edit_other_et
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
			break;
		case 3:
			edit_other_et.setHint("手机号码或座机号码(带区号)");
			edit_other_et.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit_other_et
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							14) });
			break;

		default:
			break;
		}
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
			String editEmailStr = edit_other_et.getText().toString().trim();

			if (editEmailStr == null || editEmailStr.equals("null")
					|| editEmailStr.equals("")) {
				clean_edt_iv.setVisibility(View.GONE);
			} else {
				clean_edt_iv.setVisibility(View.VISIBLE);
			}
			Log.i("YAG", "YAG" + s + "start" + start + "before" + before
					+ "count" + count);
		}

		public void afterTextChanged(Editable s) {

		}

	};

	public void postEditMsg() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = null;
		NetWorkPostThread netPostThread = null;
		// Each case picks its own request method and tag; fromLayout is passed as the thread's
		// first argument.
		switch (fromLayout) {
		case 1:
			parmars = PostModifyGroupMsgRequestParmars
					.postModifyGroupNameRequestParams(
							"ydcoo.item.groupname.modify.post", groupId,
							newEditMsg);
			netPostThread = new NetWorkPostThread(fromLayout,
					"ModifyGroupName", parmars, hander, this);
			break;
		case 2:
			parmars = PostModifyGroupMsgRequestParmars
					.postModifyGroupContactsRequestParams(
							"ydcoo.item.groupcontacts.modify.post", groupId,
							newEditMsg);
			netPostThread = new NetWorkPostThread(fromLayout,
					"ModifyGroupContacts", parmars, hander, this);
			break;
		case 3:
			parmars = PostModifyGroupMsgRequestParmars
					.postModifyGroupPhoneRequestParams(
							"ydcoo.item.groupphone.modify.post", groupId,
							newEditMsg);
			netPostThread = new NetWorkPostThread(fromLayout,
					"ModifyGroupPhone", parmars, hander, this);
			break;
		default:
			break;
		}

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
			if (newEditMsg == null || newEditMsg.equals("null")) {
				ToastUtils.showToast(this, "请输入修改内容");
				break;
			}

			// Closes without calling setResult, so the caller receives the default cancelled
			// result.
			if (newEditMsg.equals(editMsg)) {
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
		switch (fromLayout) {
		case 1:
			if (newEditMsg.length() > 30) {
				ToastUtils.showToast(this, "群名称不能大于30个字节！");
				break;
			}
			if (newEditMsg.length() < 3) {
				ToastUtils.showToast(this, "群名称不能小于3个字节！");
				break;
			}
			// a name of valid length also goes through the checks below
		case 2:
			// trim() never yields null, so this catches an empty field or the literal "null".
			if (newEditMsg == null || newEditMsg.equals("")
					|| newEditMsg.equals("null")) {
				ToastUtils.showToast(this, "请输入联系人！");
				break;
			}
			if (newEditMsg.length() > 20)
				ToastUtils.showToast(this, "联系人不能大于20个字节！");
			else {
				if (newEditMsg.length() < 2)
					ToastUtils.showToast(this, "联系人不能小于2个字节！");
				else
					return true;
			}
			break;
		case 3:

			if (newEditMsg == null || newEditMsg.equals("")
					|| newEditMsg.equals("null")) {
				ToastUtils.showToast(this, "请输入联系方式！");
				break;
			}

			// The phone or landline format rule lives in YdCooCheck.isPhoneOrFixedNumber.
			YdCooCheck ydcooCheck = new YdCooCheck();
			if (!ydcooCheck.isPhoneOrFixedNumber(newEditMsg)) {
				ToastUtils.showToast(this, "联系方式格式错误，必须是手机号或者座机号！");
				break;
			} else
				return true;

		default:
			return true;
		}

		// Reached only after a failed check, so the result is false.
		return rtnVale;
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

		closeRequestDialog();

		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			if (retBean == null) {
				ToastUtils.showToast(this, "修改" + editTitle + "失败！");
			} else {
				if (retBean.getReturnCode() == 0) {
					Intent intent = new Intent();
					intent.putExtra("editValue", newEditMsg);
					int intentResultCode = 0;
					// The result code tells the caller which field changed: 410 for name, 440 for
					// contact and 450 for phone, falling back to 0.
					switch (fromLayout) {
					case 1:
						intentResultCode = 410;
						break;
					case 2:
						intentResultCode = 440;
						break;
					case 3:
						intentResultCode = 450;
						break;
					default:
						break;
					}
					setResult(intentResultCode, intent);
					finish();
				} else if (retBean.getReturnCode() == 1)
					toastErrorMsg(retBean.getReturnCode());
				else if (retBean.getReturnCode() == 2)
					toastErrorMsg(retBean.getReturnCode());
				else if (retBean.getReturnCode() == 9)
					ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
				else
					ToastUtils.showToast(this, "修改" + editTitle + "失败！");
			}
		} else {
			ToastUtils.showToast(this, "修改" + editTitle + "失败,请检测网络后重试！");
		}

	}

	/**
	 * Code 1 means the group account no longer exists for every field; code 2 has its own message
	 * ("name already taken") only for the group name, and other codes fall back to a
	 * field-specific failure toast.
	 */
	public void toastErrorMsg(int code) {
		switch (fromLayout) {
		case 1:
			if (code == 1)
				ToastUtils.showToast(this, "当前运动群帐号不存在,修改失败！");
			else if (code == 2)
				ToastUtils.showToast(this, "群名称已被使用，请使用别的名字！");
			else
				ToastUtils.showToast(this, "修改群名称失败!");
			break;
		case 2:
			if (code == 1)
				ToastUtils.showToast(this, "当前运动群帐号不存在,修改失败！");
			else
				ToastUtils.showToast(this, "修改联系人失败!");
			break;
		case 3:
			if (code == 1)
				ToastUtils.showToast(this, "当前运动群帐号不存在,修改失败！");
			else
				ToastUtils.showToast(this, "修改联系电话失败!");
			break;
		default:
			break;
		}
	}

	/**
	 * Holds at most one progress dialog; showRequestDialog dismisses an earlier one before
	 * creating another.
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
