/*
 * Turns grade and term codes into Chinese textbook labels and computes a scale factor that shrinks
 * as the screen gets wider in dp. Every member is static, and the methods share no state except
 * the MIN_SCALE_FACTOR constant.
 */
package com.up360.parents.android.activity.ui.picturebook;

public class PictureBookUtils {
    /** 作业提交类型1 做作业**/
    public static final String SUBMIT_TYPE_DO_HOMEWORK = "1";
    /** 作业提交类型2 订正任务 **/
    public static final String SUBMIT_TYPE_CORRECT = "2";
    /** 作业提交类型3 练习**/
    public static final String SUBMIT_TYPE_PRACTICE = "3";
    /** 作业提交类型4 自主学习**/
    public static final String SUBMIT_TYPE_SELF_STUDY = "4";

    /**
     * 最大超出480的宽度 -> 均有padding
     */
    public static final int MAX_PADDING_SCREEN_WIDTH = 800;

    /**
     * 不超过480的宽度，均没有padding
     */
    public static final int NO_PADDING_SCREEN_WIDTH = 480;

    /**
     * Serves both as the floor of getScaledSize and as the size of the range above that floor, so
     * results run from 0.5 to 1.
     */
    private static final double MIN_SCALE_FACTOR = 0.5;

    /**
     * Any grade other than "1" to "5", including null, falls through to 六年级, and any term other
     * than "1" gives 下册; for example ("3", "1") gives 三年级上册.
     */
    public static String getTextByTerm(String grade, String term) {
        StringBuilder builder = new StringBuilder();
        if ("1".equals(grade)) {
            builder.append("一年级");
        } else if ("2".equals(grade)) {
            builder.append("二年级");
        } else if ("3".equals(grade)) {
            builder.append("三年级");
        } else if ("4".equals(grade)) {
            builder.append("四年级");
        } else if ("5".equals(grade)) {
            builder.append("五年级");
        } else {
            builder.append("六年级");
        }
        if ("1".equals(term)) {
            builder.append("上册");
        } else {
            builder.append("下册");
        }
        return builder.toString();
    }

    /**
     * Uses the same grade mapping as getTextByTerm but ends with 上学期 or 下学期; for example ("6",
     * "2") gives 六年级下学期.
     */
    public static String getTextByTerm4Series(String grade, String term) {
        StringBuilder builder = new StringBuilder();
        if ("1".equals(grade)) {
            builder.append("一年级");
        } else if ("2".equals(grade)) {
            builder.append("二年级");
        } else if ("3".equals(grade)) {
            builder.append("三年级");
        } else if ("4".equals(grade)) {
            builder.append("四年级");
        } else if ("5".equals(grade)) {
            builder.append("五年级");
        } else {
            builder.append("六年级");
        }
        if ("1".equals(term)) {
            builder.append("上学期");
        } else {
            builder.append("下学期");
        }
        return builder.toString();
    }

    // 根据屏幕宽度来动态增加padding
    // 返回值在0.5到1之间，宽度越大值越小
    public static double getScaledSize(int screenWidth, float density, int minWidth, int maxWidth) {
        // 转化为dp单位
        int dpWidth = (int) (screenWidth / density);
        // 不小于范围最大值
        double result = MIN_SCALE_FACTOR;
        // 不超过范围最小值
        if (dpWidth <= minWidth) {
            result = 1;
        // 范围中间
        } else if (dpWidth < maxWidth) {
            // Example with minWidth 480, maxWidth 800 and dpWidth 640: temp = 160 / 320 = 0.5, so
            // the result is 0.5 + 0.25 = 0.75. The branch is only reached when minWidth < dpWidth
            // < maxWidth, so the divisor here is never zero.
            double temp = (double) (maxWidth - dpWidth) / (maxWidth - minWidth);
            result = MIN_SCALE_FACTOR + MIN_SCALE_FACTOR * temp;
        }
        return result;
    }
}
