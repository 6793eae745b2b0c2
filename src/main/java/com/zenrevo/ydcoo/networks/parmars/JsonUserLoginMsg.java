/*
 * Parses a login response JSON string into the object returned by
 * YdCooUserInfo.getYdCooUserInstance and returns that object.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.zenrevo.ydcoo.login.YdCooUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUserLoginMsg {
	
	public static YdCooUserInfo getUserMsg(String userResponse){
		YdCooUserInfo ydCooUser = YdCooUserInfo.getYdCooUserInstance();
		try {
			JSONObject dataJson = new JSONObject(userResponse);

			// optInt and optString return their default when a key is missing or its value cannot
			// be read as that type, so a partial response still sets every field; for example, a
			// missing SportItem becomes "0,0,0".
			ydCooUser.setUserId(dataJson.optInt("Account_Id", 0));
			ydCooUser.setNickName(dataJson.optString("NickName", ""));
			ydCooUser.setSportItem(dataJson.optString("SportItem", "0,0,0"));
			ydCooUser.setProvince(dataJson.optInt("Province", 0));
			ydCooUser.setCity(dataJson.optInt("City", 0));
			ydCooUser.setArea(dataJson.optInt("Area", 0));
			ydCooUser.setHead(dataJson.optString("Head", ""));
			ydCooUser.setPhoneAuth(dataJson.optInt("PhoneAuth", 0));
			ydCooUser.setEmailAuth(dataJson.optInt("EmailAuth", 0));
			ydCooUser.setGroupSum(dataJson.optInt("GroupSum", 0));
			ydCooUser.setFriendSum(dataJson.optInt("FriendSum", 0));
			ydCooUser.setMsgSum(dataJson.optInt("MessageSum", 0));
			ydCooUser.setShareTimes(dataJson.optInt("ShareTimes", 0));
			ydCooUser.setScoreSum(dataJson.optInt("ScoreSum", 0));
			ydCooUser.setInfoComplete(dataJson.optInt("InfoComplete", 0));
			ydCooUser.setPhone(dataJson.optString("MobilPhone", ""));

		} catch (JSONException e) {
			// Only the JSONObject constructor can throw here; on malformed input no setter runs,
			// and the object comes back with the field values it already had.
			e.printStackTrace();
		}

		return ydCooUser;
	}
	

}
