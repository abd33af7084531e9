/*
 * Shows the VIP privileges a child holds and lets the parent start a purchase. The child id comes
 * in through the launching intent, and a presenter loads the privilege data. The presenter's
 * callback object either fills a list, shows an empty page, or shows a reload page on error.
 * Purchase results come back through onActivityResult, which can open a result screen, return to
 * the main screen, or reload the data.
 */
package com.up360.parents.android.activity.ui.mine;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.vip.BuyServiceActivity;
import com.up360.parents.android.activity.ui.vip.BuyServiceResultActivity;
import com.up360.parents.android.activity.view.RequestFailedPage;
import com.up360.parents.android.bean.ChildInfoBuyVipBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;

/**
 * Handles clicks for the title bar buttons and the open-VIP button, which setListener registers.
 */
public class MChildBuyVipActivity extends BaseActivity implements View.OnClickListener {
    private TextView tabRightButton, tabTitleTextView;
    @ViewInject(R.id.buy_vip_animation)
    private ImageView animation;
    @ViewInject(R.id.vip_buynotes_opne_vip)
    private Button openVipBtn;
    @ViewInject(R.id.buy_vip_listview)
    private ListView listView;
    @ViewInject(R.id.buy_vip_none)
    private RelativeLayout nonePage;
    @ViewInject(R.id.buy_vip_listview_layout)
    private LinearLayout listviewLayout;
    @ViewInject(R.id.main_layout)
    private LinearLayout mainLayout;
    @ViewInject(R.id.child_buy_vip_layout)
    private RelativeLayout vipLayout;
    /**
     * Latest data from the presenter; the adapter reads its privileges list each time it is asked,
     * not a copy.
     */
    private ChildInfoBuyVipBean buyVips;
    private AnimationDrawable drawable;
    /**
     * Request code for the purchase screen. onActivityResult does not check request codes, so
     * results from both launched screens take the same branches.
     */
    private final int RESULT_BUY_VIP = 1;
    private final int REQUEST_CODE_SHOW_BUYRESULT = 5;
    private RequestFailedPage mRequestFailedPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_child_buy_vip);
        // Injection must come before init(), because the @ViewInject fields are null until it
        // runs.
        ViewUtils.inject(this);
        init();
    }

    /**
     * Builds the reload page hidden and appends it to mainLayout. It must exist before the first
     * request, since both presenter callbacks change its visibility.
     */
    private void addRequestFailedPage() {
        mRequestFailedPage = new RequestFailedPage(context);
        vipLayout.setVisibility(View.VISIBLE);
        mRequestFailedPage.setVisibility(View.GONE);
        mRequestFailedPage.setTitleBarInvisible();
        mainLayout.addView(mRequestFailedPage);
    }

    @Override
    protected void loadViewLayout() {
        tabRightButton = getTabRightButton();
        tabTitleTextView = getTabTitleTextView();
    }

    @Override
    protected void setListener() {
        tabRightButton.setOnClickListener(this);
        openVipBtn.setOnClickListener(this);
        tabTitleTextView.setOnClickListener(this);
    }

    private Long childId;
    @Override
    protected void initData() {
        setTitleText("VIP特权");
        animation.setImageResource(R.drawable.vip_run_animation);
        drawable = (AnimationDrawable) animation.getDrawable();
        drawable.start();
        // A missing "childId" key yields 0 from Bundle.getLong, and that 0 would then be
        // requested.
        childId = getIntent().getExtras().getLong("childId");
        // The presenter reports back through iUserInfoView. The running animation stays on screen
        // until the first successful response stops it.
        userInfoPresenter = new UserInfoPresenterImpl(context, iUserInfoView);
        addRequestFailedPage();
        userInfoPresenter.getChildVipInfo(childId);
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private UserInfoPresenterImpl userInfoPresenter;
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetChildBuyVip(ChildInfoBuyVipBean buyVip) {
            buyVips = buyVip;
            drawable.stop();
            animation.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
            mRequestFailedPage.setVisibility(View.GONE);
            if(buyVips == null || buyVips.getPrivileges() == null || buyVips.getPrivileges().size() <= 0) {
                listviewLayout.setVisibility(View.GONE);
                nonePage.setVisibility(View.VISIBLE);
            }else{
                tabRightButton.setText("更多");
                nonePage.setVisibility(View.GONE);
                listviewLayout.setVisibility(View.VISIBLE);
                // A new adapter on each successful load, so a refresh redraws the list from the
                // new buyVips.
                listView.setAdapter(new ChildBuyVipAdapter());
            }
        }

        @Override
        public void onResponseError(int id) {
            // Only the VIP-info request id is handled; errors from other ids change nothing on
            // screen.
            switch (id){
                case R.id.getVipBuyNoties:
                    mRequestFailedPage.setVisibility(View.VISIBLE);
                    vipLayout.setVisibility(View.GONE);
                    mRequestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                        @Override
                        public void reload() {
                            userInfoPresenter.getChildVipInfo(childId);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_right_btn || v.getId() == R.id.vip_buynotes_opne_vip) {
            Intent intent = new Intent(context, BuyServiceActivity.class);
            Bundle bundle = new Bundle();
            // The purchase screen reads the id under "child_id", not the "childId" key this screen
            // was given.
            bundle.putLong("child_id", childId);
            intent.putExtras(bundle);
            startActivityForResult(intent, RESULT_BUY_VIP);
        }else if(v.getId() == R.id.title_bar_back_btn){
                // Same exit as the hardware back key: RESULT_OK tells the caller to act on it.
                setResult(RESULT_OK);
                finish();
        }
    }

    /**
     *  自定义ViewHolder类
     */
    public class ViewHolder {
        public TextView left;
        public TextView right;
    }

    /**
     * 孩子VIP特权列表适配器类
     */
    class ChildBuyVipAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Safe only because the adapter is set when privileges is non-empty.
            return buyVips.getPrivileges().size();
        }

        @Override
        public Object getItem(int position) {
            return buyVips.getPrivileges().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows. The holder kept in the tag avoids calling findViewById again
            // for each row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_listview_child_buy_vip, null);
                holder.left = (TextView) convertView.findViewById(R.id.buy_vip_left);
                holder.right = (TextView) convertView.findViewById(R.id.buy_vip_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ChildInfoBuyVipBean.PrivilegesBean  privilegesBean = buyVips.getPrivileges().get(position);
            holder.left.setText(privilegesBean.getServiceName());
            holder.right.setText(privilegesBean.getExpireDate());

            return convertView;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with data comes from the purchase screen. Its child, service and subtype
        // extras are passed on to the result screen, opened with request code 5. RESULT_OK without
        // data does nothing.
        if(resultCode == RESULT_OK){
            if(data != null){
                Intent intent = new Intent(context,BuyServiceResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("child",data.getSerializableExtra("child"));
                bundle.putSerializable("service", data.getSerializableExtra("service"));
                bundle.putSerializable("service_subtype", data.getSerializableExtra("service_subtype"));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_SHOW_BUYRESULT);
            }
        }else if (resultCode == 2){
            // 返回主页
            Intent intent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("switchPosition", 3);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }else if(resultCode == 3){
            // 刷新VIP信息
            userInfoPresenter.getChildVipInfo(childId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK and finishes. For every key, including back, the method returns
        // false, so the event is not marked consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }
}
