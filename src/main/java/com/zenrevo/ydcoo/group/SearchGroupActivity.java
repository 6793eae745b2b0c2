/*
 * Lets the user search sport groups by keyword, page through the results in a pull-to-load list,
 * and open a group's home screen on tap. A search button press resets paging, starts the loading
 * animation and queues a GET request on the shared executor, tagged with a request code.
 * transferGetResponse then routes each reply by that code, replacing the list for a fresh search
 * and appending for a next-page load. The paging state (page, key, isNoMore) is shared by onClick,
 * onLoad and the response handler. frameAnimation is assigned only when a loading animation
 * starts, so getDateSecuss and getDateFailed must follow one of those paths.
 */
package com.zenrevo.ydcoo.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.GroupListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.GroupJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupActivity extends DefaultActivity implements
		View.OnClickListener, NetWorksDateInterfaces,
		PullableListView.OnLoadListener {

	private ImageView static_back_img;
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	TextView loading_msg_tv;
	AnimationDrawable frameAnimation;
	private TextView static_title_tv;
	private PullableListView search_friends_list;
	List<GroupListInfo> searchList = new ArrayList<GroupListInfo>();
	private EditText friend_search_et;
	private Button search_friend_bt;
	/**
	 * Request codes passed to the network thread and echoed back in transferGetResponse:
	 * searchData marks a fresh search and moreSearch marks a next-page load.
	 */
	int searchData = 211;
	GroupAdapter adapter;
	String key;
	int moreSearch = 222;
	/**
	 * page is 1-based, and count is the page size sent with each request and used to detect the
	 * last page.
	 */
	int page = 1;
	int count = 20;
	boolean isNoMore;
	private int accountId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friend_layout);
		AppManager.getAppManager().addActivity(this);
		accountId = GolobalPersionMsg.getAccountId(this);
		initView();
		initStartLoading();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		search_friend_bt = (Button) findViewById(R.id.search_friend_bt);
		friend_search_et = (EditText) findViewById(R.id.friend_search_et);
		search_friends_list = (PullableListView) findViewById(R.id.search_friends_list);
		static_back_img.setOnClickListener(this);
		search_friend_bt.setOnClickListener(this);
		friend_search_et.setHint("请输入运动群关键字");
		search_friend_bt.setText("搜索");
		static_title_tv.setText("搜索运动群");
		search_friends_list.canpullDown(false);
		search_friends_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent i = new Intent(SearchGroupActivity.this,
								GroupHomeActivity.class);
						// position indexes searchList, which is the same list object the current
						// adapter was built on at construction.
						i.putExtra("groupId", searchList.get(position)
								.getGroupId());
						startActivity(i);

					}
				});
	}

	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) this.findViewById(R.id.loading_msg_tv);
		load_fail_tv.setOnClickListener(this);
	}

	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		// frameAnimation is only set when a loading animation starts, so this call assumes one of
		// those paths ran first.
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss() {
		// With no results, the placeholder area stays visible, showing the no-data image instead
		// of the list.
		if (searchList == null || searchList.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			search_friends_list.setVisibility(View.GONE);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			search_friends_list.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();

	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		// Re-sends the request as a fresh search with the current key and page.
		getMayKnowSearch(searchData);
	}

	private void getMayKnowSearch(int dateRequestCode) {
		// The method string selects group search, and accountId, the last submitted key, page and
		// count go with it.
		RequestParams parmars = GetFriendRequestParmars
				.getSearchMayKnowRequestParams("ydcoo.items.group.search.get",
						accountId, key, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(dateRequestCode,
				parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		// Retry after a failure hides the list, restores the loading view and re-issues the fresh
		// search through clickRegetDate.
		case R.id.load_fail_tv:
			search_friends_list.setVisibility(View.GONE);
			load_fail_ly.setVisibility(View.VISIBLE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg
					.getBackground();
			frameAnimation.start();
			clickRegetDate();
			break;
		case R.id.search_friend_bt:
			InputMethodManager imm3 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm3.isActive())
				imm3.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			// Blank or whitespace-only input only shows a toast; a non-blank key is stored
			// untrimmed.
			if (!friend_search_et.getText().toString().trim().equals("")) {
				// A new search restarts from page 1 and re-enables load-more on the list.
				page = 1;
				isNoMore = false;
				search_friends_list.isMore = false;
				key = friend_search_et.getText().toString();
				load_fail_ly.setVisibility(View.VISIBLE);
				search_friends_list.setVisibility(View.GONE);
				loading_msg_prg.setBackgroundResource(R.drawable.waiting);
				frameAnimation = (AnimationDrawable) loading_msg_prg
						.getBackground();
				frameAnimation.start();
				// Clearing and notifying the old adapter removes the previous results while the
				// new request runs.
				searchList.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				getMayKnowSearch(searchData);
			} else
				ToastUtils.showToast(this, "搜索条件不能为空");
			break;
		default:
			break;
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// Code 2 is handled as a reply with data, code 1 as a reply with no more data (which ends
		// paging), and any other code as a network failure.
		if (dateResponseCode == 2) {
			if (dateRequestCode == searchData && response != null) {
				search_friends_list.setVisibility(View.VISIBLE);
				// A fresh search builds a new list and adapter. The load listener is attached only
				// here, so next-page loads cannot start before a search has succeeded.
				searchList = GroupJson2List.getGroupList(this, response);
				adapter = new GroupAdapter(this, searchList);
				search_friends_list.setOnLoadListener(this);
				search_friends_list.setAdapter(adapter);
				getDateSecuss();
			} else if (dateRequestCode == moreSearch && response != null) {
				List<GroupListInfo> infos = GroupJson2List.getGroupList(this,
						response);
				if (infos != null && infos.size() > 0) {
					searchList.addAll(infos);
					adapter.notifyDataSetChanged();
					// With count 20, a page of 20 items leaves more pages possible, while a page
					// of 13 marks the end.
					if (infos != null && infos.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
			}

		} else if (dateResponseCode == 1) {
			if (dateRequestCode == searchData) {
				search_friends_list.setVisibility(View.GONE);
				getDateSecuss();
			} else {
				getDateSecuss();
				isNoMore = true;
			}
			isNoMore = true;
		} else {
			if (dateRequestCode == searchData) {
				getDateFailed();
			} else if (dateRequestCode == moreSearch) {
				// Undoes the increment made in onLoad, so the next pull requests the same page
				// again.
				--page;
			}

			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		// Every next-page reply, whether it succeeded, was empty or failed, passes the end flag to
		// the list and clears its loading state.
		if (dateRequestCode == moreSearch) {
			search_friends_list.isMore = isNoMore;
			search_friends_list.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {

	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// The page is advanced before the request is sent and is rolled back in
		// transferGetResponse if the request fails.
		++page;
		getMayKnowSearch(moreSearch);
	}
}
