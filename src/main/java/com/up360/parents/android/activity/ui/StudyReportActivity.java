/*
 * Shows a study report for one of a parent's children: a header with avatar, VIP badge, name and
 * class, a top grid of four totals and a lower grid of twelve activity counts. The child list,
 * selected index and any cached report come from the launching intent, and the child picker in the
 * title bar switches the selected child. ParentApiClient requests results through reportCallback;
 * its handlers merge the results into the shared studyReport field, and both adapters read that
 * field and selectedPosition whenever the grids redraw. init must run loadViewLayout, then
 * initData, then setListener, because the listeners use the title button and the picker that those
 * steps create.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.mine.SearchClass;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.StudyReportBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class StudyReportActivity extends BaseActivity {

	@ViewInject(R.id.study_report_icon)
	public RoundAngleImageView icon;

	@ViewInject(R.id.study_report_name)
	public TextView name;
	@ViewInject(R.id.study_report_grade)
	public TextView grade;
	@ViewInject(R.id.study_report_bottom_textview)
	public TextView bottomTextView;
	@ViewInject(R.id.study_report_first_gridview)
	public GridView firstGridView;
	@ViewInject(R.id.study_report_second_gridview)
	public GridView secondGridView;
	@ViewInject(R.id.study_report_main)
	public RelativeLayout mainLayout;
	@ViewInject(R.id.study_report_vip)
	public ImageView vipImage;
	@ViewInject(R.id.study_report_add_class)
	public TextView addClassView;
	@ViewInject(R.id.study_report_bottom_view)
	public TextView bottomView;


	public boolean isTablet;
	public TextView tabRightButton;
	/**
	 * Children passed in by the caller; selectedPosition indexes into this list for every header,
	 * request and grid lookup.
	 */
	public ArrayList<UserInfoBean> children;
	/**
	 * Report shared by both adapters and both load callbacks; points and U-coins sit at the top
	 * level, and per-child report entries sit in the reports list.
	 */
	public StudyReportBean studyReport;

	/**
	 * The top grid shows THRESHOLD + 1 = 4 cells, and the lower grid starts after them in
	 * gridLabels.
	 */
	public static final int THRESHOLD = 3;
	public static final int GRID_COLUMNS = 3;
	public int selectedPosition;
	public Context activityContext;
	public TopStatsAdapter topStatsAdapter;
	public SubjectAdapter subjectAdapter;
	public SelectChildPopupWindow childPopup;
	public final int mode = 1;
	public ParentApiClient presenter;
	public ImageLoader imageLoader;
	/**
	 * Fallback labels: indexes 0 to 3 label the top grid, and indexes 4 to 15 label the twelve
	 * lower-grid cells.
	 */
	public String[] gridLabels = new String[]{"积分", "U币", "百分星", "鲜花", "完成练习", "错题", "订正错题", "英语点读机", "数学速算", "翻转课堂",
			"语文朗读", "英漫Party", "科学实验", "作文", "绘画书法",""};
	@Override
	public void loadViewLayout() {
		// Must run before setListener, which attaches the child-picker click to this button.
		tabRightButton = getTabRightButton();
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void setListener() {
		//选择孩子
		tabRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens only when there is more than one child to choose from.
				if (children != null&&children.size()>1) {
					childPopup.addChild(children);
					childPopup.showAtLocation(mainLayout, Gravity.CENTER, 0,0);
				}

			}
		});
		//孩子点击
		childPopup.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Refreshes the whole header for the chosen child and requests its points and
				// U-coins; the grids update when onPointsLoaded matches this child.
				selectedPosition = position;
				if (children != null&&children.size()>0) {


					if (children != null && !TextUtils.isEmpty(children.get(selectedPosition).getAvatar())) {
						imageLoader.displayImage(icon, children.get(selectedPosition).getAvatar());
					} else {
						icon.setImageResource(R.drawable.default_head_rectangle);
					}
					//VIP
					String vipType = children.get(position).getVipType();
					// VIP types "1" and "2" show the badge; any other value, including null, hides
					// it.
					if ("1".equals(vipType) ||"2".equals(vipType)){
						vipImage.setVisibility(View.VISIBLE);
					}else{
						vipImage.setVisibility(View.INVISIBLE);
					}

					tabRightButton.setText(children.get(selectedPosition).getRealName()+" ");
					name.setText(children.get(selectedPosition).getRealName());

					presenter.getIndexPointUcoin(children.get(selectedPosition).getUserId());
					// A child in at least one class shows the first class's school and class name
					// and hides the join-class prompt; otherwise the grade string is shown and the
					// prompt appears.
					if (children.get(selectedPosition).getClasses() != null && children.get(selectedPosition).getClasses().size() > 0) {
						addClassView.setVisibility(View.GONE);
						bottomView.setVisibility(View.GONE);
						grade.setText(children.get(selectedPosition).getClasses().get(0).getSchoolName() + " " + children.get(selectedPosition).getClasses().get(0).getClassName());
					} else {
						addClassView.setVisibility(View.VISIBLE);
						bottomView.setVisibility(View.INVISIBLE);
						grade.setText(children.get(selectedPosition).getGradeStr());
					}
				}
			}
		});
		//加入班级
		addClassView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The answer arrives in onClassChecked, which either opens class search or
				// refreshes and closes this screen.
				presenter.checkStudentInClass(children.get(selectedPosition).getUserId());
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the class search opened by onClassChecked; RESULT_OK or result code 2
		// closes this report as well.
		if (requestCode == 1){
			if (resultCode == Activity.RESULT_OK){
				finish();
			}else if (resultCode == 2){
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_report);
		ViewUtils.inject(this);
		// Adapters, the image loader and the popup all inflate or load through this stored
		// context.
		activityContext = context;

		init();
	}

	@Override
	public void init() {
		loadViewLayout();
		initData();
		setListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false while the child picker is open keeps this activity from handling Back.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& childPopup.isShowing()) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}



	@Override
	public void initData() {
		setTitleText("学习报告");

		Bundle bundle = getIntent().getExtras();
		// The client reports every result through reportCallback, so the callback handlers run
		// against this activity's fields.
		presenter = new ParentApiClient(this, reportCallback);
		imageLoader = new ImageLoader(activityContext);
		imageLoader.setLoadingResource(R.drawable.default_head_rectangle);
		imageLoader.setErrorResource(R.drawable.default_head_rectangle);
		// Created here because setListener, which runs next in init, registers the item-click
		// handler on it.
		childPopup = new SelectChildPopupWindow(activityContext);
		// 判断是否平板
		isTablet = isTabletScreen();

		// Header, requests and both grid adapters are set up only when the intent carries extras.
		if (bundle != null) {
			children = (ArrayList<UserInfoBean>) bundle.getSerializable("mChildren");
			studyReport = (StudyReportBean) bundle.getSerializable("mStudyReport");

			selectedPosition = bundle.getInt("position");
			if (children != null && !TextUtils.isEmpty(children.get(selectedPosition).getAvatar())) {
				imageLoader.displayImage(icon, children.get(selectedPosition).getAvatar());
			} else {
				icon.setImageResource(R.drawable.default_head_rectangle);
			}

			//VIP
			String vipType = children.get(selectedPosition).getVipType();
			if ("1".equals(vipType) ||"2".equals(vipType)){
				vipImage.setVisibility(View.VISIBLE);
			}else{
				vipImage.setVisibility(View.INVISIBLE);
			}
            tabRightButton.setText(children.get(selectedPosition).getRealName()+" ");
			tabRightButton.setTextSize(15);
            // With exactly one child the picker button is hidden; with several it gets a drop-down
            // icon.
            if (children!= null) {
                if (children.size() == 1) {
                    tabRightButton.setVisibility(View.GONE);
				} else if (children.size() > 1) {
                    tabRightButton.setVisibility(View.VISIBLE);
                    Drawable drawable= activityContext.getResources().getDrawable(R.drawable.study_report_select_child);
                    tabRightButton.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
				}
			}
			name.setText(children.get(selectedPosition).getRealName());
			if (children.get(selectedPosition).getClasses() != null && children.get(selectedPosition).getClasses().size() > 0) {
				addClassView.setVisibility(View.GONE);
				bottomView.setVisibility(View.GONE);
				grade.setText(children.get(selectedPosition).getClasses().get(0).getSchoolName() + " " + children.get(selectedPosition).getClasses().get(0).getClassName());
			} else {
				addClassView.setVisibility(View.VISIBLE);
				bottomView.setVisibility(View.INVISIBLE);
				grade.setText(children.get(selectedPosition).getGradeStr());
			}


			presenter.getIndexPointUcoin(children.get(selectedPosition).getUserId());

			// With no cached report, one request covers every child's user ID; onReportLoaded then
			// stores all entries, and each adapter picks the entry for the selected child.
			if(studyReport == null || studyReport.getReports().size() <= 0){
				if(children != null && children.size() > 0){
					ArrayList<Long> userIds = new ArrayList<>();
					for(UserInfoBean userInfoBean : children){
						userIds.add(userInfoBean.getUserId());
					}
					presenter.getIndexStudyReport(userIds);
				}
			}

			topStatsAdapter = new TopStatsAdapter();
			firstGridView.setAdapter(topStatsAdapter);
			subjectAdapter = new SubjectAdapter();
			secondGridView.setAdapter(subjectAdapter);
			SpannableString spannableString = new SpannableString("1、学习报告每天凌晨更新\n2、学习数据来源向上网电脑端和手机端\n3、官方网址:www.study-portal.example");
			// Colours two fixed character ranges of the notice text green.
			spannableString.setSpan(new ForegroundColorSpan(0xFF47CF5B), 24,27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(0xFF47CF5B), 28,31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			bottomTextView.setText(spannableString);

		}

	}

	private void refreshAdapters(){
		// Skips the redraw when the stored report belongs to a different child than the one
		// selected, or when it has no report entries yet.
		if(children.get(selectedPosition).getUserId() != studyReport.getStudentUserId()){
			return;
		}

		if(studyReport.getReports() == null){
			return;
		}

		topStatsAdapter.notifyDataSetChanged();
		subjectAdapter.notifyDataSetChanged();



	}


	/**
	 * Top row of four cells: cell 0 shows points, cell 1 U-coins, and cells 2 and 3 show counts
	 * from the selected child's report entry.
	 */
	public class TopStatsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return THRESHOLD+1;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			TopStatsViewHolder viewHolder;
			if (view == null) {
				viewHolder = new TopStatsViewHolder();
				view = View.inflate(activityContext, R.layout.item_gridview_study_report, null);
				viewHolder.firstText = (TextView) view.findViewById(R.id.study_report_first_text);
				viewHolder.secondText = (TextView) view.findViewById(R.id.study_report_second_text);
				viewHolder.pcIcon = (ImageView) view.findViewById(R.id.study_report_pc);
				viewHolder.verticalLine = view.findViewById(R.id.study_report_vertical_line);

				view.setTag(viewHolder);
			} else {
				viewHolder = (TopStatsViewHolder) view.getTag();
			}

			//设置样式
			viewHolder.firstText.setTextColor(Color.parseColor("#333333"));
			viewHolder.firstText.setTextSize(18);
			viewHolder.secondText.setTextColor(Color.parseColor("#666666"));
			viewHolder.secondText.setTextSize(15);
			viewHolder.verticalLine.setVisibility(View.VISIBLE);
			// Three cases: a report with student ID 0 covering all children, a report for one
			// child, or no report entries, which shows the fallback labels with "--".
			if(studyReport != null && studyReport.getReports() != null && studyReport.getReports().size() > 0){
				if(studyReport.getStudentUserId() == 0){//全部
					// Points and U-coins are not shown for the all-children report; cells 2 and 3
					// take list entries 0 and 1 by position.
					if(i < 2){
						viewHolder.secondText.setText(gridLabels[i]);
						viewHolder.firstText.setText("--");
					}else{
						for(StudyReportBean.ReportsBean reportsBean : studyReport.getReports()){
							if(children != null&&children.size()>0&&children.get(selectedPosition).getUserId() == reportsBean.getUserId()){
								viewHolder.secondText.setText(reportsBean.getReport().get(i-2).getTypeName());
								viewHolder.firstText.setText(String.valueOf(reportsBean.getReport().get(i-2).getQuantity()));
							}
						}
					}

				}else{//孩子
					if(i < 2){
						if(i == 0){
							viewHolder.firstText.setText(String.valueOf(studyReport.getPoint()));
							viewHolder.secondText.setText(gridLabels[i]);
						}else if(i == 1){
							viewHolder.firstText.setText(String.valueOf(studyReport.getUcoin()));
							viewHolder.secondText.setText(gridLabels[i]);
						}
					}else{
						// For one child, cells 2 and 3 match report types by value: cell i shows
						// type i - 1, so cell 2 shows type 1 and cell 3 shows type 2.
						for(StudyReportBean.ReportsBean reportsBean : studyReport.getReports()){
							if(children != null&&children.size()>0&&children.get(selectedPosition).getUserId() == reportsBean.getUserId()){
								for(StudyReportBean.ReportsBean.ReportBean reportBean : reportsBean.getReport()){
									if(i-1 == reportBean.getType()){
										viewHolder.secondText.setText(reportBean.getTypeName());
										viewHolder.firstText.setText(String.valueOf(reportBean.getQuantity()));
									}
								}
							}
						}
					}
				}

			}else{//暂无数据
				viewHolder.secondText.setText(gridLabels[i]);
				viewHolder.firstText.setText("--");
			}


			LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			secondParams.setMargins(0, DensityUtils.dp(activityContext, 2),0, 0);
			viewHolder.secondText.setLayoutParams(secondParams);
			viewHolder.pcIcon.setVisibility(View.GONE);

			//设置竖线高度
			RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The divider spans both text lines, 15sp plus 18sp, plus 5dp of spacing, so it
			// matches the two text sizes set above.
			viewParams.height = DensityUtils.sp(activityContext, 15) + DensityUtils.sp(activityContext, 18) + DensityUtils.dp(activityContext, 5);
			viewParams.width = DensityUtils.dp(activityContext, 0.5f);
			viewParams.addRule(RelativeLayout.CENTER_VERTICAL);
			viewHolder.verticalLine.setLayoutParams(viewParams);

			view.setBackgroundColor(Color.WHITE);
			view.setPadding(0, DensityUtils.dp(activityContext, 15), 0, DensityUtils.dp(activityContext, 15));
			return view;
		}

		public class TopStatsViewHolder {
			public TextView firstText, secondText;
			public ImageView pcIcon;
			public View verticalLine;
		}
	}

	/**
	 * Lower grid of twelve cells, 16 labels minus 4 top cells, filled from the selected child's
	 * report entries by type.
	 */
	public class SubjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gridLabels.length - THRESHOLD - 1;

		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			SubjectViewHolder viewHolder;
			if (view == null) {
				viewHolder = new SubjectViewHolder();
				view = View.inflate(activityContext, R.layout.item_gridview_study_report, null);
				viewHolder.firstText = (TextView) view.findViewById(R.id.study_report_first_text);
				viewHolder.secondText = (TextView) view.findViewById(R.id.study_report_second_text);
				viewHolder.pcIcon = (ImageView) view.findViewById(R.id.study_report_pc);
				viewHolder.verticalLine = view.findViewById(R.id.study_report_vertical_line);
				view.setTag(viewHolder);
			} else {
				viewHolder = (SubjectViewHolder) view.getTag();
			}
			viewHolder.firstText.setTextColor(Color.parseColor("#999999"));
			viewHolder.firstText.setTextSize(15);
			viewHolder.secondText.setTextColor(Color.parseColor("#333333"));
			viewHolder.secondText.setTextSize(18);
				// The fallback label for cell i is gridLabels[i + 4]; for example, cell 0 uses
				// index 4 until a report entry replaces it.
				viewHolder.firstText.setText(gridLabels[i + THRESHOLD + 1]);
				viewHolder.verticalLine.setVisibility(View.GONE);
				if (studyReport != null && studyReport.getReports() != null && studyReport.getReports().size() > 0) {
					for (StudyReportBean.ReportsBean reportsBean : studyReport.getReports()) {
						if (children.get(selectedPosition).getUserId() == reportsBean.getUserId()) {
							for (StudyReportBean.ReportsBean.ReportBean reportBean : reportsBean.getReport()) {
								// Cell i shows report type i + 3, so cell 0 shows type 3 and cell
								// 11 shows type 14; the PC icon shows unless the entry's web flag
								// is "0".
								if (i + THRESHOLD == reportBean.getType()) {
									viewHolder.secondText.setText(String.valueOf(reportBean.getQuantity()));
									viewHolder.firstText.setText(reportBean.getTypeName());
									if ("0".equals(reportBean.getWebFlag())) {
										viewHolder.pcIcon.setVisibility(View.GONE);
									} else {
										viewHolder.pcIcon.setVisibility(View.VISIBLE);
									}
								}
							}
							//获取的数据不足时清空多余的条目
							if (i > reportsBean.getReport().size() - THRESHOLD) {
								viewHolder.secondText.setText("");
								viewHolder.firstText.setText("");
								viewHolder.pcIcon.setVisibility(View.GONE);
							}
						}
					}
				} else {//暂无数据
					// With no report, only cells where 12 > i + 4, that is cells 0 to 7, get "--";
					// this branch leaves cells 8 to 11 as they are.
					if (getCount() > i + THRESHOLD + 1) {
						viewHolder.secondText.setText("--");
						viewHolder.pcIcon.setVisibility(View.GONE);
						if (TextUtils.isEmpty(gridLabels[i + THRESHOLD + 1])) {
							viewHolder.secondText.setText("");
							viewHolder.firstText.setText("");
							viewHolder.pcIcon.setVisibility(View.GONE);
						}
					}
				}

			// Picks the border drawable by how many pixels 0.5dp rounds to: a width of 1 or 0 uses
			// the first drawable, and 2 or more uses the second.
			int dpPenWidth = DensityUtils.dp(activityContext, 0.5f);
			if (dpPenWidth == 1) {
				view.setBackgroundResource(R.drawable.rec_gray_line_half_witch_fill_1);
			} else if (dpPenWidth == 2) {
				view.setBackgroundResource(R.drawable.rec_gray_line_half_witch_fill_2);
			} else if (dpPenWidth > 2) {
				view.setBackgroundResource(R.drawable.rec_gray_line_half_witch_fill_2);
			} else {
				view.setBackgroundResource(R.drawable.rec_gray_line_half_witch_fill_1);
			}

			view.measure(0, 0);
			int measuredHeight = view.getMeasuredHeight();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			//第二排高度固定
			params.height = measuredHeight * (int)((gridLabels.length - THRESHOLD - 1.0f) / GRID_COLUMNS + 0.5f);
			secondGridView.setLayoutParams(params);

			view.setPadding(0, DensityUtils.dp(activityContext, 20), 0, DensityUtils.dp(activityContext, 20));
			return view;
		}

		public class SubjectViewHolder {
			public TextView firstText, secondText;
			public ImageView pcIcon;
			public View verticalLine;
		}
	}

	/**
	 * 判断当前设备是手机还是平板
	 *
	 * @return 平板返回 True，手机返回 False
	 */
	private boolean isTabletScreen() {
		// Diagonal size in inches from pixel counts and physical dpi; for example, 1080 by 1920 at
		// 440 dpi gives about 5.0 inches, so it is not a tablet.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		// The tablet threshold is a diagonal of at least 6 inches.
		if (screenInches >= 6.0) {
			return true;
		}
		return false;
	}

	public ActionCallback reportCallback = new ActionCallback() {
		@Override
		public void onPointsLoaded(StudyReportBean pointBean) {
			// Points are applied only when the response is for the child currently selected, so a
			// late reply for a previously selected child is dropped.
			if (pointBean != null && pointBean.getStudentUserId() == children.get(selectedPosition).getUserId()) {
				// A report object is created on first use so the points can be stored before any
				// report entries arrive.
				if (studyReport == null) {
					studyReport = new StudyReportBean();
				}
				studyReport.setUcoin(pointBean.getUcoin());
				studyReport.setStudentUserId(children.get(selectedPosition).getUserId());
				studyReport.setPoint(pointBean.getPoint());

				// Redraws only once report entries exist; until then the grids keep showing their
				// fallback content.
				if (studyReport.getReports() != null && studyReport.getReports().size() > 0) {
					refreshAdapters();
				}
			}
		}

		@Override
		public void onReportLoaded(StudyReportBean studyReportBean) {
			if (studyReportBean != null) {
				if(studyReport == null){
					studyReport = new StudyReportBean();
				}
				// Entries for all requested children are stored together; the adapters choose the
				// selected child's entry by user ID.
				studyReport.setReports(studyReportBean.getReports());



				if (studyReport.getReports().size() > 0 && children != null &&children.size()>0) {
					studyReport.setReports(studyReportBean.getReports());
					// A redraw happens only when the stored report is already tied to the selected
					// child, which onPointsLoaded sets; an ID of 0 means no child has been matched
					// yet.
					if (studyReport.getStudentUserId() != 0) {
						if (children.get(selectedPosition).getUserId() == studyReport.getStudentUserId()) {
							refreshAdapters();
						}
					}
				}


			}
		}

		@Override
		public void onClassChecked(ClassBean classBean) {


			// A null answer or a class ID of 0 means the child has no class, so class search opens
			// for that child with the skip option hidden.
			if (classBean==null||classBean.getClassId() == 0) {
				Intent intent = new Intent(context,SearchClass.class);
				intent.putExtra("student",children.get(selectedPosition));
				intent.putExtra("hide_skip",true);
				startActivityForResult(intent,1);

			} else {
				// The child already has a class: the child list is reloaded, a toast says so, and
				// this screen closes.
				presenter.getChildren2(true);
				ToastUtils.showToast(context,"孩子已经有班级，正在刷新孩子信息");
				finish();
			}
		}
	};


}
