/*
 * Lists the school stages saved in shared preferences under "school_stage", marks the caller's
 * current stage, and sends the tapped stage to the server. initData parses the stored JSON object
 * into SchoolStageBeans, using each key as the id and each value as the label. It then gives that
 * list and the incoming schoolStageId to the adapter. A tap posts the stage id as "schoolStage"
 * inside a moJson body. handleMessage receives the reply and, on result 1, returns RESULT_OK and
 * closes the screen.
 */
package com.up360.parents.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.utils.ToastUtil;
import com.up360.newschool.android.adapter.MSelectSchoolStageListviewAdapter;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.newschool.android.bean.SchoolStageBean;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MSelectSchoolStageActivity extends BaseActivity {

    @ViewInject(R.id.select_school_stage_listview)
    private ListView listView;
    private MSelectSchoolStageListviewAdapter adapter;
    /**
     * Filled once in initData, in the iteration order of the stored object's keys. Tap positions
     * index into this same list.
     */
    private ArrayList<SchoolStageBean> schoolStageBeans = new ArrayList<SchoolStageBean>();
    /**
     * Starts as the id passed in by the caller, which the adapter uses to mark the current stage.
     * It is overwritten with the tapped stage's id.
     */
    private String schoolStageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_selsect_school_stage);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cast to the ResponseResult<String> type declared by the TypeReference in
        // requestUpdateSchoolStag.
        ResponseResult<String> bean = (ResponseResult<String>) msg.obj;
        // Only result 1 counts as success. Any other result leaves the screen open with no
        // message.
        if (bean.getResult() == 1) {
            Intent intent = new Intent();
            // The result intent carries no extras, so the caller learns only that the change
            // succeeded.
            setResult(RESULT_OK, intent);
            finish();
            ToastUtil.showToast(context, "修改成功");
        }
        return false;
    }

    @Override
    protected void loadViewLayout() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes schoolStageBeans directly. This matches the rows because
                // the same list was appended to the adapter.
                schoolStageId = schoolStageBeans.get(position).getSchoolStageId();
                // Each tap sends a request immediately, with no confirmation step.
                requestUpdateSchoolStag(schoolStageId);
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        setTitleText("学段");
        schoolStageId = getIntent().getExtras().getString("schoolStageId");
        try {
            // For example, a stored value {"1":"A","2":"B"} yields two beans with ids "1" and "2".
            // If the value cannot be parsed, the exception is printed and the list stays empty,
            // but the adapter is still created.
            JSONObject jsonObject = new JSONObject(sharedPreferencesUtils.getStringValues("school_stage"));
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                SchoolStageBean stageBean = new SchoolStageBean();
                String key = keys.next();
                stageBean.setSchoolStageId(key);
                stageBean.setSchoolStage(jsonObject.getString(key));
                schoolStageBeans.add(stageBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter receives the caller's id so it can mark the matching stage.
        adapter = new MSelectSchoolStageListviewAdapter(context, schoolStageId);
        adapter.appendToList(schoolStageBeans);
        listView.setAdapter(adapter);
    }

    /**
     * 请求修改学段
     * @param schoolStageId
     */
    private void requestUpdateSchoolStag(String schoolStageId) {
        // The body is a single-entry map. JsonBuildUtils wraps it into the JSON string sent as
        // moJson.
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("schoolStage", schoolStageId);
        String json = JsonBuildUtils.getConsMapJson("http://mobile.parents-app.example/03/12", hashMap, this);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        // Passes the request tag, this activity's handler and the TypeReference that parses the
        // reply as ResponseResult<String>.
        HttpNewUtils httpNewUtils =new HttpNewUtils<>(context,requestParams,"http://mobile.parents-app.example/03/12",R.id.getUpdateSchoolStage,handler,new TypeReference<ResponseResult<String >>(){});
        httpNewUtils.httpPost();
    }
}
