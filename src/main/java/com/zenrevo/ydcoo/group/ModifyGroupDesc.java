/*
 * Lets the user edit a group's description, at most 500 characters, and post it. The group id and
 * current text arrive as intent extras, the editor is pre-filled and a counter tracks the trimmed
 * length as the user types. Submitting unchanged text just closes the screen; changed text is
 * posted with a waiting dialog. A return code of 0 hands the new text back with result code 110
 * and finishes; other codes only show a toast.
 */
package com.zenrevo.ydcoo.group;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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

public class ModifyGroupDesc extends DefaultActivity implements NetWorksDateInterfaces, View.OnClickListener {
	public ImageView email_back_img;
	public TextView edit_other_title;
	public EditText edit_other_et;
	public ImageView clean_edt_iv;
	TextView signature_count;
	public Button post_other_bt;
	String editMsg;	String newEditMsg;
	int groupId;
	/**
	 * Passed to the post thread; transferPostResponse does not check it, as this screen sends one
	 * kind of request.
	 */
	private final int postModefyDesc = 100;

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_edit_signature);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent.
		groupId = intent.getIntExtra("groupId", 0);
		editMsg = intent.getStringExtra("editMsg");
		initWidget();
		// The length filter caps typing at 500, so the counter's maximum holds; the length check
		// on submit is a second guard.
		edit_other_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
		// Set here because the text watcher is added after the editor is pre-filled and so does
		// not fire for it; e.g. a 12-character text shows 12/500.
		signature_count.setText(new StringBuilder(String.valueOf(editMsg.length())).append("/").append(500).toString());
	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate.
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	public void initWidget() {
		email_back_img = (ImageView) findViewById(R.id.email_back_img);
		edit_other_title = (TextView) findViewById(R.id.edit_other_title);
		edit_other_et = (EditText) findViewById(R.id.share_message_et);
		clean_edt_iv = (ImageView) findViewById(R.id.clean_edt_iv);
		 signature_count = (TextView) findViewById(R.id.signature_count);
		post_other_bt = (Button) findViewById(R.id.post_other_bt);
		edit_other_title.setText("修改群介绍");
		edit_other_et.setHint("最多500个字符");
		if (editMsg != null) {
			edit_other_et.setText(editMsg);
		}
		// The clear icon is hidden for absent, empty or literal "null" text.
		if (editMsg == null || editMsg.equals("") || editMsg.equals("null")) {
			clean_edt_iv.setVisibility(View.GONE);
		} else {
			clean_edt_iv.setVisibility(View.VISIBLE);
		}
		email_back_img.setOnClickListener(this);
		clean_edt_iv.setOnClickListener(this);
		edit_other_et.addTextChangedListener(filterTextWatcher);
		post_other_bt.setOnClickListener(this);
	}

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
			// The trimmed text is compared with the original; an empty trimmed text passes the
			// null checks and is posted if it differs.
			newEditMsg = edit_other_et.getText().toString().trim();
			if (newEditMsg != null && !newEditMsg.equals("null")) {
				if (!editMsg.equals(newEditMsg)) {
					if(newEditMsg.length() <= 500){
					postEditMsg();
					}else{
						ToastUtils.showToast(this, "最多只能输入500个字符！");
					}
				}else{
					finish();
				}
			} else {
				ToastUtils.showToast(this, "请输入修改内容！");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {
		// The waiting dialog is closed before any outcome is handled.
		closeRequestDialog();
			if (dateResponseCode == 2) {
				NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
				// Each return code gets its own toast; only 0 is treated as success.
				if (retBean != null && retBean.getReturnCode() == 0) { //  修改成功
					Intent intent  = new Intent();
					intent.putExtra("editValue", newEditMsg);
					// Result code 110 with extra "editValue" carries the new text back to the
					// caller.
					setResult(110, intent);
					finish();
					ToastUtils.showToast(this, "修改群介绍成功！");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(this, "当前帐号不存在修改群介绍失败！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(this, "修改群介绍失败，请重试！");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
				} else {
					ToastUtils.showToast(this, "修改群介绍失败！");
				}
			} else {
				ToastUtils.showToast(this, "修改群介绍失败,请检测网络后重试！");
			}
	}

	public void postEditMsg() {
		// Builds the post request for this group and text; the dialog is shown and the thread
		// queued only when both objects exist.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostModifyGroupMsgRequestParmars.postModifyGroupDescRequestParams("ydcoo.item.groupdesc.modify.post",
				groupId, newEditMsg);
		NetWorkPostThread netPostThread = new NetWorkPostThread(postModefyDesc, "ModifyGroupDesc", parmars, hander, this);
		if (parmars != null && netPostThread != null) {
			showRequestDialog();
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}

	/** 计数 */
	private TextWatcher filterTextWatcher = new TextWatcher() {
		// The counter uses the trimmed text, so surrounding spaces are not counted, e.g. "  ab "
		// shows 2/500; empty text shows 0/500 and hides the clear icon.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String editEmailStr = edit_other_et.getText().toString().trim();
			signature_count.setText(new StringBuilder(String.valueOf(editEmailStr.length())).append("/").append(500).toString());
			if (editEmailStr == null || editEmailStr.equals("null") || editEmailStr.equals("")) {
				signature_count.setText("0/500");
				clean_edt_iv.setVisibility(View.GONE);
			} else {
				clean_edt_iv.setVisibility(View.VISIBLE);
				int editStringNumber = editEmailStr.length();
			}
			Log.i("YAG", "YAG" + s + "start" + start + "before" + before + "count" + count);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * At most one waiting dialog is held; showing a new one dismisses the old.
	 */
	private Dialog mDialog = null;
	/** 等待框 */
	private void showRequestDialog() {
		Log.i("TAG", "TAG1");
		// Any dialog left open is dismissed before a new one is made, so repeated submits do not
		// stack dialogs.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		mDialog = DialogFactory.creatRequestDialog(ModifyGroupDesc.this, "正在提交修改..");
		mDialog.show();
	}

	public void closeRequestDialog() {

		// Null-safe and clears the field, so a second call does nothing.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
