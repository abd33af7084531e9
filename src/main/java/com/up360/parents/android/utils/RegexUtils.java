/*
 * Replaces each digit with the given number: "题-2(2)" and 5 give "题-5(5)", "12" and 3 give "33".
 */
package com.up360.parents.android.utils;

/**
 * Regular Expression
 */
public class RegexUtils {

    /**
     * 单个文本中所有数字替换成另外一个数字 例如：数学简单应用题-2(2)
     */
    public static String replace(String fromString, int toAllNum) {

        return fromString.replaceAll("\\d", "" + toAllNum);
    }
}
