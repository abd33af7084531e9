/*
 * Paired start and finish hooks, each given the wheel, so one listener can track several wheels.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.activity.view.DateWheelView;

public interface IOnWheelScrollListener {
    void onScrollingStarted(DateWheelView wheel);

    void onScrollingFinished(DateWheelView wheel);
}
