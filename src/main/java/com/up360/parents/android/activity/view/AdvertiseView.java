/*
 * Shows advertisement images as a banner: a default image when the list is empty, one static image
 * for a single ad, and an endlessly scrolling, auto-advancing ViewPager with page dots for two or
 * more. setData sizes the views from the ad's aspect ratio and builds a pool of LocalImageViews.
 * The adapter reuses that pool by taking the page position modulo the pool size. A background
 * thread wakes every four seconds and, while mPlaying is set, posts to a Handler that advances the
 * pager one page; dragging clears mPlaying and returning to idle sets it again. Clicks report the
 * matching AdvertiseBean to OnAdvertiseClickListener.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.AdvertiseBean;

import java.util.ArrayList;

import unnamed.DensityUtils;

public class AdvertiseView extends RelativeLayout implements Handler.Callback{
    private final int MSG_PLAY_AD = 1;
    /**
     * A view can sit in only one parent, and instantiateItem detaches it from any previous one, so
     * a larger pool keeps neighbouring pages on separate views. For example, 3 ads give 6 views,
     * and views 3 to 5 repeat ads 0 to 2.
     */
    private final int MIN_COUNT = 4; // 如果幻灯片广告数量小于MIN_COUNT，就把窗口的个数翻倍
    private View mParentView;
    private CardView mCardView;
    private LocalImageView ivAdvertise;
    private CustomViewpagerView mViewPager;
    private RelativeLayout rlAdvertise;
    private LinearLayout llDots;
    private LinearLayout linearMain;
    private ImageView ivDefaultAdvertise;
    /**
     * Index of the current page in the pager's virtual range; auto-play increments it and
     * onPageSelected overwrites it with the page actually selected.
     */
    private int mPosition;
    private AdvertisePagerAdapter mAdapter;
    private OnAdvertiseClickListener mCallback;
    private Handler handler;
    private ArrayList<LocalImageView> mAdViewList = new ArrayList<>();
    private ArrayList<ImageView> mDotList = new ArrayList<>();
    private ArrayList<AdvertiseBean> mAds = new ArrayList<>();
    /**
     * Gate for auto-play: set after a multi-ad setData and on scroll idle, cleared while the user
     * drags.
     */
    private boolean mPlaying = false;
    /**
     * Set by destroy. The play thread checks it only after each sleep, so it returns up to four
     * seconds later and may post one more advance first.
     */
    private boolean mDestroy = false;
    private int mCornerRadius = 0;
    /**
     * Every 4000 ms it posts MSG_PLAY_AD to the handler instead of touching views, so paging
     * happens on the handler's thread; an interrupt during sleep ends the loop.
     */
    private Thread playThread = new Thread(){

        @Override
        public void run() {
            while (true){
                try {
                    Thread.sleep(4000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                    break;
                }
                if (mPlaying){
                    handler.sendEmptyMessage(MSG_PLAY_AD);
                }
                if (mDestroy){
                    return;
                }
            }
        }
    };
    private int mDefaultResId = 0;
    private Context mContext;

    public AdvertiseView(Context context) {
        this(context, null);
    }

    public AdvertiseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        LayoutInflater inflator = LayoutInflater.from(context);
        mParentView = inflator.inflate(R.layout.view_advertises, null);
        addView(mParentView);
        if (attrs != null) {
            TypedArray body = context.obtainStyledAttributes(attrs,
                    R.styleable.AdvertiseView, 0, 0);
            // Index 0 is the first attribute of the AdvertiseView styleable, giving 0 when unset.
            // It must be read before loadViewLayout, which applies it to the card.
            mCornerRadius = body.getDimensionPixelSize(0, 0);
        }
        loadViewLayout();
        setListener();
    }


    private void loadViewLayout() {
        mCardView = (CardView)mParentView.findViewById(R.id.main_layout);
        ivAdvertise = (LocalImageView)mParentView.findViewById(R.id.iv_advertise);
        mViewPager =(CustomViewpagerView)mParentView.findViewById(R.id.cvv_advertises);
        rlAdvertise =(RelativeLayout)mParentView.findViewById(R.id.rl_advertise);
        llDots =(LinearLayout)mParentView.findViewById(R.id.ll_advertises_dot);
        linearMain =(LinearLayout)mParentView.findViewById(R.id.linear);
        ivDefaultAdvertise =(ImageView)mParentView.findViewById(R.id.default_advertise);
        // A positive radius rounds the card and removes its elevation; with the default 0 the card
        // keeps its layout settings.
        if(mCornerRadius > 0){
            mCardView.setRadius(mCornerRadius);
            mCardView.setCardElevation(0);
        }
        mAdapter = new AdvertisePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // The handler is assigned before the thread starts, so the thread never sends to a null
        // handler. Built here, it delivers on the thread that constructs the view.
        handler = new Handler(this);
        playThread.start();
    }


    private void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mAdViewList.size() > 0) {
                    mPosition = position;
                    for (int i = 0; i < mDotList.size(); i++) {
                        View v = mDotList.get(i);
                        // Dots stand for the real ads, so the dot index is the page modulo the ad
                        // count. For example, with 3 ads in a 6-view pool, page 4 lights dot 1 and
                        // shows view 4, which holds ad 1.
                        if (i == mPosition % mDotList.size()) {
                            v.setBackgroundResource(R.drawable.viewpager_play_1);
                        } else {
                            v.setBackgroundResource(R.drawable.viewpager_play_0);
                        }
                    }
                    LocalImageView ivAd = mAdViewList.get(mPosition % mAdViewList.size());
                    // findViewById returns the view itself when its own id matches, otherwise
                    // searches its children, and gives null when nothing matches, hence the check.
                    ivAd = ivAd.findViewById(R.id.iv_advertise);
                    if (ivAd != null) ivAd.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        mPlaying = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        mPlaying = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    public void destroy(){
        mDestroy = true;
    }

    /**
     * Reports Integer.MAX_VALUE pages whenever the pool is non-empty, so the user and auto-play
     * can keep moving right. Each position maps onto the pool as position modulo the pool size.
     */
    class AdvertisePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (mAdViewList.size() > 0){
                return Integer.MAX_VALUE;
            }else{
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (mAdViewList.size() > 0){
                ImageView view = mAdViewList.get(position % mAdViewList.size());
                // A pooled view may still be attached from an earlier position. It is detached
                // first, because adding a view that already has a parent throws.
                if (view.getParent() != null) {
                    ((ViewPager) view.getParent()).removeView(view);
                }
                container.addView(view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null){
                            // The click index uses the ad count, not the pool size. With a doubled
                            // pool of 6 for 3 ads, position 4 maps to view 4 and to ad 4 % 3 = 1,
                            // the same ad that view shows.
                            mCallback.onAdvertiseClick(mAds.get(position % mAds.size()));
                        }
                    }
                });
                return mAdViewList.get(position % mAdViewList.size());
            }else{
                return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a new pool
            // from setData replaces the old views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mAdViewList.size() > 0){
                container.removeView(mAdViewList.get(position % mAdViewList.size()));
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case MSG_PLAY_AD:
                // Advances from the stored position; onPageSelected then stores the page actually
                // selected.
                int position = ++mPosition;
                mViewPager.setCurrentItem(position);
                break;
        }
        return false;
    }

    public interface OnAdvertiseClickListener {
        void onAdvertiseClick(AdvertiseBean ad);
    }

    public void setCallback(OnAdvertiseClickListener callback){
        mCallback = callback;
    }

    public void setData(int resId, ArrayList<AdvertiseBean> advertises, float adWidth, float adHeight, float screenWidth, boolean showDot){
        // The placeholder resource stays in effect for later setData calls that do not pass one.
        mDefaultResId = resId;
        setData(advertises, adWidth, adHeight, screenWidth, showDot);
    }

    public void setData(ArrayList<AdvertiseBean> advertises, float adWidth, float adHeight, float screenWidth, boolean showDot){
        // Null or empty data shows only the default image and leaves the sizes and the previous
        // pool unchanged.
        if (advertises == null || advertises.size() == 0){
            rlAdvertise.setVisibility(GONE);
            ivDefaultAdvertise.setVisibility(VISIBLE);
            return;
        }
        rlAdvertise.setVisibility(VISIBLE);

        // Width falls back to 750 when screenWidth is 0, and height keeps the ad's aspect ratio.
        // For example, a screen of 1080 and a 750 by 300 ad give a ratio of 1.44 and a size of
        // 1080 by 432.
        float defaultWidth = 750;
        if (screenWidth != 0) {
            defaultWidth = screenWidth;
        }
        float ratio = defaultWidth/ adWidth;
        int countWidth = (int)(defaultWidth);
        int countHeight = (int)(adHeight * ratio);

        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.width=countWidth;
        layoutParams.height=countHeight;
        mViewPager.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)ivAdvertise.getLayoutParams();
        params.width=countWidth;
        params.height=countHeight;
        ivAdvertise.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams)mParentView.getLayoutParams();
        params.height=countHeight;
        mParentView.setLayoutParams(params);


        ivDefaultAdvertise.setVisibility(GONE);
        mAds.clear();
        mAds.addAll(advertises);

        rlAdvertise.setVisibility(VISIBLE);
        int count = advertises.size();

        // A single ad uses the static image and no dots; auto-play is not switched on in this
        // branch.
        if(count == 1){
            mViewPager.setVisibility(GONE);
            llDots.setVisibility(GONE);
            ivAdvertise.setVisibility(VISIBLE);
            if (mDefaultResId != 0) {
                ivAdvertise.setData(advertises.get(0).getImage(), mDefaultResId);
            }else {
                ivAdvertise.setData(advertises.get(0).getImage());
            }
            ivAdvertise.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null){
                        mCallback.onAdvertiseClick(mAds.get(0));
                    }
                }
            });
        }else {
            mViewPager.setVisibility(VISIBLE);
            llDots.setVisibility(VISIBLE);
            ivAdvertise.setVisibility(GONE);
            boolean copy = false;
            if (count < MIN_COUNT){
                count *= 2;
                copy = true;
            }
            // The pool is rebuilt from scratch; in copy mode the second half repeats the ads in
            // order, using index i - count/2.
            mAdViewList.clear();
            for (int i = 0; i < count; i++) {
                LocalImageView view = new LocalImageView(mContext);
                LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutLP.height = countHeight;
                layoutLP.width = countWidth;
                view.setLayoutParams(layoutLP);
                String url;
                if (copy){
                    if (i >= count/2){
                        url = advertises.get(i - count/2).getImage();
                    }else{
                        url = advertises.get(i).getImage();
                    }
                }else{
                    url = advertises.get(i).getImage();
                }
                if (mDefaultResId != 0) {
                    view.setData(url, mDefaultResId);
                }else {
                    view.setData(url);
                }
                mAdViewList.add(view);
            }
            mDotList.clear();
            llDots.removeAllViews();
            // Dots are made for the real ads only, not for the pool, and the first one starts lit.
            for (int i = 0; i < advertises.size(); i++) {
                ImageView dot = new ImageView(mContext);
                LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutLP.setMargins(0, 0, DensityUtils.dp2px(mContext, 10.0F), DensityUtils.dp2px(mContext, 7.0F));
                dot.setLayoutParams(layoutLP);
                if (i == 0)
                    dot.setBackgroundResource(R.drawable.viewpager_play_1);
                else
                    dot.setBackgroundResource(R.drawable.viewpager_play_0);
                mDotList.add(dot);
                llDots.addView(dot);
            }

            // With showDot false the dots are still built but stay hidden, since onPageSelected
            // uses mDotList to pick the lit one.
            if(!showDot){
                llDots.setVisibility(GONE);
            }
            // Notifying after the pool is rebuilt lets POSITION_NONE recreate the pages with the
            // new views; auto-play starts only after that.
            mAdapter.notifyDataSetChanged();
            mPlaying = true;
        }
    }

    public void setShadow(){
        linearMain.setBackgroundResource(R.drawable.shadow_card);
    }
}
