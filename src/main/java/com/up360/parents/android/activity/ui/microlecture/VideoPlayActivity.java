/*
 * Plays the microlecture video passed in the launching intent. It prefers a cached local file,
 * named by hashing the video URL and adding its extension, and streams the URL otherwise. Watching
 * is reported to the presenter at the 60-second mark, or at completion if that mark was not
 * reported first; both paths set RESULT_OK so the caller can mark the video learned. On completion
 * the video is downloaded into the cache if it is not already there. A screen-bright wake lock
 * follows the activity lifecycle, and a share button opens an overlay built from the video's id
 * and type.
 */
package com.up360.parents.android.activity.ui.microlecture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.source.UrlSource;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.MicrolectureVideoBean;
import com.up360.parents.android.bean.ShareBean;

import java.io.File;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.FileDownloadTask;
import unnamed.HashUtils;
import unnamed.Logger;
import com.lidroid.xutils.ViewUtils;

/**
 * 微课视频播放
 */
public class VideoPlayActivity extends BaseActivity {
    /**
     * Parent layout that initShareView adds the share overlay to, so it must be injected before
     * loadViewLayout runs.
     */
    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.up_video_player_view)
    public AliyunVodPlayerView videoPlayerView;
    @ViewInject(R.id.share)
    public View shareView;
    /**
     * Built in code rather than from the layout; it stays GONE until showShareView makes it
     * visible over the whole screen.
     */
    public UPShareView upShareView;
    public MicrolectureVideoBean videoBean;
    public long studentUserId;
    public AnswerQuestionPresenter presenter;

    /**
     * The first %s takes the microlecture id and the second takes the type; for example, id 42 and
     * type 3 give "...objectId=42&type=3".
     */
    public final String shareUrlFormat = "https://h5.share-site.example/home/share/h5Micro/detail?objectId=%s&type=%s";
    public PowerManager.WakeLock wakeLock;
    /**
     * Set to true when the 60-second mark is reported; after that, neither the position listener
     * nor the completion listener submits again.
     */
    public boolean limitReached=false;
    /**
     * Passed to the presenter but overrides none of the callback's methods, so the responses to
     * the watch-finished submissions are not handled here.
     */
    public AnswerQuestionCallback viewCallback = new AnswerQuestionCallback() {

    };

    /**
     * The bean travels as a Serializable extra, which initData reads back; VideosActivity launches
     * with request code 1 and acts on RESULT_OK.
     */
    public static void start(Activity activity, MicrolectureVideoBean videoBean, long studentUserId, int requestCode) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("videoBean", videoBean);
        intent.putExtra("studentUserId", studentUserId);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initShareView() {
        upShareView = new UPShareView(context, null);
        upShareView.setVisibility(View.GONE);
        mainLayout.addView(upShareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
    }

    /**
     * The share title is fixed, the content wraps the video title in book-title marks, and the
     * image is set only when it is non-empty.
     */
    private void showShareView(String title, String url, String image) {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle("我在学习平台发现一个有趣的科学短视频，你也看看吧！");
        shareBean.setContent("《" + title + "》");
        shareBean.setUrl(url);
        if (!TextUtils.isEmpty(image)) {
            shareBean.setImage(image);
        }
        upShareView.setShareContent(shareBean, 5);
        upShareView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            videoBean = (MicrolectureVideoBean) bundle.getSerializable("videoBean");
            studentUserId = bundle.getLong("studentUserId");
            // Without a non-empty URL no source or cover is set on the player, but the presenter
            // is still created below.
            if (videoBean != null && !TextUtils.isEmpty(videoBean.getVideoUrl())) {
                videoPlayerView.setAutoPlay(true);
                // The cache file path is externalFilesDir, then the URL hash, then the text from
                // the URL's last dot onward; for example, ".../lab.mp4" gives "<dir>/<hash>.mp4".
                // onCompletion builds the same path, so a finished download is found here next
                // time.
                String catchPath = AppConfig.externalFilesDir.getAbsolutePath() + File.separator;
                int lastIndex = videoBean.getVideoUrl().lastIndexOf(".");
                String videoName = videoBean.getVideoUrl().substring(lastIndex);
                AppHelper.noOpLog("player_log", catchPath + HashUtils.hash(videoBean.getVideoUrl()) + videoName);
                File localFile = new File(catchPath + HashUtils.hash(videoBean.getVideoUrl()) + videoName);
                Logger.log("player_log", localFile.exists() + "======1====" + videoBean.getVideoUrl());
                // Both branches pass a UrlSource to setLocalSource; only the URI differs (file
                // path or remote URL).
                if (localFile.exists()) {
                    Logger.log("player_log", "video exists======" + localFile.getAbsolutePath());
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(localFile.getAbsolutePath());
                    videoPlayerView.setLocalSource(urlSource);
                } else {
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(videoBean.getVideoUrl());
                    videoPlayerView.setLocalSource(urlSource);
                }
                videoPlayerView.setCoverUri(videoBean.getImage());
            }
        }
        presenter = new AnswerQuestionPresenter(context, viewCallback);
    }

    @Override
    public void setListener() {
        videoPlayerView.isShowSceenModelButton(false);
        videoPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // This covers videos that end before the 60-second mark, or whose reported
                // position never fell inside that second.
                if(!limitReached){
                    presenter.submitMicrolectureVideoWatchFinished(videoBean.getType(), videoBean.getMicrolectureId(), studentUserId);
                }
                // RESULT_OK is set whether or not a submission was made here.
                setResult(Activity.RESULT_OK);
                // This path must match the one initData checks, or the cached copy would never be
                // played.
                String catchPath = AppConfig.externalFilesDir.getAbsolutePath() + File.separator;
                int lastIndex = videoBean.getVideoUrl().lastIndexOf(".");
                String videoName = videoBean.getVideoUrl().substring(lastIndex);
                File localFile = new File(catchPath + HashUtils.hash(videoBean.getVideoUrl()) + videoName);
                // cache the video locally for later playback
                if (!localFile.exists()) {
                    new FileDownloadTask(context, -1, videoBean.getVideoUrl(), localFile.getAbsolutePath(), null).start();
                }
                if(videoPlayerView!=null){
                    videoPlayerView.showReplay();
                }
            }
        });

        videoPlayerView.setOnVideoPositionListener(new AliyunVodPlayerView.OnVideoPositionListener() {
            @Override
            public void onVideoPosition(int position) {
                // one minute of playback counts as learned
                if(position/1000==60&&!limitReached){
                    // The flag is set before submitting, so further reports inside the same second
                    // do not submit again.
                    limitReached=true;
                    presenter.submitMicrolectureVideoWatchFinished(videoBean.getType(), videoBean.getMicrolectureId(), studentUserId);
                    setResult(Activity.RESULT_OK);
                }
            }
        });

        // The share URL is filled in from the current bean at click time; the image may be empty,
        // and showShareView skips it in that case.
        shareView.setOnClickListener((view) -> {
            showShareView(videoBean.getMicrolectureName(),
                    String.format(shareUrlFormat, videoBean.getMicrolectureId(), videoBean.getType()),
                    videoBean.getImage());
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView, so the window is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_microlecture_videoplay);
        // Injection runs before init() so that the annotated view fields are populated when init()
        // runs.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void loadViewLayout() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock keeps the screen bright during playback. It is acquired here, released in
        // onPause and acquired again in onResume, so it is not held while the activity is paused.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "microlecture:video_play");
        wakeLock.acquire();
        initShareView();
    }

    @Override
    public void onDestroy() {
        // The isHeld guard is needed because onPause normally released the lock already, and
        // releasing an unheld wake lock throws.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (videoPlayerView != null) {
            // The player is torn down before super.onDestroy, while the view still exists.
            videoPlayerView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback is paused before the lock is released, so the screen is not kept on while the
        // activity is in the background.
        videoPlayerView.pause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoPlayerView != null) {
            videoPlayerView.onResume();
        }
        // The lock is acquired again only if it is not held, which avoids stacking acquisitions
        // when loadViewLayout already took it before the first resume.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // The player's own onStop is forwarded before the activity stops.
        if (videoPlayerView != null) {
            videoPlayerView.onStop();
        }
        super.onStop();

    }
}
