/*
 * Shows a class's ranking for one homework. `start` packs the student, class and homework ids and
 * the homework type into the intent. `initData` reads them back and asks `HomeworkRequests` for
 * the rank, whose result arrives in `rankCallback`. The callback stores the bean, shows how many
 * students finished and has `RankAdapter` build one row per user plus an optional footer counting
 * unfinished students. While building, the row whose userId equals `studentId` becomes `selfUser`
 * and is drawn into the header views by `bindSelfInfo`; the homework type decides per row whether
 * a score text or a numeric score is shown and whether the used time is visible.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.bean.HomeworkRankBean;

import java.util.ArrayList;
import java.util.List;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.DateUtil;
import unnamed.HomeworkRequests;
import com.lidroid.xutils.ViewUtils;

/**
 * 排行榜
 */

public class HomeworkRankActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.title_bar_back_btn)
    public Button backButton;
    @ViewInject(R.id.tv_num_completed)
    public TextView tvNumCompleted;

    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;

    public RankAdapter adapter;

    @ViewInject(R.id.img_vip)
    public ImageView imgVip;
    @ViewInject(R.id.tv_rank)
    public TextView tvRank;
    @ViewInject(R.id.img_header)
    public CircleImageView imgHeader;
    @ViewInject(R.id.tv_name)
    public TextView tvName;
    @ViewInject(R.id.tv_score)
    public TextView tvScore;
    @ViewInject(R.id.tv_time)
    public TextView tvTime;

    /**
     * Ids come from the intent, and a field whose extra is missing stays 0. `studentId` is also
     * compared with each ranked user's id to find the viewer's own row.
     */
    public long studentId;
    public long classId;
    public long homeworkId;
    /**
     * Read only when the homeworkId extra is present. It is compared with "4" and "2" to choose
     * how scores and times are shown; any other value, null included, shows the numeric score and
     * the time.
     */
    public String homeworkType;

    public HomeworkRequests presenter;

    /**
     * Null until the first non-null rank callback; `buildItems` reads it, so it may only run after
     * this is set.
     */
    public HomeworkRankBean rankBean;

    /**
     * The extra keys written here must match the ones `initData` reads back.
     */
    public static void start(Activity activity, long studentId, long classId, long homeworkId, String homeworkType) {
        Intent intent = new Intent(activity, HomeworkRankActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("classId", classId);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("homeworkType", homeworkType);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_rank);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("studentId")) {
            this.studentId = getIntent().getLongExtra("studentId", -1);
        }
        if (getIntent().hasExtra("classId")) {
            this.classId = getIntent().getLongExtra("classId", -1);
        }
        if (getIntent().hasExtra("homeworkId")) {
            this.homeworkId = getIntent().getLongExtra("homeworkId", -1);
            // `homeworkType` is read together with `homeworkId`, so without the homeworkId extra
            // it stays null and every row uses the default score and time format.
            this.homeworkType = getIntent().getStringExtra("homeworkType");
        }
        presenter = new HomeworkRequests(context, rankCallback);
        // The result comes back through `rankCallback`, which calls `adapter.buildItems`, so the
        // adapter created in `loadViewLayout` has to exist by the time the response is delivered.
        presenter.getHomeworkRank(studentId, homeworkId, classId);
    }

    @Override
    public void loadViewLayout() {
        adapter = new RankAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message, leaving all of them unhandled here.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back_btn:
                finish();
                break;
        }
    }

    public HomeworkRequestsCallback rankCallback = new HomeworkRequestsCallback() {

        @Override
        public void onGetHomeworkRank(HomeworkRankBean result) {
            super.onGetHomeworkRank(result);
            // A null result leaves the list and the header unchanged.
            if (result != null) {
                rankBean = result;
                // Every user in the list counts as having completed; for example 12 users gives
                // "12位同学完成了练习".
                int completedCount = rankBean.getUsers().size();
                tvNumCompleted.setText(completedCount + "位同学完成了练习");
                adapter.buildItems();
            }
        }
    };

    /*************************************** Rank排名列表适配器 *****************************************************/

    public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Distinct keys returned by `getItemViewType` and switched on in `onCreateViewHolder` to
         * choose the rank row or footer layout.
         */
        public static final int TYPE_RANK = 0x723;
        public static final int TYPE_FOOTER = 0x724;

        /**
         * Flattened rows: one `TYPE_RANK` item per user in the order the server sent, followed by
         * at most one `TYPE_FOOTER` item.
         */
        public List<RankItem> items = new ArrayList<>();

        public RankAdapter() {
        }

        /**
         * Appends to `items` without clearing it, then refreshes the header through
         * `refreshSelfInfo` and redraws the whole list.
         */
        private void buildItems() {
            for (int i = 0; i < rankBean.getUsers().size(); i++) {
                HomeworkRankBean.UsersBean userBean = rankBean.getUsers().get(i);
                RankItem item = new RankItem();
                item.setViewType(TYPE_RANK);
                item.setUser(userBean);
                items.add(item);

                // If several users match, the last one wins; if none matches, `selfUser` keeps its
                // previous value and the header is not refilled.
                if (userBean.getUserId() == studentId) {
                    selfUser = userBean;
                }
            }
            // The footer is added only when someone has not finished. For example,
            // `unfinishedCount` 3 adds a row reading "有 3 位同学还未完成", while 0 adds nothing.
            if (rankBean.getUnfinishedCount() > 0) {
                RankItem item = new RankItem();
                item.setViewType(TYPE_FOOTER);
                item.setUnfinishedCount(rankBean.getUnfinishedCount());
                items.add(item);
            }
            refreshSelfInfo(HomeworkRankActivity.this);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RankItem item = items.get(position);
            if (holder instanceof RankViewHolder) {
                RankViewHolder rankViewHolder = (RankViewHolder) holder;

                // This branch runs only for rank rows, so when a footer is present the last
                // position belongs to the footer and every rank row keeps its divider.
                if (position == getItemCount() - 1) {
                    rankViewHolder.divider.setVisibility(View.GONE);
                }

                // Both views are reset before the switch, so a recycled holder that showed a medal
                // goes back to the numeric rank.
                rankViewHolder.tvRank.setVisibility(View.VISIBLE);
                rankViewHolder.imgMedal.setVisibility(View.GONE);

                // The medal is chosen by list position, not by the rank value. The first three
                // rows get the 1, 2 and 3 medal images and hide the rank text.
                switch (position) {
                    case 0:
                        rankViewHolder.tvRank.setVisibility(View.GONE);
                        rankViewHolder.imgMedal.setVisibility(View.VISIBLE);
                        rankViewHolder.imgMedal.setImageResource(R.drawable.activity_homeworkrank_1);
                        break;
                    case 1:
                        rankViewHolder.tvRank.setVisibility(View.GONE);
                        rankViewHolder.imgMedal.setVisibility(View.VISIBLE);
                        rankViewHolder.imgMedal.setImageResource(R.drawable.activity_homeworkrank_2);
                        break;
                    case 2:
                        rankViewHolder.tvRank.setVisibility(View.GONE);
                        rankViewHolder.imgMedal.setVisibility(View.VISIBLE);
                        rankViewHolder.imgMedal.setImageResource(R.drawable.activity_homeworkrank_3);
                        break;
                }

                // The rank number is set even on medal rows, where it stays hidden.
                rankViewHolder.tvRank.setText(item.getUser().getRank() + "");
                // `showName` "0" masks the name as ***, and "1" shows the real name.
                if (item.getUser().getShowName().equals("0")) {
                    rankViewHolder.tvName.setText("***");
                } else if (item.getUser().getShowName().equals("1")) {
                    rankViewHolder.tvName.setText(item.getUser().getRealName());
                }
                // Type "4" shows the server-formatted score text and hides the time. Other types
                // show the numeric score plus 分 (for example, 95 becomes "95分") with the time
                // visible.
                if ("4".equals(homeworkType)) {
                    rankViewHolder.tvScore.setText(item.getUser().getScoreText());
                    rankViewHolder.tvTime.setVisibility(View.GONE);
                } else {
                    rankViewHolder.tvTime.setVisibility(View.VISIBLE);
                    rankViewHolder.tvScore.setText(item.getUser().getScore() + "分");
                }

                // Type "2" keeps the numeric score but also hides the time, overriding the
                // visibility set just above.
                if (("2").equals(homeworkType)) {

                    rankViewHolder.tvTime.setVisibility(View.GONE);
                }

                // The time text is always filled in, even when its view is hidden for types "4"
                // and "2".
                rankViewHolder.tvTime.setText(DateUtil.formatDuration(item.getUser().getUsedTime()));
                // The VIP badge appears only for the exact string "1"; null or any other value
                // hides it.
                if (item.getUser().getIsVip() != null && item.getUser().getIsVip().equals("1")) {
                    rankViewHolder.imgVip.setVisibility(View.VISIBLE);
                } else {
                    rankViewHolder.imgVip.setVisibility(View.GONE);
                }
                // When the avatar is empty the default head is shown, so a recycled holder does
                // not keep the previous student's picture.
                if (!TextUtils.isEmpty(item.getUser().getAvatar())) {
                    // The load-failed image is configured on the shared `bitmapUtils` before each
                    // display, so an avatar URL that fails to load falls back to the default head.
                    bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_head);
                    bitmapUtils.display(rankViewHolder.imgHeader, item.getUser().getAvatar());
                } else {
                    rankViewHolder.imgHeader.setImageResource(R.drawable.default_head);
                }
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder viewHolder2 = (FooterViewHolder) holder;
                viewHolder2.tvNum.setText("有 " + item.getUnfinishedCount2() + " 位同学还未完成");
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_RANK:
                    View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_activity_homeworkrank_1, parent, false);
                    return new RankViewHolder(view);

                case TYPE_FOOTER:
                    View footerView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_activity_homeworkrank_2, parent, false);
                    return new FooterViewHolder(footerView);
            }
            return null;
        }

        /**
         * 排名列表
         */
        public class RankViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linear;
            public View divider;
            public TextView tvRank;
            public ImageView imgVip;
            public ImageView imgMedal;
            public CircleImageView imgHeader;
            public TextView tvName;
            public TextView tvScore;
            public TextView tvTime;

            public RankViewHolder(View itemView) {
                super(itemView);
                linear = (LinearLayout) itemView.findViewById(R.id.linear);
                divider = itemView.findViewById(R.id.divider);
                tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
                imgVip = (ImageView) itemView.findViewById(R.id.img_vip);
                imgMedal = (ImageView) itemView.findViewById(R.id.img_medal);
                imgHeader = (CircleImageView) itemView.findViewById(R.id.img_header);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvScore = (TextView) itemView.findViewById(R.id.tv_score);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }

        /**
         * 底部
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public TextView tvNum;

            public FooterViewHolder(View itemView) {
                super(itemView);
                tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            }
        }

        /**
         * One list row: a rank row uses `user`, the footer uses `unfinishedCount`, and the unused
         * field keeps its default.
         */
        public class RankItem {
            public int viewType;
            public int unfinishedCount;
            public HomeworkRankBean.UsersBean user;

            public int getViewType() {
                return viewType;
            }

            public int getUnfinishedCount2() {
                return unfinishedCount;
            }

            public HomeworkRankBean.UsersBean getUser() {
                return user;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }

            public void setUnfinishedCount(int unfinishedCount) {
                this.unfinishedCount = unfinishedCount;
            }

            public void setUser(HomeworkRankBean.UsersBean user) {
                this.user = user;
            }
        }
    }

    /**
     * 当前排名
     */
    public HomeworkRankBean.UsersBean selfUser;

    /**
     * Called from `buildItems` once the rows are built; it forwards to `bindSelfInfo` on the given
     * activity.
     */
    private void refreshSelfInfo(HomeworkRankActivity activity) {
        activity.bindSelfInfo();
    }

    /**
     * Fills the header row from `selfUser` and does nothing when the viewer is not in the ranking.
     */
    private void bindSelfInfo() {
        if (selfUser != null) {
            tvRank.setText(selfUser.getRank() + "");
            // The header always shows the real name; the `showName` masking used in list rows is
            // not applied here.
            tvName.setText(selfUser.getRealName());
            if ("4".equals(homeworkType)) {
                tvScore.setText(selfUser.getScoreText());
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setVisibility(View.VISIBLE);
                tvScore.setText(selfUser.getScore() + "分");
            }

            // Same type rules as the list rows: type "2" hides the time and shows the numeric
            // score with 分.
            if (("2").equals(homeworkType)) {

                tvTime.setVisibility(View.GONE);
                tvScore.setText(selfUser.getScore() + "分");
            }

            tvTime.setText(DateUtil.formatDuration(selfUser.getUsedTime()));
            if ("1".equals(selfUser.getIsVip())) {
                imgVip.setVisibility(View.VISIBLE);
            } else {
                imgVip.setVisibility(View.GONE);
            }
            // With an empty avatar, the header image is left as it was.
            if (!TextUtils.isEmpty(selfUser.getAvatar())) {
                bitmapUtils.display(imgHeader, selfUser.getAvatar());
            }
        }
    }

}
