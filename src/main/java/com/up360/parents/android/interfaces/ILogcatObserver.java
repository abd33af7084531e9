package com.up360.parents.android.interfaces;

/**
 * A standard event listener class for anyone wishing to respond to log messages
 * 
 */
public interface ILogcatObserver {
	/**
	 * Call this method when there is a new log
	 * 
	 * @param message
	 */
	void handleLog(String message);
}
