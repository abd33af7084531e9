/*
 * Renders class notices as list rows. Each row shows the notice's title, content and formatted
 * send time, plus an unread marker that depends on the notice status. getExView builds each row.
 * It inflates the notice row layout only when no view is passed in for reuse, and it keeps the
 * four text views in a ViewHolder stored as the view's tag.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.newschool.android.bean.NoticeInboxBean;
import com.up360.newschool.android.dbcache.NoticeDBHelper;
import com.up360.newschool.android.utils.TimeUtils;
import com.up360.parents.android.activity.R;

public class HClassNoticeListviewAdapter extends AdapterBase<NoticeInboxBean> {

    private LayoutInflater inflater;
    private NoticeDBHelper noticeDBHelper;
    private TimeUtils timeUtils;

    public HClassNoticeListviewAdapter(Context con) {
        super(con);
        inflater = LayoutInflater.from(con);
        noticeDBHelper = NoticeDBHelper.install(con);
        timeUtils = new TimeUtils();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        // A new row and its findViewById lookups happen only when convertView is null; otherwise
        // the holder saved in the tag is reused, so each lookup runs once per view.
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_notice,null);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.item_notice_title_text);
            viewHolder.contentTextView = (TextView)convertView.findViewById(R.id.item_notice_content_text);
            viewHolder.timeTextView = (TextView)convertView.findViewById(R.id.item_notice_sendtime_text);
            viewHolder.unReadTextView= (TextView) convertView.findViewById(R.id.item_notice_unread_text);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        NoticeInboxBean noticeInbox = getItem(position);

        viewHolder.titleView.setText(noticeInbox.getTitle());
        viewHolder.contentTextView.setText(noticeInbox.getContent());
        System.out.println("noticeInbox.getContent()------------>" + noticeInbox.getContent());
        // status 4 marks a notice as read
        if (!noticeInbox.getStatus().equals(String.valueOf(4))){
            // The marker shows for any status other than "4". The status is compared as a String
            // with equals called on getStatus(), so the bean must not return a null status.
            viewHolder.unReadTextView.setVisibility(View.VISIBLE);
        }else {
            // Both branches set visibility because a reused row may still have the marker state of
            // the item it showed before.
            viewHolder.unReadTextView.setVisibility(View.GONE);
        }

        // The time text comes from the static TimeUtils.getTimeFormat applied to the bean's send
        // time.
        viewHolder.timeTextView.setText(TimeUtils.getTimeFormat(noticeInbox.getSendTime()));

        return convertView;
    }

    /**
     * Child views of one row, filled when the row is inflated and read back from the view tag when
     * the row is reused.
     */
    class  ViewHolder{
        TextView titleView;
        TextView contentTextView;
        TextView unReadTextView;
        TextView timeTextView;
    }

}
