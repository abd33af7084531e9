/*
 * A share panel that fills its parent, shows a grid of share targets and starts a share through
 * the share library's ShareAction for the tapped target, then hides itself. setShareContent picks
 * the targets, by a style number or by a list of platform names, and stores the ShareBean that a
 * tap reads, so it must run before the first tap. On a tap, SMS opens the messaging app, and the
 * other types go through initShareData, which shares a link, a local image file or the stored
 * bitmap. For some types, an image address with no link is first downloaded on a background
 * thread, and handler then shares the result on the main thread. Results come back through
 * shareListener, which tells the ShareListener and recycles the shared bitmap. bitmap, shareMedia
 * and mShareBean are the state shared between these steps.
 */
package com.up360.parents.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.bean.ShareBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import unnamed.NoOpLogger;
import unnamed.ToastUtils;

public class UPShareView extends RelativeLayout implements View.OnClickListener {

    /**
     * Binds each ShareItem's label and icon into an item_gridview_share cell, reusing the cell's
     * holder through the view tag.
     */
    public class ShareAdapter extends AdapterBase<ShareItem> {

        public class ShareViewHolder {
            public ImageView imageView;
            public TextView textView;
        }

        public ShareAdapter(Context context) {
            super(context);
        }

        public View getExView(int i, View view, ViewGroup viewGroup) {
            ShareViewHolder shareViewHolder;
            if (view == null) {
                shareViewHolder = new ShareViewHolder();
                view = this.inflater.inflate(R.layout.item_gridview_share, null);
                shareViewHolder.imageView = (ImageView) view.findViewById(R.id.share_image);
                shareViewHolder.textView = (TextView) view.findViewById(R.id.share_text);
                view.setTag(shareViewHolder);
            } else {
                shareViewHolder = (ShareViewHolder) view.getTag();
            }
            ShareItem shareItem = getItem(i);
            shareViewHolder.textView.setText(shareItem.getText());
            shareViewHolder.imageView.setImageResource(shareItem.getImageResId());
            return view;
        }
    }

    /**
     * Describes one grid target. type selects the branch taken when the cell is tapped.
     */
    public static class ShareItem implements Serializable {
        public int imageResId;
        public String text;
        public SHARE_MEDIA type;

        public int getImageResId() {
            return this.imageResId;
        }

        public String getText() {
            return this.text;
        }

        public SHARE_MEDIA getType() {
            return this.type;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(SHARE_MEDIA type) {
            this.type = type;
        }

        /**
         * Reads the text field directly, so it returns the same value as getText.
         */
        public static String textOf(ShareItem shareItem) {
            return shareItem.text;
        }
    }

    /**
     * Called with the platform enum's name after initShareData or handler has started a share.
     */
    public interface DrawingCacheUseListener {
        void onUseDrawingCache(String name);
    }

    public interface ShareListener {
        /**
         * name is the platform enum's name(); isSuccess is true only from onResult.
         */
        void onShareResult(boolean isSuccess,String name);
        void onShareStart(String name);
    }

    public Bitmap bitmap;
    public GridView gvShare;
    public ShareAdapter mAdapter;
    public Activity mContext;
    public ShareListener mListener;
    public DrawingCacheUseListener mDrawingCacheUseListener;
    public View mParentView;
    public ShareBean mShareBean;
    /**
     * Starts at -1 so that the first setShareContent call, even with style 0, differs from it and
     * fills the grid. A repeated style leaves the grid as it is.
     */
    public int mStyle = -1;
    /**
     * The same list instance is refilled for every style or platform list and handed to the
     * adapter through clearTo.
     */
    public ArrayList<ShareItem> mShareTypes = new ArrayList();
    public ShareAction mShareAction;

    /**
     * Carries the tapped platform from the click, across the download thread, to handler. QQ is
     * only the starting value.
     */
    public SHARE_MEDIA shareMedia = SHARE_MEDIA.QQ;
    public TextView btnCancel;
    public ShareItem stDingding;
    public ShareItem stQQ;
    public ShareItem stQzone;
    public ShareItem stSina;
    public ShareItem stSms;
    public ShareItem stWeiXin;
    public ShareItem stWeiXinCircle;
    public ShareItem stTencentWeibo;
    //根布局view
    public View vMain;

    public UPShareView(Activity activity) {
        this(activity, null);
    }
    public UPShareView(Activity activity, AttributeSet attributeSet) {
        super(activity, attributeSet, 0);
        this.mContext = activity;
        this.mParentView = LayoutInflater.from(activity).inflate(R.layout.view_share, null);
        addView(this.mParentView);
        // vMain is the view itself, so hiding it hides the whole panel, grid and cancel button
        // together.
        this.vMain = this;
        LayoutParams layoutParams = (LayoutParams) this.mParentView.getLayoutParams();
        layoutParams.height = -1;
        layoutParams.width = -1;
        this.mParentView.setLayoutParams(layoutParams);
        this.btnCancel = (TextView) this.mParentView.findViewById(R.id.cancel);
        this.gvShare = (GridView) this.mParentView.findViewById(R.id.share_gridview);
        this.mAdapter = new ShareAdapter(activity);
        this.gvShare.setAdapter(this.mAdapter);
        // Builds the target items before setShareContent can add them to the grid.
        createShareType();
        setListener();
    }

    /**
     * Each target is built once here, and the same instances are reused by every style and every
     * platform list.
     */
    private void createShareType() {
        this.stQQ = new ShareItem();
        this.stQQ.setType(SHARE_MEDIA.QQ);
        this.stQQ.setImageResId(R.drawable.share_qq);
        this.stQQ.setText("QQ好友");
        this.stWeiXin = new ShareItem();
        this.stWeiXin.setType(SHARE_MEDIA.WEIXIN);
        this.stWeiXin.setImageResId(R.drawable.share_weixin);
        this.stWeiXin.setText("微信好友");
        this.stQzone = new ShareItem();
        this.stQzone.setType(SHARE_MEDIA.QZONE);
        this.stQzone.setImageResId(R.drawable.share_qzone);
        this.stQzone.setText("QQ空间");
        this.stWeiXinCircle = new ShareItem();
        this.stWeiXinCircle.setType(SHARE_MEDIA.WEIXIN_CIRCLE);
        this.stWeiXinCircle.setImageResId(R.drawable.share_weixin_circle);
        this.stWeiXinCircle.setText("朋友圈");
        this.stSms = new ShareItem();
        this.stSms.setType(SHARE_MEDIA.SMS);
        this.stSms.setImageResId(R.drawable.share_sms);
        this.stSms.setText("信息");
        this.stSina = new ShareItem();
        this.stSina.setType(SHARE_MEDIA.SINA);
        this.stSina.setImageResId(R.drawable.share_weibo);
        this.stSina.setText("新浪微博");
        this.stTencentWeibo = new ShareItem();
        this.stTencentWeibo.setType(SHARE_MEDIA.TENCENT);
        this.stTencentWeibo.setImageResId(R.drawable.share_tengxun_weibo);
        this.stTencentWeibo.setText("腾讯微博");
        this.stDingding = new ShareItem();
        this.stDingding.setType(SHARE_MEDIA.DINGTALK);
        this.stDingding.setImageResId(R.drawable.share_dingding);
        this.stDingding.setText("钉钉");
    }

    private void setListener() {
        this.btnCancel.setOnClickListener(this);
        this.gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Without content no share is attempted, the panel stays visible and a long toast
                // asks for setShareContent.
                if (UPShareView.this.mShareBean == null) {
                    Toast.makeText(UPShareView.this.mContext, "YOU should SET Share Content by setShareContent(ShareBean)", Toast.LENGTH_LONG).show();
                    return;
                }
                ShareItem shareItem = UPShareView.this.mAdapter.getItem(i);
                NoOpLogger.debug("shareview","share type = " + ShareItem.textOf(shareItem) + " URL is =" + UPShareView.this.mShareBean.getUrl() + "===" + shareItem.getType() + "----" + UPShareView.this.mShareBean.getImage());
                // SMS bypasses the share library. It opens the messaging app with the content and
                // short URL as the body, so shareListener and mDrawingCacheUseListener are not
                // called. If starting the activity throws, a toast is shown instead.
                if (shareItem.getType() == SHARE_MEDIA.SMS) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setType("vnd.android-dir/mms-sms");
                        intent.putExtra("sms_body", UPShareView.this.mShareBean.getContent() + " " + UPShareView.this.mShareBean.getUrlShort());
                        UPShareView.this.mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mContext,"您的设备不支持发送短信！");
                    }
                } else if (shareItem.getType() == SHARE_MEDIA.QZONE) {
                    // For QZONE and QQ, a bean with no content but an image gets the placeholder
                    // text "图片" written into it. The change stays in the bean for later taps.
                    if (TextUtils.isEmpty(UPShareView.this.mShareBean.getContent()) && !TextUtils.isEmpty(UPShareView.this.mShareBean.getImage())) {
                        UPShareView.this.mShareBean.setContent("图片");
                    }
                    UPShareView.this.initShareData(shareItem.getType());
                } else if (shareItem.getType() == SHARE_MEDIA.QQ) {
                    if (TextUtils.isEmpty(UPShareView.this.mShareBean.getContent()) && !TextUtils.isEmpty(UPShareView.this.mShareBean.getImage())) {
                        UPShareView.this.mShareBean.setContent("图片");
                    }
                    UPShareView.this.initShareData(shareItem.getType());
                } else if (shareItem.getType()==SHARE_MEDIA.DINGTALK){
                    // DINGTALK skips both the placeholder text and the download, and goes straight
                    // to initShareData.
                    UPShareView.this.initShareData(shareItem.getType());
                } else if (UPShareView.this.mShareBean != null){
                    if (TextUtils.isEmpty(UPShareView.this.mShareBean.getUrl())&&!TextUtils.isEmpty(UPShareView.this.mShareBean.getImage())){
                        shareMedia=shareItem.getType();
                        new Thread(networkTask).start();//启动线程，获取图片

                    }else{UPShareView.this.initShareData(shareItem.getType());}
                }
                // The panel is hidden as soon as the share or download is started, whatever its
                // outcome.
                vMain.setVisibility(View.GONE);
            }
        });
    }

    //初始化分享组件数据
    private void initShareData(SHARE_MEDIA type) {
        // Priority is link, then image path, then a bitmap from setBitmap; a downloaded bitmap is
        // shared from handler. With none of these nothing is shared, but the drawing-cache
        // listener is still told.
        if (!TextUtils.isEmpty(mShareBean.getUrl())) {//如果有地址 那就分享地址
            shareUrl(type, mShareBean.getUrl(), mShareBean.getImage(), mShareBean.getTitle(), mShareBean.getContent());
        } else if (!TextUtils.isEmpty(mShareBean.getImage())) {//如果图片地址不为空
            // Here the image value is used as a local file path. On the download path the same
            // field is read as a URL.
            File file2=new File(mShareBean.getImage());
            shareImageLocal(type, file2);
        }else if (bitmap!=null){
            shareImageLocalBitmap(type, bitmap);
        }
        if (mDrawingCacheUseListener != null) {
            // The platform enum's name is passed, and this happens even when none of the three
            // branches shared anything.
            mDrawingCacheUseListener.onUseDrawingCache(type.name());
        }
    }

    public void onClick(View v) {
        // Only the cancel button is registered with this handler, and it just hides the panel.
        if (v.getId() == R.id.cancel) {
            vMain.setVisibility(View.GONE);
        }
    }

    /**
     * The bitmap becomes the last fallback in initShareData. Any share callback recycles and
     * clears it, so it must be set again before each share that needs it.
     */
    public void setBitmap(Bitmap bitmap, DrawingCacheUseListener listener) {
        this.bitmap = bitmap;
        this.mDrawingCacheUseListener = listener;
    }

    public void setShareContent(ShareBean shareBean) {
        setShareContent(shareBean, 0);
    }

    public void setShareContent(ShareBean shareBean, int i) {
        this.mShareBean = shareBean;
        // The bean is always replaced, but the grid is refilled only when the style changes. A
        // value outside 0 to 5 matches no case, so the current targets are kept while mStyle takes
        // the new value.
        if (this.mStyle != i) {
            this.mStyle = i;
            switch (i) {
                case 0:
                    this.mShareTypes.clear();
                    this.mShareTypes.add(this.stWeiXin);
                    this.mShareTypes.add(this.stQQ);
                    this.mShareTypes.add(this.stWeiXinCircle);
                    this.mShareTypes.add(this.stQzone);
                    break;
                case 1:
                    this.mShareTypes.clear();
                    this.mShareTypes.add(this.stQQ);
                    this.mShareTypes.add(this.stWeiXin);
                    this.mShareTypes.add(this.stWeiXinCircle);
                    this.mShareTypes.add(this.stSms);
                    break;
                case 2:
                    this.mShareTypes.clear();
                    // Only style 2 sets the column count, and no other style resets it, so later
                    // styles keep 3 columns.
                    this.gvShare.setNumColumns(3);
                    this.mShareTypes.add(this.stWeiXin);
                    this.mShareTypes.add(this.stQQ);
                    this.mShareTypes.add(this.stSms);
                    break;
                case 3:
                    this.mShareTypes.clear();
                    this.mShareTypes.add(this.stQQ);
                    this.mShareTypes.add(this.stWeiXin);
                    this.mShareTypes.add(this.stDingding);
                    this.mShareTypes.add(this.stWeiXinCircle);
                    break;
                case 4:
                    this.mShareTypes.clear();
                    this.mShareTypes.add(this.stQQ);
                    this.mShareTypes.add(this.stWeiXin);
                    this.mShareTypes.add(this.stWeiXinCircle);
                    break;
                case 5:
                    this.mShareTypes.clear();
                    this.mShareTypes.add(this.stWeiXin);
                    this.mShareTypes.add(this.stWeiXinCircle);
                    this.mShareTypes.add(this.stQQ);
                    this.mShareTypes.add(this.stDingding);
                    break;
            }
            this.mAdapter.clearTo(this.mShareTypes);
        }
    }

    /**
     * 分享图片
     *
     * @param type
     * @param bitmap
     */
    public void share(SHARE_MEDIA type, Bitmap bitmap) {
        // Replaces the bean with one whose fields are all empty. After this, a grid tap finds no
        // link or image and can only fall back to the bitmap. This method shares directly and
        // leaves the panel's visibility unchanged.
        this.bitmap = bitmap;
        mShareBean = new ShareBean();
        mShareBean.setTitle("");
        mShareBean.setUrl("");
        mShareBean.setContent("");
        mShareBean.setImage("");
        UMImage image = new UMImage(mContext, bitmap);
        new ShareAction(mContext)
                .withMedia(image)
                .setPlatform(type)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 本地图片文件
     */
    public void shareImageLocal(SHARE_MEDIA type, File file) {
        // Shares the file as an image, with no title, text or thumbnail.
        UMImage image = new UMImage(mContext, file);

        new ShareAction(mContext)
                .withMedia(image)
                .setPlatform(type)
                .setCallback(shareListener)
                .share();
    }

    public void shareImageLocalBitmap(SHARE_MEDIA type, Bitmap bitmap2) {
        UMImage image = new UMImage(mContext, bitmap2);
        // The same bitmap is used as both the image and its thumbnail.
        image.setThumb(new UMImage(mContext, bitmap2));
        new ShareAction(mContext)
                .withMedia(image)
                .setPlatform(type)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 文本 + url
     */
    public void shareUrl(SHARE_MEDIA type, String url, String imagePath, String title, String text) {
        // Shares a web link card with title and description. A thumbnail is added only when
        // imagePath is non-empty, and it is passed to UMImage as a string.
        UMWeb image = new UMWeb(url);
        image.setTitle(title);
        if (!TextUtils.isEmpty(imagePath)) {
            image.setThumb(new UMImage(mContext, imagePath));
        }
        image.setDescription(text);
        new ShareAction(mContext)
                .withMedia(image)
                .setPlatform(type)
                .setCallback(shareListener)
                .share();
    }


    /**
     * Each of onResult, onError and onCancel reports to mListener and then recycles and clears
     * bitmap. A stored or downloaded bitmap is therefore used for one share only.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            if (mListener != null) {
                mListener.onShareStart(platform.name());
            }
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (mListener != null) {
                mListener.onShareResult(true, platform.name());
            }
        //分享结束后回收bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // An error also shows a long toast with the throwable's message before mListener is
            // told of the failure.
            Toast.makeText(mContext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            if (mListener != null) {
                mListener.onShareResult(false, platform.name());
            }
        //分享结束后回收bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (mListener != null) {
                mListener.onShareResult(false, platform.name());
            }
        //分享结束后回收bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        }
    };

    //下载图片线程
    public Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            try {
                // 构造URL类
                URL url = new URL(mShareBean.getImage());
                //打开连接
                URLConnection conn = url.openConnection();
                //连接连接
                conn.connect();
                //创建输入流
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
     * The no-argument Handler is bound to the looper of the thread that builds the view, so the
     * share runs there rather than on the download thread. The message's what value is not read.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (bitmap != null) {
                // The downloaded bitmap is shared and the drawing-cache listener is told,
                // mirroring the end of initShareData.
                shareImageLocalBitmap(shareMedia, bitmap);
                if (mDrawingCacheUseListener != null) {
                    mDrawingCacheUseListener.onUseDrawingCache(shareMedia.name());
                }
            } else {
                // With no bitmap, initShareData finds no URL but a non-empty image, so it tries
                // the address as a local file through shareImageLocal.
                initShareData(shareMedia);
            }
        }
    };
    public void setListener(ShareListener listener) {
        this.mListener = listener;
    }

    /** The web screens' listener: told only whether the share went through. */
    public interface Listener {
        void onShared(boolean isSuccess);
    }

    /**
     * Adapts the boolean-only Listener to ShareListener. The platform name and the start event are
     * dropped.
     */
    public void setListener(final Listener listener) {
        setListener(new ShareListener() {
            @Override
            public void onShareResult(boolean isSuccess, String name) {
                listener.onShared(isSuccess);
            }

            @Override
            public void onShareStart(String name) {
            }
        });
    }


    /**
     * Builds the grid from platform names matched exactly and case-sensitively, in list order.
     * Unknown names are skipped and repeated names add the item again, so ["QQ", "Sms", "Foo"]
     * gives QQ then SMS. mStyle is left unchanged, so a later setShareContent with the previous
     * style number does not refill the grid.
     */
    public void setShareContent(ShareBean shareBean, ArrayList<String> platformList) {
        this.mShareBean = shareBean;
        mShareTypes.clear();
        for (int i = 0; i < platformList.size(); i++) {
            String platformName = platformList.get(i);
            if ("WechatSession".equals(platformName)) {
                mShareTypes.add(stWeiXin);
            } else if ("WechatTimeline".equals(platformName)) {
                mShareTypes.add(stWeiXinCircle);
            } else if ("QQ".equals(platformName)) {
                mShareTypes.add(stQQ);
            } else if ("Sms".equals(platformName)) {
                mShareTypes.add(stSms);
            } else if ("Sina".equals(platformName)) {
                mShareTypes.add(stSina);
            } else if ("Tencent".equals(platformName)) {
                mShareTypes.add(stTencentWeibo);
            } else if ("Qzone".equals(platformName)) {
                mShareTypes.add(stQzone);
            }else if ("DingDing".equals(platformName)){
                mShareTypes.add(stDingding);
            }
        }
        mAdapter.clearTo(mShareTypes);
    }




}
