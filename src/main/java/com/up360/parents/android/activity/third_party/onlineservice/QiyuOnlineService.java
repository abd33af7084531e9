/*
 * Adapts the Qiyu Unicorn customer-service SDK to IOnlineService. init must run first. It creates
 * the image loader and view that the SDK's image callback relies on, and it stores in isInit
 * whether Unicorn.init succeeded, which logout then checks. openOnlineService opens the chat only
 * when the SDK reports the service available, using a session the user cannot close but whose
 * queue they can leave. setVisitorInfo sets the visitor's avatar as the right-hand chat avatar and
 * sends a user record whose data is a JSON array of four key/value objects.
 */
package com.up360.parents.android.activity.third_party.onlineservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.up360.parents.android.bean.VisitorInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.Logger;
import unnamed.ImageLoader;

public class QiyuOnlineService implements IOnlineService {

    /**
     * Passed to Unicorn.init inside init, so a new value only takes effect when init runs again.
     */
    public String appKey = "YOUR_QIYU_APP_KEY";

    /**
     * Holds the result of Unicorn.init; while it is false, logout does not call Unicorn.logout.
     */
    public boolean isInit;

    public ImageLoader bitmapUtils;

    /**
     * Serves only as the Context source for the separate ImageView created for each image request
     * in loadImage.
     */
    public ImageView mImageView;

    /**
     * Builds a fresh options object on each call, carrying a default status-bar notification
     * config.
     */
    private YSFOptions options() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();

        return options;
    }

    @Override
    public void init(Context context) {
        bitmapUtils=new ImageLoader(context);
        mImageView = new ImageView(context);
        // The image loader given here lets the SDK fetch pictures through the app's own loader;
        // bitmapUtils and mImageView must already be set, which the two lines above ensure.
        isInit = Unicorn.init(context, appKey, options(), new UnicornImageLoader() {
            @Override
            @Nullable
            public Bitmap loadImageSync(String uri, int width, int height) {
                // No bitmap is produced synchronously; images reach the SDK only through the
                // listener in loadImage.
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
                // Every request gets its own ImageView so concurrent loads do not replace each
                // other. The bitmap reaches the SDK through the callback, not through the view.
                bitmapUtils.display(new ImageView(mImageView.getContext()), uri, new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                        // A null listener is tolerated; the loaded bitmap is then simply not
                        // handed on.
                        if (listener != null) {
                            listener.onLoadComplete(bitmap);
                        }
                    }
                    // On failure the listener gets no call at all.
                    @Override
                    public void onLoadFailed(View view, String uri, Drawable drawable) {

                    }
                });
            }
        });
    }

    @Override
    public void logout() {
        if (isInit) {
            Unicorn.logout();
        }
    }

    @Override
    public void openOnlineService(Context context, String title, String url, String sourceTitle) {
        // url and sourceTitle describe the page the user came from; the third argument is the same
        // fixed string on every call.
        ConsultSource consultSource = new ConsultSource(url, sourceTitle, "custom information string");
        SessionLifeCycleOptions options = new SessionLifeCycleOptions();
        // The user cannot end the session from the chat screen but may leave the waiting queue.
        options.setCanCloseSession(false).setCanQuitQueue(true);
        consultSource.sessionLifeCycleOptions = options;
        // When the service is unavailable the method returns without opening anything or reporting
        // back.
        if (Unicorn.isServiceAvailable()) {
            Unicorn.openServiceActivity(context, title, consultSource);
        }
    }

    @Override
    public void setVisitorInfo(VisitorInfo mVisitorInfo) {
        // mVisitorInfo must be non-null, as its getters are called without checks; this options
        // object sets only the UI customization before it goes to updateOptions.
        YSFOptions options = new YSFOptions();
        options.uiCustomization = new UICustomization();
        options.uiCustomization.rightAvatar = mVisitorInfo.getAvatar();
        Unicorn.updateOptions(options);

        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = mVisitorInfo.getUid();
        //自定义字段设置
        Map<String, Object> map1 = new HashMap<>();
        map1.put("key", "avatar");
        map1.put("value", mVisitorInfo.getAvatar());
        // Logs the first entry twice, once as Map.toString and once as Gson JSON, for comparison.
        Logger.log(map1.toString() + "====" + new Gson().toJson(map1));

        Map<String, Object> map2 = new HashMap<>();
        map2.put("key", "mobile_phone");
        map2.put("value", mVisitorInfo.getPhone());

        Map<String, Object> map3 = new HashMap<>();
        // Only the account entry carries an index and the display label 账号; the other three
        // entries send just key and value.
        map3.put("index", 0);
        map3.put("key", "account");
        map3.put("value", mVisitorInfo.getAccount());
        map3.put("label", "账号");

        Map<String, Object> map4 = new HashMap<>();
        map4.put("key", "real_name");
        map4.put("value", mVisitorInfo.getReal_name());

        // Joins the four JSON objects by hand into an array, e.g. for account a1 the third element
        // serializes index 0, key account, value a1 and label 账号; key order inside each object
        // follows HashMap iteration.
        StringBuilder sb = new StringBuilder();
        Gson gson = new Gson();
        sb.append("[");
        sb.append(gson.toJson(map1)).append(",");
        sb.append(gson.toJson(map2)).append(",");
        sb.append(gson.toJson(map3)).append(",");
        sb.append(gson.toJson(map4));
        sb.append("]");
        userInfo.data = sb.toString();
        Unicorn.setUserInfo(userInfo);
    }

    /**
     * Describes the same fields used by each element of the data array, plus href; as a non-static
     * inner class, any instance needs an enclosing QiyuOnlineService.
     */
    public class QiyuUserInfo implements Serializable {

        public String key;//业务自定义的键
        public String value;//业务自定义的值
        public int index;//数据desc 中的index
        public String href;//超链接
        public String label;

        public String getHref() {
            return href;
        }

        public int getIndex() {
            return index;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
