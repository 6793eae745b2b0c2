/*
 * Revokes a group activity. onCreate reads the account id and the groupId and activityId extras,
 * then initView picks a panel from the enterCount extra: one where a reason must be entered, or
 * one for an activity nobody has joined. Either delete button calls postActiveUpdate, which posts
 * ActiveRepeal with the current reason and shows a loading dialog. transferPostResponse toasts the
 * outcome; on success it returns result code 255 with a delete flag and finishes.
 */
package com.zenrevo.ydcoo.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostActiveMangerRequestParmars;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

public class ActivitiesDeleteActivity extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener {

	private LinearLayout have_count_ly, no_count_ly;
	private TextView count_tv;
	private EditText delete_reason_et;
	private Button activities_cancel_bt, activities_delete_bt,
			activities_deleteno_bt;
	private Dialog mDialog = null;
	private String reason;
	/**
	 * groupId and activityId fall back to 0 when the intent lacks them.
	 */
	private int accountId, groupId,activityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_activities_layout);
		accountId = GolobalPersionMsg.getAccountId(this);
		groupId = getIntent().getIntExtra("groupId", 0);
		activityId = getIntent().getIntExtra("activityId", 0);
		initView();
	}

	private void initView() {

		have_count_ly = (LinearLayout) findViewById(R.id.have_count_ly);
		no_count_ly = (LinearLayout) findViewById(R.id.no_count_ly);
		count_tv = (TextView) findViewById(R.id.count_tv);
		delete_reason_et = (EditText) findViewById(R.id.delete_reason_et);
		activities_cancel_bt = (Button) findViewById(R.id.activities_cancel_bt);
		activities_delete_bt = (Button) findViewById(R.id.activities_delete_bt);
		activities_deleteno_bt = (Button) findViewById(R.id.activities_deleteno_bt);

		// 如果有报名就弹出对话框填写理由
		if (getIntent().getIntExtra("enterCount", 0) == 1) {// 1:没人报名
			have_count_ly.setVisibility(View.GONE);
			no_count_ly.setVisibility(View.VISIBLE);
		} else {
			have_count_ly.setVisibility(View.VISIBLE);
			no_count_ly.setVisibility(View.GONE);
		}

		activities_cancel_bt.setOnClickListener(this);
		activities_delete_bt.setOnClickListener(this);
		activities_deleteno_bt.setOnClickListener(this);
		delete_reason_et.addTextChangedListener(filterTextWatcher);
	}

	private TextWatcher filterTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Shows the current length against 140, e.g. 12 characters give "12/140". The watcher
			// only displays the count.
			count_tv.setText(String.valueOf(delete_reason_et.getText().length())
					+ "/140");
		}

		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activities_delete_bt:
			reason = delete_reason_et.getText().toString().trim();
			// Trimming makes whitespace-only input count as empty, and the literal text "null" is
			// rejected too.
			if (reason == null || reason.equals("null")
					|| reason.equals("")) {
				ToastUtils.showToast(this, "您还没有填写撤销理由");
			} else {
				postActiveUpdate();
			}
			break;
		case R.id.activities_deleteno_bt:
			// The no-participant path sends an empty reason without any check.
			reason = "";
			postActiveUpdate();
			break;
		case R.id.activities_cancel_bt:
			finish();
			break;
		default:
			break;
		}
	}

	private void postActiveUpdate() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// reason is a field, so the value sent is whatever the clicked branch just stored.
		RequestParams parmars = PostActiveMangerRequestParmars
				.postActiveRepeal("ydcoo.item.activerepeal.post",
						accountId, groupId, activityId,reason);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				100, "ActiveRepeal",
				parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
		showRequestDialog("正在撤销活动...");
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

		// Only response code 2 means a reply was received; anything else is reported as a network
		// failure.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			if (retBean != null && retBean.getReturnCode() == 0) {
				ToastUtils.showToast(this, "活动撤销成功");
				Intent intent = new Intent(this, ActivitiesDetailsActivity.class);
				intent.putExtra("delete", true);
				// Result code 255 with delete set to true tells the calling screen the activity
				// was revoked; the intent is used only as result data.
				setResult(255, intent);
				finish();
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				ToastUtils.showToast(this, "当前帐号无权限撤销当前群活动");
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				ToastUtils.showToast(this, "群活动不存在，撤销失败");
			} else if (retBean != null && retBean.getReturnCode() == 3) {
				ToastUtils.showToast(this, "当前活动号召不存在，或当前帐号无权限撤销当前活动号召");
			} else if (retBean != null && retBean.getReturnCode() == 4) {
				ToastUtils.showToast(this, "活动撤销失败,请重试");
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");
			}
		} else {
			ToastUtils.showToast(this, "活动撤销失败,请检测网络后重试！");
		}
		// Runs on every path, after the toast and after finish on success.
		closeRequestDialog();
	}

	/**
	 * 显示加载中的loading
	 */
	private void showRequestDialog(String tisps) {
		// Replaces any dialog still showing, so that only one loading dialog is held.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		mDialog = DialogFactory.creatRequestDialog(this, tisps);
		mDialog.show();
	}

	/**
	 * 关闭loading
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
