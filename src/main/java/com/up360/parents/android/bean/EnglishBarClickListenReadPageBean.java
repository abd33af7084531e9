/*
 * One page in EnglishBarClickListenReadBean's list, pairing a background PictureBean with the list
 * of bubble beans for that page; both are public fields with matching accessors.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishBarClickListenReadPageBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public PictureBean bg;
    public ArrayList<EnglishBarClickListenReadPageBubbleBean> bubbleList;

    public PictureBean getBg() {
        return bg;
    }

    public void setBg(PictureBean bg) {
        this.bg = bg;
    }

    public ArrayList<EnglishBarClickListenReadPageBubbleBean> getBubbleList() {
        return bubbleList;
    }

    public void setBubbleList(ArrayList<EnglishBarClickListenReadPageBubbleBean> bubbleList) {
        this.bubbleList = bubbleList;
    }
}
