/*
 * Callbacks for class presenter results: class lookup, binding, adding a child with a class,
 * failure and empty data.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

/***
 * 管理类
 *
 */
public interface OnClassInfoListener {

    /**
     * 成功
     * */
    /**获取班级信息成功*/
    void onGetClassInfoOfCodeSuccess(ClassBean classBean);
    /**成功绑定班级*/
    void onChildAddClass();
    /**成功添加学生并绑定班级*/
    void onAddChildAndClassSuccess(UserInfoBean userInfoBean);
    /**
     * 失败
     * */
    void onFaild();
    /**
     * Separate from onFaild, for a reply that carries no data.
     */
    void onNullData();

}
