/*
 * Looks up a class by its code, joins a child or a parent to a class, and works out the distinct
 * classes of a set of children. Each of the three server calls wraps its parameters as JSON in the
 * moJson body field and posts through HttpNewUtils with an R.id tag. The reply comes back to
 * handleMessage on the inherited handler. There, OK data goes to OnClassInfoListener, while
 * ERR_RESPONSE calls onFaild and shows the server message. getMyChildClass works only on local
 * data and makes no request.
 */
package com.up360.parents.android.model.impl;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.enums.HttpResponseStatus;
import com.up360.parents.android.model.interfaces.ClassInfoModel;
import com.up360.parents.android.presenter.interfaces.OnClassInfoListener;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ClassInfoModelImpl extends BaseModelImpl implements ClassInfoModel {

    /**
     * Gets one success callback per request, plus onFaild for ERR_RESPONSE replies; other result
     * codes mostly never reach it.
     */
    private OnClassInfoListener classInfoListener;
    private Context context;

    public ClassInfoModelImpl(Context context, OnClassInfoListener onClassInfoListener) {
        super(context);
        this.context = context;
        classInfoListener = onClassInfoListener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ResponseResult responseResult;
        switch (msg.what){
            case R.id.getClassInfoOfCode:    //获取班级信息
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == HttpResponseStatus.OK) {
                    classInfoListener.onGetClassInfoOfCodeSuccess((ClassBean) responseResult.getData());
                } else if (responseResult.getResult() == HttpResponseStatus.ERR_RESPONSE) {
                    classInfoListener.onFaild();
                    ToastUtil.showToast(context, responseResult.getMsg());
                }
                break;
            // Unlike the other cases, this one also shows the message for result codes other than
            // OK and ERR_RESPONSE, and skips the toast when the message is empty. So a
            // SESSION_KEY_FAIL reply that carries text is still shown.
            case R.id.getAddChildAndClass:    //增加孩子与班级
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == HttpResponseStatus.OK) {
                    classInfoListener.onAddChildAndClassSuccess((UserInfoBean) responseResult.getData());
                } else if (responseResult.getResult() == HttpResponseStatus.ERR_RESPONSE) {
                    classInfoListener.onFaild();
                    if(!TextUtils.isEmpty(responseResult.getMsg())) {
                        ToastUtil.showToast(context, responseResult.getMsg());
                    }
                } else {
                    if(!TextUtils.isEmpty(responseResult.getMsg())) {
                        ToastUtil.showToast(context, responseResult.getMsg());
                    }
                }
                break;
            case R.id.getChildAddClass:    //父母添加班级
                responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == HttpResponseStatus.OK) {
                    classInfoListener.onChildAddClass();
                } else if (responseResult.getResult() == HttpResponseStatus.ERR_RESPONSE) {
                    classInfoListener.onFaild();
                    ToastUtil.showToast(context, responseResult.getMsg());
                }
                break;
        }
        // Returns false directly instead of through super, with the same effect: the Handler then
        // runs its own handleMessage.
        return false;
    }

    /**
     * 获取班级信息
     */
    @Override
    public void getClassInfoOfCode(String classCode) {
        Map<String, Object> params = new HashMap<>();
        // The class code is the only parameter, and the reply is parsed as a ClassBean.
        params.put("classCode", classCode);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/3", params, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<ClassBean> httpUtils = new HttpNewUtils<ClassBean>(context, requestParams, "/um/001/04/3", R.id.getClassInfoOfCode, handler, new TypeReference<ResponseResult<ClassBean>>() {}); //泛型
        httpUtils.httpPost();
    }

    /**
     * @param  userInfoBean  classCode 班级编码, studentName 学生名字, userId, relation 与孩子关系
     */
    @Override
    public void addChildAndClass(UserInfoBean userInfoBean) {
        // Parameters are read from fields of the passed bean; the reply, a UserInfoBean, goes to
        // onAddChildAndClassSuccess.
        Map<String, Object> params = new HashMap<>();
        params.put("classCode", userInfoBean.getClassCode());
        params.put("studentName", userInfoBean.getSchoolName());
        params.put("userId", userInfoBean.getUserId());
        params.put("relation", userInfoBean.getRelation());
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/4", params, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<UserInfoBean> httpUtils = new HttpNewUtils<UserInfoBean>(context, requestParams, "/um/001/04/4", R.id.getAddChildAndClass, handler, new TypeReference<ResponseResult<UserInfoBean>>() {}); //泛型
        httpUtils.httpPost();

    }

    /**
     * @param  userInfoBean  classCode 班级编码, parentUserId 父母id, relation 与孩子关系
     * @param  userIds  学生id   数组
     */
    @Override
    public void childAddClass(UserInfoBean userInfoBean, ArrayList<String> userIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("classCode", userInfoBean.getClassCode());
        // The parent's id is sent under userId, and the selected student ids travel as a list
        // under studentIds.
        params.put("userId", userInfoBean.getParentUserId());
        params.put("relation", userInfoBean.getRelation());
        params.put("studentIds", userIds);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/4/0", params, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        // Uses a different path from addChildAndClass and expects a plain string reply, so on
        // success only onChildAddClass is called, with no data.
        HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, requestParams, "/um/001/04/4/0", R.id.getChildAddClass, handler, new TypeReference<ResponseResult<String>>() {}); //泛型
        httpUtils.httpPost();
    }

    /**
     * 计算我的孩子班级
     */
    @Override
    public ArrayList<ClassBean> getMyChildClass(ArrayList<UserInfoBean> userList) {
        // Collects every child's classes and skips children whose class list is null; an empty
        // userList gives an empty result.
        ArrayList<ClassBean> studetnClassArr = new ArrayList<>();    //存放学生班级信息
        for (int i = 0; i < userList.size(); i++) {
            if(null != userList.get(i).getClasses()) {
                studetnClassArr.addAll(userList.get(i).getClasses());
            }
        }
        // Removes later duplicates by classCode and keeps the first occurrence; j runs from the
        // end down, so removals never shift positions not yet visited. E.g. codes A,B,A,C,B: i=0
        // removes the A at index 2, giving A,B,C,B; i=1 removes the last B, giving A,B,C. Every
        // class needs a non-null classCode.
        for (int i = 0; i < studetnClassArr.size(); i++) {
            for (int j = studetnClassArr.size() - 1; j > i; j--) {
                if (studetnClassArr.get(i).getClassCode().equals(studetnClassArr.get(j).getClassCode())) {
                    studetnClassArr.remove(j);
                }
            }
        }
        // Sorts by className with String.compareTo, which orders by UTF-16 code units rather than
        // by locale rules; className must not be null.
        Collections.sort(studetnClassArr, new Comparator<ClassBean>() {
            @Override
            public int compare(ClassBean o1, ClassBean o2) {
                return o1.getClassName().compareTo(o2.getClassName());
            }
        });
        return studetnClassArr;
    }
}
