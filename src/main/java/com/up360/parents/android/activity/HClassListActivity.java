/*
 * Shows the classes passed in the "classBeans" extra, sorted by class code in descending order,
 * and opens the member list of a tapped class by passing its classId. No network request is made,
 * and handleMessage ignores every message.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.HClassListListviewAdapter;
import com.up360.newschool.android.bean.ClassBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * <p>
 * <b>班级列表展示界面</b>
 * </p>
 */
public class HClassListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.class_list_listview)
	private ListView classListListView;
	private HClassListListviewAdapter adapter;
	private ArrayList<ClassBean> classBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h_class_list);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		adapter = new HClassListListviewAdapter(context);
		classListListView.setAdapter(adapter);

	}

	@Override
	protected void setListener() {
		classListListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		setTitleText("班级列表");

		// Requires the intent to carry extras; a missing "classBeans" entry leaves the list empty.
		classBeans = (ArrayList<ClassBean>) this.getIntent().getExtras()
				.getSerializable("classBeans");
		if (classBeans != null) {
			Collections.sort(classBeans, new Comparator<ClassBean>() {
				@Override
				public int compare(ClassBean lhs, ClassBean rhs) {
					// rhs is compared first, so the order is descending by string: "9" comes
					// before "10" because '9' is greater than '1'.
					return rhs.getClassCode().compareTo(lhs.getClassCode());
				}
			});
			// The adapter gets the same sorted list, so a row position matches the index into
			// classBeans.
			adapter.appendToList(classBeans);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Row position indexes classBeans directly; with a null list nothing is shown, so no taps
		// arrive.
		bundle.putLong("classId", classBeans.get(position).getClassId());
		activityIntentUtils.turnToActivity(
				HClassMemberListActivity.class, bundle);
	}
}
