/*
 * Wraps one list of articles behind a getter and setter. contents stays null until set, so a page
 * with no articles may be null as well as empty. setContents keeps the caller's list reference.
 */
package com.up360.parents.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of parents' school articles.
 */
public class ParentsSchoolBeans implements Serializable {
    private List<ParentsSchoolBean> contents;

    public List<ParentsSchoolBean> getContents() {
        return contents;
    }

    public void setContents(List<ParentsSchoolBean> contents) {
        this.contents = contents;
    }
}
