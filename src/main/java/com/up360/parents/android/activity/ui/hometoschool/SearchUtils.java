/*
 * Sizes and positions a right-aligned section index sidebar and a 15dp back-to-top icon in a
 * RelativeLayout, then fills the sidebar with the given section labels and shows both views. The
 * sidebar's height grows with the number of sections: each entry gets one 26th of three quarters
 * of the height left below heightTop. setSidebar places the pair at the top of that area, and
 * setSidebarCenter centres the sidebar vertically in it. A null or empty list leaves both views
 * untouched, including their visibility.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.view.Sidebar;
import com.up360.parents.android.utils.DesUtils;

import java.util.ArrayList;

public class SearchUtils {
    public static void setSidebar(Context context, int height, ArrayList<String> list, ImageView back_top_view, Sidebar sidebar_view, float heightTop) {
        if(list != null && list.size() > 0){
            // Example: height 1000, heightTop 200, 10 sections gives (800*0.75)/26*10 ≈ 230.77,
            // cast to 230 px; 26 sections fill exactly 75% and more exceed it.
            float heightSidebar=((height-heightTop)*0.75f)/26*list.size();
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = DesUtils.dip2px(context, 15);
            params.height = DesUtils.dip2px(context, 15);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The icon sits heightTop from the top and 5dp from the right; the sidebar starts 15dp
            // lower, directly under the 15dp icon.
            params.setMargins(0,(int)heightTop,DesUtils.dip2px(context,5),0);
            back_top_view.setLayoutParams(params);
            RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.width = DesUtils.dip2px(context, 25);
            params2.height = (int)heightSidebar;
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.setMargins(0,(int)heightTop+DesUtils.dip2px(context,15),0,0);
            sidebar_view.setLayoutParams(params2);
            // Labels are set and both views made visible only after their layout params are
            // applied.
            sidebar_view.setSections(list.toArray(new String[list.size()]));
            back_top_view.setVisibility(View.VISIBLE);
            sidebar_view.setVisibility(View.VISIBLE);
        }
    }

    public static void setSidebarCenter(Context context, int height, ArrayList<String> list, ImageView back_top_view, Sidebar sidebar_view, float heightTop) {
        if(list != null && list.size() > 0){
            float heightAll=(height-heightTop);
            float heightSidebar=(heightAll*0.75f)/26*list.size();
            // Example: height 1000, heightTop 200, 10 sections gives heightAll 800, sidebar ≈
            // 230.77 and marginTop ≈ 284.6, cast to 284; this margin counts from the parent's top
            // and does not add heightTop.
            float marginTop=(heightAll-heightSidebar)/2;
            // Puts the icon's bottom at the sidebar's top; if marginTop is under 15dp in px this
            // margin goes negative.
            float marginBackTop=marginTop-DesUtils.dip2px(context, 15);

            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = DesUtils.dip2px(context, 15);
            params.height = DesUtils.dip2px(context, 15);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0,(int)marginBackTop,DesUtils.dip2px(context,5),0);
            back_top_view.setLayoutParams(params);

            RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.width = DesUtils.dip2px(context, 25);
            params2.height = (int)heightSidebar;
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.setMargins(0,(int)marginTop,0,0);
            sidebar_view.setLayoutParams(params2);
            sidebar_view.setSections(list.toArray(new String[list.size()]));
            back_top_view.setVisibility(View.VISIBLE);
            sidebar_view.setVisibility(View.VISIBLE);
        }
    }
}
