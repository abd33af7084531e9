/*
 * Shows one child's homework as a pull-to-refresh list in one of three modes chosen by the
 * "homeworkAppStatus" argument: "0" loads the unfinished list, "1" the finished list and "2" the
 * overdue list. HomeworkPresenterImpl fetches pages, and the aHomeworkView callbacks append them
 * to HomeworkAdapter. A tapped row is routed by its homework type and, for several types, its
 * status to an activity started for a result. onActivityResult then refreshes lists by app
 * broadcasts, which every instance's MyReceiver filters by its own mode, and often opens the
 * detail page of the tapped homework. Static timestamps record each mode's last successful load so
 * callers can ask whether a list has gone stale.
 */
package com.up360.parents.android.activity.ui.homework2;

import com.up360.parents.android.activity.ui.homework3.HomeworkDetailOffline;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.character.HomeworkTransActivity;
import com.up360.parents.android.activity.ui.english.ContentSelectActivity;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.ui.homework.Homework;
import com.up360.parents.android.activity.ui.homework.SHomeworkOralCalculationActivity;
import com.up360.parents.android.activity.ui.homework2.read.HomePage;
import com.up360.parents.android.activity.ui.mine.SearchClass;
import com.up360.parents.android.activity.ui.picturebook.CheckPictureBookActivity;
import com.up360.parents.android.activity.ui.picturebook.DoExercise;
import com.up360.parents.android.activity.view.RequestFailedPage;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkListBean;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.DownloadApkInstallPopupUtil;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import unnamed.AppHelper;

import java.util.ArrayList;

/**
 * Keeps the tapped homework in mHomeworkCache between launching an activity and handling its
 * result. One instance serves exactly one list mode. The mode never changes after onCreate.
 */
public class HomeworkTabFragment extends BaseFragment {
    @ViewInject(R.id.homework_listview)
    private PullToRefreshListView pullToRefreshListView;
    private ListView mHomeworkListView;
    @ViewInject(R.id.exception_no_homework)
    private View mExceptionNoHomework;
    @ViewInject(R.id.exception_no_classinfo)
    private View mExceptionNoClassInfoView;
    @ViewInject(R.id.no_class_text)
    private TextView mNoClassText;
    @ViewInject(R.id.input_classinfo)
    private TextView mInputClassInfoBtn;
    /**
     * A reload page added hidden to mainLayout. onResponseError shows it with a retry action that
     * matches the failed request.
     */
    private RequestFailedPage mRequestFailedPage;
    private HomeworkAdapter mAdapter;
    private HomeworkPresenterImpl mHomeworkPresenter;
    /**
     * The child whose homework is listed. Every presenter call and launched activity takes its
     * user id from here, so it must be set by onCreate before initData runs.
     */
    private UserInfoBean mChild;
    /**
     * The list mode: "0", "1" or "2". It decides which presenter call loads the list, which
     * broadcast this instance reacts to, and which activity a tapped row opens.
     */
    private String mHomeworkAppStatus = "0";
    /**
     * The host activity saved in onAttach. It is the context for both presenters and the caller
     * for HomeworkTransActivity.start.
     */
    private Activity mainActivity;

    /**
     * The last non-null bean passed to openActivity. onActivityResult reads its id and type to
     * build the follow-up detail intent once an exercise activity reports success.
     */
    private HomeworkBean mHomeworkCache;
    private UserInfoPresenterImpl mUserInfoPresenter;
    public SharedPreferencesUtils mSPU;

    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;
    private final int REQUEST_CODE_TONGBU = 1;//作业详情
    private final int REQUEST_CODE_KOUYV = 2;//英语选择界面
    private final int REQUEST_CODE_XIANXIA = 3;//线下作业详情
    private final int REQUEST_CODE_KOUSUAN = 4;//口算作业详情
    private final int REQUEST_CODE_LANGDU = 5;//朗读作业详情
    private final int REQUEST_ADD_CLASS = 6; //添加/更改班级
    private final int REQUEST_CODE_DETAIL = 7;//已完成作业详情
    private final int REQUEST_CODE_LANGDU_SCORE = 8;//朗读作业总分
    private final int REQUEST_CODE_PICTURE_BOOK_VIEW = 9;//查看绘本
    private final int REQUEST_CODE_PICTURE_BOOK_HOMEWORK_DETAIL = 10;//绘本作业详情
    private final int REQUEST_CODE_PICTURE_BOOK_DO_EXERCISE = 11;//绘本作业
    /**
     * All three actions are registered by every instance, but MyReceiver acts on an action only
     * when it matches the instance's own mode. The same broadcast can therefore refresh one tab
     * and be ignored by the others.
     */
    public static final String BROADCAST_REFRESH_UNFINISH_HOMEWORKS = "com.up360.parents.android.activity.ui.homework2.HomeworkTabFragment.refresh_homeworks";
    public static final String BROADCAST_REFRESH_FINISH_IN_TIME_HOMEWORKS = "com.up360.parents.android.activity.ui.homework2.HomeworkTabFragment.refresh_finish_in_time_homeworks";
    public static final String BROADCAST_REFRESH_OVERTIME_HOMEWORKS = "com.up360.parents.android.activity.ui.homework2.HomeworkTabFragment.refresh_overtime_homeworks";
    private final int REQUEST_CODE_CHARACTER = 12;//汉字查看作业
    private final int REQUEST_CODE_MICORLECTURE_VIEW = 13;//微课作业
    private final int REQUEST_CHARACTER_CHARACTER = 14;
    private final int REQUEST_CHARACTER_PINYIN = 15;
    private final int REQUEST_CHARACTER_HOMEWORK = 16;
    /**
     * The last-load timestamps are static, so they are shared by every instance in the process.
     * They stay 0 until the matching list callback first runs.
     */
    private static long sGetUnfinishHomeworkTime;//作业最后一次刷新时间
    /**
     * 60,000 ms. The unfinished list counts as stale sooner than the other two lists, which use
     * mHomeworkInvalid, 180,000 ms.
     */
    private static final int mUnfinishHomeworkInvalid = 1 * 60 * 1000;//未完成作业列表失效时间
    private static long sGetFinishInTimeHomeworkTime;//已完成作业最后一次刷新时间
    private static long sGetOvertimeHomeworkTime;//已过期作业最后一次刷新时间
    private static final int mHomeworkInvalid = 3 * 60 * 1000;//已完成和已过期的作业列表失效时间


    /**
     * Packs the child and mode into the fragment arguments under "child" and "homeworkAppStatus",
     * the keys onCreate reads back. Because they travel as arguments, the framework keeps them
     * when it recreates the fragment.
     */
    public static HomeworkTabFragment newInstance(UserInfoBean child, String homeworkStatus) {
        Bundle bundle = new Bundle();

        bundle.putSerializable("child", child);
        bundle.putString("homeworkAppStatus", homeworkStatus);
        HomeworkTabFragment homeworkTabFragment = new HomeworkTabFragment();
        homeworkTabFragment.setArguments(bundle);
        return homeworkTabFragment;
    }

    public UserInfoBean getChild() {
        return mChild;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChild = (UserInfoBean) bundle.getSerializable("child");
            mHomeworkAppStatus = bundle.getString("homeworkAppStatus");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework2_finish_on_time, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = activity;
    }


    @Override
    protected void loadViewLayout() {
        addRequestFailedPage();
    }

    @Override
    protected void initData() {
        mHomeworkPresenter = new HomeworkPresenterImpl(mainActivity, aHomeworkView);
        mUserInfoPresenter = new UserInfoPresenterImpl(mainActivity, mUserInfoView);
        mAdapter = new HomeworkAdapter(context);
        pullToRefreshListView.setScrollLoadEnabled(true);
        mHomeworkListView = pullToRefreshListView.getRefreshableView();
        mHomeworkListView.setAdapter(mAdapter);
        mSPU = new SharedPreferencesUtils(context);

        if ("0".equals(mHomeworkAppStatus)) {
            // Only the unfinished mode checks class membership. A null or empty class list shows
            // the no-class view, with the child's name wrapped in an HTML font tag so it renders
            // green. The finished and overdue modes always hide that view.
            if (mChild.getClasses() == null || (mChild.getClasses() != null && mChild.getClasses().size() == 0)) {
                mNoClassText.setText(Html.fromHtml("<font color=\"#55b651\">" + mChild.getRealName() + "</font>还没有加入班级"));
                mExceptionNoClassInfoView.setVisibility(View.VISIBLE);
            }
        } else if ("1".equals(mHomeworkAppStatus) || "2".equals(mHomeworkAppStatus)) {
            mExceptionNoClassInfoView.setVisibility(View.GONE);
        }

        mAdapter.setListener(new HomeworkAdapter.IListener() {
            // Chooses a destination from the homework type. For every type handled here, if
            // AppHelper.isUpdateAnchorShown returns true for that type's key, a
            // DownloadApkInstallPopupUtil popup is centred on mainLayout and nothing is opened.
            // Any type not listed is ignored, although the bean is still cached.
            @Override
            public void openActivity(HomeworkBean bean, int position) {
                if (bean == null)
                    return;

                // Cached before any branch runs. Result handling for the exercise request codes
                // reads this bean, not the bean of whatever row is tapped later.
                mHomeworkCache = bean;
                String homeworkType = bean.getHomeworkType();
                if ("1".equals(homeworkType)) {
                    if (AppHelper.isUpdateAnchorShown("hw_sync", context)) {
                        DownloadApkInstallPopupUtil installPopup = new DownloadApkInstallPopupUtil(context, mainLayout);
                        installPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                    } else {
                        Intent intent = new Intent(context, HomeworkDetailActivity.class);
                        intent.putExtra("homeworkId", bean.getHomeworkId());
                        intent.putExtra("homeworkType", bean.getHomeworkType());
                        intent.putExtra("homework_app_status", mHomeworkAppStatus);
                        intent.putExtra("studentUserId", mChild.getUserId());
                        startActivityForResult(intent, REQUEST_CODE_TONGBU);
                    }
                } else if ("99".equals(homeworkType)) {//线下作业
                    if (AppHelper.isUpdateAnchorShown("hw_off", context)) {
                        DownloadApkInstallPopupUtil installPopup = new DownloadApkInstallPopupUtil(context, mainLayout);
                        installPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                    } else {
                        Intent intent = new Intent(context, HomeworkDetailOffline.class);
                        intent.putExtra("homeworkId", bean.getHomeworkId());
                        intent.putExtra("homework_app_status", mHomeworkAppStatus);
                        intent.putExtra("studentUserId", mChild.getUserId());
                        startActivityForResult(intent, REQUEST_CODE_XIANXIA);
                    }

                } else if ("2".equals(homeworkType)) {
                    if (AppHelper.isUpdateAnchorShown("hw_en", context)) {
                        DownloadApkInstallPopupUtil installPopup = new DownloadApkInstallPopupUtil(context, mainLayout);
                        installPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                    }
                    //没完成
                    else if ("0".equals(mHomeworkAppStatus) || ("2".equals(mHomeworkAppStatus) && "0".equals(bean.getStatus()))) {
                        Intent intent = new Intent(context, ContentSelectActivity.class);
                        Bundle extBundle = new Bundle();
                        extBundle.putLong("studentUserId", mChild.getUserId());
                        extBundle.putString("homework_app_status", mHomeworkAppStatus);
                        extBundle.putSerializable("homeworkId", bean.getHomeworkId());
                        intent.putExtras(extBundle);
                        startActivityForResult(intent, REQUEST_CODE_KOUYV);
                    } else if ("1".equals(mHomeworkAppStatus) || ("2".equals(mHomeworkAppStatus) && "2".equals(bean.getStatus()))) {//完成的作业
                        Intent intent = new Intent(context, HomeworkDetailActivity.class);
                        Bundle extBundle = new Bundle();
                        intent.putExtra("homeworkId", bean.getHomeworkId());
                        intent.putExtra("homeworkType", bean.getHomeworkType());
                        intent.putExtra("homework_app_status", mHomeworkAppStatus);
                        extBundle.putLong("studentUserId", mChild.getUserId());
                        intent.putExtras(extBundle);
                        startActivityForResult(intent, REQUEST_CODE_KOUYV);
                    }

                } else if ("4".equals(homeworkType)) {
                    if (AppHelper.isUpdateAnchorShown("hw_read", context)) {
                        DownloadApkInstallPopupUtil installPopup = new DownloadApkInstallPopupUtil(context, mainLayout);
                        installPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                    }
                    //没完成
                    else if ("0".equals(mHomeworkAppStatus) || ("2".equals(mHomeworkAppStatus) && "0".equals(bean.getStatus()))) {
                        Intent intent = new Intent(context, HomePage.class);
                        intent.putExtra("homeworkId", bean.getHomeworkId());
                        intent.putExtra("studentUserId", mChild.getUserId());
                        startActivityForResult(intent, REQUEST_CODE_LANGDU);
                    } else if ("1".equals(mHomeworkAppStatus) || ("2".equals(mHomeworkAppStatus) && "2".equals(bean.getStatus()))) {//完成的作业
                        Intent intent = new Intent(context, HomeworkDetailActivity.class);
                        Bundle extBundle = new Bundle();
                        intent.putExtra("homeworkId", bean.getHomeworkId());
                        intent.putExtra("homeworkType", bean.getHomeworkType());
                        intent.putExtra("homework_app_status", mHomeworkAppStatus);
                        extBundle.putLong("studentUserId", mChild.getUserId());
                        intent.putExtras(extBundle);
                        startActivityForResult(intent, REQUEST_CODE_DETAIL);
                    }

                } else if ("5".equals(homeworkType)) {
                    if (AppHelper.isUpdateAnchorShown("hw_calc", context)) {
                        DownloadApkInstallPopupUtil installPopup = new DownloadApkInstallPopupUtil(context, mainLayout);
                        installPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                    }
                    //没完成
                    else if ("0".equals(mHomeworkAppStatus) || ("2".equals(mHomeworkAppStatus) && "0".equals(bean.getStatus()))) {
                        Bundle extBundle = new Bundle();
                        Intent intent = new Intent(context, SHomeworkOralCalculationActivity.class);
                        extBundle.putString("mHomeworkAppStatus", mHomeworkAppStatus);
                        extBundle.putSerializable("homework", bean);
                        extBundle.putLong("studentUserId", mChild.getUserId());
                        extBundle.putInt("homeworkType", 0);
                        intent.putExtras(extBundle);
                        startActivityForResult(intent, REQUEST_CODE_KOUSUAN);
                    } else if ("1".equals(mHomeworkAppStatus) || ("2".equals(mHomeworkAppStatus) && "2".equals(bean.getStatus()))) {//完成的作业
                        Intent intent = new Intent(context, HomeworkDetailActivity.class);
                        Bundle extBundle = new Bundle();
                        intent.putExtra("homeworkId", bean.getHomeworkId());
                        intent.putExtra("homeworkType", bean.getHomeworkType());
                        intent.putExtra("homework_app_status", mHomeworkAppStatus);
                        extBundle.putLong("studentUserId", mChild.getUserId());
                        intent.putExtras(extBundle);
                        startActivityForResult(intent, REQUEST_CODE_KOUSUAN);
                    }

                } else if ("6".equals(homeworkType)) {//绘本
                    if (AppHelper.isUpdateAnchorShown("hw_pic_book", context)) {
                        DownloadApkInstallPopupUtil installPopup = new DownloadApkInstallPopupUtil(context, mainLayout);
                        installPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                    }
                    //没完成
                    else if ("0".equals(mHomeworkAppStatus) || ("2".equals(mHomeworkAppStatus) && "0".equals(bean.getStatus()))) {

                        mHomeworkPresenter.getPictureBookHomeworkDetail(bean.getHomeworkId(), mChild.getUserId());
                    } else if ("1".equals(mHomeworkAppStatus) || ("2".equals(mHomeworkAppStatus) && "2".equals(bean.getStatus()))) {//完成的作业
                        Intent intent = new Intent(context, HomeworkDetailActivity.class);
                        Bundle extBundle = new Bundle();
                        intent.putExtra("homeworkId", bean.getHomeworkId());
                        intent.putExtra("homeworkType", bean.getHomeworkType());
                        intent.putExtra("homework_app_status", mHomeworkAppStatus);
                        extBundle.putLong("studentUserId", mChild.getUserId());
                        intent.putExtras(extBundle);
                        startActivityForResult(intent, REQUEST_CODE_PICTURE_BOOK_HOMEWORK_DETAIL);
                    }

                } else if ("7".equals(homeworkType)) {
                    if (AppHelper.isUpdateAnchorShown("hw_ch_word", context)) {
                        DownloadApkInstallPopupUtil installPopup = new DownloadApkInstallPopupUtil(context, mainLayout);
                        installPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                    } else {

                        // Type "7" always goes to HomeworkTransActivity, whatever the row status.
                        // The start is made through its static helper, with the host activity as
                        // caller and REQUEST_CODE_CHARACTER.
                        HomeworkTransActivity.start(mainActivity, mChild.getUserId(), bean.getHomeworkId(), REQUEST_CODE_CHARACTER);
                    }
                } else if ("8".equals(homeworkType)) {//微课作业
                    if (AppHelper.isUpdateAnchorShown("hw_microlecture", context)) {
                        DownloadApkInstallPopupUtil installPopup = new DownloadApkInstallPopupUtil(context, mainLayout);
                        installPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                    } else {//微课作业不区分是否完成，都进入详情
                        Intent intent = new Intent(context, HomeworkDetailActivity.class);
                        intent.putExtra("homeworkId", bean.getHomeworkId());
                        intent.putExtra("homeworkType", bean.getHomeworkType());
                        intent.putExtra("homework_app_status", mHomeworkAppStatus);
                        intent.putExtra("studentUserId", mChild.getUserId());
                        startActivityForResult(intent, REQUEST_CODE_MICORLECTURE_VIEW);
                    }
                }

            }
        });

        // Issues the first page request for this mode. The finished and overdue loads pass "" as
        // the time cursor, which means "start from the newest".
        if ("0".equals(mHomeworkAppStatus)) {
            mHomeworkPresenter.getHomeworkListOfUnfinish(mChild.getUserId());
        } else if ("1".equals(mHomeworkAppStatus)) {
            mHomeworkPresenter.getHomeworkListOfFinish(mChild.getUserId(), "");
        } else if ("2".equals(mHomeworkAppStatus)) {
            mHomeworkPresenter.getHomeworkListOfOverdue(mChild.getUserId(), "");
        }
        // Tells the adapter which mode its rows belong to, so the same adapter class can serve all
        // three tabs.
        mAdapter.setHomeworkStatus(mHomeworkAppStatus);

        //动态注册广播
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_REFRESH_UNFINISH_HOMEWORKS);//作业列表（未完成）
            filter.addAction(BROADCAST_REFRESH_FINISH_IN_TIME_HOMEWORKS);//已完成列表
            filter.addAction(BROADCAST_REFRESH_OVERTIME_HOMEWORKS);//已过期列表
            filter.addAction("com.up360.parents.main.action.refresh_children");//刷新绑定孩子列表
            context.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected void setListener() {
        // Each load callback appends to the adapter. A pull-down therefore clears the adapter
        // before asking for the first page again; otherwise the old rows would be listed twice.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if ("0".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfUnfinish(mChild.getUserId());
                } else if ("1".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfFinish(mChild.getUserId(), "");
                } else if ("2".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfOverdue(mChild.getUserId(), "");
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mAdapter.getCount() > 0) {
                    if ("1".equals(mHomeworkAppStatus)) {
                        String lastTime = mAdapter.getItem(mAdapter.getCount() - 1).getCompleteTime();
                        mHomeworkPresenter.getHomeworkListOfFinish(mChild.getUserId(), lastTime);
                    } else if ("2".equals(mHomeworkAppStatus)) {
                        String lastTime = mAdapter.getItem(mAdapter.getCount() - 1).getEndTime();
                        mHomeworkPresenter.getHomeworkListOfOverdue(mChild.getUserId(), lastTime);
                    }
                }
            }
        });

        // Tapping the empty-list view works like a pull-down: clear the rows, then request the
        // first page for the mode.
        mExceptionNoHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfUnfinish(mChild.getUserId());
                } else if ("1".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfFinish(mChild.getUserId(), "");
                } else if ("2".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfOverdue(mChild.getUserId(), "");
                }
            }
        });
        // Asks the server whether the child now belongs to a class. onCheckStudentInClass either
        // opens class search or refreshes the child's information.
        mInputClassInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUserInfoPresenter.checkStudentInClass(mChild.getUserId());
            }
        });
    }

    //判断是否需要刷新未完成作业
    public static boolean isNeedRefreshUnfinishHomework() {
        long currentTime = System.currentTimeMillis();
        return (sGetUnfinishHomeworkTime != 0 && (currentTime - sGetUnfinishHomeworkTime > mUnfinishHomeworkInvalid));
    }

    //判断是否需要刷新已完成作业
    public static boolean isNeedRefreshFinishInTimeHomework() {
        long currentTime = System.currentTimeMillis();
        return (sGetFinishInTimeHomeworkTime != 0 && (currentTime - sGetFinishInTimeHomeworkTime > mHomeworkInvalid));
    }

    //判断是否需要刷新已逾期作业
    public static boolean isNeedRefreshOvertimeHomework() {
        long currentTime = System.currentTimeMillis();
        return (sGetOvertimeHomeworkTime != 0 && (currentTime - sGetOvertimeHomeworkTime > mHomeworkInvalid));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These three request codes only need the lists refreshed. No follow-up screen is opened.
        if (requestCode == REQUEST_CODE_TONGBU || requestCode == REQUEST_CODE_XIANXIA || requestCode == REQUEST_CODE_CHARACTER) {
            if (resultCode == Activity.RESULT_OK) {
                refresh();
            }
        } else if (requestCode == REQUEST_CODE_KOUYV) {
            // After the selection or detail screen for type "2" succeeds, the lists are refreshed
            // and the detail page opens. From the unfinished mode it is passed status "1", and
            // from the overdue mode status "2". In the finished mode no status extra is added.
            if (resultCode == Activity.RESULT_OK && mHomeworkCache != null) {
                refresh();
                //变成已完成，重新启动详情
                Intent finishedIntent = new Intent(context, HomeworkDetailActivity.class);
                Bundle finishedBundle = new Bundle();
                finishedIntent.putExtra("homeworkId", mHomeworkCache.getHomeworkId());
                finishedIntent.putExtra("homeworkType", mHomeworkCache.getHomeworkType());
                if ("0".equals(mHomeworkAppStatus))//未完成
                {
                    finishedIntent.putExtra("homework_app_status", "1");
                } else if ("2".equals(mHomeworkAppStatus))//已过期
                {
                    finishedIntent.putExtra("homework_app_status", "2");
                }
                finishedBundle.putLong("studentUserId", mChild.getUserId());
                finishedIntent.putExtras(finishedBundle);
                startActivityForResult(finishedIntent, REQUEST_CODE_DETAIL);

            }
        } else if (requestCode == REQUEST_CODE_LANGDU) {
            // After the HomePage flow succeeds, the detail page opens with "redirect" set to true.
            // It also gets "point" copied from the result intent, which defaults to 0 when the
            // extra is absent; when the result intent itself is null, "point" is left out.
            if (resultCode == Activity.RESULT_OK && mHomeworkCache != null) {
                refresh();
                //变成已完成，重新启动详情
                Intent finishedIntent = new Intent(context, HomeworkDetailActivity.class);
                Bundle finishedBundle = new Bundle();
                finishedIntent.putExtra("homeworkId", mHomeworkCache.getHomeworkId());
                finishedIntent.putExtra("homeworkType", mHomeworkCache.getHomeworkType());
                finishedIntent.putExtra("redirect", true);
                finishedBundle.putLong("studentUserId", mChild.getUserId());
                if (data != null)
                    finishedIntent.putExtra("point", data.getIntExtra("point", 0));
                finishedIntent.putExtras(finishedBundle);
                startActivityForResult(finishedIntent, REQUEST_CODE_DETAIL);
            }
        } else if (requestCode == REQUEST_CODE_KOUSUAN) {
            // After the type "5" screen succeeds, the lists are refreshed and the detail page for
            // the cached homework opens under REQUEST_CODE_DETAIL.
            if (resultCode == Activity.RESULT_OK && mHomeworkCache != null) {
                refresh();
                //变成已完成，重新启动详情
                Intent finishedIntent = new Intent(context, HomeworkDetailActivity.class);
                Bundle finishedBundle = new Bundle();
                finishedIntent.putExtra("homeworkId", mHomeworkCache.getHomeworkId());
                finishedIntent.putExtra("homeworkType", mHomeworkCache.getHomeworkType());
                if ("2".equals(mHomeworkAppStatus))//已过期
                {
                    finishedIntent.putExtra("homework_app_status", "2");
                } else//未完成
                {
                    finishedIntent.putExtra("homework_app_status", "1");
                }
                finishedIntent.putExtra("homework_app_status", "1");
                finishedBundle.putLong("studentUserId", mChild.getUserId());
                finishedIntent.putExtras(finishedBundle);
                startActivityForResult(finishedIntent, REQUEST_CODE_DETAIL);
            }
        } else if (requestCode == REQUEST_ADD_CLASS) {
            // The class search returned a class, so the no-class notice is hidden and this tab
            // reloads its first page from scratch.
            if (Activity.RESULT_OK == resultCode) {
                mExceptionNoClassInfoView.setVisibility(View.GONE);
                if ("0".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfUnfinish(mChild.getUserId());
                } else if ("1".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfFinish(mChild.getUserId(), "");
                } else if ("2".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfOverdue(mChild.getUserId(), "");
                }

            }
            //从选择界面返回
            else if (2 == resultCode && HomeworkListActivity.class.isInstance(getActivity())) {
                ((HomeworkListActivity) getActivity()).finish();
            }

        } else if (requestCode == REQUEST_CODE_DETAIL) {
            // A detail page that reports success reloads only this fragment's own list directly,
            // with no broadcast to the other tabs.
            if (resultCode == Activity.RESULT_OK) {
                if ("0".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfUnfinish(mChild.getUserId());
                } else if ("1".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfFinish(mChild.getUserId(), "");
                } else if ("2".equals(mHomeworkAppStatus)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfOverdue(mChild.getUserId(), "");
                }
            }
        } else if (requestCode == REQUEST_CODE_PICTURE_BOOK_VIEW) {
            // The book viewer must return a "pictureBook" extra. Its book id, together with the
            // cached homework id, starts the exercise screen. The last argument is true only in
            // the overdue mode.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                PictureBookBean pictureBookBean = (PictureBookBean) data.getExtras().getSerializable("pictureBook");
                DoExercise.start(HomeworkTabFragment.this, context, "1", mHomeworkCache.getHomeworkId(), pictureBookBean.getBookId(), mChild.getUserId(), REQUEST_CODE_PICTURE_BOOK_DO_EXERCISE, "2".equals(mHomeworkAppStatus));
            }
        } else if (requestCode == REQUEST_CODE_PICTURE_BOOK_DO_EXERCISE) {
            // After the picture-book exercise succeeds, the lists are refreshed and the detail
            // page opens under the picture-book detail code. The status extra is "1" from the
            // unfinished mode, "2" from the overdue mode, and is left out otherwise.
            if (resultCode == Activity.RESULT_OK) {
                refresh();
                //变成已完成，重新启动详情
                Intent finishedIntent = new Intent(context, HomeworkDetailActivity.class);
                Bundle finishedBundle = new Bundle();
                finishedIntent.putExtra("homeworkId", mHomeworkCache.getHomeworkId());
                finishedIntent.putExtra("homeworkType", mHomeworkCache.getHomeworkType());
                if ("0".equals(mHomeworkAppStatus))//未完成
                {
                    finishedIntent.putExtra("homework_app_status", "1");
                } else if ("2".equals(mHomeworkAppStatus))//已过期
                {
                    finishedIntent.putExtra("homework_app_status", "2");
                }
                finishedBundle.putLong("studentUserId", mChild.getUserId());
                finishedIntent.putExtras(finishedBundle);
                startActivityForResult(finishedIntent, REQUEST_CODE_PICTURE_BOOK_HOMEWORK_DETAIL);
            }
        }

    }

    /**
     * Refreshes lists by broadcast rather than by calling the presenter, so that other tabs
     * refresh too. From the unfinished mode it signals both the unfinished and the finished lists,
     * since a completed item leaves one and enters the other. From the overdue mode it signals
     * only the overdue list. The finished mode sends nothing.
     */
    private void refresh() {
        if ("0".equals(mHomeworkAppStatus)) {
            Intent intent = new Intent(BROADCAST_REFRESH_UNFINISH_HOMEWORKS);
            context.sendBroadcast(intent);

            Intent intent1 = new Intent(BROADCAST_REFRESH_FINISH_IN_TIME_HOMEWORKS);//通知已完成（准时）列表刷新
            context.sendBroadcast(intent1);
        } else if ("2".equals(mHomeworkAppStatus)) {
            Intent intent = new Intent(BROADCAST_REFRESH_OVERTIME_HOMEWORKS);
            context.sendBroadcast(intent);
        }
    }

    /**
     * The page is added hidden and without its title bar, so it overlays the list area only when
     * onResponseError makes it visible.
     */
    private void addRequestFailedPage() {
        mRequestFailedPage = new RequestFailedPage(context);
        mRequestFailedPage.setVisibility(View.GONE);
        mRequestFailedPage.setTitleBarInvisible();
        mainLayout.addView(mRequestFailedPage);
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Receives presenter results. The three list callbacks share one pattern: append the page, set
     * the has-more flag, end both pull indicators, stamp the time, and switch the empty view.
     */
    private IHomeworkView aHomeworkView = new IHomeworkView() {
        @Override
        public void setHomeworkUnfinish(ArrayList<HomeworkBean> data) {

            // A page of 10 or more rows leaves more to load. Fewer than 10, or a null list, means
            // the end. For example, 10 rows set hasMoreData to true, 7 rows set it to false, and
            // null appends nothing and sets false.
            boolean hasMoreData = false;
            if (data != null) {
                hasMoreData = true;
                mAdapter.appendToList(data);
                if (data.size() < 10) {
                    hasMoreData = false;
                }
            }

            // Both the pull-down and the pull-up indicators are ended, because this callback does
            // not know which gesture started the request.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(hasMoreData);
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));

            // Stamped on every successful callback, even an empty one, so
            // isNeedRefreshUnfinishHomework measures time since the last answer rather than since
            // the last non-empty one.
            sGetUnfinishHomeworkTime = System.currentTimeMillis();

            // Checks the adapter's total rather than this page's size. An empty later page after
            // earlier rows keeps the list visible.
            if (mAdapter.getCount() == 0) {
                mExceptionNoHomework.setVisibility(View.VISIBLE);
            } else {
                mExceptionNoHomework.setVisibility(View.GONE);
            }
        }

        @Override
        public void setHomeworkFinish(HomeworkListBean homeworkListBean) {
            boolean hasMoreData = false;

            if (homeworkListBean.getDatas() != null) {
                hasMoreData = true;

                mAdapter.appendToList(homeworkListBean.getDatas());
                if (homeworkListBean.getDatas().size() < 10) {
                    hasMoreData = false;
                }
            }
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(hasMoreData);

            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));

            sGetFinishInTimeHomeworkTime = System.currentTimeMillis();
            if (mAdapter.getCount() == 0) {
                mExceptionNoHomework.setVisibility(View.VISIBLE);
            } else {
                mExceptionNoHomework.setVisibility(View.GONE);
            }
        }

        @Override
        public void setHomeworkOverdue(HomeworkListBean homeworkListBean) {
            boolean hasMoreData = false;

            if (homeworkListBean.getDatas() != null) {
                hasMoreData = true;

                mAdapter.appendToList(homeworkListBean.getDatas());
                if (homeworkListBean.getDatas().size() < 10) {
                    hasMoreData = false;
                }
            }
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(hasMoreData);

            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));

            sGetOvertimeHomeworkTime = System.currentTimeMillis();
            if (mAdapter.getCount() == 0) {
                mExceptionNoHomework.setVisibility(View.VISIBLE);
            } else {
                mExceptionNoHomework.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResponseError(int responseKey) {
            switch (responseKey) {
                case R.id.getHomeworkListUnfinish:
                    mRequestFailedPage.setVisibility(View.VISIBLE);
                    mRequestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                        @Override
                        public void reload() {
                            mHomeworkPresenter.getHomeworkListOfUnfinish(mChild.getUserId());
                            mRequestFailedPage.setVisibility(View.GONE);
                        }
                    });
                    break;
                case R.id.getHomeworkListFinish:
                    mRequestFailedPage.setVisibility(View.VISIBLE);
                    mRequestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                        @Override
                        public void reload() {
                            mHomeworkPresenter.getHomeworkListOfFinish(mChild.getUserId(), "");
                            mRequestFailedPage.setVisibility(View.GONE);
                        }
                    });
                    break;
                case R.id.getHomeworkListOverdue:
                    mRequestFailedPage.setVisibility(View.VISIBLE);
                    mRequestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                        @Override
                        public void reload() {
                            mHomeworkPresenter.getHomeworkListOfOverdue(mChild.getUserId(), "");
                            mRequestFailedPage.setVisibility(View.GONE);
                        }
                    });
                    break;
            }

        }

        @Override
        public void onGetPictureBookHomeworkDetail(HomeworkBean homework) {
            // 绘本看图
            if ("0".equals(homework.getReadFlag())) {
                CheckPictureBookActivity.start(HomeworkTabFragment.this, context, homework.getHomeworkId(), homework.getBookId(), mChild.getUserId(), REQUEST_CODE_PICTURE_BOOK_VIEW, 3601, true);
            }
            // 绘本绘本做题
            else if ("1".equals(homework.getReadFlag())) {
                DoExercise.start(HomeworkTabFragment.this, context, "1", homework.getHomeworkId(), homework.getBookId(), mChild.getUserId(), REQUEST_CODE_PICTURE_BOOK_DO_EXERCISE, "2".equals(mHomeworkAppStatus));

            }
        }
    };

    /**
     * Handles the answer to the class-membership check started by the class-info button.
     */
    private IUserInfoView mUserInfoView = new IUserInfoView() {
        @Override
        public void onCheckStudentInClass(ClassBean bean) {
            // A null answer or a class id of 0 means no class, so class search opens with the
            // child and "hide_skip" set. Its result returns under REQUEST_ADD_CLASS.
            if (bean == null || bean.getClassId() == 0) {
                Intent searchIntent = new Intent(context, SearchClass.class);
                searchIntent.putExtra("student", mChild);
                searchIntent.putExtra("hide_skip", true);
                HomeworkTabFragment.this.startActivityForResult(searchIntent, REQUEST_ADD_CLASS);
            } else {
                // The child already has a class, so a children-info-changed broadcast and a toast
                // tell the rest of the app to reload the child. The host is then closed when it is
                // a HomeworkListActivity.
                Intent intent = new Intent("com.up360.parents.intent.action.children_info_changed");
                Log.e("hwdebug", "broadcast HomeworkTabFragment CHILDREN_INFO_CHANGED");
                context.sendBroadcast(intent);

                ToastUtil.show(context, "孩子已经有班级，正在刷新孩子信息");

                if (HomeworkListActivity.class.isInstance(getActivity())) {
                    ((HomeworkListActivity) getActivity()).finish();
                }
            }

        }
    };

    private MyReceiver mReceiver = null;

    /**
     * Refreshes this tab when a matching broadcast arrives. Each refresh clears the rows before
     * requesting the first page, for the same reason as a pull-down.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            Homework.logE("[TabFragment]broadcast receive: refresh homework " + action);

            long currentTime = System.currentTimeMillis();
            if ("0".equals(mHomeworkAppStatus)) {
                if (BROADCAST_REFRESH_UNFINISH_HOMEWORKS.equals(action)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfUnfinish(mChild.getUserId());
                    // After reloading the unfinished list, this also signals a statistics refresh,
                    // using the context passed to onReceive.
                    context.sendBroadcast(new Intent("com.up360.parents.android.activity.ui.fragment.refresh_statistics"));
                } else if ("com.up360.parents.main.action.refresh_children".equals(action)) {//500毫秒内重复的广播忽略
                    // Debounces the refresh-children broadcast. The stamp moves only when a
                    // broadcast is handled. Broadcasts at 1,000 and 1,300 ms: the second is
                    // skipped, since 300 is not above 500. One at 1,600 ms is handled (600 > 500).
                    // The very first broadcast always passes, because the stamp starts at 0.
                    if ((currentTime - ACTION_TIME_BROADCAST_REFRESH_CHILDREN) > 500) {
                        ACTION_TIME_BROADCAST_REFRESH_CHILDREN = currentTime;
                        // A children refresh may mean the child has just joined a class, so the
                        // no-class notice is hidden before reloading.
                        mExceptionNoClassInfoView.setVisibility(View.GONE);
                        mAdapter.clear();
                        mHomeworkPresenter.getHomeworkListOfUnfinish(mChild.getUserId());
                    }
                }
            } else if ("1".equals(mHomeworkAppStatus)) {
                if (BROADCAST_REFRESH_FINISH_IN_TIME_HOMEWORKS.equals(action)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfFinish(mChild.getUserId(), "");
                }
            } else if ("2".equals(mHomeworkAppStatus)) {
                if (BROADCAST_REFRESH_OVERTIME_HOMEWORKS.equals(action)) {
                    mAdapter.clear();
                    mHomeworkPresenter.getHomeworkListOfOverdue(mChild.getUserId(), "");
                }
            }
        }
    }

    /**
     * Static, so one debounce stamp is shared by every unfinished-mode instance. Only the first of
     * several instances receiving the same broadcast within 500 ms reloads.
     */
    private static long ACTION_TIME_BROADCAST_REFRESH_CHILDREN;//上次处理刷新孩子广播的时间
}
