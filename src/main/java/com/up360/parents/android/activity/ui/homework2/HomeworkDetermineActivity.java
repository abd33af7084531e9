/*
 * Shows a student's completed homework as a paged list with one header row, and lets a parent open
 * each entry. initData sends the first getHomeworkCorrect request with an empty cursor.
 * loadCallback stores each returned page in finishBean, and HomeworkAdapter.buildItems turns that
 * page into rows. When scrolling stops on the last row, the next page is requested using the last
 * homework's completion time, and the isLoading and isLoadingMore flags decide whether rows are
 * replaced or appended and block duplicate page requests. Tapping a row goes through
 * toViewHomework by homework type, and a RESULT_OK from a screen opened there reloads the list and
 * sets RESULT_OK for this activity's own caller.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.character.HomeworkTransActivity;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.bean.HomeworkFinishBean;
import com.up360.parents.android.bean.HomeworksBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DateUtil;
import unnamed.HomeworkRequests;
import unnamed.PraxisHelper;
import unnamed.UpdatePromptWindow;
import unnamed.ViewBackgroundUtil;
import com.lidroid.xutils.ViewUtils;

public class HomeworkDetermineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows requested per call. The scroll listener needs more than 19 adapter rows, header
     * included, before it asks for another page. So a first page of 19 or 20 homeworks (20 or 21
     * rows) qualifies, but 18 homeworks (19 rows) does not.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Request code whose RESULT_OK reloads the list in onActivityResult. The static start methods
     * take the caller's own code, not this one.
     */
    public final int refreshRequestCode = 3;
    /**
     * Request code used when toViewHomework opens HomeworkDetail or HomeworkTransActivity; a
     * RESULT_OK that comes back with it reloads the list.
     */
    public final int detailRequestCode = 7;

    /**
     * Sent with every page request and to each detail screen. It stays 0 when the launch intent
     * has no studentUserId extra.
     */
    public long studentUserId;

    /**
     * Bound by ViewUtils.inject in onCreate. It is also the anchor view for UpdatePromptWindow in
     * toViewHomework.
     */
    @ViewInject(R.id.main_layout)
    public LinearLayout mainLayout;

    @ViewInject(R.id.title_bar_back_btn)
    public Button backButton;
    /**
     * Shown instead of recyclerView when a full load returns no homework.
     */
    @ViewInject(R.id.empty_view)
    public LinearLayout emptyView;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;

    public HomeworkAdapter adapter;

    /**
     * Holds only the most recent non-empty page, not the whole list. buildItems reads it, and the
     * load-more cursor comes from its last homework.
     */
    public HomeworkFinishBean finishBean;

    /**
     * Created in initData with loadCallback, so every page request (first, next or reload) is
     * answered by that callback.
     */
    public HomeworkRequests homeworkLoader;

    /**
     * Sent unchanged as homework_app_status to HomeworkDetail.
     */
    public String homeworkAppStatus = "1";
    /**
     * Last homework passed to toViewHomework; it is set before the type is checked.
     */
    public HomeworksBean selectedHomework;

    /**
     * Starts false, so the first load builds the header row. It is set true on load more and back
     * to false only in refreshHomeworks, so after the first load-more it stays true until a
     * reload.
     */
    public boolean isLoading;
    /**
     * True from a load-more request until onLoadSuccess. This blocks a second request for the same
     * page while one is pending.
     */
    public boolean isLoadingMore;

    /**
     * Opens this screen for a student from an activity. The caller gets RESULT_OK with its request
     * code if the list was reloaded before this screen finishes; otherwise it gets the default
     * result.
     */
    public static void start(Activity activity, long studentUserId, int refreshRequestCode) {
        Intent intent = new Intent(activity, HomeworkDetermineActivity.class);
        intent.putExtra("studentUserId", studentUserId);
        activity.startActivityForResult(intent, refreshRequestCode);
    }

    /**
     * Same as the activity overload, but the result goes to the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, long studentUserId, int refreshRequestCode) {
        Intent intent = new Intent(fragment.getContext(), HomeworkDetermineActivity.class);
        intent.putExtra("studentUserId", studentUserId);
        fragment.startActivityForResult(intent, refreshRequestCode);
    }

    @Override
    public void initData() {
        // The -1 default of getLongExtra is never used, because the extra is checked first.
        if (getIntent().hasExtra("studentUserId")) {
            studentUserId = getIntent().getLongExtra("studentUserId", -1);
        }

        homeworkLoader = new HomeworkRequests(context, loadCallback);
        // An empty cursor asks for the first page. The response arrives in loadCallback, which
        // builds the header plus rows because isLoading is still false.
        homeworkLoader.getHomeworkCorrect(studentUserId, "", PAGE_SIZE);
    }

    @Override
    public void loadViewLayout() {
        adapter = new HomeworkAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Load more runs only when scrolling comes to rest on the final row, not on every scroll
        // event.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll step in onScrolled and read once scrolling stops.
            public int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: after a first page of 20, the rows are the header plus 20, which is
                    // 21. So position 20 visible at rest starts a page request, and isLoadingMore
                    // then blocks repeats until the response arrives.
                    if (lastVisiblePosition == adapter.getItemCount() - 1 && !isLoadingMore && adapter.getItemCount() > 19) {
                        //加载更多
                        {
                            // finishBean is non-null and holds at least one homework here, because
                            // rows past the header are only added from a non-empty result.
                            List<HomeworksBean> tempHomeworks = finishBean.getHomeworks();
                            // Setting isLoading makes buildItems append to the current rows
                            // instead of clearing them. It also stops an empty next page from
                            // hiding the list. A full reload resets it to false, so that reload
                            // replaces the rows.
                            isLoading = true;
                            isLoadingMore = true;
                            // The last homework's completion time is sent as the cursor in place
                            // of the empty first-page value.
                            homeworkLoader.getHomeworkCorrect(studentUserId, tempHomeworks.get(tempHomeworks.size() - 1).getCompleteTime(), PAGE_SIZE);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见view的位置
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Reloads from the first page. Clearing isLoading makes the next result replace the rows,
     * header included, instead of appending, and lets an empty result show emptyView. setResult
     * marks the list as changed for whoever started this screen.
     */
    private void refreshHomeworks() {
        isLoading = false;
        homeworkLoader.getHomeworkCorrect(studentUserId, "", PAGE_SIZE);

        setResult(RESULT_OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes are handled the same way: only RESULT_OK reloads, and any other result leaves
        // the list as it is.
        if (requestCode == refreshRequestCode) {
            if (resultCode == RESULT_OK) {
                refreshHomeworks();
            }
        } else if (requestCode == detailRequestCode) {
            if (resultCode == RESULT_OK) {
                refreshHomeworks();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The title-bar back button closes the screen without setting a result, so the caller
        // keeps the default result unless refreshHomeworks ran earlier.
        if (v.getId() == R.id.title_bar_back_btn) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false because this screen handles no messages.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_determine);
        // Runs after setContentView so the @ViewInject fields are found in this layout.
        // backButton, recyclerView and the other injected views are null before it.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(this);
    }

    /**
     * Rows are one header at position 0 followed by one row per homework. They are kept in items
     * and are rebuilt or extended only by buildItems.
     */
    public class HomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type ids stored in each ListItem and returned from getItemViewType.
         */
        public final int TYPE_HEADER = 2449;
        public final int TYPE_ITEM = 2450;

        public int mode = 1;

        /**
         * Row model behind getItemCount, getItemViewType and onBindViewHolder; only buildItems
         * changes it.
         */
        public List<ListItem> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case TYPE_HEADER:
                    view = LayoutInflater.from(context).inflate(R.layout.item_header_activity_homeworkdetermine, parent, false);
                    return new HeaderViewHolder(view);
                case TYPE_ITEM:
                    view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_homeworklist_fragment_4, parent, false);
                    return new HomeworkViewHolder(view);
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The header row binds no data and is shown as inflated.
            switch (getItemViewType(position)) {
                case TYPE_HEADER:
                    break;
                case TYPE_ITEM:
                    HomeworkViewHolder viewHolder = (HomeworkViewHolder) holder;
                    HomeworksBean homework = items.get(position).getHomework();
                    //科目图标
                    if (homework.getSubject().equals("1")) {
                        // Each homework needs a non-null subject code here, since equals is called
                        // on it. The codes "1" to "5" each pick an icon.
                        viewHolder.subjectIconView.setImageResource(R.drawable.fragment_homeworklist_icon_chinese);
                    } else if (homework.getSubject().equals("2")) {
                        viewHolder.subjectIconView.setImageResource(R.drawable.fragment_homeworklist_icon_math);
                    } else if (homework.getSubject().equals("3")) {
                        viewHolder.subjectIconView.setImageResource(R.drawable.fragment_homeworklist_icon_english);
                    } else if (homework.getSubject().equals("4")) {
                        viewHolder.subjectIconView.setImageResource(R.drawable.fragment_homeworklist_icon_science);
                    } else if (homework.getSubject().equals("5")) {
                        viewHolder.subjectIconView.setImageResource(R.drawable.fragment_homeworklist_icon_other);
                    }
                    //老师名字
                    viewHolder.teacherView.setText(homework.getRealName() + "老师布置");
                    //未读声音、评语图标
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                    //评语高于语音提示
                    if (homework.getCommentFlag().equals("1")) {//有评语
                        viewHolder.iconView.setImageResource(R.drawable.fragment_homeworklist_icon_evaluation);
                    } else if (homework.getExplainFlag().equals("1")) {//有语音讲解
                        viewHolder.iconView.setImageResource(R.drawable.fragment_homeworklist_icon_speak);
                    } else {
                        // Neither flag is "1", so the icon made visible above is hidden again.
                        viewHolder.iconView.setVisibility(View.GONE);
                    }

                    // Visibilities are reset on every bind because holders are recycled. Without
                    // this, a row reused from a type 97 or 99 item would keep its hidden score and
                    // bottom layout.
                    viewHolder.scoreView.setVisibility(View.VISIBLE);
                    viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                    viewHolder.toViewLabel.setVisibility(View.GONE);
                    //作业名字
                    if ("97".equals(homework.getHomeworkType()) || "99".equals(homework.getHomeworkType())) {
                        if("97".equals(homework.getHomeworkType())){//打卡
                            // Types 97 and 99 show their content text instead of a name, and
                            // &nbsp; renders as a non-breaking space after the label. They also
                            // hide the score and bottom area and show toViewLabel.
                            viewHolder.titleView.setText(Html.fromHtml("打卡任务" + "&nbsp;" + homework.getHomeworkContent()));
                        }else{
                            viewHolder.titleView.setText(Html.fromHtml("学习任务" + "&nbsp;" + homework.getHomeworkContent()));
                        }
                        viewHolder.scoreView.setVisibility(View.INVISIBLE);
                        viewHolder.bottomLayout.setVisibility(View.GONE);
                        viewHolder.toViewLabel.setVisibility(View.VISIBLE);
                    } else {
                        // Other types put PraxisHelper's label for the type code in front of the
                        // homework name.
                        viewHolder.titleView.setText(Html.fromHtml(PraxisHelper.getTypeName(homework.getHomeworkType()) + "&nbsp;" + homework.getHomeworkName()));
                    }

                    //作业成绩
                    if ("4".equals(homework.getHomeworkType())) {
                        viewHolder.scoreView.setText(PraxisHelper.getScoreText(homework.getScore()));//自动阅读需要走特殊处理
                    } else {
                        // All other types show the raw score with 分 added, so a score of 95 shows
                        // 95分.
                        viewHolder.scoreView.setText(homework.getScore() + "分");
                    }

                    //完成时间
                    viewHolder.timeView.setText(DateUtil.format(homework.getCompleteTime(), DateUtil.PATTERN_COMPLETE) + "完成");
                    //错题数量
                    if (homework.getToCorrectQCount() > 0) {
                        // The count and its title are shown together only when the count is
                        // positive; zero or a negative count hides both.
                        viewHolder.questionView.setVisibility(View.VISIBLE);
                        viewHolder.questionView.setText(homework.getToCorrectQCount() + "题");
                        viewHolder.questionTitleView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.questionView.setVisibility(View.GONE);
                        viewHolder.questionTitleView.setVisibility(View.GONE);
                    }
                    // A new listener is set on every bind, so a recycled holder opens the homework
                    // of its current row.
                    viewHolder.toViewButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toViewHomework(homework);
                        }
                    });
                    break;
            }
        }

        /**
         * When isLoading is false, the rows are cleared and a new header is added; when it is
         * true, the current rows stay and the page is appended. Example: a first page of 20 gives
         * 21 rows, and a following page of 20 gives 41 rows with still one header. Only the page
         * held in finishBean is added, so earlier pages must already be in items.
         */
        public void buildItems() {
            if (!isLoading) {
                items.clear();
                ListItem item = new ListItem();
                item.setViewType(TYPE_HEADER);
                items.add(item);
            }
            // A null or empty finishBean adds no homework rows, and the header alone may remain.
            if (finishBean != null && finishBean.getHomeworks() != null && finishBean.getHomeworks().size() > 0) {
                for (int i = 0; i < finishBean.getHomeworks().size(); i++) {
                    ListItem item = new ListItem();
                    item.setViewType(TYPE_ITEM);
                    item.setHomework(finishBean.getHomeworks().get(i));
                    items.add(item);
                }
            }
            // Refreshes the whole list, since rows may have been both removed and added.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // position must be inside items. The header's type comes from its ListItem like any
            // other row.
            return items.get(position).getViewType();
        }


        /**
         * Pairs a view type with its homework; the header item has no homework.
         */
        public class ListItem {
            public int viewType;
            public HomeworksBean homework;

            public HomeworksBean getHomework() {
                return this.homework;
            }

            public int getViewType() {
                return this.viewType;
            }

            public void setHomework(HomeworksBean homework) {
                this.homework = homework;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }
        }

        /**
         * Holds the header's tip text view; onBindViewHolder sets nothing on it.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            public TextView tipView;

            public HeaderViewHolder(View view) {
                super(view);
                tipView = (TextView) view.findViewById(R.id.tv_tip);
            }
        }

        /**
         * Finds the row's views once, when the holder is created, so binding does not search the
         * layout again.
         */
        public class HomeworkViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView teacherView;
            public TextView titleView;
            public TextView timeView;
            public TextView scoreView;
            public TextView questionView;
            public TextView toViewButton;
            public ImageView subjectIconView;

            public TextView questionTitleView;
            public TextView scoreTitleView;
            public LinearLayout bottomLayout;
            public TextView toViewLabel;

            public HomeworkViewHolder(View view) {
                super(view);
                iconView = (ImageView) view.findViewById(R.id.img_icon);
                teacherView = (TextView) view.findViewById(R.id.tv_teacher);
                titleView = (TextView) view.findViewById(R.id.tv_title);
                timeView = (TextView) view.findViewById(R.id.tv_time);
                scoreView = (TextView) view.findViewById(R.id.tv_score);
                questionView = (TextView) view.findViewById(R.id.tv_question);
                toViewButton = (TextView) view.findViewById(R.id.tv_toview);
                subjectIconView = (ImageView) view.findViewById(R.id.img_icon_subject);
                questionTitleView = (TextView) view.findViewById(R.id.tv_question_title);
                scoreTitleView = (TextView) view.findViewById(R.id.tv_score_title);
                bottomLayout = (LinearLayout) view.findViewById(R.id.linear_bottom);
                toViewLabel = (TextView) view.findViewById(R.id.tv_toview_1);
            }
        }
    }

    /**
     * A null homework is ignored, and the homework type picks the target. Each native type first
     * calls AppHelper.isUpdateAnchorShown with its own key; if that is true, it only shows an
     * UpdatePromptWindow over mainLayout and returns. Types 97 and 99 open their H5 page without a
     * request code, so coming back from them never reloads the list. Any type not listed does
     * nothing.
     */
    public void toViewHomework(HomeworksBean homework) {
        if (homework == null) {
            return;
        }
        selectedHomework = homework;
        String homeworkType = homework.getHomeworkType();
        // Type 1 goes to HomeworkDetail with a request code, so a RESULT_OK from it reloads this
        // list through onActivityResult.
        if ("1".equals(homeworkType)) {
            if (AppHelper.isUpdateAnchorShown("hw_sync", context)) {
                UpdatePromptWindow anchorWindow = new UpdatePromptWindow(context, mainLayout);
                anchorWindow.show();
                return;
            }
            Intent intent = new Intent(context, HomeworkDetail.class);
            intent.putExtra("homeworkId", homework.getHomeworkId());
            intent.putExtra("homeworkType", homework.getHomeworkType());
            intent.putExtra("homework_app_status", homeworkAppStatus);
            intent.putExtra("studentUserId", studentUserId);
            startActivityForResult(intent, detailRequestCode);
        } else if ("97".equals(homework.getHomeworkType()) || "99".equals(homework.getHomeworkType())) {
            //打开作业
            if (!TextUtils.isEmpty(homework.getH5Url())) {
                // Nothing opens when the URL is empty or AppHelper returns no web view class.
                Class webViewActivityClass = AppHelper.getWebViewActivityClass();
                if (webViewActivityClass != null) {
                    Intent intent = new Intent(context, webViewActivityClass);
                    intent.putExtra("url", homework.getH5Url());
                    context.startActivity(intent);
                }
            }
        } else if ("2".equals(homeworkType)) {
            if (AppHelper.isUpdateAnchorShown("hw_en", context)) {
                UpdatePromptWindow anchorWindow = new UpdatePromptWindow(context, mainLayout);
                anchorWindow.show();
                return;
            }
            Intent intent = new Intent(context, HomeworkDetail.class);
            // The Bundle route puts studentUserId into the same intent extras as a long, with the
            // same key and type that types 1 and 8 set directly.
            Bundle bar = new Bundle();
            intent.putExtra("homeworkId", homework.getHomeworkId());
            intent.putExtra("homeworkType", homework.getHomeworkType());
            intent.putExtra("homework_app_status", homeworkAppStatus);
            bar.putLong("studentUserId", studentUserId);
            intent.putExtras(bar);
            startActivityForResult(intent, detailRequestCode);
        } else if ("4".equals(homeworkType)) {
            if (AppHelper.isUpdateAnchorShown("hw_read", context)) {
                UpdatePromptWindow anchorWindow = new UpdatePromptWindow(context, mainLayout);
                anchorWindow.show();
                return;
            }
            Intent intent = new Intent(context, HomeworkDetail.class);
            Bundle bar = new Bundle();
            intent.putExtra("homeworkId", homework.getHomeworkId());
            intent.putExtra("homeworkType", homework.getHomeworkType());
            intent.putExtra("homework_app_status", homeworkAppStatus);
            bar.putLong("studentUserId", studentUserId);
            intent.putExtras(bar);
            startActivityForResult(intent, detailRequestCode);
        } else if ("5".equals(homeworkType)) {
            if (AppHelper.isUpdateAnchorShown("hw_calc", context)) {
                UpdatePromptWindow anchorWindow = new UpdatePromptWindow(context, mainLayout);
                anchorWindow.show();
                return;
            }
            Intent intent = new Intent(context, HomeworkDetail.class);
            Bundle bar = new Bundle();
            intent.putExtra("homeworkId", homework.getHomeworkId());
            intent.putExtra("homeworkType", homework.getHomeworkType());
            intent.putExtra("homework_app_status", homeworkAppStatus);
            bar.putLong("studentUserId", studentUserId);
            intent.putExtras(bar);
            startActivityForResult(intent, detailRequestCode);
        } else if ("6".equals(homeworkType)) {
            if (AppHelper.isUpdateAnchorShown("hw_pic_book", context)) {
                UpdatePromptWindow anchorWindow = new UpdatePromptWindow(context, mainLayout);
                anchorWindow.show();
                return;
            }
            Intent intent = new Intent(context, HomeworkDetail.class);
            Bundle bar = new Bundle();
            intent.putExtra("homeworkId", homework.getHomeworkId());
            intent.putExtra("homeworkType", homework.getHomeworkType());
            intent.putExtra("homework_app_status", homeworkAppStatus);
            bar.putLong("studentUserId", studentUserId);
            intent.putExtras(bar);
            startActivityForResult(intent, detailRequestCode);
        } else if ("7".equals(homeworkType)) {
            if (AppHelper.isUpdateAnchorShown("hw_ch_word", context)) {
                UpdatePromptWindow anchorWindow = new UpdatePromptWindow(context, mainLayout);
                anchorWindow.show();
                return;
            }
            // Type 7 opens HomeworkTransActivity instead of HomeworkDetail, still with
            // detailRequestCode, so its RESULT_OK reloads the list.
            HomeworkTransActivity.start(this, studentUserId, homework.getHomeworkId(), detailRequestCode);
        } else if ("8".equals(homeworkType)) {
            if (AppHelper.isUpdateAnchorShown("hw_microlecture", context)) {
                UpdatePromptWindow anchorWindow = new UpdatePromptWindow(context, mainLayout);
                anchorWindow.show();
                return;
            }
            Intent intent = new Intent(context, HomeworkDetail.class);
            intent.putExtra("homeworkId", homework.getHomeworkId());
            intent.putExtra("homeworkType", homework.getHomeworkType());
            intent.putExtra("homework_app_status", homeworkAppStatus);
            intent.putExtra("studentUserId", studentUserId);
            startActivityForResult(intent, detailRequestCode);
        }
    }

    private void setShadow(View view, int radius) {
        ViewBackgroundUtil.applySolidShadow(view, Color.parseColor("#ffffff"), radius, Color.parseColor("#0d000000"), 5, 0, 5);
    }


    /**
     * Handles every response from homeworkLoader: the first page, next pages and reloads.
     */
    public HomeworkRequestsCallback loadCallback = new HomeworkRequestsCallback() {

        @Override
        public void onLoadSuccess(HomeworkFinishBean result) {
            super.onLoadSuccess(result);
            // A non-empty page replaces finishBean and is then shown by buildItems, which appends
            // or replaces rows based on isLoading.
            if (result != null && result.getHomeworks() != null && result.getHomeworks().size() > 0) {
                finishBean = result;
                adapter.notifyDataSetChanged();

                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.buildItems();
            } else {
                // An empty page during load more keeps the rows already shown; only an empty full
                // load switches to emptyView.
                if (!isLoading) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
            // Cleared after every successful response, empty or not, so scrolling to the end can
            // request again.
            isLoadingMore = false;
        }
    };

}
