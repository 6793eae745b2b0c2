/*
 * Holds the header data of one activity: identity, schedule, fees, location, organising group,
 * initiator, venue and sign-up counters, with a getter and setter per field. Most string fields go
 * through StringCheckCommon.checkString both in their setter and in their getter. Five display
 * strings are derived rather than set directly: the sport item name, the three formatted dates and
 * the pay mode name. Their setters read other fields or shared lookups at call time. The raw
 * dates, PayModel and PaySum must therefore be set before the matching derived setter runs, and a
 * Context is needed for the two lookups.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.PepleSumCommon;
import com.zenrevo.ydcoo.common.SportItemCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;

import java.io.Serializable;
import java.util.List;

public class ActiveDetailHeadInfo extends YdCooBean implements Serializable {
	/**
	 * A fixed id: if it changes, instances serialized under the old value can no longer be
	 * deserialized.
	 */
	private static final long serialVersionUID = 1L;
	private int ActiveId;// 活动Id
	private String ActiveLogo;// 活动Logo
	private String ActiveLogoUrl;// 活动Logo
	private String ActiveName;// 活动名称
	private String ActiveDate;// 活动时间
	private String EnterEndDate;// 报名结束时间
	private String ActiveEndDate;// 活动结束时间
	/**
	 * Value 1 selects the people-count branch in setPayModelName; any other value is looked up by
	 * id in the shared pay mode list.
	 */
	private int PayModel;// 收费方式，1 按人数显示费用
	private String PaySum;// 费用
	private String Address;// 活动地点
	private int GroupId;// 俱乐部ID
	private String GroupName;// 俱乐部名称
	private String GroupLogo;// 俱乐部Logo
	private int InitAccountId;// 发起用户Id
	private String InitLogo;
	private String InitAccount;// 发起用户
	private String Contacts;// 联系人
	private String Phone;// 联系电话
	private String ActiveDesc;// 描述
	private int SportsItem;// 体育项目
	private int VenueId;// 场馆基地Id
	private String VenueName;// 场馆基地名称
	private int IsEnter;// 该活动是否已报名
	private int Position;// 是否在指定位置报名
	private int EnterPeopleSum;// 已报名团队数量
	private int MatchPeopleSum;// 比赛人数
	private int OpenStatus;// 开放状态
	private int Status;// 活动状态
	private int ReviewSum;// 评论数
	private int isFriend;// 是否是好友
	private int ContactsId;
	private String MemberPaySum;
	private int Clearing;// 是否清零
	private int IsOpen;// 是否开放
	/**
	 * These six fields have no access modifier, so classes in the same package can read and write
	 * them without going through the accessors.
	 */
	int IsDate;// 有效期
	int IsSponsor;// 是否发起
	int IsChallenge;// 是否挑战
	int ChallengeId;// 挑战Id
	int City;// 城市
	String Area;// 区县
	/**
	 * Kept apart from SportsItem: nothing in this class copies one into the other, and
	 * setSportItemName takes its id as a parameter instead of reading either field.
	 */
	private int sportItem;// 体育项目
	/**
	 * Derived display values filled by the no-argument or Context setters below; each stays null
	 * until its setter runs, and its getter passes it through checkString.
	 */
	private String sportItemName;// 体育项目名称
	private String activeTimeStr;
	private String activeEndTimeStr;
	private String activeEndEnterTimeStr;
	private String payModelName;
	/**
	 * Stored and returned by reference through setList and getList, with no copy made, so a
	 * caller's later changes to the list show up here.
	 */
	private List<InsteadInfo> list;// 替补好友
	private int ReplaceManSum;// 替补男数量
	private int ReplaceWomanSum;// 替补女数量
	private int ItemAttribute;
	private String OtherRemark;// 球队要求
	private int Signin;// 是否签到
	/**
	 * Both default to 0.0 until set, so an unset position reads as 0,0 rather than as missing.
	 */
	private double ActiveLng;
	private double ActiveLat;

	public int getSportItem() {
		return sportItem;
	}

	public void setSportItem(int sportItem) {
		this.sportItem = sportItem;
	}

	public String getSportItemName() {
		return StringCheckCommon.checkString(sportItemName);
	}

	/**
	 * Resolves the name from the given id, not from sportItem or SportsItem, so callers must pass
	 * the id they want shown; the Context is handed on to SportItemCommon for the lookup.
	 */
	public void setSportItemName(Context context, int sportItem) {
		this.sportItemName = SportItemCommon.getSportItemName(context,
				sportItem);
	}

	public int getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public String getActiveEndTimeStr() {
		return StringCheckCommon.checkString(activeEndTimeStr);
	}

	/**
	 * Formats ActiveEndDate as it stands at call time, so call it after setActiveEndDate; a later
	 * change to the raw date does not refresh this string.
	 */
	public void setActiveEndTimeStr() {
		this.activeEndTimeStr = DateCommon
				.jsonDate2DateStringNew(ActiveEndDate);
	}

	public int getReviewSum() {
		return ReviewSum;
	}

	public void setReviewSum(int reviewSum) {
		ReviewSum = reviewSum;
	}

	public String getActiveTimeStr() {
		return StringCheckCommon.checkString(activeTimeStr);
	}

	/**
	 * Formats ActiveDate as it stands at call time, with the same ordering rule as
	 * setActiveEndTimeStr.
	 */
	public void setActiveTimeStr() {
		this.activeTimeStr = DateCommon.jsonDate2DateStringNew(ActiveDate);
	}

	public String getActiveEndEnterTimeStr() {
		return StringCheckCommon.checkString(activeEndEnterTimeStr);
	}

	/**
	 * Formats EnterEndDate at call time, so set the raw date first.
	 */
	public void setActiveEndEnterTimeStr() {
		this.activeEndEnterTimeStr = DateCommon
				.jsonDate2DateStringNew(EnterEndDate);
	}

	public String getPayModelName() {
		return StringCheckCommon.checkString(payModelName);
	}

	/**
	 * Walks the pay mode list from GlobalLocalDate. For PayModel 1, every pass assigns the
	 * PaySum-based name, so that name wins whenever the list has at least one entry; with an empty
	 * list the field keeps its earlier value. For any other PayModel, the name of the entry with a
	 * matching id is taken, and the last match wins if ids repeat. For example, PayModel 3 over
	 * ids 1, 2, 3 yields entry 3's name. With no match, the earlier value is kept.
	 */
	public void setPayModelName(Context context) {
		List<PayModeInfo> payModel = GlobalLocalDate.getInstance().getPayList(
				context);
		for (PayModeInfo payModels : payModel) {
			if (PayModel != 1) {
				if (payModels.getPayModeId() == PayModel) {
					this.payModelName = payModels.getPayModeName();
				}
			} else {
				this.payModelName = PepleSumCommon.getPepleSumName(PaySum);
			}
		}
		// Turns a null result into the empty string; an empty string is simply reassigned
		// unchanged.
		if (this.payModelName == null || this.payModelName.equals("")) {
			this.payModelName = "";
		}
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

	public int getIsOpen() {
		return IsOpen;
	}

	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}

	public int getClearing() {
		return Clearing;
	}

	public void setClearing(int clearing) {
		Clearing = clearing;
	}

	public String getMemberPaySum() {
		return MemberPaySum;
	}

	public void setMemberPaySum(String memberPaySum) {
		MemberPaySum = memberPaySum;
	}

	public int getContactsId() {
		return ContactsId;
	}

	public void setContactsId(int contactsId) {
		ContactsId = contactsId;
	}

	public List<InsteadInfo> getList() {
		return list;
	}

	public void setList(List<InsteadInfo> list) {
		this.list = list;
	}

	public int getReplaceManSum() {
		return ReplaceManSum;
	}

	public void setReplaceManSum(int replaceManSum) {
		ReplaceManSum = replaceManSum;
	}

	public int getReplaceWomanSum() {
		return ReplaceWomanSum;
	}

	public void setReplaceWomanSum(int replaceWomanSum) {
		ReplaceWomanSum = replaceWomanSum;
	}

	public int getItemAttribute() {
		return ItemAttribute;
	}

	public void setItemAttribute(int itemAttribute) {
		ItemAttribute = itemAttribute;
	}

	public String getOtherRemark() {
		return OtherRemark;
	}

	public void setOtherRemark(String otherRemark) {
		OtherRemark = otherRemark;
	}

	public String getGroupLogo() {
		return GroupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		GroupLogo = groupLogo;
	}

	public String getInitLogo() {
		return InitLogo;
	}

	public void setInitLogo(String initLogo) {
		InitLogo = initLogo;
	}

	public int getActiveId() {
		return ActiveId;
	}

	public void setActiveId(int activeId) {
		ActiveId = activeId;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * From here on, string setters and getters both pass through checkString, so a value stored
	 * through a setter is checked again when read.
	 */
	public String getActiveLogo() {
		return StringCheckCommon.checkString(ActiveLogo);
	}

	public void setActiveLogo(String activeLogo) {
		ActiveLogo = StringCheckCommon.checkString(activeLogo);
	}

	public String getActiveLogoUrl() {
		return StringCheckCommon.checkString(ActiveLogoUrl);
	}

	public void setActiveLogoUrl(String activeLogoUrl) {
		ActiveLogoUrl = StringCheckCommon.checkString(activeLogoUrl);
	}

	public String getActiveName() {
		return StringCheckCommon.checkString(ActiveName);
	}

	public void setActiveName(String activeName) {
		ActiveName = StringCheckCommon.checkString(activeName);
	}

	public String getActiveDate() {
		return StringCheckCommon.checkString(ActiveDate);
	}

	/**
	 * Changing the raw date here does not update activeTimeStr; call setActiveTimeStr afterwards.
	 */
	public void setActiveDate(String activeDate) {
		ActiveDate = StringCheckCommon.checkString(activeDate);
	}

	public String getEnterEndDate() {
		return StringCheckCommon.checkString(EnterEndDate);
	}

	/**
	 * Does not refresh activeEndEnterTimeStr; call setActiveEndEnterTimeStr after this.
	 */
	public void setEnterEndDate(String enterEndDate) {
		EnterEndDate = StringCheckCommon.checkString(enterEndDate);
	}

	public int getPayModel() {
		return PayModel;
	}

	/**
	 * Set this before setPayModelName, which branches on the value.
	 */
	public void setPayModel(int payModel) {
		PayModel = payModel;
	}

	public String getPaySum() {
		return StringCheckCommon.checkString(PaySum);
	}

	/**
	 * PaySum feeds setPayModelName when PayModel is 1, so set it before that call.
	 */
	public void setPaySum(String paySum) {
		PaySum = StringCheckCommon.checkString(paySum);
	}

	public String getAddress() {
		return StringCheckCommon.checkString(Address);
	}

	public void setAddress(String address) {
		Address = StringCheckCommon.checkString(address);
	}

	public int getGroupId() {
		return GroupId;
	}

	public void setGroupId(int groupId) {
		GroupId = groupId;
	}

	public String getGroupName() {
		return StringCheckCommon.checkString(GroupName);
	}

	public void setGroupName(String groupName) {
		GroupName = StringCheckCommon.checkString(groupName);
	}

	public int getInitAccountId() {
		return InitAccountId;
	}

	public void setInitAccountId(int initAccountId) {
		InitAccountId = initAccountId;
	}

	public String getInitAccount() {
		return StringCheckCommon.checkString(InitAccount);
	}

	public void setInitAccount(String initAccount) {
		InitAccount = StringCheckCommon.checkString(initAccount);
	}

	public String getContacts() {
		return StringCheckCommon.checkString(Contacts);
	}

	public void setContacts(String contacts) {
		Contacts = StringCheckCommon.checkString(contacts);
	}

	public String getPhone() {
		return StringCheckCommon.checkString(Phone);
	}

	public void setPhone(String phone) {
		Phone = StringCheckCommon.checkString(phone);
	}

	public String getActiveDesc() {
		return StringCheckCommon.checkString(ActiveDesc);
	}

	public void setActiveDesc(String activeDesc) {
		ActiveDesc = StringCheckCommon.checkString(activeDesc);
	}

	public int getSportsItem() {
		return SportsItem;
	}

	public void setSportsItem(int sportsItem) {
		SportsItem = sportsItem;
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
		VenueName = StringCheckCommon.checkString(venueName);
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int position) {
		Position = position;
	}

	public int getIsEnter() {
		return IsEnter;
	}

	public void setIsEnter(int isEnter) {
		IsEnter = isEnter;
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

	public String getActiveEndDate() {
		return StringCheckCommon.checkString(ActiveEndDate);
	}

	/**
	 * Does not refresh activeEndTimeStr; call setActiveEndTimeStr after this.
	 */
	public void setActiveEndDate(String activeEndDate) {
		ActiveEndDate = StringCheckCommon.checkString(activeEndDate);
	}

	public int getOpenStatus() {
		return OpenStatus;
	}

	public void setOpenStatus(int openStatus) {
		OpenStatus = openStatus;
	}

	public int getSignin() {
		return Signin;
	}

	public void setSignin(int signin) {
		Signin = signin;
	}

	public double getActiveLng() {
		return ActiveLng;
	}

	public void setActiveLng(double activeLng) {
		ActiveLng = activeLng;
	}

	public double getActiveLat() {
		return ActiveLat;
	}

	public void setActiveLat(double activeLat) {
		ActiveLat = activeLat;
	}

}
