/*
 * Wraps a VideoPlayerView in an inflated layout with a loading indicator, and sizes the player
 * either to a 16:9 strip across the usable screen width or to the full parent. initView inflates
 * the layout and creates the inner player. It then registers listeners that resize the layout when
 * the screen mode changes, show or hide the loading view, and pass close, completion, position and
 * tap events to the host's listeners. The public methods mostly delegate to the inner player.
 * start, setUrl and setData each rebuild the source from the shared mUrl and isLocalFile fields,
 * so both must hold the wanted values before those calls.
 */
package com.aliyun.player.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.aliyun.R;
import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.util.ScreenUtils;
import com.aliyun.player.common.view.videoplayer.subtitle.SubtitlesModel;
import com.aliyun.player.common.view.videoplayer.tipsview.LoadingView;
import com.aliyun.player.source.UrlSource;

import java.util.ArrayList;

public class UPVideoPlayerView extends RelativeLayout {
    public final String TAG = "UPVideoPlayerView";
    public Context mContext;
    public View parentView;
    public FrameLayout flVideoLayout;

    public VideoPlayerView mVideoPlayerView;

    public LoadingView mLoadingView;

    public Callback mCallback;
    public OnVideoPositionListener mOnVideoPositionListener;

    /**
     * Horizontal space in pixels taken off the screen width before the 16:9 height is worked out;
     * read from the widthSpace attribute and 0 when that attribute is absent.
     */
    public float widthSpace = 0;

    /**
     * Address handed over by setLocalSource; setUrl and setData replace it only with a non-empty
     * value, so an empty argument plays the previous address again.
     */
    public String mUrl = "https://video.example/sample-01.mp4";
    /**
     * Sent to the inner player together with the source; only the two-argument setUrl changes it.
     */
    public boolean isLocalFile = false;
    public SingleTapListener mSingleTapListener;

    public UPVideoPlayerView(Context context) {
        this(context,null);
    }

    public UPVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UPVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UPVideoPlayerView, defStyleAttr, 0);
        widthSpace = array.getDimension(R.styleable.UPVideoPlayerView_widthSpace, 0);
        boolean isLandscape = array.getBoolean(R.styleable.UPVideoPlayerView_landscape, false);
        mContext = context;
        // Inflated without a parent, so addView gives it default RelativeLayout params; the later
        // getLayoutParams casts need those, so any sizing must come after addView.
        parentView = LayoutInflater.from(context).inflate(R.layout.up_video_player_view, null);
        addView(parentView);
        flVideoLayout = (FrameLayout)parentView.findViewById(R.id.video_layout);
        // The inner player is built with the same attribute set as this view.
        mVideoPlayerView = new VideoPlayerView(context, attrs);
        flVideoLayout.addView(mVideoPlayerView);

        mLoadingView = (LoadingView)parentView.findViewById(R.id.loading);
        // Portrait, the default when landscape is absent, fixes a 16:9 height: a 1080 px screen
        // with widthSpace 40 gives (1080 - 40) * 9 / 16 = 585 px. With landscape true the inflated
        // size is kept and the mode is not set to Small here.
        if (!isLandscape) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)parentView.getLayoutParams();
            float heightSpace = (ScreenUtils.getWidth(mContext) - widthSpace) * 9.0F / 16.0F;
            params.height = (int)heightSpace;
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            parentView.setLayoutParams(params);
            mVideoPlayerView.setScreenModeStatus(AliyunScreenMode.Small);
        }

        // Back in full screen returns to small mode; close destroys the inner player before the
        // host's close runs.
        mVideoPlayerView.setBackBtnClickListener(new VideoPlayerView.OnBackBtnClickListener() {
            @Override
            public void toPortrait() {
                toSmall();
            }

            @Override
            public void close() {
                mVideoPlayerView.onDestroy();
                if (mCallback != null) {
                    mCallback.close();
                }
            }
        });

        mVideoPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (mCallback != null) {
                    mCallback.onCompletion();
                }
            }
        });

        mVideoPlayerView.setOnScreenModeListener(new VideoPlayerView.OnScreenModeListener() {
            //屏幕模式回调 改变布局
            @Override
            public void changeScreenMode(AliyunScreenMode screenMode) {
                // Full mode lets the layout fill its parent; any other mode restores the
                // constructor's 16:9 height. The host is told the new mode only after the resize.
                if (screenMode == AliyunScreenMode.Full) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)parentView.getLayoutParams();
                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    parentView.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)parentView.getLayoutParams();
                    float heightSpace = (ScreenUtils.getWidth(mContext) - widthSpace) * 9.0F / 16.0F;
                    params.height = (int)heightSpace;
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    parentView.setLayoutParams(params);
                }

                if (mCallback != null) {
                    mCallback.changeScreenMode(screenMode);
                }
            }
        });

        // In these listeners, load failure, the network-change tip and showLoading(false) all hide
        // the spinner; only showLoading(true) shows it.
        mVideoPlayerView.setLoadFailListener(new VideoPlayerView.LoadFailListener() {
            @Override
            public void onLoadFail() {
                mLoadingView.setVisibility(View.GONE);
            }
        });

        mVideoPlayerView.setCallback(new VideoPlayerView.Callback() {
            @Override
            public void onShowNetChangeTipView() {
                mLoadingView.setVisibility(View.GONE);
            }
        });

        mVideoPlayerView.setOnShowNetLoadingListener(new VideoPlayerView.OnShowNetLoadingListener() {
            @Override
            public void showLoading(boolean isStart) {
                if (isStart) {
                    mLoadingView.setVisibility(View.VISIBLE);
                } else {
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        });

        // Positions are passed on only while the inner player reports that it is playing, so
        // updates that arrive while paused are dropped.
        mVideoPlayerView.setOnVideoPositionListener(new VideoPlayerView.OnVideoPositionListener() {
            @Override
            public void onVideoPosition(int position) {
                if (mOnVideoPositionListener != null && mVideoPlayerView.isPlaying()) {
                    mOnVideoPositionListener.onVideoPosition(position);
                }
            }
        });

        // This default play-state callback does nothing; setPlayStateCallback replaces it on the
        // inner player.
        mVideoPlayerView.setPlayStateCallback(new VideoPlayerView.PlayStateCallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSeekTo(int position) {
            }
        });

        // Control-view visibility is passed on only if a host tap listener has been set.
        mVideoPlayerView.setSingleTabListener(new VideoPlayerView.SingleTapListener() {
            @Override
            public void onControlViewShow(boolean isShow) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.onControlViewShow(isShow);
                }
            }
        });
    }

    public void setPlayStateCallback(VideoPlayerView.PlayStateCallback listenter) {
        mVideoPlayerView.setPlayStateCallback(listenter);
    }

    public void setCoverResource(int back) {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setCoverResource(back);
        }
    }

    public void setCoverResource(String backUrl) {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setCoverResource(backUrl);
        }
    }

    /**
     * Delegates only while playing, so a call before playback starts or a second call does
     * nothing.
     */
    public void pause() {
        if (mVideoPlayerView != null && mVideoPlayerView.isPlaying()) {
            mVideoPlayerView.pause();
        }
    }

    /**
     * Hides the spinner and turns on auto-play before handing the inner player a new source built
     * from mUrl and isLocalFile.
     */
    public void start() {
        if (mVideoPlayerView != null) {
            mLoadingView.setVisibility(View.GONE);
            mVideoPlayerView.setAutoPlay(true);


            setLocalSource();
        }
    }

    /**
     * isFull, toFull, toSmall, setPlayStateCallback and setOnFirstFrameStartListener skip the null
     * check that most other methods here make.
     */
    public boolean isFull() {
        return mVideoPlayerView.getCurrentScreenMode() == AliyunScreenMode.Full;
    }

    public void hideControlView() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.hideControlView();
        }
    }

    public void mute() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.mute();
        }
    }

    public void unMute() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.unMute();
        }
    }

    public void onResume() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onResume();
        }
    }

    public void onStop() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.onStop();
        }
    }

    /**
     * Clears the host callback and the position listener before destroying the inner player, so
     * later events reach neither; the tap listener is left set.
     */
    public void onDestroy() {
        if (mVideoPlayerView != null) {
            mCallback = null;
            mOnVideoPositionListener = null;
            mVideoPlayerView.onDestroy();
        }
    }

    public void setAutoPlay(boolean isAuto) {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setAutoPlay(isAuto);
        }
    }

    /**
     * Mode changes go through the inner player; this view resizes only when the mode listener from
     * initView is called back.
     */
    public void toFull() {
        mVideoPlayerView.changeScreenMode(AliyunScreenMode.Full);
    }

    public void toSmall() {
        mVideoPlayerView.changeScreenMode(AliyunScreenMode.Small);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void seekTo(int position) {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.seekTo(position);
        }
    }

    public void setOnVideoPositionListener(OnVideoPositionListener listener) {
        mOnVideoPositionListener = listener;
    }

    public interface Callback {
        void close();
        void onCompletion();
        void changeScreenMode(AliyunScreenMode mode);
    }

    public interface OnVideoPositionListener {
        void onVideoPosition(int position);
    }

    public interface SingleTapListener {
        void onControlViewShow(boolean isShow);
    }

    public void setSingleTabListener(SingleTapListener listener) {
        this.mSingleTapListener = listener;
    }

    /**
     * Builds a new UrlSource on every call, so each caller passes the current mUrl and isLocalFile
     * again, even when they are unchanged.
     */
    private void setLocalSource() {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(mUrl);
        mVideoPlayerView.setLocalSource(urlSource, isLocalFile);
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        mVideoPlayerView.setOnFirstFrameStartListener(listener);
    }

    public void rePlay() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.rePlay();
        }
    }

    /**
     * An empty url keeps the previous mUrl, but the source is still passed again.
     */
    public void setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
        setLocalSource();
    }

    /**
     * isLocal is stored even when url is empty, so it then applies to the address already kept.
     */
    public void setUrl(String url, boolean isLocal) {
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
        this.isLocalFile = isLocal;
        setLocalSource();
    }

    /**
     * The subtitle path is applied only when non-empty, and before the source is passed.
     */
    public void setData(String url, String subPath) {
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
        if (!TextUtils.isEmpty(subPath)) {
            mVideoPlayerView.setSubtitle(subPath);
        }

        setLocalSource();
    }

    /**
     * Unlike the path variant, the model list goes to the inner player without any check, even
     * when it is null or empty.
     */
    public void setData(String url, ArrayList<SubtitlesModel> models) {
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
        }
        mVideoPlayerView.setSubtitle(models);

        setLocalSource();
    }
}
