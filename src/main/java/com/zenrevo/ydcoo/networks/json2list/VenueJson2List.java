/*
 * Converts venue responses into beans: a single detail bean in two formats, a list of venue
 * summaries, and a list of coaches. Each method parses inside a try block. On a JSONException it
 * prints the trace and returns what it had built, which may be partly filled or empty. After
 * copying the raw fields, the methods call further setters on each bean, some of them passing the
 * Context, as the last steps before the bean is kept. Numbers fall back to 0, text falls back to
 * the library's empty default, and coordinates read without a fallback become NaN when absent.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.content.Context;

import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.bean.CostPayMode;
import com.zenrevo.ydcoo.bean.VenueCoachInfo;
import com.zenrevo.ydcoo.bean.VenueDetailInfo;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.bean.VenuesNewDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; every method is static and returns new objects.
 */
public class VenueJson2List {
    /**
     * The input is an array, but only one bean is filled. Each element overwrites the fields set
     * by the element before it, so with several elements the last one wins. An empty array returns
     * a bean that no JSON has touched.
     */
    public static VenueDetailInfo getVenueInfo(Context context, String json) {
        VenueDetailInfo venueDetailInfo = new VenueDetailInfo();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataJson = jsonArray.getJSONObject(i);
                venueDetailInfo.setVenueId(dataJson.optInt("VenueId", 0));
                venueDetailInfo.setVenueName(dataJson.optString("VenueName"));
                venueDetailInfo.setVenueLogo(dataJson.optString("VenueLogo"));
                venueDetailInfo.setLogoAddress(dataJson.optString("LogoAddress"));
                venueDetailInfo.setVenuePhone(dataJson.optString("VenuePhone"));
                venueDetailInfo.setVenueStatus(dataJson.optInt("VenueStatus", 0));
                venueDetailInfo.setAddress(dataJson.optString("Address"));
                venueDetailInfo.setBusinessHour(dataJson.optString("BusinessHour"));
                venueDetailInfo.setVenueFacility(dataJson.optString("VenueFacility"));
                venueDetailInfo.setSiteSum(dataJson.optInt("SiteSum", 0));
                venueDetailInfo.setPayMode(dataJson.optString("PayMode"));
                venueDetailInfo.setBusLine(dataJson.optString("BusLine"));
                venueDetailInfo.setVenueDesc(dataJson.optString("VenueDesc"));
                venueDetailInfo.setIsFocus(dataJson.optInt("IsFocus", 0));
                // optDouble without a fallback leaves NaN when VenueLong or VenueLat is missing.
                venueDetailInfo.setVenueLong(dataJson.optDouble("VenueLong"));
                venueDetailInfo.setVenueLat(dataJson.optDouble("VenueLat"));
                venueDetailInfo.setIsFree(dataJson.optInt("IsFree", 0));

                // getJSONArray throws if TodaySigninPerson is missing or is not an array. The
                // catch then returns the bean with the scalar fields above already set, but with
                // no sign-in list and no derived names.
                JSONArray supportJsonArray = dataJson.getJSONArray("TodaySigninPerson");
                // A new list is built for each outer element, so only the last element's sign-ins
                // remain on the bean.
                List<ActiveEnterMemberInfo> venueSignMember = new ArrayList<ActiveEnterMemberInfo>();
                for (int j = 0; j < supportJsonArray.length(); j++) {
                    ActiveEnterMemberInfo supportInfo = new ActiveEnterMemberInfo();
                    JSONObject dataPhotosJson = supportJsonArray.getJSONObject(j);
                    // optInt without a fallback still gives 0 for a missing Account_Id.
                    supportInfo.setAccount_Id(dataPhotosJson.optInt("Account_Id"));
                    supportInfo.setNickName(dataPhotosJson.optString("NickName"));
                    supportInfo.setHead(dataPhotosJson.optString("Head"));
                    venueSignMember.add(supportInfo);
                }
                venueDetailInfo.setVenueSinnList(venueSignMember);
                // These derived setters run after every raw field and the sign-in list are set.
                // Two of them receive the context.
                venueDetailInfo.setPayModeName(context);
                venueDetailInfo.setVenueLogoList();
                venueDetailInfo.setVenueFacilityName(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return venueDetailInfo;
    }

    /**
     * Follows the same single-bean, last-element-wins pattern as getVenueInfo, for the newer
     * detail format. This format splits business hours into start and end times and reads PayMode
     * as an int instead of text.
     */
    public static VenuesNewDetailInfo getVenueNewInfo(Context context, String json) {
        VenuesNewDetailInfo venueDetailInfo = new VenuesNewDetailInfo();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataJson = jsonArray.getJSONObject(i);
                venueDetailInfo.setVenueId(dataJson.optInt("VenueId", 0));
                venueDetailInfo.setVenueName(dataJson.optString("VenueName"));
                venueDetailInfo.setVenueLogo(dataJson.optString("VenueLogo"));
                venueDetailInfo.setLogoAddress(dataJson.optString("LogoAddress"));
                venueDetailInfo.setVenuePhone(dataJson.optString("VenuePhone"));
                venueDetailInfo.setVenueStatus(dataJson.optInt("VenueStatus", 0));
                venueDetailInfo.setAddress(dataJson.optString("Address"));
                venueDetailInfo.setBusinessStartTime(dataJson.optString("BusinessStartTime"));
                venueDetailInfo.setBusinessEndTime(dataJson.optString("BusinessEndTime"));
                venueDetailInfo.setIsFree(dataJson.optInt("IsFree", 0));
                venueDetailInfo.setVenueFacility(dataJson.optString("VenueFacility"));
                venueDetailInfo.setSiteSum(dataJson.optInt("SiteSum", 0));
                venueDetailInfo.setPayMode(dataJson.optInt("PayMode", 0));
                venueDetailInfo.setVenueCoachSum(dataJson.optInt("VenueCoachSum", 0));
                venueDetailInfo.setAdPlaceSum(dataJson.optInt("AdPlaceSum", 0));
                venueDetailInfo.setVenueDesc(dataJson.optString("VenueDesc"));
                venueDetailInfo.setClaimManId(dataJson.optInt("ClaimManId", 0));
                venueDetailInfo.setIsFocus(dataJson.optInt("IsFocus", 0));
                venueDetailInfo.setIsGrade(dataJson.optInt("IsGrade", 0));
                venueDetailInfo.setVenueGrade(dataJson.optInt("VenueGrade", 0));
                venueDetailInfo.setVenueGradeSum(dataJson.optInt("VenueGradeSum", 0));
                venueDetailInfo.setReplySum(dataJson.optInt("ReplySum", 0));
                venueDetailInfo.setVenueLong(dataJson.optDouble("VenueLong"));
                venueDetailInfo.setVenueLat(dataJson.optDouble("VenueLat"));
                venueDetailInfo.setStartPrice(dataJson.optInt("StartPrice", 0));

                // CostPayMode is required. If it is missing, getJSONArray throws, so the bean
                // keeps its scalar fields but gets no cost rows and no logo list.
                JSONArray costPayMode = dataJson.getJSONArray("CostPayMode");
                List<CostPayMode> costPayModes = new ArrayList<CostPayMode>();
                // Each row keeps its weekday range, holiday flag, time window, free flag, type and
                // cost exactly as sent, with 0 or empty for missing keys.
                for (int j = 0; j < costPayMode.length(); j++) {
                    CostPayMode payMode = new CostPayMode();
                    JSONObject dataPhotosJson = costPayMode.getJSONObject(j);
                    payMode.setVenueId(dataPhotosJson.optInt("VenueId", 0));
                    payMode.setStartWeekDay(dataPhotosJson.optInt("StartWeekDay", 0));
                    payMode.setEndWeekDay(dataPhotosJson.optInt("EndWeekDay", 0));
                    payMode.setIsHoliday(dataPhotosJson.optInt("IsHoliday", 0));
                    payMode.setStartTime(dataPhotosJson.optString("StartTime"));
                    payMode.setEndTime(dataPhotosJson.optString("EndTime"));
                    payMode.setIsFree(dataPhotosJson.optInt("IsFree", 0));
                    payMode.setType(dataPhotosJson.optInt("Type", 0));
                    payMode.setCost(dataPhotosJson.optInt("Cost", 0));
                    costPayModes.add(payMode);
                }
                venueDetailInfo.setCostPayModes(costPayModes);
                // Called once per element, after the cost rows are attached, as the last step for
                // that element.
                venueDetailInfo.setVenueLogoList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return venueDetailInfo;
    }

    /**
     * Builds one VenueListInfo per array element, in order. Logo and coordinates come from the
     * VenueNewLogo, VenueNewLong and VenueNewLat keys, while the other fields use their plain
     * keys.
     */
    public static List<VenueListInfo> getVenueList(Context context, String json) {
        List<VenueListInfo> venueFindList = new ArrayList<VenueListInfo>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                VenueListInfo venueFindInfo = new VenueListInfo();
                JSONObject dataJson = jsonArray.getJSONObject(i);
                venueFindInfo.setVenueId(dataJson.optInt("VenueId", 0));
                venueFindInfo.setVenueName(dataJson.optString("VenueName"));
                venueFindInfo.setVenueLogo(dataJson.optString("VenueNewLogo"));
                venueFindInfo.setLogoUrl(dataJson.optString("LogoUrl"));
                venueFindInfo.setClaimMan_Id(dataJson.optInt("ClaimMan_Id", 0));
                // Missing coordinates become NaN rather than 0, because no fallback is given.
                venueFindInfo.setVenueLong(dataJson.optDouble("VenueNewLong"));
                venueFindInfo.setVenueLat(dataJson.optDouble("VenueNewLat"));
                venueFindInfo.setBusinessHour(dataJson.optString("BusinessHour"));
                venueFindInfo.setIsFree(dataJson.optInt("IsFree", 0));
                venueFindInfo.setPayMode(dataJson.optString("PayMode"));
                venueFindInfo.setPayModeSum(dataJson.optInt("PayModeSum", 0));
                venueFindInfo.setAcitveSum(dataJson.optInt("AcitveSum", 0));
                venueFindInfo.setAreaName(dataJson.optString("AreaName"));
                venueFindInfo.setCityName(dataJson.optString("CityName"));
                venueFindInfo.setTodaySigninSum(dataJson.optInt("TodaySigninSum", 0));
                venueFindInfo.setStartPrice(dataJson.optInt("StartPrice", 0));
                venueFindInfo.setVenueGrade(dataJson.optInt("VenueGrade", 0));
                venueFindInfo.setVenueGradeSum(dataJson.optInt("VenueGradeSum", 0));
                venueFindInfo.setArenaId(dataJson.optInt("ArenaId", 0));
                venueFindInfo.setVenuePhone(dataJson.optString("VenuePhone"));
                venueFindInfo.setVenueAddress(dataJson.optString("VenueAddress"));
                // These run after every raw field is set and before the bean is added. Two of them
                // receive the context.
                venueFindInfo.setPayModeName(context);
                venueFindInfo.setVenueLogoList();
                venueFindInfo.setDistance(context);
                venueFindList.add(venueFindInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return venueFindList;
    }

    /**
     * Builds one VenueCoachInfo per array element, in order. SinglePrice and SupportSum are ints
     * with a fallback of 0.
     */
    public static List<VenueCoachInfo> getVenueCoach(Context context, String json) {
        List<VenueCoachInfo> infos = new ArrayList<VenueCoachInfo>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                VenueCoachInfo info = new VenueCoachInfo();
                JSONObject dataJson = jsonArray.getJSONObject(i);
                info.setCoachId(dataJson.optInt("CoachId", 0));
                info.setAccountId(dataJson.optInt("AccountId", 0));
                info.setNickName(dataJson.optString("NickName"));
                info.setGender(dataJson.optInt("Gender", 0));
                info.setAccountLogo(dataJson.optString("AccountLogo"));
                info.setCoachItems(dataJson.optString("CoachItems"));
                info.setSince(dataJson.optString("Since"));
                info.setSinglePrice(dataJson.optInt("SinglePrice", 0));
                info.setSupportSum(dataJson.optInt("SupportSum", 0));
                // The derived setters are called only after CoachItems and Since have been copied
                // onto the bean.
                info.setCoachItemsName(context);
                info.setSinceCount();
                info.setSinceCount();
                info.setCoachItemsName(context);
                infos.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infos;
    }
}
