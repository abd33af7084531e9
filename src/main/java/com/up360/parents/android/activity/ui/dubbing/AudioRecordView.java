/*
 * Shows one practice sentence with three controls: the left button plays the sentence's reference
 * audio, the centre button records and scores the user through a WordRecorder, and the right
 * button replays the user's own take. Recorder callbacks are passed on to a RecordListener, while
 * the AudioPlayer's stop callback puts the left and right icons back. setData must run before any
 * click or playback, because the sentence and the recorder it stores are read without checks. The
 * isInterrupt flag is shared by interrupt(), the recorder callbacks and the countdown runnable,
 * and it decides whether the countdown keeps polling.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.AudioPlayer;
import unnamed.DensityUtils;
import unnamed.ParsedResult;
import unnamed.Logger;
import unnamed.WordRecorder;
import unnamed.WordRecorderListener;

public class AudioRecordView extends RelativeLayout implements View.OnClickListener{

    /**
     * Style constants used as indexes into the two-element drawable arrays below, so mStyle must
     * be 0 or 1.
     */
    public final int STYLE_SINGLE_PAGE = 0;
    public final int STYLE_LIST_ITEM = 1;
    public int mStyle = STYLE_SINGLE_PAGE;

    public Context mContext;
    public WordRecorder mSpeechEvaluatorManager;

    public View mParentView;

    public View vRecordLayout;

    public ImageView ivLeft;
    public ImageView ivRecord;
    public ImageView ivRight;

    public TextView tvIndex;
    public TextView tvSentence;
    public TextView tvChinese;
    public TextView tvScore;
    public TextView tvLookScore; //看成绩
    public TextView tvComment;

    public ProgressBar mProgressBar;

    public AudioPlayer mMediaPlayerManager;

    public WordBean mSentence;

    public boolean mIsFree;

    /**
     * Each pair holds the single-page drawable at index 0 and the list-item drawable at index 1,
     * picked by mStyle.
     */
    public final int[] LEFT_RES = {R.drawable.rm_follow_read_play_23, R.drawable.rm_score_item_play_23};
    public final int[] LEFT_ANIM = {R.drawable.anim_rm_follow_read_play, R.drawable.anim_rm_score_item_play};
    public final int[] CENTER_RES = {R.drawable.rm_follow_read_record_0, R.drawable.rm_score_item_record_0};
    public final int[] CENTER_ANIM = {R.drawable.anim_rm_follow_read_record, R.drawable.anim_rm_score_item_record};
    public final int[] RIGHT_PLAY = {R.drawable.rm_follow_read_record_play, R.drawable.rm_score_item_record_play};
    public final int[] RIGHT_PAUSE = {R.drawable.rm_follow_read_record_pause, R.drawable.rm_score_item_record_pause};
    public final int[] RIGHT_NONE = {R.drawable.rm_follow_read_record_none, R.drawable.rm_score_item_record_none};

    /**
     * Recording window in milliseconds, because startProgress adds it to
     * System.currentTimeMillis(); it stays -1 until setData stores the caller's value.
     */
    public int mSpeechTimeout = -1;
    /**
     * Multiplier applied to the progress-per-millisecond factor; at 1 the bar spans exactly the
     * recording window.
     */
    public long mScale = 1;

    public int mWidthScreen;
    public int mProgressWidth;
    /**
     * Bar units per remaining millisecond, computed in startProgress.
     */
    public float mProgress;
    /**
     * Absolute deadline in epoch milliseconds at which the countdown stops recording.
     */
    public long mLastTime;

    public RecordListener mListener;

    public interface RecordListener {
        void onPlaySysAudio();
        void onPlayUserAudio();
        void onRecordStart();
        void onRecordEnd();

        void onEvaluateUpdate(ParsedResult update, WordBean sentence, long sequenceId);
        void onEvaluateFinished(SingSoundResultBean bean, WordBean sentence, long sequenceId);
        void onEvaluateError(String errorCode, WordBean sentence);
        void onSpeechError(String fileName, WordBean sentence);
        void onResultReceived(LanvatiaResultBean lanvatiaResultBean, WordBean sentence);

        void onLookScore();
    }

    public void setListener(RecordListener listener) {
        this.mListener = listener;
    }

    public AudioRecordView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated without a parent and then added, so this view wraps it as its
        // single child.
        mParentView = LayoutInflater.from(context).inflate(R.layout.activity_ui_dubbing_audio_record, null);
        addView(mParentView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioRecordViewStyle);
        // Reads the first attribute of the style; it falls back to single-page when unset and
        // selects which drawable set every icon uses.
        mStyle = typedArray.getInteger(0, STYLE_SINGLE_PAGE);
        typedArray.recycle();

        mContext = context;

        vRecordLayout = mParentView.findViewById(R.id.record_layout);

        ivLeft = (ImageView) mParentView.findViewById(R.id.left);
        ivRecord = (ImageView) mParentView.findViewById(R.id.record);
        ivRight = (ImageView) mParentView.findViewById(R.id.right);

        tvIndex = (TextView) mParentView.findViewById(R.id.index);
        tvSentence = (TextView) mParentView.findViewById(R.id.sentence);
        tvChinese = (TextView) mParentView.findViewById(R.id.chinese);
        tvScore = (TextView) mParentView.findViewById(R.id.score);
        tvLookScore = (TextView) mParentView.findViewById(R.id.tv_look_score);
        tvComment = (TextView) mParentView.findViewById(R.id.comment);
        mProgressBar = (ProgressBar) mParentView.findViewById(R.id.progress);

        // A single player instance serves both the reference audio and the user's take, so
        // starting one stops the other.
        mMediaPlayerManager = new AudioPlayer(context);
        mMediaPlayerManager.setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onStop() {
                // Only a running AnimationDrawable is stopped; a static bitmap needs nothing
                // before the image is swapped.
                Drawable drawable = ivLeft.getDrawable();
                if (!BitmapDrawable.class.isInstance(drawable)) {
                    if (AnimationDrawable.class.isInstance(drawable)) {
                        AnimationDrawable anim = (AnimationDrawable) drawable;
                        if (anim.isRunning()) {
                            anim.stop();
                        }
                    }
                }

                ivLeft.setImageResource(LEFT_RES[mStyle]);

                // The right icon becomes "play" if either the local full-path file or the user
                // audio path is set, and "none" otherwise. mSentence must already be set.
                if (TextUtils.isEmpty(mSentence.getUserAudioMd5LocalFull())
                        && TextUtils.isEmpty(mSentence.getUserAudio())) {
                    ivRight.setImageResource(RIGHT_NONE[mStyle]);
                } else {
                    ivRight.setImageResource(RIGHT_PLAY[mStyle]);
                }
            }

            @Override
            public void onDownload() {
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onStop(View view) {
            }

            @Override
            public void onPrepared(View view) {
            }

            @Override
            public void updateCurrentPosition(int currentPostion) {
            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {
            }

            @Override
            public void updateSeekBarProgress(int progress, int secondaryProgress) {
            }
        });

        setListener();
    }


    private void setListener() {
        ivRecord.setOnClickListener(this);
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvLookScore.setOnClickListener(this);
    }

    /**
     * Set by interrupt() and the recorder's onInterrupt, cleared at onSpeechEnd; while true the
     * countdown runnable stops rescheduling itself.
     */
    public boolean isInterrupt = false;

    /**
     * Cancels any recording in progress and resets the record button. It is called before every
     * playback so audio and recording never overlap.
     */
    public void interrupt() {
        isInterrupt = true;
        resetRecordUI();
        if (mSpeechEvaluatorManager != null) {
            mSpeechEvaluatorManager.cancel();
        }
    }

    private void startProgress(long speechTimeout) {
        // Bar width is the screen width minus 20dp of margin on each side; for example 1080px at
        // density 3 gives 1080 - 60*2 = 960.
        mProgressWidth = mWidthScreen - DensityUtils.dpToPx(mContext, 20.0F) * 2;
        // The cast makes this float division: 960 / 10000 ms * 1 = 0.096 units per ms.
        mProgress = (float) mProgressWidth / speechTimeout * mScale;
        mProgressBar.setMax(mProgressWidth);
        mProgressBar.setVisibility(View.VISIBLE);
        tvComment.setText("");
        tvComment.setVisibility(View.GONE);

        // Sets the deadline before posting the runnable, which reads it on its first pass.
        mLastTime = System.currentTimeMillis() + speechTimeout;
        recordProgressHandler.post(recordProgressThread);

        // Pauses any reference or user playback so it does not overlap the recording.
        mMediaPlayerManager.pause();
    }

    private void resetRecordUI() {
        mProgressBar.setVisibility(View.INVISIBLE);

        Drawable drawable = ivRecord.getDrawable();
        // Stops the recording animation only when one is running, then puts back the static record
        // icon for the current style.
        if (!BitmapDrawable.class.isInstance(drawable)) {
            if (AnimationDrawable.class.isInstance(drawable)) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                if (anim.isRunning()) {
                    anim.stop();
                }
            }
        }

        ivRecord.setImageResource(CENTER_RES[mStyle]);
    }

    public Handler recordProgressHandler = new Handler();
    /**
     * Countdown loop on the main-thread Handler: it polls every 20 ms and draws the remaining
     * time, so the bar empties toward zero.
     */
    public Runnable recordProgressThread = new Runnable() {

        public void run() {
            if (!isInterrupt) {
                // Milliseconds left until the deadline; with 10000 ms left and 0.096 per ms the
                // bar shows 960 of 960, and at 2500 ms it shows 240.
                long t = mLastTime - System.currentTimeMillis();
                if (t > 0) {
                    mProgressBar.setProgress((int) (t * mProgress));
                    recordProgressHandler.postDelayed(recordProgressThread, 20);
                } else {
                    // When time runs out the recorder is stopped and the button reset. An
                    // interrupted run skips both, since interrupt() already cancelled it.
                    mSpeechEvaluatorManager.stop();
                    resetRecordUI();
                }
            }
        }
    };

    /**
     * Stops any playback and any recording, notifies the listener, then plays the reference audio;
     * the play icon is animated only when a path exists.
     */
    public void leftClickEvent() {
        stopPlay();
        interrupt();

        if (mListener != null) {
            mListener.onPlaySysAudio();
        }

        mMediaPlayerManager.play(mSentence.getSysAudioApp());

        if (!TextUtils.isEmpty(mSentence.getSysAudioApp())) {
            leftImageAnimal();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record:
                // The recorder decides from the sentence and its type whether recording may start;
                // if not, the click does nothing.
                boolean canRecord = mSpeechEvaluatorManager.canRecord(mSentence, mSentence.getType());
                if (canRecord) {
                    // A new listener is registered on every start, replacing the one from the
                    // previous take.
                    mSpeechEvaluatorManager.setSingResultListener(new WordRecorderListener() {
                        @Override
                        public void onRecordStart() {
                            if (mListener != null) {
                                mListener.onRecordStart();
                            }

                            leftStopImageAnimal();
                        }

                        @Override
                        public void onEvaluateFinished(SingSoundResultBean bean, WordBean sentence, long sequenceId) {
                            // Once scoring is done the result is logged, forwarded to the caller,
                            // and the play icon is reset.
                            Logger.debug("AudioRecordView", "------------onMarkFinished------0------");

                            AppHelper.noOpLog("devlog", "得分：" + bean.getResult().getOverall());

                            if (mListener != null) {
                                mListener.onEvaluateFinished(bean, sentence, sequenceId);
                            }
                            leftStopImageAnimal();
                        }

                        @Override
                        public void onEvaluateUpdate(ParsedResult update, WordBean sentence, long sequenceId) {
                            if (mListener != null) {
                                mListener.onEvaluateUpdate(update, sentence, sequenceId);
                            }
                        }

                        @Override
                        public void onSpeechEnd(String voiceMessage) {

                            // Cleared before the countdown starts so the runnable keeps polling
                            // for this take.
                            isInterrupt = false;

                            // Every message value starts the countdown; only "3" and "4" hop to
                            // the UI thread first, which requires mContext to be an Activity.
                            if ("2".equals(voiceMessage)) {
                                startProgress(mSpeechTimeout);
                            } else if ("3".equals(voiceMessage) || "4".equals(voiceMessage)) {
                                ((Activity) (mContext)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startProgress(mSpeechTimeout);
                                    }
                                });
                            } else {
                                startProgress(mSpeechTimeout);
                            }

                            if (mListener != null) {
                                mListener.onRecordEnd();
                            }
                        }

                        @Override
                        public void onVolumeChanged(float volume) {
                        }

                        @Override
                        public void onInterrupt(int reason) {
                            // Recorder-side interruption: the countdown loop stops and the record
                            // icon is reset.
                            isInterrupt = true;
                            resetRecordUI();
                        }

                        @Override
                        public void onEvaluateEnd(String fileName, WordBean sentence) {
                            if (mListener != null) {
                                // The recorder's end-of-evaluation event is reported to the caller
                                // as onSpeechError with the file name.
                                mListener.onSpeechError(fileName, sentence);
                            }
                        }

                        @Override
                        public void onResultReceived(LanvatiaResultBean lanvatiaResultBean, WordBean sentence) {
                            if (mListener != null) {
                                mListener.onResultReceived(lanvatiaResultBean, sentence);
                            }
                        }

                        @Override
                        public void onEvaluateError(String message, WordBean sentence) {
                            if (mListener != null) {
                                mListener.onEvaluateError(message, sentence);
                            }
                        }
                    });

                    // Recording starts before the icon changes; CENTER_ANIM is an animation
                    // resource, which the cast below relies on.
                    mSpeechEvaluatorManager.start();
                    ivRecord.setImageResource(CENTER_ANIM[mStyle]);

                    AnimationDrawable anim = (AnimationDrawable) ivRecord.getDrawable();
                    anim.start();

                    // Stops the reference-audio animation in case it was playing when recording
                    // began.
                    leftStopImageAnimal();
                }

                break;
            case R.id.left:
                leftClickEvent();
                break;
            case R.id.right:
                // Without any user recording the click is ignored, leaving current playback
                // untouched.
                if (TextUtils.isEmpty(mSentence.getUserAudioMd5LocalFull())
                        && TextUtils.isEmpty(mSentence.getUserAudio())) {
                    return;
                }

                stopPlay();
                interrupt();

                // The local full-path file is preferred over the user audio path when both are
                // set.
                if (!TextUtils.isEmpty(mSentence.getUserAudioMd5LocalFull())) {
                    mMediaPlayerManager.play(mSentence.getUserAudioMd5LocalFull());
                } else if (!TextUtils.isEmpty(mSentence.getUserAudio())) {
                    mMediaPlayerManager.play(mSentence.getUserAudio());
                }

                if (mListener != null) {
                    mListener.onPlayUserAudio();
                }

                // Shows the pause icon while playing; the player's onStop callback switches it
                // back to play.
                ivRight.setImageResource(RIGHT_PAUSE[mStyle]);
                break;
            case R.id.tv_look_score:
                if (mListener != null) {
                    mListener.onLookScore();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the play animation only when a static bitmap is showing, so an animation already
     * running is not restarted.
     */
    public void leftStartImageAnimal() {
        Drawable drawable = ivLeft.getDrawable();
        if (BitmapDrawable.class.isInstance(drawable)) {
            ivLeft.setImageResource(LEFT_ANIM[mStyle]);

            AnimationDrawable anim = (AnimationDrawable) ivLeft.getDrawable();
            anim.start();
        }
    }

    /**
     * Always swaps in and restarts the play animation, whatever is currently shown.
     */
    public void leftImageAnimal() {
        ivLeft.setImageResource(LEFT_ANIM[mStyle]);

        AnimationDrawable anim = (AnimationDrawable) ivLeft.getDrawable();
        anim.start();
    }

    public void leftStopImageAnimal() {
        // Stops the play animation if it is running and restores the static icon for the current
        // style.
        Drawable drawable = ivLeft.getDrawable();
        if (!BitmapDrawable.class.isInstance(drawable)) {
            if (AnimationDrawable.class.isInstance(drawable)) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                if (anim.isRunning()) {
                    anim.stop();
                }
            }
        }

        ivLeft.setImageResource(LEFT_RES[mStyle]);
    }

    /**
     * audioDir is the folder the recorder writes the takes to; if empty, the recorder keeps its own.
     */
    public void setData(WordRecorder speechEvaluatorManager, WordBean sentence, int speechTimeout,
                        String audioDir, long sequenceId, int index, int total, int widthScreen,
                        boolean isShowIndex, boolean isPublished, boolean isFree, int isAll) {
        // Stores the recorder, sentence and timeout that later clicks and callbacks read; call
        // this before the view is used.
        mSpeechEvaluatorManager = speechEvaluatorManager;
        mWidthScreen = widthScreen;
        mIsFree = isFree;
        mSentence = sentence;
        mSpeechTimeout = speechTimeout;
        if (!TextUtils.isEmpty(audioDir)) {
            mSpeechEvaluatorManager.setPath(audioDir);
        }

        if (isShowIndex) {
            // Shows position as "index/total", for example "3/10", or blank when hidden.
            tvIndex.setText(index + "/" + total);
        } else {
            tvIndex.setText("");
        }
        // Must run before getColorText below, which reads tvLookScore's visibility to decide
        // whether to colour the text.
        updateScore(sentence, isPublished, isAll);
        // Non-positive scores display as "0".
        tvScore.setText(sentence.getScore() > 0 ? String.valueOf(sentence.getScore()) : "0");
        tvSentence.setText(Html.fromHtml(getColorText(mSentence)));
        tvChinese.setText(mSentence.getExplanation());

        if (TextUtils.isEmpty(mSentence.getUserAudioMd5LocalFull())
                && TextUtils.isEmpty(mSentence.getUserAudio())) {
            ivRight.setImageResource(RIGHT_NONE[mStyle]);
        } else {
            ivRight.setImageResource(RIGHT_PLAY[mStyle]);
        }

        // A hint message on the sentence is shown in the comment area; otherwise the area is
        // cleared and collapsed.
        if (!TextUtils.isEmpty(mSentence.getHintMsg())) {
            tvComment.setText(mSentence.getHintMsg());
            tvComment.setVisibility(View.VISIBLE);
        } else {
            tvComment.setText("");
            tvComment.setVisibility(View.GONE);
        }
    }

    private void updateScore(WordBean sentence, boolean isPublished, int isAll) {
        // The score is shown when the work is published, isAll is 1, or the item is free, and it
        // is hidden when negative; otherwise a "look score" button takes its place.
        if (isPublished || (isAll == 1) || mIsFree) {
            if (sentence.getScore() >= 0) {
                tvScore.setVisibility(VISIBLE);
            } else {
                tvScore.setVisibility(View.INVISIBLE);
            }
            tvLookScore.setVisibility(View.INVISIBLE);
        } else {
            tvScore.setVisibility(View.INVISIBLE);
            tvLookScore.setVisibility(VISIBLE);
        }

        // Three badge backgrounds by score: 60–69 uses one, 0–59 another, and 70 and up or
        // negative the third, so 65, 45 and 85 each get a different one.
        if (sentence.getScore() >= 60 && sentence.getScore() <= 69)
            tvScore.setBackgroundResource(R.drawable.round_corner_solid_ff6200_radius_20);
        else if (sentence.getScore() >= 0 && sentence.getScore() <= 59) {
            tvScore.setBackgroundResource(R.drawable.round_corner_solid_fc6156_radius_20);
        } else {
            tvScore.setBackgroundResource(R.drawable.round_corner_green_stroke_radius20);
        }
    }

    public void showRecordLayout() {
        // Acts only when the layout is GONE, so repeated calls do not replay the reference audio.
        if (vRecordLayout.getVisibility() == View.GONE) {
            vRecordLayout.setVisibility(View.VISIBLE);

            // Revealing the record controls also starts the reference audio.
            leftClickEvent();
        }
    }

    public void hideRecordLayout() {
        vRecordLayout.setVisibility(GONE);
    }

    /**
     * Builds HTML for the sentence line, colouring the text by score unless the look-score button
     * is showing.
     */
    private String getColorText(WordBean sentence) {
        StringBuilder builder = new StringBuilder();
        // 看成绩按钮显示，不上色
        if (tvLookScore.getVisibility() == View.VISIBLE) {
            return sentence.getText();
        } else {
            // Type "1" colours the whole sentence by its score; here a score of 0 gets the default
            // colour, unlike updateScore, which treats 0 as the low band.
            if ("1".equals(sentence.getType())) {
                if (sentence.getScore() >= 60 && sentence.getScore() <= 69) {
                    builder.append("<font color=\"#ff6200\">" + sentence.getText() + " </font>");
                } else if (sentence.getScore() > 0 && sentence.getScore() <= 59) {
                    builder.append("<font color=\"#fc6156\">" + sentence.getText() + " </font>");
                } else {
                    builder.append("<font color=\"#333333\">" + sentence.getText() + " </font>");
                }
            } else if ("2".equals(sentence.getType())) {
                // Type "2" colours each word separately, using the word list and the text split on
                // single spaces.
                if (sentence.getWordList() == null) {

                    return sentence.getText();
                } else {
                    String[] texts = sentence.getText().split(" ");
                    ArrayList<WordBean> words = sentence.getWordList();
                    if (words == null || words.size() <= 0 || texts.length <= 0 || texts.length != words.size()) {
                        return sentence.getText();
                    } else {
                        for (int i = 0; i < words.size(); i++) {
                            if (words.get(i).getScore() >= 60 && words.get(i).getScore() <= 69) {
                                // Each span ends with a space inside the font tag, which keeps
                                // words apart after rendering.
                                builder.append("<font color=\"#ff6200\">" + texts[i] + " </font>");
                            } else if (words.get(i).getScore() > 0 && words.get(i).getScore() <= 59) {
                                builder.append("<font color=\"#fc6156\">" + texts[i] + " </font>");
                            } else {
                                builder.append("<font color=\"#333333\">" + texts[i] + " </font>");
                            }
                        }
                    }
                }
            }
        }

        // Any type other than "1" or "2" leaves the builder empty, so this returns an empty
        // string.
        return builder.toString();
    }

    /**
     * 停止播放
     */
    public void stopPlay() {

        // Stops the player only when it is playing or paused; otherwise the call does nothing.
        if (mMediaPlayerManager.isPlaying() || mMediaPlayerManager.isPaused()) {
            mMediaPlayerManager.stop();
        }
    }
}
