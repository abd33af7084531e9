/*
 * Shows a child's spoken-English words in two tabs, waiting for correction and already corrected,
 * with an indicator view that slides between the tabs. Every load goes through
 * ReadingMachinePresenter.onState with the tab type, the child's user id and a page number. The
 * response arrives in requestCallback.onDataLoaded, which branches on whichever tab is current
 * when it arrives. currentType, pageIndex and isRefreshing are shared between the tab clicks, the
 * load-more listener and that callback, and they decide whether a response replaces the corrected
 * list or is appended to it. Tapping a waiting word opens FollowReadActivity with request code 1,
 * and a successful return shows a short popup and reloads the current tab.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.fragment.BaseFragment;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.bean.CorrectionListBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.WordBean;

import java.util.ArrayList;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.FontUtil;
import unnamed.PopupWindows;
import unnamed.ReadingMachineListener;
import unnamed.ReadingMachinePresenter;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * 口语纠正
 */
public class SpokenEnglishReviseFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The correction popup is anchored to this layout.
     */
    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.wait_correct)
    public TextView waitCorrectText;
    @ViewInject(R.id.correct)
    public TextView correctText; // 已纠正
    /**
     * Indicator that slides under the selected tab.
     */
    @ViewInject(R.id.red_view)
    public TextView redView;
    @ViewInject(R.id.listview)
    public ListView waitListView; // 待纠正
    @ViewInject(R.id.already_listview)
    public PullToRefreshListView alreadyListView;// 已纠正 上拉加载
    @ViewInject(R.id.no_revise_layout)
    public RelativeLayout noReviseLayout;
    /**
     * Made visible when a load starts and hidden only when a non-null response arrives, so it
     * stays up if a response is null.
     */
    @ViewInject(R.id.restart_loading_layout)
    public RelativeLayout restartLoadingLayout;
    @ViewInject(R.id.restart_loading)
    public TextView restartLoadingText;

    /**
     * Taken from the "child" argument, and every presenter call uses its user id, so onCreateView
     * runs init only when it is present.
     */
    public UserInfoBean userInfo; // 选择的孩子
    /**
     * Distances are fractions of the indicator's own width: this one moves it from one width to
     * the right back to its origin, and slideOutAnimation does the reverse.
     */
    public TranslateAnimation slideInAnimation;
    public TranslateAnimation slideOutAnimation;

    public WordAdapter waitAdapter; // 待纠正
    public WordAdapter alreadyAdapter; // 已纠正
    /**
     * These values are sent to the presenter as strings, "0" for the waiting tab and "1" for the
     * corrected tab.
     */
    public final int correctType = 1;
    public final int waitType = 0;
    public final int initialType = 1;

    /**
     * Decides which branch onDataLoaded takes, so a response is applied to the tab that is current
     * when it arrives.
     */
    public int currentType = waitType ; // 当前显示状态
    /**
     * True while the corrected list is loading another page, which makes onDataLoaded append the
     * page instead of replacing the list.
     */
    public boolean isRefreshing = false;
    /**
     * Next corrected page to request; it is post-incremented on each request, so after the first
     * corrected load it holds 2.
     */
    public int pageIndex = 1;
    public ReadingMachinePresenter presenter;
    /**
     * Copy of the waiting list that is passed to FollowReadActivity, and a tapped row's position
     * indexes into it.
     */
    public ArrayList<WordBean> wordList = new ArrayList<>();

    public ListView refreshableListView;
    /**
     * isVip and serviceCode come from the latest response and are forwarded to FollowReadActivity.
     */
    public String isVip;
    public String serviceCode;

    public SpokenEnglishReviseFragment() {

    }

    /**
     * The child is stored in the fragment's arguments, so onCreate reads it back from there when
     * the fragment is recreated.
     */
    public static SpokenEnglishReviseFragment newInstance(UserInfoBean userInfo) {
        Bundle args = new Bundle();
        args.putSerializable("child",userInfo);
        SpokenEnglishReviseFragment fragment = new SpokenEnglishReviseFragment();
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
        View view = inflater.inflate(R.layout.activity_ui_readingmachine_spoken_english_revise_fragment, container, false);
        ViewUtils.inject(this,view);
        if (userInfo != null) {
            init();
        }
        return view;
    }

    @Override
    public void initViews() {
        // The two animations are set up once here; onClick sets their duration and fill before
        // each run.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
        refreshableListView = alreadyListView.getRefreshableView();
    }

    @Override
    public void bindListeners() {
        restartLoadingText.setOnClickListener(this);
        waitCorrectText.setOnClickListener(this);
        correctText.setOnClickListener(this);
        // Rows are acted on only while the waiting tab is current.
        waitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentType == waitType){ // 待纠正
                    Intent intent = new Intent(context, FollowReadActivity.class);
                    intent.putExtra("sentences",wordList);
                    intent.putExtra("child",userInfo);
                    intent.putExtra("status","SpokenEnglishReviseFragment");
                    intent.putExtra("position",position);
                    intent.putExtra("service_code",serviceCode);
                    intent.putExtra("isVip",isVip);
                    // Request code 1 is the one onActivityResult checks before reloading.
                    startActivityForResult(intent,1);
                }
            }
        });
        // Of the two callbacks, a does nothing, while b marks the request as a load-more and asks
        // for page pageIndex before advancing it; for example, after the first corrected load it
        // asks for page 2 and leaves 3.
        alreadyListView.setOnRefreshListener(new PullToRefreshBase.h<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                isRefreshing = true;
                presenter.onState(String.valueOf(currentType),userInfo.getUserId(),pageIndex++);
            }
        });
    }

    @Override
    public void initData() {
        // Pull-down is turned off and pull-up loading is turned on, so the corrected list only
        // grows page by page.
        alreadyListView.setPullRefreshEnabled(false);
        alreadyListView.setPullLoadEnabled(true);
        presenter = new ReadingMachinePresenter(context, requestCallback);
        waitAdapter = new WordAdapter(context);
        alreadyAdapter = new WordAdapter(context);
        waitListView.setAdapter(waitAdapter);
        // Both lists share noReviseLayout as their empty view.
        waitListView.setEmptyView(noReviseLayout);
        refreshableListView.setAdapter(alreadyAdapter);
        refreshableListView.setEmptyView(noReviseLayout);
        // The first request is for the waiting tab ("0"), page 1, because currentType starts as
        // waitType.
        presenter.onState(String.valueOf(currentType),userInfo.getUserId(),1);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.restart_loading:
                // The waiting list is never paged, so a reload always asks for page 1. The
                // corrected list starts again at page 1 when it was not loading more, otherwise
                // it resumes from pageIndex, which then advances.
                if (currentType == waitType)
                    presenter.onState(String.valueOf(currentType),userInfo.getUserId(),1);
                else {
                    if (!isRefreshing)
                        pageIndex = 1;
                    presenter.onState(String.valueOf(currentType),userInfo.getUserId(),pageIndex++);
                }
                break;
            case R.id.correct: // 已纠正
                // Tapping the tab that is already selected does nothing, so it does not reload.
                if (currentType != correctType) {
                    correctText.setTextColor(Color.parseColor("#ff683e"));
                    waitCorrectText.setTextColor(Color.parseColor("#333333"));
                    // setFillAfter keeps the indicator at the end of the slide instead of snapping
                    // back.
                    slideOutAnimation.setDuration(500);
                    slideOutAnimation.setFillAfter(true);
                    redView.startAnimation(slideOutAnimation);
                    currentType = correctType;
                    // Paging restarts: page 1 is requested, which leaves pageIndex at 2, and
                    // isRefreshing is false so the response replaces the old list.
                    pageIndex = 1;
                    isRefreshing = false;
                    presenter.onState(String.valueOf(correctType),userInfo.getUserId(),pageIndex++);
                }
                break;
            case R.id.wait_correct: // 待纠正
                if(currentType != waitType) {
                    correctText.setTextColor(Color.parseColor("#333333"));
                    waitCorrectText.setTextColor(Color.parseColor("#ff683e"));
                    slideInAnimation.setDuration(500);
                    slideInAnimation.setFillAfter(true);
                    redView.startAnimation(slideInAnimation);
                    currentType = waitType;
                    // The waiting list is always loaded as page 1, and pageIndex is left alone
                    // because switching to the corrected tab resets it.
                    presenter.onState(String.valueOf(waitType),userInfo.getUserId(),1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1){
            // 刷新
            if (resultCode == Activity.RESULT_OK){
                if (data != null) {
                    // A missing count defaults to 0, which shows no popup.
                    final int correctCount = data.getIntExtra("correctCount", 0);
                    if (correctCount > 0) {
                        final PopupWindow popup = PopupWindows.createDefaultPopup();
                        View view = View.inflate(context, R.layout.popup_ui_rm_correct, null);
                        TextView msgText = (TextView) view.findViewById(R.id.message);
                        msgText.setText("你好棒！纠正了" + correctCount+ "个读音");
                        popup.setContentView(view);
                        popup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                        // The popup is dismissed after 2000 ms, but only while the host activity
                        // is still alive and not finishing.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    popup.dismiss();
                                }
                            }
                        }, 2000);
                    }
                }
                // The current tab is reloaded from page 1 after any successful return, whether or
                // not a count came back.
                presenter.onState(String.valueOf(currentType),userInfo.getUserId(),1);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public ReadingMachineListener requestCallback = new ReadingMachineListener() {
        @Override
        public void onLoadStart() {
            if (restartLoadingLayout.getVisibility() == View.GONE)
                restartLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDataLoaded(CorrectionListBean correctionListBean) {
            // A null response changes nothing, and the reload option stays visible.
            if (correctionListBean != null){
                isVip = correctionListBean.getIsVip();
                serviceCode = correctionListBean.getServiceCode();
                if (restartLoadingLayout.getVisibility() == View.VISIBLE)
                    restartLoadingLayout.setVisibility(View.GONE);
                ArrayList<WordBean> list = correctionListBean.getList();
                if (currentType == waitType){
                    // An empty waiting list shows the empty layout and drops the count from the
                    // tab label, and wordList is left as it was.
                    if (list != null && list.size() > 0){
                        wordList.clear();
                        wordList.addAll(list);
                        // Each word is given the response's VIP flag, and an empty reward flag
                        // becomes "0".
                        for (int i = 0;i < wordList.size(); i++){
                            wordList.get(i).setIsVip(correctionListBean.getIsVip()); // 是否会员
                            if (TextUtils.isEmpty(wordList.get(i).getRewardFlag())){
                                wordList.get(i).setRewardFlag("0"); // 奖励标记为空时默认为"0"
                            }
                        }
                        waitAdapter.clearTo(list);
                        // The tab label shows the response's total, for example "待纠正(5)".
                        waitCorrectText.setText("待纠正(" + correctionListBean.getCount() + ")");

                        waitListView.setVisibility(View.VISIBLE);
                        alreadyListView.setVisibility(View.GONE);
                        noReviseLayout.setVisibility(View.GONE);
                    }else {
                        waitCorrectText.setText("待纠正");

                        waitListView.setVisibility(View.GONE);
                        alreadyListView.setVisibility(View.GONE);
                        noReviseLayout.setVisibility(View.VISIBLE);
                    }
                }else if (currentType == correctType){

                    waitListView.setVisibility(View.GONE);
                    alreadyListView.setVisibility(View.VISIBLE);
                    noReviseLayout.setVisibility(View.GONE);
                    // On a first-page load a non-empty page goes into the adapter, and an empty
                    // one shows the empty layout.
                    if (!isRefreshing){
                        if (list != null && list.size() > 0){
                            alreadyAdapter.clearTo(list);
                        }else {
                            waitListView.setVisibility(View.GONE);
                            alreadyListView.setVisibility(View.GONE);
                            noReviseLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Both loading indicators are ended, whichever one started the request.
                        alreadyListView.onPullDownRefreshComplete();
                        alreadyListView.onPullUpRefreshComplete();
                        if (list != null && list.size() > 0){
                            alreadyAdapter.appendToList(list);
                            alreadyListView.setHasMoreData(true);
                        }else {
                            // pageIndex is stepped back so the next load-more asks for the same
                            // empty page again; for example, a request for page 3 leaves 4, and an
                            // empty result moves it back to 3.
                            pageIndex --;
                            alreadyListView.setHasMoreData(false);
                            ToastUtils.showToast(context, "没有更多了");
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds the rows for both lists from the same item layout.
     */
    public class WordAdapter extends AdapterBase<WordBean>{

        public WordAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            // Views are looked up once per inflated row and kept in its tag, so recycled rows
            // reuse them.
            ViewHolder holder = null;
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_readingmachine_spoken_english_revise_correct,null);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.scoreText = (TextView) convertView.findViewById(R.id.score);
                holder.englishText = (TextView) convertView.findViewById(R.id.english);
                holder.englishText.setTypeface(FontUtil.getRegularTypeface(context));
                holder.translateText = (TextView) convertView.findViewById(R.id.translate);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            WordBean wordBean = getItem(position);
            if (wordBean != null){
                // The date header shows on the first row and wherever a row's date differs from
                // the row above it; for dates A, A, B it shows, hides, shows.
                if (position == 0){
                    holder.timeText.setVisibility(View.VISIBLE);
                }else if (position > 0){
                    WordBean wordBean1 = getItem(position - 1);
                    if (wordBean1.getDate().equals(wordBean.getDate())){
                        holder.timeText.setVisibility(View.GONE);
                    }else {
                        holder.timeText.setVisibility(View.VISIBLE);
                    }
                }
                // The date text is set even when the header is hidden, so a recycled row never
                // keeps an old date.
                holder.timeText.setText(wordBean.getDate());
                holder.scoreText.setText(String.valueOf(wordBean.getScore()));
                // A score of 75 or more gets the green outline and anything lower gets the plum
                // fill; for example 75 is green and 74 is plum.
                if(wordBean.getScore() >= 75)
                    holder.scoreText.setBackgroundResource(R.drawable.round_corner_green_stroke_radius20);
                else
                    holder.scoreText.setBackgroundResource(R.drawable.round_corner_plum_solid);
                holder.englishText.setText(wordBean.getScoreText());
                holder.translateText.setText(wordBean.getExplanation());
            }
            return convertView;
        }

        public class ViewHolder{
            public TextView timeText;
            public TextView scoreText; // 成绩
            public TextView englishText; // 内容
            public TextView translateText; // 翻译
        }
    }
}
