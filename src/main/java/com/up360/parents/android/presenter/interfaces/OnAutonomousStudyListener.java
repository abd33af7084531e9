package com.up360.parents.android.presenter.interfaces;

/***
 * 自主学习回调方法
 */
public interface OnAutonomousStudyListener {
}
