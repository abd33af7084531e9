/*
 * Runs the character-study home page for one child and one book. It takes a child list from the
 * intent, asks `HomeworkRequests` for that child's book index, and then `onIndexLoaded` fills the
 * counters and VIP state and builds one `CharacterIndexFragment` per unit in the `ViewPager`. A
 * lesson tap goes through a VIP experience check, and the `vipListener` callbacks either show an
 * open-VIP popup or tell the fragment at `currentPage` to open its lesson. `selectedChildId`,
 * `selectedBookId`, `currentPage` and `indexBean` are shared state; switching the child, switching
 * the book and swiping pages all change them. The index is requested again on every `onResume` and
 * after results come back from the book picker or the VIP page.
 */
package com.up360.parents.android.activity.ui.character;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.PrefacePop;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.CharacterIndexBean;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.ActionCallback;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.CheckFreeItemBean;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.ParentApiClient;
import com.lidroid.xutils.ViewUtils;

/**
 * 生字首页
 */
public class CharacterIndexActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Full-screen preface; `initData` shows it only when the stored flag
     * "prefaceInfo_chinese_word" equals "1", and hides it otherwise.
     */
    @ViewInject(R.id.preface)
    PrefacePop      prefacePop;
    @ViewInject(R.id.main_layout)
    FrameLayout     mainLayout;
    // 搜索
    @ViewInject(R.id.iv_bar_character_search)
    ImageView       ivSearch;
    // 返回
    @ViewInject(R.id.iv_bar_character_back)
    ImageView       ivBack;
    
    // 儿童名字
    @ViewInject(R.id.tv_character_index_name)
    TextView        tvName;
    // 切换儿童
    @ViewInject(R.id.ll_character_index_name)
    LinearLayout    llName;
    // VIP 状态图标
    @ViewInject(R.id.iv_character_index_vip)
    ImageView       ivVip;
    // VIP 状态文字
    @ViewInject(R.id.tv_character_index_vip)
    TextView        tvVip;
    // 年级
    @ViewInject(R.id.tv_character_index_grade)
    TextView        tvGrade;
    // 切换年级
    @ViewInject(R.id.tv_character_index_grade_chg)
    TextView        tvGradeChg;
    // 总字数
    @ViewInject(R.id.tv_character_index_total)
    TextView        tvTotal;
    // 已学字数
    @ViewInject(R.id.tv_character_index_studied)
    TextView        tvStudied;
    // 生字本字数
    @ViewInject(R.id.tv_character_index_book)
    TextView        tvBook;
    // 标题下方分割线
    @ViewInject(R.id.v_character_index_line)
    View            viewLine;
    
    /**
     * Anchor view: `showChildPopup` drops the child picker from the top of this layout.
     */
    @ViewInject(R.id.cl_character_index_root)
    LinearLayout    llRoot;
    @ViewInject(R.id.ll_character_index_vip)
    LinearLayout    llVip;
    // 顶部返回
    @ViewInject(R.id.linear_back)
    LinearLayout    linearBack;
    // 总计
    @ViewInject(R.id.ll_character_index_total)
    LinearLayout    llTotal;
    // 已学
    @ViewInject(R.id.ll_character_index_studied)
    LinearLayout    llStudied;
    // 生字本
    @ViewInject(R.id.ll_character_index_book)
    LinearLayout    llBook;
    // 页面切换
    @ViewInject(R.id.vp_character_index)
    ViewPager       vpIndex;
    
    // 页面，每个单元对应一个
    private ArrayList<Fragment>      fragmentList    = new ArrayList<>();
    // 当前选中的 页面序号
    private int currentPage;
    // 选择子女用的弹出菜单
    private SelectChildPopupWindow   childListPopupWindow;
    /**
     * Intent extra keys written by `redirect` and `start` and read back in `initData`.
     */
    public static final String       BUNDLE_CHILDREN_LIST = "children_list";
    public static final String       BUNDLE_SELECT_CHILD  = "selected_child";
    public static final String       BUNDLE_REDIRECT      = "redirect";
    public static final String       BUNDLE_BOOK_ID       = "book_id";
    public static final String       BUNDLE_UNIT_ID       = "unit_id";
    public static final String       BUNDLE_LESSON_ID     = "lesson_id";
    /**
     * Filled from the intent in `initData`, which finishes the activity when it ends up empty;
     * with exactly one child the name switcher is hidden, and with more than one the picker is
     * used.
     */
    private ArrayList<UserInfoBean>  childrenList         = new ArrayList<>();
    // 生字首页数据
    private CharacterIndexBean       indexBean;
    // 重定向到指定课时
    private boolean                  redirect             = false;
    
    /**
     * Its results arrive in `vipListener`, while `wordPresenter` reports to `moduleListener`.
     */
    private HomeworkRequests         presenter;
    private ParentApiClient          wordPresenter;
    /**
     * Used as the launcher where a request code is passed (1111 for the book picker, 1112 for the
     * VIP page), and `onActivityResult` handles those two codes.
     */
    private Activity                 activity;
    
    // 当前选中的 children
    private UserInfoBean currentChild;
    // 选中的ID
    private long selectedChildId = -1;
    /**
     * Book id sent with every index request; -1 is used after a child switch, and each loaded
     * index overwrites it with the book the server returned.
     */
    private long selectedBookId = -1;
    // 选中的book grade
    private int selectedBookGrase;
    /**
     * `seriesName` is passed on to the search screen; `bookName` is replaced by the book picker's
     * result.
     */
    private String bookName, seriesName;
    // 重定向的课时ID
    private long redirectLessonId = 0;
    // 重定向的单元ID
    private long redirectUnitId = 0;
    // 选中的item
    private long selectedItemId;
    
    /**
     * Handles module-level answers: the module status requested in `onCreate`, and the free-item
     * check that `reportStudyTime` sends.
     */
    private ActionCallback moduleListener = new ActionCallback() {
        
        /**
         * 模块状态
         */
        @Override
        public void onModuleStatus(StudyModuleInfoBean studyModuleBean) {
            // Status "0" means the module is unavailable: it opens `MaintenanceActivity` with the
            // module name and status, then closes this page so Back does not return to it.
            if ("0".equals(studyModuleBean.getStatus())) {
                Intent intent = new Intent(context, MaintenanceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("moduleName", studyModuleBean.getModuleName());
                bundle.putString("status", studyModuleBean.getStatus());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
        
        @Override
        public void onCheckFreeItem(CheckFreeItemBean freeItemBean) {
            super.onCheckFreeItem(freeItemBean);
            if (freeItemBean != null) {
                // Status "1" means a time-limited free period applies, so the content string is
                // shown in the limit-free dialog.
                if ("1".equals(freeItemBean.getStatus())) {
                    // 使用了时间限免
                    showLimitFreeDialog(freeItemBean.getContent());
                }
            }
        }
    };
    
    /**
     * Receives the VIP, experience and index results for requests sent through `presenter`.
     */
    private HomeworkRequestsCallback vipListener = new HomeworkRequestsCallback() {
        /**
         * VIP状态
         */
        @Override
        public void onPayRemind(NVIPPayRemindBean payRemindBean) {
            super.onPayRemind(payRemindBean);
            if (payRemindBean != null) {
                // The popup appears only when both `isVip` and `moduleFlag` differ from 1; for
                // example `isVip` 0 with `moduleFlag` 1 skips the popup and opens the lesson.
                if (payRemindBean.getIsVip() != 1 && payRemindBean.getModuleFlag() != 1) {
                    openVipPopWindow.bindData(payRemindBean);
                    openVipPopWindow.show(getWindow().getDecorView());
                } else {
                    // Assumes every entry of `fragmentList` is a `CharacterIndexFragment` and that
                    // `currentPage` still indexes the list; `onPageSelected` keeps it in step with
                    // swipes.
                    CharacterIndexFragment fragment = (CharacterIndexFragment) fragmentList.get(currentPage);
                    fragment.openLessonActivity();
                }
            }
        }
        
        @Override
        public void onExperienceVip(ExperienceVipBean freeItemBean) {
            super.onExperienceVip(freeItemBean);
            if (freeItemBean != null) {
                // Zero remaining tries still opens the lesson; only a negative count does nothing
                // here.
                if (freeItemBean.getLeftExperienceTimes() >= 0) {
                    CharacterIndexFragment fragment = (CharacterIndexFragment) fragmentList.get(currentPage);
                    fragment.openLessonActivity();
                }
            }
        }
        
        /**
         * 索引
         */
        @Override
        public void onIndexLoaded(CharacterIndexBean indexBean) {
            super.onIndexLoaded(indexBean);
            // An empty or missing unit list leaves the earlier counters, pages and `indexBean`
            // unchanged, and study time is not reported.
            if (indexBean == null || indexBean.getUnits() == null || indexBean.getUnits().size() == 0) {
                // 当前列表为空
                return;
            }
            if (isFinishing()) {
                return;
            }
            CharacterIndexActivity.this.indexBean = indexBean;
            // The server's book id replaces the requested one (which may be -1), so later reloads,
            // searches and lesson opens use the concrete book.
            selectedBookId = CharacterIndexActivity.this.indexBean.getBookId();
            // 已学字数
            tvStudied.setText("" + indexBean.getLearnedWordCount());
            // 生字本数
            tvBook.setText("" + indexBean.getFavWordCount());
            // 总字数
            tvTotal.setText("" + indexBean.getAllWordCount());
            if ("1".equals(indexBean.getIsVip())) {
                // 已经开通
                ivVip.setImageResource(R.drawable.icon_character_vip_have);
                tvVip.setText("已开通");
            } else {
                // 未开通
                ivVip.setImageResource(R.drawable.icon_character_vip_un);
                tvVip.setText("未开通");
            }
            // The grade string is turned into the int that `SelectBookActivity.start` receives
            // when the grade-change button is tapped.
            CharacterIndexActivity.this.selectedBookGrase = Integer.parseInt(indexBean.getBookGrade());
            bookName = CharacterIndexActivity.this.indexBean.getBookName();
            seriesName = CharacterIndexActivity.this.indexBean.getSeriesName();
            vipPopWindow.setPriceTips(indexBean.getPriceDescription());
            tvGrade.setText(indexBean.getBookName());
            if (!isFinishing()) {
                // 其他没问题，初始化页面
                initPages(redirect);
            }

            // Redirect runs once: the flag is cleared after scheduling, so reloads from `onResume`
            // or book changes do not reopen the lesson. The 500 ms delay lets the pages be set up
            // first.
            if (redirect) {
                CharacterIndexActivity.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CharacterLessonActivity.start(context, selectedChildId, selectedBookId, redirectUnitId, redirectLessonId);
                    }
                }, 500);
                redirect = false;
            }
            // Done after every non-empty load, so it needs `currentChild` set by then.
            reportStudyTime();

        }
    };

    /**
     * Throttles the study-entry report per child, keyed "chinese_word" plus the user id. The gap
     * is 30*60*1000 = 1,800,000 ms; if the last stored entry was 20 minutes ago nothing happens,
     * and at 31 minutes the current time is stored and `getCheckFreeItem` is sent.
     */
    private void reportStudyTime(){
        long incomeTime = mSPU.getLong("chinese_word" + currentChild.getUserId());
        if (System.currentTimeMillis() - incomeTime > 30 * 60 * 1000) {// 超过30分钟
            // 记录学习进入点
            mSPU.putLong("chinese_word" + currentChild.getUserId(), System.currentTimeMillis());
            // 记录统计
            wordPresenter.getCheckFreeItem(currentChild.getUserId(), "chinese_word");
        }
    }
    
    private OpenVipPopWindow openVipPopWindow;
    private VipPopWindow vipPopWindow;

    /**
     * 打开并重定向到指定课时
     */
    public static void redirect(Context context, ArrayList<UserInfoBean> childrenList, long childrenId, long bookId, long unitId, long lessonId) {
        // If no child in the list has `childrenId`, the selected-child extra is left out, so
        // `initData` keeps `currentChild` null and, with several children, the picker is shown
        // instead. `bookId` here becomes the first requested book.
        Intent intent = new Intent(context, CharacterIndexActivity.class);
        intent.putExtra(BUNDLE_CHILDREN_LIST, childrenList);
        UserInfoBean children;
        // The first child with a matching id wins.
        for (int i = 0; i < childrenList.size(); i++) {
            if (childrenList.get(i).getUserId() == childrenId) {
                children = childrenList.get(i);
                intent.putExtra(BUNDLE_SELECT_CHILD, children);
                break;
            }
        }
        intent.putExtra(BUNDLE_REDIRECT, true);
        intent.putExtra(BUNDLE_BOOK_ID, bookId);
        intent.putExtra(BUNDLE_UNIT_ID, unitId);
        intent.putExtra(BUNDLE_LESSON_ID, lessonId);
        context.startActivity(intent);
    }

    /**
     * Opens without a preselected child: one child is picked automatically and several bring up
     * the picker.
     */
    public static void start(Context context, ArrayList<UserInfoBean> childrenList) {
        start(context, childrenList, null);
    }

    public static void start(Context context, ArrayList<UserInfoBean> childrenList, UserInfoBean children) {
        Intent intent = new Intent(context, CharacterIndexActivity.class);
        intent.putExtra(BUNDLE_CHILDREN_LIST, childrenList);
        if (children != null) {
            intent.putExtra(BUNDLE_SELECT_CHILD, children);
        }
        context.startActivity(intent);
    }

    /**
     * Dereferences `indexBean`; its only caller, `openVipPrivilege`, has already checked it for
     * null.
     */
    private void reportVipClick() {
        BehaviorRecorder.record(context, "生字_首页_头部", "event_character_vip", "serviceCode=" + indexBean.getServiceCode());
    }
    
    /**
     * 初始化页面切换，每个 Unit 对应一个页面
     */
    private void initPages(boolean needRedirect) {
        // Rebuilds all pages from the current `indexBean`. In redirect mode the page whose unit id
        // equals `redirectUnitId` is chosen; otherwise it is the unit flagged current == 1. If
        // several units match, the last one wins, and if none match `currentPage` keeps its
        // previous value (for example 0 after a book or child switch).
        fragmentList.clear();
        for (int i = 0; i < indexBean.getUnits().size(); i++) {
            CharacterIndexFragment fragment = CharacterIndexFragment.newInstance(indexBean.getUnits().get(i), selectedChildId, selectedBookId, indexBean.getIsVip());
            fragmentList.add(fragment);
            fragment.setListener(new CharacterIndexFragment.OnLessonClickListener() {
                @Override
                public void onLessonClick(long id) {
                    selectedItemId = id;
                    // The lesson id is remembered so a later trial click (`reportPageEvent`)
                    // reports the same lesson.
                    presenter.getVipExperienceCheck(selectedChildId, indexBean.getServiceCode(), "chinese_word", "" + id);
                }
            });
            if (needRedirect) {
                if (indexBean.getUnits().get(i).getUnitId() == redirectUnitId) {
                    currentPage = i;
                }
            } else {
                if (indexBean.getUnits().get(i).getCurrent() == 1) {
                    currentPage = i;
                }
            }
        }
        new TabBarFragmentAdapter(getSupportFragmentManager(), vpIndex, fragmentList);
        vpIndex.setCurrentItem(currentPage);
        // `currentPage` drives which fragment the VIP callbacks ask to open a lesson, so it must
        // follow every page change; the newly shown page is also scrolled to the top.
        vpIndex.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                CharacterIndexFragment fragment = (CharacterIndexFragment) fragmentList.get(i);
                fragment.scrollToTop();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    
    /**
     * With several children, a preselected child is used directly and its index is requested;
     * otherwise the picker is asked for, but at this point the popup is not built yet, so
     * `showChildPopup` does nothing and `onWindowFocusChanged` shows it later. A single child is
     * selected automatically, and the name switcher and divider are hidden. The empty case never
     * reaches here, because `initData` finishes first.
     */
    private void initChild() {
        if (childrenList.size() > 1) {
            if (currentChild != null) {
                selectedBookGrase = currentChild.getGrade();
                selectedChildId = currentChild.getUserId();
                tvName.setText(currentChild.getRealName());
                presenter.getAutoCharacterIndex(selectedChildId, selectedBookId);
            } else {
                showChildPopup(false);
            }
        } else if (childrenList.size() > 0) {
            currentChild = childrenList.get(0);
            selectedBookGrase = currentChild.getGrade();
            selectedChildId = currentChild.getUserId();
            tvName.setText(currentChild.getRealName());
            llName.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            presenter.getAutoCharacterIndex(selectedChildId, selectedBookId);
        }
    }
    
    /**
     * The preface can switch children itself, mirroring the picker: it resets the book to -1 and
     * reloads the index. Closing the preface closes the whole page.
     */
    private void showPreface() {
        prefacePop.bindData(selectedChildId, "chinese_word");
        prefacePop.setCallBack(new PrefacePop.PrefaceCallback() {
            @Override
            public void onCloseClick() {
                finish();
            }
            
            @Override
            public void onChildChanged(UserInfoBean bean) {
                currentChild = bean;
                selectedChildId = currentChild.getUserId();
                selectedBookGrase = currentChild.getGrade();
                tvName.setText(currentChild.getRealName() + " ");
                childListPopupWindow.setCloseImageviewVisibility(true);
                selectedBookId = -1;
                presenter.getAutoCharacterIndex(selectedChildId, selectedBookId);
            }
            
            @Override
            public void onBuyClick() {
                openVipPrivilege();
            }
        });
        prefacePop.show(mainLayout);
    }
    
    /**
     * Does nothing with one or no child, while finishing, or before `onWindowFocusChanged` has
     * created the popup.
     */
    private void showChildPopup(boolean showCloseImageView) {
        if (childrenList.size() <= 1 || isFinishing()) {
            return;
        }
        if (childListPopupWindow != null) {
            childListPopupWindow.setCloseImageviewVisibility(showCloseImageView);
            childListPopupWindow.showAtLocation(llRoot, Gravity.TOP, 0, 0);
        }
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        // No messages are handled here; false lets them pass on.
        return false;
    }
    
    @Override
    public void loadViewLayout() {
        // Both popups are created here because `setListener` and the VIP callbacks dereference
        // them.
        vipPopWindow = new VipPopWindow(context);

        openVipPopWindow = new OpenVipPopWindow(context);
    }

    @Override
    public void initData() {
        // The list is copied into the activity's own `childrenList`, which the child picker is
        // also filled from.
        if (getIntent().hasExtra(BUNDLE_CHILDREN_LIST)) {
            @SuppressWarnings("unchecked")
            ArrayList<UserInfoBean> children = (ArrayList<UserInfoBean>)getIntent().getSerializableExtra(BUNDLE_CHILDREN_LIST);
            childrenList.clear();
            if (children != null) {
                childrenList.addAll(children);
            }
        }
        if (getIntent().hasExtra(BUNDLE_SELECT_CHILD)) {
            currentChild = (UserInfoBean)getIntent().getSerializableExtra(BUNDLE_SELECT_CHILD);
        }
        // Without children there is nothing to show, so the page closes before any request is
        // made.
        if (childrenList.size() == 0) {
            finish();
            return;
        }
        redirect = getIntent().getBooleanExtra(BUNDLE_REDIRECT, false);
        if (redirect) {
            redirectUnitId = getIntent().getLongExtra(BUNDLE_UNIT_ID, 0);
            redirectLessonId = getIntent().getLongExtra(BUNDLE_LESSON_ID, 0);
            // A missing book id defaults to 0 here, unlike the -1 used elsewhere.
            selectedBookId = getIntent().getLongExtra(BUNDLE_BOOK_ID, 0);
        }

        initChild();
        
        String prefaceFlag = mSPU.getString("prefaceInfo_chinese_word");
        if (!TextUtils.isEmpty(prefaceFlag) && prefaceFlag.equals("1")) {
            showPreface();
        } else {
            prefacePop.hide();
        }
    }
    /**
     * Code 1111 comes back from the book picker with the new book id and name; the page resets to
     * 0 and the index is fetched for that book. Code 1112 comes back from the VIP page, and
     * refetching brings in the updated VIP state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {// 切换生字本获取bookId
            switch (requestCode) {
                case 1111:
                    selectedBookId = data.getLongExtra("book_id", -1);
                    bookName = data.getStringExtra("book_name");
                    tvGrade.setText(bookName);
                    presenter.getAutoCharacterIndex(selectedChildId, selectedBookId);// 重新获取首页数据

                    currentPage = 0;
                    break;
                case 1112:
                    presenter.getAutoCharacterIndex(selectedChildId, selectedBookId);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                // 返回
            	finish();
                break;
            case R.id.ll_character_index_name:
                // 显示孩子列表
                showChildPopup(true);
                break;
            case R.id.tv_character_index_grade_chg:
                // 切换年级对应的生字本
                SelectBookActivity.start(activity, selectedBookGrase, 1111);
                break;
            case R.id.ll_character_index_vip:{
                // 开通会员
                openVipPrivilege();
            }
            break;
            case R.id.ll_character_index_total:
                // 跳转总计
                if (indexBean != null) {
                    // The last argument selects the list: 0 here for all characters, 1 below for
                    // studied ones.
                    CharacterTotalActivity.start(context, selectedChildId, selectedBookId, indexBean.getBookName(), 0);
                }
                break;
            case R.id.ll_character_index_studied:
                // 跳转已学
                if (indexBean != null) {
                    CharacterTotalActivity.start(context, selectedChildId, selectedBookId, indexBean.getBookName(), 1);
                }
                break;
            case R.id.ll_character_index_book:
                // 生字本
                CharacterBookActivity.start(context, selectedChildId);
                break;
            case R.id.iv_bar_character_search:
                // 搜索
                if (indexBean == null) {
                    return;
                }

                CharacterSearchActivity.start(context, selectedChildId, indexBean.getSeriesId(), seriesName);
                break;
        }
    }

    /**
     * Uses request code 1112, so returning from the VIP page triggers a reload in
     * `onActivityResult`.
     */
    private void openVipPrivilege() {
        if (indexBean == null) {
            return;
        }
        reportVipClick();
        // The VIP entry points can be tapped before the index loads; they do nothing until then.
        // currentChild is set before any index is asked for.
        VipOpenPrivilegeActivity.start(activity, currentChild.getUserId(), -1L, indexBean.getServiceCode(), 1112);
    }
    @Override
    public void setListener() {
        ivSearch.setOnClickListener(this);
        linearBack.setOnClickListener(this);
        llName.setOnClickListener(this);
        tvGradeChg.setOnClickListener(this);
        llBook.setOnClickListener(this);
        llStudied.setOnClickListener(this);
        llTotal.setOnClickListener(this);
        llVip.setOnClickListener(this);

        // The price-tip popup, the open-VIP popup's buy button, the VIP row and the preface all
        // route purchases through `openVipPrivilege`.
        vipPopWindow.setListener(new VipPopWindow.ActionListener() {
            @Override
            public void onAction() {
                // 开通会员
                openVipPrivilege();
            }
        });
        openVipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onBuyClick(String url) {
                buyEventReport(url);
                openVipPrivilege(); // 开通会员
            }

            // A trial tap only reports the event, tagged with the lesson id last tapped.
            @Override
            public void onTrialClick(String url) {
                reportPageEvent(url);
            }

            @Override
            public void onMemberFreeClick(String url) {
                IndexActivity.start(CharacterIndexActivity.this, selectedChildId, false, -1);
            }
        });

    }

    /**
     * Sends the buy URL for the selected child before the VIP page opens.
     */
    public void buyEventReport(String url){
        presenter.buyVipService(selectedChildId, url);
    }

    private void reportPageEvent(String eventName) {
        // Needs `currentChild`; `selectedItemId` is the lesson id stored by the last
        // `onLessonClick`.
        presenter.submitVipExperienceCount(currentChild.getUserId(), eventName, "chinese_word", "" + selectedItemId);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_character_index);
        // Views are injected before anything touches the annotated fields.
        ViewUtils.inject(this);
        activity = CharacterIndexActivity.this;
        presenter = new HomeworkRequests(context, vipListener);
        wordPresenter = new ParentApiClient(context, moduleListener);
        // The module status is asked for first, so an unavailable module sends the user to the
        // maintenance page.
        wordPresenter.getIndexModuleByCode("chinese_word");
        // Called last, so the views and both request clients already exist for whatever it runs.
        init();
    }
    
    @Override
    public void onDestroy() {
        // The picker is dismissed before the window is destroyed, since it is shown as a popup
        // over this window.
        if (childListPopupWindow != null) {
            childListPopupWindow.dismiss();
        }
        super.onDestroy();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The picker is built lazily on the first focus change, when the window can host a popup,
        // and from then on is reused.
        if (childListPopupWindow == null) {
            childListPopupWindow = new SelectChildPopupWindow(this);
            childListPopupWindow.addChild(childrenList);
            childListPopupWindow.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A new selection starts from page 0 unless the loaded index flags a current
                    // unit.
                    currentPage = 0;
                    UserInfoBean children = childrenList.get(position);
                    // Choosing the same child again keeps the name but still resets the book to -1
                    // and reloads.
                    if (currentChild == null || currentChild.getUserId() != children.getUserId()) {
                        currentChild = children;
                        selectedChildId = currentChild.getUserId();
                        selectedBookGrase = currentChild.getGrade();
                        tvName.setText(currentChild.getRealName() + " ");
                        childListPopupWindow.setCloseImageviewVisibility(true);
                    }
                    selectedBookId = -1;
                    presenter.getAutoCharacterIndex(selectedChildId, selectedBookId);
                }
            });
        }
        // While no child is chosen, every focus change brings the picker back, so the user must
        // pick one.
        if (currentChild == null && childListPopupWindow != null) {
            // 如果当前没有选择孩子，则需要先选择
            showChildPopup(false);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the index on every return to the page, so counts changed in lesson, total or
        // book screens show up. Before a child is chosen, this sends -1 as the child id.
        if (presenter != null) {
            presenter.getAutoCharacterIndex(selectedChildId, selectedBookId);
        }
    }

}
