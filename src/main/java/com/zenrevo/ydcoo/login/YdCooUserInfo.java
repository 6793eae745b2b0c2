/*
 * One lazily created instance, returned by getYdCooUserInstance, is filled by login code through
 * the setters and read by screens through the getters. Values are stored exactly as passed, with
 * no checks, and live as long as the process; ints start at 0 and strings at null until set.
 */
package com.zenrevo.ydcoo.login;

/**
 * The session user as the last login reply (or third-party sign-in) filled it.
 */
public class YdCooUserInfo {
	/**
	 * Shared by all callers and never reset here, so a new login overwrites field by field and any
	 * field it does not set keeps the earlier value.
	 */
	private static YdCooUserInfo instance;

	private boolean login;
	private int userId;
	private String nickName;
	private String sportItem;
	private int province;
	private int city;
	private int area;
	private String phone;
	private String head;
	private int phoneAuth;
	private int emailAuth;
	private int groupSum;
	private int friendSum;
	private int msgSum;
	private int shareTimes;
	private int scoreSum;
	private int infoComplete;
	/** Third-party sign-in: the platform's user id, token, gender (0 male, 1 female). */
	private String openId;
	private String access_token;
	private int genderId;
	private int expiresIn;
	private String gender;

	public static YdCooUserInfo getYdCooUserInstance() {
		// Created on the first call; every later call returns the same object.
		if (instance == null) {
			instance = new YdCooUserInfo();
		}
		return instance;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	/**
	 * 0 until setUserId runs, since int fields start at 0.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * null until setNickName runs.
	 */
	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSportItem(String sportItem) {
		this.sportItem = sportItem;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public void setArea(int area) {
		this.area = area;
	}

	/**
	 * null until setPhone runs; stored as given, without the check YdCooCheck offers.
	 */
	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setPhoneAuth(int phoneAuth) {
		this.phoneAuth = phoneAuth;
	}

	public int getEmailAuth() {
		return emailAuth;
	}

	public void setEmailAuth(int emailAuth) {
		this.emailAuth = emailAuth;
	}

	public void setGroupSum(int groupSum) {
		this.groupSum = groupSum;
	}

	public void setFriendSum(int friendSum) {
		this.friendSum = friendSum;
	}

	public void setMsgSum(int msgSum) {
		this.msgSum = msgSum;
	}

	public void setShareTimes(int shareTimes) {
		this.shareTimes = shareTimes;
	}

	public void setScoreSum(int scoreSum) {
		this.scoreSum = scoreSum;
	}

	public void setInfoComplete(int infoComplete) {
		this.infoComplete = infoComplete;
	}

	/**
	 * null until set; a value from an earlier sign-in remains until overwritten.
	 */
	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	/**
	 * 0 is both the unset value and, per the field comment, male, so 0 alone does not show the
	 * field was set.
	 */
	public int getGenderId() {
		return genderId;
	}

	public void setGenderId(int genderId) {
		this.genderId = genderId;
	}

	/** The token's lifetime; no reply sets it, so it stays 0. */
	public int getExpiresIn() {
		return expiresIn;
	}

	/** The gender name; no reply sets it, so it stays null. */
	public String getGender() {
		return gender;
	}
}
