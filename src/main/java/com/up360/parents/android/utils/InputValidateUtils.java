package com.up360.parents.android.utils;

public class InputValidateUtils {
    /** True for a non-empty text of Chinese characters only. */
    public static boolean isChinese(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }
}
