/*
 * Turns system connectivity broadcasts into an app broadcast that carries one boolean: true when
 * Wi-Fi or mobile data is connected, false when neither is. The last state is kept in a static
 * field shared by every instance, and only a change of state is broadcast. Because that field
 * starts as Wi-Fi, the first Wi-Fi event sends nothing.
 */
package com.up360.newschool.android.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

public class NetWorkStateBroadcast extends BroadcastReceiver {
    private static final int STATUS_ERROR = 0;
    private static final int STATUS_GPRS = 1;
    private static final int STATUS_WIFI = 2;
    /**
     * Example: the last state was Wi-Fi and now only mobile is connected, so tempStatus 1 differs
     * from 2 and true is sent; a later mobile event, again 1, sends nothing.
     */
    private static int mStatus = STATUS_WIFI;
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        State wifiState = null;
        State mobileState = null;
        try{
            // getNetworkInfo can return null for a type the device lacks; the catch then leaves
            // the state null, which counts as not connected.
            wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        }catch(Exception e){};
        try{
            mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }catch(Exception e){};

        int tempStatus;
        // Wi-Fi is checked first, so with both connected the status is Wi-Fi.
        if( (wifiState!=null)&&(State.CONNECTED == wifiState) ){
            tempStatus =STATUS_WIFI;
        }else if((mobileState!=null)&&(State.CONNECTED == mobileState) ){
            tempStatus =STATUS_GPRS;
        }else{
            tempStatus = STATUS_ERROR;
        }
        if(mStatus!=tempStatus){
            if(tempStatus== STATUS_ERROR){
                sendNetWorkStateBoradcast(context, false);
            }else if(tempStatus== STATUS_GPRS){
                if( (mobileState!=null)&&(State.CONNECTED == mobileState) ){
                    sendNetWorkStateBoradcast(context, true);
                }
            }else if(tempStatus==STATUS_WIFI){
                if( (wifiState!=null)&&(State.CONNECTED == wifiState) ){
                    sendNetWorkStateBoradcast(context, true);
                }
            }
        }
        mStatus = tempStatus;
    }


    private void sendNetWorkStateBoradcast(Context context, boolean state) {
        Intent intent = new Intent();
        intent.setAction("com.up360.parentsschool.android.broadcast.networkstate");
        intent.putExtra("network_state", state);
        context.sendBroadcast(intent);
    }

}
