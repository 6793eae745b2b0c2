/*
 * Searches venues by keyword with paged GET requests and lists the results in a PullableListView,
 * where pulling up loads the next page. A search resets page to 1 and clears the list;
 * getMayKnowSearch then queues a request with accountId, key, page and count on
 * NetWorks.limitedTaskExecutor. The answer returns through transferGetResponse, tagged searchData
 * for a first page or moreSearch for a following one. frameAnimation is assigned when a search or
 * retry starts, and getDateSecuss and getDateFailed stop it, so a search or retry has to run
 * before either of those. Tapping a row opens VenuesNewDetailsActivity for that venue.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.listview.PullableListView.OnLoadListener;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.VenueJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchVenuesNewActivity extends DefaultActivity implements  OnClickListener,NetWorksDateInterfaces, OnLoadListener{

	private int accountId;
	//头部
	private ImageView static_back_img;
	private TextView static_title_tv;
	
	//内容
	private Button search_friend_bt;
	private EditText friend_search_et;
	private PullableListView search_friends_list;

	//加载中
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	TextView loading_msg_tv;
	AnimationDrawable frameAnimation;
	
	VenuesNewAdapter adapter;
	/** 查询到的场馆信息 **/
	List<VenueListInfo> searchList = new ArrayList<VenueListInfo>();
	/**
	 * Request codes passed into each network thread and echoed back to transferGetResponse, which
	 * uses them to tell a first-page search from a next-page load.
	 */
	int searchData = 211, moreSearch = 222;
	//搜索的关键字
	String key;
	/**
	 * page starts at 1 and count is the page size; a next page that returns fewer than count
	 * venues marks the end of the results.
	 */
	int page = 1,count = 20;
	/**
	 * Copied to search_friends_list.isMore after every next-page response.
	 */
	boolean isNoMore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friend_layout);
		accountId = GolobalPersionMsg.getAccountId(this);
		initView();
		initStartLoading();

	}

	private void initView() {

		//头部
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		
		search_friend_bt  = (Button)findViewById(R.id.search_friend_bt);
		friend_search_et  = (EditText)findViewById(R.id.friend_search_et);
		search_friends_list  = (PullableListView)findViewById(R.id.search_friends_list);

		//布局
		static_back_img.setOnClickListener(this);
		search_friend_bt.setOnClickListener(this);
		// Only pull-up loading is used; pull-down is switched off.
		search_friends_list.canpullDown(false);
		friend_search_et.setHint("请输入场馆关键字");
		search_friend_bt.setText("搜索");
		static_title_tv.setText("搜索场馆");
		
		search_friends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(SearchVenuesNewActivity.this,VenuesNewDetailsActivity.class);
				// position indexes searchList, the same list the adapter was built on; the two are
				// replaced together and extended in place, so rows and entries stay aligned.
				intent.putExtra("venueId", searchList.get(position).getVenueId());
				intent.putExtra("fromId", 1);
				intent.putExtra("ClaimMan_Id", searchList.get(position).getClaimMan_Id());
				startActivity(intent);

				
			}
		});
	}

	//*****************************加载中

	public void initStartLoading() {
		loading_msg_prg = (ImageView)findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView)findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout)findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView)findViewById(R.id.loading_msg_tv);	

		load_fail_tv.setOnClickListener(this);
	}

	/**
	 * Shows the error image and retry text in the loading area and stops the waiting animation.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);

		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);

		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}	

	public void getDateSecuss() {
		// With no results, the loading area stays visible with the no-data image and the list is
		// hidden; otherwise the loading area is hidden and the list shown.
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

	/**点击重新加载**/
	public void clickRegetDate() {
		//改变相应的展示状态
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// The cast requires the waiting background to be a frame animation; it is started here and
		// stopped in getDateSecuss or getDateFailed.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getMayKnowSearch(searchData);

	}

	/** 获取搜索到的场馆 */
	private void getMayKnowSearch(int dateRequestCode) {

		// Sends the service method name with the account id, the stored key, the current page and
		// the page size.
		RequestParams params = GetFriendRequestParmars.getSearchMayKnowRequestParams("ydcoo.items.venuenew.search.get",
				accountId,key,page,count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(dateRequestCode, params, hander,this);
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
			frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
			frameAnimation.start();

			// Prepares the same loading state that clickRegetDate sets up, then calls it to send
			// the request.
			clickRegetDate();
			break;
		case R.id.search_friend_bt:
			InputMethodManager imm = (InputMethodManager)
			getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard before searching.
			if (imm.isActive())
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			// Blank or whitespace-only input shows a toast and sends nothing; the key that is
			// stored is the untrimmed text.
			if (!friend_search_et.getText().toString().trim().equals("")){
				page = 1;
				isNoMore = false;
				// Resets paging on both the activity and the list so the list's isMore flag
				// matches the new search.
				search_friends_list.isMore = false;
				key = friend_search_et.getText().toString();
				load_fail_ly.setVisibility(View.VISIBLE);
				search_friends_list.setVisibility(View.GONE);
				// Cleared in place because the existing adapter holds this same list, so the old
				// results disappear before the new request returns.
				searchList.clear();
				if (adapter!=null) adapter.notifyDataSetChanged();
				loading_msg_prg.setBackgroundResource(R.drawable.waiting);
				frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
				frameAnimation.start();

				getMayKnowSearch(searchData);
			} else {
				ToastUtils.showToast(this, "搜索条件不能为空");
			}
			break;
		}

	}

	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type,int postion, int flag) {
		// Code 2 carries a body to parse; code 1 is treated as the end of the results; any other
		// code is handled as a network error.
		if (dateResponseCode == 2) {
			if (dateRequestCode == searchData && response != null) {
				//搜索得到的结果
				search_friends_list.setVisibility(View.VISIBLE);

				// A first page replaces both the list and the adapter, and the load listener is
				// registered only once a search has succeeded.
				searchList =  VenueJson2List.getVenueList(this,response);
				adapter = new VenuesNewAdapter(this, searchList);
				search_friends_list.setOnLoadListener(this);
				search_friends_list.setAdapter(adapter);
				getDateSecuss();
			}else if(dateRequestCode == moreSearch && response != null){
				List<VenueListInfo> info=VenueJson2List.getVenueList(this,response);
				if (info!=null&&info.size()>0) {
					searchList.addAll(info);
					adapter.notifyDataSetChanged();
					// Example: with count 20, a page of 12 venues sets isNoMore to true; a full
					// page of 20 leaves it false, so another pull asks for the next page.
					if (info != null && info.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				}else{
					isNoMore=true;
				}
			}
		} else if (dateResponseCode == 1) {
			if(dateRequestCode == searchData){
				search_friends_list.setVisibility(View.GONE);
				getDateSecuss();
			} else {
				getDateSecuss();
				// page was raised in onLoad before this request, so lowering it makes the next
				// pull ask for the same page again.
				page --;
			}
			isNoMore = true;
		} else {

			if(dateRequestCode == searchData){
				getDateFailed();
			} else if(dateRequestCode == moreSearch){
				page --;
			}

			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		// For next-page loads, the list's isMore flag and loading indicator are updated whatever
		// the response code.
		if (dateRequestCode == moreSearch) {

			search_friends_list.isMore = isNoMore;
			search_friends_list.finishLoading();

		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String response, int type,int postion, int flag) {
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// page is raised before the request; error and end-of-data responses lower it again in
		// transferGetResponse.
		page++;
		getMayKnowSearch(moreSearch);

	}


}
