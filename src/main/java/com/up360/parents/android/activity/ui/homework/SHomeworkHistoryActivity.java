/*
 * Shows a student's homework history as two tabs, finished and overdue, each a list fragment
 * placed in one shared container and switched by hiding one and showing the other. Tapping a tab
 * label calls switchBtn, which creates the tab's fragment on first use, recolours both labels and
 * slides an indicator image under the chosen label. The fragments read the public studentUserId
 * when they request their lists and call setCount with each page they receive, so both labels show
 * the latest counts. The finished tab also reaches back through finishFragment to start its detail
 * screen for a result.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.HomeworkListBean;

/**
 * 作业历史列表页
 *
 */
public class SHomeworkHistoryActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tab_bar_indicator_image)
    private ImageView tabBarIndicatorImage;
    @ViewInject(R.id.homework_history_finish_text)
    private TextView finishText;
    @ViewInject(R.id.homework_history_overdue_text)
    private TextView overdueText;

    /**
     * Half the screen width in pixels, so the indicator spans exactly one of the two tabs.
     */
    private int indicatorWidth;
    /**
     * X offset where the next indicator animation starts; 0 matches the first (left) tab.
     */
    private int currentIndicatorLeft = 0;

    /**
     * Public so the fragments can reach them; each is filled lazily by switchBtn and stays null
     * until its tab is first shown.
     */
    public SHomeworkHistoryFinishFragment finishFragment;
    public SHomeworkHistoryOverdueFragment overdueFragment;

    /**
     * Student whose history is listed; each fragment passes it to every list request and to the
     * detail screens.
     */
    public long studentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_homework_history);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        setTitleText("历史作业");
        // Selects the finished tab at start-up, which adds its fragment and so starts its first
        // list request.
        switchBtn(R.id.homework_history_finish_text);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Two equal tabs: a 1080 px wide screen gives a 540 px indicator.
        indicatorWidth = screenW / 2;
        ViewGroup.LayoutParams cursor_Params = tabBarIndicatorImage
                .getLayoutParams();
        cursor_Params.width = indicatorWidth;
        tabBarIndicatorImage.setLayoutParams(cursor_Params);
    }

    @Override
    protected void setListener() {
        finishText.setOnClickListener(this);
        overdueText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Bundle.getLong gives 0 when the "studentUserId" key is absent.
        studentUserId = getIntent().getExtras().getLong("studentUserId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homework_history_finish_text:
                switchBtn(R.id.homework_history_finish_text);
                break;
            case R.id.homework_history_overdue_text:
                switchBtn(R.id.homework_history_overdue_text);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the fragment for the tapped label, highlights that label in green and moves the
     * indicator under it, all in one transaction.
     */
    private void switchBtn(int id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Adopts fragments the manager already holds, such as ones it restored, so the fields
        // point at them and no second copy is added to the container.
        for (Fragment fragment : fm.getFragments()) {
            if (finishFragment == null && fragment instanceof SHomeworkHistoryFinishFragment) {
                finishFragment = (SHomeworkHistoryFinishFragment) fragment;
            } else if (overdueFragment == null && fragment instanceof SHomeworkHistoryOverdueFragment) {
                overdueFragment = (SHomeworkHistoryOverdueFragment) fragment;
            }
        }
        // Hiding both first leaves only the fragment shown below visible.
        hideFragment(transaction);
        switch (id) {
            case R.id.homework_history_finish_text:
                if (finishFragment == null) {
                    finishFragment = new SHomeworkHistoryFinishFragment();
                    // Added only on first selection, so a tab's list is not requested until that
                    // tab is opened.
                    transaction.add(R.id.homework_history_fragment, finishFragment);
                }
                transaction.show(finishFragment);
                finishText.setTextColor(getResources().getColor(R.color.green));
                overdueText.setTextColor(getResources().getColor(R.color.gray_normal));
                tabBarImgAnimation(finishText.getLeft());
                break;
            case R.id.homework_history_overdue_text:
                if (overdueFragment == null) {
                    overdueFragment = new SHomeworkHistoryOverdueFragment();
                    transaction.add(R.id.homework_history_fragment, overdueFragment);
                }
                transaction.show(overdueFragment);
                finishText.setTextColor(getResources().getColor(R.color.gray_normal));
                overdueText.setTextColor(getResources().getColor(R.color.green));
                tabBarImgAnimation(overdueText.getLeft());
                break;
            default:
                break;
        }
        // The hide, add and show steps take effect together only once this commit runs.
        transaction.commit();
    }

    /**
     * Slides the indicator horizontally from currentIndicatorLeft to moveToLeft in 100 ms at a
     * constant speed; moving from the first tab to the second on a 1080 px screen animates 0 →
     * 540.
     */
    private void tabBarImgAnimation(int moveToLeft) {
        TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, moveToLeft,
                0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        // A TranslateAnimation does not move the view's layout, so fillAfter keeps the image drawn
        // at the end position instead of snapping back to 0.
        animation.setFillAfter(true);
        tabBarIndicatorImage.startAnimation(animation);
        // The next switch starts from where this one ended.
        currentIndicatorLeft = moveToLeft;
    }

    // 隐藏所有fragment所代表的tab
    private void hideFragment(FragmentTransaction transaction) {
        // Each fragment is hidden only if it has been created.
        if (finishFragment != null) {
            transaction.hide(finishFragment);
        }
        if (overdueFragment != null) {
            transaction.hide(overdueFragment);
        }
    }

    /**
     * Called by both fragments after each loaded page, so both labels take the counts from
     * whichever response arrived last.
     */
    public void setCount(HomeworkListBean homeworkListBean){
        finishText.setText("已完成作业[" + homeworkListBean.getFinishedCount() + "]");
        overdueText.setText("过期未完成[" + homeworkListBean.getExpiredCount() + "]");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
