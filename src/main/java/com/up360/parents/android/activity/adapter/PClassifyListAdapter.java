/*
 * Shows a list of ClassifyBean type names, one text row per bean, using the layout
 * item_listview_popup_text. The list passed to the constructor is held by reference and read on
 * every call, so the adapter reflects changes made to it elsewhere.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ClassifyBean;

import java.util.ArrayList;

public class PClassifyListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Caches the row's TextView in the view tag, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		private TextView classifyNameTextView;
	}
	
	private ArrayList<ClassifyBean> classifyBeans;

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
		ViewHolder holder = null;
		// A new row and holder are made only when no recycled view is given; otherwise the holder
		// comes from the recycled view's tag.
		if (convertView == null&&classifyBeans.size()>0) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_popup_text, null);
			holder.classifyNameTextView = (TextView) convertView.findViewById(R.id.item_listview_popup_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.classifyNameTextView.setText(classifyBeans.get(position).getTypeName());
		return convertView;
	}
}
