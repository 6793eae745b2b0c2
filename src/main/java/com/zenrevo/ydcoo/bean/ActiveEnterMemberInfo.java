/*
 * Holds one member in an activity's sign-up list: account, profile, contact details, win and loss
 * counts, and sign-up status. Two values are derived as side effects of setters. setNickName
 * recomputes the index letter from the normalized nickname, and setEnterDate recomputes the
 * formatted enter date. Those derived values therefore follow the raw fields without separate
 * calls.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.utils.CharacterParser;
import com.zenrevo.ydcoo.utils.CityUtils;

import java.io.Serializable;

/**
 * 报名列表成员
 */
public class ActiveEnterMemberInfo extends YdCooBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int Account_Id;
	private String NickName;// 昵称
	private String Head;// 头像
	private int Gender;// 性别
	/**
	 * Stored separately from Gender; neither setter touches the other.
	 */
	int initGender;// 性别
	private String EnterDate;// 报名时间
	private int Status;// 状态
	/**
	 * Local selection flag with no link to any other field; it is not derived from Status or
	 * IsEnter.
	 */
	private boolean isChoose;
	private String Contacts;// 联系人
	String NoId;// 球号
	private String MobilPhone;// 手机号
	private String enterDateStr;
	private int Signin;// 是否签到
	private int IsFriend;// 是否好友
	private int IsEnter;// 是否报名
	int WinTimes;// 胜利场次
	int LoseTimes;// 失败场次
	int WinStreak;// 连胜场次
	String QQ;// QQ号
	String Other;
	String UserName;// 会员名

	public int getInitGender() {
		return initGender;
	}

	public void setInitGender(int initGender) {
		this.initGender = initGender;
	}

	public String getOther() {
		return Other;
	}

	public void setOther(String other) {
		Other = other;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getNoId() {
		return NoId;
	}

	public void setNoId(String noId) {
		NoId = noId;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public int getWinTimes() {
		return WinTimes;
	}

	public void setWinTimes(int winTimes) {
		WinTimes = winTimes;
	}

	public int getLoseTimes() {
		return LoseTimes;
	}

	public void setLoseTimes(int loseTimes) {
		LoseTimes = loseTimes;
	}

	public int getWinStreak() {
		return WinStreak;
	}

	public void setWinStreak(int winStreak) {
		WinStreak = winStreak;
	}

	public int getIsEnter() {
		return IsEnter;
	}

	public void setIsEnter(int isIsEnter) {
		this.IsEnter = isIsEnter;
	}

	public String getContacts() {
		return Contacts;
	}

	public void setContacts(String contacts) {
		Contacts = contacts;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public int getIsFriend() {
		return IsFriend;
	}

	public void setIsFriend(int isFriend) {
		IsFriend = isFriend;
	}

	/**
	 * Public, so it can also be assigned directly, bypassing setLetter.
	 */
	public String letter;

	public String getLetter() {
		return this.letter;
	}

	/**
	 * Derives the letter from the given name without storing the name: the name is converted with
	 * CharacterParser.getSelling, lowercased, and reduced by CityUtils.getFirstLetter. A null or
	 * empty name leaves the previous letter in place, so an emptied nickname keeps its old letter.
	 */
	public void setLetter(String name) {
		if (name != null && name.length() > 0) {
			String letters = CharacterParser.getInstance().getSelling(name)
					.toLowerCase();
			letter = CityUtils.getFirstLetter(letters);
		}
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getMobilPhone() {
		return MobilPhone;
	}

	public void setMobilPhone(String mobilPhone) {
		MobilPhone = mobilPhone;
	}

	public int getAccount_Id() {
		return Account_Id;
	}

	public void setAccount_Id(int account_Id) {
		Account_Id = account_Id;
	}

	public String getNickName() {
		return StringCheckCommon.checkString(NickName);
	}

	public void setNickName(String nickName) {
		NickName = StringCheckCommon.checkString(nickName);
		// Passes the normalized value, so the letter is computed from the nickname as stored.
		setLetter(NickName);
	}

	public String getHead() {
		return StringCheckCommon.checkString(Head);
	}

	public void setHead(String head) {
		Head = StringCheckCommon.checkString(head);
	}

	public String getEnterDate() {
		return StringCheckCommon.checkString(EnterDate);
	}

	public void setEnterDate(String enterDate) {
		EnterDate = StringCheckCommon.checkString(enterDate);
		// Keeps enterDateStr in step with the raw date; setEnterDateStr reads the field just
		// assigned, so this call must come after the assignment.
		setEnterDateStr();
	}

	public int getSignin() {
		return Signin;
	}

	public void setSignin(int signin) {
		Signin = signin;
	}

	public String getEnterDateStr() {
		return StringCheckCommon.checkString(enterDateStr);
	}

	/**
	 * Public and argument-free, so it can be re-run at any time; it formats whatever EnterDate
	 * currently holds, using the jsonDate2DateString0 form.
	 */
	public void setEnterDateStr() {
		this.enterDateStr = DateCommon.jsonDate2DateString0(EnterDate);
	}
}
