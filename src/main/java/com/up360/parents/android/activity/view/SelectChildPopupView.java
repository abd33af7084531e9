/*
 * Overlay panel that lists a parent's children and reports the one tapped. setData loads the list
 * into ChildAdapter and resizes the ListView to show at most three rows. A row tap passes that
 * child's UserInfoBean to the ChildSelectListener from setCallback and then hides the panel, while
 * the close icon only hides it. Only the two-argument constructor, which XML inflation uses,
 * inflates popup_select_child and creates the adapter, and setData and setCallback depend on the
 * panel having been built that way.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

/**
 * popupWindow of select user children
 */
public class SelectChildPopupView extends RelativeLayout {

    public View parentView;
    public ListView listview;
    public ImageView close;

    public ChildAdapter adapter;
    public ChildSelectListener iselectChild;

    public interface ChildSelectListener {
        void onChildSelected(UserInfoBean userInfoBean);
    }

    public SelectChildPopupView(Context context) {
        super(context);
    }

    public SelectChildPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The panel is hidden rather than removed, so the host can show it again by changing its
     * visibility.
     */
    private void closeSelf() {
        this.setVisibility(GONE);
    }

    public SelectChildPopupView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflated without a parent, so addView supplies default params, which the next lines
        // widen to fill this layout.
        parentView = LayoutInflater.from(context).inflate(R.layout.popup_select_child, null);
        addView(parentView);
        LayoutParams layoutParams = (LayoutParams) parentView.getLayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        parentView.setLayoutParams(layoutParams);

        adapter = new ChildAdapter(context);
        loadViewLayout();
    }

    /**
     * set adapter to listview
     */
    private void loadViewLayout() {
        listview = (ListView) parentView.findViewById(R.id.list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's bean comes from the adapter, and the listener is notified before the
                // panel hides.
                UserInfoBean userInfoBean = (UserInfoBean) parent.getItemAtPosition(position);
                iselectChild.onChildSelected(userInfoBean);
                closeSelf();
            }
        });

        close = (ImageView) parentView.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });
    }

    /**
     * set callback
     */
    public void setCallback(ChildSelectListener iselectChild) {
        this.iselectChild = iselectChild;
    }

    /**
     * display 3 items at most
     */
    public void setData(ArrayList<UserInfoBean> childList) {
        // Sets the list height to at most three rows. It measures one row (index 1 above three
        // children, else index 0) with unspecified specs (measure(0, 0)) and multiplies the
        // height. For example, with 120 px
        // rows, 5 children give 360 px and 2 children give 240 px.
        adapter.clearTo(childList);
        int selectCount = 0;
        if (childList.size() > 3) {
            View view = adapter.getView(1, null, listview);
            view.measure(0, 0);
            selectCount = view.getMeasuredHeight() * 3;
        } else {
            View view = adapter.getView(0, null, listview);
            view.measure(0, 0);
            selectCount = childList.size() * view.getMeasuredHeight();
        }
        // Setting the list's own params back with the new height makes the ListView lay out at the
        // computed fixed height.
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = selectCount;
        listview.setLayoutParams(params);
    }

    /**
     * children adapter
     */
    public class ChildAdapter extends AdapterBase<UserInfoBean> {

        public ChildAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(final int position, View convertView, ViewGroup parent) {

            // Holder reuse: a new row is inflated and its three child views are cached in its tag,
            // while a recycled row returns its cached holder.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_child, null);
                // 名字
                ViewHolder.setName(holder,(TextView) convertView.findViewById(R.id.name));
                // 头像
                ViewHolder.setAvatar(holder,(CircleImageView) convertView.findViewById(R.id.icon));
                ViewHolder.setSchoolInfo(holder,(TextView) convertView.findViewById(R.id.school_info));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is rewritten for each position, because recycled rows still show the
            // previous child's data.
            UserInfoBean mUserInfoBean = getItem(position);
            bitmapUtils.display(ViewHolder.getAvatar(holder),mUserInfoBean.getAvatar());
            ViewHolder.getName(holder).setText(mUserInfoBean.getRealName());
            String schoolInfo = "";
            // A null class list is treated as empty.
            int size = mUserInfoBean.getClasses() == null ? 0 : mUserInfoBean.getClasses().size();
            // Class names are joined with commas. The separator is empty before the first name, so
            // classes A and B give "A,B".
            if (size > 0) {
                String item = "";
                for (int i = 0; i < size; i++) {
                    schoolInfo += item;
                    schoolInfo += mUserInfoBean.getClasses().get(i).getClassName();
                    item = ",";
                }
            }
            // School info is shown only when the first class has a non-empty school name and at
            // least one class name was collected. For example, school S with classes A and B shows
            // S, three spaces, then "A,B". Otherwise the text is cleared so a recycled row shows
            // nothing stale.
            if (mUserInfoBean.getClasses() != null && mUserInfoBean.getClasses().size() > 0) {
                if (!mUserInfoBean.getClasses().get(0).getSchoolName().equals("") && !schoolInfo.equals("")) {
                    ViewHolder.getSchoolInfo(holder).setText(mUserInfoBean.getClasses().get(0).getSchoolName() + "   " + schoolInfo);
                } else {
                    ViewHolder.getSchoolInfo(holder).setText("");
                }
            } else {
                ViewHolder.getSchoolInfo(holder).setText("");
            }

            return convertView;
        }
        
        /**
         * Caches the name, avatar and school info views of one row. Each static setter stores a
         * view in the given holder and returns that view.
         */
        public class ViewHolder {
            public TextView name;
            public CircleImageView avatar;
            public TextView schoolInfo;
            public static TextView getName(ViewHolder viewHolder){
                return viewHolder.name;
            }
            public static TextView setName(ViewHolder viewHolder,TextView name){
                viewHolder.name = name;
                return name;
            }
            public static CircleImageView getAvatar(ViewHolder viewHolder){
                return viewHolder.avatar;
            }
            public static CircleImageView setAvatar(ViewHolder viewHolder,CircleImageView avatar){
                viewHolder.avatar = avatar;
                return avatar;
            }
            public static TextView getSchoolInfo(ViewHolder viewHolder){
                return viewHolder.schoolInfo;
            }
            public static TextView setSchoolInfo(ViewHolder viewHolder,TextView schoolInfo){
                viewHolder.schoolInfo = schoolInfo;
                return schoolInfo;
            }
        }
    }
}
