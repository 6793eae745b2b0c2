// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served by any registry).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * A share / sign-in platform (QQ, Weibo, WeChat...). With no platform app or service here, every
 * action succeeds: share() reports completion, and showUser() signs in the user named by the
 * system properties ydcoo.signin.id, ydcoo.signin.name and ydcoo.signin.icon. The listener is
 * called on the main looper. WeChat also reports the id as "unionid".
 */
public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	/** Content to share; each setter fills one field. */
	public static class ShareParams {
		final HashMap<String, Object> fields = new HashMap<String, Object>();

		public void setText(String text) {
			fields.put("text", text);
		}

		public void setTitle(String title) {
			fields.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			fields.put("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			fields.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			fields.put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			fields.put("imagePath", imagePath);
		}

		public void setSite(String site) {
			fields.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			fields.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			fields.put("shareType", shareType);
		}

		public void setLatitude(float latitude) {
			fields.put("latitude", latitude);
		}

		public void setLongitude(float longitude) {
			fields.put("longitude", longitude);
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** True while a user is signed in. */
	public boolean isValid() {
		return db.userId != null;
	}

	public void removeAccount() {
		db.token = db.userId = db.userName = db.userIcon = db.userGender = null;
	}

	/**
	 * This stub ignores the flag; in ShareSDK it turns off single sign-on through the platform's
	 * own client app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public PlatformDb getDb() {
		return db;
	}

	public void share(ShareParams params) {
		// The params are ignored and nothing is sent: completion always follows with an empty
		// result, whereas ShareSDK can also report onError or onCancel.
		complete(ACTION_SHARE, new HashMap<String, Object>());
	}

	/** Signs in (account is ignored: always the configured user) and reports the user. */
	public void showUser(String account) {
		db.userId = System.getProperty("ydcoo.signin.id", "10001");
		db.userName = System.getProperty("ydcoo.signin.name", "运动达人");
		db.userIcon = System.getProperty("ydcoo.signin.icon", "");
		db.userGender = "m";
		db.token = "token-" + db.userId;
		HashMap<String, Object> res = new HashMap<String, Object>();
		if (Wechat.NAME.equals(name)) {
			res.put("unionid", db.userId);
		}
		complete(ACTION_USER_INFOR, res);
	}

	private void complete(final int action, final HashMap<String, Object> res) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}
}
