/*
 * Holds one reply under a circle comment: ids, the replier's name and avatar, the reply text as a
 * SpannableString with expressions rendered, and the reply date both raw and formatted. The
 * formatted date is not updated automatically. setRepDateStr must be called after setReplyDate to
 * derive it.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;
import android.text.SpannableString;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.ExpressionString;
import com.zenrevo.ydcoo.common.StringCheckCommon;

import java.io.Serializable;

/**
 * 圈子的评论回复
 */
public class ReplayInfo extends YdCooBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 评论Id
	 */
	private int CommentId;
	/**
	 * 回复Id
	 */
	private int ReplyId;
	/**
	 * 用户ID
	 */
	private int AccountId;
	/**
	 * 用户昵称
	 */
	private String NickName;
	/**
	 * 评论内容
	 */
	private SpannableString ReplyDesc;
	/**
	 * 用户头像
	 */
	private String Head;
	/**
	 * 评论时间
	 */
	private String ReplyDate;
	/**
	 * 格式化后的评论时间
	 */
	private String repDateStr;

	public String getRepDateStr() {
		return repDateStr;
	}

	/**
	 * Formats whatever ReplyDate currently holds; before setReplyDate has run, it receives null.
	 */
	public void setRepDateStr() {
		this.repDateStr = DateCommon.jsonDate2DateString0(ReplyDate);
	}

	public int getCommentId() {
		return CommentId;
	}

	public void setCommentId(int commentId) {
		CommentId = commentId;
	}

	public int getReplyId() {
		return ReplyId;
	}

	public void setReplyId(int replyId) {
		ReplyId = replyId;
	}

	public SpannableString getReplyDesc() {
		return ReplyDesc;
	}

	public void setReplyDesc(String replyDesc, Context context) {
		// Normalizes the raw text first. ExpressionString then turns it into a styled string,
		// which is why the Context is needed.
		String replyDescs = StringCheckCommon.checkString(replyDesc);
		this.ReplyDesc = ExpressionString.getExpressionString(replyDescs, context);
	}

	public String getReplyDate() {
		return ReplyDate;
	}

	public void setReplyDate(String replyDate) {
		ReplyDate = StringCheckCommon.checkString(replyDate);
	}

	public int getAccountId() {
		return AccountId;
	}

	public void setAccountId(int accountId) {
		AccountId = accountId;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = StringCheckCommon.checkString(nickName);
	}

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		// Unlike the other text setters, this stores the avatar value without checkString.
		this.Head = head;
	}
}
