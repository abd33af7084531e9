/*
 * Supplies a list of grade beans to whoever holds this callback.
 */
package com.up360.parents.android.interfaces;

import com.up360.parents.android.bean.GradeBean;

import java.util.ArrayList;

public interface IRequestGradeInfo {
    public ArrayList<GradeBean> getGradeInfo();
}
