/*
 * Shows a full-screen popup over a translucent dark backdrop that lists children, each row with an
 * avatar and a real name. addChild hands the list to AppHelper.sortChildrenByClass and installs a
 * ChildAdapter. While binding its first row, the adapter measures that row and resizes the
 * ListView to fit. Tapping a row reports its position to both listener kinds and then closes the
 * window. dismiss() is overridden to do nothing, so the window closes only when a row or the close
 * icon is tapped, both of which go through closeSelf().
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.ImageLoader;

public class SelectChildPopupWindow extends PopupWindow{
	
	public Context mContext;
	public View mPopupView;
	public ImageView close;
	public ListView mListView;
	public ArrayList<UserInfoBean> mChildren;
	/**
	 * Natural pixel height of one row, recorded by ChildAdapter.getView at position 0. It stays 0
	 * until the first row is bound.
	 */
	public int mMeasuredHeight;
	public final ImageLoader mBitmapUtils;
	public ChildItemClickListener mListener;
	/**
	 * Passed back unchanged to OnChildSelectListener so that one listener can tell several windows
	 * apart. It is 0 unless setIdentification is called.
	 */
	public int mIdentification;
	public OnChildSelectListener mOnChildSelectListener;
	
	public interface ChildItemClickListener{
		public void onItemClick(int who);
	}
	
	/** ChildItemClickListener under the name AutonomousStudyStateActivity uses. */
	public interface Listener extends ChildItemClickListener {
	}

	public interface OnChildSelectListener {
		public void onChildSelect(int identification, int who);
	}
	
	/**
	 * loadViewLayout must run first, because initView and setlistener both use the views it finds.
	 * The loader shows the default head image while loading and on error.
	 */
	public SelectChildPopupWindow(Context context) {
		super(context);
		mContext = context;
		mBitmapUtils = new ImageLoader(mContext);
		mBitmapUtils.setLoadingImage(R.drawable.default_head_rectangle);
		mBitmapUtils.setErrorImage(R.drawable.default_head_rectangle);
		loadViewLayout();
		initView();
		setlistener();
	}
	
	private void initView() {
		setContentView(mPopupView);
		setFocusable(true);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.select_popup_animation);
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#66000000"));
		setBackgroundDrawable(cd);
	}
	
	private void loadViewLayout() {
		mPopupView = View.inflate(mContext, R.layout.popup_home_page_select_child, null);
		mListView = (ListView) mPopupView.findViewById(R.id.select_child_listview);
		close = (ImageView) mPopupView.findViewById(R.id.select_child_close);
	}
	
	/**
	 * Shows up to three rows in full and three and a half once there are more. With 120 px rows,
	 * five children give 120*3+60 = 420 px and two children give 240 px. A null or empty list
	 * leaves the layout untouched.
	 */
	private void setListviewHeight(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		if (mChildren != null && mChildren.size() > 0){
			if (mChildren.size()>3){
				lp.height = mMeasuredHeight*3 +mMeasuredHeight/2;
				mListView.setLayoutParams(lp);
			}else{
				lp.height = mMeasuredHeight * mChildren.size();
				mListView.setLayoutParams(lp);
			}

		}
	}
	
	
	private void setlistener(){
		
		close.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				closeSelf();
			}
			
		});
		
		// Both listeners receive the same adapter position. closeSelf() is needed here because the
		// overridden dismiss() does nothing.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
				if (mOnChildSelectListener != null) {
					mOnChildSelectListener.onChildSelect(mIdentification, position);
				}
				closeSelf();
				
			}
			
		});
		
	}
	
	/**
	 * A null or empty list is ignored, so the previous list and adapter stay on screen. Each
	 * accepted call installs a fresh adapter.
	 */
	public void addChild(ArrayList<UserInfoBean> children) {
		if (children != null && children.size() != 0) {
			this.mChildren = children;
			AppHelper.sortChildrenByClass(mChildren);
			mListView.setAdapter(new ChildAdapter());
			
		}
	}
	
	/**
	 * The visibility is only set when it differs from the current one. Passing false uses GONE, so
	 * the icon also gives up its layout space.
	 */
	public void setCloseImageviewVisibility(boolean avisibility) {
		if (avisibility) {
			if (close.getVisibility() != View.VISIBLE) {
				close.setVisibility(View.VISIBLE);
			}
		} else {
			if (close.getVisibility() != View.GONE) {
				close.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Calls the PopupWindow implementation directly, bypassing the empty override below.
	 */
	private void closeSelf() {
		super.dismiss();
	}
	
	// The window is only closed through closeSelf()
	@Override
	public void dismiss() {
		
	}
	
	public class ChildAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			if (mChildren != null && mChildren.size() > 0) {
				return mChildren.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return mChildren.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_listview_select_child, null);
				viewHolder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.select_child_avatar);
				viewHolder.name = (TextView) convertView.findViewById(R.id.select_child_name);
				viewHolder.line = convertView.findViewById(R.id.select_child_line);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			UserInfoBean child = (UserInfoBean) getItem(position);
			
			if (child != null) {
				if (!TextUtils.isEmpty(child.getAvatar())) {
					mBitmapUtils.display(viewHolder.avatar, child.getAvatar());
				} else {
					viewHolder.avatar.setImageResource(R.drawable.default_head_rectangle);
				}
				viewHolder.name.setText(child.getRealName());
			}
			
			// Hides the divider under the last row only. Rows are recycled, so every other row has
			// to turn it back on explicitly.
			if (position == mChildren.size() - 1) {
				viewHolder.line.setVisibility(View.GONE);
			} else {
				viewHolder.line.setVisibility(View.VISIBLE);
			}
			
			// measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height. This
			// is recomputed every time position 0 is bound again.
			if (position == 0) {
				convertView.measure(0, 0);
				mMeasuredHeight =convertView.getMeasuredHeight();
				setListviewHeight();
			}
			
			return convertView;
		}
		
		public class ViewHolder{
			public RoundAngleImageView avatar;
			public TextView name;
			public View line;
		}
	}

	public void setOnItemClick(ChildItemClickListener listener){
		mListener = listener;
	}

	public void setIdentification(int identification) {
		this.mIdentification = identification;
	}

	public void setOnChildSelectListener(OnChildSelectListener listener) {
		this.mOnChildSelectListener = listener;
	}
}
