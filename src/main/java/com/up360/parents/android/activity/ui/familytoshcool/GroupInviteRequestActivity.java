/*
 * Lists the current user's stored group invite and apply messages from the local message database
 * and lets the user accept, decline, open details or clear them all. Accepting stores the chosen
 * record in localGroupMsg and posts a join request. When the reply arrives in handleMessage with
 * result 1, a chat command message with action "11" goes to the record's user, the record is
 * marked "1" locally and the list reloads. Declining only sends a command message with action
 * "12". Every reload goes through refresh(), which closes the screen once no messages remain.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.app.ProgressDialog;
import android.os.Build;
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
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.DialogListviewAdapter;
import com.up360.parents.android.activity.adapter.GroupRequestAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.LoadExceptionView;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.GroupInviteMsgBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.dbcache.MsgDbHelper;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupInviteRequestActivity extends BaseActivity implements View.OnClickListener{
	private ArrayList<String> dialogContentList = new ArrayList<String>();

	@ViewInject(R.id.list) private ListView listView;
	/**
	 * The invite whose accept request is in flight; handleMessage reads it to know which record to
	 * update, so a second accept tapped before the first reply overwrites it.
	 */
	private GroupInviteMsgBean localGroupMsg;
	private GroupRequestAdapter requestAdapter;
	private TextView tabRightBtn;

	private ListView dialogListview;
	private View dialogView;
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_list);
		ViewUtils.inject(this);
		init();
	}

	public void back(View view){
		finish();
	}
	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			// Reply to the request posted by reqeustJionGroup, which registers the same
			// R.id.getJionGroup code with the handler.
			case R.id.getJionGroup:
				ResponseResult<GroupBean> responseResult = (ResponseResult) message.obj;
				// Any result other than 1 is dropped without feedback, and the record keeps its
				// state.
				if (responseResult.getResult() == 1) {
					// The receipt is the record's own userId, the same value also copied into the
					// message's fromUserId attribute.
					sendCmdMsg(localGroupMsg.getUserId(), localGroupMsg, "11");
					MsgDbHelper.getInstance(context).updateGroupInviteMsg(localGroupMsg, "1");
					refresh();
				}
				break;
			default:
				break;
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();

	}
	@Override
	protected void loadViewLayout() {
		loadExceptionView = new LoadExceptionView(this);
		// Cached so refresh() and the clear-all dialog query and delete by the same user.
		userId = sharedPreferencesUtils.getStringValues("userId");
		setTitleText("自定义群申请");
		tabRightBtn = getTabRightButton();
		tabRightBtn.setBackgroundResource(R.drawable.tab_right_btn);
		requestAdapter = new GroupRequestAdapter(context);
		requestAdapter.setButtonCallback(new GroupRequestAdapter.ButtonCallback() {
			@Override
			public void onclick(GroupInviteMsgBean groupInviteMsgBean, int id) {
				// Button id 1 runs the accept flow; id 2 only sends the "12" command, with no
				// database update or reload, so the row stays as it was.
				if (id == 1) {
					localGroupMsg = groupInviteMsgBean;
					reqeustJionGroup(groupInviteMsgBean);
				} else if (id == 2) {
					sendCmdMsg(groupInviteMsgBean.getUserId(), groupInviteMsgBean, "12");
				}
			}
		});
		listView.setAdapter(requestAdapter);
		// Runs once per layout load; onResume only calls refresh() and does not repeat it.
		MsgDbHelper.getInstance(context).readAllInvite("groupInviteMsg", sharedPreferencesUtils.getStringValues("userId"));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GroupInviteMsgBean groupInviteMsgBean=requestAdapter.getItem(position);
				// Only records whose isAccept is "0" open the detail screen; once handleMessage
				// writes "1", taps on that row are ignored.
				if (!groupInviteMsgBean.getIsAccept().equals("0")) {
					return;
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("groupInviteMsg",groupInviteMsgBean);
					activityIntentUtils.turnToActivity(GroupApplyDetailActivity.class, bundle);
				}
			}
		});
	}

	@Override
	protected void initData() {
		refresh();
		// Order matters: createDialog treats position 0 as the clear-all entry and any other
		// position as cancel.
		dialogContentList.add("清空群通知");
		dialogContentList.add("取消");
	}
	/**
	 * Called from onResume, initData, after a successful accept and after clearing, so deleting
	 * every message closes the activity and shows a toast.
	 */
	public void refresh() {
		List<GroupInviteMsgBean> groupInviteMsgBeanList = MsgDbHelper.getInstance(context).getAllGroupInviteMsg(userId);
		if(groupInviteMsgBeanList.size()!=0)
		{
			requestAdapter.clearTo(groupInviteMsgBeanList);
		}else{
			finish();
			ToastUtil.show(context,"没有新的群系统消息");
		}

	}
	/**
	 * The request sends the record's userName as groupNickName, its userId and a fixed status "1";
	 * the reply reaches handleMessage through the handler.
	 */
	private void reqeustJionGroup(GroupInviteMsgBean groupInviteMsgBean) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("groupId", groupInviteMsgBean.getGroupId());
		hashMap.put("groupNickName",groupInviteMsgBean.getUserName());
		hashMap.put("userId", groupInviteMsgBean.getUserId());
		hashMap.put("status","1");
		String json = JsonBuildUtils.getConsMapJson("/001/03/11", hashMap, this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", json);
		HttpNewUtils httpUtils = new HttpNewUtils(context,params,"/001/03/11", R.id.getJionGroup, handler,new TypeReference<ResponseResult<GroupBean>>(){});
		httpUtils.httpPost();

	}

	@Override
	protected void setListener() {
		tabRightBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_bar_right_btn:
				createDialog();

				break;

			default:
				break;
		}
	}

	/**
	 * Builds a CMD message whose body action is "group_msg" and copies the invite's fields into
	 * attributes, adding the given action code. The chat SDK calls back off the UI thread, so each
	 * callback switches to it with runOnUiThread before touching the dialog or toast.
	 */
	public  void sendCmdMsg(String userId,GroupInviteMsgBean groupInviteMsgBean,String action) {
		EMMessage emMessage=EMMessage.createSendMessage(EMMessage.Type.CMD);
		CmdMessageBody cmdMessageBody=new CmdMessageBody("group_msg");
		emMessage.setReceipt(userId);
		emMessage.setAttribute("fromUserId", groupInviteMsgBean.getUserId());
		emMessage.setAttribute("fromUserName",groupInviteMsgBean.getUserName());
		emMessage.setAttribute("fromAvatar",groupInviteMsgBean.getAvatar());
		emMessage.setAttribute("groupId",groupInviteMsgBean.getGroupId());
		emMessage.setAttribute("reason",groupInviteMsgBean.getReason());
		emMessage.setAttribute("action",action);
		emMessage.setAttribute("groupName",groupInviteMsgBean.getGroupName());
		emMessage.addBody(cmdMessageBody);
		// The progress dialog is not shown here; it appears only if the SDK reports progress, and
		// success or error dismisses it.
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("正在发送中...");
		pd.setCanceledOnTouchOutside(false);
		EMChatManager.getInstance().sendMessage(
				emMessage, new EMCallBack() {
					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
							}
						});
					}

					@Override
					public void onProgress(int i, String s) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.show();
							}
						});
					}

					@Override
					public void onError(int i, String s) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.show(context, "操作失败");
								pd.dismiss();
							}
						});

					}
				}

		);
	}
	private void createDialog(){
		dialogView = inflater.inflate(R.layout.view_popup_list, null);
		dialogListview = (ListView) dialogView
				.findViewById(R.id.view_popup_listview);
		DialogListviewAdapter dialogAdapter=new DialogListviewAdapter(context,dialogContentList);
		dialogListview.setAdapter(dialogAdapter);
		final CustomDialog.Builder builder = new CustomDialog.Builder(
				GroupInviteRequestActivity.this);
		builder.setTitle("更多");
		builder.setContentView(dialogView);
		CustomDialog dialog = builder.create();
		// Skips showing the dialog on a finishing activity; isDestroyed() exists only from API 17,
		// hence the SDK check above JELLY_BEAN (16).
		if(context.isFinishing()){
			return;
		}
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN&&context.isDestroyed()){
			return;
		}
		dialog.show();
		dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 deletes all GroupInviteMsgBean rows for userId, and the following
				// refresh() then finds an empty list and finishes. Both positions dismiss the
				// dialog.
				if(position==0){
					MsgDbHelper.getInstance(context).deleteInviteMsg(GroupInviteMsgBean.class,userId);
					refresh();
				}
				builder.dimiss();
			}
		});
	}
}
