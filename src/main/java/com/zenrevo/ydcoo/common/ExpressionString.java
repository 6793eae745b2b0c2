/*
 * Wraps ExpressionUtil.getExpressionString with one fixed pattern to turn text into a
 * SpannableString.
 */
package com.zenrevo.ydcoo.common;

import android.content.Context;
import android.text.SpannableString;

import com.zenrevo.ydcoo.utils.ExpressionUtil;

public class ExpressionString {
	
	
	
	public static SpannableString getExpressionString(String str,Context context){
		// Matches [1] to [9], any two-digit [00] to [99], or a whole string of only ASCII letters
		// and digits.
		String zhengze = "\\[[0-9][0-9]\\]|\\[[1-9]\\]|^[A-Za-z0-9]+$";
		 SpannableString spannableString = ExpressionUtil.getExpressionString(context, str,zhengze);  
		return spannableString;
	}
	
	

}
