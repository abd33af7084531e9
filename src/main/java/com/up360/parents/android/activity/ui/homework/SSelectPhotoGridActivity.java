/*
 * Shows one album's images in a grid through SelectPhotoGridAdapter and turns the title bar's
 * right button into a done button. The adapter reports the ticked count through its TextCallback,
 * which relabels the button. Pressing the button appends the values of the adapter's map to the
 * static Bimp.selectedPhotoPathList and closes. The caller therefore reads the picks from that
 * shared list, not from an activity result.
 */
package com.up360.parents.android.activity.ui.homework;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.SelectPhotoGridAdapter;
import com.up360.parents.android.bean.PhotoAlbumBean;
import com.up360.parents.android.utils.Bimp;

/**
 * The photos of one album (extra "photo_list", from SPhotoAlbumActivity) to tick for an
 * attachment; the title's right button adds the ticked paths to Bimp's picked list and closes.
 */
public class SSelectPhotoGridActivity extends BaseActivity {
    public GridView photoGrid;
    public TextView finishButton;
    public SelectPhotoGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_select_photo_grid);
        init();
    }

    @Override
    protected void loadViewLayout() {
        photoGrid = (GridView) findViewById(R.id.select_photo_grid);
        // The right button comes from the base activity's title bar and is made visible here.
        finishButton = getTabRightButton();
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText("完成");
    }

    @Override
    protected void initData() {
        PhotoAlbumBean album = (PhotoAlbumBean) getIntent().getSerializableExtra("photo_list");
        // Without an album there is nothing to show, so the screen closes.
        if (album == null) {
            finish();
            return;
        }
        setTitleText(album.photoAldumName);
        adapter = new SelectPhotoGridAdapter(context, album.imageList);
        photoGrid.setAdapter(adapter);
        adapter.setTextCallback(new SelectPhotoGridAdapter.TextCallback() {
            @Override
            public void onListen(int count) {
                // Zero ticked shows the plain label; three ticked shows 完成(3).
                finishButton.setText(count > 0 ? "完成(" + count + ")" : "完成");
            }
        });
    }

    @Override
    protected void setListener() {
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addAll appends, so paths already in the shared list stay; the new paths follow
                // the map's iteration order.
                Bimp.selectedPhotoPathList.addAll(adapter.map.values());
                finish();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
