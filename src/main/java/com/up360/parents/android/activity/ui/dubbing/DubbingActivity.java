/*
 * Runs a sentence-by-sentence dubbing screen for one video. It reads the video info and its
 * sentences from the launching intent. From them it builds parallel lists of subtitle timings and
 * WordBeans. It picks a speech evaluator from the English channel setting and shows one record row
 * per sentence. Row callbacks save scores through the presenter, file each recording as
 * `<position>.mp3` under a per-video folder, and seek, mute or pause the player around a
 * sentence's time range. Preview needs an MP3 for every sentence; it then decodes pending
 * recordings to PCM, mixes them over the background PCM (AudioMixTask), encodes the mix to MP3
 * (Mp3EncodeTask) and opens DubbingPreview, with the steps chained through handler messages.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.common.view.videoplayer.subtitle.SubtitlesModel;
import com.aliyun.player.source.UrlSource;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mp3.up360.MP3LameUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.ui.dubbing.media.BgRecordsAudioMixer;
import com.up360.parents.android.bean.LanvatiaResultBean;
import com.up360.parents.android.bean.DubbingVideoInfo;
import com.up360.parents.android.bean.NormalDubbingBean;
import com.up360.parents.android.bean.SingSoundResultBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.WordBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.view.CustomDialog;
import unnamed.DebouncedClickListener;
import unnamed.EvaluatorChannel2;
import unnamed.EvaluatorChannel4;
import unnamed.FontUtil;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.Mp3ToPcmTask;
import unnamed.WordRecorder;
import unnamed.ScoreListBean;
import unnamed.SentencesUpdateEvent;
import unnamed.SingSoundManager;
import unnamed.ParsedResult;
import unnamed.ToastUtils;
import unnamed.VipOpenManager;
import com.lidroid.xutils.ViewUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user dub each sentence of a video, then mixes the recordings with
 * the background track and opens the preview.
 */
public class DubbingActivity extends PermissionBaseActivity implements View.OnClickListener {

    // ------------------------------------------------------------------
    // View bindings
    // ------------------------------------------------------------------

    @ViewInject(R.id.video_player_view)
    public AliyunVodPlayerView playerView;

    @ViewInject(R.id.sentences)
    public ListView sentenceList;

    @ViewInject(R.id.iv_back)
    public ImageView backButton;

    @ViewInject(R.id.preview_dubbing)
    public TextView previewButton;

    // ------------------------------------------------------------------
    // Core components
    // ------------------------------------------------------------------

    public WordRecorder evaluator;
    /**
     * Loads video info, which is reported back through dubbingCallback. It also saves per-sentence
     * scores and uploads recordings from the row callbacks.
     */
    public AnswerQuestionPresenter dubbingManager;
    /**
     * Dialog builder created in setListener. The preview click uses it to create the loading
     * dialog, and stopRecorder dismisses it once encoding finishes.
     */
    public CustomDialog.Builder audioRecorder;
    /**
     * Its open callback reloads the video info, so the rows re-bind with the refreshed VIP and
     * free flags.
     */
    public VipOpenManager buyDialog;

    // ------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------

    public SentenceAdapter adapter;

    /**
     * One entry per sentence, indexed by sentence position. The same index names that sentence's
     * audio files, `<i>.mp3` and `<i>.pcm`, under audioDir.
     */
    public ArrayList<WordBean> wordList = new ArrayList<>();
    /**
     * Start and end times for each sentence, at the same index as wordList. Seeks, row durations
     * and the mixer's placement of each recording all come from here.
     */
    public ArrayList<SubtitlesModel> subtitles = new ArrayList<>();

    public DubbingVideoInfo videoInfo;
    public UserInfoBean userInfo;
    public ArrayList<UserInfoBean> users = new ArrayList<>();

    public long studentUserId;
    public String unitId;
    public String userName;
    public int levelId;

    public int currentIndex = 0;
    /**
     * Row whose record layout is expanded. It starts at the first sentence and changes when a row
     * is tapped.
     */
    public int selectedPosition = 0;
    /**
     * Integer average of all sentence scores, set when preview starts and handed to
     * DubbingPreview.
     */
    public int totalScore;
    /**
     * Passed to every score and word-list extraction call. Nothing in this class changes it from
     * 0.
     */
    public int scoreType = 0;

    /**
     * initData appends `<videoId>/` to this, so every recording, PCM, mix and video path below
     * lives in a per-video folder. Paths built before initData runs would miss that suffix.
     */
    public String audioDir = AppConfig.DUBBING_DIR;

    /**
     * Compared with the result delivered to onMicrophoneResult.
     */
    public final int permissionGranted = 1;
    /**
     * Sent by AudioMixTask once the mixed PCM file is written; handleMessage then encodes it to
     * MP3.
     */
    public final int msgPcmToMp3 = 3;
    /**
     * Sent by the preview click once no recording is waiting for PCM decoding; handleMessage then
     * starts AudioMixTask.
     */
    public final int msgMixBg = 5;

    /** Sentence positions whose recording still needs converting to PCM. */
    public Map<Integer, Integer> pendingUploads = new HashMap<>();

    // ------------------------------------------------------------------
    // AnswerQuestionCallback implementation
    // ------------------------------------------------------------------

    public AnswerQuestionCallback dubbingCallback = new AnswerQuestionCallback() {

        @Override
        public void onVideoInfoLoaded(DubbingVideoInfo videoInfo) {
            // Stores the reloaded info's channel and config first. The evaluator created in
            // initData is not rebuilt here, so rows keep the one chosen at start.
            AppHelper.setEnChannel(videoInfo.getChannel(), videoInfo.getConf(), "DubbingContentActivity");
            DubbingActivity.this.videoInfo = videoInfo;
            // Re-binds every row so getExView passes the new VIP and free flags to each record
            // view.
            adapter.notifyDataSetChanged();
            updatePreviewAlpha();
        }

        @Override
        public void onNormalDubbingLoaded(NormalDubbingBean normalDubbingBean) {
            // no-op
        }
    };

    /**
     * Second and third stages of the preview pipeline, driven by the message codes. Every case
     * returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case msgPcmToMp3:
                // The obj is the mixed PCM path that AudioMixTask attached in onMixComplete.
                String path = (String) msg.obj;
                String path_mp3 = audioDir + "mix.mp3";
                // Removes any earlier mix.mp3 before the encoder writes a new one at the same
                // path.
                MediaUtils.deleteFile(path_mp3);
                Logger.log("-------MSG_PCM_2_MP3-----------");
                new Mp3EncodeTask().execute(path, path_mp3);
                break;
            case msgMixBg:
                new AudioMixTask().execute();
                break;
            default:
                break;
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are injected before microphoneTask runs, so the bound fields exist by the time the
        // permission result arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_dubbing_dubbing);
        ViewUtils.inject(this);
        // Starts the microphone permission request. onMicrophoneResult calls init only when the
        // result equals permissionGranted; otherwise it shows a toast.
        microphoneTask();
    }

    @Override
    public void initData() {
        // The first child in the list becomes userInfo. With an empty list, userInfo stays null.
        users = AppHelper.getChildrenList(context);
        if (users.size() > 0) {
            userInfo = users.get(0);
        }
        playerView.setTitleBarHide();

        // The extras keys here must match the ones written by start().
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            unitId = bundle.getString("unitId");
            userName = bundle.getString("userName");
            levelId = bundle.getInt("levelId", 0);
            videoInfo = (DubbingVideoInfo) bundle.getSerializable("videoInfo");
            studentUserId = bundle.getLong("studentUserId");
            // Example: for video id 42, sentence 3 is recorded at `<base>42/3.mp3`, and the video
            // is read from `<base>42/42.mp4`.
            audioDir = audioDir + videoInfo.getVideo().getVideoId() + "/";

            // Clearing both lists keeps a repeated initData from appending a second copy of every
            // sentence.
            subtitles.clear();
            wordList.clear();

            Logger.log(videoInfo.toString());

            // Each pass adds the subtitle and the WordBean for sentence i, so both lists stay
            // index-aligned with the sentence list.
            List<DubbingVideoInfo.VideoBean.SentencesBean> sentences = videoInfo.getVideo().getSentences();
            for (int i = 0; i < sentences.size(); i++) {
                SubtitlesModel model = new SubtitlesModel();
                model.start = sentences.get(i).getStartTime();
                model.end = sentences.get(i).getEndTime();
                model.contentCn = sentences.get(i).getExplanation();
                model.contentEn = sentences.get(i).getText();
                subtitles.add(model);

                WordBean bean = new WordBean();
                try {
                    // Sentence ids arrive as strings and are parsed to long for the WordBean.
                    bean.setId(Long.valueOf(sentences.get(i).getSentenceId()));
                } catch (NumberFormatException e) {
                    // Non-numeric sentence id falls back to 0
                    bean.setId(0L);
                }
                bean.setType("2");
                bean.setScoreText(sentences.get(i).getScoreText());
                bean.setExplanation(sentences.get(i).getExplanation());
                bean.setText(sentences.get(i).getText());
                bean.setUserAudio(sentences.get(i).getUserAudioUrl());
                bean.setScore(sentences.get(i).getScore());
                bean.setServiceCode("english_dubbing");
                // Stores the row index on the bean, the same index used for its file names.
                bean.setListPosition(i);
                Logger.log(sentences.get(i).getUserAudioUrl());
                // Flag 0 marks a sentence that already has a positive score from the server; 1
                // marks one without. Example: score 0 gives flag 1. The row callbacks apply the
                // same rule again after each evaluation.
                if (sentences.get(i).getScore() > 0) {
                    bean.setFlag(0);
                } else {
                    bean.setFlag(1);
                }

                // A non-empty score list is JSON that Gson parses into per-word scores. The word
                // list is only attached when the parse yields a non-null result with at least one
                // word.
                if (!TextUtils.isEmpty(sentences.get(i).getScoreList())) {
                    Gson gson = new Gson();
                    ScoreListBean speakScore = gson.fromJson(sentences.get(i).getScoreList(), new TypeToken<ScoreListBean>() {}.getType());
                    Logger.log(String.valueOf(speakScore));
                    if (speakScore != null && speakScore.getResult() != null && speakScore.getResult().getWords() != null
                            && speakScore.getResult().getWords().size() > 0) {
                        ArrayList<WordBean> wrodList = new ArrayList<>();
                        for (int j = 0; j < speakScore.getResult().getWords().size(); j++) {
                            WordBean wordBean = new WordBean();
                            wordBean.setScore(speakScore.getResult().getWords().get(j).getScore());
                            wordBean.setText(speakScore.getResult().getWords().get(j).getText());
                            wrodList.add(wordBean);
                        }
                        bean.setWordList(wrodList);
                    }
                }
                wordList.add(bean);
            }
        }

        // Channel "2" builds EvaluatorChannel2 and "4" builds EvaluatorChannel4. Channel "3" and
        // any other value build a SingSoundManager for this student and video. The evaluator must
        // be set before the adapter binds rows, because getExView passes it to every record view.
        if ("2".equals(AppHelper.getEnChannel())) {
            evaluator = new EvaluatorChannel2(context);
        } else if ("3".equals(AppHelper.getEnChannel())) {
            evaluator = new SingSoundManager(context, studentUserId, videoInfo.getVideo().getVideoId());
        } else if ("4".equals(AppHelper.getEnChannel())) {
            evaluator = new EvaluatorChannel4(context);
        } else {
            evaluator = new SingSoundManager(context, studentUserId, videoInfo.getVideo().getVideoId());
        }

        // Dims the preview button unless every sentence already has its MP3 on disk.
        updatePreviewAlpha();

        adapter = new SentenceAdapter(context);
        previewButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Stop player
                if (playerView != null) {
                    // Stops playback so the video is not running while the audio is mixed.
                    playerView.onStop();
                }

                // Calculate total score and check all audio files
                boolean flag = true;
                int total_score = 0;
                // Adds up the scores while checking each sentence's MP3, and stops at the first
                // missing file. The sum is only used when every file exists.
                for (int i = 0; i < wordList.size(); i++) {
                    String path = audioDir + i + ".mp3";
                    File file = new File(path);
                    total_score += wordList.get(i).getScore();
                    if (!file.exists()) {
                        flag = false;
                        break;
                    }
                }

                if (flag) {
                    // Compute average score
                    if (wordList.size() > 0) {
                        // Integer division truncates. Example: scores 85 and 90 sum to 175, and
                        // 175 / 2 gives 87. The size check skips the division when the list is
                        // empty.
                        totalScore = total_score / wordList.size();
                    }

                    // Show loading dialog
                    Dialog dialog = audioRecorder.createLoadingWithIcon("视频合成中，请稍等...", R.drawable.icon_loading_yellow);
                    // This loading dialog stays up through decode, mix and encode;
                    // Mp3EncodeTask.onPostExecute dismisses it through stopRecorder.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }

                    // Positions still in the map had no successful MP3-to-PCM decode since they
                    // were recorded, so each one is decoded again. The loop walks a copy of the
                    // keys because the listeners remove entries from the live map.
                    if (pendingUploads != null && pendingUploads.size() > 0) {
                        // Convert pending recordings to PCM
                        for (final Integer index : new ArrayList<>(pendingUploads.keySet())) {
                            Mp3ToPcmTask task = new Mp3ToPcmTask();
                            // Deletes the old PCM first, so the decoder writes a fresh file for
                            // this sentence.
                            MediaUtils.deleteFile(audioDir + index + ".pcm");
                            task.execute(audioDir, index + ".mp3", index + ".pcm");
                            task.setOnDecodeListener(new Mp3ToPcmTask.OnDecodeListener() {
                                @Override
                                public void onDecodeFinished(boolean result) {
                                    if (result) {
                                        pendingUploads.remove(index);
                                    }
                                    // Only the listener that finds the map empty posts the mix
                                    // message, after the last successful decode.
                                    if (pendingUploads.size() == 0) {
                                        handler.sendEmptyMessage(msgMixBg);
                                    }
                                }
                            });
                        }
                    } else {
                        // Every recording already has its PCM, so the mix starts at once.
                        handler.sendEmptyMessage(msgMixBg);
                    }
                } else {
                    // Shown when any sentence lacks an MP3; nothing is mixed.
                    ToastUtils.showToast(context, "完成全部配音才能预览");
                }
            }
        });

        sentenceList.setAdapter(adapter);
        // Fills the adapter with the same list instance that the row callbacks change by position.
        adapter.clearTo(wordList);

        // Created here, after the evaluator and adapter. Row callbacks and the buy-dialog callback
        // call into it later.
        dubbingManager = new AnswerQuestionPresenter(context, dubbingCallback);

        // Turns on accurate seeking before any seek is issued. Sentence replays seek to exact
        // subtitle start times.
        GlobalPlayerConfig.PlayConfig.mEnableAccurateSeekModule = true;
        playerView.hideControlView();
        playerView.showReplayHiddenBack();
        playerView.setCoverUri(videoInfo.getVideo().getImage());

        // Turns off double-tap handling and clears the touch listener, so taps on the video do
        // nothing here.
        GlobalPlayerConfig.IS_OPEN_DOUBLE_CLICK = false;
        playerView.setOnTouchListener(null);

        // When playback ends, the player shows its replay control again.
        playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (playerView != null) {
                    playerView.showReplayHiddenBack();
                }
            }
        });

        // A playback error also brings back the replay control.
        playerView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                if (playerView != null) {
                    playerView.showReplayHiddenBack();
                }
            }
        });

        // Loads the local copy of the video 300 ms later and seeks to the first sentence's start.
        // This needs at least one subtitle, and the player may already be destroyed, hence the
        // null check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playerView != null) {
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(audioDir + videoInfo.getVideo().getVideoId() + ".mp4");
                    playerView.setLocalSource(urlSource);
                    playerView.hideControlView();
                    //使用更加精准的seek
                    playerView.seekTo(subtitles.get(0).start);
                }
            }
        }, 300);
    }

    @Override
    public void loadViewLayout() {
        super.loadViewLayout();
        buyDialog = new VipOpenManager(this);
        buyDialog.setOpenCallback(new VipOpenManager.OpenCallback() {
            @Override
            public void open() {
                // Refetches the video info after a VIP purchase. The reply arrives in
                // dubbingCallback.onVideoInfoLoaded.
                dubbingManager.getDubbingVideoInfo(videoInfo.getVideo().getVideoId(), studentUserId);
            }
        });
    }

    @Override
    public void setListener() {
        // The builder must exist before the preview button can be clicked, because the click calls
        // createLoadingWithIcon on it.
        audioRecorder = new CustomDialog.Builder(context);

        sentenceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moving the selection and re-binding expands the tapped row and collapses the one
                // shown before.
                selectedPosition = position;
                sentenceList.smoothScrollToPosition(selectedPosition);
                adapter.notifyDataSetChanged();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(requestCode + " ---------onActivityResult-----1----- " + resultCode);
        // Request code 1 is the last argument passed to DubbingPreview.start. An OK result from
        // the preview is passed on to this activity's caller, and this screen closes.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            if (playerView != null) {
                playerView.onDestroy();
            }
            finish();
            Logger.log(requestCode + " ---------onActivityResult-----4----- " + resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onDestroy() {
        // Releases the player and nulls the field, so callbacks that check playerView for null
        // stop touching it.
        if (playerView != null) {
            playerView.onDestroy();
            playerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the player's key handler returns false, the activity returns false without calling
        // super. The default key handling, including back, then does not run.
        if (playerView != null && !playerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // The player resumes before the base activity's onResume.
        if (playerView != null) {
            playerView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            // Turns off auto play before stopping, so the player does not start by itself when the
            // screen comes back.
            playerView.setAutoPlay(false);
            playerView.onStop();
        }
    }

    // ------------------------------------------------------------------
    // View.OnClickListener
    // ------------------------------------------------------------------

    @Override
    public void onClick(View v) {
    }

    // ------------------------------------------------------------------
    // Adapter
    // ------------------------------------------------------------------

    public class SentenceAdapter extends AdapterBase<WordBean>  {

        public SentenceAdapter(Context context) {
            super(context);
        }

        /**
         * Binds one record row per sentence, reusing the holder stored in the view tag. The
         * listener is set again on every bind, with this call's position captured, so all
         * callbacks act on the sentence now shown in the row.
         */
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
            // The third argument is the sentence length in milliseconds. Example: start 1200 and
            // end 4500 give 3300. The row number is 1-based, so position 0 shows as 1 of
            // getCount().
            holder.recordView.setData(
                    evaluator, word,
                    subtitles.get(position).end - subtitles.get(position).start,
                    audioDir, studentUserId, position + 1, getCount(),
                    DubbingActivity.this.widthScreen, true,
                    videoInfo.isIsVip(), videoInfo.isIsFree(), word.getFlag());

            // Captured so the sys-audio callbacks can start and stop this row's animation later.
            final ViewHolder currentHolder = holder;
            holder.recordView.setListener(new AudioRecordView.RecordListener() {

                @Override
                public void onEvaluateUpdate(ParsedResult speakResult, final WordBean wordBean, long consume) {
                    // isValid is 1 when the evaluator's error code is "0" and 2 for any other
                    // code.
                    final int isValid = "0".equals(speakResult.errorCode) ? 1 : 2;
                    // The flag is decided from the score stored before this evaluation, because
                    // setIntScore runs after it. The flag therefore reflects whether the sentence
                    // already had a positive score.
                    if (wordList.get(position).getScore() > 0) {
                        wordList.get(position).setFlag(0);
                    } else {
                        wordList.get(position).setFlag(1);
                    }
                    wordList.get(position).setIntScore(speakResult.getScore(scoreType));
                    wordList.get(position).setWordList(FontUtil.toWordBeanList(speakResult, scoreType));

                    // Saves the new score with the sentence id taken from videoInfo, the score
                    // JSON, error code, overall score, validity and channel. It also sends the
                    // duration of this sentence's MP3 and a record key built from "6", the student
                    // id, the word id and its timestamp.
                    dubbingManager.saveDubbingVideoSentenceScore(
                            videoInfo.getVideo().getVideoId(),
                            videoInfo.getVideo().getSentences().get(position).getSentenceId(),
                            "" + speakResult.getScore(scoreType),
                            FontUtil.buildEnglishUploadJson(speakResult, scoreType),
                            speakResult.errorCode,
                            "" + speakResult.getOverall(),
                            String.valueOf(isValid),
                            "",
                            AppHelper.getEnChannel(),
                            "" + AudioPlayer.getDurationFromUrl(context, audioDir + position
                                    + ".mp3"),
                            FontUtil.buildRecordKey("6", String.valueOf(studentUserId), wordBean.getId(),
                                    wordBean.getTimeStamp()), studentUserId);

                    notifyDataSetChanged();
                }

                @Override
                public void onSpeechError(String path, final WordBean wordBean) {
                    if (playerView != null) {
                        playerView.pause();
                        playerView.setMute(false);
                    }

                    // The recorder passes a path relative to audioDir. After the rename, every
                    // later step uses the position-based name.
                    File old_file = new File(audioDir + path);
                    File new_file = new File(audioDir + position + ".mp3");
                    old_file.renameTo(new_file);

                    wordList.get(position).setUserAudioMd5LocalFull(audioDir + position + ".mp3");
                    MediaUtils.deleteFile(audioDir + position + ".pcm");

                    // Marked pending before the decode starts, so a preview click in the meantime
                    // decodes it again. Only a successful decode removes the entry.
                    pendingUploads.put(position, 0);
                    Mp3ToPcmTask decodeTask = new Mp3ToPcmTask();
                    decodeTask.execute(audioDir, position + ".mp3", position + ".pcm");
                    decodeTask.setOnDecodeListener(new Mp3ToPcmTask.OnDecodeListener() {
                        @Override
                        public void onDecodeFinished(boolean flag) {
                            if (flag) {
                                // Uses Integer.valueOf so the map's remove(Object) is called with
                                // this position as the key.
                                pendingUploads.remove(Integer.valueOf(position));
                            }
                        }
                    });

                    EventBus.getDefault().post(new SentencesUpdateEvent());
                    // The upload and the score saves use the same record-key scheme, so they refer
                    // to the same recording.
                    dubbingManager.uploadAudioFile(14, studentUserId,
                            FontUtil.buildRecordKey("6", "" + studentUserId, wordBean.getId(),
                                    wordList.get(position).getTimeStamp()),
                            "" + wordBean.getId(), audioDir + position + ".mp3", false);
                    notifyDataSetChanged();
                    // A new MP3 may complete the set, which brings the preview button to full
                    // opacity.
                    updatePreviewAlpha();
                }

                @Override
                public void onRecordEnd() {
                    // After recording, the video is muted and moved back to the sentence start,
                    // ready to replay with the user's audio.
                    playerView.setMute(true);
                    playerView.seekTo(subtitles.get(position).start);
                }

                @Override
                public void onRecordStart() {
                    // no-op
                }

                @Override
                public void onEvaluateFinished(SingSoundResultBean result, final WordBean wordBean, long consume) {
                    String success = "0";
                    String version = "0";
                    if (result.getResult() == null) {
                        version = "0";
                        success = String.valueOf(result.getErrId());
                    } else {
                        if (result.getResult().getInfo().getTipId() == 0) {
                            version = "1";
                        } else {
                            version = "2";
                            success = String.valueOf(result.getResult().getInfo().getTipId());
                        }
                    }
                    if (wordList.get(position).getScore() > 0) {
                        wordList.get(position).setFlag(0);
                    } else {
                        wordList.get(position).setFlag(1);
                    }
                    wordList.get(position).setIntScore(result.getResult() == null ? 0 : result.getResult().getOverall(scoreType));
                    wordList.get(position).setWordList(FontUtil.singSoundToWordBeans(result, scoreType));

                    // Same save call as onEvaluateUpdate, except that the status strings come from
                    // the tipId mapping above instead of errorCode.
                    dubbingManager.saveDubbingVideoSentenceScore(
                            videoInfo.getVideo().getVideoId(),
                            videoInfo.getVideo().getSentences().get(position).getSentenceId(),
                            "" + (result.getResult() == null ? 0 : result.getResult().getOverall(scoreType)),
                            FontUtil.buildSingSoundScoreJson(result, scoreType),
                            success,
                            "" + (result.getResult() == null ? 0 : result.getResult().getOverall()),
                            version,
                            "",
                            AppHelper.getEnChannel(),
                            "" + AudioPlayer.getDurationFromUrl(context, audioDir + position + ".mp3"),
                            FontUtil.buildRecordKey("6", String.valueOf(studentUserId), wordBean.getId(),
                                    wordBean.getTimeStamp()), studentUserId);
                    notifyDataSetChanged();
                }

                @Override
                public void onEvaluateError(String error, final WordBean wordBean) {
                }

                @Override
                public void onResultReceived(LanvatiaResultBean result, final WordBean wordBean) {
                    String success = "0";
                    String version = "0";
                    if (result.getResult() == null) {
                        version = "0";
                        success = String.valueOf(result.getErrId());
                    } else {
                        if (result.getResult().getInfo().getTipId() == 0) {
                            version = "1";
                        } else {
                            version = "2";
                            success = String.valueOf(result.getResult().getInfo().getTipId());
                        }
                    }
                    if (wordList.get(position).getScore() > 0) {
                        wordList.get(position).setFlag(0);
                    } else {
                        wordList.get(position).setFlag(1);
                    }
                    wordList.get(position).setIntScore(result.getResult() == null ? 0 : result.getResult().getOverall(scoreType));
                    wordList.get(position).setWordList(FontUtil.lanvatiaToWordBeans(result, scoreType));

                    // Unlike the other two evaluation callbacks, the sentence id comes from
                    // wordBean.getId(). A sentence whose id failed to parse in initData is
                    // therefore sent as "0".
                    dubbingManager.saveDubbingVideoSentenceScore(
                            videoInfo.getVideo().getVideoId(),
                            "" + wordBean.getId(),
                            "" + (result.getResult() == null ? 0 : result.getResult().getOverall(scoreType)),
                            FontUtil.buildLanvatiaScoreJson(result, scoreType),
                            success,
                            "" + (result.getResult() == null ? 0 : result.getResult().getOverall()),
                            version,
                            "",
                            AppHelper.getEnChannel(),
                            "" + AudioPlayer.getDurationFromUrl(context, audioDir + position + ".mp3"),
                            FontUtil.buildRecordKey("6", String.valueOf(studentUserId), wordBean.getId(),
                                    wordBean.getTimeStamp()), studentUserId);
                    notifyDataSetChanged();
                }

                @Override
                public void onPlayUserAudio() {
                    // Plays the sentence muted, so the user's recording can be heard over the
                    // picture. A negative start is clamped to 0.
                    int start = subtitles.get(position).start;
                    playerView.setMute(true);
                    playerView.seekTo(start > 0 ? start : 0);

                    playerView.setOnVideoPositionListener(new AliyunVodPlayerView.OnVideoPositionListener() {
                        @Override
                        public void onVideoPosition(int position1) {
                            // At or past the sentence end, the video pauses and its sound comes
                            // back.
                            if (position1 >= subtitles.get(position).end) {
                                playerView.pause();
                                playerView.setMute(false);
                            }
                        }
                    });
                }

                @Override
                public void onPlaySysAudio() {
                    int start = subtitles.get(position).start;
                    playerView.seekTo(start > 0 ? start : 0);

                    Logger.log("---------onListen-----------" + start);

                    playerView.setOnVideoPositionListener(new AliyunVodPlayerView.OnVideoPositionListener() {
                        @Override
                        public void onVideoPosition(int position1) {
                            Logger.log(subtitles.get(position).start + "------------onListen------------" + subtitles.get(position).end + "=====videoPosition==" + position1 + "========" + playerView.getDuration() + "====");

                            // Example: a sentence ending at 4500 ms stops the animation and pauses
                            // once the position reaches 4800. Any earlier position keeps the
                            // animation going.
                            if (position1 >= subtitles.get(position).end + 300) { // 300 ms past the sentence end
                                currentHolder.recordView.leftStopImageAnimal();
                                playerView.pause();
                            } else {
                                currentHolder.recordView.leftStartImageAnimal();
                            }
                        }
                    });

                    // Installs a completion listener that stops this row's animation when the
                    // video ends inside the sentence.
                    playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion() {
                            currentHolder.recordView.leftStopImageAnimal();
                        }
                    });
                }

                @Override
                public void onLookScore() {
                    // Passes the student, service code and video id to the VIP dialog. Its open
                    // callback then reloads the video info.
                    buyDialog.bindParams(studentUserId, word.getServiceCode(), "english_dubbing", "" + videoInfo.getVideo().getVideoId());
                }
            });

            // Only the selected row shows its record controls; every other row is collapsed on
            // each bind.
            if (position == selectedPosition) {
                holder.recordView.showRecordLayout();
            } else {
                holder.recordView.hideRecordLayout();
            }

            return convertView;
        }

        public class ViewHolder {
            public AudioRecordView recordView;
        }
    }

    // ------------------------------------------------------------------
    // Private helpers
    // ------------------------------------------------------------------

    /** Exits the activity. */
    private void exit() {
        finish();
    }

    private void stopRecorder() {
        // Skips the dismiss once the activity is finishing, or if the builder was never created.
        if (!isFinishing() && audioRecorder != null) {
            audioRecorder.dismiss();
        }
    }

    /** Clears (visible) or sets (hidden) the full-screen window flag. */
    private void showStatusBar(boolean show) {
        int flags = show ? 0 : 1024;
        getWindow().setFlags(flags, 1024);
    }

    /**
     * Checks whether all audio recordings have been completed.
     * Enables or disables the preview button accordingly.
     */
    private void updatePreviewAlpha() {
        if (wordList == null && wordList.size() < 0) {
            previewButton.setAlpha(0.5f);
            return;
        }
        // Same per-file check as the preview click. Example: with three sentences, if only 0.mp3
        // and 1.mp3 exist, the check stops at 2 and the button stays at 0.5 alpha.
        boolean flag = true;
        for (int i = 0; i < wordList.size(); i++) {
            String path = audioDir + i + ".mp3";
            File file = new File(path);
            if (!file.exists()) {
                flag = false;
                break;
            }
        }
        if (flag) {
            previewButton.setAlpha(1f);
        } else {
            previewButton.setAlpha(0.5f);
        }
    }

    // ------------------------------------------------------------------
    // Inner classes
    // ------------------------------------------------------------------

    /** Handles the microphone permission result. */
    @Override
    public void onMicrophoneResult(int result) {
        // Calls the base handler first, then init runs only when the result equals
        // permissionGranted.
        super.onMicrophoneResult(result);

        if (result == permissionGranted) {
            init();
        } else {
            ToastUtils.showToast(context, "需要使用麦克风权限才能使用录音功能");
        }
    }


    /** Converts PCM backgroud audio mix to MP3 after mixing. */
    public class Mp3EncodeTask extends AsyncTask<String, Integer, Boolean> {

        /**
         * Set from the task arguments in doInBackground: the mixed PCM path and the MP3 path to
         * write.
         */
        public String inputPath = "";
        public String outputPath = "";

        @Override
        public Boolean doInBackground(String... inputs) {
            // Arguments come from handleMessage: the mixed PCM path, then `<audioDir>mix.mp3`.
            inputPath = inputs[0];
            outputPath = inputs[1];
            File filePath = new File(inputPath);
            // Returns false when the mixed PCM is missing, so onPostExecute does not open the
            // preview.
            if (!filePath.exists()) {
                return false;
            }
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }
            try {
                // The encoder is initialised, used for one file and destroyed, in that order, on
                // the background thread.
                MP3LameUtils.initEncoder(1, 32500, 32, 0, 7);
                int resId = MP3LameUtils.encodeFile(inputPath, outputPath);
                MP3LameUtils.destroyEncoder();
                Logger.logTag("devlog", resId + "---混音后的pcm转成mp3成功---" + "134 " + outputPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Runs on the main thread after encoding. It dismisses the loading dialog and clears
            // pendingUploads for both results.
            Logger.log("----Mp3EncodeTask----onPostExecute-------" + result);
            stopRecorder();
            if (pendingUploads != null) {
                pendingUploads.clear();
            }
            // Navigate to preview
            if (result) {
                Intent intent = new Intent();
                // Writes the average score into the video info before it is handed to the preview.
                videoInfo.getVideo().setScore(totalScore); // record total score
                intent.putExtra("video_info", videoInfo);
                intent.putExtra("total_score", totalScore);
                Logger.log("-----Mp3EncodeTask-----------" + totalScore + "=====" + userInfo + "=====" + videoInfo + "=====" + studentUserId);

                // Opens the preview 200 ms later with request code 1, which onActivityResult
                // checks on return.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DubbingPreview.start(DubbingActivity.this, videoInfo, totalScore, studentUserId, userName, 1);
                    }
                }, 200);
            }
        }
    }

    /** Mixes all user recordings with the background audio (PCM). */
    public class AudioMixTask extends AsyncTask<String, Double, Boolean> {

        @Override
        public Boolean doInBackground(String... params) {

            // The mixed PCM goes here. Any older copy is deleted first, so the stream starts from
            // an empty file.
            final String outputPath = audioDir + "bg_records_mix.pcm";
            File file = new File(outputPath);
            if (file.exists()) {
                file.delete();
            }

            try {
                BgRecordsAudioMixer bgRecordsAudioMixer = BgRecordsAudioMixer.createAudioMixer();
                bgRecordsAudioMixer.setOnAudioMixListener(new BgRecordsAudioMixer.OnAudioMixListener() {

                    // The stream opens when the listener object is created, before mixAudios runs.
                    // A FileNotFoundException from it is caught by the outer catch.
                    public FileOutputStream outputStream = new FileOutputStream(outputPath);

                    @Override
                    public void onMixing(byte[] buffer) throws IOException {
                        // Appends each mixed chunk to the output file as the mixer produces it.
                        outputStream.write(buffer);
                    }

                    @Override
                    public void onMixComplete() {
                        // The stream must be closed before msgPcmToMp3 is posted, so the encoder
                        // reads a fully flushed file.
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }

                            Logger.logTag("devlog", "录音和背景音混音成功 " + outputPath);
                            Message message = new Message();
                            message.what = msgPcmToMp3;
                            message.obj = outputPath;
                            handler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.logTag("devlog", "录音和背景音混音失败");
                        }
                    }

                    @Override
                    public void onMixError(int error) {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.logTag("devlog", "录音和背景音混音失败");
                        }
                    }
                });

                // One PCM path per subtitle, in sentence order. Index i lines up with subtitle i
                // passed in the same call.
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < subtitles.size(); i++) {
                    String path = audioDir + i + ".pcm";
                    paths.add(path);
                }

                // The background track is read from `<audioDir><videoId>_bg.pcm`, in the same
                // per-video folder as the recordings.
                String bgPath = audioDir + videoInfo.getVideo().getVideoId() + "_bg.pcm";
                bgRecordsAudioMixer.mixAudios(bgPath, paths, subtitles, 16000, 2, 32);
                Logger.logTag("devlog", "------混音--------" + bgPath);
            } catch (FileNotFoundException e) {
                Logger.logTag("devlog", "------混音---文件不存在-----");
                e.printStackTrace();
            }

            // Returns true whether or not mixing threw. The next stage starts only from
            // onMixComplete.
            return true;
        }
    }

    // ------------------------------------------------------------------
    // Layout click stubs
    // ------------------------------------------------------------------

    public void switch_sentence(View v) {}

    public void play(View v) {}

    public void play_pcm_bg(View v) {}

    public void mix_pcm(View v) {}

    // ------------------------------------------------------------------
    // Start helpers
    // ------------------------------------------------------------------

    /**
     * Entry point to launch the dubbing activity.
     *
     * @param activity    launching activity
     * @param videoInfo   video metadata and sentence list
     * @param studentUserId  current student's user ID
     * @param requestCode    onActivityResult request code
     * @param levelId     block/level identifier
     * @param unitId      unit identifier
     * @param userName    display name of the student
     */
    public static void start(Activity activity, DubbingVideoInfo videoInfo, long studentUserId,
                             int requestCode, int levelId, String unitId, String userName) {
        // The extras keys here must match those read back in initData. The caller's requestCode
        // comes back through its own onActivityResult.
        Intent intent = new Intent(activity, DubbingActivity.class);
        intent.putExtra("videoInfo", videoInfo);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("userName", userName);
        intent.putExtra("levelId", levelId);
        activity.startActivityForResult(intent, requestCode);
    }
}
