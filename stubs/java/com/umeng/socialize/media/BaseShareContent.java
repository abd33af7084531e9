// Stand-in for the Umeng share SDK's share content: holds what is to be shared.
package com.umeng.socialize.media;

public class BaseShareContent {
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage shareImage;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
