/*
 * Turns an Intent into a loaded H5 page and serves the page's bridge. loadPageByType loads a given
 * url directly, or asks the server for the module info of a page_type. A module that is enabled
 * and is the training camp then leads to a page-version request, and the module address in its
 * answer is loaded. The page calls jsBridgeCallback to navigate, report progress, hide the status
 * bar and share, and view work moves to the UI thread first. loadPage, the one path to a new page,
 * resets the bridge flag so each page must start its bridge anew.
 */
package com.up360.parents.android.activity.ui.h5.fullscreen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.view.UPShareView;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.JsCallback;
import unnamed.ShareHelper;

/**
 * Base of the full-screen H5 screens. It reads the page to open from the Intent ("url", or a
 * "page_type" whose address the server gives), answers the page's bridge requests through
 * jsBridgeCallback, and shows the share view and the loading progress. Subclasses own the web
 * view: they load, run script and reload it.
 */
public abstract class BaseWebView extends PermissionBaseActivity {
    /** Page code of the smart class pages in getDoHomeworkPageVersion. */
    public static final int PAGE_CODE_SMART_CLASS = 12;
    /** Page code of the training camp pages in getDoHomeworkPageVersion. */
    public static final int PAGE_CODE_TRAINING_CAMP = 5;

    /**
     * Empty until a page is loaded; loadPageCodeTwelve asks the server only while it is still
     * empty.
     */
    public String pageUrl = "";
    public String pageType;
    public String title;
    /** Set once the page has started its bridge (jsInit); the page then gets jsContextInjectDone. */
    public boolean misDealDoneMethod = false;
    public UPShareView shareView;
    public ShareHelper shareHelper;
    public ProgressBar progressBar;
    /**
     * Made lazily by getUserInfoPresenter and null until first needed, so reach it through that
     * method.
     */
    public UserInfoPresenterImpl userInfoPresenter;

    /** The page goes back to the page that opened it, handing it h5Data. */
    public abstract void startScoreRecording(String h5Data, int orientation, boolean appHeadVisible,
                                             boolean statusBarVisible, boolean closeButtonVisible);

    /** The page opens another page (url) that answers with h5Data. */
    public abstract void startAudioUpload(String url, String h5Data, String title, int orientation,
                                          boolean appHeadVisible, boolean statusBarVisible, boolean closeButtonVisible);

    public abstract void evaluateJs(String js);

    public abstract void loadUrlWithHeaders(String url, Map<String, String> headers);

    public abstract void reloadPage();

    /**
     * Bridge calls that touch the window or views are moved onto the UI thread with runOnUiThread
     * first.
     */
    public JsCallback jsBridgeCallback = new JsCallback() {
        @Override
        public void onInit() {
            // Marks that the current page has started its bridge; loadPage clears it again.
            misDealDoneMethod = true;
        }

        @Override
        public void backH5Page(final String h5Data, final int orientation, final boolean appHeadVisible,
                               final boolean statusBarVisible, final boolean closeButtonVisible) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startScoreRecording(h5Data, orientation, appHeadVisible, statusBarVisible, closeButtonVisible);
                }
            });
        }

        @Override
        public void toH5Page(final String url, final String h5Data, final String title, final int orientation,
                             final boolean appHeadVisible, final boolean statusBarVisible, final boolean closeButtonVisible) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startAudioUpload(url, h5Data, title, orientation, appHeadVisible, statusBarVisible, closeButtonVisible);
                }
            });
        }

        @Override
        public void setLoadProgress(final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateProgress(progress);
                }
            });
        }

        @Override
        public void hideStatusBar() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Fullscreen stays on for the rest of the screen's life; nothing here clears
                    // the flag.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            });
        }

        @Override
        public void share(final ShareBean shareBean, ArrayList<String> platformTypes) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A share request that comes before initPage finds no share view and is
                    // dropped.
                    if (shareView != null) {
                        shareView.setShareContent(shareBean);
                        shareView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void shareToPlatform(ShareBean shareBean, String platformType) {
            shareHelper.shareTo(shareBean, platformType);
        }
    };

    private final IUserInfoView userInfoView = new IUserInfoView() {
        @Override
        public void onGetDoHomeworkPageVersionSuccess(String version, String h5ModuleUrl) {
            // An empty module address leaves the current page as it is.
            if (!TextUtils.isEmpty(h5ModuleUrl)) {
                loadPage(h5ModuleUrl);
            }
        }

        @Override
        public void onGetIndexModuleInfo(StudyModuleInfoBean moduleInfoBean) {
            // Only an enabled training camp module (any status other than "0") leads on to the
            // page-version request with code 5, whose answer loads the page above.
            if (!"0".equals(moduleInfoBean.getStatus()) && "training_camp".equals(moduleInfoBean.getModuleCode())) {
                // The field is already set here, since this answer comes from a request made
                // through getUserInfoPresenter.
                userInfoPresenter.getDoHomeworkPageVersion(PAGE_CODE_TRAINING_CAMP);
            }
        }
    };

    /**
     * Opens the page the Intent names: its "url", or for a "page_type" with no url, the module's
     * address from the server.
     */
    public void loadPageByType() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing loads.
        if (bundle == null) {
            return;
        }
        pageType = bundle.getString("page_type");
        title = bundle.getString("title");
        String url = bundle.getString("url");
        // A url wins over page_type; with neither, nothing loads.
        if (!TextUtils.isEmpty(url)) {
            loadPage(url);
        } else if (!TextUtils.isEmpty(pageType)) {
            getUserInfoPresenter().getStudyModuleInfo(pageType);
        }
    }

    /** The smart class page: its address comes from the server unless the Intent gave one. */
    public void loadPageCodeTwelve() {
        if (TextUtils.isEmpty(pageUrl)) {
            getUserInfoPresenter().getDoHomeworkPageVersion(PAGE_CODE_SMART_CLASS);
        }
        // initPage runs in both cases, so the share view and progress bar exist whatever the
        // page's source.
        initPage();
    }

    public void loadPage(String url) {
        pageUrl = url;
        // A new page has not started its bridge yet, so the flag stays false until its jsInit.
        misDealDoneMethod = false;
        // Sent with an empty header map.
        loadUrlWithHeaders(url, new HashMap<String, String>());
    }

    /** Adds the share view and the progress bar over the page. */
    public void initPage() {
        // A new ShareHelper is made on each call, while the share view is added to the content
        // frame only once, full-size over the page and hidden until a share.
        shareHelper = new ShareHelper(this);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        if (shareView == null) {
            shareView = new UPShareView(context, null);
            shareView.setVisibility(View.GONE);
            ((ViewGroup) findViewById(android.R.id.content)).addView(shareView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // At 100 the bar hides; any lower value, such as 40, shows it.
            progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    /** Web addresses stay in the page; any other scheme (tel:, mailto:, an app's) goes to the app that handles it. */
    public boolean shouldOverrideUrl(String url) {
        // Null, web, file and script addresses return false, so the web view handles them itself.
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
                || url.startsWith("javascript:")) {
            return false;
        }
        try {
            // Returns true even when no app takes the address, so the web view never loads such a
            // scheme; the failure is only logged.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    private UserInfoPresenterImpl getUserInfoPresenter() {
        if (userInfoPresenter == null) {
            userInfoPresenter = new UserInfoPresenterImpl(context, userInfoView);
        }
        return userInfoPresenter;
    }
}
