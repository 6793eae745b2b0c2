/*
 * Holds one venue as shown in a list, passing string fields through StringCheckCommon.checkString
 * when stored, when read, or both. Three methods derive values from fields that are already set.
 * setDistance gets a distance string from VenueLat and VenueLong through LocationDistance.
 * setPayModeName builds a label from IsFree and PayMode. setVenueLogoList turns the pipe-separated
 * VenueLogo into PhotoInfo entries prefixed with LogoUrl. Each reads those fields at call time, so
 * calling it earlier builds the value from defaults.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.common.LocationDistance;
import com.zenrevo.ydcoo.common.PepleSumCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场馆信息类
 * 
 */
public class VenueListInfo extends YdCooBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int VenueId;
	private String VenueName;// 场馆名称
	private String VenueLogo;// 场馆LOGO
	private int ClaimMan_Id;// 认领人Id
	private double VenueLat;// 场馆纬度
	private double VenueLong;// 场馆经度
	private String BusinessHour;// 营业时间
	private int IsFree;// 是否免费(0否，1，是)
	private String PayMode; // 消费方式
	private String PayModeName; // 消费方式
	private String LogoUrl;// LOGO图片前缀地址
	private String distance;// 距离
	private int StartPrice;// 起步价
	private int PayModeSum;// 经营模式数
	private int VenueGrade;// 平均得分
	private int VenueGradeSum;// 评价总数
	private int TodaySigninSum;// 今日签到数
	private int ArenaId;
	private boolean IsSelect;
	private String VenueAddress;
	private String VenuePhone;

	public String getVenueAddress() {
		return VenueAddress;
	}

	public void setVenueAddress(String venueAdree) {
		this.VenueAddress = venueAdree;
	}

	public String getVenuePhone() {
		return VenuePhone;
	}

	public void setVenuePhone(String venuePhone) {
		this.VenuePhone = venuePhone;
	}

	public boolean isIsSelect() {
		return IsSelect;
	}

	public void setIsSelect(boolean isSelect) {
		IsSelect = isSelect;
	}

	public int getArenaId() {
		return ArenaId;
	}

	public void setArenaId(int arenaId) {
		ArenaId = arenaId;
	}

	public int getStartPrice() {
		return StartPrice;
	}

	public void setStartPrice(int startPrice) {
		StartPrice = startPrice;
	}

	public int getVenueGrade() {
		return VenueGrade;
	}

	public void setVenueGrade(int venueGrade) {
		VenueGrade = venueGrade;
	}

	public int getVenueGradeSum() {
		return VenueGradeSum;
	}

	public void setVenueGradeSum(int venueGradeSum) {
		VenueGradeSum = venueGradeSum;
	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	/**
	 * CityName and AreaName are checked both in the setters and again in the getters.
	 */
	public String getCityName() {
		return StringCheckCommon.checkString(CityName);
	}

	public void setCityName(String cityName) {
		CityName = StringCheckCommon.checkString(cityName);
	}

	public String getAreaName() {
		return StringCheckCommon.checkString(AreaName);
	}

	public void setAreaName(String areaName) {
		AreaName = StringCheckCommon.checkString(areaName);
	}

	private String CityName;// 城市名称
	private String AreaName;// 地区名称

	private List<PhotoInfo> venueLogoList;

	/**
	 * Returns a list even before setVenueLogoList has run, creating and keeping an empty list that
	 * later calls return again.
	 */
	public List<PhotoInfo> getVenueLogoList() {
		if (venueLogoList == null) {
			venueLogoList = new ArrayList<PhotoInfo>();
		}
		return venueLogoList;
	}

	/**
	 * Splits on a literal pipe; the regex needs the escape because a bare "|" would split between
	 * every character. Pieces that fail photoCheckString are dropped, and nothing is kept while
	 * LogoUrl is empty. For example, "a.png|b.png" with LogoUrl "/logo/" yields path_file
	 * "/logo/a.png" and "/logo/b.png", each with the bare name as path_absolute. LogoUrl must be
	 * set first.
	 */
	public void setVenueLogoList() {
		String[] arras = getVenueLogo().split("\\|");
		List<PhotoInfo> imageUrls = new ArrayList<PhotoInfo>();
		for (int i = 0; i < arras.length; i++) {
			if (StringCheckCommon.photoCheckString(arras[i])
					&& LogoUrl.length() > 0) {
				PhotoInfo info = new PhotoInfo();
				info.setPath_file(LogoUrl + arras[i]);
				info.setPath_absolute(arras[i]);
				imageUrls.add(info);
			}
		}
		this.venueLogoList = imageUrls;
	}

	public String getPayModeName() {
		return StringCheckCommon.checkString(PayModeName);
	}

	/**
	 * IsFree equal to 1 gives "免费" (free); any other value maps the checked PayMode through
	 * getVenuePayName. A null result is stored as an empty string.
	 */
	public void setPayModeName(Context context) {
		if (this.IsFree == 1) {
			this.PayModeName = "免费";
		} else {
			this.PayModeName = PepleSumCommon.getVenuePayName(getPayMode());
		}
		if (this.PayModeName == null || this.PayModeName.equals("")) {
			this.PayModeName = "";
		}
	}

	public String getPayMode() {
		return StringCheckCommon.checkString(PayMode);
	}

	public void setPayMode(String payMode) {
		PayMode = StringCheckCommon.checkString(payMode);
	}

	public int getAcitveSum() {
		return AcitveSum;
	}

	public void setAcitveSum(int acitveSum) {
		AcitveSum = acitveSum;
	}

	public int getTodaySigninSum() {
		return TodaySigninSum;
	}

	public void setTodaySigninSum(int todaySigninSum) {
		TodaySigninSum = todaySigninSum;
	}

	private int AcitveSum;// 可参与活动数

	public String getDistance() {
		return StringCheckCommon.checkString(distance);
	}

	/**
	 * Computes the distance from the stored VenueLat and VenueLong using the given context, so set
	 * both coordinates first; otherwise their 0.0 defaults are used.
	 */
	public void setDistance(Context context) {
		distance = LocationDistance.getDistance(context, VenueLat, VenueLong);
	}

	public int getVenueId() {
		return VenueId;
	}

	public void setVenueId(int venueId) {
		VenueId = venueId;
	}

	public String getVenueName() {
		return StringCheckCommon.checkString(VenueName);
	}

	/**
	 * VenueName and VenueLogo are stored as given and checked only in their getters.
	 */
	public void setVenueName(String venueName) {
		VenueName = venueName;
	}

	public String getVenueLogo() {
		return StringCheckCommon.checkString(VenueLogo);
	}

	public void setVenueLogo(String venueLogo) {
		VenueLogo = venueLogo;
	}

	public int getClaimMan_Id() {
		return ClaimMan_Id;
	}

	public void setClaimMan_Id(int claimMan_Id) {
		ClaimMan_Id = claimMan_Id;
	}

	public double getVenueLat() {
		return VenueLat;
	}

	public void setVenueLat(double venueLat) {
		VenueLat = venueLat;
	}

	public double getVenueLong() {
		return VenueLong;
	}

	public void setVenueLong(double venueLong) {
		VenueLong = venueLong;
	}

	public String getBusinessHour() {
		return StringCheckCommon.checkString(BusinessHour);
	}

	public void setBusinessHour(String businessHour) {
		BusinessHour = StringCheckCommon.checkString(businessHour);
	}

	public int getIsFree() {
		return IsFree;
	}

	public void setIsFree(int isFree) {
		IsFree = isFree;
	}

	public int getPayModeSum() {
		return PayModeSum;
	}

	public void setPayModeSum(int payModeSum) {
		PayModeSum = payModeSum;
	}
}
