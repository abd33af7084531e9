/*
 * A single mutable string with a getter and setter; params stays null until setParams is called.
 */
package com.up360.parents.android.bean;

/**
 * The request envelope's "params" part, as text; the reply cache is keyed by it.
 */
public class ParamsJson {
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
