/*
 * Lets the user edit one text value (a signature) passed in through the launching Intent, capped
 * at a maximum length, and posts a changed value to the server. onCreate reads the extras and
 * initWidget binds views and listeners, after which the TextWatcher keeps the counter and clear
 * icon in step with the text. A submit click stores the trimmed text in newEditMsg and calls
 * postEditMsg, which shows mDialog and runs a NetWorkPostThread on NetWorks.limitedTaskExecutor.
 * transferPostResponse then closes mDialog and, on success, hands newEditMsg back to the caller
 * through setResult.
 */
package com.zenrevo.ydcoo.fragment;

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
import com.zenrevo.ydcoo.networks.parmars.PostEditMyInfoRequestParmars;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class EditSignatureActivity extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener {

	public ImageView email_back_img;

	public TextView edit_other_title;
	public EditText edit_other_et;
	public ImageView clean_edt_iv;
	TextView signature_count;
	public Button post_other_bt;
	/**
	 * Read from the "fromLayout" extra and passed to NetWorkPostThread as its first argument.
	 */
	int fromLayout;
	/**
	 * A missing or zero "maxSize" extra becomes 80 in onCreate, so the input limit is 80
	 * characters.
	 */
	int maxSize;
	String editTitle;
	String editMsg;
	/**
	 * Set on each submit click, then read by postEditMsg and by the success branch of
	 * transferPostResponse.
	 */
	String newEditMsg;
	int accountId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_edit_signature);
		Intent intent = getIntent();
		fromLayout = intent.getIntExtra("fromLayout", 0);
		editTitle = intent.getStringExtra("editTitle");
		editMsg = intent.getStringExtra("editMsg");
		accountId = intent.getIntExtra("accountId", 0);
		maxSize = intent.getIntExtra("maxSize", 0);
		if (maxSize == 0) {
			maxSize = 80;
		}
		initWidget(fromLayout);
		// Must run after initWidget, since edit_other_et is only assigned there; the LengthFilter
		// stops typing past maxSize.
		edit_other_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		edit_other_et.setHint(maxSize + "字以内");
		// The starting counter uses the untrimmed length, e.g. "hello" with the default limit
		// shows "5/80".
		signature_count.setText((editMsg == null ? 0 : editMsg.length()) + "/" + maxSize);
	}

	public void initWidget(int f) {
		email_back_img = (ImageView) findViewById(R.id.email_back_img);
		edit_other_title = (TextView) findViewById(R.id.edit_other_title);
		edit_other_et = (EditText) findViewById(R.id.share_message_et);
		clean_edt_iv = (ImageView) findViewById(R.id.clean_edt_iv);
		signature_count = (TextView) findViewById(R.id.signature_count);
		post_other_bt = (Button) findViewById(R.id.post_other_bt);

		edit_other_title.setText(editTitle);
		// Text is set before the TextWatcher is added, so this does not fire onTextChanged, and
		// onCreate sets the counter itself.
		if (editMsg != null)
			edit_other_et.setText(editMsg);

		// The clear icon starts hidden when there is no initial text, including the literal string
		// "null".
		if (editMsg == null || editMsg.equals("") || editMsg.equals("null"))
			clean_edt_iv.setVisibility(View.GONE);
		else
			clean_edt_iv.setVisibility(View.VISIBLE);

		// listener
		email_back_img.setOnClickListener(this);
		clean_edt_iv.setOnClickListener(this);
		// input listener
		edit_other_et.addTextChangedListener(filterTextWatcher);
		post_other_bt.setOnClickListener(this);

	}

	// updates the character counter and the clear button while typing
	private TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Counts the trimmed text, so "  ab " shows "2/80" with the default limit.
			String editEmailStr = edit_other_et.getText().toString().trim();
			signature_count.setText(editEmailStr.length() + "/" + maxSize);
			// Text that is empty after trimming resets the counter to zero and hides the clear
			// icon.
			if (editEmailStr == null || editEmailStr.equals("null")
					|| editEmailStr.equals("")) {
				signature_count.setText("0/" + maxSize);
				clean_edt_iv.setVisibility(View.GONE);
			} else {
				clean_edt_iv.setVisibility(View.VISIBLE);
			}
			Log.i("YAG", "YAG" + s + "start" + start + "before" + before
					+ "count" + count);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	public void postEditMsg() {
		// The handler receives this activity so that the server reply comes back through
		// transferPostResponse.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostEditMyInfoRequestParmars
				.postModifySignatureRequestParams(
						"ydcoo.item.modifysignature.post", accountId, newEditMsg);
		NetWorkPostThread netPostThread = new NetWorkPostThread(fromLayout,
				"ModifySignature", parmars, hander, this);
		// The progress dialog is shown only when the request is actually queued.
		if (parmars != null && netPostThread != null) {
			showRequestDialog();
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.email_back_img:
			finish();
			break;
		case R.id.clean_edt_iv:
			// Clearing fires the TextWatcher, which hides the clear icon and resets the counter.
			edit_other_et.setText("");
			break;
		case R.id.post_other_bt:
			newEditMsg = edit_other_et.getText().toString().trim();
			if (newEditMsg == null || newEditMsg.equals("null")) {
				ToastUtils.showToast(this, "请输入修改内容！");
			} else {
				// Unchanged text closes the screen without sending a request and without setting a
				// result.
				if (newEditMsg.equals(editMsg)) {
					finish();
				} else {
					// The check applies to the trimmed text; a longer value shows a toast instead
					// of posting.
					if (newEditMsg.length() <= maxSize)
						postEditMsg();
					else {
						ToastUtils.showToast(this, "最多只能输入" + maxSize + "个文字！");
					}
				}
			}
			break;
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The dialog is closed first, whatever the outcome.
		closeRequestDialog();
		// Only response code 2 has its body parsed; any other code is reported as a network
		// failure.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			// Return code 0 puts newEditMsg under "editValue" with result code 440 and finishes;
			// the toast still shows because it is posted with this activity as context.
			if (retBean != null && retBean.getReturnCode() == 0) {
				Intent intent = new Intent();
				intent.putExtra("editValue", newEditMsg);
				int intentResultCode = 440 ;
				setResult(intentResultCode, intent);
				finish();
				ToastUtils.showToast(this, "修改" + editTitle + "成功！");
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				ToastUtils.showToast(this, "当前帐号不存在修改" + editTitle + "失败！");
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				ToastUtils.showToast(this, "修改" + editTitle + "失败，请重试！");
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
			} else {
				ToastUtils.showToast(this, "修改" + editTitle + "失败！");
			}
		} else {
			ToastUtils.showToast(this, "修改" + editTitle + "失败，请检测网络后重试！");
		}

	}

	/**
	 * Shared by showRequestDialog and closeRequestDialog; null means no dialog is held.
	 */
	private Dialog mDialog = null;

	private void showRequestDialog() {
		Log.i("TAG", "TAG1");
		// Any dialog already open is dismissed first, so at most one is held at a time.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在提交数据..");
		//开启请求框
		mDialog.show();
	}

	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
}
