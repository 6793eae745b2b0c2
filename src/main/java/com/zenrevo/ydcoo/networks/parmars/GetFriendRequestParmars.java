/*
 * Builds the parameter sets for people and friend queries: suggestions, nearby users, date-keyed
 * summary queries, search, friend lists and contacts. Each method creates a new RequestParams and
 * puts a method name under "name". The name comes from the caller, except in
 * getContactRequestParams, which fixes it. The arguments go under fixed keys and the object is
 * returned, with no state kept. Paged methods send "page" and "count" as decimal text.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class GetFriendRequestParmars {
    /**
     * The int start fills "page". The strings startTime and endTime fill the lower-case keys
     * "starttime" and "endtime", and sportItem goes out as "sport".
     */
    public static RequestParams getMayKnowRequestParams(String name, int currentAccountId, int city
            , int gender, String startTime, String endTime, int sportItem,int start,int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(currentAccountId));
        requestParams.put("city",String.valueOf(city));
        requestParams.put("gender",String.valueOf(gender));
        requestParams.put("starttime",startTime);
        requestParams.put("endtime",endTime);
        requestParams.put("sport",String.valueOf(sportItem));
        requestParams.put("page",String.valueOf(start));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }
    //附近的人
    public static RequestParams getNearPersonRequestParams(String name, int currentAccountId, int city
            , int gender, String startTime, String endTime, int sportItem,double lng,double lat,int start,int count) {
        // Same keys as getMayKnowRequestParams, plus "lng" and "lat" as text, so 116.39 becomes
        // "116.39".
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(currentAccountId));
        requestParams.put("city",String.valueOf(city));
        requestParams.put("gender",String.valueOf(gender));
        requestParams.put("starttime",startTime);
        requestParams.put("endtime",endTime);
        requestParams.put("sport",String.valueOf(sportItem));
        requestParams.put("lng",String.valueOf(lng));
        requestParams.put("lat",String.valueOf(lat));
        requestParams.put("page",String.valueOf(start));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }

    /**
     * date goes out as "dynamicdate" and startTime as "replydate". Both strings are passed
     * unchanged, so the caller sets their format.
     */
    public static RequestParams getMsgSumRequestParams(String name, int currentAccountId, String date,String startTime, int city) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(currentAccountId));
        requestParams.put("dynamicdate",date);
        requestParams.put("replydate",startTime);
        requestParams.put("city",String.valueOf(city));
        return requestParams;
    }

    /**
     * startTime is sent under the plain key "date".
     */
    public static RequestParams getSpaceSumRequestParams(String name, int currentAccountId, String startTime) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(currentAccountId));
        requestParams.put("date",startTime);
        return requestParams;
    }

    /**
     * key is passed as given, and page and count are converted with String.valueOf.
     */
    public static RequestParams getSearchMayKnowRequestParams(String name, int accountId, String key, int page, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("key",key);
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }

    /**
     * A plain paged list keyed by "accountId".
     */
    public static RequestParams getMyFriendRequestParams(String name, int currentAccountId, int page, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(currentAccountId));
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }

    /**
     * Keys are filled by position: the first int (page) goes to "accountId", count goes to "page"
     * and city_id goes to "count". "isNew" is always sent as "1".
     */
    public static RequestParams getSearchActiveRequestParams(String name, int page, String key, int count, int city_id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(page));
        requestParams.put("key",key);
        requestParams.put("page",String.valueOf(count));
        requestParams.put("count",String.valueOf(city_id));
        requestParams.put("isNew",String.valueOf(1));
        return requestParams;
    }
    //获取详细联系人列表
    public static RequestParams getContactRequestParams(int crtAccountId, int page, int count) {
        // Uses a fixed method name and the "crtAccountId" key, unlike the other methods here,
        // which take the name from the caller.
        RequestParams requestParams = new RequestParams();
        requestParams.put("name", "ydcoo.items.addressbook.get");
        requestParams.put("crtAccountId",String.valueOf(crtAccountId));
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }
}
