/*
 * A full-size menu view that shows a list of strings, with the first row styled as a title and the
 * rest as items. The list is inflated from view_menu and bound through MenuAdapter. setMenuData
 * hands the strings to the adapter and attaches it to the ListView. A tap on any row, including
 * the title row, sends its position to the MenuItemListener. The adapter reads the four color and
 * size fields each time it binds a row, so setItemParams only affects rows bound after the call.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;

import java.util.ArrayList;

public class UPMenu extends RelativeLayout {

    /**
     * Binds each string into an item_listview_menu row. The inflater and getItem it uses come from
     * AdapterBase, and the styling comes from the enclosing UPMenu's fields.
     */
    public class MenuAdapter extends AdapterBase<String> {

        public class MenuViewHolder {
            public TextView textView;

            /**
             * Acts on the holder passed in, not on this. The adapter always passes the same
             * holder, so the pair works like plain access to the textView field.
             */
            public TextView getTextView(MenuViewHolder MenuViewHolder) {
                return MenuViewHolder.textView;
            }

            public TextView setTextView(MenuViewHolder MenuViewHolder, TextView textView) {
                MenuViewHolder.textView = textView;
                return textView;
            }
        }

        public MenuAdapter(Context context) {
            super(context);
        }

        public View getExView(int i, View view, ViewGroup viewGroup) {
            MenuViewHolder MenuViewHolder;
            // A new row is inflated with no parent, and its holder is kept in the view tag. A
            // recycled row takes its holder back from that tag, so findViewById runs once per row
            // view.
            if (view == null) {
                MenuViewHolder = new MenuViewHolder();
                view = this.inflater.inflate(R.layout.item_listview_menu, null);
                MenuViewHolder.setTextView(MenuViewHolder, (TextView) view.findViewById(R.id.menu_item));
                view.setTag(MenuViewHolder);
            } else {
                MenuViewHolder = (MenuViewHolder) view.getTag();
            }
            // Position 0 is always the title. For items ["Sort", "Newest", "Oldest"], "Sort" gets
            // mTitleTextColor and mTitleTextSize, and the other two get the item values.
            if (i == 0) {
                MenuViewHolder.getTextView(MenuViewHolder).setTextColor(UPMenu.this.mTitleTextColor);
                // Sizes are stored as ints and cast to float. TextView.setTextSize(float) reads
                // the value in sp.
                MenuViewHolder.getTextView(MenuViewHolder).setTextSize((float) UPMenu.this.mTitleTextSize);
            } else {
                MenuViewHolder.getTextView(MenuViewHolder).setTextColor(UPMenu.this.mTextColor);
                MenuViewHolder.getTextView(MenuViewHolder).setTextSize((float) UPMenu.this.mTextSize);
            }
            MenuViewHolder.getTextView(MenuViewHolder).setText(getItem(i));
            return view;
        }
    }

    public interface MenuItemListener {
        void onItemSelected(int i);
    }

    public MenuAdapter adapter;
    public MenuItemListener listener;
    public ListView listview;
    public View mParentView;
    /**
     * Color ints are passed straight to setTextColor. The title and the items start with the same
     * color and the same size of 18.
     */
    public int mTextColor = -8750470;
    public int mTextSize = 18;
    public int mTitleTextColor = -8750470;
    public int mTitleTextSize = 18;
    public ArrayList<String> menuItems;

    public ArrayList<String> getMenuData() {
        return this.menuItems;
    }

    public UPMenu(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // The layout is inflated without a root, so addView gives it this RelativeLayout's default
        // params. That is why the cast to RelativeLayout.LayoutParams holds. Setting both
        // dimensions to -1 (MATCH_PARENT) makes the content fill the view.
        this.mParentView = LayoutInflater.from(context).inflate(R.layout.view_menu, null);
        addView(this.mParentView);
        LayoutParams layoutParams = (LayoutParams) this.mParentView.getLayoutParams();
        layoutParams.height = -1;
        layoutParams.width = -1;
        this.mParentView.setLayoutParams(layoutParams);
        this.adapter = new MenuAdapter(context);
        this.listview = (ListView) this.mParentView.findViewById(R.id.list);
        // Click positions count the title row as 0. A listener must be set with setListener before
        // any row is tapped, because it is called directly.
        this.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                UPMenu.this.listener.onItemSelected(i);
            }
        });
    }

    /**
     * A zero title color or size means "use the item value", so with titleTextColor=0 and
     * textColor=0xFF888888 both title and items get that color; a zero textColor or textSize is
     * stored as given.
     */
    public void setItemParams(int titleTextColor, int titleTextSize, int textColor, int textSize) {
        if (titleTextColor == 0) {
            this.mTitleTextColor = textColor;
        } else {
            this.mTitleTextColor = titleTextColor;
        }
        if (titleTextSize == 0) {
            this.mTitleTextSize = textSize;
        } else {
            this.mTitleTextSize = titleTextSize;
        }
        this.mTextColor = textColor;
        this.mTextSize = textSize;
    }

    public void setListener(MenuItemListener menuItemListener) {
        this.listener = menuItemListener;
    }

    public void setMenuData(ArrayList<String> arrayList) {
        // Keeps the caller's list as menuItems, passes it to the adapter and sets the adapter
        // again, so each call rebinds every visible row.
        this.menuItems = arrayList;
        this.adapter.clearTo(this.menuItems);
        this.listview.setAdapter(this.adapter);
    }
}
