/*
 * Lets the user change a real name, either for the current user or for a linked child, as chosen
 * by the isCurUser extra. Save validates the trimmed text and then posts it to the "/um/03/7"
 * endpoint through HttpNewUtils, whose reply reaches handleMessage under R.id.getUpdateName. A
 * result of 1 returns RESULT_OK and closes the screen. Leaving by the title-bar back button or the
 * back key also returns RESULT_OK with the current text, whether it was saved or not.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.ResponseResult;
import com.up360.parents.android.utils.HttpNewUtils;
import com.up360.parents.android.utils.InputValidateUtils;
import com.up360.parents.android.utils.JsonBuildUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.util.HashMap;

/**
 * @Description: 姓名修改
 */

public class MNameActivity extends BaseActivity implements View.OnClickListener{

    /* 属性定义 */
    @ViewInject(R.id.mine_name_edit)
    private EditText nameEditText;
    private Button backButton;
    private TextView saveBtn;

    /* 变量定义 */
    private String value;//原来的姓名
    private String name;
    private String curUser = "";//1-当前用户 0-关联孩子
    private String userId;//当前用户视userId关联的孩子

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_name);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == R.id.getUpdateName){
            ResponseResult<String> baseResponseResult = (ResponseResult<String>)msg.obj;
            int result = baseResponseResult.getResult();
            // Any result other than 1 shows the server's message and keeps the screen open so the
            // user can retry.
            if(result != 1){
                ToastUtil.show(MNameActivity.this, baseResponseResult.getMsg());
            } else{
                ToastUtil.show(MNameActivity.this, "姓名修改成功");
                setResult(RESULT_OK);
                finish();
            }
        }
        return false;
    }
    @Override
    protected void loadViewLayout() {
        backButton = (Button)findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
        // saveBtn is assigned here and is used by initData, so setListener has to run before
        // initData.
        saveBtn = getTabRightButton();
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText(R.string.name);
        saveBtn.setText(R.string.save);
        Bundle bundle = getIntent().getExtras();
        value = bundle.getString("value");
        // The cursor is placed after the existing name; for example, a 3-character value puts it
        // at index 3.
        if(value != null){
            nameEditText.setText(value);
            nameEditText.setSelection(value.length());
        }
        curUser =bundle.getString("isCurUser") ;//1-当前用户 0-关联孩子
        userId =bundle.getString("userId") ;
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.title_bar_back_btn:// 返回键
                Intent intent = new Intent();
                intent.putExtra("name", nameEditText.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.title_bar_right_btn:// 保存
                name = nameEditText.getText().toString().trim();
                // Length counts the UTF-16 chars of the trimmed text, so a 2-character Chinese
                // name passes, while 1 or 11 characters are rejected before the character check
                // runs.
                if(name.length() < 2){
                    ToastUtil.showToast(this, "姓名长度请控制在2到10位汉字以内");
                    return;
                }
                if(name.length() > 10){
                    ToastUtil.showToast(this, "姓名长度请控制在2到10位汉字以内");
                    return;
                }
                if(!InputValidateUtils.isChinese(name)){
                    ToastUtil.showToast(this, "姓名中不能包含数字、字母或特殊字符");
                    return;
                }
                requestUpdateName(name);
                break;
        }
    }

    /**
     * 返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent intent = new Intent();
            intent.putExtra("name", nameEditText.getText().toString().trim());
            setResult(RESULT_OK,intent);
            finish();
        }
        // The default key handling still runs after the result is set and finish is called.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求修改姓名接口
     * @param realName
     */
    public void requestUpdateName(String realName){
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // Only "1" marks the current user; any other stored value is sent as "0", meaning a linked
        // child.
        if(curUser.equals("1")){//1-当前用户 0-关联孩子
            hashMap.put("isCurUser", "1");
        }else {
            hashMap.put("isCurUser", "0");
        }
        hashMap.put("userId", userId);
        hashMap.put("realName", realName);
        // The same "/um/03/7" path is given to the JSON builder and to HttpNewUtils, and the built
        // JSON travels in a single "moJson" form field.
        String json = JsonBuildUtils.getConsMapJson("/um/03/7", hashMap,MNameActivity.this);
        RequestParams rqs = new RequestParams();
        rqs.addBodyParameter("moJson", json);
        HttpNewUtils<String> newUtils = new HttpNewUtils<String>(this, rqs, "/um/03/7",
                R.id.getUpdateName, handler, new TypeReference<ResponseResult<String>>(){});
        newUtils.httpPost();
    }
}
