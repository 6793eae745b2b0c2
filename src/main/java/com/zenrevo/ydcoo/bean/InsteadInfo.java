/*
 * Holds one sign-up made on someone else's behalf: entry id, contact fields, identity fields,
 * gender, date and other notes. Setters store raw values. All String getters except getPhone pass
 * the value through StringCheckCommon.checkString on read, so the stored field and the returned
 * value can differ.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.StringCheckCommon;

public class InsteadInfo extends YdCooBean {

	/**
	 * 代报名
	 */
	private static final long serialVersionUID = 1L;
	
	int EnterId;
	String Phone;//手机
	String NickName;
	String UserName;
	String NoId;
	int Gender;
	String QQ;
	/**
	 * Kept as a string. No date parsing happens in this class.
	 */
	String EnterDate;
	String Others;

	public int getEnterId() {
		return EnterId;
	}
	public void setEnterId(int enterId) {
		EnterId = enterId;
	}
	/**
	 * Unlike the other String getters, this returns Phone without checkString.
	 */
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	/**
	 * Normalisation happens here on read, not in setUserName.
	 */
	public String getUserName() {
		return StringCheckCommon.checkString(UserName);
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getNoId() {
		return StringCheckCommon.checkString(NoId);
	}
	public void setNoId(String noId) {
		NoId = noId;
	}
	public String getEnterDate() {
		return StringCheckCommon.checkString(EnterDate);
	}
	public void setEnterDate(String enterDate) {
		EnterDate = enterDate;
	}
	public int getGender() {
		return Gender;
	}
	public void setGender(int gender) {
		Gender = gender;
	}
	public String getQQ() {
		return StringCheckCommon.checkString(QQ);
	}
	public void setQQ(String qQ) {
		QQ = qQ;
	}
	public String getOthers() {
		return StringCheckCommon.checkString(Others);
	}
	public void setOthers(String others) {
		Others = others;
	}
	
	public String getNickName() {
		return StringCheckCommon.checkString(NickName);
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}

}
