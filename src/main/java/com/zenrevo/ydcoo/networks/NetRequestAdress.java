/*
 * Supplies the GET and POST base addresses from a native library loaded when the class
 * initializes. Each address is cached in a static field and fetched again from its native method
 * whenever the cached value is null, empty or the literal text "null".
 */
package com.zenrevo.ydcoo.networks;

import android.text.TextUtils;

public class NetRequestAdress {
	 static {
       System.loadLibrary("YdCoo_v1_0");
    }
	static NetRequestAdress netRequestAdress;

	public static NetRequestAdress getInstance() {
		if (netRequestAdress == null) {
			netRequestAdress = new NetRequestAdress();
		}
		return netRequestAdress;
	}

	private static String localGetRequestAdress;
	private static String localPostRequestAdress;

	public String getLocalGetRequestAdress() {
		if (localGetRequestAdress == null
				|| TextUtils.isEmpty(localGetRequestAdress)
				|| localGetRequestAdress.equals("null")) {
			localGetRequestAdress =  netWorkGetAdress();
		}
		return localGetRequestAdress;

	}

	public String getLocalPostRequestAdress() {
		if (localPostRequestAdress == null
				|| TextUtils.isEmpty(localPostRequestAdress)
				|| localPostRequestAdress.equals("null")) {
			localPostRequestAdress = netWorkPostAdress();
		}
		return localPostRequestAdress;

	}
	 public native String netWorkGetAdress();
	 public native String netWorkPostAdress();
	
}
