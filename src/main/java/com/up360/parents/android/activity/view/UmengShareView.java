/*
 * Turns a RelativeLayout that already holds a share grid and a cancel button into a share panel;
 * the class is not a View itself. The constructor shows the layout and binds the grid to
 * UmengIdConstants.shareMapList. Tapping a grid item maps its position to a SHARE_MEDIA value;
 * initShareData builds that platform's content from the UmengShareBean and sets it on the
 * UMSocialService, shareTo posts it and reports the result by toast, and the panel is hidden. The
 * cancel button or a tap on the layout only hides the panel.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.UmengShareBean;
import com.up360.parents.android.config.UmengIdConstants;
import com.up360.parents.android.share.QQ;
import com.up360.parents.android.share.WeiXin;
import com.up360.parents.android.share.Weibo;

public class UmengShareView implements View.OnClickListener {

    private RelativeLayout shareLayout;
    /**
     * Obtained with the descriptor "com.umeng.share"; initShareData sets the media on it and
     * shareTo posts whatever was set.
     */
    private UMSocialService mController;
    private Button cancleButton;
    private Context context;
    private UmengShareBean umengShareBean;

    public UmengShareView(Context context, UmengShareBean umengShareBean, RelativeLayout view) {

        this.context = context;
        this.umengShareBean = umengShareBean;
        this.shareLayout = view;

        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // The panel becomes visible as soon as the object is built, before its grid is filled.
        shareLayout.setVisibility(View.VISIBLE);
        initSharePage();
    }

    public void shareTo(SHARE_MEDIA shareMedia) {

        mController.postShare(context, shareMedia, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                Toast.makeText(context, "开始分享.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only result code 200 counts as success; every other code shows the failure
                // toast.
                if (eCode == 200) {
                    Toast.makeText(context, "分享成功.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 初始化分享页面
     */
    public void initSharePage() {
        cancleButton = (Button) shareLayout.findViewById(R.id.cancel_btn);
        cancleButton.setOnClickListener(this);
        // The layout's own click goes to onClick, which hides the panel only if the layout's id is
        // R.id.shareLayout.
        shareLayout.setOnClickListener(this);
        GridView gridview = (GridView) shareLayout.findViewById(R.id.share_gridview);
        Button cancel = (Button) shareLayout.findViewById(R.id.cancel_btn);
        // 取消
        cancel.setOnClickListener(this);
        // 绑定数据源
        SimpleAdapter simpleadapter = new SimpleAdapter(context, UmengIdConstants.shareMapList, R.layout.item_gridview_share,
                new String[]{"shareImage", "shareText"}, new int[]{R.id.share_image, R.id.share_text});
        // Each map in shareMapList must carry the keys shareImage and shareText, which are bound
        // to share_image and share_text in each grid cell.
        gridview.setAdapter(simpleadapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions 0 to 5 must follow the order of shareMapList; a tap at any other
                // position shares nothing but still hides the panel.
                switch (position) {
                    case 0:
                        initShareData(SHARE_MEDIA.QQ);
                        break;
                    case 1:
                        initShareData(SHARE_MEDIA.WEIXIN);
                        break;
                    case 2:
                        initShareData(SHARE_MEDIA.QZONE);
                        break;
                    case 3:
                        initShareData(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;

                    case 4:
                        initShareData(SHARE_MEDIA.SINA);
                        break;
                    case 5:
                        initShareData(SHARE_MEDIA.TENCENT);
                        break;
                    default:
                        break;
                }
                shareLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Builds the helper objects anew on each call, though each platform uses only one of them.
     */
    public void initShareData(SHARE_MEDIA platform) {
        //微博
        Weibo weibo = new Weibo(context);
        //qq
        QQ qq = QQ.install(context);

        WeiXin weixin = WeiXin.install(context);
        // For the four cases other than SINA and TENCENT, the title, content and url go straight
        // into the helper, with an empty last argument.
        switch (platform) {
            case QQ:
                // 设置QQ的分享内容
                QQShareContent qqShareContent = qq.setQQContent(umengShareBean.getTitle(),

                        umengShareBean.getContent(), umengShareBean.getUrl(), "");
                mController.setShareMedia(qqShareContent);
                break;
            case WEIXIN:
                WeiXinShareContent shareContent = weixin.setWeixinContent(umengShareBean.getTitle(),
                        umengShareBean.getContent(), umengShareBean.getUrl(), "");
                mController.setShareMedia(shareContent);
                break;
            case QZONE:
                // 设置QQ空间分享内容

                QZoneShareContent qzone = qq.setQQZoneContent(umengShareBean.getTitle(), umengShareBean.getContent(),
                        umengShareBean.getUrl(), "");

                mController.setShareMedia(qzone);
                break;
            case WEIXIN_CIRCLE:
                CircleShareContent circleMedia = weixin.setWeixinCircleContent(umengShareBean.getTitle(),

                        umengShareBean.getContent(), umengShareBean.getUrl(), "");

                mController.setShareMedia(circleMedia);
                break;

            case SINA:
                // The SSO handler is set on the controller's config before the content is built
                // and posted.
                mController.getConfig().setSsoHandler(new SinaSsoHandler());

                // The text here is the title followed by the url in brackets, so title T and url U
                // give "T点击链接【U】  "; the bean's content is not used.
                SinaShareContent sinaShareContent = weibo.setSinaContent(
                        umengShareBean.getTitle() + "点击链接【" + umengShareBean.getUrl() + "】  ",
                        umengShareBean.getTitle(), umengShareBean.getUrl(), "");

                mController.setShareMedia(sinaShareContent);
                break;

            case TENCENT:
                mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

                TencentWbShareContent tencent = weibo.setTencentContent(
                        umengShareBean.getTitle() + "点击链接【" + umengShareBean.getUrl() + "】  ",
                        umengShareBean.getTitle(), umengShareBean.getUrl(), "");

                mController.setShareMedia(tencent);
                break;
            // Any other platform sets no content here but is still posted by shareTo.
            default:
                break;
        }
        shareTo(platform);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // Both cases only hide the layout; no share is started.
                shareLayout.setVisibility(View.GONE);
                break;
            case R.id.shareLayout:
                shareLayout.setVisibility(View.GONE);
                break;
        }
    }



}
