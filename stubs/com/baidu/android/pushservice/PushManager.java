// Stand-in for the Baidu push SDK's com.baidu.android.pushservice.PushManager (not served by any registry).
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

/**
 * Baidu push. There is no push service here: startWork binds this device under ids made from the
 * api key and tells the app's receiver (ACTION_BIND); stopWork unbinds. No message is delivered.
 */
public class PushManager {
	/** Api key of the last startWork call, null before any or after stopWork. */
	public static String startedApiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		startedApiKey = apiKey;
		context.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_BIND)
				.setPackage(context.getPackageName())
				.putExtra("userId", "user-" + apiKey).putExtra("channelId", "channel-" + apiKey));
	}

	public static void stopWork(Context context) {
		startedApiKey = null;
		context.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_UNBIND)
				.setPackage(context.getPackageName()));
	}

	/**
	 * The builder is ignored here, while the Baidu SDK applies it to notifications of the given
	 * id.
	 */
	public static void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
	}
}
