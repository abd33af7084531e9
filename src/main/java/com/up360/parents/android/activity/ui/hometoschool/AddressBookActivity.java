/*
 * Shows a class address book built from the students that getChildren2 returns: students are
 * grouped by class, and each class gets one page in a ViewPager under a row of radio-button tabs.
 * onCreate injects the annotated views, then init runs loadViewLayout, initData and setListener in
 * that order. The student request started in initData answers through studentListener, which
 * rebuilds the pager and the tabs. Each tab's id is its index, which ties tab checks, the
 * indicator animation and page swipes together. The join-class button opens SearchClass for
 * result, either directly or through a child picker, and a successful result reloads the students.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.mine.SearchClass;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.activity.view.SyncHorizontalScrollView;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.AddressBookPresenter;
import unnamed.AddressBookPresenterImpl;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ParentApiClient;
import unnamed.PresenterCallback;
import com.lidroid.xutils.ViewUtils;

/**
 * 班通讯录
 */

public class AddressBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for SearchClass, opened from the join button or the child picker; only this
     * code triggers a reload in onActivityResult.
     */
    public final int requestCode = 1;
    @ViewInject(R.id.title_bar_layout)
    public RelativeLayout titleBarLayout;
    @ViewInject(R.id.main_layout)
    public View mainLayout;
    @ViewInject(R.id.address_book_viewpager)
    public ViewPager viewPager;
    @ViewInject(R.id.address_book_indicator_image)
    public ImageView indicatorImage;
    @ViewInject(R.id.address_book_tab_scrollview)
    public SyncHorizontalScrollView tabScrollView;
    @ViewInject(R.id.address_book_radio)
    public RadioGroup tabRadioGroup;
    @ViewInject(R.id.address_book_line)
    public View lineView;
    @ViewInject(R.id.address_book_no_class_layout)
    public LinearLayout noClassLayout;
    @ViewInject(R.id.jion_class_btn)
    public Button joinClassButton;
    /**
     * Width of each tab in pixels; setupViewPager sets it, and it must be set before
     * buildTabButtons reads it.
     */
    public int tabWidth;
    /**
     * Title bar height, measured when the students arrive; it is added to scrollViewHeight and
     * passed to each fragment.
     */
    public int headerHeight;
    public ArrayList<Fragment> fragments;
    public ParentApiClient classPresenter;
    public ArrayList<ClassBean> classList = new ArrayList<>();
    /**
     * Left edge in pixels of the last selected tab; the next indicator animation starts from here.
     */
    public int selectedOffset = 0;
    public ArrayList<UserInfoBean> studentList = new ArrayList<>();
    public SelectChildPopupWindow childPopupWindow;
    public AddressBookPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hometoschool_address_book);
        // Fills the @ViewInject fields; it must run after setContentView and before init, which
        // uses them.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void init() {
        // loadViewLayout must run before initData because it creates childPopupWindow, which
        // studentListener uses.
        loadViewLayout();
        initData();
        setListener();
    }

    @Override
    public void initData() {
        // The callback passed is empty; presenter is used here only for groupByClass.
        presenter = new AddressBookPresenterImpl(context, new PresenterCallback() {
        });
        classPresenter = new ParentApiClient(context, studentListener);
        // Starts loading the students; the result is delivered to
        // studentListener.onStudentsLoaded.
        classPresenter.getChildren2(false);
        tabScrollView.setSomeParam(titleBarLayout, new ImageView(context), new ImageView(context), this);
        setTitleText("班通讯录");
    }

    public ActionCallback studentListener = new ActionCallback() {

        @Override
        public void onStudentsLoaded(ArrayList<UserInfoBean> students) {
            // A null list leaves the screen unchanged; an empty list ends in the no-class layout
            // through setupViewPager.
            if (students != null) {
                studentList.clear();
                studentList.addAll(students);
                classList = presenter.groupByClass(students);
                if (classList.size() > 0) {
                    tabScrollView.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    noClassLayout.setVisibility(View.GONE);
                }
                // measure(0, 0) measures with an unspecified size, giving the title bar's natural
                // height even before layout has run.
                titleBarLayout.measure(0, 0);
                headerHeight = titleBarLayout.getMeasuredHeight();
                // setupViewPager must run before buildTabButtons because it computes the tabWidth
                // each button uses.
                setupViewPager();
                buildTabButtons();
                // The child picker is filled only when there is more than one student; with
                // exactly one, onClick opens SearchClass directly.
                if (studentList.size() > 1) {
                    childPopupWindow.setOnItemClick(itemClickListener);
                    childPopupWindow.addChild(studentList);
                }
            }
        }
    };

    @Override
    public void loadViewLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A one-pixel line spanning the full screen width, pinned to the parent's bottom.
        params.height = 1;
        params.width = widthScreen;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineView.setLayoutParams(params);
        childPopupWindow = new SelectChildPopupWindow(context);
        childPopupWindow.setCloseImageviewVisibility(false);
    }

    private void buildTabButtons() {
        // Clears the old tabs so a reload after joining a class does not append duplicates.
        tabRadioGroup.removeAllViews();
        for (int i = 0; i < classList.size(); i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
            // The id equals the index, which onCheckedChanged and scrollToTab use as a child
            // position.
            radioButton.setId(i);
            radioButton.setText(classList.get(i).getClassName());
            radioButton.setTextSize(15);
            // The first tab starts checked, matching page 0.
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            tabRadioGroup.addView(radioButton);
        }
    }

    private void setupViewPager() {
        noClassLayout.setVisibility(View.GONE);
        // Several classes get tabs and one fragment each; a single class gets one page with the
        // tab strip hidden; no classes show the no-class layout.
        if (classList.size() > 1) {
            tabScrollView.setVisibility(View.VISIBLE);
            fragments = new ArrayList<>();
            for (int i = 0; i < classList.size(); i++) {
                AddressBookItemFragment2 itemFragment = new AddressBookItemFragment2();
                fragments.add(itemFragment);
            }
            int maxButtons = classList.size() < 4 ? classList.size() : 4;
            if (maxButtons == 0) {
                return;
            }
            // At most four tabs share the screen width and the rest scroll: at 1080 px, 6 classes
            // give 270 px per tab and 2 classes give 540 px.
            tabWidth = widthScreen / maxButtons;
            ViewGroup.LayoutParams indicatorImageParamEx = indicatorImage.getLayoutParams();
            indicatorImageParamEx.width = tabWidth;
            indicatorImage.setLayoutParams(indicatorImageParamEx);
            // The tab strip's natural height; each fragment receives it added to the title bar
            // height.
            tabScrollView.measure(0, 0);
            scrollViewHeight = tabScrollView.getMeasuredHeight();
            for (int i = 0; i < classList.size(); i++) {
                AddressBookItemFragment2 itemFragment = (AddressBookItemFragment2) fragments.get(i);
                itemFragment.setClassBean(classList.get(i));
                itemFragment.setScreenHeight(headerHeight + scrollViewHeight);
            }
            // The adapter is created for its effect on viewPager; no reference to it is kept.
            new TabBarFragmentAdapter(getSupportFragmentManager(), viewPager, fragments);
        } else if (classList.size() == 1) {
            tabScrollView.setVisibility(View.GONE);
            fragments = new ArrayList<>();
            AddressBookItemFragment2 itemFragment = new AddressBookItemFragment2();
            fragments.add(itemFragment);
            itemFragment.setClassBean(classList.get(0));
            // The tab strip is hidden here, and scrollViewHeight keeps its earlier value, which is
            // 0 on the first load.
            itemFragment.setScreenHeight(headerHeight + scrollViewHeight);
            viewPager.setCurrentItem(0);
            new TabBarFragmentAdapter(getSupportFragmentManager(), viewPager, fragments);
        } else {
            tabScrollView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            noClassLayout.setVisibility(View.VISIBLE);
        }
    }

    public SelectChildPopupWindow.ChildItemClickListener itemClickListener = new SelectChildPopupWindow.ChildItemClickListener() {
        public void onItemClick(int position) {
            Intent intent = new Intent(context, SearchClass.class);
            // position indexes studentList, the same list that was given to addChild.
            intent.putExtra("student", studentList.get(position));
            intent.putExtra("hide_skip", true);
            startActivityForResult(intent, requestCode);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the students when SearchClass returns RESULT_OK or result code 2; this reload
        // passes true, while the first load passes false.
        if (requestCode == this.requestCode && (resultCode == RESULT_OK || resultCode == 2)) {
            classPresenter.getChildren2(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message arg0) {
        return false;
    }

    @Override
    public void setListener() {
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Slides the indicator from the previous tab's left edge to the new tab's left
                // edge over 100 ms; fillAfter keeps the indicator drawn at the end position,
                // because the animation does not move the view itself.
                if (tabRadioGroup.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(
                            selectedOffset,
                            tabRadioGroup.getChildAt(checkedId).getLeft(), 0,
                            0);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    indicatorImage.startAnimation(animation);
                }
                scrollToTab(checkedId);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tabs in step with swipes: clicking the tab checks it, which runs
                // onCheckedChanged and then scrollToTab, whose setCurrentItem targets the page
                // already shown.
                if (tabRadioGroup != null && tabRadioGroup.getChildCount() > arg0) {
                    tabRadioGroup.getChildAt(arg0).performClick();
                }
                if (classList != null) {
                    AddressBookItemFragment2 itemFragment = new AddressBookItemFragment2();
                    itemFragment.setClassBean(classList.get(arg0));
                    itemFragment.setScreenHeight(headerHeight + scrollViewHeight);
                }
            }
        });
        joinClassButton.setOnClickListener(this);
    }

    public int scrollViewHeight = 0;

    private void scrollToTab(int arg0) {
        if (tabRadioGroup.getChildAt(arg0) != null) {
            viewPager.setCurrentItem(arg0);
            // Stores the new left edge as the starting point for the next animation.
            selectedOffset = tabRadioGroup.getChildAt(arg0).getLeft();
            // From the third tab onward, the strip scrolls so the selected tab sits where tab 2
            // sits: with a tabWidth of 270, tab 5 starts at 1350 and tab 2 at 540, so it scrolls
            // to 810; tabs 0 and 1 leave the scroll unchanged.
            if (arg0 >= 2) {
                int scrollPos = arg0 > 1 ? tabRadioGroup.getChildAt(arg0).getLeft() : 0;
                tabScrollView.smoothScrollTo(scrollPos - tabRadioGroup.getChildAt(2).getLeft(), 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jion_class_btn:
                // Several students open the picker, one student opens SearchClass directly, and
                // with no students nothing happens.
                if (studentList.size() > 1) {
                    childPopupWindow.showAtLocation(mainLayout, Gravity.TOP, 0, 0);
                } else if (studentList.size() == 1) {
                    Intent intent = new Intent(context, SearchClass.class);
                    intent.putExtra("student", studentList.get(0));
                    intent.putExtra("hide_skip", true);
                    startActivityForResult(intent, requestCode);
                }
                break;
        }
    }

}
