/*
 * Records one support entry: the account id is stored as given, while the nickname and date are
 * both passed through StringCheckCommon.checkString before they are stored.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.StringCheckCommon;

/**
 * 
 * ClassName: SupportInfo
 * */
public class SupportInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	int SupportAccountId;
	String SupportDate;
	String SupportNickName;

	public int getSupportAccountId() {
		return SupportAccountId;
	}

	public void setSupportAccountId(int supportAccountId) {
		SupportAccountId = supportAccountId;
	}

	public String getSupportNickName() {
		return SupportNickName;
	}

	public void setSupportNickName(String supportNickName) {
		SupportNickName = StringCheckCommon.checkString(supportNickName);
	}

	public String getSupportDate() {
		return SupportDate;
	}

	public void setSupportDate(String supportDate) {
		SupportDate = StringCheckCommon.checkString(supportDate);
	}

}
