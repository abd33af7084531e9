/*
 * Shows a full-screen popup that offers an app update and then either downloads the APK in-app or
 * sends the user to an app store. Both constructors get an UpdateVersion, either by parsing JSON
 * saved in shared preferences or from the caller, and then run loadView, setListener and initView
 * in that order, because the latter two dereference the view fields that loadView fills. initView
 * chooses the forced or the optional panel and copies the store fields for the device type.
 * onClick then routes a button press to the HTTP download with a progress dialog, to the store
 * launcher, or to an UpdataProblemPopupWindow anchored on mMain or mLayout.
 */
package com.up360.parents.android.utils;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.UpdataProblemPopupWindow;
import com.up360.parents.android.activity.view.UpdateDialog;
import com.up360.parents.android.bean.AppInfoBean;
import com.up360.parents.android.bean.UpdateVersion;

import java.io.File;

/**
 * Both panels live in one inflated layout: the select_* views make up the optional-update panel
 * and the compel_* views the forced one, and only one panel is visible at a time.
 */
@SuppressLint("NewApi")
public class DownloadApkInstallPopupUtil extends PopupWindow implements View.OnClickListener {

    private View popupView;
    private View mLayout;
    private LinearLayout update_btn_select_layout;
    private TextView update_fail_text;
    private Button update_btn_select;
    private Button update_btn_compel;
    private UpdateVersion updateBean;
    private TextView select_version;
    private Context context;
    private TextView select_text;
    private ImageView select_close;
    private LinearLayout select_to_shop;
    private TextView select_to_shop_text;

    private RelativeLayout update_view_selectable;
    private RelativeLayout update_view_compel;
    private TextView compel_version;
    private TextView compel_text;
    private TextView compel_to_shop_text;
    private TextView update_problem;

    //商店相关参数
    private String appStoreDownloadUrl;
    private String appStorePkg;
    private String appStoreWindow;
    /**
     * Created only when a download starts; the dismiss override closes it so it does not outlive
     * the popup.
     */
    private UpdateDialog updateDialog;

    private LinearLayout compel_to_download;
    private LinearLayout compel_to_shop;
    private TextView compel_now_version;
    private boolean isCompel;
    /**
     * Width and height fix the aspect ratio of the forced-update image: its height is screenWidth
     * / 750 * 302, so a 1080 px wide screen gives a scale of 1.44 and a height of (int) 434.88 =
     * 434.
     */
    private final float FORCED_UPDATE_WIDTH = 750.0f;
    private final float FORCED_UPDATE_HEIGHT = 302.0f;
    private ImageView forced_update_img;
    private NotificationUtils notificationUtils;

    /**
     * If the stored JSON is empty or parses to null, a toast is shown and the constructor returns
     * before loadView. In that case the views stay null and no content view is set.
     */
    public DownloadApkInstallPopupUtil(Context context, View mLayout) {
        super(context);
        this.context = context;
        this.mLayout = mLayout;
        SharedPreferencesUtils s = new SharedPreferencesUtils(context);
        String update_version_info = s.getStringValues("shared_update_version_info");
        if (!TextUtils.isEmpty(update_version_info)) {
            UpdateVersion updateVersion = JSON.parseObject(update_version_info, new TypeReference<UpdateVersion>() {
            });
            if (updateVersion != null) {
                updateBean = updateVersion;
            } else {
                ToastUtil.show(context, "更新参数错误，请检查是否清理了缓存，如清理，请重启App");
                return;
            }
        } else {
            ToastUtil.show(context, "更新参数错误，请检查是否清理了缓存，如清理，请重启App");
            return;
        }
        notificationUtils = new NotificationUtils(context);
        loadView();
        setListener();
        initView();

    }

    /**
     * Takes the bean directly and skips the shared-preferences lookup, but keeps the same
     * loadView, setListener, initView order.
     */
    public DownloadApkInstallPopupUtil(Context context, UpdateVersion updateBean) {
        super(context);
        this.context = context;
        this.updateBean = updateBean;
        notificationUtils = new NotificationUtils(context);
        loadView();
        setListener();
        initView();
    }

    /**
     * Only these five views get listeners. The store hint rows are display-only.
     */
    private void setListener() {
        select_close.setOnClickListener(this);
        update_btn_select.setOnClickListener(this);
        update_fail_text.setOnClickListener(this);
        update_btn_compel.setOnClickListener(this);
        update_problem.setOnClickListener(this);
    }

    private void initView() {
        // The popup covers the whole window and does not take focus.
        setContentView(popupView);
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());

        AppInfoBean info = Utils.getAppInfo(context);
        if (info != null) {
            // The installed app's version name is written only into the forced panel, next to the
            // target version.
            compel_now_version.setText(info.getVersionName());
        }

        // Forced mode applies only when the flag is exactly "1". isCompel must be set before
        // setLinearText, which reads it to pick the text view.
        isCompel = updateBean.getIsForcedUpdate().equals("1");

        if (isCompel) {
            openCompelUpdate(true);
            compel_version.setText("V"+updateBean.getVersion());
        } else {
            select_version.setText("V"+updateBean.getVersion());
            openCompelUpdate(false);
        }
        setLinearText(updateBean.getContent());
        // Only the exact value "0" selects the normal-device section, and any other value goes to
        // the special section. For special devices the store hint replaces the download buttons
        // only when one of the three store fields is empty.
        if ("0".equals(updateBean.getIsSpecialDevice())) {
            //普通设备
            appStoreDownloadUrl = updateBean.getNormalDevice().getAppStoreDownloadUrl();
            appStorePkg = updateBean.getNormalDevice().getAppStorePkg();
            appStoreWindow = updateBean.getNormalDevice().getAppStoreWindow();
            setHint(null);
        } else {
            //特殊设备
            appStoreDownloadUrl = updateBean.getSpecialDevice().getAppStoreDownloadUrl();
            appStorePkg = updateBean.getSpecialDevice().getAppStorePkg();
            appStoreWindow = updateBean.getSpecialDevice().getAppStoreWindow();
            if (TextUtils.isEmpty(appStoreDownloadUrl) || TextUtils.isEmpty(appStorePkg) || TextUtils.isEmpty(appStoreWindow)) {
                setHint(updateBean.getSpecialDevice().getAppStoreName());
            } else {
                setHint(null);
            }
        }

    }

    private void loadView() {
        popupView = View.inflate(context, R.layout.popup_update_view, null);
        update_view_selectable = (RelativeLayout) popupView.findViewById(R.id.update_view_selectable);
        select_version = (TextView) popupView.findViewById(R.id.select_version);
        select_text = (TextView) popupView.findViewById(R.id.select_text);
        update_btn_select = (Button) popupView.findViewById(R.id.update_btn_select);
        select_to_shop = (LinearLayout) popupView.findViewById(R.id.select_to_shop);
        select_close = (ImageView) popupView.findViewById(R.id.select_close);
        select_to_shop_text = (TextView) popupView.findViewById(R.id.select_to_shop_text);
        update_fail_text = (TextView) popupView.findViewById(R.id.update_fail_text);
        update_btn_select_layout = (LinearLayout) popupView.findViewById(R.id.update_btn_select_layout);
        update_view_compel = (RelativeLayout) popupView.findViewById(R.id.update_view_compel);
        compel_version = (TextView) popupView.findViewById(R.id.compel_version);
        compel_text = (TextView) popupView.findViewById(R.id.compel_text);
        update_btn_compel = (Button) popupView.findViewById(R.id.update_btn_compel);
        compel_to_shop = (LinearLayout) popupView.findViewById(R.id.compel_to_shop);
        compel_to_shop_text = (TextView) popupView.findViewById(R.id.compel_to_shop_text);
        update_problem = (TextView) popupView.findViewById(R.id.update_problem);
        compel_to_download = (LinearLayout) popupView.findViewById(R.id.compel_to_download);
        forced_update_img = (ImageView) popupView.findViewById(R.id.forced_update_img);
        compel_now_version = (TextView) popupView.findViewById(R.id.compel_now_version);
    }

    /**
     * Casts the context to MainActivity to read the display width, then scales the forced image's
     * height by the ratio in FORCED_UPDATE_WIDTH and FORCED_UPDATE_HEIGHT.
     */
    private void openCompelUpdate(boolean isCompel) {
        if (isCompel) {
            update_view_selectable.setVisibility(View.GONE);
            update_view_compel.setVisibility(View.VISIBLE);
            float widthScale = ((MainActivity)context).getWindowManager().getDefaultDisplay().getWidth() / FORCED_UPDATE_WIDTH;
            LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l_params.height = (int) (widthScale * FORCED_UPDATE_HEIGHT);
            forced_update_img.setLayoutParams(l_params);
        } else {
            update_view_selectable.setVisibility(View.VISIBLE);
            update_view_compel.setVisibility(View.GONE);
        }
    }

    private void setLinearText(String text) {
        if (isCompel) {
            compel_text.setText(text);
        } else {
            select_text.setText(text);
        }

    }

    /**
     * Writes the hint text into both panels. A non-empty store name shows the hint rows and hides
     * the download buttons; an empty or null name does the reverse, so the text is then set but
     * hidden.
     */
    private void setHint(String appStoreName) {
        select_to_shop_text.setText("请到" + appStoreName + "搜索“向上网”，下载更新");
        compel_to_shop_text.setText("请到" + appStoreName + "搜索“向上网”，下载更新");
        if (!TextUtils.isEmpty(appStoreName)) {
            select_to_shop.setVisibility(View.VISIBLE);
            compel_to_shop.setVisibility(View.VISIBLE);

            compel_to_download.setVisibility(View.GONE);
            update_btn_select_layout.setVisibility(View.GONE);
        } else {
            select_to_shop.setVisibility(View.GONE);
            compel_to_shop.setVisibility(View.GONE);

            compel_to_download.setVisibility(View.VISIBLE);
            update_btn_select_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_close:
                dismiss();
                break;
            case R.id.update_btn_compel:
            case R.id.update_btn_select:
                // The APK is saved to a file path, so without mounted external storage the method
                // shows a toast and returns without downloading.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtil.show(context, R.string.no_sdcard);
                    return;
                }

                // The download type is always read from the normal-device section, whichever
                // device branch initView took. The value "1" starts the in-app download and
                // anything else opens the store.
                if(updateBean.getNormalDevice().getDownloadType().equals("1")) {
                    //调用自带下载，下载APK
                    showDownloadForceDialog(updateBean.getAppUrl());
                }else {
                    //调用系统下载，跳转到应用商店
                    onCreateDialog();
                }

                break;
            // Prefers mMain as the anchor, falls back to mLayout, and shows nothing if neither is
            // set. This popup is dismissed afterwards, whereas the update_problem branch keeps it
            // open.
            case R.id.update_fail_text: {
                UpdataProblemPopupWindow failProblemPopupWindow = new UpdataProblemPopupWindow(context, updateBean);
                if (mMain != null) {
                    failProblemPopupWindow.showAtLocation(mMain, Gravity.CENTER, 0, 0);
                } else if (mLayout != null) {
                    failProblemPopupWindow.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
                }
                dismiss();
                break;
            }

            case R.id.update_problem: {
                UpdataProblemPopupWindow updataProblemPopupWindow = new UpdataProblemPopupWindow(context, updateBean);
                if (mMain != null) {
                    updataProblemPopupWindow.showAtLocation(mMain, Gravity.CENTER, 0, 0);
                } else if (mLayout != null) {
                    updataProblemPopupWindow.showAtLocation(mLayout, Gravity.CENTER, 0, 0);
                }
                break;
            }
        }
    }


    /**
     * Opens this package's market URI in the store activity named by appStorePkg and
     * appStoreWindow. If that component does not exist, the ActivityNotFoundException branch opens
     * appStoreDownloadUrl with a plain ACTION_VIEW instead.
     */
    public void onCreateDialog() {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setClassName(appStorePkg, appStoreWindow);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appStoreDownloadUrl));
            context.startActivity(intent);
            e.printStackTrace();
        }
    }

    /**
     * 下载app
     */
    private void showDownloadForceDialog(String appUrl) {
        // The dialog is shown before the download starts so that the onStart and onLoading
        // callbacks have a visible dialog to update.
        updateDialog = new UpdateDialog(context);
        updateDialog.show();
        downLoadForce(appUrl);
    }

    private void downLoadForce(String url) {
        // Every download writes to the same fixed file name, so a new download replaces the
        // previous APK. Utils.installNewApk is called without a path.
        String sdPath = FileUtil.getSaveFilePath("app/", "android_phone_parents.apk");

        HttpUtils http = new HttpUtils();
        http.download(url, sdPath, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                updateDialog.setMessage("正在下载");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // The percentage is computed in long arithmetic before the int cast; for example,
                // 5,000,000 of 20,000,000 bytes gives 25.
                updateDialog.setProgress((int) (current * 100 / total));
                updateDialog.setMessage("正在下载 " + (int) (current * 100 / total) + "%......");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                updateDialog.setMessage("下载完成");
                Utils.installNewApk(context);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("error---------------->" + error.getMessage());
                updateDialog.dismiss();
                ToastUtil.show(context, "下载失败，请重试");
            }
        });
    }

    /**
     * Closes the progress dialog together with the popup. No handle to the download is kept, so it
     * is not cancelled here.
     */
    @Override
    public void dismiss() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        super.dismiss();
    }

    /**
     * Optional anchor set through setActivityLayout; when present it is preferred over mLayout for
     * the problem popups.
     */
    private DrawerLayout mMain;

    public void setActivityLayout(DrawerLayout mMain) {
        this.mMain = mMain;
    }

}
