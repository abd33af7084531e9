/*
 * Shows a student's weekly study reports as one swipeable page per subject. start launches it for
 * a result, with the student id and report week as intent extras. initData reads those extras back
 * and asks HomeworkRequests for the week's subject tabs. When the reply reaches callback, each
 * subject whose report flag is "1" gets a ReportListFragment, and its title and fragment are
 * appended in step to titles and fragments. ReportListPagerAdapter serves pages from those two
 * lists by position, and RESULT_OK is set once the tabs arrive.
 */
package com.up360.parents.android.activity.ui.homework3.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.ReportListTabBean;
import com.up360.parents.android.bean.SubjectsBean;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class ReportListActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.title_bar_back_btn)
    public Button backButton;
    @ViewInject(R.id.title_bar_text)
    public TextView titleText;
    @ViewInject(R.id.tab_layout)
    public TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;

    /**
     * Both ids stay 0 when the matching extra is absent, because initData only assigns them after
     * hasExtra returns true.
     */
    public long studentUserId;
    public long reportIdWeek;

    public ReportListTabBean tabBean;

    /**
     * Kept parallel to titles: index i of each list describes the same tab, and
     * ReportListPagerAdapter relies on that pairing.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> titles = new ArrayList<>();

    public ReportListFragment chineseFragment;
    public ReportListFragment mathFragment;
    public ReportListFragment englishFragment;
    public ReportListFragment scienceFragment;

    public HomeworkRequests presenter;
    public ReportListPagerAdapter pagerAdapter;

    /**
     * Uses startActivityForResult so the caller can see through RESULT_OK whether the subject tabs
     * loaded. If they never load, the result stays at the platform default, RESULT_CANCELED.
     */
    public static void start(Activity activity, long studentUserId, long reportIdWeek, int requestCode){
        Intent intent = new Intent(activity, ReportListActivity.class);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("reportIdWeek", reportIdWeek);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        // Must follow setContentView, since the @ViewInject fields are looked up in the layout
        // that call inflated.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        if(getIntent().hasExtra("studentUserId")){
            studentUserId = getIntent().getLongExtra("studentUserId", -1);
        }
        if(getIntent().hasExtra("reportIdWeek")){
            reportIdWeek = getIntent().getLongExtra("reportIdWeek", -1);
        }
        // The answer comes back asynchronously through callback.onReportTabLoaded, not as a return
        // value.
        presenter = new HomeworkRequests(context, callback);
        presenter.getReportWeekTab(studentUserId, reportIdWeek);
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void loadViewLayout() {
        titleText.setText("学习周报");
        // The adapter starts over empty lists, so the pager shows nothing until the callback fills
        // them and calls notifyDataSetChanged.
        pagerAdapter = new ReportListPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the adapter's getPageTitle, so their labels come from the titles
        // list.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_bar_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the week's subject list and turns it into pager pages; a null entity leaves the
     * screen empty and the result unset.
     */
    public HomeworkRequestsCallback callback = new HomeworkRequestsCallback(){

        @Override
        public void onReportTabLoaded(ReportListTabBean entity) {
            super.onReportTabLoaded(entity);
            if(entity != null){
                tabBean = entity;
                // Example: subjects ("1","1"), ("2","0"), ("3","1") give two tabs, Chinese then
                // English, in server order; math is skipped because its flag is not "1". Codes
                // other than "1" to "4" are ignored.
                for(int i = 0; i < tabBean.getSubjects().size(); i++){
                    SubjectsBean subject = tabBean.getSubjects().get(i);
                    if(subject.getSubject().equals("1")){
                        if(subject.getReportFlag().equals("1")){
                            chineseFragment = ReportListFragment.newInstance(studentUserId, reportIdWeek, "1");
                            titles.add("语文");
                            fragments.add(chineseFragment);
                        }
                    } else if(subject.getSubject().equals("2")){
                        if(subject.getReportFlag().equals("1")){
                            mathFragment = ReportListFragment.newInstance(studentUserId, reportIdWeek, "2");
                            titles.add("数学");
                            fragments.add(mathFragment);
                        }
                    } else if(subject.getSubject().equals("3")){
                        if(subject.getReportFlag().equals("1")){
                            englishFragment = ReportListFragment.newInstance(studentUserId, reportIdWeek, "3");
                            titles.add("英语");
                            fragments.add(englishFragment);
                        }
                    } else if(subject.getSubject().equals("4")){
                        if(subject.getReportFlag().equals("1")){
                            scienceFragment = ReportListFragment.newInstance(studentUserId, reportIdWeek, "4");
                            titles.add("科学");
                            fragments.add(scienceFragment);
                        }
                    }
                }
                // Depends on pagerAdapter already existing from loadViewLayout when the reply
                // arrives.
                pagerAdapter.notifyDataSetChanged();
                // With only one flagged subject the tab strip is hidden and the single page fills
                // the pager; with none, the pager stays empty and the strip is hidden.
                if(titles.size() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
                setResult(RESULT_OK);
            }
        }
    };

    /**
     * Reads fragments and titles directly, so both lists must always grow together; adding to one
     * alone would push getItem or getPageTitle out of range.
     */
    public class ReportListPagerAdapter extends FragmentPagerAdapter {
        public ReportListPagerAdapter(FragmentManager fm) {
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
            return titles.get(position);
        }
    }
}
