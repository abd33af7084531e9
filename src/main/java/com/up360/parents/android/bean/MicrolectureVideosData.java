/*
 * Holds one unit's list of micro-lecture videos, with a service code and a VIP flag that is stored
 * as a string but read back as a boolean.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MicrolectureVideosData implements Serializable {

    public String unitName;
    public ArrayList<MicrolectureVideoBean> microlectures;

    public String serviceCode;
    public String isVip;

    // "1" 或 "true" 表示是VIP
    public boolean getIsVip() {
        // Calling equals on the literal keeps a null isVip from throwing and yields false; the
        // match is case-sensitive and exact, so "TRUE" or " 1" also give false.
        return "1".equals(isVip) || "true".equals(isVip);
    }

    public ArrayList<MicrolectureVideoBean> getMicrolectures() {
        return microlectures;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setMicrolectures(ArrayList<MicrolectureVideoBean> microlectures) {
        this.microlectures = microlectures;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
