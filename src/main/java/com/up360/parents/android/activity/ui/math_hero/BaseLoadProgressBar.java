/*
 * Progress-bar contract: set a progress value, and ask whether an index is finished.
 */
package com.up360.parents.android.activity.ui.math_hero;

public interface BaseLoadProgressBar{
    boolean isFinished(int i);

    void setProgress(int progress);
}
