/*
 * Holds one shared post and its comments, built from server fields through plain setters plus a
 * few setters that derive display values from fields set earlier. setDateStr reads ShareDate and
 * then fills friendlyTime. setShareLogo reads ArenaMode, logol, LogoUrl and the group logo fields.
 * setDistance reads Lat and Long. So those inputs must be set before the deriving setter is
 * called. The photo, reply and support lists are never handed out as null: their getters put an
 * empty list in place of null.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;
import android.text.SpannableString;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.ExpressionString;
import com.zenrevo.ydcoo.common.LocationDistance;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.TimeUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: ShareInfo
 * 
 * Function: 分享信息，包含评论信息
 * */
public class ShareInfo extends YdCooBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int NewsPic_Id;
	private int From_Id;
	private int PubFrom;
	private int AccountId;
	private int CommentId;
	private String shareLogo;
	private String title;
	private String logol;
	private String ShareDate;
	private String FromName;
	private String LogoUrl;
	/**
	 * Built only by setShareDesc, which needs a Context to turn the text into a styled string.
	 */
	private SpannableString ShareDesc;

	private List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();// 分享图片
	private List<ReplayInfo> replyInfo = new ArrayList<ReplayInfo>();// 评论回复

	/**
	 * A null set through setReplyInfo is replaced here by a new empty list, so callers can add to
	 * the result without a null check.
	 */
	public List<ReplayInfo> getReplyInfo() {
		if (replyInfo == null) {
			replyInfo = new ArrayList<ReplayInfo>();
		}
		return replyInfo;
	}

	public void setReplyInfo(List<ReplayInfo> replyInfo) {
		this.replyInfo = replyInfo;
	}

	private String NickName;
	private String Head;
	/**
	 * Filled only by setFriendlyTime; until then the getter returns checkString applied to null.
	 */
	public String friendlyTime;// 处理过的日期格式

	public String getFriendlyTime() {
		return StringCheckCommon.checkString(friendlyTime);
	}

	/**
	 * Passes both dateStr and ShareDate to TimeUtils, so dateStr must already be derived;
	 * setDateStr does this in the right order.
	 */
	public void setFriendlyTime() {
		this.friendlyTime = TimeUtils.friendly_Daytime(dateStr, ShareDate);
	}

	public String dateStr;

	public String getDateStr() {
		return dateStr;
	}

	/**
	 * Call after setShareDate: it converts ShareDate into dateStr, then refreshes friendlyTime
	 * from the new value.
	 */
	public void setDateStr() {
		this.dateStr = DateCommon.jsonDate2DateString0(ShareDate);
		setFriendlyTime();
	}

	public int getPubFrom() {
		return PubFrom;
	}

	public void setPubFrom(int pubFrom) {
		PubFrom = pubFrom;
	}

	private int ReplyTimes;

	public int getReplyTimes() {
		return ReplyTimes;
	}

	public void setReplyTimes(int replyTimes) {
		ReplyTimes = replyTimes;
	}

	private double Long;// 经度
	private double Lat;// 纬度
	private int City;// 城市编码
	private String CityName;// 城市名称
	private String distance;// 距离

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public int getCity() {
		return City;
	}

	public void setCity(int city) {
		City = city;
	}

	public double getLong() {
		return Long;
	}

	public void setLong(double l) {
		Long = l;
	}

	public double getLat() {
		return Lat;
	}

	public void setLat(double lat) {
		Lat = lat;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * Measures from the stored Lat and Long, so setLat and setLong must run first; the Context is
	 * only passed on and is not kept.
	 */
	public void setDistance(Context context) {
		this.distance = LocationDistance.getOtherDistance(context, Lat, Long);
	}

	private String GroupName;// 群名称
	private String RemarkName;// 群备注名称

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getRemarkName() {
		return RemarkName;
	}

	public void setRemarkName(String remarkName) {
		RemarkName = remarkName;
	}

	/**
	 * Starts at -1, so setShareLogo takes the non-zero branch unless ArenaMode is set to 0.
	 */
	private int ArenaMode = -1;

	public int getArenaMode() {
		return ArenaMode;
	}

	public void setArenaMode(int arenaMode) {
		ArenaMode = arenaMode;
	}

	private String GroupLogo;
	private String GroupLogoUrl;

	public String getGroupLogo() {
		return GroupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		GroupLogo = groupLogo;
	}

	public String getGroupLogoUrl() {
		return GroupLogoUrl;
	}

	public void setGroupLogoUrl(String groupLogoUrl) {
		GroupLogoUrl = groupLogoUrl;
	}

	public String getShareLogo() {
		return shareLogo;
	}

	/**
	 * Needs setLogol and setLogoUrl, or for ArenaMode 0 the group logo fields, to be set
	 * beforehand.
	 */
	public void setShareLogo() {
		if (getArenaMode() != 0) {
			// For example, with logol "a.jpg,b.jpg" and LogoUrl "u/", the first part that passes
			// photoCheckString gives "u/a.jpg".
			String[] arras = getLogol().split(",");
			for (int i = 0; i < arras.length; i++) {
				if (StringCheckCommon.photoCheckString(arras[i])
						&& LogoUrl.length() > 0 && arras[i].length() > 0) {
					shareLogo = LogoUrl + arras[i];
					// Stops at the first usable part; if no part qualifies, shareLogo keeps its
					// earlier value, which may be null.
					return;
				}
			}
		} else {
			// With ArenaMode 0 the logo is just the group base URL followed by the group logo
			// name, with no checks.
			this.shareLogo = GroupLogoUrl + GroupLogo;
		}
	}

	public int getNewsPic_Id() {
		return NewsPic_Id;
	}

	public void setNewsPic_Id(int newsPic_Id) {
		NewsPic_Id = newsPic_Id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogol() {
		return StringCheckCommon.checkString(logol);
	}

	public void setLogol(String logol) {
		// Keeps only the text before the first "|": "a.jpg,b.jpg|x" is stored as "a.jpg,b.jpg".
		String[] arras = logol.split("\\|");
		// An input made only of "|" characters splits into an empty array, and then logol keeps
		// its previous value.
		if (arras.length > 0) {
			this.logol = arras[0];
		}

	}

	public String getLogoUrl() {
		return LogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}

	public String getFromName() {
		return FromName;
	}

	public void setFromName(String fromName) {
		FromName = fromName;
	}

	public int getFrom_Id() {
		return From_Id;
	}

	public void setFrom_Id(int from_Id) {
		From_Id = from_Id;
	}

	/**
	 * Same null-to-empty replacement as getReplyInfo.
	 */
	public List<PhotoInfo> getPhotoInfos() {
		if (photoInfos == null) {
			photoInfos = new ArrayList<PhotoInfo>();
		}
		return photoInfos;
	}

	public void setPhotoInfos(List<PhotoInfo> photoInfos) {
		this.photoInfos = photoInfos;
	}

	public int getCommentId() {
		return CommentId;
	}

	public void setCommentId(int commentId) {
		CommentId = commentId;
	}

	public SpannableString getShareDesc() {
		return ShareDesc;
	}

	public void setShareDesc(String shareDesc, Context context) {
		String myShareDesc = StringCheckCommon.checkString(shareDesc);
		// Stays empty if decoding throws, so ShareDesc then holds an empty styled string.
		String decode = "";
		try {
			// Every "%" becomes "%25" and every "+" becomes "%2b", so decoding gives back the
			// literal text: "50%+ off" stays "50%+ off" instead of failing on the stray "%" or
			// turning "+" into a space.
			decode = URLDecoder.decode(
					myShareDesc.replaceAll("%", "%25").replaceAll("\\+", "%2b"),
					"utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		ShareDesc = ExpressionString.getExpressionString(decode, context);
	}

	public String getShareDate() {
		return ShareDate;
	}

	public void setShareDate(String shareDate) {
		ShareDate = StringCheckCommon.checkString(shareDate);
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
		NickName = StringCheckCommon.checkString(nickName);
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = head;
	}

	private int SupportTimes;// 加油次数
	private int IsSupport;// 是否已经给他加油
	private String VenueScore;// 会馆得分

	public int getSupportTimes() {
		return SupportTimes;
	}

	public void setSupportTimes(int supportTimes) {
		SupportTimes = supportTimes;
	}

	public int getIsSupport() {
		return IsSupport;
	}

	public void setIsSupport(int isSupport) {
		IsSupport = isSupport;
	}

	public String getVenueScore() {
		return VenueScore;
	}

	public void setVenueScore(String venueScore) {
		VenueScore = StringCheckCommon.checkString(venueScore);
	}

	private List<SupportInfo> SupportDetail = new ArrayList<SupportInfo>();

	/**
	 * Same null-to-empty replacement as the other list getters.
	 */
	public List<SupportInfo> getSupportDetail() {
		if (SupportDetail == null) {
			SupportDetail = new ArrayList<SupportInfo>();
		}
		return SupportDetail;
	}

	public void setSupportDetail(List<SupportInfo> supportDetail) {
		SupportDetail = supportDetail;
	}

}
