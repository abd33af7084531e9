/*
 * Runs a spoken Chinese homework session in which a student records one MP3 per text page, or a
 * single recording about a picture when the read type is 3, and uploads the recordings in page
 * order. startRecord works out a time budget and starts MP3Recorder. The recorder's finish
 * callback stores the file name, and the next button hands it to ChineseRecordMp3Success for
 * upload through HomeworkPresenterImpl. The upload-success callback in iHomeworkView caches the
 * file, uploads the next pending page, and after the last page commits or opens the score screen.
 * Shared flags such as recordType, mIsPause, isRepetition and isReStart steer the buttons, back
 * key and timer messages.
 */
package com.up360.parents.android.activity.ui.homework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.czt.mp3recorder.MP3Recorder;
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
import com.up360.parents.android.activity.ui.homework2.HomeworkScoreSpokenChineseActivity;
import com.up360.parents.android.activity.view.BaseCountDownView;
import com.up360.parents.android.activity.view.BasePopupScoreView;
import com.up360.parents.android.activity.view.MyChineseCountDownView;
import com.up360.parents.android.activity.view.MyCountDownProgressBar;
import com.up360.parents.android.activity.view.UPMenu;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkChineseAudioBean;
import com.up360.parents.android.bean.HomeworkChineseReadScoreBean;
import com.up360.parents.android.bean.ReadTime;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.WordTimeBean;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.FileUtil;
import unnamed.ReadTimeCache;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 口头语文作业(包括看图说,朗读)
 */
public class SHomeworkSpokenChineseActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Log tag used by log(), which writes at error level while DEBUG is true.
     */
    private final String TAG = "SHomeworkSpokenChineseActivity";

    /**
     * Built in initData with iHomeworkView, whose methods handle upload success, upload failure,
     * commit success and commit failure; it carries out the voice uploads, the homework commit and
     * the score request.
     */
    protected HomeworkPresenterImpl homeworkPresenter;
    /**
     * Values of recordType: 0 means stopped with a recording ready to play or record, 1 means
     * recording, and 2 means playing back. The record button chooses its action from this state.
     */
    public final int RECORD_STOP = 0;//录音停止
    public final int RECORD_START = 1;//录音开始
    public final int RECORD_PLAY = 2;//播放录音

    /**
     * Message codes for the elapsed-time display in handleMessage. They are kept apart from the
     * other codes the same handler receives: what 0 (the playback countdown in the default
     * branch), 1 (start the next recording) and 10 (re-enable committing).
     */
    public final int TIME_START = 20; //开始计时
    public final int TIME_PAUSE = 30;
    public final int TIME_STOP = 40;//停止计时
    public final int TIME_ING = 50;// 普通计时

    /**
     * Request code used when the score screen is opened for a result.
     */
    public static final int RESULT_CHINESE_OK = 3;
    public static final int RESULT_CHINESE_NO = 4;

    /**
     * Keys for the launching intent's extras. initData reads TITLE_TEXT, APP_TYPE, CHINESE_BEAN
     * and STUDENT_USER_ID.
     */
    public static String CHINESE_BEAN = "chineseBean";
    public static String TITLE_TEXT = "titleText";
    public static String APP_TYPE = "appType";
    public static String TYPE = "type";
    public static String STUDENT_USER_ID = "studentUserId";
    public static String READING_AUDIOS_BEAN = "ReadingAudiosBean";

    /**
     * A homework whose getReadType() equals this value runs in picture mode. There is one page
     * whose text is an image URL, a fixed 900-second budget, and the labels 重新录音/提交作业 instead of
     * page navigation.
     */
    public final int READ_TYPE_SPEAK_IMAGE = 3;//看图说
    /**
     * These match the status literals stored in uploadIsFinishList: -1 means not yet uploaded or
     * failed, and 1 means uploaded.
     */
    public final int UPLOAD_FAIL = -1;
    public final int UPLOAD_FINISH = 1;
    /**
     * Suffix appended to the MD5 of a server audio path to name the local cached copy in the files
     * directory.
     */
    public static String AUDIO_SUFFIX = ".mp3";

    @ViewInject(R.id.chinese_read_see_img)
    private ImageView image;//看图说 原文
    @ViewInject(R.id.chinese_read_see_img_demand)
    private LinearLayout see_img_demand;//看图说要求
    @ViewInject(R.id.chinese_read_hint)
    private TextView chinese_read_hint;
    @ViewInject(R.id.chinese_read_last_page_hint)
    private TextView last_page_hint;
    @ViewInject(R.id.chinese_read_page_text)
    private TextView page_text;
    /**
     * Record button. Depending on recordType and the mode, a tap starts recording, stops it, plays
     * the recording or stops playback.
     */
    @ViewInject(R.id.chinese_read_record)
    private ImageView record;
    @ViewInject(R.id.chinese_read_repetition)
    private TextView read_repetition;
    /**
     * Its label (读下一页, 完成朗读 or 提交作业) is set by setProgressBarStop and read back in onClick to
     * decide what a tap does.
     */
    @ViewInject(R.id.chinese_read_next)
    private TextView read_next;
    @ViewInject(R.id.chinese_read_text)
    private TextView text;
    @ViewInject(R.id.chinese_read_pause)
    private ImageView chinese_read_pause;
    @ViewInject(R.id.chinese_read_progressbar)
    private MyCountDownProgressBar mProgressBar;
    @ViewInject(R.id.chinese_read_requirement)
    private RelativeLayout read_requirement;
    @ViewInject(R.id.chinese_read_text_sv)
    private ScrollView read_text_sv;
    @ViewInject(R.id.chinese_read_progressbar_layout)
    private RelativeLayout progressbar_layout;
    @ViewInject(R.id.chinese_read_page)
    private RelativeLayout chinese_read_page;
    /**
     * Overlay shown while uploads are in flight; last_page_hint carries its message.
     */
    @ViewInject(R.id.chinese_read_upload)
    private RelativeLayout chinese_read_upload;

    /**
     * Full-screen overlays added to mainLayout in loadViewLayout and hidden until needed: the
     * pre-recording countdown, the upload-failure prompt, the time-out prompt and the pause menu.
     */
    private MyChineseCountDownView mPopupCountDownView;
    private SChineseUploadFailPopupView mPopupUploadFailView;
    private SChinesePopupTimeoutView mPopupTimeoutView;
    private UPMenu mMenuView;
    private Button leftBtn;

    protected RelativeLayout mainLayout;

    /**
     * The single recorder is created in initData. Its listener stores each finished file name, and
     * most stop paths also post TIME_STOP to clear the elapsed-time display.
     */
    private MP3Recorder mMP3Recorder;
    /**
     * playMedia replaces this with a new instance for each playback. It is null before the first
     * playback, so every use checks it first.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Homework bean from the intent. It is passed to the score screen and, during a redo, returned
     * in exit results.
     */
    private HomeworkBean mHomeworkChinese;
    private long mHomeworkId;
    private int mReadType;

    private long mStudentUserId;
    /**
     * Time of the last accepted record-button tap. Taps within 1000 ms of it are ignored.
     */
    private long mClickTime;

    /**
     * Picture mode only: FIRST until a recording exists, NOT_FIRST afterwards. The record button
     * and back handling compare it with the literal "first".
     */
    private String seeImagePageType;
    public final String FIRST = "first";
    public final String NOT_FIRST = "not_first";

    /**
     * Set by the pause button. While it is true, startRecord starts nothing, so a finished
     * countdown or a queued restart does not begin recording.
     */
    protected boolean mIsPause=false;
    /**
     * True when the score screen sent back a single page, mPosition, to re-read. In that mode the
     * recording goes to mFilename instead of fileNameList, and only that page is uploaded.
     */
    protected boolean isRepetition=false;
    /**
     * True when every page is being redone. Finishing then reopens the score screen instead of
     * committing.
     */
    protected boolean isReStart=false;
    /**
     * Blocks a second playback request until the player is prepared or a download fails.
     */
    protected boolean mIsReadClick=false;

    /**
     * Screen-bright wake lock. onResume acquires it and onPause releases it, so the screen stays
     * on while reading.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Files-directory path ending in "/". It is set in initData and prefixed to every recording
     * name.
     */
    private String PATH = "";
    private String mAppType;

    /**
     * Recording budget in milliseconds, computed by startRecord and handed to the progress bar.
     */
    private int time;
    /**
     * Seconds of playback left to display; the default branch of handleMessage counts it down.
     */
    private int mCount;//倒数计时
    /**
     * Elapsed recording seconds shown by the hint; TIME_START and TIME_STOP reset it to 0.
     */
    private int mReadTime;//正计时

    /**
     * Index into readingAudios of the page being recorded. It is also the number written inside
     * "[n]" in each new recording's file name.
     */
    private int mReadContentPage=0;
    /**
     * Counts upload successes. Compared with the page total, it decides when the last upload ends
     * the session.
     */
    private int mUploadedRecordCount=0;

    /**
     * Page being re-read while isRepetition is true.
     */
    private int mPosition;
    /**
     * Recorder output name in re-read mode; it starts as the page's cache name.
     */
    private String mFilename;
    /**
     * Filled by the recorder's finish callback and keyed by page index. The values are bare names
     * that are resolved against PATH.
     */
    private Map<Integer,String> fileNameList = new HashMap<>(); // 每页的录音文件名
    /**
     * Page beans from the homework. Each holds the text, the server audio path and the local cache
     * fields that uploads update.
     */
    private ArrayList<HomeworkBean.ReadingAudiosBean> readingAudios;// 页数集合

    /**
     * Holds RECORD_STOP, RECORD_START or RECORD_PLAY.
     */
    private int recordType=0;         //录音状态
    private int mSuccessiveRecordCount = 0;
    /**
     * The 完成朗读 branch reads this: true means request the score instead of uploading again.
     */
    private boolean recordSubmitIsFinish=false;//录音提交成功，语音全部录音结束
    /**
     * TIME_ING reschedules itself only while this is true, so clearing it stops the ticking.
     */
    private boolean isRead;//是否开始计时
    /**
     * Set when the user ends recording. The progress bar's finish handler then hides the time-out
     * prompt instead of showing it.
     */
    private boolean isReadRecordClick=false;//录音完成按钮是否被点击
    /**
     * Set by the pause menu's re-read. When the recorder's finish callback sees it, the callback
     * deletes the new file and posts message 1 to record again.
     */
    private boolean isDelete=false;//是否删录音
    /**
     * Set by the upload-failure retry. A later success with this flag resumes recording the next
     * page.
     */
    private boolean isRetryClick=false;
    /**
     * Set while leaving; onPause then keeps the pause menu hidden.
     */
    private boolean isClikcFinish=false;
    /**
     * Page index parsed from the last file handed to ChineseRecordMp3Success. The success callback
     * scans statuses from 0 up to this index.
     */
    private int uploadFileNumber=-1;//最近提交上传的录音下标
    /**
     * Index of the last page whose upload succeeded. A failure is recorded against the page after
     * it.
     */
    private int uploadFinishNumber=-1;//最近上传成功的录音下标
    /**
     * 1 allows a commit and 0 blocks it. onOrOffButton switches it and schedules re-enabling after
     * 3 seconds.
     */
    private int buttonStatus=1;//提交作业是否可用
    /**
     * Filled for every page by initData and by the restart path in onActivityResult; the re-read
     * paths clear it.
     */
    private Map<Integer,Integer> uploadIsFinishList = new HashMap<>();//上传录音的状态，是否完成
    /**
     * Set by an upload failure. The next button and a later success use it to retry or to resume.
     */
    private boolean isUploadFail=false;

    /**
     * Rows shown by the pause menu, built in addPopupPauseView.
     */
    private ArrayList<String> menuList = new ArrayList<>();

    MediaPlayer.OnPreparedListener successiveRecordPrepared = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            recordType = RECORD_START;
        }
    };

    /**
     * Presenter callbacks. Upload success drives the page-by-page upload chain and the end of the
     * session; upload failure stops recording and shows the retry prompt.
     */
    private IHomeworkView iHomeworkView= new IHomeworkView() {

        @Override
        public void setUploadChineseVoice(HomeworkChineseAudioBean chineseAudioBean) {
            // The page index returned with the upload. It marks that page done and becomes
            // uploadFinishNumber.
            int index = chineseAudioBean.getIndex();
            uploadFinishNumber = index;
            uploadIsFinishList.put(index, 1);
            uploadIsFinishList.put(chineseAudioBean.getIndex(),1);
            String audioPath = chineseAudioBean.getAudioPath();
            mUploadedRecordCount++;
            log("audio upload success: " + audioPath);
            // The local copy is renamed to MD5(server path)+".mp3", the same name that
            // DownloadAudio and the restart cleanup use, so playback finds it without downloading.
            // Any file already under that name is deleted first so the rename can take its place.
            String md5_string = MD5Util.stringToMD5(chineseAudioBean.getAudioPath()) + ".mp3";
            File newFile = new File(context.getFilesDir().getAbsolutePath()+"/"+md5_string);
            if (newFile.exists()) {
                FileUtil.delFile(context.getFilesDir().getAbsolutePath()+"/"+md5_string);
            }
            // Moves the just-recorded file, whose path ChineseRecordMp3Success stored on the bean,
            // to the cache name.
            if (readingAudios != null && readingAudios.size() > index
                    && !TextUtils.isEmpty(readingAudios.get(index).getAudioMd5Local())) {
                Log.d("WST", "---------------- setUploadChineseVoice ----------------");
                File oldFile = new File(readingAudios.get(index).getAudioMd5Local());
                Log.d("WST", "readingAudios.get(index).getAudioMd5Local() === " + readingAudios.get(index).getAudioMd5Local());
                if(oldFile.exists()){
                    oldFile.renameTo(newFile);
                }
            }
            readingAudios.get(index).setAudioMd5LocalName(newFile.getName());
            Log.d("WST", "setAudioMd5LocalName :   newFile.getName() === " + newFile.getName());
            // Registers the cache name, so the isAudioFileExist check in getDownloadStudentAudio
            // finds this audio.
            EnglishSpeakDbHelper.getInstance(context).addAudioFile(md5_string);
            readingAudios.get(index).setAudioMd5Local(PATH+md5_string);
            Log.d("WST", "setAudioMd5Local : PATH+md5_string === " + PATH+md5_string);
            readingAudios.get(index).setAudioPath(audioPath);
            // MediaPlayer.create returns null when the file cannot be opened, and then the
            // duration is not stored.
            MediaPlayer mp = null;
            if (readingAudios != null && readingAudios.size() > index
                    && !TextUtils.isEmpty(readingAudios.get(index).getAudioMd5Local())) {
                mp = MediaPlayer.create(context, Uri.parse(readingAudios.get(index).getAudioMd5Local()));
            }
            if(mp != null) {
                readingAudios.get(index).setAudioMd5LocalTimeMap(mp.getDuration());
            }
            // Page count used by the end-of-session tests below.
            int totalCount = readingAudios.size();

            if (!isRepetition) {
                // Normal pass: scans pages 0 to uploadFileNumber and uploads the first one still
                // at -1, sending one request at a time so that each success triggers the next.
                // Example: statuses {0:1, 1:-1, 2:-1} with uploadFileNumber 2 upload page 1 and
                // stop the scan.
                for (int i = 0; i < uploadFileNumber+1; i++) {
                    if(uploadIsFinishList.get(i)==-1){
                        homeworkPresenter.uploadSpokenChineseVoice(mStudentUserId, mAppType, mReadType + "", mHomeworkId,
                                i, FileUtil.getAudioDuration(PATH+ fileNameList.get(i)),
                                PATH+ fileNameList.get(i), readingAudios.get(i).getText());
                        break;
                    }else if(i == uploadFileNumber &&uploadIsFinishList.get(i)==1 && isUploadFail && !"完成朗读"
                            .equals(read_next.getText().toString()) && !"提交作业".equals(read_next.getText().toString())){
                        isUploadFail = false;
                        chinese_read_upload.setVisibility(View.GONE);
                        if (mReadType!=READ_TYPE_SPEAK_IMAGE) {
                            if (isRetryClick) {
                                isRetryClick = false;
                                if (!mIsPause) {
                                    next();
                                }
                            }
                        }
                    }
                }
                // End of a reading session: every page has been counted as uploaded, or the user
                // is on the last page, and this success is for the last page. Example: with 3
                // pages, page 2 confirmed while mReadContentPage is 2 ends the session.
                if((mUploadedRecordCount==totalCount || mReadContentPage == totalCount-1)
                        && index==readingAudios.size()-1&&mReadType!=READ_TYPE_SPEAK_IMAGE){
                    mUploadedRecordCount=0;
                    chinese_read_upload.setVisibility(View.GONE);
                    recordSubmitIsFinish=true;
                    // A redo of all pages or of one page goes straight back to the score screen
                    // with isReStart true; a first pass commits the homework instead.
                    if(isReStart||isRepetition){
                        Intent intent = new Intent(context, HomeworkScoreSpokenChineseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mHomework", mHomeworkChinese);
                        bundle.putLong("mStudentUserId",mStudentUserId);
                        bundle.putBoolean("isReStart", true);
                        bundle.putSerializable("mHomeworkChinese", mHomeworkChinese);
                        intent.putExtras(bundle);
                        isRepetition=false;
                        startActivityForResult(intent, RESULT_CHINESE_OK);
                    }else{
                        // buttonStatus prevents a second commit while one is in flight.
                        // onOrOffButton(false) blocks committing and schedules message 10 to lift
                        // the block after 3 seconds.
                        if(buttonStatus==1) {
                            onOrOffButton(false);
                            homeworkPresenter.finishHomeworkSpokenChineseCommit(mHomeworkId, mStudentUserId,
                                    readingAudios.size(), mReadType);
                        }
                    }
                }
                // Picture mode has a single page, so its upload ends the session: the buttons come
                // back and the homework is committed.
                if((mUploadedRecordCount==totalCount || mReadContentPage == totalCount-1)
                        &&index==readingAudios.size()-1&&mReadType==READ_TYPE_SPEAK_IMAGE){
                    read_repetition.setVisibility(View.VISIBLE);
                    read_next.setVisibility(View.VISIBLE);
                    homeworkPresenter.finishHomeworkSpokenChineseCommit(mHomeworkId, mStudentUserId,
                            readingAudios.size(), mReadType);
                }
            }else{
                chinese_read_upload.setVisibility(View.GONE);
                recordSubmitIsFinish=true;
                if(isReStart||isRepetition){
                    Intent intent = new Intent(context, HomeworkScoreSpokenChineseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mHomework", mHomeworkChinese);
                    bundle.putLong("mStudentUserId",mStudentUserId);
                    bundle.putBoolean("isReStart", true);
                    bundle.putSerializable("mHomeworkChinese",mHomeworkChinese);
                    intent.putExtras(bundle);
                    isRepetition=false;
                    startActivityForResult(intent,RESULT_CHINESE_OK);
                }else{
                    if(buttonStatus==1) {
                        onOrOffButton(false);
                        homeworkPresenter.finishHomeworkSpokenChineseCommit(mHomeworkId, mStudentUserId,
                                readingAudios.size(), mReadType);
                    }
                }
                read_repetition.setVisibility(View.VISIBLE);
                read_next.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void setChineseHomeworkCommit() {
            if (mReadType != READ_TYPE_SPEAK_IMAGE) {
                Intent intent = new Intent(context, HomeworkScoreSpokenChineseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mHomework", mHomeworkChinese);
                bundle.putLong("mStudentUserId", mStudentUserId);
                intent.putExtras(bundle);
                onOrOffButton(true);
                isRepetition = false;
                startActivityForResult(intent,RESULT_CHINESE_OK);
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }

        @Override
        public void setChineseReadScore(HomeworkChineseReadScoreBean chineseReadScoreBean) {
            if (chineseReadScoreBean == null || ((SHomeworkSpokenChineseActivity) context).isFinishing()
                    || "-1".equals(chineseReadScoreBean.getScore())) {
                return;
            }
        }

        @Override
        public void onChineseSpokenErrorResponse() {
            uploadIsFinishList.put(uploadFinishNumber + 1, -1);
            if (mMediaPlayer != null) {
                try {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                }catch (IllegalStateException e){}
            }
            // A recording still running for this page is stopped before the failure prompt
            // appears.
            if (mMP3Recorder != null && (mMP3Recorder.isRecording() || mMP3Recorder.isPause())
                    && (recordType == RECORD_START)) {
                mMP3Recorder.stop();
                handler.sendEmptyMessage(TIME_STOP);
            }
            isUploadFail = true;
            mProgressBar.stop();
            // Brings back the reread and next buttons and labels them for the current page.
            setProgressBarStop();
            if (mReadType != READ_TYPE_SPEAK_IMAGE) {
                chinese_read_hint.setText("点击播放");
                record.setImageResource(R.drawable.play_normal);
            }
            chinese_read_upload.setVisibility(View.GONE);
            mPopupTimeoutView.setVisibility(View.GONE);
            mPopupUploadFailView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onChineseSpokenCommitErrorResponse() {
            ToastUtil.show(context, "作业提交失败，请检查网络");
            onOrOffButton(true);
        }
    };

    /**
     * Timer and UI messages on the activity's handler. TIME_* codes drive the elapsed display, 1
     * starts the next recording, 10 re-enables committing, and any other code runs the playback
     * countdown; onAudioPrepared sends what 0.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TIME_START:
                chinese_read_hint.setText("00:00");
                mReadTime = 0;
                isRead = true;
                handler.sendEmptyMessageDelayed(TIME_ING, 1000);
                break;
            // Toggles: one TIME_PAUSE freezes the display and the next resumes ticking. Pausing
            // and resuming the recorder each send one, which keeps the display and the recorder in
            // step.
            case TIME_PAUSE:
                if (isRead) {
                    isRead = false;
                } else {
                    isRead = true;
                    handler.sendEmptyMessageDelayed(TIME_ING, 1000);
                }
                break;
            // Resets only if the timer was running, so a repeated stop leaves the hint text alone.
            case TIME_STOP:
                if (isRead) {
                    isRead = false;
                    mReadTime = 0;
                    chinese_read_hint.setText("点击播放");
                }
                break;
            // Shows the incremented count through secondToMS and posts itself again one second
            // later, for as long as isRead stays true.
            case TIME_ING:
                if (isRead) {
                    chinese_read_hint.setText(timeUtils.secondToMS(++mReadTime));
                    handler.sendEmptyMessageDelayed(TIME_ING, 1000);
                }
                break;
            case 1:
                next();
                break;
            case 10:
                onOrOffButton(true);
                break;
            default:
                // Playback countdown: shows mCount, then decrements it, and posts again every
                // second while the player plays and mCount is not negative. Example: a 3-second
                // clip shows 3, 2, 1, 0. The catch absorbs isPlaying on a player in an invalid
                // state.
                if (msg != null && mMediaPlayer != null) {
                    try {
                        if (mMediaPlayer.isPlaying()) {
                            chinese_read_hint.setText(timeUtils.secondToMS(mCount--));
                            if (mCount >= 0) {
                                Message msg1 = handler.obtainMessage();
                                msg1.obj = time;
                                handler.sendMessageDelayed(msg1, 1000);
                            }
                        }
                    } catch (IllegalStateException e) {

                    }
                }
                break;
        }

        return false;
    }

    private Handler mp3RecorderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 录音失败：停止计时，切换到播放状态并提示录音权限
                    isRead = false;
                    mReadTime = 0;
                    // isRead is cleared first, so the delayed TIME_STOP finds the timer stopped
                    // and leaves the hint that is set below. isReadRecordClick makes a later
                    // progress-bar finish count as user-ended.
                    isReadRecordClick = true;
                    handler.sendEmptyMessageDelayed(TIME_STOP, 300);
                    mProgressBar.stop();
                    setProgressBarStop();
                    read_repetition.setVisibility(View.VISIBLE);
                    read_next.setVisibility(View.GONE);
                    chinese_read_hint.setText("点击播放");
                    record.setImageResource(R.drawable.play_normal);
                    showPromptDialog();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_chinese_read);
        ViewUtils.inject(this);
        init();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "homework");
    }

    @Override
    protected void loadViewLayout() {
        mainLayout = (RelativeLayout) findViewById(R.id.chinese_read_main);
        leftBtn = getLeftBtn();
        addCountDownView();
        addPopupTimeoutView();
        addPopupPauseView();
        addPopupUploadFailView();
    }

    private void addPopupUploadFailView() {
        mPopupUploadFailView = new SChineseUploadFailPopupView(context, null);
        mPopupUploadFailView.setVisibility(View.GONE);
        mainLayout.addView(mPopupUploadFailView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addPopupPauseView() {
        mMenuView = new UPMenu(context, null);
        mMenuView.setItemParams(0xff7a7a7a, 16, 0xff007aff, 20);
        // Row order matters: onItemSelected treats position 1 as resume, 2 as re-read this page
        // and 3 as exit; row 0 is only a header.
        menuList.add("朗读暂停中，你可以选择");
        menuList.add("继续朗读");
        menuList.add("重读本页");
        menuList.add("退出朗读");
        mMenuView.setMenuData(menuList);
        mainLayout.addView(mMenuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMenuView.setVisibility(View.GONE);
    }

    private void addPopupTimeoutView() {
        mPopupTimeoutView = new SChinesePopupTimeoutView(context, null);
        mPopupTimeoutView.setVisibility(View.GONE);
        mainLayout.addView(mPopupTimeoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void addCountDownView() {
        mPopupCountDownView = new MyChineseCountDownView(context, null);
        mPopupCountDownView.setVisibility(View.GONE);
        mainLayout.addView(mPopupCountDownView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Wires the overlays and buttons. The countdown, progress bar and prompts lead into next(),
     * setProgressBarStop, or a result followed by finish().
     */
    @Override
    protected void setListener() {
        mPopupCountDownView.setCountDownFinishListener(new BaseCountDownView.CountDownFinishListener() {

            @Override
            public void onCountDownFinish() {
                // Calls next() only when not paused and not finishing, so a countdown that ends
                // after pausing or leaving starts no recording. The class lock is the same one the
                // exit paths take.
                synchronized (SHomeworkSpokenChineseActivity.class) {
                    if (!mIsPause&& !((SHomeworkSpokenChineseActivity) context).isFinishing()) {
                        next();
                     }
                }
            }
        });

        mProgressBar.setCountDownProgressListener(new MyCountDownProgressBar.CountDownProgressListener() {
            @Override
            public void onCountDownFinish() {
                // Progress bar ran out or was stopped. If the user did not end the recording,
                // reading mode shows the time-out prompt unless an upload failure is pending, and
                // picture mode shows 朗读时间到 on the upload overlay for 2.5 seconds.
                if (!isReadRecordClick) {
                if(mReadType != READ_TYPE_SPEAK_IMAGE) {if (!isUploadFail) {mPopupTimeoutView.setVisibility(View.VISIBLE);}else{mPopupTimeoutView.setVisibility(View.GONE);}}else {
                    chinese_read_upload.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            chinese_read_upload.setVisibility(View.GONE);
                        }
                    }, 2500);
                    last_page_hint.setText("朗读时间到");
                }

                } else {
                    if (mReadType != READ_TYPE_SPEAK_IMAGE) {
                        mPopupTimeoutView.setVisibility(View.GONE);
                    } else {
                        chinese_read_upload.setVisibility(View.GONE);
                        last_page_hint.setText("朗读时间到");
                    }
                }
                // In every case a recording still running for this page is stopped, and
                // setProgressBarStop restores and labels the buttons.
                record.setImageResource(R.drawable.play_normal);
                if (mMP3Recorder != null && (mMP3Recorder.isRecording() ||
                        mMP3Recorder.isPause())&&recordType==RECORD_START) {
                    mMP3Recorder.stop();
                    handler.sendEmptyMessage(TIME_STOP);
                    }
                setProgressBarStop();
            }
        });

        mPopupTimeoutView.setListener(new BasePopupScoreView.ScoreListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(int id) {
                // Time-out prompt: 0 closes it; 1 discards this page's recording and records the
                // page again through next().
                switch (id) {
                    case 0:
                        mPopupTimeoutView.setVisibility(View.GONE);
                        break;
                    case 1:

                        // The current file depends on the mode: the page's entry in fileNameList,
                        // or mFilename when re-reading one page.
                        if(!isRepetition) {
                            File file = new File(context.getFilesDir().getAbsolutePath() + "/" + fileNameList.get(mReadContentPage));
                            if (file.exists()) {
                                FileUtil.delFile(context.getFilesDir().getAbsolutePath() + "/" + fileNameList.get(mReadContentPage));
                            }
                        }else {
                            File file = new File(context.getFilesDir().getAbsolutePath() + "/" + mFilename);
                            if (file.exists()) {
                                FileUtil.delFile(context.getFilesDir().getAbsolutePath() + "/" + mFilename);
                            }
                        }
                        mPopupTimeoutView.setVisibility(View.GONE);
                        // On the first page the reread and next buttons stay hidden while the page
                        // is recorded again.
                        if (mReadContentPage == 0) {
                            read_repetition.setVisibility(View.GONE);
                            read_next.setVisibility(View.GONE);
                        }
                        chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                        // Cleared so that the next 完成朗读 uploads the new recording instead of
                        // asking for the score.
                        recordSubmitIsFinish=false;
                        if (!mIsPause) {next();}
                        break;
                    default:
                        break;
                }
            }
        });
        mMenuView.setListener(new UPMenu.MenuItemListener() {
            @Override
            @SuppressLint("NewApi")
            public void onItemSelected(int position) {
                // Menu positions follow menuList: 1 resumes, 2 re-reads this page, 3 exits.
                switch (position) {
                    case 1:
                        // Resumes only a paused recorder. The progress bar is unpaused, and
                        // TIME_PAUSE switches the elapsed timer back on.
                        if (mMP3Recorder.isPause()) {
                            mProgressBar.setPause(false);
                            try {
                                mMP3Recorder.start();
                                handler.sendEmptyMessage(TIME_PAUSE);
                            } catch (IOException e) {
                                e.printStackTrace();
                        }
                        }
                        mMenuView.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Re-read: the recording is stopped and isDelete is set. When the
                        // recorder's finish callback sees isDelete, it deletes the file and,
                        // unless paused, posts message 1 after 500 ms to record the page again.
                        record.setImageResource(R.drawable.play_normal);
                        if (mMP3Recorder != null && (mMP3Recorder.isRecording() ||
                                mMP3Recorder.isPause())&&recordType==RECORD_START) {
                            mMP3Recorder.stop();
                            handler.sendEmptyMessage(TIME_STOP);
                            }
                        setProgressBarStop();
                        isReadRecordClick=true;
                        mMenuView.setVisibility(View.GONE);
                        isDelete=true;
                        if(mReadType != READ_TYPE_SPEAK_IMAGE) {
                            recordSubmitIsFinish=false;
                            chinese_read_hint.setText("点击播放");
                            chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                        }else  {
                            chinese_read_hint.setText("点击开始录音");
                            chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                        }
                        if (mReadContentPage == 0) {
                            read_repetition.setVisibility(View.GONE);
                            read_next.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        // Exit: stops playback, discards the current page's recording and returns
                        // result code 4. The homework bean is added with isReStart true during a
                        // redo; otherwise only isReStart false is sent.
                        if (mMediaPlayer != null) {
                            try {
                                if (mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.stop();
                                }
                            }catch (IllegalStateException e){}
                        }
                        isReadRecordClick=true;
                        mProgressBar.stop();
                        if(!isRepetition) {
                            File file = new File(context.getFilesDir().getAbsolutePath() + "/" + fileNameList.get(mReadContentPage));
                            if (file.exists()) {
                                FileUtil.delFile(context.getFilesDir().getAbsolutePath() + "/" + fileNameList.get(mReadContentPage));
                            }
                        }else {
                            File file = new File(context.getFilesDir().getAbsolutePath() + "/" + mFilename);
                            if (file.exists()) {
                                FileUtil.delFile(context.getFilesDir().getAbsolutePath() + "/" + mFilename);
                            }
                        }
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                        if(isRepetition||isReStart){
                            bundle.putBoolean("isReStart", true);
                            bundle.putSerializable("mHomeworkChinese", mHomeworkChinese);
                            intent.putExtras(bundle);
                            setResult(4, intent);
                            finish();
                        }else {
                            bundle.putBoolean("isReStart", false);
                            intent.putExtras(bundle);
                            setResult(4, intent);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mPopupUploadFailView.setListener(new BasePopupScoreView.ScoreListener() {
            @Override
            public void onClick(int id) {
                // Upload-failure prompt: 0 retries and 1 only closes it. In reading mode a retry
                // re-sends the page after uploadFinishNumber, which is the one marked failed, but
                // only if both its file name and page bean exist. In re-read mode it re-sends
                // mPosition's recording from mFilename.
                switch (id) {
                    case 0:
                        chinese_read_upload.setVisibility(View.VISIBLE);
                        isRetryClick = true;
						if(!isRepetition){
							if(fileNameList!=null&&fileNameList.size()>uploadFinishNumber+1
									&&readingAudios!=null&&readingAudios.size()>uploadFinishNumber+1){
								homeworkPresenter.uploadSpokenChineseVoice(mStudentUserId, mAppType, mReadType + "", mHomeworkId,
										uploadFinishNumber + 1, FileUtil.getAudioDuration(PATH+ fileNameList.get(uploadFinishNumber+1)),
												PATH+ fileNameList.get(uploadFinishNumber+1), readingAudios.get(uploadFinishNumber+1).getText());
								mPopupUploadFailView.setVisibility(View.GONE);
							}

						}else{
							homeworkPresenter.uploadSpokenChineseVoice(mStudentUserId, mAppType, mReadType + "", mHomeworkId,
									mPosition, FileUtil.getAudioDuration(PATH+ mFilename),
									PATH+ mFilename, readingAudios.get(mPosition).getText());
							mPopupUploadFailView.setVisibility(View.GONE);
						}
                        break;
                    case 1:
                        mPopupUploadFailView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

        });

        read_repetition.setOnClickListener(this);
        read_next.setOnClickListener(this);
        record.setOnClickListener(this);

        leftBtn.setOnClickListener(this);
        image.setOnClickListener(this);

    }

    /**
     * Reads the launch extras and builds the presenter and recorder. It then rebuilds upload
     * statuses from which pages already have server audio, applies the re-read or restart extras,
     * and prepares reading or picture mode.
     */
    @Override
    protected void initData() {

        Bundle extras = getIntent().getExtras();
        setTitleText(extras.getString(TITLE_TEXT));

        mAppType = extras.getString(APP_TYPE);
        mHomeworkChinese=(HomeworkBean)extras.getSerializable(CHINESE_BEAN);
        mHomeworkId = mHomeworkChinese.getHomeworkId();
        mReadType = mHomeworkChinese.getReadType();
        mStudentUserId = extras.getLong(STUDENT_USER_ID);
        // The trailing slash lets file names be appended directly.
        PATH = context.getFilesDir().getAbsolutePath()+"/";
        mIsPause=false;
        readingAudios=mHomeworkChinese.getReadingAudios();
        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);
        mMP3Recorder = new MP3Recorder(context);
        // The recorder reports each finished file name. It is stored for the current page, or as
        // mFilename when re-reading.
        mMP3Recorder.setListener(new MP3Recorder.Listener() {
            @Override
            public void onMP3RecordFinished(String filename) {
                if(!isRepetition){
                    fileNameList.put(mReadContentPage, filename);
                }else{
                    mFilename = filename;
                }
                handler.sendEmptyMessage(TIME_STOP);
                // After a re-read request the new file is thrown away, and recording restarts 500
                // ms later through message 1 unless paused. isDelete is cleared only when that
                // file existed.
                if(isDelete){
                    File file=new File(context.getFilesDir().getAbsolutePath()+"/"+filename);
                    if (file.exists()) {
                        FileUtil.delFile(context.getFilesDir().getAbsolutePath()+"/"+filename);
                        isDelete=false;
                        if (!mIsPause) {
                            handler.sendEmptyMessageDelayed(1 ,500);
                            }
                    }
                }
            }

            @Override
            public void onMP3RecordFailed(String filename) {
                mp3RecorderHandler.sendEmptyMessage(1);
            }

            @Override
            public void onMP3RecordFailed(int errorCode) {
                mp3RecorderHandler.sendEmptyMessage(1);
            }
        });

        // Rebuilds statuses: pages with a server audio path get 1. The first page without one, and
        // every later page, get -1, and recording resumes at that page. Example with 4 pages where
        // pages 0 and 1 have audio: statuses {0:1,1:1,2:-1,3:-1}, mReadContentPage 2,
        // uploadFinishNumber 1, mUploadedRecordCount 1.
        uploadIsFinishList.clear();
        fileNameList.clear();
        mFilename="";
        mReadContentPage = 0;
        for (int i = 0; i < readingAudios.size(); i++) {
            String audioPath = readingAudios.get(i).getAudioPath();
            if (!TextUtils.isEmpty(audioPath)) {
                uploadIsFinishList.put(i,1);
                mUploadedRecordCount=i;
                // If every page already has audio, the session lands on the last page, and
                // initChineseRead shows the finished state.
                if(i==readingAudios.size()-1){
                    mReadContentPage=i;
                    uploadFinishNumber = i-1;
                }
            } else {
                for (int j = i; j < readingAudios.size(); j++) {
                    uploadIsFinishList.put(j,-1);
                    }
                mReadContentPage=i;
                uploadFinishNumber = i-1;
                break;
            }
        }
        isClikcFinish=false;

        // A re-read of one page starts on that page.
        isRepetition=extras.getBoolean("isRepetition");
        if(isRepetition) {
            mPosition = extras.getInt("position");
            mReadContentPage=mPosition;
        }
        isReStart=extras.getBoolean("isReStart");
        // Restart: begins from page 0 and deletes each page's MD5-named cached copy, so old audio
        // is not played back.
        if(isReStart){
            mReadContentPage=0;
            if(readingAudios!=null&&readingAudios.size()>0){
                for (int i=0;i<readingAudios.size();i++){
                    String path=MD5Util.stringToMD5(readingAudios.get(i).getAudioPath()) + AUDIO_SUFFIX;
                    if(!TextUtils.isEmpty(path)){
                        File file=new File(PATH+path);
                        if(file.exists()){
                            file.delete();
                        }
                    }
                }
            }
        }
        // Reading mode shows the page text. A normal pass then shows either the finished state or
        // the countdown to recording. A re-read shows the page ready to play with 重读本页 and 完成朗读,
        // and sets recordSubmitIsFinish to true.
        if (mReadType!=READ_TYPE_SPEAK_IMAGE){
            initReadPage();
            if(!isRepetition) {
                initChineseRead();
            }else{
                isReStart=false;
                mIsPause=false;
                uploadIsFinishList.clear();
                // Cache name of the page's earlier server audio. Playback uses it until the
                // recorder replaces mFilename with a new recording.
                mFilename=MD5Util.stringToMD5(mHomeworkChinese.getReadingAudios().get(mPosition).getAudioPath()) + AUDIO_SUFFIX;
                isClikcFinish=false;
                read_repetition.setVisibility(View.VISIBLE);
                read_next.setVisibility(View.GONE);
                read_repetition.setText("重读本页");
                read_next.setText("完成朗读");
                record.setImageResource(R.drawable.play_normal);
                chinese_read_hint.setText("点击播放");
                chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                recordSubmitIsFinish = true;
            }
        }else {
            initImagePage();
        }

    }

    /**
     * Picture mode setup: page 0's text is the image URL. Existing server audio means the picture
     * was already answered, so the screen starts in play state (NOT_FIRST); otherwise it starts
     * ready for the first recording (FIRST).
     */
    private void initImagePage() {
        chinese_read_page.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mHomeworkChinese.getReadingAudios().get(0).getText())) {
            bitmapUtils.display(image, mHomeworkChinese.getReadingAudios().get(0).getText());
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mHomeworkChinese.getReadingAudios().get(0).getAudioPath())) {
            read_repetition.setText("重新录音");
            read_repetition.setVisibility(View.VISIBLE);
            record.setImageResource(R.drawable.play_normal);
            chinese_read_hint.setText("点击播放");
            chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
            recordType = RECORD_STOP;
            seeImagePageType=NOT_FIRST;
        } else {
            read_repetition.setText("重新录音");
            read_repetition.setVisibility(View.GONE);
            record.setImageResource(R.drawable.chinese_read__start_record);
            chinese_read_hint.setText("点击开始录音");
            seeImagePageType=FIRST;
        }
        // The request text is added as a TextView. read_requirement ends up visible exactly when
        // the request text is non-empty, and the progress bar stays hidden until recording starts.
        if(!TextUtils.isEmpty(mHomeworkChinese.getRequest())) {
            read_requirement.setVisibility(View.GONE);
            TextView tv = new TextView(context);
            tv.setText(mHomeworkChinese.getRequest());
            see_img_demand.addView(tv);
        }else{
            read_requirement.setVisibility(View.GONE);
        }

        progressbar_layout.setVisibility(View.GONE);
        if(TextUtils.isEmpty(mHomeworkChinese.getRequest())){
            read_requirement.setVisibility(View.GONE);
        }else {
            read_requirement.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the current page's text (mPosition's in a re-read) and its n/total indicator, hides
     * both buttons, and resets recording state for a fresh page.
     */
    private void initReadPage(){
        progressbar_layout.setVisibility(View.VISIBLE);
        chinese_read_page.setVisibility(View.VISIBLE);
        if(!isRepetition){
            text.setText(initTextStyle(readingAudios.get(mReadContentPage).getText()));
        }else{
            text.setText(initTextStyle(readingAudios.get(mPosition).getText()));
        }
        setPageText(readingAudios.get(mReadContentPage).getIndex(),readingAudios.size());
        read_text_sv.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        read_repetition.setVisibility(View.GONE);
        read_next.setVisibility(View.GONE);
        record.setImageResource(R.drawable.chinese_record);
        recordType = RECORD_STOP;
        recordSubmitIsFinish=false;
    }

    /**
     * Indents each line by eight spaces after trimming it and ends each line with a newline.
     * Example: "春天\n  来了" becomes "        春天\n        来了\n". An empty text gives one indented
     * empty line, because split returns a single empty element.
     */
    private String initTextStyle(String readText){
        String[] split = readText.split("\n");
        String s = "";
        if(split!=null&&split.length>0){
            StringBuffer stringBuffer = new StringBuffer();
            for(int i=0;i<split.length;i++){
                stringBuffer.append("        ");
                stringBuffer.append(split[i].trim());
                stringBuffer.append("\n");
            }
            s = stringBuffer.toString();
        }
        return s;
    }

    /**
     * Shows the pre-recording countdown; its finish listener calls next() to start recording.
     */
    private void countDown(){
        mPopupCountDownView.start();
    }

    /**
     * Uploads one finished recording. The page index is read from the "[n]" that startRecord put
     * in the file name, so "...[2].mp3" gives 2. In a normal pass, a page is sent only if it is
     * page 0 or the previous page is uploaded, which keeps uploads in order. Otherwise the success
     * callback sends it when its turn comes.
     */
    private void ChineseRecordMp3Success(String mp3FilePath) {
        String index = mp3FilePath.substring(mp3FilePath.indexOf("[")+1, mp3FilePath.indexOf("]"));//获取响应的位置下标
        uploadFileNumber = Integer.parseInt(index);
        long id = mHomeworkChinese.getHomeworkId();
        readingAudios.get(Integer.parseInt(index)).setAudioMd5Local(PATH + mp3FilePath);
        readingAudios.get(Integer.parseInt(index)).setAudioMd5LocalName(mp3FilePath);
        Log.d("WST","--------------------- ChineseRecordMp3Success ---------------------");
        Log.d("WST","setAudioMd5Local : PATH+mp3FilePath == " + PATH+mp3FilePath);
        Log.d("WST","setAudioMd5LocalName : mp3FilePath == " + mp3FilePath);
        if (!isRepetition) {
            if ("0".equals(index) || uploadIsFinishList.get(Integer.parseInt(index)-1) == 1) {
                homeworkPresenter.uploadSpokenChineseVoice(mStudentUserId, mAppType, mReadType + "", id, Integer.parseInt(index),
                        FileUtil.getAudioDuration(PATH + mp3FilePath), PATH + mp3FilePath, readingAudios.get(Integer.parseInt(index)).getText());
            }
        }else{
            homeworkPresenter.uploadSpokenChineseVoice(mStudentUserId, mAppType, mReadType + "", id, mPosition,
                    FileUtil.getAudioDuration(PATH + mp3FilePath), PATH + mp3FilePath, readingAudios.get(mPosition).getText());
        }
    }
    /**
     * Builds the indicator "n/total" with n = firstNum + 1, drawing n in white at 20dp and
     * "/total" in light blue at 16dp. The spans follow the digit counts: "10/12" uses 0-2 and 2-5,
     * "3/12" uses 0-1 and 1-4, and "3/5" uses 0-1 and 1-3. A re-read shows "1/1".
     */
    private void setPageText(int firstNum,int lastNum){
        SpannableString msp;
        if(!isRepetition){
            msp = new SpannableString(firstNum+1 + "/" + lastNum);
            if(firstNum>=9){
                msp.setSpan(new AbsoluteSizeSpan(20, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置大小
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                msp.setSpan(new AbsoluteSizeSpan(16, true), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置大小
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#bbdaf6")), 2, 5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(lastNum>=10){
                msp.setSpan(new AbsoluteSizeSpan(20, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置大小
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                msp.setSpan(new AbsoluteSizeSpan(16, true), 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置大小
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#bbdaf6")), 1, 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                msp.setSpan(new AbsoluteSizeSpan(20, true), 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置大小
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                msp.setSpan(new AbsoluteSizeSpan(16, true), 1, 3,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置大小
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#bbdaf6")), 1, 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else{
            msp = new SpannableString("1/1");
            msp.setSpan(new AbsoluteSizeSpan(20, true), 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置大小
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, 1,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            msp.setSpan(new AbsoluteSizeSpan(16, true), 1, 3,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置大小
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#bbdaf6")), 1, 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        page_text.setText(msp);
    }

    /**
     * The countdown, message 1, the prompts, the reread dialog and the next-page button all start
     * recording through here.
     */
    private void next(){
        startRecord();
    }

    /**
     * Works out the recording budget, then starts recording the current page unless paused.
     * Reading mode uses the cached per-grade rate for this student, or else 1300 ms per character
     * for grade 1 and 1000 ms otherwise. Every reading branch raises the result to at least 60000
     * ms; picture mode uses 900000 ms.
     */
    private void startRecord() {
        if (mReadType != READ_TYPE_SPEAK_IMAGE) {
            String stringValues = sharedPreferencesUtils.getStringValues("children_info");
            UserInfoBean parseObject = JSON.parseObject(stringValues, UserInfoBean.class);
            ReadTimeBean readTimeBean = ReadTimeCache.getChineseReadTime(context);
            if (readTimeBean != null) {
                time = 0;
                ReadTime readTime = null;
                if ((readTime = readTimeBean.getReadTime()) != null) {
                    float baseTime = readTime.getBaseTime();
                    // Newlines are counted so that they are not charged as characters.
                    char[] charsText = readingAudios.get(mReadContentPage).getText().toCharArray();
                    int count = 0;
                    for(char c : charsText) {
                        if(c == '\n') {
                            count++;
                        }
                    }
                    Log.e("read_time","c == \\n   count == " + count);

                    wordTimeLoop:
                    for (WordTimeBean w : readTime.getWordTime()) {
                        for (UserInfoBean child : parseObject.getChildren()) {
                            if (child.getUserId() == mStudentUserId && child.getGrade() == Integer.parseInt(w.getGrade())) {
                                Log.e("read_time","baseTime == "+ baseTime +"   text.length() == " + readingAudios.get(mReadContentPage).getText().length() + "  one text time length == " + w.getTime());
                                time = (int) ((readingAudios.get(mReadContentPage).getText().length()-count) * w.getTime() * 1000F + baseTime * 1000F);
                                Log.e("read_time","last time ==== " + time);
                                break wordTimeLoop;
                            }
                        }
                    }
                }
                // time is reset above, so it stays 0 here if no grade row matches.
                if (time == 0) {
                    // Fallback uses the stored user's grade. Example: 40 characters at grade 1
                    // give 52000 ms, which is raised to the 60000 ms minimum.
                    if (parseObject.getGrade() == 1) {
                        time = readingAudios.get(mReadContentPage).getText().length() * 1300;
                    } else {
                        time = readingAudios.get(mReadContentPage).getText().length() * 1000;
                    }
                    if (time < 60 * 1000) {
                        time = 60 * 1000;
                    }
                } else {
                    if (time < 60 * 1000) {
                        time = 60 * 1000;
                    }
                }
            } else {
                if (parseObject.getGrade() == 1) {
                    time = readingAudios.get(mReadContentPage).getText().length() * 1300;
                } else {
                    time = readingAudios.get(mReadContentPage).getText().length() * 1000;
                }
                if (time < 60 * 1000) {
                    time = 60 * 1000;
                }
            }
        } else {
            time = 900 * 1000;
        }
        log("need " + time + "ms to record");

        // A pause blocks the start, though the budget has already been computed.
        if(!mIsPause) {
            mProgressBar.start(time);
            isReadRecordClick=false;
            // The "[page]" in the name is what ChineseRecordMp3Success parses back into a page
            // index.
            mMP3Recorder.setRecordFile(new File(PATH + TimeUtils.getCurrentTime(TimeUtils.dateFormat10)
                    + "[" + mReadContentPage + "]" + ".mp3"));
            try {
                mMP3Recorder.start();
                recordType = RECORD_START;
                record.setImageResource(R.drawable.chinese_record);
                read_repetition.setVisibility(View.GONE);
                read_next.setVisibility(View.GONE);
                read_text_sv.scrollTo(0, 0);
                // Both modes reset the display and start the elapsed timer. Picture mode also
                // marks the page NOT_FIRST and swaps the requirement panel for the progress bar.
                if(mReadType != READ_TYPE_SPEAK_IMAGE) {
                    chinese_read_hint.setText("00:00");
                    handler.sendEmptyMessage(TIME_START);
                }else {
                    chinese_read_hint.setText("00:00");
                    handler.sendEmptyMessage(TIME_START);
                    seeImagePageType=NOT_FIRST;
                    read_requirement.setVisibility(View.GONE);
                    progressbar_layout.setVisibility(View.VISIBLE);
                    record.setImageResource(R.drawable.chinese_record);
                }
                chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("LongLogTag")
    protected void log(String msg){
        if(DEBUG){
            Log.e(TAG, msg);
        }
    }

    private final boolean DEBUG = true;

    /**
     * Skipped once the activity is finishing, so no dialog is attached to a closing screen.
     */
    private void showPromptDialog() {
        if(isFinishing()){
            return;
        }
        UPUtility.showRecordPermissionDialog(context);
    }

    /**
     * Back key follows the same flow as the title-bar back button. It pauses an active recording
     * behind the pause menu, or asks before exiting, or exits at once with result code 4 in a
     * finished re-read. It returns false on every path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mReadType!= READ_TYPE_SPEAK_IMAGE) {
                if (mMP3Recorder.isRecording()) {
                    mMenuView.setVisibility(View.VISIBLE);
                    mProgressBar.setPause(true);
                    mMP3Recorder.pause();
                    handler.sendEmptyMessage(TIME_PAUSE);
                }
                // Skipped while recording or paused, since recordType is still RECORD_START then;
                // the pause menu covers that case.
                if (!(recordType == RECORD_START)) {
                    if(!isRepetition) {
                        backReadActivity();
                    }else {
                        // In re-read mode with the next button hidden, the exit skips the
                        // confirmation: playback and recording stop, and result code 4 is
                        // returned.
                        if(read_next.getVisibility()!=View.GONE){
                            backReadActivity();
                        }else {
                            isClikcFinish=true;
                            if (mMediaPlayer != null) {
                                try {
                                    if (mMediaPlayer.isPlaying()) {
                                        mMediaPlayer.stop();
                                    }
                                }catch (IllegalStateException e){}
                            }
                            if (mMP3Recorder != null && (mMP3Recorder.isRecording() ||
                                    mMP3Recorder.isPause())) {
                                mMP3Recorder.stop();
                                handler.sendEmptyMessage(TIME_STOP);
                            }
                            mProgressBar.stop();
                            // Exit runs under the class lock that the countdown finish also takes.
                            synchronized (SHomeworkSpokenChineseActivity.class) {
                                Intent intent = new Intent();
                                Bundle bundle=new Bundle();
                                if(isRepetition||isReStart){
                                    bundle.putBoolean("isReStart", true);
                                    bundle.putSerializable("mHomeworkChinese", mHomeworkChinese);
                                    intent.putExtras(bundle);
                                    setResult(4, intent);
                                    finish();
                                }else {
                                    bundle.putBoolean("isReStart", false);
                                    intent.putExtras(bundle);
                                    setResult(4, intent);
                                    finish();
                                }
                            }
                        }
                    }
                }
            }else {
                // Picture mode: before any recording, back just finishes. In the already-answered
                // state (重新录音 showing and next hidden) it also just finishes. Otherwise it pauses
                // an active recording, or asks before exiting, or exits directly.
                if(!"first".equals(seeImagePageType)) {
                    if(read_next.getVisibility()!=View.GONE|| !"重新录音".equals(read_repetition.getText().toString())||
                            read_repetition.getVisibility()==View.GONE){
                        if (mMP3Recorder.isRecording()) {
                            mMenuView.setVisibility(View.VISIBLE);
                            mProgressBar.setPause(true);
                            mMP3Recorder.pause();
                            handler.sendEmptyMessage(TIME_PAUSE);
                        }else{
                            if(read_next.getVisibility()!=View.GONE) {
                                backReadActivity();
                            }else {
                                isClikcFinish=true;
                                if (mMediaPlayer != null) {
                                    try {
                                        if (mMediaPlayer.isPlaying()) {
                                            mMediaPlayer.stop();
                                        }
                                    }catch (IllegalStateException e){}
                                }
                                if (mMP3Recorder != null && (mMP3Recorder.isRecording() ||
                                        mMP3Recorder.isPause())) {
                                    mMP3Recorder.stop();
                                    handler.sendEmptyMessage(TIME_STOP);
                                }
                                mProgressBar.stop();
                                synchronized (SHomeworkSpokenChineseActivity.class) {
                                    Intent intent = new Intent();
                                    Bundle bundle=new Bundle();
                                    if(isRepetition||isReStart){
                                        bundle.putBoolean("isReStart", true);
                                        bundle.putSerializable("mHomeworkChinese", mHomeworkChinese);
                                        intent.putExtras(bundle);
                                        setResult(4, intent);
                                        finish();
                                    }else {
                                        bundle.putBoolean("isReStart", false);
                                        intent.putExtras(bundle);
                                        setResult(4, intent);
                                        finish();
                                    }
                                }
                            }
                        }
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
            }
        }
        return false;
    }

    /**
     * Keeps the screen bright while this screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
        System.out.println("keep screen on");
    }

    /**
     * Releases the wake lock and pauses an active recording behind the pause menu, which stays
     * hidden when leaving. It also stops playback and resets the controls to play state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(wakeLock.isHeld()){
            wakeLock.release();
            System.out.println("do not keep screen on");
        }
        if (mMP3Recorder.isRecording()) {
            if(isClikcFinish){
                mMenuView.setVisibility(View.GONE);
            }else{
                mMenuView.setVisibility(View.VISIBLE);
            }
            mProgressBar.setPause(true);
            mMP3Recorder.pause();
            handler.sendEmptyMessage(TIME_PAUSE);
            }
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            }catch (IllegalStateException e) {
                // If stopping throws, the finally block still resets the play controls before
                // returning.
                return;
            }finally {
                chinese_read_hint.setText("点击播放");
                record.setImageResource(R.drawable.play_normal);
                recordType = RECORD_STOP;
                chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
            }
        }
    }

    /**
     * Button dispatch. The record button is debounced to one tap per second and acts on
     * recordType; the next button acts on its own label.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.chinese_read_see_img:
                // The full-size picture opens only when neither recording nor playing.
                if(recordType==RECORD_STOP) {
                    Intent imageIntent = new Intent(context, SHomeworkPhotoviewActivity.class);
                    imageIntent.putExtra("imageUrl", mHomeworkChinese.getReadingAudios().get(0).getText());
                    startActivity(imageIntent);
                }
                break;
            case R.id.chinese_read_pause:
                // Toggles recorder pause. mIsPause also stops any queued restart from recording.
                if (mMP3Recorder.isRecording()) {
                    mMP3Recorder.pause();
                    handler.sendEmptyMessage(TIME_PAUSE);
                    mIsPause = true;
                    mProgressBar.setPause(true);
                    chinese_read_pause.setImageResource(R.drawable.play_small);
                } else {
                    try {
                        mMP3Recorder.start();
                        handler.sendEmptyMessage(TIME_PAUSE);
                        mIsPause = false;
                        mProgressBar.setPause(false);
                        chinese_read_pause.setImageResource(R.drawable.chinese_record_pause);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.title_bar_back_btn:
                // Same flow as the back key in onKeyDown.
                if(mReadType!=READ_TYPE_SPEAK_IMAGE) {
                    if (mMP3Recorder.isRecording()) {
                        mMenuView.setVisibility(View.VISIBLE);
                        mProgressBar.setPause(true);
                        mMP3Recorder.pause();
                        handler.sendEmptyMessage(TIME_PAUSE);
                    } else {
                        if(!isRepetition) {
                        backReadActivity();
                        } else {
                            if(read_next.getVisibility()!=View.GONE){
                                backReadActivity();
                            }else {
                                isClikcFinish=true;
                                if (mMediaPlayer != null) {
                                    try {
                                        if (mMediaPlayer.isPlaying()) {
                                            mMediaPlayer.stop();
                                        }
                                    }catch (IllegalStateException e){}
                                }
                                if (mMP3Recorder != null && (mMP3Recorder.isRecording() ||
                                        mMP3Recorder.isPause())) {
                                    mMP3Recorder.stop();
                                    handler.sendEmptyMessage(TIME_STOP);
                                }
                                mProgressBar.stop();
                                synchronized (SHomeworkSpokenChineseActivity.class) {
                                    Intent intent = new Intent();
                                    Bundle bundle=new Bundle();
                                    if(isRepetition||isReStart){
                                        bundle.putBoolean("isReStart", true);
                                        bundle.putSerializable("mHomeworkChinese", mHomeworkChinese);
                                        intent.putExtras(bundle);
                                        setResult(4, intent);
                                        finish();
                                    }else {
                                        bundle.putBoolean("isReStart", false);
                                        intent.putExtras(bundle);
                                        setResult(4, intent);
                                        finish();
                                    }
                                }
                            }

                        }
                    }

                }else {
                    if ("first".equals(seeImagePageType)) {
                        finish();
                    } else if (read_next.getVisibility() != View.GONE || !"重新录音".equals(read_repetition.getText().toString()) ||
                            read_repetition.getVisibility() == View.GONE) {
                        if (mMP3Recorder.isRecording()) {
                            mMenuView.setVisibility(View.VISIBLE);
                            mProgressBar.setPause(true);
                            mMP3Recorder.pause();
                            handler.sendEmptyMessage(TIME_PAUSE);
                        } else {
                            if (read_next.getVisibility() != View.GONE) {
                                backReadActivity();
                            } else {
                                isClikcFinish = true;
                                if (mMediaPlayer != null) {
                                    try {
                                        if (mMediaPlayer.isPlaying()) {
                                            mMediaPlayer.stop();
                                        }
                                    }catch (IllegalStateException e){}
                                }
                                if (mMP3Recorder != null && (mMP3Recorder.isRecording() ||
                                        mMP3Recorder.isPause())) {
                                    mMP3Recorder.stop();
                                    handler.sendEmptyMessage(TIME_STOP);
                                }
                                mProgressBar.stop();
                                synchronized (SHomeworkSpokenChineseActivity.class) {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    if (isRepetition || isReStart) {
                                        bundle.putBoolean("isReStart", true);
                                        bundle.putSerializable("mHomeworkChinese", mHomeworkChinese);
                                        intent.putExtras(bundle);
                                        setResult(4, intent);
                                        finish();
                                    } else {
                                        bundle.putBoolean("isReStart", false);
                                        intent.putExtras(bundle);
                                        setResult(4, intent);
                                        finish();
                                    }
                                }
                            }
                        }
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.chinese_read_record:
                // Taps within 1000 ms of the last accepted one are ignored.
                if(System.currentTimeMillis() - mClickTime >= 1000) {
                mClickTime = System.currentTimeMillis();
                if (mReadType !=READ_TYPE_SPEAK_IMAGE) {
                    switch (recordType) {
                        case RECORD_STOP://播放录音
                            // mIsReadClick stays true until the player is prepared or a download
                            // fails, so repeated taps do not start overlapping players.
                            if (!mIsReadClick) {
                                mIsReadClick = true;
                        // A normal pass plays the current page's recording, or else the last
                        // page's cached copy. A re-read tries mFilename, then the page's cached
                        // copy, then its server URL, which playAudioList downloads because no
                        // local file has that path.
                        if(!isRepetition) {
                            File file1 = new File(PATH + fileNameList.get(mReadContentPage));
                            if (!TextUtils.isEmpty(fileNameList.get(mReadContentPage)) && file1.exists()) {
                                playAudioList(PATH + fileNameList.get(mReadContentPage));
                            } else if (!TextUtils.isEmpty(readingAudios.get(readingAudios.size() - 1).getAudioMd5Local())) {
                                playAudioList(readingAudios.get(readingAudios.size() - 1).getAudioMd5Local());
                            } else {
                                mIsReadClick = false;
                                Toast.makeText(context,"录音文件不存在",Toast.LENGTH_SHORT).show();
                            }
                    }else {
                            File file2=new File(PATH + mFilename);
                            if (!TextUtils.isEmpty(mFilename) && file2.exists()) {
                                playAudioList(PATH + mFilename);
                            } else if (!TextUtils.isEmpty(readingAudios.get(mPosition).getAudioMd5Local())) {
                                playAudioList(readingAudios.get(mPosition).getAudioMd5Local());
                            } else if (!TextUtils.isEmpty(readingAudios.get(mPosition).getAudioPath())) {
                                playAudioList(readingAudios.get(mPosition).getAudioPath());
                            } else {
                                mIsReadClick = false;
                                Toast.makeText(context,"录音文件不存在",Toast.LENGTH_SHORT).show();
                            }
                    }
                            }
                            break;
                        case RECORD_START://关闭录音
                            // This branch does not stop the recorder itself. It stops the progress
                            // bar and sets isReadRecordClick, marking the stop as the user's for
                            // the bar's finish handler.
                            if (mMP3Recorder.isRecording()) {
                                isReadRecordClick=true;
                                mProgressBar.stop();
                                record.setImageResource(R.drawable.play_normal);
                                chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                            }
                            break;
                        // Stops playback and restores the buttons; the next button stays hidden in
                        // re-read mode.
                        case RECORD_PLAY://关闭录音播放
                            if (mMediaPlayer != null) {
                                try {
                                    if (mMediaPlayer.isPlaying()) {
                                        mMediaPlayer.stop();
                                    }
                                }catch (IllegalStateException e){}
                            }
                            read_repetition.setVisibility(View.VISIBLE);
                            if(!isRepetition) {
                                read_next.setVisibility(View.VISIBLE);
                            }
                            recordType = RECORD_STOP;
                            record.setImageResource(R.drawable.play_normal);
                            chinese_read_hint.setText("点击播放");
                            chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                            break;
                    }
                } else {
                    // Picture mode: the first tap starts recording. Later taps in the stopped
                    // state play the new recording, or else the cached copy of the server audio,
                    // downloading it if it is missing.
                    if (recordType == RECORD_STOP) {
                        if ("first".equals(seeImagePageType)) {
                            progressbar_layout.setVisibility(View.VISIBLE);
                            startRecord();
                        } else {
                            progressbar_layout.setVisibility(View.GONE);
                            File file=new File(PATH + fileNameList.get(mReadContentPage));
                            if(!TextUtils.isEmpty(fileNameList.get(mReadContentPage)) &&
                                    file.exists()){
                                playAudioList(PATH + fileNameList.get(mReadContentPage));
                            } else {
                                if(!TextUtils.isEmpty(mHomeworkChinese.getReadingAudios().get(0).getAudioPath())){
                                    // The cache name is MD5(server path)+".mp3", the same name
                                    // DownloadAudio writes, so a missing file triggers that
                                    // download.
                                    String path=PATH +MD5Util.stringToMD5(mHomeworkChinese.getReadingAudios().get(0).getAudioPath()) + AUDIO_SUFFIX;
                                    File file1=new File(path);
                                    if(file1.exists()){
                                        playAudioList(path);
                                    }else {
                                        new DownloadAudio(mHomeworkChinese.getReadingAudios().get(0).getAudioPath());
                                    }

                                }else{
                                    Toast.makeText(context,"录音文件不存在",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (recordType == RECORD_START) {
                        progressbar_layout.setVisibility(View.GONE);
                        read_requirement.setVisibility(View.VISIBLE);
                        // Stopping by tap stops the recorder and timer and returns the record
                        // button to play state.
                        if (mMP3Recorder.isRecording()) {
                            isReadRecordClick=true;
                            mMP3Recorder.stop();
                            handler.sendEmptyMessage(TIME_STOP);
                            mProgressBar.stop();
                            record.setImageResource(R.drawable.play_normal);
                            chinese_read_hint.setText("点击播放");
                            chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                            recordType = RECORD_STOP;


                        } else if (mIsPause) {
                            if (mMP3Recorder != null) {
                                if (mMP3Recorder.isRecording()) {
                                    mMP3Recorder.stop();
                                    handler.sendEmptyMessage(TIME_STOP);
                                }
                                mProgressBar.stop();
                                record.setImageResource(R.drawable.play_normal);
                                chinese_read_hint.setText("点击播放");
                                chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                                recordType = RECORD_STOP;
                                mIsPause = false;

                                read_next.setVisibility(View.VISIBLE);
                                read_repetition.setVisibility(View.VISIBLE);
                                read_next.setText("提交作业");

                            }
                        }
                    } else if (recordType == RECORD_PLAY) {
                        if (mMediaPlayer != null) {
                            try {
                                if (mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.stop();
                                }
                            }catch (IllegalStateException e){}
                        }
                        read_repetition.setVisibility(View.VISIBLE);
                        // The next button returns only when the picture had no earlier server
                        // audio.
                        if (!TextUtils.isEmpty(mHomeworkChinese.getReadingAudios().get(0).getAudioPath())) {
                        } else {
                            read_next.setVisibility(View.VISIBLE);
                        }
                        progressbar_layout.setVisibility(View.GONE);
                        recordType = RECORD_STOP;
                        record.setImageResource(R.drawable.play_normal);
                        chinese_read_hint.setText("点击播放");
                        chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                    }
                    }
                }
                break;
            case R.id.chinese_read_repetition:
                // Asks before re-reading; the destructive 重读 is the negative button. On confirm
                // the current recording is deleted, playback stops and, unless paused, recording
                // restarts on the same page.
                new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setIconAttribute(android.R.attr.alertDialogIcon)
                        .setTitle("提醒").setMessage("重读本页，将放弃当前的录音").setPositiveButton("不重读", null)
                        .setNegativeButton("重读", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if(!isRepetition) {
                                File file = new File(context.getFilesDir().getAbsolutePath() + "/" + fileNameList.get(mReadContentPage));
                                if (file.exists()) {
                                    FileUtil.delFile(context.getFilesDir().getAbsolutePath() + "/" + fileNameList.get(mReadContentPage));
                                }
                                }else{
                                    File file = new File(context.getFilesDir().getAbsolutePath() + "/" + mFilename);
                                    if (file.exists()) {
                                        FileUtil.delFile(context.getFilesDir().getAbsolutePath() + "/" + mFilename);
                                    }
                                }
                                if (mMediaPlayer != null) {
                                    try {
                                        if (mMediaPlayer.isPlaying()) {
                                            mMediaPlayer.stop();
                                            }
                                    }catch (IllegalStateException e){}
                                }
                                if(mReadType != READ_TYPE_SPEAK_IMAGE) {
                                        recordSubmitIsFinish=false;
                                        if(!mIsPause) {
                                            next();
                                        }
                                }
                                else{
                                    if(!mIsPause) {
                                        next();
                                    }
                                }
                                if (mReadContentPage == 0) {
                                    read_repetition.setVisibility(View.GONE);
                                    read_next.setVisibility(View.GONE);
                                }
                            }
                        }).show().setCanceledOnTouchOutside(false);
                break;

            // Hides both buttons and stops playback, then acts on the label that
            // setProgressBarStop gave this button.
            case R.id.chinese_read_next:
                read_repetition.setVisibility(View.GONE);
                read_next.setVisibility(View.GONE);
                record.setImageResource(R.drawable.chinese_record);
                chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                if (mMediaPlayer != null) {
                    try {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                    }catch (IllegalStateException e){}
                }
                // 完成朗读: if the session has not finished, uploads the last recording and retries
                // any earlier failure. Otherwise it requests the score one second later.
                if ("完成朗读".equals(read_next.getText().toString())) {
                    record.setImageResource(R.drawable.play_normal);
                    chinese_read_hint.setText("点击播放");
                    chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                    if (!recordSubmitIsFinish) {
                        chinese_read_upload.setVisibility(View.VISIBLE);
                        last_page_hint.setText("朗读音频上传中，请稍等...");
                        if(!isRepetition) {
                            if (!TextUtils.isEmpty(fileNameList.get(mReadContentPage))) {
                                ChineseRecordMp3Success(fileNameList.get(mReadContentPage));
                            }
                        }else{
                            if(!TextUtils.isEmpty(mFilename)){
                                ChineseRecordMp3Success(mFilename);
                            }
                        }
						// A pending failure restarts the chain from the first page still at -1.
						if(isUploadFail){
							retryUpload();
						}

                    }else{
                        recordSubmitIsFinish = true;
                        read_repetition.setVisibility(View.VISIBLE);
                        read_next.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                homeworkPresenter.getChineseReadScore(Long.parseLong(userId),mHomeworkId,
                                        mStudentUserId, readingAudios.size(),mReadType);
                                log("it's time to get score from server");
                            }
                        }, 1000);
                    }

                }else if ("读下一页".equals(read_next.getText().toString())) {
                    // 读下一页: uploads this page's recording and then, unless paused, shows the next
                    // page's text and starts recording it. The measure calls re-measure the text
                    // and its scroll view for the new content.
                    record.setImageResource(R.drawable.chinese_record);
                    chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                    read_repetition.setVisibility(View.GONE);
                    read_next.setVisibility(View.GONE);
                    chinese_read_upload.setVisibility(View.GONE);
                    // Nothing advances if no recording name is stored for this page.
                    if (!TextUtils.isEmpty(fileNameList.get(mReadContentPage))) {
                        ChineseRecordMp3Success(fileNameList.get(mReadContentPage));
                        if (!mIsPause) {
                            mReadContentPage++;
                            text.setText(initTextStyle(readingAudios.get(mReadContentPage).getText()));
                            setPageText(readingAudios.get(mReadContentPage).getIndex(), readingAudios.size());
                            text.measure(0, 0);
                            read_text_sv.measure(0, 0);
                            next();
                        }
                    }
                    if(isUploadFail){
                        retryUpload();
                    }

                }else if ("提交作业".equals(read_next.getText().toString())) {
                    // 提交作业 in picture mode: uploads the recording, or commits directly when no
                    // recording name is stored.
                    chinese_read_upload.setVisibility(View.VISIBLE);
                    last_page_hint.setText("朗读音频上传中，请稍等...");
                    record.setImageResource(R.drawable.play_normal);
                    chinese_read_hint.setText("点击播放");
                    chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                    if (!TextUtils.isEmpty(fileNameList.get(mReadContentPage))) {
                        ChineseRecordMp3Success(fileNameList.get(mReadContentPage));
                    } else {
                        homeworkPresenter.finishHomeworkSpokenChineseCommit(mHomeworkId, mStudentUserId,
                                readingAudios.size(),mReadType);
                    }
                }
                break;
                }
    }
    /**
     * Downloads a server audio file into the files directory as MD5(url)+".mp3" and plays it when
     * done. Constructing one starts the download.
     */
    class DownloadAudio {
        private String urls;
        public DownloadAudio (String urls){
            this.urls=urls;
            downloadStudentAudio(urls);
        }

        private void downloadStudentAudio(final String url) {
            final String fileName = MD5Util.stringToMD5(url) + AUDIO_SUFFIX;
            final String sdPath = context.getFilesDir().getAbsolutePath() + "/" + fileName;
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(url, sdPath, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(context, "音频下载中...");
                        }
                    },0);
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Registers the cache name, then plays the downloaded file.
                    EnglishSpeakDbHelper.getInstance(context).addAudioFile(fileName);
                    playMedia(sdPath);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Clears the playback guard so the user can tap again; HTTP 404 gets its own
                    // message.
                    mIsReadClick = false;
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
     * Plays a local file. If it is missing, downloads the server audio of the last page in a
     * normal pass, or of the re-read page.
     */
    private void playAudioList(final String path) {
        File file=new File(path);
        if (!file.exists()) {
            if(!isRepetition) {
                if (!TextUtils.isEmpty(readingAudios.get(readingAudios.size() - 1).getAudioPath())) {
                    new DownloadAudio(readingAudios.get(readingAudios.size() - 1).getAudioPath());
                } else {
                    mIsReadClick = false;
                    Toast.makeText(context,"录音文件不存在",Toast.LENGTH_SHORT).show();
                }
            }else {
                if (!TextUtils.isEmpty(readingAudios.get(mPosition).getAudioPath())) {
                    new DownloadAudio(readingAudios.get(mPosition).getAudioPath());
                }else{
                    mIsReadClick = false;
                    Toast.makeText(context,"录音文件不存在",Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            playMedia(path);
        }
    }

    /**
     * Starts asynchronous preparation; playback begins in onAudioPrepared. A missing file is only
     * logged.
     */
    private void playMedia(String path) {
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            record.setImageResource(R.drawable.chinese_record_stop);
            mMediaPlayer.setOnPreparedListener(onAudioPrepared);
            mMediaPlayer.setOnCompletionListener(onAudioPlayCompletion);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync();
        } catch (FileNotFoundException e) {
            if(!isRepetition) {
                System.out.println("文件不存在+" + fileNameList.get(mReadContentPage));
            } else{
                System.out.println("文件不存在+" + mFilename);
            }
        } catch (IOException e1) {
            log("playAudioList error2 "+e1);
        }
    }

    /**
     * Playback begins. mCount takes the duration in whole seconds (12500 ms gives 12), and a
     * what-0 message starts the countdown in handleMessage's default branch.
     */
    MediaPlayer.OnPreparedListener onAudioPrepared = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            log("after sys audio prepared, start playing");
            long recordTime = mMediaPlayer.getDuration();
            mCount = (int) (recordTime/1000);
            Message msg = handler.obtainMessage();
            msg.obj = recordTime;
            handler.sendMessage(msg);
            recordType = RECORD_PLAY;
            mp.start();
            mIsReadClick=false;
        }
    };

    /**
     * End of playback: state returns to RECORD_STOP and the reread button shows. The next button
     * returns in a normal reading pass, and in picture mode only when there was no earlier server
     * audio.
     */
    MediaPlayer.OnCompletionListener onAudioPlayCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            recordType = RECORD_STOP;
            mp.stop();
            mp.release();
            if(mReadType != READ_TYPE_SPEAK_IMAGE){
                chinese_read_hint.setText("点击播放");
                if(!isRepetition) {
                    read_next.setVisibility(View.VISIBLE);
                }
            }
            else{
                chinese_read_hint.setText("点击播放");
                if(TextUtils.isEmpty(mHomeworkChinese.getReadingAudios().get(0).getAudioPath())) {
                read_next.setVisibility(View.VISIBLE);
                }
            }
            chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
            record.setImageResource(R.drawable.play_normal);
            if (mMediaPlayer != null) {
                try {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                    }
                }catch (IllegalStateException e){}
            }
            read_repetition.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Commit gate: false blocks committing and posts message 10, which calls this with true after
     * 3 seconds.
     */
    private void onOrOffButton(boolean click) {
        if(click){
            buttonStatus=1;
        }else{
            buttonStatus=0;
            handler.sendEmptyMessageDelayed(10,3000);
    }
    }
    /**
     * Called when recording ends. It shows both buttons if both were hidden, sets RECORD_STOP and
     * labels the buttons. In reading mode the last page and a re-read get 完成朗读 and other pages get
     * 读下一页; picture mode gets 重新录音 and 提交作业.
     */
    private void setProgressBarStop(){
        if(read_repetition.getVisibility()==View.GONE&&read_next.getVisibility()==View.GONE){
            read_repetition.setVisibility(View.VISIBLE);
            read_next.setVisibility(View.VISIBLE);
        }

        recordType=RECORD_STOP;
        if(mReadType!=READ_TYPE_SPEAK_IMAGE) {
            read_repetition.setText("重读本页");
            if(mReadContentPage==readingAudios.size()-1){
                read_next.setText("完成朗读");
                return;
            }else if(!isRepetition) {
                read_next.setText("读下一页");
            }else{
                read_next.setText("完成朗读");

            }
        }else {
            read_repetition.setText("重新录音");
            read_next.setText("提交作业");
        }
        log("record stop");
    }

    @SuppressLint("NewApi")
    private void backReadActivity() {


        // Confirms the exit. On 退出, playback and recording stop, the current recording is deleted
        // and result code 4 is returned, carrying the bean and isReStart true during a redo.
        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle("提醒").setMessage("你确定退出本次作业吗？退出后将放弃当前的录音").setPositiveButton("不退出", null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        isClikcFinish=true;
                        if (mMediaPlayer != null) {
                            try {
                                if (mMediaPlayer.isPlaying()) {
                                    mMediaPlayer.stop();
                                }
                            }catch (IllegalStateException e){}
                        }
                        if (mMP3Recorder != null && (mMP3Recorder.isRecording() ||
                                mMP3Recorder.isPause())) {
                            mMP3Recorder.stop();
                            handler.sendEmptyMessage(TIME_STOP);
                        }
                        mProgressBar.stop();
                        if(!isRepetition) {
                        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + fileNameList.get(mReadContentPage));
                        if (file.exists()) {
                            FileUtil.delFile(context.getFilesDir().getAbsolutePath() + "/" + fileNameList.get(mReadContentPage));
                        }
                        }else{
                            File file = new File(context.getFilesDir().getAbsolutePath() + "/" + mFilename);
                            if (file.exists()) {
                                FileUtil.delFile(context.getFilesDir().getAbsolutePath() + "/" + mFilename);
                            }
                        }
                        synchronized (SHomeworkSpokenChineseActivity.class) {
                            Intent intent = new Intent();
                            Bundle bundle=new Bundle();
                            if(isRepetition||isReStart){
                                bundle.putBoolean("isReStart", true);
                                bundle.putSerializable("mHomeworkChinese", mHomeworkChinese);
                                intent.putExtras(bundle);
                                setResult(4, intent);
                                finish();
                            }else {
                                bundle.putBoolean("isReStart", false);
                                intent.putExtras(bundle);
                                setResult(4, intent);
                                finish();
                            }
                        }
                    }
                }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * Formats milliseconds as m'ss". From one minute up the seconds are rounded, so 125400 gives
     * 2'5"; below a minute they are truncated, so 45800 gives 0'45".
     */
    protected String getDurationutils(long recordTime){
        String result = "";
        if(recordTime >= 60000){
            long rtime = recordTime/60000;
            long stime = (recordTime%60000+500)/1000;
            result = rtime + "'" + stime+"\"";
        }else{
            long stime = (recordTime/1000);
            result = "0'"+stime+"\"";
        }
        return result;
    }

    /**
     * Fills each page's MD5 cache path and name from its server path. Returns the server paths
     * whose cache name is not registered, which are the ones still to download.
     */
    private ArrayList<String> getDownloadStudentAudio() {
        ArrayList<String> downloadAudios = new ArrayList<>();
        for (int i = 0; i < readingAudios.size(); i++){
            HomeworkBean.ReadingAudiosBean readingAudiosBean = readingAudios.get(i);
            if(readingAudiosBean.getAudioPath()!=null&&!readingAudiosBean.getAudioPath().equals("")) {
                String md5_record_string = MD5Util.stringToMD5(readingAudiosBean.getAudioPath()) + AUDIO_SUFFIX;
                readingAudiosBean.setAudioMd5Local(context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
                readingAudiosBean.setAudioMd5LocalName(md5_record_string);
                Log.d("WST","-------------------- getDownloadStudentAudio --------------------");
                Log.d("WST","setAudioMd5LocalName : md5_record_string === " + md5_record_string);
                Log.d("WST","setAudioMd5Local : context.getFilesDir().getAbsolutePath() + \"/\"+md5_record_string === " + context.getFilesDir().getAbsolutePath() + "/" + md5_record_string);
                if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5_record_string)) {
                    downloadAudios.add(readingAudiosBean.getAudioPath());
                }
            }
        }
        return downloadAudios;
    }

    /**
     * Stops a recording that is still running when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMP3Recorder.isRecording()) {
            mMP3Recorder.stop();
            handler.sendEmptyMessage(TIME_STOP);
        }
    }
    /**
     * Re-sends the first page still at -1 as one request, and the success callback chains the
     * rest. In a re-read it re-sends the re-read page.
     */
    private void retryUpload() {
		if(!isRepetition){
			for (int i = 0; i < uploadIsFinishList.size(); i++) {
				if(uploadIsFinishList.get(i)==-1){
					homeworkPresenter.uploadSpokenChineseVoice(mStudentUserId, mAppType, mReadType + "", mHomeworkId,
							i, FileUtil.getAudioDuration(PATH+ fileNameList.get(i)),
							PATH+ fileNameList.get(i), readingAudios.get(i).getText());
					break;
				}
            }
		}else{
			homeworkPresenter.uploadSpokenChineseVoice(mStudentUserId, mAppType, mReadType + "", mHomeworkId,
					mPosition, FileUtil.getAudioDuration(PATH+ mFilename),
					PATH+ mFilename, readingAudios.get(mPosition).getText());
		}

    }
    /**
     * A normal pass on the last page with server audio and no restart means every page is
     * recorded: the finished state shows and the score is requested after one second. Otherwise
     * both buttons hide and the countdown to recording starts.
     */
    private void initChineseRead() {
	if (!isRepetition) {
        if (mReadContentPage == readingAudios.size() - 1
                && !TextUtils.isEmpty(readingAudios.get(mReadContentPage).getAudioPath())&&!isReStart) {
            read_repetition.setVisibility(View.VISIBLE);
            read_next.setVisibility(View.VISIBLE);
            read_repetition.setText("重读本页");
            read_next.setText("完成朗读");
            record.setImageResource(R.drawable.play_normal);
            chinese_read_hint.setText("点击播放");
            chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
            int timeLength = 0;
            ArrayList<String> files = new ArrayList<>();
            for (int i = 0; i < readingAudios.size(); i++) {
                files.add(readingAudios.get(i).getAudioPath());
                timeLength += readingAudios.get(i).getTimeLength();
            }
            long recordTime = 0;
            for (int i = 0; i < readingAudios.size(); i++) {
                recordTime += readingAudios.get(i).getTimeLength();
            }

            recordSubmitIsFinish = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    homeworkPresenter.getChineseReadScore(Long.parseLong(userId), mHomeworkId,
                            mStudentUserId, readingAudios.size(), mReadType);
                    log("it's time to get score from server");
                }
            }, 1000);
        } else {
            read_repetition.setVisibility(View.GONE);
            read_next.setVisibility(View.GONE);
            countDown();
        }
	} else{
	    read_repetition.setVisibility(View.GONE);
        read_next.setVisibility(View.GONE);
        countDown();
	}
    }

    /**
     * RESULT_BACK_INDEX passes result 2 up and RESULT_OK passes RESULT_OK up, and both close this
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_REPETITION_PARAGRAPH from the score screen asks to re-read the page at
        // "position". RESULT_BACK_RESTART redoes all pages.
        if(resultCode==HomeworkScoreSpokenChineseActivity.RESULT_REPETITION_PARAGRAPH){
           // Re-read: switches to the chosen page in play-ready state, and nothing is recorded
           // until the user acts. Statuses are cleared because only mPosition will be uploaded. In
           // picture mode only the flags change.
           if(data!=null){
               isRepetition = true;
               isReStart = false;
               mIsPause = false;
               mPosition = data.getExtras().getInt("position");
               uploadIsFinishList.clear();
               mFilename="";
               mReadContentPage = mPosition;
               isClikcFinish = false;
               if(mReadType != READ_TYPE_SPEAK_IMAGE) {
                   initReadPage();
                   read_repetition.setVisibility(View.VISIBLE);
                   read_next.setVisibility(View.GONE);
                   read_repetition.setText("重读本页");
                   read_next.setText("完成朗读");
                   record.setImageResource(R.drawable.play_normal);
                   chinese_read_hint.setText("点击播放");
                   chinese_read_hint.setTextColor(Color.parseColor("#ddffffff"));
                   recordSubmitIsFinish = true;
               }
           }
        }else if(resultCode==HomeworkScoreSpokenChineseActivity.RESULT_BACK_INDEX){
            setResult(2);
            finish();
        }else if(resultCode==HomeworkScoreSpokenChineseActivity.RESULT_BACK_RESTART){
           if(data!=null){
               isRepetition = false;
               isReStart = true;
               // Deletes every page's local copy, both by stored path and by stored name. It then
               // marks all pages -1 and starts the countdown on page 0, whose finish calls next().
               for (int i=0;i<readingAudios.size();i++) {
                   if (!TextUtils.isEmpty(readingAudios.get(i).getAudioMd5Local())) {
                       File oldFile = new File(readingAudios.get(i).getAudioMd5Local());
                       if (oldFile.exists()) {
                           FileUtil.delFile(readingAudios.get(i).getAudioMd5Local());
                       }
                   }
               }
               for (int i=0;i<readingAudios.size();i++) {
                   if (!TextUtils.isEmpty(readingAudios.get(i).getAudioMd5Local())) {
                       File newFile = new File(context.getFilesDir().getAbsolutePath()+"/"+readingAudios.get(i).getAudioMd5LocalName());
                       if (newFile.exists()) {
                           FileUtil.delFile(context.getFilesDir().getAbsolutePath()+"/"+readingAudios.get(i).getAudioMd5LocalName());
                       }
                   }
               }

               fileNameList.clear();
               uploadIsFinishList.clear();
               for (int i = 0; i < readingAudios.size(); i++) {
                   uploadIsFinishList.put(i,-1);
               }
               recordSubmitIsFinish=false;
               mReadContentPage = 0;
               uploadFinishNumber = -1;

               last_page_hint.setVisibility(View.GONE);
               initReadPage();
               mPopupCountDownView.start();
           }

        }else if(resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

}
