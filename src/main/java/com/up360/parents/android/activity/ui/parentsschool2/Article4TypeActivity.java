/*
 * Lists the articles of one category in a RecyclerView backed by ArticleAdapter; the category id
 * and name come from the launching intent. Articles are requested ten at a time through
 * HomeworkRequests, using the publish time of the last shown article as the cursor, and the first
 * load and pull-to-refresh send an empty cursor. Replies arrive in the callback, which replaces or
 * appends rows according to isRefresh and clears isLoading, the flag that stops refresh and
 * load-more from overlapping. Tapping an article stores it in selectedArticle and opens its detail
 * page in the app's web view activity.
 */
package com.up360.parents.android.activity.ui.parentsschool2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.view.EmptyView;
import com.up360.parents.android.activity.view.MyDividerItemDecoration;
import com.up360.parents.android.bean.ArticleDetailListBean;

import unnamed.AppConfig;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

public class Article4TypeActivity extends PermissionBaseActivity {
    /**
     * start writes these extra keys and initData reads them.
     */
    public static final String EXTRA_TYPE_ID = "article_type_id";
    public static final String EXTRA_TYPE_NAME = "article_type_name";
    @ViewInject(R.id.ev_parent_school_articles_type)
    public EmptyView emptyView;
    public LinearLayoutManager layoutManager;
    @ViewInject(R.id.rv_parents_school_articles_type)
    public RecyclerView recyclerView;
    @ViewInject(R.id.srl_parent_school_type)
    public SwipeRefreshLayout refreshLayout;
    public ArticleAdapter adapter;
    public HomeworkRequests requests;
    public long typeId;
    public String typeName;
    /**
     * Set on item click and read by openArticleDetail and onPhoneStateResult to know which article
     * to open.
     */
    public ArticleDetailListBean.ArticleDetailBean selectedArticle;
    // true: the next result replaces the list; false: it is appended
    public boolean isRefresh = true;
    /**
     * Refresh and load-more set this to true before sending a request, and the callback clears it,
     * so a second request is not sent while one is running. The first load in initData leaves it
     * false.
     */
    public boolean isLoading = false;
    public HomeworkRequestsCallback callback = new HomeworkRequestsCallback() {
        @Override
        public void onGetParentSchoolArticles(ArticleDetailListBean articleDetailListBean) {
            super.onGetParentSchoolArticles(articleDetailListBean);
            // Both resets come before the result checks, so an empty or null reply still stops the
            // spinner and allows the next request.
            Article4TypeActivity.this.isLoading = false;
            Article4TypeActivity.this.refreshLayout.setRefreshing(false);
            // An empty page shows the empty view only when the list has no rows; when rows are
            // already shown, as after the last page, they stay as they are.
            if (articleDetailListBean == null || articleDetailListBean.getArticles().size() <= 0) {
                if (Article4TypeActivity.this.adapter == null || Article4TypeActivity.this.adapter.getItemCount() == 0) {
                    Article4TypeActivity.this.emptyView.setVisibility(View.VISIBLE);
                    Article4TypeActivity.this.emptyView.setContent("暂无相关文章");
                    return;
                }
                return;
            }
            Article4TypeActivity.this.emptyView.setVisibility(View.GONE);
            Article4TypeActivity.this.showArticles(articleDetailListBean);
        }
    };

    private void openArticleDetail() {
        toArticleDetail(this.selectedArticle, true);
    }

    /**
     * Replaces the rows for a refresh and appends them for load-more, depending on the isRefresh
     * value set by whoever sent the request.
     */
    private void showArticles(ArticleDetailListBean articleDetailListBean) {
        if (this.isRefresh) {
            this.adapter.setData(articleDetailListBean.getArticles());
        } else {
            this.adapter.appendData(articleDetailListBean.getArticles());
        }
    }

    private void loadArticles(String lastPublishTime, long typeId) {
        // The page size of 10 matches the minimum row count the scroll listener requires before it
        // loads more.
        this.requests.getParentSchoolArticles(10, lastPublishTime, typeId);
    }

    public static void start(Context context, long typeId, String typeName) {
        Intent intent = new Intent(context, Article4TypeActivity.class);
        intent.putExtra(EXTRA_TYPE_ID, typeId);
        intent.putExtra(EXTRA_TYPE_NAME, typeName);
        context.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_school_articles_type);
        ViewUtils.inject(this);
        init();
    }

    /**
     * A state of 1 opens the article with the share parameter; any other state opens it without.
     */
    @Override
    public void onPhoneStateResult(int state) {
        super.onPhoneStateResult(state);
        toArticleDetail(this.selectedArticle, state == 1);
    }

    @Override
    public void initData() {
        // The helper is created with the shared callback before the first request so the reply can
        // be delivered; that first load relies on isRefresh starting true to replace the list.
        this.requests = new HomeworkRequests(this.context, this.callback);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_TYPE_ID)) {
            this.typeId = intent.getLongExtra(EXTRA_TYPE_ID, 0);
            this.typeName = intent.getStringExtra(EXTRA_TYPE_NAME);
            setTitleText(this.typeName);
            loadArticles("", this.typeId);
            return;
        }
        // Without a category id there is nothing to load, so the screen closes.
        finish();
    }

    @Override
    public void loadViewLayout() {
        this.layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(this.layoutManager);
        MyDividerItemDecoration dividerItemDecoration = new MyDividerItemDecoration(this.context, 1, false);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this.context, R.drawable.rv_freespace_10));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter must exist before setListener registers the item click and scroll handlers
        // on it.
        this.adapter = new ArticleAdapter(this.context);
        this.recyclerView.setAdapter(this.adapter);
        // The scheme color is an ARGB int.
        this.refreshLayout.setColorSchemeColors(-12071077);
        this.refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        this.refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // The spinner stops 135 dp down, converted to pixels for the screen density.
        this.refreshLayout.setProgressViewEndTarget(false, DensityUtils.dip2px(this.context, 135.0f));
    }

    @Override
    public void setListener() {
        this.adapter.setOnItemClickListener(new ArticleAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(ArticleDetailListBean.ArticleDetailBean articleDetailBean) {
                Article4TypeActivity.this.selectedArticle = articleDetailBean;
                Article4TypeActivity.this.openArticleDetail();
            }
        });
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while a load is running sends nothing; that load's callback still stops
                // the spinner.
                if (!Article4TypeActivity.this.isLoading) {
                    Article4TypeActivity.this.isLoading = true;
                    Article4TypeActivity.this.isRefresh = true;
                    Article4TypeActivity.this.loadArticles("", Article4TypeActivity.this.typeId);
                }
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads only when the last row is visible, no refresh is running, at
                // least one full page of 10 rows exists, and no load is pending. With 10 rows and
                // row 9 visible, 9 + 1 == 10, so the request is sent with row 9's publish time. A
                // list shorter than 10 rows never pages.
                if (Article4TypeActivity.this.layoutManager.findLastVisibleItemPosition() + 1 == Article4TypeActivity.this.adapter.getItemCount() && !Article4TypeActivity.this.refreshLayout.isRefreshing() && Article4TypeActivity.this.adapter.getItemCount() >= 10 && !Article4TypeActivity.this.isLoading) {
                    Article4TypeActivity.this.isLoading = true;
                    Article4TypeActivity.this.isRefresh = false;
                    Article4TypeActivity.this.loadArticles(Article4TypeActivity.this.adapter.getLastPublishTime(), Article4TypeActivity.this.typeId);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the first attached row is not scrolled
                // above the top edge, so a downward drag mid-list scrolls instead of refreshing;
                // an empty list keeps it enabled.
                int top = 0;
                if (!(recyclerView == null || recyclerView.getChildCount() == 0)) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                Article4TypeActivity.this.refreshLayout.setEnabled(top >= 0);
            }
        });
    }

    /**
     * Does nothing when no web view activity class is available. The URL carries the article id,
     * the user id and a fixed app id; showShare adds the channel name as one more parameter.
     */
    public void toArticleDetail(ArticleDetailListBean.ArticleDetailBean article, boolean showShare) {
        Class cls = AppHelper.getWebViewActivityClass();
        if (cls != null) {
            Intent intent = new Intent(this.context, cls);
            String url = AppConfig.BASE_URL + "/home/parentArticle/detail?articleId=" + article.getArticleId() + "&userId=" + this.userId + "&appId=3286435";
            if (showShare) {
                url = url + "&imei=" + CommonUtils.getChannelName(this.context);
            }
            intent.putExtra("url", url);
            intent.putExtra("article", article);
            intent.putExtra("page_type", "home_education_article");
            startActivity(intent);
        }
    }
}
