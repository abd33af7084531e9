/*
 * Lists classes for choosing who receives a notice. Rows whose positions are in the shared
 * isSelectList get a pressed check image and a gray background. It extends BaseAdapter directly
 * and takes its inflater and class list from the caller. Selection lives in static state, so every
 * instance, and any other code, sees and edits the same list of positions.
 */
package com.up360.parents.android.activity.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通知对象显示班级列表适配器
 * 
 * 
 */
@SuppressLint("UseSparseArrays")
public class HSlectNoticeObjectListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Static and overwritten by each getView call, so it holds only the holder of the most
	 * recently bound row.
	 */
	public static ViewHolder viewHolder;
	private ArrayList<ClassBean> classBeans;
	/**
	 * Holds selected row positions, not class ids, so they stay meaningful only while classBeans
	 * keeps its order.
	 */
	public static List<Integer> isSelectList = new ArrayList<Integer>();

	public HSlectNoticeObjectListAdapter(LayoutInflater inflater,
										 ArrayList<ClassBean> classBeans) {
		super();
		this.inflater = inflater;
		this.classBeans = classBeans;
	}

	@Override
	public int getCount() {
		return classBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return classBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The size check keeps a row from being inflated for an empty list.
		if (convertView == null && classBeans.size() > 0) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_listview_h_select_notice_object, null);
			viewHolder.classNameTextView = (TextView) convertView
					.findViewById(R.id.item_sn_classname_text);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.item_sn_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.classNameTextView.setText(classBeans.get(position)
				.getClassName());
		// A selected row, such as position 2 when 2 is in the list, gets the pressed check and
		// background rgb(245,245,245). Other rows get the normal check on white, which also resets
		// recycled views.
		if (isSelectList.contains(position)) {
			viewHolder.imageView
					.setBackgroundResource(R.drawable.img_classes_check_press);
			convertView.setBackgroundColor(Color.rgb(245, 245, 245));
		} else {
			viewHolder.imageView
					.setBackgroundResource(R.drawable.img_classes_check_normal);
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView classNameTextView;
		public ImageView imageView;
		public CheckBox checkBox;

	}

}
