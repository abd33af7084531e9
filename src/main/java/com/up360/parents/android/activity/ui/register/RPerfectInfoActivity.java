/*
 * Collects the user's name and, except for third-party sign-up, a password, then registers a
 * parent account. The extras give the phone number, validation code and operationType; the type
 * "register_of_umeng_thrid" hides the password field and supplies openid and dataOrigin. Text
 * watchers keep the finish button enabled only while the required fields are non-blank, and the
 * password watcher strips disallowed trailing characters. When registration returns, the result
 * decides between the like-children screen and the success screen, and in every case the app then
 * logs in with the returned user data.
 */
package com.up360.parents.android.activity.ui.register;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.ILoginView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.bean.RegisterBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.UserInfoBeans;
import com.up360.parents.android.presenter.LoginPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.presenter.interfaces.ILoginPresenter;
import com.up360.parents.android.utils.InputValidateUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 注册-完善个人信息
 */
public class RPerfectInfoActivity extends BaseActivity implements View.OnClickListener
{

    @ViewInject(R.id.register_name_edit) private ClearEditText nameEditText;
    @ViewInject(R.id.register_passwd_edit) private ClearEditText passwdEditText;
    @ViewInject(R.id.register_passwd_togglebtn) private ToggleButton passwdButton;
    @ViewInject(R.id.register_finish_btn) private Button finishButton;
    @ViewInject(R.id.passwd_layout) private RelativeLayout passwdLayout;

    private String phoneNumber,validateCode,operationType;
    //三方参数
    private String openid = "",dataOrigin = "";
    private UserInfoPresenterImpl userInfoPresenter;
    private ILoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_r_perfectinfo);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("完善你的资料");
        // The anonymous login view overrides no method, so this screen reacts to no login
        // callback.
        loginPresenter = new LoginPresenterImpl(context, new ILoginView() {});
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
    }

    @Override
    protected void setListener() {
        finishButton.setOnClickListener(this);

        // 监听事件控制密码的显示与隐藏
        passwdButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checked shows the password as visible text; unchecked masks it again.
                if (isChecked)
                {
                    //显示为明文
                    passwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //显示为密文
                    passwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Moves the cursor to the end of the text after the input type changes.
                Editable etable = passwdEditText.getText();
                Selection.setSelection(etable, etable.length());
            }
        });

        //密码控制监听事件
        passwdEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable edt) {
                // Runs before the filter. A deletion below fires this watcher again, so the button
                // state is recomputed for the shortened text.
                validateFinish();
                try {
                    String temp = edt.toString();
                    // Only the final character is examined. On empty text, substring(-1, 0)
                    // throws, and the catch below swallows it.
                    String tem = temp.substring(temp.length() - 1, temp.length());
                    char[] temC = tem.toCharArray();
                    // The ranges are the ASCII codes for 0-9, A-Z and a-z. Example: typing "abc!"
                    // gives '!' code 33, which is outside all three ranges, so it is deleted and
                    // "abc" remains.
                    int mid = temC[0];
                    // 判断是否为数字
                    if (mid < 48 || mid > 57) {
                        // 判断是否为大写字母
                        if (mid < 65 || mid > 90) {
                            // 判断是否为小写字母
                            if (mid < 97 || mid > 122) {
                                ToastUtil.show(context, "密码为6-20位，包含数字或字母");
                                // Deleting the character changes the Editable, which fires
                                // afterTextChanged again; the new last character then passes.
                                edt.delete(temp.length() - 1, temp.length());
                            }
                        }
                    }
                } catch (Exception e) {
                    // 全部删完时会进入异常，目前不处理
                }
            }
        });

        //姓名监听事件
        nameEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void afterTextChanged(Editable s) {
                validateFinish();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        phoneNumber = bundle.getString("phoneNumber");
        validateCode = bundle.getString("validateCode");
        operationType = bundle.getString("operationType");

        // operationType must be present in the extras, because equals on null would throw here and
        // in validateFinish.
        if(operationType.equals("register_of_umeng_thrid")){ //三方不需要输入密码
            passwdLayout.setVisibility(View.GONE);
            openid = bundle.getString("openid");
            dataOrigin = bundle.getString("dataOrigin");
        }
        // Sets the initial button state after operationType is known, since validateFinish
        // branches on it.
        validateFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_finish_btn:
                String pwd  = passwdEditText.getText().toString().trim();
                String name = nameEditText.getText().toString().trim();
                // The password is length-checked only for "register_of_new"; in third-party mode
                // it is empty and sent as such.
                if (operationType.equals("register_of_new")) {
                    if ("".equals(pwd)) {
                        ToastUtil.showToast(this, "请输入密码");
                        return;
                    } else if (pwd.length()<6) {
                        ToastUtil.showToast(this, "密码为6-20位，包含数字或字母");
                        return;
                    } else if (pwd.length()>20) {
                        ToastUtil.showToast(this, "密码为6-20位，包含数字或字母");
                        return;
                    }
                }

                // The name must be non-blank, 2 to 10 characters long and pass
                // InputValidateUtils.isChinese; the first failing check shows its toast and stops
                // the submit.
                if ("".equals(name)) {
                    nameEditText.setFocusable(true);
                    ToastUtil.showToast(this, "请输入姓名");
                    return;
                } else if (name.length()<2) {
                    ToastUtil.showToast(this, "姓名长度请控制在2到10位汉字以内");
                    return;
                } else if (name.length()>10) {
                    ToastUtil.showToast(this, "姓名长度请控制在2到10位汉字以内");
                    return;
                }
                else if (!InputValidateUtils.isChinese(name)) {
                    ToastUtil.showToast(this, "姓名中不能包含数字、字母或特殊字符");
                    return;
                }
                RegisterBean registerBean = new RegisterBean();
                registerBean.setAccount(phoneNumber);
                registerBean.setPassword(pwd);
                registerBean.setUserType("G"); // 默认是家长类型
                registerBean.setNickName(name);  // 姓名
                registerBean.setValidate(validateCode);
                // For non-third-party sign-up these are the empty defaults.
                registerBean.setOpenid(openid);
                registerBean.setDataOrigin(dataOrigin);
                userInfoPresenter.register(registerBean);
                break;
            default:
                break;
        }
    }

    //各输入框为空时，控制按钮不可操作
    private void validateFinish() {
        // In third-party mode only the name is required, because the password field is hidden.
        if (operationType.equals("register_of_umeng_thrid")) {
            if (("").equals(nameEditText.getText().toString().trim())) {
                finishButton.setEnabled(false);
                finishButton.setTextColor(Color.rgb(204, 204, 204));
                finishButton.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
            } else {
                finishButton.setEnabled(true);
                finishButton.setTextColor(Color.rgb(255, 255, 255));
                finishButton.setBackgroundResource(R.drawable.btn_round_corner_bule);
            }
        } else {
            // Otherwise both fields must be non-blank after trimming. Example: a name with a
            // password of only spaces keeps the button gray and disabled.
            if (("").equals(nameEditText.getText().toString().trim()) || ("").equals(passwdEditText.getText().toString().trim())) {
                finishButton.setEnabled(false);
                finishButton.setTextColor(Color.rgb(204, 204, 204));
                finishButton.setBackgroundResource(R.drawable.btn_round_corner_gray_button);
            } else {
                finishButton.setEnabled(true);
                finishButton.setTextColor(Color.rgb(255, 255, 255));
                finishButton.setBackgroundResource(R.drawable.btn_round_corner_bule);
            }
        }
    }

    private IUserInfoView iUserInfoView = new IUserInfoView()
    {
        @Override
        public void setRegisterView(UserInfoBeans userInfoBeans) {
            // A null likeChilds list and an empty one both lead to the success screen. "hasClass"
            // is true if any general child has at least one class.
            if(userInfoBeans.getLikeChilds()==null ){ //注册成功跳转到注册成功界面
                boolean isHasClass = false;
                for(int i=0;i<userInfoBeans.getGenearChilds().size();i++){
                    if(userInfoBeans.getGenearChilds().get(i).getClasses().size()>0){
                        isHasClass = true;
                        break;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("hasClass",isHasClass);
                activityIntentUtils.turnToActivity(RRegisterSuccessActivity.class, bundle);
            }else if(userInfoBeans.getLikeChilds().size()>0){ //跳转到添加感兴趣的孩子
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber",phoneNumber);
                // The like-children list is round-tripped through JSON into UserInfoBean objects
                // and wrapped in an ArrayList so it can be put in the bundle as Serializable.
                bundle.putSerializable("userInfoBeans", new ArrayList<>(JSON.parseArray(JSON.toJSONString(userInfoBeans.getLikeChilds()), UserInfoBean.class)));
                activityIntentUtils.turnToActivity(RLikeChildsInfoActivity.class, bundle);
            }else{
                boolean isHasClass = false;
                for(int i=0;i<userInfoBeans.getGenearChilds().size();i++){
                    if(userInfoBeans.getGenearChilds().get(i).getClasses().size()>0){
                        isHasClass = true;
                        break;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("hasClass",isHasClass);
                activityIntentUtils.turnToActivity(RRegisterSuccessActivity.class, bundle);
            }
            // Runs after whichever navigation was chosen: the mobile number becomes the user name
            // before the login install call.
            userInfoBeans.setUserName(userInfoBeans.getMobile());
            loginPresenter.loginInstall(userInfoBeans);
        }
    };
}
