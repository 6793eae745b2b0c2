/*
 * Holds one contact with account, phone and friendship fields, plus an index letter derived from
 * the contact name. setContact stores the name and immediately recomputes letter. It does so
 * through CharacterParser.getSelling, lowercasing and CityUtils.getFirstLetter, so letter follows
 * Contact whenever the name is set through setContact.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.utils.CharacterParser;
import com.zenrevo.ydcoo.utils.CityUtils;

/**
 * 联系人类
 * 
 */
public class ContactInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Account_Id *ID NickName *姓名 Head *头像 DeviceNo *设备号
	 * MobilPhone *手机号 Contact *姓名 CrtAccountId *crtaccountid
	 * IsRemind : 0 *是否需要提醒
	 */

	private int Account_Id;
	private String NickName;
	private String Head;
	private String DeviceNo;
	private String MobilPhone;
	private String Contact;
	/**
	 * Never stored as given, because setLetter always derives it from its argument.
	 */
	private String letter;

	// 账号表中的状态
	private int StateFlag;
	private int IsFriend;
	private int crtAccountId;
	private int IsRemind;
	//是否为新的好友
	private int FriendAuth;
	
	public int getFriendAuth() {
		return FriendAuth;
	}

	public void setFriendAuth(int friendAuth) {
		FriendAuth = friendAuth;
	}

	public String getDeviceNo() {
		return DeviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		DeviceNo = deviceNo;
	}

	public String getLetter() {
		return letter;
	}

	/**
	 * The argument is treated as a name to convert, not as a ready letter, so passing an already
	 * derived letter converts it again. The lowercasing is applied to getSelling's result before
	 * the first letter is taken.
	 */
	public void setLetter(String letter) {
		this.letter = CityUtils.getFirstLetter(CharacterParser.getInstance().getSelling(letter)
				.toLowerCase());
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = head;
	}

	public int getCrtAccountId() {
		return crtAccountId;
	}

	public void setCrtAccountId(int crtAccountId) {
		this.crtAccountId = crtAccountId;
	}

	public String getContact() {
		return Contact;
	}

	/**
	 * Contact is assigned before the letter is derived, and the same string is passed on, so a
	 * null name reaches setLetter as well.
	 */
	public void setContact(String contact) {
		this.Contact = contact;
		setLetter(contact);
	}

	public String getMobilPhone() {
		return MobilPhone;
	}

	public void setMobilPhone(String mobilPhone) {
		MobilPhone = mobilPhone;
	}

	public int getIsRemind() {
		return IsRemind;
	}

	public void setIsRemind(int isRemind) {
		IsRemind = isRemind;
	}

	public int getIsFriend() {
		return IsFriend;
	}

	public void setIsFriend(int isFriend) {
		IsFriend = isFriend;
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

	public int getStateFlag() {
		return StateFlag;
	}

	public void setStateFlag(int stateFlag) {
		StateFlag = stateFlag;
	}

}
