/*
 * Holds one headline figure of a term report as a type code, a display name and a value, all kept
 * as text.
 */
package com.up360.parents.android.bean;

public class TermReportSocreBean {

    /**
     * scoreName : 我的平均分
     * type : 1
     * value : 89
     */

    public static final String TYPE_AVERAGE = "1";
    /**
     * Match type against these codes with equals; codes 1 to 5 are the only ones defined here.
     */
    public static final String TYPE_HIGHEST = "2";
    public static final String TYPE_RANK = "3";
    public static final String TYPE_ABILITY = "4";
    public static final String TYPE_CLASS_AVERAGE = "5";

    public String scoreName;
    public String type;
    /**
     * Text, so sample values such as +23 and 9.4 keep their sign and decimals; parse before
     * comparing numerically.
     */
    public String value;

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
