/*
 * Displays a looping advertisement banner. setData builds LocalImageView4Vip pages for a ViewPager
 * whose adapter maps Integer.MAX_VALUE positions onto them by modulo, with one dot per
 * advertisement. It shows a single image view when there is one ad, and a default image when the
 * list is null or empty. A background thread posts VIEWPAGER_PLAY to the Handler every 3000 ms,
 * and handleMessage advances the page on the Handler's thread only while playEnable holds; the
 * page-change listener clears that flag during a drag and sets it again at idle. Clicks on a page
 * or on the single image pass the matching Image4SizeBean to the registered callback, and destroy
 * interrupts the thread.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.Image4SizeBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class AutoScrollView4Vip extends RelativeLayout implements Handler.Callback {

    public View mParentView;

    public final int VIEWPAGER_PLAY = 1;
    /**
     * Lists with fewer ads than this are doubled in setData.
     */
    public final int MIN_COUNT = 4;

    public VipPagerAdapter mAdapter;

    public VipBannerClickCallback mCallback;

    public Context mContext;

    public RelativeLayout rlAdvertise;

    public LocalImageView ivAdvertise;

    public CustomViewpagerView mViewPager;
    public LinearLayout llDots;
    public ImageView ivDefaultAdvertise;

    public ArrayList<LocalImageView4Vip> mAdViewList = new ArrayList<>();
    public ArrayList<ImageView> mDotList = new ArrayList<>();
    public ArrayList<Image4SizeBean> mAds = new ArrayList<>();

    public int mPosition;
    public Handler handler;
    /**
     * Gate read on every tick: false until setData builds pages, and false while the user drags.
     */
    public boolean playEnable = false;

    /**
     * Reset to zero by setData; nothing in this class increments or reads it.
     */
    public int mLoadFinishCount = 0;

    public interface VipBannerClickCallback {
        public void onBannerClicked(Image4SizeBean bean);
    }

    public AutoScrollView4Vip(Context context) {
        this(context, null);
    }

    public AutoScrollView4Vip(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_scroll_4vip, null);
        addView(mParentView);
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        ivAdvertise = (LocalImageView) mParentView.findViewById(R.id.iv_advertise);
        mViewPager = (CustomViewpagerView) mParentView.findViewById(
                R.id.cvv_advertises);
        rlAdvertise = (RelativeLayout) mParentView.findViewById(R.id.rl_advertise);
        llDots = (LinearLayout) mParentView.findViewById(R.id.ll_advertises_dot);
        ivDefaultAdvertise = (ImageView) mParentView.findViewById(R.id.default_advertise);

        mAdapter = new VipPagerAdapter();
        mViewPager.setAdapter(mAdapter);

        // The Handler is bound to the constructing thread's Looper, so messages sent from
        // playThread are handled there rather than on the worker thread, which is what lets
        // handleMessage touch mViewPager.
        handler = new Handler(this);
    }

    private void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                if (mAdViewList.size() > 0) {
                    mPosition = position;
                    for (int index = 0; index < mDotList.size(); index++) {
                        View currentView = mDotList.get(index);
                        // Dots follow the position modulo the ad count: with 2 ads doubled to 4
                        // views, position 5 lights dot 5 % 2 = 1.
                        if (index == (mPosition % mDotList.size())) {
                            currentView.setBackgroundResource(R.drawable.bg_white_dot_vp);
                        } else {
                            currentView.setBackgroundResource(R.drawable.bg_white50_dot_vp);
                        }
                    }
                }
            }

            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // Dragging suspends ticks so an automatic advance does not compete with the
                    // user's swipe, and reaching idle re-enables them; the settling state leaves
                    // the flag unchanged.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        playEnable = false;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        playEnable = true;
                        break;
                }
            }
        });
    }

    public void setCallback(VipBannerClickCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Posts a tick, sleeps 3000 ms and repeats until interrupted. An interrupt during sleep clears
     * the interrupt flag and throws, so the catch has to break for the loop to end.
     */
    public Thread playThread = new Thread() {
        public void run() {
            while (!isInterrupted()) {
                handler.sendEmptyMessage(VIEWPAGER_PLAY);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

    };

    @Override
    public boolean handleMessage(Message msg) {
        // Ticks that arrive while playEnable is false are dropped, not queued, so the next advance
        // waits for the following tick.
        if (msg.what == VIEWPAGER_PLAY && playEnable) {
            mPosition += 1;
            mViewPager.setCurrentItem(mPosition);
        }
        return false;
    }

    /**
     * Dots stay visible only when isStop is true.
     */
    public void setData(List<Image4SizeBean> lstImgBean, String imageUrl, boolean isStop) {
        if (lstImgBean != null && lstImgBean.size() != 0) {
            rlAdvertise.setVisibility(VISIBLE);
            ivDefaultAdvertise.setVisibility(GONE);
            mLoadFinishCount = 0;
            mAds.clear();
            mAds.addAll(lstImgBean);
            rlAdvertise.setVisibility(View.VISIBLE);
            int number = lstImgBean.size();
            boolean setOver = false;
            // With one ad, the pager and dots are hidden and a click reports mAds.get(0); it
            // returns before playThread is started.
            if (number == 1) {
                mViewPager.setVisibility(GONE);
                llDots.setVisibility(GONE);
                ivAdvertise.setVisibility(View.VISIBLE);
                ivAdvertise.setData(imageUrl + File.separator + lstImgBean.get(0).getImage());
                ivAdvertise.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCallback != null) {
                            mCallback.onBannerClicked(mAds.get(0));
                        }
                    }
                });
                return;
            } else {
                mViewPager.setVisibility(View.VISIBLE);
                llDots.setVisibility(View.VISIBLE);
                ivAdvertise.setVisibility(GONE);
                // Doubling example: 2 ads become 4 views, and view index 3 loads ad 3 - 2 = 1.
                if (number < MIN_COUNT) {
                    number = number * 2;
                    setOver = true;
                }
            }
            mAdViewList.clear();
            for (int index = 0; index < number; index++) {
                LocalImageView4Vip localImageView4Vip = new LocalImageView4Vip(mContext);
                LinearLayout.LayoutParams lpImageView = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                localImageView4Vip.setRoundHeight(DensityUtils.dp2px(mContext, 4));
                localImageView4Vip.setRoundWidth(DensityUtils.dp2px(mContext, 4));
                localImageView4Vip.setScaleType(ImageView.ScaleType.FIT_XY);
                localImageView4Vip.setLayoutParams(lpImageView);
                localImageView4Vip.setBackgroundResource(R.drawable.up360_default_new);
                String url;
                if (setOver) {
                    if (index >= number / 2) {
                        url = imageUrl + File.separator + lstImgBean.get(index - number / 2).getImage();
                    } else {
                        url = imageUrl + File.separator + lstImgBean.get(index).getImage();
                    }
                } else {
                    url = imageUrl + File.separator + lstImgBean.get(index).getImage();
                }
                localImageView4Vip.setData(url);
                mAdViewList.add(localImageView4Vip);
            }
            // Playback is re-enabled for every multi-ad list, even if an earlier drag had left it
            // false.
            playEnable = true;
            mDotList.clear();
            llDots.removeAllViews();
            // Dots come from the ad count, not the view count, so 2 ads doubled to 4 views still
            // show 2 dots.
            for (int index = 0; index < lstImgBean.size(); index++) {
                ImageView ivPoint = new ImageView(mContext);
                LinearLayout.LayoutParams lpPoint = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpPoint.setMargins(0, 0, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 15));
                ivPoint.setLayoutParams(lpPoint);
                if (index == 0) ivPoint.setBackgroundResource(R.drawable.bg_white_dot_vp);
                else ivPoint.setBackgroundResource(R.drawable.bg_white50_dot_vp);
                mDotList.add(ivPoint);
                llDots.addView(ivPoint);
            }
            if (!isStop) {
                llDots.setVisibility(GONE);
            }
            mAdapter.notifyDataSetChanged();
            // The thread is started only from state NEW, so repeated setData calls keep the one
            // existing thread instead of calling start again, which would throw
            // IllegalThreadStateException.
            if (playThread.getState() == Thread.State.NEW) {
                playThread.start();
            }
        } else {
            // A null or empty list hides the whole banner area and shows the default advertisement
            // image.
            rlAdvertise.setVisibility(GONE);
            ivDefaultAdvertise.setVisibility(VISIBLE);
        }
    }

    public void destroy() {
        // The isAlive check skips a thread that was never started or has already ended; the
        // interrupt ends the loop through its catch.
        if (playThread.isAlive()) {
            playThread.interrupt();
        }
    }

    /**
     * Serves mAdViewList to the pager with the same modulo mapping and an Integer.MAX_VALUE count;
     * POSITION_NONE makes notifyDataSetChanged rebuild every page.
     */
    public class VipPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (mAdViewList.size() > 0) {
                //获取ImageView对象
                final ImageView imageView = mAdViewList.get(position % mAdViewList.size());
                //将父组件移除子组件
                if (imageView.getParent() != null) {
                    ((ViewPager) imageView.getParent()).removeView(imageView);
                }
                //添加ImageView对象到ViewPager中
                container.addView(imageView);
                // The listener is replaced each time the view is instantiated, so it reports the
                // ad for the latest position: position 5 with 2 ads doubled to 4 views shows view
                // 1 and reports ad 5 % 2 = 1.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCallback != null) {
                            mCallback.onBannerClicked(mAds.get(position % mAds.size()));
                        }
                    }
                });
                //返回ImageView对象
                return mAdViewList.get(position % mAdViewList.size());
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            if (mAdViewList.size() > 0) {
                return Integer.MAX_VALUE;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mAdViewList.size() > 0) {
                container.removeView(mAdViewList.get(position % mAdViewList.size()));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
