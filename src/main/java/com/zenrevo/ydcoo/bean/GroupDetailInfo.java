/*
 * Holds a group's detail record and derives readable names for codes as they are set. The
 * Context-taking setters for group type, area and sport item look up groupTypeName, areaName and
 * sportTypeName through BeanDateChangeUtils, and the plain name setters can later overwrite those
 * names directly. setSpaceBack turns a comma-separated list of image names into PhotoInfo entries
 * prefixed by SpaceBackUrl, so setSpaceBackUrl must run first. The group's current activity is
 * held as a nested GroupActiveListInfo.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;
import android.util.Log;

import com.zenrevo.ydcoo.common.BeanDateChangeUtils;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	private int GroupId;
	private String GroupName;
	private String GroupLogo;
	private String SpaceBackUrl;
	/**
	 * Built by setSpaceBack from a String, so the getter returns a list while the setter takes
	 * text.
	 */
	private List<PhotoInfo> SpaceBack;
	private String GroupNotice;
	private int GroupType;
	private String CommunityName;

	private int City;// 二级城市编号

	private String Area;

	private String Contacts;
	private String GroupManager;

	private String SportItem;
	private String CreatAccount;
	private GroupActiveListInfo activeInfo;
	private String Phone;
	private String Description;
	private String MyGroupNickName;
	private int ManSum;
	private int LadySum;
	private int ActiveManSum;

	private int IsSetPwd;
	private String ContactPhone;

	/**
	 * These three default to empty strings so their getters return text before any lookup; each is
	 * overwritten by the matching Context-taking setter.
	 */
	private String groupTypeName = "";
	private String areaName = "";
	private String sportTypeName = "";
	private int AuthType;
	private double GroupBalance;

	public int getCity() {
		return City;
	}

	public void setCity(int city) {
		City = city;
	}

	public String getGroupTypeName() {
		return groupTypeName;
	}

	/**
	 * Replaces the name derived in setGroupType; whichever of the two setters runs last decides
	 * the value.
	 */
	public void setGroupTypeName(String groupTypeName) {
		this.groupTypeName = StringCheckCommon.checkString(groupTypeName);
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = StringCheckCommon.checkString(areaName);
	}

	public String getSportTypeName() {
		return sportTypeName;
	}

	public void setSportTypeName(String sportTypeName) {
		this.sportTypeName = StringCheckCommon.checkString(sportTypeName);
	}

	public String getMyGroupNickName() {
		return MyGroupNickName;
	}

	public void setMyGroupNickName(String myGroupNickName) {
		MyGroupNickName = myGroupNickName;
	}

	public int getManSum() {
		return ManSum;
	}

	public void setManSum(int manSum) {
		ManSum = manSum;
	}

	public int getLadySum() {
		return LadySum;
	}

	public void setLadySum(int ladySum) {
		LadySum = ladySum;
	}

	public int getActiveManSum() {
		return ActiveManSum;
	}

	public void setActiveManSum(int activeManSum) {
		ActiveManSum = activeManSum;
	}

	public int getIsSetPwd() {
		return IsSetPwd;
	}

	public void setIsSetPwd(int isSetPwd) {
		IsSetPwd = isSetPwd;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public void setContactPhone(String contactPhone) {
		ContactPhone = contactPhone;
	}

	public double getGroupBalance() {
		return GroupBalance;
	}

	public void setGroupBalance(double groupBalance) {
		GroupBalance = groupBalance;
	}

	public GroupActiveListInfo getActiveInfo() {
		return activeInfo;
	}

	/**
	 * Stored by reference, so later changes to the passed GroupActiveListInfo are seen through
	 * getActiveInfo.
	 */
	public void setActiveInfo(GroupActiveListInfo activeInfo) {
		this.activeInfo = activeInfo;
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

	public String getGroupLogo() {
		return StringCheckCommon.checkString(GroupLogo);
	}

	public void setGroupLogo(String groupLogo) {
		GroupLogo = StringCheckCommon.checkString(groupLogo);
	}

	public List<PhotoInfo> getSpaceBack() {
		// Created lazily so callers always get a list, empty before setSpaceBack runs.
		if (SpaceBack == null) {
			SpaceBack = new ArrayList<PhotoInfo>();
		}

		return SpaceBack;
	}

	/**
	 * Each comma-separated name that passes photoCheckString becomes a PhotoInfo with path
	 * SpaceBackUrl plus name and the bare name. Example: URL "bg/" and "x.png,y.png" give
	 * "bg/x.png" and "bg/y.png". The field is read directly, not through getSpaceBackUrl, so
	 * SpaceBackUrl must be set before any name passes the check, and an empty URL yields an empty
	 * list. The argument must be non-null, and the old list is replaced.
	 */
	public void setSpaceBack(String SpaceBack) {
		String[] arras = SpaceBack.split(",");
		List<PhotoInfo> imageUrls = new ArrayList<PhotoInfo>();
		for (int i = 0; i < arras.length; i++) {
			Log.i("TAG", arras.length + "ds" + arras[0] + SpaceBackUrl);
			if (StringCheckCommon.photoCheckString(arras[i])
					&& SpaceBackUrl.length() > 0) {
				PhotoInfo image = new PhotoInfo();
				image.setPath_file(SpaceBackUrl + arras[i]);
				image.setPath_absolute(arras[i]);
				imageUrls.add(image);
			}
		}
		this.SpaceBack = imageUrls;
	}

	public String getSpaceBackUrl() {
		return StringCheckCommon.checkString(SpaceBackUrl);
	}

	public void setSpaceBackUrl(String spaceBackUrl) {
		SpaceBackUrl = StringCheckCommon.checkString(spaceBackUrl);
	}

	public String getGroupNotice() {
		// Turns the literal text "null" into an empty string and keeps that in the field;
		// setGroupNotice must have run first, since equals is called on the field.
		if (GroupNotice.equals("null")) {
			GroupNotice = "";
		}
		return GroupNotice;
	}

	public void setGroupNotice(String groupNotice) {
		GroupNotice = StringCheckCommon.checkString(groupNotice);
	}

	public int getGroupType() {
		return GroupType;
	}

	/**
	 * The name is derived first, and both it and the stored code come from the same groupType.
	 */
	public void setGroupType(Context context, int groupType) {
		groupTypeName = BeanDateChangeUtils.getGroupTypeName(context, groupType);
		GroupType = groupType;
	}

	public String getCommunityName() {
		return StringCheckCommon.checkString(CommunityName);
	}

	public void setCommunityName(String communityName) {
		CommunityName = StringCheckCommon.checkString(communityName);
	}

	public String getArea() {
		return StringCheckCommon.checkString(Area);
	}

	public void setArea(Context context, String Area) {
		// areaName comes from the Area code passed in and replaces any value given earlier through
		// setAreaName.
		areaName = BeanDateChangeUtils.getAreaName(context, Area);
		BeanDateChangeUtils.getAreaName(context, City + "");
		this.Area = Area;
	}

	public String getSportItem() {
		return StringCheckCommon.checkString(SportItem);
	}

	public void setSportItem(Context context, String SportItem) {
		// sportTypeName comes from the code passed in and replaces any value given earlier through
		// setSportTypeName.
		sportTypeName = BeanDateChangeUtils.getSportItemName(context, SportItem);
		this.SportItem = SportItem;
	}

	public String getCreatAccount() {
		return StringCheckCommon.checkString(CreatAccount);
	}

	public void setCreatAccount(String creatAccount) {
		CreatAccount = StringCheckCommon.checkString(creatAccount);
	}

	public String getGroupManager() {
		return StringCheckCommon.checkString(GroupManager);
	}

	public void setGroupManager(String groupManager) {
		// Stored as given; only the getter passes it through checkString, as with setPhone.
		GroupManager = groupManager;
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
		Phone = phone;
	}

	public String getDescription() {
		return StringCheckCommon.checkString(Description);
	}

	public void setDescription(String description) {
		// Maps the literal text "null" to an empty string; description must be non-null, since
		// equals is called on it.
		Description = description.equals("null") ? "" : description;
	}

	/**
	 * These counters and the position are stored as given, with no derived values attached to
	 * them.
	 */
	private int ActivitySum;
	private int MsgSum;
	private int MemberSum;
	private int FriendSum;
	private int Position;

	public int getActivitySum() {
		return ActivitySum;
	}

	public void setActivitySum(int activitySum) {
		ActivitySum = activitySum;
	}

	public int getMsgSum() {
		return MsgSum;
	}

	public void setMsgSum(int msgSum) {
		MsgSum = msgSum;
	}

	public int getMemberSum() {
		return MemberSum;
	}

	public void setMemberSum(int memberSum) {
		MemberSum = memberSum;
	}

	public int getFriendSum() {
		return FriendSum;
	}

	public void setFriendSum(int friendSum) {
		FriendSum = friendSum;
	}

	public int getAuthType() {
		return AuthType;
	}

	public void setAuthType(int authType) {
		AuthType = authType;
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int position) {
		Position = position;
	}

}
