/*
 * Receives the network-state broadcast sent by NetWorkStateBroadcast and passes its boolean to a
 * listener registered through the setter; with no listener set, the value is dropped.
 */
package com.up360.newschool.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.up360.newschool.android.interfaces.INetworkStateListener;

public class ReceiveNetworkBroadcast extends BroadcastReceiver {

    private INetworkStateListener iNetworkStateListener;



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.up360.parentsschool.android.broadcast.networkstate")) {
            // A missing extra reads as false, the same as no network.
            boolean state = intent.getBooleanExtra("network_state", false);
            System.out.println("state---------------->" + state);
            if (iNetworkStateListener != null) {
                iNetworkStateListener.networkState(state);
            }
        }
    }

    /**
     * Passing null detaches the listener.
     */
    public void setiNetworkStateListener(INetworkStateListener iNetworkStateListener) {
        this.iNetworkStateListener = iNetworkStateListener;
    }

}
