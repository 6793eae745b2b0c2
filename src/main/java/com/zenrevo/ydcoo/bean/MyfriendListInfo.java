/*
 * Holds one friend-list entry: account id, nickname, avatar, gender and a new-friend message
 * count. Setting the nickname normalizes it with StringCheckCommon.checkString and then derives
 * letter from it. genderName is derived from Gender only when setGenderName() is called.
 */
package com.zenrevo.ydcoo.bean;

import com.zenrevo.ydcoo.common.BeanMoreAttribute;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.utils.CharacterParser;
import com.zenrevo.ydcoo.utils.CityUtils;

/**
 * 我的好友列表
 * 
 */
public class MyfriendListInfo extends YdCooBean {

    private static final long serialVersionUID = 1L;
    private int Account_Id;
    private String NickName;    //会员昵称
    private String Head;   		//头像
    private int Gender; 	    //性别
    /**
     * Starts as "男" and changes only when setGenderName() runs, so call that after setGender, or
     * the default stays whatever Gender holds.
     */
    private String genderName="男";
    private int NewFriendSum; //新朋友消息数
    /**
     * False by default and changed only through setChoose; nothing else in the class reads it.
     */
    private boolean isChoose = false;
    public String letter;  //拼音首字母

	public String getGenderName() {
		return genderName;
	}
	/**
	 * Takes no argument and reads the current Gender through BeanMoreAttribute.getGenderName.
	 */
	public void setGenderName() {
		this.genderName = BeanMoreAttribute.getGenderName(Gender);
	}
	
	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
	
	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		// Stores a derived value, not the argument: the text goes through
		// CharacterParser.getSelling, is lowercased, and is then reduced by
		// CityUtils.getFirstLetter.
		this.letter = CityUtils
				.getFirstLetter(CharacterParser.getInstance()
						.getSelling(letter).toLowerCase());
	}

	public int getNewFriendSum() {
		return NewFriendSum;
	}
	public void setNewFriendSum(int newFriendSum) {
		NewFriendSum = newFriendSum;
	}
	public int getAccount_Id() {
        return Account_Id;
    }

    public void setAccount_Id(int account_Id) {
        this.Account_Id = account_Id;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        this.NickName = StringCheckCommon.checkString(nickName);
        // Passes the already normalized nickname, so letter always follows the stored NickName.
        setLetter(NickName);
    }

    public String getHead() {
        return Head;
    }

    public void setHead(String head) {
        this.Head = head;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        this.Gender = gender;
    }

	

	

}
