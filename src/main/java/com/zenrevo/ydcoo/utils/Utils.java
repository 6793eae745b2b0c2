/*
 * Wraps MD5 hashing in two letter cases and compares date texts by parsing them with a pattern.
 * The upper-case hash is derived from the lower-case one, and both comparisons share one private
 * helper.
 */
package com.zenrevo.ydcoo.utils;

import com.zenrevo.ydcoo.common.DateCommon;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Hashes for passwords and request signs, and date comparisons.
 */
public class Utils {

	/** MD5 of text (UTF-8) as 32 upper-case hex digits: how passwords are sent. */
	public static String encryption(String text) {
		return encryptionLowerCase(text).toUpperCase(Locale.US);
	}

	/** MD5 of text (UTF-8) as 32 lower-case hex digits: the sign of GET requests. */
	public static String encryptionLowerCase(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns a signed byte such as -1 into 255 so it prints as "ff", and %02x
				// pads 10 to "0a", keeping 32 digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Negative, 0 or positive as "yyyy-MM-dd HH:mm" time a is before, at or after b. */
	public static int compareDateTime(String a, String b) {
		return compare(a, b, "yyyy-MM-dd HH:mm");
	}

	/** Negative, 0 or positive as "yyyy-MM-dd" day a is before, on or after b. */
	public static int compareBirthDayTime(String a, String b) {
		return compare(a, b, "yyyy-MM-dd");
	}

	/** "/Date(ms)/" as "yyyy-MM-dd". */
	public static String jsonDate2DateString(String jsonDate) {
		return DateCommon.jsonDate2DateString(jsonDate);
	}

	/** Texts that do not parse are compared as text. */
	private static int compare(String a, String b, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			// If either text fails to parse, the result drops to plain string order, which agrees
			// with time order only for zero-padded texts of the same pattern.
			return format.parse(a).compareTo(format.parse(b));
		} catch (ParseException e) {
			return a.compareTo(b);
		}
	}
}
