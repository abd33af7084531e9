/*
 * Shows a list of text items as a RecyclerView in which at most one item is highlighted after a
 * tap. setItems or selectById fill and mark the shared dataList, and bindItem paints each row from
 * its bean's selected flag. A tap runs toggleSelection before handing the bean to the listener.
 * Every change ends in notifyDataSetChanged, so all visible rows repaint from the flags.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.GridTextBean;

import java.util.ArrayList;

public class GridTextAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the caller: setItems stores the list itself, and selection changes write isSelected
     * straight into its beans.
     */
    public ArrayList<GridTextBean> dataList;
    public OnItemClickListener2 listener;
    public Context context;
    public LayoutInflater inflater;

    public GridTextAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Colours come only from bean.isSelected(), and both branches set the background and the text
     * colour, so a recycled row keeps nothing from its previous item.
     */
    private void bindItem(GridTextViewHolder holder, final int position) {
        final GridTextBean bean = dataList.get(position);
        holder.textView.setText(bean.getText());
        if (bean.isSelected()) {
            holder.textView.setBackgroundResource(R.drawable.round_corner_solid_ff683e_stroke_radius_4);
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.textView.setBackgroundResource(R.drawable.round_corner_white_solid_gray_stroke);
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.text_gray_6));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the listener runs, so the listener sees the bean's
                // new selected state.
                toggleSelection(position);
                if (listener != null) {
                    listener.onItemClick(bean);
                }
            }
        });
    }

    /**
     * Keeps single selection: the tapped item flips and every other item is cleared. With A
     * selected and B not, tapping B gives A false and B true; tapping B again leaves nothing
     * selected. Out-of-range positions are ignored.
     */
    private void toggleSelection(int position) {
        if (position >= getItemCount()) {
            return;
        }
        int count = getItemCount();
        for (int i=0; i < count; i++) {
            if (i == position) {
                if (dataList.get(i).isSelected()) {
                    dataList.get(i).setSelected(false);
                } else {
                    dataList.get(i).setSelected(true);
                }
            } else {
                dataList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<GridTextBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    /**
     * Selects each item whose id equals the given one and clears the rest; if nothing matches,
     * every item ends up unselected. A null or empty id, or an empty list, leaves the flags
     * untouched.
     */
    public void selectById(String id) {
        if (TextUtils.isEmpty(id) ) {
            return;
        }
        if (getItemCount() == 0) {
            return;
        }
        for (int i=0,len=dataList.size(); i < len; i++) {
            if (id.equals(dataList.get(i).getId())) {
                dataList.get(i).setSelected(true);
            } else {
                dataList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which lets the other methods run before setItems.
        return dataList == null ? 0 : dataList.size();
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GridTextViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.griditem_rv_text, parent, false);
        return new GridTextViewHolder(view);
    }

    public class GridTextViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public GridTextViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_picture_book_grid_text);
        }
    }

    public interface OnItemClickListener2 {
        void onItemClick(GridTextBean data);
    }
}
