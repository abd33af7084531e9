/*
 * Declares class lookup by code and adding a child to classes, with or without class ids;
 * getMyChildClass alone returns a value, a ClassBean list for a child list.
 */
package com.up360.parents.android.model.interfaces;

import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

public interface ClassInfoModel {
    public void getClassInfoOfCode(String classCode);
    public ArrayList<ClassBean> getMyChildClass(ArrayList<UserInfoBean> childList);
    public void addChildAndClass(UserInfoBean childInfo);
    public void childAddClass(UserInfoBean childInfo, ArrayList<String> classIds);
}
