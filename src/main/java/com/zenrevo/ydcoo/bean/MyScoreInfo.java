/*
 * Holds one daily points record for a member: a login flag, counts for created activities,
 * successful invites and shares, the accumulated points and a state flag. setRecordDate stores the
 * raw date and also derives RecordDateTime from it through DateCommon.jsonDate2DateStringNew.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.DateCommon;

/**
 * 我的积分实体类
 */
public class MyScoreInfo extends YdCooBean {


	private static final long serialVersionUID = 1L;
	
	int Account_Id;		//会员编号
	int ActivePubTimes;	//创建活动天数
    int Id;
    int InviteTimes;	//邀请会员成功天数
    int IsLogin;		//是否登录,是为1,否为0
    String RecordDate;	//记录日期
    /**
     * Only ever the converted form of RecordDate; null until setRecordDate or setRecordDateTime is
     * called.
     */
    String RecordDateTime;   
    int ScoreSum;	//累计积分
    int ShareTimes;	//分享转发积分
    
    public String getRecordDateTime() {
		return RecordDateTime;
	}
	public void setRecordDateTime(String recordDateTime) {
		// Stores the converted value, not the argument, so it expects the raw form that RecordDate
		// holds.
		RecordDateTime = DateCommon.jsonDate2DateStringNew(recordDateTime);
	}
    /**
     * Declared after the date accessors but serialized with the other instance fields.
     */
    int StateFlag;	//状态标记
    
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getAccount_Id() {
		return Account_Id;
	}
	public void setAccount_Id(int account_Id) {
		Account_Id = account_Id;
	}
	public int getShareTimes() {
		return ShareTimes;
	}
	public void setShareTimes(int shareTimes) {
		ShareTimes = shareTimes;
	}
	public int getInviteTimes() {
		return InviteTimes;
	}
	public void setInviteTimes(int inviteTimes) {
		InviteTimes = inviteTimes;
	}
	public String getRecordDate() {
		return RecordDate;
	}
	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
		// Refreshes the display date on every change so the raw and converted values never drift
		// apart.
		setRecordDateTime(recordDate);
	}
	public int getIsLogin() {
		return IsLogin;
	}
	public void setIsLogin(int isLogin) {
		IsLogin = isLogin;
	}
	public int getActivePubTimes() {
		return ActivePubTimes;
	}
	public void setActivePubTimes(int activePubTimes) {
		ActivePubTimes = activePubTimes;
	}
	public int getScoreSum() {
		return ScoreSum;
	}
	public void setScoreSum(int scoreSum) {
		ScoreSum = scoreSum;
	}
	public int getStateFlag() {
		return StateFlag;
	}
	public void setStateFlag(int stateFlag) {
		StateFlag = stateFlag;
	}
  
    

}
