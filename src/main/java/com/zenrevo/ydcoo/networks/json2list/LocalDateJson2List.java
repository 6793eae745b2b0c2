/*
 * Turns JSON text for several reference tables (sports types, match modes, venue facilities, pay
 * modes, group types) into lists of local bean objects, and parses a version record and an RSA
 * key. Each list parser follows the same pattern: build the JSON array, make one bean per element,
 * read the ids and sort order with optInt defaulting to 0, and require the "value" string. JSON
 * errors are only logged, so callers always get a list back, though it may be empty or only partly
 * filled. getKey also writes the parsed key into the shared static GlobalLocalDate.RSA_PUBLIC_KEY.
 */
package com.zenrevo.ydcoo.networks.json2list;

import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.MatchModeInfo;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.VenueFacilityInfo;
import com.zenrevo.ydcoo.db.localbean.YdCooVersion;
import com.zenrevo.ydcoo.global.GlobalLocalDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地数据json转为list集合工
 *
 */
public class LocalDateJson2List {
	
	/**
	 * 获取本地运动类型集合表
	 * @param json
	 * @return
	 */
	public static List<SportsTypeInfo> getLocalSportList(String json){
		// Beans are appended as each element is parsed and the catch only logs, so a failure
		// part-way keeps what came before it; e.g. if element 1 of 3 lacks "value", only element 0
		// is returned.
		List<SportsTypeInfo> sportTypeList = new ArrayList<SportsTypeInfo>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			
			JSONObject dataJson;
			for (int i= 0;i < jsonArray.length();i ++) {
				SportsTypeInfo sportTypeInfo = new SportsTypeInfo();
				dataJson = jsonArray.getJSONObject(i);
				// optInt turns missing or non-numeric ids and sort values into 0, while getString
				// throws when "value" is absent, which makes "value" the one required key per
				// element.
				sportTypeInfo.setSportsItemId(dataJson.optInt("SportsItem_Id", 0));
				sportTypeInfo.setSportType(dataJson.getString("value"));
				sportTypeInfo.setItemSports(dataJson.optInt("ItemSort", 0));
				sportTypeList.add(sportTypeInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sportTypeList;
	}
	
	
	/**
	 * 获取本地比赛方式集合表
	 * @param json
	 * @return
	 */
	public static List<MatchModeInfo> getLocalMatchModeList(String json){
		// Same parse-and-append pattern as getLocalSportList, with one more count field from
		// "ManSum"; a malformed array yields whatever modes were read before the error.
		List<MatchModeInfo> matchModeList = new ArrayList<MatchModeInfo>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			
			JSONObject dataJson;
			for (int i= 0;i < jsonArray.length();i ++) {
				MatchModeInfo matchModeInfo = new MatchModeInfo();
				dataJson = jsonArray.getJSONObject(i);
				matchModeInfo.setMatchModeId(dataJson.optInt("MatchMode_Id", 0));
				matchModeInfo.setMatchModeName(dataJson.getString("value"));
				matchModeInfo.setManSum(dataJson.optInt("ManSum", 0));
				matchModeInfo.setItemSports(dataJson.optInt("ItemSort", 0));
				matchModeList.add(matchModeInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return matchModeList;
	}
	
	
	/**
	 * 获取本地场馆设施集合表
	 * @param json
	 * @return
	 */
	public static List<VenueFacilityInfo> getLocalVenueFacilityList(String json){
		// The local names say "sportType", but the list holds venue facilities; "FacilityPoint"
		// falls back to 0 like the other numeric keys.
		List<VenueFacilityInfo> sportTypeList = new ArrayList<VenueFacilityInfo>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			
			JSONObject dataJson;
			for (int i= 0;i < jsonArray.length();i ++) {
				VenueFacilityInfo sportTypeInfo = new VenueFacilityInfo();
				dataJson = jsonArray.getJSONObject(i);
				sportTypeInfo.setVenueFacilityId(dataJson.optInt("VenueFacility_Id", 0));
				sportTypeInfo.setVenueFacilityName(dataJson.getString("value"));
				sportTypeInfo.setFacilityPoint(dataJson.optInt("FacilityPoint", 0));
				sportTypeInfo.setItemSports(dataJson.optInt("ItemSort", 0));
				sportTypeList.add(sportTypeInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sportTypeList;
	}
	
	
	/**
	 * 获取本地付款方式集合表
	 * @param json
	 * @return
	 */
	public static List<PayModeInfo> getLocalPayModelList(String json){
		// Pay modes carry no extra fields beyond id, name and sort order, and the sort order goes
		// through setItemSorts rather than setItemSports.
		List<PayModeInfo> sportTypeList = new ArrayList<PayModeInfo>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			JSONObject dataJson;
			for (int i= 0;i < jsonArray.length();i ++) {
				PayModeInfo sportTypeInfo = new PayModeInfo();
				dataJson = jsonArray.getJSONObject(i);
				sportTypeInfo.setPayModeId(dataJson.optInt("PayMode_Id", 0));
				sportTypeInfo.setPayModeName(dataJson.getString("value"));
				sportTypeInfo.setItemSorts(dataJson.optInt("ItemSort", 0));
				sportTypeList.add(sportTypeInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sportTypeList;
	}
	
	
	/**
	 * 获取体乐酷当前版本号
	 * @param json
	 * @return
	 */
	public static YdCooVersion getYdCooVirsion(String json){
		// Every field is read with optString, so missing keys become empty strings; only input
		// that is not a JSON object reaches the catch, and then the bean comes back with nothing
		// set.
		YdCooVersion vConfig = new YdCooVersion();
		try {
			JSONObject dataJson=new JSONObject(json);
			
			vConfig.setSystemVersion(dataJson.optString("SystemVersion"));
			vConfig.setSportsItemVersion(dataJson.optString("SportsItemVersion"));
			vConfig.setPayModeVersion(dataJson.optString("PayModeVersion"));
			// The JSON key names differ from the setters here: the challenge version comes from
			// "ChallengePayModeVersion", and the access-key version comes from
			// "IOSAccessKeyVersion".
			vConfig.setChallengeVersion(dataJson.optString("ChallengePayModeVersion"));
			vConfig.setMatchModeVersion(dataJson.optString("MatchModeVersion"));
			
			vConfig.setVenueFacilityVersion(dataJson.optString("VenueFacilityVersion"));
			vConfig.setGroupTypeVersion(dataJson.optString("GroupTypeVersion"));
			vConfig.setAccessKeyVersion(dataJson.optString("IOSAccessKeyVersion"));
			vConfig.setUpdateVersionDesc(dataJson.optString("UpdateVersionDesc"));
			vConfig.setStartPic(dataJson.optString("StartPic"));
			
			vConfig.setStartPicDisplay(dataJson.optString("StartPicDisplay"));
			vConfig.setAndroidVersion(dataJson.optString("AndroidVersion"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vConfig;
	}
	
	/**
	 * 获取RSA-key
	 * @param str
	 * @return
	 */
	public static String getKey(String str){
		// The key starts as null, so input that is not a JSON object returns null and leaves the
		// global key as it was.
		String key=null;
		try {
			JSONObject dataJson=new JSONObject(str);
			key=dataJson.optString("key", "");
			// Each successful parse overwrites the shared static key, even with "" when "key" is
			// absent, so anything reading GlobalLocalDate.RSA_PUBLIC_KEY later sees the most
			// recent response.
			GlobalLocalDate.RSA_PUBLIC_KEY=key;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return key;
	}
	
	
	
	/**
	 * 获取本地分组类型集合表
	 * @param json
	 * @return
	 */
	public static List<GroupTypeInfo> getLocalGroupTypelList(String json){
		// Same pattern as the other table parsers, but the required "value" is read last, so a
		// missing value stops the loop after that element's id and sort order are set, and that
		// element is never added.
		List<GroupTypeInfo> sportTypeList = new ArrayList<GroupTypeInfo>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			
			JSONObject dataJson;
			for (int i= 0;i < jsonArray.length();i ++) {
				GroupTypeInfo sportTypeInfo = new GroupTypeInfo();
				dataJson = jsonArray.getJSONObject(i);
				sportTypeInfo.setGroupType_Id(dataJson.optInt("GroupType_Id", 0));
				sportTypeInfo.setItemSorts(dataJson.optInt("ItemSort", 0));
				sportTypeInfo.setValue(dataJson.getString("value"));
				sportTypeList.add(sportTypeInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sportTypeList;
	}
}
