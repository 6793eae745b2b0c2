/*
 * Keeps a per-account cache of venues the user has searched, stored in the local database. Every
 * method first reads the current account id from GolobalPersionMsg and then delegates to the
 * matching DBDateManager call, so all counts, reads, inserts and deletes are scoped to whoever is
 * logged in at that moment.
 */
package com.zenrevo.ydcoo.db;

import android.content.ContentValues;
import android.content.Context;

import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存 用户的搜索场馆记录
 */
public class VenueLogManager {
	/**
	 * 获取缓存记录的个数
	 */
	public static int getVenueLogCount(Context context) {
		int loginAccountId = GolobalPersionMsg.getAccountId(context);
		DBDateManager dm = DBDateManager.getInstance(context);
		return dm.getVenueLogCount(loginAccountId);
	}

	/**
	 * 获取本地缓存的场馆记录
	 */
	public static List<VenueListInfo> searchVenueLog(Context context) {
		int loginAccountId = GolobalPersionMsg.getAccountId(context);
		DBDateManager dm = DBDateManager.getInstance(context);
		List<VenueListInfo> venueLog = dm.queryVenueLog(loginAccountId);
		// A null query result becomes an empty list, so callers can iterate without a null check.
		if (venueLog == null) {
			venueLog = new ArrayList<VenueListInfo>();
		}
		return venueLog;
	}

	/**
	 * 保存一个缓存 的场馆记录
	 */
	public static void saveVenueLog(Context context, VenueListInfo venueListInfo) {
		int loginAccountId = GolobalPersionMsg.getAccountId(context);
		DBDateManager dm = DBDateManager.getInstance(context);
		ContentValues cv = new ContentValues();
		// The account id is stored with each row so that the scoped queries and deletes can find
		// it.
		cv.put("loginAccountId", loginAccountId);
		cv.put("VenueId", venueListInfo.getVenueId());
		cv.put("VenueName", venueListInfo.getVenueName());
		cv.put("VenueLogo", venueListInfo.getVenueLogo());
		cv.put("LogoUrl", venueListInfo.getLogoUrl());
		cv.put("ClaimMan_Id", venueListInfo.getClaimMan_Id());
		cv.put("VenueLong", venueListInfo.getVenueLong());
		cv.put("VenueLat", venueListInfo.getVenueLat());
		cv.put("CityName", venueListInfo.getCityName());
		cv.put("AreaName", venueListInfo.getAreaName());
		cv.put("PayMode", venueListInfo.getPayMode());
		cv.put("BusinessHour", venueListInfo.getBusinessHour());
		// Column names here differ from the getters: IsFree receives the start price, PayModeSum
		// the venue grade and AcitveSum the grade sum.
		cv.put("IsFree", venueListInfo.getStartPrice());
		// 综合评分
		cv.put("PayModeSum", venueListInfo.getVenueGrade());
		// 活跃程度
		cv.put("AcitveSum", venueListInfo.getVenueGradeSum());
		dm.insertVenueLog(cv);
	}

	/**
	 * 删除当前用户缓存的场馆记录
	 */
	public static void deleteVenueLog(Context context) {
		int loginAccountId = GolobalPersionMsg.getAccountId(context);
		DBDateManager dm = DBDateManager.getInstance(context);
		dm.deleteVenueLog(loginAccountId);
	}

	/**
	 * 删除指定场馆的缓存
	 */
	public static void deleteVenueIdLog(Context context, int venueId) {
		int loginAccountId = GolobalPersionMsg.getAccountId(context);
		DBDateManager dm = DBDateManager.getInstance(context);
		// Removes only the given venue's entries for the current account, and other accounts' logs
		// stay.
		dm.deleteVenueIdLog(loginAccountId, venueId);
	}

	/**
	 * 删除缓存表数据
	 */
	public static void deleteAccountVenueLog(Context context) {
		int loginAccountId = GolobalPersionMsg.getAccountId(context);
		DBDateManager dm = DBDateManager.getInstance(context);
		dm.deleteAccountVenueLog(loginAccountId);
	}

}
