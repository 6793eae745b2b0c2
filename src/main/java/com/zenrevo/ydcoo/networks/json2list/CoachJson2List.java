/*
 * Parses coach responses: a JSON array becomes a list of CoachListInfo beans, and a detail object
 * becomes a single CoachDetailInfo with its followers, venues and photo album. Raw values are
 * copied with opt* reads, and then the beans' own setters fill display fields such as distance and
 * item names. JSONExceptions are printed and swallowed, so a failure returns what was built up to
 * that point instead of throwing.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.content.Context;

import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.bean.AlbumInfo;
import com.zenrevo.ydcoo.bean.CoachDetailInfo;
import com.zenrevo.ydcoo.bean.CoachListInfo;
import com.zenrevo.ydcoo.bean.VenueListInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachJson2List {

    /**
     * Each array element becomes one bean, so a failure on the nth element returns the n-1 beans
     * before it.
     */
    public static List<CoachListInfo> getCoachListInfos(Context context, String result) {
        List<CoachListInfo> phoneCoachListInfo = new ArrayList<CoachListInfo>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                CoachListInfo info = new CoachListInfo();
                JSONObject dataJson = array.getJSONObject(i);
                info.setCrtAccount_Id(dataJson.optInt("CrtAccount_Id",0));
                info.setCoach_Id(dataJson.optInt("Coach_Id",0));
                info.setAccount_Id(dataJson.optInt("Account_Id", 0));
                info.setCity(dataJson.optInt("City", 0));
                info.setArea(dataJson.optInt("Area", 0));
                info.setCoachName(dataJson.optString("CoachName"));
                info.setGender(dataJson.optInt("Gender", 0));
                info.setHead(dataJson.optString("Head"));
                info.setLogoUrl(dataJson.optString("LogoUrl"));
                info.setCoachItems(dataJson.optString("CoachItems"));
                info.setSince(dataJson.optString("Since"));
                info.setSinglePrice(dataJson.optString("SinglePrice"));
                info.setVenueNewLong(dataJson.optDouble("VenueNewLong", 0.0));
                info.setVenueNewLat(dataJson.optDouble("VenueNewLat",0.0));
                info.setReplySum(dataJson.optInt("ReplySum", 0));
                info.setSupportSum(dataJson.optInt("SupportSum", 0));
                info.setFocusSum(dataJson.optInt("FocusSum", 0));
                info.setState(dataJson.optInt("State",0));
                // setDistance is called after the coordinates are copied, and setCoachItemsName
                // and setSinceCount come after the CoachItems and Since copies.
                info.setDistance(context);
                info.setStateFlag(dataJson.optInt("StateFlag",0));
                info.setCoachItemsName(context);
                info.setSinceCount();
                phoneCoachListInfo.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phoneCoachListInfo;
    }

    /**
     * Expects an object with CoachDetail and AlbumsList arrays. Both are fetched before any field
     * is filled, so if either is missing the bean comes back untouched.
     */
    public static CoachDetailInfo getCoachDetailInfo(Context context, String result) {
        CoachDetailInfo info = new CoachDetailInfo();
        try {
            JSONObject object = new JSONObject(result);
            JSONArray detailArray = object.getJSONArray("CoachDetail");
            JSONArray albumArray = object.getJSONArray("AlbumsList");
            // All detail elements write into the same bean, so with more than one element the last
            // element's values win.
            for (int i = 0; i < detailArray.length(); i++) {
                JSONObject dataJson = detailArray.getJSONObject(i);
                info.setCoach_Id(dataJson.optInt("Coach_Id", 0));
                info.setCoachName(dataJson.optString("CoachName"));
                info.setHead(dataJson.optString("Head"));
                info.setGender(dataJson.optInt("Gender", 0));
                // CoachItems goes through a Context-taking setter rather than a plain copy.
                info.setCoachItems(context, dataJson.optString("CoachItems"));
                info.setPhone(dataJson.optString("Phone"));
                info.setSince(dataJson.optString("Since"));
                // Prices are read as integers here, whereas getCoachListInfos keeps SinglePrice as
                // a string.
                info.setSinglePrice(dataJson.optInt("SinglePrice", 0));
                info.setMultiPrice(dataJson.optInt("MultiPrice", 0));
                info.setSparringPrice(dataJson.optInt("SparringPrice", 0));
                info.setFocusSum(dataJson.optInt("FocusSum", 0));
                info.setSupportSum(dataJson.optInt("SupportSum", 0));
                info.setReplySum(dataJson.optInt("ReplySum", 0));
                info.setHonorDesc(dataJson.optString("HonorDesc"));
                info.setCoachBackground(dataJson.optString("CoachBackground"));
                info.setBackUrl(dataJson.optString("BackUrl"));
                info.setHonorPic(dataJson.optString("HonorPic"));
                info.setHonorPicUrl(dataJson.optString("HonorPicUrl"));
                info.setHonorMaxPicUrl(dataJson.optString("HonorMaxPicUrl"));
                info.setResume(dataJson.optString("Resume"));
                info.setState(dataJson.optInt("State", 0));
                info.setIsFocus(dataJson.optInt("IsFocus", 0));
                info.setIsSupport(dataJson.optInt("IsSupport", 0));
                info.setAccount_Id(dataJson.optInt("Account_Id", 0));
                // FocusAccounts and VenueNames are required. getJSONArray throws if either is
                // absent, which leaves the bean partly filled and its album unset.
                JSONArray focusArray = dataJson.getJSONArray("FocusAccounts");
                List<ActiveEnterMemberInfo> phoneVenueSignMembers = new ArrayList<ActiveEnterMemberInfo>();
                for (int j = 0; j < focusArray.length(); j++) {
                    ActiveEnterMemberInfo memberInfo = new ActiveEnterMemberInfo();
                    JSONObject dataPhotosJson = focusArray.getJSONObject(j);
                    // optInt without a default yields 0 for an absent key.
                    memberInfo.setAccount_Id(dataPhotosJson.optInt("Account_Id"));
                    memberInfo.setNickName(dataPhotosJson.optString("NickName"));
                    memberInfo.setHead(dataPhotosJson.optString("Head"));
                    phoneVenueSignMembers.add(memberInfo);
                }
                JSONArray venueArray = dataJson.getJSONArray("VenueNames");
                List<VenueListInfo> phoneVenueListInfos = new ArrayList<VenueListInfo>();
                for (int j = 0; j < venueArray.length(); j++) {
                    VenueListInfo venueInfo = new VenueListInfo();
                    JSONObject dataPhotosJson = venueArray.getJSONObject(j);
                    venueInfo.setVenueId(dataPhotosJson.optInt("VenueId"));
                    venueInfo.setVenueName(dataPhotosJson.optString("VenueName"));
                    phoneVenueListInfos.add(venueInfo);
                }
                info.setFocusAccounts(phoneVenueSignMembers);
                info.setVenueNames(phoneVenueListInfos);
                // These derived setters run only after this element's raw fields and both lists
                // are set.
                info.setSinceName();
                info.setHonorLogo();
                info.setCoachBackgroundLogo();
            }

            // Album photos here carry no ShareComment or AccountId, unlike those built by
            // AlbumListJson2List.getAlbumList.
            List<AlbumInfo> phoneAlbumInfos = new ArrayList<AlbumInfo>();
            for (int j = 0; j < albumArray.length(); j++) {
                AlbumInfo albumInfo = new AlbumInfo();
                JSONObject dataPhotosJson = albumArray.getJSONObject(j);
                albumInfo.setUrl(dataPhotosJson.optString("Url"));
                albumInfo.setMaxUrl(dataPhotosJson.optString("MaxUrl"));
                albumInfo.setShareIconPath(dataPhotosJson.optString("ShareIconPath"));
                albumInfo.setIocnWidth(dataPhotosJson
                        .optInt("IocnWidth", 0));
                albumInfo.setIocnHeight(dataPhotosJson
                        .optInt("IocnHeight", 0));
                albumInfo.setUploadDate(dataPhotosJson
                        .optString("UploadDate"));
                phoneAlbumInfos.add(albumInfo);
            }

            // The album is attached only if every photo parsed, because an exception skips this
            // line.
            info.setPersonAlbums(phoneAlbumInfos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result is never null: a failure returns the same bean with whatever fields were set
        // before it.
        return info;
    }
}
