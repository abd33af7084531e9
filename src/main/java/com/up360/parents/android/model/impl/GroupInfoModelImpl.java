/*
 * getGroupListInfo asks the server for the groups, and handleMessage reports the reply to
 * OnGroupInfoListener as a list, as no data or as a failure; the three filters then work only on a
 * list the caller already holds. initClassGroup's reply, when it succeeds, starts getGroupListInfo
 * again, so the listener hears of the refreshed list after a join.
 */
package com.up360.parents.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.config.HttpConstant;
import com.up360.parents.android.model.interfaces.GroupInfoModel;
import com.up360.parents.android.presenter.interfaces.OnGroupInfoListener;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Model for the user's chat groups: the list comes from the server, and the filters pick class
 * groups (groupType "1") and groups the user manages (isMaster "1") out of a fetched list.
 */
public class GroupInfoModelImpl extends BaseModelImpl implements GroupInfoModel {
    /**
     * Both markers are the string "1" but are matched against different fields: CLASS_GROUP
     * against groupType, MASTER against isMaster.
     */
    private static final String CLASS_GROUP = "1";
    private static final String MASTER = "1";
    private Context context;
    private OnGroupInfoListener onGroupInfoListener;

    public GroupInfoModelImpl(Context context, OnGroupInfoListener onGroupInfoListener) {
        super(context);
        this.context = context;
        this.onGroupInfoListener = onGroupInfoListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getGroupList:
                ResponseResult<List<GroupBean>> groupResult = (ResponseResult<List<GroupBean>>) msg.obj;
                if (groupResult.getResult() == 1) {
                    // A success with a null or empty list goes to onNullData instead, so onSuccess
                    // never receives an empty list.
                    if (groupResult.getData() != null && groupResult.getData().size() > 0) {
                        onGroupInfoListener.onSuccess(groupResult.getData());
                    } else {
                        onGroupInfoListener.onNullData();
                    }
                } else {
                    onGroupInfoListener.onFaild();
                }
                break;
            case R.id.getJionClassG:
                ResponseResult<String> joinResult = (ResponseResult<String>) msg.obj;
                // A failed join reports nothing to the listener; the list is only reloaded after a
                // success, and with the loading flag off.
                if (joinResult.getResult() == 1) {
                    getGroupListInfo(false);
                }
                break;
            default:
                break;
        }
        // Returns false whatever the id, and never calls the base class's handleMessage.
        return false;
    }

    @Override
    public void getGroupListInfo(boolean loading) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        // groupIds is always sent as an empty list.
        paramsMap.put("groupIds", new ArrayList<Long>());
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/05/0", paramsMap, context));
        HttpNewUtils<List<GroupBean>> httpNewUtils = new HttpNewUtils<List<GroupBean>>(context, requestParams, "/05/0",
                R.id.getGroupList, handler, new TypeReference<ResponseResult<List<GroupBean>>>() {
        });
        httpNewUtils.setLoading(loading);
        httpNewUtils.httpPost();
    }

    @Override
    public List<GroupBean> getGroupListOfClass(List<GroupBean> listAllGroup) {
        List<GroupBean> list = new ArrayList<GroupBean>();
        // Builds a new list in the input's order and leaves the input as it is; a null input
        // throws NullPointerException from the loop.
        for (GroupBean groupBean : listAllGroup) {
            // Calling equals on the constant means a group with a null groupType is skipped rather
            // than throwing.
            if (CLASS_GROUP.equals(groupBean.getGroupType())) {
                list.add(groupBean);
            }
        }
        return list;
    }

    @Override
    public List<GroupBean> getGroupListOfMaster(List<GroupBean> listAllGroup) {
        List<GroupBean> list = new ArrayList<GroupBean>();
        for (GroupBean groupBean : listAllGroup) {
            if (MASTER.equals(groupBean.getIsMaster())) {
                list.add(groupBean);
            }
        }
        return list;
    }

    @Override
    public List<GroupBean> getGroupListOfClassAndMaster(List<GroupBean> listAllGroup) {
        List<GroupBean> list = new ArrayList<GroupBean>();
        for (GroupBean groupBean : listAllGroup) {
            // A group is kept if either test holds, e.g. groupType "2" with isMaster "1" is kept
            // here and by getGroupListOfMaster but not by getGroupListOfClass; each group is
            // checked once, so none is added twice.
            if (CLASS_GROUP.equals(groupBean.getGroupType()) || MASTER.equals(groupBean.getIsMaster())) {
                list.add(groupBean);
            }
        }
        return list;
    }

    /**
     * Joins the user to the chat groups of the children's classes, then reloads the group list.
     */
    @Override
    public void initClassGroup() {
        // An empty parameter map is sent; the reply is handled under getJionClassG.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson(HttpConstant.HTTP_JION_CLASS_G,
                new HashMap<String, Object>(), context));
        HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, requestParams, HttpConstant.HTTP_JION_CLASS_G,
                R.id.getJionClassG, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }
}
