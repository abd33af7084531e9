/*
 * Drives the home-to-school tab of MainActivity: a pull-to-refresh list with one row per notice
 * category, fed by a NoticeLoader whose NoticeListener callbacks rebuild the shared items list and
 * hand it to the adapter. An optional module row with notice type 7 is kept at index 0 ahead of
 * the loaded notices. Tapping a row opens the matching notices screen for a result, and
 * onActivityResult reloads the list in a way chosen by request code and result. Before each
 * refresh, the loader is given the last-receive time stored in preferences under userId +
 * "lastTimeRecv". onAttach must run first, because view setup, listeners and callbacks all use the
 * MainActivity it stores.
 */
package com.up360.parents.android.activity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.ui.MainActivity;
import com.up360.parents.android.activity.ui.hometoschool.AddressBookActivity;
import com.up360.parents.android.activity.ui.hometoschool.HomeworkNoticesActivity;
import com.up360.parents.android.activity.ui.hometoschool.NoticesActivity;
import com.up360.parents.android.activity.ui.hometoschool.StudyStatusNoticesActivity;
import com.up360.parents.android.activity.view.CircleImageView;
import com.up360.parents.android.activity.view.PullToRefreshSlideableListView;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.bean.BaseEventEntity;
import com.up360.parents.android.bean.HomeSchoolModuleList;
import com.up360.parents.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.parents.android.bean.NoticeObjectBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionCallback;
import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DateTimeUtils;
import unnamed.DateUtil;
import unnamed.NoticeListener;
import unnamed.NoticeLoader;
import unnamed.NoticeManager;
import unnamed.ParentApiClient;
import unnamed.PreferenceHelper;
import org.greenrobot.eventbus.Subscribe;
import com.lidroid.xutils.ViewUtils;

/**
 * 家校通知
 */
public class Home2SchoolFragment extends PermissionBaseFragment implements View.OnClickListener {
    @ViewInject(R.id.home_to_school_listview)
    public PullToRefreshSlideableListView noticeListView;
    @ViewInject(R.id.address_book)
    public View addressBookView;
    @ViewInject(R.id.set_head_image_v)
    public CircleImageView headImage;
    @ViewInject(R.id.title_bar_left_btn)
    public RelativeLayout leftButton;

    /**
     * Request codes passed to startActivityForResult from the row click handler and matched again
     * in onActivityResult to pick the reload strategy.
     */
    public final int requestNotices = 1;
    public final int requestHomework = 2;
    public final int requestStudyStatus = 3;

    public MainActivity mainActivity;
    public HomeToSchoolAdapter adapter;

    /**
     * Built by onModuleListLoaded and re-added first on every notice load, so the module row
     * survives reloads once it has been received.
     */
    public HomeToSchoolBean moduleItem;
    /**
     * Backing list shared by both listener callbacks and passed to adapter.clearTo after each
     * change. It is created in initData just before the loader's first refresh.
     */
    public ArrayList<HomeToSchoolBean> items;

    public PreferenceHelper preferences;

    public NoticeLoader noticeLoader;

    /**
     * Called from onResume, so every return to this tab reloads the notice list.
     */
    public void reloadNotices() {
        noticeLoader.reload();
    }

    public NoticeListener noticeListener = new NoticeListener() {
        @Override
        public void onNoticesLoaded(ArrayList<HomeToSchoolBean> list) {
            // Order matters: clear, then the module row, then the loaded notices, so the module
            // row, when present, always lands at index 0. Both refresh indicators are then
            // stopped, whichever gesture started the load.
            items.clear();
            if (moduleItem != null) {
                items.add(moduleItem);
            }
            items.addAll(list);
            adapter.clearTo(items);
            noticeListView.onPullDownRefreshComplete();
            noticeListView.onPullUpRefreshComplete();
            noticeListView.setLastUpdatedLabel(DateTimeUtils.formatDate(DateTimeUtils.DATE_PATTERN));

            // Asks the main activity to recount its unread total now that the rows carry fresh
            // counts.
            mainActivity.getUnreadMsgCountTotal();
        }

        @Override
        public void onNoticeObjectsLoaded(ArrayList<NoticeObjectBean> list) {

        }

        @Override
        public void onModuleListLoaded(HomeSchoolModuleList moduleList) {
            super.onModuleListLoaded(moduleList);
            // A null or empty module list leaves both the current module row and moduleItem
            // unchanged. Only the first module in the list is shown.
            if(moduleList != null && moduleList.getModuleList() != null && moduleList.getModuleList().size() > 0) {
                // Removes an existing module row at index 0 before inserting the new one, so
                // repeated callbacks replace the row rather than stacking duplicates.
                if(items.size() > 0 && items.get(0).getNoticeType() == 7){
                    items.remove(0);
                }
                moduleItem = new HomeToSchoolBean();
                moduleItem.setNoticeType(7);
                moduleItem.setTitle(moduleList.getModuleList().get(0).getModuleTitle());
                moduleItem.setSummary(moduleList.getModuleList().get(0).getModuleText());
                moduleItem.setResId(R.drawable.icon_school_module_list);
                moduleItem.setUrl(moduleList.getModuleList().get(0).getModuleUrl());
                items.add(0,moduleItem);
                adapter.clearTo(items);
            }
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public class HomeToSchoolAdapter extends AdapterBase<HomeToSchoolBean> {
        public HomeToSchoolAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses the row view and its ViewHolder when the list recycles one, so every view
         * property below must be set on each bind for both branches, or stale values from another
         * row would show.
         */
        @Override
        public View getExView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_ui_fragment_home2school_item, null);
                holder = new ViewHolder();
                holder.iconView = (RoundAngleImageView) convertView.findViewById(R.id.icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.summaryView = (TextView) convertView.findViewById(R.id.summary);
                holder.unreadView = (TextView) convertView.findViewById(R.id.unread);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.clearView = convertView.findViewById(R.id.clear);
                holder.deleteView = convertView.findViewById(R.id.delete);
                holder.dividerView = convertView.findViewById(R.id.line);
                holder.baseLineView = convertView.findViewById(R.id.base_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final HomeToSchoolBean item = getItem(position);
            logItemInfo(item.getTitle() + "/" + item.getSummary());
            holder.iconView.setImageResource(item.getResId());
            holder.titleView.setText(item.getTitle());

            // Homework rows (type 3) prefix the summary with the student names parsed from the
            // JSON in studentInfo, joined by "、"; blank names are skipped. For example, names A
            // and B with summary "X" build "A、B、", drop the last separator, and give "A、BX". With
            // no names, the summary stands alone.
            if (3 == item.getNoticeType()) {
                String summary = item.getSummary();
                if (!TextUtils.isEmpty(item.getStudentInfo())) {
                    List<UserInfoBean> userInfoList = JSON.parseArray(item.getStudentInfo(), UserInfoBean.class);
                    StringBuilder userInfoSb = new StringBuilder();
                    for (UserInfoBean userInfoBean : userInfoList) {
                        if (!TextUtils.isEmpty(userInfoBean.getUname())) {
                            userInfoSb.append(userInfoBean.getUname());
                            userInfoSb.append("、");
                        }
                    }
                    // drop the trailing separator, if any name was appended
                    String names = userInfoSb.length() > 0 ? userInfoSb.toString().substring(0, userInfoSb.length() - 1) : "";
                    summary = names + item.getSummary();
                }
                // Carriage returns and newlines become spaces so that a multi-line summary is
                // shown as a single line of text.
                holder.summaryView.setText(TextUtils.isEmpty(summary) ? "" : summary.replace("\r", " ").replace("\n", " "));
            } else {
                holder.summaryView.setText(TextUtils.isEmpty(item.getSummary()) ? "" : item.getSummary().replace("\r", " ").replace("\n", " "));
            }

            holder.timeView.setText(DateUtil.formatTime(item.getTime(), DateUtil.DATE_FORMAT, DateUtil.TIME_FORMAT));
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so titles and
            // times line up whether or not a row has unread items.
            if (item.getNewMsgCount() == 0) {
                holder.unreadView.setVisibility(View.INVISIBLE);
            } else {
                holder.unreadView.setVisibility(View.VISIBLE);
                holder.unreadView.setText(String.valueOf(item.getNewMsgCount()));
            }
            // Types 1, 2, 3, 5 and 6 show the clear button, -1 (the address book row) shows
            // neither button, and every other type, including the module row type 7, shows the
            // delete button.
            if (item.getNoticeType() == 2 || item.getNoticeType() == 1 || item.getNoticeType() == 6 || item.getNoticeType() == 3 || item.getNoticeType() == 5) {
                holder.clearView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.GONE);
            } else if(item.getNoticeType() == -1) {
                holder.clearView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.clearView.setVisibility(View.GONE);
            }

            // A new listener is set on every bind so that it captures this row's item rather than
            // the item the recycled view showed before.
            holder.clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noticeListView.reset();
                    switch (item.getNoticeType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                                // For types 1, 2, 3 and 5, the clear button deletes all stored
                                // notice objects of that type through NoticeManager and then
                                // reloads, so the row's content and badge are rebuilt from what
                                // remains.
                                NoticeManager.getInstance4(context).deleteNoticeObjectsByType(item.getNoticeType());
                                noticeLoader.reload();
                            break;
                    }
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noticeListView.reset();
                    switch (item.getNoticeType()) {
                        case 1:
                            break;
                    }
                }
            });

            // Only the last row swaps its divider for the base line, so the list ends with one
            // bottom line and no trailing divider.
            if (position == getCount() - 1) {
                holder.dividerView.setVisibility(View.GONE);
                holder.baseLineView.setVisibility(View.VISIBLE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.baseLineView.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            public RoundAngleImageView iconView;
            public TextView titleView;
            public TextView summaryView;
            public TextView unreadView;
            public TextView timeView;
            public View clearView;
            public View deleteView;
            public View dividerView;
            public View baseLineView;
        }
    }

    private void logItemInfo(final String info) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, and the views are injected
        // before init(), so the annotated fields exist before any setup code touches them.
        View view = inflater.inflate(R.layout.fragment_home_to_school, container, false);
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    public ParentApiClient userInfoLoader = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // when the fragment attaches.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void initView() {
        // User info is requested only when the "isLogin" flag is true; userInfoListener then puts
        // the avatar into the header image.
        if (mainActivity.mSPU.getBoolean("isLogin",false)) {
            userInfoLoader = new ParentApiClient(mainActivity, userInfoListener);
            userInfoLoader.getUserInfo(mainActivity, false);
        }

        // Sizes the address-book banner to the full screen width while keeping the drawable's
        // aspect ratio. inJustDecodeBounds reads only the dimensions without decoding pixels. For
        // example, a 1080 px screen and a 720×200 image give a scale of 1.5 and a height of 300.
        float screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.h2s_addressbook, options);
        ViewGroup.LayoutParams layoutParams = addressBookView.getLayoutParams();
        float scale = screenWidth / options.outWidth;
        layoutParams.width = (int) screenWidth;
        layoutParams.height = (int) (options.outHeight * scale);
        addressBookView.setLayoutParams(layoutParams);
    }

    @Override
    public void setListener() {
        leftButton.setOnClickListener(this);
        addressBookView.setOnClickListener(this);
        noticeListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                HomeToSchoolBean item = adapter.getItem(i);
                int notice_type = item.getNoticeType();
                // Types 1 and 2 both open NoticesActivity and pass the type as the "noticeType"
                // extra. Type 5 opens study status, -1 opens the address book, and 7 opens the
                // module with the row's URL. Other types are ignored.
                switch (notice_type) {
                    case -1:
                        Intent addressBookIntent = new Intent(context,AddressBookActivity.class);
                        Home2SchoolFragment.this.startActivity(addressBookIntent);
                        break;
                    case 2:
                        int notice_type_x = 2;
                        Intent noticesIntent = new Intent(context, NoticesActivity.class);
                        noticesIntent.putExtra("noticeType", notice_type_x);
                        startActivityForResult(noticesIntent, requestNotices);
                        break;
                    case 1:
                        int notice_type_p = 1;
                        Intent noticesIntent1 = new Intent(context, NoticesActivity.class);
                        noticesIntent1.putExtra("noticeType", notice_type_p);
                        startActivityForResult(noticesIntent1, requestNotices);
                        break;
                    case 5:
                        Intent studyStatusNotices  = new Intent(context, StudyStatusNoticesActivity.class);
                        startActivityForResult(studyStatusNotices, requestStudyStatus);
                        break;
                    case 3:
                        // Without storage permission, this tap only starts the permission request;
                        // the homework screen opens on a later tap once permission is granted.
                        if(!hasStoragePermission()) {
                            storageTask();
                        } else {
                            Intent homeworkNoticesIntent = new Intent(context, HomeworkNoticesActivity.class);
                            startActivityForResult(homeworkNoticesIntent, requestHomework);
                        }
                        break;
                    case 7:
                        AppHelper.openModuleWithJson(getActivity(),"smart_class_card",item.getUrl());
                        break;
                }
            }
        });
        noticeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The same per-user key as initData, so a pull-down asks for notices received
                // after the stored time.
                String lastTimeRecvKey = preferences.getString("userId") + "lastTimeRecv";
                noticeLoader.setLastRecvTime(preferences.getString(lastTimeRecvKey));
                noticeLoader.refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    @Override
    public void initData() {
        // The loader is created only once and reused if initData runs again, while the list,
        // adapter and preferences are recreated each time.
        if (noticeLoader == null) {
            noticeLoader = new NoticeLoader(mainActivity, noticeListener);
        }
        items = new ArrayList<HomeToSchoolBean>();

        adapter = new HomeToSchoolAdapter(context);
        noticeListView.getRefreshableView().setAdapter(adapter);

        preferences = new PreferenceHelper(context);
        // The key is the stored user id with "lastTimeRecv" appended; for example, user id "42"
        // reads "42lastTimeRecv".
        String lastTimeRecvKey = preferences.getString("userId") + "lastTimeRecv";
        noticeLoader.setLastRecvTime(preferences.getString(lastTimeRecvKey));
        noticeLoader.refresh();
    }

    @Override
    public void onResume() {
        AppHelper.noOpLog("dev_user", "h2s resume");
        reloadNotices();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from a notices screen with RESULT_OK loads from the stored last-receive
        // time; any other result does a plain reload.
        if (requestCode == requestNotices) {
            if (resultCode == Activity.RESULT_OK) {
                String lastTimeRecvKey = preferences.getString("userId") + "lastTimeRecv";
                noticeLoader.loadNoticesFrom(preferences.getString(lastTimeRecvKey), false);
            } else {
                noticeLoader.reload();
            }
        } else if (requestCode == requestHomework) {
            // The homework screen always reloads the list, and with RESULT_OK it also asks the
            // main activity to switch to the homework view.
            noticeLoader.reload();
            if(resultCode == Activity.RESULT_OK) {
                mainActivity.switchToHomework();
            }
        } else if (requestCode == requestStudyStatus) {
            noticeLoader.reload();
        }
    }

    /**
     * A null user info leaves the header image as it was.
     */
    public ActionCallback userInfoListener = new ActionCallback() {
        @Override
        public void onUserInfoLoaded(UserInfoBean userInfo) {
            if (userInfo != null) {
                mainActivity.mTitleHeadBitmapUtils.display(headImage, userInfo.getAvatar());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_btn:
                mainActivity.mineDrawerLayout.openDrawer(Gravity.LEFT);
                break;

            case R.id.address_book:
                Intent addressBookIntent = new Intent(context,AddressBookActivity.class);
                startActivity(addressBookIntent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEventEntity message) {
        // Events that are null or have no name are ignored, so any other posted BaseEventEntity
        // passes through harmlessly.
        if (message == null || TextUtils.isEmpty(message.eventName)) {
            return;
        }

        if (message.eventName.equals("com.up360.parents.intent.action.notice_refresh")) {
            // The event can arrive before initData has created the loader and preferences, so it
            // is dropped then.
            if (noticeLoader == null) {
                return;
            }

            String lastTimeRecvKey = preferences.getString("userId") + "lastTimeRecv";
            // Only updates the loader's last-receive time; no load starts here, and the next
            // refresh or reload picks up the new value.
            noticeLoader.setLastRecvTime(preferences.getString(lastTimeRecvKey));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
