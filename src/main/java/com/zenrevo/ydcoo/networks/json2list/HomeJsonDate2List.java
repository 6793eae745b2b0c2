/*
 * Turns JSON response strings into the app's bean objects and lists. Each static method parses one
 * string on its own and shares no state with the others. Scalar fields are read with opt calls, so
 * a missing key gives a default such as 0 or "" instead of an error. A JSONException is caught, so
 * the caller gets back the object as built so far, or the list filled up to that point, and never
 * an exception. The two list methods that take a Context pass it on to setters that need it, and
 * the share parser also uses it to look up the city name in the local database.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.bean.AccountMiniMsgInfo;
import com.zenrevo.ydcoo.bean.AccountMsgInfo;
import com.zenrevo.ydcoo.bean.MyScoreDetail;
import com.zenrevo.ydcoo.bean.MyScoreInfo;
import com.zenrevo.ydcoo.bean.ReplayRemindInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.bean.SpaceMsgInfo;
import com.zenrevo.ydcoo.bean.SupportInfo;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeJsonDate2List {

	/**
	 * Reads one JSON object into the full account profile. Every field read uses opt with a
	 * default, so only the initial parse of str can throw. On bad input the catch leaves a bean
	 * with none of its fields taken from JSON. Callers therefore cannot tell a failed parse from
	 * an account with all-default values.
	 */
	public static AccountMsgInfo getAccountMsg(String str) {
		AccountMsgInfo accountMsgInfo = new AccountMsgInfo();;
		try {
			JSONObject dataJson = new JSONObject(str);
			accountMsgInfo.setAccount_Id(dataJson.optInt(
					"Account_Id", 0));
			accountMsgInfo.setNickName(dataJson.optString("NickName",
					""));
			accountMsgInfo.setQQ(dataJson
					.optString("QQ", ""));
			accountMsgInfo.setEmail(dataJson
					.optString("Email", ""));
			accountMsgInfo.setMobilPhone(dataJson
					.optString("MobilPhone", ""));
			accountMsgInfo.setSportItem(dataJson
					.optString("SportItem", ""));
			accountMsgInfo.setUserName(dataJson
					.optString("UserName", ""));
			accountMsgInfo.setLogonPwd(dataJson
					.optString("LogonPwd", ""));
			accountMsgInfo.setOpenId(dataJson
					.optString("OpenId", ""));
			accountMsgInfo.setSinaId(dataJson
					.optString("SinaId", ""));
			accountMsgInfo.setProvince(dataJson
					.optInt("Province", 0));
			accountMsgInfo
					.setCity(dataJson.optInt("City", 0));
			accountMsgInfo
					.setArea(dataJson.optInt("Area", 0));
			accountMsgInfo.setGender(dataJson
					.optInt("Gender", 0));
			// The second argument is passed to the setter as given, alongside the raw Birthday
			// string.
			accountMsgInfo.setBirthday(dataJson.optString("Birthday", ""), 1);
			accountMsgInfo
					.setWorkUnit(dataJson.optString("WorkUnit", ""));
			accountMsgInfo.setPosition(dataJson
					.optString("Position", ""));
			accountMsgInfo.setUniverty(dataJson
					.optString("Univerty", ""));
			accountMsgInfo.setSignature(dataJson
					.optString("Signature", ""));
			accountMsgInfo.setPhoneAuth(dataJson
					.optInt("PhoneAuth", 0));
			accountMsgInfo.setPhoneOpenStatus(dataJson
					.optInt("PhoneOpenStatus", 0));
			accountMsgInfo.setEmailAuth(dataJson
					.optInt("EmailAuth", 0));
			accountMsgInfo.setEmailOpenStatus(dataJson
					.optInt("EmailOpenStatus", 0));
			accountMsgInfo.setSpaceback(dataJson
					.optString("LogonPwd", "")
					+ dataJson.optString("Spaceback", ""));
			// The bare Spaceback value is also stored on its own as the image name.
			accountMsgInfo.setSpackBackImageName(dataJson.optString("Spaceback", ""));
			accountMsgInfo.setFriendAuth(dataJson
					.optInt("FriendAuth", 0));
			accountMsgInfo.setHead(dataJson.optString("Head", ""));
			accountMsgInfo
					.setGroupSum(dataJson.optInt("GroupSum", 0));
			accountMsgInfo.setFriendSum(dataJson.optInt(
					"FriendSum", 0));
			accountMsgInfo.setMessageSum(dataJson.optInt(
					"MessageSum", 0));
			accountMsgInfo.setShareTimes(dataJson.optInt(
					"ShareTimes", 0));
			accountMsgInfo
					.setJoinTimes(dataJson.optInt("JoinTimes", 0));
			accountMsgInfo
					.setScoreSum(dataJson.optInt("ScoreSum", 0));
			accountMsgInfo.setLastLogonCoord(dataJson
					.optString("LastLogonCoord", ""));
			// The 0 default means a missing coordinate reads as 0.0 rather than NaN, which is
			// optDouble's default when no fallback is given.
			accountMsgInfo.setLastLogonLong(dataJson
					.optDouble("LastLogonLong", 0));
			accountMsgInfo.setLastLogonLat(dataJson
					.optDouble("LastLogonLat", 0));
			accountMsgInfo.setInfoComplete(dataJson
					.optInt("InfoComplete", 0));
			accountMsgInfo.setAuthCode(dataJson.optString(
					"AuthCode", ""));
			accountMsgInfo.setStateFlag(dataJson.optInt(
					"StateFlag", 0));
			
			return accountMsgInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accountMsgInfo;
	}

	
	/**
	 * Parses an array of share entries. For each one it fills the scalar fields, builds its
	 * supporter list and photo list, reads a detail array picked by PubFrom, and resolves the city
	 * name and distance. The nested arrays are read with getJSONArray, which throws if a key is
	 * missing or not an array. The outer catch then returns only the entries finished before the
	 * failing one.
	 */
	public static List<ShareInfo> getAccountShareCommentList(Context mContext,String str) {
		List<ShareInfo> persionShareList = new ArrayList<ShareInfo>();
		try {
			JSONArray jsonArray = new JSONArray(str);
			for(int i = 0;i < jsonArray.length();i++){
				ShareInfo persionShareInfo = new ShareInfo();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				persionShareInfo.setCommentId(dataJson.optInt(
						"ShareComment_Id", 0));
				persionShareInfo.setShareDate(dataJson.optString("ShareDate"));
				persionShareInfo.setVenueScore(dataJson.optString("VenueScore"));
				persionShareInfo.setShareDesc(dataJson.optString("ShareDesc"),mContext);
				persionShareInfo.setAccountId(dataJson.optInt("OriginAccount_Id"));
				persionShareInfo.setRemarkName(dataJson.optString("RemarkName"));
				// The display name prefers RemarkName when it is non-empty (TextUtils.isEmpty is
				// true for null or ""). For example, RemarkName "Coach" with NickName "Tom" gives
				// "Coach", and an empty RemarkName gives "Tom". The raw RemarkName is still stored
				// separately above.
				if(TextUtils.isEmpty(dataJson.optString("RemarkName")))
					persionShareInfo.setNickName(dataJson.optString("NickName"));
				else persionShareInfo.setNickName(dataJson.optString("RemarkName"));
				persionShareInfo.setHead(dataJson.optString("Head"));
				persionShareInfo.setDateStr();
				persionShareInfo.setSupportTimes(dataJson.optInt("SupportTimes"));
				persionShareInfo.setReplyTimes(dataJson.optInt("ReplyTimes"));
				persionShareInfo.setIsSupport(dataJson.optInt("IsSupport"));
				persionShareInfo.setShareDate(dataJson.optString("ShareDate"));
				persionShareInfo.setFrom_Id(dataJson.optInt("From_Id"));
				persionShareInfo.setFromName(dataJson.optString("FromName"));
				persionShareInfo.setLat(dataJson.optDouble("Lat",0));
				persionShareInfo.setLong(dataJson.optDouble("Long",0));
				persionShareInfo.setGroupName(dataJson.optString("GroupName"));
				persionShareInfo.setCity(dataJson.optInt("City"));
				// PubFrom is kept in a local because it is needed later to choose which detail
				// array to read.
				int PubFrom = dataJson.optInt("PubFrom");
				persionShareInfo.setPubFrom(PubFrom);
				/*SupportDetail*/
				JSONArray supportJsonArray = dataJson.getJSONArray("SupportDetail");
				List<SupportInfo> supportInfoList = new ArrayList<SupportInfo>();
				for(int j = 0;j < supportJsonArray.length();j++){
					SupportInfo supportInfo = new SupportInfo();
					JSONObject dataPhotosJson = supportJsonArray.getJSONObject(j);
					supportInfo.setSupportAccountId(dataPhotosJson.optInt("SupportAccountId"));
					// Each supporter also shows its remark name when it has one, and otherwise its
					// nickname.
					if(TextUtils.isEmpty(dataPhotosJson.optString("SupportRemarkName")))
							supportInfo.setSupportNickName(dataPhotosJson.optString("SupportNickName"));
					else 	supportInfo.setSupportNickName(dataPhotosJson.optString("SupportRemarkName"));
					supportInfo.setSupportDate(dataPhotosJson.optString("SupportDate"));
					supportInfoList.add(supportInfo);
				}
				persionShareInfo.setSupportDetail(supportInfoList);
				/*Photo*/
				JSONArray photoJsonArray = dataJson.getJSONArray("Photos");
				List<PhotoInfo> photosList = new ArrayList<PhotoInfo>();
				for(int j = 0;j < photoJsonArray.length();j++){
					PhotoInfo photosInfo = new PhotoInfo();
					JSONObject dataPhotosJson = photoJsonArray.getJSONObject(j);
					photosInfo.setShareComment_Id(dataPhotosJson.optInt("ShareComment_Id", 0));
					// The file path is taken from the "Photos" key inside each photo object, and
					// the image id from Icon_Id.
					photosInfo.setPath_file(dataPhotosJson.optString("Photos"));
					photosInfo.setImage_id(dataPhotosJson.optInt("Icon_Id", 0));
					photosList.add(photosInfo);
				}
				// PubFrom selects the key: 2 reads GroupActiveDetail, 3 VenueDetail, 4
				// ArenaDetail, 5 PersonActiveDetail, 6 ChallengeDetail, 7 NewsDetail and 8
				// CoachDetail. Any other value reads no detail, so title and logo stay unset. When
				// an array has several elements, each pass overwrites the setters, so the last
				// element's values win. setShareLogo is called after Logo and LogoUrl are set in
				// every branch.
				if(PubFrom == 2){
					JSONArray activeDetailJsonArray = dataJson.getJSONArray("GroupActiveDetail");
					for(int j = 0;j < activeDetailJsonArray.length();j++){
						JSONObject dataActiveJson = activeDetailJsonArray.getJSONObject(j);
						persionShareInfo.setTitle(dataActiveJson.optString("Title"));
						persionShareInfo.setLogol(dataActiveJson.optString("Logo"));
						persionShareInfo.setLogoUrl(dataActiveJson.optString("LogoUrl"));
						persionShareInfo.setShareLogo();
					}
				}else if(PubFrom == 3){
					// Venue details take their logo from the NewLogo and NewLogoUrl keys, not Logo
					// and LogoUrl.
					JSONArray activeDetailJsonArray = dataJson.getJSONArray("VenueDetail");
					for(int j = 0;j < activeDetailJsonArray.length();j++){
						JSONObject dataActiveJson = activeDetailJsonArray.getJSONObject(j);
						persionShareInfo.setTitle(dataActiveJson.optString("Title"));
						persionShareInfo.setLogol(dataActiveJson.optString("NewLogo"));
						persionShareInfo.setLogoUrl(dataActiveJson.optString("NewLogoUrl"));
						persionShareInfo.setShareLogo();
					}
				}else if(PubFrom == 5){
					JSONArray activeDetailJsonArray = dataJson.getJSONArray("PersonActiveDetail");
					for(int j = 0;j < activeDetailJsonArray.length();j++){
						JSONObject dataActiveJson = activeDetailJsonArray.getJSONObject(j);
						persionShareInfo.setTitle(dataActiveJson.optString("Title"));
						persionShareInfo.setLogol(dataActiveJson.optString("Logo"));
						persionShareInfo.setLogoUrl(dataActiveJson.optString("LogoUrl"));
						persionShareInfo.setShareLogo();
					}
				}else if(PubFrom == 4){
					JSONArray activeDetailJsonArray = dataJson.getJSONArray("ArenaDetail");
					for(int j = 0;j < activeDetailJsonArray.length();j++){
						JSONObject dataActiveJson = activeDetailJsonArray.getJSONObject(j);
						// A missing ArenaMode becomes -1 rather than 0, so its absence stays
						// distinguishable from a mode of 0.
						persionShareInfo.setArenaMode(dataActiveJson.optInt("ArenaMode", -1));
						persionShareInfo.setTitle(dataActiveJson.optString("Title"));
						persionShareInfo.setLogol(dataActiveJson.optString("Logo"));
						persionShareInfo.setLogoUrl(dataActiveJson.optString("LogoUrl"));
						// Only the arena branch also carries a separate group logo and URL.
						persionShareInfo.setGroupLogoUrl(dataActiveJson.optString("GroupLogoUrl"));
						persionShareInfo.setGroupLogo(dataActiveJson.optString("GroupLogo"));
						persionShareInfo.setShareLogo();
					}
				}else if(PubFrom == 6){
					JSONArray activeDetailJsonArray = dataJson.getJSONArray("ChallengeDetail");
					for(int j = 0;j < activeDetailJsonArray.length();j++){
						JSONObject dataActiveJson = activeDetailJsonArray.getJSONObject(j);
						persionShareInfo.setTitle(dataActiveJson.optString("Title"));
						persionShareInfo.setLogol(dataActiveJson.optString("Logo"));
						persionShareInfo.setLogoUrl(dataActiveJson.optString("LogoUrl"));
						persionShareInfo.setShareLogo();
					}
				}else if(PubFrom == 7){
					JSONArray activeDetailJsonArray = dataJson.getJSONArray("NewsDetail");
					for(int j = 0;j < activeDetailJsonArray.length();j++){
						JSONObject dataActiveJson = activeDetailJsonArray.getJSONObject(j);
						persionShareInfo.setTitle(dataActiveJson.optString("Title"));
						persionShareInfo.setLogol(dataActiveJson.optString("Logo"));
						persionShareInfo.setLogoUrl(dataActiveJson.optString("LogoUrl"));
						// Only news details carry a picture id, which defaults to 0.
						persionShareInfo.setNewsPic_Id(dataActiveJson.optInt("NewsPic_Id", 0));
						persionShareInfo.setShareLogo();
					}
				}else if(PubFrom == 8){
					JSONArray coachDetailJsonArray = dataJson.getJSONArray("CoachDetail");
					for(int j = 0;j < coachDetailJsonArray.length();j++){
						JSONObject dataActiveJson = coachDetailJsonArray.getJSONObject(j);
						persionShareInfo.setTitle(dataActiveJson.optString("Title"));
						persionShareInfo.setLogol(dataActiveJson.optString("Logo"));
						persionShareInfo.setLogoUrl(dataActiveJson.optString("LogoUrl"));
						persionShareInfo.setShareLogo();
					}
				}
				// The City id is matched against the Area_Id column. Only the first returned row's
				// name is used, and no match leaves the city name unset. This runs once per entry
				// inside the loop.
				DBDateManager dm = DBDateManager.getInstance(mContext);
				List<AreaCityInfo> cityList = dm.queryCity(persionShareInfo.getCity(), "Area_Id");
				if(cityList != null && cityList.size() > 0){
					persionShareInfo.setCityName(cityList.get(0).getArea_Name());
				}
				// Distance is computed after Lat and Long have been set above, using the Context
				// passed in.
				persionShareInfo.setDistance(mContext);
				// The photo list built earlier is attached only now, after the PubFrom branch, so
				// an exception in that branch drops it together with the entry.
				persionShareInfo.setPhotoInfos(photosList);
				persionShareList.add(persionShareInfo);
			}
			return persionShareList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return persionShareList;
	}
	
	/**
	 * Reads the reduced account profile with the same rules as the full one. A bad str yields a
	 * bean with default field values, and missing keys take their given defaults.
	 */
	public static AccountMiniMsgInfo getAccountMiniMsg(String str) {
		AccountMiniMsgInfo accountMsgInfo = new AccountMiniMsgInfo();;
		try {
			JSONObject dataJson = new JSONObject(str);
			accountMsgInfo.setAccount_Id(dataJson.optInt(
					"Account_Id", 0));
			accountMsgInfo.setNickName(dataJson.optString("NickName",
					""));
			accountMsgInfo.setSportItem(dataJson
					.optString("SportItem", ""));
			accountMsgInfo.setProvince(dataJson
					.optInt("Province", 0));
			accountMsgInfo
					.setCity(dataJson.optInt("City", 0));
			accountMsgInfo
					.setArea(dataJson.optInt("Area", 0));
			accountMsgInfo.setHead(dataJson.optString("Head", ""));
			accountMsgInfo.setMobilPhone(dataJson
					.optString("MobilPhone", ""));
			accountMsgInfo.setPhoneAuth(dataJson
					.optInt("PhoneAuth", 0));
			accountMsgInfo.setEmailAuth(dataJson
					.optInt("EmailAuth", 0));
			accountMsgInfo
					.setGroupSum(dataJson.optInt("GroupSum", 0));
			accountMsgInfo.setFriendSum(dataJson.optInt(
					"FriendSum", 0));
			accountMsgInfo.setMessageSum(dataJson.optInt(
					"MessageSum", 0));
			accountMsgInfo.setShareTimes(dataJson.optInt(
					"ShareTimes", 0));
			accountMsgInfo
					.setScoreSum(dataJson.optInt("ScoreSum", 0));
			accountMsgInfo.setInfoComplete(dataJson
					.optInt("InfoComplete", 0));
			// Both returns hand back the same bean, and the second is reached only after a parse
			// failure.
			return accountMsgInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return accountMsgInfo;
	}
	
	/**
	 * Reads the space summary. ReplySum and SupportSum are kept as strings and default to ""
	 * rather than 0, so callers must handle an empty count.
	 */
	public static SpaceMsgInfo getSpaceMsgInfo(String str) {
		SpaceMsgInfo spaceMsgInfo = new SpaceMsgInfo();
		try {
			JSONObject dataJson = new JSONObject(str);
			spaceMsgInfo.setHead(dataJson.optString("Head", ""));
			spaceMsgInfo.setReplySum(dataJson
					.optString("ReplySum", ""));
			spaceMsgInfo.setSupportSum(dataJson.optString(
					"SupportSum", ""));
			return spaceMsgInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return spaceMsgInfo;
	}



	/**
	 * Parses reply reminders into a list. Each element gets its scalar fields and a photo list
	 * from SharePhotos. A missing SharePhotos array throws, and the reminders finished before that
	 * element are returned.
	 */
	public static List<ReplayRemindInfo> getReplayRemindInfo(Context mContext,String str) {
		List<ReplayRemindInfo> remindInfos = new ArrayList<ReplayRemindInfo>();
		try {
			JSONArray jsonArray = new JSONArray(str);
			for(int i = 0;i < jsonArray.length();i++){
				ReplayRemindInfo remindInfo = new ReplayRemindInfo();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				remindInfo.setReplyAccountId(dataJson.optInt("ReplyAccountId", 0));
				remindInfo.setReplyDate(dataJson.optString("ReplyDate", ""));
				// Both texts are passed with the Context to their setters.
				remindInfo.setReplyDesc(dataJson.optString("ReplyDesc", ""),mContext);
				remindInfo.setShareDesc(dataJson.optString("ShareDesc", ""),mContext);

				// As in the share list, a non-empty RemarkName replaces ReplyNickName as the shown
				// name.
				if(TextUtils.isEmpty(dataJson.optString("RemarkName")))
					remindInfo.setReplyNickName(dataJson.optString("ReplyNickName"));
				else remindInfo.setReplyNickName(dataJson.optString("RemarkName"));
				remindInfo.setReplyUserHead(dataJson.optString("ReplyUserHead", ""));
				remindInfo.setShareCommentId(dataJson.optInt("ShareCommentId", 0));
				remindInfo.setType(dataJson.optInt("Type", 0));
				List<PhotoInfo> photosList = new ArrayList<PhotoInfo>();
				// getJSONArray makes SharePhotos required, unlike the opt-read fields above it.
				JSONArray photoJsonArray = dataJson.getJSONArray("SharePhotos");
				for(int j = 0;j < photoJsonArray.length();j++){
					PhotoInfo photosInfo = new PhotoInfo();
					JSONObject dataPhotosJson = photoJsonArray.getJSONObject(j);
					photosInfo.setShareComment_Id(dataPhotosJson.optInt("ShareComment_Id", 0));
					photosInfo.setPath_file(dataPhotosJson.optString("Photos"));
					photosInfo.setImage_id(dataPhotosJson.optInt("Icon_Id", 0));
					photosList.add(photosInfo);
				}
				// Photos are attached before the reminder is added, so every reminder in the list
				// carries its photo list, which may be empty.
				remindInfo.setPhotoInfos(photosList);
				remindInfos.add(remindInfo);
			}
			return remindInfos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return remindInfos;
	}
	
	/**
	 * Parses score summary records. Each missing numeric key becomes 0 and a missing RecordDate
	 * becomes "". A malformed element ends the loop, and the records already parsed are returned.
	 */
	public static List<MyScoreInfo> getMyScoreInfo(String str) {
		List<MyScoreInfo> myScoreInfos = new ArrayList<MyScoreInfo>();
		try {
			JSONArray jsonArray = new JSONArray(str);
			for(int i = 0;i < jsonArray.length();i++){
				MyScoreInfo info = new MyScoreInfo();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				info.setId(dataJson.optInt("Id", 0));
				info.setAccount_Id(dataJson.optInt("Account_Id", 0));
				info.setActivePubTimes(dataJson.optInt("ActivePubTimes", 0));
				info.setInviteTimes(dataJson.optInt("InviteTimes", 0));
				// IsLogin is stored as the raw int.
				info.setIsLogin(dataJson.optInt("IsLogin", 0));
				info.setScoreSum(dataJson.optInt("ScoreSum", 0));
				info.setShareTimes(dataJson.optInt("ShareTimes", 0));
				info.setStateFlag(dataJson.optInt("StateFlag", 0));
				info.setRecordDate(dataJson.optString("RecordDate", ""));
				myScoreInfos.add(info);
			}
			return myScoreInfos;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myScoreInfos;
	}
	
	/**
	 * Parses score detail records with the same default rules. ScoreFromDesc is kept as the server
	 * sends it next to the numeric ScoreFrom code.
	 */
	public static List<MyScoreDetail> getMyScoreDetail(String str) {
		List<MyScoreDetail> myScoreDetails = new ArrayList<MyScoreDetail>();
		try {
			JSONArray jsonArray = new JSONArray(str);
			for(int i = 0;i < jsonArray.length();i++){
				MyScoreDetail info = new MyScoreDetail();
				JSONObject dataJson = jsonArray.getJSONObject(i);
				info.setId(dataJson.optInt("Id", 0));
				info.setAccount_Id(dataJson.optInt("Account_Id", 0));
				info.setScoreFrom(dataJson.optInt("ScoreFrom", 0));
				info.setShareReplyFrom(dataJson.optInt("ShareReplyFrom", 0));
				info.setScoreSum(dataJson.optInt("ScoreSum", 0));
				info.setFrom_Id(dataJson.optInt("From_Id", 0));
				info.setStateFlag(dataJson.optInt("StateFlag", 0));
				// The date is stored as the raw string without being parsed.
				info.setGetScoreDate(dataJson.optString("GetScoreDate", ""));
				info.setScoreFromDesc(dataJson.optString("ScoreFromDesc", ""));
				myScoreDetails.add(info);
			}
			return myScoreDetails;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myScoreDetails;
	}
}
