/*
 * Shows the current user's friends from the local database, grouped and sorted by their header
 * letter with a side index, and searchable by name or phone. A header count is stored on each
 * friend before sorting, and the adapter receives the sorted list. With an "invite" extra the
 * screen becomes a picker: the class and group-chat entries are hidden, tapping a row toggles a
 * check, and the title button posts the checked user ids with groupId to the server. Otherwise
 * tapping a friend opens their card, and the title button opens the contacts screen.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.FriendsAdapter;
import com.up360.newschool.android.bean.ClassBean;
import com.up360.newschool.android.bean.FriendsBean;
import com.up360.newschool.android.bean.GenearChild;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.LoadExceptionView;
import com.up360.newschool.android.view.SearchRelativeLayout;
import com.up360.newschool.android.view.Sidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 朋友列表
 */
public class FriendsListActivity extends BaseActivity implements View.OnClickListener {

    private FriendsAdapter adapter;
    private Sidebar sidebar;
    /**
     * Holds the full loaded list; search results go only into the adapter, so clearing the query
     * restores the adapter from this field.
     */
    private List<FriendsBean> frinedsList = new ArrayList<FriendsBean>();
    private ListView listView;
    public SearchRelativeLayout queryLayout;
    @ViewInject(R.id.group_chat_layout)
    private RelativeLayout groupChatLayout;
    @ViewInject(R.id.class_addressbook_layout)
    private RelativeLayout classAddressBookLayout;

    /**
     * Set only in loadViewLayout and read by the title button, the adapter and the row click
     * handler to switch between picking and browsing.
     */
    public boolean invite = false;
    /**
     * Sent as-is in the invite request; stays empty when no "groupId" extra was passed.
     */
    public String groupId = "";
    public static boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_contacts_list);
        ViewUtils.inject(this);

        // Only the presence of the "invite" extra counts; its value is never read.
        if (getIntent().hasExtra("invite")) {
            invite = true;
            classAddressBookLayout.setVisibility(View.GONE);
            groupChatLayout.setVisibility(View.GONE);
        }
        if (getIntent().hasExtra("groupId")) {
            groupId = getIntent().getStringExtra("groupId");
        }

        loadExceptionView = new LoadExceptionView(this);
        listView = (ListView) findViewById(R.id.list);
        adapter = new FriendsAdapter(this);
        listView.setAdapter(adapter);
        sidebar = (Sidebar) findViewById(R.id.contacts_sidebar);
        sidebar.setListView(listView);
        sidebar.setVisibility(View.VISIBLE);
        queryLayout = (SearchRelativeLayout) findViewById(R.id.search_layout);

        // In invite mode the title button shows text and the adapter draws check marks; otherwise
        // it shows the add icon.
        if (invite) {
            getTabRightButton().setText("确定");
            adapter.setInvite(true);
        } else {
            getTabRightButton().setBackgroundResource(R.drawable.img_right_add);
        }
    }

    /**
     * Copies a friend's display fields into a UserInfoBeans for the card screen; a null friend
     * yields null. The id is parsed with Long.parseLong, so a non-numeric userId throws
     * NumberFormatException.
     */
    protected UserInfoBeans getUser(FriendsBean frineds) {
        UserInfoBeans frinedsTemp = null;
        if (frineds != null) {
            frinedsTemp = new UserInfoBeans();
            frinedsTemp.setAvatar(frineds.getAvatar());
            frinedsTemp.setCanBeMove(false);
            frinedsTemp.setUserId(Long.parseLong(frineds.getUserId()));
            frinedsTemp.setGroupNickName(frineds.getRealName());
            frinedsTemp.setMobile(frineds.getMobile());
            frinedsTemp.setRealName(frineds.getRealName());
        }
        return frinedsTemp;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        return false;
    }

    /**
     * Reloads friends whose isFrom equals the current user id, then counts headers, sorts and
     * hands the list to the adapter; with no rows it shows the empty-state view instead.
     */
    private void refresh() {
        loadExceptionView.closeLoadExceptionView();

        WhereBuilder wb = WhereBuilder.b("isFrom", "=", userId);
        frinedsList = dbHelper.getAllByQuery(FriendsBean.class, wb);
        // The adapter check guards the list update; an empty result goes to the empty-state branch
        // whether or not the adapter exists.
        if (null != adapter && frinedsList.size() > 0) {
            refreshfrinedsListForCount(frinedsList);
            adapter.clearTo(frinedsList);
        } else if (frinedsList.size() == 0) {
            loadExceptionView.showLoadNullView(null, "您当前没有朋友");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up friends added or removed on other screens.
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_btn:
                // The request is posted and the activity finishes at once; the response goes to
                // the handler, whose handleMessage does nothing with it.
                if (invite) {
                    requestAddCustomeGroup();
                    finish();
                } else {
                    activityIntentUtils.turnToActivity(ContanctsListActivity.class);
                }
                break;
            case R.id.group_chat_layout:
                Bundle bundle = new Bundle();
                bundle.putInt("chatType", 2);
                activityIntentUtils.turnToActivity(GroupsListActivity.class, bundle);
                break;
            case R.id.class_addressbook_layout:
                // Gathers classes from every child in the cached "userInfo" JSON, skipping
                // children whose class list is null, then picks a screen by count: none shows a
                // toast, exactly one opens its member list with that classId, and two or more open
                // a class chooser with the whole list.
                UserInfoBeans userInfoBeans = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBeans.class);
                ArrayList<ClassBean> classBeans = new ArrayList<>();
                for (int i = 0; i < userInfoBeans.getGenearChilds().size(); i++) {
                    if (((GenearChild) userInfoBeans.getGenearChilds().get(i)).getClasses() != null) {
                        classBeans.addAll(((GenearChild) userInfoBeans.getGenearChilds().get(i)).getClasses());
                    }
                }
                Bundle bundle2 = new Bundle();
                if (classBeans.size() == 0) {
                    ToastUtil.show(context, "暂无班级");
                } else if (classBeans.size() == 1) {
                    bundle2.putLong("classId", classBeans.get(0).getClassId());
                    activityIntentUtils.turnToActivity(HClassMemberListActivity.class, bundle2);
                } else {
                    bundle2.putSerializable("classBeans", classBeans);
                    activityIntentUtils.turnToActivity(HClassListActivity.class, bundle2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends groupId and the adapter's checked user ids as JSON in the "moJson" body field; the
     * reply is routed to the handler under R.id.getCustomeInvite, with no loading indicator.
     */
    private void requestAddCustomeGroup() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("groupId", groupId);
        hashMap.put("userIds", adapter.getCheckList());
        String json = JsonBuildUtils.getConsMapJson("http://mobile.school-app.example/001/03/17/1", hashMap, FriendsListActivity.this);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(context, requestParams, "http://mobile.school-app.example/001/03/17/1", R.id.getCustomeInvite, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    /**
     * The first pass counts friends per non-empty header, the second stores that count on each
     * friend whose header was counted; friends with a null or empty header keep their existing
     * headerNum. For headers A, A, B both A friends get 2 and the B friend gets 1. The list is
     * then sorted in place, so the caller's list is reordered too.
     */
    private void refreshfrinedsListForCount(List<FriendsBean> frinedsList) {
        Map<String, Integer> headerMap = new HashMap<>();
        for (FriendsBean user : frinedsList) {
            if (null == user.getHeader() || "".equals(user.getHeader())) {
                continue;
            }
            if (headerMap.containsKey(user.getHeader())) {
                int count = headerMap.get(user.getHeader());
                headerMap.put(user.getHeader(), count + 1);
            } else {
                headerMap.put(user.getHeader(), 1);
            }

        }
        for (FriendsBean user : frinedsList) {
            if (headerMap.containsKey(user.getHeader())) {
                user.setHeaderNum(headerMap.get(user.getHeader()));
            }
        }

        sortFriendsBeanByHeader(frinedsList);
    }

    @Override
    protected void setListener() {
        getTabRightButton().setOnClickListener(this);
        groupChatLayout.setOnClickListener(this);
        classAddressBookLayout.setOnClickListener(this);
        queryLayout.setmTextChageCallback(new SearchRelativeLayout.TextChageCallback() {

            @Override
            public void change(CharSequence s, int start, int before,
                               int count) {
                String str = s.toString();
                // A blank or whitespace-only query restores the full list with the side index and
                // entry rows; any other text hides them and shows only matches.
                if (str.trim().equals("")) {
                    adapter.setSearch(false);
                    sidebar.setVisibility(View.VISIBLE);
                    classAddressBookLayout.setVisibility(View.VISIBLE);
                    groupChatLayout.setVisibility(View.VISIBLE);
                    adapter.clearTo(frinedsList);
                } else {
                    List<FriendsBean> filterList = getFilter(str);
                    adapter.setSearch(true);
                    sidebar.setVisibility(View.GONE);
                    classAddressBookLayout.setVisibility(View.GONE);
                    groupChatLayout.setVisibility(View.GONE);
                    adapter.clearTo(filterList);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FriendsBean friendBean = (FriendsBean) adapter.getItem(position);
                // Picking mode toggles the friend's id in the adapter's check list and updates
                // that row's check icon directly, so the icon is set without redrawing the list.
                if (invite) {
                    ImageView check = (ImageView) view.findViewById(R.id.check_iv);
                    if (!adapter.getCheckList().contains(friendBean.getUserId())) {
                        adapter.getCheckList().add(friendBean.getUserId());
                        check.setBackgroundResource(R.drawable.check_press);
                    } else {
                        adapter.getCheckList().remove(friendBean.getUserId());
                        check.setBackgroundResource(R.drawable.check_normal);
                    }

                    // The button shows the number picked, for example "确定(2)" after two friends
                    // are checked.
                    if (adapter.getCheckList().size() > 0) {
                        String tip = "确定(" + adapter.getCheckList().size() + ")";
                        getTabRightButton().setText(tip);
                    }
                } else {
                    // Browse mode opens the friend's card with operation type 1 and their id as a
                    // string.
                    FriendsBean frineds = (FriendsBean) parent.getAdapter().getItem(position);
                    UserInfoBeans user = getUser(frineds);
                    Bundle bundle = new Bundle();
                    bundle.putInt("operateType", 1);
                    bundle.putString("userId", user.getUserId() + "");
                    activityIntentUtils.turnToActivity(GroupPersonCardActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the list once at startup; onResume loads it again to stay current.
        setTitleText("通讯录");
        refresh();
    }

    /**
     * search filter
     *
     * @param s
     * @return
     */
    public List<FriendsBean> getFilter(String s) {
        List<FriendsBean> userList = new ArrayList<>();
        for (int i = 0; i < frinedsList.size(); i++) {
            if (null != frinedsList.get(i).getRealName() && frinedsList.get(i).getRealName().indexOf(s) >= 0) {
                userList.add(frinedsList.get(i));
            }
            if (null != frinedsList.get(i).getMobile() && frinedsList.get(i).getMobile().indexOf(s) >= 0) {
                userList.add(frinedsList.get(i));
            }
        }

        return userList;
    }

    /**
     * Collections.sort is stable, so friends with the same header keep the order the database
     * returned.
     */
    private void sortFriendsBeanByHeader(List<FriendsBean> frinedsList) {
        Collections.sort(frinedsList, new Comparator<FriendsBean>() {
            @Override
            public int compare(FriendsBean user1, FriendsBean user2) {
                String header1 = user1.getHeader();
                String header2 = user2.getHeader();
                char h1 = getRightChar(header1);
                char h2 = getRightChar(header2);
                // Compares the mapped characters numerically; headers "B", "★" and "#" sort as "★"
                // (0), "B" (66), "#" (100), so "#" comes after every uppercase letter.
                return h1==h2?0:h1>h2?1:-1;
            }

            private char getRightChar(String header) {
                char h;
                // "★" maps to char 0 so it sorts before everything, and "#" maps to 'd', as does a
                // null or empty header; any other header uses its first character.
                if ("★".equals(header)) {
                    h = 0;
                } else if(header == null || header.length() == 0 || header.equals("#")){
                    h='d';
                }else {
                    h = header.charAt(0);
                }
                return h;
            }
        });
    }
}
