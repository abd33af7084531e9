/*
 * Shows one image full screen, loaded from the path in the launching intent's "image" extra, and
 * lets the title bar's right button act on it. With the "isDelete" extra set, the button asks for
 * confirmation and then finishes with RESULT_OK, leaving the actual removal to the caller.
 * Otherwise the button saves the loaded bitmap to the album. onCreate sets the layout and injects
 * the views before calling the base init(), so the annotated fields are non-null by the time the
 * listeners and data setup use them. Tapping the photo closes the screen.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.easemob.chatuidemo.widget.photoview.PhotoView;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.CommonUtils;
import unnamed.CustomDialog2;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 家校通知放大图片
 *
 */
@SuppressLint("NewApi")
public class FNoticeShowBigImageActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.show_big_img)
    public PhotoView bigImageView;

    /**
     * Filled only by the load callback, so it stays null while loading is in progress and after a
     * failed load; the save action checks it.
     */
    public Bitmap bitmap;
    public TextView tabRightButton;
    /**
     * Defaults to false, which means save mode, when the intent carries no extras.
     */
    public boolean deleteMode = false;

    @Override
    public void loadViewLayout() {
        tabRightButton = getTabRightButton();
    }

    @Override
    public void setListener() {
        bigImageView.setOnClickListener(this);
        tabRightButton.setOnClickListener(this);
        // PhotoView handles taps on the zoomable image itself, so this tap listener is what closes
        // the screen when the picture is touched.
        bigImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Stays an empty string when the intent has no extras; only an "image" extra supplies a
        // real path.
        String path = "";
        if (extras != null) {
            path = extras.getString("image");
            deleteMode = extras.getBoolean("isDelete");
        }

        bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
        bitmapUtils.display(bigImageView, path, new BitmapLoadCallBack<View>() {
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                // The loaded bitmap is kept so that onClick can save it, and it is also set on the
                // view directly from the callback.
                FNoticeShowBigImageActivity.this.bitmap = null;
                FNoticeShowBigImageActivity.this.bitmap = bitmap;
                bigImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(View container, String url, Drawable drawable) {

            }
        });

        // Delete mode shows only a remove icon with no text; save mode shows a transparent text
        // button instead.
        if (deleteMode) {
            tabRightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_remove_green, 0, 0, 0);
            tabRightButton.setText("");
        } else {
            tabRightButton.setBackgroundColor(Color.TRANSPARENT);
            tabRightButton.setText("保存到相册");
        }
    }

    private void showDeleteDialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View dialogContentView = inflater.inflate(R.layout.dialog_prompt_content_31_19, null);
        TextView msgView = (TextView) dialogContentView.findViewById(R.id.msg);
        msgView.setText("你确定要删除该照片？");
        builder.setContentView(dialogContentView);
        // Choosing delete returns RESULT_OK with an empty intent and finishes; no file or record
        // is removed here, the calling screen acts on the result.
        builder.setNegativeButton("删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        dialog.dismiss();
                    }
                }, 1);
        builder.setPositiveButton("保留",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, 2);
        Dialog pd = builder.create();
        // Showing a dialog on a finishing or destroyed activity would raise a window error, so the
        // dialog is created but not shown then. isDestroyed is an API 17 call covered by the
        // class-level NewApi suppression.
        if(!isDestroyed() && !isFinishing()) {
            pd.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_big_img:
                finish();
                break;
            case R.id.title_bar_right_btn:
                if(deleteMode) {
                    showDeleteDialog();
                } else {
                    // Tapping save while the image is still loading, or after it failed to load,
                    // does nothing.
                    if (bitmap != null) {
                        CommonUtils.saveBitmapWithDialog(this, bitmap);
                    }
                }
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f_notice_show_bigimage);
        ViewUtils.inject(this);
        init();
    }
}
