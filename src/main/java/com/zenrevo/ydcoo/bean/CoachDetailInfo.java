/*
 * Models a coach profile and turns some raw values into display forms. Pipe-separated picture
 * names in HonorPic and CoachBackground become PhotoInfo lists once the URL prefixes are set and
 * setHonorLogo or setCoachBackgroundLogo is called. A comma-separated list of sport ids becomes
 * joined sport names through setCoachItems. Since feeds SinceDate on every setSince call, but it
 * feeds SinceName only when setSinceName is called. Derived fields are filled only by these calls,
 * so the raw inputs must be set first.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练类
 * 
 */
public class CoachDetailInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Coach_Id *教练id CoachName *姓名 Head *用户头像 Gender : 0 *性别
	 * CoachItems : 1,5,9,21 *教练项目 Phone *手机号 Since *带队生涯
	 * SinglePrice : 0 *一对一价格 MultiPrice : 0 *一对多价格 SparringPrice : 0 *陪练价格
	 * VenueNames : [{Venue_Id,VenueName,Distance}] *场馆 FocusSum : 3 *关注人数
	 * SupportSum : 0 *点赞人数 ReplySum : 0 *评论人数 HonorDesc *荣誉描述
	 * CoachBackground *教练背景 HonorPicUrl *荣誉图片URL HonorMaxPicUrl *荣誉图片 最大URL
	 * Resume *履历 Account_Id *账号ID PersonAlbums : [{Album_Id,AlbumName,State}]
	 * FocusAccounts : [{Account_Id,NickName}]
	 */


	int Coach_Id;
	String CoachName;
	String Head;
	int Gender;
	String CoachItems;
	String Phone;
	String Since;
	String SinceDate;
	/**
	 * Derived from Since only by an explicit setSinceName call, and it stays null otherwise.
	 */
	String SinceName;
	/**
	 * Built up by setCoachItems from the sport-type list, or set directly through
	 * setCoachItemsName.
	 */
	String CoachItemsName;
	int SinglePrice;
	int MultiPrice;
	int SparringPrice;
	List<VenueListInfo> VenueNames;
	int FocusSum;
	int SupportSum;
	int ReplySum;
	String HonorDesc;
	String CoachBackground;
	List<PhotoInfo> CoachBackgroundLogo;
	String BackUrl;
	String HonorPic;
	List<PhotoInfo> HonorLogo;
	String HonorMaxPicUrl;
	String HonorPicUrl;
	String Resume;
	int Account_Id;
	List<AlbumInfo> PersonAlbums;
	List<ActiveEnterMemberInfo> FocusAccounts;

	int State;

	int IsSupport;

	int IsFocus;

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getIsSupport() {
		return IsSupport;
	}

	public void setIsSupport(int isSupport) {
		IsSupport = isSupport;
	}

	public int getIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(int isFocus) {
		IsFocus = isFocus;
	}

	/**
	 * Creates and keeps an empty list on first access, so callers never receive null, even before
	 * setHonorLogo has run.
	 */
	public List<PhotoInfo> getHonorLogo() {
		if (HonorLogo == null) {
			HonorLogo = new ArrayList<PhotoInfo>();
		}
		return HonorLogo;
	}

	/**
	 * Splits HonorPic on the pipe character, escaped because split takes a regular expression. It
	 * keeps each segment that passes photoCheckString, provided HonorPicUrl is not empty. For
	 * HonorPic "a.jpg|b.jpg" and HonorPicUrl "pics/", it builds two entries with file paths
	 * pics/a.jpg and pics/b.jpg and the bare names as absolute paths. HonorPic and HonorPicUrl
	 * must both be non-null, because split and length are called on them. The old list is
	 * replaced, not extended.
	 */
	public void setHonorLogo() {
		String[] arras = getHonorPic().split("\\|");
		List<PhotoInfo> imageUrls = new ArrayList<PhotoInfo>();
		for (int i = 0; i < arras.length; i++) {
			if (StringCheckCommon.photoCheckString(arras[i]) && HonorPicUrl.length() > 0) {
				PhotoInfo info = new PhotoInfo();
				info.setPath_file(HonorPicUrl + arras[i]);
				info.setPath_absolute(arras[i]);
				imageUrls.add(info);
			}
		}
		HonorLogo = imageUrls;
	}

	public List<PhotoInfo> getCoachBackgroundLogo() {
		if (CoachBackgroundLogo == null) {
			CoachBackgroundLogo = new ArrayList<PhotoInfo>();
		}
		return CoachBackgroundLogo;
	}

	/**
	 * Works like setHonorLogo over CoachBackground, but the length guard is on CoachBackground
	 * itself while the prefix comes from BackUrl. CoachBackground must be non-null. For
	 * CoachBackground "x.png" and BackUrl "bg/", the single entry has file path bg/x.png.
	 */
	public void setCoachBackgroundLogo() {
		String[] arras = getCoachBackground().split("\\|");
		List<PhotoInfo> imageUrls = new ArrayList<PhotoInfo>();
		for (int i = 0; i < arras.length; i++) {
			if (StringCheckCommon.photoCheckString(arras[i]) && CoachBackground.length() > 0) {
				PhotoInfo info = new PhotoInfo();
				info.setPath_file(BackUrl + arras[i]);
				info.setPath_absolute(arras[i]);
				imageUrls.add(info);
			}
		}
		CoachBackgroundLogo = imageUrls;
	}

	public String getCoachItemsName() {
		return CoachItemsName;
	}

	/**
	 * Stores the result of StringCheckCommon.checkString on the argument rather than the argument
	 * itself.
	 */
	public void setCoachItemsName(String coachItemsName) {
		this.CoachItemsName = StringCheckCommon.checkString(coachItemsName);
	}

	public int getCoach_Id() {
		return Coach_Id;
	}

	public void setCoach_Id(int coach_Id) {
		Coach_Id = coach_Id;
	}

	public String getCoachName() {
		return CoachName;
	}

	public void setCoachName(String coachName) {
		CoachName = coachName;
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = head;
	}

	public int getGender() {
		return Gender;
	}

	public void setGender(int gender) {
		Gender = gender;
	}

	public String getCoachItems() {
		return CoachItems;
	}
	
	// *运动类型关联
	public void setCoachItems(Context context,String sportItem) {
		// Only a non-empty value other than the text null is looked up, and CoachItems is stored
		// afterwards in every case, even when null. Ids are matched by walking the cached
		// sport-type list in its own order, so names follow that list rather than the input order:
		// with type 1 named A and type 5 named B, input "5,1" gives "A、B". Names are appended to
		// whatever CoachItemsName already holds, so a second call or a repeated id adds the same
		// names again.
		if (sportItem != null && !sportItem.equals("") && !sportItem.equals("null") 
				&& sportItem.length() > 0) {
			List<SportsTypeInfo> sportType = GlobalLocalDate.getInstance().getSportsTypeList(context);
			String[] sport = sportItem.split(",");
			for (SportsTypeInfo groupType : sportType) {
				for (int j = 0; j < sport.length; j++) {
					if (!TextUtils.isEmpty(sport[j])) {
						if (!sport[j].equals("null")) {
							String sportsss = sport[j];
							// Only numeric entries reach Integer.valueOf, which would otherwise
							// throw NumberFormatException.
							if (YdStringUtils.isNumeric(sportsss)) {
								int sportsItemId = Integer.valueOf(sport[j]);
								if (sportsItemId == groupType.getSportsItemId()) {
									if(TextUtils.isEmpty(CoachItemsName)){
										// *项目名称及关联
										CoachItemsName = groupType.getSportType();
									}else{
										CoachItemsName += ("、"+groupType.getSportType());
									}
								}
							}
						}
					}
				}
			}
		}
		this.CoachItems = sportItem;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getSince() {
		return Since;
	}

	/**
	 * Also refreshes SinceDate, so the two always match after this call, but SinceName is not
	 * refreshed here.
	 */
	public void setSince(String since) {
		Since = since;
		setSinceDate();
	}

	public String getSinceDate() {
		return SinceDate;
	}

	public void setSinceDate() {
		SinceDate = DateCommon.jsonDate2DateString(getSince());
	}

	public String getSinceName() {
		return SinceName;
	}

	/**
	 * Must run after setSince because it reads Since, and no other method in this class calls it.
	 */
	public void setSinceName() {
			SinceName = DateCommon.jsonDate2int(getSince());
	}
	
	public int getSinglePrice() {
		return SinglePrice;
	}

	public void setSinglePrice(int singlePrice) {
		SinglePrice = singlePrice;
	}

	public int getMultiPrice() {
		return MultiPrice;
	}

	public void setMultiPrice(int multiPrice) {
		MultiPrice = multiPrice;
	}

	public int getSparringPrice() {
		return SparringPrice;
	}

	public void setSparringPrice(int sparringPrice) {
		SparringPrice = sparringPrice;
	}

	public List<VenueListInfo> getVenueNames() {
		return VenueNames;
	}

	public void setVenueNames(List<VenueListInfo> venueNames) {
		VenueNames = venueNames;
	}

	public int getFocusSum() {
		return FocusSum;
	}

	public void setFocusSum(int focusSum) {
		FocusSum = focusSum;
	}

	public int getSupportSum() {
		return SupportSum;
	}

	public void setSupportSum(int supportSum) {
		SupportSum = supportSum;
	}

	public int getReplySum() {
		return ReplySum;
	}

	public void setReplySum(int replySum) {
		ReplySum = replySum;
	}

	public String getHonorDesc() {
		return HonorDesc;
	}

	public void setHonorDesc(String honorDesc) {
		HonorDesc = honorDesc;
	}

	public String getCoachBackground() {
		return CoachBackground;
	}

	public void setCoachBackground(String coachBackground) {
		CoachBackground = coachBackground;
	}

	public String getBackUrl() {
		return BackUrl;
	}

	public void setBackUrl(String backUrl) {
		BackUrl = backUrl;
	}

	public String getHonorPic() {
		return HonorPic;
	}

	public void setHonorPic(String honorPic) {
		HonorPic = honorPic;
	}

	public String getHonorMaxPicUrl() {
		return HonorMaxPicUrl;
	}

	public void setHonorMaxPicUrl(String honorMaxPicUrl) {
		HonorMaxPicUrl = honorMaxPicUrl;
	}

	public String getHonorPicUrl() {
		return HonorPicUrl;
	}

	public void setHonorPicUrl(String honorPicUrl) {
		HonorPicUrl = honorPicUrl;
	}

	public String getResume() {
		return Resume;
	}

	public void setResume(String resume) {
		Resume = resume;
	}

	public int getAccount_Id() {
		return Account_Id;
	}

	public void setAccount_Id(int account_Id) {
		Account_Id = account_Id;
	}

	public List<AlbumInfo> getPersonAlbums() {
		return PersonAlbums;
	}

	public void setPersonAlbums(List<AlbumInfo> personAlbums) {
		PersonAlbums = personAlbums;
	}

	public List<ActiveEnterMemberInfo> getFocusAccounts() {
		return FocusAccounts;
	}

	public void setFocusAccounts(List<ActiveEnterMemberInfo> focusAccounts) {
		FocusAccounts = focusAccounts;
	}

}
