/*
 * Builds the parameter sets for account detail, share and score requests. Each method fills a new
 * RequestParams from its arguments, turns numbers into text with String.valueOf and returns it.
 * Several methods take int parameters named lat and lng that are sent as the paging keys "page"
 * and "count". Only getMyScoreParams fixes its method name. The others take it from the caller.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class GetAccountMsgRequestParmars {
    /**
     * Two ids: the current user goes under "crtAccountId" and the account being asked about under
     * "accountId".
     */
    public static RequestParams getAccountMsgRequestParams(String name,int currentAccountId,int initAccountId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(currentAccountId));
        requestParams.put("accountId",String.valueOf(initAccountId));
        return requestParams;
    }

    /**
     * Here the single id goes under "accountId", not "crtAccountId".
     */
    public static RequestParams getAccountMiniMsgRequestParams(String name,int currentAccountId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(currentAccountId));
        return requestParams;
    }

    /**
     * lat fills "page" and lng fills "count". To ask for page 2 of 15, pass 2 and 15 in the last
     * two slots.
     */
    public static RequestParams getShareFriendParams(String name,int currentAccountId,int initAccountId,int lat,int lng) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(currentAccountId));
        requestParams.put("accountId",String.valueOf(initAccountId));
        requestParams.put("page",String.valueOf(lat));
        requestParams.put("count",String.valueOf(lng));
        return requestParams;
    }

    /**
     * Same paging mapping as getShareFriendParams, but with no target account.
     */
    public static RequestParams getAccountSharePersonParams(String name,int currentAccountId,int lat,int lng) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(currentAccountId));
        requestParams.put("page",String.valueOf(lat));
        requestParams.put("count",String.valueOf(lng));
        return requestParams;
    }

    /**
     * The doubles lng and lat are the coordinates, and the ints lat1 and lng1 fill "page" and
     * "count". For example, lng 120.15, lat 30.28, lat1 1 and lng1 20 send "120.15", "30.28", "1"
     * and "20".
     */
    public static RequestParams getSharePersonNearParams(String name,int currentAccountId,double lng,double lat,int lat1,int lng1) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("crtAccountId",String.valueOf(currentAccountId));
        requestParams.put("lng",String.valueOf(lng));
        requestParams.put("lat",String.valueOf(lat));
        requestParams.put("page",String.valueOf(lat1));
        requestParams.put("count",String.valueOf(lng1));
        return requestParams;
    }

    /**
     * The method name is fixed. Paging uses the same mapping, lat to "page" and lng to "count".
     */
    public static RequestParams getMyScoreParams(int currentAccountId, int lat, int lng) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name","ydcoo.items.myscore.get");
        requestParams.put("crtAccountId",String.valueOf(currentAccountId));
        requestParams.put("page",String.valueOf(lat));
        requestParams.put("count",String.valueOf(lng));
        return requestParams;
    }
}
