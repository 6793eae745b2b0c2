/*
 * Shows a map with the user's live position and plans a route from there to a venue whose
 * coordinates arrive as intent extras. A repeating location client feeds BDLocationListenerImpl,
 * which moves the position overlay and, on the first fix only, starts a driving search. The radio
 * buttons start bus, driving or walking searches through one shared MKSearch, and MySearchListener
 * draws the returned route or fills the transit plan list. Coordinates are kept as GCJ-02 values
 * scaled by 1e6 and converted to Baidu coordinates just before each display, search or navigation
 * call.
 */
package com.zenrevo.ydcoo.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.MyApplication;
import com.zenrevo.ydcoo.bean.NaviBean;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VenuesMapActivity extends DefaultActivity implements OnClickListener {
	private MapView mapView = null;
	private MKSearch mMKSearch = null;
	/**
	 * Position handed to myLocationOverlay; its fields are overwritten in place on every location
	 * fix.
	 */
	LocationData locData = null;
	/**
	 * True until the first location fix has started the automatic driving search, so later fixes
	 * only move the marker.
	 */
	boolean flag = true;
	/**
	 * Last transit result; list positions map to its plan indexes because the plan list is built
	 * in plan order.
	 */
	MKTransitRouteResult mktresult;
	private RadioButton fragment_bus_rb,fragment_driving_rb,fragment_walk_rb;
	MyApplication application;
	private ListView  bus_line_list;
	private LocationClient mLocClient;
	/**
	 * Current position as GCJ-02 degrees times 1e6, e.g. 31.2304 becomes 31230400; it stays 0
	 * until the first fix arrives.
	 */
	private int latitude;
	private int longitude;
	private String city;
	private String venueName;
	private ImageView static_back_img;//返回按钮
	private TextView static_title_tv;//TITLE栏
	private Button static_over_bt;
	/**
	 * One entry per transit plan, shown by baseAdapter; it is refilled only by a transit result.
	 */
	List<NaviBean> list=new ArrayList<NaviBean>();
	/**
	 * Destination from the "lat" and "lng" extras, read as GCJ-02 degrees times 1e6 and 0 when an
	 * extra is absent.
	 */
	private int endLatitude;
	private int endLongitude;
	MyLocationOverlay myLocationOverlay;
	MapController mMapController;
	ProgressDialog progressDialog;
	TransitOverlay transitOverlay;//公交路线图覆盖
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venue_map_activity);
		Intent intent = getIntent();
		endLatitude = intent.getIntExtra("lat", 0);
		endLongitude = intent.getIntExtra("lng", 0);
		venueName = intent.getStringExtra("venueName");
		// The views must be found before initData wires them up, and mMKSearch, created in
		// locationRegisterManager, must exist before the radio listeners in initListen can search.
		initView();//初始化布局
		initData();//初始化数据
		locationRegisterManager();//地图，定位
		initListen();//添加监听器
	}
	private void initView() {
		mapView = (MapView) findViewById(R.id.fragment_map_view);
		bus_line_list = (ListView) findViewById(R.id.bus_line_list);
		static_back_img=(ImageView) findViewById(R.id.static_back_img);
		static_title_tv=(TextView) findViewById(R.id.static_title_tv);
		static_over_bt=(Button) findViewById(R.id.static_over_bt);
		fragment_bus_rb=(RadioButton) findViewById(R.id.fragment_bus_rb);
		fragment_driving_rb=(RadioButton) findViewById(R.id.fragment_driving_rb);
		fragment_walk_rb=(RadioButton) findViewById(R.id.fragment_walk_rb);
	}
	/**
	 * 定位服务
	 */
	private void locationRegisterManager() {
		// Requests GCJ-02 fixes with address details every 5000 ms, so the listener fires
		// repeatedly rather than once.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new BDLocationListenerImpl());
		locData = new LocationData();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("gcj02");
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		/**
		 * 设置缩放图标
		 */
		mapView.setBuiltInZoomControls(true);
		mapView.setBuiltInZoomControls(true);
		mMapController = mapView.getController();
		myLocationOverlay = new MyLocationOverlay(mapView);
		myLocationOverlay.setData(locData);
		// The position overlay is added here, and every route drawing below clears the overlays
		// and adds it back so the marker stays visible.
		mapView.getOverlays().add(myLocationOverlay);
		mapView.refresh();

		application=MyApplication.getInstance();
		mMKSearch=new MKSearch();
		// One MKSearch is shared by all route searches, and every result comes back through
		// MySearchListener.
		mMKSearch.init(application.mBMapManager, new MySearchListener());

		mMapController.setZoom(14);

	}
	//设置地图导航定位结果
	class BDLocationListenerImpl implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Converts the GCJ-02 fix to Baidu coordinates for the marker only, while the raw
				// scaled values are kept in latitude and longitude for later conversions.
				GeoPoint pt = CoordinateConvert.fromGcjToBaidu(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6)));
				locData.latitude = pt.getLatitudeE6() / 1e6;
				locData.longitude = pt.getLongitudeE6() / 1e6;
				locData.accuracy = location.getRadius();
				latitude=(int) (location.getLatitude() * 1e6);
				longitude=(int) (location.getLongitude() * 1e6);
				city=location.getCity();
				myLocationOverlay.setData(locData);  
				if(mapView!=null){  
					mapView.refresh();  
				}else{  
					// With no map view yet, the views are looked up again in place of a refresh.
					initView();  
				}
				// Runs once: it plans a driving route from this fix to the venue, centres the map
				// on the user and checks the driving button to match.
				if (flag) {//地图加载自动导航
					MKPlanNode stNode = new MKPlanNode();
					MKPlanNode enNode = new MKPlanNode();
					MKPlanNode planNode=new MKPlanNode();
					planNode.pt = CoordinateConvert.fromGcjToBaidu(new GeoPoint(latitude, longitude));
					MKPlanNode planNode2=new MKPlanNode();
					planNode2.pt =  CoordinateConvert.fromGcjToBaidu(new GeoPoint(endLatitude, endLongitude));
					progressDialog = ProgressDialog.show(VenuesMapActivity.this, "开始搜索", "搜索中");
					progressDialog.setCancelable(true);
					// Clears the old overlays before the search; the driving result adds back the
					// route and the position marker.
					mapView.getOverlays().clear();
					mMKSearch.setDrivingPolicy(0);//驾车线路策略
					mMKSearch.drivingSearch(null, planNode, null, planNode2);//搜索路线
					bus_line_list.setVisibility(View.GONE);
					//导航定位到当前位置
					GeoPoint point =  CoordinateConvert.fromGcjToBaidu(new GeoPoint(latitude, longitude));
					mMapController.setCenter(point);
					fragment_driving_rb.setChecked(true);
					flag = false;
				}
			}
		}
	}
	private void initData() {
		static_title_tv.setText("场馆导航");
		static_over_bt.setText("导航");
		static_over_bt.setVisibility(View.VISIBLE);
		static_back_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Transit plans appear in this list, one row per NaviBean.
		bus_line_list.setAdapter(baseAdapter);
		bus_line_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A tap redraws the map with the chosen transit plan; the row position is the plan
				// index in mktresult.
				mapView.getOverlays().clear();
				transitOverlay = new TransitOverlay(VenuesMapActivity.this, mapView);  
				transitOverlay.setData(mktresult.getPlan(arg2));  
				mapView.getOverlays().add(transitOverlay); 
				mapView.getOverlays().add(myLocationOverlay);  
				mapView.refresh();
				bus_line_list.setVisibility(View.GONE);
			}
		});
		static_over_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The navigation button first asks the Baidu Map app to navigate, then falls back
				// to a geo: intent, then to web navigation.
				bus_line_list.setVisibility(View.GONE);
				NaviPara para = new NaviPara();  
                para.startPoint =  CoordinateConvert.fromGcjToBaidu(new GeoPoint(latitude, longitude));   
                para.startName = "从这里开始";  
                para.endPoint = CoordinateConvert.fromGcjToBaidu(new GeoPoint(endLatitude, endLongitude));  
                para.endName = "到这里结束";  
                try {  
                	BaiduMapNavigation.openBaiduMapNavi(para, VenuesMapActivity.this);  
                } catch (BaiduMapAppNotSupportNaviException e) {  
                	e.printStackTrace();  
                	  
                	try {  
						// Converts the scaled destination back to degrees for the geo URI, e.g.
						// 39915000 becomes 39.915, and asks for zoom 14 with the venue name as the
						// query.
						Uri mUri = Uri.parse("geo:"+endLatitude/1E6+","+endLongitude/1E6+"?z=14"+"&q="+venueName);  
						Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);  
						VenuesMapActivity.this.startActivity(mIntent);  
					} catch (Exception e2) {  
						// Reached when no app can handle the geo intent or starting it throws.
						BaiduMapNavigation.openWebBaiduMapNavi(para, VenuesMapActivity.this);  
					}  
                }  
                
			}
		});
	}
	/**
	 * Builds each transit plan row: a summary line and then one icon-tagged TextView per step.
	 */
	BaseAdapter baseAdapter=new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			LayoutInflater inflater = LayoutInflater.from(VenuesMapActivity.this);
			// A fresh row is inflated on every call, so steps added to info_ly never pile up on a
			// reused view.
			view = inflater.inflate(R.layout.item_list_bus, null);
			// The summary reads like "方案1：距离12公里，预计耗时45分钟", with the distance and time as prepared
			// by onGetTransitRouteResult.
			String info="方案"+(position+1)+"："+"距离"+list.get(position).getDistance()+"公里，预计耗时"+list.get(position).getTime();
			List<String> strings=list.get(position).getInfo();
			TextView tv = (TextView) view.findViewById(R.id.bus_tv);   // 布局
			LinearLayout info_ly = (LinearLayout) view.findViewById(R.id.info_ly);   // 布局线路
			for (int i = 0; i < strings.size(); i++) {
				TextView textView = new TextView(VenuesMapActivity.this);
				textView.setCompoundDrawablePadding(10);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				textView.setPadding(0, 5, 0, 5);
				// Step types line up one to one with the step strings: 0 bus, 1 subway, 2 walk.
				// Any other type leaves the step without an icon.
				switch ((Integer) list.get(position).getType().get(i)) {
				case 0:
					textView.setCompoundDrawables(selectDrawable(0), null, null, null); 
					break;
				case 1:
					textView.setCompoundDrawables(selectDrawable(1), null, null, null); 
					break;
				case 2:
					textView.setCompoundDrawables(selectDrawable(2), null, null, null); 
					break;
				}
				// Steps contain font tags for the highlighted stop and line names, so they are
				// parsed as HTML.
				textView.setText(Html.fromHtml(strings.get(i)));
				info_ly.addView(textView);
			}
			tv.setText(info);
			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		// Returns the step icon sized to 25 by 25 pixels, or null for an unknown type.
		private Drawable selectDrawable(int i) {  
			Drawable drawable = VenuesMapActivity.this.getResources().getDrawable(R.drawable.icon_bus);  
			Drawable drawable_1 = VenuesMapActivity.this.getResources().getDrawable(R.drawable.icon_subway);  
			Drawable drawable_2 = VenuesMapActivity.this.getResources().getDrawable(R.drawable.icon_walk);  
			drawable.setBounds(0, 0, 25, 25);  
			drawable_1.setBounds(0, 0, 25, 25);  
			drawable_2.setBounds(0, 0, 25, 25);  
			switch (i) {  
			case 0: // 公交车   
				return drawable;  

			case 1: // 地铁  
				return drawable_1;  

			case 2: // 步行  
				return drawable_2;  

			default:  
				return null;  
			}  
		} 
	};

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first hides an open plan list and only closes the screen when the list is not
		// showing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bus_line_list.isShown()) {
				bus_line_list.setVisibility(View.GONE);
			}else{
				finish();
			}
		}
		// Returns false for every key, the back key included.
		return false;
	}

	private void initListen() {
		fragment_bus_rb.setOnClickListener(this);
		fragment_driving_rb.setOnClickListener(this);
		fragment_walk_rb.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Stopping the location client here ends the periodic fixes for this screen.
		mapView.destroy();
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Each search runs from the last fix (0,0 before any fix) to the venue, both converted to
		// Baidu coordinates.
		MKPlanNode stNode = new MKPlanNode();
		MKPlanNode enNode = new MKPlanNode();
		MKPlanNode planNode=new MKPlanNode();
		planNode.pt = CoordinateConvert.fromGcjToBaidu(new GeoPoint(latitude, longitude));
		MKPlanNode planNode2=new MKPlanNode();
		planNode2.pt =  CoordinateConvert.fromGcjToBaidu(new GeoPoint(endLatitude, endLongitude));
		switch (v.getId()) {
		case R.id.fragment_bus_rb:

			// Plans from an earlier transit search are shown again without a new search.
			if(list.size()>0&&list!=null){
				bus_line_list.setVisibility(View.VISIBLE);
			}else {
				progressDialog = ProgressDialog.show(VenuesMapActivity.this, "开始搜索", "搜索中");
				progressDialog.setCancelable(true);
				mMKSearch.setTransitPolicy(0);
				// Transit search needs a city, taken from the last location fix.
				mMKSearch.transitSearch(city, planNode, planNode2);//公交换乘检索
			}

			break;
		case R.id.fragment_driving_rb:
			progressDialog = ProgressDialog.show(VenuesMapActivity.this, "开始搜索", "搜索中");
			progressDialog.setCancelable(true);
			mMKSearch.setDrivingPolicy(0);
			mMKSearch.drivingSearch(null, planNode, null, planNode2);
			bus_line_list.setVisibility(View.GONE);
			break;
		case R.id.fragment_walk_rb:
			progressDialog = ProgressDialog.show(VenuesMapActivity.this, "开始搜索", "搜索中");
			progressDialog.setCancelable(true);
			mMKSearch.walkingSearch(null, planNode, null, planNode2);
			bus_line_list.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * Handles the search results, dismissing the progress dialog shown for each search whether or
	 * not a route was found.
	 */
	public class MySearchListener implements MKSearchListener{
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result,
				int iError) {
			if(result==null){
				if(result==null&&result==null){
					ToastUtils.showToast(VenuesMapActivity.this, "找不到自驾路线，您可以查找别的路线");
				}
			}else{
				RouteOverlay routeOverlay=new RouteOverlay(VenuesMapActivity.this, mapView);//路线图覆盖
				// Only the first route of the first driving plan is drawn.
				routeOverlay.setData(result.getPlan(0).getRoute(0)); //获取第一种方案
				mapView.getOverlays().clear();
				mapView.getOverlays().add(routeOverlay);
				mapView.getOverlays().add(myLocationOverlay);
				mapView.refresh();  
			}       
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result,
				int iError) {
			if(result!=null){
				mktresult = result;
				bus_line_list.setVisibility(View.VISIBLE);
				// Rebuilds the plan list from scratch so rows match the plan indexes of the new
				// result.
				list.clear();
				for (int j = 0; j < result.getNumPlan(); j++) {
					NaviBean naviBean = new NaviBean();
					List<String> busInfo = new ArrayList<String>();
					List<Integer> type = new ArrayList<Integer>();
					String busName ;
					MKTransitRoutePlan mktResource = result.getPlan(j);
					// Plan time divided by 60, treated below as minutes.
					int time = mktResource.getTime() / 60;
					MKRoute mkRoute = mktResource.getRoute(0);
					MKLine mkLine = mktResource.getLine(0);
					MKPoiInfo mkPoiInfoOnGet = null;
					MKPoiInfo mkPoiInfoOffGet = null;
					int distance = 0;
					int numvia = mkLine.getNumViaStops();
					//初始步行线路
					busName = "步行" + mkRoute.getDistance() + "米至 <font color=\"#457301\">" + mkLine.getGetOnStop().name + "</font>";
					busInfo.add(busName);
					type.add(2);
					mkPoiInfoOnGet = mkLine.getGetOnStop();  
					mkPoiInfoOffGet = mkLine.getGetOffStop();
					// Each ride step is followed by a type entry, keeping the string and type
					// lists the same length for the adapter.
					busName = "乘坐<font color=\"#457301\"> " + mkLine.getTitle() 
							+ "</font> 经过" + numvia + "站" 
							+ ",在 <font color=\"#457301\"> " + mkPoiInfoOffGet.name + "</font> 下车";
					busInfo.add(busName);
					type.add(mkLine.getType());
					/* 判断线路是否存在 */  if (mktResource.getNumLines() > 0) {  
						// Lines after the first become transfer steps. A walk is inserted before
						// line i only when route i exists, has nonzero length and is not the last
						// route.
						for (int i = 1; i < mktResource.getNumLines(); i++) {
							/* 判断有步行距离的情况 */ if (i < mktResource.getNumRoute()
									 &&mktResource.getRoute(i).getDistance() != 0
									 && (i != mktResource.getNumRoute() - 1)) {
								busName = "步行" 
										+ mktResource.getRoute(i).getDistance() 
										+ "米至到达<font color=\"#457301\">" + mktResource.getLine(i).getGetOnStop().name + "</font> 上车";
								busInfo.add(busName);
								type.add(2);
							}  mkLine = mktResource.getLine(i);
							numvia = mkLine.getNumViaStops();
							mkPoiInfoOnGet = mkLine.getGetOnStop();
							mkPoiInfoOffGet = mkLine.getGetOffStop(); 
							busName = "换乘 <font color=\"#457301\">" 
									+ mkLine.getTitle() 
									+ "</font> 经过" + numvia + "站" 
									+ ",在 <font color=\"#457301\">" + mkPoiInfoOffGet.name + "</font> 下车";
							busInfo.add(busName);
							type.add(mkLine.getType());

						}      mkRoute = mktResource.getRoute(mktResource.getNumRoute() - 1);
						busName = "步行" + mkRoute.getDistance() + "米至到达终点站。";
						busInfo.add(busName);
						type.add(2);
					}       /* 判断是否超过一个小时 */    
					// Formats the time and distance, e.g. 90 minutes gives 1小时30分钟, 120 gives 2小时,
					// 45 gives 45分钟. The distance is whole kilometres, so 2500 gives 2.
					if (time / 60 >= 1&&time % 60 != 0) {
						distance = mktResource.getDistance() / 1000;
						busName = time / 60 + "小时" + time % 60 + "分钟";
					} else if (time / 60 <= 0) {
						distance = mktResource.getDistance() / 1000;
						busName = time % 60 + "分钟";
					} else if (time / 60 >= 1&&time % 60 == 0) {
						distance = mktResource.getDistance() / 1000;
						busName = time / 60 + "小时";    }    
					//提供大体的信息(总距离,总时间,线路)    
					naviBean.setDistance(distance); 
					naviBean.setInfo(busInfo);
					naviBean.setTime(busName);
					naviBean.setType(type);
					list.add(naviBean);
				}
				// Redraws the list once all plans have been added.
				baseAdapter.notifyDataSetChanged();
			}else {
				mapView.getOverlays().clear();
				mapView.refresh();
				ToastUtils.showToast(VenuesMapActivity.this, "没有找到公交路线");
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}  
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result,
				int iError) {
			if(result!=null){
				RouteOverlay routeOverlay=new RouteOverlay(VenuesMapActivity.this, mapView);
				// As with driving, only the first route of the first walking plan is drawn.
				routeOverlay.setData(result.getPlan(0).getRoute(0)); //获取第一种方案
				mapView.getOverlays().clear();
				mapView.getOverlays().add(routeOverlay);
				mapView.getOverlays().add(myLocationOverlay);
				mapView.refresh();  
			}
			if(result==null){
				if(result==null&&result==null){
					ToastUtils.showToast(VenuesMapActivity.this, "找不到步行路线，您可以查找别的路线");
				}
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult result, int type, int iError) {

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			if(result!=null){
				RouteOverlay routeOverlay=new RouteOverlay(VenuesMapActivity.this, mapView);
				// Draws the bus line's own route without re-adding the position overlay.
				routeOverlay.setData(result.getBusRoute()); 
				mapView.getOverlays().clear();
				mapView.getOverlays().add(routeOverlay);
				mapView.refresh();  
			}
			if(result==null){
				if(result==null&&result==null){
					ToastUtils.showToast(VenuesMapActivity.this, "找不到公交车路线，您可以查找别的路线");
				}
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

		}

	}

}
