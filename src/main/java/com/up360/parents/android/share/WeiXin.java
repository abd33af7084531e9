/*
 * Builds the share content for WeChat chats and for WeChat Moments (the circle). Each builder
 * fills in the same title, text, link and image, and falls back to the app's share icon when no
 * image is given.
 */
package com.up360.parents.android.share;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.up360.parents.android.activity.R;

//Descripion 发送到微信和朋友圈处理类
public class WeiXin {
    private final Context context;

    /**
     * The constructor is private, so instances come only from install, one per call.
     */
    private WeiXin(Context context) {
        this.context = context;
    }

    public static WeiXin install(Context context) {
        return new WeiXin(context);
    }

    /**
     * Forwards with a null image, so the app's share icon is used.
     */
    public WeiXinShareContent setWeixinContent(String title, String content, String url, String extra) {
        return setWeixinContent(title, content, url, extra, null);
    }

    /**
     * The text goes in as the share body and the title separately; the url is where a tap on the
     * shared card leads.
     */
    public WeiXinShareContent setWeixinContent(String title, String content, String url, String extra, String image) {
        WeiXinShareContent shareContent = new WeiXinShareContent();
        shareContent.setShareContent(content);
        shareContent.setTitle(title);
        shareContent.setTargetUrl(url);
        shareContent.setShareImage(shareImage(image));
        return shareContent;
    }

    /**
     * Forwards with a null image, so the app's share icon is used.
     */
    public CircleShareContent setWeixinCircleContent(String title, String content, String url, String extra) {
        return setWeixinCircleContent(title, content, url, extra, null);
    }

    /**
     * Fills in the same four fields as the chat form, but on a Moments content object.
     */
    public CircleShareContent setWeixinCircleContent(String title, String content, String url, String extra, String image) {
        CircleShareContent shareContent = new CircleShareContent();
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
