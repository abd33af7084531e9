/*
 * Renders the notice inbox. Each row has a title chosen by notice type, the notice title as
 * content, the formatted send time and an unread count badge. The count is looked up per class id
 * in the local notice database for every bound row, then drawn by Utils.showMsgNum using the
 * density field. Set density through setDensity before rows are drawn, because it starts at 0.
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
import com.up360.parents.android.utils.Utils;
import com.up360.parents.android.activity.R;

public class HNoticeInboxListviewAdapter extends AdapterBase<NoticeInboxBean> {

    private LayoutInflater inflater;
    private NoticeDBHelper noticeDBHelper;
    /**
     * Screen density passed to Utils.showMsgNum for each row. It is 0 until setDensity is called.
     */
    private float density;

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public HNoticeInboxListviewAdapter(Context con) {
        super(con);
        inflater = LayoutInflater.from(con);
        noticeDBHelper = NoticeDBHelper.install(con);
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
            viewHolder.unReadCountTextView = (TextView)convertView.findViewById(R.id.item_notice_unread_cout_text);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        NoticeInboxBean noticeBean = getItem(position);

        // Type 1 titles the row with the class name followed by the fixed text "通知", and type 2
        // uses a fixed system notice title. Any other type sets no title, so the text stays as it
        // was on the reused view.
        switch (noticeBean.getNoticeType()){
            case 1:
                viewHolder.titleView.setText(noticeBean.getClassName()+"通知");
                break;
            case 2:
                viewHolder.titleView.setText("系统通知");
                break;
        }

        viewHolder.contentTextView.setText(noticeBean.getTitle());
        // The database is queried synchronously on each bind, and the int result goes straight to
        // the badge helper.
        int unReadCount = noticeDBHelper.queryUnReadCountOfClass(noticeBean.getClassId());

        Utils.showMsgNum(viewHolder.unReadCountTextView,unReadCount,density);
        viewHolder.timeTextView.setText(TimeUtils.getTimeFormat(noticeBean.getSendTime()));

        return convertView;
    }

    class  ViewHolder{
        TextView titleView;
        TextView contentTextView;
        TextView unReadCountTextView;
        TextView timeTextView;
    }

}
