/*
 * Pairs a list of WordBean with an int count, a VIP flag string and a service code. Nothing keeps
 * count equal to the list's size, so the two may be read independently; count defaults to 0 and
 * the list to null.
 */
package com.up360.parents.android.bean;

import java.util.ArrayList;

public class CorrectionListBean {

    public int count;
    public ArrayList<WordBean> list;
    public String isVip;
    public String serviceCode;

    public int getCount() {
        return count;
    }

    public String getIsVip() {
        return isVip;
    }

    public ArrayList<WordBean> getList() {
        return list;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setList(ArrayList<WordBean> list) {
        this.list = list;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
}
