/*
 * Shows the parent's children as a list, each row with that child's pending, completed and
 * to-correct homework counts, plus three entry tiles (listen and study, corrector, study report).
 * Children come from a cached list at first and later from userListPresenter; homework counts come
 * from childrenListPresenter, and onGetHomeworkCount joins the two lists by user id before the
 * adapter draws the rows. Pull-to-refresh, an OK activity result and a joined class all reload the
 * children, and each reload asks for the counts again. On each resume the corrector entrance is
 * fetched, which sets hasReport, and the report tile checks that flag. The callbacks, row clicks
 * and tile clicks share userInfoList, homeworkChildrenBean, selectedUser and hasReport.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.corrector2.CorrectorIndexActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkDetermineActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkListActivity;
import com.up360.parents.android.activity.ui.homework3.report.ReportIndexActivity;
import com.up360.parents.android.activity.ui.mine.SearchClass;
import com.up360.parents.android.activity.ui.readingmachine.Homepage;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.BaseEventEntity;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.CorrectorEntranceBean;
import com.up360.parents.android.bean.HomeworkChildrenListBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionCallback;
import unnamed.HomeworkRequests;
import unnamed.PreferenceHelper;
import unnamed.ViewBackgroundUtil;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppHelper;
import unnamed.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import unnamed.HomeworkRequestsCallback;

/**
 * 作业模块的孩子列表
 */

public class HomeworkChildrenListFragment extends PermissionBaseFragment implements View.OnClickListener {
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;

    @ViewInject(R.id.swiperefreshlayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.appbarlayout)
    public AppBarLayout appBarLayout;

    /**
     * Reads homeworkChildrenBean directly, so that bean must be updated before
     * notifyDataSetChanged is called.
     */
    public StudentAdapter studentAdapter;

    /**
     * These request codes are passed to the launched activities, but onActivityResult does not
     * check them: any RESULT_OK reloads the children.
     */
    public static final int REQUEST_HOMEWORK_DETERMINE = 384;
    public static final int REQUEST_HOMEWORK_LIST = 391;
    public static final int REQUEST_SEARCH_CLASS = 2089;

    /**
     * Its results arrive in userListCallback.
     */
    public ParentApiClient userListPresenter;//用户信息请求
    /**
     * Set by each row click listener just before it launches a screen or checks the class;
     * onStudentClassResult reads it to know which child to search a class for.
     */
    public UserInfoBean selectedUser;//当前选中的孩子
    /**
     * Its results arrive in childrenListCallback.
     */
    public HomeworkRequests childrenListPresenter;
    public ImageLoader imageLoader;

    /**
     * Holds the earliest time, in epoch milliseconds, at which the next throttled refresh may run,
     * not the time of the last refresh; it starts at 0, so the first call always refreshes.
     */
    public long lastRefreshTime;
    /**
     * 1 × 60 × 1000 = 60000 ms, so throttled refreshes run at most once a minute.
     */
    public long refreshIntervalMs =1*60*1000;

    /**
     * Read only for the key homepage_current_student_user_id, the child the tiles open with; 0
     * means no child is stored.
     */
    public PreferenceHelper prefs;

    @ViewInject(R.id.rela_listen_study)
    public RelativeLayout listenStudyLayout;
    @ViewInject(R.id.rela_corrector)
    public RelativeLayout correctorLayout;
    @ViewInject(R.id.rela_study_report)
    public RelativeLayout studyReportLayout;

    /**
     * After each count response, its student list holds only students that match a local child, in
     * the local child order.
     */
    public HomeworkChildrenListBean homeworkChildrenBean;
    /**
     * Sets the row order and the children passed to other screens; seeded from the cache in
     * initData and replaced whenever a children list arrives.
     */
    public ArrayList<UserInfoBean> userInfoList;
    /**
     * Stays false until the first corrector entrance response arrives.
     */
    public boolean hasReport;


    public static HomeworkChildrenListFragment newInstance() {
        HomeworkChildrenListFragment fragment = new HomeworkChildrenListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so the adapter can use it as soon as rows are
        // bound.
        imageLoader = new ImageLoader(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_children_list, container, false);
        // Must run before init() because the view fields above are null until injected.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        studentAdapter = new StudentAdapter();
        recyclerView.setAdapter(studentAdapter);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Offset 0 means the app bar is fully expanded; any collapse gives a negative
                // offset, for example -120, which turns off pull-to-refresh so the gesture scrolls
                // the bar instead.
                if (offset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off in onChildrenList, whether or not the reload brings
                // data.
                userListPresenter.getChildren2(true);
            }
        });
    }

    @Override
    public void initClickListeners() {
        listenStudyLayout.setOnClickListener(this);
        correctorLayout.setOnClickListener(this);
        studyReportLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userListPresenter = new ParentApiClient(context, userListCallback);
        userListPresenter.getUserInfo(context, false);
        userInfoList = new ArrayList<>();
        // The cached children let the first count response be joined before any network children
        // list has arrived.
        userInfoList.addAll(AppHelper.getChildrenList(context));
        prefs = new PreferenceHelper(context);
        childrenListPresenter = new HomeworkRequests(context, childrenListCallback);
        // Depends on userInfoList having been filled by the line above, because the count callback
        // joins against it.
        childrenListPresenter.getHomeworkCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on each resume so hasReport follows the server's current report flag.
        loadChildrenList();
    }

    public void loadChildrenList() {
        childrenListPresenter.getCorrectorEntrance(0l);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing; past this return the result is always OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (resultCode == Activity.RESULT_OK)
        {
            userListPresenter.getChildren2(true);
        }
    }

    public ActionCallback userListCallback = new ActionCallback() {

        @Override
        public void onStudentClassResult(ClassBean classBean) {
            // A class id other than 0 means the child is in a class, so the children are reloaded
            // to show the class name; otherwise class search opens for selectedUser, and its OK
            // result comes back through onActivityResult, which reloads the children.
            if (classBean != null && classBean.getClassId() != 0l) {
                userListPresenter.getChildren2(true);
            } else {//去搜索
                if (selectedUser != null) {
                    Intent intent = new Intent(context, SearchClass.class);
                    intent.putExtra("student", selectedUser);
                    intent.putExtra("hide_skip", true);
                    startActivityForResult(intent, REQUEST_SEARCH_CLASS);
                }
            }
        }

        @Override
        public void onChildrenList(ArrayList<UserInfoBean> data) {
            if (data != null) {
                // Sorting happens before the copy, so rows follow the sorted order; counts are
                // then refetched because the join depends on this list.
                AppHelper.sortChildrenByClass(data);
                userInfoList.clear();
                userInfoList.addAll(data);
                childrenListPresenter.getHomeworkCount();
            }
            // Outside the null check so the refresh spinner also stops when no list came back.
            swipeRefreshLayout.setRefreshing(false);
        }
    };

    public HomeworkRequestsCallback childrenListCallback = new HomeworkRequestsCallback() {

        @Override
        public void onGetHomeworkCount(HomeworkChildrenListBean homeworkChildrenListBean) {
            super.onGetHomeworkCount(homeworkChildrenListBean);
            if (homeworkChildrenListBean != null) {
                homeworkChildrenBean = homeworkChildrenListBean;
                // With no local children the bean is still stored but left unfiltered and the
                // adapter is not notified.
                if (userInfoList.size() > 0) {
                    List<HomeworkChildrenListBean.StudentsBean> list = new ArrayList<>();
                    // Outer loop over local children fixes the row order. Example: local ids [5,
                    // 9] and server ids [9, 7, 5] give rows for 5 then 9; student 7 gets no row,
                    // and a local child with no server record gets none either.
                    for (int i = 0; i < userInfoList.size(); i++) {
                        for (int j = 0; j < homeworkChildrenBean.getStudents().size(); j++) {
                            HomeworkChildrenListBean.StudentsBean student = homeworkChildrenBean.getStudents().get(j);
                            if (student.getStudentUserId() == userInfoList.get(i).getUserId()) {
                                student.setUserInfoBean(userInfoList.get(i));
                                list.add(student);
                                // Stops at the first server record with this id, so each local
                                // child adds at most one row.
                                break;
                            }
                        }
                    }
                    homeworkChildrenBean.setStudents(list);
                    studentAdapter.notifyDataSetChanged();
                }

            }
        }

        @Override
        public void onCorrectorEntrance(CorrectorEntranceBean correctorEntranceBean) {
            super.onCorrectorEntrance(correctorEntranceBean);
            if (correctorEntranceBean != null)
            {
                // A flag of 1 enables the report and any other value disables it; a null response
                // keeps the previous value.
                if (correctorEntranceBean.getReportOpenFlag() == 1)
                {
                    hasReport = true;
                }else {
                    hasReport = false;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Without storage permission the click only starts the permission request and is dropped;
        // the user must tap again afterwards.
        if (!hasStoragePermission()) {
            storageTask();
            return;
        }
        switch (v.getId()) {
            case R.id.rela_listen_study:
                // Does nothing when there are no children.
                if (userInfoList.size() > 0) {
                    Intent intent = new Intent(context, Homepage.class);
                    intent.putExtra("children", userInfoList);
                    long studentUserId = prefs.getLong("homepage_current_student_user_id");
                    // The student id extra is left out when no child is stored.
                    if (studentUserId != 0) {
                        intent.putExtra("studentUserId", studentUserId);
                    }
                    context.startActivity(intent);
                }
                break;
            case R.id.rela_corrector:
                // Stays null when no child id is stored or the stored id matches no current child;
                // the corrector screen is still opened with null.
                UserInfoBean user = null;
                long studentUserId1 = prefs.getLong("homepage_current_student_user_id");
                if (studentUserId1 != 0) {
                    for (int k = 0; k < userInfoList.size(); k++) {
                        if (userInfoList.get(k).getUserId() == studentUserId1) {
                            user = userInfoList.get(k);
                            break;
                        }
                    }
                }
                CorrectorIndexActivity.start(getActivity(), user);
                // Logs an analytics event for each corrector entry, whether or not a child was
                // found.
                MobclickAgent.onEvent(context, "EV_Hw_To_Corrector");
                break;

            case R.id.rela_study_report:
                // While hasReport is false, including before the first entrance response, this
                // tile only shows a toast.
                if (hasReport)
                {
                    UserInfoBean currentUser = null;
                    long studentUserId = prefs.getLong("homepage_current_student_user_id");
                    if (studentUserId != 0) {
                        for (int k = 0; k < userInfoList.size(); k++) {
                            if (userInfoList.get(k).getUserId() == studentUserId) {
                                currentUser = userInfoList.get(k);
                                break;
                            }
                        }
                    }
                    ReportIndexActivity.start(getActivity(), userInfoList, currentUser);
                }else {
                    ToastUtils.showToast(context, "即将上线，敬请期待");
                }
                break;
        }
    }


    public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> {

        @NonNull
        @Override
        public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_homework_childrenlist_fragment, parent, false);
            return new StudentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull StudentViewHolder holder, int position) {
            // Indexes into the joined student list, whose size getItemCount reports.
            final HomeworkChildrenListBean.StudentsBean studentBean = homeworkChildrenBean.getStudents().get(position);
            if (studentBean.getUserInfoBean() != null) {
                if (!TextUtils.isEmpty(studentBean.getUserInfoBean().getAvatar())) {
                    imageLoader.displayImage(holder.avatarImage, studentBean.getUserInfoBean().getAvatar());
                } else {
                    holder.avatarImage.setImageResource(R.drawable.default_head);
                }
                holder.nameText.setText(studentBean.getUserInfoBean().getRealName());
                // Only the first class is shown; with no classes the join-class button is shown
                // instead.
                if (studentBean.getUserInfoBean().getClasses() != null && studentBean.getUserInfoBean().getClasses().size() > 0) {
                    holder.gradeText.setText("（" + studentBean.getUserInfoBean().getClasses().get(0).getClassName() + "）");
                    holder.joinClassText.setVisibility(View.GONE);
                } else {
                    holder.gradeText.setText(" (未加入班级)");
                    holder.joinClassText.setVisibility(View.VISIBLE);
                }
            }
            // Counts above zero are shown in red, and zero is shown in the normal black text
            // color.
            if (studentBean.getTodoCount() > 0) {
                holder.pendingCountText.setText(studentBean.getTodoCount() + "");
                holder.pendingCountText.setTextColor(Color.parseColor("#FC6156"));
            } else {
                holder.pendingCountText.setText("0");
                holder.pendingCountText.setTextColor(getResources().getColor(R.color.text_black));
            }
            // The finished count is never highlighted.
            holder.completedCountText.setText(studentBean.getFinishedCount() + "");
            if (studentBean.getToCorrectCount() > 0) {
                holder.determineCountText.setText(studentBean.getToCorrectCount() + "");
                holder.determineCountText.setTextColor(Color.parseColor("#FC6156"));
            } else {
                holder.determineCountText.setText("0");
                holder.determineCountText.setTextColor(getResources().getColor(R.color.text_black));
            }

            // The whole row and the pending cell open the homework list on tab 1, the completed
            // cell opens it on tab 2, and each one sets selectedUser first.
            holder.homeworkListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedUser = studentBean.getUserInfoBean();
                    if (selectedUser != null) {
                        HomeworkListActivity.start(HomeworkChildrenListFragment.this, 1, selectedUser, REQUEST_HOMEWORK_LIST);
                    }
                }
            });
            holder.pendingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedUser = studentBean.getUserInfoBean();
                    if (selectedUser != null) {
                        HomeworkListActivity.start(HomeworkChildrenListFragment.this, 1, selectedUser, REQUEST_HOMEWORK_LIST);
                    }
                }
            });
            holder.completedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedUser = studentBean.getUserInfoBean();
                    if (selectedUser != null) {
                        HomeworkListActivity.start(HomeworkChildrenListFragment.this, 2, selectedUser, REQUEST_HOMEWORK_LIST);
                    }
                }
            });
            holder.determineLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedUser = studentBean.getUserInfoBean();
                    if (selectedUser != null) {
                        // The to-correct screen gets only the child's user id, not the whole bean.
                        HomeworkDetermineActivity.start(HomeworkChildrenListFragment.this, selectedUser.getUserId(), REQUEST_HOMEWORK_DETERMINE);
                    }
                }
            });
            holder.joinClassText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedUser = studentBean.getUserInfoBean();
                    if (selectedUser != null) {
                        // The answer arrives in onStudentClassResult, which either reloads the
                        // children or opens class search for selectedUser.
                        userListPresenter.checkStudentInClass(selectedUser.getUserId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first count response has been stored.
            if (homeworkChildrenBean != null && homeworkChildrenBean.getStudents() != null) {
                return homeworkChildrenBean.getStudents().size();
            }
            return 0;
        }

        public class StudentViewHolder extends RecyclerView.ViewHolder {
            public CircleImageView avatarImage;
            public TextView nameText;
            public TextView gradeText;
            public TextView joinClassText;
            public LinearLayout pendingLayout;
            public TextView pendingCountText;
            public LinearLayout completedLayout;
            public TextView completedCountText;
            public LinearLayout determineLayout;
            public TextView determineCountText;
            public LinearLayout homeworkListLayout;

            public StudentViewHolder(View itemView) {
                super(itemView);
                avatarImage = (CircleImageView) itemView.findViewById(R.id.img_header);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                gradeText = (TextView) itemView.findViewById(R.id.tv_grade);
                joinClassText = (TextView) itemView.findViewById(R.id.tv_join_class);
                pendingLayout = (LinearLayout) itemView.findViewById(R.id.linear_pending);
                pendingCountText = (TextView) itemView.findViewById(R.id.tv_num_pending);
                completedLayout = (LinearLayout) itemView.findViewById(R.id.linear_completed);
                completedCountText = (TextView) itemView.findViewById(R.id.tv_num_completed);
                determineLayout = (LinearLayout) itemView.findViewById(R.id.linear_determine);
                determineCountText = (TextView) itemView.findViewById(R.id.tv_num_determine);
                homeworkListLayout = (LinearLayout) itemView.findViewById(R.id.linear_homeworklist);

            }
        }
    }

    private void setItemBackground(View view, int color) {
        // Only the edge color varies per call; fill and shadow are fixed, with the shadow carried
        // in the alpha bits of #12000000.
        int bg = Color.parseColor("#ffffff");
        int shadow = Color.parseColor("#12000000");
        ViewBackgroundUtil.applySolidShadow(view, bg, color, shadow, 5, 0, 5);
    }

    public void refreshChildrenIfNeeded() {
        // Skips the refresh when called before initData has created the client.
        if (userListPresenter == null)
            return;

        //刷新请求孩子列表
        if(System.currentTimeMillis() > lastRefreshTime){
            // Pushes the next allowed time a minute ahead. Example: a call at t refreshes and sets
            // t + 60000; a call at t + 30000 is skipped; a call at t + 60001 refreshes again.
            lastRefreshTime = System.currentTimeMillis() + refreshIntervalMs;
            userListPresenter.getChildren2(true);
        }
    }

    /**
     * Runs on the main thread, so it can start requests whose callbacks update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEventEntity eventEntity) {
        if (eventEntity != null && !TextUtils.isEmpty(eventEntity.eventName)) {
            // Only this exact event name reloads the counts; a null presenter means initData has
            // not run yet, so the event is ignored.
            if (eventEntity.eventName.equals("com.up360.parents.intent.action.homework_refresh")) {
                if (childrenListPresenter != null)
                    childrenListPresenter.getHomeworkCount();
            }
        }
    }
}
