/*
 * Pairs a keyword with a colour code, both stored as given. Nothing checks the code's form, so
 * turning it into a colour, such as adding the '#' a colour parser needs, is left to the caller.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A keyword of a weekly report line and its colour, a hexadecimal RGB code such as "ff6600".
 */
public class StudyStateWeeklyReportContentColorBean implements Serializable {
    /**
     * Fixed so a serialized instance stays readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private String keyWord;
    private String colorCode;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}
