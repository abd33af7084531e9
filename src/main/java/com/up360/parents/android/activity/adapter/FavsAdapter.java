/*
 * Binds rows from a database cursor into article list items showing an image, a summary, a title
 * shortened to 12 characters, a read/unread state and coloured category tags. newView inflates the
 * layout and stores a ViewHolder in the view tag, and bindView reads the columns "image",
 * "summary", "title", "isRead" and "tag" into that holder. A shared BitmapUtils loads the images
 * and shows a default picture while loading or when loading fails.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.utils.LogUtil;

public class FavsAdapter extends CursorAdapter {

	private Context context;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public FavsAdapter(final Context context, final Cursor c) {
		super(context, c);
		this.context = context;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_grid_default);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_grid_default);
	}


	/**
	 * Splits a comma-separated tag string into one white 12sp label per tag. For example, "心理,故事"
	 * gives two labels with the first and sixth backgrounds. Old labels are cleared first because
	 * the layout belongs to a recycled row.
	 */
	private void initTagText(LinearLayout linearLayout, String text, Context context) {
		String[] tagStr;
		if (text.indexOf(",") != -1) {
			tagStr = text.split(",");
		} else {
			tagStr = new String[1];
			tagStr[0] = text;
		}
		linearLayout.removeAllViews();
		for (int i = 0; i < tagStr.length; i++) {
			TextView textView = new TextView(context);
			textView.setTextColor(0xffffffff);
			textView.setTextSize(12);
			textView.setPadding(15, 2, 3, 2);
			setTagBg(textView, tagStr[i]);
			textView.setText(tagStr[i]);
			linearLayout.addView(textView);
		}
	}

	/**
	 * Maps each of the nine known category words to its own background; any other word falls back
	 * to img_tag_bg10.
	 */
	private void setTagBg(TextView txv, String str) {
		if (str.equals("心理")) {
			txv.setBackgroundResource(R.drawable.img_tag_bg1);
		} else if (str.equals("生理")) {
			txv.setBackgroundResource(R.drawable.img_tag_bg2);
		} else if (str.equals("行为")) {
			txv.setBackgroundResource(R.drawable.img_tag_bg3);
		} else if (str.equals("安全")) {
			txv.setBackgroundResource(R.drawable.img_tag_bg4);
		} else if (str.equals("亲子")) {
			txv.setBackgroundResource(R.drawable.img_tag_bg5);
		} else if (str.equals("故事")) {
			txv.setBackgroundResource(R.drawable.img_tag_bg6);
		} else if (str.equals("益智")) {
			txv.setBackgroundResource(R.drawable.img_tag_bg7);
		} else if (str.equals("政策")) {
			txv.setBackgroundResource(R.drawable.img_tag_bg8);
		} else if (str.equals("观念")) {
			txv.setBackgroundResource(R.drawable.img_tag_bg9);
		} else {
			txv.setBackgroundResource(R.drawable.img_tag_bg10);
		}
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		final ViewHolder holder = (ViewHolder) view.getTag();

		bitmapUtils.display(holder.iconImageView, cursor.getString(cursor.getColumnIndex("image")));
		String summary = cursor.getString(cursor.getColumnIndex("summary"));
		holder.contentTextView.setText(summary);
		String title = cursor.getString(cursor.getColumnIndex("title"));
		// Titles longer than 12 characters are cut to their first 12, with no ellipsis added, so a
		// 15-character title loses its last 3.
		if(title.length()>12){
			holder.titleTextView.setText(title.substring(0,12));
		}else{
			holder.titleTextView.setText(title);
		}

		// Only an integer 1 counts as read, which greys the title and hides the new-item marker;
		// any other value is shown as unread.
		if (cursor.getInt(cursor.getColumnIndex("isRead"))==1) {
			holder.titleTextView.setTextColor( this.context.getResources().getColor(R.color.light_gray));
			holder.newRemindText.setVisibility(View.GONE);
		}else {
			holder.titleTextView.setTextColor( this.context.getResources().getColor(R.color.black));
			holder.newRemindText.setVisibility(View.VISIBLE);
		}

		String tag = cursor.getString(cursor.getColumnIndex("tag"));
		// A null or empty tag column clears any tag labels left over from this row's previous
		// binding.
		if (tag == null || tag.equals("")) {
			holder.tagLayout.removeAllViews();
		} else {
			initTagText(holder.tagLayout, tag, this.context);
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
		// The divider under the last row spans the full width, and the other rows are indented by
		// 20.
		if(cursor.isLast()){
			params.leftMargin = 0;
		} else {
			params.leftMargin = 20;
		}
		holder.line.setLayoutParams(params);

		LogUtil.d("bindview", summary);
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.item_listview_parent_school, null);

		holder.iconImageView = (ImageView) view.findViewById(R.id.item_parent_school_icon_image);
		holder.titleTextView = (TextView) view.findViewById(R.id.item_parent_school_title_text);
		holder.contentTextView = (TextView) view.findViewById(R.id.item_parent_school_content_text);
		holder.newRemindText = (TextView) view.findViewById(R.id.new_remind_text);
		holder.tagLayout = (LinearLayout) view.findViewById(R.id.item_parent_school_tag_layout);
		holder.line = view.findViewById(R.id.line);

		view.setTag(holder);
		return view;
	}

	/**
	 * Returns the list position instead of the cursor's row id, so ids follow display order.
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	public class ViewHolder {

		public ImageView iconImageView;
		public TextView titleTextView;
		public TextView contentTextView;
		public TextView newRemindText;
		public LinearLayout tagLayout;
		public View line;

	}
}
