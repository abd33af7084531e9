/*
 * Shows another chat user's avatar and real name, and lets the current user clear their local
 * conversation with that user. initData reads userId from the launching Intent and requests that
 * user's profile. The response reaches handleMessage under R.id.getSinpleInfo, which shows the
 * avatar and puts the real name in the title, or shows the server message on failure.
 */
package com.up360.parents.android.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.CircleImageView;
import com.up360.newschool.android.view.CustomDialog;

import java.util.HashMap;

/**
 * 聊天对象详情界面
 * 
 */
@SuppressLint("NewApi")
public class ChatPersonDetailActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.head_image_view)
	CircleImageView head_image_view;
	@ViewInject(R.id.clear_all_history)
	RelativeLayout clear_all_history;
	/**
	 * Id of the other user; it is used both for the profile request and as the conversation key to
	 * clear.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case R.id.getSinpleInfo:
				ResponseResult<UserInfoBeans> userResult = (ResponseResult<UserInfoBeans>) msg.obj;
				if (userResult.getResult() == 1) {
					UserInfoBeans userInfoBeans = userResult.getData();
					bitmapUtils.display(head_image_view, userInfoBeans.getAvatar());
					setTitleText(userInfoBeans.getRealName());
				}else {
					// Any result other than 1 shows the server's message as a toast.
					ToastUtil.show(this,userResult.getMsg());
				}
				break;
		}
		return false;
	}
	private void getChatPersonInfo() {
		HashMap<String, Object> paramsMap=new HashMap<>();
		paramsMap.put("isCurUser","0");
		paramsMap.put("userId",userId);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("http://mobile.edu-app.example/04/1",paramsMap, this));
		HttpNewUtils httpNewUtils=new HttpNewUtils<ResponseResult<UserInfoBeans>>(this, requestParams, "http://mobile.edu-app.example/04/1",R.id.getSinpleInfo,handler,new TypeReference<ResponseResult<UserInfoBeans>>(){});
		httpNewUtils.httpPost();
	}

	@Override
	protected void loadViewLayout() {
		// The content view is set here instead of in onCreate, so the injected views are bound
		// only after this runs, and injection must follow setContentView.
		setContentView(R.layout.activity_person_details);
		ViewUtils.inject(this);

	}

	@Override
	protected void initData() {
		userId = getIntent().getStringExtra("userId");
		getChatPersonInfo();
	}

	@Override
	protected void setListener() {
		clear_all_history.setOnClickListener(this);
	}

	// 清空所有聊天记录
	public void createClearDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("清除缓存");
		builder.setMessage("确定要清除聊天记录吗？");
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,	int which) {
						dialog.dismiss();
						// Here the user id itself is the conversation key, unlike the group
						// screen, which uses hxGroupId.
						EMChatManager.getInstance().clearConversation(userId);
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_all_history: // 清空聊天记录
				createClearDialog();
				break;
		}
	}

}
