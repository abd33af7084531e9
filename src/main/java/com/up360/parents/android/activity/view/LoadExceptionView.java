/*
 * Shows one of three prepared state layouts (load failure, empty data, network error) by finding
 * it by id, either inside a given parent view or in the Activity, and hides them again. Each show
 * method looks its layout up afresh, keeps it in a field and makes it visible.
 * closeLoadExceptionView hides whichever of those fields have been filled. When no parent view is
 * passed, the context given to the constructor must be an Activity, since it is cast to one for
 * the lookup.
 */
package com.up360.parents.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

/**
 * 传入父视图或Activity，显示加载失败，加载为空，网络异常等异常展示界面
 */
public class LoadExceptionView extends RelativeLayout{

    public Context context;
    /**
     * Each layout field stays null until its show method runs and is overwritten on every call, so
     * closing hides only the most recently found layout of each kind.
     */
    public RelativeLayout loadFailLayout;
    public RelativeLayout loadNullLayout;
    public RelativeLayout netWorkExceptionLayout;

    public LoadExceptionView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 关闭异常显示
     */
    public void closeLoadExceptionView(){
        if (loadFailLayout!=null && (loadFailLayout.getVisibility()==View.VISIBLE)){
            loadFailLayout.setVisibility(View.GONE);
        }
        if (loadNullLayout!=null && (loadNullLayout.getVisibility()==View.VISIBLE)){
            loadNullLayout.setVisibility(View.GONE);
        }
        if (netWorkExceptionLayout!=null && (netWorkExceptionLayout.getVisibility()==View.VISIBLE)){
            netWorkExceptionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取加载失败显示布局
     */
    public RelativeLayout getLoadFailLayout() {
        // Returns null until showLoadFialView has run.
        return loadFailLayout;
    }

    /**
     * 获取加载数据为空显示布局
     */
    public RelativeLayout getLoadNullLayout() {
        return loadNullLayout;
    }

    /**
     * 获取网络异常显示布局
     */
    public RelativeLayout getNetWorkExceptionLayout() {
        return netWorkExceptionLayout;
    }

    /**
     * 获取加载数据为空显示布局里的TextView
     */
    public TextView getNullText() {
        // Always searches the Activity, never a parent view, so it needs an Activity context. It
        // finds the text view inside the Activity's own load_null layout.
        return (TextView) ((Activity) context).findViewById(R.id.load_null).findViewById(R.id.load_null_text);
    }

    /**
     * 显示view加载数据失败提示view
     * @param parentView 父视图，为null时从Activity中查找
     */
    public void showLoadFialView(View parentView){
        if (parentView != null) {
            loadFailLayout = (RelativeLayout) parentView.findViewById(R.id.load_fail);
        } else {
            loadFailLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.load_fail);
        }
            loadFailLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示view加载数据为null提示view
     * @param parentView 父视图，为null时从Activity中查找
     */
    public void showLoadNullView(View parentView, String text){
        if (parentView != null) {
            loadNullLayout = (RelativeLayout) parentView.findViewById(R.id.load_null);
            // The text view is looked up directly under the parent view, not inside load_null.
            TextView textView= (TextView) parentView.findViewById(R.id.load_null_text);
            textView.setText(text);
        } else {
            loadNullLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.load_null);
            TextView textView= (TextView) ((Activity) context).findViewById(R.id.load_null_text);
            textView.setText(text);
        }

        loadNullLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示view加载数据为null提示view
     * @param parentView 父视图，为null时从Activity中查找
     */
    public void showLoadNullView(View parentView, String text,boolean isParents){
        if (parentView != null) {
            loadNullLayout = (RelativeLayout) parentView.findViewById(R.id.load_null);
            TextView textView= (TextView) parentView.findViewById(R.id.load_null_text);
            textView.setText(text);
        } else {
            loadNullLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.load_null);
            TextView textView= (TextView) ((Activity) context).findViewById(R.id.load_null_text);
            textView.setText(text);
        }

        loadNullLayout.setVisibility(View.VISIBLE);

        // Only this overload shows the load_null_more section, and closeLoadExceptionView does not
        // hide it again.
        if ( isParents ){
            
            // The "more" section is looked up under the parent view when one was passed in,
            // otherwise in the Activity.
            LinearLayout more = (LinearLayout) (parentView != null ? parentView.findViewById(R.id.load_null_more) : ((Activity) context).findViewById(R.id.load_null_more));
            more.setVisibility(View.VISIBLE);
            
        }
        
    }

    /**
     * 显示网络异常view
     * @param parentView 父视图，为null时从Activity中查找
     */
    public void showNetworkExceptionView(View parentView){
        if (parentView != null) {
            netWorkExceptionLayout = (RelativeLayout) parentView.findViewById(R.id.network_exception);
        } else {
            netWorkExceptionLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.network_exception);
        }
        netWorkExceptionLayout.setVisibility(View.VISIBLE);
    }


}
