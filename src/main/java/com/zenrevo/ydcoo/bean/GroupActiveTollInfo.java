/*
 * Holds one payment or charge record for a group activity as plain fields with getters and
 * setters. setCost is the only setter that changes its input: it stores the amount as a
 * non-negative number, so a deduction sent as a negative value reads the same as a positive one.
 */
package com.zenrevo.ydcoo.bean;

public class GroupActiveTollInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;
	int Id = 0; // int 主键Id
	int AccountId = 0; // int 支付者编号
	/**
	 * NickName and Remark start as empty strings, but their setters store whatever is passed,
	 * including null.
	 */
	String NickName = ""; // String 支付者
	int Gender = 0; // int 用户性别
	int Cost = 0; // int 金额(扣款)
	String Remark = ""; // String 备注
	int IsPrestore = 0; // int 是否为预存活动费金额
	int ReplaceId = 0; // int 若为替他人交费，表示交费者编号，否则为0

	// StateFlag 用户退款金额
	int StateFlag = 0;
	// int 登录用户，是否为我交费,1 为我交费,0 不是我交费
	int isUser = 0;

	// 我交费的数量
	int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIsUser() {
		return isUser;
	}

	public void setIsUser(int isUser) {
		this.isUser = isUser;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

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

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public int getCost() {
		return Cost;
	}

	public void setCost(int cost) {

		// Example: -30 becomes 30, 0 stays 0 and 30 stays 30; Integer.MIN_VALUE stays negative
		// because its negation overflows int arithmetic.
		if (cost <= 0) {
			Cost = cost * (-1);
		} else {

			Cost = cost;
		}

	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getIsPrestore() {
		return IsPrestore;
	}

	public void setIsPrestore(int isPrestore) {
		IsPrestore = isPrestore;
	}

	public int getReplaceId() {
		return ReplaceId;
	}

	public void setReplaceId(int replaceId) {
		ReplaceId = replaceId;
	}

	public int getStateFlag() {
		return StateFlag;
	}

	public void setStateFlag(int StateFlag) {
		this.StateFlag = StateFlag;
	}

}
