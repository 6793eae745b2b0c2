/*
 * Pairs the number of circle activities holding the share with the activity list shown for
 * choosing a reply; both are stored and returned as given.
 */
package com.zenrevo.ydcoo.bean;

import java.util.List;

/**
 * 选择回复对对应的实体类
 */
public class SelectReplyInfo {

	/**
	 * 总计分享所在的圈子活动总数 如果总数是0判别是否有权限
	 */
	int GroupSum;
	/**
	 * 活动列表回复对对应的内容
	 */
	List<ActiveListInfo> activeList;

	public List<ActiveListInfo> getActiveList() {
		return activeList;
	}

	public void setActiveList(List<ActiveListInfo> activeList) {
		this.activeList = activeList;
	}

	public int getGroupSum() {
		return GroupSum;
	}

	public void setGroupSum(int groupSum) {
		GroupSum = groupSum;
	}
}
