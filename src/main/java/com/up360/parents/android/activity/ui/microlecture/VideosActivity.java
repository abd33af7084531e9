/*
 * Lists the microlecture videos for a book and student in up to two titled sections, recommended
 * and all, with up to two videos per row. The first load comes from getMicrolectureVideos in
 * initData. Later pages load when the list scrolls to its end, sending curPage + 1 and the
 * comma-joined recommended ids, and loading stops after a page of fewer than 10. Tapping a video
 * stores it as currentVideo and asks VipOpenController to load pay data; when that closes,
 * VideoPlayActivity starts with request code 1. A RESULT_OK from the player marks currentVideo
 * learned and returns its id to this activity's caller.
 */
package com.up360.parents.android.activity.ui.microlecture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.MyListView;
import com.up360.parents.android.bean.MicrolectureExVideosData;
import com.up360.parents.android.bean.MicrolectureIndexLocalData;
import com.up360.parents.android.bean.MicrolectureVideoBean;

import java.util.ArrayList;

import unnamed.AnswerQuestionCallback;
import unnamed.AnswerQuestionPresenter;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import unnamed.VipOpenController;
import com.lidroid.xutils.ViewUtils;

/**
 * 微课列表
 */
public class VideosActivity extends BaseActivity {
    /**
     * The list view raises the load-more callback used in setListener.
     */
    @ViewInject(R.id.lv_videos)
    public MyListView listView;

    /**
     * Rows are MicrolectureIndexLocalData items: type 0 rows carry a section title, and type 1
     * rows carry a left video and an optional right one.
     */
    public IndexAdapter adapter;
    public AnswerQuestionPresenter listPresenter;
    /**
     * Set in onVideoClick and read later by onDismiss and onActivityResult, so those see the last
     * video tapped.
     */
    public MicrolectureVideoBean currentVideo;
    public final int firstPage = 1;
    /**
     * Shared by both callbacks: the first-page callback clears and rebuilds it, while the page
     * callback appends to it and hands the whole list to the adapter again.
     */
    public ArrayList<MicrolectureIndexLocalData> dataList = new ArrayList<MicrolectureIndexLocalData>();
    public VipOpenController videoPresenter;
    /**
     * Starts true and is only ever set to false, so once a short page arrives, scrolling never
     * requests more.
     */
    public boolean hasMore = true;
    public long bookId;
    public long studentUserId;
    public String serviceCode = "";
    /**
     * Reset to 0 by the first-page load and then taken from each page response, so the next
     * request asks for the page after the last one returned.
     */
    public int curPage = 0;

    public static void start(Activity activity, long studentUserId, long bookId, String serviceCode, int requestCode) {
        Intent intent = new Intent(activity, VideosActivity.class);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("serviceCode", serviceCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microlecture_videos);
        ViewUtils.inject(this);
        init();
    }

    /**
     * Comma-joined ids of the recommended videos, built up by onMicrolectureVideos and sent with
     * every page request; for example, recommended ids 5, 7 and 9 give "5,7,9".
     */
    public String videoIds = "";

    @Override
    public void setListener() {
        listView.setOnILoadListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    listPresenter.getMicrolectureVideosPage(studentUserId, bookId, videoIds, curPage + 1);
                }

            }
        });
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void initData() {
        adapter = new IndexAdapter(context, widthScreen);
        View footerView = new View(context);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView
                .LayoutParams.WRAP_CONTENT);
        // An empty 49dp footer leaves blank space below the last row.
        lp.height = DensityUtils.dp2px(context, 49.0F);
        footerView.setLayoutParams(lp);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        adapter.setListener(new IndexAdapter.IndexItemListener() {
            @Override
            public void onUnitClick(long id) {

            }

            @Override
            public void onVideoClick(MicrolectureVideoBean video) {
                currentVideo = video;
                // Tapping a video does not play it directly; playback starts only from the
                // controller's onDismiss callback.
                videoPresenter.loadPayData(studentUserId, serviceCode, "science_microlecture", video.getMicrolectureId());
            }

            @Override
            public void onMoreClick() {

            }
        });

        listPresenter = new AnswerQuestionPresenter(context, listCallback);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            studentUserId = bundle.getLong("studentUserId");
            bookId = bundle.getLong("bookId");
            serviceCode = bundle.getString("serviceCode");
            // The first load is requested only when the intent carries extras; without them the
            // list stays empty.
            listPresenter.getMicrolectureVideos(studentUserId, bookId);
        }
        videoPresenter = new VipOpenController(this, context, "science_microlecture", -1);
        videoPresenter.setCloseCallback(new VipOpenController.VipOpenCallback() {
            @Override
            public void onDismiss() {
                // Request code 1 is the one onActivityResult checks, and currentVideo is the video
                // from the most recent tap.
                VideoPlayActivity.start(VideosActivity.this, currentVideo, studentUserId, 1);
            }
        });
    }

    @Override
    public void loadViewLayout() {
        setTitleText("趣味实验");
    }

    public AnswerQuestionCallback listCallback = new AnswerQuestionCallback() {
        @Override
        public void onMicrolectureVideos(MicrolectureExVideosData bean) {
            // dataList is emptied even when both lists are null; in that case the adapter is not
            // updated and keeps its previous rows.
            dataList.clear();
            if (bean.getRecommendList() != null || bean.getAllList() != null) {
                // curPage is reset whenever either list is present. If both lists are null,
                // nothing is rebuilt or shown.
                curPage = 0;
                ArrayList<MicrolectureVideoBean> recommendVideos = bean.getRecommendList() != null ? bean.getRecommendList() : new ArrayList<MicrolectureVideoBean>();
                if (recommendVideos.size() > 0) {
                    MicrolectureIndexLocalData newSection = new MicrolectureIndexLocalData();
                    newSection.setType(0);
                    newSection.setTitle("推荐实验");
                    newSection.setShowMore(false);
                    dataList.add(newSection);
                }
                // Videos are paired two per row; for example, 5 videos give j = 0, 2 and 4, which
                // makes three rows, the last with only a left video.
                for (int j = 0; j < recommendVideos.size(); j += 2) {
                    MicrolectureIndexLocalData itemData = new MicrolectureIndexLocalData();
                    itemData.setType(1);
                    itemData.setExperimentLeft(recommendVideos.get(j));
                    // A comma is added only when ids are already present, so the string never
                    // starts with one; both the left and right ids of each row are appended.
                    if (!TextUtils.isEmpty(videoIds)) {
                        videoIds += ",";
                    }
                    videoIds += recommendVideos.get(j).getMicrolectureId();
                    if ((j + 1) < recommendVideos.size()) {
                        videoIds += ("," + recommendVideos.get(j + 1).getMicrolectureId());
                        itemData.setExperimentRight(recommendVideos.get(j + 1));
                    }
                    dataList.add(itemData);
                }

                // A null getAllList is treated as an empty list here.
                ArrayList<MicrolectureVideoBean> units = bean.getAllList() != null ? bean.getAllList() : new ArrayList<MicrolectureVideoBean>();
                // At this point dataList is non-empty only if the recommended section was added,
                // so with no recommendations the full list appears without its title.
                if (dataList.size() > 0 && units.size() > 0) {
                    MicrolectureIndexLocalData newSection2 = new MicrolectureIndexLocalData();
                    newSection2.setType(0);
                    newSection2.setTitle("全部实验");
                    newSection2.setShowMore(false);
                    dataList.add(newSection2);
                }

                for (int i = 0; i < units.size(); i += 2) {
                    MicrolectureIndexLocalData itemData = new MicrolectureIndexLocalData();
                    itemData.setType(1);
                    itemData.setExperimentLeft(units.get(i));
                    if ((i + 1) < units.size()) {
                        itemData.setExperimentRight(units.get(i + 1));
                    }
                    dataList.add(itemData);
                }
                // The adapter receives the rebuilt list, replacing whatever it showed before.
                adapter.clearTo(dataList);
            }
        }

        @Override
        public void onMicrolectureVideosPage(MicrolectureExVideosData pbean) {
            // loadFinish is called first, so the list leaves its loading state even when the page
            // is short or empty.
            listView.loadFinish();
            // A missing page, or one with fewer than 10 videos, is treated as the last one.
            if (pbean.getAllList() == null || pbean.getAllList().size() < 10) {
                hasMore = false;
            }
            curPage = pbean.getCurPage();
            ArrayList<MicrolectureVideoBean> units = pbean.getAllList();
            if (units != null) {
                for (int i = 0; i < units.size(); i += 2) {
                    MicrolectureIndexLocalData itemData = new MicrolectureIndexLocalData();
                    itemData.setType(1);
                    itemData.setExperimentLeft(units.get(i));
                    if ((i + 1) < units.size()) {
                        itemData.setExperimentRight(units.get(i + 1));
                    }
                    dataList.add(itemData);
                }
            }
            // The adapter is given dataList again, now holding the earlier rows plus the appended
            // ones.
            adapter.clearTo(dataList);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from onDismiss; VideoPlayActivity sets RESULT_OK at the 60-second
        // mark or on completion.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (currentVideo != null) {
                // The clicked bean is marked learned in place and the list is redrawn to show the
                // change.
                currentVideo.setIsLearned("1");
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // The learned video's id is passed back so the caller can update its own view.
                intent.putExtra("id", currentVideo.getMicrolectureId());
                setResult(Activity.RESULT_OK, intent);
            }
        }
    }
}
