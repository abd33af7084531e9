package com.up360.parents.android.bean;

import java.io.Serializable;

/** One introduction picture: its path under the service's dataServer. */
public class IntroImageBean implements Serializable {
    public String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
