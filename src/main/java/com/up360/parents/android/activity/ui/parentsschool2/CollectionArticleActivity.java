/*
 * Shows the user's favorited articles in a list loaded ten at a time through HomeworkRequests,
 * whose results return to dataCallback. fetchArticles with an empty publish time loads from the
 * start, and because refreshMode is true the page replaces the adapter data. Scrolling to the end
 * of a full page sets refreshMode false and passes the last item's publish time, so the next page
 * is appended. Deleting a favorite and every resume after the first both reload from the start,
 * and tapping a row opens the article in a web view activity.
 */
package com.up360.parents.android.activity.ui.parentsschool2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.view.EmptyView;
import com.up360.parents.android.activity.view.MyDividerItemDecoration;
import com.up360.parents.android.activity.view.SwipeItemLayout;
import com.up360.parents.android.bean.ArticleDetailListBean;

import unnamed.AppConfig;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CommonUtils;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class CollectionArticleActivity extends PermissionBaseActivity{
    @ViewInject(R.id.rv_parents_school_collection)
    public RecyclerView recyclerView;
    @ViewInject(R.id.ev_parent_school_collection)
    public EmptyView emptyView;

    public LinearLayoutManager layoutManager;
    public Article4CollectionAdapter adapter;
    public HomeworkRequests presenter;

    /**
     * True means the next loaded page replaces the adapter data; false means it is appended. It is
     * set back to true before every reload from the start.
     */
    public boolean refreshMode = true;
    /**
     * Set while a next-page request is in flight so repeated scroll-state changes do not send
     * duplicate requests; cleared when any result arrives.
     */
    public boolean loadingMore = false;
    /**
     * The first onResume skips the reload because initData already issues the first fetch.
     */
    public boolean firstResume = true;

    /**
     * Row last tapped, held so navigateToArticleDetail can open it.
     */
    public ArticleDetailListBean.ArticleDetailBean articleDetail;


    /**
     * Built at field initialization, so it exists before initData passes it to the presenter.
     */
    public HomeworkRequestsCallback dataCallback = new HomeworkRequestsCallback() {
        @Override
        public void onArticlesLoaded(ArticleDetailListBean result) {
            super.onArticlesLoaded(result);
            // Cleared even for an empty page, so paging can be triggered again.
            loadingMore = false;
            // An empty first page hides the list and shows the empty view; an empty later page
            // leaves the pages already on screen.
            if (result != null && result.getArticles().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                updateArticleList(result);
            } else if (refreshMode) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setContent("你没有收藏文章");
                emptyView.getContent().setTextColor(CollectionArticleActivity.this.getResources().getColor(R.color.text_gray_6));
                emptyView.setImg(R.drawable.homework_finish_empty);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDeleteResult(boolean success) {
            super.onDeleteResult(success);
            // The list is reloaded from the first page whatever success says, so a removed row
            // disappears and paging restarts from the top.
            ToastUtils.showToast(CollectionArticleActivity.this.context, "取消收藏");
            refreshMode = true;
            fetchArticles("");
        }

    };

    public static void start(Context context) {
        Intent intent = new Intent(context, CollectionArticleActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onPhoneStateResult(int requestCode) {
        super.onPhoneStateResult(requestCode);
    }

    @Override
    public void initData() {

        // Empty publish time asks for the first page; refreshMode is still true from its
        // initializer, so the result replaces the adapter data.
        presenter = new HomeworkRequests(context, dataCallback);

        fetchArticles("");
    }

    @Override
    public void loadViewLayout() {
        setTitleText("收藏");

        // Kept as a field because the scroll listener reads the last visible position from it.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        // 添加分隔线
        MyDividerItemDecoration mDecoration = new MyDividerItemDecoration(
                context, LinearLayoutManager.VERTICAL, false);
        mDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.rv_freespace_10));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(mDecoration);

        // 添加手势识别器
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));

        // 设置数据适配器
        adapter = new Article4CollectionAdapter(context);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parents_school_collection);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // Any later resume reloads from the first page and replaces the list, so favorites
            // changed elsewhere show up.
            refreshMode = true;
            fetchArticles("");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void setListener() {
        adapter.setCollectionListener(new Article4CollectionAdapter.CollectionListener() {
            @Override
            public void onDeleteClick(long articleId) {
                // The result comes back through dataCallback.onDeleteResult, which reloads the
                // list.
                presenter.deleteArticleFavorite(articleId);
            }

            @Override
            public void onItemClick(ArticleDetailListBean.ArticleDetailBean articleDetailBean) {
                // 文章跳转
                articleDetail = articleDetailBean;
                navigateToArticleDetail();
            }

        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the last item of a full page is visible
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && adapter.getItemCount() >= 10 && adapter.getItemCount() % 10 == 0 && !loadingMore) {
                    loadingMore = true;
                    refreshMode = false;
                    // The last item's publish time is the cursor for the next page.
                    fetchArticles(adapter.getLastPublishTime());
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView == null || recyclerView.getChildCount() == 0) {
                    return;
                }
                View view = recyclerView.getChildAt(0);
                int top = view.getTop();
            }
        });
    }

    private void navigateToArticleDetail() {
        toArticleDetail(articleDetail, true);
    }

    private void updateArticleList(ArticleDetailListBean result) {
        // Chooses between replacing and appending by the refreshMode set before the request was
        // made.
        if (refreshMode) {
            adapter.setData(result.getArticles());
        } else {
            adapter.appendData(result.getArticles());
        }
    }

    /**
     * Page size is fixed at ten, matching the multiple-of-ten check in the scroll listener.
     */
    private void fetchArticles(String publishTime) {
        presenter.getParentSchoolCollections(10, publishTime);
    }

    /**
     * Builds the detail URL from AppConfig.h5BaseUrl with the article id and userId; showShareBtn
     * only adds the imei parameter, which is filled with the channel name from CommonUtils.
     * Nothing opens when AppHelper supplies no web view class. The bean itself also travels in the
     * intent under "article".
     */
    public void toArticleDetail(ArticleDetailListBean.ArticleDetailBean articleDetail, boolean showShareBtn) {
        Class clazz = AppHelper.getWebViewActivityClass();
        if (clazz != null) {
            Intent intent = new Intent(context, clazz);
            String url = AppConfig.h5BaseUrl + "/home/parentArticle/detail?articleId="
                    + articleDetail.getArticleId() + "&userId=" + userId + "&appId=3286435";
            if (showShareBtn) {
                url += "&imei=" + CommonUtils.getChannelName(context);
            }
            intent.putExtra("url", url);
            intent.putExtra("article", articleDetail);
            intent.putExtra("page_type", "home_education_article");
            startActivity(intent);
        }
    }

}
