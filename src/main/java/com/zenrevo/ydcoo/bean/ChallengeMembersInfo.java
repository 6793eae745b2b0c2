/*
 * Holds one challenge's pair of sides, an initiator and a replier, each with an id, a score and a
 * support count. It also keeps the viewer's focus flag, the focus count and the list of focusing
 * friends. Every field has a plain getter and setter with no derived state, so each value stays
 * exactly as it was set.
 */
package com.zenrevo.ydcoo.bean;

import java.io.Serializable;
import java.util.List;

public class ChallengeMembersInfo extends YdCooBean implements Serializable{

	/**
	 * Java serialization compares this value when it reads an object back, and changing it makes
	 * previously written instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ChallengeId : 1 Init_Id : 1 InitScore : 0 InitSupportSum : 0
	 * Reply_Id : 0 ReplyScore : 0 ReplySupportSum : 0
	 */

	int ChallengeId;
	int Init_Id;
	int InitScore;
	int InitSupportSum;
	int Reply_Id;
	int ReplyScore;
	int ReplySupportSum;
	// 我是否已关注
	int IsFocus;
	// 关注人数
	int FocusSum;
	// 关注人的详细信息
	List<MyfriendListInfo> FocusDetail;

	public int getChallengeId() {
		return ChallengeId;
	}

	public void setChallengeId(int challengeId) {
		ChallengeId = challengeId;
	}

	public int getInit_Id() {
		return Init_Id;
	}

	public void setInit_Id(int init_Id) {
		Init_Id = init_Id;
	}

	public int getInitScore() {
		return InitScore;
	}

	public void setInitScore(int initScore) {
		InitScore = initScore;
	}

	public int getInitSupportSum() {
		return InitSupportSum;
	}

	public void setInitSupportSum(int initSupportSum) {
		InitSupportSum = initSupportSum;
	}

	public int getReply_Id() {
		return Reply_Id;
	}

	public void setReply_Id(int reply_Id) {
		Reply_Id = reply_Id;
	}

	public int getReplyScore() {
		return ReplyScore;
	}

	public void setReplyScore(int replyScore) {
		ReplyScore = replyScore;
	}

	public int getReplySupportSum() {
		return ReplySupportSum;
	}

	public void setReplySupportSum(int replySupportSum) {
		ReplySupportSum = replySupportSum;
	}

	public int getIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(int isFocus) {
		IsFocus = isFocus;
	}

	public int getFocusSum() {
		return FocusSum;
	}

	public void setFocusSum(int focusSum) {
		FocusSum = focusSum;
	}

	/**
	 * Returns the stored list itself with no lazy creation, so it is null until setFocusDetail is
	 * called.
	 */
	public List<MyfriendListInfo> getFocusDetail() {
		return FocusDetail;
	}

	public void setFocusDetail(List<MyfriendListInfo> focusDetail) {
		FocusDetail = focusDetail;
	}

	
}
