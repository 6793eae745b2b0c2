/*
 * Builds the parameters that register a push user id and channel for an account.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class PostBaiduUserIdParmars {
	
	public static RequestParams postPushUserIdRequestParams(String name, int accountId, String userId,
			String channelId, int type, int deviceType){
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("userId", userId);
		// The server key is channel_Id, not the Java name channelId, and deviceType is sent under
		// devicetype.
		params.put("channel_Id", channelId);
		params.put("type", String.valueOf(type));
		params.put("devicetype", String.valueOf(deviceType));
	    return params;
	}
}
