/*
 * Shows a parent the VIP purchase records for one or more students and lets them open an invoice
 * for each order. initData turns the launch extras into selectedIds, creates the API client with
 * requestListener and asks for the records. requestListener loads the results into orders, the
 * list the adapter was built with. Pull-to-refresh, an InvoiceSubmitEvent and the retry page all
 * request the list again. Tapping an order's invoice button either shows where an issued invoice
 * was sent or opens ApplyInvoiceActivity for that order.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.RequestFailedPage;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.VipBuyNotiesBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionCallback;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CustomDialog2;
import unnamed.InvoiceSubmitEvent;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.ParentApiClient;
import org.greenrobot.eventbus.Subscribe;
import com.lidroid.xutils.ViewUtils;

public class NewBuyNotesActivity extends BaseActivity {
    public int statusBarHeight;
    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.ll_title_vip_normal_back)
    public LinearLayout backLayout;
    @ViewInject(R.id.tv_title_vip_normal_title)
    public TextView titleView;
    @ViewInject(R.id.vip_buynotes_none)
    public RelativeLayout noneLayout;
    @ViewInject(R.id.ll_vip_normal_name)
    public LinearLayout nameLayout;
    @ViewInject(R.id.rv_vip_buy_record_list)
    public RecyclerView recordList;
    @ViewInject(R.id.swiperefreshlayout)
    public SwipeRefreshLayout refreshLayout;
    public long studentId;
    public ArrayList<Long> studentIds;
    public ArrayList<VipBuyNotiesBean.VipBuyOrdersBean> orders = new ArrayList<>();
    public ParentApiClient presenter;
    public VipOpenRecordAdapter adapter;
    public ArrayList<UserInfoBean> childUsers = new ArrayList<>();
    public RequestFailedPage requestFailedPage;

    /**
     * Puts a single student id under "student_usr_id"; initData checks this key before the list
     * key.
     */
    public static void start(Context context, long studentId) {
        Intent intent = new Intent(context, NewBuyNotesActivity.class);
        intent.putExtra("student_usr_id", studentId);
        context.startActivity(intent);
    }

    public static void start(Activity context, long studentId, int requestCode) {
        Intent intent = new Intent(context, NewBuyNotesActivity.class);
        intent.putExtra("student_usr_id", studentId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts the id list under "student_usr_ids"; an ArrayList is Serializable, which is how
     * initData reads it back.
     */
    public static void start(Context context, ArrayList<Long> studentIds) {
        Intent intent = new Intent(context, NewBuyNotesActivity.class);
        intent.putExtra("student_usr_ids", studentIds);
        context.startActivity(intent);
    }

    public ActionCallback requestListener = new ActionCallback() {
        // Stops the refresh spinner before the null check, so it stops even when the bean is null;
        // a null bean leaves the current list and views as they were.
        @Override
        public void onSuccess(VipBuyNotiesBean vipBuyNotiesBean) {
            Logger.log(vipBuyNotiesBean);
            refreshLayout.setRefreshing(false);
            if (vipBuyNotiesBean != null) {
                orders.clear();
                // The old orders are dropped before the new ones are added, so a refresh replaces
                // the list instead of appending. An empty result hides recordList and shows the
                // empty layout.
                orders.addAll(vipBuyNotiesBean.getOrders());
                if (orders.size() > 0) {
                    recordList.setVisibility(View.VISIBLE);
                    noneLayout.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    recordList.setVisibility(View.GONE);
                    noneLayout.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Replaces childUsers with the given users, treating null as empty, then requests records
        // for every child id. If there are no children, nothing is requested. The ids kept here
        // are reused by the retry in onFailed.
        @Override
        public void onChildUsersLoaded(ArrayList<UserInfoBean> users) {
            childUsers.clear();
            if (users != null) {
                childUsers.addAll(users);
            }
            if (childUsers.size() > 0) {
                ArrayList<Long> childrenId = new ArrayList<>();
                for (UserInfoBean user : childUsers) {
                    childrenId.add(user.getUserId());
                }
                System.out.println("childrenId.size == " + childrenId.size());
                if (childrenId.size() > 0) {
                    presenter.getVipBuyNoties(childrenId);
                }
            }
        }

        // Reacts only to a failed getVipBuyNoties call and ignores other function ids. Each
        // failure shows the page again and sets a new reload listener in place of the old one.
        @Override
        public void onFailed(int functionId) {
            if (functionId == R.id.getVipBuyNoties) {
                requestFailedPage.setVisibility(View.VISIBLE);
                requestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                    @Override
                    public void reload() {
                        // Retry uses the child users loaded earlier, or selectedIds when no
                        // children were loaded.
                        if (childUsers.size() > 0) {
                            ArrayList<Long> childrenId = new ArrayList<>();
                            for (UserInfoBean user : childUsers) {
                                childrenId.add(user.getUserId());
                            }
                            if (childrenId.size() > 0) {
                                presenter.getVipBuyNoties(childrenId);
                            }
                        } else {
                            // selectedIds is the field declared below it; the listener reads it
                            // when reload runs, after initData has filled it.
                            presenter.getVipBuyNoties(selectedIds);
                        }
                        requestFailedPage.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    /**
     * Filled once in initData and never changed afterwards, so every refresh, event reload and
     * fallback retry asks for the same students.
     */
    public ArrayList<Long> selectedIds = new ArrayList<>();

    /**
     * Adds the failure page to mainLayout, hidden until onFailed makes it visible.
     */
    private void initRequestFailedPage() {
        requestFailedPage = new RequestFailedPage(context);
        requestFailedPage.setVisibility(View.GONE);
        mainLayout.addView(requestFailedPage);
    }

    /**
     * Returning false leaves every message unhandled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {
        refreshLayout.setColorSchemeResources(R.color.up360_main_color);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_vip_buynotes);
        // Fills the @ViewInject fields from the layout set just above, so it must come after
        // setContentView; until it runs, every view field is null.
        ViewUtils.inject(this);
        init();
    }

    /**
     * An empty or null email gives the generic message; otherwise the email is shown on a line of
     * its own.
     */
    private void showInvoiceDialog(String email) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        if (TextUtils.isEmpty(email)) {
            builder.setMessage("请关注收票人邮箱查收");
        } else {
            builder.setMessage("请关注收票人邮箱\n" + email + "查收");
        }
        builder.setTitle("星海学堂将在5个工作日内为您开具发票");
        builder.setTextSize(13);
        builder.setButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 3);
        Dialog dialog = builder.create();
        // The dialog is not shown when the activity is finishing or destroyed. isDestroyed exists
        // only from API 17, which is why the check needs SDK_INT > 16.
        if (context.isFinishing())
            return;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed())
            return;
        dialog.show();
    }

    private void initRecordAdapter() {
        adapter = new VipOpenRecordAdapter(R.layout.item_vip_buy_noties, orders);
        recordList.setLayoutManager(new LinearLayoutManager(context));
        recordList.setAdapter(adapter);
        // Only tv_open_invoice is registered, so the listener below fires only for that child
        // view.
        adapter.addChildClickViewIds(R.id.tv_open_invoice);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.tv_open_invoice) {
                    // position indexes orders, the list handed to the adapter. An invoiceStatus of
                    // 1 shows the receiving email; any other value opens the invoice form with the
                    // order id under "orderId".
                    if (orders.get(position).getInvoiceStatus() == 1) {
                        showInvoiceDialog(orders.get(position).getInvoiceReceiveEmail());
                    } else {
                        startActivity(new Intent(context, ApplyInvoiceActivity.class).putExtra("orderId", orders.get(position).getOrderId()));
                    }
                }
            }
        });
    }

    private void trackPreviewEvent(String event) {
        BehaviorRecorder.trackEvent(context, "VIP开通记录_查看", "event_buy_note_priview", event);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("student_usr_id")) {
            studentId = intent.getLongExtra("student_usr_id", -1L);
        } else if (intent.hasExtra("student_usr_ids")) {
            // This cast is unchecked; it matches what start(Context, ArrayList) puts under this
            // key.
            studentIds = (ArrayList<Long>) intent.getSerializableExtra("student_usr_ids");
        } else {
            finish();
        }
        Logger.log(studentId + "====" + studentIds);
        nameLayout.setVisibility(View.GONE);
        recordList.setVisibility(View.GONE);
        presenter = new ParentApiClient(context, requestListener);
        // A non-empty id list wins. For example, ids [11, 12] give selectedIds [11, 12]. Otherwise
        // the single studentId is used, so extra 7 gives [7].
        if (ListUtils.isNotEmpty(studentIds)) {
            selectedIds.addAll(studentIds);
        } else {
            selectedIds.add(studentId);
        }
        // The adapter and its item click handler are set up before the first request, so onSuccess
        // always has an adapter to notify.
        initRecordAdapter();
        presenter.getVipBuyNoties(selectedIds);
        titleView.setText("开通记录");
        initRequestFailedPage();
        statusBarHeight = getStatusBarHeight();

        // The title bar's back area closes the activity.
        backLayout.setOnClickListener(v -> finish());
    }

    @Override
    public void setListener() {
        // A pull reloads the same students; onSuccess turns the spinner off.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getVipBuyNoties(selectedIds);
            }
        });
    }

    /**
     * Delivered on the main thread because the reload ends in view changes. It refetches so an
     * order's new invoice status shows up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openInvoiceSuccess(InvoiceSubmitEvent event) {
        presenter.getVipBuyNoties(selectedIds);
    }
}
