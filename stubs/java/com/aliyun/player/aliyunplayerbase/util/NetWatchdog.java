// Stand-in for the Aliyun player UI kit's network watcher: follows connectivity broadcasts and tells Wi-Fi, mobile data and no network apart.
package com.aliyun.player.aliyunplayerbase.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWatchdog {
    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private static final int NONE = 0, WIFI = 1, MOBILE = 2;

    private final Context context;
    private NetChangeListener netChangeListener;
    private NetConnectedListener netConnectedListener;
    private int lastType;
    private boolean watching;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            int type = networkType(context);
            int last = lastType;
            lastType = type;
            if (type == last) {
                return;
            }
            if (netChangeListener != null) {
                if (last == WIFI && type == MOBILE) {
                    netChangeListener.onWifiTo4G();
                } else if (last == MOBILE && type == WIFI) {
                    netChangeListener.on4GToWifi();
                } else if (type == NONE) {
                    netChangeListener.onNetDisconnected();
                }
            }
            if (netConnectedListener != null) {
                if (type == NONE) {
                    netConnectedListener.onNetUnConnected();
                } else if (last == NONE) {
                    netConnectedListener.onReNetConnected(true);
                }
            }
        }
    };

    public NetWatchdog(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setNetChangeListener(NetChangeListener listener) {
        this.netChangeListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.netConnectedListener = listener;
    }

    public void startWatch() {
        if (!watching) {
            lastType = networkType(context);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            watching = true;
        }
    }

    public void stopWatch() {
        if (watching) {
            context.unregisterReceiver(receiver);
            watching = false;
        }
    }

    public static boolean hasNet(Context context) {
        return networkType(context) != NONE;
    }

    /** Whether the connection in use is mobile data. */
    public static boolean is4GConnected(Context context) {
        return networkType(context) == MOBILE;
    }

    private static int networkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? MOBILE : WIFI;
    }
}
