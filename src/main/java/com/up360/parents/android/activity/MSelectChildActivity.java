/*
 * Lets the user pick one of the children in the cached "userInfo" record. childUserId holds the
 * selection, with 0 meaning none. Each tap stores the tapped child's user id and rebuilds the
 * adapter with it, so the list redraws around the new selection. The "下一步" title button checks
 * that a child has been chosen.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.MSelectChildListviewAdapter;
import com.up360.newschool.android.bean.GenearChild;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.parents.android.R;

/**
 * 选择孩子界面
 * 
 *
 */
public class MSelectChildActivity extends BaseActivity implements View.OnClickListener {
	private TextView tabRightBtn;
	@ViewInject(R.id.my_select_listview)
	private ListView listView;
	private MSelectChildListviewAdapter adapter;
	private UserInfoBeans userInfoBeans;
	private long childUserId = 0;	// 孩子ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_selsect_child);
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
		setTitleText("选择孩子");
		tabRightBtn = getTabRightButton();
		tabRightBtn.setText("下一步");
		tabRightBtn.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes getGenearChilds() directly, the same list refershListview gives
				// the adapter, so the tapped row and the stored id match.
				childUserId = ((GenearChild) userInfoBeans.getGenearChilds().get(position)).getUserId();
				// Empties the current adapter's list before refershListview builds a replacement
				// adapter from the same children and the new childUserId.
				adapter.getList().clear();
				refershListview();
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		// Any parse failure is swallowed and userInfoBeans stays null, so refershListview sets no
		// adapter and the list stays empty.
		try {
			String str = sharedPreferencesUtils.getStringValues("userInfo");
			userInfoBeans = JSON.parseObject(str, UserInfoBeans.class);
		} catch (Exception e) {
		}
		refershListview();
	}

	private void refershListview() {
		if (userInfoBeans != null) {
			adapter = new MSelectChildListviewAdapter(this, childUserId);
			adapter.appendToList(userInfoBeans.getGenearChilds());
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_bar_right_btn:
				// A child is treated as chosen only when childUserId is non-zero, so a real id of
				// 0 would count as no selection.
				if(childUserId == 0) {
					ToastUtil.show(this, "您还没有选择孩子");
				}
				break;
			default:
				break;
		}
	}
}
