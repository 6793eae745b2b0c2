/*
 * Reads and writes the app's bundled SQLite database: area and city lookups, code tables for
 * sports items, pay modes, group types, match modes and venue facilities, a version and access-key
 * row, locally saved activities with their images, reminders, chat logs, recently viewed venues,
 * news types and contacts. Nearly every method follows one cycle: release any connection held in
 * db, create the DataBaseHelper lazily, open a readable or writable database, run one statement,
 * copy cursor rows into bean objects, then close the cursor, database and helper. The fields db
 * and myDbHelper are shared by all methods of an instance, so calls on one instance need to run
 * one after another. getInstance builds a fresh manager each time, and its constructor runs
 * creatDataBaseHelper before any query.
 */
package com.zenrevo.ydcoo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenrevo.ydcoo.bean.ActiveRemindInfo;
import com.zenrevo.ydcoo.bean.ContactInfo;
import com.zenrevo.ydcoo.bean.MsgListInfo;
import com.zenrevo.ydcoo.bean.PublishActiveInfo;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.MatchModeInfo;
import com.zenrevo.ydcoo.db.localbean.NewsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.VenueFacilityInfo;
import com.zenrevo.ydcoo.db.localbean.YdCooVersion;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.CityUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Each public method opens its own connection and closes it before returning, so no connection is
 * left open between calls, apart from deleteAllLocalDate and deleteAccountLocalDate reusing one
 * that is still open.
 */
public class DBDateManager {

	/**
	 * Created on first need and kept for the life of the manager; closeDB closes it but never sets
	 * it to null, so later calls reuse the same helper object and open a connection again through
	 * getReadableDatabase or getWritableDatabase.
	 */
	private DataBaseHelper myDbHelper;
	/**
	 * Connection for the current operation; each method reassigns it, and closeDB closes whatever
	 * it points to at that moment.
	 */
	private SQLiteDatabase db;
	/**
	 * Used when a method has to create the helper, and passed to the bean and GolobalPersionMsg
	 * calls in queryChactLog and queryVenueLog.
	 */
	private Context context;

	/**
	 * creatDataBaseHelper gets the argument directly, so it does not matter that the context field
	 * is still null while it runs; the field is set only afterwards.
	 */
	private DBDateManager(Context rel) {
		creatDataBaseHelper(rel);
		context = rel;
	}

	public void checkDateBaseHelper(){
	}

	/**
	 * Returns a new instance on every call rather than a cached one, so each call repeats the
	 * create, open and close steps of the constructor and instances share no fields.
	 */
	public static DBDateManager getInstance(Context context) {
		return new DBDateManager(context);
	}

	/**
	 * 创建数据库相关连接辅助类
	 * 
	 * @param context
	 */
	public void creatDataBaseHelper(Context context) {

		// Only the first call builds the helper; when called again on the same instance the
		// existing helper is kept and asked to create and open the database once more.
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}

		try {

			// An IOException here is turned into an Error, which is unchecked, so it propagates
			// out of the constructor and getInstance unless a caller catches Error.
			myDbHelper.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}

		try {

			// An SQLException from opening is rethrown and caught right away, so it is only
			// printed and construction continues as though opening had worked.
			myDbHelper.openDataBase();

		} catch (SQLException sqle) {
			try {
				throw sqle;
			} catch (SQLException e) {

				e.printStackTrace();
			}

		}
		// Closes the helper so the constructor leaves no connection open; every query method opens
		// its own afterwards.
		myDbHelper.close();
	}

	/**
	 * 查询省、市、区方法
	 * 
	 * @param regionId
	 * @param idName
	 */
	public ArrayList<AreaCityInfo> queryCity(int regionId, String idName) {
		Log.i("SQLite", "----query----");
		// Releases a connection left in db by an earlier call before db is replaced with a new
		// one.
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();

		ArrayList<AreaCityInfo> areas = new ArrayList<AreaCityInfo>();
		// idName is pasted into the SQL text as a column name, so it must name a column of
		// ydcoo_activityarea; only regionId is bound. For queryCity(5, "Parent_Id") the statement
		// becomes "where Parent_Id=? AND Area_Name IS NOT NULL ORDER BY Area_Id" with ? bound to
		// "5".
		Cursor cursor = db.rawQuery("select * from ydcoo_activityarea where "
				+ idName + "=? AND Area_Name"
				+ " IS NOT NULL ORDER BY Area_Id",
				new String[] { Integer.toString(regionId) });

		// Columns are found by name on each row; getColumnIndex returns -1 for a name the table
		// lacks.
		while (cursor.moveToNext()) {
			AreaCityInfo areaCityInfo = new AreaCityInfo();
			areaCityInfo.area_Id = cursor.getInt(cursor
					.getColumnIndex("Area_Id"));
			areaCityInfo.area_Name = cursor.getString(cursor
					.getColumnIndex("Area_Name"));
			areaCityInfo.parent_Id = cursor.getInt(cursor
					.getColumnIndex("Parent_Id"));
			areaCityInfo.area_Level = cursor.getInt(cursor
					.getColumnIndex("Area_Level"));
			areaCityInfo.cityPinYin = cursor.getString(cursor
					.getColumnIndex("CityPinYin"));
			// letter is computed from the pinyin column just read, so it depends on CityPinYin
			// being filled for the row.
			areaCityInfo.letter = CityUtils
					.getFirstLetter(areaCityInfo.cityPinYin);
			areaCityInfo.citySimple = cursor.getString(cursor
					.getColumnIndex("CitySimple"));
			areaCityInfo.status = cursor.getInt(cursor
					.getColumnIndex("Status"));
			Log.i("SQLite", areaCityInfo.toString());
			areas.add(areaCityInfo);
		}
		cursor.close();
		closeDB();
		// 如果没有数据
		if (areas.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}

		return areas;
	}

	/**
	 * 查询所有城市方法
	 */
	public ArrayList<AreaCityInfo> queryAllCity() {
		Log.e("SQLite", "----query----");
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();

		ArrayList<AreaCityInfo> areas = new ArrayList<AreaCityInfo>();

		// Level is fixed at 2 and rows need a non-null CityPinYin; the result is ordered by
		// StateFlag ascending instead of by Area_Id as in queryCity.
		Cursor cursor = db.rawQuery(
				"select * from ydcoo_activityarea where "
						+ "area_level=? AND "
						+ "CityPinYin"
						+ " IS NOT NULL ORDER BY "
						+ "StateFlag ASC",
				new String[] { Integer.toString(2) });

		while (cursor.moveToNext()) {
			AreaCityInfo areaCityInfo = new AreaCityInfo();
			areaCityInfo.area_Id = cursor.getInt(cursor
					.getColumnIndex("Area_Id"));
			areaCityInfo.area_Name = cursor.getString(cursor
					.getColumnIndex("Area_Name"));
			areaCityInfo.parent_Id = cursor.getInt(cursor
					.getColumnIndex("Parent_Id"));
			areaCityInfo.area_Level = cursor.getInt(cursor
					.getColumnIndex("Area_Level"));
			areaCityInfo.cityPinYin = cursor.getString(cursor
					.getColumnIndex("CityPinYin"));
			areaCityInfo.letter = CityUtils
					.getFirstLetter(areaCityInfo.cityPinYin);
			areaCityInfo.citySimple = cursor.getString(cursor
					.getColumnIndex("CitySimple"));
			areaCityInfo.status = cursor.getInt(cursor
					.getColumnIndex("Status"));
			Log.e("SQLite", areaCityInfo.toString());
			areas.add(areaCityInfo);
		}
		cursor.close();
		closeDB();
		// 如果没有数据
		if (areas.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}

		return areas;
	}

	/**
	 * 按名称查询定位城市方法
	 */
	public List<AreaCityInfo> queryLocationCity(String cityName, int flag) {
		Log.e("SQLite", "----query----");
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();

		ArrayList<AreaCityInfo> areas = new ArrayList<AreaCityInfo>();

		// cityName is wrapped in % on both sides, so any Name_Long that contains it matches and
		// several rows can come back; % or _ inside cityName also act as wildcards, and a null
		// cityName becomes the text "%null%" through string concatenation.
		Cursor cursor = db.rawQuery("select * from ydcoo_activityarea where "
				+ "area_level=? AND "
				+ "Name_Long Like ? AND Area_Name"
				+ " IS NOT NULL ORDER BY Area_Id",
				new String[] { Integer.toString(flag), "%" + cityName + "%" });

		while (cursor.moveToNext()) {
			AreaCityInfo areaCityInfo = new AreaCityInfo();
			areaCityInfo.area_Id = cursor.getInt(cursor
					.getColumnIndex("Area_Id"));
			areaCityInfo.area_Name = cursor.getString(cursor
					.getColumnIndex("Area_Name"));
			areaCityInfo.parent_Id = cursor.getInt(cursor
					.getColumnIndex("Parent_Id"));
			areaCityInfo.area_Level = cursor.getInt(cursor
					.getColumnIndex("Area_Level"));
			areaCityInfo.cityPinYin = cursor.getString(cursor
					.getColumnIndex("CityPinYin"));
			areaCityInfo.letter = CityUtils
					.getFirstLetter(areaCityInfo.cityPinYin);
			areaCityInfo.citySimple = cursor.getString(cursor
					.getColumnIndex("CitySimple"));
			areaCityInfo.status = cursor.getInt(cursor
					.getColumnIndex("Status"));
			Log.e("SQLite", areaCityInfo.toString());
			areas.add(areaCityInfo);
		}
		cursor.close();
		closeDB();
		// 如果没有数据
		if (areas.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}

		return areas;
	}

	/**
	 * 查询运动项目数据
	 * */
	public ArrayList<SportsTypeInfo> queryAllLocalSportsDate(String sportsTable, String sortName) {
		// Unlike the area queries, no closeDB runs first; db is simply reassigned to the newly
		// opened connection.
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// sportsTable is the table to read and sortName becomes the ORDER BY clause; a null
		// sortName leaves the rows in table order.
		Cursor cursor = db.query(sportsTable, null, null, null, null, null,
				sortName, null);
		ArrayList<SportsTypeInfo> sportsArray = new ArrayList<SportsTypeInfo>();

		while (cursor.moveToNext()) {
			SportsTypeInfo sportsInfo = new SportsTypeInfo();
			// Each row maps ItemSort, SportsItem_Id and value; the same three-column shape with
			// different id columns is read by the pay-mode, group-type, match-mode and facility
			// queries below.
			sportsInfo.setItemSports(cursor.getInt(cursor
					.getColumnIndex("ItemSort")));
			sportsInfo.setSportsItemId(cursor.getInt(cursor
					.getColumnIndex("SportsItem_Id")));
			sportsInfo.setSportType(cursor.getString(cursor
					.getColumnIndex("value")));
			sportsArray.add(sportsInfo);
		}
		cursor.close();
		closeDB();
		if (sportsArray.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}
		return sportsArray;
	}

	/**
	 * 查询支付方式数据
	 * */
	public ArrayList<PayModeInfo> queryAllLocalPayDate(String sportsTable, String sortName) {

		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// Same pattern as queryAllLocalSportsDate; the table must have ItemSort, PayMode_Id and
		// value columns.
		Cursor cursor = db.query(sportsTable, null, null, null, null, null,
				sortName, null);

		ArrayList<PayModeInfo> sportsArray = new ArrayList<PayModeInfo>();

		while (cursor.moveToNext()) {
			PayModeInfo sportsInfo = new PayModeInfo();
			sportsInfo.setItemSorts(cursor.getInt(cursor
					.getColumnIndex("ItemSort")));
			sportsInfo.setPayModeId(cursor.getInt(cursor
					.getColumnIndex("PayMode_Id")));
			sportsInfo.setPayModeName(cursor.getString(cursor
					.getColumnIndex("value")));
			sportsArray.add(sportsInfo);
		}
		cursor.close();
		closeDB();
		if (sportsArray.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}
		return sportsArray;
	}

	/**
	 * 查询团组类别方法
	 * */
	public ArrayList<GroupTypeInfo> queryAllLocalGroupType(
			String groupTypeTable, String sortName) {

		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// The id column read here is groupType_Id, spelled in lower camel case unlike the other
		// code tables.
		Cursor cursor = db.query(groupTypeTable, null, null, null, null, null,
				sortName, null);

		ArrayList<GroupTypeInfo> sportsArray = new ArrayList<GroupTypeInfo>();

		while (cursor.moveToNext()) {
			GroupTypeInfo sportsInfo = new GroupTypeInfo();
			sportsInfo.setItemSorts(cursor.getInt(cursor
					.getColumnIndex("ItemSort")));
			sportsInfo.setGroupType_Id(cursor.getInt(cursor
					.getColumnIndex("groupType_Id")));
			sportsInfo.setValue(cursor.getString(cursor
					.getColumnIndex("value")));
			sportsArray.add(sportsInfo);
		}
		cursor.close();
		closeDB();
		if (sportsArray.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}
		return sportsArray;
	}

	/**
	 * 查询比赛方式数据
	 * */
	public ArrayList<MatchModeInfo> queryAllLocalMatchModeDate(String sportsTable, String sortName) {

		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		Cursor cursor = db.query(sportsTable, null, null, null, null, null,
				sortName, null);

		ArrayList<MatchModeInfo> sportsArray = new ArrayList<MatchModeInfo>();

		while (cursor.moveToNext()) {
			MatchModeInfo sportsInfo = new MatchModeInfo();
			sportsInfo.setItemSports(cursor.getInt(cursor
					.getColumnIndex("ItemSort")));
			sportsInfo.setMatchModeId(cursor.getInt(cursor
					.getColumnIndex("MatchMode_Id")));
			// Besides the shared columns, match-mode rows carry ManSum, read as an int.
			sportsInfo.setManSum(cursor.getInt(cursor
					.getColumnIndex("ManSum")));
			sportsInfo.setMatchModeName(cursor.getString(cursor
					.getColumnIndex("value")));
			sportsArray.add(sportsInfo);
		}
		cursor.close();
		closeDB();
		if (sportsArray.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}
		return sportsArray;
	}

	/**
	 * 查询场馆设施数据
	 * */
	public ArrayList<VenueFacilityInfo> queryAllLocalVenueFacilityDate(String sportsTable, String sortName) {

		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		Cursor cursor = db.query(sportsTable, null, null, null, null, null,
				sortName, null);

		ArrayList<VenueFacilityInfo> sportsArray = new ArrayList<VenueFacilityInfo>();

		while (cursor.moveToNext()) {
			VenueFacilityInfo sportsInfo = new VenueFacilityInfo();
			sportsInfo
					.setItemSports(cursor
							.getInt(cursor
									.getColumnIndex("ItemSort")));
			sportsInfo
					.setVenueFacilityId(cursor
							.getInt(cursor
									.getColumnIndex("VenueFacility_Id")));
			// Facility rows carry an extra FacilityPoint column, read as an int.
			sportsInfo
					.setFacilityPoint(cursor
							.getInt(cursor
									.getColumnIndex("FacilityPoint")));
			sportsInfo
					.setVenueFacilityName(cursor
							.getString(cursor
									.getColumnIndex("value")));
			sportsArray.add(sportsInfo);
		}
		cursor.close();
		closeDB();
		if (sportsArray.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}
		return sportsArray;
	}

	/**
	 * 查询版本表数据内容
	 * */
	public YdCooVersion queryAllLocalVersion(String versionTable, String sortName) {
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// sortName is not used here; orderBy is passed as null, so rows come back in table order.
		Cursor cursor = db.query(versionTable, null, null, null, null, null,
				null, null);

		YdCooVersion sportsInfo = null;
		// Every row overwrites sportsInfo, so the result holds the last row's values; with an
		// empty table the method returns null.
		while (cursor.moveToNext()) {
			sportsInfo = new YdCooVersion();
			sportsInfo.setSportsItemVersion(cursor.getString(cursor
					.getColumnIndex("SportsItemVersion")));
			sportsInfo.setPayModeVersion(cursor.getString(cursor
					.getColumnIndex("PayModeVersion")));
			sportsInfo.setMatchModeVersion(cursor.getString(cursor
					.getColumnIndex("MatchModeVersion")));
			sportsInfo.setVenueFacilityVersion(cursor.getString(cursor
					.getColumnIndex("VenueFacilityVersion")));
			sportsInfo.setGroupTypeVersion(cursor.getString(cursor
					.getColumnIndex("GroupTypeVersion")));
			sportsInfo.setAccessKeyVersion(cursor.getString(cursor
					.getColumnIndex("AccessKeyVersion")));
			// The challenge version is read from the ChallengePayModeVersion column.
			sportsInfo.setChallengeVersion(cursor.getString(cursor
					.getColumnIndex("ChallengePayModeVersion")));
		}
		cursor.close();
		closeDB();
		return sportsInfo;
	}

	/**
	 * 查询accessKey方法
	 * */
	public String queryAllKey(String versionTable, String sortName) {
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		Cursor cursor = db.query(versionTable, null, null, null, null, null,
				null, null);

		String accesskeyValue = null;
		// Keeps the AccessKey of the last row; returns null when the table is empty or the column
		// is null. sortName is not used.
		while (cursor.moveToNext()) {
			accesskeyValue = cursor.getString(cursor
					.getColumnIndex("AccessKey"));
		}
		cursor.close();
		closeDB();
		return accesskeyValue;
	}

	/**
	 * 删除对应表所有数据
	 * */
	public void deleteAllLocalDate(String tableName) {
		// Opens a writable connection only when none is open; if db is still open from an earlier
		// step it is reused as it is.
		if (db == null || !db.isOpen()) {
			if (myDbHelper == null) {
				myDbHelper = new DataBaseHelper(context);
			}
			db = myDbHelper.getWritableDatabase();
		}
		// A null where clause removes every row of the named table.
		db.delete(tableName, null, null);
		closeDB();
	}

	public void deleteAccountLocalDate(String tableName, int accountId) {
		if (db == null || !db.isOpen()) {
			if (myDbHelper == null) {
				myDbHelper = new DataBaseHelper(context);
			}
			db = myDbHelper.getWritableDatabase();
		}
		// The table must have an accountId column; only rows of that account are removed.
		db.delete(tableName, "accountId = ?", new String[] { Integer.toString(accountId) });
		closeDB();
	}

	/**
	 * 添加表数据方法
	 * */
	public void insertLacalDateToDB(List<ContentValues> listOfEntries, String tableName) {
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		// All inserts run inside one transaction, so they are committed together at the end.
		// SQLiteDatabase.insert returns -1 on a failed row instead of throwing, so the loop goes
		// on and the other rows are still committed.
		db.beginTransaction();

		for (ContentValues entry : listOfEntries) {
			db.insert(tableName, null, entry);
		}
		// Marking success before endTransaction makes endTransaction commit; an empty list commits
		// an empty transaction.
		db.setTransactionSuccessful();
		db.endTransaction();
		closeDB();
	}
	
	/**
	 * 更新版本方法
	 * */
	public void updateVersion(String versionTable, ContentValues values,String where,String[] str) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		// where and str are passed through unchanged; a null where updates every row of
		// versionTable.
		if (db != null) {
			db.update(versionTable, values, where, str);
		}
		closeDB();
	}

	/**
	 * 查询发布赛事信息方法
	 * */
	public PublishActiveInfo queryPersionActiveDate(int accountId) {
		Log.i("SQLite", "----query----");
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		PublishActiveInfo persionActive = null;
		// The left outer join yields one row per matching image, or one row with null image
		// columns when there is none; the loop rebuilds the bean for each row, so the returned
		// values come from the last joined row.
		Cursor cursor = db
				.rawQuery(
						"select * from ydcoo_persionactive as a left outer join ydcoo_activeimage as b on a.accountId = b.accountId  where a.accountId =? ",
						new String[] { Integer.toString(accountId) });

		while (cursor.moveToNext()) {
			persionActive = new PublishActiveInfo();
			persionActive.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			persionActive.setSport(cursor.getInt(cursor
					.getColumnIndex("sport")));
			persionActive.setSportName(cursor.getString(cursor
					.getColumnIndex("sportName")));
			persionActive.setVenueId(cursor.getInt(cursor
					.getColumnIndex("venueId")));
			persionActive.setVenueAdress(cursor.getString(cursor
					.getColumnIndex("venueAdress")));
			persionActive.setArea(cursor.getString(cursor
					.getColumnIndex("area")));
			persionActive.setDate(cursor.getString(cursor
					.getColumnIndex("date")));
			persionActive.setEnddate(cursor.getString(cursor
					.getColumnIndex("enddate")));
			persionActive.setPaymodel(cursor.getInt(cursor
					.getColumnIndex("paymode")));
			persionActive.setPaymodelName(cursor.getString(cursor
					.getColumnIndex("paymodename")));
			persionActive.setPaysum(cursor.getString(cursor
					.getColumnIndex("paysum")));
			persionActive.setContracts(cursor.getString(cursor
					.getColumnIndex("contacts")));
			persionActive.setPhone(cursor.getString(cursor
					.getColumnIndex("phone")));
			persionActive.setOpenstatus(cursor.getInt(cursor
					.getColumnIndex("openStatus")));
			persionActive.setDesc(cursor.getString(cursor
					.getColumnIndex("Desc")));
		}
		cursor.close();
		closeDB();
		// No row for the account leaves persionActive null, and null is returned.
		if (persionActive == null) {
			Log.i("SQLite", "****表中无数据****");
		}
		return persionActive;

	}

	public PublishActiveInfo queryGroupActiveDate(int accountId) {
		Log.i("SQLite", "----query----");
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		PublishActiveInfo persionActive = null;
		// Same join shape as the personal query, against ydcoo_groupactive and
		// ydcoo_groupactiveimage; null is returned when the account has no group activity row.
		Cursor cursor = db
				.rawQuery(
						"select * from ydcoo_groupactive as a left outer join ydcoo_groupactiveimage as b on a.accountId = b.accountId  where a.accountId =? ",
						new String[] { Integer.toString(accountId) });

		while (cursor.moveToNext()) {
			persionActive = new PublishActiveInfo();
			persionActive.setTitle(cursor.getString(cursor
					.getColumnIndex("title")));
			persionActive.setSport(cursor.getInt(cursor
					.getColumnIndex("sport")));
			persionActive.setSportName(cursor.getString(cursor
					.getColumnIndex("sportName")));
			persionActive.setGroupId(cursor.getInt(cursor
					.getColumnIndex("groupId")));
			persionActive.setGroupName(cursor.getString(cursor
					.getColumnIndex("groupName")));
			persionActive.setVenueId(cursor.getInt(cursor
					.getColumnIndex("venueId")));
			persionActive.setVenueAdress(cursor.getString(cursor
					.getColumnIndex("venueAdress")));
			persionActive.setDate(cursor.getString(cursor
					.getColumnIndex("date")));
			persionActive.setPredictTime(cursor.getString(cursor
					.getColumnIndex("predictTime")));
			// The end date here comes from the enterEndDate column, and the pay mode below from
			// paymodel, which differ from the personal activity table's enddate and paymode.
			persionActive.setEnddate(cursor.getString(cursor
					.getColumnIndex("enterEndDate")));
			persionActive.setPaymodel(cursor.getInt(cursor
					.getColumnIndex("paymodel")));
			persionActive.setPaymodelName(cursor.getString(cursor
					.getColumnIndex("paymodename")));
			persionActive.setPaysum(cursor.getString(cursor
					.getColumnIndex("paysum")));
			persionActive.setPeopleSum(cursor.getInt(cursor
					.getColumnIndex("peopleSum")));
			persionActive.setOpenstatus(cursor.getInt(cursor
					.getColumnIndex("openStatus")));
			persionActive.setContracts(cursor.getString(cursor
					.getColumnIndex("contacts")));
			persionActive.setPhone(cursor.getString(cursor
					.getColumnIndex("phone")));
			persionActive.setOpenstatus(cursor.getInt(cursor
					.getColumnIndex("openStatus")));
			persionActive.setDesc(cursor.getString(cursor
					.getColumnIndex("Desc")));
			persionActive.setCity(cursor.getInt(cursor
					.getColumnIndex("city")));
			persionActive.setArea(cursor.getString(cursor
					.getColumnIndex("area")));
			persionActive.setAreaName(cursor.getString(cursor
					.getColumnIndex("areaName")));
			persionActive.setStatus(cursor.getInt(cursor
					.getColumnIndex("status")));
			persionActive.setMemberPaySum(cursor.getString(cursor
					.getColumnIndex("memberpaysum")));
			persionActive.setItemAttribute(cursor.getInt(cursor
					.getColumnIndex("itemattr")));
			persionActive.setItemAttributeName(cursor.getString(cursor
					.getColumnIndex("itemattrname")));
			persionActive.setOtherRemark(cursor.getString(cursor
					.getColumnIndex("other")));
		}
		cursor.close();
		closeDB();
		if (persionActive == null) {
			Log.i("SQLite", "****表中无数据****");
		}
		return persionActive;

	}

	public List<PhotoInfo> queryPersionActiveImage(int accountId) {

		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		// No closeDB runs before this open, unlike the activity query above it.
		db = myDbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from ydcoo_activeimage where accountId =? ",
				new String[] { Integer.toString(accountId) });

		ArrayList<PhotoInfo> personActiveImage = new ArrayList<PhotoInfo>();
		while (cursor.moveToNext()) {
			PhotoInfo sportsInfo = new PhotoInfo();
			sportsInfo.setImage_id(cursor.getInt(cursor
					.getColumnIndex("imageId")));
			sportsInfo.setPath_file(cursor.getString(cursor
					.getColumnIndex("pathFile")));
			sportsInfo.setPath_absolute(cursor.getString(cursor
					.getColumnIndex("pathabsolute")));
			int chose = cursor.getInt(cursor
					.getColumnIndex("choose"));
			// Only a stored value of 1 marks the image as chosen; any other value gives false.
			if (chose == 1) {
				sportsInfo.setChoose(true);
			} else {
				sportsInfo.setChoose(false);
			}
			personActiveImage.add(sportsInfo);
		}
		cursor.close();
		closeDB();
		if (personActiveImage.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}

		return personActiveImage;

	}

	/**
	 * 删除个人活动及其图片
	 */
	public void deletePersionActive(int accountId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		String where = "accountId = ?";
		String[] whereValue = { Integer.toString(accountId) };
		// Two separate deletes with the same account filter, each committed on its own; the
		// activity row goes first, then its images.
		db.delete("ydcoo_persionactive", where, whereValue);
		db.delete("ydcoo_activeimage", where, whereValue);
		closeDB();
	}

	public List<PhotoInfo> queryGroupActiveImage(int accountId) {
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from ydcoo_groupactiveimage where accountId =? ",
				new String[] { Integer.toString(accountId) });

		ArrayList<PhotoInfo> personActiveImage = new ArrayList<PhotoInfo>();
		while (cursor.moveToNext()) {
			PhotoInfo sportsInfo = new PhotoInfo();
			sportsInfo.setImage_id(cursor.getInt(cursor
					.getColumnIndex("imageId")));
			sportsInfo.setPath_file(cursor.getString(cursor
					.getColumnIndex("pathFile")));
			sportsInfo.setPath_absolute(cursor.getString(cursor
					.getColumnIndex("pathabsolute")));
			int chose = cursor.getInt(cursor
					.getColumnIndex("choose"));
			if (chose == 1) {
				sportsInfo.setChoose(true);
			} else {
				sportsInfo.setChoose(false);
			}
			personActiveImage.add(sportsInfo);
		}
		cursor.close();
		closeDB();
		if (personActiveImage.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}

		return personActiveImage;
	}

	/**
	 * 删除团组活动及其图片
	 * */
	public void deleteGroupActive(int accountId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		String where = "accountId = ?";
		String[] whereValue = { Integer.toString(accountId) };
		// Same two-step delete as deletePersionActive, for the group activity table and its image
		// table.
		db.delete("ydcoo_groupactive", where, whereValue);
		db.delete("ydcoo_groupactiveimage", where, whereValue);
		closeDB();
	}

	public void insertPersionActiveDate(String activeTable, ContentValues cv) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		// activeTable chooses the target table, and cv supplies the column names and values.
		db.insert(activeTable, null, cv);
		closeDB();
	}

	/**
	 * 查询所有提醒方法
	 * 
	 * @param accountId
	 */
	public List<ActiveRemindInfo> queryActiveRemind(int accountId) {
		ArrayList<ActiveRemindInfo> areas = new ArrayList<ActiveRemindInfo>();
		Log.i("SQLite", "----query----");
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// Returns every reminder of the account, in table order.
		Cursor cursor = db.rawQuery(
				"select * from ydcoo_remind where accountId =? ",
				new String[] { Integer.toString(accountId) });

		while (cursor.moveToNext()) {
			ActiveRemindInfo areaCityInfo = new ActiveRemindInfo();
			areaCityInfo
					.setId(cursor.getInt(cursor
							.getColumnIndex("id")));
			areaCityInfo.setAccountId(cursor.getInt(cursor
					.getColumnIndex("accountId")));
			areaCityInfo.setActiveId(cursor.getInt(cursor
					.getColumnIndex("activeId")));
			areaCityInfo.setStatus(cursor.getInt(cursor
					.getColumnIndex("status")));
			areaCityInfo.setTypeId(cursor.getInt(cursor
					.getColumnIndex("typeId")));
			Log.i("SQLite", areaCityInfo.toString());
			areas.add(areaCityInfo);
		}
		cursor.close();
		closeDB();
		// 如果没有数据
		if (areas.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}

		return areas;
	}

	public void deleteRemind(int accountId, int actId, int typeId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		// A reminder is removed only when account, activity and type all match; deleteRemind(1, 2,
		// 3) binds "1", "2" and "3" to the three placeholders.
		String where = "accountId = ?" + " AND " + "activeId" + " = ?" + " AND "
				+ "typeId" + " = ? ";
		String[] whereValue = { Integer.toString(accountId),
				Integer.toString(actId), Integer.toString(typeId) };
		db.delete("ydcoo_remind", where, whereValue);
		closeDB();
	}

	/**
	 * 查询消息数目方法
	 */
	public int getMsgCount(int accountId, int chactaccountId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// The count comes from cursor.getCount over all rows of the account pair, so it covers
		// every message between loginAccountId and chactAccountId.
		Cursor cursor = db.rawQuery(
				"select * from ydcoo_chatlogs where loginAccountId = ? " + " AND " + "chactAccountId" + " =? ", new String[] {
						Integer.toString(accountId),  Integer.toString(chactaccountId)} );

		int count = cursor.getCount();
		cursor.close();
		closeDB();
		return count;
	}

	/***
	 * 查询消息表方法
	 * 
	 */
	public List<MsgListInfo> queryChactLog(int accountid, int chactaccountId,
			int startid, int count) {
		ArrayList<MsgListInfo> msgArray = new ArrayList<MsgListInfo>();
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// count and startid are pasted in as LIMIT and OFFSET on rows sorted by msgTime ascending;
		// startid 20 with count 10 returns the 21st through 30th oldest messages. A negative count
		// makes SQLite apply no upper limit.
		Cursor cursor = db.rawQuery(
				"select * from ydcoo_chatlogs where loginAccountId = ? " + " AND " + "chactAccountId" + " =?  order by msgTime asc "
						+ "  Limit " + String.valueOf(count) + " Offset "
						+ String.valueOf(startid), new String[] {
						Integer.toString(accountid), Integer.toString(chactaccountId) });

		while (cursor.moveToNext()) {
			MsgListInfo areaCityInfo = new MsgListInfo();
			int msgAccountId = cursor.getInt(cursor
					.getColumnIndex("msgAccountId"));
			areaCityInfo.setAccount_Id(cursor.getInt(cursor
					.getColumnIndex("msgAccountId")));
			areaCityInfo.setMsgId(cursor.getInt(cursor
					.getColumnIndex("msgId")));
			areaCityInfo.setMsgDateStr(
					cursor.getString(cursor.getColumnIndex("msgTime")), 0);
			areaCityInfo.setMsgInfo(cursor.getString(cursor
					.getColumnIndex("msgInfo")));
			areaCityInfo.setGender(cursor.getInt(cursor
					.getColumnIndex("gender")));
			areaCityInfo.setMsgStatus(cursor.getInt(cursor
					.getColumnIndex("msgStatus")));
			areaCityInfo.setChactLogId(cursor.getInt(cursor
					.getColumnIndex("chactLogId")));
			// For messages written by the logged-in account, head and nickname come from
			// GolobalPersionMsg for the current context; for the other party they come from the
			// stored msgAccountHead and msgNickName columns.
			if (msgAccountId == accountid) {
				// 头像
				areaCityInfo.setHead(GolobalPersionMsg.getHead(context));
				areaCityInfo.setNickName(GolobalPersionMsg.getNickName(context));
			} else {
				// 头像
				areaCityInfo
						.setHead(cursor.getString(cursor
								.getColumnIndex("msgAccountHead")));
				areaCityInfo.setNickName(cursor.getString(cursor
						.getColumnIndex("msgNickName")));
			}
			areaCityInfo.setGroupId(cursor.getInt(cursor
					.getColumnIndex("groupId")));
			areaCityInfo.setGroupName(cursor.getString(cursor
					.getColumnIndex("groupName")));

			areaCityInfo.setMsgType(cursor.getInt(cursor
					.getColumnIndex("msgType")));
			areaCityInfo.setMsgFrom(cursor.getString(cursor
					.getColumnIndex("msgFrom")));
			areaCityInfo.setMsgAction(cursor.getString(cursor
					.getColumnIndex("msgAction")));
			areaCityInfo.setMsgHtmlId(cursor.getInt(cursor
					.getColumnIndex("msgHtmlId")));
			areaCityInfo.setMsgFirst(cursor.getString(cursor
					.getColumnIndex("msgFirst")));
			areaCityInfo.setMsgSecond(cursor.getString(cursor
					.getColumnIndex("msgSecond")));
			areaCityInfo.setMsgThird(cursor.getString(cursor
					.getColumnIndex("msgThird")));
			Log.i("SQLite", areaCityInfo.toString());
			msgArray.add(areaCityInfo);
		}
		cursor.close();
		closeDB();
		// 如果没有数据
		if (msgArray.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}
		return msgArray;
	}

	/**
	 * 插入消息方法
	 */
	public void insertMyMessage(ContentValues cv) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		// cv must hold the column names of ydcoo_chatlogs; nothing is filled in by this method.
		db.insert("ydcoo_chatlogs", null, cv);
		closeDB();
	}

	/**
	 * 更新会话消息状态方法
	 */
	public void updateMyMessage(int chactAccountId, int loginAccountId,
			int groupId, int msgStatus) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		// Sets msgStatus on every message of the given chat pair within the given groupId;
		// updateMyMessage(4, 9, 0, 1) sets status 1 on all rows with chactAccountId 4,
		// loginAccountId 9 and groupId 0.
		String where = " chactAccountId = ?" + " AND " + "loginAccountId" + " = ?"
				+ " AND " + " " + "groupId" + " = ? ";
		String[] whereValue = { Integer.toString(chactAccountId),
				Integer.toString(loginAccountId), Integer.toString(groupId) };
		ContentValues cv = new ContentValues();
		cv.put("msgStatus", msgStatus);
		db.update("ydcoo_chatlogs", cv, where, whereValue);
		closeDB();
	}

	/**
	 * @param chactLogId
	 */
	public void updateMyMessage(int chactLogId, int msgStatus) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		// This overload changes a single message, found by its chactLogId.
		String where = " chactLogId = ?";
		String[] whereValue = { Integer.toString(chactLogId) };
		ContentValues cv = new ContentValues();
		cv.put("msgStatus", msgStatus);
		db.update("ydcoo_chatlogs", cv, where, whereValue);
		closeDB();
	}

	/**
	 * @param msgId
	 */
	public void deleteMyMessage(int msgId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();

		// The msgId argument is compared with the chactLogId column, not with msgId.
		String where = " chactLogId" + "= ?";
		String[] whereValue = { Integer.toString(msgId) };
		db.delete("ydcoo_chatlogs", where, whereValue);
		closeDB();
	}

	/**
	 * 删除所有消息
	 * 
	 * @param accountId
	 */
	public void deleteALlMessage(int accountId, int chactaccountId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		// Removes every message between the two accounts, in all groups.
		String where = " loginAccountId" + " = ?" + " AND " + " " + "chactAccountId"
				+ "  = ? ";
		String[] whereValue = { Integer.toString(accountId),
				Integer.toString(chactaccountId) };
		db.delete("ydcoo_chatlogs", where, whereValue);
		closeDB();
	}

	/**
	 * 删除所有消息方法
	 * 
	 * @param accountId
	 */
	public void deleteAllMessage(Context context, int accountId,
			int chactaccountId) {
		// Same delete as deleteALlMessage; the Context argument hides the field and is only used
		// if the helper has not been created yet.
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();

		String where = " loginAccountId" + " = ?" + " AND " + " " + "chactAccountId"
				+ " =? ";

		String[] whereValue = { Integer.toString(accountId),  Integer.toString(chactaccountId) };

		db.delete("ydcoo_chatlogs", where, whereValue);
		closeDB();
	}

	/**
	 * 查询最近查看场馆方法
	 * 
	 * @param loginAccountId
	 */
	public List<VenueListInfo> queryVenueLog(int loginAccountId) {
		ArrayList<VenueListInfo> venuelogArray = new ArrayList<VenueListInfo>();
		Log.i("SQLite", "----query----");
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// Sorted by venueLogId descending, so the most recently inserted entries come first.
		Cursor cursor = db.rawQuery("select * from "
				+ "ydcoo_venuelogs"
				+ " where loginAccountId = ? " + "  order by venueLogId desc ",
				new String[] { Integer.toString(loginAccountId) });

		while (cursor.moveToNext()) {
			VenueListInfo beanInfo = new VenueListInfo();

			beanInfo.setVenueId(cursor.getInt(cursor
					.getColumnIndex("VenueId")));
			beanInfo.setVenueName(cursor.getString(cursor
					.getColumnIndex("VenueName")));
			beanInfo.setVenueLogo(cursor.getString(cursor
					.getColumnIndex("VenueLogo")));
			beanInfo.setLogoUrl(cursor.getString(cursor
					.getColumnIndex("LogoUrl")));
			beanInfo.setClaimMan_Id(cursor.getInt(cursor
					.getColumnIndex("ClaimMan_Id")));
			beanInfo.setCityName(cursor.getString(cursor
					.getColumnIndex("CityName")));
			beanInfo.setAreaName(cursor.getString(cursor
					.getColumnIndex("AreaName")));
			beanInfo.setVenueLong(cursor.getDouble(cursor
					.getColumnIndex("VenueLong")));
			beanInfo.setVenueLat(cursor.getDouble(cursor
					.getColumnIndex("VenueLat")));
			beanInfo.setBusinessHour(cursor.getString(cursor
					.getColumnIndex("BusinessHour")));
			beanInfo.setPayMode(cursor.getString(cursor
					.getColumnIndex("PayMode")));
			// Several setters read columns under other names: the start price from IsFree, the
			// grade from PayModeSum, the grade sum from AcitveSum.
			beanInfo.setStartPrice(cursor.getInt(cursor
					.getColumnIndex("IsFree")));
			beanInfo.setVenueGrade(cursor.getInt(cursor
					.getColumnIndex("PayModeSum")));
			beanInfo.setVenueGradeSum(cursor.getInt(cursor
					.getColumnIndex("AcitveSum")));
			beanInfo.setTodaySigninSum(cursor.getInt(cursor
					.getColumnIndex("TodaySigninSum")));

			// These derived values are computed on the bean after its raw columns are set, two of
			// them using the context.
			beanInfo.setDistance(context);
			beanInfo.setPayModeName(context);
			beanInfo.setVenueLogoList();
			Log.i("SQLite", beanInfo.toString());
			venuelogArray.add(beanInfo);
		}
		cursor.close();
		closeDB();
		// 如果没有数据
		if (venuelogArray.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}
		return venuelogArray;
	}

	/**
	 * 查询最近查看数量方法
	 * 
	 * @param loginAccountId
	 */
	public int getVenueLogCount(int loginAccountId) {

		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// Counts all browsing entries of the account through cursor.getCount.
		Cursor cursor = db.rawQuery("select * from " + "ydcoo_venuelogs"
				+ " where loginAccountId = ? ", new String[] { Integer
				.toString(loginAccountId) });
		int count = cursor.getCount();
		cursor.close();
		closeDB();
		return count;
	}

	/**
	 * 通过ID 查询数量方法
	 */
	public int queryVenueIdCount(int loginAccountId, int venueId) {

		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// Counts the entries of one venue for one account; zero means the venue is not in that
		// account's history.
		Cursor cursor = db.rawQuery("select * from " + "ydcoo_venuelogs"
				+ " where " + "VenueId" + " = ? " + " AND "
				+ "loginAccountId" + " = ? ",
				new String[] { Integer.toString(venueId),
						Integer.toString(loginAccountId) });
		int count = cursor.getCount();
		cursor.close();
		closeDB();
		return count;
	}

	/**
	 * 插入最近浏览方法
	 */
	public void insertVenueLog(ContentValues cv) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		db.insert("ydcoo_venuelogs", null, cv);
		closeDB();

	}

	/**
	 * 删除一条最近浏览方法
	 * 
	 * @param accountId
	 */
	public void deleteVenueLog(int accountId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();

		// The subquery picks the smallest venueLogId of the account, so exactly one entry, the one
		// with the lowest id, is removed; with ids 3, 7 and 9 the entry 3 goes. With no entries
		// the subquery gives NULL, which matches nothing.
		String where = "   venueLogId"
				+ " = "
				+ "(select min(venueLogId) from ydcoo_venuelogs  where  loginAccountId = ?  )";
		String[] whereValue = { Integer.toString(accountId) };
		db.delete("ydcoo_venuelogs", where, whereValue);
		closeDB();

	}

	/**
	 * 删除指定场馆一条最近浏览方法
	 * 
	 * @param accountId
	 */
	public void deleteVenueIdLog(int accountId, int venueid) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();

		// Removes every entry of that venue for the account, so duplicates of the same venue all
		// go at once.
		String where = "loginAccountId" + " = ?" + " AND "
				+ "VenueId" + " = ?";
		String[] whereValue = { Integer.toString(accountId),
				Integer.toString(venueid) };
		db.delete("ydcoo_venuelogs", where, whereValue);
		closeDB();

	}

	/**
	 * 删除一个账号最近浏览方法
	 * 
	 * @param accountId
	 */
	public void deleteAccountVenueLog(int accountId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();

		// Clears the whole browsing history of the account.
		String where = "loginAccountId" + " = ? ";
		String[] whereValue = { Integer.toString(accountId) };
		db.delete("ydcoo_venuelogs", where, whereValue);
		closeDB();

	}

	/**
	 * 插入资讯类别方法
	 */
	public void insertMyNewsType(ContentValues cv) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		db.insert("ydcoo_mynewstype", null, cv);
		closeDB();
	}

	/**
	 * 查询用户咨询类别方法
	 * 
	 * @param loginAccountId
	 */
	public List<NewsTypeInfo> queryMyNewsType(int loginAccountId) {
		ArrayList<NewsTypeInfo> myNewsTypeArray = new ArrayList<NewsTypeInfo>();
		Log.i("SQLite", "----query----");
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// Ordered by ItemSort ascending, so the list follows the stored sort order.
		Cursor cursor = db.rawQuery("select * from " + "ydcoo_mynewstype"
				+ " where loginAccountId = ? " + "  order by ItemSort asc ",
				new String[] { Integer.toString(loginAccountId) });

		while (cursor.moveToNext()) {
			NewsTypeInfo beanInfo = new NewsTypeInfo();
			beanInfo.setNewsTypeId(cursor.getInt(cursor
					.getColumnIndex("NewsTypeId")));
			beanInfo.setItemSort(cursor.getInt(cursor
					.getColumnIndex("ItemSort")));
			beanInfo.setValue(cursor.getString(cursor
					.getColumnIndex("value")));

			myNewsTypeArray.add(beanInfo);
		}
		cursor.close();
		closeDB();
		// 如果没有数据
		if (myNewsTypeArray.size() == 0) {
			Log.i("SQLite", "****表中无数据****");
		}
		return myNewsTypeArray;
	}

	/**
	 * 删除用户咨询类别方法
	 * 
	 * @param accountId
	 */
	public void deleteMyNewsType(int accountId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();

		// Removes all news types of the account.
		String where = "loginAccountId" + " = ? ";
		String[] whereValue = { Integer.toString(accountId) };
		db.delete("ydcoo_mynewstype", where, whereValue);
		closeDB();

	}

	/**
	 * 查問通訊錄方法
	 * */
	public Hashtable<String, ContactInfo> queryContacts(int accountId) {

		Hashtable<String, ContactInfo> contacts = new Hashtable<String, ContactInfo>();
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		// Rows are keyed by MobilPhone, so when two rows share a phone number the later one
		// replaces the earlier; a null MobilPhone makes Hashtable.put throw NullPointerException.
		Cursor cursor = db.rawQuery(
				"select * from ydcoo_contacts where crtAccountId = ?  ",
				new String[] { Integer.toString(accountId) });

		while (cursor.moveToNext()) {
			String mobilPhone = cursor.getString(cursor
					.getColumnIndex("MobilPhone"));
			ContactInfo info = new ContactInfo();
			info.setAccount_Id(cursor.getInt(cursor
					.getColumnIndex("Account_Id")));
			info.setContact(cursor.getString(cursor
					.getColumnIndex("Contact")));
			info.setCrtAccountId(cursor.getInt(cursor
					.getColumnIndex("crtAccountId")));
			info.setHead(cursor.getString(cursor
					.getColumnIndex("Head")));
			info.setIsFriend(cursor.getInt(cursor
					.getColumnIndex("IsFriend")));
			info.setIsRemind(cursor.getInt(cursor
					.getColumnIndex("IsRemind")));
			info.setMobilPhone(mobilPhone);
			info.setNickName(cursor.getString(cursor
					.getColumnIndex("NickName")));
			info.setStateFlag(cursor.getInt(cursor
					.getColumnIndex("StateFlag")));
			info.setFriendAuth(cursor.getInt(cursor
					.getColumnIndex("FriendAuth")));
			contacts.put(mobilPhone, info);
		}
		cursor.close();
		closeDB();
		return contacts;
	}

	/**
	 * 查問能見度通訊錄方法
	 * */
	public ArrayList<ContactInfo> queryVisibleContacts(int accountId) {

		// Phone numbers are made unique through the Hashtable first, with the same null-key
		// behaviour as queryContacts, and the values are then copied into a list.
		Hashtable<String, ContactInfo> contacts = new Hashtable<String, ContactInfo>();
		ArrayList<ContactInfo> infoList = new ArrayList<ContactInfo>();
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from ydcoo_contacts where crtAccountId = ?",
				new String[] { Integer.toString(accountId) });

		while (cursor.moveToNext()) {
			String mobilPhone = cursor.getString(cursor
					.getColumnIndex("MobilPhone"));
			ContactInfo info = new ContactInfo();
			info.setAccount_Id(cursor.getInt(cursor
					.getColumnIndex("Account_Id")));
			info.setContact(cursor.getString(cursor
					.getColumnIndex("Contact")));
			info.setCrtAccountId(cursor.getInt(cursor
					.getColumnIndex("crtAccountId")));
			info.setHead(cursor.getString(cursor
					.getColumnIndex("Head")));
			info.setIsFriend(cursor.getInt(cursor
					.getColumnIndex("IsFriend")));
			info.setIsRemind(cursor.getInt(cursor
					.getColumnIndex("IsRemind")));
			info.setMobilPhone(mobilPhone);
			info.setNickName(cursor.getString(cursor
					.getColumnIndex("NickName")));
			info.setStateFlag(cursor.getInt(cursor
					.getColumnIndex("StateFlag")));
			info.setFriendAuth(cursor.getInt(cursor
					.getColumnIndex("FriendAuth")));
			contacts.put(mobilPhone, info);
		}
		// The list follows Hashtable enumeration order, not the order of the query.
		Enumeration<ContactInfo> e1 = contacts.elements();
		while (e1.hasMoreElements()) {
			infoList.add(e1.nextElement());
		}
		cursor.close();
		closeDB();
		return infoList;
	}

	/**
	 * 更新通訊錄方法
	 * */
	public void updateContact(String mobilPhone, ContentValues cv) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		// Matches on MobilPhone alone, so rows with that number are updated for every
		// crtAccountId.
		String where = " MobilPhone = ?";
		String[] whereValue = new String[] { mobilPhone };
		db.update("ydcoo_contacts", cv, where, whereValue);
		closeDB();
	}

	/**
	 * 判断通訊錄是否存在聯系人
	 * */
	public boolean isHave(String mobilPhone, int accountId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "
				+ "ydcoo_contacts"
				+ " where MobilPhone = ? AND crtAccountId = ? ", new String[] {
				mobilPhone, Integer.toString(accountId) });

		// moveToFirst is true when at least one row matches both the phone number and the owning
		// account.
		boolean isHave = cursor.moveToFirst();
		cursor.close();
		closeDB();
		return isHave;
	}

	/**
	 * 删除用户添加通訊錄聯系人方法
	 * 
	 * @param accountId
	 */
	public void deleteContact(int accountId, String mobilePhone) {

		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();

		// Removes one phone number from the given owner's contacts.
		String where = "crtAccountId" + " = ? AND MobilPhone = ?";
		String[] whereValue = { Integer.toString(accountId), mobilePhone };
		db.delete("ydcoo_contacts", where, whereValue);
		closeDB();

	}

	/**
	 * 删除用户添加通訊錄聯系人方法
	 * 
	 * @param accountId
	 */
	public void deleteContact(int accountId) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();

		// Keeps rows whose Account_Id is zero, negative or NULL, because only Account_Id > 0
		// matches.
		String where = "crtAccountId" + " = ? AND Account_Id > 0";
		String[] whereValue = { Integer.toString(accountId) };
		db.delete("ydcoo_contacts", where, whereValue);
		closeDB();

	}

	/**
	 * 插入通訊錄方法
	 */
	public void insertContactData(String contactTable, ContentValues cv) {
		closeDB();
		if (myDbHelper == null) {
			myDbHelper = new DataBaseHelper(context);
		}
		db = myDbHelper.getWritableDatabase();
		// contactTable chooses the target table, and cv must hold its column names.
		db.insert(contactTable, null, cv);
		closeDB();
	}

	/**
	 * Closes the connection, then the helper; both fields keep their objects, so the next call
	 * reuses the helper and replaces db when it opens again.
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
		}
		if (myDbHelper != null) {
			myDbHelper.close();
		}

	}

}
