/*
 * Binds activity-notice rows showing an image, a title, a date range and a participant count. The
 * constructor sets the same default image for the loading and failed states of the inherited
 * bitmapUtils, so rows show it until the real image arrives or when the download fails. The title
 * gets a bracketed keyword prefix when the keyword is not empty. The start and end times are
 * reformatted, and the count is rendered from HTML so the number is coloured.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.AutoAdjustHeightImageView;
import com.up360.parents.android.bean.ActivityNoticeBean;
import com.up360.parents.android.utils.TimeUtils;

/**
 * 功能：活动通知列表Adapter
 *
 *
 */
public class HActivityNoticeListAdapter extends AdapterBase<ActivityNoticeBean>
{

    public HActivityNoticeListAdapter(Context context)
    {
        super(context);
        // Configured once here and applied to every display call this adapter makes through
        // bitmapUtils.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_activity_notice_default);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_activity_notice_default);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_activity_notice, null);
            holder.imageView = (AutoAdjustHeightImageView)convertView.findViewById(R.id.item_activity_notice_image);
            holder.tagImageView = (ImageView)convertView.findViewById(R.id.item_activity_notice_tag_img);
            holder.dateTextView = (TextView)convertView.findViewById(R.id.item_activity_notice_date_text);
            holder.titleTextView = (TextView)convertView.findViewById(R.id.item_activity_notice_title_text);
            holder.countTextView = (TextView)convertView.findViewById(R.id.item_activity_notice_count_text);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        ActivityNoticeBean actBean = getItem(position);
        bitmapUtils.display(holder.imageView,actBean.getImage());
        // Only an exactly empty keyword drops the prefix. For example, keyword "Sports" with name
        // "Run" gives "[Sports]Run".
        if("".equals(actBean.getKeyword())){
            holder.titleTextView.setText(actBean.getName());
        } else {
            holder.titleTextView.setText("["+actBean.getKeyword()+"]"+actBean.getName());
        }
        // Both times are parsed with TimeUtils.dateFormat, rewritten with df_yMd and joined by "~"
        // to form a single "start~end" range.
        holder.dateTextView.setText(TimeUtils.formatStringDate(TimeUtils.dateFormat, TimeUtils.df_yMd, actBean.getStartTime())+"~"
                +TimeUtils.formatStringDate(TimeUtils.dateFormat,TimeUtils.df_yMd,actBean.getEndTime()));
        // Html.fromHtml turns the font tag into coloured text. A count of 12 reads "12 people have
        // joined", with 12 in green.
        holder.countTextView.setText(Html.fromHtml("已有<font color = \"#55b651\">"+actBean.getCount()+"</font>人参加"));
        return convertView;
    }

    private class ViewHolder
    {
        private AutoAdjustHeightImageView imageView;
        private ImageView tagImageView;
        private TextView dateTextView;
        private TextView titleTextView;
        private TextView countTextView;
    }
}
