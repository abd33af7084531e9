/*
 * Renders the list of sent notices. Each row shows the recipients text, cut to ten characters,
 * along with the formatted send time. The content line and a warning image are then chosen by send
 * status. getExView inflates the shared notice row layout only when there is no view to reuse, and
 * it keeps the views in a ViewHolder tag.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.newschool.android.bean.NoticeOutboxBean;
import com.up360.newschool.android.utils.TimeUtils;
import com.up360.parents.android.activity.R;

public class HNoticeOutboxListviewAdapter extends AdapterBase<NoticeOutboxBean> {

    private LayoutInflater inflater;

    public HNoticeOutboxListviewAdapter(Context con) {
        super(con);
        inflater = LayoutInflater.from(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_notice,null);
            viewHolder.titleView = (TextView)convertView.findViewById(R.id.item_notice_title_text);
            viewHolder.contentTextView = (TextView)convertView.findViewById(R.id.item_notice_content_text);
            viewHolder.timeTextView = (TextView)convertView.findViewById(R.id.item_notice_sendtime_text);
            viewHolder.warningImageView = (ImageView)convertView.findViewById(R.id.item_notice_warning_image);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        NoticeOutboxBean noticeBean = getItem(position);

        // Recipients text longer than 10 characters keeps its first 10 plus "...". A 14-character
        // string shows as 13 characters, and one of exactly 10 is shown unchanged. getObjects()
        // must not be null here.
        if (noticeBean.getObjects().length()>10){
            viewHolder.titleView.setText(noticeBean.getObjects().substring(0,10)+"...");
        }else {
            viewHolder.titleView.setText(noticeBean.getObjects());
        }


        viewHolder.timeTextView.setText(TimeUtils.getTimeFormat(noticeBean.getSendTime()));

        // send status: 1 = sent, 2 = failed
        if(noticeBean.getSendStatus() == 1)
        {
            // Status 1 shows the notice title and hides the warning. Status 2 replaces the content
            // with a fixed failure text and shows the warning. Any other value changes neither
            // view.
            viewHolder.contentTextView.setText(noticeBean.getTitle());

            viewHolder.warningImageView.setVisibility(View.GONE);
        }else if(noticeBean.getSendStatus() == 2)
        {
            viewHolder.contentTextView.setText("发送失败");

            viewHolder.warningImageView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class  ViewHolder{
        TextView titleView;
        TextView contentTextView;
        TextView timeTextView;
        ImageView warningImageView;
    }

}
