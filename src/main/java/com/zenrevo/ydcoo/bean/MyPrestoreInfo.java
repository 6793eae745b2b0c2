/*
 * Holds one prestored coupon balance for a group: the balance, the total prestored amount, the
 * top-up and spending counts, the prestore date, and the group's id, name and logo. Every accessor
 * reads or writes its field directly, with no conversion or checks.
 */
package com.zenrevo.ydcoo.bean;

/**
 * 预存优惠券
 */
public class MyPrestoreInfo extends YdCooBean {

	/**
	 * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	
	/**
	 * Money values are doubles, and nothing here keeps Balance within TotalAmount.
	 */
	double Balance;//余额
    int CostTimes;//消费次数
    String EnterDate;//优惠卷预储的日期
    int GroupId;//团体编号
    String GroupLogo;//团队Logo
    String GroupName;//团队名称
    int TopUpTimes;//充值次数
    double TotalAmount;//预储总金额

    
    public String getGroupLogo() {
		return GroupLogo;
	}
	public void setGroupLogo(String groupLogo) {
		GroupLogo = groupLogo;
	}
	public int getCostTimes() {
		return CostTimes;
	}
	public void setCostTimes(int costTimes) {
		CostTimes = costTimes;
	}
	public int getTopUpTimes() {
		return TopUpTimes;
	}
	public void setTopUpTimes(int topUpTimes) {
		TopUpTimes = topUpTimes;
	}
	public int getGroupId() {
		return GroupId;
	}
	public void setGroupId(int groupId) {
		GroupId = groupId;
	}
	public String getGroupName() {
		return GroupName;
	}
	public void setGroupName(String groupName) {
		GroupName = groupName;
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
	public String getEnterDate() {
		return EnterDate;
	}
	public void setEnterDate(String enterDate) {
		EnterDate = enterDate;
	}

   
}
