/*
 * Pairs an int display mode, 0 until set, with the list of advertisements. The list holds
 * AdvertiseBean objects and is returned by reference, not copied.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The advertisements shown with homework.
 */
public class HomeworkAdsBean implements Serializable {

    private int displayMode;
    private ArrayList<AdvertiseBean> advertises;

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public ArrayList<AdvertiseBean> getAdvertises() {
        return advertises;
    }

    public void setAdvertises(ArrayList<AdvertiseBean> advertises) {
        this.advertises = advertises;
    }
}
