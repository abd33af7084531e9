/*
 * Shows saved articles from a database cursor as list rows, each with an image, title, summary,
 * read marker, tag labels and a divider. newView inflates a row and stores a ViewHolder in its
 * tag. bindView then reads the image, summary, title, isRead and tag columns of the current cursor
 * row and fills that holder, so every view passed to bindView must come from newView.
 * Comma-separated tags become coloured labels through initTagText and setTagBg, and the divider
 * spans the full width only under the last row.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.newschool.android.utils.LogUtil;
import com.up360.parents.android.activity.R;

public class FavsAdapter extends CursorAdapter {

    private BitmapUtils bitmapUtils;
    private Context context;
    private LayoutInflater inflater;
    public FavsAdapter(Context context, Cursor c) {
        super(context, c);
        this.context=context;
        inflater = LayoutInflater.from(context);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.p_img_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.p_img_default);
    }

    /**
     * Returns the row position rather than a database id, so an item's id changes when rows shift.
     */
    public long getItemId(int position){
        return position;
    }


    /**
     * Splits the tag on commas and adds one white 12sp label per part, so "心理,安全" yields two
     * labels. The layout is cleared first because it is reused across rows. An empty part between
     * two commas still gets its own blank label.
     */
    private void initTagText(LinearLayout layout, String tag, Context context) {
        String tags[] ={};
        if(tag.indexOf(",")!=-1){
            tags=tag.split(",");
        }else{
            tags=new String[]{tag};
        }
        layout.removeAllViews();

        for (int i = 0; i < tags.length; i++) {
            TextView tagTextView=new TextView(context);
            tagTextView.setTextColor(Color.WHITE);
            tagTextView.setTextSize(12.0f);
            tagTextView.setPadding(15, 2, 3, 2);
            setTagBg(tagTextView,tags[i]);
            tagTextView.setText(tags[i]);
            layout.addView(tagTextView);
        }
    }

    /**
     * Picks one of nine backgrounds by exact tag text; any other text, including text with
     * surrounding spaces, gets the tenth.
     */
    private void setTagBg(TextView tagTextView,String tag){
        if(tag.equals("心理")){
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg1);
        }else if(tag.equals("生理")){
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg2);
        }else if(tag.equals("行为")){
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg3);
        }else if(tag.equals("安全")){
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg4);
        }else if(tag.equals("亲子")){
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg5);
        }else if(tag.equals("故事")){
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg6);
        }else if(tag.equals("益智")){
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg7);
        }else if(tag.equals("政策")){
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg8);
        }else if(tag.equals("观念")){
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg9);
        }else{
            tagTextView.setBackgroundResource(R.drawable.img_tag_bg10);
        }
    }



    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder was attached in newView, so no view lookups happen on each bind.
        ViewHolder viewHolder=(ViewHolder) view.getTag();
        //item_listview_parent_school_icon_image
        String imgUrl=cursor.getString(cursor.getColumnIndex("image"));
        bitmapUtils.display(viewHolder.iconImageView, imgUrl);
        String content=cursor.getString(cursor.getColumnIndex("summary"));
        viewHolder.contentTextView.setText(content);


        //item_listview_parent_school_title_text
        String title=cursor.getString(cursor.getColumnIndex("title"));
        // Titles longer than 12 characters are cut to their first 12, with no ellipsis added.
        if (title.length() > 12) {
            viewHolder.titleTextView.setText(title.substring(0, 12));
        }else{
            viewHolder.titleTextView.setText(title);
        }

        // An isRead value of 1 greys the title and hides the new marker; any other value is
        // treated as unread.
        int isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
        if (isRead == 1) {
            viewHolder.titleTextView.setTextColor(this.context.getResources().getColor(R.color.light_gray));
            viewHolder.newRemindText.setVisibility(View.GONE);
        } else {
            viewHolder.titleTextView.setTextColor(this.context.getResources().getColor(R.color.black));
            viewHolder.newRemindText.setVisibility(View.VISIBLE);
        }
        // 显示标签内容
        String tag = cursor.getString(cursor.getColumnIndex("tag"));
        // A null or empty tag clears the labels left over from a recycled row.
        if(null!=tag && (!"".equals(tag))){
            initTagText(viewHolder.tagLayout, tag, this.context);
        }else{
            viewHolder.tagLayout.removeAllViews();
        }

        /**
         * 重新设置分割线
         */
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.line.getLayoutParams();

        // 判断 - - 如果是最后一个数据
        if (cursor.isLast()){
            lp.leftMargin = 0;
        }else{
            lp.leftMargin = 20;
        }
        viewHolder.line.setLayoutParams(lp);
        LogUtil.d("bindview",content);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Each child view is looked up once here and kept in the tag, so bindView can reach it
        // directly.
        ViewHolder viewHolder=new ViewHolder();
        View convertView=inflater.inflate(R.layout.item_listview_parent_school, null);
        //item_listview_parent_school_icon_image
        viewHolder.iconImageView=(ImageView) convertView.findViewById(R.id.item_parent_school_icon_image);
        //item_listview_parent_school_title_text
        viewHolder.titleTextView=(TextView) convertView.findViewById(R.id.item_parent_school_title_text);
        // item_listview_parent_school_content_text
        viewHolder.contentTextView=(TextView) convertView.findViewById(R.id.item_parent_school_content_text);
        // item listview new remind
        viewHolder.newRemindText=(TextView) convertView.findViewById(R.id.new_remind_text);
        // item listview tag
        viewHolder.tagLayout=(LinearLayout) convertView.findViewById(R.id.item_parent_school_tag_layout);
        // item listview line
        viewHolder.line=convertView.findViewById(R.id.line);
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Holds a row's child views so that bindView can reach them without searching the layout.
     */
    public class ViewHolder{
        public ImageView iconImageView;
        public TextView titleTextView;
        public TextView contentTextView;
        public LinearLayout tagLayout;
        public TextView newRemindText;
        public View line;
    }

}
