/*
 * Lists the memberships on offer and opens the purchase page for the one tapped. start packs the
 * child id, the renew flag and an index to scroll to. initData reads them back, titles the screen
 * by the renew flag and asks vipPresenter for the services. The reply fills two lists kept index
 * for index: services holds the beans and serviceAdapter holds their display text, so a tapped row
 * finds its bean by position. The purchase page is opened for a result, and a successful purchase
 * closes this screen with RESULT_OK as well.
 */
package com.up360.parents.android.activity.ui.newvip.membership;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.bean.VipServiceBeans;

import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.ParentApiClient;

/**
 * The membership centre for one child: the memberships on offer, each opening its own page to
 * buy or renew it for the child. The modules send parents here when a feature needs a
 * membership.
 */
public class IndexActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_STUDENT_USER_ID = "studentUserId";
    public static final String EXTRA_RENEW = "renew";
    public static final String EXTRA_SELECTED_INDEX = "selectedIndex";
    /**
     * Lets onActivityResult tell the purchase page's result apart from any other.
     */
    private static final int REQUEST_OPEN_PRIVILEGE = 1;

    private ListView serviceListView;
    private ArrayAdapter<String> serviceAdapter;
    /**
     * Always the same length and order as serviceAdapter's rows. The item click reads it by the
     * list position.
     */
    private ArrayList<VipServiceBeans.VipServiceBean> services = new ArrayList<VipServiceBeans.VipServiceBean>();
    private long studentUserId;
    private int selectedIndex;
    private ParentApiClient vipPresenter;

    private ActionCallback servicesCallback = new ActionCallback() {
        @Override
        public void onVipServicesLoaded(VipServiceBeans beans) {
            // Both lists are cleared before refilling, so a repeated load replaces the rows
            // instead of appending to them.
            services.clear();
            serviceAdapter.clear();
            if (beans != null && beans.getServices() != null) {
                for (VipServiceBeans.VipServiceBean service : beans.getServices()) {
                    services.add(service);
                    // Row text is the name, two spaces and the marked price, then the description
                    // on a second line. For example, name A, price 30 and description D give "A
                    // 30\nD".
                    serviceAdapter.add(service.getServiceName() + "  " + service.getMarkedPrice() + "\n" + service.getAppDescription());
                }
            }
            // An index of -1, or one past the end of the loaded list, is ignored. setSelection
            // only scrolls the list to that row; it opens nothing.
            if (selectedIndex >= 0 && selectedIndex < services.size()) {
                serviceListView.setSelection(selectedIndex);
            }
        }
    };

    /**
     * @param renew         the child is a member already and comes to renew
     * @param selectedIndex the membership to show first, -1 for none
     */
    public static void start(Context context, long studentUserId, boolean renew, int selectedIndex) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.putExtra(EXTRA_STUDENT_USER_ID, studentUserId);
        intent.putExtra(EXTRA_RENEW, renew);
        intent.putExtra(EXTRA_SELECTED_INDEX, selectedIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_index);
        init();
    }

    @Override
    protected void loadViewLayout() {
        serviceListView = (ListView) findViewById(R.id.membership_service_listview);
        serviceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        serviceListView.setAdapter(serviceAdapter);
        vipPresenter = new ParentApiClient(context, servicesCallback);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.title_bar_layout).findViewById(R.id.title_bar_back_btn).setOnClickListener(this);
        serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VipServiceBeans.VipServiceBean service = services.get(position);
                // The request code routes the purchase page's result back to onActivityResult.
                VipOpenPrivilegeActivity.start(IndexActivity.this, studentUserId, service.getServiceId(), service.getServiceCode(), REQUEST_OPEN_PRIVILEGE);
            }
        });
    }

    @Override
    protected void initData() {
        // 0 when the extra is missing. That 0 is still passed on to the purchase page.
        studentUserId = getIntent().getLongExtra(EXTRA_STUDENT_USER_ID, 0L);
        // -1 means no row to scroll to.
        selectedIndex = getIntent().getIntExtra(EXTRA_SELECTED_INDEX, -1);
        // The renew flag only picks the title; the list and its taps are the same either way.
        setTitleText(getIntent().getBooleanExtra(EXTRA_RENEW, false) ? "会员续费" : "会员中心");
        // Relies on vipPresenter already built in loadViewLayout. The services arrive through
        // servicesCallback.
        vipPresenter.getVipServices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as backing out of the purchase, leaves this screen open.
        if (requestCode == REQUEST_OPEN_PRIVILEGE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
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
}
