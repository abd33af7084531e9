/*
 * Two static text helpers: one shortens a string and adds an ellipsis, the other finds an
 * upper-case index letter from the pinyin or the Latin first character.
 */
package com.up360.newschool.android.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

public class StringUtils {

	/**
	 * 刪除\n换行符
	 */
	public static String getStringLength(String src, int num) {
		src = (src == null) ? "" : src;
		src = src.replace("\n", "");
		// Example: ("ab\ncdef", 3) drops the newline to get "abcdef" and returns "abc..."; num
		// must not be negative.
		if (src.length() > num)
			src = (new StringBuilder(String.valueOf(src.substring(0, num))))
					.append("...").toString();
		return src;
	}

	/**
	 * 汉字转拼音首字母
	 * */
	public static String getFirstLetter(String str, String other,
										boolean is_other) {
		String letter = other;
		// When is_other is true, other is returned unchanged and str is ignored.
		if (!is_other) {
			letter = "#";
			if (str != null && str.length() > 0) {
				char ch = str.charAt(0);
				String[] spellArr = PinyinHelper.toHanyuPinyinStringArray(ch);
				// PinyinHelper returns null for a non-Chinese character, so digits and symbols
				// keep "#".
				if (spellArr != null && spellArr.length > 0) {
					letter = String.valueOf(spellArr[0].charAt(0))
							.toUpperCase();
				} else if ((ch <= 'Z' && ch >= 'A') || (ch <= 'z' && ch >= 'a')) {
					letter = String.valueOf(ch).toUpperCase();
				}
			}
		}

		return letter;
	}

}
