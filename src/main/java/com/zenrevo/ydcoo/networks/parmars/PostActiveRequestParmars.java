package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * Publish requests for personal actives, group actives and challenges. Server keys often differ
 * from argument names, so map by key, not by parameter.
 */
public class PostActiveRequestParmars {
	
	//发布球局
	public static RequestParams postPersonActivePubRequestParams(String name, int accountId, String logo,
			String activeTitle, int province, String city, int industry, int venueId, String address,
			String predictTime, String enterEndDate, int payModel, String paySum, String contacts, String phone, int openauth, String remark){
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("logo", logo);
		params.put("title", activeTitle);
		// province goes out under "city" and city goes out under "area".
		// postGroupActivePubRequestParams uses the same shift.
		params.put("city", String.valueOf(province));
		params.put("area", city);
		params.put("sport", String.valueOf(industry));
		params.put("venueId", String.valueOf(venueId));
		params.put("address", address);
		// predictTime is sent as "date", enterEndDate as "enddate", openauth as "openStatus" and
		// remark as "Desc".
		params.put("date", predictTime);
		params.put("enddate", enterEndDate);
		// The key here is "paymode", while the group publish call uses "paymodel".
		params.put("paymode", String.valueOf(payModel));
		params.put("paysum", paySum);
		params.put("contacts", contacts);
		params.put("phone", phone);
		params.put("openStatus", String.valueOf(openauth));
		params.put("Desc", remark);
		return params;
	}
	
	/**发布活动
	 * @param name
	 * @param accountId
	 * @param activeLogo
	 * @param activeTitle
	 * @param industry
	 * @param groupId
	 * @param venId
	 * @param activeAddress
	 * @param province
	 * @param city
	 * @param lifeDate
	 * @param predictTime
	 * @param endEnterTime
	 * @param payMode
	 * @param paySum
	 * @param memberSum
	 * @param peopleSum
	 * @param isAuth
	 * @param contactName
	 * @param contactPhone
	 * @param remark
	 * @param Status
	 * @param itemattr
	 * @param otherremark
	 * @param contactsId
	 * @param isChallenge
	 * @param challengeId
	 */
	public static RequestParams postGroupActivePubRequestParams(String name, int accountId, String activeLogo,
			String activeTitle, int industry, int groupId, int venId, String activeAddress,
			int province, String city, String lifeDate, String predictTime, String endEnterTime, int payMode,
			String paySum, String memberSum, int peopleSum, int isAuth, String contactName, String contactPhone,
			String remark, int Status, int itemattr, String otherremark, int contactsId,int isChallenge,int challengeId){
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("logo", activeLogo);
		params.put("title", activeTitle);
		params.put("sport", String.valueOf(industry));
		params.put("groupId", String.valueOf(groupId)); 
		params.put("venueId", String.valueOf(venId));
		params.put("address", activeAddress); 
		params.put("city", String.valueOf(province));
		params.put("area", city);
		// lifeDate goes out as "date", while predictTime and enterEndDate keep keys of their own.
		params.put("date", lifeDate);
		params.put("predictTime", predictTime);
		params.put("enterEndDate", endEnterTime);
		params.put("paymodel", String.valueOf(payMode));
		// paySum and memberSum are already strings, so String.valueOf only turns null into "null".
		params.put("paysum", String.valueOf(paySum));
		params.put("memberpaysum", String.valueOf(memberSum)); 
		params.put("peopleSum", String.valueOf(peopleSum));
		params.put("openauth", String.valueOf(isAuth));
		params.put("contacts", contactName);
		params.put("phone", contactPhone);
		params.put("Desc", remark);
		params.put("status", String.valueOf(Status));
		params.put("itemattr", String.valueOf(itemattr));
		params.put("otherremark", otherremark);
		params.put("contactsId", String.valueOf(contactsId));
		params.put("isChallenge", String.valueOf(isChallenge));
		params.put("challengeId", String.valueOf(challengeId));
		
		return params;
	}
	
	/**发布挑战
	 * @param name
	 * @param accountId
	 * @param initiatorId
	 * @param arenaTeamSum
	 * @param arenaLogo
	 * @param arenaTitle
	 * @param sport
	 * @param venueId
	 * @param venueAddress
	 * @param city
	 * @param area
	 * @param accountIds
	 * @param date
	 * @param enterEndDate
	 * @param arenaPayModel
	 * @param arenaObject
	 * @param arenaMode
	 * @param contacts
	 * @param phone
	 * @param desc
	 */
	public static RequestParams postChallengePubRequestParams(
			String name, int accountId, int initiatorId, int arenaTeamSum,
			String arenaLogo, String arenaTitle, int sport, int venueId, String venueAddress, int city,
			String area, String accountIds, String date, String enterEndDate, int arenaPayModel, int arenaObject, int arenaMode,
			String contacts, String phone, String desc) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("initiatorId", String.valueOf(initiatorId)); 
		params.put("arenaTeamSum", String.valueOf(arenaTeamSum));
		params.put("arenaLogo", arenaLogo);
		params.put("arenaTitle", arenaTitle); 
		params.put("sport", String.valueOf(sport));
		params.put("venueId", String.valueOf(venueId));
		params.put("venueAddress", venueAddress); 
		// Unlike the other publish calls, city here is an int sent under "city", and area is a
		// string under "area".
		params.put("city", String.valueOf(city));
		params.put("area", area);
		params.put("date", date);
		params.put("enterEndDate", enterEndDate);
		params.put("arenaPayModel", String.valueOf(arenaPayModel));
		params.put("arenaObject", String.valueOf(arenaObject));
		// accountIds is one preformatted string forwarded as is.
		params.put("accountIds", accountIds); 
		params.put("arenaMode", String.valueOf(arenaMode));
		params.put("contacts", contacts);
		params.put("phone", phone);
		params.put("Desc", desc); 
		return params;
	}
	
}
