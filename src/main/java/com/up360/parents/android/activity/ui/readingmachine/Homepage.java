/*
 * Hosts the reading machine for one chosen child. ViewUtils.inject fills the annotated view
 * fields, and initData reads the extras. It picks the current child: the one whose id matches,
 * else the first, else the screen closes. It then sets up the name label and the child-picker
 * popup and opens the reading tab. selectTab hides both fragments and then shows the chosen one in
 * the same container, creating it on first use, so each keeps its state across tab switches.
 * Switching child updates the reading fragment in place but throws away the accomplishment
 * fragment. getAudioDownloadView builds one download popup lazily and points its finish report at
 * the most recent caller.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.view.NameLabel;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

/**
 * Home of the reading machine (module "english_click_read"), opened with the children
 * ("children") and optionally the child to show ("studentUserId"): the child's
 * ReadingMachineFragment, or the AccomplishmentFragment on the second tab, under a name label that
 * switches between children; it owns the download popup the fragment fetches lesson audio with.
 * Opened by redirect, it goes straight on to the given book, unit and lesson.
 */
public class Homepage extends BaseActivity implements View.OnClickListener {

    /** Told when every file handed to the download popup is cached. */
    public interface AudioDownloadListener {
        /**
         * Fires only after a finished download, once the popup has closed itself. Closing it early
         * does not call it.
         */
        void onDownloadComplete();
    }

    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.title_bar_left_btn)
    public TextView titleBarLeftBtn;
    @ViewInject(R.id.namelabel)
    public NameLabel nameLabel;
    @ViewInject(R.id.title_center_left)
    public TextView titleCenterLeft;
    @ViewInject(R.id.title_center_right)
    public TextView titleCenterRight;

    /**
     * Tab ids, compared only by selectTab and onClick.
     */
    public final int readTab = 1;
    public final int accomplishmentTab = 2;
    /**
     * Filled once from the "children" extra. The picker's onItemClick positions index into this
     * list.
     */
    public final ArrayList<UserInfoBean> children = new ArrayList<>();
    public UserInfoBean currentChild;
    public ReadingMachineFragment readingMachineFragment;
    public AccomplishmentFragment accomplishmentFragment;
    public SelectChildPopupWindow childPopupWindow;
    public AudioDownloadView downloadView;
    /**
     * Holds only the most recent caller's listener; each getAudioDownloadView call replaces it.
     */
    public AudioDownloadListener downloadListener;
    /**
     * The redirect flag and the book, unit and lesson ids reach only ReadingMachineFragment, when
     * selectTab first creates it.
     */
    public boolean redirect;
    public long bookId;
    public long unitId;
    public long lessonId;

    /**
     * Opens the reading machine for the child and goes on to the lesson of the book and unit, as a
     * link to the module does (AppHelper.redirectModule).
     */
    public static void redirect(Activity activity, ArrayList<UserInfoBean> children, long studentUserId, String recordTime,
                                String recordType, long bookId, long unitId, long lessonId) {
        Intent intent = new Intent(activity, Homepage.class);
        // The list goes in as a Serializable extra and is read back in initData with
        // getSerializable.
        intent.putExtra("children", children);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("redirect", true);
        intent.putExtra("book_id", bookId);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("lesson_id", lessonId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_readingmachine_homepage);
        // Must run before any use of the injected views, such as in setListener and initData.
        ViewUtils.inject(this);
        init();
    }

    /**
     * Empty because the views come from injection.
     */
    @Override
    public void loadViewLayout() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void setListener() {
        titleBarLeftBtn.setOnClickListener(this);
        titleCenterLeft.setOnClickListener(this);
        titleCenterRight.setOnClickListener(this);
        nameLabel.setListener(new NameLabel.OnNameLabelListener() {
            @Override
            public void onNameClick() {
                // The popup is null until initData builds it, so a tap before then does nothing.
                if (childPopupWindow != null) {
                    childPopupWindow.showAtLocation(mainLayout, Gravity.TOP, 0, 0);
                }
            }

            @Override
            public void onVipClick() {
                if (currentChild != null) {
                    // Opens the purchase page for this module for the current child.
                    VipOpenPrivilegeActivity.start(Homepage.this, currentChild.getUserId(), -1L, "english_click_read", 2);
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList list = (ArrayList) bundle.getSerializable("children");
            if (list != null) {
                children.addAll(list);
            }
            // A missing id reads as 0.
            long studentUserId = bundle.getLong("studentUserId");
            redirect = bundle.getBoolean("redirect");
            bookId = bundle.getLong("book_id");
            unitId = bundle.getLong("unit_id");
            lessonId = bundle.getLong("lesson_id");
            // The loop does not stop at a match, so the last child with the id wins.
            for (UserInfoBean child : children) {
                if (child.getUserId() == studentUserId) {
                    currentChild = child;
                }
            }
        }
        // Falls back to the first child. For example, with children 3 and 5 and a requested id of
        // 7, child 3 is shown.
        if (currentChild == null && children.size() > 0) {
            currentChild = children.get(0);
        }
        // With no children the screen closes at once, before the label, the picker or any fragment
        // is set up.
        if (currentChild == null) {
            finish();
            return;
        }
        nameLabel.setChildren(children, currentChild);
        childPopupWindow = new SelectChildPopupWindow(context);
        childPopupWindow.addChild(children);
        childPopupWindow.setCloseImageviewVisibility(true);
        childPopupWindow.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Ignores taps when there is only one child or the tapped child is already shown.
                if (children.size() <= 1 || children.get(position).getUserId() == currentChild.getUserId()) {
                    return;
                }
                currentChild = children.get(position);
                nameLabel.setChildren(children, currentChild);
                if (readingMachineFragment != null) {
                    readingMachineFragment.setUserInfo(currentChild);
                }
                // The accomplishments are built for one child, so the next visit builds them anew.
                if (accomplishmentFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(accomplishmentFragment).commitAllowingStateLoss();
                    accomplishmentFragment = null;
                    // Goes back to the reading tab, because the accomplishment tab's fragment was
                    // just removed. Visiting that tab again creates a new one for this child.
                    selectTab(readTab);
                }
            }
        });
        // Opening on the reading tab creates ReadingMachineFragment with the redirect target, so a
        // redirect goes straight to the lesson.
        selectTab(readTab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                finish();
                break;
            case R.id.title_center_left:
                selectTab(readTab);
                break;
            case R.id.title_center_right:
                selectTab(accomplishmentTab);
                break;
        }
    }

    /**
     * Restyles both halves of the title switch: the chosen half gets the white background and
     * orange text, the other the red background and white text.
     */
    private void selectTab(int id) {
        int textColorSelect = 0xFFFF683E;
        int textColorUnSelect = 0xFFFFFFFF;
        titleCenterLeft.setBackgroundResource(id == readTab ? R.drawable.round_corner_left_white_stroke_white_solid_radius_4 : R.drawable.round_corner_left_white_stroke_red_solid_radius_4);
        titleCenterLeft.setTextColor(id == readTab ? textColorSelect : textColorUnSelect);
        titleCenterRight.setBackgroundResource(id == accomplishmentTab ? R.drawable.round_corner_right_white_stroke_white_solid_radius_4 : R.drawable.round_corner_right_white_stroke_red_solid_radius_4);
        titleCenterRight.setTextColor(id == accomplishmentTab ? textColorSelect : textColorUnSelect);
        // Hiding both fragments, then showing or adding just one, keeps exactly one visible in
        // fragment_layout without destroying the other.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (readingMachineFragment != null) {
            ft.hide(readingMachineFragment);
        }
        if (accomplishmentFragment != null) {
            ft.hide(accomplishmentFragment);
        }
        if (id == readTab) {
            if (readingMachineFragment == null) {
                readingMachineFragment = ReadingMachineFragment.newInstance(currentChild, false, redirect, bookId, unitId, lessonId);
                ft.add(R.id.fragment_layout, readingMachineFragment);
            } else {
                ft.show(readingMachineFragment);
            }
        } else {
            if (accomplishmentFragment == null) {
                accomplishmentFragment = AccomplishmentFragment.newInstance(currentChild);
                ft.add(R.id.fragment_layout, accomplishmentFragment);
            } else {
                ft.show(accomplishmentFragment);
            }
        }
        // commitAllowingStateLoss does not throw when called after the state has been saved, but
        // such a change may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    /** The child's VIP state ("1" is VIP), shown on the name label. */
    public void setVipInfo(String isVip) {
        // Any other value, including null, shows the child as not VIP.
        nameLabel.setVipData("1".equals(isVip));
    }

    /**
     * The download popup, told to report to this listener; the caller starts it with the files to
     * fetch. The size (bytes of all files) goes into the popup's title.
     */
    public AudioDownloadView getAudioDownloadView(AudioDownloadListener listener, int size) {
        // The listener is replaced on every call. The finish handler reads the field when it
        // fires, so the report goes to the most recent caller.
        downloadListener = listener;
        // One popup per activity, reused across downloads. Only its title and listener change
        // between calls.
        if (downloadView == null) {
            downloadView = new AudioDownloadView(context, mainLayout);
            downloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
                @Override
                public void onClose() {
                    downloadView.closeSelf();
                }

                @Override
                public void onDownloadFinish(int result) {
                    downloadView.closeSelf();
                    if (downloadListener != null) {
                        downloadListener.onDownloadComplete();
                    }
                }
            });
        }
        // Converts bytes to megabytes with one decimal. For example, 3,670,016 bytes becomes
        // "3.5M". Locale.US keeps a dot as the decimal mark whatever the device language.
        downloadView.setTitle("下载音频文件（" + String.format(java.util.Locale.US, "%.1fM", size / 1024f / 1024f) + "）");
        return downloadView;
    }
}
