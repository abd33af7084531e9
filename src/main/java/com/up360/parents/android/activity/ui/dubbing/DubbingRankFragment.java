/*
 * Shows a monthly English dubbing leaderboard for one child, ranked either by score or by flowers,
 * and either over up360 or over the child's school. initData loads the child list, picks the
 * current child, builds the help popup, the child selector, the adapter and the request object,
 * then sends the first rank request. Every later change calls getDubbingRankList with the shared
 * currChild, rankType and rankScope: a tab tap, a scope tap, picking a child, or a
 * ChildChangedEvent. Each response comes back through rankCallback, which fills the header row and
 * hands the list to RankAdapter. The adapter also reads rankType when it binds, so both parts
 * share that state.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.ui.newvip.VipOpenPrivilegeActivity;
import com.up360.parents.android.activity.view.SelectChildPopupWindow;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ChildChangedEvent;
import unnamed.HomeworkRequestsCallback;
import unnamed.DensityUtils;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the single click listener for every view wired in setListeners, and onClick dispatches
 * on the view id.
 */
public class DubbingRankFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.img_close)
    public ImageView imgClose;
    @ViewInject(R.id.ll_name)
    public LinearLayout llName;
    @ViewInject(R.id.ll_vip)
    public LinearLayout llVip;
    @ViewInject(R.id.img_vip)
    public ImageView imgVip;
    @ViewInject(R.id.tv_vip)
    public TextView tvVip;
    @ViewInject(R.id.tv_name)
    public TextView tvName;
    @ViewInject(R.id.v_line)
    public View vLine;
    @ViewInject(R.id.tv_tab_score)
    public TextView tvTabScore;
    @ViewInject(R.id.tv_tab_flower)
    public TextView tvTabFlower;
    @ViewInject(R.id.tv_bg)
    public TextView tvBg;
    @ViewInject(R.id.tv_up360)
    public TextView tvUp360;
    @ViewInject(R.id.tv_school)
    public TextView tvSchool;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;
    /**
     * Created in initData before the first request is sent, so rankCallback always has an adapter
     * to update.
     */
    public RankAdapter rankAdapter;
    @ViewInject(R.id.img_help)
    public ImageView imgHelp;
    @ViewInject(R.id.tv_item_name)
    public TextView tvItemName;
    @ViewInject(R.id.img_vip_bg)
    public ImageView imgVipBg;
    @ViewInject(R.id.img_header)
    public ImageView imgHeader;
    @ViewInject(R.id.tv_score)
    public TextView tvScore;
    @ViewInject(R.id.tv_rank)
    public TextView tvRank;

    /**
     * 1--得分榜 2--鲜花榜
     */
    public String rankType = "1";
    /**
     * 1--up360 2--本校
     */
    public String rankScope = "1";
    /**
     * Built in initData with rankCallback, so every response arrives in onRankLoaded; refreshRank,
     * onClick and the child-change paths all need initData to have run first.
     */
    public HomeworkRequests rankPresenter;

    /**
     * Holds the last non-null response and stays null until the first one arrives; openVipPage
     * relies on that.
     */
    public RankBean rankInfo;

    public PopupWindow popupWindow;
    public SelectChildPopupWindow childPopup;
    /**
     * Every request dereferences this, so initData needs either a non-empty child list or a child
     * in the arguments.
     */
    public UserInfoBean currChild;
    /**
     * Replaced in initData by the list from AppHelper; its size decides whether a child selector
     * is built and shown at all (only for more than one child).
     */
    public ArrayList<UserInfoBean> childList = new ArrayList<>();

    /**
     * Only onRankLoaded is overridden. A null response is ignored, so the previous screen content
     * stays as it was.
     */
    public HomeworkRequestsCallback rankCallback = new HomeworkRequestsCallback() {
        @Override
        public void onRankLoaded(RankBean rankBean) {
            super.onRankLoaded(rankBean);
            if (rankBean != null) {
                rankInfo = rankBean;
                // Stamps the service code on the month info, so openVipPage later passes
                // "english_dubbing" for this screen.
                rankInfo.getThisInfo().setServiceCode("english_dubbing");
                RankBean.ThisMonthInfo monthInfo = rankInfo.getThisInfo();
                // The name comes from the current child, not from the response.
                tvItemName.setText(currChild.getRealName());
                // Both tab titles take their month from the response; for example month "5" gives
                // "5月得分榜" and "5月鲜花榜".
                tvTabScore.setText(rankBean.getMonth() + "月得分榜");
                tvTabFlower.setText(rankBean.getMonth() + "月鲜花榜");
                // Reads rankType as it is when the response arrives, and picks either the score or
                // the flower value for the header. An empty value shows "--".
                if ("1".equals(rankType)) {
                    if (TextUtils.isEmpty(monthInfo.getScore())) {
                        tvScore.setText("得分：--");
                    } else {
                        tvScore.setText("得分：" + monthInfo.getScore());
                    }
                } else {
                    if (TextUtils.isEmpty(monthInfo.getFlower())) {
                        tvScore.setText("鲜花：--");
                    } else {
                        tvScore.setText("鲜花：" + monthInfo.getFlower());
                    }
                }

                if (TextUtils.isEmpty(monthInfo.getRank())) {
                    tvRank.setText("排名：--");
                } else {
                    tvRank.setText("排名：" + monthInfo.getRank());
                }
                // A member counts as VIP when isVip is "1" or "true"; the same test picks the
                // badge icon and the 已开通/未开通 text below.
                if (!TextUtils.isEmpty(monthInfo.getIsVip()) && (monthInfo.getIsVip().equals("1") || "true".equals(monthInfo.getIsVip()))) {
                    imgVipBg.setVisibility(View.VISIBLE);
                } else {
                    imgVipBg.setVisibility(View.INVISIBLE);
                }
                if ("1".equals(monthInfo.getIsVip()) || "true".equals(monthInfo.getIsVip())) {
                    imgVip.setImageResource(R.drawable.icon_character_vip_have);
                    tvVip.setText("已开通");
                } else {
                    imgVip.setImageResource(R.drawable.icon_character_vip_un);
                    tvVip.setText("未开通");
                }
                rankAdapter.updateRanks(rankInfo.getRankList());
            }
        }
    };



    /**
     * Builds the full-screen help popup, which onClick shows for img_help. Tapping the outer
     * layout or the close icon dismisses it. The card's empty listener makes the card clickable,
     * so taps inside it are consumed and do not reach the outer layout.
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.view_pop_dubbing_rank, null);
        ImageView close = view.findViewById(R.id.close);
        RelativeLayout rela = view.findViewById(R.id.rela);
        CardView cardview = view.findViewById(R.id.cardview);
        cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(view);
    }

    /**
     * The selector exists only when there is more than one child, so childPopup stays null
     * otherwise. showChildPopup repeats the same size test before using it.
     */
    private void initChildSelector() {
        if (childList != null && childList.size() > 1) {
            childPopup = new SelectChildPopupWindow(context);
            childPopup.addChild(childList);
            childPopup.setOnItemClick(new SelectChildPopupWindow.ChildItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    final UserInfoBean child = childList.get(position);
                    // Picking the child who is already current does nothing. Otherwise the
                    // fragment switches child, reloads the ranks, and posts a ChildChangedEvent
                    // for subscribers.
                    if (currChild == null || currChild.getUserId() != child.getUserId()) {
                        currChild = child;
                        tvName.setText(currChild.getRealName() + " ");
                        childPopup.setCloseImageviewVisibility(true);

                        rankPresenter.getDubbingRankList(currChild.getUserId(), rankType, rankScope);
                        EventBus.getDefault().post(new ChildChangedEvent(currChild.getUserId(), currChild.getRealName()));
                    }
                }
            });
        }
    }

    /**
     * Stores the child under "currChild"; when arguments exist, initData reads this and it
     * overrides the first child of the list.
     */
    public static DubbingRankFragment newInstance(UserInfoBean child) {
        DubbingRankFragment fragment = new DubbingRankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("currChild", child);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the same guard as initChildSelector, so childPopup is non-null whenever it is shown;
     * the popup is anchored at the top of the fragment's root view.
     */
    private void showChildPopup(boolean isCloseImageviewVisibility) {
        if (childList != null && childList.size() > 1) {
            childPopup.setCloseImageviewVisibility(isCloseImageviewVisibility);
            childPopup.showAtLocation(getView(), Gravity.TOP, 0, 0);
        }
    }

    /**
     * Needs both currChild and rankInfo to be set. Before the first rank response, rankInfo is
     * still null, and the tap does nothing.
     */
    private void openVipPage() {
        if (rankInfo == null) {
            return;
        }
        // The service code here is the one rankCallback stamped on the month info.
        VipOpenPrivilegeActivity.start(getActivity(), currChild.getUserId(), -1L,
                rankInfo.getThisInfo().getServiceCode(), 1112);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come before init() so that the annotated views are set when init runs.
        View view = inflater.inflate(R.layout.fragment_dubbing_rank, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Reloads with the current child, type and scope; it needs initData to have created
     * rankPresenter and chosen currChild.
     */
    public void refreshRank() {
        rankPresenter.getDubbingRankList(currChild.getUserId(), rankType, rankScope);
    }

    /**
     * This replaces currChild with a new object, so an entry of childList is not overwritten.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdateChild(ChildChangedEvent event) {
        currChild = new UserInfoBean();
        currChild.setUserId(event.getUserId());
        currChild.setRealName(event.getRealName());
        tvName.setText(currChild.getRealName() + " ");
        // Reloads with the event's user id, keeping the current type and scope.
        rankPresenter.getDubbingRankList(currChild.getUserId(), rankType, rankScope);
    }

    @Override
    public void setListeners() {
        tvTabScore.setOnClickListener(this);
        tvTabFlower.setOnClickListener(this);
        tvUp360.setOnClickListener(this);
        tvSchool.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        llVip.setOnClickListener(this);
        llName.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
    }

    /**
     * Order matters: the child list and currChild come first, because the name label, the selector
     * and the first request all read them. The adapter is created before the presenter so the
     * first response can be shown.
     */
    @Override
    public void initData() {

        childList = AppHelper.getChildrenList(context);
        if (childList.size() > 0) {
            currChild = childList.get(0);
            // With only one child, the name selector is hidden, because there is no other child to
            // switch to.
            if (childList.size() == 1) {
                llName.setVisibility(View.GONE);
                vLine.setVisibility(View.INVISIBLE);
            }
        }
        if (getArguments() != null) {
            currChild = (UserInfoBean) getArguments().getSerializable("currChild");
        }
        tvName.setText(currChild.getRealName() + " ");
        initChildSelector();
        initPopupWindow();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        rankAdapter = new RankAdapter();
        recyclerView.setAdapter(rankAdapter);

        rankPresenter = new HomeworkRequests(context, rankCallback);
        rankPresenter.getDubbingRankList(currChild.getUserId(), rankType, rankScope);
    }

    @Override
    public void initLazyData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_help:
                // Anchoring to the tapped view is enough, since the popup content is full-screen
                // and centered.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_up360:
                // Scope taps slide the tvBg highlight to 0 dp (up360) or 70 dp (school), and
                // request only when the scope really changes, so tapping the active scope again
                // sends nothing.
                if (!"1".equals(rankScope)) {
                    tvBg.animate().translationX(DensityUtils.dpToPx(context, 0.0F)).start();
                    rankScope = "1";
                    rankPresenter.getDubbingRankList(currChild.getUserId(), rankType, rankScope);
                }
                break;
            case R.id.tv_school:
                if (!"2".equals(rankScope)) {
                    tvBg.animate().translationX(DensityUtils.dpToPx(context, 70.0F)).start();
                    rankScope = "2";
                    rankPresenter.getDubbingRankList(currChild.getUserId(), rankType, rankScope);
                }
                break;
            case R.id.tv_tab_score:
                // Both tabs are restyled on every tap, but a request goes out only when rankType
                // changes from "2" to "1".
                tvTabFlower.setTextColor(getResources().getColor(R.color.white));
                tvTabFlower.setBackgroundResource(R.drawable.round_corner_top_solid_feaa17_radius_12);
                tvTabScore.setTextColor(getResources().getColor(R.color.calculation_tips_continue_txt));
                tvTabScore.setBackgroundResource(R.drawable.round_corner_top_solid_ffffffff_radius12);
                if (!"1".equals(rankType)) {
                    rankType = "1";
                    rankPresenter.getDubbingRankList(currChild.getUserId(), rankType, rankScope);
                }
                break;
            case R.id.tv_tab_flower:
                // Mirror of the score tab: restyle always, request only when switching from "1" to
                // "2".
                tvTabScore.setTextColor(getResources().getColor(R.color.white));
                tvTabScore.setBackgroundResource(R.drawable.round_corner_top_solid_feaa17_radius_12);
                tvTabFlower.setTextColor(getResources().getColor(R.color.calculation_tips_continue_txt));
                tvTabFlower.setBackgroundResource(R.drawable.round_corner_top_solid_ffffffff_radius12);
                if (!"2".equals(rankType)) {
                    rankType = "2";
                    rankPresenter.getDubbingRankList(currChild.getUserId(), rankType, rankScope);
                }
                break;
            case R.id.ll_name:
                showChildPopup(true);
                break;
            case R.id.img_close:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.ll_vip:
                openVipPage();
                break;
        }
    }

    public static final int REQUEST_CODE = 465;

    /**
     * Returns false, so no message is treated as handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * An inner class, so at bind time it reads the fragment's current rankType, context and
     * resources.
     */
    public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

        public List<RankBean.RankItem> ranks = new ArrayList<>();

        /**
         * Clears the old list, then keeps the given list itself rather than a copy; a null
         * argument leaves the list empty.
         */
        public void updateRanks(List<RankBean.RankItem> ranks) {
            this.ranks.clear();
            if (ranks != null) {
                this.ranks = ranks;
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_fragment_dubbingrank, parent, false);
            return new RankViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
            RankBean.RankItem rankItem = ranks.get(position);
            // Score mode removes any flower icon left on a recycled row and appends "分", so 88
            // shows as "88分".
            if ("1".equals(rankType)) {
                holder.tvFlower.setCompoundDrawables(null, null, null, null);
                holder.tvFlower.setText(rankItem.getScore() + "分");
            } else {
                Drawable normal = getResources().getDrawable(R.drawable.dubbing_flower_normal);
                // setCompoundDrawables draws nothing without bounds, so bounds are set from the
                // drawable's minimum size.
                normal.setBounds(0, 0, normal.getMinimumWidth(), normal.getMinimumHeight());
                holder.tvFlower.setCompoundDrawables(null, null, normal, null);
                holder.tvFlower.setText(rankItem.getFlower());
            }
            // Resets visibility first because holders are recycled; a row that showed a medal must
            // get its number back.
            holder.tvRank.setVisibility(View.VISIBLE);
            holder.imgMedal.setVisibility(View.GONE);
            // getRank() must not be null here, since a switch on a null string throws
            // NullPointerException. Ranks "1" to "3" swap the number for a medal image.
            switch (rankItem.getRank()) {
                case "1":
                    holder.tvRank.setVisibility(View.GONE);
                    holder.imgMedal.setVisibility(View.VISIBLE);
                    holder.imgMedal.setImageResource(R.drawable.activity_homeworkrank_1);
                    break;
                case "2":
                    holder.tvRank.setVisibility(View.GONE);
                    holder.imgMedal.setVisibility(View.VISIBLE);
                    holder.imgMedal.setImageResource(R.drawable.activity_homeworkrank_2);
                    break;
                case "3":
                    holder.tvRank.setVisibility(View.GONE);
                    holder.imgMedal.setVisibility(View.VISIBLE);
                    holder.imgMedal.setImageResource(R.drawable.activity_homeworkrank_3);
                    break;
            }
            // The number text is always set, even when a medal hides it.
            holder.tvRank.setText(rankItem.getRank() + "");
            holder.tvName.setText(rankItem.getRealName());
            // School and class names are joined with no separator.
            holder.tvSchool.setText(rankItem.getSchoolName() + rankItem.getClassName());
            // Uses the same "1" or "true" VIP test as the header row.
            if ("1".equals(rankItem.getIsVIP()) || "true".equals(rankItem.getIsVIP())) {
                holder.imgVipBg.setVisibility(View.VISIBLE);
            } else {
                holder.imgVipBg.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return ranks.size();
        }

        /**
         * Looks up the row's views once per holder, so binding does not repeat findViewById.
         */
        public class RankViewHolder extends RecyclerView.ViewHolder {

            public TextView tvRank;
            public ImageView imgMedal;
            public ImageView imgHeader;
            public ImageView imgVipBg;
            public TextView tvName;
            public TextView tvSchool;
            public TextView tvFlower;


            public RankViewHolder(View itemView) {
                super(itemView);
                tvRank = itemView.findViewById(R.id.tv_rank);
                imgMedal = itemView.findViewById(R.id.img_medal);
                imgHeader = itemView.findViewById(R.id.img_header);
                imgVipBg = itemView.findViewById(R.id.img_vip_bg);
                tvName = itemView.findViewById(R.id.tv_name);
                tvSchool = itemView.findViewById(R.id.tv_school);
                tvFlower = itemView.findViewById(R.id.tv_flower);
            }
        }


    }

}
