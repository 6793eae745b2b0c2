/*
 * Background thread that sends one POST, with the caller's parameters as body, to the
 * native-supplied post base address plus a path, then posts the outcome to a Handler with what 1,
 * so NetWorkThreadHandler calls transferPostResponse. It picks the cookie the same way as the GET
 * thread and, for LoginCode requests, hands the response's Set-Cookie headers to CookieUtils. The
 * constructors differ only in which of type, timeout grade and position they set; the others stay
 * 0.
 */
package com.zenrevo.ydcoo.networks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.utils.CookieUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class NetWorkPostThread extends Thread {
	NetWorksDateInterfaces nets;
	String getlocalPath = NetRequestAdress.getInstance()
			.getLocalGetRequestAdress();
	String netPostPath;
	RequestParams requestParmars;
	int dateRequestCode;
	Context context;
	int type;
	int timeOutGread;
	private Handler handler;
	private int postion;

	public NetWorkPostThread(int dateRequestCode, String path,
			RequestParams requestParmars, Handler handler, Context context) {
		super();
		// The post address is built here, so the native address lookup runs on the constructing
		// thread rather than in run().
		netPostPath = NetRequestAdress.getInstance()
				.getLocalPostRequestAdress() + path;
		this.handler = handler;
		this.context = context;
		this.requestParmars = requestParmars;
		this.dateRequestCode = dateRequestCode;
	}

	public NetWorkPostThread(int dateRequestCode, String path,
			RequestParams requestParmars, Handler handler, Context context,
			int type) {
		super();
		netPostPath = NetRequestAdress.getInstance()
				.getLocalPostRequestAdress() + path;
		this.handler = handler;
		this.context = context;
		this.requestParmars = requestParmars;
		this.dateRequestCode = dateRequestCode;
		this.type = type;
	}

	public NetWorkPostThread(int dateRequestCode, String path,
			RequestParams requestParmars, Handler handler, Context context,
			int type, int timeOutGread) {
		super();
		netPostPath = NetRequestAdress.getInstance()
				.getLocalPostRequestAdress() + path;
		this.handler = handler;
		this.context = context;
		this.requestParmars = requestParmars;
		this.dateRequestCode = dateRequestCode;
		this.type = type;
		this.timeOutGread = timeOutGread;
	}

	/**
	 * @param dateRequestCode
	 * @param path
	 * @param requestParmars
	 * @param handler
	 * @param postion
	 * @param context
	 */

	public NetWorkPostThread(int dateRequestCode, String path,
			RequestParams requestParmars, Handler handler, int postion,
			Context context) {
		super();
		netPostPath = NetRequestAdress.getInstance()
				.getLocalPostRequestAdress() + path;
		this.handler = handler;
		this.context = context;
		this.requestParmars = requestParmars;
		this.dateRequestCode = dateRequestCode;
		this.postion = postion;
	}

	@Override
	public void run() {
		HttpPost httpPost = new HttpPost(netPostPath);

		// Cookie choice mirrors NetWorkGetThread: a non-empty CookieUtils value first, else the
		// stored "cookie" preference, possibly empty.
		if (CookieUtils.AddCookies() != null
				&& !CookieUtils.AddCookies().equals("")) {
			httpPost.setHeader("cookie", CookieUtils.AddCookies());
		} else {
			SharedPreferences sp = context.getSharedPreferences("cookie",
					Context.MODE_PRIVATE);
			String prCookie = sp.getString("cookie", "");
			httpPost.setHeader("cookie", prCookie);
		}
		// A null entity, from null parameters or from running out of memory while building it,
		// sends the POST with no body.
		HttpEntity entity = paramsToEntity(requestParmars);
		httpPost.setEntity(entity);
		final DefaultHttpClient httpClient = new DefaultHttpClient();

		// Connect and read timeouts are both 120 s plus 2 s per grade: grade 5 gives 120000 +
		// 10000 = 130000 ms.
		httpClient.getParams().setParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT,
				120 * 1000 + timeOutGread * 2000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT,
				120 * 1000 + timeOutGread * 2000);
		String result = null;
		try {

			HttpResponse httpResp = ((HttpClient) httpClient).execute(httpPost);
			// Only a 200 status reads the UTF-8 body; any other status, or a failure while reading
			// it, leaves result null for the handler to report as NetFailureCode.
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				if (type == NetWorkCode.LoginCode) {
					Header[] headers = httpResp.getHeaders("Set-Cookie"); // 获取cookie
					if (headers != null) {
						CookieUtils.SaveCookies(context, headers);
					}
				}

				try {
					result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bundle carries the request code, type and position back, which lets the listener
		// match concurrent replies to their requests; flag is always 0.
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("requestParmars",
				requestParmars != null ? requestParmars.toString() : null);
		bundle.putInt("dateRequestCode", dateRequestCode);
		bundle.putInt("type", type);
		bundle.putInt("postion", postion);
		bundle.putInt("flag", 0);
		bundle.putString("result", result);
		msg.setData(bundle);
		msg.what = 1;
		handler.sendMessage(msg);
		super.run();
	}

	/**
	 * 将传入的参数放入HttpEntity参数中,用于HttpPost方式的参数传递
	 * 
	 * @param params
	 *            传入的键值对参数
	 * @return 如果传入的参数不为空则返回封装好的HttpEntity,否则返回null
	 */
	public HttpEntity paramsToEntity(RequestParams params) {
		HttpEntity entity = null;

		if (params != null) {
			try {
				entity = params.getEntity();
			} catch (OutOfMemoryError e) {
			}
		}

		return entity;
	}

}
