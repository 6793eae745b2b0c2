/*
 * Describes a group that can be picked as an opponent when creating a match: ids, name, logo,
 * member count, win and loss counts, and the activity start date. Setting the start date also
 * derives an HH:mm time-of-day string from it.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.StringCheckCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 创建比赛时发起比赛选择的对手的实体类
 */
public class SameVenueInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	/**
	 * 活动编号
	 */
	int GroupActiveId;
	/**
	 * 挑战Id
	 */
	int ChallengeId;
	/**
	 * 队伍Id
	 */
	int GroupId;
	/**
	 * 队伍名称
	 */
	String GroupName;
	/**
	 * 队伍Logo
	 */
	String GroupLogo;
	/**
	 * 队伍成员数量
	 */
	int MemberSum;
	/**
	 * 活动举办时间
	 */
	String StartDate;
	/**
	 * 活动举办时间 时间段
	 */
	String startTime;
	/**
	 * 胜场
	 */
	int WinTimes;
	/**
	 * 负场
	 */
	int LoseTimes;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		// Default used when the text lacks the /Date( and )/ markers, including when it is empty.
		String date = "00:00";
		String jsondates = StringCheckCommon.checkString(startTime);
		if (jsondates.contains("/Date(") && jsondates.contains(")/")) {
			// The text between the markers must be a plain millisecond integer; for example,
			// "/Date(1500)/" gives 1500. Anything else, such as a trailing zone offset, makes
			// Long.valueOf throw NumberFormatException out of this setter.
			Long minuts = Long.valueOf(jsondates.replace("/Date(", "").replace(")/", "").trim());
			// Formats in the device's default time zone, so the same instant can show different
			// hours on different devices.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			date = sdf.format(new Date(minuts * 1));
		}
		this.startTime = date;
	}

	public int getChallengeId() {
		return ChallengeId;
	}

	public void setChallengeId(int challengeId) {
		ChallengeId = challengeId;
	}

	public int getGroupActiveId() {
		return GroupActiveId;
	}

	public void setGroupActiveId(int groupActiveId) {
		GroupActiveId = groupActiveId;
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

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
		setStartTime(startDate);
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
