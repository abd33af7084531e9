/*
 * Pairs a line of text with the keywords in it that get a colour. The keyword list starts as an
 * empty ArrayList, so getColor returns non-null unless setColor was given null.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One line of a weekly report module: its text and the keywords in it that are coloured.
 */
public class StudyStateWeeklyReportContentBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps a serialized instance readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;
    private String content;
    /**
     * Replaced as a whole by setColor, which stores the given reference.
     */
    private ArrayList<StudyStateWeeklyReportContentColorBean> color = new ArrayList<StudyStateWeeklyReportContentColorBean>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<StudyStateWeeklyReportContentColorBean> getColor() {
        return color;
    }

    public void setColor(ArrayList<StudyStateWeeklyReportContentColorBean> color) {
        this.color = color;
    }
}
