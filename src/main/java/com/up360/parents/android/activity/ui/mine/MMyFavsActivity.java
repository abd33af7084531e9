/*
 * Lists the parent's saved articles from the local parents_school table for the current user id
 * and keeps them in step with the server. When the user is logged in, the title-bar button starts
 * a sync: guest favourites are first moved to the current user, then pending cancel and collect
 * ids kept as JSON in shared preferences are posted. The server list is fetched once any cancel
 * request has been answered. Replies arrive through handleMessage, which clears each pending list
 * only on result 1, writes fetched items into the table and requeries. The cursor field backs both
 * the adapter and item clicks and is closed in onDestroy.
 */
package com.up360.parents.android.activity.ui.mine;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.FavsAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.parentschool.ParentsSchoolDetailActivity;
import com.up360.parents.android.bean.ParentsSchoolBean;
import com.up360.parents.android.bean.ParentsSchoolBeans;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.config.SystemConstants;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MMyFavsActivity extends BaseActivity {
    private FavsAdapter fasAdapter;
    /**
     * Cursor from the latest refreshAdapter query; item clicks read contentId from it by list
     * position.
     */
    Cursor cursor;
    private String sql;
    /**
     * Right title-bar view, used as the sync button only when logged in.
     */
    @ViewInject(R.id.title_bar_right_view)
    ImageView refresh;
    private ListView listView;
    /**
     * Favourites last received from the server; replaced by each successful fetch.
     */
    private List<ParentsSchoolBean> parentsSchoolBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_m_myfavs);
        ViewUtils.inject(this);
        setTitleText("我的收藏");
        // The refresh icon appears only for logged-in users, matching the listener that
        // setListener attaches under the same check.
        if (sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            getTabRightView().setBackgroundResource(R.drawable.address_refresh);
        }
        listView = (ListView) findViewById(R.id.listView);
        refreshAdapter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same cursor the adapter was built on, so the row
                // clicked and the contentId read agree.
                cursor.moveToPosition(position);
                Long contentId = cursor.getLong(cursor.getColumnIndexOrThrow("contentId"));
                Bundle bundle = new Bundle();
                bundle.putLong("contentId", contentId);
                activityIntentUtils.turnToActivity(ParentsSchoolDetailActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        if (sharedPreferencesUtils.getBooleanValues("isLogin", false))
            getTabRightView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download is issued only after any pending cancel has been answered.
                    upasync();
                }
            });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getFasList: {
                // After a success with a non-empty list, the items are written to the table. The
                // list is requeried whether or not the fetch succeeded, so local favourites still
                // show after a failed sync.
                ResponseResult<ParentsSchoolBeans> responseResult = (ResponseResult) msg.obj;
                if (responseResult.getResult() == 1) {
                    parentsSchoolBeanList = responseResult.getData().getContents();
                    if (parentsSchoolBeanList != null && parentsSchoolBeanList.size() > 0) {
                        asyncList(parentsSchoolBeanList);
                    }
                    ToastUtil.show(MMyFavsActivity.this, "同步成功");
                }
                refreshAdapter();
            }
            break;
            case R.id.getCollect:
                ResponseResult<String> responseResult = (ResponseResult<String>) msg.obj;
                if (responseResult.getResult() == 1) {
                    // An empty string is what upasync reads as nothing pending, so collect ids are
                    // dropped only after the server accepted them.
                    sharedPreferencesUtils.putStringValues("favs_collect_list", "");
                }
                break;
            case R.id.getCancelCollect:
                ResponseResult<String> responseResult1 = (ResponseResult<String>) msg.obj;
                if (responseResult1.getResult() == 1) {
                    sharedPreferencesUtils.putStringValues("favs_cancel_list", "");
                }
                // The fetch runs after a cancel reply whether or not it succeeded; a failed cancel
                // keeps its ids in favs_cancel_list for the next sync.
                requestMyFavsList();
                break;
        }
        return false;
    }

    /**
     * 此处发起同步请求
     */
    private void requestMyFavsList() {
        // Sends one request with lastId 0 and pageSize 100, and no later page is requested here;
        // the reply reaches handleMessage as R.id.getFasList.
        Map<String, Object> content = new HashMap<>();
        content.put("lastId", 0);
        content.put("pageSize", 100);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/pc/001/02/4", content, this));
        HttpNewUtils<ParentsSchoolBeans> httpUtils = new HttpNewUtils<ParentsSchoolBeans>(this, params,
                "/pc/001/02/4", R.id.getFasList, handler, new TypeReference<ResponseResult<ParentsSchoolBeans>>() {
        });
        httpUtils.httpPost();
    }

    /**
     * 此处发起上传请求
     */
    private void upasync() {
        // Both pending lists are read before anything is sent; an empty string means nothing is
        // waiting.
        String cancellist = sharedPreferencesUtils.getStringValues("favs_cancel_list");
        String collectlist = sharedPreferencesUtils.getStringValues("favs_collect_list");
        // 先保存到当前用户
        saveToCurrentUser();
        // 请求取消收藏
        boolean cancelSent = false;
        if (!"".equals(cancellist)) {
            // 取消收藏
            List<Long> cancelFavsidList = JSON.<List<Long>>parseObject(cancellist, new TypeReference<List<Long>>() {
            });
            // For example, favs_cancel_list [12,34] posts one cancel for both ids and leaves the
            // fetch to the cancel reply.
            if (cancelFavsidList != null && cancelFavsidList.size() > 0) {
                cancleCollect(cancelFavsidList);
                cancelSent = true;
            }
        }
        // When no cancel was sent (an empty string, or a list that parses empty or null), the
        // fetch goes out at once.
        if (!cancelSent) {
            requestMyFavsList();
        }
        // 请求收藏
        if (!"".equals(collectlist)) {
            List<Long> favsidList = JSON.<List<Long>>parseObject(collectlist, new TypeReference<List<Long>>() {
            });
            if (favsidList != null && favsidList.size() > 0) {
                // The collect request is not awaited; its reply only clears favs_collect_list.
                doCollect(favsidList);
            }
        }
        // Shows the local table right away, including rows just moved by saveToCurrentUser, before
        // any reply arrives.
        refreshAdapter();
    }

    /**
     * 将游客收藏状态收集到当前用户,如果已存在则放弃
     */
    public void saveToCurrentUser() {
        // USER_ID 0 is the guest id, so nothing is moved when no user is set.
        if (SystemConstants.USER_ID == 0l) return;
        WhereBuilder whereBuilder = WhereBuilder.b("userId", "=", 0);
        List<ParentsSchoolBean> allByQuery = (List<ParentsSchoolBean>) dbHelper.getAllByQuery(ParentsSchoolBean.class, whereBuilder);
        if (allByQuery != null && allByQuery.size() > 0) {
            for (ParentsSchoolBean bean : allByQuery) {
                // Looks for an existing row of the current user with this contentId.
                WhereBuilder where1 = WhereBuilder.b("userId", "=", SystemConstants.USER_ID).and("contentId", "=", bean.getContentId());
                ParentsSchoolBean first2 = dbHelper.getFirstByQuery(ParentsSchoolBean.class, where1);
                if (first2 == null) {
                    bean.setUserid(SystemConstants.USER_ID);
                    // A contentId the user already has is skipped, and that guest row keeps userId 0.
                    dbHelper.update(bean);
                } else continue;//这里推出是为了放弃已存在
            }
        }
    }

    /**
     * 收藏http进行同步
     */
    private void doCollect(List<Long> idlist) {
        RequestParams params = new RequestParams();
        Map<String, Object> content = new HashMap<>();
        // fastjson turns the id list into a JSON array under contentIds, for example [5,9].
        content.put("contentIds", JSON.toJSON(idlist));
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/pc/001/02/3", content, this));
        HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(this, params,
                "/pc/001/02/3", R.id.getCollect, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtils.httpPost();
    }

    /**
     * 取消收藏http进行同步
     */
    private void cancleCollect(List<Long> idlist) {
        // Same request shape as doCollect, sent to the cancel path with its own message id.
        RequestParams params = new RequestParams();
        Map<String, Object> content = new HashMap<>();
        content.put("contentIds", JSON.toJSON(idlist));
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/pc/001/02/5", content, this));
        HttpNewUtils<String> httpUtils = new HttpNewUtils<String>(this, params,
                "/pc/001/02/5", R.id.getCancelCollect, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpUtils.httpPost();
    }

    /**
     * 刷新适配器 *
     */
    public void refreshAdapter() {
        // Selects only rows marked isFavs for the current user, newest id first; id is aliased to
        // _id because Android's CursorAdapter requires a column of that name.
        sql = "select id as _id,contentId,image,summary,title,tag,isRead  from parents_school where isFavs = 1 and userId = " + SystemConstants.USER_ID + " order by id desc";
        cursor = dbHelper.execQuery(sql);
        fasAdapter = new FavsAdapter(this, cursor);
        // An empty result shows the empty-state view with its text; otherwise the exception view
        // is closed.
        if (fasAdapter.getCount() == 0) {
            loadExceptionView.showLoadNullView(null, "这里什么都没有", true);
        } else {
            loadExceptionView.closeLoadExceptionView();
            listView.setAdapter(fasAdapter);
        }
        listView.setAdapter(fasAdapter);
    }

    /**
     * 保存成功刷新收藏状态 *
     */
    public void asyncList(List<ParentsSchoolBean> fbdList) {
        // Upserts each server item for the current user, keyed by userId and contentId.
        for (int i = 0; i < fbdList.size(); i++) {
            //我的收藏
            ParentsSchoolBean bean = fbdList.get(i);
            WhereBuilder where1 = WhereBuilder.b("userId", "=", "" + SystemConstants.USER_ID).and("contentId", "=", bean.getContentId());
            ParentsSchoolBean first2 = dbHelper.getFirstByQuery(ParentsSchoolBean.class, where1);
            // New content is saved as a favourite that is already marked read.
            if (first2 == null) {
                bean.setFavs(true);
                bean.setUserid(SystemConstants.USER_ID);
                bean.setRead(true);
                dbHelper.save(bean);
            } else {
                // Copying the local row id onto the server bean makes update overwrite that row
                // instead of adding a second one; for example, contentId 7 stored as row 3 is
                // updated in place as row 3.
                bean.setId(first2.getId());
                bean.setFavs(true);
                bean.setUserid(SystemConstants.USER_ID);
                bean.setRead(true);
                dbHelper.update(bean);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor backing the list when the screen goes away.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requeries each time the screen resumes, so the list reflects the table's current rows.
        refreshAdapter();
    }
}
