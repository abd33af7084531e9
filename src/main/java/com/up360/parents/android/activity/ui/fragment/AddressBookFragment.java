/*
 * Shows a logged-in parent the class address book as one swipeable page per class of their
 * children, with a tab strip above it, or else a join-class or log-in prompt. When logged in,
 * loadViewLayout builds the presenters and asks for the group list, user info and children, and
 * onResume asks again each time the screen returns. The children callback maps children to
 * classes, then rebuilds the pages and tabs. The selected class lives in classBean. Page selection
 * and tab checks both update it, and it drives the group-chat entry, the chat launch and the
 * invite-all dialog. The group-chat entry can only be shown once the group list has been stored.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.parents.android.activity.interfaces.IAddressBookInfoView;
import com.up360.parents.android.activity.interfaces.IClassInfoView;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.familytoshcool.AddressBookActivity;
import com.up360.parents.android.activity.ui.familytoshcool.ChatActivity;
import com.up360.parents.android.activity.ui.register.RJionClassActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.view.SyncHorizontalScrollView;
import com.up360.parents.android.bean.ChatMessageBean;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.AddressBookPresenter;
import com.up360.parents.android.presenter.ClassInfoPresenterImple;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be an AddressBookActivity, because onAttach casts to it. Its preferences,
 * image loader, inflater and navigation helpers are used throughout.
 */
public class AddressBookFragment extends BaseFragment implements View.OnClickListener {

    private TabBarFragmentAdapter mAdapter;
    public AddressBookActivity mainActivity;
    /**
     * Width in pixels of one tab and of the sliding indicator, set in initClassView. It keeps its
     * earlier value (0 at first) when there is only one class.
     */
    private int indicatorWidth;
    private View parentView;

    /** Set when a child has joined a class, so that the address book is read again. */
    public static boolean isUserInfoChange = false;

    @ViewInject(R.id.no_class_layout)
    private LinearLayout noClassLayout;
    @ViewInject(R.id.jion_class_btn)
    private Button jionClassButton;
    @ViewInject(R.id.go_login_layout)
    private RelativeLayout goLoginLayout;
    @ViewInject(R.id.go_login_btn)
    private Button goLoginBtn;

    @ViewInject(R.id.addressbook_group_chat_layout)
    private LinearLayout groupChatLayout;

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.invite_all_text)
    private TextView inviteAllTextView;

    @ViewInject(R.id.set_head_image_v)
    public CircleImageView set_head_image_v;

    @ViewInject(R.id.tab_bar_radio)
    private RadioGroup tabBarRadio;
    @ViewInject(R.id.title_bar_left_btn)
    private RelativeLayout titleLeftBtn;
    @ViewInject(R.id.tab_bar_nav_left_image)
    private ImageView tabBarNavLeftImage;
    @ViewInject(R.id.tab_bar_indicator_image)
    private ImageView tabBarIndicatorImage;
    @ViewInject(R.id.tab_bar_nav_right_image)
    private ImageView tabBarNavRightImage;
    @ViewInject(R.id.tab_bar_scrollview)
    private SyncHorizontalScrollView tabBarScrollView;
    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout tabBarLyaout;
    /**
     * Left edge of the last selected tab, used as the start point of the next indicator animation.
     */
    private int currentIndicatorLeft = 0;

    private ArrayList<Fragment> fragments;
    /**
     * Starts empty, so size checks work before any children arrive. Each children callback
     * replaces it.
     */
    private ArrayList<ClassBean> classBeans = new ArrayList<ClassBean>();
    /**
     * The class currently shown. It is null until a children callback finds at least one class.
     */
    private ClassBean classBean;
    public UserInfoPresenterImpl userInfoPresenter;

    private IClassInfoPresenter classInfoPresenter;
    /**
     * Filled by the group callback. It stays null until then, and isShowGroupChat leaves the chat
     * entry alone while it is null.
     */
    private ArrayList<GroupBean> groupBeans;
    private IGroupInfoPresenter iGroupInfoPresenter;
    private AddressBookPresenter addressBookPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any other type fails here with ClassCastException.
        mainActivity = (AddressBookActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_address_book, container, false);
        // Injection must run before init(), because the setup code reads the annotated view
        // fields.
        ViewUtils.inject(this, parentView);
        init();
        return parentView;
    }

    @Override
    protected void loadViewLayout() {

        // Presenters are created only when logged in. onResume calls them without a check on the
        // logged-in branch, so both branches read the same flag.
        if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            fragments = new ArrayList<Fragment>();
            iGroupInfoPresenter = new GroupInfoPresenterImpl(mainActivity, iGroupInfoView);
            // The group list is asked for before the children, so that it usually arrives first
            // for the group-chat check.
            iGroupInfoPresenter.getGroupListInfo(false);
            // The class presenter is used here only to map children to classes, so its view
            // callback has no overrides.
            classInfoPresenter = new ClassInfoPresenterImple(context, new IClassInfoView() {});
            userInfoPresenter = new UserInfoPresenterImpl(mainActivity, iUserInfoView);
            userInfoPresenter.getUserInfo(mainActivity, false);
            userInfoPresenter.getChildren(false);
            addressBookPresenter = new AddressBookPresenter(mainActivity, iAddressBookInfoView);
            tabBarScrollView.setSomeParam(tabBarLyaout, tabBarNavLeftImage, tabBarNavRightImage, mainActivity);
        }
    }


//     获取用户信息回调
private IUserInfoView iUserInfoView = new IUserInfoView() {

    // Both branches pass the avatar as a string to the head image, whatever the data origin is.
    @Override
    public void setUserInfo(UserInfoBean userInfo) {
        if (userInfo != null) {
            if (!userInfo.getDataOrigin().equals("10") && !userInfo.getDataOrigin().equals("11") && !userInfo.getDataOrigin().equals("12")) {
                mainActivity.bitmapUtils.display(set_head_image_v, userInfo.getAvatar() + "");
            } else {
                mainActivity.bitmapUtils.display(set_head_image_v, userInfo.getAvatar() + "");
            }
        }
    }

    @Override
    public void onGetChildrenSuccess(ArrayList<UserInfoBean> userInfoBeans) {
        if (userInfoBeans != null) {
            // One ClassBean per class found among the children. The first becomes the selected
            // class, and the tabs and pages follow this list's order.
            classBeans = classInfoPresenter.getMyChildClass(userInfoBeans);
            if (classBeans.size() > 0) {
                tabBarScrollView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                noClassLayout.setVisibility(View.GONE);
                classBean = classBeans.get(0);
                isShowGroupChat(classBean.getHxGroupId());
            }
            // Runs even when the list is empty, so the no-class prompt appears. initTabBar then
            // clears the tabs.
            initClassView();
            initTabBar();
        }

    }

};


    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        @Override
        public void setInvite() {
            // Shown after the invite-all request reported by the presenter succeeds.
            ToastUtil.show(context, "邀请成功");

        }
    };


    private IGroupInfoView iGroupInfoView = new IGroupInfoView() {
        @Override
        public void setGroupListInfo(List<GroupBean> groups) {
            // The cast assumes the presenter delivers an ArrayList. Any other List type throws
            // ClassCastException.
            groupBeans = (ArrayList<GroupBean>) groups;
        }

    };

    @Override
    protected void setListener() {
        goLoginBtn.setOnClickListener(this);
        titleLeftBtn.setOnClickListener(this);
        // The login and back buttons always work. The class-related listeners are attached only
        // when logged in, because their views depend on loaded data.
        if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            jionClassButton.setOnClickListener(this);
            groupChatLayout.setOnClickListener(this);
            inviteAllTextView.setOnClickListener(this);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Clicking the matching radio button checks it. This fires the checked-change
                    // listener, which moves the indicator and calls tabSwitch, so swipes and tab
                    // taps stay in step.
                    if (tabBarRadio != null && tabBarRadio.getChildCount() > position) {
                        ((RadioButton) tabBarRadio.getChildAt(position)).performClick();
                    }
                    // The selected class is taken by page index. This relies on pages having been
                    // built in the same order as classBeans.
                    if (classBeans != null) {
                        AddressBookItemFragment fragment = new AddressBookItemFragment();
                        fragment.setClassBean(classBeans.get(position));
                        classBean = classBeans.get(position);
                        isShowGroupChat(classBean.getHxGroupId());
                    }
                }
            });
            tabBarRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Radio buttons get their index as their id in initTabBar, so checkedId works
                    // directly as a child index.
                    RadioButton currentRadioButton = (RadioButton) tabBarRadio.getChildAt(checkedId);
                    if (currentRadioButton != null) {
                        // Animates from the previous tab's left edge to the new one. setFillAfter
                        // keeps the indicator at the end position, since the view itself is not
                        // moved.
                        TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) tabBarRadio.getChildAt(checkedId)).getLeft(), 0f, 0f);
                        animation.setInterpolator(new LinearInterpolator());
                        animation.setDuration(100);
                        animation.setFillAfter(true);
                        tabBarIndicatorImage.startAnimation(animation);
                    }
                    // tabSwitch records the new left edge, so the next animation starts where this
                    // one stops.
                    tabSwitch(checkedId);
                }
            });
        }

    }

    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.jion_class_btn:
                bundle = new Bundle();
                // The operation type string is passed as an extra to the join-class screen.
                bundle.putString("operationType", "com.up360.parents.android.activity.RRegisterSuccessActivity/MBindingChildActivity");
                mainActivity.activityIntentUtils.turnToActivity(RJionClassActivity.class, bundle);
                break;
            case R.id.invite_all_text:
                showInviteDialog();
                break;
            case R.id.addressbook_group_chat_layout:
                bundle = new Bundle();
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                // Builds a group chat (chat type 2) for the selected class's group id. This entry
                // is only visible after isShowGroupChat matched that id, so classBean is set by
                // then.
                chatMessageBean.setGroupId(classBean.getHxGroupId());
                chatMessageBean.setChatType(2);
                chatMessageBean.setConversationName(classBean.getClassName());
                ClassBean classInfo = new ClassBean();
                classInfo.setClassId(classBean.getClassId());
                classInfo.setClassName(classBean.getClassName());
                // The target subtitle is empty, and the sender subtitle is the class name.
                classInfo.setToSubTitle("");
                classInfo.setFromSubTitle(classBean.getClassName());

                chatMessageBean.setClassInfo(classInfo);
                bundle.putSerializable("chatMessageBean", chatMessageBean);
                mainActivity.activityIntentUtils.turnToActivity(ChatActivity.class, bundle);
                break;
            case R.id.go_login_btn:
                mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
                break;
            case R.id.title_bar_left_btn:
                mainActivity.finish();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 初始化班级信息
     */
    private void initClassView() {
        //多班级处理
        if (classBeans.size() > 1) {
            inviteAllTextView.setVisibility(View.VISIBLE);
            fragments = new ArrayList<Fragment>();
            for (int i = 0; i < classBeans.size(); i++) {
                AddressBookItemFragment fragment = new AddressBookItemFragment();
                fragments.add(fragment);
            }
            // Tabs are sized for at most four on screen. For example, a 1080 px screen with 2
            // classes gives 540 px tabs, and with 6 classes gives 270 px, with the rest reached by
            // scrolling.
            int count = classBeans.size() < 4 ? classBeans.size() : 4;
            // Cannot be zero inside this branch, since there are at least two classes.
            if (count == 0)
                return;
            DisplayMetrics dm = new DisplayMetrics();
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            indicatorWidth = dm.widthPixels / count;
            ViewGroup.LayoutParams cursor_Params = tabBarIndicatorImage.getLayoutParams();
            cursor_Params.width = indicatorWidth - 0;// 初始化滑动下标的宽
            tabBarIndicatorImage.setLayoutParams(cursor_Params);
            // Each page gets the class at the same index, so page i shows classBeans[i].
            for (int i = 0; i < classBeans.size(); i++) {
                AddressBookItemFragment fragment = (AddressBookItemFragment) fragments.get(i);
                fragment.setClassBean(classBeans.get(i));
            }
            // The adapter is given the pager, which lets it take over as the pager's adapter for
            // these fragments.
            mAdapter = new TabBarFragmentAdapter(mainActivity.getSupportFragmentManager(), viewPager, fragments);
        } else if (classBeans.size() == 1) {
            // With one class the tab strip is hidden, and a single page is shown without tabs.
            inviteAllTextView.setVisibility(View.VISIBLE);
            tabBarScrollView.setVisibility(View.GONE);
            fragments = new ArrayList<Fragment>();
            AddressBookItemFragment fragment = new AddressBookItemFragment();
            fragments.add(fragment);
            fragment.setClassBean(classBeans.get(0));
            viewPager.setCurrentItem(0);
            mAdapter = new TabBarFragmentAdapter(mainActivity.getSupportFragmentManager(), viewPager, fragments);
        } else {
            // With no classes, everything class-related is hidden and only the join-class prompt
            // stays.
            tabBarScrollView.setVisibility(View.GONE);
            groupChatLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            inviteAllTextView.setVisibility(View.GONE);
            noClassLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initTabBar() {
        // Tabs are rebuilt from scratch on every children callback, so repeated resumes do not
        // stack up duplicates.
        tabBarRadio.removeAllViews();
        for (int i = 0; i < classBeans.size(); i++) {
            RadioButton button = (RadioButton) mainActivity.inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
            // The id equals the index, which the checked-change listener and tabSwitch rely on to
            // find the tab.
            button.setId(i);
            button.setText(classBeans.get(i).getClassName());
            if (i == 0) {
                // Checking the first tab while it is not yet attached to the group does not
                // trigger the group's listener.
                button.setChecked(true);
            }
            // Each tab uses indicatorWidth, so tabs and indicator share one width.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(indicatorWidth - 0, ViewGroup.LayoutParams.FILL_PARENT);
            button.setLayoutParams(layoutParams);
            tabBarRadio.addView(button);
        }
    }

    public void showInviteDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("一键邀请");
        // The message names the selected class. classBean must be set, which holds whenever the
        // invite text is visible, because it is shown only when classes exist.
        builder.setMessage("确定邀请" + classBean.getClassName() + "中所有未安装\"乐学APP\"的老师和家长");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Sends the invite for the class selected when the button is pressed. The result
                // comes back through iAddressBookInfoView.
                addressBookPresenter.inviteAllClass(classBean.getClassId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog inviteDialog = builder.create();
        // No dialog is shown on an activity that is finishing.
        if (context.isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, which is the first level above JELLY_BEAN, so the
        // check is guarded by version.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }
        inviteDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged out: show the login prompt and clear the avatar. Logged in: ask again for groups,
        // user info and children, so a class joined elsewhere shows up after returning.
        if (!mainActivity.mSPU.getBooleanValues("isLogin", false)) {
            noClassLayout.setVisibility(View.GONE);
            inviteAllTextView.setVisibility(View.GONE);
            goLoginLayout.setVisibility(View.VISIBLE);
            mainActivity.bitmapUtils.display(set_head_image_v, "");
        } else {
            iGroupInfoPresenter.getGroupListInfo(false);
            userInfoPresenter.getUserInfo(mainActivity, false);
            userInfoPresenter.getChildren(false);
        }
    }

    /**
     * Moves the pager to tab i, records its left edge, and scrolls the strip from the third tab
     * onward.
     */
    private void tabSwitch(int i) {
        if (tabBarRadio.getChildAt(i) != null) {
            viewPager.setCurrentItem(i);
            currentIndicatorLeft = ((RadioButton) tabBarRadio.getChildAt(i)).getLeft();
            if (i >= 2) {
                int scrollPos = 0;
                if (i > 1) {
                    scrollPos = ((RadioButton) tabBarRadio.getChildAt(i)).getLeft();
                }
                // Keeps the selected tab in the third visible slot. For example, with 270 px tabs
                // and i = 4, it scrolls to 1080 - 540 = 540 px.
                tabBarScrollView.smoothScrollTo(scrollPos - ((RadioButton) tabBarRadio.getChildAt(2)).getLeft(), 0);
            }
        }
    }

    /**
     * Shows the group-chat entry only if the user's group list contains this group id. If the list
     * has not arrived, the current visibility is left unchanged.
     */
    private void isShowGroupChat(String hxGroupId) {
        boolean isInGroup = false;
        if (groupBeans != null) {
            for (int j = 0; j < groupBeans.size(); j++) {
                // Compares ids with equals on the stored group's id, so a null id on a stored
                // group would throw.
                if (groupBeans.get(j).getHxGroupId().equals(hxGroupId)) {
                    isInGroup = true;
                    break;
                }
            }
            if (isInGroup) {
                groupChatLayout.setVisibility(View.VISIBLE);
            } else {
                groupChatLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Finishes the host activity, like the title-bar back button in onClick.
     */
    public void backBtnOnclick(View view) {
        mainActivity.finish();
    }
}
