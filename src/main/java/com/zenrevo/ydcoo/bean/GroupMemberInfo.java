/*
 * Holds one member of a group member list, plus a sort letter and a selection flag for display.
 * setNickName stores the nickname and then derives the letter from the best available name:
 * RemarkName first, then GroupRemarkName, then the nickname. RemarkName and GroupRemarkName are
 * read at that moment, so they must be set before setNickName, or the letter comes from the
 * nickname.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.utils.CharacterParser;
import com.zenrevo.ydcoo.utils.CityUtils;

import java.io.Serializable;

import org.apache.http.util.TextUtils;

/*
 * 群成员列表的model
 */
public class GroupMemberInfo extends YdCooBean implements Serializable{

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = 1L;

	private int Account_Id;// 账号
	private String NickName;// 昵称
	private String Head;// 头像
	private int Gender;// 性别
	private int Position;// 位置
	private int Signature;
	private int Signin;// 签到次数
	private int FriendAuth;
	private int StateFlag;// 状态标识
	private int WinTimes;// 胜场
	private int LoseTimes;// 负场
	private int WinStreak;// 连赢数
	private String RemarkName;// 备注姓名
	private String GroupRemarkName;
	private String MobilPhone;// 手机号码
	private int IsManager;// 是否是管理员

	public String getRemarkName() {
		return RemarkName;
	}
	public void setRemarkName(String remarkName) {
		this.RemarkName = remarkName;
	}
	public String getGroupRemarkName() {
		return GroupRemarkName;
	}
	public void setGroupRemarkName(String groupRemarkName) {
		this.GroupRemarkName = groupRemarkName;
	}
	public String getMobilPhone() {
		return MobilPhone;
	}
	public void setMobilPhone(String mobilPhone) {
		this.MobilPhone = mobilPhone;
	}
	public int getIsManager() {
		return IsManager;
	}
	public void setIsManager(int isManager) {
		this.IsManager = isManager;
	}
	public int getWinTimes() {
		return WinTimes;
	}
	public void setWinTimes(int winTimes) {
		this.WinTimes = winTimes;
	}
	public int getLoseTimes() {
		return LoseTimes;
	}
	public void setLoseTimes(int loseTimes) {
		this.LoseTimes = loseTimes;
	}
	public int getWinStreak() {
		return WinStreak;
	}
	public void setWinStreak(int winStreak) {
		this.WinStreak = winStreak;
	}
	/** 用于显示成员全选状态 **/
	private boolean isChoose;
	public boolean isChoose() {
		return isChoose;
	}
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	/**
	 * Public as well as settable, so code may assign it directly and bypass the pinyin conversion
	 * in setLetter.
	 */
	public String letter;
	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		// A null or empty name gets the "#" bucket. Any other name is converted to pinyin,
		// lowercased, and reduced to a first letter by CityUtils.getFirstLetter.
		if (TextUtils.isEmpty(letter)) {
				this.letter = "#";
		} else {
			String firstName = CharacterParser.getInstance().getSelling(letter);// 获取群成员的姓名的汉语拼音
			String pingyin = firstName.toLowerCase();// 将拼音全部变成小写字母
			String firstword = CityUtils.getFirstLetter(pingyin);
			this.letter = firstword;
		}
	}

	public int getAccount_Id() {
		return Account_Id;
	}
	public void setAccount_Id(int accountId) {
		this.Account_Id = accountId;
	}
	public String getNickName() {
		// Normalises on read as well as on write, so a value placed in NickName by other means
		// still passes through checkString.
		return StringCheckCommon.checkString(NickName);
	}
	public void setNickName(String nickName) {
		this.NickName = StringCheckCommon.checkString(nickName);
		// Apache's TextUtils.isEmpty treats both null and "" as empty, so a blank remark name
		// falls through to the next choice.
		if (TextUtils.isEmpty(RemarkName)) {
			if (TextUtils.isEmpty(GroupRemarkName)) {
				setLetter(NickName);
			} else {
				setLetter(GroupRemarkName);
			}
		} else {
			setLetter(RemarkName);
		}
	}
	public String getHead() {
		return StringCheckCommon.checkString(Head);
	}
	public void setHead(String head) {
		this.Head = StringCheckCommon.checkString(head);
	}
	public int getGender() {
		return Gender;
	}
	public void setGender(int gender) {
		this.Gender = gender;
	}
	public int getPosition() {
		return Position;
	}
	public void setPosition(int position) {
		this.Position = position;
	}
	public int getSignature() {
		return Signature;
	}
	public void setSignature(int signature) {
		this.Signature = signature;
	}
	public int getSignin() {
		return Signin;
	}
	public void setSignin(int signin) {
		this.Signin = signin;
	}
	public int getFriendAuth() {
		return FriendAuth;
	}
	public void setFriendAuth(int friendAuth) {
		this.FriendAuth = friendAuth;
	}
	public int getStateFlag() {
		return StateFlag;
	}
	public void setStateFlag(int stateFlag) {
		this.StateFlag = stateFlag;
	}

}
