/*
 * Renders a flat list of CharacterDetailBean items as a mix of lesson header rows and word cells,
 * choosing the row kind from each item's lesson flag. getItemViewType drives both
 * onCreateViewHolder and onBindViewHolder, so the holder cast during binding matches the holder
 * created for that type. Word cells share adapter state: displayMode picks the font,
 * selectedPosition picks the highlighted cell, and selectionEnabled together with editMode decides
 * what a click does. A click reports the word's lessonWordId through OnItemClickListener2. Only
 * setSelectedPosition refreshes the list; the other setters take effect on the next bind.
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


public class Character4LessonAdapter extends RVBaseAdapter<CharacterDetailBean> {

    public static final int TYPE_LESSON = 0;
    public static final int TYPE_WORD = 1;

    public OnItemClickListener2 listener;
    public int displayMode;
    /**
     * Index of the highlighted word cell. -1 matches no adapter position, so nothing is
     * highlighted until a position is set or a learned word is clicked in selection mode.
     */
    public int selectedPosition = -1;
    public boolean selectionEnabled = false;
    public boolean editMode = false;

    public Character4LessonAdapter(Context context) {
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
     * Rebinds every row so both the previously and the newly highlighted cell repaint. With no
     * items the notify is skipped.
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
     * The divider is made visible first because holders are recycled. A holder last bound at
     * position 0 would otherwise keep it hidden. Only the header at position 0 hides it.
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
        // displayMode 2 switches to the pinyin font with 10 px side padding. Any other value uses
        // the Chinese font, and padding is set only in this branch.
        if (displayMode == 2) {
            holder.wordView.setTypeface(ChineseUtil.getPinYinFont(context));
            holder.wordView.setPadding(10, 0, 10, 0);
        } else {
            holder.wordView.setTypeface(ChineseUtil.getCnFont(context));
        }
        holder.wordView.setText(item.getWordName());
        // The first flag is true only when getLearned() is exactly "1". The second marks the cell
        // whose position equals selectedPosition; for example, with selectedPosition 4 only the
        // cell at position 4 is drawn selected.
        holder.wordView.setStudyed("1".equals(item.getLearned()), position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, every click is ignored, including selection changes.
                if (listener == null) {
                    return;
                }
                // Selection moves only when both flags are set, and only for learned words;
                // clicking an unlearned word in this mode does nothing. The full refresh repaints
                // the highlight before the listener is told of the click.
                if (selectionEnabled && editMode) {
                    if (!"1".equals(item.getLearned())) {
                        return;
                    }
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onItemClick(item.getLessonWordId());
                    return;
                }
                // Outside selection mode, every word click is forwarded, learned or not.
                listener.onItemClick(item.getLessonWordId());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown view types fall back to a word cell, alongside the two values getItemViewType
        // can return.
        switch (viewType) {
            case TYPE_LESSON:
                View lessonView = inflater.inflate(R.layout.listitem_character_lesson, parent, false);
                return new LessonViewHolder(lessonView);
            case TYPE_WORD:
                View wordView = inflater.inflate(R.layout.griditem_character_lesson, parent, false);
                return new WordViewHolder(wordView);
            default:
                View defaultView = inflater.inflate(R.layout.griditem_character_lesson, parent, false);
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
