/*
 * Lists relation options by name and shows an arrow only on the row whose id equals the relation
 * id given to the constructor. Row views are cached in a ViewHolder stored in each view's tag.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.RelationBean;

/**
 * 选择我的关系--ListView的适配器
 * 
 * 
 */
public class MRelationListviewAdapter extends AdapterBase<RelationBean> {

	private LayoutInflater inflater;
	/**
	 * Id of the currently chosen relation; it must be non-null because every row calls equals on
	 * it.
	 */
	private String relationId;

	public MRelationListviewAdapter(Context context, String relationIdStr) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.relationId = relationIdStr;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_relation,
					null);
			viewHolder.relationTextView = (TextView) convertView
					.findViewById(R.id.item_relation_text);
			viewHolder.arrowImageView = (ImageView) convertView
					.findViewById(R.id.img_right_arrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RelationBean relationBean = getItem(position);
		viewHolder.relationTextView.setText(relationBean.getRelation());

		// The adapter's value is the receiver of equals, so a bean with a null id simply hides the
		// arrow. Both branches set visibility, which clears stale arrows on recycled rows.
		if (relationId.equals(relationBean.getId())) {
			viewHolder.arrowImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.arrowImageView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView relationTextView;
		private ImageView arrowImageView;
	}
}
