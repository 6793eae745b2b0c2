/*
 * Shows a paged, pull-to-refresh list of challenges filtered by sport, area and date range, and
 * opens a detail screen when an entry is tapped. onCreateView reads the account, city and
 * coordinates, sets the start date to today and sends the first request. getChallengeList sends
 * the shared filter and paging fields on a background executor. transferGetResponse receives the
 * result and uses the request code to tell a fresh load from an appended page. The filter buttons
 * open a PopFindChallenge dropdown; when it closes with a changed filter, paging resets, the list
 * clears and the data reloads.
 */
package com.zenrevo.ydcoo.challenge;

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
import com.zenrevo.ydcoo.adapter.FindChallengeAdapter;
import com.zenrevo.ydcoo.bean.AreanListInfo;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ChallengeJson2List;
import com.zenrevo.ydcoo.networks.parmars.ArenaRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChallengeHomeFragment extends Fragment implements View.OnClickListener,
		NetWorksDateInterfaces, PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {

	private Context context;
	
	private PullableListView challenge_list;
	List<AreanListInfo> areanListInfo = new ArrayList<AreanListInfo>();
	FindChallengeAdapter adapter;
	private PullToRefreshLayout refresh_view;
	
	private RadioButton challenge_select_sport_rb,challenge_select_area_rb,challenge_select_date_rb;
	
	private Window window;
	
	private PopFindChallenge popFind;
	
	private SportsTypeInfo sportsTypeInfo;
	
	/**
	 * start holds a yyyy-MM-dd string set in initView; end stays empty until the date popup
	 * supplies both bounds.
	 */
	private String start="",end="";
	/**
	 * A sport id of 0 is shown with the default button label in the dismiss listener; area follows
	 * the same rule with its own label.
	 */
	private int sport = 0;
	public AreaCityInfo cityInfo = null;
	
	LinearLayout load_fail_ly;
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	TextView loading_msg_tv;
	AnimationDrawable frameAnimation;
	double lng,lat;
	int city;
	private int accountId;
	private int area;
	
	/**
	 * Both request codes return through transferGetResponse, which branches on them: 233 replaces
	 * the list and 200 appends a page.
	 */
	int ChallengeCode = 233;
	int MoreChallengeCode = 200;
	
	/**
	 * page is 1-based and count is the page size sent with every request. isNoMore is copied into
	 * challenge_list.isMore after each response.
	 */
	int page = 1;
	int count = 20;
	boolean isNoMore = false;
	/**
	 * Set in the dismiss listener when the chosen filter differs from the current one, and cleared
	 * again right after the reload it triggers.
	 */
	public boolean isDateChange = false;
	
	View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		
		accountId = GolobalPersionMsg.getAccountId(context);
		
		view = inflater.inflate(R.layout.fragment_challenge_home, container, false);
		city = GolobalPersionMsg.getCityId(context);
		lng = GolobalPersionMsg.getLongitude(context);
 		lat = GolobalPersionMsg.getLatitude(context);
		initView();
		initStartLoading();
		// The first load always uses page 1 and today's start date, because initView has already
		// set start.
		getChallengeList(ChallengeCode);
		return view ;
	}
	
	private void initView() {
		challenge_select_sport_rb = (RadioButton)view.findViewById(R.id.challenge_select_sport_rb);
		challenge_select_area_rb = (RadioButton)view.findViewById(R.id.challenge_select_area_rb);
		challenge_select_date_rb = (RadioButton)view.findViewById(R.id.challenge_select_date_rb);
		challenge_list = (PullableListView)view.findViewById(R.id.challenge_list);
		refresh_view = (PullToRefreshLayout)view.findViewById(R.id.refresh_view);

		
		challenge_select_sport_rb.setOnClickListener(this);
		challenge_select_area_rb.setOnClickListener(this);
		challenge_select_date_rb.setOnClickListener(this);
		
		challenge_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, ArenaDetailActivity.class);
				// position indexes areanListInfo directly, so this list must be the one the
				// current adapter holds. A fresh load replaces both together.
				intent.putExtra("ChallengeId", areanListInfo.get(position).getId());
				startActivity(intent);
			}
		});
		
		refresh_view.setOnRefreshListener(this);
		challenge_list.setOnLoadListener(this);
		
		
		// Sets the default lower date bound to the current day. The same yyyy-MM-dd format is
		// compared with the popup's startDate later.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String systemTime = formatter.format(curDate);
		start = systemTime;
		
	}
	
	public void initStartLoading() {
		loading_msg_prg = (ImageView)view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView)view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout)view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView)view.findViewById(R.id.loading_msg_tv);
		
		// The loading panel covers the list until the first response calls getDateSecuss or
		// getDateFailed.
		load_fail_ly.setVisibility(View.VISIBLE);
		challenge_list.setVisibility(View.GONE);
		
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}
	
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// Replacing the background drops the animation. clickRegetDate must restore the waiting
		// drawable before animating again.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}
	
	public void getDateSecuss() {
		// For an empty result the panel stays visible and the nodata image replaces the animation.
		if(areanListInfo != null && areanListInfo.size() != 0){
			challenge_list.setVisibility(View.VISIBLE);
			load_fail_ly.setVisibility(View.GONE);
		}else{
			challenge_list.setVisibility(View.GONE);
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}
	
	public void clickRegetDate(){
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		challenge_list.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// The AnimationDrawable is read again because setBackgroundResource created a new
		// background. Starting the old reference would animate nothing on screen.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getChallengeList(ChallengeCode);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.challenge_select_sport_rb:
			// Each button opens the popup with its own type argument (1 sport, 2 area, 3 date),
			// offset 5 px below the button.
			popFind =  new PopFindChallenge(context, 1);
			popFind.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.challenge_select_area_rb:
			popFind =  new PopFindChallenge(context, 2);
			popFind.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.challenge_select_date_rb:
			popFind = new PopFindChallenge(context, 3);
			popFind.showAsDropDown(v, 0, 5);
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
		// Response code 2 with a body counts as success. A fresh load rebuilds the adapter, and a
		// more-load appends to the existing list and adapter.
		if(dateResponseCode == 2){
			if(dateRequestCode == ChallengeCode && response != null){
				challenge_list.setVisibility(View.VISIBLE);
				areanListInfo = ChallengeJson2List.getAreanList(context, response);
				adapter = new FindChallengeAdapter(areanListInfo, context);
				challenge_list.setAdapter(adapter);
				getDateSecuss();
			}else if(dateRequestCode == MoreChallengeCode && response != null){
				List<AreanListInfo> infos = ChallengeJson2List.getAreanList(context, response);
				if(infos != null && infos.size() > 0){
					areanListInfo.addAll(infos);
					adapter.notifyDataSetChanged();
					// With count 20, a page of 13 items sets isNoMore to true and stops further
					// loads. A full page of 20 leaves loading enabled.
					if(infos != null && infos.size() < count){
						isNoMore = true;
					}else{
						isNoMore = false;
					}
				}else{
					isNoMore = true;
				}
			}
		}else if(dateResponseCode == 1){
			if(dateRequestCode == ChallengeCode){
				challenge_list.setVisibility(View.GONE);
				areanListInfo.clear();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				getDateSecuss();
			}else if(dateRequestCode == MoreChallengeCode){
				page--;
				getDateSecuss();
			}
			isNoMore = true;
		}else{
			// Any other code is a network failure. Only a fresh load shows the error panel, and a
			// more-load just rolls page back.
			if(dateRequestCode == ChallengeCode){
				getDateFailed();
			}else if(dateRequestCode == MoreChallengeCode){
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// Ends whichever indicator started the request: the list footer for a more-load, or the
		// pull header for a fresh load.
		if(dateRequestCode == MoreChallengeCode){
			challenge_list.isMore = isNoMore;
			challenge_list.finishLoading();
		}else if(dateRequestCode == ChallengeCode){
			challenge_list.isMore = isNoMore;
			refresh_view.refreshFinish(0);
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
	}

	public void getChallengeList(int dateRequestCode) {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// Filters and paging are read when this runs, so callers must set page and the filters
		// first; onLoad, for example, increments page before calling.
		RequestParams parmars = ArenaRequestParmars.getChallengeListRequestParams("ydcoo.items.yz.list.get",accountId,city,area,sport,start,end,lng, lat,0,page,count);
		NetWorkGetThread regetThread = new NetWorkGetThread(dateRequestCode, parmars, hander, context);
		// The thread runs on the shared limited executor. Its result comes back through
		// NetWorkThreadHandler into transferGetResponse, with the request code unchanged.
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	
	private void window(){
		// The cast requires the host activity to be a ChallengeActivity; any other host throws
		// ClassCastException.
		window = ((ChallengeActivity) context).getWindow();
        WindowManager.LayoutParams wmParams = window.getAttributes();
        
        wmParams.gravity = Gravity.CENTER;
        wmParams.x = 0;
        wmParams.y = 0;  
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        
        // A full-screen overlay is added to the activity window each time a popup opens. On
        // dismiss it is only hidden, never removed.
        final View view  = LayoutInflater.from(context).inflate(R.layout.view_pop2, null);
        
        window.addContentView(view, wmParams);
        window.setAttributes(wmParams);
        
        // Only the first non-null result applies: sport, then a complete date pair, then city. The
        // radio buttons are unchecked in every case.
        popFind.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss()
			{
				challenge_select_sport_rb.setChecked(false);
				challenge_select_date_rb.setChecked(false);
				challenge_select_area_rb.setChecked(false);
				
				view.setVisibility(View.GONE);
				if (popFind.sportsTypeInfo != null)
				{
	
						sportsTypeInfo = popFind.sportsTypeInfo;
						if(sport == sportsTypeInfo.getSportsItemId()){
							isDateChange = false;
						}else{
							isDateChange = true;
							sport = sportsTypeInfo.getSportsItemId();
						}
						if(sportsTypeInfo.getSportsItemId() == 0){
							challenge_select_sport_rb.setText("运动项");
						}else{
							challenge_select_sport_rb.setText(sportsTypeInfo.getSportType());
						}
				}else if(popFind.startDate!=null && popFind.endDate != null){

					// Equal date strings mean the range is unchanged, so no reload happens.
					if(popFind.startDate.equals(start) && popFind.endDate.equals(end)){
						isDateChange = false;
					}else{
						isDateChange = true;
						start = popFind.startDate;
						end = popFind.endDate;
					}
					
					String dateStr = popFind.dateStr;
					// The popup's no-limit text maps back to the default date label, and any other
					// range text is shown as is.
					if(dateStr.equals("不限")){
						challenge_select_date_rb.setText("日期");
					}else{
						challenge_select_date_rb.setText(dateStr);
					}
				}else if (popFind.cityInfo != null){
					cityInfo = popFind.cityInfo;
					if(area == cityInfo.area_Id){
						isDateChange = false;
					}else{
						isDateChange = true;
						area = cityInfo.area_Id;
					}
					if(cityInfo.area_Id == 0){
						challenge_select_area_rb.setText("区域");
					}else{
						challenge_select_area_rb.setText(cityInfo.area_Name);
					}
				}
				// A changed filter restarts from page 1 with an empty list. clickRegetDate then
				// shows the loading panel and sends a fresh-load request.
				if(isDateChange){
					page = 1;
					isNoMore = false;
					if(areanListInfo != null){
						areanListInfo.clear();
					}
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
					clickRegetDate();
					isDateChange = false;
				}
			}
						
		});
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// page is advanced before the request. transferGetResponse moves it back if the page fails
		// or returns code 1.
		page++;
		getChallengeList(MoreChallengeCode);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// A pull-to-refresh restarts paging but keeps the current sport, area and date filters.
		page = 1;
	    isNoMore = false;
		getChallengeList(ChallengeCode);
	}
}
