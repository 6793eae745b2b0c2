/*
 * Builds parameter sets that carry nothing but the API method name. Each of the three methods
 * returns a new RequestParams holding only the caller's "name" value, so they produce identical
 * requests for the same argument.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class GetInitDateRequestParmars {
    public static RequestParams getVersionRequestParams(String name) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        return requestParams;
    }

    public static RequestParams getKeyRequestParams(String name) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        return requestParams;
    }

    public static RequestParams getLocalDateRequestParams(String name) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("name",name);
        return requestParams;
    }
}
