/*
 * Shows one picture, whose URL comes in the "imageUrl" extra, in a full-screen ImageView through
 * xUtils' BitmapUtils. A tap on the image closes the screen.
 */
package com.up360.parents.android.activity.ui.homework;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;

/** One homework picture (extra "imageUrl", such as a reading text's page) full screen; a tap closes it. */
public class SHomeworkPhotoviewActivity extends BaseActivity {
    public ImageView photoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_homework_photoview);
        init();
    }

    @Override
    protected void loadViewLayout() {
        photoView = (ImageView) findViewById(R.id.homework_photoview_image);
    }

    @Override
    protected void setListener() {
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("imageUrl");
        // A missing or empty URL leaves the view blank; a tap still closes it.
        if (url != null && !url.isEmpty()) {
            // A new BitmapUtils is made each time this runs; display fetches the image into the
            // view asynchronously.
            new BitmapUtils(context).display(photoView, url);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here.
        return false;
    }
}
