/*
 * Shows the detail page for one homework of one student and routes the user into the matching
 * exercise, review or study screen for each homework type string ("1", "2", "4", "5", "6", "7",
 * "8"). The bean either arrives in the launching intent or is fetched through
 * HomeworkPresenterImpl. Each fetch result comes back through the aHomeworkView callbacks, which
 * store it in mHomework and call initPage to rebuild titles, the head and body views and the
 * bottom buttons. onClick and onActivityResult share mHomework, mHomeworkId, studentUserId and the
 * bottom button labels. Child screens report back by request code, usually triggering a refetch,
 * and mResultCode carries the outcome to the caller when this page closes.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.character.CharacterPinyinStudyActivity;
import com.up360.parents.android.activity.ui.character.CharacterStudyActivity;
import com.up360.parents.android.activity.ui.english.ContentSelectActivity;
import com.up360.parents.android.activity.ui.homework.Homework;
import com.up360.parents.android.activity.ui.homework.SHomeworkOralCalculationActivity;
import com.up360.parents.android.activity.ui.homework2.microlecture.Homepage;
import com.up360.parents.android.activity.ui.homework2.microlecture.VideoPlay;
import com.up360.parents.android.activity.ui.homework2.read.ScoreActivity;
import com.up360.parents.android.activity.ui.picturebook.CheckPictureBookActivity;
import com.up360.parents.android.activity.ui.picturebook.DoExercise;
import unnamed.CustomDialog2;
import com.up360.parents.android.bean.CharacterDetailBean;
import com.up360.parents.android.bean.HomeworkAdsBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.DateShowUtils;
import com.up360.parents.android.utils.TimeUtils;
import unnamed.AppHelper;

import java.util.HashMap;

/**
 * 作业详情
 */
public class HomeworkDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.homework_head)
    private FrameLayout mHomeworkHeadLayout;
    @ViewInject(R.id.homework_body)
    private FrameLayout mHomeworkBodyLayout;
    @ViewInject(R.id.homework_exception_layout)
    private View mHomeworkExceptionLayout;
    @ViewInject(R.id.homework_exception_notice)
    private TextView mHomeworkExceptionNoticeText;
    @ViewInject(R.id.do_homework)
    private TextView mDoHomeworkBtn;
    @ViewInject(R.id.bottom_btn)
    private TextView mBottomBtn;
    @ViewInject(R.id.bottom_btn_2)
    private TextView mBottomBtn2;
    @ViewInject(R.id.bottom_btn_hint)
    private TextView mBottomBtnHintText;
    @ViewInject(R.id.homework_detail_layout)
    private View mHomeworkDetailLayout;
    @ViewInject(R.id.prompt_layout)
    private View mPromptLayout;

    /**
     * Holds this activity so the study-screen starters can be given it from inside dialog and
     * click callbacks.
     */
    private Activity activity;

    /**
     * Comes from the launching intent and is passed to every fetch and every child screen, so it
     * must be set before any of them runs.
     */
    private long studentUserId;
    /**
     * Set only from the intent; when true and the homework type is "4", initData opens the score
     * screen directly instead of fetching or rendering anything here.
     */
    private boolean bRedirect;

    private HomeworkDetailHeadView mHeadView;
    private HomeworkDetailBodyView mBodyView;

    /**
     * The homework currently shown; it is null until the intent supplies it or a presenter
     * callback fills it, so initPage and the click handlers must not run before then.
     */
    private HomeworkBean mHomework;
    private HomeworkPresenterImpl mHomeworkPresenter;
    /**
     * When the intent sets this flag, initPage shows only the exception layout, whatever the
     * homework's type or status.
     */
    private boolean mIsInClass;
    /**
     * Taken from the intent when no bean was passed, otherwise copied from the bean in initData;
     * most refetches in onActivityResult use this id rather than the bean's.
     */
    private long mHomeworkId;

    /**
     * Each child screen is started with its own request code so onActivityResult can tell which
     * flow returned and which detail to reload.
     */
    private final int REQUEST_CODE_TONGBU = 1;
    private final int REQUEST_CODE_KOUYV = 3;
    private final int REQUEST_CODE_KOUSUAN = 5;
    private final int REQUEST_CODE_LANGDU = 6;
    private final int REQUEST_CODE_LANGDU_REDIRECT = 7;
    private final int REQUEST_PICTURE_BOOK_CORRECT = 8;
    private final int REQUEST_VIEW_PICTURE_BOOK = 9;
    private final int REQUEST_CODE_PICTURE_BOOK_DO_EXERCISE = 10;
    private final int REQUEST_CODE_CHARACTER_STUDY = 11;
    private final int REQUEST_CODE_CHARACTER_HOMEWORK = 12;
    private final int REQUEST_CODE_MICROLECTURE = 13;
    private final int REQUEST_CODE_MICROLECTURE_VIEW = 14;
    private final int REQUEST_CODE_CHARACTER_PINYIN_STUDY = 15;// 拼音学习
    private final int REQUEST_CODE_CHARACTER_PINYIN_HOMEWORK = 16;// 拼音作业

    /**
     * Initialised to "0" but overwritten by the intent's "homework_app_status", which can be null;
     * initPage then derives it from the bean. onClick forwards it, and the value "2" sets the
     * final flag passed to DoExercise.
     */
    private String mHomeworkAppStatus = "0";
    /**
     * Holds "2" or "3", chosen by initPage together with the bottom button label, and read when
     * the picture-book viewer returns so the follow-up exercise runs in the same mode.
     */
    private String mPictureBookDoExerciseType = "2";
    private final String TXT_PRACTICE = "练一练(不记录成绩)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_homework2_homeworkdetail);
        activity = this;
        // xUtils fills the annotated view fields here; init() must come after it because it ends
        // up using those views.
        ViewUtils.inject(this);
        init();
    }

    /**
     * Dispatches the two bottom buttons by homework type. It assumes mHomework is non-null, which
     * holds only after initPage has run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                // Types "1", "8" and "7" open the same web view class with a different "module"
                // extra. When getHomeworkWebViewClass returns null, nothing is launched.
                if ("1".equals(mHomework.getHomeworkType())) {
                    Class cls = Homework.getHomeworkWebViewClass(mSPU, this.context);
                    if (cls != null) {
                        Intent toMe = new Intent(this.context, cls);
                        toMe.putExtra("studentUserId", studentUserId);
                        toMe.putExtra("homework", mHomework);
                        toMe.putExtra("module", "homework");
                        // hasError 是否有订正 true 有订正 false 没有订正
                        boolean hasError = mHomework.getErrorCnt() > 0 && mHomework.getErrorCnt() - mHomework.getRevisedErrorCnt() > 0;
                        // Example: errorCnt 5 and revisedErrorCnt 3 give 5 > 0 and 2 > 0, so the
                        // correction run starts for a result. With 3 and 3 the difference is 0, so
                        // plain practice starts without waiting for a result.
                        if (hasError) {
                            toMe.putExtra("type", "correct");
                            startActivityForResult(toMe, REQUEST_CODE_TONGBU);
                        } else {
                            toMe.putExtra("type", "practice");
                            startActivity(toMe);
                        }
                    }
                } else if ("8".equals(mHomework.getHomeworkType())) {
                    Class cls = Homework.getHomeworkWebViewClass(mSPU, this.context);
                    if (cls != null) {
                        Intent toMe = new Intent(this.context, cls);
                        toMe.putExtra("studentUserId", studentUserId);
                        toMe.putExtra("homework", mHomework);
                        toMe.putExtra("module", "microlecture");
                        boolean hasError = mHomework.getErrorCnt() > 0 && mHomework.getErrorCnt() - mHomework.getRevisedErrorCnt() > 0;
                        if (hasError) {
                            toMe.putExtra("type", "correct");
                            startActivityForResult(toMe, REQUEST_CODE_MICROLECTURE);
                        } else {
                            toMe.putExtra("type", "practice");
                            startActivity(toMe);
                        }
                    }
                } else if ("2".equals(mHomework.getHomeworkType())) {
                    // Type "2" always opens ContentSelectActivity for a result and passes the
                    // current app status along.
                    Intent toMe = new Intent(this.context, ContentSelectActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("studentUserId", studentUserId);
                    bundle.putString("homework_app_status", mHomeworkAppStatus);
                    bundle.putSerializable("homework", mHomework);
                    toMe.putExtras(bundle);
                    startActivityForResult(toMe, REQUEST_CODE_KOUYV);
                } else if ("4".equals(mHomework.getHomeworkType())) {
                    //朗读作业
                    Intent toMe = new Intent(this.context, ScoreActivity.class);
                    // The read homework score screen is given only the homework id and student; it
                    // reloads its own data.
                    toMe.putExtra("homeworkId", mHomework.getHomeworkId());
                    toMe.putExtra("studentUserId", studentUserId);
                    startActivityForResult(toMe, REQUEST_CODE_LANGDU);
                } else if ("5".equals(mHomework.getHomeworkType())) {
                    // For type "5" the mode is read back from the button label set in initPage or
                    // setHomeworkOralCalculationDetailSuccess, so these literals must match those
                    // labels exactly. If neither matches, no "homeworkType" is put in the bundle.
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(context, SHomeworkOralCalculationActivity.class);
                    bundle.putString("mHomeworkAppStatus", mHomeworkAppStatus);
                    bundle.putSerializable("homework", mHomework);
                    bundle.putLong("studentUserId", studentUserId);
                    if ("订正错题".equals(mBottomBtn.getText().toString())) {
                        bundle.putInt("homeworkType", 1);// 1:订正
                    } else if ("练一练(不记录成绩)".equals(mBottomBtn.getText().toString())) {
                        bundle.putInt("homeworkType", 2);// 2:练习
                    }

                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_KOUSUAN);
                } else if ("6".equals(mHomework.getHomeworkType())) {
                    // Picture book exercises also pick their mode from the button label: "2" with
                    // a correction request code, or "3" with -1 for practice.
                    if ("订正错题".equals(mBottomBtn.getText().toString())) {
                        DoExercise.start(context, "2", mHomework.getHomeworkId(), mHomework.getBookId(), studentUserId, REQUEST_PICTURE_BOOK_CORRECT, "2".equals(mHomeworkAppStatus));
                    } else if ("练一练(不记录成绩)".equals(mBottomBtn.getText().toString())) {
                        DoExercise.start(context, "3", mHomework.getHomeworkId(), mHomework.getBookId(), studentUserId, -1, "2".equals(mHomeworkAppStatus));
                    }
                } else if ("7".equals(mHomework.getHomeworkType())) {
                    // Type "7" opens the web view with module "chinese-word" and uses the same
                    // correction rule as type "1".
                    Class cls = Homework.getHomeworkWebViewClass(mSPU, this.context);
                    if (cls != null) {
                        Intent toMe = new Intent(this.context, cls);
                        toMe.putExtra("studentUserId", studentUserId);
                        toMe.putExtra("homework", mHomework);
                        toMe.putExtra("module", "chinese-word");
                        // hasError 是否有订正 true 有订正 false 没有订正
                        boolean hasError = mHomework.getErrorCnt() > 0 && mHomework.getErrorCnt() - mHomework.getRevisedErrorCnt() > 0;
                        if (hasError) {
                            toMe.putExtra("type", "correct");
                            startActivityForResult(toMe, REQUEST_CODE_CHARACTER_HOMEWORK);
                        } else {
                            toMe.putExtra("type", "practice");
                            startActivity(toMe);
                        }
                    }
                }
                break;
            case R.id.bottom_btn_2:
                // The second button exists only for types "6", "8" and "7", because initPage makes
                // it visible only for those types.
                if ("6".equals(mHomework.getHomeworkType())) {//绘本阅读
                    CheckPictureBookActivity.start(this, mHomework.getHomeworkId(), mHomework.getBookId(), studentUserId, REQUEST_VIEW_PICTURE_BOOK, 3601, false);//查看作业
                } else if ("8".equals(mHomework.getHomeworkType())) {//微课作业
                    // The microlecture video is played directly from the bean's URL with request
                    // code -1.
                    VideoPlay.start(this, mHomework.getMicrolecture().getVideoUrl(), -1);
                } else if ("7".equals(mHomework.getHomeworkType())) // 学生生字
                {
                    // wordType 1 opens the per-word study screen starting at the first word; any
                    // other value opens the pinyin study screen with the learned-state map from
                    // getPinyinStudyStatus. Both read words or lessons from mHomework, so it must
                    // be loaded.
                    if (1 == mHomework.getWordType()) {
                        CharacterStudyActivity.start(activity, studentUserId, mHomework.getWords().get(0).getLessonWordId(),
                                2, mHomework.getHomeworkId(),
                                mHomework.getWords(), REQUEST_CODE_CHARACTER_STUDY);
                    } else {
                        CharacterPinyinStudyActivity.start(activity, studentUserId, mHomework.getLessonId(),
                                mHomeworkId, REQUEST_CODE_CHARACTER_PINYIN_STUDY,
                                273, -1L, getPinyinStudyStatus());
                    }
                }
                break;
        }
    }

    /**
     * Builds the head and body views, links their audio, and creates the presenter. initData
     * depends on all of these existing, because it may call the presenter or initPage at once.
     */
    @Override
    protected void loadViewLayout() {
        mHeadView = new HomeworkDetailHeadView(this.context, null);
        // Starting playback in the head view stops the body view's audio, and the body listener
        // does the reverse, so the two views do not play at the same time.
        mHeadView.setListener(new HomeworkDetailHeadView.Listener() {

            @Override
            public void onPlay() {
                mBodyView.stopAudioPlaying();
            }

        });
        mHomeworkHeadLayout.addView(mHeadView);

        mBodyView = new HomeworkDetailBodyView(this.context, null);
        mBodyView.setListener(new HomeworkDetailBodyView.Listener() {

            @Override
            public void onPlay() {
                mHeadView.stopAudioPlaying();
            }

            // The body view's see() opens the error book in the web view, but only for types "1"
            // and "8"; other types do nothing here.
            @Override
            public void see() {
                if ("1".equals(mHomework.getHomeworkType())) {//同步作业错题本
                    Class cls = Homework.getHomeworkWebViewClass(mSPU, HomeworkDetailActivity.this.context);
                    if (cls != null) {
                        Intent toMe = new Intent(HomeworkDetailActivity.this.context, cls);
                        toMe.putExtra("studentUserId", studentUserId);
                        toMe.putExtra("homework", mHomework);
                        toMe.putExtra("module", "homework");
                        toMe.putExtra("type", "error-book");
                        startActivity(toMe);
                    }
                } else if ("8".equals(mHomework.getHomeworkType())) {//微课作业错题本
                    Class cls = Homework.getHomeworkWebViewClass(mSPU, HomeworkDetailActivity.this.context);
                    if (cls != null) {
                        Intent toMe = new Intent(HomeworkDetailActivity.this.context, cls);
                        toMe.putExtra("studentUserId", studentUserId);
                        toMe.putExtra("homework", mHomework);
                        toMe.putExtra("module", "microlecture");
                        toMe.putExtra("type", "error-book");
                        startActivity(toMe);
                    }
                }
            }
        });
        mHomeworkBodyLayout.addView(mBodyView);

        // aHomeworkView is a field initializer, so it already exists when the presenter is built
        // here.
        mHomeworkPresenter = new HomeworkPresenterImpl(context, aHomeworkView);
    }

    @Override
    protected void setListener() {
        mDoHomeworkBtn.setOnClickListener(this);
        mBottomBtn.setOnClickListener(this);
        mBottomBtn2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If the intent has no extras, nothing is loaded or shown and mHomework stays null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            studentUserId = bundle.getLong("studentUserId");
            // Bundle.getString returns null when the key is absent, which is the case initPage
            // treats as "derive the status from the bean".
            mHomeworkAppStatus = bundle.getString("homework_app_status");
            mHomework = (HomeworkBean) bundle.getSerializable("homework");
            mIsInClass = bundle.getBoolean("isInClass");

            bRedirect = bundle.getBoolean("redirect");

            // Without a bean, the page either redirects (type "4" only) or asks the presenter for
            // the detail by type. The matching callback later fills mHomework and calls initPage.
            if (mHomework == null) {
                mHomeworkId = bundle.getLong("homeworkId");
                String homeworkType = bundle.getString("homeworkType");
                // A redirect with a type other than "4" leaves the page without a fetch and
                // without content.
                if (bRedirect) {
                    if ("4".equals(homeworkType)) {
                        Intent toMe = new Intent(context, ScoreActivity.class);
                        toMe.putExtra("homeworkId", mHomeworkId);
                        toMe.putExtra("studentUserId", studentUserId);
                        toMe.putExtra("point", bundle.getInt("point", 0));
                        startActivityForResult(toMe, REQUEST_CODE_LANGDU_REDIRECT);
                        // Cleared after launching so the redirect happens only once for this page.
                        bRedirect = false;
                    }
                } else {
                    // An id of 0 means there is nothing to fetch, so no request is made and the
                    // page stays empty.
                    if (0 != mHomeworkId) {
                        if ("1".equals(homeworkType)) {
                            mHomeworkPresenter.getHomeworkFinishDetail(studentUserId, mHomeworkId);
                        } else if ("2".equals(homeworkType)) {
                            mHomeworkPresenter.getHomeworkSpokenEnglishDetail(2, studentUserId, mHomeworkId, null, null, 0);
                        } else if ("4".equals(homeworkType)) {
                            mHomeworkPresenter.getReadHomeworkDetail(mHomeworkId, studentUserId);
                        } else if ("5".equals(homeworkType)) {
                            mHomeworkPresenter.getHomeworkOralCalculationDetail(mHomeworkId, studentUserId);
                        } else if ("6".equals(homeworkType)) {
                            mHomeworkPresenter.getPictureBookHomeworkDetail(mHomeworkId, studentUserId);
                        } else if ("7".equals(homeworkType)) {
                            mHomeworkPresenter.getCharacterHomework(mHomeworkId, studentUserId);
                        } else if ("8".equals(homeworkType)) {
                            mHomeworkPresenter.getMicrolectureHomework(mHomeworkId, studentUserId);
                        }
                    }
                }
            } else {
                // With a bean in the intent, the id is copied from it and the page is built at
                // once without a fetch.
                mHomeworkId = mHomework.getHomeworkId();
                initPage();
            }
        }
    }

    /**
     * Rebuilds the whole page from mHomework and may launch a child screen instead of rendering.
     * Each presenter callback calls it again after a refetch, so it is written to be re-entered
     * with a new bean.
     */
    private void initPage() {
        setTitleText("作业详情");
        // A zero id, homeworkStatus "2" or an in-class launch show only the exception layout, and
        // everything in the else branch is skipped.
        if (mHomework.getHomeworkId() == 0 || "2".equals(mHomework.getHomeworkStatus()) || mIsInClass) {
            mHomeworkExceptionLayout.setVisibility(View.VISIBLE);
        } else {
            // When the bean's start time is later than its sysTime, the notice shows the postponed
            // start time and the method returns before any type handling.
            if (TimeUtils.getLongDate(mHomework.getStartTime()) > TimeUtils.getLongDate(mHomework.getSysTime())) {
                mHomeworkExceptionLayout.setVisibility(View.VISIBLE);
                mHomeworkExceptionNoticeText.setText(Html.fromHtml("老师修改了作业时间<br /><small><font color=\"#ff9500\">延至" + mHomework.getStartTime() + "开始</small></font>"));
                mHomeworkExceptionNoticeText.setVisibility(View.VISIBLE);
                return;
            }
            // Derives the app status only if the intent gave none. Example: status "0" with
            // endTime after sysTime gives "0"; status "0" with endTime not after sysTime gives
            // "2"; status "1" gives "1".
            if (null == mHomeworkAppStatus) {
                if ("0".equals(mHomework.getStatus())) {
                    if (TimeUtils.getLongDate(mHomework.getEndTime()) > TimeUtils.getLongDate(mHomework.getSysTime())) {
                        mHomeworkAppStatus = "0";// 未完成
                    } else {
                        mHomeworkAppStatus = "2";// 已过期
                    }
                } else if ("1".equals(mHomework.getStatus())) {
                    mHomeworkAppStatus = "1";// 已完成
                } else if ("2".equals(mHomework.getStatus())) {
                    mHomeworkAppStatus = "2";// 已过期
                }
            }
            // Ads are requested only for bean status "1" or "2"; they arrive in onGetHomeworkAds.
            if ("1".equals(mHomework.getStatus()) || "2".equals(mHomework.getStatus())) {
                mHomeworkPresenter.getHomeworkAds(mHomeworkId, studentUserId);
            }

            // For types "1", "8" and "7", an unfinished homework (status "0") opens the work
            // screen directly and the detail layout is not shown. This is why onActivityResult
            // closes the page when such a flow is cancelled.
            if ("1".equals(mHomework.getHomeworkType())) {
                setTitleText("同步作业");
                if ("0".equals(mHomework.getStatus())) {
                    Class cls = Homework.getHomeworkWebViewClass(mSPU, context);
                    if (cls != null) {
                        Intent toMe = new Intent(context, cls);
                        toMe.putExtra("studentUserId", studentUserId);
                        toMe.putExtra("homework", mHomework);
                        toMe.putExtra("module", "homework");
                        toMe.putExtra("type", "answer");
                        startActivityForResult(toMe, REQUEST_CODE_TONGBU);
                    }
                } else {
                    mHomeworkDetailLayout.setVisibility(View.VISIBLE);

                    // The head view always shows the same five bean fields for every type that
                    // renders details.
                    mHeadView.setText(mHomework.getHomeworkName(), mHomework.getStartTime(),
                            mHomework.getEndTime(), mHomework.getRealName(), mHomework.getTeacherAttach());

                    if (mHomework.getErrorCnt() > 0) {
                        // 带订正的学生作业完成情况
                        mBodyView.setText(mHomework.getScore(), "班级排名",
                                "1".equals(mHomework.getStatus())
                                        ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                "订正情况", mHomework.getRevisedErrorCnt() + "/" + mHomework.getErrorCnt(),
                                "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), true);
                    } else {
                        // The rank is shown as a number only when status is "1"; for any other
                        // status the make-up text is shown instead. The last argument is true only
                        // in the error-count branch above.
                        mBodyView.setText(mHomework.getScore(), "班级排名",
                                "1".equals(mHomework.getStatus())
                                        ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), false);
                    }
                }
            } else if ("8".equals(mHomework.getHomeworkType())) {
                setTitleText("微课作业");
                // An unfinished microlecture opens Homepage first; its result is handled under
                // REQUEST_CODE_MICROLECTURE_VIEW.
                if ("0".equals(mHomework.getStatus())) {
                    Homepage.start(this, mHomework, studentUserId, REQUEST_CODE_MICROLECTURE_VIEW);
                } else {
                    mHomeworkDetailLayout.setVisibility(View.VISIBLE);
                    mHeadView.setText(mHomework.getHomeworkName(), mHomework.getStartTime(),
                            mHomework.getEndTime(), mHomework.getRealName(), mHomework.getTeacherAttach());

                    if (mHomework.getErrorCnt() > 0) {
                        // 带订正的学生作业完成情况
                        mBodyView.setText(mHomework.getScore(), "班级排名",
                                "1".equals(mHomework.getStatus())
                                        ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                "订正情况", mHomework.getRevisedErrorCnt() + "/" + mHomework.getErrorCnt(),
                                "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), true);
                    } else {
                        mBodyView.setText(mHomework.getScore(), "班级排名",
                                "1".equals(mHomework.getStatus())
                                        ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), false);
                    }
                }
            } else if ("7".equals(mHomework.getHomeworkType())) {
                setTitleText("识字作业");
                // 跳到识字讲义页面
                if ("0".equals(mHomework.getStatus())) {
                    // checkIsFinish returns the first word still marked "0", or -1 when every word
                    // is learned or the list is empty; -1 leads to the dialog instead of the study
                    // screen.
                    long lessonWordId = checkIsFinish(mHomework);
                    // 识字作业是否已完成一边
                    if (lessonWordId < 0) {
                        showCharacterDialog(mHomework);
                    } else {
                        // wordType 1 starts per-word study at the unlearned word found above;
                        // other word types open the pinyin study screen.
                        if (1 == mHomework.getWordType()) {
                            CharacterStudyActivity.start(activity, studentUserId, lessonWordId,
                                    2, mHomework.getHomeworkId(),
                                    mHomework.getWords(), REQUEST_CODE_CHARACTER_STUDY);
                        } else {
                            CharacterPinyinStudyActivity.start(activity, studentUserId,
                                    mHomework.getLessonId(), mHomeworkId,
                                    REQUEST_CODE_CHARACTER_PINYIN_STUDY,
                                    273, -1L, getPinyinStudyStatus());
                        }
                    }
                } else {
                    mHomeworkDetailLayout.setVisibility(View.VISIBLE);

                    mHeadView.setText(mHomework.getHomeworkName(), mHomework.getStartTime(),
                            mHomework.getEndTime(), mHomework.getRealName(), mHomework.getTeacherAttach());

                    // For this type the used time is cast to int and then divided by 1000 before
                    // secondToShow, so 95000 becomes 95. Type "5" passes the value without
                    // dividing, and type "6" uses milliSecondToShow.
                    if (mHomework.getErrorCnt() > 0) {
                        // 带订正的学生作业完成情况
                        mBodyView.setText(mHomework.getScore(), "班级排名",
                                "1".equals(mHomework.getStatus())
                                        ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                "订正情况", mHomework.getRevisedErrorCnt() + "/" + mHomework.getErrorCnt(),
                                "答题用时", DateShowUtils.secondToShow((int) mHomework.getUsedTime() / 1000),
                                "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), false);
                    } else {
                        mBodyView.setText(mHomework.getScore(), "班级排名",
                                "1".equals(mHomework.getStatus())
                                        ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                "答题用时", DateShowUtils.secondToShow((int) mHomework.getUsedTime() / 1000),
                                "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), false);
                    }
                }
            } else {
                // Because && binds tighter than ||, this reads as: app status "1", or both app
                // status and bean status "2". An expired homework whose bean status is not "2"
                // gets no detail layout.
                if ("1".equals(mHomeworkAppStatus)
                        || "2".equals(mHomeworkAppStatus) && "2".equals(mHomework.getStatus())) {
                    mHomeworkDetailLayout.setVisibility(View.VISIBLE);
                    mPromptLayout.setVisibility(View.GONE);
                    mHeadView.setText(mHomework.getHomeworkName(), mHomework.getStartTime(),
                            mHomework.getEndTime(), mHomework.getRealName(), mHomework.getTeacherAttach());

                    if ("4".equals(mHomework.getHomeworkType())) {
                        setTitleText("朗读作业");
                        mBodyView.setScoreType(2);
                        // The teacher's score replaces the automatic score when present. For the
                        // rank, status "1" with rank 0 shows "--", status "1" with any other rank
                        // shows the number, and any other status shows the make-up text.
                        mBodyView.setText(TextUtils.isEmpty(mHomework.getTeacherScore()) ? mHomework.getScore() : mHomework.getTeacherScore(), "班级排名",
                                "1".equals(mHomework.getStatus())
                                        ? mHomework.getRank() == 0 ? "--" : String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), false);
                        // The score hint is shown only when the score string is "-1" and readType
                        // is 3.
                        if ("-1".equals(mHomework.getScore())
                                && 3 == mHomework.getReadType()) {
                            mBodyView.setScoreHintVisible();
                        }
                        mBodyView.setTeacherComment(mHomework.getTeacherScoreText(), mHomework.getTeacherAudio(), mHomework.getTeacherAudioLength());
                        // A teacher score also switches the hint to the teacher's tips in the
                        // colour 0xFFFD7F76.
                        if (!TextUtils.isEmpty(mHomework.getTeacherScore())) {
                            mBodyView.setScoreHintText(mHomework.getTeacherScoreTips());
                            mBodyView.setScoreHintColor(0xFFFD7F76);
                        }
                    } else if ("2".equals(mHomework.getHomeworkType())) {
                        setTitleText("听说作业");
                        // Type "2" shows the overall value instead of the score string.
                        mBodyView.setText(String.valueOf(mHomework.getOverall()), "班级排名",
                                "1".equals(mHomework.getStatus())
                                        ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), false);
                        mBodyView.setTeacherComment(mHomework.getTeacherScoreText(), mHomework.getTeacherAudio(), mHomework.getTeacherAudioLength());
                    } else if ("5".equals(mHomework.getHomeworkType())) {
                        setTitleText("口算作业");
                        // When the bean reports a level-up, the standard badge in the body view is
                        // made visible before the text is set.
                        if (mHomework.isUpLevel()) {
                            mBodyView.setStandardedVisible();
                        }
                        if (mHomework.getErrorCnt() > 0) {
                            // 带订正的学生作业完成情况
                            mBodyView.setText(mHomework.getScore(), "班级排名",
                                    "1".equals(mHomework.getStatus())
                                            ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                    "订正情况", mHomework.getRevisedErrorCnt() + "/" + mHomework.getErrorCnt(),
                                    "答题用时", DateShowUtils.secondToShow((int) mHomework.getUsedTime()),
                                    "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), false);
                        } else {
                            mBodyView.setText(mHomework.getScore(), "班级排名",
                                    "1".equals(mHomework.getStatus())
                                            ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                    "答题用时", DateShowUtils.secondToShow((int) mHomework.getUsedTime()),
                                    "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), false);

                        }
                    } else if ("6".equals(mHomework.getHomeworkType())) {
                        setTitleText("绘本阅读");
                        // As in the other types, an error count above zero selects the layout that
                        // adds the revised/total correction ratio, for example "2/5".
                        if (mHomework.getErrorCnt() > 0) {// getErrorCnt有订正 否则没有订正
                            // 带订正的学生作业完成情况
                            mBodyView.setText(mHomework.getScore(), "班级排名",
                                    "1".equals(mHomework.getStatus())
                                            ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                    "订正情况", mHomework.getRevisedErrorCnt() + "/" + mHomework.getErrorCnt(),
                                    "答题用时", DateShowUtils.milliSecondToShow((int) mHomework.getUsedTime()),
                                    "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), false);
                        } else {
                            mBodyView.setText(mHomework.getScore(), "班级排名",
                                    "1".equals(mHomework.getStatus())
                                            ? String.valueOf(mHomework.getRank()) : "--（补做不参与班级排名）",
                                    "答题用时", DateShowUtils.milliSecondToShow((int) mHomework.getUsedTime()),
                                    "完成时间", DateShowUtils.showFormatDate(mHomework.getCompleteTime(), DateShowUtils.df_yMdHm), false);

                        }
                    }
                }
            }
            // The bottom button label doubles as state: onClick for types "5" and "6" reads it
            // back to choose correction or practice. Example: errorCnt 4 and revised 4 give the
            // practice label and exercise type "3".
            if ("5".equals(mHomework.getHomeworkType()) || "6".equals(mHomework.getHomeworkType())
                    || "1".equals(mHomework.getHomeworkType()) || "8".equals(mHomework.getHomeworkType())
                    || "7".equals(mHomework.getHomeworkType())) {
                if (mHomework.getErrorCnt() > 0 && mHomework.getErrorCnt() > mHomework.getRevisedErrorCnt()) {
                    mBottomBtn.setText("订正错题");
                    mPictureBookDoExerciseType = "2";
                } else {
                    mBottomBtn.setText("练一练(不记录成绩)");
                    mPictureBookDoExerciseType = "3";
                }

                // The second button is shown and labelled only for types "6", "8" and "7"; for
                // other types its visibility is left untouched.
                if ("6".equals(mHomework.getHomeworkType())) {
                    mBottomBtn2.setVisibility(View.VISIBLE);
                    mBottomBtn2.setText("再读一遍");
                } else if ("8".equals(mHomework.getHomeworkType())) {
                    mBottomBtn2.setVisibility(View.VISIBLE);
                    mBottomBtn2.setText("观看视频");
                } else if ("7".equals(mHomework.getHomeworkType())) {
                    mBottomBtn2.setVisibility(View.VISIBLE);
                    mBottomBtn2.setText("学习生字");
                }


            } else if ("4".equals(mHomework.getHomeworkType())
                    || "2".equals(mHomework.getHomeworkType())) {
                // Types "4" and "2" only relabel the button; onClick still launches their screens.
                mBottomBtn.setText("查看");
            }
        }
    }

    /**
     * Returns null unless wordType is 2 and there is at least one word; otherwise it maps each
     * word's lessonWordId to its learned string. A repeated id keeps the value of the later word.
     */
    private HashMap<Long, String> getPinyinStudyStatus() {
        if (mHomework.getWordType() != 2 || mHomework.getWords() == null || mHomework.getWords().size() == 0) {
            return null;
        }
        HashMap<Long, String> pinyinStudyStatus = new HashMap<Long, String>();
        int size = mHomework.getWords().size();
        for (int i = 0; i < size; i++) {
            CharacterDetailBean word = mHomework.getWords().get(i);
            pinyinStudyStatus.put(word.getLessonWordId(), word.getLearned());
        }
        return pinyinStudyStatus;
    }

    /**
     * Shown when every word is already learned. It offers the homework itself or another study
     * pass, using the same wordType split as initPage.
     */
    private void showCharacterDialog(final HomeworkBean homworkBean) {
        final CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View promptConfirmView = View.inflate(context, R.layout.dialog_prompt_content_20_25, null);
        TextView messageView = (TextView) promptConfirmView.findViewById(R.id.msg);
        messageView.setText("你已学过本课内容，是否开始作业？");

        builder.setContentView(promptConfirmView);
        // The negative button ("做作业") goes straight to the web view homework.
        builder.setNegativeButton("做作业", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                toDoCharacterHomeWork();
                dialog.dismiss();
            }
        }, 1);

        // The positive button reads words from the passed bean but reads wordType and lessonId
        // from mHomework; both are the same bean when called from initPage.
        builder.setPositiveButton("学习生字", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (1 == mHomework.getWordType()) {
                    CharacterStudyActivity.start(activity, studentUserId, homworkBean.getWords().get(0).getLessonWordId(),
                            2, homworkBean.getHomeworkId(),
                            homworkBean.getWords(), REQUEST_CODE_CHARACTER_STUDY);
                } else {
                    CharacterPinyinStudyActivity.start(activity, studentUserId, mHomework.getLessonId(),
                            mHomeworkId, REQUEST_CODE_CHARACTER_PINYIN_STUDY,
                            273, -1L, getPinyinStudyStatus());
                }
                dialog.dismiss();
            }
        }, 2);
        builder.create().show();
    }

    /**
     * Starts the character homework in the web view. Its result is handled under
     * REQUEST_CODE_CHARACTER_HOMEWORK; if no web view class is available, nothing happens.
     */
    private void toDoCharacterHomeWork() {
        Class cls = Homework.getHomeworkWebViewClass(mSPU, context);
        if (cls != null) {
            Intent toMe = new Intent(context, cls);
            toMe.putExtra("studentUserId", studentUserId);
            toMe.putExtra("homework", mHomework);
            toMe.putExtra("module", "chinese-word");
            // An unfinished homework (status "0") is answered; any other status opens practice.
            if ("0".equals(mHomework.getStatus())) {
                toMe.putExtra("type", "answer");
            } else {
                toMe.putExtra("type", "practice");
            }
            startActivityForResult(toMe, REQUEST_CODE_CHARACTER_HOMEWORK);
        }
    }

    // 检查识字作业是否已完成一遍，并返回没有完成的识字id
    private long checkIsFinish(HomeworkBean homworkBean) {
        // A null or empty word list returns -1, the same value as "all learned", so the caller
        // shows the dialog in both cases.
        if (homworkBean.getWords() == null || homworkBean.getWords().size() == 0) {
            return -1L;
        }
        int size = homworkBean.getWords().size();
        long result = -1L;
        // Scans in list order and stops at the first "0". Example: learned values "1", "0", "0"
        // return the second word's id.
        for (int i = 0; i < size; i++) {
            if ("0".equals(
                    homworkBean.getWords().get(i).getLearned())) {
                result = homworkBean.getWords().get(i).getLessonWordId();
                break;
            }
        }
        return result;
    }

    @Override
    public void backBtnOnclick(android.view.View view) {
        back();
    }

    public void onBackPressed() {
        back();
    }

    /**
     * Starts at 0, which is Activity.RESULT_CANCELED, and becomes RESULT_OK only after a child
     * flow reports a completed or changed result.
     */
    private int mResultCode = 0;

    /**
     * Both the back button and the system back key come here, so the caller always receives
     * mResultCode.
     */
    private void back() {
        setResult(mResultCode);
        finish();
    }

    /**
     * Audio in both views is stopped before the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        mHeadView.stopAudioPlaying();
        mBodyView.stopAudioPlaying();
        super.onPause();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Each detail callback ignores a null bean. Otherwise it stores the bean and calls initPage,
     * which may launch a child screen again for unfinished work.
     */
    private IHomeworkView aHomeworkView = new IHomeworkView() {
        @Override
        public void setHomeworkFinishDetail(HomeworkBean homeworkBean) {
            if (null == homeworkBean) {
                return;
            }
            mHomework = homeworkBean;
            initPage();
        }


        @Override
        public void setHomeworkSpokenDetail(HomeworkBean homeworkBean) {
            if (null == homeworkBean) {
                return;
            }
            mHomework = homeworkBean;

            // The spoken-English bean's channel and conf go to AppHelper before the page is
            // rebuilt.
            AppHelper.setEnChannel(mHomework.getChannel(), mHomework.getConf(), "HomeworkDetailActivity");

            initPage();
        }

        @Override
        public void onGetReadHomework(HomeworkBean readHomeworkDetail) {
            if (null == readHomeworkDetail) {
                return;
            }
            mHomework = readHomeworkDetail;
            // The head view shows getRealName, so the read-homework teacher name is copied into
            // that field first.
            mHomework.setRealName(mHomework.getTeacherRealName());

            AppHelper.setCnChannel(mHomework.getChannel(), mHomework.getConf(), "HomeworkDetailActivity");

            initPage();
        }

        @Override
        public void setHomeworkOralCalculationDetailSuccess(HomeworkBean homeworkBean) {
            if (null == homeworkBean) {
                return;
            }
            mHomework = homeworkBean;
            // This label is set early, but initPage sets it again for type "5" by the same
            // error-count rule.
            if (mHomework.getErrorCnt() > 0 && mHomework.getErrorCnt() - mHomework.getRevisedErrorCnt() > 0) {
                mBottomBtn.setText("订正错题");
            } else {
                mBottomBtn.setText("练一练(不记录成绩)");
            }
            initPage();
        }

        @Override
        public void onGetPictureBookHomeworkDetail(HomeworkBean pictureBookHomeworkDetail) {
            if (null == pictureBookHomeworkDetail) {
                return;
            }
            mHomework = pictureBookHomeworkDetail;
            initPage();
        }

        @Override
        public void onGetCharacterHomework(HomeworkBean homeworkBean) {
            super.onGetCharacterHomework(homeworkBean);
            // Beans without words are dropped, because the study paths later read the first word
            // of the list.
            if (null == homeworkBean || null == homeworkBean.getWords() || homeworkBean.getWords().size() == 0) {
                return;
            }
            mHomework = homeworkBean;
            initPage();
        }

        @Override
        public void onGetMicrolectureHomework(HomeworkBean microlectureHomework) {
            if (null == microlectureHomework) {
                return;
            }
            mHomework = microlectureHomework;
            initPage();
        }

        @Override
        public void onGetHomeworkAds(HomeworkAdsBean homeworkAdsBean) {
            // Ads requested by initPage are passed to the body view together with this activity,
            // the student and the screen width.
            mBodyView.setAds(HomeworkDetailActivity.this, studentUserId, homeworkAdsBean.getAdvertises(), widthScreen);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes by request code. Web view flows use result 2 for a submitted or changed homework,
        // RESULT_OK for a finished run, and anything else for a cancel.
        if (requestCode == REQUEST_CODE_TONGBU) {
            // Result 2 marks the page result as OK, refetches by the bean's id when a bean exists,
            // and hides the prompt layout.
            if (2 == resultCode) {
                mResultCode = RESULT_OK;
                if (mHomework != null) {
                    mHomeworkPresenter.getHomeworkFinishDetail(studentUserId, mHomework.getHomeworkId());
                } else {
                    mHomeworkPresenter.getHomeworkFinishDetail(studentUserId, mHomeworkId);
                }
                mPromptLayout.setVisibility(View.GONE);
            } else if (RESULT_OK == resultCode) {
                if (mHomework != null && "0".equals(mHomework.getStatus())) {
                    mResultCode = RESULT_OK;
                }
                mHomeworkPresenter.getHomeworkFinishDetail(studentUserId, mHomeworkId);
            } else {
                // On a cancel with no bean, or with an unfinished bean, the page closes. An
                // unfinished bean would leave this page without a detail layout.
                if (mHomework == null) {
                    Log.e("devlog", "XWalkView exception and close");
                    finish();
                    return;
                }
                if ("0".equals(mHomework.getStatus())) {
                    finish();
                }
            }
        } else if (REQUEST_CODE_CHARACTER_HOMEWORK == requestCode) {
            if (2 == resultCode) {
                mResultCode = RESULT_OK;
                if (mHomework != null) {
                    mHomeworkPresenter.getCharacterHomework(mHomework.getHomeworkId(), studentUserId);
                } else {
                    mHomeworkPresenter.getCharacterHomework(mHomeworkId, studentUserId);
                }
                mPromptLayout.setVisibility(View.GONE);
            } else if (RESULT_OK == resultCode) {
                if (mHomework != null && "0".equals(mHomework.getStatus())) {
                    mResultCode = RESULT_OK;
                }
                mHomeworkPresenter.getCharacterHomework(mHomeworkId, studentUserId);
            } else {
                if (mHomework == null) {
                    Log.e("devlog", "XWalkView exception and close");
                    finish();
                    return;
                }
                if ("0".equals(mHomework.getStatus())) {
                    finish();
                }
            }
        } else if (requestCode == REQUEST_CODE_MICROLECTURE) {
            if (2 == resultCode) {
                mResultCode = RESULT_OK;
                if (mHomework != null) {
                    mHomeworkPresenter.getMicrolectureHomework(mHomework.getHomeworkId(), studentUserId);
                } else {
                    mHomeworkPresenter.getMicrolectureHomework(mHomeworkId, studentUserId);
                }
                mPromptLayout.setVisibility(View.GONE);
            } else if (RESULT_OK == resultCode) {
                if (mHomework != null && "0".equals(mHomework.getStatus())) {
                    mResultCode = RESULT_OK;
                }
                mHomeworkPresenter.getMicrolectureHomework(mHomeworkId, studentUserId);
            } else {
                if (mHomework == null) {
                    Log.e("devlog", "XWalkView exception and close");
                    finish();
                    return;
                }
                if ("0".equals(mHomework.getStatus())) {
                    finish();
                }
            }
        } else if (REQUEST_CODE_CHARACTER_STUDY == requestCode) {
            // Finishing a study session moves on to the homework itself; a cancel closes the page
            // under the same null or unfinished rule.
            if (RESULT_OK == resultCode) {
                toDoCharacterHomeWork();
            } else {
                if (mHomework == null) {
                    Log.e("devlog", "XWalkView exception and close");
                    finish();
                    return;
                }
                if ("0".equals(mHomework.getStatus())) {
                    finish();
                }
            }
        } else if (REQUEST_CODE_CHARACTER_PINYIN_HOMEWORK == requestCode) {
            if (2 == resultCode) {
                mResultCode = RESULT_OK;
                if (mHomework != null) {
                    mHomeworkPresenter.getCharacterHomework(mHomework.getHomeworkId(), studentUserId);
                } else {
                    mHomeworkPresenter.getCharacterHomework(mHomeworkId, studentUserId);
                }
                mPromptLayout.setVisibility(View.GONE);
            } else if (RESULT_OK == resultCode) {
                if (mHomework != null && "0".equals(mHomework.getStatus())) {
                    mResultCode = RESULT_OK;
                }
                mHomeworkPresenter.getCharacterHomework(mHomeworkId, studentUserId);
            } else {
                if (mHomework == null) {
                    Log.e("devlog", "XWalkView exception and close");
                    finish();
                    return;
                }
                if ("0".equals(mHomework.getStatus())) {
                    finish();
                }
            }
        } else if (REQUEST_CODE_CHARACTER_PINYIN_STUDY == requestCode) {
            if (RESULT_OK == resultCode) {
                toDoCharacterHomeWork();
            } else {
                if (mHomework == null) {
                    Log.e("devlog", "XWalkView exception and close");
                    finish();
                    return;
                }
                if ("0".equals(mHomework.getStatus())) {
                    finish();
                }
            }
        } else if (REQUEST_CODE_LANGDU == requestCode) {
            if (RESULT_OK == resultCode) {
                mResultCode = RESULT_OK;
                mHomeworkPresenter.getReadHomeworkDetail(mHomeworkId, studentUserId);
            }
        } else if (REQUEST_CODE_LANGDU_REDIRECT == requestCode) {
            // The redirect flow passes the score screen's result code straight through and always
            // reloads, which fills mHomework for the first time.
            mResultCode = resultCode;
            mHomeworkPresenter.getReadHomeworkDetail(mHomeworkId, studentUserId);
        } else if (REQUEST_CODE_KOUSUAN == requestCode) {
            if (RESULT_OK == resultCode) {
                mResultCode = RESULT_OK;
                mHomeworkPresenter.getHomeworkOralCalculationDetail(mHomeworkId, studentUserId);
            }
        } else if (REQUEST_PICTURE_BOOK_CORRECT == requestCode) {
            if (RESULT_OK == resultCode) {
                mHomeworkPresenter.getPictureBookHomeworkDetail(mHomeworkId, studentUserId);
            }
        } else if (REQUEST_VIEW_PICTURE_BOOK == requestCode) {
            // After the picture book is read again, the exercise follows in the mode initPage
            // stored, and its result comes back under REQUEST_CODE_PICTURE_BOOK_DO_EXERCISE.
            if (resultCode == RESULT_OK) {
                DoExercise.start(context, mPictureBookDoExerciseType, mHomework.getHomeworkId(), mHomework.getBookId(), studentUserId, REQUEST_CODE_PICTURE_BOOK_DO_EXERCISE, "2".equals(mHomeworkAppStatus));
            }
        } else if (REQUEST_CODE_PICTURE_BOOK_DO_EXERCISE == requestCode) {
            if (resultCode == RESULT_OK) {
                mHomeworkPresenter.getPictureBookHomeworkDetail(mHomeworkId,
                        studentUserId);
            }
        } else if (REQUEST_CODE_MICROLECTURE_VIEW == requestCode) {
            // On RESULT_OK from Homepage the microlecture detail is reloaded; any other result
            // closes this page, which showed no details while the homework was unfinished.
            if (RESULT_OK == resultCode) {
                mHomeworkPresenter.getMicrolectureHomework(mHomeworkId,
                        studentUserId);
            } else {
                finish();
            }
        }
    }
}
