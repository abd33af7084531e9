/*
 * Fills a list of sex options, showing each option's text with an arrow icon only on the row whose
 * id equals the one passed in. It uses the same row layout and the same inflate-once, tag-held
 * holder pattern as the school-stage list.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.newschool.android.bean.SexBean;
import com.up360.parents.android.activity.R;

/**
 * 我的/修改宝宝信息/选择性别
 * 
 */
public class MSelectSexListviewAdapter extends AdapterBase<SexBean> {

	private LayoutInflater inflater;

	/**
	 * Each row's id is compared to this value with equals, so it must be non-null before rows are
	 * drawn.
	 */
	private String sexId;

	public MSelectSexListviewAdapter(Context con,String sexId) {
		super(con);

		inflater = LayoutInflater.from(con);
		
		this.sexId=sexId;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (null == convertView) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_listview_relation, null);

			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_relation_text);
			viewHolder.arrowImageView=(ImageView) convertView.findViewById(R.id.img_right_arrow);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SexBean sexBean=(SexBean) getItem(position);

		viewHolder.nameTextView.setText(sexBean.getSex());

		// Both branches set visibility so a recycled row never keeps the arrow from an earlier
		// item.
		if(sexId.equals(sexBean.getSexId())){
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
