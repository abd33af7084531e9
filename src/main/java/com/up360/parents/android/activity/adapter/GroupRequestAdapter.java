/*
 * Renders group join-request messages from two sides, chosen by comparing the current user id from
 * ChatUtils with the message's user id. When the current user is the requester, the row hides the
 * name and shows the admin's decision for status "1" or "2". Otherwise it shows the requester's
 * name, the "applied to join <group>" text and a state that depends on isAccept. Accept and
 * decline taps pass the row's bean and a type of 1 or 2 to the ButtonCallback set through
 * setButtonCallback.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.GroupInviteMsgBean;
import com.up360.parents.android.utils.ChatUtils;

/**
 * 群邀请Adapter
 * 
 */
public class GroupRequestAdapter extends AdapterBase<GroupInviteMsgBean> {
    /**
     * May be null. Taps are then ignored, because each click handler checks this field when the
     * click happens.
     */
    private ButtonCallback buttonCallback;

    public ButtonCallback getButtonCallback() {
        return buttonCallback;
    }

    public void setButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    public GroupRequestAdapter(Context context) {
		super(context);
	}

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_group_request, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);
            holder.nameTextview = (TextView) convertView.findViewById(R.id.name);
            holder.tipTv = (TextView) convertView.findViewById(R.id.tip_tv);
            holder.btn_accept = (TextView) convertView.findViewById(R.id.btn_accept);
            holder.btn_declined = (TextView) convertView.findViewById(R.id.btn_declined);
            holder.add_message = (TextView) convertView.findViewById(R.id.add_message);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners below can capture this row's message.
        final GroupInviteMsgBean osmsg = getItem(position);
        String reason = "";
        bitmapUtils.display(holder.avatar, osmsg.getAvatar());
        // The buttons and the status label are hidden first, so a recycled view never shows them
        // on a row that does not set them. Rows for the user's own request leave them hidden.
        holder.btn_accept.setVisibility(View.GONE);
        holder.add_message.setVisibility(View.GONE);
        holder.btn_declined.setVisibility(View.GONE);
        // getIsAccept must not be null, since equals() is called on it in both branches. For the
        // user's own request, a status other than "1" or "2" leaves the reason empty, so the tip
        // is blank.
        if(ChatUtils.getUserId(context).equals(osmsg.getUserId())){
            if(osmsg.getIsAccept().equals("1")){
                reason = osmsg.getGroupName()+"管理员同意了你的请求";
            }else if(osmsg.getIsAccept().equals("2")){
                reason = osmsg.getGroupName()+"管理员拒绝了你的请求";
            }
            holder.nameTextview.setVisibility(View.GONE);
        }else{
            // Status "1" shows the label "Accepted" and status "2" shows "Declined", with the
            // action buttons hidden.
            if(osmsg.getIsAccept().equals("1")){
                holder.btn_accept.setVisibility(View.GONE);
                holder.btn_declined.setVisibility(View.GONE);
                holder.add_message.setVisibility(View.VISIBLE);
                holder.add_message.setText("已同意");
            }else if(osmsg.getIsAccept().equals("2")){
                holder.btn_accept.setVisibility(View.GONE);
                holder.btn_declined.setVisibility(View.GONE);
                holder.add_message.setVisibility(View.VISIBLE);
                holder.add_message.setText("已拒绝");
            }else if(osmsg.getIsAccept().equals("0")){
                holder.btn_accept.setVisibility(View.VISIBLE);
                holder.btn_declined.setVisibility(View.VISIBLE);
                holder.add_message.setVisibility(View.GONE);
                holder.btn_declined.setVisibility(View.VISIBLE);
                holder.btn_accept.setVisibility(View.VISIBLE);
            }
            holder.nameTextview.setVisibility(View.VISIBLE);
            reason = "申请加入"+osmsg.getGroupName();
        }

        // Listeners are replaced on every bind so each one captures the current row's message
        // rather than one left from a recycled view. Accept reports type 1.
        holder.btn_accept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(buttonCallback != null){
                    buttonCallback.onclick(osmsg,1);
                }
            }
        });
        // Decline reports type 2 with the same message bean.
        holder.btn_declined.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(buttonCallback != null){
                    buttonCallback.onclick(osmsg,2);
                }
            }
        });

        holder.nameTextview.setText(osmsg.getUserName());
        holder.tipTv.setText(reason);
        holder.btn_declined.setVisibility(View.GONE);

        return convertView;
    }

    public static class ViewHolder {
        ImageView avatar;
        TextView nameTextview;
        TextView tipTv;
        TextView btn_accept;
        TextView btn_declined;
        TextView add_message;
    }

    /**
     * The type is 1 for accept and 2 for decline, matching the listeners in getExView.
     */
    public interface ButtonCallback{
        void onclick(GroupInviteMsgBean osmsg ,int type);
    }

}
