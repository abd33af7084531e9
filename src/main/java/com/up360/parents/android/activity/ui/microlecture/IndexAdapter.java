/*
 * Binds a mixed list of index rows into three kinds of list item: a section title with an optional
 * more link, a row of up to two video cards, and a row of up to two unit cards. getItemViewType
 * maps each row's type code to one of the three view types, so the list hands back only matching
 * layouts for reuse. getExView then builds or reuses a view holder for that type and fills it from
 * the row. Card sizes come from the screen width given at construction. Clicks go to the
 * IndexItemListener set through setListener, which is read when the click happens and may be null.
 */
package com.up360.parents.android.activity.ui.microlecture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.bean.MicrolectureIndexLocalData;
import com.up360.parents.android.bean.MicrolectureVideoBean;

import unnamed.ImageLoadRequest;
import unnamed.GlideImageLoader;
import unnamed.DensityUtils;

public class IndexAdapter extends AdapterBase<MicrolectureIndexLocalData> {

    /**
     * View type ids returned by getItemViewType; they must stay within 0 to TYPE_COUNT - 1 because
     * the list uses them to pick its pools of reusable views.
     */
    public final int TYPE_TITLE = 0;
    public final int TYPE_VIDEO = 1;
    public final int TYPE_UNIT = 2;
    public final int TYPE_COUNT = 3;
    /**
     * Receiver of more, video and unit clicks; every click handler checks it for null when the
     * click happens, so it can be set or cleared after rows are bound.
     */
    public IndexItemListener mOnClickListener;
    /**
     * Screen width in pixels behind every card size; with the default 0 the computed widths come
     * out negative, so callers pass the measured width.
     */
    public int widthScreen = 0;

    public IndexAdapter(Context context, int widthScreen) {
        super(context);
        this.widthScreen = widthScreen;
    }

    @Override
    public View getExView(int position, View convertView, ViewGroup parent) {
        // The view type picks the layout that is inflated and the holder kept in the tag, so the
        // getTag() casts below rely on the list reusing only views of the same type.
        int type = getItemViewType(position);
        final TitleViewHolder titleViewHolder;
        if (type == TYPE_TITLE) {
            if (convertView == null) {
                titleViewHolder = new TitleViewHolder();
                convertView = inflater.inflate(R.layout.microlecture_index_item_title, null);
                titleViewHolder.title = (TextView) convertView.findViewById(R.id.title);
                titleViewHolder.moreView = (TextView) convertView.findViewById(R.id.more);
                // The holder is kept as the tag so that a reused view skips the findViewById
                // lookups.
                convertView.setTag(titleViewHolder);
            }
            else {
                titleViewHolder = (TitleViewHolder) convertView.getTag();
            }
            final MicrolectureIndexLocalData data = getItem(position);
            // INVISIBLE rather than GONE keeps the space of the more link reserved whether or not
            // it shows.
            titleViewHolder.moreView.setVisibility(data.isShowMore() ? View.VISIBLE : View.INVISIBLE);
            titleViewHolder.title.setText(data.getTitle());
            // A fresh listener is attached on each bind; it ignores the row data and only reports
            // that more was tapped.
            titleViewHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onMoreClick();
                    }
                }
            });
        }
        else if (type == TYPE_VIDEO) {
            final VideoViewHolder videoViewHolder;
            if (convertView == null) {
                videoViewHolder = new VideoViewHolder();
                convertView = inflater.inflate(R.layout.microlecture_index_item_video, null);
                videoViewHolder.topSpace = convertView.findViewById(R.id.top_space);
                videoViewHolder.leftCover = (ImageView) convertView.findViewById(R.id.iv_left);
                videoViewHolder.rightCover = (ImageView) convertView.findViewById(R.id.iv_right);
                videoViewHolder.leftLearnedIcon = (ImageView) convertView.findViewById(R.id.iv_learned_left);
                videoViewHolder.rightLearnedIcon = (ImageView) convertView.findViewById(R.id.iv_learned_right);
                videoViewHolder.leftTitle = (TextView) convertView.findViewById(R.id.tv_left);
                videoViewHolder.rightTitle = (TextView) convertView.findViewById(R.id.tv_right);
                convertView.setTag(videoViewHolder);
            }
            else {
                videoViewHolder = (VideoViewHolder) convertView.getTag();
            }

            // Only list position 0 shows the top spacer; the else branch resets it because a
            // reused view may last have been shown at position 0.
            if(position == 0) {
                videoViewHolder.topSpace.setVisibility(View.VISIBLE);
            }else{
                videoViewHolder.topSpace.setVisibility(View.GONE);
            }
            final MicrolectureIndexLocalData data = getItem(position);
            // These casts require the video layout to place the covers in a RelativeLayout and the
            // titles in a LinearLayout; another parent type would throw ClassCastException.
            final RelativeLayout.LayoutParams leftCoverlayoutParams = (RelativeLayout.LayoutParams) videoViewHolder.leftCover
                    .getLayoutParams();
            // Two cards share the screen width minus 40 dp; at 1080 px, if dipToPx gives 120 px,
            // each card is (1080 - 120) / 2 = 480 px wide.
            leftCoverlayoutParams.width = (widthScreen - DensityUtils.dipToPx(context, 40)) / 2;
            // Cover height keeps a 190:335 ratio to its width: for 480 px that is 91200 / 335 =
            // 272.2, cut to 272 by the int cast.
            leftCoverlayoutParams.height = (int) (leftCoverlayoutParams.width * 190f / 335f);
            videoViewHolder.leftCover.setLayoutParams(leftCoverlayoutParams);
            final LinearLayout.LayoutParams leftTitlelayoutParams = (LinearLayout.LayoutParams) videoViewHolder.leftTitle
                    .getLayoutParams();
            // The title gets the same width as its cover, so the title column lines up with the
            // card above it.
            leftTitlelayoutParams.width = (widthScreen - DensityUtils.dipToPx(context, 40)) / 2;
            leftTitlelayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            videoViewHolder.leftTitle.setLayoutParams(leftTitlelayoutParams);

            final RelativeLayout.LayoutParams rightCoverlayoutParams = (RelativeLayout.LayoutParams) videoViewHolder.rightCover
                    .getLayoutParams();
            rightCoverlayoutParams.width = (widthScreen - DensityUtils.dipToPx(context, 40)) / 2;
            rightCoverlayoutParams.height = (int) (rightCoverlayoutParams.width * 190f / 335f);
            videoViewHolder.rightCover.setLayoutParams(rightCoverlayoutParams);
            final LinearLayout.LayoutParams rightTitlelayoutParams = (LinearLayout.LayoutParams) videoViewHolder.rightTitle
                    .getLayoutParams();
            rightTitlelayoutParams.width = (widthScreen - DensityUtils.dipToPx(context, 40)) / 2;
            rightTitlelayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            videoViewHolder.rightTitle.setLayoutParams(rightTitlelayoutParams);

            if(data.getExperimentLeft() != null) {
                videoViewHolder.leftTitle.setText(data.getExperimentLeft().getMicrolectureName());
                GlideImageLoader.getInstance().load(context, videoViewHolder.leftCover,
                        ImageLoadRequest.of(data.getExperimentLeft().getImage()).placeholder(R.drawable.up360_default_new).build());

                // Only a learned flag of exactly "1" shows the badge; any other value, null
                // included, hides it, and calling equals on the literal avoids dereferencing a
                // null flag.
                if("1".equals(data.getExperimentLeft().getIsLearned())) {
                    videoViewHolder.leftLearnedIcon.setVisibility(View.VISIBLE);
                }
                else {
                    videoViewHolder.leftLearnedIcon.setVisibility(View.INVISIBLE);
                }
            }
            // When a right video exists, all three right views are set visible again, because a
            // reused row may have hidden them.
            if(data.getExperimentRight() != null) {
                videoViewHolder.rightTitle.setText(data.getExperimentRight().getMicrolectureName());
                GlideImageLoader.getInstance().load(context, videoViewHolder.rightCover,
                        ImageLoadRequest.of(data.getExperimentRight().getImage()).placeholder(R.drawable.up360_default_new).build());
                videoViewHolder.rightCover.setVisibility(View.VISIBLE);
                videoViewHolder.rightTitle.setVisibility(View.VISIBLE);

                if("1".equals(data.getExperimentRight().getIsLearned())) {
                    videoViewHolder.rightLearnedIcon.setVisibility(View.VISIBLE);
                }
                else {
                    videoViewHolder.rightLearnedIcon.setVisibility(View.INVISIBLE);
                }
            }
            else {
                // INVISIBLE keeps the left card at its half width and place; an INVISIBLE view
                // gets no touches, so the right cover's click handler cannot fire for a missing
                // video.
                videoViewHolder.rightCover.setVisibility(View.INVISIBLE);
                videoViewHolder.rightTitle.setVisibility(View.INVISIBLE);
                videoViewHolder.rightLearnedIcon.setVisibility(View.INVISIBLE);
            }
            // Listeners are replaced on every bind and capture this row's final data, so a reused
            // view reports the video it now shows.
            videoViewHolder.leftCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onVideoClick(data.getExperimentLeft());
                    }
                }
            });
            videoViewHolder.rightCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onVideoClick(data.getExperimentRight());
                    }
                }
            });
        }
        else if(type == TYPE_UNIT) {
            final UnitViewHolder unitViewHolder;
            if (convertView == null) {
                unitViewHolder = new UnitViewHolder();
                convertView = inflater.inflate(R.layout.microlecture_index_item_unit, null);
                unitViewHolder.leftCover = (ImageView) convertView.findViewById(R.id.iv_left);
                unitViewHolder.rightCover = (ImageView) convertView.findViewById(R.id.iv_right);
                unitViewHolder.leftTitle = (TextView) convertView.findViewById(R.id.tv_left);
                unitViewHolder.rightTitle = (TextView) convertView.findViewById(R.id.tv_right);
                convertView.setTag(unitViewHolder);
            }
            else {
                unitViewHolder = (UnitViewHolder) convertView.getTag();
            }
            // Unit rows show a drawable resource id held in the row data rather than an image
            // loaded by URL.
            final MicrolectureIndexLocalData data = getItem(position);
            final RelativeLayout.LayoutParams leftCoverlayoutParams = (RelativeLayout.LayoutParams) unitViewHolder.leftCover
                    .getLayoutParams();
            leftCoverlayoutParams.width = (widthScreen - DensityUtils.dipToPx(context, 40)) / 2;
            // Unit covers use a 186:335 ratio, so the same 480 px width gives 89280 / 335 = 266.5,
            // cut to 266.
            leftCoverlayoutParams.height = (int) (leftCoverlayoutParams.width * 186f / 335f);
            unitViewHolder.leftCover.setLayoutParams(leftCoverlayoutParams);
            final RelativeLayout.LayoutParams leftTitlelayoutParams = (RelativeLayout.LayoutParams) unitViewHolder.leftTitle
                    .getLayoutParams();
            leftTitlelayoutParams.width = (widthScreen - DensityUtils.dipToPx(context, 40)) / 2;
            leftTitlelayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            unitViewHolder.leftTitle.setLayoutParams(leftTitlelayoutParams);

            final RelativeLayout.LayoutParams rightCoverlayoutParams = (RelativeLayout.LayoutParams) unitViewHolder.rightCover
                    .getLayoutParams();
            rightCoverlayoutParams.width = (widthScreen - DensityUtils.dipToPx(context, 40)) / 2;
            rightCoverlayoutParams.height = (int) (rightCoverlayoutParams.width * 186f / 335f);
            unitViewHolder.rightCover.setLayoutParams(rightCoverlayoutParams);
            final RelativeLayout.LayoutParams rightTitlelayoutParams = (RelativeLayout.LayoutParams) unitViewHolder.rightTitle
                    .getLayoutParams();
            rightTitlelayoutParams.width = (widthScreen - DensityUtils.dipToPx(context, 40)) / 2;
            rightTitlelayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            unitViewHolder.rightTitle.setLayoutParams(rightTitlelayoutParams);

            // The left unit is read without a null check, so every unit row must carry a left
            // unit.
            unitViewHolder.leftCover.setImageResource(data.getResBgLeft());
            unitViewHolder.leftTitle.setText(data.getUnitLeft().getUnitName());
            if(data.getUnitRight() != null) {
                unitViewHolder.rightCover.setImageResource(data.getResBgRight());
                unitViewHolder.rightTitle.setText(data.getUnitRight().getUnitName());
                unitViewHolder.rightCover.setVisibility(View.VISIBLE);
                unitViewHolder.rightTitle.setVisibility(View.VISIBLE);
            }
            else {
                // The hidden right card keeps the layout in place and, being INVISIBLE, takes no
                // clicks, so getUnitRight() is not called on a row without one.
                unitViewHolder.rightCover.setVisibility(View.INVISIBLE);
                unitViewHolder.rightTitle.setVisibility(View.INVISIBLE);
            }

            // Unit clicks report only the unit id, read from the row when the click happens.
            unitViewHolder.leftCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onUnitClick(data.getUnitLeft().getUnitId());
                    }
                }
            });
            unitViewHolder.rightCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onUnitClick(data.getUnitRight().getUnitId());
                    }
                }
            });
        }
        else {
            // Reached only if getItemViewType returns a type other than the three handled above;
            // it inflates a bare title layout each time, with no holder and no data bound.
            convertView = inflater.inflate(R.layout.microlecture_index_item_title, null);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Type code 1 is a video row, 2 a unit row, and any other code falls back to a title row.
        if (getItem(position).getType() == 1) {
            return TYPE_VIDEO;
        }
        else if(getItem(position).getType() == 2) {
            return TYPE_UNIT;
        }
        else {
            return TYPE_TITLE;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, here three.
        return TYPE_COUNT;
    }

    /**
     * Child views of a title row, kept in the row's tag.
     */
    public class TitleViewHolder {
        public TextView title;
        public TextView moreView;
    }

    /**
     * Child views of a two-card video row; the right-side views are hidden when the row has no
     * right video.
     */
    public class VideoViewHolder {
        public View topSpace;
        public ImageView leftCover;
        public ImageView rightCover;
        public ImageView leftLearnedIcon;
        public ImageView rightLearnedIcon;
        public TextView leftTitle;
        public TextView rightTitle;
    }

    /**
     * Child views of a two-card unit row; it has no spacer or learned badge, unlike the video
     * holder.
     */
    public class UnitViewHolder {
        public ImageView leftCover;
        public ImageView rightCover;
        public TextView leftTitle;
        public TextView rightTitle;
    }

    /**
     * Replaces the single click receiver; passing null also silences rows already bound, since
     * their handlers read the field at click time.
     */
    public void setListener(IndexItemListener listener) {
        this.mOnClickListener = listener;
    }

    /**
     * Callbacks for the three clickable elements: the title's more link, a unit card and a video
     * card.
     */
    public interface IndexItemListener {
        public void onUnitClick(long unitId);
        public void onMoreClick();
        public void onVideoClick(MicrolectureVideoBean data);
    }
}
