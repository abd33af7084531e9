/*
 * Shows the result page of one homework for one student and routes the student into answering,
 * correction, practice or study screens. initData reads the intent extras and either renders a
 * passed HomeworkBean at once or asks HomeworkRequests for the detail by homework type. Each
 * callback in homeworkCallback stores the bean in the homework field and calls updateView.
 * updateView branches on type and status: unfinished work of types 1, 7 and 8 jumps straight into
 * an exercise or study screen, while marked or overtime work fills the score, ranking,
 * wrong-answer, explanation and ad views and sets the bottom buttons. onClick starts follow-up
 * screens, and onActivityResult re-requests the detail when they report a change, so updateView
 * runs again. resultCode records whether anything changed and is returned on back, while the
 * full-marks popup is shown at most once per homework per student through an id list kept in
 * preferences.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.character.CharacterPinyinStudyActivity;
import com.up360.parents.android.activity.ui.character.CharacterStudyActivity;
import com.up360.parents.android.activity.ui.english.ContentSelectActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkOralCalculationActivity;
import com.up360.parents.android.activity.ui.homework2.microlecture.Homepage;
import com.up360.parents.android.activity.ui.homework2.microlecture.VideoPlay;
import com.up360.parents.android.activity.ui.homework2.read.ScoreActivity;
import com.up360.parents.android.activity.ui.homework3.mental.MentalErrorActivity;
import com.up360.parents.android.activity.ui.picturebook.CheckPictureBookActivity;
import com.up360.parents.android.activity.ui.picturebook.DoExercise;
import com.up360.parents.android.activity.ui.picturebook.WrongQuestionsActivity;
import com.up360.parents.android.bean.AdvertiseBean;
import com.up360.parents.android.bean.CharacterDetailBean;
import com.up360.parents.android.bean.HomeworkAdsBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BehaviorRecorder;
import unnamed.AnswerQuestionPresenter;
import unnamed.AnswerQuestionCallback;
import unnamed.HomeworkRequests;
import unnamed.DensityUtils;
import unnamed.CustomDialog2;
import unnamed.DateTimeUtils;
import unnamed.PraxisHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.AppHelper;
import unnamed.ListUtils;
import com.lidroid.xutils.ViewUtils;
import unnamed.HomeworkRequestsCallback;

/**
 * 作业详情页（含广告、再练练等）
 */
public class HomeworkDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Views below are bound by ViewUtils.inject in onCreate, so none can be used before that
     * call.
     */
    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.page_cover)
    public View pageCover;
    @ViewInject(R.id.one_btn_layout)
    public View oneBtnLayout;
    @ViewInject(R.id.bottom_btn)
    public TextView bottomButton;
    @ViewInject(R.id.do_homework)
    public TextView doHomeworkButton;
    @ViewInject(R.id.two_btn_layout)
    public View twoBtnLayout;
    @ViewInject(R.id.bottom_btn_1)
    public TextView bottomButton1;
    @ViewInject(R.id.bottom_btn_2)
    public TextView bottomButton2;
    @ViewInject(R.id.rl_have_exercise)
    public RelativeLayout haveExerciseLayout;
    @ViewInject(R.id.tv_homework_ranking)
    public TextView homeworkRankingText;
    @ViewInject(R.id.homework_exception_layout)
    public View exceptionLayout;
    @ViewInject(R.id.homework_exception_notice)
    public TextView exceptionNotice;
    @ViewInject(R.id.ad)
    public AdvertiseView adView;
    @ViewInject(R.id.ll_homework_ranking)
    public View homeworkRankingLayout;
    @ViewInject(R.id.ll_homework_wrong)
    public View homeworkWrongLayout;
    @ViewInject(R.id.prompt_layout)
    public View promptLayout;
    @ViewInject(R.id.standarded_icon)
    public ImageView standardedIcon;
    @ViewInject(R.id.full_marks_medal)
    public View fullMarksMedal;
    @ViewInject(R.id.tv_homework_wrong)
    public TextView homeworkWrongText;
    @ViewInject(R.id.ll_teacher_comment)
    public View teacherCommentLayout;
    @ViewInject(R.id.teacher_comment)
    public HDTeacherCommentView teacherCommentView;
    @ViewInject(R.id.ll_teacher_explain)
    public View teacherExplainLayout;
    @ViewInject(R.id.tv_teacher_explain)
    public TextView teacherExplainText;
    @ViewInject(R.id.iv_complete)
    public ImageView completeImage;
    @ViewInject(R.id.overtime_finished)
    public ImageView overtimeFinishedImage;
    @ViewInject(R.id.time_view)
    public HDTopTimeView timeView;
    @ViewInject(R.id.score_view)
    public HDScoreView scoreView;
    @ViewInject(R.id.coloured_ribbon)
    public ImageView colouredRibbon;
    @ViewInject(R.id.share_picture)
    public SharePictureView sharePictureView;
    @ViewInject(R.id.homework_detail_layout)
    public View detailLayout;
    @ViewInject(R.id.ad_type2_layout)
    public View adType2Layout;
    @ViewInject(R.id.ad_type2)
    public AdvertiseViewEx adType2View;
    @ViewInject(R.id.ad_type2_title)
    public TextView adType2Title;

    /**
     * Created in initData with homeworkCallback as its listener, so every detail or ad request
     * made through it reports back into that callback and ends in updateView or the ad views.
     */
    public HomeworkRequests homeworkPresenter;
    /**
     * Delivers full-marks share data to fullMarksListener; it is asked from updateFullMarksMedal
     * for unseen full-mark homework and again whenever the medal is tapped.
     */
    public AnswerQuestionPresenter fullMarksPresenter;
    /**
     * Built in setListener and used by showBottomButtons, so it has to exist before updateView
     * shows two buttons with the practice label first.
     */
    public PromptPopupWindow promptPopup;
    public FullMarksPopup fullMarksPopup;
    /**
     * Read from the "studentUserId" extra; it stays 0 when the activity is started without extras,
     * and it is sent with every request and every started screen.
     */
    public long studentUserId;
    public HomeworkBean homework;
    /**
     * When true, updateView shows the exception layout and returns before any score, ad or
     * navigation work.
     */
    public boolean inClass;
    /**
     * Taken from the passed bean or from the "homeworkId" extra; several refreshes in
     * onActivityResult use this field rather than homework.getHomeworkId(), so both must name the
     * same homework.
     */
    public long homeworkId;
    /**
     * When true with no bean passed, initData skips loading the detail; for reading homework it
     * first opens ScoreActivity and then clears the flag.
     */
    public boolean redirect;

    /**
     * Prefix of the preference key holding the ids of homework whose full-marks popup has already
     * been shown; initData appends the student id, so for student 42 the key ends in ".42" and
     * each child keeps a separate list.
     */
    public final String baseFullMarksKey = "activity.ui.homework3.getfullmarks.";
    /**
     * Stays equal to the bare prefix when no extras arrive, which makes all such students share
     * one list.
     */
    public String fullMarksKey = baseFullMarksKey;

    // 请求码
    public final int requestHomeworkWeb = 1;
    public final int requestContentSelect = 3;
    public final int requestOralCalc = 5; // 口算
    public final int requestScore = 6; // 朗读
    public final int requestScoreRank = 7;
    public final int requestExercise = 8; // 绘本
    public final int requestDoExercise = 9; // 绘本
    public final int requestExerciseResult = 10; // 绘本
    public final int requestCharacterStudy = 11; // 听写
    public final int requestChineseWordWeb = 12;
    public final int requestMicrolectureWeb = 13; // 微课web练习
    public final int requestHomepage = 14; // 微课
    public final int requestPinyinStudy = 15; // 听写
    public final int requestFullMarks = 16;

    /**
     * These labels are compared against the bottom button texts in onClick to pick correction or
     * practice mode for oral calculation and picture-book homework, so changing a label here
     * changes which mode starts.
     */
    public final String practiceLabel = "再练练";
    public final String practiceNoRecordLabel = "再练练（不记录成绩）";
    public final String correctWrongLabel = "订正错题";
    /**
     * Overwritten in initData by the "homework_app_status" extra, which is null when the extra is
     * absent; only a null value makes updateView derive it from the homework status and end time.
     */
    public String homeworkAppStatus = "0";
    /**
     * Set by updateView for picture-book homework ("2" while unrevised errors remain, "3"
     * otherwise) and passed to DoExercise after the book check screen returns RESULT_OK.
     */
    public String exerciseType = "2"; //根据订正或再练练区分

    /**
     * fullMarksListener shows its popup only while this is true, so a reply that arrives while the
     * page is paused is dropped.
     */
    public boolean isResumed = false;

    /**
     * 显示底部按钮
     */
    private void showBottomButtons(String label1, String label2) {
        // Sets both labels and swaps the single-button layout for the two-button one. When the
        // first label is the practice label, it waits for the next layout pass so the button has a
        // position, then shows the prompt popup above it and closes it after five seconds.
        bottomButton1.setText(label1);
        bottomButton2.setText(label2);
        oneBtnLayout.setVisibility(View.GONE);
        twoBtnLayout.setVisibility(View.VISIBLE);
        // The position of bottomButton1 is known only after layout, so the popup is anchored from
        // a one-shot global layout listener instead of right away.
        bottomButton1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it fire once per call; otherwise every later
                // layout pass would show the popup again.
                bottomButton1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if ("再练练".equals(bottomButton1.getText())) {
                    promptPopup.setData("");
                    if (!isFinishing()) {
                        // The negative y offset lifts the popup above the button instead of
                        // dropping it below; at density 2.0 it moves up 166 pixels.
                        promptPopup.showAsDropDown(bottomButton1, 0, -(int) (density * 83));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the page may finish, or the popup may
                                // already have been closed, during the five-second delay.
                                if (!isFinishing() && promptPopup.isShowing()) {
                                    promptPopup.dismiss();
                                }
                            }
                        }, 5000);
                    }
                }
            }
        });
    }

    /**
     * 显示已学内容弹窗
     */
    private void showLearnedContentDialog(final HomeworkBean homework) {
        // Shown for dictation homework that is still open when findFirstUnlearnedWordId finds no
        // unlearned word. "做练习" goes straight to the question board, and "学习生字" restarts study
        // from the first word (word type 1) or restarts pinyin study. The parameter and the field
        // are the same object at the one call site, so mixing them reads the same data.
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View dialogLayout = View.inflate(context, R.layout.dialog_prompt_content_20_25, null);
        TextView msgText = (TextView) dialogLayout.findViewById(R.id.msg);
        msgText.setText("你已学过本课内容，是否开始练习？");
        builder.setContentView(dialogLayout);
        // 做练习
        builder.setNegativeButton("做练习",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        startQuestionBoard();
                        dialog.dismiss();
                    }
                }, 1);
        // 学习生字
        builder.setPositiveButton("学习生字",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        if (1 == HomeworkDetail.this.homework.getWordType()) { // 生字
                            CharacterStudyActivity.start(HomeworkDetail.this, studentUserId,
                                    homework.getWords().get(0).getLessonWordId(),
                                    2, homework.getHomeworkId(), homework.getWords(), requestCharacterStudy);
                        } else {
                            CharacterPinyinStudyActivity.start(HomeworkDetail.this, studentUserId,
                                    HomeworkDetail.this.homework.getLessonId(), homeworkId, 15, 0x00000111, -1,
                                    buildLearnedWordMap());
                        }
                        dialog.dismiss();
                    }
                }, 2);
        // Both button handlers dismiss the dialog after starting the next screen, so the dialog
        // does not stay over the detail page when the user comes back.
        builder.create().show();
    }

    /**
     * 启动题板
     */
    private void startQuestionBoard() {
        // Opens the web question board in the "chinese-word" module. It answers for the record
        // while status is "0" and practices afterwards, and its result comes back under
        // requestChineseWordWeb. When no web view class is returned, nothing opens and the page
        // stays as it is.
        Class<?> webViewClass = PraxisHelper.getHomeworkWebViewClass(mSPU, context);
        if (webViewClass != null) {
            Intent intent = new Intent(context, webViewClass);
            intent.putExtra("studentUserId", studentUserId);
            intent.putExtra("homework", homework);
            intent.putExtra("module", "chinese-word");
            intent.putExtra("isQuestionBoard", true);
            if ("0".equals(homework.getStatus())) {
                intent.putExtra("type", "answer");
            } else {
                intent.putExtra("type", "practice");
            }
            startActivityForResult(intent, requestChineseWordWeb);
        }
    }

    /**
     * Each detail callback replaces the homework field and re-renders. A null bean is ignored, so
     * the page keeps its previous state rather than showing empty data.
     */
    public HomeworkRequestsCallback homeworkCallback = new HomeworkRequestsCallback() {
        @Override
        public void onCharacterHomeworkDetail(HomeworkBean homeworkBean) {
            super.onCharacterHomeworkDetail(homeworkBean);
            // Character homework is accepted only with a non-empty word list; an empty or missing
            // list leaves the old bean and view unchanged.
            if (homeworkBean != null && homeworkBean.getWords() != null && homeworkBean.getWords().size() != 0) {
                homework = homeworkBean;
                updateView();
            }
        }

        @Override
        public void onOralCalculationDetail(HomeworkBean homeworkBean) {
            if (homeworkBean == null) {
                return;
            }
            homework = homeworkBean;
            updateView();
        }

        @Override
        public void onHomeworkFinishDetail(HomeworkBean homeworkBean) {
            if (homeworkBean == null) {
                return;
            }
            homework = homeworkBean;
            // Chooses the single button before rendering: with errorCnt 5 and revisedErrorCnt 3,
            // two errors remain, so the correction label is shown. updateView makes the same
            // choice again for type "1" when status is not "0".
            if (homework.getErrorCnt() > 0 && (homework.getErrorCnt() - homework.getRevisedErrorCnt()) > 0) {
                showSingleButton(correctWrongLabel);
            } else {
                showSingleButton(practiceNoRecordLabel);
            }
            updateView();
        }

        @Override
        public void onMicrolectureHomeworkDetail(HomeworkBean homeworkBean) {
            if (homeworkBean == null) {
                return;
            }
            homework = homeworkBean;
            updateView();
        }

        @Override
        public void onPictureBookHomeworkDetail(HomeworkBean homeworkBean) {
            if (homeworkBean == null) {
                return;
            }
            homework = homeworkBean;
            updateView();
        }

        @Override
        public void onReadHomeworkDetail(HomeworkBean homeworkBean) {
            if (homeworkBean == null) {
                return;
            }
            homework = homeworkBean;
            // Copies the teacher's name into realName before rendering reading homework.
            homework.setRealName(homework.getTeacherRealName());
            AppHelper.setCnChannel(homeworkBean.getChannel(), homeworkBean.getConf(), "HomeworkDetailActivity");
            updateView();
        }

        @Override
        public void onSpokenHomeworkDetail(HomeworkBean homeworkBean) {
            if (homeworkBean == null) {
                return;
            }
            homework = homeworkBean;
            AppHelper.setEnChannel(homeworkBean.getChannel(), homeworkBean.getConf(), "HomeworkDetailActivity");
            updateView();
        }

        @Override
        public void onHomeworkAds(HomeworkAdsBean homeworkAdsBean) {
            // Display mode 1 fills the banner adView and mode 2 fills the second ad layout. Any
            // other mode with ads shows neither, and an empty or null list hides both.
            if (homeworkAdsBean.getAdvertises() != null && homeworkAdsBean.getAdvertises().size() != 0) {
                if (homeworkAdsBean.getDisplayMode() == 1) {
                    adView.setVisibility(View.VISIBLE);
                    adView.setData(homeworkAdsBean.getAdvertises(), 710, 160, widthScreen, true);
                } else if (2 == homeworkAdsBean.getDisplayMode()) {
                    adType2Layout.setVisibility(View.VISIBLE);
                    adType2View.setData(homeworkAdsBean.getAdvertises());
                }
            } else {
                adView.setVisibility(View.GONE);
                adType2Layout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 显示单个底部按钮
     */
    private void showSingleButton(String label) {
        // Shows one full-width button and hides the two-button row; onClick handles this button
        // together with bottomButton1.
        bottomButton.setText(label);
        oneBtnLayout.setVisibility(View.VISIBLE);
        twoBtnLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化满分提示弹窗
     */
    private void initFullMarksPopup() {
        // Created once from loadViewLayout and reused by fullMarksListener each time share data
        // arrives.
        fullMarksPopup = new FullMarksPopup(context);
    }

    /**
     * 找到第一个未学的生字
     */
    private long findFirstUnlearnedWordId(HomeworkBean homework) {
        // Returns the lessonWordId of the first word whose learned flag is "0". For flags ["1",
        // "0", "0"] it returns the id at index 1. It returns -1 when the list is null or empty or
        // every word is learned, and the caller treats any negative value as "all learned".
        ArrayList<CharacterDetailBean> characterList = homework.getWords();
        if (characterList != null && homework.getWords().size() != 0) {
            int size = homework.getWords().size();
            for (int index = 0; index < size; ++index) {
                if ("0".equals(homework.getWords().get(index).getLearned())) {
                    return homework.getWords().get(index).getLessonWordId();
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 根据分数更新满分勋章
     */
    private void updateFullMarksMedal(HomeworkBean homework) {
        // Only the exact score string "100" counts as full marks, so a value such as "100.0" hides
        // the medal. The medal is shown, and share data is requested only when this homework id is
        // not yet in the student's preference list; fullMarksListener later adds the id, so the
        // popup appears once per homework.
        if ("100".equals(homework.getScore())) {
            fullMarksMedal.setVisibility(View.VISIBLE);
            boolean unShownHomework = true;
            ArrayList<Integer> homeworkIdList = mSPU.getIntegerList(fullMarksKey);
            for (int index = 0; index < homeworkIdList.size(); ++index) {
                if (homeworkIdList.get(index) == homework.getHomeworkId()) {
                    unShownHomework = false;
                    break;
                }
            }
            if (unShownHomework) {
                fullMarksPresenter.getFullMarksShareData(homework.getHomeworkId(), studentUserId);
            }
        } else {
            fullMarksMedal.setVisibility(View.GONE);
        }
    }

    /**
     * 构建生字学习状态MAP
     */
    private HashMap<Long, String> buildLearnedWordMap() {
        // Returns null unless word type is 2 and words exist. Otherwise it maps each lessonWordId
        // to its learned flag for pinyin study; a duplicate id keeps the flag of its last
        // occurrence.
        if (homework.getWordType() != 2 ||
                homework.getWords() == null || homework.getWords().size() == 0) {
            return null;
        }

        HashMap<Long, String> map = new HashMap<>();
        int size = homework.getWords().size();
        CharacterDetailBean characterDetailBean;
        for (int index = 0; index < size; ++index) {
            characterDetailBean = homework.getWords().get(index);
            map.put(characterDetailBean.getLessonWordId(), characterDetailBean.getLearned());
        }
        return map;
    }

    /**
     * 更新界面
     */
    private void updateView() {
        // Hides the cover that onActivityResult may have shown while waiting to finish.
        pageCover.setVisibility(View.GONE);
        timeView.setData(homework.getStartTime(), homework.getEndTime(), homework.getCompleteTime());
        // Clears the title first so an early return on the exception paths leaves no stale title.
        setTitleText("");
        // A zero homework id, homeworkStatus "2" or an in-class homework shows only the exception
        // layout, before any request or navigation is made.
        if (homework.getHomeworkId() == 0 || "2".equals(homework.getHomeworkStatus()) ||
                inClass) {
            exceptionLayout.setVisibility(View.VISIBLE);
            return;
        }

        // 检查作业时间
        if (DateTimeUtils.parseTime(homework.getStartTime()) >
                DateTimeUtils.parseTime(homework.getSysTime())) {
            exceptionLayout.setVisibility(View.VISIBLE);
            exceptionNotice.setText(Html.fromHtml("老师修改了练习时间<br /><small><font color=\"#ff9500\">延至"
                    + homework.getStartTime() + "开始</small></font>"));
            exceptionNotice.setVisibility(View.VISIBLE);
            return;
        }

        // 处理状态
        if (homeworkAppStatus == null) {
            // Derived only when no status was passed. Status "0" before the end time gives "0"
            // (can be done) and after it gives "2" (view only), "1" gives "1", "2" gives "2", and
            // any other status leaves it null.
            if ("0".equals(homework.getStatus())) {
                if (DateTimeUtils.parseTime(homework.getEndTime())
                        > DateTimeUtils.parseTime(homework.getSysTime())) {
                    homeworkAppStatus = "0"; // 可做
                } else {
                    homeworkAppStatus = "2"; // 可查看
                }
            } else if ("1".equals(homework.getStatus())) { // 已批
                homeworkAppStatus = "1";
            } else if ("2".equals(homework.getStatus())) { // 超时
                homeworkAppStatus = "2";
            }
        }

        // Score view and ads appear only for marked ("1") or overtime ("2") homework; unfinished
        // homework never requests ads.
        if ("1".equals(homework.getStatus()) || "2".equals(homework.getStatus())) {
            scoreView.setVisibility(View.VISIBLE);
        }
        // 获取广告
        if ("1".equals(homework.getStatus()) || "2".equals(homework.getStatus())) {
            homeworkPresenter.getHomeworkAds(homework.getHomeworkId(), studentUserId);
        }

        if ("2".equals(homework.getStatus())) {
            overtimeFinishedImage.setVisibility(View.VISIBLE);
        } else {
            overtimeFinishedImage.setVisibility(View.GONE);
        }

        setTitleText(PraxisHelper.getTypeName(homework.getHomeworkType()) + homework.getHomeworkName());
        // Web homework that is still open skips the detail page and opens the question board in
        // answer mode at once; its result arrives under requestHomeworkWeb.
        if ("1".equals(homework.getHomeworkType())) {
            if ("0".equals(homework.getStatus())) {
                Class<?> webViewClass = PraxisHelper.getHomeworkWebViewClass(mSPU, context);
                if (webViewClass != null) {
                    Intent intent = new Intent(context, webViewClass);
                    intent.putExtra("studentUserId", studentUserId);
                    intent.putExtra("homework", homework);
                    intent.putExtra("module", "homework");
                    intent.putExtra("type", "answer");
                    intent.putExtra("isQuestionBoard", true);
                    startActivityForResult(intent, requestHomeworkWeb);
                }
            } else {
                detailLayout.setVisibility(View.VISIBLE);
                int score;
                try {
                    // A null or non-numeric score makes Integer.valueOf throw
                    // NumberFormatException, which is caught here so the score shows as 0.
                    score = Integer.valueOf(homework.getScore());
                } catch (NumberFormatException e) {
                    score = 0;
                }

                // Used time is multiplied by 1000 before it is passed, so 95 becomes 95000.
                scoreView.setScoreWithTime(100, score, (int) homework.getUsedTime() * 1000);
                timeView.setData(homework.getStartTime(), homework.getEndTime(), homework.getCompleteTime());
                if (1 == homework.getShow_order_flag()) {
                    homeworkRankingLayout.setVisibility(View.VISIBLE);
                }
                // The rank text is always filled, but its row becomes visible only when
                // show_order_flag is 1.
                homeworkRankingText.setText("第" + homework.getRank() + "名");
                // With errorCnt 5 and revisedErrorCnt 2 the text reads "5题" followed by a red
                // "(3题未订正)"; once the revised count reaches errorCnt it reads "5题(已订正)".
                if (homework.getErrorCnt() > 0) {
                    homeworkWrongLayout.setVisibility(View.VISIBLE);
                    if (homework.getErrorCnt() > homework.getRevisedErrorCnt()) {
                        homeworkWrongText.setText(Html.fromHtml("<font color=\"#333333\">"
                                + homework.getErrorCnt() + "题</font><font color=\"#fc6156\">("
                                + (homework.getErrorCnt() - homework.getRevisedErrorCnt()) + "题未订正)</font>"));
                    } else {
                        homeworkWrongText.setText(Html.fromHtml("<font color=\"#333333\">"
                                + homework.getErrorCnt() + "题(已订正)</font>"));
                    }
                } else {
                    homeworkWrongLayout.setVisibility(View.GONE);
                }
                if ((homework.getExplainCount()) > 0) {
                    teacherExplainLayout.setVisibility(View.VISIBLE);
                    teacherExplainText.setText(homework.getExplainCount() + "题");
                } else {
                    teacherExplainLayout.setVisibility(View.GONE);
                }
                updateFullMarksMedal(homework);
                // The bottom button offers correction while unrevised errors remain and practice
                // without recording otherwise; onClick repeats the same count test to pick the
                // mode.
                if (homework.getErrorCnt() > 0 &&
                        (homework.getErrorCnt() > homework.getRevisedErrorCnt())) {
                    showSingleButton(correctWrongLabel);
                } else {
                    showSingleButton(practiceNoRecordLabel);
                }
            }
        } else if ("8".equals(homework.getHomeworkType())) { // 微课
            if ("0".equals(homework.getStatus())) {
                // Open microlecture homework goes straight to Homepage; a cancelled result there
                // finishes this page as well.
                Homepage.start(this, homework, studentUserId, requestHomepage);
            } else {
                detailLayout.setVisibility(View.VISIBLE);
                timeView.setData(homework.getStartTime(), homework.getEndTime(), homework.getCompleteTime());
                if (1 == homework.getShow_order_flag()) {
                    homeworkRankingLayout.setVisibility(View.VISIBLE);
                }
                // Without question ids the microlecture is video only: the exercise panel turns
                // INVISIBLE, which keeps its space, and the complete image shows, while score,
                // medal and rank are filled only when questions exist.
                if (ListUtils.isEmpty(homework.getQuestionIds())) {
                    haveExerciseLayout.setVisibility(View.INVISIBLE);
                    completeImage.setVisibility(View.VISIBLE);
                } else {
                    haveExerciseLayout.setVisibility(View.VISIBLE);
                    completeImage.setVisibility(View.INVISIBLE);
                    scoreView.setScoreWithTime(100, Integer.valueOf(homework.getScore()), (int) (homework.getUsedTime()));
                    updateFullMarksMedal(homework);
                    homeworkRankingText.setText("第" + homework.getRank() + "名");
                }
                if (homework.getErrorCnt() > 0) {
                    homeworkWrongLayout.setVisibility(View.VISIBLE);
                    if (homework.getErrorCnt() > homework.getRevisedErrorCnt()) {
                        homeworkWrongText.setText(Html.fromHtml("<font color=\"#333333\">"
                                + homework.getErrorCnt() + "题</font><font color=\"#fc6156\">("
                                + (homework.getErrorCnt() - homework.getRevisedErrorCnt()) + "题未订正)</font>"));
                    } else {
                        homeworkWrongText.setText(Html.fromHtml("<font color=\"#333333\">"
                                + homework.getErrorCnt() + "题(已订正)</font>"));
                    }
                } else {
                    homeworkWrongLayout.setVisibility(View.GONE);
                }

                if ((homework.getExplainCount()) > 0) {
                    teacherExplainLayout.setVisibility(View.VISIBLE);
                    teacherExplainText.setText(homework.getExplainCount() + "题");
                } else {
                    teacherExplainLayout.setVisibility(View.GONE);
                }

                if (homework.getErrorCnt() > 0 &&
                        (homework.getErrorCnt() > homework.getRevisedErrorCnt())) {
                    // The second button reads "观看视频", and onClick plays the microlecture video for
                    // it.
                    showBottomButtons(correctWrongLabel, "观看视频");
                } else {
                    showBottomButtons(practiceLabel, "观看视频");
                }
            }
        } else if ("7".equals(homework.getHomeworkType())) { // 听写
            if ("0".equals(homework.getStatus())) {
                // Open dictation homework begins study at the first unlearned word, or asks
                // through the dialog when every word is already learned.
                final long lessonWordId = findFirstUnlearnedWordId(homework);
                if (lessonWordId < 0) {
                    showLearnedContentDialog(homework);
                } else {
                    if (1 == homework.getWordType()) { // 生字
                        CharacterStudyActivity.start(HomeworkDetail.this, studentUserId, lessonWordId,
                                2, homework.getHomeworkId(), homework.getWords(), requestCharacterStudy);
                    } else {
                        // The learned-word map is non-null only for word type 2, which is the only
                        // type that reaches this call.
                        CharacterPinyinStudyActivity.start(HomeworkDetail.this, studentUserId,
                                homework.getLessonId(), homeworkId, 15, 0x00000111, -1, buildLearnedWordMap());
                    }
                }
            } else {
                detailLayout.setVisibility(View.VISIBLE);

                scoreView.setScoreWithTime(100, Integer.valueOf(homework.getScore()), (int) (homework.getUsedTime()));
                timeView.setData(homework.getStartTime(), homework.getEndTime(), homework.getCompleteTime());
                if (1 == homework.getShow_order_flag()) {
                    homeworkRankingLayout.setVisibility(View.VISIBLE);
                }
                homeworkRankingText.setText("第" + homework.getRank() + "名");
                if (homework.getErrorCnt() > 0) {
                    homeworkWrongLayout.setVisibility(View.VISIBLE);
                    if (homework.getErrorCnt() > homework.getRevisedErrorCnt()) {
                        homeworkWrongText.setText(Html.fromHtml("<font color=\"#333333\">"
                                + homework.getErrorCnt() + "题</font><font color=\"#fc6156\">("
                                + (homework.getErrorCnt() - homework.getRevisedErrorCnt()) + "题未订正)</font>"));
                    } else {
                        homeworkWrongText.setText(Html.fromHtml("<font color=\"#333333\">"
                                + homework.getErrorCnt() + "题(已订正)</font>"));
                    }
                } else {
                    homeworkWrongLayout.setVisibility(View.GONE);
                }
                updateFullMarksMedal(homework);

                if (homework.getErrorCnt() > 0 &&
                        (homework.getErrorCnt() > homework.getRevisedErrorCnt())) {
                    // The second button "学习生字" restarts study, and a RESULT_OK from study then
                    // opens the question board.
                    showBottomButtons(correctWrongLabel, "学习生字");
                } else {
                    showBottomButtons(practiceLabel, "学习生字");
                }
            }
        } else if ("1".equals(homework.getStatus()) || "2".equals(homework.getStatus())) { // 已批 或超时
            detailLayout.setVisibility(View.VISIBLE);
            promptLayout.setVisibility(View.GONE);
            timeView.setData(homework.getStartTime(), homework.getEndTime(), homework.getCompleteTime());
            if ("4".equals(homework.getHomeworkType())) { // 朗读
                String scoreDesc = "";
                // Reading homework shows the teacher's score text when present and falls back to
                // the automatic score.
                if (!TextUtils.isEmpty(homework.getTeacherScore())) {
                    scoreDesc = homework.getTeacherScore(); //百分制
                } else {
                    scoreDesc = homework.getScore(); // 百分制
                }

                // The teacher's integer score wins when it is non-zero; the chosen value times 25
                // is the rate, so 3 gives 75 and 4 gives 100.
                int rate = (homework.getTeacherScoreInt() != 0 ?
                        homework.getTeacherScoreInt() : homework.getScoreInt()) * 25;
                scoreView.setScoreText(100, scoreDesc, rate);
                if (1 == homework.getShow_order_flag()) {
                    homeworkRankingLayout.setVisibility(View.VISIBLE);
                }
                homeworkRankingText.setText("第" + homework.getRank() + "名");
                // The comment block appears when either text or audio exists; its width is the
                // screen width minus 60 dp.
                if (!TextUtils.isEmpty(homework.getTeacherScoreText())
                        || !TextUtils.isEmpty(homework.getTeacherAudio())) {
                    teacherCommentLayout.setVisibility(View.VISIBLE);
                    teacherCommentView.setTeacherComment(homework.getTeacherScoreText(), 2,
                            (int) (widthScreen - 60 * density),
                            homework.getTeacherAudio(), homework.getTeacherAudioLength());
                }
                // "查看" opens ScoreActivity from onClick, and a RESULT_OK there reloads the reading
                // detail.
                showSingleButton("查看");
            } else if ("2".equals(homework.getHomeworkType())) { // 口语
                // Spoken homework uses the overall value as its score instead of getScore().
                scoreView.setScore(100, Integer.valueOf(homework.getOverall()));
                if (1 == homework.getShow_order_flag()) {
                    homeworkRankingLayout.setVisibility(View.VISIBLE);
                }
                homeworkRankingText.setText("第" + homework.getRank() + "名");

                if (!TextUtils.isEmpty(homework.getTeacherScoreText())
                        || !TextUtils.isEmpty(homework.getTeacherAudio())) {
                    teacherCommentLayout.setVisibility(View.VISIBLE);
                    teacherCommentView.setTeacherComment(homework.getTeacherScoreText(), 2,
                            (int) (widthScreen - 60 * density),
                            homework.getTeacherAudio(), homework.getTeacherAudioLength());
                }
                showSingleButton("查看");
            } else if ("5".equals(homework.getHomeworkType())) { // 口算
                // The icon shows the standard-reached or not-reached image according to isUpLevel.
                standardedIcon.setVisibility(View.VISIBLE);
                if (homework.isUpLevel()) {
                    standardedIcon.setImageResource(R.drawable.h3_standarded);
                } else {
                    standardedIcon.setImageResource(R.drawable.h3_unstandard);
                }

                // Used time is multiplied by 1000 here too, so 60 becomes 60000.
                scoreView.setScoreWithTime(100, Integer.valueOf(homework.getScore()), (int) (homework.getUsedTime()) * 1000);

                if (1 == homework.getShow_order_flag()) {
                    homeworkRankingLayout.setVisibility(View.VISIBLE);
                }
                homeworkRankingText.setText("第" + homework.getRank() + "名");
                if (homework.getErrorCnt() > 0) {
                    homeworkWrongLayout.setVisibility(View.VISIBLE);
                    if (homework.getErrorCnt() > homework.getRevisedErrorCnt()) {
                        homeworkWrongText.setText(Html.fromHtml("<font color=\"#333333\">"
                                + homework.getErrorCnt() + "题</font><font color=\"#fc6156\">("
                                + (homework.getErrorCnt() - homework.getRevisedErrorCnt()) + "题未订正)</font>"));
                    } else {
                        homeworkWrongText.setText(Html.fromHtml("<font color=\"#333333\">"
                                + homework.getErrorCnt() + "题(已订正)</font>"));
                    }
                } else {
                    homeworkWrongLayout.setVisibility(View.GONE);
                }

                updateFullMarksMedal(homework);
                if (homework.getErrorCnt() > 0 &&
                        (homework.getErrorCnt() > homework.getRevisedErrorCnt())) {
                    showSingleButton(correctWrongLabel);
                } else {
                    showSingleButton(practiceNoRecordLabel);
                }
            } else if ("6".equals(homework.getHomeworkType())) { // 绘本
                scoreView.setScoreWithTime(100, Integer.valueOf(homework.getScore()), (int) (homework.getUsedTime()));
                if (1 == homework.getShow_order_flag()) {
                    homeworkRankingLayout.setVisibility(View.VISIBLE);
                }
                homeworkRankingText.setText("第" + homework.getRank() + "名");
                if (homework.getErrorCnt() > 0) {
                    homeworkWrongLayout.setVisibility(View.VISIBLE);
                    if (homework.getErrorCnt() > homework.getRevisedErrorCnt()) {
                        homeworkWrongText.setText(Html.fromHtml("<font color=\"#333333\">"
                                + homework.getErrorCnt() + "题</font><font color=\"#fc6156\">("
                                + (homework.getErrorCnt() - homework.getRevisedErrorCnt()) + "题未订正)</font>"));
                    } else {
                        homeworkWrongText.setText(Html.fromHtml("<font color=\"#333333\">"
                                + homework.getErrorCnt() + "题(已订正)</font>"));
                    }
                } else {
                    homeworkWrongLayout.setVisibility(View.GONE);
                }
                updateFullMarksMedal(homework);

                // Besides the labels, exerciseType records the mode that DoExercise gets when
                // "再读一遍" leads through the book check.
                if (homework.getErrorCnt() > 0 &&
                        (homework.getErrorCnt() > homework.getRevisedErrorCnt())) {
                    showBottomButtons(correctWrongLabel, "再读一遍");
                    exerciseType = "2";
                } else {
                    showBottomButtons(practiceLabel, "再读一遍");
                    exerciseType = "3";
                }
            }
        }
    }

    @Override
    public void backBtnOnclick(View v) {
        // Returns the recorded resultCode so the caller can tell whether the homework changed
        // while this page was open.
        finishWithResult();
    }

    @Override
    public void initData() {
        // Both presenters are created before any request below, so replies always have a listener
        // to land in.
        homeworkPresenter = new HomeworkRequests(context, homeworkCallback);
        fullMarksPresenter = new AnswerQuestionPresenter(context, fullMarksListener);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            studentUserId = bundle.getLong("studentUserId");
            fullMarksKey = baseFullMarksKey + studentUserId;
            homeworkAppStatus = bundle.getString("homework_app_status");
            homework = (HomeworkBean) bundle.getSerializable("homework");
            inClass = bundle.getBoolean("isInClass");
            redirect = bundle.getBoolean("redirect");
            // Finds the matching child to put an avatar and name on the share picture; with no
            // match the share view keeps no user info.
            ArrayList<UserInfoBean> userInfoList = AppHelper.getChildrenList(context);
            for (int index = 0; index < userInfoList.size(); ++index) {
                if (userInfoList.get(index).getUserId() == studentUserId) {
                    sharePictureView.setUserInfo(userInfoList.get(index).getAvatar(),
                            userInfoList.get(index).getRealName());
                    break;
                }
            }
            // A bean passed in the intent renders at once with no network request.
            if (homework != null) {
                homeworkId = homework.getHomeworkId();
                updateView();
            } else {
                homeworkId = bundle.getLong("homeworkId");
                final String homeworkType = bundle.getString("homeworkType");
                // With redirect set and no bean, no detail is loaded. Only reading homework moves
                // on to ScoreActivity, whose result under requestScoreRank reloads the reading
                // detail.
                if (redirect) {
                    if ("4".equals(homeworkType)) { // 朗读直接跳转成绩界面
                        final Intent intent = new Intent(context, ScoreActivity.class);
                        intent.putExtra("homeworkId", homeworkId);
                        intent.putExtra("studentUserId", studentUserId);
                        intent.putExtra("point", bundle.getInt("point", 0));
                        startActivityForResult(intent, requestScoreRank);
                        redirect = false;
                    }
                    return;
                }
                // A zero id loads nothing. Each known type calls its own request, whose reply
                // comes back through the matching method of homeworkCallback, and an unknown type
                // loads nothing.
                if (0L != homeworkId) {
                    if ("1".equals(homeworkType)) {
                        homeworkPresenter.getHomeworkFinishDetail(studentUserId, homeworkId);
                    } else if ("2".equals(homeworkType)) {
                        homeworkPresenter.getSpokenHomeworkDetail(2,
                                studentUserId, homeworkId, null, null, 0);
                    } else if ("4".equals(homeworkType)) {
                        homeworkPresenter.getReadHomeworkDetail(homeworkId, studentUserId);
                    } else if ("5".equals(homeworkType)) {
                        homeworkPresenter.getHomeworkOralCalculationDetail(homeworkId, studentUserId);
                    } else if ("6".equals(homeworkType)) {
                        homeworkPresenter.getPictureBookHomeworkDetail(homeworkId, studentUserId);
                    } else if ("7".equals(homeworkType)) {
                        homeworkPresenter.getCharacterHomeworkDetail(homeworkId, studentUserId);
                    } else if ("8".equals(homeworkType)) {
                        homeworkPresenter.getMicrolectureHomeworkDetail(homeworkId, studentUserId);
                    }
                }
            }
        }
    }

    @Override
    public void loadViewLayout() {
        // Runs the popup setup so fullMarksPopup exists before any share data can arrive.
        initFullMarksPopup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 from the web board counts as a change: resultCode becomes RESULT_OK, the finish
        // detail is reloaded and the prompt hidden. RESULT_OK reloads too but marks a change only
        // when a bean exists. Any other result finishes the page when no bean exists, and for open
        // homework covers the page and finishes after 500 ms, because that page had jumped
        // straight into answering and has nothing of its own to show.
        if (requestCode == requestHomeworkWeb) {
            if (2 == resultCode) {
                this.resultCode = RESULT_OK;
                if (homework != null) {
                    homeworkPresenter.getHomeworkFinishDetail(studentUserId, homework.getHomeworkId());
                } else if (homeworkId != 0) {
                    homeworkPresenter.getHomeworkFinishDetail(studentUserId, homeworkId);
                }
                promptLayout.setVisibility(View.GONE);
            } else if (RESULT_OK == resultCode) {
                if (homework != null) {
                    this.resultCode = RESULT_OK;
                }
                if (homework != null) {
                    homeworkPresenter.getHomeworkFinishDetail(studentUserId, homework.getHomeworkId());
                } else if (homeworkId != 0) {
                    homeworkPresenter.getHomeworkFinishDetail(studentUserId, homeworkId);
                }
            } else {
                if (homework == null) {
                    finish();
                    return;
                }
                if ("0".equals(homework.getStatus())) {
                    pageCover.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            }
        } else if (requestChineseWordWeb == requestCode) {
            if (2 == resultCode) {
                this.resultCode = RESULT_OK;
                if (homework != null) {
                    homeworkPresenter.getCharacterHomeworkDetail(homework.getHomeworkId(), studentUserId);
                } else {
                    homeworkPresenter.getCharacterHomeworkDetail(homeworkId, studentUserId);
                }
                promptLayout.setVisibility(View.GONE);
            } else if (RESULT_OK == resultCode) {
                if (homework != null) {
                    this.resultCode = RESULT_OK;
                }
                homeworkPresenter.getCharacterHomeworkDetail(homeworkId, studentUserId);
            } else {
                if (homework == null) {
                    finish();
                    return;
                }
                if ("0".equals(homework.getStatus())) {
                    finish();
                }
            }
        } else if (requestCharacterStudy == requestCode) {
            // Returning from character study with RESULT_OK opens the question board; any other
            // result leaves the page when no bean exists or the homework is still open.
            if (RESULT_OK == resultCode) {
                startQuestionBoard();
            } else {
                if (homework == null) {
                    finish();
                    return;
                }
                if ("0".equals(homework.getStatus())) {
                    finish();
                }
            }
        } else if (requestFullMarks == requestCode) {
            if (2 == resultCode) {
                this.resultCode = RESULT_OK;
                if (homework != null) {
                    homeworkPresenter.getCharacterHomeworkDetail(homework.getHomeworkId(), studentUserId);
                } else {
                    homeworkPresenter.getCharacterHomeworkDetail(homeworkId, studentUserId);
                }
                promptLayout.setVisibility(View.GONE);
            } else if (RESULT_OK == resultCode) {
                if (homework != null) {
                    this.resultCode = RESULT_OK;
                }
                homeworkPresenter.getCharacterHomeworkDetail(homeworkId, studentUserId);
            } else {
                if (homework == null) {
                    finish();
                    return;
                }
                if ("0".equals(homework.getStatus())) {
                    finish();
                }
            }
        } else if (requestMicrolectureWeb == requestCode) {
            // Handled like the chinese-word branch, reloading the microlecture detail.
            if (2 == resultCode) {
                this.resultCode = RESULT_OK;
                if (homework != null) {
                    homeworkPresenter.getMicrolectureHomeworkDetail(homework.getHomeworkId(), studentUserId);
                } else {
                    homeworkPresenter.getMicrolectureHomeworkDetail(homeworkId, studentUserId);
                }
                promptLayout.setVisibility(View.GONE);
            } else if (RESULT_OK == resultCode) {
                if (homework != null) {
                    this.resultCode = RESULT_OK;
                }
                homeworkPresenter.getMicrolectureHomeworkDetail(homeworkId, studentUserId);
            } else {
                if (homework == null) {
                    finish();
                    return;
                }
                if ("0".equals(homework.getStatus())) {
                    finish();
                }
            }
        } else if (requestPinyinStudy == requestCode) {
            // RESULT_OK from pinyin study opens the question board; otherwise the page finishes
            // only when no bean exists.
            if (RESULT_OK == resultCode) {
                startQuestionBoard();
            } else {
                if (homework == null) {
                    finish();
                    return;
                }
                "0".equals(homework.getStatus());
            }
        } else if (requestScore == requestCode) {
            if (RESULT_OK == resultCode) {
                this.resultCode = RESULT_OK;
                homeworkPresenter.getReadHomeworkDetail(homeworkId, studentUserId);
            }
        } else if (requestScoreRank == requestCode) {
            // The code returned by ScoreActivity is passed on unchanged, and the reading detail is
            // reloaded whatever it was.
            this.resultCode = resultCode;
            homeworkPresenter.getReadHomeworkDetail(homeworkId, studentUserId);
        } else if (requestOralCalc == requestCode) {
            if (RESULT_OK == resultCode) {
                this.resultCode = RESULT_OK;
                homeworkPresenter.getHomeworkOralCalculationDetail(homeworkId, studentUserId);
            }
        } else if (requestExercise == requestCode) {
            if (RESULT_OK == resultCode) {
                this.resultCode = RESULT_OK;
                homeworkPresenter.getPictureBookHomeworkDetail(homeworkId, studentUserId);
            }
        } else if (requestDoExercise == requestCode) {
            // After the picture-book check returns OK, the exercise starts in the mode held in
            // exerciseType; this reads the homework bean, which exists because the second button
            // is shown only after rendering.
            if (resultCode == RESULT_OK) {
                DoExercise.start(context, exerciseType, homework.getHomeworkId(),
                        homework.getBookId(), studentUserId, requestExerciseResult, "2".equals(homeworkAppStatus));
            }
        } else if (requestExerciseResult == requestCode) {
            if (resultCode == RESULT_OK) {
                homeworkPresenter.getPictureBookHomeworkDetail(homeworkId, studentUserId);
            }
        } else if (requestHomepage == requestCode) {
            // A cancelled Homepage means the open microlecture homework was left, so this page
            // closes too.
            if (resultCode == RESULT_OK) {
                this.resultCode = RESULT_OK;
                homeworkPresenter.getMicrolectureHomeworkDetail(homeworkId, studentUserId);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View v) {
        // Most cases read the homework bean; their views stay hidden until updateView has rendered
        // one.
        switch (v.getId()) {
            case R.id.bottom_btn_2:
                // The second button checks the picture book, plays the microlecture video, or
                // restarts word study, depending on type.
                if ("6".equals(homework.getHomeworkType())) {
                    CheckPictureBookActivity.start(this, homework.getHomeworkId(),
                            homework.getBookId(), studentUserId, requestDoExercise,
                            3601, false);
                } else if ("8".equals(homework.getHomeworkType())) {
                    VideoPlay.start(this, homework.getMicrolecture().getVideoUrl(), -1);
                } else if ("7".equals(homework.getHomeworkType())) {
                    if (1 == homework.getWordType()) { // 生字
                        CharacterStudyActivity.start(HomeworkDetail.this, studentUserId,
                                homework.getWords().get(0).getLessonWordId(),
                                2, homework.getHomeworkId(), homework.getWords(), requestCharacterStudy);
                    } else {
                        CharacterPinyinStudyActivity.start(HomeworkDetail.this, studentUserId,
                                homework.getLessonId(), homeworkId, 15, 0x00000111, -1, buildLearnedWordMap());
                    }
                }
                break;
            // The single button and the first of two buttons share one handler. For types 1, 7 and
            // 8, unrevised errors start correction with a result, so the page refreshes
            // afterwards; practice starts with startActivity, so no result returns and nothing
            // reloads.
            case R.id.bottom_btn:
            case R.id.bottom_btn_1:
                if ("1".equals(homework.getHomeworkType())) {
                    Class<?> webViewClass = PraxisHelper.getHomeworkWebViewClass(mSPU, context);
                    if (webViewClass != null) {
                        Intent intent = new Intent(context, webViewClass);
                        intent.putExtra("studentUserId", studentUserId);
                        intent.putExtra("homework", homework);
                        intent.putExtra("module", "homework");
                        intent.putExtra("isQuestionBoard", true);
                        if (homework.getErrorCnt() > 0 &&
                                (homework.getErrorCnt() - homework.getRevisedErrorCnt()) > 0) {
                            intent.putExtra("type", "correct");
                            startActivityForResult(intent, requestHomeworkWeb);
                        } else {
                            intent.putExtra("type", "practice");
                            startActivity(intent);
                        }
                    }
                } else if ("8".equals(homework.getHomeworkType())) { // 微课
                    Class<?> webViewClass = PraxisHelper.getHomeworkWebViewClass(mSPU, context);
                    if (webViewClass != null) {
                        Intent intent = new Intent(context, webViewClass);
                        intent.putExtra("studentUserId", studentUserId);
                        intent.putExtra("homework", homework);
                        intent.putExtra("module", "microlecture");
                        intent.putExtra("isQuestionBoard", true);
                        if (homework.getErrorCnt() > 0 &&
                                (homework.getErrorCnt() - homework.getRevisedErrorCnt()) > 0) {
                            intent.putExtra("type", "correct");
                            startActivityForResult(intent, requestMicrolectureWeb);
                        } else {
                            intent.putExtra("type", "practice");
                            startActivity(intent);
                        }
                    }
                } else if ("2".equals(homework.getHomeworkType())) { // 口语
                    Intent intent = new Intent(context, ContentSelectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("studentUserId", studentUserId);
                    bundle.putSerializable("homework", homework);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestContentSelect);
                } else if ("4".equals(homework.getHomeworkType())) { //朗读
                    Intent intent = new Intent(context, ScoreActivity.class);
                    intent.putExtra("homeworkId", homework.getHomeworkId());
                    intent.putExtra("studentUserId", studentUserId);
                    startActivityForResult(intent, requestScore);
                } else if ("5".equals(homework.getHomeworkType())) { //口算
                    Bundle data = new Bundle();
                    Intent intent = new Intent(context, SHomeworkOralCalculationActivity.class);
                    data.putString("mHomeworkAppStatus", homeworkAppStatus);
                    data.putSerializable("homework", homework);
                    data.putLong("studentUserId", studentUserId);
                    // The button text decides the oral-calculation mode: 1 for correction, 2 for
                    // practice without recording; any other text puts no mode.
                    if (correctWrongLabel.equals(bottomButton.getText().toString())) {
                        data.putInt("homeworkType", 1);
                    } else if (practiceNoRecordLabel.equals(bottomButton.getText().toString())) {
                        data.putInt("homeworkType", 2);
                    }
                    intent.putExtras(data);
                    startActivityForResult(intent, requestOralCalc);
                } else if ("6".equals(homework.getHomeworkType())) { //绘本
                    // Correction returns to requestExercise and reloads the picture-book detail;
                    // practice passes -1 as its request code.
                    if (correctWrongLabel.equals(bottomButton1.getText().toString())) {
                        DoExercise.start(context, "2", homework.getHomeworkId(),
                                homework.getBookId(), studentUserId, requestExercise,
                                "2".equals(homeworkAppStatus));
                    } else if (practiceLabel.equals(bottomButton1.getText().toString())) {
                        DoExercise.start(context, "3", homework.getHomeworkId(),
                                homework.getBookId(), studentUserId, -1,
                                "2".equals(homeworkAppStatus));
                    }
                } else if ("7".equals(homework.getHomeworkType())) { // 生字
                    Class<?> webViewClass = PraxisHelper.getHomeworkWebViewClass(mSPU, context);
                    if (webViewClass != null) {
                        Intent intent = new Intent(context, webViewClass);
                        intent.putExtra("studentUserId", studentUserId);
                        intent.putExtra("homework", homework);
                        intent.putExtra("module", "chinese-word");
                        intent.putExtra("isQuestionBoard", true);
                        if (homework.getErrorCnt() > 0 &&
                                (homework.getErrorCnt() - homework.getRevisedErrorCnt()) > 0) {
                            intent.putExtra("type", "correct");
                            startActivityForResult(intent, requestChineseWordWeb);
                        } else {
                            intent.putExtra("type", "practice");
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.full_marks_medal:
                // Tapping the medal asks for share data again, so the popup can reappear; the
                // listener adds the id only if it is missing.
                fullMarksPresenter.getFullMarksShareData(homework.getHomeworkId(), studentUserId);
                break;
            case R.id.ll_homework_ranking:
                HomeworkRankActivity.start(this, studentUserId, homework.getClassId(),
                        homework.getHomeworkId(), homework.getHomeworkType());
                break;
            // Opens the wrong-answer book matching the type: the web board in "error-book" mode
            // for types 1, 7 and 8, and native screens for 5 and 6.
            case R.id.ll_homework_wrong:
                if ("1".equals(homework.getHomeworkType())) {
                    Class<?> webViewClass = PraxisHelper.getHomeworkWebViewClass(mSPU, context);
                    if (webViewClass != null) {
                        Intent intent = new Intent(context, webViewClass);
                        intent.putExtra("studentUserId", studentUserId);
                        intent.putExtra("homework", homework);
                        intent.putExtra("module", "homework");
                        intent.putExtra("type", "error-book");
                        intent.putExtra("isQuestionBoard", true);
                        startActivity(intent);
                    }
                } else if ("8".equals(homework.getHomeworkType())) { // 微课
                    Class<?> webViewClass = PraxisHelper.getHomeworkWebViewClass(mSPU, context);
                    if (webViewClass != null) {
                        Intent intent = new Intent(context, webViewClass);
                        intent.putExtra("studentUserId", studentUserId);
                        intent.putExtra("homework", homework);
                        intent.putExtra("module", "microlecture");
                        intent.putExtra("type", "error-book");
                        intent.putExtra("isQuestionBoard", true);
                        startActivity(intent);
                    }
                } else if ("7".equals(homework.getHomeworkType())) { // 生字
                    Class<?> webViewClass = PraxisHelper.getHomeworkWebViewClass(mSPU, context);
                    if (webViewClass != null) {
                        Intent intent = new Intent(context, webViewClass);
                        intent.putExtra("studentUserId", studentUserId);
                        intent.putExtra("homework", homework);
                        intent.putExtra("module", "chinese-word");
                        intent.putExtra("type", "error-book");
                        intent.putExtra("isQuestionBoard", true);
                        startActivity(intent);
                    }
                } else if ("5".equals(homework.getHomeworkType())) {
                    MentalErrorActivity.start(this, studentUserId, homeworkId, null, 5);
                } else if ("6".equals(homework.getHomeworkType())) { // 绘本
                    WrongQuestionsActivity.start(this, studentUserId, homeworkId);
                }
                break;
            case R.id.ll_teacher_explain:
                TeacherExplainActivity.start(context, homeworkId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_homework3_homeworkdetail);
        // Binds all @ViewInject fields; init() must come after it, since it reaches code that
        // touches those views.
        ViewUtils.inject(this);
        init();
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops teacher comment playback and clears isResumed so a late full-marks reply does not
        // show its popup over another screen.
        teacherCommentView.stop();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void setListener() {
        doHomeworkButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        bottomButton1.setOnClickListener(this);
        bottomButton2.setOnClickListener(this);
        teacherExplainLayout.setOnClickListener(this);
        homeworkWrongLayout.setOnClickListener(this);
        homeworkRankingLayout.setOnClickListener(this);
        fullMarksMedal.setOnClickListener(this);
        // When the score animation ends at full marks, the ribbon is shown and plays its scale
        // animation.
        scoreView.setListener(new HDScoreView.AnimationListener() {
            @Override
            public void onResult(boolean full) {
                if (full) {
                    colouredRibbon.setVisibility(View.VISIBLE);
                    Animation scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_h3_getfullmarks);
                    colouredRibbon.startAnimation(scaleAnimation);
                }
            }
        });
        promptPopup = new PromptPopupWindow(context);

        // Only banner clicks are logged. Push type "1" opens the web page when a URL exists and
        // otherwise opens the module by code; type "2" opens the module at the ad's grade, term,
        // book, unit and lesson; any other type does nothing.
        adView.setCallback(new AdvertiseView.AdvertiseClickListener() {
            @Override
            public void onItemClick(AdvertiseBean advertiseBean) {
                BehaviorRecorder.onEvent(context, "练习详情_广告位", "event_homework_detail_advertise", "advertiseId=" + advertiseBean.getAdvertiseId());
                String url = advertiseBean.getUrl();
                if ("1".equals(advertiseBean.getPushType())) {
                    if (TextUtils.isEmpty(url)) {
                        AppHelper.openModuleWithId(HomeworkDetail.this, advertiseBean.getModuleCode(), studentUserId);
                    } else {
                        AppHelper.openWebPage(HomeworkDetail.this, advertiseBean.getUrl(), advertiseBean.getName(), advertiseBean.getParams());
                    }
                } else if ("2".equals(advertiseBean.getPushType())) {
                    AppHelper.redirectModule(HomeworkDetail.this,
                            advertiseBean.getModuleCode(), studentUserId, advertiseBean.getGrade(), advertiseBean.getTerm(),
                            advertiseBean.getBookId(), advertiseBean.getUnitId(), advertiseBean.getLessonId(), advertiseBean.getExperienceId(), false);
                }
            }
        });
        // Same routing as the banner ad, without the event log.
        adType2View.setCallback(new AdvertiseViewEx.AdvertiseExClickListener() {
            @Override
            public void onItemClick(AdvertiseBean advertiseBean) {
                String url = advertiseBean.getUrl();
                if ("1".equals(advertiseBean.getPushType())) {
                    if (TextUtils.isEmpty(url)) {
                        AppHelper.openModuleWithId(HomeworkDetail.this, advertiseBean.getModuleCode(), studentUserId);
                    } else {
                        AppHelper.openWebPage(HomeworkDetail.this, advertiseBean.getUrl(), advertiseBean.getName(), advertiseBean.getParams());
                    }
                } else if ("2".equals(advertiseBean.getPushType())) {
                    AppHelper.redirectModule(HomeworkDetail.this,
                            advertiseBean.getModuleCode(), studentUserId, advertiseBean.getGrade(), advertiseBean.getTerm(),
                            advertiseBean.getBookId(), advertiseBean.getUnitId(), advertiseBean.getLessonId(), advertiseBean.getExperienceId(), false);
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message to other handlers; this activity handles none
        // itself.
        return false;
    }

    /**
     * Starts as RESULT_CANCELED and is raised to RESULT_OK when a returned screen reports a
     * change; finishWithResult hands it back to the caller.
     */
    public int resultCode = RESULT_CANCELED;

    private void finishWithResult() {
        setResult(resultCode);
        finish();
    }

    /**
     * The share info is set first, even if the page is gone. The popup is skipped when the
     * activity is destroyed (isDestroyed exists from API 17, above JELLY_BEAN), finishing or
     * paused; in that case the id is not recorded, so a later render asks again. Otherwise the
     * popup shows at the bottom, raised by the navigation bar height, and the id is appended if
     * absent: a list [101, 205] with homework 300 becomes [101, 205, 300].
     */
    public AnswerQuestionCallback fullMarksListener = new AnswerQuestionCallback() {
        @Override
        public void onFullMarks(int medalId, int fullMarkCount,
                                int beyondRate, int fullRate) {
            sharePictureView.setShareInfo(fullMarkCount, beyondRate, fullRate);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && isDestroyed()) {
                return;
            }
            if (isFinishing() || !isResumed) {
                return;
            }
            fullMarksPopup.setData(medalId, sharePictureView);
            fullMarksPopup.showAtLocation(mainLayout, Gravity.BOTTOM,
                    0, DensityUtils.getNavigationBarHeight(context));
            boolean isExist = false;
            ArrayList<Integer> homeworkIdList = mSPU.getIntegerList(fullMarksKey);
            for (int index = 0; index < homeworkIdList.size(); ++index) {
                if (homeworkIdList.get(index) == (int) homework.getHomeworkId()) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                homeworkIdList.add((int) homework.getHomeworkId());
                mSPU.putIntegerList(fullMarksKey, homeworkIdList);
            }
        }
    };
}
