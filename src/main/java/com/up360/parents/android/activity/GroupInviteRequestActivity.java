/*
 * Lists the current user's group invitation and join-request messages from the local message
 * database and lets the user accept or reject each one. Accepting posts a join request to the
 * server, and only a successful reply (routed back through handleMessage) sends an "11" command
 * message to the requester and marks the stored message "1". Rejecting sends a "12" command
 * message and marks the stored message "2" right away. After each change, refresh reloads the list
 * from the database and closes the screen once no messages remain. The title bar's right button
 * offers to clear every stored invitation.
 */
package com.up360.parents.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.DialogListviewAdapter;
import com.up360.newschool.android.adapter.GroupRequestAdapter;
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.GroupInviteMsgBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.dbcache.MsgDbHelper;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.CustomDialog;
import com.up360.newschool.android.view.LoadExceptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupInviteRequestActivity extends BaseActivity implements View.OnClickListener{

	private View dialogView;
	private String userId;
	/**
	 * Invitation being accepted, kept here because the server reply arrives later in handleMessage
	 * and must know which message to update and notify.
	 */
	private GroupInviteMsgBean localGroupMsg;
	private ListView dialogListview;
	@ViewInject(R.id.list)
	private ListView listView;
	private GroupRequestAdapter requestAdapter;
	/**
	 * Options for the "more" dialog; index 0 (clear notices) is the only option createDialog acts
	 * on, and index 1 (cancel) just closes the dialog.
	 */
	private ArrayList<String> dialogContentList = new ArrayList<String>();
	private TextView tabRightBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_list);
		ViewUtils.inject(this);
		init();
	}

	public void back(View view) {
		finish();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// Reply to reqeustJionGroup. Any result other than 1 is ignored, so the message stays
		// unhandled and can be accepted again.
		case R.id.getJionGroup:
			ResponseResult<GroupBean> bean=(ResponseResult<GroupBean>) msg.obj;
			if (bean.getResult()==1) {
				//同意入群，发送cmd消息
				sendCmdMsg(localGroupMsg.getUserId(),localGroupMsg,"11");
				MsgDbHelper.getInstance(context).updateGroupInviteMsg(localGroupMsg,"1");
				refresh();
			}
			break;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume so that changes made on the detail screen show up on return.
		refresh();
	}

	@Override
	protected void loadViewLayout() {
		loadExceptionView = new LoadExceptionView(this);
		userId = sharedPreferencesUtils.getStringValues("userId");
		setTitleText("群系统消息");
		tabRightBtn = getTabRightButton();
		tabRightBtn.setBackgroundResource(R.drawable.tab_right_btn);
		requestAdapter = new GroupRequestAdapter(context);
		requestAdapter.setButtonCallback(new GroupRequestAdapter.ButtonCallback() {
			@Override
			public void onclick(GroupInviteMsgBean groupInvite, int flag) {
				// Flag 1 means accept and flag 2 means reject; any other flag does nothing.
				if (flag == 1) {
					localGroupMsg = groupInvite;
					reqeustJionGroup(groupInvite);
				} else if (flag == 2) {
					//拒绝入群，发送透传消息
					sendCmdMsg(groupInvite.getUserId(),groupInvite,"12");
					MsgDbHelper.getInstance(context).updateGroupInviteMsg(groupInvite,"2");
					refresh();
				}
			}
		});
		listView.setAdapter(requestAdapter);
		MsgDbHelper.getInstance(context).readAllInvite("groupInviteMsg",userId);
		//点击未处理的群通知跳到申请详情界面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				GroupInviteMsgBean groupMsg=(GroupInviteMsgBean) requestAdapter.getItem(position);
				// Only messages still marked "0" (not yet accepted or rejected) open the detail
				// screen. Handled ones ignore the tap.
				if (groupMsg.getIsAccept().equals("0")) {
					Bundle bundle=new Bundle();
					bundle.putSerializable("groupInviteMsg", groupMsg);
					activityIntentUtils.turnToActivity(GroupApplyDetailActivity.class, bundle);
				}
				
			}
		});
	}

	@Override
	protected void initData() {
		// Called before the dialog options are added; refresh does not use them, so the order does
		// not matter here.
		refresh();
		dialogContentList.add("清空群通知");
		dialogContentList.add("取消");
	}
	
	/**
	 * Loads every stored invitation for userId. An empty list finishes the activity and shows a
	 * toast instead of an empty screen. This also happens after the last message is cleared.
	 */
	public void refresh(){
		List<GroupInviteMsgBean> inviteMsgList=MsgDbHelper.getInstance(context).getAllGroupInviteMsg(userId);
		if (inviteMsgList.size()==0) {
			finish();
			ToastUtil.show(context, "没有新的群系统消息");
		}else{
			requestAdapter.clearTo(inviteMsgList);
		}
	}
	
	/**
	 * 同意入群申请接口
	 * @param groupMsg 群邀请消息bean
	 */
	private void reqeustJionGroup(GroupInviteMsgBean groupMsg) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("groupId", groupMsg.getGroupId());
		hashMap.put("groupNickName", groupMsg.getUserName());
		hashMap.put("userId", groupMsg.getUserId());
		// Status "1" marks this request as an approval, matching the "1" written to the database
		// when the reply succeeds.
		hashMap.put("status", "1");
		String json = JsonBuildUtils.getConsMapJson("http://mobile.school.example//001/03/11", hashMap, this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson", json);
		// The reply is parsed as ResponseResult<GroupBean> and delivered to handler with what =
		// R.id.getJionGroup.
		HttpNewUtils httpNewUtils = new HttpNewUtils<>(
				context, requestParams, "http://mobile.school.example//001/03/11", R.id.getJionGroup,
				handler, new TypeReference<ResponseResult<GroupBean>>(){});
		httpNewUtils.httpPost();
	}

	@Override
	protected void setListener() {
		tabRightBtn.setOnClickListener(this);	
	}
	
	//显示popWindow
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right_btn:
			createDialog();
			break;
		}
	}
	
	/**
	 * 发送群邀请透传消息
	 * @param userId 接收者
	 * @param groupMsg 群邀请消息bean
	 */
	public  void sendCmdMsg(String userId,GroupInviteMsgBean groupMsg,String groupAction){
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		String action = "group_msg";// 透传的action，可自定义用户接收到cmd action 区分cmd消息的用途
		CmdMessageBody cmdBody = new CmdMessageBody(action);
		cmdMsg.setReceipt(userId); // 发送给某个人
		cmdMsg.setAttribute("fromUserId", groupMsg.getUserId());
		cmdMsg.setAttribute("fromUserName", groupMsg.getUserName());
		cmdMsg.setAttribute("fromAvatar", groupMsg.getAvatar());
		cmdMsg.setAttribute("groupId", groupMsg.getGroupId());
		cmdMsg.setAttribute("reason", groupMsg.getReason());
		cmdMsg.setAttribute("action", groupAction);//11.同意，12.拒绝。
		cmdMsg.setAttribute("groupName", groupMsg.getGroupName());
		cmdMsg.addBody(cmdBody);
		// 调用发送消息的API
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("正在发送中...");
		pd.setCanceledOnTouchOutside(false);
		// The progress dialog is shown only once the SDK reports progress. It is dismissed on
		// success or error, and both paths hop to the UI thread because the callbacks may run
		// elsewhere.
		EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
					}
				});
			}

			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						pd.show();
					}
				});
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						ToastUtil.show(context, "操作失败");
						pd.dismiss();
					}
				});
			}
		});
	}
	
	/**
	 * 创建popWindow
	 */
	private void createDialog() {
		dialogView = inflater.inflate(R.layout.view_popup_list, null);
		dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
		DialogListviewAdapter adapter = new DialogListviewAdapter(context,dialogContentList);
		dialogListview.setAdapter(adapter);
		CustomDialog.Builder builder=new CustomDialog.Builder(this);
		builder.setTitle("更多");
		builder.setContentView(dialogView);
		builder.create().show();
		dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// Clearing deletes all invitation records for userId; the following refresh then
				// finds none and closes the activity.
				if (position==0) {
					MsgDbHelper.getInstance(context).deleteInviteMsg(GroupInviteMsgBean.class,userId);
					refresh();
				}
				// Dismisses the dialog for either option, so "cancel" needs no branch of its own.
				builder.dimiss();
			}
		});
	}
}
