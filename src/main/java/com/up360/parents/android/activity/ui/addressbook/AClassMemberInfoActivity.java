/*
 * Shows the detail page for one class member, read from the "userInfoBean" and "classBean" intent
 * extras, and lets the viewer call, chat with or invite that member or the member's parents.
 * initData fills the header and then branches on user type. For type "T" it sets the contact row,
 * subject and chat or invite button directly. Any other type asks AddressBookPresenter for the
 * member's parents, and the answer arrives later in setStudentParentList. userInfoBean and
 * classBean are read by every handler, while userInfoBeans holds the parent list last given to the
 * adapter so row positions can be mapped back to parents.
 */
package com.up360.parents.android.activity.ui.addressbook;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AStudentParentListAdapter;
import com.up360.parents.android.activity.interfaces.IAddressBookInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.familytoshcool.ChatActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.ChatMessageBean;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.AddressBookPresenter;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;

import java.util.ArrayList;

public class AClassMemberInfoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.class_member_detail_head_img)
    private CircleImageView headImageView;
    @ViewInject(R.id.class_member_detail_name_text)
    private TextView nameTextView;

    @ViewInject(R.id.class_member_detail_subject_text)
    private TextView subjectTextView;
    @ViewInject(R.id.class_member_detail_send_message_btn)
    private Button sendMessageButton;
    @ViewInject(R.id.class_member_detail_invite_btn)
    private Button inviteButton;
    @ViewInject(R.id.class_member_detail_teach_img)
    private ImageView teachImageView;

    @ViewInject(R.id.class_member_detail_teach_list)
    private ListView listView;
    @ViewInject(R.id.class_member_detail_moblie_layout)
    private RelativeLayout mobileLayout;
    @ViewInject(R.id.class_member_detail_moblie_text)
    private TextView moblieTextView;
    @ViewInject(R.id.class_member_detail_moblie_img)
    private ImageView mobileImageView;

    /**
     * line1 and line2 are hidden together with the mobile row when a non-teacher has no parents
     * and an empty mobile.
     */
    @ViewInject(R.id.line1)
    private View line1;
    @ViewInject(R.id.line2)
    private View line2;
    @ViewInject(R.id.line3)
    private View line3;
    @ViewInject(R.id.class_member_detail_hint_text)
    private TextView pageHintTextView;

    private AddressBookPresenter addressBookPresenter;
    private AStudentParentListAdapter adapter;
    /**
     * The member being shown, taken from the extras in initData; onClick, the adapter callbacks
     * and getRelation's caller all read it.
     */
    private UserInfoBean userInfoBean;
    private ClassBean classBean;
    /**
     * Assigned only when a non-empty parent list arrives, so the adapter's row positions index the
     * same list that onMobileClick and onChatClick read from.
     */
    private ArrayList<UserInfoBean> userInfoBeans;

    /**
     * Presenter callback: getStudentParentList in initData and invite in onClick deliver their
     * results here.
     */
    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        @Override
        public void setStudentParentList(ArrayList<UserInfoBean> userInfoBeanList) {
            // With no parents, the mobile check compares against "" exactly, so only an empty
            // string hides the contact area. Any other value, null included, shows the mobile row
            // with a placeholder parent label and the invite button.
            if (userInfoBeanList.size() == 0) {
                if ("".equals(userInfoBean.getMobile())) {
                    mobileLayout.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    pageHintTextView.setVisibility(View.GONE);
                } else {
                    mobileLayout.setVisibility(View.VISIBLE);
                    inviteButton.setVisibility(View.VISIBLE);
                    moblieTextView.setText("未知家长");
                    listView.setVisibility(View.GONE);
                }

            } else {
                mobileLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
                // Each parent's realName is overwritten with a relation label from getRelation, so
                // the list shows relations and onChatClick builds names such as "<member
                // name>的家长".
                for (int i = 0; i < userInfoBeanList.size(); i++) {
                    userInfoBeanList.get(i).setRealName(getRelation(userInfoBeanList.get(i).getRelation()));
                }
                adapter.clearTo(userInfoBeanList);
                // Stored after the adapter is updated so later row clicks resolve to the same
                // objects the adapter displays.
                userInfoBeans = userInfoBeanList;
            }
        }

        @Override
        public void setInvite() {
            ToastUtil.show(context, "邀请成功");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ViewUtils.inject, because injection looks the
        // annotated ids up in this content view.
        setContentView(R.layout.activity_a_class_member_detail);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // initData, onClick and the row callbacks all use addressBookPresenter and adapter, which
        // exist only once this method has run.
        addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
        adapter = new AStudentParentListAdapter(context);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        mobileImageView.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);

        // pos is an adapter row position and indexes userInfoBeans, which holds the same list the
        // adapter was last filled with.
        adapter.setOnItemBtnClickListener(new AStudentParentListAdapter.OnItemBtnClickListener() {
            @Override
            public void onMobileClick(int pos) {
                Utils.callPhone(context, userInfoBeans.get(pos).getMobile());
            }

            @Override
            public void onChatClick(int pos) {
                Bundle bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                // A one-to-one chat (type 1) with the parent. Both conversation names join the
                // shown member's name and the parent's relation label with "的".
                chatMessageBean.setUserId(userInfoBeans.get(pos).getUserId() + "");
                chatMessageBean.setChatType(1);
                chatMessageBean.setConversationName(userInfoBean.getRealName() + "的" + userInfoBeans.get(pos).getRealName());
                chatMessageBean.setToConversavtionName(userInfoBean.getRealName() + "的" + userInfoBeans.get(pos).getRealName());
                chatMessageBean.setToAvatar(userInfoBeans.get(pos).getAvatar());
                ClassBean classInfo = new ClassBean();
                classInfo.setClassId(classBean.getClassId());
                classInfo.setClassName(classBean.getClassName());
                // Subtitles are set to the class name only for parents of user type "G"; for any
                // other type the new ClassBean keeps its own subtitle values.
                if (userInfoBeans.get(pos).getUserType().equals("G")) {
                    classInfo.setToSubTitle(classBean.getClassName());
                    classInfo.setFromSubTitle(classBean.getClassName());
                }
                chatMessageBean.setClassInfo(classInfo);
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(ChatActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {

        // The caller must supply both Serializable extras; AClassMemberListActivity puts
        // "userInfoBean" and "classBean" before opening this page.
        Bundle bundle = getIntent().getExtras();
        userInfoBean = (UserInfoBean) bundle.getSerializable("userInfoBean");
        classBean = (ClassBean) bundle.getSerializable("classBean");

        bitmapUtils.display(headImageView, userInfoBean.getAvatar());
        nameTextView.setText(userInfoBean.getRealName());
        setTitleText(classBean.getClassName() + "通讯录");
        if (userInfoBean.getUserType().equals("T")) {
            pageHintTextView.setText("联系方式");
            // An empty mobile shows a no-contact text and hides the call icon, so the call branch
            // in onClick cannot be tapped with an empty number.
            if ("".equals(userInfoBean.getMobile())) {
                moblieTextView.setText("暂无联系方式");
                mobileImageView.setVisibility(View.GONE);
            } else {
                moblieTextView.setText(userInfoBean.getMobile());//教职工对应价手机号
            }
            subjectTextView.setText(userInfoBean.getSubject() + "老师");

            // getIsHxUser "1" shows the send-message button; any other value shows the invite
            // button instead.
            if (userInfoBean.getIsHxUser().equals("1")) {
                sendMessageButton.setVisibility(View.VISIBLE);
            } else {
                inviteButton.setVisibility(View.VISIBLE);
            }
            if (userInfoBean.getIsChargeUser().equals("1")) {
                teachImageView.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-teachers fetch their parents asynchronously; the result lands in
            // setStudentParentList, and the subject row is hidden because it only applies to
            // teachers.
            addressBookPresenter.getStudentParentList(String.valueOf(userInfoBean.getUserId()));
            pageHintTextView.setText("家长关系");
            subjectTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_member_detail_moblie_img:
                // Calls the shown member's own number; the icon is hidden in initData when that
                // number is empty.
                Utils.callPhone(context, userInfoBean.getMobile());
                break;
            case R.id.class_member_detail_send_message_btn:

                Bundle bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                chatMessageBean.setUserId(userInfoBean.getUserId() + "");
                chatMessageBean.setChatType(1);
                // Teacher chat names append "老师" to the real name.
                chatMessageBean.setConversationName(userInfoBean.getRealName() + "老师");
                chatMessageBean.setToConversavtionName(userInfoBean.getRealName() + "老师");
                chatMessageBean.setToAvatar(userInfoBean.getAvatar());
                ClassBean classInfo = new ClassBean();
                classInfo.setClassId(classBean.getClassId());
                classInfo.setClassName(classBean.getClassName());
                // For a teacher the receiving subtitle joins the class name and subject with a
                // space, e.g. "Class 3" and "Math" give "Class 3 Math".
                if (userInfoBean.getUserType().equals("T")) {
                    classInfo.setToSubTitle(classBean.getClassName() + " " + userInfoBean.getSubject());
                    classInfo.setFromSubTitle(classBean.getClassName());
                }

                chatMessageBean.setClassInfo(classInfo);
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(ChatActivity.class, bundle);
                break;
            case R.id.class_member_detail_invite_btn:
                // Sends an invite by user id; success is reported through setInvite's toast.
                addressBookPresenter.invite(userInfoBean.getUserId());
                break;
        }
    }

    /**
     * Parses the relation list stored under "relationlist" on every call and scans all entries, so
     * the last entry whose id equals relation wins. No match, an empty label or "其他" all become
     * "家长". For example, an id with no entry yields "" and then "家长".
     */
    private String getRelation(String relation) {
        String retureRelation = "";
        ArrayList<RelationBean> list = JsonParseUtils.parseRelationJson(sharedPreferencesUtils.getStringValues("relationlist"));
        for (int i = 0; i < list.size(); i++) {
            if (relation.equals(list.get(i).getId())) {
                retureRelation = list.get(i).getRelation();
            }
        }
        if (retureRelation.equals("其他") || TextUtils.isEmpty(retureRelation)) {
            retureRelation = "家长";
        }
        return retureRelation;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false so that no Message is treated as handled by this page.
        return false;
    }
}
