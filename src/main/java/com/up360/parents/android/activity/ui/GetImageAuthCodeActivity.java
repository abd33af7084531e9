/*
 * Collects a mobile number and the characters from a server-issued verify image, then asks the
 * presenter to send a text-message code. When the presenter reports success through setAuthCode,
 * it opens the next screen with a copy of this screen's extras plus operationType and mobile.
 * Which screen opens depends on operationType and on whether a user is logged in. The presenter's
 * other callback, setVerifyImage, feeds showVerifyImage, which accepts either Base64 data or an
 * address.
 */
package com.up360.parents.android.activity.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.register.RRegisterAuthCodeActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.ToastUtil;

/**
 * First step of the flows that need a text-message code (operationType: register_of_new,
 * register_of_login, register_of_umeng_thrid, get_authcode_create_parent_account,
 * get_authcode_update_pwd, get_authcode_update_phonenumber): the user types the mobile and the
 * characters of the verify image, the server sends the code, and the code screen takes over with
 * the mobile and everything this screen was given.
 */
public class GetImageAuthCodeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.get_image_authcode_phone_edit)
    private ClearEditText phoneEditText;
    @ViewInject(R.id.get_image_authcode_code_edit)
    private ClearEditText imageCodeEditText;
    @ViewInject(R.id.get_image_authcode_img)
    private ImageView verifyImageView;
    @ViewInject(R.id.get_image_authcode_next_btn)
    private Button nextButton;

    /**
     * Read once from the extras in initData, then used both to pick the title and to pick the next
     * screen.
     */
    private String operationType;
    /**
     * Set only when the next button is tapped, and read later when setAuthCode reports back, so it
     * is always the number the code was sent to.
     */
    private String mobile;
    private UserInfoPresenterImpl userInfoPresenter;

    private IUserInfoView userInfoView = new IUserInfoView() {
        @Override
        public void setVerifyImage(String verifyUrl, String mToken) {
            // Only the image is used. The token is not kept on this screen.
            showVerifyImage(verifyUrl);
        }

        @Override
        public void setAuthCode() {
            // Copies the incoming extras instead of changing them, so everything this screen
            // received is forwarded, with operationType and mobile overwritten.
            Bundle bundle = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            bundle.putString("operationType", operationType);
            bundle.putString("mobile", mobile);
            // A password change without a login goes to the reset screen and passes the mobile as
            // the account. The same operation while logged in falls through to the code screen,
            // and isLogin is read as false when it is missing.
            if ("get_authcode_update_pwd".equals(operationType) && !sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
                // a lost password: the code and the new password are typed together on the reset
                // screen; a signed-in parent's change goes through the code screen
                bundle.putString("account", mobile);
                activityIntentUtils.turnToActivity(ResetPasswordActivity.class, bundle);
            } else if ("get_authcode_create_parent_account".equals(operationType)) {
                activityIntentUtils.turnToActivity(CreateParentActivity.class, bundle);
            } else {
                activityIntentUtils.turnToActivity(RRegisterAuthCodeActivity.class, bundle);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_image_authcode);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void loadViewLayout() {
        // initData and onClick both call this presenter, and it reports through userInfoView.
        userInfoPresenter = new UserInfoPresenterImpl(context, userInfoView);
    }

    @Override
    protected void setListener() {
        nextButton.setOnClickListener(this);
        verifyImageView.setOnClickListener(this);
        findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        operationType = bundle == null ? null : bundle.getString("operationType");
        if ("get_authcode_update_pwd".equals(operationType)) {
            setTitleText("找回密码");
        } else if ("get_authcode_update_phonenumber".equals(operationType)) {
            setTitleText("更换手机号码");
        } else if ("register_of_new".equals(operationType)) {
            setTitleText("新用户注册");
        } else {
            setTitleText("绑定手机号码");
        }
        String given = bundle == null ? null : bundle.getString("mobile");
        // The given mobile is not filled in for a phone-number change, so that number has to be
        // typed.
        if (!TextUtils.isEmpty(given) && !"get_authcode_update_phonenumber".equals(operationType)) {
            phoneEditText.setText(given);
        }
        // Asks for the first image as soon as the screen opens.
        userInfoPresenter.getVerifyImage();
    }

    /**
     * The server gives the image as Base64 data or as an address.
     */
    private void showVerifyImage(String image) {
        if (TextUtils.isEmpty(image)) {
            return;
        }
        try {
            // Skips everything up to the first comma to drop a prefix such as
            // "data:image/png;base64,". With no comma, indexOf gives -1, and -1 + 1 = 0 keeps the
            // whole string.
            byte[] bytes = Base64.decode(image.substring(image.indexOf(',') + 1), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // A null bitmap means the bytes were not an image, so the value is treated as an
            // address below.
            if (bitmap != null) {
                verifyImageView.setImageBitmap(bitmap);
                return;
            }
        } catch (IllegalArgumentException e) {
            // not Base64: an address
        }
        // Reached for addresses, for text that is not Base64, and for Base64 that does not decode
        // to an image.
        bitmapUtils.display(verifyImageView, image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_image_authcode_img:
                // Tapping the image fetches a new one.
                userInfoPresenter.getVerifyImage();
                break;
            case R.id.get_image_authcode_next_btn:
                mobile = phoneEditText.getText().toString().trim();
                String imageCode = imageCodeEditText.getText().toString().trim();
                // Only the length of the trimmed text is checked. For example, "1380013800", which
                // has ten characters, is rejected before any request is made.
                if (mobile.length() != 11) {
                    ToastUtil.showToast(context, "请输入11位手机号码");
                } else if ("".equals(imageCode)) {
                    ToastUtil.showToast(context, "请输入图片验证码");
                } else {
                    userInfoPresenter.getAuthCode(mobile, imageCode);
                }
                break;
            case R.id.title_bar_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
