/*
 * Gets the wheel itself along with the old and new values, so one listener can serve several
 * wheels.
 */
package com.up360.parents.android.activity.interfaces;

import com.up360.parents.android.activity.view.DateWheelView;

public interface IOnWheelChangedListener {
    void onChanged(DateWheelView wheel, int oldValue, int newValue);
}
