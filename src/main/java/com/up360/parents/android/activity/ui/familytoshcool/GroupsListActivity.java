/*
 * Shows the user's chat groups in a pull-to-refresh list and opens a group chat when a row is
 * tapped. The group presenter's callback replaces the adapter rows, while a second presenter
 * fetches the user's children so the adapter also gets one class per child. Both fetches run when
 * the layout is built and again on every resume; pull-down and taps on the empty or failure views
 * refetch only the groups. The title bar's right button opens a menu to join or create a group,
 * and back either goes to the main screen or just finishes, depending on a flag read from the
 * intent.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.DialogListviewAdapter;
import com.up360.parents.android.activity.adapter.GroupAdapter;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.LoadExceptionView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.ChatMessageBean;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.UmengIdConstants;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.utils.ChatUtils;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupsListActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.list)
    private PullToRefreshListView pullToRefreshListView;
    private Button backButton;
    private TextView tab_right_btn;

    private IGroupInfoPresenter groupInfoPresenter;

    /**
     * Last list delivered by the presenter, kept apart from the adapter so the create-group check
     * can count custom groups in it; it stays null until the first callback arrives.
     */
    private List<GroupBean> groupListBeans;
    private GroupAdapter<GroupBean> groupAdapter;

    private View dialogView;
    private ListView dialogListview;
    /**
     * Menu entries for the add dialog, filled once in initData; their positions 0, 1 and 2 are
     * what the dialog's click handler switches on.
     */
    private ArrayList<String> dialogContentList = new ArrayList<String>();

    //首先判断是否从主页进入，如果是 回退到主页，否则finsh（）
    private boolean isIntentMainActivity = false;
    /**
     * 群组信息操作回调接口
     */
    private IGroupInfoView iGroupInfoView = new IGroupInfoView() {
        @Override
        public void setGroupListInfo(List<GroupBean> lists) {
            groupListBeans = lists;
            // A null or empty result does not call clearTo, so the adapter keeps its previous rows
            // and the empty-list image is shown; either way the refresh headers below are closed.
            if (lists != null && lists.size() > 0) {
                groupAdapter.clearTo(lists);
            } else {
                loadExceptionView.showLoadNullView(null, "");
                loadExceptionView.getNullText().setBackgroundResource(R.drawable.img_group_list_null);
            }
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            // Scroll loading is switched off in loadViewLayout, so the list always reports that no
            // more data follows.
            pullToRefreshListView.setHasMoreData(false);
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }

        @Override
        public void nullData() {
            // No group left, e.g. after leaving the last one: the old rows go too.
            groupListBeans = new ArrayList<GroupBean>();
            groupAdapter.clearTo(groupListBeans);
        }
    };

    private UserInfoPresenterImpl userInfoPresenter = null;
    /**
     * 用户信息操作回调接口
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void onGetChildrenSuccess(ArrayList<UserInfoBean> list) {
            ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();
            // Only each child's first class is taken, and children without classes are skipped:
            // three children where one has no class give two ClassBeans.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getClasses() != null && list.get(i).getClasses().size() > 0) {
                    classBeans.add(list.get(i).getClasses().get(0));
                }
            }
            groupAdapter.setClassBeans(classBeans);
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_group_list);
        ViewUtils.inject(this);
        // The back button sits inside the included title bar, so it is looked up through that
        // layout rather than injected.
        backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
        loadExceptionView = new LoadExceptionView(this);
        groupAdapter = new GroupAdapter<GroupBean>(this);
        // Both presenters report back through the anonymous callbacks above; the children request
        // made here is repeated in onResume.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getChildren(false);
        groupInfoPresenter = new GroupInfoPresenterImpl(context, iGroupInfoView);
        // Pull-up loading is turned off, leaving pull-down refresh as the only gesture that
        // reloads.
        pullToRefreshListView.setScrollLoadEnabled(false);
        ListView dataListView = pullToRefreshListView.getRefreshableView();
        dataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 跳转到群聊天
                 */
                GroupBean groupBean = groupAdapter.getList().get(position);
                // The tapped row is read from the adapter's own list, and the chat screen receives
                // the group's chat id and name inside a serializable ChatMessageBean stored under
                // the key chatMessageBean.
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                chatMessageBean.setGroupId(groupBean.getHxGroupId());
                chatMessageBean.setChatType(2); //群聊
                chatMessageBean.setConversationName(groupBean.getGroupName());
                //班级群，需要传递班级Id和班级名称
                if (groupBean.getGroupType().equals("1") && groupBean.getClassId() != 0) {
                    // Only a group of type "1" with a non-zero class id counts as a class group;
                    // for it the class name and the sender subtitle both take the group name, and
                    // the recipient subtitle is empty.
                    ClassBean classInfo = new ClassBean();
                    classInfo.setClassId(groupBean.getClassId());
                    classInfo.setClassName(groupBean.getGroupName());
                    classInfo.setToSubTitle("");
                    classInfo.setFromSubTitle(groupBean.getGroupName());
                    chatMessageBean.setClassInfo(classInfo);
                }
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("chatMessageBean", chatMessageBean);
                activityIntentUtils.turnToActivity(ChatActivity.class, bundle3);
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_GROUP_CHAT);
            }
        });
        /*
         *默认每次刷新上拉和下拉显示前时间
         */
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        dataListView.setAdapter(groupAdapter);
        // The first load passes true, as pull-down and the retry taps do, while onResume passes
        // false.
        groupInfoPresenter.getGroupListInfo(true);

    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from chat, join or create screens refetches both groups and children.
        groupInfoPresenter.getGroupListInfo(false);
        userInfoPresenter.getChildren(false);
    }

    @Override
    protected void initData() {
        tab_right_btn = getTabRightButton();
        tab_right_btn.setBackgroundResource(R.drawable.img_m_add_class);
        tab_right_btn.setOnClickListener(this);
        dialogContentList.add("加入群组");
        dialogContentList.add("创建自定义群");
        dialogContentList.add("取消");
        setTitleText("我的群组");
        // Without extras getExtras returns null and the call throws; the empty catch leaves the
        // flag false, so back then just finishes.
        Bundle bundle = getIntent().getExtras();
        try {
            isIntentMainActivity = bundle.getBoolean("isIntentMainActivity");
        } catch (Exception e) {

        }

    }

    @Override
    protected void setListener() {
        backButton.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                groupInfoPresenter.getGroupListInfo(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //no need
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                // Same branch as the hardware back key in onKeyDown.
                if (isIntentMainActivity) {
                    activityIntentUtils.turnToNextActivity(MainActivity.class);
                } else {
                    finish();
                }
                break;
            case R.id.title_bar_right_btn:
                createDialog();
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_GROUP_CHAT);
                break;
            // These ids belong to the empty and failure views; a tap on either reloads the groups.
            case R.id.load_null:
                groupInfoPresenter.getGroupListInfo(true);
                break;
            case R.id.load_fail:
                groupInfoPresenter.getGroupListInfo(true);
                break;
        }
    }

    /**
     * Builds a fresh menu dialog over dialogContentList on every tap and shows it only while the
     * activity is still alive.
     */
    private void createDialog() {
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter adapter = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(adapter);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("更多");
        builder.setContentView(dialogView);
        final CustomDialog dialog = builder.create();
        // The dialog is built first but not shown if the activity is finishing, or, on API 17 and
        // up where isDestroyed exists, already destroyed, since a dead activity has no window to
        // show it on.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                if (position == 0) {
                    activityIntentUtils.turnToActivity(MQueryGroupActivity.class);
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_JOIN_GROUP);
                } else if (position == 1) {
                    /*判断自定义群个数，如果达到5个，则不允许创建*/
                    if (ChatUtils.getCustomeGroupNum(groupListBeans) >= 5) {
                        // With five or more custom groups counted in groupListBeans the toast
                        // shows and the method returns before builder.dimiss, so the dialog stays
                        // open; with four the create screen opens.
                        ToastUtil.show(context, "最多只可以创建5个群");
                        return;
                    }
                    activityIntentUtils.turnToActivity(MCreateGroupActivity.class, bundle);
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_CREATE_CUSTOM_GROUP);
                } else if (position == 2) {
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_CANCLE);
                }
                // Join, a permitted create and cancel all close the dialog here.
                builder.dimiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the screen was entered from the main screen, back goes to MainActivity instead of
        // finishing; the key event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isIntentMainActivity) {
                activityIntentUtils.turnToNextActivity(MainActivity.class);
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
