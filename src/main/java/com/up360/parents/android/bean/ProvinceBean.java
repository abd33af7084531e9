/*
 * Holds a province name and its list of CityBean behind private accessors. Both are null until
 * set, and setCityBeans keeps the list reference it is given, so later changes to that list show
 * here.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province with its cities, as the server's province list gives them.
 */
public class ProvinceBean implements Serializable {
    private String provinceName;
    private ArrayList<CityBean> cityBeans;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public ArrayList<CityBean> getCityBeans() {
        return cityBeans;
    }

    public void setCityBeans(ArrayList<CityBean> cityBeans) {
        this.cityBeans = cityBeans;
    }
}
