/*
 * Shows a notice list with an inbox tab and an outbox tab. It reads rows from the local
 * NoticeDBHelper cache and refreshes the inbox from the server. The tag field (0 inbox, 1 outbox)
 * picks which list refreshListview loads, which list the search text filters and how a row tap is
 * handled; onClick and onResume set it. requestNoticeList posts a request whose reply reaches
 * handleMessage, which saves the inbox rows to the database and redraws the current tab. Tapping
 * an outbox row with send status 2 opens a dialog to delete, resend, edit or cancel, and a
 * successful resend marks that row as sent in the database.
 */
package com.up360.newschool.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.up360.newschool.android.adapter.AdapterBase;
import com.up360.newschool.android.adapter.DialogListviewAdapter;
import com.up360.newschool.android.adapter.HNoticeInboxListviewAdapter;
import com.up360.newschool.android.adapter.HNoticeOutboxListviewAdapter;
import com.up360.newschool.android.bean.NoticeInboxBean;
import com.up360.newschool.android.bean.NoticeOutboxBean;
import com.up360.newschool.android.bean.ResponseResult;
import com.up360.newschool.android.dbcache.NoticeDBHelper;
import com.up360.newschool.android.utils.HttpNewUtils;
import com.up360.newschool.android.utils.JsonBuildUtils;
import com.up360.newschool.android.utils.ToastUtil;
import com.up360.newschool.android.view.CustomDialog;
import com.up360.newschool.android.view.SearchRelativeLayout;
import com.up360.newschool.view.pulllistview.PullToRefreshBase;
import com.up360.newschool.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.activity.HClassNoticeListActivity;
import com.up360.parents.android.activity.HNoticeDetailActivity;
import com.up360.parents.android.activity.MainActivity;
import com.up360.parents.android.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeToSchoolNoticeTabFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Replaced by a new inbox or outbox adapter on every refreshListview call; the search callback
     * reuses whichever one is current and casts it to AdapterBase.
     */
    private BaseAdapter adapter;
    private View contentView;
    private TextView inboxButton;
    private TextView outboxButton;
    /**
     * Id of the outbox notice last resent from the dialog, kept so the getSendNotice reply can set
     * that row's send status to 1.
     */
    private int noticeId;
    private MainActivity mainActivity;
    private ImageView cutBarIndicatorImage;
    private RelativeLayout cutBarLayout;
    /**
     * X position in pixels where the indicator animation last ended; the next animation starts
     * from here.
     */
    private int currentIndicatorLeft = 0;
    /**
     * Starts at 0, so the inbox rules for search and row taps apply until a tab switch sets it to
     * 1.
     */
    public int tag = 0;
    private ListView dialogListview;
    /**
     * Dialog choices in index order; the dialog's click handler acts by position 0 to 3, so the
     * add calls must stay in this order.
     */
    private ArrayList<String> dialogContentList = new ArrayList<String>();
    private View dialogView;
    private PullToRefreshListView pullToRefreshListView;
    public ListView listView;
    public SearchRelativeLayout queryLayout;

    private NoticeDBHelper noticeDBHelper;
    /**
     * Rows behind the adapters; the row-tap handlers index them by the clicked position, so they
     * must hold what the list currently shows.
     */
    private ArrayList<NoticeInboxBean> noticeInboxs;
    private ArrayList<NoticeOutboxBean> noticeOutboxs;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a MainActivity; screen width,
        // preferences, time and intent utilities are all read from it later.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.view_hts_notice_tab, container ,false);
        ViewUtils.inject(this, contentView);
        init();
        return contentView;
    }

    @Override
    protected void loadViewLayout() {
        // Opened first, because the search callback and requestNoticeList below both use it.
        noticeDBHelper = NoticeDBHelper.install(context);
        inboxButton = (TextView) contentView.findViewById(R.id.notice_inbox);
        queryLayout = (SearchRelativeLayout) contentView.findViewById(R.id.search_layout);
        // Each text change filters the current box from the database; an empty query reloads the
        // full list through refreshListview instead.
        queryLayout.setmTextChageCallback(new SearchRelativeLayout.TextChageCallback() {
            @Override
            public void change(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if(tag==0){
                    if(!"".equals(str)){
                        // The field and the adapter get the same filtered rows, so a later row tap
                        // indexes the list that is shown.
                        noticeInboxs = noticeDBHelper.queryNoticeInboxList(str);
                        ((AdapterBase) adapter).getList().clear();
                        ((AdapterBase) adapter).appendToList(noticeInboxs);
                        // Setting the adapter again makes the ListView redraw with the new rows.
                        listView.setAdapter(adapter);
                    }else{
                        refreshListview(0);
                    }
                }else{
                    if(!"".equals(str)){
                        noticeOutboxs = noticeDBHelper.queryNoticeOutBoxList(str);
                        ((AdapterBase) adapter).getList().clear();
                        ((AdapterBase) adapter).appendToList(noticeOutboxs);
                        listView.setAdapter(adapter);
                    }else{
                        refreshListview(1);
                    }
                }
            }
        });
        inboxButton.setOnClickListener(this);
        outboxButton = (TextView) contentView.findViewById(R.id.notice_outbox);
        outboxButton.setOnClickListener(this);
        cutBarIndicatorImage = (ImageView) contentView.findViewById(R.id.cut_bar_indicator_image);
        RelativeLayout.LayoutParams cursor_Params = (RelativeLayout.LayoutParams) cutBarIndicatorImage.getLayoutParams();
        // The indicator spans half the screen, one tab's width, because there are two tabs.
        cursor_Params.width = mainActivity.widthScreen/2 ;
        cutBarIndicatorImage.setLayoutParams(cursor_Params);
        cutBarLayout = (RelativeLayout) contentView.findViewById(R.id.cut_bar_layout);
        // The tab bar stays visible only when the stored userType is "T"; for other users the tab
        // buttons are hidden.
        if (!mainActivity.sharedPreferencesUtils.getStringValues("userType").equals("T")) {
            cutBarLayout.setVisibility(View.GONE);
        }
        dialogContentList.add("删除");
        dialogContentList.add("重新发送");
        dialogContentList.add("编辑");
        dialogContentList.add("取消");

        pullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.hts_notice_listivew);
        // Only pull-down refresh is used; loading more rows on scroll is turned off.
        pullToRefreshListView.setScrollLoadEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setLastUpdatedLabel(mainActivity.timeUtils
                .getCurrentTime(mainActivity.timeUtils.dateFormat));

        // The first fetch starts as soon as the views are set up, and the list is drawn when its
        // reply reaches handleMessage.
        requestNoticeList();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Needs listView, which loadViewLayout takes from the pull-to-refresh view.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Bundle bundle = new Bundle();
                if(tag==0){
                    // The size check ignores taps while the inbox list is empty.
                    if(noticeInboxs.size()>0){
                        bundle.putLong("classId", noticeInboxs.get(arg2).getClassId());
                        bundle.putSerializable("noticeInbox", noticeInboxs.get(arg2));
                        ((MainActivity) mainActivity).activityIntentUtils.turnToActivity(
                                HClassNoticeListActivity.class, bundle);
                    }
                }else{
                // Send status 2 opens the action dialog instead of the detail screen; every other
                // status opens the detail screen with operation type 0.
                if (noticeOutboxs.get(arg2).getSendStatus() == 2) {
                    createDialog(noticeOutboxs.get(arg2));
                } else {
                    bundle.putInt("tag", tag);
                    bundle.putSerializable("noticeOutbox", noticeOutboxs.get(arg2));
                    bundle.putInt("operationType", 0);
                    ((MainActivity) mainActivity).activityIntentUtils.turnToActivity(
                            HNoticeDetailActivity.class, bundle);
                }
                }

            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Refresh only fetches the inbox. The completion call and label update run at once
                // for either box, not when a reply arrives.
                if (tag == 0) {
                    requestNoticeList();
                }
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.setLastUpdatedLabel(mainActivity.timeUtils.getCurrentTime(mainActivity.timeUtils.dateFormat));
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies from HttpNewUtils arrive here, keyed by the request id that was passed to it.
        switch (msg.what) {

            case R.id.getNoticeInboxList:
                ResponseResult<ArrayList<NoticeInboxBean>> bean = (ResponseResult<ArrayList<NoticeInboxBean>>)msg.obj;
                // Only result 1 is handled; for any other result nothing changes and the cached
                // list stays as it is.
                if(bean.getResult()==1){
                    // This local list shadows the field. The field is reloaded from the database
                    // when refreshListview shows the inbox.
                    ArrayList<NoticeInboxBean> noticeInboxs = bean.getData();
                    for(int i =0;i<noticeInboxs.size();i++){
                        // Each row is tagged with the logged-in userId before it is saved.
                        noticeInboxs.get(i).setUserId(mainActivity.sharedPreferencesUtils.getStringValues("userId"));
                    }
                    noticeDBHelper.saveNoiticeInbox(noticeInboxs);
                    mainActivity.updateUnreadLabel();
                    // Redraws whichever tab is in view, so a reply that arrives while the outbox
                    // is shown redraws the outbox.
                    refreshListview(tag);
                }
                break;
            case R.id.getSendNotice:
                ResponseResult<String> sendNoticeBean = (ResponseResult<String>)msg.obj;
                if(sendNoticeBean.getResult()==1){
                    ToastUtil.show(mainActivity, "通知发送成功！");
                    // noticeId was set when the resend started, so it names the row being resent.
                    noticeDBHelper.updateSendStatus(noticeId, 1);
                    // Reloads the outbox so the new send status shows.
                    refreshListview(1);
                }else{
                    ToastUtil.show(mainActivity, "通知发送失败！");
                }
                break;
        }

        // Returning false reports the message as not consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A static flag on HomeToSchoolFragment asks for a jump to the outbox after a notice is
        // sent; clearing it makes the jump happen only once.
        if (HomeToSchoolFragment.isSendNotice) {
            switchBtn(R.id.notice_outbox);
            refreshListview(1);
            // refreshListview takes the box as its argument, so setting tag after it does not
            // change what is loaded.
            tag = 1;
            indicatorImageAnim(outboxButton);
            HomeToSchoolFragment.isSendNotice = false;
        }
    }

    /**
     * Builds the request with an empty class id list, a day value of 10, an empty status, notice
     * types 1 and 2, and lastId from noticeDBHelper.getLastId(); the reply reaches handleMessage
     * under R.id.getNoticeInboxList.
     */
    public void requestNoticeList(){

        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        ArrayList<Long> classIds = new ArrayList<Long>();
        hashMap.put("classIds", classIds);

        hashMap.put("day",10);
        hashMap.put("status", "");
        hashMap.put("lastId", noticeDBHelper.getLastId());

        ArrayList<String> noticeTypes = new ArrayList<String>();
        noticeTypes.add(String.valueOf(1));
        noticeTypes.add(String.valueOf(2));
        hashMap.put("noticeTypes", noticeTypes);
        // The same URL is written into the JSON body and is also the post target.
        String  json = JsonBuildUtils.getConsMapJson("http://mobile.example/02/5", hashMap, mainActivity);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);

        HttpNewUtils<ResponseResult<ArrayList<NoticeInboxBean>>> httpNewUtils = new HttpNewUtils<ResponseResult<ArrayList<NoticeInboxBean>>>(
                context, requestParams, "http://mobile.example/02/5", R.id.getNoticeInboxList, handler,
                new TypeReference<ResponseResult<ArrayList<NoticeInboxBean>>>() {
                });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();

    }
    /**
     * Each tab button recolours both buttons, reloads its own box, records it in tag and slides
     * the indicator under itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_inbox:
                switchBtn(R.id.notice_inbox);
                refreshListview(0);
                tag = 0;
                indicatorImageAnim(inboxButton);
                break;
            case R.id.notice_outbox:
                switchBtn(R.id.notice_outbox);
                refreshListview(1);
                tag = 1;
                indicatorImageAnim(outboxButton);
                break;
        }
    }

    /**
     * @param tag
     *            0代表收件箱，1代表发件箱
     */
    public void refreshListview(int tag) {
        // Assumes this fragment is nested in a HomeToSchoolFragment; any other parent throws
        // ClassCastException, and with no parent the next access throws NullPointerException.
        HomeToSchoolFragment newHomeToSchoolFragment = (HomeToSchoolFragment)getParentFragment();
        // The reminder shows only when the database has at least one unread notice and the user is
        // logged in; isLogin defaults to false.
        if (noticeDBHelper.queryUnReadCount()>0&&mainActivity.sharedPreferencesUtils.getBooleanValues("isLogin", false)) {
            newHomeToSchoolFragment.noticeRemindTextView.setVisibility(View.VISIBLE);
        } else {
            newHomeToSchoolFragment.noticeRemindTextView.setVisibility(View.GONE);
        }

        if (tag == 0) {
            // A new adapter is built on each call, so rows from an earlier search or from the
            // other box are not kept.
            adapter = new HNoticeInboxListviewAdapter(context);
            ((HNoticeInboxListviewAdapter) adapter).setDensity(mainActivity.density);
            noticeInboxs = noticeDBHelper.queryNoticeInboxList();
            ((AdapterBase) adapter).appendToList(noticeInboxs);
        } else {
            adapter = new HNoticeOutboxListviewAdapter(context);
            noticeOutboxs = noticeDBHelper.queryNoticeOutBoxList();
            ((AdapterBase) adapter).appendToList(noticeOutboxs);

        }
        // With no rows, the empty view is shown and the ListView gets the empty adapter.
        if(adapter.getCount()==0){
            listView.setAdapter(adapter);
            ((MainActivity) mainActivity).loadExceptionView.showLoadNullView(contentView, "当前没有任何通知");
        }else {
            ((MainActivity) mainActivity).loadExceptionView.closeLoadExceptionView();
            listView.setAdapter(adapter);
        }
    }

    private void createDialog(final NoticeOutboxBean noticeOutboxBean) {
        // A new dialog view and adapter are built on each call, over the shared option list.
        dialogView = ((MainActivity) mainActivity).inflater.inflate(
                R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView
                .findViewById(R.id.view_popup_listview);
        DialogListviewAdapter adapter = new DialogListviewAdapter(context,
                dialogContentList);
        dialogListview.setAdapter(adapter);
        final CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(
                context);
        // The title is the notice's objects value followed by the word for notice.
        dialogBuilder.setTitle(noticeOutboxBean.getObjects() + "通知");
        dialogBuilder.setContentView(dialogView);
        dialogBuilder.create().show();
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // Positions follow dialogContentList: 0 delete, 1 resend, 2 edit, 3 cancel.
                if (arg2 == 0) {
                    // Removes the row from the database, then reloads the outbox so the list and
                    // noticeOutboxs match again.
                    noticeDBHelper.deleteNoticeById(NoticeOutboxBean.class, noticeOutboxBean.getId());
                    refreshListview(1);
                    dialogBuilder.dimiss();
                } else if (arg2 == 1) {
                    resendNotice(noticeOutboxBean);
                    // Stored for handleMessage, which marks this row as sent when the reply
                    // reports success.
                    noticeId = noticeOutboxBean.getId();
                    dialogBuilder.dimiss();
                } else if (arg2 == 2) {
                    Bundle bundle = new Bundle();
                    // Edit opens the same detail screen as a plain tap and passes the current tag,
                    // which is 1 because only outbox taps open this dialog.
                    bundle.putInt("tag", tag);
                    bundle.putSerializable("noticeOutbox", noticeOutboxBean);
                    bundle.putInt("operationType", 0);
                    ((MainActivity)mainActivity).activityIntentUtils.turnToActivity(HNoticeDetailActivity.class, bundle);
                    dialogBuilder.dimiss();
                } else if (arg2 == 3){
                    dialogBuilder.dimiss();
                }

            }
        });
    }

    /**
     * Sends the stored title, content and recipients again as a new notice of type 1 with object
     * type 2, from the logged-in user; the reply reaches handleMessage under R.id.getSendNotice.
     */
    private void resendNotice(NoticeOutboxBean noticeOutboxBean){

        RequestParams requestParams = new RequestParams();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("title",noticeOutboxBean.getTitle());
        params.put("content",noticeOutboxBean.getContent());
        params.put("objectType", "2");
        // Long.parseLong throws NumberFormatException if the stored userId is missing or not a
        // number.
        params.put("sendUserId",Long.parseLong(mainActivity.sharedPreferencesUtils.getStringValues("userId")));
        params.put("noticeType",1);

        ArrayList<Long> objectIds = new ArrayList<Long>();
        // objectIds is a comma-separated string of ids; for example "12,34" becomes the list [12,
        // 34], and an empty or non-numeric part throws NumberFormatException.
        String[] str =  noticeOutboxBean.getObjectIds().split(",");
        for(int i =0;i<str.length;i++){
            objectIds.add(Long.parseLong(str[i]));
        }
        params.put("objectIds",objectIds);

        requestParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("http://mobile.example/02/1", params, mainActivity));
        HttpNewUtils<ResponseResult<String>> httpNewUtils = new HttpNewUtils<ResponseResult<String>>(
                context, requestParams, "http://mobile.example/02/1",
                R.id.getSendNotice, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();

    }

    /**
     * 切换页面标题栏指示条滚动动画
     *
     * @param button
     */
    private void indicatorImageAnim(TextView button) {
        // Moves from the last stop to the button's left edge; for example, switching from an inbox
        // at 0 to an outbox at 540 slides the image 540 pixels to the right.
        TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, button.getLeft(), 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(50);
        // fillAfter keeps the image drawn at the end point, because a TranslateAnimation does not
        // change the view's real layout position.
        animation.setFillAfter(true);
        cutBarIndicatorImage.startAnimation(animation);
        // Saved so the next switch starts where this one ended; tapping the tab that is already
        // selected animates from x to x, so nothing moves.
        currentIndicatorLeft = button.getLeft();
    }

    /**
     * Gives the chosen tab the title bar colour and the other tab the pressed colour; any other id
     * changes nothing.
     */
    public void switchBtn(int id) {
        if (id == R.id.notice_inbox) {
            inboxButton.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
            outboxButton.setTextColor(getResources().getColor(R.color.hts_cut_bar_press_color));
        } else if (id == R.id.notice_outbox) {
            inboxButton.setTextColor(getResources().getColor(R.color.hts_cut_bar_press_color));
            outboxButton.setTextColor(getResources().getColor(R.color.title_bar_bg_color));
        }
    }
}
