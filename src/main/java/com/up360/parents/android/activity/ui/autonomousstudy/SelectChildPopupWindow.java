/*
 * A full-screen popup that lists children. Tapping a row passes that child to the registered
 * `OnChildSelectListener` and closes the popup; the close icon only closes it. Callers register
 * the listener with `setCallback` and supply rows with `setData`, which also sizes the list to at
 * most three rows. `ChildAdapter` fills each row with the avatar, the real name, and the school
 * followed by the class names.
 */
package com.up360.parents.android.activity.ui.autonomousstudy;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

public class SelectChildPopupWindow extends PopupWindow {

    public Context mContext;
    public ListView listview;
    public ImageView close;
    /**
     * Must be set through `setCallback` before any row is tapped, because the item click handler
     * calls it directly.
     */
    public OnChildSelectListener iselectChild;
    public ChildAdapter adapter;

    public SelectChildPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = ((LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popup_select_child, null);
        this.setContentView(view);
        // Makes the popup focusable so it receives input such as the Back key; a background
        // drawable is set alongside it.
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        listview = (ListView) view.findViewById(R.id.list);
        adapter = new ChildAdapter(mContext);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's child comes from the adapter through the parent list.
                UserInfoBean bean = (UserInfoBean) parent.getItemAtPosition(position);
                // The listener is notified before `dismiss`, so it sees the selection while the
                // popup is still showing.
                iselectChild.onChildSelected(bean);
                dismiss();
            }
        });
        close = (ImageView) view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCallback(OnChildSelectListener callback) {
        iselectChild = callback;
    }

    public void setData(ArrayList<UserInfoBean> list) {
        adapter.clearTo(list);
        // For an empty list the adapter is cleared but the list keeps its previous height.
        if(list.size()==0){
            return;
        }
        // show at most three rows
        int totalHeight = 0;
        // Only the first row is built and measured with unspecified sizes (0, 0), and its height
        // stands for every row. With a 60px row, five children give 180px and two children give
        // 120px.
        if (list.size() > 3) {
            View listItem = adapter.getView(0, null, listview);
            listItem.measure(0, 0);
            totalHeight = 3 * listItem.getMeasuredHeight();

        }else {
            View listItem = adapter.getView(0, null, listview);
            listItem.measure(0, 0);
            totalHeight = list.size() * listItem.getMeasuredHeight();
        }

        // The computed height is written into the list's existing layout params so it takes effect
        // on the next layout.
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        listview.setLayoutParams(params);
    }


    public interface OnChildSelectListener {
        public void onChildSelected(UserInfoBean child);
    }

    public class ChildAdapter extends AdapterBase<UserInfoBean> {

        public ChildAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            final ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_listview_child, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.iconView = (CircleImageView) convertView.findViewById(R.id.icon);
                holder.schoolView = (TextView) convertView.findViewById(R.id.school_info);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            UserInfoBean userInfoBean = getItem(position);
            bitmapUtils.display(holder.iconView, userInfoBean.getAvatar());
            holder.nameView.setText(userInfoBean.getRealName());
            // Class names are joined with commas, and the separator stays empty before the first
            // one: classes A and B give "A,B".
            int len = userInfoBean.getClasses() != null ? userInfoBean.getClasses().size() : 0;
            String className = "";
            String separator = "";
            if (len > 0) {
                for (int i = 0; i < len; ++i) {
                    className += separator;
                    className += userInfoBean.getClasses().get(i).getClassName();
                    separator = ",";
                }
            }
            // The school line is the first class's school name, three spaces, then the class list.
            // It is left blank when there are no classes or when either the school name or the
            // class list is empty.
            if (userInfoBean.getClasses() != null && userInfoBean.getClasses().size() > 0) {
                if (!userInfoBean.getClasses().get(0).getSchoolName().equals("") && !className.equals("")) {
                    holder.schoolView.setText(userInfoBean.getClasses().get(0).getSchoolName() + "   " + className);
                } else {
                    holder.schoolView.setText("");
                }
            } else {
                holder.schoolView.setText("");
            }
            return convertView;
        }

        public class ChildViewHolder {
            public TextView nameView;
            public CircleImageView iconView;
            public TextView schoolView;
        }
    }
}
