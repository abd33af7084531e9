/*
 * Checks a parent's phone number against one passed in the launching Intent before binding a child
 * account. initData reads the relation, the expected phone number, the student account, the
 * password and the relation id from the extras. onClick compares the trimmed entry with the
 * expected number and, on a match, asks UserInfoPresenterImpl to bind the child. The presenter
 * reports back through iUserInfoView, which reveals the success view with the child's name,
 * account and plain password. That view's two callbacks lead either to the group list or to the
 * main screen.
 */
package com.up360.parents.android.activity.ui.familytoshcool;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.activity.view.JionClassSuccessView;
import com.up360.parents.android.activity.view.JionClassSuccessView.OnJionClassSuccessClick;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.ToastUtil;

/**
 *@Describe:创建孩子信息验证界面
 */
@SuppressLint("HandlerLeak")
public class CreateChildValidateActivity extends BaseActivity implements OnClickListener{
    @ViewInject(R.id.create_child_validate_parent_relation_text)
    private TextView relationTextView;
    @ViewInject(R.id.create_child_validate_phonenumber_edit)
    private ClearEditText phonenumberEditText;
    @ViewInject(R.id.create_child_validate_btn)
    private Button validateButton;
    @ViewInject(R.id.jion_class_success_view)
    private JionClassSuccessView jionClassSuccessView;

    /**
     * These values are copied from the Intent extras in initData; phoneNumber is the expected
     * answer, while studentAccount, studentPassword and relationId are passed unchanged to
     * bindingChild.
     */
    private String relation;
    private String phoneNumber;
    private String studentPassword;
    private String studentAccount;
    private String relationId;
    private UserInfoPresenterImpl userInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_child_validate);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("安全信息验证");
        // The presenter receives iUserInfoView, which already exists here because field
        // initializers run when the activity is constructed, before onCreate.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);

    }

    @Override
    protected void setListener() {
        validateButton.setOnClickListener(this);
        jionClassSuccessView.setOnJionClassSuccessClick(new OnJionClassSuccessClick() {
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
        // getExtras() returns null when the Intent carried no extras, so this screen has to be
        // started with a bundle holding all five keys.
        Bundle bundle = getIntent().getExtras();
        relation = bundle.getString("relation");
        phoneNumber = bundle.getString("phoneNumber");
        studentPassword = bundle.getString("studentPassword");
        studentAccount=bundle.getString("studentAccount");
        relationId = bundle.getString("relationId");
        // The relation is shown inside the label so the user knows whose number is being asked
        // for.
        relationTextView.setText("孩子" + relation + "的手机号码");
    }


    /**
     * Only setBindingChild is overridden; it runs when the presenter finishes a binding and turns
     * the hidden overlay into a display of the child's login details.
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {

        @Override
        public void setBindingChild(UserInfoBean userInfoBean) {
            jionClassSuccessView.setVisibility(View.VISIBLE);
            jionClassSuccessView.setUserName(userInfoBean.getRealName(), userInfoBean.getAccount(),userInfoBean.getPasswordPlaintext());

        }
    };



    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_child_validate_btn:
                // Empty or whitespace-only input shows a prompt and sends nothing; for example "
                // " trims to "" and stops here.
                if("".equals(phonenumberEditText.getText().toString().trim())){
                    ToastUtil.show(context, "请输入手机号码");
                }else{
                    // The match has to be exact after trimming: a number typed with surrounding
                    // spaces still matches, but any other difference shows the mismatch toast and
                    // no bind request is made.
                    if(phonenumberEditText.getText().toString().trim().equals(phoneNumber)){
                        userInfoPresenter.bindingChild(studentAccount,studentPassword,relationId);
                    }else{
                        ToastUtil.show(context, "手机号码验证错误\t");
                    }
                }
                break;
        }
    }

}
