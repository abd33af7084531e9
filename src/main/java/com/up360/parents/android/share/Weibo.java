/*
 * Builds UMeng share-content objects for two weibo targets. Each builder sets the title as both
 * share text and title, sets the target URL, and attaches an image. The five-argument overloads
 * use the given image string, and fall back to the four-argument form and its bundled icon when
 * that string is empty.
 */
package com.up360.parents.android.share;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.up360.parents.android.activity.R;

//Descripion 发送到微博处理类
public class Weibo {
    /**
     * Needed to build UMImage instances.
     */
    Context context;
    public Weibo(Context context) {
        this.context = context;
    }

    /**
     * content and extra are not used; the image is always the bundled share icon.
     */
    public TencentWbShareContent setTencentContent(String title, String content, String url, String extra) {
        TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
        tencentWbShareContent.setShareContent(title);
        tencentWbShareContent.setTitle(title);
        tencentWbShareContent.setTargetUrl(url);
        //做的还是本地图片分享
        tencentWbShareContent.setShareImage(new UMImage(context, R.drawable.img_share_icon));
        return tencentWbShareContent;
    }


    public TencentWbShareContent setTencentContent(String title, String content, String url, String extra, String image) {
        if(TextUtils.isEmpty(image)){
            // An empty or null image delegates to the four-argument overload, so the result
            // matches it exactly.
            return setTencentContent(title, content, url, extra);
        }
        TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
        tencentWbShareContent.setShareContent(title);
        tencentWbShareContent.setTitle(title);
        tencentWbShareContent.setTargetUrl(url);
        // The image string goes to UMImage as given, with no check beyond emptiness.
        tencentWbShareContent.setShareImage(new UMImage(context, image));
        return tencentWbShareContent;
    }


    /**
     * Same shape as the Tencent builder: content and extra are unused, and the title serves as
     * share text.
     */
    public SinaShareContent setSinaContent(String title, String content, String url, String extra) {
        SinaShareContent sinaShareContent = new SinaShareContent();
        //分享的内容  一定不能为空不然会没有内容
        sinaShareContent.setShareContent(title);
        //title
        sinaShareContent.setTitle(title);
        //需要分享的本地图片
        sinaShareContent.setShareImage(new UMImage(context, R.drawable.img_share_icon));
        //点击分享的链接
        sinaShareContent.setTargetUrl(url);
        return sinaShareContent;
    }

    public SinaShareContent setSinaContent(String title, String content, String url, String extra, String image) {
        if(TextUtils.isEmpty(image)){
            // An empty image delegates to the bundled-icon version above.
            return setSinaContent(title, content, url, extra);
        }
        SinaShareContent sinaShareContent = new SinaShareContent();
        //分享的内容  一定不能为空不然会没有内容
        sinaShareContent.setShareContent(title);
        //title
        sinaShareContent.setTitle(title);
        //需要分享的图片
        sinaShareContent.setShareImage(new UMImage(context, image));
        //点击分享的链接
        sinaShareContent.setTargetUrl(url);
        return sinaShareContent;
    }
}
