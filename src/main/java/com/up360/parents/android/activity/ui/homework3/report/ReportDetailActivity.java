/*
 * Shows one student's weekly study report for one subject as a scrolling list of cards. start
 * packs the ids into an Intent; initData reads them back, sets the title, asks HomeworkRequests
 * for the report and finds the student in the children list. When reportCallback gets a non-null
 * ReportDetailBean it stores it in reportDetail, and the nested adapter rebuilds one typed card
 * for each section that is present. selfView is true when the viewer is the student; it switches
 * the labels from "TA" to "我" and is sent with the request as a 1/0 flag. onActivityResult either
 * opens the corrector screen or repeats the report request.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.corrector2.CorrectorIndexActivity;
import com.up360.parents.android.activity.ui.corrector2.MyWrongQuestionIndex;
import com.up360.parents.android.activity.view.AdvertiseView;
import com.up360.parents.android.bean.AdvertiseBean;
import com.up360.parents.android.bean.ParamsBean;
import com.up360.parents.android.bean.ReportDetailBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.UpdatePromptWindow;
import unnamed.ViewBackgroundUtil;
import com.lidroid.xutils.ViewUtils;

/**
 * Listens for its own clicks; the only view it registers is the title-bar back button.
 */
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.title_bar_back_btn)
    Button backButton;

    @ViewInject(R.id.title_bar_text)
    TextView titleText;

    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Created in loadViewLayout and rebuilt from reportCallback, so the callback relies on it
     * already existing.
     */
    private ReportDetailAdapter adapter;

    /**
     * Read from the "studentUserId" extra; it stays 0 when that extra is absent, because every
     * extra is read only inside the hasExtra check.
     */
    private long studentUserId;
    /**
     * Weekly report id passed unchanged to every getReportWeekDetail call.
     */
    private long reportIdWeek;
    /**
     * Subject code, turned into a display name for the title by CommonUtils.getSubjectName and
     * also sent with the request.
     */
    private String subject;
    private HomeworkRequests presenter;
    private ReportDetailBean reportDetail;
    private String studentName;
    /**
     * Viewer's id, read from the "userId" extra; it is the user id the report request is made
     * with, not the student's id.
     */
    private long currentUserId;
    //当前用户就是该学生本人时为 true
    private boolean selfView;
    /**
     * Entry from the children list whose id equals studentUserId; it stays null when no entry
     * matches.
     */
    public UserInfoBean studentUser;
    /**
     * Filled once in initData and searched again in onActivityResult.
     */
    private ArrayList<UserInfoBean> classUsers;
    /**
     * Constant mode value that the wrong-answer button passes to MyWrongQuestionIndex.start.
     */
    private final int pageMode = 1;

    /**
     * Note the key mapping: the userId parameter goes under "studentUserId" and currentUserId goes
     * under "userId". initData reads them back under the same keys, so both sides must change
     * together.
     */
    public static void start(Activity activity, long userId, long currentUserId, long reportIdWeek, String subject, String studentName){
        Intent intent = new Intent(activity, ReportDetailActivity.class);
        intent.putExtra("studentUserId", userId);
        intent.putExtra("reportIdWeek", reportIdWeek);
        intent.putExtra("subject", subject);
        intent.putExtra("studentName", studentName);
        intent.putExtra("userId", currentUserId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        ViewUtils.inject(this);
        // ViewUtils.inject fills the @ViewInject fields from the layout that was just set, so it
        // has to run after setContentView and before any code that touches titleText, backButton
        // or recyclerView.
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initData() {
        // Without the extras, the ids keep 0, subject and studentName stay null, and selfView
        // stays false; Java string concatenation would then put "null" into the title.
        if(getIntent().hasExtra("studentUserId")){
            studentUserId = getIntent().getLongExtra("studentUserId", -1);
            reportIdWeek = getIntent().getLongExtra("reportIdWeek", -1);
            subject = getIntent().getStringExtra("subject");
            studentName = getIntent().getStringExtra("studentName");
            currentUserId = getIntent().getLongExtra("userId", -1);
            // Example: viewer 42 opening student 42's report sets selfView to true, so the request
            // below sends 1 and the cards read "我的…"; for any other viewer it sends 0.
            if(currentUserId == studentUserId){
                selfView = true;
            }
        }
        // Builds the title as student name + "的" + subject name + "学习周报".
        titleText.setText(studentName+"的"+ CommonUtils.getSubjectName(subject)+"学习周报");
        // The report arrives asynchronously through reportCallback.onReportLoaded, not as a return
        // value.
        presenter = new HomeworkRequests(context,reportCallback);
        presenter.getReportWeekDetail(currentUserId, reportIdWeek, subject, selfView?1:0);
        classUsers = AppHelper.getChildrenList(context);
        // Linear search where the first match wins; if nothing matches, studentUser keeps whatever
        // value it already had, which is null on first creation.
        for(int i =0;i < classUsers.size();i++){
            if(studentUserId == classUsers.get(i).getUserId()){
                studentUser = classUsers.get(i);
                break;
            }
        }
    }

    @Override
    public void loadViewLayout() {
        // buildItems runs while reportDetail is still null, so the list starts empty until the
        // report arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReportDetailAdapter();
        recyclerView.setAdapter(adapter);
        adapter.buildItems();
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled, and it simply closes the screen.
        switch (view.getId()){
            case R.id.title_bar_back_btn:
                finish();
                break;
        }
    }

    /**
     * Gives the view a white solid background with a translucent black shadow on the side picked
     * by shadowGravity.
     */
    private void setShadow(View view, int shadowGravity){
        ViewBackgroundUtil.applySolidShadow(view, Color.parseColor("#ffffff"), shadowGravity, Color.parseColor("#0D000000"), 5, 0, 5);
    }

    /**
     * A null report is ignored, so any report and cards already shown stay on screen. A non-null
     * one replaces reportDetail and triggers a full rebuild of the list.
     */
    private HomeworkRequestsCallback reportCallback = new HomeworkRequestsCallback() {
        @Override
        public void onReportLoaded(ReportDetailBean reportBean) {
            super.onReportLoaded(reportBean);
            if(reportBean != null){
                reportDetail = reportBean;
                adapter.buildItems();
            }
        }
    };

    /**
     * Flattens the report into a list of ReportItem cards, each tagged with one of four view
     * types, and binds each card by the class of its holder.
     */
    public class ReportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        /**
         * Cleared and refilled by buildItems; it is the only data source for getItemCount,
         * getItemViewType and onBindViewHolder.
         */
        private List<ReportItem> items = new ArrayList<>();

        /**
         * Arbitrary but distinct view-type ids. TYPE_SCORE is shared by four sections (finish,
         * reading, oracy and wrong answers), which all use the same three-column layout.
         */
        public final static int TYPE_SCORE = 2177;
        public final static int TYPE_AVG_SCORE = 2178;
        public final static int TYPE_SELF_LEARN = 2179;
        public final static int TYPE_AD = 2180;

        /**
         * Card order is fixed: homework finish, average score, reading, oracy, wrong answers,
         * self-learning, then ads. Each present section gives exactly one item with only that
         * section set. For example, a report with just homeworkFinish and two ads yields two
         * cards, SCORE then AD. Empty selfLearn or ads lists give no card. notifyDataSetChanged
         * runs even when reportDetail is null, which leaves the list empty.
         */
        public void buildItems(){
            items.clear();
            if(reportDetail != null){
                if(reportDetail.getHomeworkFinish() != null){
                    ReportItem item = new ReportItem();
                    item.setViewType(TYPE_SCORE);
                    item.setHomeworkFinish(reportDetail.getHomeworkFinish());
                    items.add(item);
                }
                if(reportDetail.getAvgScore() != null){
                    ReportItem item = new ReportItem();
                    item.setViewType(TYPE_AVG_SCORE);
                    item.setAvgScore(reportDetail.getAvgScore());
                    items.add(item);
                }
                if(reportDetail.getReadScoreCh() != null){
                    ReportItem item = new ReportItem();
                    item.setViewType(TYPE_SCORE);
                    item.setReadScoreCh(reportDetail.getReadScoreCh());
                    items.add(item);
                }
                if(reportDetail.getOracyScoreEn() != null){
                    ReportItem item = new ReportItem();
                    item.setViewType(TYPE_SCORE);
                    item.setOracyScoreEn(reportDetail.getOracyScoreEn());
                    items.add(item);
                }
                if(reportDetail.getHomeworkAvgWrong() != null){
                    ReportItem item = new ReportItem();
                    item.setViewType(TYPE_SCORE);
                    item.setHomeworkAvgWrong(reportDetail.getHomeworkAvgWrong());
                    items.add(item);
                }
                if(reportDetail.getSelfLearn() != null && reportDetail.getSelfLearn().size()>0){
                    ReportItem item = new ReportItem();
                    item.setViewType(TYPE_SELF_LEARN);
                    item.setSelfLearn(reportDetail.getSelfLearn());
                    items.add(item);
                }
                if (reportDetail.getAds() != null && reportDetail.getAds().size() > 0) {
                    ReportItem item = new ReportItem();
                    item.setViewType(TYPE_AD);
                    item.setAds(reportDetail.getAds());
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the type chosen in buildItems, and that type selects the layout in
            // onCreateViewHolder.
            return items.get(position).getViewType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // holder would stay null only for an unknown type; every type that buildItems assigns
            // matches one of the four cases below.
            RecyclerView.ViewHolder holder = null;
            View itemView;
            switch (viewType){
                case TYPE_SCORE:
                    itemView =  LayoutInflater.from(context).inflate(R.layout.item_recyclerview_activity_report_detail_1, parent, false);
                    holder = new ScoreHolder(itemView);
                    break;
                case TYPE_AVG_SCORE:
                    itemView =  LayoutInflater.from(context).inflate(R.layout.item_recyclerview_activity_report_detail_2, parent, false);
                    holder = new AvgScoreHolder(itemView);
                    break;
                case TYPE_SELF_LEARN:
                    itemView =  LayoutInflater.from(context).inflate(R.layout.item_recyclerview_activity_report_detail_3, parent, false);
                    holder = new SelfLearnHolder(itemView);
                    break;
                case TYPE_AD:
                    itemView =  LayoutInflater.from(context).inflate(R.layout.item_recyclerview_activity_report_detail_4, parent, false);
                    holder = new AdvertiseHolder(itemView);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ReportItem data = items.get(position);
            // Inside ScoreHolder, the first non-null section is tested in the order finish, wrong
            // answers, reading, oracy. Since buildItems sets just one section per item, exactly
            // one branch runs.
            if(holder instanceof ScoreHolder){
                ScoreHolder h = (ScoreHolder) holder;
                h.actionButton.setVisibility(View.GONE);
                if(data.getHomeworkFinish() != null){
                    ReportDetailBean.HomeworkFinishBean mData = data.getHomeworkFinish();
                    h.titleText.setText("完成情况");
                    h.num1.setText(mData.getFinishOntimeNum()+"次");
                    h.content1.setText("按时完成");
                    // The middle column shows only when some homework was redone after expiry; for
                    // example, 0 expired hides both linear2 and divider2. Both branches set
                    // visibility because a recycled holder may arrive with either state.
                    if(mData.getFinishExpiredNum() > 0){
                        h.linear2.setVisibility(View.VISIBLE);
                        h.divider2.setVisibility(View.VISIBLE);
                        h.num2.setText(mData.getFinishExpiredNum()+"次");
                        h.content2.setText("过期补做");
                    }else{
                        h.linear2.setVisibility(View.GONE);
                        h.divider2.setVisibility(View.GONE);
                    }
                    h.num3.setText(mData.getHomeworkNum()+"次");
                    h.content3.setText("老师布置");
                    // Same rule on every card: goodFlag "0" shows the "come on" icon, and any
                    // other value shows the "like" icon.
                    if(mData.getGoodFlag().equals("0")){
                        h.icon.setImageResource(R.drawable.activity_report_comeon);
                    }else{
                        h.icon.setImageResource(R.drawable.activity_report_givelike);
                    }
                    h.remarkText.setText(mData.getRemark());
                }else if(data.getHomeworkAvgWrong() != null){
                    ReportDetailBean.HomeworkAvgWrongBean mData = data.getHomeworkAvgWrong();
                    h.titleText.setText("错题");
                    h.num1.setText(mData.getWrongCountMine()+"题");
                    h.content1.setText("TA的错题");
                    // The default label is written first and is only overwritten for the student's
                    // own view, so both cases end up with a label.
                    if(selfView){
                        h.content1.setText("我的错题");
                    }
                    // This card has two columns, the student's count and the class average, so the
                    // middle column is hidden here.
                    h.linear2.setVisibility(View.GONE);
                    h.divider2.setVisibility(View.GONE);
                    h.num3.setText(mData.getWrongCountClass()+"题");
                    h.content3.setText("班级平均");
                    if(mData.getGoodFlag().equals("0")){
                        h.icon.setImageResource(R.drawable.activity_report_comeon);
                    }else{
                        h.icon.setImageResource(R.drawable.activity_report_givelike);
                    }
                    h.remarkText.setText(mData.getRemark());

                    // The button appears only when there is at least one wrong answer. It is
                    // hidden at the start of every ScoreHolder bind, so a recycled holder does
                    // not keep an earlier visibility.
                    if(mData.getWrongCountMine() > 0) {
                        h.actionButton.setVisibility(View.VISIBLE);
                        // The listener is attached again on each bind, so a recycled holder always
                        // opens the list for the current studentUserId.
                        h.actionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyWrongQuestionIndex.start(ReportDetailActivity.this, studentUserId, "", pageMode);
                            }
                        });
                    }
                }else if(data.getReadScoreCh() != null){
                    ReportDetailBean.ReadScoreChBean mData = data.getReadScoreCh();
                    h.titleText.setText("朗读能力");
                    // Reading scores are set as returned, without the "分" suffix that the oracy
                    // card appends.
                    h.num1.setText(mData.getScoreMine());
                    h.content1.setText("TA的成绩");
                    if(selfView) {
                        h.content1.setText("我的成绩");
                    }
                    // Made visible explicitly because the same holder may have hidden the middle
                    // column while showing a finish or wrong-answer card.
                    h.linear2.setVisibility(View.VISIBLE);
                    h.divider2.setVisibility(View.VISIBLE);
                    h.num2.setText(mData.getScoreClass());
                    h.content2.setText("班级平均");
                    h.num3.setText(mData.getMaxScoreClass());
                    h.content3.setText("班级最高");
                    if(mData.getGoodFlag().equals("0")){
                        h.icon.setImageResource(R.drawable.activity_report_comeon);
                    }else{
                        h.icon.setImageResource(R.drawable.activity_report_givelike);
                    }
                    h.remarkText.setText(mData.getRemark());
                }else if(data.getOracyScoreEn() != null){
                    ReportDetailBean.OracyScoreEnBean mData = data.getOracyScoreEn();
                    h.titleText.setText("口语能力");
                    // Appending "分" turns each value into a string before it reaches setText.
                    h.num1.setText(mData.getScoreMine()+"分");
                    h.content1.setText("TA的成绩");
                    if(selfView) {
                        h.content1.setText("我的成绩");
                    }
                    h.linear2.setVisibility(View.VISIBLE);
                    h.divider2.setVisibility(View.VISIBLE);
                    h.num2.setText(mData.getScoreClass()+"分");
                    h.content2.setText("班级平均");
                    h.num3.setText(mData.getMaxScoreClass()+"分");
                    h.content3.setText("班级最高");
                    if(mData.getGoodFlag().equals("0")){
                        h.icon.setImageResource(R.drawable.activity_report_comeon);
                    }else{
                        h.icon.setImageResource(R.drawable.activity_report_givelike);
                    }
                    h.remarkText.setText(mData.getRemark());
                }
            }else if(holder instanceof AvgScoreHolder){
                ReportDetailBean.AvgScoreBean mData = data.getAvgScore();
                AvgScoreHolder h = (AvgScoreHolder) holder;

                h.titleText.setText("TA的成绩");
                if(selfView) {
                    h.titleText.setText("我的成绩");
                }
                // Appending "" turns the numeric score into text.
                h.myScoreText.setText(mData.getScoreMine()+"");
                // Bars are scaled as if scores run from 0 to 100 against an 80dp maximum. Example:
                // at a density of 2, 80dp is 160px, and a score of 75 gives (int)(160*0.75)=120px.
                // The int cast truncates, and a score above 100 would make the bar taller than the
                // maximum.
                int barHeightMax = DensityUtils.dpToPx(context, 80f);
                int barHeight = (int) (barHeightMax*(mData.getScoreMine()/100f));
                h.myScoreBar.getLayoutParams().height = barHeight;
                h.classScoreText.setText(mData.getScoreClass()+"");
                barHeight = (int) (barHeightMax*(mData.getScoreClass()/100f));
                h.classScoreBar.getLayoutParams().height = barHeight;
                h.maxScoreText.setText(mData.getMaxScoreClass()+"");
                barHeight = (int) (barHeightMax*(mData.getMaxScoreClass()/100f));
                h.maxScoreBar.getLayoutParams().height = barHeight;

                if(mData.getGoodFlag().equals("0")){
                    h.icon.setImageResource(R.drawable.activity_report_comeon);
                }else{
                    h.icon.setImageResource(R.drawable.activity_report_givelike);
                }
                h.remarkText.setText(mData.getRemark());

            }else if(holder instanceof SelfLearnHolder){
                SelfLearnHolder h = (SelfLearnHolder) holder;
                List<ReportDetailBean.SelfLearnBean> mData = data.getSelfLearn();
                // The container is emptied first, so a recycled holder does not keep rows from an
                // earlier bind and add them again.
                h.container.removeAllViews();
                for(int i=0;i<mData.size();i++){
                    final ReportDetailBean.SelfLearnBean a = mData.get(i);
                    // One row is inflated per self-learning entry. Clicking a row opens that
                    // entry's module for the student through AppHelper.openModuleWithId.
                    View v = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_activity_report_detail_3_sub, null);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppHelper.openModuleWithId(ReportDetailActivity.this, a.getModuleCode(), studentUserId);
                        }
                    });
                    ImageView img1 = (ImageView) v.findViewById(R.id.img);
                    TextView text = (TextView)v.findViewById(R.id.tv_remark);
                    // Only five module codes get an icon and remark. A row with any other code
                    // keeps the inflated layout's defaults but stays clickable.
                    if(a.getModuleCode().equals("chinese_word")){
                        img1.setImageResource(R.drawable.activity_report_detail_chinese);
                        text.setText(a.getRemark());
                    }else if(a.getModuleCode().equals("calc_hero")){
                        img1.setImageResource(R.drawable.activity_report_detail_calc_hero);
                        text.setText(a.getRemark());
                    }else if(a.getModuleCode().equals("english_click_read")){
                        img1.setImageResource(R.drawable.activity_report_detail_english_click_read);
                        text.setText(a.getRemark());
                    }else if(a.getModuleCode().equals("olympic_math")){
                        img1.setImageResource(R.drawable.activity_report_detail_olympic);
                        text.setText(a.getRemark());
                    }else if(a.getModuleCode().equals("picture_book")){
                        img1.setImageResource(R.drawable.activity_report_detail_picture_book);
                        text.setText(a.getRemark());
                    }

                    h.container.addView(v);
                }
            }else if(holder instanceof AdvertiseHolder){
                AdvertiseHolder h = (AdvertiseHolder) holder;
                ArrayList<AdvertiseBean> mData = data.getAds();
                // Hands the whole ad list and the screen width to AdvertiseView, which handles
                // layout and paging itself.
                h.advertiseView.setData(mData, 750f, 200f,widthScreen, true);
                h.advertiseView.setCallback(new AdvertiseView.OnAdvertiseClickListener() {
                    @Override
                    public void onAdvertiseClick(AdvertiseBean b) {
                        // Every click is recorded with the ad id first. An ad with an empty or
                        // null URL then opens an in-app module by its code with an empty
                        // ParamsBean and shows UpdatePromptWindow when that call reports done. An
                        // ad with a URL opens a web page with its name and params.
                        BehaviorRecorder.recordEvent(context, "练习详情_广告位", "event_homework_detail_advertise", "advertiseId="+b.getAdvertiseId());
                        if (TextUtils.isEmpty(b.getUrl())) {
                            ParamsBean paramsBean = new ParamsBean();
                            AppHelper.openModuleWithParams(ReportDetailActivity.this, b.getModuleCode(), studentUserId, paramsBean, "", new AppHelper.SimpleCallback() {
                                @Override
                                public void onDone() {
                                    new UpdatePromptWindow(context, getWindow().getDecorView()).show();
                                }
                            });
                        } else {
                            AppHelper.openWebPage(ReportDetailActivity.this, b.getUrl(), b.getName(), b.getParams());
                        }
                    }
                });
            }

        }

        /**
         * Three-column score card: number and caption pairs 1 to 3, dividers between them, a
         * verdict icon, a remark, and the wrong-answer action button. Binding toggles only linear2
         * and divider2.
         */
        class ScoreHolder extends RecyclerView.ViewHolder{

            TextView titleText;
            LinearLayout linear1;
            TextView num1;
            TextView content1;
            LinearLayout linear2;
            TextView num2;
            TextView content2;
            LinearLayout linear3;
            TextView num3;
            TextView content3;
            View divider1;
            View divider2;
            ImageView icon;
            TextView remarkText;
            TextView actionButton;

            public ScoreHolder(View itemView) {
                super(itemView);
                titleText = (TextView)itemView.findViewById(R.id.tv_title);
                linear1 = (LinearLayout)itemView.findViewById(R.id.linear_1);
                num1 = (TextView)itemView.findViewById(R.id.tv_num_1);
                content1 = (TextView)itemView.findViewById(R.id.tv_content_1);
                linear2 = (LinearLayout)itemView.findViewById(R.id.linear_2);
                num2 = (TextView)itemView.findViewById(R.id.tv_num_2);
                content2 = (TextView)itemView.findViewById(R.id.tv_content_2);
                linear3 = (LinearLayout)itemView.findViewById(R.id.linear_3);
                num3 = (TextView)itemView.findViewById(R.id.tv_num_3);
                content3 = (TextView)itemView.findViewById(R.id.tv_content_3);
                divider1 = itemView.findViewById(R.id.divider1);
                divider2 = itemView.findViewById(R.id.divider2);
                icon = (ImageView)itemView.findViewById(R.id.img);
                remarkText = (TextView)itemView.findViewById(R.id.tv_remark);
                actionButton = (TextView)itemView.findViewById(R.id.btn);
            }
        }

        /**
         * Bar chart card; each "bar" is a TextView whose layout height is set during binding to
         * reflect a score.
         */
        class AvgScoreHolder extends RecyclerView.ViewHolder{

            TextView titleText;
            TextView myScoreBar;
            TextView myScoreText;
            TextView classScoreBar;
            TextView classScoreText;
            TextView maxScoreBar;
            TextView maxScoreText;
            ImageView icon;
            TextView remarkText;

            public AvgScoreHolder(View itemView) {
                super(itemView);
                myScoreBar = (TextView) itemView.findViewById(R.id.tv_myscore_bg);
                myScoreText = (TextView) itemView.findViewById(R.id.tv_myscore);
                classScoreBar = (TextView) itemView.findViewById(R.id.tv_gradescore_bg);
                classScoreText = (TextView) itemView.findViewById(R.id.tv_gradescore);
                maxScoreBar = (TextView) itemView.findViewById(R.id.tv_grademaxscore_bg);
                maxScoreText = (TextView) itemView.findViewById(R.id.tv_grademaxscore);
                icon = (ImageView) itemView.findViewById(R.id.img);
                remarkText = (TextView) itemView.findViewById(R.id.tv_remark);
                titleText = (TextView) itemView.findViewById(R.id.tv_score_title);
            }
        }

        /**
         * Holds only the vertical container that receives one inflated row per self-learning
         * entry.
         */
        class SelfLearnHolder extends RecyclerView.ViewHolder{

            LinearLayout container;
            public SelfLearnHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.linear);
            }
        }

        /**
         * Wraps the AdvertiseView that shows the report's ads.
         */
        class AdvertiseHolder extends RecyclerView.ViewHolder{

            AdvertiseView advertiseView;
            public AdvertiseHolder(View itemView) {
                super(itemView);
                advertiseView = (AdvertiseView) itemView.findViewById(R.id.ad);
            }
        }

        /**
         * One card of the list: its view type plus the single report section it displays; every
         * other section field stays null.
         */
        public class ReportItem{
            private int viewType;
            private ReportDetailBean.HomeworkFinishBean homeworkFinish;
            private ReportDetailBean.HomeworkAvgWrongBean homeworkAvgWrong;
            private ReportDetailBean.ReadScoreChBean readScoreCh;
            private ReportDetailBean.OracyScoreEnBean oracyScoreEn;
            private ReportDetailBean.AvgScoreBean avgScore;
            private List<ReportDetailBean.SelfLearnBean> selfLearn;
            private ArrayList<AdvertiseBean> ads;

            public int getViewType() {
                return viewType;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }

            public ReportDetailBean.HomeworkFinishBean getHomeworkFinish() {
                return homeworkFinish;
            }

            public void setHomeworkFinish(ReportDetailBean.HomeworkFinishBean homeworkFinish) {
                this.homeworkFinish = homeworkFinish;
            }

            public ReportDetailBean.ReadScoreChBean getReadScoreCh() {
                return readScoreCh;
            }

            public void setReadScoreCh(ReportDetailBean.ReadScoreChBean readScoreCh) {
                this.readScoreCh = readScoreCh;
            }

            public ReportDetailBean.OracyScoreEnBean getOracyScoreEn() {
                return oracyScoreEn;
            }

            public void setOracyScoreEn(ReportDetailBean.OracyScoreEnBean oracyScoreEn) {
                this.oracyScoreEn = oracyScoreEn;
            }

            public ReportDetailBean.HomeworkAvgWrongBean getHomeworkAvgWrong() {
                return homeworkAvgWrong;
            }

            public void setHomeworkAvgWrong(ReportDetailBean.HomeworkAvgWrongBean homeworkAvgWrong) {
                this.homeworkAvgWrong = homeworkAvgWrong;
            }

            public ReportDetailBean.AvgScoreBean getAvgScore() {
                return avgScore;
            }

            public void setAvgScore(ReportDetailBean.AvgScoreBean avgScore) {
                this.avgScore = avgScore;
            }

            public List<ReportDetailBean.SelfLearnBean> getSelfLearn() {
                return selfLearn;
            }

            public void setSelfLearn(List<ReportDetailBean.SelfLearnBean> selfLearn) {
                this.selfLearn = selfLearn;
            }

            public ArrayList<AdvertiseBean> getAds() {
                return ads;
            }

            /**
             * Returns this so calls can be chained; the other setters return void.
             */
            public ReportItem setAds(ArrayList<AdvertiseBean> ads) {
                this.ads = ads;
                return this;
            }
        }
    }

    /**
     * Request code 1 opens the corrector screen for this student. Any other request reloads the
     * report, but only when the result is RESULT_OK, and reportCallback then rebuilds the cards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1){
            // This local hides the field of the same name. It is found by the same search as in
            // initData and stays null if no child matches; in that case null is passed to
            // CorrectorIndexActivity.start.
            UserInfoBean studentUser = null;
            for(int i =0;i < classUsers.size();i++){
                if(studentUserId == classUsers.get(i).getUserId()){
                    studentUser = classUsers.get(i);
                    break;
                }
            }
            CorrectorIndexActivity.start(ReportDetailActivity.this, studentUser);
        }else{
            if(resultCode == Activity.RESULT_OK){
                // Repeats the initData request with the same ids, subject and flag.
                presenter.getReportWeekDetail(currentUserId, reportIdWeek, subject, selfView?1:0);
            }
        }
    }

}
