/*
 * Lists classes to pick as notice recipients. A row is drawn as selected when its position is in
 * the static isSelectList, which gives it the pressed check image and a light grey background.
 * Because the list is static, it is shared by every instance and outlives any one adapter, so
 * callers change the positions in it and then redraw the list. The holder of the most recently
 * bound row also stays in the static viewHolder field.
 */
package com.up360.newschool.android.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.newschool.android.bean.ClassBean;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class HSlectNoticeObjectListAdapter extends BaseAdapter {
    /**
     * The caller's list is used as given, and getCount, getItem and getView all index into it.
     */
    private ArrayList<ClassBean> classBeans;
    private LayoutInflater inflater;
    public static ViewHolder viewHolder;

    public HSlectNoticeObjectListAdapter(LayoutInflater inflater,
                                          ArrayList<ClassBean> classBeans) {
        this.inflater = inflater;
        this.classBeans = classBeans;

    }

    @Override
    public int getCount() {
        return classBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return classBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to reuse and the class list is not empty.
        if (convertView == null && classBeans.size() > 0) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_listview_h_select_notice_object, null);
            viewHolder.classNameTextView = (TextView) convertView
                    .findViewById(R.id.item_sn_classname_text);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.item_sn_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

            /*
             * 这里开始设置值
             */
            viewHolder.classNameTextView.setText(classBeans.get(position)
                    .getClassName());
        // Selection is matched by position, so entries in isSelectList must be indexes into
        // classBeans. contains boxes the int and compares by value.
        if (isSelectList.contains(position))
        {
            viewHolder.imageView.setBackgroundResource(R.drawable.img_classes_check_press);
            // Each branch sets both the image and the background so a reused row never keeps the
            // look of its previous position.
            convertView.setBackgroundColor(Color.rgb(245, 245, 245));
        }else
        {
            viewHolder.imageView.setBackgroundResource(R.drawable.img_classes_check_normal);
            convertView.setBackgroundColor(Color.WHITE);
        }

        return convertView;
    }

    class ViewHolder {
        public TextView  classNameTextView;
        public CheckBox checkBox;
        public ImageView imageView;
    }

    /**
     * Selected positions shared across all instances; this class adds none itself and does not
     * prevent duplicates.
     */
    public static List<Integer> isSelectList = new ArrayList<Integer>();

}
