/*
 * Builds the form parameters for a personal-activity request whose service name the caller
 * supplies; each number is sent as a decimal string.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class GetPersionActiveRequestParmars {

	public static RequestParams getPersionActiveRequestParams(String name, int account_Id, int accountId, int page, int count){
		RequestParams params = new RequestParams();
		params.put("name", name);
		// account_Id goes out as crtAccountId and accountId as accountId; both are int, so
		// swapping them still compiles but sends each id under the other key.
		params.put("crtAccountId", String.valueOf(account_Id));
		params.put("accountId", String.valueOf(accountId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		params.put("isNew", String.valueOf(1));
		return params;
	}
}
