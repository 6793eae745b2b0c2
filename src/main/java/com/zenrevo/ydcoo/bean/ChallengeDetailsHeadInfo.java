/*
 * Holds the header and detail data for one challenge view: status and selection counts, initiator
 * and replier figures, venue position, contact text, focus list and substitute lists. Most
 * accessors read or write one field as is. Several values are derived by later calls that read
 * fields set earlier. setChallengeLogoList splits ChallengeLogo and prefixes LogoUrl, setPayName
 * and setSportsName resolve ChallengePayMode and SportsItem against lists from GlobalLocalDate,
 * and setChallengeTimeStr and setChallengeEndTime format StartDate and EnterEndDate. Those inputs
 * must therefore be set before these calls.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChallengeDetailsHeadInfo implements Serializable {
	 //气场摘要交互信息
    private static final long serialVersionUID = 1L;
      int Signin;//签到状态
      int Status;
      int SelectedPersonSum;
      int ChallengeObject;//气场对象
      int IsSelected;
      int IsFocus;
      int SportsItem;
      String EnterEndDate;
      String StartDate;
      int ReviewSum;//气场已完成的评论数
      /**
       * Holds the formatted enter-end date written by setChallengeEndTime, not a value of its own;
       * getEnterEndDate still returns the raw EnterEndDate.
       */
      String ChallengeEndTime;
      int ChallengeId;//气场ID
      String ChallengeTitle;//气场标题
      /**
       * Base prefix joined to each logo file name in setChallengeLogoList; while it is empty, no
       * entry is added to ChallengeLogoList.
       */
      String LogoUrl;//基本路径
      String GroupLogoUrl;//组织标志基本地址
      String InitGroupLogo;//组织标志地址
      /**
       * Comma-separated list of logo file names; setChallengeLogoList splits it into PhotoInfo
       * entries.
       */
      String ChallengeLogo;//气场标志
      int ChallengePayMode;//付款方式
      /**
       * Written only by setChallengeTimeStr, which formats the current StartDate, so it stays null
       * until that call.
       */
      private String ChallengeTimeStr;//气场时间
      int AccountId;//发起人Id
      String NickName;//昵称
      int ChallengePersonSum;//需要人的人数
      int ChallengeMode;//气场类别
      int InitActiveId;//发起方活跃计分ID
      int InitActiveEnterSum;//发起方总人数
      int InitActivePeopleSum;//发起方自然人人数
      int InitActiveIsEnter;//发起方是否入场该气场
      int InitGroupId;//发起方组织ID
      String InitGroupName;//发起方组织名称
      int InitReplaceManSum;//待定男性学生数
      int InitReplaceWomanSum;//待定女性学生数
      int ReplyActiveId;//回应方活跃计分ID
      int ReplyActiveEnterSum;//回应方总人数
      int ReplyActivePeopleSum;//回应方自然人人数
      int ReplyActiveIsEnter;//回应方是否入场该气场
      int ReplyGroupId;//回应方组织ID
      String ReplyGroupName;//回应方组织名称
      String ReplyGroupLogo;
      int ReplyReplaceManSum;//待定男性学生数
      int ReplyReplaceWomanSum;//待定女性学生数
      String AccountLogo;//头像地址


    //气场详细列表信息
     String Contacts;
      String Description;
      String VenueName;
      String VenueAddress;
      double VenueLong;//经度
      double VenueLat;//纬度


   /**
    * Written only by setPayName(Context), looked up from ChallengePayMode; there is no String
    * setter.
    */
   String payName;
   String SportsName;
   int CommentTimes;
   /**
    * Built by setChallengeLogoList from ChallengeLogo and LogoUrl; getChallengeLogoList creates an
    * empty list on demand so callers never receive null.
    */
   private List<PhotoInfo> ChallengeLogoList;
   List<MyfriendListInfo> FocusDetail;
   int FocusSum;
   String Phone;
   int VenueId;
   int IsEnter;
   List<InsteadInfo> InitReplaceEnter;
   List<InsteadInfo> ReplyReplaceEnter;





    public int getSignin() {
		return Signin;
	}

	public void setSignin(int signin) {
		Signin = signin;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getSelectedPersonSum() {
		return SelectedPersonSum;
	}

	public void setSelectedPersonSum(int selectedPersonSum) {
		SelectedPersonSum = selectedPersonSum;
	}

	public int getChallengeObject() {
		return ChallengeObject;
	}

	public void setChallengeObject(int challengeObject) {
		ChallengeObject = challengeObject;
	}

	public int getIsSelected() {
		return IsSelected;
	}

	public void setIsSelected(int isSelected) {
		IsSelected = isSelected;
	}

	public int getIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(int isFocus) {
		IsFocus = isFocus;
	}

	public int getSportsItem() {
		return SportsItem;
	}

	public void setSportsItem(int sportsItem) {
		SportsItem = sportsItem;
	}

	public String getEnterEndDate() {
		return EnterEndDate;
	}

	public void setEnterEndDate(String enterEndDate) {
		EnterEndDate = enterEndDate;
	}

	public int getReviewSum() {
		return ReviewSum;
	}

	public void setReviewSum(int reviewSum) {
		ReviewSum = reviewSum;
	}

	public int getChallengeMode() {
		return ChallengeMode;
	}

	public void setChallengeMode(int challengeMode) {
		ChallengeMode = challengeMode;
	}

	public String getAccountLogo() {
        return AccountLogo;
    }

    public void setAccountLogo(String accountLogo) {
        AccountLogo = accountLogo;
    }

    public int getChallengeId() {
        return ChallengeId;
    }

    public void setChallengeId(int challengeId) {
        ChallengeId = challengeId;
    }

    public String getChallengeTitle() {
        return ChallengeTitle;
    }

    public void setChallengeTitle(String challengeTitle) {
        ChallengeTitle = challengeTitle;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getChallengeLogo() {
        return StringCheckCommon.checkString(ChallengeLogo);
    }

    public void setChallengeLogo(String challengeLogo) {
        ChallengeLogo = challengeLogo;
    }

    public int getChallengePayMode() {
        return ChallengePayMode;
    }

    public void setChallengePayMode(int challengePayMode) {
        ChallengePayMode = challengePayMode;
    }

    public String getStartDate() {
        return StringCheckCommon.checkString(StartDate);
    }

    public void setStartDate(String startDate) {
        // Normalized through checkString both here and in the getter, so the StartDate that
        // setChallengeTimeStr reads has already passed that check.
        StartDate = StringCheckCommon.checkString(startDate);
    }

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getChallengePersonSum() {
        return ChallengePersonSum;
    }

    public void setChallengePersonSum(int challengePersonSum) {
        ChallengePersonSum = challengePersonSum;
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

    public List<PhotoInfo> getChallengeLogoList() {
        // Lazily creates and keeps an empty list, so a read before setChallengeLogoList returns an
        // empty list that later calls share.
        if(ChallengeLogoList==null)
            ChallengeLogoList=  new ArrayList<>();
        return ChallengeLogoList;
    }

    /**
     * Rebuilds the list from scratch on each call, replacing the previous list object. It reads
     * ChallengeLogo and LogoUrl, so both must be set first.
     */
    public void setChallengeLogoList() {
        String [] arras=getChallengeLogo().split(",");
        List<PhotoInfo>imageUrls=new ArrayList<PhotoInfo>();
        for (int i = 0; i < arras.length ; i++) {
            // Keeps a piece only if photoCheckString accepts it and LogoUrl is non-empty.
            // Short-circuit evaluation means LogoUrl is read only after a piece passes, and at
            // that point it must not be null. Example: ChallengeLogo "a.jpg,b.jpg" with LogoUrl
            // "base/" gives path_file "base/a.jpg" and "base/b.jpg" if both names pass.
            if(StringCheckCommon.photoCheckString(arras[i])&& this.LogoUrl.length()>0){
                PhotoInfo info=new PhotoInfo();
                info.setPath_file(this.LogoUrl+arras[i]);
                info.setPath_absolute(arras[i]);
                imageUrls.add(info);
            }
        }
        ChallengeLogoList=imageUrls;
    }

    public String getContacts() {
        return Contacts;
    }

    public void setContacts(String contacts) {
        Contacts = contacts;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public int getIsEnter() {
        return IsEnter;
    }

    public void setIsEnter(int isEnter) {
        IsEnter = isEnter;
    }

    public String getPayName() {
        return StringCheckCommon.checkString(payName);
    }

    /**
     * Reads ChallengePayMode at call time, so it must run after that field is set. The context is
     * passed on to GlobalLocalDate to get the pay mode list.
     */
    public void setPayName(Context context) {
        List<PayModeInfo> payModel = GlobalLocalDate.getInstance().getChallengePayList(context);
        // The loop has no break, so if several entries share the pay mode id, the last one wins.
        // With no match, payName keeps its earlier value.
        for (PayModeInfo payModels : payModel) {
            if (payModels.getPayModeId() == this.ChallengePayMode) {
                this.payName = payModels.getPayModeName();
            }
        }
        // Turns null into an empty string, so after this call payName is never null.
        if (this.payName == null || this.payName.equals("")) {
            this.payName = "";
        }

    }

    public String getSportsName() {
        return StringCheckCommon.checkString(SportsName);
    }

    public void setSportsName(Context context) {
        List<SportsTypeInfo> sportsTypeInfos = GlobalLocalDate.getInstance().getSportsTypeList(context);
        // The loop scans the whole list without breaking, so the last entry whose id equals
        // SportsItem decides SportsName. With no match, the earlier value is kept, and the null
        // check below turns null into an empty string.
        for (SportsTypeInfo info : sportsTypeInfos) {
            if (info.getSportsItemId() == this.SportsItem) {
                this.SportsName = info.getSportType();
            }
        }
        if (this.SportsName == null || this.SportsName.equals("")) {
            this.SportsName = "";
        }
    }

    public String getChallengeTimeStr() {
        return StringCheckCommon.checkString(ChallengeTimeStr);
    }

    /**
     * The context parameter is not used; only StartDate is read and formatted with
     * DateCommon.jsonDate2DateString0, so setStartDate must come first.
     */
    public void setChallengeTimeStr(Context context) {
        ChallengeTimeStr = DateCommon.jsonDate2DateString0(StartDate);
    }

    public String getChallengeEndTime() {
        return StringCheckCommon.checkString(ChallengeEndTime);
    }

    public void setChallengeEndTime(Context context) {
        // Formats EnterEndDate with DateCommon.jsonDate2DateString0 and stores the result in
        // ChallengeEndTime; the context parameter is not used.
        ChallengeEndTime =DateCommon.jsonDate2DateString0(EnterEndDate);
    }
}
