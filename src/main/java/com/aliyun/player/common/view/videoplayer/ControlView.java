/*
 * Bottom control bar of the video player: back, play/pause, optional screen-mode and bottom-right
 * text buttons, plus a seek bar with position and duration labels. Player state flows in through
 * setPlayState, setMediaInfo, setVideoPosition and setVideoBufferPosition, each re-rendering the
 * matching views. User actions flow out through the listener interfaces. Whenever the bar becomes
 * visible, HideHandler schedules a hide after DELAY_TIME. Dragging the seek bar cancels that hide
 * and blocks position updates until release. A hide of type End makes show() keep the bar gone
 * until reset() or setHideType clears it.
 */
package com.aliyun.player.common.view.videoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aliyun.R;
import com.aliyun.player.alivcplayerexpand.util.TimeFormater;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.nativeclass.MediaInfo;

import java.lang.ref.WeakReference;

/**
 * 播放器底部控制栏
 */
public class ControlView extends RelativeLayout implements ViewAction {

    /**
     * Auto-hide delay in milliseconds.
     */
    public static final int DELAY_TIME = 5000;
    /**
     * Message code HideHandler reacts to; removeMessages uses it to cancel a pending hide.
     */
    public static final int WHAT_HIDE = 0x00;

    public enum PlayState {
        Playing,
        NotPlaying,
    }

    /**
     * True between start and stop of a seek-bar drag; suppresses progress rendering and the
     * auto-hide.
     */
    public boolean isSeekbarTouching = false;
    /**
     * Buffered position, shown as the seek bar's secondary progress in the same unit as the
     * duration.
     */
    public int mVideoBufferPosition;
    public int mVideoPosition = 0;
    public MediaInfo mAliyunMediaInfo;

    /**
     * Each visible period has at most one pending WHAT_HIDE message, because every scheduling call
     * removes the old one first.
     */
    public HideHandler mHideHandler = new HideHandler(this);
    //隐藏的类型，分为结束隐藏（不响应显示操作）、普通隐藏（响应点击后显示操作）
    public HideType mHideType = null;
    public PlayState mPlayState = PlayState.NotPlaying;
    /**
     * Recorded by setScreenModeStatus; only the screen-mode button depends on it.
     */
    public AliyunScreenMode mAliyunScreenMode = AliyunScreenMode.Small;


    public View mLargeInfoBar;
    public TextView mLargeDurationText;
    public TextView mLargePositionText;
    public SeekBar mLargeSeekbar;

    public View mTitlebarBackBtn;
    public ImageView mPlayStateBtn;
    public ImageView mScreenModeBtn;

    public TextView mButton;

    public OnBackClickListener mOnBackClickListener;
    public OnPlayStateClickListener mOnPlayStateClickListener;
    public OnScreenModeClickListener mOnScreenModeClickListener;
    public OnSeekListener mOnSeekListener;
    public OnBRButtonClickListener mOnBRButtonClickListener;

    public void setHideType(HideType hideType) {
        mHideType = hideType;
    }

    public ControlView(Context context) {
        this(context, null);
    }

    public ControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the hideScreenModeBtn XML attribute, defaulting to false, before the layout is
        // inflated.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UPVideoPlayerView, defStyleAttr, 0);
        hideScreenModeBtn = typedArray.getBoolean(R.styleable.UPVideoPlayerView_hideScreenModeBtn, false);

        LayoutInflater.from(getContext()).inflate(R.layout.video_player_control_view, this, true);

        // Order matters: views must be found before listeners attach to them and before
        // updateAllViews renders into them.
        findAllViews();
        setViewListener();
        updateAllViews();
    }

    private void findAllViews() {
        mTitlebarBackBtn = findViewById(R.id.alivc_title_back);

        mPlayStateBtn = (ImageView) findViewById(R.id.alivc_player_state);
        mScreenModeBtn = (ImageView) findViewById(R.id.alivc_screen_mode);
        // Starts hidden; only setScreenModeStatus can reveal it.
        mScreenModeBtn.setVisibility(GONE);

        mButton = (TextView) findViewById(R.id.button);
        // Stays hidden until setOnBRButtonClickListener supplies non-empty text.
        mButton.setVisibility(GONE);

        mLargeInfoBar = findViewById(R.id.alivc_info_large_bar);
        mLargePositionText = (TextView) findViewById(R.id.alivc_info_large_position);
        mLargeDurationText = (TextView) findViewById(R.id.alivc_info_large_duration);
        mLargeSeekbar = (SeekBar) findViewById(R.id.alivc_info_large_seekbar);
    }

    private void setViewListener() {
        mTitlebarBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onClick();
                }
            }
        });

        SeekBar.OnSeekBarChangeListener onSeekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label and notify; progress set by updateLargeInfoBar
                // is ignored here.
                if (fromUser) {
                    mLargePositionText.setText(TimeFormater.formatMs(progress));
                    if (mOnSeekListener != null) {
                        mOnSeekListener.onProgressChanged(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarTouching = true;
                // Cancels any pending hide so the bar stays up during the whole drag.
                mHideHandler.removeMessages(WHAT_HIDE);
                if (mOnSeekListener != null) {
                    mOnSeekListener.onSeekStart(seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mOnSeekListener != null) {
                    mOnSeekListener.onSeekEnd(seekBar.getProgress());
                }
                isSeekbarTouching = false;
                // Restarts a full 5000 ms countdown from the moment the finger lifts.
                mHideHandler.removeMessages(WHAT_HIDE);
                mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
            }
        };

        mLargeSeekbar.setOnSeekBarChangeListener(onSeekListener);

        mPlayStateBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPlayStateClickListener != null) {
                    mOnPlayStateClickListener.onPlayStateClick();
                }
            }
        });

        mScreenModeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnScreenModeClickListener != null) {
                    mOnScreenModeClickListener.onClick();
                }
            }
        });

        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBRButtonClickListener != null) {
                    mOnBRButtonClickListener.onClick();
                }
            }
        });
    }

    private void updateAllViews() {
        updatePlayStateBtn();
        updateLargeInfoBar();
    }

    /**
     * With no media info the duration shows formatMs(0) and the max is 0, so any progress is
     * clamped to 0.
     */
    private void updateLargeInfoBar() {
        if (mAliyunMediaInfo != null) {
            mLargeDurationText.setText("" + TimeFormater.formatMs(mAliyunMediaInfo.getDuration()));
            mLargeSeekbar.setMax(mAliyunMediaInfo.getDuration());
        } else {
            mLargeDurationText.setText("" + TimeFormater.formatMs(0L));
            mLargeSeekbar.setMax(0);
        }
        // While dragging, incoming positions are stored but not drawn, so the thumb is not pulled
        // away from the finger; the next update after release draws them.
        if (!isSeekbarTouching) {
            mLargeSeekbar.setSecondaryProgress(mVideoBufferPosition);
            mLargeSeekbar.setProgress(mVideoPosition);
            mLargePositionText.setText(TimeFormater.formatMs(mVideoPosition));
        }
        // The info bar is made visible on every refresh.
        mLargeInfoBar.setVisibility(VISIBLE);
    }

    private void updatePlayStateBtn() {
        if (mPlayState == PlayState.NotPlaying) {
            mPlayStateBtn.setImageResource(R.drawable.video_player_play);
        } else if (mPlayState == PlayState.Playing) {
            mPlayStateBtn.setImageResource(R.drawable.video_player_pause);
        }
    }

    /**
     * Static with a weak reference, so a pending delayed message does not keep a detached
     * ControlView alive; a collected view just means the message does nothing.
     */
    public static class HideHandler extends Handler {
        public WeakReference<ControlView> controlViewWeakReference;

        public HideHandler(ControlView controlView) {
            controlViewWeakReference = new WeakReference<ControlView>(controlView);
        }

        @Override
        public void handleMessage(Message msg) {
            final ControlView controlView = controlViewWeakReference.get();
            if (controlView != null) {
                // A hide arriving mid-drag is skipped; onStopTrackingTouch schedules a new one.
                if (!controlView.isSeekbarTouching) {
                    controlView.hide(HideType.Normal);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Removing before sending restarts the countdown instead of stacking several hides.
     */
    private void hideDelayed() {
        mHideHandler.removeMessages(WHAT_HIDE);
        mHideHandler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_TIME);
    }

    public int getVideoPosition() {
        return mVideoPosition;
    }

    /**
     * Once mHideType is End it sticks: later hides of any type keep End, and only reset() or
     * setHideType changes it.
     */
    @Override
    public void hide(HideType type) {
        if (mHideType != HideType.End) {
            mHideType = type;
        }
        setVisibility(GONE);
    }

    @Override
    public void onVisibilityChanged(@Nullable View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Every switch to VISIBLE, from show() or otherwise, starts the auto-hide countdown.
        if (visibility == VISIBLE) {
            hideDelayed();
        }
    }

    /**
     * Clears End so show() works again and redraws with no media and position 0; the buffer
     * position and screen mode keep their values, and visibility is not changed.
     */
    @Override
    public void reset() {
        mHideType = null;
        mAliyunMediaInfo = null;
        mVideoPosition = 0;
        mPlayState = PlayState.NotPlaying;
        isSeekbarTouching = false;
        updateAllViews();
    }



    /**
     * Sets the duration label and the seek bar maximum from the media's duration.
     */
    public void setMediaInfo(MediaInfo mediaInfo, String title) {
        mAliyunMediaInfo = mediaInfo;
        updateLargeInfoBar();
    }

    /**
     * 设置底栋按钮显示/隐藏
     * @param listener ：按钮的监听器
     * @param s : 按钮的文字
     */
    public void setOnBRButtonClickListener(OnBRButtonClickListener listener,String s){
        // The button is shown only for non-empty text; null or "" hides it, but the listener is
        // stored either way.
        if(!TextUtils.isEmpty(s)) {
            mButton.setVisibility(VISIBLE);
        }else{
            mButton.setVisibility(GONE);
        }
        mButton.setText(s);
        mOnBRButtonClickListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        mOnBackClickListener = onBackClickListener;
    }

    public void setOnPlayStateClickListener(OnPlayStateClickListener onPlayStateClickListener) {
        mOnPlayStateClickListener = onPlayStateClickListener;
    }

    public void setOnScreenModeClickListener(OnScreenModeClickListener onScreenModeClickListener) {
        mOnScreenModeClickListener = onScreenModeClickListener;
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        mOnSeekListener = onSeekListener;
    }

    public void setPlayState(PlayState playState) {
        mPlayState = playState;
        updatePlayStateBtn();
    }

    /**
     * 设置屏幕显示的方式
     * @param aliyunScreenMode
     */
    @Override
    public void setScreenModeStatus(AliyunScreenMode aliyunScreenMode) {
        mAliyunScreenMode = aliyunScreenMode;
        // When the XML attribute asks to hide the button, the mode is recorded but the button
        // stays GONE; otherwise Full hides it and any other mode shows the enlarge icon.
        if (!hideScreenModeBtn) {
            if (mAliyunScreenMode == AliyunScreenMode.Full) {
                mScreenModeBtn.setVisibility(GONE);
            } else {
                mScreenModeBtn.setImageResource(R.drawable.screen_mode_large);
                mScreenModeBtn.setVisibility(VISIBLE);
            }
        }
    }

    public void setVideoBufferPosition(int position) {
        mVideoBufferPosition = position;
        updateLargeInfoBar();
    }

    public void setVideoPosition(int position) {
        // Rendered right away unless a drag is in progress.
        mVideoPosition = position;
        updateLargeInfoBar();
    }

    /**
     * 显示控制栏
     */
    @Override
    public void show() {
        // After an End hide the bar is forced GONE; otherwise views are refreshed before showing,
        // which also starts the auto-hide.
        if (mHideType == HideType.End) {
            setVisibility(GONE);
        } else {
            updateAllViews();
            setVisibility(VISIBLE);
        }
    }

    public interface OnBackClickListener {
        public void onClick();
    }

    public interface OnPlayStateClickListener {
        public void onPlayStateClick();
    }

    public interface OnScreenModeClickListener {
        public void onClick();
    }

    /**
     * Progress values are seek-bar positions, in the same unit as the media duration used as the
     * maximum.
     */
    public interface OnSeekListener {
        public void onProgressChanged(int progress);

        public void onSeekStart(int progress);

        public void onSeekEnd(int progress);
    }

    /**
     * Set once from the XML attribute in init and read by setScreenModeStatus.
     */
    public boolean hideScreenModeBtn;

    /**
     * 按钮点击事件
     */
    public interface OnBRButtonClickListener{
        void onClick();
    }
}
