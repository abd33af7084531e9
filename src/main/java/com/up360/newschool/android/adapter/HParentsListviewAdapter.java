/*
 * Lists parents, one row each, showing a circular avatar and the real name. getExView inflates the
 * parent row layout only when no view is passed in, and it reuses the ViewHolder kept in the view
 * tag.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.view.CircleImageView;
import com.up360.parents.android.activity.R;

public class HParentsListviewAdapter extends AdapterBase<UserInfoBeans> {

    private LayoutInflater inflater;

    public HParentsListviewAdapter(Context con) {
        super(con);
        inflater = LayoutInflater.from(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_parent_list,null);
            viewHolder.headImageView = (CircleImageView)convertView.findViewById(R.id.parents_icon_image);
            viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.item_name_text);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        UserInfoBeans userInfoBeans = getItem(position);

        // The avatar is handed to bitmapUtils, which this class does not declare and so inherits
        // from AdapterBase. It receives the string from getAvatar unchanged.
        bitmapUtils.display(viewHolder.headImageView,userInfoBeans.getAvatar());
        viewHolder.nameTextView.setText(userInfoBeans.getRealName());
        return convertView;
    }

    class  ViewHolder{
        CircleImageView headImageView;
        TextView nameTextView;
    }

}
