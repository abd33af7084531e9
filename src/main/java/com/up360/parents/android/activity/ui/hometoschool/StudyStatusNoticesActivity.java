/*
 * Shows one study-evaluation notice page per child, with tabs above a ViewPager. The children list
 * comes from JSON saved in preferences and is sorted by class; when there are two or more
 * children, an "all" entry with user id 0 is put first. In initData the push flag is read before
 * initFragments runs, so every fragment gets it, and addTabs runs after initFragments because it
 * uses the tabWidth computed there. The radio tabs and the pager keep each other in step: checking
 * a tab slides the indicator and moves the pager, and swiping a page clicks the matching tab. A
 * shared audio popup plays clips and is closed on pause.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.MyFgStatePagerAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.SyncHorizontalScrollView;
import com.up360.parents.android.bean.MyChildrenBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.Log;
import unnamed.NoticeManager;
import com.lidroid.xutils.ViewUtils;

public class StudyStatusNoticesActivity extends BaseActivity {

    /**
     * Label for the synthetic tab that covers all children; it is the name of the user-id-0 entry.
     */
    public static final String allTabName = "全部";

    @ViewInject(R.id.indicator_image)
    public ImageView indicatorImage;
    @ViewInject(R.id.main_layout)
    public LinearLayout mainLayout;
    @ViewInject(R.id.title_bar_layout)
    public View titleBarLayout;
    @ViewInject(R.id.line1)
    public View bottomLine;
    @ViewInject(R.id.horizontal_scrollview)
    public SyncHorizontalScrollView horizontalScrollView;
    /**
     * Set only when there are two or more children, as screen width divided by min(entry count,
     * 4); otherwise it stays 0, but the tab strip is hidden in those cases.
     */
    public int tabWidth;
    /**
     * Only passed to the notice manager below; tab width uses its own cap of four.
     */
    public int visibleTabCount = 5;
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    public ArrayList<UserInfoBean> children = new ArrayList<>();
    public String[] tabTitles;
    @ViewInject(R.id.radio)
    public RadioGroup radioGroup;
    /**
     * Left x of the last selected tab, used as the start of the next indicator slide so it moves
     * from the old tab rather than from the edge.
     */
    public int indicatorOffset = 0;
    public ArrayList<Fragment> fragments;

    /**
     * Read in initData before the fragments are built and handed to each fragment's selectUser.
     */
    public boolean fromPush = false; // 标记是否来自推送点击跳转
    public AudioPlayerPopup audioPlayerPopup;

    @Override
    public void loadViewLayout() {
        // If there is no usable stored bean, the null check below leaves the list empty and the
        // screen shows neither tabs nor pages.
        MyChildrenBean myChildrenBean = JSON.parseObject(mSPU
                .getString("my_children_info"), new TypeReference<MyChildrenBean>() {
        });
        if (children != null && myChildrenBean != null) {
            children.addAll(myChildrenBean.getChildren());
            AppHelper.sortChildrenByClass(children);
        }
        // With a single child no "all" entry is added; with two children the list becomes three
        // entries, and the "all" entry is at index 0, so tab 0 and page 0 both show it.
        if (children != null && children.size() > 1) {
            UserInfoBean allUser = new UserInfoBean();
            allUser.setUserId(0);
            allUser.setRealName(allTabName);
            children.add(0, allUser);
        }
        NoticeManager.getInstance4(context).updateNoticeObjectStatusByType(1, visibleTabCount);

        // 修正位置
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 底部线条
        params.height = 1;
        // The bottom divider is one pixel tall, spans the screen width and is pinned to the
        // parent's bottom edge.
        params.width = widthScreen;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLine.setLayoutParams(params);
    }

    @Override
    public void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab ids equal their index because addTabs calls setId(i), so the checked id can
                // be used with getChildAt; the slide runs from indicatorOffset before selectTab
                // overwrites it, and fillAfter keeps the indicator at the new tab.
                if (radioGroup.getChildAt(checkedId) != null) {
                    TranslateAnimation translate = new TranslateAnimation(indicatorOffset, radioGroup.getChildAt(checkedId).getLeft(), 0, 0);
                    translate.setInterpolator(new LinearInterpolator());
                    translate.setDuration(100);
                    translate.setFillAfter(true);
                    indicatorImage.startAnimation(translate);
                }
                selectTab(checkedId);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The bounds check skips pages that have no tab; performClick checks that tab,
                // which runs the group listener above to move the indicator and the strip.
                if (radioGroup != null && radioGroup.getChildCount() > arg0) {
                    radioGroup.getChildAt(arg0).performClick();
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
    public void initData() {
        setTitleText("学习评价");
        Bundle bundle = getIntent().getExtras();
        // Without extras fromPush keeps its default of false.
        if (bundle != null) {
            fromPush = bundle.getBoolean("push", false);
        }
        horizontalScrollView.setSomeParam(titleBarLayout, new ImageView(context),
                new ImageView(context), this);

        // Must come before addTabs, which sizes each button with the tabWidth set here.
        initFragments();
        addTabs();
        audioPlayerPopup = new AudioPlayerPopup(mainLayout, context);

    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * 添加tab
     */
    private void addTabs() {
        // Clears any earlier buttons so a repeat call does not duplicate tabs.
        radioGroup.removeAllViews();
        for (int i = 0; i < children.size(); i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
            radioButton.setId(i);
            radioButton.setText(children.get(i).getRealName());
            // Only the first tab starts checked, matching pager item 0.
            if (i == 0) {
                radioButton.setChecked(true);
            }
            // Fixed width lets at most four tabs fit on screen; for example, six entries on a
            // 1080-pixel screen give 270-pixel tabs, and the strip scrolls to show the rest.
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            radioGroup.addView(radioButton);
        }
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {
        Log.print(this.children.size());
        tabTitles = new String[children.size()];
        // The list is reused across calls and cleared, so indices always match the current
        // children.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        // Three cases: several entries show the scrollable tab strip, one child hides the strip
        // but keeps one page, and an empty list hides the pager too.
        if (children.size() > 1) {
            horizontalScrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < children.size(); i++) {
                StudyStatusNoticesItemFragment fragment = new StudyStatusNoticesItemFragment();
                fragments.add(fragment);
                tabTitles[i] = children.get(i).getRealName();
            }
            int tabCount;
            // For example, 3 entries give widthScreen/3 per tab, while 7 entries still give
            // widthScreen/4.
            if (children.size() < 4) {
                tabCount = children.size();
            } else {
                tabCount = 4;
            }
            if (tabCount != 0) {
                tabWidth = widthScreen / tabCount;
                ViewGroup.LayoutParams indicatorParams = indicatorImage.getLayoutParams();
                indicatorParams.width = tabWidth;
                indicatorImage.setLayoutParams(indicatorParams);
            }
            // Each fragment gets its user (the "all" entry has id 0) and the push flag before the
            // adapter attaches it.
            for (int i = 0; i < children.size(); i++) {
                StudyStatusNoticesItemFragment studyStatusNoticesItemFragment = (StudyStatusNoticesItemFragment) fragments.get(i);
                studyStatusNoticesItemFragment.selectUser(children.get(i), fromPush);
            }
            viewPager.setCurrentItem(0);
            MyFgStatePagerAdapter myFragmentPagerAdapter = new MyFgStatePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(myFragmentPagerAdapter);
        } else if (children.size() == 1) {
            horizontalScrollView.setVisibility(View.GONE);
            StudyStatusNoticesItemFragment fragment = new StudyStatusNoticesItemFragment();
            fragments.add(fragment);
            tabTitles[0] = children.get(0).getRealName();
            fragment.selectUser(children.get(0), fromPush);
            viewPager.setCurrentItem(0);
            MyFgStatePagerAdapter myFragmentPagerAdapter = new MyFgStatePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
            viewPager.setAdapter(myFragmentPagerAdapter);
        } else {
            horizontalScrollView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the pager, records the tab's left edge for the next indicator slide, and scrolls the
     * strip.
     */
    private void selectTab(int position) {
        if (radioGroup.getChildAt(position) != null) {
            viewPager.setCurrentItem(position);
            indicatorOffset = radioGroup.getChildAt(position).getLeft();
            // From the third tab on, the strip scrolls so the chosen tab sits where tab 2 sits;
            // for example, with 270-pixel tabs, position 4 scrolls by 1080 − 540 = 540. For
            // positions 0 and 1 no scroll call is made.
            if (position >= 2) {
                int scroll = 0;
                if (position > 1) {
                    scroll = radioGroup.getChildAt(position).getLeft() - radioGroup.getChildAt(2).getLeft();
                }
                horizontalScrollView.smoothScrollTo(scroll, 0);
            }
        }
    }


    /**
     * Uses the single popup created in initData, so only one clip plays at a time.
     */
    public void play(String url, int position) {
        audioPlayerPopup.play(url, position);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set and the annotated views bound before init, because the setup
        // steps use those fields.
        setContentView(R.layout.activity_ui_hometoschool_studystatus_notice);
        // 绑定注解标注的控件
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onPause() {
        // Stops playback when the screen loses the foreground.
        audioPlayerPopup.close();
        super.onPause();
    }
}
