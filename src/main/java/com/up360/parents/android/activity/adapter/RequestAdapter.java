/*
 * Shows friend-request messages, each with avatar, name, status text and an optional agree button.
 * getIsMySelf splits requests the user sent from requests received, and getIsAccept selects the
 * text shown: "1" agreed, "2" refused, and for received requests "0" pending. Only pending
 * received requests show the agree button, whose click hands the row's bean to ButtonCallback when
 * one is set.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.InviteMsgBean;

public class RequestAdapter extends AdapterBase<InviteMsgBean> {

    private ButtonCallback buttonCallback;

    public ButtonCallback getButtonCallback() {
        return buttonCallback;
    }

    public void setButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    public interface ButtonCallback {
        void onclick(InviteMsgBean inviteMessgeBean);
    }

    public RequestAdapter(Context context) {
        super(context);
    }

    /**
     * Views are looked up on every bind because no holder is stored on the recycled row.
     */
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_request, null);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView tipTv = (TextView) convertView.findViewById(R.id.tip_tv);
        TextView operate = (TextView) convertView.findViewById(R.id.btn_opreate); // 同意
        TextView addMsg = (TextView) convertView.findViewById(R.id.add_message);
        View mToolBar = convertView.findViewById(R.id.line);

        final InviteMsgBean user = getItem(position);
        bitmapUtils.display(avatar, user.getAvatar());
        // Both action views are hidden first since a recycled row may still show them from an
        // earlier item.
        operate.setVisibility(View.GONE);
        addMsg.setVisibility(View.GONE);
        String reason = "";
        // For sent requests the name label is hidden, because the name is already part of the
        // status text.
        if (user.getIsMySelf().equals("1")) {//是自己发送的
            if (user.getIsAccept().equals("1")) {
                reason = user.getUserName() + "同意了你的请求";
            } else if (user.getIsAccept().equals("2")) {
                reason = user.getUserName() + "拒绝了你的请求";
            }
            name.setVisibility(View.GONE);
        } else {
            if (user.getIsAccept().equals("1")) {
                addMsg.setText("已同意");
                addMsg.setVisibility(View.VISIBLE);
            } else if (user.getIsAccept().equals("2")) {
                addMsg.setText("已拒绝");
                addMsg.setVisibility(View.VISIBLE);
            } else if (user.getIsAccept().equals("0")) {
                operate.setText("同意");
                operate.setVisibility(View.VISIBLE);
            }
            name.setVisibility(View.VISIBLE);
            // reason starts empty, so received requests always read only the fixed request text.
            reason += "" + "请求加你为好友";
        }
        name.setText(user.getUserName());
        tipTv.setText(reason);

        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonCallback != null) {
                    buttonCallback.onclick(user);
                }
            }
        });

        // The last row gets a full-width divider with no margin, while other rows get a 110 pixel
        // left inset.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mToolBar.getLayoutParams();
        if (position == getCount() - 1) {
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.leftMargin = 0;
        } else {
            lp.leftMargin = 110;
        }
        mToolBar.setLayoutParams(lp);

        return convertView;
    }
}
