/*
 * Lets the user create a chat group: the create button runs requestCreateGroup, which checks the
 * group name and a Chinese nickname and posts them as a JSON body to the server, and the reply
 * comes back through handleMessage. On success, handleMessage sets static change flags on three
 * other classes and opens a dialog showing the new group id and how many self-created groups
 * remain. Both dialog buttons close this screen; "邀请" also opens FriendsListActivity to invite
 * friends. loadViewLayout must inject the views before they are used, since the fields are filled
 * by ViewUtils.inject.
 */
package com.up360.parents.android.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.fragment.MineFragment;
import com.up360.newschool.android.utils.ChatUtils;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.InputValidateUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.RegexUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.CustomDialog;

import java.util.HashMap;

/**
 * 创建群
 */
public class MCreateGroupActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.create_group_name_edit)
	private EditText groupNameEditText;
	@ViewInject(R.id.create_group_nickname_edit)
	private EditText nickNameEditText;
	@ViewInject(R.id.create_group_create_btn)
	private Button createButton;
	@ViewInject(R.id.tip_tv)
	private TextView tip_tv;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_m_create_group);
		// Fills the @ViewInject fields from the layout just set; before this call they are null.
		ViewUtils.inject(this);
		setTitleText("创建群");
		nickNameEditText.setHint("请输入中文昵称");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The cast has no check on msg.what, because this screen sends only one request (what =
		// R.id.getCreateGroup).
		ResponseResult<GroupBean> bean = (ResponseResult<GroupBean>) msg.obj;
		if (bean.getResult() == 1) {
			GroupBean groupBean = bean.getData();
			Bundle bundle = new Bundle();
			GroupsListActivity.isChange=true;
			MineFragment.isUserInfoChange=true;
			MainActivity.isConversationChange=true;
			// 最多可显示5个自建群
			int num =5-ChatUtils.getCustomeGroupNum(getGroupList());
			createNoticeDialog(groupBean.getGroupName(),getDialogContent(groupBean.getGroupId()+"",num-1),groupBean.getGroupId()+"");
		} else {
			ToastUtil.show(this, "创建群失败");
		}
		return false;
	}

	@Override
	protected void setListener() {
		createButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Same quota as in handleMessage, with no subtraction because nothing has been created
		// yet: with 1 counted group, 4 is put into the tip text by RegexUtils.replace.
		int num =5-ChatUtils.getCustomeGroupNum(getGroupList());
		tip_tv.setText(RegexUtils.replace(tip_tv.getText().toString(), num));
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_group_create_btn:
			requestCreateGroup();
			break;
		}
	}

	/**
	 * 请求创建群接口
	 */
	private void requestCreateGroup() {
		// Both inputs are trimmed, so the empty and length checks below ignore leading and
		// trailing spaces.
		String groupName = groupNameEditText.getText().toString().trim();
		String nickName=nickNameEditText.getText().toString().trim();
		// Checks run in a fixed order and only the first failure shows a toast, so nothing is sent
		// until all five pass.
		if ("".equals(groupName)) {
			ToastUtil.show(this, "请输入群名称");
		} else if("".equals(nickName)){
			ToastUtil.show(this, "请输入昵称");
		}else if (!InputValidateUtils.isChinese(nickName)) {
			ToastUtil.showToast(this, "昵称只能包含中文");
		}else if (nickName.length() > 15) {
			ToastUtil.showToast(this, "昵称长度不能超过15个字");
		}else if (groupName.length() > 15) {
			ToastUtil.showToast(this, "群名称长度不能超过15个字");
		}
		else {
			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("groupName", groupName);
			paramsMap.put("groupNickName", nickName);
			String url = "http://mobile.service.example/05/10";
			// JsonBuildUtils wraps the map with the URL into one string, sent as the single
			// "moJson" form field.
			String moJsonData = JsonBuildUtils.getConsMapJson(url, paramsMap, this);
			RequestParams params = new RequestParams();
			params.addBodyParameter("moJson", moJsonData);
			// The parsed ResponseResult<GroupBean> is delivered to handler under
			// R.id.getCreateGroup and reaches handleMessage.
			HttpNewUtils<GroupBean> httpNewUtils = new HttpNewUtils<GroupBean>(context, params, url, R.id.getCreateGroup, handler,
					new TypeReference<ResponseResult<GroupBean>>() {
					});
			httpNewUtils.httpPost();
		}
	}
	/**
	 * groupId is final so the positive-button listener can pass it on to FriendsListActivity.
	 */
	public void createNoticeDialog(String title, String content,final String groupId) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
						finish();

					}
				});

		builder.setPositiveButton("邀请",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// finish() runs before the new activity starts, so going back from the
						// friends list does not return here.
						finish();
						Bundle bundle = new Bundle();
						bundle.putBoolean("invite", true);
						bundle.putString("groupId", groupId);
						activityIntentUtils.turnToActivity(FriendsListActivity.class,bundle);
					}
				});
		builder.create().show();
	}
    public String getDialogContent(String gid,int num){
    	return "创建成功"+",群号："+gid+",您还可以创建"+num+"个群,快快邀请好友加入吧";
    }
}
