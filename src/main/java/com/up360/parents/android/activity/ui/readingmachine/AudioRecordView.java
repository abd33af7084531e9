/*
 * Builds a compound view with three buttons for one sentence: play the reference audio, record the
 * user's reading for scoring, and play the user's recording back. The style attribute picks index
 * 0 or 1 into the paired drawable arrays, for single-page or list layouts. setData must run before
 * the buttons are used, because it stores the sentence, works out the recording timeout and
 * creates the evaluator. During recording, a 10 ms loop shrinks a progress bar toward the timeout,
 * and evaluator callbacks are passed on to AudioRecordListener. Either playback button first calls
 * interrupt(), which cancels the evaluator and stops the countdown.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;

import unnamed.AppHelper;
import unnamed.AudioPlayer;
import unnamed.EvaluatorChannel2;
import unnamed.EvaluatorChannel4;
import unnamed.DensityUtils;
import com.up360.parents.android.utils.EnglishUtil;
import unnamed.ParsedResult;
import unnamed.WordRecorder;
import unnamed.SingSoundRecorder;
import unnamed.WordRecorderListener;

/**
 * 录音界面
 */
public class AudioRecordView extends RelativeLayout implements View.OnClickListener {
    public final String TAG = " @AudioRecordView";

    /**
     * onLanvatiaResult and onSingSoundResult have no default, so every implementation must supply
     * them. The other methods fall back along the chains below and end in empty methods.
     */
    public interface AudioRecordListener {      //回调接口
        // The screens name some of these steps differently; each name hands on to the next one of
        // its kind, so a screen overrides whichever name it uses.
        default void onEvaluateEnd(String recordId, WordBean word) { onAudioSaved(recordId, word); }

        default void onAudioSaved(String fileName, WordBean word) { }

        default void onEvaluateError(String recordId, WordBean word) { onMarkingFailed(recordId, word); }

        default void onMarkingFailed(String fileName, WordBean word) { }

        default void onRecordStart() { onMarkingStart(); }

        default void onMarkingStart() { }

        default void onPlayStart() { onRecordStop(); }

        default void onRecordStop() { }

        void onLanvatiaResult(LanvatiaResultBean score, WordBean word);

        void onSingSoundResult(SingSoundResultBean singSoundBean, WordBean word, long timestamp);

        default void onScoreResult(ParsedResult score, WordBean word, long timestamp) { onLocalResult(score, word, timestamp); }

        default void onLocalResult(ParsedResult score, WordBean word, long timestamp) { }

        /**
         * Returning true makes a press on the record button return at once, before any playback is
         * stopped. Without an override it ends in needVipRemind, which returns false.
         */
        default boolean shouldInterceptRecord() { return needVipRemind(); }

        default boolean needVipRemind() { return false; }
    }

    //在资源数组中，0为单页(跟读练习)，1为列表(成绩查看)
    public final int STYLE_SINGLE_PAGE = 0;
    public final int STYLE_LIST_ITEM = 1;
    /**
     * mStyle is used as an index into every two-element array below, so only 0 and 1 are valid
     * values.
     */
    public int mStyle = STYLE_SINGLE_PAGE;

    //系统音频播放图片，录音动画图片，录音播放三种状态(播放/暂停/无)的图片
    public final int[] LEFT_RES = {R.drawable.rm_follow_read_play_23, R.drawable.rm_score_item_play_23};
    public final int[] LEFT_ANIM = {R.drawable.anim_rm_follow_read_play, R.drawable.anim_rm_score_item_play};
    public final int[] CENTER_RES = {R.drawable.rm_follow_read_record_0, R.drawable.rm_score_item_record_0};
    public final int[] CENTER_ANIM = {R.drawable.anim_rm_follow_read_record, R.drawable.anim_rm_score_item_record};
    public final int[] RIGHT_PLAY = {R.drawable.rm_follow_read_record_play, R.drawable.rm_score_item_record_play};
    public final int[] RIGHT_PAUSE = {R.drawable.rm_follow_read_record_pause, R.drawable.rm_score_item_record_pause};
    public final int[] RIGHT_NONE = {R.drawable.rm_follow_read_record_none, R.drawable.rm_score_item_record_none};
    public final int BASE_TIME = 1;
    public Context mContext;
    public View mParentView;
    public AudioRecordListener mListener;
    /**
     * Created by the first setData call and reused after that. onClick and interrupt use it
     * without a null check, so setData has to come first.
     */
    public WordRecorder mSpeechEvaluatorManager;
    public AudioPlayer mMediaPlayerManager;
    /**
     * Must be set through setWidthScreen before recording starts, because startProgress computes
     * the progress bar width from it.
     */
    public int mWidthScreen;//屏幕宽度

    public ImageView ivSystemAudioPlay;//系统音频播放 按钮
    public ImageView ivRecord;//录音按钮
    public ImageView ivRecordPlay;//录音播放 按钮
    public ProgressBar mProgressBar;//进度条 反应开始录音到结束录音的时间
    public TextView tvComment;//点评
    public TextView tvNote;//提示
    public View vSpace;//与上面text之间的空格
    public View vSpaceLeft;//左边空格 成绩查看时margin变小
    public View vSpaceRight;//右边空格 成绩查看时

    public WordBean mSentence;
    public int mBaseTime;//根据评分标准制定的超时录音
    public int mWordTime;
    /**
     * Recording limit in milliseconds, computed in setData; startProgress adds it to the current
     * time. It stays -1 until setData runs.
     */
    public int mSpeechTimeout = -1;

    /**
     * Set by interrupt() and by onInterrupt to end the countdown loop. It is cleared in
     * onStatusChange just before a new countdown begins.
     */
    public boolean isInterrupt = false;    //是否中断录音
    public Handler recordProgressHandler = new Handler();
    /**
     * Each run sets the bar to the milliseconds left times mProgress and reposts itself 10 ms
     * later, so the bar shrinks from full to empty. When time runs out it stops the evaluator and
     * resets the record button. Once isInterrupt is set it simply stops reposting and leaves the
     * UI alone, since interrupt() has already reset it.
     */
    public Runnable recordProgressThread = new Runnable() {
        @Override
        public void run() {
            if (!isInterrupt) {
                long now = System.currentTimeMillis();
                long lastRemain = mLastTime - now;
                if (lastRemain > 0) {
                    mProgressBar.setProgress((int) (lastRemain * mProgress));
                    recordProgressHandler.postDelayed(this, 10);
                } else {
                    AppHelper.noOpLog("rm_debug", "run " + mLastTime + "/" + lastRemain + "/" + isInterrupt + TAG);
                    mSpeechEvaluatorManager.stop();
                    resetRecordUI();
                }
            }
        }
    };
    /**
     * Bar units per millisecond, set in startProgress. The loop multiplies it by the milliseconds
     * remaining to get the current bar value.
     */
    public float mProgress;//每毫秒前进进度条的长度
    /**
     * Record End Time
     */
    public long mLastTime;

    /**
     * 对齐比例
     */
    public long mScale;
    public int mProgressWidth;//进度条的长度
    /**
     * The layout is inflated without a root and then added as the only child, so the layout_
     * attributes on its root are not applied. The style comes from the first attribute of
     * AudioRecordViewStyle and defaults to 0, the single page. Of the playback listener's
     * callbacks, only onStop does anything: it restores the idle icons.
     */
    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParentView =  LayoutInflater.from(context).inflate(R.layout.activity_ui_rm_audio_record, null);
        addView(mParentView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioRecordViewStyle);
        mStyle = typedArray.getInteger(0, 0);
        typedArray.recycle();
        mContext = context;
        mMediaPlayerManager = new AudioPlayer(mContext);
        mMediaPlayerManager.setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onPrepared(View v) {

            }

            @Override
            public void onDownload() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void updateCurrentPosition(int currentPosition) {

            }

            @Override
            public void updateSeekBarProgress(int currentPosition, int duration) {

            }

            @Override
            public void updatePlayTime(PlayerInfo info) {

            }

            @Override
            public void onStop() {
                // Any running reference-audio animation is stopped before the still icon goes
                // back. The right button shows play only when a user recording path exists. This
                // relies on mSentence having been set by setData.
                Drawable drawable = ivSystemAudioPlay.getDrawable();
                if (!BitmapDrawable.class.isInstance(drawable)) {
                    if (AnimationDrawable.class.isInstance(drawable)) {
                        AnimationDrawable ad = ((AnimationDrawable) drawable);
                        if (ad.isRunning())
                            ad.stop();
                    }
                }
                ivSystemAudioPlay.setImageResource(LEFT_RES[mStyle]);
                if (!TextUtils.isEmpty(mSentence.getUserAudioMd5LocalFull())) {
                    ivRecordPlay.setImageResource(RIGHT_PLAY[mStyle]);
                }else{
                    ivRecordPlay.setImageResource(RIGHT_NONE[mStyle]);
                }
            }

            @Override
            public void onStop(View v) {

            }
        });
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {//加载view的控件等布局
        ivSystemAudioPlay = (ImageView) mParentView.findViewById(R.id.sys_audio_play);
        ivRecord = (ImageView) mParentView.findViewById(R.id.record);
        ivRecordPlay = (ImageView) mParentView.findViewById(R.id.record_play);
        mProgressBar = (ProgressBar) mParentView.findViewById(R.id.progress);
        tvComment = (TextView) mParentView.findViewById(R.id.comment);
        tvNote = (TextView) mParentView.findViewById(R.id.note);
        vSpace = mParentView.findViewById(R.id.space);
        vSpaceLeft = mParentView.findViewById(R.id.space_left);
        vSpaceRight = mParentView.findViewById(R.id.space_right);

        // Every button starts in its idle look for the chosen style. The right button shows "none"
        // until a recording is known.
        ivSystemAudioPlay.setImageResource(LEFT_RES[mStyle]);
        ivRecord.setImageResource(CENTER_RES[mStyle]);
        ivRecordPlay.setImageResource(RIGHT_NONE[mStyle]);
        // The spacers' params are cast to LinearLayout.LayoutParams, so in the layout file these
        // spacers must sit inside a LinearLayout or the cast throws ClassCastException.
        if (mStyle == STYLE_LIST_ITEM) {
            //如果是列表，根据布局图增加上下间距
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vSpace.getLayoutParams();
            lp.height = DensityUtils.dp2px(mContext, 20);
            vSpace.setLayoutParams(lp);
            tvNote.setVisibility(GONE);
            tvComment.setTextSize(14);

            lp = (LinearLayout.LayoutParams) vSpaceLeft.getLayoutParams();
            lp.width = DensityUtils.dp2px(mContext, 15);
            vSpaceLeft.setLayoutParams(lp);
            lp = (LinearLayout.LayoutParams) vSpaceRight.getLayoutParams();
            lp.width = DensityUtils.dp2px(mContext, 15);
            vSpaceRight.setLayoutParams(lp);
        }else if(mStyle == STYLE_SINGLE_PAGE){
            //如果是单体页面，根据布局图增加左右间距
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vSpaceLeft.getLayoutParams();
            lp.width = DensityUtils.dp2px(mContext, 22);
            vSpaceLeft.setLayoutParams(lp);
            lp = (LinearLayout.LayoutParams) vSpaceRight.getLayoutParams();
            lp.width = DensityUtils.dp2px(mContext, 22);
            vSpaceRight.setLayoutParams(lp);
        }
    }

    /**
     * Hides the bar and puts the record button back to its still image. Its animation is stopped
     * only when the drawable is an AnimationDrawable.
     */
    private void resetRecordUI() {  //重置录音UI
        mProgressBar.setVisibility(INVISIBLE);
        Drawable drawable = ivRecord.getDrawable();
        if (!BitmapDrawable.class.isInstance(drawable)) {
            if (AnimationDrawable.class.isInstance(drawable)) {
                AnimationDrawable ad = ((AnimationDrawable) drawable);
                if (ad.isRunning())
                    ad.stop();
            }
        }
        ivRecord.setImageResource(CENTER_RES[mStyle]);
    }

    /**
     * 进度条开始播放动画
     * @param timeout
     */
    private void startProgress(long timeout) {  //开始进度动画
        // Example: on a 1080-pixel screen where 20dp converts to 60 px per side, the bar is 960
        // units wide. A 12000 ms timeout then gives mProgress 0.08, and with 3000 ms left the bar
        // shows 240 of 960.
        mScale = 1;
        mProgressWidth = mWidthScreen - DensityUtils.dp2px(mContext, 20) * 2;
        mProgress = (mProgressWidth / (float) timeout) * mScale;
        mProgressBar.setMax(mProgressWidth);
        mProgressBar.setVisibility(VISIBLE);
        tvComment.setText("");
        // The deadline is an absolute time, so the loop measures the real time left even when its
        // 10 ms posts arrive late.
        mLastTime = System.currentTimeMillis() + timeout;
        AppHelper.noOpLog("rm_debug", "startProgress " + mLastTime + "/" + timeout);
        recordProgressHandler.post(recordProgressThread);
    }

    /**
     * Ends any recording in progress: the flag stops the countdown loop and the evaluator is
     * cancelled. The comment line then falls back to the sentence hint, or is cleared if there is
     * none.
     */
    public void interrupt() {
        isInterrupt = true;
        resetRecordUI();
        mSpeechEvaluatorManager.cancel();
        if (!TextUtils.isEmpty(mSentence.getHintMsg())) {
            tvComment.setText(mSentence.getHintMsg());
        } else {
            tvComment.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Stops current playback, tells the host and cancels any recording before starting the
            // reference audio. The animation is started only for a non-empty path, and the
            // player's onStop puts the still icon back.
            case R.id.sys_audio_play:       //点击系统音频播放按钮
                stopPlay();
                if (mListener != null) {
                    mListener.onPlayStart();
                }
                interrupt();
                //播放系统音频
                mMediaPlayerManager.play(mSentence.getSysAudioMd5LocalFull());
                if (!TextUtils.isEmpty(mSentence.getSysAudioMd5LocalFull())) {
                    ivSystemAudioPlay.setImageResource(LEFT_ANIM[mStyle]);
                    ((AnimationDrawable) ivSystemAudioPlay.getDrawable()).start();
                }
                break;

            // The host can veto recording. This check runs before mSentence is tested and before
            // playback stops, so a vetoed press changes nothing.
            case R.id.record:                   //点击录音按钮，开始录音
                //由监听方判断是否拦截录音
                if (mListener != null && mListener.shouldInterceptRecord()) {
                    return;
                }
                stopPlay();
                if (mSentence == null) {
                    return;
                }
                //准备录音请求

                //开始录音：录音中的回调
                if (mSpeechEvaluatorManager.prepareWithScore(mSentence, mBaseTime, mWordTime, mSentence.getType())) {
                    // This block runs only when prepareWithScore, given the base time, per-word
                    // time and sentence type, returns true. Each evaluator event is passed on to
                    // mListener when one is set.
                    mSpeechEvaluatorManager.setResultCallback(new WordRecorderListener() {
                        @Override
                        public void onVolumeChanged(float volume) {//录音音量变化

                        }

                        @Override
                        public void onRecordStart() {   //开始录音调用
                            if (mListener != null) {
                                mListener.onRecordStart();
                            }
                        }

                        @Override
                        public void onSingSoundResult(SingSoundResultBean sentence, WordBean word, long timestamp) {
                            if (mListener != null) {
                                mListener.onSingSoundResult(sentence, word, timestamp);
                            }
                        }

                        @Override
                        public void onScoreResult(ParsedResult scoreResult, WordBean word, long timestamp) {
                            if (mListener != null) {
                                mListener.onScoreResult(scoreResult, word, timestamp);
                            }
                        }

                        // For status codes 3 and 4, the countdown is started on the UI thread,
                        // which requires mContext to be an Activity. Any other code starts it on
                        // the calling thread. isInterrupt is cleared first so that the new loop
                        // keeps running.
                        @Override
                        public void onStatusChange(String recordId) {       //状态改变，开始进度计时
                            isInterrupt = false;
                            if ("2".equals(recordId)) {
                                startProgress(mSpeechTimeout);
                            } else if ("3".equals(recordId) || "4".equals(recordId)) {
                                //在主线程开始计时
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startProgress(mSpeechTimeout);
                                    }
                                });
                            } else {
                                startProgress(mSpeechTimeout);
                            }
                        }

                        @Override
                        public void onEvaluateError(String recordId, WordBean word) {   //评测出错
                            if (mListener != null) {
                                mListener.onEvaluateError(recordId, word);
                            }
                        }

                        @Override
                        public void onLanvatiaResult(LanvatiaResultBean score, WordBean word) {
                            if (mListener != null) {
                                mListener.onLanvatiaResult(score, word);
                            }
                        }

                        @Override
                        public void onEvaluateEnd(String recordId, WordBean word) {
                            if (mListener != null) {
                                mListener.onEvaluateEnd(recordId, word);
                            }
                        }

                        // Marks the recording as interrupted so the countdown stops, and resets
                        // the button. The host listener is not told.
                        @Override
                        public void onInterrupt(int errorCode) {
                            isInterrupt = true;
                            resetRecordUI();
                        }
                    });
                    //开始录音
                    mSpeechEvaluatorManager.start();
                }
                // The record button animates from here on. resetRecordUI stops the animation,
                // either on timeout or through interrupt().
                ivRecord.setImageResource(CENTER_ANIM[mStyle]);
                ((AnimationDrawable) ivRecord.getDrawable()).start();

                break;

            case R.id.record_play:              //点击录音播放按钮
                // With no user recording the press is ignored, before anything is stopped.
                // Otherwise playback switches to the user's file, and the right button shows pause
                // until the player's onStop sets it back to play.
                if (TextUtils.isEmpty(mSentence.getUserAudioMd5LocalFull())) {
                    return;
                }
                stopPlay();
                if (mListener != null) {
                    mListener.onPlayStart();
                }
                interrupt();
                mMediaPlayerManager.play(mSentence.getUserAudioMd5LocalFull());
                ivRecordPlay.setImageResource(RIGHT_PAUSE[mStyle]);
                break;
        }
    }

    /**
     * 播放句子系统音频
     */
    public void playSysAudio() {
        // Unlike the button press, this neither stops current playback nor notifies the host nor
        // interrupts recording. It does nothing when there is no sentence or the reference path is
        // empty.
        if (mSentence != null && !TextUtils.isEmpty(mSentence.getSysAudioMd5LocalFull())) {
            //播放系统音频
            mMediaPlayerManager.play(mSentence.getSysAudioMd5LocalFull());
            ivSystemAudioPlay.setImageResource(LEFT_ANIM[mStyle]);
            ((AnimationDrawable) ivSystemAudioPlay.getDrawable()).start();
        }
    }
    /**
     * 刷新本地的录音
     */
    public void refreshLocalAudio(String userAudioMd5Local) {
        // An empty path is ignored, so an existing recording is not cleared. A new path both
        // updates the sentence and turns on the playback icon.
        if (mSentence == null) {
            return;
        }
        if (!TextUtils.isEmpty(userAudioMd5Local)) {
            mSentence.setUserAudioMd5LocalFull(userAudioMd5Local);
            ivRecordPlay.setImageResource(RIGHT_PLAY[mStyle]);
        }
    }
    /**
     * 设置数据
     *
     * @param sentence
     * @param baseTime
     * @param stuLong
     * @param wordLength
     * @param voiceLanvatiaScore
     * @return
     */
    public AudioRecordView setData(WordBean sentence, int baseTime, int stuLong,
                                   int wordLength, long voiceLanvatiaScore) {
        mSentence = sentence;
        mBaseTime = baseTime;
        mWordTime = wordLength;
        // Timeout = baseTime + wordLength × word count of the score text, or of the plain text
        // when the score text is empty. Example: baseTime 3000, wordLength 800 and 6 words give
        // 7800. On channel 3, type 1 is capped at 18000 and types 2 to 4 at 38000, so 20 words
        // with those numbers give 19000, which becomes 18000 for type 1.
        mSpeechTimeout = baseTime + wordLength * EnglishUtil.countWordAmount(TextUtils.isEmpty(sentence.getScoreText()) ? sentence.getText() : sentence.getScoreText());
        if ("3".equals(AppHelper.getEnChannel())) {
            if ("1".equals(mSentence.getType())) {
                if (mSpeechTimeout > 18000) {
                    mSpeechTimeout = 18000;
                }
            } else if ("2".equals(mSentence.getType()) || "3".equals(mSentence.getType()) || "4".equals(mSentence.getType())) {
                if (mSpeechTimeout > 38000) {
                    mSpeechTimeout = 38000;
                }
            }
        }

        AppHelper.noOpLog("rm_debug", "mSpeechTimeout " + mSpeechTimeout);
        if (!TextUtils.isEmpty(sentence.getUserAudioMd5LocalFull())) {
            ivRecordPlay.setImageResource(RIGHT_PLAY[mStyle]);
        }else{
            ivRecordPlay.setImageResource(RIGHT_NONE[mStyle]);
        }
        // When there is no hint, the comment is cleared and the progress bar is also hidden.
        if (!TextUtils.isEmpty(sentence.getHintMsg())) {
            tvComment.setText(sentence.getHintMsg());
        } else {
            tvComment.setText("");
            mProgressBar.setVisibility(INVISIBLE);
        }
        //根据评测渠道创建评测管理器
        if (mSpeechEvaluatorManager == null) {
            // The evaluator is made only once per view, so the channel and voiceLanvatiaScore of
            // the first setData call stick; later calls keep that evaluator. Channel 3 and any
            // channel not listed both get SingSoundRecorder.
            if ("2".equals(AppHelper.getEnChannel())) {
                mSpeechEvaluatorManager = new EvaluatorChannel2(mContext);
            } else if ("3".equals(AppHelper.getEnChannel())) {
                mSpeechEvaluatorManager = new SingSoundRecorder(mContext,voiceLanvatiaScore);
            } else if ("4".equals(AppHelper.getEnChannel())) {
                mSpeechEvaluatorManager = new EvaluatorChannel4(mContext);
            } else {
                mSpeechEvaluatorManager = new SingSoundRecorder(mContext,voiceLanvatiaScore);
            }
        }
        return this;
    }
    public void setListener(AudioRecordListener listener) {
        mListener = listener;
    }

    /**
     * Screen width in pixels, which startProgress uses to size the bar.
     */
    public void setWidthScreen(int widthScreen) {
        mWidthScreen = widthScreen;
    }

    /**
     * Calls stop only when the player reports it is playing.
     */
    public void stopPlay() {
        if (mMediaPlayerManager.isPlaying()) {
            mMediaPlayerManager.stop();
        }
    }

    private void setListener() {
        ivSystemAudioPlay.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivRecordPlay.setOnClickListener(this);
    }
}
