/*
 * Lists the teachers and students of the class passed in as the "classBean" extra and supports
 * jumping by letter, opening a member's detail page, inviting one member or the whole class, and
 * opening the class group chat. initData sets the title and requests the group list and the class
 * members. The answers arrive asynchronously on three view callbacks, which fill memberList, the
 * adapter and the group chat entry. memberList is the one list the adapter shows and that every
 * position-based handler indexes into, so its order must match the adapter's. Pull-down refresh
 * repeats the member request, while the children request started in loadViewLayout supplies user
 * ids to the adapter.
 */
package com.up360.parents.android.activity.ui.addressbook;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HClassMemberListviewAdapter;
import com.up360.parents.android.activity.interfaces.IAddressBookInfoView;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.familytoshcool.ChatActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.Sidebar;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.ChatMessageBean;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.AddressBookPresenter;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 班级成员通讯录界面
 */
public class AClassMemberListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Made visible only by setGroupListInfo, once the class's group is found among the viewer's
     * groups.
     */
    @ViewInject(R.id.class_member_group_chat_layout)
    private LinearLayout groupChatLayout;
    /**
     * Not injected: tabRightBtn and listView are taken from the title bar and the pull-to-refresh
     * view in loadViewLayout.
     */
    private TextView tabRightBtn;
    private ListView listView;
    @ViewInject(R.id.class_member_sidebar)
    private Sidebar sidebar;
    @ViewInject(R.id.class_member_listview)
    private PullToRefreshListView  pullToRefreshListView;

    /**
     * The members in display order; the adapter, the invite callback and onItemClick all index
     * into this same list by position.
     */
    private ArrayList<UserInfoBean> memberList = new ArrayList<UserInfoBean>();
    private HClassMemberListviewAdapter adapter;
    private AddressBookPresenter addressBookPresenter;
    private ClassBean classBean;
    private IGroupInfoPresenter groupInfoPresenter;
    /**
     * Callback for AddressBookPresenter; setClassMemeber answers both the first load and each
     * pull-down refresh.
     */
    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        @Override
        public void setClassMemeber(AllClassMembers allClassMembers) {
            // Cleared first so that a refresh replaces the previous members instead of appending
            // to them.
            memberList.clear();
            if (allClassMembers.getTeachers() != null) {
                for (UserInfoBean userInfoBeanT : allClassMembers.getTeachers()) {
                    // All teachers share the "★" header, so sorting groups them into one section,
                    // and they are tagged "T" for onItemClick.
                    userInfoBeanT.setHeader("★");
                    userInfoBeanT.setUserType("T");
                    userInfoBeanT.setSubject(userInfoBeanT.getSubject());
                    userInfoBeanT.setRealName(userInfoBeanT.getRealName());

                    memberList.add(userInfoBeanT);
                }
            }
            if (allClassMembers.getStudents() != null) {
                for (UserInfoBean userInfoBeanS : allClassMembers.getStudents()) {
                    userInfoBeanS.setRealName(userInfoBeanS.getRealName());
                    userInfoBeanS.setUserType("S");
                    // Students are tagged "S" and headed by the first letter of their name, which
                    // drives both the sort and the sidebar sections.
                    userInfoBeanS.setHeader(Utils.getFirstLetter(userInfoBeanS.getRealName()));
                    memberList.add(userInfoBeanS);
                }
            }
            // Sorting happens in place before the adapter gets the list, so memberList positions
            // stay equal to adapter positions.
            addressBookPresenter.sortUserInfoBeansByHeader(memberList);

            adapter.setSearch(false);
            adapter.clearTo(memberList);
            // Both refresh indicators are finished and the label gets the current time, whichever
            // gesture started the load.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }

        @Override
        public void setInvite() {
            ToastUtil.show(context, "邀请成功");
        }
    };

    /**
     * User ids of the viewer's children, refilled on each onGetChildrenSuccess and handed to the
     * adapter.
     */
    private ArrayList<Long> genearChildUserId = new ArrayList<Long>();
    private UserInfoPresenterImpl userInfoPresenter = null;


    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetChildrenSuccess(ArrayList<UserInfoBean> children) {
            // Cleared before refilling, so repeated callbacks do not duplicate ids.
            genearChildUserId.clear();
            for (int i = 0; i < children.size(); i++) {
                genearChildUserId.add(children.get(i).getUserId());
            }
            adapter.setGenearChildUserId(genearChildUserId);
        }
    };

    private IGroupInfoView iGroupInfoView = new IGroupInfoView() {
        @Override
        public void setGroupListInfo(List<GroupBean> groupBeans) {
            // Every group is checked, and the entry is shown if any hxGroupId equals the class's;
            // nothing here hides it again.
            for (int i = 0; i < groupBeans.size(); i++) {
                if (groupBeans.get(i).getHxGroupId().equals(classBean.getHxGroupId())) {
                    groupChatLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_classmember_list);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {

        // Scroll loading is disabled, and onPullUpToRefresh does nothing; only pull-down reloads.
        pullToRefreshListView.setScrollLoadEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));

        groupInfoPresenter = new GroupInfoPresenterImpl(context, iGroupInfoView);
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        adapter = new HClassMemberListviewAdapter(context);
        listView.setAdapter(adapter);
        // The children request starts here, after the adapter exists, because its callback writes
        // the ids into the adapter.
        userInfoPresenter.getChildren(false);
        addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);

        // The base title bar's right button; its clicks reach onClick under
        // R.id.title_bar_right_btn.
        tabRightBtn = getTabRightButton();
        tabRightBtn.setText("一键邀请");
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        groupChatLayout.setOnClickListener(this);
        tabRightBtn.setOnClickListener(this);

        adapter.setOnInviteListener(new HClassMemberListviewAdapter.OnInviteListener() {
            @Override
            public void onInviteListener(int pos) {
                // Members without a linked mobile cannot be invited. A null mobile shows the
                // same message.
                if (memberList.get(pos).getMobile() == null || "".equals(memberList.get(pos).getMobile())) {
                    ToastUtil.show(context, "该用户没有关联手机号码，不能邀请");
                    return;
                }
                // The invite goes out by user id, and success shows the toast in setInvite.
                addressBookPresenter.invite(memberList.get(pos).getUserId());
            }
        });

        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChangedListener(String s) {
                if (adapter != null) {
                    // Sections are scanned from last to first, and the list jumps to the first row
                    // of the section equal to the touched letter. If no section matches, the list
                    // stays put. Any exception, such as a failed cast of getSections, is printed
                    // and ignored.
                    String[] sections = (String[]) adapter.getSections();
                    try {
                        for (int i = sections.length - 1; i > -1; i--) {
                            if (sections[i].equals(s)) {
                                listView.setSelection(adapter.getPositionForSection(i));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Reloads the members; setClassMemeber then ends the refresh animation.
                addressBookPresenter.getClassMembers(classBean.getClassId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            }
        });
    }

    @Override
    protected void initData() {

        // The caller must put a Serializable "classBean" extra, since every request and title here
        // reads it.
        Bundle bundle = getIntent().getExtras();
        classBean = (ClassBean) bundle.getSerializable("classBean");
        setTitleText(classBean.getClassName() + "通讯录");
        groupInfoPresenter.getGroupListInfo(false);
        addressBookPresenter.getClassMembers(classBean.getClassId());
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Teacher rows: the viewer's own row, found by comparing the id as a string with the
        // stored "userId", does nothing. So does a teacher whose getIsHxUser is "0" and whose
        // mobile is "". Other rows: an invited member ("1") with mobile "" does nothing. Every
        // other row opens AClassMemberInfoActivity with the member and the class.
        if (memberList.get(position).getUserType().equals("T")) {
            if (String.valueOf(memberList.get(position).getUserId()).equals(sharedPreferencesUtils.getStringValues("userId"))) {
                return;
            }
            if (memberList.get(position).getIsHxUser().equals("0")) {
                if ("".equals(memberList.get(position).getMobile())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfoBean", memberList.get(position));
                bundle.putSerializable("classBean", classBean);
                activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfoBean", memberList.get(position));
                bundle.putSerializable("classBean", classBean);
                activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class, bundle);
            }
        } else {
            if (memberList.get(position).getIsInvite().equals("1")) {
                if ("".equals(memberList.get(position).getMobile())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfoBean", memberList.get(position));
                bundle.putSerializable("classBean", classBean);
                activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class, bundle);

            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfoBean", memberList.get(position));
                bundle.putSerializable("classBean", classBean);
                activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class, bundle);
            }

        }
    }

    /**
     * Joins the map's values with "/" in the map's iteration order and cuts the trailing slash,
     * e.g. values "Unit1" and "Unit2" give "Unit1/Unit2"; an empty map gives "".
     */
    public String getLesson(Map<String, String> learningUnits) {
        StringBuffer sb = new StringBuffer();
        String str = "";
        for (Map.Entry<String, String> entry : learningUnits.entrySet()) {
            sb.append(entry.getValue() + "/");
        }
        str = sb.toString();
        if (!"".equals(str)) {
            str = str.substring(0, str.lastIndexOf("/"));
        }
        return str;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens a group chat (type 2) on the class's group id. The receiving subtitle is
            // empty, and the sending subtitle comes from userInfoPresenter for this class.
            case R.id.class_member_group_chat_layout://群聊

                Bundle bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                chatMessageBean.setGroupId(classBean.getHxGroupId());
                chatMessageBean.setChatType(2);
                chatMessageBean.setConversationName(classBean.getClassName());
                ClassBean classInfo = new ClassBean();
                classInfo.setClassId(classBean.getClassId());
                classInfo.setClassName(classBean.getClassName());
                classInfo.setToSubTitle("");
                classInfo.setFromSubTitle(userInfoPresenter.getFromSubTitle(classBean.getClassId()));
                chatMessageBean.setClassInfo(classInfo);
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(ChatActivity.class, bundle);
                break;
            case R.id.title_bar_right_btn:
                showInviteDialog();
                break;
        }
    }

    /**
     * The confirm button invites the whole class by class id and then dismisses the dialog; cancel
     * only dismisses it.
     */
    public void showInviteDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("一键邀请");
        builder.setMessage("确定邀请" + classBean.getClassName() + "中所有未安装\"向上网APP\"的老师和家长");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addressBookPresenter.inviteAllClass(classBean.getClassId());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialog customDialog = builder.create();
        // The dialog is not shown if the activity is finishing or, from API 17 on, already
        // destroyed. isDestroyed only exists from API 17, which is why that check sits behind the
        // SDK test.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        customDialog.show();
    }
}
