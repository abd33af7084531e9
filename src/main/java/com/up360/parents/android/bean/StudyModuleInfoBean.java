/*
 * Describes one module for the home page: its code, name and status, and, by type, the way to open
 * it. All fields are strings stored as given. The formats that the field comments describe for
 * miniProgramCode and params are not parsed or checked here, so splitting them is up to the
 * caller.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * A study module as the home page shows it.
 */
public class StudyModuleInfoBean implements Serializable {
    private String moduleCode;
    private String moduleName;
    /**
     * A string status; a check against a value must use equals.
     */
    private String status;
    /** A WeChat mini program that opens this module ("mp_weixin_" + id + "_" + path), when it has one. */
    private String miniProgramCode;
    /** "2": the module is a web page at url, with params as comma-separated "key:value" pairs. */
    private String moduleType;
    /**
     * Stored for every module whatever its moduleType, so a caller should read url and params only
     * for the type its comment names.
     */
    private String url;
    /**
     * Kept as one raw string; a value without the expected separators is not rejected here.
     */
    private String params;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMiniProgramCode() {
        return miniProgramCode;
    }

    public void setMiniProgramCode(String miniProgramCode) {
        this.miniProgramCode = miniProgramCode;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
