/*
 * Tracks whether the scan screen accepts a code. It turns on at each resume and when a delayed
 * restart fires, and off at pause and when a code is decoded. onCodeRead hands a code to
 * handleDecode only while that flag is on, and subclasses react in handleDecode and call
 * restartPreviewAfterDelay when they want the next code. Camera permission is requested through
 * cameraTask on resume whenever it is missing.
 */
package com.up360.parents.android.activity.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;
import com.google.zxing.client.android.ViewfinderView;
import com.up360.parents.android.activity.R;

/**
 * Base of the scan screens: asks for the camera, shows the viewfinder of the layout
 * (R.id.viewfinder_view) and hands each decoded code to handleDecode. The camera picture itself
 * is a device's: here no frame arrives, so decoding starts only when a code is handed in.
 */
public class PermissionCaptureActivity extends PermissionBaseActivity {
    /** Whether the scanner takes the next code; off from one decode until the preview restarts. */
    private boolean scanning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning is switched on below even while the permission is still missing.
        if (!hasCameraPermission()) {
            cameraTask();
        }
        scanning = true;
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so no code is taken while the screen is going away.
        scanning = false;
        super.onPause();
    }

    public ViewfinderView getViewfinderView() {
        return (ViewfinderView) findViewById(R.id.viewfinder_view);
    }

    /** Takes codes again after the given delay, once the last one has been dealt with. */
    public void restartPreviewAfterDelay(long delayMillis) {
        // Runs on the base class's handler. A restart still pending when the screen pauses sets
        // scanning back on when it fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanning = true;
                ViewfinderView viewfinderView = getViewfinderView();
                // The view is looked up again each time, and the screen copes with a layout that
                // has no viewfinder.
                if (viewfinderView != null) {
                    viewfinderView.drawViewfinder();
                }
            }
        }, delayMillis);
    }

    /** A code was read; the scanner holds until restartPreviewAfterDelay. */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // A subclass that overrides this without calling super leaves scanning on, and then every
        // later code is handed in too.
        scanning = false;
    }

    /** Hands a read code to the screen, as the camera's decoder does. */
    public void onCodeRead(Result rawResult) {
        // Codes that arrive between one decode and the next restart are dropped. The bitmap is
        // null and the scale factor is 1 because no camera frame comes with them.
        if (scanning) {
            handleDecode(rawResult, null, 1f);
        }
    }

    /** The layout's help panel calls this to close itself. */
    public void closeHelp(View v) {
    }
}
