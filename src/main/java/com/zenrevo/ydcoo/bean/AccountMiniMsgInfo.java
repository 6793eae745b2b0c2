/*
 * Holds a compact account profile: id, nickname, sport, phone, region codes, avatar, verification
 * flags, friend, circle and message counts, share count, score and profile completeness. Nickname,
 * sport item and avatar pass through StringCheckCommon.checkString on both set and get, phone only
 * on get; the numeric fields are stored and returned unchanged.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.StringCheckCommon;

public class AccountMiniMsgInfo extends YdCooBean{

	/**
	 * Fixed serialization version for this bean.
	 */
	private static final long serialVersionUID = 1L;

	private int Account_Id;//用户ID
	
	private String NickName;//昵称

	private String SportItem;//从事运动

	private String MobilPhone;//手机号

	/**
	 * Region is stored as three integer codes: Province, City and Area.
	 */
	private int Province;//地区

	private int City;

	private int Area;

	private String Head;//头像

	private int PhoneAuth;//手机认证

	private int EmailAuth;//邮箱认证

	private int GroupSum;//好友圈数

	private int FriendSum;//好友数

	private int MessageSum;//消息数
	
	private int ShareTimes;
	
	private int ScoreSum;//积分
	
	private int InfoComplete;//个人信息完整度

	public int getAccount_Id() {
		return Account_Id;
	}

	public void setAccount_Id(int account_Id) {
		Account_Id = account_Id;
	}

	/**
	 * Normalized on read as well, so a value that was never set still goes through checkString.
	 */
	public String getNickName() {
		return StringCheckCommon.checkString(NickName);
	}

	public void setNickName(String nickName) {
		NickName = StringCheckCommon.checkString(nickName);
	}

	public String getSportItem() {
		return StringCheckCommon.checkString(SportItem);
	}

	public void setSportItem(String sportItem) {
		SportItem = StringCheckCommon.checkString(sportItem);
	}

	public String getMobilPhone() {
		return StringCheckCommon.checkString(MobilPhone);
	}

	/**
	 * Stored as given; checkString is applied only when the value is read back.
	 */
	public void setMobilPhone(String mobilPhone) {
		MobilPhone = mobilPhone;
	}

	public int getProvince() {
		return Province;
	}

	public void setProvince(int province) {
		Province = province;
	}

	public int getCity() {
		return City;
	}

	public void setCity(int city) {
		City = city;
	}

	public int getArea() {
		return Area;
	}

	public void setArea(int area) {
		Area = area;
	}

	public String getHead() {
		return StringCheckCommon.checkString(Head);
	}

	public void setHead(String head) {
		Head = StringCheckCommon.checkString(head);
	}

	public int getPhoneAuth() {
		return PhoneAuth;
	}

	public void setPhoneAuth(int phoneAuth) {
		PhoneAuth = phoneAuth;
	}

	public int getEmailAuth() {
		return EmailAuth;
	}

	public void setEmailAuth(int emailAuth) {
		EmailAuth = emailAuth;
	}

	public int getGroupSum() {
		return GroupSum;
	}

	public void setGroupSum(int groupSum) {
		GroupSum = groupSum;
	}

	public int getFriendSum() {
		return FriendSum;
	}

	public void setFriendSum(int friendSum) {
		FriendSum = friendSum;
	}

	public int getMessageSum() {
		return MessageSum;
	}

	public void setMessageSum(int messageSum) {
		MessageSum = messageSum;
	}

	public int getShareTimes() {
		return ShareTimes;
	}

	public void setShareTimes(int shareTimes) {
		ShareTimes = shareTimes;
	}

	public int getScoreSum() {
		return ScoreSum;
	}

	public void setScoreSum(int scoreSum) {
		ScoreSum = scoreSum;
	}

	public int getInfoComplete() {
		return InfoComplete;
	}

	public void setInfoComplete(int infoComplete) {
		InfoComplete = infoComplete;
	}
	
}
