/*
 * Runs a timed follow-reading session over the words or sentences of one homework item, then
 * uploads each recording and shows a score. A countdown popup starts the session. Each call to
 * next() advances mIndexSentence, fades the previous row and highlights the current one. It then
 * plays that item's guide audio, unless the type is "4", and records an MP3 for a time scaled by
 * word count; when the progress bar runs out, the recorder is stopped and next() runs again. Each
 * recording is tied back to its item by the index written in square brackets in its file name,
 * then uploaded. When the upload callbacks reach the list size, scores are requested after 3 s
 * (with one retry after 6 s), averaged, stored on mHomework and shown. Pausing stops playback and
 * marks an in-progress recording for deletion; resuming steps the index back one so next() repeats
 * the interrupted item.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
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
import com.up360.parents.android.activity.view.UPMenu;
import com.up360.parents.android.bean.HomeworkAudioBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBeans;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.FileUtil;
import com.up360.parents.android.utils.SoundRecordForMp3;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.UPMath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * 英语口语连续跟读各页面基类
 *
 */
public class SFollowReadSentenceList extends BaseActivity implements View.OnClickListener {

    private final String TAG = "SFollowReadSentenceList";
    /**
     * When true, log() writes every message at error level under TAG; when false, log() is silent.
     */
    private final boolean DEBUG = true;
    /**
     * ARGB colour used by the one-argument highlightItem() for the row being recorded.
     */
    protected int hightLightColor = 0xff55b651;
    /**
     * App type passed to WordBean.getId() and to every presenter call.
     */
    protected String mAppType = "2";
    protected UPMenu mMenu;
    /**
     * 录音
     */
    private MP3Recorder mMP3Recorder;
    /**
     * Set in initData() to the app's private files directory plus a trailing slash; recordings are
     * created here, and the recorder's finished callback prepends it to the bare file name it
     * reports.
     */
    private String PATH = "";
    /**
     * Tip IDs that may appear on score entries. Each has a counter that persists across score
     * results; the matching server message is chosen when a counter reaches exactly 2 and the
     * average score is below 3.
     */
    private final String SERVER_MSG_ID_1 = "10004";
    private int mMsgId1Time = 0;
    private final String SERVER_MSG_ID_2 = "10005";
    private int mMsgId2Time = 0;
    private final String SERVER_MSG_ID_3 = "10006";
    private int mMsgId3Time = 0;
    protected final int REQUEST_CODE_READ_DIALOG = 3;

    /**
     * 作业列表
     */
    protected ArrayList<WordBean> mSentenceList = new ArrayList<WordBean>();

    /**
     * Starts at -1 so the first next() moves it to 0; it is also embedded in each recording's file
     * name.
     */
    protected int mIndexSentence = -1; // 当前句子序号
    /**
     * Counts successful upload callbacks; when it equals the item count, the score request is
     * scheduled and the counter is reset to 0.
     */
    private int mUploadedRecordCount = 0;
    /**
     * Labels passed to the score popup: the first for words, the second for type "4", the third
     * for type "2".
     */
    private final String BUTTON_TEXT_1 = "返回";
    private final String BUTTON_TEXT_2 = "返回";
    protected final String BUTTON_TEXT_3 = "返回";
    @ViewInject(R.id.btn_pause)
    protected Button mPauseBtn;
    /**
     * Checked by the countdown, progress-bar and delayed next() callbacks before they start the
     * next playback or recording.
     */
    protected boolean mIsPause = false;
    protected BaseCountDownView mPopupCountDownView;
    protected BasePopupView mPopupFinishView;
    protected BasePopupScoreView mPopupScoreView;
    protected BasePopupNetworkView mPopupNetworkInfoView;

    protected RelativeLayout mainLayout;

    protected long mStudentUserId;
    protected HomeworkBean mHomework;
    /**
     * mType为1表示单词，2表示句子，4表示课外句子
     */
    protected String mType = "1";
    /**
     * IDs of items whose recordings were uploaded in the current pass; moved into mIdListWaitScore
     * once all uploads have returned.
     */
    protected ArrayList<Long> mIdList = new ArrayList<Long>();
    /**
     * IDs sent with the score request; kept for the 6 s retry and cleared only once a result is
     * accepted.
     */
    protected ArrayList<Long> mIdListWaitScore = new ArrayList<>();
    private long mHomeworkId;

    /**
     * UI控件
     */
    @ViewInject(R.id.sentence_list)
    private ListView mSentenceListView;
    /**
     * Replaced by redo() so that rows faded and resized during a pass are rebuilt.
     */
    private SentenceListAdapter mAdapter;
    @ViewInject(R.id.sentence_count)
    protected TextView mSentenceCountText;
    @ViewInject(R.id.sentence_index)
    protected TextView mSentenceIndexText;
    @ViewInject(R.id.progressbar)
    private MyCountDownProgressBar mProgressBar;

    /**
     * 播放连续跟读句子引导音
     */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Index, as a string, of the recording that a pause or error interrupted.
     * EnglishRecordMp3Success() deletes the file whose bracketed index matches it instead of
     * uploading it, then resets it.
     */
    protected String mTheFileNeedDelete = "";

    /**
     * prepareAsync() in playAudioList() leads here; playback starts only once preparation
     * finishes.
     */
    MediaPlayer.OnPreparedListener onAudioPrepared = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            log("after sys audio prepared, start playing");
            mp.start();
        }
    };

    /**
     * Links guide playback to recording: when the guide ends, the player is released and the field
     * cleared so later stop() and release() calls skip it, then recording starts for the same
     * item.
     */
    MediaPlayer.OnCompletionListener onAudioPlayCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            log("sys audio play done");
            mp.stop();
            mp.release();
            mMediaPlayer = null;
            startRecord();
        }
    };

    /**
     * Lets recorder callbacks act on the UI through the thread that created the activity. Message
     * 0 re-enables the pause button after an interrupted recording is discarded; message 1 warns
     * that recording failed.
     */
    private Handler mp3RecorderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mPauseBtn.setEnabled(true);
                    break;
                case 1:
                    Toast.makeText(context, "录音异常，请确认向上网应用的录音权限是否开启", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Listener for SoundRecordForMp3: a success goes through the same upload path as MP3Recorder
     * results, and a failure closes the activity.
     */
    SoundRecordForMp3.SoundRecordMp3Listener soundRecordListener = new SoundRecordForMp3.SoundRecordMp3Listener() {
        @Override
        public void soundRecordMp3Success(String mp3FilePath) {
            EnglishRecordMp3Success(mp3FilePath);
        }

        @Override
        public void soundRecordMp3Fail() {
            finish();
        }
    };

    private PowerManager.WakeLock wakeLock;

    /**
     * Views are injected before init(). The wake lock is created afterwards, and onResume()
     * acquires it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_es_followread_sentencelist);
        ViewUtils.inject(this);
        init();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-bright wake lock keeps the display on during the session; it is acquired in
        // onResume() and released in onPause().
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
               "homework");
    }

    /**
     * Handles no message and always reports it as unhandled.
     */
    public boolean handleMessage(Message msg) {

        return false;
    }

    /**
     * Steps the index back so that next() re-runs the current item; for example, index 2 becomes 1
     * and next() brings it back to 2. The -1 guard keeps the index from dropping below its start
     * value.
     */
    protected void onPauseBtnClick() {
        if (!mIsPause) {
            if (mIndexSentence >= 0) {
                mIndexSentence--;
            }
            next();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pause:
                pause();
                break;
            default:
                break;
        }
    }

    /**
     * 点击暂停按钮
     */
    private void pause() {
        mIsPause = !mIsPause;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if (mMP3Recorder.isRecording() && mProgressBar != null) {
            mProgressBar.stop();
            mPauseBtn.setEnabled(false);
            mTheFileNeedDelete = String.valueOf(mIndexSentence);
        }
        setPauseBtn(mIsPause);
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("连续跟读");

        mPauseBtn = (Button) findViewById(R.id.btn_pause);
        mProgressBar = (MyCountDownProgressBar) findViewById(R.id.progressbar);
        mSentenceListView = (ListView) findViewById(R.id.sentence_list);
        mSentenceCountText = (TextView) findViewById(R.id.sentence_count);
        mSentenceIndexText = (TextView) findViewById(R.id.sentence_index);
        mainLayout = (RelativeLayout) findViewById(R.id.main);

        addCountDownView();
        addPopupView();
        addPopupScoreView();
        addPopupNetworkView();
        addMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to a paused session shows the pause menu again.
        if (mIsPause) {
            mMenu.setVisibility(View.VISIBLE);
        }

        wakeLock.acquire();
        System.out.println("keep screen on");
    }

    protected void addCountDownView() {
        // The countdown view is left visible, so it covers the list until initData() or redo()
        // starts it.
        mPopupCountDownView = new MyCountDownView(context, null);
        mainLayout.addView(mPopupCountDownView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void addPopupView() {
        mPopupFinishView = new SPopupView(context, null);
        mPopupFinishView.setVisibility(View.GONE);
        mainLayout.addView(mPopupFinishView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void addPopupScoreView() {
        mPopupScoreView = new SPopupScoreView(context, null);
        mPopupScoreView.setVisibility(View.GONE);
        mainLayout.addView(mPopupScoreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void addPopupNetworkView() {
        mPopupNetworkInfoView = new SPopupNetworkInfoView(context, null);
        mPopupNetworkInfoView.setVisibility(View.GONE);
        mainLayout.addView(mPopupNetworkInfoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Item 0 is only a heading. Item 1 resumes, using the same step-back-then-next() rule as
     * onPauseBtnClick(); item 2 restarts from the countdown; item 3 returns the homework bean as
     * the result and closes.
     */
    protected void addMenu() {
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
                switch (position) {
                    case 1:
                        if (mIndexSentence >= 0) {
                            mIndexSentence--;
                        }
                        next();
                        mIsPause = false;
                        setPauseBtn(mIsPause);
                        mMenu.setVisibility(View.GONE);
                        break;
                    case 2:
                        redo();
                        mIsPause = false;
                        setPauseBtn(mIsPause);
                        mMenu.setVisibility(View.GONE);
                        break;
                    case 3:
                        Intent intent = new Intent();
                        intent.putExtra("english_bean", mHomework);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
        mainLayout.addView(mMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置暂停按钮
     *
     * @param isPause
     */
    protected void setPauseBtn(boolean isPause) {
        // Also writes mIsPause, so callers can use it to set both the flag and the UI. The menu is
        // shown exactly while the session is paused.
        mIsPause = isPause;
        if (isPause) {
            mPauseBtn.setText("继续");
            mMenu.setVisibility(View.VISIBLE);
        } else {
            mPauseBtn.setText("暂停");
            mMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 重新朗读
     */
    protected void redo() {
        // Restarts the session: the index goes back to -1 and the upload count to 0. A fresh
        // adapter rebuilds rows that hideItem() set to GONE. Then the countdown runs again, and
        // its finish listener calls next().
        mPopupScoreView.setVisibility(View.GONE);
        mIndexSentence = -1;
        mUploadedRecordCount = 0;
        mAdapter = new SentenceListAdapter(context);
        mAdapter.clearTo(mSentenceList);
        mSentenceListView.setAdapter(mAdapter);
        countDown();
    }

    @Override
    protected void setListener() {
        mPauseBtn.setOnClickListener(this);

        // The end of the opening countdown starts the first item, unless the session is paused.
        mPopupCountDownView.setCountDownFinishListener(new BaseCountDownView.CountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                if (!mIsPause) {
                    next();
                }
            }
        });

        // The progress bar ending means the recording time is over. The recorder is stopped, which
        // leads to the finished callback that uploads the file, and the next item starts unless
        // the session is paused.
        mProgressBar.setCountDownProgressListener(new MyCountDownProgressBar.CountDownProgressListener() {
            @Override
            public void onCountDownFinish() {
                mMP3Recorder.stop();
                log("record stop");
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

        // Button 0 restarts, button 1 returns the homework as the result, and button 2 does the
        // same directly.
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
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        // Consumes every touch so the user cannot scroll the list, which keeps the rows that
        // next() and startRecord() find by child index in place.
        mSentenceListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Cancelling the network popup closes the activity. Retrying re-uploads every item whose
        // local audio path still contains "[" after its first character. Such a path is a raw
        // recording name: setUploadVoice() renames confirmed uploads to an MD5 name without
        // brackets.
        mPopupNetworkInfoView.setPopupNetworkInfoListener(new BasePopupNetworkView.PopupNetworkInfoListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onRetry() {
                mPopupNetworkInfoView.setVisibility(View.GONE);
                for (int i = 0; i < mSentenceList.size(); i++) {
                    String mp3FilePath = mSentenceList.get(i).getAudioMd5Local();
                    if (mp3FilePath != null && mp3FilePath.indexOf("[") > 0) {
                        long id = mSentenceList.get(i).getId(mAppType);
                        homeworkPresenter.uploadSpokenEnglishVoice(mStudentUserId, mAppType, mType, id, FileUtil.getAudioDuration(mp3FilePath), mp3FilePath);
                    }
                }
            }
        });
    }

    protected void setEnglishBarTitle(String type) {
    }

    /**
     * Created in initData(), with iHomeworkView receiving the results.
     */
    protected HomeworkPresenterImpl homeworkPresenter;

    /**
     * 下一个按钮点击事件
     */
    private void onNextButtonClick() {
        Intent intent = new Intent();
        intent.putExtra("english_bean", mHomework);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        mStudentUserId = bundle.getLong("studentUserId");
        mType = bundle.getString("type");
        mHomework = (HomeworkBean) bundle.getSerializable("homeworkBean");
        mHomeworkId = mHomework.getHomeworkId();
        if (mType.equals("1")) {
            mSentenceList = mHomework.getWordList();
        } else if (mType.equals("4")) {
            mSentenceList = mHomework.getExtraSentenceList();
        } else if (mType.equals("2")) {
            mSentenceList = mHomework.getSentenceList();
        }

        mAdapter = new SentenceListAdapter(context);
        mAdapter.clearTo(mSentenceList);
        mSentenceListView.setAdapter(mAdapter);

        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);

        PATH = context.getFilesDir().getAbsolutePath() + "/";
        mMP3Recorder = new MP3Recorder(context);
        mMP3Recorder.setListener(new MP3Recorder.Listener() {
            @Override
            public void onMP3RecordFinished(String filename) {
                EnglishRecordMp3Success(PATH+filename);
            }

            @Override
            public void onMP3RecordFailed(int errorCode) {
                switch (errorCode) {
                    case 0:
                        mp3RecorderHandler.sendEmptyMessage(1);
                        finish();
                        break;
                    case 1:
                        pause();
                        break;
                    default:
                        break;
                }
            }
        });

        // The counter starts at "1"; next() later shows mIndexSentence + 1.
        mSentenceCountText.setText(" / " + mSentenceList.size());
        mSentenceIndexText.setText("1");
        countDown();
        setPauseBtn(false);
    }

    /**
     * The first argument to setNote() is 0 for words and 1 otherwise, with the item count passed
     * as well.
     */
    private void countDown() {
        if (mType.equals("1")) {
            mPopupCountDownView.setNote(0, mSentenceList.size(), "", "");
        } else {
            mPopupCountDownView.setNote(1, mSentenceList.size(), "", "");
        }
        mPopupCountDownView.start();
    }

    /**
     * 显示下一句，调整高亮
     */
    protected void next() {
        mIndexSentence++;
        log("mIndexSentence = " + mIndexSentence);
        // For example, with 5 items, index 5 means all have been read.
        if (mIndexSentence >= mSentenceList.size()) {
            mPopupFinishView.showNote("返回");
        } else {
            if (mIndexSentence > 0) {
                mAdapter.hideItem(mSentenceListView.getChildAt(mIndexSentence - 1));
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mSentenceIndexText.setText(String.valueOf(mIndexSentence + 1));
                    if (mIndexSentence + 1 < mSentenceListView.getCount()) {
                        mAdapter.highlightItem(mSentenceListView.getChildAt(mIndexSentence), mSentenceListView.getChildAt(mIndexSentence + 1));
                    } else {
                        mAdapter.highlightItem(mSentenceListView.getChildAt(mIndexSentence), null);
                    }
                    if (!mIsPause) {
                        if (!mType.equals("4")) {
                            // 朗读、跟读音频引导
                            playAudioList(mIndexSentence);
                        } else {
                            // 跟读音频引导
                            startRecord();
                        }
                    }
                }
            }, 600);
        }
    }

    /**
     * Recording time in ms: type "4" uses the counted words of the text; words always get 3000;
     * other sentence types use the size of their word list, or the counted words when that list is
     * empty. For example, "How are you?" counts 3 words, giving 3 × 600 + 3000 = 4800 ms. The file
     * name puts the item index in brackets, as in "...[3].mp3", so the result can be matched back
     * to its item.
     */
    private void startRecord() {
        // 录音时长=单词数*600+3000毫秒，单词时长固定3000毫秒
        int time;
        if (mType.equals("4")) {
            log(mSentenceList.get(mIndexSentence).getText());
            String sentence = mSentenceList.get(mIndexSentence).getText();
            int nSize = countWordAmount(sentence);
            time = nSize * 600 + 3000;
            log("need " + time + "ms to record");
            if (!mIsPause) {
                mAdapter.highlightItem(mSentenceListView.getChildAt(mIndexSentence));
                mProgressBar.start(time);
                mMP3Recorder.setRecordFile(new File(PATH + TimeUtils.getCurrentTime(TimeUtils.dateFormat10) + "[" + mIndexSentence + "].mp3"));
                try {
                    mMP3Recorder.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            if (mType.equals("1")) {
                time = 3000;
            } else {
                if (mSentenceList.get(mIndexSentence).getWordList().size() == 0) {
                    time = countWordAmount(mSentenceList.get(mIndexSentence).getText()) * 600 + 3000;
                } else {
                    time = mSentenceList.get(mIndexSentence).getWordList().size() * 600 + 3000;
                }
            }

            log("need " + time + "ms to record");
            if (!mIsPause) {
                mAdapter.highlightItem(mSentenceListView.getChildAt(mIndexSentence));
                mProgressBar.start(time);
                mMP3Recorder.setRecordFile(new File(PATH + TimeUtils.getCurrentTime(TimeUtils.dateFormat10) + "[" + mIndexSentence + "].mp3"));
                try {
                    if (mMP3Recorder != null) {
                        mMP3Recorder.start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts tokens separated by a single space, comma, question mark or full stop; for example,
     * "How are you?" yields How, are and you, so 3.
     */
    private int countWordAmount(String sentence) {
        Scanner scanner = new Scanner(sentence).useDelimiter(" |,|\\?|\\.");
        int amount = 0 ;
        while (scanner.hasNext()) {
            amount++;
            scanner.next();
        }
        return amount;
    }

    /**
     * Opens the item's guide audio from the app's private files and uses available() as the length
     * to play. Any previous player is released before a new one is built. Preparation is
     * asynchronous: onAudioPrepared starts playback, and onAudioPlayCompletion starts recording.
     * If the file is missing or cannot be read, recording starts at once, so the session goes on
     * without a guide.
     */
    private void playAudioList(int position) {
        try {
            FileInputStream fis = openFileInput(mSentenceList.get(position).getSysAudioMd5LocalName());
            int number = fis.available();
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(fis.getFD(), 0, number);
            mMediaPlayer.setOnPreparedListener(onAudioPrepared);
            mMediaPlayer.setOnCompletionListener(onAudioPlayCompletion);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
            log("sys audio file length " + number);
        } catch (FileNotFoundException e) {
            log("playAudioList error1 " + e);
            e.printStackTrace();
            startRecord();
        } catch (IOException e) {
            log("playAudioList error2 " + e);
            startRecord();
        }
    }

    /**
     * Tip text shown in the score popup; once set, it stays set for later results.
     */
    protected String mServerMsg = "";
    /**
     * Set to 1 for the first score request and 2 for the retry, and back to 0 when a result is
     * accepted.
     */
    private int getPraixsScoreTime = 0;
    /**
     * Takes the text between the first "[" and the first "]" of the path as the item index; for
     * example, "...[3].mp3" gives "3". A file whose index matches mTheFileNeedDelete was cut short
     * by a pause and is deleted. Otherwise the item's previous local recording is deleted, the new
     * path stored, the ID queued in mIdList and the file uploaded.
     */
    private void EnglishRecordMp3Success(String mp3FilePath) {
        log("ready to upload record: " + mp3FilePath + "  see the need delete file is " + mTheFileNeedDelete);
        String s = mp3FilePath.substring(mp3FilePath.indexOf("[") + 1, mp3FilePath.indexOf("]"));
        /**
         * 暂停时被中断的录音直接删除
         */
        if (mTheFileNeedDelete.equals(s)) {
            // 删除录音
            FileUtil.delFile(mp3FilePath);
            mp3RecorderHandler.sendEmptyMessage(0);
            mTheFileNeedDelete = "";
        } else {

            // 上传录音
            long id = mSentenceList.get(Integer.valueOf(s)).getId(mAppType);

            /**
             * 删除原录音
             */
            if (mSentenceList.get(Integer.valueOf(s)).getAudioMd5Local() != null &&
                    !mSentenceList.get(Integer.valueOf(s)).getAudioMd5Local().equals("")) {
                File fOld = new File(mSentenceList.get(Integer.valueOf(s)).getAudioMd5Local());
                if (fOld.exists()) {
                    fOld.delete();
                    log("delete old record file");
                }
            }
            // Keeping the bracketed path here lets the network-retry handler find items whose
            // upload was never confirmed.
            mSentenceList.get(Integer.valueOf(s)).setAudioMd5Local(mp3FilePath);
            mIdList.add(id);
            homeworkPresenter.uploadSpokenEnglishVoice(mStudentUserId, mAppType, mType, id, FileUtil.getAudioDuration(mp3FilePath), mp3FilePath);
        }
    }

    /**
     * Receives presenter results: upload confirmations, score results and network errors.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {

        @Override
        public void setPraixsScore(HomeworkPraxisScoreBeans homeworkPraxisScoreBeans) {
            float total = 0;
            float num = homeworkPraxisScoreBeans.getScoreList().size();
            int score_avg = 0;
            int i;
            for (i = 0; i < homeworkPraxisScoreBeans.getScoreList().size(); i++) {

                if (homeworkPraxisScoreBeans.getScoreList().get(i).getScore() < 0) {
                    total = 0;
                    break;
                } else {
                    total += homeworkPraxisScoreBeans.getScoreList().get(i).getScore();
                }
            }

            /**
             * 首次请求(getPraixsScoreTime == 1)总分为0时，延迟6秒再获取一次
             * 第二次请求(getPraixsScoreTime == 2)仍为0分时，按0分处理
             */
            if (total == 0 && getPraixsScoreTime == 1) {
                log("wait another 6s to get score from server, the type is " + mType);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getPraixsScoreTime = 2;
                        homeworkPresenter.getPraxisScore(mStudentUserId, mAppType, mHomeworkId, mType, mIdListWaitScore);
                        log("the second time to get score from server");
                    }
                }, 6000);
                return;
            } else {
                mIdListWaitScore.clear();
                getPraixsScoreTime = 0;
            }

            if (num > 0) {
                score_avg = UPMath.round(total / num);
            }
            // Each entry with a known tip ID bumps that tip's counter. The loop stops at the first
            // tip whose counter is exactly 2 while the average is below 3, and that tip's message
            // is chosen.
            for (i = 0; i < homeworkPraxisScoreBeans.getScoreList().size(); i++) {
                if (homeworkPraxisScoreBeans.getScoreList().get(i).getTipId().equals(SERVER_MSG_ID_1)) {
                    mMsgId1Time++;
                    if (mMsgId1Time == 2 && score_avg < 3) {
                        mServerMsg = context.getString(R.string.english_speak_server_msg_1);
                        break;
                    }
                }
                else if (homeworkPraxisScoreBeans.getScoreList().get(i).getTipId().equals(SERVER_MSG_ID_2)) {
                    mMsgId2Time++;
                    if (mMsgId2Time == 2 && score_avg < 3) {
                        mServerMsg = context.getString(R.string.english_speak_server_msg_2);
                        break;
                    }
                }
                else if (homeworkPraxisScoreBeans.getScoreList().get(i).getTipId().equals(SERVER_MSG_ID_3)) {
                    mMsgId3Time++;
                    if (mMsgId3Time == 2 && score_avg < 3) {
                        mServerMsg = context.getString(R.string.english_speak_server_msg_3);
                        break;
                    }
                }
            }
            // The average is stored on the homework field for this type before checkFinishAll()
            // runs.
            if (mType.equals("1")) {
                // 原作业评分
                mHomework.setWordAvgScore(score_avg);
            } else if (mType.equals("2")) {
                mHomework.setSentenceAvgScore(score_avg);
            } else if (mType.equals("4")) {
                mHomework.setExtraSentenceAvgScore(score_avg);
            }

            checkFinishAll();
            // 显示分数
            if (mPopupFinishView.getVisibility() != View.GONE) {
                mPopupFinishView.setVisibility(View.GONE);
                if (mType.equals("1")) {
                    mHomework.setWordAvgScore(score_avg);
                    mPopupScoreView.showScoreAndNote(score_avg, 1, BUTTON_TEXT_1, mServerMsg);
                } else if (mType.equals("4")) {
                    mPopupScoreView.showScoreAndNote(score_avg, 2, BUTTON_TEXT_2, mServerMsg);
                } else if (mType.equals("2")) {
                    mHomework.setSentenceAvgScore(score_avg);
                    mPopupScoreView.showScoreAndNote(score_avg, 2, BUTTON_TEXT_3, mServerMsg);
                }

                /*
                 * 用服务器返回的评分更新每一句的评分
                 */
                for (i = 0; i < homeworkPraxisScoreBeans.getScoreList().size(); i++) {
                    if (mType.equals("1")) {
                        mHomework.getWordList().get(i).setWordList(homeworkPraxisScoreBeans.getScoreList().get(i).getWordList());
                        mHomework.getWordList().get(i).setScore(homeworkPraxisScoreBeans.getScoreList().get(i).getScore());
                    } else if (mType.equals("2")){
                        mHomework.getSentenceList().get(i).setWordList(homeworkPraxisScoreBeans.getScoreList().get(i).getWordList());
                        mHomework.getSentenceList().get(i).setScore(homeworkPraxisScoreBeans.getScoreList().get(i).getScore());
                    } else if (mType.equals("4")){
                        mHomework.getExtraSentenceList().get(i).setWordList(homeworkPraxisScoreBeans.getScoreList().get(i).getWordList());
                        mHomework.getExtraSentenceList().get(i).setScore(homeworkPraxisScoreBeans.getScoreList().get(i).getScore());
                    }
                }
            }
        }

        @Override
        public void setUploadVoice(HomeworkAudioBean homeworkAudioBean) {
            String path = homeworkAudioBean.getAudioPath();
            mUploadedRecordCount++;
            log("audio upload success: " + path);

            for (int i = 0; i < mSentenceList.size(); i++) {
                if (homeworkAudioBean.getId() == mSentenceList.get(i).getId(mAppType)) {
                    log("this record file upload success:" + mSentenceList.get(i).getAudioMd5Local());
                    File fileOld = new File(mSentenceList.get(i).getAudioMd5Local());
                    String fileNameAudioLocal = MD5Util.stringToMD5(homeworkAudioBean.getAudioPath()) + ".mp3";
                    File fDownLoad = new File(context.getFilesDir().getAbsolutePath() + "/" + fileNameAudioLocal);
                    if (fDownLoad.exists()) {
                        FileUtil.delFile(context.getFilesDir().getAbsolutePath() + "/" + fileNameAudioLocal);
                    }
                    fileOld.renameTo(fDownLoad);

                    // 保存每一个mp3文件记录到数据库
                    EnglishSpeakDbHelper.getInstance(context).addAudioFile(fileNameAudioLocal);

                    mSentenceList.get(i).setAudioPath(path);
                    mSentenceList.get(i).setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + fileNameAudioLocal);
                    mSentenceList.get(i).setAudioMd5LocalName(fileNameAudioLocal);

                    break;
                }
            }

            int nSize = 0;
            if (mType.equals("1")) {
                nSize = mHomework.getWordList().size();
            } else if (mType.equals("4")) {
                nSize = mHomework.getExtraSentenceList().size();
            } else {
                nSize = mHomework.getSentenceList().size();
            }
            if (mUploadedRecordCount == nSize) {
                mUploadedRecordCount = 0;
                // 全部上传完成后，延时3s获取评分
                mIdListWaitScore.addAll(mIdList);
                mIdList.clear();
                log("wait 3s to get score from server, the type is " + mType);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getPraixsScoreTime = 1;
                        homeworkPresenter.getPraxisScore(mStudentUserId, mAppType, mHomeworkId, mType, mIdListWaitScore);
                        log("it's time to get score from server");
                    }
                }, 3000);
            }
        }

        @Override
        public void onErrorResponse() {
            mPopupNetworkInfoView.setVisibility(View.VISIBLE);
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
            }
            if (mMP3Recorder.isRecording() && mProgressBar != null) {
                mProgressBar.stop();
                mPauseBtn.setEnabled(false);
                mTheFileNeedDelete = String.valueOf(mIndexSentence);
            }
            mIsPause = true;
            setPauseBtn(mIsPause);
        }
    };

    /**
     * Shows the score popup with the first button label and the given score, type and message.
     */
    protected void PopupScoreViewNext(int score_avg, int type, String server_msg) {
        mPopupScoreView.showScoreAndNote(score_avg, type, BUTTON_TEXT_1, server_msg);
    }

    /**
     * 检查完所有连续跟读、连续朗读的句子后，上传成绩
     */
    protected void checkFinishAll() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    protected void log(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public void backBtnOnclick(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Pauses only when not already paused, because pause() toggles and would otherwise resume. The
     * flag is set before a running countdown is ended, so a countdown finish listener that checks
     * mIsPause will not start the first item.
     */
    private void back() {
        if (!mIsPause) {
            pause();
        }

        if (mPopupCountDownView.isCountDowning()) {
            mPopupCountDownView.setCountDownFinished();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock.isHeld()) {
            wakeLock.release();
            System.out.println("do not keep screen on");
        }

        if (mPopupFinishView.getVisibility() == View.GONE && mPopupScoreView.getVisibility() == View.GONE && mPopupNetworkInfoView.getVisibility() == View.GONE) {
            mIsPause = true;
            setPauseBtn(mIsPause);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }

        if (this.isFinishing()) {
            log("onPause isFinishing == true");
        } else {
            log("onPause isFinishing == false");
            if (mMP3Recorder.isRecording() && mProgressBar != null) {
                mProgressBar.stop();
                mPauseBtn.setEnabled(false);
                mTheFileNeedDelete = String.valueOf(mIndexSentence);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("destroy SFollowReadSentenceList");
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mMP3Recorder != null && mMP3Recorder.isRecording()) {
            mMP3Recorder.stop();
        }
    }

    @SuppressWarnings("unchecked")
    class SentenceListAdapter extends AdapterBase<WordBean> {

        Typeface typeFace_bold = Typeface.createFromAsset(getAssets(), "fonts/AvertaStd-Bold.ttf");
        Typeface typeFace_semibold = Typeface.createFromAsset(getAssets(), "fonts/AvertaStd-Semibold.ttf");

        public SentenceListAdapter(Context con) {
            super(con);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                if (mType.equals("1")) {
                    convertView = inflater.inflate(R.layout.item_listview_s_follow_read_word, null);
                } else {
                    convertView = inflater.inflate(R.layout.item_listview_s_follow_read_sentence, null);
                }
                viewHolder.sentence = (TextView) convertView.findViewById(R.id.sentence);
                viewHolder.chinese = (TextView) convertView.findViewById(R.id.chinese);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            WordBean bean = getItem(position);

            viewHolder.sentence.setText(bean.getText());
            viewHolder.chinese.setText(bean.getExplanation());

            if (mType.equals("1")) {
                viewHolder.sentence.setTypeface(typeFace_bold);
                viewHolder.sentence.setTextSize(30);
                viewHolder.chinese.setTextSize(15);
            } else {
                viewHolder.sentence.setTypeface(typeFace_semibold);
                viewHolder.sentence.setTextSize(21);
                viewHolder.chinese.setTextSize(13);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView sentence;
            private TextView chinese;
        }

        /**
         * Fades a row's two text views out over 500 ms, then sets them to GONE. A null view, for a
         * row that has no child view, is ignored.
         */
        public void hideItem(View view) {
            if (null == view) {
                return;
            }

            Animation ani = new AlphaAnimation(1, 0);
            final View sentenceView = view.findViewById(R.id.sentence);
            final View chineseView = view.findViewById(R.id.chinese);
            ani.setDuration(500);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    sentenceView.setVisibility(View.GONE);
                    chineseView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            sentenceView.startAnimation(ani);
            chineseView.startAnimation(ani);
        }

        /**
         * Sets the current row to opaque grey at a large size and the following row to translucent
         * grey (alpha 0xaa) at a smaller size; sizes are larger for words. The one-argument
         * version later recolours the current row when recording starts.
         */
        public void highlightItem(View playingView, View nextView) {
            if (null != playingView) {
                TextView sentence = (TextView) playingView.findViewById(R.id.sentence);
                sentence.setTextColor(0xff787878);
                TextView chinese = (TextView) playingView.findViewById(R.id.chinese);
                chinese.setTextColor(0xff787878);

                if (mType.equals("1")) {
                    sentence.setTextSize(50);
                    chinese.setTextSize(17);
                } else {
                    sentence.setTextSize(30);
                    chinese.setTextSize(15);
                }
            }
            if (null != nextView) {
                TextView sentence = (TextView) nextView.findViewById(R.id.sentence);
                sentence.setTextColor(0xaa787878);
                TextView chinese = (TextView) nextView.findViewById(R.id.chinese);
                chinese.setTextColor(0xaa787878);

                if (mType.equals("1")) {
                    sentence.setTextSize(40);
                    chinese.setTextSize(17);
                } else {
                    sentence.setTextSize(25);
                    chinese.setTextSize(15);
                }
            }
        }

        /**
         * Marks the row being recorded: the sentence turns hightLightColor with fake bold, and the
         * translation stays grey.
         */
        public void highlightItem(View playingView) {
            if (null != playingView) {
                TextView sentence = (TextView) playingView.findViewById(R.id.sentence);
                sentence.setTextColor(hightLightColor);
                TextPaint paint = sentence.getPaint();
                paint.setFakeBoldText(true);
                TextView chinese = (TextView) playingView.findViewById(R.id.chinese);
                chinese.setTextColor(0xff787878);

                if (mType.equals("1")) {
                    sentence.setTextSize(50);
                    chinese.setTextSize(17);
                } else {
                    sentence.setTextSize(30);
                    chinese.setTextSize(15);
                }
            }
        }
    }
}
