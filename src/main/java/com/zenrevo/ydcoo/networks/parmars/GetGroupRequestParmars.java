/*
 * Builds the parameter sets for group queries: an account's groups, group search, detail, members
 * and activity lists. Each static method returns a new RequestParams. Most take the API method
 * name from the caller. The two methods for earlier and later activities fix the name and also add
 * "isNew" set to "1". In several methods the parameter names differ from the keys they fill, for
 * example currentAccountId goes to "groupId" and lat and lng go to "page" and "count". Callers
 * must therefore match values to positions.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class GetGroupRequestParmars {
    /**
     * lat fills "page" and lng fills "count".
     */
    public static RequestParams getAccountGroupRequestParams(String name, int currentAccountId, int lat, int lng) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(currentAccountId));
        requestParams.put("page",String.valueOf(lat));
        requestParams.put("count",String.valueOf(lng));
        return requestParams;
    }

    /**
     * flag is sent as "area" and gender as "grouptype". The doubles lng and lat are sent as
     * coordinates, so lng 104.07 becomes "104.07".
     */
    public static RequestParams getGroupRequestParams(String name, int currentAccountId,int sportItem, int city,
                                                      int flag,int gender,double lng,double lat,int page, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(currentAccountId));
        requestParams.put("sport",String.valueOf(sportItem));
        requestParams.put("city",String.valueOf(city));
        requestParams.put("area",String.valueOf(flag));
        requestParams.put("grouptype",String.valueOf(gender));
        requestParams.put("lng",String.valueOf(lng));
        requestParams.put("lat",String.valueOf(lat));
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }

    /**
     * currentAccountId goes under "groupId" and accountId under "accountId".
     */
    public static RequestParams getGroupDetailRequestParams(String name, int currentAccountId,
                                                            int accountId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("groupId",String.valueOf(currentAccountId));
        requestParams.put("accountId",String.valueOf(accountId));
        return requestParams;
    }

    /**
     * sport fills "position", currentAccountId fills "groupId", lat fills "page" and lng fills
     * "count". For position 0, page 1 and 20 rows, pass sport 0, lat 1 and lng 20.
     */
    public static RequestParams getGroupMemberRequestParams(String name,int currentAccountId,int accountId, int sport,
                                                            int lat, int lng) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("position",String.valueOf(sport));
        requestParams.put("groupId",String.valueOf(currentAccountId));
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("page",String.valueOf(lat));
        requestParams.put("count",String.valueOf(lng));
        return requestParams;
    }

    /**
     * sport fills "page" and lat fills "count". This method has no lng parameter.
     */
    public static RequestParams getGroupActiveListRequestParams(String name,int currentAccountId,  int accountId, int sport,
                                                                int lat) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("groupId",String.valueOf(currentAccountId));
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("page",String.valueOf(sport));
        requestParams.put("count",String.valueOf(lat));
        return requestParams;
    }

    /**
     * Fixed method name plus "isNew" set to "1". The group id and paging map as in
     * getGroupMemberRequestParams.
     */
    public static RequestParams getGroupBeforeActiveRequestParams(int currentAccountId,  int accountId, int lat, int lng) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name","ydcoo.items.groupbeforeactive.get");
        requestParams.put("groupId",String.valueOf(currentAccountId));
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("page",String.valueOf(lat));
        requestParams.put("count",String.valueOf(lng));
        requestParams.put("isNew",String.valueOf(1));
        return requestParams;
    }

    /**
     * Same keys as getGroupBeforeActiveRequestParams. Only the fixed method name differs.
     */
    public static RequestParams getGroupFutureActiveRequestParams(int currentAccountId,  int accountId, int lat, int lng) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name","ydcoo.items.groupfutureactive.get");
        requestParams.put("groupId",String.valueOf(currentAccountId));
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("page",String.valueOf(lat));
        requestParams.put("count",String.valueOf(lng));
        requestParams.put("isNew",String.valueOf(1));
        return requestParams;
    }

}
