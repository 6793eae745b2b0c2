/*
 * Serializable row for a person list that is sorted and grouped by sortLetters, also carrying
 * friend, group, money and match statistics. Each accessor reads or writes its field directly,
 * with no checks or derived values.
 */
package com.zenrevo.ydcoo.bean;

import java.io.Serializable;

/**
 * 
 * ClassName: SortModel
 * */
public class SortModel implements Serializable {
	/**
	 * Fixed so that serialized rows stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private int Account_Id;
	private String NickName;// 昵称
	private String Head;// 头像存储路径
	private String MobilPhone;// 手机

	private String sortLetters; // 显示数据拼音的首字母
	/**
	 * Boxed Boolean with no initial value, so getSelectBoolean returns null until a value is set;
	 * unboxing it before then throws.
	 */
	private Boolean selectBoolean;// 选择

	private int gender;// 性别
	private int IsFriend;// 是否是好友
	private int GroupMemberSum;// 会员数
	private String groupRank;

	private int premiss;

	/**
	 * TotalAmount and Balance are doubles and are stored exactly as given, with no rounding.
	 */
	private double TotalAmount;
	private double Balance;
	private int IsPrestore;// 是否开通过预存功能
	private int WinTimes;// 赢盘次数
	private int LoseTimes;// 输盘次数
	private int WinStreak;// 连赢
	private int StateFlag;

	public String getMobilPhone() {
		return MobilPhone;
	}

	public void setMobilPhone(String mobilPhone) {
		MobilPhone = mobilPhone;
	}

	public int getIsPrestore() {
		return IsPrestore;
	}

	public void setIsPrestore(int isPrestore) {
		IsPrestore = isPrestore;
	}

	public double getBalance() {
		return Balance;
	}

	public void setBalance(double balance) {
		Balance = balance;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}

	public int getGroupMemberSum() {
		return GroupMemberSum;
	}

	public void setGroupMemberSum(int groupMemberSum) {
		GroupMemberSum = groupMemberSum;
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

	public int getStateFlag() {
		return StateFlag;
	}

	public void setStateFlag(int stateFlag) {
		StateFlag = stateFlag;
	}

	public String getGroupRank() {
		return groupRank;
	}

	public void setGroupRank(String groupRank) {
		this.groupRank = groupRank;
	}

	public int getIsFriend() {
		return IsFriend;
	}

	public void setIsFriend(int isFriend) {
		IsFriend = isFriend;
	}

	/*
	 * 性别
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getPremiss() {
		return premiss;
	}

	public void setPremiss(int premiss) {
		this.premiss = premiss;
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = head;
	}

	public Boolean getSelectBoolean() {
		return selectBoolean;
	}

	public void setSelectBoolean(Boolean selectBoolean) {
		this.selectBoolean = selectBoolean;
	}

	public int getAccount_Id() {
		return Account_Id;
	}

	public void setAccount_Id(int account_Id) {
		Account_Id = account_Id;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
