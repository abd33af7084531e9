/*
 * Holds a service code, a VIP flag string and a list of UnitBean entries, in public fields with
 * plain accessors and no checks.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SpokenEnglishUnitsBean implements Serializable {
    public String serviceCode;
    public String isVip;
    /**
     * Serializing this bean also writes units, which works only if UnitBean is Serializable.
     */
    public ArrayList<UnitBean> units;

    public String getIsVip() {
        return isVip;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public ArrayList<UnitBean> getUnits() {
        return units;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setUnits(ArrayList<UnitBean> units) {
        this.units = units;
    }
}
