/*
 * Runs the purchase screen for a VIP service: it loads the parent's children, picks one, loads the
 * chosen service's detail and price rows, and takes payment through Alipay or WeChat. initData
 * starts the chain with a children request, and each result in viewCallback triggers the next
 * request. A buy click stores the sub type and opens PayPopup, whose onPay creates an order.
 * onVipOrder then starts Alipay on a worker thread or sends a WeChat request. Both payment paths
 * end in finishWithPaySuccess, reached from onStatus or the WX_PAY_SUCCESS event. selectedChild,
 * selectedSubType, serviceDetail, serviceId and serviceCode are shared state that callbacks set
 * and later steps read.
 */
package com.up360.parents.android.activity.ui.vip;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.popup.PayPopup;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CashCouponPopup;
import com.up360.parents.android.activity.view.RequestFailedPage;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.AlipayResult;
import com.up360.parents.android.bean.BaseEventEntity;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.VipOrderBean;
import com.up360.parents.android.bean.VipServiceBeans;
import com.up360.parents.android.bean.VipServiceDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionCallback;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CommonUtils;
import unnamed.CustomDialog2;
import unnamed.NoOpLogger;
import unnamed.ParentApiClient;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * The activity is also the WeChat SDK event handler through onReq and onResp, and the click
 * listener for the service header; every network result arrives through viewCallback.
 */
public class BuyServiceActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    /**
     * Intent extra keys read in initData. A non-zero child id limits the list to that child, and a
     * service id or code skips the service-list request.
     */
    public static final String CHILD_ID = "child_id";
    public static final String SERVICE_ID = "service_id";
    public static final String SERVICE_CODE = "service_code";

    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    public RequestFailedPage requestFailedPage;

    @ViewInject(R.id.service_name_layout)
    public View serviceNameLayout;
    @ViewInject(R.id.service_name)
    public TextView serviceNameText;
    @ViewInject(R.id.tag)
    public TextView tagText;
    @ViewInject(R.id.suggest)
    public TextView suggestText;
    @ViewInject(R.id.service_content)
    public TextView contentText;
    @ViewInject(R.id.service_hint)
    public TextView hintText;
    @ViewInject(R.id.service_none)
    public View serviceNoneView;
    @ViewInject(R.id.children)
    public ListView childListView;
    @ViewInject(R.id.sub_types)
    public ListView subTypeListView;
    /**
     * Request code for the SelectServiceActivity launch in onClick; onActivityResult acts only on
     * results that carry this code.
     */
    public final int selectRequestCode = 1;
    public final int sdkPayFlag = 1;

    public ParentApiClient presenter;
    /**
     * serviceId and serviceCode come from the intent, from the first entry in onServiceList, or
     * from onActivityResult; while both are unset, onChildrenLoaded requests the service list
     * instead of a detail.
     */
    public long serviceId = 0;
    public String serviceCode = "";
    public long childId = 0;
    public ChildAdapter childAdapter;
    public SubTypeAdapter subTypeAdapter;
    /**
     * Latest non-null detail from onServiceDetail; the pay popup and finishWithPaySuccess read it,
     * and onPay sends no order while it is null.
     */
    public VipServiceDetail serviceDetail;
    public PayPopup payPopup;
    public IWXAPI wxApi;
    /**
     * Child the current detail was requested for; onChildrenLoaded sets it to the first list entry
     * and each row click replaces it.
     */
    public UserInfoBean selectedChild;
    /**
     * Set only when a price row's buy button is clicked, just before the pay popup opens, so onPay
     * orders exactly that sub type.
     */
    public VipServiceDetail.SubTypeBean selectedSubType;
    /**
     * Event name that onMessageEvent treats as a completed WeChat payment.
     */
    public static final String WX_PAY_SUCCESS = "wx_pay_success";

    /**
     * EventBus delivers this on the main thread because of ThreadMode.MAIN. Null events and events
     * without a name are ignored, and only the WeChat success name closes the screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEventEntity event) {
        if (event != null && !TextUtils.isEmpty(event.eventName)) {
            if (event.eventName.equals(WX_PAY_SUCCESS)) {
                finishWithPaySuccess();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_vip_buyservice);
        // Injection fills the @ViewInject fields from the layout set just above, so it has to
        // follow setContentView and come before init.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        // With no extras the ids stay 0 and the code stays "", which makes onChildrenLoaded fetch
        // the service list. If extras exist without the code key, serviceCode becomes null, which
        // TextUtils.isEmpty still treats as empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceId = bundle.getLong(SERVICE_ID);
            serviceCode = bundle.getString(SERVICE_CODE);
            childId = bundle.getLong(CHILD_ID);
        }

        // Both adapters start empty; rows appear once onChildrenLoaded and onServiceDetail fill
        // them.
        childAdapter = new ChildAdapter(context);
        subTypeAdapter = new SubTypeAdapter(context);
        childListView.setAdapter(childAdapter);
        subTypeListView.setAdapter(subTypeAdapter);

        //网络请求
        presenter = new ParentApiClient(context, viewCallback);
        // The children result drives every later service request, so nothing else is requested
        // here.
        presenter.getChildren2(false);

        //创建 IWXAPI 的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //将应用的 appId 注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //将 Intent 交给微信 SDK 处理，结果回调 onReq / onResp
        wxApi.handleIntent(this.getIntent(), this);

        // The popup only reports the chosen method. Each branch checks that a detail and a sub
        // type are both present before ordering, and the two order requests differ only in their
        // final code string.
        payPopup = new PayPopup(context, mainLayout);
        payPopup.setListener(new PayPopup.PayPopupListener() {
            @Override
            public void onPay(String type) {
                if (PayPopup.SUPPORT_WECHAT.equals(type)) {
                    // WeChat is checked before ordering, so a missing or too-old client shows a
                    // toast instead of creating an order that cannot be paid.
                    if (checkWxAvailable(wxApi)) {
                        if (serviceDetail != null && selectedSubType != null) {
                            presenter.createVipOrder(serviceDetail.getStudentUserId(), serviceDetail.getServiceId(), selectedSubType.getServiceType(), "5");
                        }
                    } else {
                        ToastUtils.showToast(context, "未安装微信");
                    }
                } else if (PayPopup.SUPPORT_ALIPAY.equals(type)) {
                    if (serviceDetail != null && selectedSubType != null) {
                        presenter.createVipOrder(serviceDetail.getStudentUserId(), serviceDetail.getServiceId(), selectedSubType.getServiceType(), "1");
                    }
                }
            }
        });
    }

    /**
     * Returns false for a null API object. It returns true only when the WeChat app is installed
     * and reports an API level at or above the fixed threshold.
     */
    private boolean checkWxAvailable(IWXAPI msgApi) {
        if (msgApi == null) {
            return false;
        }
        if (msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= 0x22000001) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent current, and passing the new intent to the
        // SDK lets it dispatch to onReq or onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void loadViewLayout() {
        setTitleText("服务开通");
        // Adds the hidden failure overlay once; onRequestFailed later only toggles its visibility
        // and replaces its listener.
        addRequestFailedPage();
    }

    @Override
    public void setListener() {
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the sub types first removes prices that belong to the previous child
                // while the new detail loads.
                subTypeAdapter.clear();
                AppHelper.setListViewHeight(childListView);
                selectedChild = (UserInfoBean) parent.getItemAtPosition(position);
                // The detail request already uses the tapped child, so a later buy click pairs the
                // new prices with this child.
                presenter.getVipServiceDetail(selectedChild.getUserId(), serviceId, serviceCode);
                // Selection is exclusive: every row is unmarked before the tapped one is marked,
                // then the adapter redraws the marks.
                for (int i = 0; i < childAdapter.getCount(); i++) {
                    ((UserInfoBean) childAdapter.getItem(i)).setSelect(false);
                }
                ((UserInfoBean) childListView.getAdapter().getItem(position)).setSelect(true);
                childAdapter.notifyDataSetChanged();
            }
        });
        serviceNameLayout.setOnClickListener(this);
    }

    /**
     * Single destination for ParentApiClient results. Each callback updates shared fields that
     * later purchase steps read.
     */
    public ActionCallback viewCallback = new ActionCallback() {
        @Override
        public void onPrompt(String promptText) {
            showPromptDialog(promptText);
        }

        @Override
        public void onChildrenLoaded(ArrayList<UserInfoBean> listChild) {
            // Ordered result list. With a childId from the intent it holds at most the matching
            // child. Otherwise, children with at least one class are inserted at the front and the
            // rest are appended. Example: A (classes null), B (one class), C (empty classes), D
            // (one class) gives A, then B A, then B A C, then D B A C. Enrolled children therefore
            // end up in reverse arrival order.
            ArrayList<UserInfoBean> weishangke = new ArrayList<>();
            if (listChild != null) {
                if (childId != 0) {
                    for (int i = 0; i < listChild.size(); i++) {
                        if (childId == listChild.get(i).getUserId()) {
                            weishangke.add(listChild.get(i));
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < listChild.size(); i++) {
                        //如果userInfo.classes null 表示该用户没有报名课程和班级，排到最后
                        UserInfoBean userInfo = listChild.get(i);
                        if (userInfo.getClasses() != null) {
                            int count = userInfo.getClasses().size();
                            String classStr = "";
                            // Builds a comma-joined name list, e.g. classes "One" and "Two" give
                            // "One,Two"; only whether it is empty matters here.
                            if (count > 0) {
                                String temp = "";
                                for (int j = 0; j < count; j++) {
                                    classStr += temp;
                                    classStr += userInfo.getClasses().get(j).getClassName();
                                    temp = ",";
                                }
                            }

                            if (TextUtils.isEmpty(classStr)) {
                                weishangke.add(userInfo);
                            } else {
                                weishangke.add(0, userInfo);
                            }
                        } else {
                            weishangke.add(userInfo);
                        }
                    }
                }
                // The first entry is marked as selected, which matches selectedChild being set to
                // the same entry below.
                if (weishangke.size() > 0) {
                    weishangke.get(0).setSelect(true);
                }
                childAdapter.clearTo(weishangke);
            }
            // The height is recomputed even when listChild is null; in that case the adapter keeps
            // its old rows.
            AppHelper.setListViewHeight(childListView);

            //调用服务接口
            if (weishangke.size() > 0) {
                selectedChild = weishangke.get(0);
                // With neither a service id nor a code, the first service from the list is used
                // instead (see onServiceList).
                if (serviceId == 0 && TextUtils.isEmpty(serviceCode)) {
                    presenter.getVipServices();
                } else {
                    presenter.getVipServiceDetail(selectedChild.getUserId(), serviceId, serviceCode);
                }
            }
        }

        @Override
        public void onServiceList(VipServiceBeans vipServiceBeans) {
            // Only the first service is used. A null or empty list leaves the header untouched and
            // requests nothing.
            if (vipServiceBeans != null && vipServiceBeans.getServices() != null && vipServiceBeans.getServices().size() > 0) {
                VipServiceBeans.VipServiceBean vipServiceBean = vipServiceBeans.getServices().get(0);
                serviceNameText.setText(vipServiceBean.getServiceName());
                tagText.setText(vipServiceBean.getTag());
                contentText.setText(vipServiceBean.getContent());
                if (!TextUtils.isEmpty(vipServiceBean.getAppDescription())) {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(vipServiceBean.getAppDescription());
                } else {
                    hintText.setVisibility(View.GONE);
                }
                // The id and code are stored so that reloads and the later detail-failure retry
                // target this service.
                serviceId = vipServiceBean.getServiceId();
                serviceCode = vipServiceBean.getServiceCode();
                // selectedChild was set in onChildrenLoaded before getVipServices was issued, so
                // it is available here.
                presenter.getVipServiceDetail(selectedChild.getUserId(), serviceId, serviceCode);
            }
        }

        @Override
        public void onServiceDetail(VipServiceDetail vipServiceDetail) {
            // A null detail shows the no-service view but does not clear serviceDetail; request
            // failures are handled separately in onRequestFailed.
            if (vipServiceDetail == null) {
                serviceNoneView.setVisibility(View.VISIBLE);
            } else {
                serviceNoneView.setVisibility(View.GONE);
                serviceDetail = vipServiceDetail;
                subTypeAdapter.clearTo(vipServiceDetail.getSubTypes());
                AppHelper.setListViewHeight(subTypeListView);
                showServiceDetail(vipServiceDetail);
                // The code is compared lowercased, so "VIP" or "Vip" clears the upsell text; any
                // other service shows it.
                if (!TextUtils.equals("vip", vipServiceDetail.getServiceCode().toLowerCase())) {
                    suggestText.setText("购买VIP更超值");
                } else {
                    suggestText.setText("");
                }
            }
        }

        @Override
        public void onRequestFailed(int requestId) {
            // Each of the three tracked requests shows the shared failure page. Its reload repeats
            // that same request and hides the page; other ids are ignored. The listener is
            // replaced each time, so the page retries only the most recent failure.
            if (requestId == R.id.getChildren) {
                requestFailedPage.setVisibility(View.VISIBLE);
                requestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                    @Override
                    public void reload() {
                        //重新请求
                        presenter.getChildren2(true);
                        requestFailedPage.setVisibility(View.GONE);
                    }
                });
            } else if (requestId == R.id.getVipServiceDetail) {
                requestFailedPage.setVisibility(View.VISIBLE);
                requestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                    @Override
                    public void reload() {
                        //重新请求
                        presenter.getVipServiceDetail(selectedChild.getUserId(), serviceId, serviceCode);
                        requestFailedPage.setVisibility(View.GONE);
                    }
                });
            } else if (requestId == R.id.getVipServices) {
                requestFailedPage.setVisibility(View.VISIBLE);
                requestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                    @Override
                    public void reload() {
                        //重新请求
                        presenter.getVipServices();
                        requestFailedPage.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onVipOrder(final VipOrderBean vipOrderBeans) {
            // A null order is ignored. When both payment payloads are present, the Alipay string
            // takes precedence.
            if (vipOrderBeans == null) {
                return;
            }
            if (vipOrderBeans.getAliParamsAndsign() != null) {
                final String orderInfo = vipOrderBeans.getAliParamsAndsign(); // 订单信息
                // payV2 blocks while the Alipay flow runs, so it runs on a new thread. The result
                // map goes back through handler with what set to 1, which handleMessage reads.
                Runnable payRunnable = new Runnable() {// 在子线程中调起支付宝支付
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(BuyServiceActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (vipOrderBeans.getWxParamsAndsign() != null) {
                payByWechat(vipOrderBeans);
            }
        }

        @Override
        public void onStatus(StatusBean statusBean) {
            // Only status "1" counts as paid; any other status leaves the screen open.
            if ("1".equals(statusBean.getStatus())) {
                finishWithPaySuccess();
            }
        }
    };

    /**
     * Shared end of both payment paths. It refreshes the children, then returns the chosen child,
     * sub type and detail under "child", "service_subtype" and "service" with RESULT_OK before
     * closing.
     */
    private void finishWithPaySuccess() {
        NoOpLogger.debug("VIP", "已向服务端确认，支付成功！");
        presenter.getChildren2(true);
        Intent intent = new Intent();
        intent.putExtra("child", selectedChild);
        intent.putExtra("service_subtype", selectedSubType);
        intent.putExtra("service", serviceDetail);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Fills PayReq from the server-signed WeChat parameters and sends it. The student id and order
     * code are stored on the application object before the WeChat client opens, so they remain
     * reachable after control leaves this activity.
     */
    private void payByWechat(VipOrderBean vipOrderBeans) {
        //封装成api需要的对象
        PayReq req = new PayReq();
        wxApi.registerApp("YOUR_WECHAT_APP_ID"); //注册id
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = vipOrderBeans.getWxParamsAndsign().getPartnerId();  // 微信支付分配的商户号
        req.prepayId = vipOrderBeans.getWxParamsAndsign().getPrepayId();  // 微信返回的支付交易会话ID
        req.nonceStr = vipOrderBeans.getWxParamsAndsign().getNonceStr();  //随机字符串
        req.timeStamp = vipOrderBeans.getWxParamsAndsign().getTimeStamp();  //时间戳
        req.packageValue = vipOrderBeans.getWxParamsAndsign().getPackageValue();
        req.sign = vipOrderBeans.getWxParamsAndsign().getSign(); //sign签名
        MyApplication.getInstance().studentUserId = vipOrderBeans.getStudentUserId();
        MyApplication.getInstance().orderCode = vipOrderBeans.getOrderCode();
        wxApi.sendReq(req); //发送请求调起微信客户端
    }

    /**
     * Both SDK callbacks only show a toast; on the WeChat path, completion is handled by
     * onMessageEvent.
     */
    @Override
    public void onReq(BaseReq req) {
        ToastUtils.showToast(context, "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        ToastUtils.showToast(context, "onResp");
    }

    /**
     * Row view holders are kept in each row's tag, so recycled rows skip the findViewById lookups.
     */
    public class ChildViewHolder {
        public TextView nameView;
        public RoundAngleImageView iconView;
        public TextView vipInfoView;
        public TextView otherInfoView;
        public TextView selectView;
    }

    public class SubTypeViewHolder {
        public TextView subTypeNameView;
        public TextView recommendView;
        public TextView costView;
        public TextView discountView;
        public TextView buyView;
    }

    /**
     * Fills the same header fields that onServiceList fills, but from the detail; the hint line is
     * hidden when the description is empty.
     */
    private void showServiceDetail(VipServiceDetail vipServiceDetail) {
        serviceNameText.setText(vipServiceDetail.getServiceName());
        tagText.setText(vipServiceDetail.getTag());
        contentText.setText(vipServiceDetail.getContent());
        if (!TextUtils.isEmpty(vipServiceDetail.getAppDescription())) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText(vipServiceDetail.getAppDescription());
        } else {
            hintText.setVisibility(View.GONE);
        }
    }

    /**
     * Child rows; each row's mark comes from the bean's select flag, which onChildrenLoaded and
     * the row click listener maintain.
     */
    public class ChildAdapter extends AdapterBase<UserInfoBean> {
        public ChildAdapter(Context context) {
            super(context);
            bitmapUtils.z(R.drawable.default_head_rectangle);
            bitmapUtils.w(R.drawable.default_head_rectangle);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_listview_vip_service_child, null);
                viewHolder.nameView = (TextView) convertView
                        .findViewById(R.id.name);
                viewHolder.iconView = (RoundAngleImageView) convertView
                        .findViewById(R.id.icon);
                viewHolder.vipInfoView = (TextView) convertView
                        .findViewById(R.id.vip_info);
                viewHolder.otherInfoView = (TextView) convertView
                        .findViewById(R.id.other_info);
                viewHolder.selectView = (TextView) convertView
                        .findViewById(R.id.select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }
            UserInfoBean bean = (UserInfoBean) getItem(position);
            bitmapUtils.K(viewHolder.iconView, bean.getAvatar());
            viewHolder.nameView.setText(bean.getRealName());
            // An empty VIP type shows nothing. Otherwise the type is followed by the remaining
            // days, e.g. type "X" with 30 days gives "X剩余30天".
            viewHolder.vipInfoView.setText(TextUtils.isEmpty(bean.getVipTypeString()) ? "" : bean.getVipTypeString() + "剩余" + bean.getRemainingDays() + "天");
            // Same comma join as in onChildrenLoaded. Html.fromHtml turns the two &nbsp; entities
            // into spaces, e.g. classes "One" and "Two" with account "a1" show "One,Two  账号:a1".
            int count = bean.getClasses().size();
            String classStr = "";
            if (count > 0) {
                String temp = "";
                for (int i = 0; i < count; i++) {
                    classStr += temp;
                    classStr += bean.getClasses().get(i).getClassName();
                    temp = ",";
                }
            }
            if (TextUtils.isEmpty(classStr)) {
                viewHolder.otherInfoView.setText(Html.fromHtml("账号:" + bean.getAccount()));
            } else {
                viewHolder.otherInfoView.setText(Html.fromHtml(classStr + "&nbsp;&nbsp;" +
                        "账号:" + bean.getAccount()));
            }
            // Both branches set a background, so a recycled row never keeps the previous row's
            // mark.
            if (bean.isSelect()) {
                viewHolder.selectView.setBackgroundResource(R.drawable.select_yes);
            } else {
                viewHolder.selectView.setBackgroundResource(R.drawable.select_no);
            }
            return convertView;
        }
    }

    /**
     * Price rows for the current detail; each row computes its own payable price and wires its own
     * discount and buy clicks.
     */
    public class SubTypeAdapter extends AdapterBase<VipServiceDetail.SubTypeBean> {
        public SubTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            SubTypeViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new SubTypeViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_listview_vip_service_sub_type, null);
                viewHolder.subTypeNameView = (TextView) convertView
                        .findViewById(R.id.sub_type_name);
                viewHolder.recommendView = (TextView) convertView
                        .findViewById(R.id.recommend);
                viewHolder.costView = (TextView) convertView
                        .findViewById(R.id.cost);
                viewHolder.discountView = (TextView) convertView
                        .findViewById(R.id.discount);
                viewHolder.buyView = (TextView) convertView
                        .findViewById(R.id.buy);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SubTypeViewHolder) convertView.getTag();
            }
            final VipServiceDetail.SubTypeBean subTypeBean = (VipServiceDetail.SubTypeBean) getItem(position);
            viewHolder.subTypeNameView.setText(subTypeBean.getTypeName());
            // Only the flag value "1" shows the recommend badge.
            if ("1".equals(subTypeBean.getRecommendFlag())) {
                viewHolder.recommendView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.recommendView.setVisibility(View.GONE);
            }
            // Sums every discount with BigDecimal, so the amounts are not rounded as binary
            // fractions. Example: marked price 100 with discounts 20 and 30 gives a total of 50
            // and a price of 50.
            BigDecimal totalDiscount = BigDecimal.ZERO;
            if (subTypeBean.getDiscounts() != null && subTypeBean.getDiscounts().size() > 0) {
                for (int i = 0; i < subTypeBean.getDiscounts().size(); i++) {
                    totalDiscount = totalDiscount.add(subTypeBean.getDiscounts().get(i).getDiscountPrice());
                }
            }
            // The price is captured per row for the buy click and passed unchanged to the pay
            // popup.
            final BigDecimal price = subTypeBean.getMarkedPrice().subtract(totalDiscount);
            if (totalDiscount.compareTo(BigDecimal.ZERO) > 0) {
                // With a positive discount, the marked price is struck through in grey and the
                // payable line appears; setFlags replaces every paint flag rather than adding one.
                viewHolder.costView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.costView.setText(Html.fromHtml("<font color=\"#a6a6a6\">" + "￥"
                        + subTypeBean.getMarkedPrice() + "</font>"));
                viewHolder.discountView.setVisibility(View.VISIBLE);
                BigDecimal dueAmount = subTypeBean.getMarkedPrice().
                        subtract(totalDiscount);
                // A discount larger than the marked price, e.g. 120 on 100, gives -20; the line
                // then shows the fixed ￥0.01 text instead of a negative amount.
                if (dueAmount.compareTo(BigDecimal.ZERO) < 0) {
                    viewHolder.discountView.setText(Html.
                            fromHtml("<font color=\"#a6a6a6\">应付</font><font color=\"#ff334e\">￥0.01</font>"));
                } else {
                    viewHolder.discountView.setText(Html.
                            fromHtml("<font color=\"#a6a6a6\">应付</font>" +
                                    "<font color=\"#ff334e\">￥" +
                                    CommonUtils.formatDecimal(dueAmount) +
                                    "</font>"));
                }
            } else {
                viewHolder.costView.setText(Html.fromHtml("<font color=\"#ff334e\">￥"
                        + subTypeBean.getMarkedPrice() + "</font>"));
                // The flags must be reset because rows are recycled; otherwise a row reused from a
                // discounted item would keep its strike-through.
                viewHolder.costView.getPaint().setFlags(0);
                viewHolder.discountView.setVisibility(View.GONE);
            }
            // The listener is set on every bind so a recycled row opens this row's discounts;
            // nothing opens when the discount list is null or empty.
            viewHolder.discountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subTypeBean.getDiscounts() != null && subTypeBean.getDiscounts().size() > 0) {
                        ArrayList<String> discountList = new ArrayList<>();
                        for (int i = 0; i < subTypeBean.getDiscounts().size(); i++) {
                            discountList.add(subTypeBean.getDiscounts().get(i).getContent() +
                                    CommonUtils.formatDecimal(subTypeBean.getDiscounts().get(i).getDiscountPrice()) + "元");
                        }
                        // The popup's vertical position is the view's screen y minus half the
                        // status bar height, e.g. y 800 with a 60-pixel bar gives 770.
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        int statusBarHeight = CommonUtils.getStatusBarHeight(context);
                        CashCouponPopup cashCouponPopup = new CashCouponPopup(context, discountList, location[1] - statusBarHeight / 2);
                        cashCouponPopup.setListViewBackground(true);
                        cashCouponPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                }
            });
            viewHolder.buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's sub type is recorded before the popup opens, so onPay orders what
                    // was tapped; with no detail or child yet, the click only records it.
                    selectedSubType = subTypeBean;
                    if (serviceDetail != null && selectedChild != null) {
                        payPopup.setData(serviceDetail.getServiceName() + "—" + subTypeBean.getTypeName(),
                                price,
                                selectedChild.getRealName() + "(" + selectedChild.getAccount() + ")",
                                serviceDetail.getPayments());
                        payPopup.showSelf();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * The failure page starts hidden and is added as the last child of the main layout.
     */
    private void addRequestFailedPage() {
        requestFailedPage = new RequestFailedPage(context);
        requestFailedPage.setVisibility(View.GONE);
        mainLayout.addView(requestFailedPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the service picker with a "service" extra is used, and only once a
        // child is selected. The new id and code are stored so retries and later requests use
        // them.
        if (requestCode == selectRequestCode && resultCode == RESULT_OK) {
            if (data != null) {
                VipServiceBeans.VipServiceBean bean = (VipServiceBeans.VipServiceBean) data.getSerializableExtra("service");
                if (bean != null && selectedChild != null) {
                    //调用服务接口
                    serviceId = bean.getServiceId();
                    serviceCode = bean.getServiceCode();
                    if (bean != null) {
                        presenter.getVipServiceDetail(selectedChild.getUserId(), bean.getServiceId(), bean.getServiceCode());
                    }
                }
            }
        }
    }

    /**
     * Receives the Alipay result map posted by the pay thread. On 9000 it parses the "result" JSON
     * for out_trade_no and asks the server to confirm through queryVipOrder; onStatus then closes
     * the screen on status "1". A JSON parse failure shows a toast and leaves the order
     * unconfirmed. 6001 shows nothing, and other codes map to toasts. Always returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            Map<String, String> result = (Map<String, String>) msg.obj;
            String resultStatus = result.get("resultStatus");
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(BuyServiceActivity.this, "支付成功",
                        Toast.LENGTH_SHORT).show();
                String response = result.get("result");
                try {
                    AlipayResult alipayResult = JSON.parseObject(response, AlipayResult.class);
                    presenter.queryVipOrder(selectedChild.getUserId(), alipayResult.getAlipay_trade_app_pay_response().getOut_trade_no());
                } catch (JSONException e) {
                    ToastUtils.showToast(context, "支付宝返回值异常，请稍后查看购买结果");
                }
            } else {
                // 判断resultStatus 为非9000则代表可能支付失败
                // “8000”代表支付结果还在等待确认
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(BuyServiceActivity.this, "正在处理中", Toast.LENGTH_SHORT).show();
                } else {
                    // 其他值为支付失败或取消
                    if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(BuyServiceActivity.this, "订单支付失败", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        Toast.makeText(BuyServiceActivity.this, "重复请求", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 6001 不做提示
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toast.makeText(BuyServiceActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        Toast.makeText(BuyServiceActivity.this, "支付处理中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BuyServiceActivity.this, "支付失败请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Tapping the service header opens the service picker; its result is handled in
        // onActivityResult.
        if (v.getId() == R.id.service_name_layout) {
            activityIntentUtils.startActivityForResult(this, SelectServiceActivity.class, selectRequestCode);
        }
    }

    /**
     * The dialog is built first but shown only when the activity is not finishing. isDestroyed
     * exists only from API 17, so on API 16 and below the short-circuit skips that check.
     */
    private void showPromptDialog(String promptText) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View contentView = inflater.inflate(R.layout.dialog_prompt_content_20_25, null);
        ((TextView) contentView.findViewById(R.id.msg)).setText(promptText);
        builder.setContentView(contentView);
        builder.setNeutralButton("知道了", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 1);
        Dialog dialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN
                || !context.isDestroyed()) {
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
