/*
 * Holds one follower entry: the follower's account id, nickname, logo and the date of following
 * kept as a plain string. Each field has a direct getter and setter, and no values are derived.
 */
package com.zenrevo.ydcoo.bean;

public class FocusPersonInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;

	/**
	 * AccountId : 1 *关注人ID NickName *关注人姓名 AccountLogo : logo
	 * *关注人Logo FocusDate : 2015-03-03 *关注日期
	 */

	int AccountId;
	String NickName;
	String AccountLogo;
	String FocusDate;

	public int getAccountId() {
		return AccountId;
	}

	public void setAccountId(int accountId) {
		AccountId = accountId;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getAccountLogo() {
		return AccountLogo;
	}

	public void setAccountLogo(String accountLogo) {
		AccountLogo = accountLogo;
	}

	public String getFocusDate() {
		return FocusDate;
	}

	public void setFocusDate(String focusDate) {
		FocusDate = focusDate;
	}

}
