/*
 * 配音"我的"页签：显示当前孩子的姓名、粉丝数和关注数、VIP 状态以及配音作品列表。 All of this is filled from one student-info request
 * made through HomeworkRequests, and its callback keeps the result in studentInfo for the VIP page
 * and the work previews. The child starts as the first stored child, and the arguments from
 * newInstance replace it. The popup (shown only when there are two or more children) or a
 * ChildChangedEvent can switch it later. Request codes route results from the pages this tab
 * opens, and some of those results trigger another info request.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.view.EmptyView;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.GlideImageLoader;
import unnamed.ImageLoadRequest;
import unnamed.ChildChangedEvent;
import unnamed.HomeworkRequests;
import org.greenrobot.eventbus.EventBus;
import com.lidroid.xutils.view.annotation.ViewInject;
import org.greenrobot.eventbus.Subscribe;
import unnamed.AppHelper;
import com.lidroid.xutils.ViewUtils;
import unnamed.HomeworkRequestsCallback;

/**
 * 配音页签
 */
public class DubbingMineFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.img_close)
    public ImageView closeImg;

    @ViewInject(R.id.tv_name)
    public TextView tv_name;

    @ViewInject(R.id.img_vip)
    public ImageView img_vip;

    @ViewInject(R.id.tv_vip)
    public TextView tv_vip;

    @ViewInject(R.id.linear_myfans)
    public LinearLayout linear_ff1;

    @ViewInject(R.id.linear_myfocus)
    public LinearLayout linear_ff2;

    @ViewInject(R.id.v_line)
    public View v_line;

    @ViewInject(R.id.tv_fans)
    public TextView tv_ff1;

    @ViewInject(R.id.tv_focus)
    public TextView tv_ff2;

    @ViewInject(R.id.ll_vip)
    public LinearLayout ll_vip;

    @ViewInject(R.id.ll_name)
    public LinearLayout ll_name;

    @ViewInject(R.id.ll_my_dubbing)
    public LinearLayout ll_my_dubbing;

    @ViewInject(R.id.tv_num)
    public TextView tv_num;

    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;

    @ViewInject(R.id.emptyview)
    public EmptyView emptyView;

    public WorkAdapter adapter;
    public SelectChildPopupWindow childPopup;
    public UserInfoBean currentChild; // 当前选择的孩子
    /**
     * Created in initData with studentInfoCallback; until then reloadMineData does nothing.
     */
    public HomeworkRequests minePresenter;

    /**
     * Request codes given to the pages launched from this tab and compared in onActivityResult.
     */
    public final int fansRequestCode = 909;
    public final int focusRequestCode = 908;
    public final int thirdRequestCode = 837;
    public final int previewRequestCode = 110;//详情
    public ArrayList<UserInfoBean> childList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dubbing_mine, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        linear_ff1.setOnClickListener(this);
        linear_ff2.setOnClickListener(this);
        closeImg.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        ll_name.setOnClickListener(this);
    }

    /**
     * 设置多子女切换
     */
    private void setupChildSelector() {
        // The popup exists only with two or more children; otherwise childPopup stays null, and
        // showChildSelector checks the same condition before using it.
        if (childList != null && childList.size() > 1) {
            childPopup = new SelectChildPopupWindow(context);
            childPopup.addChild(childList);
            childPopup.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    UserInfoBean tmpSelectChild = childList.get(position);
                    // Picking the child already shown does nothing. A different child updates the
                    // name, requests that child's info and posts ChildChangedEvent for subscribers
                    // such as the index activity's eventUpdateChild.
                    if (currentChild == null || currentChild.getUserId() != tmpSelectChild.getUserId()) {
                        currentChild = tmpSelectChild;
                        tv_name.setText(currentChild.getRealName() + " ");
                        childPopup.setCloseImageviewVisibility(true);
                        minePresenter.getDubbingStudentInfo(currentChild.getUserId(), "");
                        EventBus.getDefault().post(new ChildChangedEvent(currentChild.getUserId(), currentChild.getRealName()));
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        childList = AppHelper.getChildrenList(context);
        // With exactly one child, the name selector and divider are hidden because there is
        // nothing to switch to.
        if (childList.size() > 0) {
            currentChild = childList.get(0);
            if (childList.size() == 1) {
                ll_name.setVisibility(View.GONE);
                v_line.setVisibility(View.INVISIBLE);
            }
        }

        // Arguments set by newInstance replace the first stored child with the one passed in by
        // the activity.
        if (getArguments() != null) {
            currentChild = (UserInfoBean) getArguments().getSerializable("currChild");
        }

        tv_name.setText(currentChild.getRealName() + " ");
        setupChildSelector();
        // The adapter must exist before the request below, because the callback calls
        // adapter.setWorks.
        setupRecycler();

        // Created after setupChildSelector; the popup listener reads minePresenter only when a
        // child is clicked, and by then it is set.
        minePresenter = new HomeworkRequests(context, studentInfoCallback);
        minePresenter.getDubbingStudentInfo(currentChild.getUserId(), "");
    }

    private void setupRecycler() {
        adapter = new WorkAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.linear_myfans:
                // Both open MyfocusActivity for the current child with different page types and
                // request codes; only the fans code leads to a reload on return.
                MyfocusActivity.start(this, currentChild.getUserId(), MyfocusActivity.PageType.MYFANS, fansRequestCode);
                break;
            case R.id.linear_myfocus:
                MyfocusActivity.start(this, currentChild.getUserId(), MyfocusActivity.PageType.MYFOCUS, focusRequestCode);
                break;
            case R.id.ll_vip:
                openVipPage();
                break;
            case R.id.ll_name:
                showChildSelector(true);
                break;
        }
    }

    /**
     * isShow sets the popup's close image visibility before the popup is shown at the top of this
     * fragment's view.
     */
    private void showChildSelector(boolean isShow) {
        if (childList != null && childList.size() > 1) {
            childPopup.setCloseImageviewVisibility(isShow);
            childPopup.showAtLocation(getView(), Gravity.TOP, 0, 0);
        }
    }

    private void openVipPage() {
        // studentInfo is assigned only in studentInfoCallback, so tapping VIP before the first
        // student-info response arrives does nothing.
        if (studentInfo == null) {
            return;
        }
        // Passes the service code that studentInfoCallback set to "english_dubbing".
        VipOpenPrivilegeActivity.start(getActivity(), currentChild.getUserId(), -1L, studentInfo.getServiceCode(), 1112);
    }

    public HomeworkRequestsCallback studentInfoCallback = new HomeworkRequestsCallback() {
        @Override
        public void onStudentInfo(final StudentInfoBean infoBean) {
            super.onStudentInfo(infoBean);
            if (infoBean != null) {
                // Kept for openVipPage and for the preview click in WorkAdapter, which reads its
                // user id and real name.
                studentInfo = infoBean;
                tv_ff1.setText(studentInfo.getFansCount() + "");
                tv_ff2.setText(studentInfo.getMarkCount() + "");
                // Replaces whatever the server sent, so openVipPage always passes
                // "english_dubbing".
                studentInfo.setServiceCode("english_dubbing");
                // A non-empty works list shows the section with its count, e.g. three works give
                // "(3)"; an empty list hides the section and shows the empty view instead.
                if (studentInfo.getFabrication().size() > 0) {
                    ll_my_dubbing.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    adapter.setWorks(studentInfo.getFabrication());
                    tv_num.setText("(" + studentInfo.getFabrication().size() + ")");
                } else {
                    tv_num.setText("");
                    ll_my_dubbing.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImg(R.drawable.icon_wrong_question_empty);
                    emptyView.getContent().setTextSize(15);
                    emptyView.setContent("暂无相关作品");
                    emptyView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.main_bg_color));
                }

                // Either "true" or "1" counts as VIP; any other value, null included, shows 未开通.
                if ("true".equals(studentInfo.getIsVip()) || "1".equals(studentInfo.getIsVip())) {
                    img_vip.setImageResource(R.drawable.icon_character_vip_have);
                    tv_vip.setText("已开通");
                } else {
                    img_vip.setImageResource(R.drawable.icon_character_vip_un);
                    tv_vip.setText("未开通");
                }

            }
        }
    };

    public StudentInfoBean studentInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A preview closed with RESULT_OK reloads through reloadMineData; any other result for
        // this code stops here.
        if (requestCode == previewRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                reloadMineData();
            }
            return;
        }

        // The fans page returning OK requests the info again; other request codes are ignored
        // here.
        if (requestCode == fansRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                minePresenter.getDubbingStudentInfo(currentChild.getUserId(), "");
            }
        }
    }


    /**
     * One row per FabricationBean from the latest student info; tapping a row opens its preview.
     */
    public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.WorkViewHolder> {
        public List<FabricationBean> works = new ArrayList<>();

        /**
         * Empties the held list, then keeps a reference to the given list itself; a null argument
         * leaves the emptied list, so the view shows no rows.
         */
        public void setWorks(List<FabricationBean> works) {
            this.works.clear();
            if (works != null) this.works = works;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public WorkViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout
                    .item_recyclerview_fragment_dubbing_mine, viewGroup, false);
            return new WorkViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WorkViewHolder workViewHolder, int i) {
            final FabricationBean fabrication = works.get(i);
            GlideImageLoader.getInstance().load(context, workViewHolder.coverImage, ImageLoadRequest.of(fabrication.getImage()).build());
            workViewHolder.titleText.setText(fabrication.getVideoName());
            workViewHolder.scoreText.setText("得分：" + fabrication.getScore());
            workViewHolder.flowerText.setText(fabrication.getFlowers() + "");
            workViewHolder.timeText.setText(fabrication.getTime() + "");
            workViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Started for this fragment's result with previewRequestCode. studentInfo's
                    // user id must parse as a long, or Long.parseLong throws
                    // NumberFormatException.
                    DubbingPreview.start(DubbingMineFragment.this, context, "" + fabrication.getVideoId(), Long.parseLong(studentInfo.getUserId()), fabrication.getDubbingId(), studentInfo.getRealName(), previewRequestCode);
                }
            });
        }

        @Override
        public int getItemCount() {
            return works.size();
        }

        public class WorkViewHolder extends RecyclerView.ViewHolder {
            public RoundAngleImageView coverImage;
            public TextView titleText;
            public TextView scoreText;
            public TextView flowerText;
            public TextView timeText;
            public RelativeLayout rootLayout;

            public WorkViewHolder(@NonNull View itemView) {
                super(itemView);
                rootLayout = itemView.findViewById(R.id.rl_item_root);
                coverImage = itemView.findViewById(R.id.img);
                titleText = itemView.findViewById(R.id.tv_title);
                timeText = itemView.findViewById(R.id.tv_time);
                scoreText = itemView.findViewById(R.id.tv_score);
                flowerText = itemView.findViewById(R.id.tv_flower);
            }
        }
    }

    /**
     * Stores the child under "currChild", the key that initData reads from the arguments.
     */
    public static DubbingMineFragment newInstance(UserInfoBean currentChild) {
        DubbingMineFragment fragment = new DubbingMineFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("currChild", currentChild);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called by the index activity when the mine tab is shown while its refresh flag is set.
     */
    public void refresh() {
        reloadMineData();
    }

    public void reloadMineData() {
        // Does nothing before initData has built the presenter or when no child is set.
        if (minePresenter != null && currentChild != null) {
            minePresenter.getDubbingStudentInfo(currentChild.getUserId(), "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdateChild(ChildChangedEvent childInfo) {
        // Switches to the matching entry of childList. Only a child not found there is written
        // into the existing child object in place.
        UserInfoBean match = null;
        // The loop has no break, so the last entry with that id wins.
        for (UserInfoBean child : childList) {
            if (child.getUserId() == childInfo.getUserId()) match = child;
        }
        if (match != null) {
            currentChild = match;
        } else {
            currentChild.setUserId(childInfo.getUserId());
            currentChild.setRealName(childInfo.getRealName());
        }
        // The name update and reload run after either branch, so the tab shows the event's child.
        tv_name.setText(currentChild.getRealName() + " ");
        reloadMineData();
    }
}
