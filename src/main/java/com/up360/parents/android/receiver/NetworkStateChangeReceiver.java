/*
 * Listens for connectivity broadcasts and calls one listener when the active network is connected
 * but not Wi-Fi.
 */
package com.up360.parents.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hears connectivity changes and tells its listener when the device is left on a connection other
 * than Wi-Fi, such as mobile data.
 */
public class NetworkStateChangeReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void onNetworkChanged();
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null silences the
     * receiver.
     */
    private NetworkChangeListener networkChangeListener;

    public void setNetworkChangeListener(NetworkChangeListener networkChangeListener) {
        this.networkChangeListener = networkChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both become null, which the check below treats as
        // nothing to report.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Losing the connection entirely, or moving onto Wi-Fi, reports nothing.
        if (info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI
                && networkChangeListener != null) {
            networkChangeListener.onNetworkChanged();
        }
    }
}
