/*
 * Turns JSON text from the server into ActiveListInfo lists, and in one case into a NewsInfoList
 * that pairs activities with news items. Each method builds a new bean for each JSON element and
 * copies the raw fields with opt* reads, so absent keys become 0, 0.0 or an empty string. It then
 * calls the bean's Context-taking setters to fill the display fields. The three methods read
 * different key names for some of the same fields, so each one must be given the response shape it
 * matches. A JSONException is caught and printed, so on a parse failure callers still get a
 * non-null result.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.content.Context;

import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.bean.NewsInfo;
import com.zenrevo.ydcoo.bean.NewsInfoList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveListJson2List {

    /**
     * Parses a top-level JSON array of activities using the keys PayModel, VenueId, VenueLong,
     * VenueLat and SportItem, and fills the head image from InitLogo because no Head key is read.
     * If parsing fails partway, the list keeps the entries finished before the failing element;
     * for example, a malformed third element gives a two-item list.
     */
    public static List<ActiveListInfo> getActiveList(Context context,
                                                     String result, int activityId) {
        List<ActiveListInfo> phoneActiveItemInfoList = new ArrayList<ActiveListInfo>();
        try {
            // A result that is not a JSON array throws here, so the method returns an empty list.
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                ActiveListInfo info = new ActiveListInfo();
                JSONObject dataJson = array.getJSONObject(i);
                info.setTypeId(dataJson.optInt("TypeId", 0));
                info.setInitId(dataJson.optInt("InitId", 0));
                info.setInitLogo(dataJson.optString("InitLogo"));
                info.setActivityId(dataJson.optInt("ActivityId", 0));
                info.setActivityTitle(dataJson.optString("ActivityTitle"));
                info.setActivityLogo(dataJson.optString("ActivityLogo"));
                info.setLogoUrl(dataJson.optString("LogoUrl"));
                info.setVenueAddress(dataJson.optString("VenueAddress"));
                info.setStartDate(dataJson.optString("StartDate"));
                info.setPayModel(dataJson.optInt("PayModel", 0));
                info.setPaySum2(dataJson.optInt("PaySum2", 0));
                info.setPaySum(dataJson.optString("PaySum"));
                info.setEnterPeopleSum(dataJson.optInt("EnterPeopleSum", 0));
                info.setMatchMode_Id(dataJson.optInt("MatchMode_Id", 0));
                info.setTeamPeopleSum(dataJson.optInt("TeamPeopleSum", 0));
                info.setMatchPeopleSum(dataJson.optInt("MatchPeopleSum", 0));
                info.setMatchGroupSum(dataJson.optInt("MatchGroupSum", 0));
                info.setEnterGroupSum(dataJson.optInt("EnterGroupSum", 0));
                info.setArenaMode(dataJson.optInt("ArenaMode", 0));
                info.setIsOwn(dataJson.optInt("IsOwn", 0));
                info.setVenueId(dataJson.optInt("VenueId", 0));
                info.setVenueName(dataJson.optString("VenueName"));
                // Coordinates default to 0.0 when absent and are copied before setDistance is
                // called below.
                info.setVenueLong(dataJson.optDouble("VenueLong", 0.0));
                info.setVenueLat(dataJson.optDouble("VenueLat", 0.0));
                info.setSportsItem(dataJson.optInt("SportItem", 0));
                info.setCreateId(dataJson.optInt("CreateId", 0));
                // Head takes the same value as InitLogo here.
                info.setHead(dataJson.optString("InitLogo"));
                // optString gives an empty string for an absent key, so a missing or empty
                // GroupLogo falls back to InitGroupLogo.
                if (dataJson.optString("GroupLogo") != null
                        && !"".equals(dataJson.optString("GroupLogo"))) {
                    info.setGroupLogo(dataJson.optString("GroupLogo"));
                } else {
                    info.setGroupLogo(dataJson.optString("InitGroupLogo"));
                }
                info.setIsChallenge(dataJson.optInt("IsChallenge", 0));
                info.setChallengeId(dataJson.optInt("ChallengeId", 0));
                info.setIsSponsor(dataJson.optInt("IsSponsor", 0));
                info.setIsDate(dataJson.optInt("IsDate", 0));
                // The derived setters run after the raw fields are copied. setSportItemName is
                // handed the sport item read above, so it must stay after setSportsItem.
                info.setActiveTimeStr(context);
                info.setPayModelName(context);
                info.setDistance(context);
                info.setActiveLogoList();
                info.setSportItemName(context, info.getSportsItem());
                phoneActiveItemInfoList.add(info);
            }
        } catch (JSONException e) {
            // The error is swallowed, and the method returns whatever was added before it.
            e.printStackTrace();
        }
        return phoneActiveItemInfoList;
    }

    /**
     * Expects a JSON object that holds two arrays, ActiveList and NewsList. getJSONArray throws if
     * either is absent, so both are required. Active entries here use the keys PayMode, Venue_Id,
     * ActiveLng, ActiveLat, SportsItem and Head, which differ from those read by getActiveList.
     */
    public static NewsInfoList getActiveNewsList(Context context,
                                                 String result) {

        NewsInfoList newsInfoList = new NewsInfoList();
        List<ActiveListInfo> phoneActiveItemInfoList = new ArrayList<ActiveListInfo>();
        List<NewsInfo> phoneNewsInfos = new ArrayList<NewsInfo>();

        try {
            JSONObject resultJson = new JSONObject(result);
            JSONArray activeArray = resultJson.getJSONArray("ActiveList");
            JSONArray newsArray = resultJson.getJSONArray("NewsList");
            for (int i = 0; i < activeArray.length(); i++) {
                ActiveListInfo info = new ActiveListInfo();
                JSONObject dataJson = activeArray.getJSONObject(i);
                info.setTypeId(dataJson.optInt("TypeId", 0));
                info.setInitId(dataJson.optInt("InitId", 0));
                info.setInitLogo(dataJson.optString("InitLogo"));
                info.setActivityId(dataJson.optInt("ActivityId", 0));
                info.setActivityTitle(dataJson.optString("ActivityTitle"));
                info.setActivityLogo(dataJson.optString("ActivityLogo"));
                info.setLogoUrl(dataJson.optString("LogoUrl"));
                info.setVenueAddress(dataJson.optString("VenueAddress"));
                info.setStartDate(dataJson.optString("StartDate"));
                info.setPayModel(dataJson.optInt("PayMode", 0));
                info.setPaySum2(dataJson.optInt("PaySum2", 0));
                info.setPaySum(dataJson.optString("PaySum"));
                info.setEnterPeopleSum(dataJson.optInt("EnterPeopleSum", 0));
                info.setMatchMode_Id(dataJson.optInt("MatchMode_Id", 0));
                info.setTeamPeopleSum(dataJson.optInt("TeamPeopleSum", 0));
                info.setMatchPeopleSum(dataJson.optInt("MatchPeopleSum", 0));
                info.setMatchGroupSum(dataJson.optInt("MatchGroupSum", 0));
                info.setEnterGroupSum(dataJson.optInt("EnterGroupSum", 0));
                info.setArenaMode(dataJson.optInt("ArenaMode", 0));
                info.setIsOwn(dataJson.optInt("IsOwn", 0));
                info.setVenueId(dataJson.optInt("Venue_Id", 0));
                info.setVenueName(dataJson.optString("VenueName"));
                info.setVenueLong(dataJson.optDouble("ActiveLng", 0.0));
                info.setVenueLat(dataJson.optDouble("ActiveLat", 0.0));
                info.setSportsItem(dataJson.optInt("SportsItem", 0));
                info.setCreateId(dataJson.optInt("CreateId", 0));
                info.setHead(dataJson.optString("Head"));
                // No InitGroupLogo fallback is applied here, unlike in getActiveList.
                info.setGroupLogo(dataJson.optString("GroupLogo"));
                info.setActiveTimeStr(context);
                info.setPayModelName(context);
                info.setDistance(context);
                info.setActiveLogoList();
                info.setSportItemName(context, info.getSportsItem());
                // These four flags are copied after the derived setters have run, the reverse of
                // the order in getActiveList.
                info.setIsChallenge(dataJson.optInt("IsChallenge", 0));
                info.setChallengeId(dataJson.optInt("ChallengeId", 0));
                info.setIsSponsor(dataJson.optInt("IsSponsor", 0));
                info.setIsDate(dataJson.optInt("IsDate", 0));
                phoneActiveItemInfoList.add(info);
            }
            for (int i = 0; i < newsArray.length(); i++) {
                JSONObject dataJson = newsArray.getJSONObject(i);
                // Each NewsList entry is a group whose items array holds the news. A missing items
                // key throws, and the whole result is emptied.
                JSONArray newsArray2 = dataJson.getJSONArray("items");
                // The group's NewsAttr, defaulting to 1, is stamped onto its news item instead of
                // being read from the item.
                int phoneColor = dataJson.optInt("NewsAttr", 1);
                // Only the first item of each group is taken, so a group with items [a, b, c]
                // yields just a. An empty items array makes getJSONObject(0) throw, and the method
                // returns an empty NewsInfoList.
                for (int j = 0; j < 1; j++) {
                    NewsInfo info = new NewsInfo();
                    JSONObject dataJson2 = newsArray2.getJSONObject(j);
                    info.setNewsTitle(dataJson2.optString("NewsTitle"));
                    info.setSupportTimes(dataJson2.optInt("SupportTimes", 0));
                    info.setCommentTimes(dataJson2.optInt("CommentTimes", 0));
                    info.setPubDate(dataJson2.optString("PubDate"));
                    info.setNewsLogo(dataJson2.optString("NewsLogo"));
                    info.setNewId(dataJson2.optInt("NewsId", 0));
                    info.setHitTimes(dataJson2.optInt("HitTimes", 0));
                    info.setTopSize(dataJson2.optInt("TopSize", 0));
                    info.setRemark(dataJson2.optString("Remark"));
                    info.setNewsAttr(phoneColor);
                    info.setSpecialId(dataJson2.optInt("SpecialId", 0));
                    info.setSpecialName(dataJson2.optString("SpecialName"));
                    info.setIsNewsPic(dataJson2.optInt("IsNewsPic", 0));
                    info.setNewsPicId(dataJson2.optInt("NewsPic_Id", 0));
                    info.setPicSum(dataJson2.optInt("PicSum", 0));
                    phoneNewsInfos.add(info);
                }
            }
            // Both lists are attached only after both arrays have parsed fully, so a failure never
            // leaves a half-filled result.
            newsInfoList.setActiveList(phoneActiveItemInfoList);
            newsInfoList.setNewsInfos(phoneNewsInfos);
        } catch (JSONException e) {
            // Callers get a fresh NewsInfoList with neither list set, wherever the failure
            // happened.
            newsInfoList = new NewsInfoList();
            e.printStackTrace();
        }
        return newsInfoList;
    }

    /**
     * Parses a top-level JSON array with the same key names as the ActiveList entries in
     * getActiveNewsList. It does not read MatchGroupSum, EnterGroupSum, ArenaMode, IsChallenge,
     * ChallengeId, IsSponsor or IsDate, so those fields keep the bean's initial values. As in
     * getActiveList, a failure returns the entries parsed before it.
     */
    public static List<ActiveListInfo> getNearActiveList(Context context,
                                                         String result) {
        List<ActiveListInfo> phoneActiveItemInfoList = new ArrayList<ActiveListInfo>();

        try {
            JSONArray activeArray = new JSONArray(result);

            for (int i = 0; i < activeArray.length(); i++) {
                ActiveListInfo info = new ActiveListInfo();
                JSONObject dataJson = activeArray.getJSONObject(i);
                info.setTypeId(dataJson.optInt("TypeId", 0));
                info.setInitId(dataJson.optInt("InitId", 0));
                info.setInitLogo(dataJson.optString("InitLogo"));
                info.setActivityId(dataJson.optInt("ActivityId", 0));
                info.setActivityTitle(dataJson.optString("ActivityTitle"));
                info.setActivityLogo(dataJson.optString("ActivityLogo"));
                info.setLogoUrl(dataJson.optString("LogoUrl"));
                info.setVenueAddress(dataJson.optString("VenueAddress"));
                info.setStartDate(dataJson.optString("StartDate"));
                info.setPayModel(dataJson.optInt("PayMode", 0));
                info.setPaySum2(dataJson.optInt("PaySum2", 0));
                info.setPaySum(dataJson.optString("PaySum"));
                info.setEnterPeopleSum(dataJson.optInt("EnterPeopleSum", 0));
                info.setMatchMode_Id(dataJson.optInt("MatchMode_Id", 0));
                info.setTeamPeopleSum(dataJson.optInt("TeamPeopleSum", 0));
                info.setMatchPeopleSum(dataJson.optInt("MatchPeopleSum", 0));
                info.setIsOwn(dataJson.optInt("IsOwn", 0));
                info.setVenueId(dataJson.optInt("Venue_Id", 0));
                info.setVenueName(dataJson.optString("VenueName"));
                info.setVenueLong(dataJson.optDouble("ActiveLng", 0.0));
                info.setVenueLat(dataJson.optDouble("ActiveLat", 0.0));
                info.setSportsItem(dataJson.optInt("SportsItem", 0));
                info.setCreateId(dataJson.optInt("CreateId", 0));
                info.setHead(dataJson.optString("Head"));
                info.setGroupLogo(dataJson.optString("GroupLogo"));
                info.setActiveTimeStr(context);
                info.setPayModelName(context);
                info.setDistance(context);
                info.setActiveLogoList();
                info.setSportItemName(context, info.getSportsItem());
                phoneActiveItemInfoList.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phoneActiveItemInfoList;
    }
}
