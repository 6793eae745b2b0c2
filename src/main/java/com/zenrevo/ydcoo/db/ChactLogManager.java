/*
 * Static helpers that read and write stored chat messages between the logged-in account, taken
 * from GolobalPersionMsg, and one chat partner. Each call fetches the DBDateManager instance
 * itself and keeps no state. The two insert methods map MsgListInfo getters to the same column
 * names. One sends a single row to insertMyMessage; the other builds a list and writes it to the
 * chat log table in one call.
 */
package com.zenrevo.ydcoo.db;

import android.content.ContentValues;
import android.content.Context;

import com.zenrevo.ydcoo.bean.MsgListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;

import java.util.ArrayList;
import java.util.List;

public class ChactLogManager {
	/**
	 * searchChactLog has a parameter with the same name, so that method reads the parameter and
	 * not this field.
	 */
	public static int logSum;

	/**
	 * 根据不同的参数返回不同的消息对象
	 * 
	 * @param context
	 * @param chactAccountId
	 *            聊天人id
	 * @param curPage
	 *            当前页
	 * @param pageSize
	 *            消息量
	 * @param pioneerCount
	 *            本次最新接收消息数
	 * @param logSum
	 *            消息总量
	 * @return 返回消息对象
	 */
	public static List<MsgListInfo> searchChactLog(Context context,
			int chactAccountId, int curPage, int pageSize,
			int pioneerCount, int logSum) {
		int loginAccountId = GolobalPersionMsg.getAccountId(context);
		List<MsgListInfo> lMsgListInfos = null;
		DBDateManager dm = DBDateManager.getInstance(context);
		// The row count comes from the database, while logSum comes from the caller. The start
		// offset is counted from msgCount and the page length from logSum.
		int msgCount = dm.getMsgCount(loginAccountId,chactAccountId);
		// A page that starts at or after logSum falls through and returns null. For example, with
		// pageSize 20 and logSum 40, page 3 starts at 40.
		if (logSum > (curPage - 1) * pageSize) {// 判断从哪一个消息开始取
			// When logSum is an exact multiple of pageSize, every page is full.
			if (logSum > 0 && (logSum % pageSize) == 0) {// 判断消息总数是否能被每页条数整除
				if (logSum > (curPage - 1) * pageSize) {
					// Offset is msgCount - curPage*pageSize - pioneerCount, so newly received
					// messages shift paging toward older rows. For example, msgCount 45, pageSize
					// 20 and pioneerCount 0 give offset 25 for page 1 and 5 for page 2.
					lMsgListInfos = dm.queryChactLog(loginAccountId,
							chactAccountId,msgCount - curPage * pageSize
									- pioneerCount, pageSize);
				}
			} else if ((logSum > (curPage - 1) * pageSize) && 
					(logSum < curPage * pageSize)) {// 最后一页不满一页时，只取剩余条数
				lMsgListInfos = dm.queryChactLog(loginAccountId,
						chactAccountId, msgCount - curPage
								* pageSize - pioneerCount, logSum
								% pageSize);
			} else {
				// Earlier pages of a total that is not a multiple of pageSize still read a full
				// pageSize.
				lMsgListInfos = dm.queryChactLog(loginAccountId,
						chactAccountId, msgCount - curPage
								* pageSize - pioneerCount, pageSize);
			}
		}
		return lMsgListInfos;
	}

	/**
	 * 保存消息日志
	 * 
	 * @param context
	 * @param msgListInfo
	 *            消息对象
	 * @param chactAccountId
	 *            聊天人id
	 */
	public static void insertChactLog(Context context,
			MsgListInfo msgListInfo, int chactAccountId) {
		int loginAccountId = GolobalPersionMsg.getAccountId(context);
		DBDateManager dm = DBDateManager.getInstance(context);
		ContentValues cv = new ContentValues();
		cv.put("chactAccountId", chactAccountId);
		cv.put("loginAccountId", loginAccountId);
		cv.put("msgAccountId", msgListInfo
				.getAccount_Id());
		cv.put("msgId", msgListInfo.getMsgId());
		// 对方发送的消息才保存头像和昵称
		if (loginAccountId != msgListInfo.getAccount_Id()) {
			cv.put("msgAccountHead", msgListInfo.getHead());
			cv.put("msgNickName", msgListInfo
					.getNickName());
		}
		cv.put("msgTime", msgListInfo
				.getMsgDateStr());
		cv.put("msgInfo", msgListInfo.getMsgInfo());
		cv.put("gender", msgListInfo.getGender());
		cv.put("msgStatus", msgListInfo.getMsgStatus());
		cv.put("msgType", msgListInfo.getMsgType());
		cv.put("groupId", msgListInfo.getGroupId());
		cv.put("groupName", msgListInfo
				.getGroupName());
		cv.put("msgFirst", msgListInfo.getMsgFirst());
		cv
				.put("msgSecond", msgListInfo
						.getMsgSecond());
		cv.put("msgThird", msgListInfo.getMsgThird());
		cv.put("msgFrom", msgListInfo.getMsgFrom());
		cv.put("msgAction",
				msgListInfo.getMsgAction());
		cv.put("msgHtmlId",
				msgListInfo.getMsgHtmlId());
		// One insert per message; use insertListChectLogDate to write many in a single call.
		dm.insertMyMessage(cv);

	}

	/**
	 * 保存消息日志的列表数据
	 * 
	 * @param context
	 * @param chactList
	 *            消息列表对象
	 * @param chactAccountId
	 *            聊天人id
	 */
	public static void insertListChectLogDate(Context context,
			List<MsgListInfo> chactList, int chactAccountId) {
		int loginAccountId = GolobalPersionMsg.getAccountId(context);
		DBDateManager dm = DBDateManager.getInstance(context);
		List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
		// An empty list still reaches insertLacalDateToDB, as an empty entry list.
		for (MsgListInfo msgListInfo : chactList) {
			ContentValues cv = new ContentValues();
			cv.put("chactAccountId", chactAccountId);
			cv.put("loginAccountId", loginAccountId);
			cv.put("msgAccountId", msgListInfo
					.getAccount_Id());
			cv.put("msgId", msgListInfo.getMsgId());
			// 对方发送的消息才保存头像和昵称
			if (loginAccountId != msgListInfo.getAccount_Id()) {
				cv.put("msgAccountHead", msgListInfo.getHead());
				cv.put("msgNickName", msgListInfo
						.getNickName());
			}
			cv.put("groupId", msgListInfo.getGroupId());
			cv.put("groupName", msgListInfo
					.getGroupName());
			cv.put("msgTime", msgListInfo
					.getMsgDateStr());
			cv.put("msgInfo", msgListInfo.getMsgInfo());
			cv.put("gender", msgListInfo.getGender());
			cv.put("msgStatus", msgListInfo
					.getMsgStatus());
			cv
					.put("msgType", msgListInfo
							.getMsgType());
			cv.put("msgFirst", msgListInfo.getMsgFirst());
			cv.put("msgSecond", msgListInfo
					.getMsgSecond());
			cv.put("msgThird", msgListInfo.getMsgThird());
			cv.put("msgFrom", msgListInfo.getMsgFrom());
			cv.put("msgAction", msgListInfo
					.getMsgAction());
			cv.put("msgHtmlId", msgListInfo
					.getMsgHtmlId());
			listOfEntries.add(cv);
		}
		// All rows go to the chat log table in one call.
		dm.insertLacalDateToDB(listOfEntries,
				DBStaticName.AccountChact_TABLE_NAME);

	}
	/**
	 * 消息接收更新
	 * @param context
	 * @param msgId
	 * @param status
	 */
	public static void upDateMsg(Context context,int msgId,int
			status){
		DBDateManager dm = DBDateManager.getInstance(context);
		// Updates one message, matched by msgId.
		dm.updateMyMessage(msgId,status);
	}
	/**
	 * 消息接收更新
	 * @param context
	 * @param accountId
	 * @param groupID
	 * @param status
	 */
	public static void upDateMsg(Context context,int accountId,int
			groupID,int status){
		int loginAccountId = GolobalPersionMsg.getAccountId(context);
		DBDateManager dm = DBDateManager.getInstance(context);
		// Updates by partner account, login account and group together, unlike the msgId overload.
		dm.updateMyMessage(accountId,loginAccountId,groupID,status);
	}
	/**
	 * 删除单条
	 * @param context
	 * @param msgId
	 */
	public static void deleteChackLog(Context context,int msgId){
		DBDateManager dm = DBDateManager.getInstance(context);
		dm.deleteMyMessage(msgId);
	}
	/**
	 * 删除与这个人的消息
	 * @param context
	 * @param loginAccountId
	 * @param chactAccountId
	 */
	public static void deleteAllChactLog(Context context,int
			loginAccountId,int chactAccountId){
		DBDateManager dm = DBDateManager.getInstance(context);
		// Takes the login account id from the caller instead of reading GolobalPersionMsg like the
		// other methods.
		dm.deleteAllMessage(context,loginAccountId, chactAccountId);
	}
}
