/*
 * Lists activity notices stored in the local message database and opens each one's page in a web
 * view. On entry all of the current user's notices are marked read, then the list is loaded once.
 * A single notice skips the list and opens straight away for a result, and when that page returns
 * this screen finishes too.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HActivityNoticeListAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.bean.ActivityNoticeBean;
import com.up360.parents.android.dbcache.MsgDbHelper;

import java.util.ArrayList;

public class HActivityNoticeListActivity extends BaseActivity {

    @ViewInject(R.id.activity_notice_listview)
    private ListView listView;
    private HActivityNoticeListAdapter adapter;
    private ArrayList<ActivityNoticeBean> activityNoticeBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_acitivity_notice_list);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
		setTitleText("向上网活动");
        // Entering this screen counts as reading every notice of the current user.
        MsgDbHelper.getInstance(context).updateActivityNoticeRead(userId);
        activityNoticeBeans = MsgDbHelper.getInstance(context).getActivityNoticeList();
        // Exactly one notice opens its page directly with request code 1; zero notices fall
        // through to an empty list.
        if (activityNoticeBeans.size() == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("url", activityNoticeBeans.get(0).getUrl());
            bundle.putSerializable("activityNoticeBean", activityNoticeBeans.get(0));
            bundle.putString("intentType", "activity_notice_detail");
            activityIntentUtils.turnToActivityForReuslt(this, WebViewActivity.class, bundle, 1);
        } else {
            adapter = new HActivityNoticeListAdapter(context);
            listView.setAdapter(adapter);
            adapter.appendToList(activityNoticeBeans);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Positions map straight onto activityNoticeBeans, the same list handed to the
                // adapter in loadViewLayout.
                bundle.putString("url", activityNoticeBeans.get(position).getUrl());
                bundle.putSerializable("activityNoticeBean", activityNoticeBeans.get(position));
                bundle.putString("intentType", "activity_notice_detail");
                activityIntentUtils.turnToActivity(WebViewActivity.class, bundle);
            }
        });
    }

    /**
     * 三级界面返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request 1, whatever its result code, closes this screen, so back from the
        // single notice's page does not land on the bare list.
        if (requestCode == 1) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
