/*
 * Lets the user pick the classes that will receive a new notice, from the class list in the saved
 * "userInfo" preference. Selections are kept as list positions in the adapter's static
 * isSelectList. Tapping a row toggles its position. Complete copies the chosen classes into the
 * static HNewNoticeActivity.classBeans and closes the screen.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.adapter.HSlectNoticeObjectListAdapter;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.activity.view.LoadExceptionView;

import java.util.ArrayList;

public class HSelectNoticeObjectActivity extends BaseActivity implements
		View.OnClickListener {
	
	private HSlectNoticeObjectListAdapter adapter;
	private ListView listView;
	private ArrayList<ClassBean> classBeans;
	public LoadExceptionView loadExceptionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_select_notice_object);
		// initData must run first to load classBeans, and loadViewLayout must run before
		// refreshListview, which needs listView and loadExceptionView.
		initData();
		loadViewLayout();
		refreshListview(classBeans);
	}

	@Override
	protected void loadViewLayout() {
		setTitleText(R.string.send_notice_object);
		showRightBtn(R.string.complete);
		getTabRightButton().setOnClickListener(this);
		loadExceptionView = new LoadExceptionView(context);
		listView = (ListView) findViewById(R.id.sn_select_contacts_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the row: an absent position is added, a present one is removed.
				if (!HSlectNoticeObjectListAdapter.isSelectList.contains(position)) {
					HSlectNoticeObjectListAdapter.isSelectList.add(position);
				} else {
					// The entry's index is looked up first, so remove receives that index rather
					// than the position value itself.
					int postion = HSlectNoticeObjectListAdapter.isSelectList.indexOf(position);
					HSlectNoticeObjectListAdapter.isSelectList.remove(postion);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		UserInfoBeans userInfoBeans = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"),UserInfoBeans.class);
		classBeans = new ArrayList<ClassBean>();
		// Replaces the empty list just created with the classes parsed from the stored JSON, which
		// may be null.
		classBeans = userInfoBeans.getClasses();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right_btn:
			// Clears the target list first so it ends up holding exactly the current selection.
			HNewNoticeActivity.classBeans.clear();
			if (HSlectNoticeObjectListAdapter.isSelectList != null && classBeans!=null) {
				for (int i = 0; i < classBeans.size(); i++) {
					if (HSlectNoticeObjectListAdapter.isSelectList.contains(i)) {
						// The contains check adds each class at most once. Example: positions {0,
						// 2} selected, so classBeans[0] and classBeans[2] are added.
						if(!HNewNoticeActivity.classBeans.contains(classBeans.get(i))) {
							HNewNoticeActivity.classBeans.add(classBeans.get(i));
						}
					}
				}
				// finish() runs only when both lists are non-null; otherwise the screen stays
				// open.
				finish();
			}
			break;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	private void refreshListview(ArrayList<ClassBean> classBeans) {
		loadExceptionView.closeLoadExceptionView();
		if(classBeans!=null) {
			// An empty list shows the "no class" view with no adapter set; a null list shows
			// nothing at all.
			if(classBeans.size() == 0) {
				loadExceptionView.showLoadNullView(null, "当前没有任何班级");
			}else {
				adapter = new HSlectNoticeObjectListAdapter(inflater,classBeans);
				listView.setAdapter(adapter);
			}
		}
	}
}
