/*
 * Shows a paged, pull-to-refresh list of content for one content type, filtered by the age ranges
 * the user has subscribed to, and records which items were read in a local database. initData
 * reads contentTypeId and the title from the intent, attaches a HomeListAdapter and makes the
 * first request. handleMessage clears the adapter on page 1, appends the returned contents and
 * decides whether more pages exist. Pulling down resets paging. Pulling up sets lastId to the last
 * loaded item's contentId and advances pageIndex. Tapping an item marks it read in memory and in
 * the database, then opens the detail screen.
 */
package com.up360.parents.android.activity;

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
import com.up360.newschool.android.adapter.HomeListAdapter;
import com.up360.newschool.android.bean.ParentsSchoolBean;
import com.up360.newschool.android.bean.ParentsSchoolBeans;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.dbcache.DBHelper;
import com.up360.newschool.android.utils.Constants;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.TimeUtils;
import com.up360.newschool.android.view.LoadExceptionView;
import com.up360.newschool.view.pulllistview.PullToRefreshBase;
import com.up360.newschool.view.pulllistview.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentsSchoolActivity extends BaseActivity implements View.OnClickListener {

    public ListView listView;
    private HomeListAdapter adapter;
    /**
     * Only decides whether handleMessage clears the adapter (page 1) or appends to it. It is never
     * sent to the server.
     */
    private int pageIndex = 1;
    /**
     * The contentId of the last loaded item, which serves as the cursor for the next page. 0
     * requests the first page.
     */
    private long lastId = 0;
    /**
     * Sent with every request but never changed here, so it stays 0.
     */
    private long maxId = 0;
    private ParentsSchoolBeans parentsSchoolBeans;
    private PullToRefreshListView pullToRefreshListView;
    private int contentTypeId;
    private String typeName;
    private TextView recommendText;
    private LoadExceptionView loadExceptionView;
    private RelativeLayout loadNullLayout, loadFailLayout;
    private LinearLayout recommendLayout;
    /**
     * Shown when the user has subscribed to no age range.
     */
    private String loadNull = "未选择年龄段，暂无内容";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both retry views reload with the current paging values unchanged.
            case R.id.load_fail:
                requestHomeDataMethod();
                break;
            case R.id.load_null:
                requestHomeDataMethod();
                break;
        }
    }

    public void requestHomeDataMethod() {
        List<String> ageAreaList = getMySubIds();
        // With no subscribed age ranges, no request is sent and the empty view replaces the list.
        // The refresh-complete calls in handleMessage are not reached on this path.
        if (ageAreaList.size() == 0) {
            loadExceptionView.showLoadNullView(null, loadNull);
            loadNullLayout.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        } else {
            Map<String, Object> paramsMap = new HashMap<>();
            // The request's userId comes from preferences, while the read-state database code uses
            // Constants.USER_ID.
            String userId = sharedPreferencesUtils.getStringValues("userId");
            paramsMap.put("userId", userId);
            paramsMap.put("contentTypeId", contentTypeId);
            paramsMap.put("ageArea", ageAreaList);
            paramsMap.put("lastId", lastId);
            // A page size of 10 matches the threshold handleMessage uses to decide whether more
            // data exists.
            paramsMap.put("pageSize", 10);
            paramsMap.put("maxId", maxId);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("http://mobile.parents-app.example/001/02/1", paramsMap, this));
            HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ParentsSchoolBeans>>(this, requestParams, "http://mobile.parents-app.example/001/02/1", R.id.getPList, handler, new TypeReference<ResponseResult<ParentsSchoolBeans>>() {
            });
            // Turns off HttpNewUtils' loading indicator for this request.
            httpNewUtils.setLoading(false);
            httpNewUtils.httpPost();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Starts false, so any reply other than a non-empty success reports that there is no more
        // data.
        boolean hasMoreData = false;
        loadExceptionView.closeLoadExceptionView();
        ResponseResult<ParentsSchoolBeans> bean = (ResponseResult<ParentsSchoolBeans>) msg.obj;
        if (bean.getResult() == 1) {
            parentsSchoolBeans = bean.getData();
            if (parentsSchoolBeans != null && parentsSchoolBeans.getContents() != null) {
                // A page of 10 or more items means more may follow. For example, a page of 7 items
                // leaves hasMoreData false.
                if (parentsSchoolBeans.getContents().size() >= 10) {
                    hasMoreData = true;
                } else if (parentsSchoolBeans.getContents().size() < 10) {
                    hasMoreData = false;
                }
                // Page 1 replaces the list, and later pages append to it.
                if (pageIndex == 1) {
                    adapter.clear();
                }
                adapter.appendToList(parentsSchoolBeans.getContents());
                loadNullLayout.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);


            } else {
                // A successful reply with null data or null contents shows the empty message
                // instead of the list.
                loadExceptionView.showLoadNullView(null, "当前没有任何内容");
                loadNullLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }
        else if (bean.getResult() == 100) {
            // Result 100 shows a retry message and makes the empty view reload when tapped.
            loadExceptionView.showLoadNullView(null, "网络不给力，点击屏幕重新加载");
            loadExceptionView.getLoadNullLayout().setOnClickListener(this);
        }
        // Both refresh directions are completed after every reply, whatever its result, and the
        // last-updated label is set to the current time.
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
        // The empty and failure layouts are found inside the included exception view, and each
        // reloads when tapped.
        loadNullLayout = (RelativeLayout) findViewById(R.id.load_exception_view).findViewById(R.id.load_null);
        loadNullLayout.setOnClickListener(this);
        loadFailLayout = (RelativeLayout) findViewById(R.id.load_exception_view).findViewById(R.id.load_fail);
        loadFailLayout.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.parent_school_listivew);
        // Enables loading more items on scroll, which triggers onPullUpToRefresh.
        pullToRefreshListView.setScrollLoadEnabled(true);
        recommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
        recommendText = (TextView) findViewById(R.id.recommend_text);
        // The inner ListView is the one that gets the adapter and the tap handler.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeListAdapter.ViewHolder viewHolder = (HomeListAdapter.ViewHolder) view.getTag();
                // Hides the row's new-item marker directly on the tapped view.
                viewHolder.newRemindText.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                ParentsSchoolBean parentsSchoolBean = adapter.getList().get(position);
                parentsSchoolBean.setRead(true);

                // Looks up a saved row by user and contentId. Constants.USER_ID must be a numeric
                // string for Long.valueOf.
                WhereBuilder wb = WhereBuilder.b("userId","=",Long.valueOf(Constants.USER_ID)).and("contentId","=",parentsSchoolBean.getContentId());
                ParentsSchoolBean dbParentsSchoolBean = DBHelper.getInstance(context).getFirstByQuery(ParentsSchoolBean.class,wb);
                // An existing row is updated in place. Otherwise the in-memory bean is given the
                // user id and saved as a new row.
                if (dbParentsSchoolBean != null) {
                    dbParentsSchoolBean.setRead(true);
                    DBHelper.getInstance(context).update(dbParentsSchoolBean);
                } else {
                    parentsSchoolBean.setUserid(Constants.USER_ID);
                    parentsSchoolBean.setRead(true);
                    DBHelper.getInstance(context).save(parentsSchoolBean);
                }

                // Only the contentId is passed to the detail screen.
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
        // Bundle.getInt returns 0 if the extra is missing.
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
                // Resetting pageIndex to 1 makes handleMessage clear the adapter before it
                // appends.
                pageIndex = 1;
                lastId = 0;
                requestHomeDataMethod();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With an empty list, lastId keeps its previous value.
                if (adapter.getList().size() > 0) {
                    lastId = adapter.getList().get(adapter.getList().size() - 1).getContentId();
                }
                // A pageIndex above 1 makes handleMessage append instead of clearing.
                pageIndex++;
                requestHomeDataMethod();
            }
        });
    }
}
