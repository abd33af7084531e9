/*
 * Lists provinces by name using the generic item_listview row layout shared with the city list.
 * getExView inflates a row only when there is no view to reuse, and it keeps the text view in a
 * ViewHolder tag.
 */
package com.up360.newschool.android.adapter;

import com.up360.parents.android.activity.adapter.AdapterBase;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.parents.android.bean.ProvinceBean;
import com.up360.parents.android.activity.R;

/**
 * AdapterBase here resolves to the explicitly imported parents adapter package class, not one in
 * this package.
 */
public class MProvinceListviewAdapter extends AdapterBase<ProvinceBean> {

    private LayoutInflater inflater;

    public MProvinceListviewAdapter(Context con) {
        super(con);
        inflater = LayoutInflater.from(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview,null);
            viewHolder.textView = (TextView)convertView.findViewById(R.id.item_listview_text);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        ProvinceBean provinceBean = getItem(position);

        // Each bind sets the province name afresh, so a reused row never keeps the previous name.
        viewHolder.textView.setText(provinceBean.getProvinceName());
        return convertView;
    }

    class  ViewHolder{
        private TextView textView;
    }

}
