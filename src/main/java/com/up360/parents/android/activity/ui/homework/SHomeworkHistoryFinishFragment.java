/*
 * Lists a student's finished homework, paged by the completion time of the last loaded item, and
 * opens a detail screen chosen by homework type when a row is tapped. homeworkListBeans holds
 * every loaded page. The refresh listener clears or extends it through the presenter,
 * iHomeworkView.setHomeworkFinish appends each response and pushes the whole list to the adapter,
 * and the click handler indexes into the same list. A pull-down, or a detail screen that reports
 * changes, clears the list and reloads it from the first page.
 */
package com.up360.parents.android.activity.ui.homework;

import android.app.Activity;
import android.content.Intent;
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
import com.up360.parents.android.activity.adapter.SHomeworkHistoryFinishListAdapter;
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
 * 已完成作业列表Fragment
 *
 */
public class SHomeworkHistoryFinishFragment extends BaseFragment{

    /**
     * Set in onAttach; the cast means this fragment can only be attached to
     * SHomeworkHistoryActivity.
     */
    private SHomeworkHistoryActivity parentActivity;
    private View contentView;

    @ViewInject(R.id.homework_finish_null_layout)
    private RelativeLayout noDataLayout;
    @ViewInject(R.id.homework_history_finish_listview)
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;

    /**
     * Request code for the offline detail screen, checked in onActivityResult.
     */
    private final int RESULT_CODE_HOMWORK_DETAIL = 1;

    private SHomeworkHistoryFinishListAdapter adapter;

    /**
     * Every item loaded so far, in list order; it is both the paging cursor source and the lookup
     * for clicked positions.
     */
    private ArrayList<HomeworkBean> homeworkListBeans = new ArrayList<>();

    private HomeworkPresenterImpl homeworkPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentActivity = (SHomeworkHistoryActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_s_finish, container, false);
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
        // Scroll loading lets reaching the bottom fire onPullUpToRefresh to fetch the next page.
        pullToRefreshListView.setScrollLoadEnabled(true);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new SHomeworkHistoryFinishListAdapter(context);
        listView.setAdapter(adapter);
        listView.setDividerHeight(15);
        listView.setSelector(R.color.alpha);
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));

        homeworkPresenter = new HomeworkPresenterImpl(parentActivity, iHomeworkView);
        // An empty cursor asks for the first page.
        homeworkPresenter.getHomeworkListOfFinish(parentActivity.studentUserId, "");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cleared before the request so the response's append rebuilds the list from its
                // first page instead of adding to the old items.
                homeworkListBeans.clear();
                homeworkPresenter.getHomeworkListOfFinish(parentActivity.studentUserId, "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pages by the last item's completion time; while a pull-down refresh has emptied
                // the list there is no last item, so the scroll-load just ends.
                if (homeworkListBeans.isEmpty()) {
                    pullToRefreshListView.onPullUpRefreshComplete();
                    return;
                }
                homeworkPresenter.getHomeworkListOfFinish(parentActivity.studentUserId, homeworkListBeans.get(homeworkListBeans.size()-1).getCompleteTime());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Positions past the loaded items, such as a footer row, are ignored.
                if(arg2 < homeworkListBeans.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("operationType", "com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment");
                    bundle.putSerializable("homeworkBean", (Serializable) homeworkListBeans.get(arg2));
                    bundle.putLong("studentUserId", parentActivity.studentUserId);
                    // Type "99" opens the offline detail screen for a result; types "2", "4" and
                    // "5" each have their own screen; any other type opens the general detail
                    // screen.
                    if(homeworkListBeans.get(arg2).getHomeworkType().equals("99")){
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(parentActivity, HomeworkDetailOffline.class);
                        // Started from the fragment rather than the activity so the result comes
                        // back to this fragment's onActivityResult.
                        parentActivity.finishFragment.startActivityForResult(intent, RESULT_CODE_HOMWORK_DETAIL);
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
            }
        });
    }

    /**
     * Receives each finished-list response from the presenter, for first loads, pull-down
     * refreshes and scroll loads alike.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {

        @Override
        public void setHomeworkFinish(HomeworkListBean homeworkListBean) {
            boolean hasMoreData = false;
            if(homeworkListBean.getDatas() != null){
                homeworkListBeans.addAll(homeworkListBean.getDatas());
                // The adapter always receives the whole accumulated list, not just the new page.
                adapter.clearTo(homeworkListBeans);
                // Pages hold 10 items: 7 items means the last page, so loading stops; exactly 10
                // allows another pull-up, which may come back empty and then stops loading.
                if(homeworkListBean.getDatas().size() < 10){
                    hasMoreData = false;
                }else{
                    hasMoreData = true;
                }
                // Count labels are updated only when the response carries data.
                parentActivity.setCount(homeworkListBean);
            }
            if(homeworkListBeans.size() > 0){
                noDataLayout.setVisibility(View.GONE);
            }else{
                noDataLayout.setVisibility(View.VISIBLE);
            }
            // Both pull states are closed because the callback cannot tell whether a pull-down or
            // a pull-up caused the request.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(hasMoreData);
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the offline detail screen returns RESULT_OK with isUpdateHomeworkList
        // true; any other result keeps the current list.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CODE_HOMWORK_DETAIL) {
            boolean isUpdateHomeworkList = data.getExtras().getBoolean("isUpdateHomeworkList");
            if (isUpdateHomeworkList) {
                homeworkListBeans.clear();
                homeworkPresenter.getHomeworkListOfFinish(parentActivity.studentUserId, "");
            }
        }
    }
}
