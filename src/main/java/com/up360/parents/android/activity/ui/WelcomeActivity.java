/*
 * Shows a full-screen, three-page swipeable introduction with dot indicators and buttons that lead
 * to login or to the main screen. loadViewLayout inflates the pages into a list, and the pager
 * adapter adds and removes them. The page listener calls guideImageChange so the highlighted dot
 * follows the user's swipes.
 */
package com.up360.parents.android.activity.ui;

import com.up360.parents.android.activity.BaseActivity;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.up360.parents.android.activity.R;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private Button loginBtn, registerBtn;
    private View gudieView01, gudieView02, gudieView03;
    private LayoutInflater inflater;
    /**
     * Holds the three pages in order; its size is the page count the adapter reports.
     */
    private ArrayList<View> viewPagers;
    private ImageView guideImageView01, guideImageView02, guideImageView03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only marks the activity to close; the rest of onCreate still runs, so the
        // layout is still set up before the activity goes away.
        if (savedInstanceState != null) {
            finish();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        init();


    }

    @Override
    protected void loadViewLayout() {
        guideImageView01 = (ImageView) findViewById(R.id.guide_image01);
        guideImageView02 = (ImageView) findViewById(R.id.guide_image02);
        guideImageView03 = (ImageView) findViewById(R.id.guide_image03);
        loginBtn = (Button) findViewById(R.id.welcome_login_btn);
        registerBtn = (Button) findViewById(R.id.welcome_regist_btn);
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);

        inflater = getLayoutInflater();
        // Pages are inflated without a parent so the adapter can attach them to the pager itself.
        gudieView01 = inflater.inflate(R.layout.view_welcome_page1, null);
        gudieView02 = inflater.inflate(R.layout.view_welcome_page2, null);
        gudieView03 = inflater.inflate(R.layout.view_welcome_page3, null);

        viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
        viewPagers = new ArrayList<View>();
        viewPagers.add(gudieView01);
        viewPagers.add(gudieView02);
        viewPagers.add(gudieView03);


        viewPager.setAdapter(new MyPageViewAdapter());
        viewPager.setOnPageChangeListener(new MyOnPageChange());

        // Highlights the first dot before any swipe, since the listener only reports positions
        // once scrolling starts.
        guideImageChange(0);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.welcome_login_btn:
                activityIntentUtils.turnToNextActivity(LoginActivity.class);
                break;

            case R.id.welcome_regist_btn:

                // Both branches that lead to the main screen pass switchPosition 5 in the bundle
                // for MainActivity to read.
                Bundle bundle = new Bundle();
                bundle.putInt("switchPosition", 5);
                activityIntentUtils.turnToNextActivity(MainActivity.class, bundle);

                break;

            case R.id.welcome_home_link_button:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("switchPosition", 5);
                activityIntentUtils.turnToNextActivity(MainActivity.class, bundle1);
                break;

            case R.id.welcome_home_link_button2:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("switchPosition", 5);
                activityIntentUtils.turnToNextActivity(MainActivity.class, bundle2);
                break;
            default:
                break;
        }

    }

    class MyPageViewAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The page view itself is returned as the key, which is why isViewFromObject can
            // compare with ==; destroyItem removes that same view by position.
            container.addView(viewPagers.get(position), 0);
            return viewPagers.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewPagers.get(position));
        }

        @Override
        public int getCount() {

            return viewPagers.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            return arg0 == arg1;
        }


    }

    class MyOnPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Uses the position of the leftmost visible page. While swiping from page 0 to 1, the
            // first dot stays lit until page 1 fully settles, when the position becomes 1. Swiping
            // back from 1 to 0 switches the dot at once.
            guideImageChange(arg0);
        }

        @Override
        public void onPageSelected(int arg0) {


        }
    }

    /**
     * Takes a page index: 0, 1 or 2 lights that dot and dims the others, 3 dims all three, and any
     * other value leaves the dots as they were.
     */
    public void guideImageChange(int id) {
        if (id == 0) {
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_press);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_normal);
        } else if (id == 1) {
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_press);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_normal);
        } else if (id == 2) {
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_press);
        } else if (id == 3) {
            guideImageView01.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView02.setBackgroundResource(R.drawable.guide_dot_normal);
            guideImageView03.setBackgroundResource(R.drawable.guide_dot_normal);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves every message unhandled here.
        return false;
    }
}
