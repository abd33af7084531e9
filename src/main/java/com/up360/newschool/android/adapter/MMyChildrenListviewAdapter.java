/*
 * Lists the user's children by real name, one row each, from the mychildren row layout. getExView
 * inflates a row only when no view is passed in for reuse, and it caches the name view in a
 * ViewHolder stored as the tag.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.bean.GenearChild;
import com.up360.parents.android.activity.R;

/**
 * The base class comes from the explicit import of the parents adapter package, which wins over
 * any same-named class in this package.
 */
public class MMyChildrenListviewAdapter extends AdapterBase<GenearChild> {

    private LayoutInflater inflater;

    public MMyChildrenListviewAdapter(Context con) {
        super(con);
        inflater = LayoutInflater.from(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_mychildren,null);
            viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.item_mychildren_name_text);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        GenearChild genearChilds = getItem(position);

        // The name is the only bound field and is set on every call, so reused rows show the
        // current child.
        viewHolder.nameTextView.setText(genearChilds.getRealName());
        return convertView;
    }

    class  ViewHolder{
        private TextView nameTextView;
    }

}
