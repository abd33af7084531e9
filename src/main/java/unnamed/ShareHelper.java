/*
 * Shares a ShareBean to a platform selected by name. shareTo maps the name to a SHARE_MEDIA value.
 * SMS goes through a system intent, while the other platforms go through the Umeng ShareAction in
 * share2. When the bean has no url but has an image, downloadRunnable fetches the image on a new
 * thread, stores it in bitmap, and messages handler, which calls share2 afterwards. shareListener
 * reports start and finish to the optional ShareCallback and recycles the bitmap once sharing
 * ends. media, shareBean and bitmap are instance state shared across these steps, so overlapping
 * shares on one instance see each other's values.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.up360.parents.android.bean.ShareBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ShareHelper {

    public Activity activity;
    public ShareBean shareBean;
    /**
     * The value persists between calls, so a type name that shareTo does not recognise reuses the
     * previous platform, or QQ on the first call.
     */
    public SHARE_MEDIA media = SHARE_MEDIA.QQ;
    public Bitmap bitmap;

    public ShareCallback callback;

    public ShareHelper(Activity context) {
        this.activity = context;
    }

    public void setCallback2(ShareCallback shareCallback) {
        this.callback = shareCallback;
    }

    public void shareTo(ShareBean shareBean, String type) {
        if ("WechatSession".equals(type)) {
            media = SHARE_MEDIA.WEIXIN;
        } else if ("WechatTimeline".equals(type)) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if ("QQ".equals(type)) {
            media = SHARE_MEDIA.QQ;
        } else if ("Sms".equals(type)) {
            media = SHARE_MEDIA.SMS;
        } else if ("Sina".equals(type)) {
            media = SHARE_MEDIA.SINA;
        } else if ("Tencent".equals(type)) {
            media = SHARE_MEDIA.TENCENT;
        } else if ("Qzone".equals(type)) {
            media = SHARE_MEDIA.QZONE;
        } else if ("DingDing".equals(type)) {
            media = SHARE_MEDIA.DINGTALK;
        }
        this.shareBean = shareBean;
        // SMS skips the share SDK entirely. The body is the content, a space, and the short url,
        // and an exception while starting the activity shows a toast instead.
        if (media == SHARE_MEDIA.SMS) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                intent.putExtra("sms_body", shareBean.getContent() + " " + shareBean.getUrlShort());
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(activity, "您的设备不支持发送短信！");
            }
        } else if (media == SHARE_MEDIA.QZONE) {
            // For Qzone, empty content with a non-empty image is replaced by a fixed caption
            // before sharing.
            if (TextUtils.isEmpty(shareBean.getContent()) && !TextUtils.isEmpty(shareBean.getImage())) {
                shareBean.setContent("图片");
            }
            share2(media);
        } else {
            // The image is downloaded only when the url is empty and an image is set. Sharing then
            // continues from handler once the download succeeds.
            if (TextUtils.isEmpty(shareBean.getUrl()) && !TextUtils.isEmpty(shareBean.getImage())) {
                new Thread(downloadRunnable).start();
            } else {
                share2(media);
            }
        }
    }

    private void share2(SHARE_MEDIA media) {
        // An empty URL shares the downloaded bitmap if present, else reads the image field as a local file path.
        if (TextUtils.isEmpty(shareBean.getUrl())) {
            if (bitmap != null && !bitmap.isRecycled()) {
                new ShareAction(activity)
                        .withMedia(new UMImage(activity, bitmap))
                        .setPlatform(media)
                        .setCallback(shareListener)
                        .share();
            } else {
                shareImage(media, new File(shareBean.getImage()));
            }
        } else {
            // Only Tencent gets the link appended inside the title text; the other platforms get
            // the plain title.
            if (media == SHARE_MEDIA.TENCENT) {
                shareWebPage(media, shareBean.getUrl(), shareBean.getImage(), shareBean.getTitle() + "点击链接【" + shareBean.getUrl() + "】  ", shareBean.getContent());
            } else {
                shareWebPage(media, shareBean.getUrl(), shareBean.getImage(), shareBean.getTitle(), shareBean.getContent());
            }
        }
    }

    /**
     * 分享图片；
     *
     * @param shareMedia 分享到的位置
     * @param imagePath  图片路径，本地文件
     */
    public void shareImage(SHARE_MEDIA shareMedia, File imagePath) {
        UMImage image = new UMImage(activity, imagePath);//图片
        new ShareAction(activity)
                .withMedia(image)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 分享网页；
     *
     * @param shareMedia  分享到的位置
     * @param url         网址url
     * @param iconUrl     图标图片url
     * @param title       分享主题
     * @param description 主题描述内容；
     */
    public void shareWebPage(SHARE_MEDIA shareMedia, String url, String iconUrl, String title, String description) {
        UMWeb web = new UMWeb(url);//url
        web.setTitle(title);//主题
        // A thumbnail is attached only when an icon url is given, so an empty icon still shares
        // the page.
        if (!TextUtils.isEmpty(iconUrl)) {
            web.setThumb(new UMImage(activity, iconUrl));//图标
        }
        web.setDescription(description);//描述
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .share();
    }


    /**
     * 开启线程下载图片；
     */
    public Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // getImage is read as a network URL here. If the URL is malformed or an
                // IOException occurs, the stack trace is printed, no message is sent, and nothing
                // is shared.
                URL url = new URL(shareBean.getImage());
                URLConnection conn = url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                handler.sendEmptyMessage(1);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 图片下载完成；
     */
    public Handler handler = new Handler() {
        // Any message triggers share2 with the current media. Handler's no-argument constructor
        // binds to the looper of the thread that builds this ShareHelper, which is usually the UI
        // thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            share2(media);
        }
    };

    /**
     * onResult reports success, while onError and onCancel report failure, and onError also shows
     * a toast. All three then recycle and clear bitmap, so a later share without a url does not
     * reuse a stale image.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (callback != null) {
                callback.onStart2(share_media.name());
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (callback != null) {
                callback.onFinish(true, platform.name());
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            if (callback != null) {
                callback.onFinish(false, platform.name());
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (callback != null) {
                callback.onFinish(false, platform.name());
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    };


    /**
     * onStart2 receives the platform name from the listener's onStart, and onFinish receives the
     * outcome and platform name.
     */
    public interface ShareCallback {
        void onFinish(boolean success, String platform);

        void onStart2(String content);
    }

}
