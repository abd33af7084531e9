/*
 * Shows a success card after a child joins a class, with the child's name, account and password, a
 * fixed hint line, a close image and a button. The layout is added, ViewUtils.inject binds the
 * fields, the hint is filled and both views get this class as click listener, in that order.
 * Clicks are forwarded to the OnJionClassSuccessClick callback: the close image calls closeView
 * and the button calls intoClass. onClick has no null check, so the callback must be set before
 * the card can be tapped.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;

public class JionClassSuccessView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private View parentView;

    private OnJionClassSuccessClick onJionClassSuccessClick;

    @ViewInject(R.id.jion_class_success_close_img)
    private ImageView closeImage;

    @ViewInject(R.id.jion_class_success_hint_text)
    private TextView pageHintText;

    @ViewInject(R.id.jion_class_success_child_name_text)
    private TextView nameText;

    @ViewInject(R.id.jion_class_success_child_user_name_text)
    private TextView userNameText;

    @ViewInject(R.id.jion_class_success_child_passwd_text)
    private TextView passwdText;

    @ViewInject(R.id.binding_child_success_btn)
    private Button button;

    public JionClassSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parentView = LayoutInflater.from(context).inflate(R.layout.view_jion_class_success, null);
        addView(parentView);
        // Injection looks up ids among this view's children, so it must follow addView.
        ViewUtils.inject(this);
        loadViewLayout();
        setListener();
    }

    private void loadViewLayout() {
        // The font tag colors the site part of the hint green, and the rest keeps the TextView's
        // default color.
        pageHintText.setText(Html.fromHtml("使用孩子账号在电脑上登录\n<font color=\"#55b651\">www.study-site.example</font>获得更多学习功能"));
    }

    private void setListener() {
        closeImage.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jion_class_success_close_img:
                // Uses the callback without a null check, so setOnJionClassSuccessClick must have
                // been called first.
                onJionClassSuccessClick.closeView();
                break;
            case R.id.binding_child_success_btn:
                onJionClassSuccessClick.intoClass();
                break;
            default:
                break;
        }
    }

    /**
     * The name is highlighted in green, while the account and password values are shown in dark
     * gray #333333 after their labels.
     */
    public void setUserName(String name, String userName, String pwd) {
        nameText.setText(Html.fromHtml("你的孩子    <font color=\"#55b651\">" + name + "</font>"));
        userNameText.setText(Html.fromHtml("账号：<font color=\"#333333\">" + userName + "</font>"));
        passwdText.setText(Html.fromHtml("密码：<font color=\"#333333\">" + pwd + "</font>"));
    }

    /**
     * closeView is for dismissing the card and intoClass is for the button; both take no
     * arguments.
     */
    public interface OnJionClassSuccessClick {
        public void closeView();
        public void intoClass();
    }

    public JionClassSuccessView.OnJionClassSuccessClick getOnJionClassSuccessClick() {
        return onJionClassSuccessClick;
    }

    public void setOnJionClassSuccessClick(JionClassSuccessView.OnJionClassSuccessClick onJionClassSuccessClick){
        this.onJionClassSuccessClick = onJionClassSuccessClick;
    }
}
