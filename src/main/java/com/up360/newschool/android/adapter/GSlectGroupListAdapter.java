/*
 * Draws a selectable list of groups in which each row shows the group name and a check image. The
 * public selectIds list holds the chat-group IDs (getHxGroupId) of the chosen groups. Callers edit
 * it, and the next bind switches each row's check drawable and background to match.
 */
package com.up360.newschool.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.newschool.android.bean.GroupBean;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class GSlectGroupListAdapter extends AdapterBase<GroupBean> {

    /**
     * Callers edit this list directly; every bind tests each row's group against it with contains.
     */
    public ArrayList<String> selectIds = new ArrayList<String>();
    @SuppressWarnings("rawtypes")
    public GSlectGroupListAdapter(Context con) {
        super(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // A holder is made when a row is first inflated and read back from the tag for recycled
        // rows, which saves the view lookups.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_h_select_notice_object, null);
            viewHolder.classNameTextView = (TextView)convertView.findViewById(R.id.item_sn_classname_text);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.item_sn_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupBean groupBean = getItem(position);
        viewHolder.classNameTextView.setText(groupBean.getGroupName());

        // Both branches set the image and the background, so a recycled row never keeps a previous
        // group's look. Selected rows get light grey rgb(245,245,245) and the rest get white.
        if(selectIds.contains(groupBean.getHxGroupId())){
            viewHolder.imageView.setBackgroundResource(R.drawable.img_classes_check_press);
            convertView.setBackgroundColor(Color.rgb(245, 245, 245));
        }else{
            viewHolder.imageView.setBackgroundResource(R.drawable.img_classes_check_normal);
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }
    class ViewHolder {
        public TextView classNameTextView;
        public ImageView imageView;
        public CheckBox checkBox;
    }
}
