/*
 * Keeps one MediaPlayer at a time. playAt releases the previous player and prepares the next path
 * asynchronously, and onPrepared starts it only if the state is still PLAYING. A completion or an
 * error moves to WAITING and posts playNext on the main-looper handler, so the list advances by
 * itself until playAt passes the end and reports onFinish. state and pausedBetween decide what
 * pause and resume act on.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Plays a list of audio files one after another, with a pause before each next file that the
 * listener sets in onPlayComplete (setNextDelay). Pausing keeps the position, also during a pause
 * between files; stop forgets the list.
 */
public class ListAudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    public enum State {
        IDLE, PLAYING, WAITING, PAUSED
    }

    public interface PlayerListener {
        void onPlayStart(int index);

        void onPlayComplete(int index);

        void onError(String msg);

        void onFinish();
    }

    public Context context;
    public MediaPlayer player;
    public PlayerListener listener;
    public ArrayList<String> paths = new ArrayList<>();
    /**
     * -1 until a file starts, and again after stop.
     */
    public int index = -1;
    /**
     * Reset to 0 by every playAt, so a delay set in onPlayComplete applies only to the gap that
     * follows.
     */
    public int nextDelay = 0;
    public State state = State.IDLE;
    /** Whether the pause came while waiting between two files (true) or during a file. */
    public boolean pausedBetween;
    /** Whether the current player has finished preparing. */
    private boolean prepared;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Advances from the current index. For example, when file 0 ends and onPlayComplete(0) set
     * 500, playAt(1) runs 500 ms later.
     */
    public Runnable playNext = new Runnable() {
        @Override
        public void run() {
            playAt(index + 1);
        }
    };

    public ListAudioPlayer(Context context) {
        this.context = context;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** Pause before the file after the one that just ended, in milliseconds. */
    public void setNextDelay(int delayMs) {
        this.nextDelay = delayMs;
    }

    public State getState() {
        return state;
    }

    /** Starts the list at startIndex; the previous list, if any, is stopped. */
    public void play(ArrayList<String> audioPaths, int startIndex) {
        stop();
        // The list is copied, so later changes to the caller's list do not affect playback. A null
        // list plays as an empty one and reports onFinish at once.
        paths = audioPaths != null ? new ArrayList<>(audioPaths) : new ArrayList<String>();
        // A negative start index begins at the first file; an index at or past the end finishes
        // straight away.
        playAt(Math.max(startIndex, 0));
    }

    public void pause() {
        if (state == State.PLAYING && player != null) {
            // A player that is still preparing cannot be paused. The PAUSED state alone makes
            // onPrepared skip start, and resume starts the player later.
            if (prepared) {
                player.pause();
            }
            pausedBetween = false;
            state = State.PAUSED;
        } else if (state == State.WAITING) {
            // Cancelling the posted step leaves index on the file that ended, so resume moves on
            // to the next one.
            handler.removeCallbacks(playNext);
            pausedBetween = true;
            state = State.PAUSED;
        }
    }

    public void resume() {
        if (state != State.PAUSED) {
            return;
        }
        if (pausedBetween) {
            state = State.WAITING;
            // Posted without delay, so whatever was left of the gap before the pause is not kept.
            handler.post(playNext);
        } else if (player != null) {
            state = State.PLAYING;
            if (prepared) {
                player.start();
            }
        }
    }

    public void stop() {
        // The pending step is removed first, so a gap timer cannot start a file after the stop.
        handler.removeCallbacks(playNext);
        release();
        index = -1;
        state = State.IDLE;
    }

    private void release() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void playAt(int i) {
        // Runs before the end check, so finishing the list also releases the last player.
        release();
        if (i >= paths.size()) {
            state = State.IDLE;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        index = i;
        nextDelay = 0;
        state = State.PLAYING;
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnPreparedListener(this);
            player.setDataSource(paths.get(i));
            player.prepareAsync();
        } catch (Exception e) {
            // A setup failure takes the same path as a playback error: it is reported and, since
            // state is already PLAYING, the player skips to the next file.
            onError(player, 0, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A pause during preparing leaves state PAUSED, so the file is held ready instead of
        // started.
        if (state != State.PLAYING) {
            return;
        }
        mp.start();
        if (listener != null) {
            listener.onPlayStart(index);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The listener runs before the gap is scheduled, so a nextDelay it sets here is the one
        // postDelayed uses.
        if (listener != null) {
            listener.onPlayComplete(index);
        }
        // Only a list in PLAYING advances; in any other state nothing is posted.
        if (state == State.PLAYING) {
            state = State.WAITING;
            handler.postDelayed(playNext, nextDelay);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onError("cannot play " + (index >= 0 && index < paths.size() ? paths.get(index) : ""));
        }
        if (state == State.PLAYING) {
            state = State.WAITING;
            handler.post(playNext);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}
