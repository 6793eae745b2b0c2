/*
 * Holds a full account record: login and third-party ids, contact data, region codes, privacy and
 * verification flags, counts, login history with coordinates, profile text, gender, birthday, auth
 * code and friend state. Most string setters turn null, the literal text "null" or an empty string
 * into "", so JSON nulls become blank text. Their getters return the field as stored, so a field
 * that was never set stays null. The password, user name, User_Id and background image name are
 * stored unchanged, and a few date, IP and code fields go through StringCheckCommon.checkString
 * instead.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.utils.Utils;

public class AccountMsgInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;

	private int Account_Id;// 用户ID

	/**
	 * Stored as given, with no blank or "null" check.
	 */
	private String LogonPwd;// 登录密码

	private String NickName;// 昵称

	private String QQ;// QQ号码

	private String Email;// 邮箱

	private String MobilPhone;// 手机号

	private String OpenId;// 第三方平台登录ID

	private String SportItem;// 从事运动

	private int Province;// 地区

	private int City;

	private int Area;

	private int PhoneAuth;// 手机认证

	private int PhoneOpenStatus;

	private int EmailAuth;// 邮箱认证

	private int EmailOpenStatus;

	private String Spaceback;// 背景图片

	/**
	 * Kept beside Spaceback, but set only through its own setter with no normalization.
	 */
	private String spackBackImageName;// 背景图片名称

	private int FriendAuth;

	private String Head;// 头像

	private int GroupSum;// 好友圈数

	private int FriendSum;// 好友数

	private int MessageSum;// 消息数

	private int ShareTimes;

	private int JoinTimes;

	private int LogonTimes;

	private int ScoreSum;// 积分

	private String RegDate;// 注册时间

	private String LastLogonDate;// 上次登陆时间

	private String LastLogonIp;// 上次登陆IP

	private String LastLogonCoord;// 上次登陆位置

	private double LastLogonLong;// 上次位置坐标经度

	private double LastLogonLat;// 上次位置坐标纬度

	private int ShutDown;// 是否锁定

	private int InfoComplete;// 个人信息完整度

	/**
	 * Derived from Gender by setGender rather than set directly.
	 */
	private String GenderName;

	private int Gender;

	private String Univerty;// 所在大学

	private String WorkUnit;// 所在工作单位

	private String Signature;// 个性签名

	private String Position;// 所在职位

	private String Birthday;// 生日

	private String AuthCode;

	private String AuthCodeTime;

	private String User_Id;

	private String SinaId;
	
	/**
	 * Friend state is stored as an integer code, with no check on its range.
	 */
	private int StateFlag;//好友状态

	public String getSpackBackImageName() {
		return spackBackImageName;
	}

	public void setSpackBackImageName(String spackBackImageName) {
		this.spackBackImageName = spackBackImageName;
	}

	private String UserName;// 用户名

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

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
		// The "null" text check covers JSON nulls that arrive as strings, e.g. setNickName("null")
		// stores "".
		if (nickName != null && !nickName.equals("null") && !nickName.equals("")) {
			NickName = nickName;
		} else {
			NickName = "";
		}
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		if (qQ != null && !qQ.equals("null") && !qQ.equals("")) {
			QQ = qQ;
		} else {
			QQ = "";
		}
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		if (email != null && !email.equals("null") && !email.equals("")) {
			Email = email;
		} else {
			Email = "";
		}
	}

	public String getMobilPhone() {
		return MobilPhone;
	}

	public void setMobilPhone(String mobilPhone) {
		if (mobilPhone != null && !mobilPhone.equals("null") && !mobilPhone.equals("")) {
			MobilPhone = mobilPhone;
		} else {
			MobilPhone = "";
		}
	}

	public String getLogonPwd() {
		return LogonPwd;
	}

	public void setLogonPwd(String logonPwd) {
		LogonPwd = logonPwd;
	}

	public String getOpenId() {
		return OpenId;
	}

	public void setOpenId(String openId) {
		if (openId != null && !openId.equals("null") && !openId.equals("")) {
			OpenId = openId;
		} else {
			OpenId = "";
		}
	}

	public String getSinaId() {
		return SinaId;
	}

	public void setSinaId(String sinaId) {
		if (sinaId != null && !sinaId.equals("null") && !sinaId.equals("")) {
			SinaId = sinaId;
		} else {
			SinaId = "";
		}
	}

	public String getSportItem() {
		return SportItem;
	}

	public void setSportItem(String sportItem) {
		SportItem = StringCheckCommon.checkString(sportItem);
	}

	public int getProvince() {
		return Province;
	}

	public void setProvince(int province) {
		Province = province;
	}

	public int getCity() {
		return City;
	}

	public void setCity(int city) {
		City = city;
	}

	public int getArea() {
		return Area;
	}

	public void setArea(int area) {
		Area = area;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
		// Only 0 maps to "男"; any other value, such as 1 or -1, maps to "女".
		GenderName = gender == 0 ? "男" : "女";
	}

	public String getGenderName() {
		// Falls back to "男" when setGender has never been called, matching what setGender stores
		// for 0.
		if (GenderName == null) {
			GenderName = "男";
		}
		return GenderName;
	}

	public String getBirthday() {
		return Birthday;
	}

	/**
	 * With flag 1 a non-blank value is converted by Utils.jsonDate2DateString; any other flag
	 * stores it unchanged. Both paths store "" for null, "null" or "".
	 */
	public void setBirthday(String birthday, int flag) {
		if (flag == 1) {
			if (birthday != null && !birthday.equals("null") && !birthday.equals("")) {
				Birthday = Utils.jsonDate2DateString(birthday);
			} else {
				Birthday = "";
			}
		} else {
			if (birthday != null && !birthday.equals("null") && !birthday.equals("")) {
				Birthday = birthday;
			} else {
				Birthday = "";
			}
		}

	}

	public String getWorkUnit() {
		return WorkUnit;
	}

	public void setWorkUnit(String workUnit) {
		if (workUnit != null && !workUnit.equals("null") && !workUnit.equals("")) {
			WorkUnit = workUnit;
		} else {
			WorkUnit = "";
		}

	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		if (position != null && !position.equals("null") && !position.equals("")) {
			Position = position;
		} else {
			Position = "";
		}
	}

	public String getUniverty() {
		return Univerty;
	}

	public void setUniverty(String univerty) {
		if (univerty != null && !univerty.equals("null") && !univerty.equals("")) {
			Univerty = univerty;
		} else {
			Univerty = "";
		}
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		if (signature != null && !signature.equals("null") && !signature.equals("")) {
			Signature = signature;
		} else {
			Signature = "";
		}
	}

	public int getPhoneAuth() {
		return PhoneAuth;
	}

	public void setPhoneAuth(int phoneAuth) {
		PhoneAuth = phoneAuth;
	}

	public int getPhoneOpenStatus() {
		return PhoneOpenStatus;
	}

	public void setPhoneOpenStatus(int phoneOpenStatus) {
		PhoneOpenStatus = phoneOpenStatus;
	}

	public int getEmailAuth() {
		return EmailAuth;
	}

	public void setEmailAuth(int emailAuth) {
		EmailAuth = emailAuth;
	}

	public int getEmailOpenStatus() {
		return EmailOpenStatus;
	}

	public void setEmailOpenStatus(int emailOpenStatus) {
		EmailOpenStatus = emailOpenStatus;
	}

	public String getSpaceback() {
		return Spaceback;
	}

	/**
	 * Same blank and "null" handling as the other profile strings, so Spaceback is "" rather than
	 * null once set.
	 */
	public void setSpaceback(String spaceback) {
		if (spaceback != null && !spaceback.equals("null") && !spaceback.equals("")) {
			Spaceback = spaceback;
		} else {
			Spaceback = "";
		}
	}

	public int getFriendAuth() {
		return FriendAuth;
	}

	public void setFriendAuth(int friendAuth) {
		FriendAuth = friendAuth;
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		if (head != null && !head.equals("null") && !head.equals("")) {
			Head = head;
		} else {
			Head = "";
		}
	}

	public int getGroupSum() {
		return GroupSum;
	}

	public void setGroupSum(int groupSum) {
		GroupSum = groupSum;
	}

	public int getFriendSum() {
		return FriendSum;
	}

	public void setFriendSum(int friendSum) {
		FriendSum = friendSum;
	}

	public int getMessageSum() {
		return MessageSum;
	}

	public void setMessageSum(int messageSum) {
		MessageSum = messageSum;
	}

	public int getShareTimes() {
		return ShareTimes;
	}

	public void setShareTimes(int shareTimes) {
		ShareTimes = shareTimes;
	}

	public int getJoinTimes() {
		return JoinTimes;
	}

	public void setJoinTimes(int joinTimes) {
		JoinTimes = joinTimes;
	}

	public int getLogonTimes() {
		return LogonTimes;
	}

	public void setLogonTimes(int logonTimes) {
		LogonTimes = logonTimes;
	}

	public int getScoreSum() {
		return ScoreSum;
	}

	public void setScoreSum(int scoreSum) {
		ScoreSum = scoreSum;
	}

	public String getRegDate() {
		return RegDate;
	}

	public void setRegDate(String regDate) {
		// Date and login fields use StringCheckCommon.checkString instead of the inline null and
		// "null" test used by the profile setters.
		RegDate = StringCheckCommon.checkString(regDate);
	}

	public String getLastLogonDate() {
		return LastLogonDate;
	}

	public void setLastLogonDate(String lastLogonDate) {
		LastLogonDate = StringCheckCommon.checkString(lastLogonDate);
	}

	public String getLastLogonIp() {
		return LastLogonIp;
	}

	public void setLastLogonIp(String lastLogonIp) {
		LastLogonIp = StringCheckCommon.checkString(lastLogonIp);
	}

	public String getLastLogonCoord() {
		return LastLogonCoord;
	}

	public void setLastLogonCoord(String lastLogonCoord) {
		LastLogonCoord = StringCheckCommon.checkString(lastLogonCoord);
	}

	public double getLastLogonLong() {
		return LastLogonLong;
	}

	/**
	 * Coordinates are stored as plain doubles with no range check.
	 */
	public void setLastLogonLong(double lastLogonLong) {
		LastLogonLong = lastLogonLong;
	}

	public double getLastLogonLat() {
		return LastLogonLat;
	}

	public void setLastLogonLat(double lastLogonLat) {
		LastLogonLat = lastLogonLat;
	}

	public int getShutDown() {
		return ShutDown;
	}

	public void setShutDown(int shutDown) {
		ShutDown = shutDown;
	}

	public int getInfoComplete() {
		return InfoComplete;
	}

	public void setInfoComplete(int infoComplete) {
		InfoComplete = infoComplete;
	}

	public String getAuthCode() {
		return AuthCode;
	}

	public void setAuthCode(String authCode) {
		AuthCode = StringCheckCommon.checkString(authCode);
	}

	public String getAuthCodeTime() {
		return AuthCodeTime;
	}

	public void setAuthCodeTime(String authCodeTime) {
		AuthCodeTime = StringCheckCommon.checkString(authCodeTime);
	}

	public String getUser_Id() {
		return User_Id;
	}

	public void setUser_Id(String user_Id) {
		// Stored as given, unlike OpenId and SinaId, which are normalized to "".
		User_Id = user_Id;
	}

	public int getStateFlag() {
		return StateFlag;
	}

	public void setStateFlag(int stateFlag) {
		StateFlag = stateFlag;
	}
	
}
