/*
 * Reply editor for a comment. onCreate reads the target from the intent and prefills the
 * "@nickname " text. A send tap checks the text, then postReply URL-encodes it and queues the POST
 * on the shared executor while a blocking dialog is shown. transferPostResponse closes the dialog
 * and, if the server accepts the reply, sends the new ids back to the caller.
 */
package com.zenrevo.ydcoo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostShareReplyParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Writes a reply to a share or comment ("commentId", to the author "reAccountId"; "msgAt" is the
 * "@nickname " the text starts with) and posts it. On success it closes with the extras position
 * (passed through), replyDesc (the text as typed), commentId, replyId and score, read from the
 * server's "replyId|score" reply. Backing out returns no data.
 */
public class ReplayActivity extends Activity implements View.OnClickListener,
		NetWorksDateInterfaces {

	/**
	 * Tags the reply POST so that its answer can be told apart; the response handler does not
	 * check it.
	 */
	private static final int postReplyCode = 250;
	/**
	 * Limit on the trimmed text; both the counter and the send check use it.
	 */
	private static final int maxLength = 120;
	private EditText replay_et;
	private TextView count_tv;
	private View clean_edt_iv;
	private String msgAt, replyDesc;
	private int position, reAccountId, commentId;
	/**
	 * The "submitting" dialog; it is set just before the request is queued and cleared when the
	 * answer arrives.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay_layout);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		msgAt = intent.getStringExtra("msgAt");
		position = intent.getIntExtra("position", 0);
		reAccountId = intent.getIntExtra("reAccountId", 0);
		commentId = intent.getIntExtra("commentId", 0);

		((TextView) findViewById(R.id.static_title_tv)).setText("回复");
		Button send = (Button) findViewById(R.id.static_over_bt);
		send.setVisibility(View.VISIBLE);
		send.setText("发表");
		send.setOnClickListener(this);
		findViewById(R.id.static_back_img).setOnClickListener(this);
		// A reply is text only: no pictures, no emoji panel.
		findViewById(R.id.replay_image_ly).setVisibility(View.GONE);
		findViewById(R.id.expression_img).setVisibility(View.GONE);
		count_tv = (TextView) findViewById(R.id.count_tv);
		clean_edt_iv = findViewById(R.id.clean_edt_iv);
		clean_edt_iv.setOnClickListener(this);
		replay_et = (EditText) findViewById(R.id.replay_et);
		replay_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts the trimmed text, so "@Tom " with nothing after it shows "4/120" and
				// leading or trailing spaces never count.
				int length = s.toString().trim().length();
				count_tv.setText(length + "/" + maxLength);
				clean_edt_iv.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Setting the prefix fires the watcher, so the counter and clear button are right from the
		// start; the cursor is then put after the prefix.
		replay_et.setText(msgAt);
		replay_et.setSelection(replay_et.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.clean_edt_iv:
			replay_et.setText("");
			break;
		case R.id.static_over_bt:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			String desc = replay_et.getText().toString().trim();
			// Text that is only the "@nickname" prefix counts as empty, so a reply must add
			// something of its own.
			if (desc.length() == 0 || desc.equals(msgAt.trim())) {
				ToastUtils.showToast(this, "回复内容不能为空！");
			} else if (desc.length() > maxLength) {
				ToastUtils.showToast(this, "回复内容不能超过" + maxLength + "个字符！");
			} else {
				postReply(desc);
			}
			break;
		}
	}

	/**
	 * Sends the text URL-encoded, as comments are sent; the reply lists decode it for display.
	 */
	private void postReply(String desc) {
		// Keeps the plain text for the result intent, since the encoded form is what gets sent.
		replyDesc = desc;
		String encoded = desc;
		// If UTF-8 were not available, the raw text would be sent unencoded.
		try {
			encoded = URLEncoder.encode(desc, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams parmars = PostShareReplyParmars.postCommentReplyRequestParams(
				"ydcoo.item.comment.reply.post", GolobalPersionMsg.getAccountId(this),
				reAccountId, commentId, encoded);
		NetWorkPostThread netPostThread = new NetWorkPostThread(postReplyCode, "CommentReply",
				parmars, new NetWorkThreadHandler(this), this);
		// The dialog is shown before the thread is queued, so the answer can always find and
		// dismiss it.
		mDialog = DialogFactory.creatRequestDialog(this, "正在提交回复...");
		mDialog.show();
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response,
			int type, int postion, int flag) {
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response,
			int type, int postion, int flag) {
		// The dialog is closed on every outcome, even a failed network call.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		// Any code other than 2 is treated as a network failure, and the screen stays open so the
		// user can send again.
		if (dateResponseCode != 2) {
			ToastUtils.showToast(this, "失败，请检测网络后重试！");
			return;
		}
		NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
		// Return code 0 is success, 9 means the login has expired, and anything else is a plain
		// failure; on every failure the typed text is kept.
		if (retBean.getReturnCode() == 0) {
			ToastUtils.showToast(this, "回复成功！");
			// The pipe is escaped because split takes a regex. "57|3" gives replyId 57 and score
			// 3, while "57" alone gives score 0.
			String[] values = retBean.getReturnValue().split("\\|");
			Intent data = new Intent();
			data.putExtra("position", position);
			data.putExtra("replyDesc", replyDesc);
			data.putExtra("commentId", commentId);
			data.putExtra("replyId", toInt(values[0]));
			data.putExtra("score", values.length > 1 ? toInt(values[1]) : 0);
			setResult(RESULT_OK, data);
			finish();
		} else if (retBean.getReturnCode() == 9) {
			ToastUtils.showToast(this, "您的登录已失效，请退出重新登录后重试！");
		} else {
			ToastUtils.showToast(this, "回复失败，请重试！");
		}
	}

	/**
	 * Turns a text value into a number, using 0 for anything YdStringUtils does not call numeric,
	 * such as an empty part of the reply.
	 */
	private static int toInt(String value) {
		return YdStringUtils.isNumeric(value) ? Integer.parseInt(value) : 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
}
