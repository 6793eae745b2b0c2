/*
 * Shows a paged list of reply reminders for the current account and opens a reply's detail screen
 * when a row is tapped. The first page is requested under code 123 and further pages under 124
 * when the list calls onLoad. transferGetResponse routes each response by that code and shares
 * page, isNoMore, remindInfos and the adapter with onLoad. A first-page response of code 2 or 1
 * also stores the current time under the account id in shared preferences. Leaving by the back
 * arrow or the back key sets result code 555.
 */
package com.zenrevo.ydcoo.password;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.ReplayRemindInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.HomeJsonDate2List;
import com.zenrevo.ydcoo.networks.parmars.GetReplayRequestParams;
import com.zenrevo.ydcoo.utils.AppManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReplayListActivity extends DefaultActivity implements
		NetWorksDateInterfaces, PullableListView.OnLoadListener {
	private TextView static_title_tv;
	private ImageView static_back_img;
	private PullableListView remind_listview;
	private ReplayRemindAdapter adapter;
	private List<ReplayRemindInfo> remindInfos;
	int accountId;
	/**
	 * onLoad increments this before a more-request, and a failed or code-1 more-request takes it
	 * back.
	 */
	int page = 1;
	/**
	 * Page size; a page shorter than this marks the end. Example: 20 asked, 7 returned, so
	 * isNoMore becomes true.
	 */
	int count = 20;
	/**
	 * Sent unchanged with every list request; nothing in this class assigns it.
	 */
	String date = "";

	/**
	 * Only ever set to true here; after each more-response it is copied into the list's isMore
	 * field.
	 */
	private boolean isNoMore = false;

	/**
	 * Request codes passed to getList; transferGetResponse branches on them to replace or append
	 * the list.
	 */
	private final int getMoreRemindCode = 124;
	private final int getRemindCode = 123;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.space_remind_layout);
		AppManager.getAppManager().addActivity(this);
		initView();
		initData();
		initStartLoading();
		getList(getRemindCode);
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
		remind_listview = (PullableListView) findViewById(R.id.remind_listview);
	}

	private void initData() {

		static_title_tv.setText("提醒");
		static_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same 555 result is set by the back key in onKeyDown, so the caller sees one
				// code for both exits.
				setResult(555);
				finish();
			}
		});
		remind_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ReplayListActivity.this,
						ReplayDetailsActivity.class);
				// Only the share comment id is passed and startActivity is used, so
				// ReplayDetailsActivity reads -1 for position.
				intent.putExtra("CommentId",
						remindInfos.get(position).getShareCommentId());
				startActivity(intent);
			}
		});
		remind_listview.setOnLoadListener(this);
		remind_listview.canpullDown(false);
	}

	/**
	 * 重写获取点击返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(555);
			finish();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 获取回复提醒列表
	 */
	private void getList(int code) {
		// The account id is read again for each request and kept in accountId.
		accountId = GolobalPersionMsg.getAccountId(ReplayListActivity.this);
		// For a more-request, onLoad has already advanced page before this call.
		RequestParams parmars = GetReplayRequestParams.getReplayRequestParams(
				accountId, date, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	LinearLayout load_fail_ly;
	TextView load_fail_tv;

	/**
	 * 首次进入加载
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);

		load_fail_ly.setVisibility(LinearLayout.VISIBLE);
		// The cast requires an AnimationDrawable background on loading_msg_prg.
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
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 请求成功UI
	 */
	public void getDateSecuss() {
		load_fail_ly.setVisibility(LinearLayout.GONE);
		load_fail_tv.setVisibility(TextView.GONE);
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
		// The waiting drawable is new after setBackgroundResource, so frameAnimation is read again
		// before start().
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getList(getRemindCode);

	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Code 2 is parsed, code 1 ends paging without parsing, any other code counts as failure.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getRemindCode) {

				remindInfos = HomeJsonDate2List.getReplayRemindInfo(
						ReplayListActivity.this, response);
				// 编辑阅读回复时间(刷新时间)
				editReadTime();
				if (adapter != null) {
					remind_listview.setAdapter(adapter);
				} else {
					adapter = new ReplayRemindAdapter(
							ReplayListActivity.this, remindInfos);
					remind_listview.setAdapter(adapter);
				}
				// Example: count 20 and 12 reminders returned sets isNoMore, so no further page is
				// offered.
				if (remindInfos.size() < count)
					isNoMore = true;
				getDateSecuss();
			} else if (dateRequestCode == getMoreRemindCode) {
				List<ReplayRemindInfo> infos = HomeJsonDate2List
						.getReplayRemindInfo(ReplayListActivity.this,
								response);
				// Appended to the list the adapter already holds, so notifyDataSetChanged is
				// enough to show the new rows.
				remindInfos.addAll(infos);
				adapter.notifyDataSetChanged();
				if (infos.size() < count)
					isNoMore = true;
			}
		} else if (dateResponseCode == 1) {
			// Code 1 on the first page still records the read time, reveals the list and ends
			// paging.
			if (dateRequestCode == getRemindCode) {
				editReadTime();
				getDateSecuss();
				isNoMore = true;
			} else if (dateRequestCode == getMoreRemindCode) {
				// Undoes the increment from onLoad so a later load asks for the same page.
				// Example: page 3 requested, code 1 returned, page goes back to 2.
				page -= 1;
				isNoMore = true;
			}
		} else {
			if (dateRequestCode == getRemindCode) {
				getDateFailed();
			} else if (dateRequestCode == getMoreRemindCode) {
				// A failed more-request only rolls page back; the list is left as it was.
				page -= 1;
			}
		}

		// Only more-requests release the list's loading state, with isNoMore copied to isMore
		// first.
		if (dateRequestCode == getMoreRemindCode) {
			remind_listview.isMore = isNoMore;
			remind_listview.finishLoading();
		}
	}

	/**
	 * 编辑阅读时间(替换)
	 */
	@SuppressLint("SimpleDateFormat")
	private void editReadTime() {
		// Stores the current minute, formatted yyyy-MM-dd HH:mm, in the PersionMessage preferences
		// keyed by the account id; each call overwrites the previous value and commit writes
		// synchronously.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String systemTime = formatter.format(curDate);
		SharedPreferences preferences = getSharedPreferences("PersionMessage",
				0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(GolobalPersionMsg.getAccountId(this) + "", systemTime);
		editor.commit();
	}

	/**
	 * 加载更多 回调方法
	 */
	@Override
	public void onLoad(PullableListView pullView) {
		// count is set back to 20 and page advanced before the request; transferGetResponse rolls
		// page back on failure or code 1.
		count = 20;
		page += 1;
		getList(getMoreRemindCode);
	}
}
