/*
 * Sends a request to join the group passed in as the "groupBean" extra. After the verification
 * text is checked, an Easemob CMD message with action "group_msg" goes to every manager id of the
 * group. The success and failure flags are shared by all those sends and read and written through
 * synchronized accessors. Because of them, the toast, the database save and the jump to
 * GroupsListActivity happen only once, however many managers answer. Each send shows its own
 * progress dialog, and the callbacks move back to the UI thread with runOnUiThread.
 */
package com.up360.parents.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.GroupInviteMsgBean;
import com.up360.newschool.android.dbcache.MsgDbHelper;
import com.up360.newschool.android.utils.ToastUtil;

import java.util.List;

/**
 * 添加群
 */
public class MJionGroupActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.jion_group_jion_btn)
	private Button jionButton;
	@ViewInject(R.id.jion_group_codes_text)
	private TextView groupCodesTextView;
	@ViewInject(R.id.jion_group_names_text)
	private TextView groupNameTextView;
	@ViewInject(R.id.jion_group_validation_edit)
	private EditText validationEditText;
	private GroupBean groupBean;
	/**
	 * Set once any send to a manager succeeds, so later successes skip the save and navigation.
	 */
	private boolean isSuccess=false;
	/**
	 * Set once any send fails, so later failures do not show the toast again; onClick clears it
	 * before a new round of sends.
	 */
	private boolean isFail=false;
	@Override
	protected void loadViewLayout() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_jion_group);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		return false;
	}

	@Override
	protected void setListener() {

		jionButton.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		// The "groupBean" extra must be present, since its fields are read at once.
		groupBean = (GroupBean) getIntent().getExtras().getSerializable("groupBean");
		setTitleText(groupBean.getGroupName());
		groupCodesTextView.setText(groupBean.getGroupId()+"");
		groupNameTextView.setText(groupBean.getGroupName());
		validationEditText.setHint("请输入验证信息");
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jion_group_jion_btn:
			
			// The empty check uses the raw text, while the 30-character limit is checked after
			// trimming.
			if(validationEditText.getText().toString().equals("")){
				 ToastUtil.show(context,"请输入验证信息");
			}else if(validationEditText.getText().toString().trim().length()>30){
				ToastUtil.show(context,"验证信息不能超出30个字符");
			}else{
				GroupInviteMsgBean groupMsg = getGroupInviteMsg(groupBean);
				setFail(false);
				// One message per manager id; with three managers, three sends and three progress
				// dialogs start.
				List<String> list=groupBean.getManagers();
				for(String id:list){
					sendCmdMsg(id,groupMsg);
				}
		   }
			break;
		}
	}
	/**
	 * Returns null when groupBean is null; otherwise the message carries the current user's id,
	 * cached name and avatar, and the trimmed verification text as the reason.
	 */
	private GroupInviteMsgBean getGroupInviteMsg(GroupBean groupBean) {
		GroupInviteMsgBean	msg = new GroupInviteMsgBean();
		if(groupBean!=null){
		msg.setUserId(userId);
		msg.setUserName(getCacheInfo().getRealName());
		msg.setGroupName(groupBean.getGroupName());
		msg.setAvatar(getCacheInfo().getAvatar());
		msg.setGroupId(groupBean.getGroupId()+"");
		msg.setReason(validationEditText.getText().toString().trim());
		msg.setAction("10");	
		}else{
			 msg =null;
		}
		return msg;
	}
	/**
	 * The receiver reads the request from the message attributes; the body holds only the
	 * "group_msg" action.
	 */
	public void sendCmdMsg(String receipt,final GroupInviteMsgBean groupMsg) {
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		String action = "group_msg";
		CmdMessageBody cmdBody = new CmdMessageBody(action);
		cmdMsg.setReceipt(receipt);
		cmdMsg.setAttribute("fromUserId", groupMsg.getUserId());
		cmdMsg.setAttribute("fromUserName", groupMsg.getUserName());
		cmdMsg.setAttribute("fromAvatar", groupMsg.getAvatar());
		cmdMsg.setAttribute("groupId", groupMsg.getGroupId());
		cmdMsg.setAttribute("reason", groupMsg.getReason());
		cmdMsg.setAttribute("action", "10");
		cmdMsg.setAttribute("groupName", groupMsg.getGroupName());
		cmdMsg.addBody(cmdBody);
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage("正在发送中...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
			@Override
			public void onSuccess() {
				
				runOnUiThread(new Runnable() {
					public void run() {
						// Only the first success in a round shows the toast, dismisses its dialog,
						// stores the request and navigates.
						if(!getSuccuess()){
						 ToastUtil.show(context,"加入群发送成功");
						pd.dismiss();
						groupMsg.setComes("1");
						groupMsg.setIsAccept("0");
						groupMsg.setIsRead("0");
						// The notice id joins user id, group id and the first char of the action:
						// user "7", group "42", action "10" gives "7421".
						groupMsg.setNoticeId(groupMsg.getUserId()+groupMsg.getGroupId()+groupMsg.getAction().charAt(0));
						groupMsg.setIsfrom(userId);
						MsgDbHelper.getInstance(context).saveGroupInviteMsg(groupMsg);
						Intent intent=new Intent();
						intent.setClass(context, GroupsListActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
						// GroupsListActivity, this one included.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						}
						 setSuccuess(true);
					}
				});
				
			}
			@Override
			public void onProgress(int progress, String status) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Progress reports call show() again on the same dialog from the UI
						// thread.
						pd.show();
					}
				});
			}
			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						if(!getFail()){
						 ToastUtil.show(context,"加入群发送失败");
						pd.dismiss();
						// Makes the join button clickable again so the user can retry after a
						// failure.
						jionButton.setClickable(true);
						}
						 setFail(true);
					}
				});
			}
		});
	}

	/**
	 * These accessors synchronize on the activity, so the callbacks for different managers see one
	 * shared value.
	 */
	public synchronized void setSuccuess(boolean e) {
			isSuccess = e;

	}
	
	public synchronized boolean getSuccuess() {
		return isSuccess;

	}
	public synchronized void setFail(boolean e) {
		isFail = e;

}

public synchronized boolean getFail() {
return isFail;

}
}
