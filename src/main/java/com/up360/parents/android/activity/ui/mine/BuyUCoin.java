/*
 * Exchanges a child's points for U coins. initData reads the children list and an optional
 * preselected child from the extras. A single child is picked automatically; with several, the
 * right title button or the first window focus opens a popup to choose one. Choosing a child calls
 * getIndexPointUcoin, and onIndexPointUcoin fills the balance, the rate and the coin count. As the
 * user types an amount, the note and button are refreshed. A tap re-checks the amount and calls
 * buyUCoin, and onBuyUCoin then adds the stored amount to the coin count.
 */
package com.up360.parents.android.activity.ui.mine;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.StudyReportBean;
import com.up360.parents.android.bean.UCoinBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class BuyUCoin extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.main_layout)
    public View mainLayout;
    @ViewInject(R.id.scroll)
    public ScrollView scrollView;
    @ViewInject(R.id.name)
    public TextView nameText;
    @ViewInject(R.id.scores)
    public TextView scoresText;
    @ViewInject(R.id.ucoins)
    public TextView ucoinsText;
    @ViewInject(R.id.buy_ucoins)
    public EditText buyUcoinsEdit;
    @ViewInject(R.id.note)
    public TextView noteText;
    @ViewInject(R.id.bottom_btn)
    public TextView bottomButton;

    private int points;// 积分
    /**
     * Points per U coin. It stays 0 until onIndexPointUcoin runs, and while it is 0 the tap check
     * rejects every amount.
     */
    private int pointsPerUcoin;// 每个U币所需要的积分
    private int ucoinCount;// 现有U币数量
    /**
     * Set just before buyUCoin is sent, because onBuyUCoin learns only whether the exchange
     * succeeded, not the amount.
     */
    private int pendingBuyNum;// 已提交兑换的U币数量
    private ParentApiClient buyPresenter;
    private ArrayList<UserInfoBean> childList;
    private UserInfoBean selectedChild;
    private SelectChildPopupWindow childPopup;
    private TextView tabRightButton;

    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }

    private ActionCallback callback = new ActionCallback() {

        @Override
        public void onBuyUCoin(UCoinBean bean, boolean isBuySuc) {
            // The point balance is taken from the response whether or not the exchange succeeded.
            scoresText.setText(String.valueOf(bean.getPoint()));
            points = bean.getPoint();
            if (isBuySuc) {
                // The count added is the amount that was sent with the request.
                int buyNum = pendingBuyNum;
                // The new count is built locally, e.g. 5 coins plus a pending 3 shows 8.
                ucoinCount = ucoinCount + buyNum;
                ucoinsText.setText(String.valueOf(ucoinCount));
                ToastUtils.showToast(context, "兑换成功");
            }
            // The input and note are cleared after every response, successful or not.
            buyUcoinsEdit.setText("");
            noteText.setText("");
        }

        @Override
        public void onIndexPointUcoin(StudyReportBean studyReportBean) {
            // Loads the figures that the input watcher and the tap check compare against.
            scoresText.setText(String.valueOf(studyReportBean.getPoint()));
            points = studyReportBean.getPoint();
            pointsPerUcoin = studyReportBean.getPointForOneUcoin();
            ucoinsText.setText(String.valueOf(studyReportBean.getUcoin()));
            ucoinCount = studyReportBean.getUcoin();
        }
    };

    /**
     * 孩子点击事件
     */
    SelectChildPopupWindow.ChildItemClickListener itemClickListener = new SelectChildPopupWindow.ChildItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // 如果没有更换过孩子
            if (selectedChild != null && selectedChild.getUserId() == childList.get(position).getUserId()) {
                return;
            }
            selectedChild = childList.get(position);
            updateSelectedChildView();
        }
    };

    @Override
    public void initData() {
        buyPresenter = new ParentApiClient(context, callback);
        childPopup = new SelectChildPopupWindow(context);
        childPopup.setCloseImageviewVisibility(false);
        Bundle data = getIntent().getExtras();
        // 孩子集合
        if (data != null) {
            // Both extras may be missing; childList stays null, and then no child is selected and
            // no data is loaded.
            childList = (ArrayList<UserInfoBean>) data.getSerializable("children");
            selectedChild = (UserInfoBean) data.getSerializable("child");
        }
        if (childList != null) {
            childPopup.setOnItemClick(itemClickListener);
            childPopup.addChild(childList);
            // With one child the selector button is hidden and that child replaces any preselected
            // one.
            if (childList.size() == 1) {
                tabRightButton.setVisibility(View.GONE);
                selectedChild = childList.get(0);
                buyPresenter.getIndexPointUcoin(selectedChild.getUserId());
                nameText.setText(selectedChild.getRealName() + "的财富");
            } else if (childList.size() > 1) {
                tabRightButton.setTextSize(15);
                tabRightButton.setVisibility(View.VISIBLE);
                @SuppressWarnings("deprecation")
                Drawable drawable2 = getResources().getDrawable(R.drawable.study_report_select_child);
                tabRightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                // With several children and no preselected child, nothing loads until one is
                // picked in the popup that onWindowFocusChanged opens.
                if (selectedChild != null) {
                    updateSelectedChildView();
                }
            }
        }
    }

    /**
     * Switches the screen to selectedChild, which must be non-null. It labels the selector,
     * requests that child's figures, and resets the input, note and button to the idle "兑换" state.
     */
    private void updateSelectedChildView() {
        tabRightButton.setText(selectedChild.getRealName() + " ");
        childPopup.setCloseImageviewVisibility(true);
        buyPresenter.getIndexPointUcoin(selectedChild.getUserId());
        nameText.setText(selectedChild.getRealName() + "的财富");

        buyUcoinsEdit.setText("");
        noteText.setText("");
        bottomButton.setText("兑换");
        bottomButton.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
    }

    @Override
    public void loadViewLayout() {
        setTitleText("兑换U币");
        // initData and setListener both use tabRightButton without a null check, so it must be
        // assigned before they run.
        tabRightButton = getTabRightButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:// 兑换U币
                // Empty input does nothing. Text that does not parse as an int ends the case
                // silently.
                if (!TextUtils.isEmpty(buyUcoinsEdit.getText().toString())) {
                    int buyNum;
                    try {
                        buyNum = Integer.valueOf(buyUcoinsEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        break;
                    }
                    // 积分换算成U币
                    if (!(pointsPerUcoin * buyNum > points || points == 0 || pointsPerUcoin * buyNum <= 0)) {
                        pendingBuyNum = buyNum;
                        buyPresenter.buyUCoin(selectedChild.getUserId(), buyNum);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The annotation covers addOnLayoutChangeListener, which needs API level 11.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void setListener() {
        bottomButton.setOnClickListener(this);
        tabRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 隐藏键盘
                if (getCurrentFocus() != null)
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                // 点击时,先判断是否只有一个孩子.
                if (childList != null && childList.size() > 1) {
                    childPopup.showAtLocation(mainLayout, Gravity.TOP, 0, 0);
                }
            }
        });
        buyUcoinsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Empty text leaves the amount at 0, so the note is cleared and the button shows
                // "兑换". A tap still does nothing, because onClick requires non-empty text.
                int buyUcoinNum = 0;
                if (arg0.length() > 0) {
                    try {
                        // Text that will not parse as an int marks the button "积分不足" in gray.
                        buyUcoinNum = Integer.valueOf(arg0.toString());
                    } catch (NumberFormatException e) {
                        noteText.setText("");
                        bottomButton.setText("积分不足");
                        bottomButton.setBackgroundResource(R.drawable.round_corner_gray_solid);
                        return;
                    }
                    // The cost shown is computed in long, e.g. 12 coins at 10 points each shows
                    // 120.
                    noteText.setText(Html.fromHtml("需要&nbsp;<big><big><font color=\"#ff334e\">"
                            + String.valueOf(pointsPerUcoin * (long) buyUcoinNum) + "</font></big></big>&nbsp;积分"));
                } else {
                    noteText.setText("");
                }
                // Only the label and background change; the button still takes taps, and onClick
                // repeats the check before sending.
                if (pointsPerUcoin * buyUcoinNum > points || pointsPerUcoin * buyUcoinNum < 0) {
                    bottomButton.setText("积分不足");
                    bottomButton.setBackgroundResource(R.drawable.round_corner_gray_solid);
                } else {
                    bottomButton.setText("兑换");
                    bottomButton.setBackgroundResource(R.drawable.btn_round_corner_green_selector);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        mainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                // Bottom changes larger than a third of the screen height, such as when a soft
                // keyboard takes or gives back space, scroll the form to its bottom or top. With a
                // 1920-pixel screen the threshold is 640. A zero bottom on either side, as on the
                // first layout pass, is ignored.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > heightScreen / 3)) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > heightScreen / 3)) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_mine_buy_ucoin);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When there are several children and none is selected yet, each gain of window focus
        // reopens the child picker until one is chosen.
        if (selectedChild == null && hasFocus && childList != null && childList.size() > 1) {
            childPopup.showAtLocation(mainLayout, Gravity.TOP, 0, 0);
        }
    }
}
