/*
 * Shows a pull-to-refresh list of parent-school articles for one content type, fetched ten at a
 * time from the "/001/02/1" endpoint, and opens a detail screen when a row is tapped. onCreateView
 * inflates the layout, runs init, resets paging and sends the first request. The reply comes back
 * through handleMessage, which fills the adapter or shows an empty or failure view whose click
 * retries. The refresh listeners and requestHomeDataMethod share the paging fields: pull-down
 * resets them and pull-up moves the cursor to the last loaded item.
 */
package com.up360.parents.android.activity.ui.fragment;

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
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HomeListAdapter;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.parentschool.ParentsSchoolDetailActivity;
import com.up360.parents.android.activity.view.LoadExceptionView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.ParentsSchoolBean;
import com.up360.parents.android.bean.ParentsSchoolBeans;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.config.UmengIdConstants;
import com.up360.parents.android.dbcache.DBHelper;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentsSchoolItemFragment extends BaseFragment implements View.OnClickListener{

    private MainActivity mainActivity;
    private View parentView;
    private LoadExceptionView loadExceptionView;
    private PullToRefreshListView pullToRefreshListView;
    public ListView listView;
    private HomeListAdapter adapter;
    /**
     * Page counter; only its value 1 matters, because handleMessage clears the adapter before
     * appending just on page 1.
     */
    private int pageIndex = 1;
    /**
     * Cursor sent to the server: the contentId of the last item already shown, or 0 to start from
     * the top.
     */
    private long lastId = 0;
    /**
     * No code in this class reassigns it, so every request sends 0.
     */
    private long maxId = 0;
    private String loadNull = "暂无内容";
    private ParentsSchoolBeans parentsSchoolBeans;
    /**
     * Must be set through setContentTypeId before the view is created, since onCreateView sends
     * the first request at once.
     */
    private int contentTypeId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewUtils.inject(mainActivity);
        parentView = inflater.inflate(R.layout.activity_prents_school_list,container,false);
        init();
        // The fields outlive the view, so a recreated view would otherwise continue from the old
        // cursor instead of reloading the first page.
        pageIndex = 1;
        lastId = 0;
        requestHomeDataMethod();
        return parentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.load_null:
                requestHomeDataMethod();
                break;
            case R.id.load_fail:
                requestHomeDataMethod();
                break;
        }
    }

    /**
     * Builds the request from the stored userId, the activity's subscribed age-area ids and the
     * paging fields, wraps it as JSON under "moJson", and posts it. The parsed ResponseResult is
     * delivered to handler under R.id.getPList and ends up in handleMessage.
     */
    public void requestHomeDataMethod(){
        List<String> ageAreaList = mainActivity.getMySubIds();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        String userId = mainActivity.sharedPreferencesUtils.getStringValues("userId");
        paramsMap.put("userId",userId);
        paramsMap.put("contentTypeId",contentTypeId);
        paramsMap.put("ageArea",ageAreaList);
        paramsMap.put("lastId",lastId);
        // This size must match the threshold of 10 in handleMessage that decides whether more
        // pages exist.
        paramsMap.put("pageSize",10);
        paramsMap.put("maxId",maxId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/02/1",paramsMap,mainActivity));
        HttpNewUtils httpUtil = new HttpNewUtils<ResponseResult<ParentsSchoolBeans>>(mainActivity, params,
                "/001/02/1", R.id.getPList, handler, new TypeReference<ResponseResult<ParentsSchoolBeans>>() {});
        httpUtil.setLoading(false);
        httpUtil.httpPost();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean hasMoreData = false;
        pullToRefreshListView.setVisibility(View.VISIBLE);
        loadExceptionView.closeLoadExceptionView();
        ResponseResult<ParentsSchoolBeans> bean = (ResponseResult<ParentsSchoolBeans> )msg.obj;
        if(bean.getResult() == 1){
            parentsSchoolBeans = bean.getData();
            if(null != parentsSchoolBeans && null != parentsSchoolBeans.getContents()){
                // A full page suggests more data: 10 items enable pull-up loading, while 7 items
                // disable it.
                if(parentsSchoolBeans.getContents().size() >= 10) {
                    hasMoreData = true;
                }else if(parentsSchoolBeans.getContents().size() < 10) {
                    hasMoreData = false;
                }
                // Page 1 replaces the list and later pages append. A non-null but empty contents
                // list on page 1 clears the list without showing the empty view, which appears
                // only when data or contents is null.
                if(pageIndex ==1){
                    adapter.clear();
                }
                adapter.appendToList(parentsSchoolBeans.getContents());
            }else {
                loadExceptionView.showLoadNullView(parentView, loadNull);
                loadExceptionView.getLoadNullLayout().setOnClickListener(ParentsSchoolItemFragment.this);
                // In the empty case the list is hidden so the empty view is what remains.
                pullToRefreshListView.setVisibility(View.GONE);
            }
        }else {
            // On failure the list is not hidden, unlike the empty case, so items already loaded
            // stay visible.
            loadExceptionView.showLoadFialView(parentView);
            loadExceptionView.getLoadFailLayout().setOnClickListener(ParentsSchoolItemFragment.this);

        }
        // Both completion calls run whichever direction started the refresh, so any active header
        // or footer stops spinning.
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.setHasMoreData(hasMoreData);
        pullToRefreshListView
                .setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        return false;
    }

    @Override
    protected void loadViewLayout() {
        loadExceptionView = new LoadExceptionView(mainActivity);
        pullToRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.parent_school_listivew);
        pullToRefreshListView.setScrollLoadEnabled(true);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on each row's tag being the adapter's ViewHolder. It greys the title and
                // hides the new marker right away, without waiting for the adapter to redraw.
                HomeListAdapter.ViewHolder viewHolder = (HomeListAdapter.ViewHolder)view.getTag();
                viewHolder.titleTextView.setTextColor(getResources().getColor(R.color.light_gray));
                viewHolder.newRemindText.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                ParentsSchoolBean parentsSchoolBean = adapter.getList().get(position);
                parentsSchoolBean.setRead(true);
                // Persist the read state for the current user
                WhereBuilder wb = WhereBuilder.b("userId", "=", SystemConstants.USER_ID).and("contentId", "=", parentsSchoolBean.getContentId());
                // If a row for this user and contentId already exists it is updated; otherwise the
                // item is saved with the user id set, so repeated taps do not insert a second row.
                ParentsSchoolBean dbParentsSchoolBean = DBHelper.getInstance(context).getFirstByQuery(ParentsSchoolBean.class,wb);
                if(dbParentsSchoolBean!=null) {
                    dbParentsSchoolBean.setRead(true);
                    DBHelper.getInstance(context).update(dbParentsSchoolBean);
                }else{
                    parentsSchoolBean.setUserid(SystemConstants.USER_ID);
                    parentsSchoolBean.setRead(true);
                    DBHelper.getInstance(context).save(parentsSchoolBean);
                }
                // The detail screen receives only the contentId and loads the rest itself.
                bundle.putLong("contentId", parentsSchoolBean.getContentId());
                mainActivity.activityIntentUtils.turnToActivity(ParentsSchoolDetailActivity.class, bundle);
                // Records the article-detail analytics event after navigation starts.
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_ARTICLE_DETAIL);
            }
        });
        pullToRefreshListView
                .setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
    }

    @Override
    protected void initData() {
        // Needs listView, which loadViewLayout assigns, so loadViewLayout must run first.
        adapter = new HomeListAdapter(mainActivity);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down returns to the first page, so handleMessage replaces the list.
                        pageIndex = 1;
                        lastId = 0;
                        requestHomeDataMethod();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Continue paging from the last loaded item
                        if (adapter.getList().size() > 0) {
                            // For example, with 10 items loaded and the last one's contentId 532,
                            // the next request sends lastId 532 with pageIndex 2. If the list is
                            // empty, lastId keeps its previous value, which is 0 after a reset.
                            lastId = adapter.getList().get(
                                    adapter.getList().size() - 1)
                                    .getContentId();
                        }
                        pageIndex++;
                        requestHomeDataMethod();
                    }
                });
    }

    public int getContentTypeId() {
        return contentTypeId;
    }

    /**
     * Only affects requests sent after the call; it does not reload items already shown.
     */
    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }
}
