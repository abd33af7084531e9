/*
 * Hosts three dubbing-show lists as tabs of a ViewPager, each a DubbingShowFragment built from the
 * same student id and a tab type string. initData reads the student id from the launch extras,
 * creates the pager adapter, fills the parallel fragment and title lists, and wires the title-bar
 * icon to a full-screen rules popup. Three dirty flags link the event handler to the page
 * listener. A DubbingCountEvent for one tab index marks the other two tabs dirty. Selecting a
 * dirty tab later posts one ShowDataUpdateEvent with that tab's type and clears its flag.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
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
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.LogUtils2;
import unnamed.DubbingCountEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.ShowDataUpdateEvent;
import org.greenrobot.eventbus.Subscribe;
import com.lidroid.xutils.ViewUtils;

@SuppressWarnings("deprecation")
public class DubbingShowActivity extends BaseActivity {
    @ViewInject(R.id.title_bar_right_view)
    public ImageView titleBarRightView;
    @ViewInject(R.id.tab_layout)
    public TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    @ViewInject(R.id.main_layout)
    public View mainLayout;
    @ViewInject(R.id.empty_layout)
    public View emptyLayout;
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();
    public long studentUserId = 0;
    public DubbingPagerAdapter pagerAdapter;
    public AnswerQuestionPresenter dataLoader;
    public AnswerQuestionCallback callback = new AnswerQuestionCallback() {

    };

    /**
     * Static accessors let the anonymous listeners below read and write the popup, flags and
     * lists; each setter returns the value it just assigned.
     */
    public static PopupWindow getPopupWindow(DubbingShowActivity dubbingShowActivity) {
        return dubbingShowActivity.popupWindow;
    }

    public static boolean isFirstTabDirty(DubbingShowActivity dubbingShowActivity) {
        return dubbingShowActivity.firstTabDirty;
    }

    public static boolean setFirstTabDirty(DubbingShowActivity dubbingShowActivity, boolean firstTabDirty) {
        return dubbingShowActivity.firstTabDirty = firstTabDirty;
    }

    public static boolean isSecondTabDirty(DubbingShowActivity dubbingShowActivity) {
        return dubbingShowActivity.secondTabDirty;
    }

    public static boolean setSecondTabDirty(DubbingShowActivity dubbingShowActivity, boolean secondTabDirty) {
        return dubbingShowActivity.secondTabDirty = secondTabDirty;
    }

    public static boolean isThirdTabDirty(DubbingShowActivity dubbingShowActivity) {
        return dubbingShowActivity.thirdTabDirty;
    }

    public static boolean setThirdTabDirty(DubbingShowActivity dubbingShowActivity, boolean thirdTabDirty) {
        return dubbingShowActivity.thirdTabDirty = thirdTabDirty;
    }

    public static List getFragments(DubbingShowActivity dubbingShowActivity) {
        return dubbingShowActivity.fragments;
    }

    public static List getTabTitles(DubbingShowActivity dubbingShowActivity) {
        return dubbingShowActivity.tabTitles;
    }

    /**
     * No messages are handled here; returning false leaves every message unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_dubbing_show);
        // Binds the @ViewInject fields from the layout just set, so it must run after
        // setContentView and before any code that reads those view fields.
        ViewUtils.inject(this);
        init();
    }


    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {

    }

    public PopupWindow popupWindow;

    @SuppressLint("InflateParams")
    private void initRankPopup() {
        // Builds the rules popup once; the title-bar click only shows this same instance, so
        // initRankPopup must have run before that click.
        popupWindow = new PopupWindow();
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_pop_dubbing_rank, null);
        ImageView close = inflate.findViewById(R.id.close);
        LinearLayout line3 = inflate.findViewById(R.id.ll_line3);
        // The layout's third line is not used for these rules and stays hidden.
        line3.setVisibility(View.GONE);
        TextView titleText = inflate.findViewById(R.id.tv_pop_title);
        TextView line1 = inflate.findViewById(R.id.tv_line1);
        TextView line2 = inflate.findViewById(R.id.tv_line2);
        titleText.setText("作品展示规则");
        titleText.setTextColor(ContextCompat.getColor(context,R.color.calculation_tips_continue_txt));
        // Html.fromHtml is used so the font tag colours the score part red.
        line1.setText(Html.fromHtml("配音秀只展示同年级<font color='red'>90分以上</font>的作品"));
        line2.setText("最受喜爱是指收到鲜花最多的作品，转发作品可获得更多鲜花哦。");
        RelativeLayout rela = inflate.findViewById(R.id.rela);
        CardView cardview = inflate.findViewById(R.id.cardview);
        // swallow clicks on the card so they do not reach the dismissing background
        cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });
        // The outer layout fills the screen behind the card, so a tap outside the card dismisses
        // the popup, as does the close icon.
        rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow(DubbingShowActivity.this).dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow(DubbingShowActivity.this).dismiss();
            }
        });
        // MATCH_PARENT in both directions makes the popup cover the screen, which is what lets the
        // outer layout catch outside taps.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(inflate);
    }


    @Override
    public void initData() {
        titleBarRightView.setImageResource(R.drawable.activity_report_help);
        titleBarRightView.setVisibility(View.VISIBLE);
        titleBarRightView.setPadding(0, 0, 10, 0);
        setTitleText("配音秀");
        // The adapter must exist before initTabs, which calls notifyDataSetChanged on it; a null
        // adapter there would throw.
        pagerAdapter = new DubbingPagerAdapter(getSupportFragmentManager());
        // ViewPager treats a limit below 1 as 1, so neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // A missing extras bundle or missing key leaves studentUserId at 0, and that value is what
        // the fragments receive.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            studentUserId = bundle.getLong("studentUserId", 0);
        }
        // The callback passed in overrides nothing, so this presenter reports to an empty
        // callback.
        dataLoader = new AnswerQuestionPresenter(context, callback);
        // Runs after studentUserId is read, because each fragment is created with the id current
        // at this point.
        initTabs();
        initRankPopup();
        titleBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow(DubbingShowActivity.this).showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 match the order the fragments are added in initTabs, so
                // each case maps to one tab type.
                LogUtils2.log("--------onPageSelected---------" + position);
                // a tab marked dirty is told to refresh once when it is shown
                switch (position) {
                    case 0:
                        if (isFirstTabDirty(DubbingShowActivity.this)) {
                            EventBus.getDefault().post(new ShowDataUpdateEvent(TAB_TYPE_EXCELLENT));
                            setFirstTabDirty(DubbingShowActivity.this, false);
                        }
                        break;
                    case 1:
                        if (isSecondTabDirty(DubbingShowActivity.this)) {
                            EventBus.getDefault().post(new ShowDataUpdateEvent(TAB_TYPE_POPULAR));
                            setSecondTabDirty(DubbingShowActivity.this, false);
                        }
                        break;
                    case 2:
                        if (isThirdTabDirty(DubbingShowActivity.this)) {
                            EventBus.getDefault().post(new ShowDataUpdateEvent(TAB_TYPE_FOLLOW));
                            setThirdTabDirty(DubbingShowActivity.this, false);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Clears both lists first so a repeated call rebuilds three tabs instead of appending three
     * more; fragments and titles are kept the same length and order because the adapter indexes
     * both by position.
     */
    private void initTabs() {
        fragments.clear();
        tabTitles.clear();

        DubbingShowFragment fragment = DubbingShowFragment.newInstance(studentUserId, TAB_TYPE_EXCELLENT);
        fragments.add(fragment);
        tabTitles.add("优秀配音");

        fragment = DubbingShowFragment.newInstance(studentUserId, TAB_TYPE_POPULAR);
        fragments.add(fragment);
        tabTitles.add("最受欢迎");

        fragment = DubbingShowFragment.newInstance(studentUserId, TAB_TYPE_FOLLOW);
        fragments.add(fragment);
        tabTitles.add("我的关注");

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Serves pages straight from the activity's fragments and tabTitles lists, so the page count
     * is always the current size of fragments.
     */
    public class DubbingPagerAdapter extends FragmentPagerAdapter {
        public DubbingPagerAdapter(@NonNull FragmentManager fm) {
            // With this behaviour only the visible fragment reaches the resumed state; offscreen
            // pages stop at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged treat all existing pages as
            // changed, so the pager re-reads the lists.
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

    }

    /**
     * Tab type strings passed both to each fragment and to ShowDataUpdateEvent, so a fragment can
     * match events to its own tab.
     */
    public static final String TAB_TYPE_EXCELLENT = "1";
    public static final String TAB_TYPE_POPULAR = "2";
    public static final String TAB_TYPE_FOLLOW = "3";
    public boolean firstTabDirty = false;
    public boolean secondTabDirty = false;
    public boolean thirdTabDirty = false;

    /**
     * Runs on the main thread, the same thread as onPageSelected, so the flags are only written
     * from one thread. For index 1, tabs 0 and 2 become dirty and tab 1 clean; switching to tab 0
     * then posts ShowDataUpdateEvent with type "1" once. Indices other than 0 to 2 change no flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventShowUpdateIndex(DubbingCountEvent event) {
        switch (event.getIndex()) {
            case 0:
                firstTabDirty = false;
                secondTabDirty = true;
                thirdTabDirty = true;
                break;
            case 1:
                firstTabDirty = true;
                secondTabDirty = false;
                thirdTabDirty = true;
                break;
            case 2:
                firstTabDirty = true;
                secondTabDirty = true;
                thirdTabDirty = false;
                break;
        }
    }


    /**
     * Puts the id under the same "studentUserId" key that initData reads back.
     */
    public static void start(Activity activity, long studentUserId) {
        Intent intent = new Intent(activity, DubbingShowActivity.class);
        intent.putExtra("studentUserId", studentUserId);
        activity.startActivity(intent);
    }

}
