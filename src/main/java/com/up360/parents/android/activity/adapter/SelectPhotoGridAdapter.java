/*
 * Shows picture thumbnails in a grid and lets the user toggle a selection mark on each one. The
 * picks in Bimp.selectedPhotoPathList and the picks made here may not total more than three.
 * getView binds a recycled row to a PictureBean, loads its thumbnail through BitmapUtils and draws
 * the mark from isSelected. The click listener set there changes isSelected, selectTotal and map
 * together, then reports the new selectTotal through the optional TextCallback.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.Bimp;
import com.up360.parents.android.bean.PictureBean;
import com.up360.parents.android.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPhotoGridAdapter extends BaseAdapter {
    private final String TAG = getClass().getSimpleName();
    private BitmapUtils bitmapUtils;
    private Context context;
    private List<PictureBean> photoList;
    private TextCallback textcallback = null;
    /**
     * Counts only the picks made in this adapter; the paths already held by
     * Bimp.selectedPhotoPathList are counted separately.
     */
    private int selectTotal = 0;
    /**
     * Holds each path picked in this adapter as both key and value, so a path is stored at most
     * once and is removed again on deselect.
     */
    public Map<String, String> map = new HashMap<String, String>();

    public SelectPhotoGridAdapter(Context context, List<PictureBean> photoList) {
        this.context = context;
        this.photoList = photoList;
        // Loading and failed loads both show the same placeholder, and decoded thumbnails are
        // capped at 120 by 120 to keep grid memory small.
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
        bitmapUtils.configDefaultBitmapMaxSize(120, 120);
    }

    @Override
    public int getCount() {
        // A null list gives zero items; getItem and getView still read photoList without a null
        // check.
        return photoList == null ? 0 : photoList.size();
    }

    @Override
    public Object getItem(int position) {
        return photoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A row is inflated only when there is no recycled view, and its holder is stored in the
        // tag so later binds skip findViewById.
        if (convertView == null && photoList.size() > 0) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_gridview_select_photo, null);
            holder.photoImageView = (ImageView) convertView.findViewById(R.id.item_grid_select_photo_img);
            holder.selectedImageView = (ImageView) convertView.findViewById(R.id.item_grid_select_photo_isselected_img);
            holder.textView = (TextView) convertView.findViewById(R.id.item_grid_select_photo_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PictureBean item = photoList.get(position);

        bitmapUtils.display(holder.photoImageView, item.imagePath);
        // The mark is redrawn from item.isSelected on every bind because a recycled row still
        // shows the previous item's state.
        if (item.isSelected) {
            holder.selectedImageView.setImageResource(R.drawable.icon_data_select);
            holder.textView.setBackgroundResource(R.drawable.bgd_relatly_line);
        } else {
            holder.selectedImageView.setImageResource(-1);
            holder.textView.setBackgroundColor(Color.TRANSPARENT);
        }

        // A final copy lets the anonymous listener reach the holder; the listener is replaced on
        // each bind, so it always acts on the item now at this position.
        final ViewHolder clickHolder = holder;
        clickHolder.photoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imagePath = photoList.get(position).imagePath;
                // A path already in the shared Bimp list is refused with a toast before any count
                // check, so it cannot be picked twice.
                for (int i = 0; i < Bimp.selectedPhotoPathList.size(); i++) {
                    if(imagePath.equals(Bimp.selectedPhotoPathList.get(i))) {
                        ToastUtil.showToast(context,"当前照片已选择！");
                        return;
                    }
                }
                // With 2 paths in Bimp and 0 picks here, 2 < 3 allows one pick; after that
                // selectTotal is 1, the sum is 3, and the else branch only allows deselecting.
                if (Bimp.selectedPhotoPathList.size() + selectTotal < 3) {
                    if (!item.isSelected) {
                        clickHolder.selectedImageView.setImageResource(R.drawable.icon_data_select);
                        clickHolder.textView.setBackgroundResource(R.drawable.bgd_relatly_line);
                        selectTotal++;
                        if (textcallback != null) textcallback.onListen(selectTotal);
                        map.put(imagePath,imagePath);
                    } else if (item.isSelected) {
                        clickHolder.selectedImageView.setImageResource(-1);
                        clickHolder.textView.setBackgroundColor(Color.TRANSPARENT);
                        selectTotal--;
                        if (textcallback != null) textcallback.onListen(selectTotal);
                        map.remove(imagePath);
                    }
                    // The flag flips after the view update so that the branch above reads the old
                    // state.
                    item.isSelected = !item.isSelected;

                } else if (Bimp.selectedPhotoPathList.size() + selectTotal >= 3) {
                    //之前选中的，现在取消
                    if (item.isSelected) {
                        item.isSelected = !item.isSelected;
                        clickHolder.selectedImageView.setImageResource(-1);
                        clickHolder.textView.setBackgroundColor(Color.TRANSPARENT);
                        selectTotal--;
                        if (textcallback != null) textcallback.onListen(selectTotal);
                        map.remove(imagePath);
                    } else {
                        ToastUtil.show(context, "最多选择3张图片");
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView photoImageView;
        private ImageView selectedImageView;
        private TextView textView;
    }

    /**
     * The callback receives only selectTotal after each toggle, never the Bimp count.
     */
    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    public interface TextCallback {
        public void onListen(int count);
    }
}
