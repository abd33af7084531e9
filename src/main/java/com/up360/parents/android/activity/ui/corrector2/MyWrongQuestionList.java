/*
 * Shows a student's wrong questions in one of three modes picked by the pageType extra, and
 * launches practice or correction of them in a homework web view. The start methods pack the
 * extras, and initData reads them, builds the adapter and both presenters, and asks
 * AnswerQuestionPresenter for the first page. listCallback fills the adapter and the shared
 * counts, and the bottom button's request comes back through onGetAnswerQuestions, which picks one
 * of three dialogs. Each dialog ends in startHomeworkWebView with request code 2, and
 * onActivityResult then reloads the list from the start. Video explanations go through
 * explainPresenter and vipCallback, with currentQuestion as the state they share.
 */
package com.up360.parents.android.activity.ui.corrector2;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework2.microlecture.VideoPlay;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.CustomLinearManager;
import com.up360.parents.android.bean.CorrectorAnswerQuestionData;
import com.up360.parents.android.bean.CorrectorH5Bean;
import com.up360.parents.android.bean.CorrectorMyErrorListData;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ImageLoadRequest;
import unnamed.GlideImageLoader;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.AnswerQuestionPresenter;
import unnamed.HomeworkRequests;
import unnamed.AnswerQuestionCallback;
import unnamed.ImageLoadCallback;
import unnamed.Logger;
import unnamed.PraxisHelper;
import com.lidroid.xutils.ViewUtils;

/**
 * Extends BaseActivity and overrides its loadViewLayout, initData, setListener and handleMessage
 * hooks; context, inflater, handler, mSPU and widthScreen are not declared here and come from that
 * base.
 */
public class MyWrongQuestionList extends BaseActivity {

    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;
    @ViewInject(R.id.empty_layout)
    public View emptyLayout;
    @ViewInject(R.id.bottom_layout)
    public View bottomLayout;
    @ViewInject(R.id.button)
    public TextView button;
    @ViewInject(R.id.main_layout)
    public View mainLayout;
    /**
     * noticeText and triangleImage together form the floating error-time tip that showErrorTip
     * places and handleMessage hides.
     */
    @ViewInject(R.id.tv_notice)
    public TextView noticeText;
    @ViewInject(R.id.img_triangle)
    public ImageView triangleImage;

    // pageType
    public final int MODE_WRONG = 1;
    public final int MODE_UNCORRECTED = 2;
    public final int MODE_PRACTICE = 3;
    /**
     * The number of questions asked for per request, and also the step added to loadedCount after
     * each request.
     */
    public final int PAGE_SIZE = 10;
    public final int DEFAULT_MODE = MODE_WRONG;
    /**
     * Holds one header row followed by the question rows; it is created in initData, so the
     * callbacks must not run before then.
     */
    public QuestionAdapter adapter;
    public AnswerQuestionPresenter questionPresenter;
    public HomeworkRequests explainPresenter;
    public OpenVipPopWindow vipPopWindow;
    /**
     * Read from the launch extras; Bundle.getLong gives 0 when the key is absent.
     */
    public long studentUserId = 0;
    /**
     * serviceCode and isVip are overwritten by every list response, so they reflect the most
     * recent page.
     */
    public String serviceCode = "";
    /**
     * allCount, doCount and waitingCount also come from the latest list response; they pick the
     * button label, the dialog route, the header text and the dialog numbers.
     */
    public int allCount;
    public int doCount;
    public int waitingCount;
    /**
     * Set only when an explain button is pressed; vipCallback, useVipExperience and the
     * request-code-1 branch of onActivityResult all read it, so it must be set before any of them
     * runs.
     */
    public CorrectorMyErrorListData.Question currentQuestion = null;
    public ShowAnswer answerPopup;
    public String pageType = "";  //1错题列表 2未订正  3练一练
    public String period = ""; // 习题周期
    public String topicId = "";    // 专题Id
    public String topicNum = "";   // 题目num
    public String isVip;
    public String subject = "";
    public long unitId = 0;
    /**
     * Starts as "1" but is replaced in initData; if the bundle exists but has no nowTerm key,
     * getString returns null and that replaces the default.
     */
    public String nowTerm = "1";

    // for page control
    public int loadedCount = 0;    // 已经加载的题目数量
    /**
     * isLoading blocks a second next-page request while one is pending and is cleared by
     * onGetMyErrorList; hasMore turns false once a page comes back short or empty.
     */
    public boolean isLoading = false;
    public boolean hasMore = true;

    /**
     * Receives the presenter's results for the list, for the answer-question groups and for image
     * regeneration.
     */
    public AnswerQuestionCallback listCallback = new AnswerQuestionCallback() {

        @Override
        public void onGetMyErrorList(CorrectorMyErrorListData errorListData) {
            // Cleared first, so the scroll listener can ask for the next page as soon as this
            // response is handled.
            isLoading = false;
            isVip = errorListData.getIsVip();
            serviceCode = errorListData.getServiceCode();
            allCount = errorListData.getAllCount();
            doCount = errorListData.getDoCount();
            waitingCount = errorListData.getWaiting();

            // A page of 10 or more questions keeps paging on; a page of 7 sets hasMore to false,
            // and so does an empty or null list. The check uses the literal 10, which matches
            // PAGE_SIZE.
            if (errorListData.getQuestions() != null && errorListData.getQuestions().size() > 0) {
                adapter.addQuestions(errorListData.getQuestions());
                if (errorListData.getQuestions().size() >= 10) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            } else {
                hasMore = false;
            }

            // hasQuestions counts the header too, so the list shows only when at least one
            // question row exists.
            if (adapter.hasQuestions()) {
                recyclerView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }

            // The click handler in setListener applies the same test, sending "1" when
            // waitingCount is above 0 and "2" otherwise, so the label and the request agree.
            if (waitingCount > 0) {
                button.setText("订正错题");
            } else {
                button.setText("练一练");
            }

        }

        @Override
        public void onGetAnswerQuestions(final CorrectorAnswerQuestionData data) {
            // 订正错题
            if ("1".equals(pageType) || "2".equals(pageType)) {
                // 有待订正错题
                if (waitingCount > 0) {
                    showCorrectPrompt(data);
                } else {
                    // 15道及其以上错题时选择题组
                    if (allCount >= 15) {
                        showGroupSelectDialog(data);
                    } else {
                        // 第一组题目
                        showExercisePrompt(data);
                    }
                }
            } else if ("3".equals(pageType)) { // 开始练习
                showExercisePrompt(data);
            }
        }

        @Override
        public void onRegenerateQuestion(final int second) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, second * 1000);
        }
    };

    /**
     * Builds and shows the practice dialog; it returns without showing anything when the data has
     * no answer-question groups, because the first group's ids are read below.
     */
    private void showExercisePrompt(final CorrectorAnswerQuestionData data) {
        if (data == null || data.getAnswerQuestions() == null || data.getAnswerQuestions().size() == 0) {
            return;
        }
        final CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View textEntryView = inflater.inflate(R.layout.dialog_prompt_corrector2_exercise, null);

        // For pageType "3", the labels depend on whether corrections are pending; for the other
        // modes, the dialog always shows allCount as the total.
        if ("3".equals(pageType)) {
            if (waitingCount > 0) {
                ((TextView) textEntryView.findViewById(R.id.item_name)).setText("错题");
                ((TextView) textEntryView.findViewById(R.id.all_count)).setText(waitingCount + "题");
                ((TextView) textEntryView.findViewById(R.id.title)).setText("订正错题");
            } else {
                ((TextView) textEntryView.findViewById(R.id.item_name)).setText("易错题");
                ((TextView) textEntryView.findViewById(R.id.all_count)).setText(doCount + "题");
                ((TextView) textEntryView.findViewById(R.id.title)).setText("练一练");
            }
        } else {
            ((TextView) textEntryView.findViewById(R.id.item_name)).setText("错题总数");
            ((TextView) textEntryView.findViewById(R.id.all_count)).setText(allCount + "题");
            ((TextView) textEntryView.findViewById(R.id.title)).setText("练一练");
        }

        CorrectorH5Bean correctorH5Bean = new CorrectorH5Bean();
        // Only the first group's question ids are sent, even when the data holds several groups.
        correctorH5Bean.setQuestionIds(data.getAnswerQuestions().get(0).getQuestionIds());
        correctorH5Bean.setNowTerm(nowTerm);
        correctorH5Bean.setTopicId(topicId);
        correctorH5Bean.setTopicNum(topicNum);
        // The unit id is left unset when unitId is 0 or negative.
        if (unitId > 0) {
            correctorH5Bean.setUnitId("" + unitId);
        }
        builder.setContentView(textEntryView);
        builder.setLayoutType(31);
        String yesText = "开始答题";
        // Only pageType "3" with pending corrections turns the button into a correction start.
        if ("3".equals(pageType)) {
            if (waitingCount > 0) {
                yesText = "开始订正";
            }
        }

        builder.setBigButton(yesText, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ("3".equals(pageType)) {
                    // In pageType "3", pending corrections open the web view in correct mode;
                    // every other case opens it in practice mode.
                    startHomeworkWebView(subject, correctorH5Bean, waitingCount > 0 ? true : false);
                } else {
                    startHomeworkWebView(subject, correctorH5Bean, false);
                }
            }
        }, 1);
        Dialog exercisePromptDialog = builder.create();
        // The dialog is shown only while the activity is alive; Activity.isDestroyed exists only
        // from API 17, which is why the SDK check comes before that call.
        if (!context.isFinishing()) {
            if (!(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context
                    .isDestroyed())) {
                exercisePromptDialog.show();
            }
        }
    }

    /**
     * Shows total, corrected and waiting counts, where corrected is allCount minus waitingCount;
     * for example, 20 and 6 give 14. The start button always opens correct mode with the first
     * group's ids.
     */
    private void showCorrectPrompt(final CorrectorAnswerQuestionData data) {
        if (data == null || data.getAnswerQuestions() == null || data.getAnswerQuestions().size() == 0) {
            return;
        }
        final CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View textEntryView = inflater.inflate(R.layout.dialog_prompt_corrector2, null);
        ((TextView) textEntryView.findViewById(R.id.all_count)).setText(allCount + "题");
        ((TextView) textEntryView.findViewById(R.id.corrected)).setText((allCount - waitingCount) + "题");
        ((TextView) textEntryView.findViewById(R.id.waiting)).setText(waitingCount + "题");
        ((TextView) textEntryView.findViewById(R.id.title)).setText("订正错题");
        // The count shown as this round's corrections: 16 waiting gives 10, while 15 or fewer are
        // shown as they are, so 12 stays 12.
        int thisTimeCount = waitingCount;
        if (waitingCount > 15) {
            thisTimeCount = 10;
        }
        // assemble the corrector table id list
        CorrectorH5Bean correctorH5Bean = new CorrectorH5Bean();
        correctorH5Bean.setQuestionIds(data.getAnswerQuestions().get(0).getQuestionIds());
        correctorH5Bean.setNowTerm(nowTerm);
        correctorH5Bean.setTopicId(topicId);
        correctorH5Bean.setTopicNum(topicNum);
        // Unlike the exercise prompt, the unit id is always set here, so a unitId of 0 is sent as
        // "0".
        correctorH5Bean.setUnitId("" + unitId);
        ((TextView) textEntryView.findViewById(R.id.note)).setText("本次订正" + thisTimeCount + "题");
        builder.setContentView(textEntryView);
        builder.setLayoutType(31);
        builder.setBigButton("开始订正", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startHomeworkWebView(subject, correctorH5Bean, true);
            }
        }, 1);
        Dialog popupDialog = builder.create();
        if (!context.isFinishing()) {
            if (!(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context
                    .isDestroyed())) {
                popupDialog.show();
            }
        }
    }

    /**
     * Lets the user pick one of the answer-question groups, one chip per group, and then starts
     * practice with the chosen group's ids.
     */
    private void showGroupSelectDialog(final CorrectorAnswerQuestionData data) {
        if (data == null || data.getAnswerQuestions() == null || data.getAnswerQuestions().size() == 0) {
            return;
        }
        final CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View textEntryView = inflater.inflate(R.layout.dialog_prompt_corrector2_select_group, null);
        ((TextView) textEntryView.findViewById(R.id.title)).setText("选择重新练习的错题");
        final LinearLayout groupContainer = (LinearLayout) textEntryView.findViewById(R.id.groups);
        // The chips are added in the same order as the groups, so a child's index in
        // groupContainer is its group's index in data.
        for (int i = 0; i < data.getAnswerQuestions().size(); i++) {
            final TextView text = new TextView(context);
            if (i == 0) {
                text.setBackgroundResource(R.drawable.round_corner_stroke_47cf5b_w_2_radius_6);
                text.setTextColor(0xff47cf5b);
                // The tag "1" marks the selected chip; the first chip starts out selected, so
                // pressing start with no tap still picks group 0.
                text.setTag("1");
            } else {
                text.setBackgroundResource(R.drawable.round_corner_stroke_cccccc_w_1_radius_6);
                text.setTextColor(0xff666666);
                text.setTag("0");
            }
            text.setText(data.getAnswerQuestions().get(i).getGradeName());
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            // The margin and padding are given in dp and turned into pixels for the current screen
            // density.
            textViewParams.rightMargin = DensityUtils.dip2px(context, 20);
            text.setPadding(DensityUtils.dip2px(context, 22), DensityUtils.dip2px(context, 17), DensityUtils.dip2px(context, 22), DensityUtils.dip2px(context, 17));
            text.setLayoutParams(textViewParams);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Works like a radio group: every chip is reset to grey with tag "0", and then
                    // only the tapped chip is marked green with tag "1".
                    for (int j = 0; j < groupContainer.getChildCount(); j++) {
                        TextView currentText = (TextView) groupContainer.getChildAt(j);
                        currentText.setTextColor(0xff666666);
                        currentText.setBackgroundResource(R.drawable.round_corner_stroke_cccccc_w_1_radius_6);
                        currentText.setTag("0");
                    }
                    text.setTextColor(0xff47cf5b);
                    text.setTag("1");
                    text.setBackgroundResource(R.drawable.round_corner_stroke_47cf5b_w_2_radius_6);
                }
            });
            groupContainer.addView(text);
        }
        builder.setContentView(textEntryView);
        builder.setLayoutType(31);
        builder.setBigButton("开始答题", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Takes the first child tagged "1" and reads the group at the same index; break
                // stops after one launch.
                for (int j = 0; j < groupContainer.getChildCount(); j++) {
                    if ("1".equals(groupContainer.getChildAt(j).getTag())) {
                        // assemble the corrector table id list
                        CorrectorH5Bean correctorH5Bean = new CorrectorH5Bean();
                        correctorH5Bean.setQuestionIds(data.getAnswerQuestions().get(j).getQuestionIds());
                        correctorH5Bean.setNowTerm(nowTerm);
                        correctorH5Bean.setTopicId(topicId);
                        correctorH5Bean.setTopicNum(topicNum);
                        correctorH5Bean.setUnitId("" + unitId);
                        startHomeworkWebView(subject, correctorH5Bean, false);
                        break;
                    }
                }
            }
        }, 1);
        Dialog popupDialog = builder.create();
        if (!context.isFinishing()) {
            if (!(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context
                    .isDestroyed())) {
                popupDialog.show();
            }
        }
    }

    /**
     * Records the behaviour event before opening the VIP privilege page for this student and
     * service code.
     */
    private void startFreePrivilegeActivity() {
        BehaviorReportEvent();
        VipOpenPrivilegeActivity.start(this, studentUserId, -1, serviceCode, 3);
    }

    private void BehaviorReportEvent() {
        String className = MyWrongQuestionList.class.getName();
        // Records only when the class name is longer than 34 characters, and passes the part of
        // the name that follows those characters.
        if (className.length() > 34) {
            BehaviorRecorder.record(MyWrongQuestionList.this, className.substring(34), "ui.corrector2.vip_pop_buy", "serviceCode=" + serviceCode + "&studentUserId=" + studentUserId);
        }
    }

    /**
     * Reports one use of the trial for the current question's sub id; this is reached from the pop
     * window's trial click, which is shown only after an explain click has set currentQuestion.
     */
    private void useVipExperience(String eventType) {
        explainPresenter.submitVipExperienceCount(studentUserId, eventType, "corrector_explain_2019", "" + currentQuestion.getQuestionSubId());
    }

    /**
     * Opens the homework web view class chosen by PraxisHelper; if that returns null, nothing is
     * started.
     */
    private void startHomeworkWebView(String subject, CorrectorH5Bean bean, boolean isAnswerQuestion) {
        Class webview = PraxisHelper.getHomeworkWebViewClass(mSPU, context);
        if (webview != null) {
            HomeworkBean homeworkBean = new HomeworkBean();
            homeworkBean.setSubject(subject);
            Intent intent = new Intent(context, webview);
            intent.putExtra("studentUserId", studentUserId);
            intent.putExtra("homework", homeworkBean);
            intent.putExtra("corrector", bean);
            // The module extra is set only for pageType "1", "2" or "3"; any other value leaves it
            // out.
            if ("1".equals(pageType) || "2".equals(pageType)) {
                intent.putExtra("module", "corrector-mine");
            } else if ("3".equals(pageType)) {
                intent.putExtra("module", "corrector-cuotitong");
            }
            // isAnswerQuestion picks "correct" or "practice" mode for the web view.
            if (isAnswerQuestion) {
                intent.putExtra("type", "correct");
            } else {
                intent.putExtra("type", "practice");
            }
            intent.putExtra("show_status_bar", false);
            intent.putExtra("portrait", false);
            intent.putExtra("isQuestionBoard",true);
            // Request code 2 leads to the branch in onActivityResult that reports the subject back
            // to the caller and reloads the list.
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Reports a buy click for the given event type; the pop window's buy handler calls it just
     * before opening the privilege page.
     */
    public void buyEventReport(String eventType) {
        explainPresenter.buyVipService(studentUserId, eventType);
    }


    /**
     * Places the tip above the tapped point and schedules it to hide after 3 seconds; fingerX and
     * fingerY are screen pixels from the notice icon's click handler.
     */
    private void showErrorTip(int fingerX, int fingerY, String errTime) {

        noticeText.setVisibility(View.VISIBLE);
        triangleImage.setVisibility(View.VISIBLE);

        noticeText.setText("你在" + DateUtil.format(errTime, DateUtil.DATE_FORMAT) + "的作业中答错过");

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticeText.getLayoutParams();
        // Centres the 280dp-wide tip on fingerX and lifts it 60dp above fingerY. If 280dp is 840
        // px and fingerX is 100, the margin is 100 − 420 = −320.
        layoutParams.leftMargin = fingerX - DensityUtils.dip2px(context, 280) / 2;
        layoutParams.topMargin = fingerY - DensityUtils.dip2px(context, 60);

        // Keeps the tip on screen: a negative margin becomes 0, or −30 when the finger is within
        // 30 px of the left edge, and a margin past the right edge is pulled back to widthScreen
        // minus the tip width.
        if (layoutParams.leftMargin < 0) {
            if (fingerX < 30) {
                layoutParams.leftMargin = -30;
            } else {
                layoutParams.leftMargin = 0;
            }
        } else if (layoutParams.leftMargin > widthScreen - DensityUtils.dip2px(context, 280)) {
            layoutParams.leftMargin = widthScreen - DensityUtils.dip2px(context, 280);
            layoutParams.rightMargin = -30;
        }


        noticeText.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams triangleParams = (RelativeLayout.LayoutParams) triangleImage.getLayoutParams();
        // The triangle follows the finger horizontally, shifted 12 px to the left, even when the
        // tip itself was clamped.
        triangleParams.leftMargin = fingerX - 12;
        triangleImage.setLayoutParams(triangleParams);

        // Cancels any pending hide, so a new tap restarts the full 3-second delay instead of the
        // older timer hiding the new tip early.
        if (hideTask != null) {
            hideTask.cancel();
        }
        hideTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };

        if (hideTimer == null) {
            hideTimer = new Timer();
        }
        // The timer thread cannot touch views, so the task only sends message 1, and handleMessage
        // hides the tip on the UI side.
        hideTimer.schedule(hideTask, 3000);
    }

    /**
     * explainPresenter was built with this callback; it decides whether the current question's
     * explanation video may play.
     */
    public HomeworkRequestsCallback vipCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetExperienceVip(ExperienceVipBean vipBean) {
            super.onGetExperienceVip(vipBean);
            // 解析讲解视频
            if (vipBean != null && vipBean.getLeftExperienceTimes() >= 0 && currentQuestion != null) {
                VideoPlay.start(MyWrongQuestionList.this, currentQuestion.getAudioPath(), currentQuestion.getVideoBtnText(pageType),
                        1);
            }

        }

        @Override
        public void onGetPayRemind(NVIPPayRemindBean nvipPayRemindBean) {
            super.onGetPayRemind(nvipPayRemindBean);
            if (nvipPayRemindBean != null) {
                // A VIP student, or a module flag of 1, plays the video; otherwise the purchase
                // pop window opens over the decor view, and its opening is recorded.
                if (nvipPayRemindBean.getIsVip() == 1 || nvipPayRemindBean.getModuleFlag() == 1) {
                    // 解析讲解视频
                    if (currentQuestion != null) {
                        VideoPlay.start(MyWrongQuestionList.this, currentQuestion.getAudioPath(), currentQuestion.getVideoBtnText(pageType), 1);
                    }
                } else {
                    // 非vip
                    vipPopWindow.bindData(nvipPayRemindBean);
                    vipPopWindow.show(MyWrongQuestionList.this.getWindow().getDecorView());
                    // Applies the same length test and substring as BehaviorReportEvent, but uses
                    // the runtime class name.
                    String className = MyWrongQuestionList.this.getClass().getName();
                    if (className.length() > 34) {
                        BehaviorRecorder.record(MyWrongQuestionList.this, className.substring(34), "ui.corrector2.open_vip_pop_window", "studentUserId=" + studentUserId);
                    }
                }
            }
        }
    };

    /**
     * The timer is created on first use and reused; hideTask keeps the latest task so that it can
     * be cancelled.
     */
    public Timer hideTimer;
    public TimerTask hideTask;
    /**
     * A single rotation shared by every row's generate button, built in loadViewLayout.
     */
    public RotateAnimation rotateAnimation;

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is the hide signal sent by the task that showErrorTip schedules.
        if (msg.what == 1) {
            if (noticeText.getVisibility() == View.VISIBLE) {
                noticeText.setVisibility(View.GONE);
                triangleImage.setVisibility(View.GONE);
            }
        }
        // Returns false for every message, including 1.
        return false;
    }

    @Override
    public void loadViewLayout() {
        // Spins a full turn around the view's centre every 2000 ms with no easing and repeats
        // forever, for use as the loading spinner.
        rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(2000);//设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);//执行前的等待时间
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the last argument that this class passes to VideoPlay.start. On RESULT_OK, the
        // single current question is reopened in the web view, in correct mode when its video
        // button text equals "订正".
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                CorrectorH5Bean correctorH5Bean = new CorrectorH5Bean();
                correctorH5Bean.setNowTerm(nowTerm);
                correctorH5Bean.setTopicId(topicId);
                correctorH5Bean.setTopicNum(topicNum);
                if (unitId > 0) {
                    correctorH5Bean.setUnitId("" + unitId);
                }
                ArrayList<Long> ids = new ArrayList<>();
                // Needs currentQuestion to be non-null, which holds when the result follows an
                // explain click.
                ids.add(currentQuestion.getQuestionSubId());
                correctorH5Bean.setQuestionIds(ids);
                startHomeworkWebView(subject, correctorH5Bean, "订正".equals(currentQuestion.getVideoBtnText(pageType)));
            }
        } else if (2 == requestCode) {
            Intent intentResult = new Intent();
            intentResult.putExtra("subject", subject);
            setResult(Activity.RESULT_OK, intentResult);
            // Clearing also drops the header, so addQuestions rebuilds it with the counts from the
            // new response.
            adapter.clear();
            questionPresenter.getCorrectorMyErrorList(pageType, studentUserId, subject, period, unitId, nowTerm, 0, 10, topicId, topicNum);
            // Matches the 10 asked for just above, so the next scroll page starts at index 10.
            loadedCount = 10;
        }

    }

    /**
     * Flattens a header row and question rows into one list and binds each question's image,
     * status, counts and buttons.
     */
    public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final int VIEW_TYPE_HEADER = 1;
        public final int VIEW_TYPE_ITEM = 2;

        public class TitleViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;

            public TitleViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
            }
        }

        public class QuestionViewHolder extends RecyclerView.ViewHolder {
            public ImageView questionImage;
            public View explainView;
            public TextView errCountView;
            public TextView statusView;
            public ImageView generateButton;
            public View lastItemMarker;
            public View noticeView;

            public QuestionViewHolder(View itemView) {
                super(itemView);
                generateButton = itemView.findViewById(R.id.generate);
                questionImage = itemView.findViewById(R.id.question);
                statusView = itemView.findViewById(R.id.status);
                explainView = itemView.findViewById(R.id.explain);
                lastItemMarker = itemView.findViewById(R.id.show_if_last_item);
                errCountView = itemView.findViewById(R.id.err_count);
                noticeView = itemView.findViewById(R.id.img_notice);
            }
        }

        /**
         * One row: type picks the view; text is used only by the header, and question only by
         * question rows.
         */
        public class ListItem {
            public int type;
            public String text;
            public CorrectorMyErrorListData.Question question;
            public boolean regenerating;
            public boolean imageLoadFailed;
        }

        /**
         * Once any questions have been added, index 0 is the header, and every later index is a
         * question.
         */
        public ArrayList<ListItem> items = new ArrayList<>();

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        public boolean hasQuestions() {
            // More than 1 item means at least one question in addition to the header.
            return items.size() > 1;
        }

        public void addQuestions(final ArrayList<CorrectorMyErrorListData.Question> questions) {
            //首次加载添加头布局
            if (items.size() == 0) {
                ListItem listItem = new ListItem();
                listItem.type = VIEW_TYPE_HEADER;
                if ("1".equals(pageType)) {
                    listItem.text = "答错" + allCount + "题，未订正<font color=\"#fc6156\">" + waitingCount + "</font>题";
                } else if ("2".equals(pageType)) {
                    listItem.text = "未订正错题<font color=\"#fc6156\">" + waitingCount + "</font>题";
                } else if ("3".equals(pageType)) {
                    listItem.text = "已练" + doCount + "题，答错<font color=\"#fc6156\">" + waitingCount + "</font>题";
                }

                items.add(listItem);
            }
            for (int i = 0; i < questions.size(); i++) {
                ListItem listItem = new ListItem();
                listItem.type = VIEW_TYPE_ITEM;
                listItem.question = questions.get(i);
                items.add(listItem);
            }

            // Refreshes the whole list rather than only the rows that were added.
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            ListItem listItem = items.get(position);
            if (listItem.type == VIEW_TYPE_HEADER) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_HEADER) {
                View headView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_corrector2_activity_my_wrong_question_list_top, parent, false);
                return new TitleViewHolder(headView);
            } else {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_corrector2_activity_my_wrong_question_list, parent, false);
                return new QuestionViewHolder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ListItem listItem = items.get(position);

            if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.titleView.setText(Html.fromHtml(listItem.text));

            } else if (holder instanceof QuestionViewHolder) {
                final QuestionViewHolder questionViewHolder = (QuestionViewHolder) holder;

                // Starts the spinner when the load starts, hides the generate button on success,
                // and shows the restart icon on failure. The request asks for full screen width by
                // 150dp, with cache(false).
                GlideImageLoader.getInstance().loadImage(context, questionViewHolder.questionImage, new ImageLoadCallback.Listener() {

                    @Override
                    public boolean onLoadStart() {

                        questionViewHolder.generateButton.setImageResource(R.drawable.image_loading);
                        questionViewHolder.generateButton.setAnimation(rotateAnimation);
                        return false;
                    }

                    @Override
                    public boolean onLoadSuccess(Drawable resource) {

                        listItem.imageLoadFailed = true;
                        questionViewHolder.generateButton.setVisibility(View.GONE);
                        questionViewHolder.generateButton.clearAnimation();

                        return false;
                    }

                    @Override
                    public boolean onLoadFailed() {

                        listItem.imageLoadFailed = false;
                        questionViewHolder.generateButton.setVisibility(View.VISIBLE);
                        questionViewHolder.generateButton.setImageResource(R.drawable.image_restart);
                        questionViewHolder.generateButton.clearAnimation();
                        return false;
                    }
                }, ImageLoadRequest.of(listItem.question.getQuestionImgNoAnswer()).width(widthScreen).height(DensityUtils.dip2px(context, 150)).cache(false).build());

                //错题列表
                if ("1".equals(pageType)) {
                    //1 已订正 0 未订正
                    if ("1".equals(listItem.question.getStatus())) {
                        questionViewHolder.statusView.setVisibility(View.VISIBLE);
                        questionViewHolder.statusView.setText("已订正");
                        questionViewHolder.statusView.setTextColor(0xff55b651);
                        questionViewHolder.statusView.setBackgroundResource(R.drawable.round_corner_stroke_55b651_w_2_radius_4);
                    } else if ("0".equals(listItem.question.getStatus())) {
                        questionViewHolder.statusView.setVisibility(View.VISIBLE);
                        questionViewHolder.statusView.setText("未订正");
                        questionViewHolder.statusView.setTextColor(0xfffc6156);
                        questionViewHolder.statusView.setBackgroundResource(R.drawable.round_corner_stroke_fc6156_w_2_radius_4);
                    } else {
                        questionViewHolder.statusView.setVisibility(View.GONE);
                    }
                    // In the wrong-question list, the count shows how many times the student got
                    // this question wrong.
                    questionViewHolder.errCountView.setText(Html.fromHtml("答错<font color=\"#fc6156\"> " + listItem.question.getErrCount() + " </font>次"));
                    questionViewHolder.noticeView.setVisibility(View.GONE);

                    //订正列表
                } else if ("2".equals(pageType)) {
                    questionViewHolder.errCountView.setText(Html.fromHtml("答错<font color=\"#fc6156\"> " + listItem.question.getErrCount() + " </font>次"));
                    questionViewHolder.statusView.setVisibility(View.GONE);
                    questionViewHolder.noticeView.setVisibility(View.GONE);
                    //练一练
                } else if ("3".equals(pageType)) {
                    //1 新增 2 答对 3 错误
                    if ("1".equals(listItem.question.getQuestionStatus())) {
                        questionViewHolder.statusView.setVisibility(View.VISIBLE);
                        questionViewHolder.statusView.setText("新增");
                        questionViewHolder.statusView.setTextColor(0xff557fcd);
                        questionViewHolder.statusView.setBackgroundResource(R.drawable.round_corner_stroke_557fcd_w_2_radius_4);
                    } else if ("2".equals(listItem.question.getQuestionStatus())) {
                        questionViewHolder.statusView.setVisibility(View.VISIBLE);
                        questionViewHolder.statusView.setText("答对");
                        questionViewHolder.statusView.setTextColor(0xff55b651);
                        questionViewHolder.statusView.setBackgroundResource(R.drawable.round_corner_stroke_55b651_w_2_radius_4);
                    } else if ("3".equals(listItem.question.getQuestionStatus())) {
                        questionViewHolder.statusView.setVisibility(View.VISIBLE);
                        questionViewHolder.statusView.setText("答错");
                        questionViewHolder.statusView.setTextColor(0xfffc6156);
                        questionViewHolder.statusView.setBackgroundResource(R.drawable.round_corner_stroke_fc6156_w_2_radius_4);
                    } else {
                        questionViewHolder.statusView.setVisibility(View.GONE);
                    }
                    // In practice mode, the count line shows the share of people who answered
                    // wrong, taken from getRate.
                    questionViewHolder.errCountView.setText(listItem.question.getRate() + "%的人答错");
                    // The notice icon appears only when the question has an error time; the click
                    // listener below reads that time.
                    if (!TextUtils.isEmpty(listItem.question.getErrTime())) {
                        questionViewHolder.noticeView.setVisibility(View.VISIBLE);
                    } else {
                        questionViewHolder.noticeView.setVisibility(View.GONE);
                    }

                    // Passes the icon's horizontal centre and a point one icon-height above its
                    // top, so the tip lands above the icon.
                    questionViewHolder.noticeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View noticeView) {
                            int[] locationShow = new int[2];
                            noticeView.getLocationOnScreen(locationShow);
                            showErrorTip(locationShow[0] + noticeView.getWidth() / 2, locationShow[1] - noticeView.getHeight(), listItem.question.getErrTime());
                        }
                    });
                }

                // The marker shows only on the final row of the list.
                if (position == items.size() - 1) {
                    questionViewHolder.lastItemMarker.setVisibility(View.VISIBLE);
                } else {
                    questionViewHolder.lastItemMarker.setVisibility(View.GONE);
                }

                // Asks the presenter to generate the image again and shows the spinner; the reply
                // comes back through listCallback.onRegenerateQuestion, which later refreshes the
                // list.
                questionViewHolder.generateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        questionPresenter.generateOnlineHomeworkImage(listItem.question.getQuestionId());
                        listItem.regenerating = true;
                        questionViewHolder.generateButton.setImageResource(R.drawable.image_loading);
                        questionViewHolder.generateButton.setAnimation(rotateAnimation);
                    }
                });

                // 答案详情
                questionViewHolder.questionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the question image inside answerPopup, which is created at the end
                        // of initData.
                        answerPopup.show(mainLayout, context, listItem.question.getLessonName(), listItem.question.getQuestionImg());
                    }
                });

                // 视频讲解
                questionViewHolder.explainView.setVisibility(TextUtils.isEmpty(listItem.question.getAudioPath()) ? View.INVISIBLE : View.VISIBLE);
                // The explain button stays in the layout but is invisible when the question has no
                // audio path.
                questionViewHolder.explainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentQuestion = listItem.question;
                        // VIP students and practice mode play the video at once; everyone else
                        // goes through checkVipExperience, whose answer arrives in vipCallback
                        // with currentQuestion already set.
                        if ("1".equals(isVip) || "3".equals(pageType)) {
                            VideoPlay.start(MyWrongQuestionList.this, currentQuestion.getAudioPath(), currentQuestion.getVideoBtnText(pageType), 1);
                        } else {
                            explainPresenter.checkVipExperience(studentUserId, serviceCode, "corrector_explain_2019", "" +
                                    currentQuestion.getQuestionSubId());
                        }
                        // The analytics event is sent on every explain click, whichever path is
                        // taken.
                        MobclickAgent.onEvent(context, "EV_Corrector_ErrList_Video");
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Override
    public void initData() {

        Bundle bundle = getIntent().getExtras();
        String title = "";
        if (bundle != null) {
            title = bundle.getString("title", "");
            pageType = bundle.getString("pageType", "");
            period = bundle.getString("period", "");
            topicId = bundle.getString("topicId", "");
            topicNum = bundle.getString("topicNum", "");
            // getString without a default returns null for a missing key, so subject and nowTerm
            // can be null here.
            studentUserId = bundle.getLong("studentUserId");
            subject = bundle.getString("subject");
            unitId = bundle.getLong("unitId");
            nowTerm = bundle.getString("nowTerm");
        }

        setTitleText(title);

        // onScrolled casts the layout manager to LinearLayoutManager, so CustomLinearManager has
        // to be one.
        recyclerView.setLayoutManager(new CustomLinearManager(context));
        adapter = new QuestionAdapter();
        recyclerView.setAdapter(adapter);
        questionPresenter = new AnswerQuestionPresenter(context, listCallback);
        explainPresenter = new HomeworkRequests(context, vipCallback);

        // The first page asks for the range 0 to PAGE_SIZE; loadedCount then marks where the next
        // range starts.
        questionPresenter.getCorrectorMyErrorList(pageType, studentUserId, subject, period, unitId, nowTerm, 0, PAGE_SIZE, topicId, topicNum);
        loadedCount = PAGE_SIZE;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Kept up to date while scrolling, so the idle check can tell whether the last row is
            // visible.
            public int lastVisiblePosition;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                Logger.log("devtag", "onScrollStateChanged  " + newState);

                // Practice mode never loads more pages after the first.
                if ("3".equals(pageType)) {
                    return;
                }

                // 滑到底了
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: after a first page of 10 questions, there are 11 items; when item
                    // 10 is visible at rest and no load is pending, the range 10 to 20 is
                    // requested, and loadedCount becomes 20.
                    if (lastVisiblePosition == adapter.getItemCount() - 1) {
                        if (!isLoading && hasMore && adapter.getItemCount() > (PAGE_SIZE - 1)) {
                            isLoading = true;
                            questionPresenter.getCorrectorMyErrorList(pageType, studentUserId, subject, period, unitId, nowTerm, loadedCount, loadedCount + PAGE_SIZE, topicId, topicNum);
                            loadedCount = loadedCount + PAGE_SIZE;
                        }
                    }
                }
            }
        });
        // Created last; only the question-image clicks use it.
        answerPopup = new ShowAnswer(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before injection, because the injected views are found in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_corrector2_my_wrong_question_list);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("devtag", "my wrong question list " + newConfig.orientation);
    }

    @Override
    public void setListener() {
        setTitleText("");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in listCallback.onGetAnswerQuestions, which chooses the
                // dialog.
                questionPresenter.getCorrectorAnswerQuestions(studentUserId, nowTerm, subject, period, unitId, topicId, topicNum, pageType, waitingCount > 0 ? "1" : "2");
            }
        });
        // Created once and reused; vipCallback fills it with each pay-remind response before
        // showing it.
        vipPopWindow = new OpenVipPopWindow(context);
        vipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onTrialClick(String eventType) {
                useVipExperience(eventType);
            }

            @Override
            public void onMemberFreeClick(String eventType) {
                IndexActivity.start(MyWrongQuestionList.this, studentUserId, false, -1);
            }

            @Override
            public void onBuyClick(String eventType) {
                buyEventReport(eventType);
                startFreePrivilegeActivity();
            }
        });
    }

    /**
     * Starts the list from an Activity with the extras that initData reads; the caller receives
     * RESULT_OK with the subject after the web view closes.
     */
    public static void start(Activity context, String title, String pageType, String topicId, String topicNum, String period, long studentUserId, String subject, long unitId, String nowTerm,
                             int requestCode) {
        Intent intent = new Intent(context, MyWrongQuestionList.class);
        intent.putExtra("title", title);
        intent.putExtra("pageType", pageType);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicNum", topicNum);
        intent.putExtra("period", period);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("subject", subject);
        intent.putExtra("unitId", unitId);
        intent.putExtra("nowTerm", nowTerm);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the Activity version, but the result goes to the given Fragment's
     * onActivityResult.
     */
    public static void start(Fragment fragment, Context context, String title, String pageType, String topicId, String topicNum, String period, long studentUserId, String subject,
                             long unitId, String nowTerm, int requestCode) {
        Intent intent = new Intent(context, MyWrongQuestionList.class);
        intent.putExtra("title", title);
        intent.putExtra("pageType", pageType);
        intent.putExtra("topicId", topicId);
        intent.putExtra("topicNum", topicNum);
        intent.putExtra("period", period);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("subject", subject);
        intent.putExtra("unitId", unitId);
        intent.putExtra("nowTerm", nowTerm);
        fragment.startActivityForResult(intent, requestCode);
    }
}
