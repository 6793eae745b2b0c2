/*
 * Holds the per-step schema upgrades for the local SQLite database, each run against the
 * SQLiteDatabase it is given. twoToThree and FourToFive act only when called with exactly their
 * version pair, while SixToSeven runs its statement whenever it is called.
 */
package com.zenrevo.ydcoo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 更新 数据库
 * 
 */
public class UpdateDB {

	/**
	 * 2更新到3
	 */
	public static void twoToThree(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both versions must match exactly, so an upgrade from 2 straight to 4, for example, runs
		// nothing here.
		if (oldVersion == 2 && newVersion == 3) {
			// 创建约球费用表
			db.execSQL("CREATE TABLE IF NOT EXISTS ydcoo_challengePayModel (PayMode_Id INT, ItemSort INT,value VARCHAR)");
			// Unlike the CREATE, the inserts have no existence check, so each seed row is added
			// once every time this block runs.
			db.execSQL("INSERT INTO ydcoo_challengePayModel (PayMode_Id,ItemSort,value) VALUES (1,1,'AA制')");
			db.execSQL("INSERT INTO ydcoo_challengePayModel (PayMode_Id,ItemSort,value) VALUES (2,2,'比赛失利者支付')");
			db.execSQL("INSERT INTO ydcoo_challengePayModel (PayMode_Id,ItemSort,value) VALUES (3,3,'免费')");
			// 我的 新闻咨询
			db.execSQL("CREATE TABLE IF NOT EXISTS ydcoo_mynewstype (NewsTypeId INT, ItemSort INT,value VARCHAR,loginAccountId INT not null default 0)");
			db.execSQL("INSERT INTO ydcoo_mynewstype (NewsTypeId,ItemSort,value,loginAccountId) VALUES (6,0,'综合',0)");
			db.execSQL("INSERT INTO ydcoo_mynewstype (NewsTypeId,ItemSort,value,loginAccountId) VALUES (1,1,'羽毛球',0)");
			db.execSQL("INSERT INTO ydcoo_mynewstype (NewsTypeId,ItemSort,value,loginAccountId) VALUES (2,2,'篮球',0)");
			db.execSQL("INSERT INTO ydcoo_mynewstype (NewsTypeId,ItemSort,value,loginAccountId) VALUES (3,3,'足球',0)");
			db.execSQL("INSERT INTO ydcoo_mynewstype (NewsTypeId,ItemSort,value,loginAccountId) VALUES (4,4,'健康养身',0)");
			db.execSQL("INSERT INTO ydcoo_mynewstype (NewsTypeId,ItemSort,value,loginAccountId) VALUES (5,5,'运动教程',0)");
			// 添加约球费用
			db.execSQL("ALTER TABLE ydcoo_lacaldateversion ADD COLUMN ChallengePayModeVersion VARCHAR NOT NULL default 'v1.1.0'");

		}
	}

	/**
	 * 4更新到5
	 */
	public static void FourToFive(Context context, SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 4 && newVersion == 5) {
			// 创建滨海新区
			String sql = "INSERT INTO ydcoo_activityarea (Area_Id,Name_Long,Area_Name,Parent_Id,Area_Level,CityPinYin,CitySimple,Status,StateFlag) VALUES (120116,'滨海新区','滨海新区',120100,3,'BINHAIXINQU','BHXQ',1,0)";
			db.execSQL(sql);
		}
	}

	/**
	 * 6更新到7
	 */
	public static void SixToSeven(Context context, SQLiteDatabase db) {
		// 添加联系人表
		db.execSQL("CREATE TABLE IF NOT EXISTS ydcoo_contacts (crtAccountId INT, Account_Id INT,Contact VARCHAR,MobilPhone VARCHAR not null default null,IsRemind INT,IsFriend INT,NickName VARCHAR,Head VARCHAR,StateFlag INT,DeviceNo VARCHAR,FriendAuth INT)");
	}
}
