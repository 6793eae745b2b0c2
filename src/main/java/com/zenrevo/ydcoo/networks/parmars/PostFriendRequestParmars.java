/*
 * Two static factories for friend requests, each returning a new RequestParams with the request
 * name, accountId and reAccountId as decimal text. The apply variant also carries a free-text
 * desc. No state is shared between calls.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * 类描述：好友请求参数
 */

public class PostFriendRequestParmars {
    //请求好友申请参数
    public static RequestParams postApplyFriendRequestParams(String name, int accountId,
                                                             int reAccountId,String desc) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        // reAccountId is a separate field from accountId, and nothing here rejects the two ids
        // being equal.
        params.put("reAccountId", String.valueOf(reAccountId));
        params.put("desc", desc);
        return params;
    }
    //添加好友参数
    public static RequestParams postAddFriendRequestParams(String name, int accountId,
                                                             int reAccountId) {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("accountId", String.valueOf(accountId));
        params.put("reAccountId", String.valueOf(reAccountId));
        return params;
    }
}
