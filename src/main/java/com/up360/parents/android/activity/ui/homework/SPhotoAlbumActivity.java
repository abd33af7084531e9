/*
 * Shows the device's photo albums in a grid and opens the photo picker for the album the user
 * taps. loadViewLayout initialises the shared MediaLoader and starts GetPhotoAlbumTask. That task
 * stores the album list in photosList in the background, then wraps the same list in the grid
 * adapter on the UI thread. The click listener reads photosList by grid position, so the grid and
 * the listener index the same list.
 */
package com.up360.parents.android.activity.ui.homework;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.PhotoAldumGridAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.PhotoAlbumBean;
import unnamed.MediaLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SPhotoAlbumActivity extends BaseActivity {

    private GridView gridView;
    private MediaLoader albumHelper;
    private PhotoAldumGridAdapter adapter;
    private ArrayList<PhotoAlbumBean> photosList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_photo_album);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("相册");
        gridView = (GridView) findViewById(R.id.photo_album_gridview);
        albumHelper = MediaLoader.getInstance();
        // The loader is initialised before the task starts because doInBackground queries it.
        albumHelper.init(getApplicationContext());
        new GetPhotoAlbumTask().execute();
    }

    @Override
    protected void setListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Grid positions match photosList because the adapter wraps that same list, and
                // nothing can be tapped before onPostExecute sets it.
                bundle.putSerializable("photo_list", (Serializable) photosList.get(position));
                activityIntentUtils.turnToNextActivity(SSelectPhotoGridActivity.class, bundle);

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    class GetPhotoAlbumTask extends AsyncTask<Void, Integer, List<PhotoAlbumBean>> {

        @Override
        protected List<PhotoAlbumBean> doInBackground(Void... voids) {
            // The list is kept in the field as well as returned, since the click listener needs it
            // later.
            photosList = (ArrayList<PhotoAlbumBean>) albumHelper.getAlbums(false);
            return photosList;
        }

        @Override
        protected void onPostExecute(List<PhotoAlbumBean> result) {
            super.onPostExecute(result);
            // This runs on the UI thread, which is why the grid's adapter can be set here.
            adapter = new PhotoAldumGridAdapter(SPhotoAlbumActivity.this, result);
            gridView.setAdapter(adapter);
        }
    }

}
