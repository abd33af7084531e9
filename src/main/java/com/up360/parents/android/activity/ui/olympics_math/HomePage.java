/*
 * Shows a child's olympiad math home page: last study time, finished lesson count, a quick-link
 * lesson, claimable awards, and one tab per grade from 3 to 6, each backed by a TabFragment. Once
 * a child is known, the page requests the module status. If the module is not under maintenance,
 * it then requests the report and a free-item check. The report reply fills the header and
 * rebuilds the grade tabs. The fields child, lastStudy, defaultGrade and redirect are shared
 * between these callbacks and the tab code. In redirect mode, the first tab built opens a given
 * unit and lesson and then shows DetailPage.
 */
package com.up360.parents.android.activity.ui.olympics_math;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.PrefacePop;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.MathOlympiadReportBean;
import com.up360.parents.android.bean.StatusBean;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.BehaviorRecorder;
import unnamed.ActionCallback;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CheckFreeItemBean;
import com.up360.parents.android.activity.view.CustomDialog;
import unnamed.CustomDialog2;
import unnamed.HomeworkRequests;
import unnamed.ParentApiClient;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * @description: 奥数首页
 */
public class HomePage extends BaseActivity implements View.OnClickListener {


    /**
     * Underline under the selected grade tab; initIndicatorWidth sets its width and
     * animateIndicator slides it.
     */
    @ViewInject(R.id.indicator_image)
    public ImageView indicatorImage;
    @ViewInject(R.id.last_study_time)
    public TextView lastStudyTimeView;
    @ViewInject(R.id.finished_lesson_cnt)
    public TextView finishedLessonCntView;
    @ViewInject(R.id.gift_layout)
    public View giftLayout;
    @ViewInject(R.id.gift_count)
    public TextView giftCountView;
    /**
     * The four grade labels have no case of their own in onClick; its default branch passes their
     * ids to onTabClick.
     */
    @ViewInject(R.id.tab3)
    public TextView tab3View;
    @ViewInject(R.id.tab4)
    public TextView tab4View;
    @ViewInject(R.id.tab5)
    public TextView tab5View;
    @ViewInject(R.id.tab6)
    public TextView tab6View;
    @ViewInject(R.id.main_layout)
    public View mainLayout;
    /**
     * Only clickable while the latest report has a quick-link lesson with a name, because
     * onMathOlympiadReport adds or removes this listener.
     */
    @ViewInject(R.id.quick_link)
    public TextView quickLinkView;

    @ViewInject(R.id.tv_olympics_name)
    public TextView olympicsNameView;
    @ViewInject(R.id.iv_olympics_vip)
    public ImageView olympicsVipIcon;
    @ViewInject(R.id.tv_olympics_vip)
    public TextView olympicsVipText;

    @ViewInject(R.id.v_olympics_line)
    public View olympicsLine;
    @ViewInject(R.id.ll_olympics_name)
    public LinearLayout olympicsNameLayout;
    @ViewInject(R.id.ll_olympics_vip)
    public LinearLayout olympicsVipLayout;

    @ViewInject(R.id.preface)
    public PrefacePop prefacePop;
    /**
     * Built lazily by showTab, at most one per grade. refreshTabs removes and nulls all of them
     * after each report, so they are rebuilt for the current child and last-studied lesson.
     */
    public TabFragment tab3Fragment;
    public TabFragment tab4Fragment;
    public TabFragment tab5Fragment;
    public TabFragment tab6Fragment;

    /**
     * A quarter of the screen width in pixels, set in initIndicatorWidth.
     */
    public int indicatorWidth;
    /**
     * X position the indicator was last animated to, and so the start point of the next animation.
     */
    public int indicatorOffset = 0;
    public AwardPopupWindow awardPopup;
    /**
     * awardList holds the awards still to claim from the last report, and awardDesList their
     * descriptions; the popup gets awardList in mode 1 when it is non-empty, otherwise
     * awardDesList in mode 2.
     */
    public ArrayList<String> awardList = new ArrayList<>();
    public ArrayList<String> awardDesList = new ArrayList<>();

    /**
     * Taken from the report; refreshTabs uses it to choose the default grade and showTab uses it
     * to choose the unit for that grade's fragment.
     */
    public MathOlympiadReportBean.StudyLessonBean lastStudy;
    public MathOlympiadReportBean.StudyLessonBean quickLinkLesson;
    /**
     * onActivityResult also compares this against the result code of a detail request.
     */
    public static final int REQUEST_CODE_BUY_VIP = 2;

    public ParentApiClient parentApiClient;
    public HomeworkRequests homeworkRequests;
    public CustomDialog loadingDialog;
    public UserInfoBean child;
    public Activity activity;
    public IntroducePopupWindow introducePopup;

    public static final int REQUEST_CODE_DETAIL = 1;

    /**
     * Only requests made with REQUEST_CODE_DETAIL are handled. When that page returns RESULT_OK or
     * result 2, the report is reloaded for the current child, and its reply rebuilds the tabs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (REQUEST_CODE_DETAIL == requestCode) {
            if (RESULT_OK == resultCode) {
                homeworkRequests.getMathOlympiadReport(child.getUserId());
            } else if (REQUEST_CODE_BUY_VIP == resultCode) {
                homeworkRequests.getMathOlympiadReport(child.getUserId());
            }
        }
    }

    @Override
    public void loadViewLayout() {
        initIndicatorWidth();

        loadingDialog = new CustomDialog.Builder(context).createLoading("数据加载中");

        awardPopup = new AwardPopupWindow(context);
        awardPopup.setListener(new AwardPopupWindow.ClickCallback() {
            @Override
            public void onClick(int types) {
                // Type 1 claims the rewards for the current child, and the reply is handled in
                // onMathOlympiadReward; type 2 only closes the popup.
                if (types == 1) {
                    homeworkRequests.getMathOlympiadReward(child.getUserId());
                    awardPopup.dismiss();
                } else if (types == 2) {
                    awardPopup.dismiss();
                }
            }
        });

        introducePopup = new IntroducePopupWindow(context);
    }

    /**
     * Children passed in the intent; when there are more than one, setListener builds the child
     * picker from them.
     */
    public ArrayList<UserInfoBean> children;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_olympics_math_homepage);

        Bundle bundle = getIntent().getExtras();
        // The preface is shown by default unless the caller passes false.
        boolean isShowPreface = getIntent().getBooleanExtra("isShowPreface", true);

        // These extras are what redirect() puts in; without them redirect stays false and unitId,
        // lessonId stay 0.
        if (bundle != null) {
            children = (ArrayList<UserInfoBean>) bundle.getSerializable("children");
            child = (UserInfoBean) bundle.getSerializable("child");
            redirect = bundle.getBoolean("redirect");
            grade = bundle.getString("grade");
            unitId = bundle.getLong("unit_id");
            lessonId = bundle.getLong("lesson_id");
        }

        activity = this;
        // Fills every @ViewInject field, so it must run before prefacePop.hide(), init() and any
        // view access.
        ViewUtils.inject(this);

        if(!isShowPreface){
            prefacePop.hide();
        }

        init();

        // With a child passed in, loading starts at once and the module reply drives the rest.
        // Without one, onWindowFocusChanged picks or asks for a child. parentApiClient must
        // already exist by this point.
        if (child != null) {
            olympicsNameView.setText(child.getRealName() + " ");
            loadingDialog.show();
            parentApiClient.getIndexModuleByCode("olympic_math");
        }

        String isPreface = mSPU.getString("prefaceInfo_olympic_math");
        // The preface is shown only when the stored flag is "1", the caller did not turn it
        // off and a child was passed in.
        if (!TextUtils.isEmpty(isPreface) && isPreface.equals("1") && isShowPreface && child != null) {
            showPreface();
        } else {
            prefacePop.hide();
        }

    }


    /**
     * Runs only while no child is chosen. childPopup exists only when there are more than one
     * child, so the two branches never both apply. With several children, the picker is shown
     * without its close button so a choice must be made. With exactly one, that child is taken and
     * loading starts; for example, a list of size 1 gives index 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && child == null && childPopup != null) {
            childPopup.setCloseImageviewVisibility(false);
            childPopup.showAtLocation(mainLayout,
                    Gravity.TOP, 0, 0);
            return;
        }
        if (hasFocus && child == null && children != null && children.size() == 1) {
            child = children.get(0);
            olympicsNameView.setVisibility(View.GONE);
            olympicsLine.setVisibility(View.GONE);
            loadingDialog.show();
            parentApiClient.getIndexModuleByCode("olympic_math");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        tab3View.setOnClickListener(this);
        tab4View.setOnClickListener(this);
        tab5View.setOnClickListener(this);
        tab6View.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        olympicsNameLayout.setOnClickListener(this);
        olympicsVipLayout.setOnClickListener(this);

        // Both clients report to the callback fields below, which are set at construction and so
        // are non-null here.
        homeworkRequests = new HomeworkRequests(context, childrenListCallback);
        parentApiClient = new ParentApiClient(context, actionCallback);

        // A picker is only useful with two or more children; otherwise the name row and its
        // divider are hidden.
        if (children != null && children.size() > 1) {
            olympicsNameView.setVisibility(View.VISIBLE);
            olympicsNameView.setTextSize(15);
            childPopup = new SelectChildPopupWindow(context);
            childPopup.addChild(children);
            childPopup.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int index) {

                    // Switching child reloads module status and report, and the close button is
                    // shown again because a child now exists.
                    if (children != null && children.size() > 1) {
                        child = children.get(index);
                        olympicsNameView.setText(child.getRealName() + " ");
                        childPopup.setCloseImageviewVisibility(true);

                        loadingDialog.show();
                        parentApiClient.getIndexModuleByCode("olympic_math");
                    }
                }
            });
        } else {
            olympicsNameLayout.setVisibility(View.GONE);
            olympicsLine.setVisibility(View.GONE);
        }

        // The title's right button opens the same picker when one exists.
        getTabRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childPopup != null) {
                    childPopup.showAtLocation(mainLayout,
                            Gravity.TOP, 0, 0);
                }
            }
        });
    }


    /**
     * Redirect target read from the intent; showTab resets redirect to false after its first use
     * so the detail page opens only once.
     */
    public long unitId;
    public long lessonId;
    public String grade;
    public boolean redirect = false;

    /**
     * Starts this page in redirect mode. The first grade tab built then opens the given unit and
     * lesson, and DetailPage opens for lessonId.
     */
    public static void redirect(Context context, ArrayList<UserInfoBean> children,
                                UserInfoBean child, String grade, long unitId, long lessonId,
                                boolean isShowPreface) {
        Intent intent = new Intent(context, HomePage.class);
        intent.putExtra("children", children);
        intent.putExtra("child", child);
        intent.putExtra("redirect", true);
        intent.putExtra("grade", grade);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("isShowPreface",isShowPreface);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_olympics_name:
                if (childPopup != null) {
                    childPopup.showAtLocation(mainLayout,
                            Gravity.TOP, 0, 0);
                }
                break;

            case R.id.ll_olympics_vip:   //开通vip
                trackVipClick();
                // Opens the VIP page for the current child under the olympic_math module with
                // REQUEST_CODE_BUY_VIP.
                VipOpenPrivilegeActivity.start(activity, child.getUserId(), -1, "olympic_math", REQUEST_CODE_BUY_VIP);
                break;
            case R.id.gift_layout:
                awardPopup.showAtLocation(mainLayout,
                        Gravity.TOP, 0, 0);
                break;

            // This case is reached only while the listener is set, which requires a non-null
            // quickLinkLesson. It uses startActivity, so returning from it does not reload the
            // report.
            case R.id.quick_link:
                Intent intent = new Intent(context, DetailPage.class);
                Bundle bundle = new Bundle();
                bundle.putLong("lessonId", quickLinkLesson.getLessonId());
                bundle.putLong("studentUserId", child.getUserId());
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            default:
                onTabClick(view.getId());
        }
    }

    /**
     * Shared by the header VIP row and the preface buy button, so both log the same event.
     */
    private void trackVipClick() {
        BehaviorRecorder.record(context, "奥数详首页_头部", "event_olympics_vip", "olympic_math");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The exit dialog is shown and the key is consumed; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The cancel text sits on the positive button and only dismisses, while the exit text sits on
     * the negative button and finishes the activity.
     */
    private void showExitDialog() {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        builder.setMessage("\n确定退出《数学思维课》吗？\n");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, 1);
        Dialog dialog = builder.create();
        // isDestroyed exists only from API 17, hence the version check; a dialog is not shown for
        // a destroyed or finishing activity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && context.isDestroyed()) {
            return;
        }

        if (context.isFinishing()) {
            return;
        }

        dialog.show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Maps a tab view id to its grade string; unknown ids are ignored.
     */
    private void onTabClick(int resId) {
        switch (resId) {
            case R.id.tab3:
                showTab("3");
                break;

            case R.id.tab4:
                showTab("4");
                break;

            case R.id.tab5:
                showTab("5");
                break;
            case R.id.tab6:
                showTab("6");
                break;
            default:
                break;
        }
    }


    /**
     * Called after every report. All tab fragments are removed so showTab rebuilds them with the
     * current child and lastStudy. It then picks the grade to show: the intent grade in redirect
     * mode; without lastStudy, the child's grade, where 0, 1 and 2 become "3"; otherwise
     * lastStudy's grade. For example, grade 2 gives "3" and grade 5 gives "5".
     */
    private void refreshTabs() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


        hideFragments(ft);

        if (tab3Fragment != null) {
            ft.remove(tab3Fragment);
            tab3Fragment = null;
        }
        if (tab4Fragment != null) {
            ft.remove(tab4Fragment);
            tab4Fragment = null;
        }
        if (tab5Fragment != null) {
            ft.remove(tab5Fragment);
            tab5Fragment = null;
        }
        if (tab6Fragment != null) {
            ft.remove(tab6Fragment);
            tab6Fragment = null;
        }

        // Committed before showTab opens its own transaction. The state-loss variant lets it run
        // when the report arrives after the activity state is saved.
        ft.commitAllowingStateLoss();

        if (redirect) {
            defaultGrade = grade;
        } else if (lastStudy == null) {
            if (child.getGrade() != 0) {
                if (1 == child.getGrade() || 2 == child.getGrade()) {
                    defaultGrade = "3";
                } else {
                    defaultGrade = String.valueOf(child.getGrade());
                }
            } else {
                defaultGrade = "3";
            }
        } else {
            defaultGrade = lastStudy.getGrade();
        }

        showTab(defaultGrade);
    }

    /**
     * Slides from the previous offset to destOffset over 100 ms; fillAfter keeps the image at the
     * end point. For example, going from tab 3 at x 0 to tab 4 at x 270 moves it 270 px.
     */
    private void animateIndicator(int destOffset) {
        TranslateAnimation animation = new TranslateAnimation(indicatorOffset,
                destOffset, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        indicatorImage.startAnimation(animation);
        indicatorOffset = destOffset;
    }

    /**
     * Grade chosen by refreshTabs; showTab also reads it to decide which fragment gets the
     * last-studied unit or the redirect target.
     */
    public String defaultGrade = "3";

    /**
     * Hides every tab, builds the fragment for this grade if it is missing, recolours the labels,
     * shows the fragment and moves the indicator. A grade outside 3 to 6 builds and shows nothing.
     */
    private void showTab(String grade) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);

        if (tab3Fragment == null && "3".equals(grade)) {
            // While redirect is set, the first fragment built gets the intent's unit and lesson
            // and schedules DetailPage; clearing the flag keeps later tabs normal.
            if (redirect) {
                tab3Fragment = TabFragment.newRedirectInstance(child, defaultGrade, unitId, lessonId);
                openDetailDelayed();   //打开重定向
                redirect = false;
            } else {
                // The last-studied unit is passed only when this tab is the default grade. For
                // example, with lastStudy in grade "4" and unit 12, tab 4 gets 12 and tab 3 gets
                // 0.
                tab3Fragment = TabFragment.newInstance(child, "3", "3".equals(defaultGrade)
                        && lastStudy != null ? lastStudy.getUnitId() : 0);
            }
            ft.add(R.id.main_fragment, tab3Fragment);
        }
        if (tab4Fragment == null && "4".equals(grade)) {
            if (redirect) {
                tab4Fragment = TabFragment.newRedirectInstance(child, defaultGrade, unitId, lessonId);
                openDetailDelayed();   //打开重定向
                redirect = false;
            } else {
                tab4Fragment = TabFragment.newInstance(child, "4", "4".equals(defaultGrade)
                        && lastStudy != null ? lastStudy.getUnitId() : 0);
            }
            ft.add(R.id.main_fragment, tab4Fragment);
        }
        if (tab5Fragment == null && "5".equals(grade)) {
            if (redirect) {
                tab5Fragment = TabFragment.newRedirectInstance(child, defaultGrade, unitId, lessonId);
                openDetailDelayed();   //打开重定向
                redirect = false;
            } else {
                tab5Fragment = TabFragment.newInstance(child, "5", "5".equals(defaultGrade)
                        && lastStudy != null ? lastStudy.getUnitId() : 0);
            }
            ft.add(R.id.main_fragment, tab5Fragment);
        }
        if (tab6Fragment == null && "6".equals(grade)) {
            if (redirect) {
                tab6Fragment = TabFragment.newRedirectInstance(child, defaultGrade, unitId, lessonId);
                openDetailDelayed();   //打开重定向
                redirect = false;
            } else {
                tab6Fragment = TabFragment.newInstance(child, "6", "6".equals(defaultGrade)
                        && lastStudy != null ? lastStudy.getUnitId() : 0);
            }
            ft.add(R.id.main_fragment, tab6Fragment);
        }

        // The selected grade label is green and the rest are grey.
        tab3View.setTextColor("3".equals(grade) ? 0xff47cf5b
                : 0xff666666);
        tab4View.setTextColor("4".equals(grade) ? 0xff47cf5b
                : 0xff666666);
        tab5View.setTextColor("5".equals(grade) ? 0xff47cf5b
                : 0xff666666);
        tab6View.setTextColor("6".equals(grade) ? 0xff47cf5b
                : 0xff666666);


        if ("3".equals(grade)) {
            ft.show(tab3Fragment);
            animateIndicator(tab3View.getLeft());
        } else if ("4".equals(grade)) {
            ft.show(tab4Fragment);
            animateIndicator(tab4View.getLeft());
        } else if ("5".equals(grade)) {
            ft.show(tab5Fragment);
            animateIndicator(tab5View.getLeft());
        } else if ("6".equals(grade)) {
            ft.show(tab6Fragment);
            animateIndicator(tab6View.getLeft());
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Despite the name, this is the free-item check, limited to once per 30 minutes (1,800,000 ms)
     * per child. The time is stored before the request, so a failed request still waits. For
     * example, stored t, then t+20 min skips and t+31 min requests.
     */
    private void loadReport() {
        boolean isRefresh = mSPU.getLong("olympic_math" + child.getUserId()) + 1000 * 60 * 30 < System.currentTimeMillis();
        if (isRefresh) {
            mSPU.putLong("olympic_math" + child.getUserId(), System.currentTimeMillis());
            parentApiClient.getCheckFreeItem(child.getUserId(), "olympic_math");
        }
    }

    /**
     * Only fragments that already exist are hidden; null tabs are skipped.
     */
    private void hideFragments(FragmentTransaction ft) {

        if (tab3Fragment != null) {
            ft.hide(tab3Fragment);
        }
        if (tab4Fragment != null) {
            ft.hide(tab4Fragment);
        }
        if (tab5Fragment != null) {
            ft.hide(tab5Fragment);
        }
        if (tab6Fragment != null) {
            ft.hide(tab6Fragment);
        }

    }

    public HomeworkRequestsCallback childrenListCallback = new HomeworkRequestsCallback() {

        // Status "1" empties the pending awards, switches the popup to description mode and hides
        // the badge. Status "0" shows a failure toast, and other statuses do nothing.
        @Override
        public void onMathOlympiadReward(StatusBean bean) {
            if ("1".equals(bean.getStatus())) {
                awardList.clear();
                awardPopup.setData(awardDesList, 2);
                ToastUtils.showToast(context, "领取成功");
                giftCountView.setVisibility(View.GONE);
            } else if ("0".equals(bean.getStatus())) {
                ToastUtils.showToast(context, "领取失败");
            }
        }

        @Override
        public void onMathOlympiadReport(MathOlympiadReportBean bean) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (!TextUtils.isEmpty(bean.getLastStudyTimeStr())) {
                lastStudyTimeView.setText(bean.getLastStudyTimeStr());
            } else {
                lastStudyTimeView.setText("还未学习");
            }
            // The count is shown in yellow followed by 课; for example, 7 gives "7 课".
            finishedLessonCntView.setText(Html.fromHtml("<font color=\"#ffcb3c\">" + String.valueOf(bean.getFinishedLessonCnt()) + "</font>&nbsp;课"));
            lastStudy = bean.getLastStudy();
            quickLinkLesson = bean.getQuickLink();
            if (quickLinkLesson != null && !TextUtils.isEmpty(quickLinkLesson.getLessonName())) {
                quickLinkView.setText(Html.fromHtml("<font color=\"#2a2a2a\">" + quickLinkLesson.getLessonName() + "</font>"));
                quickLinkView.setOnClickListener(HomePage.this);
                quickLinkView.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, R.drawable.right_arrow, 0);
            } else {
                quickLinkView.setText("");
                quickLinkView.setOnClickListener(null);
                quickLinkView.setCompoundDrawablesWithIntrinsicBounds(0,
                        0, 0, 0);
            }

            awardList.clear();
            awardList.addAll(bean.getAwards());
            awardDesList.clear();
            awardDesList.addAll(bean.getAwardDes());

            // With no awards to claim, the popup shows the descriptions in mode 2 and the badge is
            // hidden; otherwise the badge shows how many awards there are.
            if (awardList.size() == 0) {
                awardPopup.setData(awardDesList, 2);
                giftCountView.setVisibility(View.GONE);
            } else {
                awardPopup.setData(awardList, 1);
                giftCountView.setText(String.valueOf(awardList.size()));
                giftCountView.setVisibility(View.VISIBLE);
            }

            refreshTabs();
        }

    };

    // popupwindow选择孩子
    public SelectChildPopupWindow childPopup;

    /**
     * Any status other than "1", including null, shows the not-opened icon and text.
     */
    public void setVipInfo(String status) {
        if ("1".equals(status)) {
            olympicsVipIcon.setImageResource(R.drawable.icon_character_vip_have);
            olympicsVipText.setText("已开通");
        } else {
            olympicsVipIcon.setImageResource(R.drawable.icon_character_vip_un);
            olympicsVipText.setText("未开通");
        }
    }

    public void showIntroduce() {
        introducePopup.showAtLocation(mainLayout, Gravity.TOP, 0, 0);
    }

    public ActionCallback actionCallback = new ActionCallback() {

        // Status "0" replaces this page with the maintenance screen. Otherwise the report is
        // requested only when the module code is olympic_math, while the throttled free-item check
        // runs either way.
        @Override
        public void onModuleInfoLoaded(StudyModuleInfoBean bean) {
            if ("0".equals(bean.getStatus())) {
                Intent intent = new Intent(context,MaintenanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("moduleName",bean.getModuleName());
                bundle.putString("status",bean.getStatus());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                if ("olympic_math".equals(bean.getModuleCode()))
                    homeworkRequests.getMathOlympiadReport(child.getUserId());

                loadReport();
            }

        }

        @Override
        public void onCheckFreeItem(final CheckFreeItemBean result) {
            super.onCheckFreeItem(result);
            // The limited-free dialog appears only for a non-null result with status "1".
            if (result != null && "1".equals(result.getStatus())) {
                showLimitFreeDialog(result.getContent());
            }
        }

    };

    /**
     * Closing the preface finishes the whole page. Changing the child there reloads the module for
     * the new child, and buying opens the VIP page.
     */
    private void showPreface() {
        prefacePop.bindData(child.getUserId(), "olympic_math");
        prefacePop.setCallBack(new PrefacePop.PrefaceCallback() {
            @Override
            public void onCloseClick() {
                finish();
            }

            @Override
            public void onChildChanged(UserInfoBean info) {
                child = info;
                olympicsNameView.setText(child.getRealName() + " ");
                childPopup.setCloseImageviewVisibility(true);
                parentApiClient.getIndexModuleByCode("olympic_math");
            }

            @Override
            public void onBuyClick() {
                trackVipClick();
                VipOpenPrivilegeActivity.start(activity, child.getUserId(), -1, "olympic_math", REQUEST_CODE_BUY_VIP);
            }
        });
        prefacePop.show(mainLayout);
    }

    /**
     * Four grade tabs share the width, so the indicator is a quarter of it; for example, 1080 px
     * gives 270 px.
     */
    private void initIndicatorWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        indicatorWidth = dm.widthPixels / 4;
        ViewGroup.LayoutParams params = indicatorImage.getLayoutParams();
        params.width = indicatorWidth;
        indicatorImage.setLayoutParams(params);
    }


    /**
     * Waits 500 ms and then opens DetailPage for the redirect lesson, reading lessonId and child
     * when it runs. It uses REQUEST_CODE_DETAIL so a RESULT_OK return reloads the report.
     */
    private void openDetailDelayed() {    //跳转详情
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, DetailPage.class);
                Bundle bundle = new Bundle();
                bundle.putLong("lessonId", lessonId);
                bundle.putLong("studentUserId", child.getUserId());
                intent.putExtras(bundle);
                HomePage.this.startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        }, 500);
    }
}
