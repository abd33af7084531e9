/*
 * Binds GroupBean rows into a group list showing a name, a member count and either a single avatar
 * or a multi-picture layout. Groups of type "1" use the CircleImageView, whose avatar comes from
 * the ClassBean with the same hx group id, so setClassBeans must be called before rendering for
 * those avatars to resolve. Every other type uses MyGroupLayout with the group's avatar list,
 * padded to at least three entries. The divider under each row is full width on the last row and
 * indented on the others.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.MyGroupLayout;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班群列表适配器
 */
public class GroupAdapter<T> extends AdapterBase<GroupBean> {
	/**
	 * Stays null until setClassBeans is called. While it is null, every class-group avatar lookup
	 * returns an empty string.
	 */
	private ArrayList<ClassBean> classBeans;
	public GroupAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.row_groups, null);
		}
		// The holder is read from the tag even for a freshly inflated view, and one is built
		// whenever the tag is empty.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (null == holder) {
			holder = new ViewHolder();
			holder.groupLayout = (MyGroupLayout) ViewHolderUtils.get(convertView, R.id.myGroupLayout);
			holder.headImageView = (CircleImageView) ViewHolderUtils.get(convertView, R.id.item_group_list_head_img);
			holder.group_name = (TextView) ViewHolderUtils.get(convertView, R.id.group_name);
			holder.group_num=(TextView) ViewHolderUtils.get(convertView, R.id.group_num);
			holder.line=convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}
		GroupBean groupBean = getItem(position);
		if (groupBean != null) {
			// Names longer than 8 characters are cut and given an ellipsis. For example,
			// "ABCDEFGHIJ" becomes "ABCDEFGH...". getGroupName and getGroupType must not return
			// null, because length() and equals() are called on them directly.
			if (groupBean.getGroupName().length() > 8) {
				holder.group_name.setText(groupBean.getGroupName().substring(0, 8)+"...");
			} else {
				holder.group_name.setText(groupBean.getGroupName());
			}
			holder.group_num.setText("("+groupBean.getUserCount()+"人)");
			if (groupBean.getGroupType().equals("1")) {//1是班群，其他是其他讨论组
				holder.headImageView.setVisibility(View.VISIBLE);
				holder.groupLayout.setVisibility(View.GONE);

				bitmapUtils.display(holder.headImageView, getClassGroupAvatar(groupBean.getHxGroupId()));

			} else {
				holder.headImageView.setVisibility(View.GONE);
				holder.groupLayout.setVisibility(View.VISIBLE);
				holder.groupLayout.setPics(getGroupImage(groupBean.getAvatars()));
			}
		}
		// The cast requires the divider view to sit inside a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.line.getLayoutParams();
		// On the last position the divider spans the full width with no margin. On every other
		// position it is indented by a left margin of 120 pixels.
		if(position == getCount()-1){
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.leftMargin = 0;
		}else{
			params.leftMargin = 120;
		}
		holder.line.setLayoutParams(params);
		return convertView;
	}
	/**
	 * Adds a fixed string to the list it is given, or to a new list if that is null, until the
	 * list holds three entries. A list of one URL comes back with three entries, and a list of
	 * five is returned unchanged.
	 */
	private List<String> getGroupImage(List<String> groupList){
		if(groupList==null){
			groupList=new ArrayList<String>();
		}
		while(groupList.size()<3){
			groupList.add("http://123");
		}
		return groupList;
	}
  public void setClassBeans(ArrayList<ClassBean> classBeans){
	  this.classBeans=classBeans;
  }
	/**
	 * Scans classBeans in order without stopping early, so when several entries share the id, the
	 * last match wins. Entries with a null hx group id are skipped, and an empty string is
	 * returned when nothing matches.
	 */
	private String getClassGroupAvatar(String hxGroupIds){
		String avarTar = "";
		if(classBeans != null){
			for (int i = 0; i < classBeans.size(); i++) {
				if(classBeans.get(i).getHxGroupId() !=null && classBeans.get(i).getHxGroupId().equals(hxGroupIds)){
					avarTar = classBeans.get(i).getAvatar();
				}
			}
		}
		return avarTar;
	}

	private class ViewHolder {
		MyGroupLayout groupLayout;
		CircleImageView headImageView;
		TextView group_name;
		TextView group_num;
		View line;
	}

}
