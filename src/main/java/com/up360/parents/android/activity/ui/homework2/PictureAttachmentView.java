/*
 * Compound view that shows a homework attachment's pictures in a grid of up to three columns and
 * reports taps to an OnPictureActionListener. setData rebuilds the shown list from the given
 * pictures. It appends a placeholder bean flagged as the local add icon when adding is allowed and
 * fewer than mMaxSize pictures are present, and PictureAdapter draws that placeholder as an add
 * tile. Grid taps on the placeholder and the separate add button both call onAddPicture, while
 * taps on real pictures call onPictureClick with the grid index. Without a listener set, taps do
 * nothing.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.bean.PictureBean;

import java.util.ArrayList;

import unnamed.AppHelper;

/**
 * 作业附件
 */
public class PictureAttachmentView extends LinearLayout implements View.OnClickListener {

    public Context mContext;

    public View mParentView;

    public GridView mPictureGrid;
    public ImageView mAddPictureBtn;

    public PictureAdapter mPictureAdapter;


    // 最大图片数量，默认3
    public int mMaxSize = 3;

    /**
     * The list handed to the adapter. It is rebuilt on every setData call and may end with the add
     * placeholder, so it can be one item longer than the caller's list.
     */
    public ArrayList<PictureBean> mPictures = new ArrayList<>();

    public interface OnPictureActionListener {
        /**
         * 添加图片
         */
        void onAddPicture();

        /**
         * 点某张图片
         *
         * @param position
         */
        void onPictureClick(int position);
    }

    public OnPictureActionListener mListener;

    public PictureAttachmentView(Context context) {
        this(context, null);
    }

    public PictureAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        mParentView = LayoutInflater.from(context).inflate(R.layout.view_picture_attachment, null);
        addView(mParentView);
        // The layout was inflated without a parent, so it had no layout params. addView supplies
        // default LinearLayout params, which makes this cast valid, and they are then set to match
        // the parent's width while wrapping the content height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mParentView.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(params);

        mPictureGrid = (GridView) mParentView.findViewById(R.id.pictures);
        mAddPictureBtn = (ImageView) mParentView.findViewById(R.id.add_picture);
        mAddPictureBtn.setOnClickListener(this);

        mPictureAdapter = new PictureAdapter(context);
        mPictureGrid.setAdapter(mPictureAdapter);
        mPictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mListener != null) {
                    PictureBean picture = mPictureAdapter.getItem(i);
                    // The placeholder always sits after the real pictures, so for a real picture
                    // the index i equals its position in the list passed to setData.
                    if (picture.isLocalAddIcon()) {
                        mListener.onAddPicture();
                    } else {
                        mListener.onPictureClick(i);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_picture:
                if (mListener != null) {
                    mListener.onAddPicture();
                }
                break;
            default:
                break;
        }
    }

    public void setData(ArrayList<PictureBean> pictures, boolean isShowAdd) {
        mPictures.clear();
        mPictures.addAll(pictures);
        // Example: with mMaxSize 3, two pictures and isShowAdd true give three items including the
        // add tile, while three pictures give no add tile. setMaxSize takes effect only on the
        // next setData call, because the check happens here.
        if (isShowAdd && mPictures.size() < mMaxSize) {
            PictureBean add = new PictureBean();
            add.setLocalAddIcon(true);
            mPictures.add(add);
        }
        // Columns follow the item count up to three, so one or two items leave no empty columns,
        // and three or more items wrap into rows of three.
        if (mPictures.size() < 3) {
            mPictureGrid.setNumColumns(mPictures.size());
        } else {
            mPictureGrid.setNumColumns(3);
        }

        mPictureAdapter.clearTo(mPictures);
        // The spacing is 10dp converted to pixels, e.g. 20 px at a density of 2, and is passed as
        // both spacings that AppHelper.setGridViewSize applies to the grid.
        int space = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        AppHelper.setGridViewSize(mPictureGrid, space, space);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(OnPictureActionListener listener) {
        mListener = listener;
    }

    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
    }

    public class PictureAdapter extends AdapterBase<PictureBean> {
        public class PictureViewHolder {
            public RoundAngleImageView image;
            public ImageView frame;

            public RoundAngleImageView getImage() {
                return image;
            }
            public RoundAngleImageView setImage(RoundAngleImageView image) {
                return this.image = image;
            }

            public ImageView getFrame() {
                return frame;
            }
            public ImageView setFrame(ImageView frame) {
                return this.frame = frame;
            }
        }
        /**
         * Cell side length in pixels, set once in the constructor to 60dp, e.g. 120 px at density
         * 2.
         */
        public int imageSize = 0;

        public PictureAdapter(Context context) {
            super(context);
            this.bitmapUtils.setLoadingImage(R.drawable.up360_default_new);
            this.bitmapUtils.setLoadFailedImage(R.drawable.webimage_loading_fail_image_small);

            float density = this.context.getResources().getDisplayMetrics().density;

            if (imageSize <= 0) {
                imageSize = (int) (60 * density);
            }
        }


        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            PictureViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_gridview_homework_image, null);
                holder = new PictureViewHolder();

                holder.setImage((RoundAngleImageView) convertView.findViewById(R.id.image)) ;
                // The image and its frame overlay are both forced to the same square size so that
                // the frame lines up with the picture. The casts rely on both views sitting in a
                // RelativeLayout in the item layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getImage().getLayoutParams();
                layoutParams.width = layoutParams.height = imageSize;
                holder.getImage().setLayoutParams(layoutParams);

                holder.setFrame((ImageView) convertView.findViewById(R.id.image_frame)) ;
                layoutParams = (RelativeLayout.LayoutParams) holder.getFrame().getLayoutParams();
                layoutParams.width = layoutParams.height = imageSize;
                holder.getFrame().setLayoutParams(layoutParams);

                convertView.setTag(holder);
            } else {
                holder = (PictureViewHolder) convertView.getTag();
            }
            PictureBean item = this.getItem(position);
            // The add placeholder carries no path and gets the fixed add drawable instead.
            if (item.isLocalAddIcon()) {
                holder.getImage().setImageResource(R.drawable.img_gridview_add);
            } else {
                // An attach id of 0 marks a locally held picture, drawn from its local thumbnail
                // path or else its full path. Any other id marks an uploaded attachment, drawn
                // from its thumbnail URL or else its full URL.
                if (item.getAttachId() == 0) {
                    if (!TextUtils.isEmpty(item.getAbbrImgPath())) {
                        this.bitmapUtils.display(holder.getImage(), item.getAbbrImgPath());
                    } else
                        this.bitmapUtils.display(holder.getImage(), item.getImagePath());
                } else {
                    if (!TextUtils.isEmpty(item.getUrlThumb())) {
                        this.bitmapUtils.display(holder.getImage(), item.getUrlThumb());
                    } else
                        this.bitmapUtils.display(holder.getImage(), item.getUrl());
                }
            }

            return convertView;
        }
    }
}
