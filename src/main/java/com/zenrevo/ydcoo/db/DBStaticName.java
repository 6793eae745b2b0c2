package com.zenrevo.ydcoo.db;

import android.annotation.SuppressLint;

/**
 * 数据库各数据表名和数据表字段名
 */
public class DBStaticName {
	/**
	 * DataBaseHelper copies the asset database to this path, while SQLiteOpenHelper opens DB_NAME
	 * from the app's own database directory. Both must name the same file, so MyApplication
	 * points this path at that directory.
	 */
	@SuppressLint("SdCardPath")
	public static String DB_PATH = "/data/data/com.zenrevo.ydcoo/databases/";
	/**
	 * Used both as the asset file name and as the name of the database on disk.
	 */
	public static String DB_NAME = "ydcoo.db";
	/**
	 * Asset script run by DataBaseHelper when upgrading from version 5 or lower. Each statement
	 * must end on a line ending with ';'.
	 */
	public static String SQL_NAME = "update.sql";
	// 数据库新版本
	public static final  int DB_new_version = 7;

	// *************************联系人表********************************************//

	public static final String PHONE_TABLE_NAME = "ydcoo_contacts";// 表名
	public static final String MSG_USER_ID = "userId";// 账号

	// *************************联系人表********************************************//
	// *************************消息日志表********************************************//

	public static final String MSG_TABLE_NAME = "ydcoo_mymessage";// 消息表表名
	public static final String MSG_ID = "msgId";// 消息日志记录ID

	// *************************消息日志表********************************************//

	// *************************我的消息列表表********************************************//
	public static final String AccountChact_TABLE_NAME = "ydcoo_chatlogs";// 聊天表名

	// *************************我的消息列表表********************************************//

	// *************************运动类型与运动模式表********************************************//
	public static final String MATCHMODE_TABLE_NAME = "ydcoo_matchMode";// 运动模式表名
	public static final String ChallengeMODE_TABLE_NAME = "ydcoo_challengePayModel";// 挑战届付费模式表名
	public static final String PAYMODE_TABLE_NAME = "ydcoo_payMode";// 付费模式表名
	
	// *************************运动类型与运动模式表********************************************//
	// *************************群类型表********************************************//
	public static final String GroupType_TABLE_NAME = "ydcoo_groupType";// 群类型表名
	// *************************群类型表********************************************//
	// *************************用户提醒表********************************************//
	public static final String AccountRemind_TABLE_NAME = "ydcoo_remind";// 消息提醒设置表表

	// *************************用户提醒表********************************************//
	
	// *************************本地版本信息表********************************************//
	public static final String LocalVersion__TABLE_NAME = "ydcoo_lacaldateversion";// 本地版本信息表名
	
	// *************************场馆列表表********************************************//
	public static final String AccountVenue_TABLE_NAME ="ydcoo_venuelogs";//场馆表名
	// *************************场馆列表表********************************************//
	// *************************体育项目********************************************//
	public static final String SPORTS_TABLE_NAME ="ydcoo_sports";//体育项目表名
	// *************************体育项目********************************************//
	// *************************场馆设施表********************************************//
	public static final String VenueFacility_TABLE_NAME ="ydcoo_venueFacility";//场馆设施表名
	
	// *************************场馆设施表********************************************//
	// *************************本地公钥表********************************************//
	public static final String AccessKey_TABLE_NAME ="ydcoo_accessKey";//本地公钥表名
	
	// *************************本地公钥********************************************//
	// *************************本地地区表********************************************//
	public static final String AREA_TABLE_NAME ="ydcoo_activityarea";// 地区表名
	public static final String AREA_ID = "Area_Id";// 地区ID
	public static final String AREA_NAME = "Area_Name";// 地区名称
	public static final String AREA_PARENT_ID = "Parent_Id";// 上级地区ID
	public static final String AREA_STATUS = "Status";// 状态
	// *************************本地地区表********************************************//
	// *************************我的通知类型********************************************//
	public static final String AccountMyNewsType_TABLE_NAME = "ydcoo_mynewstype";//通知类型名
	// *************************我的通知类型********************************************//
	// *************************动态********************************************//
	public static final String GroupActiveImage_TABLE_NAME = "ydcoo_groupactiveimage";//群动态图片
	public static final String PersionActive_TABLE_NAME = "ydcoo_persionactive";//个人动态
	public static final String PersionActiveImage_TABLE_NAME = "ydcoo_activeimage";//个人动态图片
	public static final String GroupActive_TABLE_NAME = "ydcoo_groupactive";//群动态
	// *************************动态********************************************//

}
