package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * Parameters for managing an existing active. Every method takes the endpoint name from the
 * caller.
 */
public class PostActiveMangerRequestParmars {
	
	/**修改活动
	 * @param name
	 * @param accountId
	 * @param activeTitle
	 * @param groupId
	 * @param activeId
	 * @param peopleSum
	 * @param enterEndDate
	 * @param Desc
	 * @param payModel
	 * @param paySum
	 * @param memberPaySum
	 * @param venueId
	 * @param address
	 * @param startTime
	 * @param predictTime
	 * @param openauth
	 * @param contactsId
	 * @param contacts
	 * @param phone
	 * @param ischallenge
	 * @param challengeId
	 */
	public static RequestParams postActiveUpdate(String name, int accountId, String activeTitle, int groupId, int activeId,int peopleSum,
			String enterEndDate, String Desc,int payModel,String paySum,String memberPaySum,int venueId,
			String address,String startTime,String predictTime,int openauth,int contactsId,String contacts,String phone,int ischallenge,int challengeId){
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("activeTitle", activeTitle);
		params.put("groupId", String.valueOf(groupId));
		params.put("activeId", String.valueOf(activeId));
		params.put("peopleSum", String.valueOf(peopleSum));
		params.put("enterEndDate", enterEndDate);
		// The Desc argument goes out under lowercase "desc", while the publish calls use "Desc".
		// Keys are sent exactly as written.
		params.put("desc", Desc);
		params.put("payModel", String.valueOf(payModel));
		// paySum and memberPaySum are strings, so the amount format is whatever the caller
		// produced.
		params.put("paySum", paySum);
		params.put("memberPaySum", memberPaySum);
		params.put("venueId", String.valueOf(venueId));
		params.put("address", address);
		params.put("startTime", startTime);
		params.put("predictTime", predictTime);
		params.put("openauth", String.valueOf(openauth));
		params.put("contactsId", String.valueOf(contactsId));
		params.put("contacts", contacts);
		params.put("phone", phone);
		// ischallenge and challengeId are always sent, even when no challenge applies.
		params.put("ischallenge", String.valueOf(ischallenge));
		params.put("challengeId", String.valueOf(challengeId));
		return params;
	}
	
	/**撤销活动
	 * @param name
	 * @param accountId
	 * @param groupId
	 * @param activeId
	 * @param reason
	 */
	public static RequestParams postActiveRepeal(String name, int accountId, int groupId, int activeId, String reason){
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("groupId", String.valueOf(groupId));
		params.put("activeId", String.valueOf(activeId));
		// reason is sent as raw text alongside the group and active ids.
		params.put("reason", reason);
		return params;
	}
	
	
	/**活动管理签到
	 * @param name
	 * @param accountId
	 * @param type
	 * @param activeId
	 */
	public static RequestParams postActiveSignin(String name, int accountId, int type,int activeId){
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		// type is forwarded with no range check.
		params.put("type", String.valueOf(type));
		params.put("activeId", String.valueOf(activeId));
		return params;
	}
	
}
