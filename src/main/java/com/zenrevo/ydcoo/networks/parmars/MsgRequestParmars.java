package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * Parameters for address-book message endpoints. Every method takes the endpoint name from the
 * caller instead of fixing it here.
 */
public class MsgRequestParmars {
	
	/**提交个人消息
	 * @param name
	 * @param msgId
	 * @param sendAccountId
	 * @param recAccountId
	 * @param msg
	 * @param type
	 */
	public static RequestParams postMsgSumRequestParams(String name, int msgId, int sendAccountId, int recAccountId, String msg, int type){
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("msgId", String.valueOf(msgId));
		params.put("sendAccountId", String.valueOf(sendAccountId));
		params.put("recAccountId", String.valueOf(recAccountId));
		// msg is sent as raw text. type is forwarded with no range check.
		params.put("msg", msg);
		params.put("type", String.valueOf(type));
		return params;
	}
	/**通讯录个人留言列表
	 * @param name
	 * @param accountId
	 * @param page
	 * @param count
	 */
	public static RequestParams getMyMsgRequestParams(String name, int accountId, int page, int count){
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
	/**通讯录个人留言详情
	 * @param name
	 * @param crtAccountId
	 * @param accountId
	 * @param page
	 * @param count
	 */
	public static RequestParams getMyMsgDetailRequestParams(String name, int crtAccountId, int accountId, int page, int count){
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("crtAccountId", String.valueOf(crtAccountId));
		params.put("accountId", String.valueOf(accountId));
		return params;
	}
}
