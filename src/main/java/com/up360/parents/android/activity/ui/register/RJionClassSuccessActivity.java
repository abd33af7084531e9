/*
 * Confirms that the user joined a class and shows the child's account and password passed in the
 * extras. Its only exit is the button, which marks the address book for reload and opens the main
 * screen on switch position 4. The hardware back key is swallowed, so the user cannot return to
 * the earlier registration steps.
 */
package com.up360.parents.android.activity.ui.register;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.fragment.AddressBookFragment;

/**
 * 加入班级成功
 */
public class RJionClassSuccessActivity extends BaseActivity implements View.OnClickListener
{

    @ViewInject(R.id.jion_class_success_btn) private Button button;
    @ViewInject(R.id.jion_class_success_hint_text) private TextView hintTextView;

    private String studentPassword,studentAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jion_class_success);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        return false;
    }

    @Override
    protected void loadViewLayout()
    {
        setTitleText("加入班级成功");
        // Hides the title view, so the title text set on the previous line is not shown.
        getTabTitleTextView().setVisibility(View.GONE);
    }

    @Override
    protected void setListener()
    {
        button.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        Bundle bundle = getIntent().getExtras();
        studentPassword = bundle.getString("studentPassword");
        studentAccount      = bundle.getString("studentAccount");
        // The account and password are wrapped in a green font tag, and Html.fromHtml turns the
        // string into styled text.
        hintTextView.setText(Html.fromHtml("孩子的向上网<font color=\"#67a434\">账号："+studentAccount+",密码："+studentPassword+"</font>" +
                "<br>让孩子登录向上网<font color=\"#67a434\">(www.learning-site.example)</font>学习呦！"));
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case  R.id.jion_class_success_btn:
                // Set before navigating so the address book fragment knows the user data changed.
                AddressBookFragment.isUserInfoChange = true;
                Bundle bundle = new Bundle();
                // The main screen receives position 4 under "switchPosition".
                bundle.putInt("switchPosition", 4);
                activityIntentUtils.turnToNextActivity(MainActivity.class, bundle);
                break;
        }
    }
    @Override   
    public boolean onKeyDown(int keyCode, KeyEvent event)   //硬件按键返回处理
    {
        // Returning true consumes Back, so only the button leaves this screen; other keys fall
        // through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK )
            return  true;
        return super.onKeyDown(keyCode, event);
    }
}
