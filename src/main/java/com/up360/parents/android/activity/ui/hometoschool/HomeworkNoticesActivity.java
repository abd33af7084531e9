/*
 * Shows exercise notices in one HomeworkNoticesItemFragment per entry, paged by a ViewPager under
 * a row of radio-button tabs. The overridden init runs loadViewLayout, initData and setListener in
 * that order. loadViewLayout fills userList, initData builds pages and tabs from it, and
 * setListener links tab checks and page swipes so each drives the other.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.SyncHorizontalScrollView;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.NoticeManager;
import com.lidroid.xutils.ViewUtils;

public class HomeworkNoticesActivity extends BaseActivity {

    public static final String ALL_LABEL = "全部";

    @ViewInject(R.id.title_bar_layout)
    public View titleBarView;
    @ViewInject(R.id.homework_ui_indicator_image)
    public ImageView indicatorImage;
    @ViewInject(R.id.homework_ui_viewpager)
    public ViewPager viewPager;
    @ViewInject(R.id.homework_ui_tab_scrollview)
    public SyncHorizontalScrollView tabScrollView;
    @ViewInject(R.id.homework_ui_radio)
    public RadioGroup radioGroup;
    @ViewInject(R.id.homework_ui_line)
    public View lineView;

    /**
     * Passed to NoticeManager as its second argument when the layout loads; tab layout does not
     * use it.
     */
    public int columnCount = 3;
    /**
     * Width of one tab and of the sliding indicator. It is set only when there are several
     * entries, so it stays 0 for a single child.
     */
    public int tabWidth;
    public ArrayList<Fragment> fragments;
    public ArrayList<UserInfoBean> userList = new ArrayList<>();
    public int indicatorOffset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_homework_notice);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        setTitleText("练习通知");
        boolean isPush = false;
        Bundle bundle = this.getIntent().getExtras();
        if(null != bundle) {
            isPush = bundle.getBoolean("push", false);
        }
        tabScrollView.setSomeParam(titleBarView, new ImageView(context),
                new ImageView(context), HomeworkNoticesActivity.this);
        setupPages(isPush);
        createTabs();
    }

    /**
     * 初始化Tab
     */
    private void createTabs() {
        int childSize = userList.size();
        radioGroup.removeAllViews();
        // The first button is checked before setListener runs in init, so the opening selection
        // plays no indicator animation.
        for (int idx = 0; idx < childSize; idx++) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
            // Each id equals its index, so onCheckedChanged can pass checkedId straight to
            // getChildAt and setCurrentItem.
            button.setId(idx);
            button.setText(userList.get(idx).getRealName());
            if (idx == 0) {
                button.setChecked(true);
            }
            button.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            radioGroup.addView(button);
        }
    }

    private void setupPages(boolean isPush) {
        // More than one entry means at least two children plus the prepended all entry, so this
        // branch always has three or more pages.
        if (userList.size() > 1) {

            tabScrollView.setVisibility(View.VISIBLE);

            fragments = new ArrayList<>();
            for (int i = 0; i < userList.size(); i++) {
                HomeworkNoticesItemFragment itemFragment = new HomeworkNoticesItemFragment();
                fragments.add(itemFragment);
            }

            // At most four tabs share the screen width: with 3 entries each tab is a third of the
            // screen, and with 6 entries each is a quarter and the rest scroll.
            int tabSize = userList.size() < 4 ? userList.size() : 4;
            if(tabSize == 0) {
                return;
            }
            tabWidth = widthScreen / tabSize;
            ViewGroup.LayoutParams params = indicatorImage.getLayoutParams();
            params.width = tabWidth;
            indicatorImage.setLayoutParams(params);

            for(int j=0;j<userList.size();j++) {
                ((HomeworkNoticesItemFragment)fragments.get(j)).setUserInfo(userList.get(j), isPush);
            }


            // The new adapter is handed the pager and fragment list and is not kept in a field.
            new TabBarFragmentAdapter(getSupportFragmentManager(), viewPager, fragments);

        } else if(userList.size() == 1) {

            tabScrollView.setVisibility(View.GONE);
            fragments = new ArrayList<>();
            HomeworkNoticesItemFragment itemFragment = new HomeworkNoticesItemFragment();
            fragments.add(itemFragment);

            itemFragment.setUserInfo(userList.get(0), isPush);


            viewPager.setCurrentItem(0);

            new TabBarFragmentAdapter(getSupportFragmentManager(), viewPager, fragments);

        }else {
            // With no children the tabs and pager are hidden; loadViewLayout has already called
            // finish in this case.
            tabScrollView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

    private void showTab(int index) {
        if (radioGroup.getChildAt(index) != null) {
            viewPager.setCurrentItem(index);

            indicatorOffset = radioGroup.getChildAt(index).getLeft();

            int scrollMater = 0;
            int screenNum = 2;
            // The strip scrolls only from the third tab on, by the gap between this tab and the
            // third one. With tab width w, index 4 scrolls to 4w - 2w = 2w, keeping the selected
            // tab in the third slot.
            if (index >= screenNum) {
                scrollMater =  index > (screenNum - 1) ? radioGroup.getChildAt(index)
                        .getLeft() : 0;
                tabScrollView.smoothScrollTo(scrollMater
                        - radioGroup.getChildAt(screenNum).getLeft(), 0);
            }
        }
    }

    @Override
    public void init() {
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    public void loadViewLayout() {
        // userList must be filled here, before initData reads it. Calling finish does not stop the
        // rest of this method or of init.
        ArrayList<UserInfoBean> children = AppHelper.getChildrenList(context);
        if(null != children && children.size() > 0) {
            userList.addAll(children);
            AppHelper.sortChildrenByClass(userList);
        }else {
            finish();
        }
        // With two or more children, a made-up entry with user id 0 and the all label goes first,
        // so three children give four tabs.
        if(null != userList && userList.size() > 1) {
            UserInfoBean infoBean = new UserInfoBean();
            infoBean.setUserId(0L);
            infoBean.setRealName(ALL_LABEL);
            userList.add(0, infoBean);
        }


        NoticeManager.getInstance(context).updateNoticeObjectStatusByType(1, columnCount);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = 1;
        layoutParams.width = widthScreen;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(layoutParams);
    }

    @Override
    public void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radioGroup.getChildAt(checkedId) != null) {
                    // Slides the indicator from the previous tab's left edge to the new one over
                    // 100 ms. setFillAfter keeps it at the end, and showTab then records that edge
                    // as the next start.
                    TranslateAnimation animation = new TranslateAnimation(indicatorOffset,
                            radioGroup.getChildAt(checkedId).getLeft(), 0, 0);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    indicatorImage.startAnimation(animation);
                }

                showTab(checkedId);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A swipe clicks the matching radio button, which checks it and runs the listener
                // above, so indicator, scroll and page stay in step. The count check skips
                // positions with no tab.
                if (radioGroup != null && (radioGroup.getChildCount() > position)) {
                    radioGroup.getChildAt(position).performClick();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
