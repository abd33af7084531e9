/*
 * Lets the user pick one VIP service and hands it back to the calling screen. The service list is
 * requested from ParentApiClient in initData. Its ActionCallback fills ServiceAdapter on success,
 * or shows a RequestFailedPage overlay with a retry on failure. Tapping a row puts the chosen bean
 * into the result intent under "service", sets RESULT_OK and finishes. The failure overlay is
 * created hidden in loadViewLayout and used by the callback, so it has to exist before a failed
 * request reports back.
 */
package com.up360.parents.android.activity.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.RequestFailedPage;
import com.up360.parents.android.bean.VipServiceBeans;

import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ParentApiClient;
import com.lidroid.xutils.ViewUtils;

/**
 * 选择服务
 */
public class SelectServiceActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.vip_service)
    private ListView serviceList;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;
    private RequestFailedPage failedPage;

    private ActionCallback viewCallback = new ActionCallback() {
        @Override
        public void onGetVipServices(VipServiceBeans vipServices) {
            // A null bean, a null list or an empty list leaves the adapter untouched, so the rows
            // already shown (none on first load) stay on screen.
            if(vipServices != null && vipServices.getServices() != null && vipServices.getServices().size() >0){
                serviceAdapter.clearTo(vipServices.getServices());
            }
        }

        @Override
        public void onRequestFailed(int method) {
            // Only a failed getVipServices call reacts; failures reported for other method ids are
            // ignored.
            if(method == R.id.getVipServices){       // 服务项目获取失败
                failedPage.setVisibility(View.VISIBLE);
                // Each failure sets a new reload listener in place of the old one. Retrying hides
                // the overlay and requests again, and a second failure shows it again through this
                // same path.
                failedPage.setListener(new RequestFailedPage.ReloadListener() {
                    @Override
                    public void reload() {
                        servicePresenter.getVipServices();
                        failedPage.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    private ParentApiClient servicePresenter;
    private ServiceAdapter serviceAdapter;
    private VipServiceBeans.VipServiceBean selectedService;

    @Override
    public void initData() {
        // The adapter is created before the client is built and asked for data, so the success
        // callback finds it in place.
        serviceAdapter = new ServiceAdapter(context);
        serviceList.setAdapter(serviceAdapter);
        servicePresenter = new ParentApiClient(context,viewCallback);
        servicePresenter.getVipServices();
    }

    @Override
    public void loadViewLayout() {
        setTitleText("选择服务");
        addFailedPage();
    }

    @Override
    public void setListener() {
        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the list's own adapter. The bean goes into the intent as an
                // extra, so the caller reads it back from the result under the key "service".
                selectedService = (VipServiceBeans.VipServiceBean) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("service",selectedService);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    /**
     * Renders each VipServiceBean as one row using the view-holder pattern: a row is inflated
     * once, its text views are cached in the tag, and recycled rows reuse them.
     */
    public class ServiceAdapter extends AdapterBase<VipServiceBeans.VipServiceBean> {

        /**
         * Instantiates a new service adapter.
         *
         * @param context the view context
         */
        public ServiceAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ServiceViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ServiceViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_vip_select_service, null);
                viewHolder.serviceName = (TextView) convertView.findViewById(R.id.service_name);
                viewHolder.servicePrice = (TextView) convertView.findViewById(R.id.service_price);
                viewHolder.recommendTag = (TextView) convertView.findViewById(R.id.recommend);
                viewHolder.serviceContent = (TextView) convertView.findViewById(R.id.service_content);
                viewHolder.tag = (TextView) convertView.findViewById(R.id.tag);
                viewHolder.serviceHint = (TextView) convertView.findViewById(R.id.service_hint);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ServiceViewHolder) convertView.getTag();
            }
            VipServiceBeans.VipServiceBean info = (VipServiceBeans.VipServiceBean) getItem(position);
            viewHolder.serviceName.setText(info.getServiceName());
            viewHolder.servicePrice.setText(info.getMarkedPrice());
            viewHolder.serviceContent.setText(info.getContent());
            // Every optional view is set visible or gone on both branches, because a recycled row
            // still carries the visibility left by the item it showed before.
            if(!TextUtils.isEmpty(info.getTag())){
                viewHolder.tag.setText(info.getTag());
                viewHolder.tag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tag.setVisibility(View.GONE);
            }
            // Only the exact string "1" shows the recommend badge; null or any other value hides
            // it. Comparing from the literal avoids a NullPointerException when the flag is null.
            if("1".equals(info.getRecommendFlag())){
                viewHolder.recommendTag.setVisibility(View.VISIBLE);
            }else{
                viewHolder.recommendTag.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(info.getAppDescription())){
                viewHolder.serviceHint.setText(info.getAppDescription());
                viewHolder.serviceHint.setVisibility(View.VISIBLE);
            }else {
                viewHolder.serviceHint.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the six text views of one row so getExView does not search the row again when it
         * is recycled.
         */
        public class ServiceViewHolder {
            TextView serviceName;
            TextView servicePrice;
            TextView recommendTag;
            TextView serviceContent;
            TextView tag;
            TextView serviceHint;
        }

    }

    private void addFailedPage(){
        // The overlay starts hidden and is added to the main layout once; the failure callback
        // only toggles its visibility.
        failedPage = new RequestFailedPage(context);
        failedPage.setVisibility(View.GONE);
        mainLayout.addView(failedPage);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ViewUtils.inject, which looks up the @ViewInject fields
        // in that layout. init runs last so the injected list and layout are there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_vip_select_service);
        ViewUtils.inject(this);
        init();
    }
}
