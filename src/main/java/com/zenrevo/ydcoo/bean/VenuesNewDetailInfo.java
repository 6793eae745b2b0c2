/*
 * Holds a venue detail record with opening hours as separate start and end strings, PayMode as an
 * int, rating and reply counts, and a list of CostPayMode entries. String getters pass values
 * through StringCheckCommon.checkString, while setters store them as given. setVenueLogoList
 * builds the PhotoInfo list from the pipe-separated VenueLogo and the LogoAddress prefix.
 * getVenueLogoList serves that list and falls back to an empty one before it has run.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class VenuesNewDetailInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Fields are package-private, so classes in this package can read and write them directly,
	 * bypassing the accessors and the checkString pass in the getters.
	 */
	int VenueId;
	int ClaimManId;
	String VenueName;
	String VenueLogo;
	String LogoAddress;
	String VenuePhone;
	int VenueStatus;
	int StartPrice;
	int VenueGrade;
	int VenueGradeSum;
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

	public int getReplySum() {
		return ReplySum;
	}

	public void setReplySum(int replySum) {
		ReplySum = replySum;
	}

	int ReplySum;
	String Address;
	/**
	 * Opening hours are kept as two strings, and each is checked in its getter.
	 */
	String BusinessStartTime;
	public int getIsGrade() {
		return IsGrade;
	}

	public void setIsGrade(int isGrade) {
		IsGrade = isGrade;
	}

	String BusinessEndTime;
	int IsFree;
	String VenueFacility;
	int SiteSum;
	/**
	 * An int here, unlike the string PayMode of the other venue beans; no label is derived from it
	 * in this class.
	 */
	int PayMode;
	int VenueCoachSum;
	public int getIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(int isFocus) {
		IsFocus = isFocus;
	}

	int IsGrade;
	int AdPlaceSum;
	String VenueDesc;
	int IsFocus;
	double VenueLong;
	public int getVenueId() {
		return VenueId;
	}

	public void setVenueId(int venueId) {
		VenueId = venueId;
	}

	public int getClaimManId() {
		return ClaimManId;
	}

	public void setClaimManId(int claimManId) {
		ClaimManId = claimManId;
	}

	public String getVenueName() {
		return StringCheckCommon.checkString(VenueName);
	}

	public void setVenueName(String venueName) {
		VenueName = venueName;
	}

	public String getVenueLogo() {
		return StringCheckCommon.checkString(VenueLogo);
	}

	public void setVenueLogo(String venueLogo) {
		VenueLogo = venueLogo;
	}

	public String getLogoAddress() {
		return StringCheckCommon.checkString(LogoAddress);
	}

	public void setLogoAddress(String logoAddress) {
		LogoAddress = logoAddress;
	}

	public String getVenuePhone() {
		return StringCheckCommon.checkString(VenuePhone);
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
		return StringCheckCommon.checkString(Address);
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getBusinessStartTime() {
		return StringCheckCommon.checkString(BusinessStartTime);
	}

	public void setBusinessStartTime(String businessStartTime) {
		BusinessStartTime = businessStartTime;
	}

	public String getBusinessEndTime() {
		return StringCheckCommon.checkString(BusinessEndTime);
	}

	public void setBusinessEndTime(String businessEndTime) {
		BusinessEndTime = businessEndTime;
	}

	public int getIsFree() {
		return IsFree;
	}

	public void setIsFree(int isFree) {
		IsFree = isFree;
	}

	public String getVenueFacility() {
		return StringCheckCommon.checkString(VenueFacility);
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

	public int getPayMode() {
		return PayMode;
	}

	public void setPayMode(int payMode) {
		PayMode = payMode;
	}

	public int getVenueCoachSum() {
		return VenueCoachSum;
	}

	public void setVenueCoachSum(int venueCoachSum) {
		VenueCoachSum = venueCoachSum;
	}

	public int getAdPlaceSum() {
		return AdPlaceSum;
	}

	public void setAdPlaceSum(int adPlaceSum) {
		AdPlaceSum = adPlaceSum;
	}

	public String getVenueDesc() {
		return StringCheckCommon.checkString(VenueDesc);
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

	double VenueLat;

	/**
	 * Stays null until setCostPayModes is called; the getter does not substitute an empty list.
	 */
	List<CostPayMode> costPayModes;

	public List<CostPayMode> getCostPayModes() {
		return costPayModes;
	}

	public void setCostPayModes(List<CostPayMode> costPayModes) {
		this.costPayModes = costPayModes;
	}

	private List<PhotoInfo> venueLogoList;

	/**
	 * Returns a list even before setVenueLogoList has run, creating and keeping an empty one.
	 */
	public List<PhotoInfo> getVenueLogoList() {
		if (venueLogoList == null) {
			venueLogoList = new ArrayList<PhotoInfo>();
		}
		return venueLogoList;
	}

	/**
	 * Splits VenueLogo on an escaped pipe, since split takes a regex. Each piece passing
	 * photoCheckString becomes a PhotoInfo whose path_file is LogoAddress plus the piece and whose
	 * path_absolute is the piece. For example, "x.jpg|y.jpg" with "/v/" gives "/v/x.jpg" and
	 * "/v/y.jpg". LogoAddress is read from the field rather than through getLogoAddress, so it
	 * must be set first, and nothing is added while it is empty.
	 */
	public void setVenueLogoList() {
		String[] arras = getVenueLogo().split("\\|");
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
}
