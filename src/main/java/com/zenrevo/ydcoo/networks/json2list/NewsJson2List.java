/*
 * Parses news JSON into bean objects: news categories, collected news, special-topic news with
 * banner pictures, a news detail record, grouped news lists sharing one picture strip, and a
 * picture set. Each method builds its result object first, fills it from optInt/optString reads,
 * and on a JSONException logs the error and swaps in a fresh empty result. Unlike the local-table
 * parsers, this means a failure part-way through throws away everything parsed before it. Missing
 * numeric keys mostly default to 0, except NewsAttr, which defaults to 1.
 */
package com.zenrevo.ydcoo.networks.json2list;

import com.zenrevo.ydcoo.bean.NewsDescPicInfo;
import com.zenrevo.ydcoo.bean.NewsDetailsInfo;
import com.zenrevo.ydcoo.bean.NewsInfo;
import com.zenrevo.ydcoo.bean.NewsInfoList;
import com.zenrevo.ydcoo.bean.NewsPicInfo;
import com.zenrevo.ydcoo.db.localbean.NewsTypeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json转为list集合工
 * @fileName : NewsJson2List.java
 */
public class NewsJson2List {
	
	/**
	 * 获取新闻类别json
	 * @param json
	 * @return
	 */
	public static List<NewsTypeInfo> getNewsTypeList(String json){
		// optInt and optString with no default give 0 and "" for missing keys, so only array-level
		// errors end in the catch, and they return an empty list, not a partial one.
		List<NewsTypeInfo> newsTypeList = null;
		try {
			newsTypeList = new ArrayList<NewsTypeInfo>();
			JSONArray arrayJson = new JSONArray(json);
			JSONObject dataJson = null;
			for(int i = 0; i < arrayJson.length(); i ++){
				NewsTypeInfo newsType = new NewsTypeInfo();
				dataJson = arrayJson.getJSONObject(i);
				newsType.setNewsTypeId(dataJson.optInt("NewsTypeId"));
				newsType.setItemSort(dataJson.optInt("ItemSort"));
				newsType.setVisible(dataJson.optInt("Visible"));
				newsType.setValue(dataJson.optString("value"));
				newsTypeList.add(newsType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newsTypeList = new ArrayList<NewsTypeInfo>();
		}
		return newsTypeList;
	}
	
	/**
	 * 获取新闻收藏json
	 * @param json
	 * @return
	 */
	public static List<NewsInfo> getNewsCollectList(String json){
		// The picture id is read from "NewsPic_Id" here but from "NewsPicId" in the special and
		// grouped parsers. "CollectDate" is read only for collected news.
		List<NewsInfo> newsList = null;
		try {
			newsList = new ArrayList<NewsInfo>();
			JSONArray arrayJson = new JSONArray(json);
			JSONObject dataJson = null;
			for(int i = 0; i < arrayJson.length(); i ++){
				NewsInfo news = new NewsInfo();
				dataJson = arrayJson.getJSONObject(i);
				news.setNewsTitle(dataJson.optString("NewsTitle"));
				news.setSupportTimes(dataJson.optInt("SupportTimes", 0));
				news.setCommentTimes(dataJson.optInt("CommentTimes", 0));
				
				news.setPubDate(dataJson.optString("PubDate"));
				news.setNewsLogo(dataJson.optString("NewsLogo"));
				news.setNewId(dataJson.optInt("NewsId", 0));
				news.setHitTimes(dataJson.optInt("HitTimes", 0));
				news.setTopSize(dataJson.optInt("TopSize", 0));
				
				news.setRemark(dataJson.optString("Remark"));
				news.setNewsPicId(dataJson.optInt("NewsPic_Id", 0));
				news.setPicSum(dataJson.optInt("PicSum", 0));
				news.setCollectDate(dataJson.optString("CollectDate"));
				
				newsList.add(news);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newsList = new ArrayList<NewsInfo>();
		}
		return newsList;
	}
	
	/**
	 * 获取specialNews
	 * @param json
	 * @return
	 */
	public static NewsInfoList getNewsSpecialsList(String json){
		List<NewsPicInfo> newsPicList = new ArrayList<NewsPicInfo>();
		List<NewsInfo> newsList = new ArrayList<NewsInfo>();
		NewsInfoList newsInfoList = new NewsInfoList();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Both arrays are fetched before either loop, so if either key is missing or is not an
			// array, the catch returns a new NewsInfoList with neither list set.
			JSONArray newsPicArray = jsonObject.getJSONArray("SpecialNewsPic");
			JSONArray newsArray = jsonObject.getJSONArray("SpecialNewsList");
			for(int i = 0; i < newsArray.length(); i ++){
				JSONObject dataJson = newsArray.getJSONObject(i);
				NewsInfo news = new NewsInfo();
				news.setNewsTitle(dataJson.optString("NewsTitle"));
				news.setSupportTimes(dataJson.optInt("SupportTimes", 0));
				news.setCommentTimes(dataJson.optInt("CommentTimes", 0));
				
				news.setPubDate(dataJson.optString("PubDate"));
				news.setNewsLogo(dataJson.optString("NewsLogo"));
				news.setNewId(dataJson.optInt("NewsId", 0));
				news.setHitTimes(dataJson.optInt("HitTimes", 0));
				news.setTopSize(dataJson.optInt("TopSize", 0));
				
				news.setRemark(dataJson.optString("Remark"));
				// When "NewsAttr" is absent it defaults to 1, not 0.
				news.setNewsAttr(dataJson.optInt("NewsAttr", 1));
				news.setSpecialId(dataJson.optInt("SpecialId", 0));
				news.setSpecialName(dataJson.optString("SpecialName"));
				
				news.setIsNewsPic(dataJson.optInt("IsNewsPic", 0));
				news.setNewsPicId(dataJson.optInt("NewsPicId", 0));
				news.setPicSum(dataJson.optInt("PicSum", 0));
				
				newsList.add(news);
			}
			
			for(int j = 0; j < newsPicArray.length(); j ++){
				JSONObject dataJson = newsPicArray.getJSONObject(j);
				NewsPicInfo news = new NewsPicInfo();
				news.setTitle(dataJson.optString("Title", ""));
				news.setPic(dataJson.optString("Pic", ""));
				// The picture's pubdate is filled from the "Remark" key, not from a date key.
				news.setPubdate(dataJson.optString("Remark", ""));

				newsPicList.add(news);
			}
			// Both lists are attached only after both loops finish, so a failure in either loop
			// never leaves a half-filled result.
			newsInfoList.setNewsInfos(newsList);
			newsInfoList.setNewsPicInfos(newsPicList);
		
		} catch (JSONException e) {
			e.printStackTrace();
			newsInfoList = new NewsInfoList();
		}
		return newsInfoList;
	}
	
	/**
	 * 获取新闻详情json
	 * @param json
	 * @return
	 */
	public static NewsDetailsInfo getNewsDetails(String json){
		NewsDetailsInfo details = new NewsDetailsInfo();
		try {
			JSONArray arrayJson = new JSONArray(json);
			JSONObject dataJson = null;
			// Each element writes over the same fields of one details object, so the last element
			// wins; e.g. [{"UpTimes":3},{"UpTimes":5}] gives UpTimes 5, and an empty array returns
			// an object with default values.
			for(int i = 0; i < arrayJson.length(); i ++){
				dataJson = arrayJson.getJSONObject(i);
				details.setIsSupport(dataJson.optInt("IsSupport", 0));
				details.setUpTimes(dataJson.optInt("UpTimes", 0));
				details.setNewsUrl(dataJson.optString("NewsUrl"));
				
				details.setPubDate(dataJson.optString("PubDate"));
				details.setCommentTimes(dataJson.optInt("CommentTimes", 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			details = new NewsDetailsInfo();
		}
		return details;
	}
	
	/**
	 * Builds one NewsInfoList per entry of the "NewsList" array, each holding that group's "items"
	 * as NewsInfo beans. Both top-level arrays must be present, or the result is an empty list.
	 */
	public static List<NewsInfoList> getNewsList(String json){
		List<NewsPicInfo> newsPicList = new ArrayList<NewsPicInfo>();
		List<NewsInfoList> newsInfoLists = new ArrayList<NewsInfoList>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray newsListArray = jsonObject.getJSONArray("NewsList");
			JSONArray newsPicArray = jsonObject.getJSONArray("NewsPic");
			
			// The "NewsPic" array is parsed once into a single picture list before any group is
			// built.
			for(int i = 0; i < newsPicArray.length(); i ++){
				JSONObject dataJson = newsPicArray.getJSONObject(i);
				NewsPicInfo news = new NewsPicInfo();
				news.setInId(dataJson.optInt("InId", 0));
				news.setShowType(dataJson.optInt("ShowType", 0));
				news.setOutUrl(dataJson.optString("OutUrl", ""));
				news.setPic(dataJson.optString("Pic", ""));
				news.setPubdate(dataJson.optString("Pubdate", ""));
				
				news.setIsNewsPic(dataJson.optInt("IsNewsPic", 0));
				news.setNewsPicId(dataJson.optInt("NewsPicId", 0));
				news.setTitle(dataJson.optString("Title", ""));
				newsPicList.add(news);
			}
			
			for(int i = 0; i < newsListArray.length(); i++){
				NewsInfoList newsInfoList = new NewsInfoList();
				List<NewsInfo> newsList = new ArrayList<NewsInfo>();
				JSONObject dataJson = newsListArray.getJSONObject(i);
				JSONArray items = dataJson.getJSONArray("items");
				// NewsAttr is read once per group (default 1) and set on every item in that group,
				// rather than read from each item.
				int NewsAttr = dataJson.optInt("NewsAttr", 1);
				for(int j = 0; j < items.length(); j ++){
					NewsInfo news = new NewsInfo();
					JSONObject item = items.getJSONObject(j);
					
					news.setNewsTitle(item.optString("NewsTitle"));
					news.setSupportTimes(item.optInt("SupportTimes", 0));
					news.setCommentTimes(item.optInt("CommentTimes", 0));
					
					news.setPubDate(item.optString("PubDate"));
					news.setNewsLogo(item.optString("NewsLogo"));
					news.setNewId(item.optInt("NewsId", 0));
					news.setHitTimes(item.optInt("HitTimes", 0));
					news.setTopSize(item.optInt("TopSize", 0));
					
					news.setRemark(item.optString("Remark"));
					news.setNewsAttr(NewsAttr);
					news.setSpecialId(item.optInt("SpecialId", 0));
					news.setSpecialName(item.optString("SpecialName"));
					
					news.setIsNewsPic(item.optInt("IsNewsPic", 0));
					news.setNewsPicId(item.optInt("NewsPicId", 0));
					news.setPicSum(item.optInt("PicSum", 0));
					
					newsList.add(news);
				}
				
				newsInfoList.setNewsInfos(newsList);
				// Every group gets the same newsPicList instance, so a change to one group's
				// picture list shows up in all of them.
				newsInfoList.setNewsPicInfos(newsPicList);
				newsInfoLists.add(newsInfoList);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Any error, in any group or in the picture array, throws away all groups built so
			// far.
			newsInfoLists = new ArrayList<NewsInfoList>();
		}
		return newsInfoLists;
	}
	
	/**
	 * 获取新闻图集
	 * @param json
	 * @return
	 */
	public static List<NewsDescPicInfo> getNewsPicList(String json){
		// Each picture keeps its set id, URL, caption and comment count; missing strings become ""
		// and missing numbers become 0.
		List<NewsDescPicInfo> newsList = null;
		try {
			newsList = new ArrayList<NewsDescPicInfo>();
			JSONArray arrayJson = new JSONArray(json);
			JSONObject dataJson = null;
			for(int i = 0; i < arrayJson.length(); i ++){
				dataJson = arrayJson.getJSONObject(i);
				
				NewsDescPicInfo newspic = new NewsDescPicInfo();
				newspic.setNewsPic_Id(dataJson.optInt("NewsPic_Id", 0));
				newspic.setPic_Url(dataJson.optString("Pic_Url"));
				newspic.setPic_Desc(dataJson.optString("Pic_Desc"));
				newspic.setCommentTimes(dataJson.optInt("CommentTimes", 0));
				
				newsList.add(newspic);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newsList = new ArrayList<NewsDescPicInfo>();
		}
		return newsList;
	}
}
