/*
 * Callback interface with sixteen methods that receive start, stop, progress, state and error
 * notifications, plus one wide reportDetails call. The order of the long parameters varies between
 * methods, so each implementation must follow its own signature.
 */
package unnamed;

public interface EventSink {
    void onStart(long event, long status);

    void reportDetails(long event, long status, String s, String s1, long l, String s2, int i, String s3, int i1, int i2, String s4, String s5, String s6, int i3, String s7);

    void onStop(long event, long status);

    /**
     * onResume takes status before event, which is the reverse of onStart and onStop.
     */
    void onResume(long status, long event);

    void onLeave(long status);

    void onMeasure(long status, long event, long status2, long event2);

    void onTick(long status, long event);

    void onPlayback(long status, long event, long status2);

    void onSeek(long status, long event);

    void onBuffer(long status, long event);

    void onError(long status, int i);

    void onComplete();

    void onMessage(String s, long status, long event);

    void onProgress(long status, long event, long status2);

    void onState(String s, long status, long event);

    void onStats(long status, long event, long status2);
}
