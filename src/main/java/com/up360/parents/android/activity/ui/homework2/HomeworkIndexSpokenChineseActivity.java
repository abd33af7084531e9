/*
 * Shows the text of a Chinese reading homework and plays back either the student's recorded clips
 * or the reference audio, each with its own on-screen countdown. The homework bean comes from the
 * launching intent or from the presenter, and initpage fills the text and picks the record
 * button's label. onClick, the download callbacks, the MediaPlayer listeners and handleMessage
 * share mId, mIndex, mIsPlay, isDownload and isPlay to decide which countdown runs and which clip
 * plays next. Audio is cached under the app files directory as the MD5 of its URL plus
 * AUDIO_SUFFIX, so a clip is downloaded once and then read from disk. Recording, rescoring and
 * redoing happen in other activities, and onActivityResult routes on the result code they return.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkSpokenChineseActivity;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 朗读作业首页
 */
public class HomeworkIndexSpokenChineseActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code for the reading activity. It equals RESULT_SCORE, and onActivityResult ignores
     * the request code, so returns are told apart only by result code.
     */
    private int SPOKEN_CHINESE_AVTIVITY = 1;

    /**
     * Handler message codes: 1 ticks the my-recording countdown, 5 ticks the reference-audio
     * countdown, 2 stops playback and resets both countdowns, 3 and 4 release the click locks of
     * the two buttons.
     */
    private final int WHAT_1 = 1;
    private final int WHAT_2 = 2;
    private final int WHAT_3 = 3;
    private final int WHAT_4 = 4;
    private final int WHAT_5 = 5;

    private final int RESULT_SCORE = 1;

    /**
     * Folder holding the downloaded audio, ending in a slash so a cached file name can be appended
     * directly.
     */
    private String PATH;
    private MediaPlayer mMediaPlayer;
    private HomeworkBean mHomeWork;
    /**
     * True while a countdown is running. The tick handlers keep rescheduling only while it is set.
     */
    private boolean isPlay;
    private Button mLeftBtn;

    /**
     * View id of the button whose countdown owns the display. playMedia, setRecordUi and the tick
     * handlers branch on it.
     */
    private int mId;
    /**
     * True when the reference audio is playing and false when the student's clip list is, which
     * changes how the prepared and completion listeners pick the next step.
     */
    private boolean mIsPlay;
    /**
     * Position in readingAudios of the clip being played. Its meaning shifts by one depending on
     * isDownload; see onAudioPlayCompletion.
     */
    private int mIndex;
    /**
     * Set once a clip download starts or a full download finishes. It suppresses repeat
     * "downloading" toasts and switches the clip list to the post-download index scheme.
     */
    private boolean isDownload;

    /**
     * Status string from the intent: "0" shows the start-recording label, "1" the my-recording
     * label, and "2" picks one of them by whether a score exists.
     */
    private String mHomeworkAppStatus;
    private long mHomeworkId;
    private long mStudentUserId;
    /**
     * Student clips being played. Set in onClick and read by the completion listener and the
     * download callback.
     */
    private ArrayList<HomeworkBean.ReadingAudiosBean> readingAudios;

    /**
     * 100 MB, i.e. 104,857,600 bytes. Starting a new recording is refused when free internal
     * storage is below this.
     */
    private final long MIN_MEMORY_SIZE = 100 * 1024 * 1024;

    @ViewInject(R.id.chinese_index_start_record_layout)
    private RelativeLayout start_record_layout;

    @ViewInject(R.id.chinese_index_play_record_layout)
    private RelativeLayout play_record_layout;

    @ViewInject(R.id.chinese_index_start_record)
    private TextView startRecord;

    @ViewInject(R.id.chinese_index_play_record)
    private TextView playRecord;

    @ViewInject(R.id.my_record_time_layout)
    private LinearLayout myRecord_layout;

    @ViewInject(R.id.my_record_time)
    private TextView myRecord_time;

    @ViewInject(R.id.play_record_time_layout)
    private LinearLayout playRecord_layout;

    @ViewInject(R.id.play_record_time)
    private TextView playRecord_time;

    @ViewInject(R.id.chinese_read_text)
    private TextView read_text;

    @ViewInject(R.id.chinese_read_text_sv)
    private ScrollView scrollView;

    /**
     * URLs of clips not yet cached on disk. When it is empty, playback starts at once; otherwise
     * it starts after the last of these downloads succeeds.
     */
    private ArrayList<String> mAudioList;

    /**
     * Click locks for the two buttons, cleared 1100 ms after a tap by WHAT_3 and WHAT_4, so rapid
     * repeat taps are ignored. While a lock is set, a stale tick from the other button's countdown
     * is dropped in handleMessage.
     */
    private boolean isMyRecordClick;
    private boolean isOriginalRecordClick;

    /**
     * Fetches the homework detail when the intent carries no bean, and again after a recording is
     * submitted. The result arrives in iHomeworkView.
     */
    private HomeworkPresenterImpl homeworkPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_chinese_index);
        // Injection must run before init(), because the listeners and setup touch the @ViewInject
        // fields.
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        mLeftBtn = getLeftBtn();
    }

    @Override
    protected void setListener() {
        start_record_layout.setOnClickListener(this);
        play_record_layout.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("朗读作业");

        isPlay = false;
        // Internal files directory used as the audio cache. DownloadAudio builds the same path, so
        // cache lookups and downloads agree.
        PATH = context.getFilesDir().getAbsolutePath() + "/";

        mAudioList = new ArrayList<String>();

        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);

        // Without extras nothing is loaded: no text, no fetch, and mHomeWork stays null, so back
        // presses are then ignored by hintBack.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mHomeWork = (HomeworkBean) bundle.getSerializable("homeworkSpokenChineseBean");
            mHomeworkId = bundle.getLong("homeworkId");
            mStudentUserId = bundle.getLong("studentUserId");
            mHomeworkAppStatus = bundle.getString("homework_app_status");
            // A bean passed in is shown directly. Otherwise the detail is fetched by id and the
            // page is built in the presenter callback.
            if (mHomeWork != null) {
                initpage();
            } else {
                homeworkPresenter.getHomeworkSpokenChineseDetail(Long.parseLong(userId), mHomeworkId, mStudentUserId);
            }
        }

    }

    /**
     * Fills the title, the reading text and the record button label from mHomeWork. Read types
     * other than 1, 2 and 4 leave the text area as the layout defines it and set no label.
     */
    private void initpage(){
        if(mHomeWork != null){
            // A non-empty paragraph index list means only part of the text is assigned, which is
            // marked by the "-节选" title suffix.
            if (TextUtils.isEmpty(mHomeWork.getParagraphIndexs())) {
                setTitleText(mHomeWork.getHomeworkName());
            } else {
                setTitleText(mHomeWork.getHomeworkName()+"-节选");
            }
            int readType = mHomeWork.getReadType();
            switch (readType){
                case 1:
                case 2:
                case 4:
                    // The text is built into one buffer so that, for types 1 and 2, highlight
                    // offsets can be found in the exact string that is displayed.
                    StringBuilder sb  =  new StringBuilder();
                    switch (readType){
                        case 1:
                        case 2:
                            ArrayList<String> readingAudios = mHomeWork.getParagraphList();
                            String paragraphIndexs = mHomeWork.getParagraphIndexs();
                            if(readingAudios !=null){
                                for(String text : readingAudios){
                                    // Each paragraph is indented with five tabs and ends with a
                                    // newline. With paragraphs "AB" and "CD", CD starts at offset
                                    // 13: five tabs, A, B and a newline take 8 characters, then
                                    // five more tabs.
                                    sb.append("\t\t\t\t\t"+text+"\n");
                                }
                            }
                            if (TextUtils.isEmpty(paragraphIndexs)) {
                                read_text.setText(sb.toString());
                            } else {
                                // highlight the selected paragraphs, listed as comma separated indexes
                                String [] split = paragraphIndexs.split(",");
                                // The whole text is greyed, and only the listed paragraphs are
                                // recolored darker by the spans below.
                                read_text.setTextColor(Color.parseColor("#787878"));
                                SpannableString msp = new SpannableString(sb);
                                for(int i = 0; i < split.length; i++) {
                                    // The index list is parsed as zero-based positions in the
                                    // paragraph list. The span covers the first match of that
                                    // paragraph's text, e.g. "1" with the example above gives
                                    // offsets 13 to 15. If a paragraph's text repeats, the earlier
                                    // copy is colored.
                                    int i1 = sb.indexOf(readingAudios.get(Integer.parseInt(split[i])));
                                    int i2 = i1 + readingAudios.get(Integer.parseInt(split[i])).length();
                                    System.out.println("i1 === " + i1 + "i2 === " + i2);
                                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), i1, i2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                read_text.setText(msp);
                            }
                            break;
                        case 4:
                            // Type 4 shows the texts of the audio clips joined with no separator
                            // or indent.
                            ArrayList<HomeworkBean.ReadingAudiosBean> readingAudiosBean = mHomeWork.getReadingAudios();
                            if(readingAudiosBean !=null && readingAudiosBean.size() >0){
                                for(HomeworkBean.ReadingAudiosBean bean : readingAudiosBean){
                                    sb.append(bean.getText());
                                }
                                read_text.setText(sb.toString());
                            }
                            break;
                    }
                    scrollView.setVisibility(View.VISIBLE);
                    // The label text doubles as the button's mode: onClick compares against these
                    // exact strings. An unknown status leaves the layout's own label.
                    if ("0".equals(mHomeworkAppStatus)) {
                        startRecord.setText("开始录音");
                    }else if ("1".equals(mHomeworkAppStatus)){
                        startRecord.setText("我的录音");
                    }else if ("2".equals(mHomeworkAppStatus)){
                        // With status "2", the label depends on whether the bean has a score: an
                        // empty score offers a new recording.
                        if(TextUtils.isEmpty(mHomeWork.getScore())){
                            startRecord.setText("开始录音");
                        }else{
                            startRecord.setText("我的录音");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case WHAT_1:
                // -1 means no my-recording countdown is active. Tapping the other button sets this
                // to -1, so a tick still queued lands in the branch that hides this timer.
                if (mMyTime != -1) {
                    // Drops a tick that belongs to the other button's countdown while that
                    // button's click lock is still set, which ends this tick chain.
                    if (mId != R.id.chinese_index_start_record_layout && isMyRecordClick) {
                        return false;
                    }
                    // Counts down one second per tick, but ticks are posted 1100 ms apart, so the
                    // shown time runs slightly slower than real time.
                    mMyTime--;
                    myRecord_time.setText(timeUtils.secondToMS(mMyTime));
                    if (isPlay) {
                        handler.sendEmptyMessageDelayed(WHAT_1, 1100);
                    } else {
                        // Once isPlay is false, the UI is reset. The finally block makes the reset
                        // happen even when isPlaying throws on a released player.
                        if(mMediaPlayer != null) {
                            try {
                                if (mMediaPlayer.isPlaying()) {
                                    setRecordUi(false);
                                }
                            } catch (IllegalStateException e) {

                            } finally {
                                setRecordUi(false);
                            }
                        }

                    }
                } else {
                    // Ended countdown: restores the idle label and a zeroed time.
                    myRecord_layout.setVisibility(View.GONE);
                    startRecord.setVisibility(View.VISIBLE);
                    myRecord_time.setText("00:00");
                }
                break;
            case WHAT_5 :
                if(mOriginalTime != -1){
                    // Mirror of the my-recording branch for the reference-audio countdown, using
                    // mOriginalTime and WHAT_5.
                    if (mId != R.id.chinese_index_play_record_layout && isOriginalRecordClick) {
                        return false;
                    }
                    mOriginalTime--;
                    playRecord_time.setText(timeUtils.secondToMS(mOriginalTime));
                    if (isPlay) {
                        handler.sendEmptyMessageDelayed(WHAT_5, 1100);
                    } else {
                        if(mMediaPlayer != null) {
                            try {
                                if (mMediaPlayer.isPlaying()) {
                                    setRecordUi(false);
                                }
                            } catch (IllegalStateException e) {

                            } finally {
                                setRecordUi(false);
                            }
                        }

                    }
                }else{
                    playRecord_layout.setVisibility(View.GONE);
                    playRecord.setVisibility(View.VISIBLE);
                    playRecord_time.setText("00:00");
                }
                break;
            // Stops playback and resets both countdowns. onClick and onStop use this.
            case WHAT_2:
                setRecordUi(false);
                break;
            // Delayed release of the click locks set in onClick.
            case WHAT_3:
                isMyRecordClick = false;
                break;
            case WHAT_4:
                isOriginalRecordClick = false;
                break;
        }
        return false;
    }

    /**
     * Remaining seconds of each countdown, with -1 meaning inactive. Each button sets the other's
     * value to -1 when tapped.
     */
    private int mMyTime = -1;
    private int mOriginalTime = -1;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chinese_index_start_record_layout:
                // Ignores the tap while the lock from a tap under 1100 ms ago is still set.
                if (!isMyRecordClick) {
                    isMyRecordClick = true;
                    // Cancels the reference-audio countdown so its pending tick hides it instead
                    // of counting down.
                    mOriginalTime = -1;
                    handler.sendEmptyMessageDelayed(WHAT_3, 1100);
                    mId = R.id.chinese_index_start_record_layout;

                    if ("开始录音".equals(startRecord.getText().toString())) {
                        // True means free storage is under MIN_MEMORY_SIZE, so a toast is shown
                        // and no recording screen opens.
                        if (getAvailableInternalMemorySize()){
                            ToastUtil.show(context, "手机内存不足");
                            return;
                        }
                        // Stops any playing audio and clears the reference-audio display before
                        // leaving for the recording screen.
                        if (mMediaPlayer != null) {
                            try {
                                if (mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.stop();
                                }
                            } catch (IllegalStateException e) {
                            } finally {
                                handler.sendEmptyMessage(WHAT_2);
                                isPlay = false;
                                playRecord_layout.setVisibility(View.GONE);
                                playRecord.setVisibility(View.VISIBLE);
                                playRecord_time.setText("00:00");
                            }
                        }
                        Intent intent = new Intent(context,SHomeworkSpokenChineseActivity.class);
                        Bundle chineseBundle = new Bundle();
                        chineseBundle.putSerializable(SHomeworkSpokenChineseActivity.CHINESE_BEAN, mHomeWork);
                        chineseBundle.putString("titleText", mHomeWork.getHomeworkName());
                        chineseBundle.putString("appType","1");
                        chineseBundle.putLong("studentUserId", mStudentUserId);
                        intent.putExtras(chineseBundle);
                        startActivityForResult(intent,SPOKEN_CHINESE_AVTIVITY);
                    } else if ("我的录音".equals(startRecord.getText().toString())) {
                        // A new play request starts in the "everything cached" index scheme. A
                        // download started below switches it.
                        isDownload = false;
                        if(mMediaPlayer != null) {
                            try {
                                if (mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.stop();
                                }
                            } catch (IllegalStateException e) {
                            } finally {
                                handler.sendEmptyMessage(WHAT_2);
                                isPlay = false;
                                // If the start-record label is visible, my recording was not the
                                // one playing, so the reference display is cleared and playback
                                // goes ahead. Otherwise the tap acts as stop.
                                if (startRecord.getVisibility() == View.VISIBLE) {
                                    playRecord_layout.setVisibility(View.GONE);
                                    playRecord.setVisibility(View.VISIBLE);
                                    playRecord_time.setText("00:00");
                                } else {
                                    // my recording was playing: just stop it
                                    myRecord_layout.setVisibility(View.GONE);
                                    startRecord.setVisibility(View.VISIBLE);
                                    myRecord_time.setText("00:00");
                                    return;
                                }
                            }
                        }
                        // Nothing plays when the bean or its clip list is null or empty.
                        if (mHomeWork != null) {
                            readingAudios = mHomeWork.getReadingAudios();
                            if (readingAudios != null && readingAudios.size() > 0) {
                                mAudioList.clear();
                                mMyTime = 0;
                                for (HomeworkBean.ReadingAudiosBean bean : readingAudios) {
                                    mMyTime += bean.getTimeLength();
                                    // Cache file name is the MD5 of the clip URL plus
                                    // AUDIO_SUFFIX, the same name DownloadAudio writes to.
                                    String audioPath = PATH + MD5Util.stringToMD5(bean.getAudioPath()) + AUDIO_SUFFIX;
                                    File file = new File(audioPath);
                                    if(!file.exists()){
                                        mAudioList.add(bean.getAudioPath());
                                    }
                                }
                                // Integer division of the summed clip lengths by 1000. For lengths
                                // 4500 and 3200, the countdown starts at 7 seconds.
                                mMyTime = mMyTime / 1000;
                                mIsPlay = false;
                                // All clips cached: play from index 0 now. Otherwise each missing
                                // clip is downloaded, and the last successful download starts
                                // playback.
                                if(null == mAudioList || mAudioList.size() <= 0){
                                    mIndex = 0;
                                    playMedia(PATH + MD5Util.stringToMD5(readingAudios.get(0).getAudioPath()) + AUDIO_SUFFIX);
                                }else{
                                    for (String url : mAudioList) {
                                        new DownloadAudio(url);
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            case R.id.chinese_index_play_record_layout:
                // Same lock scheme as the record button, using isOriginalRecordClick and WHAT_4,
                // and it cancels the my-recording countdown.
                if (!isOriginalRecordClick) {
                    mMyTime = -1;
                    isOriginalRecordClick = true;
                    handler.sendEmptyMessageDelayed(WHAT_4, 1100);
                    mId = R.id.chinese_index_play_record_layout;
                    if(mHomeWork != null) {
                        if(mMediaPlayer != null) {
                            try {
                                if (mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.stop();
                                }
                            } catch (IllegalStateException e) {
                            } finally {
                                handler.sendEmptyMessage(WHAT_2);
                                isPlay = false;
                                // A visible play label means the reference audio was idle, so
                                // my-recording playback is stopped and the reference audio starts.
                                // Otherwise the tap only stops the reference audio.
                                if (playRecord.getVisibility() == View.VISIBLE) {
                                    myRecord_layout.setVisibility(View.GONE);
                                    startRecord.setVisibility(View.VISIBLE);
                                    myRecord_time.setText("00:00");
                                    // Marks reference-audio mode so the prepared, completion and
                                    // download callbacks treat this as a single clip.
                                    mIsPlay = true;
                                    if (!TextUtils.isEmpty(mHomeWork.getAudioPath())) {
                                        String path = MD5Util.stringToMD5(mHomeWork.getAudioPath()) + AUDIO_SUFFIX;
                                        File file = new File(PATH + path);
                                        if (file.exists()) {
                                            if (mIsPlay) {
                                                playMedia(PATH + path);
                                            }
                                        } else {
                                            new DownloadAudio(mHomeWork.getAudioPath());
                                        }
                                    } else {
                                        ToastUtil.show(context, "原音未找到");
                                    }
                                } else {
                                    playRecord_layout.setVisibility(View.GONE);
                                    playRecord.setVisibility(View.VISIBLE);
                                    playRecord_time.setText("00:00");
                                    return;
                                }
                            }
                        }else{
                            // No player yet: same reference-audio start. mOriginalTime is zeroed
                            // here and replaced by the real duration in playMedia.
                            mIsPlay = true;
                            if (!TextUtils.isEmpty(mHomeWork.getAudioPath())) {
                                mOriginalTime = 0;
                                String path = MD5Util.stringToMD5(mHomeWork.getAudioPath()) + AUDIO_SUFFIX;
                                File file = new File(PATH + path);
                                if (file.exists()) {
                                    if (mIsPlay) {
                                        playMedia(PATH + path);
                                    }
                                } else {
                                    new DownloadAudio(mHomeWork.getAudioPath());
                                }
                            } else {
                                ToastUtil.show(context, "暂无原音");
                            }
                        }

                    }
                }
                break;
            case R.id.title_bar_back_btn:
                hintBack();
                break;
        }
    }

    /**
     * Back only acts when a homework is loaded. A non-zero homework status also reports RESULT_OK
     * to the caller before finishing.
     */
    private void hintBack()
    {
        if(mHomeWork != null){
            if (!"0".equals(mHomeWork.getStatus())) {
                setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            hintBack();
        }
        // Returns false for every key, so no key press is reported as handled by this method.
        return false;
    }

    /**
     * Receives the fetched detail. Read type 3 skips this page and opens the reading activity
     * directly. Other types build the page.
     */
    private IHomeworkView iHomeworkView   = new IHomeworkView(){
        @Override
        public void setHomeworkSpokenChineseDetailSuccess(HomeworkBean homeworkSpokenChineseBean){
            if (homeworkSpokenChineseBean != null) {
                mHomeWork = homeworkSpokenChineseBean;
                if(mHomeWork.getReadType() != 3) {
                    initpage();
                }else {
                    Intent intent = new Intent(context, SHomeworkSpokenChineseActivity.class);
                    Bundle chineseBundle = new Bundle();
                    chineseBundle.putSerializable(SHomeworkSpokenChineseActivity.CHINESE_BEAN, mHomeWork);
                    chineseBundle.putString("titleText", mHomeWork.getHomeworkName());
                    chineseBundle.putString("appType", "1");
                    chineseBundle.putLong("studentUserId", mStudentUserId);
                    intent.putExtras(chineseBundle);
                    startActivityForResult(intent, SPOKEN_CHINESE_AVTIVITY);
                }
            }
        }
    };

    /**
     * Starts each prepared clip. The countdown UI is started only for the first clip of a list, so
     * one countdown spans the whole list.
     */
    MediaPlayer.OnPreparedListener onAudioPrepared = new MediaPlayer.OnPreparedListener()
    {
        @Override
        public void onPrepared(MediaPlayer mp)
        {
            Bugtags.log("after sys audio prepared, start playing");
            // Here mMediaPlayer is normally the player just prepared, not yet started, so this
            // mainly clears isPlay before setRecordUi sets it again.
            if(mMediaPlayer != null) {
                try {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                } catch (IllegalStateException e) {
                } finally {
                    isPlay = false;
                }
            }
            // The first clip has mIndex 1 after a download and mIndex 0 when everything was
            // cached, matching how each path sets mIndex before its first playMedia.
            if (!mIsPlay) {
                if (isDownload) {
                    if (mIndex == 1) {
                        setRecordUi(true);
                    }
                } else {
                    if (mIndex == 0) {
                        setRecordUi(true);
                    }
                }
            } else {
                setRecordUi(true);
            }
            // Playback starts only after the UI update, so setRecordUi's stop check does not cut
            // off this clip.
            mp.start();
        }
    };

    /**
     * Releases the finished player, then either plays the next clip of the list or resets the UI.
     * Reference audio is a single clip and always resets.
     */
    MediaPlayer.OnCompletionListener onAudioPlayCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.stop();
            mp.release();
            if (mMediaPlayer != null) {
                try {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                } catch (IllegalStateException e) {
                } finally {
                    mMediaPlayer.release();
                    isPlay = false;
                }
            }
            if (!mIsPlay) {
                if (isDownload) {
                    // Post-download scheme: mIndex already points at the next clip. With 3 clips
                    // it plays 1 then 2, and at 3 it resets to 0.
                    if (mIndex < readingAudios.size()) {
                        playMedia(PATH + MD5Util.stringToMD5(readingAudios.get(mIndex++).getAudioPath()) + AUDIO_SUFFIX);
                    } else {
                        mIndex = 0;
                        setRecordUi(false);
                    }
                } else {
                    // Cached scheme: mIndex points at the finished clip and is pre-incremented.
                    // With 3 clips it plays 1 then 2, and at 2 it resets to 0.
                    if (mIndex < readingAudios.size() - 1) {
                        playMedia(PATH + MD5Util.stringToMD5(readingAudios.get(++mIndex).getAudioPath()) + AUDIO_SUFFIX);
                    } else {
                        mIndex = 0;
                        setRecordUi(false);
                    }
                }
            } else {
                setRecordUi(false);
            }
        }
    };

    /**
     * Downloading starts from the constructor, so each new DownloadAudio(url) starts one download
     * with its own callback.
     */
    class DownloadAudio {

        private String urls;
        public DownloadAudio(String urls){
            this.urls = urls;
            downloadStudentAudio(urls);
        }

        private void downloadStudentAudio(String url) {

            // Saves to the same MD5-named path that onClick checks, so later taps find the file
            // cached.
            final String fileName = MD5Util.stringToMD5(url) + AUDIO_SUFFIX;
            final String sdPath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(url, sdPath, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    // Posted with zero delay so the toast runs on the main thread. In clip-list
                    // mode only the first download to start shows it, and it sets isDownload.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsPlay) {
                                ToastUtil.show(context, "音频下载中...");
                            } else {
                                if (!isDownload) {
                                    ToastUtil.show(context, "音频下载中...");
                                    isDownload = true;
                                } else {
                                    return;
                                }
                            }
                        }
                    }, 0);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Records the file name with the database helper, which the completion check
                    // below also consults.
                    EnglishSpeakDbHelper dbHelper = EnglishSpeakDbHelper.getInstance(context);
                    dbHelper.addAudioFile(fileName);
                    // Reference-audio mode: play the downloaded file right away. Setting mId makes
                    // playMedia read its duration for the countdown.
                    if(mIsPlay){
                        mId = R.id.chinese_index_play_record_layout;
                        playMedia(sdPath);
                    }else{
                        if (null == mAudioList || mAudioList.size() <= 0) {
                            return;
                        }
                        int size = mAudioList.size();
                        // start playing only once every audio file is on disk
                        for (String url : mAudioList) {
                            String filePath = PATH + MD5Util.stringToMD5(url)
                                    + AUDIO_SUFFIX;
                            // A clip counts as ready if the helper reports it or the file exists.
                            // The first clip still missing ends this callback so that a later
                            // download's success can start playback.
                            if (!dbHelper.isAudioFileExist(filePath)) {
                                File file = new File(filePath);
                                if(!file.exists()){
                                    int i = size -1;
                                    return;
                                }
                            }
                        }
                        // mIndex must still be 0, so a download finishing after playback began
                        // does not start the list again. Playing clip 0 with mIndex 1 selects the
                        // post-download scheme.
                        if (size == mAudioList.size() && mIndex ==0) {
                            isDownload = true;
                            mIndex ++;
                            mId = R.id.chinese_index_start_record_layout;
                            playMedia(PATH + MD5Util.stringToMD5(readingAudios.get(0).getAudioPath()) + AUDIO_SUFFIX);
                        }
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Failures only show a toast. 404 gets a "not found" message and any other
                    // error a network retry message. The countdown UI is left as it is.
                    if (error.getExceptionCode() == 404) {
                        ToastUtil.show(context, "语音不存在，播放失败");
                    } else {
                        ToastUtil.show(context, "音频下载失败，请检查网络或重试");
                    }
                }
            });
        }
    }

    /**
     * Creates a fresh player for the path and prepares it synchronously. Playback itself starts in
     * onAudioPrepared, and the next clip is chosen in onAudioPlayCompletion.
     */
    private void playMedia(String path){
        try {
            mMediaPlayer= new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(onAudioPrepared);
            mMediaPlayer.setOnCompletionListener(onAudioPlayCompletion);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // For reference audio, the countdown start comes from the real duration: 65400 ms
            // gives 65 seconds.
            if (mId == R.id.chinese_index_play_record_layout) {
                mMediaPlayer.prepare();
                mOriginalTime = mMediaPlayer.getDuration() / 1000;
            }else {
                mMediaPlayer.prepare();
            }
        } catch (FileNotFoundException e) {
            System.out.println("文件不存在+" + path);
        } catch (IOException e) {
            Bugtags.log("playAudioList error2 " + e);
        }
    }
    /**
     * Dispatches on the result code only: 2 re-fetches after a new recording, RESULT_OK finishes,
     * 4 opens the score page, 1 redoes one paragraph, 3 restarts the reading.
     */
    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Setting status "1" before the fetch makes initpage label the button as my recording when
        // the detail returns.
        if(resultCode == 2){
            mHomeworkAppStatus = "1";
            homeworkPresenter.getHomeworkSpokenChineseDetail(Long.parseLong(userId), mHomeWork.getHomeworkId(), mStudentUserId);
        }else if(resultCode == RESULT_OK ){
            setResult(RESULT_OK);
            finish();
        }
        else if(resultCode == 4){
            if (data != null) {
                // Only a returned isReStart flag opens the score page, using the homework bean
                // returned by the reading screen.
                boolean isReStart = data.getExtras().getBoolean("isReStart");
                if (isReStart) {
                    if (data != null) {
                        Intent intent = new Intent(context, HomeworkScoreSpokenChineseActivity.class);
                        Bundle bundle = new Bundle();
                        HomeworkBean mHomeworkChinese = (HomeworkBean) data.getExtras().getSerializable("mHomeworkChinese");
                        mHomeWork = mHomeworkChinese;
                        bundle.putSerializable("mHomework", mHomeWork);
                        bundle.putLong("mStudentUserId", mStudentUserId);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, RESULT_SCORE);
                        return;
                    }
                }
            }
        }
        else if (resultCode == 1) {
            if (data != null) {
                Bundle extras = data.getExtras();
                int position = extras.getInt("position");
                Intent intent = new Intent(context, SHomeworkSpokenChineseActivity.class);
                Bundle chineseBundle = new Bundle();
                HomeworkBean mHomeworkChinese = (HomeworkBean) extras.getSerializable("mHomeworkChinese");
                if (mHomeworkChinese != null) {
                    mHomeWork = mHomeworkChinese;
                }
                chineseBundle.putSerializable(SHomeworkSpokenChineseActivity.CHINESE_BEAN, mHomeWork);
                chineseBundle.putString("titleText", mHomeWork.getHomeworkName());
                chineseBundle.putString("appType", "1");
                chineseBundle.putLong("studentUserId", mStudentUserId);
                chineseBundle.putInt("position", position);
                chineseBundle.putBoolean("isRepetition", true);
                intent.putExtras(chineseBundle);
                startActivityForResult(intent, SPOKEN_CHINESE_AVTIVITY);
            }
        }else if(resultCode ==3){
            if (data != null) {
                Intent intent = new Intent(context, SHomeworkSpokenChineseActivity.class);
                Bundle chineseBundle = new Bundle();
                chineseBundle.putSerializable(SHomeworkSpokenChineseActivity.CHINESE_BEAN, mHomeWork);
                chineseBundle.putString("titleText", mHomeWork.getHomeworkName());
                chineseBundle.putString("appType", "1");
                chineseBundle.putLong("studentUserId", mStudentUserId);
                chineseBundle.putBoolean("isReStart", true);
                intent.putExtras(chineseBundle);
                startActivityForResult(intent, SPOKEN_CHINESE_AVTIVITY);
            }
        }
    }

    /**
     * Switches the countdown display. The parameter hides the isPlay field, which is reached as
     * this.isPlay.
     */
    private void setRecordUi(boolean isPlay){
        if(isPlay) {
            // Starting one countdown first stops any playing audio and clears the other countdown,
            // so only one timer shows at a time.
            if (mId == R.id.chinese_index_start_record_layout) {
                if (mMediaPlayer != null) {
                    try {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                    } catch (IllegalStateException e) {
                    } finally {
                        this.isPlay = false;
                        playRecord_layout.setVisibility(View.GONE);
                        playRecord.setVisibility(View.VISIBLE);
                        playRecord_time.setText("00:00");
                    }
                }
                myRecord_layout.setVisibility(View.VISIBLE);
                startRecord.setVisibility(View.GONE);
                myRecord_time.setText(timeUtils.secondToMS(mMyTime));
                handler.sendEmptyMessageDelayed(WHAT_1, 1100);
            } else if (mId == R.id.chinese_index_play_record_layout) {
                if (mMediaPlayer != null) {
                    try {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                    } catch (IllegalStateException e) {
                    } finally {
                        this.isPlay = false;
                        myRecord_layout.setVisibility(View.GONE);
                        startRecord.setVisibility(View.VISIBLE);
                        myRecord_time.setText("00:00");
                    }
                }
                playRecord_layout.setVisibility(View.VISIBLE);
                playRecord.setVisibility(View.GONE);
                playRecord_time.setText(timeUtils.secondToMS(mOriginalTime));
                handler.sendEmptyMessageDelayed(WHAT_5, 1100);
            }
            // Set after both branches so the first tick, posted 1100 ms later, keeps rescheduling.
            this.isPlay = true;
        }else{
            // Stop case: halts the player and returns both buttons to their idle labels with a
            // zeroed time.
            if(mMediaPlayer != null) {
                try {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                } catch (IllegalStateException e) {
                }
            }
            this.isPlay = false;
            myRecord_layout.setVisibility(View.GONE);
            startRecord.setVisibility(View.VISIBLE);
            myRecord_time.setText("00:00");
            playRecord_layout.setVisibility(View.GONE);
            playRecord.setVisibility(View.VISIBLE);
            playRecord_time.setText("00:00");
        }
    }

    /**
     * Leaving the screen stops audio and resets the countdowns via WHAT_2.
     */
    @Override
    protected void onStop(){
        super.onStop();
        handler.sendEmptyMessage(WHAT_2);
    }

    /**
     * Returns true when free internal storage is below MIN_MEMORY_SIZE, which blocks starting a
     * recording.
     */
    private boolean getAvailableInternalMemorySize() {
        return Utils.getAvailableInternalMemorySize() < MIN_MEMORY_SIZE;
    }

    /**
     * Extension for cached audio. onClick, the download callback and DownloadAudio all add it to
     * the MD5 name, so they must share this value.
     */
    public static String AUDIO_SUFFIX = ".mp3";
}
