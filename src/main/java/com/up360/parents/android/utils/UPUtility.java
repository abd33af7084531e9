package com.up360.parents.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.up360.parents.android.activity.R;

public class UPUtility {
    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static String getDataFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    public static String getFullName(Context context, String fileName) {
        return getDataFileDir(context) + fileName;
    }

    /** Tells the user that recording needs the microphone permission, with a way to the app's settings. */
    public static void showRecordPermissionDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.prompt_record_permission)
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
