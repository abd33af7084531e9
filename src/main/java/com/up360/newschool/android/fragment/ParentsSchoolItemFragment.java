/*
 * Shows one column's content as a paged pull-to-refresh list. loadViewLayout, initData and
 * setListener prepare the list, its adapter and the refresh callbacks, and requestHomeDataMethod
 * posts the request using the contentTypeId set by the parent fragment and a lastId cursor.
 * handleMessage replaces the rows on the first page and appends them on later pages. Pulling down
 * resets the cursor, while pulling up moves it to the last shown row's contentId. Tapping a row
 * marks it read both on screen and in the local database, then opens the detail screen for that
 * contentId.
 */
package com.up360.newschool.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.up360.parents.android.activity.MainActivity;
import com.up360.parents.android.activity.ParentsSchoolDetailActivity;
import com.up360.parents.android.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-精彩推荐
 */
public class ParentsSchoolItemFragment extends BaseFragment implements View.OnClickListener {
    private View parentView;
    private MainActivity mainActivity;


    public ListView listView; // 列表
    private HomeListAdapter adapter;
    /**************************
     * LoadEception Compent   *
     *************************/
    private LoadExceptionView loadExceptionView;
    private PullToRefreshListView pullToRefreshListView;// Main Listview

    /*************************
     * Data 共 用
     **********************/

    private int pageIndex = 1;//页码
    /**
     * Paging cursor: 0 requests the first page; otherwise it holds the contentId of the last row
     * shown.
     */
    private long lastId = 0;
    private long maxId = 0;
    /**
     * Set by ParentsSchoolFragment before the page is built and again when the page is selected;
     * sent as "contentTypeId".
     */
    private int contentTypeId;
    private ParentsSchoolBeans parentsSchoolBeans;


    /**
     * Text shown by the empty-content view.
     */
    private String loadNull = "暂无内容";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewUtils.inject(mainActivity);// 注入view和事件

        parentView = inflater.inflate(R.layout.activity_prents_school_list, container, false);
        // Setup runs before the request, because handleMessage uses the list view and adapter that
        // setup creates.
        init();
        requestHomeDataMethod();//加载数据
        return parentView;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.load_fail://请求失败后重新加载
                requestHomeDataMethod();
                break;

            case R.id.load_null://没有消息显示 重新加载数据
                requestHomeDataMethod();
                break;

            default:
                break;
        }
    }


    public void requestHomeDataMethod() {

        List<String> ageAreaList = mainActivity.getMySubIds();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The user id here comes from the "userId" string preference, while the database code
        // below uses Constants.USER_ID.
        String userId = mainActivity.sharedPreferencesUtils.getStringValues("userId");
        paramsMap.put("userId", userId);
        paramsMap.put("contentTypeId", contentTypeId);
        paramsMap.put("ageArea", ageAreaList);
        paramsMap.put("lastId", lastId);
        // Page size 10 matches the size check in handleMessage that decides whether more data may
        // exist.
        paramsMap.put("pageSize", 10);//每页的数量
        paramsMap.put("maxId", maxId);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson",
                JsonBuildUtils.getConsMapJson("http://mobile.parentschool.example/001/02/1", paramsMap, mainActivity));

        HttpNewUtils<ResponseResult<ParentsSchoolBeans>> httpNewUtils = new HttpNewUtils<ResponseResult<ParentsSchoolBeans>>(mainActivity, requestParams,
                "http://mobile.parentschool.example/001/02/1", R.id.getPList, handler, new TypeReference<ResponseResult<ParentsSchoolBeans>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }


    @Override
    public boolean handleMessage(Message msg) {
        boolean hasMoreData = false;

        // Every reply first shows the list and closes any exception view; the branches below may
        // then hide the list again.
        pullToRefreshListView.setVisibility(View.VISIBLE);
        loadExceptionView.closeLoadExceptionView();


        ResponseResult<ParentsSchoolBeans> bean = (ResponseResult<ParentsSchoolBeans>) msg.obj;

        if (bean.getResult() == 1) {
            parentsSchoolBeans = bean.getData();
            if (parentsSchoolBeans != null && parentsSchoolBeans.getContents() != null) {
                // A full page of 10 rows means more may exist; fewer rows turn off pull-up loading
                // through setHasMoreData.
                if (parentsSchoolBeans.getContents().size() >= 10) {
                    hasMoreData = true;
                } else if (parentsSchoolBeans.getContents().size() < 10) {
                    hasMoreData = false;
                }
                // Page 1 replaces the rows; later pages append to them.
                if (pageIndex == 1) {
                    adapter.clear();
                }
                adapter.appendToList(parentsSchoolBeans.getContents());

            } else {
                // Success without contents shows the empty view, which retries when tapped, and
                // hides the list.
                loadExceptionView.showLoadNullView(parentView, loadNull);
                loadExceptionView.getLoadNullLayout().setOnClickListener(this);
                pullToRefreshListView.setVisibility(View.GONE);
            }
        } else {
            // A failed result shows the failure view, which also retries when tapped.
            loadExceptionView.showLoadFialView(parentView);
            loadExceptionView.getLoadFailLayout().setOnClickListener(this);

        }
        // Both refresh directions are marked complete whichever one triggered the request.
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.setHasMoreData(hasMoreData);
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        return false;
    }

    /**
     * 2-----> 初始化 view
     */
    @Override
    protected void loadViewLayout() {
        loadExceptionView = new LoadExceptionView(mainActivity);
        pullToRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.parent_school_listivew);
        pullToRefreshListView.setScrollLoadEnabled(true);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The row's tag holds the adapter's ViewHolder; greying the title and hiding the
                // new marker give immediate feedback.
                HomeListAdapter.ViewHolder viewHolder = (HomeListAdapter.ViewHolder) view.getTag();
                viewHolder.titleTextView.setTextColor(getResources().getColor(R.color.light_gray));
                viewHolder.newRemindText.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                // The click position is used directly as the adapter index.
                final ParentsSchoolBean parentsSchoolBean = (ParentsSchoolBean) adapter.getList().get(position);
                parentsSchoolBean.setRead(true);
                // Looks up the stored row by user and content id: an existing row gets its read
                // flag updated, otherwise the bean is saved with the user id, so this path never
                // inserts a second row for the same pair.
                WhereBuilder wb = WhereBuilder.b("userId", "=", Constants.USER_ID).and("contentId", "=", parentsSchoolBean.getContentId());
                ParentsSchoolBean dbParentsSchoolBean = DBHelper.getInstance(context).getFirstByQuery(ParentsSchoolBean.class, wb);
                if (dbParentsSchoolBean != null) {
                    dbParentsSchoolBean.setRead(true);
                    DBHelper.getInstance(context).update(dbParentsSchoolBean);
                } else {
                    parentsSchoolBean.setUserid(Constants.USER_ID);
                    parentsSchoolBean.setRead(true);
                    DBHelper.getInstance(context).save(parentsSchoolBean);
                }
                // The detail screen receives only the contentId.
                bundle.putLong("contentId", parentsSchoolBean.getContentId());
                ((MainActivity) mainActivity).activityIntentUtils.turnToActivity(ParentsSchoolDetailActivity.class,bundle);
            }
        });
        pullToRefreshListView
                .setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
    }

    /**
     * 3-----> 初始化 data
     */
    @Override
    protected void initData() {
        adapter = new HomeListAdapter(mainActivity);
        listView.setAdapter(adapter);
    }

    // 4-----> 初始化 listener
    @Override
    protected void setListener() {
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Resetting page and cursor makes the next reply replace the list rather
                        // than extend it.
                        pageIndex = 1;
                        lastId = 0;
                        requestHomeDataMethod();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // With an empty list, lastId keeps its previous value.
                        if (adapter.getList().size() > 0) {
                            lastId = ((ParentsSchoolBean) adapter.getList().get(adapter.getList().size() - 1)).getContentId();

                        }
                        // pageIndex only separates the first page from later ones; the server
                        // pages by lastId.
                        pageIndex++;
                        requestHomeDataMethod();
                    }
                });
    }

    public int getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }
}
