/*
 * A callback that is told whether the device is connected after its network state changes.
 */
package unnamed;

public interface NetworkStateListener {
    void onNetworkStateChanged(boolean connected);
}
