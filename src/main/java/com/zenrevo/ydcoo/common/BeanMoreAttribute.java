/*
 * Builds short Chinese display strings for user beans: a may-know summary from common friend and
 * group counts, and a gender label from an int code.
 */
package com.zenrevo.ydcoo.common;

import android.annotation.SuppressLint;
import android.text.TextUtils;

/**
 * 获取实体类的更多值
 */
public class BeanMoreAttribute {



	/**
	 * 获取可能认识的文字介绍
	 * 
	 * @param CommonFriendSum
	 * @param CommonGroupSum
	 * @return
	 */
	public static String getMyKnowDesc(int CommonFriendSum, int CommonGroupSum) {
		String mayKnowDesc = "";

		// Each part appears only for a positive count: (3, 2) gives "3个共同好友  2个共同群", (0, 2) gives
		// "  2个共同群" with its leading spaces.
		if (CommonFriendSum > 0)
			mayKnowDesc = CommonFriendSum + "个共同好友";
		if (CommonGroupSum > 0)
			mayKnowDesc = mayKnowDesc + "  " + CommonGroupSum + "个共同群";
		return StringCheckCommon.checkString(mayKnowDesc);
	}


	/**
	 * 获取性别名称
	 * 
	 * @param gender
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String getGenderName(int gender) {
		String genderStr = "男";

		// Only 1 maps to 女; 0, 2, negatives and any other value give 男.
		if (gender == 1) {
			genderStr = "女";
		}
		
		if(genderStr == null|| genderStr.equals("null")|| TextUtils.isEmpty(genderStr)){
			genderStr = "男";
		}

		return genderStr;
	}

}
