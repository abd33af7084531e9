/*
 * Declares group presenter actions: loading group lists, initialising class groups, and three
 * methods that each take a group list and return a derived one.
 */
package com.up360.parents.android.presenter.interfaces;

import com.up360.parents.android.bean.GroupBean;

import java.util.List;

/**
 * 群操作管理类
 *
 */
public interface IGroupInfoPresenter {

   /**
    * 获取群列表信息
    */
    void getGroupListInfo(boolean isParent);
    void initClassGroup();
   
   /**
    * 开通标签列表
    */
   List<GroupBean> getGroupListOfClass(List<GroupBean> group_list);

   List<GroupBean> getGroupListOfMaster(List<GroupBean> group_list);

   List<GroupBean> getGroupListOfClassAndMasterBeans(List<GroupBean> group_list);


}
