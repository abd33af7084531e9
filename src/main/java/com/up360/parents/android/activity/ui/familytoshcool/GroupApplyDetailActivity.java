/*
 * Shows one request to join a group, passed in as a GroupInviteMsgBean, and lets the user accept
 * it, refuse it or open the applicant's card. Accept posts a join request to "/001/03/11" through
 * HttpNewUtils. The response arrives in handleMessage under R.id.getJionGroup, and only a result
 * of 1 goes on to notify the applicant with action "11", mark the stored invite "1" and disable
 * both buttons. Refuse makes no server call: it sends action "12" and marks the invite "2" at
 * once. sendCmdMsg delivers each notice as a CMD message through EMChatManager and finishes the
 * screen when the send succeeds.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.GroupInviteMsgBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.dbcache.MsgDbHelper;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class GroupApplyDetailActivity extends BaseActivity implements OnClickListener {
    @ViewInject(R.id.btn_accept)
    private Button btn_accept;

    @ViewInject(R.id.group_reason)
    private TextView group_reason;

    @ViewInject(R.id.header_view)
    private ImageView header_view;

    @ViewInject(R.id.name_tv)
    private TextView name_tv;

    @ViewInject(R.id.btn_refuse)
    private Button btn_refuse;

    @ViewInject(R.id.head_layout)
    private RelativeLayout head_layout;

    @ViewInject(R.id.group_name)
    private TextView group_name;

    @ViewInject(R.id.time_tv)
    private TextView time_tv;
    /**
     * Set from the "groupInviteMsg" extra; it stays null when that extra is absent, which turns
     * every click into a no-op.
     */
    private GroupInviteMsgBean groupMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_apply);
        ViewUtils.inject(this);
        init();


    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    protected void setListener() {
        btn_accept.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        head_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("加群申请");
        if(getIntent().hasExtra("groupInviteMsg")){
            groupMsg = (GroupInviteMsgBean) getIntent().getSerializableExtra("groupInviteMsg");
            if(groupMsg!=null){
                refreshPanel(groupMsg);
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getJionGroup:
                // The generic type here matches the TypeReference given to HttpNewUtils in
                // reqeustJionGroup.
                ResponseResult<GroupBean> groupBeanResponseResult = (ResponseResult<GroupBean>) msg.obj;
                // Any result other than 1 leaves the buttons active and the database unchanged, so
                // the user can try accepting again.
                if(groupBeanResponseResult.getResult()==1){
                    sendCmdMsg(groupMsg.getUserId(),groupMsg,"11");
                    // The stored status is written as soon as the send starts, not when it
                    // succeeds, so a failed send still leaves the invite marked as accepted.
                    MsgDbHelper.getInstance(context).updateGroupInviteMsg(groupMsg, "1");
                    btn_accept.setClickable(false);
                    btn_refuse.setClickable(false);
                }

                break;

        }

        return false;
    }

    @Override
    public void onClick(View v) {

        if(groupMsg == null) return;
        switch (v.getId()) {
            case R.id.btn_accept:
                reqeustJionGroup(groupMsg);
                break;
            case R.id.btn_refuse:
                // Refusing only notifies the applicant and records "2" locally, with the same
                // send-then-write order as the accept path.
                sendCmdMsg(groupMsg.getUserId(),groupMsg, "12");
                MsgDbHelper.getInstance(context).updateGroupInviteMsg(groupMsg, "2");
                break;
            case R.id.head_layout:
                Bundle bundle=new Bundle();
                bundle.putInt("operateType",3);
                bundle.putString("userId", groupMsg.getUserId());
                activityIntentUtils.turnToActivity(GroupPersonCardActivity.class, bundle);
                break;
        }
    }

    public void refreshPanel(GroupInviteMsgBean bean){
        bitmapUtils.display(header_view, bean.getAvatar());
        group_reason.setText(bean.getReason());
        group_name.setText(bean.getGroupName());
        name_tv.setText(bean.getUserName());
        time_tv.setText(TimeUtils.getTimeFormat(Long.valueOf(bean.getUpdateTime())));
        // Buttons are shown only for pending invites ("0"); an invite that was already handled
        // shows the details with no actions.
        if(bean.getIsAccept().equals("0")){
            btn_accept.setVisibility(View.VISIBLE);
            btn_refuse.setVisibility(View.VISIBLE);
        }else{
            btn_accept.setVisibility(View.GONE);
            btn_refuse.setVisibility(View.GONE);
        }
    }

    private void reqeustJionGroup(GroupInviteMsgBean groupMsg){
        // The join request carries the group id, the applicant's user name as their group
        // nickname, the applicant's id, and status "1".
        HashMap<String,Object> headerMap=new HashMap<String,Object>();
        headerMap.put("groupId",groupMsg.getGroupId());
        headerMap.put("groupNickName",groupMsg.getUserName());
        headerMap.put("userId",groupMsg.getUserId());
        headerMap.put("status","1");

        // The same path string is given to both JsonBuildUtils and HttpNewUtils below, so the two
        // have to be changed together.
        String moJson= JsonBuildUtils.getConsMapJson("/001/03/11",headerMap,this);
        RequestParams params=new RequestParams();
        params.addBodyParameter("moJson",moJson);
        // The reply is posted to handler with R.id.getJionGroup as its what code, which is the
        // only case handleMessage acts on.
        HttpNewUtils<GroupBean> httpUtils=new HttpNewUtils<GroupBean>(context,params,"/001/03/11",R.id.getJionGroup,handler,new TypeReference<ResponseResult<GroupBean>>(){});
        httpUtils.httpPost();
    }
    public void sendCmdMsg(String receipt,GroupInviteMsgBean groupMsg,String action){
        // The receipt is the applicant's id, and the attributes repeat the original request plus
        // the action code, so the receiver has the full request without another lookup.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);

        String action2 = "group_msg";// 命令类型，解析命令靠此字段的值
        CmdMessageBody cmdBody = new CmdMessageBody(action2);

        cmdMsg.setReceipt(receipt);
        cmdMsg.setAttribute("fromUserId",groupMsg.getUserId());
        cmdMsg.setAttribute("fromUserName",groupMsg.getUserName());
        cmdMsg.setAttribute("fromAvatar",groupMsg.getAvatar());
        cmdMsg.setAttribute("groupId",groupMsg.getGroupId());
        cmdMsg.setAttribute("reason",groupMsg.getReason());
        cmdMsg.setAttribute("action",action);
        cmdMsg.setAttribute("groupName",groupMsg.getGroupName());
        cmdMsg.addBody(cmdBody);
        // The progress dialog is shown only from onProgress, so a send that completes without
        // reporting progress never displays it, although it is still dismissed.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在发送中...");
        pd.setCanceledOnTouchOutside(false);
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Each callback posts its UI work through runOnUiThread so that views, dialogs and
                // finish() are touched on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        btn_accept.setClickable(false);
                        btn_refuse.setClickable(false);
                        // Success closes the screen for both accept and refuse.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int arg0, String arg1) {
                runOnUiThread(new Runnable() {
                    public void run() {
                    pd.show();
                    }
                });
            }

            @Override
            public void onError(int arg0, String arg1) {
                // On error the screen stays open with its buttons still clickable, while the
                // status the caller already wrote to the database stays as it is.
                runOnUiThread(new Runnable() {
                    public void run() {
                    ToastUtil.show(context, "操作失败");
                    pd.dismiss();
                    }
                });
            }

        });
    }
}
