/*
 * Shows home-education articles in a pull-to-refresh list inside MainActivity, fetched through a
 * presenter in two steps: article categories first, then pages of articles. The presenter answers
 * through iView. onGetArticleTypeListSuccess builds the adapter and then asks for articles, and
 * setArticles appends each page and ends the refresh animations. mLastTime holds the push date of
 * the last loaded article and is passed as the paging cursor. A null adapter means the categories
 * have not arrived yet, so every refresh path falls back to requesting them. onResume reloads once
 * more than an hour has passed since a timestamp kept in shared preferences.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HomeEducationArticleAdapter;
import com.up360.parents.android.activity.interfaces.AHomeEducationArticleView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.ParentsSchoolArticleTypeBean;
import com.up360.parents.android.bean.ParentsSchoolBean;
import com.up360.parents.android.bean.ParentsSchoolBeans;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.dbcache.HomeEducationArticleDbHelper;
import com.up360.parents.android.presenter.HomeEducationArticlePresenter;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IHomeEducationArticlePresenter;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;

public class HomeEducationArticleListFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private ListView mArticleListView;
    private HomeEducationArticleAdapter mArticleAdapter;

    private MainActivity mainActivity;

    private IHomeEducationArticlePresenter mPresenter;
    /**
     * Paging cursor: the empty string asks for the newest page, and after each page it holds that
     * page's last push date.
     */
    private String mLastTime = "";

    @ViewInject(R.id.title_bar_left_btn)
    private RelativeLayout titleLeftBtn;
    @ViewInject(R.id.set_head_image_v)
    public CircleImageView set_head_image_v;

    /**
     * Stays false until the first onResume that passes the hour check, so that pass only arms
     * later reloads and does not request anything itself.
     */
    private boolean isResumeCalled = false;
    private boolean refreshFromOnResume = false;   //临时变量

    private UserInfoPresenterImpl mUserInfoPresenter = null;
    /**
     * A null user leaves the current head image unchanged.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfo) {
            if (userInfo != null) {
                mainActivity.mTitleHeadBitmapUtils.display(set_head_image_v, userInfo.getAvatar());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_education_articles, container, false);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.article_list);
        // Lets scrolling to the bottom fire onPullUpToRefresh so further pages load.
        pullToRefreshListView.setScrollLoadEnabled(true);
        mArticleListView = pullToRefreshListView.getRefreshableView();
        // Fills the @ViewInject fields from the inflated view, so it must run before init() or
        // anything else that uses titleLeftBtn or set_head_image_v.
        ViewUtils.inject(this, view);
        init();
        // Zeroing the timestamp makes the next onResume see far more than an hour elapsed (for
        // example (1.7e12 - 0) / 1000 is well above 3600), so the first resume always passes the
        // check.
        mainActivity.mSPU.putLongValues("refresh_article_list", 0);
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false because the fragment handles no messages.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MainActivity, or this cast throws ClassCastException; later code reads
        // its preferences, drawer and bitmap loader through this field.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // Only the title-bar left button is handled, and it opens the drawer from the left edge.
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * 加载视图布局
     */
    @Override
    protected void loadViewLayout() {
        // User info is fetched only when logged in; onResume clears the avatar otherwise.
        if (mainActivity.mSPU.getBooleanValues("isLogin", false)) {
            mUserInfoPresenter = new UserInfoPresenterImpl(mainActivity, iUserInfoView);
            mUserInfoPresenter.getUserInfo(mainActivity, false);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mPresenter = new HomeEducationArticlePresenter(context, iView);
        mPresenter.getArticleTypeList();  //-->成功会自动调用 mArticleAdapter = new HomeEducationArticleAdapter(context, data)
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows an empty address so the head image does not keep a previous user's avatar after
        // logout.
        if (!mainActivity.mSPU.getBooleanValues("isLogin", false))
            mainActivity.mTitleHeadBitmapUtils.display(set_head_image_v, "");
        //加上自动刷新功能，如果当前时间距上次刷新时间有1小时，则自动刷新
        long millsecond = System.currentTimeMillis();
        long last = mainActivity.mSPU.getLongValues("refresh_article_list");
        // The difference is cut to whole seconds and must exceed 3600: a refresh at 10:00:00
        // followed by a resume at 11:00:00 gives exactly 3600 and does not reload, while 11:00:01
        // does.
        if ((millsecond - last) / 1000 > 3600) {
            // The new time is saved before the request is sent, so the next automatic reload waits
            // another hour whatever the request's outcome.
            mainActivity.mSPU.putLongValues("refresh_article_list", millsecond);
            if (isResumeCalled) {
                refreshFromOnResume = true;  //临时变量
                if (mArticleAdapter != null)  //已经加载完成了文章分类列表
                    mPresenter.getArticleList(0, 10, mainActivity.getMySubIds(), 0, mLastTime);


                else  //为null的话，重新走一遍加载首页文章分类列表流程
                    mPresenter.getArticleTypeList();
            }
            isResumeCalled = true;  //控制不在activity处于首次创建时才执行后面的函数
        }
    }

    /**
     * 设置点击事件监听
     */
    @Override
    protected void setListener() {
        titleLeftBtn.setOnClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the cursor and clearing the adapter makes the next setArticles fill an
                // empty list with the newest page.
                if (mArticleAdapter != null) {
                    mLastTime = "";
                    mArticleAdapter.clear();
                    mPresenter.getArticleList(0, 10, mainActivity.getMySubIds(), 0, mLastTime);
                    pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
                } else { //为null的话，重新走一遍加载首页文章分类列表流程
                    mPresenter.getArticleTypeList();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mArticleAdapter != null) {
                    // Passes the current cursor so the server continues after the last loaded
                    // article.
                    mPresenter.getArticleList(0, 10, mainActivity.getMySubIds(), 0, mLastTime);
                } else { //为null的话，重新走一遍加载首页文章分类列表流程
                    mPresenter.getArticleTypeList();
                }
            }
        });
        mArticleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the index into the adapter's list.
                Long contentId = mArticleAdapter.getList().get(position).getContentId();
                //重新修改未读文章颜色
                View articleView = mArticleListView.getChildAt(position - mArticleListView.getFirstVisiblePosition());
                if (articleView != null) {
                    TextView textView1 = (TextView) articleView.findViewById(R.id.article_title);
                    TextView textView2 = (TextView) articleView.findViewById(R.id.article_content);
                    // Light grey (ARGB 0xFFCCCCCC) marks the article as read at once without
                    // rebinding the row.
                    textView1.setTextColor(Color.LTGRAY);
                    textView2.setTextColor(Color.LTGRAY);
                }
                // Marking both the bean and the database keeps the row grey when it is rebound,
                // and setArticles reads the same flag for later pages.
                mArticleAdapter.getList().get(position).setRead(true);
                HomeEducationArticleDbHelper.getInstance(context).setIsRead(contentId);
                Class<?> intentClass = AppHelper.getWebViewActivityClass();
                // Without a web-view activity class, the click only marks the article read.
                if (intentClass !=null) {
                    Intent intent = new Intent(context, intentClass);
                    // The detail page is addressed by the article id and the app's version name.
                    intent.putExtra("url", SystemConstants.SERVER_ADDR + "/home/push/detail?id=" + contentId + "&version=" + Utils.getAppInfo(context).getVersionName());
                    intent.putExtra("article", (Serializable) mArticleAdapter.getList().get(position));
                    intent.putExtra("page_type", "home_education_article");//家庭教育文章
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 文章列表相关
     */
    private AHomeEducationArticleView iView = new AHomeEducationArticleView() {
        @Override
        public void setArticles(ParentsSchoolBeans data) {
            boolean hasMoreData=false;
            // A null response gives null contents, which skips all list work but still ends the
            // refresh animations below.
            List<ParentsSchoolBean> tempArticles = data != null ? data.getContents() : null;
            if (data != null) {
                if (tempArticles != null && tempArticles.size() > 0) {
                    // Only for the first page into an empty adapter: stores the id of the first
                    // article that is not pinned to the top. If every article is pinned, nothing
                    // is stored.
                    if (mArticleAdapter.getCount() == 0) {
                        //SP记录第一条非置顶文章Id
                        for (int i = 0; i < tempArticles.size(); i++) {
                            if (!tempArticles.get(i).isTop()) {
                                mainActivity.mSPU.putLongValues("local_last_content_id", tempArticles.get(i).getContentId());
                                break;
                            }
                        }
                    }
                    mLastTime = tempArticles.get(tempArticles.size() - 1).getPushDate();
                    //查询数据库设置是否已读
                    for (int i = 0; i < tempArticles.size(); i++) {
                        tempArticles.get(i).setRead(
                                HomeEducationArticleDbHelper.getInstance(context).isRead(tempArticles.get(i).getContentId()));
                    }
                    mArticleAdapter.appendToList(tempArticles);
                    // Compares the adapter's total item count, not this page's size, with the page
                    // size of 10: a first page of 6 items reports no more data.
                    hasMoreData = mArticleAdapter.getList().size() >= 10 ? true : false;
                }
            }
            // Both directions are completed whichever one started the load, so neither spinner is
            // left running.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(hasMoreData);
        }

        @Override
        public void onGetArticleTypeListSuccess(ArrayList<ParentsSchoolArticleTypeBean> data) {
            // Each category result creates a new adapter, replacing the old one and any articles
            // it held, before the first article page is requested.
            mArticleAdapter = new HomeEducationArticleAdapter(context, data);
            mArticleListView.setAdapter(mArticleAdapter);
            //当返回文章分类列表数据后，再调用查询文章列表方法
            mPresenter.getArticleList(0, 10, mainActivity.getMySubIds(), 0, mLastTime);
        }
    };

}
