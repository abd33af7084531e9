/*
 * The settings screen shows rows for message notices, cache clearing, feedback, about and version,
 * plus a push toggle and a logout button. onCreate inflates the layout, binds the @ViewInject
 * fields, then calls the inherited init(). onClick sends row taps to other screens or to
 * confirmation dialogs. The push toggle keeps its state in shared preferences under a key built
 * from the stored user id. Logout ends the chat session and, when a network is up, posts a logout
 * request whose reply returns through the handler as R.id.getExitLogin.
 */
package com.up360.parents.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.Utils;
import com.up360.parents.android.activity.view.CustomDialog;
import com.up360.parents.android.activity.ui.h5.fullscreen.WebViewActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.mine.MFeedBackActivity;
import com.up360.parents.android.activity.ui.mine2.ClearCacheDialog;
import com.up360.parents.android.activity.ui.mine2.MsgNotificationActivity;

import java.util.HashMap;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /** Opens the settings from the mine tab. */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /** 意见反馈 */
    @ViewInject(R.id.s_feedback_layout)
    private RelativeLayout s_feedback_layout;
    /** 关于我们 */
    @ViewInject(R.id.s_about_us_layout)
    private RelativeLayout s_about_us_layout;
    /** 版本升级 */
    @ViewInject(R.id.s_version_update_layout)
    private RelativeLayout s_version_update_layout;
    /** 版本号 */
    @ViewInject(R.id.s_version_text)
    private TextView versionTextView;
    /** 清除缓存 */
    @ViewInject(R.id.s_delete_cache_layout)
    private RelativeLayout s_delete_cache_layout;
    /** 消息设置 */
    @ViewInject(R.id.s_message_notice_layout)
    private RelativeLayout s_message_notice_layout;

    /** 退出 */
    @ViewInject(R.id.exit_layout)
    private Button exitButton;

    /** 推送 */
    @ViewInject(R.id.s_message_push_layout)
    private RelativeLayout pushLayout;

    /** 推送 */
    @ViewInject(R.id.s_message_push_layout)
    private RelativeLayout s_message_push_layout;

    /**
     * Shows and edits the per-user push preference that loadViewLayout reads and the listener in
     * setListener writes.
     */
    @ViewInject(R.id.s_message_push_btn)
    private ToggleButton s_message_push_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be inflated before ViewUtils.inject, because injection looks up each
        // @ViewInject id in the current content view; otherwise the fields stay null.
        setContentView(R.layout.activity_setting);

        // 注入控件
        ViewUtils.inject(this);

        // init comes after injection, so any code it reaches that touches the bound fields finds
        // them set.
        init();
    }

    @Override
    public void onClick(View v) {

        // Taps are routed by view id. The push row has no case here, because its state is changed
        // through the toggle's own listener.
        switch (v.getId()) {
        // 消息提醒设置
        case R.id.s_message_notice_layout:
            // 跳入消息提醒设置
            activityIntentUtils.turnToActivity(MsgNotificationActivity.class);
            break;
        // 清除缓存
        case R.id.s_delete_cache_layout:// 清除缓存
            createDeleteCacheDialog();
            break;
        // 意见反馈
        case R.id.s_feedback_layout:
            activityIntentUtils.turnToActivity(MFeedBackActivity.class);
            break;
        // 关于我们
        case R.id.s_about_us_layout:
            Bundle bundle = new Bundle();
            // The about page is an HTML page handed to WebViewActivity under the "url" key.
            bundle.putString("url", "http://app.example/support/parent/about.html");
            activityIntentUtils.turnToActivity(WebViewActivity.class, bundle);
            break;
        // 退出当前登录
        case R.id.exit_layout:
            createExitDialog();
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Clearing takes two steps: this dialog only asks for confirmation, and ClearCacheDialog
     * appears only after "继续" is pressed.
     */
    private void createDeleteCacheDialog() {

        CustomDialog.Builder builder = new CustomDialog.Builder(SettingActivity.this);
        builder.setTitle("清除缓存");
        builder.setMessage("将会清除本地数据，是否继续？");
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The confirmation dialog is dismissed first, then ClearCacheDialog is built with
                // this activity and the window's decor view.
                new ClearCacheDialog(SettingActivity.this, getWindow().getDecorView()).showSelf();
            }
        });
        builder.create().show();

    }

    @Override
    public boolean handleMessage(Message arg0) {

        // The logout reply is the only message this screen recognises; every message returns
        // false.
        switch (arg0.what) {

        case R.id.getExitLogin: {

            // 获取返回的数据
            ResponseResult<String> responseResult = (ResponseResult<String>) arg0.obj;

            responseResult.getResult();

            break;
        }
        }
        return false;
    }

    @Override
    protected void loadViewLayout() {

        // The "isLogin" flag defaults to false, so a missing flag hides the exit button and the
        // push row. For a logged-in user the key is "push_" plus the stored userId, so userId "42"
        // reads "push_42". That key defaults to true, so push shows as on until the user turns it
        // off.
        if (!sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            exitButton.setVisibility(View.GONE);
            pushLayout.setVisibility(View.GONE);
        } else {
            if (sharedPreferencesUtils.getBooleanValues("push_" + sharedPreferencesUtils.getStringValues("userId"), true)) {
                s_message_push_btn.setChecked(true);
            } else {
                s_message_push_btn.setChecked(false);
            }
        }

        // The version name gets a leading "V"; a name of 2.1.0 displays as "V2.1.0".
        versionTextView.setText("V" + Utils.getAppInfo(context).getVersionName());
    }

    @Override
    protected void initData() {
        this.setTitleText("设置");
    }

    @Override
    protected void setListener() {

        s_message_push_layout.setOnClickListener(this);
        s_feedback_layout.setOnClickListener(this);
        s_about_us_layout.setOnClickListener(this);
        s_version_update_layout.setOnClickListener(this);
        s_delete_cache_layout.setOnClickListener(this);
        s_message_notice_layout.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        // Each change writes the new state to the same "push_"+userId key that loadViewLayout
        // reads, so the toggle keeps its state when the screen reopens.
        s_message_push_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    sharedPreferencesUtils.putBooleanValues("push_" + sharedPreferencesUtils.getStringValues("userId"), true);
                } else {
                    sharedPreferencesUtils.putBooleanValues("push_" + sharedPreferencesUtils.getStringValues("userId"), false);
                }
            }
        });
    }

    /**
     * Shows a cancel/confirm dialog. Only "确定" logs out.
     */
    public void createExitDialog() {

        CustomDialog.Builder builder = new CustomDialog.Builder(SettingActivity.this);
        builder.setTitle("退出当前账号");
        builder.setMessage("确定要退出吗？");
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The chat logout and the navigation always run. Only the server request depends
                // on connectivity, so logging out offline still leaves the account locally.
                EMChatManager.getInstance().logout();
                // 判断网络
                if (Utils.isNetworkAvailable(context) || Utils.isWiFiActive(context)) {
                    requestExit();
                }
                dialog.dismiss();

                // The exit is announced under a fixed broadcast action before MainActivity is
                // opened.
                Utils.sendBoradcast(context, "com.up360.parentsschool.android.broadcast.exitfinishactivity");
                activityIntentUtils.turnToActivity(MainActivity.class);
            }
        });
        builder.create().show();

    }

    /** 退出请求处理 */
    private void requestExit() {

        // 执行网络请求
        HashMap<String, Object> conditionsMap = new HashMap<String, Object>();
        // The channel id, user id and app id are wrapped into JSON together with the endpoint by
        // JsonBuildUtils. The JSON is sent as the "moJson" form field, and the parsed reply goes
        // to the handler tagged R.id.getExitLogin.
        conditionsMap.put("channelId", sharedPreferencesUtils.getStringValues("channel_id"));
        conditionsMap.put("appUserId", sharedPreferencesUtils.getStringValues("user_id"));
        conditionsMap.put("appId", "YOUR_APP_ID");
        String json = JsonBuildUtils.getConsMapJson("http://mobile.example/001/01/2", conditionsMap, this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", json);
        HttpNewUtils httpNewUtils = new HttpNewUtils<>(context, params,
                "http://mobile.example/001/01/2", R.id.getExitLogin, handler, new TypeReference<ResponseResult<String>>() {
                });
        httpNewUtils.httpPost();

    }
}
