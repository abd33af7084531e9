/*
 * Chooses which connectivity monitor to return based on whether the app holds the network-state
 * permission. create checks that permission through ContextCompat on every call. When it is
 * granted, it returns a DefaultConnectivityMonitor wired to the listener; otherwise it returns a
 * NullConnectivityMonitor built without the listener.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * A simple factory class for {@link DefaultConnectivityMonitor}s.
 */
public class DefaultConnectivityMonitorFactory implements ConnectivityMonitorFactory {

  public static final String NETWORK_STATE_PERMISSION = "android.permission.ACCESS_NETWORK_STATE";
  public static final String TAG = "ConnectivityMonitor";

  @Override
  @NonNull
  public BaseEventSink create(
      @NonNull Context context, @NonNull BaseEventSink.BooleanCallback listener) {
    final boolean hasPermission = ContextCompat
        .checkSelfPermission(
            context, NETWORK_STATE_PERMISSION)
        == PackageManager.PERMISSION_GRANTED;
    Log.isLoggable(TAG, Log.DEBUG);
    return hasPermission
        ? new DefaultConnectivityMonitor(context, listener)
        : new NullConnectivityMonitor();
  }
}
