/*
 * Shows a child's monthly achievement ranking in two tabs, a same-school list and a site-wide
 * list, with the child's own entry pinned above the list. The child is read from the fragment
 * arguments, and the views are bound in onCreateView. initData builds one presenter per tab, each
 * tied to a RankListener of that tab, and requests only the selected tab. Each reply fills that
 * tab's cached list once and splits off the child's entry. Later tab clicks either reuse the cache
 * or request again, and reloadForUser empties both caches when the child changes.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.AccomplishmentListBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.ImageLoader;
import unnamed.ReadingMachineListener;
import unnamed.ReadingMachinePresenter;
import com.lidroid.xutils.ViewUtils;

public class AccomplishmentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The views below are bound by ViewUtils.inject in onCreateView and stay null before that.
     */
    @ViewInject(R.id.accomplishment_main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.header)
    public TextView headerText;
    @ViewInject(R.id.in_school)
    public TextView schoolTab;
    @ViewInject(R.id.in_up360)
    public TextView up360Tab;
    @ViewInject(R.id.listview)
    public ListView listView;
    @ViewInject(R.id.rank_number)
    public TextView rankNumberText;
    @ViewInject(R.id.head_portrait)
    public ImageView headPortrait;
    @ViewInject(R.id.name)
    public TextView nameText;
    @ViewInject(R.id.score)
    public TextView scoreText;
    @ViewInject(R.id.help)
    public ImageView helpButton;

    /**
     * One adapter serves both tabs; clearTo swaps in the cached list of the selected tab.
     */
    public RankAdapter adapter;
    /**
     * loader requests the school tab and up360Loader the site-wide tab, each built with the
     * listener of its own tab.
     */
    public ReadingMachinePresenter loader;
    public ReadingMachinePresenter up360Loader;
    public AccomplishmentHelpPopup helpPopup;

    /**
     * These values are sent as the tab type of each request and compared with tabType and
     * RankListener.type.
     */
    public final int SCHOOL_TYPE = 1;
    public final int UP360_TYPE = 2;
    /**
     * The selected tab; it starts at school, so the first request from initData is for the school
     * list.
     */
    public int tabType = SCHOOL_TYPE;
    /**
     * Null until a non-empty reply for that tab is stored; once filled, each list holds the
     * entries left after the child's own entry is removed.
     */
    public ArrayList<AccomplishmentListBean.RankListBean> schoolRankList;
    public ArrayList<AccomplishmentListBean.RankListBean> up360RankList;
    /**
     * The child's own entry per tab, shown in the pinned row by showMyRank.
     */
    public AccomplishmentListBean.RankListBean mySchoolRank;
    public AccomplishmentListBean.RankListBean myUp360Rank;
    public UserInfoBean userInfo;

    /**
     * Stores the child under "child"; onCreate reads it back from the same key.
     */
    public static AccomplishmentFragment newInstance(UserInfoBean userInfo) {
        AccomplishmentFragment fragment = new AccomplishmentFragment();
        Bundle args = new Bundle();
        args.putSerializable("child", userInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = (UserInfoBean) bundle.getSerializable("child");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ui_readingmachine_accomplishment_fragment, container, false);
        ViewUtils.inject(this, view);
        // Without a child in the arguments, init is skipped and no list, presenter or
        // listeners are set up.
        if (userInfo != null) {
            init();
        }
        return view;
    }

    @Override
    public void onPostInit() {

    }

    @Override
    public void initListener() {
        schoolTab.setOnClickListener(this);
        up360Tab.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Each tab asks through its own presenter, so each reply reaches the listener of its tab.
        loader = new ReadingMachinePresenter(context, listener);
        up360Loader = new ReadingMachinePresenter(context, up360Listener);
        adapter = new RankAdapter(context);
        listView.setAdapter(adapter);
        // Only the selected tab is requested here; the other tab is requested on its first click.
        loader.onError(userInfo.getUserId(), tabType);
        // Built once and reused on every help click.
        helpPopup = new AccomplishmentHelpPopup(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help:
                helpPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                break;
            case R.id.in_school:
                // Clicking the already selected tab does nothing, not even a reload.
                if (tabType != SCHOOL_TYPE) {
                    // Until this tab's reply has arrived, the pinned row keeps the entry of the
                    // other tab.
                    if (mySchoolRank != null) {
                        showMyRank(mySchoolRank);
                    }
                    schoolTab.setTextColor(Color.parseColor("#ffffff"));
                    schoolTab.setBackgroundResource(R.drawable.round_corner_fcb925_stroke_radius30);
                    up360Tab.setTextColor(Color.parseColor("#666666"));
                    up360Tab.setBackgroundColor(Color.TRANSPARENT);
                    // tabType is set before clearTo, because getExView reads tabType to choose the
                    // school column text of each redrawn row.
                    tabType = SCHOOL_TYPE;
                    // A null list means no reply has been stored yet, so the tab requests again
                    // instead of showing stale rows.
                    if (schoolRankList == null) {
                        loader.onError(userInfo.getUserId(), tabType);
                    } else {
                        adapter.clearTo(schoolRankList);
                    }
                }
                break;
            case R.id.in_up360:
                if (tabType != UP360_TYPE) {
                    if (myUp360Rank != null) {
                        showMyRank(myUp360Rank);
                    }
                    up360Tab.setTextColor(Color.parseColor("#ffffff"));
                    up360Tab.setBackgroundResource(R.drawable.round_corner_fcb925_stroke_radius30);
                    schoolTab.setTextColor(Color.parseColor("#666666"));
                    schoolTab.setBackgroundColor(Color.TRANSPARENT);
                    tabType = UP360_TYPE;
                    // Same steps as the school branch, with the site-wide presenter, cache and
                    // colours swapped.
                    if (up360RankList == null) {
                        up360Loader.onError(userInfo.getUserId(), tabType);
                    } else {
                        adapter.clearTo(up360RankList);
                    }
                }
                break;
        }
    }

    /**
     * Fills the pinned row; each call makes a new ImageLoader that shows the default head image
     * while loading and on failure.
     */
    private void showMyRank(AccomplishmentListBean.RankListBean bean) {
        if (bean != null) {
            rankNumberText.setText(bean.getRank());
            ImageLoader bitmapUtils = new ImageLoader(context);
            bitmapUtils.setLoadingImage(R.drawable.rm_accomplishment_head_img);
            bitmapUtils.setLoadFailedImage(R.drawable.rm_accomplishment_head_img);
            bitmapUtils.display(headPortrait, bean.getAvatar());
            nameText.setText(bean.getRealName());
            scoreText.setText("成就点：" + String.valueOf(bean.getSuccessCount()));
        }
    }

    /**
     * Field initializers run when the fragment is constructed, so both listeners exist before
     * initData passes them to the presenters.
     */
    public ReadingMachineListener listener = new RankListener(SCHOOL_TYPE);
    public ReadingMachineListener up360Listener = new RankListener(UP360_TYPE);

    /**
     * The replies of one tab's requests: a reply is kept for that tab, whichever tab is selected
     * when it arrives, and shown only while that tab is selected.
     */
    public class RankListener extends ReadingMachineListener {
        /**
         * The tab whose replies this listener stores.
         */
        public final int type;

        public RankListener(int type) {
            this.type = type;
        }

        @Override
        public void onGetAccomplishmentList(AccomplishmentListBean bean) {
            if (bean != null) {
                // Every non-null reply clears the header and relabels both tabs with the reply's
                // month, whichever tab it belongs to.
                headerText.setText("");
                schoolTab.setText(bean.getMonth() + "同校榜");
                up360Tab.setText(bean.getMonth() + "向上网");
                ArrayList<AccomplishmentListBean.RankListBean> rankList = bean.getRankList();
                // A null or empty list leaves the cache null, so the next click on that tab
                // requests again.
                if (bean.getRankList() != null && bean.getRankList().size() > 0) {
                    // The first entry is the current child's own rank
                    if (type == SCHOOL_TYPE && schoolRankList == null) {
                        // Only the first reply per tab is stored; while the cache is non-null,
                        // later replies are ignored. For example, 11 entries leave 1 in the pinned
                        // row and 10 in the adapter.
                        schoolRankList = rankList;
                        mySchoolRank = schoolRankList.remove(0);
                        if (tabType == type) {
                            showMyRank(mySchoolRank);
                            adapter.clearTo(schoolRankList);
                        }
                    } else if (type == UP360_TYPE && up360RankList == null) {
                        up360RankList = rankList;
                        myUp360Rank = up360RankList.remove(0);
                        if (tabType == type) {
                            showMyRank(myUp360Rank);
                            adapter.clearTo(up360RankList);
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when the user id differs; both caches are emptied so that each tab requests again
     * when it is next shown. The request here goes through the presenter of the selected tab.
     */
    public void reloadForUser(UserInfoBean userInfo) {
        if (userInfo.getUserId() != this.userInfo.getUserId()) {
            this.userInfo = userInfo;
            schoolRankList = null;
            up360RankList = null;
            (tabType == SCHOOL_TYPE ? loader : up360Loader).onError(userInfo.getUserId(), tabType);
        }
    }

    public class RankAdapter extends AdapterBase<AccomplishmentListBean.RankListBean> {

        public RankAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_readingmachine_accomplishment, null);
                holder.rankNumberText = (TextView) convertView.findViewById(R.id.rank_number);
                holder.rankImage = (ImageView) convertView.findViewById(R.id.rank_img);
                holder.headPortrait = (CircleImageView) convertView.findViewById(R.id.head_portrait);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.schoolText = (TextView) convertView.findViewById(R.id.school);
                holder.scoreText = (TextView) convertView.findViewById(R.id.score);
                holder.dividerLine = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AccomplishmentListBean.RankListBean bean = getItem(position);
            if (bean != null) {
                // Ranks "1" to "3", compared as strings, get a medal image. Any other rank shows
                // its number. INVISIBLE keeps the hidden view's space, so row layout stays fixed.
                if ("1".equals(bean.getRank())) {
                    holder.rankNumberText.setVisibility(View.INVISIBLE);
                    holder.rankImage.setVisibility(View.VISIBLE);
                    holder.rankImage.setImageResource(R.drawable.rm_accomplishment_first);
                } else if ("2".equals(bean.getRank())) {
                    holder.rankNumberText.setVisibility(View.INVISIBLE);
                    holder.rankImage.setVisibility(View.VISIBLE);
                    holder.rankImage.setImageResource(R.drawable.rm_accomplishment_second);
                } else if ("3".equals(bean.getRank())) {
                    holder.rankNumberText.setVisibility(View.INVISIBLE);
                    holder.rankImage.setVisibility(View.VISIBLE);
                    holder.rankImage.setImageResource(R.drawable.rm_accomplishment_third);
                } else {
                    holder.rankNumberText.setVisibility(View.VISIBLE);
                    holder.rankImage.setVisibility(View.INVISIBLE);
                    holder.rankNumberText.setText(bean.getRank());
                }
                // List avatars use their own placeholder, which is shown while loading and on
                // failure.
                bitmapUtils.setLoadFailedImage(R.drawable.rm_accomplishment_list_head_img);
                bitmapUtils.setLoadingImage(R.drawable.rm_accomplishment_list_head_img);
                bitmapUtils.display(holder.headPortrait, bean.getAvatar());
                // The school tab shows only the class. The site-wide tab joins school name and
                // class name with no separator.
                if (tabType == SCHOOL_TYPE) {
                    holder.schoolText.setText(bean.getClassName());
                } else {
                    holder.schoolText.setText(bean.getSchoolName() + bean.getClassName());
                }
                holder.nameText.setText(bean.getRealName());
                holder.scoreText.setText(String.valueOf(bean.getSuccessCount()));
                // The last row hides its divider; recycled rows need the other branch to make it
                // visible again.
                if (position == getCount() - 1) {
                    holder.dividerLine.setVisibility(View.GONE);
                } else {
                    holder.dividerLine.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView rankNumberText;
            public ImageView rankImage;
            public CircleImageView headPortrait;
            public TextView nameText;
            public TextView schoolText;
            public TextView scoreText;
            public View dividerLine;
        }
    }
}
