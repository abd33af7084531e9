/*
 * Shows a student's term study reports as one page per subject in a tabbed ViewPager, with a popup
 * for choosing the term. start passes the student id, and initData reads it, finishing the
 * activity when it is absent, then resolves the matching child and asks HomeworkRequests for the
 * report head. termCallback.onHeadLoaded flattens grades and terms into termShows for the popup
 * and into termSubjectsMap keyed "grade,term", then shows the current term. showSubjectReports
 * rebuilds fragments, subjectTitles and pageSubjects in step, and ReportPagerAdapter reads those
 * lists directly. Picking a term in the popup calls showSubjectReports again without a new
 * request.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.EmptyView;
import com.up360.parents.android.bean.SubjectsBean;
import com.up360.parents.android.bean.TermReportHeadBean;
import com.up360.parents.android.bean.TermShowBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class StudyReport4TermActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_bar_back_btn)
    public Button backButton;
    @ViewInject(R.id.title_bar_right_btn)
    public TextView rightButton;
    @ViewInject(R.id.title_bar_text)
    public TextView titleText;
    @ViewInject(R.id.ll_study_report_main_root)
    public LinearLayout rootLayout;
    @ViewInject(R.id.ev_term_report)
    public EmptyView emptyView;
    @ViewInject(R.id.vp_study_report_main)
    public ViewPager viewPager;
    @ViewInject(R.id.tl_study_report_head)
    public TabLayout tabLayout;

    /**
     * initData finishes the activity when this extra is missing.
     */
    public static final String EXTRA_STUDENT_ID = "student_usr_id";
    public HomeworkRequests presenter;
    public long studentId;
    public String studentName;
    /**
     * subjectTitles, fragments and pageSubjects are parallel lists: index i of each describes the
     * same page, and showSubjectReports appends to all three together.
     */
    public List<String> subjectTitles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public List<SubjectsBean> subjects;
    private List<SubjectsBean> pageSubjects = new ArrayList<>();
    /**
     * Each field holds the fragment most recently built for that subject code and is replaced on
     * every term change.
     */
    public StudyReport4TermFragment chineseFragment, mathFragment, englishFragment, scienceFragment;
    public Activity activity;
    public TermSelectePopWindow termPopWindow;
    public TermReportHeadBean termReportHead;
    public String currentGrade, currentTerm;
    /**
     * Filled by onHeadLoaded with keys in the form grade + "," + term, which showSubjectReports
     * must rebuild exactly.
     */
    public Map<String, List<SubjectsBean>> termSubjectsMap = new HashMap<>();
    public List<TermShowBean> termShows = new ArrayList<>();
    public ReportPagerAdapter pagerAdapter;
    public UserInfoBean currentUser;

    /**
     * The student id travels under EXTRA_STUDENT_ID, and the caller gets the result back under
     * requestCode.
     */
    public static void start(Activity activity, long studentId, int requestCode) {
        Intent intent = new Intent(activity, StudyReport4TermActivity.class);
        intent.putExtra(EXTRA_STUDENT_ID, studentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_report_main);
        // ViewUtils.inject fills the @ViewInject view fields, so it must run before any code that
        // touches them.
        ViewUtils.inject(this);
        init();
        activity = this;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_STUDENT_ID)) {
            // hasExtra was checked first, so the -1 default only applies if the extra holds
            // another type.
            studentId = intent.getLongExtra(EXTRA_STUDENT_ID, -1);
            // currentUser is handed to every fragment in showSubjectReports, so it is resolved
            // before the report request is sent.
            loadCurrentUser();
            presenter = new HomeworkRequests(context, termCallback);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down_green);
            // setCompoundDrawables draws with the drawable's own bounds, so the arrow needs a 12
            // by 8 dp size set here.
            drawable.setBounds(0, 0, DensityUtils.dpToPx(context, 12), DensityUtils.dpToPx(context, 8));
            rightButton.setTextColor(ContextCompat.getColor(context, R.color.green));
            rightButton.setCompoundDrawables(null, null, drawable, null);
            rightButton.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 3));
            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            requestReport();
        } else {
            finish();
        }

    }

    @Override
    public void loadViewLayout() {
        titleText.setText("学习报告");
        pagerAdapter = new ReportPagerAdapter(getSupportFragmentManager());
        // Keeps up to four pages on each side alive, which covers every page built from the four
        // subject codes when each code appears once.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        termPopWindow = new TermSelectePopWindow(context);
        termPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        termPopWindow.setListener(new TermSelectePopWindow.TermSelectListener() {
            @Override
            public void onTermSelected(TermShowBean termShow) {
                currentGrade = termShow.getGrade();
                currentTerm = termShow.getTerm();
                // getShowTerm must return at least two characters, or the substring below throws.
                String showTerm = termShow.getShowTerm();
                // The title button shows the term label without its last two characters
                rightButton.setText(showTerm.substring(0, showTerm.length() - 2));
                // A new term only reads termSubjectsMap, which was filled by the last head
                // response.
                showSubjectReports(currentGrade, currentTerm);
            }
        });
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false leaves every message unhandled by this activity.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                finish();
                break;
            case R.id.title_bar_right_btn:
                // The popup is told the current selection before it is shown, so it can mark that
                // term.
                termPopWindow.selectTerm(currentGrade, currentTerm);
                termPopWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, DensityUtils.getScreenHeight(context));
                break;
        }
    }

    /**
     * Searches linearly and keeps the first child whose id matches. currentUser stays null when
     * the list is null or empty, or when nothing matches.
     */
    private void loadCurrentUser() {
        ArrayList<UserInfoBean> children = AppHelper.getChildrenList(context);
        if (children == null || children.size() <= 0) {
            return;
        }
        int size = children.size();
        for (int i = 0; i < size; i++) {
            if (children.get(i).getUserId() == studentId) {
                currentUser = children.get(i);
                break;
            }
        }
    }

    private void requestReport() {
        presenter.getStudyReportHead(studentId);
    }

    /**
     * Only subjects whose reportFlag is "1" get a page, in list order, and codes other than "1" to
     * "4" are skipped. For example, subjects 1 (flag 1), 2 (flag 0) and 3 (flag 1) give two pages
     * and a visible tab bar.
     */
    private void showSubjectReports(String grade, String term) {
        fragments.clear();
        pageSubjects.clear();
        subjects = termSubjectsMap.get(grade + "," + term);
        // A missing or empty subject list returns right after the empty view is shown, leaving the
        // pager lists cleared.
        if (subjects == null || subjects.size() == 0) {
            showEmptyView();
            return;
        }
        int size = subjects.size();
        subjectTitles.clear();
        for (int i = 0; i < size; i++) {
            SubjectsBean subjectsBean = subjects.get(i);
            if (subjectsBean.getSubject().equals("1")) {
                if (subjectsBean.getReportFlag().equals("1")) {
                    chineseFragment = StudyReport4TermFragment.newInstance(studentId, subjectsBean.getReportIdTerm(), "1", currentUser);
                    subjectTitles.add("语文");
                    fragments.add(chineseFragment);
                    pageSubjects.add(subjectsBean);
                }
            } else if (subjectsBean.getSubject().equals("2")) {
                if (subjectsBean.getReportFlag().equals("1")) {
                    mathFragment = StudyReport4TermFragment.newInstance(studentId, subjectsBean.getReportIdTerm(), "2", currentUser);
                    subjectTitles.add("数学");
                    fragments.add(mathFragment);
                    pageSubjects.add(subjectsBean);
                }
            } else if (subjectsBean.getSubject().equals("3")) {
                if (subjectsBean.getReportFlag().equals("1")) {
                    englishFragment = StudyReport4TermFragment.newInstance(studentId, subjectsBean.getReportIdTerm(), "3", currentUser);
                    subjectTitles.add("英语");

                    fragments.add(englishFragment);
                    pageSubjects.add(subjectsBean);
                }
            } else if (subjectsBean.getSubject().equals("4")) {
                if (subjectsBean.getReportFlag().equals("1")) {
                    scienceFragment = StudyReport4TermFragment.newInstance(studentId, subjectsBean.getReportIdTerm(), "4", currentUser);
                    subjectTitles.add("科学");
                    fragments.add(scienceFragment);
                    pageSubjects.add(subjectsBean);
                }
            }
        }
        if (fragments.size() > 0) {
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            // Because getItemPosition returns POSITION_NONE, this notify makes the pager drop its
            // old pages and instantiate the new fragments.
            pagerAdapter.notifyDataSetChanged();
        } else {
            showEmptyView();
        }
        // The tab bar appears only when there are at least two pages to switch between.
        if (subjectTitles.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the pager and tabs and sets the empty view's message, text style and image again on
     * every call.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        emptyView.setContent("暂无相关报告");
        emptyView.getContent().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyView.getContent().setTextColor(ContextCompat.getColor(context, R.color.text_gray_6));
        emptyView.setImg(R.drawable.icon_wrong_question_empty);
    }

    public HomeworkRequestsCallback termCallback = new HomeworkRequestsCallback() {
        @Override
        public void onHeadLoaded(TermReportHeadBean head) {
            super.onHeadLoaded(head);
            // A null head or a null grade list shows the empty view and leaves the term button and
            // popup as they were.
            if (head != null && head.getGrades() != null) {
                // termShows is rebuilt from scratch, while termSubjectsMap keeps older keys and
                // put overwrites any key that repeats.
                termShows.clear();
                termReportHead = head;
                currentGrade = head.getCurrentGrade();
                currentTerm = head.getCurrentTerm();
                int size = head.getGrades().size();
                for (int i = 0; i < size; i++) {
                    TermReportHeadBean.GradeHeadBean gradeHeadBean = head.getGrades().get(i);
                    // Grades whose entry or term list is null add no terms.
                    if (gradeHeadBean != null && gradeHeadBean.getTerms() != null) {
                        int termsSize = gradeHeadBean.getTerms().size();
                        for (int j = 0; j < termsSize; j++) {
                            termShows.add(new TermShowBean(gradeHeadBean.getGrade(), gradeHeadBean.getTerms().get(j).getTerm()));
                            // Subjects are looked up by "grade,term"
                            termSubjectsMap.put(gradeHeadBean.getGrade() + "," + gradeHeadBean.getTerms().get(j).getTerm(), gradeHeadBean.getTerms().get(j).getSubjects());
                        }
                    }
                }
                rightButton.setVisibility(View.VISIBLE);
                // The term button is hidden when fewer than two terms exist, since there is
                // nothing to switch to.
                if (termShows.size() < 2) {
                    rightButton.setVisibility(View.GONE);
                }
                // The initial label comes from CommonUtils, while later selections use the trimmed
                // show-term label from the popup.
                rightButton.setText(CommonUtils.formatGradeSemester(currentGrade, currentTerm));
                // The popup gets the term list before the pages are built, so it is ready before
                // the button can be tapped.
                termPopWindow.bindData(termShows);
                showSubjectReports(currentGrade, currentTerm);
            } else {
                showEmptyView();
            }
        }
    };

    /**
     * Reads the activity's lists on every call, so any change to them must be followed by
     * notifyDataSetChanged.
     */
    public class ReportPagerAdapter extends FragmentPagerAdapter {

        public ReportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return subjectTitles.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super may return a fragment the FragmentManager already holds under this item id.
            // The cast holds because only StudyReport4TermFragment instances are added to
            // fragments.
            StudyReport4TermFragment instantiateItem = (StudyReport4TermFragment) super.instantiateItem(container, position);
            // pageSubjects is filled together with fragments, so position matches the subject a
            // page was built for.
            instantiateItem.setReportTermId(pageSubjects.get(position).getReportIdTerm());
            return instantiateItem;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds existing fragments by item id, so identity-based ids let
            // each newly built fragment usually get a new id rather than reuse the previous term's
            // fragment at the same position.
            return System.identityHashCode(fragments.get(position));
        }

        // Pages are always rebuilt when the data set changes
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
