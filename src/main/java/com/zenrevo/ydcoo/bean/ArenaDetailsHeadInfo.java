/*
 * Holds the header data for one arena detail view. It has parallel groups of fields for the
 * initiating side (Init*) and the replying side (Reply*), plus venue, focus, comment and status
 * values, and it is Serializable so an instance can be serialized whole. Most accessors read or
 * write a single field. setStartDate and setEnterEndDate also fill the display strings
 * ArenaTimeStr and ArenaEnterEndTime through DateCommon. setSportsName resolves SportsItem against
 * the sports type list from GlobalLocalDate, so SportsItem must be set before that call. The text
 * getters for title, dates, times and sport name return their field through
 * StringCheckCommon.checkString rather than raw.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;

import java.io.Serializable;
import java.util.List;

public class ArenaDetailsHeadInfo implements Serializable {
    //气场摘要交互信息
    private static final long serialVersionUID = 1L;

    int ChallengeId;
    String ChallengeTitle;
    /**
     * Numeric sport id; setSportsName compares it with each SportsTypeInfo.getSportsItemId to pick
     * the text for SportsName, so changing it later does not update SportsName until setSportsName
     * runs again.
     */
    int SportsItem;
    String PredictTime;
    int City;
    String Area;
    /**
     * Raw start date as received; setStartDate derives ArenaTimeStr from this same value, so the
     * two are only in step when written through that setter.
     */
    String StartDate;
    /**
     * Raw enter-end date; setEnterEndDate keeps ArenaEnterEndTime in step with it the same way
     * StartDate and ArenaTimeStr are kept.
     */
    String EnterEndDate;
    String VenueAddress;
    String VenueName;
    int IsFocus;
    int FocusSum;
    List<MyfriendListInfo> FocusDetail;
    int InitActiveItemAttribute;//发起方活跃计分项
    int InitActiveOpenAuth;//发起方数据开放开关
    String InitActivePhone;//发起方电话
    int InitPosition;//入场位置
    String InitOtherRemark;//发起方备注
    int InitActiveContactId;
    int InitGroupId;//发起方组织ID
    String InitGroupName;//发起方组织名称
    String InitGroupLogo;
    String GroupLogoUrl;
    int InitActiveId;//发起方活跃计分ID
    int InitActiveEnterSum;//发起方总人数
    int InitActivePeopleSum;//发起方自然人人数
    int InitActiveIsEnter;//发起方是否入场该气场
    List<InsteadInfo> InitReplaceEnter;
    int InitReplaceManSum;//待定男性学生数
    int InitReplaceWomanSum;//待定女性学生数
    int ReplyGroupId;//回应方组织ID
    String ReplyGroupName;//回应方组织名称
    String ReplyGroupLogo;
    int ReplyActiveId;//回应方活跃计分ID
    int ReplyActiveEnterSum;//回应方总人数
    int ReplyActivePeopleSum;//回应方自然人人数
    int ReplyActiveIsEnter;//回应方是否入场该气场
    List<InsteadInfo> ReplyReplaceEnter;
    int ReplyReplaceManSum;//待定男性学生数
    int ReplyReplaceWomanSum;//待定女性学生数
    /**
     * Derived display value, not raw input: it is written only by setArenaTimeStr, which
     * setStartDate calls, so it holds the DateCommon.jsonDate2DateStringNew form of the start
     * date.
     */
    private String ArenaTimeStr;// 气场时间
    /**
     * Derived display value written only by setArenaEnterEndTime, which setEnterEndDate calls, so
     * it holds the formatted enter-end date rather than the raw one.
     */
    String ArenaEnterEndTime;//过期时间
    /**
     * Filled only by setSportsName(Context); there is no String setter, so on a fresh object it
     * stays null until that call, and getSportsName passes it through checkString.
     */
    String SportsName;//运动类型文字
    //邀请用户交互信息
    int ReplyActiveItemAttribute;
    int ReplyActiveOpenAuth;
    String ReplyActivePhone;
    int ReplyPosition;
    String ReplyOtherRemark;
    int ReplyActiveContactId;



    /**
     * Shared by getReplyMember, getreplyMember, setReplyMember and setGroupArena; all four touch
     * this one field, so whichever setter runs last decides the list.
     */
    List<ActiveEnterMemberInfo> replyMember;    //气场活跃计分成员
    /**
     * Shared by getInitMember, getinitMember, setInitMember and setinitMember; both setters write
     * this same field and both getters return the same list object.
     */
    List<ActiveEnterMemberInfo> initMember;

    int CommentTimes;

    int Status;
    int VenueId;//场地ID
    double VenueLong;//场地经度
    double VenueLat;//场地纬度

    public int getCity() {
        return City;
    }

    public void setCity(int city) {
        City = city;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public int getInitActiveItemAttribute() {
        return InitActiveItemAttribute;
    }

    public void setInitActiveItemAttribute(int initActiveItemAttribute) {
        InitActiveItemAttribute = initActiveItemAttribute;
    }

    public int getInitActiveOpenAuth() {
        return InitActiveOpenAuth;
    }

    public void setInitActiveOpenAuth(int initActiveOpenAuth) {
        InitActiveOpenAuth = initActiveOpenAuth;
    }

    public String getInitActivePhone() {
        return InitActivePhone;
    }

    public void setInitActivePhone(String initActivePhone) {
        InitActivePhone = initActivePhone;
    }

    public int getInitPosition() {
        return InitPosition;
    }

    public void setInitPosition(int initPosition) {
        InitPosition = initPosition;
    }

    public String getInitOtherRemark() {
        return InitOtherRemark;
    }

    public void setInitOtherRemark(String initOtherRemark) {
        InitOtherRemark = initOtherRemark;
    }

    public int getInitActiveContactId() {
        return InitActiveContactId;
    }

    public void setInitActiveContactId(int initActiveContactId) {
        InitActiveContactId = initActiveContactId;
    }

    public int getReplyActiveItemAttribute() {
        return ReplyActiveItemAttribute;
    }

    public void setReplyActiveItemAttribute(int replyActiveItemAttribute) {
        ReplyActiveItemAttribute = replyActiveItemAttribute;
    }

    public int getReplyActiveOpenAuth() {
        return ReplyActiveOpenAuth;
    }

    public void setReplyActiveOpenAuth(int replyActiveOpenAuth) {
        ReplyActiveOpenAuth = replyActiveOpenAuth;
    }

    public String getReplyActivePhone() {
        return ReplyActivePhone;
    }

    public void setReplyActivePhone(String replyActivePhone) {
        ReplyActivePhone = replyActivePhone;
    }

    public int getReplyPosition() {
        return ReplyPosition;
    }

    public void setReplyPosition(int replyPosition) {
        ReplyPosition = replyPosition;
    }

    public String getReplyOtherRemark() {
        return ReplyOtherRemark;
    }

    public void setReplyOtherRemark(String replyOtherRemark) {
        ReplyOtherRemark = replyOtherRemark;
    }

    public int getReplyActiveContactId() {
        return ReplyActiveContactId;
    }

    public void setReplyActiveContactId(int replyActiveContactId) {
        ReplyActiveContactId = replyActiveContactId;
    }

    public List<ActiveEnterMemberInfo> getInitMember() {
        return initMember;
    }

    public void setInitMember(List<ActiveEnterMemberInfo> initMember) {
        this.initMember = initMember;
    }

    public List<ActiveEnterMemberInfo> getReplyMember() {
        return replyMember;
    }

    public void setReplyMember(List<ActiveEnterMemberInfo> replyMember) {
        this.replyMember = replyMember;
    }

    public int getInitGroupId() {
        return InitGroupId;
    }

    public void setInitGroupId(int initGroupId) {
        InitGroupId = initGroupId;
    }

    public String getInitGroupName() {
        return InitGroupName;
    }

    public void setInitGroupName(String initGroupName) {
        InitGroupName = initGroupName;
    }

    public String getInitGroupLogo() {
        return InitGroupLogo;
    }

    public void setInitGroupLogo(String initGroupLogo) {
        InitGroupLogo = initGroupLogo;
    }

    public String getGroupLogoUrl() {
        return GroupLogoUrl;
    }

    public void setGroupLogoUrl(String groupLogoUrl) {
        GroupLogoUrl = groupLogoUrl;
    }

    public int getInitActiveId() {
        return InitActiveId;
    }

    public void setInitActiveId(int initActiveId) {
        InitActiveId = initActiveId;
    }

    public int getInitActiveEnterSum() {
        return InitActiveEnterSum;
    }

    public void setInitActiveEnterSum(int initActiveEnterSum) {
        InitActiveEnterSum = initActiveEnterSum;
    }

    public int getInitActivePeopleSum() {
        return InitActivePeopleSum;
    }

    public void setInitActivePeopleSum(int initActivePeopleSum) {
        InitActivePeopleSum = initActivePeopleSum;
    }

    public int getInitActiveIsEnter() {
        return InitActiveIsEnter;
    }

    public void setInitActiveIsEnter(int initActiveIsEnter) {
        InitActiveIsEnter = initActiveIsEnter;
    }

    public List<InsteadInfo> getInitReplaceEnter() {
        return InitReplaceEnter;
    }

    public void setInitReplaceEnter(List<InsteadInfo> initReplaceEnter) {
        InitReplaceEnter = initReplaceEnter;
    }

    public int getInitReplaceManSum() {
        return InitReplaceManSum;
    }

    public void setInitReplaceManSum(int initReplaceManSum) {
        InitReplaceManSum = initReplaceManSum;
    }

    public int getInitReplaceWomanSum() {
        return InitReplaceWomanSum;
    }

    public void setInitReplaceWomanSum(int initReplaceWomanSum) {
        InitReplaceWomanSum = initReplaceWomanSum;
    }

    public int getReplyGroupId() {
        return ReplyGroupId;
    }

    public void setReplyGroupId(int replyGroupId) {
        ReplyGroupId = replyGroupId;
    }

    public String getReplyGroupName() {
        return ReplyGroupName;
    }

    public void setReplyGroupName(String replyGroupName) {
        ReplyGroupName = replyGroupName;
    }

    public String getReplyGroupLogo() {
        return ReplyGroupLogo;
    }

    public void setReplyGroupLogo(String replyGroupLogo) {
        ReplyGroupLogo = replyGroupLogo;
    }

    public int getReplyActiveId() {
        return ReplyActiveId;
    }

    public void setReplyActiveId(int replyActiveId) {
        ReplyActiveId = replyActiveId;
    }

    public int getReplyActiveEnterSum() {
        return ReplyActiveEnterSum;
    }

    public void setReplyActiveEnterSum(int replyActiveEnterSum) {
        ReplyActiveEnterSum = replyActiveEnterSum;
    }

    public int getReplyActivePeopleSum() {
        return ReplyActivePeopleSum;
    }

    public void setReplyActivePeopleSum(int replyActivePeopleSum) {
        ReplyActivePeopleSum = replyActivePeopleSum;
    }

    public int getReplyActiveIsEnter() {
        return ReplyActiveIsEnter;
    }

    public void setReplyActiveIsEnter(int replyActiveIsEnter) {
        ReplyActiveIsEnter = replyActiveIsEnter;
    }

    public List<InsteadInfo> getReplyReplaceEnter() {
        return ReplyReplaceEnter;
    }

    public void setReplyReplaceEnter(List<InsteadInfo> replyReplaceEnter) {
        ReplyReplaceEnter = replyReplaceEnter;
    }

    public int getReplyReplaceManSum() {
        return ReplyReplaceManSum;
    }

    public void setReplyReplaceManSum(int replyReplaceManSum) {
        ReplyReplaceManSum = replyReplaceManSum;
    }

    public int getReplyReplaceWomanSum() {
        return ReplyReplaceWomanSum;
    }

    public void setReplyReplaceWomanSum(int replyReplaceWomanSum) {
        ReplyReplaceWomanSum = replyReplaceWomanSum;
    }

    public String getVenueName() {
        return VenueName;
    }

    public void setVenueName(String venueName) {
        VenueName = venueName;
    }

    /**
     * Lower-case twin of getInitMember; it returns the same initMember reference, so a caller may
     * use either name.
     */
    public List<ActiveEnterMemberInfo> getinitMember() {
        return initMember;
    }

    /**
     * Writes the same initMember field as setInitMember; the parameter name does not select a
     * separate store.
     */
    public void setinitMember(List<ActiveEnterMemberInfo> personArena) {
        this.initMember = personArena;
    }

    public List<ActiveEnterMemberInfo> getreplyMember() {
        return replyMember;
    }

    /**
     * Despite its name, this stores into replyMember, the field also set by setReplyMember and
     * read by getReplyMember and getreplyMember.
     */
    public void setGroupArena(List<ActiveEnterMemberInfo> groupArena) {
        this.replyMember = groupArena;
    }

    public int getChallengeId() {
        return ChallengeId;
    }

    public void setChallengeId(int arenaId) {
        this.ChallengeId = arenaId;
    }

    public String getChallengeTitle() {
        // Returned through checkString, unlike getPredictTime and getVenueAddress, which return
        // their fields raw.
        return StringCheckCommon.checkString(ChallengeTitle);
    }

    public void setChallengeTitle(String arenaTitle) {
        this.ChallengeTitle = arenaTitle;
    }

    public int getSportsItem() {
        return SportsItem;
    }

    public void setSportsItem(int sportsItem) {
        SportsItem = sportsItem;
    }

    public String getPredictTime() {
        return PredictTime;
    }

    public void setPredictTime(String predictTime) {
        PredictTime = predictTime;
    }

    public String getStartDate() {
        return StringCheckCommon.checkString(StartDate);
    }

    /**
     * Stores the raw date and then derives ArenaTimeStr from the same argument, so both fields
     * change together; assigning StartDate directly leaves ArenaTimeStr as it was.
     */
    public void setStartDate(String startDate) {
        this.StartDate = startDate;
        setArenaTimeStr(startDate);
    }

    public String getEnterEndDate() {
        return StringCheckCommon.checkString(EnterEndDate);
    }

    /**
     * Stores the raw date and then derives ArenaEnterEndTime from the same argument; assigning
     * EnterEndDate directly skips that step and leaves the display value unchanged.
     */
    public void setEnterEndDate(String enterEndDate) {
        this.EnterEndDate = enterEndDate;
        setArenaEnterEndTime(enterEndDate);
    }

    public String getVenueAddress() {
        return VenueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        VenueAddress = venueAddress;
    }

    public int getIsFocus() {
        return IsFocus;
    }

    public void setIsFocus(int isFocus) {
        IsFocus = isFocus;
    }

    public int getFocusSum() {
        return FocusSum;
    }

    public void setFocusSum(int focusSum) {
        FocusSum = focusSum;
    }

    public List<MyfriendListInfo> getFocusDetail() {
        return FocusDetail;
    }

    public void setFocusDetail(List<MyfriendListInfo> focusDetail) {
        FocusDetail = focusDetail;
    }

    public String getArenaTimeStr() {
        return StringCheckCommon.checkString(ArenaTimeStr);
    }

    /**
     * The argument is converted with DateCommon.jsonDate2DateStringNew before it is stored.
     * StartDate itself is not touched, so calling this on its own with a different string makes
     * ArenaTimeStr disagree with StartDate.
     */
    public void setArenaTimeStr(String startDate) {
        ArenaTimeStr = DateCommon.jsonDate2DateStringNew(startDate);
    }

    public int getCommentTimes() {
        return CommentTimes;
    }

    public void setCommentTimes(int commentTimes) {
        CommentTimes = commentTimes;
    }

    public String getArenaEnterEndTime() {
        return StringCheckCommon.checkString(ArenaEnterEndTime);
    }

    /**
     * Converts the argument with DateCommon.jsonDate2DateStringNew and stores only the result;
     * EnterEndDate is untouched, so a direct call can leave the two out of step.
     */
    public void setArenaEnterEndTime(String enterEndDate) {
        ArenaEnterEndTime = DateCommon.jsonDate2DateStringNew(enterEndDate);
    }

    public String getSportsName() {
        return StringCheckCommon.checkString(SportsName);
    }

    /**
     * Resolves the sport text from the shared list that GlobalLocalDate returns for the given
     * context. It reads SportsItem at call time, so it has to run after SportsItem is set, and
     * again whenever SportsItem changes.
     */
    public void setSportsName(Context context) {
        List<SportsTypeInfo> sportsTypeInfos = GlobalLocalDate.getInstance().getSportsTypeList(context);
        // Stops at the first entry whose id equals SportsItem. If no entry matches, SportsName
        // keeps whatever it held before, which is null on a fresh object. For example, with
        // SportsItem 3 and list ids 1, 3, 3, the text of the first id-3 entry is used.
        for (SportsTypeInfo info : sportsTypeInfos) {
            if (info.getSportsItemId() == this.SportsItem) {
                this.SportsName = info.getSportType();
                break;
            }
        }
        // Turns null into an empty string; an empty string is reassigned to the same value. After
        // this line SportsName is never null.
        if (this.SportsName == null || this.SportsName.equals("")) {
            this.SportsName = "";
        }
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getVenueId() {
        return VenueId;
    }

    public void setVenueId(int venueId) {
        VenueId = venueId;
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
