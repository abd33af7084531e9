/*
 * Plays one audio URL, or a list of URLs in order, through an Android MediaPlayer that playUrl
 * creates anew for each track and that completion or stop releases. Preparation is asynchronous:
 * onPrepared starts the track, applies any pending seek and begins a task that reports the
 * position every 100 ms to the view-facing PlayerCallback and the event-facing Callback.
 * onCompletion moves currentIndex through playlist and plays the next entry unless paused, and
 * fires onFinish and onStop once the list, or a single URL, has ended. playState, currentIndex,
 * seekPosition and startPosition are shared by these paths, and static helpers read a local file's
 * length.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.up360.parents.android.bean.PlayerInfo;

import java.io.IOException;
import java.util.ArrayList;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    public MediaPlayer player;

    /**
     * Delay in ms between two runs of progressRunnable; the boxed Long is unboxed when passed to
     * postDelayed.
     */
    public final Long updateInterval = 100L;

    public PlayCompleteListener playCompleteListener;
    public PlayerCallback playerCallback;
    public PlayerInfo playerInfo;

    public int duration;

    /**
     * Position in ms to seek to once the next track is prepared; onPrepared and playFromList reset
     * it to 0 after using it, so it applies to one track only.
     */
    public int seekPosition;

    public final int initialIndex = 0;
    public final int noIndex = -1;
    /**
     * noIndex (-1) marks a single URL outside any list, so onCompletion stops instead of
     * advancing; otherwise it is the index of the playing entry in playlist.
     */
    public int currentIndex = -1;
    public int lastPosition = -1;
    /**
     * Taken from the first seek() call while it still holds -1; it is read only by the log line in
     * onSeekComplete.
     */
    public int seekTarget = -1;

    public enum PlayState {
        PLAY, PAUSE, STOP;
    }

    public PlayState playState = PlayState.STOP;
    public Context context;
    public ArrayList<String> playlist;
    /**
     * When non-null, PlayerCallback gets the View overloads of onPrepared and onStop instead of
     * the no-argument ones; playUrl resets it to null for each new track.
     */
    public View anchorView = null;
    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructs this
     * player, and progressRunnable runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Offset in ms added to the reported position of every list entry after index 0, so a list
     * reads as one timeline; onCompletion raises it to the last reported position before each next
     * track.
     */
    public int startPosition = 0;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Does nothing without a player; onSeekComplete calls start() afterwards, so a seek while
     * paused also resumes sound.
     */
    public void seek(int position) {
        Log.d("UPMediaPlayerManager", position + "----------------多音频从seek位置开始播放------11---------==============");
        if (player != null) {
            if (seekTarget == -1) {
                seekTarget = position;
            }
            player.seekTo(position);
        }
    }

    /**
     * Sets up list state without starting a track: a positive seek goes to the existing player at
     * once and is then cleared; with no player it stays pending for the next onPrepared.
     */
    public void playFromList(ArrayList<String> audioUrls, int startIndex, int seekPosition, int startPosition) {
        if (audioUrls == null || audioUrls.size() == 0) {
            return;
        }
        if (startIndex >= audioUrls.size()) {
            return;
        }
        playlist = audioUrls;
        currentIndex = startIndex;
        playState = PlayState.PLAY;
        this.seekPosition = seekPosition;
        this.startPosition = startPosition;
        Log.d(startIndex + "----------------多音频从seek位置开始播放--1-------------" + seekPosition + "==============" + startPosition);
        if (this.seekPosition > 0 && player != null) {
            Log.d("UPMediaPlayerManager", "MediaPlayer.mSeek === " + this.seekPosition);
            player.seekTo(this.seekPosition);
            this.seekPosition = 0;
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlayCompleteListener(
            PlayCompleteListener playCompleteListener) {
        this.playCompleteListener = playCompleteListener;
    }

    /**
     * Fired on every track completion, before Callback.onCompletion and before the list advances.
     */
    public interface PlayCompleteListener {
        void onPlayComplete();
    }

    public void setPlayerCallback(PlayerCallback callback) {
        this.playerCallback = callback;
    }

    /** The callback under the name the home-school audio popup uses. */
    public interface PlayListener extends PlayerCallback {
    }

    public void setPlayListener(PlayListener listener) {
        setPlayerCallback(listener);
    }

    /** The callback under the name the views use. */
    public interface PlayerListener extends PlayerCallback {
    }

    public void setPlayerListener(PlayerListener listener) {
        setPlayerCallback(listener);
    }

    /**
     * Events of a whole play: onStart when a track starts (its length in ms), onProgress with the
     * position, onCompletion when a track ends, onFinish when nothing follows, onError on a failed
     * track. Each has an empty default, so a listener takes only what it needs.
     */
    public interface Callback {
        default void onStart(int duration) {
        }

        default void onProgress(int position) {
        }

        default void onCompletion() {
        }

        default void onFinish() {
        }

        default void onError(String error) {
        }

        /** The play was stopped, at this position (ms). */
        default void onStop(int progress) {
        }
    }

    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCompletionCallback(Callback callback) {
        setCallback(callback);
    }

    /**
     * Told just before a playlist moves on to its next entry, while getCurrentIndex() still names
     * the entry that ended.
     */
    public interface OnNextListener {
        void onNext();
    }

    public OnNextListener onNextListener;

    public void setOnNextListener(OnNextListener onNextListener) {
        this.onNextListener = onNextListener;
    }

    public void play(ArrayList<String> audioUrls) {
        playAll(audioUrls);
    }

    /**
     * Marks the play as standalone so that onCompletion ends it instead of reading playlist.
     */
    public void play(String audioUrl) {
        currentIndex = noIndex;
        playUrl(audioUrl);
    }

    /** The playlist calls under the names the homework audio view uses. */
    public void playList(ArrayList<String> audioUrls) {
        playAll(audioUrls);
    }

    public void playFrom(ArrayList<String> audioUrls, int startIndex, int seekPosition, int startPosition) {
        playFromIndex(audioUrls, startIndex, seekPosition, startPosition);
    }

    public void finishDownload() {
        notifyDownloadFinished();
    }

    public void notifyDownloadStart() {
        notifyDownload();
    }

    public void notifyDownloadEnd() {
        notifyDownloadFinished();
    }

    /**
     * View-facing callback: preparation, stop and download notices, plus the position and play
     * time pushed by progressRunnable.
     */
    public interface PlayerCallback {

        void updateSeekBarProgress(int duration, int currentPosition);

        void onPrepared();

        void onStop();

        void onPrepared(View anchorView);

        void onStop(View anchorView);

        void onDownload();

        void onDownloadFinished();

        void updateCurrentPosition(int position);

        void updatePlayTime(PlayerInfo playerInfo);
    }

    /**
     * Clearing the field also ends the progress loop, since progressRunnable stops reposting once
     * it finds no player.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void notifyDownload() {
        if (playerCallback != null) {
            playerCallback.onDownload();
        }
    }

    public void notifyDownloadFinished() {
        if (playerCallback != null) {
            playerCallback.onDownloadFinished();
        }
    }

    /**
     * The position is read before release() clears the player; it is 0 when no player exists or
     * the state is already STOP. playlist and currentIndex stay as they were.
     */
    public void stop() {
        int progress = player != null && playState != PlayState.STOP ? player.getCurrentPosition() : 0;
        release();
        if (callback != null) {
            callback.onStop(progress);
        }
        playState = PlayState.STOP;
        if (playerCallback != null) {
            if (anchorView != null) {
                playerCallback.onStop(anchorView);
            } else {
                playerCallback.onStop();
            }
        }
    }

    /**
     * Splits ms into whole minutes and seconds, e.g. 125400 ms gives 125 s, then 2 min 5 s; the
     * duration comes from setDuration, not from the player.
     */
    public PlayerInfo toPlayerInfo(int millis) {
        PlayerInfo playerInfo = new PlayerInfo();
        int seconds = millis / 1000;
        int minutes = seconds / 60;
        seconds %= 60;
        playerInfo.setMinute(minutes);
        playerInfo.setSecond(seconds);
        playerInfo.setDuration(getTotalDuration());
        return playerInfo;
    }

    /** The length of a local audio file in milliseconds, 0 when it can't be read (as UPMediaPlayerManager reads it). */
    public int getDuration(String audioUrl) {
        return com.up360.parents.android.utils.UPMediaPlayerManager.getDuration(context, audioUrl);
    }

    public int getTotalDuration() {
        return duration;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public boolean onError(MediaPlayer mPlayer, int what, int extra) {
        // Returning false leaves the error unhandled, so MediaPlayer then calls onCompletion, and
        // a failed list entry moves on to the next one.
        ToastUtils.showShortToast(context, "音频加载失败");
        Log.d("play error(" + what + "," + extra + ")");
        if (callback != null) {
            callback.onError("play error(" + what + "," + extra + ")");
        }
        return false;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is released and the field cleared before any listener runs, which also stops
        // the progress loop for this track.
        mp.stop();
        mp.release();
        release();
        logDebug("onCompletion " + currentIndex);
        if (playCompleteListener != null) {
            playCompleteListener.onPlayComplete();
        }
        if (callback != null) {
            callback.onCompletion();
        }
        if (currentIndex >= 0) {
            // Told only when another entry follows, and before the increment, so getCurrentIndex
            // still names the entry that ended.
            if (onNextListener != null && currentIndex + 1 < playlist.size()) {
                onNextListener.onNext();
            }
            currentIndex++;
            if (currentIndex < playlist.size()) {
                // Carries the timeline on: if entry 0 last reported 3000 ms, entry 1 reports 3000
                // plus its own position, and ending at 5500 makes 5500 the offset for entry 2; the
                // value can lag by up to one update interval.
                startPosition = playerInfo == null ? 0 : playerInfo.getCurrentPosition();
                // When paused, the next entry is not started; the player stays null, so resume()
                // later plays playlist.get(currentIndex) from its beginning.
                if (!isPaused()) {
                    playUrl(playlist.get(currentIndex));
                }
            } else {
                playState = PlayState.STOP;
                if (callback != null) {
                    callback.onFinish();
                }
                // The list is done: the index returns to noIndex and the offset to 0 so that a
                // later play starts clean.
                currentIndex = noIndex;
                startPosition = 0;
                if (playerCallback != null) {
                    if (anchorView != null) {
                        playerCallback.onStop(anchorView);
                    } else {
                        playerCallback.onStop();
                    }
                }
            }
        } else {
            playState = PlayState.STOP;
            if (callback != null) {
                callback.onFinish();
            }
            if (playerCallback != null) {
                if (anchorView != null) {
                    playerCallback.onStop(anchorView);
                } else {
                    playerCallback.onStop();
                }
            }
        }
        Log.d("UPMediaPlayerManager", "mPlayState = " + playState);
    }

    /**
     * Views are told first, then Callback.onStart gets the track length in ms; removing any
     * pending progressRunnable before posting it keeps a single progress loop running.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        if (playerCallback != null) {
            if (anchorView != null) {
                playerCallback.onPrepared(anchorView);
            } else {
                playerCallback.onPrepared();
            }
        }
        if (callback != null) {
            callback.onStart(mp.getDuration());
        }
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        Log.d("---------------onPrepared----------------------");
        mp.start();
        // A play from a list position (playFromIndex) starts its track at the given seek.
        if (seekPosition > 0) {
            mp.seekTo(seekPosition);
            seekPosition = 0;
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("UPMediaPlayerManager", mp.getCurrentPosition() + "========onSeekComplete===========" + seekTarget);
        mp.start();
    }

    public View getAnchorView() {
        return anchorView;
    }

    // Reports the play position every updateInterval ms while a player exists
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                int curPos = 0;
                if (currentIndex == noIndex) {
                    int currentPosition = player.getCurrentPosition();
                    curPos = currentPosition;
                    playerInfo = toPlayerInfo(currentPosition);
                    playerInfo.setCurrentPosition(currentPosition);
                    if (playerCallback != null) {
                        Log.d("UPMediaPlayerManager", ".curPos " + curPos);
                        playerCallback.updateCurrentPosition(curPos);
                    }
                } else if (currentIndex == initialIndex) {
                    int currentPosition = player.getCurrentPosition();
                    curPos = currentPosition;
                    playerInfo = toPlayerInfo(currentPosition);
                    playerInfo.setCurrentPosition(currentPosition);
                    if (playerCallback != null) {
                        Log.d("UPMediaPlayerManager", "..curPos " + curPos);
                        playerCallback.updateCurrentPosition(curPos);
                    }
                } else {
                    curPos = player.getCurrentPosition() + startPosition;
                    playerInfo = toPlayerInfo(curPos);
                    playerInfo.setCurrentPosition(curPos);
                    if (playerCallback != null) {
                        Log.d("UPMediaPlayerManager", "...curPos " + curPos);
                        playerCallback.updateCurrentPosition(curPos);
                    }
                }
                if (playerCallback != null) {
                    playerCallback.updatePlayTime(playerInfo);
                }
                if (callback != null) {
                    callback.onProgress(curPos);
                }
                // Reposts itself every updateInterval ms for as long as a player exists.
                handler.postDelayed(progressRunnable, updateInterval);
            } else {
                Log.d("mediaPlayer is null");
            }
        }
    };

    public boolean isPaused() {
        Log.d("UPMediaPlayerManager", "isPause " + (playState == PlayState.PAUSE));
        return playState == PlayState.PAUSE;
    }

    /**
     * With a non-empty playlist the answer is playState, so a list between tracks still counts as
     * playing; otherwise it asks the player itself.
     */
    public boolean isPlaying() {
        Log.d("UPMediaPlayerManager", "isPlaying " + (playState == PlayState.PLAY) + "==1==" + playlist);
        if (playlist != null && playlist.size() > 0) {
            return playState == PlayState.PLAY;
        } else {
            Log.d("UPMediaPlayerManager", "isPlaying " + (playState == PlayState.PLAY) + "==2==" + playlist);
            if (player != null) {
                return player.isPlaying();
            } else {
                return false;
            }
        }
    }

    /**
     * 播放前准备
     *
     * @param audioUrl 播放地址
     */
    public int prepare(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            return 0;
        }
        if (playlist != null) {
            playlist.clear();
        }
        player = MediaPlayer.create(context, Uri.parse(audioUrl));
        if (player != null) {
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {
            if (playerCallback != null) {
                playerCallback.onStop();
            }
        }
        return player != null ? player.getDuration() : 0;
    }

    /**
     * 顺序播放列表中所有
     *
     * @param audioUrls 音频列表
     */
    public void playAll(ArrayList<String> audioUrls) {
        if (audioUrls == null || audioUrls.size() == 0) {
            return;
        }
        startPosition = 0;
        playlist = audioUrls;
        currentIndex = initialIndex;
        playState = PlayState.PLAY;
        playUrl(playlist.get(currentIndex));
    }

    /**
     * 从指定位置顺序开始播放
     *
     * @param audioUrls  音频列表
     * @param startIndex 开始位置
     */
    public void playFromIndex(ArrayList<String> audioUrls, int startIndex, int seekPosition, int startPosition) {
        if (audioUrls == null || audioUrls.size() == 0) {
            return;
        }
        if (startIndex >= audioUrls.size()) {
            return;
        }
        playlist = audioUrls;
        this.startPosition = 0;
        currentIndex = startIndex;
        playState = PlayState.PLAY;
        this.seekPosition = seekPosition;
        this.startPosition = startPosition;
        Log.d("UPMediaPlayerManager", startIndex + "----------------多音频从seek位置开始播放---------------" + seekPosition + "==============" + startPosition);
        playUrl(playlist.get(currentIndex));
    }

    /**
     * 根据Url播放音频
     *
     * @param audioUrl 音频Url
     */
    public void playUrl(String audioUrl) {
        logDebug("url === " + audioUrl);
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        Log.d("UPMediaPlayerManager", "------------playAsync--------");
        release();
        anchorView = null;
        try {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setScreenOnWhilePlaying(true);
            player.setOnSeekCompleteListener(this);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(audioUrl);
            player.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "音频文件不存在");
        }
    }

    /**
     * The view is set after playUrl, which clears anchorView; onPrepared comes asynchronously and
     * sees the view.
     */
    public void playUrlWithView(String audioUrl, View anchorView) {
        playUrl(audioUrl);
        this.anchorView = anchorView;
    }

    /**
     * With a player present it just restarts it. Without one, which happens when paused between
     * list entries, it plays the current entry from its beginning.
     */
    public void resume() {
        if (player != null) {
            player.start();
        } else {
            if (isPaused()) {
                if (playlist != null && playlist.size() > 0) {
                    playUrl(playlist.get(currentIndex));
                }
            }
        }
        playState = PlayState.PLAY;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
        playState = PlayState.PAUSE;
    }

    private void logDebug(String info) {
    }

    /**
     * Reads a local file's length in ms with a temporary, synchronously created player that is
     * released at once; 0 for an empty path, a missing file or a failed create.
     */
    public int getFileDuration(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        if (!FileUtils.fileExists(filePath)) {
            Log.d("UPMediaPlayerManager", "getDuration file not exist "
                    + filePath);
            return 0;
        }
        MediaPlayer mediaPlayer = MediaPlayer.create(context,
                Uri.parse(filePath));
        int tempDuration = 0;
        if (mediaPlayer != null) {
            tempDuration = mediaPlayer.getDuration();
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        return tempDuration;
    }

    public static int getDuration(Context context, String audioUrl) {
        return getDurationFromUrl(context, audioUrl);
    }

    /**
     * Reads only files that exist locally, so a remote URL gives 0, as do a null context and an
     * empty string.
     */
    public static int getDurationFromUrl(Context context, String audioUrl) {
        if (context == null) {
            return 0;
        }
        Log.d("UPMediaPlayerManager", "getDuration audioUrl = " + audioUrl);
        if (TextUtils.isEmpty(audioUrl)) {
            return 0;
        }
        if (!FileUtils.fileExists(audioUrl)) {
            Log.d("UPMediaPlayerManager", "getDuration file not exist "
                    + audioUrl);
            return 0;
        }
        MediaPlayer player = MediaPlayer.create(context, Uri.parse(audioUrl));
        int duration = 0;
        if (player != null) {
            duration = player.getDuration();
            player.stop();
            player.release();
        }
        Log.d("UPMediaPlayerManager", "duration " + duration);
        return duration;
    }

}
