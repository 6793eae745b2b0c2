/*
 * Base activity whose onCreate, when online, starts a two-stage startup sync. A version request
 * (code 110) returns the server's data versions, which are cached in the PersionMessage
 * preferences and compared with the copy in the local database. When CheckVersion flags the
 * access-key version, or no key is stored, the key is fetched (code 210) before the table versions
 * are compared. Each stale table is requested under code 310 with a type of 1–4, 6 or 7, and
 * transferGetResponse writes the parsed rows and the new version number back. checkVersion
 * separately compares the cached app version with the installed one and shows an update dialog,
 * which is forced when the installed version is below the minimum.
 */
package com.zenrevo.ydcoo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.UpDateTable;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.MatchModeInfo;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.VenueFacilityInfo;
import com.zenrevo.ydcoo.db.localbean.YdCooVersion;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.Util;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.LocalDateJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetInitDateRequestParmars;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.NetWorkUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.version.CheckVersion;
import com.zenrevo.ydcoo.version.FileUtil;
import com.zenrevo.ydcoo.version.UpdateService;

import java.util.List;

/*
 * 默认直接继承该类
 * */
public class DefaultActivity extends Activity implements NetWorksDateInterfaces{
	/**
	 * Passed to the network thread as the request code, and matched in transferGetResponse to
	 * route the version reply.
	 */
	private final int Get_NetVersion = 110;// 获取服务器最新版本
	/**
	 * Request code for the key fetch; its reply stores the key and then starts the table
	 * comparison.
	 */
	private final int Get_NetKey = 210;// 获取服务器Key
	/**
	 * Goes up by one for each table request queued in compareVersion(YdCooVersion, YdCooVersion),
	 * and down by one for every 310 reply, whether it succeeded or not.
	 */
	private int threadCount = 0;// 网络请求线程数量
	/**
	 * These three default to "" rather than null, so the version comparisons always receive
	 * strings.
	 */
	public String serverVersion = "";// 服务器端最新版本号
	public String updateDesc = "";// 更新版本描述
	public String androidVersion = "";// 最低版本
	public String localVersion;// 本地版本号
	/**
	 * Set from the latest 110 reply; the key and table branches read their new version numbers
	 * from it.
	 */
	private YdCooVersion ydCooVersion;// 服务端数据版本
	private YdCooVersion dbYdCooVersion;// 本地数据库版本
	/**
	 * Holds at most one loading dialog, because showRequestDialog dismisses the previous one
	 * before it creates another.
	 */
	private Dialog mDialog = null;// 网络请求Dialog
	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every subclass instance empties both ImageLoader caches when it is destroyed, so images
		// are loaded again afterwards.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	/**
	 * Offline, no request is made at all; when online, the reply arrives later in
	 * transferGetResponse.
	 */
	public void reUpdateVersion() {
		boolean isNetConnected = NetWorkUtils.isConnectingToInternet(this
				.getApplicationContext());
		if (isNetConnected) {
			getInitVersion(Get_NetVersion);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The version request runs on every creation of any subclass, before the subclass sets its
		// own layout.
		super.onCreate(savedInstanceState);
		//更新版本
		reUpdateVersion();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.init_app, menu);
		return true;
	}
	private MyReceiver receiver;

	/**
	 * Registers the receiver on the application context, not on this activity, so it is not bound
	 * to this screen's lifecycle.
	 */
	public void upDateManager() {
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.ydcooupdate");
		this.getApplicationContext().registerReceiver(receiver, intentFilter);
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregisters itself on the first matching broadcast, so each call to upDateManager
			// handles one update event.
			getApplicationContext().unregisterReceiver(receiver);
		}

	}

	/**
	 * Reads the cached server version, update description and minimum version, using "" for any
	 * key that is absent. If the package lookup fails, localVersion keeps its previous value.
	 */
	public void getYdCooVersion() {
		try {
			SharedPreferences user = getSharedPreferences("PersionMessage", 0);
			serverVersion = user.getString("serversion", "");
			updateDesc = user.getString("UpdateVersionDesc", "");
			androidVersion = user.getString("AndroidVersion", "");
			// 获取android当前版本号
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			localVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when version1 is strictly newer than version2 after every "v" is removed;
	 * a null on either side, or equal versions, gives false. Example: "v1.10" against "1.9"
	 * compares 1 with 1, then 10 with 9, so the result is true.
	 */
	public boolean compareVersion(String version1, String version2) {
		boolean result = false;
		if (version1 != null && version2 != null) {

			if (version1.contains("v")) {
				version1 = version1.replace("v", "").trim();
			}
			if (version2.contains("v")) {
				version2 = version2.replace("v", "").trim();
			}
			int i2 = compareVersionParts(version1, version2);
			if (i2 > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Compares the dot-separated parts from left to right, padding the shorter version with "0",
	 * so "1.2" equals "1.2.0". A part that is not an integer falls back to string comparison. For
	 * example, "" against "1.0" compares "" with "1" as strings and comes out negative, so an
	 * empty cached version never counts as newer.
	 */
	private static int compareVersionParts(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			String x = i < a.length ? a[i].trim() : "0";
			String y = i < b.length ? b[i].trim() : "0";
			int c;
			try {
				c = Integer.valueOf(x).compareTo(Integer.valueOf(y));
			} catch (NumberFormatException e) {
				c = x.compareTo(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * The dialog appears only when the cached server version is newer than the installed one;
	 * otherwise a toast is shown.
	 */
	public void checkVersion() {
		getYdCooVersion();
		if (compareVersion(serverVersion, localVersion)) {
			// The "v" is stripped here so the title shows a single "V" followed by the bare
			// number.
			if (serverVersion.contains("v")) {
				serverVersion = serverVersion.replace("v", "").trim();
			}
			if (localVersion.contains("v")) {
				localVersion = localVersion.replace("v", "").trim();
			}
			if (androidVersion.contains("v")) {
				androidVersion = androidVersion.replace("v", "").trim();
			}
			// The custom layout is set on the window of the dialog after it has been shown, and
			// every view lookup below goes through that window.
			final Dialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			// 设置布局文件
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.update_layout);

			TextView title_tv = (TextView) window.findViewById(R.id.textView1);
			TextView cancle_tv = (TextView) window.findViewById(R.id.cancle_tv);
			Button dialog_call_bt = (Button) window
					.findViewById(R.id.dialog_call_bt);
			Button dialog_cancel_bt = (Button) window
					.findViewById(R.id.dialog_cancel_bt);
			TextView dialog_phone_tv = (TextView) window
					.findViewById(R.id.dialog_phone_tv);

			dialog_call_bt.setText("立即升级");
			// 强制更新
			if (compareVersion(androidVersion, localVersion)) {
				// Forced case: the installed version is older than the minimum, for example
				// minimum "2.0" against local "1.5". If the minimum is empty it is never newer, so
				// the update is never forced.
				dialog_cancel_bt.setText("退出");
				// 设置AlertDialog不能通过点击周围退出
				alertDialog.setCancelable(false);
			} else {
				dialog_cancel_bt.setText("以后再说");
				// 设置AlertDialog能通过点击周围退出
				alertDialog.setCancelable(true);
			}

			// Shows the server version, already stripped of its "v", in the dialog title.
			title_tv.setText("运动库V" + serverVersion + "版本升级");
			dialog_phone_tv.setTextColor(getResources().getColor(
					R.color.update_color));

			// The description is parsed as HTML and appended after any text the layout already
			// holds.
			dialog_phone_tv.append(Html.fromHtml(updateDesc));

			dialog_cancel_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The forced state is computed again on each click from the current fields.
					// When forced, the click sends the user to the home screen, finishes every
					// activity tracked by AppManager and kills the process; otherwise it only
					// closes the dialog.
					if (compareVersion(androidVersion, localVersion)) {
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						AppManager.getAppManager().finishAllActivity();
						android.os.Process.killProcess(android.os.Process.myPid()); // 获取PID
						System.exit(0); // 常规java、c#的标准退出法，返回值为0代表正常退出
					} else {
						alertDialog.cancel();
					}
				}
			});

			// This text control repeats the cancel button's behaviour, except that it does not
			// call System.exit.
			cancle_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (compareVersion(androidVersion, localVersion)) {
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_HOME);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						AppManager.getAppManager().finishAllActivity();
						android.os.Process.killProcess(android.os.Process.myPid()); // 获取PID
					} else {
						alertDialog.cancel();
					}
				}
			});

			dialog_call_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts the download service with the app name and registers the update
					// receiver. In the forced case it also shows the loading dialog, so the user
					// cannot go back into the outdated app.
					Intent updateIntent = new Intent(
							DefaultActivity.this,
							UpdateService.class);
					updateIntent.putExtra(
							"app_name",
							getResources().getString(R.string.app_name));
					startService(updateIntent);
					upDateManager();
					if (compareVersion(androidVersion, localVersion)) {
						showRequestDialog("下载更新，请稍候...");
						alertDialog.cancel();
					} else {
						alertDialog.cancel();
					}
				}
			});
		} else {
			ToastUtils.showToast(this, "当前已是最新版本！");
		}
	}

	/**
	 * Offers to open FileUtil.updateFile as an Android package for installation. Either button
	 * unregisters the receiver that upDateManager registered.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件安装")
				.setMessage("下载完成是否安装使用使用.")
				.setPositiveButton("安装",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Uri uri = Uri.fromFile(FileUtil.updateFile);
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(uri,
										"application/vnd.android.package-archive");
								startActivity(intent);
								unregisterReceiver(receiver);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								unregisterReceiver(receiver);
							}
						});
		builder.create().show();
	}

	/**
	 * Routes network replies by request code, and only a response code of 2 is processed. A 310
	 * reply with any other response code only lowers threadCount.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// GET_VERSION 版本判断
		if (dateRequestCode == Get_NetVersion) {
			// 版本信息
			if (dateResponseCode == 2) {
				// The local database version is read before the reply is parsed, so both sides are
				// ready for the comparisons below.
				dbYdCooVersion = CheckVersion.getDBVersion(this);
				ydCooVersion = LocalDateJson2List.getYdCooVirsion(response);
				// The app version and its description are cached even when the local database
				// version is missing, so checkVersion can still use them.
				if (ydCooVersion != null) {
					// 缓存版本号和更新版本描述
					SharedPreferences user = getSharedPreferences(
							"PersionMessage", 0);
					SharedPreferences.Editor edit = user.edit();
					edit.putString("serversion",
							ydCooVersion.getSystemVersion());
					edit.putString("UpdateVersionDesc",
							ydCooVersion.getUpdateVersionDesc());
					edit.commit();
				}
				if (null == dbYdCooVersion || null == ydCooVersion) {
					return;
				}
				// key数据版本判断
				if (CheckVersion.compareVersion(
						dbYdCooVersion.getAccessKeyVersion(),
						ydCooVersion.getAccessKeyVersion(), 0)) {
					// 请求网络数据
					getKey(Get_NetKey);
				} else {
					// The key version is unchanged, so the stored key becomes the global RSA
					// public key and the table comparison starts at once. If no key is stored, the
					// key is fetched, and the 210 reply starts the comparison instead.
					String rsa_key = CheckVersion.getDBKey(this);
					if (null != rsa_key) {
						// 赋值Key
						GlobalLocalDate.RSA_PUBLIC_KEY = rsa_key;
						// 比较版本号
						compareVersion(dbYdCooVersion, ydCooVersion);
					} else {
						getKey(Get_NetKey);
						return;
					}
				}
				
			}
		}else if (dateRequestCode == Get_NetKey) {
			if (dateResponseCode == 2) {
				// The key is stored first; its version number is written only when ydCooVersion
				// exists, and the table comparison also needs the database version.
				String key = LocalDateJson2List.getKey(response);
				UpDateTable.upDateKey(this, "AccessKey", key);
				// 更新数据库
				if (null != ydCooVersion) {
					UpDateTable.upDateVersion(this, "AccessKeyVersion",
							ydCooVersion.getAccessKeyVersion());
				}else{
					return;
				}
				if (null == dbYdCooVersion || null == ydCooVersion) {
					return;
				}
				// 比较版本号
				compareVersion(dbYdCooVersion, ydCooVersion);
			}
		}else if (dateRequestCode == 310) {
			// Decremented before the response code is checked, so failed replies are counted off
			// too.
			threadCount--;
			if (dateResponseCode == 2) {
				//查询网络请求
				if (type == 1) {
					// 设置数据
					List<SportsTypeInfo> sportsTypeList = LocalDateJson2List
							.getLocalSportList(response);
					// If parsing returns null, the method returns before the stored version number
					// changes, so that table keeps its old version.
					if (null != sportsTypeList) {
						UpDateTable.upDateSportTable(this,sportsTypeList);
					}else{
						return;
					}
					// 更新数据库
					if (null != ydCooVersion) {
						UpDateTable.upDateVersion(this,
								"SportsItemVersion",
								ydCooVersion.getSportsItemVersion());
					}
					
				} else if (type == 2) {
					// 设置数据
					List<PayModeInfo> payModeList = LocalDateJson2List
							.getLocalPayModelList(response);
					if (null != payModeList) {
						// Type 2 holds pay modes; each branch writes the rows first and then
						// records the matching server version under its own column name.
						UpDateTable.upDatePayTable(this,payModeList);
					}else{
						return;
					}
					// 更新数据库
					if (null != ydCooVersion) {
						UpDateTable
								.upDateVersion(this, "PayModeVersion",
										ydCooVersion.getPayModeVersion());
					}else{
						return;
					}

				} else if (type == 3) {
					// 设置数据
					List<VenueFacilityInfo> venueFacilityList = LocalDateJson2List
							.getLocalVenueFacilityList(response);
					if (null != venueFacilityList) {
						// Type 3 holds venue facilities, using the same order of writing rows and
						// then the version.
						UpDateTable.upDateVenueFacilityTable(this,venueFacilityList);
					}else{
						return;
					}
					// 更新数据库
					if (null != ydCooVersion) {
						UpDateTable
								.upDateVersion(
										this,
										"VenueFacilityVersion",
										ydCooVersion.getVenueFacilityVersion());
					}else{
						return;
					}

				} else if (type == 4) {
					// 设置数据
					List<MatchModeInfo> matchModeList = LocalDateJson2List
							.getLocalMatchModeList(response);
					if (null != matchModeList) {
						// Type 4 holds match modes.
						UpDateTable.upDateMatchModeTable(this,matchModeList);
					}else{
						return;
					}
					// 更新数据库
					if (null != ydCooVersion) {
						UpDateTable.upDateVersion(this,
								"MatchModeVersion",
								ydCooVersion.getMatchModeVersion());
					}else{
						return;
					}
				} else if (type == 6) {
					// 设置数据
					List<GroupTypeInfo> groupTypelList = LocalDateJson2List
							.getLocalGroupTypelList(response);
					if (null != groupTypelList) {
						// Type 6 holds group types; no type 5 is ever requested.
						UpDateTable.upDateGroupTypeTable(this,groupTypelList);
					}else{
						return;
					}
					// 更新数据库
					if (null != ydCooVersion) {
						UpDateTable.upDateVersion(this,
								"GroupTypeVersion",
								ydCooVersion.getGroupTypeVersion());
					}else{
						return;
					}
				}else if(type ==7){
					// 设置数据
					List<PayModeInfo> payModeList = LocalDateJson2List.getLocalPayModelList(response);
					// Challenge pay modes use the same parser as type 2 but are written to their
					// own table and version column.
					if(null != payModeList){
						UpDateTable.upDateChallengePayTable(this,payModeList);
					}else{
						return;
					}
					UpDateTable.upDateVersion(this, "ChallengePayModeVersion", ydCooVersion.getChallengeVersion());
				}
			}
		}
	}
	
	/**
	 * POST replies are received but not used by this class.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		
	}

	/*
	 * 查询版本数据
	 */

	public void getInitVersion(int threadcode) {
		// The request runs on the shared NetWorks.limitedTaskExecutor rather than on the calling
		// thread. threadcode goes with it so that transferGetResponse can match the reply.
		RequestParams getversionrequestparams = GetInitDateRequestParmars
				.getVersionRequestParams("ydcoo.items.version.get");
		NetWorkThreadHandler versionHander = new NetWorkThreadHandler(this);
		NetWorkGetThread upLocalMessageThread = new NetWorkGetThread(
				threadcode, getversionrequestparams, versionHander, this,
				20000);
		NetWorks.limitedTaskExecutor.execute(upLocalMessageThread);
	}

	/*
	 * 查询Key数据
	 */

	public void getKey(int threadcode) {
		// Same pattern as getInitVersion, but with the key method name; it is called with
		// Get_NetKey.
		RequestParams getversionrequestparams = GetInitDateRequestParmars
				.getKeyRequestParams("ydcoo.items.ioskey.get");
		NetWorkThreadHandler versionHander = new NetWorkThreadHandler(this);
		NetWorkGetThread upLocalMessageThread = new NetWorkGetThread(
				threadcode, getversionrequestparams, versionHander, this,
				20000);
		NetWorks.limitedTaskExecutor.execute(upLocalMessageThread);
	}
	
	/**
	 * 初始化请求本地数据
	 * 
	 * @param type
	 *            请求的数据类型
	 * */
	public void getLocalDate(int type) {
		// Each type maps to one server method name. All of them share request code 310, so
		// transferGetResponse tells them apart by type, and a type outside 1–4, 6 and 7 starts no
		// request.
		if (type == 1) {
			RequestParams getSportItemDateRequestParams = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.sportsitem.get");
			NetWorkThreadHandler versionHander = new NetWorkThreadHandler(this);
			NetWorkGetThread upLocalMessageThread = new NetWorkGetThread(
					310,
					getSportItemDateRequestParams, versionHander, this, type);
			NetWorks.limitedTaskExecutor.execute(upLocalMessageThread);

		} else if (type == 2) {
			RequestParams getPayItemDateRequestParams = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.paymode.get");
			NetWorkThreadHandler versionHander = new NetWorkThreadHandler(this);
			NetWorkGetThread upLocalMessageThread = new NetWorkGetThread(
					310,
					getPayItemDateRequestParams, versionHander, this, type);
			NetWorks.limitedTaskExecutor.execute(upLocalMessageThread);
		} else if (type == 3) {
			RequestParams getVenueFacilityItemDateRequestParams = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.venuefacility.get");
			NetWorkThreadHandler versionHander = new NetWorkThreadHandler(this);
			NetWorkGetThread upLocalMessageThread = new NetWorkGetThread(
					310,
					getVenueFacilityItemDateRequestParams, versionHander, this,
					type);
			NetWorks.limitedTaskExecutor.execute(upLocalMessageThread);
		} else if (type == 4) {
			RequestParams getGameModeRequestParams = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.matchmode.get");
			NetWorkThreadHandler versionHander = new NetWorkThreadHandler(this);
			NetWorkGetThread upLocalMessageThread = new NetWorkGetThread(
					310,
					getGameModeRequestParams, versionHander, this, type);
			NetWorks.limitedTaskExecutor.execute(upLocalMessageThread);
		} else if (type == 6) {
			RequestParams getGroupTypeDateRequestParams = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.grouptype.get");
			NetWorkThreadHandler versionHander = new NetWorkThreadHandler(this);
			NetWorkGetThread upLocalMessageThread = new NetWorkGetThread(
					310,
					getGroupTypeDateRequestParams, versionHander, this, type);
			NetWorks.limitedTaskExecutor.execute(upLocalMessageThread);
		} else if (type == 7) {
			RequestParams getChellengePayItemDateRequestParams = GetInitDateRequestParmars
					.getLocalDateRequestParams("ydcoo.items.challengepaymode.get");
			NetWorkThreadHandler versionHander = new NetWorkThreadHandler(this);
			NetWorkGetThread upLocalMessageThread = new NetWorkGetThread(
					310,
					getChellengePayItemDateRequestParams, versionHander, this,
					type);
			NetWorks.limitedTaskExecutor.execute(upLocalMessageThread);
		}
	}

	/*
	 * 开始比较各版本
	 */
	public void compareVersion(YdCooVersion dbYdCooVersion,
			YdCooVersion ydCooVersion) {
		// sports数据版本判断
		if (CheckVersion.compareVersion(
				ydCooVersion.getSportsItemVersion(),
				dbYdCooVersion.getSportsItemVersion(), 1)) {
			// 请求网络数据
			getLocalDate(1);
			// The six checks are independent, so several tables can be fetched at once, each
			// adding one to threadCount. The server value is passed first here and the table type
			// third, whereas the key check passes the database value first.
			threadCount++;
		}
		// payincelist数据版本判断
		if (CheckVersion
				.compareVersion(ydCooVersion.getPayModeVersion(),
						dbYdCooVersion.getPayModeVersion(), 2)) {
			// 请求网络数据
			getLocalDate(2);
			threadCount++;
		}
		// venueFacilitylist数据版本判断
		if (CheckVersion.compareVersion(
				ydCooVersion.getVenueFacilityVersion(),
				dbYdCooVersion.getVenueFacilityVersion(), 3)) {
			// 请求网络数据
			getLocalDate(3);
			threadCount++;
		}
		// ydgamemodel数据版本判断
		if (CheckVersion.compareVersion(
				ydCooVersion.getMatchModeVersion(),
				dbYdCooVersion.getMatchModeVersion(), 4)) {
			// 请求网络数据
			getLocalDate(4);
			threadCount++;
		}
		// ydgruoptype数据版本判断
		if (CheckVersion.compareVersion(
				ydCooVersion.getGroupTypeVersion(),
				dbYdCooVersion.getGroupTypeVersion(), 6)) {
			// 请求网络数据
			getLocalDate(6);
			threadCount++;
		}
		// challengepaymode数据版本判断
		if (CheckVersion.compareVersion(
				ydCooVersion.getChallengeVersion(),
				dbYdCooVersion.getChallengeVersion(), 7)) {
			// 请求网络数据
			getLocalDate(7);
			threadCount++;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Checks the ImageLoader configuration each time the activity becomes visible, which also
		// covers the state after onDestroy has cleared the caches.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A touch-down that Util reports as a fast double click is consumed here and never
			// reaches any view.
			if (Util.isFastDoubleClick()) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 网络加载loading
	 * 
	 * @param message
	 *            提示消息
	 * */
	private void showRequestDialog(String message) {
		// Any earlier loading dialog is dismissed first, so that only one loading dialog is held
		// at a time.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, message);
		mDialog.show();
	}
	
}
