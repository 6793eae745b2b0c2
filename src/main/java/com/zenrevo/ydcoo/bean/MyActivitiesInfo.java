/*
 * Holds one activity in the user's activity list: ids, title and logo, match mode, venue with
 * coordinates, fees and people counts. String getters pass values through
 * StringCheckCommon.checkString on read, while setters store them raw. Numeric fields are plain
 * values. timeTitle is a display-only prompt that the caller fills.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.StringCheckCommon;

/**
 * 我的活动的Bean
 */
public class MyActivitiesInfo extends YdCooBean
{

	private static final long serialVersionUID = 1L;

	private int ActivityId;// 活动ID
	private int TypeId;// 活动类别Id
	private String ActivityTitle;// 活动标题
	private String ActivityLogo;// 活动logo Url
	private String LogoUrl;
	private int MatchMode_Id;//赛制Id
	private int MatchPeopleSum;//赛制ID对应的人数
	private String VenueName;// 场地名称
	private String VenueAddress;// 场地地址
	private String StartDate;// 开始时间
	/**
	 * Stored and returned as a String, while PaySum2 holds a fee as int. The two are independent
	 * and never converted into each other.
	 */
	private String PaySum;// 活动报名费
	private int PayModel;// 活动的付费方式
	private int PaySum2;// 费用含报名费
	private int EnterPeopleSum;// 报名人数
	private int TeamPeopleSum;//分队数
	private int VenueId;//场地Id
	/**
	 * VenueLat and VenueLong are stored exactly as set. This class computes no distance from them.
	 */
	private double VenueLat;//场地纬度
	private double VenueLong;//场地经度
	private int InitLogo;// 默认LOGO类型

	/**
	 * Not part of the activity data. The caller sets it for display.
	 */
	private String timeTitle;//即将进行提示(临时属性)
	public int getTypeId() {
		return TypeId;
	}

	public void setTypeId(int typeId) {
		TypeId = typeId;
	}

	public int getInitLogo() {
		return InitLogo;
	}

	public void setInitLogo(int initLogo) {
		InitLogo = initLogo;
	}

	public int getActivityId()
	{
		return ActivityId;
	}

	public void setActivityId(int activityId)
	{
		ActivityId = activityId;
	}

	/**
	 * Normalises on read, so getActivityTitle can differ from the raw value passed to
	 * setActivityTitle.
	 */
	public String getActivityTitle()
	{
		return StringCheckCommon.checkString(ActivityTitle);
	}

	public void setActivityTitle(String activityTitle)
	{
		ActivityTitle = activityTitle;
	}

	public String getActivityLogo()
	{
		return StringCheckCommon.checkString(ActivityLogo);
	}

	public void setActivityLogo(String activityLogo)
	{
		ActivityLogo = activityLogo;
	}

	/**
	 * LogoUrl is separate from ActivityLogo, and each has its own normalised getter.
	 */
	public String getLogoUrl()
	{
		return StringCheckCommon.checkString(LogoUrl);
	}

	public void setLogoUrl(String logoUrl)
	{
		LogoUrl = logoUrl;
	}

	public String getVenueAddress()
	{
		return StringCheckCommon.checkString(VenueAddress);
	}

	public void setVenueAddress(String venueAddress)
	{
		VenueAddress = venueAddress;
	}

	public String getStartDate()
	{
		return StringCheckCommon.checkString(StartDate);
	}

	public void setStartDate(String startDate)
	{
		StartDate = startDate;
	}

	public String getPaySum()
	{
		return StringCheckCommon.checkString(PaySum);
	}

	public void setPaySum(String paySum)
	{
		PaySum = paySum;
	}

	public String getVenueName()
	{
		return StringCheckCommon.checkString(VenueName);
	}

	public void setVenueName(String venueName)
	{
		VenueName = venueName;
	}

	/**
	 * Returned as the raw int. This class does not map it to a name.
	 */
	public int getPayModel()
	{
		return PayModel;
	}

	public void setPayModel(int payModel)
	{
		PayModel = payModel;
	}

	public int getPaySum2()
	{
		return PaySum2;
	}

	public void setPaySum2(int paySum2)
	{
		PaySum2 = paySum2;
	}

	public int getEnterPeopleSum()
	{
		return EnterPeopleSum;
	}

	public void setEnterPeopleSum(int enterPeopleSum)
	{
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
	/**
	 * Although named a people count, its comment describes it as the number of teams. It is stored
	 * as given.
	 */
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

	public double getVenueLat() {
		return VenueLat;
	}

	public void setVenueLat(double venueLat) {
		VenueLat = venueLat;
	}

	public double getVenueLong() {
		return VenueLong;
	}

	public void setVenueLong(double venueLong) {
		VenueLong = venueLong;
	}

	public String getTimeTitle() {
		return timeTitle;
	}

	public void setTimeTitle(String timeTitle) {
		this.timeTitle = timeTitle;
	}

}
