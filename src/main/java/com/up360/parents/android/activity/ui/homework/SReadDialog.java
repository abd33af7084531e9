/*
 * Runs a role-play dialogue exercise in two modes chosen by mIsDialogReaded: a reading mode that
 * walks the student through the dialogue once per role, and a review mode that shows scores and
 * replays the student's recordings in order. In reading mode a countdown starts each role pass,
 * then next(), hideItem and handleMessage step sentence by sentence: lines of other roles play
 * their stored audio, and lines of the current role are recorded as MP3 with a timed progress bar.
 * Each finished recording is uploaded through HomeworkPresenterImpl, and once every sentence has
 * been uploaded the score is requested after a delay, with one retry. The returned scores are
 * written back into the dialogue and homework beans and shown in a popup. The step counters, pause
 * flag, single MediaPlayer and recorder are shared by all these callbacks, so they must be reset
 * together.
 */
package com.up360.parents.android.activity.ui.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.BaseCountDownView;
import com.up360.parents.android.activity.view.BasePopupNetworkView;
import com.up360.parents.android.activity.view.BasePopupScoreView;
import com.up360.parents.android.activity.view.BasePopupView;
import com.up360.parents.android.activity.view.MyCountDownProgressBar;
import com.up360.parents.android.activity.view.MyCountDownView;
import com.up360.parents.android.activity.view.RoundSeekBarView;
import com.up360.parents.android.activity.view.UPMenu;
import com.up360.parents.android.bean.HomeworkAudioBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkConversationBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBeans;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.UPMath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Every field below is shared by the media player, recorder, handler and presenter callbacks.
 * Changing how one of them is reset usually affects the other paths too.
 */
public class SReadDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Class name of the caller taken from the intent extras. When it names the history-finish
     * fragment, initData hides the restart button.
     */
    private String operationType;
    private final String TAG = "SReadDialog";
    protected ArrayList<HomeworkConversationBean> mDialogList;
    private long mHomeworkId;
    protected long mStudentUserId;

    protected HomeworkBean mHomework;
    private ListView dialoglistview;
    private DialogAdapter mAdapter;
    protected BasePopupView mPopupFinishView;
    protected UPMenu mMenu;
    protected BasePopupScoreView mPopupScoreView;
    protected BasePopupNetworkView mPopupNetworkInfoView;
    /**
     * Colour applied by highlightItem to the active sentence. The same green is used in the HTML
     * of setRoleText and for the top score band.
     */
    protected int hightLightColor = 0xff55b651;
    /**
     * Default sentence colour that the adapter restores in reading mode, undoing highlightItem's
     * styling when a row is rebound.
     */
    protected int normalColor = 0xff555555;
    /**
     * Code for the step message sent by next() and hideItem and consumed by handleMessage. It
     * carries a MsgObj.
     */
    private final int MSG_NEXT_SENTENCE = 1;
    /**
     * Directory, ending in a slash, where recordings are written. It is set in initData to the app
     * files directory, the same place openFileInput reads from.
     */
    private String PATH = "";
    /**
     * Passed to WordBean.getId and to every presenter call. The values "1" and "3" also switch the
     * progress ring colour in onAudioPrepared.
     */
    protected String mAppType = "2";
    /**
     * The three tip ids below each have a counter. Counts build up across every score response
     * received in this activity, and a tip's message is chosen only on its second sighting.
     */
    private final String SERVER_MSG_ID_1 = "10004";
    private int mMsgId1Time = 0;
    private final String SERVER_MSG_ID_2 = "10005";
    private int mMsgId2Time = 0;
    private final String SERVER_MSG_ID_3 = "10006";
    private int mMsgId3Time = 0;
    /**
     * Role names in playing order, built by initDialog. mRoleUrlList is a parallel list, so index
     * i in both lists refers to the same role.
     */
    protected ArrayList<String> mRoleList = new ArrayList<String>();
    private ArrayList<String> mRoleUrlList = new ArrayList<String>();
    /**
     * Role the student is currently playing. next() advances it after the last sentence of a pass,
     * and refreshListView clamps it to the last role.
     */
    protected int mPlayRoleIndex = 0;
    /**
     * Sentence currently being stepped. It is -1 before the first sentence of a role pass, because
     * next() increments it before use.
     */
    protected int mIndexSentence = -1;
    protected final String BUTTON_TEXT = "返回";
    protected final String BUTTON_NEXT = "返回";
    /**
     * True shows the review mode with scores and a play button. False runs the reading and
     * recording flow, which also disables list scrolling.
     */
    protected boolean mIsDialogReaded = false;
    /**
     * Index into mDialogList of the dialogue being read, taken from the intent.
     */
    protected int mDialogIndex = -1;
    protected Button mPlayBtn;
    /**
     * Position of the recording being replayed in review mode. It is reset to 0 on each
     * play-button press.
     */
    private int mIndexSentenceForPlay = 0;
    /**
     * Toggled by the play button. While true the list cannot be scrolled and sentences play back
     * in sequence.
     */
    private boolean mIsRecordPlaying = false;
    /**
     * Shared pause flag. Several callbacks check it so they do not call next() while the student
     * is paused.
     */
    protected boolean mIsPause = false;
    /**
     * Progress bar in the row currently being recorded. pause, onPause and onErrorResponse stop
     * it.
     */
    private MyCountDownProgressBar mProgress = null;
    /**
     * At most one player exists at a time. Every stop path releases it and sets this to null,
     * which is how the other paths detect whether audio is playing.
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Sentence index, as a string, of a recording that was interrupted. When that file arrives in
     * EnglishRecordMp3Success it is deleted instead of uploaded, and this field is cleared.
     */
    protected String mTheFileNeedDelete = "";
    protected RelativeLayout mDialogScoreLayout;
    /**
     * Sentences of the current dialogue, taken from mDialogList in initDialog. Its positions match
     * the adapter rows and the indices used by next() and handleMessage.
     */
    protected ArrayList<WordBean> mDialogSentenceList;

    protected BaseCountDownView mPopupCountDownView;

    protected Button mRestartBtn;
    protected Button mPauseBtn;
    protected TextView playRoleText;

    protected HomeworkPresenterImpl homeworkPresenter;

    protected View line;
    protected RelativeLayout mainLayout;

    private MP3Recorder mMP3Recorder;
    /**
     * Screen-bright wake lock created in onCreate. It is acquired in onResume and released in
     * onPause.
     */
    private PowerManager.WakeLock wakeLock;

    private TextView mDialogScoreText;
    private TextView mScoreInfoText;

    /**
     * Upload successes counted in setUploadVoice. Each role pass records only that role's lines,
     * so for a 4-line dialogue with roles A and B the count reaches 4 only after both passes, and
     * that is when the score request is scheduled.
     */
    private int mUploadedRecordCount = 0;

    private RoundSeekBarView mRoundSeekBarView = null;
    /**
     * Starts playback once the player is ready, resets the progress clock to the clip length and
     * re-enables the play button. In reading mode it also drives the ring in the listening row.
     */
    MediaPlayer.OnPreparedListener onAudioPrepared = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            log("after audio prepared, start playing");

            sec = 0;
            mRolePlayTime = mp.getDuration();
            mp.start();
            mPlayBtn.setEnabled(true);

            if (!mIsDialogReaded) {
                // getChildAt counts visible children, so it matches the sentence position only
                // while the list sits at the top. The touch listener keeps it there in reading
                // mode.
                View item = dialoglistview.getChildAt(mIndexSentence);

                if (item != null) {
                    mRoundSeekBarView = (RoundSeekBarView) item.findViewById(R.id.role_play_seekbar);

                    if ("1".equals(mAppType) || "3".equals(mAppType)) {
                        mRoundSeekBarView.setRingColor(0xff075a80);
                    }

                    // Starts the progress ticks, which repeat every 100 ms until the clip length
                    // is passed or the student pauses.
                    rolePlayProgressHandler.postDelayed(rolePlayProgressThread, 100);
                }
            }
        }
    };

    /**
     * Milliseconds of playback counted by the tick runnable. mRolePlayTime holds the clip duration
     * in milliseconds.
     */
    int sec = 0;
    int mRolePlayTime = 0;
    Handler rolePlayProgressHandler = new Handler();
    /**
     * On each tick it adds 100 ms and sets the ring to total times elapsed over duration. For
     * example, a total of 360 and a 2000 ms clip give 360*500/2000 = 90 after 500 ms. Once paused
     * or past the end it resets the ring to 0 and stops posting.
     */
    Runnable rolePlayProgressThread = new Runnable() {
        @Override
        public void run() {
            if (sec <= mRolePlayTime && !mIsPause) {
                sec += 100;

                mRoundSeekBarView.setProgress(mRoundSeekBarView.getmTotalProgress() * sec / mRolePlayTime);
                rolePlayProgressHandler.postDelayed(rolePlayProgressThread, 100);
            } else {
                sec = 0;
                mRoundSeekBarView.setProgress(0);
            }
        }
    };

    /**
     * Shows the current role name, bold and green, in the header via HTML. mPlayRoleIndex must be
     * a valid index into mRoleList.
     */
    protected void setRoleText() {
        playRoleText.setText(Html.fromHtml("你当前扮演的角色是 <B><font color=\"#55b651\">" + mRoleList.get(mPlayRoleIndex) + "</font></B>"));
    }

    /**
     * Releases the finished player before anything else, so the next playAudioList can create a
     * fresh one.
     */
    MediaPlayer.OnCompletionListener onSysAudioPlayCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.stop();
            mp.release();
            mMediaPlayer = null;

            // play list one by one
            if (mIsDialogReaded) {
                // In review mode it advances to the next recording. After the last one it resets
                // the button and the list, which rebinds the faded rows. Otherwise it fades the
                // row just heard and plays the next one.
                mIndexSentenceForPlay++;

                if (mIndexSentenceForPlay >= mDialogSentenceList.size()) {
                    setRecordPlayBtn(false);

                    refreshListView();
                    mIsRecordPlaying = false;
                } else {
                    // Passing null only fades the row, so no step message is sent in review mode.
                    hideItem(dialoglistview.getChildAt(mIndexSentenceForPlay - 1), null);
                    playAudioList(mIndexSentenceForPlay, true);
                }
            } else if (!mIsPause)
                next();
        }
    };

    /**
     * Average score waiting to be shown, with the chosen tip text. PopupViewNext shows the score
     * popup directly only when mScore is above 0.
     */
    protected int mScore = 0;
    protected String mServerMsg = "";

    Handler handler_delay = new Handler();
    /**
     * Polls once a second until the finish popup appears, then replaces it with the score popup
     * and clears the pause state. It is posted 3 s after a score arrives while the student is
     * still reading.
     */
    Runnable updateThread = new Runnable() {
        public void run() {
            if (mPopupFinishView.getVisibility() == View.GONE) {
                handler_delay.postDelayed(updateThread, 1000);
            } else {
                mPopupFinishView.setVisibility(View.GONE);
                mIsPause = false;
                setFollowBtn(false);
                PopupScoreViewNext(mScore, mServerMsg);
            }

        }
    };

    /**
     * Which score request is in flight: 1 is the first request, 2 is the retry, and it is reset to
     * 0 once a response is accepted.
     */
    private int getPraixsScoreTime = 0;

    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void setPraixsScore(HomeworkPraxisScoreBeans praxisScores) {
            float tempScore = 0;
            float tempAccuracy = 0;
            float tempFluency = 0;
            float tempIntegrity = 0;
            float allCount = 0;
            int avgScore = 0;
            int avgAccuracy = 0;
            int avgFluency = 0;
            int avgIntegrity = 0;

            allCount = praxisScores.getScoreList().size();
            for (int i = 0; i < praxisScores.getScoreList().size(); i++) {
                // a negative score means the server has not scored this sentence yet
                if (praxisScores.getScoreList().get(i).getScore() < 0) {
                    tempScore = 0;
                    break;
                }

                tempScore += praxisScores.getScoreList().get(i).getScore();
                tempAccuracy += praxisScores.getScoreList().get(i).getAccuracy();
                tempFluency += praxisScores.getScoreList().get(i).getFluency();
                tempIntegrity += praxisScores.getScoreList().get(i).getIntegrity();
            }

            // A zero total on the first response schedules exactly one more request. On the second
            // response a zero total falls through and is averaged as 0.
            if (tempScore == 0 && getPraixsScoreTime == 1) {
                log("wait another 3s to get score from server, the type is dialog");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPraixsScoreTime = 2;
                        homeworkPresenter.getPraxisScore(mStudentUserId, mAppType, mHomeworkId, "3", mIdList);
                        log("the second time to get score from server");
                    }
                }, 3000);

                return;
            }

            log("get " + getPraixsScoreTime + " times praixs score");

            getPraixsScoreTime = 0;

            // Averages divide by the number of returned entries, so scores 80, 90 and 70 give
            // 240/3 = 80 before UPMath.round. With an empty list all averages stay 0.
            if (allCount > 0) {
                avgScore = UPMath.round(tempScore / allCount);
                avgAccuracy = UPMath.round(tempAccuracy / allCount);
                avgFluency = UPMath.round(tempFluency / allCount);
                avgIntegrity = UPMath.round(tempIntegrity / allCount);
            }

            // Each sentence carrying a tip id bumps that id's counter. The first counter to reach
            // exactly 2 while the average is under 85 sets mServerMsg and ends the scan.
            for (int i = 0; i < praxisScores.getScoreList().size(); i++) {
                if (praxisScores.getScoreList().get(i).getTipId().equals(SERVER_MSG_ID_1)) {
                    mMsgId1Time++;
                    if (mMsgId1Time == 2 && avgScore < 85) {
                        mServerMsg = context.getString(R.string.english_speak_server_msg_1);
                        break;
                    }
                } else if (praxisScores.getScoreList().get(i).getTipId().equals(SERVER_MSG_ID_2)) {
                    mMsgId2Time++;
                    if (mMsgId2Time == 2 && avgScore < 85) {
                        mServerMsg = context.getString(R.string.english_speak_server_msg_2);
                        break;
                    }
                } else if (praxisScores.getScoreList().get(i).getTipId().equals(SERVER_MSG_ID_3)) {
                    mMsgId3Time++;
                    if (mMsgId3Time == 2 && avgScore < 85) {
                        mServerMsg = context.getString(R.string.english_speak_server_msg_3);
                        break;
                    }
                }
            }

            int dialogIndex = -1;

            // Matches every sentence of every dialogue to the response entries by id. It records
            // the last dialogue that had a match and copies each entry's word list and score onto
            // its sentence.
            for (int i = 0; i < mDialogList.size(); i++) {
                ArrayList<WordBean> sentences = mDialogList.get(i).getSentenceList();

                for (int j = 0; j < sentences.size(); j++) {
                    ArrayList<HomeworkPraxisScoreBean> scoreList = praxisScores.getScoreList();
                    WordBean sentence = sentences.get(j);

                    for (int k = 0; k < scoreList.size(); k++) {
                        if (sentence.getId(mAppType) == scoreList.get(k).getId()) {
                            dialogIndex = i;
                            sentence.setWordList(scoreList.get(k).getWordList());
                            sentence.setScore(scoreList.get(k).getScore());
                        }
                    }
                }
            }

            // Writes the averages onto the matched dialogue and marks it read, which is what the
            // review mode later displays.
            mDialogList.get(dialogIndex).setOverallForApp(avgScore);
            mDialogList.get(dialogIndex).setFluency(avgFluency);
            mDialogList.get(dialogIndex).setIntegrity(avgIntegrity);
            mDialogList.get(dialogIndex).setAccuracy(avgAccuracy);
            mDialogList.get(dialogIndex).setReaded(true);

            // The homework average counts all dialogues, and any dialogue with a score of 0 or
            // below forces 0. For example, 80 and 90 give 85, but 80 and an unscored one give 0/2
            // = 0.
            tempScore = 0;
            float dialogCount = mDialogList.size();
            for (int i = 0; i < mDialogList.size(); i++) {
                if (mDialogList.get(i).getOverallForApp() <= 0) {
                    tempScore = 0;
                    break;
                }

                tempScore += mDialogList.get(i).getOverallForApp();
            }

            mHomework.setDialogAvgScore(UPMath.round(tempScore / dialogCount));

            checkFinishAll();

            // If the student already reached the finish popup, the score replaces it at once and
            // mScore is cleared. Otherwise the score is kept for PopupViewNext, and updateThread
            // starts watching after 3 s.
            mScore = avgScore;
            if (mPopupFinishView.getVisibility() == View.VISIBLE) {
                mPopupFinishView.setVisibility(View.GONE);
                PopupScoreViewNext(avgScore, mServerMsg);
                mScore = 0;
            } else {
                mScore = avgScore;

                handler_delay.postDelayed(updateThread, 3000);
            }
        }

        @Override
        public void setUploadVoice(HomeworkAudioBean audioBean) {
            log("upload success " + audioBean.getId() + "    path=" + audioBean.getAudioPath());

            mUploadedRecordCount++;

            // move the uploaded record to its md5 file name
            for (int i = 0; i < mDialogSentenceList.size(); i++) {
                if (audioBean.getId() == mDialogSentenceList.get(i).getId(mAppType)) {
                    File oldFile = new File(mDialogSentenceList.get(i).getAudioMd5Local());
                    // The new local name is the MD5 of the server audio path plus ".mp3". Because
                    // this name contains no "[", the retry in the network popup skips sentences
                    // that are already uploaded.
                    String md5_string = MD5Util.stringToMD5(audioBean.getAudioPath()) + ".mp3";
                    File newFile = new File(context.getFilesDir().getAbsolutePath() + "/" + md5_string);

                    // Removes any existing file with that name first, so the rename can take its
                    // place.
                    if (newFile.exists()) {
                        FileUtil.delFile(context.getFilesDir().getAbsolutePath() + "/" + md5_string);
                    }

                    oldFile.renameTo(newFile);
                    EnglishSpeakDbHelper.getInstance(context).addAudioFile(md5_string);
                    mDialogSentenceList.get(i).setAudioPath(audioBean.getAudioPath());
                    mDialogSentenceList.get(i).setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_string);
                    mDialogSentenceList.get(i).setAudioMd5LocalName(md5_string);
                    break;
                }
            }

            // Resets the counter before scheduling, so a redo starts counting from zero. The 3 s
            // wait gives the server time to score before the first request.
            if (mUploadedRecordCount == mDialogSentenceList.size()) {
                mUploadedRecordCount = 0;
                log("wait 3s to get score from server, the type is dialog");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPraixsScoreTime = 1;
                        homeworkPresenter.getPraxisScore(mStudentUserId, mAppType, mHomeworkId, "3", mIdList);
                        log("the first time to get score from server");
                    }
                }, 3000);
            }
        }

        @Override
        public void onErrorResponse() {
            mPopupNetworkInfoView.setVisibility(View.VISIBLE);

            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }

            if (mMP3Recorder.isRecording() && mProgress != null) {
                mProgress.stop();
                mPauseBtn.setEnabled(false);
                mTheFileNeedDelete = String.valueOf(mIndexSentence);
            }

            mIsPause = true;
            setFollowBtn(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_es_read_dialog);
        ViewUtils.inject(this);
        init();

        // wake lock that keeps the screen on while reading
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "homework");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NEXT_SENTENCE:
                MsgObj obj = (MsgObj) msg.obj;

                if (mIsPause) {
                    break;
                }

                // Comparing against the adapter's role index discards messages queued before a
                // role change or redo, so a stale step cannot record into the new pass.
                if (obj.sentenceIndex >= 0 && obj.sentenceIndex < mDialogSentenceList.size() && obj.playRoleIndex >= 0 && obj.playRoleIndex < mRoleList.size() && obj.playRoleIndex == mAdapter.getPlayRoleIndex()) {
                    if (mDialogSentenceList.get(obj.sentenceIndex).getRole().equals(mRoleList.get(obj.playRoleIndex))) {
                        highlightItem(dialoglistview.getChildAt(obj.sentenceIndex), false);
                        record(obj.sentenceIndex);
                    } else {
                        highlightItem(dialoglistview.getChildAt(obj.sentenceIndex), true);
                        playAudioList(obj.sentenceIndex, false);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Called after pause() has toggled the flag. On resume it steps back one sentence so next()
     * repeats the interrupted one: paused at 3, it sets 2, and next() makes it 3 again. At -1,
     * during the countdown, it stays -1 and next() starts at 0. The menu is then shown in either
     * case.
     */
    private void onPauseBtnClick() {
        if (!mIsPause) {
            if (mIndexSentence >= 0)
                mIndexSentence--;
            next();
        }

        mMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves review mode and starts reading again from the countdown for the current role. It
     * first stops any replay so the completion callback cannot keep stepping the old playback.
     */
    private void restart() {
        // clear
        if (mIsRecordPlaying) {
            mIndexSentenceForPlay = 0;

            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }

        mIsDialogReaded = false;
        setViewVisibilityState();
        refreshListView();
        count_down();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pause:
                pause();
                break;
            case R.id.btn_restart:
                restart();
                break;
            case R.id.btn_play:
                mIsRecordPlaying = !mIsRecordPlaying;

                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                }
                mMediaPlayer = null;

                // Rebinding the list restores rows that hideItem faded to GONE during an earlier
                // replay, and resets the scroll position that getChildAt depends on.
                if (dialoglistview.getFirstVisiblePosition() != 0 || mIndexSentenceForPlay > 0) {
                    refreshListView();
                }

                mIndexSentenceForPlay = 0;

                if (mIsRecordPlaying) {
                    // Stays disabled until onAudioPrepared, so repeated taps cannot start a second
                    // player.
                    mPlayBtn.setEnabled(false);
                    playAudioList(mIndexSentenceForPlay, true);
                }

                setRecordPlayBtn(mIsRecordPlaying);
                break;
        }
    }

    /**
     * 根据按钮状态改变按钮背景颜色和图标
     *
     * @param isPlaying
     */
    protected void setRecordPlayBtn(boolean isPlaying) {
        if (isPlaying) {
            mPlayBtn.setBackgroundResource(R.drawable.english_stop);
        } else {
            mPlayBtn.setBackgroundResource(R.drawable.english_play);
        }
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("读对话");
        dialoglistview = (ListView) findViewById(R.id.dialoglistview);
        mAdapter = new DialogAdapter(context);
        dialoglistview.setAdapter(mAdapter);
        mPlayBtn = (Button) findViewById(R.id.btn_play);
        mDialogScoreLayout = (RelativeLayout) findViewById(R.id.dialog_score_layout);

        mScoreInfoText = (TextView) findViewById(R.id.dialog_score_info);

        mRestartBtn = (Button) findViewById(R.id.btn_restart);
        mPauseBtn = (Button) findViewById(R.id.btn_pause);
        mDialogScoreText = (TextView) findViewById(R.id.dialog_score);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        playRoleText = (TextView) findViewById(R.id.play_role);
        line = findViewById(R.id.line);

		/* add components */
        addCountDownView();
        addPopupView();
        addPopupScoreView();
        addPopupNetworkView();
        addMenu();
    }

    /**
     * Ties the pause button label to the menu: paused shows the menu, running hides it.
     */
    protected void setFollowBtn(boolean isPause) {
        if (isPause) {
            mPauseBtn.setText("继续");
            mMenu.setVisibility(View.VISIBLE);
        } else {
            mPauseBtn.setText("暂停");
            mMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Each overlay is a full-size child of mainLayout, added hidden and shown on demand.
     */
    protected void addCountDownView() {
        mPopupCountDownView = new MyCountDownView(context, null);
        mPopupCountDownView.setVisibility(View.GONE);
        mainLayout.addView(mPopupCountDownView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void addPopupView() {
        mPopupFinishView = new SPopupView(context, null);
        mPopupFinishView.setVisibility(View.GONE);
        mainLayout.addView(mPopupFinishView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void addPopupScoreView() {
        mPopupScoreView = new SPopupScoreView(context, null);
        mPopupScoreView.setVisibility(View.GONE);
        mainLayout.addView(mPopupScoreView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void addPopupNetworkView() {
        mPopupNetworkInfoView = new SPopupNetworkInfoView(context, null);
        mPopupNetworkInfoView.setVisibility(View.GONE);
        mainLayout.addView(mPopupNetworkInfoView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the pause menu. Position 0 is the heading, 1 resumes, 2 redoes the dialogue from the
     * first role, and 3 exits with the homework as the result.
     */
    private void addMenu() {
        mMenu = new UPMenu(context, null);
        mMenu.setVisibility(View.GONE);
        mMenu.setItemParams(0xff7a7a7a, 16, 0xff007aff, 20);

        ArrayList<String> menus = new ArrayList<String>();
        menus.add("朗读暂停中，你可以选择");
        menus.add("继续朗读");
        menus.add("重新朗读");
        menus.add("退出朗读");

        mMenu.setMenuData(menus);

        mMenu.setListener(new UPMenu.MenuItemListener() {

            @Override
            public void onItemSelected(int position) {
                Intent intent = null;
                switch (position) {
                    case 1: // 继续朗读
                        // Same step back as onPauseBtnClick. next() runs while still paused, but
                        // its step message is only handled 400 ms later, after mIsPause has been
                        // cleared below.
                        if (mIndexSentence >= 0)
                            mIndexSentence--;
                        next();

                        mIsPause = false;
                        setFollowBtn(mIsPause);
                        mPopupNetworkInfoView.setVisibility(View.GONE);
                        break;
                    case 2: // 重新朗读
                        redo();

                        mIsPause = false;
                        setFollowBtn(mIsPause);
                        mPopupNetworkInfoView.setVisibility(View.GONE);
                        break;
                    case 3: // 退出
                        intent = new Intent();
                        // Returns the possibly updated homework bean under "english_bean" so the
                        // caller receives the new scores.
                        intent.putExtra("english_bean", mHomework);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });

        mainLayout.addView(mMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Restarts reading from the first role and the sentence before the first. It also clears the
     * upload count, so only the recordings of the new attempt trigger a score request.
     */
    protected void redo() {
        mPopupScoreView.setVisibility(View.GONE);
        setViewVisibilityState();
        mUploadedRecordCount = 0;
        mPlayRoleIndex = 0;
        mIndexSentence = -1;
        refreshListView();
        count_down();

    }


    @Override
    protected void setListener() {
        mRestartBtn.setOnClickListener(this);
        mPauseBtn.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);

        // When the countdown ends, the first sentence of the current role starts, unless the
        // student paused during the countdown.
        mPopupCountDownView.setCountDownFinishListener(new BaseCountDownView.CountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                if (!mIsPause) {
                    next();
                }
            }
        });

        mPopupFinishView.setButtonClickListener(new BasePopupView.ButtonClickListener() {
            @Override
            public void onClick() {
                onNextButtonClick();
            }
        });

        // Score popup choices: 0 redoes the dialogue, 1 finishes through onNextButtonClick, and 2
        // finishes with the same result.
        mPopupScoreView.setListener(new BasePopupScoreView.ScoreListener() {
            @Override
            public void onClick(int id) {
                switch (id) {
                    case 0:
                        redo();
                        break;
                    case 1:
                        onNextButtonClick();
                        break;
                    case 2:
                        Intent intent = new Intent();
                        intent.putExtra("english_bean", mHomework);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });

        // Returning true consumes every touch, so the list cannot scroll while reading or
        // replaying. This keeps getChildAt indices equal to sentence positions.
        dialoglistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // disable listview sliding while reading or playing the records
				return !mIsDialogReaded || mIsRecordPlaying;
            }

        });

        mPopupNetworkInfoView.setPopupNetworkInfoListener(new BasePopupNetworkView.PopupNetworkInfoListener() {
            @Override
            public void onCancel() {
                finish();
            }

            // Re-uploads every sentence whose local path still has "[" after its first character,
            // which is the raw recording name written by record(). Renamed uploads are skipped.
            @Override
            public void onRetry() {
                mPopupNetworkInfoView.setVisibility(View.GONE);

                // retry the server error request
                for (int i = 0; i < mDialogSentenceList.size(); i++) {
                    String mp3FilePath = mDialogSentenceList.get(i).getAudioMd5Local();

                    if (mp3FilePath != null && mp3FilePath.indexOf("[") > 0) {
                        long id = mDialogSentenceList.get(i).getId(mAppType);
                        homeworkPresenter.uploadSpokenEnglishVoice(mStudentUserId, mAppType, "3", id, FileUtil.getAudioDuration(mp3FilePath), mp3FilePath);
                    }
                }
            }
        });
    }

    /**
     * Shows the countdown with the current role's name and picture, and updates the role header.
     * mPlayRoleIndex must be valid for both role lists.
     */
    private void count_down() {
        mPopupCountDownView.setNote(2, 0, mRoleList.get(mPlayRoleIndex), mRoleUrlList.get(mPlayRoleIndex));
        mPopupCountDownView.start();

        setRoleText();
    }

    /**
     * Finishes with the homework bean as an OK result. Subclasses may override this protected
     * method.
     */
    protected void onNextButtonClick() {
        Intent intent = new Intent();
        intent.putExtra("english_bean", mHomework);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Collects the distinct roles in order of first appearance and assigns each sentence a chat
     * side, then puts the first role last. The student therefore first plays the role that speaks
     * second.
     */
    protected void initDialog() {
        String role;
        String last_role;
        String roleURL;
        boolean isExist;

        mRoleList.clear();
        mRoleUrlList.clear();

        mDialogSentenceList = mDialogList.get(mDialogIndex).getSentenceList();
        for (int i = 0; i < mDialogSentenceList.size(); i++) {
            role = mDialogSentenceList.get(i).getRole();
            roleURL = mDialogSentenceList.get(i).getRoleURL();
            isExist = false;

            for (int j = 0; j < mRoleList.size(); j++) {
                if (role.equals(mRoleList.get(j))) {
                    isExist = true;
                    break;
                }
            }

            if (!isExist) {
                mRoleList.add(role);
                mRoleUrlList.add(roleURL);
            }

            // Sides alternate on each change of speaker: roles A,B,A,A,B become
            // left,right,left,left,right. With three roles A,B,C the sides are left,right,left, so
            // A and C share a side.
            if (i == 0) {
                mDialogSentenceList.get(i).setLeftSide(true);
            } else {
                last_role = mDialogSentenceList.get(i - 1).getRole();
                if (role.equals(last_role)) {
                    mDialogSentenceList.get(i).setLeftSide(mDialogSentenceList.get(i - 1).isLeftSide());
                } else {
                    mDialogSentenceList.get(i).setLeftSide(!mDialogSentenceList.get(i - 1).isLeftSide());
                }
            }

        }

        // Rotates the first role to the end: [A,B] becomes [B,A] and [A,B,C] becomes [B,C,A]. The
        // URL list is rotated the same way so the two lists stay parallel.
        if (mRoleList.size() > 0 && mRoleUrlList.size() > 0) {
            String temp = mRoleList.get(0);
            String tempURL = mRoleUrlList.get(0);
            mRoleList.remove(0);
            mRoleUrlList.remove(0);
            mRoleList.add(temp);
            mRoleUrlList.add(tempURL);
        }
        refreshListView();

        setViewVisibilityState();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        operationType = bundle.getString("operationType");
        mStudentUserId = bundle.getLong("studentUserId");
        mIsDialogReaded = bundle.getBoolean("isDialogReaded");
        mDialogIndex = bundle.getInt("dialogIndex");
        mHomework = (HomeworkBean) bundle.getSerializable("homeworkBean");
        mDialogList = mHomework.getDialogList();
        mHomeworkId = mHomework.getHomeworkId();

        initDialog();

        PATH = context.getFilesDir().getAbsolutePath() + "/";

        mMP3Recorder = new MP3Recorder(context);
        // A finished recording is passed on with its full path. Error code 0 shows the permission
        // toast through mp3RecorderHandler and closes the activity. Code 1 pauses.
        mMP3Recorder.setListener(new MP3Recorder.Listener() {
            @Override
            public void onMP3RecordFinished(String filename) {
                EnglishRecordMp3Success(PATH + filename);
            }

            @Override
            public void onMP3RecordFailed(int errorCode) {
                switch (errorCode) {
                    case 0:
                        // 录音功能未开启
                        mp3RecorderHandler.sendEmptyMessage(1);
                        finish();

                        break;
                    case 1:
                        pause();

                        break;
                }
            }
        });

        // Review mode shows the stored accuracy, integrity and fluency as coloured HTML, plus the
        // overall score.
        if (mIsDialogReaded) {
            HomeworkConversationBean conversation = mDialogList.get(mDialogIndex);
            mScoreInfoText.setText(Html.fromHtml(getGrayText("发音:") + getDetailScoreText(conversation.getAccuracy()) + getGrayText(" 完整度:") + getDetailScoreText(conversation.getIntegrity()) + getGrayText(" 流利度:") + getDetailScoreText(conversation.getFluency())));
            setScoreText(conversation.getOverallForApp());
            setTitleText("读对话");
        } else {
            count_down();
            setTitleText("连续跟读");
        }

        // -------------- initialize homework presenter
        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);

        if (operationType.equals("com.up360.parents.android.activity.ui.homework.SHomeworkHistoryFinishFragment"))
            mRestartBtn.setVisibility(View.GONE);

    }

    /**
     * Set view visibility state according the homework state
     */
    protected void setViewVisibilityState() {
        if (mIsDialogReaded) {
            setTitleText("读对话");
            mDialogScoreLayout.setVisibility(View.VISIBLE);
            mRestartBtn.setVisibility(View.VISIBLE);
            mPauseBtn.setVisibility(View.GONE);
            mPlayBtn.setVisibility(View.VISIBLE);
        } else {
            setTitleText("连续跟读");
            mDialogScoreLayout.setVisibility(View.GONE);
            mRestartBtn.setVisibility(View.GONE);
            mPauseBtn.setVisibility(View.VISIBLE);
            mPlayBtn.setVisibility(View.GONE);
        }
    }

    /**
     * get gray color font text
     *
     * @param text
     * @return
     */
    private String getGrayText(String text) {
        return "<font color=\"#787878\">" + text + "</font>";
    }

    /**
     * get detail score text
     *
     * @param score
     * @return
     */
    private String getDetailScoreText(int score) {
        String scoreString = "";

        if (score >= 85 && score <= 100)
            scoreString = "<B><font color=\"#55b651\">" + score + "</font></B>";
        else if (score >= 70 && score <= 84)
            scoreString = "<B><font color=\"#4a90e2\">" + score + "</font></B>";
        else if (score >= 60 && score <= 69)
            scoreString = "<B><font color=\"#f5a623\">" + score + "</font></B>";
        else if (score >= 0 && score <= 59)
            scoreString = "<B><font color=\"#ff7968\">" + score + "</font></B>";

        return scoreString;
    }

    /**
     * 设置分数
     *
     * @param score
     */
    private void setScoreText(int score) {
        if (score >= 85 && score <= 100) {
            mDialogScoreText.setBackgroundResource(R.drawable.s_round_corner_text_bg5);
            mDialogScoreText.setTextColor(Color.rgb(99, 163, 9));
            mDialogScoreText.setText(Html.fromHtml("得分  <B><big><big>" + score + "</big></big></B>&nbsp;&nbsp;&nbsp;"));
        } else if (score >= 70 && score <= 84) {
            mDialogScoreText.setBackgroundResource(R.drawable.s_round_corner_text_bg6);
            mDialogScoreText.setTextColor(Color.rgb(74, 144, 226));
            mDialogScoreText.setText(Html.fromHtml("得分  <B><big><big>" + score + "</big></big></B>&nbsp;&nbsp;&nbsp;"));
        } else if (score >= 60 && score <= 69) {
            mDialogScoreText.setBackgroundResource(R.drawable.s_round_corner_text_bg7);
            mDialogScoreText.setTextColor(Color.rgb(245, 166, 35));
            mDialogScoreText.setText(Html.fromHtml("得分  <B><big><big>" + score + "</big></big></B>&nbsp;&nbsp;&nbsp;"));
        } else if (score >= 0 && score <= 59) {
            mDialogScoreText.setBackgroundResource(R.drawable.s_round_corner_text_bg8);
            mDialogScoreText.setTextColor(Color.rgb(252, 97, 86));
            mDialogScoreText.setText(Html.fromHtml("得分  <B><big><big>" + score + "</big></big></B>&nbsp;&nbsp;&nbsp;"));
        } else {
            mDialogScoreText.setBackgroundResource(R.drawable.s_round_corner_text_bg8);
            mDialogScoreText.setTextColor(Color.rgb(252, 97, 86));
            mDialogScoreText.setText(Html.fromHtml("得分  <B><big><big>-</big></big></B>&nbsp;&nbsp;&nbsp;"));
        }

    }

    /**
     * Fades a row's bubble and role image over 500 ms, then hides them. When given a step, it
     * first drops it if the role pass has changed, and after the fade sends the step 400 ms later,
     * so each sentence after the first starts about 900 ms after the previous one ends.
     */
    public void hideItem(View view, final MsgObj obj) {
        if (obj != null) {
            if (obj.playRoleIndex != mAdapter.getPlayRoleIndex()) {
                return;
            }
        }

        if (view != null) {
            final View v1 = view.findViewById(R.id.sentence_layout);
            final View v2 = view.findViewById(R.id.role_img_layout);
            if (v1 != null && v2 != null) {
                Animation animation = new AlphaAnimation(1, 0);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        v1.setVisibility(View.GONE);
                        v2.setVisibility(View.GONE);
                        if (obj != null) {
                            Message msg = new Message();
                            msg.what = MSG_NEXT_SENTENCE;
                            msg.obj = obj;
                            handler.sendMessageDelayed(msg, 400);
                        }
                    }
                });
                v1.startAnimation(animation);
                v2.startAnimation(animation);
            }
        }
    }

    /**
     * Marks the active sentence in green, 20sp and bold. For recording rows it also reveals the
     * progress bar. Listening rows have no progressbar_layout, hence the null check.
     */
    public void highlightItem(View view, boolean isListen) {
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.sentence);
            if (textView != null) {
                textView.setTextColor(hightLightColor);
                textView.setTextSize(20);
                textView.getPaint().setFakeBoldText(true);

                if (!isListen) {
                    View progressbar_layout = view.findViewById(R.id.progressbar_layout);
                    if (progressbar_layout != null)
                        progressbar_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * set color of word text by its score
     *
     * @param textView
     * @param wordBeans
     */
    private void setWordTextColor(TextView textView, ArrayList<WordBean> wordBeans) {
        String str = textView.getText().toString();

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        str = str.toLowerCase();

        int startPosition = 0;
        // offset of the remaining text in the whole sentence
        int offset = 0;
        // The search runs on a lower-cased copy that is cut after each match, while offset maps
        // positions back to the full text. For "Go to go." it finds "go" at 0 (offset 2), then
        // "to" at 1+2=3 (offset 5), then "go" at 1+5=6. A word that is not found is skipped and
        // leaves offset unchanged.
        for (int i = 0; i < wordBeans.size(); i++) {
            // New span objects are created for every word, because setting a span object that is
            // already attached to a Spannable moves it instead of adding a second one.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(
                    Color.parseColor("#fc6156"));
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(
                    Color.parseColor("#f5a623"));
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(
                    Color.parseColor("#555555"));

            int wordLength = wordBeans.get(i).getText().length();
            startPosition = str.indexOf(wordBeans.get(i).getText()
                    .toLowerCase());
            if (startPosition < 0) {
                continue;
            }
            try {
                // continue searching after the current word
                str = str.substring(startPosition + wordLength, str.length());
            } catch (IndexOutOfBoundsException e) {
                continue;
            }

            startPosition += offset;
            offset = startPosition + wordLength;

            if (wordBeans.get(i).getScore() >= 0
                    && wordBeans.get(i).getScore() <= 59) {
                style.setSpan(redSpan, startPosition, startPosition
                                + wordLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (wordBeans.get(i).getScore() >= 60
                    && wordBeans.get(i).getScore() <= 69) {
                style.setSpan(yellowSpan, startPosition, startPosition
                                + wordLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                style.setSpan(blackSpan, startPosition, startPosition
                                + wordLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(style);
    }

    /**
     * play audio list
     *
     * @param index    : the index of sentence in sentence array
     * @param isRecord : player whether is system or record
     */
    private void playAudioList(int index, boolean isRecord) {
        if (index < mDialogSentenceList.size()) {
            String audioFile;

            if (isRecord)
                audioFile = mDialogSentenceList.get(index).getAudioMd5LocalName();
            else
                audioFile = mDialogSentenceList.get(index).getSysAudioMd5LocalName();

            try {
                FileInputStream fis = openFileInput(audioFile);
                // The whole file is handed to the player through its descriptor, with available()
                // as the length. Playback itself starts in onAudioPrepared.
                int nLen = fis.available();
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(fis.getFD(), 0, nLen);
                mMediaPlayer.setOnPreparedListener(onAudioPrepared);
                mMediaPlayer.setOnCompletionListener(onSysAudioPlayCompletion);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.prepare();
                log("file length " + nLen);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                log("file not exist, start record ");

                // In reading mode a missing or unreadable file skips straight to the next
                // sentence, so the flow keeps moving. In review mode nothing further happens.
                if (!mIsPause && !mIsDialogReaded)
                    next();
            } catch (IOException e) {
                if (!mIsPause && !mIsDialogReaded)
                    next();
            }
        }
    }

    /**
     * 刷新listview
     */
    private void refreshListView() {
        if (mPlayRoleIndex >= mRoleList.size()) {
            mPlayRoleIndex = mRoleList.size() - 1;
        }

        if (mPlayRoleIndex >= 0) {
            mAdapter.clearTo(mDialogSentenceList);
            mAdapter.setPlayRoleIndex(mPlayRoleIndex);
        }

    }

    /**
     * 对话练习全部完成后，弹出分数和点击下一步
     */
    protected void PopupViewNext() {
        if (mScore > 0) {
            PopupScoreViewNext(mScore, mServerMsg);
            mScore = 0;
        } else {
            mPopupFinishView.showNote(BUTTON_TEXT);
        }

    }

    /**
     * 执行下一句
     */
    protected void next() {
        mIndexSentence++;
        if (mIndexSentence >= mDialogSentenceList.size()) {
            mIndexSentence = -1;
            mPlayRoleIndex++;

            if (mPlayRoleIndex < mRoleList.size()) {
                log("---- change role ----");
                count_down();

                refreshListView();
            } else {
                PopupViewNext();
            }
        } else {
            MsgObj obj = new MsgObj();
            obj.sentenceIndex = mIndexSentence;
            obj.playRoleIndex = mPlayRoleIndex;

            // After the first sentence, the previous row fades out before the step runs. The first
            // sentence has nothing to fade, so its step is simply delayed by the same 400 ms.
            if (mIndexSentence > 0) {

                hideItem(dialoglistview.getChildAt(mIndexSentence - 1), obj);

            } else {

                Message msg = new Message();
                msg.what = MSG_NEXT_SENTENCE;
                msg.obj = obj;
                handler.sendMessageDelayed(msg, 400);
            }

        }
    }

    /**
     * Counting the words amount of specific sentence
     *
     * @param text: the sentence that be wanted to count the words amount
     * @return
     */
    private int countWordAmount(String text) {
        int wordAmout = 0;
        Scanner s = new Scanner(text).useDelimiter(" |,|\\?|\\.");
        while (s.hasNext()) {
            wordAmout++;
            s.next();
        }

        return wordAmout;
    }

    /**
     * Records the student's line for a time of 600 ms per word plus 3000 ms. Five words give 6000
     * ms, and the word count falls back to countWordAmount when the sentence has no word list.
     */
    private void record(int indexSentence) {
        int time;

        if (mDialogSentenceList.get(indexSentence).getWordList().size() == 0) {
            time = countWordAmount(mDialogSentenceList.get(indexSentence).getText()) * 600 + 3000;
        } else {
            time = mDialogSentenceList.get(indexSentence).getWordList().size() * 600
                    + 3000;
        }

        log("need record time is " + time);

        // The bracketed sentence index in the file name is what EnglishRecordMp3Success later
        // parses to find the sentence.
        mMP3Recorder.setRecordFile(new File(
                PATH
                        + TimeUtils.getCurrentTime(TimeUtils.dateFormat10)
                        + "[" + indexSentence + "].mp3"));

        try {
            mMP3Recorder.start();
            mProgress = (MyCountDownProgressBar) dialoglistview.getChildAt(indexSentence).findViewById(R.id.progressbar);
            if (mProgress != null) {
                mProgress.setCountDownProgressListener(new MyCountDownProgressBar.CountDownProgressListener() {
                    @Override
                    public void onCountDownFinish() {
                        // When the bar runs out it stops the recorder, whose finished file reaches
                        // EnglishRecordMp3Success through the listener set in initData, and then
                        // moves on unless paused.
                        mMP3Recorder.stop();
                        if (!mIsPause)
                            next();
                    }
                });

                mProgress.start(time);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the score popup with the tip text and the back label.
     */
    protected void PopupScoreViewNext(int score, String serverMsg) {
        mPopupScoreView.showScoreAndNote(score, 3, BUTTON_TEXT, serverMsg);
    }

    /**
     * Snapshot of the sentence and role indices at the moment a step is scheduled. The role index
     * lets the step be recognised as stale after a role change.
     */
    class MsgObj {
        public int sentenceIndex;
        public int playRoleIndex;
    }

    /**
     * Id of every uploaded recording, appended in EnglishRecordMp3Success and sent with each score
     * request.
     */
    protected ArrayList<Long> mIdList = new ArrayList<Long>();
    /**
     * Code 0 re-enables the pause button once an interrupted recording has been discarded. Code 1
     * shows the recording-permission toast.
     */
    private Handler mp3RecorderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    /* record finished */
                    mPauseBtn.setEnabled(true);
                    break;
                case 1:
                    Toast.makeText(context, "录音异常，请确认示例学堂应用的录音权限是否开启", Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };

    private final boolean DEBUG = true;

    /**
     * 录音完成，上传录音文件
     *
     * @param mp3FilePath
     */
    protected void EnglishRecordMp3Success(String mp3FilePath) {
        long id;

        log("ready to upload record: " + mp3FilePath + "  see the need delete file is " + mTheFileNeedDelete);

        String index = mp3FilePath.substring(mp3FilePath.indexOf("[") + 1, mp3FilePath.indexOf("]"));

        if (mTheFileNeedDelete.equals(index)) {
            FileUtil.delFile(mp3FilePath);
            mp3RecorderHandler.sendEmptyMessage(0);
            mTheFileNeedDelete = "";
        } else {
            id = mDialogSentenceList.get(Integer.valueOf(index)).getId(mAppType);
            mDialogSentenceList.get(Integer.valueOf(index)).setAudioMd5Local(mp3FilePath);

            mIdList.add(id);
            homeworkPresenter.uploadSpokenEnglishVoice(mStudentUserId, mAppType, "3", id, FileUtil.getAudioDuration(mp3FilePath), mp3FilePath);
        }
    }

    /**
     * Empty here. It is called after every accepted score, so a subclass can override it to react.
     */
    protected void checkFinishAll() {

    }

    @Override
    public void backBtnOnclick(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * In review mode this closes the activity. While reading it pauses instead, so the menu offers
     * the exit. Either way a running countdown is cancelled so it cannot call next() later.
     */
    protected void back() {
        if (mIsDialogReaded) {
            finish();
        } else {
            if (!mIsPause)
                pause();
        }

        // 退出还应该将倒计时取消
        if (mPopupCountDownView.isCountDowning()) {
            mPopupCountDownView.setCountDownFinished();
        }
    }

    /**
     * Toggles pause. It stops playback first, and if a recording is in progress it stops its bar,
     * disables the pause button until the file is discarded, and marks that sentence's file for
     * deletion. For example, pausing while recording sentence 2 marks "2", and resuming records
     * sentence 2 again.
     */
    private void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (mMP3Recorder.isRecording() && mProgress != null) {
            mProgress.stop();
            mPauseBtn.setEnabled(false);
            mTheFileNeedDelete = String.valueOf(mIndexSentence);
        }

        // The toggle happens before onPauseBtnClick, which reads the new value to decide whether
        // to step back and resume.
        mIsPause = !mIsPause;
        setFollowBtn(mIsPause);
        onPauseBtnClick();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock.isHeld()) {
            wakeLock.release();
            System.out.println("do not keep screen on");
        }

        if (mPopupFinishView.getVisibility() == View.GONE && mPopupScoreView.getVisibility() == View.GONE && mPopupNetworkInfoView.getVisibility() == View.GONE && !mIsDialogReaded) {
            mIsPause = true;
            setFollowBtn(true);
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        mMediaPlayer = null;

        if (isFinishing()) {
            log("onPause isFinishing == true");
        } else {
            log("onPause isFinishing == false");
            // While only leaving the screen, an in-progress recording is marked for deletion in
            // the same way as pause() marks it.
            if (mMP3Recorder.isRecording() && mProgress != null) {
                mProgress.stop();
                mPauseBtn.setEnabled(false);
                mTheFileNeedDelete = String.valueOf(mIndexSentence);
            }
        }

        setRecordPlayBtn(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mIsPause)
            mMenu.setVisibility(View.VISIBLE);

        /* to keep the screen on */
        wakeLock.acquire();
        System.out.println("keep screen on");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("destroy SReadDialog");
    }

    /**
     * Logs at error level only while DEBUG is true.
     */
    protected void log(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Binds sentences to one of two chat-bubble layouts: a listening layout on the left and a
     * recording layout, with a progress bar, on the right.
     */
    class DialogAdapter extends AdapterBase<WordBean> {
        private final int TYPE_LEFT = 0;
        private final int TYPE_RIGHT = 1;
        private final int TYPE_COUNT = 2;

        /**
         * Both typefaces are loaded from assets once, when the adapter is created.
         */
        Typeface typeFace_bold = Typeface.createFromAsset(getAssets(),
                "fonts/AvertaStd-Bold.ttf");
        Typeface typeFace_semibold = Typeface.createFromAsset(getAssets(),
                "fonts/AvertaStd-Semibold.ttf");

        /**
         * Role index the list was last bound for. handleMessage and hideItem compare their step's
         * role against it to drop stale steps.
         */
        private int playRoleIndex = -1;

        public void setPlayRoleIndex(int playRoleIndex) {
            this.playRoleIndex = playRoleIndex;
        }

        public int getPlayRoleIndex() {
            return this.playRoleIndex;
        }

        public DialogAdapter(Context con) {
            super(con);
        }

        @Override
        public int getItemViewType(int position) {
            int type = TYPE_LEFT;
            WordBean bean = getItem(position);

            // Review mode uses the sides set in initDialog. Reading mode puts the played role's
            // lines on the right and all other lines on the left. An invalid role index puts every
            // line on the right.
            if (mIsDialogReaded) {
                type = bean.isLeftSide() ? TYPE_LEFT : TYPE_RIGHT;
            } else {
                if (playRoleIndex < 0 || playRoleIndex >= mRoleList.size()) {
                    type = TYPE_RIGHT;
                } else {
                    if (bean.getRole().equals(mRoleList.get(playRoleIndex))) {
                        type = TYPE_RIGHT;
                    }
                }
            }

            return type;
        }

        @Override
        public int getViewTypeCount() {
            // Declaring two view types makes ListView recycle rows only within a type, so the
            // holder casts below always match the layout.
            return TYPE_COUNT;
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            WordBean bean = getItem(position);
            int currentType = getItemViewType(position);

            if (currentType == TYPE_LEFT) {
                ViewHolderLeft holder;
                if (convertView == null) {
                    holder = new ViewHolderLeft();
                    convertView = inflater.inflate(
                            R.layout.item_listview_s_read_dialog_listen, null);

                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.sentence = (TextView) convertView
                            .findViewById(R.id.sentence);
                    holder.image = (ImageView) convertView
                            .findViewById(R.id.role_img);

                    holder.name.setTypeface(typeFace_semibold);
                    holder.sentence.setTypeface(typeFace_bold);

                    holder.sentence_layout = convertView
                            .findViewById(R.id.sentence_layout);
                    holder.role_img_layout = convertView
                            .findViewById(R.id.role_img_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderLeft) convertView.getTag();
                }

                // Recycled or faded rows may have been set to GONE, so they are made visible again
                // on every bind.
                holder.sentence_layout.setVisibility(View.VISIBLE);
                holder.role_img_layout.setVisibility(View.VISIBLE);

                holder.name.setText(bean.getRole());
                bitmapUtils.display(holder.image, bean.getRoleURL());
                holder.sentence.setText(bean.getText());

                // Review mode colours words by score. Reading mode restores the normal colour,
                // size and weight that highlightItem changed.
                if (mIsDialogReaded) {
                    setWordTextColor(holder.sentence, bean.getWordList());
				} else {
					holder.sentence.setTextColor(normalColor);
					holder.sentence.setTextSize(15);
					holder.sentence.getPaint().setFakeBoldText(false);
				}
            }
            else if (currentType == TYPE_RIGHT) {
                ViewHolderRight holder;
                if (convertView == null) {
                    holder = new ViewHolderRight();
                    convertView = inflater.inflate(
                            R.layout.item_listview_s_read_dialog_read, null);

                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.sentence = (TextView) convertView
                            .findViewById(R.id.sentence);
                    holder.image = (ImageView) convertView
                            .findViewById(R.id.role_img);

                    holder.name.setTypeface(typeFace_semibold);
                    holder.sentence.setTypeface(typeFace_bold);

                    holder.sentence_layout = convertView
                            .findViewById(R.id.sentence_layout);
                    holder.role_img_layout = convertView
                            .findViewById(R.id.role_img_layout);
                    holder.progressbar_layout = convertView
                            .findViewById(R.id.progressbar_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolderRight) convertView.getTag();
                }

                holder.sentence_layout.setVisibility(View.VISIBLE);
                holder.role_img_layout.setVisibility(View.VISIBLE);
                // Hidden on every bind; highlightItem reveals it only for the sentence being
                // recorded.
                holder.progressbar_layout.setVisibility(View.GONE);

                holder.name.setText(bean.getRole());
                bitmapUtils.display(holder.image, bean.getRoleURL());
                holder.sentence.setText(bean.getText());

                if (mIsDialogReaded) {
                    setWordTextColor(holder.sentence, bean.getWordList());
				} else {
					holder.sentence.setTextColor(normalColor);
					holder.sentence.setTextSize(15);
					holder.sentence.getPaint().setFakeBoldText(false);
				}
            }

            return convertView;
        }

        /**
         * Cached child views of the listening layout, which has no progress bar.
         */
        class ViewHolderLeft {
            private TextView name;
            private ImageView image;
            private TextView sentence;
            private View sentence_layout;
            private View role_img_layout;
        }

        /**
         * Cached child views of the recording layout, including the progress bar container.
         */
        class ViewHolderRight {
            private TextView name;
            private ImageView image;
            private TextView sentence;
            private View sentence_layout;
            private View role_img_layout;
            private View progressbar_layout;


        }
    }

}
