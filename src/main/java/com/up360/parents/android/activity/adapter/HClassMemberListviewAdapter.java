package com.up360.parents.android.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.utils.SharedPreferencesUtils;
import com.up360.parents.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Member list adapter with letter sections; row 0 always begins the search-header section.
 */
public class HClassMemberListviewAdapter extends AdapterBase<UserInfoBean> implements SectionIndexer {

	public interface OnInviteListener {
		void onInviteListener(int position);
	}

	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	private boolean isSearch = false;
	private ViewHolder viewHolder = null;
	public OnInviteListener onInviteListener;
	/**
	 * 当前用户所有孩子的id
	 */
	private ArrayList<Long> genearChildUserId;
	private SharedPreferencesUtils sharedPreferencesUtils;

	public HClassMemberListviewAdapter(Context context) {
		super(context);
		sharedPreferencesUtils = new SharedPreferencesUtils(context);
	}

	/**
	 * Returns 0 for sections not yet indexed; both maps are only filled by getSections, so it must
	 * run first.
	 */
	@Override
	public int getPositionForSection(int section) {
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	/**
	 * Rebuilds the section maps. Section 0 is the search header at position 0, and each new header
	 * letter at i >= 1 opens a new section. For example, headers A,A,B at positions 1..3 give
	 * sections [header,A,B], positionOfSection {0:0,1:1,2:3}.
	 */
	@Override
	public Object[] getSections() {
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();
		List<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {
			String letter = getItem(i).getHeader();
			int section = list.size() - 1;
			if (letter != null && !letter.equals(list.get(section))) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		final UserInfoBean user;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_addressbook_class_member, null);

			viewHolder.imageView = (CircleImageView) convertView.findViewById(R.id.item_addressbook_head_img);
			viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.item_addressbook_colleague_name_text);
			viewHolder.inviteTextView = (TextView) convertView.findViewById(R.id.item_addressbook_invite_text);
			viewHolder.headLayout = (LinearLayout) convertView.findViewById(R.id.header_layout);
			viewHolder.headTextView = (TextView) convertView.findViewById(R.id.header);
			viewHolder.lineTextView = (TextView) convertView.findViewById(R.id.line);
			viewHolder.subjectTextView = (TextView) convertView.findViewById(R.id.item_addressbook_subject_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		user = getItem(position);
		bitmapUtils.display(viewHolder.imageView, user.getAvatar());
		String realName = user.getRealName();
		String head = user.getHeader();
		if (isSearch) {
			if (position == 0) {
				viewHolder.lineTextView.setVisibility(View.GONE);
			} else {
				viewHolder.lineTextView.setVisibility(View.VISIBLE);
			}
			viewHolder.headLayout.setVisibility(View.GONE);
		} else {
			// A header is shown only for row 0 or when the header differs from the previous row's;
			// a null header never starts a section after row 0. An empty header hides the header
			// bar but leaves the divider as the recycled view had it.
			if (position != 0
					&& (head == null || head.equals(getItem(position - 1).getHeader()))) {
				viewHolder.headLayout.setVisibility(View.GONE);
				viewHolder.lineTextView.setVisibility(View.VISIBLE);
			} else {
				if (head == null || "".equals(head)) {
					viewHolder.headLayout.setVisibility(View.GONE);
				} else {
					viewHolder.headLayout.setVisibility(View.VISIBLE);
					viewHolder.lineTextView.setVisibility(View.GONE);
					// The "★" header groups teachers and is displayed as "任课老师".
					if (head.equals("★")) {
						viewHolder.headTextView.setText("任课老师");
					} else {
						viewHolder.headTextView.setText(head);
					}
				}
			}
		}
		viewHolder.nameTextView.setText(StringUtils.getStringLength(realName, 6));
		// Teachers ("T") show their subject, cut to 10 characters after the head-teacher label or
		// 14 without it. The invite control is shown only to teachers who are not chat users
		// (isHxUser "0").
		if (user.getUserType().equals("T")) {
			viewHolder.subjectTextView.setVisibility(View.VISIBLE);
			if (user.getIsChargeUser() != null && user.getIsChargeUser().equals("1")) {
				viewHolder.subjectTextView.setText("班主任  " + StringUtils.getStringLength(user.getSubject(), 10).trim());
			} else {
				viewHolder.subjectTextView.setText(StringUtils.getStringLength(user.getSubject(), 14).trim());
			}

			if ("".equals(user.getMobile())) {
				if (user.getIsHxUser().equals("0")) {
					viewHolder.inviteTextView.setVisibility(View.VISIBLE);
					viewHolder.inviteTextView.setBackgroundResource(R.color.white);
					viewHolder.inviteTextView.setText("无联系方式");
					viewHolder.inviteTextView.setTextColor(context.getResources().getColor(R.color.dark_gray));
					viewHolder.inviteTextView.setPadding(0,0,0,0);
				}else{
					viewHolder.inviteTextView.setVisibility(View.GONE);
					viewHolder.inviteTextView.setText("");
				}
			} else {
				if (user.getIsHxUser().equals("0")) {
					viewHolder.inviteTextView.setVisibility(View.VISIBLE);
					viewHolder.inviteTextView.setBackgroundResource(R.drawable.btn_invite);
					viewHolder.inviteTextView.setText("邀请");
					viewHolder.inviteTextView.setTextColor(context.getResources().getColor(R.color.green));
					viewHolder.inviteTextView.setPadding(30,15,30,15);
				}else{
					viewHolder.inviteTextView.setVisibility(View.GONE);
					viewHolder.inviteTextView.setText("");
				}
			}
		} else {
			viewHolder.subjectTextView.setVisibility(View.GONE);
			// A listed child of the current user is marked "我的孩子" in place of any invite state.
			if(genearChildUserId != null && genearChildUserId.contains(user.getUserId())){
				viewHolder.inviteTextView.setVisibility(View.VISIBLE);
				viewHolder.inviteTextView.setBackgroundResource(R.color.white);
				viewHolder.inviteTextView.setText("我的孩子");
				viewHolder.inviteTextView.setTextColor(context.getResources().getColor(R.color.dark_gray));
				viewHolder.inviteTextView.setPadding(0,0,0,0);			}
			else {
				if (user.getIsInvite() != null && user.getIsInvite().equals("1")) {
					if ("".equals(user.getMobile())) {
						viewHolder.inviteTextView.setVisibility(View.VISIBLE);
						viewHolder.inviteTextView.setBackgroundResource(R.color.white);
						viewHolder.inviteTextView.setText("无联系方式");
						viewHolder.inviteTextView.setTextColor(context.getResources().getColor(R.color.dark_gray));
						viewHolder.inviteTextView.setPadding(0,0,0,0);					} else {
						viewHolder.inviteTextView.setVisibility(View.VISIBLE);
						viewHolder.inviteTextView.setBackgroundResource(R.drawable.btn_invite);
						viewHolder.inviteTextView.setText("邀请");
						viewHolder.inviteTextView.setTextColor(context.getResources().getColor(R.color.green));
						viewHolder.inviteTextView.setPadding(30,15,30,15);
					}
				} else {
					viewHolder.inviteTextView.setVisibility(View.GONE);
					viewHolder.inviteTextView.setText("");
				}
			}

		}

		viewHolder.inviteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Invites fire only when the member has a mobile number, is not the logged-in
				// user, and is not one of the user's children, whatever the label shows.
				if(!"".equals(user.getMobile()) && !String.valueOf(user.getUserId()).equals(sharedPreferencesUtils.getStringValues("userId")) &&
						(genearChildUserId == null || !genearChildUserId.contains(user.getUserId()))) {
					onInviteListener.onInviteListener(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private CircleImageView imageView;
		private TextView nameTextView;
		private LinearLayout headLayout;
		private TextView headTextView;
		private TextView lineTextView;
		private TextView subjectTextView;
		private TextView inviteTextView;
	}


	public boolean isSearch() {
		return isSearch;
	}

	public void setSearch(boolean search) {
		isSearch = search;
	}

	public void setOnInviteListener(OnInviteListener onInviteListener) {
		this.onInviteListener = onInviteListener;
	}

	public void setGenearChildUserId(ArrayList<Long> genearChildUserId) {
		this.genearChildUserId = genearChildUserId;
	}

}
