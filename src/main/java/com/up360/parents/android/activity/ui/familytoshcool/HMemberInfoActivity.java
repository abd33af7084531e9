/*
 * Shows a group member's card built from a UserInfoBean passed in the intent, and offers ways to
 * reach that member. Members whose chat flag is "1" get the bottom chat and call bar, with the
 * call row hidden unless they are in the local friends table; others get invite-by-SMS and call
 * buttons. Teachers (type "T") show their subject on a teacher background, everyone else a card
 * without the subject row.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.dbcache.FriendsDbHelper;
import com.up360.parents.android.utils.Utils;

/**
 * 成员信息
 */
public class HMemberInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.call_layout)
    private RelativeLayout callLayout;
    @ViewInject(R.id.teach_layout)
    private RelativeLayout teachLayout;
    @ViewInject(R.id.s_head_layout)
    private LinearLayout headLayout;
    @ViewInject(R.id.set_head_image_view)
    private CircleImageView headImageView;
    @ViewInject(R.id.name_text)
    private TextView nameTextView;
    @ViewInject(R.id.teach_text)
    private TextView teachTextView;
    @ViewInject(R.id.bottom_layout)
    private LinearLayout bottom_layout;
    @ViewInject(R.id.invite_btn)
    private LinearLayout inviteBtn;
    @ViewInject(R.id.btn_call)
    private Button callButton;
    @ViewInject(R.id.btn_chat)
    private Button chatButton;
    @ViewInject(R.id.call_btn)
    private LinearLayout callBtn;
    private UserInfoBean userInfoBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_member_info);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // Requires extras holding the bean under userInfoBeans, the key HParentsListActivity puts
        // it under.
        userInfoBeans = (UserInfoBean) getIntent().getExtras().getSerializable("userInfoBeans");

        // Any value other than "1" takes the invite branch below.
        if (userInfoBeans.getIsHxUser().equals("1")) {
            /**
             * 设置底部所有控件可见
             */
            inviteBtn.setVisibility(View.GONE);
            callBtn.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.VISIBLE);
            // The member id is turned into a string so the friends lookup can pair it with the
            // current user's id.
            if (!FriendsDbHelper.getInstance(context).isMyFriends(String.valueOf(userInfoBeans.getUserId()), userId)) {
                callLayout.setVisibility(View.GONE);
            }
        } else {
            inviteBtn.setVisibility(View.VISIBLE);
            // The call button is shown, so the member can still be called without the bottom
            // bar.
            callBtn.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.GONE);
        }
        // Any type other than "T" is treated as a parent card.
        if (!userInfoBeans.getUserType().equals("T")) {
            teachLayout.setVisibility(View.GONE);
            headLayout.setBackgroundResource(R.drawable.person_card_bg_g);
        } else {
            teachTextView.setText(userInfoBeans.getSubject());
            headLayout.setBackgroundResource(R.drawable.person_card_bg_t);
        }
        bitmapUtils.display(headImageView, userInfoBeans.getAvatar());
        nameTextView.setText(userInfoBeans.getRealName());

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        inviteBtn.setOnClickListener(this);
        callBtn.setOnClickListener(this);
        callButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invite_btn:
                // Both branches send the same text from getSmsBody to the member's mobile; only
                // the type argument differs.
                if (userInfoBeans.getUserType().equals("T")) {
                    Utils.sendSMS(context, userInfoBeans.getMobile(), getSmsBody("T"));
                } else {
                    Utils.sendSMS(context, userInfoBeans.getMobile(), getSmsBody("G"));
                }

                break;
            case R.id.btn_call:
                // The bottom bar's call button and the standalone call button dial the same
                // number.
                Utils.callPhone(context, userInfoBeans.getMobile());
                break;
            case R.id.btn_chat:
                // Starts a one-to-one chat keyed by the member id as a string; the real name is
                // passed as both the conversation name and the recipient name, under keys spelled
                // as written.
                Bundle bundle1 = new Bundle();
                bundle1.putString("userId", userInfoBeans.getUserId() + "");
                bundle1.putString("conversavtionName", userInfoBeans.getRealName());
                bundle1.putInt("chatType", 1);//单聊
                bundle1.putString("toConversavtionName", userInfoBeans.getRealName());
                bundle1.putString("toAvatar", userInfoBeans.getAvatar());
                activityIntentUtils.turnToActivity(ChatActivity.class, bundle1);
                break;
            case R.id.call_btn:
                Utils.callPhone(context, userInfoBeans.getMobile());
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /** The invitation text sent by SMS; the same for a teacher (T) or a parent (G). */
    private String getSmsBody(String type) {
        return smsBody;
    }
}
