/*
 * Gathers a child's olympiad progress: a finished lesson count, the last study time as text, two
 * lesson pointers and two award lists. lastStudy and quickLink share the nested StudyLessonBean
 * type, which names a lesson by id, name, unit and grade.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A maths olympiad report.
 */
public class MathOlympiadReportBean implements Serializable {
    /**
     * Count of finished lessons; 0 until set.
     */
    public int finishedLessonCnt;
    /**
     * The time is already formatted as text, and no date parsing happens here.
     */
    public String lastStudyTimeStr;
    /**
     * Lesson last studied; null until set.
     */
    public StudyLessonBean lastStudy;
    /**
     * A second lesson pointer of the same shape; null until set.
     */
    public StudyLessonBean quickLink;
    /**
     * awards and awardDes are separate lists, and nothing here keeps their sizes equal, so reading
     * them side by side by index needs a bounds check on both.
     */
    public ArrayList<String> awards;
    public ArrayList<String> awardDes;

    public int getFinishedLessonCnt() {
        return finishedLessonCnt;
    }

    public void setFinishedLessonCnt(int finishedLessonCnt) {
        this.finishedLessonCnt = finishedLessonCnt;
    }

    public String getLastStudyTimeStr() {
        return lastStudyTimeStr;
    }

    public void setLastStudyTimeStr(String lastStudyTimeStr) {
        this.lastStudyTimeStr = lastStudyTimeStr;
    }

    public StudyLessonBean getLastStudy() {
        return lastStudy;
    }

    public void setLastStudy(StudyLessonBean lastStudy) {
        this.lastStudy = lastStudy;
    }

    public StudyLessonBean getQuickLink() {
        return quickLink;
    }

    public void setQuickLink(StudyLessonBean quickLink) {
        this.quickLink = quickLink;
    }

    public ArrayList<String> getAwards() {
        return awards;
    }

    public void setAwards(ArrayList<String> awards) {
        this.awards = awards;
    }

    public ArrayList<String> getAwardDes() {
        return awardDes;
    }

    public void setAwardDes(ArrayList<String> awardDes) {
        this.awardDes = awardDes;
    }

    /**
     * Static nested type, so it serializes on its own and is shared by lastStudy and quickLink.
     */
    public static class StudyLessonBean implements Serializable {
        public long lessonId;
        public String lessonName;
        public long unitId;
        /**
         * Grade is kept as a string, not a number.
         */
        public String grade;

        public long getLessonId() {
            return lessonId;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public long getUnitId() {
            return unitId;
        }

        public void setUnitId(long unitId) {
            this.unitId = unitId;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }
    }
}
