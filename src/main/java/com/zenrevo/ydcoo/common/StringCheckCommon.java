/*
 * Normalizes string values: null becomes empty, and photoCheckString reports whether a value is
 * neither null, empty nor the text "null".
 */
package com.zenrevo.ydcoo.common;

import android.text.TextUtils;

public class StringCheckCommon {
	public static String checkString(String strValue){
		if(strValue==null||strValue.equals("null")){
			if(strValue==null||TextUtils.isEmpty(strValue)){
				strValue="";
			}
		}
		return strValue;
	}
	public static boolean photoCheckString(String strValue){
		if(strValue==null||strValue.equals("null")){
			return false;
		}else{
			return !TextUtils.isEmpty(strValue);
		}
	}
}
