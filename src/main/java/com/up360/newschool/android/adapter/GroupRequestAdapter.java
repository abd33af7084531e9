/*
 * Renders group join requests and their outcomes. For each row, getExView first hides all three
 * action views, then shows one state. The state depends on whether the signed-in user
 * (ChatUtils.getUserId) sent the request and on the isAccept code "0", "1" or "2". The accept and
 * decline views report clicks through ButtonCallback, which the screen supplies with
 * setButtonCallback; without one, clicks do nothing.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.newschool.android.bean.GroupInviteMsgBean;
import com.up360.newschool.android.utils.ChatUtils;
import com.up360.parents.android.activity.R;

public class GroupRequestAdapter extends AdapterBase<GroupInviteMsgBean> {
    /**
     * Read when a button is clicked, not when the row is bound, so setting it later still takes
     * effect for rows already shown.
     */
    private ButtonCallback buttonCallback;

    public ButtonCallback getButtonCallback() {
        return buttonCallback;
    }

    public void setButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    @SuppressWarnings("rawtypes")
    public GroupRequestAdapter(Context con) {
        super(con);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_group_request, null);
            viewHolder = new ViewHolder();
            // Setting the tag before filling the holder works because the tag holds the same
            // object the next lines fill.
            convertView.setTag(viewHolder);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);
            viewHolder.nameTextview = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tipTv = (TextView) convertView.findViewById(R.id.tip_tv);
            viewHolder.btn_accept = (TextView) convertView.findViewById(R.id.btn_accept);
            viewHolder.btn_declined = (TextView) convertView.findViewById(R.id.btn_declined);
            viewHolder.add_message = (TextView) convertView.findViewById(R.id.add_message);
            viewHolder.line = convertView.findViewById(R.id.line);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GroupInviteMsgBean groupInvite = getItem(position);
        bitmapUtils.display(viewHolder.avatar, groupInvite.getAvatar());

        // Hiding all three first means a recycled row never keeps the buttons of a request in a
        // different state.
        viewHolder.btn_accept.setVisibility(View.GONE);
        viewHolder.add_message.setVisibility(View.GONE);
        viewHolder.btn_declined.setVisibility(View.GONE);

        String tipStr = "";
        String userId = ChatUtils.getUserId(context);
        // When the current user sent the request, the tip reports the admin's decision ("1"
        // agreed, "2" refused) and the name is hidden; any other code leaves the tip empty.
        if (userId.equals(groupInvite.getUserId())) {
            if (groupInvite.getIsAccept().equals("1")) {
                tipStr += groupInvite.getGroupName()+"管理员同意了你的请求";
            } else if (groupInvite.getIsAccept().equals("2")) {
                tipStr += groupInvite.getGroupName()+"管理员拒绝了你的请求";
            }
            viewHolder.nameTextview.setVisibility(View.GONE);
        } else {
            // For someone else's request, "1" and "2" show a fixed status label, and "0" shows the
            // accept view (the decline view is hidden again before returning). Any other code
            // shows none of them. The tip always reads as a request to join the group.
            if (groupInvite.getIsAccept().equals("1")) {
                viewHolder.btn_accept.setVisibility(View.GONE);
                viewHolder.btn_declined.setVisibility(View.GONE);
                viewHolder.add_message.setVisibility(View.VISIBLE);
                viewHolder.add_message.setText("已同意");
            } else if (groupInvite.getIsAccept().equals("2")) {
                viewHolder.btn_accept.setVisibility(View.GONE);
                viewHolder.btn_declined.setVisibility(View.GONE);
                viewHolder.add_message.setVisibility(View.VISIBLE);
                viewHolder.add_message.setText("已拒绝");
            } else if (groupInvite.getIsAccept().equals("0")) {
                viewHolder.btn_accept.setVisibility(View.VISIBLE);
                viewHolder.btn_declined.setVisibility(View.VISIBLE);
                viewHolder.add_message.setVisibility(View.GONE);
                viewHolder.btn_declined.setVisibility(View.VISIBLE);
                viewHolder.btn_accept.setVisibility(View.VISIBLE);
            }
            viewHolder.nameTextview.setVisibility(View.VISIBLE);
            tipStr += "申请加入" + groupInvite.getGroupName();
        }
        // The listeners are replaced on every bind and capture this row's bean, so a recycled view
        // reports the request it currently shows.
        viewHolder.btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonCallback != null) {
                    buttonCallback.onclick(groupInvite, 1);
                }
            }
        });
        viewHolder.btn_declined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonCallback != null) {
                    buttonCallback.onclick(groupInvite, 2);
                }
            }
        });

        // The last row's divider runs full width with no margin; the others are indented by 110.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
        if (position == getCount() - 1) {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = 110;
        }
        viewHolder.line.setLayoutParams(lp);

        viewHolder.nameTextview.setText(groupInvite.getUserName());
        viewHolder.tipTv.setText(tipStr);

        //拒绝按钮始终隐藏
        viewHolder.btn_declined.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * isAccept is 1 when the accept view was clicked and 2 for the decline view.
     */
    public interface ButtonCallback {
        public void onclick(GroupInviteMsgBean groupInvite, int isAccept);
    }

    /**
     * One instance is stored in each inflated row's tag and refilled whenever the row is reused.
     */
    public static class ViewHolder {
        ImageView avatar;
        TextView nameTextview;
        TextView tipTv;
        TextView btn_accept;
        TextView btn_declined;
        TextView add_message;
        View line;
    }
}
