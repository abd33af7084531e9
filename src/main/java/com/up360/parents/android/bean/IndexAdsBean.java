/*
 * Wraps the list of advertisements in one serializable holder; the list is null until
 * setAdvertises is called.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The home page advertisements.
 */
public class IndexAdsBean implements Serializable {
    private ArrayList<AdvertiseBean> advertises;

    public ArrayList<AdvertiseBean> getAdvertises() {
        return advertises;
    }

    public void setAdvertises(ArrayList<AdvertiseBean> advertises) {
        this.advertises = advertises;
    }
}
