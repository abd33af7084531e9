/*
 * Lists the provinces returned by ProvincePresenter.getProvinceInfo. A tap opens
 * MSelectCityActivity with the chosen ProvinceBean and finishes this screen, so leaving the city
 * screen does not come back here. handleMessage also stores the data of a successful
 * R.id.getProvince reply under "province_info" in shared preferences.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.MProvinceListviewAdapter;
import com.up360.parents.android.bean.ProvinceBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.interfaces.IRequestProvince;
import com.up360.newschool.android.presenter.ProvincePresenter;
import com.up360.parents.android.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 选择省份界面
 * 
 *
 */
public class MSelectProvinceActivity extends BaseActivity {
	@ViewInject(R.id.m_select_province_listview)
	private ListView listView;
	private ArrayList<ProvinceBean> provinceBeans;
	private MProvinceListviewAdapter adapter;
	private IRequestProvince iRequestProvince;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_select_province_list);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.getProvince:
			ResponseResult<String> provinceResult = (ResponseResult<String>) msg.obj;
			if(provinceResult.getResult() == 1 ) {
				// String.valueOf turns null data into the text "null", which would then be stored.
				sharedPreferencesUtils.putStringValues("province_info", String.valueOf(provinceResult.getData()));
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setTitleText("选择省份");
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				Bundle bundle = new Bundle();
				// putSerializable needs a Serializable, so ProvinceBean must implement it or this
				// cast throws; MSelectCityActivity reads it back under the same "provinceBean"
				// key.
				bundle.putSerializable("provinceBean", (Serializable) provinceBeans.get(postion));
				activityIntentUtils.turnToActivity(MSelectCityActivity.class, bundle);
				finish();
			}
		});
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		iRequestProvince = new ProvincePresenter(context);
		provinceBeans = iRequestProvince.getProvinceInfo();
		// If the presenter returns null, no adapter is set and the list stays empty; taps index
		// provinceBeans, the same list the adapter shows.
		if(provinceBeans != null) {
			adapter = new MProvinceListviewAdapter(context);
			adapter.appendToList(provinceBeans);
			listView.setAdapter(adapter);
		}
	}
}
