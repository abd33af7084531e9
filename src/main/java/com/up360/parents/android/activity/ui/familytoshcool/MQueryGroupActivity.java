/*
 * Looks up a group by the ID the user types and, when one is found, opens MJionGroupActivity for
 * it. The query button posts the ID to server path "/05/19", and the reply reaches handleMessage
 * under message id R.id.getQueryGroup. Only the first group in a successful, non-empty reply is
 * used. A group whose type is not "9" also requires that the cached child info list at least one
 * child.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.GroupBean;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.config.UmengIdConstants;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MQueryGroupActivity extends BaseActivity implements
        View.OnClickListener {
    @ViewInject(R.id.jion_group_query_btn)
    private Button queryButton;
    @ViewInject(R.id.jion_group_code_edit)
    private EditText groupCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_query_group);
        ViewUtils.inject(this);
        init();

    }

    @Override
    protected void loadViewLayout() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // No action is taken for this message id.
            case R.id.getJionClassG: {
                break;
            }
            case R.id.getQueryGroup: {
                // Only result 1 with a non-empty list goes further; any other reply is dropped
                // without a message to the user.
                ResponseResult<ArrayList<GroupBean>> result2 = (ResponseResult<ArrayList<GroupBean>>) msg.obj;
                if (result2.getResult() == 1) {
                    final ArrayList<GroupBean> g1 = result2.getData();
                    if (g1 != null && g1.size() > 0) {
                        // Type "9" skips the child check; any other type parses the
                        // "children_info" JSON from shared preferences and stops with a toast when
                        // its children list is empty.
                        if (!g1.get(0).getGroupType().equals("9")) {
                            String childrenJson = sharedPreferencesUtils.getStringValues("children_info");
                            UserInfoBean userBean = JSON.parseObject(childrenJson, UserInfoBean.class);
                            if (userBean.getChildren().size() == 0) {
                                ToastUtil.show(context, "您还没有绑定孩子哟");
                            } else {
                                Bundle bundle = new Bundle();
                                // The group goes to the next screen as the serializable
                                // "groupBean" extra that MJionGroupActivity reads in initData.
                                bundle.putSerializable("groupBean", g1.get(0));
                                activityIntentUtils.turnToNextActivity(MJionGroupActivity.class, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("groupBean", g1.get(0));
                            activityIntentUtils.turnToNextActivity(MJionGroupActivity.class, bundle);
                        }
                    }
                }

                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    protected void setListener() {
        queryButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("加入群");
        groupCodeEdit.setHint("输入群编号");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jion_group_query_btn: {
                requestQueryGroup();
                // The query event is logged on every tap, including when requestQueryGroup stops
                // on an empty ID.
                MobclickAgent.onEvent(context, UmengIdConstants.UMENG_QUERY);
                break;
            }
        }
    }

    private void requestQueryGroup() {
        String id = groupCodeEdit.getText().toString().trim();
        // Only an ID that is empty after trimming is rejected here; its format is left to the
        // server.
        if ("".equals(id)) {
            ToastUtil.show(MQueryGroupActivity.this, "请输入群编号");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("groupId", id);
        // The same path is given to JsonBuildUtils and HttpNewUtils, and the reply is parsed as a
        // list of groups and posted to handler.
        String moJson = JsonBuildUtils.getConsMapJson(
                "/05/19", params, MQueryGroupActivity.this);

        RequestParams rparams = new RequestParams();
        rparams.addBodyParameter("moJson", moJson);
        HttpNewUtils<ResponseResult<ArrayList<GroupBean>>> http = new HttpNewUtils<ResponseResult<ArrayList<GroupBean>>>(
                context, rparams, "/05/19",
                R.id.getQueryGroup, handler,
                new TypeReference<ResponseResult<ArrayList<GroupBean>>>() {
                });
        http.httpPost();
    }

}
