/*
 * Edits one profile field, chosen by the fromLayout extra (1 to 6), and posts the new value to the
 * server. onCreate reads the intent extras, then initWidget sets the hint, length filter and input
 * type for that field. On submit, onClick trims the text, finishes at once if nothing changed,
 * validates with checkDate, and calls postEditMsg, which shows a progress dialog and runs a
 * NetWorkPostThread on the shared executor. transferPostResponse closes the dialog; on success it
 * hands the new value back through setResult with a per-field code, and otherwise it shows a
 * toast. fromLayout and newEditMsg are the shared state that each of these steps reads.
 */
package com.zenrevo.ydcoo.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostEditMyInfoRequestParmars;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

/**
 * 编辑除email的其他数据
 */
public class EditOtherActivity extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener {
	/**
	 * Defaults to 0 when the intent carries no accountId extra; it is sent unchanged in every edit
	 * request.
	 */
	int accountId;
	/**
	 * Selects the field being edited; any value outside 1 to 6 gets no hint and no filter, and
	 * postEditMsg sends nothing.
	 */
	int fromLayout;
	String editTitle;
	/**
	 * Original value from the caller, compared with newEditMsg in onClick to skip requests that
	 * change nothing.
	 */
	String editMsg;
	/**
	 * Set in onClick before postEditMsg runs, then read again in transferPostResponse as the
	 * editValue result extra.
	 */
	String newEditMsg;
	public ImageView email_back_img;
	public TextView edit_other_title;
	public EditText edit_other_et;
	public ImageView clean_edt_iv;
	public Button post_other_bt;

	// EditText编辑框内容改变时监听器
	private TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reads the EditText itself rather than s; the literal text "null" counts as empty,
			// the same rule initWidget applies.
			String editEmailStr = edit_other_et.getText().toString().trim();
			if (editEmailStr != null && !editEmailStr.equals("null")
					&& !editEmailStr.equals("")) {
				clean_edt_iv.setVisibility(View.VISIBLE);
			} else {
				clean_edt_iv.setVisibility(View.GONE);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 自定义的请求对话框
	 */
	private Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_edit_other);
		Intent intent = getIntent();
		// A missing extra yields 0, which matches no case in any of the switches.
		fromLayout = intent.getIntExtra("fromLayout", 0);
		editTitle = intent.getStringExtra("editTitle");
		editMsg = intent.getStringExtra("editMsg");
		accountId = intent.getIntExtra("accountId", 0);
		initWidget(fromLayout);

	}

	/**
	 * 加载控件
	 */
	public void initWidget(int fromLayout) {
		email_back_img = (ImageView) findViewById(R.id.email_back_img);
		edit_other_title = (TextView) findViewById(R.id.edit_other_title);
		edit_other_et = (EditText) findViewById(R.id.edit_other_et);
		clean_edt_iv = (ImageView) findViewById(R.id.clean_edt_iv);
		post_other_bt = (Button) findViewById(R.id.post_other_bt);
		edit_other_title.setText(editTitle);
		// The watcher is attached only at the end of initWidget, so this setText does not fire it.
		if (editMsg != null) {
			edit_other_et.setText(editMsg);
		}
		// Sets the clear icon's initial visibility by hand, because the watcher was not yet
		// listening when the text was set.
		if (editMsg != null && !editMsg.equals("") && !editMsg.equals("null")) {
			clean_edt_iv.setVisibility(View.VISIBLE);
		} else {
			clean_edt_iv.setVisibility(View.GONE);
		}

		switch (fromLayout) {
		case 1:
			edit_other_et.setHint("请输入昵称(2-20个字符)");
			// LengthFilter caps typed or pasted input at 20 characters; checkDate also enforces
			// the minimum of 2 that this filter cannot.
			edit_other_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			break;
		case 2:
			// The signature field (case 2) gets no length filter, and checkDate does not check it
			// either.
			edit_other_et.setHint("2");
			break;
		case 3:
			edit_other_et.setHint("请输入QQ号码(少于14位的数字)");
			// Numeric keyboard plus a 14-character cap; checkDate still verifies the digits, since
			// pasted text can bypass the keyboard.
			edit_other_et.setInputType(InputType.TYPE_CLASS_NUMBER);
			edit_other_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(14) });
			break;
		case 4:
			edit_other_et.setHint("请输入工作单位(少于20个字符)");
			// setMaxLines limits visible lines, not characters; the LengthFilter on the next line
			// is what caps the length.
			edit_other_et.setMaxLines(20);
			edit_other_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			break;
		case 5:
			edit_other_et.setHint("请输入职位(少于20个字符)");
			edit_other_et.setMaxLines(20);
			edit_other_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			break;
		case 6:
			edit_other_et.setHint("请输入毕业院校(少于20个字符)");
			edit_other_et.setMaxLines(20);
			edit_other_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			break;

		}
		email_back_img.setOnClickListener(this);
		clean_edt_iv.setOnClickListener(this);
		edit_other_et.addTextChangedListener(filterTextWatcher);
		post_other_bt.setOnClickListener(this);
	}

	/**
	 * 提交编辑内容
	 */
	public void postEditMsg() {
		// The handler receives this activity, which implements NetWorksDateInterfaces, so the POST
		// result comes back through transferPostResponse.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = null;
		NetWorkPostThread netPostThread = null;
		// 判断是哪一个数据编辑
		switch (fromLayout) {
		case 1:
			parmars = PostEditMyInfoRequestParmars
					.postModifyNickNameRequestParams(
							"ydcoo.item.modifynickname.post", accountId,
							newEditMsg);
			// fromLayout is passed as the request code, together with the operation name and the
			// parameters built above.
			netPostThread = new NetWorkPostThread(fromLayout,
					"ModifyNickName", parmars, hander, this);
			break;
		case 2:
			parmars = PostEditMyInfoRequestParmars
					.postModifySignatureRequestParams(
							"ydcoo.item.modifysignature.post", accountId,
							newEditMsg);
			netPostThread = new NetWorkPostThread(fromLayout,
					"ModifySignature", parmars, hander, this);
			break;
		case 3:
			parmars = PostEditMyInfoRequestParmars.postModifyQQRequestParams(
					"ydcoo.item.modifyqq.post", accountId, newEditMsg);
			netPostThread = new NetWorkPostThread(fromLayout,
					"ModifyQQ", parmars, hander, this);
			break;
		case 4:
			parmars = PostEditMyInfoRequestParmars
					.postModifyWorkUnitRequestParams(
							"ydcoo.item.modifyworkunit.post", accountId,
							newEditMsg);
			netPostThread = new NetWorkPostThread(fromLayout,
					"ModifyWorkUnit", parmars, hander, this);
			break;
		case 5:
			parmars = PostEditMyInfoRequestParmars
					.postModifyPositionRequestParams(
							"ydcoo.item.modifyposition.post", accountId,
							newEditMsg);
			netPostThread = new NetWorkPostThread(fromLayout,
					"ModifyPosition", parmars, hander, this);
			break;
		case 6:
			parmars = PostEditMyInfoRequestParmars
					.postModifyUnivertyRequestParams(
							"ydcoo.item.modifyuniverty.post", accountId,
							newEditMsg);
			netPostThread = new NetWorkPostThread(fromLayout,
					"ModifyUniverty", parmars, hander, this);
			break;
		}

		// Both values stay null when fromLayout is outside 1 to 6, so no dialog appears and no
		// request is queued.
		if (parmars != null && netPostThread != null) {
			// 弹出进度提示对话框
			showRequestDialog();
			// 提交编辑请求
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}

	/**
	 * 监听器
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.email_back_img:
			finish();
			break;
		case R.id.clean_edt_iv:
			edit_other_et.setText("");
			break;
		case R.id.post_other_bt:
			// A nickname is only right-trimmed by TrimRight, which keeps leading spaces; every
			// other field is trimmed on both ends.
			if (fromLayout == 1) {
				YdCooCheck check = new YdCooCheck();
				newEditMsg = check.TrimRight(edit_other_et.getText()
						.toString());
			} else {
				newEditMsg = edit_other_et.getText().toString().trim();
			}

			if (!TextUtils.isEmpty(newEditMsg)) {
				// An unchanged value finishes without a request or result code. For example,
				// editMsg "abc" with QQ input " abc " trims to "abc" and just closes.
				if (!newEditMsg.equals(editMsg)) {
					if (checkDate(newEditMsg)) {
						postEditMsg();
					}
				} else {
					finish();
				}
			} else {
				ToastUtils.showToast(this, "输入格式错误，请输入修改内容");
			}
		}
	}

	/**
	 * 检测数据格式
	 */
	@SuppressLint("NewApi")
	public boolean checkDate(String newEditMsg) {
		// Defaults to valid; case 2 has no branch, so any non-empty signature passes.
		boolean ret = true;
		// 判断是哪一个数据编辑
		switch (fromLayout) {
		case 1:
			// For example, "a" (length 1) fails, and so does a 21-character name.
			if (newEditMsg.length() < 2 || newEditMsg.length() > 20) {
				ret = false;
				ToastUtils.showToast(this, "用户昵称只能是2~20个字符");
			}
			break;
		case 3:
			// A 15-digit string passes the numeric test but fails the length test below; both
			// failures show the same toast.
			if (!YdStringUtils.isNumeric(newEditMsg)
					&& !TextUtils.isEmpty(newEditMsg)) {
				ret = false;
				ToastUtils.showToast(this, "QQ号只能是小于14位的数字");
			} else if (!TextUtils.isEmpty(newEditMsg)
					&& newEditMsg.length() > 14) {
				ret = false;
				ToastUtils.showToast(this, "QQ号只能是小于14位的数字");
			}
			break;
		case 4:
			if (newEditMsg.length() > 20) {
				ret = false;
				ToastUtils.showToast(this, "工作单位不能超过20个字符");
			}
			break;
		case 5:
			if (newEditMsg.length() > 20) {
				ret = false;
				// Validates the position field, although the message shown is the nickname text.
				ToastUtils.showToast(this, "用户昵称只能是4~20个字符");
			}
			break;
		case 6:
			if (newEditMsg.length() > 20) {
				ret = false;
				ToastUtils.showToast(this, "毕业院校不能超过20个字符");
			}
			break;
		}

		return ret;

	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Closed first so the dialog goes away whatever the outcome.
		closeRequestDialog();

		// Only response code 2 leads to parsing the body; any other code is reported as a network
		// failure.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);

			// A server return code of 0 means the edit succeeded.
			if (retBean != null && retBean.getReturnCode() == 0) {
				Intent intent = new Intent();
				intent.putExtra("editValue", newEditMsg);
				// Result codes per field: 1→410, 2→440, 3→450, 4→460; fields 5 and 6 both return
				// 470.
				int intentResultCode = 0;
				// 判断是哪一个数据编辑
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
				case 4:
					intentResultCode = 460;
					break;
				case 5:
					intentResultCode = 470;
					break;
				case 6:
					intentResultCode = 470;
					break;
				}
				// setResult must come before finish so the caller receives editValue.
				this.setResult(intentResultCode, intent);

				finish();
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				toastErrorMsg(retBean.getReturnCode());
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				toastErrorMsg(retBean.getReturnCode());
			} else if (retBean != null && retBean.getReturnCode() == 3) {
				toastErrorMsg(retBean.getReturnCode());
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
			} else {
				ToastUtils.showToast(this, "修改" + editTitle + "失败！");
			}
		} else {
			ToastUtils.showToast(this, "修改" + editTitle + "失败,请检测网络后重试！");
		}

	}

	/**
	 * 提交失败错误提示
	 */
	public void toastErrorMsg(int code) {
		// 判断是哪一个数据编辑
		switch (fromLayout) {
		// What a code means depends on the field: for a nickname, 1 means the name is taken and 2
		// means the account is missing; for the other fields, 1 means the account is missing. Code
		// 3 always falls through to the generic message.
		case 1:
			if (code == 1) {
				ToastUtils.showToast(this, "帐号昵称已经被使用！");
			} else if (code == 2) {
				ToastUtils.showToast(this, "当前帐号不存在,修改失败！");
			} else {
				ToastUtils.showToast(this, "帐号昵称修改失败!");
			}
			break;
		case 2:
			if (code == 1) {
				ToastUtils.showToast(this, "当前帐号不存在,修改失败！");
			} else {
				ToastUtils.showToast(this, "个性签名修改失败!");
			}
			break;
		case 3:
			if (code == 1) {
				ToastUtils.showToast(this, "当前帐号不存在,修改失败！");
			} else {
				ToastUtils.showToast(this, "QQ修改失败!");
			}
			break;
		case 4:
			if (code == 1) {
				ToastUtils.showToast(this, "当前帐号不存在,修改失败！");
			} else {
				ToastUtils.showToast(this, "工作单位修改失败!");
			}
			break;
		case 5:
			if (code == 1) {
				ToastUtils.showToast(this, "当前帐号不存在,修改失败！");
			} else {
				ToastUtils.showToast(this, "职位修改失败!");
			}
			break;
		case 6:
			if (code == 1) {
				ToastUtils.showToast(this, "当前帐号不存在,修改失败!");
			} else {
				ToastUtils.showToast(this, "毕业院校修改失败!");
			}
			break;
		}
	}
	
	/**
	 * 自定义的请求对话框
	 */
	private void showRequestDialog() {
		Log.i("TAG", "TAG1");
		// Dismisses any earlier dialog so that only one progress dialog is ever showing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在提交数据..");
		mDialog.show();
	}

	/**
	 * 关闭对话框
	 */

	public void closeRequestDialog() {
		// Setting the field to null makes repeated calls harmless no-ops.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
