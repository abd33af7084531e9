/*
 * Declares a playing-state query, output path, listener, session queueing, and start, pause, stop
 * and destroy controls.
 */
package unnamed;

public interface RecordController {

    boolean isPlaying();

    String getDataSource();

    void setDataSource(String outputFile);

    void setListener7(RecordCallback listener);

    boolean enqueue(RecordSession session);

    void start();

    void stop();

    void pause();

    void destroy();
}
