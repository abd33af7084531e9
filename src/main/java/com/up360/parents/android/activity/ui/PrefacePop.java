/*
 * Shows a full-screen course introduction panel for one child and one course module, and lets a
 * parent switch child, close the panel or start a purchase. The host calls bindData with a child
 * id and module code, which picks the header and content images and requests the introduction from
 * HomeworkRequests. The reply arrives in mIHomeworkView, which fills in membership state, the
 * parent count and the buy button, and shows a cached introduction image or downloads it.
 * Downloaded file names are recorded in PreferenceHelper, keyed by module or by grade band for
 * dictation, so later calls can find them. Clicks are passed to the host through PrefaceCallback.
 */
package com.up360.parents.android.activity.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.ObservableScrollView;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.IntroductionBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CachedDownloadTask;
import unnamed.CachedDownloadTask.DownloadListener;
import unnamed.HashUtils;
import unnamed.HomeworkRequests;
import unnamed.ImageLoader;
import unnamed.PreferenceHelper;
import com.lidroid.xutils.ViewUtils;

/**
 * A RelativeLayout that inflates its own layout and stays in the view tree; show and hide only
 * toggle its visibility.
 */
public class PrefacePop extends RelativeLayout implements View.OnClickListener {

    public Context mContext;

    @ViewInject(R.id.rela_titlebar)
    public RelativeLayout relaTitlebar;
    @ViewInject(R.id.img_close)
    public ImageView imgClose;
    @ViewInject(R.id.ll_vip)
    public LinearLayout llVip;
    @ViewInject(R.id.img_vip)
    public ImageView imgVip;
    @ViewInject(R.id.tv_vip)
    public TextView tvVip;
    @ViewInject(R.id.v_line)
    public View line;
    @ViewInject(R.id.ll_name)
    public LinearLayout llName;
    @ViewInject(R.id.tv_name)
    public TextView tvName;
    @ViewInject(R.id.scrollview)
    public ObservableScrollView mScrollView;
    @ViewInject(R.id.img_top)
    public ImageView imgTop;
    @ViewInject(R.id.img_content)
    public ImageView imgContent;
    @ViewInject(R.id.img_buy)
    public ImageView imgBuy;
    @ViewInject(R.id.img_study)
    public ImageView imgStudy;
    @ViewInject(R.id.tv_num)
    public TextView tvNum;
    @ViewInject(R.id.ll_title_right)
    public LinearLayout llTitleRight;
    @ViewInject(R.id.tv_study)
    public TextView tvStudy;
    @ViewInject(R.id.tv_buy)
    public TextView tvBuy;
    @ViewInject(R.id.rela_study)
    public RelativeLayout relaStudy;
    @ViewInject(R.id.rela_buy)
    public RelativeLayout relaBuy;

    /**
     * Set by show and used as the parent location for the child picker popup, so show must run
     * before the name row is tapped.
     */
    public View anchor;

    /**
     * Set by bindData and reused when the child changes and when a download finishes to choose the
     * preference key.
     */
    public String moduleCode;

    /**
     * Created only when there are two or more children, so it is null otherwise; every use is
     * guarded by the same size check.
     */
    public SelectChildPopupWindow mSCPW;

    public ArrayList<UserInfoBean> mChildren = new ArrayList<UserInfoBean>();
    public UserInfoBean currChild;

    public PrefaceCallback mCallBack;

    public ImageLoader mBitmapUtils;

    public IntroductionBean mIntroductionBean;

    public PreferenceHelper mSPU;
    /**
     * Preference keys for the downloaded dictation image: _1 holds the file name for grade 3 and
     * below, _2 for grades above 3.
     */
    public static final String SP_NAME_DICTATION_1 = "dictation_1";
    public static final String SP_NAME_DICTATION_2 = "dictation_2";

    /**
     * Only assigned for chinese_dictation replies; null until such a reply arrives.
     */
    public String buyUrl;

    public HomeworkRequests mHomeworkPresenter;
    /**
     * Receives the introduction reply; a null reply is ignored and leaves the panel as it was.
     */
    public HomeworkRequestsCallback mIHomeworkView = new HomeworkRequestsCallback(){
        @Override
        public void onGetIntroduction(IntroductionBean data) {
            super.onGetIntroduction(data);
            if (data != null) {
                mIntroductionBean = data;
                // Permission flag "1" means the child already has the course, so the badge and buy
                // label switch to the owned and renew state.
                if ("1".equals(mIntroductionBean.getPermissionFlag())) {
                    imgVip.setImageResource(R.drawable.icon_character_vip_have);
                    tvVip.setText("已开通");
                    tvBuy.setText("课程续费");
                } else {
                    imgVip.setImageResource(R.drawable.icon_character_vip_un);
                    tvVip.setText("未开通");
                    tvBuy.setText("开通课程");
                }
                tvNum.setText(mIntroductionBean.getUsedUserCount() + "位家长选择的理由");
                // Font size depends on text length: a count of 120 gives 3 digits plus the
                // 8-character suffix, 11 characters, so size 18; an 8-digit count gives 16
                // characters, so size 16.
                if (tvNum.getText().length() < 16) {
                    tvNum.setTextSize(18);
                } else {
                    tvNum.setTextSize(16);
                }
                if (mIntroductionBean.getIntroduction() != null) {
                    String url = mIntroductionBean.getIntroduction().getImage();
                    if (!TextUtils.isEmpty(url)) {
                        // The last four characters of the URL serve as the file extension, so a
                        // URL ending in ".png" becomes the URL's hash followed by ".png".
                        String name = url.substring(url.length() - 4);
                        String filename = HashUtils.hash(url) + name;
                        final String savePath = AppHelper.getFilesPath(mContext, filename);
                        File file = new File(savePath);
                        // The cached file is used only when the preference flag written after a
                        // successful download is set and the file is still on disk; otherwise it
                        // is fetched again.
                        if (mSPU.getBoolean(filename, false) && file.exists()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            imgContent.setImageBitmap(bitmap);
                        } else {
                            download(url, filename);
                        }
                    }
                }

                // Reads getUrl from the introduction, so this branch expects getIntroduction to be
                // non-null for dictation replies.
                if (mIntroductionBean.getModuleCode() != null && mIntroductionBean.getModuleCode().equals("chinese_dictation")) {
                    buyUrl = mIntroductionBean.getIntroduction().getUrl();
                    // With no buy URL the buy button is removed and the study button takes the
                    // wide background; with one, both buttons share the row.
                    if (TextUtils.isEmpty(buyUrl)) {
                        relaBuy.setVisibility(GONE);
                        imgStudy.setImageResource(R.drawable.pop_preface_bg_btn_big);
                    } else {
                        tvBuy.setText("购买听写本");
                        relaBuy.setVisibility(VISIBLE);
                        imgStudy.setImageResource(R.drawable.pop_preface_bg_btn_small);
                    }
                }
            }

        }
    };

    public PrefacePop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PrefacePop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public PrefacePop(Context context) {
        super(context);
        init(context);
    }

    /**
     * Order matters: initView must inject the views before the name row is hidden or listeners are
     * attached, and the presenter is built last because its callback uses mSPU and mContext.
     */
    private void init(Context context) {
        this.mContext = context;
        initView();
        mChildren = AppHelper.getChildrenList(context);
        // The first child is the default until bindData selects another; with no children
        // currChild stays null.
        if (mChildren.size() > 0) {
            currChild = mChildren.get(0);
            if (mChildren.size() == 1) {
                //只有一个孩子时隐藏选人区域
                llName.setVisibility(GONE);
                line.setVisibility(INVISIBLE);
            }
        }
        initSelectChildPop();
        setListener();
        mBitmapUtils = new ImageLoader(context);
        mBitmapUtils.setDefaultConfig(true);
        mSPU = new PreferenceHelper(context);
        mHomeworkPresenter = new HomeworkRequests(context, mIHomeworkView);

    }

    private void initSelectChildPop() {
        if (mChildren != null && mChildren.size() > 1) {
            mSCPW = new SelectChildPopupWindow(mContext);
            mSCPW.addChild(mChildren);
            // A tap reloads only when a different child is chosen, compared by user id, so
            // choosing the current child again does nothing.
            mSCPW.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    UserInfoBean defaultChild = mChildren.get(position);
                    if (currChild == null || currChild.getUserId() != defaultChild.getUserId()) {
                        currChild = defaultChild;
                        tvName.setText(currChild.getRealName() + " ");
                        mSCPW.setCloseImageviewVisibility(true);
                        if (mCallBack != null) {
                            mCallBack.onChildChanged(defaultChild);
                        }
                        // Uses the moduleCode stored by bindData, so the request for the new child
                        // covers the same module.
                        mHomeworkPresenter.getIntroduction(currChild.getUserId(), moduleCode);
                    }
                }
            });
        }
    }

    private void initView() {
        // The layout is inflated without a parent and then added, and ViewUtils fills the
        // @ViewInject fields from it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pop_preface, null);
        ViewUtils.inject(this, view);
        addView(view);
    }

    /**
     * Picks the dictation content image by grade band; currChild must be set before this is
     * called.
     */
    private void setDictationContentImg() {
        if (currChild.getGrade() > 3) {
            // The preference holds a file name saved by download; if it is set but the file is
            // gone, imgContent is left unchanged rather than falling back to the bundled image.
            if (!TextUtils.isEmpty(mSPU.getString(SP_NAME_DICTATION_2))) {
                String url = mSPU.getString(SP_NAME_DICTATION_2);
                String path = AppHelper.getFilesPath(mContext, url);
                File file = new File(path);
                if (file.exists()) {
                    mBitmapUtils.display(imgContent, file.getPath());
                }

            } else {
                imgContent.setImageResource(R.drawable.preface_bg_dictation_2);
            }
        } else {
            if (!TextUtils.isEmpty(mSPU.getString(SP_NAME_DICTATION_1))) {
                String url = mSPU.getString(SP_NAME_DICTATION_1);
                String path = AppHelper.getFilesPath(mContext, url);
                File file = new File(path);
                if (file.exists()) {
                    mBitmapUtils.display(imgContent, file.getPath());
                }
            } else {
                imgContent.setImageResource(R.drawable.preface_bg_dictation_1);
            }
        }

    }

    private void setListener() {
        imgClose.setOnClickListener(this);
        llVip.setOnClickListener(this);
        llName.setOnClickListener(this);
        imgStudy.setOnClickListener(this);
        imgBuy.setOnClickListener(this);
    }

    /**
     * 弹出人员选择对话框
     *
     * @param isShowCloseImageview
     */
    private void showChgChildDialog(boolean isShowCloseImageview) {
        // Same guard as initSelectChildPop, so mSCPW is non-null whenever it is used here.
        if (mChildren != null && mChildren.size() > 1) {
            mSCPW.setCloseImageviewVisibility(isShowCloseImageview);
            mSCPW.showAtLocation(anchor, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Selects the child whose id matches, and the last match wins; if none matches, the previous
     * currChild stays, so currChild must already be non-null for the name line to work.
     */
    public void bindData(long userId, String moduleCode) {
        for (int i = 0; i < mChildren.size(); i++) {
            if (mChildren.get(i).getUserId() == userId) {
                currChild = mChildren.get(i);
            }
        }
        tvName.setText(currChild.getRealName() + " ");
        this.moduleCode = moduleCode;
        // Each known module sets its header image and title bar colour; an unknown code leaves the
        // defaults from the layout.
        if (moduleCode.equals("chinese_word")) {
            imgTop.setImageResource(R.drawable.preface_bg_top_character);
            relaTitlebar.setBackgroundColor(getResources().getColor(R.color.character_main_corlor));
        } else if (moduleCode.equals("olympic_math")) {
            relaTitlebar.setBackgroundColor(getResources().getColor(R.color.dictation_main_color));
            imgTop.setImageResource(R.drawable.preface_bg_top_olympics_math);
        } else if (moduleCode.equals("english_click_read")) {
            relaTitlebar.setBackgroundColor(Color.parseColor("#FF6A3E"));
            imgTop.setImageResource(R.drawable.preface_bg_top_english_click_read);
        } else if (moduleCode.equals("picture_book")) {
            relaTitlebar.setBackgroundColor(Color.parseColor("#FF6A3E"));
            imgTop.setImageResource(R.drawable.preface_bg_top_picture_book);
        } else if (moduleCode.equals("chinese_dictation")) {//听写
            relaTitlebar.setBackgroundColor(getResources().getColor(R.color.dictation_main_color));
            imgClose.setImageResource(R.drawable.dictation_index_close);
            imgTop.setImageResource(R.drawable.preface_bg_top_dictation);
            // Dictation hides the membership badge and divider, and with only one child it also
            // removes the right side of the title bar.
            line.setVisibility(INVISIBLE);
            llVip.setVisibility(GONE);
            if (mChildren.size() == 1) {
                llTitleRight.setVisibility(GONE);
            }
        }
        // mutate gives this view its own copy of the background drawable, so setting alpha to 0
        // does not change other views that share it; the bar starts fully transparent.
        if (relaTitlebar.getBackground() != null) {
            relaTitlebar.getBackground().mutate().setAlpha(0);
        }

        if (moduleCode.equals("chinese_dictation")) {//听写模块按年级显示内容图
            setDictationContentImg();
        } else if (moduleCode.equals("chinese_word")) {
            imgContent.setImageResource(R.drawable.preface_bg_character);
        } else if (moduleCode.equals("olympic_math")) {
            imgContent.setImageResource(R.drawable.preface_bg_olympics_math);
        } else if (moduleCode.equals("english_click_read")) {
            imgContent.setImageResource(R.drawable.preface_bg_english_click_read);
        } else if (moduleCode.equals("picture_book")) {
            imgContent.setImageResource(R.drawable.preface_bg_picture_book);
        }
        // Requests with the id passed in, not currChild's id, so the reply still matches this call
        // when no child matched.
        mHomeworkPresenter.getIntroduction(userId, moduleCode);
        mScrollView.setScrollViewListener(new ObservableScrollView.OnScrollViewListener() {
            @Override
            public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The title bar fades in as the content scrolls: y = 200 gives alpha 100, and y =
                // 509 gives 254. Below 10 it is transparent and above 510 it is opaque; exactly 10
                // or 510 leave the alpha as it was.
                if (y < 510 && y > 10) {
                    relaTitlebar.getBackground().mutate().setAlpha(y / 2);
                } else if (y < 10) {
                    relaTitlebar.getBackground().mutate().setAlpha(0);
                } else if (y > 510) {
                    relaTitlebar.getBackground().mutate().setAlpha(255);
                }
            }
        });
    }

    /**
     * Shrinks a bitmap to fit inside the target box while keeping its aspect ratio, using the
     * smaller of the two scale factors.
     */
    public Bitmap decodeSampledBitmap(Bitmap bm, int dstWidth, int dstHeight) {
        // 原始图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 不需要缩放， 直接返回原图
        if (width <= dstWidth && height <= dstHeight) {
            return bm;
        }

        float scaleWidth = ((float) dstWidth) / width;
        float scaleHeight = ((float) dstHeight) / height;
        Matrix matrix = new Matrix();
        // For a 2000x1000 bitmap and a 500x500 box, the factors are 0.25 and 0.5, so 0.25 is used
        // and the result is 500x250.
        if (scaleHeight < scaleWidth) {
            matrix.postScale(scaleHeight, scaleHeight);// 长和宽放大缩小的比例
        } else {
            matrix.postScale(scaleWidth, scaleWidth);
        }
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Only stores the anchor and makes the panel visible; content comes from bindData.
     */
    public void show(View anchor) {
        this.anchor = anchor;
        this.setVisibility(VISIBLE);
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void setCallBack(PrefaceCallback callBack) {
        this.mCallBack = callBack;
    }

    /*下载图片*/
    private void download(String remoteUrl, final String fileName) {
        // The -1 is passed through as the task identifier; only onSuccess acts, and it records the
        // file but does not update imgContent.
        CachedDownloadTask task = new CachedDownloadTask(mContext, -1, remoteUrl, new DownloadListener() {
            @Override
            public void onError(int identifier, String code) {
            }

            @Override
            public void onStart(int identifier) {

            }

            @Override
            public void onSuccess(int identifier) {
                final String path = AppHelper.getFilesPath(mContext, fileName);
                File file = new File(path);
                if (file.exists()) {
                    // Dictation downloads are keyed by grade band to match setDictationContentImg;
                    // other modules are keyed by their module code.
                    if (moduleCode.equals("chinese_dictation")) {
                        if (currChild.getGrade() > 3) {
                            mSPU.putString(SP_NAME_DICTATION_2, fileName);
                        } else {
                            mSPU.putString(SP_NAME_DICTATION_1, fileName);
                        }
                    } else {
                        mSPU.putString(moduleCode, fileName);
                    }
                    // This flag, keyed by file name, is what the introduction callback checks
                    // before it reads the cached file.
                    mSPU.putBoolean(fileName, true);
                }
            }
        });
        task.download();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (mCallBack != null) {
                    mCallBack.onCloseClick();
                }
                break;
            // The membership badge and the buy button both lead to the host's purchase handling.
            case R.id.ll_vip:
                if (mCallBack != null) {
                    mCallBack.onBuyClick();
                }
                break;
            case R.id.ll_name:
                showChgChildDialog(true);
                break;
            // The study button only hides the panel and does not notify the host.
            case R.id.img_study:
                hide();
                break;
            case R.id.img_buy:
                if (mCallBack != null) {
                    mCallBack.onBuyClick();
                }
                break;

        }

    }

    /**
     * Implemented by the host to react to close, child change and purchase; every call site checks
     * for null, so no callback is required.
     */
    public interface PrefaceCallback {

        void onCloseClick();

        void onChildChanged(UserInfoBean userInfoBean);

        void onBuyClick();


    }

    /**
     * Returns the dictation buy link from the latest dictation reply, or null if none has arrived.
     */
    public String getBuyUrl() {
        return buyUrl;
    }
}
