/*
 * Holds one venue's detail record: the plain setters store raw fields, and three values are
 * derived from them afterwards. setVenueFacilityName resolves VenueFacility into a display name
 * through VenueCommon. setPayModeName picks a label from IsFree and PayMode. setVenueLogoList
 * splits VenueLogo into PhotoInfo entries prefixed with LogoAddress. These derived setters read
 * other fields when called, so they give correct results only once those fields are filled.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.common.PepleSumCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.common.VenueCommon;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆详情信息类
 * 
 */
public class VenueDetailInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	private int VenueId;
	private String VenueName;// 场馆名称
	private String VenueLogo;// 场馆LOGO
	private String LogoAddress;// 地址头
	private String VenuePhone;// 场馆联系方式
	private int VenueStatus;// 场馆状态
	private String Address;// 场馆地址
	private String BusinessHour;// 营业时间
	private String VenueFacility;// 场馆设施
	private int SiteSum;// 场馆场地或者摊位
	private String PayMode;// 经营模式
	private String PayModeName;// 经营模式
	private String BusLine;// 公交线路
	private String VenueDesc;// 场馆描述
	private double VenueLong;// 场馆经度
	private double VenueLat;// 场馆纬度
	private int IsFocus;// 是否关注该场馆
	private int IsFree;// 是否免费
	private List<PhotoInfo> venueLogoList;
	private String venueFacilityName;

	/**
	 * 已入驻会员
	 */
	List<ActiveEnterMemberInfo> venueSinnList;

	public String getVenueFacilityName() {
		return venueFacilityName;
	}

	/**
	 * Looks up the stored VenueFacility with the given context, so call it after setVenueFacility.
	 * An empty result is replaced by the placeholder "暂无数据", so the getter shows text instead of a
	 * blank.
	 */
	public void setVenueFacilityName(Context context) {
		venueFacilityName = VenueCommon.getVenueFacility(context,
				getVenueFacility());
		if (venueFacilityName.equals(""))
			venueFacilityName = "暂无数据";
	}

	/**
	 * Returns a list even before setVenueLogoList has run: an empty list is created and kept, so
	 * later calls return that same list.
	 */
	public List<PhotoInfo> getVenueLogoList() {
		if (venueLogoList == null) {
			venueLogoList = new ArrayList<PhotoInfo>();
		}
		return venueLogoList;
	}

	/**
	 * Splits VenueLogo on commas and keeps each piece that passes photoCheckString, but only while
	 * LogoAddress is non-empty. For example, VenueLogo "a.jpg,b.jpg" with LogoAddress "/img/"
	 * gives path_file "/img/a.jpg" and path_absolute "a.jpg", then the same for b. Both fields
	 * must be set first, and the new list replaces any earlier one.
	 */
	public void setVenueLogoList() {
		String[] arras = getVenueLogo().split(",");
		List<PhotoInfo> imageUrls = new ArrayList<PhotoInfo>();
		for (int i = 0; i < arras.length; i++) {
			if (StringCheckCommon.photoCheckString(arras[i])
					&& LogoAddress.length() > 0) {
				PhotoInfo info = new PhotoInfo();
				info.setPath_file(LogoAddress + arras[i]);
				info.setPath_absolute(arras[i]);
				imageUrls.add(info);
			}
		}
		this.venueLogoList = imageUrls;
	}

	public int getIsFree() {
		return IsFree;
	}

	public void setIsFree(int isFree) {
		IsFree = isFree;
	}

	public String getPayModeName() {
		return PayModeName;
	}

	/**
	 * When IsFree is 1 the label is "免费" (free), whatever PayMode holds; otherwise the PayMode
	 * string goes through getVenueDetailPayName. A null result is stored as an empty string, so
	 * the getter returns "" after this runs. Set IsFree and PayMode first.
	 */
	public void setPayModeName(Context context) {
		if (this.IsFree == 1) {
			this.PayModeName = "免费";
		} else {
			this.PayModeName = PepleSumCommon
					.getVenueDetailPayName(getPayMode());
		}
		if (this.PayModeName == null || this.PayModeName.equals("")) {
			this.PayModeName = "";
		}
	}

	public int getVenueId() {
		return VenueId;
	}

	public void setVenueId(int venueId) {
		VenueId = venueId;
	}

	public String getVenueName() {
		return VenueName;
	}

	public void setVenueName(String venueName) {
		VenueName = venueName;
	}

	public String getVenueLogo() {
		return VenueLogo;
	}

	public void setVenueLogo(String venueLogo) {
		VenueLogo = venueLogo;
	}

	public String getLogoAddress() {
		return LogoAddress;
	}

	public void setLogoAddress(String logoAddress) {
		LogoAddress = logoAddress;
	}

	public String getVenuePhone() {
		return VenuePhone;
	}

	public void setVenuePhone(String venuePhone) {
		VenuePhone = venuePhone;
	}

	public int getVenueStatus() {
		return VenueStatus;
	}

	public void setVenueStatus(int venueStatus) {
		VenueStatus = venueStatus;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getBusinessHour() {
		return BusinessHour;
	}

	public void setBusinessHour(String businessHour) {
		BusinessHour = businessHour;
	}

	public String getVenueFacility() {
		return VenueFacility;
	}

	public void setVenueFacility(String venueFacility) {
		VenueFacility = venueFacility;
	}

	public int getSiteSum() {
		return SiteSum;
	}

	public void setSiteSum(int siteSum) {
		SiteSum = siteSum;
	}

	public String getPayMode() {
		return PayMode;
	}

	public void setPayMode(String payMode) {
		PayMode = payMode;
	}

	public String getBusLine() {
		return BusLine;
	}

	public void setBusLine(String busLine) {
		BusLine = busLine;
	}

	public String getVenueDesc() {
		return VenueDesc;
	}

	public void setVenueDesc(String venueDesc) {
		VenueDesc = venueDesc;
	}

	public double getVenueLong() {
		return VenueLong;
	}

	public void setVenueLong(double venueLong) {
		VenueLong = venueLong;
	}

	public double getVenueLat() {
		return VenueLat;
	}

	public void setVenueLat(double venueLat) {
		VenueLat = venueLat;
	}

	public int getIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(int isFocus) {
		IsFocus = isFocus;
	}

	public List<ActiveEnterMemberInfo> getVenueSinnList() {
		return venueSinnList;
	}

	public void setVenueSinnList(List<ActiveEnterMemberInfo> venueSinnList) {
		this.venueSinnList = venueSinnList;
	}
}
