/*
 * Holds one signed-up member's id, nickname and head value, passing both strings through
 * StringCheckCommon.checkString when stored and when read.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.StringCheckCommon;

/**
 * 已报名会员信息类
 * 
 */
public class VenueSignMember extends YdCooBean {
	private static final long serialVersionUID = 1L;
	private int Account_Id;// 会员ID
	private String NickName;// 会员昵称
	private String Head;// 会员头像

	public int getAccount_Id() {
		return Account_Id;
	}

	public void setAccount_Id(int account_Id) {
		Account_Id = account_Id;
	}

	public String getNickName() {
		return StringCheckCommon.checkString(NickName);
	}

	/**
	 * Checked here and again in getNickName.
	 */
	public void setNickName(String nickName) {
		NickName = StringCheckCommon.checkString(nickName);
	}

	public String getHead() {
		return StringCheckCommon.checkString(Head);
	}

	public void setHead(String head) {
		Head = StringCheckCommon.checkString(head);
	}
}
