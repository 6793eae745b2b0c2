/*
 * Shows a four-page swipeable guide built from bundled images while two background jobs run: a
 * location request, and (when the launching intent's "intentActionFlag" is 3) a refresh of local
 * reference tables. onCreate builds the pages, wires the last page's button to MainActivity,
 * starts location, then reads the version objects from the intent. compareVersion starts one
 * network fetch per category that CheckVersion flags, and each reply comes back through
 * transferGetResponse, which parses it, rewrites the matching table and stores the new version. A
 * location fix arrives in transferNavigation and is copied into globals and preferences; onDestroy
 * clears the city when no fix was recorded.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.UpDateTable;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.MatchModeInfo;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.VenueFacilityInfo;
import com.zenrevo.ydcoo.db.localbean.YdCooVersion;
import com.zenrevo.ydcoo.global.GlobalNowLocation;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.location.LocationTransferInterfaces;
import com.zenrevo.ydcoo.location.MyLocationManager;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.LocalDateJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetInitDateRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.version.CheckVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description: 引导页面
 * </p>
 */
public class GuideActivity extends DefaultActivity implements NetWorksDateInterfaces, ViewPager.OnPageChangeListener, LocationTransferInterfaces {
	/**
	 * Set true only by a successful fix in transferNavigation; onDestroy reads it to decide
	 * whether to clear the stored city.
	 */
	boolean isLocation = false;
	SmartImageView guide_img1, guide_img2, guide_img3, guide_img4;
	Bitmap bmp1, bmp2, bmp3, bmp4;
	MyLocationManager locationmanager;
	private ViewPager mViewPager;
	private ArrayList<View> mPageViews;
	private LayoutInflater mInflater;
	Button intentmain;
	SharedPreferences preferences;
	private YdCooVersion dbYdCooVersion;
	/**
	 * Server-side versions read from the intent; transferGetResponse writes these values back as
	 * the new local versions, so it is assigned in getIntentDate before compareVersion starts any
	 * fetch.
	 */
	private YdCooVersion ydCooVersion;
	/**
	 * 用于记录尚未返回的数据请求数量
	 */
	private int threadCount = 0;
	/**
	 * Becomes true once the pager scrolls onto the last page and is never reset here.
	 */
	public boolean isIntentToMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Placed after requestWindowFeature because Android only accepts window feature requests
		// before content is set.
		setContentView(R.layout.activity_guide);
		// 接受一个当前acticity
		AppManager.getAppManager().addActivity(this);
		// Must be assigned before initView, which inflates all four pages with it.
		mInflater = LayoutInflater.from(this);
		// initView also assigns intentmain, so the click listener below can only be attached after
		// this call.
		initView();
		intentmain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Location updates are stopped before leaving so the manager does not keep
				// reporting to this activity.
				if (locationmanager != null) {
					locationmanager.stopRequestLocation();
				}
				intentToMain();
			}
		});
		mViewPager = (ViewPager) findViewById(R.id.guidePages);
		mViewPager.setAdapter(mPageAdapter);
		// ViewPager raises any limit below 1 to 1, so one page on each side of the current page
		// stays attached.
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setOnPageChangeListener(this);
		// Location starts before the version check, so both run while the user swipes.
		locationRegisterManager();
		getIntentDate();
	}

	/**
	 * <p>
	 * Title: getIntentDate
	 * </p>
	 * <p>
	 * Description: 获取传递过来的版本信息
	 * </p>
	 */
	public void getIntentDate() {
		Intent intent = getIntent();
		// Only flag 3 carries the two version objects; any other flag skips the table refresh
		// entirely.
		if ((Integer) intent.getSerializableExtra("intentActionFlag") == 3) {
			dbYdCooVersion = (YdCooVersion) intent.getSerializableExtra("dbYdCooVersion");
			ydCooVersion = (YdCooVersion) intent.getSerializableExtra("ydCooVersion");
			// 开始进行版本比较
			compareVersion(dbYdCooVersion, ydCooVersion);
		}
	}

	/**
	 * <p>
	 * Title: locationRegisterManager
	 * </p>
	 * <p>
	 * Description: 创建定位管理器并开始定位
	 * </p>
	 */
	public void locationRegisterManager() {
		locationmanager = new MyLocationManager(this);
		// The activity is passed again here as the LocationTransferInterfaces callback that
		// receives transferNavigation.
		locationmanager.createLocationManager(this);
		locationmanager.startRequestLocation(1);
	}

	/**
	 * <p>
	 * Title: initView
	 * </p>
	 * <p>
	 * Description: 加载引导图片并初始化各页面
	 * </p>
	 */
	private void initView() {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inInputShareable = true;
		// These options mark the decoded pixel memory as purgeable on older Android versions;
		// ARGB_8888 costs 4 bytes per pixel, so a 720x1280 image takes 720*1280*4 = 3,686,400
		// bytes.
		bmpFactoryOptions.inPurgeable = true;
		// RGB_565:就是用2字节表示1个像素，RGBA_8888:就是用4字节表示1个像素
		bmpFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bmp1 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.feature_guide_0), null, bmpFactoryOptions);
		bmp2 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.feature_guide_1), null, bmpFactoryOptions);
		bmp3 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.feature_guide_2), null, bmpFactoryOptions);
		bmp4 = BitmapFactory.decodeStream(getResources().openRawResource(R.drawable.feature_guide_3), null, bmpFactoryOptions);
		// List order is page order: the adapter indexes this list by pager position, so the fourth
		// view is the last page.
		mPageViews = new ArrayList<View>();
		View view1 = mInflater.inflate(R.layout.activity_guide_item_0, null);
		View view2 = mInflater.inflate(R.layout.activity_guide_item_1, null);
		View view3 = mInflater.inflate(R.layout.activity_guide_item_2, null);
		View view4 = mInflater.inflate(R.layout.activity_guide_item_3, null);
		guide_img1 = (SmartImageView) view1.findViewById(R.id.guide_img1);
		guide_img2 = (SmartImageView) view2.findViewById(R.id.guide_img2);
		guide_img3 = (SmartImageView) view3.findViewById(R.id.guide_img3);
		guide_img4 = (SmartImageView) view4.findViewById(R.id.guide_img4);
		guide_img1.setImageBitmap(bmp1);
		guide_img2.setImageBitmap(bmp2);
		guide_img3.setImageBitmap(bmp3);
		guide_img4.setImageBitmap(bmp4);
		mPageViews.add(view1);
		mPageViews.add(view2);
		mPageViews.add(view3);
		mPageViews.add(view4);
		// The button lives on the last page, so the user reaches it only after swiping through all
		// four images.
		intentmain = (Button) view4.findViewById(R.id.intenttomain);
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		// Writes 5 under "count" every time the guide is built; commit writes synchronously before
		// continuing.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("count", 5);
		editor.commit();
	}

	/**
	 * <p>
	 * Title: intenttoMain
	 * </p>
	 * <p>
	 * Description: 跳转到主界面
	 * </p>
	 */
	public void intentToMain() {
		Intent intent = new Intent();
		// MainActivity receives isCheckVersion set to 1.
		intent.putExtra("isCheckVersion", 1);
		intent.setClass(GuideActivity.this, MainActivity.class);
		startActivity(intent);
		// The first three bitmaps are released after MainActivity is started; the null and
		// isRecycled guards make a repeated call skip bitmaps already released.
		if (bmp1 != null && !bmp1.isRecycled()) {
			bmp1.recycle();
			// 回收并且置为null
			bmp1 = null;
			System.gc();
		}
		if (bmp2 != null && !bmp2.isRecycled()) {
			bmp2.recycle();
			bmp2 = null;
			System.gc();
		}
		if (bmp3 != null && !bmp3.isRecycled()) {
			bmp3.recycle();
			bmp3 = null;
			System.gc();
		}
	}

	/**
	 * <p>
	 * Title: compareVersion
	 * </p>
	 * <p>
	 * Description: 比较从服务器获得最新版本号与本地的版本号
	 * </p>
	 * @param dbYdCooVersion
	 */
	@Override
	public void compareVersion(YdCooVersion dbYdCooVersion, YdCooVersion ydCooVersion) {
		// Each category is tested independently, and every flagged one starts a fetch and adds 1
		// to threadCount; for example, if only sports items and group types are flagged, two
		// requests run and threadCount becomes 2. The third argument is the same type code that
		// getLocalDate and transferGetResponse switch on, and code 5 is not used.
		if (CheckVersion.compareVersion(ydCooVersion.getSportsItemVersion(), dbYdCooVersion.getSportsItemVersion(), 1)) {
			getLocalDate(1);
			threadCount += 1;
		}
		// 2.支付方式
		if (CheckVersion.compareVersion(ydCooVersion.getPayModeVersion(), dbYdCooVersion.getPayModeVersion(), 2)) {
			getLocalDate(2);
			threadCount += 1;
		}
		// 3.场馆设备
		if (CheckVersion.compareVersion(ydCooVersion.getVenueFacilityVersion(), dbYdCooVersion.getVenueFacilityVersion(), 3)) {
			getLocalDate(3);
			threadCount += 1;
		}
		// 4.比赛方式
		if (CheckVersion.compareVersion(ydCooVersion.getMatchModeVersion(), dbYdCooVersion.getMatchModeVersion(), 4)) {
			getLocalDate(4);
			threadCount += 1;
		}
		// 6.群类型
		if (CheckVersion.compareVersion(ydCooVersion.getGroupTypeVersion(), dbYdCooVersion.getGroupTypeVersion(), 6)) {
			getLocalDate(6);
			threadCount += 1;
		}
		// 7.约战支付方式
		if (CheckVersion.compareVersion(ydCooVersion.getChallengeVersion(), dbYdCooVersion.getChallengeVersion(), 7)) {
			getLocalDate(7);
			threadCount += 1;
		}
	}

	/**
	 * <p>
	 * Title: getLocalDate
	 * </p>
	 * <p>
	 * Description: 从服务器上获取相应的信息
	 * </p>
	 */
	@Override
	public void getLocalDate(int type) {
		// All branches build the same request shape, differing only in the method name string:
		// request code 310, a new handler bound to this activity, and the type so the reply can be
		// routed back. A type other than 1, 2, 3, 4, 6 or 7 starts nothing.
		if (type == 1) {
			// 调用网络 访问接口对象
			RequestParams parmars = GetInitDateRequestParmars.getLocalDateRequestParams("ydcoo.items.sportsitem.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(GuideActivity.this);
			// 把接口传递到线程类中
			NetWorkGetThread regetThread = new NetWorkGetThread(310, parmars, hander, this, type);
			// The task runs on the shared NetWorks.limitedTaskExecutor rather than on the UI
			// thread.
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else if (type == 2) {// 2.支付方式
			RequestParams parmars = GetInitDateRequestParmars.getLocalDateRequestParams("ydcoo.items.paymode.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(GuideActivity.this);
			// 把接口传递到线程类中
			NetWorkGetThread regetThread = new NetWorkGetThread(310, parmars, hander, this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else if (type == 3) {// 3.场馆设备
			RequestParams parmars = GetInitDateRequestParmars.getLocalDateRequestParams("ydcoo.items.venuefacility.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(GuideActivity.this);
			// 把接口传递到线程类中
			NetWorkGetThread regetThread = new NetWorkGetThread(310, parmars, hander, this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else if (type == 4) {// 4.比赛方式
			RequestParams parmars = GetInitDateRequestParmars.getLocalDateRequestParams("ydcoo.items.matchmode.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(GuideActivity.this);
			// 把接口传递到线程类中
			NetWorkGetThread regetThread = new NetWorkGetThread(310, parmars, hander, this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else if (type == 6) {// 6.群分类
			RequestParams parmars = GetInitDateRequestParmars.getLocalDateRequestParams("ydcoo.items.grouptype.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(GuideActivity.this);
			// 把接口传递到线程类中
			NetWorkGetThread regetThread = new NetWorkGetThread(310, parmars, hander, this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else if (type == 7) {// 7.约战支付方式
			RequestParams parmars = GetInitDateRequestParmars.getLocalDateRequestParams("ydcoo.items.challengepaymode.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(GuideActivity.this);
			// 把接口传递到线程类中
			NetWorkGetThread regetThread = new NetWorkGetThread(310, parmars, hander, this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// 滑动到最后一屏时做标记
		Log.i("TAG", "TAG--" + position);
		// position is the index of the leftmost visible page, so with four pages the flag is set
		// once the scroll reaches index 3.
		if (position == (mPageViews.size() - 1) && !isIntentToMain) {
			Log.i("TAG", "intent--" + position);
			isIntentToMain = true;
		}
	}

	/**
	 * Receives replies to fetches from getLocalDate; only request code 310 is handled, and every
	 * such reply, failed or not, lowers threadCount by one.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {
		// 网络访问的标示；
		// -2 标示网络访问失败
		// 2 标示网络访问成功
		if (dateRequestCode == 310) {
			// 每返回一个请求，计数减一
			threadCount -= 1;
			// Only code 2 writes anything; on any other code the table and its stored version stay
			// as they were.
			if (dateResponseCode == 2) {
				// json解析传递过来的String值
				if (type == 1) {
					List<SportsTypeInfo> sportsTypeList = LocalDateJson2List.getLocalSportList(response);
					// A null parse result leaves both table and version unchanged; the table is
					// written before the version, so the version advances only after the new rows
					// are saved.
					if (sportsTypeList != null) {
						// 更新表
						UpDateTable.upDateSportTable(GuideActivity.this, sportsTypeList);
						// 更新版本号
						UpDateTable.upDateVersion(GuideActivity.this, "SportsItemVersion", ydCooVersion.getSportsItemVersion());
					}
				} else if (type == 2) {
					List<PayModeInfo> list = LocalDateJson2List.getLocalPayModelList(response);
					if (list != null) {
						// 更新表
						UpDateTable.upDatePayTable(GuideActivity.this, list);
						// 更新版本号
						UpDateTable.upDateVersion(GuideActivity.this, "PayModeVersion", ydCooVersion.getPayModeVersion());
					}
				} else if (type == 3) {
					List<VenueFacilityInfo> list = LocalDateJson2List.getLocalVenueFacilityList(response);
					if (list != null) {
						// 更新表
						UpDateTable.upDateVenueFacilityTable(GuideActivity.this, list);
						// 更新版本号
						UpDateTable.upDateVersion(GuideActivity.this, "VenueFacilityVersion", ydCooVersion.getVenueFacilityVersion());
					}
				} else if (type == 4) {
					List<MatchModeInfo> list = LocalDateJson2List.getLocalMatchModeList(response);
					if (list != null) {
						// 更新表
						UpDateTable.upDateMatchModeTable(GuideActivity.this, list);
						// 更新版本号
						UpDateTable.upDateVersion(GuideActivity.this, "MatchModeVersion", ydCooVersion.getMatchModeVersion());
					}
				} else if (type == 6) {
					List<GroupTypeInfo> list = LocalDateJson2List.getLocalGroupTypelList(response);
					if (list != null) {
						// 更新表
						UpDateTable.upDateGroupTypeTable(GuideActivity.this, list);
						// 更新版本号
						UpDateTable.upDateVersion(GuideActivity.this, "GroupTypeVersion", ydCooVersion.getGroupTypeVersion());
					}
				} else if (type == 7) {
					// Challenge pay modes reuse the pay mode parser but go to their own table and
					// the "ChallengePayModeVersion" key.
					List<PayModeInfo> list = LocalDateJson2List.getLocalPayModelList(response);
					if (list != null) {
						// 更新表
						UpDateTable.upDateChallengePayTable(GuideActivity.this, list);
						// 更新版本号
						UpDateTable.upDateVersion(GuideActivity.this, "ChallengePayModeVersion", ydCooVersion.getChallengeVersion());
					}
				}
			}
		}
	}

	@Override
	public void transferNavigation(int locCode, double latitude, double longitude, String province, String city, String area, String adress) {
		// locCode 1 is the success path; any other code is treated as a failed fix.
		if (locCode == 1) {
			DBDateManager dm = DBDateManager.getInstance(this);
			// 根据定位获取的城市查询对应的city_id
			List<AreaCityInfo> cityInfo = dm.queryLocationCity(city, 2);
			if (cityInfo != null && cityInfo.size() > 0) {
				GolobalPersionMsg.setCityId(cityInfo.get(0).getArea_Id(), this);
			}
			// 保存定位信息到全局变量
			GlobalNowLocation.setNowLatitude(latitude);
			GlobalNowLocation.setNowLongitude(longitude);
			GlobalNowLocation.setNowLocationProvice(province);
			GlobalNowLocation.setNowLocationCity(this, city);
			GlobalNowLocation.setNowLocationArea(area);
			GlobalNowLocation.setNowLocationAdress(adress);
			// 保存定位信息到配置文件
			SharedPreferences preferences = getSharedPreferences("PersionMessage", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("adress", adress);
			editor.putString("province", province);
			editor.putString("areaKey", area);
			// Coordinates are stored as int micro-degrees, e.g. 39.915123 becomes 39915123; the
			// cast truncates toward zero, and even 180 degrees (180,000,000) fits in an int.
			editor.putInt("latitude", (int) (latitude * 1E6));
			editor.putInt("longitude", (int) (longitude * 1E6));
			editor.commit();
			isLocation = true;
		} else {
			// Clears the city and marks location as not obtained, the same reset onDestroy applies
			// when no fix ever arrived.
			GlobalNowLocation.setNowLocationCity(this, "");
			GolobalPersionMsg.setIsGetLocation(false);
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {
	}

	@Override
	public void transferNavigationing(int locCode, double latitude, double longitude, String province, String city, String adress) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Serves the fixed mPageViews list: instantiateItem attaches the prebuilt view and returns the
	 * view itself as the page key, which is why isViewFromObject can compare by identity, and
	 * destroyItem detaches it again.
	 */
	private PagerAdapter mPageAdapter = new PagerAdapter() {
		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved or restored.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mPageViews.get(position));
			return mPageViews.get(position);
		}

		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mPageViews.get(position));
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, including the one caused by starting MainActivity, finishes this activity, so
		// it is not left on the back stack.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the registration made in onCreate, stops location updates, and, when no fix was
		// recorded, resets city and location state the same way the failure branch of
		// transferNavigation does.
		AppManager.getAppManager().finishActivity(this);
		if (locationmanager != null) {
			locationmanager.stopRequestLocation();
		}
		if (!isLocation) {
			GlobalNowLocation.setNowLocationCity(this, "");
			GolobalPersionMsg.setIsGetLocation(false);
		}
	}
}
