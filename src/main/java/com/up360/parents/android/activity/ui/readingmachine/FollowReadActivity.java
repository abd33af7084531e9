/*
 * Runs a follow-read session: it loads sentence WordBeans either from the server by lesson id or
 * from sentences passed in for correction, downloads any reference and user audio not yet cached,
 * then shows one sentence per page with an AudioRecordView that plays, records and scores the
 * child's reading. Each scoring callback colours and shows the score, may play a one-time reward
 * animation, stores a ScoreArrBean on the matching sentence, reports it through
 * ReadingMachinePresenter and deletes the temporary recording. Saved recordings are uploaded
 * through HomeworkRequests and then renamed into the audio cache. Paging past the last sentence
 * batch-saves every score the server has not yet acknowledged, then either returns a correct count
 * to the caller or opens ScoreActivity. The click handler, the recording callbacks and both
 * network listeners all share currentIndex, wordList, correctMode and the per-sentence submit
 * flags.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.ui.english.AudioMarkingView;
import com.up360.parents.android.activity.ui.english.EnglishEntity;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.EnglishFollowReadSentenceBean;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.ScoreArrBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.DensityUtils;
import unnamed.FontUtil;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;
import unnamed.ParsedResult;
import unnamed.MediaUtils;
import unnamed.ReadTimeCache;
import unnamed.ReadingMachineListener;
import unnamed.ReadingMachinePresenter;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * <p>
 *     跟读
 * </p>
 */
public class FollowReadActivity extends PermissionBaseActivity implements View.OnClickListener {

    /**
     * Bound by ViewUtils.inject in onCreate; main_layout is also the parent passed to the marking
     * and download popups built in loadViewLayout.
     */
    @ViewInject(R.id.main_layout)
    RelativeLayout mainLayout;
    @ViewInject(R.id.top_layout)
    RelativeLayout topLayout;
    @ViewInject(R.id.scrollview)
    ScrollView scrollView;
    @ViewInject(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @ViewInject(R.id.sentence)
    TextView sentenceView;
    @ViewInject(R.id.hint_english)
    TextView hintEnglish;
    @ViewInject(R.id.hint_layout)
    LinearLayout hintLayout;
    @ViewInject(R.id.close_hint)
    ImageView closeHint;
    @ViewInject(R.id.back)
    View backView;
    @ViewInject(R.id.no_content_back)
    View noContentBack;
    @ViewInject(R.id.restart_loading_back)
    ImageView restartLoadingBack;
    @ViewInject(R.id.page_index)
    TextView pageIndex;
    /**
     * Set INVISIBLE (keeping its space) on every page load and shown once a score exists; its
     * measured height counts against contentHeight when the sentence font is fitted.
     */
    @ViewInject(R.id.score)
    TextView scoreView;
    @ViewInject(R.id.two_btn_layout)
    LinearLayout twoBtnLayout;
    @ViewInject(R.id.left_btn)
    TextView leftButton;
    @ViewInject(R.id.right_btn)
    TextView rightButton;
    @ViewInject(R.id.big_btn)
    TextView bigButton;
    @ViewInject(R.id.no_content_layout)
    RelativeLayout noContentLayout;
    @ViewInject(R.id.restart_loading_layout)
    RelativeLayout restartLoadingLayout;
    @ViewInject(R.id.restart_loading)
    TextView restartLoading;
    /**
     * Plays reference audio, records and triggers scoring; its visibility also tells confirmExit
     * whether content is on screen (it is made VISIBLE only once sentences exist).
     */
    @ViewInject(R.id.ctl_record)
    AudioRecordView recordView;
    /**
     * Holds the points reward; it is shown only on the first score of 85 or more for a sentence
     * and is hidden again on every page load.
     */
    @ViewInject(R.id.reward_layout)
    LinearLayout rewardLayout;
    @ViewInject(R.id.integral_text)
    TextView integralText;

    /**
     * Overlay shown while a recording is being scored (message 1) and dismissed on report success,
     * report failure, marking failure or a marking error.
     */
    private AudioMarkingView markingView;
    /**
     * Download popup for missing audio; closing it or changing its index finishes the activity,
     * while finishing the download loads the current page.
     */
    private AudioDownloadView downloadView;//下载
    private OpenVipPopWindow vipPopWindow;//开通会员
    /**
     * Loads the sentence list, reports each single score and batch-saves pending scores; all its
     * results come back through uploadListener.
     */
    private ReadingMachinePresenter uploadPresenter;
    private RelativeLayout.LayoutParams contentLayoutParams;
    private AnimationSet rewardAnimation;
    /**
     * Uploads recordings and makes the VIP requests; its results arrive in vipListener.
     */
    private HomeworkRequests readingService;

    /**
     * Intent strings; a value of "1" in either field skips the VIP reminder entirely, and both are
     * forwarded unchanged to ScoreActivity.
     */
    private String isFree;
    private String isVip;
    private String serviceCode;

    private final int codeTypeSingle = 1;
    private final int codeTypeDouble = 2;
    /**
     * Used as the floor, not a maximum: the layout listener shrinks type "1" text one sp per pass
     * until it fits or reaches 29 sp.
     */
    private final int maxSizeSingle = 29;//类型1字号下限
    private final int maxSizeDouble = 18;//类型2字号下限
    /**
     * Starting sizes applied by loadPage each time a page is shown, so fitting always restarts
     * from 40 sp (type "1") or 32 sp (type "2").
     */
    private final int initialSizeSingle = 40;//类型1初始字号
    private final int initialSizeDouble = 32;//类型2初始字号
    private final int codeNone = 0;
    private final int codeYes = 1;
    private final int codeStateOn = 1;
    private final int codeStateTwo = 2;

    /**
     * Height left for the sentence once the top bar, bottom bar and record view are taken away;
     * for example 1920 - 150 - 200 - 400 = 1170 px.
     */
    private int contentHeight;
    /**
     * Downloads start only while the window has focus; onWindowFocusChanged keeps this current and
     * retries playPendingAudio.
     */
    private boolean isWindowFocused = false;
    private UserInfoBean child;
    private String status;
    //跟读列表
    private ArrayList<WordBean> wordList = new ArrayList<>();
    /**
     * Stays -1 until a page is chosen; it can also come from the "position" extra, and
     * loadPage(wordList.size()) is the signal to finish the session.
     */
    private int currentIndex = -1;
    /**
     * Milliseconds handed to recordView.setData; these defaults stay in force when ReadTimeCache
     * has no data or no grade entry matches.
     */
    private int baseDuration = 3000;
    private int wordDuration = 600;
    /**
     * Passed to every getScore/getOverall call and to the score JSON builders; it is forced to 0
     * when AppHelper.isEnEnabled() is false.
     */
    private int scoreAdjustment = 0;
    private long lessonId;
    /**
     * Set to 1 by any scoring callback in correct mode; on the last page the next button checks
     * bit 1 before it lets the session end.
     */
    private int correctFlag = 0;
    /**
     * URLs of audio not found in AudioCache; prepareAudioFiles fills it, and it is cleared once
     * the download popup finishes.
     */
    private ArrayList<String> pendingAudioList = new ArrayList<>();

    /**
     * True once the scroll area has been capped for the current page; loadPage resets it so each
     * new sentence is fitted again.
     */
    private boolean textAdjusted = false;
    private boolean correctMode = false;//是否属于纠正流程
    private boolean rereadMode = false;//是否重新跟读

    /**
     * Setup waits on the permission result; onMicrophoneResult either continues or closes the
     * activity.
     */
    private void requestMicrophone() {
        microphoneTask();
    }

    @Override
    public void onMicrophoneResult(int permission) {
        super.onMicrophoneResult(permission);
        // A result of 1 continues into init(); any other value finishes, so no data loading or
        // recording happens without the microphone.
        if (permission == 1) {
            init();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen matters because contentHeight is computed from the screen height with no
        // status bar taken off.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_readingmachine_followread);
        ViewUtils.inject(this);

        // Nothing is loaded here; all data setup runs only after the permission result arrives.
        requestMicrophone();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.restart_loading:
                // Retry after a failed load; a success comes back through onSentencesLoaded, which
                // hides the retry layout.
                uploadPresenter.onResume(lessonId, child.getUserId());
                break;
            case R.id.back:
            case R.id.restart_loading_back:
            case R.id.no_content_back:
                confirmExit();
                break;
            case R.id.left_btn:
                recordView.stopPlay();
                // The left button sits in twoBtnLayout, which updateActionButtons hides on index
                // 0, so this never goes below 0 from the UI.
                loadPage(--currentIndex);
                break;
            case R.id.big_btn:
            case R.id.right_btn:
                recordView.stopPlay();

                // Forward is blocked until the sentence has a user recording and a non-negative
                // score; a negative score is treated as a failed rating that must be re-recorded.
                if (TextUtils.isEmpty(wordList.get(currentIndex).getUserAudio())) {
                    ToastUtils.showToast(context, "请先完成当前录音");
                } else if (wordList.get(currentIndex).getScore() < 0) {
                    ToastUtils.showToast(context, "评分失败，请重录");
                } else {
                    // In correct mode the last page only advances once at least one correction has
                    // been scored in this session; loadPage(size) then submits and returns.
                    if (correctMode) {
                        if (currentIndex == wordList.size() - 1) {
                            if ((correctFlag & 1) == 0) {
                                ToastUtils.showToastWithDuration(context, "还未纠正", Toast.LENGTH_SHORT);
                            } else {
                                loadPage(++currentIndex);
                            }
                        } else {
                            loadPage(++currentIndex);
                        }
                    } else {
                        loadPage(++currentIndex);
                    }
                }
                break;
            case R.id.close_hint:
                hintLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        isFree = getIntent().getStringExtra("isFree");
        isVip = getIntent().getStringExtra("isVip");
        serviceCode = getIntent().getStringExtra("service_code");
        uploadPresenter = new ReadingMachinePresenter(context, uploadListener);
        readingService = new HomeworkRequests(context, vipListener);
        ArrayList<WordBean> wordBeans = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lessonId = bundle.getLong("lesson_id");
            child = (UserInfoBean) bundle.getSerializable("child");
            status = bundle.getString("status");
            // Defaults to -1 when absent; prepareAudioFiles or onDownloadFinish raise it to 0
            // before the first page is loaded.
            currentIndex = bundle.getInt("position", -1);
            wordBeans = (ArrayList<WordBean>) bundle.getSerializable("sentences");
            rereadMode = bundle.getBoolean("reread");
        }

        recordView.setWidthScreen(widthScreen);

        //如果有课程ID，请求网络获取数据
        if (lessonId != 0) {
            integralText.setText("积分");
            uploadPresenter.onResume(lessonId, child.getUserId());
        } else {
            //没有课程ID，使用已经传值回来的数据
            //跟读列表最少1条
            if (wordBeans != null && wordBeans.size() > 0) {
                wordList.addAll(wordBeans);
                if (wordList.size() > 0) {
                    noContentLayout.setVisibility(View.GONE);
                    recordView.setVisibility(View.VISIBLE);
                } else {
                    noContentLayout.setVisibility(View.VISIBLE);
                }

                // With nothing to download the first page loads at once; otherwise the download
                // waits until onWindowFocusChanged calls playPendingAudio.
                prepareAudioFiles();
                updateActionButtons(currentIndex);
                // Correction mode is entered only on this path; it switches sentence matching and
                // score ids from getId() to getContentListId().
                correctMode = true;
                integralText.setText("已纠正，积分");
            } else {
                ToastUtils.showToast(context, "需要课程ID或跟读列表数据");
                return;
            }
        }

        //计算内容可用高度
        topLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        bottomLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        recordView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int topHeight = topLayout.getMeasuredHeight();
        int bottomHeight = bottomLayout.getMeasuredHeight();
        int audioHeight = recordView.getMeasuredHeight();
        contentHeight = heightScreen - topHeight - bottomHeight - audioHeight;

        ReadTimeBean readTimeBean = ReadTimeCache.getEnglishSpeakReadTime(context);
        if (readTimeBean != null) {
            // Times are multiplied by 1000 into milliseconds; a base time of 2.5 becomes 2500.
            // Only the first word-time entry whose grade equals the child's cached grade is used.
            baseDuration = (int) (readTimeBean.getReadTime().getBaseTime() * 1000);
            for (int i = 0; i < readTimeBean.getReadTime().getWordTime().size(); i++) {
                if (readTimeBean.getReadTime().getWordTime().get(i).getGrade()
                        .equals(ReadTimeCache.getGradeForUser(context, child.getUserId()))) {
                    wordDuration = (int) (readTimeBean.getReadTime().getWordTime().get(i).getTime() * 1000);
                    scoreAdjustment = readTimeBean.getReadTime().getWordTime().get(i).getScoreAdjustment();
                    break;
                }
            }
        }
        // Whatever the cache supplied, the adjustment is dropped here when AppHelper.isEnEnabled()
        // is false.
        if (!AppHelper.isEnEnabled()) {
            scoreAdjustment = 0;
        }

        //奖励动画
        initAnimations();
    }

    @Override
    public void loadViewLayout() {
        // The popups are created before setListener wires callbacks that dismiss or show them.
        initDownloadView();
        initMarkingView();
        initVipPopWindow();
    }

    @Override
    public void setListener() {
        restartLoading.setOnClickListener(this);
        restartLoadingBack.setOnClickListener(this);
        backView.setOnClickListener(this);
        noContentBack.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        bigButton.setOnClickListener(this);
        closeHint.setOnClickListener(this);
        //字体
        Typeface typeFace = FontUtil.getRegularTypeface(context);
        sentenceView.setTypeface(typeFace);
        // Runs after every layout pass and shrinks the font step by step until the sentence and
        // score fit in contentHeight.
        sentenceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //设置文字大小
                if (!textAdjusted && wordList != null && wordList.size() > currentIndex) {
                    //如果文本内容高度 + 分数高度 > 内容区域高度
                    if (sentenceView.getMeasuredHeight() + scoreView.getMeasuredHeight() > contentHeight) {
                        //限定文本显示区域高度
                        adjustContentLayout();

                        // getTextSize returns pixels, so it is turned back into sp before
                        // comparison with the sp floors.
                        float sp = sentenceView.getTextSize();
                        int size = DensityUtils.px2sp(context, sp);
                        if ("1".equals(wordList.get(currentIndex).getType())) {
                            if (size > maxSizeSingle) {
                                // Clearing the flag makes the next layout pass check again; for
                                // example a type "1" sentence at 40 sp that stays too tall steps
                                // 40, 39, ... down to 29, and at 29 the flag set by
                                // adjustContentLayout stays true and fitting stops.
                                sentenceView.setTextSize(--size);
                                textAdjusted = false;
                            } else {
                                sentenceView.setTextSize(maxSizeSingle);
                            }
                        } else if ("2".equals(wordList.get(currentIndex).getType())) {
                            if (size > maxSizeDouble) {
                                sentenceView.setTextSize(--size);
                                textAdjusted = false;
                            } else {
                                sentenceView.setTextSize(maxSizeDouble);
                            }
                        }
                        AppHelper.noOpLog("reader_log", "sp ============ " + size);
                    }
                }
            }
        });
        // Receives every recording and scoring event for the current page; three scoring paths
        // (local, SingSound, Lanvatia) update the page and data in the same way.
        recordView.setListener(new AudioRecordView.AudioRecordListener() {
            @Override
            public boolean needVipRemind() {
                // Free lessons, VIP users and sentences flagged VIP "1" never trigger a reminder;
                // an out-of-range index returns false too.
                if (wordList != null && currentIndex >= 0 && currentIndex < wordList.size()) {
                    if (!TextUtils.isEmpty(isFree) && "1".equals(isFree)) {
                        return false;
                    }
                    if (!TextUtils.isEmpty(isVip) && "1".equals(isVip)) {
                        return false;
                    }
                    // For a sentence with empty or "0" VIP flag, state "1" or "2" allows
                    // recording; any other state requests a pay reminder and returns true.
                    if (TextUtils.isEmpty(wordList.get(currentIndex).getIsVip())) {
                        if ("2".equals(wordList.get(currentIndex).getState())
                                || "1".equals(wordList.get(currentIndex).getState())) {
                            return false;
                        } else {
                            reportEnglishClick();
                        }
                        return true;
                    } else if ("0".equals(wordList.get(currentIndex).getIsVip())) {
                        if ("2".equals(wordList.get(currentIndex).getState())
                                || "1".equals(wordList.get(currentIndex).getState())) {
                            return false;
                        } else {
                            reportEnglishClick();
                            return true;
                        }
                    } else if ("1".equals(wordList.get(currentIndex).getIsVip())) {

                    }
                }
                return false;
            }

            @Override
            public void onLocalResult(final ParsedResult soundResult, final WordBean word, final long usedTime) {
                final int tipId;
                // An errorCode of "0" reports status codeYes (1); any other code reports
                // codeStateTwo (2).
                if ("0".equals(soundResult.errorCode)) {
                    tipId = codeYes;
                } else {
                    tipId = codeStateTwo;
                }
                // Below 75 the score gets the plum background and no reward; 75 to 84 gets the
                // green stroke; 85 or more also rewards, once per sentence.
                if (soundResult.getScore(scoreAdjustment) < 75) {
                    scoreView.setBackgroundResource(R.drawable.round_corner_plum_solid);
                } else {
                    scoreView.setBackgroundResource(R.drawable.round_corner_green_stroke_radius20);
                    if (soundResult.getScore(scoreAdjustment) >= 85) {
                        // The reward flag makes the reward one-time; a second score of 90 on the
                        // same sentence hides the reward instead of replaying it.
                        if ("0".equals(wordList.get(currentIndex).getRewardFlag())) {
                            wordList.get(currentIndex).setRewardFlag("1");
                            wordList.get(currentIndex).setCorrect("1");
                            rewardLayout.setVisibility(View.VISIBLE);
                            rewardLayout.startAnimation(rewardAnimation);
                        } else {
                            rewardLayout.clearAnimation();
                            rewardLayout.setVisibility(View.GONE);
                        }
                    } else {
                        rewardLayout.clearAnimation();
                        rewardLayout.setVisibility(View.GONE);
                    }
                }
                scoreView.setText(String.valueOf(soundResult.getScore(scoreAdjustment)));
                scoreView.setVisibility(View.VISIBLE);

                ScoreArrBean scoreArrBean = new ScoreArrBean();
                // Correct mode keys scores by contentListId, normal mode by the sentence id; the
                // same choice is used for the record key and the report.
                scoreArrBean.setId(correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue());
                scoreArrBean.setModule(word.getModule());
                scoreArrBean.setType(word.getType());
                // Length is read from the temporary recording, which is deleted at the end of this
                // callback, so this read must come before the delete.
                scoreArrBean.setAudioLength(AudioPlayer.getDurationFromUrl(context, FontUtil.getRecordDir() + word.getTempAudioFileName()));
                scoreArrBean.setAudioFile(FontUtil.buildRecordKey("5", String.valueOf(child.getUserId()),
                        correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue(), word.getTimeStamp()));
                scoreArrBean.setScore(soundResult.getScore(scoreAdjustment));
                scoreArrBean.setOriginalScore(soundResult.getOverall());
                scoreArrBean.setErrorCode(soundResult.errorCode);
                scoreArrBean.setErrorStatus(String.valueOf(tipId));
                scoreArrBean.setScoreList(FontUtil.buildEnglishUploadJson(soundResult, scoreAdjustment));
                scoreArrBean.setUsedTime((int) usedTime);

                // Only the first sentence with a matching key is updated; submitScoreFailed marks
                // the score as pending until onReportSuccess clears it or loadPage batch-saves it.
                if (correctMode) {
                    correctFlag = 1;
                    //纠正流程按contentListId记录跟读句子的分数、音频等信息
                    for (int j = 0; j < wordList.size(); j++) {
                        if (wordList.get(j).getContentListId() == word.getContentListId()) {
                            wordList.get(j).getScoreList().setWordList(FontUtil.toWordBeanList(soundResult, scoreAdjustment));
                            wordList.get(j).setIntScore(soundResult.getScore(scoreAdjustment));
                            wordList.get(j).setScoreArr(scoreArrBean);
                            wordList.get(j).setSubmitScoreFailed(true);
                            break;
                        }
                    }
                } else {
                    //记录每一条跟读句子的分数、音频等信息
                    for (int j = 0; j < wordList.size(); j++) {
                        if (wordList.get(j).getId() == word.getId()) {
                            wordList.get(j).getScoreList().setWordList(FontUtil.toWordBeanList(soundResult, scoreAdjustment));
                            wordList.get(j).setIntScore(soundResult.getScore(scoreAdjustment));
                            wordList.get(j).setScoreArr(scoreArrBean);
                            wordList.get(j).setSubmitScoreFailed(true);
                            break;
                        }
                    }
                }

                // The revision flag is "1" only when status is "SpokenEnglishReviseFragment";
                // success goes to onReportSuccess, failure to onReportFailed.
                uploadPresenter.reportDetails(child.getUserId(), lessonId, word.getModule(), word.getType(),
                        correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue(),
                        "SpokenEnglishReviseFragment".equals(status) ? "1" : "0",
                        AudioPlayer.getDurationFromUrl(context, FontUtil.getRecordDir() + word.getTempAudioFileName()),
                        FontUtil.buildRecordKey("5", String.valueOf(child.getUserId()),
                                correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue(), word.getTimeStamp()),
                        soundResult.getScore(scoreAdjustment), soundResult.getOverall(), soundResult.errorCode, String.valueOf(tipId),
                        FontUtil.buildEnglishUploadJson(soundResult, scoreAdjustment), (int) usedTime, AppHelper.getEnChannel());

                //删除本地临时录音文件
                MediaUtils.deleteFile(FontUtil.getRecordDir() + word.getTempAudioFileName());
            }

            @Override
            public void onMarkingStart() {
                // Message 1 is handled in handleMessage, which shows the marking overlay unless
                // the activity is finishing.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onSingSoundResult(final SingSoundResultBean singSoundResultBean, final WordBean word, final long usedTime) {
                // The UI and wordList are updated inside runOnUiThread so the views are touched on
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final String errorCode;
                        final String errorStatus;
                        // Status mapping: no result gives "0" with the errId as code; tipId 0
                        // gives code "0" with status "1"; any other tipId becomes the code with
                        // status "2".
                        if (singSoundResultBean.getResult() == null) {
                            errorCode = String.valueOf(singSoundResultBean.getErrId());
                            errorStatus = "0";
                        } else {
                            if (singSoundResultBean.getResult().getInfo().getTipId() == 0) {
                                errorCode = "0";
                                errorStatus = "1";
                            } else {
                                errorCode = String.valueOf(singSoundResultBean.getResult().getInfo().getTipId());
                                errorStatus = "2";
                            }
                        }
                        // On the failed branch above, with no result, the score is taken as 0.
                        if ((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall(scoreAdjustment)) < 75) {
                            scoreView.setBackgroundResource(R.drawable.round_corner_plum_solid);
                        } else {
                            scoreView.setBackgroundResource(R.drawable.round_corner_green_stroke_radius20);
                            if ((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall(scoreAdjustment)) >= 85) {
                                if ("0".equals(wordList.get(currentIndex).getRewardFlag())) {
                                    wordList.get(currentIndex).setRewardFlag("1");
                                    wordList.get(currentIndex).setCorrect("1");
                                    rewardLayout.setVisibility(View.VISIBLE);
                                    rewardLayout.startAnimation(rewardAnimation);
                                } else {
                                    rewardLayout.clearAnimation();
                                    rewardLayout.setVisibility(View.GONE);
                                }
                            } else {
                                rewardLayout.clearAnimation();
                                rewardLayout.setVisibility(View.GONE);
                            }
                        }
                        scoreView.setText(String.valueOf((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall(scoreAdjustment))));
                        scoreView.setVisibility(View.VISIBLE);

                        ScoreArrBean scoreArrBean = new ScoreArrBean();
                        scoreArrBean.setId(correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue());
                        scoreArrBean.setModule(word.getModule());
                        scoreArrBean.setType(word.getType());
                        // The audio length comes from the engine's wave time, not from the file,
                        // and is 0 when there is no result.
                        scoreArrBean.setAudioLength((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getWavetime()));
                        scoreArrBean.setAudioFile(FontUtil.buildRecordKey("5", String.valueOf(child.getUserId()),
                                correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue(), word.getTimeStamp()));
                        scoreArrBean.setScore((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall(scoreAdjustment)));
                        scoreArrBean.setOriginalScore((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall()));
                        scoreArrBean.setErrorCode(errorCode);
                        scoreArrBean.setErrorStatus(errorStatus);
                        scoreArrBean.setScoreList(FontUtil.buildSingSoundScoreJson(singSoundResultBean, scoreAdjustment));
                        scoreArrBean.setUsedTime((int) usedTime);

                        // Same per-sentence recording as the local path, with word scores built
                        // from the SingSound result.
                        if (correctMode) {
                            correctFlag = 1;
                            //纠正流程按contentListId记录跟读句子的分数、音频等信息
                            for (int j = 0; j < wordList.size(); j++) {
                                if (wordList.get(j).getContentListId() == word.getContentListId()) {
                                    wordList.get(j).getScoreList().setWordList(FontUtil.singSoundToWordBeans(singSoundResultBean, scoreAdjustment));
                                    wordList.get(j).setIntScore((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall(scoreAdjustment)));
                                    wordList.get(j).setScoreArr(scoreArrBean);
                                    wordList.get(j).setSubmitScoreFailed(true);
                                    break;
                                }
                            }
                        } else {
                            //记录每一条跟读句子的分数、音频等信息
                            for (int j = 0; j < wordList.size(); j++) {
                                if (wordList.get(j).getId() == word.getId()) {
                                    wordList.get(j).getScoreList().setWordList(FontUtil.singSoundToWordBeans(singSoundResultBean, scoreAdjustment));
                                    wordList.get(j).setIntScore((singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall(scoreAdjustment)));
                                    wordList.get(j).setScoreArr(scoreArrBean);
                                    wordList.get(j).setSubmitScoreFailed(true);
                                    break;
                                }
                            }
                        }

                        // The reported values are the same ones stored in scoreArrBean, so a later
                        // batch save resends identical data.
                        uploadPresenter.reportDetails(child.getUserId(), lessonId, word.getModule(), word.getType(),
                                correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue(),
                                "SpokenEnglishReviseFragment".equals(status) ? "1" : "0", (singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getWavetime()),
                                FontUtil.buildRecordKey("5", String.valueOf(child.getUserId()),
                                        correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue(), word.getTimeStamp()),
                                (singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall(scoreAdjustment)), (singSoundResultBean.getResult() == null ? 0 : singSoundResultBean.getResult().getOverall()), errorCode, errorStatus,
                                FontUtil.buildSingSoundScoreJson(singSoundResultBean, scoreAdjustment), (int) usedTime, AppHelper.getEnChannel());

                        //删除本地临时录音文件
                        MediaUtils.deleteFile(FontUtil.getRecordDir() + word.getTempAudioFileName());
                    }
                });
            }

            @Override
            public void onAudioSaved(String fileName, WordBean word) {
                // Any earlier local recording for this sentence is deleted from disk and from
                // AudioCache before the new path is stored.
                if (!TextUtils.isEmpty(word.getUserAudioMd5Local())) {
                    MediaUtils.deleteFile(word.getUserAudioMd5Local());
                    AudioCache.getInstance5(context).removeAudioFile(word.getUserAudioMd5Local());
                }
                // No break here: every sentence whose key matches gets the new full path.
                for (int j = 0; j < wordList.size(); j++) {
                    if (correctMode) {
                        if (wordList.get(j).getContentListId() == word.getContentListId()) {
                            wordList.get(j).setUserAudioMd5LocalFull(FontUtil.getFilePath(context, fileName));
                        }
                    } else {
                        if (wordList.get(j).getId() == word.getId()) {
                            wordList.get(j).setUserAudioMd5LocalFull(FontUtil.getFilePath(context, fileName));
                        }
                    }
                }

                // The refresh goes through message 2 so the record view reloads its audio from
                // handleMessage.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = FontUtil.getRecordDir(context) + fileName;
                handler.sendMessage(msg);

                // The upload key is built the same way as the score's audio file key;
                // onAudioUploaded matches the returned URL back to the sentence.
                readingService.uploadAudioFile(6, child.getUserId(),
                        FontUtil.buildRecordKey("5", String.valueOf(child.getUserId()),
                                correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue(), word.getTimeStamp()), "",
                        FontUtil.getRecordDir(context) + fileName,false);
            }

            @Override
            public void onLanvatiaResult(final LanvatiaResultBean lanvatiaResultBean, final WordBean word) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same status mapping as the SingSound path: no result, tipId 0 and any
                        // other tipId give statuses "0", "1" and "2".
                        final String errorCode;
                        final String errorStatus;
                        if (lanvatiaResultBean.getResult() == null) {
                            errorCode = String.valueOf(lanvatiaResultBean.getErrId());
                            errorStatus = "0";
                        } else {
                            if (lanvatiaResultBean.getResult().getInfo().getTipId() == 0) {
                                errorCode = "0";
                                errorStatus = "1";
                            } else {
                                errorCode = String.valueOf(lanvatiaResultBean.getResult().getInfo().getTipId());
                                errorStatus = "2";
                            }
                        }
                        if ((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment)) < 75) {
                            scoreView.setBackgroundResource(R.drawable.round_corner_plum_solid);
                        } else {
                            scoreView.setBackgroundResource(R.drawable.round_corner_green_stroke_radius20);
                            if ((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment)) >= 85) {
                                if ("0".equals(wordList.get(currentIndex).getRewardFlag())) {
                                    wordList.get(currentIndex).setRewardFlag("1");
                                    wordList.get(currentIndex).setCorrect("1");
                                    rewardLayout.setVisibility(View.VISIBLE);
                                    rewardLayout.startAnimation(rewardAnimation);
                                } else {
                                    rewardLayout.clearAnimation();
                                    rewardLayout.setVisibility(View.GONE);
                                }
                            } else {
                                rewardLayout.clearAnimation();
                                rewardLayout.setVisibility(View.GONE);
                            }
                        }
                        scoreView.setText(String.valueOf((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment))));
                        scoreView.setVisibility(View.VISIBLE);

                        ScoreArrBean scoreArrBean = new ScoreArrBean();
                        scoreArrBean.setId(correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue());
                        scoreArrBean.setModule(word.getModule());
                        scoreArrBean.setType(word.getType());
                        scoreArrBean.setAudioLength((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getWavetime()));
                        scoreArrBean.setAudioFile(FontUtil.buildRecordKey("5", String.valueOf(child.getUserId()),
                                correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue(), word.getTimeStamp()));
                        scoreArrBean.setScore((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment)));
                        scoreArrBean.setOriginalScore((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall()));
                        scoreArrBean.setErrorCode(errorCode);
                        scoreArrBean.setErrorStatus(errorStatus);
                        scoreArrBean.setScoreList(FontUtil.buildLanvatiaScoreJson(lanvatiaResultBean, scoreAdjustment));
                        // This engine supplies no elapsed time, so 0 is stored here and reported
                        // below.
                        scoreArrBean.setUsedTime(0);

                        if (correctMode) {
                            correctFlag = 1;
                            //纠正流程按contentListId记录跟读句子的分数、音频等信息
                            for (int j = 0; j < wordList.size(); j++) {
                                if (wordList.get(j).getContentListId() == word.getContentListId()) {
                                    wordList.get(j).getScoreList().setWordList(FontUtil.lanvatiaToWordBeans(lanvatiaResultBean, scoreAdjustment));
                                    wordList.get(j).setIntScore((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment)));
                                    wordList.get(j).setScoreArr(scoreArrBean);
                                    wordList.get(j).setSubmitScoreFailed(true);
                                    break;
                                }
                            }
                        } else {
                            //记录每一条跟读句子的分数、音频等信息
                            for (int j = 0; j < wordList.size(); j++) {
                                if (wordList.get(j).getId() == word.getId()) {
                                    wordList.get(j).getScoreList().setWordList(FontUtil.lanvatiaToWordBeans(lanvatiaResultBean, scoreAdjustment));
                                    wordList.get(j).setIntScore((lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment)));
                                    wordList.get(j).setScoreArr(scoreArrBean);
                                    wordList.get(j).setSubmitScoreFailed(true);
                                    break;
                                }
                            }
                        }

                        uploadPresenter.reportDetails(child.getUserId(), lessonId, word.getModule(), word.getType(),
                                correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue(),
                                "SpokenEnglishReviseFragment".equals(status) ? "1" : "0", (lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getWavetime()),
                                FontUtil.buildRecordKey("5", String.valueOf(child.getUserId()),
                                        correctMode ? word.getContentListId() : Long.valueOf(word.getId()).longValue(), word.getTimeStamp()),
                                (lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall(scoreAdjustment)), (lanvatiaResultBean.getResult() == null ? 0 : lanvatiaResultBean.getResult().getOverall()), errorCode, errorStatus,
                                FontUtil.buildLanvatiaScoreJson(lanvatiaResultBean, scoreAdjustment), 0, AppHelper.getEnChannel());

                        //删除本地临时录音文件
                        MediaUtils.deleteFile(FontUtil.getRecordDir() + word.getTempAudioFileName());
                    }
                });
            }

            @Override
            public void onMarkingFailed(final String fileName, final WordBean word) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the overlay is closed; the sentence keeps whatever score and audio
                        // it had before.
                        markingView.dismiss();
                    }
                });
            }

            @Override
            public void onRecordStop() {

            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 shows the marking overlay (sent by onMarkingStart), message 2 refreshes the
        // record view's local audio with the path in obj (sent by onAudioSaved).
        switch (msg.what) {
            case 1:
                AppHelper.noOpLog("reader_log", "isFinishing === " + isFinishing());
                if (!isFinishing()) {
                    markingView.showSelf();
                }
                break;
            case 2:
                recordView.refreshLocalAudio((String) msg.obj);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus is what starts any pending download on the correction path, where
        // initData does not start it.
        isWindowFocused = hasFocus;
        //窗口获取焦点
        playPendingAudio();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the exit dialog instead of closing at once; other keys keep default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped so audio does not continue after the activity closes.
        recordView.stopPlay();
        super.onBackPressed();
    }

    /**
     * 初始化评分弹框
     */
    private void initMarkingView() {
        // The overlay is created and dismissed at once, so it starts hidden until a marking
        // starts.
        markingView = new AudioMarkingView(context, mainLayout);
        markingView.setListener(new AudioMarkingView.Listener() {
            @Override
            public void onMarkingError() {
                ToastUtils.showToast(context, "评分异常，请重读");
                markingView.dismiss();
            }

            @Override
            public void onMarkingDismiss() {

            }
        });
        markingView.dismiss();
    }

    /**
     * 音频下载弹框
     */
    private void initDownloadView() {
        downloadView = new AudioDownloadView(context, mainLayout);
        downloadView.setTitle("下载音频文件");
        downloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
            @Override
            public void onIndexChanged(int index) {
                // Changing the download index or closing the popup both end the session, since
                // pages cannot show without their audio.
                finish();
            }

            @Override
            public void onDownloadFinish(int fileCount) {
                // The page is loaded only if the popup was still showing, starting at index 0 when
                // no position was set.
                if (downloadView.isShowing()) {
                    downloadView.close();
                    if (wordList.size() > 0) {
                        if (currentIndex < 0) {
                            currentIndex = 0;
                        }
                        loadPage(currentIndex);
                    }
                }
                //清空待下载音频列表
                pendingAudioList.clear();
            }

            @Override
            public void onClose() {
                finish();
            }
        });

    }

    /**
     * 开始下载音频列表
     */
    private void playPendingAudio() {
        // Starts the download at index 0 only when there is something to fetch, the window has
        // focus and no download is already showing.
        if (pendingAudioList.size() > 0 && isWindowFocused && !downloadView.isShowing()) {
            downloadView.start(pendingAudioList, 0);
        }
    }

    /**
     * 准备需要下载的音频列表
     */
    private void prepareAudioFiles() {
        // Each sentence may add two URLs: the reference audio and the child's earlier recording.
        if (wordList == null) {
            return;
        }
        pendingAudioList.clear();
        for (int i = 0; i < wordList.size(); i++) {
            //系统发音音频
            if (!TextUtils.isEmpty(wordList.get(i).getSysAudio())) {
                // The local name is the MD5 of the URL plus its last four characters, so "…/a.mp3"
                // keeps ".mp3"; URLs of four characters or fewer get no extension.
                String extension = "";
                if (wordList.get(i).getSysAudio().length() > 4) {
                    extension = wordList.get(i).getSysAudio().substring(wordList.get(i).getSysAudio().length() - 4);
                }
                String fileName = HashUtils.md5(wordList.get(i).getSysAudio()) + extension;
                wordList.get(i).setSysAudioMd5Local(fileName);
                wordList.get(i).setSysAudioMd5LocalFull(FontUtil.getFilePath(context, fileName));
                // Both local names are always stored on the sentence; only files missing from the
                // cache are queued for download.
                if (!AudioCache.getInstance5(context).hasAudioFile(fileName)) {
                    pendingAudioList.add(wordList.get(i).getSysAudio());
                }
            }
            if (!TextUtils.isEmpty(wordList.get(i).getUserAudio())) {
                String extension = "";
                if (wordList.get(i).getUserAudio().length() > 4) {
                    extension = wordList.get(i).getUserAudio().substring(wordList.get(i).getUserAudio().length() - 4);
                }
                String fileName = HashUtils.md5(wordList.get(i).getUserAudio()) + extension;
                wordList.get(i).setUserAudioMd5Local(fileName);
                wordList.get(i).setUserAudioMd5LocalFull(FontUtil.getFilePath(context, fileName));
                if (!AudioCache.getInstance5(context).hasAudioFile(fileName)) {
                    pendingAudioList.add(wordList.get(i).getUserAudio());
                }
            }
        }

        // When every file is cached the page loads at once; otherwise onDownloadFinish loads it
        // later.
        if (pendingAudioList.size() == 0 && wordList.size() > 0) {
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            loadPage(currentIndex);
        }
    }

    /**
     * 退出确认框
     */
    private void confirmExit() {
        // With no content on screen there is nothing to lose, so the activity finishes without
        // asking.
        if (recordView.getVisibility() == View.VISIBLE) {
            recordView.stopPlay();
            final CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
            View dialogView = inflater.inflate(R.layout.dialog_prompt_content, null);
            builder.setContentView(dialogView);
            // The revision flow gets its own wording; both variants ask whether to quit.
            if ("SpokenEnglishReviseFragment".equals(status)) {
                ((TextView) dialogView.findViewById(R.id.msg)).setText("确定退出纠正？");
            } else {
                ((TextView) dialogView.findViewById(R.id.msg)).setText("你还未完成，确定退出吗？");
            }
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // In the revision flow the number of sentences marked correct "1" is returned
                    // with RESULT_OK even when quitting early.
                    if ("SpokenEnglishReviseFragment".equals(status)) {
                        Intent intent = new Intent();
                        int correctCount = 0;
                        for (WordBean bean : wordList) {
                            if ("1".equals(bean.getCorrect())) {
                                correctCount++;
                            }
                        }
                        intent.putExtra("correctCount", correctCount);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                }
            }, 2);
            builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, 1);
            builder.create().show();
        } else {
            finish();
        }
    }


    /**
     * 奖励动画
     */
    private void initAnimations() {
        // The fade-out keeps its end state, so the reward stays transparent until loadPage or a
        // new score clears it.
        final Animation disappearAlpha = new AlphaAnimation(1.0f, 0);
        disappearAlpha.setDuration(300);
        disappearAlpha.setFillAfter(true);

        Animation appearAlpha = new AlphaAnimation(0, 1.0f);
        appearAlpha.setDuration(500);
        appearAlpha.setFillAfter(true);

        // Slides from half its own height below into place while fading in over 500 ms.
        TranslateAnimation transAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0);
        transAnim.setDuration(500);
        transAnim.setFillAfter(true);

        // The set shares one interpolator across the fade-in and slide.
        rewardAnimation = new AnimationSet(true);
        rewardAnimation.addAnimation(appearAlpha);
        rewardAnimation.addAnimation(transAnim);
        rewardAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // One second after the entrance ends the reward fades out, but only if no page
                // change or new score has hidden it meanwhile.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(rewardLayout.getVisibility() == View.VISIBLE) {
                            rewardLayout.startAnimation(disappearAlpha);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * 内容显示不全时，将滚动区域的高度限定为可用高度
     */
    private void adjustContentLayout() {
        // The layout params are built once, capped at contentHeight and placed below the top bar;
        // later calls reapply the same object.
        if (contentLayoutParams == null) {
            contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayoutParams.height = contentHeight;
            contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.top_layout);
        }
        scrollView.setLayoutParams(contentLayoutParams);
        // Setting the flag stops the layout listener unless a font step clears it again.
        textAdjusted = true;
    }

    /**
     * @param status 当前页索引
     */
    private void updateActionButtons(int status) {
        // The parameter is a page index: page 0 shows one wide button, later pages show previous
        // and next; the last page is labelled 提交 (submit), others 下一页 (next page).
        if (status == 0) {
            bigButton.setVisibility(View.VISIBLE);
            twoBtnLayout.setVisibility(View.GONE);
            // With a single sentence, index 0 is also the last page, so the big button reads 提交.
            if (status == wordList.size() - 1) {
                bigButton.setText("提交");
            } else if (status < wordList.size() - 1) {
                bigButton.setText("下一页");
            }
        } else {
            twoBtnLayout.setVisibility(View.VISIBLE);
            bigButton.setVisibility(View.GONE);
            if (status == wordList.size() - 1) {
                rightButton.setText("提交");
            } else if (status < wordList.size() - 1) {
                rightButton.setText("下一页");
            }
        }
    }

    /**
     * 页码显示，当前页码放大
     */
    private void updatePageIndex(int current, int total) {
        // Only the current number is enlarged to 20 dp: for "3/12" the span covers the single
        // character "3".
        SpannableString spannableString = new SpannableString(current + "/" + total);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, String.valueOf(current).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageIndex.setText(spannableString);
    }

    private void loadPage(int index) {
        // Fitting and the reward are reset so nothing from the previous sentence carries over.
        textAdjusted = false;

        rewardLayout.clearAnimation();
        rewardLayout.setVisibility(View.GONE);

        if (index >= 0 && index < wordList.size()) {
            if (contentLayoutParams != null) {
                // Uncaps the scroll area so the new sentence is measured at its natural height
                // before any new fitting.
                contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                scrollView.setLayoutParams(contentLayoutParams);
            }
            updatePageIndex(index + 1, wordList.size());

            // Types "1" and "2" get different starting sizes; any other type keeps the previous
            // size.
            if ("1".equals(wordList.get(index).getType())) {
                sentenceView.setTextSize(initialSizeSingle);
            } else if ("2".equals(wordList.get(index).getType())) {
                sentenceView.setTextSize(initialSizeDouble);
            }
            sentenceView.setText(wordList.get(index).getText());
            FontUtil.setWordText(sentenceView, wordList.get(index));
            // The timing values from initData are passed each time a page is shown.
            recordView.setData(wordList.get(index), baseDuration, 0, wordDuration, child.getUserId());

            // The reference audio plays automatically only when the child has no recording yet for
            // this sentence.
            if (TextUtils.isEmpty(wordList.get(index).getUserAudio())) {
                recordView.playSysAudio();
            }

            scoreView.setVisibility(View.INVISIBLE);
            // A stored score of 0 or more is shown and enables the fcb925 buttons; a negative
            // score leaves them in cccccc.
            if (wordList.get(index).getScore() >= 0) {
                if (wordList.get(index).getScore() < 75) {
                    scoreView.setBackgroundResource(R.drawable.round_corner_plum_solid);
                } else {
                    scoreView.setBackgroundResource(R.drawable.round_corner_green_stroke_radius20);
                }
                scoreView.setText(String.valueOf(wordList.get(index).getScore()));
                scoreView.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.round_corner_solid_fcb925_radius_30);
                bigButton.setBackgroundResource(R.drawable.round_corner_solid_fcb925_radius_30);
            } else {
                scoreView.setVisibility(View.INVISIBLE);
                rightButton.setBackgroundResource(R.drawable.round_corner_solid_cccccc_radius_30);
                bigButton.setBackgroundResource(R.drawable.round_corner_solid_cccccc_radius_30);
            }

            updateActionButtons(index);
        } else if (index == wordList.size()) {
            // currentIndex is stepped back to the last page, so returning from ScoreActivity or a
            // failed save leaves a valid index.
            currentIndex--;

            ArrayList<ScoreArrBean> scoreArrBeenList = new ArrayList<>();
            int correctCount = 0;

            //统计待提交的成绩和正确数
            for (WordBean bean : wordList) {
                // Only scores not yet acknowledged by onReportSuccess are batch-saved; correct "1"
                // marks are counted for the result.
                if (bean.isSubmitScoreFailed()) {
                    scoreArrBeenList.add(bean.getScoreArr());
                }
                if ("1".equals(bean.getCorrect())) {
                    correctCount++;
                }
            }
            //有待提交的成绩时批量提交
            if (scoreArrBeenList.size() > 0) {
                // The second argument marks the batch as a correction ("1") or a normal session
                // ("0"); onBatchSaveSuccess then finishes in the same way as the branch below.
                if (correctMode) {
                    uploadPresenter.batchSaveScore(lessonId, child.getUserId(), "1", scoreArrBeenList, AppHelper.getEnChannel());
                } else {
                    uploadPresenter.batchSaveScore(lessonId, child.getUserId(), "0", scoreArrBeenList, AppHelper.getEnChannel());
                }
            } else {
                // With nothing pending, the result is delivered at once: the correct count to the
                // caller in correct mode, otherwise ScoreActivity is opened with request code 1.
                if (correctMode) {
                    Intent intent = new Intent();
                    intent.putExtra("correctCount", correctCount);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    //跳转到评分页
                    Intent intent = new Intent(context, ScoreActivity.class);
                    intent.putExtra("child", child);
                    intent.putExtra("lesson_id", lessonId);
                    intent.putExtra("service_code", serviceCode);
                    intent.putExtra("isFree", isFree);
                    intent.putExtra("isVip", isVip);
                    startActivityForResult(intent, 1);
                }
            }
        }
    }

    private void initVipPopWindow() {
        vipPopWindow = new OpenVipPopWindow(context);
        vipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onTrialClick(String code) {
                // Trial clicks are counted against this lesson under the "english_click_read"
                // stage.
                reportVipEvent(child.getUserId(), code, "english_click_read", lessonId + "");
            }

            @Override
            public void onBuyClick(String code) {
                // buyVip reports the purchase click as well before opening the privilege page.
                buyEventReport(code);
                buyVip(code);
            }

            @Override
            public void onMemberFreeClick(String code) {
                // Member-free clicks open the membership index for the child.
                IndexActivity.start(FollowReadActivity.this, child.getUserId(), false, -1);
            }
        });
        vipPopWindow.setCloseListener(new OpenVipPopWindow.CloseListener() {
            @Override
            public void onClose() {

            }
        });
    }

    /**
     * 打开开通会员页
     */
    private void buyVip(String code) {
        // Opens the VIP page for the child with -1 and the chosen service code.
        buyEventReport(code);
        VipOpenPrivilegeActivity.start(this, child.getUserId(), -1L, code, 2);
    }

    /**
     * 点击开通会员
     */
    public void buyEventReport(String serviceCode) {
        readingService.buyVipService(child.getUserId(), serviceCode);
    }

    private void reportVipEvent(long userId, String serviceCode, String stage, String stageTaskId) {
        readingService.submitVipExperienceCount(userId, serviceCode, stage, stageTaskId);
    }

    /**
     * 请求会员付费提醒
     */
    private void reportEnglishClick() {
            // The pay reminder uses the intent's service code when given, otherwise the
            // "english_click_read" code; the answer arrives in onPayRemind.
            if (TextUtils.isEmpty(serviceCode)) {
                readingService.getVipPayRemind(child.getUserId(), "english_click_read");
            } else {
                readingService.getVipPayRemind(child.getUserId(), serviceCode);
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            // From ScoreActivity, result code 1 means read again: the list is reloaded from index
            // 0 and onSentencesLoaded clears old scores because rereadMode is set.
            if (resultCode == 1) {
                //重新跟读
                rereadMode = true;
                currentIndex = 0;
                uploadPresenter.onResume(lessonId, child.getUserId());
                updateActionButtons(0);
            } else {
                // Any other result from ScoreActivity closes this activity with RESULT_OK.
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (requestCode == 2) {
            // A RESULT_OK for request code 2 reloads the sentences.
            if (resultCode == Activity.RESULT_OK) {
                uploadPresenter.onResume(lessonId, child.getUserId());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    private ReadingMachineListener uploadListener = new ReadingMachineListener() {
        @Override
        public void onLoadFailed() {
            // Shows the retry layout; tapping restart_loading requests the list again.
            restartLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReportFailed() {
            // A failed report only removes the overlay; the score stays pending and is resent by
            // the batch save at the end.
            if (markingView.isShowing()) {
                markingView.dismiss();
            }
        }

        @Override
        public void onBatchSaveSuccess() {
            // Skipped if the activity is already closing, so no result or new screen follows a
            // finish.
            if (!isFinishing()) {
                //批量提交完毕
                if (correctMode) {
                    int correctCount = 0;
                    for (WordBean bean : wordList) {
                        if ("1".equals(bean.getCorrect())) {
                            correctCount++;
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("correctCount", correctCount);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    //跳转到评分页
                    Intent intent = new Intent(context, ScoreActivity.class);
                    intent.putExtra("child", child);
                    intent.putExtra("lesson_id", lessonId);
                    intent.putExtra("service_code", serviceCode);
                    intent.putExtra("isFree", isFree);
                    intent.putExtra("isVip", isVip);
                    startActivityForResult(intent, 1);
                }
            }
        }

        // Replaces the whole list; when empty the no-content layout shows and the record view
        // stays hidden.
        @Override
        public void onSentencesLoaded(ArrayList<WordBean> wordBeen) {
            restartLoadingLayout.setVisibility(View.GONE);
            wordList.clear();
            wordList.addAll(wordBeen);
            if (wordList.size() > 0) {
                noContentLayout.setVisibility(View.GONE);
                recordView.setVisibility(View.VISIBLE);
            } else {
                noContentLayout.setVisibility(View.VISIBLE);
            }

            // Rereading clears the sentence scores, word scores, user audio and hints, so each
            // page must be recorded again.
            if (rereadMode) {
                for (int i = 0; i < wordList.size(); i++) {
                    wordList.get(i).setIntScore(-1);
                    wordList.get(i).setUserAudio("");
                    wordList.get(i).getScoreList().setIntScore(-1);
                    ArrayList<WordBean> words = wordList.get(i).getScoreList().getWordList();
                    for (int j = 0; j < words.size(); j++) {
                        words.get(j).setIntScore(-1);
                    }
                    wordList.get(i).setHintMsg("");
                }
            }

            // After the list is rebuilt, cached audio loads the page at once, missing audio starts
            // the download, and the buttons reset to page 0.
            prepareAudioFiles();
            playPendingAudio();
            updateActionButtons(0);
        }

        @Override
        public void onReportSuccess(EnglishFollowReadSentenceBean bean) {
            // Only the first sentence matching the reported id is updated: its hint is stored, its
            // score is no longer pending, and a non-VIP sentence in state "1" moves to "0".
            for(int i=0; i<wordList.size(); i++) {
                if(correctMode ? wordList.get(i).getContentListId() == bean.getId() : wordList.get(i).getId() == bean.getId()) {
                    wordList.get(i).setHintMsg(bean.getHintMsg());
                    wordList.get(i).setSubmitScoreFailed(false);
                    if(TextUtils.isEmpty(wordList.get(i).getIsVip())) {
                        if("1".equals(wordList.get(i).getState())) {
                            wordList.get(i).setState("0");
                        }
                    } else if("0".equals(wordList.get(i).getIsVip())) {
                        if("1".equals(wordList.get(i).getState())) {
                            wordList.get(i).setState("0");
                        }
                    }
                    break;
                }
            }

            // The current page is redrawn so the new hint and word scores show.
            sentenceView.setText(wordList.get(currentIndex).getText());
            FontUtil.setWordText(sentenceView, wordList.get(currentIndex));
            recordView.setData(wordList.get(currentIndex), baseDuration, 0, wordDuration, child.getUserId());

            markingView.dismiss();

            // RESULT_OK is set after any successful report, so the caller sees a change even if
            // the user quits early.
            setResult(Activity.RESULT_OK);

            // The tip is shown only once: the preference key is written as soon as it has been
            // shown.
            if(TextUtils.isEmpty(mSPU.getString("reading_machine_follow"))) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hintLayout.setVisibility(View.VISIBLE);
                        hintEnglish.setText(Html.fromHtml("<font color=\"#ff683e\">Mr Jones.</font>This is Amy.<font color=\"#ff6200\">She's</font> a new student."));
                        mSPU.putString("reading_machine_follow", "1");
                    }
                });
            }
        }
    };

    /**
     * Handles the HomeworkRequests results: VIP popup actions and the audio upload that follows
     * onAudioSaved.
     */
    private HomeworkRequestsCallback vipListener = new HomeworkRequestsCallback() {
        @Override
        public void onExperienceVip(ExperienceVipBean vo) {
            super.onExperienceVip(vo);
            super.onExperienceVip(vo);
            // The VIP popup is dismissed whenever a response with zero or more remaining trial
            // uses arrives.
            if (vo != null && vo.getLeftExperienceTimes() >= 0) {
                vipPopWindow.dismiss();
            }
        }

        @Override
        public void onPayRemind(NVIPPayRemindBean vo) {
            super.onPayRemind(vo);
            if (vo != null) {
                // The remaining count and its message are zeroed before binding, so the popup is
                // shown with those fields at 0.
                vo.getLeftTimesInfo().setLeftCount(0);
                vo.getLeftTimesInfo().setShowMessage(0);
                vipPopWindow.bindData(vo);
                vipPopWindow.show(getWindow().getDecorView());
            }
        }

        @Override
        public void onAudioUploaded(AudioBean audioBean) {
            AppHelper.noOpLog("reader_log", "reading machine upload:" + audioBean.getFullUrl());
            String fullUrl = audioBean.getFullUrl();
            AppHelper.noOpLog("reader_log", fullUrl);
            if (!TextUtils.isEmpty(fullUrl)) {
                // The sentence key is taken from the uploaded URL and compared with contentListId
                // in correct mode or the sentence id otherwise.
                String fileName = EnglishEntity.getId(fullUrl);
                for (int j = 0; j < wordList.size(); j++) {
                    if (correctMode ? wordList.get(j).getContentListId() == Long.valueOf(fileName).longValue() : String.valueOf(wordList.get(j).getId()).equals(fileName)) {

                        // The recording is renamed to the same MD5-plus-extension name
                        // prepareAudioFiles would give this URL, so later sessions find it in the
                        // cache.
                        String extension = "";
                        if (fullUrl.length() > 4) {
                            extension = fullUrl.substring(fullUrl.length() - 4);
                        }
                        String newFileName = HashUtils.md5(fullUrl) + extension;
                        String newFileFull = FontUtil.getFilePath(context, newFileName);
                        // If the rename fails, the sentence keeps its local path and its user
                        // audio stays empty, so the next button stays blocked.
                        if (MediaUtils.renameFile(wordList.get(j).getUserAudioMd5LocalFull(), newFileFull)) {
                            AudioCache.getInstance5(context).addAudioFile(newFileName);

                            wordList.get(j).setUserAudio(fullUrl);
                            wordList.get(j).setUserAudioMd5Local(newFileName);
                            wordList.get(j).setUserAudioMd5LocalFull(newFileFull);
                        }
                        // Once the upload is back the next buttons switch to the fcb925 drawable,
                        // even when the rename failed.
                        rightButton.setBackgroundResource(R.drawable.round_corner_solid_fcb925_radius_30);
                        bigButton.setBackgroundResource(R.drawable.round_corner_solid_fcb925_radius_30);
                        break;
                    }
                }
            }
        }
    };
}
