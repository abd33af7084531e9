/*
 * Pairs an int drawable id with a row text as public fields that are also behind accessors. logoId
 * reads 0 and content null when unset.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A row of a popup menu: its icon's drawable id and its text.
 */
public class PopupBean implements Serializable {
    public int logoId;
    public String content;

    public int getLogoId() {
        return logoId;
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
