/*
 * Shows the cropped avatar received as JPEG bytes; on confirm it writes the image to a file and
 * opens the parent or child info screen with that path. onCreate injects the views, then
 * loadViewLayout decodes the extra before setListener wires the confirm button.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.mine2.ChildDetailActivity;
import com.up360.parents.android.activity.ui.mine2.ParentInfoActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class MChangeHeadImgPreviewActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.change_head_img_preview_img)
    public ImageView imageView;

    public TextView rightButton;

    /**
     * Decoded from the bitmap extra and written to disk by getPicPath on confirm.
     */
    public Bitmap previewBitmap;

    /**
     * Picks the destination screen in onClick; any value other than the two checked names saves
     * the file and then does nothing more.
     */
    public String operationType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_change_head_img_preview);
        ViewUtils.inject(this);
        loadViewLayout();
        setListener();
    }

    @Override
    public void setListener() {
        rightButton.setOnClickListener(this);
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
        rightButton.setText("确定");
        Intent it = getIntent();
        operationType = it.getStringExtra("operationType");
        if (it != null) {
            byte[] bis = it.getByteArrayExtra("bitmap");
            // Decodes the JPEG bytes that the clip screen put under the bitmap extra.
            previewBitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        }
        if (previewBitmap != null) {
            imageView.setImageBitmap(previewBitmap);
        }
    }

    /**
     * 保存文件到本地
     */
    public String getPicPath(Bitmap bitmap) {

        // Every save goes to the same headImage.jpg, replacing any earlier one; mkdirs creates the
        // camera folder on first use.
        File fileSd = new File(AppConfig.rootDir + "camera/");
        fileSd.mkdirs();

        String path = AppConfig.rootDir + "camera/headImage" + ".jpg";
        FileOutputStream b = null;
        try {
            b = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run in finally so the stream is released even after a failed write.
            if (b != null) {
                try {
                    b.flush();
                    b.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_right_btn) {
            String path = getPicPath(previewBitmap);
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            // operationType is compared without a null check, so the launching intent must supply
            // it.
            if (operationType.equals("change_my_head_img")) {
                activityIntentUtils.startActivity(ParentInfoActivity.class, bundle);
            } else if (operationType.equals("change_child_head_img")) {
                activityIntentUtils.startActivity(ChildDetailActivity.class, bundle);
            }
        }
    }

}
