/*
 * Shows a payment-success screen naming the student and the service and type they opened, then
 * returns a result code that tells the caller which follow-up was chosen. Callers launch it
 * through start, which packs the three names into intent extras and uses startActivityForResult.
 * initData reads the names back to build the note, and onClick finishes with RESULT_CODE_TO_STUDY
 * or RESULT_CODE_BUY_HISTORY for the caller's onActivityResult.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class ServiceChargeResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_STUDENT_NAME = "student_name";
    public static final String KEY_SERVICE_NAME = "service_name";
    public static final String KEY_SERVICE_TYPE = "service_type";
    /**
     * Result codes handed to setResult, which the caller tells apart in onActivityResult together
     * with the request code it passed to start.
     */
    public static final int RESULT_CODE_TO_STUDY = 6;
    public static final int RESULT_CODE_BUY_HISTORY = 7;
    @ViewInject(R.id.to_study)
    public TextView toStudyButton;
    @ViewInject(R.id.buy_history)
    public TextView buyHistoryButton;
    @ViewInject(R.id.note)
    public TextView noteView;

    /**
     * The request code comes from the caller, so the caller can match this screen's result in its
     * own onActivityResult.
     */
    public static void start(Activity activity, String studentName, String featureName, String serviceTypeName, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, ServiceChargeResultActivity.class);
        intent.putExtra(KEY_STUDENT_NAME, studentName);
        intent.putExtra(KEY_SERVICE_NAME, featureName);
        intent.putExtra(KEY_SERVICE_TYPE, serviceTypeName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_vip_buyresult);
        // Fills the @ViewInject fields from the layout set just above, so it must follow
        // setContentView and come before any code that touches those fields.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void loadViewLayout() {
        setTitleText("支付成功");
    }

    @Override
    public void setListener() {
        toStudyButton.setOnClickListener(this);
        buyHistoryButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Builds the note from the student name, a fixed phrase, then the feature and service type
        // names joined by a dash inside quotation marks; without extras the note keeps its layout
        // text.
        if (bundle != null) {
            String studentName = bundle.getString(KEY_STUDENT_NAME);
            String featureName = bundle.getString(KEY_SERVICE_NAME);
            String serviceTypeName = bundle.getString(KEY_SERVICE_TYPE);
            noteView.setText(studentName + "成功开通“" + featureName + "-" + serviceTypeName + "”");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so this screen does not handle any message itself.
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each button sets its result code before finish(), so the code reaches the caller when
        // this activity closes.
        switch (v.getId()) {
            case R.id.to_study:
                setResult(RESULT_CODE_TO_STUDY);
                finish();
                break;
            case R.id.buy_history:
                setResult(RESULT_CODE_BUY_HISTORY);
                finish();
                break;
        }
    }
}
