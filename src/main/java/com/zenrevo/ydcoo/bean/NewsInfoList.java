/*
 * Groups the results of one news list load: news items, activity entries and carousel pictures.
 * newsInfos and activeList start as empty lists, but newsPicInfos has no initializer. It stays
 * null until setNewsPicInfos is called, so readers must check it.
 */
package com.zenrevo.ydcoo.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsInfoList extends YdCooBean {

	private static final long serialVersionUID = 1L;

	/**
	 * 新闻列表
	 */
	private List<NewsInfo> newsInfos = new ArrayList<NewsInfo>();
	
	List<ActiveListInfo> activeList = new ArrayList<ActiveListInfo>();
	
	public List<ActiveListInfo> getActiveList() {
		return activeList;
	}

	public void setActiveList(List<ActiveListInfo> activeList) {
		this.activeList = activeList;
	}

	public List<NewsInfo> getNewsInfos() {
		return newsInfos;
	}

	public void setNewsInfos(List<NewsInfo> newsInfos) {
		this.newsInfos = newsInfos;
	}

	public List<NewsPicInfo> getNewsPicInfos() {
		return newsPicInfos;
	}

	public void setNewsPicInfos(List<NewsPicInfo> newsPicInfos) {
		this.newsPicInfos = newsPicInfos;
	}

	/**
	 * 新闻轮播列表
	 */
	private List<NewsPicInfo> newsPicInfos;

}
