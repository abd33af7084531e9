/*
 * Lists sex options with an arrow on the row whose id matches the sexId given to the constructor.
 * It reuses the relation row layout and caches its views in a ViewHolder.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.SexBean;

/**
 * 选择性别--ListView的适配器
 * 
 * 
 */
public class MSelectSexListviewAdapter extends AdapterBase<SexBean> {

	private LayoutInflater inflater;
	/**
	 * Id of the option to mark; it must be non-null because equals is called on it for every row.
	 */
	private String sexId;

	public MSelectSexListviewAdapter(Context context, String sexId) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.sexId = sexId;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Borrowed from the relation list, so item_relation_text shows the sex label.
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
		SexBean bean = getItem(position);
		viewHolder.nameTextView.setText(bean.getSex());

		// Only an exact string match shows the arrow. Every other row hides it, which also clears
		// it on recycled views.
		if (sexId.equals(bean.getSexId())) {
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
