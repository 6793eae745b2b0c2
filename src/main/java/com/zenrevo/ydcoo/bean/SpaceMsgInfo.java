/*
 * Holds reply and support totals, kept as strings, together with a head value, all stored
 * unchanged; callers must parse the totals themselves.
 */
package com.zenrevo.ydcoo.bean;

/**
 * 
 * ClassName: SpaceMsgInfo
 * */
public class SpaceMsgInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	String ReplySum;
	String SupportSum;
	String Head;

	public String getHead() {
		return Head;
	}

	public void setHead(String head) {
		Head = head;
	}

	public String getReplySum() {
		return ReplySum;
	}

	public void setReplySum(String replySum) {
		ReplySum = replySum;
	}

	public String getSupportSum() {
		return SupportSum;
	}

	public void setSupportSum(String supportSum) {
		SupportSum = supportSum;
	}

}
