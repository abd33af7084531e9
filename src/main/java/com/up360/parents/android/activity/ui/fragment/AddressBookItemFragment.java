/*
 * Shows one class's address book, teachers and then students, in a pull-to-refresh list with a
 * letter sidebar, and opens a member's detail screen or sends an invitation. loadViewLayout builds
 * the adapter and both presenters and asks for the user's children. The children callback then
 * records their ids and requests the class members for classBean. setClassMemeber rebuilds and
 * sorts memberList and hands it to the adapter. Click, invite and getFilter all read memberList by
 * position, so it must stay in the order the adapter shows.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HClassMemberListviewAdapter;
import com.up360.parents.android.activity.interfaces.IAddressBookInfoView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.addressbook.AClassMemberInfoActivity;
import com.up360.parents.android.activity.ui.hometoschool.AddressBookActivity;
import com.up360.parents.android.activity.view.Sidebar;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.AllClassMembers;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.AddressBookPresenter;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 班级通讯录类
 */
public class AddressBookItemFragment extends BaseFragment {

    @ViewInject(R.id.address_book_listview)
    private PullToRefreshListView pullToRefreshListView;

    @ViewInject(R.id.address_book_sidebar)
    private Sidebar sidebar;

    public ListView listView;
    public AddressBookActivity mainActivity;
    private View parentView;
    private HClassMemberListviewAdapter adapter;
    private ClassBean classBean;

    private UserInfoPresenterImpl UserInfoPresenterImpl;

    private AddressBookPresenter addressBookPresenter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AddressBookActivity, or this cast throws ClassCastException. Its
        // sharedPreferencesUtils and activityIntentUtils are used when a member is clicked.
        mainActivity = (AddressBookActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.fragment_address_book_item, container, false);
        // The @ViewInject fields stay null until this call, so it runs before init() and any code
        // that touches the list or sidebar.
        ViewUtils.inject(this, parentView);
        init();

        return parentView;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadViewLayout() {
        // Only pull-down refresh is used, which is why onPullUpToRefresh is empty.
        pullToRefreshListView.setScrollLoadEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        adapter = new HClassMemberListviewAdapter(mainActivity);
        listView.setAdapter(adapter);
        addressBookPresenter = new AddressBookPresenter(context, iAddressBookInfoView);
        UserInfoPresenterImpl = new UserInfoPresenterImpl(mainActivity, iUserInfoView);
        // Starts the loading chain: the member list is requested only once this children request
        // answers through iUserInfoView.
        UserInfoPresenterImpl.getChildren(false);
    }

    @Override
    protected void setListener() {
        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChangedListener(String s) {
                //根据输入显示所在项
                if (adapter != null) {
                    // The loop below matches the touched sidebar letter against these section
                    // labels and scrolls to the first row of the matching section.
                    String[] sections = (String[]) adapter.getSections();
                    try {
                        // Scanning from the end and returning on the first match selects the
                        // highest index whose label equals s; if no label matches, nothing
                        // scrolls.
                        for (int i = sections.length - 1; i > -1; i--) {
                            if (sections[i].equals(s)) {
                                listView.setSelection(adapter.getPositionForSection(i));
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads the members of the current class; classBean must already be set through
                // setClassBean before the user pulls down.
                addressBookPresenter.getClassMembers(classBean.getClassId());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        adapter.setOnInviteListener(new HClassMemberListviewAdapter.OnInviteListener() {
            @Override
            public void onInviteListener(int position) {
                // Members with an empty or null mobile number cannot be invited, so the user gets
                // a toast instead of a request.
                if (memberList.get(position).getMobile() == null || "".equals(memberList.get(position).getMobile())) {
                    ToastUtil.show(context, "该用户没有关联手机号码，不能邀请");
                } else {
                    addressBookPresenter.invite(memberList.get(position).getUserId());
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every path that does not return opens AClassMemberInfoActivity with the member
                // and class. The returns skip a teacher who is the logged-in user, a teacher whose
                // isHxUser is "0" with an empty mobile, a student who is one of the user's own
                // children, and an invited student with an empty mobile.
                if (memberList.get(position).getUserType().equals("T")) {
                    // The member id is turned into a string so it can be compared with the
                    // "userId" preference.
                    if (String.valueOf(memberList.get(position).getUserId()).equals(mainActivity.sharedPreferencesUtils
                            .getStringValues("userId")))
                        return;
                    if (memberList.get(position).getIsHxUser().equals("0")) {
                        // Only an empty string stops here; a null mobile still opens the detail
                        // screen.
                        if ("".equals(memberList.get(position).getMobile())) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userInfoBean", memberList.get(position));
                        bundle.putSerializable("classBean", classBean);
                        mainActivity.activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class,
                                bundle);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfoBean", memberList.get(position));
                    bundle.putSerializable("classBean", classBean);
                    mainActivity.activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class,
                            bundle);
                    return;
                }
                // genearChildUserId is filled by onGetChildrenSuccess, so before that callback
                // runs no student is skipped by this check.
                if (genearChildUserId.contains(memberList.get(position).getUserId())) {
                    return;
                }

                if (memberList.get(position).getIsInvite().equals("1")) {
                    if ("".equals(memberList.get(position).getMobile())) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfoBean", memberList.get(position));
                    bundle.putSerializable("classBean", classBean);
                    mainActivity.activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class,
                            bundle);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfoBean", memberList.get(position));
                bundle.putSerializable("classBean", classBean);
                mainActivity.activityIntentUtils.turnToActivity(AClassMemberInfoActivity.class,
                        bundle);
            }
        });

    }


    /**
     * Ids of the user's own children. The same list object is passed to the adapter, so it also
     * sees later refills.
     */
    private ArrayList<Long> genearChildUserId = new ArrayList<>();
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetChildrenSuccess(ArrayList<UserInfoBean> children) {
            // Cleared before refilling so that repeated responses do not leave duplicate ids.
            genearChildUserId.clear();
            for (int i = 0; i < children.size(); i++) {
                genearChildUserId.add(children.get(i).getUserId());
            }
            adapter.setGenearChildUserId(genearChildUserId);
            // With no class set yet, nothing more is loaded; members then appear only after a
            // pull-down refresh.
            if (classBean != null)
                addressBookPresenter.getClassMembers(classBean.getClassId());
        }
    };

    /**
     * Holds the members in display order; list positions from the click and invite listeners index
     * directly into it.
     */
    private ArrayList<UserInfoBean> memberList = new ArrayList<>();

    private IAddressBookInfoView iAddressBookInfoView = new IAddressBookInfoView() {
        @Override
        public void setClassMemeber(AllClassMembers classMemebers) {
            // Rebuilt from scratch on every response, so a refresh replaces the old members rather
            // than adding to them.
            memberList.clear();
            if (classMemebers.getTeachers() != null) {
                for (UserInfoBean temp : classMemebers.getTeachers()) {
                    // The "★" header makes the comparator rank teachers first and groups them
                    // under one sidebar section.
                    temp.setHeader("★");
                    temp.setUserType("T");
                    temp.setSubject(temp.getSubject());
                    temp.setRealName(temp.getRealName());
                    memberList.add(temp);
                }
            }
            if (classMemebers.getStudents() != null) {
                for (UserInfoBean temp : classMemebers.getStudents()) {
                    temp.setRealName(temp.getRealName());
                    temp.setUserType("S");
                    // Students are grouped by the first letter of their name, which drives both
                    // the sort and the sidebar sections.
                    temp.setHeader(Utils.getFirstLetter(temp.getRealName()));
                    memberList.add(temp);
                }
            }
            // Sorting happens before clearTo, so the adapter and memberList share the same order
            // for position lookups.
            sortUserInfoBeansByHeader(memberList);
            adapter.setSearch(false);
            adapter.clearTo(memberList);
            // Both completion calls are made so that whichever refresh indicator is showing is
            // stopped.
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
     * 按首字母自定义排序
     */
    private void sortUserInfoBeansByHeader(List<UserInfoBean> userInfoBeans) {
        Collections.sort(userInfoBeans, new Comparator<UserInfoBean>() {
            @Override
            public int compare(UserInfoBean lhs, UserInfoBean rhs) {
                //按字符顺序排序
                String a = lhs.getHeader();
                String b = rhs.getHeader();
                //获取两个字符串从0开始的第一个char
                char c_a = getRightChar(a);
                char c_b = getRightChar(b);
                // Only the first char of each header is compared, and Collections.sort is stable,
                // so members with equal headers keep their response order. For headers "★", "B",
                // "#", "A" the keys are 0, 'B', 'd', 'A', giving the order ★, A, B, #.
                return c_a == c_b ? 0 : c_a > c_b ? 1 : -1;
            }

            //获取更合适的char
            private char getRightChar(String c) {
                if (c.equals("★")) {
                    // Char 0 is below every letter, so the teacher header always sorts first.
                    return 0;
                }
                if (c.equals("#")) {
                    // 'd' ranks above the uppercase letters 'A' to 'Z', so "#" entries come after
                    // them.
                    return 'd';
                }
                return c.charAt(0);
            }
        });
    }

    /**
     * Returns a new list of members whose name or mobile contains word as a substring, in
     * memberList order. An empty word matches every member, since indexOf("") is 0.
     */
    public List<UserInfoBean> getFilter(String word) {
        List<UserInfoBean> userInfoBeans = new ArrayList<UserInfoBean>();
        for (int i = 0; i < memberList.size(); i++) {
            if (memberList.get(i).getRealName().indexOf(word) >= 0
                    || memberList.get(i).getMobile().indexOf(word) >= 0) {
                userInfoBeans.add(memberList.get(i));
            }
        }
        return userInfoBeans;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here; returning false leaves them unconsumed.
        return false;
    }

    public ClassBean getClassBean() {
        return classBean;
    }

    /**
     * Only stores the class. Members are fetched for it on the next children response or
     * pull-down, not here.
     */
    public void setClassBean(ClassBean classBean) {
        this.classBean = classBean;
    }
}
