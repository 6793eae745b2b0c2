/*
 * Holds one coach row for list display, with three values derived from raw fields on demand.
 * Distance comes from the venue coordinates through LocationDistance. CoachItemsName comes from
 * the comma-separated CoachItems ids matched against the app's sport-type list. SinceCount comes
 * from Since through DateCommon. Each derived setter reads the raw fields at call time, so the raw
 * setters must run first, and the derived setters must run again after any change.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.LocationDistance;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.List;

/**
 * 
 * @description 教练信息类
 */
public class CoachListInfo extends YdCooBean {
	
	private static final long serialVersionUID = 1L;
	
	// *登录用户
	int CrtAccount_Id;
	// *教练id
	int Coach_Id;
	// *用户ID
	int Account_Id;
	// *城市
	int City;
	// *区域
	int Area;
	// *姓名
	String CoachName;
	// *性别
	int Gender;
	// *用户头像
	String Head;
	// *头像图片URL地址
	String LogoUrl;
	// *教练项目
	String CoachItems;
	// *带队生涯
	String Since;
	// *单次课价格（元）
	String SinglePrice;
	// 场馆位置经度
	double VenueNewLong;
	// 场馆位置纬度
	double VenueNewLat;
	// 评论人数
	int ReplySum;
	// 赞人数
	int SupportSum;
	// 关注人数
	int FocusSum;
	// 是否带队状态
	int State;
	// 是否带队状态
	int StateFlag;
	// *项目名称
	String CoachItemsName;
	// *带队生涯
	String SinceCount;
	// *距离
	String Distance;
	// *运动类型
	private List<SportsTypeInfo> sportsTypeList;

	public int getCrtAccount_Id() {
		return CrtAccount_Id;
	}

	public void setCrtAccount_Id(int crtAccount_Id) {
		CrtAccount_Id = crtAccount_Id;
	}

	public int getCoach_Id() {
		return Coach_Id;
	}

	public void setCoach_Id(int coach_Id) {
		Coach_Id = coach_Id;
	}

	public int getAccount_Id() {
		return Account_Id;
	}

	public void setAccount_Id(int account_Id) {
		Account_Id = account_Id;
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

	public String getCoachName() {
		return CoachName;
	}

	public void setCoachName(String coachName) {
		CoachName = coachName;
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

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	public String getCoachItems() {
		return CoachItems;
	}

	public void setCoachItems(String coachItems) {
		CoachItems = coachItems;
	}

	public String getSince() {
		return Since;
	}

	public void setSince(String since) {
		Since = since;
	}
	
	/**
	 * Kept as a String here, while CoachDetailInfo stores the same-named price as an int.
	 */
	public String getSinglePrice() {
		return SinglePrice;
	}

	public void setSinglePrice(String singlePrice) {
		SinglePrice = singlePrice;
	}

	public double getVenueNewLong() {
		return VenueNewLong;
	}

	public void setVenueNewLong(double venueNewLong) {
		VenueNewLong = venueNewLong;
	}

	public double getVenueNewLat() {
		return VenueNewLat;
	}

	public void setVenueNewLat(double venueNewLat) {
		VenueNewLat = venueNewLat;
	}
	
    public int getReplySum() {
		return ReplySum;
	}

	public void setReplySum(int replySum) {
		ReplySum = replySum;
	}

	public int getSupportSum() {
		return SupportSum;
	}

	public void setSupportSum(int supportSum) {
		SupportSum = supportSum;
	}

	public int getFocusSum() {
		return FocusSum;
	}

	public void setFocusSum(int focusSum) {
		FocusSum = focusSum;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public String getDistance() {
		return Distance;
	}

	/**
	 * Reads VenueNewLat and VenueNewLong as they are at call time; if they were never set, both
	 * are 0.0, the default for double fields.
	 */
	public void setDistance(Context activity) {
		Distance = LocationDistance.getDistance(activity,getVenueNewLat(),getVenueNewLong());
	}

	public int getStateFlag() {
		return StateFlag;
	}

	public void setStateFlag(int stateFlag) {
		StateFlag = stateFlag;
	}

	public String getCoachItemsName() {
		return CoachItemsName;
	}

	/**
	 * Replaces CoachItemsName on every call, starting from an empty string, and caches the
	 * sport-type list in sportsTypeList. The id loop starts at index 1, so the first
	 * comma-separated entry never contributes and a single-entry value yields an empty name. For
	 * example, "3,1,5" with type 1 named A and type 5 named B gives "A、B", while "1" gives "".
	 * Names follow the order of the sport-type list, not the order of the ids.
	 */
	public void setCoachItemsName(Context context) {
		sportsTypeList = GlobalLocalDate.getInstance().getSportsTypeList(context);
		String coachItemsName = "";
		if (!TextUtils.isEmpty(getCoachItems())) {
			String[] sportStr = getCoachItems().split(",");
			if (sportStr.length > 1) {
				for (SportsTypeInfo sportInfo : sportsTypeList) {
					for (int j = 1; j < sportStr.length; j++) {
						// The numeric check comes first, so short-circuit evaluation keeps
						// Integer.valueOf from seeing a non-numeric entry and throwing.
						if(YdStringUtils.isNumeric(sportStr[j]) 
								&& (sportInfo.getSportsItemId() == Integer.valueOf(sportStr[j]))){
							// Every name after the first is preceded by the "、" separator.
							if (coachItemsName.isEmpty()) {
								coachItemsName += sportInfo.getSportType();
							} else {
								coachItemsName += ("、" + sportInfo.getSportType());
							}
						}
					}
				}
			}
		}
		this.CoachItemsName = coachItemsName;
	}

	public String getSinceCount() {
		return SinceCount;
	}

	/**
	 * Reads Since at call time, so setSince must come first, and setSince does not call this
	 * method.
	 */
	public void setSinceCount() {
		SinceCount = DateCommon.jsonDate2int(getSince());
	}
	
}
