/*
 * Holds one news item as listed or collected: title, counts, summary, topic, photo-set markers, a
 * pin flag and a selection flag for collection editing. Several setters derive extra fields.
 * setPubDate fills PubDateTime through DateCommon.jsonDate2DateString0, setCollectDate fills
 * PubDateTimeTitle through jsonDate2DateString2, and setNewsLogo splits the logo string into
 * PhotoInfo entries. getPhotoInfos never returns null.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻实体信息
 * 
 */
public class NewsInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	private String NewsTitle; // 新闻标题
	private int SupportTimes;
	private int CommentTimes;
	private String PubDate; // 发布时间
	/**
	 * Converted form of the publish date, written only by setPubDateTime, which setPubDate calls.
	 */
	private String PubDateTime; // 发布时间
	/**
	 * setCollectDate is the setter that feeds this field, so it holds the converted collection
	 * date whenever one is set.
	 */
	private String PubDateTimeTitle; // 发布时间
	private String NewsLogo; // 新闻logo
	private String Remark; // 摘要
	private int HitTimes; // 新闻点击次数
	private String SpecialName; // 专题名称
	private int SpecialId; // 专题编号
	private int PicSum; // 新闻底片数
	private int IsNewsPic; // 是否新闻底片
	private int NewsPicId; // 新闻底片编号
	private String CollectDate; // 收藏时间
	private int NewsAttr; // 收藏的新闻属性
	private int TopSize; // 是否置顶标记
	private boolean isDelete = false; // 收藏操作时是否选中

	/**
	 * Filled by setNewsLogo; it starts empty, so appends need no null check.
	 */
	private List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();

	public int getPicSum() {
		return PicSum;
	}

	public void setPicSum(int picSum) {
		PicSum = picSum;
	}

	public int getIsNewsPic() {
		return IsNewsPic;
	}

	public void setIsNewsPic(int isNewsPic) {
		IsNewsPic = isNewsPic;
	}

	public int getNewsPicId() {
		return NewsPicId;
	}

	public void setNewsPicId(int newsPicId) {
		NewsPicId = newsPicId;
	}

	public String getCollectDate() {
		return CollectDate;
	}

	public void setCollectDate(String collectDate) {
		CollectDate = collectDate;
		setPubDateTimeTitle(collectDate);
	}

	public int getNewsAttr() {
		return NewsAttr;
	}

	public void setNewsAttr(int newsAttr) {
		NewsAttr = newsAttr;
	}

	public String getSpecialName() {
		return SpecialName;
	}

	public void setSpecialName(String specialName) {
		SpecialName = specialName;
	}

	public int getSpecialId() {
		return SpecialId;
	}

	public void setSpecialId(int specialId) {
		SpecialId = specialId;
	}

	public int getHitTimes() {
		return HitTimes;
	}

	public void setHitTimes(int hitTimes) {
		HitTimes = hitTimes;
	}

	public int getTopSize() {
		return TopSize;
	}

	public void setTopSize(int topSize) {
		TopSize = topSize;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getNewId() {
		return newId;
	}

	public void setNewId(int newId) {
		this.newId = newId;
	}

	private int newId; // 新闻ID

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public String getPubDateTime() {
		return PubDateTime;
	}

	public void setPubDateTime(String pubDateTime) {
		PubDateTime = DateCommon.jsonDate2DateString0(pubDateTime);
	}

	public String getPubDateTimeTitle() {
		return PubDateTimeTitle;
	}

	public void setPubDateTimeTitle(String pubDateTimeTitle) {
		PubDateTimeTitle = pubDateTimeTitle;
		// Overwrites the raw value assigned just above, so only the converted string is kept.
		PubDateTimeTitle = DateCommon.jsonDate2DateString2(pubDateTimeTitle);
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}

	public int getSupportTimes() {
		return SupportTimes;
	}

	public void setSupportTimes(int supportTimes) {
		SupportTimes = supportTimes;
	}

	public int getCommentTimes() {
		return CommentTimes;
	}

	public void setCommentTimes(int commentTimes) {
		CommentTimes = commentTimes;
	}

	public String getPubDate() {
		return PubDate;
	}

	public void setPubDate(String pubDate) {
		// PubDate keeps the checkString-normalized value, while setPubDateTime receives the
		// original argument.
		PubDate = StringCheckCommon.checkString(pubDate);
		setPubDateTime(pubDate);
	}

	public String getNewsLogo() {
		return NewsLogo;
	}

	// 以 | 分隔的多张图片地址，逐一加入图片列表
	public void setNewsLogo(String newsLogo) {
		NewsLogo = newsLogo;
		// The bar is escaped because split takes a regex; "a.jpg|b.jpg", for example, gives two
		// PhotoInfo entries, each with both paths set to its URL. A null newsLogo throws
		// NullPointerException here.
		String[] ss = newsLogo.split("\\|");
		for (int i = 0; i < ss.length; i++) {
			PhotoInfo photoInfo = new PhotoInfo();
			photoInfo.setPath_absolute(ss[i]);
			photoInfo.setPath_file(ss[i]);
			// Appends to the existing list, so a second call keeps the first call's photos as
			// well.
			photoInfos.add(photoInfo);
		}
		// Reassigns the same list instance, so it changes nothing beyond what the loop already
		// added.
		setPhotoInfos(photoInfos);
	}

	public List<PhotoInfo> getPhotoInfos() {
		// Recreates the list if setPhotoInfos was given null, so callers never receive null.
		if (photoInfos == null) {
			photoInfos = new ArrayList<PhotoInfo>();
		}
		return photoInfos;
	}

	public void setPhotoInfos(List<PhotoInfo> photoInfos) {
		this.photoInfos = photoInfos;
	}
}
