/*
 * Shows notices of one type as swipeable pages, one per class of the parent's children, plus an
 * "all" page when there are several classes, with a scrolling radio tab bar kept in step with the
 * ViewPager. The children are fetched through the user-info presenter, and only its success
 * callback runs initNoticeList, which derives the classes, sizes the tabs and builds the
 * fragments. Swiping a page clicks the matching tab and tells that page's fragment which class to
 * show. Checking a tab animates the indicator, switches the page and scrolls the bar. Both
 * listeners rely on the page index, the radio id and the radio child position being the same
 * number.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.parents.android.activity.interfaces.IClassInfoView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.fragment.NoticeItemFragment;
import com.up360.parents.android.activity.view.SearchRelativeLayout;
import com.up360.parents.android.activity.view.SyncHorizontalScrollView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.ClassInfoPresenterImple;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IClassInfoPresenter;

import java.util.ArrayList;

public class HClassNoticesListActivity extends BaseActivity implements
        View.OnClickListener {

    @ViewInject(R.id.classes_layout_border)
    private LinearLayout classes_layout_border;
    @ViewInject(R.id.classes_layout)
    private LinearLayout classes_layout;
    @ViewInject(R.id.hts_class_notice_list_listivew)
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Read from the intent extras in initData: 1, 8 and 4 each pick a title, and any other value
     * leaves the title as it was.
     */
    public int noticeType;
    public static final int AR_NOTICE_STATE_UPDATE_CODE = 1;

    ArrayList<TextView> class_list;
    ArrayList<View> class_list_border;

    public SearchRelativeLayout queryLayout;

    @ViewInject(R.id.title_bar_layout)
    private RelativeLayout tabBarLyaout;
    @ViewInject(R.id.tab_bar_scrollview)
    private SyncHorizontalScrollView tabBarScrollView;
    @ViewInject(R.id.tab_bar_radio)
    private RadioGroup tabBarRadio;
    @ViewInject(R.id.tab_bar_indicator_image)
    private ImageView tabBarIndicatorImage;
    @ViewInject(R.id.tab_bar_nav_left_image)
    private ImageView tabBarNavLeftImage;
    @ViewInject(R.id.tab_bar_nav_right_image)
    private ImageView tabBarNavRightImage;
    @ViewInject(R.id.line_view)
    private View tabLineView;
    @ViewInject(R.id.mViewPager)
    private ViewPager mViewPager;

    /**
     * Start x of the next indicator animation; after each check it is set to the checked button's
     * left, so each slide begins where the previous one ended.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Stays zero until initNoticeList finds more than one class; the indicator and every radio
     * button share this width so they line up.
     */
    private int indicatorWidth;

    private ArrayList<Fragment> fragments;
    private ArrayList<ClassBean> classes;
    private ArrayList<UserInfoBean> mChildren;

    private IClassInfoPresenter classInfoPresenter;
    private UserInfoPresenterImpl userInfoPresenter;

    /**
     * The children arrive through this callback, so classes and fragments stay null until it has
     * run initNoticeList.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetChildrenSuccess(ArrayList<UserInfoBean> children) {
            mChildren = children;
            initNoticeList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_classnoticelist);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Returns false, so no message is treated as handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getChildren(false);
    }

    @Override
    protected void setListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clicking the radio button fires the group's check listener, which moves the
                // indicator and scrolls the bar after a swipe. With one class or none no buttons
                // exist, hence the child-count guard.
                if (tabBarRadio != null && tabBarRadio.getChildCount() > position) {
                    RadioButton radioButton = (RadioButton) tabBarRadio.getChildAt(position);
                    radioButton.performClick();
                }

                if (classes != null) {
                    NoticeItemFragment homeItemFragment = (NoticeItemFragment) fragments.get(position);
                    // With several classes page 0 is the "all" page and gets an empty ClassBean,
                    // and page p shows class p-1; e.g. with 3 classes, page 2 shows
                    // classes.get(1). With one class, pages map straight to classes.
                    if(classes.size() > 1){
                        if (position == 0) {
                            homeItemFragment.showData(new ClassBean());
                        } else {
                            homeItemFragment.showData(classes.get(position - 1));
                        }
                    }else{
                        homeItemFragment.showData(classes.get(position));
                    }
                    mViewPager.setCurrentItem(position);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        tabBarRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int index) {
                // index is the checked id, and because initTabBarData sets each id to the button's
                // child position, getChildAt(index) finds the checked button.
                if (tabBarRadio.getChildAt(index) != null) {
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) tabBarRadio.getChildAt(index))
                            .getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    // A view animation does not move the view's layout, so fillAfter keeps the
                    // indicator drawn at the new spot instead of snapping back.
                    animation.setFillAfter(true);
                    tabBarIndicatorImage.startAnimation(animation);

                    mViewPager.setCurrentItem(index);
                    currentIndicatorLeft = ((RadioButton) tabBarRadio.getChildAt(index)).getLeft();
                    // From the third tab on, the bar scrolls so the checked tab sits where the
                    // third tab does; e.g. with tabs 270 px wide and index 4, scrollX is 1080 -
                    // 540 = 540, leaving two tabs visible to its left.
                    if (index >= 2) {
                        int scrollX = (index > 1 ? ((RadioButton) tabBarRadio.getChildAt(index)).getLeft() : 0) - ((RadioButton) tabBarRadio.getChildAt(2)).getLeft();
                        tabBarScrollView.smoothScrollTo(scrollX, 0);
                    }

                }
            }

        });
    }

    @Override
    protected void initData() {
        noticeType = getIntent().getExtras().getInt("noticeType");
        if (noticeType == 1) {
            setTitleText("班级通知");
        } else if (noticeType == 8) {
            setTitleText("全校通知");
        } else if (noticeType == 4) {
            setTitleText("作业通知");
        }
    }

    private void initNoticeList() {
        mViewPager.setCurrentItem(0);
        // Rebuilt on each call, and its order must match the radio ids: the "all" fragment first
        // when present, then the classes in list order.
        fragments = new ArrayList<Fragment>();
        classInfoPresenter = new ClassInfoPresenterImple(context, new IClassInfoView() {});
        classes = classInfoPresenter.getMyChildClass(mChildren);

        if(classes.size() >1){
            NoticeItemFragment allFragment = new NoticeItemFragment();
            allFragment.setClassBean(new ClassBean());
            fragments.add(allFragment);
        }else if(classes.size() == 0){
            NoticeItemFragment allFragment = new NoticeItemFragment();
            allFragment.setClassBean(new ClassBean());
            fragments.add(allFragment);
            TabBarFragmentAdapter tabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager(), mViewPager, fragments);
            tabBarScrollView.setVisibility(View.GONE);
        }

        // At most four classes are counted when sizing the tabs; more classes make the bar scroll.
        int size = 4; //TabBar显示个数
        if(classes.size() < 4){
            size = classes.size();
        }
        if(size != 0){
            if(size== 1){
                tabBarScrollView.setVisibility(View.GONE);
            }
            if(size > 1){
                //根据size计算每个TabBar的宽度
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // One extra slot is left for the "all" tab; e.g. 1080 px and 3 classes give 270
                // px, so four tabs fill the screen. With 6 classes size stays 4, so tabs are 216
                // px and seven of them scroll.
                indicatorWidth = dm.widthPixels / (size + 1);
                ViewGroup.LayoutParams cursor_Params = tabBarIndicatorImage.getLayoutParams();
                cursor_Params.width = indicatorWidth;
                tabBarIndicatorImage.setLayoutParams(cursor_Params);
                tabBarScrollView.setSomeParam(tabBarLyaout, tabBarNavLeftImage, tabBarNavRightImage, this);
            }

            // Must come after indicatorWidth is set, because each radio button takes that width.
            initTabBarData();

            for (int i = 0; i < classes.size(); i++) {
                NoticeItemFragment frag = new NoticeItemFragment();
                frag.setClassBean(classes.get(i));
                fragments.add(frag);
            }
            // The adapter is built with the pager and the full fragment list, and the reference is
            // not kept.
            TabBarFragmentAdapter tabBarFragmentAdapter = new TabBarFragmentAdapter(getSupportFragmentManager(), mViewPager, fragments);

        }
    }

    @Override
    public void onClick(View v) {

    }

    private void initTabBarData() {
        tabBarRadio.removeAllViews();
        // Only several classes get tabs: "全部" with id 0 is checked first, and class i gets id i+1,
        // the same index as its fragment.
        if (classes != null && classes.size() > 1) {
            tabLineView.setVisibility(View.VISIBLE);
            RadioButton rb_all = (RadioButton) inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
            rb_all.setId(0);
            rb_all.setText("全部");
            rb_all.setChecked(true);
            rb_all.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            tabBarRadio.addView(rb_all);
            for (int i = 0; i < classes.size(); i++) {
                RadioButton rb = (RadioButton) inflater.inflate(R.layout.item_tab_bar_radiogroup, null);
                rb.setId(i + 1);
                rb.setText(classes.get(i).getClassName());
                rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                tabBarRadio.addView(rb);
            }
        }
    }

    /**
     * Passes results on to the base class without handling any here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
