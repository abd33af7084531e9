/*
 * Holds one area's code and name as plain String fields, both null until set. Instances can go
 * through Java serialization.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * An area of a city: its code and name.
 */
public class CityAreaBean implements Serializable {
    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
