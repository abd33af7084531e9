/*
 * Shows the parent-school screen: a banner carousel, a grid of article categories and a paged
 * article list inside a pull-to-refresh scroll view. Every load requests both the banner and a
 * page of ten articles. The results come back through listCallback, which routes them to
 * updateBanner or updateArticleList. The loading and isRefresh flags are shared by
 * pull-to-refresh, the two bottom-of-scroll triggers and the callback, so only one load starts at
 * a time and the callback knows whether to replace or append. Taps on categories, articles, ads
 * and the collection link open other screens; logged-out users are sent to login for every target
 * except articles and categories other than id 5.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.parentsschool2.Article4TypeActivity;
import com.up360.parents.android.activity.ui.parentsschool2.ArticleAdapter;
import com.up360.parents.android.activity.ui.parentsschool2.ArticleTypeAdapter;
import com.up360.parents.android.activity.ui.parentsschool2.CollectionArticleActivity;
import com.up360.parents.android.activity.view.AdvertiseView;
import com.up360.parents.android.activity.view.MyDividerItemDecoration;
import com.up360.parents.android.bean.AdvertiseBean;
import com.up360.parents.android.bean.ArticleDetailListBean;
import com.up360.parents.android.bean.ParamsBean;
import com.up360.parents.android.bean.ParentSchoolBannerBean;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.AnswerQuestionPresenter;
import unnamed.HomeworkRequests;
import unnamed.AnswerQuestionCallback;
import unnamed.PreferenceHelper;
import com.lidroid.xutils.ViewUtils;

/**
 * 家长学堂
 */
public class ParentSchoolNFragment extends PermissionBaseFragment implements View.OnClickListener {

    /**
     * Fields marked with ViewInject are filled by ViewUtils.inject in onCreateView, so they are
     * null before that call.
     */
    @ViewInject(R.id.srl_parent_school_main)
    public SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.sv_parent_school)
    public NestedScrollView scrollView;
    @ViewInject(R.id.tv_parent_school_collect)
    public TextView collectTextView;
    @ViewInject(R.id.rv_parent_school_article_type)
    public RecyclerView articleTypeRecycler;
    @ViewInject(R.id.rv_parent_school_article)
    public RecyclerView articleRecycler;
    @ViewInject(R.id.advertises)
    public AdvertiseView advertiseView;

    /**
     * Created in initData; it issues the banner and article requests whose results arrive in
     * listCallback.
     */
    public HomeworkRequests articleListLoader;
    public AnswerQuestionPresenter advertisePresenter;

    public PreferenceHelper prefs;
    public MainActivity mainActivity;
    public ArticleAdapter articleAdapter;
    public ArticleTypeAdapter articleTypeAdapter;
    public LinearLayoutManager articleLayoutManager;
    public GridLayoutManager typeLayoutManager;
    /**
     * Id of the last tapped article, which openArticleDetail puts into the page URL.
     */
    public long selectedArticleId;

    /**
     * Banner design width and height, passed to AdvertiseView together with the width available on
     * screen.
     */
    public final int bannerWidth = 710;
    public final int bannerHeight = 258;

    /**
     * Set when a load starts and cleared only when an article-list response arrives. A banner
     * response leaves it set, and while it is true every trigger skips its request.
     */
    public boolean loading = false;
    /**
     * When true, the next article response replaces the list; when false, it is appended.
     */
    public boolean isRefresh = true;
    public int screenWidth = 0;

    public HomeworkRequestsCallback listCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetArticleList(ArticleDetailListBean bean) {
            super.onGetArticleList(bean);
            // This is cleared before the emptiness check, so an empty or null page still ends the
            // load and stops the spinner.
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            // An empty page leaves the current list untouched, even on a refresh.
            if (bean != null && bean.getArticles().size() > 0) {
                updateArticleList(bean);
            }
        }

        @Override
        public void onGetParentSchoolBanner(ParentSchoolBannerBean bean) {
            super.onGetParentSchoolBanner(bean);
            if (bean != null) {
                updateBanner(bean);
            }
        }
    };

    /**
     * Has no overrides, because the presenter here only reports ad clicks.
     */
    public AnswerQuestionCallback emptyCallback = new AnswerQuestionCallback() {
    };

    @Override
    public void initView() {
        articleAdapter = new ArticleAdapter(context);
        articleTypeAdapter = new ArticleTypeAdapter(context);

        // Starts with four columns; updateBanner later resets the span to the number of categories
        // with status 1.
        typeLayoutManager = new GridLayoutManager(context, 4);
        articleTypeRecycler.setLayoutManager(typeLayoutManager);
        articleTypeRecycler.setItemAnimator(new DefaultItemAnimator());
        MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(context, 0,false);
        itemDecoration.setDrawable(ContextCompat.getDrawable(context,R.drawable.rv_freespace_10));
        articleTypeRecycler.addItemDecoration(itemDecoration);

        articleLayoutManager = new LinearLayoutManager(context);
        articleRecycler.setLayoutManager(articleLayoutManager);

        MyDividerItemDecoration itemDecoration1 = new MyDividerItemDecoration(context, 1,false);
        itemDecoration1.setDrawable(ContextCompat.getDrawable(context,R.drawable.rv_freespace_10));

        articleRecycler.setItemAnimator(new DefaultItemAnimator());
        articleRecycler.addItemDecoration(itemDecoration1);
        // Nested scrolling is off so the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        articleRecycler.setNestedScrollingEnabled(false);

        swipeRefreshLayout.setColorSchemeColors(0xff47CF5B);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // The refresh spinner travels down to 135 dp from the top.
        swipeRefreshLayout.setProgressViewEndTarget(false, DensityUtils.dp2px(context, 135));

        articleRecycler.setAdapter(articleAdapter);
        articleTypeRecycler.setAdapter(articleTypeAdapter);

    }

    @Override
    public void setListener() {
        articleTypeAdapter.setOnTypeClickListener(new ArticleTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(String typeName, long categoryId) {
                // Category id 5 needs login and then opens the youpin_mall module for the child id
                // stored under homepage_current_student_user_id. Every other category opens the
                // article list for that category id.
                if (categoryId == 5) {
                    if (prefs.getBoolean("isLogin", false)) {
                        ParamsBean params = new ParamsBean();
                        long childrenId = prefs.getLong("homepage_current_student_user_id");
                        AppHelper.openModuleWithParams(getActivity(), "youpin_mall", childrenId, params, "", null);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Article4TypeActivity.start(context, categoryId, typeName);
                }
            }
        });

        articleAdapter.setOnItemClickListener(new ArticleAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(ArticleDetailListBean.ArticleDetailBean data) {
                selectedArticleId = data.getArticleId();
                openCurrentArticle();
            }
        });
        collectTextView.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load is running is ignored. Otherwise the list reloads from the
                // newest articles, using an empty publish time.
                if (!loading) {
                    loading = true;
                    isRefresh = true;
                    loadArticleList("");
                }
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the scroll offset equals the content height minus the
                // viewport height. For example, content of 2400 px in a 1600 px view reaches the
                // bottom at scrollY 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        return;
                    }
                    // Fewer than ten items, the requested page size, means the first page was not
                    // full, so no further page is requested.
                    if (articleAdapter.getItemCount() < 10)
                        return;
                    if (!loading) {
                        loading = true;
                        isRefresh = false;
                        // The next page is keyed by the publish time of the last loaded article.
                        loadArticleList(articleAdapter.getLastPublishTime());
                    }
                }
            }
        });

        articleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //获取最后一个可见的ItemPosition
                int lastVisibleItem = articleLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = articleAdapter.getItemCount();
                // 判断是否滚动到底部
                if (lastVisibleItem + 1 == totalItemCount) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        return;
                    }
                    if (!loading) {
                        loading = true;
                        isRefresh = false;
                        loadArticleList(articleAdapter.getLastPublishTime());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Top edge of the first visible child. A negative value means the list has
                // scrolled past its top, so pull-to-refresh and the outer scroll view stay
                // disabled until the value is back at 0 or above.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                scrollView.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        advertiseView.setCallback(new AdvertiseView.OnAdvertiseClickListener() {
            @Override
            public void onAdvertiseClick(AdvertiseBean advertiseBean) {
                if (prefs.getBoolean("isLogin", false)) {
                    // The click is logged, reported and opened only for logged-in users; others go
                    // to login.
                    BehaviorRecorder.record(context, "亲子_广告位", "event_parent_school_advertise", "advertiseId=" + advertiseBean.getAdvertiseId());

                    // Ads with source 1 are not reported; all other sources report the click with
                    // their pid and key.
                    if (advertiseBean.getAdSource() != 1)
                        advertisePresenter.reportAdClick(advertiseBean.getAdSource(), advertiseBean.getPid(), advertiseBean.getKey());

                    AppHelper.noOpLog("dev_log", "UPStore " + advertiseBean.getUrl() + " | " + advertiseBean.getModuleCode());

                    // With no URL, the ad opens the in-app module by its code; otherwise it opens
                    // a web page with the ad's name and params.
                    if (TextUtils.isEmpty(advertiseBean.getUrl())) {
                        AppHelper.openModule(getActivity(), advertiseBean.getModuleCode());
                    } else {
                        AppHelper.openWebPage(getActivity(), advertiseBean.getUrl(),advertiseBean.getName(),advertiseBean.getParams());
                    }


                } else {

                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // The helpers are created before the first load. loadArticleList also writes through
        // mainActivity, so onAttach must already have set it.
        prefs = new PreferenceHelper(context);
        articleListLoader = new HomeworkRequests(context, listCallback);
        advertisePresenter = new AnswerQuestionPresenter(context, emptyCallback);
        // Display width in pixels, used for the banner width and for scaling.
        screenWidth = ((WindowManager)getContext().getSystemService(getContext().WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        isRefresh = true;
        loadArticleList("");
    }

    /**
     * Stores this request's time under refresh_article_new, then requests the banner and up to ten
     * articles keyed by publishTime, which is empty for the first page. The banner is fetched
     * again on every page load.
     */
    private void loadArticleList(String publishTime) {
        long currentTime = System.currentTimeMillis();
        mainActivity.mSPU.putLong("refresh_article_new", currentTime);
        articleListLoader.getParentSchoolBanner();
        articleListLoader.getParentSchoolArticles(10, publishTime, 0L);
    }

    private void updateArticleList(ArticleDetailListBean listBean) {
        if (isRefresh) {
            articleAdapter.setData(listBean.getArticles());
            // After a refresh, saves the list's last publish time under parent_school_last_time.
            mainActivity.mSPU.putString("parent_school_last_time", articleAdapter.getLastPublishTime());
        } else {
            articleAdapter.appendData(listBean.getArticles());
        }
    }

    private void updateBanner(ParentSchoolBannerBean bannerBean) {
        // Ads are shown at the screen width less 20 dp; for example, 1080 px at density 3 gives
        // 1020 px. A banner with no ads hides the carousel.
        int count = bannerBean.getAdvertises().size();

        if (count > 0) {
            advertiseView.setData(bannerBean.getAdvertises(), bannerWidth, bannerHeight, screenWidth - DensityUtils.dp2px(context, 20), true);
            advertiseView.setVisibility(View.VISIBLE);
        } else {
            advertiseView.setVisibility(View.GONE);
        }

        if (bannerBean.getCategories() != null && bannerBean.getCategories().size() > 0) {
            // Counts enabled categories (status 1) and sets the grid span on each pass once the
            // count is positive, so after the loop the span equals the total enabled count.
            // Statuses 1, 0, 1 give spans 1, 1, 2. With none enabled, the span keeps its previous
            // value, and every category is still handed to the adapter.
            int tempCount = 0;
            for (int i = 0; i < bannerBean.getCategories().size(); i++) {
                if (bannerBean.getCategories().get(i).getCategoryStatus() == 1) {
                    tempCount++;
                }
                // a span count below 1 is rejected by GridLayoutManager
                if (tempCount > 0) {
                    typeLayoutManager.setSpanCount(tempCount);
                }
            }

            articleTypeAdapter.setTypes(bannerBean.getCategories());
        }
    }

    private void openCurrentArticle() {
        openArticleDetail(selectedArticleId, true);
    }

    public void openArticleDetail(long articleId, boolean imei) {
        // Builds the article page URL from the H5 base, selectedArticleId and mainActivity.userId,
        // adding the channel name as imei when asked, and opens it in the web-view activity.
        // Nothing opens when the class lookup returns null.
        Class<?> cls = AppHelper.getWebViewActivityClass();
        if (cls != null) {
            Intent intent = new Intent(context, cls);
            String h5_url = AppConfig.H5_BASE_URL + "/home/parentArticle/detail?articleId=" + selectedArticleId + "&userId=" + mainActivity.userId + "&appId=YOUR_APP_ID";
            if (imei) {
                h5_url += "&imei=" + CommonUtils.getChannelName(context);
            }
            intent.putExtra("url", h5_url);
            intent.putExtra("page_type", "home_education_article");
            startActivity(intent);
        }
    }

    @Override
    public void onRequest(int requestType) {
        super.onRequest(requestType);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; any other activity throws
        // ClassCastException.
        this.mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parents_education, null);
        // Injection must happen before init, so that the views used by the setup steps exist.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_parent_school_collect) {
            // Opening the collected-articles screen requires login.
            if (prefs.getBoolean("isLogin", false)) {
                CollectionArticleActivity.start(context);
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }
}
