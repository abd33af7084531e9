/*
 * Explains why an exercise can't be shown, using flags from the launching intent's extras. The
 * checks run in a fixed order: an unbound child wins over a class change, which wins over a
 * changed start time. Missing flags default to true, so an absent flag never triggers its message.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class HomeworkErrorActivity extends BaseActivity {

    @ViewInject(R.id.homework_error_img)
    public ImageView errorImage;
    @ViewInject(R.id.homework_error_text)
    public TextView errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hometoschool_homework_error);
        ViewUtils.inject(this);

        init();
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if(null != bundle) {
            boolean isMyChild = bundle.getBoolean("isMyChild", true);
            boolean isInClass = bundle.getBoolean("isInClass", true);
            String startTime = bundle.getString("startTime");
            if(!isMyChild) {
                setTitleText("消息详情");
                errorImage.setImageResource(R.drawable.child_remove_relation);
                errorText.setText("已解除绑定，不能查看他的练习");
            }else if(!isInClass){
                String childName = bundle.getString("realName");
                if(!TextUtils.isEmpty(childName)) {
                    setTitleText(childName + "的练习");
                    errorText.setText(childName + "同学已换班，\n老师撤销了该练习");
                }else {
                    setTitleText("消息详情");
                }
            }else {
                // With no start time, neither the title nor the text is set here.
                if(!TextUtils.isEmpty(startTime)) {
                    // The start time goes into the HTML as it is, and Html.fromHtml renders it as
                    // a smaller orange second line.
                    errorText.setText(Html.fromHtml("老师修改了练习时间<br /><small><font color=\"#ff9500\">延至"+startTime+"开始</small></font>"));
                    setTitleText("练习详情");
                }
            }
        }else {
            setTitleText("消息详情");
        }
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
