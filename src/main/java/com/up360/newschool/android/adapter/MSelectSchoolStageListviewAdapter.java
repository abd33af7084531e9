/*
 * Fills a list of school-stage rows. Each row shows the stage name and an arrow icon, and the
 * arrow is visible only on the row whose id equals the id given to the constructor. Rows reuse
 * recycled views through a ViewHolder kept in the view's tag.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.newschool.android.bean.SchoolStageBean;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;

/**
 * 我的/修改宝宝信息/选择学段
 * 
 */
public class MSelectSchoolStageListviewAdapter extends AdapterBase<SchoolStageBean> {

	private LayoutInflater inflater;
	
	/**
	 * The id to mark as chosen. Each row compares against it with equals, so it must not be null
	 * by the time rows are drawn.
	 */
	private String schoolStageId;

	public MSelectSchoolStageListviewAdapter(Context con,String schoolStageId) {
		super(con);

		inflater = LayoutInflater.from(con);
		
		this.schoolStageId=schoolStageId;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// A view is inflated and its holder attached as the tag only when no recycled view is
		// offered. Otherwise the holder stored earlier is read back, which avoids repeating the
		// findViewById lookups.
		if (null == convertView) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_listview_relation, null);

			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_relation_text);
			viewHolder.arrowImageView=(ImageView) convertView.findViewById(R.id.img_right_arrow);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SchoolStageBean schoolStageBean=getItem(position);

		viewHolder.nameTextView.setText(schoolStageBean.getSchoolStage());

		// Visibility is set in both branches because a recycled view may still show the arrow from
		// the row it last held.
		if(schoolStageId.equals(schoolStageBean.getSchoolStageId())){
			viewHolder.arrowImageView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.arrowImageView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {

		private TextView nameTextView;
		private ImageView arrowImageView;
	}
}
