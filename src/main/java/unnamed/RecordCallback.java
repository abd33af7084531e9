/*
 * Callbacks for a recording lifecycle: start and stop, package, node and window events tied to a
 * RecordSession, raw Android messages, interruption and volume level changes.
 */
package unnamed;

import android.os.Message;

public interface RecordCallback {
    void onStart();

    void onPackageChanged(String packageName);

    void handleMessage(Message msg);

    void onStop();

    void onNodeEvent(String message, RecordSession session);

    void onNodeChanged(String message, RecordSession result);

    void onDelayedNodeEvent(String eventPackage, RecordSession session, long delay);

    void onWindowEvent(ParsedResult result, RecordSession session, long delay);

    void onInterrupt();

    void onVolumeChanged(float currentVoiceSize);
}
