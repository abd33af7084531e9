/*
 * Shows a fixed set of subscription age ranges as selectable rows. Each item is a key string that
 * the static subscripMap turns into its display label. A row shows the selected image when its key
 * is in subIds and the unselected image otherwise. Selection is driven entirely by the list given
 * to setSubIds.
 */
package com.up360.parents.android.activity.adapter;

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
	 * Shared by all instances and filled once, by the static block, when the class loads.
	 */
	private static Map<String, String> subscripMap = new HashMap<String, String>();
	public static class ViewHolder {
		public TextView nameTextView;
		public ImageView imageView;
	}

	/**
	 * Keys that count as selected; setSubIds replaces the reference rather than copying the list.
	 */
	private List<String> subIds = new ArrayList<String>();

	public PSubscriptionListviewAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_psubscription, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.item_listview_ps_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_listview_ps_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String key = getItem(position);
		// Keys outside "1" to "5" have no entry, so get returns null for them.
		holder.nameTextView.setText(subscripMap.get(key));
		// Checked on every bind, so a recycled row always gets the image for its current key.
		if (subIds.contains(key)) {
			holder.imageView.setBackgroundResource(R.drawable.ps_select_img);
		} else {
			holder.imageView.setBackgroundResource(R.drawable.ps_unselect_img);
		}

		return convertView;
	}

	public List<String> getSubIds() {
		return subIds;
	}

	public void setSubIds(List<String> subIds) {
		this.subIds = subIds;
	}

	static {
		subscripMap.put("1", "0-6        周岁(学前阶段)");
		subscripMap.put("2", "6-9        周岁(小学1-3年级)");
		subscripMap.put("3", "9-12      周岁(小学4-6年级)");
		subscripMap.put("4", "12-15    周岁(初中阶段)");
		subscripMap.put("5", "15         周岁以上(高中阶段)");
	}
}
