/*
 * Editable list of character entries in which each row can be tapped or, while edit mode is on,
 * deleted. It inflates the same row layout as the read-only info adapter and also uses the row's
 * delete icon. bindData applies fonts and text, shows the icon only in edit mode, and reattaches
 * both click handlers for the bean now at that position. Taps are forwarded to the optional delete
 * and item listeners, and setEditMode and clearItems refresh every row so the visible state
 * follows the fields.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.RVBaseAdapter;
import com.up360.parents.android.bean.CharacterDetailBean;


public class CharacterInfoManageAdapter extends RVBaseAdapter<CharacterDetailBean> {

    /**
     * Read on every bind, so changing it directly without a notify call leaves rows that are
     * already bound unchanged.
     */
    public boolean editMode = false;

    public DeleteListener deleteListener;

    public ItemClickListener itemClickListener;

    public CharacterInfoManageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.listitem_character_info, parent, false);
        return new ManageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindData(((ManageViewHolder) holder), position);
    }

    private void bindData(ManageViewHolder viewHolder, int pos) {
        final CharacterDetailBean bean = items.get(pos);
        // The word and pinyin views get separate fonts from ChineseUtil, set on each bind.
        ManageViewHolder.getWordView(viewHolder).setTypeface(ChineseUtil.getCnFont(context));
        ManageViewHolder.getWordView(viewHolder).setText(bean.getWordName());
        ManageViewHolder.getLessonView(viewHolder).setText(bean.getLessonName());
        ManageViewHolder.getPinyinView(viewHolder).setTypeface(ChineseUtil.getPinYinFont(context));
        ManageViewHolder.getPinyinView(viewHolder).setText(bean.getPinyin());
        ManageViewHolder.getTermView(viewHolder).setText(bean.getBookName());
        // Edit mode controls only whether the icon is shown; the click handler below is attached
        // either way.
        if (editMode) {
            ManageViewHolder.getDeleteView(viewHolder).setVisibility(View.VISIBLE);
        } else {
            ManageViewHolder.getDeleteView(viewHolder).setVisibility(View.GONE);
        }
        // The handlers are replaced on every bind because holders are recycled, so each one
        // captures the bean now shown, not an earlier one.
        ManageViewHolder.getDeleteView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Delete reports only the entry's lessonWordId; removing the row is left to
                    // the listener's owner, for example by reloading the items.
                    deleteListener.onDeleteClick(bean.getLessonWordId());
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // An item tap passes the whole bean; with no listener set, the tap is ignored.
                    itemClickListener.onItemClick(bean);
                }
            }
        });
    }

    public void clearItems() {
        // Empties the shared items list and redraws, leaving an empty list.
        items.clear();
        notifyDataSetChanged();
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row so each delete icon appears or hides at once.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ManageViewHolder extends RecyclerView.ViewHolder {

        public TextView pinyinView;

        public TextView wordView;

        public TextView lessonView;

        public TextView termView;

        public ImageView deleteView;

        public static TextView getWordView(ManageViewHolder manageViewHolder) {
            return manageViewHolder.wordView;
        }

        public static TextView getLessonView(ManageViewHolder manageViewHolder) {
            return manageViewHolder.lessonView;
        }

        public static TextView getPinyinView(ManageViewHolder manageViewHolder) {
            return manageViewHolder.pinyinView;
        }

        public static TextView getTermView(ManageViewHolder manageViewHolder) {
            return manageViewHolder.termView;
        }

        public static ImageView getDeleteView(ManageViewHolder manageViewHolder) {
            return manageViewHolder.deleteView;
        }

        public ManageViewHolder(@NonNull View itemView) {
            super(itemView);
            pinyinView = itemView.findViewById(R.id.tv_character_info_pinyin);
            wordView = itemView.findViewById(R.id.tv_character_info_word);
            lessonView = itemView.findViewById(R.id.tv_character_info_lesson);
            termView = itemView.findViewById(R.id.tv_character_info_term);
            // The delete icon uses its own id in the shared row layout; the read-only adapter
            // never looks it up.
            deleteView = itemView.findViewById(R.id.iv_chracter_info_del);
        }
    }

    public interface DeleteListener {
        void onDeleteClick(long lessonWordId);
    }

    public interface ItemClickListener {
        void onItemClick(CharacterDetailBean lessonWordBean);
    }
}
