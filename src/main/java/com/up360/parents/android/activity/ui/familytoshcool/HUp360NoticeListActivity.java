/*
 * Shows notices stored in a local database in a pull-to-refresh list, with the newest page at the
 * bottom. loadViewLayout reads page 0, works out the page count from the stored total and builds
 * the adapter and list view. setListener relies on those objects, so it depends on loadViewLayout
 * having run first. Each pull-down reads the next page and pushes it onto the front of
 * notice_list, the list the adapter is refilled from. When the notice detail screen returns
 * operateType 1, onActivityResult rebuilds every page read so far. The isScrolled flag links the
 * scroll listener to the image-load callback.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HUp360NoticeListviewAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.SearchRelativeLayout;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.dbcache.NoticeDBHelper;
import com.up360.parents.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class HUp360NoticeListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult; only results with this code and RESULT_OK can
     * rebuild the list.
     */
    private final int AR_NOTICE_DETAIL_CODE = 0;
    public static final int AR_NOTICE_STATE_UPDATE_CODE = 1;
    public SearchRelativeLayout queryLayout;
    @ViewInject(R.id.hts_class_notice_list_listivew)
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private HUp360NoticeListviewAdapter adapter;
    private NoticeDBHelper noticeDBHelper;
    ArrayList<TextView> class_list;
    ArrayList<View> class_list_border;
    private LinkedList<NoticeBean> notice_list;
    /**
     * Zero-based index of the last page read from the database: page 0 is read in loadViewLayout,
     * each pull-down adds one, and onActivityResult rereads pages 0 through this value.
     */
    private int pageIndex = 0;
    /**
     * Number of 10-row pages in the database, rounded up.
     */
    private int pageCount = 0;
    private int position = 0;
    /**
     * Set on the first scroll-state change and never cleared, so image loads stop forcing the list
     * to the bottom once the user has scrolled.
     */
    private boolean isScrolled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_up360notice_list);
        ViewUtils.inject(this);
        init();

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText(context.getResources().getString(R.string.system_notices));
        noticeDBHelper = NoticeDBHelper.install(this);
        notice_list = new LinkedList<NoticeBean>();
        // 加载数据库中的第一页数据
        ArrayList<NoticeBean> dataList = noticeDBHelper.queryUp360NoticeList(pageIndex);
        // Each row is pushed to the front, so a page returned as [a, b, c] is held as [c, b, a],
        // with the last returned row at the top.
        for (int idx = 0; idx < dataList.size(); idx++) {
            notice_list.addFirst(dataList.get(idx));
        }
        // 更新已加载通知的状态
        noticeDBHelper.updateAllStatus(dataList, 1, 2);
        // With no stored notices, one welcome notice built here is shown so the list is not empty;
        // it is held only in notice_list.
        if (notice_list.size() == 0) {// 当前没有推送
            NoticeBean nb = new NoticeBean();
            nb.setContent("感谢您使用向上网。向上网团队竭力为基础教育服务，希望我们的产品能为您带来帮助。");
            nb.setSendTime(TimeUtils.getCurrentTime(TimeUtils.dateFormat2));
            nb.setNoticeType(2);
            nb.setNoticeId(1l);
            notice_list.add(nb);
        }
        int noticeCount = noticeDBHelper.queryUp360NoticeCount();
        // Ceiling division: 25 notices give 25 / 10 + 1 = 3 pages, and 20 notices give exactly 2.
        if (noticeCount % 10 == 0) {
            pageCount = noticeCount / 10;
        } else {
            pageCount = noticeCount / 10 + 1;
        }

        pullToRefreshListView.setScrollLoadEnabled(true);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        adapter = new HUp360NoticeListviewAdapter(this);
        adapter.clearTo(notice_list);
        listView.setAdapter(adapter);
        // Selects the last row so the list opens at the bottom.
        listView.setSelection(listView.getCount() - 1);

        pullToRefreshListView.hideFooter();
    }

    @Override
    protected void setListener() {
        // Images can finish loading after the first layout and change row heights, so the list is
        // pinned to the bottom again until the user has scrolled.
        adapter.setImageLoadListener(new HUp360NoticeListviewAdapter.ImageLoadListener() {
            @Override
            public void imageLoadSuccess() {
                if (!isScrolled) {
                    listView.setSelection(listView.getCount() - 1);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                isScrolled = true;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Once pageIndex has passed pageCount, a pull reads nothing and only ends the
                // refresh state.
                if (pageIndex <= pageCount) {
                    pageIndex++;
                    ArrayList<NoticeBean> dataList = noticeDBHelper.queryUp360NoticeList(pageIndex);
                    noticeDBHelper.updateAllStatus(dataList, 1, 2);
                    for (int idx = 0; idx < dataList.size(); idx++) {
                        notice_list.addFirst(dataList.get(idx));
                    }
                    // The adapter's list is emptied and refilled from notice_list, so the adapter
                    // and notice_list hold the same rows in the same order.
                    adapter.getList().clear();
                    adapter.appendToList(notice_list);
                    adapter.notifyDataSetChanged();
                    // Selects the last row of the page just prepended, which keeps the previous
                    // top row just below it; with 10 new rows, index 9 is selected.
                    listView.setSelection(dataList.size() - 1);  
                    pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
                }
                // The pull indicator is ended and the footer hidden whether or not a page was
                // read.
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.hideFooter();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Pull-up reads nothing; it only ends its indicator and hides the footer.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.hideFooter();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AR_NOTICE_DETAIL_CODE:
                    Bundle extras = data.getExtras();
                    try {
                        int operateType = extras.getInt("operateType");
                        if (operateType == 1) {
                            notice_list.clear();
                            // Rebuilds every page loaded so far. As in the load and pull paths,
                            // each row is pushed to the front, so the order of the list stays
                            // the same after returning from a notice.
                            for (int i = 0; i <= pageIndex; i++) {
                                for (NoticeBean nb : noticeDBHelper.queryUp360NoticeList(i)) {
                                    notice_list.addFirst(nb);
                                }
                            }
                            // The adapter's list is refilled and the adapter is attached again
                            // rather than only notified.
                            adapter.getList().clear();
                            adapter.appendToList(notice_list);
                            listView.setAdapter(adapter);
                            if (position > 0) {
                                listView.setSelection(position - 1);
                            }
                        }
                    } catch (Exception e) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
