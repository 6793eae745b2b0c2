/*
 * Turns JSON text returned by the server into the app's activity beans: one activity header, lists
 * of enrolled members, shares with their likes and photos, replies, proxy enrolments, and a page
 * of activities. Each static method parses one response string on its own, with no shared state,
 * and fills fresh bean objects with setters. Missing keys fall back to 0 or an empty string
 * through the opt* getters. A JSONException is caught and printed, so callers always get an object
 * or list back, possibly only partly filled or empty, and never an exception.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.bean.InsteadInfo;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.SelectReplyInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.bean.SupportInfo;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of parsing methods; nothing is cached between calls, so a caller can invoke
 * them in any order.
 */
public class ActiveJson2List {

	/**
	 * Parses a single activity object into an ActiveDetailHeadInfo. The activityType argument
	 * picks between two key spellings for the initiator, logo and end-date fields. If the text is
	 * not a JSON object, the returned bean has none of its fields set by this method.
	 */
	public static ActiveDetailHeadInfo getActiveHead(Context context, String response, int activeType) {
		ActiveDetailHeadInfo activeHeadDetail = new ActiveDetailHeadInfo();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Proxy enrolments are read here only for their names. A missing or non-array
			// "ReplaceEnter" leaves this list empty, and the empty list is still attached.
			List<InsteadInfo> list = new ArrayList<InsteadInfo>();
			activeHeadDetail.setReplaceManSum(jsonObject.optInt("ReplaceManSum", 0));
			activeHeadDetail.setReplaceWomanSum(jsonObject.optInt("ReplaceWomanSum", 0));
			JSONArray array = jsonObject.optJSONArray("ReplaceEnter");
			if (null != array) {
				for (int j = 0; j < array.length(); j++) {
					JSONObject jo = array.getJSONObject(j);
					InsteadInfo info = new InsteadInfo();
					info.setUserName(jo.optString("UserName"));
					list.add(info);
				}
			}
			activeHeadDetail.setList(list);
			activeHeadDetail.setActiveId(jsonObject.optInt("ActiveId", 0));
			// Generic logo value; type 0 and type 1 overwrite it below, while any other type keeps
			// this one.
			activeHeadDetail.setActiveLogoUrl(jsonObject.optString("ActiveLogoUrl", ""));
			activeHeadDetail.setActiveName(jsonObject.optString("ActiveName", ""));
			activeHeadDetail.setActiveDate(jsonObject.optString("ActiveDate", ""));
			activeHeadDetail.setEnterEndDate(jsonObject.optString("EnterEndDate", ""));
			activeHeadDetail.setPayModel(jsonObject.optInt("PayModel", 0));
			activeHeadDetail.setPaySum(jsonObject.optString("PaySum", ""));
			activeHeadDetail.setAddress(jsonObject.optString("Address", ""));
			activeHeadDetail.setGroupId(jsonObject.optInt("GroupId", 0));
			activeHeadDetail.setGroupName(jsonObject.optString("GroupName", ""));
			activeHeadDetail.setMemberPaySum(jsonObject.optString("MemberPaySum", ""));
			activeHeadDetail.setContactsId(jsonObject.optInt("ContactsId", 0));

			// 不同活动类型的字段名不同
			if (activeType == 0) {
				activeHeadDetail.setActiveLogoUrl(jsonObject.optString("ActiveLogoUrl", ""));
				activeHeadDetail.setInitAccount(jsonObject.optString("InitAccount", ""));
				activeHeadDetail.setInitAccountId(jsonObject.optInt("InitAccountId", 0));
				activeHeadDetail.setGroupLogo(jsonObject.optString("GroupLogo", ""));
				activeHeadDetail.setActiveEndDate(jsonObject.optString("ActiveEndDate", ""));
				activeHeadDetail.setOtherRemark(jsonObject.optString("OtherRemark", ""));
				activeHeadDetail.setItemAttribute(jsonObject.optInt("ItemAttribute", 0));
			} else if (activeType == 1) {
				// Type 1 responses spell the logo key "ActiveLogoURL" and use
				// InitName/InitId/EndDate. Their values land in the same bean fields that type 0
				// fills from InitAccount/InitAccountId/ActiveEndDate.
				activeHeadDetail.setActiveLogoUrl(jsonObject.optString("ActiveLogoURL", ""));
				activeHeadDetail.setInitAccount(jsonObject.optString("InitName", ""));
				activeHeadDetail.setInitAccountId(jsonObject.optInt("InitId", 0));
				activeHeadDetail.setInitLogo(jsonObject.optString("InitLogo", ""));
				activeHeadDetail.setActiveEndDate(jsonObject.optString("EndDate", ""));
			}

			// Display-name priority is RemarkName, then GroupRemarkName, then Contacts. optString
			// without a default yields "" for a missing key, so an absent key counts as empty and
			// the next source is tried.
			if (TextUtils.isEmpty(jsonObject.optString("RemarkName"))) {
				if (TextUtils.isEmpty(jsonObject.optString("GroupRemarkName"))) {
					activeHeadDetail.setContacts(jsonObject.optString("Contacts"));
				} else {
					activeHeadDetail.setContacts(jsonObject.optString("GroupRemarkName"));
				}
			} else {
				activeHeadDetail.setContacts(jsonObject.optString("RemarkName"));
			}
			activeHeadDetail.setPhone(jsonObject.optString("Phone", ""));
			activeHeadDetail.setActiveDesc(jsonObject.optString("ActiveDesc", ""));
			activeHeadDetail.setSportsItem(jsonObject.optInt("SportsItem", 0));
			activeHeadDetail.setVenueId(jsonObject.optInt("VenueId", 0));
			activeHeadDetail.setVenueName(jsonObject.optString("VenueName", ""));
			activeHeadDetail.setPosition(jsonObject.optInt("Position", 0));
			activeHeadDetail.setIsEnter(jsonObject.optInt("IsEnter", 0));
			activeHeadDetail.setEnterPeopleSum(jsonObject.optInt("EnterPeopleSum", 0));
			activeHeadDetail.setIsFriend(jsonObject.optInt("IsFriend", 0));
			activeHeadDetail.setReviewSum(jsonObject.optInt("ReviewSum", 0));
			activeHeadDetail.setMatchPeopleSum(jsonObject.optInt("MatchPeopleSum", 0));
			activeHeadDetail.setOpenStatus(jsonObject.optInt("OpenStatus", 0));// 开放状态
			activeHeadDetail.setSignin(jsonObject.optInt("Signin", 0));// 是否已签到
			activeHeadDetail.setActiveLat(jsonObject.optDouble("ActiveLat", 0d));
			activeHeadDetail.setActiveLng(jsonObject.optDouble("ActiveLng", 0d));
			activeHeadDetail.setActiveLng(jsonObject.optDouble("ActiveLng", 0d));
			// Stores the same "SportsItem" value through a second setter. getSportItem below reads
			// it back to derive the sport name.
			activeHeadDetail.setSportItem(jsonObject.optInt("SportsItem", 0));
			activeHeadDetail.setStatus(jsonObject.optInt("Status", 0));
			activeHeadDetail.setIsOpen(jsonObject.optInt("IsOpen", 0));
			// The "StateFlag" key feeds the clearing flag, so the JSON key and the bean property
			// name differ.
			activeHeadDetail.setClearing(jsonObject.optInt("StateFlag", 0));// 是否已结算
			activeHeadDetail.setCity(jsonObject.optInt("City", 0));//城市id
			activeHeadDetail.setArea(jsonObject.optString("Area", ""));
			activeHeadDetail.setIsChallenge(jsonObject.optInt("IsChallenge", 0));//是否是挑战赛
			activeHeadDetail.setChallengeId(jsonObject.optInt("ChallengeId", 0));
			activeHeadDetail.setIsSponsor(jsonObject.optInt("IsSponsor", 0));//是否是赞助商
			activeHeadDetail.setIsDate(jsonObject.optInt("IsDate", 0));//是否有约会
			// These derived setters run only after all raw fields are stored. The no-argument ones
			// receive no input, so what they produce can only come from values already set on the
			// bean. Moving them above the raw setters would derive from unset fields.
			activeHeadDetail.setPayModelName(context);
			activeHeadDetail.setActiveTimeStr();
			activeHeadDetail.setActiveEndEnterTimeStr();
			activeHeadDetail.setActiveEndTimeStr();
			activeHeadDetail.setSportItemName(context, activeHeadDetail.getSportItem());

		} catch (JSONException e) {
			// On a parse error the half-filled bean is still returned. Any fields set before the
			// failing call keep their values.
			e.printStackTrace();
		}
		return activeHeadDetail;
	}

	// 获取报名成员list
	public static List<ActiveEnterMemberInfo> getActiveEnterMember(Context context, String response) {
		List<ActiveEnterMemberInfo> activeMemberList = new ArrayList<ActiveEnterMemberInfo>();
		try {
			// If the response is not an array, the empty list is returned.
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				ActiveEnterMemberInfo activeMemberInfo = new ActiveEnterMemberInfo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				activeMemberInfo.setAccount_Id(jsonObject.optInt("Account_Id", 0));
				// Same name fallback as the header: RemarkName, then GroupRemarkName, then
				// NickName.
				if (TextUtils.isEmpty(jsonObject.optString("RemarkName"))) {
					if (TextUtils.isEmpty(jsonObject.optString("GroupRemarkName"))) {
						activeMemberInfo.setNickName(jsonObject.optString("NickName"));
					} else {
						activeMemberInfo.setNickName(jsonObject.optString("GroupRemarkName"));
					}
				} else {
					activeMemberInfo.setNickName(jsonObject.optString("RemarkName"));
				}
				activeMemberInfo.setHead(jsonObject.optString("Head"));
				activeMemberInfo.setEnterDate(jsonObject.optString("EnterDate"));
				// Runs after setEnterDate so the formatted string is built from the date just
				// stored.
				activeMemberInfo.setEnterDateStr();
				activeMemberInfo.setMobilPhone(jsonObject.optString("MobilPhone"));
				activeMemberInfo.setSignin(jsonObject.optInt("Signin", 0));
				activeMemberInfo.setIsFriend(jsonObject.optInt("IsFriend", 0));
				// 性别
				activeMemberInfo.setGender(jsonObject.optInt("AccountGender", 0));
				// "AccountGender" fills gender and the plain "Gender" key fills initGender. For
				// example, {"AccountGender":1,"Gender":2} gives gender 1 and initGender 2.
				activeMemberInfo.setInitGender(jsonObject.optInt("Gender", 0));
				activeMemberInfo.setStatus(jsonObject.optInt("Status", 0));

				activeMemberInfo.setUserName(jsonObject.optString("UserName"));
				activeMemberInfo.setNoId(jsonObject.optString("NoId"));
				activeMemberInfo.setQQ(jsonObject.optString("QQ"));
				activeMemberInfo.setOther(jsonObject.optString("Other"));

				// A member is added only after all its fields are read. If element i is not an
				// object, the list holds members 0..i-1 and the rest are dropped.
				activeMemberList.add(activeMemberInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return activeMemberList;
	}

	/**
	 * Parses share posts with nested like details and photos. Unlike the top-level fields, both
	 * nested arrays are required.
	 */
	public static List<ShareInfo> getActiveShareList(Context context, String response) {
		List<ShareInfo> persionShareList = new ArrayList<ShareInfo>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				ShareInfo persionShareInfo = new ShareInfo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				persionShareInfo.setCommentId(jsonObject.optInt("CommentId", 0));
				persionShareInfo.setFrom_Id(jsonObject.optInt("From_Id"));
				persionShareInfo.setShareDate(jsonObject.optString("ShareDate"));
				persionShareInfo.setVenueScore(jsonObject.optString("VenueScore"));
				// The context is passed along with the description, so the bean can use app
				// resources while storing the text.
				persionShareInfo.setShareDesc(jsonObject.optString("ShareDesc"), context);
				persionShareInfo.setAccountId(jsonObject.optInt("AccountId"));
				if (TextUtils.isEmpty(jsonObject.optString("RemarkName"))) {
					if (TextUtils.isEmpty(jsonObject.optString("GroupRemarkName"))) {
						persionShareInfo.setNickName(jsonObject.optString("NickName"));
					} else {
						persionShareInfo.setNickName(jsonObject.optString("GroupRemarkName"));
					}
				} else {
					persionShareInfo.setNickName(jsonObject.optString("RemarkName"));
				}
				persionShareInfo.setHead(jsonObject.optString("Head"));
				// Placed after setShareDate so the date string derives from the stored share date.
				persionShareInfo.setDateStr();

				persionShareInfo.setSupportTimes(jsonObject.optInt("SupportTimes"));
				persionShareInfo.setReplyTimes(jsonObject.optInt("ReplyTimes"));
				persionShareInfo.setIsSupport(jsonObject.optInt("IsSupport"));
				persionShareInfo.setShareDate(jsonObject.optString("ShareDate"));

				// getJSONArray throws if "SupportDetail" is missing or not an array. That aborts
				// the outer loop, so this share and every later one are lost, while earlier ones
				// stay in the result.
				JSONArray supportJsonArray = jsonObject.getJSONArray("SupportDetail");
				List<SupportInfo> supportInfoList = new ArrayList<SupportInfo>();
				for (int j = 0; j < supportJsonArray.length(); j++) {
					SupportInfo supportInfo = new SupportInfo();
					JSONObject dataPhotosJson = supportJsonArray.getJSONObject(j);
					supportInfo.setSupportAccountId(dataPhotosJson.optInt("SupportAccountId"));
					// Each liker gets the same three-step name fallback, ending at SupportNickName
					// rather than NickName.
					if (TextUtils.isEmpty(dataPhotosJson.optString("RemarkName"))) {
						if (TextUtils.isEmpty(dataPhotosJson.optString("GroupRemarkName"))) {
							supportInfo.setSupportNickName(dataPhotosJson.optString("SupportNickName"));
						} else {
							supportInfo.setSupportNickName(dataPhotosJson.optString("GroupRemarkName"));
						}
					} else {
						supportInfo.setSupportNickName(dataPhotosJson.optString("RemarkName"));
					}
					supportInfo.setSupportDate(dataPhotosJson.optString("SupportDate"));
					supportInfoList.add(supportInfo);
				}
				persionShareInfo.setSupportDetail(supportInfoList);
				// "Photos2" is required the same way as "SupportDetail". Inside each element, the
				// "Photos" key holds the path and "Icon_Id" becomes the image id.
				JSONArray photoJsonArray = jsonObject.getJSONArray("Photos2");
				List<PhotoInfo> photosList = new ArrayList<PhotoInfo>();
				for (int j = 0; j < photoJsonArray.length(); j++) {
					PhotoInfo photosInfo = new PhotoInfo();
					JSONObject dataPhotosJson = photoJsonArray.getJSONObject(j);
					photosInfo.setShareComment_Id(dataPhotosJson.optInt("ShareComment_Id", 0));
					photosInfo.setPath_file(dataPhotosJson.optString("Photos"));
					photosInfo.setImage_id(dataPhotosJson.optInt("Icon_Id", 0));
					photosList.add(photosInfo);
				}

				persionShareInfo.setPhotoInfos(photosList);

				// The share is added last, so a failure in either nested array never leaves a
				// half-built share in the list.
				persionShareList.add(persionShareInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return persionShareList;
	}

	/**
	 * Parses reply entries into ReplayInfo, one per array element, using the same name fallback. A
	 * non-array response yields an empty list.
	 */
	public static List<ReplayInfo> getActiveShareReplyMember(Context context, String response) {
		List<ReplayInfo> activeShareReplyInfoList = new ArrayList<ReplayInfo>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				ReplayInfo activeShareReplyInfo = new ReplayInfo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				activeShareReplyInfo.setCommentId(jsonObject.optInt("CommentId", 0));
				activeShareReplyInfo.setReplyId(jsonObject.optInt("ReplyId", 0));
				// As with share descriptions, the context goes to the setter together with the
				// reply text.
				activeShareReplyInfo.setReplyDesc(jsonObject.optString("ReplyDesc"), context);
				activeShareReplyInfo.setReplyDate(jsonObject.optString("ReplyDate"));
				activeShareReplyInfo.setAccountId(jsonObject.optInt("AccountId", 0));
				if (TextUtils.isEmpty(jsonObject.optString("RemarkName"))) {
					if (TextUtils.isEmpty(jsonObject.optString("GroupRemarkName"))) {
						activeShareReplyInfo.setNickName(jsonObject.optString("NickName"));
					} else {
						activeShareReplyInfo.setNickName(jsonObject.optString("GroupRemarkName"));
					}
				} else {
					activeShareReplyInfo.setNickName(jsonObject.optString("RemarkName"));
				}

				activeShareReplyInfo.setHead(jsonObject.optString("Head"));
				activeShareReplyInfoList.add(activeShareReplyInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return activeShareReplyInfoList;
	}

	/**
	 * Reads full proxy-enrolment records. It fills more fields than the names-only list inside
	 * getActiveHead, and it needs no context because it calls no context-based setter.
	 */
	public static List<InsteadInfo> getReplaceEnterList(String response) {
		List<InsteadInfo> infos = new ArrayList<InsteadInfo>();
		try {
			// A malformed response or element stops parsing. Entries read before the failure are
			// kept.
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				InsteadInfo info = new InsteadInfo();
				JSONObject json = jsonArray.getJSONObject(i);
				info.setUserName(json.optString("UserName"));
				info.setPhone(json.optString("Phone"));
				info.setNoId(json.optString("NoId"));
				info.setEnterDate(json.optString("EnterDate"));
				info.setQQ(json.optString("QQ"));
				info.setNickName(json.optString("NickName"));
				info.setOthers(json.optString("Others"));
				info.setGender(json.optInt("Gender", 0));
				info.setEnterId(json.optInt("EnterId", 0));
				infos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * Parses an activity page: the "ActiveList" array into ActiveListInfo beans plus a "GroupSum"
	 * count, wrapped in a SelectReplyInfo.
	 */
	public static SelectReplyInfo getSelectReply(Context context, String response) {
		SelectReplyInfo selectReply = new SelectReplyInfo();
		List<ActiveListInfo> list = new ArrayList<ActiveListInfo>();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// "ActiveList" is required. If it is absent, the catch is reached before setActiveList
			// and setGroupSum, and the returned wrapper carries neither value.
			JSONArray jsonArray = jsonObject.getJSONArray("ActiveList");
			for (int i = 0; i < jsonArray.length(); i++) {
				ActiveListInfo info = new ActiveListInfo();
				JSONObject json = jsonArray.getJSONObject(i);
				info.setTypeId(json.optInt("TypeId", 0));
				info.setInitId(json.optInt("InitId", 0));
				info.setInitLogo(json.optString("InitLogo"));
				info.setActivityId(json.optInt("ActivityId", 0));
				info.setActivityTitle(json.optString("ActivityTitle"));
				info.setActivityLogo(json.optString("ActivityLogo"));
				info.setLogoUrl(json.optString("LogoUrl"));
				info.setVenueAddress(json.optString("VenueAddress"));
				info.setStartDate(json.optString("StartDate"));
				info.setPayModel(json.optInt("PayModel", 0));
				info.setPaySum2(json.optInt("PaySum2", 0));
				info.setPaySum(json.optString("PaySum"));
				info.setEnterPeopleSum(json.optInt("EnterPeopleSum", 0));
				info.setMatchMode_Id(json.optInt("MatchMode_Id", 0));
				info.setTeamPeopleSum(json.optInt("TeamPeopleSum", 0));
				info.setMatchPeopleSum(json.optInt("MatchPeopleSum", 0));
				info.setMatchGroupSum(json.optInt("MatchGroupSum", 0));
				info.setEnterGroupSum(json.optInt("EnterGroupSum", 0));
				info.setArenaMode(json.optInt("ArenaMode", 0));
				info.setIsOwn(json.optInt("IsOwn", 0));
				info.setVenueId(json.optInt("VenueId", 0));
				info.setVenueName(json.optString("VenueName"));
				info.setVenueLong(json.optDouble("VenueLong", 0d));
				info.setVenueLat(json.optDouble("VenueLat", 0d));
				// The key read here is "SportItem", while getActiveHead reads "SportsItem". The
				// two response formats differ.
				info.setSportsItem(json.optInt("SportItem", 0));
				info.setCreateId(json.optInt("CreateId", 0));
				// The head image reuses the initiator logo from "InitLogo", the same value stored
				// by setInitLogo above.
				info.setHead(json.optString("InitLogo"));
				// GroupLogo wins when it is non-empty. Otherwise InitGroupLogo is used, which may
				// itself be "" when that key is also absent.
				if (null != json.optString("GroupLogo") && !"".equals(json.optString("GroupLogo"))) {
					info.setGroupLogo(json.optString("GroupLogo"));
				} else {
					info.setGroupLogo(json.optString("InitGroupLogo"));
				}
				// The derived values are computed per item after its raw fields are set. The
				// distance setter comes after the coordinates, and the sport-name setter after
				// sportsItem.
				info.setActiveTimeStr(context);
				info.setPayModelName(context);
				info.setDistance(context);
				info.setActiveLogoList();
				info.setSportItemName(context, info.getSportsItem());
				list.add(info);
			}
			// The list is attached only after the whole loop finishes. A bad element midway means
			// the caller receives no list at all, not a partial one.
			selectReply.setActiveList(list);
			// GroupSum is read last, so it is set only when every activity parsed, and it defaults
			// to 0 when the key is missing.
			selectReply.setGroupSum(jsonObject.optInt("GroupSum", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns the wrapper in every case. Callers must handle a wrapper whose list or count was
		// never set.
		return selectReply;
	}
}
