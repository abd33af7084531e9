// Stand-in for the Aliyun player SDK's player: plays the source with android.media.MediaPlayer and reports through the SDK's listeners.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;

class MediaPlayerAliPlayer implements AliPlayer {
    /** How often the play position is reported while playing, in milliseconds. */
    private static final long POSITION_INTERVAL = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private UrlSource source;
    private SurfaceHolder display;
    private boolean autoPlay;
    private boolean mute;
    private float volume = 1f;
    private boolean prepared;
    private MediaInfo mediaInfo;

    private OnPreparedListener onPrepared;
    private OnTrackChangedListener onTrackChanged;
    private OnRenderingStartListener onRenderingStart;
    private OnInfoListener onInfo;
    private OnLoadingStatusListener onLoadingStatus;
    private OnCompletionListener onCompletion;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;

    private final Runnable positionReporter = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                info(InfoCode.CurrentPosition, player.getCurrentPosition());
                handler.postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    MediaPlayerAliPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnTrackChangedListener(OnTrackChangedListener listener) {
        onTrackChanged = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        onRenderingStart = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    @Override
    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
        onLoadingStatus = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (player != null) {
            try {
                player.setDisplay(holder);
            } catch (RuntimeException e) {
                // the surface is not ready; it is set again when it is created
            }
        }
    }

    /**
     * Does nothing here, while the SDK's player needs this call to fit its rendering to a resized
     * surface.
     */
    @Override
    public void surfaceChanged() {
        // MediaPlayer follows its surface's size by itself.
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    @Override
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
        applyVolume();
    }

    @Override
    public float getVolume() {
        return volume;
    }

    private void applyVolume() {
        if (player != null) {
            float v = mute ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    @Override
    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    @Override
    public void prepare() {
        releasePlayer();
        if (source == null || source.getUri() == null) {
            error(-1, "no source");
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != player) {
                    return;
                }
                prepared = true;
                mediaInfo = new MediaInfo();
                mediaInfo.setDuration(p.getDuration());
                if (onLoadingStatus != null) {
                    onLoadingStatus.onLoadingEnd();
                }
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
                if (autoPlay) {
                    start();
                    info(InfoCode.AutoPlayStart, 0);
                    if (onRenderingStart != null) {
                        onRenderingStart.onRenderingStart();
                    }
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                handler.removeCallbacks(positionReporter);
                if (p == player && onCompletion != null) {
                    onCompletion.onCompletion();
                }
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer p) {
                if (p == player) {
                    info(InfoCode.CurrentPosition, p.getCurrentPosition());
                    if (onSeekComplete != null) {
                        onSeekComplete.onSeekComplete();
                    }
                }
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer p, int percent) {
                if (p == player && prepared) {
                    info(InfoCode.BufferedPosition, (long) p.getDuration() * percent / 100);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == player) {
                    error(what, "MediaPlayer error " + what + "/" + extra);
                }
                return true;
            }
        });
        try {
            mp.setDataSource(context, Uri.parse(source.getUri()));
            if (display != null) {
                mp.setDisplay(display);
            }
            applyVolume();
            if (onLoadingStatus != null) {
                onLoadingStatus.onLoadingBegin();
            }
            mp.prepareAsync();
        } catch (Exception e) {
            error(-1, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void start() {
        if (player != null && prepared) {
            player.start();
            handler.removeCallbacks(positionReporter);
            handler.post(positionReporter);
        }
    }

    @Override
    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(positionReporter);
    }

    @Override
    public void stop() {
        handler.removeCallbacks(positionReporter);
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    @Override
    public void reload() {
        prepare();
    }

    @Override
    public void release() {
        releasePlayer();
        mediaInfo = null;
    }

    private void releasePlayer() {
        handler.removeCallbacks(positionReporter);
        prepared = false;
        if (player != null) {
            MediaPlayer mp = player;
            player = null;
            mp.release();
        }
    }

    @Override
    public void seekTo(long position) {
        seekTo(position, SeekMode.Inaccurate);
    }

    /**
     * The mode is ignored, so Accurate seeks like Inaccurate. MediaPlayer.seekTo(int) lands on a
     * sync frame, while the SDK's Accurate mode seeks to the exact position.
     */
    @Override
    public void seekTo(long position, SeekMode mode) {
        if (player != null && prepared) {
            player.seekTo((int) position);
        }
    }

    @Override
    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    private void info(InfoCode code, long value) {
        if (onInfo != null) {
            onInfo.onInfo(new InfoBean(code, value));
        }
    }

    private void error(int code, String message) {
        handler.removeCallbacks(positionReporter);
        prepared = false;
        if (onError != null) {
            onError.onError(new ErrorInfo(code, message));
        }
    }
}
