/*
 * Lets the user choose between binding an existing child account and creating a new one, then
 * opens BindChild in the matching mode. The "from_register" flag it received is passed on to
 * BindChild. When BindChild returns RESULT_OK, this screen also reports RESULT_OK and closes; any
 * other result leaves it open so the user can choose again.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class BindChildPrev extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.bind_account)
    public View bindAccountButton;
    @ViewInject(R.id.create_account)
    public View createAccountButton;
    
    private boolean fromRegister;
    /**
     * Used for both BindChild launches; onActivityResult checks the literal 1, so the two must
     * stay equal.
     */
    private final int requestCode = 1;// 绑定
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
    
    /**
     * The system back key and the title back button both end here, finishing without setting a
     * result.
     */
    private void closeActivity() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void backBtnOnclick(View view) {
        closeActivity();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only RESULT_OK is passed up and closes this screen; other results are ignored.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    this.finish();
                }
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_account://绑定
                Intent intent = new Intent(context, BindChild.class);
                // The bind button launches with account_exist true and the create button with
                // false; BindChild uses that flag to pick its form.
                intent.putExtra("from_register", fromRegister);
                intent.putExtra("account_exist", true);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.create_account://创建拓分账号
                Intent intent2 = new Intent(context, BindChild.class);
                intent2.putExtra("from_register", fromRegister);
                intent2.putExtra("account_exist", false);
                startActivityForResult(intent2, requestCode);
                break;
        }
    }
    
    @Override
    public void initData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // A missing extra leaves fromRegister false.
            fromRegister = data.getBoolean("from_register");
        }
    }
    
    @Override
    public void loadViewLayout() {
        setTitleText("添加孩子");
    }
    
    @Override
    public void setListener() {
        bindAccountButton.setOnClickListener(this);
        createAccountButton.setOnClickListener(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_bind_child_prev);
        ViewUtils.inject(this);
        init();
    }
}
