/*
 * Shows a banner of ads. An empty list shows a default image, one ad shows a single static card,
 * and two or more fill a pager that scrolls without end, with one indicator dot per ad. setData
 * builds one inflated page view per slot into mAdViewList and the dots into mDotList.
 * AdPagerAdapter reports Integer.MAX_VALUE pages and maps each position onto those views by
 * modulo. playThread posts MSG_PLAY_AD every four seconds while mPlaying is set, and handleMessage
 * moves the pager forward on the handler's thread. The page listener keeps mPosition and the dots
 * in step and pauses autoplay while the user drags; destroy() lets the thread end on a later wake.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.CustomViewpagerView;
import com.up360.parents.android.activity.view.LocalImageView;
import com.up360.parents.android.bean.AdvertiseBean;

import java.util.ArrayList;

import unnamed.DensityUtils;

/**
 * 广告轮播
 */

public class AdvertiseView extends RelativeLayout implements Handler.Callback {
    public final int MSG_PLAY_AD = 1;
    /**
     * Below this many ads setData doubles the page views, so 3 ads give 6 views, while still
     * creating only one dot per ad.
     */
    public final int MIN_COUNT = 4;

    public View mParentView;
    public CardView mCardView;
    public LinearLayout llOneAdvLayout, llDots;
    public CustomViewpagerView mViewPager;
    public AdPagerAdapter mAdapter;
    public RelativeLayout rlAdvertise;
    public ImageView ivDefaultAdvertise;
    public ArrayList<View> mAdViewList = new ArrayList<View>();
    public ArrayList<ImageView> mDotList = new ArrayList<ImageView>();
    public ArrayList<AdvertiseBean> mAds = new ArrayList<AdvertiseBean>();
    public AdvertiseClickListener mCallback;
    public Handler handler;
    /**
     * Pager index of the current page. It only grows with autoplay, so every use reduces it modulo
     * a list size.
     */
    public int mPosition;
    /**
     * mPlaying is read by playThread to decide whether to post a tick. mDestroy is read by
     * playThread to leave its loop.
     */
    public boolean mPlaying = false, mDestroy = false;
    public Context mContext;
    /**
     * Corner radius in pixels, read from the view's first styleable attribute. At 0 the CardView
     * radius is left as the layout sets it.
     */
    public int mCornerRadius = 0;

    //左边距离3个字的距离
    public final float MARGIN_LEFT_ON_750 = 175f / 750f;
    //右边距
    public final float MARGIN_RIGHT_ON_750 = 50f / 750f;
    /**
     * Sizes are stored as fractions of a 750-unit design width and multiplied by the actual
     * container width. For example, at rlWidth 1080 the left margin is 1080*175/750 = 252 px and
     * the name text is 1080*32/750 ≈ 46 px.
     */
    public final float MARGIN_TOP_ON_750 = 49f / 750f;
    public final float BTN_TEXT_SIZE_ON_750 = 28f / 750f;
    public final float NAME_TEXT_SIZE_ON_750 = 32f / 750f;
    public final float NOTE_TEXT_SIZE_ON_750 = 26f / 750f;
    public float mDensity;

    public void setCallback(AdvertiseClickListener callback) {
        this.mCallback = callback;
    }

    /**
     * @param advertiseBeans 响应数据
     * @param adWidth        image的宽度
     * @param adHeight       image的高度
     * @param rlWidth        imageContainer的宽度
     */
    public void setData(ArrayList<AdvertiseBean> advertiseBeans, float adWidth, float adHeight, float rlWidth, boolean isSelf) {
        // On null or empty input only the visibility changes; mAds and the previously built views
        // are kept as they were.
        if (advertiseBeans == null || advertiseBeans.size() == 0) {
            rlAdvertise.setVisibility(View.GONE);
            ivDefaultAdvertise.setVisibility(View.VISIBLE);
            return;
        }
        rlAdvertise.setVisibility(VISIBLE);
        // A width of 0 falls back to 750, so every scaled size equals its design value.
        if(rlWidth==0) rlWidth=750;
        int llWidth = (int) rlWidth;
        // Height keeps the image's aspect ratio. For example, rlWidth 1080 with a 750x300 ad gives
        // 1080/750*300 = 432 px.
        int llHeight = (int) (rlWidth / adWidth * adHeight);
        //图片容器
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.width = llWidth;
        lp.height = llHeight;
        mViewPager.setLayoutParams(lp);

        // The single-ad layout and the outer inflated view get the same size as the pager, so the
        // banner is the same height in both modes.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llOneAdvLayout.getLayoutParams();
        layoutParams.width = llWidth;
        layoutParams.height = llHeight;
        llOneAdvLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParamsParent = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        layoutParamsParent.height = llHeight;
        mParentView.setLayoutParams(layoutParamsParent);

        ivDefaultAdvertise.setVisibility(View.GONE);

        // mAds is kept as its own copy of the list because the click listeners read from it later.
        mAds.clear();
        mAds.addAll(advertiseBeans);
        rlAdvertise.setVisibility(VISIBLE);


        int counts = advertiseBeans.size();
        if (counts == 1) {
            //只有一条数据，就使用单广告
            llOneAdvLayout.removeAllViews();
            mViewPager.setVisibility(View.GONE);
            llDots.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_view_ui_h3_advertises, null);
            LocalImageView imageView = (LocalImageView) view.findViewById(R.id.iv_advertise);
            RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ivLayoutParams.height = llHeight;
            ivLayoutParams.width = llWidth;
            imageView.setLayoutParams(ivLayoutParams);
            imageView.setData(advertiseBeans.get(0).getBgImage(), R.drawable.homework_ad_default_bg);

            //文案的距离左边距离
            TextView tvName = (TextView) view.findViewById(R.id.name);
            TextView tvNote = (TextView) view.findViewById(R.id.note);
            int leftMargin = (int) (rlWidth  * MARGIN_LEFT_ON_750);
            LinearLayout.LayoutParams tvNameParams = (LinearLayout.LayoutParams) tvName.getLayoutParams();
            tvNameParams.leftMargin = leftMargin;
            tvName.setLayoutParams(tvNameParams);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, rlWidth * NAME_TEXT_SIZE_ON_750);
            LinearLayout.LayoutParams tvNoteParams = (LinearLayout.LayoutParams) tvNote.getLayoutParams();
            tvNoteParams.leftMargin = leftMargin;
            tvNote.setLayoutParams(tvNoteParams);
            tvNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, rlWidth * NOTE_TEXT_SIZE_ON_750);
            TextView tvBtn = (TextView) view.findViewById(R.id.btn);
            // Unqualified LayoutParams here is RelativeLayout.LayoutParams, inherited through this
            // class, so the button's parent in the item layout must be a RelativeLayout.
            LayoutParams params = (LayoutParams) tvBtn.getLayoutParams();
            params.rightMargin = (int) (rlWidth * MARGIN_RIGHT_ON_750);
            params.topMargin = (int) (rlWidth * MARGIN_TOP_ON_750);
            tvBtn.setLayoutParams(params);
            // Unlike the name and note sizes, the button text size is truncated to whole pixels
            // before it is set.
            tvBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (rlWidth * BTN_TEXT_SIZE_ON_750));
            tvName.setText(advertiseBeans.get(0).getTitle());
            tvNote.setText(advertiseBeans.get(0).getSubTitle());
            tvBtn.setText(advertiseBeans.get(0).getButtonName());
            llOneAdvLayout.setVisibility(View.VISIBLE);
            llOneAdvLayout.addView(view);
            // The single card always reports the first ad in mAds.
            llOneAdvLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null)
                        mCallback.onItemClick(mAds.get(0));
                }
            });
        } else {
            //不只有一条数据，就使用循环广告
            mViewPager.setVisibility(View.VISIBLE);
            llDots.setVisibility(View.VISIBLE);
            llOneAdvLayout.setVisibility(View.GONE);
            int compatCount = 0;
            // 数量不足时复制一份，保证循环滚动
            boolean isDoubled = false;
            // For example, with 2 ads compatCount is 4, and views 2 and 3 reuse ads 0 and 1
            // through the i - counts branch.
            if (counts < MIN_COUNT) {
                compatCount = counts * 2;
                isDoubled = true;
            } else compatCount = counts;
            // Page views are rebuilt on every call; nothing is reused from a previous list.
            mAdViewList.clear();
            for (int i = 0; i < compatCount; i++) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View view = inflater.inflate(R.layout.item_view_ui_h3_advertises, null);
                LocalImageView imageView = (LocalImageView) view.findViewById(R.id.iv_advertise);
                RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ivLayoutParams.height = llHeight;
                ivLayoutParams.width = llWidth;
                imageView.setLayoutParams(ivLayoutParams);
                int leftMargin = (int) (rlWidth * MARGIN_LEFT_ON_750);
                TextView tvName = (TextView) view.findViewById(R.id.name);
                TextView tvNote = (TextView) view.findViewById(R.id.note);
                LinearLayout.LayoutParams tvNameParams = (LinearLayout.LayoutParams) tvName.getLayoutParams();
                tvNameParams.leftMargin = leftMargin;
                tvName.setLayoutParams(tvNameParams);
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, rlWidth * NAME_TEXT_SIZE_ON_750);
                LinearLayout.LayoutParams tvNoteParams = (LinearLayout.LayoutParams) tvNote.getLayoutParams();
                tvNoteParams.leftMargin = leftMargin;
                tvNote.setLayoutParams(tvNoteParams);
                tvNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, rlWidth * NOTE_TEXT_SIZE_ON_750);
                TextView tvBtn = (TextView) view.findViewById(R.id.btn);
                LayoutParams params = (LayoutParams) tvBtn.getLayoutParams();
                params.rightMargin = (int) (rlWidth * MARGIN_RIGHT_ON_750);
                params.topMargin = (int) (rlWidth * MARGIN_TOP_ON_750);
                tvBtn.setLayoutParams(params);
                tvBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (rlWidth * BTN_TEXT_SIZE_ON_750));
                String bgUrl = "";
                String titleText = "";
                String subTvText = "";
                String buttonName = "";
                if (isDoubled) {
                    if (i >= counts) {
                        bgUrl = advertiseBeans.get(i - counts).getBgImage();
                        titleText = advertiseBeans.get(i - counts).getTitle();
                        subTvText = advertiseBeans.get(i - counts).getSubTitle();
                        buttonName = advertiseBeans.get(i - counts).getButtonName();
                    } else {
                        bgUrl = advertiseBeans.get(i).getBgImage();
                        titleText = advertiseBeans.get(i).getTitle();
                        subTvText = advertiseBeans.get(i).getSubTitle();
                        buttonName = advertiseBeans.get(i).getButtonName();
                    }
                } else {
                    bgUrl = advertiseBeans.get(i).getBgImage();
                    titleText = advertiseBeans.get(i).getTitle();
                    subTvText = advertiseBeans.get(i).getSubTitle();
                    buttonName = advertiseBeans.get(i).getButtonName();
                }
                imageView.setData(bgUrl, R.drawable.homework_ad_default_bg);
                tvName.setText(titleText);
                tvNote.setText(subTvText);
                tvBtn.setText(buttonName);
                mAdViewList.add(view);
            }
            mDotList.clear();
            llDots.removeAllViews();
            //添加点
            for (int i = 0; i < counts; i++) {
                ImageView iv = new ImageView(mContext);
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ivParams.setMargins(0, 0, DensityUtils.dp2px(mContext, 10f), DensityUtils.dp2px(mContext, 7f));
                iv.setLayoutParams(ivParams);
                if (i == 0) {
                    iv.setBackgroundResource(R.drawable.viewpager_play_1);
                } else {
                    iv.setBackgroundResource(R.drawable.viewpager_play_0);
                }
                mDotList.add(iv);
                llDots.addView(iv);
            }
            // When isSelf is false the dots are still built and updated by the page listener, but
            // they stay hidden.
            if (!isSelf) {
                llDots.setVisibility(View.GONE);
            }

            // Because the adapter answers POSITION_NONE, this makes the pager drop and re-create
            // every page from the new mAdViewList.
            mAdapter.notifyDataSetChanged();
            // mPosition is not reset, so autoplay continues from the current pager index.
            mPlaying = true;
        }
    }

    public AdvertiseView(Context context) {
        this(context, null);
    }

    /**
     * Attributes are read before loadViewLayout because loadViewLayout applies mCornerRadius.
     * setListener runs last because it attaches to the pager that loadViewLayout finds.
     */
    public AdvertiseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //装载自身
        mParentView = inflater.inflate(R.layout.view_ui_h3_advertises, null);
        addView(mParentView);
        float density = context.getResources().getDisplayMetrics().density;
        mDensity= density;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdvertiseView, 0, 0);
            mCornerRadius = typedArray.getDimensionPixelSize(0, 0);
        }
        loadViewLayout();
        setListener();
    }

    /**
     * Only sets the flag. playThread sees it after its current sleep, and if mPlaying is still
     * true it posts one more tick before leaving.
     */
    public void destroy() {
        mDestroy = true;
    }

    /**
     * 初始化视图
     */
    private void loadViewLayout() {
        mCardView = (CardView) mParentView.findViewById(R.id.main_layout);
        llOneAdvLayout = (LinearLayout) mParentView.findViewById(R.id.one_adv_layout);

        mViewPager = (CustomViewpagerView) mParentView.findViewById(R.id.cvv_advertises);
        rlAdvertise = (RelativeLayout) mParentView.findViewById(R.id.rl_advertise);
        llDots = (LinearLayout) mParentView.findViewById(R.id.ll_advertises_dot);
        ivDefaultAdvertise = (ImageView) mParentView.findViewById(R.id.default_advertise);
        if (mCornerRadius > 0) {
            mCardView.setRadius(mCornerRadius);
            //这个设阴影 去掉矩形 就是只要圆角
            mCardView.setCardElevation(0);
        }
        mAdapter = new AdPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        // The Handler is bound to the looper of the thread running the constructor, so
        // handleMessage touches the pager on that thread.
        handler = new Handler(this);
        // The thread starts when the view is created, whether or not data has been set. Ticks are
        // only posted while mPlaying is true.
        playThread.start();
    }

    public Thread playThread = new Thread() {
        public void run() {
            while (true) {
                try {
                    sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                // Ticks are skipped rather than queued while mPlaying is false, for example while
                // the user is dragging.
                if (mPlaying) handler.sendEmptyMessage(MSG_PLAY_AD);
                if (mDestroy) break;
            }
        }
    };

    private void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards against selection events before any pager views exist.
                if (mAdViewList.size() > 0) {
                    mPosition = position;
                    //设置点的状态
                    for (int i = 0; i < mDotList.size(); i++) {
                        ImageView imageView = mDotList.get(i);
                        // For example, 2 ads doubled to 4 views at position 5 highlight dot 5 % 2
                        // = 1 and refresh view 5 % 4 = 1, which both show ad 1.
                        if (i == (mPosition % mDotList.size())) {
                            imageView.setBackgroundResource(R.drawable.viewpager_play_1);
                        } else {
                            imageView.setBackgroundResource(R.drawable.viewpager_play_0);
                        }
                    }
                    View view = mAdViewList.get(mPosition % mAdViewList.size());
                    LocalImageView imageView = (LocalImageView) view.findViewById(R.id.iv_advertise);
                    if (imageView != null) imageView.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging stops autoplay and returning to idle resumes it. Settling leaves
                // mPlaying as it is, so a fling does not change it.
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

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    /**
     * handler回调
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_AD:
                // mPosition is advanced before the move. onPageSelected then stores the same value
                // again.
                ++mPosition;
                mViewPager.setCurrentItem(mPosition);
                break;
        }
        return false;
    }

    /**
     * pageadapter
     */
    public class AdPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A count of Integer.MAX_VALUE makes the pager look endless. Every position maps back
            // onto the few real views by modulo.
            if (mAdViewList.size() > 0) return Integer.MAX_VALUE;
            return 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged re-instantiates all of them
            // instead of keeping old views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the shared view that this position maps to. The same view may serve other
            // positions.
            if (mAdViewList.size() > 0)
                container.removeView(mAdViewList.get(position % mAdViewList.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (mAdViewList.size() > 0) {
                final View view = mAdViewList.get(position % mAdViewList.size());
                // Several positions share one view instance, so it can still be attached when
                // another position asks for it. Detaching it first prevents adding a child that
                // already has a parent. The cast assumes that parent is the pager.
                if (view.getParent() != null) {
                    ViewPager vp = (ViewPager) view.getParent();
                    vp.removeView(view);
                }
                container.addView(view);
                // The listener is replaced on every instantiation, so it always reports the ad for
                // the position last placed. For example, with 2 ads at position 3 it reports
                // mAds.get(1).
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null)
                            mCallback.onItemClick(mAds.get(position % mAds.size()));
                    }
                });
                // The view itself serves as the page key, which matches the identity check in
                // isViewFromObject.
                return mAdViewList.get(position % mAdViewList.size());
            }
            return null;
        }
    }

    /**
     * 广告位轮播点击互动interface
     */
    public interface AdvertiseClickListener {
        /**
         * Receives the ad behind the tapped page or card.
         */
        void onItemClick(AdvertiseBean advertiseBean);
    }
}
