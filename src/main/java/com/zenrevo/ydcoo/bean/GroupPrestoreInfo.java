/*
 * Holds one member's prestore account: identity, contact details and two amounts. IsPrestore marks
 * whether the member has a prestore. Every accessor stores and returns fields exactly as given,
 * with no conversion or null check.
 */
package com.zenrevo.ydcoo.bean;

public class GroupPrestoreInfo extends YdCooBean{


	/**
	 * 去重复属性 ： 临时预存
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields are package-private, so other classes in this package can read and write them without
	 * the accessors.
	 */
	int Account_Id;
	String MobilPhone;
	String NickName;
	String Head;
	int Gender;
	int Position;
	/**
	 * Kept as double, unlike MoneyAllInfo, whose amounts are int.
	 */
	double TotalAmount;
	/**
	 * Stored as given. Nothing here derives it from TotalAmount.
	 */
	double Balance;
	int IsPrestore;//（0无预存，1有预存）
	
	public String getMobilPhone() {
		return MobilPhone;
	}
	public void setMobilPhone(String mobilPhone) {
		MobilPhone = mobilPhone;
	}
	public int getAccount_Id() {
		return Account_Id;
	}
	public void setAccount_Id(int account_Id) {
		Account_Id = account_Id;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getHead() {
		return Head;
	}
	public void setHead(String head) {
		Head = head;
	}
	public int getPosition() {
		return Position;
	}
	public void setPosition(int position) {
		Position = position;
	}
	public int getGender() {
		return Gender;
	}
	public void setGender(int gender) {
		Gender = gender;
	}
	public double getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}
	public double getBalance() {
		return Balance;
	}
	public void setBalance(double balance) {
		Balance = balance;
	}
	public int getIsPrestore() {
		return IsPrestore;
	}
	public void setIsPrestore(int isPrestore) {
		IsPrestore = isPrestore;
	}

}
