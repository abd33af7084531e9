/*
 * Lists a student's overdue unfinished homework, paged by the end time of the last loaded item,
 * and opens a detail screen chosen by homework type when a row is tapped. homeworkListBeans is
 * shared by the refresh listener, which clears or extends it through the presenter, by
 * iHomeworkView.setHomeworkOverdue, which appends each response and hands the full list to the
 * adapter, and by the click handler. Every detail screen here is opened without asking for a
 * result, so returning from one never reloads the list.
 */
package com.up360.parents.android.activity.ui.homework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.SHomeworkHistoryOverdueListAdapter;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetailOffline;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkListBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 过期未完成作业列表Fragment
 *
 */
public class SHomeworkHistoryOverdueFragment extends BaseFragment{

    /**
     * Set in onAttach; the cast ties this fragment to SHomeworkHistoryActivity.
     */
    private SHomeworkHistoryActivity parentActivity;
    private View contentView;

    @ViewInject(R.id.homework_overdue_null_layout)
    private RelativeLayout noDataLayout;
    @ViewInject(R.id.homework_history_overdue_listview)
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;

    private SHomeworkHistoryOverdueListAdapter adapter;

    /**
     * All overdue items loaded so far; the last one's end time is the cursor for the next page.
     */
    private ArrayList<HomeworkBean> homeworkListBeans = new ArrayList<HomeworkBean>();

    private HomeworkPresenterImpl homeworkPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentActivity = (SHomeworkHistoryActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_s_overdue, container, false);
        ViewUtils.inject(this, contentView);
        init();
        return contentView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // Lets scrolling to the bottom trigger onPullUpToRefresh.
        pullToRefreshListView.setScrollLoadEnabled(true);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new SHomeworkHistoryOverdueListAdapter(context);
        listView.setAdapter(adapter);
        listView.setDividerHeight(15);
        listView.setSelector(R.color.alpha);
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));

        homeworkPresenter = new HomeworkPresenterImpl(parentActivity, iHomeworkView);
        // The empty cursor requests the first page.
        homeworkPresenter.getHomeworkListOfOverdue(parentActivity.studentUserId, "");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cleared first so the pull-down response replaces the list instead of being
                // appended to it.
                homeworkListBeans.clear();
                homeworkPresenter.getHomeworkListOfOverdue(parentActivity.studentUserId, "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cursor is the last item's end time; while a pull-down refresh has emptied the
                // list there is no last item, so the scroll-load just ends.
                if (homeworkListBeans.isEmpty()) {
                    pullToRefreshListView.onPullUpRefreshComplete();
                    return;
                }
                homeworkPresenter.getHomeworkListOfOverdue(parentActivity.studentUserId, homeworkListBeans.get(homeworkListBeans.size()-1).getEndTime());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // clicks on the footer row have no matching item
                if(arg2 >= homeworkListBeans.size()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("operationType", "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryOverdueFragment");
                bundle.putSerializable("homeworkBean", (Serializable) homeworkListBeans.get(arg2));
                bundle.putLong("studentUserId", parentActivity.studentUserId);
                // Type "99" opens the offline detail screen, types "2", "4" and "5" each have
                // their own screen, and any other type opens the general detail screen.
                if(homeworkListBeans.get(arg2).getHomeworkType().equals("99")){
                    parentActivity.activityIntentUtils.turnToActivity(HomeworkDetailOffline.class, bundle);
                }else if(homeworkListBeans.get(arg2).getHomeworkType().equals("2")){
                    parentActivity.activityIntentUtils.turnToActivity(SHomeworkDetailSpokenEnglishActivity.class, bundle);
                }else if(homeworkListBeans.get(arg2).getHomeworkType().equals("4")){
                    parentActivity.activityIntentUtils.turnToActivity(SHomeworkDetailSpokenChineseActivity.class, bundle);
                }else if(homeworkListBeans.get(arg2).getHomeworkType().equals("5")){
                    parentActivity.activityIntentUtils.turnToActivity(SHomeworkDetailOralCalculationActivity.class, bundle);
                }else {
                    parentActivity.activityIntentUtils.turnToActivity(SHomeworkDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Handles every overdue-list response, whether from the first load, a pull-down or a scroll
     * load.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {

        @Override
        public void setHomeworkOverdue(HomeworkListBean homeworkListBean) {
            boolean hasMoreData = false;
            if(homeworkListBean.getDatas() != null){
                homeworkListBeans.addAll(homeworkListBean.getDatas());
                // The adapter is given the full accumulated list each time.
                adapter.clearTo(homeworkListBeans);
                // A page of fewer than 10 items, 3 for example, ends scroll loading; a full page
                // of 10 leaves it on.
                if(homeworkListBean.getDatas().size() < 10){
                    hasMoreData = false;
                }else{
                    hasMoreData = true;
                }
                // Tab counts change only when the response has a data list; a null list leaves
                // hasMoreData false.
                parentActivity.setCount(homeworkListBean);
            }
            // The empty-state layout follows the accumulated list, so a refresh that returns
            // nothing shows it.
            if(homeworkListBeans.size() > 0){
                noDataLayout.setVisibility(View.GONE);
            }else{
                noDataLayout.setVisibility(View.VISIBLE);
            }
            // Both pull states are finished, since either kind of pull could have started this
            // request.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(hasMoreData);
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }
    };
}
