/*
 * Static methods that match the AudioRendererEventListener callbacks, each taking the listener
 * plus that callback's arguments and doing nothing, so callers have a ready empty body for any of
 * these events.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/** Default do-nothing implementations of {@link AudioRendererEventListener} methods. */
public final class AudioRendererListenerDefaults {

  public static void onAudioEnabled(
      AudioRendererEventListener listener, DecoderCounters decoderCounters) {}

  /**
   * Takes the session id and ignores it, like every other method here.
   */
  public static void onAudioSessionId(AudioRendererEventListener listener, int audioSessionId) {}

  public static void onAudioDecoderInitialized(
      AudioRendererEventListener listener,
      String decoderName,
      long initializedTimestampMs,
      long initializationDurationMs) {}

  public static void onAudioInputFormatChanged(AudioRendererEventListener listener, Format format) {}

  public static void onAudioDisabled(
      AudioRendererEventListener listener, DecoderCounters decoderCounters) {}

  public static void onAudioSinkUnderrun(
      AudioRendererEventListener listener,
      int bufferSize,
      long bufferSizeMs,
      long elapsedSinceLastFeedMs) {}
}
