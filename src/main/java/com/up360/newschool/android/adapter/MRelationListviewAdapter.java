/*
 * Lists relation options, one text row each. It marks with a right arrow the option whose id
 * equals the relationId given at construction and hides the arrow on the others. The adapter has
 * no setter, so the marked id stays fixed for its lifetime.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.newschool.android.bean.RelationBean;
import com.up360.parents.android.activity.R;

public class MRelationListviewAdapter extends AdapterBase<RelationBean> {

    private LayoutInflater inflater;

    /**
     * Id of the current relation, compared with String.equals against each item's id. A null value
     * would throw when a row is bound.
     */
    private String relationId;

    public MRelationListviewAdapter(Context con,String relationId) {
        super(con);
        inflater = LayoutInflater.from(con);
        this.relationId = relationId;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_relation,null);
            viewHolder.relationTextView = (TextView)convertView.findViewById(R.id.item_relation_text);
            viewHolder.arrowImageView = (ImageView)convertView.findViewById(R.id.img_right_arrow);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        RelationBean relationBean = getItem(position);

        viewHolder.relationTextView.setText(relationBean.getRelation());

        // Only an exact equals match shows the arrow. Both branches set visibility so a reused row
        // drops an arrow left from another item.
        if (relationId.equals(relationBean.getId())){
            viewHolder.arrowImageView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.arrowImageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class  ViewHolder{
        private TextView relationTextView;
        private ImageView arrowImageView;
    }

}
