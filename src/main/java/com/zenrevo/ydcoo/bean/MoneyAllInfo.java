/*
 * Holds the money summary for one activity: sign-up and participant counts, income, expense and
 * balance, all as int. Each value is stored exactly as set.
 */
package com.zenrevo.ydcoo.bean;

public class MoneyAllInfo extends YdCooBean{

	/**修改的去重复属性：细节数据收支
	 * 
	 */
	private static final long serialVersionUID = 1L;

	int EnterPeopleSum;//报名人数
	int JionPeopleSum;//参与人数
	int Income;//收入
	int Expense;//支出
	/**
	 * Stored as given. Nothing here computes it from Income minus Expense, so keeping the three
	 * consistent is up to the caller.
	 */
	int Balance;//余额
	public int getEnterPeopleSum() {
		return EnterPeopleSum;
	}
	public void setEnterPeopleSum(int enterPeopleSum) {
		EnterPeopleSum = enterPeopleSum;
	}
	public int getJionPeopleSum() {
		return JionPeopleSum;
	}
	public void setJionPeopleSum(int jionPeopleSum) {
		JionPeopleSum = jionPeopleSum;
	}
	public int getIncome() {
		return Income;
	}
	public void setIncome(int income) {
		Income = income;
	}
	public int getExpense() {
		return Expense;
	}
	public void setExpense(int expense) {
		Expense = expense;
	}
	public int getBalance() {
		return Balance;
	}
	public void setBalance(int balance) {
		Balance = balance;
	}
	
	
}
