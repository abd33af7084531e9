/*
 * Shows a full-screen popup that lists strings and reports which one the user taps. The
 * constructor inflates the layout, wires the close view and installs a MenuAdapter. Callers then
 * supply rows with setMenuData and a callback with setListener. Tapping a row closes the popup,
 * stores its index in mSelectPosition and passes that index to the listener. Each bound row is
 * highlighted when its index equals mSelectPosition.
 */
package com.up360.parents.android.activity.ui.corrector2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;

import java.util.ArrayList;

public class Menu extends PopupWindow {
    public View mParentView;
    public ItemSelectListener listener;

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }


    public Menu(Context context) {
        // 为了加载菜单总布局
        mParentView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_corrector2_menu, null);
        setContentView(mParentView);
        setFocusable(true);
        // A non-null background drawable lets the focusable popup be dismissed by the back key or
        // by a touch outside its content.
        setBackgroundDrawable(new BitmapDrawable());

        // 设置Popup窗口的宽和高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置动画
        setAnimationStyle(R.style.menu_anim_style);

        vClose = mParentView.findViewById(R.id.close);
        lvMenu = (ListView) mParentView.findViewById(R.id.menu);

        MenuAdapter adapter = new MenuAdapter(context);
        lvMenu.setAdapter(adapter);
        mAdapter = adapter;

        // Closing through this view only dismisses the popup: the listener is not called and
        // mSelectPosition keeps its value.
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
    }

    public View vClose;
    public MenuAdapter mAdapter;
    public ListView lvMenu;
    /**
     * Defaults to 0, so the first row is highlighted until a selection is made. Rows read this
     * value when they are bound, so a new value shows only on rows bound after it is set.
     */
    public int mSelectPosition = 0;

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setMenuData(ArrayList<String> units) {
        // A null or empty list is ignored, leaving whatever rows the adapter already holds.
        if (units != null && units.size() > 0) {
            mAdapter.clearTo(units);
        }
    }

    public void setSelectPosition(int position) {
        this.mSelectPosition = position;
    }

    public class MenuAdapter extends AdapterBase<String> {

        public MenuAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(final int position, View convertView, ViewGroup parent) {
            MenuItemHolder holder;
            if (convertView == null) {
                holder = new MenuItemHolder();
                convertView = inflater.inflate(R.layout.item_listview_corrector2_menu, null);
                holder.tvItem = (TextView) convertView.findViewById(R.id.menu_item);
                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }
            // Both branches set the background and the text colour because a recycled row may
            // still carry the other style. The selected row gets opaque white text and the others
            // get opaque dark grey.
            if (mSelectPosition == position) {
                holder.tvItem.setBackgroundResource(R.drawable.round_corner_solid_47cf5b_radius_6);
                holder.tvItem.setTextColor(0xffffffff);
            } else {
                holder.tvItem.setBackgroundResource(R.drawable.round_corner_solid_f4f4f4_radius_6);
                holder.tvItem.setTextColor(0xff333333);
            }
            holder.tvItem.setText(getItem(position));
            // The listener is set again on every bind so that it captures this row's position, not
            // the one the recycled view showed last. The index is stored before the listener runs,
            // so the callback can read mSelectPosition and find the new value.
            holder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    setSelectPosition(position);
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });
            return convertView;
        }

        public class MenuItemHolder {
            public TextView tvItem;
        }
    }
}
