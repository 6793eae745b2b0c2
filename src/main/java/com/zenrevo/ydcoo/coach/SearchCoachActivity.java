/*
 * Searches coaches by name and lists the results page by page, with pull-to-load for more. The
 * search button checks the input, resets paging, starts the waiting animation and sends a request
 * through getMayKnowSearch tagged searchData. Each onLoad raises page and sends the same query
 * tagged moreSearch. transferGetResponse branches on the tag: a first page replaces the list and
 * adapter, while later pages are appended. Tapping a row opens CoachDetailActivity with that
 * coach's id. getDateSecuss and getDateFailed stop frameAnimation, which is assigned only when a
 * search or retry starts, so they expect one of those paths to have run first.
 */
package com.zenrevo.ydcoo.coach;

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
import com.zenrevo.ydcoo.adapter.CoachListAdapter;
import com.zenrevo.ydcoo.bean.CoachListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.CoachJson2List;
import com.zenrevo.ydcoo.networks.parmars.CoachParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchCoachActivity extends DefaultActivity implements
		View.OnClickListener, NetWorksDateInterfaces, PullableListView.OnLoadListener {
	private ImageView static_back_img;
	private TextView static_title_tv;
	private Button search_friend_bt;
	private EditText friend_search_et;
	private PullableListView search_friends_list;
	/**
	 * Shared with CoachListAdapter. A first-page response replaces this reference and builds a new
	 * adapter over it. Later pages append to the same list object, so notifyDataSetChanged is
	 * enough for the adapter to see them.
	 */
	List<CoachListInfo> searchList = new ArrayList<CoachListInfo>();
	CoachListAdapter adapter ;
	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView load_fail_tv, loading_msg_tv;
	LinearLayout load_fail_ly;
	private int accountId;//用户账户 
	String key ;//搜索教练名字 
	int city,area;// 城市编号，区域编号
	int sport = 0;//运动项目
	int distance = 0;//范围
	double lat,lng;//维度，经度   
	int gender = 2;//性别
	int hot = 0;//排序方式
	
	/**
	 * Set when a load-more page comes back short or empty, or on response code 1. It is copied
	 * into the list's isMore flag after each moreSearch response.
	 */
	boolean isNoMore;
	
	/**
	 * Request tags: searchData marks a fresh first-page search and moreSearch marks an appended
	 * page. The tag travels with the request and comes back to transferGetResponse.
	 */
	int searchData = 211;
	int moreSearch = 222;
	
	/**
	 * Reset to 1 by a new search, raised by onLoad before each moreSearch request, and stepped
	 * back when that request fails.
	 */
	int page = 1; //请求第几页
	int count = 20; //每页请求的数量
	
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
		super.onDestroy();
		AppManager.getAppManager().finishActivity();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		search_friend_bt = (Button) findViewById(R.id.search_friend_bt);
		friend_search_et = (EditText) findViewById(R.id.friend_search_et);
		search_friends_list = (PullableListView) findViewById(R.id.search_friends_list);
		static_back_img.setOnClickListener(this);
		search_friend_bt.setOnClickListener(this);
		friend_search_et.setHint("请输入教练名字");
		search_friend_bt.setText("搜索");
		static_title_tv.setText("搜索教练");
		search_friends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchCoachActivity.this, CoachDetailActivity.class);
				// The position indexes searchList directly, so rows must stay in the order of the
				// list the adapter was built on.
				intent.putExtra("CoachId", searchList.get(position).getCoach_Id());
				startActivity(intent);
			}
		});
	}

	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		load_fail_tv.setOnClickListener(this);
	}

	// 加载失败状态
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	// 加载成功状态
	public void getDateSecuss() {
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

	// 点击重新加载
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getMayKnowSearch(searchData);
	}

	/**
	 * Builds the coach-list query from the filter fields, key, page and count, then runs a
	 * NetWorkGetThread on NetWorks.limitedTaskExecutor. The thread also carries this activity as
	 * the callback, and transferGetResponse branches on the request code passed in here.
	 */
	private void getMayKnowSearch(int dateRequestCode) {
		// 获取网络请求参数
		RequestParams parmars = CoachParmars.getCoachList(accountId, city, area, sport, gender, hot, lng, lat, 0.0, key, page, count);

		// 创建Handler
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
			// The retry sends searchData with the current page value. After a failed first search
			// that value is 1, because the failure branch resets it.
			clickRegetDate();
			break;
		case R.id.search_friend_bt:
			InputMethodManager imm3 = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm3.isActive()) {
				imm3.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			// Only this emptiness check trims the text. key keeps the raw input, so leading and
			// trailing spaces are sent with the query.
			if (!friend_search_et.getText().toString().trim().equals("")) {
				// A new search restarts paging and clears the old rows before sending. The
				// first-page response therefore never mixes with earlier results.
				page = 1;
				isNoMore = false;
				search_friends_list.isMore = false;
				key = friend_search_et.getText()
						.toString();
				load_fail_ly.setVisibility(View.VISIBLE);
				search_friends_list.setVisibility(View.GONE);
				searchList.clear();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				loading_msg_prg.setBackgroundResource(R.drawable.waiting);
				frameAnimation = (AnimationDrawable) loading_msg_prg
						.getBackground();
				frameAnimation.start();
				getMayKnowSearch(searchData);
			} else {
				ToastUtils.showToast(this, "搜索条件不能为空");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Code 2 carries data and code 1 is handled as a reply with nothing to show. Any other
		// code is treated as a network failure and toasted.
		if (dateResponseCode == 2) {
			// 获得数据成功刷新界面
			if (dateRequestCode == searchData && response != null) {
				search_friends_list.setVisibility(View.VISIBLE);
				searchList = CoachJson2List.getCoachListInfos(this, response);
				adapter = new CoachListAdapter(this, searchList);
				search_friends_list.setOnLoadListener(SearchCoachActivity.this);
				search_friends_list.setAdapter(adapter);
				getDateSecuss();
			} else if (dateRequestCode == moreSearch && response != null) {
				List<CoachListInfo> infos = CoachJson2List.getCoachListInfos(this, response);
				if (infos != null && infos.size() > 0) {
					searchList.addAll(infos);
					adapter.notifyDataSetChanged();
					// Example: with count 20, a page of 13 rows sets isNoMore, while a full page
					// of 20 leaves more to load.
					if (infos != null && infos.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}

				} else {
					isNoMore = true;
				}
			}
		} else if (dateResponseCode == 1) { // 返回数据提示
			if (dateRequestCode == searchData) {
				search_friends_list.setOnLoadListener(SearchCoachActivity.this);
				search_friends_list.setVisibility(View.GONE);
				getDateSecuss();
			} else {
				getDateSecuss();
			}
			isNoMore = true;
		} else {
			if (dateRequestCode == searchData) {
				// A failed extra page steps page back, so the next pull re-requests it. For
				// example, page 3 fails, page drops to 2, and onLoad raises it to 3 again.
				page = 1;
				getDateFailed();
			} else if (dateRequestCode == moreSearch) {
				page--;
			}
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		// Only load-more requests end the list's loading state.
		if (dateRequestCode == moreSearch) {
			search_friends_list.isMore = isNoMore;
			search_friends_list.finishLoading();
		}

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		page ++;
		getMayKnowSearch(moreSearch);
	}
}
