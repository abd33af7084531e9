/*
 * Lists the children bound to the logged-in parent, read from the user-info JSON cached in shared
 * preferences under "userInfo". refershListview parses that cache, hands its child list to the
 * adapter and shows the empty-state layout when there is nothing to list. Tapping a child opens
 * its detail screen in update mode by user id, and both the dialog entry and the empty-state
 * button lead to binding a new child. Each onRestart fetches user info from the server again, and
 * handleMessage overwrites the cache and rebuilds the list from it.
 */
package com.up360.parents.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.adapter.DialogListviewAdapter;
import com.up360.newschool.android.adapter.MMyChildrenListviewAdapter;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.ui.mine.BindChildPrev;
import com.up360.parents.android.activity.ui.mine.MChildInfoOfBindingActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MMyChildrenActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.my_children_none_layout)
	private LinearLayout addChildLayout;
	@ViewInject(R.id.my_children_add_btn)
	private Button addChildrenButton;
	@ViewInject(R.id.my_children_listview)
	private ListView listView;
	
	private TextView tabRightBtn;
	private MMyChildrenListviewAdapter adapter;
	/**
	 * Last successfully parsed user info. Item clicks index into its child list, so it must stay
	 * in step with what the adapter holds.
	 */
	private UserInfoBeans userInfoBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m_mychildren);
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Every message is cast to a string result without checking msg.what, which holds because
		// requestUserInfo is the only request this screen sends.
		ResponseResult<String> bean = (ResponseResult<String>)msg.obj;
		switch (bean.getResult()) {
		case 1:
			// The server's data string becomes the new cache. The list is cleared first so that
			// refershListview's appendToList call starts from an empty list instead of adding
			// every child a second time.
			sharedPreferencesUtils.putStringValues("userInfo", String.valueOf(bean.getData()));
			adapter.getList().clear();
			refershListview();
			break;
		default:
			break;
		}
		return false;
	}
	
	@Override
	protected void loadViewLayout() {
		setTitleText("我的孩子");
		tabRightBtn = getTabRightButton();
		tabRightBtn.setBackgroundResource(R.drawable.tab_right_btn);
		tabRightBtn.setOnClickListener(this);
		adapter = new MMyChildrenListviewAdapter(this);
		refershListview();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Bundle bundle = new Bundle();
				bundle.putString("operationType", "update_child");
				// arg2 is the tapped row position, used directly as an index into the same child
				// list the adapter was filled from; for example, the third row opens the child at
				// index 2.
				bundle.putLong("childId", userInfoBeans.getGenearChilds().get(arg2).getUserId());
				activityIntentUtils.turnToActivity(MChildInfoOfBindingActivity.class, bundle);
			}
		});
	}

	@Override
	protected void setListener() {
		tabRightBtn.setOnClickListener(this);
		addChildrenButton.setOnClickListener(this);
	}
	
	
	/**
	 * Dialog entries in display order; createDialog's click handler relies on index 0 being the
	 * add entry and index 1 being cancel.
	 */
	private ArrayList<String> dialogContentList = new ArrayList<String>();
	
	@Override
	protected void initData() {
	    dialogContentList.add("添加孩子");
	    dialogContentList.add("取消");
	}
	
	/**
	 * 对话框列表视图
	 */
	private View dialogView;
	private ListView dialogListview;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_right_btn:
			createDialog();
			break;
		case R.id.my_children_add_btn:
			activityIntentUtils.turnToActivity(BindChildPrev.class);
			break;
		default:
			break;
		}
	}
	
	private void refershListview() {
		try {
			// Any parse failure is swallowed and leaves userInfoBeans at its previous value, which
			// is null on a first load and then shows the empty-state layout.
			userInfoBeans = JSON.parseObject(sharedPreferencesUtils.getStringValues("userInfo"), UserInfoBeans.class);
		} catch (Exception e) {
		
		}
		if (userInfoBeans != null) {
			adapter.appendToList(userInfoBeans.getGenearChilds());
			listView.setAdapter(adapter);
			// The empty-state layout is shown both when there is no cached info and when the child
			// list is empty; that list is assumed non-null whenever info was parsed.
			if (userInfoBeans.getGenearChilds().size() == 0) {
				addChildLayout.setVisibility(View.VISIBLE);
			} else {
				addChildLayout.setVisibility(View.GONE);
			}
		} else {
			addChildLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen, such as child binding or editing, may have changed the
		// server-side data, so fresh info is requested; the answer arrives in handleMessage.
		requestUserInfo();
	}
	
	private void requestUserInfo() {
		// The body carries only the common JSON that JsonBuildUtils builds from an empty parameter
		// map, and the response reaches handler tagged with R.id.getUserInfo.
		String urlString = "http://mobile.example/04/2";
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		String json = JsonBuildUtils.getConsMapJson(urlString, hashMap,
				this);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson",
				json);
		HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(
				context, requestParams, urlString, R.id.getUserInfo, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}
	
	private void createDialog() {
		dialogView = inflater.inflate(R.layout.view_popup_list, null);
		dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
		// A new dialog and adapter are built on every click; this local adapter shadows the
		// children-list adapter field.
		DialogListviewAdapter adapter = new DialogListviewAdapter(context,dialogContentList);
		dialogListview.setAdapter(adapter);
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
	    builder.setTitle("更多");
	    builder.setContentView(dialogView);
	    builder.create().show();
	    dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (arg2 == 0) {
					activityIntentUtils.turnToActivity(BindChildPrev.class);
					builder.dimiss();
				} else if (arg2 == 1) {
					builder.dimiss();
				}
			}
			
		});
	}

}
