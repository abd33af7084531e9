/*
 * Shows one read-aloud homework and lets the parent start a recording or play audio back. initData
 * reads the homework and student ids from the intent, attaches the paragraph adapter, requests the
 * homework detail, and sets up a screen wake lock and the player listener. The detail callback
 * sets the title and the left button label, and turns the homework content into ParagraphBean
 * rows, either text lines or images, for the adapter. The left button plays the user's recordings
 * (player type 1) and the right button plays the system audio (type 2); each button stops the
 * other kind first, and the player callbacks hold the wake lock and swap icons. The recording
 * screen is opened for a result, which either closes this screen with that result or reloads the
 * detail.
 */
package com.up360.parents.android.activity.ui.homework2.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.AdapterBase;
import com.up360.parents.android.activity.BaseActivity;
import com.up360.parents.android.bean.AudioBean;
import com.up360.parents.android.bean.ContentBean;
import com.up360.parents.android.bean.HomeworkBean;
import com.up360.parents.android.bean.PageBean;
import com.up360.parents.android.bean.ParagraphBean;

import java.util.ArrayList;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import unnamed.HomeworkRequestsCallback;
import unnamed.HomeworkRequests;
import unnamed.ImageLayoutUtils;
import unnamed.ToastUtils;
import com.lidroid.xutils.ViewUtils;

/**
 * homework stays null until a detail callback succeeds; the adapter only gets rows inside that
 * callback after homework is set, so getExView can read homework without a null check.
 */
public class HomePage extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_left)
    public View leftButton;
    @ViewInject(R.id.btn_right)
    public View rightButton;
    /**
     * Its text is set by the detail callback and read back by onClick to decide whether the left
     * button records or plays.
     */
    @ViewInject(R.id.btn_left_text)
    public TextView leftButtonText;
    @ViewInject(R.id.btn_left_icon)
    public ImageView leftIcon;
    @ViewInject(R.id.btn_right_icon)
    public ImageView rightIcon;
    @ViewInject(R.id.bottom_line)
    public View bottomLine;

    @ViewInject(R.id.article)
    public ListView articleList;

    @ViewInject(R.id.audio_player)
    public AudioPlayerView audioPlayer;

    @ViewInject(R.id.homework_exception_layout)
    public View exceptionLayout;

    public HomeParagraphAdapter adapter;

    public HomeworkRequests homeworkLoader;

    public long homeworkId;
    public long studentId;
    public HomeworkBean homework;
    public final int pageMode = 1;
    /**
     * Decides whether selected paragraphs are highlighted; recomputed on every successful detail
     * load.
     */
    public boolean hasPages = false;
    /**
     * Created in initData, acquired when audio is prepared, and released when playback is stopped
     * actively or the screen pauses.
     */
    public PowerManager.WakeLock wakeLock;

    public HomeworkRequestsCallback homeworkListener = new HomeworkRequestsCallback() {
        @Override
        public void onGetHomeworkDetail(HomeworkBean bean) {
            // A status of "-1" shows the exception layout and returns before homework is assigned,
            // so homework keeps its earlier value, which is null on a first load.
            if ("-1".equals(bean.getHomeworkStatus())) {
                exceptionLayout.setVisibility(View.VISIBLE);
                setTitleText("详情");
                return;
            }
            homework = bean;
            AppHelper.setCnChannel(homework.getChannel(), homework.getConf(), "read/Homepage");
            if (!TextUtils.isEmpty(homework.getHomeworkName())) {
                setTitleText(homework.getHomeworkName());
            }
            // A missing score means nothing has been recorded yet, so the left button offers
            // recording; otherwise it offers playback of the user's audio. onClick compares
            // against these exact label strings.
            if (TextUtils.isEmpty(homework.getScore())) {
                leftButtonText.setText("开始朗读");
                leftIcon.setImageResource(R.drawable.rh_record);
            } else {
                leftButtonText.setText("我的录音");
                leftIcon.setImageResource(R.drawable.rh_play);
            }

            // A null or empty paragraph index gives no pieces, and hasPages stays false below.
            // Empty pieces are skipped, so "1,,3," gives [1, 3]; a non-numeric piece throws
            // NumberFormatException.
            String[] ss = TextUtils.isEmpty(homework.getParagraphIndex()) ? new String[0] : homework.getParagraphIndex().split(",");
            ArrayList<Integer> pageParagraphs = new ArrayList<Integer>();
            for (int i = 0; i < ss.length; i++) {
                if (!TextUtils.isEmpty(ss[i])) {
                    pageParagraphs.add(Integer.parseInt(ss[i]));
                }
            }

            // Highlighting needs both a non-empty index and at least one page; pageParagraphs is
            // still built when the page list is empty, but then goes unused by the adapter.
            if (TextUtils.isEmpty(homework.getParagraphIndex()) || homework.getPageList() == null || homework.getPageList().size() <= 0) {
                hasPages = false;
            } else {
                hasPages = true;
            }
            ArrayList<ParagraphBean> paragraphBeanList = new ArrayList<>();
            // Content type "1" uses only the first content bean's text list. Each \r becomes a
            // newline plus two full-width spaces, so wrapped lines keep the paragraph indent.
            if ("1".equals(homework.getContentType())) {
                ArrayList<String> list = new ArrayList<String>();
                if (homework.getContentList() != null && homework.getContentList().size() > 0) {
                    for (int i = 0; i < homework.getContentList().get(0).getTextList().size(); i++) {
                        list.add(homework.getContentList().get(0).getTextList().get(i).replaceAll("\\r", "\n　　"));
                    }
                }

                for (int i = 0; i < list.size(); i++) {
                    ParagraphBean paragraphBean = new ParagraphBean();
                    paragraphBean.setText(list.get(i));
                    // Indexes are zero-based positions in the text list, so an index of "0,2"
                    // selects the first and third paragraphs.
                    if (pageParagraphs.size() > 0) {
                        if (pageParagraphs.contains(i)) {
                            paragraphBean.setSelect(true);
                        } else {
                            paragraphBean.setSelect(false);
                        }
                    } else {
                        paragraphBean.setSelect(false);
                    }
                    paragraphBeanList.add(paragraphBean);
                }
            } else if ("2".equals(homework.getContentType())) {
                // Content type "2" gives one image row per content bean with no text; here the
                // content list is not checked for null.
                for (ContentBean contentBean : homework.getContentList()) {
                    ParagraphBean paragraphBean = new ParagraphBean();
                    paragraphBean.setImage(contentBean.getImage());
                    paragraphBeanList.add(paragraphBean);
                }
            }
            // Any other content type leaves the list empty, so the adapter receives no rows.
            adapter.clearTo(paragraphBeanList);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void loadViewLayout() {

    }

    @Override
    public void setListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            homeworkId = extras.getLong("homeworkId");
            studentId = extras.getLong("studentUserId");
        }

        // The adapter must exist before the request is sent, because the detail callback fills it.
        adapter = new HomeParagraphAdapter(this.context);
        articleList.setAdapter(adapter);

        homeworkLoader = new HomeworkRequests(context, homeworkListener);
        homeworkLoader.getReadHomeworkDetail(homeworkId, studentId);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A screen-bright lock keeps the display on while audio plays.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "readhomework");

        audioPlayer.setListener(new AudioPlayerView.AudioPlayerListener() {
            @Override
            public void onAudioPrepared(int type) {
                // Acquired on every prepare; type 1 is the user's recordings on the left button
                // and type 2 the system audio on the right.
                wakeLock.acquire();
                if (type == 1) {
                    leftIcon.setImageResource(R.drawable.rh_pause2);
                } else if (type == 2) {
                    rightIcon.setImageResource(R.drawable.rh_pause2);
                }
                // The divider is hidden while audio is loading or playing and shown again when a
                // download fails or playback is stopped actively.
                bottomLine.setVisibility(View.GONE);
            }

            @Override
            public void onAudioStop(int type) {

            }

            @Override
            public void onDownloadStart() {
                bottomLine.setVisibility(View.GONE);
            }

            @Override
            public void onDownloadFailed() {
                bottomLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlayStop(int type, boolean passive) {
                // Passive stops leave the wake lock, icons and divider unchanged; only active
                // stops restore them.
                if (!passive) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    if (type == 1) {
                        leftIcon.setImageResource(R.drawable.rh_play);
                    } else if (type == 2) {
                        rightIcon.setImageResource(R.drawable.rh_listen);
                    }
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Stops playback and drops the wake lock, so neither continues while the screen is not in
        // front.
        audioPlayer.stop(true);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // The unscored label opens the recording screen, passing the whole homework bean
                // and student id with request code 1.
                if ("开始朗读".equals(leftButtonText.getText().toString())) {
                    Intent intent = new Intent(context, ReadActivity.class);
                    intent.putExtra("homework", homework);
                    intent.putExtra("studentUserId", studentId);
                    startActivityForResult(intent, 1);
                } else if ("我的录音".equals(leftButtonText.getText().toString())) {
                    AppHelper.noOpLog("jimwind", "isSystemAudio ? " + audioPlayer.isSystemAudio());
                    // If system audio is loaded, it must stop successfully before the user's
                    // recordings start. If the user's recordings are loaded, the button toggles
                    // between stop and play. With nothing loaded, playback starts directly.
                    if (audioPlayer.isSystemAudio()) {
                        if (audioPlayer.stop()) {
                            playUserAudio();
                        }
                    } else if (audioPlayer.isUserRecord()) {
                        if (audioPlayer.isPlaying()) {
                            audioPlayer.stop();
                        } else {
                            playUserAudio();
                        }
                    } else {
                        playUserAudio();
                    }
                }
                break;

            case R.id.btn_right:
                AppHelper.noOpLog("jimwind", "isUserRecord ? " + audioPlayer.isUserRecord());
                // Mirrors the left button: user recordings must stop before system audio starts,
                // loaded system audio toggles, and with nothing loaded it plays.
                if (audioPlayer.isUserRecord()) {
                    if (audioPlayer.stop()) {
                        playSystemAudio();
                    }
                } else if (audioPlayer.isSystemAudio()) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                    } else {
                        playSystemAudio();
                    }
                } else {
                    playSystemAudio();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_h2_read_homepage);
        // Views must be injected before init runs, because the setup code uses the injected
        // fields.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the recording screen. RESULT_OK forwards its data, if any, to this
        // screen's caller and closes; result code 1 reloads the detail so the button label and
        // rows reflect the new state.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    setResult(Activity.RESULT_OK, data);
                } else {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            } else if (resultCode == 1) {
                homeworkLoader.getReadHomeworkDetail(homeworkId, studentId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void playUserAudio() {
        if (homework == null)
            return;

        // The page list is not null-checked here. Each page with a non-empty user audio URL
        // becomes one clip, in page order; with three pages whose second has no audio, two clips
        // play.
        ArrayList<PageBean> pageList = homework.getPageList();
        ArrayList<AudioBean> audioBeanList = new ArrayList<AudioBean>();
        for (int i = 0; i < pageList.size(); i++) {
            if (!TextUtils.isEmpty(pageList.get(i).getUserAudio())) {
                AudioBean audioBean = new AudioBean();
                audioBean.setFullUrl(pageList.get(i).getUserAudio());
                audioBean.setLength(pageList.get(i).getUserAudioLength());
                audioBeanList.add(audioBean);
            }
        }
        // An empty clip list shows a toast instead of calling the player.
        if (audioBeanList.size() > 0) {
            audioPlayer.play(1, this.context, audioBeanList);
        } else {
            ToastUtils.showToast(this.context, "录音文件不存在");
        }
    }

    private void playSystemAudio() {
        if (homework == null)
            return;

        ArrayList<AudioBean> audioBeanList = new ArrayList<AudioBean>();
        // At most one clip: the homework's system audio URL with its length.
        if (!TextUtils.isEmpty(homework.getSysAudio())) {
            AudioBean audioBean = new AudioBean();
            audioBean.setFullUrl(homework.getSysAudio());
            audioBean.setLength(homework.getSysAudioLength());
            audioBeanList.add(audioBean);
        }
        if (audioBeanList.size() > 0) {
            audioPlayer.play(2, this.context, audioBeanList);
        } else {
            ToastUtils.showToast(this.context, "暂无课文原音");
        }
    }

    /**
     * Each row shows either an image or an indented text paragraph. Text rows are colored by their
     * selection flag when the homework has pages.
     */
    public class HomeParagraphAdapter extends AdapterBase<ParagraphBean> {

        public HomeParagraphAdapter(Context ctx) {
            super(ctx);

            // These images appear while a picture loads and when it fails.
            bitmapUtils.configDefaultLoadingImage(R.drawable.loading_list_item);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.loading_failed_list_item);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.activity_ui_h2_read_homepage_item, null);
                holder.paragraphView = (TextView) view.findViewById(R.id.paragraph);
                holder.pictureView = (ImageView) view.findViewById(R.id.picture);
                holder.spaceView = view.findViewById(R.id.space);
                holder.topSpaceView = view.findViewById(R.id.top_space);
                // 诗歌，排版居中
                if ("1".equals(homework.getPoetryFlag())) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.pictureView.getLayoutParams();
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    holder.pictureView.setLayoutParams(params);
                }
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            ParagraphBean paragraphBean = getItem(position);
            if (paragraphBean != null) {
                // The top spacer is hidden for image rows and shown only for the first text row.
                holder.topSpaceView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(paragraphBean.getImage())) {
                    holder.pictureView.setVisibility(View.VISIBLE);
                    holder.paragraphView.setVisibility(View.GONE);
                    // Image rows hide the text view; the load callback below sizes the picture to
                    // the view width.
                    bitmapUtils.configDefaultAutoRotation(true);
                    bitmapUtils.display(holder.pictureView, paragraphBean.getImage(), imageLoadListener);
                } else {
                    holder.pictureView.setVisibility(View.GONE);
                    holder.paragraphView.setVisibility(View.VISIBLE);
                    // Double em dashes are swapped for box-drawing lines; non-poetry text also
                    // gets a two full-width space indent.
                    String text = paragraphBean.getText().replaceAll("——", "──");
                    // 诗歌，排版居中
                    if ("1".equals(homework.getPoetryFlag())) {
                        holder.paragraphView.setText(text);
                    } else {
                        holder.paragraphView.setText("　　" + text);
                    }
                    if (position == 0) {
                        holder.topSpaceView.setVisibility(View.VISIBLE);
                    } else {
                        holder.topSpaceView.setVisibility(View.GONE);
                    }
                    // Without pages every text row uses the unselected colors. Background and text
                    // color are set in both branches, so recycled views never keep an earlier
                    // row's highlight.
                    if (hasPages) {
                        if (paragraphBean.isSelect()) {
                            view.setBackgroundColor(0xfff0fff0);
                            holder.paragraphView.setTextColor(0xff47cf5b);
                        } else {
                            view.setBackgroundColor(0xffffffff);
                            holder.paragraphView.setTextColor(0xff333333);
                        }
                    } else {
                        view.setBackgroundColor(0xffffffff);
                        holder.paragraphView.setTextColor(0xff333333);
                    }
                }
            }
            // The bottom spacer appears only under the last row, whatever that row holds,
            // including a null item.
            if (position == getCount() - 1) {
                holder.spaceView.setVisibility(View.VISIBLE);
            } else {
                holder.spaceView.setVisibility(View.GONE);
            }
            return view;
        }

        public class ViewHolder {
            public TextView paragraphView;
            public ImageView pictureView;
            public View spaceView, topSpaceView;
        }

        /**
         * One listener shared by every image row. A completed load scales the bitmap to the view
         * width and removes any retry click handler. A failed load installs a click handler that
         * calls display again with the same URL and this listener.
         */
        public BitmapLoadCallBack<ImageView> imageLoadListener = new BitmapLoadCallBack<ImageView>() {
            @Override
            public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                ImageLayoutUtils.setBitmapFitWidth(context, container, bitmap);
                container.setOnClickListener(null);
            }

            @Override
            public void onLoadFailed(ImageView container, final String uri, Drawable drawable) {
                // tapping a failed image retries the load
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bitmapUtils.display((ImageView) v, uri, imageLoadListener);
                    }
                });
            }
        };
    }
}
