/*
 * Renders one list row per overdue homework record, using AdapterBase's item list and inflater.
 * getExView reuses each row's view holder and shows a weekday-and-date header only when the item's
 * day differs from the item above it. It then fills the title, type label and training link from
 * the homework type and subject codes. Type "99" rows show free-text content and may carry the
 * attachment icon created once in the constructor; all other rows show the homework name with no
 * icon.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.utils.TimeUtils;

public class SHomeworkHistoryOverdueListAdapter extends AdapterBase<HomeworkBean> {

	/**
	 * Shared by every row and created once, so binding a row never reloads the resource.
	 */
	private Drawable drawable;

	public SHomeworkHistoryOverdueListAdapter(Context con) {
		super(con);
		drawable = con.getResources().getDrawable(R.drawable.img_attachment);
		// Bounds are set here because setCompoundDrawables draws with the drawable's own bounds;
		// with the default empty bounds the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

	}

	@SuppressWarnings("deprecation")
	@Override
	protected View getExView(int position, View convertView,
			ViewGroup parent) {
		// The holder is cached in the row's tag, so findViewById runs only when a new row is
		// inflated.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_listview_s_overdue,
					null);
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.item_s_overdue_time_text);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.item_s_overdue_title_text);
			viewHolder.typeText = (TextView) convertView
					.findViewById(R.id.item_s_overdue_type_text);
			viewHolder.trainingText = (TextView) convertView
					.findViewById(R.id.item_s_overdue_goto_training);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reset on every bind because later branches hide the link, and a recycled row would
		// otherwise keep an earlier row's visibility.
		viewHolder.trainingText.setVisibility(View.VISIBLE);
		HomeworkBean homeworkBean = getItem(position);
		// Header text is the weekday of the end time, a comma, then the end time reformatted from
		// dateFormat to dateFormat8.
		String time = TimeUtils.dayForWeek(homeworkBean.getEndTime(),TimeUtils.dateFormat)+","+TimeUtils.formatStringDate(TimeUtils.dateFormat,TimeUtils.dateFormat8,homeworkBean.getEndTime());
		// The first row has no row above it to compare with, so it always shows the header.
		if(0 == position){
			viewHolder.timeText.setVisibility(View.VISIBLE);
			viewHolder.timeText.setText(time);
		}else{
			// only show the date header when the day differs from the previous item
			if(TimeUtils.formatStringDate(TimeUtils.dateFormat,TimeUtils.dateFormat3,homeworkBean.getEndTime()).equals(TimeUtils.formatStringDate(TimeUtils.dateFormat,TimeUtils.dateFormat3,getItem(position-1).getEndTime()))){
				viewHolder.timeText.setVisibility(View.GONE);
			}else{
				viewHolder.timeText.setVisibility(View.VISIBLE);
				viewHolder.timeText.setText(time);
			}
		}
		// Type "99" is the offline kind: its title comes from getHomeworkContent rather than
		// getHomeworkName.
		if(homeworkBean.getHomeworkType().equals("99")){
            viewHolder.titleText.setText(homeworkBean.getHomeworkContent().trim());
			viewHolder.typeText.setText("线下作业");
			// The icon shows when the student or teacher attachment holds at least one audio or
			// image; both attachments and their lists are dereferenced without null checks.
			if(homeworkBean.getStudentAttach().getAudio().size()>0||homeworkBean.getStudentAttach().getImage().size()>0||homeworkBean.getTeacherAttach().getAudio().size()>0||homeworkBean.getTeacherAttach().getImage().size()>0){
				viewHolder.titleText.setCompoundDrawables(null, null, drawable, null);
			} else {
			    viewHolder.titleText.setCompoundDrawables(null, null, null, null);
			}
			// INVISIBLE rather than GONE keeps the link's space in the row layout.
			viewHolder.trainingText.setVisibility(View.INVISIBLE);
		}else{
            // Cleared explicitly because a reused row may still show the icon from an offline
            // item.
            viewHolder.titleText.setCompoundDrawables(null, null, null, null);
			viewHolder.titleText.setText(homeworkBean.getHomeworkName().trim());
			// The label is chosen by homework type, then subject; for a combination not listed
			// below, typeText is not set during this bind.
			if(homeworkBean.getHomeworkType().equals("1")){
				if(homeworkBean.getSubject().equals("1")){
                    viewHolder.typeText.setText("同步作业[语文]");
                }else if (homeworkBean.getSubject().equals("2")){
                    viewHolder.typeText.setText("同步作业[数学]");
                }else if (homeworkBean.getSubject().equals("3")) {
                    viewHolder.typeText.setText("同步作业[英语]");

                }
                else if (homeworkBean.getSubject().equals("4")) {
                    viewHolder.typeText.setText("同步作业[科学]");

                }
			}else if(homeworkBean.getHomeworkType().equals("2")){
				if(homeworkBean.getSubject().equals("1")){
					viewHolder.typeText.setText("口语作业[语文]");
				}else if (homeworkBean.getSubject().equals("3")) {
					viewHolder.typeText.setText("口语作业[英语]");
				}
			}else if(homeworkBean.getHomeworkType().equals("3")){
				if(homeworkBean.getSubject().equals("1")){
					viewHolder.typeText.setText("作文作业[语文]");
				}else if (homeworkBean.getSubject().equals("3")) {
					viewHolder.typeText.setText("作文作业[英语]");
				}
			}else if(homeworkBean.getHomeworkType().equals("4")){
				if(homeworkBean.getSubject().equals("1")){
					viewHolder.typeText.setText("朗读作业[语文]");
					// Chinese reading homework is the only case that hides the training link, and
					// it uses GONE so the link takes no space.
					viewHolder.trainingText.setVisibility(View.GONE);
				}else if (homeworkBean.getSubject().equals("3")) {
					viewHolder.typeText.setText("朗读作业[英语]");
				}
			}else if(homeworkBean.getHomeworkType().equals("5")){
				// Type "5" gets its label without checking the subject.
				viewHolder.typeText.setText("口算作业[数学]");
			}
		}
		return convertView;
	}	

	class ViewHolder {
		private TextView titleText;
		private TextView typeText;
		private TextView timeText;
		private TextView trainingText;
	}

}
