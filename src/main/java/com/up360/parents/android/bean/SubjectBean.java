/*
 * A subject's numeric id and its name, stored and returned exactly as set.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;

public class SubjectBean implements Serializable {

    /**
     * A long that stays 0 when never set.
     */
    private long id;
    private String subjectName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
