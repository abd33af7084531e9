/*
 * Sells a VIP service for a child: it loads the service detail, lets the parent pick a child, a
 * price option and coupons, gets the payable amount from the server, then pays through Alipay or
 * WeChat and confirms the result. The flow runs initData → loadCalculation →
 * priceCallback.onGetServiceDetail → bindDetail → createOrder (a price calculation) →
 * onGetCalculation, which shows the pay popup when payPending is set. The popup's onPay creates
 * the real order. onCreateOrder then starts Alipay on a worker thread or sends a WeChat request.
 * An Alipay success is confirmed by polling the order status through handler; a WeChat success
 * arrives as an EventBus event. The callbacks share selectedChild, selectedSubtype, couponIds,
 * couponSelectMode, isPackageOrder and payPending, so each selection handler resets the ones the
 * next calculation reads.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.popup.NewPayPopUpWindow;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.SpaceItemDecoration4Vip;
import com.up360.parents.android.application.MyApplication;
import com.up360.parents.android.bean.AlipayResult;
import com.up360.parents.android.bean.BaseEventEntity;
import com.up360.parents.android.bean.IntroImageBean;
import com.up360.parents.android.bean.NVIPCalculationBean;
import com.up360.parents.android.bean.NVIPServiceDetailBean;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.VipOrderBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import unnamed.Logger;
import unnamed.NoOpLogger;
import unnamed.ParentApiClient;
import unnamed.PriceFormatUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class VipOpenPrivilegeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_vip_normal_name)
    public LinearLayout nameLayout;
    @ViewInject(R.id.tv_title_vip_normal_title)
    public TextView titleText;
    @ViewInject(R.id.ll_title_vip_normal_back)
    public LinearLayout backLayout;
    @ViewInject(R.id.tv_vip_open_membership)
    public TextView membershipText;//会员中心
    @ViewInject(R.id.tv_vip_open_privilege_charge)
    public TextView chargeText;//确认支付
    @ViewInject(R.id.tv_vip_open_privilege_tag)
    public TextView tagText;

    @ViewInject(R.id.rv_vip_open_privilege_usr)
    public RecyclerView usrRecycler;
    @ViewInject(R.id.rv_vip_open_privilege_price)
    public RecyclerView priceRecycler;
    @ViewInject(R.id.ll_vip_open_privilege_tocoupon)
    public LinearLayout toCouponLayout;
    @ViewInject(R.id.tv_vip_open_privilege_coupon)
    public TextView couponText;
    @ViewInject(R.id.ll_vip_open_privilege_coupon)
    public LinearLayout couponLayout;
    @ViewInject(R.id.ll_vip_open_privilege_coupon_line)
    public View couponLine;
    @ViewInject(R.id.rl_vip_open_privilege_root)
    public RelativeLayout rootLayout;
    @ViewInject(R.id.rv_vip_open_privilege_price_meal)
    public RecyclerView mealRecycler;
    @ViewInject(R.id.img_vip_bg)
    public ImageView bgImage;
    @ViewInject(R.id.img_introduce_top)
    public ImageView introTopImage;
    @ViewInject(R.id.tablayout)
    public TabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    @ViewInject(R.id.agreement)
    public CheckBox agreementCheck;
    @ViewInject(R.id.agreement1)
    public TextView agreementText;


    /**
     * Horizontal list of children; shown only when the detail lists more than one child.
     */
    public UsrAdapter usrAdapter;
    public ChargePriceAdapter priceAdapter;
    public ChargePrice4MealAdapter mealAdapter;
    /**
     * Payment-method popup; its onPay callback is where real orders are created.
     */
    public NewPayPopUpWindow payPopUpWindow;
    public IWXAPI wxApi;
    public PopupWindow popupWindow;

    /**
     * Answers order-status queries through statusCallback; used only for confirming Alipay
     * payments.
     */
    public ParentApiClient payResultPresenter;
    /**
     * Loads service detail, calculates prices and creates orders; every result comes back through
     * priceCallback.
     */
    public HomeworkRequests orderPresenter;
    /**
     * Event name that onMessageEvent treats as a finished WeChat payment.
     */
    public static final String WX_PAY_SUCCESS = "wx_pay_success";

    public VipPrivilegePagerAdapter pagerAdapter;
    /**
     * Backing lists read directly by VipPrivilegePagerAdapter; both must stay the same length,
     * since the page count comes from fragments and each page's title from pageTitles.
     */
    public List<Fragment> fragments;
    public List<String> pageTitles;

    /**
     * Context handed to the payment result screen in onPaySuccess.
     */
    public Activity hostActivity;

    /**
     * Starts as the child from the launch intent, then is overwritten by bindChildren and by the
     * child picker, so price and detail requests follow the current child.
     */
    public long studentUserId;
    /**
     * Starts from the intent, then is replaced by the id in each loaded detail; used as the
     * service id for non-package orders and coupon lookup.
     */
    public long serviceId;
    public String serviceCode;
    public String packageType;
    /**
     * Alipay trade number kept so that the delayed retries in handleMessage can query the same
     * order again.
     */
    public String outTradeNo;
    public final int primaryType = 1;
    public final int secondaryType = 2;
    public int screenWidth = 0;
    public int couponSelectMode = 0; // 优惠券选择模式。0：默认，1：用户选择优惠券后的结果

    public NVIPServiceDetailBean serviceDetail;
    public NVIPServiceDetailBean.ChildVipBean selectedChild;
    public NVIPServiceDetailBean.ServiceSubtypeBean selectedSubtype; // 表示当前选购的类型
    public NVIPCalculationBean calculation;
    public boolean payPending = false; // 标记价格计算完成后是否弹出支付弹框
    public int queryRetryCount = 3; // 查询订单支付结果的重复次数
    /**
     * Coupons sent with each calculation and order; set either from the coupon screen result or
     * from the server's own choice in onGetCalculation.
     */
    public ArrayList<Long> couponIds;

    public boolean isPackageOrder = false;// 标记当前订单是否为某一规格的套餐订单
    public final int SDK_PAY_FLAG = 1; // 支付宝支付结果消息


    /**
     * Handles the two message codes this class sends to handler: the Alipay result map, and the
     * delayed tick that retries the order-status query. It returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_FLAG: {
                // The map produced by PayTask.payV2 in onCreateOrder, posted from the worker
                // thread.
                Map<String, String> resultMap = (Map<String, String>) msg.obj;
                String resultStatus = resultMap.get("resultStatus");
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    // The "result" entry is a JSON string; the trade number inside it identifies
                    // the order to confirm with the server.
                    String resultStr = resultMap.get("result");
                    try {
                        AlipayResult alipayResult = JSON.parseObject(resultStr, AlipayResult.class);
                        // A local success toast is not final: the purchase screen opens only after
                        // the server query in queryAlipayOrder chain reports status "1" or the
                        // retries run out.
                        queryAlipayOrder(alipayResult.getAlipay_trade_app_pay_response().getOut_trade_no());
                    } catch (JSONException e) {
                        ToastUtils.showToast(context, "支付宝返回值异常，请稍后查看购买结果");
                    }

                } else {
                    // Every non-success code only shows a toast; no status query is made, so the
                    // page stays as it is.
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(context, "正在处理中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(context, "订单支付失败", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        Toast.makeText(context, "重复请求", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户取消支付，不提示
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        Toast.makeText(context, "支付处理中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "支付失败请重试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Retry chain example: queryAlipayOrder sets the count to 3 and queries once. Each
            // non-"1" status waits 3 s and lands here, so the count goes 3→2→1→0 with a query each
            // time. The fifth tick finds 0 and opens the success screen. That makes at most four
            // queries, spread over about 12 s.
            case RETRY_QUERY_ORDER: {
                if (queryRetryCount > 0) {
                    queryRetryCount--;
                    queryPayResult(outTradeNo);
                } else {
                    onPaySuccess();
                }
                break;
            }
        }
        return false;
    }


    /**
     * Receives every HomeworkRequests result for this screen: the service detail, the price
     * calculation and the created order.
     */
    public HomeworkRequestsCallback priceCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetServiceDetail(NVIPServiceDetailBean detail) {
            super.onGetServiceDetail(detail);
            // A detail without price options is ignored, so bindDetail can assume getSubTypes()
            // has at least one entry.
            if (detail == null || detail.getSubTypes() == null || detail.getSubTypes().size() == 0) return;

            serviceDetail = detail;
            bindDetail();
        }


        @Override
        public void onCreateOrder(VipOrderBean order) {
            super.onCreateOrder(order);
            if (order == null) return;

            // The order carries signed parameters for exactly one payment channel. The Alipay
            // string is checked first, and WeChat is used only when there is no Alipay string.
            if (order.getAliParamsAndsign() != null) {
                final String alipayParamsStr = order.getAliParamsAndsign();
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands
                // its result back through handler to reach the UI thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(VipOpenPrivilegeActivity.this);
                        Map<String, String> result = alipay.payV2(alipayParamsStr, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (order.getWxParamsAndsign() != null) {
                startWxPay(order);
            }
        }


        // Price calculation result. It refreshes the coupon row and the pay button, and opens the
        // pay popup if the request came from the charge button.
        @Override
        public void onGetCalculation(NVIPCalculationBean bean) {
            super.onGetCalculation(bean);
            // A failed calculation clears payPending, so a later calculation started from another
            // selection will not open the popup unexpectedly.
            if (bean == null) {
                payPending = false;
                return;
            }

            calculation = bean;
            // The popup is shown before the labels are updated, but it reads calculation, which
            // has already been replaced, so it shows the new deal price.
            if (payPending) {
                showPayPopup();
                payPending = false;
            }

            // "0", "0.00" or an empty discount all mean no coupon applies; the button then shows
            // the deal price, and couponIds keeps its previous value.
            if (TextUtils.isEmpty(calculation.getDiscountPrice())
                    || "0".equals(calculation.getDiscountPrice())
                    || "0.00".equals(calculation.getDiscountPrice())) {
                couponText.setText("暂无优惠券");
                couponText.setTextColor(ContextCompat.getColor(context, R.color.text_gray_9));
                chargeText.setText("确认支付 ¥" + PriceFormatUtil.formatPrice(calculation.getDealPrice()));
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                couponLine.setVisibility(View.VISIBLE);
                couponText.setText("优惠" + PriceFormatUtil.formatPrice(calculation.getDiscountPrice()) + "元");
                chargeText.setText("确认支付 ¥" + PriceFormatUtil.formatPrice(calculation.getDealPrice()));
                // Adopts the coupons the server applied, so the later createVipOrder sends the
                // same coupons that produced this price.
                couponIds = calculation.getUserSelectCouponIdList();
                couponText.setTextColor(ContextCompat.getColor(context, R.color.red_vip));
            }
        }
    };

    /**
     * Despite its name, this only requests a price calculation. The real order is created in the
     * popup's onPay. The selected option comes from the price list, or from the package list when
     * no price row is selected. Package options are priced by their package id, and plain options
     * by serviceId.
     */
    private void createOrder(ArrayList<Long> couponIds, boolean showQrCode) {
        selectedSubtype = priceAdapter.getSelectedBean();
        if (selectedSubtype == null) {
            // 可能是套餐类型
            selectedSubtype = mealAdapter.getSelectedItem();
        }
        // True only when called from the charge button; selection and coupon changes recalculate
        // without opening the popup.
        payPending = showQrCode; // 标记价格计算完成后弹出支付弹框
        orderPresenter.calculateVipOrderAmount(studentUserId, isPackageOrder ? selectedSubtype.getPackageId() : serviceId, selectedSubtype.getServiceType(), couponIds, couponSelectMode);
    }

    /**
     * Status "1" means the server has the order as paid; any other status schedules another check
     * after 3 s through pollTask.
     */
    public ActionCallback statusCallback = new ActionCallback() {
        @Override
        public void onGetOrderStatus(StatusBean status) {
            if ("1".equals(status.getStatus())) {
                onPaySuccess();
            } else {
                handler.postDelayed(pollTask, 3000);
            }
        }
    };

    /**
     * Message code for the delayed order-status retry; it must differ from SDK_PAY_FLAG (1).
     */
    public final int RETRY_QUERY_ORDER = 11;

    /**
     * Posted with a 3 s delay by statusCallback; it only turns the delay into a RETRY_QUERY_ORDER
     * message so that handleMessage owns the retry count.
     */
    public Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            Message msg = Message.obtain();
            msg.what = RETRY_QUERY_ORDER;
            handler.sendMessage(msg);
        }
    };



    /**
     * Fetches the full service detail for the current child; the response goes through
     * onGetServiceDetail into bindDetail, which also starts a fresh price calculation.
     */
    private void loadCalculation() {
        orderPresenter.getVipServiceDetail(studentUserId, serviceId, serviceCode, userId);
    }

    /**
     * Opens this screen for a child and service. When the caller's class name is longer than 34
     * characters, the launch is recorded using that name with its first 34 characters removed. The
     * extras keys must match those read in initData.
     */
    public static void start(Activity activity, long studentUserId, long serviceId, String serviceCode, int requestCode) {
        String clsName = activity.getClass().getName();
        if (clsName.length() > 34) BehaviorRecorder.record(activity, clsName.substring(34), "ui.newvip.open_privilege", "studentUserId=" + studentUserId);
        Intent intent = new Intent(activity, VipOpenPrivilegeActivity.class);
        intent.putExtra("service_code", serviceCode);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("student_usr_id", studentUserId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_open_privilege);
        ViewUtils.inject(this);
        init();
        hostActivity = this;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without the student extra, studentUserId stays 0 and the check below closes the screen.
        if (intent.hasExtra("student_usr_id")) {
            studentUserId = intent.getLongExtra("student_usr_id", -1);
            serviceCode = intent.getStringExtra("service_code");
            serviceId = intent.getLongExtra("service_id", -1);
        }

        // A missing or non-positive child id (the default is -1) ends the activity before any
        // request is made.
        if (studentUserId <= 0) {
            finish();
            return;
        }

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        orderPresenter = new HomeworkRequests(context, priceCallback);
        payResultPresenter = new ParentApiClient(context, statusCallback);
        // Starts the detail request; the pager lists below are filled later, when the detail
        // response reaches bindDetail.
        loadCalculation();

        fragments = new ArrayList<>();
        pageTitles = new ArrayList<>();
        pagerAdapter = new VipPrivilegePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void loadViewLayout() {
        nameLayout.setVisibility(View.GONE);


        titleText.setText("开通学习特权");
        usrAdapter = new UsrAdapter(context);
        priceAdapter = new ChargePriceAdapter(context);
        mealAdapter = new ChargePrice4MealAdapter(context);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        usrRecycler.setLayoutManager(linearLayoutManager);
        usrRecycler.setItemAnimator(new DefaultItemAnimator());
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The screen width is taken from the default display in pixels.
        screenWidth = wm.getDefaultDisplay().getWidth();
        // Adds 15 dp of spacing, converted to pixels, between children in the horizontal list.
        usrRecycler.addItemDecoration(new SpaceItemDecoration4Vip(0, DensityUtils.dip2px(context, 15), 0, 0));

        priceRecycler.setLayoutManager(new LinearLayoutManager(context));
        priceRecycler.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off for the price list and, below, the package list, so they
        // scroll with the page and not on their own.
        priceRecycler.setNestedScrollingEnabled(false);

        usrRecycler.setAdapter(usrAdapter);
        priceRecycler.setAdapter(priceAdapter);

        mealRecycler.setLayoutManager(new LinearLayoutManager(context));
        mealRecycler.setItemAnimator(new DefaultItemAnimator());
        mealRecycler.setNestedScrollingEnabled(false);
        mealRecycler.setAdapter(mealAdapter);
        payPopUpWindow = new NewPayPopUpWindow(context, rootLayout);

    }

    @Override
    public void setListener() {
        backLayout.setOnClickListener(this);
        membershipText.setOnClickListener(this);
        chargeText.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        toCouponLayout.setOnClickListener(this);
        payPopUpWindow.setListener(new NewPayPopUpWindow.NewPayListener() {
            @Override
            public void onPay(String payType) {
                // WeChat orders use pay type "5" and Alipay orders "1". An order is created only
                // when a price option and the detail are present; otherwise the tap is only logged
                // and the popup is closed.
                if (NewPayPopUpWindow.SUPPORT_WECHAT.equals(payType)) { // 微信支付
                    if (isWxAvailable(wxApi)) {
                        if (selectedSubtype != null && serviceDetail != null) {
                            orderPresenter.createVipOrder(selectedChild.getUserId(), isPackageOrder ? selectedSubtype.getPackageId() : serviceId, selectedSubtype.getServiceType(), "5", couponIds);
                        }
                    } else {
                        ToastUtils.showToast(context, "未安装微信");
                    }
                } else if (NewPayPopUpWindow.SUPPORT_ALIPAY.equals(payType)) {
                    if (selectedSubtype != null && serviceDetail != null) {
                        orderPresenter.createVipOrder(selectedChild.getUserId(), isPackageOrder ? selectedSubtype.getPackageId() : serviceId, selectedSubtype.getServiceType(), "1", couponIds);
                    }
                }

                logEvent("VIP开通特权_弹框的确认支付", "event_open_privilege_charge", "serviceId=" + serviceDetail.getServiceId() + "&serviceCode=" + serviceDetail.getServiceCode());
                payPopUpWindow.dismiss();
            }
        });

        usrAdapter.setListener(new UsrAdapter.SelectListener() {
            @Override
            public void onSelect(NVIPServiceDetailBean.ChildVipBean childVipBean) {
                logEvent("VIP开通特权_选择孩子", "event_open_privilege_select_child", "serviceId=" + serviceDetail.getServiceId() + "&serviceCode=" + serviceDetail.getServiceCode());
                selectedChild = childVipBean;
                studentUserId = selectedChild.getUserId();
                couponSelectMode = 0;
                loadCalculation();
            }
        });

        priceAdapter.setOnSelectListener(new ChargePriceAdapter.OnSelectListener() {
            @Override
            public void onSelected(NVIPServiceDetailBean.ServiceSubtypeBean serviceSubtypeBean) {
                logEvent("VIP开通特权_选择价格", "event_open_privilege_price", "serviceId=" + serviceDetail.getServiceId() + "&serviceCode=" + serviceDetail.getServiceCode());
                selectedSubtype = serviceSubtypeBean;
                chargeText.setText("确认支付¥" + PriceFormatUtil.formatMarkedPrice(serviceSubtypeBean.getMarkedPrice()));
                couponSelectMode = 0;
                mealAdapter.clearSelection();
                isPackageOrder = false;
                createOrder(couponIds, false);
            }
        });

        mealAdapter.setOnItemClickListener(new ChargePrice4MealAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(NVIPServiceDetailBean.ServiceSubtypeBean item) {
                // A package is not priced on this screen: the screen is opened again for the
                // package's id and code. A negative request code means no result comes back.
                chargeText.setText("确认支付¥" + PriceFormatUtil.formatMarkedPrice(item.getMarkedPrice()));

                // 以套餐重新打开本页面
                start(VipOpenPrivilegeActivity.this, studentUserId, item.getPackageId(), item.getPackageCode(), -1);
            }
        });

        agreementText.setOnClickListener(this);
        // The check state only changes the charge button's opacity; the real check is in onClick,
        // where an unchecked box makes the charge tap do nothing.
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    chargeText.setAlpha(1f);
                } else {
                    chargeText.setAlpha(0.5f);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the result screen started in onPaySuccess, 2 from the
        // purchase-notes screen, and 1320 from the coupon screen.
        switch (requestCode) {
            case 1: {
                switch (resultCode) {
                    // Result 7 opens the purchase notes; 6 and every other result return to the
                    // main screen with switchPosition 3.
                    case 6: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("switchPosition", 3);
                        activityIntentUtils.openActivity(MainActivity.class, bundle);
                        break;
                    }
                    case 7: {
                        NewBuyNotesActivity.start(VipOpenPrivilegeActivity.this, studentUserId, 2);
                        break;
                    }
                    default: {
                        Bundle bundle = new Bundle();
                        bundle.putInt("switchPosition", 3);
                        activityIntentUtils.openActivity(MainActivity.class, bundle);
                        break;
                    }
                }
                break;
            }
            case 2: {
                Bundle bundle = new Bundle();
                bundle.putInt("switchPosition", 3);
                activityIntentUtils.openActivity(MainActivity.class, bundle);
                break;
            }
            case 1320: { // 优惠券
                // Coupons picked by the user switch couponSelectMode to 1 and trigger a
                // recalculation without opening the pay popup.
                if (resultCode == RESULT_OK && data != null && data.hasExtra("coupon_ids")) {
                    couponIds = (ArrayList<Long>) data.getSerializableExtra("coupon_ids");
                    couponSelectMode = 1;
                    createOrder(couponIds, false);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_vip_normal_back:
                logEvent("VIP开通特权_返回", "event_open_privilege_back", "");
                finish();
                break;
            case R.id.tv_vip_open_membership:
                IndexActivity.start(VipOpenPrivilegeActivity.this, studentUserId, false, -1);
                break;
            case R.id.ll_vip_open_privilege_coupon:
            case R.id.ll_vip_open_privilege_tocoupon: {
                if (serviceDetail != null) {
                    logEvent("VIP开通特权_选择优惠券", "event_open_privilege_coupon", "serviceId=" + serviceDetail.getServiceId() + "&serviceCode=" + serviceDetail.getServiceCode());
                    // Passes the current coupon ids so the coupon screen can show what is already
                    // selected. Package orders send type "2" instead of the detail's packageType.
                    // The result returns under request code 1320.
                    VipCouponActivity.start(context, selectedChild.getUserId(), serviceId, 2, isPackageOrder ? "2" : serviceDetail.getPackageType(), 1320, couponIds);
                }
                break;
            }
            case R.id.tv_vip_open_privilege_charge:
                // Needs the agreement box checked and a loaded detail. The recalculation opens the
                // pay popup once it returns, so the popup always shows a fresh price.
                if (agreementCheck.isChecked() && serviceDetail != null) {
                    logEvent("VIP开通特权_页面底部确认支付", "event_open_privilege_ensure", "serviceId=" + serviceDetail.getServiceId() + "&serviceCode=" + serviceDetail.getServiceCode());
                    selectedSubtype = priceAdapter.getSelectedBean();
                    createOrder(couponIds, true);
                }
                break;
            case R.id.agreement1: {
                Class<?> clazz = AppHelper.getWebViewActivityClass();
                if (clazz != null) {
                    Intent i = new Intent(context, clazz);
                    i.putExtra("page_type", "agreement");
                    i.putExtra("title", "示例网购买合同");
                    startActivity(i);
                }
                break;
            }
            default:
                break;
        }

    }

    private void logEvent(String id, String tag, String value) {
        BehaviorRecorder.record(context, id, tag, value);
    }

    /**
     * WeChat pay is offered only when the app is installed and reports a supported API level of at
     * least the given value; a null api counts as unavailable.
     */
    private boolean isWxAvailable(IWXAPI wxApiTemp) {
        if (wxApiTemp == null) return false;
        return wxApiTemp.isWXAppInstalled() && (wxApiTemp.getWXAppSupportAPI() >= 570425345);
    }

    /**
     * Builds the WeChat pay request from the server-signed order fields. The child id and order
     * code are stored on the application object before sending, since the outcome is delivered
     * outside this activity and comes back here as the WX_PAY_SUCCESS event.
     */
    private void startWxPay(VipOrderBean order) {
        PayReq request = new PayReq();
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = order.getWxParamsAndsign().getPartnerId();
        request.prepayId = order.getWxParamsAndsign().getPrepayId();
        request.nonceStr = order.getWxParamsAndsign().getNonceStr();
        request.timeStamp = order.getWxParamsAndsign().getTimeStamp();
        request.packageValue = order.getWxParamsAndsign().getPackageValue();
        request.sign = order.getWxParamsAndsign().getSign();
        MyApplication.getInstance().studentUserId = order.getStudentUserId();
        MyApplication.getInstance().orderCode = order.getOrderCode();
        wxApi.sendReq(request);
    }

    /**
     * Fills the screen from serviceDetail in order: tag, children, price options, packages, first
     * price calculation, intro pages, membership link, then background. bindChildren must run
     * before createOrder, because it sets the studentUserId used in the calculation.
     */
    private void bindDetail() {
        packageType = serviceDetail.getPackageType();

        // The tag is shown only for package types other than "1". The view is never hidden here,
        // so a tag shown once stays visible.
        if (!"1".equals(packageType) && !TextUtils.isEmpty(serviceDetail.getTag())) {
            tagText.setText(serviceDetail.getTag());
            tagText.setVisibility(View.VISIBLE);
        }

        // 孩子列表
        bindChildren();

        //价格列表
        serviceDetail.getSubTypes().get(0).setSelected(true);
        // The first price option is marked selected before binding, so the first createOrder
        // always finds a selected row in priceAdapter.
        priceAdapter.replaceData(serviceDetail.getSubTypes());

        //套餐列表
        if (serviceDetail.getExtendTypeList() != null && serviceDetail.getExtendTypeList().size() > 0) {
            mealAdapter.replaceData(serviceDetail.getExtendTypeList());
            // When package options exist, the first-row tag on the price list is hidden and the
            // package list is shown.
            priceAdapter.setShowFirstTag(false);
            mealRecycler.setVisibility(View.VISIBLE);
        } else {
            priceAdapter.setShowFirstTag(true);
            mealRecycler.setVisibility(View.GONE);
        }

        // The id from the server replaces the launch id before the first calculation, which sends
        // no coupons so the server can choose them.
        serviceId = serviceDetail.getServiceId();
        createOrder(null, false); // 查询价格


        // 介绍页Fragment
        fragments.clear();
        pageTitles.clear();
        if (serviceDetail.getChildIntro() != null && serviceDetail.getChildIntro().size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < serviceDetail.getChildIntro().size(); i++) {
                // Each child intro becomes one page showing only the first image of that intro,
                // which therefore needs at least one image.
                VipPrefaceFragment vipPrefaceFragment = VipPrefaceFragment.newInstance(serviceDetail.getDataServer(), serviceDetail.getChildIntro().get(i).getIntroImage().get(0));
                fragments.add(vipPrefaceFragment);
                pageTitles.add(serviceDetail.getChildIntro().get(i).getServiceName());
            }

            if (serviceDetail.getHeadImage() != null && serviceDetail.getHeadImage().size() > 0) {
                Logger.log("---------" + serviceDetail.getDataServer() + File.separator + serviceDetail.getHeadImage().get(0).getImage());
                bitmapUtils.display(introTopImage, serviceDetail.getDataServer() + File.separator + serviceDetail.getHeadImage().get(0).getImage());
            }

            // One intro page is shown without tabs; two or more show the tab strip.
            if (serviceDetail.getChildIntro().size() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        }

        // Each detail load clears fragments before appending, so reloading after choosing another
        // child replaces the pages.
        pagerAdapter.notifyDataSetChanged();

        if (serviceDetail.getShowFlag() == 1) {
            membershipText.setVisibility(View.VISIBLE);
        } else {
            membershipText.setVisibility(View.GONE);
        }

        // 背景图
        if (serviceDetail.getPriIntro() != null && serviceDetail.getPriIntro().getImage() != null) {
            // The background image field is a JSON array string; only its first entry is shown,
            // with a placeholder chosen by package type "1" or any other type.
            List<IntroImageBean> introImageBeans = JSON.parseArray(serviceDetail.getPriIntro().getImage(), IntroImageBean.class);
            if (introImageBeans.size() > 0) {
                if ("1".equals(packageType)) {
                    bitmapUtils.configDefaultLoadingImage(R.drawable.vip_open_privilege_bg_1);
                } else {
                    bitmapUtils.configDefaultLoadingImage(R.drawable.vip_open_privilege_bg_2);
                }
                bitmapUtils.display(bgImage, serviceDetail.getDataServer() + File.separator + introImageBeans.get(0).getImage());
                bgImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the active child. With several children, the one matching studentUserId is marked
     * selected, or the first one when none matches (index stays 0). The list is then bound and
     * scrolled to that child. With one child, it is selected and the list is hidden. With none,
     * selectedChild keeps its previous value.
     */
    private void bindChildren() {
        if (serviceDetail.getChildrenVipInfoList() != null && serviceDetail.getChildrenVipInfoList().size() > 1) {
            int size = serviceDetail.getChildrenVipInfoList().size();
            boolean isGuardianUser = false;
            int index = 0;

            for (int i = 0; i < size; i++) {
                if (serviceDetail.getChildrenVipInfoList().get(i).getUserId() == studentUserId) {
                    serviceDetail.getChildrenVipInfoList().get(i).setSelected(true);
                    index = i;
                    isGuardianUser = true;
                } else {
                    serviceDetail.getChildrenVipInfoList().get(i).setSelected(false);
                }
            }
            if (!isGuardianUser) {
                serviceDetail.getChildrenVipInfoList().get(0).setSelected(true);
            }
            selectedChild = serviceDetail.getChildrenVipInfoList().get(index);
            studentUserId = selectedChild.getUserId();
            usrAdapter.replaceData(serviceDetail.getChildrenVipInfoList());
            // Position 0 is already visible, so scrolling happens only for later positions.
            if (index > 0) { // 默认滚动到对应孩子位置
                usrRecycler.scrollToPosition(index);
            }
            usrRecycler.setVisibility(View.VISIBLE);
        } else {
            if (serviceDetail.getChildrenVipInfoList() != null && serviceDetail.getChildrenVipInfoList().size() > 0) {
                selectedChild = serviceDetail.getChildrenVipInfoList().get(0);
                studentUserId = selectedChild.getUserId();
            }
            usrRecycler.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the result screen under request code 1. The service name shown is the package name for
     * package orders, otherwise the service name from the detail.
     */
    private void onPaySuccess() {
        NoOpLogger.debug("VIP", "已向服务端确认，支付成功！");
        Intent intent = new Intent();

        String serviceName = isPackageOrder ? selectedSubtype.getPackageName() : serviceDetail.getServiceName();
        ServiceChargeResultActivity.start(hostActivity, selectedChild.getRealName(), serviceName, selectedSubtype.getTypeName(), 1);
    }

    /**
     * Needs the detail's payment list. It labels the order as the service or package name followed
     * by the option's duration, and shows the deal price from the latest calculation.
     */
    private void showPayPopup() {
        if (serviceDetail == null || serviceDetail.getPayments() == null) return;

        String serviceName ="" ;
        if(isPackageOrder){
            serviceName = selectedSubtype.getPackageName() + " " + selectedSubtype.getDuration();
        }else{
            serviceName = serviceDetail.getServiceName() + " " + selectedSubtype.getDuration();
        }
        payPopUpWindow.setData(serviceName, calculation.getDealPrice(), selectedChild.getRealName(), serviceDetail.getPayments());
        payPopUpWindow.showSelf();
    }


    /**
     * Starts a fresh confirmation round: stores the trade number for the retries and resets the
     * retry budget to 3 before the first query.
     */
    private void queryAlipayOrder(String orderNo) {
        outTradeNo = orderNo;
        queryRetryCount = 3;
        queryPayResult(orderNo);
    }


    private void queryPayResult(String outTradeNo) {
        // Queries by the currently selected child's id, so the child should not change while a
        // payment is being confirmed.
        payResultPresenter.queryVipOrder(selectedChild.getUserId(), outTradeNo);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread. Only WX_PAY_SUCCESS is acted on; null events and
     * events without a name are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEventEntity event) {
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.eventName)) {
            switch (event.eventName) {
                case WX_PAY_SUCCESS: {
                    onPaySuccess();
                    break;
                }
            }
        }
    }

	/**
	 * Serves the intro pages straight from the activity's fragments and pageTitles lists, so
	 * bindDetail must call notifyDataSetChanged after changing them.
	 */
	public class VipPrivilegePagerAdapter extends FragmentPagerAdapter {

        public VipPrivilegePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
	}
}
