/*
 * Fetches class address-book data and sends invitations through the server, reporting results to
 * an OnAddressBookListener. Each request method packs its parameters into a JSON string under the
 * body key moJson. It posts that through HttpNewUtils, tagging the call with an R.id value and the
 * inherited handler. handleMessage switches on that same id and casts the reply to ResponseResult.
 * On OK it hands the data to the listener, on ERR_RESPONSE it shows the server message as a toast,
 * and any other result is dropped silently. The object must be built on a thread with a Looper,
 * because the base class creates its Handler at construction.
 */
package com.up360.parents.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.enums.HttpResponseStatus;
import com.up360.parents.android.model.interfaces.AddressBookModel;
import com.up360.parents.android.presenter.interfaces.OnAddressBookListener;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressBookModelImpl extends BaseModelImpl implements AddressBookModel {

    private Context context;
    /**
     * Receives only successful results; failures never reach it and show up only as toasts, or not
     * at all.
     */
    private OnAddressBookListener onAddressBookListener;

    public AddressBookModelImpl(Context context, OnAddressBookListener onAddressBookListener) {
        super(context);
        this.context = context;
        this.onAddressBookListener = onAddressBookListener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ResponseResult responseResult;
        // msg.what is the R.id tag given by the matching request method, so a new request needs a
        // case here with the same id.
        switch (msg.what){
            case R.id.getClassMember:   //班级同学录成员
                responseResult = (ResponseResult) msg.obj;
                if(responseResult.getResult() == HttpResponseStatus.OK){
                    AllClassMembers allClassMembers = (AllClassMembers) responseResult.getData();
                    // Teacher subject codes are turned into display text before the listener sees
                    // the data, e.g. subjects "2,1" become "语/数" through formatSubjectInfo2. A
                    // null teacher list is passed on untouched.
                    if(allClassMembers.getTeachers() != null){
                        for(int i=0;i<allClassMembers.getTeachers().size();i++){
                            allClassMembers.getTeachers().get(i).setSubject(formatSubjectInfo2(allClassMembers.getTeachers().get(i).getSubjects()));
                        }
                    }
                    onAddressBookListener.onGetClassMemberSuccess(allClassMembers);
                }else if(responseResult.getResult() == HttpResponseStatus.ERR_RESPONSE){
                    ToastUtil.show(context, responseResult.getMsg());
                }
                break;
            case R.id.getInvite:        //邀请
                responseResult = (ResponseResult) msg.obj;
                if(responseResult.getResult() == HttpResponseStatus.OK){
                    onAddressBookListener.onInviteSuccess();
                }else if(responseResult.getResult() == HttpResponseStatus.ERR_RESPONSE){
                    ToastUtil.show(context, responseResult.getMsg());
                }
                break;
            // Uses the same onInviteSuccess as the single invite, so the listener cannot tell
            // which of the two calls succeeded.
            case R.id.getInviteAllClass:        //邀请全班
                responseResult = (ResponseResult) msg.obj;
                if(responseResult.getResult() == HttpResponseStatus.OK){
                    onAddressBookListener.onInviteSuccess();
                }else if(responseResult.getResult() == HttpResponseStatus.ERR_RESPONSE){
                    ToastUtil.show(context, responseResult.getMsg());
                }
                break;
            case R.id.getParentList:    //获取班级学生家长列表
                responseResult = (ResponseResult) msg.obj;
                if(responseResult.getResult() == HttpResponseStatus.OK){
                    // Unchecked cast; the list type matches the TypeReference given in
                    // getStudentParentList.
                    onAddressBookListener.onGetSudentParentListSuccess((ArrayList<UserInfoBean>) responseResult.getData());
                }else if(responseResult.getResult() == HttpResponseStatus.ERR_RESPONSE){
                    ToastUtil.show(context, responseResult.getMsg());
                }
                break;
        }
        // The base returns false, so the Handler still runs its own handleMessage after this
        // callback.
        return super.handleMessage(msg);
    }


    @Override
    public void getClassMembers(long classId) {
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        // The same path string goes into both the JSON envelope and HttpNewUtils, so the two must
        // be changed together.
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/1", params, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        // The anonymous TypeReference subclass keeps the full generic type, so fastjson can build
        // ResponseResult<AllClassMembers>. The reply comes back in handleMessage under
        // R.id.getClassMember.
        HttpNewUtils<AllClassMembers> httpUtils = new HttpNewUtils<AllClassMembers>(context, requestParams, "/um/001/04/1", R.id.getClassMember, handler, new TypeReference<ResponseResult<AllClassMembers>>() {}); //泛型
        httpUtils.httpPost();
    }

    /**
     * 邀请
     * @param userId 被邀请的用户id
     */
    @Override
    public void invite(long userId){
        Map<String, Object> params = new HashMap<>();
        // The server receives the invited user's id under the key beInviteUserId.
        params.put("beInviteUserId", userId);
        String json = JsonBuildUtils.getConsMapJson("/um/001/08/1", params, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, requestParams, "/um/001/08/1", R.id.getInvite, handler, new TypeReference<ResponseResult<String>>() {}); //泛型
        httpUtils.httpPost();
    }

    /**
     * 邀请全班
     * @param classId 班级id
     */
    @Override
    public void inviteAllClass(long classId){
        Map<String, Object> params = new HashMap<>();
        params.put("classId", classId);
        String json = JsonBuildUtils.getConsMapJson("/um/001/08/3", params, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(context, requestParams, "/um/001/08/3", R.id.getInviteAllClass, handler, new TypeReference<ResponseResult<String>>() {}); //泛型
        httpUtils.httpPost();
    }
    /**
     * @param studentId 学生用户id
     */
    @Override
    public void getStudentParentList(String studentId){
        Map<String, Object> params = new HashMap<>();
        // The student's id is sent under the key userId and as a string, unlike the long ids used
        // by the other requests here.
        params.put("userId", studentId);
        String json = JsonBuildUtils.getConsMapJson("/um/001/04/2", params, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils<ArrayList<UserInfoBean>> httpUtils = new HttpNewUtils<ArrayList<UserInfoBean>>(context, requestParams, "/um/001/04/2", R.id.getParentList, handler, new TypeReference<ResponseResult<ArrayList<UserInfoBean>>>() {}); //泛型
        httpUtils.httpPost();
    }

}
