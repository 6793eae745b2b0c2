/*
 * Shows the venues the current account follows as a list that loads further pages when scrolled to
 * the bottom, with pull-down turned off. onCreateView builds the list and the loading views,
 * starts the animation and requests page 1. transferGetResponse tells replies apart by two fixed
 * codes: one builds the list and the adapter, and the other appends a page. The page counter is
 * raised before each more request and lowered again when that request fails or returns nothing.
 */
package com.zenrevo.ydcoo.venuesnew;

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
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.VenueJson2List;
import com.zenrevo.ydcoo.networks.parmars.VenueRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

public class VenuesFocusNewFragment extends Fragment implements PullableListView.OnLoadListener,NetWorksDateInterfaces{
	View view;
	Context context;
	/**
	 * The two codes are constant, so nothing is dropped as stale; any reply for another code with
	 * a failure result still shows the network toast.
	 */
	private final int getFocusVenuesCode=100;
	private final int getMoreFocusVenuesCode=200;
	PullableListView focus_list;
	List<VenueListInfo>venueListInfos;
	VenuesNewAdapter venuesAdapter;
	int page =1;
	int count=20;
	private boolean isNoMore;
	int accountId;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		view=inflater.inflate(R.layout.fragment_friend_message, container,
				false);
		context = getActivity();
		accountId = GolobalPersionMsg.getAccountId(context);
		initWidget();
		initLoadingWidget();
		initStartLoading();
		getFocusVenues(getFocusVenuesCode);
		
		return view;
	}
	public void initWidget(){
		focus_list=(PullableListView)view.findViewById(R.id.msg_listview);

		// Only bottom-of-list loading is used; no refresh listener is set.
		focus_list.canpullDown(false);
		focus_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
				Intent intent = new Intent();
				intent.setClass(context, VenuesNewDetailsActivity.class);
				intent.putExtra("venueId", venueListInfos.get(arg2).getVenueId());
				intent.putExtra("ClaimMan_Id", venueListInfos.get(arg2).getClaimMan_Id());
				intent.putExtra("fromId", 1);
				// Besides the ids, the whole row object is passed to the details screen.
				intent.putExtra("venueListInfo", venueListInfos.get(arg2));
				startActivityForResult(intent,200);
			}
		});
	}
	
	/**
	 * Sends the current page and count for this account, so page must already hold the wanted
	 * value.
	 */
	public void getFocusVenues(int code){
		RequestParams parmars =VenueRequestParmars.getAttentionRequestParams("ydcoo.items.venuenew.attention.get",
				accountId, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				code, parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	
	//开始加载时显示
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	TextView loading_msg_tv;
	LinearLayout load_fail_ly;
	LinearLayout list_layout;
		
	//动画
	AnimationDrawable frameAnimation;
	/**
	 * Must run before initStartLoading, which uses these views.
	 */
	public void initLoadingWidget(){
		loading_msg_prg = (ImageView)view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView)view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout)view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView)view.findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout)view.findViewById(R.id.list_layout);
	}
	
	/**
	 * Shows the loading layout over a hidden list and wires the retry text to clickRegetDate.
	 */
	public void initStartLoading(){
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable)loading_msg_prg.getBackground(); 
		load_fail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickRegetDate();
			}
		});
		frameAnimation.start();
	}
	
	public void getDateFailed(){
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}
	
	/**
	 * A null or empty list keeps the loading layout up with the no-data image; otherwise
	 * list_layout is shown.
	 */
	public void getDateSecuss(){
		if(venueListInfos==null||venueListInfos.size()==0){
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			list_layout.setVisibility(View.GONE);
		}else{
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
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// Reread because getDateFailed replaced the background with the error image.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getFocusVenues(getFocusVenuesCode);
	}
	
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Result 2 is handled as data, 1 as an empty result, and anything else as a network error.
		if (dateResponseCode == 2) {
			if(dateRequestCode==getFocusVenuesCode&&response!=null){
				focus_list.setVisibility(View.VISIBLE);
				venueListInfos=VenueJson2List.getVenueList(context, response);
				venuesAdapter = new VenuesNewAdapter(context, venueListInfos);
				// The load listener is attached only once the first page has arrived.
				focus_list.setOnLoadListener(this);
				focus_list.setAdapter(venuesAdapter);
				getDateSecuss();
			}else if(dateRequestCode==getMoreFocusVenuesCode&&response!=null){
				List<VenueListInfo>venueListInfo=VenueJson2List.getVenueList(context, response);
				if(venueListInfo!=null&&venueListInfo.size()>0){
					
					venueListInfos.addAll(venueListInfo);
					venuesAdapter.notifyDataSetChanged();
					// A page shorter than count (20) ends loading; a full page leaves it open.
					if (venueListInfo != null
							&& venueListInfo.size() < count) {
						isNoMore = true;

					} else {
						isNoMore = false;

					}
				}else{
					
					isNoMore =true;
				}
			}
		} else if (dateResponseCode == 1) {
			//先判断哪个请求的，再处理请求代码
			if(dateRequestCode==getFocusVenuesCode){
				focus_list.setVisibility(View.GONE);
				getDateSecuss();
			}else if(dateRequestCode==getMoreFocusVenuesCode){
				
				// Undoes onLoad's increment, so the same page is asked for next time.
				page--;
				getDateSecuss();
			}
			isNoMore =true;
			
		} else {
			//先判断哪个请求的，再处理请求代码
			if(dateRequestCode==getFocusVenuesCode){
				getDateFailed();
			}else if(dateRequestCode==getMoreFocusVenuesCode){
				
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// Only more-page replies end the list's loading state; first-page replies leave isMore as
		// it was.
		if(dateRequestCode==getMoreFocusVenuesCode){
			focus_list.isMore = isNoMore;
			focus_list.finishLoading();
		}
	}
	
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
	}
	/**
	 *加载更多
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		// Raised before the request; a failed or empty reply lowers it again.
		page ++;
		getFocusVenues(getMoreFocusVenuesCode);
	}

}
