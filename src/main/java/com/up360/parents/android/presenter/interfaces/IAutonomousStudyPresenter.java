package com.up360.parents.android.presenter.interfaces;

/**
 * 自主学习Presenter
 */
public interface IAutonomousStudyPresenter {
}
