// Stand-in for the Aliyun player UI kit's player view: the app's own VideoPlayerView (which plays
// through the MediaPlayer-backed AliPlayer stand-in) with the kit's extra members the screens call.
package com.aliyun.player.alivcplayerexpand.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.common.widget.VideoPlayerView;

public class AliyunVodPlayerView extends VideoPlayerView {
    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playState);
    }

    public interface OnSeekListener {
        void onSeekStart(int position);

        void onSeekEnd(int position);
    }

    public interface OnControlViewBackClickListener {
        void onControlViewBackClick();
    }

    public interface OnOrientationChangeListener {
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    private OnSeekListener seekListener;
    private OnTipsViewBackClickListener tipsViewBackClickListener;
    private OnOrientationChangeListener orientationChangeListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSeekListener(OnSeekListener listener) {
        seekListener = listener;
    }

    @Override
    public void seekTo(int position) {
        if (seekListener != null) seekListener.onSeekStart(position);
        super.seekTo(position);
        if (seekListener != null) seekListener.onSeekEnd(position);
    }

    public void setOnControlViewBackClickListener(final OnControlViewBackClickListener listener) {
        setBackBtnClickListener(new OnBackBtnClickListener() {
            @Override
            public void close() {
                listener.onControlViewBackClick();
            }

            @Override
            public void toPortrait() {
                listener.onControlViewBackClick();
            }
        });
    }

    /**
     * The listener is only stored and never called here, whereas the kit calls onBackClick when
     * the back button on its tips view is pressed.
     */
    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener listener) {
        tipsViewBackClickListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void setOnErrorListener(final IPlayer.OnErrorListener listener) {
        setLoadFailListener(new LoadFailListener() {
            @Override
            public void onLoadFail() {
                listener.onError(new ErrorInfo(-1, "load failed"));
            }
        });
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void changeScreenMode(AliyunScreenMode screenMode, boolean fromUser) {
        boolean changed = screenMode != getCurrentScreenMode();
        changeScreenMode(screenMode);
        if (orientationChangeListener != null) orientationChangeListener.orientationChange(changed, screenMode);
    }

    public AliyunScreenMode getScreenMode() {
        return getCurrentScreenMode();
    }

    public void setCoverUri(String uri) {
        setCoverResource(uri);
    }

    public void setMute(boolean mute) {
        if (mute) {
            mute();
        } else {
            unMute();
        }
    }

    public int getDuration() {
        return mAliyunVodPlayer == null ? 0 : (int) mAliyunVodPlayer.getDuration();
    }

    public void reload() {
        if (mAliyunVodPlayer != null) mAliyunVodPlayer.reload();
    }

    public void stop() {
        if (mAliyunVodPlayer != null) mAliyunVodPlayer.stop();
    }

    public void showReplay() {
        if (mTipsView != null) mTipsView.showReplayTipView(getCurrentScreenMode());
    }

    /** The kit's replay tip without its back button; this view has no back button on the tip. */
    public void showReplayHiddenBack() {
        showReplay();
    }

    /** The kit's danmaku and marquee layers; this view has neither. */
    public void hideDanmakuAndMarquee() {
    }

    /** The kit's title bar; this view has none. */
    public void setTitleBarHide() {
    }

    /**
     * Ignores its argument here, whereas the kit uses it to keep the player in full screen.
     */
    public void needOnlyFullScreenPlay(boolean onlyFullScreen) {
    }

    /**
     * Ignores its argument here, whereas the kit shows or hides its screen mode button with it.
     */
    public void isShowSceenModelButton(boolean show) {
    }

    /**
     * The kit's player events for a screen: playback completed, the screen mode changed, the
     * player's back button asked to close.
     */
    public interface Callback {
        void onCompletion();

        void changeScreenMode(AliyunScreenMode mode);

        void close();
    }

    private Callback playCallback;
    private IPlayer.OnCompletionListener outerCompletionListener;

    public void setCallback(final Callback callback) {
        playCallback = callback;
        super.setOnCompletionListener(completionRelay);
        setOnScreenModeListener(new OnScreenModeListener() {
            @Override
            public void changeScreenMode(AliyunScreenMode mode) {
                callback.changeScreenMode(mode);
            }
        });
        setBackBtnClickListener(new OnBackBtnClickListener() {
            @Override
            public void close() {
                callback.close();
            }

            @Override
            public void toPortrait() {
                AliyunVodPlayerView.this.changeScreenMode(AliyunScreenMode.Small);
            }
        });
    }

    /** Both the screen's Callback and its own completion listener hear the end of playback. */
    @Override
    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        outerCompletionListener = listener;
        super.setOnCompletionListener(completionRelay);
    }

    private final IPlayer.OnCompletionListener completionRelay = new IPlayer.OnCompletionListener() {
        @Override
        public void onCompletion() {
            if (playCallback != null) {
                playCallback.onCompletion();
            }
            if (outerCompletionListener != null) {
                outerCompletionListener.onCompletion();
            }
        }
    };
}
