/*
 * Declares class presenter actions: looking up a class by code, binding or adding a child, and
 * gathering classes for children.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/***
 * 班级操作管理类
 *
 */
public interface IClassInfoPresenter {
   /**
    * 获取班级信息
    */
   void getClassInfoOfCode(String classCode);
   /**
    * 绑定班级
    */
   void childAddClass(UserInfoBean user, ArrayList<String>class_List);
   /**
    * 新增学生并绑定班级
    */
   void addChildAndClass(UserInfoBean user);

   /**
    * The only method here that returns its result directly rather than void.
    */
   ArrayList<ClassBean> getMyChildClass(ArrayList<UserInfoBean> user_List);
}
