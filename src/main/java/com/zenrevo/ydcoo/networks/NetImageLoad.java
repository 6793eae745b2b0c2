/*
 * Background thread that uploads one image file as a multipart POST to the post base address plus
 * a caller path, then reports to a Handler. Its Message uses what 1, the same as
 * NetWorkPostThread, so NetWorkThreadHandler routes the outcome to transferPostResponse. The
 * result string is the UTF-8 body on HTTP 200 and stays null on any other status or an I/O
 * exception, which the handler turns into NetFailureCode. Start it with start() so the network
 * work runs off the calling thread.
 */
package com.zenrevo.ydcoo.networks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.utils.CookieUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class NetImageLoad extends Thread {
	NetWorksDateInterfaces nets;
	String getlocalPath = NetRequestAdress.getInstance()
			.getLocalGetRequestAdress();
	String netPostPath;
	RequestParams requestParmars;
	int dateRequestCode;
	String imageType;
	String imagePath;
	Context context;
	int type;
	int timeOutGread;
	private Handler handler;
	private int postion;

	public NetImageLoad(int dateRequestCode, String path, String imagePath,
			String imageType, Handler handler, Context context, int type,
			int timeOutGread) {
		super();
		// The path is appended directly to the native-supplied base address, so it must carry any
		// separator it needs itself.
		netPostPath = NetRequestAdress.getInstance()
				.getLocalPostRequestAdress() + path;
		this.handler = handler;
		this.context = context;
		this.imagePath = imagePath;
		this.imageType = imageType;
		this.dateRequestCode = dateRequestCode;
		this.type = type;
		this.timeOutGread = timeOutGread;
	}

	@Override
	public void run() {
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		HttpPost httpPost = new HttpPost(netPostPath);
		File file = new File(imagePath);
		// The image goes in the "photos" part, with the fixed "name" value and the caller's
		// imageType as text parts.
		HttpEntity entity = MultipartEntityBuilder.create()
				// file
				.addBinaryBody("photos", file)
				.addTextBody("name", "ydcoo.item.imageupload.post")
				.addTextBody("imageType", imageType).build();

		httpPost.setEntity(entity);
		String result = null;
		try {
			HttpResponse httpResp = httpclient.execute(httpPost);
			if (httpResp.getStatusLine().getStatusCode() == 200) {
				// Only when type is LoginCode are the Set-Cookie headers handed to
				// CookieUtils.SaveCookies; other types ignore them.
				if (type == NetWorkCode.LoginCode) {
					Header[] headers = httpResp.getHeaders("Set-Cookie"); // 获取cookie
					if (headers != null) {
						CookieUtils.SaveCookies(context, headers);
					}
				}

				try {
					result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");

				} catch (ParseException e) {
					Log.i("TAG_HTTPGET", e.toString());

					e.printStackTrace();
				} catch (IOException e) {
					Log.i("TAG_HTTPGET", e.toString());

					e.printStackTrace();
				}
				Log.i("TAG_HTTPGET", "HttpPost方式请求成功，返回数据如下：");
				Log.i("TAG_HTTPGET", result);
			} else {
				// On a non-200 status only the status code is logged and result stays null.
				Log.i("TAG_HTTPGET",
						"HttpPost方式请求失败"
								+ httpResp.getStatusLine().getStatusCode());
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The message is built after both the success and the failure paths, so an unread body
		// still reaches the handler as a null result.
		Message msg = new Message();
		Bundle bundle = new Bundle();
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

}
