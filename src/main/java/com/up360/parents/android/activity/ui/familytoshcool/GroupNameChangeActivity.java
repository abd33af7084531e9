/*
 * Edits a group's name. The save button trims the input, validates it and posts it with the
 * groupId int extra to "/05/16". On result 1, the name from the server's response goes back to the
 * caller as "returnValue" with RESULT_OK. Any other result shows the server's message.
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
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class GroupNameChangeActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.group_name_edit) private EditText group_name_edit;
	private TextView saveBtn;
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * Rejects an empty name and any name longer than 15 UTF-16 chars, so a 16-character name never
	 * reaches the server.
	 */
	public void modGroupName(String groupName, int groupId) {
		if("".equals(groupName))
		{
			ToastUtil.show(this, "请输入群名称");
			return;
		}
		if(groupName.length()>15){
			ToastUtil.showToast(this,"群名称长度不能超过15个字");
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("groupName", groupName);
		params.put("groupId", groupId);
		String json = JsonBuildUtils.getConsMapJson("/05/16", params, this);
		RequestParams p = new RequestParams();
		p.addBodyParameter("moJson", json);
		HttpNewUtils httpUtils = new HttpNewUtils(this, p, "/05/16", R.id.getModGroupName, handler, new TypeReference<ResponseResult<GroupBean>>() {});
		httpUtils.httpPost();

	}

	@Override
	public boolean handleMessage(Message message) {
		Intent i = new Intent();
		switch (message.what) {
			case R.id.getModGroupName:
				ResponseResult<GroupBean> response = (ResponseResult<GroupBean>) message.obj;
				if (response.getResult() == 1) {
					// The returned value is the name echoed by the server, not the typed text.
					i.putExtra( "returnValue", response.getData().getGroupName());
					setResult(RESULT_OK, i);
					finish();
				} else {
					ToastUtil.show(this, response.getMsg());
				}
				break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		// The layout is set and injected here, and initData relies on group_name_edit being bound.
		setContentView(R.layout.activity_group_name_change);
		ViewUtils.inject(this);
	}

	@Override
	protected void setListener() {
		// initData later sets this button's text, so it depends on this assignment.
		saveBtn = getTabRightButton();
		saveBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText("群名称");
		// The current name arrives as the "value" extra; the cursor is placed after its last
		// character.
		value = getIntent().getExtras().getString("value");
		saveBtn.setText(R.string.save);
		group_name_edit.setText(value);
		group_name_edit.setSelection(group_name_edit.getText().toString().length());
	}

	@Override
	public void onClick(View v) {
		String newInfo = group_name_edit.getText().toString().trim();
		// A missing "groupId" extra yields 0, which is sent as-is.
		int groupId = getIntent().getIntExtra("groupId", 0);
		if(!"".equals(newInfo)){
			modGroupName(newInfo,groupId);
		}else{
			group_name_edit.setFocusable(true);
			ToastUtil.showToast(this,"输入不能为空");
		}
	}
}
