/*
 * Lists relation choices and works in two modes set by the "operationType" extra. With
 * "get_authcode_create_parent_account", a tap binds a child using the account and password from
 * the passed RegisterBean plus the chosen relation id. setBindingChild then either shows the
 * join-class view or goes to MainActivity. In the other mode, a tap returns the chosen relationId
 * with RESULT_OK, and backing out returns the relationId the screen was given. The list comes from
 * the "relationlist" string cached in shared preferences, or from the presenter through
 * setRealtionList when that string is empty.
 */
package com.up360.parents.android.activity.ui.mine;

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
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.MRelationListviewAdapter;
import com.up360.parents.android.activity.interfaces.IGroupInfoView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.familytoshcool.GroupsListActivity;
import com.up360.parents.android.activity.view.JionClassSuccessView;
import com.up360.parents.android.bean.RegisterBean;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.GroupInfoPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.parents.android.utils.JsonParseUtils;

import java.util.ArrayList;

/**
 *
* @Description: 选择关系列表
 */
public class MRelationListActivity extends BaseActivity implements View.OnClickListener {
    /* 属性定义 */
    @ViewInject(R.id.m_relation_listview)
    private ListView listView;
    private Button backButton;
    @ViewInject(R.id.jion_class_success_view)
    private JionClassSuccessView jionClassSuccessView;

    /* 变量定义 */
    private ArrayList<RelationBean> relationBeans = new ArrayList<RelationBean>();
    private MRelationListviewAdapter adapter;
    private IGroupInfoPresenter groupInfoPresenter;
    private String relationId = "";
    private UserInfoPresenterImpl userInfoPresenter;
    private String operationType = "";
    private RegisterBean registerBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_relation_list);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("关系");
        backButton = (Button) findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
        backButton.setOnClickListener(this);
        // The listener passed here overrides no methods, so the group list requested after binding
        // is not acted on in this activity.
        groupInfoPresenter = new GroupInfoPresenterImpl(context, new IGroupInfoView() {
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on userInfoPresenter and, in bind mode, registerBean, both set in
                // initData. The position indexes relationBeans, which must be the same list the
                // adapter shows.
                if (operationType != null && operationType.equals("get_authcode_create_parent_account")) {
                    userInfoPresenter.bindingChild(registerBean.getStuaccount(), registerBean.getPassword(),relationBeans.get(position).getId());
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("relationId", relationBeans.get(position).getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void setListener() {
        jionClassSuccessView.setOnJionClassSuccessClick(new JionClassSuccessView.OnJionClassSuccessClick() {
            @Override
            public void intoClass() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isIntentMainActivity", true);
                // Opens the group list with isIntentMainActivity set to true; closing the view
                // goes straight to MainActivity instead.
                activityIntentUtils.turnToNextActivity(GroupsListActivity.class, bundle);
            }
            @Override
            public void closeView() {
                activityIntentUtils.turnToNextActivity(MainActivity.class);
            }
        });

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // If the extras cannot be read, operationType keeps its "" default and the screen runs in
        // pick mode.
        try {
            operationType  = bundle.getString("operationType");
        }catch (Exception e){

        }
        if(operationType != null && operationType.equals("get_authcode_create_parent_account")){
            registerBean = (RegisterBean) bundle.getSerializable("registerBean");
        }else{
            relationId = bundle.getString("relationId");
        }
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        // An empty cached string means no list has been stored yet, so the list is fetched and the
        // adapter is built later in setRealtionList; otherwise the cached JSON is parsed and shown
        // at once.
        if("".equals(sharedPreferencesUtils.getStringValues("relationlist"))) {
            userInfoPresenter.getRelationList();
        }else{
            relationBeans = JsonParseUtils.parseRelationJson(sharedPreferencesUtils.getStringValues("relationlist"));
            // The adapter receives the incoming relationId along with the list.
            adapter = new MRelationListviewAdapter(context,relationId);
            adapter.appendToList(relationBeans);
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                // In bind mode, backing out just closes with no result. In pick mode it returns
                // the unchanged relationId with RESULT_OK, so the caller receives the same data as
                // when the same entry is picked again.
                if (operationType != null && operationType.equals("get_authcode_create_parent_account")) {
                    finish();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("relationId", relationId);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }

    /**
     * 返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (operationType != null && operationType.equals("get_authcode_create_parent_account")) {
                finish();
            }else{
                Intent intent = new Intent();
                intent.putExtra("relationId", relationId);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Activity处理模块(Handler接口实现)
     *
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {


        return false;
    }

    /**
     * UserInfoPresenter接口回调实现
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setRealtionList(ArrayList<RelationBean> list) {
            // Replaces the list and rebuilds the adapter, so the positions used by item clicks
            // match the fetched data.
            relationBeans = list;
            adapter = new MRelationListviewAdapter(context,relationId);
            adapter.appendToList(relationBeans);
            listView.setAdapter(adapter);

        }

        @Override
        public void setBindingChild(UserInfoBean userInfoBean) {
            // When the bound user has at least one class, the success view shows the name, account
            // and plaintext password; with null or no classes, the user is sent to MainActivity.
            // Both paths then refresh the children and the group list.
            if(userInfoBean.getClasses() != null&&userInfoBean.getClasses().size() > 0) {
                jionClassSuccessView.setVisibility(View.VISIBLE);
                jionClassSuccessView.setUserName(userInfoBean.getRealName(),userInfoBean.getAccount(),userInfoBean.getPasswordPlaintext());
            }else{
                activityIntentUtils.turnToNextActivity(MainActivity.class);
            }
            userInfoPresenter.getChildren(true);
            groupInfoPresenter.getGroupListInfo(true);
        }

    };
}
