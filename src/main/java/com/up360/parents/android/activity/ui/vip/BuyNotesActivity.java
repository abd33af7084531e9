/*
 * Lists the VIP purchase orders for all of the parent's children. onCreate calls initData
 * directly, which starts a loading animation, requests the children and adds a hidden
 * request-failed page to the main layout. When the children arrive, their ids are collected and
 * the purchase records are requested. The response replaces orders, stops the animation and shows
 * either the list or the empty layout. The adapter reads the orders field on each call, and rows
 * with discounts open a popup listing them near the tapped row. A failed purchase request shows
 * the failed page, whose reload repeats the request with the cached children.
 */
package com.up360.parents.android.activity.ui.vip;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CashCouponPopup;
import com.up360.parents.android.activity.view.RequestFailedPage;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.VipBuyNotiesBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.Utils;
import unnamed.CommonUtils;

import java.util.ArrayList;

public class BuyNotesActivity extends BaseActivity{
	@ViewInject(R.id.vip_buynotes_listview)
	private ListView listview;
	@ViewInject(R.id.vip_buynotes_animation)
	private ImageView animation;
	@ViewInject(R.id.vip_buynotes_none)
	private RelativeLayout none_ayout;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;


    /**
     * Replaced wholesale by each purchase response; the adapter always reads this field, not a
     * copy.
     */
    private ArrayList<VipBuyNotiesBean.VipBuyOrdersBean> orders = new ArrayList<>();
	private AnimationDrawable drawable;
    /**
     * Cache of the last children response, reused by the reload action.
     */
    private ArrayList<UserInfoBean> mChildren = new ArrayList<>();
    private UserInfoPresenterImpl userInfoPresenterImpl;
    private RequestFailedPage mRequestFailedPage;
    /**
     * Read once in initData and overwritten on each discount tap before it offsets the popup.
     */
    private int statusBarHeight;

    @Override
    protected void loadViewLayout() {
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ui_vip_buynotes);
		// Views are injected first because initData uses them immediately.
		ViewUtils.inject(this);
		initData();
	}

	@Override
	protected void initData() {
		animation.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		animation.setImageResource(R.drawable.vip_run_animation);
		// The animation drawable is kept so the purchase callback can stop it.
		drawable=(AnimationDrawable) animation.getDrawable();
		drawable.start();
        userInfoPresenterImpl = new UserInfoPresenterImpl(context, iUserInfoView);
        userInfoPresenterImpl.getChildren(false);
        setTitleText("购买记录");
        addRequestFailedPage();
        statusBarHeight = getStatusBarHeight();
	}

    @Override
    protected void setListener() {
    }

    private void addRequestFailedPage() {
        mRequestFailedPage = new RequestFailedPage(context);
        mRequestFailedPage.setVisibility(View.GONE);
        // Added last, so it draws above the list within mainLayout; it stays hidden until a
        // purchase request fails.
        mainLayout.addView(mRequestFailedPage);
    }
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	class BuyNotesAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Standard view recycling: a new row is inflated and its views are cached in a
			// ViewHolder tag only when no recycled view is passed in.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_vip_buy_noties,
						null);
				holder.number = (TextView) convertView.findViewById(R.id.buy_noties_number);
				holder.status = (TextView) convertView.findViewById(R.id.buy_noties_status);
				holder.title = (TextView) convertView.findViewById(R.id.buy_noties_title);
				holder.money = (TextView) convertView.findViewById(R.id.buy_noties_money);
				holder.money_number = (TextView) convertView.findViewById(R.id.buy_noties_money_number);
				holder.time = (TextView) convertView.findViewById(R.id.buy_noties_time);
				holder.arrow = (ImageView) convertView.findViewById(R.id.buy_noties_arrow);
                holder.arrow_layout = (RelativeLayout) convertView.findViewById(R.id.buy_noties_arrow_layout);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			VipBuyNotiesBean.VipBuyOrdersBean noty = orders.get(position);
            // Final so the click listener below can use this row's discount list.
            final ArrayList<VipBuyNotiesBean.VipBuyOrdersBean.DiscountsBean> discounts = noty.getDiscounts();
			holder.number.setText("订单："+noty.getOrderCode());
			holder.status.setText(noty.getStatusDisplay());
			holder.title.setText(noty.getServiceName() + " - " + noty.getRealName());
			holder.money_number.setText(" ￥ "+noty.getPayMoney());
			holder.time.setText(noty.getPayTime());
            // The arrow and its tap popup are offered only for orders with at least one discount.
            if(noty.getDiscounts().size() > 0){
                holder.arrow.setVisibility(View.VISIBLE);
                holder.arrow_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int location[] = new int[2];
                        v.getLocationOnScreen(location);
                        statusBarHeight = CommonUtils.getStatusBarHeight(context);
                        ArrayList<String> texts = new ArrayList<>();
                        // Each popup line is the discount content, then the formatted price, then
                        // 元.
                        for (VipBuyNotiesBean.VipBuyOrdersBean.DiscountsBean d : discounts) texts.add(d.getContent() + CommonUtils.formatDecimal(d.getDiscountPrice()) + "元");
                        // The popup's vertical position is the row's screen y minus half the
                        // status bar height. For example, a row at y=600 with a 50-pixel bar gives
                        // 575.
                        CashCouponPopup cashCouponPopup = new CashCouponPopup(context,texts,location[1]-statusBarHeight/2);
                        cashCouponPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                });
            }else{
                holder.arrow.setVisibility(View.GONE);
            }
			return convertView;
		}

        class ViewHolder {
			public TextView number;
			public TextView status;
			public TextView title;
			public TextView money;
			public TextView money_number;
			public TextView time;
			public ImageView arrow;
            public RelativeLayout arrow_layout;
		}
	}

    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void onGetChildrenSuccess(ArrayList<UserInfoBean> userInfoBeans) {
            // Clearing first keeps duplicates out when the callback runs more than once. A null
            // result leaves the list empty, and then no purchase request is made.
            mChildren.clear();
            if(userInfoBeans!=null){
                mChildren.addAll(userInfoBeans);
            }
            if(mChildren.size() > 0){
                ArrayList<Long> childrenId = new ArrayList<>();
                for (UserInfoBean c : mChildren) {
                    childrenId.add(c.getUserId());
                }
                System.out.println("childrenId.size == " + childrenId.size());
                if(childrenId.size() > 0){
                    // Requests the purchases of every child in one call. With no children this is
                    // skipped, and nothing here stops the animation.
                    userInfoPresenterImpl.getVipBuyNotes(childrenId);
                }
            }
        }

        @Override
        public void onGetVipBuyNotes(VipBuyNotiesBean model) {
            // A null model leaves the loading animation running and the list hidden.
            if(model != null){
                orders = model.getOrders();
                drawable.stop();
                animation.setVisibility(View.GONE);
                if(orders.size() > 0){
                    BuyNotesAdapter buyNotesAdapter = new BuyNotesAdapter();
                    listview.setAdapter(buyNotesAdapter);
                    listview.setVisibility(View.VISIBLE);
                }else{
                    none_ayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onResponseError(int requestId) {
            // Only failures of the purchase request show the failed page; other request ids are
            // ignored here.
            if(requestId == R.id.getVipBuyNoties) {
                mRequestFailedPage.setVisibility(View.VISIBLE);
                // Each error installs a fresh reload listener that rebuilds the id list from the
                // cached children.
                mRequestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                    @Override
                    public void reload() {
                        if (mChildren.size() > 0) {
                            ArrayList<Long> childrenId = new ArrayList<>();
                            for (UserInfoBean c : mChildren) {
                                childrenId.add(c.getUserId());
                            }

                            if (childrenId.size() > 0) {
                                userInfoPresenterImpl.getVipBuyNotes(childrenId);
                            }
                        }
                        // The page hides right after the retry is sent, and a further failure
                        // shows it again through this callback.
                        mRequestFailedPage.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

}
