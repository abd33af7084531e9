/*
 * Takes a class code, searches for it through UserInfoPresenterImpl and acts on the answer in the
 * userInfoView callbacks, which the presenter built in loadViewLayout calls. initData must have
 * read the extras before the first click, because the callback branches on child and
 * operationType. A search that finds a class has three outcomes: the class is joined at once,
 * child selection opens, or child creation opens. An answer to a join shows a toast and moves on
 * to MainActivity.
 */
package com.up360.parents.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.GenearChild;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AppHelper;

/**
 * Joins a class by the code the teacher gave. With a child ("child" extra) the child joins it; a
 * parent who has children and comes from the binding route picks one of them; else the class is
 * handed to the screen that creates the child in it.
 */
public class RJionClassActivity extends BaseActivity implements View.OnClickListener {
    private EditText classCodeEditText;
    private Button nextButton;

    private String operationType;
    private GenearChild child;
    /**
     * Kept from the last click, so the screens opened from the search callback get the code that
     * was searched, even if the field is edited meanwhile.
     */
    private String classCode;
    private UserInfoPresenterImpl userInfoPresenter;

    /**
     * Receives the presenter's answers: searchClass leads to onGetSearchClass, and joinClass leads
     * to onJoinClass.
     */
    private IUserInfoView userInfoView = new IUserInfoView() {
        @Override
        public void onGetSearchClass(ArrayList<ClassBean> classBeen) {
            // Null and an empty list both mean no match; a toast asks the user to check the code,
            // and nothing else happens.
            if (classBeen == null || classBeen.size() == 0) {
                ToastUtil.showToast(context, "没有找到该班级，请核对班级号");
                return;
            }
            // Only the first match is used; if the search returns several classes, the rest are
            // ignored.
            ClassBean classBean = classBeen.get(0);
            if (child != null) {
                // Joins with the given child's user id; the answer arrives in onJoinClass.
                userInfoPresenter.joinClass(classBean.getClassId(), child.getUserId());
            } else if (AppConstants.BINDING_CHILD_ROUTE.equals(operationType) && !AppHelper.getChildrenList(context).isEmpty()) {
                // a parent who has children picks which of them joins
                Bundle bundle = new Bundle();
                bundle.putString("classCode", classCode);
                bundle.putSerializable("classBean", classBean);
                bundle.putSerializable("childs", AppHelper.getChildrenList(context));
                activityIntentUtils.turnToActivity(RJionClassSelectChildActivity.class, bundle);
            } else {
                // Reached when there is no child and the route is not binding, or when the parent
                // has no children yet; operationType is passed on with the code and the class.
                Bundle bundle = new Bundle();
                bundle.putString("operationType", operationType);
                bundle.putString("classCode", classCode);
                bundle.putSerializable("classBean", classBean);
                activityIntentUtils.turnToActivity(RCreateChildActivity.class, bundle);
            }
        }

        @Override
        public void onJoinClass(StatusBean statusBean) {
            // The status in statusBean is not read: any answer shows this toast and leaves for
            // MainActivity.
            ToastUtil.showToast(context, "已申请加入班级");
            activityIntentUtils.turnToNextActivity(MainActivity.class);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_jion_class);
        init();
    }

    @Override
    protected void loadViewLayout() {
        classCodeEditText = (EditText) findViewById(R.id.jion_class_code_edit);
        nextButton = (Button) findViewById(R.id.jion_class_next_btn);
        userInfoPresenter = new UserInfoPresenterImpl(context, userInfoView);
    }

    @Override
    protected void setListener() {
        nextButton.setOnClickListener(this);
        findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("加入班级");
        // Without extras, both operationType and child stay null, so a found class always goes to
        // RCreateChildActivity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            operationType = bundle.getString("operationType");
            child = (GenearChild) bundle.getSerializable("child");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jion_class_next_btn) {
            // Trimmed, so a code of only spaces counts as empty and shows the prompt instead of
            // searching.
            classCode = classCodeEditText.getText().toString().trim();
            if ("".equals(classCode)) {
                ToastUtil.showToast(context, "请输入班级号");
            } else {
                userInfoPresenter.searchClass(classCode);
            }
        } else if (v.getId() == R.id.title_bar_back_btn) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Always returns false: this screen handles no messages.
        return false;
    }
}
