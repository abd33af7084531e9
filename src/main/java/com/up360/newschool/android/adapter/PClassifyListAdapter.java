/*
 * A plain BaseAdapter that shows the type name of each ClassifyBean in a list held by reference
 * from the constructor. Item ids equal positions, and the single text view is cached in a tag-held
 * ViewHolder.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up360.newschool.android.bean.ClassifyBean;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;

/**
 * 订阅详情通道列表项
 * 
 */
public class PClassifyListAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, so items the caller adds show up in getCount on the next
	 * layout pass.
	 */
	private ArrayList<ClassifyBean> classifyBeans;
	private LayoutInflater inflater;

	public PClassifyListAdapter(Context context, ArrayList<ClassifyBean> classifyBeans) {
		this.classifyBeans = classifyBeans;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return classifyBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return classifyBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// A row is inflated and given a new holder only when no recycled view is passed in and the
		// list has items.
		if (null == convertView && classifyBeans.size() > 0) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_listview_popup_text, null);
			viewHolder.classifyNameTextView = (TextView) convertView.findViewById(R.id.item_listview_popup_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.classifyNameTextView.setText(classifyBeans.get(position).getTypeName());


		return convertView;
	}

	class ViewHolder {

		private TextView classifyNameTextView;
	}
}
