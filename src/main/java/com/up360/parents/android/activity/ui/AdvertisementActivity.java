/*
 * Screen opened through start with an image path extra. It inflates activity_advertisement and
 * binds advertisementLayout by annotation. Its overridden lifecycle hooks are empty.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class AdvertisementActivity extends BaseActivity {

    @ViewInject(R.id.advertisement_layout)
    public RelativeLayout advertisementLayout;

    /**
     * @param activity
     * @param imagePath 引导图片路径
     */
    public static void start(Activity activity, String imagePath) {
        // Readers of the intent must use the extra key imagePath, and the calling activity starts
        // the screen.
        Intent intent = new Intent(activity, AdvertisementActivity.class);
        intent.putExtra("imagePath", imagePath);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        // Must follow setContentView, since injection looks up R.id.advertisement_layout in the
        // content that was just set.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false tells the handler that the message was not handled here.
        return false;
    }
}
