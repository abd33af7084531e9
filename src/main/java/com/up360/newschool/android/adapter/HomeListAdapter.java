/*
 * Renders the parent-school article list. Each row has an image, title, summary, a "new" marker
 * and a row of coloured tag labels. Read state comes from the local database: an article counts as
 * read when a ParentsSchoolBean is stored with the current Constants.USER_ID and the same
 * contentId. A read article gets a light grey title and no marker. The tag string is comma
 * separated; initTagText splits it into one TextView per tag, and setTagBg colours each one. The
 * inflater, bitmapUtils and context used here are inherited from AdapterBase.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.up360.newschool.android.bean.ParentsSchoolBean;
import com.up360.newschool.android.dbcache.DBHelper;
import com.up360.newschool.android.utils.Constants;
import com.up360.parents.android.activity.R;

public class HomeListAdapter extends AdapterBase<ParentsSchoolBean> {

    public HomeListAdapter(Context con) {
        super(con);
        // One default drawable serves both while an image loads and when loading fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.p_img_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.p_img_default);
    }

    /**
     * Rebuilds the tag area from the comma-separated tag string, one white 12sp label per piece.
     * For example, "心理,安全" gives two labels and a string with no comma gives one. removeAllViews
     * runs first so a reused row drops the labels of its previous item. String.split discards
     * trailing empty pieces, so "心理," yields one label, while an empty piece in the middle becomes
     * a blank label with the fallback background.
     */
    private  void initTagText(LinearLayout layout,String tag,Context context) {
        String[] tags;
        if(tag.indexOf(",")!=-1)
        {
            tags = tag.split(",");
        }else{
            tags = new String[] { tag };
        }

        layout.removeAllViews();
        for(int i=0;i<tags.length;i++)
        {
            TextView tagTextView  = new TextView(context);
            tagTextView.setTextColor(Color.WHITE);
            tagTextView.setTextSize(12);
            // The padding values are in pixels, not density-scaled units.
            tagTextView.setPadding(15, 2, 3, 2);
            setTagBg(tagTextView,tags[i]);
            tagTextView.setText(tags[i]);
            layout.addView(tagTextView);
        }
    }

    /**
     * Maps each of nine exact tag words to its own background, img_tag_bg1 to img_tag_bg9. Any
     * other text falls back to img_tag_bg10, including words with extra spaces, since nothing is
     * trimmed.
     */
    private void setTagBg(TextView tagTextView,String tag) {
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
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_listview_parent_school, null);
            viewHolder.iconImageView = (ImageView) convertView
                    .findViewById(R.id.item_parent_school_icon_image);
            viewHolder.titleTextView = (TextView) convertView
                    .findViewById(R.id.item_parent_school_title_text);
            viewHolder.contentTextView = (TextView) convertView
                    .findViewById(R.id.item_parent_school_content_text);
            viewHolder.newRemindText = (TextView) convertView
                    .findViewById(R.id.new_remind_text);
            viewHolder.tagLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_parent_school_tag_layout);
            viewHolder.line = (View) convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ParentsSchoolBean parentsSchoolBean = getItem(position);
        bitmapUtils.display(viewHolder.iconImageView,parentsSchoolBean.getImage());
        viewHolder.titleTextView.setText(parentsSchoolBean.getTitle());
        viewHolder.contentTextView.setText(parentsSchoolBean.getSummary());

        // The lookup is keyed by both user id and content id, so read state is per account. An
        // article read under one user still shows as new for another.
        WhereBuilder wb = WhereBuilder.b("userId", "=", Constants.USER_ID)
                .and("contentId", "=", parentsSchoolBean.getContentId());

        // an entry stored locally for this user means the article was already read
        ParentsSchoolBean dbParentsSchoolBean = (ParentsSchoolBean) DBHelper
                .getInstance(context).getFirstByQuery(ParentsSchoolBean.class,
                        wb);

        // A stored row greys the title and hides the marker; otherwise the title is dark and the
        // marker shown. Both branches set both views because rows are reused.
        if (dbParentsSchoolBean != null) {

            viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.light_gray));
            viewHolder.newRemindText.setVisibility(View.GONE);

        }else{
            viewHolder.titleTextView.setTextColor(context.getResources().getColor(R.color.light_black));
            viewHolder.newRemindText.setVisibility(View.VISIBLE);
        }




            // An empty tag string only clears the tag area, so no blank fallback label is made.
            // getTag() must not be null because equals is called on it.
            if(!parentsSchoolBean.getTag().equals("")) {
                initTagText(viewHolder.tagLayout,parentsSchoolBean.getTag(),context);
            }else{
                viewHolder.tagLayout.removeAllViews();
            }


        return convertView;
    }

    /**
     * The row's views are cached once on inflation and kept as the row view's tag.
     */
    public static class ViewHolder {
        public ImageView iconImageView;
        public TextView titleTextView;
        public TextView contentTextView;
        public TextView newRemindText;
        public LinearLayout tagLayout;
        public View line;
    }

}
