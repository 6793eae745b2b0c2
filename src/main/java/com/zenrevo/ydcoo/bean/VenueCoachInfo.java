/*
 * Holds one coach's listing and derives two display values. setCoachItemsName maps the numeric ids
 * in CoachItems to sport names from the shared local sports list, and setSinceCount converts Since
 * into a count. Both read fields that setCoachItems and setSince must fill first. The class does
 * not extend YdCooBean and is not Serializable.
 */
package com.zenrevo.ydcoo.bean;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.List;

public class VenueCoachInfo {
	int CoachId;
	int AccountId;
	String NickName;
	String AccountLogo;
	String Since;
	String SinceCount;
	int SinglePrice;
	String CoachItems;
	String CoachItemsName;
	int Gender;
	int SupportSum;
	
	public int getCoachId() {
		return CoachId;
	}
	public void setCoachId(int coachId) {
		CoachId = coachId;
	}
	public int getAccountId() {
		return AccountId;
	}
	public void setAccountId(int accountId) {
		AccountId = accountId;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getAccountLogo() {
		return AccountLogo;
	}
	public void setAccountLogo(String accountLogo) {
		AccountLogo = accountLogo;
	}
	public String getSince() {
		return Since;
	}
	public void setSince(String since) {
		Since = since;
	}
	
	public int getSinglePrice() {
		return SinglePrice;
	}
	public void setSinglePrice(int singlePrice) {
		SinglePrice = singlePrice;
	}
	public String getCoachItems() {
		return CoachItems;
	}
	public void setCoachItems(String coachItems) {
		CoachItems = coachItems;
	}
	public int getGender() {
		return Gender;
	}
	public void setGender(int gender) {
		Gender = gender;
	}
	public int getSupportSum() {
		return SupportSum;
	}
	public void setSupportSum(int supportSum) {
		SupportSum = supportSum;
	}
	/**
	 * Refilled from the GlobalLocalDate singleton each time setCoachItemsName runs.
	 */
	private List<SportsTypeInfo> sportsTypeList;//本地体育项目列表
	public String getCoachItemsName() {
		return CoachItemsName;
	}
	public void setCoachItemsName(Context context) {
		this.sportsTypeList = GlobalLocalDate.getInstance().getSportsTypeList(context);
		String myCoachItemsName = "";
		if(!TextUtils.isEmpty(getCoachItems())){
			String[] sportStr = getCoachItems().split(",");
			// Part 0 is always skipped, so a value with no comma yields an empty name.
			if(sportStr.length >1){
				// The outer loop runs over the local list, so names come out in that list's order,
				// not in CoachItems order; an id listed twice adds its name twice.
				for (SportsTypeInfo sportInfo:sportsTypeList) {
					for(int j = 1;j <sportStr.length;j++){
						// Non-numeric parts are skipped; for example ",3,x,5" gives the names for
						// ids 3 and 5.
						if(YdStringUtils.isNumeric(sportStr[j])){
							if(sportInfo.getSportsItemId() == Integer.valueOf(sportStr[j])){
								// Every name after the first is preceded by the "、" separator.
								if(myCoachItemsName.isEmpty()){
									myCoachItemsName = myCoachItemsName + sportInfo.getSportType();
								}else {
									myCoachItemsName = myCoachItemsName + "、" + sportInfo.getSportType();
								}
							}
						}
					}
				}
			}
		}
		this.CoachItemsName = myCoachItemsName;
	}
	public String getSinceCount() {
		return SinceCount;
	}
	/**
	 * Call after setSince, since the count is derived from Since.
	 */
	public void setSinceCount() {
		this.SinceCount = DateCommon.jsonDate2int(getSince());
	}
}
