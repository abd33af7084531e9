/*
 * Lets a parent search for a class by the text typed, for the student passed in the extras. A
 * search with results opens JoinClass with the class list and student under request code 1. A
 * result of OK or 2 from JoinClass is copied to this screen's caller, and this screen closes. Skip
 * closes without setting a result and can be hidden by the hide_skip extra.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.ClearEditText;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 搜索班级
 */
public class SearchClass extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.next)
    public TextView nextText;
    @ViewInject(R.id.skip)
    public TextView skipText;
    @ViewInject(R.id.title)
    public TextView titleText;
    @ViewInject(R.id.search)
    public ClearEditText searchEdit;

    public ParentApiClient classPresenter;

    public final int requestCode = 1;

    public UserInfoBean student;

    /**
     * Set from the hide_skip extra; when true, the skip button is hidden.
     */
    public boolean hideSkip = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_search_class);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            student = (UserInfoBean) bundle.getSerializable("student");
            hideSkip = bundle.getBoolean("hide_skip");
        }

        if (student != null) {
            titleText.setText(student.getRealName() + "的班级");
        }

        // INVISIBLE keeps the skip button's space in the layout while hiding it.
        skipText.setVisibility(hideSkip? View.INVISIBLE: View.VISIBLE);

        classPresenter = new ParentApiClient(context, classListener);
    }

    @Override
    public void loadViewLayout() {
        setTitleText("加入班级");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK and 2 from JoinClass are passed on; any other result, such as a back press,
        // leaves the user on the search screen.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 2) {
                setResult(2);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                String search = searchEdit.getText().toString().trim();
                // Inner spaces are removed too, so " 12 34 " becomes "1234"; an empty query is
                // still sent.
                search = search.replaceAll(" ", "");
                classPresenter.searchClass(search);
                break;
            case R.id.skip:
                finish();
                break;
        }
    }

    @Override
    public void setListener() {
        nextText.setOnClickListener(this);
        skipText.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }



    public ActionCallback classListener = new ActionCallback() {
        @Override
        public void onClassesSearched(final ArrayList<ClassBean> list) {
            // A null or empty list shows "班级不存在"; otherwise the list travels to JoinClass as a
            // serializable extra along with the student.
            if (list == null || list.size() == 0) {
                ToastUtils.showToast(context, "班级不存在");
            } else {
                Intent intent = new Intent(context, JoinClass.class);
                intent.putExtra("classes", list);
                intent.putExtra("student", student);
                startActivityForResult(intent, requestCode);
            }
        }
    };

}
