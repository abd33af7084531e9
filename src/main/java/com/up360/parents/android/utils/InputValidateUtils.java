/*
 * A single check for text made only of common CJK ideographs.
 */
package com.up360.parents.android.utils;

/**
 * Checks on what the user types.
 */
public class InputValidateUtils {
    /** Whether the text is one or more Chinese characters and nothing else. */
    public static boolean isChinese(String text) {
        // The + needs at least one character, so empty text is false, and so is text mixing in
        // Latin letters or spaces.
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }
}
