/*
 * A compound LinearLayout that shows a grid of up to three columns of picture thumbnails and an
 * add-picture button, backed by PictureAttachmentAdapter. The constructor inflates the layout,
 * reads an optional size attribute and wires the click listeners. setData then fills the grid,
 * sizes it and decides whether adding is allowed. Taps are forwarded to one
 * PictureAttachmentListener, which may be null.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.PictureBean;

import java.util.ArrayList;

import unnamed.AppHelper;

public class PictureAttachmentView extends LinearLayout implements
        View.OnClickListener {

    public static interface PictureAttachmentListener {
        void onAddPictureClick();

        /**
         * The second argument carries mEditMode as it was at the last setData call, so the
         * listener can tell a tap while editing from a tap while viewing.
         */
        void onItemClick2(int position, boolean isPIcturesDeleteModel);
    }

    public GridView mPictureGrid;
    public ImageView mAddPictureBtn;
    public PictureAttachmentAdapter mPictureAdapter;
    public PictureAttachmentListener mListener;
    public boolean mEditMode;
    public View mParentView;
    public Context mContext;
    public int mSize = 0;
    /**
     * Limit on picture count while editing. The add button hides once the list reaches it.
     * Defaults to 3 and is read only in setData.
     */
    public int mMaxSize = 3;

    public PictureAttachmentView(Context context) {
        this(context, null);
    }

    public PictureAttachmentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        mParentView = LayoutInflater.from(context).inflate(
                R.layout.view_picture_attachment_h2s, null);
        addView(mParentView);
        // addView gives the child LinearLayout.LayoutParams, so the cast holds; the layout is then
        // forced to full width and wrapped height.
        LayoutParams params = (LayoutParams) mParentView.getLayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(params);
        mPictureGrid = (GridView) mParentView.findViewById(R.id.pictures);
        mAddPictureBtn = (ImageView) mParentView.findViewById(R.id.add_picture);
        mAddPictureBtn.setOnClickListener(this);
        if (attributeSet !=null ) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.PictureAttachmentView, 0, 0);
            // Reads the first styleable attribute as a pixel size, defaulting to 0, which makes
            // the adapter compute the cell size from the screen width.
            mSize = a.getDimensionPixelSize(0, 0);
        }
        // Built after mSize is known, because the adapter fixes its cell size in its constructor.
        mPictureAdapter = new PictureAttachmentAdapter(mContext, mSize);
        mPictureGrid.setAdapter(mPictureAdapter);
        mPictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick2(position , mEditMode);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the add-picture button is registered with this listener; other view ids are
        // ignored.
        switch (v.getId()) {
            case R.id.add_picture:
                if (null != mListener) {
                    mListener.onAddPictureClick();
                }
                break;
        }
    }

    public void setData(ArrayList<PictureBean> pictures, boolean isEditMode) {
        mEditMode = isEditMode;
        mPictureAdapter.clearTo(pictures);
        // Column count equals the picture count up to three. For example, 2 pictures give 2
        // columns and 5 give 3. An empty list gives 0 columns.
        if (pictures.size() < 3) {
            mPictureGrid.setNumColumns(pictures.size());
        } else {
            mPictureGrid.setNumColumns(3);
        }
        // The add button shows only in edit mode and only while fewer than mMaxSize pictures are
        // held. For example, with the default 3, two pictures keep it visible and three hide it.
        if (mEditMode) {
            if (pictures.size() < mMaxSize) {
                mAddPictureBtn.setVisibility(View.VISIBLE);
            } else {
                mAddPictureBtn.setVisibility(View.GONE);
            }
        } else {
            mAddPictureBtn.setVisibility(View.GONE);
        }
        // 10dp spacing converted to pixels, for example 20px at density 2. It is passed to
        // AppHelper.setGridViewSize after the column count is set.
        int margin = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        AppHelper.setGridViewSize(mPictureGrid, margin, margin);
    }

    public void setListener(PictureAttachmentListener l) {
        mListener = l;
    }
    
    /**
     * Must be called before setData for the new limit to affect the add button.
     */
    public void setMaxSize(int size) {
        mMaxSize = size;
    }
}
