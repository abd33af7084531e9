/*
 * Shows a list of groups by name, each with a check image, and marks the rows whose hx group id is
 * in the public selectIds list. Selection is kept by hx group id rather than by row position, so
 * it stays with the group if the list order changes. Each bind fully restyles the row, so views
 * handed back by the list can be reused for any item.
 */
package com.up360.parents.android.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.GroupBean;

import java.util.ArrayList;

/**
 * 功能：通知类别
 *
 *
 */
@SuppressLint("UseSparseArrays")
public class GSlectGroupListAdapter extends AdapterBase<GroupBean> {
    /**
     * Holds the hx group ids of the selected groups. Only contains() is used on it, so a duplicate
     * id changes nothing.
     */
    public ArrayList<String> selectIds;

    public GSlectGroupListAdapter(Context context)
    {
        super(context);
        selectIds = new ArrayList<>();

    }
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        // The holder is created only when a new row is inflated. After that, it travels with the
        // view in its tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_h_select_notice_object, null);
            holder.classNameTextView = (TextView)convertView.findViewById(R.id.item_sn_classname_text);
            holder.imageView = (ImageView)convertView.findViewById(R.id.item_sn_img);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        GroupBean noticeBean = getItem(position);
        holder.classNameTextView.setText(noticeBean.getGroupName());
        // Both branches set the check image and the background, so a recycled view from a selected
        // row never keeps the grey tint. A selected row gets the pressed image and a light grey
        // background of 245,245,245.
        if (selectIds.contains(noticeBean.getHxGroupId()))
        {
            holder.imageView.setBackgroundResource(R.drawable.img_classes_check_press);
            convertView.setBackgroundColor(Color.rgb(245, 245, 245));
        }
        else
        {
            holder.imageView.setBackgroundResource(R.drawable.img_classes_check_normal);
            convertView.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }
    class ViewHolder
    {
        public TextView classNameTextView;
        public CheckBox checkBox;
        public ImageView imageView;
    }
}
