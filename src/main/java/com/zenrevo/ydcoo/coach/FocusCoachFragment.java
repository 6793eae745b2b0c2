/*
 * Lists the coaches the current account follows, in pages of 20, with pull-up loading and
 * pull-down turned off. onCreateView reads the account id, sets up the list and loading panel,
 * then requests page 1 with code 100. onLoad requests the next page with code 200, and
 * transferGetResponse routes each reply by these codes. A first-page reply builds a new list and
 * adapter and only then registers the fragment as the load listener, so paging starts after a
 * successful first load. The loading panel hides the list until data arrives and shows an error
 * image with a retry link on failure.
 */
package com.zenrevo.ydcoo.coach;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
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
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

/**
 * 功能：关注的教练
 */
public class FocusCoachFragment extends Fragment implements NetWorksDateInterfaces, PullableListView.OnLoadListener{
	PullableListView focus_list;
	CoachListAdapter adapter;
	Context context;
	double lng;
	double lat;
	View view;
	List<CoachListInfo> CoachListInfos;
	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	LinearLayout list_layout;
	TextView loading_msg_tv;
	/**
	 * Read once in onCreateView and reused for every page request.
	 */
	int accountId;
	private boolean isNoMore;
	private final int getFocusCoachCode = 100;
	private final int getMoreFocusCoachCode = 200;
	int page = 1;
	int count = 20;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_friend_message, container,
				false);
		context = getActivity();
		accountId = GolobalPersionMsg.getAccountId(context);
		initWidget();
		initLoadingWidget();
		initStartLoading();
		getFocusCoach(getFocusCoachCode);
		return view;
	}

	public void initWidget() {
		focus_list = (PullableListView) view.findViewById(R.id.msg_listview);
		// Pull-down is turned off here; this fragment implements only the pull-up load listener.
		focus_list.canpullDown(false);
		focus_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context,
						CoachDetailActivity.class);
				intent.putExtra("CoachId", CoachListInfos.get(arg2).getCoach_Id());
				startActivity(intent);
			}
		});
	}

	// 获取关注的教练信息
	public void getFocusCoach(int code) {
		// Coordinates are read again on every request, unlike accountId.
		lng = GolobalPersionMsg.getLongitude(context);
		lat = GolobalPersionMsg.getLatitude(context);
		RequestParams parmars = CoachParmars.getFocusCoachList(accountId, lng, lat,
				page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(
				FocusCoachFragment.this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	// ==============================================================================================
	// 加载图标

	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
	}

	// 准备开始加载
	public void initStartLoading() {
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		// The layout's background for this image must be an AnimationDrawable, or this cast fails.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRegetDate();
			}
		});
		frameAnimation.start();
	}

	// 访问数据失败后
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	// 访问数据成功后
	public void getDateSecuss() {
		// With no rows, list_layout stays hidden and the panel keeps the no-data image.
		if (CoachListInfos == null || CoachListInfos.size() == 0) {
			list_layout.setVisibility(View.GONE);
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
		} else {
			list_layout.setVisibility(View.VISIBLE);
			load_fail_ly.setVisibility(View.GONE);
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
		// The animation is read again because setBackgroundResource replaced the view's background
		// object.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getFocusCoach(getFocusCoachCode);
	}

	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion, int flag) {
		if(dateResponseCode == 2){
			if(dateRequestCode == getFocusCoachCode){
				// A null response under code 2 leaves the loading panel as it is.
				if (response != null) {
					focus_list.setVisibility(View.VISIBLE);
					CoachListInfos = CoachJson2List.getCoachListInfos(context,
							response);
					// Every first-page reply replaces both the list and the adapter, so a retry
					// starts from a fresh list.
					adapter = new CoachListAdapter(context, CoachListInfos);
					// The load listener is registered only here, so pull-up loading has no effect
					// before a first page succeeds.
					focus_list.setOnLoadListener(this);
					focus_list.setAdapter(adapter);
					getDateSecuss();
				}
			}else if(dateRequestCode == getMoreFocusCoachCode){
				if (response != null) {
					List<CoachListInfo> moreCoach = CoachJson2List.getCoachListInfos(context,
							response);
					if(moreCoach != null && moreCoach.size() > 0){
						CoachListInfos.addAll(moreCoach);
						adapter.notifyDataSetChanged();
						// Unlike the find-coach list, this compares the size of the new page, for
						// example 12 < 20 means it was the last page.
						if(moreCoach != null && moreCoach.size() < count) {
							isNoMore = true;
						}else{
							isNoMore = false;
						}
					}else{
						isNoMore = true;
					}
				}
			}
		}else if(dateResponseCode == 1){
			if(dateRequestCode == getFocusCoachCode){
				focus_list.setVisibility(View.GONE);
				getDateSecuss();
			}else if(dateRequestCode == getMoreFocusCoachCode){
				// On a load-more request, code 1 rolls page back, and the end flag is set below.
				page--;
				getDateSecuss();
			}
			isNoMore = true;
		}else{
			if(dateRequestCode == getFocusCoachCode){
				getDateFailed();
			}else if(dateRequestCode == getMoreFocusCoachCode){
				// Page is rolled back so the next pull-up asks for the same page again.
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// Only load-more replies copy the flag into the list's isMore field and finish the footer;
		// first-page replies do neither.
		if(dateRequestCode == getMoreFocusCoachCode){
			focus_list.isMore = isNoMore;
			focus_list.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type,
			int postion, int flag) {
	}
	@Override
	public void onLoad(PullableListView pullableListView) {
		// Page is raised before the request and lowered again in transferGetResponse on code 1 or
		// a failure.
		page++;
		getFocusCoach(getMoreFocusCoachCode);
	}

}
