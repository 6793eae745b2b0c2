/*
 * Holds one reply notification: the shared post id, the replier's id, avatar and name, the reply
 * and shared texts as SpannableStrings, the reply date and its formatted form, a source type and
 * attached photos. Both texts are escaped, passed through URLDecoder, then rendered by
 * ExpressionString with a Context. Names, avatar and date are normalized through checkString when
 * read rather than when stored. setReplyDate refreshes the formatted date at once.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;
import android.text.SpannableString;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.ExpressionString;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 回复提醒信息实体类
 */
public class ReplayRemindInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;
	/**
	 * 分享编号
	 */
	int ShareCommentId;
	/**
	 * 评论者Id
	 */
	int ReplyAccountId;
	/**
	 * 评论者头像
	 */
	String ReplyUserHead;
	/**
	 * 评论者昵称
	 */
	String ReplyNickName;
	/**
	 * 回复内容
	 */
	SpannableString ReplyDesc;
	/**
	 * 分享对应的内容
	 */
	SpannableString ShareDesc;
	/**
	 * 评论时间
	 */
	String ReplyDate;

	/**
	 * 评论时间2
	 */
	String dateStr;

	/**
	 * 来源 1：活动来源 2：比赛来源
	 */
	int Type;

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getReplyAccountId() {
		return ReplyAccountId;
	}

	public void setReplyAccountId(int replyAccountId) {
		ReplyAccountId = replyAccountId;
	}

	public String getReplyNickName() {
		return StringCheckCommon.checkString(ReplyNickName);
	}

	public void setReplyNickName(String replyNickName) {
		ReplyNickName = replyNickName;
	}

	public String getReplyUserHead() {
		return StringCheckCommon.checkString(ReplyUserHead);
	}

	public void setReplyUserHead(String replyUserHead) {
		ReplyUserHead = replyUserHead;
	}

	public SpannableString getReplyDesc() {
		return ReplyDesc;
	}

	public void setReplyDesc(String replyDesc, Context context) {
		String myReplyDesc = StringCheckCommon.checkString(replyDesc);
		// Stays empty if decoding throws, so the rendered text is then empty.
		String decode = "";
		try {
			// Escaping every % to %25 and every + to %2b first means decoding gives the text back
			// as typed. For example, "a+b%20" becomes "a%2bb%2520" and decodes to "a+b%20", where
			// a plain decode would yield "a b ".
			decode = URLDecoder.decode(myReplyDesc.replaceAll("%", "%25").replaceAll("\\+", "%2b"),
					"utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		this.ReplyDesc = ExpressionString.getExpressionString(decode, context);
	}

	public String getReplyDate() {
		return StringCheckCommon.checkString(ReplyDate);
	}

	public void setReplyDate(String replyDate) {
		this.ReplyDate = replyDate;
		// Keeps dateStr in step with the new raw date.
		setDateStr();
	}

	public int getShareCommentId() {
		return ShareCommentId;
	}

	public void setShareCommentId(int shareCommentId) {
		ShareCommentId = shareCommentId;
	}

	public SpannableString getShareDesc() {
		return ShareDesc;
	}

	public void setShareDesc(String shareDesc, Context context) {
		String myShareDesc = StringCheckCommon.checkString(shareDesc);
		String decode = "";
		try {
			// Every % and + is escaped first, as for ReplyDesc, so they are kept as typed.
			decode = URLDecoder.decode(myShareDesc.replaceAll("%", "%25").replaceAll("\\+", "%2b"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.ShareDesc = ExpressionString.getExpressionString(decode, context);
	}

	private List<PhotoInfo> photoInfos;

	public List<PhotoInfo> getPhotoInfos() {
		// Created on first access, so callers always get a list they can add to.
		if (photoInfos == null) {
			photoInfos = new ArrayList<PhotoInfo>();
		}
		return photoInfos;
	}

	public void setPhotoInfos(List<PhotoInfo> photoInfos) {
		this.photoInfos = photoInfos;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr() {
		this.dateStr = DateCommon.jsonDate2DateString0(ReplyDate);
	}
}
