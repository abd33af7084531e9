/*
 * Shows a scrollable list of notices of one type, either school notices (2) or system notices (1),
 * chosen from the launch extras. Rows come from pages of stored JSON strings that NoticeManager
 * returns; each string is parsed into a NoticeObjectBean and handed to the adapter. A pull
 * triggers a presenter refresh, and the listener then rebuilds the first page from the store,
 * while the other pull callback appends the next stored page. The adapter binds either a school
 * layout with text, pictures, audio and a confirm bar, or a system layout whose content and click
 * action depend on the message type. noticeType is read in loadViewLayout before the first page
 * query, and both the queries and the row layout depend on it.
 */
package com.up360.parents.android.activity.ui.hometoschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.ui.homework2.ShowBigImageActivity;
import com.up360.parents.android.activity.view.RoundAngleImageView;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshBase;
import com.up360.parents.android.activity.view.pulllistview.PullToRefreshListView;
import com.up360.parents.android.activity.ui.hometoschool.HomeToSchoolBean;
import com.up360.parents.android.bean.NoticeObjectBean;
import com.up360.parents.android.bean.NoticeObjectTableBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.BehaviorRecorder;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DateTimeUtils;
import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.NoticeActionHandler;
import unnamed.NoticeListener;
import unnamed.NoticeManager;
import unnamed.NoticePresenter;
import com.lidroid.xutils.ViewUtils;

public class NoticesActivity extends BaseActivity {

    public NoticeAdapter adapter;
    public ListView listView;
    /**
     * Created only once in loadViewLayout with the listener below. Used both for pull refreshes
     * and for confirming school notices.
     */
    public NoticePresenter presenter;


    /**
     * Root view of the screen. It is given to the audio popup and to every NoticeActionHandler as
     * their parent view.
     */
    @ViewInject(R.id.main_layout)
    public View mainLayout;


    /**
     * Together with designHeight this fixes a 630:300 width-to-height ratio for system notice
     * images. The value is used only in initData.
     */
    public final float designWidth = 630;

    public final float designHeight = 300;

    /**
     * A single instance built in initData and assigned to every vertical system notice image, so
     * all such images share one size.
     */
    public RelativeLayout.LayoutParams layoutParams;
    @ViewInject(R.id.notices)
    public PullToRefreshListView noticesList;

    @ViewInject(R.id.no_notice)
    public TextView emptyText;

    /**
     * Defaults to 2 and is overwritten from the launch extras. It selects the title, the stored
     * page that is queried and the row layout the adapter inflates.
     */
    public int noticeType = 2; //1:系统通知 2:学校通知

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_hometoschool_notices);
        // Fills the @ViewInject fields from the layout set just above, so it must come after
        // setContentView and before init touches those views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void setListener() {
        // Two callbacks: the first asks the presenter for fresh data, and the second loads the
        // next page from the local store.
        noticesList.setOnRefreshListener(new PullToRefreshBase.h<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                // The preference key is the stored userId followed by "lastTimeRecv"; for userId
                // "42" it is "42lastTimeRecv". The value stored under that key is what the refresh
                // receives.
                String key = mSPU.getStringValues("userId") + "lastTimeRecv";
                presenter.refresh(mSPU.getStringValues(key), false);
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {
                // Both indicators are ended at once because the page load below runs synchronously
                // on this thread and has no later callback.
                noticesList.onPullDownRefreshComplete();
                noticesList.onPullUpRefreshComplete();

                // The offset of the next page is the number of rows already shown; with 20 rows
                // the query starts at offset 20.
                int length = adapter.getCount();
                ArrayList<NoticeObjectTableBean> list = NoticeManager.getInstance(context).getNoticeObjectPage(noticeType, length);
                if(list != null && list.size() > 0){
                    ArrayList<NoticeObjectBean> data = new ArrayList<NoticeObjectBean>();
                    for(int i=0; i<list.size(); i++){
                        NoticeObjectBean noticeObjectBean = JSON.parseObject(list.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>(){});
                        data.add(noticeObjectBean);
                    }
                    adapter.appendToList(data);
                    // A non-empty page keeps scroll loading on, and an empty or null page turns it
                    // off so no further loads are attempted.
                    noticesList.setHasMoreData(true);
                }else {
                    noticesList.setHasMoreData(false);
                }

            }
        });

    }

    @Override
    public void initData() {
        // Only the system type replaces the empty-list text; school notices keep the text from the
        // layout.
        if(noticeType==2){
            setTitleText("学校通知");
        }else if(noticeType==1){
            emptyText.setText("暂无消息");
            setTitleText("向上网");
        }
        // Image width is the screen width minus 60dp and the height keeps the 630:300 ratio. For
        // example, a 1080px screen with 60dp equal to 180px gives 900 wide and 900 / 630 * 300 =
        // 428.57, truncated to 428.
        int itemWidth = widthScreen - DensityUtils.dip2px(context, 60);
        int height = (int) (itemWidth / designWidth * designHeight);
        // Created as WRAP_CONTENT and then given explicit pixel width and height, so only the
        // computed size takes effect.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = widthScreen - DensityUtils.dip2px(context, 60);
        layoutParams.height = height;
    }

    public AudioPlayerPopup audioPlayer;

    @Override
    public void onPause() {
        super.onPause();
        // Closes the audio popup on every pause. The popup is created in loadViewLayout, so that
        // method must have run before the first pause.
        audioPlayer.close();
    }


    @Override
    public void loadViewLayout() {
        Bundle extra = getIntent().getExtras();
        boolean p = false;
        if(extra != null){
            // Bundle.getInt returns 0 when the key is absent, and 0 matches neither layout branch
            // in the adapter.
            noticeType = extra.getInt("noticeType");
            p = extra.getBoolean("push",false);
            // Passes status 1 and the current type to the store as soon as the screen opens with
            // extras.
            NoticeManager.getInstance(context).updateNoticeObjectStatusByType(1,noticeType);
        }

        audioPlayer = new AudioPlayerPopup(mainLayout, context);
        adapter = new NoticeAdapter(context);
        listView = noticesList.getRefreshableView();
        // Enables loading more rows by scrolling, which fires the second refresh callback near the
        // bottom.
        noticesList.setScrollLoadEnabled(true);
        listView.setAdapter(adapter);
        // The empty text is shown by the ListView whenever the adapter has no rows.
        listView.setEmptyView(emptyText);


        // Offset 0 gives the first stored page. The loop below assumes a non-null list, unlike the
        // paging callback.
        ArrayList<NoticeObjectTableBean> list = NoticeManager.getInstance(context).getNoticeObjectPage(noticeType, 0);

        ArrayList<NoticeObjectBean> data = new ArrayList<NoticeObjectBean>();
        for(int i=0; i<list.size(); i++){
            NoticeObjectBean noticeObjectBean = JSON.parseObject(list.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>(){});
            data.add(noticeObjectBean);
        }
        adapter.appendToList(data);

        // The guard keeps a single presenter even if this method runs more than once.
        if(presenter==null){
            presenter = new NoticePresenter(context, listener);
        }

        // When opened from a push, the store is marked and re-read again after two seconds, so
        // notices written to it after the first read also appear and get the same status.
        if(p){

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NoticeManager.getInstance(context).updateNoticeObjectStatusByType(1,noticeType);
                    ArrayList<NoticeObjectTableBean> list = NoticeManager.getInstance(context).getNoticeObjectPage(noticeType, 0);


                    ArrayList<NoticeObjectBean> data = new ArrayList<NoticeObjectBean>();
                    for(int i=0; i<list.size(); i++){
                        NoticeObjectBean noticeObjectBean = JSON.parseObject(list.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>(){});
                        data.add(noticeObjectBean);
                    }

                    // clearTo replaces the rows instead of appending, which keeps the first page
                    // from showing twice.
                    adapter.clearTo(data);
                }
            },2000);
        }


    }


    /**
     * Callbacks the presenter receives at construction.
     */
    public NoticeListener listener = new NoticeListener(){
        @Override
        public void onConfirmed() {
            // Marks the activity result as OK for a caller that started it for a result.
            setResult(Activity.RESULT_OK);
        }

        @Override
        public void onDataLoaded(ArrayList<HomeToSchoolBean> data) {

            // The rows are rebuilt from the local store's first page rather than from the data
            // argument, so the list always reflects what the store holds.
            ArrayList<NoticeObjectTableBean> list = NoticeManager.getInstance(context).getNoticeObjectPage(noticeType, 0);

            ArrayList<NoticeObjectBean> data2 = new ArrayList<NoticeObjectBean>();
            for(int i=0; i<list.size(); i++){
                NoticeObjectBean noticeObjectBean = JSON.parseObject(list.get(i).getNoticeJson(), new TypeReference<NoticeObjectBean>(){});
                data2.add(noticeObjectBean);
            }

            // Replacing the rows resets paging, and the next scroll load starts again at the new
            // row count.
            adapter.clearTo(data2);
            noticesList.onPullDownRefreshComplete();
            noticesList.onPullUpRefreshComplete();
            // The label shows the current time formatted with DATE_FORMAT.
            noticesList.setLastUpdatedLabel(DateTimeUtils.formatTime(DateTimeUtils.DATE_FORMAT));
            // The status update runs after the rows are rebuilt, so notices loaded by this refresh
            // are included.
            NoticeManager.getInstance(context).updateNoticeObjectStatusByType(1, noticeType);

        }
    };


    /**
     * Binds rows for the activity's noticeType. Because that type is fixed once loadViewLayout has
     * run, a recycled row always carries the holder class its branch expects.
     */
    public class NoticeAdapter extends AdapterBase<NoticeObjectBean> {
        public NoticeAdapter(Context context) {
            super(context);
            bitmapUtils.w(R.drawable.default_head_rectangle);
            bitmapUtils.z(R.drawable.default_head_rectangle);
        }



        /**
         * View references for a school notice row, cached in the row's tag so recycled rows skip
         * findViewById.
         */
        public class SchoolNoticeHolder {
            public TextView dateView;
            public View contentLayout;
            public RoundAngleImageView headIcon;
            public TextView senderView;
            public TextView sendToView;
            public TextView textContent;
            public TextView textContentFull;
            public View textContentLayout;
            public AudioShowView audioView;
            public PictureAttachmentView pictureView;
            public TextView expandButton;
            public View bottomLayout;
        }

        /**
         * View references for a system notice row. The vertical and horizontal groups are
         * alternative content areas, and only the vertical one is ever shown below.
         */
        public class SystemNoticeHolder{
            public TextView dateView;
            public TextView titleView;
            public LinearLayout verticalLayout;
            public ImageView verticalImage;
            public RelativeLayout verticalImageLayout;
            public TextView verticalContent;
            public LinearLayout horizontalLayout;
            public ImageView horizontalImage;
            public TextView horizontalContent;
            public TextView bottomContent;
            public LinearLayout bottomLayout;
            public LinearLayout contentLayout;
            public TextView priceView;
        }
        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            final NoticeObjectBean item = getItem(position);
            // Type 2 uses the school layout, type 1 the system layout, and any other value binds
            // nothing.
            if(noticeType == 2){
                final SchoolNoticeHolder holder;
                if (convertView == null) {
                    holder = new SchoolNoticeHolder();
                    convertView = inflater.inflate(R.layout.activity_ui_hometoschool_notices_item_school, null);
                    holder.dateView = (TextView) convertView.findViewById(R.id.date);
                    holder.contentLayout = convertView.findViewById(R.id.content_layout);
                    holder.headIcon = (RoundAngleImageView) convertView.findViewById(R.id.head_icon);
                    holder.senderView = (TextView) convertView.findViewById(R.id.sender);
                    holder.sendToView = (TextView) convertView.findViewById(R.id.send_to);
                    holder.textContent = (TextView) convertView.findViewById(R.id.text_content);
                    holder.textContentFull = (TextView) convertView.findViewById(R.id.text_content_full);
                    holder.audioView = (AudioShowView) convertView.findViewById(R.id.notice_audio);
                    holder.pictureView = (PictureAttachmentView) convertView.findViewById(R.id.notice_pictures);
                    holder.textContentLayout = convertView.findViewById(R.id.text_content_layout);
                    holder.expandButton = (TextView) convertView.findViewById(R.id.expand_collpase);
                    holder.bottomLayout = convertView.findViewById(R.id.bottom_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (SchoolNoticeHolder) convertView.getTag();
                }

                // sendTime arrives in DATE_TIME_FORMAT and only the date part is displayed.
                holder.dateView.setText(DateUtil.convert(item.getSendTime(), DateUtil.DATE_TIME_FORMAT, DateUtil.DATE_FORMAT));
                bitmapUtils.K(holder.headIcon, item.getSenderAvatar());
                // The sender's real name is followed by "老师" ("teacher").
                holder.senderView.setText(item.getSenderRealName()+"老师");

                // studentInfo is a JSON array of users. The names are joined with "、" and no
                // separator comes before the first; for example, "A" and "B" become "A、B". A null
                // parse result leaves the name list empty.
                ArrayList<UserInfoBean> children = JSON.parseObject(item.getStudentInfo(), new TypeReference<ArrayList<UserInfoBean>>(){});
                String str = "";
                for(int i=0; children != null && i<children.size(); i++){
                    if(!TextUtils.isEmpty(str)){
                        str += "、";
                    }
                    str += children.get(i).getUname();
                }
                // The recipient names follow "发送给:" ("Sent to:") and are rendered in colour
                // #333333 through Html.fromHtml.
                holder.sendToView.setText(Html.fromHtml("发送给:&nbsp;<font color=\"#333333\">"+str+"</font>"));

                // The full text is always set so that expanding a long notice needs no rebinding.
                holder.textContentFull.setText(item.getContent());
                if (TextUtils.isEmpty(item.getContent())) {

                    holder.textContent.setText("");
                    holder.textContentLayout.setVisibility(View.GONE);
                } else {
                    holder.textContentLayout.setVisibility(View.VISIBLE);
                    // Content of up to 100 characters is shown whole with no button. A
                    // 250-character notice shows its first 100 characters plus "..." and displays
                    // the expand button.
                    if (item.getContent().length() <= 100) {
                        holder.textContent.setText(item.getContent());
                        holder.expandButton.setVisibility(View.GONE);
                    } else {
                        holder.textContent.setText(item.getContent().substring(0, 100) + "...");
                        holder.expandButton.setVisibility(View.VISIBLE);
                    }
                }

                // The button's own label carries the state: "阅读全文" ("read full text") switches to
                // the full view and relabels it "收起" ("collapse"), and any other label switches
                // back.
                holder.expandButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.expandButton.getText().toString().equals("阅读全文")) {
                            holder.textContent.setVisibility(View.GONE);
                            holder.textContentFull.setVisibility(View.VISIBLE);
                            holder.expandButton.setText("收起");
                        } else {
                            holder.textContent.setVisibility(View.VISIBLE);
                            holder.textContentFull.setVisibility(View.GONE);
                            holder.expandButton.setText("阅读全文");
                        }
                    }
                });


                // With at least one image the picture strip is shown; otherwise it is hidden, so a
                // recycled row never keeps another notice's pictures.
                if(item.getAttach().getImage() != null && item.getAttach().getImage().size() > 0){
                    holder.pictureView.setData(item.getAttach().getImage(), false);
                    holder.pictureView.setVisibility(View.VISIBLE);
                    holder.pictureView.setListener(new PictureAttachmentView.PictureAttachmentListener() {
                        @Override
                        public void onAddPictureClick() {

                        }

                        // Opens ShowBigImageActivity with the tapped index and this notice's full
                        // image list, in view-only mode.
                        @Override
                        public void onItemClick2(int selectedIndex, boolean isEdit) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("picture_index", selectedIndex);
                            bundle.putSerializable("picture_list", item.getAttach().getImage());
                            bundle.putBoolean("is_edit_mode", false);
                            Intent intent = new Intent(context, ShowBigImageActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }else{
                    holder.pictureView.setVisibility(View.GONE);
                }

                if(item.getAttach().getAudio() != null && item.getAttach().getAudio().size() > 0){
                    // Only the first audio attachment is shown, using its URL and length.
                    holder.audioView.setAudioPath(item.getAttach().getAudio().get(0).getUrl(), item.getAttach().getAudio().get(0).getLength());
                    holder.audioView.setVisibility(View.VISIBLE);
                    holder.audioView.setListener(new AudioShowView.AudioPlayListener() {
                        @Override
                        public void onPlay(String filePath, int status) {
                            // All rows play through the one popup owned by the activity.
                            audioPlayer.play(filePath, status);
                        }
                    });
                }else{
                    holder.audioView.setVisibility(View.GONE);
                }


                // Confirm status "1" hides the confirm bar and uses the plain background; any
                // other value shows the bar on a yellow background.
                if("1".equals(item.getConfirmStatus())){
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.contentLayout.setBackgroundResource(R.drawable.round_corner_white_solid_light_gray_stroke);
                }else{
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    holder.contentLayout.setBackgroundResource(R.drawable.round_corner_yellow_solid_fffeee_gray_stroke);
                    holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After the presenter is asked to confirm, the item in the adapter is
                            // set to "1" so a later rebind keeps the bar hidden. The views are
                            // then updated directly so the change shows without a refresh.
                            presenter.confirmNotice(item.getNoticeId());
                            adapter.getItem(position).setConfirmStatus("1");
                            holder.bottomLayout.setVisibility(View.GONE);
                            holder.contentLayout.setBackgroundResource(R.drawable.round_corner_white_solid_light_gray_stroke);
                        }
                    });

                }

            }else if(noticeType == 1){
                final SystemNoticeHolder holder;
                if (convertView == null) {
                    holder = new SystemNoticeHolder();
                    convertView = inflater.inflate(R.layout.activity_ui_hometoschool_system_notices_item_school, null);
                    holder.dateView = (TextView)convertView.findViewById(R.id.system_notice_date);
                    holder.titleView = (TextView)convertView.findViewById(R.id.system_notice_title);
                    holder.verticalLayout = (LinearLayout)convertView.findViewById(R.id.system_notice_content_vertical_layout);
                    holder.verticalImage = (ImageView)convertView.findViewById(R.id.system_notice_vertical_img);
                    holder.verticalImageLayout = (RelativeLayout)convertView.findViewById(R.id.system_notice_vertical_img_layout);
                    holder.verticalContent = (TextView)convertView.findViewById(R.id.system_notice_vertical_content);
                    holder.horizontalLayout = (LinearLayout)convertView.findViewById(R.id.system_notice_content_horizontal_layout);
                    holder.horizontalImage = (ImageView)convertView.findViewById(R.id.system_notice_horizontal_img);
                    holder.horizontalContent = (TextView)convertView.findViewById(R.id.system_notice_horizontal_content);
                    holder.bottomContent = (TextView)convertView.findViewById(R.id.system_notice_bottom_content);
                    holder.bottomLayout = (LinearLayout)convertView.findViewById(R.id.system_notice_bottom_layout);
                    holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.system_notice_content_layout);
                    holder.priceView = (TextView)convertView.findViewById(R.id.system_notice_price);

                    convertView.setTag(holder);
                } else {
                    holder = (SystemNoticeHolder) convertView.getTag();
                }
                bitmapUtils.B(new BitmapDrawable());
                int defaultResId = R.drawable.system_notice_fail_image;
                bitmapUtils.w(defaultResId);
                holder.dateView.setText(DateUtil.convert(item.getSendTime(), DateUtil.DATE_TIME_FORMAT, DateUtil.DATE_FORMAT));
                holder.titleView.setText(item.getTitle());
                // An empty button name falls back to "查看详情" ("view details").
                if(TextUtils.isEmpty(item.getButtonName())){
                    holder.bottomContent.setText("查看详情");
                }else{
                    holder.bottomContent.setText(item.getButtonName());
                }
                // Both content groups are hidden first because recycled rows keep their old
                // visibility; each message type then shows only what it uses.
                holder.verticalLayout.setVisibility(View.GONE);
                holder.horizontalLayout.setVisibility(View.GONE);
                // Type 1 shows an optional image, the text and the bottom bar. A click reports an
                // event and hands the notice's fields to NoticeActionHandler.
                if("1".equals(item.getSystemMsgType())){
                    holder.verticalLayout.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    // The first image's full URL is preferred, with its thumbnail URL as the
                    // fallback. If neither is set, the image area is hidden.
                    String imageUrl = "";
                    if(item.getAttach().getImage() != null && item.getAttach().getImage().size() > 0){
                        if(!TextUtils.isEmpty(item.getAttach().getImage().get(0).getUrl())){
                            imageUrl = item.getAttach().getImage().get(0).getUrl();
                        }else if(!TextUtils.isEmpty(item.getAttach().getImage().get(0).getUrlThumb())){
                            imageUrl = item.getAttach().getImage().get(0).getUrlThumb();
                        }
                    }
                    if(!TextUtils.isEmpty(imageUrl)){
                        holder.verticalImageLayout.setVisibility(View.VISIBLE);
                        holder.verticalImage.setVisibility(View.VISIBLE);
                        holder.verticalImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The shared layoutParams give every image the size worked out in
                        // initData, and FIT_XY stretches the bitmap to it.
                        holder.verticalImage.setLayoutParams(layoutParams);
                        bitmapUtils.K(holder.verticalImage, imageUrl);
                    }else{
                        holder.verticalImageLayout.setVisibility(View.GONE);
                        holder.verticalImage.setVisibility(View.GONE);
                    }
                    holder.verticalContent.setText(item.getContent());
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportUp360Event(item);
                            List<UserInfoBean> children = null;
                            // Recipient children are parsed only when studentInfo is non-empty;
                            // otherwise the handler receives null.
                            if(!TextUtils.isEmpty(item.getStudentInfo())){
                                children = JSON.parseArray(item.getStudentInfo(),UserInfoBean.class);
                            }
                            new NoticeActionHandler(NoticesActivity.this, mainLayout, mSPU).handle(item.getNoticeId(), item.getBusinessId(), item.getSystemMsgType(),
                                    item.getServiceCode(), item.getModuleCode(), item.getModuleId(), item.getUrl(), item.getAndroidVersion(), children);
                        }
                    });
                }else if("2".equals(item.getSystemMsgType())){
                    // Type 2 shows the text only, with no image and no bottom bar.
                    holder.verticalLayout.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.verticalImage.setVisibility(View.GONE);
                    holder.verticalImageLayout.setVisibility(View.GONE);
                    holder.verticalContent.setText(item.getContent());
                    // An empty listener replaces any listener left on a recycled row, so tapping a
                    // type 2 notice does nothing.
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }else if("3".equals(item.getSystemMsgType())){
                    // Type 3 is bound and handled the same way as type 1, including the event
                    // report.
                    holder.verticalLayout.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    String imageUrl = "";
                    if(item.getAttach().getImage() != null && item.getAttach().getImage().size() > 0){
                        if(!TextUtils.isEmpty(item.getAttach().getImage().get(0).getUrl())){
                            imageUrl = item.getAttach().getImage().get(0).getUrl();
                        }else if(!TextUtils.isEmpty(item.getAttach().getImage().get(0).getUrlThumb())){
                            imageUrl = item.getAttach().getImage().get(0).getUrlThumb();
                        }
                    }
                    if(!TextUtils.isEmpty(imageUrl)){
                        holder.verticalImage.setVisibility(View.VISIBLE);
                        holder.verticalImageLayout.setVisibility(View.VISIBLE);
                        holder.verticalImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.verticalImage.setLayoutParams(layoutParams);
                        bitmapUtils.K(holder.verticalImage, imageUrl);
                    }else{
                        holder.verticalImage.setVisibility(View.GONE);
                        holder.verticalImageLayout.setVisibility(View.GONE);
                    }
                    holder.verticalContent.setText(item.getContent());
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportUp360Event(item);
                            List<UserInfoBean> children = null;
                            if(!TextUtils.isEmpty(item.getStudentInfo())){
                                children = JSON.parseArray(item.getStudentInfo(),UserInfoBean.class);
                            }
                            new NoticeActionHandler(NoticesActivity.this, mainLayout, mSPU).handle(item.getNoticeId(), item.getBusinessId(), item.getSystemMsgType(),
                                    item.getServiceCode(), item.getModuleCode(), item.getModuleId(), item.getUrl(), item.getAndroidVersion(), children);
                        }
                    });
                }else if("4".equals(item.getSystemMsgType())|| "9".equals(item.getSystemMsgType()) || "7".equals(item.getSystemMsgType()) || "8".equals(item.getSystemMsgType()) || "10".equals(item.getSystemMsgType())){
                    // Types 4, 7, 8, 9 and 10 share the type 1 layout. Their clicks report no
                    // event and are debounced through lastClickTime.
                    holder.verticalLayout.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    String imageUrl = "";
                    if(item.getAttach().getImage() != null && item.getAttach().getImage().size() > 0){
                        if(!TextUtils.isEmpty(item.getAttach().getImage().get(0).getUrl())){
                            imageUrl = item.getAttach().getImage().get(0).getUrl();
                        }else if(!TextUtils.isEmpty(item.getAttach().getImage().get(0).getUrlThumb())){
                            imageUrl = item.getAttach().getImage().get(0).getUrlThumb();
                        }
                    }
                    if(!TextUtils.isEmpty(imageUrl)){
                        holder.verticalImageLayout.setVisibility(View.VISIBLE);
                        holder.verticalImage.setVisibility(View.VISIBLE);
                        holder.verticalImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.verticalImage.setLayoutParams(layoutParams);
                        bitmapUtils.K(holder.verticalImage, imageUrl);
                    }else{
                        holder.verticalImageLayout.setVisibility(View.GONE);
                        holder.verticalImage.setVisibility(View.GONE);
                    }
                    holder.verticalContent.setText(item.getContent());
                    holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ignore repeated clicks within one second
                            long time = System.currentTimeMillis();
                            // With clicks at 10,000 ms and 10,600 ms the second is ignored, and
                            // one at 11,100 ms is accepted. Because lastClickTime belongs to the
                            // activity, the one-second window spans all rows.
                            if((time - lastClickTime) > 1000){
                                lastClickTime = time;
                                List<UserInfoBean> children = null;
                                if(!TextUtils.isEmpty(item.getStudentInfo())){
                                    children = JSON.parseArray(item.getStudentInfo(),UserInfoBean.class);
                                }
                                new NoticeActionHandler(NoticesActivity.this, mainLayout, mSPU).handle(item.getNoticeId(), item.getBusinessId(), item.getSystemMsgType(),
                                        item.getServiceCode(), item.getModuleCode(), item.getModuleId(), item.getUrl(), item.getAndroidVersion(), children);
                            }
                        }
                    });
                }
            }

            return convertView;
        }
    }


    /**
     * Shared by every row's debounced click and starts at 0, so the first click is always
     * accepted.
     */
    public long lastClickTime = 0;

    // Records a click on a system notice together with its identifying parameters.
    private void reportUp360Event(NoticeObjectBean notice){
        // The query string always starts with noticeId, and each later parameter is appended with
        // "&" only when its value is non-empty. For example, a notice 5 of type 1 with no codes
        // gives "noticeId=5&systemMsgType=1".
        String params = "noticeId="+notice.getNoticeId();
        if(!TextUtils.isEmpty(notice.getSystemMsgType())){
            params += ("&systemMsgType="+notice.getSystemMsgType());
        }
        if(!TextUtils.isEmpty(notice.getModuleCode())){
            params += ("&moduleCode="+notice.getModuleCode());
        }
        if(!TextUtils.isEmpty(notice.getServiceCode())){
            params += ("&serviceCode="+notice.getServiceCode());
        }
        if(!TextUtils.isEmpty(notice.getStudentInfo())){
            List<UserInfoBean> children = JSON.parseArray(notice.getStudentInfo(),UserInfoBean.class);
            // Only the first parsed child's uid is sent as studentUserId.
            if(children.size() > 0){
                params += ("&studentUserId="+children.get(0).getUid());
            }
        }
        // lastSyncTime is appended under the name userId only when it is nonzero.
        if(AppConfig.lastSyncTime != 0){
            params += ("&userId="+AppConfig.lastSyncTime);
        }
        // The event is recorded under the label "通知_向上网" and the id "event_notice_up360", together
        // with the built parameters.
        BehaviorRecorder.record(context,"通知_向上网", "event_notice_up360",params);
    }
}
