/*
 * Supplies square thumbnail cells for a grid of picture attachments, on top of AdapterBase and its
 * bitmapUtils loader. The cell side is either given by the caller or computed from the screen
 * width. Each item picks its image source by whether it has an attachment id.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.PictureBean;

public class PictureAttachmentAdapter extends AdapterBase<PictureBean> {

    /**
     * Side length in pixels of every thumbnail cell, applied to both width and height.
     */
    public int mSize = 0;
    public class PictureViewHolder {
        public RoundAngleImageView imageView;

    }

    public PictureAttachmentAdapter(Context context, int size) {
        super(context);
        mSize = size;
        float density = context.getResources().getDisplayMetrics().density;
        // A size of 0 or less means three cells fill the screen minus 50dp. For example, a width
        // of 1080px at density 3 gives (1080 - 150) / 3 = 310px. The context must then be an
        // Activity for the cast.
        if (mSize <=0) {
            mSize = (((Activity) context).getWindowManager()
                    .getDefaultDisplay().getWidth() - (int) (50 * density)) / 3;
        }
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
    }
    
    @Override
    public View getExView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder;
        if (convertView==null) {
            convertView = inflater.inflate(R.layout.item_gridview_picture_attachment, null);
            holder = new PictureViewHolder();
            holder.imageView = (RoundAngleImageView)convertView.findViewById(R.id.image);
            // The image's parent in the item layout must be a LinearLayout for this cast. The size
            // is applied once per inflated view, and recycled views keep it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
            params.width = params.height =mSize;
            holder.imageView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder)convertView.getTag();
        }
        PictureBean picture = getItem(position);
        // An attachment id of 0 uses the bean's image paths: the abbreviated path if non-empty,
        // else the full image path. Any other id uses the URL fields.
        if (picture.getAttachId() == 0) {
            if (!TextUtils.isEmpty(picture.getAbbrImgPath())) {
                bitmapUtils.display(holder.imageView, picture.getAbbrImgPath());
            } else {
                bitmapUtils.display(holder.imageView, picture.getImagePath());
            }
        } else {
            if(!TextUtils.isEmpty(picture.getUrlThumb())) {
                bitmapUtils.display(holder.imageView, picture.getUrlThumb());
            } else if(!TextUtils.isEmpty(picture.getUrl())
                    && !picture.getUrl().startsWith("http")) {
                bitmapUtils.display(holder.imageView, picture.getFullUrl());
            } else {
                bitmapUtils.display(holder.imageView, picture.getUrl());
            }
        }
        return convertView;
    }

}
