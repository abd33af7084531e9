/*
 * Shows one subject's weekly report for a student: the date range and title, the student's own
 * summary row, and a ranked list of every student in the report. newInstance packs the student id,
 * report week and subject code into fragment arguments. initData reads those arguments, requests
 * the report through HomeworkRequests, and takes the student's name from the locally stored
 * children list. When onReportLoaded receives the report, it stores it in reportBean, fills the
 * header, and calls ReportListAdapter.loadStudents. loadStudents picks out the matching student
 * for bindStudentInfo and copies every student into the list. Both the summary row and the list
 * rows open ReportDetailActivity only for report flag "1"; flags "2" and "3" show a toast instead.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.ReportListBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;
import unnamed.ViewBackgroundUtil;
import com.lidroid.xutils.ViewUtils;

public class ReportListFragment extends BaseFragment{

    @ViewInject(R.id.tv_title)
    public TextView titleText;
    @ViewInject(R.id.tv_time)
    public TextView timeText;
    @ViewInject(R.id.cardview)
    public CardView cardView;
    @ViewInject(R.id.linear_tip)
    public LinearLayout tipLayout;
    @ViewInject(R.id.v_student_name_space)
    public View studentNameSpace;
    @ViewInject(R.id.linear)
    public LinearLayout studentLayout;
    @ViewInject(R.id.tv_rank)
    public TextView rankText;
    @ViewInject(R.id.tv_name)
    public TextView nameText;
    @ViewInject(R.id.tv_rate)
    public TextView rateText;
    @ViewInject(R.id.tv_score)
    public TextView scoreText;
    @ViewInject(R.id.img_arrow)
    public ImageView arrowImage;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;

    public ArrayList<UserInfoBean> users;
    public ReportListAdapter adapter;
    public String subject;
    public long reportIdWeek;
    public long studentUserId;
    public HomeworkRequests presenter;
    /**
     * Set only in onReportLoaded. bindStudentInfo and onBindViewHolder both read its
     * show_order_flag, so they need the report to have arrived first.
     */
    public ReportListBean reportBean;
    /**
     * The report entry whose userId equals studentUserId; while it is null, bindStudentInfo does
     * nothing.
     */
    public ReportListBean.StudentsBean student;
    public UserInfoBean userInfo;

    /**
     * The ids and subject travel in a Bundle because fragment arguments survive re-creation of the
     * fragment, which plain fields do not.
     */
    public static ReportListFragment newInstance(long studentUserId, long reportIdWeek, String subject) {
        final ReportListFragment fragment = new ReportListFragment();
        final Bundle args = new Bundle();
        args.putString("subject", subject);
        args.putLong("studentUserId", studentUserId);
        args.putLong("reportIdWeek", reportIdWeek);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_list, container, false);
        // Injects against rootView, since the fragment's view is not attached yet when this runs.
        ViewUtils.inject(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void initData() {
        if(getArguments() != null){
            subject = getArguments().getString("subject");
            studentUserId = getArguments().getLong("studentUserId");
            reportIdWeek = getArguments().getLong("reportIdWeek");
        }
        presenter = new HomeworkRequests(context, callback);
        // The reply arrives later through callback.onReportLoaded; fields filled from the report
        // are unset until then.
        presenter.getReportWeek(studentUserId, reportIdWeek, subject);
        users = AppHelper.getChildrenList(context);
        // Scans every child without stopping, so if two entries share the id, the last one wins.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getUserId() == studentUserId) {
                userInfo = users.get(i);
            }
        }
        // Gives the summary row a name before the report arrives; bindStudentInfo later replaces
        // it with the name from the report.
        nameText.setText(userInfo.getRealName());
    }

    @Override
    public void loadViewLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with no rows; loadStudents fills it once the report is in.
        adapter = new ReportListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void applyCardStyle(View view, int color){
        ViewBackgroundUtil.applySolidShadow(view, Color.parseColor("#ffffff"), color, Color.parseColor("#12000000"), 5, 0, 5);
    }

    public HomeworkRequestsCallback callback = new HomeworkRequestsCallback(){
        @Override
        public void onReportLoaded(ReportListBean entity) {
            super.onReportLoaded(entity);
            if(entity != null){
                reportBean = entity;
                // A show_order_flag of 1 turns ranking on. Any other value hides the name spacer
                // here, and the same flag hides rank views in the summary row and the list.
                if(1 == reportBean.getShow_order_flag()){
                    studentNameSpace.setVisibility(View.VISIBLE);
                } else {
                    studentNameSpace.setVisibility(View.GONE);
                }
                timeText.setText(reportBean.getStartDate() + "-" + reportBean.getEndDate());
                // Reads the font from the app's assets on every report reply, so that file must be
                // packaged under assets/fonts.
                Typeface fontFace = Typeface.createFromAsset(context.getAssets(),"fonts/AvertaStd-Regular.ttf");
                timeText.setTypeface(fontFace);
                // Prefixes the weekly-report label with the subject's name, looked up from the
                // subject code.
                titleText.setText(CommonUtils.getSubjectName(subject) + "学习周报");
                adapter.loadStudents();
            }
        }
    };

    private void bindStudentInfo(){
        if(student != null){
            // A positive rank is printed and rank 0 is hidden. The show_order_flag check just
            // below then sets the final visibility.
            if(student.getRank() > 0){
                rankText.setText("" + student.getRank());
                rankText.setVisibility(View.VISIBLE);
            } else {
                rankText.setVisibility(View.INVISIBLE);
            }
            // 显示学生排名开关
            if(1 == reportBean.getShow_order_flag()){
                rankText.setVisibility(View.VISIBLE);
            } else {
                rankText.setVisibility(View.GONE);
            }
            nameText.setText(student.getRealName());
            // Completion reads done/total(percent); for example, 3 done of 4 with a percent value
            // of 75% gives 3/4(75%).
            rateText.setText(student.getHomeworkComplete() + "/" + student.getHomeworkNum() + "(" + student.getHomeworkPercent() + ")");
            // Only flag "1" has an average score to show. Any other flag shows a grey "--" and
            // hides the arrow that marks the row as openable.
            if(student.getReportFlag().equals("1")){
                scoreText.setText("" + student.getAvgScore());
                scoreText.setTextColor(Color.parseColor("#FFFC6156"));
                arrowImage.setVisibility(View.VISIBLE);
            } else {
                scoreText.setText("--");
                scoreText.setTextColor(Color.parseColor("#cccccc"));
                arrowImage.setVisibility(View.INVISIBLE);
            }
            // The listener reads the student field when it is clicked, not when it is set, so it
            // always uses the latest matched entry.
            studentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(student.getReportFlag().equals("1")){
                        // Passes the student's own id as both the viewer id and the viewed student
                        // id; list rows pass the row's userId as the second id instead.
                        ReportDetailActivity.start(getActivity(), studentUserId, studentUserId, reportIdWeek, subject, student.getRealName());
                    } else if(student.getReportFlag().equals("3")){
                        ToastUtils.showToastOnThread(context, "没有完成练习，不生成周报");
                    } else if(student.getReportFlag().equals("2")){
                        ToastUtils.showToastOnThread(context, "没有完成练习，不生成周报");
                    }
                }
            });
        }
    }

    /**
     * Holds the report's students in server order and binds one row per student, including rank
     * medals, masked names and score state.
     */
    public class ReportListAdapter extends RecyclerView.Adapter<ReportListAdapter.StudentViewHolder>{

        public List <ReportListBean.StudentsBean> students = new ArrayList<>();

        /**
         * Appends without clearing, so each call adds the report's full student list after any
         * rows already present.
         */
        private void loadStudents() {
            if (reportBean != null && reportBean.getStudents() != null) {
                for(int i = 0; i < reportBean.getStudents().size(); i++){
                    ReportListBean.StudentsBean bean = reportBean.getStudents().get(i);
                    // The viewing student is matched by userId but also stays in the copied list,
                    // so they appear both in the summary row and among the ranked rows.
                    if(bean.getUserId() == studentUserId){
                        student = bean;
                        bindStudentInfo();
                    }
                }
                students.addAll(reportBean.getStudents());
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull StudentViewHolder holder, final int position) {
            final ReportListBean.StudentsBean student = students.get(position);
            // Hides the divider under the final row only, for example position 4 when there are 5
            // students.
            if (position == this.getItemCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
            }
            // Resets rank and medal visibility first, because a recycled holder still carries the
            // state of the row it last showed.
            holder.rankText.setVisibility(View.VISIBLE);
            holder.medalImage.setVisibility(View.GONE);
            // Ranks 1 to 3 use medal images instead of a number, and rank 0 hides the number. The
            // ranking switch below hides both when ranking is off.
            switch (student.getRank()) {
                case 0:
                    holder.rankText.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.rankText.setVisibility(View.GONE);
                    holder.medalImage.setVisibility(View.VISIBLE);
                    holder.medalImage.setImageResource(R.drawable.activity_homeworkrank_1);
                    break;
                case 2:
                    holder.rankText.setVisibility(View.GONE);
                    holder.medalImage.setVisibility(View.VISIBLE);
                    holder.medalImage.setImageResource(R.drawable.activity_homeworkrank_2);
                    break;
                case 3:
                    holder.rankText.setVisibility(View.GONE);
                    holder.medalImage.setVisibility(View.VISIBLE);
                    holder.medalImage.setImageResource(R.drawable.activity_homeworkrank_3);
                    break;
            }
            // 显示学生排名开关
            if (1 != reportBean.getShow_order_flag()) {
                holder.rankText.setVisibility(View.GONE);
                holder.medalImage.setVisibility(View.GONE);
            }
            // The number is written even when hidden. For ranks above 3, for example 7, no case
            // matches, so the text stays visible and shows 7.
            holder.rankText.setText("" + student.getRank());
            // showName "0" masks the name as *** and "1" shows the real name.
            if(student.getShowName().equals("0")){
                holder.nameText.setText("***");
            } else if(student.getShowName().equals("1")){
                holder.nameText.setText(student.getRealName());
            }
            holder.rateText.setText(student.getHomeworkComplete() + "/" + student.getHomeworkNum() + "(" + student.getHomeworkPercent() + ")");
            if(student.getReportFlag().equals("1")){
                holder.scoreText.setText("" + student.getAvgScore());
                holder.scoreText.setTextColor(Color.parseColor("#FFFC6156"));
                holder.arrowImage.setVisibility(View.VISIBLE);
            } else {
                holder.scoreText.setText("--");
                holder.scoreText.setTextColor(Color.parseColor("#cccccc"));
                holder.arrowImage.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(student.getReportFlag().equals("1")){
                        // Passes the viewer's id, the row's userId and the name as displayed, so a
                        // masked row opens with *** as its name.
                        ReportDetailActivity.start(getActivity(), studentUserId, student.getUserId(), reportIdWeek, subject, holder.nameText.getText() + "");
                    } else if(student.getReportFlag().equals("3")){
                        // Flag "3" means only offline exercises were done and "2" means none were
                        // done; each toast explains why no report opens.
                        ToastUtils.showToastOnThread(context, "只完成线下练习，不生成周报");
                    } else if(student.getReportFlag().equals("2")){
                        ToastUtils.showToastOnThread(context, "没有完成练习，不生成周报");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return students.size();
        }

        @NonNull
        @Override
        public StudentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent for layout parameters but without attaching, because
            // RecyclerView adds the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_fragment_reportlist, parent, false);
            return new StudentViewHolder(view);
        }

        /**
         * Caches the row's views once per holder so binding does not repeat findViewById calls.
         */
        public class StudentViewHolder extends RecyclerView.ViewHolder{

            public View dividerView;
            public ImageView medalImage;
            public TextView nameText;
            public TextView rateText;
            public TextView scoreText;
            public TextView rankText;
            public ImageView arrowImage;

            public StudentViewHolder(View itemView) {
                super(itemView);
                dividerView = itemView.findViewById(R.id.divider);
                medalImage = itemView.findViewById(R.id.img_medal);
                nameText = itemView.findViewById(R.id.tv_name);
                rateText = itemView.findViewById(R.id.tv_rate);
                scoreText = itemView.findViewById(R.id.tv_score);
                rankText = itemView.findViewById(R.id.tv_rank);
                arrowImage = itemView.findViewById(R.id.img_arrow);
            }
        }
    }
}
