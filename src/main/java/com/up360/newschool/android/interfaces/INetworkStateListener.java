/*
 * Callback that receives a single boolean network state through networkState.
 */
package com.up360.newschool.android.interfaces;

public interface INetworkStateListener {
    void networkState(boolean netState);
}
