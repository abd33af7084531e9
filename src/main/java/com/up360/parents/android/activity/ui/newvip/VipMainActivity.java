/*
 * Shows the VIP home page for one of several children. The children sit in a ViewPager, and the
 * selected child sets the header theme and decides whose home-page data is fetched. initData reads
 * the child list and an optional chosen id from the intent, builds the pager and both course
 * lists, then calls selectStudent. After that, every page swipe runs applyVipTheme and then
 * loadHomePage. applyVipTheme keeps currentPosition and currentStudent in step with the pager, and
 * the click handlers and list listeners read currentStudent. The response lands in homeCallback,
 * which stores homePageBean and refills the lists the adapters already hold, so handlers that read
 * homePageBean need a response first.
 */
package com.up360.parents.android.activity.ui.newvip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.VipHomePageBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionCallback;
import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ListUtils;
import unnamed.Logger;
import unnamed.ParentApiClient;
import com.lidroid.xutils.ViewUtils;

public class VipMainActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    public ImageView backButton;
    @ViewInject(R.id.iv_top_bg)
    public ImageView topBgImage;

    @ViewInject(R.id.scroll_view)
    public NestedScrollView scrollView;

    @ViewInject(R.id.iv_my_vip_classes_bg)
    public ImageView myClassesBgImage;
    @ViewInject(R.id.tv_my_vip_classes_title)
    public TextView myClassesTitleText;
    @ViewInject(R.id.tv_my_vip_classes_count)
    public TextView myClassesCountText;
    @ViewInject(R.id.open_record)
    public TextView openRecordText;

    @ViewInject(R.id.rv_my_vip_classes)
    public RecyclerView myClassesRecycler;

    @ViewInject(R.id.rl_vvip)
    public RelativeLayout vvipLayout;
    @ViewInject(R.id.tv_vvip_content)
    public TextView vvipContentText;
    @ViewInject(R.id.tv_off_vvip)
    public TextView offVvipText;

    @ViewInject(R.id.iv_single_open_classes_bg)
    public ImageView singleClassesBgImage;
    @ViewInject(R.id.tv_my_single_classes_title)
    public TextView singleClassesTitleText;
    @ViewInject(R.id.rv_single_open_vip_classes)
    public RecyclerView singleClassesRecycler;
    @ViewInject(R.id.ll_my_vip_class)
    public LinearLayout myVipClassLayout;

    /**
     * Set to this in onCreate so anonymous listeners can start activities from it.
     */
    public Activity activity;
    public String pageTitle;
    public ArrayList<UserInfoBean> studentInfos;
    public UserInfoBean currentStudent;
    public ViewPager studentPager;
    public VipUserInfoAdapter studentAdapter;
    /**
     * Backing list shared with myClassesAdapter; homeCallback clears and refills this same
     * instance rather than replacing it, so the adapter keeps seeing it.
     */
    public List<VipHomePageBean.MyExclusivePrivilegeCourseBean>  myClassesList;
    public VipMyOwnClassesAdapter myClassesAdapter;
    public List<VipHomePageBean.SingleBean>  singleClassesList;
    public VipSingleClassesAdapter singleClassesAdapter;

    public VipHomePageBean homePageBean;
    public ParentApiClient homeApi;
    /**
     * Ids of every child, in intent order, handed to the purchase-record screen.
     */
    public ArrayList<Long> studentIds = new ArrayList<>();
    /**
     * Index into studentInfos of the shown child; stays 0 when selectStudent finds no matching id.
     */
    public int currentPosition = 0;

    /**
     * Opens the page with a chosen child. A behaviour event is recorded only when the caller's
     * class name is longer than 34 characters, and it carries the part after the first 34. For
     * example, a 40-character name records its last 6 characters.
     */
    public static void start(Activity activity, ArrayList<UserInfoBean> studentInfos, long vipStudentUserId) {
        String activityName = activity.getClass().getName();
        if (activityName.length() > 34) {
            activityName = activityName.substring(34);
            BehaviorRecorder.recordEvent(activity, activityName, "ui.newvip.vipmain", "studentUserId=" + vipStudentUserId);
        }
        Intent intent = new Intent(activity, VipMainActivity.class);
        intent.putExtra("student_infos", studentInfos);
        intent.putExtra("student_usr_id", vipStudentUserId);
        activity.startActivity(intent);
    }

    /** Opens the VIP home with the children and none of them chosen (the drawer panel's entry). */
    public static void start(Context context, ArrayList<UserInfoBean> studentInfos) {
        // No "student_usr_id" extra is sent, so studentUserId stays -1 and selectStudent hides the
        // record link and loads no home page.
        Intent intent = new Intent(context, VipMainActivity.class);
        intent.putExtra("student_infos", studentInfos);
        context.startActivity(intent);
    }

    /**
     * 判断RecyclerView是否横向滚动到末端
     *
     * @return 滚动到末端时为 true
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // Reports the end once extent plus offset reaches the range. For example, extent 300 and
        // offset 700 against range 1000 gives true, while offset 699 gives false.
        if (recyclerView.computeHorizontalScrollExtent() + recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange())
            return true;
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(this);
        openRecordText.setOnClickListener(this);
        vvipLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                logEvent("VIP首页_返回", "event_for_main_back", "");
                finish();
                break;
            case R.id.open_record:
                // The record link is made visible only by selectStudent, which always sets
                // currentStudent through applyVipTheme, so currentStudent is set when this runs.
                logEvent("VIP首页_开通记录", "event_for_main_to_notes", "studentUserId=" + currentStudent.getUserId());
                NewBuyNotesActivity.start(context, studentIds);
                break;

            case R.id.rl_vvip:
                if (currentStudent != null) {
                    logEvent("VIP首页_套餐查看", "event_for_main_meal", "studentUserId=" + currentStudent.getUserId());
                }
                // rl_vvip is shown only by homeCallback when the response has a non-null study
                // bar, so homePageBean and its study bar exist whenever this view can be clicked.
                VipOpenPrivilegeActivity.start(activity, currentStudent.getUserId(), homePageBean.getStudyBar().getServiceId(), homePageBean.getStudyBar().getServiceCode(), -1);
                break;
            case R.id.tv_tip:
                IndexActivity.start(this,currentStudent.getUserId(),false,-1);
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        Window window = getWindow();
        //导航栏颜色也可以正常设置
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Lets the content draw under the status and navigation bars, which are made transparent
        // below on API 21 and later, so the top background image fills the screen edge.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // The layout must be inflated before ViewUtils.inject, which resolves the @ViewInject ids
        // against it. init runs after injection so the injected view fields are already non-null.
        setContentView(R.layout.activity_ui_vip_main);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void initData() {
        // Without a "student_infos" extra the page has no children to show, so it closes at once.
        Intent intent = getIntent();
        if (intent.hasExtra("student_infos")) {
            this.studentInfos = (ArrayList)intent.getSerializableExtra("student_infos");
            if (intent.hasExtra("student_usr_id")) {
                // A missing id leaves -1, and a present one may still match no child. In that case
                // selectStudent falls back to position 0.
                studentUserId = intent.getLongExtra("student_usr_id",-1l);
            }
            if(ListUtils.isNotEmpty(studentInfos)){
                for (UserInfoBean userInfoBean : studentInfos){
                    studentIds.add(userInfoBean.getUserId());
                }
            }
            // Loading and failure images for bitmapUtils both use the default head drawable.
            bitmapUtils.setDefaultLoadingImage(R.drawable.default_head);
            bitmapUtils.setDefaultFailedImage(R.drawable.default_head);
            // The pager and both lists must exist before selectStudent, because it moves the pager
            // and starts a request whose callback writes into these lists and adapters.
            initStudentPager();
            initMyClassesList();
            initSingleClassesList();
            selectStudent(this.studentUserId);
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful 1320 result chains into VipPrivilegeActivity with request code 1322, so
            // its outcome comes back through the branch below.
            case 1320:
                if (resultCode == RESULT_OK) {
                    VipPrivilegeActivity.start(this.activity, this.studentInfos, this.currentStudent, 1322);
                    break;
                }
                break;
            case 1321:
            case 1322:
                // ServiceChargeResultActivity's RESULT_CODE_TO_STUDY returns to the main screen on
                // tab position 3; RESULT_CODE_BUY_HISTORY opens the purchase records for the
                // current student.
                if (resultCode == ServiceChargeResultActivity.RESULT_CODE_TO_STUDY) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("switchPosition", 3);
                    activityIntentUtils.startActivity(MainActivity.class, bundle);
                } else if (resultCode == ServiceChargeResultActivity.RESULT_CODE_BUY_HISTORY) {
                    // This uses the single-id overload for the current child, while the record
                    // link passes every child's id.
                    NewBuyNotesActivity.start(this.context, this.currentStudent.getUserId());

                } else {
                    if (data != null && data.hasExtra("to_main_flag")) {

                    }
                }
                break;
        }
    }


    /**
     * The client is built once with homeCallback and reused for each child. Each call asks for the
     * home page of currentStudent, so that must already be set.
     */
    private void loadHomePage(){
        if(homeApi == null){
            homeApi = new ParentApiClient(context, homeCallback);
        }
        homeApi.getVipHomePage(String.valueOf(currentStudent.getUserId()));
    }

    /**
     * setOffscreenPageLimit(3) keeps up to three pages on each side of the shown child alive.
     */
    private void initStudentPager() {
        studentPager = findViewById(R.id.viewpager);
        Logger.log(this.studentInfos.size());
        studentAdapter = new VipUserInfoAdapter(context, studentInfos);
        studentPager.setOffscreenPageLimit(3);
        studentPager.setAdapter(studentAdapter);
        studentAdapter.notifyDataSetChanged();
        studentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The theme runs first because it updates currentStudent, so loadHomePage then
                // requests the newly shown child rather than the previous one.
                applyVipTheme(position);
                loadHomePage();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initMyClassesList(){
        myClassesList = new ArrayList<>();
        myClassesAdapter = new VipMyOwnClassesAdapter(R.layout.item_vip_myown_classes,myClassesList);
        // Courses are laid out four to a row.
        myClassesRecycler.setLayoutManager(new GridLayoutManager(context,4));
        myClassesRecycler.setAdapter(myClassesAdapter);
        myClassesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                logEvent("VIP首页_学习特权", "event_for_main_to_privilege", "studentUserId=" + currentStudent.getUserId());
                // position indexes myClassesList, the same list the adapter shows, so the module
                // code matches the tapped cell.
                AppHelper.openModuleWithParams(VipMainActivity.this,myClassesList.get(position).getModuleCode(),currentStudent.getUserId(),null,"",null);
            }
        });
    }

    private void initSingleClassesList(){
        singleClassesList = new ArrayList<>();
        singleClassesAdapter = new VipSingleClassesAdapter(R.layout.item_vip_single_classes,singleClassesList);
        // Only taps on tv_open_see are delivered to the child-click listener.
        singleClassesRecycler.setLayoutManager(new LinearLayoutManager(context));
        singleClassesRecycler.setAdapter(singleClassesAdapter);
        singleClassesAdapter.addChildClickViewIds(R.id.tv_open_see);
        singleClassesAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if(view.getId() == R.id.tv_open_see){
                    // homePageBean.getSingle() is read by adapter position; this works because
                    // homeCallback copies getSingle() into singleClassesList in the same order.
                    logEvent("VIP首页_单项开通", "event_for_main_open_privilege_single", "serviceId=" + homePageBean.getSingle().get(position).getServiceId()+"&serviceCode="+homePageBean.getSingle().get(position).getServiceCode());
                    // Request code 1321 routes this screen's result to the 1321/1322 branch of
                    // onActivityResult.
                    VipOpenPrivilegeActivity.start(activity, currentStudent.getUserId(), homePageBean.getSingle().get(position).getServiceId(), homePageBean.getSingle().get(position).getServiceCode(), 1321);
                }
            }
        });
    }

    private void logEvent(String pageTitle, String event_key, String params) {
        BehaviorRecorder.recordEvent(this.context, pageTitle, event_key, params);
    }

    private void selectStudent(long studentUserId) {
        Logger.log(ListUtils.isNotEmpty(studentInfos)+"===="+studentUserId);
        // An empty child list or an id of zero or less hides the record link and returns before
        // any theme, pager move or request.
        if(ListUtils.isEmpty(studentInfos) || studentUserId <= 0){
            openRecordText.setVisibility(View.GONE);
            return;
        }
        openRecordText.setVisibility(View.VISIBLE);
        int size = this.studentInfos.size();
        // This is a linear search for the child with this id. For children with ids 11, 22 and 33
        // and id 22, position becomes 1; an unmatched id leaves currentPosition unchanged.
        for (int i = 0; i < size; i++) {
            UserInfoBean studentInfo = (UserInfoBean) this.studentInfos.get(i);
            if (studentInfo.getUserId() == studentUserId) {
                this.currentPosition = i;
                this.currentStudent = (UserInfoBean) this.studentInfos.get(i);
                break;
            }
        }
        applyVipTheme(this.currentPosition);

        studentPager.setCurrentItem(this.currentPosition);
        if(studentInfos.size()>=1){
            loadHomePage();
        }

    }

    /**
     * 应用 当前选中孩子 的VIP主题样式
     */
    private void applyVipTheme(int position) {
        int currentTheme = -1;
        this.currentPosition = position;
        // vipType "1" selects theme 0 and "3" selects theme 1; any other value keeps -1 and falls
        // to the default look. Both themed cases share the title image and text and differ only in
        // the top background.
        switch (((UserInfoBean) this.studentInfos.get(position)).getVipType()) {
            case "1":
                currentTheme = 0;
                break;
            case "3":
                currentTheme = 1;
                break;
        }
        switch (currentTheme) {
            case 0:
                topBgImage.setBackgroundResource(R.drawable.vip_vvip_bg);
                myClassesBgImage.setImageResource(R.drawable.vip_title_vip);
                myClassesTitleText.setText("我的专属特权课程");
                break;
            case 1:
                topBgImage.setBackgroundResource(R.drawable.vip_svip_bg);
                myClassesBgImage.setImageResource(R.drawable.vip_title_vip);
                myClassesTitleText.setText("我的专属特权课程");
                break;
            default:
                topBgImage.setBackgroundResource(R.drawable.vip_vip_bg);
                myClassesBgImage.setImageResource(R.drawable.vip_title_up);
                myClassesTitleText.setText("我的课程");
                break;
        }
        // This is the point where currentStudent follows the pager, for both the first selection
        // and later swipes.
        this.currentStudent = (UserInfoBean) this.studentInfos.get(this.currentPosition);
    }

    /**
     * Stays -1 unless the intent carries "student_usr_id"; initData passes it to selectStudent.
     */
    public long studentUserId = -1L;

    public ActionCallback homeCallback = new ActionCallback() {
        @Override
        public void onGetVipHomePage(VipHomePageBean bizData) {
            // The scroll view is shown even for a null response; with no data the
            // exclusive-course block and study bar are hidden and the single-course rows cleared.
            super.onGetVipHomePage(bizData);
            scrollView.setVisibility(View.VISIBLE);
            homePageBean = bizData;
            if(bizData==null){
                myVipClassLayout.setVisibility(View.GONE);
                vvipLayout.setVisibility(View.GONE);
                singleClassesList.clear();
                singleClassesAdapter.notifyDataSetChanged();
                return;
            }

            // With, say, 3 courses the block is shown and the count reads "3项"; a size of zero
            // hides it.
            if(ListUtils.size(bizData.getMyExclusivePrivilegeCourse())<=0){
                myVipClassLayout.setVisibility(View.GONE);
            } else {
                myVipClassLayout.setVisibility(View.VISIBLE);
                myClassesCountText.setText(ListUtils.size(bizData.getMyExclusivePrivilegeCourse())+"项");
            }

            // Both study-bar views are hidden first so a previous child's bar or discount does not
            // linger when the new response lacks them. The discount is shown only for non-empty
            // text.
            vvipLayout.setVisibility(View.GONE);
            offVvipText.setVisibility(View.GONE);
            if(bizData.getStudyBar() != null){
                vvipLayout.setVisibility(View.VISIBLE);
                vvipContentText.setText(bizData.getStudyBar().getContent());
                if(!TextUtils.isEmpty(bizData.getStudyBar().getDiscountInfo())){
                    offVvipText.setVisibility(View.VISIBLE);
                    offVvipText.setText(bizData.getStudyBar().getDiscountInfo());
                }
            }
            // The lists are refilled in place because the adapters were built around these exact
            // list instances.
            myClassesList.clear();
            if(bizData.getMyExclusivePrivilegeCourse() != null){
                myClassesList.addAll(bizData.getMyExclusivePrivilegeCourse());
            }
            myClassesAdapter.notifyDataSetChanged();

            singleClassesList.clear();
            singleClassesList.addAll(bizData.getSingle());
            singleClassesAdapter.notifyDataSetChanged();

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
