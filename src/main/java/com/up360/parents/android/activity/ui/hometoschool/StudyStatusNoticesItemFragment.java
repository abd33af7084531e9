/*
 * Shows learning-status notices from the local notice store as a paged list with scroll-to-load.
 * It shows one child's notices, or every child's when userId is 0, and builds each row from one of
 * several layouts chosen by the notice's sub-type. onAttach keeps the host activity and
 * onCreateView injects the views and builds both request helpers. initComponents then runs
 * initListView, initData and setupListeners in that order, because the adapter and the refresh
 * listener need the inner ListView. A pull-down asks NoticeRequests for new notices and then
 * reloads the first page from NoticeManager, while a pull-up reads the next page by offset. Row
 * clicks either open a screen directly or, for homework types 97 and 99, first request homework
 * detail and open the returned H5 page for the child stored in lastStudentUid.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.corrector2.CorrectionWrongQuestionActivity;
import com.up360.parents.android.activity.ui.corrector2.CorrectorIndexActivity;
import com.up360.parents.android.activity.ui.corrector2.MyWrongQuestionIndex;
import com.up360.parents.android.activity.ui.corrector2.MyWrongQuestionList;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.activity.ui.readingmachine.Homepage;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.NoticeObjectBean;
import com.up360.parents.android.bean.NoticeObjectTableBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DateTimeUtils;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import unnamed.DateUtil;
import unnamed.HomeworkRequests;
import unnamed.HomeworkUtil;
import unnamed.Logger;
import unnamed.NoticeListCallback;
import unnamed.NoticeManager;
import unnamed.NoticeRequests;
import unnamed.PreferenceHelper;
import com.lidroid.xutils.ViewUtils;

/*
 *
 * 学情提醒 每个孩子一页
 */
public class StudyStatusNoticesItemFragment extends BaseFragment {
    /**
     * Layout inflated in onCreateView and returned as the fragment's view.
     */
    private View rootView;
    /**
     * Host activity, cast in onAttach; a host of any other class throws ClassCastException there.
     * Its mSPU settings and play method are used by the refresh listener and audio rows.
     */
    private StudyStatusNoticesActivity activity;
    /**
     * Filter for every notice query: 0 reads all notices, any other value reads only that user's
     * notices. Only selectUser changes it.
     */
    private long userId;
    /**
     * Filled by ViewUtils.inject in onCreateView, so it is null until then and initComponents must
     * run after injection.
     */
    @ViewInject(R.id.refresh_listview)
    PullToRefreshListView refreshListView;
    /**
     * Inner list taken from refreshListView in initListView; the adapter and the empty view are
     * attached to it.
     */
    protected ListView listView;
    @ViewInject(R.id.no_notice)
    TextView emptyView;
    /**
     * Rows currently shown. Its size is the offset for the next pull-up page, so it must grow
     * whenever a page is appended.
     */
    private ArrayList<NoticeObjectTableBean> noticeList; //通知list
    /**
     * Children list handed to Homepage when a notice row holds history data with uid 0.
     */
    private ArrayList<UserInfoBean> children;//孩子list
    /**
     * Passed to every HomeworkUtil that opens a notice.
     */
    private PreferenceHelper noticeHelper;
    private NoticeAdapter adapter;
    /**
     * Child chosen through selectUser; a filtered list uses it as selectedChild when a reinforce
     * or correction row is clicked.
     */
    private UserInfoBean selectedUser;
    private final int initialPage = 1;
    /**
     * Number of rows read per page from NoticeManager, and the count passed when notice status is
     * updated after a refresh.
     */
    private int pageSize = 5;
    /**
     * Child uid saved by requestTaskDetail, because the detail callback only receives the
     * HomeworkBean and needs this uid to open the module.
     */
    private long lastStudentUid;
    /**
     * Child set by the reinforce and correction row clicks before a screen opens; onActivityResult
     * reads it for request code 1.
     */
    private UserInfoBean selectedChild;
    /**
     * Built in onCreateView with homeworkListener, so detail replies arrive there.
     */
    private HomeworkRequests taskLoader;
    /**
     * Built in onCreateView and re-created on demand if null, so a pull-down always has a loader.
     */
    private NoticeRequests noticeLoader;

    /**
     * Handles homework detail replies. Only a non-empty H5 URL on homework type 97 or 99 opens
     * anything; every other reply is ignored.
     */
    private HomeworkRequestsCallback homeworkListener = new HomeworkRequestsCallback() {

        @Override
        public void onHomeworkDetail(HomeworkBean bean) {
            Logger.log("--------------" + bean.getH5Url());
            if (!TextUtils.isEmpty(bean.getH5Url())) {

                if ("97".equals(bean.getHomeworkType())
                        || "99".equals(bean.getHomeworkType())) {
                    // Opens the H5 URL for the child saved by the latest requestTaskDetail call,
                    // so overlapping requests use whichever uid was saved last.
                    AppHelper.openModuleForChild(activity, "", "", lastStudentUid, null, bean.getH5Url(), null);
                }
            }
        }
    };

    /**
     * Runs once new notices have been fetched. It re-reads the first page from the store instead
     * of using the passed list, then ends both refresh animations.
     */
    private NoticeListCallback noticeListener = new NoticeListCallback() {

        @Override
        public void onNoticesLoaded(ArrayList<HomeToSchoolBean> noticeLists) {
            // Replaces the list with the first page, so rows paged in earlier are dropped and the
            // pull-up offset starts again at pageSize.
            loadNotices();
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            // Stamps the refresh header with the current time in LABEL_FORMAT.
            refreshListView.setLastUpdatedLabel(DateTimeUtils.formatCurrentTime(DateTimeUtils.LABEL_FORMAT));
            NoticeManager.getInstance(mContext).updateNoticeObjectStatusByType(1, pageSize);
        }
    };

    public StudyStatusNoticesItemFragment() {
        super();
    }

    /**
     * 加载通知列表
     */
    private void loadNotices() {
        // Reads the first page at offset 0. adapter.clearTo then replaces the adapter's content,
        // so adapter must already exist, which initData ensures by creating it first.
        if (userId == 0) {
            noticeList = NoticeManager.getInstance(mContext).getNoticeObjectPage(pageSize, 0);
        } else {
            noticeList = NoticeManager.getInstance(mContext).getNoticeObjectPageByUid(pageSize, 0, userId);
        }
        adapter.clearTo(noticeList);
    }

    /**
     * 判断作业类型是否为任务（97或99）
     */
    private boolean isTaskType(String homeworkType) {
        // Empty or null types count as non-task. Only the exact strings "97" and "99" give true,
        // so " 97" or "097" do not.
        if (TextUtils.isEmpty(homeworkType)) return false;
        return "97".equals(homeworkType) || "99".equals(homeworkType);
    }

    private void requestTaskDetail(long businessId, long studentUid, String homeworkType) {
        // Saved before the request is sent so the uid is ready when
        // homeworkListener.onHomeworkDetail runs.
        lastStudentUid = studentUid;
        taskLoader.requestHomeworkDetail(businessId, studentUid, homeworkType);
    }

    /**
     * Only stores the filter and does not reload. A call before initData shapes the first load; a
     * later call takes effect at the next loadNotices or pull-up. A null user throws here.
     */
    public void selectUser(UserInfoBean user, boolean isFirst) {
        selectedUser = user;
        userId = user.getUserId();

    }

    @Override
    public void initComponents() {
        // Order matters: initData sets the adapter on listView, which initListView obtains, and
        // the refresh listener reads noticeList, which initData fills.
        initListView();
        initData();
        setupListeners();
    }

    @Override
    public void initListView() {
        listView = refreshListView.getRefreshableView();
        // The no_notice text shows whenever the adapter is empty.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void setupListeners() {
        // Both callbacks finish by ending the pull-down and pull-up animations so the header and
        // footer never stay spinning.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The key is the stored userId string plus "lastTimeRecv", e.g. "123lastTimeRecv";
                // the value saved under it is the time sent with the request.
                String key = activity.mSPU.getString("userId") + "lastTimeRecv";
                if (noticeLoader == null)
                    noticeLoader = new NoticeRequests(activity, noticeListener);
                noticeLoader.requestNewNotices(activity.mSPU.getString(key));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ArrayList<NoticeObjectTableBean> tempList;
                // The next page starts at the current row count. With 5 rows loaded and pageSize
                // 5, the read returns rows 5 to 9 of the same filter.
                if (userId == 0) {
                    tempList = NoticeManager.getInstance(mContext).getNoticeObjectPage(pageSize, noticeList.size());
                } else {
                    tempList = NoticeManager.getInstance(mContext).getNoticeObjectPageByUid(pageSize, noticeList.size(), userId);
                }
                boolean hasMore = false;
                // A null or empty page means the store is exhausted. hasMore stays false and
                // setHasMoreData turns off further loading.
                if (tempList != null && tempList.size() > 0) {
                    hasMore = true;
                    // noticeList grows together with the adapter so the next offset moves forward
                    // by the page size.
                    noticeList.addAll(tempList);
                    adapter.appendToList(tempList);
                }
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                refreshListView.setHasMoreData(hasMore);
            }

        });
    }

    @Override
    public void initData() {
        // Scroll-to-bottom loading is enabled and the pull-down gesture is disabled, so new pages
        // come from scrolling.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(false);
        noticeHelper = new PreferenceHelper(mContext);
        children = AppHelper.getChildrenList(mContext);
        adapter = new NoticeAdapter(activity);
        listView.setAdapter(adapter);
        // noticeLoader is normally already set in onCreateView; this check only fills the case
        // where it is null.
        if (noticeLoader == null)
            noticeLoader = new NoticeRequests(activity, noticeListener);
        // Fills the list from the local store at once, without waiting for any network reply.
        loadNotices();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks every message as not handled here.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and any result code leads to the corrector home for
        // selectedChild, which the row click set before starting the screen.
        switch (requestCode) {
            case 1:
                CorrectorIndexActivity.start(getActivity(), selectedChild);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept here so the listeners and adapter can reach the host's settings and audio player.
        this.activity = (StudyStatusNoticesActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_studystatus_notice_item, container, false);
        // Must come before the loaders and initComponents, since they read the injected
        // refreshListView and emptyView.
        ViewUtils.inject(this, rootView);
        // taskLoader is only created here, so requestTaskDetail must not run before onCreateView.
        taskLoader = new HomeworkRequests(mContext, homeworkListener);
        noticeLoader = new NoticeRequests(activity, noticeListener);
        initComponents();
        return rootView;
    }

    /**
     * Chooses a row layout from each notice's sub-type, fills it from the notice's fields and
     * parsed JSON, and sets click handlers that open the matching screen.
     */
    private class NoticeAdapter extends AdapterBase<NoticeObjectTableBean> {
        /**
         * View-type indices 0 to 6 returned by getItemViewType; typeReserved (7) is used only as
         * the type count.
         */
        private final int typeNotice = 0; //口语纠正等通知
        private final int typeNoticeEx = 1;//通知(带点评文字或音频)
        private final int typeExplain = 2;//错题讲解
        private final int typeWeekReport = 3;//学情周报
        private final int typeStudyComment = 4;//学情点评
        private final int typeWrongReinforce = 5;//错题强化
        private final int typeCorrectionReminder = 6;//订正提醒
        private final int typeReserved = 7;//保留类型

        public NoticeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Maps sub-types to layouts, and any unlisted sub-type falls back to typeNoticeEx.
            // Examples: 61 gives 0, 58 gives 6, and 52 gives 1.
            NoticeObjectTableBean bean = getItem(position);
            int temp = typeNoticeEx;
            Logger.log("----------getItemViewType----------" + bean.getNoticeSubType());
            switch (bean.getNoticeSubType()) {
                case 51:
                case 61:
                    temp = typeNotice;
                    break;
                case 53:
                    temp = typeExplain;
                    break;
                case 54:
                    temp = typeWeekReport;
                    break;
                case 55:
                    temp = typeStudyComment;
                    break;
                case 57:
                    temp = typeWrongReinforce;
                    break;
                case 58:
                    temp = typeCorrectionReminder;
                    break;
                default:
            }
            return temp;
        }

        @Override
        public int getViewTypeCount() {

            // Returns 7, one more than the highest index, because ListView needs every item type
            // to be below this count.
            return typeReserved;
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled per view type, so a non-null convertView already carries the
            // holder class this branch expects.
            View convertViewTemp = convertView;
            NoticeHolder holder;
            int type = getItemViewType(position);
            Logger.log(type + "--------------type----------");
            // Sub-types 51 and 61 share this layout, and the header always reads 口语纠正 whatever the
            // sub-type.
            if (type == this.typeNotice) {//口语纠正等通知
                NoticeObjectTableBean bean = getItem(position);
                if (convertView == null) {
                    holder = new NoticeHolder();
                    convertViewTemp = View.inflate(context, R.layout.item_ui_hometoschool_studystatus_notice, null);
                    holder.dateView = (TextView) convertViewTemp.findViewById(R.id.date);
                    holder.subTypeView = (TextView) convertViewTemp.findViewById(R.id.sub_type);
                    holder.buttonView = (TextView) convertViewTemp.findViewById(R.id.base_btn);
                    holder.contentView = (TextView) convertViewTemp.findViewById(R.id.text_content);
                    convertViewTemp.setTag(holder);
                } else {
                    holder = (NoticeHolder) convertViewTemp.getTag();
                }
                // Send time is reformatted from SEND_TIME_FORMAT to DISPLAY_FORMAT.
                holder.dateView.setText(DateUtil.convertFormat(bean.getSendTime(), DateUtil.SEND_TIME_FORMAT, DateUtil.DISPLAY_FORMAT));
                holder.subTypeView.setText("口语纠正");
                holder.buttonView.setText("查看详情");
                String content = bean.getContent();
                String name;
                String score;
                //口语批改通知需要动态拼接通过名称以及分数，老数据此字段为null只需要做判断
                if (TextUtils.isEmpty(bean.getUname())) {
                    // With no top-level uname, name and score come from the first entry of the
                    // studentInfo JSON array.
                    ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(bean.getStudentInfo(), UserInfoBean.class);
                    name = list.get(0).getUname();
                    score = String.valueOf(list.get(0).getClickBarCnt());
                } else {
                    name = bean.getUname();
                    score = String.valueOf(bean.getClickBarCnt());
                }
                // Fills the first two "#" placeholders in order: name, then score. For "# scored
                // #", "Ann" and 80 the text becomes "Ann scored 80". replaceFirst treats its first
                // argument as a regular expression, and "#" matches itself.
                content = content.replaceFirst("#", name).replaceFirst("#", score);
                holder.contentView.setText(content);

                holder.buttonView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.log(bean.getUid() + "---------" + bean.getHomeworkType() + "=====" + bean.getUrl() + "====" + bean.getUserId());
                        //uid为0是没有数据的,因为历史数据
                        if (bean.getUid() == 0) {
                            AppHelper.noOpLog("notice_dev", "history data");
                            Intent intent = new Intent(context, Homepage.class);
                            intent.putExtra("children", children);
                            startActivity(intent);
                            return;
                        }
                        // Task types go through the detail request; sub-type 61 opens the
                        // lets_talk module on its correction subpage; everything else goes through
                        // HomeworkUtil.openNotice.
                        if (bean.getUid() != 0 && isTaskType(bean.getHomeworkType())) {
                            requestTaskDetail(bean.getBusinessId(), bean.getUid(), bean.getHomeworkType());
                        } else {
                            if (bean.getNoticeSubType() == 61)//口语纠正
                                AppHelper.openModuleForChild(activity, "lets_talk", "", bean.getUid(), null, "{\"subPage\":\"correction\"}", null);
                            else {
                                HomeworkUtil homeworkUtil = new HomeworkUtil(getActivity(), noticeHelper);
                                homeworkUtil.openNotice(bean.getNoticeSubType(), bean.getBusinessId(), bean.getHomeworkType(), "", bean.getUid());
                            }
                        }
                    }
                });
            } else if (type == this.typeNoticeEx) {//通知（带点评文字或音频）
                // Default layout: title, content, and an optional teacher text comment and audio
                // comment from the notice JSON.
                NoticeObjectTableBean bean = getItem(position);
                NoticeExHolder exHolder;
                if (convertView == null) {
                    exHolder = new NoticeExHolder();
                    convertViewTemp = View.inflate(context, R.layout.item_ui_hometoschool_studystatus_notice_ex, null);
                    exHolder.dateView = (TextView) convertViewTemp.findViewById(R.id.date);
                    exHolder.titleView = (TextView) convertViewTemp.findViewById(R.id.title);
                    exHolder.noteView = (TextView) convertViewTemp.findViewById(R.id.note);
                    exHolder.audioView = (AudioShowView) convertViewTemp.findViewById(R.id.audio_comment);
                    exHolder.spaceView = convertViewTemp.findViewById(R.id.space);
                    exHolder.commentView = (TextView) convertViewTemp.findViewById(R.id.text_comment);
                    exHolder.bottomLayout = convertViewTemp.findViewById(R.id.bottom_layout);
                    exHolder.detailButton = (TextView) convertViewTemp.findViewById(R.id.tv_btn_detail);
                    convertViewTemp.setTag(exHolder);
                } else {
                    exHolder = (NoticeExHolder) convertViewTemp.getTag();
                }
                exHolder.dateView.setText(DateUtil.convertFormat(bean.getSendTime(), DateUtil.SEND_TIME_FORMAT, DateUtil.DISPLAY_FORMAT));
                exHolder.titleView.setText(bean.getTitle());
                exHolder.noteView.setText(bean.getContent());
                // Task-type notices (99 or 97) get the 任务详情 label; all others get 详情.
                if ("99".equals(bean.getHomeworkType()) || "97".equals(bean.getHomeworkType())) {
                    exHolder.detailButton.setText("任务详情");
                } else {
                    exHolder.detailButton.setText("详情");
                }

                // Comment text and audio come from the notice's JSON payload rather than from the
                // table fields.
                NoticeObjectBean obj = JSON.parseObject(bean.getNoticeJson(), NoticeObjectBean.class);
                // 文字点评和音频点评都有时才显示间隔
                boolean complete = true;
                if (!TextUtils.isEmpty(obj.getTeacherCommentText())) {
                    exHolder.commentView.setVisibility(View.VISIBLE);
                    exHolder.commentView.setText(obj.getTeacherCommentText());
                } else {
                    exHolder.commentView.setVisibility(View.GONE);
                    complete = false;
                }
                //=========================音频展示=====================================//
                if (!TextUtils.isEmpty(obj.getTeacherCmtAudio())) {
                    exHolder.audioView.setAudioPath(obj.getTeacherCmtAudio(), obj.getTeacherCmtAudioLength());
                    exHolder.audioView.setVisibility(View.VISIBLE);
                    // Playback is handed to the host activity so all rows share its player.
                    exHolder.audioView.setListener(new AudioShowView.AudioPlayListener() {

                        @Override
                        public void onPlay(String audioPath, int duration) {
                            activity.play(audioPath, duration);
                        }
                    });
                } else {
                    exHolder.audioView.setVisibility(View.GONE);
                    complete = false;
                }
                // Example: text but no audio leaves complete false and hides the spacer.
                exHolder.spaceView.setVisibility(complete ? View.VISIBLE : View.GONE);
                // The whole bottom bar is the click target. Task types request detail; others open
                // through HomeworkUtil.
                exHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isTaskType(bean.getHomeworkType())) {
                            requestTaskDetail(bean.getBusinessId(), bean.getUid(), bean.getHomeworkType());
                        } else {
                            HomeworkUtil homeworkUtil = new HomeworkUtil(getActivity(), noticeHelper);
                            homeworkUtil.openNotice(bean.getNoticeSubType(), bean.getBusinessId(), bean.getHomeworkType(), "", bean.getUid());
                        }
                    }
                });
            } else if (type == this.typeExplain) {//错题讲解
                // Wrong-question explanation row: the text shows the child's name and explanation
                // count, the image opens the notice, and the button opens the homework detail.
                ExplainHolder explainHolder;
                NoticeObjectTableBean bean = getItem(position);
                if (convertView == null) {
                    convertViewTemp = View.inflate(context, R.layout.item_ui_hometoschool_studystatus_exercise_explain, null);
                    explainHolder = new ExplainHolder();
                    explainHolder.dateView = (TextView) convertViewTemp.findViewById(R.id.date);
                    explainHolder.subTypeView = (TextView) convertViewTemp.findViewById(R.id.sub_type);
                    explainHolder.buttonView = (TextView) convertViewTemp.findViewById(R.id.base_btn);
                    explainHolder.contentView = (TextView) convertViewTemp.findViewById(R.id.text_content);
                    explainHolder.explainImage = (RoundAngleImageView) convertViewTemp.findViewById(R.id.goto_explain);
                    convertViewTemp.setTag(explainHolder);
                } else {
                    explainHolder = (ExplainHolder) convertViewTemp.getTag();
                }
                explainHolder.dateView.setText(DateUtil.convertFormat(bean.getSendTime(), DateUtil.SEND_TIME_FORMAT, DateUtil.DISPLAY_FORMAT));
                // Finds the studentInfo entry whose uid equals the notice uid and falls back to
                // index 0 when none match. With uid 42 and entries [7, 42] the index is 1.
                int index = 0;
                ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(bean.getStudentInfo(), UserInfoBean.class);
                for (int i = 0; i < list.size(); i++) {
                    if (bean.getUid() == list.get(i).getUid()) {
                        index = i;
                        break;
                    }
                }
                String name = list.get(index).getUname();
                String wrongExplainCnt = String.valueOf(list.get(index).getWrongExplainCnt());
                // Two placeholders filled in order: child name, then wrong-explanation count.
                String content = bean.getContent().replaceFirst("#", name).replaceFirst("#", wrongExplainCnt);
                explainHolder.contentView.setText(content);

                explainHolder.explainImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isTaskType(bean.getHomeworkType())) {
                            requestTaskDetail(bean.getBusinessId(), bean.getUid(), bean.getHomeworkType());
                        } else {
                            HomeworkUtil homeworkUtil = new HomeworkUtil(getActivity(), noticeHelper);
                            homeworkUtil.openNotice(bean.getNoticeSubType(), bean.getBusinessId(), bean.getHomeworkType(), "", bean.getUid());
                        }
                    }
                });

                explainHolder.buttonView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // homeworkId and homeworkType go in as extras and studentUserId in a
                        // Bundle; putExtras merges all three into one intent.
                        Intent intent = new Intent(context, HomeworkDetail.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("homeworkId", bean.getBusinessId());
                        intent.putExtra("homeworkType", bean.getHomeworkType());
                        bundle.putLong("studentUserId", bean.getUid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else if (type == this.typeWeekReport) {//学情周报
                // Weekly report row: a subject table rebuilt for each bind, plus a button that
                // opens the notice.
                WeekReportHolder weekReportHolder;
                NoticeObjectTableBean bean = getItem(position);
                if (convertView == null) {
                    weekReportHolder = new WeekReportHolder();
                    convertViewTemp = View.inflate(context, R.layout.item_ui_hometoschool_studystatus_weekreport, null);
                    weekReportHolder.dateView = (TextView) convertViewTemp.findViewById(R.id.date);
                    weekReportHolder.buttonView = (TextView) convertViewTemp.findViewById(R.id.base_btn);
                    weekReportHolder.contentView = (TextView) convertViewTemp.findViewById(R.id.text_content);
                    weekReportHolder.sheetLayout = (LinearLayout) convertViewTemp.findViewById(R.id.linear_sheet);
                    convertViewTemp.setTag(weekReportHolder);
                } else {
                    weekReportHolder = (WeekReportHolder) convertViewTemp.getTag();
                }
                weekReportHolder.dateView.setText(DateUtil.convertFormat(bean.getSendTime(), DateUtil.SEND_TIME_FORMAT, DateUtil.DISPLAY_FORMAT));
                int index = 0;
                ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(bean.getStudentInfo(), UserInfoBean.class);
                for (int i = 0; i < list.size(); i++) {
                    if (bean.getUid() == list.get(i).getUid()) {
                        index = i;
                        break;
                    }
                }
                final UserInfoBean user = list.get(index);
                // Only the first "#" is replaced, with the matched child's name.
                final String content = bean.getContent().replaceFirst("#", user.getUname());
                weekReportHolder.contentView.setText(content);

                // The recycled view still holds the previous notice's subject rows, so the table
                // is cleared before it is filled again.
                weekReportHolder.sheetLayout.removeAllViews();
                if (user.getWeekReport() != null && user.getWeekReport().getSubjects() != null)
                    for (int i = 0; i < user.getWeekReport().getSubjects().size(); i++) {
                        final UserInfoBean.WeekReportBean.SubjectsBean subjectsBean = user.getWeekReport().getSubjects().get(i);
                        View weekReportSubject = LayoutInflater.from(context).inflate(R.layout.item_ui_hometoschool_studystatus_weekreport_sub, null);
                        TextView tvSubject = (TextView) weekReportSubject.findViewById(R.id.tv_subject);
                        tvSubject.setText(CommonUtils.getSubjectName(subjectsBean.getSubject()));
                        ((TextView) weekReportSubject.findViewById(R.id.tv_score)).setText(subjectsBean.getAvgScore() + "");
                        View divider = weekReportSubject.findViewById(R.id.divider);
                        if (i == user.getWeekReport().getSubjects().size() - 1) {
                            divider.setVisibility(View.GONE);
                        } else {
                            divider.setVisibility(View.VISIBLE);
                        }
                        weekReportHolder.sheetLayout.addView(weekReportSubject);
                    }

                weekReportHolder.buttonView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isTaskType(bean.getHomeworkType())) {
                            requestTaskDetail(bean.getBusinessId(), bean.getUid(), bean.getHomeworkType());
                        } else {
                            HomeworkUtil homeworkUtil = new HomeworkUtil(getActivity(), noticeHelper);
                            homeworkUtil.openNotice(bean.getNoticeSubType(), bean.getBusinessId(), bean.getHomeworkType(), "", bean.getUid());
                        }
                    }
                });
            } else if (type == this.typeStudyComment) {//学习点评
                // Study comment row: shows the matched child's name, score and rank, and its
                // button opens the notice.
                StudyCommentHolder studyCommentHolder;
                final NoticeObjectTableBean bean = getItem(position);
                if (convertView == null) {
                    studyCommentHolder = new StudyCommentHolder();
                    convertViewTemp = View.inflate(context, R.layout.item_ui_hometoschool_studystatus_studycomment_55, null);
                    studyCommentHolder.dateView = (TextView) convertViewTemp.findViewById(R.id.date);
                    studyCommentHolder.buttonView = (TextView) convertViewTemp.findViewById(R.id.base_btn);
                    studyCommentHolder.contentView = (TextView) convertViewTemp.findViewById(R.id.text_content);
                    studyCommentHolder.scoreView = (TextView) convertViewTemp.findViewById(R.id.tv_score);
                    studyCommentHolder.rankView = (TextView) convertViewTemp.findViewById(R.id.tv_rank);
                    convertViewTemp.setTag(studyCommentHolder);
                } else {
                    studyCommentHolder = (StudyCommentHolder) convertViewTemp.getTag();
                }
                studyCommentHolder.dateView.setText(DateUtil.convertFormat(bean.getSendTime(), DateUtil.SEND_TIME_FORMAT, DateUtil.DISPLAY_FORMAT));
                int index = 0;
                ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(bean.getStudentInfo(), UserInfoBean.class);
                for (int i = 0; i < list.size(); i++) {
                    if (bean.getUid() == list.get(i).getUid()) {
                        index = i;
                        break;
                    }
                }
                NoticeObjectBean obj = JSON.parseObject(bean.getNoticeJson(), NoticeObjectBean.class);
                UserInfoBean user = list.get(index);
                // The content takes only the name; score and rank go to their own views as
                // strings.
                String content = bean.getContent().replaceFirst("#", user.getUname());
                studyCommentHolder.contentView.setText(content);
                studyCommentHolder.scoreView.setText(user.getScore() + "");
                studyCommentHolder.rankView.setText(user.getRank() + "");
                studyCommentHolder.buttonView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isTaskType(bean.getHomeworkType())) {
                            requestTaskDetail(bean.getBusinessId(), bean.getUid(), bean.getHomeworkType());
                        } else {
                            HomeworkUtil homeworkUtil = new HomeworkUtil(getActivity(), noticeHelper);
                            homeworkUtil.openNotice(bean.getNoticeSubType(), bean.getBusinessId(), bean.getHomeworkType(), "", bean.getUid());
                        }
                    }
                });
            } else if (type == this.typeWrongReinforce || type == this.typeCorrectionReminder) {//错题强化&订正提醒
                // Wrong-question reinforcement and correction reminder share the plain notice
                // layout. Only this branch looks up content_layout, which acts as the click
                // target.
                NoticeObjectTableBean bean = getItem(position);
                NoticeHolder temp;
                if (convertView == null) {
                    temp = new NoticeHolder();
                    convertViewTemp = View.inflate(context, R.layout.item_ui_hometoschool_studystatus_notice, null);
                    temp.contentLayout = convertViewTemp.findViewById(R.id.content_layout);
                    temp.dateView = (TextView) convertViewTemp.findViewById(R.id.date);
                    temp.subTypeView = (TextView) convertViewTemp.findViewById(R.id.sub_type);
                    temp.buttonView = (TextView) convertViewTemp.findViewById(R.id.base_btn);
                    temp.contentView = (TextView) convertViewTemp.findViewById(R.id.text_content);
                    convertViewTemp.setTag(temp);
                } else {
                    temp = (NoticeHolder) convertViewTemp.getTag();
                }
                temp.dateView.setText(DateUtil.convertFormat(bean.getSendTime(), DateUtil.SEND_TIME_FORMAT, DateUtil.DISPLAY_FORMAT));
                int index = 0;
                ArrayList<UserInfoBean> list = (ArrayList<UserInfoBean>) JSON.parseArray(bean.getStudentInfo(), UserInfoBean.class);
                for (int i = 0; i < list.size(); i++) {
                    if (bean.getUid() == list.get(i).getUid()) {
                        index = i;
                        break;
                    }
                }
                final UserInfoBean user = list.get(index);
                String content = bean.getContent();
                if (type == this.typeWrongReinforce) {//错题强化
                    temp.subTypeView.setText("错题强化");
                    // Reinforcement fills three placeholders (name, error count, unrevised count)
                    // when unrevised questions exist, and otherwise only the first two. Example:
                    // Ann, 6 errors, 2 unrevised gives three values.
                    if (user.getUnrevisedCount() > 0) {//有未订正错题
                        content = content.replaceFirst("#", user.getUname()).replaceFirst("#", user.getErrCount() + "").replaceFirst("#", user.getUnrevisedCount() + "");
                        temp.contentView.setText(content);
                    } else {
                        content = content.replaceFirst("#", user.getUname()).replaceFirst("#", user.getErrCount() + "");
                        temp.contentView.setText(content);
                    }
                } else if (type == this.typeCorrectionReminder) {//订正提醒
                    temp.subTypeView.setText("订正提醒");
                    // The reminder fills the name and then the unrevised count.
                    content = content.replaceFirst("#", user.getUname()).replaceFirst("#", user.getUnrevisedCount() + "");
                    temp.contentView.setText(content);
                }
                temp.buttonView.setText("查看详情");
                // Copies uid into userId and uname into realName on the parsed entry; the click
                // handler reads getUserId() from it, and it may become selectedChild.
                user.setUserId(user.getUid());
                user.setRealName(user.getUname());
                temp.contentLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An unfiltered list uses the row's own child and a filtered list uses
                        // selectedUser, so onActivityResult opens the corrector for that child.
                        if (userId == 0) {
                            selectedChild = user;
                        } else {
                            selectedChild = selectedUser;
                        }
                        if (type == typeWrongReinforce) {
                            MyWrongQuestionIndex.start(StudyStatusNoticesItemFragment.this, context, user.getUserId(), "", 1);
                            MobclickAgent.onEvent(context, "EV_Notice_Corrector_1");
                        } else if (type == typeCorrectionReminder) {
                            // A comma-separated subject list picks the screen: several subjects
                            // open the correction list, one opens that subject's unrevised list
                            // with a title built from its name. An empty subject opens nothing,
                            // but the analytics event still fires.
                            if (!TextUtils.isEmpty(user.getSubject())) {
                                String[] subjects = user.getSubject().split(",");
                                if (subjects.length > 1) {
                                    CorrectionWrongQuestionActivity.start(StudyStatusNoticesItemFragment.this, context, user.getUserId(), 1);
                                } else if (subjects.length == 1) {
                                    MyWrongQuestionList.start(StudyStatusNoticesItemFragment.this, context, CommonUtils.getSubjectName(subjects[0]) + "未订正错题", "2", "", "", "0-0", user.getUserId(), subjects[0], 0L, "1", 1);
                                }
                            }
                            MobclickAgent.onEvent(context, "EV_Notice_Corrector_2");
                        }
                    }
                });
            }
            return convertViewTemp;
        }

        /**
         * Used by two layouts; contentLayout is only set in the reinforcement and correction
         * branch and stays null for sub-types 51 and 61.
         */
        class NoticeHolder {
            TextView dateView, subTypeView, buttonView, contentView;
            View contentLayout;
        }

        /**
         * Views of the extended notice row, including the audio view and the spacer shown only
         * when both comment kinds exist.
         */
        class NoticeExHolder {
            TextView dateView, titleView, noteView;
            AudioShowView audioView;
            View spaceView;
            TextView commentView;
            View bottomLayout;
            TextView detailButton;
        }

        class ExplainHolder {
            TextView dateView, subTypeView, buttonView, contentView;
            RoundAngleImageView explainImage;
        }

        /**
         * sheetLayout receives one inflated row per subject on every bind.
         */
        class WeekReportHolder {
            TextView dateView, buttonView, contentView;
            LinearLayout sheetLayout;
        }

        class StudyCommentHolder {
            TextView dateView, buttonView, contentView, scoreView, rankView;
        }
    }

}
