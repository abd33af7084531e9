/*
 * Shows each child's check-in state for today and a count of past check-in days, and lets one
 * button check all children in. The history is loaded when the screen opens, and the check-in
 * result comes back through the same callback interface. Both paths end in showSignState, which
 * rebuilds the text and the button from the returned bean. Only a completed check-in sets
 * RESULT_OK, so the opening screen can tell whether anything changed.
 */
package com.up360.parents.android.activity.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.StudentSignBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.ParentApiClient;

/**
 * The children's daily check-in: whether each child has checked in today and on how many days
 * before, and a button that checks them all in. The home page opens it with the children
 * ("mChildren") and hears back once a check-in was made.
 */
public class StudentSignActivity extends BaseActivity implements View.OnClickListener {
    private TextView statusText;
    private Button signButton;
    /**
     * Starts empty, so a missing "mChildren" extra leads to requests with an empty id list and to
     * names that are only ids.
     */
    private ArrayList<UserInfoBean> children = new ArrayList<UserInfoBean>();
    /**
     * Both requests go through this client and come back through signCallback.
     */
    private ParentApiClient signPresenter;

    private ActionCallback signCallback = new ActionCallback() {
        @Override
        public void onStudentSignHistoryLoaded(StudentSignBean bean) {
            showSignState(bean);
        }

        @Override
        public void onStudentSignLoaded(StudentSignBean bean) {
            // Marks the screen's result before redrawing, so the caller learns about a check-in
            // even if the user leaves right away.
            setResult(RESULT_OK);
            showSignState(bean);
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_sign);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getSerializable("mChildren") != null) {
            // The cast is unchecked. The elements are taken to be UserInfoBean as sent, and a
            // wrong element type would only surface when it is read.
            children = (ArrayList<UserInfoBean>) bundle.getSerializable("mChildren");
        }
        init();
    }

    @Override
    protected void loadViewLayout() {
        statusText = (TextView) findViewById(R.id.student_sign_status_text);
        signButton = (Button) findViewById(R.id.student_sign_btn);
        signPresenter = new ParentApiClient(context, signCallback);
    }

    @Override
    protected void setListener() {
        signButton.setOnClickListener(this);
        findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("签到");
        signPresenter.getStudentSignHistory(childIds());
    }

    private ArrayList<Long> childIds() {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (UserInfoBean child : children) {
            ids.add(child.getUserId());
        }
        return ids;
    }

    /**
     * Falls back to the id as text when no child matches. For example, 42 gives "42", and a null
     * id gives "null".
     */
    private String childName(Long userId) {
        for (UserInfoBean child : children) {
            if (userId != null && child.getUserId() == userId) {
                return child.getRealName();
            }
        }
        return String.valueOf(userId);
    }

    private void showSignState(StudentSignBean bean) {
        if (bean == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // Starts true only for a non-empty list and is then combined with each child's state. For
        // example, two children with "1" and "0" give false, and an empty or missing list also
        // gives false, which leaves the button enabled.
        boolean allSigned = bean.getStudentsToday() != null && bean.getStudentsToday().size() > 0;
        if (bean.getStudentsToday() != null) {
            for (StudentSignBean.StudentsTodayBean today : bean.getStudentsToday()) {
                boolean signed = "1".equals(today.getIsSign());
                allSigned &= signed;
                text.append(childName(today.getUserId())).append(signed ? "：今日已签到" : "：今日未签到");
                // A positive credit is shown after the state, for example "，+5". Zero or a
                // negative value adds nothing.
                if (today.getCreditAdd() > 0) {
                    text.append("，+").append(today.getCreditAdd());
                }
                text.append('\n');
            }
        }
        if (bean.getSignHistory() != null) {
            // The number of days is the number of history entries, so it is only as accurate as
            // the list the server sends.
            text.append("已签到 ").append(bean.getSignHistory().size()).append(" 天");
        }
        statusText.setText(text.toString());
        // The button is disabled only when every listed child has checked in today.
        signButton.setEnabled(!allSigned);
        signButton.setText(allSigned ? "今日已签到" : "签到");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.student_sign_btn) {
            signPresenter.getStudentSign(childIds());
        } else if (v.getId() == R.id.title_bar_back_btn) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
