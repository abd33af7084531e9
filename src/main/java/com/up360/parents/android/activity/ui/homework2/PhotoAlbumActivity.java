/*
 * Lists the device's photo albums in a grid, hands the chosen album to SelectPhotoActivity, and
 * then passes the resulting picture list back to whoever started this screen. The caller's current
 * selection and limit arrive through start's extras and are read in onCreate. They travel
 * unchanged into SelectPhotoActivity when an album cell is tapped. LoadAlbumsTask fetches albums
 * from MediaLoader off the UI thread into the static photosList, which SelectPhotoActivity later
 * reads by grid position, so that list must keep the grid's order. The finish button returns the
 * selection as is, while a successful SelectPhotoActivity result replaces it and closes this
 * screen as well.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.PhotoAlbumBean;
import com.up360.parents.android.bean.PictureBean;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ImageLoader;
import unnamed.MediaLoader;
import com.lidroid.xutils.ViewUtils;

public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener{

    // Var.....
    public final int unusedLimit = 0;
    public MediaLoader dataManager;
    public ArrayList<PictureBean> selectedPictures = new ArrayList<>();
    /**
     * Upper bound on picked pictures, passed on to SelectPhotoActivity. onCreate overwrites it
     * from the select_limited extra; when an extras bundle is present without that key, the limit
     * becomes unusedLimit, which is 0, not 3.
     */
    public int selectLimit = 3;
    /**
     * Static so that SelectPhotoActivity can reach the loaded albums by index without receiving
     * them in an Intent. Each LoadAlbumsTask run clears and refills it, and it starts empty in a
     * fresh process.
     */
    public static ArrayList<PhotoAlbumBean> photosList  = new ArrayList<>();
    public AlbumAdapter adapter;

    // Var.For Transfer.....
    public static final String EXTRA_SELECTED_PHOTOS = "selected_photos";

    // Widget......

    @ViewInject(R.id.preview_photos)
    public TextView previewPhotosText;
    @ViewInject(R.id.finish_select_photos)
    public TextView finishSelectText;
    public GridView photoGrid;

    /**
     * Packs the current selection and limit under the keys onCreate reads. The result reaches the
     * caller's onActivityResult under requestCode, carrying EXTRA_SELECTED_PHOTOS.
     */
    public static void start(Activity activity, ArrayList<PictureBean> photos,
                             int limit, int requestCode) {
        Intent intent = new Intent(activity, PhotoAlbumActivity.class);
        intent.putExtra(EXTRA_SELECTED_PHOTOS, photos);
        intent.putExtra("select_limited", limit);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        dataManager = MediaLoader.getInstance();
        // MediaLoader must be initialised here, before LoadAlbumsTask calls getAlbums on it.
        dataManager.init(getApplicationContext());
        new LoadAlbumsTask().execute();
    }

    @Override
    public void loadViewLayout() {
        setTitleText("相册");
        // setListener attaches the item listener to this grid, so the grid must be found here
        // before setListener runs.
        photoGrid = (GridView) findViewById(R.id.photo_album_gridview);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one setListener passes to SelectPhotoActivity.start. Its RESULT_OK
        // list replaces the selection and is forwarded straight to this screen's caller, so
        // picking inside an album ends both screens. Other results leave this screen open.
        if (resultCode == RESULT_OK && requestCode ==0){

            selectedPictures.clear();
            selectedPictures.addAll((ArrayList<PictureBean>)data.getExtras().getSerializable(EXTRA_SELECTED_PHOTOS));
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECTED_PHOTOS,selectedPictures);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Returns the selection as received, since this screen changes it only through
            // SelectPhotoActivity's result.
            case R.id.finish_select_photos:
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECTED_PHOTOS,selectedPictures);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 集合作为传递参数
            selectedPictures.clear();
            // The cast expects an ArrayList<PictureBean> under EXTRA_SELECTED_PHOTOS, as start
            // puts there. addAll keeps the field's own list object, which is later passed to
            // SelectPhotoActivity and into the result.
            selectedPictures.addAll((ArrayList<PictureBean>) bundle.getSerializable(EXTRA_SELECTED_PHOTOS)) ;
            selectLimit = bundle.getInt("select_limited", unusedLimit);
        }
        // Fields annotated with ViewInject are filled only here, after setContentView, and
        // setListener uses them, so injection must come before init.
        ViewUtils.inject(this);
        init();
    }
    @Override
    public void setListener() {
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position doubles as the index into photosList that
                // SelectPhotoActivity reads, which holds because the adapter shows photosList in
                // order. Request code 0 is the value onActivityResult matches.
                SelectPhotoActivity.start(PhotoAlbumActivity.this,position,getSelectedPictures(),selectLimit,0);
            }
        });
        previewPhotosText.setOnClickListener(this);
        finishSelectText.setOnClickListener(this);
    }



    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    // Get Methods ......

    public ArrayList getSelectedPictures(){
        return selectedPictures;
    }

    // Get Methods ......

    public int getSelectLimit(){
        return selectLimit;
    }

    public MediaLoader getDataManager(){
        return dataManager;
    }

    public AlbumAdapter getAdapter(){
        return adapter;
    }

    public GridView getPhotoGrid(){
        return photoGrid;
    }

    public AlbumAdapter setAdapter(AlbumAdapter adapter){
        return this.adapter = adapter;
    }

    // Solve asynchronous tasks that are time-consuming....
    public class LoadAlbumsTask extends AsyncTask<Void, Integer, List<PhotoAlbumBean>> {
        @Override
        public List<PhotoAlbumBean> doInBackground(Void... voids) {
            // Runs on a background thread. The static list is cleared and refilled rather than
            // replaced, so the same list object stays shared with SelectPhotoActivity and the
            // adapter.
            ArrayList<PhotoAlbumBean> list = (ArrayList<PhotoAlbumBean>) getDataManager().getAlbums(false);
            photosList.clear();
            photosList.addAll(list);
            return photosList;
        }
        @Override
        public void onPostExecute(List<PhotoAlbumBean> albumBeen) {
            super.onPostExecute(albumBeen);
            // albumBeen is photosList itself, so the adapter reads the shared static list. This
            // runs on the UI thread, where the grid's adapter may be set.
            AlbumAdapter albumAdapter = new AlbumAdapter(PhotoAlbumActivity.this,albumBeen);
            setAdapter(albumAdapter);
            getPhotoGrid().setAdapter(getAdapter());
        }
    }
    public class AlbumAdapter extends BaseAdapter {

        // var....
        public List<PhotoAlbumBean> albums;
        public Context context;
        public ImageLoader imageLoader;
        public final String tag =  AlbumAdapter.class.getSimpleName();

        public AlbumAdapter(Context context, List<PhotoAlbumBean> albumList) {
            this.context = context;
            this.albums = albumList;
            imageLoader = new ImageLoader(context);
            imageLoader.setLoadFailedImage(R.drawable.img_grid_default);
            imageLoader.setLoadingImage(R.drawable.img_grid_default);
        }

        @Override
        public int getCount() {
            // A null album list gives an empty grid instead of failing.
            return albums != null ? albums.size():0;
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AlbumViewHolder holder = null;
            // A new cell is built only when there is no recycled view; otherwise the holder stored
            // in the tag by an earlier call is reused, which avoids repeating the findViewById
            // lookups.
            if (convertView == null && albums.size() >0) {
                holder = new AlbumViewHolder();
                convertView = View.inflate(context, R.layout.item_gridview_photo_album_2, null);

                holder.setThumbnail((ImageView) convertView.findViewById(R.id.item_gridview_photo_album_image));
                holder.setNameText(( TextView ) convertView.findViewById(R.id.item_gridview_photo_album_name_text));
                holder.setCountText(( TextView ) convertView.findViewById(R.id.item_gridview_photo_album_count_text));
                convertView.setTag(holder);
            }else{
                holder= ( AlbumViewHolder ) convertView.getTag();
            }

            PhotoAlbumBean albumBean = albums.get(position);
            // For an album with count 12, the count label reads " (12)" beside the album name.
            holder.getCountText().setText(" (" + albumBean.count + ")");
            holder.getNameText().setText(albumBean.photoAldumName);
            List<PictureBean> pictures = albumBean.imageList;
            // The album's first picture serves as its cover, and the thumbnail's tag records that
            // path alongside the ImageLoader request.
            if (pictures != null && pictures.size()>0) {
                String path = pictures.get(0).imagePath;
                holder.getThumbnail().setTag(path);
                imageLoader.display(holder.getThumbnail(), path);
            }else {
                // Clearing the bitmap keeps a recycled cell from still showing the cover of the
                // album it displayed before.
                holder.getThumbnail().setImageBitmap(null);
                String message = "no images in bucket " + albumBean.photoAldumName;
            }
            return convertView;
        }

        public class AlbumViewHolder {
            public ImageView thumbnail;
            public TextView nameText, countText;
            public ImageView getThumbnail(){
                return thumbnail;
            }
            public void setThumbnail(ImageView image){
                thumbnail = image;
            }
            public TextView getNameText(){
                return nameText;
            }
            public void setNameText(TextView textView){
                nameText = textView;
            }
            public TextView getCountText(){
                return countText;
            }
            public void setCountText(TextView textView){
                countText = textView;
            }
        }
    }
}
