/*
 * Hosts the three dubbing tabs (dubbing, rank, mine) in one container and switches between them
 * from the bottom bar. The child comes from the launch extra or the first stored child, and the
 * dubbing tab is added at startup. The rank and mine tabs are created on their first click. A
 * DubbingFinishEvent marks all tabs stale, and each flag is cleared when that tab next reloads.
 * Separately, a per-child timestamp in mSPU limits the free-item request to once per 30 minutes,
 * and a status of "1" in the reply opens the limit-free dialog.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChildChangedEvent;
import unnamed.DubbingFinishEvent;
import unnamed.ActionCallback;
import unnamed.CheckFreeItemBean;
import unnamed.ParentApiClient;
import com.lidroid.xutils.view.annotation.ViewInject;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppHelper;
import com.lidroid.xutils.ViewUtils;

/**
 * 配音主页(有三个模块)
 *
 */
public class DubbingIndexActivity extends PermissionBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.linear_dubbing)
    public LinearLayout ll_dubbing;

    @ViewInject(R.id.img_bottom_dubbing)
    public ImageView img_bottom_dubbing;

    @ViewInject(R.id.tv_bottom_dubbing)
    public TextView tv_bottom_dubbing;

    @ViewInject(R.id.linear_rank)
    public LinearLayout ll_rank;

    @ViewInject(R.id.img_bottom_rank)
    public ImageView img_bottom_rank;

    @ViewInject(R.id.tv_bottom_rank)
    public TextView tv_bottom_rank;

    @ViewInject(R.id.linear_mine)
    public LinearLayout ll_mine;

    @ViewInject(R.id.img_bottom_mine)
    public ImageView img_bottom_mine;

    @ViewInject(R.id.tv_bottom_mine)
    public TextView tv_bottom_mine;

    /**
     * Only dubbingFragment is created in initData; rankFragment and mineFragment stay null until
     * their tab is first clicked, and every null check below relies on that.
     */
    public DubbingFragment dubbingFragment;
    public DubbingRankFragment rankFragment;
    public DubbingMineFragment mineFragment;
    /**
     * Built in initData with limitFreeCallback, so the free-item result reported by
     * getCheckFreeItem arrives in that callback.
     */
    public ParentApiClient dubbingPresenter;
    public SelectChildPopupWindow childPopup;
    public UserInfoBean currentChild; // 当前选择的孩子

    //3个页面是否需要重新刷新
    public boolean needRefreshDubbingFragment = false;
    public boolean needRefreshRankFragment = false;
    public boolean needRefreshMineFragment = false;

    public ArrayList<UserInfoBean> childList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_dubbing_index);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void loadViewLayout() {
    }

    @Override
    public void setListener() {
        ll_dubbing.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
        ll_rank.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A child passed through start takes priority; the first stored child is used only when no
        // extra is present.
        if (this.getIntent().hasExtra("currChild")) {
            currentChild = (UserInfoBean) this.getIntent().getSerializableExtra("currChild");
        }

        childList = AppHelper.getChildrenList(context);
        // With no stored children and no extra, currentChild stays null: the fragment created
        // below gets null and checkStatsStale skips the check.
        if (childList.size() > 0 && currentChild == null) {
            currentChild = childList.get(0);
        }

        dubbingPresenter = new ParentApiClient(context, limitFreeCallback);
        // Adds the dubbing tab at startup, so later clicks on that tab find it non-null and only
        // show it or reload it.
        if (dubbingFragment == null) {
            dubbingFragment = DubbingFragment.newInstance(currentChild);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, dubbingFragment);
            ft.commit();
        }

        // Runs the stale check about 200 ms later, on the looper of the thread running initData,
        // after this method has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshStats(DubbingIndexActivity.this);
            }
        }, 200);
    }

    /**
     * Forwards to the private check so the posted Runnable can call it through the activity
     * reference.
     */
    public static void refreshStats(DubbingIndexActivity dubbingIndexActivity) {
        dubbingIndexActivity.checkStatsStale();
    }

    /**
     * Requests the free-item status at most once per 30 minutes per child, keyed "english_dubbing"
     * plus the user id; e.g. a last check 31 minutes ago gives 1,860,000 ms, more than 1,800,000,
     * so it runs.
     */
    private void checkStatsStale() {
        if (currentChild == null) {
            return;
        }
        long eTime = mSPU.getLong("english_dubbing" + currentChild.getUserId());
        long cTime = System.currentTimeMillis();
        long diffTime = cTime - eTime;
        if (diffTime > 30 * 60 * 1000) {
            // The timestamp is written before the request is sent, so any further check within 30
            // minutes is skipped whatever the response.
            mSPU.putLong("english_dubbing" + currentChild.getUserId(), System.currentTimeMillis());
            dubbingPresenter.getCheckFreeItem(currentChild.getUserId(), "english_dubbing");
        }
    }

    /**
     * 判断限免时弹出框
     */
    public ActionCallback limitFreeCallback = new ActionCallback() {
        @Override
        public void onCheckFreeItem(CheckFreeItemBean checkFreeItemBean) {
            super.onCheckFreeItem(checkFreeItemBean);
            // Only status "1" opens the dialog with the returned content; a null bean or any other
            // status shows nothing.
            if (null != checkFreeItemBean && "1".equals(checkFreeItemBean.getStatus())) {
                showLimitFreeDialog(checkFreeItemBean.getContent());
            }
        }
    };

    @Override
    public void onClick(View v) {
        // 重置，把所有的图片，都设置成未选中的...
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each branch resets every tab, which commits a separate hide-all transaction first. It
        // then styles its own tab, adds the fragment on first use or reloads it if its stale flag
        // is set, and shows it.
        switch (v.getId()) {
            case R.id.linear_dubbing:
                resetBottomTabs();
                img_bottom_dubbing.setImageResource(R.drawable.dubbing_index_dubbing_selected);
                tv_bottom_dubbing.setTextColor(getResources().getColor(R.color.dubbing_main));
                if (dubbingFragment == null) {
                    dubbingFragment = DubbingFragment.newInstance(currentChild);
                    ft.add(R.id.container, dubbingFragment);
                } else if (needRefreshDubbingFragment) {
                    needRefreshDubbingFragment = false;
                    dubbingFragment.reloadData();
                }
                // Committed after the hide-all transaction from resetBottomTabs, so it runs second
                // and leaves only this fragment visible.
                ft.show(dubbingFragment).commit();
                break;
            case R.id.linear_rank:
                resetBottomTabs();
                img_bottom_rank.setImageResource(R.drawable.dubbing_index_rank_selected);
                tv_bottom_rank.setTextColor(getResources().getColor(R.color.dubbing_main));
                if (rankFragment == null) {
                    rankFragment = DubbingRankFragment.newInstance(currentChild);
                    ft.add(R.id.container, rankFragment);
                } else if (needRefreshRankFragment) {
                    needRefreshRankFragment = false;
                    rankFragment.refreshRank();
                }
                ft.show(rankFragment).commit();
                break;
            case R.id.linear_mine:
                resetBottomTabs();
                img_bottom_mine.setImageResource(R.drawable.dubbing_index_mine_selected);
                tv_bottom_mine.setTextColor(getResources().getColor(R.color.dubbing_main));
                if (mineFragment == null) {
                    mineFragment = DubbingMineFragment.newInstance(currentChild);
                    ft.add(R.id.container, mineFragment);
                } else if (needRefreshMineFragment) {
                    needRefreshMineFragment = false;
                    mineFragment.refresh();
                }
                ft.show(mineFragment).commit();
                break;
        }
    }

    /**
     * Returns all three icons and labels to the gray normal look and hides every created fragment;
     * the caller then restyles and shows one tab.
     */
    private void resetBottomTabs() {
        img_bottom_dubbing.setImageResource(R.drawable.dubbing_index_dubbing_normal);
        tv_bottom_dubbing.setTextColor(getResources().getColor(R.color.text_gray_9));
        img_bottom_rank.setImageResource(R.drawable.dubbing_index_rank_normal);
        tv_bottom_rank.setTextColor(getResources().getColor(R.color.text_gray_9));
        img_bottom_mine.setImageResource(R.drawable.dubbing_index_mine_normal);
        tv_bottom_mine.setTextColor(getResources().getColor(R.color.text_gray_9));

        hideAllFragments();
    }

    //隐藏fragment
    private void hideAllFragments() {
        // A separate transaction that is committed at once; null fragments are skipped because the
        // rank and mine tabs may never have been opened.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        if (rankFragment != null) {
            ft.hide(rankFragment);
        }
        if (dubbingFragment != null) {
            ft.hide(dubbingFragment);
        }
        ft.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdateChild(ChildChangedEvent childInfo) {
        // Builds a new bean holding only the id and name from the event, then reruns the 30-minute
        // check for that child; fragments already created keep their own child.
        currentChild = new UserInfoBean();
        currentChild.setUserId(childInfo.getUserId());
        currentChild.setRealName(childInfo.getRealName());
        checkStatsStale();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdateLevels(DubbingFinishEvent infoEvent) {
        // The dubbing tab reloads on the next onResume or on its tab click; the rank and mine tabs
        // reload only when their tab is clicked.
        needRefreshDubbingFragment = true;
        needRefreshRankFragment = true;
        needRefreshMineFragment = true;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * Stores the child under the "currChild" key that initData reads.
     */
    public static void start(Context context, UserInfoBean currentChild) {
        Intent intent = new Intent(context, DubbingIndexActivity.class);
        intent.putExtra("currChild", currentChild);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the dubbing fragment gets results forwarded here, and it gets them before the base
        // class handles them.
        if (dubbingFragment != null) {
            dubbingFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first stops a later tab click from reloading the same data again.
        if (dubbingFragment != null && needRefreshDubbingFragment) {
            needRefreshDubbingFragment = false;
            dubbingFragment.reloadData();
        }
    }
}
