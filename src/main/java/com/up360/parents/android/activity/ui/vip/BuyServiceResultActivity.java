/*
 * Shows the payment-success screen for a VIP service and hands the user's next choice back to the
 * opening screen as a result code. initData builds the note from the child, service and subtype
 * passed as extras. Each button sets its code and finishes.
 */
package com.up360.parents.android.activity.ui.vip;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.VipServiceDetail;

public class BuyServiceResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Codes 2 and 3 are returned through setResult, so the caller's onActivityResult tells the two
     * choices apart by them.
     */
    public final static int RESULT_CODE_TO_STUDY = 2;
    public final static int RESULT_CODE_BUY_HISTORY = 3;
    @ViewInject(R.id.to_study)
    private TextView toStudyBtn;
    @ViewInject(R.id.buy_history)
    private TextView buyHistoryBtn;
    @ViewInject(R.id.note)
    private TextView noteText;

    @Override
    protected void loadViewLayout() {
        setTitleText("支付成功");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_vip_buyresult);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void setListener() {
        toStudyBtn.setOnClickListener(this);
        buyHistoryBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the note keeps its layout text; with extras, all three objects are read
        // from the bundle.
        if (bundle != null) {
            UserInfoBean childViewModel = (UserInfoBean) bundle.getSerializable("child");
            String childName = childViewModel.getRealName();
            VipServiceDetail vipServiceDetail = (VipServiceDetail) bundle.getSerializable("service");
            String serviceName = vipServiceDetail.getServiceName();
            VipServiceDetail.SubTypeBean subtype = (VipServiceDetail.SubTypeBean) bundle.getSerializable("service_subtype");
            String serviceSubtypeName = subtype.getTypeName();
            // For child A, service B and subtype C, the note reads A成功开通“B-C”.
            noteText.setText(childName + "成功开通“" + serviceName + "-" + serviceSubtypeName + "”");
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_study:
                // The result is set before finish so that it reaches the caller.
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
