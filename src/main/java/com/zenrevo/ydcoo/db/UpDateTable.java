/*
 * Refreshes the local lookup tables (sports, pay modes, challenge pay modes, news types, match
 * modes, group types and venue facilities) from lists the caller passes in, and sets single values
 * in the version and access-key tables. Every table method follows the same path: it gets the
 * DBDateManager singleton, clears the old rows, turns each list item into a ContentValues row
 * keyed by the table's column names, then hands the whole batch to insertLacalDateToDB.
 * upDateVersion and upDateKey instead update one named column of the row whose id is 1.
 */
package com.zenrevo.ydcoo.db;

import android.content.ContentValues;
import android.content.Context;

import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.MatchModeInfo;
import com.zenrevo.ydcoo.db.localbean.NewsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.VenueFacilityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新表数据
 * 
 */
public class UpDateTable {

	public static void upDatePersionActive() {

	}

	/**
	 * Each upDate*Table method clears the whole table (the news types: account 0's rows) before
	 * inserting, so the table ends up holding exactly the given list. An empty list leaves it
	 * empty. A null list throws after the delete has already run, and because delete and insert
	 * are separate calls, a failure between them leaves the table cleared.
	 */
	public static void upDateSportTable(Context context, List<SportsTypeInfo> sportsTypeList) {
		DBDateManager dm = DBDateManager.getInstance(context);
		String TABLE_NAME = "ydcoo_sports";
		dm.deleteAllLocalDate(TABLE_NAME);
		// Rows are gathered first and written in a single insertLacalDateToDB call once the loop
		// ends.
		List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
		for (SportsTypeInfo sportsTypeInfo : sportsTypeList) {

			ContentValues cv = new ContentValues();
			cv.put("SportsItem_Id", sportsTypeInfo.getSportsItemId());
			// The ItemSort column is filled from getItemSports, as it is in the pay,
			// challenge-pay, match-mode and venue-facility methods.
			cv.put("ItemSort", sportsTypeInfo.getItemSports());
			cv.put("value", sportsTypeInfo.getSportType());
			listOfEntries.add(cv);
		}
		dm.insertLacalDateToDB(listOfEntries, TABLE_NAME);
	}

	public static void upDatePayTable(Context context, List<PayModeInfo> list) {
		DBDateManager dm = DBDateManager.getInstance(context);
		String TABLE_NAME = "ydcoo_payMode";
		dm.deleteAllLocalDate(TABLE_NAME);
		List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
		for (PayModeInfo payModel : list) {

			ContentValues cv = new ContentValues();
			cv.put("PayMode_Id", payModel.getPayModeId());
			cv.put("ItemSort", payModel.getItemSports());
			cv.put("value", payModel.getPayModeName());
			listOfEntries.add(cv);
		}
		dm.insertLacalDateToDB(listOfEntries, TABLE_NAME);
	}

	/**
	 * Same steps as upDatePayTable, aimed at the ydcoo_challengePayModel table that twoToThree
	 * creates and seeds with three rows.
	 */
	public static void upDateChallengePayTable(Context context, List<PayModeInfo> list) {
		DBDateManager dm = DBDateManager.getInstance(context);
		String TABLE_NAME = "ydcoo_challengePayModel";
		dm.deleteAllLocalDate(TABLE_NAME);
		List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
		for (PayModeInfo payModel : list) {

			ContentValues cv = new ContentValues();
			cv.put("PayMode_Id", payModel.getPayModeId());
			cv.put("ItemSort", payModel.getItemSports());
			cv.put("value", payModel.getPayModeName());
			listOfEntries.add(cv);
		}
		dm.insertLacalDateToDB(listOfEntries, TABLE_NAME);
	}

	public static void upDateNewsPayTable(Context context, List<NewsTypeInfo> list) {
		DBDateManager dm = DBDateManager.getInstance(context);
		// The table name is used only for the insert, because the delete goes through
		// deleteMyNewsType, which takes an account id instead of a table.
		String TABLE_NAME = "ydcoo_mynewstype";
		// Only the rows of account 0, the list of all types, are replaced; the accounts' own
		// choices stay.
		dm.deleteMyNewsType(0);
		List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
		for (NewsTypeInfo payModel : list) {

			ContentValues cv = new ContentValues();
			cv.put("NewsTypeId", payModel.getNewsTypeId());
			cv.put("ItemSort", payModel.getItemSort());
			cv.put("value", payModel.getValue());
			// Each row is written for account 0, matching the delete above, so a later call
			// removes exactly these rows again.
			cv.put("loginAccountId", 0);
			listOfEntries.add(cv);
		}
		dm.insertLacalDateToDB(listOfEntries, TABLE_NAME);
	}

	public static void upDateMatchModeTable(Context context, List<MatchModeInfo> list) {
		DBDateManager dm = DBDateManager.getInstance(context);
		String TABLE_NAME = "ydcoo_matchMode";
		dm.deleteAllLocalDate(TABLE_NAME);
		List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
		for (MatchModeInfo matchModel : list) {

			ContentValues cv = new ContentValues();
			cv.put("MatchMode_Id", matchModel.getMatchModeId());
			cv.put("ItemSort", matchModel.getItemSports());
			// Match modes carry an extra ManSum column besides id, sort and value, just as venue
			// facilities carry FacilityPoint.
			cv.put("ManSum", matchModel.getManSum());
			cv.put("value", matchModel.getMatchModeName());
			listOfEntries.add(cv);
		}
		dm.insertLacalDateToDB(listOfEntries, TABLE_NAME);
	}

	public static void upDateGroupTypeTable(Context context, List<GroupTypeInfo> list) {
		DBDateManager dm = DBDateManager.getInstance(context);
		String TABLE_NAME = "ydcoo_groupType";
		dm.deleteAllLocalDate(TABLE_NAME);
		List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
		for (GroupTypeInfo matchModel : list) {

			ContentValues cv = new ContentValues();
			cv.put("groupType_Id", matchModel.getGroupType_Id());
			cv.put("ItemSort", matchModel.getItemSorts());
			cv.put("value", matchModel.getValue());
			listOfEntries.add(cv);
		}
		dm.insertLacalDateToDB(listOfEntries, TABLE_NAME);
	}

	/**
	 * 场馆设施
	 */
	public static void upDateVenueFacilityTable(Context context, List<VenueFacilityInfo> list) {
		DBDateManager dm = DBDateManager.getInstance(context);
		String TABLE_NAME = "ydcoo_venueFacility";
		dm.deleteAllLocalDate(TABLE_NAME);
		List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
		for (VenueFacilityInfo venueFacilityInfo : list) {

			ContentValues cv = new ContentValues();
			cv.put("VenueFacility_Id", venueFacilityInfo.getVenueFacilityId());
			cv.put("FacilityPoint", venueFacilityInfo.getFacilityPoint());
			cv.put("ItemSort", venueFacilityInfo.getItemSports());
			cv.put("value", venueFacilityInfo.getVenueFacilityName());
			listOfEntries.add(cv);
		}
		dm.insertLacalDateToDB(listOfEntries, TABLE_NAME);
	}

	public static void upDateVersion(Context context, String idName, String versionValue) {
		DBDateManager dm = DBDateManager.getInstance(context);
		String DATABASE_VERSION_TABLE = "ydcoo_lacaldateversion";
		ContentValues cv = new ContentValues();
		// idName is a column name, not a value. It must name an existing column of
		// ydcoo_lacaldateversion, such as ChallengePayModeVersion added by twoToThree, and
		// versionValue becomes its new content.
		cv.put(idName, versionValue);
		String whereClause = "id=?";
		// where后面的？的值
		String[] whereArgs = { String.valueOf("1") };
		dm.updateVersion(DATABASE_VERSION_TABLE, cv, whereClause, whereArgs);
	}

	/**
	 * Same update as upDateVersion but on ydcoo_accessKey: idName picks the column and keyValue is
	 * written into row id 1, even though the local variable is named after the version table.
	 */
	public static void upDateKey(Context context, String idName, String keyValue) {
		DBDateManager dm = DBDateManager.getInstance(context);
		String DATABASE_VERSION_TABLE = "ydcoo_accessKey";
		ContentValues cv = new ContentValues();
		cv.put(idName, keyValue);
		String whereClause = "id=?";
		// where后面的？的值
		String[] whereArgs = { String.valueOf("1") };
		dm.updateVersion(DATABASE_VERSION_TABLE, cv, whereClause, whereArgs);
	}

}
