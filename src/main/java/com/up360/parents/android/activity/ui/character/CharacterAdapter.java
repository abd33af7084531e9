/*
 * Turns CharacterDetailBean items into lesson header rows and word grid cells, using each item's
 * lesson flag to pick the view type for both creation and binding, so the holder casts line up.
 * Word cells read shared adapter state: displayMode for the typeface, selectedPosition for the
 * highlight, and selectionEnabled with editMode for click handling. Clicks hand the word's
 * lessonWordId to OnItemClickListener2. Apart from setSelectedPosition, the setters only store
 * values, so changes appear when rows are next bound.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.activity.view.CharacterView;
import com.up360.parents.android.bean.CharacterDetailBean;


public class CharacterAdapter extends RVBaseAdapter<CharacterDetailBean> {

    public static final int TYPE_LESSON = 0;
    public static final int TYPE_WORD = 1;

    public OnItemClickListener2 listener;
    public int displayMode;
    /**
     * Position of the highlighted word cell. -1 matches no row, so no cell is highlighted until
     * one is set directly or picked by a click in selection mode.
     */
    public int selectedPosition = -1;
    public boolean selectionEnabled = false;
    public boolean editMode = false;

    public CharacterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        CharacterDetailBean item = items.get(position);
        return item.isLessonFlag() ? TYPE_LESSON : TYPE_WORD;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    /**
     * Notifies a full data change so the old and new highlighted cells both redraw. The notify is
     * skipped while the list is empty.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (getItemCount() > 0) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_LESSON:
                bindLessonItem((LessonViewHolder) holder, position);
                break;
            case TYPE_WORD:
                bindWordItem((WordViewHolder) holder, position);
                break;
        }
    }

    /**
     * Visibility is reset to VISIBLE before the position check because a recycled holder last used
     * at position 0 would still have its divider hidden. Only the first row, at position 0, hides
     * it.
     */
    private void bindLessonItem(LessonViewHolder holder, int position) {
        final CharacterDetailBean item = items.get(position);
        holder.titleView.setText(item.getLessonName());
        holder.dividerView.setVisibility(View.VISIBLE);
        if (position == 0) {
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    private void bindWordItem(WordViewHolder holder, int position) {
        final CharacterDetailBean item = items.get(position);
        // Mode 2 uses the pinyin typeface plus 10 px horizontal padding. All other modes use the
        // Chinese typeface without touching padding.
        if (displayMode == 2) {
            holder.wordView.setTypeface(ChineseUtil.getPinYinFont(context));
            holder.wordView.setPadding(10, 0, 10, 0);
        } else {
            holder.wordView.setTypeface(ChineseUtil.getCnFont(context));
        }
        holder.wordView.setText(item.getWordName());
        // Learned means getLearned() equals "1" exactly. Selected means this position equals
        // selectedPosition; for example, if selectedPosition is 2, only the cell at position 2 is
        // drawn selected.
        holder.wordView.setStudyed("1".equals(item.getLearned()), position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener means clicks do nothing at all, not even a selection change.
                if (listener == null) {
                    return;
                }
                // In combined selection and edit mode, only learned words can be selected; others
                // are ignored. The refresh moves the highlight first, then the listener receives
                // the id.
                if (selectionEnabled && editMode) {
                    if (!"1".equals(item.getLearned())) {
                        return;
                    }
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onItemClick(item.getLessonWordId());
                    return;
                }
                // In every other mode, each click is forwarded regardless of learned state.
                listener.onItemClick(item.getLessonWordId());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the two constants is built as a word cell.
        switch (viewType) {
            case TYPE_LESSON:
                View lessonView = inflater.inflate(R.layout.listitem_character_lesson, parent, false);
                return new LessonViewHolder(lessonView);
            case TYPE_WORD:
                View wordView = inflater.inflate(R.layout.griditem_character, parent, false);
                return new WordViewHolder(wordView);
            default:
                View defaultView = inflater.inflate(R.layout.griditem_character, parent, false);
                return new WordViewHolder(defaultView);
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public interface OnItemClickListener2 {
        void onItemClick(long detailId);
    }

    public class LessonViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View dividerView;

        public LessonViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_character_lesson);
            dividerView = view.findViewById(R.id.view_divider);
        }
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {
        public CharacterView wordView;

        public WordViewHolder(View view) {
            super(view);
            wordView = (CharacterView) view.findViewById(R.id.cv_character);
        }
    }
}
