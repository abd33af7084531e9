/*
 * Lists subscription ids, showing each as an age-range label looked up in a fixed static map. Each
 * row also shows a selected or unselected image depending on whether its id is in subIds. Callers
 * read and replace the selection through getSubIds and setSubIds; the adapter itself never edits
 * it.
 */
package com.up360.newschool.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class PSubscriptionListviewAdapter extends AdapterBase<String> {

	/**
	 * The map is static, so it is shared by all instances. It has five entries keyed "1" to "5".
	 */
	private static Map<String, String> subscripMap = new HashMap<String, String>();

	static {
		subscripMap.put("1", "0-6        周岁(学前阶段)");
		subscripMap.put("2", "6-9        周岁(小学1-3年级)");
		subscripMap.put("3", "9-12      周岁(小学4-6年级)");
		subscripMap.put("4", "12-15    周岁(初中阶段)");
		subscripMap.put("5", "15         周岁以上(高中阶段)");
	};

	/**
	 * Holds the selected ids. setSubIds replaces it and getSubIds returns this same list, so a
	 * caller can toggle entries and then redraw.
	 */
	private List<String> subIds = new ArrayList<String>(); // 选中的订阅ID

	public PSubscriptionListviewAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (null == convertView) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_listview_psubscription, null);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_listview_ps_text);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_listview_ps_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String subId = (String) getItem(position);
		// An id missing from the map yields null, which a TextView shows as empty text.
		viewHolder.nameTextView.setText(subscripMap.get(subId));

		// contains uses String equals, so "3" in subIds selects the row whose item is "3".
		if (subIds.contains(subId)) {
			viewHolder.imageView.setBackgroundResource(R.drawable.ps_select_img);
		} else {
			viewHolder.imageView.setBackgroundResource(R.drawable.ps_unselect_img);
		}
		return convertView;
	}

	public List<String> getSubIds() {
		return subIds;
	}

	public void setSubIds(List<String> subIds) {
		this.subIds = subIds;
	}

	public static class ViewHolder {
		public  TextView nameTextView;
		public  ImageView imageView;

	}
}
