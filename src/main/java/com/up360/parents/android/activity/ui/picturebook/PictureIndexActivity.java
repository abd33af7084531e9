/*
 * Runs the picture-book home screen for a parent. It reads the child list and an optional redirect
 * target from the launching intent, checks the module status, and then loads the index for the
 * chosen child, grade and term. The first index response that carries a grade list builds one tab
 * fragment per grade/term entry. Later responses refresh the VIP badge, the popups and the visible
 * fragment. Tapping a book opens the reading-status screen directly, or goes through a VIP
 * experience check and purchase popup. The callbacks share selectedChild, indexBean, currentBook,
 * gradeId and termId, so selectedChild must be set before any index or VIP request runs.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.MaintenanceActivity;
import com.up360.parents.android.activity.ui.PrefacePop;
import com.up360.parents.android.activity.ui.newvip.OpenVipPopWindow;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.ui.newvip.membership.IndexActivity;
import com.up360.parents.android.activity.view.RoundAngleImageViewEx;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.ExperienceVipBean;
import com.up360.parents.android.bean.GridTextBean;
import com.up360.parents.android.bean.NVIPPayRemindBean;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.PictureBookIndexBean;
import com.up360.parents.android.bean.StudyModuleInfoBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BehaviorRecorder;
import unnamed.ActionCallback;
import unnamed.HomeworkRequests;
import unnamed.CheckFreeItemBean;
import unnamed.ParentApiClient;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;
import unnamed.HomeworkRequestsCallback;

public class PictureIndexActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_bar_back_btn)
    public TextView backButton;
    @ViewInject(R.id.tv_picture_book_index_child)
    public TextView childNameView;
    @ViewInject(R.id.ll_picture_book_index_vip)
    public LinearLayout vipLayout;
    @ViewInject(R.id.iv_picture_book_index_vip)
    public ImageView vipImageView;
    @ViewInject(R.id.tv_picture_book_index_vip)
    public TextView vipTextView;
    @ViewInject(R.id.SlidingTabLayout)
    public SlidingTabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    @ViewInject(R.id.title_bar_text)
    public TextView titleText;
    @ViewInject(R.id.iv_picture_book_index_name)
    public ImageView nameImageView;
    @ViewInject(R.id.ll_picture_book_index_name)
    public LinearLayout nameLayout;
    @ViewInject(R.id.v_picture_book_index_line)
    public View lineView;
    @ViewInject(R.id.preface)
    public PrefacePop prefacePop;

    /**
     * Children passed in by the launcher. With more than one entry a selection popup is built, and
     * with exactly one entry that child is chosen automatically.
     */
    public ArrayList<UserInfoBean> childList = new ArrayList<>();
    public ArrayList<RoundAngleImageViewEx> avatarViews = new ArrayList<>();
    public ArrayList<ImageView> imageViews = new ArrayList<>();
    public PictureIndexPagerAdapter pagerAdapter;
    /**
     * Holds one fragment per grade/term entry, in the same order as gradeItems. The pager adapter
     * reads both lists directly, so they must stay the same length.
     */
    public List<PictureIndexFragment> fragments;
    /**
     * Holds the tab titles, each with an id of the form "grade,term". For example, grade 3 term 1
     * gives "3,1", which onPageSelected splits back apart.
     */
    public List<GridTextBean> gradeItems;
    public TopicSelectPopWindow topicPopWindow;
    public TermSelectPopWindow termPopWindow;
    public VipPopWindow vipPopWindow;
    /**
     * Index of the visible tab. It starts at 0, and bindIndexData passes new index data only to
     * the fragment at this position.
     */
    public int pageIndex;
    /**
     * Grade of the selected tab, kept as a string. A value of "0" is sent to the server as an
     * empty string.
     */
    public String gradeId;
    /**
     * Term of the selected tab. Besides tab changes, it is also overwritten by the term in each
     * index response.
     */
    public String termId;
    public UserInfoBean selectedChild;
    public SelectChildPopupWindow childPopWindow;
    /**
     * Ensures readIntentExtras sends the first module-status request only once.
     */
    public boolean firstLoad = true;
    public Activity activity;
    public OpenVipPopWindow openVipPopWindow;
    /**
     * Book last tapped in a fragment. The pay-remind, experience and trial handlers read its id.
     */
    public PictureBookBean currentBook;
    public ParentApiClient readPresenter;
    public HomeworkRequests indexPresenter;
    /**
     * Set when the screen is launched through redirect(). The first index load then uses the given
     * grade and term and opens bookId's reading screen once, after which bindIndexData clears the
     * flag.
     */
    public boolean redirect = false;
    public long bookId = 0;
    public String grade;
    public String term;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_index);
        ViewUtils.inject(this);
        // readPresenter delivers its results to statusCallback. It is created before
        // readIntentExtras, which may already send the module-status request.
        readPresenter = new ParentApiClient(context, statusCallback);
        activity = this;
        // Must run before the preface check below, because it is what sets selectedChild and
        // builds the child picker.
        readIntentExtras();
        init();
        // The preface is shown only when the stored flag is exactly "1" and readIntentExtras has
        // set a child, because showPrefacePop reads selectedChild.
        String info = mSPU.getString("prefaceInfo_picture_book");
        if(!TextUtils.isEmpty(info) && info.equals("1") && selectedChild != null){
            showPrefacePop();
        }else{
            prefacePop.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // On each focus change, if there are several children and none was preselected, the picker
        // is forced open without its close button. This way nothing loads until a child is picked.
        if (selectedChild == null && childPopWindow != null && childList.size() > 1) {
            childPopWindow.setCloseImageviewVisibility(false);
            childPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    /**
     * Receives module-status and free-item results from readPresenter.
     */
    public ActionCallback statusCallback = new ActionCallback() {

        @Override
        public void onModuleInfo(StudyModuleInfoBean data) {
            // Status "0" means the module is unavailable: the maintenance screen receives the
            // module name and status, and this screen closes. Any other status starts the index
            // request.
            if ("0".equals(data.getStatus())) {
                Intent intent = new Intent(context, MaintenanceActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("moduleName", data.getModuleName());
                bundle.putString("status", data.getStatus());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {

                // A redirected launch requests its given grade and term. Otherwise, empty strings
                // ask for the child's default index.
                if(redirect){
                    indexPresenter.getPictureIndex(selectedChild.getUserId(), grade, term);
                }else{
                    indexPresenter.getPictureIndex(selectedChild.getUserId(), "", "");
                }
                reportBrowse();
            }
        }

        @Override
        public void onCheckFreeItem(CheckFreeItemBean data) {
            super.onCheckFreeItem(data);
            if (data != null) {
                // Only status "1" shows the limited-free dialog, using the content returned by the
                // server.
                if ("1".equals(data.getStatus())) {
                    showLimitFreeDialog(data.getContent());
                }
            }
        }

    };

    /**
     * Throttles the free-item check with a timestamp stored under "picture_book" plus the child's
     * user id. The time is saved before the request is sent. For example, with a last check at t,
     * a call at t+20 min is skipped, while one at t+31 min stores the new time and checks again.
     */
    private void reportBrowse() {
        long duration = mSPU.getLong("picture_book" + selectedChild.getUserId());
        long nowTime = System.currentTimeMillis();
        // at most once every 30 minutes per child
        if ((nowTime - duration) > 1000 * 60 * 30) {
            mSPU.putLong("picture_book"  + selectedChild.getUserId(), nowTime);
            readPresenter.getCheckFreeItem(selectedChild.getUserId(), "picture_book");
        }
    }

    /**
     * Receives index, pay-remind and VIP-experience results from indexPresenter.
     */
    public HomeworkRequestsCallback indexCallback = new HomeworkRequestsCallback() {

        @Override
        public void onPictureBookIndex(PictureBookIndexBean data) {
            super.onPictureBookIndex(data);
            if (data != null) {
                bindIndexData(data);
            }
        }

        @Override
        public void onPayRemind(NVIPPayRemindBean data) {
            super.onPayRemind(data);
            if (data != null) {
                // The purchase popup appears only when the user is not a VIP and the module flag
                // is not 1. Otherwise the reading-status screen opens for currentBook.
                if (data.getIsVip() != 1 && data.getModuleFlag() != 1) {
                    openVipPopWindow.bindData(data);
                    openVipPopWindow.show(getWindow().getDecorView());
                } else {
                    ReadStatusActivity.start(activity, selectedChild.getUserId(), currentBook.getBookId(), REQUEST_READ_STATUS);
                }
            }
        }

        @Override
        public void onExperienceVip(ExperienceVipBean data) {
            super.onExperienceVip(data);
            super.onExperienceVip(data);
            if (data != null) {
                // A remaining experience count of zero or more opens the reading screen. A
                // negative count does nothing here.
                if (data.getLeftExperienceTimes() >= 0) {
                    ReadStatusActivity.start(activity, selectedChild.getUserId(), currentBook.getBookId(), REQUEST_READ_STATUS);
                }
            }
        }
    };

    public static final String CHILDREN_INFO_KEY = "children_info";
    public static final String SELECTED_CHILD_KEY = "selected_child";
    /**
     * When any of these three request codes returns RESULT_OK, onActivityResult reloads the index.
     */
    public static final int REQUEST_READ_STATUS = 1103;
    public static final int REQUEST_RETRY = 1104;
    public static final int REQUEST_VIP_OPEN = 1105;

    /**
     * Starts the screen with a preselected child and a target book. readIntentExtras reads grade,
     * term, book_id and the redirect flag, and the first index response then opens that book.
     * Unlike start, this does not start the screen for a result.
     */
    public static void redirect(Context context, ArrayList<UserInfoBean> childList, UserInfoBean selectChild, String grade, String term, long bookId){
        Intent intent = new Intent(context, PictureIndexActivity.class);
        intent.putExtra(CHILDREN_INFO_KEY, childList);
        intent.putExtra(SELECTED_CHILD_KEY, selectChild);
        intent.putExtra("grade", grade);
        intent.putExtra("term", term);
        intent.putExtra("book_id", bookId);
        intent.putExtra("redirect", true);
        context.startActivity(intent);
    }

    /**
     * Delegates with no preselected child. On a multi-child list, this makes onWindowFocusChanged
     * force the picker open.
     */
    public static void start(ArrayList<UserInfoBean> childList, Activity activity, int requestId) {
        start(childList, null, activity, requestId);
    }

    public static void start(ArrayList<UserInfoBean> childList, UserInfoBean selectChild, Activity activity, int requestId) {
        Intent intent = new Intent(activity, PictureIndexActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHILDREN_INFO_KEY, childList);
        // The key is added only for a non-null child, because readIntentExtras uses containsKey to
        // decide whether a child was preselected.
        if(selectChild != null){
            bundle.putSerializable(SELECTED_CHILD_KEY, selectChild);
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * Copies the launch extras into fields and decides how the first load starts. With several
     * children it builds the picker and loads at once only if a child was preselected. With one
     * child it selects that child, hides the picker controls and loads. With no children it sends
     * no request.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        }

        ArrayList<UserInfoBean> infoBeans = (ArrayList<UserInfoBean>) bundle.getSerializable(CHILDREN_INFO_KEY);
        if (infoBeans != null) {
            childList.clear();
            childList.addAll(infoBeans);
        }
        // Created here, before any module-status result can arrive, because statusCallback calls
        // indexPresenter.
        indexPresenter = new HomeworkRequests(context, indexCallback);

        if(bundle.containsKey(SELECTED_CHILD_KEY)){
            selectedChild = (UserInfoBean) bundle.getSerializable(SELECTED_CHILD_KEY);
        }

        redirect = bundle.getBoolean("redirect");
        if(redirect){
            grade = bundle.getString("grade");
            term = bundle.getString("term");
            bookId = bundle.getLong("book_id");
        }


        if (childList.size() > 1) {
            childPopWindow = new SelectChildPopupWindow(context);
            childPopWindow.addChild(childList);
            childPopWindow.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    UserInfoBean info = childList.get(position);
                    // Choosing a different child updates the label and makes the picker closable
                    // from then on. The module-status request is sent even when the same child is
                    // picked again.
                    if (selectedChild == null || selectedChild.getUserId() != info.getUserId()) {
                        selectedChild = info;
                        childNameView.setText(selectedChild.getRealName() + " ");
                        childPopWindow.setCloseImageviewVisibility(true);
                    }
                    readPresenter.getIndexModuleByCode("picture_book");
                }
            });

            if (firstLoad && selectedChild != null) {
                childNameView.setText(selectedChild.getRealName() + " ");
                readPresenter.getIndexModuleByCode("picture_book");
                firstLoad = false;
            }
        } else if (childList.size() > 0) {
            selectedChild = childList.get(0);
            childNameView.setText(selectedChild.getRealName());
            // With a single child there is nothing to switch to, so the picker arrow is shrunk to
            // zero width and the name area and divider are hidden.
            ViewGroup.LayoutParams params = nameImageView.getLayoutParams();
            params.width = 0;
            nameLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            nameImageView.setLayoutParams(params);
            nameImageView.setVisibility(View.INVISIBLE);
            if (firstLoad) {
                readPresenter.getIndexModuleByCode("picture_book");
                firstLoad = false;
            }
        }
    }

    /**
     * Wires the purchase popup. Buy reports the purchase event and then opens the privilege
     * screen. Trial submits an experience-count record for currentBook. Member-free opens the
     * membership screen for the child. Because trial reads currentBook, the popup is only
     * meaningful after a book tap.
     */
    private void initOpenVipPopup() {
        openVipPopWindow = new OpenVipPopWindow(context);
        openVipPopWindow.setListener(new OpenVipPopWindow.PopClickListener() {
            @Override
            public void onBuyClick(String code) {
                buyEventReport(code);
                openVipPrivilege();
            }

            @Override
            public void onTrialClick(String code) {
                sendStudyRecord(selectedChild.getUserId(), code, "picture_book", ""+currentBook.getBookId());
            }

            @Override
            public void onMemberFreeClick(String code) {
                IndexActivity.start(PictureIndexActivity.this, selectedChild.getUserId(), false, -1);
            }
        });

        openVipPopWindow.setCloseListener(new OpenVipPopWindow.CloseListener() {
            @Override
            public void onClose() {

            }
        });
    }

    /**
     * Closing the preface closes the whole screen. Picking a child inside it updates the label and
     * reloads, the same way the picker does.
     */
    private void showPrefacePop(){
        prefacePop.bindData(selectedChild.getUserId(),"picture_book");
        prefacePop.setCallBack(new PrefacePop.PrefaceCallback() {
            @Override
            public void onCloseClick() {
                finish();
            }

            @Override
            public void onChildChanged(UserInfoBean child) {
                selectedChild = child;
                childNameView.setText(selectedChild.getRealName() + " ");
                childPopWindow.setCloseImageviewVisibility(true);
                readPresenter.getIndexModuleByCode("picture_book");
            }

            @Override
            public void onBuyClick() {
                openVipPrivilege();
            }
        });
        prefacePop.show(getWindow().getDecorView());
    }

    /**
     * Reads the service code from indexBean, so it depends on an index response having arrived. It
     * passes REQUEST_VIP_OPEN, so a successful return reloads the index.
     */
    private void openVipPrivilege(){
        reportVipClick();
        VipOpenPrivilegeActivity.start(activity, selectedChild.getUserId(),-1L, indexBean.getServiceCode(), REQUEST_VIP_OPEN);
    }

    private void reportVipClick() {
        // Records the VIP header click together with the current service code.
        BehaviorRecorder.record(context, "绘本首页_头部", "event_picture_book_vip", indexBean.getServiceCode());
    }

    public PictureBookIndexBean indexBean;

    /**
     * Builds tabs only from the first response that carries a grade list. Each JSON entry's name
     * becomes a title, its grade and term become the id "grade,term", and it gets its own
     * fragment. Later responses keep the tabs and only refresh indexBean, the popups, the VIP
     * badge and the current fragment.
     */
    private void bindIndexData(PictureBookIndexBean data) {
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.getGrade())
            && gradeItems.size() == 0) {
            gradeItems.clear();
            fragments.clear();
            JSONArray jsonArray = JSON.parseArray(data.getGrade());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                gradeItems.add(new GridTextBean(json.getString("name"), json.getInteger("grade") + "," + json.getInteger("term")));
                PictureIndexFragment pictureIndexFragment = PictureIndexFragment.newInstance();
                pictureIndexFragment.setListener(new PictureIndexFragment.PictureBookClickListener() {
                    @Override
                    public void onPictureBookClick(PictureBookBean book) {
                        currentBook = book;
                        // A book opens directly when the user is a VIP ("1"), or when the user is
                        // not a VIP ("0") and the book is free ("1"). Any other combination goes
                        // through loadBookInfo's VIP experience check.
                        if ("1".equals(indexBean.getIsVip()) || ("0".equals(indexBean.getIsVip()) && "1".equals(book.getIsFree()))) {
                            ReadStatusActivity.start(activity, selectedChild.getUserId(), book.getBookId(), REQUEST_READ_STATUS);
                        }else{
                            loadBookInfo();
                        }
                    }
                });
                fragments.add(pictureIndexFragment);
            }
            // The adapter and tab strip are refreshed only after both lists are filled, so their
            // counts match.
            pagerAdapter.notifyDataSetChanged();
            tabLayout.setViewPager(viewPager);
        }
        // Stored for the later readers: the book-click listeners, openVipPrivilege, reportVipClick
        // and loadBookInfo.
        indexBean = data;
        topicPopWindow.bindTopicData(data.getTopics());
        vipPopWindow.setPriceTips(data.getPriceDescription());
        termId = data.getTerm();
        // Only "1" shows the VIP-owned image and label. Any other value shows the not-owned state.
        if ("1".equals(data.getIsVip())) {
            vipImageView.setImageResource(R.drawable.icon_character_vip_have);
            vipTextView.setText("已开通");
        } else {
            vipImageView.setImageResource(R.drawable.icon_character_vip_un);
            vipTextView.setText("未开通");
        }
        if(redirect){
            // After the index is bound, this waits 500 ms and then opens the redirect target's
            // reading screen. Clearing redirect inside the runnable stops later responses from
            // opening it again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ReadStatusActivity.start(activity, selectedChild.getUserId(), bookId, REQUEST_READ_STATUS);
                    redirect = false;
                }
            },500);
        }
        // Only the visible fragment receives the new data. Other tabs get theirs when selecting
        // them triggers a fresh request.
        fragments.get(pageIndex).setIndexBean(indexBean);
    }

    private void loadBookInfo() {
        // Asks for a VIP experience check on currentBook, using the service code from the last
        // index response.
        indexPresenter.getVipExperienceCheck(selectedChild.getUserId(), indexBean.getServiceCode(), "picture_book", ""+currentBook.getBookId());
    }

    private void sendStudyRecord(long sdudentID, String code, String moduleCode, String moduleDetailCode) {
        // Submits one trial use of the given module item for the student.
        indexPresenter.submitVipExperienceCount(sdudentID, code, moduleCode, moduleDetailCode);
    }

    public void buyEventReport(String historys) {
        // Reports the chosen purchase code for the selected child.
        indexPresenter.buyVipService(selectedChild.getUserId(), historys);
    }

    /**
     * Creates the tab lists and the pager before any response arrives, since bindIndexData fills
     * them in place. Calling onPageSelected(0) by hand while pageIndex is already 0 skips the
     * request branch and only sizes the titles.
     */
    @Override
    public void initData() {
        gradeItems = new ArrayList<>();
        fragments = new ArrayList<>();
        pagerAdapter = new PictureIndexPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        final ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                // Only a real page change sends a request. For example, the id "3,1" gives gradeId
                // "3" and termId "1", while a "0" part is sent as an empty string, so "0,2"
                // requests grade "" and term "2".
                if (pageIndex != position) {
                    pageIndex = position;
                    String gradeInfo = gradeItems.get(position).getId();
                    if (!TextUtils.isEmpty(gradeInfo)) {
                        String[] infos = gradeInfo.split(",");
                        if (infos.length > 1) {
                            gradeId = infos[ 0];
                            termId = infos[1];
                            String gradeParam;
                            String termParam;
                            if("0".equals(gradeId)){
                                gradeParam = "";
                            }else{
                                gradeParam = gradeId;
                            }
                            if("0".equals(termId)){
                                termParam = "";
                            }else{
                                termParam = termId;
                            }
                            indexPresenter.getPictureIndex(selectedChild.getUserId(), gradeParam, termParam);
                        }
                    }
                }
                // Enlarges the selected title to 17 and sets all others to 15. The tab listener
                // below does the same for taps and reselects.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TextView textView = tabLayout.getTitleView(i);
                    if (i == position) {
                        textView.setTextSize(17);
                    } else {
                        textView.setTextSize(15);
                    }
                }
            }
        };
        viewPager.addOnPageChangeListener(listener);
        tabLayout.setViewPager(viewPager);
        listener.onPageSelected(0);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int pos) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TextView textView = tabLayout.getTitleView(i);
                    if (i == pos) {
                        textView.setTextSize(17);
                    } else {
                        textView.setTextSize(15);
                    }
                }
            }

            @Override
            public void onTabReselect(int pos) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TextView textView = tabLayout.getTitleView(i);
                    if (i == pos) {
                        textView.setTextSize(17);
                    } else {
                        textView.setTextSize(15);
                    }
                }
            }
        });
    }

    @Override
    public void loadViewLayout() {
        topicPopWindow = new TopicSelectPopWindow(context);
        termPopWindow = new TermSelectPopWindow(context);
        vipPopWindow = new VipPopWindow(context);
        initOpenVipPopup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three request codes with RESULT_OK reloads the index for the current grade
        // and term, mapping "0" to an empty string as onPageSelected does.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_READ_STATUS:
                case REQUEST_RETRY:
                case REQUEST_VIP_OPEN:
                    String gradeParam;
                    String termParam;
                    if("0".equals(gradeId)){
                        gradeParam = "";
                    }else{
                        gradeParam = gradeId;
                    }
                    if("0".equals(termId)){
                        termParam = "";
                    }else{
                        termParam = termId;
                    }
                    indexPresenter.getPictureIndex(selectedChild.getUserId(), gradeParam, termParam);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                onBackPressed();
                break;
            case R.id.tv_picture_book_index_child:
                // The picker opens only when several children exist. Here it shows its close
                // button, because the user opened it on purpose.
                if (childList.size() > 1 && childPopWindow != null) {
                    childPopWindow.setCloseImageviewVisibility(true);
                    childPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
                break;
            case R.id.ll_picture_book_index_vip:
                openVipPrivilege();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        childNameView.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Reads the activity's fragments and gradeItems lists directly, so the page count, pages and
     * titles follow those lists after notifyDataSetChanged.
     */
    public class PictureIndexPagerAdapter extends FragmentPagerAdapter {

        public PictureIndexPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return gradeItems.get(position).getText();
        }
    }


}
