/*
 * Lists school stages and shows an arrow on the stage whose id matches the constructor's
 * schoolStageId, hiding it on all others. It reuses the relation row layout and its view ids, so
 * that layout's text view and arrow act here as the stage name and the marker.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.SchoolStageBean;

public class MSelectSchoolStageListviewAdapter extends
        AdapterBase<SchoolStageBean> {

    private LayoutInflater inflater;
    /**
     * Id of the stage to mark; it must not be null, because equals is called on it for every row.
     */
    private String schoolStageId;

    public MSelectSchoolStageListviewAdapter(Context context,
                                             String schoolStageId) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.schoolStageId = schoolStageId;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Same layout as the relation list; the stage name goes into item_relation_text.
            convertView = inflater.inflate(R.layout.item_listview_relation,
                    null);
            viewHolder.nameTextView = (TextView) convertView
                    .findViewById(R.id.item_relation_text);
            viewHolder.arrowImageView = (ImageView) convertView
                    .findViewById(R.id.img_right_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SchoolStageBean schoolStageBean = getItem(position);
        viewHolder.nameTextView.setText(schoolStageBean.getSchoolStage());

        // Setting visibility in both branches keeps a recycled row from showing a stale arrow, and
        // a bean with a null stage id simply hides it.
        if (schoolStageId.equals(schoolStageBean.getSchoolStageId())) {
            viewHolder.arrowImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowImageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView nameTextView;
        private ImageView arrowImageView;
    }
}
