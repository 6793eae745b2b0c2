/*
 * Screen for revoking an activity: it reads the account, group and activity ids, takes a reason,
 * and posts the revoke request. The host ActivitiesMangerActivity must already hold activeHeadInfo
 * when the view is created. The request goes out on NetWorks.limitedTaskExecutor behind a progress
 * dialog, and the result comes back through transferPostResponse. A success returns a result to
 * the host and finishes it; every other outcome shows a toast and leaves the screen open for
 * another try.
 */
package com.zenrevo.ydcoo.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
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

/*
 * 删除活动
 */
public class ActivitiesDeleteFragment extends Fragment implements
		NetWorksDateInterfaces, View.OnClickListener {

	private View view;
	private Context context;

	private LinearLayout have_count_ly;
	private LinearLayout no_count_ly;
	private TextView count_tv;
	private EditText delete_reason_et;
	private Button activities_cancel_bt, activities_delete_bt,
			activities_deleteno_bt;

	private String reason;
	private int accountId;
	private int groupId;
	private int activityId;
	ActiveDetailHeadInfo activeHeadInfo;

	/**
	 * Shows the live reason length against 140, read from the whole field rather than the changed
	 * span, so typing 12 characters shows "12/140".
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			count_tv.setText(delete_reason_et.getText().length() + "/140");
		}

		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * The cast to ActivitiesMangerActivity throws ClassCastException under any other host, and its
	 * activeHeadInfo must be non-null before this runs, or reading the ids throws.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.delete_activities_layout, container, false);
		context = getActivity();
		accountId = GolobalPersionMsg.getAccountId(context);
		activeHeadInfo = ((ActivitiesMangerActivity) context).activeHeadInfo;
		groupId = activeHeadInfo.getGroupId();
		activityId = activeHeadInfo.getActiveId();
		initView();
		return view;
	}

	private void initView() {
		have_count_ly = (LinearLayout) view.findViewById(R.id.have_count_ly);
		no_count_ly = (LinearLayout) view.findViewById(R.id.no_count_ly);
		count_tv = (TextView) view.findViewById(R.id.count_tv);
		delete_reason_et = (EditText) view
				.findViewById(R.id.delete_reason_et);
		activities_cancel_bt = (Button) view
				.findViewById(R.id.activities_cancel_bt);
		activities_delete_bt = (Button) view
				.findViewById(R.id.activities_delete_bt);
		activities_deleteno_bt = (Button) view
				.findViewById(R.id.activities_deleteno_bt);
		// An enterCount of 1 shows no_count_ly. Any other value shows have_count_ly, including 0
		// when the extra is absent.
		int enterCount = getActivity().getIntent().getIntExtra("enterCount", 0);
		if(enterCount==1){
			have_count_ly.setVisibility(View.GONE);
			no_count_ly.setVisibility(View.VISIBLE);
		}else{
			have_count_ly.setVisibility(View.VISIBLE);
			no_count_ly.setVisibility(View.GONE);
		}
		
		activities_cancel_bt.setOnClickListener(this);
		activities_delete_bt.setOnClickListener(this);
		activities_deleteno_bt.setOnClickListener(this);
		delete_reason_et.addTextChangedListener(filterTextWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activities_delete_bt:
			// Trimming first means a reason of only spaces counts as empty. The literal text
			// "null" is also refused.
			reason = delete_reason_et.getText().toString().trim();
			if(reason==null||reason.equals("null")||reason.equals("")){
				ToastUtils.showToast(context, "您还没有填写撤销理由");
				// This break returns without sending, so no request or dialog starts until a
				// reason is given.
				break;
			}
			postActiveUpdate();
			break;
		case R.id.activities_cancel_bt:
			getActivity().finish();
			break;
		case R.id.activities_deleteno_bt:
			// This button sends an empty reason, with none of the checks the delete button
			// applies.
			reason = "";
			postActiveUpdate();
			break;
		default:
			break;
		}

	}

	/**
	 * 活动撤销
	 */
	private void postActiveUpdate() {
		// The handler wraps this fragment, so the network result is delivered back to
		// transferPostResponse.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostActiveMangerRequestParmars
				.postActiveRepeal("ydcoo.item.activerepeal.post", accountId,
						groupId, activityId, reason);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				100, "ActiveRepeal", parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
		// The dialog opens right after the task is queued and is closed only at the end of
		// transferPostResponse.
		showRequestDialog("正在撤销活动...");
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Only a response code of 2 is parsed as a server reply. Any other code is shown as a
		// network failure.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(getActivity(), response);
			// Return code 0 is success: the host gets result 255 with delete true and update and
			// instead false, then finishes.
			if (retBean != null && retBean.getReturnCode() == 0) {
				ToastUtils.showToast(context, "活动撤销成功");
				Intent intent = new Intent(context, ActivitiesDetailsActivity.class);
				intent.putExtra("delete", true);
				intent.putExtra("update", false);
				intent.putExtra("instead", false);
				getActivity().setResult(255, intent);
				getActivity().finish();
			} else if (retBean != null
					&& retBean.getReturnCode() == 1) {
				ToastUtils.showToast(context, "当前帐号无权限撤销当前群活动");
			} else if (retBean != null
					&& retBean.getReturnCode() == 2) {
				ToastUtils.showToast(context, "群活动不存在，撤销失败");
			} else if (retBean != null
					&& retBean.getReturnCode() == 3) {
				ToastUtils.showToast(context, "当前活动号召不存在，或当前帐号无权限撤销当前活动号召");
			} else if (retBean != null
					&& retBean.getReturnCode() == 4) {
				ToastUtils.showToast(context, "活动撤销失败,请重试");
			} else if (retBean != null
					&& retBean.getReturnCode() == 5) {
				ToastUtils.showToast(context, "当前群活动已结算,不能撤销");
			}else if (retBean != null
					&& retBean.getReturnCode() == 6) {
				ToastUtils.showToast(context, "当前群活动已存在收款记录,不能撤销。请回退已收款项再撤销");
			}
			else if (retBean != null
					&& retBean.getReturnCode() == 9) {
				// A null bean or an unlisted return code shows no toast; the dialog still closes
				// below.
				ToastUtils.showToast(context, "您的登录已失效，请退出帐号后重新登录后重试");
			}
		}else{
			ToastUtils.showToast(context, "活动撤销失败,请检测网络后重试！");
		}
		// This runs on every path, so the progress dialog never outlives a response.
		closeRequestDialog();
	}

	/**
	 * Holds at most one progress dialog; null means none is showing.
	 */
	private Dialog mDialog = null;

	private void showRequestDialog(String tisps) {
		// Dismisses any earlier dialog first, so a repeat request never leaves an untracked dialog
		// on screen.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(context, tisps);
		mDialog.show();
	}

	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

}
