/*
 * Shows and hides the view with id progressLayout in the activity given at construction, so the
 * context must be an Activity.
 */
package com.up360.parents.android.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;

/**
 * 进度条控件显示
 */
public class ProgressBarUtils {

    private Context context;
    private RelativeLayout progressRelativeLayout;

    public ProgressBarUtils(Context context) {
        this.context = context;
    }

    public void showProgressBar() {
        // The view is looked up again on every show, so it always targets the activity's current
        // layout; if none is found, nothing is shown.
        progressRelativeLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.progressLayout);
        if (progressRelativeLayout != null) {
            progressRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void closeProgressBar() {
        if (progressRelativeLayout != null) {
            progressRelativeLayout.setVisibility(View.GONE);
            // Clearing the reference makes a second close a no-op until the next show.
            progressRelativeLayout = null;
        }
    }
}
