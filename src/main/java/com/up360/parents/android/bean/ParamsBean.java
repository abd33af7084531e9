/*
 * Holds a list of AdvertiseBean ads behind plain accessors; the list is null until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ParamsBean implements Serializable {

    public ArrayList<AdvertiseBean> ads;

    public ArrayList<AdvertiseBean> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdvertiseBean> ads) {
        this.ads = ads;
    }
}
