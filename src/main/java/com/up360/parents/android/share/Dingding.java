/*
 * Wraps the DingTalk share SDK. The constructor builds a share API for the app id; each send
 * method wraps one content object (text, web page, image, or a DDZhiFuBaoMesseage page) in a
 * DDMediaMessage inside a SendMessageToDD.Req. Every send method routes by isToDingding to
 * sendReqToDing or sendReq. sendAuth asks for login authorization after a version check, and
 * checkShareToDingDingValid compares package, app id and signature against the configured
 * constants.
 */
package com.up360.parents.android.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDZhiFuBaoMesseage;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.android.dingtalk.share.ddsharemodule.plugin.SignatureCheck;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.ShareBean;

import java.io.File;

/*@Descripion 发送到钉钉的相应的逻辑处理类
* */
public class Dingding {
    /**
     * Both app id constants hold the same string, so the app id check in checkShareToDingDingValid
     * passes as long as they stay equal.
     */
    private static final String CURRENT_USING_APP_ID = "YOUR_DINGTALK_APP_ID";
    // 此处请修改为您的线上APP_ID
    private static final String ONLINE_APP_ID = "YOUR_DINGTALK_APP_ID";

    // 此处请修改为您的线上APP包名
    private static final String ONLINE_PACKAGE_NAME = "com.up360.parents.android.activity";

    // 此处请修改为您的线上APP签名
    private static final String ONLINE_SIGNATURE = "";
    /**
     * Used for toasts, resources and the package and signature checks.
     */
    private Context mContext;
    private IDDShareApi iddShareApi;

    /**
     * The share API is created even when DingTalk is missing; the toast is the only effect, and
     * later sends still go through iddShareApi.
     */
    public Dingding(Context context){
        this.mContext = context;
        iddShareApi = DDShareApiFactory.createDDShareApi(context, CURRENT_USING_APP_ID, true);
        if(!iddShareApi.isDDAppInstalled()){
            Toast.makeText(mContext, "未安装钉钉，请安装后再分享", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送请求到钉钉授权
     */
    public void sendAuth() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "sns_login";
        req.state = "test";
        //判断当前api版本是否支持该功能
        if (req.getSupportVersion() > iddShareApi.getDDSupportAPI()) {
            Toast.makeText(mContext, "钉钉版本过低，不支持登录授权", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when getDDSupportAPI is at least the request's support version; otherwise a
        // toast is shown and nothing is sent.
        iddShareApi.sendReq(req);
    }

    /**
     * 发送Text类型的消息到钉钉
     * @param mText 将要分享到钉钉的消息
     */
    public void sendTextMessage(boolean isToDingding,String mText){

        // The text goes in a DDTextMessage, wrapped by a DDMediaMessage, wrapped by the request;
        // the other send methods follow the same nesting.
        DDTextMessage textObject = new DDTextMessage();
        textObject.mText = mText;
        DDMediaMessage mMediaMessage = new DDMediaMessage();
        mMediaMessage.mMediaObject = textObject;
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mMediaMessage;

        //分享到钉钉手机
        if(isToDingding){
            // true sends through sendReqToDing, false through sendReq; every send method here
            // branches the same way.
            iddShareApi.sendReqToDing(req);
        }else{
            iddShareApi.sendReq(req);
        }
    }

    //判断分享到钉钉的内容是否符合规范
    public boolean checkShareToDingDingValid() {

        // Checks run in order: package name, app id, then signature; the first mismatch shows its
        // toast and returns false, so at most one toast appears. The send methods don't call this,
        // so a caller wanting the check runs it first.
        if (!TextUtils.equals(ONLINE_PACKAGE_NAME, this.mContext.getPackageName())) {
            //2.发送到钉钉的方法  拿到您的应用去开发者后台申请的包名与当前应用的包名进行比较
            Toast.makeText(mContext, "包名与线上申请的不匹配", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!TextUtils.equals(CURRENT_USING_APP_ID, ONLINE_APP_ID)) {
            //3.发送到钉钉的方法  拿到您的应用去开发者后台生成的app_id与开发者后台生成的app_id进行比较
            Toast.makeText(mContext, "APP_ID 与生成的不匹配", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!TextUtils.equals(ONLINE_SIGNATURE, SignatureCheck.getMD5Signature(mContext, mContext.getPackageName()))) {
            //4.发送到钉钉的方法  拿到您的应用的签名与开发者后台生成的签名进行比较
            Toast.makeText(mContext, "签名与线上生成的不符", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /**
     * 发送Url类型的消息到钉钉
     * @param shareBean 将要分享到钉钉的Url类型的消息
     */
    public void sendWebPageMessage(boolean isToDingding, ShareBean shareBean) {
        DDWebpageMessage webPageObject = new DDWebpageMessage();
        // shareBean must not be null; its URL, title and content are copied unchecked.
        webPageObject.mUrl = shareBean.getUrl();

        DDMediaMessage mMediaMessage = new DDMediaMessage();
        mMediaMessage.mMediaObject = webPageObject;
        mMediaMessage.mTitle = shareBean.getTitle();
        mMediaMessage.mContent = shareBean.getContent();
        // An empty or null image string falls back to the bundled share icon decoded as a bitmap
        // thumbnail; otherwise the image string is set as mThumbUrl.
        if (TextUtils.isEmpty(shareBean.getImage())) {
            mMediaMessage.setThumbImage(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_share_icon));
        } else {
            mMediaMessage.mThumbUrl = shareBean.getImage();
        }

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mMediaMessage;
        //分享到钉钉手机
        if(isToDingding){
            iddShareApi.sendReqToDing(req);
        }else{
            iddShareApi.sendReq(req);
        }
    }

    /**
     * 发送Image类型的消息到钉钉
     * 1.通过Bitmap数据进行分享
     * 2.通过线上的url链接地址进行分享
     * 3.通过本地的image地址文件的路径进行分享
     */
    //1.通过Bitmap数据进行分享
    public void sendByteImage(boolean isToDingding, Bitmap bmpImage){
        // The caller's bitmap is recycled right after the image message is built from it, so the
        // caller must not draw or reuse it after this call; a null bitmap skips the recycle.
        DDImageMessage mImageObject = new DDImageMessage(bmpImage);
        if (bmpImage != null) {
            bmpImage.recycle();
        }
        DDMediaMessage mMediaMessage = new DDMediaMessage();
        mMediaMessage.mMediaObject = mImageObject;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mMediaMessage;

        //分享到钉钉手机
        if(isToDingding){
            iddShareApi.sendReqToDing(req);
        }else{
            iddShareApi.sendReq(req);
        }
    }
    //2.通过线上的url链接地址进行分享
    public void sendOnlineImage(boolean isToDingding){
        // Takes no image argument; always shares the fixed image URL below.
        DDImageMessage mImageObject = new DDImageMessage();
        mImageObject.mImageUrl = "https://img-download.pchome.net/download/1k1/ut/5a/ouzdgm-1dzc.jpg" ;
        DDMediaMessage mMediaMessage = new DDMediaMessage();
        mMediaMessage.mMediaObject = mImageObject;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mMediaMessage;


        //分享到钉钉手机
        if(isToDingding){
            iddShareApi.sendReqToDing(req);
        }else{
            iddShareApi.sendReq(req);
        }
    }
    //3.通过本地文件的路径进行分享
    public void sendLocalImage(boolean isToDingding){
        // Uses a fixed file path; if that file is missing it shows a long toast with the path and
        // sends nothing.
        File file = new File("/storage/emulated/0/Android/data/com.alibaba.android.rimet/cache/outter_share/4AEC3689513A9FA35177B83009490937.jpg");
        if (!file.exists()) {
            Toast.makeText(mContext, "no pic" + " path = " + "/storage/emulated/0/Android/data/com.alibaba.android.rimet/cache/outter_share/4AEC3689513A9FA35177B83009490937.jpg", Toast.LENGTH_LONG).show();
            return;
        }
        DDImageMessage mImageObject = new DDImageMessage();
        mImageObject.mImagePath = "/storage/emulated/0/Android/data/com.alibaba.android.rimet/cache/outter_share/4AEC3689513A9FA35177B83009490937.jpg" ;
        DDMediaMessage mMediaMessage = new DDMediaMessage();
        mMediaMessage.mMediaObject = mImageObject;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mMediaMessage;

        //分享到钉钉手机
        if(isToDingding){
            iddShareApi.sendReqToDing(req);
        }else{
            iddShareApi.sendReq(req);
        }
    }

    /**
     * 发送 支付宝 类型的消息到钉钉 网页形式
     */
    public void sendZFBMessage(boolean isToDingding){
        // All fields are fixed here: page URL, title, content and thumbnail URL; only the routing
        // flag varies.
        DDZhiFuBaoMesseage zhiFuBaoObject = new DDZhiFuBaoMesseage();
        zhiFuBaoObject.mUrl = "http://www.baidu.com" ;
        DDMediaMessage mMediaMessage = new DDMediaMessage();
        mMediaMessage.mMediaObject = zhiFuBaoObject;
        mMediaMessage.mTitle = "支付宝红包标题这是一个很长很长的标题" ;
        mMediaMessage.mContent = "支付宝红包内容描述";
        mMediaMessage.mThumbUrl = "https://t.alipayobjects.com/images/rmsweb/T1vs0gXXhlXXXXXXXX.jpg";



        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mMediaMessage;

        //分享到钉钉手机

        if(isToDingding){
            iddShareApi.sendReqToDing(req);
        }else{
            iddShareApi.sendReq(req);
        }
    }
}
