/*
 * Shows a parent's homework screen in one of two modes, chosen from the current list of children.
 * With exactly one child, three tabs of HomeworkTabFragment (built with "0", "1" and "2") are
 * swapped in a child container, either by tapping the tab labels or by horizontal flings that
 * MainActivity forwards to this fragment's gesture detector. With more than one child, a
 * pull-to-refresh list shows each child with homework counts fetched through
 * UserInfoPresenterImpl. The child list can be filled from MainActivity at start-up, from a
 * presenter callback or from a broadcast, and each path replaces mChildren and then calls
 * initChildren to pick the mode. A static timestamp of the last statistics fetch decides whether
 * counts are fetched again after returning from a child's homework list.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.interfaces.IUserInfoView;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.homework2.HomeworkTabFragment;
import com.up360.parents.android.activity.ui.homework2.HomeworkListActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.RequestFailedPage;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.HomeworkStatisticBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.presenter.UserInfoPresenterImpl;
import com.up360.parents.android.utils.DesUtils;
import com.up360.parents.android.utils.TimeUtils;
import unnamed.AppHelper;

import java.util.ArrayList;

/**
 * Implements ViewPager.OnPageChangeListener only with empty methods; tab changes are driven by
 * onClick and the fling handler instead.
 */
public class Homework2Fragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private MainActivity mainActivity;
    @ViewInject(R.id.title_bar_left_btn)
    private RelativeLayout titleLeftBtn;
    @ViewInject(R.id.set_head_image_v)
    public CircleImageView set_head_image_v;
    @ViewInject(R.id.homeworks)
    private TextView mTabHomeworks;
    @ViewInject(R.id.homeworks_finish_on_time)
    private TextView mTabHomeworksFinishOnTime;
    @ViewInject(R.id.homeworks_overtime)
    private TextView mTabHomeworksOvertime;
    @ViewInject(R.id.indicator_image)
    private ImageView mIndicatorImage;
    /**
     * The three tab fragments are created lazily on first selection and replaced when the selected
     * child changes, so any of them may be null.
     */
    private HomeworkTabFragment mHomeworkTabFragment;
    private HomeworkTabFragment mFinishOnTimeFragment;
    private HomeworkTabFragment mOvertimeFragment;
    /**
     * A third of the screen width, set in initTabView.
     */
    private int mIndicatorWidth;
    /**
     * X offset where the indicator's last animation ended, used as the start of the next one.
     */
    private int mCurIndicatorLeft = 0;

    @ViewInject(R.id.children_layout)
    private View mChildrenLayout;
    @ViewInject(R.id.children)
    private ListView mChildrenListView;
    private ChildrenAdapter mChildrenAdapter;
    @ViewInject(R.id.one_child_layout)
    private View mOneChildLayout;
    private UserInfoBean mChild;
    private ArrayList<UserInfoBean> mChildren = new ArrayList<>();
    @ViewInject(R.id.children_listview)
    private PullToRefreshListView pullToRefreshListView;
    private final int REQUEST_CODE_VIEW_CHILD_HOMEWORK = 1;
    /**
     * Static, so it is shared by every instance; zero means statistics have not been fetched yet
     * in this process.
     */
    private static long sGetStatisticsTime;
    /**
     * One minute in milliseconds; statistics older than this count as stale.
     */
    private static final int mStatisticsInvalid = 1000 * 60;
    private RequestFailedPage mRequestFailedPage;
    @ViewInject(R.id.main_layout)
    private RelativeLayout mainLayout;
    public static final String BROADCAST_REFRESH_STATISTICS = "com.up360.parents.android.activity.ui.fragment.refresh_statistics";

    private GestureDetector detector;
    /**
     * Static time of the last handled refresh_children broadcast, used to drop repeats within 500
     * ms.
     */
    private static long ACTION_TIME_CHILDREN_INFO_CHANGED;
    private MyReceiver mReceiver = null;
    private UserInfoPresenterImpl mUserInfoPresenter;
    /**
     * Set when a children refresh arrives while paused, so onResume can apply it once the screen
     * is visible.
     */
    private boolean needReInitChildren = false;
    private boolean isPaused = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework2, container, false);
        ViewUtils.inject(this, view);
        detector = new GestureDetector(getActivity(), new MyOnGestureListener());
        init();
        return view;
    }

    /**
     * Receives the presenter's results; each callback runs the screen update for its request.
     */
    private IUserInfoView aUserInfoView = new IUserInfoView() {
        @Override
        public void setUserInfo(UserInfoBean userInfoBean) {
            // Loads the avatar into the title-bar head image with MainActivity's bitmap loader.
            mainActivity.mTitleHeadBitmapUtils.display(set_head_image_v, "" + userInfoBean.getAvatar());
        }
        @Override
        public void onResponseError(int tag) {
            // Both refresh states are closed first so the list's spinner stops whatever request
            // failed.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            // Only the children and user-info requests show the failure page; its reload repeats
            // that same request and hides the page again, while other tags just stop the spinner.
            if (tag == R.id.getChildren) {
                mRequestFailedPage.setVisibility(View.VISIBLE);
                mRequestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                    @Override
                    public void reload() {
                        mUserInfoPresenter.getChildren(true);
                        mRequestFailedPage.setVisibility(View.GONE);
                    }
                });
            }else if (tag == R.id.getUserInformaion) {
                mRequestFailedPage.setVisibility(View.VISIBLE);
                mRequestFailedPage.setListener(new RequestFailedPage.ReloadListener() {
                    @Override
                    public void reload() {
                        mUserInfoPresenter.getUserInfo();
                        mRequestFailedPage.setVisibility(View.GONE);
                    }
                });
            }
        }

        @Override
        public void onGetHomeworkStatistics(ArrayList<HomeworkStatisticBean> homeworkStatisticBeens) {
            for (int i=0; i<homeworkStatisticBeens.size(); i++) {
                for (int j=0; j<mChildren.size(); j++) {
                    if (mChildren.get(j).getUserId() == homeworkStatisticBeens.get(i).getStudentUserId()) {
                        mChildren.get(j).setStatistic(homeworkStatisticBeens.get(i));
                        break;
                    }
                }
            }
            mOneChildLayout.setVisibility(View.GONE);
            mChildrenLayout.setVisibility(View.VISIBLE);
            mChildrenAdapter.clearTo(mChildren);
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            // Stamps the refresh header with the current time and records the fetch time read by
            // isNeedRefreshStatistics.
            pullToRefreshListView.setLastUpdatedLabel(TimeUtils.getCurrentTime(TimeUtils.dateFormat));
            sGetStatisticsTime = System.currentTimeMillis();
        }

        @Override
        public void onGetChildrenSuccess(ArrayList<UserInfoBean> userInfoBeanArrayList) {
            // A null list leaves the current children and layout as they are.
            if (userInfoBeanArrayList == null)
                return;
            // Sorted by class before it replaces mChildren, so the list order follows AppHelper's
            // class ordering.
            AppHelper.sortChildrenByClass(userInfoBeanArrayList);
            mChildren.clear();
            mChildren.addAll(userInfoBeanArrayList);
            initChildren();
        }
    };

    /**
     * Chooses the layout from the size of mChildren; an empty list changes nothing.
     */
    private void initChildren() {
        if (mChildren.size() > 0) {
            if (mChildren.size() == 1) {
                mOneChildLayout.setVisibility(View.VISIBLE);
                mChildrenLayout.setVisibility(View.GONE);
                mChild = mChildren.get(0);
                // MainActivity's touch events are fed to the gesture detector so horizontal flings
                // can switch tabs in single-child mode.
                mainActivity.setListener(new MainActivity.TouchListener() {
                    @Override
                    public boolean onTouchEvent(MotionEvent event) {
                        return detector.onTouchEvent(event);
                    }
                });
                initTabView();
            } else {
                // Statistics are requested, but the list is shown at once with whatever counts the
                // children already hold; onGetHomeworkStatistics refills the adapter when they
                // arrive.
                mUserInfoPresenter.getHomeworkStatistics();
                mOneChildLayout.setVisibility(View.GONE);
                mChildrenLayout.setVisibility(View.VISIBLE);
                mChildrenAdapter.clearTo(mChildren);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not MainActivity.
        mainActivity = (MainActivity) activity;
    }

    /**
     * The failure page is added hidden on top of the main layout and only made visible by
     * onResponseError.
     */
    private void addRequestFailedPage() {
        mRequestFailedPage = new RequestFailedPage(context);
        mRequestFailedPage.setVisibility(View.GONE);
        mainLayout.addView(mRequestFailedPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Applies a children refresh that MyReceiver deferred while the fragment was paused.
        if (needReInitChildren) {
            initChildren();
            needReInitChildren = false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is consumed here.
        return false;
    }

    @Override
    protected void loadViewLayout() {
        addRequestFailedPage();
    }

    /**
     * Sizes the tab indicator and opens the first tab; for a 1080 px wide screen the indicator is
     * 360 px wide.
     */
    private void initTabView() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mIndicatorWidth = metrics.widthPixels / 3;
        ViewGroup.LayoutParams paramsLeft = mIndicatorImage.getLayoutParams();
        paramsLeft.width = mIndicatorWidth;
        mIndicatorImage.setLayoutParams(paramsLeft);
        switchBtn(R.id.homeworks);
    }

    @Override
    protected void initData() {
        // The null check keeps the receiver from being registered twice; onDestroy unregisters it.
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.up360.parents.main.action.refresh_children");
            filter.addAction(BROADCAST_REFRESH_STATISTICS);
            context.registerReceiver(mReceiver, filter);
        }
        mChildrenAdapter = new ChildrenAdapter(context);
        mChildrenListView.setAdapter(mChildrenAdapter);
        // The presenter must exist before any callback path calls it, and the user-info result
        // arrives in setUserInfo.
        mUserInfoPresenter = new UserInfoPresenterImpl(mainActivity, aUserInfoView);
        mUserInfoPresenter.getUserInfo(mainActivity, false);
        // Reuses children MainActivity has already loaded, so the list can show without waiting
        // for a new request.
        if (mainActivity.childrenList.size() > 0) {
            mChildren.addAll(mainActivity.childrenList);
            initChildren();
        }
    }

    @Override
    protected void setListener() {
        mTabHomeworks.setOnClickListener(this);
        mTabHomeworksFinishOnTime.setOnClickListener(this);
        mTabHomeworksOvertime.setOnClickListener(this);
        titleLeftBtn.setOnClickListener(this);
        mChildrenListView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down re-fetches the children. The completion calls on the wrapper happen in
                // onGetHomeworkStatistics or onResponseError.
                mUserInfoPresenter.getChildren(true);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mChildrenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoBean child = (UserInfoBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(context, HomeworkListActivity.class);
                intent.putExtra("child", mChildrenAdapter.getItem(position));
                // Opens the tapped child's homework list for a result, so onActivityResult can
                // decide whether to refetch statistics.
                startActivityForResult(intent, REQUEST_CODE_VIEW_CHILD_HOMEWORK);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                // The title bar's left button opens MainActivity's drawer from the left edge.
                mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.homeworks:
            case R.id.homeworks_finish_on_time:
            case R.id.homeworks_overtime:
                switchBtn(v.getId());
                break;
        }
    }

    /**
     * Index of the visible tab (0, 1 or 2), set by each tab method and read by the fling handler
     * to choose the neighbouring tab.
     */
    private int mMark = 0;

    /**
     * Shows the first tab; tabCenter and tabRight repeat the same steps with "1" and "2".
     */
    private void tabLeft() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // All existing tabs are hidden first so only the one shown below is visible after commit.
        hideFragment(fragmentTransaction);
        if (mHomeworkTabFragment == null) {
            mHomeworkTabFragment = HomeworkTabFragment.newInstance(mChild, "0");
            fragmentTransaction.add(R.id.homework_main_fragment, mHomeworkTabFragment);

        } else {
            // A tab built for a different child is removed and rebuilt for mChild; for the same
            // child, a stale-data flag on HomeworkTabFragment triggers a refresh broadcast
            // instead.
            if (mHomeworkTabFragment.getChild().getUserId() != mChild.getUserId()) {
                fragmentTransaction.remove(mHomeworkTabFragment);
                mHomeworkTabFragment = HomeworkTabFragment.newInstance(mChild, "0");
                fragmentTransaction.add(R.id.homework_main_fragment, mHomeworkTabFragment);
            } else if (HomeworkTabFragment.isNeedRefreshUnfinishHomework()) {
                Intent homeworkRefresh = new Intent("com.up360.parents.android.activity.ui.homework2.HomeworkTabFragment.refresh_homeworks");
                context.sendBroadcast(homeworkRefresh);
            }
        }
        fragmentTransaction.show(mHomeworkTabFragment);
        mTabHomeworks.setTextColor(getResources().getColor(R.color.green));
        mTabHomeworksFinishOnTime.setTextColor(getResources().getColor(R.color.gray_normal));
        mTabHomeworksOvertime.setTextColor(getResources().getColor(R.color.gray_normal));
        // Moves the indicator under this tab label, using the label's left edge as the target
        // offset.
        tabBarImgAnimation(mTabHomeworks.getLeft());
        mMark = 0;
        fragmentTransaction.commit();
    }

    /**
     * Shows the finished-on-time tab; it is built with "1" and uses its own refresh flag and
     * broadcast.
     */
    private void tabCenter() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        hideFragment(fragmentTransaction);
        if (mFinishOnTimeFragment == null) {
            mFinishOnTimeFragment = HomeworkTabFragment.newInstance(mChild, "1");
            fragmentTransaction.add(R.id.homework_main_fragment, mFinishOnTimeFragment);
        } else {
            if (mFinishOnTimeFragment.getChild().getUserId() != mChild.getUserId()) {
                fragmentTransaction.remove(mFinishOnTimeFragment);
                mFinishOnTimeFragment = HomeworkTabFragment.newInstance(mChild, "1");
                fragmentTransaction.add(R.id.homework_main_fragment, mFinishOnTimeFragment);
            } else if (HomeworkTabFragment.isNeedRefreshFinishInTimeHomework()) {
                Intent homeworkRefresh = new Intent("com.up360.parents.android.activity.ui.homework2.HomeworkTabFragment.refresh_finish_in_time_homeworks");
                context.sendBroadcast(homeworkRefresh);
            }
        }
        fragmentTransaction.show(mFinishOnTimeFragment);
        mTabHomeworks.setTextColor(getResources().getColor(R.color.gray_normal));
        mTabHomeworksFinishOnTime.setTextColor(getResources().getColor(R.color.green));
        mTabHomeworksOvertime.setTextColor(getResources().getColor(R.color.gray_normal));
        tabBarImgAnimation(mTabHomeworksFinishOnTime.getLeft());
        mMark = 1;
        fragmentTransaction.commit();
    }

    /**
     * Shows the overtime tab; it is built with "2" and uses its own refresh flag and broadcast.
     */
    private void tabRight() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        hideFragment(fragmentTransaction);
        if (mOvertimeFragment == null) {
            mOvertimeFragment = HomeworkTabFragment.newInstance(mChild, "2");
            fragmentTransaction.add(R.id.homework_main_fragment, mOvertimeFragment);
        } else {
            if (mOvertimeFragment.getChild().getUserId() != mChild.getUserId()) {
                fragmentTransaction.remove(mOvertimeFragment);
                mOvertimeFragment = HomeworkTabFragment.newInstance(mChild, "2");
                fragmentTransaction.add(R.id.homework_main_fragment, mOvertimeFragment);
            } else if (HomeworkTabFragment.isNeedRefreshOvertimeHomework()) {
                Intent homeworkRefresh = new Intent("com.up360.parents.android.activity.ui.homework2.HomeworkTabFragment.refresh_overtime_homeworks");
                context.sendBroadcast(homeworkRefresh);
            }
        }
        fragmentTransaction.show(mOvertimeFragment);
        mTabHomeworks.setTextColor(getResources().getColor(R.color.gray_normal));
        mTabHomeworksFinishOnTime.setTextColor(getResources().getColor(R.color.gray_normal));
        mTabHomeworksOvertime.setTextColor(getResources().getColor(R.color.green));
        tabBarImgAnimation(mTabHomeworksOvertime.getLeft());
        mMark = 2;
        fragmentTransaction.commit();
    }

    /**
     * Maps a tab label's view id to its tab method; any other id does nothing.
     */
    private void switchBtn(int tabPos) {
        switch (tabPos) {
            case R.id.homeworks:
                tabLeft();
                break;
            case R.id.homeworks_finish_on_time:
                tabCenter();
                break;
            case R.id.homeworks_overtime:
                tabRight();
                break;
        }
    }

    /**
     * Only tabs that have been created are hidden.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mHomeworkTabFragment != null) {
            transaction.hide(mHomeworkTabFragment);
        }
        if (mFinishOnTimeFragment != null) {
            transaction.hide(mFinishOnTimeFragment);
        }
        if (mOvertimeFragment != null) {
            transaction.hide(mOvertimeFragment);
        }
    }

    /**
     * Slides the indicator from its last offset to the new one over 100 ms, for example from 0 to
     * 360 px when moving to the second tab on a 1080 px screen.
     */
    private void tabBarImgAnimation(int translatePx) {
        TranslateAnimation animation = new TranslateAnimation(mCurIndicatorLeft, translatePx, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        // The animation does not move the view's layout position, so fill-after is what keeps the
        // image at the target offset once it ends.
        animation.setFillAfter(true);
        mIndicatorImage.startAnimation(animation);
        mCurIndicatorLeft = translatePx;
    }

    /**
     * True only if statistics were fetched at least once and more than 60000 ms ago. A fetch at
     * time t gives true at t + 61000 and false at t + 30000; with no fetch it always returns
     * false.
     */
    public static boolean isNeedRefreshStatistics() {
        if ((System.currentTimeMillis() - sGetStatisticsTime) > mStatisticsInvalid && sGetStatisticsTime != 0)
            return true;
        else
            return false;
    }

    @Override
    public void onPageSelected(int position) {
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Lists children with their avatar, first class and three homework counts.
     */
    class ChildrenAdapter extends AdapterBase<UserInfoBean> {
        public ChildrenAdapter(Context context) {
            super(context);
            // The default head image is used both while an avatar loads and when it fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.default_head);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head);
        }

        @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Rows are recycled through a ViewHolder stored as the view's tag, so each field below
            // must be set on every call.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_listview_homework2_child, null);
                holder.headIcon = (CircleImageView) view.findViewById(R.id.head_icon);
                holder.nameText = (TextView) view.findViewById(R.id.name);
                holder.classInfoText = (TextView) view.findViewById(R.id.classinfo);
                holder.homeworkCountText = (TextView) view.findViewById(R.id.homework_count);
                holder.finishCountText = (TextView) view.findViewById(R.id.finish_count);
                holder.overtimeCountText = (TextView) view.findViewById(R.id.overtime_count);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            UserInfoBean bean = getItem(position);
            bitmapUtils.display(holder.headIcon, bean.getAvatar());
            holder.nameText.setText(bean.getRealName());
            // Only the first class is shown; a child with no classes gets a fixed no-class label
            // in the same full-width brackets.
            if (bean.getClasses() != null && bean.getClasses().size()>0) {
                holder.classInfoText.setText("（" + bean.getClasses().get(0).getClassName() + "）");
            } else {
                holder.classInfoText.setText("（" + "未加入班级" + "）");
            }
            // All three counts are blank until a statistic has been set on the child.
            holder.homeworkCountText.setText((bean.getStatistic() != null) ? "" + bean.getStatistic().getWaitingToFishCount() : "");
            // A waiting count above zero gets a red round background and white text; otherwise the
            // background and dark text are set back, because a recycled row may still carry the
            // red style.
            if (bean.getStatistic() != null && bean.getStatistic().getWaitingToFishCount()>0) {
                holder.homeworkCountText.setBackgroundResource(R.drawable.round_red_fill);
                holder.homeworkCountText.setTextColor(0xFFFFFFFF);
            } else {
                holder.homeworkCountText.setBackgroundResource(0);
                holder.homeworkCountText.setTextColor(0xFF333333);
            }
            holder.finishCountText.setText((bean.getStatistic() != null) ? "" + bean.getStatistic().getFinishedCount() : "");
            holder.overtimeCountText.setText((bean.getStatistic() != null) ? "" + bean.getStatistic().getExpiredCount() : "");
            // The last row gets 15 dp of extra bottom padding.
            if (position == getCount()-1) {
                view.setPadding(DesUtils.dip2px(context, 15),
                        DesUtils.dip2px(context, 10),
                        DesUtils.dip2px(context, 15),
                        DesUtils.dip2px(context, 15));
            }
            return view;
        }

        class ViewHolder {
            private CircleImageView headIcon;
            private TextView nameText;
            private TextView classInfoText;
            private TextView homeworkCountText;
            private TextView finishCountText;
            private TextView overtimeCountText;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initData registered.
        context.unregisterReceiver(mReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by MyReceiver to defer children updates until onResume.
        isPaused = true;
    }

    /**
     * Only flings are handled; every other gesture callback returns false so it does not consume
     * the event.
     */
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Minimum horizontal travel, in pixels, for a fling to count as a tab switch.
         */
        private final int DISTANT = 200;

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A fling reported without both events is ignored.
            if (e1 == null || e2 == null)
                return false;
            // Acts only when the movement is more horizontal than vertical. A right-to-left fling
            // moves one tab right and a left-to-right fling moves one tab left. For example, on
            // tab 0 a fling from x = 600 to x = 300 passes 600 > 500 and opens the centre tab.
            if (Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX())) {

                if(mMark == 0){
                    if (e1.getX() > e2.getX() + DISTANT) {
                        tabCenter();
                        return true;
                    }
                }else if(mMark == 1){
                    if (e1.getX() > e2.getX() + DISTANT) {
                        tabRight();
                        return true;
                    }
                    if (e2.getX() > e1.getX() + DISTANT) {
                        tabLeft();
                        return true;
                    }
                }else if(mMark == 2){
                    if (e2.getX() > e1.getX() + DISTANT) {
                        tabCenter();
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from a child's homework list, statistics are refetched only in
        // multi-child mode and only when the last fetch is over a minute old.
        if (requestCode == REQUEST_CODE_VIEW_CHILD_HOMEWORK) {
            if (isNeedRefreshStatistics() && mChildren.size() > 1) {
                mUserInfoPresenter.getHomeworkStatistics();
            }
        }
    }

    /**
     * Handles the two actions registered in initData: a children refresh from MainActivity's list
     * and a statistics refetch.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            long time = System.currentTimeMillis();
            if (action.equals("com.up360.parents.main.action.refresh_children")) {
                // A repeat within 500 ms is dropped; broadcasts at 0 ms and 300 ms run only the
                // first.
                if (time - ACTION_TIME_CHILDREN_INFO_CHANGED <= 500) {
                    return;
                }
                ACTION_TIME_CHILDREN_INFO_CHANGED = time;
                mChildren.clear();
                mChildren.addAll(mainActivity.childrenList);
                // While paused, the new list is stored and laid out later in onResume.
                if (isPaused)
                    needReInitChildren = true;
                else
                    initChildren();
            } else if (BROADCAST_REFRESH_STATISTICS.equals(action)) {
                // Statistics are used only by the multi-child list, so a single child skips the
                // request.
                if (mChildren.size() > 1) {
                    mUserInfoPresenter.getHomeworkStatistics();
                }
            }
        }
    }
}
