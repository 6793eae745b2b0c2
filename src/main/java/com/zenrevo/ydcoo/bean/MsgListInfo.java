/*
 * Holds one entry of the latest-message list. It pairs raw fields from the source with display
 * fields derived from them. msgDateStr is filled by one of three setMsgDateStr overloads.
 * genderName comes from Gender through setGenderName. MsgInfo is URL-decoded when set. The
 * no-argument setMsgDateStr and setGenderName read MsgDate and Gender, so those must be set first.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.BeanMoreAttribute;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MsgListInfo extends YdCooBean {

	/**
	 * 最新消息列表
	 */
	private static final long serialVersionUID = 1L;
	private int msgId;
	private int Account_Id;
	private String NickName;
	private String RemarkName;// 备注的名称
	private String GroupName;
	private int GroupId;
	private int Gender;
	private String Head;
	private String MsgInfo;
	private String MsgDate;
	private int MsgStatus;
	private int MsgType;
	private int NewMsgSum;
	private int isSending;// 标识群聊发送信息的情况

	/**
	 * Shows "男" until setGenderName is called, even if Gender says otherwise.
	 */
	private String genderName = "男";
	/**
	 * Never set from MsgDate automatically. One of the setMsgDateStr overloads must be called.
	 */
	private String msgDateStr;// 用来显示的时间

	private int chactLogId;

	private String msgFrom;// 消息来源

	private String msgAction;// 消息动作

	private int msgHtmlId;// 消息具体信息显示layout界面的选择标示
	private String msgFirst;// 显示模块一消息
	private String msgSecond;// 显示模块二消息
	private String msgThird;// 显示模块三消息

	public String getMsgFirst() {
		return msgFirst;
	}

	public void setMsgFirst(String msgFirst) {
		this.msgFirst = msgFirst;
	}

	public String getMsgSecond() {
		return msgSecond;
	}

	public void setMsgSecond(String msgSecond) {
		this.msgSecond = msgSecond;
	}

	public String getMsgThird() {
		return msgThird;
	}

	public void setMsgThird(String msgThird) {
		this.msgThird = msgThird;
	}

	public int getMsgHtmlId() {
		return msgHtmlId;
	}

	public void setMsgHtmlId(int msgHtmlId) {
		this.msgHtmlId = msgHtmlId;
	}

	public String getMsgFrom() {
		return msgFrom;
	}

	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public String getMsgAction() {
		return msgAction;
	}

	public void setMsgAction(String msgAction) {
		this.msgAction = msgAction;
	}

	public int getChactLogId() {
		return chactLogId;
	}

	public void setChactLogId(int chactLogId) {
		this.chactLogId = chactLogId;
	}

	public String getMsgDateStr() {
		return msgDateStr;
	}

	/**
	 * Formats the MsgDate field already held, so it must come after setMsgDate. A later setMsgDate
	 * does not refresh this value.
	 */
	public void setMsgDateStr() {
		msgDateStr = DateCommon.jsonDate2DateString3(MsgDate);
	}

	/**
	 * Formats the given string with a different DateCommon method from the no-argument overload,
	 * and ignores MsgDate.
	 */
	public void setMsgDateStr(String str) {
		msgDateStr = DateCommon.jsonDate2DateString4(str);
	}

	// 把日期直接当成一个字符串存储
	public void setMsgDateStr(String str, int id) {
		msgDateStr = StringCheckCommon.checkString(str);
	}

	public String getGenderName() {
		return genderName;
	}

	/**
	 * Maps the current Gender through BeanMoreAttribute, so call it after setGender.
	 */
	public void setGenderName() {
		genderName = BeanMoreAttribute.getGenderName(Gender);
	}

	public String getRemarkName() {
		return RemarkName;
	}

	public void setRemarkName(String remarkName) {
		RemarkName = remarkName;
	}

	public int getIsSending() {
		return isSending;
	}

	public void setIsSending(int isSending) {
		this.isSending = isSending;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getGroupId() {
		return GroupId;
	}

	public void setGroupId(int groupId) {
		this.GroupId = groupId;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		this.GroupName = StringCheckCommon.checkString(groupName);
	}

	public int getAccount_Id() {
		return Account_Id;
	}

	public void setAccount_Id(int account_Id) {
		this.Account_Id = account_Id;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		this.NickName = nickName;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		this.Gender = gender;
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		this.Head = head;
	}

	public String getMsgInfo() {
		return MsgInfo;
	}

	/**
	 * A null argument throws NullPointerException at replaceAll, which the catch does not handle.
	 * Example: "50%+off" becomes "50%25%2boff" and decodes back to "50%+off". If the charset
	 * lookup fails, MsgInfo is set to "".
	 */
	public void setMsgInfo(String msgInfo) {
		String temp = "";
		try {
			// 先转义%和+，解码后保持原样
			msgInfo = msgInfo.replaceAll("%", "%25");
			msgInfo = msgInfo.replaceAll("\\+", "%2b");
			temp = URLDecoder.decode(msgInfo, "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.MsgInfo = temp;
	}

	public String getMsgDate() {
		return MsgDate;
	}

	public void setMsgDate(String msgDate) {
		this.MsgDate = msgDate;
	}

	public int getMsgStatus() {
		return MsgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.MsgStatus = msgStatus;
	}

	public int getMsgType() {
		return MsgType;
	}

	public void setMsgType(int msgType) {
		this.MsgType = msgType;
	}

	public int getNewMsgSum() {
		return NewMsgSum;
	}

	public void setNewMsgSum(int newMsgSum) {
		this.NewMsgSum = newMsgSum;
	}

}
