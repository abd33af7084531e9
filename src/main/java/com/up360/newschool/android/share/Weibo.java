/*
 * Builds share-content objects for Tencent Weibo and Sina Weibo through the Umeng social SDK. Each
 * setter makes a fresh content object, puts the title in both the share text and the title, sets
 * the target URL, and attaches the app launcher icon as the image.
 */
package com.up360.newschool.android.share;

import android.content.Context;

import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.up360.parents.android.activity.R;

public class Weibo{

    /**
     * Read only when building the UMImage from the launcher drawable resource, so it must be set
     * before either setter runs.
     */
    Context context;
    public Weibo(Context context){
        this.context = context;
    }


    /**
     * 腾讯微博的分享内容,要设置图片和跳转连接
     * @param title 同时用作分享内容和标题
     * @param content
     * @param url 跳转连接
     * @param localUrl
     */
    public  TencentWbShareContent setTencentContent(String title,String content,String url,String localUrl){
        TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
        // The title string is used twice, once as the body text and once as the heading.
        tencentWbShareContent.setShareContent(title);
        tencentWbShareContent.setTitle(title);
        tencentWbShareContent.setTargetUrl(url);
        // The image is always the launcher icon resource, whatever URL arguments are given.
        UMImage image = new UMImage(context, R.drawable.ic_launcher);
        tencentWbShareContent.setShareImage(image);
        return tencentWbShareContent;
    }


    /**
     * 新浪微博的分享内容，要设置图片和跳转连接
     * @param title 同时用作分享内容和标题
     * @param content
     * @param url 跳转连接
     * @param localUrl
     */
    public  SinaShareContent setSinaContent(String title,String content,String url,String localUrl){
        SinaShareContent sinaShareContent = new SinaShareContent();
        // Same steps as the Tencent version, but the image is attached before the target URL; the
        // result is a new object on every call.
        sinaShareContent.setShareContent(title);
        sinaShareContent.setTitle(title);
        UMImage image = new UMImage(context, R.drawable.ic_launcher);
        sinaShareContent.setShareImage(image);
        sinaShareContent.setTargetUrl(url);
        return sinaShareContent;
    }


}
