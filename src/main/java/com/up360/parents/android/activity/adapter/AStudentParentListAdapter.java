/*
 * Adapts a list of UserInfoBean parent entries into address-book rows, each showing the real name
 * plus a phone icon and a chat icon. Rows are recycled through a ViewHolder kept in the view tag,
 * and every bind rebuilds the icon click handlers so they carry the current position. Clicks are
 * forwarded to the OnItemBtnClickListener, which must be set with setOnItemBtnClickListener before
 * any icon is tapped.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UserInfoBean;

public class AStudentParentListAdapter extends AdapterBase<UserInfoBean> {
	private OnItemBtnClickListener onItemBtnClickListener;

	public AStudentParentListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_list_addressbook_student_parent, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.item_addressbook_parent_name_text);
			holder.mobileImageView = (ImageView) convertView
					.findViewById(R.id.item_addressbook_parent_mobile_img);
			holder.chatImageView = (ImageView) convertView
					.findViewById(R.id.item_addressbook_parent_chat_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserInfoBean user = getItem(position);

		holder.nameTextView.setText(user.getRealName());
		// Only an exact empty string hides the phone icon; a null mobile still leaves it visible.
		if("".equals(user.getMobile())) {
			holder.mobileImageView.setVisibility(View.GONE);
		} else {
			holder.mobileImageView.setVisibility(View.VISIBLE);
		}

		// The chat icon appears only when the flag is the string "1"; any other value hides it.
		if(user.getIsHxUser().equals("1")) {
			holder.chatImageView.setVisibility(View.VISIBLE);
		} else {
			holder.chatImageView.setVisibility(View.GONE);
		}

		// Listeners are reassigned on every bind so a recycled row reports its new position rather
		// than the one it was first built for.
		holder.mobileImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onItemBtnClickListener.onMobileClick(position);
			}
		});

		holder.chatImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onItemBtnClickListener.onChatClick(position);
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView nameTextView;
		private ImageView mobileImageView;
		private ImageView chatImageView;
	}

	public void setOnItemBtnClickListener(OnItemBtnClickListener onItemBtnClickListener) {
		this.onItemBtnClickListener = onItemBtnClickListener;
	}


	public interface OnItemBtnClickListener {

		void onMobileClick(int position);

		void onChatClick(int position);

	}
}
