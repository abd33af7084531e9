/*
 * Shows the pictures of one album, picked by index from PhotoAlbumActivity.photosList, and lets
 * the user mark them up to a limit before returning the full selection. The incoming selection
 * starts in selectedPictures. Whenever the adapter binds a cell whose path matches an entry there,
 * it moves that entry onto the album bean as an isSelected flag. Taps then toggle flags on the
 * album beans, and the finish button appends every flagged bean back onto selectedPictures, so the
 * result holds both pictures from other albums and those marked here. initData needs photoGrid
 * from loadViewLayout, and onCreate must fill albumPictures before init runs.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.PhotoAlbumBean;
import com.up360.parents.android.bean.PictureBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ImageLoader;
import unnamed.MediaLoader;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener{

    // Var. For Transfer.....
    public static final String EXTRA_SELECTED_PHOTOS = "selected_photos";
    /**
     * Upper bound on the selection, replaced by the select_limited extra; 3 remains only when that
     * extra is absent.
     */
    public int selectLimit = 3;
    /**
     * Holds pictures selected outside this album plus any not yet matched by a bound cell. Entries
     * matched while binding are removed from it, and finish adds the flagged album pictures back.
     */
    public ArrayList<PictureBean> selectedPictures = new ArrayList<>();
    /**
     * Refers to the album's own list when an album is found, so isSelected changes land on the
     * beans stored in the static photosList.
     */
    public ArrayList<PictureBean> albumPictures = new ArrayList<>();

    public MediaLoader dataManager;
    public PhotoAlbumBean album;
    public SelectPhotoAdapter adapter;

    public GridView photoGrid;
    @ViewInject(R.id.preview_photos)
    public TextView previewPhotosText;
    @ViewInject(R.id.finish_select_photos)
    public TextView finishSelectText;

    /**
     * Extras match the keys onCreate reads; album_index must be a valid index into
     * PhotoAlbumActivity.photosList.
     */
    public static void start(Activity activity, int index,
                             ArrayList<PictureBean> photos, int limit, int requestCode) {
        Intent intent = new Intent(activity, SelectPhotoActivity.class);
        intent.putExtra("album_index", index);
        intent.putExtra(EXTRA_SELECTED_PHOTOS, photos);
        intent.putExtra("select_limited", limit);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        dataManager = MediaLoader.getInstance();
        dataManager.init(getApplicationContext());

        // The grid comes from loadViewLayout, and the adapter is filled with albumPictures, which
        // onCreate has already set.
        adapter = new SelectPhotoAdapter(context);
        photoGrid.setAdapter(adapter);
        adapter.clearTo(albumPictures);
    }

    @Override
    public void loadViewLayout() {
        setTitleText("手机相册");
        photoGrid = (GridView) findViewById(R.id.select_photo_gridview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finish_select_photos:
                // Only flagged beans are appended. Entries still in selectedPictures, whether from
                // other albums or from cells never bound, stay in the result alongside them, and a
                // picture appears once either way.
                for(int i =0;i <albumPictures.size(); i ++){
                    if(albumPictures.get(i).isSelected)
                        selectedPictures.add(albumPictures.get(i));
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECTED_PHOTOS, selectedPictures);
                setResult(RESULT_OK, intent);
                finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int album_idx = bundle.getInt("album_index");
            // An index out of range (the list is empty in a new process) leaves album null and
            // the grid empty.
            if (album_idx >= 0 && album_idx < PhotoAlbumActivity.photosList.size()) {
                album = PhotoAlbumActivity.photosList.get(album_idx);
            }
            if (album != null)
                albumPictures = ( ArrayList<PictureBean>) album.imageList;
            // Flags are cleared first because the beans are shared through the static list and may
            // still be marked from an earlier visit. The incoming selection then decides which
            // beans become marked as their cells bind.
            for(int i =0;i<albumPictures.size(); i ++){
                albumPictures.get(i).setSelected(false);
            }
            // The cast expects an ArrayList<PictureBean> under EXTRA_SELECTED_PHOTOS, as start
            // puts there.
            selectedPictures.addAll((ArrayList<PictureBean>) bundle.getSerializable(EXTRA_SELECTED_PHOTOS));
            selectLimit = bundle.getInt("select_limited", selectLimit);
        }
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
       finishSelectText.setOnClickListener(this);
        previewPhotosText.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    // Get Methods.......

    public ArrayList getSelectedPictures(){
        return selectedPictures;
    }

    public int getSelectLimit(){
        return selectLimit;
    }

    public GridView getPhotoGrid(){
        return photoGrid;
    }

    public class SelectPhotoAdapter extends AdapterBase<PictureBean>{
        public ImageLoader imageLoader;
        /**
         * Holds only the holder of the most recent getExView call; each call reassigns it.
         */
        public SelectPhotoViewHolder holder;

        public SelectPhotoAdapter(Context context) {
            super(context);
            imageLoader = new ImageLoader(this.context);
            imageLoader.setLoadFailedImage(R.drawable.up360_default_new);
            imageLoader.setLoadingImage(R.drawable.up360_default_new);
        }

        public class SelectPhotoViewHolder{
            public ImageView image;
            public ImageView selectedIcon;
            public TextView label;
            public SelectPhotoViewHolder(){

            }
            public ImageView getImage(){
                return image;
            }
            public ImageView setImage(ImageView imageView){
                return this.image = imageView;
            }

            public ImageView getSelectedIcon(){
                return selectedIcon;
            }
            public ImageView setSelectedIcon(ImageView imageView){
                return  this.selectedIcon = imageView;
            }
            public TextView getLabel(){
                return label;
            }
            public TextView setLabel(TextView textView){
                return this.label = textView;
            }
        }

        @Override
        public View getExView(final int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                holder = new SelectPhotoViewHolder();
                convertView = inflater.inflate(R.layout.item_gridview_select_photo,null);

                holder.setImage((ImageView) convertView.findViewById(R.id.item_grid_select_photo_img));
                holder.setSelectedIcon((ImageView)convertView.findViewById(R.id.item_grid_select_photo_isselected_img));
                holder.setLabel((TextView) convertView.findViewById(R.id.item_grid_select_photo_text));
                convertView.setTag(holder);
            } else {
                holder = (SelectPhotoViewHolder) convertView.getTag();
            }
            PictureBean imgBean = getList().get(position);
            // Moves a matching entry out of the selection list into the bean's flag, so the limit
            // check below does not count that picture twice. Paths are compared with equals, so
            // getImagePath must not return null.
            for (int i = 0; i < getSelectedPictures().size(); i++) {
                if (imgBean.getImagePath().equals(
                        ((PictureBean) getSelectedPictures().get(i)).getImagePath())) {
                    imgBean.setSelected(true);
                    getSelectedPictures().remove(i);
                    break;
                }
            }

            imageLoader.display(holder.getImage(), imgBean.imagePath);
            if (imgBean.isSelected) {
                holder.getSelectedIcon().setImageResource(R.drawable.icon_data_select);
                holder.getLabel().setBackgroundResource(R.drawable.bgd_relatly_line);
            } else {
                holder.getSelectedIcon().setImageResource(-1);
                holder.getLabel().setBackgroundColor(Color.TRANSPARENT);
            }

            holder.getImage().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!getList().get(position).isSelected) {
                        // Example with a limit of 3: one picture carried from another album and
                        // two flagged here give 1 + 2 = 3, so a third tap is refused at the second
                        // check. This first check covers a selection list that is already full on
                        // its own.
                        if (getSelectedPictures().size() == getSelectLimit()) {
                            ToastUtils.showToastOnThread(context, "最多选择"+getSelectLimit()+"张照片!");
                            return;
                        }
                        // Counts flags across the whole album, including cells not currently on
                        // screen.
                        int count = 0;
                        for (int i = 0; i < getList().size(); i++) {
                            if (getList().get(i).isSelected) {
                                count++;
                            }
                        }
                        if (getSelectedPictures().size() + count == getSelectLimit()) {
                            ToastUtils.showToastOnThread(context, "最多选择"+getSelectLimit()+"张照片!");
                            return;
                        }
                        getList().get(position).setSelected(true);
                    } else {
                        getList().get(position).setSelected(false);
                    }
                    // The grid's child views cover only the visible rows, so the tapped position
                    // is shifted by the first visible position; e.g. first visible 8 and position
                    // 10 give child 2.
                    int firstVisiblePos = getPhotoGrid().getFirstVisiblePosition();
                    View subView = getPhotoGrid().getChildAt(position - firstVisiblePos);

                    // A null child means the cell is off screen. The flag is still stored on the
                    // bean, so the next bind of that cell draws the new state.
                    if (subView != null) {
                        ImageView isSelectedImg = (ImageView) subView
                                .findViewById(R.id.item_grid_select_photo_isselected_img);
                        TextView label = (TextView) subView.findViewById(R.id.item_grid_select_photo_text);

                        if (getList().get(position).isSelected) {
                            isSelectedImg.setImageResource(R.drawable.icon_data_select);

                            label.setBackgroundResource(R.drawable.bgd_relatly_line);
                        } else {
                            isSelectedImg.setImageResource(-1);
                            label.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            });
            return convertView;
        }
    }
}
