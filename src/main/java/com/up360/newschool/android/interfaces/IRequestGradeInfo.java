/*
 * Contract for a source that returns the grade list as GradeBean objects.
 */
package com.up360.newschool.android.interfaces;

import com.up360.newschool.android.bean.GradeBean;

import java.util.ArrayList;

public interface IRequestGradeInfo {

    public ArrayList<GradeBean> getGradeInfo();
}
