/*
 * Generic holder that pairs a module name string with a payload of caller-chosen type T, readable
 * as public fields or through getters and setters.
 */
package com.up360.parents.android.bean.h5;

public class BaseH5Params<T> {
    public String moduleName;
    public T params;

    public String getModuleName() {
        return moduleName;
    }

    public T getParams() {
        return params;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
