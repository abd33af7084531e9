/*
 * Shows one incoming friend request, taken from the serializable "applyMsg" intent extra, and lets
 * the user accept it, refuse it or open the sender's card. Both buttons pass the same message to
 * ChatUtils.friendsOprate with a different operation code (1 accept, 2 refuse) and share one
 * callback that closes the screen on success. Every click action needs applyMsg, so without a
 * valid extra the screen stays blank and inert.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.bean.InviteMsgBean;
import com.up360.newschool.android.utils.ChatUtils;
import com.up360.newschool.android.utils.TimeUtils;

public class FriendApplyDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.header_view)
    private ImageView header_view;
    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.group_reason)
    private TextView group_reason;
    @ViewInject(R.id.time_tv)
    private TextView time_tv;
    @ViewInject(R.id.apply_title)
    private TextView apply_title;
    @ViewInject(R.id.btn_accept)
    private Button btn_accept;
    @ViewInject(R.id.btn_refuse)
    private Button btn_refuse;
    /**
     * Built in initData and shared by both buttons; success finishes the activity, while fail is
     * empty, so a failed call leaves the screen open for another try.
     */
    ChatUtils.FriendsCallBack friendsBack;
    private InviteMsgBean applyMsg;
    @ViewInject(R.id.head_layout)
    private RelativeLayout head_layout;
    @ViewInject(R.id.group_name)
    private TextView group_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_apply);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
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
        setTitleText("好友申请");
        // The group name row is hidden because a friend request has no group, and the title is
        // blanked so it stays empty when no message arrives.
        group_name.setVisibility(View.GONE);
        apply_title.setText("");
        if(getIntent().hasExtra("applyMsg")){
            applyMsg = (InviteMsgBean) getIntent().getSerializableExtra("applyMsg");
            if(applyMsg!=null){
                refreshPanel(applyMsg);
            }
        }

        friendsBack = new ChatUtils.FriendsCallBack() {
            @Override
            public void success() {
                finish();
            }

            @Override
            public void fail() {

            }
        };


    }

    @Override
    public void onClick(View v) {
        // Without a message from the intent, no click does anything, which keeps friendsOprate and
        // the card screen from receiving a null request.
        if(applyMsg!=null){
            switch (v.getId()){
                case R.id.head_layout:
                    Bundle bundle = new Bundle();
                    // Operation type 3 tells GroupPersonCardActivity how to present the sender, as
                    // opposed to the 1 used when opening a card from the friends list.
                    bundle.putInt("operateType",3);
                    bundle.putString("userId",applyMsg.getUserId());
                    activityIntentUtils.turnToActivity(GroupPersonCardActivity.class,bundle);
                    break;
                case R.id.btn_refuse:
                    ChatUtils.friendsOprate(userId,applyMsg, context,2,friendsBack);
                    break;
                case R.id.btn_accept:
                    ChatUtils.friendsOprate(userId,applyMsg, context,1,friendsBack);
                    break;
            }
        }

    }

    public void refreshPanel(InviteMsgBean applyMsg){
        bitmapUtils.display(header_view,applyMsg.getAvatar());
        group_reason.setText(applyMsg.getReason());
        // insertTime must be a numeric string, since Long.valueOf throws NumberFormatException on
        // any other text.
        time_tv.setText(TimeUtils.getTimeFormat(Long.valueOf(applyMsg.getInsertTime())));
        name_tv.setText(applyMsg.getUserName());
        apply_title.setText(applyMsg.getUserName()+"的好友请求");
    }
}
