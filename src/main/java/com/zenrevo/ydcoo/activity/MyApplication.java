/*
 * Application subclass that, on start, publishes itself as a static instance, points the database
 * path at the app's database directory, starts the Baidu map manager, sets up image loading and
 * registers the crash handler, in that order. MyGeneralListener reaches back through getInstance()
 * to show network toasts and to clear m_bKeyRight.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Context;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.zenrevo.ydcoo.db.DBStaticName;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.utils.CrashHandler;
import com.zenrevo.ydcoo.utils.ToastUtils;

/**
 * 创建全局上下文
 * @ClassName: MyApplication
 */
public class MyApplication extends FrontiaApplication {
	private static MyApplication mInstance = null;
	/**
	 * Starts true and is only ever set to false, by onGetPermissionState on a nonzero code.
	 */
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;
	public int openCount;

	public int getOpenCount() {
		return openCount;
	}

	public void setOpenCount(int openCount) {
		this.openCount = openCount;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that listener callbacks fired during map initialisation find a non-null
		// instance.
		mInstance = this;
		// The asset copy (DataBaseHelper) and SQLiteOpenHelper meet in this app's database directory.
		DBStaticName.DB_PATH = getDatabasePath(DBStaticName.DB_NAME).getParent() + "/";
		initEngineManager(this);
		// 初始化ImageLoader
		CheckImageLoaderConfiguration
				.checkImageLoaderConfiguration(this);
		//异常报告
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// 发送以前没发送的报告(可选)
		crashHandler.sendPreviousReportsToServer();
	}

	public void initEngineManager(Context context) {
		// Keeps one manager across repeated calls, but init runs again on every call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		// 初始化百度地图
		mBMapManager.init(new MyGeneralListener());
	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	/**
	 * 百度地图网络状态
	 * @ClassName: MyGeneralListener
	 */
	static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {
				ToastUtils.showToast(getInstance().getApplicationContext(), "您的网络出错啦！");
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				MyApplication.getInstance().m_bKeyRight = false;
			}
		}
	}
}
