/*
 * Lists children by real name so one can be chosen. Only the child whose user id equals the
 * childUserId passed to the constructor shows a right arrow. It reuses the relation row layout and
 * its view ids, so the child name goes into item_relation_text.
 */
package com.up360.newschool.android.adapter;

import com.up360.parents.android.activity.adapter.AdapterBase;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.bean.GenearChild;
import com.up360.parents.android.activity.R;

public class MSelectChildListviewAdapter extends AdapterBase<GenearChild> {

    private LayoutInflater inflater;

    /**
     * Id of the child to mark. It is set once in the constructor and has no setter.
     */
    private long childUserId;

    public MSelectChildListviewAdapter(Context con,long childUserId) {
        super(con);
        inflater = LayoutInflater.from(con);
        this.childUserId = childUserId;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_relation,null);
            viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.item_relation_text);
            viewHolder.arrowImageView = (ImageView)convertView.findViewById(R.id.img_right_arrow);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        GenearChild genearChild = getItem(position);

        viewHolder.nameTextView.setText(genearChild.getRealName());

        // childUserId is a primitive long, so == compares numeric values even if getUserId returns
        // a boxed number.
        if (childUserId == genearChild.getUserId()){
            viewHolder.arrowImageView.setVisibility(View.VISIBLE);
        }else {
            // The arrow is hidden explicitly so reused rows do not keep the mark of a previous
            // child.
            viewHolder.arrowImageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class  ViewHolder{
        private TextView nameTextView;
        private ImageView arrowImageView;
    }

}
