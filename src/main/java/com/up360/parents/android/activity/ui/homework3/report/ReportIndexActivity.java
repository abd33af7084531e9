/*
 * Shows one child's learning report: a score bar for each subject, a teacher remark, and a list of
 * weekly reports. initData chooses the child list from the launching intent or from AppHelper,
 * then picks the current child either from the intent or through a selector popup, and asks
 * HomeworkRequests for that child's report. reportIndexCallback stores the result in reportBean,
 * redraws the bars, remark and list, then calls loadReportIfStale. loadReportIfStale runs the
 * free-item check at most once every 30 minutes per child, and a status of "1" makes
 * limitFreeCallback show the dialog. reportBean, currentChild and the cached bar width are shared
 * across these callbacks and the adapter.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.ReportIndexBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import unnamed.HomeworkRequests;
import unnamed.CheckFreeItemBean;
import unnamed.ParentApiClient;
import unnamed.ViewBackgroundUtil;
import com.lidroid.xutils.ViewUtils;

/**
 * 学情报告
 */
public class ReportIndexActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onActivityResult does not check these request codes, so any RESULT_OK result from the VIP or
     * weekly-report screens reloads the report.
     */
    public static final int VIP_REQUEST_CODE = 1557;
    public static final int REPORT_LIST_REQUEST_CODE = 1634;
    @ViewInject(R.id.img_back)
    public ImageView imgBack;
    @ViewInject(R.id.img_help)
    public ImageView imgHelp;
    @ViewInject(R.id.tv_to_detail)
    public TextView tvToDetail;
    @ViewInject(R.id.linear_chinese)
    public LinearLayout linearChinese;
    @ViewInject(R.id.tv_chinese_score)
    public TextView tvChineseScore;
    @ViewInject(R.id.tv_chinese_bg)
    public TextView tvChineseBg;
    @ViewInject(R.id.img_chinese)
    public ImageView imgChinese;
    @ViewInject(R.id.relativelayout_1)
    public RelativeLayout relativeBarlayout1;
    @ViewInject(R.id.linear_math)
    public LinearLayout linearMath;
    @ViewInject(R.id.tv_math_score)
    public TextView tvMathScore;
    @ViewInject(R.id.tv_math_bg)
    public TextView tvMathBg;
    @ViewInject(R.id.img_math)
    public ImageView imgMath;
    @ViewInject(R.id.relativelayout_2)
    public RelativeLayout relativeBarlayout2;
    @ViewInject(R.id.linear_english)
    public LinearLayout linearEnglish;
    @ViewInject(R.id.tv_english_score)
    public TextView tvEnglishScore;
    @ViewInject(R.id.tv_english_bg)
    public TextView tvEnglishbg;
    @ViewInject(R.id.img_english)
    public ImageView imgEnglish;
    @ViewInject(R.id.relativelayout_3)
    public RelativeLayout relativeBarlayout3;
    @ViewInject(R.id.linear_science)
    public LinearLayout linearScience;
    @ViewInject(R.id.tv_science_score)
    public TextView tvScienceScore;
    @ViewInject(R.id.tv_science_bg)
    public TextView tvSciencebg;
    @ViewInject(R.id.img_science)
    public ImageView imgScience;
    @ViewInject(R.id.relativelayout_4)
    public RelativeLayout relativeBarlayout4;
    @ViewInject(R.id.linear1)
    public LinearLayout linear1;
    @ViewInject(R.id.linear2)
    public LinearLayout linear2;
    @ViewInject(R.id.img_empty)
    public ImageView imgEmpty;
    @ViewInject(R.id.tv_mark)
    public TextView tvMark;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;
    @ViewInject(R.id.rela_titlebar)
    public RelativeLayout relaTitlebar;
    @ViewInject(R.id.nested_scrollview)
    public NestedScrollView nestedScrollView;
    @ViewInject(R.id.img_header)
    public ImageView imgHeader;
    @ViewInject(R.id.tv_name)
    public TextView tvName;
    @ViewInject(R.id.ll_index_name)
    public LinearLayout llIndexName;
    @ViewInject(R.id.tv_vip)
    public TextView tvVip;
    @ViewInject(R.id.img_vip)
    public ImageView imgVip;
    @ViewInject(R.id.ll_vip)
    public LinearLayout llVip;
    @ViewInject(R.id.child_name)
    public TextView tvChildName;
    @ViewInject(R.id.child_grade)
    public TextView tvChildGrade;
    /**
     * Holds the last non-null report; ReportAdapter reads its weekly list from here, so the list
     * stays empty until the first report arrives.
     */
    public ReportIndexBean reportBean;
    public HomeworkRequests reportIndexPresenter;
    public ParentApiClient statsPresenter;
    public UserInfoBean currentChild;
    public ArrayList<UserInfoBean> childList;
    public PopupWindow helpPopupWindow;
    public ReportAdapter reportAdapter;//报告适配器
    /**
     * A value of -1 means not yet measured. The first measured bar background sets this width, and
     * every later bar for any subject is scaled against it, which keeps the four bars on one
     * scale.
     */
    public int barWidth = -1;//每个柱形图的宽度设置成一个默认值
    public int barContainerWidth = -1;

    /**
     * Created only when there is more than one child; with zero or one child it stays null.
     */
    public SelectChildPopupWindow childPopupWindow;//孩子切换的弹出窗口
    //学情报告详情
    public HomeworkRequestsCallback reportIndexCallback = new HomeworkRequestsCallback() {

        // When the result is null, the previous reportBean is kept, so the remark and the list
        // redraw from old data and the free check still runs.
        @Override
        public void onReportIndexLoaded(ReportIndexBean reportIndexBean) {
            super.onReportIndexLoaded(reportIndexBean);
            if (reportIndexBean != null) {
               reportBean = reportIndexBean;
                // Only the string "1" counts as membership; any other value, including null, shows
                // the not-opened state.
                if ("1".equals(reportIndexBean.getIsMemberShip())) {
                    imgVip.setImageResource(R.drawable.icon_character_vip_have);
                    tvVip.setText("已开通");
                } else {
                    imgVip.setImageResource(R.drawable.icon_character_vip_un);
                    tvVip.setText("未开通");
                }
                tvChildGrade.setText(CommonUtils.getGradeName(reportBean.getGrade()) + CommonUtils.getSemesterName(reportBean.getTerm()) + "学期 学习报告");
                //初始化隐藏柱形统计表
                linearChinese.setVisibility(View.GONE);
                linearMath.setVisibility(View.GONE);
                linearEnglish.setVisibility(View.GONE);
                linearScience.setVisibility(View.GONE);
                if (null != reportBean.getSubjectsScore() && reportBean.getSubjectsScore().size() > 0) {
                    imgEmpty.setVisibility(View.GONE);
                    //获得每个科目的成绩,显示不同的图形长度
                    List<ReportIndexBean.SubjectsScoreBean> subjectsScoreBeanList = reportBean.getSubjectsScore();
                    int score;
                    String subject;
                    // Subject codes "1" to "4" map to Chinese, math, English and science. Any
                    // other code is ignored, and a repeated code redraws the same views, so the
                    // last entry wins.
                    for (int i = 0; i < subjectsScoreBeanList.size(); i++) {
                        subject = subjectsScoreBeanList.get(i).getSubject();
                        score = subjectsScoreBeanList.get(i).getScore();
                        if (subject.equals("1")) {
                            //语文
                            showSubjectScore(score,linearChinese,tvChineseScore,tvChineseBg,
                                    imgChinese,relativeBarlayout1);
                        } else if (subject.equals("2")) {
                            //数学
                            showSubjectScore(score,linearMath,tvMathScore,tvMathBg,imgMath,relativeBarlayout2);
                        } else if (subject.equals("3")) {
                            //英语
                            showSubjectScore(score,linearEnglish,tvEnglishScore,tvEnglishbg,
                                    imgEnglish,relativeBarlayout3);
                        } else if (subject.equals("4")) {
                            //科学
                            showSubjectScore(score,linearScience,tvScienceScore,tvSciencebg,imgScience,
                                    relativeBarlayout4);
                        }
                    }

                } else {
                    imgEmpty.setVisibility(View.VISIBLE);
                }
            }

            // This checks the field, not the parameter, so a null result still refreshes the
            // remark and the list from the previously stored report.
            if(reportBean!=null){
                //设置老师评语
                if(TextUtils.isEmpty(reportBean.getRemark())){
                    tvMark.setVisibility(View.GONE);
                }else{
                    tvMark.setVisibility(View.VISIBLE);
                    tvMark.setText(Html.fromHtml(reportBean.getRemark()));
                }
                reportAdapter.notifyDataSetChanged();//显示列表
            }
            //加载免费时间
            loadReportIfStale();
        }
    };




    /**
     * Paints the view with a white fill and a translucent black shadow with the given corner
     * radius; the remaining numbers are passed to ViewBackgroundUtil unchanged.
     */
    private void setShadow(View view, int radius) {

        ViewBackgroundUtil.applySolidShadow(view, Color.parseColor("#ffffff"), radius, Color.parseColor("#12000000"), 5, 0, 5);

    }


    //限期免费显示dialog
    public ActionCallback limitFreeCallback = new ActionCallback() {

        @Override
        public void onCheckFreeItem(CheckFreeItemBean checkFreeItemBean) {
            super.onCheckFreeItem(checkFreeItemBean);
            // Only a non-null result whose status is "1" hands its content to showLimitFreeDialog;
            // every other status does nothing.
            if (checkFreeItemBean != null) {
                if ("1".equals(checkFreeItemBean.getStatus())) {
                    showLimitFreeDialog(checkFreeItemBean.getContent());
                }
            }
        }
    };

    /**
     * Shows a subject's row and score text, then sizes its bar. For example, a score of 72 with a
     * 300 px bar background gives 0.72 × 300 = 216 px. The icon rule also applies: below 85 the
     * icon is invisible but still takes up space, 85 to 89 shows the givelike drawable, and 90 or
     * more shows the metal drawable.
     */
    private void showSubjectScore(int score,LinearLayout linear,TextView tvScore,
                                  final TextView finalTvBg,ImageView imageView,
                                  final RelativeLayout finalRelativeBarlayout) {
        linear.setVisibility(View.VISIBLE);
        tvScore.setText(score + "分");
        //显示图形条
        final float ratio = score / 100f;
        // The sizing is posted so it runs after layout, when getWidth returns the real width
        // instead of 0.
        finalTvBg.post(new Runnable() {
            @Override
            public void run() {
                // The width is read only once because this code then shrinks the same view;
                // reading it again on a later load would measure the already-shrunk bar.
                if (barWidth < 0) {
                    barWidth = finalTvBg.getWidth();
                }
                if (barContainerWidth < 0) {
                    barContainerWidth = finalRelativeBarlayout.getWidth();
                }

                int barLength = (int) (ratio * barWidth);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) finalTvBg.getLayoutParams();
                lp.width = barLength;
                finalTvBg.setLayoutParams(lp);

            }
        });
        if (score < 85) {
            imageView.setVisibility(View.INVISIBLE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            if(score >=90){
                imageView.setImageResource(R.drawable.activity_report_metal);
            }else{
                imageView.setImageResource(R.drawable.activity_report_index_givelike);
            }
        }
    }




    @Override
    public void initData() {
        statsPresenter = new ParentApiClient(context, limitFreeCallback);
        reportIndexPresenter = new HomeworkRequests(context, reportIndexCallback);
        // Intent extras take priority; the stored children list is used only when the caller
        // passed none.
        if (getIntent().hasExtra("child_list")) {
            childList = (ArrayList<UserInfoBean>) getIntent().getSerializableExtra("child_list");
        } else {
            childList = AppHelper.getChildrenList(context);
        }
        initChildSelector();
        // When the caller names a child, the report loads straight away. Otherwise the selector
        // opens, or, with exactly one child, showChildSelector picks that child and loads its
        // report.
        if (getIntent().hasExtra("current_child")) {
            currentChild = (UserInfoBean) getIntent().getSerializableExtra("current_child");
            bindChildInfo();
            reportIndexPresenter.getReportIndex(currentChild.getUserId());
        } else {
            showChildSelector(false);
        }
        initHelpPopup();

        // mutate() gives this view its own copy of the drawable, so the alpha change does not
        // reach other views that share the same background resource. The title bar starts fully
        // transparent.
        relaTitlebar.getBackground().mutate().setAlpha(0);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Between 10 and 510 the alpha follows the scroll, for example scrollY 300 gives
                // alpha 150. Values of exactly 10 or 510 match no branch and keep the previous
                // alpha.
                if (scrollY < 510 && scrollY > 10) {
                    relaTitlebar.getBackground().mutate().setAlpha(scrollY / 2);
                } else if (scrollY < 10) {
                    relaTitlebar.getBackground().mutate().setAlpha(0);
                } else if (scrollY > 510) {
                    relaTitlebar.getBackground().mutate().setAlpha(255);
                }
            }
        });

    }


    /**
     * Builds a full-screen help popup. Tapping the outer layout or the close icon dismisses it.
     * The card gets a do-nothing click listener, which makes it clickable, so taps on the card
     * itself are handled there.
     */
    private void initHelpPopup() {
        helpPopupWindow = new PopupWindow();
        View helpView = LayoutInflater.from(context).inflate(R.layout.view_pop_report_index, null);
        ImageView imgClose = (ImageView) helpView.findViewById(R.id.close);
        RelativeLayout relaClose = (RelativeLayout) helpView.findViewById(R.id.rela);
        CardView cardView = (CardView) helpView.findViewById(R.id.cardview);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        relaClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpPopupWindow.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpPopupWindow.dismiss();
            }
        });
        helpPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        helpPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        helpPopupWindow.setContentView(helpView);
    }

    /**
     * With several children, this builds the switcher popup. A tap reloads only when the chosen
     * child differs from the current one, and it scrolls back to the top. With exactly one child,
     * that child is selected and the name bar is hidden so it cannot be switched. With a null or
     * empty list, currentChild stays null.
     */
    private void initChildSelector() {
        if (childList != null && childList.size() > 1) {
            //孩子切换
            childPopupWindow = new SelectChildPopupWindow(context);
            childPopupWindow.addChild(childList);
            childPopupWindow.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    UserInfoBean userInfoBean = childList.get(position);
                    // A null currentChild happens on the first pick when no child came with the
                    // intent; after that pick the popup's close image is made visible.
                    if (currentChild == null || currentChild.getUserId() != userInfoBean.getUserId()) {
                        currentChild = userInfoBean;
                        bindChildInfo();
                        childPopupWindow.setCloseImageviewVisibility(true);//设置成可隐藏状态
                        reportIndexPresenter.getReportIndex(currentChild.getUserId());
                        //回到顶部
                        nestedScrollView.scrollTo(0,0);
                    }
                }
            });
        } else {
            if (childList != null && !childList.isEmpty()) {
                currentChild = childList.get(0);
                bindChildInfo();
                llIndexName.setVisibility(View.GONE);
            }
        }
    }

    //绑定孩子界面
    private void bindChildInfo() {
        tvName.setText(currentChild.getRealName());
        if (TextUtils.isEmpty(currentChild.getAvatar())) {
            imgHeader.setImageResource(R.drawable.default_head);
        } else {
            bitmapUtils.display(imgHeader, currentChild.getAvatar());
        }
        tvChildName.setText(currentChild.getRealName());
    }

    /**
     * The popup is shown from a posted runnable so the anchor view is attached to a window first.
     * Showing a popup before the window token exists fails. isHidden is passed straight to
     * setCloseImageviewVisibility.
     */
    private void showChildSelector(boolean isHidden) {
        if (childList != null && childList.size() > 1) {
            childPopupWindow.setCloseImageviewVisibility(isHidden);
            llIndexName.post(new Runnable() {
                @Override
                public void run() {
                    childPopupWindow.showAtLocation(llIndexName, Gravity.TOP, 0, 0);
                }
            });
        } else {
            // With a null or empty list, nothing is requested and the screen stays empty.
            if (childList != null && childList.size() == 1) {
                currentChild = childList.get(0);
                reportIndexPresenter.getReportIndex(currentChild.getUserId());
            }
        }
    }
    //跳转到VIP界面
    private void openVipPage() {
        IndexActivity.start(ReportIndexActivity.this,
                currentChild.getUserId(),true,VIP_REQUEST_CODE);
    }



    /**
     * The check is throttled per child under the key "student_report" plus the user id. The
     * timestamp is written before the request is sent, so a failed request still waits the full 30
     * minutes (1,800,000 ms).
     */
    private void loadReportIfStale() {
        long lastRequestTime = mSPU.getLong("student_report" + currentChild.getUserId());
        long timeDiff = System.currentTimeMillis() - lastRequestTime;
        if (timeDiff > 30 * 60 * 1000) {
            mSPU.putLong("student_report" + currentChild.getUserId(), System.currentTimeMillis());
            statsPresenter.getCheckFreeItem(currentChild.getUserId(), "student_report");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_report_index);
        // Injection must run before init so that the @ViewInject fields are set before initData
        // and the other setup steps use them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void loadViewLayout() {
        //初始化列表
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter must exist before the first report arrives, because reportIndexCallback
        // calls notifyDataSetChanged on it.
        reportAdapter = new ReportAdapter();
        recyclerView.setAdapter(reportAdapter);

    }

    @Override
    public void setListener() {
        imgBack.setOnClickListener(this);
        llIndexName.setOnClickListener(this);
        llVip.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
        tvToDetail.setOnClickListener(this);

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful return reloads the whole report for the current child, for example to
        // refresh unread badges after viewing a weekly report.
        if (resultCode == RESULT_OK) {
            reportIndexPresenter.getReportIndex(currentChild.getUserId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_index_name:
                //调用孩子切换,不隐藏按钮
                showChildSelector(true);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_help:
                helpPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_to_detail:
                StudyReport4TermActivity.start(ReportIndexActivity.this, currentChild.getUserId(), -1);
                break;
            case R.id.ll_vip:
                openVipPage();
                break;
        }
    }

    /**
     * Logs the page visit with the caller's class name minus its first 34 characters, but only
     * when the name is longer than that. The caller's child list and current child are passed
     * through only when non-null. The user id sent in the log defaults to 0 when no current child
     * is given.
     */
    public static void start(Context context, ArrayList<UserInfoBean> childList, UserInfoBean currChild) {
        String name = context.getClass().getName();
        long id = 0;
        if(currChild!=null){
            id = currChild.getUserId();
        }

        if(name.length()>(23+11)) {
            name = name.substring(23+11);
            BehaviorRecorder.recordPage(context, name, "ui.h3.report.index", "studentUserId=" + id);
        }
        Intent intent = new Intent(context, com.up360.parents.android.activity.ui.homework3.report.ReportIndexActivity.class);
        if (childList != null) {
            intent.putExtra("child_list", childList);
        }
        if (currChild != null) {
            intent.putExtra("current_child", currChild);
        }
        context.startActivity(intent);
    }


    /**
     * Same steps as the Context overload; callers holding an Activity reference bind to this one
     * at compile time.
     */
    public static void start(Activity context, ArrayList<UserInfoBean> childList, UserInfoBean currChild) {
        String name = context.getClass().getName();
        long id = 0;
        if(currChild!=null){
            id = currChild.getUserId();
        }
        if(name.length()>(23+11)) {
            name = name.substring(23+11);
            BehaviorRecorder.recordPage(context, name, "ui.h3.report.index", "studentUserId=" + id);
        }
        Intent intent = new Intent(context, com.up360.parents.android.activity.ui.homework3.report.ReportIndexActivity.class);
        if (childList != null) {
            intent.putExtra("child_list", childList);
        }
        if (currChild != null) {
            intent.putExtra("current_child", currChild);
        }
        context.startActivity(intent);

    }

    /**
     * 报告滚动列表
     */
    public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder>   {


        @Override
        @NonNull
        public ReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_activity_reportindex, parent, false);
            return new ReportViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ReportViewHolder holder, int position) {
            // position indexes reportWeeks directly; getItemCount keeps it within that list's
            // size.
            final ReportIndexBean.ReportWeeksBean report = reportBean.getReportWeeks().get(position);
            holder.tvTitle.setText(report.getTitle());
            // A readFlag of 0 marks the week as unread and shows the badge; any other value hides
            // it.
            if (report.getReadFlag() == 0) {
                holder.tvUnread.setVisibility(View.VISIBLE);
            } else {
                holder.tvUnread.setVisibility(View.GONE);
            }
            holder.imgLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting with REPORT_LIST_REQUEST_CODE means a RESULT_OK on return triggers
                    // a reload in onActivityResult.
                    ReportListActivity.start(ReportIndexActivity.this, currentChild.getUserId(), report.getReportIdWeek(),REPORT_LIST_REQUEST_CODE);
                }
            });

        }


        @Override
        public int getItemCount() {
            // Returns 0 until a report with a weekly list is loaded, so the adapter can be
            // attached before any data exists.
            if (reportBean != null && reportBean.getReportWeeks() != null) {
                return reportBean.getReportWeeks().size();
            }
            return 0;
        }


        public class ReportViewHolder extends RecyclerView.ViewHolder {
            public TextView tvTitle;
            public TextView tvUnread;
            public LinearLayout imgLinear;

            public ReportViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvUnread = (TextView) itemView.findViewById(R.id.tv_unread);
                imgLinear = (LinearLayout) itemView.findViewById(R.id.linear);
            }
        }
    }
}
