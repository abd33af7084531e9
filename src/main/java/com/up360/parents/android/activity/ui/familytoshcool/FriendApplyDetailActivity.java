/*
 * Shows one friend request, passed in as an InviteMsgBean, and lets the user accept it, refuse it
 * or open the sender's card. initData fills the panel from the "applyMsg" extra and builds
 * friendsBack, which closes the screen when ChatUtils reports success. onClick passes the same
 * bean and callback to ChatUtils.friendsOprate, with operation 1 for accept and 2 for refuse.
 * Tapping the header opens GroupPersonCardActivity with operateType 3 and the sender's user id.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.InviteMsgBean;
import com.up360.parents.android.utils.ChatUtils;
import com.up360.parents.android.utils.TimeUtils;

@SuppressLint("InflateParams")
public class FriendApplyDetailActivity extends BaseActivity implements OnClickListener {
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
    @ViewInject(R.id.apply_title)
    private TextView apply_title;
    private InviteMsgBean applyMsg;
    /**
     * Assigned in initData; because its fail() is empty, a failed accept or refuse leaves the
     * screen open with no message.
     */
    ChatUtils.FriendsCallBack friendsBack;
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
        setTitleText("好友申请");
        // The layout is the one the group request screen also uses, so the group name row is
        // hidden and the title is cleared until refreshPanel fills it from the sender's name.
        group_name.setVisibility(View.GONE);
        apply_title.setText("");
        if(getIntent().hasExtra("applyMsg")){
            applyMsg = (InviteMsgBean) getIntent().getSerializableExtra("applyMsg");
            if(applyMsg!=null){
                refreshPanel(applyMsg);
            }
        }
         friendsBack=new ChatUtils.FriendsCallBack() {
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
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

        // Without a bean from the Intent every button does nothing, so no request is ever sent
        // with missing data.
        if(applyMsg == null) return;
        switch (v.getId()) {
            case R.id.btn_accept:
                // The operation codes 1 (accept) and 2 (refuse) are the only difference between
                // the two buttons; both reuse friendsBack, so either one finishes the screen on
                // success.
                ChatUtils.friendsOprate(userId, applyMsg, context, 1, friendsBack);
                break;
            case R.id.btn_refuse:
                ChatUtils.friendsOprate(userId, applyMsg, context, 2, friendsBack);
                break;
            case R.id.head_layout:
                Bundle bundle=new Bundle();
                bundle.putInt("operateType",3);
                bundle.putString("userId", applyMsg.getUserId());
                activityIntentUtils.turnToActivity(GroupPersonCardActivity.class, bundle);
                break;
        }
    }


    public void refreshPanel(InviteMsgBean bean){
        bitmapUtils.display(header_view, bean.getAvatar());
        group_reason.setText(bean.getReason());
        // insertTime is held as a string and parsed to a long before TimeUtils formats it.
        time_tv.setText(TimeUtils.getTimeFormat(Long.valueOf(bean.getInsertTime())));

        name_tv.setText(bean.getUserName());
        apply_title.setText(bean.getUserName()+"的好友请求");
    }

}
