/*
 * Lets the current user change their nickname inside one chat group. The old nickname and the
 * group id arrive in the launching Intent's extras. The title-bar save button trims the typed text
 * and passes it to modGroupName, which validates it and posts it. handleMessage receives the
 * server reply, hands the new name back to the caller as "returnValue" and closes the screen.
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
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.InputValidateUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;

import java.util.HashMap;

public class GroupNickChangeActivity extends BaseActivity implements View.OnClickListener {

	private TextView saveBtn;
	@ViewInject(R.id.group_nick_edit)
	private EditText group_nick_edit;
	/**
	 * Starting nickname taken from the "nickName" extra and shown in the edit box.
	 */
	private String 			groupNickName;//群昵称
   	/**
   	 * Group whose nickname is edited, read from the "groupId" extra and sent with each save
   	 * request.
   	 */
   	private int groupId;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_nick_change);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 修改
	 * @param groupNickName
	 */
	public void modGroupName(String groupNickName,int groupId){
		/*判断用户名输入合法性*/
		if("".equals(groupNickName)){
			ToastUtil.show(GroupNickChangeActivity.this, "请输入群昵称");
		}else{
			if(!InputValidateUtils.isChinese(groupNickName)){
				ToastUtil.showToast(GroupNickChangeActivity.this, "昵称只能包含中文");
			}else{
				if(groupNickName.length()>15){
					ToastUtil.showToast(GroupNickChangeActivity.this, "昵称长度不能超过15个字");
				}else{
					HashMap<String, Object> paramsMap = new HashMap<String, Object>();
					paramsMap.put("groupNickName", groupNickName);
					paramsMap.put("groupId", groupId);
					// The same endpoint string builds the JSON and receives the post, so the two
					// must change together.
					String upjson = JsonBuildUtils.getConsMapJson("http://mobile.example/05/15", paramsMap, GroupNickChangeActivity.this);	
					RequestParams requestParams = new RequestParams();
					requestParams.addBodyParameter("moJson",upjson);
					HttpNewUtils<ResponseResult<UserInfoBeans>> httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBeans>>(GroupNickChangeActivity.this,requestParams,"http://mobile.example/05/15",R.id.getModGroupNick, handler, new TypeReference<ResponseResult<UserInfoBeans>>(){});
					httpNewUtils.httpPost();
				}
			}			
		}		
	}
	@Override
	public boolean handleMessage(Message msg) {
		
		Intent intent = new Intent();
		switch (msg.what) {
		case R.id.getModGroupNick:
			@SuppressWarnings("unchecked")
			ResponseResult<UserInfoBeans> nickResult = (ResponseResult<UserInfoBeans>) msg.obj;
			// Result 1 returns the nickname the server sent back, not the typed text. Result 0
			// shows the server message, and any other code is ignored.
			if(nickResult.getResult() == 1){
				intent.putExtra("returnValue", nickResult.getData().getGroupNickName());
				setResult(RESULT_OK, intent);
    			ChatGroupDetailsActivity.isChange=true;
				finish();
			}else if( nickResult.getResult() == 0){
				ToastUtil.show(this, nickResult.getMsg());
			}
			break;
		default:
			break;
		}
		return false;
	}
 
	@Override
	protected void loadViewLayout() {
		 
	}

	@Override
	protected void setListener() {
		// saveBtn is assigned here, and initData sets its label, so setListener must run before
		// initData.
		saveBtn = getTabRightButton();
		saveBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText("我在本群的昵称");
		Bundle bundle = getIntent().getExtras();
		// Expects "nickName" and "groupId" extras; if the Intent carries no extras at all, bundle
		// is null and this line throws.
		groupNickName = bundle.getString("nickName");
		groupId = bundle.getInt("groupId");
		group_nick_edit.setText(groupNickName);
		saveBtn.setText(R.string.save);
	}

	@Override
	public void onClick(View v) {
		String nickName = group_nick_edit.getText().toString().trim();
		if("".equals(nickName)){
			group_nick_edit.setFocusable(true); 
			ToastUtil.showToast(GroupNickChangeActivity.this, "输入不能为空");
		}else{
			modGroupName(nickName, groupId);
		}
	}
	 
}
