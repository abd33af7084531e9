/*
 * Declares group-list loading with a loading flag, class-group setup, and three methods that each
 * map a full GroupBean list to a list for class, master, or both.
 */
package com.up360.parents.android.model.interfaces;

import com.up360.parents.android.bean.GroupBean;

import java.util.List;

public interface GroupInfoModel {
    public void getGroupListInfo(boolean loading);
    public List<GroupBean> getGroupListOfClass(List<GroupBean> listAllGroup);
    public List<GroupBean> getGroupListOfMaster(List<GroupBean> listAllGroup);
    public List<GroupBean> getGroupListOfClassAndMaster(List<GroupBean> listAllGroup);
    public void initClassGroup();
}
