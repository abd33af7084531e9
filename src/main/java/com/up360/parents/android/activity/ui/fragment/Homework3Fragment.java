/*
 * Shows a child's homework in two pages, pending and complete, each a HomeworkListFragment inside
 * a ViewPager that is driven both by a SlidingTabLayout and by two tappable header texts. A
 * SwipeRefreshLayout reloads whichever page currentPage names. The child arrives through the
 * arguments built by newInstance. initData builds the pages only when that child is present and
 * links the two lists, so a change reported by one reloads the other and notifies the outer
 * RefreshListener. Shortcut panels open the reading, corrector, report and correction screens
 * behind a storage-permission check, and each onResume fetches the corrector entrance that sets
 * the badges and the reportOpen flag.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.corrector2.CorrectorIndexActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkDetermineActivity;
import com.up360.parents.android.activity.ui.homework3.report.ReportIndexActivity;
import com.up360.parents.android.activity.ui.readingmachine.Homepage;
import com.up360.parents.android.activity.view.MyViewPager;
import com.up360.parents.android.bean.CorrectorEntranceBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.Logger;
import com.flyco.tablayout.listener.OnTabSelectListener;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class Homework3Fragment extends PermissionBaseFragment implements View.OnClickListener {

    /**
     * Request code passed, together with this fragment, to HomeworkDetermineActivity when the
     * correction tip row is tapped.
     */
    public static final int REQUEST_CODE = 462;
    /**
     * Page ids held in currentPage and used by switchPage; they are not ViewPager indexes:
     * PAGE_PENDING maps to item 0 and PAGE_COMPLETE to item 1.
     */
    public static final int PAGE_PENDING = 1;
    public static final int PAGE_COMPLETE =2;

    /**
     * The annotated fields below are filled by ViewUtils.inject in onCreateView from the ids in
     * their annotations, so they stay null until the layout is inflated.
     */
    @ViewInject(R.id.swiperefreshlayout)
    public SwipeRefreshLayout swipeRefreshLayout ;
    @ViewInject(R.id.appbarlayout)
    public AppBarLayout appBarLayout ;
    @ViewInject(R.id.coordinatorlayout)
    public CoordinatorLayout coordinatorLayout ;
    @ViewInject(R.id.rela_listen_study)
    public RelativeLayout listenStudyLayout ;
    @ViewInject(R.id.rela_corrector)
    public RelativeLayout correctorLayout ;
    @ViewInject(R.id.rela_study_report)
    public RelativeLayout  studyReportLayout ;
    @ViewInject(R.id.title_bar_back_btn)
    public Button backButton ;
    @ViewInject(R.id.header)
    public TextView headerText ;
    @ViewInject(R.id.tv_corrector_num)
    public TextView correctorNumText ;
    @ViewInject(R.id.tv_report_num)
    public TextView reportNumText ;
    @ViewInject(R.id.tv_pending)
    public TextView pendingText ;
    @ViewInject(R.id.tv_complete)
    public TextView completeText ;
    @ViewInject(R.id.linear_pending)
    public LinearLayout pendingLayout ;
    @ViewInject(R.id.tv_tip)
    public TextView tipText ;
    @ViewInject(R.id.viewpager)
    public MyViewPager viewPager ;
    @ViewInject(R.id.tablayout)
    public SlidingTabLayout tabLayout ;
    //联网相关
    public HomeworkRequests requests ;
    /**
     * Read from the isShowBackBtn argument in setListeners; initData uses it to choose the back
     * button's visibility and the header text.
     */
    public boolean showBackButton ;
    /**
     * Backing lists for HomeworkPagerAdapter: index 0 holds pendingFragment titled 待完成 and index 1
     * holds completeFragment titled 已完成; all of them stay null when no child argument was given.
     */
    public List<HomeworkListFragment> fragments ;
    public List<String> pageTitles ;
    public HomeworkListFragment pendingFragment ;
    public HomeworkListFragment completeFragment ;
    public HomeworkPagerAdapter pagerAdapter ;
    public ViewPager.OnPageChangeListener pageChangeListener ;
    /**
     * Child read from the child argument in initData; when it is null, refreshCorrectorEntrance
     * sends no request.
     */
    public UserInfoBean userInfo ;
    public ArrayList<UserInfoBean> children ;
    /**
     * Set from the entrance response and true only when its report open flag equals 1; it is false
     * until the first response arrives, so until then the report panel shows a toast.
     */
    public boolean reportOpen ;
    /**
     * Minimum gap, in milliseconds, between reloads triggered by tapping a header tab: 60 * 1000 =
     * 60000 ms, one minute.
     */
    public long refreshInterval = 60 * 1000;
    /**
     * Earliest time, in epoch milliseconds, at which a tab tap may reload that list again; these
     * start at 0, so the first tap on each tab always reloads.
     */
    public long pendingRefreshTime ;
    public long completeRefreshTime ;
    /**
     * Page that pull-to-refresh reloads; it is updated by switchPage, by the header taps and by
     * onPageSelected when the user swipes.
     */
    public int currentPage = PAGE_PENDING ;
    //刷新
    public RefreshListener refreshListener ;

    /**
     * Called after a pull-to-refresh and after either list reports a homework change, so the host
     * can refresh its own data.
     */
    public interface RefreshListener{
        public void onRefresh();
    }

    /**
     * Packs the arguments read later. initPage is stored only when positive, so 0 or a negative
     * value makes setListeners fall back to PAGE_PENDING; for example, newInstance(true, 2, child)
     * opens on the complete page with the back button shown.
     */
    public static Homework3Fragment newInstance(boolean isShowBackButton, int initPage, UserInfoBean child){
        Homework3Fragment fragment = new Homework3Fragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBackBtn",isShowBackButton);
        bundle.putSerializable("child",child);
        if(initPage > 0){
            bundle.putInt("currentPage",initPage);
        }
        fragment.setArguments(bundle);
        return fragment ;
    }

    public Homework3Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and injects the annotated fields before init runs, because init's
        // steps use those views.
        View view = inflater.inflate(R.layout.fragment_homework3, container, false);
        ViewUtils.inject(this,view);
        init();
        return view ;
    }

    @Override
    public void setListeners() {
        // The app bar's offset is 0 when fully expanded and negative once it collapses, so
        // pull-to-refresh is enabled only at full expansion and a downward scroll through the list
        // cannot start a refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        if(getArguments() != null){
            showBackButton = getArguments().getBoolean("isShowBackBtn");
            // getInt falls back to PAGE_PENDING when newInstance did not store currentPage.
            currentPage = getArguments().getInt("currentPage", PAGE_PENDING);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.log("------currentPage------"+currentPage);
                // Reloads only the visible list, passing the same code that list was created with;
                // any other currentPage value skips the reload. The spinner is cleared later by
                // that list's onLoadFinished callback.
                switch (currentPage){
                    case PAGE_COMPLETE :
                        completeFragment.loadHomeworks(2450);
                        break ;
                    case PAGE_PENDING :
                        pendingFragment.loadHomeworks(2449);
                        break ;
                    default : break ;
                }

                // The outer listener is notified even when no list was reloaded.
                if(refreshListener != null){
                    refreshListener.onRefresh();
                }
            }
        });
    }

    @Override
    public void bindClicks() {
        // All of these views route to onClick, which tells them apart by view id.
        pendingText.setOnClickListener(this);
        completeText.setOnClickListener(this);
        listenStudyLayout.setOnClickListener(this);
        correctorLayout.setOnClickListener(this);
        studyReportLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        pendingLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Copies the app's children list so it can be sent as an extra to the reading and report
        // screens; while it is empty, the reading panel does nothing when tapped.
        children = new ArrayList<>();
        children.addAll(AppHelper.getChildrenList(context));
        // The whole pager setup runs only when a child argument exists; otherwise the lists, the
        // adapter, requests and pageChangeListener all stay null.
        if(getArguments() != null && (userInfo = (UserInfoBean)getArguments().getSerializable("child")) != null){
            fragments = new ArrayList<>();
            pendingFragment = HomeworkListFragment.newInstance(userInfo.getUserId(),2449);
            completeFragment = HomeworkListFragment.newInstance(userInfo.getUserId(),2450);
            pageTitles = new ArrayList<>();
            pageTitles.add("待完成");
            pageTitles.add("已完成");
            fragments.add(pendingFragment);
            fragments.add(completeFragment);
            pagerAdapter = new HomeworkPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // Results of entrance requests come back through correctorCallback.
            requests = new HomeworkRequests(context,correctorCallback);
            // Maps the swiped page index to currentPage (0 to pending, anything else to complete)
            // and sets the selected tab title to size 19 and the others to 17.
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    if(i == 0){
                        currentPage = PAGE_PENDING ;
                    }else {
                        currentPage = PAGE_COMPLETE ;
                    }
                    for (int j = 0; j < tabLayout.getTabCount(); j++) {
                        TextView textView = tabLayout.getTitleView(j);
                        if (j == i) {
                            textView.setTextSize(19);

                        } else {
                            textView.setTextSize(17);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Both lists clear the refresh spinner once loaded and drive the shared correction tip
            // row. When one list's homework changes, the other list is reloaded and the outer
            // listener is told.
            pendingFragment.setListener(new HomeworkListFragment.HomeworkListener() {
                @Override
                public void onLoadFinished() {
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onToCorrectCount(int pendingCount) {
                    // For example, a count of 3 shows the row reading 3个练习待订正, while 0 or less
                    // hides it.
                    if (pendingCount > 0) {
                        pendingLayout.setVisibility(View.VISIBLE);
                        tipText.setText(pendingCount + "个练习待订正");
                    } else {
                        pendingLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onHomeworkChanged() {
                    completeFragment.loadHomeworks(2450);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
            // Mirrors the pending listener, with the roles of the two lists swapped.
            completeFragment.setListener(new HomeworkListFragment.HomeworkListener() {
                @Override
                public void onLoadFinished() {
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onToCorrectCount(int pendingCount) {
                    if (pendingCount > 0) {
                        pendingLayout.setVisibility(View.VISIBLE);
                        tipText.setText(pendingCount + "个练习待订正");
                    } else {
                        pendingLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onHomeworkChanged() {
                    pendingFragment.loadHomeworks(2449);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
            // Binds the tabs to the pager, which takes their titles from getPageTitle.
            tabLayout.setViewPager(viewPager);
            // Repeats the title sizing on tab taps; currentPage itself is updated by
            // onPageSelected.
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabReselect(int position) {
                }

                @Override
                public void onTabSelect(int position) {
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        TextView textView = tabLayout.getTitleView(i);
                        if (i == position) {
                            textView.setTextSize(19);
                        } else {
                            textView.setTextSize(17);
                        }
                    }
                }
            });


            // Applies the initial page taken from the arguments to the headers and the pager.
            switchPage(currentPage);
        }

        // When the back button is shown, the header uses the child's real name followed by 的练习;
        // otherwise it shows the plain title 练习.
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
            headerText.setText(userInfo.getRealName() + "的练习");
        } else {
            backButton.setVisibility(View.GONE);
            headerText.setText("练习");
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch except back first checks storage permission; without it, storageTask is
        // started and the tap is dropped, so the user must tap again after granting.
        switch (v.getId()){
            case R.id.tv_pending :
                if(!hasStoragePermission()){
                    storageTask();
                    return ;
                }
                animateTab(v);
                showPendingTab();
                break ;
            case R.id.tv_complete :
                if(!hasStoragePermission()){
                    storageTask();
                    return ;
                }
                animateTab(v);
                showCompleteTab();
                break ;
            case R.id.rela_listen_study :
                if(!hasStoragePermission()){
                    storageTask();
                    return ;
                }
                // The reading screen opens only when at least one child exists, and the student id
                // is added only when a child argument was given.
                if (children.size() > 0) {
                    Intent intent = new Intent(context, Homepage.class);
                    intent.putExtra("children", children);
                    if (userInfo != null) {
                        intent.putExtra("studentUserId", userInfo.getUserId());
                    }
                    context.startActivity(intent);
                }
                break ;
            case R.id.rela_corrector :
                if(!hasStoragePermission()){
                    storageTask();
                    return ;
                }
                CorrectorIndexActivity.start(getActivity(), userInfo);
                MobclickAgent.onEvent(context, "EV_Hw_To_Corrector");
                break ;
            case R.id.rela_study_report :
                if(!hasStoragePermission()){
                    storageTask();
                    return ;
                }
                // The report screen opens only after an entrance response has set reportOpen;
                // otherwise a coming-soon toast is shown.
                if(reportOpen){
                    ReportIndexActivity.start(getActivity(),children,userInfo);
                }else {
                    //即将上线，敬请期待
                    ToastUtils.showToastOnThread(context, "即将上线，敬请期待");
                }
                break ;
            case R.id.title_bar_back_btn :
                if(getActivity() != null){
                    getActivity().finish();
                }
                break ;
            case R.id.linear_pending :
                if(!hasStoragePermission()){
                    storageTask();
                    return ;
                }
                HomeworkDetermineActivity.start(this,userInfo.getUserId(),REQUEST_CODE);
                break ;
        }
    }

    /** 标签缩放动画 */
    private void animateTab(View v) {
        // Scales only vertically over 500 ms, going up to 1.2, down to 0.85 and back to 1.0. The
        // pivot sits at the bottom edge, so the tab stretches upward from its base.
        ObjectAnimator ty = ObjectAnimator.ofFloat(v,  "scaleY", 1.0f, 1.2f, 0.85f, 1.0f);
        v.setPivotY(v.getHeight());
        ty.setInterpolator(new AccelerateDecelerateInterpolator());
        ty.setDuration(500);
        ty.start();
    }

    /**
     * Switches to the complete page and scrolls it to the top, reloading only after the throttle
     * time has passed. For example, a tap at time t reloads and sets the next allowed time to t +
     * 60000, so a second tap 30 s later only switches pages.
     */
    private void showCompleteTab() {
        currentPage = PAGE_COMPLETE ;
        switchPage(currentPage);
        completeFragment.scrollToTop();
        if (System.currentTimeMillis() > completeRefreshTime) {
            completeRefreshTime = System.currentTimeMillis() + refreshInterval;
            completeFragment.loadHomeworks(2450);
        }
    }

    /**
     * Same throttled switch for the pending list, which keeps its own timestamp.
     */
    private void showPendingTab() {
        currentPage = PAGE_PENDING ;
        switchPage(currentPage);
        pendingFragment.scrollToTop();
        if (System.currentTimeMillis() > pendingRefreshTime) {
            pendingRefreshTime = System.currentTimeMillis() + refreshInterval;
            pendingFragment.loadHomeworks(2449);
        }
    }

    /**
     * Returns false for every message, so nothing is handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Requests the corrector entrance for the current child; with no child, no request is made.
     */
    public void refreshCorrectorEntrance(){
        if(userInfo != null){
            requests.getCorrectorEntrance(userInfo.getUserId());
        }
    }

    /**
     * Each badge count shows only when it is positive and otherwise becomes INVISIBLE, which keeps
     * its layout space. A null entrance leaves the badges and reportOpen unchanged.
     */
    public HomeworkRequestsCallback correctorCallback = new HomeworkRequestsCallback(){
        @Override
        public void onEntranceLoaded(CorrectorEntranceBean entrance) {
            super.onEntranceLoaded(entrance);
            if(entrance != null){
                if(entrance.getCorrectorRedDotCount() > 0){
                    correctorNumText.setVisibility(View.VISIBLE);
                    correctorNumText.setText("" + entrance.getCorrectorRedDotCount());
                }else {
                    correctorNumText.setVisibility(View.INVISIBLE);
                }
                if(entrance.getReportRedDotCount() > 0){
                    reportNumText.setVisibility(View.VISIBLE);
                    reportNumText.setText("" + entrance.getReportRedDotCount());
                }else {
                    reportNumText.setVisibility(View.INVISIBLE);
                }
                if(entrance.getReportOpenFlag() == 1){
                    reportOpen = true ;
                }else {
                    reportOpen = false ;
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the badges and reportOpen are refreshed when the user comes
        // back from the corrector or report screens.
        refreshCorrectorEntrance();
    }

    public void setRefreshListener(RefreshListener listener){
        refreshListener = listener ;
    }

    /**
     * Sets currentPage, restyles the headers so the unselected one gets the b6def8 background with
     * white text, and moves the pager. Only the pending branch calls onPageSelected(0) directly to
     * apply the title sizes; any other page value changes only currentPage.
     */
    public void switchPage(int page){
        currentPage = page ;
        switch (page){
            case PAGE_COMPLETE :
                pendingText.setTextColor(getResources().getColor(R.color.white));
                completeText.setTextColor(getResources().getColor(R.color.text_black));
                pendingText.setBackgroundResource(R.drawable.round_corner_top_solid_b6def8_radius_12);
                completeText.setBackgroundResource(R.drawable.round_corner_top_solid_f4f4f4_radius_12);
                viewPager.setCurrentItem(1);
                break ;
            case PAGE_PENDING :
                pendingText.setBackgroundResource(R.drawable.round_corner_top_solid_f4f4f4_radius_12);
                completeText.setBackgroundResource(R.drawable.round_corner_top_solid_b6def8_radius_12);
                pendingText.setTextColor(getResources().getColor(R.color.text_black));
                completeText.setTextColor(getResources().getColor(R.color.white));
                viewPager.setCurrentItem(0);
                pageChangeListener.onPageSelected(0);
                break ;
        }
    }

    /**
     * Serves fragments and pageTitles by position, so the two lists must keep the same order and
     * length.
     */
    public class HomeworkPagerAdapter extends FragmentPagerAdapter{

        public HomeworkPagerAdapter(FragmentManager fm) {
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
            return pageTitles.get(position);
        }
    }
}
