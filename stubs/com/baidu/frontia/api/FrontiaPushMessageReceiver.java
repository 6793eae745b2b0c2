// Stand-in for Baidu Frontia's com.baidu.frontia.api.FrontiaPushMessageReceiver (not served by any registry).
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Receiver of Baidu push events. The push stand-in (PushManager) sends a bind and an unbind
 * event; a message arrives only as a broadcast that someone sends with ACTION_MESSAGE.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
	public static final String ACTION_UNBIND = "com.baidu.android.pushservice.action.UNBIND";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Here errorCode is always 0 and appid is fixed, and onSetTags, onDelTags, onListTags and
		// onNotificationClicked are never dispatched, unlike the Baidu receiver.
		if (ACTION_BIND.equals(intent.getAction())) {
			onBind(context, 0, "standin", intent.getStringExtra("userId"),
					intent.getStringExtra("channelId"), "");
		} else if (ACTION_UNBIND.equals(intent.getAction())) {
			onUnbind(context, 0, "");
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra("message"),
					intent.getStringExtra("custom_content"));
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags,
			String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
