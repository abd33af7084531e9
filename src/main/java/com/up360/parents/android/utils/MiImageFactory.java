/*
 * Compresses an image file to JPEG on a background thread. It decodes a downsampled copy, then
 * lowers JPEG quality in steps of 10 until the encoded size fits the target in kilobytes. It
 * writes the result into the cache directory and reports the new path through the Callback. When
 * the prompt flag is set, a loading dialog is posted to the UI thread at the start and dismissed
 * at the end, so the context must then be an Activity. Register the callback with setListener
 * before the worker finishes, since it is read only after the file is written.
 */
package com.up360.parents.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.config.SystemConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class MiImageFactory {
    private final String CACHE_PATH = SystemConstants.CACHE_DIR;
    /**
     * Target size in kilobytes, compared with the encoded byte count divided by 1024 using integer
     * division, so 204,900 bytes counts as 200 and passes a target of 200.
     */
    private int mCompressTarget = 200;
    /**
     * When true, compress casts the context to Activity to show and dismiss the loading dialog;
     * when false the context is never cast.
     */
    private boolean bShowPromptDialog = true;
    private Callback mCallback;
    private Context mContext;
    private CustomDialog.Builder builder = null;

    public MiImageFactory(Context context) {
        mContext = context;
        builder = new CustomDialog.Builder(context);
    }

    public MiImageFactory(Context context, int compressTarget) {
        mContext = context;
        builder = new CustomDialog.Builder(context);
        mCompressTarget = compressTarget;
    }

    public MiImageFactory(Context context, int compressTarget, boolean showPromptDialog) {
        mContext = context;
        builder = new CustomDialog.Builder(context);
        mCompressTarget = compressTarget;
        bShowPromptDialog = showPromptDialog;
    }

    /**
     * Returns at once and does all work on a new thread; index only goes into the output file
     * name, so calls for different images in the same millisecond still get distinct names.
     */
    public void compress(final String imgPath, final int index) {
        new Thread(new Runnable() {
            public void run() {
                if (bShowPromptDialog) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (((Activity) mContext).isFinishing()) {
                                return;
                            }
                            final CustomDialog loadingProgressDialog = builder.createLoadingDialog("图片压缩中...");
                            // The activity is checked again after the dialog is built, so it is
                            // only shown while the activity is alive; isDestroyed is only queried
                            // on API levels above JELLY_BEAN.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN
                                    && ((Activity) mContext).isDestroyed()) {
                                return;
                            }
                            if (((Activity) mContext).isFinishing()) {
                                return;
                            }
                            loadingProgressDialog.show();
                        }
                    });
                }

                FileUtil.createDir(CACHE_PATH);
                BitmapFactory.Options newOpts = new BitmapFactory.Options();
                // This first pass decodes only the bounds, so bitmap stays null here and only
                // outWidth and outHeight are filled in.
                newOpts.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
                newOpts.inJustDecodeBounds = false;
                int w = newOpts.outWidth;
                int h = newOpts.outHeight;
                int subSample = 1;
                // A longer side above 1000 px sets a truncated factor, which is then incremented:
                // 3000x2000 gives 3, then inSampleSize 4. Square images and images up to 1000 px
                // keep 1 and still get inSampleSize 2.
                if (w > h && w > 1000) {
                    subSample = (int) ((float) newOpts.outWidth / 1000f);
                } else if (w < h && h > 1000) {
                    subSample = (int) ((float) newOpts.outHeight / 1000f);
                }
                newOpts.inSampleSize = ++subSample;
                newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                newOpts.inPurgeable = true;
                newOpts.inInputShareable = true;
                bitmap = BitmapFactory.decodeFile(imgPath, newOpts);
                // A failed decode ends the task without calling the callback.
                if (bitmap == null) {
                    if (bShowPromptDialog && !((Activity) mContext).isFinishing()) {
                        builder.dimiss();
                    }
                    return;
                }

                // The name has the form <millis>_<index>.jpg, e.g. <millis>_2.jpg for index 2.
                String outputFile = CACHE_PATH + System.currentTimeMillis() + "_" + index + ".jpg";
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // Quality steps 100, 90, ... 0, and each pass re-encodes the bitmap into the reset
                // stream; at quality 0 the loop stops even if the result is still above the
                // target.
                while ((baos.toByteArray().length / 1024) > mCompressTarget) {
                    baos.reset();
                    options -= 10;
                    if (options < 0) {
                        options = 0;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                    if (options == 0) {
                        break;
                    }
                }
                try {
                    FileOutputStream fos = new FileOutputStream(new File(outputFile));
                    byte[] bytes = baos.toByteArray();
                    fos.write(bytes);
                    fos.flush();
                    fos.close();
                    Log.e("jimwind", "outputFile " + outputFile);

                    // The callback runs on this worker thread, not the UI thread, and only after
                    // the file was written; a write exception skips it.
                    if (null != mCallback) {
                        mCallback.onCompressFinish(outputFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached after both a successful write and a write exception, so the dialog is
                // dismissed either way.
                if (bShowPromptDialog && !((Activity) mContext).isFinishing()) {
                    builder.dimiss();
                }
            }
        }).start();
    }

    public void setListener(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        public void onCompressFinish(String filepath);
    }
}
