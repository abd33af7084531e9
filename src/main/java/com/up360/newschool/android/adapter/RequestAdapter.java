/*
 * Shows friend-request rows and reports taps on the accept button through a ButtonCallback set
 * from outside. Each row's text and controls depend on whether the current user sent the request
 * (isMySelf "1") and on its accept state ("0", "1" or "2"). The divider under the last row spans
 * the full width, and other dividers are indented.
 */
package com.up360.newschool.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.up360.newschool.android.bean.InviteMsgBean;
import com.up360.parents.android.activity.R;

public class RequestAdapter extends AdapterBase<InviteMsgBean> {

	/**
	 * Receives the bean of the row whose accept button was tapped.
	 */
	public interface ButtonCallback {
		public void onclick(InviteMsgBean user);
	}

	public ButtonCallback getButtonCallback() {
		return buttonCallback;
	}

	public void setButtonCallback(ButtonCallback buttonCallback) {
		this.buttonCallback = buttonCallback;
	}

	/**
	 * May be null, in which case button taps do nothing.
	 */
	private ButtonCallback buttonCallback;

	public RequestAdapter(Context con) {
		super(con);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {


		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_request, null);
		}

		ImageView avatar = (ImageView) convertView.findViewById(R.id.message_icon_image);

		TextView nameTextview = (TextView) convertView.findViewById(R.id.name);
		TextView tipTv = (TextView) convertView.findViewById(R.id.tip_tv);
		TextView btnOpreateTextview = (TextView) convertView.findViewById(R.id.btn_opreate);
		TextView add_message = (TextView) convertView.findViewById(R.id.add_message);
		View line = convertView.findViewById(R.id.line);

		final InviteMsgBean user = (InviteMsgBean) getItem(position);
		bitmapUtils.display(avatar, user.getAvatar());

		// Both controls are hidden first so a recycled row cannot keep the button or label from an
		// earlier item.
		btnOpreateTextview.setVisibility(View.GONE);
		add_message.setVisibility(View.GONE);

		String tipStr = "";

		// For the user's own requests, only a result tip is shown and the name is hidden. For
		// accept states other than "1" or "2", the tip stays empty.
		if (user.getIsMySelf().equals("1")) {
			if (user.getIsAccept().equals("1")) {
				tipStr += user.getUserName() + "同意了你的请求";
			} else if (user.getIsAccept().equals("2")) {
				tipStr += user.getUserName() + "拒绝了你的请求";
			}
			nameTextview.setVisibility(View.GONE);
		} else {
			// For incoming requests, state "1" or "2" shows a status label and "0" shows the
			// accept button. The tip is always the request text.
			if (user.getIsAccept().equals("1")) {
				add_message.setText("已同意");
				add_message.setVisibility(View.VISIBLE);
			} else if (user.getIsAccept().equals("2")) {
				add_message.setText("已拒绝");
				add_message.setVisibility(View.VISIBLE);
			} else if (user.getIsAccept().equals("0")) {
				btnOpreateTextview.setText("同意");
				btnOpreateTextview.setVisibility(View.VISIBLE);
			}
			nameTextview.setVisibility(View.VISIBLE);

			tipStr += "请求加你为好友";
		}
		nameTextview.setText(user.getUserName());
		tipTv.setText(tipStr);

		// A new listener is set on each bind so its closure holds the bean for the current
		// position, not the bean the recycled view showed before.
		btnOpreateTextview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonCallback != null) {
					buttonCallback.onclick(user);
				}
			}
		});

		LayoutParams lp = (LayoutParams) line.getLayoutParams();
		// The last row's divider spans the full width with no margin. Every other divider is
		// indented 110 pixels.
		if (position == getCount() - 1) {
			lp.width = LayoutParams.MATCH_PARENT;
			lp.leftMargin = 0;
		} else {
			lp.leftMargin = 110;
		}
		line.setLayoutParams(lp);

		return convertView;
	}

	
}
