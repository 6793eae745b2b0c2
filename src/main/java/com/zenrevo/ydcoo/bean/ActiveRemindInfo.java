/*
 * Data holder for one reminder row: ids, status and type, with getters and setters.
 */
package com.zenrevo.ydcoo.bean;

/**
 * A row of ydcoo_remind: a reminder set by an account for an activity of a type.
 */
public class ActiveRemindInfo extends YdCooBean {
	/**
	 * Serialization version for instances passed between screens or stored.
	 */
	private static final long serialVersionUID = 1L;
	int Id;
	int AccountId;
	int ActiveId;
	int Status;
	int TypeId;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public void setAccountId(int accountId) {
		AccountId = accountId;
	}

	public int getActiveId() {
		return ActiveId;
	}

	public void setActiveId(int activeId) {
		ActiveId = activeId;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getTypeId() {
		return TypeId;
	}

	public void setTypeId(int typeId) {
		TypeId = typeId;
	}
}
