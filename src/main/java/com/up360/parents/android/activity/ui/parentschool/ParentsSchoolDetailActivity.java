/*
 * Shows one parents-school article, chosen by the contentId intent extra, and lets the user share
 * it and mark it as a favourite. loadViewLayout reads the id and posts the detail request, and
 * initData sets the favourite flag and icon from the local database row. Every server reply comes
 * back as a Message to handleMessage, keyed by a request id. Favouriting and unfavouriting change
 * the icon and isCollect before the server answers. When the server reply is not 1, the id goes
 * onto a pending list in shared preferences, and the local row's favs flag is updated whatever the
 * reply.
 */
package com.up360.parents.android.activity.ui.parentschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.LoadExceptionView;
import com.up360.parents.android.activity.view.UmengShareView;
import com.up360.parents.android.bean.ParentsSchoolBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UmengShareBean;
import com.up360.parents.android.config.HttpConstant;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.config.UmengIdConstants;
import com.up360.parents.android.interfaces.INetworkStateListener;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家长学校分类的详情界面
 */
public class ParentsSchoolDetailActivity extends BaseActivity implements View.OnClickListener, INetworkStateListener {
	private long contentId;
	private TextView tiltleTextView, timeTextView, soucreTextView;
	private WebView webView;
	private LoadExceptionView loadExceptionView;
	private View lineView2;
	/**
	 * Stays null until a detail reply with result 1 arrives; sharing depends on it.
	 */
	private ParentsSchoolBean parentsSchoolBean;
	private RelativeLayout shareLayout;
	private UmengShareView umengShareView;
	private UMSocialService mController;

    /**
     * Set from the database in initData and flipped only by doCollect and cancleCollect; server
     * replies never change it.
     */
    protected boolean isCollect=false; //是否收藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p_school_detail);
		init();
	}

	@Override
	protected void loadViewLayout() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Bundle.getLong returns 0 when the extra is missing, so every request would then use
		// contentId 0.
		contentId = getIntent().getExtras().getLong("contentId");
		shareLayout = (RelativeLayout) findViewById(R.id.shareLayout);
		requestDetail();
	}

	@Override
	protected void setListener() {
        getTabRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing reads the loaded bean, so a tap before the detail arrives, or after a
                // failed load, does nothing.
                if (parentsSchoolBean == null) {
                    return;
                }
                UmengShareBean bean = new UmengShareBean();
                // The share link is the HTTP_SHARE prefix followed by the numeric contentId.
                bean.setUrl(HttpConstant.HTTP_SHARE + contentId);
                bean.setTitle(parentsSchoolBean.getTitle());
                bean.setContent(parentsSchoolBean.getSummary());
                // A new share view is built over shareLayout on every tap, using the loaded title
                // and summary.
                umengShareView = new UmengShareView(context, bean, shareLayout);

				MobclickAgent.onEvent(context, UmengIdConstants.UMENG_FORWARD);
            }
        });

        getTabRightLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the current state; only unfavouriting logs the analytics event
                // here.
                if(isCollect){
                    cancleCollect();
					MobclickAgent.onEvent(context, UmengIdConstants.UMNEG_COLLECT);
                }else{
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

        //查看本地 是否收藏过
        WhereBuilder cb = WhereBuilder.b("userId", "=", SystemConstants.USER_ID+"").and("contentId", "=", contentId);
        // The row must match both the current user id, as a string, and this contentId; no row
        // means not favourited.
        ParentsSchoolBean cBean = dbHelper.getFirstByQuery(ParentsSchoolBean.class, cb);
        if(cBean!=null){ //数据库有记录
            isCollect = cBean.isFavs();
        }else{
            isCollect = false;
        }

        if (isCollect) {
            getTabRightLeftView().setBackgroundResource(R.drawable.img_faves_press);
        } else {
            getTabRightLeftView().setBackgroundResource(R.drawable.img_faves_normal);
        }
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The error overlay is closed for every incoming message, so a successful retry clears the
		// reload prompt.
		loadExceptionView.closeLoadExceptionView();
        // One query is built per message and used by both favourite branches.
        final WhereBuilder cb = WhereBuilder.b("userId", "=", SystemConstants.USER_ID + "").and("contentId", "=", contentId);
        ParentsSchoolBean dbBean = null;
		switch (msg.what) {
            case R.id.getCollect: //收藏返回
                if (((ResponseResult) msg.obj).getResult() != 1) {//收藏失败，记录下来以便同步
                    addCollectList(contentId);
                }
                //本地持久化数据也标记为收藏
                dbBean = dbHelper.getFirstByQuery(ParentsSchoolBean.class,cb);
                // Only an existing row is updated; no row is inserted when the article was never
                // stored locally.
                if (dbBean != null) {
                    dbBean.setFavs(true);
                    dbHelper.update(dbBean);
                }
                break;
            case R.id.getCancelCollect: //取消收藏返回
                // A failed unfavourite is queued on its own list, kept apart from the failed
                // favourites.
                if (((ResponseResult) msg.obj).getResult() != 1) {
                    addCancelList(contentId);
                }
                dbBean = dbHelper.getFirstByQuery(ParentsSchoolBean.class,cb);
                if (dbBean != null) {
                    dbBean.setFavs(false);
                    dbHelper.update(dbBean);
                }
                break;
			case R.id.getPDetail:
				ResponseResult result = (ResponseResult) msg.obj;
				// Result 1 fills the screen and 100 shows the reload view; any other code leaves
				// the screen as it is.
				if (result.getResult() == 1) {
					parentsSchoolBean = (ParentsSchoolBean) result.getData();
					if (parentsSchoolBean != null) {
						tiltleTextView.setText(parentsSchoolBean.getTitle());
						timeTextView.setText(parentsSchoolBean.getContentDate());
						// The article body is wrapped in a full HTML page with a viewport meta tag
						// and stylesheets, then loaded as data with no base URL.
						String url = "<html lang=\"zh-CN\"><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\"><meta name=\"apple-mobile-web-app-capable\" content=\"yes\"><meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\"><meta content=\"telephone=no\" name=\"format-detection\"><link href=\"https://static.parents-portal.example/assets/app/skin-base/styles/base.css\" rel=\"stylesheet\" type=\"text/css\"><link href=\"https://static.parents-portal.example/assets/app/skin-base/styles/module-share/share.css\" rel=\"stylesheet\" type=\"text/css\"></head><body>"+
								"<div class=\"ui-sharedetail\"><div class=\"sharedetail-cont\">" + parentsSchoolBean.getContent() + "</div></div></body></html>";
						webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
						webView.getSettings().setJavaScriptEnabled(true);
						webView.getSettings().setBuiltInZoomControls(true);
						webView.setVisibility(View.VISIBLE);
						// The source line and its divider appear only when the source is not the
						// empty string.
						if (!"".equals(parentsSchoolBean.getSource())) {
							soucreTextView.setText("来源  " + parentsSchoolBean.getSource());
							lineView2.setVisibility(View.VISIBLE);
						}
	                    // The current user and contentId are set on the loaded bean, the same
	                    // fields the favourite queries match on.
	                    parentsSchoolBean.setUserid(SystemConstants.USER_ID);
	                    parentsSchoolBean.setContentId(contentId);
					}
				} else if (result.getResult() == 100) {
					loadExceptionView.showLoadNullView(null, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u70b9\u51fb\u5c4f\u5e55\u91cd\u65b0\u52a0\u8f7d");
					// A tap on the reload layout calls onClick, where the load_null case asks for
					// the detail again.
					loadExceptionView.getLoadNullLayout().setOnClickListener(this);
				}
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The reload view and the title bar's right view both fetch the detail again; the cancel
		// button and the share layout both hide the share panel.
		switch (v.getId()) {
		case R.id.load_null:
			requestDetail();
			break;
		case R.id.title_bar_right_view:
			requestDetail();
			break;
		case R.id.cancel_btn:
			shareLayout.setVisibility(View.GONE);
			break;
		case R.id.shareLayout:
			shareLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void networkState(boolean connected) {
		// Regaining the network fetches the detail again; losing it does nothing.
		if (connected) {
			requestDetail();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Umeng single sign-on handler for this request code, so a login
		// started while sharing can finish; other request codes find no handler.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

    /**
     * Reads the stored JSON id list, starting an empty list when the stored value is "", adds the
     * id once and writes the list back. With "[5]" stored, adding 7 gives "[5,7]", and adding 5
     * again leaves "[5]".
     */
    private void addCancelList(long contentId) {
        String json =  sharedPreferencesUtils.getStringValues("favs_cancel_list");
        List<Long> cancelIds;
        if(!json.equals("")) {
            cancelIds = JSON.parseObject(json,new TypeReference<List<Long>>(){});
        }else{
            cancelIds = new ArrayList<Long>();
        }
        if(!cancelIds.contains(contentId))
            cancelIds.add(contentId);
        sharedPreferencesUtils.putStringValues("favs_cancel_list", JSON.toJSONString(cancelIds));
    }

    /**
     * Works like addCancelList on the "favs_collect_list" key. With "[3]" stored, adding 3 leaves
     * it as it is.
     */
    private void addCollectList(long contentId) {
        String json =  sharedPreferencesUtils.getStringValues("favs_collect_list");
        List<Long> collectIds;
        if(!json.equals("")) {
            collectIds = JSON.parseObject(json,new TypeReference<List<Long>>(){});
        }else{
            collectIds = new ArrayList<Long>();
        }
        if(!collectIds.contains(contentId))
            collectIds.add(contentId);
        sharedPreferencesUtils.putStringValues("favs_collect_list", JSON.toJSONString(collectIds));
    }

	/**
	 * Posts the contentId to "/pc/001/02/7". The reply is parsed as
	 * ResponseResult<ParentsSchoolBean> and reaches handleMessage with what set to getPDetail.
	 */
	private void requestDetail() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("contentId", contentId);
		params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/pc/001/02/7", map, this));
		HttpNewUtils<ResponseResult<ParentsSchoolBean>> utils = new HttpNewUtils<ResponseResult<ParentsSchoolBean>>(this, params,
				"/pc/001/02/7", R.id.getPDetail, handler, new TypeReference<ResponseResult<ParentsSchoolBean>>() {
		});
		utils.httpPost();
	}

    /**
     * Clears the icon, flag and toast before asking the server, then sends a one-item contentIds
     * list to "/pc/001/02/5" with the loading indicator off. The reply arrives as
     * getCancelCollect.
     */
    private void cancleCollect() {
        getTabRightLeftView().setBackgroundResource(R.drawable.img_faves_normal);
        isCollect = false;
        ToastUtil.show(this, "取消收藏");

        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        List<Long> contentIds = new ArrayList<Long>();
        contentIds.add(contentId);

        map.put("contentIds", contentIds);
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/pc/001/02/5", map, this));
        HttpNewUtils<ResponseResult<String>> utils = new HttpNewUtils<ResponseResult<String>>(this, params,
                "/pc/001/02/5", R.id.getCancelCollect, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(false);
        utils.httpPost();
    }
    /**
     * Like cancleCollect, but it sets the favourite state and posts to "/pc/001/02/3". The reply
     * arrives as getCollect.
     */
    private void doCollect() {

        getTabRightLeftView().setBackgroundResource(R.drawable.img_faves_press);
        ToastUtil.show(this, "收藏成功");
        isCollect = true;

        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        List<Long> contentIds = new ArrayList<Long>();
        contentIds.add(contentId);

        map.put("contentIds", contentIds);
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/pc/001/02/3", map, this));
        HttpNewUtils<ResponseResult<String>> utils = new HttpNewUtils<ResponseResult<String>>(this, params,
                "/pc/001/02/3", R.id.getCollect, handler, new TypeReference<ResponseResult<String>>() {
        });
        utils.setLoading(false);
        utils.httpPost();
    }

}
