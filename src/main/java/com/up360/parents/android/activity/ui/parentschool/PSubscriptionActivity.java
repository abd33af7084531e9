/*
 * Shows a list of subscription entries and lets the user toggle which ones are selected, saving
 * the selection to shared preferences after every tap. initData loads the saved ids into subIds,
 * then findById hands that list to the adapter along with the full entry list. The click handler
 * changes subIds, flips the row's icon and saves the result straight away.
 */
package com.up360.parents.android.activity.ui.parentschool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.PSubscriptionListviewAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.config.SystemConstants;

import java.util.ArrayList;
import java.util.List;

public class PSubscriptionActivity extends BaseActivity {
	private ListView listView;
	private PSubscriptionListviewAdapter adapter;
	private List<String> subIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_p_subcription);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void initData() {
		subIds = new ArrayList<String>();
		subIds = getMySubIds();
		findById();
	}

	private void findById() {
		setTitleText(R.string.dingyue);
		listView = (ListView) findViewById(R.id.subscription_listview);
		adapter = new PSubscriptionListviewAdapter(this);
		// The adapter gets the saved ids so it can draw each row's selected or unselected icon.
		adapter.setSubIds(subIds);
		listView.setAdapter(adapter);
		adapter.appendToList(getSubList());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's holder is read from the clicked view's tag, so only that row's icon
				// changes and the list is not redrawn.
				PSubscriptionListviewAdapter.ViewHolder holder = (PSubscriptionListviewAdapter.ViewHolder) view.getTag();
				String subId = adapter.getList().get(position);

				// The last selected id cannot be removed, so one entry always stays selected; with
				// subIds = ["a"], tapping "a" returns without saving.
				if(subIds.size() == 1 && subIds.contains(subId)){
					return;
				}else if(subIds.contains(subId)){
					holder.imageView.setBackgroundResource(R.drawable.ps_unselect_img);
					subIds.remove(subId);
				} else {
					holder.imageView.setBackgroundResource(R.drawable.ps_select_img);
					subIds.add(subId);
				}
				saveMySubIds(subIds);
			}
		});
	}

	//用来保存到SharedPreferences中
	private void saveMySubIds(List<String> list) {
		String ages = JSON.toJSONString(list);
		// The key adds the current user id to "ages", so each user on the device keeps a separate
		// selection.
		String key = "ages" + SystemConstants.USER_ID;
		// An empty list is saved as the marker "setNull" in place of the JSON "[]".
		if(list.size() == 0){
			ages = "setNull";
		}
		sharedPreferencesUtils.putStringValues(key, ages);
	}

}
