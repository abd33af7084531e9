/*
 * Hosts a Homework3Fragment for one child in a single container and passes its refresh signal on
 * to the caller as RESULT_OK. The start overloads put the child into the intent, and the fragment
 * overload also adds a starting page and a request code. loadViewLayout reads these values and
 * then either reuses a restored fragment or creates a new one.
 */
package com.up360.parents.android.activity.ui.homework2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.fragment.Homework3Fragment;
import com.up360.parents.android.bean.UserInfoBean;

import com.lidroid.xutils.ViewUtils;

public class HomeworkListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the launch intent and passed to the fragment when it is created.
     */
    public UserInfoBean child;
    /**
     * Starting page for a new fragment; it is 1 when the intent has none.
     */
    public int currentPage = 1;
    public Homework3Fragment homeworkFragment;

    /**
     * Opens the list without a request code, so the caller gets no result back.
     */
    public static void start(Activity context, UserInfoBean child) {
        Intent intent = new Intent(context, HomeworkListActivity.class);
        intent.putExtra("child", child);
        context.startActivity(intent);
    }

    /**
     * A null child is left out of the intent, and loadViewLayout then calls finish().
     */
    public static void start(Fragment context, int currentPage, UserInfoBean child, int refreshRequestCode) {
        Intent intent = new Intent(context.getContext(), HomeworkListActivity.class);
        intent.putExtra("currentPage", currentPage);
        if (child != null) {
            intent.putExtra("child", child);
        }
        context.startActivityForResult(intent, refreshRequestCode);
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadViewLayout() {
        if (getIntent().hasExtra("child")) {
            child = (UserInfoBean) getIntent().getSerializableExtra("child");
        } else {
            finish();
        }

        if (getIntent().hasExtra("currentPage")) {
            currentPage = getIntent().getIntExtra("currentPage", 1);
        }

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Reuses a fragment restored by the fragment manager, else creates it once per activity
        // instance. The listener is attached to whichever fragment is shown.
        Fragment restored = manager.findFragmentById(R.id.homework_main_fragment);
        if (homeworkFragment == null && restored instanceof Homework3Fragment) {
            homeworkFragment = (Homework3Fragment) restored;
        }
        if (homeworkFragment == null) {
            homeworkFragment = Homework3Fragment.newInstance(true, currentPage, child);
            transaction.add(R.id.homework_main_fragment, homeworkFragment);
        }
        // Set every time the layout is built, including on a reused fragment, so the fragment's
        // refresh reaches this activity instance.
        homeworkFragment.setRefreshListener(new Homework3Fragment.RefreshListener() {
            @Override
            public void onRefresh() {
                // Lets the fragment that started this screen with a request code know that the
                // list changed.
                setResult(RESULT_OK);
            }
        });
        transaction.show(homeworkFragment);
        // Allows the commit even after state has been saved, where commit() would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_back_btn) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_list);
        ViewUtils.inject(this);
        init();
    }
}
