/*
 * Shows a pull-to-refresh, paged list of parent-school articles for one content type, filtered by
 * the user's selected age areas. requestHomeDataMethod posts the query with a lastId cursor and a
 * page size of 10. The response arrives in handleMessage, which fills or appends to the adapter
 * and sets the empty, error and has-more states. Pull-down restarts from page 1, while pull-up
 * continues after the last loaded item. Tapping an item records it as read in the local database,
 * then opens its detail screen.
 */
package com.up360.parents.android.activity.ui.parentschool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HomeListAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.LoadExceptionView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.ParentsSchoolBean;
import com.up360.parents.android.bean.ParentsSchoolBeans;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.dbcache.DBHelper;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentsSchoolActivity extends BaseActivity implements View.OnClickListener{
	private int pageIndex = 1;
	private long lastId = 0;
	private long maxId = 0;
	private ParentsSchoolBeans parentsSchoolBeans;
	public ListView listView;	
	private PullToRefreshListView pullToRefreshListView;
	private LoadExceptionView loadExceptionView;
	private RelativeLayout loadNullLayout,loadFailLayout;
	private LinearLayout recommendLayout;
	private TextView recommendText;
	private HomeListAdapter adapter;
	
	private String typeName;
	private int contentTypeId;
	/**
	 * Shown when no age area is selected; in that case no request is sent.
	 */
	private String loadNull = "未选择年龄段，暂无内容";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onClick(View v) {
		// Both the empty panel and the failure panel retry the request with the current paging
		// state.
		switch (v.getId()) {
		case R.id.load_null:
			requestHomeDataMethod();
			break;
		case R.id.load_fail:
			requestHomeDataMethod();	
			break;
		}
	}
	
	public void requestHomeDataMethod(){
		List<String> ageAreaList = getMySubIds();
		// With no age areas chosen, the list is hidden and the empty panel shown instead of
		// querying the server.
		if(ageAreaList.size() == 0 ){
			loadExceptionView.showLoadNullView(null, loadNull);
			loadNullLayout.setVisibility(View.VISIBLE);	
			pullToRefreshListView.setVisibility(View.GONE);
		}else{
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			String userId = sharedPreferencesUtils.getStringValues("userId");
			paramsMap.put("userId",userId);
			paramsMap.put("contentTypeId", contentTypeId);
			paramsMap.put("ageArea", ageAreaList);
			// lastId is the content id of the last loaded item, 0 for the first page; pageSize 10
			// is also the threshold handleMessage uses to decide whether more data exists.
			paramsMap.put("lastId", lastId);
			paramsMap.put("pageSize", 10);
			paramsMap.put("maxId", maxId);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/02/1", paramsMap, this));
			HttpNewUtils httpNewUtils = new HttpNewUtils(this, requestParams, "/001/02/1", R.id.getPList, handler, new TypeReference<ResponseResult<ParentsSchoolBeans>>() {
			});
			httpNewUtils.setLoading(false);
			httpNewUtils.httpPost();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean hasMoreData = false;
		loadExceptionView.closeLoadExceptionView();
		ResponseResult<ParentsSchoolBeans> bean =(ResponseResult<ParentsSchoolBeans>)msg.obj;
		if(bean.getResult() == 1){
			parentsSchoolBeans = bean.getData();
			if(parentsSchoolBeans != null && parentsSchoolBeans.getContents() != null){
				// A full page suggests more may follow: 10 items set hasMoreData to true, while 7
				// items leave it false, which stops scroll loading.
				if(parentsSchoolBeans.getContents().size() >= 10){
					hasMoreData = true;
				}else if(parentsSchoolBeans.getContents().size() < 10){
					hasMoreData = false;
				}
				// Page 1, from the first load or a pull-down, replaces the list contents; later
				// pages are appended.
				if(pageIndex == 1){
					adapter.clear();
				}
				adapter.appendToList(parentsSchoolBeans.getContents());
				loadNullLayout.setVisibility(View.GONE);
				pullToRefreshListView.setVisibility(View.VISIBLE);
			}else{
				loadExceptionView.showLoadNullView(null, "当前没有任何内容");	
				loadNullLayout.setVisibility(View.VISIBLE);	
				pullToRefreshListView.setVisibility(View.GONE);
			}
		}else if(bean.getResult() == 100){
			loadExceptionView.showLoadNullView(null, "网络不给力，点击屏幕重新加载");	
			// Turns the empty panel into a retry control for this failure.
			loadExceptionView.getLoadNullLayout().setOnClickListener(this);
		}
		// Reached for every result, so both refresh indicators stop; after a failure hasMoreData
		// stays false.
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
		pullToRefreshListView.setHasMoreData(hasMoreData);
		pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
		return false;
	}


	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_prents_school_list);
		ViewUtils.inject(this);
		
		loadExceptionView = new LoadExceptionView(this);
		loadNullLayout = (RelativeLayout) findViewById(R.id.load_exception_view).findViewById(R.id.load_null);
		loadNullLayout.setOnClickListener(this);
		loadFailLayout = (RelativeLayout) findViewById(R.id.load_exception_view).findViewById(R.id.load_fail);
		loadFailLayout.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.parent_school_listivew);
		pullToRefreshListView.setScrollLoadEnabled(true);
		recommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
		recommendText = (TextView) findViewById(R.id.recommend_text);
		// listView is assigned only here and initData uses it, so this layout step must run before
		// initData.
		listView = pullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Hides the row's new-item marker directly on the tapped view.
				HomeListAdapter.ViewHolder viewHolder = (HomeListAdapter.ViewHolder) view.getTag();
				viewHolder.newRemindText.setVisibility(View.GONE);

				Bundle bundle = new Bundle();
				ParentsSchoolBean parentsSchoolBean = adapter.getList().get(position);
				parentsSchoolBean.setRead(true);
				// The read flag is stored per user and content id: an existing row is updated,
				// otherwise the in-memory item is saved with the user id set.
				WhereBuilder wb = WhereBuilder.b("userId", "=", Long.valueOf(SystemConstants.USER_ID)).and("contentId", "=", parentsSchoolBean.getContentId());
				ParentsSchoolBean dbParentsSchoolBean = DBHelper.getInstance(context).getFirstByQuery(ParentsSchoolBean.class, wb);

				if (dbParentsSchoolBean != null) {
					dbParentsSchoolBean.setRead(true);
					DBHelper.getInstance(context).update(dbParentsSchoolBean);
				} else {
					parentsSchoolBean.setUserid(SystemConstants.USER_ID);
					parentsSchoolBean.setRead(true);
					DBHelper.getInstance(context).save(parentsSchoolBean);
				}

				bundle.putLong("contentId", parentsSchoolBean.getContentId());
				activityIntentUtils.turnToActivity(ParentsSchoolDetailActivity.class, bundle);
			}
		});
		pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		typeName = bundle.getString("typeName");
		contentTypeId = bundle.getInt("contentTypeId");
		setTitleText(typeName);
		adapter = new HomeListAdapter(this);
		listView.setAdapter(adapter);
		requestHomeDataMethod();
	}

	@Override
	protected void setListener() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting to page 1 with lastId 0 makes handleMessage clear the adapter before
				// adding the fresh first page.
				pageIndex = 1;
				lastId = 0;
				requestHomeDataMethod();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The cursor becomes the contentId of the last shown item; with an empty list,
				// lastId keeps its previous value.
				if(adapter.getList().size() > 0){
					lastId = adapter.getList().get(adapter.getList().size() - 1).getContentId();
				}
				pageIndex ++ ;
				requestHomeDataMethod();
			}
		});
	}	
	
}
