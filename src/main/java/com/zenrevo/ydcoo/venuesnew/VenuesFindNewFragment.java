/*
 * Shows a paged list of venues around the user's stored city and coordinates, filtered by sport,
 * area and distance. onCreateView reads the stored account, city and location, builds the views,
 * sends the first-page request and starts the loading animation. Replies come back through
 * transferGetResponse, keyed by request code: one code rebuilds the list and the other appends a
 * page. The three filter buttons open a popup, and its dismiss listener compares the choice with
 * the current filter; a changed choice resets paging and reloads. Pull-to-refresh and
 * bottom-of-list loading both change the shared page counter before each request.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.VenueJson2List;
import com.zenrevo.ydcoo.networks.parmars.VenueRequestParmars;
import com.zenrevo.ydcoo.pop.PopFindVenuesNew;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

public class VenuesFindNewFragment extends Fragment implements View.OnClickListener,
		NetWorksDateInterfaces,PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {

	/**
	 * city, lng, lat and accountId are filled in onCreateView; sport, area and distance are sent
	 * with every request, and 0 for sport or area is the value for which the buttons show their
	 * default labels.
	 */
	private int city;
	private double lng;
	private double lat;
	private int sport = 0;
	private int area;
	private int distance=0;
	/**
	 * Set by the popup dismiss listener when a filter value differs from the current one, and
	 * reset to false once the reload has been started.
	 */
	public boolean isDateChange =false;
	private int accountId;

	private RadioButton venues_select_sport_rb;
	private RadioButton venues_select_area_rb;
	private RadioButton venues_select_distance_rb;
	private PullableListView find_venues_list;
	private Context context;//外部容器
	private PopFindVenuesNew popFindVenues;
	private SportsTypeInfo sportsTypeInfo;
	public AreaCityInfo cityInfo;
	/**
	 * Replaced on every first-page reply and appended to on every more-page reply; the adapter is
	 * built over this same list, so addAll and clear show up after notifyDataSetChanged.
	 */
	private List<VenueListInfo> venueListInfos;
	private VenuesNewAdapter adapter;
	PullToRefreshLayout refreshLayout;
	View view;
	
	//动画
	AnimationDrawable frameAnimation;
	
	//开始载入时显示
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	TextView loading_msg_tv;
	LinearLayout load_fail_ly;
	
	//获取远端数据代码
	int VenuesListCode = 233;
	/**
	 * Decremented on every filter change, so a more-page reply sent under the old filters carries
	 * a code that no longer matches and is dropped at the top of transferGetResponse. Example: 200
	 * becomes 199, and a late reply tagged 200 is ignored.
	 */
	int moreVenuesCode =200;
	//下一页
	int page=1;
	//每次请求数量
	int count=20;
	/**
	 * Copied into the list's isMore after each reply; true means the last page has been reached.
	 */
	boolean isNoMore =false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// context must be set first, because each GolobalPersionMsg read takes it.
		context = getActivity();
		//城市
		city = GolobalPersionMsg.getCityId(context);
		//经度
		lng = GolobalPersionMsg.getLongitude(context);
		//纬度
		lat = GolobalPersionMsg.getLatitude(context);
		//id
		accountId = GolobalPersionMsg.getAccountId(context);
		// initView needs the inflated view; initStartLoading hides the list and starts the waiting
		// animation while the first request is out.
		view = inflater.inflate(R.layout.fragment_find_venuesnew,
				null, false);
		//初始化视图
		initView();
		//获取远端场馆信息
		getVenuesList(VenuesListCode);
		//初始化开始加载进度条
		initStartLoading();
		
		return view;
	}
	
	private void initView(){
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		venues_select_sport_rb = (RadioButton)view.findViewById(R.id.venues_select_sport_rb);
		venues_select_area_rb = (RadioButton)view.findViewById(R.id.venues_select_area_rb);
		venues_select_distance_rb = (RadioButton)view.findViewById(R.id.venues_select_distance_rb);
		find_venues_list = (PullableListView)view.findViewById(R.id.find_venues_list);
	
		venues_select_sport_rb.setOnClickListener(this);
		venues_select_area_rb.setOnClickListener(this);
		venues_select_distance_rb.setOnClickListener(this);
		// position is used directly as the index into venueListInfos, so it relies on the list
		// having no header rows.
		find_venues_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context, VenuesNewDetailsActivity.class);
				intent.putExtra("venueId", venueListInfos.get(position).getVenueId());
				intent.putExtra("fromId", 1);
				intent.putExtra("ClaimMan_Id", venueListInfos.get(position).getClaimMan_Id());
				startActivityForResult(intent, 200);
			}
		});
		refreshLayout.setOnRefreshListener(this);
	}
	
	/**
	 * The animation is taken from the ImageView's background, so that background must be an
	 * AnimationDrawable at this point.
	 */
	private void initStartLoading(){
		loading_msg_prg = (ImageView)view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView)view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout)view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView)view.findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);
		find_venues_list.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable)loading_msg_prg.getBackground(); 
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}
	
	/**
	 * Stops the animation before replacing the background with the error image; the retry text
	 * made visible here leads to clickRegetDate.
	 */
	private void getDateFailed(){
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}
	
	/**
	 * With a null or empty list the loading layout stays up showing the no-data image; otherwise
	 * it is hidden and the list is shown.
	 */
	private void getDateSecuss(){
		if(venueListInfos==null||venueListInfos.size()==0){
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			find_venues_list.setVisibility(View.GONE);
		}else{
			load_fail_ly.setVisibility(View.GONE);
			find_venues_list.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}
	
	private void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// frameAnimation is read again because getDateFailed swapped the background, so the old
		// reference no longer points at the shown drawable.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getVenuesList(VenuesListCode);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.venues_select_sport_rb:
			// A new popup is made on each click, with mode 1, 2 or 3 for sport, area or distance;
			// window() then reads popFindVenues, so the assignment must come first.
			popFindVenues = new PopFindVenuesNew(context,1);
			popFindVenues.showAsDropDown(v,0,5);
			window();
			
			break;
		case R.id.venues_select_area_rb:
			popFindVenues = new PopFindVenuesNew(context,2);
			popFindVenues.showAsDropDown(v,0,5);
			window();
			
			break;
		case R.id.venues_select_distance_rb:
			popFindVenues = new PopFindVenuesNew(context,3);
			popFindVenues.showAsDropDown(v,0,5);
			window();
			
			break;
		case R.id.load_fail_tv:
			clickRegetDate();
			break;

		default:
			break;
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Drops replies for any other code, including a stale more-page reply after a filter
		// change.
		if(dateRequestCode!=VenuesListCode&&dateRequestCode!=moreVenuesCode) return;
		// Result 2 is handled as data, 1 as an empty result, and anything else as a network error.
		if (dateResponseCode == 2) {
			if(dateRequestCode==VenuesListCode&&response!=null){
				find_venues_list.setVisibility(View.VISIBLE);
				venueListInfos = VenueJson2List.getVenueList(
						context, response);
				adapter = new VenuesNewAdapter(context,
						venueListInfos);
				refreshLayout.refreshFinish(0);
				// The load listener is attached only after a first page exists, so bottom-of-list
				// loading cannot begin before then.
				find_venues_list.setOnLoadListener(this);
				find_venues_list.setAdapter(adapter);
				getDateSecuss();
			}else if(dateRequestCode==moreVenuesCode&&response!=null){
				List<VenueListInfo>venueListInfo = VenueJson2List.getVenueList(
						context, response);
				if(venueListInfo!=null&&venueListInfo.size()>0){
					
					venueListInfos.addAll(venueListInfo);
					adapter.notifyDataSetChanged();
					// A page shorter than count marks the end. Example: 13 items with count 20
					// sets isNoMore; exactly 20 leaves loading open.
					if(venueListInfo!=null&&venueListInfo.size()<count){
						
						isNoMore = true;
					}else{
						
						isNoMore = false;
					}
				}else{
					 
					isNoMore = true;
				}
			}
			
		} else if(dateResponseCode == 1) {
			//先判断哪个请求的，再处理请求代码
			if(dateRequestCode==VenuesListCode){
				find_venues_list.setVisibility(View.GONE);
				refreshLayout.refreshFinish(0);
				getDateSecuss();
			}else if(dateRequestCode==moreVenuesCode){
				
				// Undoes the increment from onLoad, so the next load asks for the same page again.
				page--;
				getDateSecuss();
			}
			isNoMore = true;
		}else{
			//先判断哪个请求的，再处理请求代码
			if(dateRequestCode==VenuesListCode){
				// refreshFinish takes 1 here for failure and 0 for success or an empty result.
				refreshLayout.refreshFinish(1);
				getDateFailed();
			}else if(dateRequestCode==moreVenuesCode){
				
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// Both branches pass isNoMore on and end the list's loading state.
		if (dateRequestCode == moreVenuesCode) {
			find_venues_list.isMore = isNoMore;
			find_venues_list.finishLoading();
		} else {
			find_venues_list.isMore = isNoMore;
			find_venues_list.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	/**
	 * Covers the activity with a full-screen overlay while the popup is open; the cast requires
	 * the hosting activity to be FindVenuesNewActivity.
	 */
	private void window() {
		Window window = ((FindVenuesNewActivity) context).getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();

		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		final View windowView = LayoutInflater.from(context).inflate(
				R.layout.view_pop2, null);
		window.addContentView(windowView, wmParams);
		window.setAttributes(wmParams);

		popFindVenues.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				windowView.setVisibility(View.GONE);
				venues_select_sport_rb.setChecked(false);
				venues_select_area_rb.setChecked(false);
				venues_select_distance_rb.setChecked(false);
				// Only one result is read per dismiss, checked in order: sport, then area, then
				// distance.
				if(popFindVenues.sportsTypeInfo!=null){
					sportsTypeInfo = popFindVenues.sportsTypeInfo;
					if(sport==sportsTypeInfo.getSportsItemId()){
						//数据没有改变，不进行重新获取数据操作
						isDateChange =false;
					}else{
						//数据有变化，进行重新获取数据操作
						isDateChange =true;
						sport =sportsTypeInfo.getSportsItemId();
					}
					if(sportsTypeInfo.getSportsItemId()==0){
						venues_select_sport_rb.setText("运动项");
					}else{
						venues_select_sport_rb.setText(sportsTypeInfo.getSportType());
					}
				}else if(popFindVenues.cityInfo!=null){
					cityInfo =popFindVenues.cityInfo;
					if(area==cityInfo.area_Id){
						//数据没有改变，不进行重新获取数据操作
						isDateChange =false;
					}else{
						//数据有变化，进行重新获取数据操作
						isDateChange =true;
						area =cityInfo.area_Id;
					}
					if(cityInfo.area_Id==0){
						venues_select_area_rb.setText("区域");
					}else{
						venues_select_area_rb.setText(cityInfo.area_Name);
					}
				}else if(popFindVenues.clickDistance){
					if(popFindVenues.distance!=distance){
						//数据有变化，进行重新获取数据操作
						isDateChange =true;
						distance=popFindVenues.distance;
					}else{
						//数据没有改变，不进行重新获取数据操作
						isDateChange =false;
					}
					String distanceStr =popFindVenues.distanceStr;
					// For the "不限" (no limit) choice the button falls back to its default label.
					if(distanceStr.equals("不限")){
						
						venues_select_distance_rb.setText("距离");
					}else{
						
						venues_select_distance_rb.setText(distanceStr);
					}
				}
				//如果有改变
				if(isDateChange){
					page=1;
					moreVenuesCode--;
					isNoMore =false;
					//获取远端场馆信息
					getVenuesList(VenuesListCode);
					//显示开始加载进度条
					load_fail_ly.setVisibility(View.VISIBLE);
					loading_msg_tv.setVisibility(View.VISIBLE);
					loading_msg_prg.setVisibility(View.VISIBLE);
					loading_msg_prg.setBackgroundResource(R.drawable.waiting);
					frameAnimation = (AnimationDrawable) loading_msg_prg
							.getBackground();
					frameAnimation.start();
					isDateChange =false;
					if(venueListInfos!=null){
						venueListInfos.clear();
					}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	/**
	 * Request parameters are taken from the current fields, so filters and page must be updated
	 * before calling. The work runs on NetWorks.limitedTaskExecutor, and the reply is routed
	 * through NetWorkThreadHandler to transferGetResponse with dateRequestCode.
	 */
	public void getVenuesList(int dateRequestCode){

		RequestParams parmars =VenueRequestParmars.getVenueFindNewRequestParams("ydcoo.items.venuenew.find.get",
				accountId,city, area,sport,lng,lat,distance,page,count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				dateRequestCode, parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	//滑到底部自动加载
	@Override
	public void onLoad(PullableListView pullableListView) {
		// page is raised before the request and lowered again if the reply fails or is empty.
		page++;
		getVenuesList(moreVenuesCode);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resets paging and the list's more flag; the list itself is replaced only when the
		// first-page reply arrives.
		page=1;
		isNoMore =false;
		find_venues_list.isMore=isNoMore;
		getVenuesList(VenuesListCode);
	}
}
