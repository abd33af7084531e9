/*
 * Shows one class's notices in a pull-to-refresh list hosted by HClassNoticesListActivity, reading
 * them page by page from the local notice database. The class arrives through setClassBean or
 * showData. showData loads the first page, counts the pages and fills the adapter. Each pull-down
 * then puts the next page above the rows already shown. Tapping a homework notice either opens a
 * screen at once or asks HomeworkPresenterImpl for details, storing the tapped row in
 * mNoticeListIndex so the aHomeworkView callbacks can read its student id when the answer arrives.
 * Tapping a sender's avatar opens that person's card unless the sender is the logged-in user.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HClassNoticeListviewAdapter;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.english.ContentSelectActivity;
import com.up360.parents.android.activity.ui.familytoshcool.GroupPersonCardActivity;
import com.up360.parents.android.activity.ui.familytoshcool.HClassNoticesListActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkOralCalculationActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkSpokenChineseActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkDetailActivity;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetailOffline;
import com.up360.parents.android.activity.ui.homework2.HomeworkIndexSpokenChineseActivity;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.NoticeBean;
import com.up360.parents.android.dbcache.NoticeDBHelper;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class NoticeItemFragment extends BaseFragment implements View.OnClickListener,
        HClassNoticeListviewAdapter.OnHeadImageClickListener {

    private View parentView;
    private BitmapUtils bitmapUtils;
    public ListView listView;
    private NoticeDBHelper noticeDBHelper;
    private HClassNoticeListviewAdapter adapter;
    private HClassNoticesListActivity mainActivity;
    private PullToRefreshListView pullToRefreshListView;
    private String userId;

    @ViewInject(R.id.hts_class_notice_null_layout)
    private LinearLayout nullLayout;

    /**
     * 0 is the page showData reads; the pull-down handler increments it before each further query.
     */
    private int pageIndex = 0;//当前分页的页数
    private int pageCount = 0;//分页的总页数
    /**
     * Rows in display order, each page reversed from its query order; the adapter, the click
     * handlers and the presenter callbacks all index into this list by list position.
     */
    private LinkedList<NoticeBean> notice_list;

    private ClassBean classBean;

    private HomeworkPresenterImpl mHomeworkPresenter;

    /**
     * Row of the last homework tap that went to the presenter; stays -1 until such a tap happens.
     */
    private int mNoticeListIndex = -1;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is HClassNoticesListActivity, whose
        // noticeType, utility objects and shared preferences this fragment reads throughout.
        mainActivity = (HClassNoticesListActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.activity_h_classnotice_item,container ,false);
        ViewUtils.inject(this ,parentView);

        // loadViewLayout and setListener both dereference this view, so it must be assigned before
        // they run.
        pullToRefreshListView = (PullToRefreshListView) parentView.findViewById(R.id.hts_class_notice_list_listivew);

        init();



        return parentView;
    }

    @Override
    protected void loadViewLayout() {


        // 数据库操作对象
        noticeDBHelper = NoticeDBHelper.install(mainActivity);

        // Detail results come back through aHomeworkView, which as a field initializer already
        // exists when this constructor runs.
        mHomeworkPresenter = new HomeworkPresenterImpl(context,aHomeworkView);

        // 初始化ListView视图
        listView = pullToRefreshListView.getRefreshableView();

        // 设置最后更新时间
        pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));

        // 声明适配器
        adapter = new HClassNoticeListviewAdapter(mainActivity);

        // 设置头像点击回调
        adapter.setHeadImageClickListener(this);
        listView.setAdapter(adapter);

        // Logged-in user id; it is compared with sender ids on avatar taps and parsed as a long
        // for spoken Chinese requests.
        userId= mainActivity.sharedPreferencesUtils.getStringValues("userId");
        bitmapUtils = new BitmapUtils(mainActivity);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);

        // A class given through setClassBean before the view existed is shown here, because
        // showData does nothing while noticeDBHelper is still null.
        if (classBean != null) {
            showData(classBean);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // 动画形式下拉更多
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex is incremented before the query, so the first pull after showData asks
                // for page 1, since page 0 is already on screen.
                if (pageIndex <= pageCount) {
                    pageIndex++;
                    ArrayList<NoticeBean> dataList =noticeDBHelper.queryClassNoticeList(classBean.getClassId(), pageIndex, mainActivity.noticeType);
                    // addFirst per row reverses the page and puts it above the current rows: page
                    // [D, E] in front of [C, B, A] gives [E, D, C, B, A].
                    for (int idx = 0; idx < dataList.size(); idx++)
                        notice_list.addFirst(dataList.get(idx));

                    // The whole list is handed over again so the adapter matches notice_list after
                    // the prepend.
                    adapter.clearTo(notice_list);
                    // The new rows fill indices 0 to size-1, so selecting size-1 keeps the last
                    // new row, just above the previous top row, in view instead of jumping to the
                    // top.
                    listView.setSelection(dataList.size() - 1);
                    pullToRefreshListView.setLastUpdatedLabel(mainActivity.timeUtils.getCurrentTime(mainActivity.timeUtils.dateFormat));
                }
                // Called even when no page was loaded, so the refresh indicator always stops.
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads nothing; it only ends the refresh state.
                pullToRefreshListView.onPullUpRefreshComplete();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Only notice type 4 reacts to taps; taps on other notice types are ignored.
                if (mainActivity.noticeType == 4) {//作业

                    // An empty or "0" homework type opens MainActivity with switchPosition 6 and
                    // the row's contentId as childId, with no presenter request.
                    if ("".equals(notice_list.get(position).getHomeworkType()) || "0".equals(notice_list.get(position).getHomeworkType())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("switchPosition", 6);
                        bundle.putString("childId", notice_list.get(position).getContentId());
                        mainActivity.activityIntentUtils.turnToActivity(MainActivity.class, bundle);

                    } else {
                        // Stored before the request because the answer arrives later in
                        // aHomeworkView, which rereads this row's contentId.
                        mNoticeListIndex = position;
                        if (!TextUtils.isEmpty(notice_list.get(position).getHomeworkId())) {

                            // Both ids must parse as longs; contentId carries the student's user
                            // id.
                            long homeworkId = Long.valueOf(notice_list.get(position).getHomeworkId());
                            long studentUserId = Long.valueOf(notice_list.get(position).getContentId());
                            // Types "1", "2", "4" and "5" go through the presenter and continue in
                            // the matching aHomeworkView callback; "99" opens the offline detail
                            // at once; any other type does nothing.
                            if ("1".equals(notice_list.get(position).getHomeworkType())) {
                                mHomeworkPresenter.getHomeworkFinishDetail(studentUserId, homeworkId);
                            } else if ("99".equals(notice_list.get(position).getHomeworkType())) {
                                Intent intent = new Intent(context, HomeworkDetailOffline.class);
                                intent.putExtra("homeworkId", homeworkId);
                                intent.putExtra("studentUserId", studentUserId);
                                getActivity().startActivity(intent);
                            } else if ("2".equals(notice_list.get(position).getHomeworkType())) {
                                mHomeworkPresenter.getHomeworkSpokenEnglishDetail(2, studentUserId, homeworkId, null, null, 0);
                            } else if ("4".equals(notice_list.get(position).getHomeworkType())) {//口语测评
                                // Unlike the other requests, this one also sends the logged-in
                                // user's id.
                                mHomeworkPresenter.getHomeworkSpokenChineseDetail(Long.parseLong(userId), homeworkId, studentUserId);
                            } else if ("5".equals(notice_list.get(position).getHomeworkType())) {
                                mHomeworkPresenter.getHomeworkOralCalculationDetail(homeworkId, studentUserId);
                            }

                        }
                    }


                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public boolean handleMessage(Message arg0) {
        return false;
    }


    /**
     * While the host or the database helper is missing this does nothing, not even store the
     * class; loadViewLayout calls it again with the class from setClassBean.
     */
    public void showData(ClassBean classBean) {
        if (mainActivity != null && noticeDBHelper != null) {
            this.classBean = classBean;
            pageIndex = 0;
            // Always restarts from page 0 with a fresh list, dropping any pages added by earlier
            // pulls.
            ArrayList<NoticeBean> dataList = noticeDBHelper.queryClassNoticeList(classBean.getClassId(), pageIndex, mainActivity.noticeType);
            notice_list = new LinkedList<NoticeBean>();
            for (int idx = 0; idx < dataList.size(); idx++)
                notice_list.addFirst(dataList.get(idx));

            // Passes status 1 and the notice type only, with no class id.
            noticeDBHelper.updateAllStatus(1, mainActivity.noticeType);
            int noticeCount = noticeDBHelper.queryClassNoticeCount(classBean.getClassId(), mainActivity.noticeType);

            // Page count is the ceiling of count / 10: 25 notices give 3 pages, 20 give 2, and
            // none give 0.
            if (noticeCount % 10 == 0)
                pageCount = noticeCount / 10;
            else
                pageCount = noticeCount / 10 + 1;

            adapter.setUserId(userId);
            adapter.setImage(bitmapUtils, mainActivity.sharedPreferencesUtils.getStringValues("avatar"));
            adapter.clearTo(notice_list);
            // With no rows the placeholder is shown and scroll loading is disabled; otherwise the
            // placeholder is hidden and the footer removed.
            if (adapter.getCount() == 0) {
                nullLayout.setVisibility(View.VISIBLE);
                pullToRefreshListView.setScrollLoadEnabled(false);
                pullToRefreshListView.setHasMoreData(false);
            } else {
                nullLayout.setVisibility(View.GONE);
                pullToRefreshListView.setScrollLoadEnabled(true);
                pullToRefreshListView.setHasMoreData(false);
                // Selecting the last row opens the list at the bottom, where the first row of the
                // query ends up after the reversal.
                listView.setSelection(listView.getCount() - 1);
                pullToRefreshListView.hideFooter();
            }
        }
    }

    @Override
    public void onHeadImageClick(int position) {
        // Avatar taps on the user's own notices are ignored.
        if (!userId.equals(notice_list.get(position).getSendUserId() )) {
            ClassBean classInfo = new ClassBean();

            // With class id 0 the target class comes from the notice itself: the first id of its
            // comma-separated classId ("12,34" gives 12), with the notice's class name as the name
            // and both subtitles.
            if (classBean.getClassId()==0) {
                classInfo.setClassId(Long.valueOf(notice_list.get(position).getClassId().split(",")[0]));
                classInfo.setClassName(notice_list.get(position).getClassName());
                classInfo.setFromSubTitle(notice_list.get(position).getClassName());
                classInfo.setToSubTitle(notice_list.get(position).getClassName());
            } else {
                classInfo.setClassId(classBean.getClassId());
                classInfo.setClassName(classBean.getClassName());
                classInfo.setToSubTitle(classBean.getClassName());
                classInfo.setFromSubTitle(classBean.getClassName());
            }

            Bundle bundle = new Bundle();
            // The card gets the sender's id and the chosen class under operateType 4.
            bundle.putInt("operateType", 4);
            bundle.putString("userId", String.valueOf(notice_list.get(position).getSendUserId()));
            bundle.putSerializable("classInfo", classInfo);
            mainActivity.activityIntentUtils.turnToActivity(GroupPersonCardActivity.class, bundle);
        }
    }


    public ClassBean getClassBean() {
        return classBean;
    }

    /**
     * Only stores the class; nothing is shown until loadViewLayout or showData runs.
     */
    public void setClassBean(ClassBean classBean) {
        this.classBean = classBean;
    }



    /**
     * Presenter callbacks; each turns a fetched HomeworkBean into a screen launch, reading the
     * student id from notice_list at mNoticeListIndex.
     */
    private IHomeworkView aHomeworkView=new IHomeworkView() {
        @Override
        public void setHomeworkFinishDetail(HomeworkBean homework) {
            // The bounds check covers an index still at -1 and a notice_list that showData
            // replaced between request and response.
            if (homework != null && mNoticeListIndex >= 0 && mNoticeListIndex < notice_list.size()) {
                Intent intent = new Intent(context, HomeworkDetailActivity.class);
                intent.putExtra("homeworkId", homework.getHomeworkId());
                intent.putExtra("homeworkType", homework.getHomeworkType());
                intent.putExtra("studentUserId", Long.valueOf(notice_list.get(mNoticeListIndex).getContentId()));
                getActivity().startActivity(intent);
            }
        }

        @Override
        public void setHomeworkSpokenDetail(HomeworkBean homework) {
            if (homework != null && mNoticeListIndex >= 0 && mNoticeListIndex < notice_list.size()) {
                // Opens the detail screen when the homework id is 0, homeworkStatus is "2", the
                // start time is after the system time, or status is "1" or "2"; otherwise only
                // status "0" opens content selection, and any other status opens nothing.
                if (homework.getHomeworkId() == 0 || "2".equals(homework.getHomeworkStatus()) || TimeUtils.getLongDate(homework.getStartTime()) > TimeUtils.getLongDate(homework.getSysTime()) || "1".equals(homework.getStatus()) || "2".equals(homework.getStatus())) {//已完成 作业剩余时间小于零
                    Intent intent = new Intent(context, HomeworkDetailActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("homework", homework);
                    // Type "2" is set directly because this branch passes the whole bean rather
                    // than copying its type.
                    intent.putExtra("homeworkType", "2");
                    bundle.putLong("studentUserId", Long.valueOf(notice_list.get(mNoticeListIndex).getContentId()));
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else if ("0".equals(homework.getStatus())) { //未进入作业的

                    Intent intent = new Intent(context, ContentSelectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("studentUserId", Long.valueOf(notice_list.get(mNoticeListIndex).getContentId()));
                    bundle.putSerializable("homework", homework);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);

                }
            }
        }

        @Override
        public void setHomeworkSpokenChineseDetailSuccess(HomeworkBean homework) {
            if (homework != null) {
                // Same test as the spoken English callback; the detail screen receives the bean
                // under both "homework" and "chineseHomeWork".
                if (homework.getHomeworkId() == 0 || "2".equals(homework.getHomeworkStatus()) || TimeUtils.getLongDate(homework.getStartTime()) > TimeUtils.getLongDate(homework.getSysTime()) || "1".equals(homework.getStatus()) || "2".equals(homework.getStatus())) {//已完成 作业剩余时间小于零
                    Intent intent = new Intent(context, HomeworkDetailActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("homework", homework);
                    intent.putExtra("chineseHomeWork", homework);
                    bundle.putLong("studentUserId", Long.valueOf(notice_list.get(mNoticeListIndex).getContentId()));
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else if ("0".equals(homework.getStatus())) { //未进入作业的
                    // readType 3 goes to SHomeworkSpokenChineseActivity with appType "1"; every
                    // other read type goes to the spoken Chinese index screen.
                    if (homework.getReadType() != 3) {//非口语同文
                        Intent intent = new Intent(context, HomeworkIndexSpokenChineseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("homeworkSpokenChineseBean", homework);
                        bundle.putSerializable("homework", homework);
                        bundle.putLong("studentUserId", Long.valueOf(notice_list.get(mNoticeListIndex).getContentId()));
                        // homework_app_status is "2" when the end time is before the system time,
                        // else "0".
                        if (TimeUtils.getLongDate(homework.getEndTime()) < TimeUtils.getLongDate(homework.getSysTime())) {
                            bundle.putString("homework_app_status", "2");
                        } else {
                            bundle.putString("homework_app_status", "0");
                        }

                        intent.putExtras(bundle);

                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, SHomeworkSpokenChineseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(SHomeworkSpokenChineseActivity.CHINESE_BEAN, homework);
                        bundle.putString("titleText", homework.getHomeworkName());
                        bundle.putString("appType", "1");//1是进入作业
                        bundle.putLong("studentUserId", Long.valueOf(notice_list.get(mNoticeListIndex).getContentId()));
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                }
            }
        }

        @Override
        public void setHomeworkOralCalculationDetailSuccess(HomeworkBean homework) {
            if (homework != null) {
                // Same test again, but here the detail screen gets the id and type instead of the
                // whole bean.
                if (homework.getHomeworkId() == 0 || "2".equals(homework.getHomeworkStatus()) || TimeUtils.getLongDate(homework.getStartTime()) > TimeUtils.getLongDate(homework.getSysTime()) || "1".equals(homework.getStatus()) || "2".equals(homework.getStatus())) {//已完成 作业剩余时间小于零
                    Intent intent = new Intent(context, HomeworkDetailActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("homeworkId", homework.getHomeworkId());
                    intent.putExtra("homeworkType", homework.getHomeworkType());
                    bundle.putLong("studentUserId", Long.valueOf(notice_list.get(mNoticeListIndex).getContentId()));
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else if ("0".equals(homework.getStatus())) { //未进入作业的
                    Bundle bundle;
                    Intent intent = new Intent(context, SHomeworkOralCalculationActivity.class);
                    bundle = new Bundle();
                    // Same past-end rule as the spoken Chinese screen, under the key
                    // mHomeworkAppStatus; homeworkType is sent as the int 0.
                    if (TimeUtils.getLongDate(homework.getEndTime()) < TimeUtils.getLongDate(homework.getSysTime())) {
                        bundle.putString("mHomeworkAppStatus", "2");
                    } else {
                        bundle.putString("mHomeworkAppStatus", "0");
                    }
                    bundle.putSerializable("homework", homework);
                    bundle.putLong("studentUserId", Long.valueOf(notice_list.get(mNoticeListIndex).getContentId()));
                    bundle.putInt("homeworkType", 0);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }
        }
    };
}
