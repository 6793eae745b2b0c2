// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.CustomPushNotificationBuilder (not served by any registry).
package com.baidu.android.pushservice;

import android.content.Context;

/** Look of push notifications; nothing to apply it to, as no notification ever arrives. */
public class CustomPushNotificationBuilder {
	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId,
			int textId) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setNotificationDefaults(int defaults) {
	}

	public void setStatusbarIcon(int icon) {
	}

	public void setLayoutDrawable(int drawable) {
	}
}
