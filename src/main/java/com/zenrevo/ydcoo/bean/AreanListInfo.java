/*
 * Holds one arena entry between an initiating side and a replying side. Each side has its own ids,
 * group name and logo, active logo, entry counts, score and support count. Several setters build
 * display values: setStartDate and setEnterEndDate also store a formatted copy, setSportResID
 * looks up a drawable from SportsItem, and setDistance measures from the venue coordinates. The
 * last two take only a Context and read fields, so SportsItem and the venue coordinates must be
 * set before calling them.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.LocationDistance;
import com.zenrevo.ydcoo.common.StringCheckCommon;

import java.io.Serializable;

/**
 * 竞技列表
 */
public class AreanListInfo extends YdCooBean implements Serializable {

    private static final long serialVersionUID = 1L;

    int Id; // 竞技Id
    String StartDate; // 活动时间
    /**
     * Formatted display form of StartDate, filled through setStartDate or setStartDateStr.
     */
    String StartDateStr;
    String EnterEndDate; // 结束时间
    /**
     * Formatted display form of EnterEndDate, filled through setEnterEndDate or
     * setEnterEndDateStr.
     */
    String EnterEndDateStr;
    int SportsItem; // 运动项目
    int StateFlag; // 状态标志
    /**
     * Status, Result and StateFlag are stored as received; no code here interprets their values.
     */
    int Status;
    int Result;

    int CommentTimes; // 评论计数
    String Distance; // 位置距离

    String VenueAddress; // 详细地址
    String VenueName; // 场馆名称
    /**
     * Drawable id filled by setSportResID; it stays 0 until that runs, and also when no drawable
     * matches.
     */
    int sportResID;
    /**
     * Coordinates read by setDistance; both default to 0 until set.
     */
    double VenueNewLong;
    double VenueNewLat;

    int Venue_Id;

    int InitActivePeopleSum; // 报名人数
    int InitActiveEnterSum; // 报名组数

    /**
     * Replying-side counterparts of the two initiating-side counts above.
     */
    int ReplyActivePeopleSum; // 报名人数
    int ReplyActiveEnterSum; // 报名组数

    /**
     * Init-prefixed fields describe the initiating team and Reply-prefixed fields the replying
     * team; the two sets are stored independently.
     */
    String InitGrouplogo; // 发起队logoUrl
    String ReplyGrouplogo; // 回复队logoUrl

    String Area;
    String InitGroupName;
    String ReplyGroupName;
    String InitActivelogo;
    String ReplyActivelogo;
    String PredictTime;

    int InitActive_Id;
    int ReplyActive_Id;
    int Init_Id;
    int Reply_Id;
    int City;

    int IsSponsor;

    /**
     * Score and support count are kept per side as received; no total or winner is computed here.
     */
    int InitScore;
    int InitSupportSum;
    int ReplyScore;
    int ReplySupportSum;

    public int getIsSponsor() {
        return IsSponsor;
    }

    public void setIsSponsor(int isSponsor) {
        IsSponsor = isSponsor;
    }

    /**
     * Stored as given, unlike the two dates, with no formatting.
     */
    public String getPredictTime() {
        return PredictTime;
    }

    public void setPredictTime(String predictTime) {
        PredictTime = predictTime;
    }

    public int getInitScore() {
        return InitScore;
    }

    public void setInitScore(int initScore) {
        InitScore = initScore;
    }

    public int getInitSupportSum() {
        return InitSupportSum;
    }

    public void setInitSupportSum(int initSupportSum) {
        InitSupportSum = initSupportSum;
    }

    public int getReplyScore() {
        return ReplyScore;
    }

    public void setReplyScore(int replyScore) {
        ReplyScore = replyScore;
    }

    public int getReplySupportSum() {
        return ReplySupportSum;
    }

    public void setReplySupportSum(int replySupportSum) {
        ReplySupportSum = replySupportSum;
    }

    public String getStartDateStr() {
        return StartDateStr;
    }

    public void setStartDateStr(String startDateStr) {
        // The argument is formatted before storing, so passing an already formatted string formats
        // it again; setStartDate passes the raw date here.
        StartDateStr = DateCommon.jsonDate2DateString2(startDateStr);
    }

    public String getEnterEndDateStr() {
        return EnterEndDateStr;
    }

    public void setEnterEndDateStr(String enterEndDateStr) {
        EnterEndDateStr = DateCommon.jsonDate2DateString2(enterEndDateStr);
    }

    public int getSportResID() {
        return sportResID;
    }

    public void setSportResID(Context context) {
        // For example SportsItem 3 looks up the drawable named sport3; Android's getIdentifier
        // returns 0 when no such drawable exists, and getSportResID then returns that 0.
        String sport = "sport" + SportsItem;
        this.sportResID = context.getResources().getIdentifier(sport, "drawable", context.getPackageName());
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getInit_Id() {
        return Init_Id;
    }

    public void setInit_Id(int init_Id) {
        Init_Id = init_Id;
    }

    public String getInitGroupName() {
        return InitGroupName;
    }

    public void setInitGroupName(String initGroupName) {
        InitGroupName = initGroupName;
    }

    public String getInitGrouplogo() {
        return InitGrouplogo;
    }

    public void setInitGrouplogo(String initGrouplogo) {
        InitGrouplogo = initGrouplogo;
    }

    public int getInitActive_Id() {
        return InitActive_Id;
    }

    public void setInitActive_Id(int initActive_Id) {
        InitActive_Id = initActive_Id;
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

    public String getInitActivelogo() {
        return InitActivelogo;
    }

    public void setInitActivelogo(String initActivelogo) {
        InitActivelogo = initActivelogo;
    }

    public int getVenue_Id() {
        return Venue_Id;
    }

    public void setVenue_Id(int venue_Id) {
        Venue_Id = venue_Id;
    }

    public double getVenueNewLong() {
        return VenueNewLong;
    }

    public void setVenueNewLong(double venueNewLong) {
        VenueNewLong = venueNewLong;
    }

    public double getVenueNewLat() {
        return VenueNewLat;
    }

    public void setVenueNewLat(double venueNewLat) {
        VenueNewLat = venueNewLat;
    }

    public String getVenueAddress() {
        return VenueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        VenueAddress = venueAddress;
    }

    public String getVenueName() {
        return VenueName;
    }

    public void setVenueName(String venueName) {
        VenueName = venueName;
    }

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

    public int getSportsItem() {
        return SportsItem;
    }

    public void setSportsItem(int sportsItem) {
        SportsItem = sportsItem;
    }

    public int getReply_Id() {
        return Reply_Id;
    }

    public void setReply_Id(int reply_Id) {
        Reply_Id = reply_Id;
    }

    public String getReplyGroupName() {
        return ReplyGroupName;
    }

    public void setReplyGroupName(String replyGroupName) {
        ReplyGroupName = replyGroupName;
    }

    public String getReplyGrouplogo() {
        return ReplyGrouplogo;
    }

    public void setReplyGrouplogo(String replyGrouplogo) {
        ReplyGrouplogo = replyGrouplogo;
    }

    public int getReplyActive_Id() {
        return ReplyActive_Id;
    }

    public void setReplyActive_Id(int replyActive_Id) {
        ReplyActive_Id = replyActive_Id;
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

    public String getReplyActivelogo() {
        return ReplyActivelogo;
    }

    public void setReplyActivelogo(String replyActivelogo) {
        ReplyActivelogo = replyActivelogo;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        // Stores both forms from one argument, the formatted copy first and then the raw date.
        this.setStartDateStr(startDate);
        this.StartDate = startDate;
    }

    public String getEnterEndDate() {
        return EnterEndDate;
    }

    public void setEnterEndDate(String enterEndDate) {
        // Same pairing as setStartDate, applied to the entry end date.
        this.setEnterEndDateStr(enterEndDate);
        this.EnterEndDate = enterEndDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public int getCommentTimes() {
        return CommentTimes;
    }

    public void setCommentTimes(int commentTimes) {
        CommentTimes = commentTimes;
    }

    public int getStateFlag() {
        return StateFlag;
    }

    public void setStateFlag(int stateFlag) {
        StateFlag = stateFlag;
    }

    public String getDistance() {
        return StringCheckCommon.checkString(Distance);
    }

    public void setDistance(Context context) {
        // Passes latitude before longitude; calling this before the coordinates are set uses 0 for
        // both.
        this.Distance = LocationDistance.getDistance(context, VenueNewLat, VenueNewLong);
    }

}
