/*
 * Builds the parameter sets for answering friend requests and removing a friend. Each static
 * method returns a new RequestParams holding the caller's method name and the ids as text.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class FriendManagerRequestParmars {
    /**
     * activeAccountId is sent as "msgId" and groupId as "friendId", so argument position decides
     * which key each id fills.
     */
    public static RequestParams postAgreeAddFriendRequestParams(String name, int activeAccountId, int accountId, int groupId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("msgId",String.valueOf(activeAccountId));
        requestParams.put("crtAccountId", String.valueOf(accountId));
        requestParams.put("friendId",String.valueOf(groupId));
        return requestParams;
    }

    /**
     * Same keys as the agree call, plus "msg", which is passed as given.
     */
    public static RequestParams postRejectAddFriendRequestParams(String name, int activeAccountId, int accountId, int groupId,String msg) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("msgId",String.valueOf(activeAccountId));
        requestParams.put("crtAccountId", String.valueOf(accountId));
        requestParams.put("friendId",String.valueOf(groupId));
        requestParams.put("msg",msg);
        return requestParams;
    }

    /**
     * friendId goes out under "accountId", next to the current user's "crtAccountId".
     */
    public static RequestParams postDelFriendRequestParams(String name, int currentAccountId, int friendId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(currentAccountId));
        requestParams.put("accountId",String.valueOf(friendId));
        return requestParams;
    }


}
