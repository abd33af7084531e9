/*
 * Holds one banner picture name in a public field that can be read directly or through its getter
 * and setter.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A banner picture: its file name under the banner's image address.
 */
public class Image4SizeBean implements Serializable {
    public String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
