/*
 * Wraps an AliPlayer in a RelativeLayout and stacks full-size child views over it: the video
 * surface, subtitles, a cover image, a gesture layer, the control bar, tip overlays and an
 * optional top bar. Player callbacks, gestures and tip buttons all update shared state, chiefly
 * mPlayerState, inSeek and mCurrentPlayPosition. A 100 ms Handler loop pushes that position to the
 * control bar and subtitles while the state is prepared or started, and it skips UI updates while
 * inSeek is true. setLocalSource resets everything and either prepares the source at once or, on
 * 4G for a non-local file, waits until the tip view's continue button prepares it. The host must
 * call onResume, onStop and onDestroy in step with its lifecycle; onDestroy releases the player
 * and nulls most child references.
 */
package com.aliyun.player.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aliyun.R;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.view.gesture.GestureDialogManager;
import com.aliyun.player.alivcplayerexpand.view.gesture.GestureView;
import com.aliyun.player.alivcplayerexpand.view.interfaces.ViewAction;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.util.NetWatchdog;
import com.aliyun.player.aliyunplayerbase.util.ScreenUtils;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.common.view.videoplayer.ControlView;
import com.aliyun.player.common.view.videoplayer.SubtitleView;
import com.aliyun.player.common.view.videoplayer.TopView;
import com.aliyun.player.common.view.videoplayer.subtitle.SubtitlesDataCoding;
import com.aliyun.player.common.view.videoplayer.subtitle.SubtitlesModel;
import com.aliyun.player.common.view.videoplayer.tipsview.TipsView;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.SourceBase;
import com.aliyun.player.source.UrlSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.GlideApp;

public class VideoPlayerView extends RelativeLayout {
    /**
     * 默认值:非手动操作Seek,当手动操作Seek时,不再更新状态
     */
    public boolean inSeek = false; // 默认非Seek
    /**
     * 视频播放器
     */
    public AliPlayer mAliyunVodPlayer;
    /**
     * Filled in onPrepared and cleared in onDestroy. onRetryPlay treats null as "never prepared
     * successfully" and prepares the source from scratch instead of calling reTry.
     */
    public MediaInfo mAliyunMediaInfo;
    /**
     * Render target. Its holder is given to the player at the end of initAliVcPlayer and again on
     * every surfaceCreated callback.
     */
    public SurfaceView mSurfaceView;
    /**
     * 本地视频播放资源
     */
    public UrlSource mAliyunLocalSource;

    /**
     * 视频是否播放完成
     */
    public boolean isCompleted = false;
    /**
     * 网络监听
     */
    public NetWatchdog mNetWatchdog;
    /**
     * 当前缓冲百分比
     */
    public int mCurrentBufferPercentage = 0;
    /**
     * 当前播放位置
     */
    public int mCurrentPlayPosition = 0;

    /**
     * 播放进度的更新,主要用于更新SeekBar的位置等
     */
    public ProgressUpdateTimer mProgressUpdateTimer = new ProgressUpdateTimer(this);

    /**
     * Drives the progress loop with what == 0 messages. It holds the view only weakly, so queued
     * ticks do not keep a destroyed view alive. The no-argument Handler constructor binds it to
     * the looper of the thread that constructs the view, and ticks run on that thread.
     */
    public static class ProgressUpdateTimer extends Handler {
        public WeakReference<VideoPlayerView> viewWeakReference;

        public ProgressUpdateTimer(VideoPlayerView view) {
            viewWeakReference = new WeakReference<VideoPlayerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected the tick is dropped, and since only
            // handleProgressUpdateMessage reschedules, the loop ends there.
            VideoPlayerView view = viewWeakReference.get();
            if (view != null) {
                view.handleProgressUpdateMessage(msg);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 控制栏
     */
    public ControlView mControlView;

    /**
     * 手势View
     */
    public GestureView mGestureView;
    /**
     * 快进等Dialog管理
     */
    public GestureDialogManager mGestureDialogManager;
    /**
     * 封面与提示
     */
    public ImageView mCoverView;
    /**
     * Shows the loading, buffering, replay, reload and network-change overlays. Many callbacks
     * check it for null because onDestroy clears it.
     */
    public TipsView mTipsView;

    /**
     * 顶部栏
     */
    public TopView mTopView;
    /**
     * Given the play position on every tick that runs while inSeek is false, so subtitles follow
     * playback and freeze during a seek.
     */
    public SubtitleView mSubtitleView;

    /**
     * 播放器状态
     */
    public int mPlayerState = 0;

    /**
     * 退到后台前的播放器状态
     */
    private int mSavedPlayerState = IPlayer.idle;


    /**
     * 播放过程中回调给外部的监听器
     */
    public IPlayer.OnPreparedListener mOutPreparedListener = null;
    /**
     * 切换画质回调后的通知
     */
    public IPlayer.OnTrackChangedListener mOutChangeQualityListener = null;

    /**
     * Called on the first rendered frame, after the progress loop has been started.
     */
    public IPlayer.OnRenderingStartListener mOutFirstFrameStartListener = null;

    /**
     * Only AutoPlayStart info events are forwarded here; buffer and position events are consumed
     * internally.
     */
    public IPlayer.OnInfoListener mOnInfoListener = null;
    public IPlayer.OnSeekCompleteListener mOuterSeekCompleteListener = null;
    /**
     * Called on completion only when NetWatchdog reports a network at that moment.
     */
    public IPlayer.OnCompletionListener mOutCompletionListener = null;


    /**
     * 返回按钮的回调
     */
    public OnBackBtnClickListener mOnBackBtnClickListener;
    /**
     * Fired from the progress loop while the play position is between 59 and 61 whole seconds.
     */
    public OnVideoWatchListener mOnVideoWatchListener = null;
    public OnScreenModeListener mOnScreenModeListener = null;
    public AliyunVodPlayerView.OnScreenBrightnessListener mOnScreenBrightnessListener = null;
    /**
     * Receives the control bar's visibility after a single tap has toggled it.
     */
    public SingleTapListener mSingleTapListener;
    /**
     * Receives mPlayerState as it stands after switchPlayerState has acted on it.
     */
    public AliyunVodPlayerView.OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    /**
     * Receives mCurrentPlayPosition, the same millisecond value that the progress loop divides by
     * 1000, on each tick while playing.
     */
    public OnVideoPositionListener mOnVideoPositionListener;
    /**
     * When set, this replaces the tip view's network loading indicator in retry, replay, track
     * change and setAutoPlay, which use an else-if. onPrepared hides both.
     */
    public OnShowNetLoadingListener mOnShowNetLoadingListener;
    /**
     * Called by setLocalSource when it shows the 4G tip instead of preparing the source.
     */
    public Callback mCallback;
    /*当前屏幕的模式*/
    public AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    /**
     * 记录根据网络连接的网络通知状态
     */
    public NetConnectedListener mNetConnectedListener = null;
    /**
     * 屏幕亮度
     */
    public int mScreenBrightness;
    /**
     * 当前音量,0-100
     */
    public int currentVolume;
    public long mCurrentPosition = 0;
    public PlayStateCallback mPlayStateCallback;
    /**
     * Read from the widthSpace attribute in pixels. In small screen mode it is subtracted from the
     * screen width before the 16:9 height is computed.
     */
    public float widthSpace = 0;
    /**
     * 上一次双击的时间,用于防止连续双击
     */
    public long millisecondDoubleTouch = 0;

    /**
     * The listener is called from the player error callback after the reload tip has been shown.
     */
    public void setLoadFailListener(LoadFailListener loadFailListener) {
        this.loadFailListener = loadFailListener;
    }

    public LoadFailListener loadFailListener;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every child view and the player are built in this constructor, so the view is usable as soon
     * as it is constructed.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context, attrs, defStyle);
    }

    /**
     * Reads two custom attributes and then builds the children in a fixed order. That order
     * decides both the drawing order and which view receives touches first.
     */
    private void initVideoView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute, with no default style resource.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UPVideoPlayerView,
                defStyle, 0);
        boolean hideTopView = array.getBoolean(R.styleable.UPVideoPlayerView_hideTopView,
                false);
        widthSpace = array.getDimension(R.styleable.UPVideoPlayerView_widthSpace,
                0);
        // The surface is added first so it sits at the bottom. The player is created next because
        // initAliVcPlayer binds it to the surface holder, so it needs mSurfaceView to exist. Tips
        // and the top bar are added last and so sit above the controls.
        initSurfaceView();
        initAliVcPlayer();
        initSubitileView();
        // 初始化封面视图
        initCoverView();
        // 初始化手势View
        initGestureView();
        // 初始化控制显示View
        initControlView(attrs);

        // 初始化音量进度等操作的Dialog
        initGestureDialogManager();

        // 初始化网络监听
        initNetWatchdog();
        // 初始化提示视图
        initTipsView();
        // With hideTopView set, mTopView stays null, and every later use checks for that.
        if (!hideTopView) {
            initTopView();
        }
    }

    /**
     * 添加子控件
     *
     * @param view
     */
    private void addSubView(View view) {
        // Each child fills the whole layout, so children overlap and only their order separates
        // them.
        this.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 获取封面地址,播放源没有封面时使用传入的地址
     */
    private String getPostUrl(String defaultUrl) {
        SourceBase source = mAliyunLocalSource;
        // With a source, its cover path is used; with no source, defaultUrl is used. Either way an
        // empty or null result also falls back to defaultUrl.
        String coverPath = source != null ? source.getCoverPath() : defaultUrl;
        if (TextUtils.isEmpty(coverPath)) {
            return defaultUrl;
        }
        return coverPath;
    }

    /**
     * 获取标题,播放源没有标题时使用传入的标题
     */
    private String getTitle(String defaultTitle) {
        SourceBase source = mAliyunLocalSource;
        // Same fallback rule as getPostUrl, applied to the source title.
        String title = source != null ? source.getTitle() : defaultTitle;
        if (TextUtils.isEmpty(title)) {
            return defaultTitle;
        }
        return title;
    }


    private void initCoverView() {
        mCoverView = new ImageView(getContext());
        addSubView(mCoverView);
    }

    /**
     * 初始化公共属性
     */
    private void initSurfaceView() {
        // The application context is used, so the SurfaceView itself holds no Activity reference.
        mSurfaceView = new SurfaceView(getContext().getApplicationContext());
        addSubView(mSurfaceView);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The holder is bound again whenever a surface is created, because
                // surfaceDestroyed does nothing and the player would otherwise keep the old
                // holder.
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (mAliyunVodPlayer != null) {
                    // Lets the player adapt its output to the new surface size or format.
                    mAliyunVodPlayer.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    private void initControlView(AttributeSet attrs) {
        // The same XML attributes used for this view are passed to the control bar.
        mControlView = new ControlView(getContext(), attrs);
        addSubView(mControlView);
        mControlView.setOnSeekListener(new ControlView.OnSeekListener() {

            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onSeekStart(int progress) {
                // Setting inSeek at drag start stops the progress loop from overwriting the seek
                // bar while the user drags it.
                inSeek = true;
            }

            @Override
            public void onSeekEnd(int progress) {
                // Both branches store the dragged position and move the bar there. After
                // completion no seek is issued and the bar is hidden with End; otherwise seekTo
                // seeks and restarts playback.
                if (mControlView != null) {
                    mCurrentPlayPosition = progress;
                    mControlView.setVideoPosition(progress);
                    if (isCompleted) {
                        inSeek = false;
                        mControlView.setHideType(com.aliyun.player.common.view.videoplayer.ViewAction.HideType.End);
                    } else {
                        seekTo(progress);
                        // inSeek stays true until the player's onSeekComplete clears it.
                        inSeek = true;
                    }
                }
            }
        });

        mControlView.setOnBackClickListener(new ControlView.OnBackClickListener() {
            @Override
            public void onClick() {
                if (mOnBackBtnClickListener != null) {
                    mOnBackBtnClickListener.close();
                }
            }
        });
        mControlView.setOnPlayStateClickListener(new ControlView.OnPlayStateClickListener() {
            @Override
            public void onPlayStateClick() {
                switchPlayerState();
            }
        });
        mControlView.setOnScreenModeClickListener(new ControlView.OnScreenModeClickListener() {
            @Override
            public void onClick() {
                // Each press toggles between Small and Full, and changeScreenMode then rotates the
                // Activity and resizes this view.
                AliyunScreenMode currentScreenModel = (mCurrentScreenMode == AliyunScreenMode.Small)
                        ? AliyunScreenMode.Full : AliyunScreenMode.Small;
                changeScreenMode(currentScreenModel);
            }
        });
    }


    private void initGestureView() {
        mGestureView = new GestureView(getContext());
        addSubView(mGestureView);
        mGestureView.setOnGestureListener(new GestureView.GestureListener() {

            @Override
            public void onSingleTap() {
                if (mAliyunVodPlayer == null || mControlView == null) {
                    return;
                }
                // Toggles the control bar. The top bar then copies its visibility, so both show
                // and hide together.
                if (mControlView.getVisibility() != View.VISIBLE) {
                    mControlView.show();
                } else {
                    mControlView.hide(com.aliyun.player.common.view.videoplayer.ViewAction.HideType.Normal);
                }
                if (mTopView != null) {
                    mTopView.setVisibility(mControlView.getVisibility());
                }
                if (mSingleTapListener != null) {
                    mSingleTapListener.onControlViewShow(mControlView.getVisibility() == View.VISIBLE);
                }
            }


            @Override
            public void onDoubleTap() {
                if (mAliyunVodPlayer != null) {
                    // Double taps within 1000 ms of the last accepted one are ignored. For
                    // example, a tap at t = 500 ms after an accepted tap at t = 0 does nothing,
                    // while one at t = 1200 ms toggles play and pause.
                    long millisecondClick = System.currentTimeMillis();
                    if ((millisecondClick - millisecondDoubleTouch) > 1000) {
                        millisecondDoubleTouch = millisecondClick;
                        switchPlayerState();
                    }
                }
            }

            /**
             * 水平方向结束
             */
            @Override
            public void onGestureEnd() {
                if (mGestureDialogManager != null) {
                    // The drag target is clamped to [0, duration - 1000]. With a 120000 ms video
                    // and the bar at 120000, the seek goes to 119000, which keeps it from landing
                    // exactly at the end.
                    int startPos = mControlView.getVideoPosition();
                    if (startPos >= mAliyunVodPlayer.getDuration()) {
                        startPos = (int) (mAliyunVodPlayer.getDuration() - 1000);
                    }
                    if (startPos <= 0) {
                        startPos = 0;
                    }
                    // Only a horizontal drag sets inSeek here, so vertical brightness or volume
                    // drags end without a seek.
                    if (inSeek) {
                        seekTo(startPos);
                        inSeek = false;
                    }
                    mGestureDialogManager.dismissBrightnessDialog();
                    mGestureDialogManager.dismissVolumeDialog();
                }
            }


            @Override
            public void onHorizontalDistance(float startX, float endX) {
                if (mAliyunVodPlayer == null) {
                    return;
                }
                long duration = mAliyunVodPlayer.getDuration();
                long currentPosition = mCurrentPlayPosition;
                //先记录初始值
                int progressPosition = 0;
                // In any other state progressPosition stays 0, so the bar jumps to 0, and
                // onGestureEnd will seek there because inSeek is set below.
                if (mPlayerState == IPlayer.prepared || mPlayerState == IPlayer.paused || mPlayerState == IPlayer.started) {
                    long deltaMax = (long) (endX - startX);
                    long deltaTimeMs;
                    // Maps the finger distance to time as a fraction of the view width. For
                    // example, a 540 px drag on a 1080 px wide view over a 600000 ms video gives
                    // 300000 ms, which getTargetPosition halves to 150000 for a 10-minute video.
                    deltaTimeMs = deltaMax * duration / getWidth();
                    progressPosition = getTargetPosition(duration,currentPosition,deltaTimeMs);
                }
                if (mControlView != null) {
                    inSeek = true;
                    mControlView.setVideoPosition(progressPosition);
                }
            }

            @Override
            public void onLeftVerticalDistance(float startY, float endY) {
                // Converts the drag into a percentage of the view height. For example, 200 px on
                // an 800 px tall view gives 25. The sign follows endY - startY.
                int mOriginBrightness = (int) ((endY - startY) * 100 / getHeight());
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showBrightnessDialog(VideoPlayerView.this, mScreenBrightness);
                    // The dialog turns the percentage change into the new brightness. That value
                    // is stored so the next drag starts from it, and it is forwarded to the
                    // listener.
                    int brightness = mGestureDialogManager.updateBrightnessDialog(mOriginBrightness);
                    if (mOnScreenBrightnessListener != null) {
                        mOnScreenBrightnessListener.onScreenBrightness(brightness);
                    }
                    mScreenBrightness = brightness;

                }
            }

            @Override
            public void onRightVerticalDistance(float startY, float endY) {
                // The player volume is in the 0–1 range, so it is scaled to 0–100 for the dialog.
                float mOriginVolume = mAliyunVodPlayer.getVolume(); //获取播放器音量
                //滑动距离占屏幕的百分比
                int mOriginVolumeResult = (int) ((endY - startY) * 100 / getHeight());
                if (mGestureDialogManager != null) {
                    mGestureDialogManager.showVolumeDialog(VideoPlayerView.this, mOriginVolume * 100);
                    //在原来基础上增加的是百分比
                    float volume = mGestureDialogManager.updateVolumeDialog(mOriginVolumeResult);
                    // currentVolume keeps the 0–100 value, while the player receives it divided
                    // back to 0–1.
                    currentVolume = (int) volume;
                    //这里传入的应该是0-1.所以要除以100
                    mAliyunVodPlayer.setVolume(volume / 100f);
                }
            }
        });
    }

    //高限制，代表十分之一
    private static final int HIGH_LIMIT = 10;

    //中限制，代表五分之一
    private static final int MIDDLE_LIMIT = 5;

    //低限制，代表三分之一
    private static final int LOW_LIMIT = 3;

    //最低限制，代表二分之一
    private static final int DEFLECT_LIMIT = 2;

    //最低时长的限制
    private static final int MIN_TIME = 3;

    //低时间限制
    private static final int LOW_TIME = 10;

    //中时间限制
    private static final int MIDDLE_TIME = 30;

    /**
     * 根据视频总时长计算手势拖动后的目标位置,总时长越长拖动越慢
     * @param totalSeconds 视频源总时长，单位为ms
     * @param currentPositon 当前播放点，单位为ms
     * @param distance 手指滑动换算出的时长，单位为ms
     * @return 目标位置，限制在0到总时长之间
     */
    public int getTargetPosition(long totalSeconds,long currentPositon,long distance) {


        // Scales the drag time down for longer videos and then clamps the result to [0,
        // totalSeconds], which is in milliseconds despite its name.
        long totalDeltaMs = distance;

        // Whole minutes of the video. For example, a 45-minute video of 2700000 ms gives 45.
        long totalDeltaMinute = totalSeconds/1000/60;  //计算出当前视频总时长的分钟数

        // Here minute holds whole hours, that is, the minute count divided by 60.
        int minute = (int) (totalDeltaMinute/60);

        // Here second holds the minutes left over within the hour, so 45 for the 45-minute
        // example.
        int second = (int) (totalDeltaMinute%60);

        // Divisors used: 10 for an hour or more; 5 for 31–59 minutes; 3 for 11–30 minutes; 2 for
        // 4–10 minutes; none below 4 minutes. The 45-minute example divides a 60000 ms drag by 5,
        // giving 12000.
        if(minute >= 1) {
            totalDeltaMs = totalDeltaMs/HIGH_LIMIT;
        } else {
            if (second > MIDDLE_TIME) {
                totalDeltaMs = totalDeltaMs / MIDDLE_LIMIT;
            } else if (second > LOW_TIME) {
                totalDeltaMs = totalDeltaMs / LOW_LIMIT;
            } else if (second > MIN_TIME) {
                totalDeltaMs = totalDeltaMs / DEFLECT_LIMIT;
            }
        }

        // Continuing the example, a current position of 100000 ms becomes 112000 ms.
        long targetPosition = currentPositon + totalDeltaMs;

        //更新时间限制
        if (targetPosition < 0) {
            targetPosition = 0;
        }
        return (int) (targetPosition <= totalSeconds ? targetPosition
                : totalSeconds);
    }

    /**
     * 初始化手势Dialog管理类
     */
    private void initGestureDialogManager() {
        // The dialogs need an Activity. With any other context the manager stays null and the
        // brightness, volume and gesture-end handling all skip their work.
        Context context = getContext();
        if (context instanceof Activity) {
            mGestureDialogManager = new GestureDialogManager((Activity) context);
        }
    }

    /**
     * 更新播放进度,缓冲进度等
     *
     * @param msg handler中更新的消息
     */
    private void handleProgressUpdateMessage(Message msg) {
        // While a seek or drag is in progress the bar is not updated, so the user's chosen
        // position is not overwritten by stale player positions.
        if (mAliyunVodPlayer != null && !inSeek) {
            mControlView.setVideoBufferPosition(mCurrentBufferPercentage);
            mControlView.setVideoPosition(mCurrentPlayPosition);
            if (mOnVideoPositionListener != null && isPlaying() && mPlayerState != IPlayer.paused) {
                mOnVideoPositionListener.onVideoPosition(mCurrentPlayPosition);
            }
            // Converts milliseconds to whole seconds, so the watch callback fires for positions
            // from 59000 to 61999 ms. At 100 ms per tick it can fire on several consecutive ticks
            // within that window.
            int time = mCurrentPlayPosition / 1000;
            if (time >= 59 && time <= 61) {
                if (mOnVideoWatchListener != null) {
                    mOnVideoWatchListener.onCompletion();
                }
            }
            // Subtitles are refreshed with the same millisecond position that the bar shows.
            mSubtitleView.refresh(mCurrentPlayPosition);
        }
        if (mAliyunVodPlayer != null) {
            //处于播放状态时才更新
            if (mPlayerState == IPlayer.prepared || mPlayerState == IPlayer.started) {
                // The loop keeps itself alive only in prepared or started. Paused, completed,
                // stopped or error states end it until some method restarts it.
                startProgressUpdateTimer();
            }
        }
    }

    /**
     * 初始化网络
     */
    private void initNetWatchdog() {
        // Only sets up listeners; watching begins in onResume and stops in onStop and onDestroy.
        Context context = getContext();
        mNetWatchdog = new NetWatchdog(context);
        // This listener holds the view weakly, whereas the connected listener below is an inner
        // class and holds the view strongly.
        mNetWatchdog.setNetChangeListener(new MyNetChangeListener(this));
        mNetWatchdog.setNetConnectedListener(new MyNetConnectedListener(this));
    }

    /**
     * 初始化顶部栏
     */
    private void initTopView() {
        // In full screen the back button asks the host to return to portrait; in small mode it
        // asks the host to close.
        mTopView = new TopView(getContext());
        mTopView.setOnBackClickListener(new TopView.OnBackClickListener() {
            @Override
            public void onClick() {
                if (mOnBackBtnClickListener != null) {
                    if (mCurrentScreenMode == AliyunScreenMode.Full) {
                        mOnBackBtnClickListener.toPortrait();
                    } else {
                        mOnBackBtnClickListener.close();
                    }
                }
            }
        });
        addSubView(mTopView);
    }

    /**
     * 初始化播放器
     */
    private void initAliVcPlayer() {
        // One player instance is created per view and lives until onDestroy releases it.
        mAliyunVodPlayer = AliPlayerFactory.createAliPlayer(getContext());
        // These are static fields, so every construction of this view overwrites the cache
        // settings shared through GlobalPlayerConfig.
        GlobalPlayerConfig.PlayCacheConfig.mMaxSizeMB = 240;
        GlobalPlayerConfig.PlayCacheConfig.mMaxDurationS = 20;
        GlobalPlayerConfig.PlayCacheConfig.mEnableCache = true;
        // 播放器事件回调
        mAliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                //实例化失败
                if (mAliyunVodPlayer == null) {
                    return;
                }
                // Media info is fetched only after prepare completes. If it is unavailable, the
                // controls stay as they were and the outer prepared listener is not called.
                mAliyunMediaInfo = mAliyunVodPlayer.getMediaInfo();
                if (mAliyunMediaInfo == null) {
                    return;
                }
                // The duration is copied from the player into the media info before the control
                // bar reads it for its seek range.
                mAliyunMediaInfo.setDuration((int) mAliyunVodPlayer.getDuration());
                mControlView.setMediaInfo(mAliyunMediaInfo, "FD");
                mControlView.show();
                mGestureView.show();
                if (mOnShowNetLoadingListener != null) {
                    mOnShowNetLoadingListener.showLoading(false);
                }
                if (mTipsView != null) {
                    mTipsView.hideNetLoadingTipView();
                }
                if (mOutPreparedListener != null) {
                    mOutPreparedListener.onPrepared();
                }
            }
        });
        mAliyunVodPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
                // 清晰度切换之后,默认开始播放
                start();
                // A successful track switch resumes playback and the progress loop.
                startProgressUpdateTimer();
                if (mOnShowNetLoadingListener != null) {
                    mOnShowNetLoadingListener.showLoading(false);
                } else if (mTipsView != null) {
                    mTipsView.hideNetLoadingTipView();
                }
                if (mOutChangeQualityListener != null) {
                    mOutChangeQualityListener.onChangedSuccess(trackInfo);
                }
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
                if (mOnShowNetLoadingListener != null) {
                    mOnShowNetLoadingListener.showLoading(false);
                } else if (mTipsView != null) {
                    mTipsView.hideNetLoadingTipView();
                }
                // A failed track switch stops playback, which sets the state to stopped and the
                // play button to not playing.
                stop();
                if (mOutChangeQualityListener != null) {
                    mOutChangeQualityListener.onChangedFail(trackInfo, errorInfo);
                }
            }
        });
        mAliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {

            @Override
            public void onRenderingStart() {
                // The first frame restarts the progress loop, so position updates begin once video
                // is actually shown.
                startProgressUpdateTimer();
                if (mOutFirstFrameStartListener != null) {
                    mOutFirstFrameStartListener.onRenderingStart();
                }
            }
        });
        mAliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // With autoplay the player starts by itself, so the tracked state and the play
                // button are moved to started and playing here.
                if (infoBean.getCode() == InfoCode.AutoPlayStart) {
                    isCompleted = false;
                    mPlayerState = IPlayer.started;
                    mControlView.setPlayState(ControlView.PlayState.Playing);
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(infoBean);
                    }
                }
                if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    // Extra values arrive as long and are narrowed to int for the bar.
                    mCurrentBufferPercentage = (int) infoBean.getExtraValue();
                }

                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // This is the only place that feeds mCurrentPlayPosition from playback; seeks
                    // and gestures set it directly.
                    mCurrentPlayPosition = (int) infoBean.getExtraValue();
                }
            }
        });
        mAliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                // Buffer loading always uses the tip view, unlike network loading, which may go to
                // mOnShowNetLoadingListener.
                if (mTipsView != null) {
                    mTipsView.showBufferLoadingTipView();
                }
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
                if (mTipsView != null) {
                    mTipsView.updateLoadingPercent(percent);
                }
            }

            @Override
            public void onLoadingEnd() {
                if (mTipsView != null) {
                    mTipsView.hideBufferLoadingTipView();
                }
            }
        });
        mAliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Completion ends any seek, marks the video completed and sets the completion
                // state, so the next progress tick cannot reschedule itself.
                inSeek = false;
                isCompleted = true;
                mPlayerState = IPlayer.completion;
                stopProgressUpdateTimer();
                // Network presence is checked once here to decide whether the outer completion
                // listener runs.
                boolean isNetConnected = NetWatchdog.hasNet(getContext());
                if (mTipsView != null) {
                    // The gesture layer and play button are reset only when the tip view exists,
                    // together with the replay tip.
                    mGestureView.hide(ViewAction.HideType.End);
                    mControlView.setPlayState(ControlView.PlayState.NotPlaying);
                    mTipsView.showReplayTipView(mCurrentScreenMode);
                }
                // Without a network the outer completion callback is skipped, but the view still
                // shows the replay tip.
                if (isNetConnected && mOutCompletionListener != null) {
                    mOutCompletionListener.onCompletion();
                }
                if (mSubtitleView != null) {
                    mSubtitleView.onCompletion();
                }
                if (mTopView != null) {
                    mTopView.setVisibility(VISIBLE);
                }
            }
        });
        mAliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                //预防 seek结束时,手势等处于展示状态
                inSeek = false;
                if (mOuterSeekCompleteListener != null) {
                    mOuterSeekCompleteListener.onSeekComplete();
                }
            }
        });
        mAliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // pause() then stop() leaves the state as stopped, and the timer is stopped
                // explicitly after that.
                pause();
                stop();
                stopProgressUpdateTimer();

                // 出错时提供重试
                mTipsView.showReloadTipView(mCurrentScreenMode);
                if (loadFailListener != null) {
                    loadFailListener.onLoadFail();
                }

                if (mTipsView != null) {
                    mTipsView.hideNetLoadingTipView();
                    mTipsView.hideBufferLoadingTipView();
                }
            }
        });
        // Binds the surface once at construction; surfaceCreated binds it again later.
        mAliyunVodPlayer.setDisplay(mSurfaceView.getHolder());
    }

    /**
     * 初始化提示视图
     */
    private void initTipsView() {
        mTipsView = new TipsView(getContext());
        mTipsView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            @Override
            public void onContinuePlay() {
                // The continue button re-prepares the source when nothing is loaded (idle,
                // stopped, error or completion), with autoplay on so playback starts once
                // preparing completes. Otherwise it just resumes.
                mTipsView.hideAll();
                if (mPlayerState == IPlayer.idle || mPlayerState == IPlayer.stopped || mPlayerState == IPlayer.error ||
                        mPlayerState == IPlayer.completion) {
                    mAliyunVodPlayer.setAutoPlay(true);
                    if (mAliyunLocalSource != null) {
                        // This branch is how a source deferred by setLocalSource on 4G finally
                        // gets prepared, since reset leaves the state stopped.
                        prepareLocalSource(mAliyunLocalSource);
                    }
                } else {
                    start();
                }
            }

            @Override
            public void onStopPlay() {
                // Stopping from the tip view also finishes the hosting Activity when the context
                // is one.
                mTipsView.hideAll();
                if (mOnShowNetLoadingListener != null) {
                    mOnShowNetLoadingListener.showLoading(false);
                }
                stop();
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            /**
             * 重播
             */
            @Override
            public void onReplay() {
                rePlay();
            }

            @Override
            public void onRetryPlay() {
                // Retry runs only with a network. On a mobile connection it first shows a toast
                // that data is being used.
                if (NetWatchdog.hasNet(getContext())) {
                    if (NetWatchdog.is4GConnected(getContext())) {
                        Toast.makeText(getContext(), "正在用流量播放", Toast.LENGTH_LONG).show();
                    }
                    // Null media info means onPrepared never produced any, so the source is
                    // prepared again from scratch instead of reloading.
                    if (mAliyunMediaInfo == null) { //UrlSource 失败重试

                        if (mTipsView != null) {
                            mTipsView.hideAll();
                        }
                        if (mOnShowNetLoadingListener != null) {
                            mOnShowNetLoadingListener.showLoading(true);
                        } else if (mTipsView != null) {
                            mTipsView.showNetLoadingTipView();
                        }
                        prepareLocalSource(mAliyunLocalSource);
                    } else {
                        // reTry keeps the bar position and reloads from there.
                        reTry();
                    }
                } else {
                    Toast.makeText(getContext(), "网络没有连接", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClose() {
                if (mOnBackBtnClickListener != null) {
                    mOnBackBtnClickListener.close();
                }
            }
        });
        addSubView(mTipsView);
    }

    /**
     * 初始化字幕视图
     */
    private void initSubitileView() {
        mSubtitleView = new SubtitleView(getContext());
        addSubView(mSubtitleView);
    }

    /**
     * Forwards network-type changes to the view's private handlers, and drops them once the view
     * is collected.
     */
    public static class MyNetChangeListener implements NetWatchdog.NetChangeListener {
        public WeakReference<VideoPlayerView> viewWeakReference;

        public MyNetChangeListener(VideoPlayerView videoPlayerView) {
            viewWeakReference = new WeakReference<VideoPlayerView>(videoPlayerView);
        }

        @Override
        public void onWifiTo4G() {
            VideoPlayerView videoPlayerView = viewWeakReference.get();
            if (videoPlayerView != null) {
                videoPlayerView.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {
            VideoPlayerView videoPlayerView = viewWeakReference.get();
            if (videoPlayerView != null) {
                videoPlayerView.on4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            VideoPlayerView videoPlayerView = viewWeakReference.get();
            if (videoPlayerView != null) {
                videoPlayerView.onNetDisconnected();
            }
        }
    }


    /**
     * Looks up mNetConnectedListener at event time, so a listener set after construction still
     * receives events.
     */
    public class MyNetConnectedListener implements NetWatchdog.NetConnectedListener {
        public MyNetConnectedListener(VideoPlayerView videoPlayerView) {
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            if (mNetConnectedListener != null) {
                mNetConnectedListener.onNetUnConnected();
            }
        }
    }

    private void onNetDisconnected() {
    }


    /**
     * If an error tip is showing it is left in place; otherwise the network error tip is hidden.
     */
    private void on4GToWifi() {
        if (mTipsView.isErrorShow()) {
            return;
        }
        if (mTipsView != null) {
            mTipsView.hideNetErrorTipView();
        }
    }


    /**
     * For a stream that switches to 4G: unless a file is local or an error or reload tip is
     * already up, playback pauses and the controls hide behind the network change tip.
     */
    private void onWifiTo4G() {
        if(isLocalFile) {
            //如果是本地文件,直接return, 本地文件是不需要4G网络判断的
            return;
        }
        if (mTipsView.isErrorShow() || mTipsView.isReloadViewShow()) {
            return;
        }
        pause();
        mGestureView.hide(ViewAction.HideType.Normal);
        mControlView.hide(com.aliyun.player.common.view.videoplayer.ViewAction.HideType.Normal);
        if (mTipsView != null) {
            mTipsView.hideAll();
            mTipsView.showNetChangeTipView(true, mCurrentScreenMode);
        }
    }


    /**
     * 网络连接变化和网络断开的通知
     */
    public void setNetConnectedListener(NetConnectedListener listener) {
        // Receives reconnect and disconnect events through MyNetConnectedListener while
        // NetWatchdog is watching.
        this.mNetConnectedListener = listener;
    }

    public void setBackBtnClickListener(OnBackBtnClickListener listener) {
        this.mOnBackBtnClickListener = listener;
    }


    /**
     * The cover shows only when the tracked state is not started; nothing else in the view hides
     * it later.
     */
    public void setCoverResource(int resId) {
        if (mCoverView != null) {
            mCoverView.setImageResource(resId);
            mCoverView.setVisibility(isPlaying() ? GONE : VISIBLE);
        }
    }

    /**
     * Empty or null URLs are ignored, so the previous cover stays. Glide loads the image
     * asynchronously into the cover view.
     */
    public void setCoverResource(String coverUrl) {
        if (mCoverView != null && !TextUtils.isEmpty(coverUrl)) {
            ImageView imageView = mCoverView;
            GlideApp.with(getContext())
                    .load(coverUrl)
                    .into(imageView);
            mCoverView.setVisibility(isPlaying() ? GONE : VISIBLE);
        }
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        this.mOutPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        this.mOutCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        this.mOuterSeekCompleteListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        this.mOutFirstFrameStartListener = listener;
    }

    public void setOnAutoPlayListener(IPlayer.OnInfoListener listener) {
        this.mOnInfoListener = listener;
    }

    public void setOnVideoWatchListener(OnVideoWatchListener listener) {
        this.mOnVideoWatchListener = listener;
    }

    public void setOnVideoPositionListener(OnVideoPositionListener listener) {
        this.mOnVideoPositionListener = listener;
    }

    public void setOnScreenModeListener(OnScreenModeListener listener) {
        this.mOnScreenModeListener = listener;
    }

    public void setOnScreenBrightness(AliyunVodPlayerView.OnScreenBrightnessListener listener) {
        this.mOnScreenBrightnessListener = listener;
    }

    public void setOnPlayStateBtnClickListener(AliyunVodPlayerView.OnPlayStateBtnClickListener listener) {
        this.onPlayStateBtnClickListener = listener;
    }

    public void setSingleTabListener(SingleTapListener listener) {
        this.mSingleTapListener = listener;
    }

    public void setOnShowNetLoadingListener(OnShowNetLoadingListener listener) {
        this.mOnShowNetLoadingListener = listener;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * 设置隐藏的控件
     */
    public void hideControlView() {
        // Detaches the control bar and gesture layer and clears the gesture listener. The fields
        // still refer to those views, so later calls on them act on detached views.
        removeView(mControlView);
        removeView(mGestureView);
        mGestureView.setOnGestureListener(null);
    }

    /**************************************播放器相关状态实时更新******************************************/


    /**
     * 播放视频
     */
    public void start() {
        // Without a player this is a no-op; after onDestroy that covers every call.
        if (mAliyunVodPlayer == null) {
            return;
        }
        mControlView.setPlayState(ControlView.PlayState.Playing);
        isCompleted = false;
        // Because the state is set to prepared just before the check below, the condition holds
        // and the player's start is issued on every call.
        mPlayerState = IPlayer.prepared;
        mGestureView.show();
        mControlView.show();
        startProgressUpdateTimer();
        if (mPlayerState == IPlayer.paused || mPlayerState == IPlayer.prepared || isPlaying()) {
            mAliyunVodPlayer.start();
            // 隐藏提示语
            hideErrorTipView();
        }
        // The tracked state ends as started, which is what isPlaying and switchPlayerState read.
        mPlayerState = IPlayer.started;
    }


    /**
     * 重试
     */
    public void reTry() {
        // Retrying keeps the position shown on the bar and restarts from there.
        isCompleted = false;
        inSeek = false;
        int savedPosition = 0;
        if (mControlView != null) {
            // The position is read before hideAll and reset so it survives the tip and gesture
            // reset.
            savedPosition = mControlView.getVideoPosition();
        }
        if (mTipsView != null) {
            mTipsView.hideAll();
        }
        if(mControlView != null) {
            mControlView.setVideoPosition(savedPosition);
        }
        if (mGestureView != null) {
            mGestureView.reset();
        }
        if (mAliyunVodPlayer != null) {
            if (mOnShowNetLoadingListener != null) {
                mOnShowNetLoadingListener.showLoading(true);
            } else if (mTipsView != null) {
                mTipsView.showNetLoadingTipView();
            }
            // seekTo marks inSeek, updates the bar and calls start(); reload then reloads the
            // current source from that point.
            seekTo(savedPosition);
            mAliyunVodPlayer.reload();
        }
    }

    /**
     * 重播
     */
    public void rePlay() {
        // Unlike reTry, the bar is reset and the current source is prepared again from the
        // beginning.
        isCompleted = false;
        inSeek = false;
        if (mTipsView != null) {
            mTipsView.hideAll();
        }
        if(mControlView != null) {
            mControlView.reset();
        }
        if (mGestureView != null) {
            mGestureView.reset();
        }
        if (mAliyunVodPlayer != null) {
            if (mOnShowNetLoadingListener != null) {
                mOnShowNetLoadingListener.showLoading(true);
            } else if (mTipsView != null) {
                mTipsView.showNetLoadingTipView();
            }
            // The state is marked prepared before prepare() so the progress loop started below
            // keeps rescheduling.
            mPlayerState = IPlayer.prepared;
            mAliyunVodPlayer.prepare();
            startProgressUpdateTimer();
        }
    }


    private void hideErrorTipView() {
        if (mTipsView != null) {
            mTipsView.hideErrorTipView();
        }
    }

    /**
     * 开始更新的计时
     */
    private void startProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            // Removing pending ticks first keeps at most one tick queued, so repeated starts do
            // not speed up the loop.
            mProgressUpdateTimer.removeMessages(0);
            mProgressUpdateTimer.sendEmptyMessageDelayed(0, 100);
        }
    }

    /**
     * 停止更新计时
     */
    private void stopProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            // Removes the pending tick only. A tick already running can still reschedule itself if
            // the state is prepared or started.
            mProgressUpdateTimer.removeMessages(0);
        }
    }

    /**
     * 在停止/退到后台等情况下,保存当前播放器状态
     */
    private void savePlayerState() {
        if (mAliyunVodPlayer == null) {
            return;
        }
        // The state is saved before pause(), because pause() always overwrites mPlayerState with
        // paused.
        mSavedPlayerState = mPlayerState;
        pause();
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness 屏幕亮度
     */
    public void setScreenBrightness(int brightness) {
        // Only stores the value; the brightness dialog starts from it on the next vertical drag.
        this.mScreenBrightness = brightness;
    }



    public int getScreenBrightness() {
        return mScreenBrightness;
    }

    /**
     * 在恢复/到前台等情况下,恢复后的播放器状态
     */
    private void resumePlayerState() {
        // A video that was paused before onStop stays paused. Otherwise local sources and non-4G
        // connections resume. On 4G a playing video is paused instead, and anything else is
        // started.
        if (mAliyunVodPlayer == null) {
            return;
        }
        // Before any onStop the saved state is the initial idle, so the first onResume also
        // reaches the start paths below.
        if (mSavedPlayerState == IPlayer.paused) {
            return;
        }
        //如果是开启了本地的就不用去判断网络状态的变换
        if (isLocalSource() || !NetWatchdog.is4GConnected(getContext())) {
            start();

        } else if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * 停止播放
     */
    private void stop() {
        if (mAliyunVodPlayer != null) {
            // Sets the tracked state to stopped before stopping the player, so the progress loop
            // will not reschedule.
            mPlayerState = IPlayer.stopped;
            mAliyunVodPlayer.stop();
            if (mControlView != null) {
                mControlView.setPlayState(ControlView.PlayState.NotPlaying);
            }
        }
    }

    /**
     * 判断是否在播放中
     *
     * @return 返回播放状态
     */
    public boolean isPlaying() {
        // Reads only the tracked state; it does not ask the player.
        return mPlayerState == IPlayer.started;
    }

    /**
     * 清空所有播放源
     */
    public void clearAllSource() {
        // Clears the remembered source, so onContinuePlay and onRetryPlay have nothing to prepare
        // until a new one is set.
        mAliyunLocalSource = null;
    }

    /**
     * 静音
     */
    public void mute() {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setMute(true);
        }
    }

    /**
     * 非静音
     */
    public void unMute() {
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setMute(false);
        }
    }

    /**
     * seekto接口
     *
     * @param position 视频位置
     */
    public void seekTo(int position) {
        if (mAliyunVodPlayer == null) {
            return;
        }
        // inSeek stays true until the player's onSeekComplete, which stops the progress loop from
        // moving the bar back to a stale position.
        inSeek = true;
        mCurrentPlayPosition = position;
        mControlView.setVideoPosition(position);
        mAliyunVodPlayer.seekTo(position);
        // Any seek also resumes playback, even when the video was paused.
        start();
    }

    /**
     * 精确seek到指定位置
     *
     * @param position 视频位置
     */
    public void seekToAccurate(int position) {
        if (mAliyunVodPlayer == null) {
            return;
        }
        inSeek = true;
        mCurrentPlayPosition = position;
        mControlView.setVideoPosition(position);
        // Same flow as seekTo, but it asks the player for an accurate seek.
        mAliyunVodPlayer.seekTo(position, IPlayer.SeekMode.Accurate);
        start();
    }

    /**
     * 暂停播放,并记录状态
     */
    public void pause() {
        if (mAliyunVodPlayer == null) {
            return;
        }
        if (mControlView != null) {
            mControlView.setPlayState(ControlView.PlayState.NotPlaying);
        }
        // The player is paused only from started or prepared, but the tracked state becomes paused
        // in every case, so a later toggle calls start().
        if (mPlayerState == IPlayer.started || mPlayerState == IPlayer.prepared || isPlaying()) {
            mAliyunVodPlayer.pause();
        }
        mPlayerState = IPlayer.paused;
        if (mTipsView != null) {
            mTipsView.showNetChangeTipView(false, mCurrentScreenMode);
        }
        // The loop stops here and is restarted by start(), track changes, the first frame or
        // rePlay.
        stopProgressUpdateTimer();
    }


    /**
     * 切换播放/暂停状态
     */
    private void switchPlayerState() {
        if (mAliyunVodPlayer != null) {
            // started pauses; paused, prepared or stopped starts; completion replays from the
            // beginning; idle and error change nothing.
            if (mPlayerState == IPlayer.started) {
                pause();
            } else if (mPlayerState == IPlayer.paused || mPlayerState == IPlayer.prepared || mPlayerState == IPlayer.stopped) {
                start();
            } else if (mPlayerState == IPlayer.completion) {
                rePlay();
            }
            if (onPlayStateBtnClickListener != null) {
                // The listener gets the state after the toggle; in idle or error
                // nothing toggles but it is still notified.
                onPlayStateBtnClickListener.onPlayBtnClick(mPlayerState);
            }
        }
    }

    /**
     * 当前播放器状态
     *
     * @return 当前播放器的状态
     */
    public int getPlayerState() {
        return this.mPlayerState;
    }

    /**
     * 切换屏幕模式
     *
     * @param screenMode 切换的屏幕模式
     */
    public void changeScreenMode(AliyunScreenMode screenMode) {
        // Listeners and child views are updated even when the mode is unchanged.
        if (screenMode != mCurrentScreenMode) {
            mCurrentScreenMode = screenMode;
        }
        Context context = getContext();
        if (context instanceof Activity) {
            if (screenMode == AliyunScreenMode.Full) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The view must already have layout params, that is, it must be attached to a
                // parent.
                ViewGroup.LayoutParams vlp = getLayoutParams();
                vlp.height = LayoutParams.MATCH_PARENT;
                vlp.width = LayoutParams.MATCH_PARENT;
            } else if (screenMode == AliyunScreenMode.Small) {
               //实现 距离左右边框各有widthPace的空白的效果
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ViewGroup.LayoutParams vlp = getLayoutParams();
                int width = ScreenUtils.getWidth(context);
                // Small mode keeps a 16:9 box over the screen width minus widthSpace. For example,
                // 1080 px width and 40 px widthSpace give (1080 - 40) * 9 / 16 = 585 px.
                vlp.height = (int) ((width - widthSpace) * 9.0f / 16);
                vlp.width = LayoutParams.MATCH_PARENT;
            }

        }
        if (mOnScreenModeListener != null) {
            mOnScreenModeListener.changeScreenMode(screenMode);
        }

        if (mControlView != null) {
            mControlView.setScreenModeStatus(screenMode);
        }
        if (mTipsView != null) {
            mTipsView.setScreenModeStatus(screenMode);
        }
    }

    public void setScreenModeStatus(AliyunScreenMode screenMode) {
        changeScreenMode(screenMode);
    }

    public AliyunScreenMode getCurrentScreenMode() {
        return mCurrentScreenMode;
    }

    /**
     * 设置播放源,直接播放源
     *
     * @param source 播放源
     */
    public void setLocalSource(UrlSource source) {
        // Without a player nothing happens, and the previous source stays in place.
        if (mAliyunVodPlayer == null) {
            return;
        }
        clearAllSource();
        // reset() leaves the state stopped, which is the state onContinuePlay needs to prepare a
        // deferred source.
        reset();
        mAliyunLocalSource = source;
        // 先检查网络情况,如果4G提示用户
        // 不是4G状态,就直接播放起来
        boolean is4GConnected = NetWatchdog.is4GConnected(getContext());
        // On 4G a remote source is not prepared here; the tip view's continue button prepares it
        // later. Wi-Fi, no network or a local file prepare straight away.
        if (is4GConnected && !isLocalFile) {
            if (mTipsView != null) {
                mTipsView.showNetChangeTipView(true, mCurrentScreenMode);
            }
            if (mCallback != null) {
                mCallback.onShowNetChangeTipView();
            }
        } else {
            prepareLocalSource(source);
        }
    }

    /**
     * Set only by the two-argument setLocalSource. It persists, so later one-argument calls keep
     * the last value.
     */
    public boolean isLocalFile = false;


    /**
     * Clears all playback flags and positions and resets the child views, then stops the player,
     * so the final state is stopped rather than idle.
     */
    private void reset() {
        isCompleted = false;
        inSeek = false;
        mPlayerState = IPlayer.idle;
        mCurrentPosition = 0;
        mCurrentPlayPosition = 0;
        if (mTipsView != null) {
            mTipsView.hideAll();
        }
        if(mControlView != null) {
            mControlView.reset();
        }
        if (mGestureView != null) {
            mGestureView.reset();
        }
        // 播放器停止
        stop();
    }

    private void prepareLocalSource(UrlSource source) {
        // Marks the state prepared before prepare runs, so the progress loop and switchPlayerState
        // treat the source as ready while it loads.
        mAliyunVodPlayer.setDataSource(source);
        mPlayerState = IPlayer.prepared;
        mAliyunVodPlayer.prepare();
    }

    /**
     * 判断是否本地源,播放相关功能的处理
     *
     * @return True:本地源,False:VID/STS/AUTH
     */
    private boolean isLocalSource() {
        // The play types STS, MPS, AUTH and DEFAULT never count as local; an empty URI does not
        // count either.
        if (GlobalPlayerConfig.PLAYTYPE.STS.equals(GlobalPlayerConfig.mCurrentPlayType)
                || GlobalPlayerConfig.PLAYTYPE.MPS.equals(GlobalPlayerConfig.mCurrentPlayType)
                || GlobalPlayerConfig.PLAYTYPE.AUTH.equals(GlobalPlayerConfig.mCurrentPlayType)
                || GlobalPlayerConfig.PLAYTYPE.DEFAULT.equals(GlobalPlayerConfig.mCurrentPlayType)) {
            return false;
        } else if (mAliyunVodPlayer == null || TextUtils.isEmpty(mAliyunLocalSource.getUri())) {
            return false;
        }
        Uri uri = null;
        // For the URL play type, a URI without a scheme, such as a bare file path, counts as
        // local, while one with a scheme such as http does not. Any other play type with a
        // non-empty URI counts as local.
        if (GlobalPlayerConfig.PLAYTYPE.URL.equals(GlobalPlayerConfig.mCurrentPlayType)) {
            uri = Uri.parse(mAliyunLocalSource.getUri());
        }
        if (uri != null) {
            String scheme = uri.getScheme();
            return scheme == null;
        }
        return true;
    }

    /**
     * 供Activity等调用
     */
    public void onStop() {
        // 停止网络观察者
        if (mNetWatchdog != null) {
            // onStop stops network watching first, then saves the state and pauses.
            mNetWatchdog.stopWatch();
        }
        // 暂停播放器,保存当前状态
        savePlayerState();
    }

    /**
     * 供Activity等使用
     */
    public void onResume() {
        // 启动网络观察,记录当前状态,并根据之前的状态恢复播放
        if (mNetWatchdog != null) {
            // resumePlayerState starts playback again unless it was paused before onStop.
            mNetWatchdog.startWatch();
        }
        // 显示
        if (mControlView != null) {
            // Shows the control bar on every resume, whatever the playback state.
            mControlView.show();
        }
        // 启动时想要进入到显示状态,判断播放状态
        resumePlayerState();
    }

    /**
     * 供Activity调用
     */
    public void onDestroy() {
        // 默认设置为Seek非中
        inSeek = false;
        // 停止更新
        stopProgressUpdateTimer();
        // 播放器停止状态
        stop();
        // The timer is stopped and the player stopped before release. Afterwards the player field
        // is null, so methods that check it return early.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.release();
        }
        mPlayerState = IPlayer.idle;
        // The Handler is dropped after its queue was cleared above, so no further ticks are
        // scheduled from this view.
        mProgressUpdateTimer = null;
        mSurfaceView = null;
        mGestureView = null;
        mSubtitleView = null;
        mControlView = null;
        mCoverView = null;
        mAliyunVodPlayer = null;
        mGestureDialogManager = null;
        if (mNetWatchdog != null) {
            mNetWatchdog.stopWatch();
        }
        mNetWatchdog = null;
        mTipsView = null;
        mAliyunMediaInfo = null;
        mTopView = null;
    }

    /**
     * Sets only the button text; clicks do nothing.
     */
    public void setBRButtonText(String clarityText) {
        if (mControlView != null) {
            mControlView.setOnBRButtonClickListener(new ControlView.OnBRButtonClickListener() {
                @Override
                public void onClick() {
                }
            }, clarityText);
        }
    }

    /**
     * 画质切换接口
     *
     * @param listener      点击回调
     * @param clarityText   点击按钮文本显示
     */

    public void setOnBRButtonClickListener(OnBRButtonClickListener listener, String clarityText) {
        if (mControlView != null) {
            // Wraps the caller's listener. A null listener leaves the button clickable but without
            // effect.
            mControlView.setOnBRButtonClickListener(new ControlView.OnBRButtonClickListener() {
                @Override
                public void onClick() {
                    if(listener!=null){
                        listener.onClick();
                    }
                }
            }, clarityText );
        }
    }
    /**
     * 设置是否自动播放
     *
     * @param autoPlay true：开启，false：关闭
     */
    public void setAutoPlay(boolean autoPlay) {
        // Also shows a loading indicator; it is hidden once onPrepared runs.
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setAutoPlay(autoPlay);
        }
        if (mOnShowNetLoadingListener != null) {
            mOnShowNetLoadingListener.showLoading(true);
        } else if (mTipsView != null) {
            mTipsView.showNetLoadingTipView();
        }
    }
    /**
     * 播放状态回调
     */
    public interface PlayStateCallback {
        void onStart();

        void onSeekTo(int position);

        void onPause();
    }

    public void setPlayStateCallback(PlayStateCallback callback) {
        this.mPlayStateCallback = callback;
    }

    /**
     * 返回键回调
     */
    public interface OnBackBtnClickListener {
        /**
         * close is used by the control bar's back button, by the top bar in small mode and by the
         * tip view's close button.
         */
        void close();

        /**
         * Used only by the top bar's back button while in full screen.
         */
        void toPortrait();
    }

    /**
     * 播放到一分钟左右时的回调
     */
    public interface OnVideoWatchListener {
        /**
         * Called from the progress loop in the 59–61 second window, not when the video finishes.
         */
        void onCompletion();
    }

    /**
     * 视频位置
     */
    public interface OnVideoPositionListener {
        /**
         * The value passed is in milliseconds despite the parameter name.
         */
        void onVideoPosition(int second);
    }

    /**
     * 全屏模式回调
     */
    public interface OnScreenModeListener {
        /**
         * Receives the requested mode even if it equals the current one.
         */
        void changeScreenMode(AliyunScreenMode width);
    }

    /**
     * 屏幕亮度回调
     */
    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public interface OnShowNetLoadingListener {
        /**
         * true means loading has started (retry, replay, autoplay setup); false means it has ended
         * or failed.
         */
        void showLoading(boolean isShow);
    }

    /**
     * 单击屏幕回调
     */
    public interface SingleTapListener {
        /**
         * isShow reflects the control bar's visibility after the tap has toggled it.
         */
        void onControlViewShow(boolean isShow);
    }

    /**
     * 播放暂停按钮回调
     */
    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playState);
    }

    /**
     * 清晰度按钮点击回调
     */
    public interface OnBRButtonClickListener {
        void onClick();
    }

    /**
     * 播放加载失败回调
     */
    public interface LoadFailListener {
        /**
         * Called after a player error has been handled and the reload tip shown.
         */
        void onLoadFail();
    }

    /**
     * 当网络变化和没有网络的回调
     */
    public interface NetConnectedListener {
        /**
         * Events come from NetWatchdog only while watching, that is, between onResume and onStop.
         */
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    /**
     * 4G网络下设置播放源时,显示网络切换提示后的回调
     */
    public interface Callback {
        /**
         * Lets the host react when a source waits behind the 4G tip instead of being prepared.
         */
        void onShowNetChangeTipView();
    }

    /**
     * 设置字幕SRT格式
     *
     * @param path SRT格式的本地文件
     */
    public void setSubtitle(String path) {
        // Parses the file into subtitle entries, and the progress loop then shows the entry for
        // the current position.
        ArrayList<SubtitlesModel> SubtitlesModelList = SubtitlesDataCoding.readFile(path);
        if (mSubtitleView != null) {
            mSubtitleView.setData(SubtitlesModelList);
        }
    }

    public void setSubtitle(ArrayList<SubtitlesModel> list) {
        if (mSubtitleView != null) {
            mSubtitleView.setData(list);
        }
    }
    /**
     * 设置播放源,并标记是否为本地文件(本地文件不做4G网络提示)
     *
     * @param urlSource
     */
    public void setLocalSource(UrlSource urlSource, boolean isLocalFile) {
        // The flag is set before delegating so that setLocalSource's 4G check sees the new value.
        this.isLocalFile = isLocalFile;
        setLocalSource(urlSource);
    }
}
