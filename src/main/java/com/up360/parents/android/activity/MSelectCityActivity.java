/*
 * Shows the cities of the ProvinceBean passed in the "provinceBean" extra and, on a tap, opens
 * MSelectSchoolActivity with a display name and that city's code; if the extra is missing, no
 * adapter is set and the list stays empty.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.MCityListviewAdapter;
import com.up360.parents.android.bean.ProvinceBean;
import com.up360.parents.android.R;

/**
 * 选择城市
 * 
 *
 */
public class MSelectCityActivity extends BaseActivity {
	private String cityName;
	@ViewInject(R.id.m_select_city_listview)
	private ListView listView;
	private ProvinceBean provinceBean;
	private MCityListviewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_select_city_list);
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
		setTitleText("选择城市");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The name joins province and city with one space, for example province "A" and
				// city "B" give "A B"; position indexes getCityBeans(), the same list the adapter
				// shows.
				bundle.putString("cityName", provinceBean.getProvinceName() + " " + provinceBean.getCityBeans().get(position).getCityName());
				bundle.putString("areaCode", provinceBean.getCityBeans().get(position).getCityCode());
				activityIntentUtils.turnToNextActivity(MSelectSchoolActivity.class, bundle);
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		provinceBean = (ProvinceBean) bundle.getSerializable("provinceBean");
		if(provinceBean != null) {
			adapter = new MCityListviewAdapter(context);
			adapter.appendToList(provinceBean.getCityBeans());
			listView.setAdapter(adapter);
		}
	}
}
