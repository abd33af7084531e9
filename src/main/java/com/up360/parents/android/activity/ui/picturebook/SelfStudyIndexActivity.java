/*
 * Shows a picture-book home screen for one child taken from the list passed in the launch extras.
 * The screen has a looping series banner, a two-column book grid that can be filtered by topic, a
 * grade and term picker, and a VIP badge. A module-status request (getIndexModuleByCode) answers
 * in studyModuleCallback. That callback either opens MaintenanceActivity or requests the index,
 * and pictureBookCallback.onIndexLoaded passes the index to bindIndexData, which fills the banner,
 * the grid and the badge. A book tap opens ReadStatusActivity directly when the index marks VIP or
 * the book is free; otherwise it goes through a trial check whose reply decides. Banner auto-play
 * is a chain of delayed AUTO_PLAY_MESSAGEs on the activity's handler, gated by autoPlaying and
 * mIsHander.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.PrefacePop;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.AutoSizeGridLayoutManager;
import com.up360.parents.android.activity.view.RoundAngleImageViewEx;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.activity.view.SpacesItemDecoration;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.PictureBookIndexBean;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.ImageLoader;
import unnamed.ParentApiClient;
import com.lidroid.xutils.ViewUtils;

/**
 * Hosts the whole screen and is also the click listener for the back, child, grade, topic and VIP
 * views; onClick tells them apart by view id.
 */
@Deprecated
public class SelfStudyIndexActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra keys written by start and redirect and read back in initChildData; the other redirect
     * keys ("grade", "term", "book_id", "redirect") are plain literals used in the same two
     * places.
     */
    public static final String EXTRA_CHILDREN_INFO = "children_info";
    public static final String EXTRA_SELECTED_CHILD = "selected_child";
    /**
     * Used only when there are two or more series; with exactly one series, bannerImage is shown
     * instead and this pager and the dots are hidden.
     */
    @ViewInject(R.id.cvv_picture_book_index_banner)
    ViewPager bannerPager;
    @ViewInject(R.id.ll_picture_book_index_banner_dot)
    LinearLayout bannerDotLayout;
    @ViewInject(R.id.ll_picture_book_index_grade)
    LinearLayout gradeLayout;
    @ViewInject(R.id.ll_picture_book_index_topic)
    LinearLayout topicLayout;
    @ViewInject(R.id.iv_picture_book_index_banner)
    ImageView bannerImage;
    @ViewInject(R.id.ll_picture_book_index_vip)
    LinearLayout vipLayout;
    @ViewInject(R.id.rl_picture_book_index_banner)
    RelativeLayout bannerLayout;
    @ViewInject(R.id.tv_picture_book_index_grade)
    TextView gradeText;
    @ViewInject(R.id.tv_picture_book_index_topic)
    TextView topicText;
    @ViewInject(R.id.v_picture_book_index_line)
    View dividerView;
    @ViewInject(R.id.tv_picture_book_index_child)
    TextView childText;
    @ViewInject(R.id.rv_picture_book_index)
    RecyclerView bookList;
    @ViewInject(R.id.iv_picture_book_index_name)
    ImageView nameImage;
    @ViewInject(R.id.tv_picture_book_index_vip)
    TextView vipText;
    @ViewInject(R.id.iv_picture_book_index_vip)
    ImageView vipImage;
    @ViewInject(R.id.ll_picture_book_index_name)
    LinearLayout nameLayout;
    @ViewInject(R.id.title_bar_back_btn)
    TextView backButton;
    @ViewInject(R.id.title_bar_text)
    TextView titleText;

    @ViewInject(R.id.ll_picture_book_index_root)
    LinearLayout rootLayout;

    @ViewInject(R.id.preface)
    PrefacePop prefacePop;

    /**
     * Created only when more than one child is passed in, so code that touches it checks the child
     * count or null first.
     */
    private SelectChildPopupWindow childPopWindow;
    private BannerPagerAdapter bannerAdapter;
    /**
     * Created in initChildData, not in a field initializer; it loads the index, runs trial checks
     * and records purchases, and every reply arrives in pictureBookCallback.
     */
    private HomeworkRequests indexPresenter;
    /**
     * Built in onCreate before initChildData runs, because initChildData may already request the
     * module status.
     */
    private ParentApiClient statPresenter;
    private Activity selfActivity;
    /**
     * Decides whether a due AUTO_PLAY_MESSAGE advances the pager; it is set when banner loading
     * completes or scrolling goes idle, and cleared on drag or on a failed banner load.
     */
    private boolean autoPlaying;
    final int AUTO_PLAY_MESSAGE = 1;
    final int VISIBLE_BANNER_COUNT = 4;
    /**
     * Raw pager position, which keeps growing as auto-play advances; onPageSelected copies the
     * selected position here, and the highlighted dot is this value modulo the dot count.
     */
    private int currentPosition;
    private TermSelectPopWindow termPopWindow;
    private TopicSelectPopWindow topicPopWindow;
    private VipPopWindow vipPopWindow;
    private IndexAdapter bookAdapter;
    /**
     * Created in initData with a default loading image; it loads both the single banner image and
     * every pager banner view.
     */
    public ImageLoader bitmapUtils4Banner;
    /**
     * Last index received; book clicks, topic filtering, banner clicks and the VIP page all read
     * it, so those paths assume an index has already loaded.
     */
    private PictureBookIndexBean indexBean;
    private NVIPPayRemindBean payRemindBean;
    /**
     * Set on each book tap; the trial-check reply, the pay-remind reply and the trial button in
     * the VIP pop-up read it to know which book to open or report.
     */
    private PictureBookBean selectedBook;
    private ArrayList<UserInfoBean> children = new ArrayList<>();
    private UserInfoBean selectedChild;
    /**
     * On RESULT_OK, each of these three request codes makes onActivityResult reload the index with
     * the current grade and term.
     */
    public static final int REQUEST_SERIES = 1104;
    public static final int REQUEST_READ_STATUS = 1103;
    public static final int REQUEST_VIP = 1105;
    /**
     * Used with PAGE_MARGIN_DP in setListener to size the square book covers.
     */
    public static final int GRID_MARGIN_DP = 16;
    final long AUTO_PLAY_DELAY = 5000;
    public static final int PAGE_MARGIN_DP = 10;
    /**
     * Holds one view per pager slot. When there are fewer than four series, each series gets two
     * views; the adapter maps its endless positions onto this list by modulo.
     */
    private ArrayList<RoundAngleImageViewEx> bannerViews = new ArrayList<>();
    /**
     * Holds one dot per distinct series, even when the banner views are doubled.
     */
    private ArrayList<ImageView> dotViews = new ArrayList<>();
    /**
     * True while a load or idle event has queued an auto-play message; it stops a second chain
     * from starting, and dragging or a failed load clears it.
     */
    public boolean mIsHander = false;
    /**
     * Records whether showSeriesBanner doubled the banner views, so the series index and dot count
     * can be mapped back by halving.
     */
    public boolean mTwoImage = false;
    /**
     * Ensures initChildData sends the first module-status request only once.
     */
    private boolean firstLoad = true;
    /**
     * Comes from the "redirect" extra. While true, the first index request uses redirectGrade and
     * redirectTerm, and bindIndexData opens redirectBookId; it is cleared once that book is
     * opened.
     */
    private boolean redirecting = false;
    /**
     * Grade and term shown in gradeText and sent on reloads. grade comes from the child or the
     * term picker; term comes from the loaded index or the term picker.
     */
    private String grade;
    private String term;
    private String redirectGrade;
    private String redirectTerm;
    private long redirectBookId = 0;
    //会员引导
    private OpenVipPopWindow openVipPopWindow;
    /**
     * 接口回调
     */
    private ActionCallback studyModuleCallback = new ActionCallback() {
        @Override
        public void onModuleStatus(StudyModuleInfoBean info) {
            // A status of "0" opens MaintenanceActivity with the module name and status, then
            // closes this screen. Any other status goes on to load the index.
            if ("0".equals(info.getStatus())) {
                Intent intent = new Intent(context, MaintenanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("moduleName", info.getModuleName());
                bundle.putString("status", info.getStatus());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                // A redirect asks for its own grade and term; a normal start sends empty strings
                // so the server picks them.
                if (redirecting) {
                    indexPresenter.getPictureIndex(selectedChild.getUserId(), redirectGrade, redirectTerm);
                } else {
                    indexPresenter.getPictureIndex(selectedChild.getUserId(), "", "");
                }
            }
        }
    };
    /**
     * Receives replies from indexPresenter: the index, the pay reminder and the trial check.
     */
    private HomeworkRequestsCallback pictureBookCallback = new HomeworkRequestsCallback() {
        @Override
        public void onIndexLoaded(PictureBookIndexBean index) {
            super.onIndexLoaded(index);
            if (index == null) {//访问出错关闭页面
                finish();
                return;
            }
            bindIndexData(index);
        }

        @Override
        public void onPayRemindLoaded(NVIPPayRemindBean payRemind) {
            super.onPayRemindLoaded(payRemind);
            if (payRemind != null) {
                if (payRemind.getIsVip() == 1 || payRemind.getModuleFlag() == 1) {
                    ReadStatusActivity.start(selfActivity, selectedChild.getUserId(), selectedBook.getBookId(), REQUEST_READ_STATUS);
                } else {
                    openVipPopWindow.bindData(payRemind);
                    openVipPopWindow.show(getWindow().getDecorView());
                }
            }
        }

        @Override
        public void onExperienceVipLoaded(ExperienceVipBean experience) {
            super.onExperienceVipLoaded(experience);
            super.onExperienceVipLoaded(experience);
            if (experience != null) {
                if (experience.getLeftExperienceTimes() >= 0) {
                    ReadStatusActivity.start(selfActivity, selectedChild.getUserId(), selectedBook.getBookId(), REQUEST_READ_STATUS);
                }
            }
        }
    };

    /**
     * Asks the server whether the selected book may be opened as a trial under the index's service
     * code, sending the book id as text. It needs both indexBean and selectedBook to be set.
     */
    private void reportBookRead() {
        indexPresenter.getVipExperienceCheck(selectedChild.getUserId(), indexBean.getServiceCode(), "picture_book", selectedBook.getBookId() + "");
    }

    /**
     * Builds the banner in one of three ways. With no series, the whole banner area is hidden.
     * With one series, a static image opens that series when tapped. With two or more, a looping
     * pager with dots is built. Example: 3 series give 6 views and 3 dots; 5 series give 5 views
     * and 5 dots.
     */
    private void showSeriesBanner(final PictureBookIndexBean index) {
        if (index.getSeries() != null && index.getSeries().size() != 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            int count = index.getSeries().size();
            if (count == 1) {
                bannerPager.setVisibility(View.GONE);
                bannerDotLayout.setVisibility(View.GONE);
                bannerImage.setVisibility(View.VISIBLE);
                bitmapUtils4Banner.display(bannerImage, index.getSeries().get(0).getBanner());
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SelfStudySeriesActivity.start(selfActivity, selectedChild.getUserId(), index.getSeries().get(0).getSeriesId(), REQUEST_SERIES);
                    }
                });
            } else {
                bannerPager.setVisibility(View.VISIBLE);
                bannerDotLayout.setVisibility(View.VISIBLE);
                bannerImage.setVisibility(View.GONE);
                // with fewer than 4 series every banner is added twice so the looping pager has enough pages
                if(count < 4){
                    count = count*2;
                    mTwoImage = true;
                }else{
                    mTwoImage = false;
                }

                bannerViews.clear();
                for (int i = 0; i < count; i++) {
                    RoundAngleImageViewEx bannerView = new RoundAngleImageViewEx(context);
                    // Rounds every corner by 7 dp, converted to pixels for this screen.
                    int radios = DensityUtils.dip2px(context, 7);
                    bannerView.setRadius(radios, radios, radios, radios);
                    // Shows a placeholder image until the remote banner arrives, then the load
                    // callback replaces it.
                    bannerView.setImageResource(R.drawable.study_head_img);
                    bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bannerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                    bannerView.setBackgroundColor(ContextCompat.getColor(context, R.color.picture_book_banner_bg));
                    String banner;
                    if(mTwoImage){
                        // The second half of a doubled list points back to the first. With 3
                        // series, count is 6, so i = 4 uses series 4 − 3 = 1.
                        if(i >= count/2){
                            banner = index.getSeries().get(i - count/2).getBanner();
                        }else{
                            banner = index.getSeries().get(i).getBanner();
                        }
                    }else{
                        banner = index.getSeries().get(i).getBanner();
                    }
                    // On success, the callback shows the bitmap stretched to fit. When
                    // bannerLoadCount equals the series count, it refreshes the pager and starts
                    // one auto-play chain, unless mIsHander says one is already queued.
                    bitmapUtils4Banner.display(bannerView, banner, new BitmapLoadCallBack<ImageView>() {
                        @Override
                        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                            container.setImageBitmap(bitmap);
                            container.setScaleType(ImageView.ScaleType.FIT_XY);
                            if(bannerLoadCount == indexBean.getSeries().size()){
                                bannerAdapter.notifyDataSetChanged();
                                autoPlaying = true;
                                if (!mIsHander) {
                                    mIsHander = true;
                                    handler.sendEmptyMessageDelayed(AUTO_PLAY_MESSAGE, AUTO_PLAY_DELAY);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
                            container.setImageDrawable(drawable);
                            container.setScaleType(ImageView.ScaleType.FIT_XY);
                            bannerLoadCount++;
                            if(bannerLoadCount == indexBean.getSeries().size()){
                                if(bannerAdapter!= null){
                                    bannerAdapter.notifyDataSetChanged();
                                }
                            }
                            if (handler.hasMessages(AUTO_PLAY_MESSAGE)) {
                                handler.removeMessages(AUTO_PLAY_MESSAGE);
                            }
                            autoPlaying = false;
                            mIsHander = false;
                        }
                    });
                    bannerViews.add(bannerView);
                }
                // The dot count equals the number of distinct series, so it is halved when the
                // views were doubled.
                int count1 = bannerViews.size();
                if(mTwoImage){
                    count1 = count1/2;
                }
                dotViews.clear();
                bannerDotLayout.removeAllViews();
                for (int i = 0; i < count1; i++) {
                    ImageView dotView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, DensityUtils.dip2px(context, 10), DensityUtils.dip2px(context, 15));
                    dotView.setLayoutParams(params);
                    // The first dot starts bright because the pager begins at position 0.
                    if (i == 0) {
                        dotView.setBackgroundResource(R.drawable.bg_white_dot_vp);
                    } else {
                        dotView.setBackgroundResource(R.drawable.bg_white50_dot_vp);
                    }
                    dotViews.add(dotView);
                    bannerDotLayout.addView(dotView);
                }
                // Refreshing here moves getCount from 0 to the endless count now that views exist;
                // getItemPosition then forces every page to rebuild.
                bannerAdapter.notifyDataSetChanged();
            }
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Compared with the series count in both banner load callbacks to decide when to refresh the
     * pager.
     */
    int bannerLoadCount=0;
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AUTO_PLAY_MESSAGE: {
                if (autoPlaying) {
                    if (handler.hasMessages(AUTO_PLAY_MESSAGE)) {
                        handler.removeMessages(AUTO_PLAY_MESSAGE);
                    }
                    currentPosition++;
                    bannerPager.setCurrentItem(currentPosition);
                    handler.sendEmptyMessageDelayed(AUTO_PLAY_MESSAGE, AUTO_PLAY_DELAY);
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Reads the children, the optional selected child and the redirect extras, and creates
     * indexPresenter. With several children it builds the chooser and asks for the module status
     * only if a child was already chosen; otherwise the request waits for a pick. With exactly one
     * child, that child is chosen and the name selector is hidden. With none, nothing is
     * requested.
     */
    private void initChildData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        }
        // If the list extra is missing, children stays empty, and neither branch below asks for
        // the module status.
        ArrayList<UserInfoBean> temp = (ArrayList<UserInfoBean>) bundle.getSerializable(EXTRA_CHILDREN_INFO);
        if (temp != null) {
            children.clear();
            children.addAll(temp);
        }
        // Must exist before any module-status reply, since studyModuleCallback calls
        // getPictureIndex on it.
        indexPresenter = new HomeworkRequests(context, pictureBookCallback);
        if (bundle.containsKey(EXTRA_SELECTED_CHILD)) {
            selectedChild = (UserInfoBean) bundle.getSerializable(EXTRA_SELECTED_CHILD);
        }
        // getBoolean returns false when the key is absent, so a normal start never enters redirect
        // mode.
        redirecting = bundle.getBoolean("redirect");
        if (redirecting) {
            redirectGrade = bundle.getString("grade");
            redirectTerm = bundle.getString("term");
            redirectBookId = bundle.getLong("book_id");
        }
        if (children.size() > 1) {
            childPopWindow = new SelectChildPopupWindow(context);
            childPopWindow.addChild(children);
            childPopWindow.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    UserInfoBean selected = children.get(position);
                    // Picking a different child updates grade and the name; the module status is
                    // requested after every pick, so picking the same child again still reloads
                    // the index.
                    if (selectedChild == null || selectedChild.getUserId() != selected.getUserId()) {
                        selectedChild = selected;
                        // Stores the child's grade as text so it can be sent with requests and
                        // shown as it is.
                        grade = selectedChild.getGrade() + "";
                        childText.setText(selectedChild.getRealName() + " ");
                        childPopWindow.setCloseImageviewVisibility(true);
                    }
                    statPresenter.getIndexModuleByCode("picture_book");


                }
            });
            if(firstLoad && selectedChild!= null) {
                grade = selectedChild.getGrade() + "";
                childText.setText(selectedChild.getRealName() + " ");
                statPresenter.getIndexModuleByCode("picture_book");
                firstLoad = false;
            }
        } else if (children.size() > 0) {
            selectedChild = children.get(0);
            grade = selectedChild.getGrade() + "";
            childText.setText(selectedChild.getRealName());
            // Collapses the name arrow to zero width and hides the name layout and divider,
            // because one child leaves nothing to choose.
            ViewGroup.LayoutParams params = nameImage.getLayoutParams();
            params.width = 0;
            nameLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            nameImage.setLayoutParams(params);
            nameImage.setVisibility(View.INVISIBLE);
            if(firstLoad){
                statPresenter.getIndexModuleByCode("picture_book");
                firstLoad = false;
            }
        }
    }

    /**
     * Wires the open-VIP pop-up. The trial button records a trial use for the selected book. The
     * buy button records the purchase and opens the VIP page. The member-free button opens the
     * membership IndexActivity with -1. Closing the pop-up does nothing.
     */
    private void initVipPopWindow() {
        openVipPopWindow = new OpenVipPopWindow(context);
        openVipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onTrialClick(String applyId) {
                reportPurchase(selectedChild.getUserId(), applyId, "picture_book", selectedBook.getBookId() + "");
            }

            @Override
            public void onBuyClick(String applyId) {
                buyEventReport(applyId);
                openVipPage();
            }

            @Override
            public void onMemberFreeClick(String applyId) {
                IndexActivity.start(SelfStudyIndexActivity.this,selectedChild.getUserId(),false,-1);
            }
        });

        openVipPopWindow.setCloseListener(new OpenVipPopWindow.CloseListener() {

            @Override
            public void onClose() {

            }
        });

    }

    /**
     * Binds the preface pop-up to the selected child. Closing it finishes the screen, and buying
     * opens the VIP page. A child change updates grade and the name the same way a chooser pick
     * does, then requests the module status again.
     */
    private void showPrefacePop(){
        prefacePop.bindData(selectedChild.getUserId(), "picture_book");
        prefacePop.setCallBack(new PrefacePop.PrefaceCallback() {
            @Override
            public void onCloseClick() {
               finish();
            }

            @Override
            public void onChildChanged(UserInfoBean child) {
               selectedChild = child;
                grade = selectedChild.getGrade() + "";
                childText.setText(selectedChild.getRealName() + " ");
                childPopWindow.setCloseImageviewVisibility(true);
               statPresenter.getIndexModuleByCode("picture_book");
            }

            @Override
            public void onBuyClick() {
                openVipPage();
            }
        });
       prefacePop.show(getWindow().getDecorView());
    }

    /**
     * Records the VIP event, then opens the VIP page for the index's service code with -1L. A
     * RESULT_OK under REQUEST_VIP reloads the index.
     */
    private void openVipPage(){
        reportVipEvent();
        VipOpenPrivilegeActivity.start(selfActivity, selectedChild.getUserId(), -1L, indexBean.getServiceCode(), REQUEST_VIP);
    }

    @Override
    public void initData() {
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        bitmapUtils4Banner = new ImageLoader(context);
        bitmapUtils4Banner.configDefaultLoadingImage(R.drawable.icon_banner_default);
    }

    /**
     * Records an analytics event tagged with the index's service code; it needs indexBean to be
     * set.
     */
    private void reportVipEvent(){
        BehaviorRecorder.record(context, "绘本首页_头部", "event_picture_book_vip", indexBean.getServiceCode());
    }

    @Override
    public void loadViewLayout() {
        titleText.setVisibility(View.GONE);
        bookAdapter = new IndexAdapter(context);
        AutoSizeGridLayoutManager manager = new AutoSizeGridLayoutManager(context, 2);
        bookList.setLayoutManager(manager);
        bookList.setItemAnimator(new DefaultItemAnimator());
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 15));
        bookList.addItemDecoration(spacesItemDecoration);
        bookList.setAdapter(bookAdapter);
        bannerPager.setPageMargin(DensityUtils.dip2px(context, PAGE_MARGIN_DP));
        bannerPager.setPageTransformer(false, new ScalePageTransformer());
        topicPopWindow = new TopicSelectPopWindow(context);
        termPopWindow = new TermSelectPopWindow(context);
        vipPopWindow = new VipPopWindow(context);

        initVipPopWindow();

        adjustBannerHeight();
    }

    /**
     * Resizes the banner for smaller screens. It takes the shorter side of the display so
     * orientation does not matter, and gets a scale ratio against a 480×800 reference. The pager
     * and single image then get 150 dp ÷ ratio as their height, and the banner layout gets 160 dp
     * ÷ ratio. Example: ratio 0.8 at density 2 gives 300 px ÷ 0.8 = 375 px and 320 px ÷ 0.8 = 400
     * px.
     */
    private void adjustBannerHeight() {
        final int BANNER_WIDTH_DP = 150;
        final int BANNER_HEIGHT_DP = 160;
        final int width = DensityUtils.dip2px(context, BANNER_WIDTH_DP);
        final int height = DensityUtils.dip2px(context, BANNER_HEIGHT_DP);
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display defaultDisplay = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getMetrics(dm);
        final int screenWidth;
        if (dm.widthPixels < dm.heightPixels) {
            screenWidth = dm.widthPixels;
        } else {
            screenWidth = dm.heightPixels;
        }
        double ratio = PictureBookUtils.getScaledSize(screenWidth, dm.density, 480, 800);
        if (ratio - 1.0 < 1e-7) {
            ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
            int heightPager = (int) (width / ratio);
            params.height = heightPager;
            bannerPager.setLayoutParams(params);
            params = bannerImage.getLayoutParams();
            int heightImage = heightPager;
            params.height = heightImage;
            bannerImage.setLayoutParams(params);
            params = bannerLayout.getLayoutParams();
            int heightLayout = (int) (height / ratio);
            params.height = heightLayout;
            bannerLayout.setLayoutParams(params);
        }
    }

    /**
     * Copies a loaded index onto the screen: topics, price tips, term label, banner, book grid and
     * VIP badge, then starts a pending redirect.
     */
    private void bindIndexData(PictureBookIndexBean index) {
        if (index == null) {
            return;
        }
        indexBean = index;
        topicPopWindow.bindTopicData(index.getTopics());
        vipPopWindow.setPriceTips(index.getPriceDescription());
        // the index's grade is its list of grade tabs (PictureIndexActivity makes the same request and
        // reads it so); the grade shown stays the one asked for: the child's, or the one picked
        term = index.getTerm();
        gradeText.setText(PictureBookUtils.getTextByTerm(grade, term));
        showSeriesBanner(index);
        // Tells the adapter whether the index marks VIP ("1") before the books are set, so every
        // cell is drawn with that flag.
        bookAdapter.setShowFreeMark("1".equals(index.getIsVip()));
        bookAdapter.setBooks(index.getBooks());
        if ("1".equals(index.getIsVip())) {
            vipImage.setImageResource(R.drawable.icon_character_vip_have);
            vipText.setText("已开通");
        } else {
            vipImage.setImageResource(R.drawable.icon_character_vip_un);
            vipText.setText("未开通");
        }
        // Waits 500 ms, then opens the redirect book and clears redirecting. Later reloads, such
        // as a term change or an activity result, therefore do not reopen it, and
        // studyModuleCallback goes back to empty grade and term.
        if (redirecting) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReadStatusActivity.start(selfActivity, selectedChild.getUserId(), redirectBookId, REQUEST_READ_STATUS);
                    redirecting = false;
                }
            }, 500);
        }
    }

    //购买埋点（服务购买）
    public void buyEventReport(String applyId) {
        // Sends the selected child and the pop-up's apply id.
        indexPresenter.buyVipService(selectedChild.getUserId(), applyId);
    }

    //申请体验（体验次数）
    private void reportPurchase(long userId, String applyId, String serviceCode, String contentId) {
        // contentId is the selected book's id sent as text; the reply, if any, goes to
        // pictureBookCallback.
        indexPresenter.submitVipExperienceCount(userId, applyId, serviceCode, contentId);
    }

    /**
     * Shows only the books tagged with topicId; a negative id restores the full list. Each book is
     * added at most once, because the loop stops at its first matching topic. If the index has no
     * books, the grid is left as it is. Example: topic 7 keeps a book tagged [3, 7] and drops one
     * tagged [3].
     */
    private void filterBooksByTopic(long topicId) {
        if (indexBean.getBooks() == null || indexBean.getBooks().size() == 0) {
            return;
        }
        if (topicId < 0) {
            bookAdapter.setBooks(indexBean.getBooks());
            return;
        }
        int bookCount = indexBean.getBooks().size();
        ArrayList<PictureBookBean> filtered = new ArrayList<PictureBookBean>();
        for (int bookIndex = 0; bookIndex < bookCount; bookIndex++) {
            PictureBookBean book = indexBean.getBooks().get(bookIndex);
            int topicCount = book.getTopics().size();
            for (int topicIndex = 0; topicIndex < topicCount; topicIndex++) {
                if (book.getTopics().get(topicIndex).getTopicId() == topicId) {
                    filtered.add(book);
                    break;
                }
            }
        }
        bookAdapter.setBooks(filtered);
    }

    @Override
    public void setListener() {
        childText.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        topicPopWindow.setClickListener(new TopicSelectPopWindow.TopicSelectListener() {

            @Override
            public void onTopicSelected(long topicId, String topicText) {
                filterBooksByTopic(topicId);
                SelfStudyIndexActivity.this.topicText.setText(topicText);
            }
        });
        vipLayout.setOnClickListener(this);
        termPopWindow.setClickListener(new TermSelectPopWindow.TermSelectListener() {

            @Override
            public void onTermSelected(String grade, String term, String text) {
                SelfStudyIndexActivity.this.grade = grade;
                SelfStudyIndexActivity.this.term = term;
                indexPresenter.getPictureIndex(selectedChild.getUserId(), SelfStudyIndexActivity.this.grade, SelfStudyIndexActivity.this.term);
                gradeText.setText(text);
                SelfStudyIndexActivity.this.topicText.setText("全部主题");
            }
        });
        bookAdapter.setListener(new IndexAdapter.OnBookClickListener() {

            @Override
            public void onBookClick(PictureBookBean book) {
                selectedBook = book;
                if ("1".equals(indexBean.getIsVip()) || ("0".equals(indexBean.getIsVip()) && "1".equals(book.getIsFree()))) {
                    ReadStatusActivity.start(selfActivity, selectedChild.getUserId(), book.getBookId(), REQUEST_READ_STATUS);
                } else {
                    reportBookRead();
                }
            }
        });
        // Screen width minus two 16 dp side margins and one 10 dp gap, halved; covers are square.
        // Example: 1080 px at density 3 gives (1080 − 96 − 30) ÷ 2 = 477 px.
        int imageWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(
                context, GRID_MARGIN_DP) * 2 - DensityUtils.dip2px(context, PAGE_MARGIN_DP)) / 2;
        int imageHeight = imageWidth;
        bookAdapter.setCoverHeight(imageHeight);
        backButton.setOnClickListener(this);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                if (bannerViews != null && bannerViews.size() > 0) {
                    currentPosition = i;
                    if (dotViews != null && dotViews.size() > 0) {
                        for (int index = 0; index < dotViews.size(); index++) {
                            ImageView dotView = dotViews.get(index);
                            if (index == (currentPosition % dotViews.size())) {
                                dotView.setBackgroundResource(R.drawable.bg_white_dot_vp);
                            } else {
                                dotView.setBackgroundResource(R.drawable.bg_white50_dot_vp);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                switch (i) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        autoPlaying = true;
                        if (!mIsHander) {
                            mIsHander = true;
                            handler.sendEmptyMessageDelayed(AUTO_PLAY_MESSAGE, AUTO_PLAY_DELAY);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        if (handler.hasMessages(AUTO_PLAY_MESSAGE)) {
                            handler.removeMessages(AUTO_PLAY_MESSAGE);
                        }
                        autoPlaying = false;
                        mIsHander = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                onBackPressed();
                break;
            case R.id.ll_picture_book_index_grade:
                // Passes the current selection as "grade,term" so the picker can mark it before it
                // is shown.
                termPopWindow.selectId(grade+","+term);
                termPopWindow.showAtLocation(topicLayout, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_picture_book_index_child:
                if (children.size() > 1 && childPopWindow != null) {
                    childPopWindow.setCloseImageviewVisibility(true);
                    childPopWindow.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
                }
                break;
            case R.id.ll_picture_book_index_topic:
                topicPopWindow.showAtLocation(topicLayout, Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_picture_book_index_vip:
                openVipPage();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: views are injected before initChildData writes childText, and
        // statPresenter exists before initChildData may call it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h2_picture_book_homepage);
        ViewUtils.inject(this);
        statPresenter = new ParentApiClient(context, studyModuleCallback);
        selfActivity = this;
        initChildData();
        init();
        // The preface pop-up is shown only when the stored value is exactly "1"; any other value,
        // or none, hides it.
        String prefaceInfo = mSPU.getStringValue("prefaceInfo_picture_book");
        if(!TextUtils.isEmpty(prefaceInfo) && prefaceInfo.equals("1")){
            showPrefacePop();
        }else{
            prefacePop.hide();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (selectedChild == null && childPopWindow != null && children.size() > 1) {
            childPopWindow.setCloseImageviewVisibility(false);
            childPopWindow.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SERIES:
                case REQUEST_VIP:
                case REQUEST_READ_STATUS:
                    indexPresenter.getPictureIndex(selectedChild.getUserId(), grade, term);
                    break;
            }
        }
    }

    /**
     * Starts the screen for a result without a preselected child, so a family with several
     * children sees the chooser first.
     */
    public static void start(ArrayList<UserInfoBean> children, Activity activity, int requestCode) {
        start(children, null, activity, requestCode);
    }

    /**
     * Starts the screen without a result and sets the redirect extras directly on the intent;
     * initChildData reads them back through getExtras.
     */
    public static void redirect(Context context, ArrayList<UserInfoBean> children, UserInfoBean child, String grade, String term, long bookId) {
        Intent intent = new Intent(context, SelfStudyIndexActivity.class);
        intent.putExtra(EXTRA_CHILDREN_INFO, children);
        intent.putExtra(EXTRA_SELECTED_CHILD, child);
        intent.putExtra("grade", grade);
        intent.putExtra("term", term);
        intent.putExtra("book_id", bookId);
        intent.putExtra("redirect", true);
        context.startActivity(intent);
    }

    /**
     * Adds the child extra only when it is non-null, so initChildData's containsKey check tells a
     * preselected start from one without.
     */
    public static void start(ArrayList<UserInfoBean> children, UserInfoBean child, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelfStudyIndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CHILDREN_INFO, children);
        if (child != null) {
            bundle.putSerializable(EXTRA_SELECTED_CHILD, child);
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shrinks pages linearly with their distance from the centre. The centred page keeps full
     * size, pages at ±1 shrink to 0.9 of their width and 0.8 of their height, and pages further
     * out stay at that minimum. Example: position −0.5 gives scaleX 0.95 and scaleY 0.9.
     */
    class ScalePageTransformer implements ViewPager.PageTransformer {

        private float minScaleX = 0.9f;
        private float minScaleY = 0.8f;

        @Override
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        public void transformPage(View page, float position) {
            if (position > 1 || position < -1) {
                page.setScaleX(minScaleX);
                page.setScaleY(minScaleY);
                return;
            }
            float scaleX;
            float scaleY;
            if (position < 0) {
                scaleX = 1 + (1 - minScaleX) * position;
                scaleY = 1 + (1 - minScaleY) * position;
            } else {
                scaleX = 1 - (1 - minScaleX) * position;
                scaleY = 1 - (1 - minScaleY) * position;
            }
            page.setScaleX(scaleX);
            page.setScaleY(scaleY);
        }
    }

    /**
     * Serves banner views for a pager that looks endless, reusing the same few views by modulo.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // effectively endless so the banner can loop
            if(bannerViews != null && bannerViews.size() > 0){
                return Integer.MAX_VALUE;
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Positions that differ by the list size share one view. If that view is still
            // attached elsewhere, it is detached first, because a view can have only one parent.
            RoundAngleImageViewEx bannerView = bannerViews.get(position % bannerViews.size());
            if (bannerView.getParent() != null) {
                ((ViewPager)bannerView.getParent()).removeView(bannerView);
            }
            container.addView(bannerView);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the position back to a series with modulo over the series count, which
                    // also fits a doubled list. Example: 3 series at position 10 open series 1.
                    int pos = position%indexBean.getSeries().size();
                    SelfStudySeriesActivity.start(selfActivity, selectedChild.getUserId(), indexBean.getSeries().get(pos).getSeriesId(), REQUEST_SERIES);
                }
            });

            return bannerViews.get(position % bannerViews.size());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(bannerViews.get(position % bannerViews.size()));
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so
            // rebuilt banner views replace the old ones.
            return POSITION_NONE;
        }
    }
}
