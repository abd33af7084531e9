/*
 * Shows and hides three placeholder panels (load failure, empty result with a message, and network
 * error) that belong to another layout. Each panel is looked up by id inside a given view or, when
 * that view is null, in the Activity passed as context. Each show method caches the panel it
 * found. closeLoadExceptionView hides only panels that an earlier show call cached and that are
 * still visible. The class inflates and adds no children of its own.
 */
package com.up360.newschool.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

public class LoadExceptionView extends RelativeLayout {

    private RelativeLayout loadFailLayout;
    private RelativeLayout loadNullLayout;
    private RelativeLayout netWorkExceptionLayout;
    /**
     * Used only when a show method gets a null view, so it must then be an Activity whose content
     * holds the panel ids, or the cast fails.
     */
    private Context context;
    public LoadExceptionView(Context context) {
        super(context);
        this.context = context;
    }

    public void showLoadFialView(View view){

        if(view != null){
            loadFailLayout = (RelativeLayout)view.findViewById(R.id.load_fail);
        }else{

            loadFailLayout = (RelativeLayout)((Activity)context).findViewById(R.id.load_fail);
        }

        loadFailLayout.setVisibility(VISIBLE);

    }

    /**
     * The message text view is looked up in the same place as the panel, and its text is set
     * before the panel is revealed.
     */
    public void showLoadNullView(View view,String text){
        if(view != null){
            loadNullLayout = (RelativeLayout)view.findViewById(R.id.load_null);
            TextView noteText = (TextView)view.findViewById(R.id.load_null_text);
            noteText.setText(text);
        }else{
            loadNullLayout = (RelativeLayout)((Activity)context).findViewById(R.id.load_null);
            TextView noteText = (TextView)((Activity)context).findViewById(R.id.load_null_text);
            noteText.setText(text);
        }

        loadNullLayout.setVisibility(VISIBLE);
    }

    public void showNetworkExceptionView(View view){
        if(view != null){
            netWorkExceptionLayout = (RelativeLayout)view.findViewById(R.id.network_exception);
        }else{
            netWorkExceptionLayout = (RelativeLayout)((Activity)context).findViewById(R.id.network_exception);
        }

        netWorkExceptionLayout.setVisibility(VISIBLE);
    }

    /**
     * A panel never shown through this object is still null here and is skipped, so calling this
     * first does nothing.
     */
    public void closeLoadExceptionView(){

        if(loadFailLayout != null && loadFailLayout.getVisibility() == VISIBLE){
            loadFailLayout.setVisibility(GONE);
        }

        if(loadNullLayout != null && loadNullLayout.getVisibility() ==  VISIBLE){
            loadNullLayout.setVisibility(GONE);
        }

        if(netWorkExceptionLayout != null && netWorkExceptionLayout.getVisibility() ==  VISIBLE){
            netWorkExceptionLayout.setVisibility(GONE);
        }
    }

    public RelativeLayout getLoadFailLayout() {
        return loadFailLayout;
    }

    public RelativeLayout getLoadNullLayout() {
        return loadNullLayout;
    }

    public RelativeLayout getNetWorkExceptionLayout() {
        return netWorkExceptionLayout;
    }
}
