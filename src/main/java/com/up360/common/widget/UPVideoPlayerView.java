/*
 * Wraps a VideoPlayerView inside an inflated layout, sizes it from XML attributes, and exposes
 * play, pause, seek, screen-mode and subtitle calls that forward to it. Construction reads the
 * widthSpace and landscape attributes, builds the player and registers adapter objects that are
 * handed this wrapper. The caller sets this wrapper's public callback, position and tap listener
 * fields afterwards. Every way of starting a video stores a URL and then goes through playUrl,
 * which builds a local source from the url and autoPlay fields, so those two fields carry over
 * between calls.
 */
package com.up360.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.up360.common.R;
import com.up360.common.view.videoplayer.tipsview.LoadingView;

import java.util.ArrayList;

import unnamed.BackButtonListener;
import unnamed.CompletionStateListener;
import unnamed.LoadFailListener;
import unnamed.NetLoadingListener;
import unnamed.PlayCompletionListener;
import unnamed.PlayerCallbackAdapter;
import unnamed.PreparedListener;
import unnamed.ScreenModeListener;
import unnamed.SingleTapHandler;
import unnamed.SubtitleItem;
import unnamed.VideoPositionAdapter;

/**
 * 这个类是一个对VideoPlayerView 的封装
 */

public class UPVideoPlayerView extends RelativeLayout {

    public View rootView;
    public VideoPlayerView videoPlayerView;
    public LoadingView loadingView;
    /**
     * In pixels, from the widthSpace attribute (0 when absent); it is taken off the screen width
     * before the 16:9 height is computed.
     */
    public float widthSpace;
    public Context hostContext;
    public FrameLayout videoLayout;
    public final String tag = "UPVideoPlayerView";

    public interface UPVideoPlayerCallback {
        void onCompletion();//视频播放完毕

        void onScreenModeChanged(AliyunScreenMode screenMode);//屏幕切换完成

        void close();//单机close
    }

    public interface SingleTabListener {
        void onSingleTab(boolean isPause);
    } 

    public interface VideoPositionListener {
        void onPositionChanged(int position);
    }

    public UPVideoPlayerCallback callback;
    public VideoPositionListener videoPositionListener;
    public SingleTabListener singleTabListener;

    public UPVideoPlayerView(Context context) {
        this(context, null);
    }

    public UPVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.UPVideoPlayerView, defStyleAttr, 0);
        widthSpace = typedArray.getDimension(R.styleable.UPVideoPlayerView_widthSpace, 0);
        boolean landscape = typedArray.getBoolean(R.styleable.UPVideoPlayerView_landscape, false);

        this.hostContext = context;
        // Inflated without a parent and then added, so addView gives it default
        // RelativeLayout.LayoutParams; the cast in the portrait branch relies on that order.
        rootView = LayoutInflater.from(context).inflate(R.layout.up_video_player_view, null);
        this.addView(rootView);
        videoLayout = (FrameLayout) rootView.findViewById(R.id.video_layout);
        videoPlayerView = new VideoPlayerView(context, attrs);
        videoLayout.addView(videoPlayerView);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading);
        if (false == landscape) {
            // 竖屏时按 16:9 设置播放区域高度
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
            // Example: a 1080-pixel-wide screen with widthSpace 40 gives (1080 - 40) * 9 / 16 =
            // 585 pixels of height.
            linearParams.height = ((int) ((ScreenUtils.getWidth(context) - widthSpace) * 9 / 16));
            linearParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(linearParams);
            // In landscape the root keeps its default layout params and no screen mode is set
            // here.
            videoPlayerView.setScreenModeStatus(AliyunScreenMode.Small);
        }

        videoPlayerView.setOnPreparedListener(new PreparedListener(this));
        videoPlayerView.setBackBtnClickListener(new BackButtonListener(this));
        videoPlayerView.setOnCompletionListener(new PlayCompletionListener(this));
        videoPlayerView.setOnScreenModeListener(new ScreenModeListener(this));
        videoPlayerView.setOnCompletionListener(new CompletionStateListener(this));
        videoPlayerView.setLoadFailListener(new LoadFailListener(this));
        videoPlayerView.setCallback(new PlayerCallbackAdapter(this));
        videoPlayerView.setOnShowNetLoadingListener(new NetLoadingListener(this));
        videoPlayerView.setOnVideoPositionListener(new VideoPositionAdapter(this));
        videoPlayerView.setSingleTabListener(new SingleTapHandler(this));

    }

    //默认播放的地址
    public String url = "https://video.example/3X0JH-01-KK01-FAN.mp4";
    /**
     * Passed to the player by playUrl. It persists, so a later setUrl uses the value last given to
     * playWithAutoPlay.
     */
    public boolean autoPlay = false;

    /**
     * Builds a fresh source from the current url on every call and hands it to the player with
     * autoPlay, so it replays whatever url is stored.
     */
    private void playUrl() {
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(this.url);
        AliyunLocalSource source = builder.build();
        videoPlayerView.setLocalSource(source, this.autoPlay);
    }

    public void setFullScreen() {
        videoPlayerView.changeScreenMode(AliyunScreenMode.Full);
    }

    public void setSmallScreen() {
        videoPlayerView.changeScreenMode(AliyunScreenMode.Small);
    }

    public boolean isFullScreen() {
        return videoPlayerView.getCurrentScreenMode() == AliyunScreenMode.Full;
    }

    /**
     * Does nothing if the player is null; many of the forwarding methods below repeat this guard.
     */
    public void seekTo(int seekTime) {
        if (videoPlayerView != null) {
            videoPlayerView.seekTo(seekTime);
        }
    }

    public void suspend() {
        if (null != videoPlayerView) {
            videoPlayerView.suspend();
        }
    }

    /**
     * Only changes the player's own setting; the autoPlay field used by playUrl keeps its value.
     */
    public void setAutoPlay(boolean autoPlay) {
        if (null != videoPlayerView) {
            videoPlayerView.setAutoPlay(autoPlay);
        }
    }

    public void setSingleTabListener(SingleTabListener handler) {
        this.singleTabListener = handler;
    }

    public void setCallback(UPVideoPlayerCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (null != videoPlayerView) {
            videoPlayerView.start();
        }

    }

    public void pause() {
        if (null != videoPlayerView) {
            videoPlayerView.pause();
        }
    }

    public void resume() {
        if (null != videoPlayerView) {
            videoPlayerView.resume();
        }
    }

    public void stop() {
        if (null != videoPlayerView) {
            videoPlayerView.stop();
        }
    }

    public void exitFullScreen() {
        // Calls exitFullScreen only when the player reports full screen, so calling it in small
        // mode does nothing.
        if (null != videoPlayerView && videoPlayerView.isFullScreen()) {
            videoPlayerView.exitFullScreen();
        }
    }

    public void release() {
        if (null != videoPlayerView) {
            videoPlayerView.release();
        }
    }

    /**
     * Hides the loading view and replays the stored url with autoplay forced on. The field is true
     * only for the playUrl call and is then restored, so later setUrl calls keep the caller's
     * choice. With autoPlay false, this plays at once, and afterwards the field is false again.
     */
    public void resetAndPlay() {
        if (null != videoPlayerView) {
            loadingView.setVisibility(View.GONE);
            videoPlayerView.setAutoPlay(true);
            boolean previousAutoPlay = this.autoPlay;
            this.autoPlay = true;
            playUrl();
            this.autoPlay = previousAutoPlay;
        }
    }

    public void setCoverResource(int coverResourceId) {
        if (null != videoPlayerView) {
            videoPlayerView.setCoverResource(coverResourceId);
        }
    }

    public void setCoverResource(String coverUrl) {
        if (null != videoPlayerView) {
            videoPlayerView.setCoverResource(coverUrl);
        }
    }

    /**
     * A null or empty url keeps the previous one, so playback restarts the stored url. autoPlay is
     * stored even then and carries over to later calls.
     */
    public void playWithAutoPlay(String url, boolean autoPlay) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        this.autoPlay = autoPlay;
        playUrl();
    }

    /**
     * Always calls playUrl, so an empty url reloads the current video with the stored autoPlay
     * value.
     */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        playUrl();
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        this.videoPlayerView.setOnFirstFrameStartListener(listener);
    }

    public void setOnVideoPositionListener(VideoPositionListener videoPositionListener) {
        this.videoPositionListener = videoPositionListener;
    }

    /**
     * The subtitle file goes to the player before the source is loaded. An empty name skips that
     * call, leaving whatever subtitle the player already had.
     */
    public void playWithSubtitleFile(String url, String subtitleFile) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        if(!TextUtils.isEmpty(subtitleFile)) {
            videoPlayerView.setSubtitle(subtitleFile);
        }
        playUrl();
    }

    /**
     * Unlike the file variant, the list goes to the player unchecked, so null or an empty list is
     * passed as is.
     */
    public void playWithSubtitles(String url, ArrayList<SubtitleItem> subtitles) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        videoPlayerView.setSubtitle(subtitles);
        playUrl();
    }

    public void setPlayStateCallback(VideoPlayerView.PlayStateCallback callback) {
        this.videoPlayerView.setPlayStateCallback(callback);
    }
}
