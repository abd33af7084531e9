/*
 * Wraps a list of per-subject counts; the getter returns the stored list itself, and it is null
 * until setSubjects runs.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The student's wrong questions still waiting for correction, counted by subject.
 */
public class WaitingErrBean implements Serializable {
    private ArrayList<SubjectsBean> subjects;

    public ArrayList<SubjectsBean> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<SubjectsBean> subjects) {
        this.subjects = subjects;
    }

    /**
     * One subject's entry: its id, kept as a string, and how many of its wrong questions are not
     * yet revised.
     */
    public static class SubjectsBean implements Serializable {
        private String subjectId;
        /**
         * An int field, so an unset count reads 0.
         */
        private int unrevisedCount;

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public int getUnrevisedCount() {
            return unrevisedCount;
        }

        public void setUnrevisedCount(int unrevisedCount) {
            this.unrevisedCount = unrevisedCount;
        }
    }
}
