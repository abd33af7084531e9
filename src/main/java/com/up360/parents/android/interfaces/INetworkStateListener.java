/*
 * Callback that receives one flag telling whether the network is now connected.
 */
package com.up360.parents.android.interfaces;

public interface INetworkStateListener {
	/**
	 * 网络连接发生改变时调用
	 * 
	 * @param isNetworkConnected
	 */
	public void networkState(boolean isNetworkConnected);
}
