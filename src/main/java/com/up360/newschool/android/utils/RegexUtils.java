/*
 * Replaces every digit 0-9 in str with the decimal text of replaceStr; for example
 * replace("a1b23", 0) gives "a0b00".
 */
package com.up360.newschool.android.utils;

public class RegexUtils {

	public static String replace(String str, int replaceStr) {
		return str.replaceAll("\\d", replaceStr + "");
	}

}
