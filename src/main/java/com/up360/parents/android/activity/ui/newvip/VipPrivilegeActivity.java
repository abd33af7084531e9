/*
 * Shows the VIP learning privileges of one child chosen from the list passed to start(), and
 * routes taps on each privilege to studying, opening or renewing. initData reads the intent extras
 * and settles the current child through setupChildSelector, which auto-picks with one child,
 * offers a popup with several and finishes with none; it then requests the data. presenterCallback
 * turns the response into a flat list of typed rows for PrivilegeAdapter. currentStudent is the
 * shared state that loadPrivileges, the click handlers and the focus logic all read, so it must be
 * set before a request or a privilege tap is served. Results from the activation screen are handed
 * back to this screen's caller.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.MyDividerItemDecoration;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.NVIPPrivilegesBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

public class VipPrivilegeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_vip_privilege_root)
    public LinearLayout rootLayout;

    @ViewInject(R.id.ll_title_vip_normal_back)
    public LinearLayout backLayout;

    @ViewInject(R.id.ll_vip_normal_name)
    public LinearLayout childSelectLayout;

    @ViewInject(R.id.tv_title_vip_normal_name)
    public TextView titleText;

    @ViewInject(R.id.rv_vip_privilege)
    public RecyclerView privilegeRecyclerView;

    /**
     * Created in loadViewLayout and used by setListener and presenterCallback, so loadViewLayout
     * has to run before either of them touches it.
     */
    public PrivilegeAdapter privilegeAdapter;

    /**
     * The full child list from the intent; currentStudent stays null until it comes from the
     * intent, from the only entry in this list, or from a popup pick.
     */
    public ArrayList<UserInfoBean> students;
    public UserInfoBean currentStudent;

    public Activity activity;

    public HomeworkRequests presenter;

    /**
     * Only created when there is more than one student, so it stays null otherwise and every use
     * checks for that.
     */
    public SelectChildPopupWindow childPopupWindow;

    /**
     * The student list is always put in the intent, while the current student is optional; when it
     * is null and there are several children, the picker opens on first focus. Callers receive
     * this screen's result through requestCode.
     */
    public static void start(Activity activity, ArrayList<UserInfoBean> students, UserInfoBean student, int requestCode) {
        Intent intent = new Intent(activity, VipPrivilegeActivity.class);
        intent.putExtra("student_infos", students);
        if (student != null) {
            intent.putExtra("curr_student", student);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_privilege);
        activity = this;
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus change but acts only while no child is chosen and there are
        // several. It shows the picker with its close button hidden; once onItemClick sets
        // currentStudent, it stops showing.
        if (currentStudent == null) {
            if (childPopupWindow != null && students != null && students.size() > 1) {
                childPopupWindow.setCloseImageviewVisibility(false);
                childPopupWindow.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
            }
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // A missing student_infos extra closes the screen at once. The presenter is built before
        // setupChildSelector so a load can follow. Privileges are requested here only when a child
        // is already known: with one student, setupChildSelector fills currentStudent; with
        // several and no curr_student, loading waits for the popup pick.
        if (intent.hasExtra("student_infos")) {
            students = (ArrayList<UserInfoBean>) intent.getSerializableExtra("student_infos");
            if (intent.hasExtra("curr_student")) {
                currentStudent = (UserInfoBean) intent.getSerializableExtra("curr_student");
            }
            presenter = new HomeworkRequests(context, presenterCallback);
            setupChildSelector();
            if (currentStudent != null) {
                loadPrivileges();
            }
        } else {
            finish();
        }
    }

    @Override
    public void loadViewLayout() {
        privilegeAdapter = new PrivilegeAdapter(context);
        privilegeRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        privilegeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        privilegeRecyclerView.setAdapter(privilegeAdapter);
        privilegeRecyclerView.setNestedScrollingEnabled(false);
        MyDividerItemDecoration decoration = new MyDividerItemDecoration(context, 1, false);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.rv_freespace_10));
        privilegeRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public void setListener() {
        privilegeAdapter.setPrivilegeListener(new PrivilegeAdapter.PrivilegeClickListener() {
            @Override
            public void onStudyClick(NVIPPrivilegesBean.PrivilegeBean bean) {
                // The event value joins packageId and packageCode into one string.
                logEvent("VIP学习特权_去学习", "event_privilege_study", "packageId=" + bean.getPackageId() + "packageCode=" + bean.getPackageCode());
                // A non-empty module code opens that app module for the current child; without
                // one, the user gets a toast saying the feature is for computer use.
                if (!TextUtils.isEmpty(bean.getAppModuleCode())) {
                    AppHelper.openModuleWithId(activity,
                            bean.getAppModuleCode(), currentStudent.getUserId());
                } else {
                    ToastUtils.showToast(context, "本功能请在电脑端使用\nwww.study-site.example");
                }
            }

            @Override
            public void onToOpenClick(NVIPPrivilegesBean.PrivilegeBean bean) {
                logEvent("VIP学习特权_开通特权", "event_privilege_open", "packageId=" + bean.getPackageId() + "packageCode=" + bean.getPackageCode());
                // Request code 1321 is the one onActivityResult watches, so the result of this
                // screen is forwarded to the caller.
                VipOpenPrivilegeActivity.start(activity,
                        currentStudent.getUserId(),
                        bean.getPackageId(),
                        bean.getPackageCode(),
                        1321);
            }

            @Override
            public void onRenewClick(NVIPPrivilegesBean.PrivilegeBean bean) {
                logEvent("VIP学习特权_去续费", "event_privilege_renew", "packageId=" + bean.getPackageId() + "packageCode=" + bean.getPackageCode());
                // Renewal goes through the same activation screen only when isStudy is 1 or
                // packageType is "2". For example, isStudy 0 with packageType "1" shows the
                // computer-use toast instead.
                if (bean.getIsStudy() == 1 || "2".equals(bean.getPackageType())) {
                    VipOpenPrivilegeActivity.start(activity,
                            currentStudent.getUserId(),
                            bean.getPackageId(),
                            bean.getPackageCode(),
                            1321);
                } else {
                    ToastUtils.showToast(context, "本功能请在电脑端使用\nwww.study-site.example");
                }
            }
        });
        backLayout.setOnClickListener(this);
        childSelectLayout.setOnClickListener(this);
    }

    private void setupChildSelector() {
        // Several children use the popup picker, exactly one is selected at once with the selector
        // hidden, and a null or empty list closes the screen.
        if (null != students && students.size() > 1) {
            childPopupWindow = new SelectChildPopupWindow(context);
            childPopupWindow.addChild(students);
            childPopupWindow.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    UserInfoBean student =  students.get(index);
                    // Picking the child already shown, with the same userId, does nothing and does
                    // not reload. After the first pick the close button is made visible, so later
                    // openings can be dismissed.
                    if (currentStudent == null || currentStudent.getUserId() != student.getUserId()) {
                        currentStudent =  student;
                        childPopupWindow.setCloseImageviewVisibility(true);
                        loadPrivileges();
                        titleText.setText(currentStudent.getRealName());
                    }
                }
            });
            childSelectLayout.setVisibility(View.VISIBLE);
        } else if (students != null && students.size() == 1) {
            currentStudent = students.get(0);
            childSelectLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
        // This covers a child passed in or the single child; popup picks set the title in
        // onItemClick instead.
        if (currentStudent != null) {
            titleText.setText(currentStudent.getRealName());
        }
    }

    private void loadPrivileges() {
        // The request is asynchronous, and its answer arrives in
        // presenterCallback.onPrivilegesLoaded.
        presenter.getVipPrivileges(currentStudent.getUserId());
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public HomeworkRequestsCallback presenterCallback = new HomeworkRequestsCallback() {

        @Override
        public void onPrivilegesLoaded(NVIPPrivilegesBean data) {
            super.onPrivilegesLoaded(data);
            // A null response leaves the list that is already shown unchanged.
            if (data == null) {
                return;
            }
            ArrayList<NVIPPrivilegesBean.PrivilegeBean> models = new ArrayList<>();
            // Rows are typed by showType. With nothing opened, one placeholder bean of type 3 is
            // added; otherwise the opened items are tagged 1. For example, 2 opened and 3 unopened
            // give types [1,1,2,0,0,0], and none of either gives just [3].
            if (data.getOpenYes() == null || data.getOpenYes().size() == 0) {
                // 已开通为空
                NVIPPrivilegesBean.PrivilegeBean bean = new NVIPPrivilegesBean.PrivilegeBean();
                bean.setShowType(3);
                models.add(bean);
            } else {
                // 已开通有数据
                setShowType2(data.getOpenYes(), 1);
                models.addAll(data.getOpenYes());
            }
            // Unopened items get a header bean of type 2 before them and are tagged 0; when there
            // are none, neither header nor items are added.
            if (!(data.getOpenNo() == null || data.getOpenNo().size() <= 0)) {
                // 未开通不为空
                NVIPPrivilegesBean.PrivilegeBean bean = new NVIPPrivilegesBean.PrivilegeBean();
                bean.setShowType(2);
                models.add(bean);
                setShowType2(data.getOpenNo(), 0);
                models.addAll(data.getOpenNo());
            }
            // The whole list is swapped at once, so rows from the previously selected child do not
            // linger.
            privilegeAdapter.replaceData(models);
        }
    };

    /**
     * Overwrites showType on the beans in place. A null or empty list is a no-op.
     */
    private void setShowType2(ArrayList<NVIPPrivilegesBean.PrivilegeBean> noramlModels, int showType) {
        if (noramlModels == null || noramlModels.size() == 0) {
            return;
        }

        int size = noramlModels.size();
        for (int i=0;i<size;i++) {
            NVIPPrivilegesBean.PrivilegeBean item = noramlModels.get(i);
            item.setShowType(showType);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_vip_normal_back:
                logEvent("VIP学习特权_返回", "event_privilege_back", "");
                finish();
                break;
            case R.id.ll_vip_normal_name:
                logEvent("VIP学习特权_选择孩子", "event_privilege_child", "");
                // The picker opens only with several children; with one, the selector is hidden
                // anyway.
                if (students != null && students.size() > 1) {
                    if (childPopupWindow != null) {
                        childPopupWindow.setCloseImageviewVisibility(true);
                        childPopupWindow.showAtLocation(rootLayout, Gravity.TOP, 0, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void logEvent(String event, String key, String value) {
        BehaviorRecorder.record(context, event, key, value);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1321 is the request code used to open the privilege activation screen. If that screen is
        // cancelled (RESULT_CANCELED) this screen stays. Any other result is passed back to the caller
        // and this screen closes.
        if (requestCode == 1321) {
            if (resultCode == RESULT_CANCELED) {
                return;
            }
            setResult(resultCode, data);
            finish();
        }
    }

}
