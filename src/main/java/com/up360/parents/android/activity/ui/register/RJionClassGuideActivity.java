/*
 * Shows a guide screen that asks the parent to bind a child and join a class, with an HTML hint
 * whose two key phrases are shown in green. The join button opens the child-binding screen with an
 * operationType extra, and the look link opens the main screen with no extras. handleMessage
 * consumes no messages.
 */
package com.up360.parents.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.mine.MBindingChildActivity;

/**
 * guide page : User jion
 */
public class RJionClassGuideActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.jion_class_btn)
    private Button button;
    @ViewInject(R.id.jion_class_guide_hint_text)
    private TextView hintTextView;
    @ViewInject(R.id.jion_class_look_text)
    private TextView lookText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jion_class_success);
        // Injection runs before init() so the @ViewInject fields are filled before the overridden
        // hooks use them.
        ViewUtils.inject(this);

        init();
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("加入班级");
        // Only the main title text is shown; the tab title view of the shared title bar is hidden.
        getTabTitleTextView().setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        button.setOnClickListener(this);
        lookText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        hintTextView.setText(Html.fromHtml("绑定你的孩子，快快加入班级，可以接收<br>孩子的<font color=\"#67a452\">班级通知</font>和<font color=\"#67a452\">作业信息</font>呦！"));
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jion_class_btn:
                Bundle bundle = new Bundle();
                // The string is passed verbatim under operationType for MBindingChildActivity to
                // read, so changing it changes what that screen receives.
                bundle.putString("operationType", "com.up360.parents.android.activity.RRegisterSuccessActivity/MBindingChildActivity");
                activityIntentUtils.turnToActivity(MBindingChildActivity.class, bundle);
                break;
            case R.id.jion_class_look_text:
                activityIntentUtils.turnToActivity(MainActivity.class);
                break;
        }
    }
}
