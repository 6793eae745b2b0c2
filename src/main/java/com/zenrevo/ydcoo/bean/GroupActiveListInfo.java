/*
 * Holds one group activity entry, filled through its setters, and derives display values as fields
 * are set. Setting the start date also fills the activity time and the time title through two
 * DateCommon formatters. Setting the logo string rebuilds the photo list against the logo base
 * URL, so setActiveLogoUrl must run before setActiveLogo. The pay mode name is computed on demand
 * by setPayModelName from TypeId, PayMode and PaySum, so those three must be set first. Many
 * string getters and setters pass values through StringCheckCommon.checkString, and the venue
 * coordinates feed the distance lookup.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;
import android.util.Log;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.LocationDistance;
import com.zenrevo.ydcoo.common.PepleSumCommon;
import com.zenrevo.ydcoo.common.SportItemCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupActiveListInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	private int ActiveId;
	private String ActiveName;
	private int CreateAccountId;
	private String StartDate;
	private String ActiveEndDate;
	private int PeopleSum;
	private int EnterPeopleSum;
	private int PayMode;
	/**
	 * Display name for PayMode, filled only by setPayModelName; it stays null until that runs, and
	 * the getter passes it through checkString.
	 */
	private String payModelName;
	private String PaySum;

	private String ActiveAddress;
	private int Position;
	private int IsEnter;
	private String GroupLogo;

	private int IsOwn;// 1.不是我的, 0.是我的
	private int TypeId;// 类型标识符
	private String Head;// 用户头像
	private int ArenaMode;
	private String timeTitle;// 时间文本

	private String activeTime;// 活动时间
	// 场馆纬度
	private double VenueLat;
	// 场馆经度
	private double VenueLng;
	/**
	 * Base prefix joined to each logo file name in setImageList; when it is empty, setImageList
	 * produces an empty list.
	 */
	private String ActiveLogoUrl;
	// 约战图片
	private String ActiveLogo;
	// 约战图片集合
	private List<PhotoInfo> imageList;

	/**
	 * The code and its name are set by separate setters, so neither updates the other.
	 */
	private int sportItem;
	private String sportItemName;

	public int getSportItem() {
		return sportItem;
	}

	public void setSportItem(int sportItem) {
		this.sportItem = sportItem;
	}

	public String getSportItemName() {
		return sportItemName;
	}

	/**
	 * The name is looked up from the code passed in, not from the sportItem field, so the two
	 * match only if callers pass the same code to both setters.
	 */
	public void setSportItemName(Context context, int sportItem) {
		this.sportItemName = SportItemCommon.getSportItemName(context,
				sportItem);
	}

	public List<PhotoInfo> getImageList() {
		// Created lazily so callers always get a list, empty when no logo has been set.
		if (imageList == null) {
			imageList = new ArrayList<PhotoInfo>();
		}
		return imageList;
	}

	/**
	 * Splits the comma-separated logo names and keeps each name that passes photoCheckString while
	 * the base URL is non-empty; each kept name yields a PhotoInfo holding the full path (base
	 * plus name) and the bare name. Example: base "img/" with "a.jpg,b.jpg" gives paths
	 * "img/a.jpg" and "img/b.jpg" if both pass the check. The argument must be non-null because
	 * split is called on it, and the previous list is replaced, not appended to.
	 */
	public void setImageList(String ActiveLogo) {
		String[] arras = ActiveLogo.split(",");
		List<PhotoInfo> imageUrls = new ArrayList<PhotoInfo>();
		for (int i = 0; i < arras.length; i++) {
			Log.i("TAG", arras.length + "ds" + arras[0] + arras);
			if (StringCheckCommon.photoCheckString(arras[i])
					&& getActiveLogoUrl().length() > 0) {
				PhotoInfo image = new PhotoInfo();
				image.setPath_file(getActiveLogoUrl() + arras[i]);
				image.setPath_absolute(arras[i]);
				imageUrls.add(image);
			}
		}
		this.imageList = imageUrls;
	}

	public String getActiveLogoUrl() {
		return StringCheckCommon.checkString(ActiveLogoUrl);
	}

	public void setActiveLogoUrl(String activeLogoUrl) {
		this.ActiveLogoUrl = StringCheckCommon.checkString(activeLogoUrl);
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = head;
	}

	public int getArenaMode() {
		return ArenaMode;
	}

	public void setArenaMode(int arenaMode) {
		ArenaMode = arenaMode;
	}

	public int getTypeId() {
		return TypeId;
	}

	public void setTypeId(int typeId) {
		TypeId = typeId;
	}

	public int getIsOwn() {
		return IsOwn;
	}

	public void setIsOwn(int isOwn) {
		IsOwn = isOwn;
	}

	public String getGroupLogo() {
		return GroupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		GroupLogo = groupLogo;
	}

	public String getTimeTitle() {
		return StringCheckCommon.checkString(timeTitle);
	}

	public void setTimeTitle(String timeTitle) {
		// Stores the jsonDate2DateString2 form rather than the raw value; setStartDate calls this
		// with every new start date.
		this.timeTitle = DateCommon.jsonDate2DateString2(timeTitle);
	}

	public int getActiveId() {
		return ActiveId;
	}

	public void setActiveId(int activeId) {
		ActiveId = activeId;
	}

	public String getActiveName() {
		return StringCheckCommon.checkString(ActiveName);
	}

	public void setActiveName(String activeName) {
		ActiveName = StringCheckCommon.checkString(activeName);
	}

	public int getCreateAccountId() {
		return CreateAccountId;
	}

	public void setCreateAccountId(int createAccountId) {
		CreateAccountId = createAccountId;
	}

	public String getStartDate() {
		return StringCheckCommon.checkString(StartDate);
	}

	public void setStartDate(String startDate) {
		// The normalized value then drives both activeTime and timeTitle, so a value set directly
		// on either of those is overwritten by the next start-date change.
		this.StartDate = StringCheckCommon.checkString(startDate);
		setActiveTime(StartDate);
		setTimeTitle(StartDate);
	}

	public String getActiveEndDate() {

		return StringCheckCommon.checkString(ActiveEndDate);
	}

	public void setActiveEndDate(String activeEndDate) {
		ActiveEndDate = StringCheckCommon.checkString(activeEndDate);
	}

	public int getPeopleSum() {
		return PeopleSum;
	}

	public void setPeopleSum(int peopleSum) {
		PeopleSum = peopleSum;
	}

	public int getEnterPeopleSum() {
		return EnterPeopleSum;
	}

	public void setEnterPeopleSum(int enterPeopleSum) {
		EnterPeopleSum = enterPeopleSum;
	}

	public int getPayMode() {
		return PayMode;
	}

	/**
	 * Changing the mode does not refresh payModelName; call setPayModelName again afterwards.
	 */
	public void setPayMode(int payMode, Context context) {
		PayMode = payMode;
	}

	public String getPaySum() {
		return StringCheckCommon.checkString(PaySum);
	}

	/**
	 * PaySum supplies the name for PayMode 1 in setPayModelName, so a change here also needs a new
	 * call to it.
	 */
	public void setPaySum(String paySum, Context context) {
		PaySum = StringCheckCommon.checkString(paySum);

	}

	public String getActiveAddress() {
		return StringCheckCommon.checkString(ActiveAddress);
	}

	public void setActiveAddress(String activeAddress) {
		ActiveAddress = StringCheckCommon.checkString(activeAddress);
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int position) {
		Position = position;
	}

	public int getIsEnter() {
		return IsEnter;
	}

	public void setIsEnter(int isEnter) {
		IsEnter = isEnter;
	}

	public String getActiveLogo() {
		return StringCheckCommon.checkString(ActiveLogo);
	}

	public void setActiveLogo(String activeLogo) {
		// Stored raw, unlike most strings here, and the photo list is rebuilt from it at once
		// using the current ActiveLogoUrl.
		ActiveLogo = activeLogo;
		setImageList(ActiveLogo);

	}

	public double getVenueLng() {
		return VenueLng;
	}

	public void setVenueLng(double venueLng) {
		VenueLng = venueLng;
	}

	public double getVenueLat() {
		return VenueLat;
	}

	public void setVenueLat(double venueLat) {
		VenueLat = venueLat;
	}

	public String getPayModelName() {
		return StringCheckCommon.checkString(payModelName);
	}

	/**
	 * Only TypeId 0 and 2 are handled; any other TypeId leaves payModelName as it was.
	 */
	public void setPayModelName(Context context) {
		if (getTypeId() == 0) {
			List<PayModeInfo> list = GlobalLocalDate.getInstance().getPayList(
					context);
			// For TypeId 0, a mode other than 1 takes the name of the entry whose id matches,
			// while mode 1 derives the name from PaySum through PepleSumCommon. That derivation
			// runs once per list entry, so an empty list leaves the name unset. Example: PayMode 3
			// with entries 1, 2 and 3 gives the name of entry 3.
			for (PayModeInfo info : list) {
				int n = getPayMode();
				if (n != 1 && (info.getPayModeId() == n)) {
					payModelName = info.getPayModeName();
				} else if (PayMode == 1) {
					payModelName = PepleSumCommon.getPepleSumName(getPaySum());
				}
			}
			// With no match the previous value is kept, and a null left from before any match
			// becomes an empty string.
			if (payModelName == null || payModelName.equals("")) {
				payModelName = "";
			}
		} else if (getTypeId() == 2) {
			List<PayModeInfo> list = GlobalLocalDate.getInstance()
					.getChallengePayList(context);
			// TypeId 2 matches against the challenge pay list with no special case for mode 1; if
			// several entries match, the last one wins.
			for (PayModeInfo info : list) {
				if (info.getPayModeId() == getPayMode()) {
					payModelName = info.getPayModeName();
				}
			}
			if (payModelName == null || payModelName.equals("")) {
				payModelName = "";
			}
		}

	}

	public String getActiveTime() {
		return StringCheckCommon.checkString(activeTime);
	}

	public void setActiveTime(String StartDate) {
		// Uses the jsonDate2DateStringNew format, unlike timeTitle, so the two fields show the
		// same start date in different forms.
		this.activeTime = DateCommon.jsonDate2DateStringNew(StartDate);
	}

	/**
	 * @Description:获取距离
	 * @param context
	 * @return String
	 */
	public String getDistance(Context context) {
		// Both venue coordinates are passed as stored, so they default to 0.0 until their setters
		// run.
		return LocationDistance.getDistance(context, VenueLat, VenueLng);
	}
}
