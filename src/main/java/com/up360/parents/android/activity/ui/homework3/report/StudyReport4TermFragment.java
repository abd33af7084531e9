/*
 * Loads one term's study report for a single student and subject, then fills a header, a score
 * grid, a summary text, a knowledge pie and a weekly line chart from it. onCreate reads the
 * arguments written by newInstance and starts the request with reportCallback. When the callback
 * gets a report, it stores it in termReport and calls showReport, which hands the parts to the
 * grid adapter, showWeeksChart and showKnowledgePie. setReportTermId asks again for another term,
 * so showReport can run many times over the same views. Taps reach onClick, which opens the
 * knowledge popup or another activity, or toggles which chart series are shown through
 * displayMode.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.LineChartView;
import com.up360.parents.android.activity.view.SpacesItemDecoration;
import com.up360.parents.android.activity.view.StudyReportPopWindow;
import com.up360.parents.android.activity.view.piechart.PieView;
import com.up360.parents.android.bean.TermReportBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.ImageLoader;
import unnamed.LabelInfo;
import unnamed.HomeworkRequestsCallback;
import com.lidroid.xutils.ViewUtils;

public class StudyReport4TermFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.civ_study_report_head)
    public CircleImageView headImage;
    @ViewInject(R.id.tv_study_report_name)
    public TextView nameText;
    @ViewInject(R.id.rv_study_report_scoreinfo)
    public RecyclerView scoreRecycler;
    /**
     * Created in initView; showReport re-attaches it and replaces its rows on every load.
     */
    public ReportScoreAdapter scoreAdapter;
    /**
     * Column count of the score grid, recomputed in each showReport call: 3, or 2 when there are
     * more than three score entries.
     */
    public int spanCount;
    @ViewInject(R.id.pv_study_report_level)
    public PieView levelPie;
    @ViewInject(R.id.iv_study_report_help)
    public ImageView helpImage;
    @ViewInject(R.id.tv_study_report_sec_level)
    public TextView secLevelText;
    @ViewInject(R.id.tv_study_report_sec_summary)
    public TextView secSummaryText;
    @ViewInject(R.id.tv_study_report_to_all_knoledge)
    public TextView allKnowledgeText;
    /**
     * Built once in initKnowledgePopup and refilled with the accuracy levels each time the help
     * icon is tapped.
     */
    public PopupWindow knowledgePopWindow;
    public KnoledgeCorrectAdapter correctAdapter;
    @ViewInject(R.id.lcv_study_report_line)
    public LineChartView lineChart;
    @ViewInject(R.id.ll_study_report_my_score)
    public LinearLayout myScoreLayout;
    @ViewInject(R.id.iv_study_report_my_score)
    public ImageView myScoreImage;
    @ViewInject(R.id.ll_study_report_class_score)
    public LinearLayout classScoreLayout;
    @ViewInject(R.id.iv_study_report_class_score)
    public ImageView classScoreImage;
    //0:同时显示，1：显示我的，2：显示班平均,3都不显示
    public int displayMode = 0;

    /**
     * One tip popup reused for every score cell; a showing tip is dismissed before it is shown
     * again with new text.
     */
    public StudyReportPopWindow reportPopWindow;

    @ViewInject(R.id.ll_study_report_root)
    public LinearLayout rootLayout;

    /**
     * Created in onCreate with reportCallback, so every result from it comes back through
     * onGetTermReport.
     */
    public HomeworkRequests reportPresenter;

    public long studentUserId;
    public String subject;
    /**
     * Set from the "arg_reportidterm" argument and replaced by setReportTermId.
     */
    public long reportTermId;

    /**
     * Set in onAttach by a cast to StudyReport4TermActivity, so the fragment can only be attached
     * to that activity.
     */
    public Activity activity;

    /**
     * Last report received; null until the first answer arrives, and read by onClick and
     * showKnowledgePie.
     */
    public TermReportBean termReport;

    public ImageLoader imageLoader;
    public UserInfoBean currentChild;

    public HomeworkRequestsCallback reportCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetTermReport(TermReportBean bean) {
            super.onGetTermReport(bean);
            // A null result leaves the previous report and the views as they were.
            if (bean == null)
                return;
            // Stored before showReport because showKnowledgePie reads termReport for the pie's
            // center text.
            termReport = bean;
            showReport(bean);
        }
    };

    /**
     * Fills every section from one report. The null checks on bean near the top do not cover the
     * end, but getKnowledges() is checked wherever it is read, so a report with no knowledge block
     * still shows.
     */
    private void showReport(TermReportBean bean) {
        // The header is filled only when a child was passed in. The title is the real name, then
        // "的", then the subject name, then "学习报告".
        if (currentChild != null) {
            imageLoader.display(headImage, currentChild.getAvatar());
            nameText.setText(currentChild.getRealName() +
                    "的" + CommonUtils.getSubjectName(bean.getSubject()) + "学习报告");
        }
        // For example, four score entries give 2 columns and three entries give 3.
        spanCount = 3;
        if ((bean != null && bean.getTermScoreMine() != null)
                && bean.getTermScoreMine().size() > 3)
            spanCount = 2;
        // Rebuilt on each load and kept in a field so onBackClick can put it back after a pie tap
        // has replaced the text. With 12 studied, 3 not grasped and 40 questions it reads
        // "已练12个知识点，3个未掌握；\n已练40题，正确率" followed by the accuracy value exactly as the report gives
        // it.
        knowledgeSummary = new StringBuilder();
        if (bean != null && bean.getKnowledges() != null) {
            knowledgeSummary.append("已练");
            knowledgeSummary.append(bean.getKnowledges().getKnowledgeStudied());
            knowledgeSummary.append("个知识点，");
            knowledgeSummary.append(bean.getKnowledges().getKnowledgeUngrasp());
            knowledgeSummary.append("个未掌握；\n");
            knowledgeSummary.append("已练");
            knowledgeSummary.append(bean.getKnowledges().getQuestionNum());
            knowledgeSummary.append("题，正确率");
            knowledgeSummary.append(bean.getKnowledges().getAccuracy());
        }
        // Set even when the builder is empty, so a previous term's summary does not stay on
        // screen.
        secSummaryText.setText(knowledgeSummary);
        // A new manager on each load lets a changed spanCount take effect.
        GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        scoreRecycler.setLayoutManager(manager);
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtils.dp2px(context, 8f), DensityUtils.dp2px(context, 10f));
        // reloading for another term must not stack the spacing again
        if (scoreRecycler.getItemDecorationCount() == 0) {
            scoreRecycler.addItemDecoration(decoration);
        }
        scoreRecycler.setAdapter(scoreAdapter);
        scoreAdapter.replaceData(bean.getTermScoreMine());
        // Hidden for a term with zero studied points and shown again for other terms.
        if (bean.getKnowledges() != null && bean.getKnowledges().getKnowledgeStudied() == 0) {
            allKnowledgeText.setVisibility(View.GONE);
        } else {
            allKnowledgeText.setVisibility(View.VISIBLE);
        }
        // The line chart and the pie are redrawn last, after the grid.
        showWeeksChart(bean.getWeeksScore());
        // With no knowledge block, null is passed and showKnowledgePie returns early, leaving the
        // pie as it was.
        showKnowledgePie(bean.getKnowledges() == null ? null : bean.getKnowledges().getKnowledgeLevels(), bean.getAccuracyLevels());
    }

    /**
     * Summary text for the current report, shared by showReport and the pie's back handler.
     */
    public StringBuilder knowledgeSummary;

    /**
     * Maps a level name to a color resource id by exact match against "A+", "A", "B+", "B" and
     * "C". Any other name, null included, falls through to the D color. For example, "B" gives
     * study_report_level_b and "E" gives study_report_level_d.
     */
    private Integer levelColor(String levelName) {
        String[] levelNames = {"A+", "A", "B+", "B", "C", "D"};
        int[] levelColors = {R.color.study_report_level_a_plus, R.color.study_report_level_a, R.color.study_report_level_b_plus,
                R.color.study_report_level_b, R.color.study_report_level_c, R.color.study_report_level_d};
        return levelNames[0].equals(levelName) ? levelColors[0] :
                levelNames[1].equals(levelName) ? levelColors[1] :
                        levelNames[2].equals(levelName) ? levelColors[2] :
                                levelNames[3].equals(levelName) ? levelColors[3] :
                                        levelNames[4].equals(levelName) ? levelColors[4] : levelColors[5];
    }

    /**
     * Builds a full-screen popup that lists the accuracy levels. A tap on the outer RelativeLayout
     * or on the close icon dismisses it.
     */
    private void initKnowledgePopup() {
        knowledgePopWindow = new PopupWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_knowledge_detail, null);
        ImageView closeImage;
        TextView levelText;
        RelativeLayout parent;
        CardView card;
        RecyclerView levelRecyler;
        closeImage = (ImageView) view.findViewById(R.id.close);
        levelText = (TextView) view.findViewById(R.id.tv_pop_knowledge_detail2);
        parent = (RelativeLayout) view.findViewById(R.id.rela);
        card = (CardView) view.findViewById(R.id.cardview);
        // The empty listener makes the card clickable, so taps on the card are used up there and
        // do not reach the outer layout and close the popup.
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                knowledgePopWindow.dismiss();
            }
        });
        levelRecyler = (RecyclerView) view.findViewById(R.id.rv_pop_knowledge_level);
        // Starts empty; onClick fills it with termReport's accuracy levels before the popup is
        // shown.
        correctAdapter = new KnoledgeCorrectAdapter(context);
        levelText.setText("知识点未掌握是指正确率<90%");
        levelRecyler.setLayoutManager(new LinearLayoutManager(context));
        levelRecyler.setItemAnimator(new DefaultItemAnimator());
        levelRecyler.setAdapter(correctAdapter);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                knowledgePopWindow.dismiss();
            }
        });
        // Covers the whole window so that taps around the card land on the outer layout.
        knowledgePopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        knowledgePopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        knowledgePopWindow.setContentView(view);
    }

    /**
     * Pie settings applied once from initData. showKnowledgePie later turns off touch carving and
     * back for an empty level list.
     */
    private void initPieView() {
        levelPie.setTextColor(Color.WHITE);
        levelPie.setCenterCir(1);
        levelPie.setCenterTextColor(ContextCompat.getColor(context, R.color.text_gray_6));
        levelPie.setPercentageTextShow(true);
        levelPie.setShowAnimation(true);
        levelPie.setDrawLine(false);
        levelPie.setLineColor(Color.WHITE);
        levelPie.setShowLabel(false);
        levelPie.setTouchStart(true);
        levelPie.setTouchCarve(true);
    }

    /**
     * The bundle keys must match the ones read in onCreate; the child goes in as a Serializable.
     */
    public static StudyReport4TermFragment newInstance(long studentUserId, long reportTermId, String subject, UserInfoBean currentChild) {
        StudyReport4TermFragment fragment = new StudyReport4TermFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        bundle.putLong("studentUserId", studentUserId);
        bundle.putLong("arg_reportidterm", reportTermId);
        bundle.putSerializable("current_child", currentChild);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No message is handled here; every message returns false.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * The y axis is always 0 to 100 in steps of 20 (0, 20, 40, 60, 80, 100). With no weeks, the
     * axis is set and the old series are cleared.
     */
    private void showWeeksChart(List<TermReportBean.WeeksScoreBean> weeksBeans) {
        List<Integer> yValues = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            yValues.add(i * 20);
        }
        if (weeksBeans == null || weeksBeans.size() == 0) {
            lineChart.setChartData(new HashMap<String, Integer>(), new HashMap<String, Integer>(), new ArrayList<String>(), yValues);
            return;
        }

        // Each week becomes the label "第N周", used as the x value and as the key in both maps. For
        // week 3 with a mine score of 80 and a class score of 75, this gives "第3周" → 80 in
        // selfValues and "第3周" → 75 in monthValues. Two entries with the same week number share
        // one map key, so the later scores win while the label appears twice in xValues.
        int weeks = weeksBeans.size();
        List<String> xValues = new ArrayList<>();
        Map<String, Integer> selfValues = new HashMap<>();
        // Holds the class averages, matched to selfValues by the same week label.
        Map<String, Integer> monthValues = new HashMap<>();
        for (int i = 0; i < weeks; i++) {
            xValues.add("第" + weeksBeans.get(i).getWeekNo() + "周");

            selfValues.put("第" + weeksBeans.get(i).getWeekNo() + "周", weeksBeans.get(i).getAvgScoreMine());

            monthValues.put("第" + weeksBeans.get(i).getWeekNo() + "周", weeksBeans.get(i).getAvgScoreClass());
        }

        lineChart.setChartData(selfValues, monthValues, xValues, yValues);
    }

    /**
     * Stores the mode, passes it to the chart, and swaps the two legend icons: the "unshow" icon
     * marks a hidden series. Mode 1 hides the class series, mode 2 hides mine, and mode 3 hides
     * both.
     */
    private void updateScoreTabs(int displayMode) {
        this.displayMode = displayMode;
        lineChart.setShowType(displayMode);
        switch (this.displayMode) {
            case 0:
                classScoreImage.setImageResource(R.drawable.icon_study_report_class_score);
                myScoreImage.setImageResource(R.drawable.icon_study_report_my_score);
                break;
            case 1:
                classScoreImage.setImageResource(R.drawable.icon_study_report_unshow);
                myScoreImage.setImageResource(R.drawable.icon_study_report_my_score);
                break;
            case 2:
                classScoreImage.setImageResource(R.drawable.icon_study_report_class_score);
                myScoreImage.setImageResource(R.drawable.icon_study_report_unshow);
                break;
            case 3:
                classScoreImage.setImageResource(R.drawable.icon_study_report_unshow);
                myScoreImage.setImageResource(R.drawable.icon_study_report_unshow);
                break;
        }
    }


    /**
     * Draws one slice per knowledge level. It returns with no change when either list is null; the
     * accuracy list is only checked here and not drawn. With 12 studied points, the center reads
     * "12个" over "知识点".
     */
    private void showKnowledgePie(List<TermReportBean.KnowledgesBean.KnowledgeLevelsBean> levelsBeans,
                                  List<TermReportBean.AccuracyLevelsBean> accuracyBeans) {
        if (levelsBeans == null || accuracyBeans == null)
            return;
        int[] colors = {R.color.study_pie_color_bg};
        ArrayList<LabelInfo> values = new ArrayList<>();
        ArrayList<Integer> colorList = new ArrayList<>();

        levelPie.setCenterText(termReport.getKnowledges().getKnowledgeStudied() + "个");
        levelPie.setCenterText2("知识点");

        // Tapping a slice replaces the summary with that level's name, description and knowledge
        // count, shown in red. Back restores the saved summary in gray.
        levelPie.setListener(new PieView.PieListener() {
            @Override
            public void onCenterClick() {
            }

            @Override
            public void onItemClick(int selectedLevel) {
                // An index past the end of the level list is ignored.
                if (levelsBeans == null || levelsBeans.size() <= selectedLevel)
                    return;
                secSummaryText.setText(levelsBeans.get(selectedLevel).getLevelName() + "  (" + levelsBeans.get(selectedLevel).getLevelDes() +
                        ")\n的知识点" + levelsBeans.get(selectedLevel).getKnowledgeNum() + "个");
                secSummaryText.setTextColor(ContextCompat.getColor(context, R.color.text_red));
            }

            @Override
            public void onBackClick() {
                if (knowledgeSummary == null)
                    return;
                secSummaryText.setTextColor(ContextCompat.getColor(context, R.color.text_gray_6));
                secSummaryText.setText(knowledgeSummary);
            }
        });

        int levels = levelsBeans.size();
        // An empty level list still draws a full circle: one unnamed background slice at scale
        // 100, with touch carving and back turned off.
        if (levelsBeans == null || levelsBeans.size() == 0) {
            colorList.add(colors[0]);
            LabelInfo info = new LabelInfo();
            info.setName("");
            info.setScale(100.0F);
            values.add(info);
            levelPie.setTouchCarve(false);
            levelPie.setTouchBack(false);
            levelPie.setmColors(colorList);
            levelPie.setData(values);
            return;
        }
        // Each level's knowledge count is its slice scale, and its color comes from levelColor;
        // the levels A+ with 5 and B with 3 give two slices, scales 5 and 3.
        for (int i = 0; i < levels; i++) {
            colorList.add(levelColor(levelsBeans.get(i).getLevelName()));
            LabelInfo labelInfo = new LabelInfo();
            labelInfo.setName(levelsBeans.get(i).getLevelName());
            labelInfo.setScale(levelsBeans.get(i).getKnowledgeNum());
            values.add(labelInfo);
        }
        // A single slice gets no divider line.
        if (values.size() == 1) {
            levelPie.setDrawLine(false);
        }
        levelPie.setmColors(colorList);
        levelPie.setData(values);
    }

    /**
     * setListener attaches a listener to scoreAdapter, so this must run before it.
     */
    @Override
    public void initView() {
        scoreAdapter = new ReportScoreAdapter(context);
        reportPopWindow = new StudyReportPopWindow(context);
    }

    @Override
    public void setListener() {
        allKnowledgeText.setOnClickListener(this);
        classScoreLayout.setOnClickListener(this);
        myScoreLayout.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        // Closes any showing tip, then shows the tapped cell's tips anchored at its layout,
        // without taking focus.
        scoreAdapter.setClickListener(new ReportScoreAdapter.OnScoreClickListener() {
            @Override
            public void onScoreClick(CharSequence tips, View layout, View clickView1) {
                if (reportPopWindow != null && reportPopWindow.isShowing()) {
                    reportPopWindow.dismiss();
                }
                reportPopWindow.setTips(tips);
                reportPopWindow.setFocusable(false);
                reportPopWindow.showSelf(layout);
            }

        });
    }

    /**
     * Pie settings and the knowledge popup are set up once here; the report data arrives later
     * through showReport.
     */
    @Override
    public void initData() {
        initPieView();
        initKnowledgePopup();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity.
        activity = (StudyReport4TermActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_report_main, container, false);
        // Sets the @ViewInject fields from the inflated layout before init() runs.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the ids stay 0 and subject stays null, and the request below is still
        // sent.
        if (getArguments() != null) {
            subject = getArguments().getString("subject");
            studentUserId = getArguments().getLong("studentUserId");
            reportTermId = getArguments().getLong("arg_reportidterm");
            currentChild = (UserInfoBean) getArguments().getSerializable("current_child");
        }
        // The first request starts here, using the arguments just read.
        reportPresenter = new HomeworkRequests(context, reportCallback);
        reportPresenter.getStudyReportByTerm(studentUserId, subject, reportTermId);
        imageLoader = new ImageLoader(context);
        // The default head is shown both while the avatar loads and when it fails.
        imageLoader.setLoadingImage(R.drawable.default_head);
        imageLoader.setLoadFailedImage(R.drawable.default_head);
    }

    /**
     * Asks for the new term only once the request object exists; the result comes back through
     * reportCallback to showReport.
     */
    public void setReportTermId(long termId) {
        this.reportTermId = termId;
        if (reportPresenter != null)
            reportPresenter.getStudyReportByTerm(studentUserId, subject, reportTermId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_study_report_help:
                // Both branches read termReport, which is null until the first report arrives, so
                // a tap before that is ignored.
                if (termReport == null)
                    break;
                correctAdapter.replaceData(termReport.getAccuracyLevels());
                knowledgePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_study_report_to_all_knoledge:
                if (termReport == null)
                    break;
                AllKnowledgeActivity.start(activity, termReport.getSubject(), studentUserId, reportTermId, -1);
                break;
            // Toggles only the "mine" series and keeps the class state: 0↔2 and 1↔3. From 0 (both
            // shown), a tap here gives 2, class only.
            case R.id.ll_study_report_my_score:
                if (displayMode == 0) {
                    updateScoreTabs(2);
                } else if (displayMode == 2) {
                    updateScoreTabs(0);
                } else if (displayMode == 1) {
                    updateScoreTabs(3);
                } else {
                    updateScoreTabs(1);
                }
                break;
            // Toggles only the class series and keeps the mine state: 0↔1 and 2↔3. From 2, a tap
            // here gives 3, nothing shown.
            case R.id.ll_study_report_class_score:
                if (displayMode == 0) {
                    updateScoreTabs(1);
                } else if (displayMode == 1) {
                    updateScoreTabs(0);
                } else if (displayMode == 2) {
                    updateScoreTabs(3);
                } else {
                    updateScoreTabs(2);
                }
                break;
        }
    }

}
