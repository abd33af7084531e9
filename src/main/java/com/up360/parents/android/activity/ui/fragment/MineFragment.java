/*
 * Runs the parent's account page: a masked phone number, a horizontal pager of child cards, the
 * selected child's coupon total and entries that open other screens. initData builds the
 * preference store, the API client, the card adapter and the presenter, then fills the page from
 * stored user and children data. Switching cards, unbinding a child and class search all lead back
 * to reloading the children, either through refreshChildInfo or through childClassHelper, whose
 * onGetChildren callback calls refreshChildInfo again. Each selection change asks minePresenter
 * for that child's data, which comes back in onMine and updates the coupon label.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.mine.BindChildPrev;
import com.up360.parents.android.activity.ui.mine.BuyUCoin;
import com.up360.parents.android.activity.ui.mine.MHelpActivity;
import com.up360.parents.android.activity.ui.mine.SearchClass;
import com.up360.parents.android.activity.ui.mine.MChangeMobileActivity;
import com.up360.parents.android.activity.ui.mine2.ChildDetailActivity;
import com.up360.parents.android.activity.SettingActivity;
import com.up360.parents.android.activity.ui.newvip.VipCouponActivity;
import com.up360.parents.android.activity.ui.newvip.VipMainActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.UPHorizontalScrollView;
import com.up360.parents.android.bean.BaseEventEntity;
import com.up360.parents.android.bean.BeanMine;
import com.up360.parents.android.bean.ClassBean;
import com.up360.parents.android.bean.ParamsBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionCallback;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CustomDialog2;
import unnamed.AnswerQuestionPresenter;
import unnamed.AnswerQuestionCallback;
import unnamed.Logger;
import unnamed.ParentApiClient;
import unnamed.PreferenceHelper;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class MineFragment extends PermissionBaseFragment implements View.OnClickListener {
    /**
     * Request codes tell onActivityResult which started screen returned; for both, a RESULT_OK
     * only re-fetches the children.
     */
    public static final int REQUEST_BIND_CHILD = 1;
    public static final int REQUEST_SEARCH_CLASS = 2;
    /**
     * Built in initData with childSearchListener as its callback, so its results arrive in
     * onCheckStudentInClass and onGetChildren.
     */
    public ParentApiClient childClassHelper;
    /**
     * Its onMine callback stores beanMine and refreshes the coupon label; onUnBindChild re-fetches
     * the children after a successful unbind.
     */
    public AnswerQuestionPresenter minePresenter;
    /**
     * Set by a cast in onAttach; onClick reads only its mall ads from it, and it checks for null
     * first.
     */
    public MainActivity mainActivity;

    // 右上角信息
    @ViewInject(R.id.phone_number)                public TextView phoneNumberView;           // 电话号码
    @ViewInject(R.id.bind_phone_number)           public TextView bindPhoneNumberView;       // 未绑定手机
    @ViewInject(R.id.setting)                     public ImageView settingView;              // 设置
    @ViewInject(R.id.custom_service)              public TextView customServiceView;         // 自定义服务
    @ViewInject(R.id.rl_help)                     public View helpView;
    @ViewInject(R.id.vip_club)                    public TextView vipClubView;               // VIP俱乐部
    @ViewInject(R.id.text_child_num)              public TextView childNumView;              // 孩子个数
    @ViewInject(R.id.bind_child)                  public TextView bindChildView;             // 绑定孩子
    @ViewInject(R.id.text_vip)                    public TextView vipTextView;               // 开通特权提示
    @ViewInject(R.id.children)                    public UPHorizontalScrollView childScrollView;

    // myU币
    @ViewInject(R.id.rl_child_info)               public View childInfoView;                 // 展示孩子信息的部分
    @ViewInject(R.id.rl_u_coin)                   public View uCoinView;                     // myU币
    @ViewInject(R.id.rl_vip_member)               public View vipMemberView;                 // 会员专享权益
    @ViewInject(R.id.rl_discount)                 public View discountView;                  // 优惠券
    @ViewInject(R.id.rl_unbind)                   public View unbindView;                    // 与孩子解绑

    @ViewInject(R.id.up_store)                    public TextView upStoreView;               // 商城
    @ViewInject(R.id.text_discount)               public TextView discountTextView;          // 优惠券
    @ViewInject(R.id.img_discount)                public ImageView discountImageView;        // 优惠券
    @ViewInject(R.id.text_childname)              public TextView childNameView;             // 当前学生姓名

    public PreferenceHelper preferences;
    public BeanMine beanMine;
    /**
     * The child whose card is highlighted and whose data the presenter loads; null when no
     * children are stored.
     */
    public UserInfoBean selectedChild;
    /**
     * Set by the last tapped join-class label and preferred over selectedChild when class search
     * opens.
     */
    private UserInfoBean classCheckChild;
    /**
     * Kept as the same instance because the adapter is cleared to it, and both the page callback
     * and getExView index into it.
     */
    public ArrayList<UserInfoBean> childList = new ArrayList<>();
    public MineFragment.ChildAdapter childAdapter;
    /**
     * Screen width in pixels and density scale, both set in initData. For example, a width of 1080
     * and a density of 3 give a third sizing argument of 1080 - 20 * 3 = 1020.
     */
    public int screenWidth = 0;
    public float density;

    @Override
    public void initListener() {
        // Switches the selection when a different card settles. It reloads that child's data,
        // moves the highlight and re-sets the adapter at the new position.
        childScrollView.setCallback(new UPHorizontalScrollView.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (childList != null && childList.size() > 0) {
                    // Compares references, which works because selectedChild is always taken from
                    // childList itself.
                    if (selectedChild != childList.get(position)) {
                        // 针对孩子切换操作
                        selectedChild = childList.get(position);
                        childNameView.setText(selectedChild.getRealName());
                        // The answer arrives in onMine, which replaces beanMine and updates the
                        // coupon label for the new child.
                        minePresenter.getMine(selectedChild.getUserId());
                        // notifyDataSetChanged makes getExView repaint the highlighted background.
                        // Passing position to setAdapterWithPadding keeps the chosen card in view.
                        childAdapter.notifyDataSetChanged();
                        childScrollView.setAdapterWithPadding(childAdapter,position,0,20);

                        // A vip type of "0" shows the upgrade prompt, and any other value clears
                        // it. getVipType must not return null here.
                        if (selectedChild.getVipType().equals("0")) {
                            vipTextView.setText("开通享特权");
                        } else {
                            vipTextView.setText("");
                        }
                    }
                }
            }
        });
        // Every click target shares onClick, which dispatches on the view id.
        bindPhoneNumberView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        customServiceView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        upStoreView.setOnClickListener(this);
        bindChildView.setOnClickListener(this);
        childInfoView.setOnClickListener(this);
        uCoinView.setOnClickListener(this);
        vipMemberView.setOnClickListener(this);
        discountView.setOnClickListener(this);
        unbindView.setOnClickListener(this);
        vipClubView.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    public void initData() {
        // The preference store and the API client must exist before refreshMobileNumber and
        // refreshChildInfo run at the end of this method.
        preferences = new PreferenceHelper(mContext);
        childClassHelper = new ParentApiClient(mContext, childSearchListener);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth gives the width in pixels, and the metrics give the density used for
        // card heights and padding.
        screenWidth = wm.getDefaultDisplay().getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        density = dm.density;

        // The adapter must exist before refreshChildInfo calls clearTo. The 0.9 ratio suits a
        // single card, and refreshChildInfo switches it to 0.8 when there are several.
        childAdapter = new MineFragment.ChildAdapter(mContext);
        childScrollView.setItemWidthRatio(0.9f, screenWidth, (int) (screenWidth-20*density));

        // The presenter must be created before refreshChildInfo calls getMine.
        minePresenter = new AnswerQuestionPresenter(mContext, new AnswerQuestionCallback(){
            @Override
            public void onMine(BeanMine bean) {
                super.onMine(bean);
                beanMine = bean;
                refreshCouponAmount();
            }

            @Override
            public void onUnBindChild(boolean result) {
                if (result) {
                    ToastUtils.showToast(mContext,"解除绑定成功");
                    // On success the children are re-fetched. onGetChildren then rebuilds the
                    // cards and resets the selection to the first child.
                    childClassHelper.getChildren2(true);
                } else {
                    ToastUtils.showToast(mContext,"解除绑定失败，请重试");
                }
            }
        });
        // refreshMobileNumber only posts delayed work, while refreshChildInfo updates the cards at
        // once.
        refreshMobileNumber();
        refreshChildInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Class search and child binding are handled the same way; a cancel or any other result
        // leaves the page as it is.
        if (requestCode == REQUEST_SEARCH_CLASS) {
            if (resultCode == Activity.RESULT_OK) {
                childClassHelper.getChildren2(false);
            }

        } else if (requestCode == REQUEST_BIND_CHILD) {
            if (resultCode == Activity.RESULT_OK) {
                childClassHelper.getChildren2(false);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws a ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // One Intent variable is shared by the cases that build one; the others start screens
        // through static helpers.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.bind_phone_number:
                // The arguments 1 and -1 are passed through as given.
                MChangeMobileActivity.start(getActivity(), 1, -1);
                break;
            case R.id.setting:
                SettingActivity.start(mContext);
                break;

            case R.id.bind_child:
                intent = new Intent(mContext, BindChildPrev.class);
                startActivityForResult(intent, REQUEST_BIND_CHILD);
                break;

            case R.id.rl_help:
            case R.id.custom_service:
                intent  = new Intent(mContext, MHelpActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.rl_child_info:
                if (selectedChild != null) {
                    ChildDetailActivity.start(mContext, selectedChild.getUserId());
                }
                 break;

            case R.id.rl_u_coin:
                Bundle bundle = new Bundle();
                // Reads the stored children rather than childList, and does nothing when that list
                // is empty.
                ArrayList<UserInfoBean> children = AppHelper.getChildrenList(mContext);
                if (children.size() > 0) {
                    bundle.putSerializable("children", children);
                    bundle.putSerializable("child", selectedChild);
                    intent = new Intent(mContext, BuyUCoin.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
                break;

            case R.id.rl_vip_member:
                // Uses selectedChild, so it does nothing until a child is loaded. The same
                // applies to rl_discount and rl_unbind.
                if (selectedChild != null) {
                    VipMainActivity.start(getActivity(), childList, selectedChild.getUserId());
                }
                break;

            case R.id.rl_discount:
                if (selectedChild != null) {
                    VipCouponActivity.start(mContext, selectedChild.getUserId(), 1, -1);
                }
                break;

            case R.id.rl_unbind:
                if (selectedChild != null) {
                    showUnbindDialog();
                }
                break;

            case R.id.vip_club:
                // Uses the student id stored in preferences, not selectedChild, so it may open for
                // a child other than the highlighted card.
                IndexActivity.start(getActivity(), preferences.getLong("homepage_current_student_user_id"), false, -1);
                break;

            case R.id.up_store:
                // open the mall module
                ParamsBean paramsBean = new ParamsBean();
                if (mainActivity != null) {
                    paramsBean.setAds(mainActivity.mMallAds);
                }
                // Sends the mall ads when mainActivity is attached, otherwise an empty ParamsBean,
                // along with an empty string and a null.
                AppHelper.openModuleWithParams(getActivity(), "youpin_mall", preferences.getLong("homepage_current_student_user_id"), paramsBean, "", null);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View paramView = inflater.inflate(R.layout.fragment_mine, container, false);
        // Fields must be injected before init() runs, because the setup code dereferences the
        // injected views.
        ViewUtils.inject(this, paramView);
        init();
        return paramView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so the view updates below are allowed. Null events, empty names and
     * unknown names are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEventEntity event) {
        if (event != null && !TextUtils.isEmpty(event.eventName)) {
            if ("com.up360.parents.intent.action.userinfo_changed".equals(event.eventName)) {
                refreshMobileNumber();
            } else if ("com.up360.parents.intent.action.children_info_changed".equals(event.eventName)) {
                refreshChildInfo();
            }
        }
    }

    /**
     * Rebuilds the cards from the stored children list and resizes them for one card or several.
     * It also updates the name, count and prompt labels, and at the end logs the
     * personalised-content setting.
     */
    private void refreshChildInfo() {
        ArrayList<UserInfoBean> children = AppHelper.getChildrenList(mContext);
        if (children != null && children.size() > 0) {
            childList.clear();
            childList.addAll(children);
            childAdapter.clearTo(childList);
            // Every refresh resets the selection to the first child and reloads that child's info.
            // An empty or null list clears the children, selection and labels.
            selectedChild = childList.get(0);
            minePresenter.getMine(selectedChild.getUserId());
            childNameView.setText(selectedChild.getRealName());
            childScrollView.setAdapterWithPadding(childAdapter,0,0,20);
            // Several children give each card 80% of the screen width, and a single child gets
            // 90%. The adapter uses the same ratios for its card sizes.
            if (children.size() > 1) {
                childScrollView.setItemWidthRatio(0.8f, screenWidth, (int) (screenWidth - 20 * density));
            } else {
                childScrollView.setItemWidthRatio(0.9f, screenWidth, (int) (screenWidth - 20 * density));
            }
            // For example, three children put the count 3 in the label, while one child shows the
            // plain label.
            if (childList.size() > 1) {
                childNumView.setText("我的孩子(" + childList.size() + ")");
            } else {
                childNumView.setText("我的孩子");
            }

            if (selectedChild.getVipType().equals("0")) {
                vipTextView.setText("开通享特权");
            } else {
                vipTextView.setText("");
            }

        } else {
            childList.clear();
            childAdapter.clearTo(childList);
            selectedChild = null;
            beanMine = null;
            childNameView.setText("");
            childNumView.setText("我的孩子");
            vipTextView.setText("");
            childScrollView.setAdapterWithPadding(childAdapter,0,0,20);
        }

        // Only logs the setting; an unset key counts as true.
        if (preferences.getBoolean("notice_custom_recommend_key", true)) {
            Logger.log("打开了个性化内容");

        } else {
            Logger.log("关闭了个性化内容");
        }
    }

    private void refreshMobileNumber() {
        // read the stored user info after a short delay
        new Handler().postDelayed(new Runnable(){
            public void run() {
                if (!TextUtils.isEmpty(preferences.getString("userInfo"))) {
                    UserInfoBean userInfo = JSON.parseObject(preferences.getString("userInfo"), UserInfoBean.class);
                    if (TextUtils.isEmpty(userInfo.getMobileAsAccount())) {
                        phoneNumberView.setText("未绑定手机");
                        bindPhoneNumberView.setVisibility(View.VISIBLE);
                    } else {
                        // Masks the middle four of eleven digits: "12345678901" becomes
                        // "123****8901". A value with no run of eleven digits is shown as it is.
                        phoneNumberView.setText(userInfo.getMobileAsAccount().replaceAll("(\\d{3})(\\d{4})(\\d{4})", "$1****$3"));
                        bindPhoneNumberView.setVisibility(View.GONE);
                    }
                }
            }
        }, 300);
    }

    private void refreshCouponAmount() {
        // The total shows only when the amount is non-empty and not exactly "0". For example, "15"
        // shows the icon and a total of 15, while a null beanMine hides both.
        if (beanMine != null && !TextUtils.isEmpty(beanMine.getCouponAmount()) && !beanMine.getCouponAmount().equals("0")) {
            discountImageView.setVisibility(View.VISIBLE);
            discountTextView.setText("合计" + beanMine.getCouponAmount() + "元");
        } else {
            discountImageView.setVisibility(View.GONE);
            discountTextView.setText("");
        }
    }

    /**
     * Relies on onClick having checked that selectedChild is not null.
     */
    private void showUnbindDialog() {
        showUnbindDialog(selectedChild);
    }

    private void showUnbindDialog(final UserInfoBean child) {
        CustomDialog2.Builder alertDialog = new CustomDialog2.Builder(mContext);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_minefragment_unbindchild, null);

        TextView title = (TextView) mView.findViewById(R.id.title);
        // The title uses the child the dialog was opened for.
        title.setText("是否与" + child.getRealName() + "解除绑定？");

        alertDialog.setContentView(mView);
        // The negative button, labelled confirm, runs the unbind, and the positive button,
        // labelled cancel, only dismisses. The trailing 1 and 2 are passed through as given.
        alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The unbind applies to the child the dialog was opened for.
                minePresenter.unBindChild(child.getRelation(), child.getUserId());
            }
        }, 1);

        alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);


        Dialog dialog = alertDialog.create();
        alertDialog.setMessageColor("#FFFC6156");
        dialog.show();
    }


    /**
     * A field initializer, so it is already set when initData hands it to the API client.
     */
    public ActionCallback childSearchListener = new ActionCallback() {
        @Override
        public void onCheckStudentInClass(ClassBean result) {
            // A non-null result with a class id other than 0 means the child is already in a
            // class, so the list is just re-fetched. Otherwise class search opens for the checked
            // child with skipping hidden.
            if (result != null && result.getClassId() != 0) {
                childClassHelper.getChildren2(true);
            } else {
                Intent intent  = new Intent(mContext, SearchClass.class);
                // Falls back to selectedChild when no join-class label has been tapped yet.
                intent.putExtra("student", classCheckChild != null ? classCheckChild : selectedChild);
                intent.putExtra("hide_skip", true);
                startActivityForResult(intent, REQUEST_SEARCH_CLASS);
            }
        }

        @Override
        public void onGetChildren(ArrayList<UserInfoBean> children) {
            // Ignores the passed list and re-reads the stored one. The coupon refresh then uses
            // the current beanMine, which is null after an empty list and otherwise stays until
            // onMine replaces it.
            refreshChildInfo();
            refreshCouponAmount();
        }
    };

    /**
     * Builds one card per child, with the default head image shown while an avatar loads and when
     * it fails.
     */
    public class ChildAdapter extends AdapterBase<UserInfoBean> {
        public ChildAdapter(Context context) {
            super(context);
            bitmapUtils.setLoadingImage(R.drawable.default_head);
            bitmapUtils.setLoadFailedImage(R.drawable.default_head);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Sets the card size only when a view is first inflated, based on the item count at
            // that time. For example, width 1080 and density 3 give 864 by 240 pixels for several
            // cards, or 972 by 240 for one.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.fragment_mine_child_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.classNameView = (TextView)convertView.findViewById(R.id.class_name);
                holder.avatarView = (CircleImageView)convertView.findViewById(R.id.head);
                holder.headBgView = (ImageView) convertView.findViewById(R.id.head_bg);
                holder.vipTagView = (ImageView) convertView.findViewById(R.id.vip_tag);
                holder.vipBgView = (ImageView) convertView.findViewById(R.id.img_vip_bg);
                holder.itemBgView = (ImageView) convertView.findViewById(R.id.item_bg);
                holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.ll_name);

                if (getCount() > 1) {
                    convertView.setLayoutParams(new RelativeLayout.LayoutParams((int) (0.8f * screenWidth), (int) (density * 80f)));
                } else {
                    convertView.setLayoutParams(new RelativeLayout.LayoutParams((int) (0.9f * screenWidth), (int) (density * 80f)));
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UserInfoBean bean = getItem(position);

            holder.nameView.setText(bean.getRealName());
            // Shows the child's first class. With no class, the label becomes a green join link
            // that asks the API client whether this child is in a class.
            if (bean.getClasses().size() > 0) {
                holder.classNameView.setText(bean.getClasses().get(0).getClassName());
                holder.classNameView.setTextColor(MineFragment.this.getResources().getColor(R.color.text_gray_6));
            } else {
                holder.classNameView.setText("加入班级");
                holder.classNameView.setTextColor(0xFF47CF5B);
                // The check is sent for this card's child.
                holder.classNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        classCheckChild = bean;
                        childClassHelper.checkStudentInClass(bean.getUserId());
                    }
                });
            }

            // Warns about a duplicate only when another child has the same real name and this one
            // has vip type "0" and still shows the join label. For example, two same-named
            // children with no class and no vip each get the red warning, and tapping it opens the
            // unbind dialog for that card's child. The first match ends the scan.
            for (int i = 0 ; i < childList.size(); i++) {
                if (position != i && bean.getRealName().equals(childList.get(i).getRealName())
                        && bean.getVipType().equals("0")
                        && holder.classNameView.getText().equals("加入班级")) {
                    holder.classNameView.setText("已有同名孩子，建议解绑");
                    holder.classNameView.setTextColor(Color.parseColor("#FC6156"));
                    holder.classNameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showUnbindDialog(bean);
                        }
                    });
                    break;
                }
            }

            if (bean.getVipType().equals("0")) {
                holder.vipTagView.setImageResource(R.drawable.mine_fragment_vip_normal);
                holder.headBgView.setVisibility(View.INVISIBLE);
                holder.vipBgView.setVisibility(View.GONE);
            } else {
                holder.headBgView.setVisibility(View.VISIBLE);
                holder.vipBgView.setVisibility(View.VISIBLE);
                holder.vipTagView.setImageResource(R.drawable.mine_fragment_vip_light);
            }

            // Compares user ids, so the selected card keeps its solid background even across
            // reloads that create new bean objects.
            if (selectedChild.getUserId() == bean.getUserId()) {
                holder.itemBgView.setImageResource(R.drawable.round_corner_solid_fffcb925_radius_6);
            } else {
                holder.itemBgView.setImageResource(R.drawable.round_corner_stroke_dddddd_radius_4);
            }

            // Loads the avatar asynchronously into the cached image view.
            bitmapUtils.display(holder.avatarView, bean.getAvatar());


            return convertView;
        }

        /**
         * Caches the looked-up child views on the card's tag, so recycled cards skip findViewById.
         */
        public class ViewHolder {
            public TextView nameView;
            public TextView classNameView;
            public CircleImageView avatarView;
            public ImageView headBgView;
            public ImageView vipTagView;
            public ImageView vipBgView;
            public ImageView itemBgView;
            public LinearLayout nameLayout;
        }
    }

}
