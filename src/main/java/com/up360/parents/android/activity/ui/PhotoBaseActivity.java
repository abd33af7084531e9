/*
 * Adds to the permission base a way to turn a local file into a Uri that can be handed to other
 * apps.
 */
package com.up360.parents.android.activity.ui;

import android.net.Uri;
import android.os.Build;
import android.os.Message;

import androidx.core.content.FileProvider;

import java.io.File;

public class PhotoBaseActivity extends PermissionBaseActivity  {

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {

    }

    public void prepareCapture() {
    }

    public Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }


}
