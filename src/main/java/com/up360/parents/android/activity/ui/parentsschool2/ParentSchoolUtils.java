/*
 * Holds one shared constant: the page size of ten for parent-school paging.
 */
package com.up360.parents.android.activity.ui.parentsschool2;

public class ParentSchoolUtils {

    // 分页size
    public static final int PARENT_SCHOOL_PAGE_SIZE = 10;
}
