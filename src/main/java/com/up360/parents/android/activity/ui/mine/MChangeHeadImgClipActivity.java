/*
 * Lets the user take or pick a photo, position it under a square crop frame, and pass the framed
 * pixels to the preview screen. loadViewLayout starts a permission chain: camera first, then
 * storage from onCameraResult, then openImageSource from onStorageResult, which launches capture
 * or gallery according to the type extra. onActivityResult resolves a path, has Glide load the
 * image and calls setupClipView, which overlays a ClipView and fits the image to its 800 by 800
 * frame through the shared matrix. onTouch then drags or pinch-zooms that same matrix, and onClick
 * snapshots the window, cuts out the frame and sends it on as JPEG bytes.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PhotoBaseActivity;
import com.up360.parents.android.activity.view.ClipView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

import unnamed.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CommonUtils;
import unnamed.GlideApp;
import unnamed.NoOpLogger;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class MChangeHeadImgClipActivity extends PhotoBaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * Filled by ViewUtils.inject in onCreate, which runs before init.
     */
    @ViewInject(R.id.change_head_img_clip_img)
    public ImageView imageView;

    public TextView rightButton;

    public ClipView clipView;

    /**
     * Set only in the take_photo branch of openImageSource, and read back in onActivityResult to
     * rebuild the capture path under AppConfig.rootDir plus camera/.
     */
    public String photoFileName;

    public Bitmap localBitmap;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public final int requestGallery = 2;

    public final int requestCamera = 1;

    public String operationType;

    public static final int MODE_NONE = 0;//无模式
    public static final int MODE_DRAG = 1;//拖拽模式
    public static final int MODE_ZOOM = 2;//缩放模式

    /**
     * Gesture state: DRAG on the first finger down, ZOOM when a second finger lands more than 10px
     * away, NONE when any finger lifts.
     */
    public int touchMode = MODE_NONE;

    /**
     * Transform drawn by imageView; setupClipView seeds it with the fit scale and centring, and
     * onTouch edits it afterwards.
     */
    public Matrix matrix = new Matrix();

    /**
     * Snapshot taken at gesture start; each ACTION_MOVE rebuilds matrix from it, so moves do not
     * pile up.
     */
    public Matrix savedMatrix = new Matrix();

    public PointF startPoint = new PointF();

    public PointF midPoint = new PointF();

    /**
     * Finger spacing when a pinch starts; the zoom factor is the current spacing divided by this.
     */
    public float oldDist = 1;

    /**
     * Source selector from the launching intent: "take_photo" opens the camera, and any other
     * value opens the gallery.
     */
    public String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_change_head_img_clip);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        rightButton.setOnClickListener(this);
        imageView.setOnTouchListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadViewLayout() {
        rightButton = getTabRightButton();
        rightButton.setTextSize(18);
        rightButton.setText("预览");
        // getExtras is used without a null check, so the launching intent must carry both type and
        // operationType.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");
        operationType = bundle.getString("operationType");
        checkCameraPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result goes on to load an image; any other result closes the screen unless
        // the request code is 16061.
        if (resultCode == RESULT_OK) {
            // Without mounted external storage nothing is loaded and the screen stays open.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            String picPathStr = "";
            if (requestCode == requestCamera) {
                picPathStr = AppConfig.rootDir + "camera/" + photoFileName;
            } else if (requestCode == requestGallery) {
                Uri selectedImage = data.getData();
                // The gallery URI is kept as a string; a non-file URI is swapped for the DATA
                // column path when the query yields one, otherwise the URI string itself goes to
                // Glide.
                picPathStr = selectedImage.toString();
                if (!picPathStr.contains("file:")) {
                    String[] filePathColum = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedImage,
                            filePathColum, null, null, null);
                    if (c != null) {
                        try {
                            if (c.moveToFirst()) {
                                int columnIndex = c.getColumnIndex(filePathColum[0]);
                                String path = columnIndex >= 0 ? c.getString(columnIndex) : null;
                                if (path != null) {
                                    picPathStr = path;
                                }
                            }
                        } finally {
                            // Closing in finally releases the cursor even if reading the column
                            // throws.
                            c.close();
                        }
                    }
                }
            } else {
                finish();
            }
            // A file: URI loses its 5-character scheme prefix, so file:/sdcard/a.jpg becomes
            // /sdcard/a.jpg.
            if (picPathStr.contains("file:")) {
                localBitmap = CommonUtils.loadSampledBitmap(picPathStr.substring(5, picPathStr.length()));
            } else {
                localBitmap = getBitmapOfLocalImage(picPathStr);
            }
            imageView.getViewTreeObserver();
            NoOpLogger.debug("devuser", "path is " + picPathStr);
            // Glide loads the string asynchronously; setupClipView runs only once the bitmap is
            // ready, with the image view's top as the bar height to offset.
            GlideApp.with(context).asBitmap().load(picPathStr).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    setupClipView(imageView.getTop(), resource);
                }
            });
        } else if (requestCode != 16061) {
            finish();
        }
    }

    @Override
    public void onCameraResult(int type) {
        super.onCameraResult(type);
        // A type of 1 means granted; camera consent moves on to the storage request, and refusal
        // closes the screen after a toast.
        if (type == 1) {
            storageTask();
        } else {
            ToastUtils.showToast(context, "拒绝相机权限将不能使用更换头像功能");
            finish();
        }
    }

    @Override
    public void onStorageResult(int type) {
        super.onStorageResult(type);
        // Storage is the last step of the chain; once granted, the camera or gallery is launched.
        if (type == 1) {
            openImageSource();
        } else {
            ToastUtils.showToast(context, "拒绝存储权限将不能使用更换头像功能");
            finish();
        }
    }

    /**
     * Decodes at half size (inSampleSize 2, so a 4000x3000 file yields about 2000x1500). An
     * existing path is decoded directly; otherwise it is URL-decoded as UTF-8 first, so %20 in the
     * path becomes a space.
     */
    public Bitmap getBitmapOfLocalImage(String url) {
        File sdcardCrashLogFile = new File(url);
        if (sdcardCrashLogFile.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inJustDecodeBounds = false;
            options.inSampleSize = 2;
            options.outWidth = 200;
            options.outHeight = 200;
            return BitmapFactory.decodeFile(url, options);
        } else {
            String pUrl = "";
            try {
                pUrl = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            options.inJustDecodeBounds = false;
            options.inSampleSize = 2;
            return BitmapFactory.decodeFile(pUrl, options);
        }

    }

    @Override
    public void onClick(View v) {
        // Cuts out the framed area, compresses it as JPEG at quality 50 and passes the bytes as
        // the bitmap extra for the preview screen to decode, then closes this screen.
        if (v.getId() == R.id.title_bar_right_btn) {
            Bitmap bmClip = captureClipBitmap();
            // captureClipBitmap returns null while no ClipView exists, that is, before any image
            // has loaded.
            if (bmClip == null) {
                ToastUtils.showToast(context, "示例应用已被禁止调用相机，可前往权限管理中设置");
                return;
            }
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bmClip.compress(Bitmap.CompressFormat.JPEG, 50, bao);
            byte[] bb = bao.toByteArray();
            Intent it = new Intent();
            it.setClass(getApplicationContext(), MChangeHeadImgPreviewActivity.class);
            it.putExtra("operationType", operationType);
            it.putExtra("bitmap", bb);
            startActivity(it);
            finish();
        }
    }

    /**
     * Averages pointers 0 and 1, so (100,200) and (300,400) give (200,300); the pinch scales about
     * this point.
     */
    private void calcMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void checkCameraPermission() {
        cameraTask();
    }

    /**
     * Straight-line distance between pointers 0 and 1, so (0,0) and (30,40) give 50.
     */
    private float calcSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        // ACTION_MASK strips the pointer index, so second-finger events match POINTER_DOWN and
        // POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = MODE_DRAG;
                break;
            case MotionEvent.ACTION_UP:
                touchMode = MODE_NONE;
                break;
            // Lifting any finger ends the gesture; the finger left on screen does not resume
            // dragging until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = calcSpacing(event);
                // A tiny starting spacing would blow up newDist/oldDist: from 2px apart, a spread
                // to 20px would zoom by 10, so pinches starting within 10px are ignored.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    calcMidPoint(midPoint, event);
                    touchMode = MODE_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MODE_DRAG) {
                    // Rebuilding from savedMatrix makes the offset absolute from the touch-down
                    // point instead of adding on each move.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(
                            event.getX() - startPoint.x, event.getY() - startPoint.y
                    );
                } else if (touchMode == MODE_ZOOM) {
                    float newDist = calcSpacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Fingers moving from 100px to 150px apart give scale 1.5 about the
                        // midpoint.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
        }
        view.setImageMatrix(matrix);
        // Returning true keeps the view receiving the rest of the gesture's events.
        return true;
    }

    /**
     * The decor view cache holds the whole window as drawn, ClipView overlay included. The frame's
     * top margin is shifted down by rect.top, the status bar height, because the cache starts at
     * the top of the window.
     */
    private Bitmap captureClipBitmap() {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statuBarHeight = rect.top;
        Bitmap bitmap = null;
        if (clipView != null) {
            bitmap = Bitmap.createBitmap(view.getDrawingCache(), clipView.getClipLeftMargin(),
                    clipView.getClipTopMargin() + statuBarHeight, clipView.getClipWidth(), clipView.getClipHeight());
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * The fit is computed in onDrawComplete because the frame margins are only known once ClipView
     * has drawn.
     */
    private void setupClipView(final int topBarHeight, final Bitmap clipBitmap) {
        imageView.setImageBitmap(clipBitmap);
        clipView = new ClipView(this);
        clipView.setCustomTopBarHeight(topBarHeight);
        clipView.setClipHeight(800);
        clipView.setClipWidth(800);
        clipView.addOnDrawCompleteListener(new ClipView.OnDrawCompleteListener() {
            @Override
            public void onDrawComplete() {
                // Removing the listener makes the fit run once, not on every redraw.
                clipView.removeOnDrawCompleteListener();
                int height = clipView.getClipHeight();
                int width = clipView.getClipWidth();
                int midX = clipView.getClipLeftMargin() + (width / 2);
                int midY = clipView.getClipTopMargin() + (height / 2);
                if (clipBitmap != null) {
                    int imgWidth = clipBitmap.getWidth();
                    int imgHeight = clipBitmap.getHeight();
                    // Scales the shorter side to fill the frame: a 1600x1200 landscape uses
                    // height, 800/1200 gives 1067x800; a 1200x1600 portrait uses width, giving
                    // 800x1067.
                    float scale = (width * 1.0f) / imgWidth;
                    if (imgWidth > imgHeight) {
                        scale = (height * 1.0f) / imgHeight;
                    }
                    // Centres the scaled image on the frame centre; y also subtracts the custom
                    // top bar height, since the matrix works in imageView coordinates.
                    float xTranslation = midX - (imgWidth * scale) / 2;
                    float yTranslation = midY - (imgHeight * scale) / 2 - clipView.getCustomTopBarHeight();
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(xTranslation, yTranslation);
                    imageView.setImageMatrix(matrix);
                    imageView.setImageBitmap(clipBitmap);
                } else {
                    ToastUtils.showToast(context, "当前图片不可用");
                    System.out.println("头像图片异常");
                }
            }
        });
        // The overlay goes on top of the existing layout and fills it.
        addContentView(clipView, new
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void openImageSource() {
        if (type.equals("take_photo")) {
            photoFileName = CommonUtils.timeStampFormat.format(new Date()) + ".jpg";
            File dir = new File(AppConfig.rootDir + "camera/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File appDir = new File(AppConfig.rootDir + "camera/", photoFileName);
            try {
                // If no app handles the intent, the exception is caught, a toast is shown and the
                // screen stays open.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri uri = Uri.fromFile(appDir);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, "com.up360.parents.android.activity.fileprovider", appDir);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, requestCamera);
            } catch (Exception e) {
                ToastUtils.showToast(context, "当前设备不支持拍照");
            }
        } else {
            try {
                Intent intent = new Intent("android.intent.action.PICK",
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, requestGallery);
            } catch (Exception e) {
                ToastUtils.showToast(context, "当前设备不支持相册");
            }
        }

    }

}
