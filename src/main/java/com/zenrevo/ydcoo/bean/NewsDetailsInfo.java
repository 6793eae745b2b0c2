/*
 * Holds a news item's details and counters as a data bean. The getters give the title, logo, page
 * URL, like state and counts, while the publish date can only be set.
 */
package com.zenrevo.ydcoo.bean;

/**
 * A news item's detail reply (likes, comments, page URL), also the payload shared by news.PopDown.
 */
public class NewsDetailsInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	int NewsId;
	String NewsTitle;
	String NewsLogo;
	String NewsUrl;
	String PubDate;
	int IsSupport;
	/**
	 * Number of likes the item has.
	 */
	int UpTimes;
	/**
	 * Number of comments on the item.
	 */
	int CommentTimes;

	public int getNewsId() {
		return NewsId;
	}

	public void setNewsId(int newsId) {
		NewsId = newsId;
	}

	public String getNewsTitle() {
		return NewsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		NewsTitle = newsTitle;
	}

	public String getNewsLogo() {
		return NewsLogo;
	}

	public void setNewsLogo(String newsLogo) {
		NewsLogo = newsLogo;
	}

	public String getNewsUrl() {
		return NewsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		NewsUrl = newsUrl;
	}

	public void setPubDate(String pubDate) {
		PubDate = pubDate;
	}

	/** 1 when the user has liked it. */
	public int getIsSupport() {
		return IsSupport;
	}

	public void setIsSupport(int isSupport) {
		IsSupport = isSupport;
	}

	public int getUpTimes() {
		return UpTimes;
	}

	public void setUpTimes(int upTimes) {
		UpTimes = upTimes;
	}

	public int getCommentTimes() {
		return CommentTimes;
	}

	public void setCommentTimes(int commentTimes) {
		CommentTimes = commentTimes;
	}
}
