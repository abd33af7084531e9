/*
 * Holds one page's content: a background URL string and a list of BubbleBean entries, both null
 * until set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PageContentBean implements Serializable {

    public String bgUrl;

    public ArrayList<BubbleBean> bubbleList;

    public String getBgUrl() {
        return bgUrl;
    }

    public ArrayList<BubbleBean> getBubbleList() {
        return bubbleList;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setBubbleList(ArrayList<BubbleBean> bubbleList) {
        this.bubbleList = bubbleList;
    }
}
