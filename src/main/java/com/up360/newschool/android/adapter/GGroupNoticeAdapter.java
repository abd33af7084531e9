/*
 * Binds notice rows from a database cursor. newView inflates a row and stores a holder of its four
 * text views in the view's tag. bindView reads that holder back and fills it from the cursor
 * columns title, content, isRead and insertTime. A notice whose isRead column is "0" shows an
 * unread marker.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.newschool.android.utils.TimeUtils;
import com.up360.parents.android.activity.R;

public class GGroupNoticeAdapter extends CursorAdapter {
    private Context context;
    private BitmapUtils bitmapUtils;
    private LayoutInflater inflater;
    /**
     * The default loading and failure images are set once here for this BitmapUtils instance.
     */
    public GGroupNoticeAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.p_img_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.p_img_default);
    }



    @Override
    public long getItemId(int position) {
        // Item IDs are list positions, not values read from the cursor.
        return position;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Relies on newView having stored the holder in the tag; a view without that tag has no
        // holder to fill.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.titleView.setText(cursor.getString(cursor.getColumnIndex("title")));
        viewHolder.contentTextView.setText(cursor.getString(cursor.getColumnIndex("content")));
        // Any isRead value other than "0" hides the marker, so the row reads as already read.
        if(cursor.getString(cursor.getColumnIndex("isRead")).equals("0")){
            viewHolder.unReadTextView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.unReadTextView.setVisibility(View.GONE);
        }
        // insertTime is read as a long and formatted by TimeUtils.getTimeFormat.
        viewHolder.timeTextView.setText(TimeUtils.getTimeFormat(cursor.getLong(cursor.getColumnIndex("insertTime"))));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // The layout is inflated with a null parent, so the layout parameters of its root element
        // are not applied.
        View convertView = inflater.inflate(R.layout.item_listview_notice, null);
        viewHolder.titleView = (TextView)convertView.findViewById(R.id.item_notice_title_text);
        viewHolder.contentTextView = (TextView)convertView.findViewById(R.id.item_notice_content_text);
        viewHolder.timeTextView = (TextView)convertView.findViewById(R.id.item_notice_sendtime_text);
        viewHolder.unReadTextView = (TextView)convertView.findViewById(R.id.item_notice_unread_text);
        // The holder goes in the tag so that bindView can skip findViewById on every bind.
        convertView.setTag(viewHolder);
        return convertView;

    }

    class ViewHolder {
        TextView titleView;
        TextView contentTextView;
        TextView timeTextView;
        TextView unReadTextView;
    }

}
