/*
 * Lets the user change their own nickname in one group. initData fills the edit box from the
 * "nickName" and "groupId" extras, and onClick trims the input and passes it to modGroupName.
 * modGroupName validates the name and posts it under "/05/15"; the reply comes back to
 * handleMessage tagged R.id.getModGroupNick. On success, the server's copy of the name goes back
 * to the caller as "returnValue" with RESULT_OK, and ChatGroupDetailsActivity.isChange is set.
 * saveBtn is assigned only in setListener and initData sets its text, so setListener has to run
 * before initData.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.InputValidateUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 我在本群中设置昵称
 */
public class GroupNickChangeActivity extends BaseActivity implements  View.OnClickListener{
    @ViewInject(R.id.group_nick_edit)
    private EditText group_nick_edit;
    /**
     * Holds the nickname passed in for display only; the edited value goes to modGroupName as a
     * parameter, so this field is never updated on save.
     */
    private String groupNickName;//班级昵称
    private int groupId;
    private TextView saveBtn;
    
    /**
     * 修改班级里的群昵称
     *
     * @param groupNickName
     * @param groupId
     */
    public void modGroupName(String groupNickName, int groupId) {
        // Repeats onClick's emptiness check so that direct callers are also covered; onClick has
        // already trimmed the text, so whitespace-only input never reaches here.
        if ("".equals(groupNickName)) {
            ToastUtil.show(this, "请输入群昵称");
            return;
        }

        // Rejected whenever InputValidateUtils.isChinese returns false, with a toast saying the
        // nickname may contain only Chinese.
        if(!InputValidateUtils.isChinese(groupNickName)) {
            ToastUtil.showToast(this, "昵称只能包含中文");
            return;
        }

        // length() counts UTF-16 chars, so a common Chinese name such as "张三" counts as 2; 15 such
        // characters pass and 16 are refused.
        if(groupNickName.length() > 15){
            ToastUtil.showToast(this, "昵称长度不能超过15个字");
            return;
        }
        
        // Both values go into the JSON built for "/05/15"; the reply is parsed as
        // ResponseResult<UserInfoBean> and posted to handler with what = R.id.getModGroupNick.
        Map<String, Object> modMap = new HashMap<String, Object>();
        modMap.put("groupNickName", groupNickName);
        modMap.put("groupId", groupId);
        String moJson = JsonBuildUtils.getConsMapJson("/05/15", modMap, GroupNickChangeActivity.this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", moJson);
        HttpNewUtils<ResponseResult<UserInfoBean>> httpUtil = new HttpNewUtils<ResponseResult<UserInfoBean>>(GroupNickChangeActivity.this, params, "/05/15", R.id.getModGroupNick, handler, new TypeReference<ResponseResult<UserInfoBean>>() {
        });
        httpUtil.httpPost();
    }
    
    
    // 消息处理
    @Override
    public boolean handleMessage(Message msg) {

        Intent intent = new Intent();
        if (msg.what == R.id.getModGroupNick) {
            ResponseResult<UserInfoBean> response = (ResponseResult<UserInfoBean>) msg.obj;
            // Result 1 returns the nickname from the server's data, not the local input; result 0
            // shows the server message; any other result leaves the screen open with no feedback.
            if (response.getResult() == 1) {
                intent.putExtra("returnValue",response.getData().getGroupNickName());
                setResult(RESULT_OK,intent);
                ChatGroupDetailsActivity.isChange = true;
                finish();
            }else if(response.getResult() == 0){
                ToastUtil.show(this,response.getMsg());
            }
        }
        return false;
    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {
        // The title bar's right button acts as the save button.
        saveBtn = getTabRightButton();
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        setTitleText("我在本群的昵称");
        Intent intent = getIntent();
        // getExtras returns null if the intent carries no extras, so callers must supply
        // "nickName" and "groupId", as GroupPersonCardActivity's head_layout click does.
        Bundle bundle = intent.getExtras();
        groupNickName = bundle.getString("nickName");
        groupId = bundle.getInt("groupId");
        group_nick_edit.setText(groupNickName);
        saveBtn.setText(R.string.save);
    }

    @Override
    public void onClick(View v) {
        // Trimmed so that whitespace-only input counts as empty.
        String nickName = group_nick_edit.getText().toString().trim();
        if("".equals(nickName)){
            group_nick_edit.setFocusable(true);
            ToastUtil.showToast(GroupNickChangeActivity.this, "输入不能为空");
        }else {
            modGroupName(nickName, groupId);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_nick_change);
        // Injection must follow setContentView so that the @ViewInject fields find their views,
        // and it must precede init, which reads group_nick_edit.
        ViewUtils.inject(this);
        init();
    }
}
