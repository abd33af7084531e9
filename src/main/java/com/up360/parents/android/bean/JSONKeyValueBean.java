/*
 * Pairs one key with its value, both held as strings, so a number or boolean from the JSON has to
 * become text before it is stored here.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * One key and its value from a flat JSON object.
 */
public class JSONKeyValueBean implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
