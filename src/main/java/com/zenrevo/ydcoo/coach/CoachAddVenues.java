/*
 * Shows a paged list of venues fetched from the server, lets the user toggle each venue on or off,
 * and hands the chosen venues back to the caller with result code 0x6f. The selection lives in a
 * map of venue id to name; row flags in the loaded list are re-derived from that map whenever a
 * page arrives or the search screen returns. Sport and area popups change the filters, and a
 * changed value clears the list and reloads from page 1. Network replies come back through
 * transferGetResponse, told apart by the request code each call was sent with.
 */
package com.zenrevo.ydcoo.coach;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.fragment.PopNewFindActive;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.VenueJson2List;
import com.zenrevo.ydcoo.networks.parmars.VenueRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CoachAddVenues extends DefaultActivity implements View.OnClickListener,PullableListView.OnLoadListener{
	private ImageView static_back_img;
	private TextView static_title_tv;
	private ImageView static_over_img;
	private RadioButton coach_venues_sport_rb;
	private RadioButton coach_venues_area_rb;
	private LinearLayout search_venues_ly;
	
	
	private PopNewFindActive popFind;
	AnimationDrawable frameAnimation;
	LinearLayout load_fail_ly;
	TextView load_fail_tv;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	
	VenuesAdapter adapter;
	private PullableListView find_venues_list;
	
	private List<VenueListInfo> venueListInfos;
	/**
	 * The selection itself, keyed by venue id, so selecting the same venue twice keeps one entry.
	 * Row isSelect flags are only a view of this map and are re-applied from it after every load.
	 */
	private HashMap<Integer,String> map = new HashMap<Integer,String>();
	/**
	 * List that is received in the intent and sent back out; before leaving or opening search it
	 * is rebuilt from the map rather than updated directly.
	 */
	private List<VenueListInfo> selectInfos;
	
	private SportsTypeInfo sportsTypeInfo;
	/**
	 * Filter values sent with every request together with page and count; sport and area are
	 * changed only by the popups, where an id of 0 puts the placeholder label back on the button.
	 */
	private int sport=0;
	private int distance=0;
	private AreaCityInfo cityInfo;
	private int accountId;
	private int area;
	private int city;
	private double lat;
	private double lng;
	
	/**
	 * Request codes travel with each network call so the reply can be matched to a first or
	 * reloaded page (VenuesListCode) or a next page (moreVenuesCode).
	 */
	int VenuesListCode=0x00000E9;
	int moreVenuesCode=200;
	
	/**
	 * page starts at 1, is raised before a next-page request and lowered again when that page is
	 * empty or fails, so the next pull asks for the same page.
	 */
	int page=1;
	int count = 20;
	boolean isNoMore=false;
	/**
	 * Set when a popup closes: true only if the chosen id differs from the current filter, which
	 * is what triggers a reload.
	 */
	public boolean isDateChange=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_enter_venues);
		AppManager.getAppManager().addActivity(this);
		// Venues already chosen by the caller arrive under "coachVenues"; a missing extra becomes
		// an empty list so the loops below and the back paths never see null.
		selectInfos = (List<VenueListInfo>) getIntent().getSerializableExtra("coachVenues");
		if(selectInfos==null){
			selectInfos = new ArrayList<VenueListInfo>();
		}
		for(int i =0;i<selectInfos.size();i++){
			map.put(selectInfos.get(i).getVenueId(),selectInfos.get(i).getVenueName());
		}
		// initView must run first because initStartLoading hides find_venues_list, which initView
		// looks up.
		initView();
		initStartLoading();
		
		getVenuesList(VenuesListCode);
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_img = (ImageView) findViewById(R.id.static_over_img);
		coach_venues_sport_rb = (RadioButton) findViewById(R.id.coach_venues_sport_rb);
		coach_venues_area_rb = (RadioButton) findViewById(R.id.coach_venues_area_rb);
		search_venues_ly = (LinearLayout) findViewById(R.id.search_venues_ly);
		find_venues_list = (PullableListView) findViewById(R.id.find_venues_list);
		
		static_over_img.setVisibility(View.VISIBLE);
		static_over_img.setImageResource(R.drawable.icon_search_green);
		static_title_tv.setText("选择场馆");
		search_venues_ly.setVisibility(View.GONE);
		// Pull-down is switched off, so the only list gesture left is loading the next page
		// through onLoad.
		find_venues_list.canpullDown(false);
		find_venues_list.setOnLoadListener(this);
		
		static_back_img.setOnClickListener(this);
		coach_venues_sport_rb.setOnClickListener(this);
		coach_venues_area_rb.setOnClickListener(this);
		static_over_img.setOnClickListener(this);
	}
	
	/**
	 * 初始化加载视图
	 */
	private void initStartLoading(){
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		// The loading panel is shown and the list hidden until the first reply decides which to
		// keep.
		load_fail_ly.setVisibility(View.VISIBLE);
		find_venues_list.setVisibility(View.GONE);
		// The layout's background for loading_msg_prg has to be an AnimationDrawable, or this cast
		// throws.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
		
	}
	/**
	 *初始化加载失败视图 
	 */
    private void getDateFailed() {
        // Replaces the animation with the error image and shows the retry text, whose click goes
        // to clickRegetDate.
        load_fail_ly.setVisibility(View.VISIBLE);
        load_fail_tv.setVisibility(View.VISIBLE);
        loading_msg_tv.setVisibility(View.GONE);
        frameAnimation.stop();
        loading_msg_prg.setBackgroundResource(R.drawable.error);
    }
    /**
     * 加载数据成功
     */
    private void getDateSecuss() {
        // With no rows the loading panel stays visible but shows the nodata image instead of the
        // list; in both cases the retry text is hidden and the animation stopped.
        if (venueListInfos != null && venueListInfos.size() !=0) {
            load_fail_ly.setVisibility(View.GONE);
            find_venues_list.setVisibility(View.VISIBLE);
        } else {
        	loading_msg_prg.setBackgroundResource(R.drawable.nodata);
        	find_venues_list.setVisibility(View.GONE);
        }
        load_fail_tv.setVisibility(View.GONE);
        frameAnimation.stop();
    }
    /**
     * 重新加载
     */
    private void clickRegetDate() {
        load_fail_tv.setVisibility(View.GONE);
        loading_msg_tv.setVisibility(View.VISIBLE);
        loading_msg_prg.setVisibility(View.VISIBLE);
        // The background was swapped for a static image by the success or failure handler, so the
        // waiting animation is set again and re-read; starting the old frameAnimation reference
        // would not animate what is now on screen.
        loading_msg_prg.setBackgroundResource(R.drawable.waiting);
        frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
        frameAnimation.start();

        // Reloads with the current page value; the filter path sets page to 1 before calling this.
        getVenuesList(VenuesListCode);
    }
	
	/**
	 * 获取场馆列表
	 * @param dateRequestCode
	 */
	public void getVenuesList(int dateRequestCode) {
		// Every filter field plus page and count goes into one request, which runs on
		// NetWorks.limitedTaskExecutor rather than on the calling thread.
		RequestParams parmars = VenueRequestParmars.getVenueFindNewRequestParams("ydcoo.items.venuenew.find.get",accountId, city, area, sport, lng, lat,distance, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(dateRequestCode,parmars,hander,this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	
	/**
	 * 弹出层
	 */
	private void window(){
		// Lays a full-screen view_pop2 overlay over the content while a filter popup is open; it
		// needs popFind to exist already because it attaches the dismiss listener to it.
		Window window = getWindow(); //得到窗口
		WindowManager.LayoutParams wmParams = window.getAttributes();
		//设置窗口的初始位置
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.FILL_PARENT;
	    wmParams.height = WindowManager.LayoutParams.FILL_PARENT;
	    
		LayoutInflater inflater2 = LayoutInflater.from(CoachAddVenues.this);
		final View windowView = inflater2.inflate(R.layout.view_pop2, null);
	    window.addContentView(windowView, wmParams);
	    window.setAttributes(wmParams);
	    
	    popFind.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				windowView.setVisibility(View.GONE);
				coach_venues_sport_rb.setChecked(false);
				coach_venues_area_rb.setChecked(false);
				// The sports result is checked first, so when the popup returned sports info the
				// area branch is skipped. Example: sport is 0 and item 3 is picked, so
				// isDateChange becomes true, sport becomes 3 and the button shows that sport's
				// name.
				if(popFind.sportsTypeInfo!=null){
					sportsTypeInfo = popFind.sportsTypeInfo;
					if(sport==sportsTypeInfo.getSportsItemId()){
						isDateChange=false;
					}else{
						isDateChange=true;
						sport=sportsTypeInfo.getSportsItemId();
					}
					if(sportsTypeInfo.getSportsItemId()==0){
						coach_venues_sport_rb.setText("运动项");
					}else{
						coach_venues_sport_rb.setText(sportsTypeInfo.getSportType());
					}
				}
				else if(popFind.cityInfo!=null){
					cityInfo = popFind.cityInfo;
					if(area==cityInfo.area_Id){
						isDateChange=false;
					}else{
						isDateChange=true;
						area=cityInfo.area_Id;
					}
					// Area id 0 puts the "区域" placeholder back instead of a name.
					if(cityInfo.area_Id==0){
						coach_venues_area_rb.setText("区域");
					}else{
						coach_venues_area_rb.setText(cityInfo.area_Name);
					}
				}
				
				// Closing a popup without a choice leaves both infos null and reloads nothing. On
				// a real change the old rows are cleared and the adapter told first, so stale
				// venues are not shown while page 1 of the new filter loads.
				if((popFind.sportsTypeInfo!=null||popFind.cityInfo!=null)){
					if(isDateChange){
						if(venueListInfos!=null){
							venueListInfos.clear();
						}
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
						page=1;
						isNoMore=false;
						clickRegetDate();
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			// Both back paths return the selection as a result, even when it is empty. The list is
			// rebuilt from the map, so its order follows HashMap iteration, not the order of
			// selection.
			if(map!=null){
				selectInfos.clear();
				Iterator<Integer> iter = map.keySet().iterator(); 
				while (iter.hasNext()) { 
				    int key = iter.next(); 
				    VenueListInfo info = new VenueListInfo();
				    info.setVenueName(map.get(key));
				    info.setVenueId(key);
				    selectInfos.add(info);
				} 
				Intent intent = new Intent();
				intent.putExtra("selectInfos", (Serializable)selectInfos);
				setResult(0x0000006f, intent);
				finish();
			}else{
				finish();
			}
			break;
		case R.id.coach_venues_sport_rb:
			// A new popup is built on each tap, with argument 1 for the sport button and 2 for the
			// area button; window() must follow so the new popup gets its dismiss listener.
			popFind = new PopNewFindActive(CoachAddVenues.this,1);
			popFind.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.coach_venues_area_rb:
			popFind = new PopNewFindActive(CoachAddVenues.this,2);
			popFind.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		case R.id.static_over_img:
			// The search screen gets the current selection and returns an updated one under the
			// same request code, handled in onActivityResult.
			if(map!=null){
				selectInfos.clear();
				Iterator<Integer> iter = map.keySet().iterator(); 
				while (iter.hasNext()) { 
				    int key = iter.next(); 
				    VenueListInfo info = new VenueListInfo();
				    info.setVenueName(map.get(key));
				    info.setVenueId(key);
				    selectInfos.add(info);
				} 
			}
			Intent intent = new Intent(this, SearchCoachVenues.class);
			intent.putExtra("selectInfos", (Serializable)selectInfos);
			startActivityForResult(intent, 0x0000006f);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Back is consumed (returns true) after returning the selection exactly like the back image;
	 * every other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event ) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(map!=null){
				selectInfos.clear();
				Iterator<Integer> iter = map.keySet().iterator(); 
				while (iter.hasNext()) { 
				    int key = iter.next(); 
				    VenueListInfo info = new VenueListInfo();
				    info.setVenueName(map.get(key));
				    info.setVenueId(key);
				    selectInfos.add(info);
				} 
				Intent intent = new Intent();
				intent.putExtra("selectInfos", (Serializable)selectInfos);
				setResult(0x0000006f, intent);
				finish();
			}else{
				finish();
			}
			
			flag = true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	/**
	 * 上拉刷新接口
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		 // page is raised before the request; transferGetResponse lowers it again if that page is
		 // empty or fails.
		 page++;
         getVenuesList(moreVenuesCode);
	}
	
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// 2: success, 1: no data, otherwise a network error
		if(dateResponseCode==2){
			if(dateRequestCode==VenuesListCode&&response!=null){
				find_venues_list.setVisibility(View.VISIBLE);
				// A first or reloaded page replaces the whole list, then each row whose id is in
				// the map is flagged, and a fresh adapter is set.
				venueListInfos = VenueJson2List.getVenueList(this, response);
				Iterator<Integer> iter = map.keySet().iterator(); 
				while (iter.hasNext()) { 
				    int key = iter.next(); 
				    for(int i =0;i<venueListInfos.size();i++){
				    	if(key==venueListInfos.get(i).getVenueId()){
				    		venueListInfos.get(i).setIsSelect(true);
				    	}
				    }
				}
				adapter = new VenuesAdapter();
				find_venues_list.setOnLoadListener(this);
				find_venues_list.setAdapter(adapter);
				getDateSecuss();
				
			}else if(dateRequestCode==moreVenuesCode&&response!=null){
				 // A next page is flagged against the map and appended. Example with count 20: a
				 // page of 12 rows sets isNoMore to true, a full page of 20 sets it to false, and
				 // an empty page also sets it to true.
				 List<VenueListInfo> venueListInfo = VenueJson2List.getVenueList(this, response);
				 if(venueListInfo!=null&&venueListInfo.size()>0){
					Iterator<Integer> iter = map.keySet().iterator(); 
					while (iter.hasNext()) { 
					    int key = iter.next(); 
					    for(int i =0;i<venueListInfo.size();i++){
					    	if(key==venueListInfo.get(i).getVenueId()){
					    		venueListInfo.get(i).setIsSelect(true);
					    	}
					    }
					}
					venueListInfos.addAll(venueListInfo);
					adapter.notifyDataSetChanged();
					
					if (venueListInfo!=null&&venueListInfo.size()<count) {
	                    isNoMore = true;
	                }else{
	                	isNoMore = false;
	                }
				 }else{
					 isNoMore = true;
				 }
				 
			}
		}else{
				// Code 1 on a first load shows the nodata state, because venueListInfos is then
				// null or was cleared by a filter change; on a next page it only undoes the page
				// increment.
				if(dateResponseCode==1){
					if(dateRequestCode==VenuesListCode){
						find_venues_list.setVisibility(View.GONE);
						getDateSecuss();
					}else if(dateRequestCode==moreVenuesCode){
						page--;
						getDateSecuss();
					}
					isNoMore=true;
				}else{
					// On a network error only a first load switches to the error view; a failed
					// next page keeps the rows already shown and undoes the page increment.
					if(dateRequestCode==VenuesListCode){
						getDateFailed();
					}else if(dateRequestCode==moreVenuesCode){
						page--;
					}
					ToastUtils.showToast(CoachAddVenues.this, "网络错误，请检查网络后重试！");
				}
			}
			
			// Runs after every reply: both branches copy isNoMore into the list's isMore and end
			// its loading state.
			if(dateRequestCode==moreVenuesCode){
	        	find_venues_list.isMore = isNoMore;
	        	find_venues_list.finishLoading();
			}
	    	else{
	    		find_venues_list.isMore=isNoMore;
	        	find_venues_list.finishLoading();
	    	}
			
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0x0000006f:
			if(resultCode ==0x0000006f && data != null)
            {
				// The returned list replaces the selection entirely, so venues removed on the
				// search screen drop out of the map too.
				map.clear();
				selectInfos = (List<VenueListInfo>) data.getSerializableExtra("selectInfos");
				if(selectInfos==null){
					selectInfos = new ArrayList<VenueListInfo>();
				}
				for(int i =0;i<selectInfos.size();i++){
					map.put(selectInfos.get(i).getVenueId(),selectInfos.get(i).getVenueName());
				}
				// Flags are cleared on every row and then set again from the map; if no page has
				// loaded yet only the map changes, and rows are flagged when the first page
				// arrives.
				if(venueListInfos!=null){
				for(VenueListInfo info : venueListInfos){
					info.setIsSelect(false);
				}
				Iterator<Integer> iter = map.keySet().iterator(); 
				while (iter.hasNext()) { 
				    int key = iter.next(); 
				    for(int i =0;i<venueListInfos.size();i++){
				    	if(key==venueListInfos.get(i).getVenueId()){
				    		venueListInfos.get(i).setIsSelect(true);
				    	}
				    }
				}
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}else{
					adapter = new VenuesAdapter();
					find_venues_list.setAdapter(adapter);
				}
				}
            }
			break;

		default:
			break;
		}
	}
	/**
	 * 适配器
	 */
	private class VenuesAdapter extends BaseAdapter{
		/**
		 * Padding unit from ListHeight.dip2px for 1; each button gets 8 units left and right and 5
		 * units top and bottom.
		 */
		int padding = (int) ListHeight.dip2px(CoachAddVenues.this, 1);
		@Override
		public int getCount() {
			return venueListInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return venueListInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Restyles only the tapped row's button instead of rebinding the whole list. The child
		 * index is the position minus the first visible position; for example, first visible 10
		 * and tapped 13 gives child 3.
		 */
		public void refreshView(int i){
			int visiblePos=find_venues_list.getFirstVisiblePosition();
			int offset=i-visiblePos;
			View view = find_venues_list.getChildAt(offset);
			ViewHolder holder = (ViewHolder) view.getTag();
			// A selected row goes back to "添加" and leaves the map; an unselected row shows "取消"
			// and joins it. The flag and the map are changed together so later reloads flag the
			// same rows.
			if(venueListInfos.get(i).isIsSelect()){
				holder.venues_distance_tv.setText("添加");
				holder.venues_distance_tv.setBackgroundResource(R.drawable.login_bt_shape);
				holder.venues_distance_tv.setTextColor(Color.WHITE);
				holder.venues_distance_tv.setPadding(8*padding, 5*padding, 8*padding, 5*padding);
				venueListInfos.get(i).setIsSelect(false);
				map.remove(venueListInfos.get(i).getVenueId());
			}else{
				holder.venues_distance_tv.setText("取消");
				holder.venues_distance_tv.setBackgroundResource(R.drawable.shape_gray);
				holder.venues_distance_tv.setTextColor(getResources().getColor(R.color.info_color));
				holder.venues_distance_tv.setPadding(8*padding, 5*padding, 8*padding, 5*padding);
				venueListInfos.get(i).setIsSelect(true);
				map.put(venueListInfos.get(i).getVenueId(),venueListInfos.get(i).getVenueName());
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CoachAddVenues.this).inflate(R.layout.item_publush_venues, null);
				holder.publish_venues_tv = (TextView) convertView.findViewById(R.id.publish_venues_tv);
				holder.venues_distance_tv = (TextView) convertView.findViewById(R.id.venues_distance_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Label, colour, background and padding are set on every bind because a recycled
			// convertView still carries the previous row's look.
			final VenueListInfo venueListInfo = venueListInfos.get(position);
			holder.publish_venues_tv.setText(venueListInfo.getVenueName());
			if(venueListInfo.isIsSelect()){
				holder.venues_distance_tv.setText("取消");
				holder.venues_distance_tv.setBackgroundResource(R.drawable.shape_gray);
				holder.venues_distance_tv.setTextColor(getResources().getColor(R.color.info_color));
				holder.venues_distance_tv.setPadding(8*padding, 5*padding, 8*padding, 5*padding);
			}else{
				holder.venues_distance_tv.setText("添加");
				holder.venues_distance_tv.setBackgroundResource(R.drawable.login_bt_shape);
				holder.venues_distance_tv.setTextColor(Color.WHITE);
				holder.venues_distance_tv.setPadding(8*padding, 5*padding, 8*padding, 5*padding);
			}
			// The listener is set on every bind so the button uses this row's position and not
			// that of the row the view last showed.
			holder.venues_distance_tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					refreshView(position);
				}
			});
			return convertView;
		}
		
		/**
		 * Kept in the row's tag so getView and refreshView can reach both text views without
		 * looking them up again.
		 */
		private class ViewHolder{
			TextView publish_venues_tv;
			TextView venues_distance_tv;
		}
		
	}

	
}
