/*
 * Callback pair for an update check: onResult receives the parsed UpdateInfo, onError receives a
 * message.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(UpdateApi.UpdateInfo updateInfo);
    void onError(String message);
}
