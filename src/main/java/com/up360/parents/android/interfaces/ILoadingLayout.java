package com.up360.parents.android.interfaces;

/**
 * A header or footer view driven by the pull-to-refresh container through these state changes.
 */
public interface ILoadingLayout
{
	void setState(State state);

	/**
	 * 状态
	 *
	 */
	enum State {
		NONE,
		RESET,
		PULL_TO_REFRESH,
		RELEASE_TO_REFRESH,
		REFRESHING,
		@Deprecated
		LOADING,
		NO_MORE_DATA
	}

	/**
	 * Returns the Current State
	 * 
	 * @return - Current State
	 */
	State getState();

	/**
	 * 拉动了多少毫米(不包括地区显示)
	 * 
	 * @param scaleOfLayout
	 *            - 0.0f-1.0f, values over 1.0f indicate they have pulled more
	 *            than the height
	 */
	void onPull(float scaleOfLayout);

	/**
	 * 获取地区显示的内容的大小
	 * 
	 * @return The height of any inset views. This is needed so
	 *         PullToRefreshBase can have the Layout set correctly.
	 */
	int getContentSize();
}
