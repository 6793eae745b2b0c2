// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (not served by any registry).
package cn.sharesdk.framework;

/** The signed-in user of a platform, as kept after authorising; gender is "m", "f" or "n". */
public class PlatformDb {
	String token, userId, userName, userIcon, userGender;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserGender() {
		return userGender;
	}
}
