/*
 * Holds the colour values and app-type codes used by the English study screens, plus static
 * lookups that turn raw values into display resources or labels. The String form of getScoreResId
 * parses its text and hands the number to the int form, so both share one set of score bands.
 * getGrade and getTerm turn grade and term codes into Chinese labels. getUnitScoreResId picks a
 * badge drawable from a star count.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import com.up360.parents.android.activity.R;

public class EnglishBar {
    public static final int MAIN_COLOR = 0xFF075A80;
    public static final String SMAIN_COLOR = "#075a80";
    public static final int SECOND_COLOR = 0xFF814919;
    public static final String APP_TYPE_ENGLISH_BAR = "1";
    public static final String APP_TYPE_ENGLISH_CLICK = "5";
    public static final String APP_TYPE_ENGLISH_SPEAK = "2";
    public static final String APP_TYPE_ENGLISH_STRENGTH = "3";
    public static final String BUNDLE_KEY_APP_TYPE = "bundle_key_app_type";

    /**
     * Text that cannot be parsed as an int, null included, keeps the record drawable, because
     * Integer.valueOf raises NumberFormatException and the catch swallows it.
     */
    public static int getScoreResId(String str) {
        int result = R.drawable.record;
        try {
            int score = Integer.valueOf(str);
            result = getScoreResId(score);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public static String getGrade(String str) {
        // There is no catch here, so non-numeric text throws NumberFormatException to the caller.
        // A number outside 1 to 6 falls to the unknown-grade label.
        int grade = Integer.valueOf(str);
        String result;
        switch (grade) {
            case 1:
                result = "一年级";
                break;
            case 2:
                result = "二年级";
                break;
            case 3:
                result = "三年级";
                break;
            case 4:
                result = "四年级";
                break;
            case 5:
                result = "五年级";
                break;
            case 6:
                result = "六年级";
                break;
            default:
                result = "未知年级";
                break;
        }
        return result;
    }

    public static String getTerm(String str) {
        // Only "1" maps to the first term; every other value, empty text included, maps to the
        // second. A null argument throws NullPointerException.
        if (str.equals("1")) {
            return "上";
        } else {
            return "下";
        }
    }

    public static int getScoreResId(int score) {
        int result = R.drawable.record;
        // Both bounds are inclusive: 85 and 80 give green, 79 and 0 give red. Values above 100 or
        // below 0, such as 101 or -1, keep the record drawable.
        if (score >= 80 && score <= 100) {
            result = R.drawable.round_solid_green_60b15c;
        } else if (score >= 0 && score <= 79) {
            result = R.drawable.round_solid_red_fb7970;
        }
        return result;
    }

    public static int getUnitScoreResId(int starNum) {
        int resLevel;
        // Star counts 0 to 4 map to none, then d1, c1, b1 and a1 as stars rise. A negative count
        // or one above 4 falls back to score_none.
        switch (starNum) {
            case 0:
                resLevel = R.drawable.score_none;
                break;
            case 1:
                resLevel = R.drawable.score_d1;
                break;
            case 2:
                resLevel = R.drawable.score_c1;
                break;
            case 3:
                resLevel = R.drawable.score_b1;
                break;
            case 4:
                resLevel = R.drawable.score_a1;
                break;
            default:
                resLevel = R.drawable.score_none;
                break;
        }
        return resLevel;
    }
}
