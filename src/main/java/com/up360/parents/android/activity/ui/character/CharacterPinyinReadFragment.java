/*
 * Shows a series of pinyin pages in a ViewPager, one page per item. Each page is a background
 * image with tappable bubble hotspots, and a bubble plays its own sound. setupData parses each
 * page's JSON content and loads it into the inner adapter, and it also builds a row of numbered
 * step circles that stay in sync with the pager. Tapping a bubble plays one sound from the page it
 * sits on. The play button plays every bubble sound of currentPage in order, and AudioPlayer
 * callbacks move or clear the highlight. Because setupData uses pagerAdapter and bottomPageLayout,
 * it must run after onCreateView has injected the views and initView has created the adapter.
 */
package com.up360.parents.android.activity.ui.character;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.bean.BubbleBean;
import com.up360.parents.android.bean.CharacterPinyinDetailBean;
import com.up360.parents.android.bean.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.DensityUtils;
import unnamed.ImageLoader;
import unnamed.NoOpLogger;
import unnamed.PreferenceHelper;
import com.lidroid.xutils.ViewUtils;
import unnamed.WordTaskDao;

/**
 * The fragment is also the click listener for the write and play buttons, and it dispatches on the
 * view id in onClick.
 */
public class CharacterPinyinReadFragment extends BaseFragment implements View.OnClickListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;

    @ViewInject(R.id.ll_character_pinyin_read_play)
    public LinearLayout playLayout;
    @ViewInject(R.id.ll_character_pinyin_read_2write)
    public LinearLayout writeLayout;
    @ViewInject(R.id.iv_character_pinyin_read_status)
    public ImageView statusIcon;
    @ViewInject(R.id.tv_character_pinyin_read_status)
    public TextView statusText;
    @ViewInject(R.id.vp_character_pinyin_read)
    public ViewPager viewPager;
    @ViewInject(R.id.rl_character_pinyin_read_click)
    public RelativeLayout clickLayout;
    @ViewInject(R.id.rv_character_pinyin)
    public TextView pinyinText;
    @ViewInject(R.id.ll_character_bottom_pinyin_page)
    public LinearLayout bottomPageLayout;

    /**
     * This is the page whose bubbles the play button plays. A page swipe replaces it, and so does
     * tapping a bubble on a different page.
     */
    public CharacterPinyinDetailBean.PinYinPagesBean currentPage;
    /**
     * When setupData gets a non-empty list, this holds the same list object as pages. Only
     * pageList sizes the step row, and pages alone backs onPageSelected.
     */
    public ArrayList<CharacterPinyinDetailBean.PinYinPagesBean> pageList;
    public ArrayList<CharacterPinyinDetailBean.PinYinPagesBean> pages;
    /**
     * Holds one step circle per page, in pager order, so stepViews index i always pairs with pager
     * position i.
     */
    public ArrayList<TextView> stepViews;

    public int pageIndex;
    public int screenWidth;
    public long recordId;
    /**
     * Prefix joined directly to every relative sound path and background image path.
     */
    public String audioBaseUrl;
    /**
     * Only updateBubbleHighlight sets this value. buildBubbleViews reads it to choose the first
     * background of bubbles that are created later.
     */
    public boolean highlightEnabled;

    public PinyinPagerAdapter pagerAdapter;
    public CharacterPinyinStudyActivity activity;
    public AudioPlayer player;
    public com.up360.parents.android.activity.ui.character.CharacterPinyinReadFragment.PlayerCallback playerCallback;
    public ImageLoader imageLoader;
    public RelativeLayout clickLayoutHolder;
    /**
     * Created in initData. PlayerCallback.onStop releases it only if it is currently held.
     */
    public PowerManager.WakeLock wakeLock;
    public float scale;

    public WordTaskDao soundHelper;
    public PreferenceHelper effectPlayer;

    public final int modeNormal;
    public final int modeRead;
    public final int modeWrite;
    public int currentPageIndex;
    public int pendingIndex;
    /**
     * Set to the last bubble index when continuous play starts and reset to -1 on a single bubble
     * tap.
     */
    public int lastIndex;
    /**
     * Index of the bubble played in single mode, counted within currentPage's bubble list. It
     * starts at -1 and a tap or continuous play sets it before any sound plays.
     */
    public int bubbleIndex;
    public boolean isPlaying;
    public boolean isPaused;
    public boolean isPrepared;
    public boolean touchedFlag;
    public boolean isDownloading;
    public boolean isFinished;
    public int playState;
    public boolean playAll;
    public ArrayList<String> soundUrls;
    /**
     * Outer list slots follow pager positions and inner lists follow bubble order. A slot is
     * filled only after that page's background image has loaded.
     */
    public ArrayList<ArrayList<TextView>> bubbleViews;

    /**
     * Starts idle with no bubble selected. The -1 values mean "none" and both lists begin empty.
     */
    public CharacterPinyinReadFragment() {
        this.modeNormal = 0;
        this.modeRead = 1;
        this.modeWrite = 2;
        this.currentPageIndex = 0;
        this.pendingIndex = -1;
        this.lastIndex = -1;
        this.bubbleIndex = -1;
        this.isPlaying = false;
        this.isPaused = false;
        this.isPrepared = false;
        this.touchedFlag = false;
        this.isDownloading = false;
        this.isFinished = false;
        this.playState = STATE_IDLE;
        this.playAll = false;
        this.soundUrls = new ArrayList();
        this.bubbleViews = new ArrayList();
    }

    /**
     * Builds one 26dp circle per page, labelled 1 to n. The first circle starts green because the
     * pager opens on item 0.
     */
    private void initStepViews() {
        stepViews = new ArrayList<>();
        for (int i = 0; i < pageList.size(); i++) {
            TextView tv = new TextView(context);
            tv.setText(i + 1 + "");
            tv.setHeight(DensityUtils.dip2px(context, 26.0F));
            tv.setWidth(DensityUtils.dip2px(context, 26.0F));
            if (i == 0) {
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.bg_circle_green_pinyin_step);

            } else {
                tv.setTextColor(getResources().getColor(R.color.text_gray_9));
                tv.setBackgroundResource(R.drawable.bg_circle_gray_pinyin_step);

            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 20, 0);
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            bottomPageLayout.addView(tv);
            stepViews.add(tv);
            // Copied into a final local so the click listener below keeps its own page number.
            final int position = i;

            // Recolors every circle gray and then makes the tapped one green. setCurrentItem
            // changes the page, which fires onPageSelected, and that recolors again and stops
            // playback.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int i = 0; i < stepViews.size(); i++) {
                        stepViews.get(i).setBackgroundResource(R.drawable.bg_circle_gray_pinyin_step);
                        stepViews.get(i).setTextColor(getResources().getColor(R.color.text_gray_9));

                    }
                    stepViews.get(position).setBackgroundResource(R.drawable.bg_circle_green_pinyin_step);
                    stepViews.get(position).setTextColor(getResources().getColor(R.color.white));
                    viewPager.setCurrentItem(position);
                }
            });
        }
    }

    /**
     * A null or empty list returns at once, which leaves pageList, currentPage and the step row
     * unset.
     */
    private void loadPages(ArrayList<CharacterPinyinDetailBean.PinYinPagesBean> pageList) {
        if (pageList == null || pageList.size() == 0) {
            return;
        }
        this.pageList = pageList;
        int size = pageList.size();
        for (int i = 0; i < size; i++) {

            // The page's content arrives as a JSON string. fastjson parses it into a ContentBean
            // and stores it on the page, and every later read of bubbles or background URLs goes
            // through this parsed bean.
            CharacterPinyinDetailBean.PinYinPagesBean.ContentBean contentBean = JSON.parseObject(pageList.get(i).getContent(), CharacterPinyinDetailBean.PinYinPagesBean.ContentBean.class);
            pageList.get(i).setContentBean(contentBean);
        }
        pagerAdapter.setData(pageList);
        // Page 0 matches the pager's initial item, so the play button acts on the visible page.
        currentPage = pageList.get(0);
        initStepViews();
    }

    /**
     * isPlaying selects the mode. When it is false, one URL is built from bubbleIndex, for example
     * base "b/" plus sound "a.mp3" gives "b/a.mp3". When it is true, the whole page's list is
     * handed to the player.
     */
    private void playSound() {
        String soundUrl = "";
        if (!isPlaying) {
            // Requires currentPage to have parsed content and bubbleIndex to lie within its bubble
            // list.
            BubbleBean bubbleBean = currentPage.getContentBean().getBubbleList().get(bubbleIndex);
            soundUrl = bubbleBean.getSound();
            if (soundUrl.length() > 4) {
                String end = soundUrl.substring(soundUrl.length() - 4);
            }
            String soundFullUrl = audioBaseUrl + soundUrl;
            player.play(soundFullUrl);
        } else {
            buildSoundUrls();
            // A page without bubbles returns here without calling the player.
            if (soundUrls.size() == 0) {
                return;
            }
            player.play(soundUrls);
        }
    }

    private void buildSoundUrls() {
        // The list is cleared first, so a page without content leaves it empty.
        soundUrls.clear();
        if (currentPage == null || currentPage.getContentBean() == null || currentPage.getContentBean().getBubbleList() == null) {
            return;
        }
        int size = currentPage.getContentBean().getBubbleList().size();

        // The URLs keep bubble order, so the player's item index equals the bubble index. The
        // OnNextListener in initView relies on that match.
        for (int i = 0; i < size; i++) {
            soundUrls.add(audioBaseUrl + currentPage.getContentBean().getBubbleList().get(i).getSound());
        }
    }

    private void stopPlayer() {
        player.stop();
    }

    /**
     * Returns false, so this fragment handles no messages itself.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initData() {
        effectPlayer = new PreferenceHelper(context);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A screen-bright wake lock keeps the display on while it is held. It is released in
        // PlayerCallback.onStop.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "reading_machine");
    }

    @Override
    public void setListener() {
        writeLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        // Only page selection is acted on. The scroll callbacks are left empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads from pages, the list given to setupData, and uses the same position as the
                // step circles.
                currentPage = pages.get(position);
                for (int i = 0; i < stepViews.size(); i++) {
                    stepViews.get(i).setBackgroundResource(R.drawable.bg_circle_gray_pinyin_step);
                    stepViews.get(i).setTextColor(getResources().getColor(R.color.text_gray_9));
                }
                stepViews.get(position).setBackgroundResource(R.drawable.bg_circle_green_pinyin_step);
                stepViews.get(position).setTextColor(getResources().getColor(R.color.white));
                // Stops any running sequence, so continuous play never carries on while a
                // different page is shown.
                resetPlayback();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initView() {
        // One player serves both single and continuous play. Its callback and next-listener are
        // attached once here.
        player = new AudioPlayer(context);
        playerCallback = new PlayerCallback();
        player.setPlayerCallback(playerCallback);
        player.setOnNextListener(new AudioPlayer.OnNextListener() {
            @Override
            public void onNext() {
                // Highlights the bubble one past the player's current index. For example, a
                // current index of 0 highlights bubble 1, which assumes the sound order built in
                // buildSoundUrls.
                updateBubbleHighlight(highlightEnabled, player.getCurrentIndex() + 1);
            }
        });

        imageLoader = new ImageLoader(context);
        pagerAdapter = new PinyinPagerAdapter(context);
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View converView = inflater.inflate(R.layout.fragment_character_pinyin_read, null);
        // Binds the @ViewInject fields to the inflated layout before init runs, so the setup
        // methods see non-null views.
        ViewUtils.inject(this, converView);
        init();
        return converView;
    }

    @Override
    public void onClick(View v) {
        // The write button hands off to the host activity, and the play button toggles continuous
        // play.
        switch (v.getId()) {
            case R.id.ll_character_pinyin_read_2write:
                activity.toWrite();
                break;
            case R.id.ll_character_pinyin_read_play:
                if (isPlaying) {
                    resetPlayback();
                } else {
                    statusIcon.setImageResource(R.drawable.icon_character_pinyin_pause);
                    statusText.setText("停止播放");
                    // Continuous play always starts from the first bubble.
                    bubbleIndex = 0;
                    // Stores the last bubble index, for example 4 for five bubbles. It falls back
                    // to 0 when the page has no parsed bubbles.
                    lastIndex = currentPage != null && currentPage.getContentBean() != null && currentPage.getContentBean().getBubbleList() != null ? currentPage.getContentBean().getBubbleList().size() - 1 : 0;
                    // Must be set before playSound so that playSound takes the list branch instead
                    // of playing a single bubble.
                    isPlaying = true;
                    playSound();
                    updateBubbleHighlight(highlightEnabled, bubbleIndex);
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopPlayer();
    }


    public boolean isPlayingNow() {
        return isPlaying;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a CharacterPinyinStudyActivity, otherwise this cast throws
        // ClassCastException.
        this.activity = (CharacterPinyinStudyActivity) activity;
    }

    /**
     * 设置拼音页数据并加载页面
     */
    public void setupData(ArrayList<CharacterPinyinDetailBean.PinYinPagesBean> pageList, long recordId, String audioBaseUrl, int screenWidth) {
        this.recordId = recordId;
        this.audioBaseUrl = audioBaseUrl;
        this.screenWidth = screenWidth;
        // pages is stored even when the list is empty, although loadPages then returns early.
        this.pages = pageList;
        loadPages(pageList);
    }

    /**
     * Compares bubblePosition with each bubble's index on every built page, not only on
     * currentPage. When enabled, the matching bubble turns blue and the others orange, and -1
     * leaves every bubble orange. When disabled, all bubbles become transparent. Nothing happens
     * before initView has created the adapter.
     */
    public void updateBubbleHighlight(boolean highlightEnabled, int bubblePosition) {
        this.highlightEnabled = highlightEnabled;
        if (pagerAdapter != null) {
            for (int i = 0; i < bubbleViews.size(); i++) {
                for (int j = 0; j < bubbleViews.get(i).size(); j++) {
                    if (highlightEnabled) {
                        if (bubblePosition == j) {
                            bubbleViews.get(i).get(j).setBackgroundResource(R.drawable.round_corner_solid_no_stroke_0096ff_radius_6);
                        } else {
                            bubbleViews.get(i).get(j).setBackgroundResource(R.drawable.round_corner_solid_no_stroke_ff683e_radius_6);
                        }
                    } else {
                        bubbleViews.get(i).get(j).setBackgroundResource(android.R.color.transparent);
                    }
                }
            }
        }
    }

    /**
     * Restores the play icon and the "连续播放" label, which mean continuous play.
     */
    public void resetPlayback() {
        statusIcon.setImageResource(R.drawable.icon_character_pinyin_play);
        statusText.setText("连续播放");
        // Cleared before stopping, so if the player reports onStop, the callback's isPlaying check
        // does not call resetPlayback a second time.
        isPlaying = false;
        stopPlayer();
    }

    /**
     * onStop is the only callback that changes state. The others only write debug logs.
     */
    public class PlayerCallback implements AudioPlayer.PlayerCallback {

        @Override
        public void onPrepared() {
            NoOpLogger.debug("wangxiaodev", "in onPrepared in pinyin");
        }

        @Override
        public void updatePlayTime(PlayerInfo info) {
            NoOpLogger.debug("wangxiaodev", "in updatePlayTime in pinyin");
        }

        @Override
        public void updateCurrentPosition(int currentPostion) {
            NoOpLogger.debug("wangxiaodev", "in updateCurrentPosition in pinyin");
        }

        @Override
        public void onStop() {
            // Checks isHeld first, because releasing a wake lock that is not held throws.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (isPlaying) {
                resetPlayback();
            }
            // Passing -1 matches no bubble, which removes the blue highlight once playback ends.
            updateBubbleHighlight(highlightEnabled, -1);
            NoOpLogger.debug("wangxiaodev", "in stop in pinyin");
        }

        @Override
        public void updateSeekBarProgress(int Flag, int Duration) {
            NoOpLogger.debug("wangxiaodev", "in updateSeekBarProgress in pinyin");
        }

        @Override
        public void onPrepared(View view) {
            NoOpLogger.debug("wangxiaodev", "in onPrepared View in pinyin");
        }

        @Override
        public void onDownload() {
            NoOpLogger.debug("wangxiaodev", "in onDownload in pinyin");
        }

        @Override
        public void onStop(View view) {
            NoOpLogger.debug("wangxiaodev", "in stop View in pinyin");
        }

        @Override
        public void onDownloadFinished() {
            NoOpLogger.debug("wangxiaodev", "in onDownloadFinished in pinyin");
        }

    }

    /**
     * Builds each pager page from its own layout and uses the fragment's context, audioBaseUrl and
     * screenWidth.
     */
    public class PinyinPagerAdapter extends PagerAdapter {
        /**
         * The size and scale fields are shared by all pages. Each finished image load overwrites
         * them with that image's values.
         */
        public float bitmapWidth;
        public float bitmapHeight;
        public float displayScale;
        public List<CharacterPinyinDetailBean.PinYinPagesBean> pages;

        /**
         * The context argument is unused, because the adapter uses the fragment's context instead.
         */
        public PinyinPagerAdapter(Context context) {
        }

        /**
         * Removes the child that is identical to the object, because instantiateItem returns the
         * page view itself as the key.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            if (object != null) {
                ViewGroup view = (ViewGroup) container;
                int childCount = view.getChildCount();

                for (int i = 0; i < childCount; i++) {
                    View childAt = view.getChildAt(i);
                    if (childAt == object) {
                        view.removeView(childAt);
                        break;
                    }
                }

            }
        }

        /**
         * Reports 0 pages until setData provides a list.
         */
        @Override
        public int getCount() {
            if (pages != null) {
                return pages.size();
            }
            return 0;
        }

        /**
         * Requests the image at its original size. Bubbles are built only after a successful load,
         * so a failed load leaves that page without hotspots.
         */
        private void loadBackground(final View convertView, final CharacterPinyinDetailBean.PinYinPagesBean pinYinPagesBean, final int position) {
            String bgUrl = pinYinPagesBean.getContentBean().getBgUrl();
            ImageView bgImage = (ImageView) convertView.findViewById(R.id.main_image);
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            // Showing the original bitmap keeps bitmap.getWidth equal to the source width that the
            // bubble coordinates refer to.
            config.setShowOriginal(true);
            imageLoader.setDisplayConfig(config);
            imageLoader.display(bgImage, audioBaseUrl + bgUrl,
                    new BitmapLoadCallBack<ImageView>() {
                        @Override
                        public void onLoadCompleted(ImageView container, String url, Bitmap bitmap,
                                                    BitmapDisplayConfig displayConfig, BitmapLoadFrom from) {
                            // setBitmap is the load callback's own display helper.
                            setBitmap(container, bitmap);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                // 不进行缩放
                                displayScale = 1.0F;
                            } else {
                                // Gives the image pixels per screen pixel. For example, a
                                // 1440-wide image on a 720-wide screen gives 2.0.
                                displayScale = (float) bitmap.getWidth() / (float) screenWidth;
                            }

                            bitmapWidth = bitmap.getWidth();
                            bitmapHeight = bitmap.getHeight();
                            // Runs inside the load callback so it can use the scale that was just
                            // computed.
                            buildBubbleViews(convertView, pinYinPagesBean, position);
                        }

                        // On failure nothing is built for that page.
                        @Override
                        public void onLoadFailed(ImageView view, String url, Drawable drawable) {

                        }
                    });
        }

        /**
         * Rebuilds the page's hotspots from scratch. Each bubble is sized and placed from its
         * string coordinates scaled to the screen, and its click plays just that bubble.
         */
        public void buildBubbleViews(View view, CharacterPinyinDetailBean.PinYinPagesBean pinyinPage, int index) {
            RelativeLayout clickLayout = (RelativeLayout) view.findViewById(R.id.click_layout);
            // Clearing first stops a reload from stacking duplicate hotspots.
            clickLayout.removeAllViews();
            ArrayList<BubbleBean> bubbleList = pinyinPage.getContentBean().getBubbleList();
            ArrayList<TextView> bubbles = new ArrayList<TextView>();
            for (int i = 0; bubbleList != null && i < bubbleList.size(); i++) {
                TextView bubbleView = new TextView(context);
                bubbleView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                // Multiplies the coordinate by 2 and then divides by the scale. For example, w
                // "100" at scale 2.0 gives 100px. Float.valueOf throws on text that is not
                // numeric.
                bubbleView.setWidth((int) (Float.valueOf(bubbleList.get(i).getW()) * 2 / displayScale));
                bubbleView.setHeight((int) (Float.valueOf(bubbleList.get(i).getH()) * 2 / displayScale));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Position is applied only on API 11 and later. On older releases every bubble
                    // stays at the top left.
                    bubbleView.setX((int) (Float.valueOf(bubbleList.get(i).getX()) * 2 / displayScale));
                    bubbleView.setY((int) (Float.valueOf(bubbleList.get(i).getY()) * 2 / displayScale));

                }
                if (highlightEnabled) {
                    bubbleView.setBackgroundResource(R.drawable.round_corner_solid_no_stroke_ff683e_radius_6);
                } else {
                    bubbleView.setBackgroundResource(android.R.color.transparent);
                }

                // The tag records the bubble's index, so the shared click code knows which sound
                // to play.
                bubbleView.setTag(i);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    bubbleView.setAlpha(1f);
                }
                // Stops any sequence, clears indices, switches currentPage to this page and plays
                // one sound. isPlaying is false after resetPlayback, so playSound takes the single
                // branch.
                bubbleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isPlaying) {
                            resetPlayback();
                        }
                        stopPlayer();
                        pendingIndex = -1;
                        lastIndex = -1;
                        touchedFlag = false;
                        bubbleIndex = ((Integer) v.getTag()).intValue();
                        currentPage = pinyinPage;
                        playSound();
                        updateBubbleHighlight(highlightEnabled, bubbleIndex);
                    }
                });
                clickLayout.addView(bubbleView);
                bubbles.add(bubbleView);
            }
            // Replaces an existing slot. Otherwise it appends at the end, so a slot matches its
            // page position only when the earlier pages were stored first.
            if (index < bubbleViews.size()) {
                bubbleViews.set(index, bubbles);
            } else {
                bubbleViews.add(bubbles);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clickLayout.getLayoutParams();
            // Makes the overlay as tall as the scaled image. For example, height 2880 at scale 2.0
            // gives 1440, and the width is the screen width.
            params.height = (int) (bitmapHeight / displayScale);
            params.width = screenWidth;
            clickLayout.setLayoutParams(params);
        }

        /**
         * Each page view serves as its own key object.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * notifyDataSetChanged makes the pager read the new count and rebuild its pages.
         */
        public void setData(List<CharacterPinyinDetailBean.PinYinPagesBean> pages) {
            this.pages = pages;
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(View container, int position) {

            // Returns null for positions that fall outside the current data.
            if (pages == null || position >= pages.size()) {
                return null;
            }
            // 获取当前需要显示的面对象
            final CharacterPinyinDetailBean.PinYinPagesBean pinYinPagesBean = pages.get(position);
            // A page without parsed content has a null background URL.
            String bgUrl = pinYinPagesBean.getContentBean() != null ? pinYinPagesBean.getContentBean().getBgUrl() : null;
            final View convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_ui_character_clickable_item, null);
            // 加载图片
            if (!TextUtils.isEmpty(bgUrl)) {
                // Pages without a background URL never get bubbles, because bubbles are built only
                // inside the image load.
                loadBackground(convertView, pinYinPagesBean, position);
            }

            // The view id is set to the pager position, and the background URL is kept as the tag.
            convertView.setId(position);
            convertView.setTag(bgUrl);
            ((ViewPager) container).addView(convertView);
            // Keeps only the click layout of the first page that was instantiated.
            if (clickLayoutHolder == null) {

                clickLayoutHolder = (RelativeLayout) convertView.findViewById(R.id.click_layout);
            }

            return convertView;
        }
    }
}
