/*
 * Static helpers with no shared state; each method stands alone and works on the context, view or
 * camera list it is given.
 */
package com.up360.parents.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.up360.parents.android.activity.view.CustomDialog;

public class UPUtility {
    /** Whether the device has a camera facing away from the screen (for scanning codes). */
    public static boolean hasBackFacingCamera() {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        // Stops at the first back-facing camera; a device with no cameras gives false.
        for (int i = 0; i < android.hardware.Camera.getNumberOfCameras(); i++) {
            android.hardware.Camera.getCameraInfo(i, info);
            if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
                return true;
            }
        }
        return false;
    }

    /**
     * The full-screen web page screen: h5/fullscreen's XWalk screen on every device (its web view
     * is the platform WebView here), as Homework.getHomeworkWebViewClass chooses.
     */
    public static Class<?> getFullScreenWebViewClass(SharedPreferencesUtils spu) {
        // The preferences passed in are not read; every call returns the same class.
        return com.up360.parents.android.activity.ui.h5.fullscreen.XWalkWebViewActivity.class;
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String getDataFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * The name is joined straight onto the files dir path, which already ends in "/".
     */
    public static String getFullName(Context context, String fileName) {
        return getDataFileDir(context) + fileName;
    }

    /**
     * Tells the user that recording failed because the microphone permission is off.
     */
    public static void showRecordPermissionDialog(Context context) {
        // A finishing activity gets no dialog, since its window is going away; any other context
        // gets one.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("录音权限未开启，请进入系统设置打开录音权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /** Makes a list inside a scrolling page as tall as all its rows, so it shows them all. */
    public static void setListViewHeightBasedOnChildren(android.widget.ListView listView) {
        android.widget.ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View item = adapter.getView(i, null, listView);
            // Measures each row with no size limit, so it gets its natural height; a null convert
            // view makes the adapter build a fresh view for every row.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 100 px with 2 px dividers give 300 + 2 × 2
        // = 304.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
