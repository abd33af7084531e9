/*
 * Hosts a learn tab and a review tab for one book in a fullscreen screen, swapping two fragments
 * inside one container. initData reads the book id and child from the intent extras, then opens
 * the review tab when goto_revise is set and the learn tab otherwise. selectTab restyles both
 * halves of the title toggle and then calls showFragment, which hides both fragments and shows the
 * chosen one, creating it on first use. Leaving through the title back button or the back key sets
 * RESULT_OK before finishing.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.UserInfoBean;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class SpokenEnglishActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_bar_left_btn)
    public TextView titleBarLeftBtn;
    /*标题*/
    @ViewInject(R.id.title_center_left)
    public TextView titleCenterLeft;

    @ViewInject(R.id.title_center_right)
    public TextView titleCenterRight;
    /*帮助*/
    @ViewInject(R.id.help)
    public TextView helpView;

    /**
     * Tab ids are constant values, so showFragment can use them directly as case labels and
     * selectTab can compare against them to pick the highlighted half.
     */
    public final int learnTab = 1;
    public final int reviseTab = 2;

    public long bookId;
    public UserInfoBean userInfo;

    public SpokenEnglishFragment englishFragment;
    public SpokenEnglishReviseFragment reviseFragment;

    @Override
    public void loadViewLayout() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void setListener() {
        titleCenterLeft.setOnClickListener(this);
        titleCenterRight.setOnClickListener(this);
        helpView.setOnClickListener(this);
        titleBarLeftBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Without extras, bookId stays 0, userInfo stays null and the learn tab opens; with
        // goto_revise true only the review fragment is created at this point.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getLong("book_id");
            userInfo = (UserInfoBean) bundle.getSerializable("child");
            boolean gotoRevise = bundle.getBoolean("goto_revise");
            if (gotoRevise) {
                selectTab(reviseTab);
                return;
            }
        }
        selectTab(learnTab);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_readingmachine_spoken_english);
        // Injection binds the annotated title views, so it must run before init() or those fields
        // are still null.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_center_left:
                selectTab(learnTab);
                break;

            case R.id.title_center_right:
                selectTab(reviseTab);
                break;

            case R.id.help:
                Intent intent = new Intent(context, SpokenEnglishHelp.class);
                startActivity(intent);
                break;

            case R.id.title_bar_left_btn:
                finishWithResult();
                break;
        }
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void selectTab(int id) {
        // Each call restyles both halves, so exactly one looks selected when id is learnTab or
        // reviseTab; any other id leaves both unselected, and showFragment then only hides
        // fragments.
        int textColorSelect = 0xFFFF683E;
        int textColorUnSelect = 0xFFFFFFFF;
        titleCenterLeft.setBackgroundResource(id == learnTab ? R.drawable.round_corner_left_white_stroke_white_solid_radius_4 : R.drawable.round_corner_left_white_stroke_red_solid_radius_4);
        titleCenterLeft.setTextColor(id == learnTab ? textColorSelect : textColorUnSelect);
        titleCenterRight.setBackgroundResource(id == reviseTab ? R.drawable.round_corner_right_white_stroke_white_solid_radius_4 : R.drawable.round_corner_right_white_stroke_red_solid_radius_4);
        titleCenterRight.setTextColor(id == reviseTab ? textColorSelect : textColorUnSelect);
        showFragment(id);
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (null != englishFragment) {
            transaction.hide(englishFragment);
        }

        if (null != reviseFragment) {
            transaction.hide(reviseFragment);
        }
    }

    private void showFragment(int id) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments are looked up by tag first, so after the activity is recreated the ones the
        // fragment manager restored are reused instead of being added to main_fragment a second
        // time.
        if (null == englishFragment) {
            englishFragment = (SpokenEnglishFragment) getSupportFragmentManager().findFragmentByTag("learn");
        }
        if (null == reviseFragment) {
            reviseFragment = (SpokenEnglishReviseFragment) getSupportFragmentManager().findFragmentByTag("revise");
        }
        // Both fragments are hidden in the same transaction before one is shown, so only the
        // chosen tab is visible once it commits.
        hideFragments(ft);
        switch (id) {
            case learnTab:
                if (null == englishFragment) {
                    // Fragments are created lazily and then kept, so switching tabs back and forth
                    // preserves each fragment's state.
                    englishFragment = SpokenEnglishFragment.newInstance(userInfo, bookId, widthScreen, density);
                    ft.add(R.id.main_fragment, englishFragment, "learn");
                }
                ft.show(englishFragment);
                break;

            case reviseTab:
                if (null == reviseFragment) {
                    reviseFragment = SpokenEnglishReviseFragment.newInstance(userInfo);
                    ft.add(R.id.main_fragment, reviseFragment, "revise");
                }
                ft.show(reviseFragment);
                break;
        }

        // Nothing is committed while finishing; commitAllowingStateLoss avoids an exception when
        // state was already saved, at the cost of the change possibly being lost.
        if (isFinishing()) {
            return;
        }

        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishWithResult so the caller sees RESULT_OK, the same as with the
        // title back button; super is not called for this key.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finishWithResult();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
