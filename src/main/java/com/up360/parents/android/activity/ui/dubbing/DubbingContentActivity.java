/*
 * Shows a dubbing video's detail screen and launches dubbing from it. initData reads the intent
 * extras, wires the player, and asks the presenter for video info; videoInfoListener fills the
 * title, intro, key-word list, subtitles, cover and play source. startDubbing queues any missing
 * background-music and video files, downloads them through a popup, then mixAudioAndStartDubbing
 * decodes the background audio to PCM and opens DubbingActivity. onActivityResult routes results
 * back to the unit stage screen or to this screen's caller. Player lifecycle calls follow the
 * activity's, and a SentencesUpdateEvent makes the next onResume reload the info.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.common.view.videoplayer.subtitle.SubtitlesModel;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.source.UrlSource;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.DubbingVideoInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityBackEvent;
import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.Mp3ToPcmTask;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.view.CustomDialog;
import unnamed.DebouncedClickListener;
import unnamed.DownloadTask;
import unnamed.DubbingFinishEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.HashUtils;
import unnamed.GlideApp;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.SentencesUpdateEvent;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class DubbingContentActivity extends BaseActivity {

    /**
     * Null until video info loads; the play button uses this to decide between playing and
     * requesting the info again.
     */
    public UrlSource urlSource;
    /**
     * Files still to fetch for a dubbing run; startDubbing clears and refills it, and
     * onIndexChanged trims it from the front.
     */
    public ArrayList<DownloadTask> downloadList = new ArrayList<>();
    public long studentUserId;
    public String videoId;
    /**
     * Stays 0 when the launching intent has no "levelId" extra; together with unitId it picks the
     * navigation path in onActivityResult.
     */
    public int levelId;
    public String unitId;
    public String userName;
    public AudioDownloadView audioDownloadView;
    /**
     * The value onActivityResult matches for results that may lead to the unit stage screen or
     * back to the caller.
     */
    public final int unitRequestCode = 1;
    public final int dubbingRequestCode = 110;

    @ViewInject(R.id.video_player_view)
    public AliyunVodPlayerView playerView;
    @ViewInject(R.id.title)
    public TextView titleView;
    @ViewInject(R.id.content)
    public TextView contentView;
    @ViewInject(R.id.words)
    public TextView wordsView;

    @ViewInject(R.id.main_layout)
    public LinearLayout mainLayout;
    @ViewInject(R.id.iv_play)
    public ImageView playView;
    @ViewInject(R.id.iv_image_cover)
    public ImageView coverView;
    @ViewInject(R.id.iv_back)
    public ImageView backView;
    @ViewInject(R.id.tv_words_count)
    public TextView wordsCountView;
    @ViewInject(R.id.tv_start_dubbing)
    public TextView startDubbingView;


    public CustomDialog.Builder dialogFactory;
    public AnswerQuestionPresenter videoInfoLoader;
    public DubbingVideoInfo videoInfo;
    public CustomDialog loadingDialog;
    /**
     * Set by eventSentencesUpdate and consumed by onResume.
     */
    public boolean sentencesUpdated = false;

    @Override
    public void loadViewLayout() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_dubbing_unit_stage_content);
        ViewUtils.inject(this);
        init();
    }


    /**
     * The extra keys must match those read in initData; studentRequestCode goes to
     * startActivityForResult, so the calling activity receives it back with this screen's result.
     */
    public static void start(Activity activity, String videoId, long studentUserId, int studentRequestCode,int levelId,String unitId,String userName) {
        Intent intent = new Intent(activity, DubbingContentActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("userName", userName);
        intent.putExtra("levelId", levelId);
        activity.startActivityForResult(intent, studentRequestCode);
    }

    /**
     * Runs on the main thread and only sets a flag, so the reload waits for the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventSentencesUpdate(SentencesUpdateEvent event) {
        sentencesUpdated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.onResume();
        }
        // The flag is cleared before posting, so later resumes do not queue repeat requests; the
        // request runs 200 ms later.
        if (sentencesUpdated) {
            sentencesUpdated = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoInfoLoader.getDubbingVideoInfo(videoId, studentUserId);
                }
            }, 200);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.setAutoPlay(false);
            playerView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (playerView != null) {
            playerView.onDestroy();
            // Nulling the field after destroy makes the null checks in the delayed callbacks and
            // onKeyDown skip the player.
            playerView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(resultCode+"------------REQUEST_DUBBING_RE---------------" + requestCode);
        // On RESULT_OK with a level and a unit, posts DubbingFinishEvent and after 100 ms opens
        // UnitStageActivity and finishes; otherwise posts ActivityBackEvent(true) and hands the
        // result data to this screen's caller.
        if (requestCode == unitRequestCode) {
            if (resultCode == RESULT_OK) {
                // Example: levelId 3 with unitId "u1" takes the unit stage path; levelId 0 (extra
                // absent) or an empty unitId takes the return path.
                if (levelId != 0 && !TextUtils.isEmpty(unitId)) {
                    EventBus.getDefault().post(new DubbingFinishEvent());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (playerView != null) {
                                playerView.onDestroy();
                            }
                            UnitStageActivity.start(DubbingContentActivity.this,studentUserId,unitId,userName,levelId);
                            finish();
                        }
                    },100);
                } else {
                    EventBus.getDefault().post(new ActivityBackEvent(true));
                    setResult(RESULT_OK, data);
                    if (playerView != null) {
                        playerView.onDestroy();
                    }
                    finish();
                }


            }
        }else if (requestCode == dubbingRequestCode) {
            Logger.log(resultCode+"------------REQUEST_DUBBING_RE---------------");
            // Only a RESULT_OK is forwarded; this screen stays open.
            if (resultCode == RESULT_OK) {
                if (playerView != null) {
                    playerView.onDestroy();
                }
                setResult(RESULT_OK, data);
            }
        }
    }

    @Override
    public void setListener() {
        // startDubbing and hideLoadingDialogOnUi both use this builder to create and dismiss the
        // loading dialog.
        dialogFactory = new CustomDialog.Builder(context);

    }

    @Override
    public void initData() {

        Bundle bundle = getIntent().getExtras();
        // Without extras the fields keep their defaults: null ids and name, 0 for studentUserId
        // and levelId.
        if (bundle != null) {
            videoId = bundle.getString("videoId");
            studentUserId = bundle.getLong("studentUserId");
            unitId= bundle.getString("unitId");
            userName= bundle.getString("userName");
            levelId = bundle.getInt("levelId",0);
        }
        // When playback ends, the replay control is shown unless the player was already destroyed.
        playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (playerView != null) {
                    playerView.showReplay();
                }
            }
        });

        playerView.setAutoPlay(false);
        playerView.needOnlyFullScreenPlay(false);//不需要仅全屏播放
        playerView.hideDanmakuAndMarquee();//隐藏跑马灯
        playerView.setOnTipsViewBackClickListener(new ActivityBackClickListener(this));
        playerView.setOnControlViewBackClickListener(new AliyunVodPlayerView.OnControlViewBackClickListener() {
            @Override
            public void onControlViewBackClick() {
                finishOrShrinkScreen();
            }
        });
        // The cover image and back overlay stay visible until the first frame renders.
        playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                coverView.setVisibility(View.GONE);
                backView.setVisibility(View.GONE);
            }
        });

        playerView.setOrientationChangeListener(new AliyunVodPlayerView.OnOrientationChangeListener() {
            @Override
            public void orientationChange(boolean isChanged, AliyunScreenMode currentMode) {
                // Full mode passes false, which sets the window's full-screen flag; any other mode
                // clears it.
                if (currentMode == AliyunScreenMode.Full) {
                    setFullScreen(false);
                } else {
                    setFullScreen(true);
                }
            }

        });

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap may come before the info has loaded; in that case the info is
                // requested instead of playing, and the cover and button stay so a later tap plays.
                if (urlSource != null) {
                    coverView.setVisibility(View.GONE);
                    playView.setVisibility(View.GONE);
                    playerView.setLocalSource(urlSource);
                } else {
                    videoInfoLoader.getDubbingVideoInfo(videoId, studentUserId);
                }
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        startDubbingView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                startDubbing();
            }
        });

        //初始化接口请求
        videoInfoLoader = new AnswerQuestionPresenter(context, videoInfoListener);
        videoInfoLoader.getDubbingVideoInfo(videoId, studentUserId);
    }

    /**
     * Receives the loaded info, stores it for startDubbing and mixAudioAndStartDubbing, and fills
     * the views, subtitles and play source.
     */
    public AnswerQuestionCallback videoInfoListener = new AnswerQuestionCallback() {
        @Override
        public void onVideoInfoLoaded(DubbingVideoInfo videoInfo) {
            AppHelper.setEnChannel(videoInfo.getChannel(), videoInfo.getConf(), "DubbingContentActivity");
            DubbingContentActivity.this.videoInfo = videoInfo;
            titleView.setText(videoInfo.getVideo().getVideoName());
            contentView.setText(videoInfo.getVideo().getVideoIntro());

            //显示重点词汇
            ArrayList<DubbingVideoInfo.VideoBean.WordsBean> words = (ArrayList<DubbingVideoInfo.VideoBean.WordsBean>) videoInfo.getVideo().getWords();
            // Builds one HTML line per word: the word in dark grey after a bullet, two
            // non-breaking spaces, then the explanation in lighter grey. Two words give two lines,
            // and the label reads "词汇(2)".
            String wordsstr = "";
            for (int i = 0; i < words.size(); i++) {
                wordsstr = wordsstr + "<font color=\"#333333\">• " + words.get(i).getText() + "</font>&nbsp;&nbsp;<font color=\"#666666\">" + words.get(i).getExplanation() + "</font><br />";
            }
            wordsView.setText(Html.fromHtml(wordsstr));
            wordsCountView.setText("词汇(" + words.size() + ")");

            //播放器显示中英文字幕
            ArrayList<DubbingVideoInfo.VideoBean.SentencesBean> sentences = (ArrayList<DubbingVideoInfo.VideoBean.SentencesBean>) videoInfo.getVideo().getSentences();
            ArrayList<SubtitlesModel> list = new ArrayList<>();
            // Each sentence becomes one subtitle entry with its start and end times, the
            // explanation as the Chinese line and the text as the English line.
            for (int i = 0; i < sentences.size(); i++) {
                SubtitlesModel sub = new SubtitlesModel();
                sub.start = sentences.get(i).getStartTime();
                sub.end = sentences.get(i).getEndTime();
                sub.contentCn = sentences.get(i).getExplanation();
                sub.contentEn = sentences.get(i).getText();
                list.add(sub);
            }
            if (playerView != null) {
                playerView.setSubtitle(list);
            }

            //播放器加载视频
            urlSource = new UrlSource();
            urlSource.setUri(videoInfo.getVideo().getVideoUrl());

            // Skips the Glide cover load once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            GlideApp.with(context).load(videoInfo.getVideo().getImage()).into(coverView);
        }
    };

    /**
     * Builds a fresh download popup on every call and returns early if the video info has not
     * loaded yet.
     */
    public void startDubbing() {
        //配音
        setupDownloadView();
        if (videoInfo == null) return;
        downloadList.clear();
        String videoId = videoInfo.getVideo().getVideoId();
        // Files go under AppConfig.dubbingDir plus the video id. Example: id "v9" and background
        // URL ".../a.mp3" give "v9_bg.mp3" in ".../v9/"; the extension is everything from the
        // URL's last dot.
        String musicUrl = AppConfig.dubbingDir + videoId + "/";
        MediaUtils.ensureDir(musicUrl);
        videoReady = false;
        bgMusicMissing = false;
        //对背景音乐进行音频处理
        String url = videoInfo.getVideo().getBackgroundMusicUrl();
        if (!TextUtils.isEmpty(url)) {
            String extension = url.substring(url.lastIndexOf("."));
            String bgFileName = videoId + "_bg" + extension;
            String bgDecodeName = videoId + "_bg" + ".pcm";
            File bgFile = new File(musicUrl + bgFileName);
            // If the cache has no entry for the URL's hash plus extension, any local copy is
            // deleted and the file is queued. If the entry exists, the file is queued only when no
            // local copy is present.
            if (!AudioCache.getInstance5(context).hasAudioFile(HashUtils.hash(url) + extension)) {
                if (bgFile.exists()) {
                    bgFile.delete();
                }
                DownloadTask audioFile = new DownloadTask(url, bgFileName, musicUrl);
                downloadList.add(audioFile);
            } else {
                if (!bgFile.exists()) {
                    DownloadTask audioFile = new DownloadTask(url, bgFileName, musicUrl);
                    downloadList.add(audioFile);
                }
            }
        } else {
            Logger.log("dubbing_dev", "当前视频没有背景音 " + videoId);
            // Records that this video has no background music; no background file is queued.
            bgMusicMissing = true;
        }
        //对视频文件进行处理
        String videoUrl = videoInfo.getVideo().getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            String videoExtension = videoUrl.substring(videoUrl.lastIndexOf("."));
            String videoFileName = videoId + videoExtension;
            Logger.log(AudioCache.getInstance5(context).hasAudioFile(HashUtils.hash(videoUrl)) + "----------" + downloadList.size() + "=====" + videoFileName);
            File videoFile = new File(musicUrl + videoFileName);
            if (!AudioCache.getInstance5(context).hasAudioFile(HashUtils.hash(videoUrl) + videoExtension)) {
                if (videoFile.exists()) {
                    videoFile.delete();
                }
                DownloadTask vFile = new DownloadTask(videoUrl, videoFileName, musicUrl);
                downloadList.add(vFile);
            } else {
                if (!videoFile.exists()) {
                    DownloadTask vFile = new DownloadTask(videoUrl, videoFileName, musicUrl);
                    downloadList.add(vFile);
                }
            }

            Logger.log("----waitDownFileList-------" + downloadList.size());

            // With files queued, the popup downloads them and its onDownloadFinish starts the mix.
            // With nothing queued, the mix starts at once behind a loading dialog.
            if (downloadList.size() > 0) {
                audioDownloadView.startDownFile(downloadList);
            } else {
                loadingDialog = dialogFactory.createLoading("数据加载中");
                // The dialog is not shown on a finishing or destroyed activity; isDestroyed exists
                // only from API 17, hence the version check.
                if (context.isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
                    return;
                }
                // A dialog that is already showing means a mix is in progress, so a second tap
                // does not start another decode.
                if (!isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                    mixAudioAndStartDubbing();
                    Logger.log("------------mixAudio----2-------------");
                }
            }
        } else {
            // Without a video URL nothing is downloaded, and only a toast is shown.
            ToastUtils.showToast(context, "视频文件不存在");
        }
    }

    /**
     * Shared by the back key, the control view's back button and the tips view's back button: a
     * small player closes the screen, and any other mode shrinks the player back to small.
     */
    private void finishOrShrinkScreen() {
        if (playerView.getScreenMode().equals(AliyunScreenMode.Small)) {
            finish();
        } else {
            playerView.changeScreenMode(AliyunScreenMode.Small, false);
        }
    }


    public boolean videoReady = false;
    public boolean bgMusicMissing = false;

    /**
     * The popup is attached to mainLayout. Closing it cancels the download, and onDownloadFinish
     * checks that it is still showing.
     */
    private void setupDownloadView() {
        audioDownloadView = new AudioDownloadView(context, mainLayout);
        audioDownloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
            @Override
            public void onClose() {
                if (audioDownloadView != null) {
                    audioDownloadView.cancelDownLoadFile();
                }
            }

            @Override
            public void onIndexChanged(int index) {
                if (downloadList.size() > 0) {
                    // Drops the first index entries. For example, two queued files and index 1
                    // leave only the second.
                    for (int j = 0; j < index; j++) {
                        downloadList.remove(0);
                    }
                }

            }

            @Override
            public void onDownloadFinish(int downloadCount) {
                // After 200 ms the mix starts only if the popup is still showing, so a popup the
                // user has closed leads nowhere.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (audioDownloadView.isShowing()) {
                            Logger.log("------------mixAudio---------1--------");
                            mixAudioAndStartDubbing();
                        }
                    }
                }, 200);
            }
        });
    }

    private void mixAudioAndStartDubbing() {
        Logger.log("------------mixAudio-----------------");
        String videoId = videoInfo.getVideo().getVideoId();
        String musicUrl = AppConfig.dubbingDir + videoId + "/";
        String bgUrl = videoInfo.getVideo().getBackgroundMusicUrl();
        // Recomputes the same file names as startDubbing; with no background URL the extension
        // falls back to ".mp3". The task gets the directory, the source file name and the PCM
        // output name.
        String extension = !TextUtils.isEmpty(bgUrl) ? bgUrl.substring(bgUrl.lastIndexOf(".")) : ".mp3";
        String bgFileName = videoId + "_bg" + extension;
        String bgDecodeName = videoId + "_bg" + ".pcm";
        Mp3ToPcmTask task = new Mp3ToPcmTask();
        task.setOnDecodeListener(new Mp3ToPcmTask.OnDecodeListener() {
            @Override
            public void onDecodeFinished(boolean succeed) {
                // After decoding and a 200 ms delay, the player is reloaded. DubbingActivity is
                // opened, and the popup and loading dialog dismissed, only while one of them is
                // still showing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (playerView != null) {
                            playerView.reload();

                        }
                        if ((audioDownloadView != null && audioDownloadView.isShowing()) || (loadingDialog != null && loadingDialog.isShowing())) {
                            audioDownloadView.dismiss();
                            hideLoadingDialogOnUi();
                            // The 1 sits where this class's own start method takes its request
                            // code.
                            DubbingActivity.start(DubbingContentActivity.this, videoInfo, studentUserId, 1,levelId,unitId,userName);
                        }
                        Logger.log("------------DubbingContentActivity-----------------");
                    }
                }, 200);
            }
        });
        task.execute(musicUrl, bgFileName, bgDecodeName);
    }

    /**
     * Dismisses the dialog through the builder on the UI thread, skipping a destroyed or finishing
     * activity.
     */
    private void hideLoadingDialogOnUi() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
                    return;
                }
                if (context.isFinishing()) {
                    return;
                }
                dialogFactory.dismiss();
            }
        });
    }

    /**
     * Holds the activity through a WeakReference, so the player's reference to this listener does
     * not keep the activity reachable; after collection, a back click does nothing.
     */
    public static class ActivityBackClickListener implements OnTipsViewBackClickListener {
        public WeakReference<DubbingContentActivity> activityRef;

        public ActivityBackClickListener(DubbingContentActivity activity) {
            activityRef = new WeakReference<DubbingContentActivity>(activity);
        }

        @Override
        public void onBackClick() {
            DubbingContentActivity activity = activityRef.get();
            if (null != activity) {
                activity.handleBackAction();
            }
        }

    }

    private void handleBackAction() {
        finishOrShrinkScreen();
    }

    /**
     * Posts ActivityBackEvent(false), unlike the true that onActivityResult posts when returning a
     * result.
     */
    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new ActivityBackEvent(false));
        finishOrShrinkScreen();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player sees the key first; when it returns false the key is consumed here, and
        // without a player the default handling runs.
        boolean flag = true;
        if (null != playerView) {
            flag = playerView.onKeyDown(keyCode, event);
        }
        if (flag) {
            return super.onKeyDown(keyCode, event);
        }
        return false;

    }

    // false sets the window's full-screen flag, true clears it
    private void setFullScreen(boolean fullScreen) {
        int option;
        if (fullScreen) {
            option = 0;
        } else {
            option = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        getWindow().setFlags(option, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

}
