// Stands in for xUtils 2's BitmapUtils: loads images from a URL, a file or the assets off the main thread into views.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A uri is an http(s) URL, "assets/" and a path in the app's assets, or a file path (with or
 * without "file://"). Decoded bitmaps are kept in a memory cache shared by all instances. When a
 * view is handed a new uri before the last one arrived (a recycled list row), the older result is
 * dropped.
 */
public class BitmapUtils {
    /**
     * Decoded bitmaps live only in this memory cache. xUtils also keeps downloaded images in a
     * disk cache, which this stub lacks, so every miss reads the uri again.
     */
    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8 / 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount() / 1024;
                }
            };
    private static final ExecutorService LOADERS = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "BitmapUtils");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<View, String> PENDING = Collections.synchronizedMap(new WeakHashMap<View, String>());

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int loadingImage;
    private int loadFailedImage;
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;
    private int maxWidth;
    private int maxHeight;
    private boolean autoRotation;
    private BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /** The loading image as a drawable; it wins over a resource id. */
    public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
        loadingDrawable = drawable;
        return this;
    }

    /** The failure image as a drawable; it wins over a resource id. */
    public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
        loadFailedDrawable = drawable;
        return this;
    }

    /** Images larger than this are decoded scaled down by powers of two; the default is the screen. */
    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        return this;
    }

    /** True turns images upright by their EXIF orientation. */
    public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
        return this;
    }

    public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
        return this;
    }

    /** Shows the image in the view: an ImageView's image, any other view's background. */
    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = displayConfig;
        final int[] size = targetSize(config);
        final boolean rotate = autoRotation;
        final String key = uri + "#" + size[0] + "x" + size[1] + (rotate ? "r" : "");
        PENDING.put(container, uri);
        Bitmap cached = TextUtils.isEmpty(uri) ? null : MEMORY_CACHE.get(key);
        if (cached != null) {
            completed(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE, callBack);
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            failed(container, uri, callBack);
            return;
        }
        show(container, loadingDrawable != null ? loadingDrawable
                : loadingImage == 0 ? null : context.getResources().getDrawable(loadingImage, null));
        if (callBack != null) {
            callBack.onPreLoad(container, uri, config);
        }
        LOADERS.execute(() -> {
            mainHandler.post(() -> {
                if (callBack != null && isCurrent(container, uri)) {
                    callBack.onLoadStarted(container, uri, config);
                }
            });
            Bitmap bitmap = null;
            try {
                byte[] data = read(uri, (total, current) -> mainHandler.post(() -> {
                    if (callBack != null && isCurrent(container, uri)) {
                        callBack.onLoading(container, uri, config, total, current);
                    }
                }));
                bitmap = decode(data, size, rotate);
            } catch (IOException | RuntimeException e) {
                android.util.Log.w("BitmapUtils", "cannot load " + uri + ": " + e);
            }
            final Bitmap result = bitmap;
            if (result != null) {
                MEMORY_CACHE.put(key, result);
            }
            mainHandler.post(() -> {
                if (!isCurrent(container, uri)) {
                    return;
                }
                if (result != null) {
                    completed(container, uri, result, config, BitmapLoadFrom.URI, callBack);
                } else {
                    failed(container, uri, callBack);
                }
            });
        });
    }

    private static boolean isCurrent(View container, String uri) {
        return TextUtils.equals(PENDING.get(container), uri);
    }

    private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                            BitmapLoadFrom from, BitmapLoadCallBack<T> callBack) {
        PENDING.remove(container);
        // With no callback, the bitmap is set at once. xUtils' default callback also plays the
        // display config's animation, which is ignored here.
        if (callBack != null) {
            callBack.onLoadCompleted(container, uri, bitmap, config, from);
        } else if (container instanceof ImageView) {
            ((ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new android.graphics.drawable.BitmapDrawable(container.getResources(), bitmap));
        }
    }

    private <T extends View> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
        PENDING.remove(container);
        Drawable drawable = loadFailedDrawable != null ? loadFailedDrawable
                : loadFailedImage == 0 ? null : context.getResources().getDrawable(loadFailedImage, null);
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, drawable);
        } else {
            show(container, drawable);
        }
    }

    private static void show(View container, Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }

    private int[] targetSize(BitmapDisplayConfig config) {
        if (config != null && config.isShowOriginal()) {
            return new int[]{0, 0};
        }
        if (maxWidth > 0 && maxHeight > 0) {
            return new int[]{maxWidth, maxHeight};
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    private interface Progress {
        void update(long total, long current);
    }

    private byte[] read(String uri, Progress progress) throws IOException {
        InputStream in;
        long total = -1;
        HttpURLConnection connection = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(HttpUtils.onThisMachine(uri)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            total = connection.getContentLengthLong();
            in = connection.getInputStream();
        } else if (uri.startsWith("assets/")) {
            in = context.getAssets().open(uri.substring("assets/".length()));
        } else {
            in = new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            long lastReport = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                long now = System.currentTimeMillis();
                if (connection != null && now - lastReport > 100) {
                    lastReport = now;
                    progress.update(total, out.size());
                }
            }
            if (connection != null) {
                progress.update(total, out.size());
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Null when the data is no image. A target size of 0 keeps the image's own size. */
    private static Bitmap decode(byte[] data, int[] size, boolean rotate) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        if (size[0] > 0 && size[1] > 0) {
            while (options.outWidth / (sample * 2) >= size[0] && options.outHeight / (sample * 2) >= size[1]) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null || !rotate) {
            return bitmap;
        }
        int degrees;
        switch (new ExifInterface(new ByteArrayInputStream(data))
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
