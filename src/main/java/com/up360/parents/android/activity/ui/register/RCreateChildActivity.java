/*
 * Lets a parent enter a child's Chinese name and their relation to the child, then creates the
 * child's account in the class given by the launching intent. At startup the activity asks for the
 * current user and for the relation list, which comes either from a shared-preferences cache or
 * from the server. Both answers arrive asynchronously through iUserInfoView. The create button
 * builds a UserInfoBean and submits it. Its answer in iClassInfoView either opens phone
 * validation, when the result carries mobiles, or shows the join-success view and refreshes the
 * children. A successful refresh sends a broadcast.
 */
package com.up360.parents.android.activity.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IClassInfoView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.familytoshcool.CreateChildValidateActivity;
import com.up360.parents.android.activity.ui.familytoshcool.GroupsListActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.activity.view.JionClassSuccessView;
import com.up360.parents.android.activity.view.WheelViewDialog;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.RelationBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.ClassInfoPresenterImple;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.IClassInfoPresenter;
import com.up360.parents.android.utils.InputValidateUtils;
import com.up360.parents.android.utils.JsonParseUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 描述：填写与创建孩子信息
 */
public class RCreateChildActivity extends BaseActivity implements View.OnClickListener, WheelViewDialog.IPositveBtnOnclick {
    @ViewInject(R.id.create_child_name_edit)
    private ClearEditText nameEditText;
    @ViewInject(R.id.create_child_relation_layout)
    private RelativeLayout relationLayout;
    @ViewInject(R.id.create_child_relation_text)
    private TextView relationTextView;
    @ViewInject(R.id.create_child_btn)
    private Button createButton;
    private WheelViewDialog wheelViewDialog;
    /**
     * Holds the relation names in the same order as relationBeans, so one wheel position indexes
     * both lists. It stays null until a relation list has been loaded.
     */
    private ArrayList<String> cotentList;
    @ViewInject(R.id.create_child_class_name_text)
    private TextView classNameTextView;
    @ViewInject(R.id.jion_class_success_view)
    private JionClassSuccessView jionClassSuccessView;

    private String operationType;
    private String classCode;
    private ClassBean classBean;
    /**
     * Filled asynchronously by iUserInfoView.setUserInfo. Submitting is refused while this field
     * is still null.
     */
    private UserInfoBean userInfoBean;
    /**
     * Set only by the wheel's positive-button callback. It keeps its last choice, and
     * relationTextView shows the matching name.
     */
    private String relationId;
    private IClassInfoPresenter classInfoPresenter;
    private ArrayList<RelationBean> relationBeans = new ArrayList<>();
    private UserInfoPresenterImpl userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_child);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("创建孩子的向上网账号");
        // The user info arrives later through iUserInfoView.setUserInfo. Field initializers have
        // run by now, so iUserInfoView is already set.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenter.getUserInfo(context, false);
        // An empty cached string means the list must be fetched. Otherwise the cached JSON is
        // parsed and cotentList is rebuilt in the same order. A list fetched through
        // setRealtionList is not written back to this cache here.
        if ("".equals(sharedPreferencesUtils.getStringValues("relationlist"))) {
            userInfoPresenter.getRelationList();
        } else {
            relationBeans = JsonParseUtils.parseRelationJson(sharedPreferencesUtils.getStringValues("relationlist"));
            cotentList = new ArrayList<String>();
            for (int i = 0; i < relationBeans.size(); i++) {
                cotentList.add(relationBeans.get(i).getRelation());
            }
        }
        classInfoPresenter = new ClassInfoPresenterImple(context, iClassInfoView);
        wheelViewDialog = new WheelViewDialog(context, widthScreen);
        wheelViewDialog.setPositveBtnOnclick(this);
    }

    @Override
    protected void setListener() {
        createButton.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        // intoClass opens the group list with isIntentMainActivity set to true, and closeView goes
        // straight to MainActivity.
        jionClassSuccessView.setOnJionClassSuccessClick(new JionClassSuccessView.OnJionClassSuccessClick() {
            @Override
            public void intoClass() {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isIntentMainActivity", true);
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
        // The launching intent must carry extras that include a ClassBean under "classBean". The
        // label shows the school name directly followed by the class name.
        Bundle bundle = getIntent().getExtras();
        operationType = bundle.getString("operationType");
        classCode = bundle.getString("classCode");
        classBean = (ClassBean) bundle.getSerializable("classBean");
        classNameTextView.setText(classBean.getSchoolName() + classBean.getClassName());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_child_btn:
                // The checks run in order (empty name, then a name that is not Chinese, then no
                // relation chosen), and only the first failure is shown.
                if ("".equals(nameEditText.getText().toString().trim())) {
                    ToastUtil.show(context, "请输入孩子真实姓名");
                } else if (!InputValidateUtils.isChinese(nameEditText.getText().toString().trim())) {
                    ToastUtil.showToast(this, "姓名中不能包含数字、字母或特殊字符");
                } else if ("".equals(relationTextView.getText().toString().trim())) {
                    ToastUtil.show(context, "请选择与孩子关系");
                } else {
                    // This local bean shadows the field of the same name. The trimmed child name
                    // travels in its schoolName slot, and the relation travels as the chosen
                    // relationId.
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setClassCode(classCode);
                    userInfoBean.setSchoolName(nameEditText.getText().toString().trim());
                    userInfoBean.setRelation(relationId);
                    // If the user info has not arrived yet, it is requested again and the click
                    // ends without submitting, so the parent has to tap again.
                    if (this.userInfoBean == null) {
                        ToastUtil.show(context, "用户信息加载失败，请重试");
                        userInfoPresenter.getUserInfo(context, false);
                        break;
                    }
                    userInfoBean.setUserId(this.userInfoBean.getUserId());
                    classInfoPresenter.addChildAndClass(userInfoBean);
                }
                break;
            case R.id.create_child_relation_layout:
                // A null list means relations have not loaded yet, so the click re-requests them
                // instead of opening the wheel.
                if (cotentList != null) {
                    wheelViewDialog.createWheelDialogNoCyclic(cotentList, "请选择关系", R.id.child_info_relation_layout);
                } else {
                    ToastUtil.show(context, "关系加载失败，请重试");
                    userInfoPresenter.getRelationList();
                }
                break;
        }
    }

    @Override
    public void onPositveBtnOnclick(int position, int dialogId) {
        // The position indexes relationBeans directly, which relies on cotentList having been
        // built from it in the same order.
        relationId = relationBeans.get(position).getId();
        relationTextView.setText(relationBeans.get(position).getRelation());
    }

    @Override
    public void onPositveBtnOnclick(int id, int dialogType, int position) {

    }

    private IClassInfoView iClassInfoView = new IClassInfoView() {
        @Override
        public void setAddChildAndClass(UserInfoBean userInfoBean) {
            Bundle bundle = new Bundle();
            // Mobiles in the result send the parent to phone validation with one chosen number.
            // Without mobiles, the success view is shown in place.
            if (userInfoBean.getMobiles() != null && userInfoBean.getMobiles().size() > 0) {
                String phoneNumber = "";
                String relation = "";
                String id = "";
                // Stops at the first phone whose relation id is "1" (爸爸) or "2" (妈妈); other ids
                // are looked up in relationBeans, but that inner break only leaves the inner loop,
                // so iteration continues and the last matching entry's phone, relation and id are
                // kept together unless a 1/2 is found later.
                for (Map.Entry entry : userInfoBean.getMobiles().entrySet()) {
                    String key = entry.getKey().toString();
                    // phoneNumber follows the current key until some id has matched. With no match
                    // at all, the last key iterated is sent with an empty relation and id. For
                    // example, with A→"5" (a known relation) then B→"9" (unknown), A sets all
                    // three values and B leaves them alone because id is no longer empty.
                    if ("".equals(id)) {
                        phoneNumber = key;
                    }
                    if (userInfoBean.getMobiles().get(key).equals("1")) {
                        phoneNumber = key;
                        id = userInfoBean.getMobiles().get(key);
                        relation = "爸爸";
                        break;
                    } else if (userInfoBean.getMobiles().get(key).equals("2")) {
                        phoneNumber = key;
                        id = userInfoBean.getMobiles().get(key);
                        relation = "妈妈";
                        break;
                    } else {
                        for (int i = 0; i < relationBeans.size(); i++) {
                            if (relationBeans.get(i).getId().equals(userInfoBean.getMobiles().get(key))) {
                                phoneNumber = key;
                                relation = relationBeans.get(i).getRelation();
                                id = userInfoBean.getMobiles().get(key);
                                break;
                            }
                        }
                    }
                }
                bundle.putString("phoneNumber", phoneNumber);
                bundle.putString("relation", relation);
                bundle.putString("studentAccount", userInfoBean.getStudentAccount());
                bundle.putString("studentPassword", userInfoBean.getStudentPassword());
                bundle.putString("relationId", id);
                activityIntentUtils.turnToActivity(CreateChildValidateActivity.class, bundle);
            } else {
                jionClassSuccessView.setVisibility(View.VISIBLE);
                // Shows the name as typed together with the student account and password returned
                // by the server.
                jionClassSuccessView.setUserName(nameEditText.getText().toString()
                        .trim(), userInfoBean.getStudentAccount(), userInfoBean.getStudentPassword());
                // Refreshes the children list. On success, onGetChildrenSuccess broadcasts the
                // change.
                userInfoPresenter.getChildren(true);
            }
        }
    };

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setRealtionList(ArrayList<RelationBean> relationBeanList) {
            // Replaces the list and rebuilds cotentList from it, so wheel positions keep matching
            // relationBeans.
            relationBeans = relationBeanList;
            cotentList = new ArrayList<String>();
            for (int i = 0; i < relationBeans.size(); i++) {
                cotentList.add(relationBeans.get(i).getRelation());
            }

        }

        @Override
        public void setUserInfo(UserInfoBean userInfoBean) {
            RCreateChildActivity.this.userInfoBean = userInfoBean;
        }

        @Override
        public void onGetChildrenSuccess(ArrayList<UserInfoBean> userInfoBeans) {
            // 发送通知
            Intent intent = new Intent("com.up360.parents.intent.action.children_info_changed");
            context.sendBroadcast(intent);
            System.out.println("devuser broadcast RCreateChildActivity CHILDREN_INFO_CHANGED");
        }
    };
}
