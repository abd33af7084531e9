/*
 * Lets the user edit a group's name and saves it on the server. The current name comes in the
 * "value" extra and fills the edit box. The save button on the title bar trims and checks the
 * input, then calls modGroupName. That method checks the length and posts the request. A
 * successful reply returns the server's stored name as "returnValue" and finishes the activity. A
 * failed reply shows the server's message.
 */
package com.up360.parents.android.activity;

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
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;

import java.util.HashMap;

public class GroupNameChangeActivity extends BaseActivity implements View.OnClickListener{
	
	private String value;
	private String returnValue;
	private TextView saveBtn;
	@ViewInject(R.id.group_name_edit)
	private EditText group_name_edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * 修改群名称
	 * @param groupName 
	 * @param groupId
	 */
	public void modGroupName(String groupName,int groupId){
		// Rejects an empty name and names longer than 15 characters (counted as UTF-16 units)
		// before any request is made. onClick has already trimmed the text.
		if("".equals(groupName)){
			ToastUtil.show(GroupNameChangeActivity.this, "请输入群名称");
		}else{
			if(groupName.length()>15){
				ToastUtil.showToast(GroupNameChangeActivity.this, "群名称长度不能超过15个字");
			}else{
				HashMap<String, Object> paramsMap = new HashMap<String, Object>();
				paramsMap.put("groupName", groupName);
				paramsMap.put("groupId", groupId);
				String upjson = JsonBuildUtils.getConsMapJson("http://mobile.school.example/05/16", paramsMap, GroupNameChangeActivity.this);
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("moJson", upjson);
				HttpNewUtils httpNewUtils = new HttpNewUtils<>(
						GroupNameChangeActivity.this, requestParams, "http://mobile.school.example/05/16",
						R.id.getModGroupName, handler, new TypeReference<ResponseResult<GroupBean>>(){});
				httpNewUtils.httpPost();
			}
		}
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		Intent data = new Intent();
		switch (msg.what) {
		case R.id.getModGroupName:
			ResponseResult<GroupBean> groupResult=(ResponseResult<GroupBean>) msg.obj;
			// On success the name sent back is the one in the server reply, not the text typed.
			// Either way, nothing is sent back unless the result is 1.
			if (groupResult.getResult() == 1) {
				data.putExtra("returnValue", groupResult.getData().getGroupName());
				setResult(RESULT_OK, data);
				finish();
			}else{
				ToastUtil.show(GroupNameChangeActivity.this, groupResult.getMsg());
			}
			break;
		}
		return false;
	}
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_group_name_change);
		ViewUtils.inject(GroupNameChangeActivity.this);
	}

	@Override
	protected void setListener() {
		saveBtn = getTabRightButton();
		saveBtn.setOnClickListener(GroupNameChangeActivity.this);
	}

	@Override
	protected void initData() {
		setTitleText("群名称");
		// Relies on saveBtn already being set by setListener. A missing "value" extra leaves the
		// edit box empty.
		value = getIntent().getExtras().getString("value");
		saveBtn.setText(R.string.save);
		group_name_edit.setText(value);
	}

	@Override
	public void onClick(View v) {
		String newGroupName=group_name_edit.getText().toString().trim();
		// The group id comes from an int extra; if it is absent, 0 is sent.
		int groupId=getIntent().getIntExtra("groupId", 0);
		if ("".equals(newGroupName)) {
			group_name_edit.setFocusable(true);
			ToastUtil.showToast(GroupNameChangeActivity.this, "输入不能为空");
		}else{
			//请求修改群名称
			modGroupName(newGroupName, groupId);
		}
	}
}
