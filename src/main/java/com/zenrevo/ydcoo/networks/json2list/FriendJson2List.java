/*
 * Turns JSON array strings from server responses into lists of bean objects for the friend,
 * message, advert and contact screens. Each method follows the same path: it parses the whole
 * string as a JSONArray, builds one bean per element from named keys, and collects the beans in
 * order. Missing keys fall back to 0 for numbers and an empty string for text. If parsing fails,
 * the method prints the stack trace and returns whatever was collected before the failure. The
 * methods share no state, so they can be called in any order.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.bean.AdvertisingInfo;
import com.zenrevo.ydcoo.bean.ContactInfo;
import com.zenrevo.ydcoo.bean.FriendMsgSumInfo;
import com.zenrevo.ydcoo.bean.MsgListInfo;
import com.zenrevo.ydcoo.bean.MyfriendListInfo;
import com.zenrevo.ydcoo.bean.NewFriendInfo;
import com.zenrevo.ydcoo.bean.UserListInfo;
import com.zenrevo.ydcoo.common.MsgUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendJson2List {

	
	/**
	 * 可能认识的人
	 */
	public static List<UserListInfo> getUserList(Context context, String response) {
		// The list is created before the try so that the method can return it on both paths,
		// complete or partial, and never returns null.
		List<UserListInfo> mayKnowList = new ArrayList<UserListInfo>();
		try {
			// Throws JSONException if the response is not a JSON array, so a malformed body gives
			// an empty list.
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++){
				UserListInfo mayKnowInfo = new UserListInfo();
				// getJSONObject throws if element i is not an object, which ends the loop. The
				// list then keeps only the elements before i; for example, a failure at index 2
				// returns two items.
				JSONObject dataJson = jsonArray.getJSONObject(i);
				mayKnowInfo.setAccount_Id(dataJson.optInt("Account_Id",0));
				mayKnowInfo.setNickName(dataJson.optString("NickName"));
				mayKnowInfo.setHead(dataJson.optString("Head"));
				mayKnowInfo.setGender(dataJson.optInt("Gender",0));
				mayKnowInfo.setEmail(dataJson.optString("Email"));
				mayKnowInfo.setMobilPhone(dataJson.optString("MobilPhone"));
				mayKnowInfo.setCityName(dataJson.optString("CityName"));
				mayKnowInfo.setArea(dataJson.optString("AreaName"));
				
				mayKnowInfo.setCommonFriendSum(dataJson.optInt("CommonFriendSum",0));
				mayKnowInfo.setCommonGroupSum(dataJson.optInt("CommonGroupSum",0));
				
				mayKnowInfo.setLastLogonLong(dataJson.optDouble("LastLogonLong",0));
				mayKnowInfo.setLastLogonLat(dataJson.optDouble("LastLogonLat",0));
				
				mayKnowInfo.setFriendAuth(dataJson.optInt("FriendAuth",0));
				
				// The three derived setters run only after every raw field above has been set;
				// setDistance is the only one that needs the Context.
				mayKnowInfo.setDistance(context);
				mayKnowInfo.setGenderName();
				mayKnowInfo.setFriendDesc();
				
				mayKnowList.add(mayKnowInfo);
			}
			return mayKnowList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mayKnowList;
	}
	
	/**
	 * 好友消息数量（取第一条）
	 */
	public static FriendMsgSumInfo getFriendMsgSum(Context context, String response) {
		// friendMsg starts as a fresh default bean, so the caller gets a non-null object even for
		// an empty array or a parse failure.
		List<FriendMsgSumInfo> friendMsgList = new ArrayList<FriendMsgSumInfo>();
		FriendMsgSumInfo friendMsg = new FriendMsgSumInfo();
		try {
			JSONArray jsonArray = new JSONArray(response);
			// Every element is parsed and kept, but only the first one is returned below.
			for(int i=0;i<jsonArray.length();i++){
				FriendMsgSumInfo friendMsgInfo = new FriendMsgSumInfo();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				friendMsgInfo.setMsgSum(dataJson.optInt("MsgSum",0));
				friendMsgInfo.setNewFriendSum(dataJson.optInt("NewFriendSum",0));
				friendMsgInfo.setDynamicSum(dataJson.optInt("DynamicSum",0));
				friendMsgInfo.setActiveRemindSum(dataJson.optInt("ActiveRemindSum",0));
				friendMsgInfo.setReplySum(dataJson.optInt("ReplySum",0));
				friendMsgInfo.setSupportSum(dataJson.optInt("SupportSum",0));
				friendMsgInfo.setCity(dataJson.optInt("City",0));
				friendMsgInfo.setArea(dataJson.optInt("Area",0));
				friendMsgInfo.setSportsItem(dataJson.optString("SportsItem"));
				
				friendMsgList.add(friendMsgInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Picks the element at index 0. For an array of three objects, only the first object's
		// counts reach the caller.
		if(friendMsgList!=null && friendMsgList.size()>0){
			friendMsg = friendMsgList.get(0);
		}
		return friendMsg;
	}
	
	/**
	 * 我的好友列表
	 */
	public static List<MyfriendListInfo> getMyFriendList(Context context, String response) {
		List<MyfriendListInfo> mayFriendList = new ArrayList<MyfriendListInfo>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++){
				MyfriendListInfo mayFriend = new MyfriendListInfo();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				
				mayFriend.setNewFriendSum(dataJson.optInt("NewFriendSum",0));
				
				mayFriend.setAccount_Id(dataJson.optInt("Account_Id",0));
				// A non-empty RemarkName takes the place of the nickname. For example,
				// {"NickName":"a","RemarkName":"b"} shows "b", while a missing or empty RemarkName
				// falls back to "a".
				if(TextUtils.isEmpty(dataJson.optString("RemarkName"))){
					mayFriend.setNickName(dataJson.optString("NickName"));
				}else{
					mayFriend.setNickName(dataJson.optString("RemarkName"));
				}
				mayFriend.setHead(dataJson.optString("Head"));
				mayFriend.setGender(dataJson.optInt("Gender",0));
				// Called after setGender so it runs once the gender value is stored.
				mayFriend.setGenderName();
				
				mayFriendList.add(mayFriend);
			}
			return mayFriendList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mayFriendList;
	}
	
	/**
	 * 我的新朋友列表
	 */
	public static List<NewFriendInfo> getMyNewFriendList(Context context, String response) {
		List<NewFriendInfo> myNewFriendList = new ArrayList<NewFriendInfo>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++){
				NewFriendInfo myNewFriend = new NewFriendInfo();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				
				myNewFriend.setAccount_Id(dataJson.optInt("Account_Id",0));
				myNewFriend.setNickName(dataJson.optString("NickName"));
				myNewFriend.setHead(dataJson.optString("Head"));
				myNewFriend.setGender(dataJson.optInt("Gender",0));
				myNewFriend.setMsgInfo(dataJson.optString("MsgInfo"));
				myNewFriend.setApplyDate(dataJson.optString("ApplyDate"));
				myNewFriend.setMsgStatus(dataJson.optInt("MsgStatus",0));
				myNewFriend.setMsg_Id(dataJson.optInt("Msg_Id",0));
				
				myNewFriend.setGenderName();
				// setMsgDateStr takes no argument here, unlike the detail list, where the raw date
				// string is passed in.
				myNewFriend.setMsgDateStr();
				
				myNewFriendList.add(myNewFriend);
			}
			return myNewFriendList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myNewFriendList;
	}
	
	/**
	 * 我的消息列表
	 */
	public static List<MsgListInfo> getMyMsgList(Context context, String response) {
		List<MsgListInfo> myMsgList = new ArrayList<MsgListInfo>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++){
				MsgListInfo myMsg = new MsgListInfo();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				
				myMsg.setAccount_Id(dataJson.optInt("Account_Id",0));
				myMsg.setNickName(dataJson.optString("NickName"));
				myMsg.setHead(dataJson.optString("Head"));
				myMsg.setGender(dataJson.optInt("Gender",0));
				// Kept in a local variable because the same text is both stored as the message and
				// split by the three MsgUtils calls below.
				String msgInfo = dataJson.optString("MsgInfo");
				myMsg.setMsgInfo(msgInfo);
				myMsg.setMsgDate(dataJson.optString("MsgDate"));
				myMsg.setMsgStatus(dataJson.optInt("MsgStatus",0));
				myMsg.setMsgType(dataJson.optInt("MsgType",0));
				myMsg.setNewMsgSum(dataJson.optInt("NewMsgSum",0));
				// The remark name is stored separately and does not replace NickName, unlike in
				// getMyFriendList.
				myMsg.setRemarkName(dataJson.optString("RemarkName"));
				
				myMsg.setGenderName();
				myMsg.setMsgDateStr();
				
				// The first, second and third parts are each taken from the same raw MsgInfo text.
				myMsg.setMsgFirst(MsgUtils.dubFirstMessage(msgInfo));
				myMsg.setMsgSecond(MsgUtils.dubSecondMessage(msgInfo));
				myMsg.setMsgThird(MsgUtils.dubThirdMessage(msgInfo));
				
				myMsgList.add(myMsg);
			}
			return myMsgList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myMsgList;
	}
	
	
	/**
	 * 我的-消息详情-列表
	 */
	public static List<MsgListInfo> getMyMsgDetailList(Context context, String response) {
		List<MsgListInfo> myMsgList = new ArrayList<MsgListInfo>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++){
				MsgListInfo myMsg = new MsgListInfo();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				
				// The account id is read into a local variable first and then stored; the local is
				// not used again in this method.
				int chactAccountId = dataJson.optInt("Account_Id",0);
				myMsg.setAccount_Id(chactAccountId);
				myMsg.setNickName(dataJson.optString("NickName"));
				myMsg.setHead(dataJson.optString("Head"));
				myMsg.setGender(dataJson.optInt("Gender",0));
				myMsg.setMsgId(dataJson.optInt("MsgId",0));
				String msgInfo = dataJson.optString("MsgInfo");
				myMsg.setMsgInfo(msgInfo);
				myMsg.setGroupId(dataJson.optInt("GroupId",0));
				myMsg.setGroupName(dataJson.optString("GroupName"));
				myMsg.setMsgDate(dataJson.optString("MsgDate"));
				myMsg.setMsgStatus(dataJson.optInt("MsgStatus",0));
				myMsg.setMsgType(dataJson.optInt("MsgType",0));
				myMsg.setNewMsgSum(dataJson.optInt("NewMsgSum",0));
				
				myMsg.setGenderName();
				// Receives the raw MsgDate string directly, in addition to setMsgDate above.
				myMsg.setMsgDateStr(dataJson.optString("MsgDate"));
				
				// optString returns an empty string rather than null for a missing key, so this
				// block also runs when MsgInfo is absent.
				if(msgInfo!=null){
					String[] valuestr = MsgUtils.dubStringMessage(msgInfo);
					// Sender, action and id are filled only when the split gives at least four
					// parts and the first is empty. Otherwise these three fields keep their
					// defaults.
					if(valuestr!=null && valuestr.length>3){
						if(valuestr[0].equals("")){
							myMsg.setMsgFrom(valuestr[1]);
							myMsg.setMsgAction(valuestr[2]);
							// Integer.valueOf throws NumberFormatException when the fourth part is
							// not an integer. The catch below handles only JSONException, so that
							// exception leaves the method.
							myMsg.setMsgHtmlId(Integer.valueOf(valuestr[3]));
						}
					}
					
					// These run whether or not the split matched, so every detail message gets all
					// three parts.
					myMsg.setMsgFirst(MsgUtils.dubFirstMessage(msgInfo));
					myMsg.setMsgSecond(MsgUtils.dubSecondMessage(msgInfo));
					myMsg.setMsgThird(MsgUtils.dubThirdMessage(msgInfo));
				}
				
				myMsgList.add(myMsg);
			}
			return myMsgList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myMsgList;
	}
	
	/**
	 * 广告列表
	 */
	public static List<AdvertisingInfo> getAdvertList(String response) {
		List<AdvertisingInfo> advertisingInfos = new ArrayList<AdvertisingInfo>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++){
				AdvertisingInfo advertisingInfo = new AdvertisingInfo();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				
				// The numeric ids and the ShowType value default to 0 when missing.
				advertisingInfo.setShow_Id(dataJson.optInt("Show_Id",0));
				advertisingInfo.setTitle(dataJson.optString("Title"));
				advertisingInfo.setPic(dataJson.optString("Pic"));
				advertisingInfo.setShowType(dataJson.optInt("ShowType",0));
				advertisingInfo.setInId(dataJson.optInt("InId",0));
				advertisingInfo.setOutUrl(dataJson.optString("OutUrl"));
				advertisingInfo.setNewsPic_Id(dataJson.optInt("NewsPic_Id",0));
				
				advertisingInfos.add(advertisingInfo);
			}
			return advertisingInfos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return advertisingInfos;
	}
	
	/**
	 *  通信录
	 */
	public static ArrayList<ContactInfo> getContactInfo(Context context, String response) {
		ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for(int i=0;i<jsonArray.length();i++){
				ContactInfo contactInfo = new ContactInfo();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				
				contactInfo.setContact(dataJson.optString("Contact"));
				// This key is read in lowercase camel case ("crtAccountId"), unlike the
				// capitalised keys around it, so it must match the server exactly.
				contactInfo.setCrtAccountId(dataJson.optInt("crtAccountId",0));
				contactInfo.setAccount_Id(dataJson.optInt("Account_Id",0));
				contactInfo.setNickName(dataJson.optString("NickName"));
				contactInfo.setHead(dataJson.optString("Head"));
				contactInfo.setMobilPhone(dataJson.optString("MobilPhone"));
				// The IsRemind, IsFriend, StateFlag and FriendAuth values are stored as raw
				// integers with no derived text.
				contactInfo.setIsRemind(dataJson.optInt("IsRemind",0));
				contactInfo.setIsFriend(dataJson.optInt("IsFriend",0));
				contactInfo.setStateFlag(dataJson.optInt("StateFlag",0));
				contactInfo.setFriendAuth(dataJson.optInt("FriendAuth",0));
				contactInfo.setDeviceNo(dataJson.optString("DeviceNo"));
				
				contactInfos.add(contactInfo);
			}
			return contactInfos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contactInfos;
	}
	
}
