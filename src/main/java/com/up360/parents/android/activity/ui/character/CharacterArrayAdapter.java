/*
 * Lists lessons grouped under unit headings, plus a placeholder row for missing content, by
 * mapping each LessonBean's type to one of three view types. getItemViewType feeds both holder
 * creation and binding, so each cast in onBindViewHolder matches the holder that was created.
 * Content rows show an optional score, the lesson name, a free badge that depends on the purchased
 * flag, and a bottom divider. Tapping a content row passes its lessonId and isFree value to
 * OnLessonClickListener. setPurchased only stores the flag, so it affects rows bound after the
 * call.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.LessonBean;

import unnamed.DensityUtils;

public class CharacterArrayAdapter extends RVBaseAdapter<LessonBean> {

    public static final int TYPE_HEAD = 0;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_EMPTY = 2;

    public OnLessonClickListener lessonClickListener;
    public boolean purchased;

    public CharacterArrayAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // EMPTY and TITLE get their own view types; every other item type is treated as lesson
        // content.
        LessonBean item = items.get(position);
        switch (item.getType()) {
            case EMPTY:
                return TYPE_EMPTY;
            case TITLE:
                return TYPE_HEAD;
            default:
                return TYPE_CONTENT;
        }
    }

    public void setLessonClickListener(OnLessonClickListener lessonClickListener) {
        this.lessonClickListener = lessonClickListener;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEAD:
                bindHeadItem((HeadViewHolder) holder, position);
                break;
            case TYPE_CONTENT:
                bindContentItem((ContentViewHolder) holder, position);
                break;
            case TYPE_EMPTY:
                bindEmptyItem((EmptyViewHolder) holder, position);
                break;
        }
    }

    private void bindEmptyItem(EmptyViewHolder holder, int position) {
        // Placeholder text and icon are fixed for every empty row. The size 14 is in sp, the unit
        // TextView.setTextSize(float) uses.
        holder.contentView.setText("内容正在补充中");
        holder.contentView.setTextSize(14);
        holder.imageView.setImageResource(R.drawable.characterbook_empty_logo);
    }

    private void bindHeadItem(HeadViewHolder holder, int position) {
        LessonBean item = items.get(position);
        holder.titleView.setText(item.getUnitName());
    }

    private void bindContentItem(ContentViewHolder holder, int position) {
        final LessonBean item = items.get(position);
        // The score is shown with a 分 suffix only when non-empty; for example, "95" becomes "95分".
        // Null or empty hides the view.
        if (!TextUtils.isEmpty(item.getScore())) {
            holder.scoreView.setText(item.getScore() + "分");
            holder.scoreView.setVisibility(View.VISIBLE);
        } else {
            holder.scoreView.setVisibility(View.GONE);
        }
        holder.titleView.setText(item.getLessonName());
        // The badge shows only for a lesson with isFree equal to 1 while purchased is false. Once
        // purchased is true, every badge hides on rebind.
        if(1 == item.getIsFree() && !purchased){
            holder.freeIconView.setVisibility(View.VISIBLE);
        }else{
            holder.freeIconView.setVisibility(View.GONE);
        }
        // Every row except the last shows the divider. The last row hides it only when its
        // position is above 5. With 10 items, position 9 hides it; with 4 items, position 3 leaves
        // the divider as the layout or an earlier bind set it.
        if(position == getItemCount() - 1){
            if(position > 5) {
                holder.lineView.setVisibility(View.GONE);
            }
        }else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no listener is set. lessonId and isFree are passed
                // through unchanged.
                if (lessonClickListener != null) {
                    lessonClickListener.onLessonClick(item.getLessonId(), item.getIsFree());
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEAD:
                view = inflater.inflate(R.layout.listitem_character_index_head, parent, false);
                holder = new HeadViewHolder(view);
                break;
            case TYPE_CONTENT:
                view = inflater.inflate(R.layout.listitem_character_index_content, parent, false);
                holder = new ContentViewHolder(view);
                break;
            case TYPE_EMPTY:
                view = inflater.inflate(R.layout.view_homework_empty_layout, parent, false);
                // The placeholder row gets a fixed height of 300 dp, converted to pixels, in place
                // of the height from its layout.
                view.getLayoutParams().height = DensityUtils.dpToPx(context, 300);
                holder = new EmptyViewHolder(view);
                break;
            // Any type outside the three constants gets a content row.
            default:
                view = inflater.inflate(R.layout.listitem_character_index_content, parent, false);
                holder = new ContentViewHolder(view);
                break;
        }
        return holder;
    }

    public interface OnLessonClickListener {
        void onLessonClick(long lessonId, int isFree);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView contentView;

        public EmptyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
            contentView = (TextView) view.findViewById(R.id.content);
        }
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public HeadViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_character_index_head);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView scoreView;
        public ImageView freeIconView;
        public View lineView;

        public ContentViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_character_index_title);
            freeIconView = (ImageView) view.findViewById(R.id.iv_character_index_free);
            scoreView = view.findViewById(R.id.tv_character_index_score);
            lineView = view.findViewById(R.id.v_character_index_content_line);
        }
    }
}
