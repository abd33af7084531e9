/*
 * Describes one English bar unit as Serializable data: ids and names, score pairs for the bar and
 * for listening, three level flags, and further string and int flags. Two methods go beyond field
 * access: isEnglishBarVIP reads openFlag and showFreeTag reads freeFlag, and each returns true
 * only for the exact text "1".
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class EnglishBarUnitBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public long unitId;
    public String unitName;
    public String displayName;
    /**
     * Score and full score are stored side by side; no ratio or percentage is computed in this
     * class.
     */
    public int barFullScore;
    public int barScore;
    public int avgScore;
    public int listenScore;
    public int listenFullScore;
    public int poinFlagLevel1; //是否达到1、2、3级
    /**
     * Levels 2 and 3 are separate ints like level 1; nothing here requires them to be set in
     * order.
     */
    public int poinFlagLevel2;
    public int poinFlagLevel3;
    /**
     * String flags, compared with "1" by the two boolean methods at the end of the class.
     */
    public String freeFlag;
    public String openFlag;
    public String serviceCode;
    /**
     * giftFlag and showClickReading are plain ints with no logic here; they read 0 until set.
     */
    public int giftFlag;
    public int showClickReading;

    public int getShowClickReading() {
        return showClickReading;
    }

    public void setShowClickReading(int showClickReading) {
        this.showClickReading = showClickReading;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getBarFullScore() {
        return barFullScore;
    }

    public void setBarFullScore(int barFullScore) {
        this.barFullScore = barFullScore;
    }

    public int getBarScore() {
        return barScore;
    }

    public void setBarScore(int barScore) {
        this.barScore = barScore;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getListenScore() {
        return listenScore;
    }

    public int getListenFullScore() {
        return listenFullScore;
    }

    public void setListenFullScore(int listenFullScore) {
        this.listenFullScore = listenFullScore;
    }

    public void setListenScore(int listenScore) {
        this.listenScore = listenScore;
    }

    public int getPoinFlagLevel1() {
        return poinFlagLevel1;
    }

    public void setPoinFlagLevel1(int poinFlagLevel1) {
        this.poinFlagLevel1 = poinFlagLevel1;
    }

    public int getPoinFlagLevel2() {
        return poinFlagLevel2;
    }

    public void setPoinFlagLevel2(int poinFlagLevel2) {
        this.poinFlagLevel2 = poinFlagLevel2;
    }

    public int getPoinFlagLevel3() {
        return poinFlagLevel3;
    }

    public void setPoinFlagLevel3(int poinFlagLevel3) {
        this.poinFlagLevel3 = poinFlagLevel3;
    }

    public int getGiftFlag() {
        return giftFlag;
    }

    public void setGiftFlag(int giftFlag) {
        this.giftFlag = giftFlag;
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(String freeFlag) {
        this.freeFlag = freeFlag;
    }

    public String getOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    /**
     * Calls "1".equals(openFlag), so a null openFlag gives false without a NullPointerException,
     * and text such as " 1" or "01" also gives false.
     */
    public boolean isEnglishBarVIP(){
        if("1".equals(openFlag)){
            return true;
        }
        return false;
    }

    /**
     * Same test as isEnglishBarVIP, applied to freeFlag: only "1" returns true.
     */
    public boolean showFreeTag(){
        if("1".equals(freeFlag)){
            return true;
        }
        return false;
    }
}
