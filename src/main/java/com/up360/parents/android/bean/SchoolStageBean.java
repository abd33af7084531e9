/*
 * Holds a school stage name and id as strings, plus a HashMap of string pairs, all in public
 * fields with direct accessors.
 */
package com.up360.parents.android.bean;

import java.util.HashMap;

public class SchoolStageBean {

    public String schoolStage;
    public String schoolStageId;
    /**
     * Declared as HashMap rather than Map, so the setter accepts only a HashMap. It stores the
     * caller's instance, not a copy.
     */
    public HashMap<String,String> schoolStageMap;


    public String getSchoolStage() {
        return schoolStage;
    }

    public String getSchoolStageId() {
        return schoolStageId;
    }


    public void setSchoolStage(String schoolStage) {
        this.schoolStage = schoolStage;
    }

    public void setSchoolStageId(String schoolStageId) {
        this.schoolStageId = schoolStageId;
    }


    public HashMap<String, String> getSchoolStageMap() {
        return schoolStageMap;
    }

    public void setSchoolStageMap(HashMap<String, String> schoolStageMap) {
        this.schoolStageMap = schoolStageMap;
    }
}
