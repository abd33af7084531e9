/*
 * Shows other pupils' recordings of one lesson in two tabs, school and up360. initData reads
 * lessonId and the child from the intent, builds the presenter with the listener, and requests the
 * school list. Tapping a tab header changes currentTab, slides the red indicator and requests that
 * tab's list. Row taps store selectedAudio or selectedIndex before calling the presenter, and the
 * listener callbacks read them later to play audio or update a flower count. onCreate binds views
 * with ViewUtils.inject before init runs, because the overridden setup methods use the injected
 * views.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.activity.view.TwoBorderCircleImageView;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.OthersAudioBean;
import com.up360.parents.android.bean.UserInfoBean;

import java.util.ArrayList;

import unnamed.AudioCache;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.FontUtil;
import unnamed.HashUtils;
import unnamed.ReadingMachineListener;
import unnamed.ReadingMachinePresenter;
import com.lidroid.xutils.ViewUtils;

public class ListenClassmateActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;
    @ViewInject(R.id.school)
    public TextView schoolText;
    @ViewInject(R.id.up360)
    public TextView up360Text;
    @ViewInject(R.id.red_view)
    public TextView redView;
    @ViewInject(R.id.listview)
    public ListView listView;

    /**
     * Moves the indicator from one full own-width to the right back to its laid-out spot, so it is
     * used when returning to the school tab.
     */
    public TranslateAnimation slideInAnimation;  //左移动动画
    public TranslateAnimation slideOutAnimation;  //右移动动画
    public AudioPlayerPopup audioPlayerPopup;
    public ClassmateAdapter adapter;
    /**
     * Holds schoolTabId or up360TabId. It defaults to 0, which matches the school list that
     * initData requests first.
     */
    public int currentTab;  //当前tab
    /**
     * Stores the first non-empty list received while each tab was active. Flower counts are
     * updated in these lists.
     */
    public ArrayList<OthersAudioBean> classmateList;
    public ArrayList<OthersAudioBean> otherList;
    public UserInfoBean childInfo;
    public long lessonId;
    public ReadingMachinePresenter presenter;
    /**
     * Set by a row's play button; it is the item that playback starts from once the audio list is
     * ready.
     */
    public OthersAudioBean selectedAudio;
    public AudioDownloadView downloadView;
    public final int schoolTabId = 0;
    public final int up360TabId = 1;
    /**
     * These are the type strings sent to the presenter, and their numbers differ from the tab ids:
     * the school tab is id 0 but type "2".
     */
    public final String schoolTabType = "2";
    public final String up360TabType = "1";
    public PopupWindow flowerPopup;
    /**
     * The row position of the last flower tap. onFlowerSent uses it to index into the current
     * tab's cached list.
     */
    public int selectedIndex;

    @Override
    public void loadViewLayout() {
        //初始化动画
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        // Must run after ViewUtils.inject, since mainLayout is the popup's parent view.
        audioPlayerPopup = new AudioPlayerPopup(mainLayout, context);
        initDownloadView();
    }

    /**
     * Builds the download popup over mainLayout. Closing it ends the screen, and a finished
     * download hands over to playback.
     */
    private void initDownloadView() {
        downloadView = new AudioDownloadView(context, mainLayout);
        downloadView.setTitle("下载音频文件");
        downloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
            // Per-file progress is not used here.
            @Override
            public void onIndexChanged(int index) {
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onDownloadFinish(int index) {
                // Acts only while the popup is visible, so a finish reported after it closed does
                // not start playback again.
                if (downloadView.isShowing()){
                    downloadView.close();
                    unreadAudioUrls.clear();
                    audioPlayerPopup.play(audioBeans,selectedAudio);
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. The child extra must be present, since its user
        // id is read right below.
        lessonId = intent.getLongExtra("lessonId", 0);
        childInfo = (UserInfoBean) intent.getSerializableExtra("child");
        presenter = new ReadingMachinePresenter(context, listener);
        setTitleText("听同学录音");
        adapter = new ClassmateAdapter(context);
        listView.setAdapter(adapter);
        // Requests the school tab first to match the default currentTab.
        presenter.onMessage(schoolTabType, childInfo.getUserId(), lessonId);
        // Built here so that it exists before any onFlowerSent callback uses it.
        initFlowerPopup();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_readingmachine_listen_classmate);
        // Binds the @ViewInject fields; init() runs after it because the overrides it calls use
        // those views.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void setListener() {
        schoolText.setOnClickListener(this);
        up360Text.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Does not consume any message.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.school:  //学校
                // Tapping the active tab does nothing. Switching tabs always asks the presenter
                // again, even when that tab's list is already cached.
                if (currentTab != schoolTabId) {
                    currentTab = 0;
                    schoolText.setTextColor(Color.parseColor("#ff683e"));
                    up360Text.setTextColor(Color.parseColor("#333333"));
                    slideInAnimation.setDuration(500);
                    slideInAnimation.setFillAfter(true); //可设置为true，停留在动画结束时的状态
                    redView.startAnimation(slideInAnimation);
                    presenter.onMessage(schoolTabType, childInfo.getUserId(), lessonId);
                }
                break;
            case R.id.up360:  //优+
                if (currentTab != up360TabId) {
                    currentTab = 1;
                    schoolText.setTextColor(Color.parseColor("#333333"));
                    up360Text.setTextColor(Color.parseColor("#ff683e"));
                    slideOutAnimation.setDuration(500);
                    slideOutAnimation.setFillAfter(true); //可设置为true，停留在动画结束时的状态
                    redView.startAnimation(slideOutAnimation);
                    presenter.onMessage(up360TabType, childInfo.getUserId(), lessonId);
                }
                break;
        }
    }

    /**
     * Receives the presenter's results and links them back to the state set by row taps.
     */
    public ReadingMachineListener listener = new ReadingMachineListener() {
        @Override
        public void onClassmateListLoaded(ArrayList<OthersAudioBean> list) {
            // A null or empty result leaves the adapter showing the previous rows.
            if (list != null && list.size() > 0) {
                // Each tab caches only its first non-empty list. Example: after school, up360,
                // then school again, a new school list replaces the adapter rows but not
                // classmateList.
                if (currentTab == schoolTabId && classmateList == null) {
                    classmateList = list;
                } else if (currentTab == up360TabId && otherList == null) {
                    otherList = list;
                }
                adapter.clearTo(list);
            }
        }

        @Override
        public void onAudioListLoaded(ArrayList<AudioBean> list) {
            // Replaces audioBeans in place and rebuilds the queue of files that are not cached
            // yet.
            if (list != null) {
                audioBeans.clear();
                audioBeans.addAll(list);
                unreadAudioUrls.clear();
                for (int i = 0; i < audioBeans.size(); i++) {
                    String url = audioBeans.get(i).getUserAudio();
                    // Skips URLs of four characters or fewer, because the suffix is taken from the
                    // last four characters.
                    if (TextUtils.isEmpty(url) || url.length() <= 4) {
                        continue;
                    }
                    // Example: for "…/a.mp3" the suffix is ".mp3", and the local name is
                    // HashUtils.md5 of the whole URL followed by ".mp3".
                    String postfix = url.substring(url.length() - 4);
                    String fileName = HashUtils.md5(url) + postfix;
                    String cacheName = FontUtil.getFilePath(context, fileName);
                    // Each bean gets both the bare cache file name and the full path from
                    // FontUtil.getFilePath.
                    audioBeans.get(i).setUserAudioMd5Local(fileName);
                    audioBeans.get(i).setUserAudioMd5LocalFull(cacheName);
                    // Only files that AudioCache does not already hold are queued for download.
                    if (!AudioCache.getInstance5(context).hasAudioFile(fileName)) {
                        unreadAudioUrls.add(url);
                    }
                }
                // If any file is missing, the download starts from index 0 and playback waits for
                // onDownloadFinish. If none is missing, playback starts at once from
                // selectedAudio.
                if (unreadAudioUrls.size() > 0) {  //有未下载的音频
                    if (!downloadView.isShowing()) {
                        downloadView.start(unreadAudioUrls, 0);
                    }
                } else {
                    audioPlayerPopup.play(audioBeans, selectedAudio);
                }
            }
        }

        @Override
        public void onFlowerSent(OthersAudioBean bean) {
            if (bean != null) {
                View flowerView = View.inflate(context, R.layout.dialog_rm_flower, null);
                TextView uCoinText = (TextView) flowerView.findViewById(R.id.u_coin);
                // Shows the cost reported by the callback's bean.
                uCoinText.setText("花费" + bean.getUcoinCost() + "U币");
                flowerPopup.setContentView(flowerView);
                flowerPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                // Hides the popup after 2000 ms unless the screen is finishing or the popup is
                // already gone.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            if (flowerPopup.isShowing()) {
                                flowerPopup.dismiss();
                            }
                        }
                    }
                }, 2000);
                // Adds the cost to the tapped row's stored count. Example: "12" plus 3 gives "15".
                // The stored count must be a decimal integer string for Long.parseLong.
                if (currentTab == schoolTabId) {
                    if (classmateList != null && selectedIndex < classmateList.size()) {
                        classmateList.get(selectedIndex).setFlowerCount(
                                String.valueOf(Long.parseLong(classmateList.get(selectedIndex).getFlowerCount())
                                    + bean.getUcoinCost()));
                    }
                } else if (currentTab == up360TabId) {
                    if (selectedIndex < otherList.size()) {
                        otherList.get(selectedIndex).setFlowerCount(
                                String.valueOf(Long.parseLong(otherList.get(selectedIndex).getFlowerCount())
                                    + bean.getUcoinCost()));
                    }
                }
                // Tells the caller that a flower was sent.
                setResult(Activity.RESULT_OK);
                // Redraws the rows so the new count appears.
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Filled by onAudioListLoaded, handed to downloadView.start, and cleared once the download
     * finishes.
     */
    public ArrayList<String> unreadAudioUrls = new ArrayList<>();
    /**
     * One list instance kept for the life of the screen; onAudioListLoaded clears and refills it.
     */
    public ArrayList<AudioBean> audioBeans = new ArrayList<>();

    /**
     * Builds a full-screen popup with a dark translucent background (alpha 0xb2, about 70%). It is
     * focusable and touchable outside, and clipping is off so it is not clipped to the screen.
     */
    private void initFlowerPopup() {
        flowerPopup = new PopupWindow();
        flowerPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        flowerPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        flowerPopup.setBackgroundDrawable(new ColorDrawable(0xb2000000));
        flowerPopup.setAnimationStyle(R.style.select_popup_animation);
        flowerPopup.setOutsideTouchable(true);
        flowerPopup.setFocusable(true);
        flowerPopup.setClippingEnabled(false);
    }

    /**
     * Binds OthersAudioBean rows. Its play and flower taps write selectedAudio and selectedIndex
     * in the outer activity.
     */
    public class ClassmateAdapter extends AdapterBase<OthersAudioBean> {

        public ClassmateAdapter(Context context) {
            super(context);
            // The same default head image is used while loading and on failure.
            bitmapUtils.setLoadingImage(R.drawable.rm_accomplishment_head_img);
            bitmapUtils.setLoadFailedImage(R.drawable.rm_accomplishment_head_img);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses the holder from a recycled row to skip repeated findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_listen_classmate, null);
                holder.playButton = convertView.findViewById(R.id.play);
                holder.unrecordImage = (ImageView) convertView.findViewById(R.id.unrecord);
                holder.numberText = (TextView) convertView.findViewById(R.id.number_text);
                holder.numberImage = (ImageView) convertView.findViewById(R.id.number_img);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.flowerNumberText = (TextView) convertView.findViewById(R.id.flower_number);
                holder.addressText = (TextView) convertView.findViewById(R.id.address);
                holder.firstLine = convertView.findViewById(R.id.first_line);
                holder.flowerLayout = (LinearLayout) convertView.findViewById(R.id.flower_layout);
                holder.avatarView = (TwoBorderCircleImageView) convertView.findViewById(R.id.two_border);
                holder.listenLayout = (LinearLayout) convertView.findViewById(R.id.listen_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OthersAudioBean audio = getItem(position);
            if (audio != null) {
                // The avatar goes to both the ring view and the unrecorded image. An empty URL
                // falls back to the default drawable.
                if (!TextUtils.isEmpty(audio.getAvatar())) {
                    bitmapUtils.display(holder.avatarView, audio.getAvatar());
                    bitmapUtils.display(holder.unrecordImage, audio.getAvatar());
                } else {
                    holder.avatarView.setImageResource(R.drawable.rm_accomplishment_head_img);
                    holder.unrecordImage.setImageResource(R.drawable.rm_accomplishment_head_img);
                }
                // Row 0 is styled apart: orange name, cream background, no address. Its divider
                // shows only when more rows follow.
                if (position == 0) {
                    if (getCount() == 1) {
                        holder.firstLine.setVisibility(View.GONE);
                    } else {
                        holder.firstLine.setVisibility(View.VISIBLE);
                    }
                    holder.addressText.setVisibility(View.GONE);
                    holder.nameText.setTextColor(Color.parseColor("#ff683e"));
                    // An empty score or "-1" marks the pupil as unread ("未读"), which hides the
                    // flower and play controls. Example: score "85" shows "Name(85分)".
                    if (TextUtils.isEmpty(audio.getScore()) || "-1".equals(audio.getScore())) {
                        holder.nameText.setText(audio.getUserName() + "(未读)");
                        holder.flowerLayout.setVisibility(View.GONE);
                        holder.unrecordImage.setVisibility(View.VISIBLE);
                        holder.playButton.setVisibility(View.GONE);
                    } else {
                        holder.nameText.setText(audio.getUserName() + "(" + audio.getScore() + "分)");
                        holder.flowerLayout.setVisibility(View.VISIBLE);
                        holder.unrecordImage.setVisibility(View.GONE);
                        holder.playButton.setVisibility(View.VISIBLE);
                    }
                    holder.listenLayout.setBackgroundColor(0xfffffbf1);
                } else {
                    // Resets the divider, address, name colour, unrecorded image, play button and
                    // background, because convertView may come from row 0.
                    holder.nameText.setText(audio.getUserName() + "(" + audio.getScore() + "分)");
                    holder.firstLine.setVisibility(View.GONE);
                    holder.addressText.setVisibility(View.VISIBLE);
                    holder.nameText.setTextColor(Color.parseColor("#333333"));
                    holder.unrecordImage.setVisibility(View.GONE);
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.listenLayout.setBackgroundColor(0xffffffff);
                }
                // Ranks "1" to "3" show medal images. Any other rank shows its text, and the image
                // is kept INVISIBLE so it still takes space.
                if ("1".equals(audio.getRank())) {
                    holder.numberText.setVisibility(View.GONE);
                    holder.numberImage.setVisibility(View.VISIBLE);
                    holder.numberImage.setImageResource(R.drawable.rm_accomplishment_first);
                } else if ("2".equals(audio.getRank())) {
                    holder.numberText.setVisibility(View.GONE);
                    holder.numberImage.setVisibility(View.VISIBLE);
                    holder.numberImage.setImageResource(R.drawable.rm_accomplishment_second);
                } else if ("3".equals(audio.getRank())) {
                    holder.numberText.setVisibility(View.GONE);
                    holder.numberImage.setVisibility(View.VISIBLE);
                    holder.numberImage.setImageResource(R.drawable.rm_accomplishment_third);
                } else {
                    holder.numberText.setVisibility(View.VISIBLE);
                    holder.numberImage.setVisibility(View.INVISIBLE);
                    holder.numberText.setText(audio.getRank());
                }
                holder.flowerNumberText.setText(audio.getFlowerCount());
                // The school tab shows only the class; the other tab joins school and class names
                // with no separator.
                if (currentTab == schoolTabId) {
                    holder.addressText.setText(audio.getClassName());
                } else {
                    holder.addressText.setText(audio.getSchoolName() + audio.getClassName());
                }
                // Listeners are rebuilt on each bind so they capture this row's audio and
                // position.
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the item that onAudioListLoaded and onDownloadFinish later pass
                        // to audioPlayerPopup.play.
                        selectedAudio = audio;
                        presenter.onStats(
                                audio.getUserId(), childInfo.getUserId(), lessonId);
                    }
                });
                holder.flowerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onFlowerSent reads this index. The completeId must parse as a long or
                        // the tap throws.
                        selectedIndex = position;
                        presenter.onPlayback(
                                audio.getUserId(), childInfo.getUserId(), Long.parseLong(audio.getCompleteId()));
                    }
                });
            }
            return convertView;
        }

        public class ViewHolder {
            public TwoBorderCircleImageView avatarView;
            public ImageView unrecordImage;
            public TextView numberText;
            public ImageView numberImage;
            public TextView nameText;
            public TextView addressText;
            public TextView flowerNumberText;
            public LinearLayout flowerLayout;
            public LinearLayout listenLayout;
            public View firstLine;
            public View playButton;
        }
    }
}
