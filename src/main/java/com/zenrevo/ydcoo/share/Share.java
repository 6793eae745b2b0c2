/*
 * Shares stored content through ShareSDK to Sina Weibo, WeChat, WeChat Moments, QQ or QZone, then
 * reports each successful share to the server. The constructor starts the SDK, and setShareData
 * fills the fields. shareTo then builds platform-specific parameters from those fields and records
 * a platform code in toWhere. When the SDK reports completion, the listener calls ShareCount,
 * which posts that code with from and fromId in the background. Call setShareData, or use the full
 * constructor, before shareTo.
 */
package com.zenrevo.ydcoo.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostOthers;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.apache.http.util.TextUtils;

public class Share implements NetWorksDateInterfaces {

	/**
	 * Filled by setShareData and read only when shareTo builds the share parameters.
	 */
	private String mTitle, mText, mImageUrl, mUrl;
	private float mLat, mLng;
	private Context mContext;
	private int from;
	private int fromId;
	/**
	 * Platform code set by shareTo and read later by ShareCount: 5 Weibo, 2 WeChat, 1 Moments, 3
	 * QQ, 4 QZone. It stays 0 until a supported platform is chosen.
	 */
	private int toWhere;

	public Share(Context con) {
		mContext = con;
		// Runs on every construction, so each Share instance initialises the SDK again.
		ShareSDK.initSDK(con);
	}

	public Share(Context con, String title, String text,
			String img, String url, float lat , float lng,
			int from, int fromId) {
		this(con);
		setShareData(title, text, img, url, lat, lng, from, fromId);
	}
	
	public void setShareData(String title, String text,
			String img, String url, float lat , float lng,int from, int fromId)
	{
		mTitle = title;
		mText = text;
		mImageUrl = img;
		mUrl = url;
		mLat = lat;
		mLng = lng;
		this.from =from;
		this.fromId = fromId;
	}

	@SuppressWarnings("deprecation")
	public void shareTo(String platformName) {
		Platform.ShareParams sp = new Platform.ShareParams();
		if (SinaWeibo.NAME.equals(platformName)) {
			toWhere = 5;
			// Weibo gets the link appended straight to the text with no separator, so text "abc"
			// and url "xyz" become "abcxyz".
			sp.setText(mText + mUrl);
			// A null or empty image URL falls back to the bundled logo file; if writing that file
			// fails, the path passed is "".
			if (TextUtils.isEmpty(mImageUrl)) {
				sp.setImagePath(getDefaultImagePath());
			} else {
				sp.setImageUrl(mImageUrl);
			}
			sp.setLatitude(mLat);
			sp.setLongitude(mLng);
		} else if (Wechat.NAME.equals(platformName)
				|| WechatMoments.NAME.equals(platformName)) {
			if(Wechat.NAME.equals(platformName)){
				toWhere = 2; 
			}else if(WechatMoments.NAME.equals(platformName)){
				toWhere = 1; 
			}
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(mTitle);
			sp.setText(mText);
			if (TextUtils.isEmpty(mImageUrl)) {
				sp.setImagePath(getDefaultImagePath());
			} else {
				sp.setImageUrl(mImageUrl);
			}
			sp.setUrl(mUrl);
		} else if (QQ.NAME.equals(platformName)) {
			toWhere = 3; 
			sp.setTitle(mTitle);
			sp.setTitleUrl(mUrl);
			sp.setText(mText);
			if (TextUtils.isEmpty(mImageUrl)) {
				sp.setImagePath(getDefaultImagePath());
			} else {
				sp.setImageUrl(mImageUrl);
			}
		} else if (QZone.NAME.equals(platformName)) {
			toWhere = 4;
			sp.setTitle(mTitle);
			sp.setTitleUrl(mUrl);
			sp.setText(mText);
			if (TextUtils.isEmpty(mImageUrl)) {
				sp.setImagePath(getDefaultImagePath());
			} else {
				sp.setImageUrl(mImageUrl);
			}
			// QZone also needs a site name and site URL, taken from the app name resource and the
			// share link.
			sp.setSite(mContext.getString(R.string.app_name));
			sp.setSiteUrl(mUrl);
		} else {
			return;
		}

		Platform platform = ShareSDK.getPlatform(platformName);

		// The listener is attached before share() so all three outcomes report back through
		// toasts.
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ToastUtils.showToast(mContext, "分享出错 - "
						+ arg2.getLocalizedMessage());
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				ToastUtils.showToast(mContext, "分享成功");
				// Only a completed share is counted; errors and cancels only show a toast.
				ShareCount();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				ToastUtils.showToast(mContext, "分享取消");
			}
		});
		platform.share(sp);
	}

	/**
	 * Writes the share_logo drawable once into the SDK cache directory as a quality-100 JPEG named
	 * share_logo1.png, then reuses that file. Any exception yields "".
	 */
	private String getDefaultImagePath() {
		String defaultPic = "share_logo1.png";
		String defaultPath;
		try {
			String path = com.mob.tools.utils.R.getCachePath(mContext, null);
			defaultPath = path + defaultPic;
			File file = new File(defaultPath);
			// An existing file is reused as-is, so a changed drawable is not picked up until the
			// cached file is removed.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.share_logo);

				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			defaultPath = "";
		}
		return defaultPath;
	}

	/**
	 * Sends the account id, source fields and toWhere as request 100 "ShareCount" on the shared
	 * limited executor. Replies reach this object's empty transferPostResponse, so the result is
	 * ignored.
	 */
	private void ShareCount()
	{
		int personaId = GolobalPersionMsg.getAccountId(mContext);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(Share.this);
		RequestParams parmars = PostOthers.postShareCount(personaId, from, fromId, toWhere);
		NetWorkPostThread netPostThread = new NetWorkPostThread(100,"ShareCount", parmars, hander, mContext);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

}
