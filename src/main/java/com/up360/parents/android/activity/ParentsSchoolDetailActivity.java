/*
 * Shows one parent-school article by its content id. It fetches the article, renders the HTML body
 * in a WebView, lets the user toggle a favourite, and shares a link to six platforms through the
 * Umeng social service. Network replies come back through handleMessage, keyed by request id. The
 * detail reply fills the views and stores parentsSchoolBean, which sharing depends on. Favourite
 * taps update the icon and isCollect at once and then post. A non-success reply queues the id in
 * shared preferences, and the local database row's favourite flag is set either way. Sharing runs
 * from the share view to initSharePage, then a grid click to initShareData, then shareTo.
 */
package com.up360.parents.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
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
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.up360.newschool.android.bean.ParentsSchoolBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.interfaces.INetworkStateListener;
import com.up360.newschool.android.share.QQ;
import com.up360.newschool.android.share.WeiXin;
import com.up360.newschool.android.share.Weibo;
import com.up360.newschool.android.utils.Constants;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.LoadExceptionView;
import com.up360.parents.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家长学堂分享界面
 */
public class ParentsSchoolDetailActivity extends BaseActivity implements View.OnClickListener, INetworkStateListener {


    /**
     * Shown with a retry prompt when the detail request returns 100, and closed at the start of
     * every handled message.
     */
    private LoadExceptionView loadExceptionView;
    /**
     * Read from the launching intent's extras in loadViewLayout and used as the key for every
     * request, database lookup and share link.
     */
    private long contentId;
    /**
     * Umeng controller that holds the content of the chosen platform and its SSO handler between
     * initShareData, shareTo and onActivityResult.
     */
    private UMSocialService mController;
    private RelativeLayout shareLayout;
    private TextView tiltleTextView;
    private TextView timeTextView;
    private TextView soucreTextView;
    private WebView webView;
    private View lineView2;
    /**
     * Stays null until a successful detail reply arrives. initShareData returns early while it is
     * null, so sharing does nothing before the article loads.
     */
    private ParentsSchoolBean parentsSchoolBean;
    /**
     * Mirrors the favourite state shown by the title-bar icon. It is set from the database in
     * initData and flipped by doCollect and cancleCollect before their requests return.
     */
    protected boolean isCollect = false;

    /**
     * Grid items for the share panel. Their order must match the position switch in
     * initSharePage's item listener, where position 0 maps to QQ and position 5 to Tencent Weibo.
     */
    public static List<Map<String, Object>> shareMapList = new ArrayList<Map<String, Object>>();

    static {
        // Builds the six items in a fixed order. Each map supplies the keys that SimpleAdapter
        // binds to the image and text views.
        for (int i = 0; i < 6; i++) {
            Map<String, Object> itemShareMap = new HashMap<String, Object>();

            if (i == 0) {
                itemShareMap.put("shareText", "QQ");
                itemShareMap.put("shareImage", R.drawable.jzxt_fxq);
            } else if (i == 1) {
                itemShareMap.put("shareText", "微信");
                itemShareMap.put("shareImage", R.drawable.jzxt_fxwx);
            } else if (i == 2) {
                itemShareMap.put("shareText", "QQ空间");
                itemShareMap.put("shareImage", R.drawable.jzxt_fxkj);
            } else if (i == 3) {
                itemShareMap.put("shareText", "朋友圈");
                itemShareMap.put("shareImage", R.drawable.jzxt_fxpyw);
            } else if (i == 4) {
                itemShareMap.put("shareText", "新浪微博");
                itemShareMap.put("shareImage", R.drawable.jzxt_fxxl);
            } else if (i == 5) {
                itemShareMap.put("shareText", "腾讯微博");
                itemShareMap.put("shareImage", R.drawable.jzxt_fxwb);
            }

            shareMapList.add(itemShareMap);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_school_detail);
        init();

    }


    /**
     * 请求详情
     */
    private void requestDetail() {

        // Sends the content id wrapped in the moJson body field. The reply is posted to handler
        // with request id getPDetail and parsed into ResponseResult of ParentsSchoolBean.
        RequestParams requestParams = new RequestParams();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("contentId", contentId);
        requestParams.addBodyParameter("moJson",
                JsonBuildUtils.getConsMapJson("http://mobile.school-app.example/001/02/7", paramsMap, this));

        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ParentsSchoolBean>>(this, requestParams, "http://mobile.school-app.example/001/02/7", R.id.getPDetail,
                handler, new TypeReference<ResponseResult<ParentsSchoolBean>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * 取消收藏
     */
    private void cancleCollect() {

        // Updates the icon, the flag and the toast before the request is sent. The reply only
        // records a failure for a later retry list and updates the database.
        getTabRightLeftView().setBackgroundResource(R.drawable.img_faves_normal);
        isCollect = false;
        ToastUtil.show(this, "取消收藏");

        RequestParams requestParams = new RequestParams();
        Map<String, Object> mapsBody = new HashMap<String, Object>();
        // The server takes a list of ids even though only this one article is sent.
        List<Long> characterIds = new ArrayList<Long>();
        characterIds.add(contentId);
        mapsBody.put("contentIds", characterIds);


        requestParams.addBodyParameter("moJson",
                JsonBuildUtils.getConsMapJson("http://mobile.school-app.example/001/02/5", mapsBody, this));

        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(this, requestParams, "http://mobile.school-app.example/001/02/5", R.id.getCancelCollect,
                handler, new TypeReference<ResponseResult<String>>() {
        });
        // Loading is turned off so a favourite toggle runs in the background.
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();

    }

    /**
     * 收藏
     */
    private void doCollect() {

        // Same optimistic order as cancleCollect: the icon and isCollect change first, and the
        // reply goes to handleMessage under getCollect.
        getTabRightLeftView().setBackgroundResource(R.drawable.img_faves_press);
        ToastUtil.show(this, "收藏成功");
        isCollect = true;
        RequestParams requestParams = new RequestParams();
        Map<String, Object> mapsBody = new HashMap<String, Object>();
        List<Long> contentIds = new ArrayList<Long>();
        contentIds.add(contentId);
        mapsBody.put("contentIds", contentIds);


        requestParams.addBodyParameter("moJson",
                JsonBuildUtils.getConsMapJson("http://mobile.school-app.example/001/02/3", mapsBody, this));

        // Posts the favourite with loading turned off. The result is handled under request id
        // getCollect.
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<String>>(this, requestParams, "http://mobile.school-app.example/001/02/3", R.id.getCollect,
                handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs for every reply, so a retry prompt from an earlier failure is cleared before the
        // new result is applied.
        loadExceptionView.closeLoadExceptionView();
        ParentsSchoolBean dbParentsSchoolBean = null;
        ResponseResult<ParentsSchoolBean> detailResult = null;
        ResponseResult<String> colResult = null;

        // Matches the cached row for the current user and this content id. Both favourite branches
        // use it to update the stored favs flag.
        WhereBuilder wb = WhereBuilder.b("userId", "=", Constants.USER_ID + "").and("contentId", "=", contentId);
        switch (msg.what) {
            //详情
            case R.id.getPDetail:
                detailResult = (ResponseResult<ParentsSchoolBean>) msg.obj;
                // Result 1 fills the views, result 100 shows the tap-to-retry view, and any other
                // value leaves the screen unchanged.
                if (detailResult.getResult() == 1) {
                    parentsSchoolBean = detailResult.getData();
                    if (parentsSchoolBean != null) {
                        tiltleTextView.setText(parentsSchoolBean.getTitle());
                        timeTextView.setText(parentsSchoolBean.getContentDate());

                        // Wraps the HTML fragment from the server in a full page with a mobile
                        // viewport and share stylesheets, so the body renders at device width.
                        String content = "<html lang=\"zh-CN\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">"
                                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\">"
                                + "<meta name=\"apple-mobile-web-app-capable\" content=\"yes\">"
                                + "<meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">"
                                + "<meta content=\"telephone=no\" name=\"format-detection\">"
                                + "<link href=\"http://static.school-app.example/assets/app/skin-base/styles/base.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"http://static.school-app.example/assets/app/skin-base/styles/module-share/share.css\" rel=\"stylesheet\" type=\"text/css\">"
                                + "</head><body><div class=\"ui-sharedetail\"><div class=\"sharedetail-cont\">"
                                + parentsSchoolBean.getContent()
                                + "</div></div></body></html>";

                        // A null base URL means the fragment's relative links have no server
                        // origin, and only the stylesheet links above are absolute.
                        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                        WebSettings settings = webView.getSettings();
                        settings.setJavaScriptEnabled(true);
                        settings.setBuiltInZoomControls(true);
                        webView.setVisibility(View.VISIBLE);
                        // The source line and its divider appear only when the source is not
                        // empty, and they are otherwise left in their layout state.
                        if (!"".equals(parentsSchoolBean.getSource())) {
                            soucreTextView.setText("来源  " + parentsSchoolBean.getSource());
                            lineView2.setVisibility(View.VISIBLE);
                        }
                        // Stamps the loaded bean with the current user and content id.
                        parentsSchoolBean.setUserid(Constants.USER_ID);
                        parentsSchoolBean.setContentId(contentId);
                    }
                } else if (detailResult.getResult() == 100) {
                    // The retry view's click goes to this activity's onClick. The load_null case
                    // there calls requestDetail again.
                    loadExceptionView.showLoadNullView(null, "网络不给力，点击屏幕重新加载");
                    loadExceptionView.getLoadNullLayout().setOnClickListener(this);
                }
                break;
            case R.id.getCollect:
                colResult = (ResponseResult<String>) msg.obj;
                // A non-1 result adds the id to favs_collect_list for a later retry. The database
                // flag is still set to true, so the cache keeps what the user chose.
                if (colResult.getResult() != 1) {
                    addCollectList(contentId);
                }
                dbParentsSchoolBean = dbHelper.getFirstByQuery(ParentsSchoolBean.class, wb);
                if (dbParentsSchoolBean != null) {
                    dbParentsSchoolBean.setFavs(true);
                    dbHelper.update(dbParentsSchoolBean);
                }
                break;
            case R.id.getCancelCollect:
                ResponseResult<String> cancellResult = (ResponseResult<String>) msg.obj;
                // Mirrors the getCollect branch. A failure goes to favs_cancel_list, and the
                // cached row is marked as not a favourite.
                if (cancellResult.getResult() != 1) {
                    addCancelList(contentId);
                }
                dbParentsSchoolBean = dbHelper.getFirstByQuery(ParentsSchoolBean.class, wb);
                if (dbParentsSchoolBean != null) {
                    dbParentsSchoolBean.setFavs(false);
                    dbHelper.update(dbParentsSchoolBean);
                }
                break;
        }
        return false;
    }

    /**
     * Keeps a JSON array of content ids in shared preferences under favs_cancel_list, without
     * duplicates. For example, a stored [5] with id 7 becomes [5,7], while id 5 again leaves [5].
     */
    private void addCancelList(long contentId) {
        String favsStr = sharedPreferencesUtils.getStringValues("favs_cancel_list");
        List<Long> favsList;
        // An empty stored string starts a new list instead of being parsed.
        if (!favsStr.equals("")) {
            favsList = JSON.parseObject(favsStr, new TypeReference<List<Long>>() {
            });
        } else {
            favsList = new ArrayList<Long>();
        }
        if (!favsList.contains(contentId)) {
            favsList.add(contentId);
        }
        // The whole list is written back on each call, even when the id was already there.
        sharedPreferencesUtils.putStringValues("favs_cancel_list", JSON.toJSONString(favsList));
    }

    /**
     * Same read, add-if-absent and write-back steps as addCancelList, but for favs_collect_list.
     */
    private void addCollectList(long contentId) {
        String favsStr = sharedPreferencesUtils.getStringValues("favs_collect_list");
        List<Long> favsList;
        if (!favsStr.equals("")) {
            favsList = JSON.parseObject(favsStr, new TypeReference<List<Long>>() {
            });
        } else {
            favsList = new ArrayList<Long>();
        }
        if (!favsList.contains(contentId)) {
            favsList.add(contentId);
        }
        sharedPreferencesUtils.putStringValues("favs_collect_list", JSON.toJSONString(favsList));
    }

    @Override
    protected void loadViewLayout() {
        // The controller is fetched before any share can start, because initShareData and
        // onActivityResult both read it.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");

        // Throws if the intent carries no extras. When the key is missing, getLong returns 0, and
        // 0 is then sent as the content id.
        contentId = getIntent().getExtras().getLong("contentId");
        requestDetail();
    }

    @Override
    protected void setListener() {
        // The share panel is rebuilt and shown on each tap, because initSharePage also looks up
        // shareLayout.
        getTabRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSharePage();
                shareLayout.setVisibility(View.VISIBLE);
            }
        });
        getTabRightLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the action from isCollect, so a fast second tap reverses the first even
                // before its reply arrives.
                if (isCollect) {
                    cancleCollect();
                } else {
                    doCollect();
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitleText(R.string.article_detail);
        loadExceptionView = new LoadExceptionView(context);

        tiltleTextView = (TextView) findViewById(R.id.parents_channel_detail_title_text);
        timeTextView = (TextView) findViewById(R.id.parents_channel_detail_time_text);
        soucreTextView = (TextView) findViewById(R.id.parents_channel_detail_soucre_text);
        webView = (WebView) findViewById(R.id.parents_channel_detail_content_webview);
        lineView2 = findViewById(R.id.parents_channel_detail_line_view2);

        getTabRightView().setBackgroundResource(R.drawable.img_share);

        // Reads the cached favourite state for this user and article. With no row, the article
        // counts as not a favourite.
        WhereBuilder wb = WhereBuilder.b("userId", "=", Constants.USER_ID + "").and("contentId", "=", contentId);
        ParentsSchoolBean dbParentsSchoolBean = dbHelper.getFirstByQuery(ParentsSchoolBean.class, wb);
        if (dbParentsSchoolBean != null) {
            isCollect = dbParentsSchoolBean.isFavs();
        } else {
            isCollect = false;
        }

        // The icon is set here to match the state loaded from the database.
        if (isCollect) {
            getTabRightLeftView().setBackgroundResource(R.drawable.img_faves_press);
        } else {
            getTabRightLeftView().setBackgroundResource(R.drawable.img_faves_normal);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the retry view, the share overlay and its cancel button, which
        // register this activity as their listener.
        switch (v.getId()) {
            case R.id.load_null:
                requestDetail();
                break;
            // A tap on the dimmed overlay hides the share panel, the same as pressing cancel.
            case R.id.shareLayout:
                shareLayout.setVisibility(View.GONE);
                break;
            case R.id.cancel_btn:
                shareLayout.setVisibility(View.GONE);
                break;
            // Clicking the title bar's right view reloads the article.
            case R.id.title_bar_right_view:
                requestDetail();
                break;

        }

    }

    @Override
    public void networkState(boolean state) {
        // Reloads the article only when connectivity is reported as available, and ignores loss of
        // connection.
        if (state) {
            requestDetail();
        }
    }

    // 分享到指定平台
    public void shareTo(SHARE_MEDIA share_media) {
        // Posts whatever content initShareData last put on mController for this platform.
        mController.postShare(this, share_media, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                Toast.makeText(ParentsSchoolDetailActivity.this, "开始分享.", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Only code 200 counts as success, and every other code shows the failure toast.
                if (eCode == 200) {
                    Toast.makeText(ParentsSchoolDetailActivity.this, "分享成功.", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(ParentsSchoolDetailActivity.this, "分享失败", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    public void initSharePage() {

        // The views and listeners are looked up again on each call. This also sets shareLayout,
        // which the onClick cases and the item listener later hide.
        shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
        shareLayout.setOnClickListener(ParentsSchoolDetailActivity.this);
        GridView gridView = (GridView) findViewById(R.id.share_gridview);
        Button cancel = (Button) findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(ParentsSchoolDetailActivity.this);
        // Binds shareImage and shareText from each map to the image and text views of
        // item_gridview_share.
        SimpleAdapter adapter = new SimpleAdapter(this, shareMapList,
                R.layout.item_gridview_share, new String[]{"shareImage",
                "shareText"}, new int[]{R.id.share_image, R.id.share_text});
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The grid position selects the platform, relying on the order of shareMapList.
                switch (position) {
                    case 0: // QQ
                        initShareData(SHARE_MEDIA.QQ);
                        break;
                    case 1: // 微信
                        initShareData(SHARE_MEDIA.WEIXIN);
                        break;
                    case 2: // QQ空间
                        initShareData(SHARE_MEDIA.QZONE);
                        break;
                    case 3: // 朋友圈
                        initShareData(SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case 4: // 新浪微博
                        initShareData(SHARE_MEDIA.SINA);
                        break;
                    case 5: // 腾讯微博
                        initShareData(SHARE_MEDIA.TENCENT);

                        break;
                    default:
                        break;
                }
                // Hides the panel after any item click, including positions with no platform.
                shareLayout.setVisibility(View.GONE);
            }

        });
    }

    // 哪种分享
    public void initShareData(SHARE_MEDIA share_media) {
        // Does nothing while the article has not loaded, because the title and summary come from
        // it.
        if (parentsSchoolBean == null) {
            return;
        }
        // The helper objects build the platform-specific content objects. Only the ones the switch
        // case needs are used.
        Weibo weibo = new Weibo(this);
        QQ qq = new QQ(this);
        WeiXin weixin = new WeiXin(this);
        switch (share_media) {
            case SINA:
                // Sina and Tencent Weibo set an SSO handler first, and onActivityResult later
                // passes the authorization result to it.
                mController.getConfig().setSsoHandler(new SinaSsoHandler());
                // The Weibo text is the title followed by the article link in brackets. The link
                // is also passed as the target URL.
                SinaShareContent sina = weibo.setSinaContent(parentsSchoolBean.getTitle() + "点击链接【" + "http://mobile.school-app.example/001/02/9?contentId=" + contentId + "】  ", parentsSchoolBean.getTitle(), "http://mobile.school-app.example/001/02/9?contentId=" + contentId, "");
                mController.setShareMedia(sina);
                break;
            case QZONE:
                // The QQ, QZone, WeChat and Moments cases share the same shape: title, summary and
                // the article link built from contentId.
                QZoneShareContent qZoneShareContent = qq.setQQZoneContent(parentsSchoolBean.getTitle(), parentsSchoolBean.getSummary(), "http://mobile.school-app.example/001/02/9?contentId=" + contentId, "");
                mController.setShareMedia(qZoneShareContent);
                break;
            case QQ:
                QQShareContent qQShareContent = qq.setQQContent(parentsSchoolBean.getTitle(), parentsSchoolBean.getSummary(), "http://mobile.school-app.example/001/02/9?contentId=" + contentId, "");
                mController.setShareMedia(qQShareContent);
                break;
            case WEIXIN:
                WeiXinShareContent weixinContent = weixin.setWeixinContent(parentsSchoolBean.getTitle(), parentsSchoolBean.getSummary(), "http://mobile.school-app.example/001/02/9?contentId=" + contentId, "");
                mController.setShareMedia(weixinContent);
                break;
            case WEIXIN_CIRCLE:
                CircleShareContent circleMedia = weixin.setWeixinCircleContent(parentsSchoolBean.getTitle(), parentsSchoolBean.getSummary(), "http://mobile.school-app.example/001/02/9?contentId=" + contentId, "");
                mController.setShareMedia(circleMedia);
                break;
            case TENCENT:
                mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
                TencentWbShareContent tencent = weibo.setTencentContent(parentsSchoolBean.getTitle() + "点击链接【" + "http://mobile.school-app.example/001/02/9?contentId=" + contentId + "】  ", parentsSchoolBean.getTitle(), "http://mobile.school-app.example/001/02/9?contentId=" + contentId, "");
                mController.setShareMedia(tencent);
                break;
        }
        // Posts the share right after the content is set. The Sina and Tencent cases also set
        // their SSO handler before this call.
        shareTo(share_media);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // A handler exists only if a share set one for this request code. Other results are left
        // to the superclass.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
