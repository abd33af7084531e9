/*
 * Binds notice rows from a database cursor into list items showing a title, the content, an insert
 * time and an unread marker. newView inflates the row and keeps its text views in a ViewHolder
 * stored in the view tag, and bindView fills them from the "title", "content", "isRead" and
 * "insertTime" columns.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.TimeUtils;

public class GGroupNoticeAdapter extends CursorAdapter {

	private Context context;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public GGroupNoticeAdapter(final Context context, final Cursor c) {
		super(context, c);
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		viewHolder.titleView.setText(cursor.getString(cursor.getColumnIndex("title")));
		viewHolder.contentTextView.setText(cursor.getString(cursor.getColumnIndex("content")));

		// isRead is read as a string; only "0" shows the unread marker, and every other value
		// hides it.
		if (cursor.getString(cursor.getColumnIndex("isRead")).equals("0")) {
			viewHolder.unReadTextView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.unReadTextView.setVisibility(View.GONE);
		}

		// The long insertTime column is turned into display text by TimeUtils.getTimeFormat.
		viewHolder.timeTextView.setText(TimeUtils.getTimeFormat(cursor.getLong(cursor
				.getColumnIndex("insertTime"))));

	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.item_listview_notice, null);
		holder.titleView = (TextView) view.findViewById(R.id.item_notice_title_text);
		holder.contentTextView = (TextView) view.findViewById(R.id.item_notice_content_text);
		holder.timeTextView = (TextView) view.findViewById(R.id.item_notice_datetime_text);
		holder.unReadTextView = (TextView) view.findViewById(R.id.item_notice_unread_text);

		view.setTag(holder);
		return view;
	}

	/**
	 * Row ids are list positions rather than database ids.
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	class ViewHolder {

		TextView titleView;
		TextView contentTextView;
		TextView unReadTextView;
		TextView timeTextView;

	}
}
