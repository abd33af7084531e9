/*
 * Listens for system connectivity broadcasts, reduces each one to none, mobile or Wi-Fi, and
 * re-sends a local broadcast carrying a boolean connected flag only when that state changes. The
 * last state is kept in a static field that all instances share.
 */
package com.up360.parents.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NetWorkStateBroadcast extends BroadcastReceiver {
    public static final int NONE_STATE = 0;
    public static final int MOBILE_STATE = 1;
    public static final int WIFI_STATE = 2;

    /**
     * Starts at WIFI_STATE, so a first event that finds Wi-Fi connected sends nothing, while a
     * first event with no network sends false.
     */
    public static int lastNetworkState = WIFI_STATE;

    private void sendNetworkStateBroadcast(Context context, boolean state) {
        Intent intent = new Intent();
        intent.setAction("com.up360.parents.android.broadcast.networkstate");
        intent.putExtra("network_state", state);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cmanager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo.State fistState = null;
        NetworkInfo.State secondState = null;

        // getNetworkInfo can return null for a network type the device lacks; the catch then
        // leaves the state null, which counts as not connected.
        try {
            fistState = cmanager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        } catch (Exception e) {
        }
        try {
            secondState = cmanager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Exception e) {
        }

        int networkState = NONE_STATE;
        // Wi-Fi wins when both networks are connected.
        if (fistState != null && NetworkInfo.State.CONNECTED == fistState) {
            networkState = WIFI_STATE;
        } else if (secondState != null && NetworkInfo.State.CONNECTED == secondState) {
            networkState = MOBILE_STATE;
        }

        // Example: last 2 (Wi-Fi) and now 1 (mobile) sends true; last 1 and now 0 sends false; 2
        // to 2 sends nothing. The inner checks repeat the tests that set networkState, so every
        // change to a connected state sends true.
        if (lastNetworkState != networkState) {
            if (networkState == NONE_STATE) {
                sendNetworkStateBroadcast(context, false);
            } else if (networkState == MOBILE_STATE) {
                if (secondState != null && NetworkInfo.State.CONNECTED == secondState) {
                    sendNetworkStateBroadcast(context, true);
                }
            } else if (networkState == WIFI_STATE) {
                if (fistState != null && NetworkInfo.State.CONNECTED == fistState) {
                    sendNetworkStateBroadcast(context, true);
                }
            }
        }
        lastNetworkState = networkState;
    }
}
