/*
 * Shows a student's VIP coupons in one of two modes: preview, where every coupon is enabled and no
 * check icons appear, or select, where check icons appear, discount coupons not of the needed type
 * are disabled, and previously chosen IDs are pre-marked. Callers open it for a result through
 * start(). initData reads the extras, and loadCoupons requests the coupons through
 * HomeworkRequests, whose couponCallback builds the display list of discount coupons, an optional
 * separator, then price coupons. initData uses the adapter, so loadViewLayout must have created it
 * first. The action button returns the adapter's selected coupon IDs under "coupon_ids" with
 * RESULT_OK.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.EmptyView;
import com.up360.parents.android.activity.view.SpaceItemDecoration4Vip;
import com.up360.parents.android.bean.NVIPCouponsBean;

import java.util.ArrayList;

import unnamed.BehaviorRecorder;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;
import unnamed.HomeworkRequestsCallback;

public class VipCouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by start() and initData().
     */
    public static final String INCOME_TYPE = "income_type";
    public static final String COUPON_TYPE_NEED = "coupon_type_need";
    public static final String COUPON_SELECTED_ID = "coupon_selected_id";

    @ViewInject(R.id.ll_title_vip_normal_back)
    public LinearLayout backView;
    @ViewInject(R.id.tv_title_vip_normal_title)
    public TextView titleView;
    @ViewInject(R.id.ll_vip_normal_name)
    public LinearLayout nameLayout;
    @ViewInject(R.id.ll_vip_coupon_action)
    public LinearLayout actionLayout;
    @ViewInject(R.id.rv_vip_coupon)
    public RecyclerView recyclerView;
    @ViewInject(R.id.ev_vip_coupon)
    public EmptyView emptyView;
    @ViewInject(R.id.tv_vip_coupon_action)
    public TextView actionText;

    public CouponAdapter adapter;
    public long serviceId;
    public long studentUsrId;
    public int incomeType;
    public int couponTypeNeed;
    public ArrayList<Long> selectedCouponIds;

    public HomeworkRequests presenter;

    /**
     * Values for incomeType: 1 is preview mode and 2 is select mode.
     */
    public static final int TYPE_PRIVIEW = 1;
    public static final int TYPE_SELECTED = 2;

    /**
     * @param type         TYPE_PRIVIEW 1 预览类型，TYPE_SELECTED 2 选择中
     */
    public static void start(Context activity, long studentUsrId, int type, int requestCode) {
        // The type argument becomes incomeType. The "0" coupon type is never written to the
        // intent, and the null ID list adds no selected IDs.
        start(activity, studentUsrId, 0L, type, "0", requestCode,null);
    }

    /**
     * The context is cast to Activity, so it must be one. couponTypeNeed is only stored when it is
     * non-empty, not "0", and parses as an int; for example, "2" stores 2. Otherwise the extra is
     * omitted and initData falls back to 1.
     */
    public static void start(Context context, long studentUsrId, long serviceId, int incomeType, String couponTypeNeed, int requestCode,ArrayList<Long> couponIds) {
        Intent intent = new Intent(context, VipCouponActivity.class);
        intent.putExtra("student_usr_id", studentUsrId);
        intent.putExtra(INCOME_TYPE, incomeType);
        intent.putExtra("serviceId", serviceId);
        if (!TextUtils.isEmpty(couponTypeNeed) && !"0".equals(couponTypeNeed)) {
            try {
                intent.putExtra(COUPON_TYPE_NEED, Integer.parseInt(couponTypeNeed));
            } catch (Exception e) {
            }
        }
        // An empty list is not stored, so selectedCouponIds stays null and nothing is pre-marked.
        if (couponIds != null && couponIds.size() > 0) {
            intent.putExtra(COUPON_SELECTED_ID, couponIds);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without this extra, studentUsrId keeps its field default of 0 and passes the check
        // below. Only a negative ID that was passed in closes the screen.
        if (intent.hasExtra("student_usr_id")) {
            this.studentUsrId = intent.getLongExtra("student_usr_id", -1);
            this.incomeType = intent.getIntExtra(INCOME_TYPE, TYPE_PRIVIEW);
            this.serviceId = intent.getLongExtra("serviceId", -1);
        }
        if (this.studentUsrId < 0) {
            this.finish();
            return;
        }
        // In select mode the needed coupon type defaults to 1 when the extra is absent.
        if (incomeType == TYPE_SELECTED) {
            couponTypeNeed = intent.getIntExtra(COUPON_TYPE_NEED, 1);
            if(intent.hasExtra(COUPON_SELECTED_ID)){
                selectedCouponIds = (ArrayList<Long>) intent.getSerializableExtra(COUPON_SELECTED_ID);
            }
        }
        // Any incomeType other than 1 gets the select-mode UI. This matches the filtering in
        // couponCallback, which also treats everything but 1 as select mode.
        if (incomeType == TYPE_PRIVIEW) {
            adapter.setShowCheckIcon(false);
            titleView.setText("我的优惠券");
        } else {
            adapter.setShowCheckIcon(true);
            titleView.setText("选择优惠券");
        }
        loadCoupons();
    }

    @Override
    public void loadViewLayout() {
        nameLayout.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        SpaceItemDecoration4Vip decoration = new SpaceItemDecoration4Vip(
                0,
                0,
                0,
                DensityUtils.dip2px(context, 15.0F));
        recyclerView.addItemDecoration(decoration);
        // initData and setListener both use this adapter, so this must run before them.
        adapter = new CouponAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_coupon);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        backView.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        // The action label gets the same text whether or not an item is selected. The reported
        // event depends on the kind of coupon: selectedTypePrice true reports the cash event, and
        // false reports the discount event.
        adapter.setOnCouponSelectListener(new CouponAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean hasSelectItem, boolean selectedTypePrice) {
                if (hasSelectItem) {
                    actionText.setText("确定");
                } else {
                    actionText.setText("确定");
                }
                if (selectedTypePrice) {
                    reportEvent("VIP优惠券_优惠券", "event_coupon_cash", "");
                } else {
                    reportEvent("VIP优惠券_折扣券", "event_coupon_discount", "");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_vip_normal_back:
                reportEvent("VIP优惠券_返回", "event_coupon_back", "");
                finish();
                break;
            case R.id.ll_vip_coupon_action:
                if (incomeType == TYPE_PRIVIEW) {
                    reportEvent("VIP优惠券_确定", "event_coupon_select", "");
                } else {
                    reportEvent("VIP优惠券_去使用", "event_coupon_touse", "");
                }
                Intent intent = new Intent();
                // The selected IDs are returned in both modes, including preview.
                intent.putExtra("coupon_ids",adapter.getSelectedCouponIds());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void loadCoupons() {
        // The request object is created once with couponCallback and reused on later loads.
        if (presenter == null) {
            presenter = new HomeworkRequests(context, couponCallback);
        }
        presenter.getVipCoupon(studentUsrId, serviceId);
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Builds the adapter list from the response, or shows the empty view.
     */
    public HomeworkRequestsCallback couponCallback = new HomeworkRequestsCallback() {
        @Override
        public void onGetVipCoupons(NVIPCouponsBean bean) {
            super.onGetVipCoupons(bean);
            // Because && binds tighter than ||, this is true when bean is null or when both lists
            // are null or empty. For example, an empty discount list alongside two price coupons
            // still goes to the else branch.
            if (bean == null || (bean.getDiscountCoupons() == null
                    || bean.getDiscountCoupons().size() == 0)
                    && (bean.getPriceCoupons() == null
                    || bean.getPriceCoupons().size() == 0)) {
                adapter.clear();
                emptyView.setImg(R.drawable.icon_vip_coupon_empty);
                emptyView.setContent("暂无可用优惠券");
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                actionLayout.setVisibility(View.VISIBLE);

                // With 2 discount coupons and 3 price coupons this list ends up with 6 items, and
                // the separator sits at index 2.
                ArrayList<NVIPCouponsBean.CouponBean> showList = new ArrayList<>();

                if (bean.getDiscountCoupons() != null && bean.getDiscountCoupons().size() > 0) {
                    if(incomeType == TYPE_PRIVIEW) {
                        showList.addAll(bean.getDiscountCoupons());
                    }else{
                        // Filtering keeps every coupon and only disables the ones that don't
                        // match, so the list size is unchanged.
                        showList.addAll(filterCouponsByType(bean.getDiscountCoupons(),couponTypeNeed));
                    }
                }
                if (bean.getPriceCoupons() != null && bean.getPriceCoupons().size() > 0) {
                    // The type 3 separator is added only when discount coupons come before the
                    // price coupons.
                    if (showList.size() > 0) {
                        // separator item between discount and price coupons
                        NVIPCouponsBean.CouponBean tag = new NVIPCouponsBean.CouponBean();
                        tag.setType(3);
                        showList.add(tag);
                    }
                    // Price coupons get selection marks but are not disabled by type.
                    markSelectedCoupons(bean.getPriceCoupons());
                    showList.addAll(bean.getPriceCoupons());
                }

                if (showList.size() > 0) {
                    // In preview mode every entry is enabled, including the separator.
                    if(incomeType == TYPE_PRIVIEW){
                        for(int i =0 ;i<showList.size();i++){
                            showList.get(i).setEnabled(1);
                        }
                    }
                    adapter.setData(showList);
                } else {
                    adapter.clear();
                    emptyView.setImg(R.drawable.icon_vip_coupon_empty);
                    emptyView.setContent("暂无可用优惠券");
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Returns a new list with the same coupons in the same order. Each coupon is marked if it was
     * previously selected. A coupon that is already enabled stays enabled only if its type equals
     * couponResult; for example, with couponResult 1, an enabled coupon of type 2 becomes
     * disabled. A coupon that is already disabled stays disabled. A null or empty input is
     * returned as is.
     */
    private ArrayList<NVIPCouponsBean.CouponBean> filterCouponsByType(ArrayList<NVIPCouponsBean.CouponBean> coupons,int couponResult){
        if(coupons == null || coupons.size() == 0){
            return coupons;
        }
        ArrayList<NVIPCouponsBean.CouponBean> filterCoupons = new ArrayList<>();
        int size = coupons.size();
        for (int i = 0; i < size; i++) {
            NVIPCouponsBean.CouponBean coupon = coupons.get(i);
            markIfSelected(coupon);
            if(coupon.getEnabled() == 1){
                if(coupons.get(i).getCouponType() == couponResult){
                    coupon.setEnabled(1);
                }else{
                    coupon.setEnabled(0);
                }
            }
            filterCoupons.add(coupon);
        }
        return filterCoupons;
    }

    private void reportEvent(String titleEvent, String passiveEvent, String activeEvent) {
        BehaviorRecorder.record(context, titleEvent, passiveEvent, activeEvent);
    }

    private void markSelectedCoupons(ArrayList<NVIPCouponsBean.CouponBean> coupons){
        if(coupons == null || coupons.size() == 0){
            return;
        }
        int size = coupons.size();
        for(int i=0;i<size;i++){
            markIfSelected(coupons.get(i));
        }
    }

    /**
     * Only ever sets the flag to true and never clears it. When no IDs were passed in, nothing is
     * marked.
     */
    private void markIfSelected(NVIPCouponsBean.CouponBean coupon){
        if(selectedCouponIds == null || selectedCouponIds.size() == 0){
            return;
        }
        if(selectedCouponIds.contains(coupon.getUserCouponId())){
            coupon.setSelected(true);
        }
    }
}
