/*
 * Counts the words in a sentence as the whitespace-separated tokens returned by a Scanner with its
 * default delimiter.
 */
package com.up360.parents.android.utils;

import android.text.TextUtils;

import java.util.Scanner;

public class EnglishUtil {

    /**
     * 计算一句话中单词的个数
     */
    public static int countWordAmount(String sentence) {

        if (TextUtils.isEmpty(sentence)) {
            return 0;
        }

        int wordCount = 0;

        Scanner in = new Scanner(sentence);
        while (in.hasNext()) {
            wordCount++;
            in.next();
        }

        log("sentence : " + sentence);
        log("word count is " + wordCount);

        return wordCount;
    }

    private static void log(String msg) {
    }
}
