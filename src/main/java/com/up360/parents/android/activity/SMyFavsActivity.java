/*
 * Shows the current user's favorites from the local parents_school table and syncs them with the
 * server from the refresh button. The list is a Cursor over rows with isFavs = 1 and userId =
 * Constants.USER_ID, rebuilt by refreshAdapter on create, on resume and after the list reply. A
 * refresh by a logged-in user requests the server list, moves rows stored under userId 0 to the
 * current user, and replays pending collect and cancel id lists kept in shared preferences.
 * handleMessage writes the server list into the table and clears each pending list once its
 * request reports result 1.
 */
package com.up360.parents.android.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.FavsAdapter;
import com.up360.newschool.android.bean.ParentsSchoolBean;
import com.up360.newschool.android.bean.ParentsSchoolBeans;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.utils.Constants;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMyFavsActivity extends BaseActivity {

	@ViewInject(R.id.title_bar_right_view)
	ImageView refresh;

	private ListView listView;
	private List<ParentsSchoolBean> parentsSchoolBeanList = new ArrayList<ParentsSchoolBean>();
	private FavsAdapter fasAdapter;
	/**
	 * Shared between the adapter and the item click listener; refreshAdapter replaces it each
	 * time, and onDestroy closes the last one.
	 */
	Cursor cursor;
	private String sql;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();

	}

	private void requestMyFavsList() {

		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// lastId 0 and pageSize 100 ask for the first page of up to 100 favorites; no further page
		// is requested.
		paramsMap.put("lastId", 0);
		paramsMap.put("pageSize", 100);

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("moJson",
				JsonBuildUtils.getConsMapJson("http://mobile.school.example/001/02/4", paramsMap, this));
		HttpNewUtils httpnew = new HttpNewUtils(this, requestParams, "http://mobile.school.example/001/02/4", R.id.getFasList,
				handler, new TypeReference<ResponseResult<ParentsSchoolBeans>>() {
				});
		httpnew.httpPost();

	}

	private void upasync() {

		// Both pending lists are JSON arrays of content ids stored as strings; an empty string
		// means nothing is pending.
		String cancelStr = sharedPreferencesUtils.getStringValues("favs_cancel_list");
		String collectStr = sharedPreferencesUtils.getStringValues("favs_collect_list");
		// Guest rows are moved to the current user before the pending ids are sent.
		saveToCurrentUser();
		if (!"".equals(cancelStr)) {
			List<Long> cancelList = JSON.parseObject(cancelStr, new TypeReference<List<Long>>() {
			});
			if (cancelList != null && cancelList.size() > 0) {
				cancleCollect(cancelList);
			}
		}
		if (!"".equals(collectStr)) {
			List<Long> collectList = JSON.parseObject(collectStr, new TypeReference<List<Long>>() {
			});
			if (collectList != null && collectList.size() > 0) {
				doCollect(collectList);
			}
		}
		
		// Refreshing at once shows the local state; the server list arrives later in
		// handleMessage, which refreshes again.
		refreshAdapter();
		
	}
	
	public void saveToCurrentUser() {

		// Rows with userId 0 belong to no logged-in user; when the current user is also 0 there is
		// nothing to move.
		if(Constants.USER_ID!=0){
			
			WhereBuilder wb = WhereBuilder.b("userId", "=", 0);
	
			List<ParentsSchoolBean> dbParentsSchoolBeanList = dbHelper.getAllByQuery(ParentsSchoolBean.class, wb);
			if (dbParentsSchoolBeanList != null && dbParentsSchoolBeanList.size() > 0) {
				for (ParentsSchoolBean parentsSchoolBean : dbParentsSchoolBeanList) {
					WhereBuilder newwb = WhereBuilder.b("userId", "=", Constants.USER_ID).and("contentId", "=",
							parentsSchoolBean.getContentId());
					ParentsSchoolBean local = dbHelper.getFirstByQuery(ParentsSchoolBean.class, newwb);
					// If the current user already has a row for the same contentId, the userId 0
					// row is left as it is, so at most one row per user and contentId results from
					// this move.
					if (local == null) {
						parentsSchoolBean.setUserid(Constants.USER_ID);
						dbHelper.update(parentsSchoolBean);
					} else {
						continue;
					}
				}
			}
		}
	}

	private void doCollect(List<Long> collectList) {

		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// The ids go out as a JSON array, for example a list of 12 and 15 becomes [12,15].
		paramsMap.put("contentIds", JSON.toJSON(collectList));

		requestParams.addBodyParameter("moJson",
				JsonBuildUtils.getConsMapJson("http://mobile.school.example/001/02/3", paramsMap, this));
		HttpNewUtils httpnew = new HttpNewUtils(this, requestParams, "http://mobile.school.example/001/02/3", R.id.getCollect,
				handler, new TypeReference<ResponseResult<String>>() {
				});
		httpnew.httpPost();
	}

	private void cancleCollect(List<Long> collectList) {

		RequestParams requestParams = new RequestParams();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("contentIds", JSON.toJSON(collectList));

		requestParams.addBodyParameter("moJson",
				JsonBuildUtils.getConsMapJson("http://mobile.school.example/001/02/5", paramsMap, this));
		HttpNewUtils httpnew = new HttpNewUtils(this, requestParams, "http://mobile.school.example/001/02/5",
				R.id.getCancelCollect, handler, new TypeReference<ResponseResult<String>>() {
				});
		httpnew.httpPost();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.getFasList:
			ResponseResult<ParentsSchoolBeans> bean = (ResponseResult<ParentsSchoolBeans>) msg.obj;
			if (bean.getResult() == 1) {
				ParentsSchoolBeans parentsSchoolBeans = bean.getData();
				// The field is replaced by the server's list; a non-empty list is merged into the
				// table.
				parentsSchoolBeanList = parentsSchoolBeans.getContents();
				if (parentsSchoolBeanList != null && parentsSchoolBeanList.size() > 0) {
					asyncList(parentsSchoolBeanList);
				}
				// The success toast shows for any result 1, even when the list is empty, and the
				// adapter is rebuilt whatever the result.
				ToastUtil.show(this, "同步成功");

			}
			refreshAdapter();
			break;
		case R.id.getCollect:
			ResponseResult<String> collectResult = (ResponseResult<String>) msg.obj;
			if (collectResult.getResult() == 1) {
				// The pending list is cleared only on result 1, so after a failure the same ids
				// are sent again on the next refresh.
				sharedPreferencesUtils.putStringValues("favs_collect_list", "");
			}

			break;
		case R.id.getCancelCollect:
			ResponseResult<String> cancelResult = (ResponseResult<String>) msg.obj;
			if (cancelResult.getResult() == 1) {
				sharedPreferencesUtils.putStringValues("favs_cancel_list", "");
			}

			break;

		}
		return false;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_s_myfavs);
		ViewUtils.inject(this);

		setTitleText("我的收藏");

		getTabRightView().setBackgroundResource(R.drawable.address_refresh);

		listView = (ListView) findViewById(R.id.listView);

		refreshAdapter();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row position maps straight onto the cursor because the adapter was built
				// from this same cursor.
				cursor.moveToPosition(position);

				Long id1 = cursor.getLong(cursor.getColumnIndexOrThrow("contentId"));
				Bundle bundle = new Bundle();
				bundle.putLong("contentId", id1);
				activityIntentUtils.turnToActivity(ParentsSchoolDetailActivity.class, bundle);

			}
		});

	}

	public void refreshAdapter() {
		// Only favorite rows of the current USER_ID are selected, for example USER_ID 0 lists
		// favorites saved while logged out; id is aliased as _id.
		sql = "select id as _id,contentId,image,summary,title,tag,isRead  from parents_school where isFavs = 1"
				+ " and userId = " + Constants.USER_ID;
		cursor = dbHelper.execQuery(sql);
		fasAdapter = new FavsAdapter(this, cursor);
		// An empty result shows the no-favorites view instead of the list.
		if (fasAdapter.getCount() == 0) {
			loadExceptionView.showLoadNullView(null, "当前没有任何收藏内容");
		} else {
			loadExceptionView.closeLoadExceptionView();
			listView.setAdapter(fasAdapter);
		}

		listView.setAdapter(fasAdapter);
	}

	@Override
	protected void setListener() {

		this.getTabRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isLogin = sharedPreferencesUtils.getBooleanValues("isLogin", false);
				if (isLogin) {
					// Both requests start on the same tap and reply independently, so the list
					// merge can land before or after the pending ids are accepted by the server.
					requestMyFavsList();
					upasync();
				} else {
					ToastUtil.show(SMyFavsActivity.this, "您还没有登录");
				}

			}
		});

	}

	public void asyncList(List<ParentsSchoolBean> parentsSchoolBeanList) {
		// Each server entry is upserted by user and contentId: an existing row keeps its id and is
		// overwritten, a new one is saved, and both are marked favorite and read.
		for (int i = 0; i < parentsSchoolBeanList.size(); i++) {
			ParentsSchoolBean parentsSchoolBean = parentsSchoolBeanList.get(i);

			WhereBuilder wb = WhereBuilder.b("userId", "=", Constants.USER_ID + "").and("contentId", "=",
					parentsSchoolBean.getContentId());

			ParentsSchoolBean oldParentsSchoolBean = dbHelper.getFirstByQuery(ParentsSchoolBean.class, wb);
			if (oldParentsSchoolBean == null) {
				parentsSchoolBean.setFavs(true);
				parentsSchoolBean.setUserid(Constants.USER_ID);
				parentsSchoolBean.setRead(true);
				dbHelper.save(parentsSchoolBean);
			} else {
				parentsSchoolBean.setId(oldParentsSchoolBean.getId());
				parentsSchoolBean.setFavs(true);
				parentsSchoolBean.setUserid(Constants.USER_ID);
				parentsSchoolBean.setRead(true);
				dbHelper.update(parentsSchoolBean);
			}

		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the cursor from the last refreshAdapter call is closed here.
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilding on every resume shows any changes made to the table while this screen was in
		// the background.
		refreshAdapter();
	}

}
