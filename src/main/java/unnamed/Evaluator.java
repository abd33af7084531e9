/*
 * Declares an evaluation engine that takes audio as Buffers or AudioChunks. It exposes state
 * queries such as running, paused, finished, idle and ready. It also offers parameter and metadata
 * setting, timing, error reporting and score retrieval.
 */
package unnamed;

import java.io.IOException;

public interface Evaluator {
  
  /**
   * Named flag values, usable with boolean arguments such as setEnabled.
   */
  boolean ENABLED = true;
  
  boolean DISABLED = false;

  void process(Buffer b, boolean last) throws IOException;

  void submit(AudioChunk ab, boolean maxLatency)
    throws IOException;

  boolean isReleased();

  void complete() throws IOException;

  boolean isCancelled();

  void cancel();

  boolean isRunning();

  void setParameter(int paramId, String paramName, String paramValue,
      boolean sync) throws IOException;

  boolean isPaused();

  void setSilent(boolean sr);

  void pauseEvaluation();

  void reset();

  void setTimeout(long value);

  void setProgress(int progress);

  int getScore() throws IOException;

  boolean isFinished();

  void attach(Buffer audio);

  void setLooping(boolean looping);

  void setLevel(int levelflags);

  void onError(int ce, String err);

  boolean isIdle();

  boolean isReady();

  long getElapsedTime();

  void putMeta(String key, String value);

  void setEnabled(boolean enabled);

  int getState();
}
