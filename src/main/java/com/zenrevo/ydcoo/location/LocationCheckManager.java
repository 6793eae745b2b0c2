/*
 * Sets up the Baidu map engine through one shared instance: createCheckManager stores the context
 * in a static field and initializes BMapManager with a listener, and onTerminate destroys it. The
 * static listener reads that stored context for its toasts and clears m_bKeyRight on the
 * permission callback, so createCheckManager must run before the engine calls back.
 */
package com.zenrevo.ydcoo.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

/**
 * <br/>
 * 功能说明 :			地图sdk相关配置， 与验证相关
 *
 */
public class LocationCheckManager {
	
	public void createCheckManager(Context context){
		// Static so that the nested static listener, which has no outer instance, can reach a
		// context for its toasts.
		LocationCheckManager.context = context;
		initEngineManager(context);
	}
    // 请输入您的密钥，必填项
    public static final String strKey = "YOUR_BAIDU_MAP_KEY";
    private static LocationCheckManager mInstance = new LocationCheckManager();
    public static Context context;
    public boolean m_bKeyRight = true;// 授权Key正确，验证通过
    public BMapManager mBMapManager = null;

    public static LocationCheckManager getInstance() {
        return mInstance;
    }

    public void initEngineManager(Context context) {
    	
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(context);
        }

        // init is attempted on every call, even when the manager already existed; a false result
        // only shows a toast and leaves mBMapManager set.
        if (!mBMapManager.init(new MyGeneralListener())) {
            Toast.makeText(context, "BMapManager  初始化错误!" , Toast.LENGTH_LONG).show();
        }
    }

    public void onTerminate() {
        if (mBMapManager != null) {
            mBMapManager.destroy();
            mBMapManager = null;
        }
    }

    // 常用事件监听，用来处理通常的网络错误，授权验证错误等
    @SuppressLint("NewApi")
	public static class MyGeneralListener implements MKGeneralListener {

        @SuppressLint("NewApi")
		@Override
        public void onGetNetworkState(int iError) {
            if (iError == 2) {
            	// 网络连接错误时不提示
            } else if (iError == 3) {
            	Toast.makeText(LocationCheckManager.context, "输入正确的检索条件！", Toast.LENGTH_LONG).show();    
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            if (iError == 300) {
                Toast.makeText(LocationCheckManager.context, "获取地址错误，请重试！", Toast.LENGTH_LONG).show();
                // Clears the flag on the shared instance; nothing in this class sets it back to
                // true.
                getInstance().m_bKeyRight = false;
            }
        }
    }
}
