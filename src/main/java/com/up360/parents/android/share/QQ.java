/*
 * Builds the share content for QQ chats and for QZone. Each builder fills in the same title, text,
 * link and image, and falls back to the app's share icon when no image is given.
 */
package com.up360.parents.android.share;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.up360.parents.android.activity.R;

//Descripion 发送到QQ和QQ空间处理类
public class QQ {
    private final Context context;

    /**
     * The constructor is private, so instances come only from install, one per call.
     */
    private QQ(Context context) {
        this.context = context;
    }

    public static QQ install(Context context) {
        return new QQ(context);
    }

    /**
     * Forwards with a null image, so the app's share icon is used.
     */
    public QQShareContent setQQContent(String title, String content, String url, String extra) {
        return setQQContent(title, content, url, extra, null);
    }

    /**
     * The text goes in as the share body and the title separately; the url is where a tap on the
     * share leads.
     */
    public QQShareContent setQQContent(String title, String content, String url, String extra, String image) {
        QQShareContent shareContent = new QQShareContent();
        shareContent.setShareContent(content);
        shareContent.setTitle(title);
        shareContent.setTargetUrl(url);
        shareContent.setShareImage(shareImage(image));
        return shareContent;
    }

    /**
     * Forwards with a null image, so the app's share icon is used.
     */
    public QZoneShareContent setQQZoneContent(String title, String content, String url, String extra) {
        return setQQZoneContent(title, content, url, extra, null);
    }

    /**
     * Fills in the same four fields as the QQ form, but on a QZone content object.
     */
    public QZoneShareContent setQQZoneContent(String title, String content, String url, String extra, String image) {
        QZoneShareContent shareContent = new QZoneShareContent();
        shareContent.setShareContent(content);
        shareContent.setTitle(title);
        shareContent.setTargetUrl(url);
        shareContent.setShareImage(shareImage(image));
        return shareContent;
    }

    // With no image the app's own share icon is shared.
    private UMImage shareImage(String image) {
        return TextUtils.isEmpty(image) ? new UMImage(context, R.drawable.img_share_icon) : new UMImage(context, image);
    }
}
