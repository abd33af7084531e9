/*
 * Groups a city's name and code with the list of its areas. The setters store exactly what they
 * are given, and the getters return those same objects.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city with its areas.
 */
public class CityBean implements Serializable {
    private String cityName;
    /**
     * Null until set. The getter returns this very list, so a caller that adds or removes areas
     * changes the city's own list. Its CityAreaBean elements are Serializable, so the whole city
     * can be written out.
     */
    private ArrayList<CityAreaBean> cityAreaBeansList;
    /** The city's code, handed on as the area code by the older city picker; the province list names none. */
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public ArrayList<CityAreaBean> getCityAreaBeansList() {
        return cityAreaBeansList;
    }

    public void setCityAreaBeansList(ArrayList<CityAreaBean> cityAreaBeansList) {
        this.cityAreaBeansList = cityAreaBeansList;
    }
}
