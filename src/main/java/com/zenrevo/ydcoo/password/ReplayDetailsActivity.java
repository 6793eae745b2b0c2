/*
 * Shows one shared comment and its replies in a list, built from two chained network requests.
 * onCreate reads the comment id and list position from the intent, shows the loading animation and
 * sends request 123 for the comment. transferGetResponse handles both responses and, when the
 * comment reports replies, sends request 124 before building the ShareCommentAdapter. The
 * shareComment list and repAdapter are shared between that callback and onActivityResult, which
 * appends a locally built reply to the first comment for request code 250. startRequest hands the
 * stored position back as the result code and closes the screen.
 */
package com.zenrevo.ydcoo.password;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.StartIntentInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.json2list.HomeJsonDate2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetReplayRequestParams;
import com.zenrevo.ydcoo.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class ReplayDetailsActivity extends DefaultActivity implements
		StartIntentInterfaces {

	private TextView static_title_tv;
	private ImageView static_back_img;
	private PullableListView remind_listview;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	LinearLayout load_fail_ly;
	TextView load_fail_tv;
	/**
	 * Starts empty and is replaced by the parsed list on response 123; element 0 is the comment
	 * whose replies are shown and extended.
	 */
	List<ShareInfo> shareComment = new ArrayList<ShareInfo>();
	AnimationDrawable frameAnimation;
	/**
	 * From the CommentId extra, 0 when absent; sent with both requests.
	 */
	int commentId;
	/**
	 * From the position extra, -1 when absent; returned as the result code by startRequest.
	 */
	int position;
	/**
	 * Null until a response builds it; onActivityResult checks this to choose between notifying
	 * and creating the adapter for the first time.
	 */
	BaseAdapter repAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay_detail_layout);
		AppManager.getAppManager().addActivity(this);
		commentId = getIntent().getIntExtra("CommentId", 0);
		position = getIntent().getIntExtra("position", -1);
		// initView must run first because initData and initStartLoading use the views it finds;
		// the request goes out last, after the loading state is on screen.
		initView();
		initData();
		initStartLoading();
		getShareDetail();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		remind_listview = (PullableListView) findViewById(R.id.home_frament_list);
	}

	private void initData() {

		static_title_tv.setText("详情");
		static_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		remind_listview.setDivider(null);
		remind_listview.canpullDown(false);
	}

	/**
	 * 获取分享详情
	 */
	private void getShareDetail() {
		int accountId = GolobalPersionMsg.getAccountId(this);
		// Carries the account id and commentId; request code 123 is what transferGetResponse
		// branches on.
		RequestParams parmars = GetReplayRequestParams
				.getShareDetailRequestParams(accountId, commentId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(123, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 获取回复信息
	 */
	public void getCommentReply() {
		// Sent from the 123 branch when the comment has replies; its response is tagged 124 and
		// attaches the replies to comment 0.
		RequestParams parmars = GetActiveRequestParmars
				.getActiveShareReplyRequestParams(
						"ydcoo.items.sharereply.get",
						GolobalPersionMsg.getAccountId(this), commentId, 1,
						10000);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(124, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 首次进入加载
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);

		load_fail_ly.setVisibility(LinearLayout.VISIBLE);
		// The cast requires the layout to give loading_msg_prg an AnimationDrawable background.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();

		load_fail_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clickRegetDate();
			}
		});
		remind_listview.setVisibility(View.GONE);
		frameAnimation.start();
	}

	/**
	 * 请求失败UI
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(LinearLayout.VISIBLE);
		load_fail_tv.setVisibility(TextView.VISIBLE);
		loading_msg_tv.setVisibility(TextView.GONE);
		frameAnimation.stop();
		// The error image replaces the animated background, so clickRegetDate has to load the
		// waiting drawable again before animating.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 请求成功UI
	 */
	public void getDateSecuss() {
		load_fail_ly.setVisibility(LinearLayout.GONE);
		load_fail_tv.setVisibility(TextView.GONE);
		// The list stays hidden from initStartLoading until this runs.
		remind_listview.setVisibility(View.VISIBLE);
		frameAnimation.stop();
	}

	/**
	 * 重新获取数据
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// setBackgroundResource installs a new drawable, so frameAnimation is read again before
		// start().
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		// Retries only the comment request; the reply request follows from its response as on
		// first load.
		getShareDetail();
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Code 2 is parsed as data, code 1 reveals the list without changing its adapter, and any
		// other code shows the failure view.
		if (dateResponseCode == 2) {
			if (dateRequestCode == 123) {

				shareComment = HomeJsonDate2List.getAccountShareCommentList(
						ReplayDetailsActivity.this, response);
				// Example: getReplyTimes() of 3 sends request 124 and keeps the loading view up; 0
				// builds the adapter from the comment alone and reveals the list.
				if (shareComment.get(0).getReplyTimes() > 0) {
					getCommentReply();
				} else {
					repAdapter = new ShareCommentAdapter(
							ReplayDetailsActivity.this,
							ReplayDetailsActivity.this, shareComment);
					remind_listview.setAdapter(repAdapter);
					getDateSecuss();
				}
			} else if (dateRequestCode == 124) {
				List<ReplayInfo> replyInfoList = ActiveJson2List
						.getActiveShareReplyMember(ReplayDetailsActivity.this,
								response);
				if (shareComment != null) {
					// The replies go onto comment 0 and the adapter is rebuilt; getDateSecuss runs
					// either way so the loading view is cleared.
					shareComment.get(0).setReplyInfo(replyInfoList);
					repAdapter = new ShareCommentAdapter(
							ReplayDetailsActivity.this,
							ReplayDetailsActivity.this, shareComment);
					remind_listview.setAdapter(repAdapter);
				}
				getDateSecuss();
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == 123) {
				getDateSecuss();
			} else if (dateRequestCode == 124) {
				getDateSecuss();
			}
		} else {
			getDateFailed();
		}
		// Runs after every response, whatever its code.
		remind_listview.noFooter();
	}

	/**
	 * 打开回复activity
	 */
	@Override
	public void startActivityIntent(Intent intent, int requestCode) {

		// Results of activities launched here return to onActivityResult, which acts on request
		// code 250.
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 返回结果并关闭页面
	 */
	@Override
	public void startRequest(int requestCode) {
		Intent intent = new Intent();
		// The result code is the position from the starting intent, with an empty intent, so the
		// caller gets back the row it passed (-1 if none).
		setResult(position, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 250:
			if (data != null) {
				// The reply is built from the returned extras plus the current user's account id
				// and nickname, then shown without another request.
				String replyDesc = data.getStringExtra("replyDesc");
				int commentId = data.getIntExtra("commentId", 0);
				int replyId = data.getIntExtra("replyId", 0);
				ReplayInfo rep = new ReplayInfo();
				rep.setAccountId(GolobalPersionMsg
						.getAccountId(ReplayDetailsActivity.this));
				rep.setCommentId(commentId);
				rep.setReplyId(replyId);
				rep.setNickName(GolobalPersionMsg
						.getNickName(ReplayDetailsActivity.this));
				rep.setReplyDesc(replyDesc, this);
				if (rep != null) {
					shareComment.get(0).getReplyInfo().add(rep);
				}

				// When an adapter exists, the shared list was changed in place and notifying is
				// enough; otherwise one is created over shareComment.
				if (repAdapter != null) {
					repAdapter.notifyDataSetChanged();
				} else {
					repAdapter = new ShareCommentAdapter(
							ReplayDetailsActivity.this,
							ReplayDetailsActivity.this, shareComment);
					remind_listview.setAdapter(repAdapter);
				}
			}
			break;

		}
	}
}
