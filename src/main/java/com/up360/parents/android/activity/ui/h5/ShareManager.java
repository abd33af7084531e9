/*
 * Shares a ShareBean from an H5 page to a social platform or by SMS through the Umeng social SDK.
 * share maps the channel name to a SHARE_MEDIA value. SMS goes straight to the system messaging
 * screen, while the other platforms go through initShareData, which builds platform-specific
 * content and calls shareTo to post it. For platforms other than SMS and QZone, a bean with an
 * image but no link first has its image downloaded on a worker thread into the shared bitmap
 * field, and the handler then resumes the share. A successful post is reported through Listener.
 */
package com.up360.parents.android.activity.ui.h5;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.up360.parents.android.bean.ShareBean;
import com.up360.parents.android.share.QQ;
import com.up360.parents.android.share.WeiXin;
import com.up360.parents.android.share.Weibo;
import com.up360.parents.android.utils.LogUtil;
import com.up360.parents.android.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ShareManager {
    private Context mContext;
    private UMSocialService mController;
    /**
     * The current target platform. It keeps its value across calls, so an unrecognised channel
     * reuses the previous one, or QQ on the first call.
     */
    private SHARE_MEDIA mShareType = SHARE_MEDIA.QQ;
    private Listener mListener;
    private ShareBean mShareBean;
    /**
     * Written by networkTask on a worker thread and read by initShareData on the handler's thread.
     * When non-null it replaces the image URL in the content of every platform.
     */
    Bitmap bitmap;

    public ShareManager(Context context) {
        mContext = context;
        // Gets the SDK controller for the descriptor "com.umeng.share"; closeToast turns off the
        // SDK's own toast messages.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().closeToast();
    }

    /**
     * Channel names must match exactly one of the seven literals. For example, "WechatTimeline"
     * selects WEIXIN_CIRCLE, while "wechattimeline" matches nothing and leaves mShareType
     * unchanged.
     */
    public void share(ShareBean shareData, String shareChannel) {
        if ("WechatSession".equals(shareChannel)) {
            mShareType = SHARE_MEDIA.WEIXIN;
        } else if ("WechatTimeline".equals(shareChannel)) {
            mShareType = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if ("QQ".equals(shareChannel)) {
            mShareType = SHARE_MEDIA.QQ;
        } else if ("Sms".equals(shareChannel)) {
            mShareType = SHARE_MEDIA.SMS;
        } else if ("Sina".equals(shareChannel)) {
            mShareType = SHARE_MEDIA.SINA;
        } else if ("Tencent".equals(shareChannel)) {
            mShareType = SHARE_MEDIA.TENCENT;
        } else if ("Qzone".equals(shareChannel)) {
            mShareType = SHARE_MEDIA.QZONE;
        }

        // The bean is stored in a field because the download path reads it later, from networkTask
        // and from the handler.
        mShareBean = shareData;

        // SMS bypasses the Umeng SDK and opens the messaging screen with the content and short URL
        // joined by a space. On a device with no activity for that type, the exception is caught
        // and a toast is shown.
        if (mShareType == SHARE_MEDIA.SMS) {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("sms_body", mShareBean.getContent() + " " + mShareBean.getUrlShort());
                mContext.startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(mContext, "您的设备不支持发送短信！");
            }
        } else if (mShareType == SHARE_MEDIA.QZONE) {
            // When only an image is given, the QZone content is set to a fixed placeholder, which
            // writes into the caller's ShareBean. QZone never waits for an image download.
            if (TextUtils.isEmpty(mShareBean.getContent()) && !TextUtils.isEmpty(mShareBean.getImage()))
                mShareBean.setContent("图片");
            initShareData(mShareType);
        } else {
            // The image is fetched first only when there is no link but there is an image. The
            // unbraced if governs only the thread start, and the else pairs with it.
            if (TextUtils.isEmpty(mShareBean.getUrl()) && !TextUtils.isEmpty(mShareBean.getImage()))
            new Thread(networkTask).start();
            else
                initShareData(mShareType);
        }
    }

    // 先下载分享图片，完成后再分享
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            // On a malformed URL or an I/O failure the exception is only printed and no message is
            // sent, so the share never proceeds and the listener is not called. If decodeStream
            // cannot decode the data, bitmap stays null but the share still proceeds using the
            // image URL.
            try {
                URL url = new URL(mShareBean.getImage());
                URLConnection conn = url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                // The handler does not check the message code; any message resumes the share.
                handler.sendEmptyMessage(1);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Built without a Looper argument, so it binds to the thread that constructs ShareManager, and
     * that thread must have a Looper. initShareData therefore runs there, not on the download
     * thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads mShareType and mShareBean when the message is handled, not when the download
            // started.
            initShareData(mShareType);
        }
    };

    /**
     * Builds the content for the chosen platform from mShareBean, uses a downloaded bitmap in
     * place of the image URL when there is one, and always ends by calling shareTo. SMS has no
     * case because share handles it before reaching this method.
     */
    private void initShareData(SHARE_MEDIA shareMedia) {
        Weibo weibo = new Weibo(mContext);
        QQ qq = QQ.install(mContext);
        WeiXin weixin = WeiXin.install(mContext);
        switch (shareMedia) {
            case QQ:
                QQShareContent qqShareContent = qq.setQQContent(mShareBean.getTitle(),
                        mShareBean.getContent(), mShareBean.getUrl(), "", mShareBean.getImage());
                if (bitmap != null) {
                    qqShareContent.setShareImage(new UMImage(mContext, bitmap));
                }
                mController.setShareMedia(qqShareContent);
                break;
            case WEIXIN:
                WeiXinShareContent weixinShareContent = weixin.setWeixinContent(mShareBean.getTitle(),
                        mShareBean.getContent(), mShareBean.getUrl(), "", mShareBean.getImage());
                if (bitmap != null) {
                    weixinShareContent.setShareImage(new UMImage(mContext, bitmap));
                }
                mController.setShareMedia(weixinShareContent);
                break;
            case QZONE:
                QZoneShareContent qzoneShareContent = qq.setQQZoneContent(mShareBean.getTitle(),
                        mShareBean.getContent(), mShareBean.getUrl(), "", mShareBean.getImage());
                if (bitmap != null) {
                    qzoneShareContent.setShareImage(new UMImage(mContext, bitmap));
                }
                mController.setShareMedia(qzoneShareContent);
                break;
            case WEIXIN_CIRCLE:
                // WeChat Moments uses the bean's own Moments title when it is non-empty, and
                // otherwise the normal title.
                CircleShareContent circleMedia = weixin.setWeixinCircleContent(
                        TextUtils.isEmpty(mShareBean.getTitleWeixinCircle()) ? mShareBean.getTitle() : mShareBean.getTitleWeixinCircle(),
                        mShareBean.getContent(), mShareBean.getUrl(), "", mShareBean.getImage());
                if (bitmap != null) {
                    circleMedia.setShareImage(new UMImage(mContext, bitmap));
                }
                mController.setShareMedia(circleMedia);
                break;
            case SINA:
                // Sina and Tencent Weibo each get an SSO handler and carry the link inside the
                // text. For example, title "Quiz" and url "u1" become "Quiz点击链接【u1】".
                mController.getConfig().setSsoHandler(new SinaSsoHandler());
                SinaShareContent sinaContent = weibo.setSinaContent(mShareBean.getTitle() + "点击链接【" + mShareBean.getUrl() + "】",
                        mShareBean.getContent(), mShareBean.getUrl(), "", mShareBean.getImage());
                if (bitmap != null) {
                    sinaContent.setShareImage(new UMImage(mContext, bitmap));
                }
                mController.setShareMedia(sinaContent);
                break;
            case TENCENT:
                mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
                // Tencent Weibo passes the title rather than the content as the second argument,
                // and appends two spaces after the link text.
                TencentWbShareContent tencentContent = weibo.setTencentContent(mShareBean.getTitle()
                                + "点击链接【" + mShareBean.getUrl() + "】" + "  ",
                        mShareBean.getTitle(), mShareBean.getUrl(), "",
                        mShareBean.getImage());
                if (bitmap != null) {
                    tencentContent.setShareImage(new UMImage(mContext, bitmap));
                }
                mController.setShareMedia(tencentContent);
                break;
        }
        shareTo(shareMedia);
    }

    private void shareTo(SHARE_MEDIA shareMedia) {
        // Only success reaches the listener: code 200 calls onShared(true), while 40000 and every
        // other code are only logged.
        mController.postShare(mContext, shareMedia, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                LogUtil.e("devlog", "share start");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == 200) {
                    LogUtil.e("devlog", "share success");
                    if (mListener != null) {
                        mListener.onShared(true);
                    }
                } else {
                    if (eCode == 40000) {
                        LogUtil.e("devlog", "share eCode 40000");
                    } else {
                        LogUtil.e("devlog", "share failed " + eCode);
                    }
                }

                // The bitmap is released after each completed post, whatever the result, so a
                // later share does not reuse this image.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * In the shown code, onShared is only ever called with true.
     */
    public interface Listener {
        public void onShared(boolean isShared);
    }
}
