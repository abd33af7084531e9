/*
 * Drives the discovery screen by forwarding its three requests to a DiscoveryModelImpl built with
 * this object as listener, then acting on the model's callbacks. Home link results go straight to
 * the view. A version result downloads an H5 archive into the .h5 folder on external storage,
 * unzips it, deletes the archive and records the new version. The h5_is_update preference stays
 * true during that work and is reset on every outcome. If the main screen is flagged as running,
 * the user is then asked to restart.
 */
package com.up360.parents.android.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.up360.parents.android.activity.interfaces.IDiscoveryView;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.bean.UpdateVersion;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.model.impl.DiscoveryModelImpl;
import com.up360.parents.android.model.interfaces.DiscoveryModel;
import com.up360.parents.android.presenter.interfaces.IDiscoveryPresenter;
import com.up360.parents.android.presenter.interfaces.OnDiscoveryListener;
import com.up360.parents.android.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class DiscoveryPresenterImpl extends BasePresenter implements IDiscoveryPresenter, OnDiscoveryListener {

    private Context context;
    private IDiscoveryView iDiscoveryView;
    private DiscoveryModel discoveryModel;

    public DiscoveryPresenterImpl(Context context, IDiscoveryView iDiscoveryView) {
        super(context);
        this.context = context;
        this.iDiscoveryView = iDiscoveryView;
        // Passing this as listener routes the model's handleMessage results back into the on*
        // methods below.
        discoveryModel = new DiscoveryModelImpl(context, this);
    }

    @Override
    public void updateVersionH5(String module, String h5version) {
        discoveryModel.updateVersionH5(module, h5version);
    }

    @Override
    public void homeLinkH5() {
        discoveryModel.homeLinkH5();
    }

    @Override
    public void loginOfDiscovery() {
        discoveryModel.loginOfDiscovery();
    }

    @Override
    public void onUpdateVersionSuccess(final UpdateVersion updateVersion) {
        // A null version, sent when the server reports result 0, means nothing is downloaded.
        if (updateVersion != null) {
            // The package name becomes a file name under .h5/, so a name resolving outside that
            // folder stops the update before any flag or file is touched.
            if (!isInH5Dir(updateVersion.getAppH5Package())) {
                return;
            }
            // Set before the download starts; each callback below sets it back to false.
            sharedPreferencesUtils.putBooleanValues("h5_is_update",true);
            String savePath = FileUtil.getSaveFilePath(".h5/", updateVersion.getAppH5Package());
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.download(updateVersion.getAppH5Url(), savePath, new RequestCallBack<File>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    try {
                        FileUtil.unZipFile(SystemConstants.APP_SDCARD_PATH + ".h5/" + updateVersion.getAppH5Package(), SystemConstants.APP_SDCARD_PATH + ".h5/");
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On an unzip failure the archive is still removed and h5_version is left
                        // unchanged.
                        FileUtil.delFile(SystemConstants.APP_SDCARD_PATH + ".h5/" + updateVersion.getAppH5Package());
                        sharedPreferencesUtils.putBooleanValues("h5_is_update",false);
                        return;
                    }
                    FileUtil.delFile(SystemConstants.APP_SDCARD_PATH + ".h5/" + updateVersion.getAppH5Package());
                    sharedPreferencesUtils.putStringValues("h5_version", updateVersion.getAppH5Version());
                    sharedPreferencesUtils.putBooleanValues("h5_is_update",false);
                    // The restart prompt appears only when isruning_main is stored as true.
                    if(sharedPreferencesUtils.getBooleanValues("isruning_main", false)){
                        restartAppDialog();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed download only clears the busy flag; no file is removed here.
                    sharedPreferencesUtils.putBooleanValues("h5_is_update",false);
                }
            });


        }
    }

    @Override
    public void onHomeLinkH5Success(String homeLink1, String homeLink2, String homeLink_baoming) {
        iDiscoveryView.setHomeLinkView(homeLink1, homeLink2, homeLink_baoming);
    }

    @Override
    public void onLoginOfDiscoverySuccess(int deviceId) {
        iDiscoveryView.setLoginOfDiscoveryView(deviceId);
    }

    /**
     * Resolves both paths canonically, so ".." segments and links are followed before comparing.
     * With base /base/.h5, "a.zip" gives /base/.h5/a.zip and passes, while "../a.zip" gives
     * /base/a.zip and fails. The appended separator also rejects the base itself and siblings such
     * as /base/.h5x.
     */
    private static boolean isInH5Dir(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        try {
            File base = new File(SystemConstants.APP_SDCARD_PATH + ".h5/").getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void restartAppDialog(){
        // appContext is shared static state; with no main activity recorded, the dialog is
        // skipped.
        if(MainActivity.appContext != null){
            CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.appContext);
            builder.setTitle("系统提示");
            builder.setMessage("更新完成，请重新启动向上网");
            builder.setPositiveButton("立即重启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both casts assume appContext is an Activity; the launch intent for this
                    // package reopens the app at its entry activity.
                    Intent intent = ((ContextWrapper) MainActivity.appContext).getBaseContext().getPackageManager().getLaunchIntentForPackage(((ContextWrapper) MainActivity.appContext).getBaseContext().getPackageName());
                    // CLEAR_TOP removes activities above the launch activity if it is already in
                    // the task, and the current activity is then finished explicitly.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MainActivity.appContext.startActivity(intent);
                    ((Activity)MainActivity.appContext).finish();
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }
}
