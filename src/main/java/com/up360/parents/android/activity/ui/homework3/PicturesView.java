/*
 * Lays out a grid of picture thumbnails and, in edit mode, an extra add-picture cell at the end.
 * `setData` copies the caller's list and appends a placeholder `PictureBean` flagged as the add
 * icon when the list is shorter than `mMaxSize`. It then picks the column count and hands the list
 * to `PictureAdapter`, which draws each cell at the size passed to `setData`. Grid clicks go to
 * `OnPictureActionListener`: the placeholder cell triggers `onAddPictureClick`, and every other
 * cell reports its position.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.view.View.OnClickListener;

import androidx.annotation.Nullable;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.PictureBean;

import java.util.ArrayList;

import unnamed.AppHelper;

/**
 * 图片网格视图，编辑模式下末尾附带添加图片入口
 */
public class PicturesView extends LinearLayout implements OnClickListener {

    public OnPictureActionListener mListener;
    public Context mContext;
    public View vParent;
    public GridView gvPictures;
    /**
     * Working copy of the displayed items, possibly ending with the add placeholder; it is rebuilt
     * on each `setData`.
     */
    public ArrayList<PictureBean> mPictures = new ArrayList<PictureBean>();
    public PictureAdapter mAdapter;
    public ImageView ivAdd;

    /**
     * Once the list reaches this size, no add cell is appended. It only takes effect if
     * `setMaxSize` is called before `setData`.
     */
    public int mMaxSize = 3;
    /**
     * Cell size as passed to `setData`; the adapter reads it only when it inflates a new cell.
     */
    public int mPictureWidth = 60;
    public int mPictureHeight = 60;

    public PicturesView(Context context) {
        this(context, null);
    }

    public PicturesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflated without a parent, so `addView` gives it this LinearLayout's default layout
        // params, which the next line casts and then sets to full width and wrap-content height.
        addView(vParent = LayoutInflater.from(context).inflate(R.layout.view_pictures, null));
        LayoutParams params = (LayoutParams) vParent.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.MATCH_PARENT;
        vParent.setLayoutParams(params);

        gvPictures = vParent.findViewById(R.id.pictures);
        ivAdd = vParent.findViewById(R.id.add_picture);
        ivAdd.setOnClickListener(this);

        gvPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The placeholder is only ever appended last, so the positions of real
                    // pictures match their indexes in the list given to `setData`.
                    if (mAdapter.getItem(position).isLocalAddIcon()) {
                        mListener.onAddPictureClick();
                    } else {
                        mListener.onPictureClick(position);
                    }
                }
            }
        });
    }

    public void setData(ArrayList<PictureBean> pictureList, int pictureWidth, int pictureHeight, int columnSpacing, int rowSpacing, boolean isEdit) {
        mPictureWidth = pictureWidth;
        mPictureHeight = pictureHeight;
        // The adapter is created once and reused; later calls only replace its contents.
        if (mAdapter == null) {
            mAdapter = new PictureAdapter(mContext);
            gvPictures.setAdapter(mAdapter);
        }
        gvPictures.setVerticalSpacing(rowSpacing);
        gvPictures.setHorizontalSpacing(columnSpacing);
        mPictures.clear();
        mPictures.addAll(pictureList);
        if (isEdit) {
            // For example, with a max of 3 and 2 pictures, the add cell makes 3 items; with 3
            // pictures, no add cell is shown.
            if (mPictures.size() < mMaxSize) {
                PictureBean bean = new PictureBean();
                bean.setLocalAddIcon(true);
                mPictures.add(bean);
            }
        }
        // Columns follow the item count up to three, so 1 item uses 1 column and 5 items use 3
        // columns over two rows.
        if (mPictures.size() < 3) {
            gvPictures.setNumColumns(mPictures.size());
        } else {
            gvPictures.setNumColumns(3);
        }
        mAdapter.clearTo(mPictures);
        // Runs after the column count and the adapter contents have been updated for the new list.
        AppHelper.setGridViewSize(gvPictures, columnSpacing, rowSpacing);
    }

    public void setListener(OnPictureActionListener listener) {
        mListener = listener;
    }

    public void setMaxSize(int size){
        mMaxSize = size;
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnPictureActionListener {
        void onPictureClick(int index);

        void onAddPictureClick();
    }

    public class PictureAdapter extends AdapterBase<PictureBean> {
        public PictureAdapter(Context context) {
            super(context);
            // Loading and failure images are configured once for this adapter's image loader.
            bitmapUtils.configLoadingImage(R.drawable.up360_default_new);
            bitmapUtils.configLoadFailedImage(R.drawable.webimage_loading_fail_image_small);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            PictureViewHolder holder;
            // Width and height are applied only when a cell is first inflated, so recycled cells
            // keep the size they were created with.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pictures_image, null);
                holder = new PictureViewHolder();
                holder.image = (RoundAngleImageView) convertView.findViewById(R.id.image);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
                params.width = mPictureWidth;
                params.height = mPictureHeight;
                holder.image.setLayoutParams(params);
                holder.frame = (ImageView) convertView.findViewById(R.id.image_frame);
                params = (RelativeLayout.LayoutParams) holder.frame.getLayoutParams();
                params.width = mPictureWidth;
                params.height = mPictureHeight;
                holder.frame.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (PictureViewHolder) convertView.getTag();
            }
            PictureBean item = getItem(position);
            // The add cell shows the fixed `add_picture` drawable instead of loading an image.
            if (item.isLocalAddIcon()) {
                holder.image.setImageResource(R.drawable.add_picture);
            } else {

                // When `attachId` is 0, `getAbbrImgPath` is used, falling back to `getImagePath`
                // if it is null or empty. Otherwise `getUrlThumb` is used, falling back to
                // `getUrl`.
                if (item.getAttachId() == 0) {
                    if (!"".equals(item.getAbbrImgPath()) && item.getAbbrImgPath() != null) {
                        bitmapUtils.display(holder.image, item.getAbbrImgPath());
                    } else {
                        bitmapUtils.display(holder.image, item.getImagePath());
                    }
                } else {
                    if (!"".equals(item.getUrlThumb()) && item.getUrlThumb() != null) {
                        bitmapUtils.display(holder.image, item.getUrlThumb());
                    } else {
                        bitmapUtils.display(holder.image, item.getUrl());
                    }
                }
            }
            return convertView;
        }

        public class PictureViewHolder {
            public RoundAngleImageView image;
            public ImageView frame;
        }
    }
}
