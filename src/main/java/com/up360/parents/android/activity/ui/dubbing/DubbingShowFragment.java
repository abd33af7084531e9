/*
 * Shows a paged, pull-to-refresh list of dubbing videos for one student and one query type, where
 * each row plays a muted video while a separate audio player plays that user's dubbed track in
 * step with it. Arguments packed by newInstance are read back in onCreate; initData creates the
 * audio player, adapter and presenter, and onResume relies on that presenter to fetch the first
 * page until a response has arrived. The presenter answers through the callback, which fills the
 * shared videos list that the adapter reads; scrolling, swipe-refresh and the update event all
 * request pages. pageIndex tells the callback whether to replace or append the list, and
 * playingPosition records which row was last started.
 */
package com.up360.parents.android.activity.ui.dubbing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.widget.AliyunVodPlayerView;
import com.aliyun.player.aliyunplayerbase.util.ScreenUtils;
import com.aliyun.player.source.UrlSource;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.view.EmptyView;
import com.up360.parents.android.bean.DubbingShowData;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ImageLoadRequest;
import unnamed.GlideImageLoader;
import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import unnamed.DubbingCountEvent;
import org.greenrobot.eventbus.EventBus;
import unnamed.FlowerResult;
import unnamed.Logger;
import unnamed.ShowDataUpdateEvent;
import org.greenrobot.eventbus.Subscribe;
import com.lidroid.xutils.ViewUtils;

public class DubbingShowFragment extends BaseFragment {


    /**
     * A single instance shared by every row and by the lifecycle methods, which pause and stop it;
     * each row's video listeners drive it.
     */
    public AudioPlayer audioPlayer;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerView;
    @ViewInject(R.id.emptyview)
    public EmptyView emptyView;
    @ViewInject(R.id.srl_view)
    public SwipeRefreshLayout refreshLayout;

    public DubbingAdapter adapter;
    /**
     * Set before a load-more request and cleared only in onShowData; while it is true, further
     * scroll-triggered loads are skipped, so one page is not requested twice.
     */
    public boolean loading;
    public AnswerQuestionPresenter presenter;
    public final int PAGE_SIZE = 10;
    public final int FIRST_PAGE = 1;

    /**
     * -1 means no row has been started yet.
     */
    public int playingPosition = -1;
    public long studentUserId;
    public ArrayList<DubbingShowData.VideosBean> videos = new ArrayList<>();
    /**
     * 0 marks a first-page request, so the next onShowData replaces videos; load-more sets it to
     * the current item count, e.g. 10, so results are appended instead.
     */
    public int pageIndex = 0;
    public String type;//查询的类型
    /**
     * "-1" means no flower click has happened yet; onSendFlower only updates a row once a click
     * has stored a real id here.
     */
    public String dubbingId = "-1";
    /**
     * 0 means no attention click yet; onAttention skips the per-row update while it is 0.
     */
    public long selectedStudentUserId = 0;
    /**
     * Set on the first response so that returning to this fragment does not refetch the first page
     * in onResume.
     */
    public boolean dataLoaded = false;

    /**
     * Passing the values through the arguments bundle lets Android restore them when it recreates
     * the fragment; onCreate reads them back under the same keys.
     */
    public static DubbingShowFragment newInstance(long studentUserId, String type) {
        DubbingShowFragment fragment = new DubbingShowFragment();
        Bundle args = new Bundle();
        args.putLong("studentUserId", studentUserId);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dubbing_show, container, false);
        // Fills the @ViewInject fields from the inflated view; it has to happen before anything
        // touches recyclerView, emptyView or refreshLayout.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void initExtra() {

    }

    private void resetRefresh() {
        // Only stops the spinner if one is showing; the null check covers a response arriving
        // before the layout was injected.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition = 0;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Worked case: with 10 items and the last visible position at 9, the list is idle,
                // not loading and holds more than 9 items, so offsets 10 and 20 are requested. A
                // first page shorter than PAGE_SIZE never passes the count check, so it never asks
                // for more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition == adapter.getItemCount() - 1 && !loading && adapter.getItemCount() > 9) {
                    loading = true;
                    // Non-zero here makes onShowData append the new page instead of clearing the
                    // list.
                    pageIndex = adapter.getItemCount();
                    presenter.getDubbingShowList(studentUserId, type, adapter.getItemCount(), adapter.getItemCount() + PAGE_SIZE);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Recorded on every scroll so the idle check above knows whether the bottom row is
                // visible; the cast relies on the LinearLayoutManager set in initData.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void initData() {
        audioPlayer = new AudioPlayer(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DubbingAdapter();
        recyclerView.setAdapter(adapter);

        // callback is a field initialised at construction, so it is already non-null here.
        presenter = new AnswerQuestionPresenter(context, callback);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes onShowData clear the old list before adding the refreshed
                // first page.
                pageIndex = 0;
                presenter.getDubbingShowList(studentUserId, type, 0, PAGE_SIZE);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("------------onResume--------------");
        // Only the first resume before any response triggers a fetch; later resumes keep the
        // loaded list.
        if (!dataLoaded) {
            presenter.getDubbingShowList(studentUserId, type, 0, PAGE_SIZE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            studentUserId = bundle.getLong("studentUserId");
            type = bundle.getString("type");
        }
        pageIndex = 0;
    }

    /**
     * Receives the presenter's results; each handler updates the shared videos list and then tells
     * the adapter to redraw.
     */
    public AnswerQuestionCallback callback = new AnswerQuestionCallback() {
        @Override
        public void onSendFlower(FlowerResult handleFlowerResult) {
            if (!"-1".equals(dubbingId)) {
                // If no row matches the stored dubbingId, position stays 0 and only the first row
                // is redrawn.
                int position = 0;
                for (int i = 0; i < videos.size(); i++) {
                    if (dubbingId.equals(videos.get(i).getDubbingId())) {
                        videos.get(i).setFlowers(handleFlowerResult.getFlowerCount());
                        videos.get(i).setIsFlower("" + handleFlowerResult.getIsFlower());
                        position = i;
                        break;
                    }
                }
                adapter.notifyItemChanged(position);
            }
            // Requires type to be a numeric string, e.g. type "2" posts 1; a non-numeric type
            // throws NumberFormatException here.
            EventBus.getDefault().post(new DubbingCountEvent(Integer.parseInt(type) - 1));
        }

        @Override
        public void onAttention(String handleAttentionResult, long attentionStudentId) {
            adapter.notifyDataSetChanged();
            if (selectedStudentUserId != 0) {
                // Every row by the followed student is updated, because one student can own
                // several videos in the list.
                for (int i = 0; i < videos.size(); i++) {
                    if (selectedStudentUserId == videos.get(i).getStudentUserId()) {
                        videos.get(i).setIsMark(handleAttentionResult);
                    }
                }
                adapter.notifyDataSetChanged();
            }
            EventBus.getDefault().post(new DubbingCountEvent(Integer.parseInt(type) - 1));
        }

        @Override
        public void onShowData(DubbingShowData data) {
            dataLoaded = true;
            resetRefresh();
            // An empty page after the first leaves the current list as it is; only an empty first
            // page swaps in the empty view.
            if (data != null && data.getVideos() != null && data.getVideos().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

                if (pageIndex == 0) {
                    videos.clear();
                }
                videos.addAll(data.getVideos());
                adapter.notifyDataSetChanged();
            } else {
                if (pageIndex == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImg(R.drawable.icon_wrong_question_empty);
                    emptyView.getContent().setTextSize(15);
                    emptyView.setContent("暂无相关作品");
                    emptyView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.main_bg_color));
                }
            }
            // Cleared in both branches so the next scroll to the bottom can request again.
            loading = false;
        }
    };

    public class DubbingAdapter extends RecyclerView.Adapter<VideoViewHolder> {

        @NonNull
        @Override
        public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_dubbing_fragment_show, parent, false);
            return new VideoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
            // position and video are captured by the click and player listeners below, so they
            // refer to the row as it was bound.
            final DubbingShowData.VideosBean video = videos.get(position);
            holder.videoPlayer.setMute(true);
            holder.videoPlayer.setAutoPlay(false);

            //封面调整
            RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) holder.coverView.getLayoutParams();
            // Gives the cover a 16:9 height from the screen width minus 20dp; e.g. 1080px wide at
            // density 3 gives (1080 - 60) * 9 / 16 = 573.75, truncated to 573.
            relParams.height = (int) ((ScreenUtils.getWidth(context) - DensityUtils.dp2px(context, 20f)) * 9f / 16f);
            relParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.coverView.setLayoutParams(relParams);
            // Recycled holders may have had cover and play icon hidden by an earlier playback, so
            // both are shown again on each bind.
            holder.coverView.setVisibility(View.VISIBLE);
            holder.playView.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance().load(getContext(), holder.coverView, ImageLoadRequest.of(video.getImage()).build());

            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.playView.setVisibility(View.GONE);
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    holder.videoPlayer.setAutoPlay(true);
                    holder.videoPlayer.hideDanmakuAndMarquee();
                    holder.videoPlayer.hideControlView();
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri(video.getVideoUrl());
                    holder.videoPlayer.setLocalSource(urlSource);
                    // Rebinding the previous row runs the stop branch further down and restores
                    // its cover, because playingPosition still holds the old value at that moment.
                    if (playingPosition != -1 && playingPosition != position) {
                        DubbingAdapter.this.notifyItemChanged(playingPosition);
                    }

                    Handler handler = new Handler();
                    // Delaying the update by 200 ms keeps the old playingPosition long enough for
                    // the old row's rebind to match it and stop its players.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playingPosition = position;
                        }
                    }, 200);
                }
            });
            //视频封面
            holder.videoPlayer.setCoverUri(video.getImage());
            //设置顶部标题栏隐藏
            holder.videoPlayer.setTitleBarHide();
            //视频播放结束后
            holder.videoPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (holder.videoPlayer != null) {
                        holder.videoPlayer.showReplayHiddenBack();
                    }
                }
            });
            // Once the first frame renders, the cover and spinner go away and the dubbed audio
            // starts; the video stays muted, so all sound comes from audioPlayer.
            holder.videoPlayer.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
                @Override
                public void onRenderingStart() {
                    holder.coverView.setVisibility(View.GONE);
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.videoPlayer.setMute(true);
                    audioPlayer.play(video.getUserAudioUrl());
                }
            });

            // Only the row last started matches, so rebinding it stops both its video and the
            // shared audio.
            if (playingPosition == position) {
                holder.videoPlayer.stop();
                audioPlayer.stop();
            }

            //配音音频跟随视频的播放状态
            holder.videoPlayer.setPlayStateCallback(new AliyunVodPlayerView.PlayStateCallback() {
                @Override
                public void onPause() {
                    audioPlayer.pause();
                }

                @Override
                public void onSeekTo(int ms) {
                    audioPlayer.seek(ms);
                }

                @Override
                public void onStart() {
                    if (audioPlayer.isPaused()) {
                        audioPlayer.resume();
                    } else {
                        audioPlayer.play(video.getUserAudioUrl());
                    }
                }
            });

            holder.userNameView.setText(video.getRealName());
            holder.videoNameView.setText(video.getVideoName());
            holder.scoreView.setText(video.getScore() + "分");
            holder.flowerCountView.setText(video.getFlowers() + "");

            if (video.isIsVip()) {
                // INVISIBLE rather than GONE keeps the avatar frame's space, so layout does not
                // shift between VIP and non-VIP rows.
                holder.avatarBgView.setVisibility(View.VISIBLE);
            } else {
                holder.avatarBgView.setVisibility(View.INVISIBLE);
            }

            // "1" means the current user has already given a flower to this video.
            if ("1".equals(video.getIsFlower())) {
                holder.flowerIconView.setImageResource(R.drawable.icon_dubbing_flower_select);
            } else {
                holder.flowerIconView.setImageResource(R.drawable.dubbing_flower_normal);
            }

            // A student cannot follow themselves, so the follow button is hidden on their own
            // videos.
            if (video.getStudentUserId() == studentUserId) {
                holder.attentionView.setVisibility(View.GONE);
            } else {
                holder.attentionView.setVisibility(View.VISIBLE);
                if ("1".equals(video.getIsMark())) {
                    holder.attentionView.setText("已关注");
                    holder.attentionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray_9));
                    holder.attentionView.setBackgroundResource(R.drawable.round_corner_white_solid_f9_stroke_radius20);
                } else {
                    holder.attentionView.setText("关注");
                    holder.attentionView.setTextColor(ContextCompat.getColor(getActivity(), R.color.up360_main_color));
                    holder.attentionView.setBackgroundResource(R.drawable.round_corner_stroke_green_radius_20);
                }
            }

            holder.attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored so onAttention can find every row by this student when the result
                    // comes back.
                    selectedStudentUserId = video.getStudentUserId();
                    presenter.markDubbing(studentUserId, video.getStudentUserId());
                }
            });

            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dubbing id must be a numeric string; Long.parseLong throws on anything
                    // else.
                    DubbingPreview.start(DubbingShowFragment.this, context, video.getVideoId() + "", video.getStudentUserId(), Long.parseLong(video.getDubbingId()), video.getRealName(), 1);
                }
            });

            holder.flowerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored so onSendFlower can locate and refresh this row when the flower
                    // result arrives.
                    dubbingId = video.getDubbingId();
                    presenter.dubbingAddFlower(studentUserId, video.getStudentUserId(), video.getDubbingId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }

    /**
     * Holds the row's views, looked up once per holder so binding does not repeat findViewById.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public AliyunVodPlayerView videoPlayer;
        public TextView userNameView;
        public TextView videoNameView;
        public TextView scoreView;
        public TextView flowerCountView;
        public ImageView coverView;
        public ImageView playView;
        public TextView attentionView;
        public TextView shareView;
        public LinearLayout flowerLayout;
        public LinearLayout shareLayout;
        public ImageView avatarBgView;
        public ImageView flowerIconView;
        public ProgressBar loadingBar;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = (AliyunVodPlayerView) itemView.findViewById(R.id.video_player_view);
            userNameView = (TextView) itemView.findViewById(R.id.name);
            videoNameView = (TextView) itemView.findViewById(R.id.tv_video_name);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score);
            attentionView = (TextView) itemView.findViewById(R.id.attention);
            shareView = (TextView) itemView.findViewById(R.id.share);
            avatarBgView = (ImageView) itemView.findViewById(R.id.iv_avatar_bg);
            flowerIconView = (ImageView) itemView.findViewById(R.id.iv_flower);
            flowerLayout = (LinearLayout) itemView.findViewById(R.id.ll_flower);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share);
            flowerCountView = (TextView) itemView.findViewById(R.id.flower);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            playView = (ImageView) itemView.findViewById(R.id.play);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.loading_pbar);
        }
    }

    @Override
    public void onDestroy() {
        if (recyclerView != null) {
            // Only children currently attached to the RecyclerView are visited, so each visible
            // row's video player is destroyed before the fragment goes away.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                VideoViewHolder holder = (VideoViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                holder.videoPlayer.onDestroy();
            }
        }
        super.onDestroy();
        Logger.log("------------onDestroy--------------");
    }

    @Override
    public void onPause() {
        // Pausing keeps the dubbed track from playing on after the fragment leaves the foreground;
        // onStop then stops it fully.
        audioPlayer.pause();
        super.onPause();
        Logger.log("------------onPause--------------");
    }

    @Override
    public void onStop() {
        super.onStop();
        audioPlayer.stop();
        Logger.log("------------onStop--------------");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventUpdateShowData(ShowDataUpdateEvent event) {
        // endsWith matches any flag whose suffix is this fragment's type, e.g. flag "12" matches
        // type "2"; a match reloads from the first page.
        if (event.getTypeFlag().endsWith(type)) {
            pageIndex = 0;
            presenter.getDubbingShowList(studentUserId, type, 0, PAGE_SIZE);
        }
    }
}
