/*
 * Builds one tappable home-page module tile from an inflated layout that holds a rounded
 * background view, a name line and a description line, which setData sizes and fills. The
 * background image comes from a local file named by hashing its URL. When that file is not cached,
 * a bundled resource is shown while a download runs, and the downloaded image replaces it on
 * success. Taps on the background go to the listener set through setCallback, carrying the bean
 * last stored by setData, so a tap before setData delivers null.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.RoundAngleTextView;
import com.up360.parents.android.bean.IndexPageBean;

import java.io.File;

import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.CachedDownloadTask;
import unnamed.HashUtils;

public class ModuleView extends LinearLayout {

    /**
     * Bean from the last setData call; it is handed to the click listener and stays null until
     * setData runs.
     */
    public IndexPageBean.ModuleBean moduleBean;

    public RoundAngleTextView ratvModuleBg;
    public TextView tvModuleName;
    public TextView tvUserNumber;

    public View mParentView;
    public Context context;

    /**
     * Receives taps on the background; while it is null, taps are ignored.
     */
    public ModuleClickListener mCallback;
    /**
     * 视图类型： 0,首页内容
     * 1，扩展模块
     */
    public int mType = 0;


    /**
     * Callback for taps on the tile background, receiving the bean stored by setData.
     */
    public interface ModuleClickListener {
        public void onModuleClick(IndexPageBean.ModuleBean bean);
    }

    /**
     * 名称文字占屏幕宽度百分比
     */
    public float NAME_TEXT_SIZE_ON_750 = 34f / 750;

    /**
     * 数量文字占屏幕宽度百分比
     */
    public float NUMBER_TEXT_SIZE_ON_750 = 20f / 750;

    /**
     * The order of steps matters: loadViewLayout searches mParentView, so the view must be
     * inflated first, and setListener needs ratvModuleBg already found.
     */
    public ModuleView(Context context) {
        super(context);
        this.context = context;
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_homepage_module, null);
        mType = 0;
        addView(mParentView);
        loadViewLayout();
        setListener();
    }

    /**
     * Type 1 selects the extension-module layout and any other value falls back to type 0. Both
     * layouts must contain module_bg, module_name and user_number, because loadViewLayout looks
     * them up by those ids.
     */
    public ModuleView(Context context, int type) {
        super(context);
        this.context = context;
        if (type == 1) {
            mType = 1;
            mParentView = LayoutInflater.from(context).inflate(R.layout.view_homepage_module_1, null);
        } else {
            mType = 0;
            mParentView = LayoutInflater.from(context).inflate(R.layout.view_homepage_module, null);
        }
        addView(mParentView);
        loadViewLayout();
        setListener();
    }

    /**
     * Starts a cached download of the background image. On success it loads the file stored under
     * fileName in the app files path and sets it as the background. Start and error do nothing, so
     * the resource placeholder set earlier stays.
     */
    private void download(String url, final String fileName) {
        CachedDownloadTask taskDownload = new CachedDownloadTask(context, -1, url, new CachedDownloadTask.DownloadListener() {
            @Override
            public void onStart(int taskId) {

            }

            @Override
            public void onSuccess(int taskId) {
                String localPath = AppHelper.getFilesPath(context, fileName);
                File localFile = new File(localPath);
                // A background is set only when the file is present at the expected path;
                // otherwise the current background stays.
                if (localFile.exists()) {
                    Drawable drawable = Drawable.createFromPath(localFile.getAbsolutePath());//path就是图片的路径
                    ratvModuleBg.setBackground(drawable);
                }
            }

            @Override
            public void onError(int taskId, String errorMessage) {

            }

        });

        taskDownload.download();
    }

    private void loadViewLayout() {
        ratvModuleBg = (RoundAngleTextView) mParentView.findViewById(R.id.module_bg);
        tvModuleName = (TextView) mParentView.findViewById(R.id.module_name);
        tvUserNumber = (TextView) mParentView.findViewById(R.id.user_number);
    }

    private void setListener() {
        ratvModuleBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onModuleClick(moduleBean);
                }
            }
        });
    }

    public void setCallback(ModuleClickListener listener) {
        this.mCallback = listener;
    }

    /**
     * Sizes the background to the given pixel dimensions, picks its image, fills the texts and
     * stores the bean. Sizes are truncated by the int cast, so a moduleWidth of 172.6 gives 172
     * px.
     */
    public void setData(IndexPageBean.ModuleBean bean, float moduleWidth, float moduleHeight, int screenWidth) {

        // This cast assumes module_bg sits directly inside a RelativeLayout in both layouts.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ratvModuleBg.getLayoutParams();
        lp.width = (int) moduleWidth;
        lp.height = (int) moduleHeight;
        ratvModuleBg.setLayoutParams(lp);

        if (!TextUtils.isEmpty(bean.getBgImage())) {
            // Keeps the last four characters as the extension, so ".../icon.png" gives ".png".
            // Joined with the URL hash, this forms the cache file name, so the same URL always
            // maps to the same file.
            String suffix = bean.getBgImage().substring(bean.getBgImage().length() - 4);// 后缀
            String fileName = HashUtils.hash(bean.getBgImage()) + suffix;
            // Cache hit: the saved file is loaded directly and no download starts.
            if (AudioCache.getInstance5(context).hasAudioFile(fileName)) {
                String localPath = AppHelper.getFilesPath(context, fileName);
                File localFile = new File(localPath);
                if (localFile.exists()) {
                    Drawable drawable = Drawable.createFromPath(localFile.getAbsolutePath());//path就是图片的路径
                    ratvModuleBg.setBackground(drawable);
                }
            } else {
                // Cache miss: a resource id of 0 means none, so only a non-zero one is shown as a
                // placeholder until the download replaces it.
                if (bean.getBgResLocal() != 0) {
                    ratvModuleBg.setBackgroundResource(bean.getBgResLocal());
                }
                download(bean.getBgImage(), fileName);
            }
        } else {
            if (bean.getBgResLocal() != 0) {
                ratvModuleBg.setBackgroundResource(bean.getBgResLocal());
            }
        }
        // Tiles with module code youpin_mall keep whatever name and description text the layout
        // defines.
        if (!"youpin_mall".equals(bean.getModuleCode())) {
            tvModuleName.setText(bean.getModuleName());
            if (mType == 0) {
                // Type-0 text scales with screen width. The name gets 34/750 of the width, so on a
                // 1080 px screen it is about 48.96 px, and the description gets 20/750 × 1080 =
                // 28.8 px. Type 1 keeps the sizes from its layout.
                tvModuleName.setTextSize(TypedValue.COMPLEX_UNIT_PX, NAME_TEXT_SIZE_ON_750 * screenWidth);
            }

            tvUserNumber.setText(bean.getModuleDes());
            if (mType == 0) {
                tvUserNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, NUMBER_TEXT_SIZE_ON_750 * screenWidth);
            }
        }

        this.moduleBean = bean;
    }

}
