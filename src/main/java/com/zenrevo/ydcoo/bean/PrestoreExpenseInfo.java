/*
 * Carries one prestore-expense record for display: a name, an activity id and title, an amount, a
 * state flag, a remark and a show-name flag. The start date is stored as received, and
 * setStartDate derives two formatted copies from it. Until that setter has run,
 * getStartDateTimeStr and getStartDateTimeStr2 return null.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.DateCommon;

/**
 * 预存费用管理实体类
 */
public class PrestoreExpenseInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;
	/**
	 * 预存费用名字
	 */
	String CzNickName;
	/**
	 * 活动编号
	 */
	int ActiveId;
	/**
	 * 活动标题
	 */
	String ActiveTitle;
	/**
	 * 活动金额
	 */
	int Cost;
	/**
	 * 交易状态：1：提现；2：充值
	 */
	int StateFlag;
	/**
	 * 创建时间
	 */
	String StartDate;
	/**
	 * 开始时间字符串
	 */
	String StartDateTimeStr;
	/**
	 * 开始时间字符串
	 */
	String StartDateTimeStr2;
	/**
	 * 消息，流水号
	 */
	String Remark;
	/**
	 * 是否展示 是否显示活动名字 0：不显示；1：显示
	 */
	int isEnabled;

	public String getCzNickName() {
		return CzNickName;
	}

	public void setCzNickName(String czNickName) {
		CzNickName = czNickName;
	}

	public int getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(int isEnabled) {
		this.isEnabled = isEnabled;
	}

	public int getStateFlag() {
		return StateFlag;
	}

	public void setStateFlag(int stateFlag) {
		StateFlag = stateFlag;
	}

	public int getActiveId() {
		return ActiveId;
	}

	public void setActiveId(int activeId) {
		ActiveId = activeId;
	}

	public String getActiveTitle() {
		return ActiveTitle;
	}

	public void setActiveTitle(String activeTitle) {
		ActiveTitle = activeTitle;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getStartDate() {
		return StartDate;
	}

	/**
	 * This is the only place the two formatted fields change, since they have no setters. Each
	 * call overwrites both from the same raw value, using the two DateCommon formats 7 and 8.
	 */
	public void setStartDate(String startDate) {
		StartDate = startDate;
		StartDateTimeStr = DateCommon.jsonDate2DateString7(startDate);
		StartDateTimeStr2 = DateCommon.jsonDate2DateString8(startDate);
	}

	public int getCost() {
		return Cost;
	}

	public void setCost(int cost) {
		Cost = cost;
	}

	public String getStartDateTimeStr() {
		return StartDateTimeStr;
	}

	public String getStartDateTimeStr2() {
		return StartDateTimeStr2;
	}
}
