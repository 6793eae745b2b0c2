/*
 * Carries one account's win and loss totals as plain fields with getters and setters; unlike its
 * neighbours, it neither extends YdCooBean nor implements Serializable.
 */
package com.zenrevo.ydcoo.bean;

public class ChallengeRecordSumInfo {

	/**
	* AccountId : 1
	* Win : 1
	* Lost : 1
	*/

	private int AccountId;
	private int Win;
	private int Lost;

	public int getAccountId() {
		return AccountId;
	}

	public void setAccountId(int AccountId) {
		this.AccountId = AccountId;
	}

	public int getWin() {
		return Win;
	}

	public void setWin(int Win) {
		this.Win = Win;
	}

	public int getLost() {
		return Lost;
	}

	public void setLost(int Lost) {
		this.Lost = Lost;
	}

}
