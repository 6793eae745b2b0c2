/*
 * Every check goes through checkValue, which compiles its pattern on each call and needs the whole
 * text to match, so null fails every check. isPhoneOrFixedNumber tries the mobile form first, then
 * the landline form.
 */
package com.zenrevo.ydcoo.login;

import java.util.regex.Pattern;

/**
 * Input checks for the forms. Each returns true when the whole text passes.
 */
public class YdCooCheck {

	/** 6-16 letters or digits. */
	public boolean CheckPassWord(String password) {
		return checkValue("^[A-Za-z0-9]{6,16}$", password);
	}

	/** A mobile number: 11 digits starting with 1. */
	public boolean checkPhoneNumber(String phone) {
		return checkValue("^1\\d{10}$", phone);
	}

	/** A mobile number, or a landline with its area code (e.g. 0755-12345678). */
	public boolean isPhoneOrFixedNumber(String phone) {
		// The landline form is 0, then 2-3 digits, an optional dash and 7-8 digits, so
		// 075512345678 passes as well.
		return checkPhoneNumber(phone) || checkValue("^0\\d{2,3}-?\\d{7,8}$", phone);
	}

	public boolean checkEmail(String email) {
		return checkValue("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** A nickname of 2-20 Chinese characters, letters, digits or underscores. */
	public boolean checkUserName(String userName) {
		return checkValue("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,20}$", userName);
	}

	/** True when value, not null, matches regex as a whole. */
	public boolean checkValue(String regex, String value) {
		return value != null && Pattern.compile(regex).matcher(value).matches();
	}

	/** The text without trailing white space. */
	public String TrimRight(String text) {
		// text must not be null; a text of only white space gives an empty string.
		int end = text.length();
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
			end--;
		}
		return text.substring(0, end);
	}
}
