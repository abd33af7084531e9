/*
 * Shows a logged-in parent the unfinished homework of one of their children, with a swipeable
 * header that holds one page per child. Login state is read from the "isLogin" preference, and the
 * header, list, presenters and most listeners are set up only when it is true. The user-info
 * presenter fills the child list, setUserInfo builds the pager pages and picks the selected child,
 * and it then requests that child's homework. The homework reply lands in setHomeworkUnfinish,
 * which fills the adapter and the homeworks list. Page changes, pull-down refresh and detail
 * screens that report isUpdateHomeworkList all request the list again. The shared state is
 * genearChilds, genearChild and homeworks.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.SHomeworkWaitOfFinishListAdapter;
import com.up360.parents.android.activity.interfaces.IHomeworkView;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.LoginActivity;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkDetailActivity;
import com.up360.parents.android.activity.ui.homework3.HomeworkDetailOffline;
import com.up360.parents.android.activity.ui.homework.SHomeworkDetailSpokenEnglishActivity;
import com.up360.parents.android.activity.ui.homework.SHomeworkHistoryActivity;
import com.up360.parents.android.activity.ui.mine.MBindingChildActivity;
import com.up360.parents.android.activity.ui.register.RJionClassActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.GenearChild;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.HomeworkPresenterImpl;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.TimeUtils;
import com.up360.parents.android.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyGardenFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener{

    @ViewInject(R.id.study_garden_listview)
    private PullToRefreshListView pullToRefreshListView;

    @ViewInject(R.id.title_bar_left_btn)
    private RelativeLayout titleLeftBtn;

    @ViewInject(R.id.go_login_btn)
    private Button goLoginButton;

    @ViewInject(R.id.study_garden_go_login_layout)
    private RelativeLayout goLoginLayout;

    @ViewInject(R.id.set_head_image_v)
    public CircleImageView set_head_image_v;

    @ViewInject(R.id.study_garden_history_text)
    private TextView historyText;

    @ViewInject(R.id.study_garden_viewpager)
    private ViewPager viewPager;
    @ViewInject(R.id.study_garden_left_arrow)
    private ImageView leftArrowImage;
    @ViewInject(R.id.study_garden_rigth_arrrow)
    private ImageView rightArrowImage;
    @ViewInject(R.id.study_garden_pagehint_text)
    private TextView pageHintText;

    @ViewInject(R.id.homework_no_child_layout)
    private RelativeLayout noChildLayout;
    @ViewInject(R.id.homework_child_no_class_layout)
    private RelativeLayout childNoClassLayout;
    @ViewInject(R.id.homework_no_child_btn)
    private Button bindingButton;
    @ViewInject(R.id.homework_child_no_class_btn)
    private Button chidNoClassBtn;
    @ViewInject(R.id.no_homework_text)
    private TextView noHomework;

    private SHomeworkWaitOfFinishListAdapter adapter;

    private MainActivity mainActivity;

    private View headView;

    private ArrayList<GenearChild> genearChilds;

    private GenearChild genearChild;

    private ListView listView;

    /**
     * Request code for the detail screens started with startActivityForResult; onActivityResult
     * matches only this code.
     */
    private final int RESULT_CODE_HOMWORK_DETAIL = 1;//作业详情
    private HomeworkPresenterImpl homeworkPresenter;
    private UserInfoPresenterImpl userInfoPresenter;

    /**
     * Static, so it is shared by every instance. onResume reads it and, when it is true, clears it
     * and reloads the user info once.
     */
    public static boolean isUserInfoChange = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only be attached to a MainActivity; every later call
        // goes through this reference for preferences, bitmaps, navigation and the drawer.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_garden, container,
                false);
        // Binds the @ViewInject fields to views in the inflated layout; this must run before
        // init() so that the layout and listener methods see non-null views.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void loadViewLayout() {
        // When logged out nothing here runs, so headView, listView, adapter and both presenters
        // stay null.
        if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            // The header is inflated on its own. The next four lines re-bind the pager, arrows and
            // page hint to the copies inside this header, replacing the views injected from the
            // fragment layout.
            headView = LayoutInflater.from(mainActivity).inflate(R.layout.view_studygarden_head, null);
            viewPager = (ViewPager) headView.findViewById(R.id.study_garden_viewpager);
            leftArrowImage = (ImageView) headView.findViewById(R.id.study_garden_left_arrow);
            rightArrowImage = (ImageView) headView.findViewById(R.id.study_garden_rigth_arrrow);
            pageHintText = (TextView) headView.findViewById(R.id.study_garden_pagehint_text);

            // Only pull-down refresh is used; the pull-up callback below is empty.
            pullToRefreshListView.setScrollLoadEnabled(false);
            listView = pullToRefreshListView.getRefreshableView();
            adapter = new SHomeworkWaitOfFinishListAdapter(context);
            // Adding the header makes it list row 0, so every homework row is shifted down by one;
            // the item click handler relies on this.
            listView.addHeaderView(headView);
            listView.setAdapter(adapter);
            listView.setDividerHeight(15);
            listView.setSelector(R.color.alpha);

            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
            homeworkPresenter = new HomeworkPresenterImpl(mainActivity, iHomeworkView);
            userInfoPresenter = new UserInfoPresenterImpl(mainActivity,iUserInfoView);
            // The reply arrives in iUserInfoView.setUserInfo, which builds the pages and starts
            // the first homework request.
            userInfoPresenter.getUserInfo(mainActivity, false);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // These two buttons work logged in or out. The remaining listeners need the header views
        // and presenters that exist only after a logged-in loadViewLayout.
        goLoginButton.setOnClickListener(this);
        titleLeftBtn.setOnClickListener(this);
        if(mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            leftArrowImage.setOnClickListener(this);
            rightArrowImage.setOnClickListener(this);
            bindingButton.setOnClickListener(this);
            historyText.setOnClickListener(this);
            chidNoClassBtn.setOnClickListener(this);
            viewPager.setOnPageChangeListener(this);

            pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // No child selected yet, for example before the first user-info reply: there
                    // is nothing to load, so only the refresh animation is stopped.
                    if(genearChild == null){
                        pullToRefreshListView.onPullDownRefreshComplete();
                        pullToRefreshListView.onPullUpRefreshComplete();
                    }else if(genearChild.getClasses().size() == 0){
                        ToastUtil.show(context, genearChild.getRealName() + "没有加入班级");
                        pullToRefreshListView.onPullDownRefreshComplete();
                        pullToRefreshListView.onPullUpRefreshComplete();
                    }else {
                        // Finishing the refresh animation is left to setHomeworkUnfinish when the
                        // reply arrives.
                        homeworkPresenter.getHomeworkListOfUnfinish(genearChild.getUserId());
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    // Row 0 is the child header, so it opens nothing.
                    if(position == 0){
                        return;
                    }
                    bundle.putString("operationType", "com.up360.parents.android.activity.ui.fragment.StudyGardenFragment");
                    // Rows map to homeworks with a shift of one: tapping row 3 opens
                    // homeworks.get(2).
                    bundle.putSerializable("homeworkBean", (Serializable) homeworks.get(position-1));
                    // Homework type "99" and type "2" open screens that can report back through
                    // onActivityResult; any other type opens SHomeworkDetailActivity without a
                    // result and with no studentUserId in the bundle.
                    if(homeworks.get(position-1).getHomeworkType().equals("99")){
                        //离线作业作业详情
                        bundle.putLong("studentUserId", genearChild.getUserId());
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(mainActivity, HomeworkDetailOffline.class);
                        StudyGardenFragment.this.startActivityForResult(intent, RESULT_CODE_HOMWORK_DETAIL);
                    }else if(homeworks.get(position-1).getHomeworkType().equals("2")){
                        //口语作业详情
                        bundle.putLong("studentUserId", genearChild.getUserId());
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        intent.setClass(mainActivity, SHomeworkDetailSpokenEnglishActivity.class);
                        StudyGardenFragment.this.startActivityForResult(intent, RESULT_CODE_HOMWORK_DETAIL);
                    }else{
                        mainActivity.activityIntentUtils.turnToActivity(SHomeworkDetailActivity.class, bundle);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.title_bar_left_btn:
                mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
                break;

            case R.id.study_garden_history_text:
                // Uses the selected child; the history text is shown only after a child has been
                // chosen in setUserInfo.
                bundle.putLong("studentUserId", genearChild.getUserId());
                mainActivity.activityIntentUtils.turnToActivity(SHomeworkHistoryActivity.class, bundle);
                break;

            case R.id.homework_no_child_btn:
                bundle.putString("operationType","add_child");
                mainActivity.activityIntentUtils.turnToActivity(MBindingChildActivity.class,bundle);
                break;

            case R.id.homework_child_no_class_btn:
                // The join-class screen receives the whole selected child object, not just its id.
                bundle.putString("operationType", "com.up360.parents.android.activity.MChildInfoOfBindingActivity");
                bundle.putSerializable("child",genearChild);
                mainActivity.activityIntentUtils.turnToActivity(RJionClassActivity.class, bundle);
                break;

            case R.id.go_login_btn:
                mainActivity.activityIntentUtils.turnToNextActivity(LoginActivity.class);
                break;

            case R.id.study_garden_rigth_arrrow:
                // Moves only while a next page exists: with 3 children on page 2, 2 + 1 < 3 fails
                // and the pager stays put.
                if(viewPager.getCurrentItem() + 1 < genearChilds.size()){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;

            case R.id.study_garden_left_arrow:
                // Stops at the first page: on page 0, 0 - 1 >= 0 fails.
                if(viewPager.getCurrentItem() - 1 >= 0){
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Serves a fixed list of ready-made child pages. Each page object is its own view, which is
     * why isViewFromObject can compare by identity.
     */
    class ViewPagerAdapter extends PagerAdapter{
        private List<View> v;
        public ViewPagerAdapter(List<View> views){
            this.v = views;
        }

        @Override
        public int getCount() {
            return v.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added at this position, so the pages can
            // be added again when the user swipes back.
            container.removeView(v.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key that isViewFromObject later checks.
            container.addView(v.get(position));
            return v.get(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    /**
     * Swiping or tapping an arrow ends here: the arrows are updated, the selected child changes,
     * and that child's homework is requested.
     */
    @Override
    public void onPageSelected(int position) {
        showArrowImage(position);
        genearChild = genearChilds.get(position);
        homeworkPresenter.getHomeworkListOfUnfinish(genearChild.getUserId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged out: show the login prompt, hide history and clear the title avatar with an empty
        // address.
        if(!mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)){
            goLoginLayout.setVisibility(View.VISIBLE);
            historyText.setVisibility(View.GONE);
            mainActivity.bitmapUtils.display(set_head_image_v, "");
        }else{
            // Logged in: reload the user info only when the static flag asks for it. The true
            // argument is passed where the first load in loadViewLayout passes false.
            if(isUserInfoChange){
                isUserInfoChange = false;
                userInfoPresenter.getUserInfo(mainActivity, true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed detail screens are ignored; only RESULT_OK is read.
        if(Activity.RESULT_OK == resultCode){
            switch (requestCode){
                case RESULT_CODE_HOMWORK_DETAIL:
                    // The detail screen decides whether the list is stale; when it sets
                    // isUpdateHomeworkList, the selected child's homework is fetched again.
                    boolean isUpdateHomeworkList = data.getExtras().getBoolean("isUpdateHomeworkList");
                    if(isUpdateHomeworkList){
                        homeworkPresenter.getHomeworkListOfUnfinish(genearChild.getUserId());
                    }
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * 个人资料界面
     */
    private IUserInfoView iUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfoBeans) {
            // For every dataOrigin value, both branches show the parent's avatar in the title bar.
            if(userInfoBeans.getDataOrigin().equals("10") || userInfoBeans.getDataOrigin().equals("11") || userInfoBeans.getDataOrigin().equals("12")){
                mainActivity.bitmapUtils.display(set_head_image_v, "" + userInfoBeans.getAvatar());
            }else{
                mainActivity.bitmapUtils.display(set_head_image_v, "" + userInfoBeans.getAvatar());
            }
            // The child list is replaced on every user-info load. The pager, the arrows and the
            // selected child are all rebuilt from it below.
            // The profile holds the children as UserInfoBean; the pages and the join-class screen
            // take them as GenearChild.
            genearChilds = new ArrayList<>(JSON.parseArray(JSON.toJSONString(userInfoBeans.getGenearChilds()), GenearChild.class));

            // One child hides both arrows and the page hint. More than one shows the right arrow
            // and the hint, and leaves the left arrow to showArrowImage.
            if(genearChilds.size() > 0){
                noChildLayout.setVisibility(View.GONE);
                historyText.setVisibility(View.VISIBLE);
                if(genearChilds.size() == 1){
                    rightArrowImage.setVisibility(View.GONE);
                    leftArrowImage.setVisibility(View.GONE);
                    pageHintText.setVisibility(View.GONE);
                }else{
                    rightArrowImage.setVisibility(View.VISIBLE);
                    pageHintText.setVisibility(View.VISIBLE);
                }
            }else if(genearChilds.size() == 0){
                // With no children the no-child prompt is shown and the method returns before the
                // pager is rebuilt or any homework is requested.
                noChildLayout.setVisibility(View.VISIBLE);
                historyText.setVisibility(View.GONE);
                return;
            }

            // Old pages are removed before a new adapter is set, because the list is rebuilt on
            // every user-info load.
            viewPager.removeAllViews();
            ArrayList<View> views = new ArrayList<View>();
            for (int i = 0; i < genearChilds.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams layouytParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(layouytParams);
                relativeLayout.setGravity(Gravity.CENTER_VERTICAL);

                CircleImageView headImage = new CircleImageView(context);
                // The fixed id 1 lets the name label below be placed under the avatar with
                // RelativeLayout.BELOW.
                headImage.setId(1);
                // The avatar size is a fraction of the screen: on a screen 1280 pixels high the
                // height is 1280 × 0.1015625 = 130 pixels.
                RelativeLayout.LayoutParams layouyParams3 = new RelativeLayout.LayoutParams(
                        (int) (mainActivity.widthScreen * 0.18055555f),
                        (int) (mainActivity.heightScreen * 0.1015625f));
                layouyParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                headImage.setLayoutParams(layouyParams3);
                headImage.setBorderColor(Color.rgb(193, 208, 128));
                headImage.setBorderWidth(8);
                mainActivity.bitmapUtils.display(headImage, ""+ genearChilds.get(i).getAvatar());
                relativeLayout.addView(headImage);

                TextView nameTextView = new TextView(context);
                RelativeLayout.LayoutParams layouyParams2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layouyParams2.setMargins(0, 15, 0, 0);
                layouyParams2.addRule(RelativeLayout.BELOW, 1);
                layouyParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                nameTextView.setLayoutParams(layouyParams2);
                nameTextView.setTextColor(getResources().getColor(R.color.white));
                nameTextView.setTextSize(20);
                nameTextView.setText(genearChilds.get(i).getRealName());
                relativeLayout.addView(nameTextView);

                views.add(relativeLayout);
            }
            // This local adapter is for the pager only; it hides the homework list adapter field
            // inside this method.
            ViewPagerAdapter adapter = new ViewPagerAdapter(views);
            viewPager.setAdapter(adapter);

            // An empty childId selects the first child. Otherwise the child whose user id matches
            // childId is selected and the pager jumps to it. If no id matches, genearChild keeps
            // whatever value it already had, or becomes the first child when it had none, and that
            // child's homework is requested at the end.
            if("".equals(mainActivity.childId)){
                // The page is not moved here, so the pager stays on its first page, which matches
                // child 0.
                genearChild = genearChilds.get(0);
            }else if(!"".equals(mainActivity.childId) && mainActivity.childId != null){
                for (int i = 0; i < genearChilds.size(); i++) {
                    // childId is parsed as a long and compared with each child's user id; the
                    // first match wins.
                    if (genearChilds.get(i).getUserId() == Long.parseLong(mainActivity.childId)) {
                        genearChild = genearChilds.get(i);
                        viewPager.setCurrentItem(i);
                        showArrowImage(i);
                        break;
                    }
                }
            }
            // This also covers a null childId, which neither branch above handles.
            if(genearChild == null){
                genearChild = genearChilds.get(0);
            }
            homeworkPresenter.getHomeworkListOfUnfinish(genearChild.getUserId());
        }
    };

    /**
     * 未完成作业界面
     */
    private ArrayList<HomeworkBean> homeworks = new ArrayList<HomeworkBean>();
    private IHomeworkView iHomeworkView = new IHomeworkView() {
        @Override
        public void setHomeworkUnfinish(ArrayList<HomeworkBean> homeworkBeans) {
            // Uses the selected child's classes, not the reply, to decide the view. A child with
            // no classes gets the no-class prompt and an emptied list, and homeworks keeps its
            // previous contents.
            if(genearChild.getClasses().size() == 0){
                if(noHomework.getVisibility() == View.VISIBLE){
                    noHomework.setVisibility(View.GONE);
                }
                childNoClassLayout.setVisibility(View.VISIBLE);
                historyText.setVisibility(View.GONE);
                adapter.clear();
            }else{
                childNoClassLayout.setVisibility(View.GONE);
                historyText.setVisibility(View.VISIBLE);
                // An empty reply for a child in a class shows the no-homework text over an empty
                // list.
                if(homeworkBeans.size() == 0){
                    noHomework.setVisibility(View.VISIBLE);
                }else{
                    noHomework.setVisibility(View.GONE);
                }
                adapter.clearTo(homeworkBeans);
                // The same list handed to the adapter is kept, so click positions match the rows
                // shown.
                homeworks = homeworkBeans;
            }
            // Both refresh indicators are stopped in every branch, which ends the pull-down
            // started in the refresh listener.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
        }
    };


    /**
     * Does nothing for zero or one child, where setUserInfo has already hidden the arrows. With 3
     * children, page 0 shows only the right arrow, page 1 shows both, and page 2 shows only the
     * left.
     */
    private void showArrowImage(int position){
        if(genearChilds.size() > 1){
            if(position == 0){
                leftArrowImage.setVisibility(View.GONE);
                rightArrowImage.setVisibility(View.VISIBLE);
            }else if(position == genearChilds.size() - 1){
                leftArrowImage.setVisibility(View.VISIBLE);
                rightArrowImage.setVisibility(View.GONE);
            }else{
                leftArrowImage.setVisibility(View.VISIBLE);
                rightArrowImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
