/*
 * Lists the relation choices cached under "relationlist" in shared preferences and lets the user
 * pick one; the "operationType" extra decides what a tap does. In "add_child" mode a tap forwards
 * the chosen id and relation text to MChildInfoOfAddActivity. In "update_child" mode it returns
 * the chosen id as the result. Leaving with the title-bar back button or hardware back in
 * "update_child" mode returns the incoming relationId unchanged, so leaving without a tap keeps
 * the old choice.
 */
package com.up360.parents.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.MRelationListviewAdapter;
import com.up360.newschool.android.bean.RelationBean;
import com.up360.newschool.android.utils.JsonParseUtils;
import com.up360.parents.android.R;

import java.util.ArrayList;

/**
 * 关系列表
 * 
 *
 */
public class MRelationListActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.m_relation_listview)
	private ListView listView;
	private Button backButton;
	private String relationId;
	private String operationType;
	private MRelationListviewAdapter adapter;
	private ArrayList<RelationBean> relationBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_relation_list);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("关系");
		backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(
				R.id.title_bar_back_btn);
		backButton.setOnClickListener(this);
		// position indexes relationBeans directly; this matches the rows because the adapter is
		// filled from that same list in initData.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(operationType.equals("add_child")) {
					Bundle bundle = new Bundle();
					bundle.putString("relationId", relationBeans.get(position).getId());
					bundle.putString("relation", relationBeans.get(position).getRelation());
					activityIntentUtils.turnToNextActivity(MChildInfoOfAddActivity.class, bundle);
				} else if(operationType.equals("update_child")) {
					Intent intent = new Intent();
					intent.putExtra("relationId", relationBeans.get(position).getId());
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		String str = sharedPreferencesUtils.getStringValues("relationlist");
		relationBeans = JsonParseUtils.parseRelationJson(str);
		Bundle bundle = getIntent().getExtras();
		operationType = bundle.getString("operationType");
		relationId = bundle.getString("relationId");	//选择的关系ID标识，再次进来时需要显示出来
		// The adapter gets the incoming relationId along with the list parsed from the cached
		// JSON.
		adapter = new MRelationListviewAdapter(MRelationListActivity.this, relationId);
		adapter.appendToList(relationBeans);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn:
			// In "add_child" mode back just closes, with no result set.
			if(operationType.equals("update_child")) {
				Intent intent = new Intent();
				intent.putExtra("relationId", relationId);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Mirrors the title-bar back logic before letting the superclass handle the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(operationType.equals("update_child")) {
				Intent intent = new Intent();
				intent.putExtra("relationId", relationId);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
