/*
 * Holds a discussion-group member's manager and entry flags plus the member list. The list has no
 * default value, so getGroupMember returns null until setGroupMember runs.
 */
package com.zenrevo.ydcoo.bean;

import java.util.List;

/**
 * 
 * ClassName: TeamMemberInfo
 * 
 * Function: 讨论组成员
 * */
public class TeamMemberInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	/**
	 * 是否是管理员
	 */
	int IsManager;
	/**
	 * 进入状态
	 */
	int IsEnter; 

	public int getIsManager() {
		return IsManager;
	}

	public void setIsManager(int isManager) {
		IsManager = isManager;
	}

	public int getIsEnter() {
		return IsEnter;
	}

	public void setIsEnter(int isEnter) {
		IsEnter = isEnter;
	}

	/**
	 * Unlike the lists in ShareInfo, this getter does no null replacement.
	 */
	List<GroupMemberInfo> groupMember;

	public List<GroupMemberInfo> getGroupMember() {
		return groupMember;
	}

	public void setGroupMember(List<GroupMemberInfo> groupMember) {
		this.groupMember = groupMember;
	}

}
