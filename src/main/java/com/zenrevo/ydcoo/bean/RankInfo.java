/*
 * Holds one row of a group ranking: the group's identity, logo, size and location, its score, and
 * its win, loss, draw and streak counts, plus the sport and a challenge id. The sport icon is
 * resolved at run time from a drawable name built from the sport number. R.drawable.sport11 is
 * used whenever no icon is found.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.R;

/**
 * 排名信息
 */
public class RankInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;
	/**
	 * 运动项目
	 */
	private int SportItem;
	/**
	 * 获胜队伍编号
	 */
	private int GroupId;
	/**
	 * 获胜队伍名称
	 */
	private String GroupName;
	/**
	 * 获胜队伍Logo
	 */
	private String GroupLogo;
	/**
	 * 获胜队伍成员数量
	 */
	private int Members;
	/**
	 * 获胜队伍所在城市
	 */
	private int City;
	/**
	 * 获胜队伍所在城市中区域
	 */
	private String Area;
	/**
	 * 获胜者
	 */
	private int PeopleTimes;
	/**
	 * 群组分数
	 */
	private int GroupScore;
	/**
	 * 胜利场数
	 */
	private int WinTimes;
	/**
	 * 失败场数
	 */
	private int LoseTimes;
	/**
	 * 连胜
	 */
	private int WinStreak;
	/**
	 * 战平场数
	 */
	private int PlayTimes;
	/**
	 * 运动项目图标资源Id
	 */
	private int sportResId;
	/**
	 * 比赛Id
	 */
	private int ChallengeId;

	public int getChallengeId() {
		return ChallengeId;
	}

	public void setChallengeId(int challengeId) {
		ChallengeId = challengeId;
	}

	public int getSportResId() {
		// getIdentifier returns 0 when no resource matches, and the field is also 0 before
		// setSportResId runs. Both cases show the sport11 icon.
		return sportResId == 0 ? R.drawable.sport11 : sportResId;
	}

	/**
	 * Uses the sportItem argument, not the SportItem field, so the two can differ if the caller
	 * passes another value.
	 */
	public void setSportResId(Context context, int sportItem) {
		String facilitie = null;
		// For example, sport item 5 gives the drawable name "sport5".
		facilitie = "sport" + sportItem;
		try {
			this.sportResId = context.getResources().getIdentifier(facilitie, "drawable",
					context.getPackageName());
		} catch (Exception e) {
			// Falls back to the default icon if the lookup throws, for example when context is
			// null.
			this.sportResId = R.drawable.sport11;
		}
	}

	public int getPlayTimes() {
		return PlayTimes;
	}

	public void setPlayTimes(int playTimes) {
		PlayTimes = playTimes;
	}

	public int getPeopleTimes() {
		return PeopleTimes;
	}

	public void setPeopleTimes(int peopleTimes) {
		PeopleTimes = peopleTimes;
	}

	public int getGroupScore() {
		return GroupScore;
	}

	public void setGroupScore(int groupScore) {
		GroupScore = groupScore;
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

	public int getMembers() {
		return Members;
	}

	public void setMembers(int members) {
		Members = members;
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

	public int getSportItem() {
		return SportItem;
	}

	public void setSportItem(int sportItem) {
		SportItem = sportItem;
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

	public int getWinStreak() {
		return WinStreak;
	}

	public void setWinStreak(int winStreak) {
		WinStreak = winStreak;
	}
}
