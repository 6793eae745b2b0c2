/*
 * Converts JSON text from the server into the app's bean objects for challenges, rivals, members,
 * followers and rankings. Each static method handles one response shape. Most expect a top-level
 * array and build one bean per element in array order; a few expect a top-level object. Values are
 * read with opt* calls, so a missing key becomes 0, an empty string, or NaN where a double is read
 * without a fallback. JSONException comes only from text that is not the expected array or object,
 * an element that is not an object, or a nested array read with getJSONArray. Every method catches
 * that exception, prints the stack trace and returns what it built so far, and the methods share
 * no state, so they can be called in any order.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.bean.AreanListInfo;
import com.zenrevo.ydcoo.bean.ArenaDetailsHeadInfo;
import com.zenrevo.ydcoo.bean.ChallengeMembersInfo;
import com.zenrevo.ydcoo.bean.ChallengeRecordSumInfo;
import com.zenrevo.ydcoo.bean.FocusPersonInfo;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.bean.InsteadInfo;
import com.zenrevo.ydcoo.bean.MyfriendListInfo;
import com.zenrevo.ydcoo.bean.NearRivalInfo;
import com.zenrevo.ydcoo.bean.RankInfo;
import com.zenrevo.ydcoo.bean.SameVenueInfo;
import com.zenrevo.ydcoo.bean.TeamMemberInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers and no fields, so no instance is needed and calls from different
 * threads touch no shared data here.
 */
public class ChallengeJson2List {


    /**
     * Builds challenge list items from an array that uses the Id, Init_Id, Reply_Id and
     * VenueNewLong/VenueNewLat key names, making one AreanListInfo per element. For example,
     * [{"Id":5}] yields one item with id 5, every other int field 0 and every string field empty.
     */
    public static List<AreanListInfo> getAreanList(Context mContext , String json) {
        List<AreanListInfo> areanLists = new ArrayList<>();
        try {
            // Throws for text that is not a JSON array, so a response wrapped in an object ends in
            // the catch below and the caller gets an empty list.
            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                AreanListInfo info = new AreanListInfo();
                // getJSONObject throws if an element is not an object, such as a bare number; the
                // loop stops there and the returned list keeps only the elements parsed before it.
                JSONObject object = data.getJSONObject(i);
                // optInt falls back to 0 when the key is missing or its value cannot be read as a
                // number; a numeric string such as "7" is still converted to 7.
                info.setId(object.optInt("Id", 0));
                info.setInit_Id(object.optInt("Init_Id", 0));
                info.setInitScore(object.optInt("InitScore", 0));
                info.setInitSupportSum(object.optInt("InitSupportSum", 0));
                info.setInitGroupName(object.optString("InitGroupName", ""));
                info.setInitGrouplogo(object.optString("InitGrouplogo", ""));
                info.setInitActive_Id(object.optInt("InitActive_Id", 0));
                info.setInitActiveEnterSum(object.optInt("InitActiveEnterSum", 0));
                info.setInitActivePeopleSum(object.optInt("InitActivePeopleSum", 0));
                info.setInitActivelogo(object.optString("InitActivelogo", ""));

                info.setVenue_Id(object.optInt("Venue_Id", 0));
                // Coordinates fall back to 0.0 here, unlike the rival parsers further down, which
                // call optDouble without a fallback and get NaN.
                info.setVenueNewLong(object.optDouble("VenueNewLong", 0));
                info.setVenueNewLat(object.optDouble("VenueNewLat", 0));
                info.setVenueAddress(object.optString("VenueAddress", ""));
                info.setVenueName(object.optString("VenueName", ""));
                info.setCity(object.optInt("City", 0));
                info.setArea(object.optString("Area", ""));

                info.setSportsItem(object.optInt("SportsItem", 0));
                info.setReply_Id(object.optInt("Reply_Id", 0));
                info.setReplyScore(object.optInt("ReplyScore", 0));
                info.setReplySupportSum(object.optInt("ReplySupportSum", 0));
                info.setReplyGroupName(object.optString("ReplyGroupName", ""));
                info.setReplyGrouplogo(object.optString("ReplyGrouplogo", ""));
                info.setReplyActive_Id(object.optInt("ReplyActive_Id", 0));
                info.setReplyActiveEnterSum(object.optInt("ReplyActiveEnterSum", 0));
                info.setReplyActivePeopleSum(object.optInt("ReplyActivePeopleSum", 0));
                info.setReplyActivelogo(object.optString("ReplyActivelogo", ""));

                info.setStartDate(object.optString("StartDate", ""));
                info.setEnterEndDate(object.optString("EnterEndDate", ""));
                info.setPredictTime(object.optString("PredictTime", ""));
                info.setStatus(object.optInt("Status", 0));
                info.setResult(object.optInt("Result", 0));
                info.setCommentTimes(object.optInt("CommentTimes", 0));
                info.setStateFlag(object.optInt("StateFlag", 0));
                // These two calls take only the context and run after every field above is set, so
                // any value they derive from this bean's fields sees the parsed values rather than
                // defaults.
                info.setDistance(mContext);
                info.setSportResID(mContext);


                // The opt reads never throw, so once getJSONObject has returned, the element is
                // always added.
                areanLists.add(info);
            }
        } catch (JSONException e) {
            // Because the exception is swallowed, an unparsable response and an empty array both
            // reach the caller as an empty list.
            e.printStackTrace();
        }
        return areanLists;
    }

    /**
     * Fills the same bean type as getAreanList but from a different key set: ChallengeId,
     * InitGroupId, ReplyGroupId, InitGroupLogo/ReplyGroupLogo and VenueLong/VenueLat feed the Id,
     * Init_Id, Reply_Id, logo and coordinate setters. Fields with no key here, such as SportsItem,
     * EnterEndDate, CommentTimes and the support sums, are never set and keep the bean's defaults.
     */
    public static List<AreanListInfo> getFocusAreanList(Context mContext , String json) {
        List<AreanListInfo> areanLists = new ArrayList<AreanListInfo>();
        try {
            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                AreanListInfo info = new AreanListInfo();
                JSONObject object = data.getJSONObject(i);

                // ChallengeId goes into setId, so code reading the id works the same way for items
                // from either list parser.
                info.setId(object.optInt("ChallengeId", 0));
                info.setInitScore(object.optInt("InitScore", 0));
                info.setInit_Id(object.optInt("InitGroupId", 0));
                info.setInitGroupName(object.optString("InitGroupName", ""));
                info.setInitGrouplogo(object.optString("InitGroupLogo", ""));
                info.setInitActiveEnterSum(object.optInt("InitActiveEnterSum", 0));
                info.setInitActivePeopleSum(object.optInt("InitActivePeopleSum", 0));

                info.setVenue_Id(object.optInt("Venue_Id", 0));
                // This shape sends VenueLong and VenueLat, while getAreanList reads VenueNewLong
                // and VenueNewLat; both land in the same fields.
                info.setVenueNewLong(object.optDouble("VenueLong", 0));
                info.setVenueNewLat(object.optDouble("VenueLat", 0));
                info.setVenueName(object.optString("VenueName", ""));

                info.setReplyScore(object.optInt("ReplyScore", 0));
                info.setReply_Id(object.optInt("ReplyGroupId", 0));
                info.setReplyGroupName(object.optString("ReplyGroupName", ""));
                info.setReplyGrouplogo(object.optString("ReplyGroupLogo", ""));
                info.setReplyActiveEnterSum(object.optInt("ReplyActiveEnterSum", 0));
                info.setReplyActivePeopleSum(object.optInt("ReplyActivePeopleSum", 0));

                info.setStartDate(object.optString("StartDate", ""));
                info.setPredictTime(object.optString("PredictTime", ""));
                info.setStatus(object.optInt("Status", 0));
                info.setResult(object.optInt("Result", 0));
                info.setDistance(mContext);
                info.setSportResID(mContext);


                areanLists.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areanLists;
    }

    /**
     * Expects an array but fills one shared head object, so with several elements every field is
     * overwritten and the last element wins. An empty array or unparsable text returns a bean
     * holding only its defaults, never null.
     */
    public static ArenaDetailsHeadInfo getArenaHeadInfo(Context context, String response) {
        ArenaDetailsHeadInfo detailsHeadInfo = new ArenaDetailsHeadInfo();
        try {
            JSONArray data = new JSONArray(response);
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                //存放基本信息对象
                detailsHeadInfo.setChallengeId(object.optInt("ChallengeId", 0));
                detailsHeadInfo.setChallengeTitle(object.optString("ChallengeTitle", ""));
                detailsHeadInfo.setSportsItem(object.optInt("SportsItem", 0));
                detailsHeadInfo.setStartDate(object.optString("StartDate", ""));
                // optString without a fallback gives an empty string for a missing key, the same
                // result as the calls that pass "".
                detailsHeadInfo.setEnterEndDate(object.optString("EnterEndDate"));
                detailsHeadInfo.setPredictTime(object.optString("PredictTime"));
                detailsHeadInfo.setCity(object.optInt("City", 0));
                detailsHeadInfo.setArea(object.optString("Area"));
                detailsHeadInfo.setVenueAddress(object.optString("VenueAddress"));
                detailsHeadInfo.setIsFocus(object.optInt("IsFocus", 0));
                detailsHeadInfo.setFocusSum(object.optInt("FocusSum", 0));
                detailsHeadInfo.setStatus(object.optInt("Status", 0));
                detailsHeadInfo.setCommentTimes(object.optInt("CommentTimes", 0));
                detailsHeadInfo.setVenueName(object.optString("VenueName", ""));
                detailsHeadInfo.setVenueId(object.optInt("VenueId", 0));
                detailsHeadInfo.setVenueLat(object.optDouble("VenueLat", 0));
                detailsHeadInfo.setVenueLong(object.optDouble("VenueLong", 0));
                detailsHeadInfo.setGroupLogoUrl(object.optString("GroupLogoUrl", ""));

                detailsHeadInfo.setInitGroupId(object.optInt("InitGroupId", 0));
                detailsHeadInfo.setInitGroupName(object.optString("InitGroupName", ""));
                detailsHeadInfo.setInitGroupLogo(object.optString("InitGroupLogo", ""));

                detailsHeadInfo.setInitActiveId(object.optInt("InitActiveId", 0));
                detailsHeadInfo.setInitActiveEnterSum(object.optInt("InitActiveEnterSum", 0));
                detailsHeadInfo.setInitActiveItemAttribute(object.optInt("InitActiveItemAttribute", 0));
                detailsHeadInfo.setInitActiveOpenAuth(object.optInt("InitActiveOpenAuth", 0));
                detailsHeadInfo.setInitActivePhone(object.optString("InitActivePhone", ""));
                detailsHeadInfo.setInitPosition(object.optInt("InitPosition", 0));
                detailsHeadInfo.setInitOtherRemark(object.optString("InitOtherRemark", ""));
                detailsHeadInfo.setInitActiveContactId(object.optInt("InitActiveContactId", 0));
                detailsHeadInfo.setInitActiveIsEnter(object.optInt("InitActiveIsEnter", 0));
                detailsHeadInfo.setInitActivePeopleSum(object.optInt("InitActivePeopleSum", 0));
                detailsHeadInfo.setInitReplaceManSum(object.optInt("InitReplaceManSum", 0));
                detailsHeadInfo.setInitReplaceWomanSum(object.optInt("InitReplaceWomanSum", 0));
                //存储被挑战方基本数据
                detailsHeadInfo.setReplyGroupId(object.optInt("ReplyGroupId", 0));
                detailsHeadInfo.setReplyGroupName(object.optString("ReplyGroupName", ""));
                detailsHeadInfo.setReplyGroupLogo(object.optString("ReplyGroupLogo", ""));

                detailsHeadInfo.setReplyActiveId(object.optInt("ReplyActiveId", 0));
                detailsHeadInfo.setReplyActiveEnterSum(object.optInt("ReplyActiveEnterSum", 0));
                detailsHeadInfo.setReplyActiveItemAttribute(object.optInt("ReplyActiveItemAttribute", 0));
                detailsHeadInfo.setReplyActiveOpenAuth(object.optInt("ReplyActiveOpenAuth", 0));
                detailsHeadInfo.setReplyActivePhone(object.optString("ReplyActivePhone", ""));
                detailsHeadInfo.setReplyPosition(object.optInt("ReplyPosition", 0));
                detailsHeadInfo.setReplyOtherRemark(object.optString("ReplyOtherRemark", ""));
                detailsHeadInfo.setReplyActiveContactId(object.optInt("ReplyActiveContactId", 0));
                detailsHeadInfo.setReplyActiveIsEnter(object.optInt("ReplyActiveIsEnter", 0));
                detailsHeadInfo.setReplyActivePeopleSum(object.optInt("ReplyActivePeopleSum", 0));
                detailsHeadInfo.setReplyReplaceManSum(object.optInt("ReplyReplaceManSum", 0));
                detailsHeadInfo.setReplyReplaceWomanSum(object.optInt("ReplyReplaceWomanSum", 0));

                // Unlike the opt reads, getJSONArray throws when InitReplaceEnter is missing or
                // not an array. The catch then keeps the scalar fields already set but skips the
                // three lists and setSportsName below, so all three nested arrays must be present
                // for a complete bean.
                JSONArray InitReplaceArray = object.getJSONArray("InitReplaceEnter");
                List<InsteadInfo> initList = new ArrayList<InsteadInfo>();
                for (int j = 0; j < InitReplaceArray.length(); j++) {
                    JSONObject obj = InitReplaceArray.getJSONObject(j);
                    InsteadInfo localInsteadInfo = new InsteadInfo();
                    // Only UserName is kept for each substitute entry; any other keys on these
                    // objects are ignored.
                    localInsteadInfo.setUserName(obj.optString("UserName"));
                    initList.add(localInsteadInfo);
                }
                JSONArray ReplyReplaceArray = object.getJSONArray("ReplyReplaceEnter");
                List<InsteadInfo> replyList = new ArrayList<InsteadInfo>();
                for (int j = 0; j < ReplyReplaceArray.length(); j++) {
                    JSONObject obj = ReplyReplaceArray.getJSONObject(j);
                    InsteadInfo localInsteadInfo = new InsteadInfo();
                    localInsteadInfo.setUserName(obj.optString("UserName"));
                    replyList.add(localInsteadInfo);
                }
                // FocusDetail is also required; a missing key aborts after the two substitute
                // lists are built, but those lists are then never attached.
                JSONArray focusArray = object.getJSONArray("FocusDetail");
                List<MyfriendListInfo> focusList = new ArrayList<MyfriendListInfo>();
                for (int j = 0; j < focusArray.length(); j++) {
                    JSONObject obj = focusArray.getJSONObject(j);
                    MyfriendListInfo myfriendListInfo = new MyfriendListInfo();
                    myfriendListInfo.setAccount_Id(obj.optInt("AccountId", 0));
                    // RemarkName takes priority over NickName: an empty or missing remark falls
                    // back to NickName. For example, {"RemarkName":"A","NickName":"B"} shows A,
                    // while {"NickName":"B"} shows B.
                    String remark_name = obj.optString("RemarkName");
                    if (TextUtils.isEmpty(remark_name)) {
                        myfriendListInfo.setNickName(obj.optString("NickName"));
                    } else {
                        myfriendListInfo.setNickName(obj.optString("RemarkName"));
                    }
                    myfriendListInfo.setHead(obj.optString("Head"));
                    focusList.add(myfriendListInfo);
                }

                // The lists are attached only after all three arrays parse, so a failure in any of
                // them leaves every list on the bean unset for that element.
                detailsHeadInfo.setFocusDetail(focusList);
                detailsHeadInfo.setInitReplaceEnter(initList);
                detailsHeadInfo.setReplyReplaceEnter(replyList);
                // Runs last with only the context, after SportsItem has been set above.
                detailsHeadInfo.setSportsName(context);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return detailsHeadInfo;
    }

    /**
     * Returns null when the array is empty or parsing fails before the first element, so callers
     * must check for null. A new bean is made for each element and the variable is reassigned, so
     * only the last element is returned; if a later element fails part-way, the returned bean is
     * that partly filled one.
     */
    public static ChallengeMembersInfo getChallengeMembers(Context mContext , String json) {
        ChallengeMembersInfo membersInfo = null;
        try {
            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                // Created inside the loop, so beans built for earlier elements are dropped.
                membersInfo = new ChallengeMembersInfo();
                membersInfo.setChallengeId(object.optInt("ChallengeId", 0));
                //设置发起方相关信息
                membersInfo.setInit_Id(object.optInt("Init_Id", 0));
                membersInfo.setInitScore(object.optInt("InitScore", 0));
                membersInfo.setInitSupportSum(object.optInt("InitSupportSum", 0));
                //设置被挑战方相关信息
                membersInfo.setReply_Id(object.optInt("Reply_Id", 0));
                membersInfo.setReplyScore(object.optInt("ReplyScore", 0));
                membersInfo.setReplySupportSum(object.optInt("ReplySupportSum", 0));
                //设置登录用户信息
                membersInfo.setIsFocus(object.optInt("IsFocus", 0));
                membersInfo.setFocusSum(object.optInt("FocusSum", 0));

                // Required like the arrays in getArenaHeadInfo; a missing FocusDetail throws and
                // the returned bean keeps its scalar fields with no focus list.
                JSONArray focusArray = object.getJSONArray("FocusDetail");
                List<MyfriendListInfo> focusList = new ArrayList<MyfriendListInfo>();
                for (int j = 0; j < focusArray.length(); j++) {
                    JSONObject obj = focusArray.getJSONObject(j);
                    MyfriendListInfo myfriendListInfo = new MyfriendListInfo();
                    myfriendListInfo.setAccount_Id(obj.optInt("AccountId", 0));
                    // Same display-name rule as the head parser: RemarkName if present, otherwise
                    // NickName.
                    String remark_name = obj.optString("RemarkName");
                    if (TextUtils.isEmpty(remark_name)) {
                        myfriendListInfo.setNickName(obj.optString("NickName"));
                    } else {
                        myfriendListInfo.setNickName(obj.optString("RemarkName"));
                    }
                    myfriendListInfo.setHead(obj.optString("Head"));
                    focusList.add(myfriendListInfo);
                }

                membersInfo.setFocusDetail(focusList);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return membersInfo;
    }

    /**
     * Expects a single JSON object rather than an array. On bad text the default-built bean is
     * returned, never null. For example, {"Win":3,"Lost":1} gives win 3, lost 1 and account id 0.
     */
    public static ChallengeRecordSumInfo getChallengeRecordSumInfo(Context mContext , String json) {
        ChallengeRecordSumInfo recordSumInfo = new ChallengeRecordSumInfo();
        try {

            JSONObject object = new JSONObject(json);

            recordSumInfo.setAccountId(object.optInt("AccountId", 0));
            recordSumInfo.setLost(object.optInt("Lost", 0));
            recordSumInfo.setWin(object.optInt("Win", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recordSumInfo;
    }

    /**
     * Reads the same key set as getFocusAreanList plus IsSponsor, so the two differ only in that
     * flag; a change to the shared keys needs to be made in both.
     */
    public static List<AreanListInfo> getMyRecordList(Context mContext , String json) {
        List<AreanListInfo> areanLists = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                AreanListInfo info = new AreanListInfo();
                JSONObject object = data.getJSONObject(i);

                info.setId(object.optInt("ChallengeId", 0));
                info.setInitScore(object.optInt("InitScore", 0));
                info.setInit_Id(object.optInt("InitGroupId", 0));
                info.setInitGroupName(object.optString("InitGroupName", ""));
                info.setInitGrouplogo(object.optString("InitGroupLogo", ""));
                info.setInitActiveEnterSum(object.optInt("InitActiveEnterSum", 0));
                info.setInitActivePeopleSum(object.optInt("InitActivePeopleSum", 0));

                info.setVenue_Id(object.optInt("Venue_Id", 0));
                info.setVenueNewLong(object.optDouble("VenueLong", 0));
                info.setVenueNewLat(object.optDouble("VenueLat", 0));
                info.setVenueName(object.optString("VenueName", ""));

                info.setReplyScore(object.optInt("ReplyScore", 0));
                info.setReply_Id(object.optInt("ReplyGroupId", 0));
                info.setReplyGroupName(object.optString("ReplyGroupName", ""));
                info.setReplyGrouplogo(object.optString("ReplyGroupLogo", ""));
                info.setReplyActiveEnterSum(object.optInt("ReplyActiveEnterSum", 0));
                info.setReplyActivePeopleSum(object.optInt("ReplyActivePeopleSum", 0));

                info.setStartDate(object.optString("StartDate", ""));
                info.setPredictTime(object.optString("PredictTime", ""));
                info.setStatus(object.optInt("Status", 0));
                info.setResult(object.optInt("Result", 0));
                // IsSponsor is read only by this list parser; items built by getAreanList and
                // getFocusAreanList never set it.
                info.setIsSponsor(object.optInt("IsSponsor", 0));
                info.setDistance(mContext);
                info.setSportResID(mContext);


                areanLists.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areanLists;
    }

    /**
     * Takes no context because nothing here is derived from it; each element becomes a
     * SameVenueInfo with its win and loss counts as sent by the server.
     */
    public static List<SameVenueInfo> getArenaInviteInfo(String json) {
        List<SameVenueInfo> groupInfos = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                SameVenueInfo groupInfo = new SameVenueInfo();
                groupInfo.setChallengeId(object.optInt("ChallengeId", 0));
                groupInfo.setGroupActiveId(object.optInt("GroupActiveId", 0));
                groupInfo.setGroupId(object.optInt("GroupId", 0));
                groupInfo.setGroupName(object.optString("GroupName"));
                groupInfo.setGroupLogo(object.optString("GroupLogo"));
                groupInfo.setWinTimes(object.optInt("WinTimes", 0));
                groupInfo.setLoseTimes(object.optInt("LoseTimes", 0));
                groupInfo.setStartDate(object.optString("StartDate"));
                groupInfo.setMemberSum(object.optInt("MemberSum", 0));

                groupInfos.add(groupInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupInfos;
    }

    /**
     * Reads the full rival shape, including activity, venue and challenge flags. Distance is taken
     * as sent by the server, and setDistanceStr is called last with the context, after Distance
     * and the coordinates are set.
     */
    public static List<NearRivalInfo> getNearRivalInfo(Context context, String json) {
        List<NearRivalInfo> rivalInfos = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                NearRivalInfo rivalInfo = new NearRivalInfo();
                rivalInfo.setActivityId(object.optInt("ActivityId", 0));
                rivalInfo.setGroupId(object.optInt("GroupId", 0));
                rivalInfo.setGroupName(object.optString("GroupName"));
                rivalInfo.setGroupLogo(object.optString("GroupLogo"));
                rivalInfo.setMemberSum(object.optInt("MemberSum", 0));
                rivalInfo.setActivityTitle(object.optString("ActivityTitle"));
                rivalInfo.setActivityLogo(object.optString("ActivityLogo"));
                rivalInfo.setLogoUrl(object.optString("LogoUrl"));
                rivalInfo.setVenueAddress(object.optString("VenueAddress"));
                rivalInfo.setSportItem(object.optInt("SportItem", 0));
                rivalInfo.setStartDate(object.optString("StartDate"));
                rivalInfo.setEnterPeopleSum(object.optInt("EnterPeopleSum", 0));
                rivalInfo.setPeopleSum(object.optInt("PeopleSum", 0));
                rivalInfo.setIsChallenge(object.optInt("IsChallenge", 0));
                rivalInfo.setChallengeId(object.optInt("ChallengeId", 0));
                rivalInfo.setIsSponsor(object.optInt("IsSponsor", 0));
                rivalInfo.setIsDate(object.optInt("IsDate", 0));
                rivalInfo.setVenueId(object.optInt("VenueId", 0));
                rivalInfo.setVenueName(object.optString("VenueName"));
                // optDouble without a fallback returns NaN for a missing or non-numeric value, so
                // a rival with no coordinates carries NaN rather than 0.
                rivalInfo.setVenueNewLong(object.optDouble("VenueNewLong"));
                rivalInfo.setVenueNewLat(object.optDouble("VenueNewLat"));
                // Distance likewise becomes NaN when absent, which is what setDistanceStr then
                // receives on the bean.
                rivalInfo.setDistance(object.optDouble("Distance"));
                rivalInfo.setIsOwn(object.optInt("IsOwn", 0));
                rivalInfo.setWinTimes(object.optInt("WinTimes", 0));
                rivalInfo.setLoseTimes(object.optInt("LoseTimes", 0));
                rivalInfo.setDistanceStr(context);


                rivalInfos.add(rivalInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rivalInfos;
    }

    /**
     * Reads a lighter search-result shape: only the group fields, group coordinates and win/loss
     * record. Activity, venue and challenge fields are left unset, and Distance is never read
     * here, so setDistanceStr sees the bean's default distance.
     */
    public static List<NearRivalInfo> getSearchRivalInfo(Context context, String json) {

        List<NearRivalInfo> rivalInfos = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                NearRivalInfo rivalInfo = new NearRivalInfo();
                rivalInfo.setGroupId(object.optInt("GroupId", 0));
                rivalInfo.setGroupName(object.optString("GroupName"));
                rivalInfo.setGroupLogo(object.optString("GroupLogo"));
                rivalInfo.setMemberSum(object.optInt("MemberSum", 0));
                rivalInfo.setStartDate(object.optString("StartDate"));
                // Group coordinates come from the GroupLang and GroupLat keys and go into the
                // venue coordinate fields; a missing key gives NaN.
                rivalInfo.setVenueNewLong(object.optDouble("GroupLang"));
                rivalInfo.setVenueNewLat(object.optDouble("GroupLat"));
                rivalInfo.setIsOwn(object.optInt("IsOwn", 0));
                rivalInfo.setWinTimes(object.optInt("WinTimes", 0));
                rivalInfo.setLoseTimes(object.optInt("LoseTimes", 0));
                rivalInfo.setDistanceStr(context);


                rivalInfos.add(rivalInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rivalInfos;
    }

    /**
     * 解析报名人员的信息
     *
     * @param json
     * @return
     */
    public static List<ActiveEnterMemberInfo> getArenaPersonsInfo(String json) {
        // Each array element becomes one member. The display name follows the same
        // RemarkName-before-NickName rule as the focus lists, and the phone number comes from the
        // Phone key.
        List<ActiveEnterMemberInfo> enterMemberInfos = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ActiveEnterMemberInfo enterMemberInfo = new ActiveEnterMemberInfo();
                enterMemberInfo.setAccount_Id(object.optInt("AccountId", 0));
                String remark_name = object.optString("RemarkName");
                if (TextUtils.isEmpty(remark_name)) {
                    enterMemberInfo.setNickName(object.optString("NickName"));
                } else {
                    enterMemberInfo.setNickName(object.optString("RemarkName"));
                }
                enterMemberInfo.setHead(object.optString("Head"));
                enterMemberInfo.setContacts(object.optString("Contacts"));
                enterMemberInfo.setMobilPhone(object.optString("Phone"));
                enterMemberInfo.setWinTimes(object.optInt("WinTimes", 0));
                enterMemberInfo.setLoseTimes(object.optInt("LoseTimes", 0));
                enterMemberInfo.setWinStreak(object.optInt("WinStreak", 0));
                enterMemberInfos.add(enterMemberInfo);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return enterMemberInfos;
    }

    /**
     * Expects an object holding two flags and a GroupMember array. The flags are set before the
     * array is read, so when GroupMember is missing the returned bean has its flags but no member
     * list; it is never null.
     */
    public static TeamMemberInfo getGroupMember(String json) {

        TeamMemberInfo info = new TeamMemberInfo();
        List<GroupMemberInfo> memberInfos = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            info.setIsEnter(object.optInt("IsEnter", 0));
            info.setIsManager(object.optInt("IsManager", 0));
            JSONArray array = object.getJSONArray("GroupMember");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                GroupMemberInfo groupMember = new GroupMemberInfo();
                groupMember.setAccount_Id(obj.optInt("AccountId", 0));
                groupMember.setSignin(obj.optInt("Signin", 0));
                String remark_name = obj.optString("RemarkName");
                String groupRemark = obj.optString("GroupRemarkName");
                // Name priority is RemarkName, then GroupRemarkName, then NickName. For example,
                // an empty RemarkName with GroupRemarkName "C" and NickName "D" shows C.
                if (TextUtils.isEmpty(remark_name)) {
                    //remarkName为空  查看groupRemarkName
                    if (TextUtils.isEmpty(groupRemark)) {
                        groupMember.setNickName(obj.optString("NickName"));
                    } else {
                        groupMember.setNickName(obj.optString("GroupRemarkName"));
                    }

                } else {
                    groupMember.setNickName(obj.optString("RemarkName"));
                }
                // The avatar comes from AccountLogo here, not the Head key used by the other
                // member parsers.
                groupMember.setHead(obj.optString("AccountLogo"));
                groupMember.setWinTimes(obj.optInt("WinTimes", 0));
                groupMember.setLoseTimes(obj.optInt("LoseTimes", 0));
                groupMember.setWinStreak(obj.optInt("WinStreak", 0));
                groupMember.setIsManager(obj.optInt("IsManager", 0));

                memberInfos.add(groupMember);
            }
            // Attached only after the whole array parses, so a bad element leaves the member list
            // unset rather than partly filled.
            info.setGroupMember(memberInfos);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Applies the same remark-over-nickname rule per element and keeps FocusDate as the raw string
     * sent.
     */
    public static List<FocusPersonInfo> getFocusPersonsInfo(String json) {
        List<FocusPersonInfo> personInfos = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FocusPersonInfo personInfo = new FocusPersonInfo();
                personInfo.setAccountId(object.optInt("AccountId", 0));
                String remark_name = object.optString("RemarkName");
                if (TextUtils.isEmpty(remark_name)) {
                    personInfo.setNickName(object.optString("NickName"));
                } else {
                    personInfo.setNickName(object.optString("RemarkName"));
                }
                personInfo.setAccountLogo(object.optString("AccountLogo"));
                personInfo.setFocusDate(object.optString("FocusDate"));

                personInfos.add(personInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return personInfos;
    }

    /**
     * Builds one RankInfo per array element with the group's record and score as sent; no sorting
     * or ranking is done here, so the list keeps the server's order.
     */
    public static List<RankInfo> getRankList(Context mContext , String json) {
        List<RankInfo> rankInfos = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(json);
            for (int i = 0; i < data.length(); i++) {
                RankInfo info = new RankInfo();
                JSONObject object = data.getJSONObject(i);
                info.setCity(object.optInt("City", 0));
                info.setArea(object.optString("Area"));
                // SportsItem is read here and again for setSportResId, so both get the same value;
                // a missing key gives 0 to both.
                info.setSportItem(object.optInt("SportsItem", 0));
                // Keys in this shape use underscores (Group_Id, Challenge_Id), unlike the GroupId
                // and ChallengeId keys in the other parsers.
                info.setGroupId(object.optInt("Group_Id", 0));
                info.setGroupName(object.optString("GroupName"));
                info.setGroupLogo(object.optString("GroupLogo"));
                info.setWinTimes(object.optInt("WinTimes", 0));
                info.setLoseTimes(object.optInt("LoseTimes", 0));
                info.setWinStreak(object.optInt("WinStreak", 0));
                info.setMembers(object.optInt("Members", 0));
                info.setPeopleTimes(object.optInt("PeopleTimes", 0));
                info.setPlayTimes(object.optInt("PlayTimes", 0));
                info.setGroupScore(object.optInt("GroupScore", 0));
                info.setChallengeId(object.optInt("Challenge_Id", 0));
                info.setSportResId(mContext, object.optInt("SportsItem", 0));


                rankInfos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rankInfos;
    }
}
