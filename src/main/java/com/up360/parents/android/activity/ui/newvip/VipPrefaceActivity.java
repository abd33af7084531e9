/*
 * Displays the introduction screen for one VIP service: it requests the service intro for a
 * student and builds the page from the reply. `start` packs the student id, service id and service
 * code into the intent, and `initData` reads them back and starts the request. `introCallback`
 * then fills the titles and top image, creates one `VipPrefaceFragment` per child intro, and sets
 * whether the tabs, membership link and discount label are shown. `PageAdapter` reads the shared
 * `fragments` list and `vipIntro`, so the pager stays empty until the callback has filled them.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.bean.VipIntroBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.ImageLoader;
import com.lidroid.xutils.ViewUtils;

public class VipPrefaceActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.coordinatorlayout)
    public CoordinatorLayout coordinatorLayout;
    @ViewInject(R.id.appbarlayout)
    public AppBarLayout appBarLayout;
    @ViewInject(R.id.tv_title)
    public TextView titleText;
    @ViewInject(R.id.tv_back)
    public TextView backText;
    @ViewInject(R.id.tablayout)
    public TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    @ViewInject(R.id.tv_membership)
    public TextView membershipText;
    @ViewInject(R.id.tv_open_vip)
    public TextView openVipText;
    @ViewInject(R.id.img_top)
    public ImageView topImage;
    /**
     * Created in `initData` and reused, so adding to `fragments` followed by
     * `notifyDataSetChanged` is how pages appear.
     */
    public PageAdapter pageAdapter;
    @ViewInject(R.id.rela_titlebar)
    public RelativeLayout titleBar;
    @ViewInject(R.id.tv_discount)
    public TextView discountText;
    @ViewInject(R.id.framelayout)
    public FrameLayout frameLayout;
    @ViewInject(R.id.tv_title_1)
    public TextView titleText1;
    @ViewInject(R.id.tv_back_1)
    public TextView backText1;
    @ViewInject(R.id.rela_titlebar_1)
    public RelativeLayout titleBar1;
    @ViewInject(R.id.img_content)
    public ImageView contentImage;
    @ViewInject(R.id.nestedscrollview)
    public NestedScrollView nestedScrollView;
    /**
     * These three values come from the launching intent and are passed on unchanged by the
     * membership and open-VIP buttons.
     */
    public long studentUserId;
    public long serviceId;
    public String serviceCode;
    /**
     * Stays null until an intro with a non-empty data server arrives, and is then the prefix for
     * every image URL built here and in the fragments.
     */
    public String dataServer;
    /**
     * Kept so `PageAdapter.getPageTitle` can read child service names after the callback returns.
     */
    public VipIntroBean vipIntro;
    public List<Fragment> fragments;

    public HomeworkRequests presenter;
    public ImageLoader helper;

    /**
     * The extra keys written here must match the ones `initData` reads, including the
     * "student_usr_id" spelling.
     */
    public static void start(Activity context, long studentUserId, long serviceId, String serviceCode) {
        Intent intent = new Intent(context, VipPrefaceActivity.class);
        intent.putExtra("service_code", serviceCode);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("student_usr_id", studentUserId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_preface);
        // Fills every `@ViewInject` field from the layout just set, so it must follow
        // `setContentView` and come before any code that touches those views.
        ViewUtils.inject(this);
        init();
        helper = new ImageLoader(context);
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        backText.setOnClickListener(this);
        backText1.setOnClickListener(this);
        membershipText.setOnClickListener(this);
        openVipText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The adapter is attached while `fragments` is still empty, so `getCount` returns 0 and no
        // page title is asked for before `vipIntro` exists.
        fragments = new ArrayList<>();
        pageAdapter = new PageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        presenter = new HomeworkRequests(context, introCallback);
        // Only "student_usr_id" is checked, and the other two extras fall back to -1 and null.
        // Without this extra no request is made and the screen keeps its empty layout.
        if (getIntent().hasExtra("student_usr_id")) {
            studentUserId = getIntent().getLongExtra("student_usr_id", -1);
            serviceCode = getIntent().getStringExtra("service_code");
            serviceId = getIntent().getLongExtra("service_id", -1);
            presenter.getVipServiceIntro(studentUserId, serviceId, serviceCode);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_back_1:
                finish();
                break;
            case R.id.tv_membership:
                IndexActivity.start(this, studentUserId, false, -1);
                break;
            case R.id.tv_open_vip:
                VipOpenPrivilegeActivity.start(this, studentUserId, serviceId, serviceCode, -1);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Runs when the intro request returns. A null intro leaves every view as it was.
     */
    public HomeworkRequestsCallback introCallback = new HomeworkRequestsCallback() {
        @Override
        public void onVipIntroLoaded(VipIntroBean intro) {
            super.onVipIntroLoaded(intro);
            if (intro != null) {
                vipIntro = intro;
                titleText.setText(intro.getServiceName());
                titleText1.setText(intro.getServiceName());
                // An empty data server does not overwrite a value already held, so the image paths
                // below use the last non-empty one, or null.
                if (!TextUtils.isEmpty(intro.getDataServer())) {
                    dataServer = intro.getDataServer();
                }

                // With no child intros, no fragments are created, the top image is not loaded and
                // the tab visibility is not changed. Only the title, membership link and discount
                // label are updated.
                if (intro.getChildIntro() != null && intro.getChildIntro().size() > 0) {
                    tabLayout.setVisibility(View.VISIBLE);
                    // 为每个子介绍生成fragment
                    for (int i = 0; i < intro.getChildIntro().size(); i++) {
                        // Each page gets only the first image of its child intro, plus the data
                        // server value as it stands at this point.
                        VipPrefaceFragment fragment = VipPrefaceFragment.newInstance(dataServer, intro.getChildIntro().get(i).getIntroImage().get(0));
                        fragments.add(fragment);
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        frameLayout.setVisibility(View.GONE);
                        // `verticalOffset` is 0 when the app bar is fully expanded and grows more
                        // negative as it collapses. At -35 the small title shows, and at -10 it is
                        // hidden.
                        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                //偏移较小时隐藏标题
                                if (verticalOffset < -20) {
                                    titleText.setVisibility(View.VISIBLE);
                                } else {
                                    titleText.setVisibility(View.GONE);
                                }

                            }
                        });
                    }
                    // Needed so the pager re-reads `getCount` after the loop has added the new
                    // fragments.
                    pageAdapter.notifyDataSetChanged();
                    if (intro.getIntroImage() != null && intro.getIntroImage().size() > 0) {
                        // The URL is the data server, the platform separator and the image name.
                        // For example, server "s" and image "a.png" give "s/a.png" on Android.
                        helper.displayImage(topImage, dataServer + File.separator + intro.getIntroImage().get(0).getImage());
                    }
                    // Tabs are shown only when there are two or more pages. A single page hides
                    // them even though it was made visible above.
                    if (intro.getChildIntro().size() > 1) {
                        tabLayout.setVisibility(View.VISIBLE);
                    } else {
                        tabLayout.setVisibility(View.GONE);
                    }
                }
                // Only a flag equal to exactly 1 shows the membership link. Any other value hides
                // it.
                if (intro.getShowFlag() == 1) {
                    membershipText.setVisibility(View.VISIBLE);
                } else {
                    membershipText.setVisibility(View.GONE);
                }
                if (intro.getTotal() > 0) {
                    discountText.setVisibility(View.VISIBLE);
                    // For a total of 30 the label reads "最高可减30元". A total of 0 or less hides the
                    // label.
                    discountText.setText("最高可减" + intro.getTotal() + "元");
                } else {
                    discountText.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Serves pages straight from the activity's `fragments` list, so the list must only change
     * before `notifyDataSetChanged` is called.
     */
    public class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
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
            // Uses the same position as the fragment list, which works because each child intro
            // added exactly one fragment in order.
            if (vipIntro.getChildIntro() != null && vipIntro.getChildIntro().size() > 0) {
                return vipIntro.getChildIntro().get(position).getServiceName();
            } else {
                return "";
            }
        }
    }
}
