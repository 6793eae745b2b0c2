/*
 * Holds one nearby-opponent activity: the organizing group, activity title and images, the venue
 * id, name, address and coordinates, headcounts, challenge and ownership flags, and win/loss
 * counts. Two values are derived rather than copied. setStartDate also fills startTime with an
 * HH:mm string, and setDistanceStr(Context) asks LocationDistance for a distance label from
 * VenueNewLat and VenueNewLong. The label therefore depends on the coordinates being set first,
 * while the numeric Distance is stored as given and is independent of it.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.common.LocationDistance;
import com.zenrevo.ydcoo.common.StringCheckCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 附近对手信息实体类
 * 
 */
public class NearRivalInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;

	int ActivityId;
    int GroupId;
    String GroupName;
    String GroupLogo;  //团队会徽（发起团队）
    int MemberSum;
    String ActivityTitle;
    String ActivityLogo;    //活动Logo
    String LogoUrl;         //活动图片
    String VenueAddress;    //活动地址  
    double Distance;	//距离
    String DistanceStr;	//距离字符串
    int SportItem;
    String StartDate;
    /**
     * Unlike the other fields, its name is lowercase; it holds only the HH:mm form of StartDate,
     * never the raw value.
     */
    String startTime;
    
    public String getStartTime() {
		return startTime;
	}
	// 将 /Date(毫秒)/ 格式的日期转换为 HH:mm，无法识别时为 00:00
	public void setStartTime(String startTime) {
		// Kept when the input, after StringCheckCommon.checkString, lacks either the "/Date(" or
		// the ")/" marker.
		String date = "00:00";
		String jsondates = StringCheckCommon.checkString(startTime);
		if (jsondates.contains("/Date(") && jsondates.contains(")/")) {
			// Strips both markers and parses what is left as milliseconds since the epoch; any
			// other text left between them, such as a "+0800" zone suffix, makes Long.valueOf
			// throw NumberFormatException.
			Long minuts = Long.valueOf((jsondates.replace("/Date(", ""))
					.replace(")/", "").trim());
			SimpleDateFormat sdf = new SimpleDateFormat(
					"HH:mm");
			Date createDate = new Date(minuts * 1);
			date = sdf.format(createDate);
		}
		this.startTime = date;
	}
	public String getDistanceStr() {
		return DistanceStr;
	}
	public void setDistanceStr(Context context) {
		// Reads the venue coordinates at call time, so call it after setVenueNewLat and
		// setVenueNewLong, or it works from 0.0, 0.0.
		this.DistanceStr = LocationDistance.getDistance(context, getVenueNewLat(), getVenueNewLong());
	}
	int EnterPeopleSum;
    int PeopleSum;
    int IsChallenge;
    int ChallengeId;
    int IsSponsor;
    int IsDate;
    int VenueId;
    String VenueName;
    /**
     * Used together with VenueNewLat by setDistanceStr; both are stored as given, with no range
     * check.
     */
    double VenueNewLong;
    double VenueNewLat;
    int IsOwn;
    int WinTimes;	//胜利次数
    int LoseTimes;	//失败次数
    
	public int getActivityId() {
		return ActivityId;
	}
	public void setActivityId(int activityId) {
		ActivityId = activityId;
	}
	public int getGroupId() {
		return GroupId;
	}
	public void setGroupId(int groupId) {
		GroupId = groupId;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public String getGroupLogo() {
		return GroupLogo;
	}
	public void setGroupLogo(String groupLogo) {
		GroupLogo = groupLogo;
	}
	public int getMemberSum() {
		return MemberSum;
	}
	public void setMemberSum(int memberSum) {
		MemberSum = memberSum;
	}
	public String getActivityTitle() {
		return ActivityTitle;
	}
	public void setActivityTitle(String activityTitle) {
		ActivityTitle = activityTitle;
	}
	public String getActivityLogo() {
		return ActivityLogo;
	}
	public void setActivityLogo(String activityLogo) {
		ActivityLogo = activityLogo;
	}
	public String getLogoUrl() {
		return LogoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	public String getVenueAddress() {
		return VenueAddress;
	}
	public void setVenueAddress(String venueAddress) {
		VenueAddress = venueAddress;
	}
	public int getSportItem() {
		return SportItem;
	}
	public void setSportItem(int sportItem) {
		SportItem = sportItem;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
		// Passes the raw date on, so startTime is recomputed whenever StartDate changes.
		setStartTime(startDate);
	}
	public int getEnterPeopleSum() {
		return EnterPeopleSum;
	}
	public void setEnterPeopleSum(int enterPeopleSum) {
		EnterPeopleSum = enterPeopleSum;
	}
	public int getPeopleSum() {
		return PeopleSum;
	}
	public void setPeopleSum(int peopleSum) {
		PeopleSum = peopleSum;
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
	public int getVenueId() {
		return VenueId;
	}
	public void setVenueId(int venueId) {
		VenueId = venueId;
	}
	public String getVenueName() {
		return VenueName;
	}
	public void setVenueName(String venueName) {
		VenueName = venueName;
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
	public int getIsOwn() {
		return IsOwn;
	}
	public void setIsOwn(int isOwn) {
		IsOwn = isOwn;
	}
	public double getDistance() {
		return Distance;
	}
	/**
	 * Stored as given; setting it does not update DistanceStr, which is computed separately from
	 * the coordinates.
	 */
	public void setDistance(double distance) {
		Distance = distance;
	}
	public int getWinTimes() {
		return WinTimes;
	}
	public void setWinTimes(int winTimes) {
		WinTimes = winTimes;
	}
	public int getLoseTimes() {
		return LoseTimes;
	}
	public void setLoseTimes(int loseTimes) {
		LoseTimes = loseTimes;
	}

}
