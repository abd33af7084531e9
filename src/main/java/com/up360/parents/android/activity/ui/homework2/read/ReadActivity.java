/*
 * Runs a paged read-aloud homework screen: it gets a HomeworkBean from the intent extras or from
 * the server, copies its pages into pageList, and shows each page as plain text, a picture, or
 * text colored by score. A record tap first checks microphone permission. record() then sets a
 * time limit from the page's character count and starts the speech engine that setPageIndex chose
 * by channel. The engine listener writes the score and colored score list into the current page,
 * appends a ScoreCacheBean and saves the score through HomeworkRequests. Handler messages drive
 * the marking overlay, text recoloring and the recording reset, while the last page's button
 * submits scoreCacheList and exit paths return resultCode plus any reward points.
 */
package com.up360.parents.android.activity.ui.homework2.read;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.ui.english.AudioMarkingView;
import com.up360.parents.android.activity.view.ScanScrollView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.NormalBean;
import com.up360.parents.android.bean.PageBean;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.Reward;
import com.up360.parents.android.bean.RulesBean;
import com.up360.parents.android.bean.ScoreCacheBean;
import com.up360.parents.android.bean.ScoreListCnBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.WordTimeBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.AudioCache;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.DateUtil;
import unnamed.DebouncedClickListener;
import unnamed.DensityUtils;
import unnamed.FontUtil;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;
import unnamed.ImageLayoutUtils;
import unnamed.ImageLoader;
import unnamed.MediaUtils;
import unnamed.PermissionUtil;
import unnamed.PopupWindows;
import unnamed.ReadTimeCache;
import unnamed.ParsedResult;
import unnamed.SingResultListener;
import unnamed.SingSound;
import unnamed.SingSoundManager2;
import unnamed.SingSoundManager3;
import unnamed.SpeechEvaluator;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class ReadActivity extends PermissionBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    RelativeLayout mainLayout;
    @ViewInject(R.id.back)
    View backView;
    @ViewInject(R.id.page_text)
    TextView pageText;
    @ViewInject(R.id.score_text)
    TextView scoreText;
    @ViewInject(R.id.text)
    TextView contentText;

    @ViewInject(R.id.picture)
    ImageView pictureView;
    @ViewInject(R.id.record_finished_button_layout)
    View recordFinishedButtonLayout;
    @ViewInject(R.id.reread)
    TextView rereadView;
    @ViewInject(R.id.listen_record)
    AudioPlayerButton listenRecord;
    /**
     * Loads page pictures; initData sets its loading and failed placeholders, and
     * bitmapLoadCallback uses it again for tap-to-retry.
     */
    public ImageLoader mParagraphBitmapUtils;
    @ViewInject(R.id.next)
    TextView nextView;
    @ViewInject(R.id.page_prompt)
    TextView pagePrompt;
    @ViewInject(R.id.record_button_layout)
    View recordButtonLayout;
    @ViewInject(R.id.record)
    ImageView recordView;
    @ViewInject(R.id.recording)
    ImageView recordingView;
    @ViewInject(R.id.count_down)
    TextView countDownText;
    @ViewInject(R.id.scroll_layout)
    ScanScrollView scrollLayout;
    @ViewInject(R.id.translucent)
    View translucentView;
    /**
     * Score-hint popup, built once in initScorePopup and shown when the score badge is tapped.
     */
    private PopupWindow scorePopup;
    @ViewInject(R.id.homework_exception_layout)
    View homeworkExceptionLayout;

    /**
     * Overlay shown while a take is being marked; created in loadViewLayout and dismissed when a
     * score, error, cancel or interrupt arrives.
     */
    private AudioMarkingView audioMarkingView;

    /**
     * Null until it arrives in the extras or through onReadHomeworkDetail; page loading, score
     * display and every engine callback read it, so they assume it has been set.
     */
    private HomeworkBean homework;
    /**
     * Child whose homework is read; it selects the grade used for recording time and goes into
     * every upload path and server request.
     */
    private long studentUserId;
    /**
     * Codes read by handleMessage: 1 shows the marking overlay, 2 redraws the colored text, 3
     * resets the recording controls.
     */
    private final int MSG_SHOW_MARKING = 1;
    private final int MSG_SHOW_SCORE = 2;
    private final int MSG_RECORD_STOPPED = 3;
    /**
     * Page requested by the caller, or -1 for none; a value of 0 or more hides the next/submit
     * button in refreshPageState and keeps a reread from clearing every page in setPageIndex.
     */
    private int startPage = -1;
    /**
     * Index into pageList of the page on screen; engine callbacks write their results to whichever
     * page this points at when they run.
     */
    private int pageIndex = -1;
    /**
     * Copied from pageList.size() in setPageIndex; comparing pageIndex with pageSize - 1 decides
     * between next and submit.
     */
    private int pageSize = 0;
    /**
     * Holds the same PageBean objects as homework.getPageList(), because setPageIndex adds
     * references, so changing audio or score here also changes the homework's beans.
     */
    private ArrayList<PageBean> pageList = new ArrayList<>();
    // 时长（秒）
    private float wordTime = 0;
    // 时长（秒）
    private float baseTime = 0;
    /**
     * Grade-based value passed to getOverall and the score-list builders; it stays 0 when no grade
     * entry matches in initData.
     */
    private int scoreAdjustment = 0;
    private Reward reward;//得奖信息
    /**
     * Set when a response carries reward points; the exit dialogs then put reward.getPoint() into
     * the result intent and clear the flag.
     */
    private boolean rewardPending = false;
    /**
     * initData seeds this from the stored hint flag, and onWindowFocusChanged shows the hint only
     * while it is false and the record buttons are visible.
     */
    private boolean hintShown = true;
    /**
     * Chosen in setPageIndex from the channel; every start, stop, cancel and prepare goes through
     * it.
     */
    private SingSound speechEngine;
    /**
     * Returned by the exit dialogs; it starts at 0 and becomes 1 once an audio upload or a score
     * result has been handled.
     */
    private int resultCode = 0;
    /**
     * Only the record button's id is handled; taps from any other view fall through the switch.
     */
    private DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.record:
                    toggleRecordClick();
                    break;
            }
        }
    };
    /**
     * On success the picture is scaled to the view's width; on failure the view becomes tappable,
     * and a tap reloads the same uri with this same callback.
     */
    private BitmapLoadCallBack<ImageView> bitmapLoadCallback = new BitmapLoadCallBack<ImageView>() {
        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {
            // 调整大小
            ImageLayoutUtils.setBitmapFitWidth(context, container, bitmap);
            // Removes a retry listener left by an earlier failed load, so taps on a loaded picture
            // do nothing.
            container.setOnClickListener(null);
        }

        @Override
        public void onLoadFailed(final ImageView container, final String uri, Drawable drawable) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mParagraphBitmapUtils.display(container, uri, bitmapLoadCallback);
                }
            });
        }
    };
    /**
     * When set with no fixed start page, every page's audio and score is cleared at load, and each
     * score save sends "1" as its reread flag.
     */
    private boolean reread = false;
    /**
     * Screen-bright wake lock, taken when the engine starts in record() and released in
     * onRecordStop if still held.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * True from the start of record() until MSG_RECORD_STOPPED or onPause clears it; it decides
     * whether a record tap starts or stops a take and whether exit asks for confirmation.
     */
    private boolean recording = false;
    /**
     * Limit in seconds for the current take, set in record(); elapsed time is maxRecordTime -
     * remainingTime throughout the class.
     */
    private int maxRecordTime = 0;
    private int remainingTime = 0;
    private Handler timerHandler = new Handler();
    /**
     * Ticks once a second while recording, counting remainingTime down; onRecordStart posts the
     * first run.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                // Example: with maxRecordTime 10, the tick that takes remainingTime from 1 to 0
                // stops the engine and clears the text instead of posting again.
                remainingTime--;
                if (remainingTime > 0) {
                    timerHandler.postDelayed(timerRunnable, 1000);
                    countDownText.setText("倒计时  " + DateUtil.formatSeconds(remainingTime));
                } else {
                    speechEngine.stop();
                    countDownText.setText("");
                }
            } else {
                // Recording has ended, so the runnable is not posted again and the chain stops
                // here.
                countDownText.setText("");
            }
        }
    };
    /**
     * Score entries gathered this session and sent as a whole by submitReadHomework from the last
     * page; onSubmitSuccess removes the first entry whose split index matches its response.
     */
    private ArrayList<ScoreCacheBean> scoreCacheList = new ArrayList<>();
    private HomeworkRequests homeworkRequests;
    private long homeworkId;
    /**
     * Server responses; each method updates the homework, page state or activity result from the
     * bean it receives.
     */
    private HomeworkRequestsCallback homeworkCallback = new HomeworkRequestsCallback() {

        @Override
        public void onReadHomeworkDetail(HomeworkBean bean) {
            // Status "-1" shows the exception layout and leaves homework unset, so no page is
            // loaded.
            if ("-1".equals(bean.getHomeworkStatus())) {
                homeworkExceptionLayout.setVisibility(View.VISIBLE);
            } else {
                homework = bean;
                AppHelper.setCnChannel(homework.getChannel(), homework.getConf(), "read/ReadActivity");
                // The channel is set before setPageIndex, because setPageIndex picks the speech
                // engine from AppHelper.getCnChannel().
                setPageIndex(startPage >= 0 ? startPage : 0);
                loadPage();
                // The first-use hint shows here only if the stored flag is unset and the opening
                // page has no recorded audio; for a page with audio hintShown becomes false, so
                // onWindowFocusChanged can show it later while the record buttons are visible.
                if (!mSPU.getBoolean("homework_read_activity_hint", false)) {
                    if (TextUtils.isEmpty(pageList.get(pageIndex).getUserAudio())) {
                        hintShown = true;
                        final PopupWindow popup = PopupWindows.createDefaultPopup();
                        View hintLayout = View.inflate(context, R.layout.popup_ui_homework2_read_hint, null);
                        popup.setContentView(hintLayout);
                        popup.showAtLocation(mainLayout, Gravity.BOTTOM, 0, DensityUtils.getNavigationBarHeight(context));
                        mSPU.putBoolean("homework_read_activity_hint", true);
                        hintLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popup.dismiss();
                            }
                        });
                    } else {
                        hintShown = false;
                    }
                }
            }

        }

        // Ties an upload back to its page: the page whose upload path equals the returned url has
        // its local file renamed into the files directory under a hashed name, and its audio
        // switched to the full url.
        @Override
        public void onAudioUploaded(AudioBean bean) {
            String extension = "";
            // The extension is the last four characters of the full url, e.g. ".mp3" for a url
            // ending that way; a url of four characters or fewer gives none.
            if (!TextUtils.isEmpty(bean.getFullUrl()) && bean.getFullUrl().length() > 4) {
                extension = bean.getFullUrl().substring(bean.getFullUrl().length() - 4);
            }
            // Hashing the full url yields the same name that the reread handler later computes
            // from the page's audio, letting it find and delete this file.
            String filename = HashUtils.hash(bean.getFullUrl()) + extension;
            // 将原文件名字改为filename，将path添加到pageList.get(i)
            for (int i = 0; i < pageList.size(); i++) {
                // Only the first page whose upload path matches is updated; the loop stops there.
                if (bean.getUrl().equals(pageList.get(i).getUploadPath())) {
                    // 移动到cache文件夹中
                    if (!AudioCache.getInstance5(context).hasAudioFile(filename)) {
                        AudioCache.getInstance5(context).addAudioFile(filename);
                    }
                    // The local path is read before the next line replaces the page's audio with
                    // the url.
                    MediaUtils.renameFile(pageList.get(i).getUserAudio(), AppHelper.getFilesDirPath(context) + filename);
                    pageList.get(i).setUserAudio(bean.getFullUrl());
                    listenRecord.setData(pageList.get(i).getUserAudio());
                    break;
                }
            }
            // Any completed upload makes the exit dialogs return 1, even before a score arrives.
            resultCode = 1;
        }

        // Final submission response: result 1 sets RESULT_OK, with reward points when any are
        // known, and finishes; result 2 shows the server message and keeps the screen open; other
        // values do nothing.
        @Override
        public void onScoreResultReceived(NormalBean bean) {
            if (bean.getResult() == 1) {
                // 判定是否有得奖
                if (null != bean.getReward() && bean.getReward().getPoint() > 0) {
                    rewardPending = true;
                    reward = bean.getReward();
                    Intent intent = new Intent();
                    intent.putExtra("point", reward.getPoint());
                    setResult(RESULT_OK, intent);
                } else {
                    // With no reward in this response, points kept earlier by onSubmitSuccess are
                    // still returned while rewardPending is set.
                    if (rewardPending) {
                        if (reward != null && reward.getPoint() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("point", reward.getPoint());
                            setResult(RESULT_OK, intent);
                        } else {
                            setResult(RESULT_OK);
                        }
                    } else {
                        setResult(RESULT_OK);
                    }
                }
                finish();
            } else if (bean.getResult() == 2) {
                ToastUtils.showToast(context, bean.getMsg());
            }
        }

        // Runs after a successful submit callback: hides the marking overlay, shows the page
        // score, refreshes the buttons and posts MSG_SHOW_SCORE so the colored text is redrawn
        // through the handler.
        @Override
        public void onSubmitSuccess(NormalBean bean) {
            audioMarkingView.dismiss();
            showScore(pageList.get(pageIndex).getUserScore());
            refreshPageState();
            handler.sendEmptyMessage(MSG_SHOW_SCORE);

            if (null != bean) {
                // Removing the matching cache entry keeps it out of the final submitReadHomework
                // call; only the first entry with that split index is removed.
                for (int i = 0; i < scoreCacheList.size(); i++) {
                    if (bean.getSplitIndex() == scoreCacheList.get(i).getSplitIndex()) {
                        scoreCacheList.remove(i);
                        break;
                    }
                }
                if (!TextUtils.isEmpty(bean.getHintMsg())) {
                    ToastUtils.showToast(context, bean.getHintMsg());
                }
                // Any point value other than 0 is kept for the exit paths, which attach it to the
                // result intent.
                if (null != bean.getReward() && 0 != bean.getReward().getPoint()) {
                    rewardPending = true;
                    reward = bean.getReward();
                }
            }
        }
    };

    /**
     * Shows the score badge from the homework's score rule: centesimal flag "0" shows the matching
     * rule's text, "1" shows the number followed by 分, and any other flag hides the badge. Does
     * nothing when the homework has no score rule.
     */
    private void showScore(int averageScore) {
        AppHelper.noOpLog("jimwind", "average score " + averageScore);
        if (null != homework.getScoreRule()) {
            RulesBean rule;
            scoreText.setVisibility(View.VISIBLE);

            rule = homework.getScoreRule().getRules(averageScore);

            if ("0".equals(homework.getScoreRule().getCentesimalFlag())) {
                if (null != rule) {
                    scoreText.setVisibility(View.VISIBLE);
                    scoreText.setText(rule.getScoreText());
                    // Levels "1" and "2" get the orange badge; any other level gets the green one.
                    if ("1".equals(rule.getScoreLevel()) || "2".equals(rule.getScoreLevel())) {
                        scoreText.setBackgroundResource(R.drawable.rh_score_orange);
                    } else {
                        scoreText.setBackgroundResource(R.drawable.rh_score_green);
                    }
                } else {
                    scoreText.setText("");
                    scoreText.setVisibility(View.GONE);
                }
            } else if ("1".equals(homework.getScoreRule().getCentesimalFlag())) {
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(averageScore + "分");
                if (null != rule) {
                    if ("1".equals(rule.getScoreLevel()) || "2".equals(rule.getScoreLevel())) {
                        scoreText.setBackgroundResource(R.drawable.rh_score_orange);
                    } else {
                        scoreText.setBackgroundResource(R.drawable.rh_score_green);
                    }
                } else {
                    scoreText.setText("");
                    scoreText.setVisibility(View.GONE);
                }
            } else {
                scoreText.setText("");
                scoreText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the overlay once and dismisses it at once so it starts hidden; its own dismiss
     * callback just hides it again.
     */
    private void initAudioMarkingView() {
        audioMarkingView = new AudioMarkingView(context, mainLayout);
        audioMarkingView.setListener(new AudioMarkingView.Listener() {
            @Override
            public void onDismiss() {
                audioMarkingView.dismiss();
            }

            @Override
            public void onShow() {

            }
        });
        audioMarkingView.dismiss();
    }

    /**
     * The back button and the back key both land here. While recording, a dialog asks before
     * cancelling the take and finishing; otherwise a homework with status "1" finishes at once and
     * any other asks whether to keep reading.
     */
    private void confirmExit() {
        if (recording) {
            CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
            View view = inflater.inflate(R.layout.dialog_prompt_content_35_36, null);
            builder.setContentView(view);
            TextView dialogMsgView = (TextView) view.findViewById(R.id.msg);
            dialogMsgView.setText("录音中，确认退出吗？");

            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, 2);
            builder.setNegativeButton("确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses cancel, the same call record() makes for takes that are too
                            // short, rather than stop.
                            speechEngine.cancel();
                            // Points go into the intent only while a reward is pending, and the
                            // flag is cleared before finishing.
                            if (rewardPending) {
                                rewardPending = false;
                                Intent intent = new Intent();
                                intent.putExtra("point", reward.getPoint());
                                setResult(resultCode, intent);
                            } else {
                                setResult(resultCode);
                            }
                            dialog.dismiss();
                            finish();
                        }
                    }, 1);
            builder.create().show();
        } else {
            // Status "1" finishes without setting a result, so only the dialog paths pass
            // resultCode back.
            if (homework != null && "1".equals(homework.getStatus())) {
                finish();
            } else {
                CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
                View view = inflater.inflate(R.layout.dialog_prompt_content_35_36, null);
                builder.setContentView(view);
                TextView dialogMsgView = (TextView) view.findViewById(R.id.msg);
                dialogMsgView.setText("你未完成朗读，是否继续？");

                builder.setPositiveButton("退出",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (rewardPending) {
                                    rewardPending = false;
                                    Intent intent = new Intent();
                                    intent.putExtra("point", reward.getPoint());
                                    setResult(resultCode, intent);
                                } else {
                                    setResult(resultCode);
                                }
                                finish();
                            }
                        }, 2);
                builder.setNegativeButton("继续",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, 1);
                builder.create().show();
            }
        }
    }

    /**
     * Record taps go through the debounced listener and the other buttons through onClick. The
     * translucent overlay hides while the text scrolls and returns when scrolling ends or goes
     * idle.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setListener() {
        rereadView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        recordView.setOnClickListener(clickListener);
        backView.setOnClickListener(this);
        scoreText.setOnClickListener(this);
        scrollLayout.setScanScrollChangedListener(new ScanScrollView.ScanScrollChangedListener() {
            @Override
            public void onScrollStart() {
                translucentView.setVisibility(View.GONE);
            }

            @Override
            public void onScrollEnd() {
                translucentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrollIdle() {
                translucentView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds the page text and colors each character by the score of its matching detail in the
     * page's score-list JSON. When the JSON is empty or fails to parse, the text is shown plain
     * and the method returns early.
     */
    private void showTextWithColor() {
        ScoreListCnBean scoreListBean = null;
        String scoreListStr;

        if (!TextUtils.isEmpty(pageList.get(pageIndex).getScoreList())) {
            try {
                scoreListBean = JSON.parseObject(pageList.get(pageIndex).getScoreList(),
                        ScoreListCnBean.class);
            } catch (JSONException e) {
                AppHelper.noOpLog("jimwind", "coloring failed: "
                        + pageList.get(pageIndex).getScoreList());
            }
        }

        // Lines are joined with newlines and indented with two full-width spaces unless poetryFlag
        // is "1"; each "——" becomes "──" and each carriage return becomes a newline plus an
        // indent. The last line gets no trailing newline.
        ArrayList<String> list = pageList.get(pageIndex).getTextList();
        scoreListStr = "";
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i).replaceAll("——", "──").replaceAll("\\r", "\n　　");
            if (i != list.size() - 1) {
                scoreListStr += ("1".equals(homework.getPoetryFlag()) ? "" : "　　") + str + "\n";
            } else {
                scoreListStr += ("1".equals(homework.getPoetryFlag()) ? "" : "　　") + str;
            }
        }

        if (scoreListBean == null) {
            contentText.setText(scoreListStr);
            return;
        }

        // The page has a parsed score list from here on, so the text view replaces any picture.
        contentText.setVisibility(View.VISIBLE);
        pictureView.setVisibility(View.GONE);
        SpannableStringBuilder style = new SpannableStringBuilder(scoreListStr);
        int start = 0;
        // 上一个匹配到的位置，找不到时从这里重新开始
        int lastMatch = 0;
        for (int i = 0; i < scoreListBean.getResult().getDetails().size(); i++) {
            // 每个字
            int score = Integer.valueOf(scoreListBean.getResult().getDetails().get(i).getScore());
            // The rule is looked up from each detail's own score, so a scored page needs the
            // homework to have a score rule.
            RulesBean rulesBean = homework.getScoreRule().getRules(score);
            String detailText = scoreListBean.getResult().getDetails().get(i).getText();
            // Details with empty text are skipped and color nothing.
            if (TextUtils.isEmpty(detailText)) {
                AppHelper.noOpLog("jimwind", "colouring text is null");
                continue;
            }
            for (int j = 0; j < detailText.length(); j++) {
                String word = detailText.substring(j, j + 1);
                boolean found = false;
                // Each character is paired with the first equal character at or after start; a
                // character with no match stays uncolored.
                for (int k = start; k < scoreListStr.length(); k++) {

                    if (scoreListStr.substring(k, k + 1).equals(word)) {
                        // Levels "1", "2" and "3" each get their own color, and any other level a
                        // fourth color.
                        if ("1".equals(rulesBean.getScoreLevel())) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF334E")),
                                    k, k + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if ("2".equals(rulesBean.getScoreLevel())) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6200")),
                                    k, k + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else if ("3".equals(rulesBean.getScoreLevel())) {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB000")),
                                    k, k + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                                    k, k + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        // Advancing start past the match keeps repeated characters from all
                        // coloring the same spot.
                        lastMatch = k;
                        start = k + 1;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    start = lastMatch;
                }
            }
        }
        if (homework.getShowTitleFlag() == 1 && pageIndex == 0) {
            tvTitle.setVisibility(View.VISIBLE);
            int titleEnd = scoreListStr.indexOf("\n");
            // With no newline, or one at offset 0, the whole text stays in the body view.
            if (titleEnd > 0) {
                CharSequence scoreTitleStr = style.subSequence(0, scoreListStr.indexOf("\n"));
                CharSequence title = scoreTitleStr.subSequence(
                        scoreTitleStr.length() - list.get(0).trim().length(),
                        scoreTitleStr.length());
                tvTitle.setText(title);
                contentText.setText(style.subSequence(scoreListStr.indexOf("\n") + 1, style.length()));
            } else {
                contentText.setText(style);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
            contentText.setText(style);
        }
    }

    /**
     * Reads the extras and either loads the page from the passed homework or requests it by id,
     * then sets the hint flag, wake lock, score popup and grade-based recording time.
     */
    @Override
    public void initData() {
        // 初始化网络请求
        homeworkRequests = new HomeworkRequests(context, homeworkCallback);
        mParagraphBitmapUtils = new ImageLoader(this);
        mParagraphBitmapUtils.setLoadingResource(R.drawable.loading_list_item);
        mParagraphBitmapUtils.setFailedResource(R.drawable.loading_failed_list_item);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            homework = (HomeworkBean) bundle.getSerializable("homework");
            studentUserId = bundle.getLong("studentUserId");
            // -1 means no fixed page, so reading starts at page 0 with the next button shown.
            startPage = bundle.getInt("page", -1);
            reread = bundle.getBoolean("reread", false);
            AppHelper.noOpLog("jimwind", "initPage " + startPage);
            if (homework != null) {
                setPageIndex(startPage >= 0 ? startPage : 0);
                loadPage();
            } else {
                // 请求作业详情
                homeworkId = bundle.getLong("homeworkId");
                // The page loads later in onReadHomeworkDetail once the request returns.
                homeworkRequests.getReadHomeworkDetail(homeworkId, studentUserId);
            }
        }

        // Seeds hintShown from the stored flag; a later onReadHomeworkDetail can still change it.
        hintShown = mSPU.getBoolean("homework_read_activity_hint", false);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "readhomework");

        initScorePopup();

        // 默认一年级
        String grade = "1";

        // Uses the grade of the matching child's first class; with no matching child or no classes
        // the grade stays "1".
        for (UserInfoBean userInfo : AppHelper.getChildrenList(context)) {
            if (userInfo.getUserId() == studentUserId) {
                if (null != userInfo.getClasses() && userInfo.getClasses().size() > 0) {
                    grade = String.valueOf(userInfo.getClasses().get(0).getGrade());
                }
                break;
            }
        }
        // Base time comes from the cached config; wordTime and scoreAdjustment come from the first
        // entry for the grade and stay 0 if none matches.
        ReadTimeBean config = ReadTimeCache.getChineseReadTime(context);
        baseTime = config.getReadTime().getBaseTime();
        for (WordTimeBean bean : config.getReadTime().getWordTime()) {
            if (bean.getGrade().equals(grade)) {
                wordTime = bean.getTime();
                scoreAdjustment = bean.getScoreAdjustment();
                break;
            }
        }
    }

    @Override
    public void loadViewLayout() {
        initAudioMarkingView();
    }

    /**
     * Sets the bottom controls for the current page: a page with a score list shows the finished
     * buttons, otherwise the record button with its animation reset.
     */
    private void refreshPageState() {
        // 已有评分结果时显示录音完成的按钮
        if (!TextUtils.isEmpty(pageList.get(pageIndex).getScoreList())) {
            recordFinishedButtonLayout.setVisibility(View.VISIBLE);
            recordButtonLayout.setVisibility(View.GONE);
        } else {
            recordFinishedButtonLayout.setVisibility(View.GONE);
            recordButtonLayout.setVisibility(View.VISIBLE);
            hideRecordingAnimation();
        }
        if (pageIndex < pageSize - 1) {
            nextView.setText("下一页");
        } else {
            nextView.setText("提交");
        }
        // 指定了页码时隐藏“下一页”
        if (startPage >= 0) {
            nextView.setVisibility(View.GONE);
        } else {
            nextView.setVisibility(View.VISIBLE);
        }
        // The "还有N页未读" prompt shakes only when the page is scored, the next button is visible and
        // pages remain; e.g. page index 1 of 5 shows 3 pages left.
        if (recordFinishedButtonLayout.getVisibility() == View.VISIBLE
                && nextView.getVisibility() == View.VISIBLE && pageIndex < pageSize - 1) {
            pagePrompt.setText("还有" + (pageSize - pageIndex - 1) + "页未读");
            pagePrompt.setVisibility(View.VISIBLE);
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.slight_shake);
            pagePrompt.startAnimation(shake);
        } else {
            pagePrompt.setVisibility(View.GONE);
        }
        // Scroll and overlay are reset here as in loadPage because onSubmitSuccess calls this
        // method on its own.
        scrollLayout.scrollTo(0, 0);
        scrollLayout.initFirst();
        translucentView.setVisibility(View.VISIBLE);
    }

    /**
     * Pulses the ring view and swaps the record button to its animated drawable;
     * hideRecordingAnimation undoes both.
     */
    private void showRecordingAnimation() {
        recordingView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        recordingView.startAnimation(animation);
        recordView.setImageResource(R.drawable.anim_rh_record);
        AnimationDrawable animDrawable = (AnimationDrawable) recordView.getDrawable();
        animDrawable.start();
    }

    private void hideRecordingAnimation() {
        recordingView.clearAnimation();
        recordingView.setVisibility(View.INVISIBLE);
        Class<BitmapDrawable> bitmapDrawable = BitmapDrawable.class;
        Drawable drawable = recordView.getDrawable();
        // Only a running AnimationDrawable is stopped; a bitmap or any other drawable is simply
        // replaced by the static record image.
        if (!bitmapDrawable.isInstance(drawable)) {
            Class<AnimationDrawable> animationDrawable = AnimationDrawable.class;
            if (animationDrawable.isInstance(drawable)) {
                AnimationDrawable fresco = (AnimationDrawable) drawable;
                if (fresco.isRunning()) {
                    fresco.stop();
                }
            }
        }
        recordView.setImageResource(R.drawable.rh_page_record);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles back, reread, next/submit and score-badge taps.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                confirmExit();
                break;
            case R.id.reread:
                // Stops playback of the saved take before the reread dialog opens.
                listenRecord.stop();
                CustomDialog2.Builder builder2 = new CustomDialog2.Builder(context);
                View view2 = inflater.inflate(R.layout.dialog_prompt_content_35_36, null);
                builder2.setContentView(view2);
                TextView dialogMsgView2 = (TextView) view2.findViewById(R.id.msg);
                dialogMsgView2.setText("你确定要重读吗？重读不保留成绩");

                builder2.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, 2);
                builder2.setNegativeButton("重读",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Below Android M the microphone is checked here, because this
                                // path calls record() directly instead of going through
                                // toggleRecordClick.
                                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ){
                                    if(!PermissionUtil.isMicrophoneAvailable(context)){
                                        AppHelper.showRecordPermissionDialog(context);
                                        return;
                                    }
                                }
                                // 重置录音状态，等待重新录制
                                if (pageIndex >= 0 && pageList.size() > pageIndex) {
                                    // Clears the page's cached audio file, score list and score
                                    // (-1 for unmarked), redraws the page and starts a new take at
                                    // once.
                                    String path = pageList.get(pageIndex).getUserAudio();
                                    // 本地地址
                                    if (!TextUtils.isEmpty(path) && path.length() > 4) {
                                        // The hashed name is built the same way as in
                                        // onAudioUploaded, so a page whose audio is the uploaded
                                        // url maps to the file saved there.
                                        String extension = path.substring(path.length() - 4);
                                        String filename = HashUtils.hash(path) + extension;
                                        AudioCache.getInstance5(context).removeAudioFile(filename);
                                        MediaUtils.deleteFile(AppHelper.getFilesDirPath(context) + filename);
                                    }
                                    // reset状态，然后刷新并重新录音
                                    pageList.get(pageIndex).setUserAudio("");
                                    pageList.get(pageIndex).setScoreList("");
                                    pageList.get(pageIndex).setUserScore(-1);
                                    // loadPage runs before record() so the page shows as unscored
                                    // while the new take starts.
                                    loadPage();
                                    record();
                                }
                                dialog.dismiss();
                            }
                        }, 1);
                builder2.create().show();
                break;
            // Moves one page forward; on the last page it submits the cached scores, or requests
            // the homework again by id if it never loaded.
            case R.id.next:
                listenRecord.stop();
                if (pageIndex < pageSize - 1) {
                    pageIndex++;
                    loadPage();
                } else {
                    if (null != homework) {
                        homeworkRequests.submitReadHomework(homework.getHomeworkId(), studentUserId, scoreCacheList,
                                AppHelper.getCnChannel());
                    } else if(homeworkId > 0){
                        homeworkRequests.getReadHomeworkDetail(homeworkId, studentUserId);
                    }
                }
                break;
            case R.id.score_text:
                scorePopup.showAtLocation(mainLayout, Gravity.BOTTOM, 0,
                        DensityUtils.getNavigationBarHeight(context));
                break;
        }
    }

    /**
     * Builds the popup once; its close button dismisses it only while the activity is not
     * finishing and the popup is showing.
     */
    private void initScorePopup() {
        scorePopup = PopupWindows.createColoredPopup(0xe5ffffff);
        View scorePopupView = View.inflate(context, R.layout.popup_ui_rh_scorehint, null);
        scorePopupView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() && scorePopup.isShowing()) {
                    scorePopup.dismiss();
                }
            }
        });
        scorePopup.setContentView(scorePopupView);
    }

    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    /**
     * Draws pageList[pageIndex]. Image pages show the picture until scored, then colored text;
     * text pages show plain text until scored. A page with a score but no score list first has one
     * rebuilt from its filtered text and score. The page number, scroll, player and buttons are
     * then refreshed for every page.
     */
    private void loadPage() {

        if (!TextUtils.isEmpty(pageList.get(pageIndex).getImage())) {
            tvTitle.setVisibility(View.GONE);

            if (TextUtils.isEmpty(pageList.get(pageIndex).getScoreList())) {

                // Only a score above 0 rebuilds a score list; 0 or -1 leaves the page unmarked.
                if (pageList.get(pageIndex).getUserScore() > 0) {
                    // 如果没有userScore，不会进行生成，状态是unmarked
                    pageList.get(pageIndex).setScoreList(ReadEntity.getScoreList(
                            pageList.get(pageIndex).getFilterTextList(), pageList.get(pageIndex).getUserScore()));
                }

                if (!TextUtils.isEmpty(pageList.get(pageIndex).getScoreList())) {
                    scoreText.setVisibility(View.VISIBLE);
                    showScore(pageList.get(pageIndex).getUserScore());

                    pictureView.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                    showTextWithColor();
                } else {
                    // An unscored image page shows only the picture; the text and score badge stay
                    // hidden until a score list exists.
                    mParagraphBitmapUtils.display(pictureView, pageList.get(pageIndex).getImage(), bitmapLoadCallback);
                    scoreText.setVisibility(View.GONE);
                    pictureView.setVisibility(View.VISIBLE);
                    contentText.setVisibility(View.GONE);
                }

            } else {

                scoreText.setVisibility(View.VISIBLE);
                showScore(pageList.get(pageIndex).getUserScore());

                pictureView.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                showTextWithColor();

            }
        } else {

            String str = "";

            if (TextUtils.isEmpty(pageList.get(pageIndex).getScoreList())) {

                if (pageList.get(pageIndex).getUserScore() > 0) {
                    // 如果没有userScore，不会进行生成，状态是unmarked
                    pageList.get(pageIndex).setScoreList(ReadEntity.getScoreList(
                            pageList.get(pageIndex).getFilterTextList(), pageList.get(pageIndex).getUserScore()));
                }

                if (!TextUtils.isEmpty(pageList.get(pageIndex).getScoreList())) {
                    scoreText.setVisibility(View.VISIBLE);
                    showScore(pageList.get(pageIndex).getUserScore());
                    showTextWithColor();
                } else {

                    // 是否展示标题 1.展示；其它不展示
                    String title = "";
                    // On page 0 with showTitleFlag 1 the first text line goes to the title view
                    // and the loop below skips it; otherwise every line goes into the body.
                    if (homework.getShowTitleFlag() == 1 && pageIndex == 0) {
                        tvTitle.setVisibility(View.VISIBLE);
                        title = pageList.get(pageIndex).getTextList().get(0);
                        tvTitle.setText(title);
                    } else {
                        tvTitle.setVisibility(View.GONE);
                    }

                    for (int i = 0; i < pageList.get(pageIndex).getTextList().size(); i++) {
                        if (homework.getShowTitleFlag() != 1 || pageIndex != 0 || i != 0) {
                            String item = pageList.get(pageIndex).getTextList().get(i)
                                    .replaceAll("——", "──").replaceAll("\\r", "\n　　");
                            // Unlike showTextWithColor, every line here ends with a newline,
                            // including the last.
                            str += ("1".equals(homework.getPoetryFlag()) ? "" : "　　") + item + "\n";
                        }
                    }

                    contentText.setText(str);
                    scoreText.setVisibility(View.GONE);
                }

            } else {
                scoreText.setVisibility(View.VISIBLE);
                showScore(pageList.get(pageIndex).getUserScore());
                showTextWithColor();
            }
            pictureView.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
        }

        // These resets run for every page, scored or not.
        updatePageNumber();
        countDownText.setText("");
        scrollLayout.scrollTo(0, 0);
        scrollLayout.initFirst();
        translucentView.setVisibility(View.VISIBLE);

        // Points the playback button at the page's audio: a local path, an uploaded url, or empty
        // for none.
        listenRecord.setData(pageList.get(pageIndex).getUserAudio());

        refreshPageState();

        recordView.setVisibility(View.VISIBLE);
    }

    private void updatePageNumber() {
        // Example: page index 2 of 10 gives "3/10" with only "3" enlarged to 20dp.
        SpannableString ss = new SpannableString((pageIndex + 1) + "/" + pageSize);
        ss.setSpan(new AbsoluteSizeSpan(20, true), 0, String.valueOf(pageIndex + 1).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pageText.setText(ss);
    }

    @Override
    public void onPause() {
        listenRecord.stop();
        if (recording) {
            // Leaving the screen ends a take: one longer than 10 seconds is stopped, a shorter one
            // cancelled, and the recording controls are reset here directly.
            if (maxRecordTime - remainingTime > 10) {
                speechEngine.stop();
            } else {
                speechEngine.cancel();
            }
            hideRecordingAnimation();
            recording = false;
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // This is the deferred hint from onReadHomeworkDetail. It is shown once, then saved so it does
        // not return.
        if (!hintShown && recordButtonLayout.getVisibility() == View.VISIBLE) {
            final PopupWindow popup = PopupWindows.createDefaultPopup();
            View hintLayout = View.inflate(context, R.layout.popup_ui_homework2_read_hint, null);
            popup.setContentView(hintLayout);
            popup.showAtLocation(mainLayout, Gravity.BOTTOM, 0, DensityUtils.getNavigationBarHeight(context));
            hintShown = true;
            mSPU.putBoolean("homework_read_activity_hint", true);
            hintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }

    }

    /**
     * 设置页数据并初始化评测引擎
     *
     * @param index
     */
    private void setPageIndex(int index) {
        // Copies the homework's pages, applies images and reread resets, sets index and size,
        // centers poetry, then builds the speech engine for the current channel and registers its
        // listener. Both load paths call this before loadPage.
        pageList.clear();
        for (int i = 0; i < homework.getPageList().size(); i++) {
            pageList.add(homework.getPageList().get(i));
        }
        // Images are copied from contentList only for content type "2", and only when both lists
        // are the same length, pairing them by position.
        if ("2".equals(homework.getContentType())
                && homework.getContentList().size() == homework.getPageList().size()) {
            for (int i = 0, len = homework.getPageList().size(); i < len; i++) {
                pageList.get(i).setImage(homework.getContentList().get(i).getImage());
            }
        }
        // A reread of the whole homework, with no fixed page, starts every page with no audio,
        // length or score.
        if (reread && startPage < 0) {
            for (int i = 0; i < pageList.size(); i++) {
                pageList.get(i).setUserAudioLength(0);
                pageList.get(i).setUserAudio("");
                pageList.get(i).setScoreList("");
                pageList.get(i).setUserScore(-1);
            }
        }
        pageIndex = index;
        pageSize = pageList.size();

        // 诗词居中
        if ("1".equals(homework.getPoetryFlag())) {
            // Poetry is centered by adding CENTER_HORIZONTAL to the text view's layout rules.
            RelativeLayout.LayoutParams lp;
            lp = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentText.setLayoutParams(lp);
        }

        AppHelper.noOpLog("jimwind", "mPageIndex/mPageSize " + pageIndex + "/" + pageSize);

        // Channel "2" gets a new SpeechEvaluator, "3" and "4" use the getInstance managers, and
        // any other channel uses the same manager as "3".
        if ("2".equals(AppHelper.getCnChannel())) {
            speechEngine = new SpeechEvaluator(context);
        } else if ("3".equals(AppHelper.getCnChannel())) {
            speechEngine = SingSoundManager2.getInstance(context);
        } else if ("4".equals(AppHelper.getCnChannel())) {
            speechEngine = SingSoundManager3.getInstance(context);
        } else {
            speechEngine = SingSoundManager2.getInstance(context);
        }
        // Every callback acts on pageList.get(pageIndex), so a result is stored on the page shown
        // when it arrives.
        speechEngine.setListener(new SingResultListener() {
            @Override
            public void onRecordError(final Message msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageList.get(pageIndex).setUserScore(-1);
                        audioMarkingView.dismiss();
                        handler.sendEmptyMessage(MSG_RECORD_STOPPED);
                        // A toast appears only for message what 0xff01 after more than 3 seconds
                        // of recording: under 10 seconds a fixed no-audio message, otherwise the
                        // message's own text.
                        if (msg != null && msg.what == 0xff01
                                && maxRecordTime - remainingTime > 3) {
                            if (maxRecordTime - remainingTime < 10) {
                                ToastUtils.showToast(context, "未检测到音频，评分停止");
                            } else {
                                ToastUtils.showToast(context, String.valueOf(msg.obj));
                            }
                        }
                    }
                });
            }

            @Override
            public void onAudioSaved(String filename, PageBean page) {
                // The upload name uses homeworkId * 100 + pageIndex, e.g. homework 123 page 4
                // gives 12304; the score cache and score save rebuild the same expression, so all
                // three refer to the same audio.
                String uploadName = FontUtil.buildChineseReadPath(
                        String.valueOf(studentUserId), homework.getHomeworkId() * 100L + pageIndex, page.getTimeStamp());
                // 上传服务器
                homeworkRequests.uploadAudioFile(
                        5,
                        studentUserId, uploadName, "",
                        AppHelper.getFilesDirPath(context) + filename, false);
                // The page keeps the local path until onAudioUploaded matches uploadPath, renames
                // the file and swaps in the url.
                pageList.get(pageIndex).setUserAudio(AppHelper.getFilesDirPath(context) + filename);
                pageList.get(pageIndex).setUploadPath(uploadName);

                handler.sendEmptyMessage(MSG_RECORD_STOPPED);
            }

            @Override
            public void onScoreResult(ParsedResult scoreResult, final PageBean pageBean, final long timeStamp) {
                // Error code "0" gives status 1 and any other code status 2.
                int errorStatus = "0".equals(scoreResult.errorCode) ? 1 : 2;
                // The page stores the adjusted overall score, while the cache entry and the save
                // carry both the adjusted and the original value.
                pageList.get(pageIndex).setUserScore(scoreResult.getOverall(scoreAdjustment));
                pageList.get(pageIndex).setScoreList(ReadEntity.getIflytekScoreList(scoreResult, scoreAdjustment));

                // Each result appends a new entry, so scoring the same page again adds another
                // entry with the same split index.
                ScoreCacheBean cacheBean = new ScoreCacheBean();
                cacheBean.setSplitIndex(pageIndex);
                cacheBean.setAudioFile(FontUtil.buildChineseReadPath(
                        String.valueOf(studentUserId), homework.getHomeworkId() * 100L + pageIndex, pageBean.getTimeStamp())
                );
                cacheBean.setAudioLength(pageList.get(pageIndex).getUserAudioLength());
                cacheBean.setScore(scoreResult.getOverall(scoreAdjustment));
                cacheBean.setOriginalScore(scoreResult.getOverall());
                cacheBean.setErrorStatus(errorStatus + "");
                cacheBean.setErrorCode(scoreResult.errorCode);
                cacheBean.setScoreList(pageList.get(pageIndex).getScoreList());
                scoreCacheList.add(cacheBean);

                homeworkRequests.saveReadHomeworkScore(
                        homework.getHomeworkId(),
                        studentUserId, pageIndex,
                        FontUtil.buildChineseReadPath(
                                String.valueOf(studentUserId), homework.getHomeworkId() * 100L + pageIndex, pageBean.getTimeStamp()
                        ),
                        pageList.get(pageIndex).getUserAudioLength(),
                        scoreResult.getOverall(scoreAdjustment),
                        scoreResult.getOverall(),
                        errorStatus + "",
                        scoreResult.errorCode,
                        pageList.get(pageIndex).getScoreList(),
                        reread ? "1" : "0",
                        AppHelper.getCnChannel()
                );

                // Makes the exit dialogs return 1 now that a score has been handled.
                resultCode = 1;
            }

            @Override
            public void onLanvatiaResult(final LanvatiaResultBean result,
                                       final PageBean pageBean, final long timeStamp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int errorStatus;
                        String errorCode;
                        // A null result still saves a record, with empty audio, zero length and
                        // scores, and the engine's error id as code, after resetting the page
                        // score and recording controls.
                        if (null == result.getResult()) {
                            errorStatus = 0;
                            errorCode = String.valueOf(result.getErrId());
                            pageList.get(pageIndex).setUserScore(-1);
                            audioMarkingView.dismiss();
                            handler.sendEmptyMessage(MSG_RECORD_STOPPED);
                            homeworkRequests.saveReadHomeworkScore(
                                    homework.getHomeworkId(),
                                    studentUserId, pageIndex,
                                    "",
                                    0, 0, 0, errorStatus + "",
                                    errorCode, "", reread ? "1" : "0", AppHelper.getCnChannel()
                            );
                            return;
                        } else {
                            if (result.getResult().getInfo().getTipId() == 0) {
                                errorStatus = 1;
                                errorCode = "0";
                            } else {
                                errorStatus = 2;
                                errorCode = String.valueOf(result.getResult().getInfo().getTipId());
                            }
                        }
                        // These reads need a non-null result. The error branch above returns
                        // before reaching them.
                        pageList.get(pageIndex).setUserScore(result.getResult().getOverall());
                        pageList.get(pageIndex).setScoreList(ReadEntity.getLanvatiaScoreList(result, scoreAdjustment));

                        ScoreCacheBean cacheBean = new ScoreCacheBean();
                        cacheBean.setSplitIndex(pageIndex);
                        cacheBean.setAudioFile(FontUtil.buildChineseReadPath(
                                String.valueOf(studentUserId), homework.getHomeworkId() * 100L + pageIndex, pageBean.getTimeStamp()));
                        // Audio length comes from the result's wavetime here, not from the page's
                        // stored length as in onScoreResult.
                        cacheBean.setAudioLength(result.getResult().getWavetime());
                        cacheBean.setScore(result.getResult().getOverall(scoreAdjustment));
                        cacheBean.setOriginalScore(result.getResult().getOverall());
                        cacheBean.setErrorStatus(errorStatus + "");
                        // The cache takes the raw tip id as its error code, so a tip id of 0
                        // stores "0" just as the save does.
                        cacheBean.setErrorCode(String.valueOf(result.getResult().getInfo().getTipId()));
                        cacheBean.setScoreList(pageList.get(pageIndex).getScoreList());
                        scoreCacheList.add(cacheBean);

                        homeworkRequests.saveReadHomeworkScore(
                                homework.getHomeworkId(),
                                studentUserId, pageIndex,
                                FontUtil.buildChineseReadPath(
                                        String.valueOf(studentUserId), homework.getHomeworkId() * 100L + pageIndex, pageBean.getTimeStamp()
                                ),
                                result.getResult().getWavetime(),
                                result.getResult().getOverall(scoreAdjustment),
                                result.getResult().getOverall(),
                                errorStatus + "",
                                errorCode,
                                pageList.get(pageIndex).getScoreList(),
                                reread ? "1" : "0",
                                AppHelper.getCnChannel()
                        );

                        resultCode = 1;
                    }
                });
            }

            @Override
            public void onSingSoundResult(final SingSoundResultBean result,
                                          final PageBean pageBean, final long timeStamp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int errorStatus;
                        String errorCode;
                        // Same status mapping as the Lanvatia handler: 0 for no result, 1 for tip id
                        // 0, 2 for any other tip id.
                        if (null == result.getResult()) {
                            errorStatus = 0;
                            errorCode = String.valueOf(result.getErrId());
                            pageList.get(pageIndex).setUserScore(-1);
                            audioMarkingView.dismiss();
                            handler.sendEmptyMessage(MSG_RECORD_STOPPED);
                            homeworkRequests.saveReadHomeworkScore(
                                    homework.getHomeworkId(),
                                    studentUserId, pageIndex,
                                    "",
                                    0, 0, 0, errorStatus + "",
                                    errorCode, "", reread ? "1" : "0", AppHelper.getCnChannel()
                            );
                            return;
                        } else {
                            if (result.getResult().getInfo().getTipId() == 0) {
                                errorStatus = 1;
                                errorCode = "0";
                            } else {
                                errorStatus = 2;
                                errorCode = String.valueOf(result.getResult().getInfo().getTipId());
                            }
                        }
                        // Same flow as the Lanvatia handler, except the score list is built with
                        // getSingSoundScoreList.
                        pageList.get(pageIndex).setUserScore(result.getResult().getOverall());
                        pageList.get(pageIndex).setScoreList(ReadEntity.getSingSoundScoreList(result, scoreAdjustment));

                        ScoreCacheBean cacheBean = new ScoreCacheBean();
                        cacheBean.setSplitIndex(pageIndex);
                        cacheBean.setAudioFile(FontUtil.buildChineseReadPath(
                                String.valueOf(studentUserId), homework.getHomeworkId() * 100L + pageIndex, pageBean.getTimeStamp())
                        );
                        cacheBean.setAudioLength(result.getResult().getWavetime());
                        cacheBean.setScore(result.getResult().getOverall(scoreAdjustment));
                        cacheBean.setOriginalScore(result.getResult().getOverall());
                        cacheBean.setErrorStatus(errorStatus + "");
                        cacheBean.setErrorCode(String.valueOf(result.getResult().getInfo().getTipId()));
                        cacheBean.setScoreList(pageList.get(pageIndex).getScoreList());
                        scoreCacheList.add(cacheBean);

                        homeworkRequests.saveReadHomeworkScore(
                                homework.getHomeworkId(),
                                studentUserId, pageIndex,
                                FontUtil.buildChineseReadPath(
                                        String.valueOf(studentUserId), homework.getHomeworkId() * 100L + pageIndex, pageBean.getTimeStamp()
                                ),
                                result.getResult().getWavetime(),
                                result.getResult().getOverall(scoreAdjustment),
                                result.getResult().getOverall(),
                                errorStatus + "",
                                errorCode,
                                pageList.get(pageIndex).getScoreList(),
                                reread ? "1" : "0", AppHelper.getCnChannel()
                        );

                        resultCode = 1;
                    }

                });
            }

            @Override
            public void onSingSoundError(final String errorMsg, final PageBean pageBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failed attempt is saved only after more than 3 seconds of recording,
                        // with status "0", the error message as code and a reread flag of "0"
                        // whatever reread holds.
                        pageList.get(pageIndex).setUserScore(-1);
                        audioMarkingView.dismiss();

                        handler.sendEmptyMessage(MSG_RECORD_STOPPED);
                        if (maxRecordTime - remainingTime > 3) {
                            homeworkRequests.saveReadHomeworkScore(
                                    homework.getHomeworkId(),
                                    studentUserId, pageIndex,
                                    "",
                                    0, 0, 0, "0",
                                    errorMsg, "", "0", AppHelper.getCnChannel()
                            );
                        }
                    }
                });
            }

            @Override
            public void onRecordStart(String filename) {

                // When the argument equals "2" the countdown and animation start directly in this
                // call; any other value posts them through runOnUiThread first.
                if ("2".equals(filename)) {
                    timerHandler.post(timerRunnable);
                    showRecordingAnimation();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timerHandler.post(timerRunnable);
                            showRecordingAnimation();
                        }
                    });
                }
            }

            @Override
            public void onRecordStop() {
                // The marking overlay stays up until a result, error, cancel or interrupt
                // dismisses it, and the wake lock is released if record() took it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(MSG_SHOW_MARKING);
                        hideRecordingAnimation();
                        if (wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                    }
                });
            }

            @Override
            public void onRecordCancel() {
                // Cancel and interrupt both mark the page unscored, hide the overlay and reset the
                // recording controls.
                pageList.get(pageIndex).setUserScore(-1);
                audioMarkingView.dismiss();
                handler.sendEmptyMessage(MSG_RECORD_STOPPED);
            }

            @Override
            public void onInterrupt() {
                pageList.get(pageIndex).setUserScore(-1);
                audioMarkingView.dismiss();
                handler.sendEmptyMessage(MSG_RECORD_STOPPED);
            }

            @Override
            public void onVolumeChanged(float v) {

            }
        });
    }

    @Override
    public boolean handleMessage(Message message) {
        // MSG_SHOW_MARKING is ignored once the activity is finishing; every message returns false.
        switch (message.what) {
            case MSG_SHOW_MARKING:
                // 显示评测中视图
                if (!isFinishing()) {
                    audioMarkingView.showSelf();
                }
                break;
            case MSG_SHOW_SCORE:
                // 重新绘制带颜色文字
                showTextWithColor();
                break;
            case MSG_RECORD_STOPPED:
                // Clearing recording lets the next record tap start a new take.
                recording = false;
                countDownText.setText("");
                hideRecordingAnimation();
                break;
        }
        return false;
    }

    /**
     * 检查录音权限，结果在onMicrophoneResult中处理
     */
    private void toggleRecordClick() {
        // The permission result arrives in onMicrophoneResult, which calls record() only for
        // action 1.
        microphoneTask();
    }

    @Override
    public void onMicrophoneResult(int action) {
        super.onMicrophoneResult(action);
        // Action 1 means the permission was granted; any other action shows a toast and records
        // nothing.
        if (action == 1) {
            AppHelper.noOpLog("jimwind", "R.id.record");
            record();
        } else {
            // 没有录音权限，不让录音
            ToastUtils.showToast(context, "需要录音权限才能进行朗读，请设置后重试");
        }
    }

    /**
     * Toggles recording. While idle it starts a take whose limit comes from the page text; while
     * recording it ends the take, cancelling takes of 3 seconds or less.
     */
    private void record() {
        AppHelper.noOpLog("jimwind", "bRecording ? " + recording);
        AppHelper.noOpLog("jimwind", "record() " + remainingTime + "/" + maxRecordTime);
        if (!recording) {
            recording = true;
            // 评分按需录音，根据中文汉字数量计算录音时长
            String text = pageList.get(pageIndex).getFilterTextListString();
            // Runs of punctuation and whitespace are removed before counting, so only the
            // remaining characters lengthen the limit.
            text = text.replaceAll("[\\p{Punct}\\p{Space}]+", "");
            AppHelper.noOpLog("jimwind", "just words:[" + text.length() + "]" + text);
            AppHelper.noOpLog("jimwind", "baseTime/wordTime " + baseTime + "/" + wordTime);

            // 根据分页内容计算时长
            maxRecordTime = (int) (baseTime + wordTime * text.length());

            // Example: baseTime 5, wordTime 0.5 and 40 characters give (int)(5 + 20) = 25 seconds;
            // results below 10 become 10 and results above 298000 are capped there.
            if (maxRecordTime < 10) {
                maxRecordTime = 10;
            }
            if (maxRecordTime > 298000) {
                maxRecordTime = 298000;
            }
            // The countdown starts from the full limit, and elapsed time is later taken as
            // maxRecordTime - remainingTime.
            remainingTime = maxRecordTime;
            // The engine starts and the wake lock is taken only when prepare accepts the page.
            if (speechEngine.prepare(pageList.get(pageIndex))) {
                speechEngine.start();
                wakeLock.acquire();
            }
        } else {
            // 已录音，停止录音
            if (maxRecordTime - remainingTime <= 3) {
                // Example: a limit of 25 with remainingTime 23 is 2 seconds elapsed, so the take
                // is cancelled with a too-short message.
                ToastUtils.showToast(context, "录音时间过短");
                speechEngine.cancel();
            } else {
                speechEngine.stop();
            }

            // The recording controls reset right away, without waiting for the engine's callbacks.
            handler.sendEmptyMessage(MSG_RECORD_STOPPED);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to confirmExit instead of closing the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ViewUtils.inject, so the injected fields find their views, and
        // both come before init.
        setContentView(R.layout.activity_ui_h2_read_read);
        ViewUtils.inject(this);
        init();
    }
}
