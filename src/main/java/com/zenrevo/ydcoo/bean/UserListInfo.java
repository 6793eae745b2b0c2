/*
 * Holds a user entry for lists. Most string setters pass their input through checkString, and
 * three values are derived later from fields set earlier. setGenderName reads Gender,
 * setFriendDesc reads the two common counts, and setDistance reads the last logon coordinates. So
 * each deriving setter must run after its inputs are set, or it works from zero or null values.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.common.BeanMoreAttribute;
import com.zenrevo.ydcoo.common.LocationDistance;
import com.zenrevo.ydcoo.common.StringCheckCommon;

/**
 * 
 * ClassName: UserListInfo
 * */
public class UserListInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	private int Account_Id;
	private String NickName;
	private String Head;// 头像
	private String Email;// 邮箱
	private String MobilPhone;// 手机
	private int Gender;// 性别
	private int City;// 城市编码
	private String CityName;// 城市名称
	private String Area;// 区域

	private int CommonFriendSum;// 共同好友
	private int CommonGroupSum;// 共同讨论组

	private String distance;// 距离
	private double LastLogonLong;// 经度
	private double LastLogonLat;// 纬度

	public double getLastLogonLong() {
		return LastLogonLong;
	}

	public void setLastLogonLong(double lastLogonLong) {
		LastLogonLong = lastLogonLong;
	}

	public double getLastLogonLat() {
		return LastLogonLat;
	}

	public void setLastLogonLat(double lastLogonLat) {
		LastLogonLat = lastLogonLat;
	}

	/**
	 * Passes the stored value through checkString on every read, so the getter also works before
	 * setDistance has run.
	 */
	public String getDistance() {
		return StringCheckCommon.checkString(distance);
	}

	/**
	 * Uses LastLogonLat and LastLogonLong, so both must be set first; the Context is only passed
	 * on.
	 */
	public void setDistance(Context context) {
		this.distance = LocationDistance.getOtherDistance(context,
				LastLogonLat, LastLogonLong);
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
		NickName = StringCheckCommon.checkString(nickName);
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = StringCheckCommon.checkString(head);
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = StringCheckCommon.checkString(email);
	}

	public String getMobilPhone() {
		return MobilPhone;
	}

	public void setMobilPhone(String mobilPhone) {
		MobilPhone = StringCheckCommon.checkString(mobilPhone);
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public int getCity() {
		return City;
	}

	public void setCity(int city) {
		City = city;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = StringCheckCommon.checkString(cityName);
	}

	public int getFriendAuth() {
		return friendAuth;
	}

	public void setFriendAuth(int friendAuth) {
		this.friendAuth = friendAuth;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = StringCheckCommon.checkString(area);
	}

	public int getCommonFriendSum() {
		return CommonFriendSum;
	}

	public void setCommonFriendSum(int commonFriendSum) {
		CommonFriendSum = commonFriendSum;
	}

	public int getCommonGroupSum() {
		return CommonGroupSum;
	}

	public void setCommonGroupSum(int commonGroupSum) {
		CommonGroupSum = commonGroupSum;
	}

	/**
	 * Stays "男" until setGenderName runs, whatever Gender holds.
	 */
	private String genderName = "男";
	/**
	 * Stays empty until setFriendDesc combines CommonFriendSum and CommonGroupSum.
	 */
	private String friendDesc = "";

	public String getGenderName() {
		return genderName;
	}

	/**
	 * Call after setGender, or the name is derived from the default 0.
	 */
	public void setGenderName() {
		this.genderName = BeanMoreAttribute.getGenderName(Gender);
	}

	public String getFriendDesc() {
		return friendDesc;
	}

	/**
	 * Call after both common counts are set.
	 */
	public void setFriendDesc() {
		this.friendDesc = BeanMoreAttribute.getMyKnowDesc(CommonFriendSum,
				CommonGroupSum);
	}

	/**
	 * Declared last but read by the accessors above; in Java the place where a field is declared
	 * does not affect this.
	 */
	private int friendAuth;
}
