/*
 * Holds per-category counts (messages, new friends, replies, supports, dynamic posts and activity
 * reminders) together with City, Area and SportsItem values. Each field sits behind a plain getter
 * and setter with no computation.
 */
package com.zenrevo.ydcoo.bean;

public class FriendMsgSumInfo extends YdCooBean {

	private static final long serialVersionUID = 1L;
	
	  /**
     * Area : 0
     * ActiveRemindSum : 1
     * NewFriendSum : 1
     * City : 0
     * ReplySum : 1
     * DynamicSum : 1
     * SportsItem : null
     * MsgSum : 1
     * SupportSum : 1
     */

    private int Area;
    private int ActiveRemindSum;
    private int NewFriendSum;
    private int City;
    private int ReplySum;
    private int DynamicSum;
    /**
     * The only reference field, so it is the only one that can be null, as the sample value above
     * shows; the int counts default to 0 when never set.
     */
    private String SportsItem;
    private int MsgSum;
    private int SupportSum;

    /**
     * City and Area are int codes here, and this class does no mapping from them to names.
     */
    public int getCity() {
        return City;
    }

    public void setCity(int City) {
        this.City = City;
    }

    public int getArea() {
        return Area;
    }

    public void setArea(int Area) {
        this.Area = Area;
    }

    public String getSportsItem() {
        return SportsItem;
    }

    public void setSportsItem(String SportsItem) {
        this.SportsItem = SportsItem;
    }
    
    public int getReplySum() {
		return ReplySum;
	}

	public void setReplySum(int replySum) {
		ReplySum = replySum;
	}

	public int getSupportSum() {
		return SupportSum;
	}

	public void setSupportSum(int supportSum) {
		SupportSum = supportSum;
	}

	public int getMsgSum() {
		return MsgSum;
	}

	public void setMsgSum(int msgSum) {
		MsgSum = msgSum;
	}

	public int getNewFriendSum() {
		return NewFriendSum;
	}

	public void setNewFriendSum(int newFriendSum) {
		NewFriendSum = newFriendSum;
	}

	public int getDynamicSum() {
		return DynamicSum;
	}

	public void setDynamicSum(int dynamicSum) {
		DynamicSum = dynamicSum;
	}

	public int getActiveRemindSum() {
		return ActiveRemindSum;
	}

	public void setActiveRemindSum(int activeRemindSum) {
		ActiveRemindSum = activeRemindSum;
	}

}
