/*
 * Reads and writes one account's chosen news types in the local database through the DBDateManager
 * singleton. Saving replaces that account's rows wholesale: it deletes them first, then inserts
 * one row per item, or a single placeholder row when the list is null or empty.
 */
package com.zenrevo.ydcoo.db;

import android.content.ContentValues;
import android.content.Context;

import com.zenrevo.ydcoo.db.localbean.NewsTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsTypeManager {

	/**
	 * 获取新闻类型
	 * 
	 * @param loginAccountId
	 *            用户的登录ID
	 */
	public static List<NewsTypeInfo> getMyNewsTypeList(Context context, int loginAccountId) {
		DBDateManager dm = DBDateManager.getInstance(context);
		List<NewsTypeInfo> newsTypeList = null;
		newsTypeList = dm.queryMyNewsType(loginAccountId);
		// A null query result becomes an empty list, so callers never receive null.
		if (newsTypeList == null) {
			newsTypeList = new ArrayList<NewsTypeInfo>();

		}
		return newsTypeList;
	}

	/**
	 * 保存新闻类型
	 * 
	 * @param loginAccountId
	 *            用户的登录ID
	 */
	public static void saveMyNewsTypeList(Context context, int loginAccountId, List<NewsTypeInfo> newsTypeList) {
		// Account 0 is skipped because its rows hold the shared list of all types.
		if (loginAccountId == 0)
			return;
		DBDateManager dm = DBDateManager.getInstance(context);
		ContentValues cv = new ContentValues();
		dm.deleteMyNewsType(loginAccountId);
		if (newsTypeList != null && newsTypeList.size() > 0) {
			// The same ContentValues is reused, and every key is overwritten on each pass, so no
			// value carries over from the previous item.
			for (int i = 0; i < newsTypeList.size(); i++) {
				cv.put("loginAccountId", loginAccountId);
				cv.put("ItemSort", newsTypeList.get(i).getItemSort());
				cv.put("NewsTypeId", newsTypeList.get(i).getNewsTypeId());
				cv.put("value", newsTypeList.get(i).getValue());
				dm.insertMyNewsType(cv);
			}
		} else {
			cv.put("loginAccountId", loginAccountId);
			cv.put("ItemSort", 0);
			cv.put("NewsTypeId", 0);
			cv.put("value", "");
			dm.insertMyNewsType(cv);
		}

	}

}
