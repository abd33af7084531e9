/*
 * Feeds a photo grid from the shared static list Bimp.selectedPhotoPathList. It makes one cell per
 * picked path, plus a trailing cell that shows an add icon, or is hidden once three photos are
 * picked. Cell thumbnails load through xUtils BitmapUtils, capped at 60 by 60. Separately,
 * update() decodes bitmaps for newly picked paths into Bimp.bmp, using Bimp.max as a cursor into
 * the path list, and then notifies the refresh listener.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.Bimp;

/**
 * 上传的图片
 *
 */
public class SAddAnnexGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;
    /**
     * Picks one of the two rendering branches in getView; both branches draw cells the same way.
     */
    private boolean tag;
    /**
     * Starts at -1 and changes only through setSelectedPosition; getView does not read it.
     */
    private int selectedPosition = -1;

    public SAddAnnexGridAdapter(Context context,boolean tag) {
        super();
        this.context = context;
        this.tag = tag;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        // A path that fails to load shows img_grid_default instead of leaving the cell empty.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
        // Bitmaps are decoded no larger than 60 by 60, which keeps memory low for many cells.
        bitmapUtils.configDefaultBitmapMaxSize(60, 60);
    }

    public int getCount() {
        // The extra cell is the add slot. For example, 2 photos give 3 cells, and position 2 shows
        // the add icon; 3 photos give 4 cells, and position 3 is hidden.
        return Bimp.selectedPhotoPathList.size() + 1;
    }

    public Object getItem(int arg0) {
        // There is no item object; cells index Bimp.selectedPhotoPathList by position.
        return null;
    }

    public long getItemId(int arg0) {
        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview_annex_image, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_gridview_image);
            holder.imgLayout = (RelativeLayout) convertView.findViewById(R.id.item_gridview_img_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view may have been the hidden add slot, so visibility is restored before each
        // bind.
        holder.imgLayout.setVisibility(View.VISIBLE);

        if(tag){
            // Only the last position equals the list size, so only the trailing cell takes this
            // branch.
            if (position == Bimp.selectedPhotoPathList.size()) {
                if(position==3){
                    // This hides the recycled view's layout; it is set back to visible above
                    // whenever the view is reused for another cell.
                    holder.imgLayout.setVisibility(View.GONE);
                }else{
                    //位置等于图片列表大小,显示+号
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_gridview_add));
                }
            }else{
                //小于图片列表大小显示选择的图片
                bitmapUtils.display(holder.image, Bimp.selectedPhotoPathList.get(position));
            }
        }else{
            if (position == Bimp.selectedPhotoPathList.size()) {
                if(position==3){
                    holder.imgLayout.setVisibility(View.GONE);
                }else{
                    //位置等于图片列表大小,显示+号
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_gridview_add));
                }
            }else{
                //小于图片列表大小显示选择的图片
                bitmapUtils.display(holder.image, Bimp.selectedPhotoPathList.get(position));
            }
        }

        return convertView;
    }

    public class ViewHolder {
        private RelativeLayout imgLayout;
        private ImageView image;
    }


    private IRefreshAddImgGridListener refreshListener;
    private OnItemDeleteListener onItemDeleteListener;

    /** Told when the picked photos' thumbnails are ready to show. */
    public interface IRefreshAddImgGridListener {
        void refreshAddImgGridListener();
    }

    /** Told which picked photo the user removed. */
    public interface OnItemDeleteListener {
        void itemDeleteListener(int position);
    }

    public void setRefreshAddImgGridListener(IRefreshAddImgGridListener listener) {
        refreshListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        onItemDeleteListener = listener;
    }

    /** Decodes the thumbnails of photos picked since the last call, then asks for a redraw. */
    public void update() {
        // Bimp.max counts the paths already decoded, so each call decodes only paths added since
        // then; Bimp.bmp stays index-aligned with the path list.
        while (Bimp.max < Bimp.selectedPhotoPathList.size()) {
            android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(Bimp.selectedPhotoPathList.get(Bimp.max));
            // A null decode, such as for an unreadable file, is replaced by a 1x1 bitmap so the
            // indexes stay in step.
            Bimp.bmp.add(bitmap != null ? bitmap : android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
            Bimp.max++;
        }
        if (refreshListener != null) {
            refreshListener.refreshAddImgGridListener();
        }
    }
}
