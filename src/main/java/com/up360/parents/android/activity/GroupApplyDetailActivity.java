/*
 * Shows a request to join a group, passed in as a GroupInviteMsgBean extra, and lets the user
 * accept it, refuse it or open the applicant's card. Refusing sends a CMD message with action 12
 * through the EaseMob chat manager and marks the stored message with status 2 at once. Accepting
 * first posts a join request, and only a successful reply sends action 11 and marks status 1. The
 * callbacks of the CMD send drive a progress dialog and close the screen on success.
 */
package com.up360.parents.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.up360.newschool.android.bean.GroupBean;
import com.up360.newschool.android.bean.GroupInviteMsgBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.dbcache.MsgDbHelper;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.TimeUtils;
import com.up360.newschool.android.utils.ToastUtil;

import java.util.HashMap;

public class GroupApplyDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Stays null until initData finds the extra, and onClick ignores every click while it is null.
     */
    private GroupInviteMsgBean groupMsg;

    @ViewInject(R.id.head_layout)
    private RelativeLayout head_layout;//用户信息

    @ViewInject(R.id.header_view)
    private ImageView header_view;

    @ViewInject(R.id.name_tv)
    private TextView name_tv;

    @ViewInject(R.id.group_name)
    private TextView group_name;

    @ViewInject(R.id.group_reason)
    private TextView group_reason;

    @ViewInject(R.id.time_tv)
    private TextView time_tv;

    @ViewInject(R.id.btn_refuse)
    private Button btn_refuse;//拒绝按钮（防止频繁点击）

    @ViewInject(R.id.btn_accept)
    private Button btn_accept;//同意按钮（防止频繁点击）

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout and injection happen here, ahead of init(), so the injected views exist
        // before init() runs.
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
        if (getIntent().hasExtra("groupInviteMsg")) {
            groupMsg = (GroupInviteMsgBean) getIntent().getSerializableExtra("groupInviteMsg");
            if(groupMsg != null){
                refreshPanel(groupMsg);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (groupMsg != null){
            switch (v.getId()){
                case R.id.head_layout:
                    Bundle bundle = new Bundle();
                    // GroupPersonCardActivity receives operateType 3 and the applicant's userId.
                    bundle.putInt("operateType",3);
                    bundle.putString("userId",groupMsg.getUserId());
                    activityIntentUtils.turnToActivity(GroupPersonCardActivity.class,bundle);
                    break;
                case R.id.btn_refuse:
                    // Refusal needs no server call. The notice goes to the applicant, and the
                    // local status changes to 2 without waiting for the send to finish, whether or
                    // not it succeeds.
                    sendCmdMsg(groupMsg.getUserId(),groupMsg, "12");//12（拒绝入群请求）
                    //更新数据库
                    MsgDbHelper.getInstance(context).updateGroupInviteMsg(groupMsg,"2");
                    break;
                case R.id.btn_accept:
                    reqeustJionGroup(groupMsg);

                    break;
            }
        }
    }

    public void refreshPanel(GroupInviteMsgBean groupMsg){
        bitmapUtils.display(header_view,groupMsg.getAvatar());
        group_reason.setText(groupMsg.getReason());
        group_name.setText(groupMsg.getGroupName());
        name_tv.setText(groupMsg.getUserName());
        // updateTime is held as text and parsed as a long timestamp before it is formatted.
        time_tv.setText(TimeUtils.getTimeFormat(Long.valueOf(groupMsg.getUpdateTime())));
        // Only isAccept "0" shows the buttons; any other value, such as the 1 or 2 written on
        // accept or refuse, hides both.
        if (groupMsg.getIsAccept().equals("0")){
            btn_accept.setVisibility(View.VISIBLE);
            btn_refuse.setVisibility(View.VISIBLE);
        } else {
            btn_accept.setVisibility(View.GONE);
            btn_refuse.setVisibility(View.GONE);
        }

    }


    /**
     * Posts the join for the applicant with status 1 and the applicant's userName as the group
     * nickname. The reply returns tagged getJionGroup.
     */
    private void reqeustJionGroup(final GroupInviteMsgBean groupMsg){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("groupId",groupMsg.getGroupId());
        hashMap.put("groupNickName",groupMsg.getUserName());
        hashMap.put("userId",groupMsg.getUserId());
        hashMap.put("status","1");

        String json = JsonBuildUtils.getConsMapJson("http://api.school.example//001/03/11",hashMap,this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson",json);
        HttpNewUtils httpUtils = new HttpNewUtils<ResponseResult<GroupBean>>(context, params, "http://api.school.example//001/03/11", R.id.getJionGroup,handler,new TypeReference<ResponseResult<GroupBean>>(){});
        httpUtils.httpPost();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case R.id.getJionGroup:
                ResponseResult<GroupBean> bean = (ResponseResult<GroupBean>)msg.obj;
                // Only a result of 1 notifies the applicant and records the acceptance; any other
                // result changes nothing.
                if(bean.getResult() == 1){
                    sendCmdMsg(groupMsg.getUserId(),groupMsg,"11");//11（接受入群请求）
                    //更新数据库
                    MsgDbHelper.getInstance(context).updateGroupInviteMsg(groupMsg,"1");
                    // Disabling clicks stops a second accept or refuse while the CMD send is under
                    // way.
                    btn_accept.setClickable(false);
                    btn_refuse.setClickable(false);

                }
                break;
        }
        return false;
    }

    public void sendCmdMsg(String userId,GroupInviteMsgBean groupMsg,String groupAction){
        // Builds a command message to the applicant that carries the request's fields as
        // attributes, so the receiver can rebuild the notice. The action attribute tells accept
        // from refuse.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD) ;
        String action = "group_msg";
        CmdMessageBody cmdBody = new CmdMessageBody(action);
        cmdMsg.setReceipt(userId);//设置要发给谁,用户username或者群聊groupid

        //透传扩展
        cmdMsg.setAttribute("fromUserId", groupMsg.getUserId());//发送人ID
        cmdMsg.setAttribute("fromUserName", groupMsg.getUserName());//发送人名称
        cmdMsg.setAttribute("fromAvatar", groupMsg.getAvatar());//发送人头像
        cmdMsg.setAttribute("groupId", groupMsg.getGroupId());
        cmdMsg.setAttribute("reason", groupMsg.getReason());
        cmdMsg.setAttribute("action", groupAction);//11（接受入群请求）12（拒绝入群请求）
        cmdMsg.setAttribute("groupName",groupMsg.getGroupName());
        cmdMsg.addBody(cmdBody);

        // The dialog is shown only from onProgress, so a send that reports no progress completes
        // without it.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在发送中...");
        pd.setCanceledOnTouchOutside(false);
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The callbacks are not guaranteed to run on the main thread, so every UI change
                // goes through runOnUiThread.
                GroupApplyDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        btn_accept.setClickable(false);
                        btn_refuse.setClickable(false);
                        finish();

                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                GroupApplyDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the screen stays open, and after a refusal the local status
                        // has already been set to 2.
                        ToastUtil.show(context, "操作失败");
                        pd.dismiss();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
                GroupApplyDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.show();
                    }
                });
            }
        });
    }

}
