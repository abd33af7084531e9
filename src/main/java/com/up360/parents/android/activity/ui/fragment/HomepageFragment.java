/*
 * Builds the home screen for the selected child. It switches between a normal layout (banners,
 * instruction grid, special projects, picture books) and an alternate layout with Chinese and math
 * lists, chosen by the abroad flag of the child's first class. initData finds the selected child
 * from preferences, wires the list adapters, shows any cached page JSON at once and then asks
 * homePagePresenter for fresh data; the callback caches that data and redraws. The stored key
 * homepage_current_student_user_id is shared state: the child popup and loadChildren write it, and
 * a preference listener redraws the child header and reloads the matching page. Most entries check
 * the isLogin flag first, and many also storage permission, before opening a module.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.HomeAboardSubjectAdapter;
import com.up360.parents.android.activity.adapter.HomeInstructionAdapter;
import com.up360.parents.android.activity.adapter.HomePictureBookAdapter;
import com.up360.parents.android.activity.adapter.SpecialProjectAdapter;
import com.up360.parents.android.activity.adapter.TopLineAdapter;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.StudentSignActivity;
import com.up360.parents.android.activity.ui.UPCaptureActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindowEx;
import com.up360.parents.android.activity.view.VpSwipeRefreshLayout;
import com.up360.parents.android.bean.BaseEventEntity;
import com.up360.parents.android.bean.CaptureBean;
import com.up360.parents.android.bean.HomePageBean;
import com.up360.parents.android.bean.HomePageFlbBean;
import com.up360.parents.android.bean.ParamsBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.UpdatePromptWindow;
import unnamed.DensityUtils;
import unnamed.ActionCallback;
import unnamed.GlideApp;
import unnamed.Logger;
import unnamed.ModuleCallback;
import androidx.annotation.Nullable;
import unnamed.ParentApiClient;
import unnamed.PreferenceHelper;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import unnamed.ListUtils;
import com.lidroid.xutils.ViewUtils;

public class HomepageFragment extends PermissionBaseFragment implements View.OnClickListener {

    public final int mode = 1;
    /**
     * Set in onAttach by casting the host activity. Picture book redirects and the more-books link
     * use it as their context.
     */
    public MainActivity mainActivity;

    @ViewInject(R.id.main_fragment)
    public LinearLayout mainLayout;

    @ViewInject(R.id.refresh_layout)
    public VpSwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.rl_child_info)
    public RelativeLayout childInfoLayout;
    @ViewInject(R.id.iv_child_head)
    public ShapeableImageView childHead;
    @ViewInject(R.id.iv_switch_child)
    public ImageView switchChild;
    @ViewInject(R.id.tv_child_name)
    public TextView childName;
    @ViewInject(R.id.tv_child_school)
    public TextView childSchool;
    @ViewInject(R.id.iv_calendar)
    public ImageView calendarIcon;
    @ViewInject(R.id.iv_scan)
    public ImageView scanIcon;
    @ViewInject(R.id.iv_calendar_dot)
    public ImageView calendarDot;
    @ViewInject(R.id.banner)
    public Banner topBanner;
    @ViewInject(R.id.rl_center_ad)
    public RelativeLayout centerAdLayout;
    @ViewInject(R.id.banner_center_ad)
    public Banner centerAdBanner;
    @ViewInject(R.id.ll_normal)
    public LinearLayout normalLayout;
    @ViewInject(R.id.rl_home_instruction)
    public RelativeLayout homeInstructionLayout;
    @ViewInject(R.id.tv_title_home_instruction)
    public TextView titleHomeInstruction;
    @ViewInject(R.id.rv_home_instruction)
    public RecyclerView homeInstructionList;
    @ViewInject(R.id.rl_special_project)
    public RelativeLayout specialProjectLayout;
    @ViewInject(R.id.tv_title_special_project)
    public TextView titleSpecialProject;
    @ViewInject(R.id.rv_special_project)
    public RecyclerView specialProjectList;
    @ViewInject(R.id.rl_picture_book)
    public RelativeLayout pictureBookLayout;
    @ViewInject(R.id.tv_title_picture_book)
    public TextView titlePictureBook;
    @ViewInject(R.id.rv_picture_book)
    public RecyclerView pictureBookList;
    @ViewInject(R.id.tv_more_picture_book)
    public TextView morePictureBook;

    public HomeInstructionAdapter instructionAdapter;
    public SpecialProjectAdapter specialProjectAdapter;
    public HomePictureBookAdapter pictureBookAdapter;
    public List<HomePageBean.ModulesPartBean.ListBean> instructionItems;
    public List<HomePageBean.ModulesPartBean.ListBean> specialProjectItems;
    public List<HomePageBean.PictureBookBean.BooksBean> pictureBookItems;

    /**
     * Taken from the selected child's first class in showChildInfo. It picks the alternate
     * Chinese/math layout and the abroad endpoint, both in initData and on pull to refresh. It
     * keeps its previous value when a child has no classes.
     */
    public boolean abroad = false;

    @ViewInject(R.id.rl_flb)
    public RelativeLayout flbLayout;
    @ViewInject(R.id.rl_child_info_flb)
    public RelativeLayout childInfoFlbLayout;
    @ViewInject(R.id.iv_child_head_flb)
    public ShapeableImageView childHeadFlb;
    @ViewInject(R.id.iv_switch_child_flb)
    public ImageView switchChildFlb;
    @ViewInject(R.id.tv_child_name_flb)
    public TextView childNameFlb;
    @ViewInject(R.id.tv_child_school_flb)
    public TextView childSchoolFlb;
    @ViewInject(R.id.iv_scan_flb)
    public ImageView scanFlb;
    @ViewInject(R.id.rl_flb_chinese)
    public RelativeLayout flbChineseLayout;
    @ViewInject(R.id.tv_title_flb_chinese)
    public TextView titleFlbChinese;
    @ViewInject(R.id.rv_flb_chinese)
    public RecyclerView flbChineseList;
    @ViewInject(R.id.rl_flb_math)
    public RelativeLayout flbMathLayout;
    @ViewInject(R.id.tv_title_flb_math)
    public TextView titleFlbMath;
    @ViewInject(R.id.rv_flb_math)
    public RecyclerView flbMathList;

    public HomeAboardSubjectAdapter chineseAdapter;
    public HomeAboardSubjectAdapter mathAdapter;
    /**
     * Backing lists for the two alternate-layout adapters. showChineseModule and showMathModule
     * clear and refill these same list objects, then notify the adapters built around them.
     */
    public List<HomePageFlbBean.ListBean> chineseItems;
    public List<HomePageFlbBean.ListBean> mathItems;

    // 班级学生信息
    public SelectChildPopupWindowEx childSelectPopup;
    /**
     * Children read from AppHelper and sorted by class. The popup callback and the calendar screen
     * index into this list, so it is cleared and refilled in place, never replaced.
     */
    public ArrayList<UserInfoBean> childList = new ArrayList<>();
    public AnswerQuestionPresenter homePagePresenter; // 首页模块相关数据
    public ParentApiClient userInfoPresenter; // 班级学生信息数据
    /**
     * Created in initData. Every click handler and callback reads the login flag and the selected
     * child id through it, so none of them may run before initData.
     */
    public PreferenceHelper prefs;

    /**
     * Sets up the Chinese section as a vertical list. A tap looks up the item by adapter position
     * in chineseItems and sends its module code to onModuleClick, so the login and permission
     * checks there apply.
     */
    private void initChineseList() {
        chineseItems = new ArrayList<>();
        chineseAdapter = new HomeAboardSubjectAdapter(R.layout.item_home_page_aboard_subject, chineseItems);
        flbChineseList.setLayoutManager(new LinearLayoutManager(context));
        flbChineseList.setAdapter(chineseAdapter);
        chineseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @Nullable BaseQuickAdapter<?, ?> adapter, @NonNull @Nullable View view, int position) {
                HomePageFlbBean.ListBean flbBean = chineseItems.get(position);
                HomepageFragment.this.onModuleClick(flbBean.getModuleCode());
            }
        });
    }

    /**
     * Same wiring as initChineseList for the math list, backed by mathItems.
     */
    private void initMathList() {
        mathItems = new ArrayList<>();
        mathAdapter = new HomeAboardSubjectAdapter(R.layout.item_home_page_aboard_subject, mathItems);
        flbMathList.setLayoutManager(new LinearLayoutManager(context));
        flbMathList.setAdapter(mathAdapter);
        mathAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @Nullable BaseQuickAdapter<?, ?> adapter, @NonNull @Nullable View view, int position) {
                HomePageFlbBean.ListBean flbBean = mathItems.get(position);
                HomepageFragment.this.onModuleClick(flbBean.getModuleCode());
            }
        });
    }

    /**
     * 获取班级学生信息
     */
    private void loadChildren() {
        // Reads the cached children. When there are none, nothing is shown and userInfoPresenter
        // is asked to fetch them instead.
        ArrayList<UserInfoBean> list = AppHelper.getChildrenList(context);
        if (list != null && list.size() > 0) {
            childList.clear();
            childList.addAll(list);
            // Sorting happens before the popup is filled and before the fallback below, so the
            // first child in class order becomes the default selection.
            AppHelper.sortChildrenByClass(childList);
            updateChildPopup(childList);

            // A stored id of 0 skips the search and falls through to the default. A stored id that
            // matches no child in the current list also falls through.
            long childId = prefs.getLong("homepage_current_student_user_id");
            boolean containChild = false;
            if (childId != 0) {
                for (int i = 0; i < childList.size(); i++) {
                    Logger.log(childList.get(i).getRealName() + "====" + childList.get(i).getSchoolName() + "====" + childList.get(i).getSchoolStage());
                    if (childId == childList.get(i).getUserId()) {
                        showChildInfo(childList.get(i));
                        // Stores the shown child's user id in AppConfig.lastUpdateTime, as the
                        // preference listener also does.
                        AppConfig.lastUpdateTime = childList.get(i).getUserId();
                        containChild = true;
                        break;
                    }
                }
            }

            // Default case: the first sorted child is selected, its id is stored, and its summary
            // is saved for web pages before the header is drawn. Example: with stored id 0 and
            // children A then B after sorting, A is selected.
            if (!containChild) {
                AppConfig.lastUpdateTime = childList.get(0).getUserId();
                prefs.putLong("homepage_current_student_user_id", childList.get(0).getUserId());
                saveChildInfoForH5(childList.get(0));
                showChildInfo(childList.get(0));
            }
        } else {
            // Passes false here, while pull to refresh passes true.
            userInfoPresenter.getChildren2(false);
        }
    }

    /**
     * Four-column grid for the instruction modules. A tap sends the tapped item's code through
     * onModuleClick.
     */
    private void initInstructionList() {
        instructionItems = new ArrayList<>();
        instructionAdapter = new HomeInstructionAdapter(R.layout.item_home_instruction, instructionItems);
        homeInstructionList.setLayoutManager(new GridLayoutManager(context, 4));
        homeInstructionList.setAdapter(instructionAdapter);
        instructionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @Nullable BaseQuickAdapter<?, ?> adapter, @NonNull @Nullable View view, int position) {
                HomePageBean.ModulesPartBean.ListBean listBean = instructionItems.get(position);
                HomepageFragment.this.onModuleClick(listBean.getModuleCode());
            }
        });
    }

    /**
     * Two-column grid of picture books. A tap needs the login flag and storage permission. If
     * permission is missing, storageTask starts and the tap is dropped, so the user must tap again
     * after granting.
     */
    private void initPictureBookList() {
        pictureBookItems = new ArrayList<>();
        pictureBookAdapter = new HomePictureBookAdapter(R.layout.item_home_picture_book, pictureBookItems);
        pictureBookList.setLayoutManager(new GridLayoutManager(context, 2));
        pictureBookList.setAdapter(pictureBookAdapter);
        pictureBookAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @Nullable BaseQuickAdapter<?, ?> adapter, @NonNull @Nullable View view, int position) {
                if (prefs.getBoolean("isLogin", false)) {
                    if (!hasStoragePermission()) {
                        storageTask();
                        return;
                    }
                    HomePageBean.PictureBookBean.BooksBean booksBean = pictureBookItems.get(position);
                    // Opens the picture book module for the stored child id, passing the tapped
                    // book's grade, term and book id.
                    AppHelper.redirectModule(mainActivity, "picture_book", prefs.getLong("homepage_current_student_user_id"), booksBean.getGrade(), booksBean.getTerm(), booksBean.getBookId(), 0L, 0L, 0L, true);
                } else {
                    HomepageFragment.this.navigateToLogin();
                }
            }
        });
    }

    /**
     * 初始化班级学生popup选择列表
     */
    private void updateChildPopup(ArrayList<UserInfoBean> children) {
        // The popup and its listener are built only once and then reused. Later calls only refresh
        // the listed children and mark the one matching the stored id.
        if (childSelectPopup == null) {
            childSelectPopup = new SelectChildPopupWindowEx(context);
            childSelectPopup.setOnChildSelectListener(new SelectChildPopupWindowEx.OnChildSelectListener() {
                @Override
                public void onChildSelect(int pos) {
                    // Only the normal-layout head image changes here. The name, school and data
                    // reload come from the preference listener below, which watches the key
                    // written on the next line.
                    GlideApp.with(context).load(childList.get(pos).getAvatar()).placeholder(R.drawable.default_head_rectangle).into(childHead);
                    prefs.putLong("homepage_current_student_user_id", childList.get(pos).getUserId());
                }
            });
        }
        childSelectPopup.addChild(children, prefs.getLong("homepage_current_student_user_id"));
    }

    /**
     * Five-column grid for special projects, routed through onModuleClick like the instruction
     * grid.
     */
    private void initSpecialProjectList() {
        specialProjectItems = new ArrayList<>();
        specialProjectAdapter = new SpecialProjectAdapter(R.layout.item_special_project, specialProjectItems);
        specialProjectList.setLayoutManager(new GridLayoutManager(context, 5));
        specialProjectList.setAdapter(specialProjectAdapter);
        specialProjectAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull @Nullable BaseQuickAdapter<?, ?> adapter, @NonNull @Nullable View view, int position) {
                HomePageBean.ModulesPartBean.ListBean listBean = specialProjectItems.get(position);
                HomepageFragment.this.onModuleClick(listBean.getModuleCode());
            }
        });
    }

    private void showTopAdvertise(List<HomePageBean.TopAdvertiseBean> advertiseBeans) {
        // Hidden first, so a null list leaves the banner hidden. A non-null but empty list still
        // makes it visible.
        topBanner.setVisibility(View.GONE);
        if (advertiseBeans != null) {
            topBanner.setVisibility(View.VISIBLE);
            BannerImageAdapter adapter = new BannerImageAdapter<HomePageBean.TopAdvertiseBean>(advertiseBeans) {
                @Override
                public void onBindView(BannerImageHolder holder, HomePageBean.TopAdvertiseBean data, int position, int size) {
                    // Each slide loads its ad image with corners rounded by 20 pixels.
                    GlideApp.with(getContext()).load(data.getImage()).apply(
                            GlideApp.with(getContext()).load(R.drawable.homepage_ad_default)
                    ).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(holder.imageView);
                }
            };
            topBanner.setAdapter(adapter)
                    .setIndicator(new CircleIndicator(context))
                    .setOnBannerListener((data, postion) -> {
                        HomePageBean.TopAdvertiseBean topAdvertiseBean = (HomePageBean.TopAdvertiseBean) data;
                        LogUtils.d("position：" + postion);
                        if (prefs.getBoolean("isLogin", false)) {
                            if (!hasStoragePermission()) {
                                storageTask();
                                return;
                            }

                            BehaviorRecorder.record(context, "首页_广告位", "event_main_advertise", "advertiseId=" + topAdvertiseBean.getAdvertiseId());
                            AppHelper.noOpLog("devtag", "UPStore " + topAdvertiseBean.getImage() + " | " + topAdvertiseBean.getModuleCode());

                            // With no URL, the ad opens a native module by its code for the stored
                            // child. It passes the mini program code when present, otherwise an
                            // empty string. With a URL it opens a web page instead.
                            if (TextUtils.isEmpty(topAdvertiseBean.getUrl())) {
                                ParamsBean paramsBean = new ParamsBean();
                                long studentID = prefs.getLong("homepage_current_student_user_id");
                                String moduleCode = topAdvertiseBean.getModuleCode();
                                String miniProgramCode = "";
                                if (!TextUtils.isEmpty(topAdvertiseBean.getMiniProgramCode())) {
                                    miniProgramCode = topAdvertiseBean.getMiniProgramCode();
                                }
                                // Inside this lambda, this refers to the fragment, so
                                // ModuleCallback receives the fragment.
                                AppHelper.openModuleForChild(getActivity(), moduleCode, miniProgramCode, studentID, paramsBean, "", new ModuleCallback(this));
                            } else {
                                AppHelper.openWebPage(getActivity(), topAdvertiseBean.getUrl(), "", "");
                            }
                        } else {
                            navigateToLogin();
                        }
                    });
        }

    }

    /**
     * Common entry point for every module tile. Without the login flag it goes to login. Without
     * storage permission it requests it and stops. For the dictation module it may show an update
     * prompt instead of opening.
     */
    private void onModuleClick(String code) {
        if (!prefs.getBoolean("isLogin", false)) {
            navigateToLogin();
        } else {
            if (!hasStoragePermission()) {
                storageTask();
                return;
            }
            // When chinese_dictation is tapped and AppHelper reports the sl_ch_dictation anchor as
            // shown, an update prompt anchored on mainLayout is shown and the module does not
            // open.
            if ("chinese_dictation".equals(code) && AppHelper.isUpdateAnchorShown("sl_ch_dictation", context)) {
                UpdatePromptWindow dialog = new UpdatePromptWindow(context, mainLayout);
                dialog.show();
            } else {
                if (prefs.getBoolean("isLogin", false)) {
                    // Each module open is recorded with the tile code and the stored child id. The
                    // corrector tile also sends a MobclickAgent event.
                    BehaviorRecorder.record(context, "首页_模块入口_" + code, "ui.fg.hp." + code, "student=" + prefs.getLong("homepage_current_student_user_id"));
                    if ("corrector".equals(code)) {
                        MobclickAgent.onEvent(context, "EV_Hp_To_Corrector");
                    }
                    ParamsBean paramsBean = new ParamsBean();
                    long studentID = prefs.getLong("homepage_current_student_user_id");
                    // Opens with an empty ParamsBean and no callback, unlike top ad taps, which
                    // pass a ModuleCallback.
                    AppHelper.openModuleForChild(getActivity(), code, "", studentID, paramsBean, "", null);
                } else {
                    navigateToLogin();
                }
            }
        }
    }

    /**
     * Shows the section first and hides it only when the bean is null. A bean with a null or empty
     * list still shows the section, with no rows. An empty title keeps whatever title text the
     * view already has.
     */
    private void showChineseModule(HomePageFlbBean.ChineseBean chineseBean) {
        flbChineseLayout.setVisibility(View.VISIBLE);
        if (chineseBean == null) {
            flbChineseLayout.setVisibility(View.GONE);
            return;
        }
        chineseItems.clear();
        if (ListUtils.isNotEmpty(chineseBean.getList())) {
            chineseItems.addAll(chineseBean.getList());
        }
        chineseAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(chineseBean.getTitle())) {
            titleFlbChinese.setText(chineseBean.getTitle());
        }

    }

    /**
     * Same rules as showChineseModule, applied to the math section.
     */
    private void showMathModule(HomePageFlbBean.MathematicsBean mathematicsBean) {
        flbMathLayout.setVisibility(View.VISIBLE);
        if (mathematicsBean == null) {
            flbMathLayout.setVisibility(View.GONE);
            return;
        }

        mathItems.clear();
        if (ListUtils.isNotEmpty(mathematicsBean.getList())) {
            mathItems.addAll(mathematicsBean.getList());
        }
        mathAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(mathematicsBean.getTitle())) {
            titleFlbMath.setText(mathematicsBean.getTitle());
        }

    }

    private void showMiddleAdvertise(List<HomePageBean.MiddleAdvertiseBean> advertiseBeans) {
        // Hidden unless the list has at least one item. Unlike the top banner, an empty list keeps
        // it hidden.
        centerAdLayout.setVisibility(View.GONE);
        if (ListUtils.isNotEmpty(advertiseBeans)) {
            centerAdLayout.setVisibility(View.VISIBLE);
            TopLineAdapter adapter = new TopLineAdapter(advertiseBeans);
            // A vertical banner of ads drawn by TopLineAdapter.
            centerAdBanner.setAdapter(adapter)
                    .setOrientation(Banner.VERTICAL)
                    .setOnBannerListener((data, postion) -> {
                        HomePageBean.MiddleAdvertiseBean topLineBean = (HomePageBean.MiddleAdvertiseBean) data;
                        LogUtils.d("position：" + postion);
                        // A URL opens directly without a login check. Otherwise the ad needs login
                        // and opens the module for its advertise code, and then also the mini
                        // program when one is set. So one tap can make both open calls.
                        if (!TextUtils.isEmpty(topLineBean.getUrl())) {
                            AppHelper.openWebPage(context, topLineBean.getUrl(), topLineBean.getName(), "");
                        } else {
                            if (prefs.getBoolean("isLogin", false)) {
                                long studentID = prefs.getLong("homepage_current_student_user_id");
                                AppHelper.openModuleWithId(getActivity(), topLineBean.getAdvertiseCode(), studentID);
                                if (!TextUtils.isEmpty(topLineBean.getMiniProgramCode())) {
                                    AppHelper.openModuleForChild(getActivity(), "", topLineBean.getMiniProgramCode(), studentID, null, "", null);
                                }
                            } else {
                                navigateToLogin();
                            }
                        }
                    });
        }
    }

    /**
     * A null or empty list hides the whole section. Otherwise the new items replace the old ones
     * in place, and the title is set only when non-empty.
     */
    private void showInstructionModules(String title, List<HomePageBean.ModulesPartBean.ListBean> listBeans) {
        if (ListUtils.isEmpty(listBeans)) {
            homeInstructionLayout.setVisibility(View.GONE);
            return;
        }
        homeInstructionLayout.setVisibility(View.VISIBLE);
        instructionItems.clear();
        instructionItems.addAll(listBeans);
        instructionAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(title)) {
            titleHomeInstruction.setText(title);
        }
    }

    /**
     * Makes the alternate layout the only visible one. The data must be non-null; both callers
     * check this before calling.
     */
    private void showFlbModules(HomePageFlbBean data) {
        flbLayout.setVisibility(View.VISIBLE);
        normalLayout.setVisibility(View.GONE);
        // 展示语文/数学模块
        showChineseModule(data.getChinese());
        showMathModule(data.getMathematics());
    }

    /**
     * Resets the normal layout to a blank state before applying data. Sections missing from a
     * response therefore stay hidden instead of keeping content from the cache or an earlier load.
     */
    private void showHomeData(HomePageBean data) {
        flbLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        // 隐藏所有模块
        homeInstructionLayout.setVisibility(View.GONE);
        pictureBookLayout.setVisibility(View.GONE);
        specialProjectLayout.setVisibility(View.GONE);
        topBanner.setVisibility(View.GONE);
        // A null response returns here, after the sections above have been hidden.
        if (data == null) {
            return;
        }


        // 顶部广告
        showTopAdvertise(data.getTopAdvertise());

        //指导模块
        if (data.getModulesPartOne() != null) {
            showInstructionModules(data.getModulesPartOne().getTitle(), data.getModulesPartOne().getList());
        }

        //特色模块
        if (data.getModulesPartTwo() != null) {
            showSpecialProjects(data.getModulesPartTwo().getTitle(), data.getModulesPartTwo().getList());
        }

        //绘本推荐
        if (data.getPictureBook() != null) {
            showPictureBooks(data.getPictureBook().getBooks());
        }


        //中间广告
        showMiddleAdvertise(data.getMiddleAdvertise());

    }

    /**
     * Like the other sections, an empty or null list hides it. There is no title to set for
     * picture books.
     */
    private void showPictureBooks(List<HomePageBean.PictureBookBean.BooksBean> booksBeans) {
        if (ListUtils.isEmpty(booksBeans)) {
            pictureBookLayout.setVisibility(View.GONE);
            return;
        }
        pictureBookLayout.setVisibility(View.VISIBLE);
        pictureBookItems.clear();
        pictureBookItems.addAll(booksBeans);
        pictureBookAdapter.notifyDataSetChanged();
    }

    /**
     * Same rules as showInstructionModules, applied to the special projects grid.
     */
    private void showSpecialProjects(String title, List<HomePageBean.ModulesPartBean.ListBean> listBeans) {
        if (ListUtils.isEmpty(listBeans)) {
            specialProjectLayout.setVisibility(View.GONE);
            return;
        }
        specialProjectLayout.setVisibility(View.VISIBLE);
        specialProjectItems.clear();
        specialProjectItems.addAll(listBeans);
        specialProjectAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(title)) {
            titleSpecialProject.setText(title);
        }
    }

    /**
     * Only records an event for the stored child with BehaviorRecorder; it opens nothing.
     */
    private void openVipCourse() {
        BehaviorRecorder.record(context, "首页_提分优课", "event_main_vip", "student=" + prefs.getLong("homepage_current_student_user_id"));
    }

    private void navigateToLogin() {
        startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 更新登录状态
     */
    private void refreshLoginState() {
        // When logged out, the normal-layout header shows a default head and login prompt text.
        // When logged in, only the switch icon is revealed, and the name, school and avatar are
        // left to showChildInfo.
        if (prefs.getBoolean("isLogin", false)) {
            switchChild.setVisibility(View.VISIBLE);
        } else {
            switchChild.setVisibility(View.GONE);
            GlideApp.with(context).load(R.drawable.default_head_rectangle).into(childHead);
            childName.setText("登录/注册");
            childSchool.setText("登录/注册后使用更多功能");
        }
    }


    /**
     * Stores a flat JSON summary of the child under homepage_current_student_user_info_for_h5.
     * Grade and class come from the first class only and stay empty strings when the child has no
     * classes. A null child writes nothing, so the previous summary stays.
     */
    private void saveChildInfoForH5(UserInfoBean infoBean) {
        if (infoBean != null) {
            ChildInfo childInfo = new ChildInfo();
            childInfo.setUserId(infoBean.getUserId() + "");
            childInfo.setRealName(infoBean.getRealName());
            childInfo.setSex(infoBean.getSex());
            if (infoBean.getClasses() != null && infoBean.getClasses().size() > 0) {
                childInfo.setGrade(String.valueOf(infoBean.getClasses().get(0).getGrade()));
                childInfo.setClassName(infoBean.getClasses().get(0).getClassName());
            }
            prefs.putString("homepage_current_student_user_info_for_h5", JSON.toJSONString(childInfo));
        }
    }

    /**
     * Updates abroad from the first class before choosing the layout, so the layout follows the
     * child being shown. For a child with no classes, both the school text and abroad keep their
     * previous values. Only the header of the chosen layout gets the name and avatar.
     */
    private void showChildInfo(UserInfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        if (ListUtils.isNotEmpty(infoBean.getClasses())) {
            abroad = infoBean.getClasses().get(0).isAbroad();
            childSchool.setText(ListUtils.hasNoItems(infoBean.getClasses()) ? "" : infoBean.getClasses().get(0).getSchoolName());
            childSchoolFlb.setText(ListUtils.hasNoItems(infoBean.getClasses()) ? "" : infoBean.getClasses().get(0).getSchoolName());
        }
        if (abroad) {
            flbLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            childNameFlb.setText(infoBean.getRealName());
            GlideApp.with(context).load(infoBean.getAvatar()).placeholder(R.drawable.default_head_rectangle).into(childHeadFlb);
        } else {
            flbLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
            childName.setText(infoBean.getRealName());
            GlideApp.with(context).load(infoBean.getAvatar()).placeholder(R.drawable.default_head_rectangle).into(childHead);
        }
    }

    @Override
    public void setupRefreshLayout() {
        refreshLayout.setColorSchemeColors(-12071077);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // The pull indicator's end position is 135 dp, converted to pixels for the screen density.
        refreshLayout.setProgressViewEndTarget(false, DensityUtils.dpToPx(context, 135.0F));
    }

    /**
     * The six header views share onClick, which switches on the view id. The refresh listener
     * below handles pull to refresh.
     */
    @Override
    public void bindListeners() {
        childInfoLayout.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        calendarIcon.setOnClickListener(this);
        morePictureBook.setOnClickListener(this);
        childInfoFlbLayout.setOnClickListener(this);
        scanFlb.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Allows a full reload at most once per 60000 ms. Example: a pull at t=0 reloads
                // and sets lastRefreshTime. A pull at t=30000 fails the check and only stops the
                // spinner. A pull at t=61000 reloads again.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastRefreshTime > 60000) {
                    // The abroad flag picks which page endpoint to call. Base info, user info and
                    // the child list are reloaded in both cases. The spinner stops when the page
                    // callback arrives.
                    if (abroad) {
                        homePagePresenter.getHomePageFlb();
                    } else {
                        homePagePresenter.getHomePage();
                    }
                    homePagePresenter.getBaseInfo();
                    userInfoPresenter.getUserInfo(context, true);
                    userInfoPresenter.getChildren2(true);
                    lastRefreshTime = currentTime;
                } else if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }
        });
    }

    /**
     * Order matters. Presenters and prefs must exist before loadChildren, which reads prefs and
     * may call userInfoPresenter. loadChildren runs before the abroad branch so the flag reflects
     * the stored child. The adapters are created before cached data is shown into them.
     */
    @Override
    public void initData() {
        homePagePresenter = new AnswerQuestionPresenter(context, homeDataCallback);
        userInfoPresenter = new ParentApiClient(context, userInfoCallback);
        prefs = new PreferenceHelper(context);
        loadChildren();
        initInstructionList();
        initSpecialProjectList();
        initPictureBookList();
        initChineseList();
        initMathList();

        // Cached JSON is shown at once so the page is not blank while the request below runs. Gson
        // is tried first, and fastjson only if Gson throws. If both fail, the cache is ignored and
        // only the fresh request fills the page.
        if (abroad) {
            String params = prefs.getString("homepage_data_aboard");
            HomePageFlbBean data = null;
            if (!TextUtils.isEmpty(params)) {
                try {
                    data = new Gson().fromJson(params, HomePageFlbBean.class);
                } catch (Exception e) {
                    try {
                        data = JSON.parseObject(params, HomePageFlbBean.class);
                    } catch (Exception ex) {

                    }
                }
                if (data != null) {
                    showFlbModules(data);
                }
            }
            // Requested even when the cache was shown. The callback then overwrites the cache and
            // redraws.
            homePagePresenter.getHomePageFlb();
        } else {
            String params = prefs.getString("homepage_data_4_1_2");
            Logger.log("---homepage-----" + params);
            HomePageBean data = null;
            if (!TextUtils.isEmpty(params)) {
                try {
                    data = new Gson().fromJson(params, HomePageBean.class);
                } catch (Exception e) {
                    try {
                        data = JSON.parseObject(params, HomePageBean.class);
                    } catch (Exception ex) {

                    }
                }
                if (data != null) {
                    showHomeData(data);
                }
            }
            homePagePresenter.getHomePage();
        }
        // Registered here and unregistered in onDestroy. This listener turns a change of the
        // stored child id into a header redraw and a data reload.
        PreferenceHelper.getPreferences(context)
                .registerOnSharedPreferenceChangeListener(prefChangeListener);
        refreshLoginState();

    }

    @Override
    public void onCameraPermissionResult(int resultCode) {
        super.onCameraPermissionResult(resultCode);
        // Result code 1 is treated as granted and opens the scanner with request code 1. Any other
        // code only shows a toast asking for camera permission.
        if (resultCode == 1) {
            Intent intent = new Intent(context, UPCaptureActivity.class);
            intent.putExtra("title", "扫一扫");
            intent.putExtra("capturebean", new CaptureBean());
            // Started from the host context rather than the fragment, using the same request code
            // 1 as the calendar screen.
            context.startActivityForResult(intent, 1);
        } else {
            ToastUtils.showToast(context, "扫码需要相机权限，请同意权限后重试");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is shared by the scanner and the calendar screen. An OK result from
        // either one reloads the normal home page, even when the abroad layout is showing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            homePagePresenter.getHomePage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast throws ClassCastException if the fragment is attached to any other activity.
        this.mainActivity = (MainActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // Every header click checks the login flag first, so the cases below can assume a
        // logged-in user.
        if (!prefs.getBoolean("isLogin", false)) {
            navigateToLogin();
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_calendar:
                // With no children loaded yet, the tap reloads them instead of opening the
                // calendar, so a second tap is needed.
                if (childList.size() > 0) {
                    intent = new Intent(context, StudentSignActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mChildren", childList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } else {
                    loadChildren();
                }
                break;
            case R.id.iv_scan:
            case R.id.iv_scan_flb:
                // Scanning needs a back camera. Without one, only a toast is shown.
                if (AppHelper.hasBackCamera()) {
                    startScan();
                } else {
                    ToastUtils.showToast(context, "当前设备没有摄像头");
                }
                break;
            case R.id.tv_more_picture_book:
                if (!hasStoragePermission()) {
                    storageTask();
                    return;
                }
                long studentID = prefs.getLong("homepage_current_student_user_id");
                AppHelper.openModuleWithId(mainActivity, "picture_book", studentID);
                break;
            case R.id.rl_child_info:
            case R.id.rl_child_info_flb:
                if (!prefs.getBoolean("isLogin", false)) {
                    navigateToLogin();
                } else {
                    Logger.log("-------mChildren----------" + childList.size());
                    // The switch popup appears only with two or more children; with one child the
                    // tap does nothing. Before showing, the popup's marked child is synced from
                    // the stored id.
                    if (childList.size() > 1) {
                        childSelectPopup.setmStudentUserId(prefs.getLong("homepage_current_student_user_id"));
                        childSelectPopup.showAtLocation(childHead, Gravity.BOTTOM, 0, 0);
                    }
                }
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        // ViewUtils.inject fills the @ViewInject fields from this view. It must run before
        // anything reads them, including topBanner two lines below.
        ViewUtils.inject(this, view);
        init();
        // Ties banner playback to this fragment's lifecycle, alongside the explicit start and stop
        // calls in onStart and onStop.
        topBanner.addBannerLifecycleObserver(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner and removes the preference listener added in initData, so a child id
        // change no longer redraws views of a destroyed fragment.
        topBanner.destroy();
        PreferenceHelper.getPreferences(context)
                .unregisterOnSharedPreferenceChangeListener(prefChangeListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the main thread, where the view updates done by loadChildren must
     * run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEventEntity event) {
        if (event == null || TextUtils.isEmpty(event.eventName)) {
            return;
        }
        // A children change re-reads the cached list and re-selects a child. A user info change
        // reloads user info with false, while pull to refresh passes true.
        if ("com.up360.parents.intent.action.children_info_changed".equals(event.eventName)) {
            loadChildren();
        } else if ("com.up360.parents.intent.action.userinfo_changed".equals(event.eventName)) {
            userInfoPresenter.getUserInfo(context, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on every resume, so coming back from the login screen updates the header's
        // login state.
        refreshLoginState();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Banner autoplay runs only between onStart and onStop.
        topBanner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        topBanner.stop();
    }

    public void startScan() {
        cameraTask();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports the message as not handled here.
        return false;
    }

    /**
     * A flat, serializable child summary written as JSON by saveChildInfoForH5. Every field
     * defaults to an empty string, so any field never set is written as an empty string, not null.
     */
    public static class ChildInfo implements Serializable {
        public String userId = "";
        public String realName = "";
        public String grade = "";
        public String className = "";
        public String sex = "";

        public String getClassName() {
            return className;
        }

        public String getGrade() {
            return grade;
        }

        public String getRealName() {
            return realName;
        }

        public String getSex() {
            return sex;
        }

        public String getUserId() {
            return userId;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * 班级学生信息数据回调
     */
    public ActionCallback userInfoCallback = new ActionCallback() {

        @Override
        public void onUserInfoLoaded(UserInfoBean data) {

        }
    };

    /**
     * Time of the last full pull-to-refresh reload, in milliseconds. Starting at 0 lets the first
     * pull always reload.
     */
    public long lastRefreshTime = 0;

    /**
     * 首页数据回调
     */
    public AnswerQuestionCallback homeDataCallback = new AnswerQuestionCallback() {

        @Override
        public void onHomeDataLoaded(HomePageBean data) {
            super.onHomeDataLoaded(data);
            // The spinner stops before the null check, so a null response still ends the refresh.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (data == null) {
                return;
            }

            // The response is cached as JSON under the key that initData reads back on the next
            // start.
            prefs.putString("homepage_data_4_1_2", JSON.toJSONString(data));

            // The calendar dot shows only when signedToday is exactly "0". INVISIBLE keeps the
            // dot's space in the layout.
            if ("0".equals(data.getSignedToday())) {
                calendarDot.setVisibility(View.VISIBLE);
            } else {
                calendarDot.setVisibility(View.INVISIBLE);
            }
            showHomeData(data);
        }

        @Override
        public void onFlbDataLoaded(HomePageFlbBean data) {
            super.onFlbDataLoaded(data);
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // A null abroad response leaves the current content and the cache as they were.
            if (data != null) {
                prefs.putString("homepage_data_aboard", JSON.toJSONString(data));
                showFlbModules(data);
            }


        }

    };


    /**
     * 切换孩子信息
     */
    public long lastSwitchTime = 0;
    /**
     * Reacts to a change of the stored child id, whether written by the popup or by loadChildren.
     * It redraws the header for the matching child, reloads page data at most once per 500 ms, and
     * saves the child summary for web pages.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
            if ("homepage_current_student_user_id".equals(key)) {
                AppHelper.noOpLog("devtag", "切换孩子: " + prefs.getLong(key));
                UserInfoBean childInfo = null;
                // Compares each child with the id just written. If none matches, childInfo stays
                // null, the header is not redrawn, and the normal page is requested.
                for (int i = 0; i < childList.size(); i++) {
                    if (childList.get(i).getUserId() == prefs.getLong(key)) {
                        showChildInfo(childList.get(i));
                        AppConfig.lastUpdateTime = childList.get(i).getUserId();
                        childInfo = childList.get(i);
                        break;
                    }
                }
                // Debounce: two changes 300 ms apart cause one reload, and the second change only
                // redraws the header. The endpoint choice uses the matched child's first class,
                // not the abroad field.
                if (System.currentTimeMillis() - lastSwitchTime > 500) {
                    lastSwitchTime = System.currentTimeMillis();
                    if (childInfo != null && ListUtils.isNotEmpty(childInfo.getClasses()) && childInfo.getClasses().get(0).isAbroad()) {
                        // 海外
                        homePagePresenter.getHomePageFlb();
                    } else {
                        // 国内
                        homePagePresenter.getHomePage();
                    }
                }
                // With a null childInfo this writes nothing, so the previous summary stays.
                saveChildInfoForH5(childInfo);
            }
        }
    };


}
