/*
 * A full-screen popup, inflated from a layout, listing the book's units through the inner
 * UnitAdapter. The adapter reads the popup's selectedIndex and listener directly. setUnitAndVip
 * loads the units, and setPagePosition marks the unit holding a given page and scrolls to it.
 * Every tap, on a row or on a word-list button, dismisses the popup first and then calls the
 * listener. The close button only dismisses.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.bean.LessonBean;
import com.up360.parents.android.bean.PageBean;
import com.up360.parents.android.bean.UnitBean;

import java.util.ArrayList;

/**
 * The book's catalogue over the reading machine: one row per unit, the unit of the page being
 * read marked; a row turns to its unit's first page, its word-list button opens the unit's words.
 */
public class CataloguePopup extends PopupWindow {

    /**
     * Both callbacks fire after the popup has already been dismissed.
     */
    public interface CatalogueListener {
        void onUnitClick(UnitBean unit);

        /**
         * Receives the unit's id from getUnitId.
         */
        void onWordListClick(long id);
    }

    public Context mContext;
    public View mPopupView;
    public ListView listView;
    public UnitAdapter adapter;
    public CatalogueListener listener;
    public String isVip;
    /**
     * Index of the marked unit among the adapter's rows, -1 for none. getExView compares each row
     * position against it.
     */
    public int selectedIndex = -1;

    public CataloguePopup(Context context) {
        mContext = context;
        mPopupView = View.inflate(mContext, R.layout.popup_rm_catalogue, null);
        setContentView(mPopupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A translucent ARGB black behind the layout, dimming the reading machine.
        setBackgroundDrawable(new ColorDrawable(0xcc000000));
        setFocusable(true);
        listView = (ListView) mPopupView.findViewById(R.id.listview);
        adapter = new UnitAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the callback lets the listener open another screen or popup
                // without this one still on top.
                dismiss();
                if (listener != null) {
                    listener.onUnitClick(adapter.getItem(position));
                }
            }
        });
        mPopupView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(CatalogueListener listener) {
        this.listener = listener;
    }

    public void setUnitAndVip(ArrayList<UnitBean> units, String isVip) {
        this.isVip = isVip;
        // selectedIndex is left unchanged, so call setPagePosition after loading new units to mark
        // the right row.
        adapter.clearTo(units);
    }

    /** Marks the unit that holds the page with this id. */
    public void setPagePosition(long pageId) {
        // Reset first, so a page found in no unit leaves nothing marked.
        selectedIndex = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            UnitBean unit = adapter.getItem(i);
            // Units or lessons without a list are skipped rather than failing.
            if (unit.getLessons() == null) {
                continue;
            }
            for (LessonBean lesson : unit.getLessons()) {
                if (lesson.getPages() == null) {
                    continue;
                }
                for (PageBean page : lesson.getPages()) {
                    // The search does not stop at a match, so if the page id occurs in several
                    // units the last one wins. A page in units 0 and 3 marks unit 3.
                    if (page.getPageId() == pageId) {
                        selectedIndex = i;
                    }
                }
            }
        }
        // Redraws the rows so their colours follow the new index.
        adapter.notifyDataSetChanged();
        if (selectedIndex >= 0) {
            // Scrolls the list to the marked unit. With no match the scroll position is left as it
            // was.
            listView.setSelection(selectedIndex);
        }
    }

    public class UnitAdapter extends AdapterBase<UnitBean> {

        public UnitAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            UnitViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_rm_catalogue, null);
                holder = new UnitViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.unit_name);
                holder.wordList = (TextView) convertView.findViewById(R.id.word_list);
                convertView.setTag(holder);
            } else {
                holder = (UnitViewHolder) convertView.getTag();
            }
            final UnitBean unit = getItem(position);
            holder.name.setText(unit.getUnitName());
            // Orange text for the marked unit and dark grey for the rest, both opaque ARGB.
            holder.name.setTextColor(position == selectedIndex ? 0xffff683e : 0xff333333);
            // Set on every bind, so a recycled row's button reports the unit now shown in it.
            holder.wordList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onWordListClick(unit.getUnitId());
                    }
                }
            });
            return convertView;
        }

        public class UnitViewHolder {
            public TextView name;
            public TextView wordList;
        }
    }
}
