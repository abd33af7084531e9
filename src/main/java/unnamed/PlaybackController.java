/*
 * Extends PlaybackBase with start, pause, stop, millisecond seeking and muting. A PlaybackCallback
 * is bound either at the start or at a given position.
 */
package unnamed;

import unnamed.MediaPlayback.PlaybackCallback;

public interface PlaybackController extends PlaybackBase {
    void pause();

    void seekTo(long msec);

    void playWithPosition(PlaybackCallback callback, long msec);

    void setSource(PlaybackCallback callback);

    void start();

    void stop();

    boolean isPlaying();

    boolean isPaused();

    void setMuted(boolean mute);

    boolean isMuted();
}
