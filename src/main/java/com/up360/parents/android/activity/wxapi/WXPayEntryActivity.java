/*
 * Receives the WeChat payment result and confirms it with the server before closing. initData
 * builds the API client around payCallback and hands the intent to the WeChat API, which calls
 * onResp; onNewIntent repeats this when the activity is reused. After a pay success, each server
 * status other than "1" schedules pollRunnable after 3000 ms, and its message lets handleMessage
 * spend one retry and query again. payOrderCode and retryCount carry that loop between callbacks,
 * and it ends in a success broadcast or a pending toast.
 */
package com.up360.parents.android.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.VipServiceDetail;

import unnamed.ActionCallback;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.NoOpLogger;
import unnamed.CommonUtils;
import com.lidroid.xutils.ViewUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Bound by ViewUtils.inject in onCreate, which runs after setContentView so the id can be
     * found.
     */
    @ViewInject(R.id.result)
    public TextView  resultView;
    public IWXAPI wxApi;
    public String payOrderCode;
    public ParentApiClient payModel;
    public VipServiceDetail vipServiceDetail;
    /**
     * Re-queries left after the first request; startPayQuery resets it to 3, so each startPayQuery
     * call leads to at most four requests.
     */
    public int retryCount = 3;
    /**
     * Shared by pollRunnable and handleMessage; as a final int with a constant value it can serve
     * as a case label.
     */
    public final int pollMessageCode = 11;
    @Override
    public void loadViewLayout() {
        setTitleText("微信支付结果页");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // Created before handleIntent, because a pay success delivered by that call goes straight
        // to payModel.
        payModel = new ParentApiClient(context, payCallback);
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxapi_wxpayentryactivity);
        ViewUtils.inject(this);
        init();
    }

    private void requestPayStatus(String orderCode){
        payModel.queryVipOrder(MyApplication.getInstance().studentUserId, orderCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls return this intent rather than the one that started the
        // activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    public Runnable pollRunnable = new Runnable() {

        @Override
        public void run() {
            // Goes through the handler instead of querying directly, so handleMessage alone counts
            // retries.
            Message message = Message.obtain();
            message.what = pollMessageCode;
            handler.sendMessage(message);
        }
    };

    private void startPayQuery(String payOrderCode){
        this.payOrderCode = payOrderCode;
        retryCount = 3;
        requestPayStatus(payOrderCode);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        NoOpLogger.e("WXPay", "WeiXin response " + baseResp.getType() + " baseResp.errCode = " + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // The order code comes from MyApplication, not from the WeChat response.
                    startPayQuery(MyApplication.getInstance().orderCode);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.show(context, "支付失败请重试");
                    finish();
                    break;
                default:
                    ToastUtils.show(context, "支付失败(未知错误)");
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Trace with every reply not "1": startPayQuery sends request 1 with retryCount 3;
            // three messages lower it to 2, 1 and 0 and send requests 2 to 4; the fourth message
            // finds 0, so the pending toast shows.
            case pollMessageCode:
                // Query the order again until the retries run out
                if (retryCount > 0) {
                    retryCount--;
                    requestPayStatus(payOrderCode);
                } else {
                    ToastUtils.show(context, "支付结果确认中，请稍后查看");
                    finish();
                }
                break;
        }
        return false;
    }

    public ActionCallback payCallback = new ActionCallback() {
        @Override
        public void onVipOrderStatus(StatusBean obj) {
            StatusBean bean = obj;
            // The literal comes first, so a null status takes the retry branch instead of
            // throwing.
            if ("1".equals(bean.getStatus())) {
                CommonUtils.sendBroadcast("wx_pay_success", "");
                finish();
            } else {
                handler.postDelayed(pollRunnable, 3000);
            }
        }
    };
}
