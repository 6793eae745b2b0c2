/*
 * Holds one expense line as a plain data bean: getters expose only the item name and the amount,
 * while Id and Count have setters only.
 */
package com.zenrevo.ydcoo.bean;

/**
 * One expense line of a group activity: item name and whole amount.
 */
public class MoneyOutInfo extends YdCooBean {
	private static final long serialVersionUID = 1L;
	int Id;
	String ItemName;
	/**
	 * A whole number, so no fractional part can be stored.
	 */
	int Amount;
	int Count;

	public void setId(int id) {
		Id = id;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public int getAmount() {
		return Amount;
	}

	public void setAmount(int amount) {
		Amount = amount;
	}

	public void setCount(int count) {
		Count = count;
	}
}
