/*
 * Full-screen, transparent update prompt that shows one of two layouts: a forced one or a
 * dismissible optional one. The update data comes either directly or as JSON saved in preferences
 * under "shared_update_version_info". Each constructor then runs initViews, bindClickListeners and
 * initData in that order, because the listeners need the views and initData fills them and picks
 * the layout. initData also picks normal- or special-device store details, which decide whether
 * update buttons or a store hint appear. The update button either downloads and installs the APK
 * behind a progress dialog or opens an app store.
 */
package unnamed;

import android.app.ProgressDialog;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.UpdataProblemPopupWindow;
import com.up360.parents.android.bean.AppInfoBean;
import com.up360.parents.android.bean.UpdateVersion;

import java.io.File;

@SuppressLint("NewApi")
public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for toasts, downloads and store intents after construction. updateForceLayout casts it
     * to MainActivity in the forced layout, so that path needs an activity context of that type.
     */
    public Context context;
    /**
     * Update description that drives every choice here: forced flag, version, text, device type,
     * store details and download type. It is set before initViews runs.
     */
    public UpdateVersion updateVersion;

    /**
     * Inflated popup_update_view; it is also the anchor for the centered problem popup.
     */
    public View rootView;

    // 可选更新部分
    public RelativeLayout selectableLayout;// 可选更新布局
    public TextView selectVersionText;// 版本号
    public TextView selectText;// 更新文本
    public Button selectUpdateButton;// 更新
    public LinearLayout selectToShopLayout;// 到商店
    public ImageView selectCloseImage;// 关闭图标
    public TextView selectToShopText;// 到商店文本
    public LinearLayout selectBtnLayout;// 更新按钮布局
    public TextView updateFailText;// 更新失败

    // 强制更新部分
    public RelativeLayout compelLayout;// 强制更新布局
    public TextView compelVersionText;// 版本号
    public TextView compelText;// 更新文本
    public Button compelUpdateButton;// 更新
    public LinearLayout compelToShopLayout;// 到商店
    public TextView compelToShopText;// 到商店文本
    public TextView updateProblemText;// 更新失败
    public LinearLayout compelToDownloadLayout;// 下载
    public ImageView forcedUpdateImage;// 版本更新弹框图片
    public TextView compelNowVersionText;// 版本号

    /**
     * Created only when a download starts and null until then; dismiss and the download callbacks
     * reach it.
     */
    public ProgressDialog progressDialog;

    /**
     * Store details copied in initData from the normal- or special-device entry; jumpToAppStore
     * uses all three.
     */
    public String appStoreDownloadUrl;
    public String appStorePkg;
    public String appStoreWindow;

    /**
     * Set in initData from the forced-update flag. updateForceLayout and setContentText read this
     * field, so it must be assigned before they run.
     */
    public boolean isForced;

    /**
     * Design size of the forced-update image, used to scale its height to the screen width at the
     * same aspect ratio.
     */
    public final float designWidth = 750;// 设计图的宽
    public final float designHeight = 302;// 设计图的高


    /**
     * Builds the dialog from the JSON saved in preferences. If the string is empty or parses to
     * null, only a toast is shown and no views are built.
     */
    public UpdateDialog(Context context, View rootView) {
        super(context);

        this.context = context;

        PreferenceHelper mSPHelper = new PreferenceHelper(context);
        String jsonString = mSPHelper.getString("shared_update_version_info");

        // fastjson maps the stored text into UpdateVersion; the anonymous TypeReference carries
        // the target type.
        if (!TextUtils.isEmpty(jsonString)) {
            UpdateVersion updateVersion = JSON.parseObject(jsonString, new TypeReference<UpdateVersion>() {
            });

            if (updateVersion != null) {

                this.updateVersion = updateVersion;

                // Order matters: views must exist before listeners are bound, and initData needs
                // both the views and updateVersion.
                initViews();
                bindClickListeners();
                initData();

            } else {

                ToastUtils.showToast(context, "更新参数错误，请检查是否清理了缓存，如清理，请重启App");

            }

        } else {
            ToastUtils.showToast(context, "更新参数错误，请检查是否清理了缓存，如清理，请重启App");

        }
    }


    /**
     * Builds the dialog from a supplied UpdateVersion and runs the same three setup steps in the
     * same order.
     */
    public UpdateDialog(Context context, UpdateVersion updateVersion) {
        super(context);

        this.context = context;
        this.updateVersion = updateVersion;

        initViews();
        bindClickListeners();
        initData();

    }


    /**
     * Inflates the layout and looks up the widgets of both the optional and the forced layout;
     * both are always built, and visibility later decides which one shows.
     */
    private void initViews() {

        this.rootView = View.inflate(context, R.layout.popup_update_view, null);


        selectableLayout = (RelativeLayout) rootView.findViewById(R.id.update_view_selectable);
        selectVersionText = (TextView) rootView.findViewById(R.id.select_version);
        selectText = (TextView) rootView.findViewById(R.id.select_text);
        selectUpdateButton = (Button) rootView.findViewById(R.id.update_btn_select);
        selectToShopLayout = (LinearLayout) rootView.findViewById(R.id.select_to_shop);
        selectCloseImage = (ImageView) rootView.findViewById(R.id.select_close);
        selectToShopText = (TextView) rootView.findViewById(R.id.select_to_shop_text);
        updateFailText = (TextView) rootView.findViewById(R.id.update_fail_text);
        selectBtnLayout = (LinearLayout) rootView.findViewById(R.id.update_btn_select_layout);

        compelLayout = (RelativeLayout) rootView.findViewById(R.id.update_view_compel);
        compelVersionText = (TextView) rootView.findViewById(R.id.compel_version);
        compelText = (TextView) rootView.findViewById(R.id.compel_text);
        compelUpdateButton = (Button) rootView.findViewById(R.id.update_btn_compel);
        compelToShopLayout = (LinearLayout) rootView.findViewById(R.id.compel_to_shop);
        compelToShopText = (TextView) rootView.findViewById(R.id.compel_to_shop_text);
        updateProblemText = (TextView) rootView.findViewById(R.id.update_problem);
        compelToDownloadLayout = (LinearLayout) rootView.findViewById(R.id.compel_to_download);
        forcedUpdateImage = (ImageView) rootView.findViewById(R.id.forced_update_img);
        compelNowVersionText = (TextView) rootView.findViewById(R.id.compel_now_version);

    }


    /**
     * Only the close icon, the two update buttons and the two problem links get this dialog as
     * listener; onClick tells them apart by id. The to-shop layouts get no click handler here.
     */
    private void bindClickListeners() {
        selectCloseImage.setOnClickListener(this);
        selectUpdateButton.setOnClickListener(this);
        updateFailText.setOnClickListener(this);
        compelUpdateButton.setOnClickListener(this);
        updateProblemText.setOnClickListener(this);
    }

    private void initData() {

        // requestWindowFeature must run before setContentView, or Android throws, which is why it
        // comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        // Match-parent size, zero decor padding and a transparent background let the inflated
        // layout cover the whole screen.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 获取当前版本名字
        AppInfoBean mAppInfoBean = CommonUtils.getAppInfo(context);
        // The installed version name goes only into the forced layout, and is skipped when app
        // info is unavailable.
        if (mAppInfoBean != null) {
            compelNowVersionText.setText(mAppInfoBean.getVersionName());
        }

        // Assignment inside the condition: isForced becomes true only for the string "1", and it
        // is set here before updateForceLayout and setContentText read it.
        if ((isForced = updateVersion.getIsForcedUpdate().equals("1"))) {

            // --版本判断
            updateForceLayout(true);
            compelVersionText.setText("V" + updateVersion.getVersion());
        } else {
            selectVersionText.setText("V" + updateVersion.getVersion());
            updateForceLayout(false);
        }

        // Goes to compelText or selectText, depending on the isForced value set above.
        setContentText(updateVersion.getContent());

        // "0" selects the normal-device store data and always shows the update buttons; any other
        // value uses the special-device data.
        if ("0".equals(updateVersion.getIsSpecialDevice())) {
            appStoreDownloadUrl = updateVersion.getNormalDevice().getAppStoreDownloadUrl();
            appStorePkg = updateVersion.getNormalDevice().getAppStorePkg();
            appStoreWindow = updateVersion.getNormalDevice().getAppStoreWindow();
            setShopHint(null);
        } else {
            appStoreDownloadUrl = updateVersion.getSpecialDevice().getAppStoreDownloadUrl();
            appStorePkg = updateVersion.getSpecialDevice().getAppStorePkg();
            appStoreWindow = updateVersion.getSpecialDevice().getAppStoreWindow();

            // For special devices, if the URL, package or activity is empty, the hint naming the
            // store replaces the update buttons; only when all three are set do the buttons show.
            if (TextUtils.isEmpty(appStoreDownloadUrl) || TextUtils.isEmpty(appStorePkg) || TextUtils.isEmpty(appStoreWindow)) {
                setShopHint(updateVersion.getSpecialDevice().getAppStoreName());
            } else {
                setShopHint(null);
            }
        }
    }


    /**
     * Switches between the two layouts. It branches on the field isForced, not on its parameter;
     * initData has already given the field the same value.
     */
    private void updateForceLayout(boolean isForced) {

        if (this.isForced) {
            selectableLayout.setVisibility(View.GONE);
            compelLayout.setVisibility(View.VISIBLE);

            // Display width in pixels, read through MainActivity's window manager.
            float screenWidth = ((MainActivity) context).getWindowManager().

                    getDefaultDisplay().

                    getWidth();

            // Keeps the image at its 750:302 design aspect. Example: a 1080 px wide screen gives
            // ratio 1.44 and a height of (int)(1.44 * 302) = 434.
            float ratio = (screenWidth / designWidth);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) (ratio * designHeight);
            forcedUpdateImage.setLayoutParams(layoutParams);
        } else {
            selectableLayout.setVisibility(View.VISIBLE);
            compelLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows either the store hint or the update buttons in both layouts, never both at once. A
     * null name is still written into the text, but the hint layouts are then hidden.
     */
    private void setShopHint(String appStoreName) {
        this.selectToShopText.setText("请到" + appStoreName + "搜索“知行课堂”，下载更新");
        this.compelToShopText.setText("请到" + appStoreName + "搜索“知行课堂”，下载更新");

        if (!TextUtils.isEmpty(appStoreName)) {
            selectToShopLayout.setVisibility(View.VISIBLE);
            compelToShopLayout.setVisibility(View.VISIBLE);
            compelToDownloadLayout.setVisibility(View.GONE);
            selectBtnLayout.setVisibility(View.GONE);
        } else {
            selectToShopLayout.setVisibility(View.GONE);
            compelToShopLayout.setVisibility(View.GONE);
            compelToDownloadLayout.setVisibility(View.VISIBLE);
            selectBtnLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Puts the release notes into whichever layout updateForceLayout made visible.
     */
    private void setContentText(String content) {
        if (this.isForced) {
            compelText.setText(content);
        } else {
            selectText.setText(content);
        }
    }


    /**
     * Shows the progress dialog before the download starts, so the callbacks have a dialog to
     * write their messages to.
     */
    private void startDownload(String url) {
        progressDialog = new ProgressDialog(context);
        progressDialog.show();
        downloadApk(url);
    }


    /**
     * Also closes any progress dialog, so it does not outlive the update dialog.
     */
    @Override
    public void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.dismiss();
    }


    /**
     * Static accessor the anonymous download callback uses to reach this dialog's progress dialog;
     * getContext below does the same for the context.
     */
    public static ProgressDialog getProgressDialog(UpdateDialog dialog) {
        return dialog.progressDialog;
    }


    public static Context getContext(UpdateDialog dialog) {
        return dialog.context;
    }


    /**
     * 下载 app
     *
     * @param url
     */
    private void downloadApk(String url) {

        // Every download targets the same fixed private file path.
        String apkFilePath = MediaUtils.buildPrivateFilePath("app/", "android_phone_parents.apk");

        // The callbacks update the progress dialog through the static accessors. On success the
        // APK is installed; on failure the progress dialog closes and a retry toast is shown.
        new FileDownloader().download(url, apkFilePath, new DownloadCallback<File>() {
            @Override
            public void onSuccess(DownloadResponse<File> success) {
                getProgressDialog(UpdateDialog.this).setMessage("下载完成");
                CommonUtils.installApk(getContext(UpdateDialog.this));
            }


            @Override
            public void onFailure(HttpError error, final String message) {
                System.out.println("error---------------->" + error.getMessage());
                getProgressDialog(UpdateDialog.this).dismiss();
                ToastUtils.showToast(getContext(UpdateDialog.this), "下载失败，请重试");
            }


            @Override
            public void onLoading(long total, long current, boolean isUpdate) {
                ProgressDialog progress = getProgressDialog(UpdateDialog.this);
                // Percent of bytes received, with the multiplication done in long before dividing.
                // Example: current 512000 of total 2048000 gives 51200000 / 2048000 = 25.
                int percent = (int) (current * 100 / total);
                progress.setProgress(percent);
                getProgressDialog(UpdateDialog.this).setMessage("正在下载 " + percent + "%......");
            }


            @Override
            public void onStart() {
                getProgressDialog(UpdateDialog.this).setMessage("正在下载");
            }
        });
    }


    /**
     * 跳转到应用商店
     */
    public void jumpToAppStore() {
        // Tries three ways to open the store. The first is an explicit component built from
        // appStorePkg and appStoreWindow, with a market details URI for this app's package.
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setClassName(appStorePkg, appStoreWindow);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // When no such activity exists, appStoreDownloadUrl is opened in any browsable handler
            // instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse(appStoreDownloadUrl);
            intent.setData(uri);
            context.startActivity(intent);
            exception.printStackTrace();

        } catch (SecurityException e) {
            // When the explicit activity may not be started, the intent is limited to the store
            // package and that package resolves the activity, started in a new task.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 跳转到商店
            intent.setPackage(appStorePkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Both problem links open the same popup at the screen center, both update buttons share one
     * path, and the close icon dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_problem:
                new UpdataProblemPopupWindow(context, updateVersion).showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;

            case R.id.update_fail_text:
                new UpdataProblemPopupWindow(context, updateVersion).showAtLocation(rootView, Gravity.CENTER, 0, 0);
                break;

            case R.id.update_btn_select:
            case R.id.update_btn_compel:

                // An update needs mounted external storage; otherwise a toast explains this and
                // nothing else happens.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtils.showResToast(context, R.string.no_sdcard);
                    return;
                }

                // The download type always comes from the normal-device entry: "1" downloads
                // appUrl inside the app, and any other value opens the store.
                if (updateVersion.getNormalDevice().getDownloadType().equals("1")) {
                    startDownload(updateVersion.getAppUrl());
                } else {
                    jumpToAppStore();
                }
                break;

            case R.id.select_close:
                this.dismiss();
                break;
        }
    }


    /**
     * Consumes the Back key so it cannot close the dialog; within this class, only the close icon
     * of the optional layout calls dismiss.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
