/*
 * Fetches the list of content columns from the server, sorts it by type id and builds a tab bar of
 * radio buttons paired with a ViewPager that holds one ParentsSchoolItemFragment per column.
 * requestClassify posts asynchronously, and its reply reaches handleMessage under R.id.getCoLumn.
 * On success that branch sorts the list, records the highest content id in preferences and calls
 * initChildView, which runs initViews and then initTabBarData. The subscription string stored
 * under "ages" plus the user id is captured when the view is created and compared again in
 * onResume. When it has changed, unread counts are zeroed, the columns are requested again and the
 * subscription is uploaded; the upload's reply writes the server's list back under the same key.
 */
package com.up360.newschool.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.newschool.android.adapter.TabBarFragmentAdapter;
import com.up360.newschool.android.bean.ColumnBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.Constants;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.view.LoadExceptionView;
import com.up360.newschool.android.view.SyncHorizontalScrollView;
import com.up360.parents.android.activity.MainActivity;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校园头条Fragment 科目标题
 */
public class ParentsSchoolFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView, and initViews finds every tab bar view through it, so initViews
     * only works after onCreateView has run.
     */
    private View parentView;
    /**
     * Set in onAttach; all preference access, requests and inflation in this class go through it.
     */
    public MainActivity mainActivity;

    /*****************
     * Visual Compent*
     ******************/
    private ViewPager mViewPager;//头条的内容界面

    /*****************
     * tabbar Compent*
     ******************/
    private RelativeLayout tabBarLyaout;
    /**
     * ColumnBean数据ScrollView
     */
    private SyncHorizontalScrollView tabBarScrollView;
    /**
     * ColumnBean数据
     */
    private RadioGroup tabBarRadio;
    /**
     * Made visible only after a non-empty column list has arrived.
     */
    private View tabLineView;
    private ImageView tabBarIndicatorImage;
    private ImageView tabBarNavLeftImage;
    private ImageView tabBarNavRightImage;
    /**
     * Screen width divided by the smaller of 4 and the column count, e.g. 1080 px with 6 columns
     * gives 270 px. It sizes both the indicator image and every radio button, so at most four tabs
     * fill the screen and the rest scroll.
     */
    private int indicatorWidth;
    /**
     * X position the indicator animation starts from; after each animation it becomes the left
     * edge of the newly checked button.
     */
    private int currentIndicatorLeft = 0;

    /*****************
     * base Compent  *
     ******************/
    private ArrayList<Fragment> fragments;
    //显示的fragment
    private TabBarFragmentAdapter mAdapter;
    private LoadExceptionView loadExceptionView;//加载异常的布局

    /**
     * Replaced by the server list on each successful reply and sorted by type id; entry i matches
     * radio button id i and pager page i.
     */
    public ArrayList<ColumnBean> classifyBeans = new ArrayList<ColumnBean>();
    /**
     * Read from the "FIRST_LOAD_LIST" preference with default true, then stored as false at once,
     * so only the first build after that preference is cleared sees true.
     */
    private boolean FIRST_LOAD_LIST;//第一次进入页面时预加载 一次
    /**
     * Snapshot of the stored subscription string, compared in onResume to detect changes.
     */
    private String oldSubState;
    /**
     * Highest known content id, sent as "maxId" with the column request.
     */
    private long maxId = 0;
    /**
     * Sent unchanged as the "day" parameter of the column request.
     */
    private int day = 500;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_parents_school, container, false);

        loadExceptionView = new LoadExceptionView(mainActivity);

        // Same key pattern that onResume reads, so the snapshot and the later check compare like
        // with like.
        String key = "ages" + Constants.USER_ID;
        oldSubState = mainActivity.sharedPreferencesUtils.getStringValues(key);

        // The reply comes back later through handleMessage, which is where the tab views get
        // built.
        requestClassify();
        return parentView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getCoLumn://加载头条的数据
                ResponseResult<ArrayList<ColumnBean>> columnBean = (ResponseResult<ArrayList<ColumnBean>>) msg.obj;
                // Result 1 is treated as success; on any other result the existing columns and
                // tabs stay as they were.
                if (columnBean.getResult() == 1) {
                    classifyBeans = columnBean.getData();
                    Collections.sort(classifyBeans, new MyCompare());
                    // Called for its side effect of saving the highest content id; the return
                    // value is not used here.
                    getMaxId(classifyBeans);
                    initChildView(classifyBeans);
                }
                // Runs whether or not the request succeeded.
                mainActivity.updateUnReadParentSchool();

                break;

            case R.id.getUpLoadSub://上传最新的科目到服务器
                ResponseResult<UserInfoBeans> userReuslt = (ResponseResult<UserInfoBeans>) msg.obj;
                if (userReuslt.getResult() == 1) {
                    UserInfoBeans userInfoBeans = userReuslt.getData();
                    // Stores the server's subscription list as JSON under the key built from the
                    // returned user id, so onResume later compares against the server's version.
                    mainActivity.sharedPreferencesUtils.putStringValues("ages" + userInfoBeans.getUserId(), JSON.toJSONString(userInfoBeans.getAges()));//存键值对
                }
                mainActivity.updateUnReadParentSchool();
                break;

            default:
                break;
        }
        return false;
    }


    // 2-----> 初始化 view
    @Override
    protected void loadViewLayout() {

    }

    // 3-----> 初始化 data
    @Override
    protected void initData() {


    }

    // 4-----> 初始化 listener
    @Override
    protected void setListener() {


    }


    /**
     *  initchild view
     */
    public void initViews() {
        // child view
        tabBarLyaout = (RelativeLayout) parentView.findViewById(R.id.title_bar_layout);
        tabBarScrollView = (SyncHorizontalScrollView) parentView.findViewById(R.id.tab_bar_scrollview);
        tabBarRadio = (RadioGroup) parentView.findViewById(R.id.tab_bar_radio);
        tabBarIndicatorImage = (ImageView) parentView.findViewById(R.id.tab_bar_indicator_image);
        tabBarNavLeftImage = (ImageView) parentView.findViewById(R.id.tab_bar_nav_left_image);
        tabBarNavRightImage = (ImageView) parentView.findViewById(R.id.tab_bar_nav_right_image);
        tabLineView = parentView.findViewById(R.id.line_view);

        mViewPager = (ViewPager) parentView.findViewById(R.id.mViewPager);
        mViewPager.setCurrentItem(0);


        fragments = new ArrayList<Fragment>();
        // On builds after the first, the offscreen limit equals the column count, so every page's
        // fragment is kept alive; the very first build keeps the pager's default limit.
        FIRST_LOAD_LIST = mainActivity.sharedPreferencesUtils.getBooleanValues("FIRST_LOAD_LIST", true);
        if (!FIRST_LOAD_LIST) {
            mViewPager.setOffscreenPageLimit(classifyBeans.size());
        }
        mainActivity.sharedPreferencesUtils.putBooleanValues("FIRST_LOAD_LIST", false);
        if (classifyBeans != null) {
            for (int i = 0; i < classifyBeans.size(); i++) {
                // One item fragment per column, in the sorted column order.
                ParentsSchoolItemFragment homeItemFragment = new  ParentsSchoolItemFragment(
                        );
                fragments.add(homeItemFragment);
            }
        }

        // At most four tabs share the screen width; with fewer columns they split it evenly, e.g.
        // 3 columns each get a third.
        int div = 4;
        if (classifyBeans.size() < 4) {
            div = classifyBeans.size();
        }

        // With no columns, this returns before the widths, listeners and adapter are set up;
        // initChildView already skips empty lists before calling this.
        if (div == 0) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        indicatorWidth = dm.widthPixels / div;
        ViewGroup.LayoutParams cursor_Params = tabBarIndicatorImage.getLayoutParams();
        cursor_Params.width = indicatorWidth;
        tabBarIndicatorImage.setLayoutParams(cursor_Params);

        tabBarScrollView.setSomeParam(tabBarLyaout, tabBarNavLeftImage, tabBarNavRightImage, mainActivity);

        // Each item fragment gets its type id before the adapter is built; the item fragment sends
        // this id in the request it makes from onCreateView.
        for (int i = 0; i < classifyBeans.size(); i++) {
            ParentsSchoolItemFragment homeItemFragment = (ParentsSchoolItemFragment) fragments.get(i);
            homeItemFragment.setContentTypeId(classifyBeans.get(i).getTypeId());
        }

        // The adapter is given the fragment manager, the pager and the fragment list; this class
        // sets no adapter on the pager itself.
        mAdapter = new TabBarFragmentAdapter(mainActivity.getSupportFragmentManager(), mViewPager, fragments);


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clicking the matching button checks it, which fires onCheckedChanged to move the
                // indicator and call setCurrentItem with the same index.
                if (tabBarRadio != null) {
                    if (tabBarRadio.getChildCount() > position) {
                        ((RadioButton) tabBarRadio.getChildAt(position)).performClick();
                    }
                }

                if (classifyBeans != null) {
                    // Reassigns the selected page's type id from the column at the same position.
                    ParentsSchoolItemFragment homeItemFragment = (ParentsSchoolItemFragment) fragments.get(position);
                    homeItemFragment.setContentTypeId(classifyBeans.get(position).getTypeId());
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        tabBarRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is used as a child index, which works because initTabBarData gives
                // button i the id i.
                if (tabBarRadio.getChildAt(checkedId) != null) {
                    // Slides from the previous left edge to the new button's left edge over 100
                    // ms; fillAfter keeps the image at the end point because the view's layout
                    // position itself never moves.
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft
                            , ((RadioButton) tabBarRadio.getChildAt(checkedId)).getLeft()
                            , 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    tabBarIndicatorImage.startAnimation(animation);
                    mViewPager.setCurrentItem(checkedId);
                    currentIndicatorLeft = ((RadioButton) tabBarRadio.getChildAt(checkedId)).getLeft();

                    // From the third tab on, the strip scrolls so the checked tab sits where tab 2
                    // sits, e.g. 270 px tabs and checkedId 4 give 1080 − 540 = 540 px; tabs 0 and
                    // 1 leave the scroll position unchanged.
                    if (checkedId >= 2) {
                        tabBarScrollView
                                .smoothScrollTo((checkedId > 1
                                                ? ((RadioButton) tabBarRadio.getChildAt(checkedId)).getLeft() : 0)
                                                - ((RadioButton) tabBarRadio.getChildAt(2)).getLeft()
                                        ,
                                        0);
                    }
                }
            }
        });

    }

    /**
     * initData & View
     *
     * @param classifyBeans 科目数据
     */
    private void initChildView(ArrayList<ColumnBean> classifyBeans) {
        // A null or empty list leaves the current tab bar untouched.
        if (classifyBeans != null && classifyBeans.size() > 0) {
            // initViews must run first because it sets indicatorWidth, which initTabBarData uses
            // for button widths.
            initViews();
            initTabBarData();   //初始化科目界面
            tabLineView.setVisibility(View.VISIBLE);
        }
    }


    /*****************
     *TabBar Compent*
     ******************/
    private void initTabBarData() {
        // Clears the old buttons so a rebuild after a new request does not add duplicate tabs.
        tabBarRadio.removeAllViews();
        // 1 init bar
        for (int i = 0; i < classifyBeans.size(); i++) {
            RadioButton rb = (RadioButton) ((MainActivity) mainActivity).inflater.inflate(
                    R.layout.item_tab_bar_radiogroup, null);
            // Id equal to index; onCheckedChanged and onPageSelected both depend on this mapping.
            rb.setId(i);
            rb.setText(classifyBeans.get(i).getTypeName());

            // 默认选中第一个栏目
            if (i == 0) {
                // The first column starts out checked.
                rb.setChecked(true);
            }
            // Each button gets the indicator's width so the indicator lines up with exactly one
            // tab.
            rb.setLayoutParams(new ViewGroup.LayoutParams(
                    indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));

            tabBarRadio.addView(rb);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry on the failure layout reissues the column request.
            case R.id.load_fail:
                requestClassify();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription check runs only while the "isLogin" flag is true.
        if (mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {

            String key = "ages" + Constants.USER_ID;
            String newSubState = mainActivity.sharedPreferencesUtils.getStringValues(key);

            // A changed subscription string zeroes the unread counts, refetches the columns and
            // stores the new snapshot; the upload also needs a nonzero user id.
            if (!oldSubState.equals(newSubState)) {
                clearUnReadColumnMap();
                requestClassify();
                oldSubState = newSubState;
                if (Constants.USER_ID != 0) {//updateSub
                    upLoadSub();
                }
            }
        }
    }

    /**
     * 从网络获取栏目内容
     */
    public void requestClassify() {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        List<String> ageArea = mainActivity.getMySubIds();
        // Passing null reads the stored maximum without changing it.
        maxId = getMaxId(null);
        paramsMap.put("day", day);
        paramsMap.put("maxId", maxId);
        paramsMap.put("ageArea", ageArea);
        // The whole request travels as one JSON string in the "moJson" body field, built from the
        // endpoint and the parameter map.
        requestParams.addBodyParameter("moJson",
                JsonBuildUtils.getConsMapJson("http://mobile.parentschool.example/001/02/8", paramsMap, mainActivity));
        // The parsed reply is posted to handler with what R.id.getCoLumn, which handleMessage
        // switches on.
        HttpNewUtils<ResponseResult<List<ColumnBean>>> httpNewUtils = new HttpNewUtils<ResponseResult<List<ColumnBean>>>(mainActivity, requestParams,
                "http://mobile.parentschool.example/001/02/8", R.id.getCoLumn, handler, new TypeReference<ResponseResult<List<ColumnBean>>>() {
        });
        httpNewUtils.httpPost();

    }

    /**
     * 上传订阅的科目到服务器
     */
    private void upLoadSub() {
        RequestParams requestParams = new RequestParams();
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        List<String> ageArea = mainActivity.getMySubIds();
        // Sends the current subscription ids as "ages"; the reply arrives as R.id.getUpLoadSub.
        paramsMap.put("ages", ageArea);
        requestParams.addBodyParameter("moJson",
                JsonBuildUtils.getConsMapJson("http://mobile.parentschool.example/03/11", paramsMap, mainActivity));
        HttpNewUtils<ResponseResult<UserInfoBeans>> httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBeans>>(mainActivity, requestParams,
                "http://mobile.parentschool.example/03/11", R.id.getUpLoadSub, handler, new TypeReference<ResponseResult<UserInfoBeans>>() {
        });
        httpNewUtils.httpPost();
    }

    /**
     * Stores the column-to-count map as JSON under "unReadColumnStr", the key getUnReadColumnMap
     * reads.
     */
    private void saveUnReadColumnMap(Map<Integer, Integer> unreadColumnMap) {
        String unReadColumnStr = JSON.toJSONString(unreadColumnMap);
        mainActivity.sharedPreferencesUtils.putStringValues("unReadColumnStr", unReadColumnStr);
    }

    /**
     * Starts from the stored "columnMaxId" and, given a list, raises it to the largest contentId
     * and saves it: stored 120 with ids 95 and 130 gives 130. With null it returns the stored
     * value unchanged.
     */
    private long getMaxId(ArrayList<ColumnBean> columnList) {

        Long columnMaxId = mainActivity.sharedPreferencesUtils.getLongValues("columnMaxId");
        if (columnList != null) {
            for (ColumnBean columnBean : columnList) {
                if (columnBean.getContentId() > columnMaxId) {
                    columnMaxId = columnBean.getContentId();
                }

            }
            mainActivity.sharedPreferencesUtils.putLongValues("columnMaxId", columnMaxId);
            return columnMaxId;
        }
        return columnMaxId;
    }

    /**
     * Keeps every column key but sets each count to 0, then writes the map back.
     */
    private void clearUnReadColumnMap() {  //将本地所有的未读消息都清除
        Map<Integer, Integer> unreadColumnMap = getUnReadColumnMap();
        for (Integer columnId : unreadColumnMap.keySet()) {
            unreadColumnMap.put(columnId, 0);
        }
        saveUnReadColumnMap(unreadColumnMap);
    }

    /**
     * An empty stored string yields a new empty map; otherwise the stored JSON is parsed into
     * Integer keys and counts.
     */
    private Map<Integer, Integer> getUnReadColumnMap() {
        String unReadColumnStr = mainActivity.sharedPreferencesUtils.getStringValues("unReadColumnStr");
        Map<Integer, Integer> unreadColumnMap = new HashMap<Integer, Integer>();
        if (!"".equals(unReadColumnStr)) {
            unreadColumnMap = JSON.parseObject(unReadColumnStr, new TypeReference<Map<Integer, Integer>>() {
            });
        }
        return unreadColumnMap;
    }



   /**
    * Orders columns by ascending typeId with explicit comparisons, so large ids cannot overflow as
    * subtraction could; Collections.sort is stable, so equal ids keep the server's order.
    */
   class MyCompare implements Comparator<ColumnBean> {
        @Override
        public int compare(ColumnBean con1, ColumnBean con2) {
            return con1.getTypeId() == con2.getTypeId() ? 0 : con1.getTypeId() > con2.getTypeId() ? 1 : -1;
        }
    }

}
