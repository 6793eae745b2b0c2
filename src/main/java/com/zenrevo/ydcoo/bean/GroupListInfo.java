/*
 * Holds one group's data for a list screen, pairing raw codes with display names resolved from
 * them: a group type id, comma-separated area ids and comma-separated sport ids. setGroupType
 * reads the global group-type list, setGroupArea queries the local city table once per area id,
 * and setSportItem matches ids against the global sports-type list. The area and sport names are
 * joined with "、". setDistance reads GroupLat and GroupLong, so both coordinates must be set
 * before it runs. setGroupArea and setSportItem add to areaStr and sportTypeName instead of
 * resetting them, so a second call on the same object appends the names again.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.common.LocationDistance;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupListInfo extends YdCooBean implements Serializable{

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;

	private int groupId;// 群ID
	private String groupName;// 群名
	private int groupType;
	private String communityName;// 社区名
	private String groupLogo;// 群LOGO
	private String groupArea;// 区域
	private String sportItem;// 项目
	/**
	 * Starts empty so that the first resolved area name goes in without a leading "、".
	 */
	private String areaStr = "";// 区域分类名
	private String groupTypeName = "";// 群类型分类名
	private String sportTypeName = "";// 项目分类名
	/**
	 * Filled only by setDistance(Context), never from a plain String.
	 */
	private String Distance;// 距离
	private int position;// 位置
	private int WinStreak;// 连赢次数
	private double GroupLong;
	private double GroupLat;
	private int WinTimes;// 胜场
	private int LoseTimes;// 负场
	private int GroupMemberSum;
	private int memberSum;// 成员数
	private int friendSum;// 队友数
	private int activitySum;// 活动数
	private int peopleSum;// 群活跃度就是群参与活动的人数之和
	public String getSportTypeName() {
		return sportTypeName;
	}
	public void setSportTypeName(String sportTypeName) {
		this.sportTypeName = StringCheckCommon.checkString(sportTypeName);
	}
	public String getAreaStr() {
		return areaStr;
	}
	/**
	 * Unlike the other name setters, this stores the value as given, without
	 * StringCheckCommon.checkString.
	 */
	public void setAreaStr(String areaStr) {
		this.areaStr = areaStr;
	}
	public String getGroupTypeName() {
		return groupTypeName;
	}
	public void setGroupTypeName(String groupTypeName) {
		this.groupTypeName = StringCheckCommon.checkString(groupTypeName);
	}
	public double getGroupLong() {
		return GroupLong;
	}
	public void setGroupLong(double groupLong) {
		this.GroupLong = groupLong;
	}
	
	public double getGroupLat() {
		return GroupLat;
	}
	public void setGroupLat(double groupLat) {
		this.GroupLat = groupLat;
	}
	public String getDistance() {
		return Distance;
	}
	/**
	 * The Context is passed on to LocationDistance. The result depends on the coordinates held at
	 * call time, so call this after setGroupLat and setGroupLong.
	 */
	public void setDistance(Context cxt) {
		Distance = LocationDistance.getDistance(cxt, GroupLat, GroupLong);
	}
	
	public int getGroupMemberSum() {
		return GroupMemberSum;
	}
	public void setGroupMemberSum(int groupMemberSum) {
		this.GroupMemberSum = groupMemberSum;
	}
	public int getWinTimes() {
		return WinTimes;
	}
	public void setWinTimes(int wintimes) {
		this.WinTimes = wintimes;
	}
	public int getLoseTimes() {
		return LoseTimes;
	}
	public void setLoseTimes(int loseTimes) {
		this.LoseTimes = loseTimes;
	}
	public int getWinStreak() {
		return WinStreak;
	}
	public void setWinStreak(int winCount) {
		this.WinStreak = winCount;
	}

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = StringCheckCommon.checkString(groupName);
	}
	public int getGroupType() {
		return groupType;
	}
	/**
	 * A non-zero id scans the whole group-type list, and the last entry whose id matches supplies
	 * the name. If nothing matches, groupTypeName keeps its earlier value. Zero clears the name.
	 * In both cases the raw id is stored. Example: id 3 with a list entry (3, "X") gives "X".
	 */
	public void setGroupType(Context context, int groupType) {
		if (groupType != 0) {
			List<GroupTypeInfo> gtList = GlobalLocalDate.getInstance().getGroupTypeList(context);
			for (GroupTypeInfo gt : gtList) {
				if (gt.getGroupType_Id() == groupType) {
					this.groupTypeName = gt.getValue();
				}
			}
		} else {
			this.groupTypeName = "";
		}
		this.groupType = groupType;
	}
	public String getCommunityName() {
		return communityName;
	}
	public void setCommunityName(String communityName) {
		this.communityName = StringCheckCommon.checkString(communityName);
	}
	public String getGroupLogo() {
		return groupLogo;
	}
	public void setGroupLogo(String groupLogo) {
		this.groupLogo = StringCheckCommon.checkString(groupLogo);
	}
	public String getGroupArea() {
		return groupArea;
	}
	/**
	 * Null, "" and the literal text "null" skip the lookup, but the raw string is stored in every
	 * case. Non-numeric parts are skipped. Example: "5,7" gives "name5、name7", and "0,5" gives
	 * "全市".
	 */
	public void setGroupArea(Context cxt, String groupArea) {
		if (groupArea != null && !groupArea.equals("") && !groupArea.equals("null")) {
			if (groupArea.length() > 0) {
				int areaId;
				DBDateManager dm = DBDateManager.getInstance(cxt);// 数据库
				String areaValues[] = groupArea.split(",");
				for (int i = 0; i < areaValues.length; i++) {
					if (YdStringUtils.isNumeric(areaValues[i])) {
						areaId = Integer.valueOf(areaValues[i]);
						// Only a 0 in the first position means the whole city and stops the loop.
						// A 0 later in the list is looked up like any other id.
						if (i == 0 && areaId == 0) {
							this.areaStr = "全市";
							break;
						}
						ArrayList<AreaCityInfo> aciList = dm.queryCity(areaId, "Area_Id");
						// The first row is used only when its id matches the one asked for. Ids
						// with no matching row add nothing.
						if (aciList.size() > 0 && areaId == aciList.get(0).area_Id) {
							if (TextUtils.isEmpty(areaStr)) {
								this.areaStr = aciList.get(0).area_Name;
							} else {
								this.areaStr += "、" + aciList.get(0).area_Name;
							}
						}
					}
				}
			}
			this.groupArea = groupArea;
		} else {
			this.groupArea = groupArea;
		}
	}
	public String getSportItem() {
		return sportItem;
	}
	/**
	 * Sport types form the outer loop, so names come out in the global list's order, not the
	 * input's. Example: with types A(1) and B(2), "2,1" gives "A、B". A 0 id sets the name to "全部"
	 * each time it is compared with a type whose id is not 0, overwriting whatever was built so
	 * far.
	 */
	public void setSportItem(Context context, String sportItem) {
		if (sportItem != null && !sportItem.equals("") && !sportItem.equals("null")) {
			if (sportItem.length() > 0) {
				List<SportsTypeInfo> sportList = GlobalLocalDate.getInstance().getSportsTypeList(context);// 当前全局变量中的运动类型集合
				int sportid;
				String sports[] = sportItem.split(",");
				for (SportsTypeInfo sti : sportList) {
					for (int i = 0; i < sports.length; i++) {
						if (sports[i] != null && !sports[i].equals("") && !sports[i].equals("null")) {
							String sportsss = sports[i];
							if (YdStringUtils.isNumeric(sportsss)) {
								// Integer.valueOf can still throw here if a numeric string is too
								// large for an int.
								sportid = Integer.valueOf(sports[i]);
								if (sportid == sti.getSportsItemId()) {
									if (TextUtils.isEmpty(sportTypeName)) {
										sportTypeName = sti.getSportType();
									} else {
										sportTypeName += "、" + sti.getSportType();
									}
								} else {
									if (Integer.valueOf(sports[i]) == 0) {
										sportTypeName = "全部";
									}
								}
							}
						}
					}
				}
			}
			this.sportItem = sportItem;
		} else {
			this.sportItem = sportItem;
		}
	}
	public int getMemberSum() {
		return memberSum;
	}
	public void setMemberSum(int memberSum) {
		this.memberSum = memberSum;
	}
	public int getFriendSum() {
		return friendSum;
	}
	public void setFriendSum(int friendSum) {
		this.friendSum = friendSum;
	}
	public int getActivitySum() {
		return activitySum;
	}
	public void setActivitySum(int activitySum) {
		this.activitySum = activitySum;
	}
	public int getPeopleSum() {
		return peopleSum;
	}
	public void setPeopleSum(int peopleSum) {
		this.peopleSum = peopleSum;
	}

}
