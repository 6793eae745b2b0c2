/*
 * Builds the request parameters for the news endpoints: categories, paged lists, collections,
 * likes, slideshow and picture sets. Each static method creates a new RequestParams and puts a
 * fixed service name under "name". It adds the account id and any other ids or paging values as
 * decimal strings and returns the object to the caller. Reads use names starting with ydcoo.items,
 * and the collect and like actions use ydcoo.item. No state is shared between methods.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

public class NewsRequestParams {
	/**
	 * 资讯分类
	 */
	public static RequestParams getNewsTypeRequestParams() {
		// The category list needs no account or paging, so the service name is the only parameter.
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.newstype.get");
		return params;
	}
	
	/**
	 * 根据资讯分类得到当前页面的资讯
	 * @param accountId
	 * @param newsType
	 * @param page
	 * @param count
	 */
	public static RequestParams getNewsRequestParams(int accountId, int newsType, int page, int count) {
		RequestParams params = new RequestParams();
		// Sends the same four keys as getNewsListRequestParams; only the service name differs, so
		// choose the method by the endpoint you need.
		params.put("name", "ydcoo.items.news.get");
		params.put("accountId", String.valueOf(accountId));
		params.put("newsType", String.valueOf(newsType));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
	
	/**
	 * 推荐资讯
	 * @param accountId
	 * @param page
	 * @param count
	 */
	public static RequestParams getNewsCollectRequestParams(int accountId, int page, int count) {
		RequestParams params = new RequestParams();
		// page and count are forwarded unchecked; for example, page 2 with count 10 is sent as "2"
		// and "10".
		params.put("name", "ydcoo.items.news.collectnew.get");
		params.put("accountId", String.valueOf(accountId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
	
	/**
	 * 收藏资讯
	 * @param accountId
	 * @param newsId
	 */
	public static RequestParams postCollectRequestParams(int accountId, int newsId) {
		RequestParams params = new RequestParams();
		// Collecting and uncollecting use different shapes: this sends a single int newsId, while
		// the delete call sends a caller-built newsIds string.
		params.put("name", "ydcoo.item.news.collect.post");
		params.put("accountId", String.valueOf(accountId));
		params.put("newsId", String.valueOf(newsId));
		return params;
	}
	
	/**
	 * 取消收藏
	 * @param accountId
	 * @param newsIds
	 */
	public static RequestParams postDelCollectRequestParams(int accountId, String newsIds) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.item.news.delcollect.post");
		params.put("accountId", String.valueOf(accountId));
		// newsIds is put as given with no splitting or validation, so the caller decides its
		// format.
		params.put("newsIds", newsIds);
		return params;
	}
	
	/**
	 * 资讯图文详情
	 * @param accountId
	 * @param newsId
	 */
	public static RequestParams getNewsDetailsRequestParams(int accountId, int newsId) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.news.detail.get");
		params.put("accountId", String.valueOf(accountId));
		params.put("newsId", String.valueOf(newsId));
		return params;
	}
	
	/**
	 * 赞资讯
	 * @param accountId
	 * @param newsId
	 */
	public static RequestParams postNewsSupportRequestParams(int accountId, int newsId) {
		RequestParams params = new RequestParams();
		// Liking and unliking take the same two ids and differ only in the service name on this
		// and the next method.
		params.put("name", "ydcoo.item.news.support.post");
		params.put("accountId", String.valueOf(accountId));
		params.put("newsId", String.valueOf(newsId));
		return params;
	}
	
	/**
	 * 取消赞资讯
	 * @param accountId
	 * @param newsId
	 */
	public static RequestParams postNewsDelSupportRequestParams(int accountId, int newsId) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.item.news.delsupport.post");
		params.put("accountId", String.valueOf(accountId));
		params.put("newsId", String.valueOf(newsId));
		return params;
	}
	
	/**
	 * 根据资讯分类得到资讯列表
	 * @param accountId
	 * @param newsType
	 * @param page
	 * @param count
	 */
	public static RequestParams getNewsListRequestParams(int accountId, int newsType, int page, int count) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.newslist.get");
		params.put("accountId", String.valueOf(accountId));
		params.put("newsType", String.valueOf(newsType));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
	
	/**
	 * 根据specialId得到资讯列表
	 * @param accountId 
	 * @param specialId
	 * @param page
	 * @param count
	 */
	public static RequestParams getNewsSpecialListRequestParams(int accountId, int specialId, int page, int count) {
		RequestParams params = new RequestParams();
		// specialId replaces newsType here, and the list is paged the same way as the category
		// list.
		params.put("name", "ydcoo.items.specialslist.get");
		params.put("accountId", String.valueOf(accountId));
		params.put("specialId", String.valueOf(specialId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
	
	/**
	 * 获取轮播图
	 * @param accountId
	 * @param page
	 * @param count
	 */
	public static RequestParams getShowRequestParams(int accountId, int page, int count) {
		RequestParams params = new RequestParams();
		params.put("name", "ydcoo.items.shows.get");
		// The slideshow request is paged by account only, with no category or news id.
		params.put("accountId", String.valueOf(accountId)); 
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
	
	/**
	 * 获取资讯图片集
	 * @param accountId
	 * @param newsId
	 * @param newsPicId
	 * @param page
	 * @param count
	 */
	public static RequestParams getNewsPicRequestParams(int accountId, int newsId, int newsPicId, int page, int count) {
		RequestParams params = new RequestParams();
		// Both newsId and newsPicId are sent together with page and count, all converted with
		// String.valueOf.
		params.put("name", "ydcoo.items.news.piclist.get");
		params.put("accountId", String.valueOf(accountId)); 
		params.put("newsId", String.valueOf(newsId)); 
		params.put("newsPicId", String.valueOf(newsPicId)); 
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
}
