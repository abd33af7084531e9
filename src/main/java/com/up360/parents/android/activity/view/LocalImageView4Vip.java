/*
 * A rounded-corner image view that shows a remote picture as its background through a local file
 * cache. setData hashes the URL into a file name. A cached file is drawn straight away; otherwise
 * an advertisement placeholder is shown and a download is started. The download callback draws the
 * file only if the URL it fetched is still the one last given to setData.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.up360.parents.android.activity.R;

import java.io.File;

import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.CachedDownloadTask;
import unnamed.HashUtils;

public class LocalImageView4Vip extends RoundAngleImageView {
    public String imageUrl;
    public Context context;

    public LocalImageView4Vip(Context context) {
        super(context);
        this.init(context);
    }

    public LocalImageView4Vip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    public void setData(String url) {
        this.imageUrl = url;
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.length() > 5) {
            String ext = imageUrl.substring(imageUrl.length() - 4);
            String fileName = HashUtils.hash(imageUrl) + ext;
            if (!AudioCache.getInstance5(context).hasAudioFile(fileName)) {
                // The placeholder is fixed here, unlike in the non-rounded variant, and stays
                // until the download succeeds.
                setBackgroundResource(R.drawable.homepage_advertise_default);
                // The file name is passed along so the callback checks the same cache entry even
                // if setData runs again before the download completes.
                download(url, fileName);
            } else {
                // A cache hit whose file is missing from disk leaves the previous background
                // unchanged.
                String path = AppHelper.getFilesPath(context,fileName);
                File f = new File(path);
                if (f.exists()) {
                    Drawable img = Drawable.createFromPath(f.getAbsolutePath());
                    setBackground(img);
                }
            }
        }
    }

    private void download(final String imageUrl, final String cacheName) {
        CachedDownloadTask task = new CachedDownloadTask(context, -1, imageUrl, new CachedDownloadTask.DownloadListener() {
            @Override
            public void onStart(int id) {

            }

            @Override
            public void onSuccess(int id) {
                // Resolved at completion; a download whose URL is no longer the current one is ignored.
                if (!imageUrl.equals(LocalImageView4Vip.this.imageUrl)) {
                    return;
                }
                // This builds the same path setData used for the cache-hit case, from the captured
                // cacheName.
                String path = AppHelper.getFilesPath(context,cacheName);
                File f = new File(path);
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
