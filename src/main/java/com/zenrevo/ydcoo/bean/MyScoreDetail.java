/*
 * Holds one sports-points detail entry: the member, the points source code and description, the
 * points amount, the share source and a state flag. Setting GetScoreDate also fills
 * GetScoreDateTime by passing the same raw string through DateCommon.jsonDate2DateStringNew, so
 * the entry carries both the server value and a converted display string.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.DateCommon;

/**
 * 运动积分明细实体类
 */
public class MyScoreDetail extends YdCooBean {


	private static final long serialVersionUID = 1L;
	
	int Account_Id;     //会员编号
    int From_Id;	//积分来源代码记录
    String GetScoreDate;	//计算日期
    /**
     * Always the converted form of its input, never a raw copy, and null until setGetScoreDate or
     * setGetScoreDateTime runs.
     */
    String GetScoreDateTime;   
    int Id;		//编号
    int ScoreFrom;	//积分来源代码
    String ScoreFromDesc;  	//积分来源说明(活动名称/来源)
    int ScoreSum;		//积分
    int ShareReplyFrom;		//转发或分享来源
    int StateFlag;		//状态标记
    
    public String getGetScoreDateTime() {
		return GetScoreDateTime;
	}
	/**
	 * Converts its argument rather than storing it, so it expects the same raw form that
	 * GetScoreDate holds.
	 */
	public void setGetScoreDateTime(String recordDateTime) {
		GetScoreDateTime = DateCommon.jsonDate2DateStringNew(recordDateTime);
	}
    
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
	public int getScoreFrom() {
		return ScoreFrom;
	}
	public void setScoreFrom(int scoreFrom) {
		ScoreFrom = scoreFrom;
	}
	public int getShareReplyFrom() {
		return ShareReplyFrom;
	}
	public void setShareReplyFrom(int shareReplyFrom) {
		ShareReplyFrom = shareReplyFrom;
	}
	public int getFrom_Id() {
		return From_Id;
	}
	public void setFrom_Id(int from_Id) {
		From_Id = from_Id;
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
	public String getScoreFromDesc() {
		return ScoreFromDesc;
	}
	public void setScoreFromDesc(String scoreFromDesc) {
		ScoreFromDesc = scoreFromDesc;
	}
	public String getGetScoreDate() {
		return GetScoreDate;
	}
	public void setGetScoreDate(String getScoreDate) {
		GetScoreDate = getScoreDate;
		// Recomputes the display date from the raw one each time the raw date is replaced, so the
		// two fields stay in step.
		setGetScoreDateTime(getScoreDate);
	}

}
