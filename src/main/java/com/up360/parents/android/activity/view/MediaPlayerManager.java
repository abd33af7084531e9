/*
 * Owns at most one MediaPlayer at a time: every start releases the old one first, and release also
 * stops the once-a-second ticker that reports progress on the main thread. Single plays clear the
 * list, so completion ends playback. A list play moves to the next address on each completion and
 * adds the finished item's length to playedMillis. The times reported to the listener therefore
 * run across the whole list, and the seek bar percentage is measured against duration, which
 * callers set in seconds.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one audio (a file or an address) or a list of them one after another, and tells its
 * listener when playback is prepared, starts and stops, and every second how far it has come.
 * Durations are in seconds.
 */
public class MediaPlayerManager {

    public interface OnPlayerListener {
        void updatePlayTime(PlayerInfo playerInfo);

        void updateSeekBarProgress(int percent);

        void onStop();

        void onStart();

        void onPrepared();
    }

    /** Minutes and seconds of a time, with its position in milliseconds and the total duration. */
    public static class PlayerInfo extends com.up360.parents.android.bean.PlayerInfo {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private OnPlayerListener listener;
    private List<String> voiceUrls = new ArrayList<String>();
    private int voiceIndex;
    /**
     * Milliseconds of the list's items already finished; added to the current position so time
     * keeps counting across items.
     */
    private int playedMillis;
    private int duration;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            // Position over the whole list in milliseconds; the listener gets it split into
            // minutes and seconds.
            int position = playedMillis + player.getCurrentPosition();
            PlayerInfo info = formatVoiceTime(position / 1000);
            info.setCurrentPosition(position);
            info.setDuration(duration);
            if (listener != null) {
                listener.updatePlayTime(info);
                // Milliseconds measured against seconds: 15000 ms of a 60 s duration gives 15000 /
                // 10 / 60 = 25 percent. A duration of 0 gives 0, and the value never goes past
                // 100.
                listener.updateSeekBarProgress(duration > 0 ? Math.min(100, position / 10 / duration) : 0);
            }
            // Posts itself again until release removes it; the null check ends any tick that
            // arrives after release.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The context is not used.
     */
    public MediaPlayerManager(Context context) {
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    /** The length of the audio at the path or address, in seconds (0 when it can't be read). */
    public int getDuration(String url) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(url);
            mp.prepare();
            // Rounded to the nearest second: 2499 ms gives 2 and 2500 ms gives 3.
            return (mp.getDuration() + 500) / 1000;
        } catch (Exception e) {
            return 0;
        } finally {
            mp.release();
        }
    }

    public PlayerInfo formatVoiceTime(int seconds) {
        PlayerInfo info = new PlayerInfo();
        info.setMinute(seconds / 60);
        info.setSecond(seconds % 60);
        // For example, 125 s gives 2 minutes 5 seconds; the ticker then overwrites this duration
        // with the whole duration.
        info.setDuration(seconds);
        return info;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void setVoiceUrls(List<String> urls) {
        voiceUrls = urls == null ? new ArrayList<String>() : urls;
    }

    /** Plays the audios set with setVoiceUrls one after another. */
    public void startPalyerVoices() {
        if (voiceUrls.isEmpty()) {
            return;
        }
        playedMillis = 0;
        voiceIndex = 0;
        start(voiceUrls.get(0), false);
    }

    public void startPalyer(String url) {
        // An empty list makes completion stop after this one audio, whatever voiceIndex holds.
        voiceUrls = new ArrayList<String>();
        playedMillis = 0;
        start(url, false);
    }

    /** Like startPalyer, preparing in the background (for an address on the network). */
    public void startPalyerAsync(String url) {
        voiceUrls = new ArrayList<String>();
        playedMillis = 0;
        start(url, true);
    }

    private void start(String url, boolean async) {
        // Releasing first drops the previous player and its ticker, so only one player exists at a
        // time.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.onPrepared();
                }
                mp.start();
                if (listener != null) {
                    listener.onStart();
                }
                // Removing before posting keeps only one ticker running.
                handler.removeCallbacks(ticker);
                handler.post(ticker);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Read before start releases this player; the next item then continues from the
                // summed time.
                playedMillis += mp.getDuration();
                if (voiceIndex + 1 < voiceUrls.size()) {
                    voiceIndex++;
                    start(voiceUrls.get(voiceIndex), false);
                } else {
                    stop(true);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop(true);
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            if (async) {
                player.prepareAsync();
            } else {
                player.prepare();
            }
        } catch (Exception e) {
            // A bad address or a read failure ends playback and reports onStop, just like a normal
            // end.
            stop(true);
        }
    }

    /** Stops playing; with notify the listener hears onStop. */
    public void stop(boolean notify) {
        release();
        if (notify && listener != null) {
            listener.onStop();
        }
    }

    private void release() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
