package com.up360.parents.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.adapter.MSelectSexListviewAdapter;
import com.up360.parents.android.bean.SexBean;

import java.util.ArrayList;

/**
 * Sex picker; for add_child it moves on to the child-info screen, for update_child it returns the
 * chosen id to the caller.
 */
public class MSelectSexActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.select_sex_listview)
    private ListView listView;
    private MSelectSexListviewAdapter adapter;
    private ArrayList<SexBean> sexBeans;
    private Button backButton;
    private String sexId = "";
    private String operationType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_selsect_sex);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
        backButton.setOnClickListener(this);

        // operationType is set in initData, which must run before any tap; other values make a tap
        // do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (operationType.equals("add_child")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sexId", sexBeans.get(position).getSexId());
                    bundle.putString("sex", sexBeans.get(position).getSex());
                    activityIntentUtils.turnToNextActivity(MChildInfoOfAddActivity.class, bundle);
                } else if (operationType.equals("update_child")) {
                    intent.putExtra("sexId", sexBeans.get(position).getSexId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        setTitleText("性别");
        sexBeans = new ArrayList<SexBean>();
        SexBean sexBean = new SexBean();
        // Ids are fixed: "1" and "2", in this list order, matching the item positions.
        sexBean.setSexId("1");
        sexBean.setSex("男");
        sexBeans.add(sexBean);

        SexBean sexBean1 = new SexBean();
        sexBean1.setSexId("2");
        sexBean1.setSex("女");
        sexBeans.add(sexBean1);

        Bundle bundle = getIntent().getExtras();
        sexId = bundle.getString("sexId");
        operationType = bundle.getString("operationType");
        adapter = new MSelectSexListviewAdapter(this, sexId);
        adapter.appendToList(sexBeans);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                // On update_child, leaving without a pick still returns RESULT_OK with the id that
                // came in, so the caller always gets a sexId.
                if (operationType.equals("update_child")) {
                    Intent intent = new Intent();
                    intent.putExtra("sexId", sexId);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key repeats the back-button behaviour; finish() runs before the super call, which
        // still handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (operationType.equals("update_child")) {
                Intent intent = new Intent();
                intent.putExtra("sexId", sexId);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
