/*
 * Full-screen popup that asks for an image captcha before an SMS code is sent to a phone number.
 * Each showAtLocation loads a fresh image through ParentApiClient, and the id returned with the
 * image is kept in mCall. Submit needs a phone number set through setPhoneNumber and a non-empty
 * typed code, then calls getAuth. Only onAuthCodeSent passes the code and id to the
 * ValidateListener and closes the popup; a send failure just clears the field.
 */
package com.up360.parents.android.activity.login;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.up360.parents.android.activity.R;

import unnamed.ActionCallback;
import unnamed.GlideRequest;
import unnamed.GlideApp;
import unnamed.Logger;
import unnamed.ParentApiClient;

public class ValidatePopupWindow extends PopupWindow implements View.OnClickListener {
    public String mPhoneNumber;
    public Context mContext;
    public ImageView ivValidate;
    public EditText etValidate;
    public Button cancel;
    public Button submit;
    public ValidateListener listener;
    /**
     * Code typed at the last submit, read again when onAuthCodeSent fires.
     */
    public String imageCode;
    /**
     * Id delivered with the most recent captcha image; passed as the second argument of onConfirm.
     */
    public String mCall;
    public ParentApiClient userInfoPresenter;

    public interface ValidateListener {
        void onConfirm(String imageCode, String smsFlag);
    }

    /**
     * 确认选择之后的回调接口
     */
    public void setListener(ValidateListener listener) {
        this.listener = listener;
    }

    public ValidatePopupWindow(Context context) {
        super(context);
        this.mContext = context;
        // initView must run first, because setlistener attaches to the views it finds.
        initView();
        setlistener();
    }

    /**
     * 设置监听
     */
    private void setlistener() {
        ivValidate.setOnClickListener(this);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        final View mRootView = View.inflate(mContext, R.layout.view_popup_validate, null);
        setContentView(mRootView);
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // PopupWindow needs a background drawable for the back key and outside touches to dismiss
        // it on older platform versions; an empty BitmapDrawable provides one with no visible
        // image.
        setBackgroundDrawable(new BitmapDrawable());

        etValidate = (EditText) mRootView.findViewById(R.id.popup_validate_et);
        ivValidate = (ImageView) mRootView.findViewById(R.id.popup_validate_img);
        cancel = (Button) mRootView.findViewById(R.id.popup_validate_cancel);
        submit = (Button) mRootView.findViewById(R.id.popup_validate_submit);

        // iUserInfoView is set by a field initializer, which runs before this constructor body, so
        // it is non-null here.
        userInfoPresenter = new ParentApiClient(mContext, iUserInfoView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_validate_img://点击重新获取图形验证码
                // The old entry is cleared because it no longer matches the image being requested.
                etValidate.setText("");
                userInfoPresenter.getVerifyImage();
                break;
            case R.id.popup_validate_cancel:
                etValidate.setText("");
                dismiss();
                break;
            case R.id.popup_validate_submit:
                if (TextUtils.isEmpty(mPhoneNumber)) {
                    // Without a phone number, submit only prints a message to standard output, and
                    // the popup stays open.
                    System.out.println("需要设置手机号码");
                } else {
                    imageCode = etValidate.getText().toString().trim();
                    if (TextUtils.isEmpty(imageCode)) {
                        Toast.makeText(mContext, "请输入图形验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Success arrives asynchronously in onAuthCodeSent. Only then is the
                    // listener told and the popup closed.
                    userInfoPresenter.getAuth(mPhoneNumber, imageCode);
                }
                break;
            default:
                break;
        }
    }

    public ActionCallback iUserInfoView = new ActionCallback() {
        @Override
        public void onVerifyImageFailed() {
            Logger.log("====getVerifyImageFailed=====");
            // The fallback image takes the captcha's place; tapping it requests another image.
            ivValidate.setImageResource(R.drawable.load_img_authcode_fail);
        }

        @Override
        public void onAuthCodeSent() {
            if (listener != null) {
                listener.onConfirm(imageCode, mCall);
            }
            etValidate.setText("");
            dismiss();
        }

        @Override
        public void onVerifyImageLoaded(String imgUrl, String id) {
            Logger.log(imgUrl + "====setVerifyImage=====" + id);
            ((GlideRequest) GlideApp.with(mContext)
                    .load(imgUrl)
                    .placeholder(R.drawable.load_img_authcode_fail))
                    .into(ivValidate);

            mCall = id;
        }

        @Override
        public void onAuthCodeSendFailed() {
            // The popup stays open and the image is not reloaded; the user can tap it to get a new
            // one.
            etValidate.setText("");
        }
    };

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // A new captcha is requested every time the popup is shown.
        userInfoPresenter.getVerifyImage();
    }
}
