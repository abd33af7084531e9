/*
 * Shows a pageable list of homework notices stored on the device, optionally filtered by a child's
 * user id, inside a pull-to-refresh list. When the fragment view is created, the fields are
 * injected and then initView, initData and initListeners run in that order, and the first page is
 * loaded from NoticeManager. Pulling down asks NoticeLoader for new notices since a saved time.
 * Its callback then reloads the first page and updates the notice status. Pulling up appends the
 * next page read locally. Tapping a row's content hands the notice to HomeworkNoticeNavigator.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.parents.android.bean.NoticeObjectTableBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DateTimeUtils;
import unnamed.DateUtil;
import unnamed.NoticeManager;
import unnamed.Log;
import com.lidroid.xutils.ViewUtils;
import unnamed.NoticeCallback;
import unnamed.HomeworkNoticeNavigator;
import unnamed.NoticeLoader;

public class HomeworkNoticesItemFragment extends BaseFragment{
    /**
     * Injected by ViewUtils.inject in onCreateView, so it is null until then; listView is taken
     * from it in initView.
     */
    @ViewInject(R.id.homework_notice_listview)
    public PullToRefreshListView pullListView;
    public ListView listView;
    @ViewInject(R.id.no_notice)
    public TextView emptyView;
    @ViewInject(R.id.main_fragment)
    public RelativeLayout mainLayout;
    /**
     * Set only through setUserInfo; a userId of 0 makes every query use the unfiltered notice
     * pages.
     */
    public UserInfoBean userInfo;
    public long userId;
    public HomeworkNoticeAdapter adapter;
    public HomeworkNoticesActivity activity;
    /**
     * Created lazily, either in initData or on the first pull-down, and reused afterwards so only
     * one loader serves loadCallback.
     */
    public NoticeLoader noticeLoader;

    /**
     * Rows fetched per page: the first load reads 3, and each pull-up asks for 3 more starting
     * after the rows already held.
     */
    public int pageSize = 3;
    public View rootView;
    /**
     * Holds exactly what the adapter shows; pull-up uses its size as the start position of the
     * next page, so it must stay in step with the adapter.
     */
    public ArrayList<NoticeObjectTableBean> notices;

    /**
     * 收到的作业通知列表回调
     */
    public NoticeCallback loadCallback = new NoticeCallback() {
        @Override
        public void onNoticesLoaded(ArrayList<HomeToSchoolBean> list) {
            // The list argument is not read; the first page is re-read from local storage, which
            // resets notices and the adapter to pageSize rows.
            loadNotices();
            pullListView.onPullDownRefreshComplete();
            pullListView.onPullUpRefreshComplete();
            // 更新下拉刷新的最后更新时间
            pullListView.setLastUpdatedLabel(DateTimeUtils.formatNow(DateTimeUtils.DEFAULT_PATTERN));
            // 更新作业通知列表通知状态
            NoticeManager.getInstance4(context).updateNoticeObjectStatusByType(
                    1, pageSize);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 根据孩子ID从本地取得作业通知列表并展示
     */
    private void loadNotices() {
        // A userId of 0 reads notices for all children; otherwise only rows for that id are read.
        // Both start at position 0.
        if (userId == 0) {
            notices = NoticeManager.getInstance4(context).getNoticeObjectPage(pageSize, 0);
        } else {
            notices = NoticeManager.getInstance4(context).getNoticeObjectPageByUid(pageSize, 0, userId);
        }
        // Replaces the adapter's contents rather than appending, so a refresh never duplicates
        // rows.
        adapter.clearTo(notices);
    }

    @Override
    public void initialize() {
        // initView must run first because initData sets the adapter on the listView it assigns.
        // Listeners come last so a pull cannot fire before the adapter and notices exist.
        initView();
        initData();
        initListeners();
    }

    @Override
    public void initView() {
        listView = pullListView.getRefreshableView();

        // The empty view shows when the adapter has no rows, including after a refresh that
        // returns nothing.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void initListeners() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The stored time of the last receive is kept under the saved user id string plus
                // "lastTimeRecv". It is passed to the loader so only newer notices are requested.
                String key = activity.mSPU.getString("userId") + "lastTimeRecv";
                if (noticeLoader == null) {
                    noticeLoader = new NoticeLoader(activity, loadCallback);
                }
                noticeLoader.requestNotices(activity.mSPU.getString(key));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ArrayList<NoticeObjectTableBean> newList;
                // 上拉加载更多
                if (userId == 0) {
                    // Offset is notices.size(): with 3 rows shown, this asks for up to 3 rows
                    // starting at position 3.
                    newList = NoticeManager.getInstance4(context).getNoticeObjectPage(
                            pageSize, notices.size());
                } else {
                    newList = NoticeManager.getInstance4(context).getNoticeObjectPageByUid(
                            pageSize, notices.size(), userId);
                }
                // 判断是否取到了更多数据
                boolean receiveSuccess;
                // A null or empty page means the end was reached. Only a non-empty page is added,
                // to both the field list and the adapter, keeping the two in step.
                if (newList != null && newList.size() > 0) {
                    receiveSuccess = true;
                    notices.addAll(newList); // 把新加载进来的数据列表添加进当前数据列表
                    adapter.appendToList(newList); // 前数据列表有变化了，刷新adapter里的数据列表
                } else {
                    receiveSuccess = false;
                }
                // 刷新界面
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                // 没有取到新数据时标识为没有更多数据
                pullListView.setHasMoreData(receiveSuccess);
            }
        });

    }

    @Override
    public void initData() {
        // Scroll loading lets onPullUpToRefresh fire when the list is scrolled to its end.
        pullListView.setScrollLoadEnabled(true); // 开启滚动加载更多
        // activity is set in onAttach, which runs before onCreateView, so it is non-null here.
        adapter = new HomeworkNoticeAdapter(activity);
        listView.setAdapter(adapter);
        if (noticeLoader == null) {
            noticeLoader = new NoticeLoader(activity,loadCallback);
        }
        loadNotices();
    }

    @Override
    public void onAttach(Activity ac) {
        super.onAttach(ac);
        // The cast requires the host to be HomeworkNoticesActivity; its mSPU is read on refresh
        // and on row clicks.
        activity = (HomeworkNoticesActivity) ac;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_homework_notice_item,
                container, false);
        // Must run before initialize, since initialize uses the injected views.
        ViewUtils.inject(this, rootView);
        initialize();
        return rootView;
    }


    /**
     * Binds each NoticeObjectTableBean to a notice row. Row views are recycled through a
     * NoticeViewHolder stored in the view's tag.
     */
    public class HomeworkNoticeAdapter extends AdapterBase<NoticeObjectTableBean> {
        // 作业通知item
        public class NoticeViewHolder {
            public TextView senderView;
            public RoundAngleImageView headIconView;
            public TextView dateView;
            public TextView sendToView;
            public TextView contentView;
            public LinearLayout contentLayout;
            public TextView statusView;
        }

        public HomeworkNoticeAdapter(Context context) {
            super(context);
            // 头像设置
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_head_teacher_rectangle);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head_teacher_rectangle);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            final NoticeViewHolder holder;
            // Views are looked up only when a new row is inflated; recycled rows reuse the holder
            // from their tag.
            if (convertView == null) {
                holder = new NoticeViewHolder();
                convertView = View.inflate(context,
                        R.layout.item_ui_hometoschool_homework_notice, null);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.homework_notice_date);
                holder.headIconView = (RoundAngleImageView) convertView
                        .findViewById(R.id.homework_notice_head_icon);
                holder.senderView = (TextView) convertView
                        .findViewById(R.id.homework_notice_sender);
                holder.sendToView = (TextView) convertView
                        .findViewById(R.id.homework_notice_send_to);
                holder.contentView = (TextView) convertView
                        .findViewById(R.id.homework_notice_text_content);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.homework_notice_content_layout);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }
            final NoticeObjectTableBean notice = getItem(position);
            Log.d("--------2222222222----------"+notice.getHomeworkType());

            // A homework type of "97" or "99" sets the first status label; any other type,
            // including null, sets the second.
            if("97".equals(notice.getHomeworkType())||"99".equals(notice.getHomeworkType())){
                holder.statusView.setText("做任务");
            }else{
                holder.statusView.setText("做练习");
            }
            // 时间
            holder.dateView.setText(DateUtil.convertFormat(
                    notice.getSendTime(), DateUtil.SEND_TIME_PATTERN,
                    DateUtil.DISPLAY_PATTERN));

            // title
            holder.senderView.setText(notice.getSenderRealName() + "老师");

            bitmapUtils.display(holder.headIconView,
                    notice.getSenderAvatar());

            if (33 == notice.getNoticeSubType()
                    || 34 == notice.getNoticeSubType()) { // 子类型33、34不显示完成期限
                holder.sendToView.setVisibility(View.GONE);
            } else {
                holder.sendToView.setVisibility(View.VISIBLE);
                holder.sendToView.setText("请在 " + notice.getHomeworkEndTime()
                        + " 之前完成");
            }
            String uname = notice.getUname();
            String content=notice.getContent();
            holder.contentView.setText(uname+content);

            // The listener is set again on every bind so a recycled row opens its current notice,
            // not the one it showed before.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long bankId = notice.getBusinessId();
                    long senderUid = notice.getUid();
                    // The navigator gets the business id, the sender uid, the homework type and
                    // the subtype, and decides where the tap leads.
                    HomeworkNoticeNavigator mCourseLoader = new HomeworkNoticeNavigator(getActivity(),mainLayout,activity.mSPU);
                    mCourseLoader.loadCourse(bankId, senderUid, notice.getHomeworkType(), notice.getNoticeSubType());
                }
            });
            return convertView;
        }
    }

    /**
     * Only stores the user; the new userId takes effect on the next loadNotices or pull-up, not
     * immediately.
     */
    public void setUserInfo(UserInfoBean userInfo, boolean isKeyboardShow) {
        this.userInfo = userInfo;
        this.userId = userInfo.getUserId();
    }
}
