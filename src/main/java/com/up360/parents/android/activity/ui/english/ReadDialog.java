/*
 * Runs a role-play reading of one dialog: the dialog's sentences are listed, their speakers become
 * a role list, and the dialog is gone through once for each role. In each pass, a sentence spoken
 * by the current reading role is recorded and scored through SpeechEvaluatorManager for a time
 * based on its word count, and any other sentence plays its stored system audio. The shared
 * handler drives the order: next() moves mIndexSentence forward, then either scrolls the list or
 * posts MSG_NEXT_SENTENCE, and each sentence ends by calling next() again, from a recording finish
 * or an audio completion. After the last role, the marking dialog waits until every sentence's
 * score has been saved and its recording uploaded, then fetches the praxis scores, averages them
 * into the dialog and opens the score page. mIsPause is flipped by pause() and checked before
 * every advance.
 */
package com.up360.parents.android.activity.ui.english;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import unnamed.AppHelper;
import unnamed.MediaUtils;
import unnamed.ParsedResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.MD5Util;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework.SChineseUploadFailPopupView;
import com.up360.parents.android.activity.view.BasePopupScoreView;
import com.up360.parents.android.activity.view.RoundSeekBarView;
import com.up360.parents.android.activity.view.UPMenu;
import com.up360.parents.android.activity.view.UPWaveSurfaceView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.EnglishFollowReadSentenceBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.HomeworkConversationBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBean;
import com.up360.parents.android.bean.HomeworkPraxisScoreBeans;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.bean.WordTimeBean;
import com.up360.parents.android.dbcache.EnglishSpeakDbHelper;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.utils.FileUtil;
import unnamed.ReadTimeCache;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.parents.android.utils.UPUtility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * 朗读对话页面
 */
public class ReadDialog extends BaseActivity implements View.OnClickListener{
    /**
     * Request code for the score page, matched in onActivityResult.
     */
    private final int REQUEST_READ_SCORE = 1;
    protected RelativeLayout mDialogScoreLayout;
    protected TextView playRoleText;
    protected View line;
    /**
     * Color given to the sentence in the first visible row by highlightItem while the user reads
     * it; the adapter sets every bound row back to normalColor.
     */
    protected int hightLightColor = 0xFF55B651;
    protected int normalColor = 0xFF555555;
    protected RelativeLayout mainLayout;
    protected UPMenu mMenu;
    private RotateAnimation mAnimation;
    protected Button mPauseBtn;
    protected Button mRestartBtn;
    private DialogAdapter mAdapter;
    /** 下一句 */
    private final int MSG_NEXT_SENTENCE = 1;
    /** 列表向上滚动 */
    private final int MSG_LISTVIEW_ITEM_UP = 2;
    /** 录音结束 */
    private final int MSG_RECORD_FINISH = 3;
    /** 倒计时 */
    private final int MSG_TIME_COUNT_DOWN = 4;
    /** 音量变化 */
    private final int MSG_VOLUME_CHANGED = 5;

    /**
     * Default app type; initData replaces it with the intent's value, falling back to "2" when
     * that value is empty. Every sentence id lookup in this class goes through getId(mAppType).
     */
    protected String mAppType = "2";

    @ViewInject(R.id.read_dialog_listview)
    private ListView mDialogListview;
    private Button mLeftBtn;
    protected HomeworkBean mHomework;
    protected ArrayList<HomeworkConversationBean> mDialogList;
    /**
     * mWord, mResult and mMarkUsedTime keep the last marked sentence so the retry button on the
     * upload-fail popup can resend the same score.
     */
    private WordBean mWord;
    private ParsedResult mResult;
    private AudioMarkingView mAudioMarkingDialog;
    private long mMarkUsedTime;
    /** 对话 中句子list */
    protected ArrayList<WordBean> mDialogSentenceList;
    private CountDownView mCountDownView;
    private long mHomeworkId;
    /**
     * Milliseconds; initData may override both from the read-time cache. A sentence's recording
     * time is base plus words times word time, e.g. 3000 + 5 × 600 = 6000 ms.
     */
    private int mBaseTime = 3000;
    private int mWordTime = 600;
    /** play record in this time, milliseconds */
    private int mReadTime = mBaseTime + mWordTime;
    /**
     * Passed into getScore(int) and getUploadScoreList; stays 0 unless the cache has an entry for
     * the student's grade.
     */
    private int mScoreAdjustment; // 分数系数
    protected long mStudentUserId;
    /**
     * Role names ordered by initDialog; mPlayRoleIndex picks the role the user reads in the
     * current pass, so there is one pass per entry.
     */
    protected ArrayList<String> mRoleList = new ArrayList<>();
    private ArrayList<String> mRoleUrlList = new ArrayList<>();
    protected int mPlayRoleIndex = 0;
    /** 对话中的句子下标 */
    protected int mIndexSentence = -1;
    /** 列表第一个可见条目的位置 */
    int mPosition;

    /**
     * Selects which dialog in mDialogList is read. It comes from the intent, and the score page
     * can replace it on a reread.
     */
    protected int mDialogIndex = -1;

    /**
     * pause() flips this flag rather than setting it; every path that advances checks it first.
     */
    protected boolean mIsPause = false;
    /** 音频播放器 */
    private MediaPlayer mMediaPlayer = null;
    /**
     * Both counters are compared with the sentence count in checkMarking. The reread path in
     * onActivityResult resets both; redo resets only the upload count.
     */
    private int mUploadedRecordCount = 0; // 已上传的录音文件数
    private int mSubmitScoreCount = 0; // 已提交的分数数量
    @ViewInject(R.id.read_dialog_img_layout)
    private RelativeLayout mImgLayout;
    @ViewInject(R.id.read_dialog_img_text)
    private TextView mImgText;
    @ViewInject(R.id.read_dialog_img)
    private ImageView mReadImg;
    @ViewInject(R.id.read_dialog_wave_line)
    private UPWaveSurfaceView mWaveView;
    @ViewInject(R.id.read_dialog_wave_text)
    private TextView mWaveText;
    @ViewInject(R.id.read_dialog_pause)
    private ImageView mPause;
    /**
     * Looked up again from the first visible row each time a recording starts; the progress
     * runnable writes to it.
     */
    private RoundSeekBarView mRoundSeekBarView = null;
    /** 绿色进度条 */
    private GreenProgressBarLayout mProgressLayout;
    /**
     * Set when the score page is started so onStop stops and hides the marking dialog; the end of
     * a countdown clears it.
     */
    private boolean isGotoScorePage = false;
    /**
     * Ids of sentences whose scores were saved; sent to getPraxisScore once marking can finish.
     */
    protected ArrayList<Long> mIdList = new ArrayList<Long>();
    /**
     * Set by onIflytekError. While set, the server-side error callback only logs, because the
     * popup is already showing. The popup's retry then replays the sentence instead of resending a
     * score.
     */
    private boolean mIflytekError;
    /**
     * Created in onCreate, acquired in onResume and released in onPause.
     */
    private PowerManager.WakeLock wakeLock;
    protected SChineseUploadFailPopupView mPopupUploadFailView;
    private SpeechEvaluatorManager mSpeechEvaluatorManager;

    /**
     * Presenter callbacks: saved scores and uploads feed the counters checkMarking needs, and
     * setPraixsScore turns the fetched scores into the dialog result and opens the score page.
     */
    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void onGetEnglishHomeworkSaveScore(EnglishFollowReadSentenceBean sentence) {
            // The status sent with the score comes back: none or "0" (no score) is only logged. Only
            // scored takes (status 1 or 2) are counted toward mSubmitScoreCount and added to
            // mIdList, which checkMarking needs before it fetches the final scores.
            if(TextUtils.isEmpty(sentence.getErrorStatus()) || "0".equals(sentence.getErrorStatus())){
                log("ErrorStatus : 0 HintMsg : "+sentence.getHintMsg());
            }else {

                mSubmitScoreCount++;
                // Copies the server's hint message onto the sentence whose id matches; stops at
                // the first match.
                for (int j = 0; j < mDialogSentenceList.size(); j++) {
                    if (mDialogSentenceList.get(j).getId(mAppType) == sentence.getId()) {
                        mDialogSentenceList.get(j).setHintMsg(sentence.getHintMsg());
                        break;
                    }
                }

                mIdList.add(sentence.getId());
            }
        }

        @Override
        public void onEnglishIflytekScoreError() {
            if(mIflytekError){
                log("is Iflyte error");
            }else{
                mPopupUploadFailView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onUploadAudio(AudioBean sentence) {
            // Counted before the path check, so a response with an empty file name still counts
            // toward the upload total that checkMarking needs.
            mUploadedRecordCount++;
            // 重命名录音文件
            String audioPath = sentence.getFileName();
            if(TextUtils.isEmpty(audioPath)){
                return;
            }
            // The sentence id is read back out of the returned server path and compared as a
            // string with each sentence's id.
            String id = EnglishEntity.getId(audioPath);
            for (int j = 0; j < mDialogSentenceList.size(); j++) {
                if (String.valueOf(mDialogSentenceList.get(j).getId(mAppType)).equals(id)) {
                    // The local recording is renamed to the MD5 of the server path plus ".mp3" in
                    // the data directory and the name is stored in the database. If the rename
                    // fails, the sentence keeps its old local path, but the list is still
                    // refreshed.
                    String mp3_name = MD5Util.stringToMD5(audioPath) +".mp3";
                    String path = UPUtility.getDataFileDir(context)+mp3_name;
                    if(MediaUtils.renameFile(mDialogSentenceList.get(j).getAudioMd5Local(), path)){
                        log("file rename success");
                        EnglishSpeakDbHelper.getInstance(context).addAudioFile(mp3_name); // 文件生成. 存储文件名到数据库
                        mDialogSentenceList.get(j).setAudioMd5Local(path);
                        mDialogSentenceList.get(j).setAudioMd5LocalName(mp3_name);
                        mDialogSentenceList.get(j).setAudioPath(audioPath);
                    }else{
                        log("file rename failed");
                    }
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }

        @Override
        public void setPraixsScore(HomeworkPraxisScoreBeans praxisScores) {
            // Averages the four score kinds over every returned entry. A negative score sets the
            // sum to -1 and stops the loop, so nothing below runs. Example: scores 80 and 91 give
            // 171 / 2 = 85.5, truncated to 85.
            float score = 0;
            float fluencyScore = 0;
            float integrityScore = 0;
            float accuracyScore = 0;
            // Kept as a float so the averages divide in floating point; when the list is empty the
            // averages stay 0.
            float mDataCount = praxisScores.getScoreList().size();
            int newScore = 0;
            int newFluencyScore = 0;
            int newIntegrityScore = 0;
            int newAccuracyScore = 0;
            for (int i = 0; i < praxisScores.getScoreList().size(); i++) {
                if (praxisScores.getScoreList().get(i).getScore() < 0) {
                    score = -1;
                    break;
                }
                score = score + praxisScores.getScoreList().get(i).getScore();
                accuracyScore = accuracyScore + praxisScores.getScoreList().get(i).getAccuracy();
                fluencyScore = fluencyScore + praxisScores.getScoreList().get(i).getFluency();
                integrityScore = integrityScore + praxisScores.getScoreList().get(i).getIntegrity();
            }
            if (score != -1) {
                if (mDataCount > 0) {
                    newScore = (int) (score / mDataCount);
                    newAccuracyScore = (int) (accuracyScore / mDataCount);
                    newFluencyScore = (int) (fluencyScore / mDataCount);
                    newIntegrityScore = (int) (integrityScore / mDataCount);
                }


                // Scans each sentence of every dialog against every score entry and copies the
                // word list and score onto each match. positionitem ends as the index of the last
                // dialog that had a match, and that dialog receives the averages.
                int positionitem = -1;
                WordBean wordSentenceBean;
                for (int i = 0; i < mDialogList.size(); i++) {
                    ArrayList<WordBean> sentenceList = mDialogList.get(i).getSentenceList();

                    for (int j = 0; j < sentenceList.size(); j++) {

                        ArrayList<HomeworkPraxisScoreBean> scoreList = praxisScores.getScoreList();
                        wordSentenceBean = sentenceList.get(j);
                        for (int b = 0; b < scoreList.size(); b++) {
                            if (wordSentenceBean.getId(mAppType) == scoreList.get(b).getId()) {
                                positionitem = i;
                                wordSentenceBean.setWordList(scoreList.get(b).getWordList());
                                wordSentenceBean.setScore(scoreList.get(b).getScore());
                            }
                        }
                    }
                }
                mDialogList.get(positionitem).setOverallForApp(newScore);
                mDialogList.get(positionitem).setFluency(newFluencyScore);
                mDialogList.get(positionitem).setIntegrity(newIntegrityScore);
                mDialogList.get(positionitem).setAccuracy(newAccuracyScore);
                mDialogList.get(positionitem).setReaded(true);

                // The homework's dialog average is the mean of every dialog's overall score. It
                // becomes 0 as soon as any dialog is still at 0 or below. Example: 80, 90 and 70
                // give 240 / 3 = 80, while 80, 0 and 70 give 0.
                float newDialogScore = 0;
                float coun = mDialogList.size();
                for (int i = 0; i < mDialogList.size(); i++) {
                    if (mDialogList.get(i).getOverallForApp() <= 0) {
                        newDialogScore = 0;
                        break;
                    } else {
                        newDialogScore = newDialogScore + mDialogList.get(i).getOverallForApp();
                    }
                }
                // Set before starting the page so onStop cleans up the marking dialog while it is
                // covered.
                isGotoScorePage = true;
                mHomework.setDialogAvgScore((int) (newDialogScore / coun));
                Intent intent = new Intent(context, ReadingScorePage.class);
                Bundle bundle = new Bundle();
                bundle.putLong("studentUserId", mStudentUserId);
                bundle.putSerializable("homework", mHomework);
                bundle.putBoolean("isDataChanged", true);
                bundle.putString("type", "3");
                bundle.putString("appType", mAppType); // the score page's names: its appType and the lesson holding the dialogs
                bundle.putLong("lessonId", mHomework.getLessons().get(0).getLessonId());
                mHomework.getLessons().get(0).setDialogList(mDialogList); // the page shows the lesson's dialogs: these, as read

                // On result code 1, onActivityResult reads a dialogIndex back from the returned
                // extras.
                bundle.putInt("dialogIndex", mDialogIndex);

                intent.putExtras(bundle);
                ReadDialog.this.startActivityForResult(intent, REQUEST_READ_SCORE);

            }
        }
    };
    protected HomeworkPresenterImpl homeworkPresenter;
    private boolean mMenu1Click = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is set before setContentView so the layout is inflated into the fullscreen
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_english_read_dialog);
        ViewUtils.inject(this);

        init();
        getTitleText().setTextColor(0xFF666666);
        getLeftBtn().setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.back_english), null, null, null);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 保持屏幕常亮
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "homework");
    }

    @Override
    protected void loadViewLayout() {

        setTitleText("读对话");
        mLeftBtn = getLeftBtn();
        mAdapter = new DialogAdapter(context);
        // A blank footer one screen tall lets even the last sentences scroll up to the top row.
        // That top row is where highlightItem and the seek bar lookup read the current sentence
        // from.
        View view_footer = new View(context);
        view_footer.setMinimumHeight(heightScreen);
        view_footer.setMinimumWidth(widthScreen);
        log("heightScreen:" + heightScreen + " widthScreen:" + widthScreen);
        // Added before setAdapter, as ListView requires for footers on older Android versions.
        // Passing false keeps the footer unselectable.
        mDialogListview.addFooterView(view_footer, null, false);
        mDialogListview.setAdapter(mAdapter);

        mDialogScoreLayout = (RelativeLayout) findViewById(R.id.dialog_score_layout);
        mProgressLayout = (GreenProgressBarLayout) findViewById(R.id.progress);
        mRestartBtn = (Button) findViewById(R.id.btn_restart);
        mPauseBtn = (Button) findViewById(R.id.btn_pause);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        playRoleText = (TextView) findViewById(R.id.play_role);
        line = findViewById(R.id.line);

        // Each overlay is added to mainLayout in turn, so later ones draw above earlier ones: the
        // menu and the fail popup cover the countdown.
        addCountDownView();
        addAudioMarkingDialog();
        addMenu();
        addPopupUploadFailView();
        // A single space clears the countdown text while keeping the TextView's line height.
        mWaveText.setText(" ");

    }

    /**
     * 添加倒计时控件
     */
    protected void addCountDownView() {
        // Hidden until count_down shows and starts it.
        mCountDownView = new CountDownView(context);
        mCountDownView.setVisibility(View.GONE);
        mainLayout.addView(mCountDownView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 添加menu的菜单控件到mainLayout上面
     */
    private void addMenu() {
        mMenu = new UPMenu(context, null);
        mMenu.setVisibility(View.GONE);
        mMenu.setItemParams(0xFF7A7A7A, 16, 0xFF007AFF, 20);
        ArrayList<String> menu = new ArrayList<String>();
        // Entry 0 is the prompt line, so the listener acts only on indices 1 to 3.
        menu.add("朗读暂停中，你可以选择");
        menu.add("继续朗读");
        menu.add("重新朗读");
        menu.add("退出朗读");
        mMenu.setMenuData(menu);
        mMenu.setListener(new UPMenu.MenuItemListener() {
            @Override
            public void onItemSelected(int index) {
                switch (index) {
                    case 1:
                        // Continue: the index steps back one so next()'s increment replays the
                        // interrupted sentence, e.g. paused during sentence 3 gives 2, then 3
                        // again. mMenu1Click makes next() post the sentence after 400 ms instead
                        // of scrolling. mIsPause is cleared right after, before that delayed
                        // message is handled.
                        if (mIndexSentence >= 0)
                            mIndexSentence--;
                        mMenu1Click = true;
                        next();
                        mIsPause = false;
                        mMenu.setVisibility(View.GONE);
                        break;
                    case 2:
                        // Restart: clears any "swap roles" prompt, resets the position to the
                        // first role and sentence, and runs the countdown again.
                        mCountDownView.setPrompt("");
                        redo();
                        mMenu.setVisibility(View.GONE);
                        mIsPause = false;
                        break;
                    case 3:
                        // Exit: hands the current homework back to the caller as RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("homeworkBean", mHomework);
                        ReadDialog.this.setResult(RESULT_OK, intent);
                        ReadDialog.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });

        mainLayout.addView(
                mMenu,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addPopupUploadFailView(){
        mPopupUploadFailView = new SChineseUploadFailPopupView(context, null);
        mPopupUploadFailView.setVisibility(View.GONE);
        mainLayout.addView(
                mPopupUploadFailView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void setListener() {
        // Recording flow: onMarkStart, then onFinished posts MSG_RECORD_FINISH to advance, while
        // onRecordFinish uploads the file and onMarkFinished submits the score in the background.
        mSpeechEvaluatorManager = new SpeechEvaluatorManager(context);
        mSpeechEvaluatorManager.setListener(new SpeechEvaluatorManager.Listener() {

            @Override
            public void onRecordFinish(String name, WordBean word) {
                // Replaces an earlier recording of this sentence: the old file and its database
                // entry are removed, the sentence points at the new file, and the upload's result
                // arrives in onUploadAudio.
                if (!TextUtils.isEmpty(word.getAudioMd5Local())) {
                    FileUtil.delFile(word.getAudioMd5Local());
                    EnglishSpeakDbHelper.getInstance(context).deleteAudioFile(word.getAudioMd5LocalName()); // delete file so database need delete too
                }
                for (int j = 0; j < mDialogSentenceList.size(); j++) {
                    if (mDialogSentenceList.get(j).getId(mAppType) == word.getId(mAppType)) {
                        mDialogSentenceList.get(j).setAudioMd5Local(UPUtility.getDataFileDir(context)+name);
                        break;
                    }
                }
                homeworkPresenter.uploadAudioFile(6, mStudentUserId, EnglishEntity.getUploadAudioFile(mAppType, String.valueOf(mStudentUserId),
                        word.getId(mAppType), word.getTimeStamp()), "",
                        UPUtility.getDataFileDir(context)+name, false);
            }

            @Override
            public void onMarkFinished(ParsedResult result, WordBean word, long markUsedTime) {

                // in some case, thread begin again  and interrupt currency thread.
                if(!mSpeechEvaluatorManager.getInterrupted()){

                    mResult = result;
                    mWord = word;
                    // Status 0 when the score is outside 0..100, 1 when exceptInfo is "0",
                    // otherwise 2; e.g. score 85 with exceptInfo "0" gives 1.
                    int status = 0;
                    if (mResult.getScore() >= 0 && mResult.getScore() <= 100) {
                        if ("0".equals(mResult.exceptInfo)) {
                            status = 1;
                        } else {
                            status = 2;
                        }
                    }

                    // Kept with mResult and mWord so the popup's retry can resend this exact
                    // submission.
                    mMarkUsedTime = markUsedTime;
                    if ("28673".equals(mResult.exceptInfo)) {// 声音太轻
                        ToastUtil.show(context, "声音太轻");
                    } else if ("28680".equals(mResult.exceptInfo)) {// 环境太吵或者设备太差
                        ToastUtil.show(context, "环境太吵或设备太差");
                    } else if ("28690".equals(mResult.exceptInfo)) {// 离麦克风太近
                        ToastUtil.show(context, "离麦克风太近");
                    }

                    // The sentence in the list shows the adjusted score.
                    for (int j = 0; j < mDialogSentenceList.size(); j++) {
                        if (mDialogSentenceList.get(j).getId(mAppType) == word.getId(mAppType)) {
                            mDialogSentenceList.get(j).setScore(mResult.getScore(mScoreAdjustment));
                            break;
                        }
                    }
                    homeworkPresenter.submitIflytekScore(mStudentUserId, mAppType, "3",
                            word.getId(mAppType),
                            EnglishEntity.getDuration(context, (EnglishEntity.getRecordDir() + word.getTempAudioFileName())),
                            EnglishEntity.getUploadAudioFile(mAppType, String.valueOf(mStudentUserId),
                                    word.getId(mAppType), word.getTimeStamp()),
                            mResult.getScore(mScoreAdjustment),
                            mResult.getScore(), mResult.exceptInfo, String.valueOf(status),
                            EnglishEntity.getUploadScoreList(mResult, mScoreAdjustment),(int)markUsedTime, AppHelper.getEnChannel());
                }
                // The temporary recording is deleted whether or not the result was used.
                FileUtil.delFile(EnglishEntity.getRecordDir() + word.getTempAudioFileName());

            }

            @Override
            public void onMarkStart() {
                // Shows the spinning loading image while marking runs. It also resets mReadTime to
                // base plus word time, or 3600 ms when that sum is not positive.
                mImgLayout.setVisibility(View.VISIBLE);
                mWaveText.setText(" ");
                mReadImg.setImageResource(R.drawable.english_follow_read_loading);
                mImgText.setVisibility(View.VISIBLE);
                mWaveView.stop();
                mReadImg.startAnimation(mAnimation);

                if (mBaseTime + mWordTime > 0)
                    mReadTime = mBaseTime + mWordTime;
                else
                    mReadTime = 3600;
            }

            @Override
            public void onIflytekError(SpeechError error,WordBean mWord) {
                // Interrupts the evaluator, flips mIsPause and shows the fail popup. It then
                // submits a zero score with the error code as exceptInfo and status "0".
                mIflytekError = true;
                mSpeechEvaluatorManager.interrupt();
                mIsPause = !mIsPause;
                mPopupUploadFailView.setVisibility(View.VISIBLE);
                homeworkPresenter.submitIflytekScore(mStudentUserId, mAppType, "3",
                        mWord.getId(mAppType),
                        0,
                        "",
                        0, 0, String.valueOf(error.getErrorCode()), "0", "", 0, AppHelper.getEnChannel());
            }

            @Override
            public void onFinished() {
                log("----------------------finish------------------------");
                // Advancing goes through the handler as MSG_RECORD_FINISH, so next() runs from the
                // message loop, and only when not paused.
                mImgLayout.setVisibility(View.VISIBLE);
                mWaveText.setText(" ");
                mReadImg.setImageResource(R.drawable.english_follow_read_reading);
                mAnimation.cancel();
                mImgText.setVisibility(View.GONE);
                handler.sendEmptyMessage(MSG_RECORD_FINISH);
            }

            @Override
            public void onVolumeChanged(float v) {
                // The volume is boxed as a Float in msg.obj; handleMessage casts it back to set
                // the wave height.
                Message msg = new Message();
                msg.what = MSG_VOLUME_CHANGED;
                msg.obj = v;
                handler.sendMessage(msg);
            }

            @Override
            public void onCheckTimeOut() {
                // A marking timeout pauses the session through pause(), which also shows the menu.
                ToastUtil.show(context, "服务端评分超时");
                pause();
            }
        });

        mAudioMarkingDialog.setListener(new AudioMarkingView.Listener() {
            @Override
            public void checkMarking() {
                log("checkMarking mSubmitScoreCount:"+mSubmitScoreCount+" mUploadedRecordCount:"+mUploadedRecordCount);
                if (mSubmitScoreCount >= mDialogSentenceList.size() && mUploadedRecordCount >= mDialogSentenceList.size()) {
                    homeworkPresenter.getPraxisScore(mStudentUserId, mAppType, mHomeworkId, "3", mIdList);
                }
            }

            @Override
            public void checkTimeOut() {
                mAudioMarkingDialog.dismiss(true);
            }
        });

        mCountDownView.setonCountDownEndListener(new CountDownView.CountDownEndListener() {
            @Override
            public void onCountDownEnd() {
                mCountDownView.setVisibility(View.GONE);
                isGotoScorePage = false;
                if (!mIsPause)
                    next();
            }
        });

        mDialogListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem != mPosition) {
                    mPosition = firstVisibleItem;
                    if (handler.hasMessages(MSG_LISTVIEW_ITEM_UP))
                        handler.removeMessages(MSG_LISTVIEW_ITEM_UP);
                    MsgObj obj = new MsgObj();
                    obj.sentenceIndex = mIndexSentence;
                    obj.playRoleIndex = mPlayRoleIndex;
                    Message msg = new Message();
                    msg.what = MSG_NEXT_SENTENCE;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }
            }
        });
        mPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the marking dialog, countdown or fail popup is on screen.
                if (mAudioMarkingDialog.isShowing() || mCountDownView.getVisibility() == View.VISIBLE || mPopupUploadFailView.getVisibility() == View.VISIBLE)
                    return;
                pause();
                mMenu.setVisibility(View.VISIBLE);
            }
        });

        mPopupUploadFailView.setListener(new BasePopupScoreView.ScoreListener() {
            @Override
            public void onClick(int index) {
                switch (index) {
                    // Retry: after an evaluator error the sentence is replayed as in the menu's
                    // continue; otherwise the stored score is submitted again. Index 1 closes the
                    // activity.
                    case 0:
                        if (mIflytekError) {
                            if (mIndexSentence >= 0)
                                mIndexSentence--;
                            mMenu1Click = true;
                            next();
                            mIsPause = false;
                            mIflytekError = false;
                            mPopupUploadFailView.setVisibility(View.GONE);
                        } else {
                            // Both are set only in onMarkFinished, so they are null until a
                            // sentence has been marked.
                            if(mResult == null || mWord == null ){
                                ToastUtil.show(context, "网络参数错误，请退出重读");
                                return;
                            }
                            // Unlike onMarkFinished, this path has no status 0: any stored result
                            // is sent as 1 or 2.
                            int status = 0;
                            if ("0".equals(mResult.exceptInfo)) {
                                status = 1;
                            } else {
                                status = 2;
                            }

                            // The two score arguments are passed in the same order as the
                            // upload in onMarkFinished, which sends the adjusted score first.
                            homeworkPresenter.submitIflytekScore(mStudentUserId, mAppType, "3",
                                    mWord.getId(mAppType),
                                    EnglishEntity.getDuration(context, (EnglishEntity.getRecordDir() + mWord.getTempAudioFileName())),
                                    EnglishEntity.getUploadAudioFile(mAppType, String.valueOf(mStudentUserId),
                                            mWord.getId(mAppType), mWord.getTimeStamp()),
                                    mResult.getScore(mScoreAdjustment),
                                    mResult.getScore(),
                                    mResult.exceptInfo, String.valueOf(status),
                                    EnglishEntity.getUploadScoreList(mResult, mScoreAdjustment), (int) mMarkUsedTime, AppHelper.getEnChannel());
                            mPopupUploadFailView.setVisibility(View.GONE);
                        }

                        break;
                    case 1:
                        finish();
                        break;
                }
            }
        });

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAudioMarkingDialog.isShowing() || mCountDownView.getVisibility() == View.VISIBLE || mPopupUploadFailView.getVisibility() == View.VISIBLE)
                    return;
                pause();
                mMenu.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows and starts the countdown; its end listener calls next().
     */
    private void count_down() {
        mCountDownView.setVisibility(View.VISIBLE);
        mCountDownView.start();
    }

    /**
     * Goes back to the first role and a not-yet-started sentence, clears the upload count, reloads
     * the list and counts down again.
     */
    protected void redo() {
        mUploadedRecordCount = 0;
        mPlayRoleIndex = 0;
        mIndexSentence = -1;
        refreshListView();
        count_down();
    }

    /**
     * Stops audio, the wave and the evaluator, then flips mIsPause and shows the menu when the
     * flag became true. back() calls it only when not already paused.
     */
    private void pause() {
        if (mMediaPlayer != null)
            mMediaPlayer.release();
        mWaveView.stop();
        mSpeechEvaluatorManager.interrupt();
        mIsPause = !mIsPause;
        if (mIsPause)
            mMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Advances one sentence. Past the last sentence it wraps to -1 and moves to the next role,
     * with a "swap roles" countdown. After the last role it shows the marking dialog. Example with
     * 4 sentences and 2 roles: the index runs 0..3 twice, and the second wrap makes mPlayRoleIndex
     * 2, which ends reading.
     */
    protected void next() {
        log("next");
        mIndexSentence++;
        mImgLayout.setVisibility(View.VISIBLE);

        mWaveText.setText(" ");
        mReadImg.setImageResource(R.drawable.english_follow_read_reading);
        mAnimation.cancel();
        mImgText.setVisibility(View.GONE);
        if (mIndexSentence >= mDialogSentenceList.size()) {
            mIndexSentence = -1;
            mPlayRoleIndex++;
            if (mPlayRoleIndex < mRoleList.size()) {
                log("---- change role ----");
                // Resets the progress bar to the full sentence count for the new pass.
                mProgressLayout.setGreenNumber(mDialogSentenceList.size());
                mCountDownView.setPrompt("交换角色");
                count_down();
                refreshListView();
            } else {
                mAudioMarkingDialog.showSelf();
            }
        } else {
            // For a later sentence reached normally, the list scrolls up until onScroll sees the
            // next row on top, and onScroll starts it. The first sentence, or a resume, needs no
            // scroll, so its message is posted after 400 ms.
            if (mIndexSentence != 0 && !mMenu1Click) {
                mMenu1Click = false;
                handler.sendEmptyMessage(MSG_LISTVIEW_ITEM_UP);
            } else {
                MsgObj obj = new MsgObj();
                obj.sentenceIndex = mIndexSentence;
                obj.playRoleIndex = mPlayRoleIndex;

                Message msg = new Message();
                msg.what = MSG_NEXT_SENTENCE;
                msg.obj = obj;
                handler.sendMessageDelayed(msg, 400);
            }
        }
    }

    @Override
    protected void initData() {
        // One full turn per second around the view's center, repeated until onFinished or next()
        // cancels it.
        mAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setDuration(1000);//设置动画持续时间
        mAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        isGotoScorePage = false;
        // Extras: studentUserId, dialogIndex and homeworkBean are read directly;
        // bundle_key_app_type is optional.
        Bundle bundle = getIntent().getExtras();
        mStudentUserId = bundle.getLong("studentUserId");
        mDialogIndex = bundle.getInt("dialogIndex");
        mHomework = (HomeworkBean) bundle.getSerializable("homeworkBean");
        mAppType = bundle.getString("bundle_key_app_type");
        if(TextUtils.isEmpty(mAppType))
            mAppType = "2";

        mDialogList = mHomework.getDialogList();
        mHomeworkId = mHomework.getHomeworkId();

        // Times in the cache are seconds and are turned into milliseconds, e.g. 2.5 becomes 2500.
        // The word time and score adjustment come from the first entry whose grade equals the
        // student's. Without one, the defaults of 600 ms and 0 stay.
        ReadTimeBean readTime = ReadTimeCache.getEnglishSpeakReadTime(context);
        if(readTime!=null){
            mBaseTime = (int)(readTime.getReadTime().getBaseTime() * 1000);
            for(int j = 0 ; j < readTime.getReadTime().getWordTime().size() ; j++){
                if(readTime.getReadTime().getWordTime().get(j).getGrade().equals(ReadTimeCache.getGradeForUser(context,mStudentUserId))){
                    mWordTime = (int)(readTime.getReadTime().getWordTime().get(j).getTime() * 1000);
                    mScoreAdjustment = readTime.getReadTime().getWordTime().get(j).getScoreAdjustment(); // 分数系数
                    break;
                }
            }
        }
        // Recomputed because the field initializer ran with the default times.
        mReadTime = mBaseTime + mWordTime;

        log("Base:" + mBaseTime + "ms  Word:" + mWordTime + "ms");

        // Roles, sides and list rows are built before the countdown, whose end starts the first
        // sentence.
        initDialog();

        // init finish start count down
        count_down();

        homeworkPresenter = new HomeworkPresenterImpl(context, iHomeworkView);

        if("1".equals(mHomework.getStatus())||"2".equals(mHomework.getStatus())){ // 这两种状态下不显示重新朗读按钮
            mRestartBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Example: speakers A, B, A, A, C get sides left, right, left, left, right. The role list A,
     * B, C is then rotated to B, C, A, so in the first pass the user reads B while A's opening
     * line plays as audio.
     */
    protected void initDialog() {
        mRoleList.clear();
        mRoleUrlList.clear();
        mDialogSentenceList = mDialogList.get(mDialogIndex).getSentenceList();
        mProgressLayout.setGreenNumber(mDialogSentenceList.size());
        /** rolelist中获取每句话的role做判断
         *  1.如果没有 加到rolelist中
         *  2.与上一句角色相同则与上一句同侧,不同则与上一句左右相反  */
        for (int i = 0; i < mDialogSentenceList.size(); i++) {
            String role = mDialogSentenceList.get(i).getRole();
            String roleUrl = mDialogSentenceList.get(i).getRoleURL();

            boolean isExist = false;
            for (int j = 0; j < mRoleList.size(); j++) {
                if (role.equals(mRoleList.get(j))) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                mRoleList.add(role);
                mRoleUrlList.add(roleUrl);
            }
            if (i == 0) {
                mDialogSentenceList.get(i).setLeftSide(true);
            } else {
                String last_role = mDialogSentenceList.get(i - 1).getRole();
                if (role.equals(last_role)) {
                    mDialogSentenceList.get(i).setLeftSide(mDialogSentenceList.get(i - 1).isLeftSide());
                } else {
                    mDialogSentenceList.get(i).setLeftSide(!mDialogSentenceList.get(i - 1).isLeftSide());
                }
            }
        }
        // 把第1个角色移到列表末尾
        if (mRoleList.size() > 0 && mRoleUrlList.size() > 0) {
            String role = mRoleList.get(0);
            String roleUrl = mRoleUrlList.get(0);
            mRoleList.remove(0);
            mRoleUrlList.remove(0);
            mRoleList.add(role);
            mRoleUrlList.add(roleUrl);
        }
        refreshListView();
    }

    /**
     * Clamps mPlayRoleIndex to the last role. With no roles it becomes -1 and the list is left
     * unchanged. Otherwise the rows are reloaded for the reading role and scrolled to the top, so
     * sentence 0 is the first row.
     */
    private void refreshListView() {

        if (mPlayRoleIndex >= mRoleList.size()) {
            mPlayRoleIndex = mRoleList.size()-1;
        }
        if (mPlayRoleIndex >= 0) {
            mAdapter.clearTo(mDialogSentenceList);
            mAdapter.setPlayRoleIndex(mPlayRoleIndex);
            mDialogListview.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * 计算对话框内容的单词个数
     */
    private int countWordAmount(String str) {
        int count = 0;
        Scanner sc = new Scanner(str);
        while (sc.hasNext()) {
            count++;
            sc.next();
        }
        return count;
    }

    /**
     * The body is empty, so every log call in this class has no effect.
     */
    protected void log(String message) {
    }

    /**
     * Total recording time in milliseconds for the current sentence; the progress runnable runs
     * until its elapsed time passes this value.
     */
    int mRolePlayTime = 0;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NEXT_SENTENCE:
                MsgObj obj = (MsgObj) msg.obj;
                // Stale messages are dropped: the sentence and role indexes they carry must be in
                // range, and the role must still be the adapter's. A message queued before a role
                // swap carries the old role and is ignored.
                if (!mIsPause) {
                    mProgressLayout.start(mIndexSentence);
                    if (obj.sentenceIndex >= 0
                            && obj.sentenceIndex < mDialogSentenceList.size()
                            && obj.playRoleIndex >= 0
                            && obj.playRoleIndex < mRoleList.size()
                            && obj.playRoleIndex == mAdapter.getPlayRoleIndex()) {
                        System.out.println("sentenceIndex == " + obj.sentenceIndex
                                + "\nmDialogSentenceList.get(obj.sentenceIndex).getRole() == " + mDialogSentenceList.get(obj.sentenceIndex).getRole()
                                + "\nplayRoleIndex == " + obj.playRoleIndex
                                + "\nmRoleList.get(obj.playRoleIndex) == " + mRoleList.get(obj.playRoleIndex));
                        // The user's role is recorded; any other role's sentence plays its system
                        // audio.
                        if (mDialogSentenceList.get(obj.sentenceIndex).getRole().equals(mRoleList.get(obj.playRoleIndex))) {
                            highlightItem(false);
                            // 计算播放时间
                            WordBean readWord = mDialogSentenceList.get(obj.sentenceIndex);
                            String readText = TextUtils.isEmpty(readWord.getScoreText()) ? readWord.getText() : readWord.getScoreText();
                            // The score text is preferred when present. Five words with 600 ms per
                            // word and a 3000 ms base give 6000 ms.
                            mReadTime = countWordAmount(readText)
                                    * mWordTime + mBaseTime;
                            mRolePlayTime = countWordAmount(readText)
                                    * mWordTime + mBaseTime;
                            // The seek bar is looked up in the top row. If that row has none, no
                            // recording starts and the session waits there.
                            if (mDialogListview.getChildCount() > 0) {
                                View _view = mDialogListview.getChildAt(0);
                                if (_view != null) {
                                    mRoundSeekBarView = (RoundSeekBarView) _view.findViewById(R.id.role_play_seekbar);

                                    if (mRoundSeekBarView != null) {
                                        log("~~~~~~~~~  start record ... ~~~~~~~~~~~ " + mRolePlayTime);
                                        recordProgressCount = 0;
                                        recordProgressMillisecond = 0;
                                        mRoundSeekBarView.setTotalProgress(mRolePlayTime);
                                        // The progress runnable first runs 50 ms later;
                                        // MSG_TIME_COUNT_DOWN shows the starting seconds at once.
                                        recordProgressHandler.postDelayed(recordProgressThread, 50);
                                        handler.sendEmptyMessage(MSG_TIME_COUNT_DOWN);

                                        mImgLayout.setVisibility(View.GONE);
                                        mWaveView.startWave();
                                        if(mMenu1Click)
                                        {
                                            mMenu1Click = !mMenu1Click;
                                        }

                                        // Recording is started only after the timers, with the
                                        // same base and word times used to size the progress.
                                        mSpeechEvaluatorManager.setData(mDialogSentenceList.get(obj.sentenceIndex), mBaseTime, mWordTime).start();
                                    }
                                }
                            }
                        } else {
                            highlightItem(true);
                            playAudioList(obj.sentenceIndex, false);
                        }
                    }
                }
                break;
            case MSG_LISTVIEW_ITEM_UP:
                // Scrolls 10 px over 5 ms and repeats every 5 ms. onScroll removes the pending
                // message once a new row is on top, and onDestroy removes it as well.
                mDialogListview.smoothScrollBy(10, 5);
                handler.sendEmptyMessageDelayed(MSG_LISTVIEW_ITEM_UP, 5);
                break;
            case MSG_RECORD_FINISH:
                if (!mIsPause)
                    next();

                break;
            case MSG_TIME_COUNT_DOWN:
                // Integer division rounds down, so adding 1000 first shows 7 for 6000 ms and 6
                // after the first one-second tick.
                mWaveText.setText("开始朗读，" + (mReadTime + 1000) / 1000 + "秒后结束");
                break;
            case MSG_VOLUME_CHANGED:
                if(mWaveView != null)
                mWaveView.setWaveHeight((Float) msg.obj);
                break;
        }
        return false;
    }

    /** 播放单个录音对象 */
    private void playAudioList(int index, boolean isRecordFile) {
        if (index < mDialogSentenceList.size()) {
            String name = "";
            // true plays the user's recording; the only call in this class passes false, which
            // plays the system audio.
            if (isRecordFile)
                name = mDialogSentenceList.get(index).getAudioMd5LocalName();
            else
                name = mDialogSentenceList.get(index).getSysAudioMd5LocalName();
            try {
                FileInputStream fis = openFileInput(name);
                // available() on a freshly opened local file is taken as the whole file length for
                // setDataSource.
                int length = fis.available();
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(fis.getFD(), 0, length);
                mMediaPlayer.setOnPreparedListener(onAudioPrepared);
                mMediaPlayer.setOnCompletionListener(onSysAudioPlayCompletion);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.prepare();
                log("file length " + length);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                log("file not exist, start record ");
                if (!mIsPause) {
                    if (mMenu1Click)
                        mMenu1Click = !mMenu1Click;
                    next();
                }
            } catch (IOException e) {
            }
        }
    }

    /** 进度条定时器，每50毫秒刷新一次 */
    final int PERIOD = 50;
    int recordProgressCount = 0;
    int recordProgressMillisecond = 0;
    Handler recordProgressHandler = new Handler();
    Runnable recordProgressThread = new Runnable() {
        @Override
        public void run() {
            // Each 50 ms tick adds to the elapsed time while it is within mRolePlayTime and not
            // paused. For 6000 ms the last tick brings it to 6050, and the next run stops the
            // evaluator and resets the bar.
            if (recordProgressMillisecond <= mRolePlayTime && !mIsPause) {
                recordProgressMillisecond += PERIOD;
                recordProgressCount++;
                if (recordProgressCount == 20) { // update time countdown when progress increasing 1000ms
                    recordProgressCount = 0;
                    mReadTime = mReadTime - 1000;
                    handler.sendEmptyMessage(MSG_TIME_COUNT_DOWN);
                }

                mRoundSeekBarView.setProgress(recordProgressMillisecond);
                recordProgressHandler.postDelayed(recordProgressThread, PERIOD);
            } else {
                // 录音时间到或已暂停，停止录音
                recordProgressMillisecond = 0;
                mRoundSeekBarView.setProgress(0);
                mSpeechEvaluatorManager.stop();
            }
        }
    };
    /**
     * prepare() is synchronous, so this runs before playAudioList returns and starts playback at
     * once.
     */
    MediaPlayer.OnPreparedListener onAudioPrepared = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            log("after audio prepared, start playing");
            mp.start();
        }
    };
    MediaPlayer.OnCompletionListener onSysAudioPlayCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // The player is released here; when not paused, the next sentence starts, and
            // mMenu1Click is cleared so it is reached by scrolling.
            mp.release();
            if (!mIsPause) {
                if (mMenu1Click)
                    mMenu1Click = !mMenu1Click;
                next();
            }
        }
    };

    /** 高亮当前句子 */
    public void highlightItem(boolean isListening) {
        // Treats the first visible row as the current sentence, which the scroll logic keeps on
        // top. Listening turns it dark gray and reading turns it green, both at 20 sp bold; the
        // adapter resets rows to 15 sp when it binds them.
        int size = mDialogListview.getChildCount();
        if (size == 0) {
            return;
        }

        View listitem = mDialogListview.getChildAt(0);
        TextView sentence;
        sentence = (TextView) listitem.findViewById(R.id.sentence);
        if (sentence == null)
            return;
        if (isListening) {
            sentence.setTextColor(0xFF333333);
        } else {
            sentence.setTextColor(hightLightColor);
        }
        sentence.setTextSize(20);
        sentence.getPaint().setFakeBoldText(true);
    }

    private void addAudioMarkingDialog() {
        // Attached to mainLayout and hidden at once; next() shows it after the last role.
        mAudioMarkingDialog = new AudioMarkingView(context, mainLayout);
        mAudioMarkingDialog.dismiss(true);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_READ_SCORE) {
            if (RESULT_OK == resultCode) {
                log("finish: should refresh detail page");
                mHomework = (HomeworkBean) data.getExtras().getSerializable("homework");
                Intent intent = new Intent();
                intent.putExtra("homeworkBean", mHomework);
                ReadDialog.this.setResult(RESULT_OK, intent);
                ReadDialog.this.finish();
            } else if (1 == resultCode) {
                if (mAudioMarkingDialog.isShowing())
                    mAudioMarkingDialog.dismiss(true);
                Bundle bundle = data.getExtras();
                if (bundle != null)
                    mDialogIndex = bundle.getInt("dialogIndex");
                mCountDownView.setPrompt("");

                mSubmitScoreCount = 0;
                mIdList.clear();
                mUploadedRecordCount = 0;
                mPlayRoleIndex = 0;
                mIndexSentence = -1;
                mIsPause = false;
                mMenu.setVisibility(View.GONE);
                initDialog();

                count_down();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released only when held, since release on an unheld lock throws.
        if(wakeLock.isHeld()){
            wakeLock.release();
        }

        // Leaving the screen interrupts playback and recording through pause().
        pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only after the score page was opened; otherwise the marking dialog is left as it is.
        if (isGotoScorePage) {
            mAudioMarkingDialog.stop();
            mAudioMarkingDialog.dismiss(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating scroll so it does not keep posting after the activity is gone.
        if (handler.hasMessages(MSG_LISTVIEW_ITEM_UP))
            handler.removeMessages(MSG_LISTVIEW_ITEM_UP);
    }

    /**
     * Two row layouts: rows spoken by the current reading role use the read layout, TYPE_RIGHT,
     * and other rows use the listen layout, TYPE_LEFT. While playRoleIndex is out of range, every
     * row is TYPE_RIGHT.
     */
    class DialogAdapter extends AdapterBase<WordBean> {

        /**
         * Both fonts are loaded from assets once per adapter and shared by every row.
         */
        Typeface typeFace_bold = Typeface.createFromAsset(getAssets(), "fonts/AvertaStd-Bold.ttf");
        Typeface typeFace_semibold = Typeface.createFromAsset(getAssets(), "fonts/AvertaStd-Semibold.ttf");
        private final int TYPE_LEFT = 0;
        private final int TYPE_RIGHT = 1;
        private final int TYPE_COUNT = 2;

        private int playRoleIndex;

        public DialogAdapter(Context context) {
            super(context);
            // -1 keeps every row TYPE_RIGHT until refreshListView sets the reading role.
            playRoleIndex = -1;
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_head);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head);
        }

        public void setPlayRoleIndex(int index) {
            playRoleIndex = index;
        }

        public int getPlayRoleIndex() {
            return playRoleIndex;
        }

        @Override
        public int getItemViewType(int position) {
            WordBean data = getItem(position);
            if (playRoleIndex < 0 || playRoleIndex >= mRoleList.size() || data.getRole().equals(mRoleList.get(playRoleIndex)))
                return TYPE_RIGHT;
            else
                return TYPE_LEFT;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let ListView hand back only a convertView of the matching layout, so
            // the tag cast below fits.
            return TYPE_COUNT;
        }

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            final WordBean data = getItem(position);
            int type = getItemViewType(position);
            if (type == TYPE_LEFT) {
                ViewHolderLeft left = null;
                if (null == convertView) {
                    left = new ViewHolderLeft();
                    convertView = inflater.inflate(
                            R.layout.activity_ui_english_read_dialog_item_listen,
                            null);
                    left.name = (TextView) convertView.findViewById(R.id.name);
                    left.sentence = (TextView) convertView.findViewById(R.id.sentence);
                    left.image = (ImageView) convertView.findViewById(R.id.role_img);
                    left.name.setTypeface(typeFace_semibold);
                    left.sentence.setTypeface(typeFace_bold);
                    left.sentence_layout = convertView.findViewById(R.id.sentence_layout);
                    left.role_img_layout = convertView.findViewById(R.id.role_img_layout);

                    convertView.setTag(left);
                } else {
                    left = (ViewHolderLeft) convertView.getTag();
                }
                left.sentence_layout.setVisibility(View.VISIBLE);
                left.role_img_layout.setVisibility(View.VISIBLE);
                left.name.setText(data.getRole());
                bitmapUtils.display(left.image,data.getRoleURL());
                left.sentence.setText(data.getText());
                // Color, size and boldness are reset on every bind so a recycled row that
                // highlightItem changed goes back to normal.
                left.sentence.setTextColor(normalColor);
                left.sentence.setTextSize(15);
                left.sentence.getPaint().setFakeBoldText(false);
            } else if (type == TYPE_RIGHT) {
                ViewHolderRight right = null;
                if (null == convertView) {
                    right = new ViewHolderRight();
                    convertView = inflater.inflate(
                            R.layout.activity_ui_english_read_dialog_item_read, null);
                    right.name = (TextView) convertView.findViewById(R.id.name);
                    right.sentence = (TextView) convertView.findViewById(R.id.sentence);
                    right.image = (ImageView) convertView.findViewById(R.id.role_img);
                    right.name.setTypeface(typeFace_semibold);
                    right.sentence.setTypeface(typeFace_bold);
                    right.sentence_layout = convertView.findViewById(R.id.sentence_layout);
                    right.role_img_layout = convertView.findViewById(R.id.role_img_layout);
                    convertView.setTag(right);
                } else {
                    right = (ViewHolderRight) convertView.getTag();
                }
                right.sentence_layout.setVisibility(View.VISIBLE);
                right.role_img_layout.setVisibility(View.VISIBLE);
                right.name.setText(data.getRole());
                bitmapUtils.display(right.image,data.getRoleURL());
                right.sentence.setText(data.getText());
                right.sentence.setTextColor(normalColor);
                right.sentence.setTextSize(15);
                right.sentence.getPaint().setFakeBoldText(false);
            }
            return convertView;
        }

        class ViewHolderLeft {
            private TextView name;
            private TextView sentence;
            private ImageView image;
            private View sentence_layout;
            private View role_img_layout;
        }

        class ViewHolderRight {
            private TextView name;
            private TextView sentence;
            private ImageView image;
            private View sentence_layout;
            private View role_img_layout;
        }


    }

    /**
     * Snapshot of the sentence and role index at post time, so handleMessage can drop messages
     * that no longer match.
     */
    class MsgObj {
        public int sentenceIndex;
        public int playRoleIndex;
    }

    /**
     * Same guard as the pause button; it pauses only when running, so the menu appears without
     * unpausing a paused session.
     */
    private void back(){
        if (mAudioMarkingDialog.isShowing() || mCountDownView.getVisibility() == View.VISIBLE || mPopupUploadFailView.getVisibility() == View.VISIBLE)
            return;
        if (!mIsPause)
            pause();
        mMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // The system back key shows the pause menu instead of closing.
        back();
    }

    @Override
    public void backBtnOnclick(View v) {
        back();
    }


}
