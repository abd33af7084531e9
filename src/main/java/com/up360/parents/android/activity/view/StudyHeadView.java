/*
 * Builds a header that inflates a layout containing a view pager, a number indicator layout, a
 * grid, a BezierView and an image, and exposes most of them through getters. The grid shows one
 * icon and name per entry from the learnImage and learnName arrays set by setItemImage and
 * setItemName. Grid clicks are throttled by a timestamp stored through PreferenceHelper. A click
 * is forwarded to the registered OnGridItemClickListener only if more than CLICK_TIEM ms have
 * passed since the last accepted click.
 */
package com.up360.parents.android.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import unnamed.PreferenceHelper;

public class StudyHeadView extends RelativeLayout {

    public Context mContext;
    public AutoHeightGridView mHeadGrid;
    public CustomViewpagerView mViewPager;
    public LinearLayout mNumber;
    public int mNumColumns = 4;
    public String[] learnName;
    public int[] learnImage;
    public OnGridItemClickListener listener;
    public BezierView mBezierView;
    public ImageView mImageView;
    public PreferenceHelper mSp;
    /**
     * Key under which the time of the last accepted grid click is stored.
     */
    public final String STUDY_HEAD_ITEM_CLICK_TIEM = "study_head_item_click_tiem";
    public GridAdapter mAdapter;
    /**
     * Minimum gap in milliseconds between accepted grid clicks.
     */
    public final long CLICK_TIEM = 3000;

    public StudyHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        setListener();
    }

    private void initView() {
        View mFrame = LayoutInflater.from(mContext).inflate(R.layout.view_study_head, null);
        addView(mFrame);
        mViewPager = (CustomViewpagerView) mFrame.findViewById(R.id.study_head_viewpager);
        mNumber = (LinearLayout) mFrame.findViewById(R.id.study_head_number_layout);
        mHeadGrid = (AutoHeightGridView) mFrame.findViewById(R.id.study_head_gridview);
        mBezierView = (BezierView) mFrame.findViewById(R.id.study_head_bezier);
        mImageView = (ImageView) mFrame.findViewById(R.id.study_head_image);
        mHeadGrid.setNumColumns(mNumColumns);
        mAdapter = new GridAdapter();
        mHeadGrid.setAdapter(mAdapter);
        mSp = new PreferenceHelper(mContext);
    }

    private void setListener() {
        mHeadGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A stored value of 0 lets the first click through. If the last accepted click was
                // at 10000, a click at 12000 is dropped and does not reset the timer, while a
                // click at 13001 is accepted and becomes the new reference. The listener always
                // receives id 0, because getItemId returns 0.
                if (mSp.getLong(STUDY_HEAD_ITEM_CLICK_TIEM) == 0 || (System.currentTimeMillis() > mSp.getLong(STUDY_HEAD_ITEM_CLICK_TIEM) + CLICK_TIEM)) {
                    mSp.putLong(STUDY_HEAD_ITEM_CLICK_TIEM, System.currentTimeMillis());
                    if (listener != null) {
                        listener.onItemClick(parent, view, position, id);
                    }
                }
            }
        });
    }

    public LinearLayout getNumberLayout() {
        return mNumber;
    }

    public CustomViewpagerView getViewPager() {
        return mViewPager;
    }

    public BezierView getBezierView() {
        return mBezierView;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setItemImage(int... items) {
        if (items != null && items.length > 0) {
            mNumColumns = items.length;
            mHeadGrid.setNumColumns(4);
            this.learnImage = items;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The grid gets one column per name, so three names give three columns. Null or empty input
     * changes nothing.
     */
    public void setItemName(String... names) {
        if (names != null && names.length > 0) {
            mNumColumns = names.length;
            mHeadGrid.setNumColumns(mNumColumns);
            this.learnName = names;
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnGridViewClickListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    public class GridAdapter extends BaseAdapter {

        @SuppressLint("NewApi")
        @Override
        public int getCount() {
            // The item count comes from the image array alone. Rows only get content when a name
            // array of the same length is also set.
            return learnImage == null ? 0 : learnImage.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_study_head_gridview, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.learn_head_gv_img);
                viewHolder.name = (TextView) convertView.findViewById(R.id.learn_head_gv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // When either array is missing or their lengths differ, recycled rows keep whatever
            // they last showed and new rows keep the layout defaults.
            if (learnName != null && learnImage != null) {
                if (learnName.length == learnImage.length) {

                    if (mNumColumns == 4) {
                        viewHolder.image.setImageResource(learnImage[position]);
                        viewHolder.name.setText(learnName[position]);
                    } else {
                        viewHolder.image.setImageResource(learnImage[position]);
                        viewHolder.name.setText(learnName[position]);
                    }
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public TextView name;
        }
    }

    public interface OnGridItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
