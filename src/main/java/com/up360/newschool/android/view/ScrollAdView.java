/*
 * Auto-rotating image banner with a title line and a row of radio-button dots, built on a
 * ViewPager whose pages are the ads plus one extra copy at each end, so swiping past either end
 * wraps around. setData builds the pages and dots. startScroll schedules a timer whose task posts
 * to a Handler that advances one page. onPageSelected keeps the dot and title in step and jumps
 * silently from an end copy to its real page. Auto-advance runs only while isScroll is true:
 * onResume and a lifted finger set it, and onPause and a touch-down clear it. Tapping a page opens
 * its link or detail screen.
 */
package com.up360.newschool.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.newschool.android.bean.ADSBean;
import com.up360.newschool.android.utils.ActivityIntentUtils;
import com.up360.parents.android.activity.ParentsSchoolDetailActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 带标题的轮播图
 *
 */
public class ScrollAdView extends LinearLayout implements OnPageChangeListener {

    private ViewPager mViewPager;
    private RadioGroup pointGroup;
    private TextView titleTextView;
    /**
     * Ad count plus two; it stays zero until setData runs, which keeps the handler from paging an
     * empty pager.
     */
    private int totalPage;
    private List<View> views;
    private ScrollAdViewAdapter adapter;
    private List<ADSBean> aDSBeanList;
    private Timer timer;
    private int adIndex;
    /**
     * Starts false, so timer ticks do nothing until onResume or the end of a touch sets it.
     */
    private boolean isScroll;
    private BitmapUtils bitmapUtils;
    private Context context;
    private ActivityIntentUtils activityIntentUtils;
    /**
     * Milliseconds between auto-advance ticks; change it with setScrollPeriod before startScroll
     * for it to take effect.
     */
    private long period = 5000;

    /**
     * Runs on the timer thread, so it only posts a message and leaves the ViewPager to the Handler
     * on the thread that created this view.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            if (isScroll) {
                handler.sendEmptyMessage(0);
            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (totalPage != 0) {
                // Moves one page right. With three ads the pages are 0 to 4, so from page 3 it
                // goes to page 4, the end copy of the first ad, and onPageSelected then jumps to
                // page 1. The else branch goes to page 1 when the pager is already on the last
                // page.
                adIndex = (mViewPager.getCurrentItem() + 1);
                if (adIndex < views.size()) {
                    adIndex = adIndex % views.size();
                } else {
                    adIndex = 1;
                }
                mViewPager.setCurrentItem(adIndex);
            }
        }
    };

    public ScrollAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        activityIntentUtils = new ActivityIntentUtils(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.scroll_ad_view, this);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.scroll_ad_default_bg);
        bitmapUtils.configDefaultLoadingImage(R.drawable.scroll_ad_default_bg);
        mViewPager = (ViewPager) findViewById(R.id.scroll_ad_viewpager);
        pointGroup = (RadioGroup) findViewById(R.id.scroll_ad_point_rg);
        titleTextView = (TextView) findViewById(R.id.scroll_ad_text);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isScroll = false;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isScroll = true;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ViewPager, so manual swiping still works
                // while auto-advance is paused.
                return false;
            }
        });
    }


    /**
     * Requires a non-empty list, since page 0 is built from the last ad. For ads A, B and C the
     * pages are C, A, B, C, A and three dots are added; the pager opens on page 1 with the first
     * dot checked.
     */
    public void setData(List<ADSBean> aDSBeanList) {
        this.aDSBeanList = aDSBeanList;
        views = new ArrayList<View>();
        totalPage = aDSBeanList.size() + 2;
        for (int i = 0; i < totalPage; i++) {
            ADSBean ads;
            if (i == 0) {
                ads = aDSBeanList.get(aDSBeanList.size() - 1);
                titleTextView.setText(ads.getTitle());
            } else if (i > aDSBeanList.size()) {
                ads = aDSBeanList.get(0);
            } else {
                ads = aDSBeanList.get(i - 1);
            }
            ImageView img = new ImageView(getContext());

            ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            img.setLayoutParams(layoutParams);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            bitmapUtils.display(img, ads.getImg());
            img.setOnClickListener(new ADSOnclick(ads));
            views.add(img);
        }
        for (int i=0;i<aDSBeanList.size();i++) {
            RadioButton rb = new RadioButton(getContext());
            LayoutParams layoutParams = new RadioGroup.LayoutParams(20, -2);
            layoutParams.setMargins(5, 5, 5, 5);
            layoutParams.gravity = Gravity.CENTER;
            rb.setButtonDrawable(R.drawable.rb_ad_bg);
            pointGroup.addView(rb, layoutParams);
        }
        adapter = new ScrollAdViewAdapter(views);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(1);
        ((RadioButton) pointGroup.getChildAt(0)).setChecked(true);
    }

    public void setScrollPeriod(long period){
        this.period = period;
    }

    /**
     * The same task object is reused each time, and java.util.Timer rejects a task that has
     * already been scheduled, so this is meant to be called once. The first tick comes after two
     * seconds.
     */
    public void startScroll() {
        timer = new Timer();
        timer.schedule(task, 2000, period);
    }

    public void onResume(){
        isScroll = true;
    }

    public void onPause(){
        isScroll = false;
    }

    /**
     * Cancels the timer so its background thread stops scheduling ticks.
     */
    public void onDestroy() {
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Pages 1 to n map to dot and ad position-1. Page 0 shows the last ad and page n+1 the first.
     * From either end copy the pager moves without animation to the real page with the same ad
     * (for three ads, page 0 goes to 3 and page 4 goes to 1), so the next swipe can continue.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            ((RadioButton) pointGroup.getChildAt(0)).setChecked(true);
            titleTextView.setText(aDSBeanList.get(aDSBeanList.size() - 1).getTitle());
        } else if (position == views.size()-1) {
            ((RadioButton) pointGroup.getChildAt(aDSBeanList.size()-1)).setChecked(true);
            titleTextView.setText(aDSBeanList.get(0).getTitle());
        } else {
            ((RadioButton) pointGroup.getChildAt(position - 1)).setChecked(true);
            titleTextView.setText(aDSBeanList.get(position - 1).getTitle());
        }
        int pageIndex = position;
        if (position == 0) {
            pageIndex = aDSBeanList.size();
        }else if (position == aDSBeanList.size()+1) {
            pageIndex = 1;
        }
        if (position != pageIndex) {
            mViewPager.setCurrentItem(pageIndex,false);
        }
    }

    public class ScrollAdViewAdapter extends PagerAdapter {

        private List<View> views;

        public ScrollAdViewAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Clears the bitmap of a page leaving the pager so off-screen ads hold no image memory;
         * instantiateItem reloads it.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView)views.get(position);
            container.removeView(view);
            view.setImageBitmap(null);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Picks the ad with the same mapping as setData, since destroyItem cleared the image
            // this page showed before.
            if (position == 0) {
                ScrollAdView.this.bitmapUtils.display(views.get(position),aDSBeanList.get(aDSBeanList.size() - 1).getImg());
            }else if (position == views.size() - 1) {
                ScrollAdView.this.bitmapUtils.display(views.get(position),aDSBeanList.get(0).getImg());
            }else {
                ScrollAdView.this.bitmapUtils.display(views.get(position),aDSBeanList.get(position - 1).getImg());
            }

            container.addView(views.get(position));

            return views.get(position);
        }
    }

    class ADSOnclick implements OnClickListener {

        private ADSBean ads;

        public ADSOnclick() {

        }

        public ADSOnclick(ADSBean ads) {
            this.ads = ads;
        }

        /**
         * A non-empty url takes priority and opens the web view. Otherwise the id must be numeric,
         * because Long.parseLong throws on anything else. With neither set, the tap does nothing.
         */
        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            if(!TextUtils.isEmpty(ads.getUrl())){
                bundle.putString("url",ads.getUrl());
                activityIntentUtils.turnToActivity(WebViewActivity.class, bundle);
            }else if(!TextUtils.isEmpty(ads.getId())){
                bundle.putLong("contentId", Long.parseLong(ads.getId()));
                activityIntentUtils.turnToActivity(ParentsSchoolDetailActivity.class, bundle);
            }
        }

    }


}
