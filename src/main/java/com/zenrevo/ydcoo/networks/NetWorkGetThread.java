/*
 * Background thread that issues one GET against the native-supplied base address with the caller's
 * parameters, then posts the outcome to a Handler with what 0, so NetWorkThreadHandler calls
 * transferGetResponse. Unless type is noSignCode, a sign computed from the parameters and a public
 * key is appended to the query. The cookie header comes from CookieUtils or, failing that, from
 * stored preferences. Constructors without a type leave it 0, which still means the request is
 * signed.
 */
package com.zenrevo.ydcoo.networks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.utils.CookieUtils;
import com.zenrevo.ydcoo.utils.Utils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetWorkGetThread extends Thread {
	private Context context;
	/**
	 * Starts as the bare base address; run() replaces it with the full URL including the query and
	 * the sign.
	 */
	private String netGetPath = NetRequestAdress.getInstance()
			.getLocalGetRequestAdress();
	private Handler handler;
	private RequestParams requestParmars;

	private int dateRequestCode;

	private int type;

	private int postion;
	/**
	 * Extra connect-timeout seconds; every constructor but one leaves it 0, which gives the base
	 * 10 seconds.
	 */
	private int netTimeoutLevel;

	public NetWorkGetThread(int dateRequestCode, RequestParams requestParmars,
			Handler handler, Context context, int type) {
		super();
		this.handler = handler;
		this.context = context;
		this.requestParmars = requestParmars;
		this.dateRequestCode = dateRequestCode;
		this.type = type;

	}

	public NetWorkGetThread(int dateRequestCode, RequestParams requestParmars,
			Handler handler, Context context, int type, int netTimeoutLevel) {
		super();
		this.handler = handler;
		this.context = context;
		this.requestParmars = requestParmars;
		this.dateRequestCode = dateRequestCode;
		this.type = type;
		this.netTimeoutLevel = netTimeoutLevel;

	}

	/**
	 * @param dateRequestCode
	 * @param requestParmars
	 * @param handler
	 * @param context
	 */
	public NetWorkGetThread(int dateRequestCode, RequestParams requestParmars,
			Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
		this.requestParmars = requestParmars;
		this.dateRequestCode = dateRequestCode;
	}

	/**
	 * @param dateRequestCode
	 * @param requestParmars
	 * @param handler
	 * @param postion
	 * @param context
	 */

	public NetWorkGetThread(int dateRequestCode, RequestParams requestParmars,
			Handler handler, int postion, Context context) {
		this.handler = handler;
		this.context = context;
		this.requestParmars = requestParmars;
		this.dateRequestCode = dateRequestCode;
		this.postion = postion;
	}

	@Override
	public void run() {
		// With null parameters the base address is requested as it is, with no query and no sign.
		if (requestParmars != null) {
			if (type != NetWorkCode.noSignCode) {
				String pubKey2 = GlobalLocalDate.getInstance()
						.getRSA_PUBLIC_KEY(context);
				String paramString = requestParmars.getParamString();
				// The key is added as one more pair, then splitting on "&" and rejoining drops
				// every separator before hashing: for parameters "a=1&b=2" and key K the hashed
				// text is "a=1b=2key=K". Only the sign goes into the URL, never the key.
				paramString = paramString + "&key=" + pubKey2;
				StringBuilder sb = new StringBuilder();
				String[] sign = paramString.split("&");
				for (int i = 0; i < sign.length; i++) {
					sb.append(sign[i]);
				}

				String signStr = Utils.encryptionLowerCase(sb.toString());
				netGetPath = getUrlWithQueryString(netGetPath, requestParmars);
				netGetPath += "&sign=" + signStr;
			} else {
				netGetPath = getUrlWithQueryString(netGetPath, requestParmars);
			}
		}
		String result = null;
		HttpGet httpGet = new HttpGet(netGetPath); // 建立http get联接
		HttpClient httpClient = new DefaultHttpClient(); // 创建HttpClient

		// A non-empty cookie from CookieUtils wins; otherwise the value saved under "cookie" in
		// the "cookie" preferences is sent, which may be an empty header.
		if (CookieUtils.AddCookies() != null
				&& !CookieUtils.AddCookies().equals("")) {
			httpGet.setHeader("cookie", CookieUtils.AddCookies());
		} else {
			SharedPreferences sp = context.getSharedPreferences("cookie",
					Context.MODE_PRIVATE);
			String prCookie = sp.getString("cookie", "");
			httpGet.setHeader("cookie", prCookie);
		}
		HttpParams params = httpClient.getParams();
		// Only the connect timeout grows with the level, one second per step: level 3 gives 13000
		// ms. No read timeout is set here.
		HttpConnectionParams.setConnectionTimeout(params, 10000 +netTimeoutLevel * 1000);
		try {

			HttpResponse httpResp = httpClient.execute(httpGet);

			// A non-200 status or an I/O exception leaves result null, which the handler reports
			// as NetFailureCode.
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("requestParmars",
				requestParmars != null ? requestParmars.toString() : null);
		bundle.putInt("dateRequestCode", dateRequestCode);
		// dateResponseCode is fixed at 1 here; the handler derives its own code from result and
		// does not read this key.
		bundle.putInt("dateResponseCode", 1);
		bundle.putInt("type", type);
		bundle.putInt("postion", postion);
		bundle.putInt("flag", 0);
		bundle.putString("result", result);
		msg.setData(bundle);
		msg.what = 0;
		handler.sendMessage(msg);
		super.run();
	}

	/**
	 * Appends the encoded parameters with "?" if the URL has no query yet, else with "&"; null
	 * params return the URL unchanged.
	 */
	public String getUrlWithQueryString(String url, RequestParams params) {
		if (params != null) {
			final String paramString = params.getParamString();
			if (url.indexOf("?") == -1) {
				url += "?" + paramString;
			} else {
				url += "&" + paramString;
			}
		}

		return url;
	}
}
