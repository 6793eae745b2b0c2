/*
 * Wraps a Baidu LocationClient and hands each received location to the LocationTransferInterfaces
 * given to the constructor. createLocationManager must run first to build the client and locData;
 * startRequestLocation registers the listener and records the mode, and stopRequestLocation
 * unregisters it and stops the client. In mode 0, fixes are passed on through
 * transferNavigationing and polling continues; in any other mode, the first valid fix goes through
 * transferNavigation and stops polling. Valid fixes also look up province, city and district IDs
 * in the local database and store them in GlobalNowLocation.
 */
package com.zenrevo.ydcoo.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.global.GlobalNowLocation;

import java.util.List;

/**
 * <br/>
 * 功能说明 : 本类作为定位管理类
 *
 */
public class MyLocationManager implements LocationTransferInterfaces{
	/** 定位成功结果代码 */
	private static final int locSucessCode = 1;
	/** 定位失败结果代码 */
	private static final int locErrCode = -1;
	
	public LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	public LocationData locData = null;
	/**
	 * Callback counter, set to zero only in the constructor and raised on every received location,
	 * so it keeps counting across restarts of the same instance.
	 */
	private int count;
	/** 首次定位 启动执行交换收发的操作 */
	private int locationAction;
	public LocationTransferInterfaces coordinateInterfaces;
	
	Context context;
	public MyLocationManager(LocationTransferInterfaces coordinateInterfaces) {
		this.coordinateInterfaces = coordinateInterfaces;
		this.count = 0;
	}
	
	public void createLocationManager(Context context){
		this.context =  context;
		mLocClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); //设置坐标类型
		option.setAddrType("all");//设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
		// Scan span in milliseconds: 5 * 1000 = 5000, so the client keeps delivering locations
		// about every five seconds until stopped.
		option.setScanSpan(5 * 1000);
		mLocClient.setLocOption(option);
		locData = new LocationData();
	}
		
	/**
	 * 停止定位监听
	 */
	public void stopRequestLocation(){
		if(mLocClient != null){
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
	}
	/**
	 * 启动定位监听
	 * @param locationAction 首次定位 启动执行交换收发的操作
	 */
	public void startRequestLocation(int locationAction){
		if(mLocClient != null){
			mLocClient.registerLocationListener(myListener);
			mLocClient.start();
			mLocClient.requestLocation(); // 请求定位
		}
		// Stored even when mLocClient is null; in that case no callbacks arrive and the value goes
		// unused.
		this.locationAction = locationAction;
	}
	
	
	/**
	 * 定位类
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)   return ;
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			//如果不显示定位精度圈，将accuracy赋值为0即可
			locData.accuracy = location.getRadius();
			// Double.MIN_VALUE in either coordinate is treated as no usable fix and sends the call
			// to the failure branch.
			if(locData.latitude!=Double.MIN_VALUE && locData.longitude!=Double.MIN_VALUE){
				//记录定位点数据
				if(locationAction == 0){
					//定位时不执行其余操作
					coordinateInterfaces.transferNavigationing(locSucessCode, locData.latitude, locData.longitude, location.getProvince(),location.getCity(),location.getAddrStr());
					// codeCount is raised only here, so in mode 0 the database lookup runs on the
					// first valid fix only, while later fixes are still passed on.
					if(codeCount == 0){
						codeCount ++;
						//在获取坐标点的时候保存定位
						saveLocationCode(location);
					}
				}else{
					//定位时执行相关操作
					coordinateInterfaces.transferNavigation(locSucessCode, locData.latitude, locData.longitude, location.getProvince(),location.getCity(),location.getDistrict(),location.getAddrStr());
					//在获取坐标点的时候保存定位
					saveLocationCode(location);
					stopRequestLocation();
				}
			}else{
				if(locationAction == 0){
					//定位时不执行其余操作
					coordinateInterfaces.transferNavigationing(locErrCode, locData.latitude,locData.longitude, location.getProvince(),location.getCity(),location.getAddrStr());
				}else{
					//定位时执行相关操作
					if(count >= 5){
						// Failures in the finishing mode wait until count reaches 5; since count
						// starts at 0 and rises after this check, the sixth callback overall is
						// the first that can report and stop.
						coordinateInterfaces.transferNavigation(locErrCode, locData.latitude, locData.longitude,location.getProvince(),location.getCity(),location.getDistrict(),location.getAddrStr());
						stopRequestLocation();
					}
				}
			}
			count ++;
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}

	/**
	 * 保存当前定位的省、市、区编号
	 * @param location
	 */
	int codeCount = 0;
	public void saveLocationCode(BDLocation location) {
		
		//去掉城市和省份名称末尾的“市”“省”
		String nowLocationCity = location.getCity();
		String nowLocationProvice = location.getProvince();
		if(nowLocationCity == null){
			nowLocationCity = "";
		}else{
			// Example: a city of 广州市 becomes 广州 before the lookup; a null name becomes an empty
			// string instead.
			if(nowLocationCity.endsWith("市")){
				nowLocationCity  = nowLocationCity.substring(0, nowLocationCity.length() -1).trim();
			}
		}
		if(nowLocationProvice == null){
			nowLocationProvice = "";
		}else{
			if(nowLocationProvice.endsWith("省")){
				nowLocationProvice  = nowLocationProvice.substring(0, nowLocationProvice.length() -1).trim();
			}
		}
		DBDateManager dm = DBDateManager.getInstance(context);
		// 1：省，2：市，3：区
		List<AreaCityInfo> allProviceInfo = dm.queryLocationCity(nowLocationProvice, 1);
		List<AreaCityInfo> allCityInfo = dm.queryLocationCity(nowLocationCity, 2);
		// The district name is passed as returned, with no suffix stripping or null check.
		List<AreaCityInfo> allAreaInfo = dm.queryLocationCity(location.getDistrict(), 3);
		// Only the first match of each query is used; an empty result leaves the previously stored
		// global ID in place.
		if(allProviceInfo.size() > 0){
			GlobalNowLocation.setNowLocationProviceId(allProviceInfo.get(0).getArea_Id());
		}
		if(allCityInfo.size() > 0){
			GlobalNowLocation.setNowLocationCityId(allCityInfo.get(0).getArea_Id());
		}
		if(allAreaInfo.size() > 0){
			GlobalNowLocation.setNowLocationAreaId(allAreaInfo.get(0).getArea_Id());
		}
	}
	
	/**
	 * 定位结束时回调，此处不做处理
	 */
	@Override
	public void transferNavigation(int mCode, double latitude, double longitude,
			String province, String city, String area, String adress) {
		
	}
	/**
	 * 后台定位时回调，此处不做处理
	 */
	@Override
	public void transferNavigationing(int mCode, double latitude, double longitude,
			String province, String city, String adress) {
	}
}
