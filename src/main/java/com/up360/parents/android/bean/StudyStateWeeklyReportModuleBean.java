package com.up360.parents.android.bean;

import java.io.Serializable;

/**
 * One module of a weekly study report, told apart by its module id.
 */
public class StudyStateWeeklyReportModuleBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String moduleId;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
