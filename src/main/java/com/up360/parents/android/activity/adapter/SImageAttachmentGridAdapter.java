/*
 * Backs a grid of image attachments given as strings and loaded through xUtils BitmapUtils, which
 * shows the same placeholder while loading and on failure. With isUpdate true, the grid gets one
 * extra trailing cell that acts as an add button. Image cells then show a delete control whose
 * clicks report the position to an OnItemDeleteListener. With isUpdate false, the grid only
 * displays the images.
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

import java.util.ArrayList;

public class SImageAttachmentGridAdapter extends BaseAdapter {


    private boolean isUpdate = false;
    private Context context;
    private LayoutInflater inflater;
    private BitmapUtils bitmapUtils;
    private OnItemDeleteListener onItemDeleteListener;

    /**
     * Held by reference rather than copied, so changes the caller makes to this list appear on the
     * next bind.
     */
    private ArrayList<String> pictureBeans;

    public SImageAttachmentGridAdapter(Context context, ArrayList<String> pictureBeans, boolean isUpdate) {
        this.isUpdate = isUpdate;
        this.pictureBeans = pictureBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
    }

    @Override
    public int getCount() {
        // With isUpdate, the count is the number of images plus one for the add cell, so 2 images
        // give 3 cells.
        return isUpdate ? pictureBeans.size() + 1 : pictureBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return pictureBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview_annex_image, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_gridview_image);
            holder.deleteImageView = (ImageView) convertView.findViewById(R.id.item_annex_gridview_delete_image);
            holder.imgLayout = (RelativeLayout)convertView.findViewById(R.id.item_gridview_img_layout);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Reset before every bind because the add-cell branch may have hidden it on this recycled
        // view.
        holder.imgLayout.setVisibility(View.VISIBLE);
        if (isUpdate) {
            // The cell whose index equals the image count is the add cell, and its delete icon is
            // hidden.
            if (position == pictureBeans.size()) {
                // When three images are present, the add cell's layout is hidden. A recycled cell
                // has its imgLayout shown again above before each bind.
                if(position==3){
                    holder.imgLayout.setVisibility(View.GONE);
                }else {
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.img_gridview_add));
                }
                holder.deleteImageView.setVisibility(View.GONE);
            } else if (pictureBeans != null) {
                bitmapUtils.display(holder.image, pictureBeans.get(position));
                holder.deleteImageView.setVisibility(View.VISIBLE);
            }
        } else {
            bitmapUtils.display(holder.image, pictureBeans.get(position));
        }
        // Attached on every cell with the current position. Clicks do nothing while no listener is
        // set.
        holder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.itemDeleteListener(position);
                }
            }
        });

        return convertView;

    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemDeleteListener {
        void itemDeleteListener(int position);
    }

    public class ViewHolder {
        private ImageView image;
        private ImageView deleteImageView;
        private RelativeLayout imgLayout;
    }
}
