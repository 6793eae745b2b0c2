/*
 * Shows the signed-in account's message conversations as a list with pull-to-refresh and load-more
 * paging. onCreateView binds the views, requests page 1 through getMyMsgList and starts the
 * loading animation. Each server reply comes back through transferGetResponse, carrying request
 * code 100 (replace the list) or 200 (append a page). The fields page, myMsgList, isNoMore and
 * msgAdapter are shared by the request, response and click paths. Tapping a row opens
 * ChactActivity for result 126, and onActivityResult then moves that conversation to the top or
 * reloads page 1.
 */
package com.zenrevo.ydcoo.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.FriendMsgAdapter;
import com.zenrevo.ydcoo.bean.MsgListInfo;
import com.zenrevo.ydcoo.db.ChactLogManager;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.FriendJson2List;
import com.zenrevo.ydcoo.networks.parmars.MsgRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

// 消息列表页
public class FriendMessageFragment extends Fragment implements NetWorksDateInterfaces, View.OnClickListener,
		com.zenrevo.ydcoo.listview.PullableListView.OnLoadListener, com.zenrevo.ydcoo.listview.PullToRefreshLayout.OnRefreshListener {

	/**
	 * Set from getActivity in onCreateView and used for network requests, database reads, intents
	 * and toasts.
	 */
	private Context context;
	View view;

	PullableListView msg_listview;

	public FriendMsgAdapter msgAdapter;

	/**
	 * Passed to NetWorkGetThread and returned as dateRequestCode, so transferGetResponse can tell
	 * a first-page load (replace) from a load-more (append).
	 */
	private final int getMsgListCode = 100;
	private final int getMoreMsgCode = 200;

	/**
	 * Page number sent with each request. onLoad increments it before asking, empty or failed
	 * load-more replies decrement it again, and refresh and retry reset it to 1.
	 */
	public int page = 1;
	/**
	 * Page size. A reply shorter than this ends paging: with 20 asked and 13 returned, isNoMore
	 * becomes true.
	 */
	int count = 20;

	/**
	 * Null until the first page arrives. Each first-page reply replaces it, and each load-more
	 * reply appends to it.
	 */
	List<MsgListInfo> myMsgList;

	private boolean isNoMore;
	TextView message_count_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_message_pullanddown, container, false);
		context = getActivity();

		// Widgets are bound before the request is sent because the response path touches
		// msg_listview, refresh_view and the loading views.
		initWidget();
		getMyMsgList(getMsgListCode);

		// The loading panel stays up until getDateSecuss or getDateFailed stops the animation.
		initStartLoading();

		return view;
	}

	public void initWidget() {
		initLoadingWidget();
		msg_listview = (PullableListView) view.findViewById(R.id.msg_listview);
		refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		msg_listview.setOnLoadListener(this);
		msg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 点击查看消息详情
				MsgListInfo info = myMsgList.get(arg2);
				// The clicked index goes to ChactActivity as "position" and comes back in its
				// result, where it indexes myMsgList again.
				Intent intent = new Intent();
				intent.setClass(context, ChactActivity.class);
				intent.putExtra("accountId", info.getAccount_Id());
				intent.putExtra("position", arg2);
				intent.putExtra("isActivityIn", true);
				intent.putExtra("newMsgSum", info.getNewMsgSum());
				// A remark name, when set, is shown as the chat title in place of the nickname.
				if (TextUtils.isEmpty(info.getRemarkName())) {
					intent.putExtra("nickName", info.getNickName());
				} else {
					intent.putExtra("nickName", info.getRemarkName());
				}
				startActivityForResult(intent, 126);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 会话页获取消息，修改数据
		if (requestCode == 126 && data != null) {
			// Both extras default to 0 when absent, so a result without "position" acts on the
			// first row.
			int isGetMsg = data.getIntExtra("isGetMsg", 0);
			int position = data.getIntExtra("position", 0);
			if (position >= 0) {
				if (isGetMsg == 1) {
					// Updates this row's unread count to -1 before the row is moved.
					myMsgList.get(position).setNewMsgSum(-1);

					MsgListInfo info = myMsgList.get(position);
					// Reads one entry from the local chat log for this account and copies its
					// message text onto the row, so the preview shows the latest message.
					List<MsgListInfo> msgListInfos = ChactLogManager.searchChactLog(context, info.getAccount_Id(), 1, 1, 0, 1);
					if (msgListInfos.size() > 0) {
						info.setMsgInfo(msgListInfos.get(0).getMsgInfo());
					}
					// Moves the row to the front. For example, position 3 is removed and inserted
					// at 0, and rows 0 to 2 shift down by one.
					myMsgList.remove(position);
					myMsgList.add(0, info);
				}
				if (msgAdapter != null) {
					msgAdapter.notifyDataSetChanged();
				}
			} else {
				// A negative position discards local state and fetches the first page from the
				// server again.
				page = 1;
				getMyMsgList(getMsgListCode);
			}

		}
	}

	/**
	 * Builds the "ydcoo.items.mymsglist.get" request from the current account, page and count,
	 * then runs it on the shared executor. Callers must set page before calling.
	 */
	public void getMyMsgList(int code) {
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = MsgRequestParmars.getMyMsgRequestParams("ydcoo.items.mymsglist.get", crtAccountId, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	TextView load_fail_tv;
	AnimationDrawable frameAnimation;
	LinearLayout load_fail_ly;
	LinearLayout list_layout;

	/**
	 * Must run before initStartLoading, which uses these views.
	 */
	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
	}

	/**
	 * Hides the list and starts the frame animation. The cast requires the image's current
	 * background to be an AnimationDrawable.
	 */
	public void initStartLoading() {
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * Keeps the panel visible, shows the retry text and replaces the animation with the error
	 * image.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * An empty or null list leaves the panel up with the no-data image. A non-empty list hides the
	 * panel and shows the list. Both cases hide retry and stop the animation.
	 */
	public void getDateSecuss() {
		if (myMsgList == null || myMsgList.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			list_layout.setVisibility(View.GONE);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			list_layout.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		// The background was swapped for the error or no-data image, so the waiting drawable is
		// restored and frameAnimation is fetched again before starting.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getMyMsgList(getMsgListCode);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.load_fail_tv:
			// 重新联网
			page = 1;
			if (myMsgList != null) {
				myMsgList.clear();
			}
			clickRegetDate();
			break;

		default:
			break;
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {
		// Code 2 means data came back, 1 means the call succeeded with no data, and anything else
		// is treated as a network failure.
		if (dateResponseCode == 2) {
			// 连接成功
			if (dateRequestCode == getMsgListCode) {
				// 消息列表

				myMsgList = FriendJson2List.getMyMsgList(context, response);
				// A new adapter is built for each first-page reply, so the list and adapter always
				// refer to the same instance.
				msgAdapter = new FriendMsgAdapter(myMsgList, context);
				msg_listview.setAdapter(msgAdapter);

				if (myMsgList == null || myMsgList.size() == 0) {
					isNoMore = true;
				}

				// This check overrides the one above for a non-null list: 20 rows gives false, 7
				// rows gives true. A null list keeps the true set above.
				if (myMsgList != null && myMsgList.size() < count) {
					isNoMore = true;
				} else {
					isNoMore = false;
				}
			} else if (dateRequestCode == getMoreMsgCode) {

				List<MsgListInfo> moreMsgList = FriendJson2List.getMyMsgList(context, response);

				if (moreMsgList != null && moreMsgList.size() > 0) {

					// Appending relies on myMsgList and msgAdapter having been set by an earlier
					// first-page reply.
					myMsgList.addAll(moreMsgList);
					msgAdapter.notifyDataSetChanged();

					// A short page ends paging: 5 rows returned out of 20 sets isNoMore to true.
					if (moreMsgList != null && moreMsgList.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
			}
			// Updates the loading panel after both first-page and load-more replies.
			getDateSecuss();
		} else if (dateResponseCode == 1) {
			// 连接成功，但无数据返回
			if (dateRequestCode == getMsgListCode) {
				getDateSecuss();
			} else {
				// Undoes onLoad's increment so the next pull asks for the same page again.
				page--;
			}
			isNoMore = true;

		} else {
			if (dateRequestCode == getMsgListCode) {
				// 连接失败
				getDateFailed();
			} else if (dateRequestCode == getMoreMsgCode) {
				// Same rollback on failure, so a retried load-more does not skip a page.
				page--;
			}
			msg_listview.finishLoading();
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// Final step by request type: load-more updates the list's isMore flag and ends the footer
		// loading, while a first-page load ends the pull-to-refresh gesture.
		if (dateRequestCode == getMoreMsgCode) {
			msg_listview.isMore = isNoMore;
			msg_listview.finishLoading();
		} else if (dateRequestCode == getMsgListCode) {
			refresh_view.refreshFinish(0);
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {

	}

	PullToRefreshLayout refresh_view;

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 刷新列表
		isNoMore = false;
		page = 1;
		getMyMsgList(getMsgListCode);
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// 加载更多
		page++;
		getMyMsgList(getMoreMsgCode);
	}

}
