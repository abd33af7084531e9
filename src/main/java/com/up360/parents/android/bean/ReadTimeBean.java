/*
 * Wraps exactly one ReadTime; because ReadTime is Serializable too, serializing this wrapper also
 * writes the nested value.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class ReadTimeBean implements Serializable {
    public ReadTime readTime;

    public ReadTime getReadTime() {
        return readTime;
    }

    public void setReadTime(ReadTime readTime) {
        this.readTime = readTime;
    }
}
