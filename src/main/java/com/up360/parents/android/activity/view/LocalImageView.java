/*
 * An image view that shows a remote picture as its background, cached on local storage. setData
 * derives a cache file name from the URL. If the cache already has that file, it draws it at once.
 * Otherwise it shows a default drawable, marks needRefresh and starts a download whose success
 * callback draws the file. refresh lets a caller draw the file later, once it exists, when the
 * view is still waiting on a download.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.up360.parents.android.activity.R;

import java.io.File;

import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.CachedDownloadTask;
import unnamed.HashUtils;

public class LocalImageView extends ImageView {
    public String imageUrl;
    /**
     * This is used as the placeholder while a download runs. It can be replaced through
     * setData(url, defaultResId).
     */
    public int mDefaultResId = R.drawable.up360_default_new;
    public Context context;
    public String imageFile;
    public boolean needRefresh = false;

    public LocalImageView(Context context) {
        super(context);
        this.init(context);
    }

    public LocalImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    public void refresh() {
        if (needRefresh) {
            // The flag is cleared only when the file is really present, so calling refresh again
            // keeps retrying until the download has landed.
            File f = new File(imageFile);
            if (f.exists()) {
                AppHelper.noOpLog( "devtag","LocalImageView refresh "+imageFile);
                needRefresh = false;
                Drawable img = Drawable.createFromPath(f.getAbsolutePath());
                setBackground(img);
            }
        }
    }

    public void setData(String url, int defaultResId) {
        // Zero means keep the current placeholder, so earlier custom defaults persist across
        // calls.
        if (defaultResId != 0){
            mDefaultResId = defaultResId;
        }
        setData(url);
    }

    public void setData(String url) {
        this.imageUrl = url;
        // URLs of five characters or fewer, or empty ones, change nothing on screen, although
        // imageUrl is still stored.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.length() > 5) {
            String ext = imageUrl.substring(imageUrl.length() - 4);
            String fileName = HashUtils.hash(imageUrl) + ext;
            imageFile = AppHelper.getFilesPath(context,fileName);
            if (!AudioCache.getInstance5(context).hasAudioFile(fileName)) {
                needRefresh = true;
                setBackgroundResource(mDefaultResId);
                download(url);
            } else {
                File f = new File(imageFile);
                if (f.exists()) {
                    Drawable img = Drawable.createFromPath(f.getAbsolutePath());
                    setBackground(img);
                }
            }
        }
    }

    private void download(String imageUrl) {
        CachedDownloadTask task = new CachedDownloadTask(context, -1, imageUrl, new CachedDownloadTask.DownloadListener() {
            @Override
            public void onStart(int id) {

            }

            @Override
            public void onSuccess(int id) {
                // This reads the imageFile field when the download finishes, so it draws whatever
                // path the most recent setData call set.
                File f = new File(imageFile);
                if (f.exists()) {
                    Drawable img = Drawable.createFromPath(f.getAbsolutePath());
                    setBackground(img);
                }
            }

            @Override
            public void onError(int id, String reason) {
            }
        });
        task.download();
    }
}
