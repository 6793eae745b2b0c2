// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served by any registry).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a fix taken from system properties instead of GPS/network: ydcoo.location.latitude,
 * .longitude, .province, .city, .district, .address (default Shenzhen, Longgang district). When
 * ydcoo.location.fail is "true" every fix is a failed one. Fixes reach the listeners on the main
 * looper after start() or requestLocation(), and repeat every scan span (when at least 1000 ms)
 * until stop().
 */
public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored in this stub; the SDK's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/** Asks for a fix now; does nothing until start(). */
	public void requestLocation() {
		if (started) {
			handler.removeCallbacks(report);
			handler.post(report);
		}
	}

	private static BDLocation currentFix() {
		BDLocation location = new BDLocation();
		if (!"true".equals(System.getProperty("ydcoo.location.fail"))) {
			location.latitude = Double.parseDouble(System.getProperty("ydcoo.location.latitude", "22.72"));
			location.longitude = Double.parseDouble(System.getProperty("ydcoo.location.longitude", "114.25"));
			// Every fix here claims a fixed 30 m radius; the SDK reports the measured accuracy of
			// each fix.
			location.radius = 30f;
			location.province = System.getProperty("ydcoo.location.province", "广东省");
			location.city = System.getProperty("ydcoo.location.city", "深圳市");
			location.district = System.getProperty("ydcoo.location.district", "龙岗区");
			location.addrStr = System.getProperty("ydcoo.location.address", "广东省深圳市龙岗区");
		}
		return location;
	}
}
