/*
 * Sits at the top of the weekly report tree: a module holds content lines, and each line holds its
 * coloured keywords. All three classes fix their serialVersionUID and start their lists empty.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One module of a weekly study report, told apart by its module id.
 */
public class StudyStateWeeklyReportModuleBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String moduleId;
    /**
     * Starts empty, but setContentList stores whatever reference it is given, so passing null
     * makes getContentList return null.
     */
    private ArrayList<StudyStateWeeklyReportContentBean> contentList = new ArrayList<StudyStateWeeklyReportContentBean>();

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public ArrayList<StudyStateWeeklyReportContentBean> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<StudyStateWeeklyReportContentBean> contentList) {
        this.contentList = contentList;
    }
}
