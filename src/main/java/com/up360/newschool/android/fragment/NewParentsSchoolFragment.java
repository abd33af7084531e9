package com.up360.newschool.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.newschool.android.adapter.ColumnAdapter;
import com.up360.newschool.android.bean.ADSBean;
import com.up360.newschool.android.bean.ColumnBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.bean.UserInfoBeans;
import com.up360.newschool.android.utils.Constants;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.TimeUtils;
import com.up360.newschool.android.view.ScrollAdView;
import com.up360.newschool.view.pulllistview.PullToRefreshBase;
import com.up360.newschool.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.activity.MainActivity;
import com.up360.parents.android.activity.ParentsSchoolActivity;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewParentsSchoolFragment extends BaseFragment implements View.OnClickListener {

    private MainActivity mainActivity;
    @ViewInject(R.id.parent_school_list)
    PullToRefreshListView parent_school_list;

    private View parentView;
    private ColumnAdapter columnAdapter;
    private long maxId = 0;
    private int day = 500;
    private String oldSubState;
    private ScrollAdView scrollAdView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_new_parents_school, container, false);
        ViewUtils.inject(this, parentView);
        init();
        return parentView;
    }

    @Override
    protected void loadViewLayout() {
        columnAdapter = new ColumnAdapter(getActivity());
        columnAdapter.setDensity(mainActivity.density);
        scrollAdView = new ScrollAdView(context, null);
        ListView listView = parent_school_list.getRefreshableView();
        listView.addHeaderView(scrollAdView);
        listView.setAdapter(columnAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ColumnBean columnBean = (ColumnBean) columnAdapter.getItem(position - 1);//去除头部ScrollView 所以-1
                Bundle bundle = new Bundle();
                bundle.putInt("contentTypeId", columnBean.getTypeId());
                bundle.putString("typeName", columnBean.getTypeName());
                ((MainActivity) mainActivity).activityIntentUtils.turnToActivity(ParentsSchoolActivity.class, bundle);
                if (columnBean.getCount() > 0) {
                    refreshUnReadColumnMap(columnBean.getTypeId());
                }
                ColumnAdapter.ViewHolder viewHolder = (ColumnAdapter.ViewHolder) view.getTag();
                viewHolder.unreadLabel.setVisibility(View.GONE);
            }
        });

        String key = "ages" + Constants.USER_ID;
        oldSubState = mainActivity.sharedPreferencesUtils.getStringValues(key);
        requestADS();
        requestClassify();
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getCoLumn:
                ResponseResult<List<ColumnBean>> columnBean = (ResponseResult<List<ColumnBean>>) msg.obj;
                if (columnBean.getResult() == 1) {
                    List<ColumnBean> columnList = columnBean.getData();
                    getMaxId(columnList);
                    Collections.sort(columnList, new Comparator<ColumnBean>() {
                        @Override
                        public int compare(ColumnBean lhs, ColumnBean rhs) {
                            return String.valueOf(lhs.getTypeId()).compareTo(String.valueOf(rhs.getTypeId()));
                        }
                    });
                    refreshColumnList(columnList);
                    columnAdapter.clearTo(columnList);
                }
                mainActivity.updateUnReadParentSchool();
                parent_school_list.onPullDownRefreshComplete();
                parent_school_list.onPullUpRefreshComplete();
                // 设置底部视图显示的内容
                parent_school_list.setHasMoreData(false);
                parent_school_list.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
                break;
            case R.id.getUpLoadSub:
                ResponseResult<UserInfoBeans> userReuslt = (ResponseResult<UserInfoBeans>) msg.obj;
                if (userReuslt.getResult() == 1) {
                    UserInfoBeans userInfoBeans = userReuslt.getData();
                    mainActivity.sharedPreferencesUtils.putStringValues("ages" + userInfoBeans.getUserId(), JSON.toJSONString(userInfoBeans.getAges()));
                }
                mainActivity.updateUnReadParentSchool();
                break;
            case R.id.getADS:
                ResponseResult<ArrayList<ADSBean>> adsReuslt = (ResponseResult<ArrayList<ADSBean>>) msg.obj;
                if (adsReuslt.getResult() == 1) {
                    ArrayList<ADSBean> adsBeans = adsReuslt.getData();
                    scrollAdView.setData(adsBeans);
                    scrollAdView.startScroll();
                }
                break;
        }
        return false;
    }

    private void refreshColumnList(List<ColumnBean> columnList) {
        Map<Integer, Integer> unreadColumnMap = getUnReadColumnMap();

        for (int i = 0; i < columnList.size(); i++) {
            boolean match = false;
            ColumnBean columnBean = columnList.get(i);
            for (Integer columnId : unreadColumnMap.keySet()) {
                if (columnId != columnBean.getTypeId()) {
                    continue;
                }
                match = true;
                int num = columnBean.getCount() + unreadColumnMap.get(columnId);
                columnBean.setCount(num);
                unreadColumnMap.put(columnBean.getTypeId(), num);
                break;
            }
            if (!match) {
                unreadColumnMap.put(columnBean.getTypeId(), columnBean.getCount());
            }
        }

        for (Integer columnId : unreadColumnMap.keySet()) {
            boolean find = false;
            for (int i = 0; i < columnList.size(); i++) {
                ColumnBean column = columnList.get(i);
                if (columnId == column.getTypeId()) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                unreadColumnMap.put(columnId, 0);
            }
        }
        saveUnReadColumnMap(unreadColumnMap);
    }

    private void saveUnReadColumnMap(Map<Integer, Integer> unreadColumnMap) {
        String unReadColumnStr = JSON.toJSONString(unreadColumnMap);
        mainActivity.sharedPreferencesUtils.putStringValues("unReadColumnStr", unReadColumnStr);
    }

    private void clearUnReadColumnMap() {
        Map<Integer, Integer> unreadColumnMap = getUnReadColumnMap();
        for (Integer columnId : unreadColumnMap.keySet()) {
            unreadColumnMap.put(columnId, 0);
        }
        saveUnReadColumnMap(unreadColumnMap);
    }

    private Map<Integer, Integer> getUnReadColumnMap() {
        String unReadColumnStr = mainActivity.sharedPreferencesUtils.getStringValues("unReadColumnStr");
        Map<Integer, Integer> unreadColumnMap = new HashMap<Integer, Integer>();
        if (!"".equals(unReadColumnStr)) {
            unreadColumnMap = JSON.parseObject(unReadColumnStr, new TypeReference<Map<Integer, Integer>>() {
            });
        }
        return unreadColumnMap;
    }

    private long getMaxId(List<ColumnBean> columnList) {
        Long columnMaxId = mainActivity.sharedPreferencesUtils.getLongValues("columnMaxId");
        if (columnList != null) {
            for (ColumnBean columnBean : columnList) {
                if (columnBean.getContentId() > maxId) {
                    columnMaxId = columnBean.getContentId();
                }
            }
            mainActivity.sharedPreferencesUtils.putLongValues("columnMaxId", columnMaxId);
            return columnMaxId;
        } else {
            return columnMaxId;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String key = "ages" + Constants.USER_ID;
        String newSubState = mainActivity.sharedPreferencesUtils.getStringValues(key);
        if (!oldSubState.equals(newSubState)) {
            clearUnReadColumnMap();
            requestClassify();
            oldSubState = newSubState;
            if (Constants.USER_ID != 0)
                upLoadSub();
        }
        scrollAdView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollAdView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scrollAdView.onDestroy();
    }

    private void upLoadSub() {
        RequestParams requestParams = new RequestParams();
        HashMap<String, Object> paramsMap = new HashMap<>();
        List<String> ageArea = mainActivity.getMySubIds();
        paramsMap.put("ages", ageArea);
        requestParams.addBodyParameter(
                "moJson",
                JsonBuildUtils.getConsMapJson("http://api.school.example/03/11",
                        paramsMap, mainActivity));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<UserInfoBeans>>(mainActivity, requestParams, "http://api.school.example/03/11", R.id.getUpLoadSub,
                handler, new TypeReference<ResponseResult<UserInfoBeans>>() {
        });
        httpNewUtils.httpPost();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.load_fail:
                requestClassify();
                break;
        }
    }

    private void refreshUnReadColumnMap(int typeId) {
        Map<Integer, Integer> unreadColumnMap = getUnReadColumnMap();
        for (Integer columnId : unreadColumnMap.keySet()) {
            if (columnId == typeId) {
                unreadColumnMap.put(columnId, 0);
                break;
            }
        }
        saveUnReadColumnMap(unreadColumnMap);
    }

    @Override
    protected void setListener() {
        parent_school_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestClassify();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    public void requestClassify() {
        RequestParams requestParams = new RequestParams();
        HashMap<String, Object> paramsMap = new HashMap<>();
        List<String> ageArea = mainActivity.getMySubIds();
        maxId = getMaxId(null);
        paramsMap.put("day", day);
        paramsMap.put("maxId", maxId);
        paramsMap.put("ageArea", ageArea);
        requestParams.addBodyParameter(
                "moJson",
                JsonBuildUtils.getConsMapJson("http://api.school.example/001/02/8",
                        paramsMap, mainActivity));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<List<ColumnBean>>>(mainActivity, requestParams, "http://api.school.example/001/02/8", R.id.getCoLumn,
                handler, new TypeReference<ResponseResult<List<ColumnBean>>>() {
        });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();
    }

    private void requestADS() {
        RequestParams requestParams = new RequestParams();
        HashMap<String, Object> paramsMap = new HashMap<>();
        requestParams.addBodyParameter(
                "moJson",
                JsonBuildUtils.getConsMapJson("http://api.school.example/00/9",
                        paramsMap, mainActivity));
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<ArrayList<ADSBean>>>(mainActivity, requestParams, "http://api.school.example/00/9", R.id.getADS,
                handler, new TypeReference<ResponseResult<ArrayList<ADSBean>>>() {
        });
        httpNewUtils.httpPost();
    }
}
