/*
 * Lists the parents linked to a child, taken from the intent extra parentList, and opens a profile
 * on tap: the user's own information screen for their own entry, otherwise the member card with
 * the bean passed under userInfoBeans.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HParentsListviewAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.mine.MMyInfomationActivity;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

public class HParentsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.parents_list_listview)
    private ListView listView;
    private HParentsListviewAdapter adapter;
    private ArrayList<UserInfoBean> userInfoBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_parent_list);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("孩子关系");

    }

    @Override
    protected void initData() {
        // The cast relies on the extra having been put as an ArrayList of UserInfoBean; the
        // adapter and the click handler share this one list.
        userInfoBeans = (ArrayList<UserInfoBean>) getIntent().getExtras().getSerializable("parentList");
        adapter = new HParentsListviewAdapter(context);
        adapter.appendToList(userInfoBeans);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        /**
         *item点击事件
         */
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // userId holds the current user's id as a string and is parsed to compare with the bean's
        // long id; a match opens the user's own screen rather than a member card.
        if (userInfoBeans.get(position).getUserId() == Long.parseLong(userId)) {
            activityIntentUtils.turnToActivity(MMyInfomationActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("userInfoBeans", userInfoBeans.get(position));
            activityIntentUtils.turnToActivity(HMemberInfoActivity.class, bundle);
        }
    }
}
