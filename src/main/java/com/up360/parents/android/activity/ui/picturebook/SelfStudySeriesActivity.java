/*
 * Shows one picture-book series for a student and controls which of its books may be opened.
 * initData reads the student and series ids from the launching intent and asks HomeworkRequests
 * for the series. presenterCallback receives it, fills the header text and image, and builds a
 * two-column grid through SeriesAdapter. A book tap stores selectedBook and then either opens
 * ReadStatusActivity at once or starts a VIP experience check, whose callbacks open the reader or
 * show OpenVipPopWindow. Those callbacks and the pop-window listeners read selectedBook later, so
 * a tap must have set it before any of them fire.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.SpacesItemDecoration;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.PictureBookSeriesBean;

import unnamed.BehaviorRecorder;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ImageLoader;
import com.lidroid.xutils.ViewUtils;
import unnamed.HomeworkRequestsCallback;

public class SelfStudySeriesActivity extends BaseActivity {

    /**
     * Both ids are read from intent extras in initData and reused for every reload and for each
     * reader or VIP launch.
     */
    public long studentId;
    public long seriesId;
    public HomeworkRequests presenter;
    /**
     * Last series delivered by the presenter. The VIP check, the click report and the privilege
     * screen read its service code, so those paths need a series to have loaded first.
     */
    public PictureBookSeriesBean seriesBean;

    /**
     * Extra keys that start() writes and initData requires; if either is absent the screen
     * finishes without sending a request.
     */
    public static final String SERIES_ID_EXTRA = "series_params_series_id";
    public static final String STUDENT_ID_EXTRA = "series_params_student_id";

    @ViewInject(R.id.ll_picture_book_series_root)
    public LinearLayout rootLayout;
    @ViewInject(R.id.ll_picture_book_series_bg)
    public RelativeLayout backgroundLayout;
    @ViewInject(R.id.iv_picture_book_series_left)
    public ImageView leftImage;
    @ViewInject(R.id.iv_picture_book_series_book)
    public ImageView bookImage;
    @ViewInject(R.id.iv_picture_book_series_img)
    public ImageView seriesImage;
    @ViewInject(R.id.tv_picture_book_series_description)
    public TextView descriptionView;
    @ViewInject(R.id.rv_picture_book_series)
    public RecyclerView seriesRecyclerView;

    /**
     * Grid gutters in dp, converted to pixels when bindGradeTermBooks computes the column width.
     */
    public static final int GRID_PADDING_DP = 16;
    public static final int GRID_SPACING_DP = 10;

    /**
     * Request code passed to ReadStatusActivity. onActivityResult never checks request codes, so
     * any RESULT_OK return reloads the series.
     */
    public static final int REQUEST_CODE_READ_BOOK = 1105;
    public static final int REQUEST_CODE_OPEN_VIP = 1105;

    /**
     * Set to this in onCreate after init(); it is the activity used to start the reader and the
     * privilege screen.
     */
    public Activity hostActivity;
    public NVIPPayRemindBean payRemindBean;
    public OpenVipPopWindow vipPopWindow;
    /**
     * The book last tapped in the grid; the experience, pay-remind and trial-click handlers all
     * read its id.
     */
    public PictureBookBean selectedBook;
    public ImageLoader imageLoader;

    /**
     * Receives presenter results for this screen; each override calls super before its own
     * handling.
     */
    public HomeworkRequestsCallback presenterCallback = new HomeworkRequestsCallback() {

        @Override
        public void onGetPictureBookSeries(PictureBookSeriesBean series) {
            super.onGetPictureBookSeries(series);
            // A null series leaves nothing to show, so the screen closes.
            if (null == series) {
                finish();
                return;
            }
            // Stored before rendering so that later VIP calls can read its service code.
            seriesBean = series;
            descriptionView.setText(series.getContent());
            imageLoader.displayImage(seriesImage, series.getImage());

            renderSeries(series);
        }

        @Override
        public void onGetExperienceVip(ExperienceVipBean experienceVip) {
            super.onGetExperienceVip(experienceVip);
            super.onGetExperienceVip(experienceVip);
            // A remaining experience count of zero or more opens the tapped book in the reader; a
            // null bean or a negative count does nothing here.
            if (null != experienceVip && experienceVip.getLeftExperienceTimes() >= 0) {
                ReadStatusActivity.start(hostActivity, studentId, selectedBook.getBookId(),
                        REQUEST_CODE_READ_BOOK);
            }
        }

        @Override
        public void onGetPayRemind(NVIPPayRemindBean nvipPayRemindBean) {
            super.onGetPayRemind(nvipPayRemindBean);

            if (null != nvipPayRemindBean) {
                // A VIP student, or a module flag of 1, reads without paying. Otherwise the pop
                // window is bound to the remind data and shown over the decor view. A null bean
                // shows nothing.
                if (nvipPayRemindBean.getIsVip() == 1 || nvipPayRemindBean.getModuleFlag() == 1) {
                    ReadStatusActivity.start(hostActivity, studentId, selectedBook.getBookId(),
                            REQUEST_CODE_READ_BOOK);
                    return;
                }

                vipPopWindow.bindData(nvipPayRemindBean);
                vipPopWindow.show(getWindow().getDecorView());
            }

        }

    };

    /**
     * Asks the presenter whether the tapped book may be read on a VIP experience; both seriesBean
     * and selectedBook must already be set.
     */
    private void reportBookOpen() {
        presenter.getVipExperienceCheck(studentId, seriesBean.getServiceCode(),
                "picture_book", selectedBook.getBookId() + "");
    }

    /**
     * Launches this screen for a result; the caller gets RESULT_OK after any child screen started
     * here returns RESULT_OK.
     */
    public static void start(Activity context, long studentId, long seriesId, int requestCode) {
        Intent intent = new Intent(context, SelfStudySeriesActivity.class);
        intent.putExtra(SERIES_ID_EXTRA, seriesId);
        intent.putExtra(STUDENT_ID_EXTRA, studentId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the pop window and wires its three buttons. Trial submits an experience count for the
     * selected book, buy reports the purchase and opens the privilege screen, and member-free
     * opens the membership index. The close listener does nothing.
     */
    private void initVipPopWindow() {
        vipPopWindow = new OpenVipPopWindow(context);
        vipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onTrialClick(String serviceCode) {
                submitVipExperienceCount(studentId, serviceCode, "picture_book",
                        selectedBook.getBookId() + "");
            }

            @Override
            public void onBuyClick(String serviceCode) {
                buyEventReport(serviceCode);
                openVipPrivilege();
            }

            @Override
            public void onMemberFreeClick(String serviceCode) {
                IndexActivity.start(SelfStudySeriesActivity.this, studentId, false, -1);
            }
        });

        vipPopWindow.setCloseListener(new OpenVipPopWindow.CloseListener() {
            @Override
            public void onClose() {
            }
        });
    }

    /**
     * Records the click first, then launches the privilege screen with this series' service code
     * and -1 as the id argument.
     */
    private void openVipPrivilege() {
        reportVipClick();
        VipOpenPrivilegeActivity.start(hostActivity, studentId, -1L, seriesBean.getServiceCode(),
                REQUEST_CODE_OPEN_VIP);
    }

    private void reportVipClick() {
        BehaviorRecorder.record(context, "绘本首页_头部", "event_picture_book_vip",
                seriesBean.getServiceCode());
    }

    private void submitVipExperienceCount(long studentId, String serviceCode, String moduleName,
            String moduleId) {
        presenter.submitVipExperienceCount(studentId, serviceCode, moduleName, moduleId);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_h2_picture_book_series);
        // Fills the @ViewInject fields from the layout just set; any code that touches those views
        // needs this to have run first.
        ViewUtils.inject(this);
        init();
        hostActivity = this;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initData() {
        imageLoader = new ImageLoader(context);
        presenter = new HomeworkRequests(context, presenterCallback);
        Intent params = getIntent();
        // Without both extras there is nothing to load, so the screen closes and no request is
        // sent.
        if (!params.hasExtra(STUDENT_ID_EXTRA) || !params.hasExtra(SERIES_ID_EXTRA)) {
            finish();
            return;
        }
        studentId = params.getLongExtra(STUDENT_ID_EXTRA, -1);
        seriesId = params.getLongExtra(SERIES_ID_EXTRA, -1);
        presenter.getPictureSeries(studentId, seriesId);
    }

    @Override
    public void loadViewLayout() {

        adjustLayoutSizes();

        initVipPopWindow();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        if (resultCode == RESULT_OK) {
            presenter.getPictureSeries(studentId, seriesId);
            setResult(RESULT_OK);
        }
    }

    @Override
    public void setListener() {

    }

    private void bindGradeTermBooks(PictureBookSeriesBean series) {
        // A null series, or a null or empty group list, leaves the grid as it was.
        if (null == series || null == series.getGradeTermBooks() || series.getGradeTermBooks()
                .size() == 0) {
            return;
        }
        SeriesAdapter adapter = new SeriesAdapter(context);
        adapter.setVipStatus(series.getIsVip());

        // Two columns share the width left after both side paddings and one gap. On a 1080 px
        // screen at density 3 this gives (1080 - 2*48 - 30) / 2 = 477 px per column.
        int columnWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, GRID_PADDING_DP)
                * 2 - DensityUtils.dip2px(context, GRID_SPACING_DP))/2;
        adapter.setItemWidth(columnWidth);

        adapter.setItemClickListener(new SeriesAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(PictureBookBean book) {

                selectedBook = book;

                // A VIP series ("1") opens any book, and a non-VIP series ("0") opens only books
                // flagged free. Every other case, including any other isVip value, goes through
                // the experience check.
                if ("1".equals(series.getIsVip()) || ("0".equals(series.getIsVip()) && "1".equals(book.getIsFree()))) {
                    ReadStatusActivity.start(hostActivity, studentId, book.getBookId(),
                            REQUEST_CODE_READ_BOOK);
                } else {
                    reportBookOpen();
                }

            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Group headers span both columns, so each grade-term title sits on its own row
                // above its books.
                return adapter.isGradeItem(position) ? 2 : 1;
            }
        });
        seriesRecyclerView.setLayoutManager(gridLayoutManager);
        seriesRecyclerView.setAdapter(adapter);
        seriesRecyclerView.setNestedScrollingEnabled(false);
        seriesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        SpacesItemDecoration decoration = new SpacesItemDecoration(DensityUtils.dip2px(context, 8),
                DensityUtils.dip2px(context, 15));
        // This method runs again on every reload, so the decoration is added only once; otherwise
        // the spacing would stack.
        if (seriesRecyclerView.getItemDecorationCount() == 0) {
            seriesRecyclerView.addItemDecoration(decoration);
        }

        // The series is set last, after the item width, listener and layout manager, because
        // binding book rows reads itemWidth.
        adapter.setSeries(series);
    }

    private void adjustLayoutSizes() {
        int leftWidth = DensityUtils.dip2px(context, 7);
        int leftHeight = DensityUtils.dip2px(context, 172);

        int bookWidth = DensityUtils.dip2px(context, 174);
        int bookHeight = DensityUtils.dip2px(context, 184);

        int seriesWidth = DensityUtils.dip2px(context, 143);
        int seriesHeight = DensityUtils.dip2px(context, 142);

        int bgHeight = DensityUtils.dip2px(context, 184);

        int leftMargin = DensityUtils.dip2px(context, 12);
        int rightMargin = DensityUtils.dip2px(context, 12);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int screenWidth = dm.widthPixels;

        int screenHeight = dm.heightPixels;

        // the ratio is computed from the shorter screen side
        double rat = PictureBookUtils.getScaledSize(screenWidth >= screenHeight ? screenHeight : screenWidth,
                dm.density, 480, 800);
        // The block runs only when rat is not above 1 (within a tiny tolerance). Dividing by a
        // ratio below 1 enlarges each size: at rat 0.8 the 184 dp background height becomes 1.25
        // times its pixel value. When rat exceeds 1 the layout sizes are left untouched.
        if (rat - 1.0 < 0.0000001) {
            // Compound division on an int truncates the scaled margin back to whole pixels.
            leftMargin /= rat;
            rightMargin /= rat;

            RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
            leftLayoutParams.height = (int) (leftHeight / rat);
            leftLayoutParams.width = (int) (leftWidth / rat);
            leftLayoutParams.setMargins(leftMargin, 0, 0, 0);
            leftImage.setLayoutParams(leftLayoutParams);

            ViewGroup.LayoutParams bookLayoutParams = bookImage.getLayoutParams();
            bookLayoutParams.height = (int) (bookHeight / rat);
            bookLayoutParams.width = (int) (bookWidth / rat);
            bookImage.setLayoutParams(bookLayoutParams);

            RelativeLayout.LayoutParams seriesLayoutParams = (RelativeLayout.LayoutParams) seriesImage.getLayoutParams();
            seriesLayoutParams.height = (int) (seriesHeight / rat);
            seriesLayoutParams.width = (int) (seriesWidth / rat);
            seriesLayoutParams.setMargins(0, 0, 0, rightMargin);
            seriesImage.setLayoutParams(seriesLayoutParams);

            ViewGroup.LayoutParams bgLayoutParams = backgroundLayout.getLayoutParams();
            bgLayoutParams.height = (int) (bgHeight / rat);
            backgroundLayout.setLayoutParams(bgLayoutParams);
        }

    }

    private void renderSeries(PictureBookSeriesBean series) {
        bindGradeTermBooks(series);
    }

    public void buyEventReport(String serviceCode) {
        presenter.buyVipService(studentId, serviceCode);
    }

}
