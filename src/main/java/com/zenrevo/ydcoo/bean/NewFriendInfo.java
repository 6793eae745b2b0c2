/*
 * Holds one new-friend request message: the applicant's account, nickname, gender and avatar, the
 * request note, date and status, and the message id. Two display fields are filled by setters that
 * take no argument: setMsgDateStr reads ApplyDate through DateCommon.jsonDate2DateString3, and
 * setGenderName reads Gender. Each must therefore run after the field it reads has been set.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.BeanMoreAttribute;
import com.zenrevo.ydcoo.common.DateCommon;

/**
 * 我的消息---新朋友实体类
 */
public class NewFriendInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;

	private int Account_Id; //会员编号
    private String NickName;//会员昵称
    private int Gender;		//性别
    /**
     * Stays "男" until setGenderName() runs, whatever Gender holds.
     */
    private String genderName="男";
    private String Head;   	//头像
    private String MsgInfo;	//申请说明
    private String msgDateStr;
    
    public String getMsgDateStr() {
		return msgDateStr;
	}
	public void setMsgDateStr() {
		// If ApplyDate has not been set yet, this passes null to the converter.
		this.msgDateStr = DateCommon.jsonDate2DateString3(ApplyDate);
	}

	public String getGenderName() {
		return genderName;
	}
	public void setGenderName() {
		this.genderName = BeanMoreAttribute.getGenderName(Gender);
	}
	/**
	 * Raw request date; setApplyDate does not refresh msgDateStr, so call setMsgDateStr again
	 * after changing it.
	 */
	private String ApplyDate;  	//申请日期
    private int MsgStatus;		//消息状态
    private int Msg_Id;			//消息编号
	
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
	public int getGender() {
		return Gender;
	}
	public void setGender(int gender) {
		Gender = gender;
	}
	public String getHead() {
		return Head;
	}
	public void setHead(String head) {
		Head = head;
	}
	public String getMsgInfo() {
		return MsgInfo;
	}
	public void setMsgInfo(String msgInfo) {
		MsgInfo = msgInfo;
	}
	public String getApplyDate() {
		return ApplyDate;
	}
	public void setApplyDate(String applyDate) {
		ApplyDate = applyDate;
	}
	public int getMsgStatus() {
		return MsgStatus;
	}
	public void setMsgStatus(int msgStatus) {
		MsgStatus = msgStatus;
	}
	public int getMsg_Id() {
		return Msg_Id;
	}
	public void setMsg_Id(int msg_Id) {
		Msg_Id = msg_Id;
	}
	
	
}
