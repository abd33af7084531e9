/*
 * Shows one student's homework as either a to-do list or a paged completed list, and opens the
 * matching screen when a row is tapped. Loads go through HomeworkRequests. Its callback stores the
 * returned bean, switches between the list and the empty views, rebuilds the adapter rows and
 * clears the loading flag. A tap records selectedHomework and homeworkAppStatus, then branches on
 * homework type and student status to an activity or a further detail request. onActivityResult
 * reads those two fields back to reload the list, tell the listener and sometimes chain to the
 * detail screen.
 */
package com.up360.parents.android.activity.ui.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.character.HomeworkTransActivity;
import com.up360.parents.android.activity.ui.english.ContentSelectActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkOralCalculationActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkDetermineActivity;
import com.up360.parents.android.activity.ui.homework2.read.HomePage;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetail;
import com.up360.parents.android.activity.ui.picturebook.CheckPictureBookActivity;
import com.up360.parents.android.activity.ui.picturebook.DoExercise;
import com.up360.parents.android.activity.view.SDAdaptiveTextView;
import com.up360.parents.android.bean.BaseEventEntity;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkFinishBean;
import com.up360.parents.android.bean.HomeworkUnfinishBean;
import com.up360.parents.android.bean.HomeworksBean;
import com.up360.parents.android.bean.PictureBookBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.SecurityUtils;
import unnamed.HomeworkRequests;
import unnamed.UpdatePromptWindow;
import unnamed.PreferenceHelper;
import unnamed.ViewBackgroundUtil;
import unnamed.PraxisHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppHelper;
import unnamed.ImageLoader;
import unnamed.ListUtils;
import com.lidroid.xutils.ViewUtils;
import unnamed.HomeworkRequestsCallback;

/**
 * 作业列表
 */

public class HomeworkListFragment extends PermissionBaseFragment {
    /**
     * ViewUtils.inject in onCreateView fills these four views from the inflated layout. Until then
     * they hold null, so every use in initData and the callbacks relies on onCreateView having run
     * first.
     */
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Each list has its own empty view. onUnfinishBeanLoaded shows emptyViewTodo when the to-do
     * reply is null or has no homework. onFinishBeanLoaded shows emptyViewCompleted only when a
     * first completed page comes back empty.
     */
    @ViewInject(R.id.empty_view_todo)
    LinearLayout emptyViewTodo;
    @ViewInject(R.id.empty_view_completed)
    LinearLayout emptyViewCompleted;
    /**
     * Shown only in the empty to-do state, and only when the reply reports a positive count of
     * items to correct. Tapping it opens the same determine screen as a tip row.
     */
    @ViewInject(R.id.tv_num_pending)
    TextView tvNumPending;

    /**
     * initData creates it with presenterCallback, so every list, detail and picture-book request
     * made here is answered in that callback. loadHomeworks and onMessageEvent do nothing while it
     * is still null.
     */
    private HomeworkRequests presenter;
    private ImageLoader imageLoader;

    /**
     * Sent as the page size for completed homework. The scroll listener also uses it as a
     * threshold: a next page is asked for only when the adapter already holds at least 20 rows.
     * With 19 rows the first page was short, so scrolling to the end asks for nothing more.
     */
    private final int pageSize = 20;

    /**
     * Holds only the most recently returned page. Rows from earlier pages live in the adapter's
     * items list. The last homework of this page supplies the completeTime cursor for the next
     * request.
     */
    private HomeworkFinishBean finishBean;
    /**
     * Replaced only when a reply carries at least one homework. A reply with an empty list leaves
     * the previous bean in place.
     */
    private HomeworkUnfinishBean unfinishBean;
    private HomeworkAdapter adapter;
    /**
     * loading is set when a list request is sent and cleared at the end of either list callback.
     * While it is true, loadHomeworks returns early and the scroll listener sends no page request.
     */
    private boolean loading;
    /**
     * loadingMore is true only for a next-page request of completed homework. refreshAdapter then
     * appends instead of clearing, and an empty follow-up page does not hide the list.
     */
    private boolean loadingMore;
    private HomeworkListener listener;
    /**
     * openHomework sets this, together with homeworkAppStatus, before it starts any screen or
     * request. onActivityResult and the picture-book path later read the same homework back to
     * build the follow-up screens.
     */
    private HomeworksBean selectedHomework;

    private long studentUserId;
    private PreferenceHelper pageHelper;
    /**
     * The status string chosen by the tapped row. To-do rows pass "0" before the deadline and "2"
     * after it. Completed rows pass "1" when finished before the end time and "2" otherwise.
     */
    private String homeworkAppStatus;

    /**
     * onActivityResult dispatches on these codes, so each must stay distinct from the others and
     * from requestCodeDetermine and requestCodeWeb below.
     */
    private final int requestCodeEnglish = 2;
    private final int requestCodeThree = 3;
    private final int requestCodeCalc = 4;
    private final int requestCodeRead = 5;
    private final int requestCodeDetail = 7;
    private final int requestCodePictureBook = 9;
    private final int requestCodeExercise = 11;
    private final int requestCodeTrans = 12;
    /**
     * Passed as the homeListType argument and to loadHomeworks. Any other value is stored in
     * listType but sends no request, and refreshAdapter then builds no rows.
     */
    public static final int TYPE_TODO = 2449;
    public static final int TYPE_COMPLETED = 2450;
    /**
     * Starts as TYPE_TODO. initData overwrites it from the arguments, and each loadHomeworks call
     * overwrites it again. The adapter, scroll listener and refresh event all read it to decide
     * which bean and which request apply.
     */
    private int listType=TYPE_TODO;
    private final int requestCodeDetermine = 385;
    private final int requestCodeWeb = 386;
    /**
     * Opens the tapped homework. Without storage permission it calls storageTask and returns, so
     * that tap opens nothing. Otherwise it stores the homework and status, then picks a branch by
     * type code. For every type except "97" and "99", a true update-anchor check for that type's
     * key shows a prompt instead. Status "0" opens the screen for doing the work, statuses "1" and
     * "2" open HomeworkDetail, and any other status does nothing. Types "1", "8" and picture books
     * at status "0" instead fetch details and continue in the presenter callback. Unknown types do
     * nothing.
     */
    private void openHomework(HomeworksBean homeworksBean, String homeworkAppStatus) {
        if (!hasStoragePermission()) {
            storageTask();
            return;
        }
        // A null homework does nothing. This check comes only after the permission check.
        if (homeworksBean != null) {
            // Stored before branching, because the result handlers and presenter callbacks run
            // later and have no other way to know which row was tapped.
            selectedHomework = homeworksBean;
            this.homeworkAppStatus = homeworkAppStatus;
            String typeValue=homeworksBean.getHomeworkType();
            // Type "1" has no status branch. The detail is fetched asynchronously, and
            // onHomeworkFinishDetail opens HomeworkDetail with the full bean once it arrives.
            if ("1".equals(typeValue)) {
                // When the helper returns true for this type's key, a prompt window anchored to
                // the list is shown instead of opening anything. Each type uses its own key.
                if(AppHelper.isUpdateAnchorShown("hw_sync",context)){
                    new UpdatePromptWindow(context,recyclerView).show();
                }else{
                    presenter.getHomeworkFinishDetail(studentUserId, homeworksBean.getHomeworkId());
                }
            }else if ("97".equals(homeworksBean.getHomeworkType()) || "99".equals(homeworksBean.getHomeworkType())) {// 打卡作业、学习任务
                // Types "97" and "99" skip both the update-anchor check and the status check. The
                // web activity starts without a request code, so returning from it does not reload
                // the list. An empty URL or a null activity class opens nothing.
                if (!TextUtils.isEmpty(homeworksBean.getH5Url())) {
                    Class<?> webActivity=AppHelper.getWebViewActivityClass();
                    if(webActivity!=null){
                        Intent intent = new Intent(context, webActivity);
                        intent.putExtra("url", homeworksBean.getH5Url());
                        context.startActivity(intent);
                    }
                }
            } else if ("2".equals(typeValue)) {// 英语
                if(AppHelper.isUpdateAnchorShown("hw_en",context)){
                    new UpdatePromptWindow(context,recyclerView).show();
                }else{
                    // Status "0" starts the content-selection screen with requestCodeEnglish. An
                    // OK result then reloads the list and chains to HomeworkDetail in
                    // onActivityResult.
                    if ("0".equals(homeworksBean.getStudentStatus())) {//打开英语作业
                        Intent englishIntent = new Intent(context, ContentSelectActivity.class);
                        Bundle bundleEnglish = new Bundle();
                        bundleEnglish.putLong("studentUserId", studentUserId);
                        bundleEnglish.putString("homework_app_status", homeworkAppStatus);
                        bundleEnglish.putSerializable("homeworkId", homeworksBean.getHomeworkId());
                        englishIntent.putExtras(bundleEnglish);
                        startActivityForResult(englishIntent, requestCodeEnglish);
                    } else if ("1".equals(homeworksBean.getStudentStatus()) || "2".equals(homeworksBean.getStudentStatus())) {
                        Intent detailIntent = new Intent(context, HomeworkDetail.class);
                        Bundle bundle = new Bundle();
                        detailIntent.putExtra("homeworkId", homeworksBean.getHomeworkId());
                        detailIntent.putExtra("homeworkType", homeworksBean.getHomeworkType());
                        detailIntent.putExtra("homework_app_status", homeworkAppStatus);
                        bundle.putLong("studentUserId", studentUserId);
                        detailIntent.putExtras(bundle);
                        startActivityForResult(detailIntent, requestCodeDetail);
                    }
                }
            } else if ("4".equals(typeValue)) {// 朗读
                if(AppHelper.isUpdateAnchorShown("hw_read",context)){
                    new UpdatePromptWindow(context,recyclerView).show();
                }else{
                    // Status "0" starts HomePage with requestCodeRead. Its OK result reloads the
                    // list and opens HomeworkDetail with the point value from the returned data.
                    if ("0".equals(homeworksBean.getStudentStatus())) {//打开朗读
                        Intent englishIntent = new Intent(context, HomePage.class);
                        englishIntent.putExtra("homeworkId", homeworksBean.getHomeworkId());
                        englishIntent.putExtra("studentUserId", studentUserId);
                        startActivityForResult(englishIntent, requestCodeRead);
                    } else if ("1".equals(homeworksBean.getStudentStatus()) || "2".equals(homeworksBean.getStudentStatus())) {
                        Intent detailIntent = new Intent(context, HomeworkDetail.class);
                        Bundle bundle = new Bundle();
                        detailIntent.putExtra("homeworkId", homeworksBean.getHomeworkId());
                        detailIntent.putExtra("homeworkType", homeworksBean.getHomeworkType());
                        detailIntent.putExtra("homework_app_status", homeworkAppStatus);
                        bundle.putLong("studentUserId", studentUserId);
                        detailIntent.putExtras(bundle);
                        startActivityForResult(detailIntent, requestCodeDetail);
                    }
                }
            } else if ("5".equals(typeValue)) {// 口算
                if(AppHelper.isUpdateAnchorShown("hw_calc",context)){
                    new UpdatePromptWindow(context,recyclerView).show();
                }else{
                    // Unlike the other types, this screen receives a HomeworkBean with only the id
                    // set, plus an int homeworkType of 0 rather than the row's string type.
                    if ("0".equals(homeworksBean.getStudentStatus())) {//打开口算作业
                        Bundle extras = new Bundle();
                        Intent intent = new Intent(context, SHomeworkOralCalculationActivity.class);
                        extras.putString("mHomeworkAppStatus", homeworkAppStatus);
                        HomeworkBean homeworkBean = new HomeworkBean();
                        homeworkBean.setHomeworkId(homeworksBean.getHomeworkId());
                        extras.putSerializable("homework", homeworkBean);
                        extras.putLong("studentUserId", studentUserId);
                        extras.putInt("homeworkType", 0);
                        intent.putExtras(extras);
                        startActivityForResult(intent, requestCodeCalc);
                    } else if ("1".equals(homeworksBean.getStudentStatus()) || "2".equals(homeworksBean.getStudentStatus())) {
                        Intent detailIntent = new Intent(context, HomeworkDetail.class);
                        Bundle bundle = new Bundle();
                        detailIntent.putExtra("homeworkId", homeworksBean.getHomeworkId());
                        detailIntent.putExtra("homeworkType", homeworksBean.getHomeworkType());
                        detailIntent.putExtra("homework_app_status", homeworkAppStatus);
                        bundle.putLong("studentUserId", studentUserId);
                        detailIntent.putExtras(bundle);
                        startActivityForResult(detailIntent, requestCodeDetail);
                    }
                }
            } else if ("6".equals(typeValue)) {// 绘本
                if(AppHelper.isUpdateAnchorShown("hw_pic_book",context)){
                    new UpdatePromptWindow(context,recyclerView).show();
                }else{
                    // Status "0" makes no direct jump. onPictureBookHomeworkDetail picks the next
                    // screen from the returned read flag.
                    if ("0".equals(homeworksBean.getStudentStatus())) {//获取绘本作业
                        presenter.getPictureBookHomeworkDetail(homeworksBean.getHomeworkId(), studentUserId);
                    } else if ("1".equals(homeworksBean.getStudentStatus()) || "2".equals(homeworksBean.getStudentStatus())) {
                        Intent detailIntent = new Intent(context, HomeworkDetail.class);
                        Bundle bundle = new Bundle();
                        detailIntent.putExtra("homeworkId", homeworksBean.getHomeworkId());
                        detailIntent.putExtra("homeworkType", homeworksBean.getHomeworkType());
                        detailIntent.putExtra("homework_app_status", homeworkAppStatus);
                        bundle.putLong("studentUserId", studentUserId);
                        detailIntent.putExtras(bundle);
                        startActivityForResult(detailIntent, requestCodeDetail);
                    }
                }
            } else if ("7".equals(typeValue)) {
                if(AppHelper.isUpdateAnchorShown("hw_ch_word",context)){
                    new UpdatePromptWindow(context,recyclerView).show();
                }else{
                    HomeworkTransActivity.start(this, studentUserId, homeworksBean.getHomeworkId(), requestCodeTrans);
                }
            }else if ("8".equals(typeValue)) {
                if(AppHelper.isUpdateAnchorShown("hw_microlecture",context)){
                    new UpdatePromptWindow(context,recyclerView).show();
                }else{
                    presenter.getMicrolectureHomeworkDetail(homeworksBean.getHomeworkId(), studentUserId);
                }
            }
        }
    }
    /**
     * Opens a practice row's web page for result. Checks run in order: storage permission, update
     * anchor, empty URL, then a non-positive student id. Each failed check returns without opening
     * anything. A student id of 0, which is what remains when no arguments were given, is refused.
     */
    private void openWebPage(String url){
        if (!hasStoragePermission()) {
            storageTask();
            return;
        }
        if(AppHelper.isUpdateAnchorShown("hw_special",context)){
            new UpdatePromptWindow(context,recyclerView).show();
            return;
        }
        if(TextUtils.isEmpty(url)){
            return;
        }
        if(studentUserId<=0){
            return;
        }
        // 用户标识加密后作为 up360 参数附加到链接上
        String tokenJson="{\"uid\":"+studentUserId+"}";
        String token="";
        // If encryption throws, the trace is printed and token stays empty. The URL still gets the
        // parameter, just with an empty value.
        try{
            SecurityUtils densityUtils=new SecurityUtils("YOUR_ACTIVITY_KEY");
            token=densityUtils.encrypt(tokenJson);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A URL that already carries the parameter is left unchanged. Otherwise "?" or "&" is
        // chosen by whether a query exists: "a/b" becomes "a/b?up360=T" and "a/b?x=1" becomes
        // "a/b?x=1&up360=T".
        if(!url.contains("&up360=")&&!url.contains("?up360=")){
            if(!url.contains("?")){
                url=url+"?up360="+token;
            }else{
                url=url+"&up360="+token;
            }
        }
        // Started with requestCodeWeb. onActivityResult reloads the list for that code whatever
        // the result code is.
        Class<?> webActivity=AppHelper.getWebViewActivityClass();
        if(webActivity!=null){
            Intent intent = new Intent(context, webActivity);
            Bundle extras = new Bundle();
            extras.putLong("studentUserId", studentUserId);
            extras.putString("url",url);
            intent.putExtras(extras);
            startActivityForResult(intent, requestCodeWeb);
        }

    }
    /**
     * The bundle keys must match the ones initData reads, or the fragment falls back to TYPE_TODO
     * and a student id of 0.
     */
    public static HomeworkListFragment newInstance(long studentId, int listType) {
        HomeworkListFragment premiumListFragment = new HomeworkListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("homeListType", listType);
        bundle.putLong("studentUserId", studentId);
        premiumListFragment.setArguments(bundle);
        return premiumListFragment;
    }
    /**
     * Gives a row a white fill with a translucent black shadow. The corner radius comes from the
     * caller, and the other shadow values pass straight through to ViewBackgroundUtil.
     */
    private void applyCardStyle(View view, int radius) {
        ViewBackgroundUtil.applySolidShadow(view, Color.parseColor("#ffffff"), radius, Color.parseColor("#0d000000"), 5, 0, 5);
    }

    /**
     * Opened from a tip row or from the pending-count text. Without storage permission it calls
     * storageTask and returns. An OK result for requestCodeDetermine reloads the list.
     */
    private void openHomeworkDetermine() {
        if (!hasStoragePermission()) {
            storageTask();
            return;
        }
        HomeworkDetermineActivity.start(this, studentUserId, requestCodeDetermine);
    }


    /**
     * Replaces the current list with a fresh first load. It returns early when the presenter does
     * not exist yet or a request is already running. loadingMore is reset so the reply replaces
     * rows instead of appending. The completed list starts from an empty cursor.
     */
    public void loadHomeworks(int type) {
        if(presenter==null){
            return;
        }
        if (loading) return;
        loadingMore=false;
        // Assigned before the switch, so an unknown type is still stored even though no request is
        // sent.
        listType = type;
        switch (listType) {
            case TYPE_TODO:
                loading=true;
                presenter.getHomeworkTodo(studentUserId);
                break;
            case TYPE_COMPLETED:
                loading=true;
                presenter.getHomeworkFinished(studentUserId, "", pageSize);
                break;
        }
    }


    /**
     * Does nothing when the views have not been injected yet.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Rows are built only by refreshAdapter, from the fragment's current bean for listType. Each
     * HomeworkItem carries its own view type, which keeps getItemViewType and onCreateViewHolder
     * in step.
     */
    public class HomeworkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These four values are the only ones onCreateViewHolder turns into holders. Homework of
         * type "98" gets viewTypePractice in both lists.
         */
        private final int viewTypeTip = 2177;
        private final int viewTypePractice = 2178;
        private final int viewTypeTodo = 2179;
        private final int viewTypeCompleted = 2180;
        private List<HomeworkItem> items = new ArrayList<>();

        /**
         * Rebuilds the row list. Rows are cleared first unless a next page is being appended. For
         * a next page, finishBean holds only the new page: 20 existing rows plus a 5-item page
         * give 25 rows. The correction count is reported to the listener, and notifyDataSetChanged
         * redraws the whole list.
         */
        private void refreshAdapter() {
            if (!loadingMore) {
                items.clear();
            }
            switch (listType) {
                case TYPE_TODO:
                    // In the to-do list the count is reported only when the homework list is
                    // non-null. In the completed list it is reported whenever the bean itself is
                    // non-null.
                    if (unfinishBean != null && unfinishBean.getHomeworks() != null) {
                        if (listener != null) {
                            listener.onToCorrectCount(unfinishBean.getToCorrectCount());
                        }
                        for (int i = 0; i < unfinishBean.getHomeworks().size(); i++) {
                            HomeworksBean homeworks = unfinishBean.getHomeworks().get(i);
                            HomeworkItem homeworkItem = new HomeworkItem();
                            homeworkItem.setHomework(homeworks);
                            // equals is called on the bean's type, so every homework in a reply
                            // must carry a non-null type string.
                            if (homeworks.getHomeworkType().equals("98")) {
                                homeworkItem.setViewType(viewTypePractice);
                            } else {
                                homeworkItem.setViewType(viewTypeTodo);
                            }
                            items.add(homeworkItem);
                        }
                    }
                    break;
                case TYPE_COMPLETED:
                    if (listener != null&&finishBean!=null) {
                        listener.onToCorrectCount(finishBean.getToCorrectCount());
                    }
                    if (finishBean != null && ListUtils.isNotEmpty(finishBean.getHomeworks())) {
                        for (int i = 0; i < finishBean.getHomeworks().size(); i++) {
                            HomeworksBean homeworks = finishBean.getHomeworks().get(i);
                            HomeworkItem homeworkItem = new HomeworkItem();
                            homeworkItem.setHomework(homeworks);
                            if (homeworks.getHomeworkType().equals("98")) {
                                homeworkItem.setViewType(viewTypePractice);
                            } else {
                                homeworkItem.setViewType(viewTypeCompleted);
                            }
                            items.add(homeworkItem);
                        }
                    }
                    break;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        /**
         * Holders are recycled, so each branch sets texts, visibilities and click listeners again
         * on every bind, and a row does not show state left by an earlier item.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TipHolder) {
                TipHolder tipHolder = (TipHolder) holder;
                // The "个练习待订正" text comes from the item's count field. A tip row's card opens the
                // determine screen.
                applyCardStyle(tipHolder.itemView, DensityUtils.dip2px(context, 22));
                tipHolder.tipText.setText(items.get(position).getCount() + "个练习待订正");
                tipHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openHomeworkDetermine();
                    }
                });
            } else if (holder instanceof PracticeHolder) {
                PracticeHolder practiceHolder = (PracticeHolder) holder;
                HomeworksBean homeworks = items.get(position).getHomework();
                if (!TextUtils.isEmpty(homeworks.getImage())) {
                    imageLoader.displayImage(practiceHolder.imageView, homeworks.getImage());
                    // Posted so the width is read after layout. Height is width × 308 / 710, so a
                    // width of 710 gives 308 and a width of 355 gives 154. The cast requires the
                    // image's parent to be a LinearLayout.
                    practiceHolder.imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            int width = practiceHolder.imageView.getWidth();
                            int height = (int) ((width / 710f) * 308);
                            ViewGroup.LayoutParams layoutParams = practiceHolder.imageView.getLayoutParams();
                            ((LinearLayout.LayoutParams) layoutParams).height = height;
                            practiceHolder.imageView.setLayoutParams(layoutParams);
                        }
                    });
                    // Only rows with an image get this click listener. The action text below opens
                    // the same URL for every practice row.
                    practiceHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openWebPage(homeworks.getUrl());
                        }
                    });
                }
                //1,语文2，数学3，英语4，科学5，其他
                if (homeworks.getSubject().equals("1")) {
                    practiceHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_chinese);
                } else if (homeworks.getSubject().equals("2")) {
                    practiceHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_math);
                } else if (homeworks.getSubject().equals("3")) {
                    practiceHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_english);
                } else if (homeworks.getSubject().equals("4")) {
                    practiceHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_science);
                } else if (homeworks.getSubject().equals("5")) {
                    practiceHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_other);
                }
                practiceHolder.teacherView.setText(homeworks.getRealName() + "老师布置");
                practiceHolder.progressView.setText("练习进度：" + homeworks.getProgress());
                practiceHolder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openWebPage(homeworks.getUrl());
                    }
                });
                // Both times come from the server's strings with the full pattern. Overdue status
                // therefore depends on server time, not the device clock.
                long sysTime = DateUtil.toMillis(homeworks.getSysTime(), DateUtil.PATTERN_FULL);
                long endTime = DateUtil.toMillis(homeworks.getEndTime(), DateUtil.PATTERN_FULL);
                // Chosen by the list being shown, not by the row. In the completed list a practice
                // row shows its completion time and a "查看" action.
                switch (listType) {
                    case TYPE_COMPLETED:
                        practiceHolder.timeView.setText(DateUtil.format(homeworks.getCompleteTime(), DateUtil.PATTERN_COMPLETE) + "完成");
                        practiceHolder.actionView.setText("查看");
                        practiceHolder.actionView.setBackgroundResource(R.drawable.corrector_bg_practice);
                        break;
                    case TYPE_TODO:
                        // A row counts as overdue when server time has reached the end time, equal
                        // times included. It shows the date range after a red label, and its "补做"
                        // action is hidden for type "97".
                        if (sysTime >= endTime) {
                            String timeString = DateUtil.format(homeworks.getStartTime(), DateUtil.PATTERN_RANGE) + "—" + DateUtil.format(homeworks.getEndTime(), DateUtil.PATTERN_RANGE);
                            practiceHolder.timeView.setText(Html.fromHtml("<font color=#FC6156>已到期</font>&nbsp&nbsp(" + timeString + ")"));
                            practiceHolder.actionView.setText("补做");
                            if("97".equals(homeworks.getHomeworkType())){
                                practiceHolder.actionView.setVisibility(View.GONE);
                            }else{
                                practiceHolder.actionView.setVisibility(View.VISIBLE);
                            }
                            practiceHolder.actionView.setBackgroundResource(R.drawable.corrector_bg_red);
                        } else {
                            // Remaining time is derived from start, end and server time together.
                            String timeString = DateUtil.getRemainingTime(homeworks.getStartTime(), homeworks.getEndTime(), homeworks.getSysTime());
                            practiceHolder.timeView.setText("剩余时间：" + timeString);
                            if("97".equals(homeworks.getHomeworkType())||"99".equals(homeworks.getHomeworkType())){
                                if("97".equals(homeworks.getHomeworkType())){
                                    // For type "97", clock status 0 and 2 both turn the action
                                    // into "查看". Any other status keeps "做任务".
                                    if(homeworks.getClockStatus()== 0){
                                        practiceHolder.timeView.setText("今日不需打卡");
                                        practiceHolder.actionView.setText("查看");
                                        practiceHolder.actionView.setBackgroundResource(R.drawable.corrector_bg_practice);
                                    }else if(homeworks.getClockStatus()== 2){
                                        practiceHolder.timeView.setText("今日已打卡");
                                        practiceHolder.actionView.setText("查看");
                                        practiceHolder.actionView.setBackgroundResource(R.drawable.corrector_bg_practice);
                                    }else{
                                        practiceHolder.actionView.setText("做任务");
                                    }
                                }else{
                                    practiceHolder.actionView.setText("做任务");
                                }
                            }else{
                                practiceHolder.actionView.setText("做练习");
                            }
                            // Set after all the text branches, so every row that is not yet due
                            // ends with the practice background, even if an earlier overdue bind
                            // left it red.
                            practiceHolder.actionView.setBackgroundResource(R.drawable.corrector_bg_practice);
                        }
                        break;
                }
            } else if (holder instanceof TodoHolder) {
                // A to-do row opens its homework through the action view with status "0" before
                // the deadline and "2" after it.
                TodoHolder todoHolder = (TodoHolder) holder;
                HomeworksBean homeworks = items.get(position).getHomework();
                //1,语文2，数学3，英语4，科学5，其他
                if (homeworks.getSubject().equals("1")) {
                    todoHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_chinese);
                } else if (homeworks.getSubject().equals("2")) {
                    todoHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_math);
                } else if (homeworks.getSubject().equals("3")) {
                    todoHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_english);
                } else if (homeworks.getSubject().equals("4")) {
                    todoHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_science);
                } else if (homeworks.getSubject().equals("5")) {
                    todoHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_other);
                }
                todoHolder.teacherView.setText(homeworks.getRealName() + "老师布置");
                // Types "97" and "99" title the row with a fixed label and the homework content.
                // Other types use PraxisHelper's name for the type followed by the homework name.
                // Html.fromHtml renders the &nbsp; as a space.
                if("97".equals(homeworks.getHomeworkType())){
                    todoHolder.titleView.setText(Html.fromHtml("打卡任务&nbsp;" + homeworks.getHomeworkContent()));
                }else if("99".equals(homeworks.getHomeworkType())){
                    todoHolder.titleView.setText(Html.fromHtml("学习任务&nbsp;" + homeworks.getHomeworkContent()));
                }else{
                    todoHolder.titleView.setText(Html.fromHtml(PraxisHelper.getTypeName(homeworks.getHomeworkType()) + "&nbsp;" + homeworks.getHomeworkName()));
                }
                long sysTime = DateUtil.toMillis(homeworks.getSysTime(), DateUtil.PATTERN_FULL);
                long endTime = DateUtil.toMillis(homeworks.getEndTime(), DateUtil.PATTERN_FULL);
                // Overdue rows show a red label, plus the deadline in the otherwise hidden time
                // view. Their action is "补做", hidden for type "97".
                if (sysTime >= endTime) {
                    todoHolder.remainTimeView.setText("已到期");
                    todoHolder.remainTimeView.setTextColor(Color.parseColor("#FC6156"));
                    String timeString = DateUtil.format(homeworks.getEndTime(), DateUtil.PATTERN_DEADLINE);
                    todoHolder.timeView.setText("截止时间：" + timeString);
                    todoHolder.timeView.setVisibility(View.VISIBLE);
                    todoHolder.actionView.setText("补做");
                    if("97".equals(homeworks.getHomeworkType())){
                        todoHolder.actionView.setVisibility(View.GONE);
                    }else{
                        todoHolder.actionView.setVisibility(View.VISIBLE);
                    }
                    todoHolder.actionView.setBackgroundResource(R.drawable.corrector_bg_red);
                    todoHolder.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openHomework(homeworks, "2");
                        }
                    });
                } else {
                    // The time view is hidden and the action made visible again. This clears a
                    // GONE left by an overdue type "97" row that used this holder before.
                    todoHolder.timeView.setVisibility(View.GONE);
                    todoHolder.actionView.setVisibility(View.VISIBLE);
                    String timeString = DateUtil.getRemainingTime(homeworks.getStartTime(), homeworks.getEndTime(), homeworks.getSysTime());
                    todoHolder.remainTimeView.setText("剩余时间：" + timeString);
                    todoHolder.remainTimeView.setTextColor(Color.parseColor("#999999"));
                    if("97".equals(homeworks.getHomeworkType())||"99".equals(homeworks.getHomeworkType())){
                        if("97".equals(homeworks.getHomeworkType())){
                            // Clock status 0 and 2 turn the remaining-time label red and the
                            // action into "查看". Any other value restores grey and "做任务".
                            if(homeworks.getClockStatus()== 0){
                                todoHolder.remainTimeView.setText("今日不需打卡");
                                todoHolder.remainTimeView.setTextColor(Color.parseColor("#FC6156"));
                                todoHolder.actionView.setText("查看");
                                todoHolder.actionView.setBackgroundResource(R.drawable.corrector_bg_practice);
                            }else if(homeworks.getClockStatus()== 2){
                                todoHolder.remainTimeView.setText("今日已打卡");
                                todoHolder.remainTimeView.setTextColor(Color.parseColor("#FC6156"));
                                todoHolder.actionView.setText("查看");
                                todoHolder.actionView.setBackgroundResource(R.drawable.corrector_bg_practice);
                            }else{
                                todoHolder.remainTimeView.setTextColor(Color.parseColor("#999999"));
                                todoHolder.actionView.setText("做任务");
                            }
                        }else{
                            todoHolder.remainTimeView.setTextColor(Color.parseColor("#999999"));
                            todoHolder.actionView.setText("做任务");
                        }
                    }else{
                        todoHolder.actionView.setText("做练习");
                    }
                    todoHolder.actionView.setBackgroundResource(R.drawable.corrector_bg_practice);
                    todoHolder.actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openHomework(homeworks, "0");
                        }
                    });
                }

            } else if (holder instanceof CompletedHolder) {
                // A completed row can open its homework from two buttons. Both pass the same
                // status, derived from completion time against end time.
                CompletedHolder completedHolder = (CompletedHolder) holder;
                HomeworksBean homeworks = items.get(position).getHomework();
                //1,语文2，数学3，英语4，科学5，其他
                if (homeworks.getSubject().equals("1")) {
                    completedHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_chinese);
                } else if (homeworks.getSubject().equals("2")) {
                    completedHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_math);
                } else if (homeworks.getSubject().equals("3")) {
                    completedHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_english);
                } else if (homeworks.getSubject().equals("4")) {
                    completedHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_science);
                } else if (homeworks.getSubject().equals("5")) {
                    completedHolder.subjectIcon.setImageResource(R.drawable.fragment_homeworklist_icon_other);
                }
                completedHolder.teacherView.setText(homeworks.getRealName() + "老师布置");
                // Comment flag takes priority over explain flag. When neither is "1" the icon is
                // hidden. Visibility is reset first because the holder may be recycled.
                completedHolder.statusIcon.setVisibility(View.VISIBLE);
                if (homeworks.getCommentFlag().equals("1")) {
                    completedHolder.statusIcon.setImageResource(R.drawable.fragment_homeworklist_icon_evaluation);
                } else if (homeworks.getExplainFlag().equals("1")) {
                    completedHolder.statusIcon.setImageResource(R.drawable.fragment_homeworklist_icon_speak);
                } else {
                    completedHolder.statusIcon.setVisibility(View.GONE);
                }
                // Defaults for ordinary homework are restored before types "97" and "99" override
                // them. Those types make the score invisible (it still takes space), remove the
                // bottom layout and show the alternate button.
                completedHolder.scoreView.setVisibility(View.VISIBLE);
                completedHolder.bottomLayout.setVisibility(View.VISIBLE);
                completedHolder.viewButtonAlt.setVisibility(View.GONE);
                if("97".equals(homeworks.getHomeworkType())||"99".equals(homeworks.getHomeworkType())){
                    if("97".equals(homeworks.getHomeworkType())){
                        completedHolder.titleView.setText(Html.fromHtml("打卡任务&nbsp;" + homeworks.getHomeworkContent()));
                    }else{
                        completedHolder.titleView.setText(Html.fromHtml("学习任务&nbsp;" + homeworks.getHomeworkContent()));
                    }
                    completedHolder.scoreView.setVisibility(View.INVISIBLE);
                    completedHolder.bottomLayout.setVisibility(View.GONE);
                    completedHolder.viewButtonAlt.setVisibility(View.VISIBLE);
                }else{
                    completedHolder.titleView.setText(Html.fromHtml(PraxisHelper.getTypeName(homeworks.getHomeworkType()) + "&nbsp;" + homeworks.getHomeworkName()));
                }
                // Type "4" turns its score into text through PraxisHelper. Every other type shows
                // the number followed by "分".
                if ("4".equals(homeworks.getHomeworkType())) {
                    completedHolder.scoreView.setText(PraxisHelper.getScoreText(homeworks.getScore()));
                } else {
                    completedHolder.scoreView.setText(homeworks.getScore() + "分");
                }
                completedHolder.timeView.setText(DateUtil.format(homeworks.getCompleteTime(), DateUtil.PATTERN_COMPLETE) + "完成");
                // The question count and its title appear only for a positive count of questions
                // to correct.
                if (homeworks.getToCorrectQCount() > 0) {
                    completedHolder.questionView.setVisibility(View.VISIBLE);
                    completedHolder.questionView.setText(homeworks.getToCorrectQCount() + "题");
                    completedHolder.questionTitleView.setVisibility(View.VISIBLE);
                } else {
                    completedHolder.questionView.setVisibility(View.GONE);
                    completedHolder.questionTitleView.setVisibility(View.GONE);
                }
                long completeTime = DateUtil.toMillis(homeworks.getCompleteTime(), DateUtil.PATTERN_FULL);
                long endTime = DateUtil.toMillis(homeworks.getEndTime(), DateUtil.PATTERN_FULL);
                // Finishing strictly before the end time gives "1", and anything else gives "2".
                // Completed at 10:00 with a 12:00 end gives "1". Completed exactly at 12:00 gives
                // "2".
                String homeworkAppStatus = completeTime < endTime ? "1" : "2";
                completedHolder.viewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openHomework(homeworks, homeworkAppStatus);
                    }
                });
                completedHolder.viewButtonAlt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openHomework(homeworks, homeworkAppStatus);
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view;
            RecyclerView.ViewHolder holder;
            switch (i) {
                case viewTypeTip:
                    view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_homeworklist_fragment_1, viewGroup, false);
                    holder = new TipHolder(view);
                    break;
                case viewTypePractice:
                    view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_homeworklist_fragment_2, viewGroup, false);
                    holder = new PracticeHolder(view);
                    break;
                case viewTypeTodo:
                    view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_homeworklist_fragment_3, viewGroup, false);
                    holder = new TodoHolder(view);
                    break;
                case viewTypeCompleted:
                    view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_homeworklist_fragment_4, viewGroup, false);
                    holder = new CompletedHolder(view);
                    break;
                default:
                    holder = null;
                    break;
            }
            return holder;
        }

        /**
         * Each holder looks up its views once, when the row layout is inflated, and binds reuse
         * them.
         */
        public class TipHolder extends RecyclerView.ViewHolder {
            public TextView tipText;
            public CardView cardView;

            public TipHolder(View view) {
                super(view);
                tipText = (TextView) view.findViewById(R.id.tv_tip);
                cardView = (CardView) view.findViewById(R.id.cardview);
            }
        }

        public class PracticeHolder extends RecyclerView.ViewHolder {
            public ImageView imageView, subjectIcon;
            public TextView teacherView, timeView, actionView, progressView;

            public PracticeHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.img);
                subjectIcon = (ImageView) view.findViewById(R.id.img_icon);
                teacherView = (TextView) view.findViewById(R.id.tv_teacher);
                timeView = (TextView) view.findViewById(R.id.tv_remaintime);
                actionView = (TextView) view.findViewById(R.id.tv_dohomework);
                progressView = (TextView) view.findViewById(R.id.tv_progress);
            }
        }

        public class TodoHolder extends RecyclerView.ViewHolder {
            public ImageView subjectIcon;
            public TextView teacherView, timeView, remainTimeView, actionView;
            public SDAdaptiveTextView titleView;

            public TodoHolder(View view) {
                super(view);
                subjectIcon = (ImageView) view.findViewById(R.id.img_icon);
                teacherView = (TextView) view.findViewById(R.id.tv_teacher);
                titleView = (SDAdaptiveTextView) view.findViewById(R.id.tv_title);
                timeView = (TextView) view.findViewById(R.id.tv_time);
                remainTimeView = (TextView) view.findViewById(R.id.tv_remaintime);
                actionView = (TextView) view.findViewById(R.id.tv_dohomework);
            }
        }

        /**
         * statusIcon and subjectIcon come from different ids here. statusIcon shows comment or
         * explain state, not the subject.
         */
        public class CompletedHolder extends RecyclerView.ViewHolder {
            public ImageView statusIcon,subjectIcon;
            public TextView teacherView,timeView, scoreView,scoreTitleView, questionView, viewButton, questionTitleView,viewButtonAlt;
            public SDAdaptiveTextView titleView;
            public LinearLayout bottomLayout;

            public CompletedHolder(View view) {
                super(view);
                statusIcon = (ImageView) view.findViewById(R.id.img_icon);
                teacherView = (TextView) view.findViewById(R.id.tv_teacher);
                titleView = (SDAdaptiveTextView) view.findViewById(R.id.tv_title);
                timeView = (TextView) view.findViewById(R.id.tv_time);
                scoreView = (TextView) view.findViewById(R.id.tv_score);
                questionView = (TextView) view.findViewById(R.id.tv_question);
                viewButton = (TextView) view.findViewById(R.id.tv_toview);
                subjectIcon = (ImageView) view.findViewById(R.id.img_icon_subject);
                questionTitleView=view.findViewById(R.id.tv_question_title);
                scoreTitleView=view.findViewById(R.id.tv_score_title);
                bottomLayout=view.findViewById(R.id.linear_bottom);
                viewButtonAlt=view.findViewById(R.id.tv_toview_1);
            }
        }
    }

    /**
     * May stay null. Every call site checks for null before notifying.
     */
    public void setListener(HomeworkListener listener) {
        this.listener = listener;
    }

    /**
     * onLoadFinished fires after each list reply and onToCorrectCount fires from refreshAdapter.
     * onHomeworkChanged fires after a screen returns a result that reloads the list.
     */
    public interface HomeworkListener {
        void onLoadFinished();

        void onToCorrectCount(int count);

        void onHomeworkChanged();
    }

    /**
     * One row of the list. count is read only by tip rows. homework is read by the other three row
     * kinds.
     */
    public class HomeworkItem {

        private HomeworksBean homework;
        private int count;
        private int viewType;

        public HomeworksBean getHomework() {
            return homework;
        }

        public int getCount() {
            return count;
        }

        public int getViewType() {
            return viewType;
        }

        public void setHomework(HomeworksBean homework) {
            this.homework = homework;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are injected before init() runs, so anything triggered from there can use the
     * annotated fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_list, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    /**
     * On a homework refresh event, the current list reloads. Unlike loadHomeworks, this does not
     * check loading, so it can run while another request is in progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEventEntity event){
        // Only the homework refresh event is handled. A null event or an empty name is ignored.
        if (event != null && !TextUtils.isEmpty(event.eventName)) {
            String eventName = event.eventName;
            if (eventName.equals("com.up360.parents.intent.action.homework_refresh")) {//作业情况变化
                if(presenter==null){
                    return;
                }
                // Reset so the reply replaces the rows rather than appending to them.
                loadingMore=false;
                switch (listType) {
                    case TYPE_TODO:
                        loading=true;
                        presenter.getHomeworkTodo(studentUserId);
                        break;
                    case TYPE_COMPLETED:
                        loading=true;
                        presenter.getHomeworkFinished(studentUserId, "", pageSize);
                        break;
                }
            }
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Reads the arguments, attaches the adapter and scroll listener, creates the presenter and
     * helpers, then starts the first load. The presenter must exist before loadHomeworks runs, or
     * that call returns without loading.
     */
    @Override
    public void initData() {
        //判断是否有接收参数并且进行对应的类型的初始化
        if (getArguments() != null) {
            // Without arguments the id stays 0 and listType stays TYPE_TODO.
            studentUserId = getArguments().getLong("studentUserId");
            listType=getArguments().getInt("homeListType",TYPE_TODO);
        }
        adapter = new HomeworkAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read when scrolling settles, so paging uses the last row
            // seen during the scroll.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging starts only when scrolling has stopped with the final row visible and no
                // request in flight. With 20 rows and row index 19 visible, the next check runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition == adapter.getItemCount() - 1
                        && !loading) {
                    // Only the completed list pages. The row count must reach pageSize, so a first
                    // page shorter than 20 means there is nothing more to fetch.
                    if (adapter.getItemCount() > pageSize - 1&&listType==TYPE_COMPLETED) {
                        // The last completed time is the cursor for the next page. If the bean is
                        // empty, no request is sent and loading stays false.
                        if (finishBean != null && ListUtils.isNotEmpty(finishBean.getHomeworks())) {
                            loading = true;
                            loadingMore = true;
                            List<HomeworksBean> homeworks = finishBean.getHomeworks();
                            presenter.getHomeworkFinished(studentUserId, homeworks.get(homeworks.size() - 1).getCompleteTime(), pageSize);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
        // The callback field is already initialized at this point, because field initializers run
        // when the fragment is constructed.
        presenter = new HomeworkRequests(context, presenterCallback);
        imageLoader = new ImageLoader(context);
        pageHelper = new PreferenceHelper(context);
        loadHomeworks(listType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These three screens need only a reload on success and open nothing further.
        if (requestCode == requestCodeThree || requestCode == requestCodeTrans || requestCode == requestCodeDetermine) {
            if (resultCode == Activity.RESULT_OK) {
                loadHomeworks(listType);
                if (listener != null) {
                    listener.onHomeworkChanged();
                }
            }
        } else if (requestCode == requestCodeEnglish) {
            // After the English screen succeeds, HomeworkDetail opens for the same homework.
            // Status "0" becomes "1", "2" stays "2", and any other value is passed on unchanged.
            // The new value is written back to the field.
            if (resultCode == Activity.RESULT_OK && selectedHomework != null) {
                loadHomeworks(listType);
                if (listener != null) {
                    listener.onHomeworkChanged();
                }
                Intent detailIntent = new Intent(context, HomeworkDetail.class);
                Bundle bundle = new Bundle();
                detailIntent.putExtra("homeworkId", selectedHomework.getHomeworkId());
                detailIntent.putExtra("homeworkType", selectedHomework.getHomeworkType());
                if ("0".equals(homeworkAppStatus)) {
                    homeworkAppStatus = "1";
                } else if ("2".equals(homeworkAppStatus)) {
                    homeworkAppStatus = "2";
                }
                detailIntent.putExtra("homework_app_status", homeworkAppStatus);
                bundle.putLong("studentUserId", studentUserId);
                detailIntent.putExtras(bundle);
                startActivityForResult(detailIntent, requestCodeDetail);
            }
        } else if (requestCode == requestCodeRead) {
            // The read screen's result adds redirect=true and the point value from the returned
            // data, defaulting to 0. No status extra is passed.
            if (resultCode == Activity.RESULT_OK && selectedHomework != null) {
                loadHomeworks(listType);
                if (listener != null) {
                    listener.onHomeworkChanged();
                }
                Intent detailIntent = new Intent(context, HomeworkDetail.class);
                Bundle bundle = new Bundle();
                detailIntent.putExtra("homeworkId", selectedHomework.getHomeworkId());
                detailIntent.putExtra("homeworkType", selectedHomework.getHomeworkType());
                detailIntent.putExtra("redirect", true);
                bundle.putLong("studentUserId", studentUserId);
                if (data != null) {
                    detailIntent.putExtra("point", data.getIntExtra("point", 0));
                }
                detailIntent.putExtras(bundle);
                startActivityForResult(detailIntent, requestCodeDetail);
            }
        } else if (requestCode == requestCodeCalc) {
            // Here "2" stays "2" and every other status, including null, becomes "1".
            if (resultCode == Activity.RESULT_OK && selectedHomework != null) {
                loadHomeworks(listType);
                if (listener != null) {
                    listener.onHomeworkChanged();
                }
                Intent detailIntent = new Intent(context, HomeworkDetail.class);
                Bundle bundle = new Bundle();
                detailIntent.putExtra("homeworkId", selectedHomework.getHomeworkId());
                detailIntent.putExtra("homeworkType", selectedHomework.getHomeworkType());
                if ("2".equals(homeworkAppStatus)) {
                    homeworkAppStatus = "2";
                } else {
                    homeworkAppStatus = "1";
                }
                detailIntent.putExtra("homework_app_status", homeworkAppStatus);
                bundle.putLong("studentUserId", studentUserId);
                detailIntent.putExtras(bundle);
                startActivityForResult(detailIntent, requestCodeDetail);
            }
        } else if (requestCode == requestCodeDetail) {
            if (resultCode == Activity.RESULT_OK) {
                loadHomeworks(listType);
                if (listener != null) {
                    listener.onHomeworkChanged();
                }
            }
        } else if (requestCode == requestCodePictureBook) {
            // Needs the returned PictureBookBean to start the exercise. The last argument is true
            // only when the stored status is "2". The list is not reloaded here. That happens when
            // the exercise returns.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                PictureBookBean pictureBook = (PictureBookBean) data.getExtras().getSerializable("pictureBook");
                DoExercise.start(this, context, "1", selectedHomework.getHomeworkId(), pictureBook.getBookId(), studentUserId, requestCodeExercise, "2".equals(homeworkAppStatus));
            }
        } else if (requestCode == requestCodeExercise) {
            // On success the list reloads and HomeworkDetail opens. The status extra is "1" for
            // "0" and "2" for "2", and no status extra is added for other values.
            if (resultCode == Activity.RESULT_OK) {
                loadHomeworks(listType);
                if (listener != null) {
                    listener.onHomeworkChanged();
                }
                Intent detailIntent = new Intent(context, HomeworkDetail.class);
                Bundle bundle = new Bundle();
                detailIntent.putExtra("homeworkId", selectedHomework.getHomeworkId());
                detailIntent.putExtra("homeworkType", selectedHomework.getHomeworkType());
                if ("0".equals(homeworkAppStatus)) {
                    detailIntent.putExtra("homework_app_status", "1");
                } else if ("2".equals(homeworkAppStatus)) {
                    detailIntent.putExtra("homework_app_status", "2");
                }
                bundle.putLong("studentUserId", studentUserId);
                detailIntent.putExtras(bundle);
                startActivityForResult(detailIntent, requestCodeDetail);
            }
        } else if (requestCode == requestCodeWeb) {
            // Reloads for any result code, including a cancelled return from the web page.
            loadHomeworks(listType);
            if (listener != null) {
                listener.onHomeworkChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initView() {

    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Receives every reply from the presenter. The two list replies always end by clearing
     * loading. The detail replies open the next screen.
     */
    private HomeworkRequestsCallback presenterCallback = new HomeworkRequestsCallback() {
        @Override
        public void onFinishBeanLoaded(HomeworkFinishBean finishBean) {
            super.onFinishBeanLoaded(finishBean);
            // The field is replaced with the latest page even when it is empty. refreshAdapter
            // then appends nothing when paging, or clears the rows on a first load.
            HomeworkListFragment.this.finishBean = finishBean;
            if (finishBean != null && finishBean.getHomeworks() != null && finishBean.getHomeworks().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyViewCompleted.setVisibility(View.GONE);
                emptyViewTodo.setVisibility(View.GONE);
            } else {
                // An empty next page keeps the list visible. Only an empty first page switches to
                // the completed empty view.
                if(!loadingMore){
                    recyclerView.setVisibility(View.GONE);
                    emptyViewCompleted.setVisibility(View.VISIBLE);
                    emptyViewTodo.setVisibility(View.GONE);
                }
            }
            adapter.refreshAdapter();
            if (listener != null) {
                listener.onLoadFinished();
            }
            loading = false;
        }

        @Override
        public void onUnfinishBeanLoaded(HomeworkUnfinishBean unfinishBean) {
            super.onUnfinishBeanLoaded(unfinishBean);
            // A null reply only switches to the empty view and skips refreshAdapter. A non-null
            // reply always rebuilds the rows.
            if(unfinishBean!=null){
                if(unfinishBean.getHomeworks() != null && unfinishBean.getHomeworks().size() > 0){
                    HomeworkListFragment.this.unfinishBean = unfinishBean;
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyViewCompleted.setVisibility(View.GONE);
                    emptyViewTodo.setVisibility(View.GONE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    emptyViewCompleted.setVisibility(View.GONE);
                    emptyViewTodo.setVisibility(View.VISIBLE);
                    // The pending count appears only when there is nothing to do but there are
                    // items to correct. Tapping it opens the determine screen.
                    if(unfinishBean.getToCorrectCount()>0){
                        tvNumPending.setVisibility(View.VISIBLE);
                        tvNumPending.setText(unfinishBean.getToCorrectCount()+"个待订正 >");
                        tvNumPending.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openHomeworkDetermine();
                            }
                        });
                    }else{
                        tvNumPending.setVisibility(View.GONE);
                    }
                }
                adapter.refreshAdapter();
            }else{
                recyclerView.setVisibility(View.GONE);
                emptyViewCompleted.setVisibility(View.GONE);
                emptyViewTodo.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onLoadFinished();
            }
            loading = false;
        }

        @Override
        public void onHomeworkFinishDetail(HomeworkBean homework) {
            // Ignored when no homework came back or the fragment is no longer added, since
            // starting an activity for result needs an attached fragment. The whole bean is passed
            // to the detail screen.
            if (homework == null || !isAdded()) return;
            Intent intent = new Intent(context, HomeworkDetail.class);
            intent.putExtra("homework", homework);
            intent.putExtra("homeworkType", homework.getHomeworkType());
            intent.putExtra("homework_app_status", homeworkAppStatus);
            intent.putExtra("studentUserId", studentUserId);
            startActivityForResult(intent, requestCodeDetail);
        }

        @Override
        public void onMicrolectureHomeworkDetail(HomeworkBean homework) {
            // Handled the same way as the finished-homework detail. The status stored by
            // openHomework is passed along.
            if (homework == null || !isAdded()) return;
            Intent intent = new Intent(context, HomeworkDetail.class);
            intent.putExtra("homework", homework);
            intent.putExtra("homeworkType", homework.getHomeworkType());
            intent.putExtra("homework_app_status", homeworkAppStatus);
            intent.putExtra("studentUserId", studentUserId);
            startActivityForResult(intent, requestCodeDetail);
        }

        @Override
        public void onPictureBookHomeworkDetail(HomeworkBean homework) {
            // Read flag "0" opens the picture-book check screen with requestCodePictureBook, whose
            // result then starts the exercise. Read flag "1" starts the exercise directly, marked
            // finished when server time has reached the end time. Any other flag opens nothing.
            if ("0".equals(homework.getReadFlag())) {// 没打卡去打卡
                CheckPictureBookActivity.start(HomeworkListFragment.this,context, homework.getHomeworkId(), homework.getBookId(), studentUserId, requestCodePictureBook, 3601, true);
            } else if ("1".equals(homework.getReadFlag())) { // 已打卡去点读
                long sysTime = DateUtil.toMillis(homework.getSysTime(), DateUtil.PATTERN_FULL);
                long endTime = DateUtil.toMillis(homework.getEndTime(), DateUtil.PATTERN_FULL);
                boolean finished = sysTime >= endTime;
                DoExercise.start(HomeworkListFragment.this,context, "1", homework.getHomeworkId(), homework.getBookId(), studentUserId, requestCodeExercise, finished);
            }
        }
    };

}
