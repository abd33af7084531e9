/*
 * Runs a word follow-read exercise for one video. Once microphone permission is granted, it loads
 * the video's word list through the presenter, downloads reference audio that is not yet cached,
 * and shows one expandable recorder row per word. Each row records the child, and the evaluator's
 * result becomes a score plus a per-word breakdown that the presenter saves; an uploaded recording
 * marks that row as finished. The words list, finishedPositions and currentIndex are shared
 * between the adapter callbacks and readCallback, and currentIndex tells the upload and hint
 * callbacks which row they belong to. Saving submits the average score only when every row is
 * finished, and onBooleanResult closes the screen with RESULT_OK.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.DubbingWordsData;
import com.up360.parents.android.bean.ReadTimeBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.WordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CustomDialog2;
import unnamed.DebouncedClickListener;
import unnamed.ParsedResult;
import unnamed.FontUtil;
import unnamed.HashUtils;
import unnamed.AnswerQuestionPresenter;
import unnamed.AnswerQuestionCallback;
import unnamed.Logger;
import com.up360.parents.android.activity.view.CustomDialog;
import unnamed.ReadTimeCache;
import unnamed.WordRecorder;
import unnamed.EvaluatorChannel4;
import unnamed.EvaluatorChannel2;
import unnamed.SingSoundManager;
import unnamed.VipOpenManager;
import com.lidroid.xutils.ViewUtils;
import unnamed.WordScoreBean;

/**
 * 单词跟读
 */
public class FollowReadActivity extends PermissionBaseActivity {

    // 最大录音时长
    private int maxReadTime = 3600;
    // 音频存储目录
    private String audioDir;

    // 单词列表
    @ViewInject(R.id.words)
    ListView wordList;
    // 单词列表适配器
    WordAdapter adapter;
    // 单词数据
    private ArrayList<WordBean> words = new ArrayList<>();
    // 当前录音单词的位置
    private int currentIndex = 0;

    /**
     * Latest response from getDubbingWordsRead, replaced on every load and read for the video id
     * and the VIP and free flags. Rows are bound only after it is set, because the adapter stays
     * empty until onDubbingWordsLoaded or the download finish callback fills it.
     */
    private DubbingWordsData dubbingData;

    // 等待下载的地址集合
    private ArrayList<String> pendingDownloads = new ArrayList<>();
    /**
     * Download popup fed with pendingDownloads. Its listener fills the list when downloads end and
     * closes the screen when the popup is closed.
     */
    private AudioDownloadView downloadView;

    /**
     * Sends every server request; all responses come back through readCallback.
     */
    private AnswerQuestionPresenter presenter;

    private String videoId;
    private String levelId;
    private long studentUserId;
    /**
     * Indices of rows that already have a user recording, kept free of duplicates by
     * addFinishedPosition. Saving, the save button's opacity and the exit prompt all compare its
     * size with words.size().
     */
    List<Integer> finishedPositions;
    @ViewInject(R.id.tv_Save)
    TextView saveView;
    /**
     * Set before the reload that follows opening VIP. That reload then only swaps dubbingData and
     * keeps the existing rows, scores and recordings instead of rebuilding them.
     */
    boolean suppressReload = false;

    /**
     * Sends the title-bar back button through the same unfinished-work prompt as the system back
     * key.
     */
    @Override
    public void backBtnOnclick(View view) {
        onBackPressed();
    }

    @ViewInject(R.id.main_layout)
    RelativeLayout mainLayout;
    /**
     * VIP popup opened from a row's score button. After a successful open it redraws the rows and
     * refetches the data with suppressReload set.
     */
    private VipOpenManager tipPopup;

    /**
     * Read-time parts in milliseconds, taken from the cached read-time config. When that config
     * exists, maxReadTime is their sum.
     */
    private int baseReadTime;
    private int wordReadTime;
    /**
     * Grade-specific score adjustment passed to every getOverall and score-JSON call. It is forced
     * to 0 when English evaluation is disabled.
     */
    private int scoreAdjustment;

    /**
     * Speech evaluator chosen once in initData from the English channel and shared by every row.
     */
    private WordRecorder evaluator;

    /**
     * Launches the screen for a result. initData reads the three extras back, and the caller
     * receives RESULT_OK when onBooleanResult fires.
     */
    public static void start(Activity activity, String videoId, String levelId, long studentUserId, int requestCode) {
        Intent intent = new Intent(activity, FollowReadActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("levelId", levelId);
        intent.putExtra("studentUserId", studentUserId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the download popup and the VIP popup. The open callback uses the presenter and
     * adapter, so it must not fire before initData has created them.
     */
    @Override
    public void loadViewLayout() {
        initDownloadView();
        this.tipPopup = new VipOpenManager(this);
        this.tipPopup.setOpenCallback(new VipOpenManager.OpenCallback() {
            @Override
            public void open() {
                adapter.notifyDataSetChanged();
                suppressReload = true;
                presenter.getDubbingWordsRead(videoId, studentUserId);
            }
        });
    }

    @Override
    public void initData() {
        finishedPositions = new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoId = extras.getString("videoId");
            levelId = extras.getString("levelId");
            studentUserId = extras.getLong("studentUserId");
        }
        presenter = new AnswerQuestionPresenter(context, readCallback);
        // Recordings for this video go under a per-video folder, DUBBING_DIR + videoId +
        // separator. onSpeechError joins this folder with the recorded file name.
        audioDir = AppConfig.DUBBING_DIR + videoId + File.separator;
        adapter = new WordAdapter(context);
        // Channels "2" and "4" get their own evaluators, while "3" and any other value use
        // SingSoundManager. The channel read here is the one stored before this screen's data
        // load, because onDubbingWordsLoaded updates it later.
        if ("2".equals(AppHelper.getEnChannel())) {
            evaluator = new EvaluatorChannel2(context);
        } else if ("3".equals(AppHelper.getEnChannel())) {
            evaluator = new SingSoundManager(context, studentUserId, videoId);
        } else if ("4".equals(AppHelper.getEnChannel())) {
            evaluator = new EvaluatorChannel4(context);
        } else {
            evaluator = new SingSoundManager(context, studentUserId, videoId);
        }
        wordList.setAdapter(adapter);
        // Config times are in seconds and are stored as milliseconds. The first word-time entry
        // whose grade equals the student's grade supplies the per-word time and the score
        // adjustment. Example: a base of 2.5 s and a word time of 1.5 s give maxReadTime 2500 +
        // 1500 = 4000. With no matching grade wordReadTime stays 0, and with no cached config
        // maxReadTime keeps its default of 3600.
        ReadTimeBean readTimeBean = ReadTimeCache.getEnglishSpeakReadTime(context);
        if (readTimeBean != null) {
            baseReadTime = (int) (readTimeBean.getReadTime().getBaseTime() * 1000);
            wordReadTime = 0;
            for (int i = 0; i < readTimeBean.getReadTime().getWordTime().size(); i++) {
                if (readTimeBean.getReadTime().getWordTime().get(i).getGrade().equals(ReadTimeCache.getGradeForUser(context, studentUserId))) {
                    wordReadTime = (int) (readTimeBean.getReadTime().getWordTime().get(i).getTime() * 1000);
                    scoreAdjustment = readTimeBean.getReadTime().getWordTime().get(i).getScoreAdjustment();
                    break;
                }
            }
            maxReadTime = baseReadTime + wordReadTime;
        }
        if (!AppHelper.isEnEnabled()) {
            scoreAdjustment = 0;
        }
        // Starts the word load; readCallback.onDubbingWordsLoaded builds the list.
        presenter.getDubbingWordsRead(videoId, studentUserId);

        // The save button starts dimmed, and refreshSaveAlpha brightens it once every row is
        // finished. The debounced listener drops repeated taps.
        saveView.setAlpha(0.5f);
        saveView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {

                save();

            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        loadingBuilder = new CustomDialog.Builder(context);
        setTitleText("单词跟读");
        // Tapping another row moves the recorder there: changing currentIndex and redrawing makes
        // getExView expand that row and collapse the rest. Tapping the row that is already open
        // does nothing.
        wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentIndex != position) {
                    // 点击单词列表收起录音界面
                    currentIndex = position;
                    wordList.smoothScrollToPosition(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_dubbing_followread);

        ViewUtils.inject(this);

        startMicrophoneTask();
    }

    private void startMicrophoneTask() {
        microphoneTask();
    }

    @Override
    public void onMicrophoneResult(int resultCode) {
        super.onMicrophoneResult(resultCode);
        // Result code 1 continues into init(); any other result closes the screen.
        if (resultCode == 1) {
            init();
        } else {
            finish();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denied permissions also close the screen.
        super.onPermissionsDenied(requestCode, perms);
        finish();
    }

    /**
     * One row per word. Each row's AudioRecordView records, evaluates and plays audio, and its
     * callbacks write results back into the activity's words list at that row's position.
     */
    class WordAdapter extends AdapterBase<WordBean> {

        public WordAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_ui_dubbing_record, null);
                holder.recordView = (AudioRecordView) convertView.findViewById(R.id.record_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final WordBean word = getItem(position);
            // Rows are numbered from 1 for display. The VIP and free flags come from the latest
            // dubbingData, and the word's flag is passed as stored.
            holder.recordView.setData(evaluator, word, maxReadTime, audioDir, studentUserId, position + 1, getCount(), widthScreen, false, dubbingData.isIsVip(), dubbingData.isIsFree(), word.getFlag());
            holder.recordView.setListener(new AudioRecordView.RecordListener() {

                @Override
                public void onRecordStart() {
                }

                @Override
                public void onRecordEnd() {
                }

                @Override
                public void onResultReceived(LanvatiaResultBean entityResult, WordBean word) {
                    // Status sent to the server: "0" when there is no result, with the evaluator's
                    // error id; "1" when the result has tip id 0; "2" for any other tip id, which
                    // is then sent as the error id. A missing result counts as score 0.
                    String errId = "0";
                    String status = "0";
                    if (entityResult.getResult() == null) {
                        errId = String.valueOf(entityResult.getErrId());
                        status = "0";
                    } else {
                        if (entityResult.getResult().getInfo().getTipId() == 0) {
                            status = "1";
                        } else {
                            errId = String.valueOf(entityResult.getResult().getInfo().getTipId());
                            status = "2";
                        }
                    }
                    // The adjusted overall score is stored on the row and saved, and the
                    // unadjusted overall is sent alongside it.
                    words.get(position).setIntScore(entityResult.getResult() == null ? 0 : entityResult.getResult().getOverall(scoreAdjustment));
                    words.get(position).setWordList(FontUtil.lanvatiaToWordBeans(entityResult, scoreAdjustment));
                    // The record key joins type "6", the student, the word id and the row
                    // timestamp, the same arguments onSpeechError uses for the audio upload key.
                    presenter.saveDubbingWordScore(dubbingData.getVideoId(), levelId, word.getId() + "", (entityResult.getResult() == null ? 0 : entityResult.getResult().getOverall(scoreAdjustment)) + "", FontUtil.buildLanvatiaScoreJson(entityResult, scoreAdjustment), errId, status, (entityResult.getResult() == null ? 0 : entityResult.getResult().getOverall()) + "", "", AppHelper.getEnChannel(), AudioPlayer.getDurationFromUrl(context, words.get(position).getUserAudioMd5LocalFull()) + "", FontUtil.buildRecordKey("6", studentUserId + "", word.getId(), words.get(position).getTimeStamp()), studentUserId + "", maxReadTime + "");
                }

                @Override
                public void onSpeechError(String fileName, WordBean word) {
                    // Stores the local recording path and uploads the file. The timestamp is set
                    // only once, so later attempts keep the same record key.
                    words.get(position).setUserAudioMd5LocalFull(audioDir + fileName);
                    if (words.get(position).getTimeStamp() == 0) {
                        words.get(position).setTimeStamp(System.currentTimeMillis());
                    }
                    // onAudioLoaded and onWordScoreResult update the row at currentIndex, so
                    // setting it here links the upload result to this word.
                    currentIndex = position;
                    presenter.uploadAudioFile(14, studentUserId, FontUtil.buildRecordKey("6", studentUserId + "", word.getId(), words.get(position).getTimeStamp()), word.getId() + "", audioDir + fileName, false);
                }

                @Override
                public void onEvaluateUpdate(ParsedResult evaluateResultBean, WordBean word2, long time) {
                    // errorCode "0" maps to status 1 and anything else maps to 2. Unlike the other
                    // result paths, the error code is sent unchanged, and the score sent is the
                    // one just stored on the row.
                    int status = "0".equals(evaluateResultBean.errorCode) ? 1 : 2;
                    words.get(position).setIntScore(evaluateResultBean.getOverall(scoreAdjustment));
                    words.get(position).setWordList(FontUtil.toWordBeanList(evaluateResultBean, scoreAdjustment));
                    presenter.saveDubbingWordScore(dubbingData.getVideoId(), levelId, word2.getId() + "", words.get(position).getScore() + "", FontUtil.buildEnglishUploadJson(evaluateResultBean, scoreAdjustment)
                            , evaluateResultBean.errorCode, status + "", evaluateResultBean.getOverall() + "", "", AppHelper.getEnChannel(), AudioPlayer.getDurationFromUrl(context, words.get(position).getUserAudioMd5LocalFull()) + "", FontUtil.buildRecordKey("6", studentUserId + "", word2.getId(), words.get(position).getTimeStamp()), studentUserId + "", maxReadTime + "");
                    notifyDataSetChanged();
                }

                @Override
                public void onEvaluateError(String s, WordBean word) {

                }

                @Override
                public void onEvaluateFinished(SingSoundResultBean entityResult, WordBean word, long time) {
                    String errId = "0";
                    String status = "0";
                    if (entityResult.getResult() == null) {
                        errId = String.valueOf(entityResult.getErrId());
                        status = "0";
                    } else {
                        if (entityResult.getResult().getInfo().getTipId() == 0) {
                            status = "1";
                        } else {
                            errId = String.valueOf(entityResult.getResult().getInfo().getTipId());
                            status = "2";
                        }
                    }
                    // A row flagged 1 that already had a positive score has its flag cleared. This
                    // check runs before the new score is stored, so it tests the previous score.
                    // The status rules match onResultReceived.
                    if (words.get(position).getScore() > 0 && words.get(position).getFlag() == 1) {
                        words.get(position).setFlag(0);
                    }
                    words.get(position).setIntScore(entityResult.getResult() == null ? 0 : entityResult.getResult().getOverall(scoreAdjustment));
                    words.get(position).setWordList(FontUtil.singSoundToWordBeans(entityResult, scoreAdjustment));
                    presenter.saveDubbingWordScore(dubbingData.getVideoId(), levelId, word.getId() + "", (entityResult.getResult() == null ? 0 : entityResult.getResult().getOverall(scoreAdjustment)) + "", FontUtil.buildSingSoundScoreJson(entityResult, scoreAdjustment),
                            errId, status, (entityResult.getResult() == null ? 0 : entityResult.getResult().getOverall()) + "", "", AppHelper.getEnChannel(), AudioPlayer.getDurationFromUrl(context, words.get(position).getUserAudioMd5LocalFull()) + "", FontUtil.buildRecordKey("6", studentUserId + "", word.getId(), words.get(position).getTimeStamp()), studentUserId + "", maxReadTime + "");
                    notifyDataSetChanged();
                }

                @Override
                public void onPlaySysAudio() {

                }

                @Override
                public void onPlayUserAudio() {

                }

                @Override
                public void onLookScore() {
                    // Hands the word's service code and the video id to the VIP popup, whose open
                    // callback reloads the data.
                    tipPopup.bindParams(studentUserId, word.getServiceCode(), "english_dubbing", dubbingData.getVideoId() + "");
                }
            });
            // Only the row at currentIndex shows its recorder. Recycled views must be set either
            // way.
            if (position == currentIndex) {
                holder.recordView.showRecordLayout();
            } else {
                holder.recordView.hideRecordLayout();
            }
            return convertView;
        }

        class ViewHolder {
            AudioRecordView recordView;
        }

    }

    /**
     * Receives every presenter response. The score hint and upload callbacks act on the row at
     * currentIndex.
     */
    private AnswerQuestionCallback readCallback = new AnswerQuestionCallback() {

        @Override
        public void onWordScoreResult(WordScoreBean bean) {
            // An empty hint is stored as "" so the row does not keep an earlier hint. The adapter
            // is then refilled from words.
            if (!TextUtils.isEmpty(bean.getHintMsg())) {
                words.get(currentIndex).setHintMsg(bean.getHintMsg());
            } else {
                words.get(currentIndex).setHintMsg("");
            }
            adapter.clearTo(words);
        }

        @Override
        public void onBooleanResult(boolean isExam) {
            // Reports RESULT_OK to the activity that called start, then closes.
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onAudioLoaded(AudioBean audioBean) {
            Logger.o("------onUploadAudio-------" + audioBean.toString());
            adapter.notifyDataSetChanged();
            // Marks the current row finished, refreshes the save button and keeps the uploaded
            // file's full URL on the row.
            addFinishedPosition(currentIndex);
            refreshSaveAlpha();
            words.get(currentIndex).setUserAudio(audioBean.getFullUrl());
        }

        @Override
        public void onDubbingWordsLoaded(DubbingWordsData dubbingData) {
            FollowReadActivity.this.dubbingData = dubbingData;
            // Stores the server's channel and config for the app; this screen's evaluator was
            // already chosen in initData.
            AppHelper.setEnChannel(dubbingData.getChannel(), dubbingData.getConf(), "dubbing/FollowReadActivity");
            // After a VIP reload only dubbingData and the channel change. Otherwise the pending
            // downloads and finished rows are reset, and one WordBean is appended per server word
            // in server order, so row i matches server word i.
            if (suppressReload) {
                suppressReload = false;
            } else {
                pendingDownloads.clear();
                finishedPositions.clear();
                for (int i = 0; i < dubbingData.getWords().size(); i++) {
                    DubbingWordsData.WordsBean wordData = dubbingData.getWords().get(i);
                    WordBean word = new WordBean();
                    word.setId(wordData.getWordId());
                    word.setType("1");
                    word.setText(wordData.getText());
                    word.setScoreText(wordData.getScoreText());
                    word.setExplanation(wordData.getExplanation());
                    word.setSysAudioApp(wordData.getSysAudioUrl());
                    // Reference audio is cached under the MD5 of its URL plus an extension. The
                    // extension is the text from the last dot, e.g. ".mp3" for a URL ending in
                    // "b.mp3", or the last four characters when the URL has no dot. URLs whose
                    // file is missing from the cache are queued for download.
                    String url = word.getSysAudioApp();
                    if (!TextUtils.isEmpty(url)) {
                        String ext;
                        String md5Ext;
                        if (url.contains(".")) {
                            md5Ext = url.substring(url.lastIndexOf("."), url.length());
                            ext = md5Ext;
                        } else {
                            ext = url.substring(url.length() - 4, url.length());
                            md5Ext = ext;
                        }
                        String fileName = HashUtils.md5Of(url)
                                + md5Ext;
                        word.setSysAudioMd5Local(fileName);
                        word.setSysAudioMd5LocalFull(FontUtil.getFilePath(context, fileName));
                        boolean cached = AudioCache.getInstance5(context).hasAudioFile(fileName);
                        if (!cached) {
                            pendingDownloads.add(url);
                        }
                    }
                    // A word that already has a user recording on the server counts as finished,
                    // so earlier work is kept when the screen is reopened.
                    word.setUserAudio(wordData.getUserAudioUrl());
                    String userAudio = word.getUserAudio();
                    if (!TextUtils.isEmpty(userAudio)) {
                        String ext;
                        String md5Ext;

                        if (userAudio.contains(".")) {
                            md5Ext = userAudio.substring(userAudio.lastIndexOf("."), userAudio.length());
                            ext = md5Ext;
                        } else {
                            ext = userAudio.substring(userAudio.length() - 4, userAudio.length());
                            md5Ext = ext;
                        }
                        String fileName = HashUtils.md5Of(userAudio)
                                + md5Ext;
                        if (!(words.size() <= 0) && words.size() < i) {
                            words.get(i).setUserAudioMd5Local(fileName);
                            words.get(i).setUserAudioMd5LocalFull(FontUtil.getFilePath(context, fileName));
                        }
                        addFinishedPosition(i);
                    }

                    word.setTimeLength(wordData.getAudioLength());
                    word.setScore(wordData.getScore());
                    word.setFlag(wordData.getFlag());
                    word.setServiceCode("english_dubbing");

                    words.add(word);

                }
            }
            // Queued audio goes to the download popup, whose finish callback fills the list.
            // Otherwise a loading dialog is shown for 800 ms before the list is filled.
            refreshSaveAlpha();
            Logger.o(words.toString());
            if (pendingDownloads.size() > 0) {
                downloadView.start(pendingDownloads, 0, true);
            } else {
                Dialog dialog = loadingBuilder.createLoading("数据加载中");
                // isDestroyed exists only from API 17, so older devices check isFinishing alone.
                // Once the activity is closing, no dialog is shown and the list is not filled.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if (context.isFinishing()) {
                        return;
                    }
                    if (context.isDestroyed()) {
                        return;
                    }
                } else {
                    if (context.isFinishing()) {
                        return;
                    }
                }
                if (!isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                    // After 800 ms the dialog is dismissed on the UI thread, unless the activity
                    // is gone, and the adapter is refilled from words.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 在主线程关闭加载框
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                        if (context.isDestroyed()) {
                                            return;
                                        }
                                    }
                                    if (context.isFinishing()) {
                                        return;
                                    }
                                    loadingBuilder.dismiss();

                                }
                            });
                            adapter.clearTo(words);
                        }
                    }, 800);
                }
            }
            // Resets the flag on every path that reaches here; the suppressed branch has already
            // cleared it.
            suppressReload = false;
        }

    };

    /**
     * Requires one finished entry per row and otherwise shows a toast. Scores are averaged with
     * integer division, e.g. 80, 75 and 90 give 245 / 3 = 81. Nothing is submitted if any score is
     * negative or the list is empty.
     */
    public void save() {
        Logger.o("--------" + words.size());
        if (finishedPositions.size() == 0 || (finishedPositions.size() != 0 && finishedPositions.size() < words.size())) {
            ToastUtils.showShort("完成跟读才能全部保存");
            return;
        }
        int total = 0;
        boolean flag = true;
        for (int i = 0; i < words.size(); i++) {
            int score = words.get(i).getScore();
            total += score;
            if (score < 0) {
                flag = false;
                break;
            }
        }
        if (flag && words.size() > 0) {
            int average = total / words.size();
            presenter.submitDubbingWordScore(dubbingData.getVideoId(), studentUserId + "", average + "");
        }
    }

    private CustomDialog.Builder loadingBuilder;

    private void initDownloadView() {
        downloadView = new AudioDownloadView(context, mainLayout, false);
        downloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
            // Waits 800 ms, hides the popup if it is still showing, and fills the list from words.
            @Override
            public void onDownloadFinish(int size) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadView.isShowing()) {
                            downloadView.dismiss();
                        }
                        adapter.clearTo(words);
                    }
                }, 800);
            }

            @Override
            public void onClose() {
                // Closing the popup cancels the download and leaves the screen.
                if (downloadView != null) {
                    downloadView.cancelDownLoad();
                }
                finish();
            }

            // Removes the first index URLs from the head of the queue, e.g. index 3 removes three.
            // index must not exceed the queue length, or remove(0) throws
            // IndexOutOfBoundsException.
            @Override
            public void onIndexChanged(int index) {
                for (int i = 0; i < index; i++) {
                    pendingDownloads.remove(0);
                }
            }
        });

    }

    /**
     * Full opacity only when finishedPositions has at least as many entries as words, the same
     * test save uses. With no finished rows the button stays dimmed, even for an empty list.
     */
    void refreshSaveAlpha() {
        if (finishedPositions.size() == 0 || (finishedPositions.size() != 0 && finishedPositions.size() < words.size())) {
            saveView.setAlpha(0.5f);
        } else {
            saveView.setAlpha(1f);
        }
    }

    /**
     * Keeps each index at most once, so the size counts distinct finished rows. contains compares
     * the boxed Integer by value.
     */
    void addFinishedPosition(int index) {
        if (!finishedPositions.contains(index)) {
            finishedPositions.add(index);
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press goes through showBackDialog.
        showBackDialog();
    }

    @Override
    public void showBackDialog() {
        // Prompts whenever the finished count differs from the row count, including when no row is
        // finished. "退出" closes the screen and "继续" only dismisses the prompt. With every row
        // finished it closes without asking.
        if (finishedPositions.size() == 0 || (finishedPositions.size() != 0 && finishedPositions.size() != words.size())) {
            CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
            builder.setMessage("你没有完成跟读练习，是否继续？");
            builder.setLayoutType(12);
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, 4);
            builder.setNegativeButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, 3);
            Dialog dialog = builder.create();
            // As with the loading dialog, the prompt is not shown once the activity is finishing
            // or destroyed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (context.isFinishing()) {
                    return;
                }
                if (context.isDestroyed()) {
                    return;
                }
            } else {
                if (context.isFinishing()) {
                    return;
                }
            }
            dialog.show();
        } else {
            finish();
        }
    }
}
