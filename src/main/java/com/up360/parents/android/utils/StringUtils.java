/*
 * Two string helpers: truncation with an ellipsis, and the index letter of a name, using pinyin
 * for Chinese characters.
 */
package com.up360.parents.android.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 字符操作工具类
 */
public class StringUtils {

    /**
     * 名字截取
     * @param original 原来的字符串
     * @param length  要多少位 后面加了... 注意: length 是要显示的真是长度,比如设置3代表就3位加3个点 ...
     */

    public static String getStringLength(String original,int length){
        if (original==null){
            return "";
        }
        // Newlines are removed before measuring, so "ab\ncdef" with length 3 becomes "abc..."
        // while "ab\nc" with 3 returns "abc".
        String str = original.replace("\n","");
        //  长度不大于指定长度直接返回  原字符串
        if (str.length()<=length){
            return str;
        }
        str = str.substring(0,length)+"...";
        return str;
    }

    /**
     * 获取汉字的首字母
     *
     * @return String
     */
    public static String getFirstLetter(final String input, String defaultString, boolean ignoreCase) {
        // When ignoreCase is true the input is not examined and defaultString is returned.
        if (ignoreCase) {
            return defaultString;
        }
        String result = "#";
        if (input != null && input.length() > 0) {
            char charInput = input.charAt(0);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(charInput);
            if (pinyinArray != null && pinyinArray.length > 0) {
                // A Chinese character gives the first letter of its first pinyin reading, e.g. '张'
                // gives "Z"; ASCII letters are upper-cased; anything else, null or empty input
                // gives "#".
                result = (pinyinArray[0].charAt(0) + "").toUpperCase();
            } else if ((charInput <= 'Z' && charInput >= 'A') || (charInput <= 'z' && charInput >= 'a')) {
                result = String.valueOf(charInput).toUpperCase();
            }
        }
        return result;
    }
}
