/*
 * A horizontal progress dialog whose range is 0 to 100, so the progress values are percentages,
 * and which the back key cannot cancel.
 */
package com.up360.parents.android.activity.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress of downloading the new version of the app, in percent, with a message.
 */
public class UpdateDialog extends ProgressDialog {
    public UpdateDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setCancelable(false);
    }
}
