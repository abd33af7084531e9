/*
 * Shows a looping image banner. setData turns a list of image beans into RoundAngleImageView pages
 * behind a ViewPager. The pager's adapter reports Integer.MAX_VALUE pages and maps each position
 * back to a view by modulo, and there is one dot per distinct image. A single image skips the
 * pager and goes into a standalone view instead. Each image load reports to a callback that counts
 * finished loads; once the count matches the bean list size, a Handler loop starts that advances
 * one page every ALTERNATION_PLAY milliseconds. The page-change listener keeps the highlighted dot
 * in step, and attaching to or detaching from the window resumes or cancels the pending advance
 * message.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.up360.parents.android.bean.AdvertiseBean;
import com.up360.parents.android.bean.Image4SizeBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.DensityUtils;
import unnamed.ImageLoader;

public class AutoScrollView extends RelativeLayout implements Handler.Callback {

    public final int VIEWPAGER_PLAY = 1;
    /**
     * Delay between automatic page advances in milliseconds: 5000 gives one advance every 5
     * seconds.
     */
    public final long ALTERNATION_PLAY = 5000;
    /**
     * Lists with fewer images than this are doubled in setData before views are built.
     */
    public final int VIEWPAGER_NUMBER = 4;

    public View mParentView;

    public RoundAngleImageView ivBanner;
    public CustomViewpagerView cvvBanner;
    public LinearLayout llBannerDot;
    public ArrayList<RoundAngleImageView> mImgArray = new ArrayList<>();
    public Handler handler;
    /**
     * Allows auto-advance; set once enough images have loaded, cleared when any load fails.
     */
    public boolean mIsPlay;

    /**
     * Last selected pager position; it only grows and is mapped to a view or a dot by modulo,
     * never wrapped.
     */
    public int mPosition;

    public BannerClickCallback mCallback;

    public BannerPagerAdapter mViewpagerAdapter;

    public Context mContext;

    public ArrayList<Image4SizeBean> imgs = new ArrayList<>();

    public ArrayList<ImageView> pointArray = new ArrayList<>();

    /**
     * Records that the advance loop has been started, so onLoadCompleted queues the first message
     * only once and onAttachedToWindow knows the loop may be resumed.
     */
    public boolean mIsHander = false;

    /**
     * Counts finished image loads, successes and failures alike, across every setData call;
     * nothing in this class resets it.
     */
    public int displayCount = 0;

    public interface BannerClickCallback {
        public void onBannerClicked(AdvertiseBean bean);
    }

    public ImageLoader bitmapUtils4Banner;


    public AutoScrollView(Context context) {
        this(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        // Inflating with a null root ignores the layout root's own layout params, so addView gives
        // it this RelativeLayout's default params.
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_auto_scroll_img, null);
        addView(mParentView);
        // Views must be looked up and the adapter set before setListener registers on cvvBanner,
        // or it would dereference null.
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        ivBanner = (RoundAngleImageView) mParentView.findViewById(R.id.iv_homepage_index_banner);
        cvvBanner = (CustomViewpagerView) mParentView.findViewById(R.id.cvv_homepage_index_banner);
        llBannerDot = (LinearLayout) mParentView.findViewById(R.id.ll_homepage_index_banner_dot);
        mViewpagerAdapter = new BannerPagerAdapter();
        cvvBanner.setAdapter(mViewpagerAdapter);
        // Handler(Callback) binds to the constructing thread's Looper, so handleMessage runs on
        // that thread, which is normally the UI thread.
        handler = new Handler(this);
        //图片加载管理器
        bitmapUtils4Banner = new ImageLoader(mContext);
        bitmapUtils4Banner.setLoadingImage(R.drawable.icon_banner_default);
    }

    private void setListener() {
        cvvBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int i) {
                // Selections that arrive before setData has built any pages are ignored.
                if (mImgArray != null && mImgArray.size() > 0) {
                    mPosition = i;
                    if (pointArray != null && pointArray.size() > 0) {
                        for (int index = 0; index < pointArray.size(); index++) {
                            View currentView = pointArray.get(index);
                            // The dot index is the position modulo the dot count: with 3 images
                            // doubled to 6 views, position 7 lights dot 7 % 3 = 1, and page 7
                            // shows view 7 % 6 = 1, which holds image 1.
                            if (index == (mPosition % pointArray.size())) {
                                currentView.setBackgroundResource(R.drawable.bg_white_dot_vp);
                            } else {
                                currentView.setBackgroundResource(R.drawable.bg_white50_dot_vp);
                            }
                        }
                    }
                }
            }

            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Any already queued advance is dropped before the next is scheduled, so only one is ever
     * pending. Returning false lets the plain Handler fall through to its own handleMessage, which
     * does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Each message advances one page and schedules the next, so the loop keeps itself going
        // until mIsPlay turns false or the view leaves its window.
        if (msg.what == VIEWPAGER_PLAY) {
            if (mIsPlay) {
                if (handler.hasMessages(VIEWPAGER_PLAY)) {
                    handler.removeMessages(VIEWPAGER_PLAY);
                }
                // mPosition is not wrapped; the adapter's Integer.MAX_VALUE count and modulo
                // mapping absorb the growth.
                mPosition += 1;
                cvvBanner.setCurrentItem(mPosition);
                handler.sendEmptyMessageDelayed(VIEWPAGER_PLAY, ALTERNATION_PLAY);
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if the loop was started before and is still allowed; the hasMessages check
        // keeps a second loop from running in parallel.
        if (mIsPlay && mIsHander && !handler.hasMessages(VIEWPAGER_PLAY)) {
            handler.sendEmptyMessageDelayed(VIEWPAGER_PLAY, ALTERNATION_PLAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending message breaks the self-rescheduling chain while off screen; the
        // flags are left set, so reattaching can resume.
        handler.removeMessages(VIEWPAGER_PLAY);
    }

    public void setCallback(BannerClickCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Image URLs are built as imageUrl, then File.separator, then the bean's image name. A null or
     * empty list only hides the pager and leaves earlier views and dots in place.
     */
    public void setData(final List<Image4SizeBean> lstImgBean, String imageUrl) {
        if (lstImgBean != null && lstImgBean.size() != 0) {
            imgs.clear();
            imgs.addAll(lstImgBean);
            //banner数量
            int number = lstImgBean.size();
            boolean setOver = false;
            // A single image bypasses the pager and the dots and returns before mImgArray or
            // pointArray change.
            if (number == 1) {
                cvvBanner.setVisibility(View.GONE);
                ivBanner.setVisibility(View.VISIBLE);
                bitmapUtils4Banner.display(ivBanner, imageUrl + File.separator +
                        lstImgBean.get(0).getImage());
                return;
            } else if (number < VIEWPAGER_NUMBER) {
                number = number * 2;
                setOver = true;
            }
            mImgArray.clear();
            for (int index = 0; index < number; index++) {
                RoundAngleImageView imageView = new RoundAngleImageView(mContext);
                // The placeholder stays until the load callback sets the bitmap or the failure
                // drawable.
                imageView.setImageResource(R.drawable.study_head_img);
                imageView.setRoundHeight(DensityUtils.dp2px(mContext, 4));
                imageView.setRoundWidth(DensityUtils.dp2px(mContext, 4));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                LayoutParams lpImageView = new LayoutParams(ViewGroup
                        .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(lpImageView);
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
                // Each view's load reports back here separately, so displayCount advances once per
                // view whose load finishes.
                bitmapUtils4Banner.displayWithCallback(imageView, url, new BitmapLoadCallBack<ImageView>() {
                    @Override
                    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        container.setImageBitmap(bitmap);
                        container.setScaleType(ImageView.ScaleType.FIT_XY);
                        displayCount++;
                        // The count is compared against the bean count, not the view count: with 3
                        // beans doubled to 6 views, the pager refreshes and autoplay starts when
                        // the third load completes.
                        if (displayCount == lstImgBean.size()) {
                            mViewpagerAdapter.notifyDataSetChanged();
                            mIsPlay = true;
                            // Only the first completion that reaches the count queues an advance;
                            // once mIsHander is set, later ones leave the running loop alone.
                            if (!mIsHander) {
                                mIsHander = true;
                                handler.sendEmptyMessageDelayed(VIEWPAGER_PLAY, ALTERNATION_PLAY);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(ImageView container, String uri, Drawable dw) {
                        container.setImageDrawable(dw);
                        container.setScaleType(ImageView.ScaleType.FIT_XY);
                        displayCount++;
                        if (displayCount == lstImgBean.size()) {
                            if (mViewpagerAdapter != null) {
                                mViewpagerAdapter.notifyDataSetChanged();
                            }
                        }
                        // A failed load stops autoplay by removing the pending advance and
                        // clearing both flags, so onAttachedToWindow will not resume it either.
                        if (handler.hasMessages(VIEWPAGER_PLAY)) {
                            handler.removeMessages(VIEWPAGER_PLAY);
                        }
                        mIsPlay = false;
                        mIsHander = false;
                    }
                });
                mImgArray.add(imageView);
            }

            int pointCount = mImgArray.size();
            // There is one dot per distinct image, so a doubled list of 6 views yields 3 dots.
            if (setOver) {
                pointCount = pointCount / 2;
            }
            pointArray.clear();
            llBannerDot.removeAllViews();
            for (int index = 0; index < pointCount; index++) {
                ImageView ivPoint = new ImageView(mContext);
                LinearLayout.LayoutParams lpPoint = new LinearLayout.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpPoint.setMargins(0, 0, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 15));
                ivPoint.setLayoutParams(lpPoint);
                // Dot 0 starts highlighted, matching the pager's initial position 0.
                if (index == 0) ivPoint.setBackgroundResource(R.drawable.bg_white_dot_vp);
                else ivPoint.setBackgroundResource(R.drawable.bg_white50_dot_vp);
                pointArray.add(ivPoint);
                llBannerDot.addView(ivPoint);
            }
            // Because getItemPosition returns POSITION_NONE, this notification makes the pager
            // drop and rebuild every page from the new mImgArray.
            mViewpagerAdapter.notifyDataSetChanged();
        } else {
            cvvBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Serves mImgArray to the pager: each position uses view position % size, and the huge count
     * means swiping forward never reaches an end.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mImgArray.size() > 0) {
                //获取ImageView对象
                ImageView imageView = mImgArray.get(position % mImgArray.size());
                //将父组件移除子组件
                if (imageView.getParent() != null) {
                    ((ViewPager) imageView.getParent()).removeView(imageView);
                }
                //添加ImageView对象到ViewPager中
                container.addView(imageView);
                //返回ImageView对象
                return imageView;
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            if (mImgArray != null && mImgArray.size() > 0) {
                // Integer.MAX_VALUE pages when there is content, and 0 pages when empty, so
                // instantiateItem is not asked for pages with no views.
                return Integer.MAX_VALUE;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mImgArray.size() > 0) {
                // The view to remove is found by the same modulo mapping instantiateItem used for
                // this position.
                container.removeView(mImgArray.get(position % mImgArray.size()));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
