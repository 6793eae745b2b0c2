/*
 * Builds the parameter sets for group listings: a paged list for an account, and an arena group
 * selection under a fixed method name. Each call returns a new RequestParams with its numbers
 * turned into text by String.valueOf.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class GetMyGroupRequestParmars {
    /**
     * "accountId", "page" and "count" go out as decimal text, so page 3 with count 10 sends "3"
     * and "10".
     */
    public static RequestParams getMyGroupPersonParams(String name, int accountId, int page, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        requestParams.put("accountId",String.valueOf(accountId));
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }

    /**
     * currentAccountId is sent as "groupId", while sport, city, page and count carry the values
     * passed.
     */
    public static RequestParams getArenaGroupPersonParams(int currentAccountId,int sportItem, int city,
                                                          int flag,int gender,int page, int count) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name","ydcoo.items.arenagroup.select.get");
        requestParams.put("groupId",String.valueOf(currentAccountId));
        requestParams.put("sport",String.valueOf(sportItem));
        requestParams.put("city",String.valueOf(city));
        // area and grouptype are always sent as 0, the passed values are ignored
        requestParams.put("area",String.valueOf(0));
        requestParams.put("grouptype",String.valueOf(0));
        requestParams.put("page",String.valueOf(page));
        requestParams.put("count",String.valueOf(count));
        return requestParams;
    }
}
