/*
 * Drives the launch screen: onStart sets up the shared image loader, reads the saved start picture
 * and launch count, and branches on network state. Online, it fetches server version data,
 * compares it with the stored copy, refreshes the key and any stale lookup tables through
 * UpDateTable, starts location, and schedules MainActivity. Every GET result returns through
 * transferGetResponse keyed by request code, and the fields for versions, pending fetches, launch
 * count and canIntentToMain carry state between those callbacks and the delayed Handler runnables.
 * First launches end in GuideActivity; offline launches use the stored key without requests.
 */
package com.zenrevo.ydcoo.activity;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.baidupush.Utils;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.UpDateTable;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.MatchModeInfo;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.VenueFacilityInfo;
import com.zenrevo.ydcoo.db.localbean.YdCooVersion;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.global.GlobalNowLocation;
import com.zenrevo.ydcoo.global.GlobalPreference;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.location.LocationTransferInterfaces;
import com.zenrevo.ydcoo.location.MyLocationManager;
import com.zenrevo.ydcoo.login.YdCooUserInfo;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.LocalDateJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetInitDateRequestParmars;
import com.zenrevo.ydcoo.pics.RotateImageViewAware;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.NetWorkUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.version.CheckVersion;

import java.util.List;

/**
 * Implements the network-result and location callback interfaces; each request below passes this
 * activity to its NetWorkGetThread and NetWorkThreadHandler, and the location manager is created
 * with it too.
 */
public class InitAppActivity extends DefaultActivity implements
		NetWorksDateInterfaces, LocationTransferInterfaces {
	/**
	 * Static, so every instance shares one loader; initConfig calls init on it in each onStart
	 * before any display or load call.
	 */
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	SharedPreferences preferences;
	/**
	 * Start picture URI read from the PersionMessage preferences in onStart; it is an empty string
	 * when none has been saved, and every display check tests for that first.
	 */
	String StartPic;
	/**
	 * Display switch for the start picture; the picture is shown only when this equals "1" and the
	 * file is already in the disk cache.
	 */
	String StartPicDisplay;
	SmartImageView initappimageview;
	DisplayImageOptions options;
	/**
	 * Tells GuideActivity which data the bundle holds: 3 for both versions, 1 for only the server
	 * one, 2 for only the stored one, 0 for neither, and -1 for an offline first launch.
	 */
	public int intentActionFlag;
	/**
	 * Request codes echoed back in transferGetResponse; the First variants are used when count is
	 * 0 and end in intentToGuide, the others serve later launches. Table fetches use the literal
	 * 310.
	 */
	private final int Get_FirstNetVersion = 120;
	private final int Get_NetVersion = 110;
	private final int Get_FirstNetKey = 220;
	private final int Get_NetKey = 210;

	/**
	 * dbYdCooVersion is the stored copy and ydCooVersion the one parsed from the server; either
	 * can be null, and intentToGuide picks its flag from which ones are present.
	 */
	private YdCooVersion dbYdCooVersion, ydCooVersion;

	/**
	 * Number of table fetches still outstanding: compareVersion adds one per request and each 310
	 * response subtracts one, so navigation is allowed only when it is back at 0.
	 */
	private int threadCount = 0;
	/**
	 * Launch counter from the count preferences, 0 on first launch; this class writes it only in
	 * the offline first-launch branch, and several checks require count > 0 before allowing
	 * MainActivity.
	 */
	int count;

	/**
	 * Read only in the delayed runnable of intentToGuide; if it is still false after the 2-second
	 * delay, no activity is started from there.
	 */
	private boolean canIntentToMain;

	/**
	 * Set once a location fix arrives; onDestroy clears the stored city when it is still false.
	 */
	boolean isLocation = false;

	MyLocationManager locationmanager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only inflates the layout and registers with AppManager; the startup work lives in
		// onStart.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init_app);
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * Builds the custom notification layout for push messages: notifications cancel on tap, use
	 * the default sound and vibration, and are registered under builder id 1.
	 */
	public void initPushNotification() {
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				this.getApplicationContext(),
				R.layout.notification_custom_builder,
				R.id.notification_icon, R.id.notification_title,
				R.id.notification_text);
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(R.drawable.ydcoo_logo);
		cBuilder.setLayoutDrawable(R.drawable.ydcoo_logo);
		// 推送高级设置，通知栏样式设置为下面的ID
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	public void bindBaiduPush() {
		// Push is started unless the user has switched it off; a missing IsOpenBaiduPush entry
		// counts as on.
		SharedPreferences preferences = getSharedPreferences("UserMessage", 0);
		boolean isopen = preferences.getBoolean("IsOpenBaiduPush", true);
		if (isopen) {
			// The API key is read from the manifest meta-data entry named api_key.
			PushManager.startWork(getApplicationContext(), 0,
					Utils.getMetaValue(InitAppActivity.this, "api_key"));
		}
	}

	// 获取版本信息
	@Override
	public void getInitVersion(int requestCode) {
		// Queues an asynchronous version request on the shared limited executor; the caller picks
		// the request code, Get_FirstNetVersion or Get_NetVersion, so the reply lands in the
		// matching branch of transferGetResponse.
		RequestParams parmars = GetInitDateRequestParmars
				.getVersionRequestParams("ydcoo.items.version.get");
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(requestCode,
				parmars, hander, this, 20000);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	private void initImage(String uri, ImageAware imageAware) {
		// Uses the options built in initConfig, so it must run after initConfig.
		imageLoader.displayImage(uri, imageAware, options);
	}

	private void initConfig() {
		// Disk caching is on, and images are decoded at full ARGB_8888 quality and scaled exactly
		// to the view.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// Global loader settings: disk copies are capped at 720x1280 JPEG quality 100, downloads
		// use five threads, the frequency-limited memory cache holds 4 * 1024 * 1024 = 4194304
		// bytes, file names come from hash codes, and the timeouts are 3000 ms to connect and 8000
		// ms to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.discCacheExtraOptions(720, 1280, Bitmap.CompressFormat.JPEG, 100, null)
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024))
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(
						new BaseImageDownloader(this, 3 * 1000, 8 * 1000))
				.defaultDisplayImageOptions(options).build();
		// Runs again on every onStart against the static loader.
		imageLoader.init(config);
	}

	// 这里定位
	public void locationRegisterManager() {
		// Starts location updates with this activity as listener; results arrive in
		// transferNavigation, and intentToGuide stops the requests.
		locationmanager = new MyLocationManager(this);
		locationmanager.createLocationManager(this);
		locationmanager
				.startRequestLocation(1);
	}

	// 这里获取key
	@Override
	public void getKey(int requestCode) {
		// Same pattern as getInitVersion but for the key method; the code is Get_FirstNetKey or
		// Get_NetKey, and the reply is parsed with LocalDateJson2List.getKey and saved through
		// UpDateTable.upDateKey.
		RequestParams parmars = GetInitDateRequestParmars
				.getKeyRequestParams("ydcoo.items.ioskey.get");
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(requestCode,
				parmars, hander, this, 20000);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	// 这里获取更新数据的值；
	@Override
	public void getLocalDate(int type) {
		// Each known type maps to one server method and is sent with request code 310; the 310
		// branch of transferGetResponse dispatches on the same type values 1, 2, 3, 4, 6 and 7.
		// Any other type sends nothing.
		if (type == 1) {// 体育项目列表
			RequestParams parmars = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.sportsitem.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(
					310, parmars, hander,
					this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else if (type == 2) {// 支付方式
			RequestParams parmars = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.paymode.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(
					310, parmars, hander,
					this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else if (type == 3) {// 场地设施列表
			RequestParams parmars = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.venuefacility.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(
					310, parmars, hander,
					this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else if (type == 4) {// 赛事模式
			RequestParams parmars = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.matchmode.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(
					310, parmars, hander,
					this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else if (type == 6) {// 队伍场次
			RequestParams parmars = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.grouptype.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(
					310, parmars, hander,
					this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else if (type == 7) {// 约战的支付列表
			RequestParams parmars = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.challengepaymode.get");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(
					310, parmars, hander,
					this, type);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		}
	}

	// 这个是跟新操作的比较
	@Override
	public void compareVersion(YdCooVersion dbYdCooVersion,
			YdCooVersion ydCooVersion) {
		
		// For each of the six tables, a version change reported by CheckVersion triggers one fetch
		// and one increment of threadCount. For example, if only the sport and match mode versions
		// changed, two requests go out and threadCount rises by 2, and the two 310 replies bring
		// it back to 0. Callers check threadCount right after this returns, so if nothing changed
		// it stays 0 and navigation is allowed at once.
		if (CheckVersion.compareVersion(ydCooVersion.getSportsItemVersion(),
				dbYdCooVersion.getSportsItemVersion(), 1)) {//获取体育项目列表
			getLocalDate(1);
			threadCount++;
		}
		
		if(CheckVersion.compareVersion(ydCooVersion.getPayModeVersion(),
				dbYdCooVersion.getPayModeVersion(), 2)){//获取支付方式
			getLocalDate(2);
			threadCount++;
		}

		if (CheckVersion.compareVersion(
				ydCooVersion.getVenueFacilityVersion(),
				dbYdCooVersion.getVenueFacilityVersion(), 3)) {//获取场地设施列表
			getLocalDate(3);
			threadCount++;
		}
		
		if (CheckVersion.compareVersion(ydCooVersion.getMatchModeVersion(),
				dbYdCooVersion.getMatchModeVersion(), 4)) {//获取赛事模式
			getLocalDate(4);
			threadCount++;
		}
		
		if (CheckVersion.compareVersion(ydCooVersion.getGroupTypeVersion(), dbYdCooVersion.getGroupTypeVersion(), 6)) {
			//获取队伍场次
			getLocalDate(6);
			threadCount++;
		}
		
		if (CheckVersion.compareVersion(ydCooVersion.getChallengeVersion(),
				dbYdCooVersion.getChallengeVersion(), 7)) {// 获取约战的支付列表
			getLocalDate(7);
			threadCount++;
		}
	}

	// 处理版本、密钥和本地数据请求的返回结果
	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// Runs for every GET reply; dateRequestCode picks the branch, and dateResponseCode 2 is
		// the only code on which the response body is parsed. The -2 check does not return, so the
		// request-code branches below still run.
		if (dateResponseCode == -2) {
			// On a -2 code, the cached start picture is shown, but only after the first launch and
			// when its display flag is "1".
			if (!StartPic.equals("")
					&& imageLoader.getDiscCache().get(StartPic).exists()
					&& !(count == 0)) {
				if (StartPicDisplay.equals("1")) {
					initImage(StartPic, new RotateImageViewAware(
							initappimageview, StartPic));
				}
			}
		}
		if (dateRequestCode == Get_NetVersion) {
			if (dateResponseCode == 2) {
				// Both versions are kept in fields so later branches and intentToGuide can use
				// them.
				dbYdCooVersion = CheckVersion.getDBVersion(this);
				ydCooVersion = LocalDateJson2List.getYdCooVirsion(response);
				if (ydCooVersion != null) {
					// Saves the server's version text, update notes, start picture and Android
					// version to PersionMessage; the start picture fields are read back on the
					// next onStart.
					SharedPreferences preferences = getSharedPreferences(
							"PersionMessage", 0);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("serversion",
							ydCooVersion.getSystemVersion());
					editor.putString("UpdateVersionDesc",
							ydCooVersion.getUpdateVersionDesc());
					editor.putString("StartPic", ydCooVersion.getStartPic());
					editor.putString("StartPicDisplay",
							ydCooVersion.getStartPicDisplay());
					editor.putString("AndroidVersion",
							ydCooVersion.getAndroidVersion());
					editor.commit();
				}
				if (dbYdCooVersion != null && ydCooVersion != null) {
					// A changed key version, or a missing stored key, leads to a new key request;
					// the table comparison then waits for the Get_NetKey reply.
					if (CheckVersion.compareVersion(
							dbYdCooVersion.getAccessKeyVersion(),
							ydCooVersion.getAccessKeyVersion(), 0)) {
						getKey(Get_NetKey);//这里有获取一串密钥
					} else {
						String keyValue = CheckVersion.getDBKey(this);
						if (keyValue != null) {
							// The stored key becomes the global RSA public key before any table
							// requests are sent.
							GlobalLocalDate.RSA_PUBLIC_KEY = keyValue;
							compareVersion(dbYdCooVersion, ydCooVersion);
							// The flag is set only if no table fetch was started and this is not
							// the first launch; otherwise the last 310 reply sets it.
							if (threadCount == 0 && count>0) {
								canIntentToMain = true;
							}
						} else {
							getKey(Get_NetKey);
						}
					}
				} else {
					// Without both versions no tables are compared, so the flag depends only on
					// threadCount and count.
					if (threadCount == 0 && count>0) {
						canIntentToMain = true;
					}
				}
			} else {
				if (threadCount == 0 && count>0) {
					canIntentToMain = true;
				}
			}
		} else if (dateRequestCode == Get_NetKey) {
			if (dateResponseCode == 2) {
				// Stores the new key under AccessKey; the key version is saved only when server
				// version data was parsed.
				String keyValue = LocalDateJson2List.getKey(response);
				UpDateTable.upDateKey(this, "AccessKey", keyValue);
				if(ydCooVersion!=null){
					UpDateTable.upDateVersion(this, "AccessKeyVersion",
							ydCooVersion.getAccessKeyVersion());
				}
				// The table comparison runs here, after the key is saved, when both versions are
				// known.
				if (dbYdCooVersion != null && ydCooVersion != null) {
					compareVersion(dbYdCooVersion, ydCooVersion);
					if (threadCount == 0  && count>0) {
						canIntentToMain = true;
					}
				} else {
					if (threadCount == 0 && count>0) {
						canIntentToMain = true;
					}
				}
			} else {
				if (threadCount == 0 && count>0) {
					canIntentToMain = true;
				}
			}
		} else if (dateRequestCode == 310) {
			// Decremented before the response code is checked, so a failed table fetch still
			// counts as finished.
			threadCount--;
			if (dateResponseCode == 2) {
				// Each parsed list replaces its table and then records the server's version for
				// that table; a null list leaves both the table and its version as they were.
				if (type == 1) {
					List<SportsTypeInfo> sportsTypeList = LocalDateJson2List
							.getLocalSportList(response);
					if (sportsTypeList != null) {
						UpDateTable.upDateSportTable(this, sportsTypeList);
						if(ydCooVersion!=null){
						UpDateTable.upDateVersion(this, "SportsItemVersion",
								ydCooVersion.getSportsItemVersion());
								}
					}
				} else if (type == 2) {
					List<PayModeInfo> list = LocalDateJson2List
							.getLocalPayModelList(response);
					if (list != null) {
						UpDateTable.upDatePayTable(this, list);
						UpDateTable.upDateVersion(this, "PayModeVersion",
								ydCooVersion.getPayModeVersion());
					}
				} else if (type == 3) {
					List<VenueFacilityInfo> list = LocalDateJson2List
							.getLocalVenueFacilityList(response);
					if (list != null) {
						UpDateTable.upDateVenueFacilityTable(this, list);
						if(ydCooVersion!=null){
						UpDateTable.upDateVersion(this, "VenueFacilityVersion",
								ydCooVersion.getVenueFacilityVersion());
								}
					}
				} else if (type == 4) {
					List<MatchModeInfo> list = LocalDateJson2List
							.getLocalMatchModeList(response);
					if (list != null) {
						UpDateTable.upDateMatchModeTable(this, list);
						if(ydCooVersion!=null){
						UpDateTable.upDateVersion(this, "MatchModeVersion",
								ydCooVersion.getMatchModeVersion());
							}
					}
				} else if (type == 6) {
					List<GroupTypeInfo> list = LocalDateJson2List
							.getLocalGroupTypelList(response);
					if (list != null) {
						UpDateTable.upDateGroupTypeTable(this, list);
						if(ydCooVersion!=null){
						UpDateTable.upDateVersion(this, "GroupTypeVersion",
								ydCooVersion.getGroupTypeVersion());
								}
					}
				} else if (type == 7) {
					List<PayModeInfo> list = LocalDateJson2List
							.getLocalPayModelList(response);
					if (list != null) {
						UpDateTable.upDateChallengePayTable(this, list);
						UpDateTable.upDateVersion(this,
								"ChallengePayModeVersion",
								ydCooVersion.getChallengeVersion());
					}
				}
			}
			// Whichever reply comes last brings threadCount to 0 and, after the first launch, sets
			// the flag.
			if (threadCount == 0 && count>0) {
				canIntentToMain = true;
			}
		} else if (dateRequestCode == Get_FirstNetVersion) {
			if (dateResponseCode == 2) {
				// First-launch path: only the version text and update notes are saved here, and
				// every outcome leads either to a key request or straight to intentToGuide.
				dbYdCooVersion = CheckVersion.getDBVersion(this);
				ydCooVersion = LocalDateJson2List.getYdCooVirsion(response);
				if (ydCooVersion != null && ydCooVersion.getSystemVersion()!=null) {
					SharedPreferences preferences = getSharedPreferences(
							"PersionMessage", 0);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("serversion",
							ydCooVersion.getSystemVersion());
					editor.putString("UpdateVersionDesc",
							ydCooVersion.getUpdateVersionDesc());
					editor.commit();
				}
				if (dbYdCooVersion != null && ydCooVersion != null) {
					// A key is requested on a changed key version, a missing stored key, missing
					// version data or a failed reply; with a valid stored key the guide opens
					// without any request.
					if (CheckVersion.compareVersion(
							ydCooVersion.getAccessKeyVersion(),
							dbYdCooVersion.getAccessKeyVersion(), 0)) {
						getKey(Get_FirstNetKey);
					} else {
						String keyValue = CheckVersion.getDBKey(this);
						if (keyValue != null) {
							GlobalLocalDate.RSA_PUBLIC_KEY = keyValue;
							canIntentToMain = true;
							intentToGuide();
						} else {
							getKey(Get_FirstNetKey);
						}
					}
				} else {
					getKey(Get_FirstNetKey);
				}
			} else {
				getKey(Get_FirstNetKey);
			}
		} else if (dateRequestCode == Get_FirstNetKey) {
			if (dateResponseCode == 2) {
				// The guide opens whatever the reply; on a failed reply no key is saved.
				String keyValue = LocalDateJson2List.getKey(response);
				UpDateTable.upDateKey(this, "AccessKey", keyValue);
				
				if(ydCooVersion!=null){
					UpDateTable.upDateVersion(this, "AccessKeyVersion",
							ydCooVersion.getAccessKeyVersion());
				}
				canIntentToMain = true;
				intentToGuide();
			} else {
				canIntentToMain = true;
				intentToGuide();
			}
		}
	}
	public void intentToGuide()
	{
		// Location requests end here, before the 2-second wait.
		if (locationmanager != null) {
			locationmanager
					.stopRequestLocation();
		}
		// After 2 seconds, and only if canIntentToMain is set, GuideActivity is started with a
		// flag and whichever versions are non-null, passed as Serializable extras.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (canIntentToMain) {
					if (dbYdCooVersion != null && ydCooVersion != null) {
						intentActionFlag = 3;
						Intent intent = new Intent();

						Bundle bundle = new Bundle();
						bundle.putSerializable("intentActionFlag",
								intentActionFlag);
						bundle.putSerializable("dbYdCooVersion", dbYdCooVersion);
						bundle.putSerializable("ydCooVersion", ydCooVersion);
						intent.putExtras(bundle);
						intent.setClass(InitAppActivity.this,
								GuideActivity.class); // 这里去导航
						startActivity(intent);
					} else if (dbYdCooVersion == null && ydCooVersion != null) {
						intentActionFlag = 1;
						Intent intent = new Intent();

						Bundle bundle = new Bundle();
						bundle.putSerializable("intentActionFlag",
								intentActionFlag);
						bundle.putSerializable("ydCooVersion", ydCooVersion);
						intent.putExtras(bundle);
						intent.setClass(InitAppActivity.this,
								GuideActivity.class);
						startActivity(intent);
					} else if (dbYdCooVersion != null && ydCooVersion == null) {
						intentActionFlag = 2;
						Intent intent = new Intent();

						Bundle bundle = new Bundle();
						bundle.putSerializable("intentActionFlag",
								intentActionFlag);
						bundle.putSerializable("dbYdCooVersion", dbYdCooVersion);
						intent.putExtras(bundle);
						intent.setClass(InitAppActivity.this,
								GuideActivity.class);
						startActivity(intent);
					} else {
						intentActionFlag = 0;
						Intent intent = new Intent();

						Bundle bundle = new Bundle();
						bundle.putSerializable("intentActionFlag",
								intentActionFlag);
						intent.putExtras(bundle);
						intent.setClass(InitAppActivity.this,
								GuideActivity.class);
						startActivity(intent);
					}
				}
			}

		}, 2000);
	}
	public void intentToMain()
	{
		// After 5 seconds, MainActivity is started with isCheckVersion 1 unless this is the first
		// launch, and this activity finishes either way. It reads neither canIntentToMain nor
		// threadCount, so it fires whether or not the table fetches have finished.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(count>0){
					Intent intent = new Intent();
					intent.putExtra("isCheckVersion", 1);
					intent.setClass(InitAppActivity.this, MainActivity.class);
					startActivity(intent);
				}
				finish();
			}
		}, 5000);
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// A null body or a negative code only shows a network error toast.
		if (response == null || dateResponseCode < 0) {
			ToastUtils.showToast(this, "网络错误，请检查网络后重试");
		} else {
			NetPostResPonseBean retBean;
			retBean = GetPostReturnBean.defaultResponseBean(this, response);
			// Return code 0 marks success and records BaiduPushStatus 1 in UserMessage; any other
			// result shows the server's message when there is one and marks the user as logged
			// out.
			if (retBean != null && retBean.getReturnCode() == 0) {
				SharedPreferences preferences = getSharedPreferences(
						"UserMessage", 0);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("BaiduPushStatus", 1);
				editor.commit();
				ToastUtils.showToast(this, "设置推送帐号成功！");
			} else {
				if (retBean != null) {
					ToastUtils.showToast(this, retBean.getReturnValue());
				}
				YdCooUserInfo login = YdCooUserInfo.getYdCooUserInstance();
				login.setLogin(false);
			}
		}
	}

	@Override
	public void transferNavigation(int locCode, double latitude,
			double longitude, String province, String city, String area,
			String adress) {
		// Code 1 is a usable fix: the values go into GlobalNowLocation and PersionMessage.
		// Coordinates are kept as integer microdegrees, so 30.5 becomes 30500000.
		if (locCode == 1) {
			GlobalNowLocation.setNowLatitude(latitude);
			GlobalNowLocation.setNowLongitude(longitude);
			GlobalNowLocation.setNowLocationProvice(province);
			GlobalNowLocation.setNowLocationCity(this, city);
			GlobalNowLocation.setNowLocationArea(area);
			GlobalNowLocation.setNowLocationAdress(adress);

			SharedPreferences preferences = getSharedPreferences(
					"PersionMessage", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("adress", adress);
			editor.putString("province", province);
			editor.putString("areaKey", area);
			editor.putInt("latitude", (int) (latitude * 1E6));
			editor.putInt("longitude", (int) (longitude * 1E6));
			editor.commit();
			isLocation = true;
		} else {
			// Any other code clears the city and marks location as not obtained.
			GlobalNowLocation.setNowLocationCity(this, "");
			GolobalPersionMsg.setIsGetLocation(false);
		}
	}

	/**
	 * Intermediate location updates are ignored.
	 */
	@Override
	public void transferNavigationing(int locCode, double latitude,
			double longitude, String province, String city, String adress) {

	}

	@Override
	protected void onPause() {
		// The launch screen finishes as soon as it leaves the foreground, so it never resumes;
		// runnables already posted to a Handler still run afterwards.
		super.onPause();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
		// If no fix arrived during this screen, the stored city is cleared and location is marked
		// as not obtained.
		if (!isLocation) {
			GlobalNowLocation.setNowLocationCity(this, "");
			GolobalPersionMsg.setIsGetLocation(false);
		}
	}
//主要业务逻辑写在这里
	@Override
	protected void onStart() {
		// Runs the startup sequence; initConfig comes first because the picture checks below use
		// the image loader's disk cache and options.
		super.onStart();
		DBDateManager.getInstance(this);
		initConfig();

		SharedPreferences preferences = getSharedPreferences("PersionMessage",
				0);
		StartPic = preferences.getString("StartPic", "");
		StartPicDisplay = preferences.getString("StartPicDisplay", "");
		initappimageview = (SmartImageView) findViewById(R.id.initappimageview);
		boolean isNetConnected = NetWorkUtils
				.isConnectingToInternet(getApplicationContext());
		// The launch count lives in its own preferences file, named count, and is also published
		// to GlobalPreference.
		preferences = getSharedPreferences("count", 0);
		count = preferences.getInt("count", 0);
		GlobalPreference.count = count;
		if (isNetConnected) { // 有网络的情况
			// Online: the start picture is shown only if it is already cached and enabled;
			// otherwise loadImage starts a download with the default options from initConfig,
			// which cache on disk, so a later launch can show it.
			if (!StartPic.equals("")
					&& imageLoader.getDiscCache().get(StartPic).exists()
					&& StartPicDisplay.equals("1")) {
				initImage(StartPic, new RotateImageViewAware(
						initappimageview, StartPic));
			}
			else
			{
				imageLoader.loadImage(StartPic,null);
			}
			
			// count selects the first-launch request chain or the regular one.
			if(count==0){
				getInitVersion(Get_FirstNetVersion);
			}
			else
			{
				getInitVersion(Get_NetVersion);
			}
			locationRegisterManager();
			// Scheduled regardless of the version requests; it finishes this activity after 5
			// seconds.
			intentToMain();
		} else {
			if ((!StartPic.equals("")
					&& imageLoader.getDiscCache().get(StartPic).exists())) {
				if (StartPicDisplay.equals("1")) {
					initImage(StartPic, new RotateImageViewAware(
							initappimageview, StartPic));
				}
			}
			// Offline: the stored key is still loaded into the global so that later requests can
			// use it.
			String keyValue = CheckVersion.getDBKey(this);//防止没网的情况，本地没有存http密钥
			if (keyValue != null) {
				GlobalLocalDate.RSA_PUBLIC_KEY = keyValue;
			}
			// First offline launch: adds a home screen shortcut if none is found, opens the guide
			// with flag -1 and raises the count to 1; later offline launches open MainActivity
			// after 5 seconds.
			if (count == 0) { // 判断是否第一次
				if (!hasShortCut()) { // 判断是否有快捷方式
					createShortCut();
				}
				intentActionFlag = -1;
				Intent intent = new Intent();// 创建Intent对象
				Bundle bundle = new Bundle();
				bundle.putSerializable("intentActionFlag", intentActionFlag);
				intent.putExtras(bundle);
				intent.setClass(InitAppActivity.this, GuideActivity.class);
				startActivity(intent);
				// Writes to the count preferences, since preferences was reassigned to that file
				// above.
				SharedPreferences.Editor edit = preferences.edit();
				edit.putInt("count", ++count);
				edit.commit();
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("isCheckVersion", 1);
						intent.setClass(InitAppActivity.this, MainActivity.class);
						startActivity(intent);
					}
				}, 5000);
			}
			Toast.makeText(getApplicationContext(), "无法连接网络",
					Toast.LENGTH_SHORT).show();
		}
		// Push setup runs on both paths, after navigation has been scheduled.
		initPushNotification();
		bindBaiduPush();
		Utils.getMetaValue(InitAppActivity.this, "api_key");
	}

	private void createShortCut() {
		// Broadcasts the launcher install-shortcut intent; duplicate false asks the launcher not
		// to add a second copy, and the shortcut relaunches this activity.
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutintent.putExtra("duplicate", false);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.app_name));
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.ydcoo_logo);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(this, InitAppActivity.class);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcutintent);
	}

	private boolean hasShortCut() {
		// Finds the launcher's settings provider by its read permission, falling back to the write
		// permission, then looks for a favorites row with the app's title. If no provider is
		// found, the result is no shortcut.
		String AUTHORITY = getAuthorityFromPermission(this,
				"com.android.launcher.permission.READ_SETTINGS");
		if (AUTHORITY == null)
			AUTHORITY = getAuthorityFromPermission(this,
					"com.android.launcher.permission.WRITE_SETTINGS");

		if (AUTHORITY == null)
			return false;// 表示没有获得URI
		String uriStr = "content://" + AUTHORITY + "/favorites?notify=true";
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(Uri.parse(uriStr), null, "title=?",
				new String[] { "运动库" }, null);
		// A single matching row is enough to report that the shortcut exists.
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		return false;
	}

	private String getAuthorityFromPermission(Context context,
			String permission) {
		// Scans every installed package's providers and returns the authority of the first one
		// whose read or write permission equals the given string; it returns null when none
		// matches or the permission is null.
		if (permission == null)
			return null;
		List<PackageInfo> packInfos = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packInfos != null) {
			for (PackageInfo info : packInfos) {
				ProviderInfo[] providers = info.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						if (permission.equals(provider.readPermission))
							return provider.authority;
						if (permission.equals(provider.writePermission))
							return provider.authority;
					}
				}
			}
		}
		return null;
	}
}
