/*
 * Sends a request to join a group to each of that group's managers as chat command messages. The
 * group arrives as the serializable "groupBean" extra, and its ID and name are shown; meanwhile
 * the presenter loads the user's own groups into groupBeans. Tapping join checks the validation
 * text, refuses a group already in the loaded list, and sends one command message per manager from
 * getManagers(). The isSuccess and isFail flags let only the first success callback, and the first
 * failure callback after each tap, act on the screen.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.GroupInviteMsgBean;
import com.up360.parents.android.config.UmengIdConstants;
import com.up360.parents.android.dbcache.MsgDbHelper;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MJionGroupActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.jion_group_codes_text)
    private TextView groupCodesTextView;
    @ViewInject(R.id.jion_group_names_text)
    private TextView groupNameTextView;

    @ViewInject(R.id.jion_group_validation_edit)
    private EditText validationEditText;
    @ViewInject(R.id.jion_group_jion_btn)
    private Button jionButton;

    /**
     * Groups the user already belongs to; null until the presenter callback has delivered them.
     */
    private ArrayList<GroupBean> groupBeans;
    private GroupBean groupBean;
    private CustomDialog.Builder builder;
    /**
     * Guard flags shared by the send callbacks in sendCmdMsg and read through the synchronized
     * accessors.
     */
    private boolean isSuccess = false;
    private boolean isFail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_jion_group);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        builder = new CustomDialog.Builder(context);
        groupInfoPresenter = new GroupInfoPresenterImpl(context, iGroupInfoView);
        groupInfoPresenter.getGroupListInfo(false);
    }

    private IGroupInfoPresenter groupInfoPresenter;
    private IGroupInfoView iGroupInfoView = new IGroupInfoView() {
        @Override
        public void setGroupListInfo(List<GroupBean> result) {
            // The cast requires the presenter to deliver an ArrayList.
            groupBeans = (ArrayList<GroupBean>) result;

        };
    };

    @Override
    protected void setListener() {
        jionButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The caller must supply the group as the serializable "groupBean" extra;
        // MQueryGroupActivity does so with the first group from its query result.
        groupBean = (GroupBean) getIntent().getExtras().getSerializable(
                "groupBean");
        setTitleText(groupBean.getGroupName());
        groupCodesTextView.setText(groupBean.getGroupId() + "");
        groupNameTextView.setText(groupBean.getGroupName());
        validationEditText.setHint("请输入验证信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jion_group_jion_btn: {
                // The empty test uses the raw text, while the 30-character limit counts the
                // trimmed text.
                if (validationEditText.getText().toString().equals("")) {
                    ToastUtil.show(context, "请输入验证信息");
                    return;
                }
                if (validationEditText.getText().toString().trim().length() > 30) {
                    ToastUtil.show(context, "验证信息不能超出30个字符");
                    return;
                }

                // Groups are compared by group ID. groupBeans stays null until the presenter
                // callback has run; the check is skipped until then.
                for (int i = 0; groupBeans != null && i < groupBeans.size(); i++) {
                    if (groupBean.getGroupId() == groupBeans.get(i).getGroupId()) {
                        ToastUtil.show(context, "你已经加入了该群");
                        return;

                    }
                }

                // One message bean is built here and shared by every send below, so the success
                // callback updates this same object.
                GroupInviteMsgBean groupMsg = getGroupInviteMsg(groupBean);

                // Clearing isFail lets the first failure of this tap report again; isSuccess is
                // not cleared here.
                setFail(false);
                List<String> receivers = groupBean.getManagers();
                // Each manager gets its own message and callback, so several success or failure
                // callbacks can arrive for one tap.
                for (String receiver : receivers) {
                    sendCmdMsg(receiver, groupMsg);
                }
                // The add event is logged once per tap, after the send loop returns.
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_ADD);
                break;
            }
        }
    }

    private GroupInviteMsgBean getGroupInviteMsg(GroupBean groupBean) {
        GroupInviteMsgBean groupMsg = new GroupInviteMsgBean();
        if (groupBean != null) {
            groupMsg.setUserId(userId);
            groupMsg.setUserName(getCacheInfo().getRealName());
            groupMsg.setGroupName(groupBean.getGroupName());
            groupMsg.setAvatar(getCacheInfo().getAvatar());
            groupMsg.setGroupId(groupBean.getGroupId() + "");
            groupMsg.setReason(validationEditText.getText().toString().trim());
            groupMsg.setAction("10");
        } else {
            return null;
        }
        return groupMsg;
    }

    /**
     * Builds a CMD message with body action "group_msg", addressed to username, carrying the
     * sender, group, reason and action "10" as attributes, and sends it through the chat manager.
     */
    public void sendCmdMsg(String username, final GroupInviteMsgBean groupMsg2) {
        final EMMessage cmdMsg = EMMessage
                .createSendMessage(EMMessage.Type.CMD);
        CmdMessageBody cmdBody = new CmdMessageBody("group_msg");
        cmdMsg.setReceipt(username);
        cmdMsg.setAttribute("fromUserId", groupMsg2.getUserId());
        cmdMsg.setAttribute("fromUserName", groupMsg2.getUserName());
        cmdMsg.setAttribute("fromAvatar", groupMsg2.getAvatar());
        cmdMsg.setAttribute("groupId", groupMsg2.getGroupId());
        cmdMsg.setAttribute("reason", groupMsg2.getReason());
        cmdMsg.setAttribute("action", "10");
        cmdMsg.setAttribute("groupName", groupMsg2.getGroupName());
        cmdMsg.addBody(cmdBody);
        // A loading dialog is created for each send, but it is shown and the message sent only if
        // the activity is neither finishing nor, where the check exists, destroyed.
        final CustomDialog dialog = builder.createLoadingDialog("正在发送中...");
        if(context.isFinishing())
            return ;
        // Activity.isDestroyed exists only from API 17. That is why the check is guarded by
        // SDK_INT > JELLY_BEAN (16).
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
            if( context.isDestroyed())
                return ;
        }
        dialog.show();
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The callback is moved to the UI thread before it touches views or the flags.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Only the first success acts: it confirms, dismisses the dialog, stores
                        // the request locally as an outgoing, unread, unaccepted notice, and
                        // returns to the group list.
                        if (!getSuccuess()) {
                            ToastUtil
                                    .show(context, "加入群发送成功");
                            builder.dimiss();
                            groupMsg2.setComes("1");
                            groupMsg2.setIsAccept("0");
                            groupMsg2.setIsRead("0");
                            // The notice ID joins the user ID, the group ID and the first
                            // character of the action; for user 7 and group 42 with action "10" it
                            // is "7421".
                            groupMsg2.setNoticeId(groupMsg2.getUserId()
                                    + groupMsg2.getGroupId()
                                    + groupMsg2.getAction().charAt(0));
                            groupMsg2.setIsfrom(userId);
                            MsgDbHelper.getInstance(context)
                                    .saveGroupInviteMsg(groupMsg2);

                            Intent intent = new Intent();
                            intent.setClass(context,GroupsListActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing GroupsListActivity
                            // forward and closes the screens above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        setSuccuess(true);
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first failure since the last tap shows the error, dismisses the
                        // dialog and makes the join button clickable again.
                        if (!getFail()) {
                            ToastUtil
                                    .show(context, "加入群发送失败");
                            builder.dimiss();
                            jionButton.setClickable(true);
                        }
                        setFail(true);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * The flag accessors are synchronized on the activity, so reads and writes from the callbacks
     * see the latest value.
     */
    public synchronized void setSuccuess(boolean b) {
        isSuccess = b;
    }

    public synchronized boolean getSuccuess() {
        return isSuccess;
    }

    public synchronized void setFail(boolean b) {
        isFail = b;
    }

    public synchronized boolean getFail() {
        return isFail;
    }
}
