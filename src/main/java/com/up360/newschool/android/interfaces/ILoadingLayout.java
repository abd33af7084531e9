/*
 * Contract for a pull-to-refresh header or footer that is driven through State values and onPull,
 * and that reports its content size.
 */
package com.up360.newschool.android.interfaces;

public interface ILoadingLayout {
	public static enum State {

		/**
		 * 无状态
		 */
		NONE,
		/**
		 * 重置状态
		 */
		RESET,
		/**
		 * 显示下拉刷新/继续上拉
		 */
		PULL_TO_REFRESH,
		/**
		 * 释放刷新布局
		 */
		RELEASE_TO_REFRESH,
		/**
		 * 展示刷新中的布局
		 */
		REFRESHING,

		@Deprecated
		LOADING,
		/**
		 * 没有更多数据
		 */
		NO_MORE_DATA;
	}

	public State getState();

	public void setState(State status);

	public void onPull(float scaleOfLayout);

	public int getContentSize();
}
