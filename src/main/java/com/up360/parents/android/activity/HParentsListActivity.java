/*
 * Lists the parent records passed in the "parentList" extra and opens a profile when one is
 * tapped. Tapping the current user's own entry opens the user's own information screen. Any other
 * entry is sent to the member screen with its bean.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.HParentsListviewAdapter;
import com.up360.newschool.android.bean.UserInfoBeans;

import java.util.ArrayList;

/**
 * 家长列表
 * 
 */
public class HParentsListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(R.id.parents_list_listview)
	private ListView listView;
	private HParentsListviewAdapter adapter;
	private ArrayList<UserInfoBeans> userInfoBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_parent_list);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("孩子关系");
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// The extra must be present and hold an ArrayList of UserInfoBeans; the same list backs
		// both the adapter and onItemClick.
		userInfoBeans = (ArrayList<UserInfoBeans>) getIntent().getExtras().getSerializable("parentList");
		adapter = new HParentsListviewAdapter(context);
		adapter.appendToList(userInfoBeans);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// userId is parsed as a long for the comparison, so it must be numeric. Example: userId
		// "42" matches an entry whose getUserId() is 42.
		if (userInfoBeans.get(position).getUserId() == Long.parseLong(userId)) {// 自己
			activityIntentUtils.turnToActivity(MMyInfomationActivity.class);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable("userInfoBeans", userInfoBeans.get(position));
			activityIntentUtils.turnToActivity(HMemberInfoActivity.class, bundle);
		}
	}
}
