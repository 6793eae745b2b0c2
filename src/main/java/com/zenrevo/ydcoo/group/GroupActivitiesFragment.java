/*
 * Shows one group's activity list, which loads page by page over HTTP. Rows are grouped by time
 * title, and a generated tag row goes in front of each new group. onCreateView sends the first
 * forward request and shows the loading panel. Reaching the list's end triggers onLoad, which
 * fetches the next forward page. Tapping the header fetches older history and puts it in front of
 * the list. Every reply comes back through transferGetResponse, which picks a branch by request
 * code and then by response code. setData and the reply branches share listTag, so each batch must
 * clear it or give it a starting value before setData runs.
 */
package com.zenrevo.ydcoo.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.adapter.GroupActivitiesAdapter;
import com.zenrevo.ydcoo.bean.GroupActiveListInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.GroupJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetGroupRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupActivitiesFragment extends Fragment implements NetWorksDateInterfaces,View.OnClickListener, PinnedPullToRefreshListView.OnLoadListener {
	private Context context;
	View view;
	private View header;
	private PinnedPullToRefreshListView group_activities_list;
	GroupActivitiesAdapter groupActiveListAdapter;
	LinearLayout load_fail_ly;
	TextView load_fail_tv;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	AnimationDrawable frameAnimation;
	/**
	 * Holds the time titles already given a tag row. setData compares each item only with the last
	 * element, so a stale last element would wrongly join a new batch onto an old group.
	 */
	private List<String> listTag = new ArrayList<String>();// 记录列表中头部的信息
	private List<GroupActiveListInfo> list = new ArrayList<GroupActiveListInfo>(); // 用于取回的原始数据
	/**
	 * Backs the adapter. Each new time title gets a tag row (empty activity name, start date in
	 * the title) and that group's items follow it.
	 */
	private List<GroupActiveListInfo> newList = new ArrayList<GroupActiveListInfo>(); // 分组处理后的list
	/**
	 * Set when a forward reply has fewer than count rows, or when a reply has no data. It is
	 * copied into the list's isMore once each forward request finishes.
	 */
	private boolean isNoMore=false;
	 int groupId,accountId;
	 /**
	  * page and count drive forward paging; beforePage and beforeCount drive history paging.
	  * onLoad raises page before sending, and a no-data or failed reply lowers it again, so the
	  * next load asks for the same page.
	  */
	 int page=1,beforePage=1,count=20,beforeCount=20;
	 // 头部加载更多
	 private final static int REFERESHING = 2;
	 private final static int DONE = 3;
	 /**
	  * REFERESHING while a history request is pending, DONE otherwise. The header click starts a
	  * request only in DONE, so history requests never overlap.
	  */
	 private int state;
	 private TextView headerLastUpdated;
	 private ProgressBar headerProgressBar;
	 private RelativeLayout history_ry;
	 int index;
	 /**
	  * Each code is passed to NetWorkGetThread and returns as dateRequestCode, which selects the
	  * branch in transferGetResponse.
	  */
	 private final int getFutureGroupCode=100,getBeforeGroupCode=123,getRefleshMoreGroupCode=200;
	 /**
	 	 * 开始加载
	 	 */ 
	 	public void initStartLoading() {
	 		// Uses group_activities_list, so it must run after initView. load_fail_ly serves as
	 		// both the loading panel and the failure panel.
	 		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
	 		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
	 		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
	 		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
	 		load_fail_ly.setVisibility(View.VISIBLE);
	 		group_activities_list.setVisibility(View.GONE);
	 		// Kept in a field so that getDateSecuss and getDateFailed can stop it later.
	 		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
	 		load_fail_tv.setOnClickListener(this);
	 		frameAnimation.start();
	 	}
	 	/**
	 	 * 取得的数据失败，显示重新加载ui
	 	 */
	 	public void getDateFailed() {
	 		load_fail_ly.setVisibility(View.VISIBLE);
	 		load_fail_tv.setVisibility(View.VISIBLE);
	 		loading_msg_tv.setVisibility(View.GONE);
	 		frameAnimation.stop();
	 		// This replaces the background, so clickRegetDate has to set the waiting drawable
	 		// again and fetch a new AnimationDrawable.
	 		loading_msg_prg.setBackgroundResource(R.drawable.error);
	 	}
	 	/**
	 	 * 取得的数据成功，显示列表列表
	 	 */
	 	public void getDateSecuss() {
	 		load_fail_ly.setVisibility(View.GONE);
	 		group_activities_list.setVisibility(View.VISIBLE);
	 		load_fail_tv.setVisibility(View.GONE);
	 		frameAnimation.stop();
	 	}
	 	/**
	 	 * 重新取得数据
	 	 */
	 	public void clickRegetDate() {
	 		load_fail_tv.setVisibility(View.GONE);
	 		loading_msg_tv.setVisibility(View.VISIBLE);
	 		loading_msg_prg.setVisibility(View.VISIBLE);
	 		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
	 		// Fetched again because setBackgroundResource created a new drawable; starting the old
	 		// reference would not animate what is on screen.
	 		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
	 		frameAnimation.start();
	 		// The retry reuses the current page value rather than resetting it.
	 		getGroupActiveList(getFutureGroupCode);
	 	}
	private View getHeaderView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_group_acitivities, null);
		return view;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = inflater.inflate(R.layout.group_acitivities, null, false);
		header=inflater.inflate(R.layout.load_header, null);
		context = getActivity();
		// Read from the host activity's intent; it is 0 when the extra is missing.
		groupId=getActivity().getIntent().getIntExtra("groupId", 0);
		// The request is queued before initView runs, yet transferGetResponse uses
		// group_activities_list and the header views that initView assigns.
		getGroupActiveList(getFutureGroupCode);
		initView();
		initStartLoading();
		return view;
	}

	private void initView() {
		state=DONE;
		group_activities_list = (PinnedPullToRefreshListView) view
				.findViewById(R.id.group_activities_list);
		headerProgressBar=(ProgressBar)header.findViewById(R.id.history_progessbar);
		history_ry=(RelativeLayout)header.findViewById(R.id.history_ry);
		headerLastUpdated=(TextView)header.findViewById(R.id.history_tv);
		// The header sits at list position 0, so each adapter row appears one position later than
		// its index in newList.
		group_activities_list.addHeaderView(header);
		group_activities_list.setOnLoadListener(this);
		// Pull-down is turned off; older activities come only from taps on the header.
		group_activities_list.canpullDown(false);
		//item点击
		group_activities_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * position从1开始,在head后面
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// position-1 is the index into newList. The check skips the header and newList[0],
				// which is a tag row here because setData always starts with one when listTag is
				// empty.
				if(position-1>0){
					// typeId 0 opens the activity details screen, 2 opens the arena screen, and
					// any other value does nothing.
					if(newList.get(position-1).getTypeId()==0){
						Intent intent=new Intent(context,ActivitiesDetailsActivity.class);
						intent.putExtra("activeId", newList.get(position-1).getActiveId());
						intent.putExtra("activeType", 0);
						startActivity(intent);
					}else if(newList.get(position-1).getTypeId()==2){
						Intent intent=new Intent(context,ArenaDetailActivity.class);
						intent.putExtra("ChallengeId", newList.get(position-1).getActiveId());
						startActivity(intent);
					}
				}
			}
		});
		history_ry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(state==DONE){
					state=REFERESHING;
					onHeaderStateChange();
					getBeforeGroupActiveList(getBeforeGroupCode);
				}
				
			}
		});
	}

	/**
	 * Example: titles A,A,B with listTag empty give [tagA, a1, a2, tagB, b]. An item is compared
	 * only with the last tag, so a title that returns after a different one gets a second tag row.
	 * An empty input returns an empty list, and a null input throws.
	 */
	private List<GroupActiveListInfo> setData(List<GroupActiveListInfo> list) {
		List<GroupActiveListInfo> list2 = new ArrayList<GroupActiveListInfo>();
		for (int i = 0; i < list.size(); i++) {
			if (listTag.size() > 0) {
				int lastIndex = listTag.size() - 1;
				if (list.get(i).getTimeTitle().equals(listTag.get(lastIndex))) {
					list2.add(list.get(i));
				} else {
					listTag.add(list.get(i).getTimeTitle());
					GroupActiveListInfo timeItem = new GroupActiveListInfo();
					timeItem.setActiveName("");// 空活动名代表这是标签栏
					timeItem.setTimeTitle(list.get(i).getStartDate());// TimeTitle代表标签栏的内容
					list2.add(timeItem);
					list2.add(list.get(i));
				}
			} else {
				// This branch runs only when i is 0, because that pass always adds to listTag.
				listTag.add(list.get(0).getTimeTitle());
				GroupActiveListInfo timeItem = new GroupActiveListInfo();
				timeItem.setActiveName("");// 空活动名代表这是标签栏
				timeItem.setTimeTitle(list.get(0).getStartDate());// TimeTitle代表标签栏的内容
				list2.add(timeItem);
				list2.add(list.get(0));
			}
		}
		return list2;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		}
	}



	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type,int postion,int flag) {
		// This code reads response code 2 as data, 1 as no data, and anything else as a network
		// failure.
		if (dateResponseCode == 2) {
			if(dateRequestCode==getFutureGroupCode){
			list = GroupJson2List.getGroupActiveList(context, response);
			// Rows are appended to newList without clearing it, and a new adapter is built over
			// the combined list.
			newList.addAll(setData(list));
			groupActiveListAdapter = new GroupActivitiesAdapter(context, newList);
			group_activities_list.setAdapter(groupActiveListAdapter);
			group_activities_list.setPinnedHeaderView(getHeaderView());
			group_activities_list.setOnScrollListener(groupActiveListAdapter);
			if(list!=null||list.size()==0){
				getDateSecuss();
			}
			// A short page means the server has no further forward activities.
			if(list.size()<count){
				isNoMore=true;
			}
			}
			else if(dateRequestCode==getRefleshMoreGroupCode){
			List<GroupActiveListInfo> accountMoreGroupActive = GroupJson2List.getGroupActiveList(
					context, response);
			if (accountMoreGroupActive != null && accountMoreGroupActive.size() > 0) {
				// listTag is reset to the tag of the last shown row before the new rows are
				// appended, so they are not compared against a stale last tag.
				list.addAll(accountMoreGroupActive);
				listTag.clear();
				// If newList is empty, listTag stays empty and the batch starts with its own tag
				// row.
				if (newList.size() > 0)
					listTag.add(newList.get(newList.size() - 1).getTimeTitle());
				newList.addAll(setData(accountMoreGroupActive));
					if (groupActiveListAdapter != null)
						groupActiveListAdapter.notifyDataSetChanged();
					else {
						groupActiveListAdapter = new GroupActivitiesAdapter(context, newList);
						group_activities_list.setAdapter(groupActiveListAdapter);
						group_activities_list.setPinnedHeaderView(getHeaderView());
						group_activities_list.setOnScrollListener(groupActiveListAdapter);
					}
					if (accountMoreGroupActive != null
							&& accountMoreGroupActive.size() < count) {
						//没有更多活动了
						isNoMore = true;
					} 
			}else {
				isNoMore = true;
			}
		}else if(dateRequestCode==getBeforeGroupCode){
			headerLastUpdated.setText("查看历史群活动");
			List<GroupActiveListInfo> before = GroupJson2List
					.getGroupActiveList(context, response);
			listTag.clear();
			if (before != null && before.size() > 0) {
				List<GroupActiveListInfo> listInfos;
				// Reversing this page's order puts it in display order before it goes in front of
				// the list.
				Collections.reverse(before); //将list递序显示
				if (newList != null && newList.size() > 0) {
					// newList[1] is the first real item after the leading tag row. Adding it to
					// the end of the batch lets setData decide whether it needs its own tag row,
					// and then the old tag row and item at indexes 0 and 1 are swapped for
					// listInfos. For example, before=[a1,b1] plus c1 gives
					// [tagA,a1,tagB,b1,tagC,c1], or [..,tagB,b1,c1] when b1 and c1 share a title.
					before.add(newList.get(1));
					listInfos=setData(before); // 包括刷新前最近一次活动
					newList.remove(0);
					newList.remove(0);
					newList.addAll(0, listInfos);
				} else {
					listInfos=setData(before);
					newList.addAll(0, listInfos);
				}

				if (groupActiveListAdapter != null) {
					groupActiveListAdapter.notifyDataSetChanged();
					// The last row of listInfos is the item that was first before the load. With
					// the header at position 0, setSelection(listInfos.size()) keeps that item at
					// the top.
					index = listInfos.size(); // 为当前的第一项
					// The post goes to the current thread's looper, so the selection runs after
					// this callback returns and the adapter change has been handled.
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							group_activities_list.setSelection(index);
						}
					});
				} else {
					groupActiveListAdapter = new GroupActivitiesAdapter(context, newList);
					group_activities_list.setAdapter(groupActiveListAdapter);
					group_activities_list.setPinnedHeaderView(getHeaderView());
					group_activities_list.setOnScrollListener(groupActiveListAdapter);
				}
			}
			getDateSecuss();
			headerLastUpdated.setText("查看历史群活动");
			// beforePage advances only on a data reply; an empty reply disables the header
			// instead.
			beforePage++;
			}
			
		} else if (dateResponseCode == 1) {
			// 如果没有数据
			if(dateRequestCode==getFutureGroupCode){
				// A new empty list is built and the adapter is bound to it, so the empty list
				// appears and loading stops.
				newList = new ArrayList<GroupActiveListInfo>();
				isNoMore = true;
				
				groupActiveListAdapter = new GroupActivitiesAdapter(context, newList);
				group_activities_list.setAdapter(groupActiveListAdapter);
				group_activities_list.setPinnedHeaderView(getHeaderView());
				group_activities_list.setOnScrollListener(groupActiveListAdapter);
				getDateSecuss();
			}else if(dateRequestCode==getBeforeGroupCode){
				getDateSecuss();
				// No more history, so the header stops taking clicks for good.
				onPulldownNoMore("没有更多的历史活动了！");
			}
			else if(dateRequestCode==getRefleshMoreGroupCode){
				// Rolls back the increment from onLoad, matching the failure branch below.
				page--;
				isNoMore = true;
			}
		} else {
			if(dateRequestCode==getFutureGroupCode){
				getDateFailed();
			}else if(dateRequestCode==getRefleshMoreGroupCode){
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// A forward request ends by passing isNoMore to the list and clearing its footer loading
		// state. A history request ends by putting the header back to DONE.
		if(dateRequestCode==getFutureGroupCode||dateRequestCode==getRefleshMoreGroupCode){
			group_activities_list.isMore = isNoMore;
			group_activities_list.finishLoading();
		}else if(dateRequestCode==getBeforeGroupCode){
			state=DONE;
			onHeaderStateChange();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion,int flag) {
		
	}
	public void getGroupActiveList(int code) {
		accountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = GetGroupRequestParmars.getGroupFutureActiveRequestParams(
				groupId,accountId, page,count);
		NetWorkThreadHandler hander=new NetWorkThreadHandler(this);
		final NetWorkGetThread regetThread=new NetWorkGetThread(code, parmars, hander, context);
		// The request runs on the shared executor; its result comes back through the handler to
		// transferGetResponse with the same code.
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	public void getBeforeGroupActiveList(int code) {
		accountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = GetGroupRequestParmars.getGroupBeforeActiveRequestParams(
				groupId,accountId, beforePage,beforeCount);
		NetWorkThreadHandler hander=new NetWorkThreadHandler(this);
		final NetWorkGetThread regetThread=new NetWorkGetThread(code, parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	private void onHeaderStateChange() {
		switch(state){
		case REFERESHING:
			headerProgressBar.setVisibility(View.VISIBLE);
			headerLastUpdated.setVisibility(View.GONE);
			break;
		case DONE:
			headerProgressBar.setVisibility(View.GONE);
			headerLastUpdated.setVisibility(View.VISIBLE);
			break;
		}
	}
	private void onPulldownNoMore(String sting){
		state=DONE;
		onHeaderStateChange();
		// setOnClickListener had made history_ry clickable; turning that off blocks any further
		// history requests.
		history_ry.setClickable(false);
		headerLastUpdated.setCompoundDrawables(null, null, null, null);
		headerLastUpdated.setText(sting);
	}

	@Override
	public void onLoad(PinnedPullToRefreshListView pullableListView) {
		// page is raised before sending, and transferGetResponse lowers it again on a no-data or
		// failed reply.
		page++;
		getGroupActiveList(getRefleshMoreGroupCode);
	}
}
