/*
 * Holds one activity entry for list display, pairing raw fields with display values built from
 * them by helper classes and local resources. The display values are filled by explicit calls, not
 * computed in getters. setStartDate fills the time title and setActiveTimeStr reads StartDate.
 * setSportItemName fills both the sport drawable id and the sport name, setPayModelName reads
 * TypeId, PayModel and PaySum, setDistance reads the venue coordinates, and setActiveLogoList
 * reads ActivityLogo and LogoUrl. Each of these must run after the fields it reads are set, or it
 * works from defaults such as 0 or null.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.LocationDistance;
import com.zenrevo.ydcoo.common.PepleSumCommon;
import com.zenrevo.ydcoo.common.SportItemCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActiveListInfo extends YdCooBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int ActivityId;
    private String ActivityTitle;
    private String ActivityLogo;
    private String LogoUrl;

    private String VenueAddress;
    private String StartDate;
    private int PayModel;
    private String PaySum;

    /**
     * An int fee kept apart from the string PaySum; setPayModelName reads only PaySum.
     */
    private int PaySum2; // 计费

    private String payModelName; //计费标签（计费方式）

    private int EnterPeopleSum;
    private int TeamPeopleSum;

    private int MatchPeopleSum;
    private int MatchGroupSum;

    private int MatchMode_Id;
    private int SportsItem;
    private String sportItemName;

    private int VenueId;
    private String VenueName;
    private double VenueLong;
    private double VenueLat;

    int IsSponsor;
    int IsDate;
    /**
     * Zero means no id has been looked up yet; getSportResId then returns the sport11 drawable
     * instead.
     */
    private int sportResId; // 运动项目对应资源Id
    private String GroupLogo; // 团队Logo
    private String Head; // 个人头像

    private int EnterGroupSum; // 参加团队总数

    private int ArenaMode; // 竞技模式

    private int IsOwn; // 是否主场队伍（0否，1是）

    private String activeTimeTitle; // 活动开始日期（显示 如:12月7日 下午3:30）
    private String activeTimeStr; // 活动开始日期

    /**
     * Created empty on first access by getActiveLogoList, or replaced whole by setActiveLogoList.
     */
    private List<PhotoInfo> activeLogoList;

    private String distance; // 位置距离

    private boolean isRemind = false;

    private int TypeId;

    private String InitLogo; // 发起队logo

    private int InitId; // 发起者id
    private int CreateId; // 发起者队id
    int ChallengeId; // 被发起者队id

    int IsChallenge; // 是否有比赛邀请 0没有，1有

    private int remindId; // 提醒id

    public int getCreateId() {
        return CreateId;
    }

    public void setCreateId(int createId) {
        CreateId = createId;
    }

    public int getRemindId() {
        return remindId;
    }

    public void setRemindId(int remindId) {
        this.remindId = remindId;
    }

    public int getInitId() {
        return InitId;
    }

    public void setInitId(int initId) {
        InitId = initId;
    }

    public String getSportItemName() {
        return sportItemName;
    }

    /**
     * Sets the drawable id first and then the name, both keyed by the same sportItem number; the
     * SportsItem field is neither read nor changed here, so the caller must pass the value
     * explicitly.
     */
    public void setSportItemName(Context context, int sportItem) {
        this.setSportResId(context, sportItem);
        this.sportItemName = SportItemCommon.getSportItemName(context, sportItem);
    }

    public int getSportsItem() {
        return SportsItem;
    }

    public void setSportsItem(int sportsItem) {
        SportsItem = sportsItem;
    }

    /**
     * Never returns null: an empty list is created and kept on first access, so items a caller
     * adds to the returned list stay in this object until setActiveLogoList replaces it.
     */
    public List<PhotoInfo> getActiveLogoList() {
        if (activeLogoList == null) {
            activeLogoList = new ArrayList<PhotoInfo>();
        }
        return activeLogoList;
    }

    /**
     * 活动logo图片（已经处理过）
     */
    public void setActiveLogoList() {
        // Splits the comma-separated ActivityLogo into file names; for example "a.jpg,b.jpg" with
        // LogoUrl "img/" yields, if both names pass photoCheckString, two entries with file paths
        // "img/a.jpg" and "img/b.jpg" and absolute paths "a.jpg" and "b.jpg".
        String[] arras = getActivityLogo().split(",");
        List<PhotoInfo> imageUrls = new ArrayList<PhotoInfo>();
        for (int i = 0; i < arras.length; i++) {

            // A name is kept only when photoCheckString accepts it and getLogoUrl() is non-empty,
            // so an empty LogoUrl leaves the list empty.
            if (StringCheckCommon.photoCheckString(arras[i]) && getLogoUrl().length() > 0) {
                PhotoInfo info = new PhotoInfo();
                info.setPath_file(LogoUrl + arras[i]);
                info.setPath_absolute(arras[i]);
                imageUrls.add(info);
            }

        }
        // Replaces any earlier list instead of appending, so repeated calls do not duplicate
        // entries.
        this.activeLogoList = imageUrls;
    }

    /**
     * 活动开始时间str
     */
    public String getActiveTimeStr() {
        return StringCheckCommon.checkString(activeTimeStr);
    }

    /**
     * 活动开始时间str
     */
    public void setActiveTimeStr(Context context) {
        // Formats the stored StartDate, so this must run after setStartDate.
        this.activeTimeStr = DateCommon.jsonDate2DateStringNew(this.StartDate);
    }

    public String getPayModelName() {
        return StringCheckCommon.checkString(payModelName);
    }

    public void setPayModelName(Context context) {
        // TypeId 2 and 3 look the fee label up in the challenge pay list; every other TypeId uses
        // the general pay list below.
        if (this.getTypeId() == 3 || this.getTypeId() == 2) {
            List<PayModeInfo> payModel = GlobalLocalDate.getInstance().getChallengePayList(context);
            // The loop does not stop at a match, so when several entries share PayModel the last
            // one wins; payModelName is not cleared first, so a label from an earlier call
            // survives if nothing matches now.
            for (PayModeInfo payModels : payModel) {
                if (payModels.getPayModeId() == PayModel) {
                    this.payModelName = payModels.getPayModeName();
                }
            }
            // Null or empty after the lookup falls back to 未知, and the return then keeps these
            // types away from the general pay list.
            if (payModelName == null || payModelName.equals("")) {
                this.payModelName = "未知";
            }
            return;
        }

        List<PayModeInfo> payModel = GlobalLocalDate.getInstance().getPayList(context);
        for (PayModeInfo payModels : payModel) {
            // PayModel 1 takes its label from PepleSumCommon using PaySum instead of a list name;
            // because this sits inside the loop, it applies only when the pay list has at least
            // one entry, otherwise the label falls back to 未知.
            if (PayModel != 1 && payModels.getPayModeId() == PayModel) {
                this.payModelName = payModels.getPayModeName();
            } else if (PayModel == 1) {
                payModelName = PepleSumCommon.getPepleSumName(this.getPaySum());
            }
        }
        if (payModelName == null || payModelName.equals("")) {
            this.payModelName = "未知";
        }

    }

    public String getDistance() {
        return StringCheckCommon.checkString(distance);
    }

    public void setDistance(Context context) {
        // Passes latitude before longitude; VenueLat and VenueLong must be set first, since both
        // default to 0.
        this.distance = LocationDistance.getDistance(context, this.VenueLat, this.VenueLong);
    }

    public int getIsChallenge() {
        return IsChallenge;
    }

    public void setIsChallenge(int isChallenge) {
        IsChallenge = isChallenge;
    }

    public int getChallengeId() {
        return ChallengeId;
    }

    public void setChallengeId(int challengeId) {
        ChallengeId = challengeId;
    }

    public int getIsSponsor() {
        return IsSponsor;
    }

    public void setIsSponsor(int isSponsor) {
        IsSponsor = isSponsor;
    }

    public int getIsDate() {
        return IsDate;
    }

    public void setIsDate(int isDate) {
        IsDate = isDate;
    }

    public int getSportResId() {

        // getIdentifier returns 0 for a missing drawable, and an id never looked up is also 0, so
        // both cases show sport11.
        return sportResId == 0 ? R.drawable.sport11 : sportResId;
    }

    public void setSportResId(Context context, int sportItem) {
        // Builds the resource name from the sport number; for example sportItem 4 looks up the
        // drawable named sport4.
        String facilitie = "sport" + sportItem;
        try {
            this.sportResId = context.getResources().getIdentifier(facilitie, "drawable", context.getPackageName());
        } catch (Exception e) {
            // If the lookup throws, the id is set to sport11 directly.
            sportResId = R.drawable.sport11;
        }
    }

    public String getGroupLogo() {
        return GroupLogo;
    }

    public void setGroupLogo(String groupLogo) {
        GroupLogo = groupLogo;
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        Head = head;
    }

    public int getEnterGroupSum() {
        return EnterGroupSum;
    }

    public void setEnterGroupSum(int enterGroupSum) {
        EnterGroupSum = enterGroupSum;
    }

    public int getMatchGroupSum() {
        return MatchGroupSum;
    }

    public void setMatchGroupSum(int matchGroupSum) {
        MatchGroupSum = matchGroupSum;
    }

    public int getArenaMode() {
        return ArenaMode;
    }

    public void setArenaMode(int arenaMode) {
        ArenaMode = arenaMode;
    }

    public int getIsOwn() {
        return IsOwn;
    }

    public void setIsOwn(int isOwn) {
        IsOwn = isOwn;
    }

    /**
     * 时间显示：12月7日 下午3:00
     */
    public String getActiveTimeTitle() {
        return StringCheckCommon.checkString(activeTimeTitle);
    }

    /**
     * 时间显示格式：12月7日 下午3:00
     */
    public void setActiveTimeTitle(String activeTimeTitle) {
        // Stores the formatted form of the argument, not the argument itself, so passing an
        // already formatted title formats it again.
        this.activeTimeTitle = DateCommon.jsonDate2DateString2(activeTimeTitle);
    }

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean isRemind) {
        this.isRemind = isRemind;
    }

    public int getTypeId() {
        return TypeId;
    }

    public void setTypeId(int typeId) {
        TypeId = typeId;
    }

    public String getInitLogo() {
        return StringCheckCommon.checkString(InitLogo);
    }

    public void setInitLogo(String initLogo) {
        InitLogo = initLogo;
    }

    public int getActivityId() {
        return ActivityId;
    }

    public void setActivityId(int activityId) {
        ActivityId = activityId;
    }

    public String getActivityTitle() {
        return StringCheckCommon.checkString(ActivityTitle);
    }

    public void setActivityTitle(String activityTitle) {
        ActivityTitle = activityTitle;
    }

    public String getActivityLogo() {
        return StringCheckCommon.checkString(ActivityLogo);
    }

    public void setActivityLogo(String activityLogo) {
        ActivityLogo = activityLogo;
    }

    public String getLogoUrl() {
        return StringCheckCommon.checkString(LogoUrl);
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getVenueAddress() {
        return StringCheckCommon.checkString(VenueAddress);
    }

    public void setVenueAddress(String venueAddress) {
        VenueAddress = venueAddress;
    }

    public String getStartDate() {
        return StringCheckCommon.checkString(StartDate);
    }

    public void setStartDate(String startDate) {
        // StartDate keeps the checkString result while the time title is built from the raw
        // argument, so each new start date also refreshes activeTimeTitle.
        StartDate = StringCheckCommon.checkString(startDate);
        this.setActiveTimeTitle(startDate);
    }

    public int getPayModel() {
        return PayModel;
    }

    /**
     * Changing PayModel, PaySum or TypeId does not refresh payModelName; setPayModelName must be
     * called again afterwards.
     */
    public void setPayModel(int payModel) {
        PayModel = payModel;
    }

    public String getPaySum() {
        return StringCheckCommon.checkString(PaySum);
    }

    public void setPaySum(String paySum) {
        PaySum = paySum;
    }

    public int getPaySum2() {
        return PaySum2;
    }

    public void setPaySum2(int paySum2) {
        PaySum2 = paySum2;
    }

    public int getEnterPeopleSum() {
        return EnterPeopleSum;
    }

    public void setEnterPeopleSum(int enterPeopleSum) {
        EnterPeopleSum = enterPeopleSum;
    }

    public int getMatchPeopleSum() {
        return MatchPeopleSum;
    }

    public void setMatchPeopleSum(int matchPeopleSum) {
        MatchPeopleSum = matchPeopleSum;
    }

    public int getMatchMode_Id() {
        return MatchMode_Id;
    }

    public void setMatchMode_Id(int matchMode_Id) {
        MatchMode_Id = matchMode_Id;
    }

    public int getTeamPeopleSum() {
        return TeamPeopleSum;
    }

    public void setTeamPeopleSum(int teamPeopleSum) {
        TeamPeopleSum = teamPeopleSum;
    }

    public int getVenueId() {
        return VenueId;
    }

    public void setVenueId(int venueId) {
        VenueId = venueId;
    }

    public String getVenueName() {
        return StringCheckCommon.checkString(VenueName);
    }

    public void setVenueName(String venueName) {
        VenueName = venueName;
    }

    public double getVenueLong() {
        return VenueLong;
    }

    public void setVenueLong(double venueLong) {
        VenueLong = venueLong;
    }

    public double getVenueLat() {
        return VenueLat;
    }

    public void setVenueLat(double venueLat) {
        VenueLat = venueLat;
    }

}
