/*
 * Receives the local network-state broadcast and hands its boolean connected flag to a registered
 * NetworkStateListener.
 */
package com.up360.parents.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.NetworkStateListener;

public class ReceiveNetworkBroadcast extends BroadcastReceiver {

    /**
     * Set through setListener; each call replaces the previous listener instead of adding another.
     */
    public NetworkStateListener listener;

    public ReceiveNetworkBroadcast() {
    }

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.up360.parents.android.broadcast.networkstate")) {
            // A missing extra reads as false, meaning disconnected.
            boolean state = intent.getBooleanExtra(
                    "network_state", false);
            System.out.println("state---------------->" + state);
            // With no listener set, the state is printed and then dropped.
            if (listener != null) {
                listener.onNetworkStateChanged(state);
            }
        }
    }
}
