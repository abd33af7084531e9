/*
 * Shows the words of one book unit with their translations and plays their audio, either one word
 * per tap or as continuous reading that repeats each word and then moves to the next.
 * ReadingMachinePresenter requests are answered through loadCallback, which fills the word and
 * unit adapters, works out each word's local cache file name and queues missing audio for
 * AudioDownloadView. Continuous reading is a loop: a message with what == 1 reaches handleMessage,
 * which plays the current word and advances the counters, and AudioPlayer's onStop posts the next
 * message after pageIntervalMs until selectedPosition runs past the list. playMode, playState,
 * selectedPosition and repeatCount are shared by the click handlers, handleMessage, onStop and
 * onPause, and each of them resets these fields to keep the loop consistent.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.up360.parents.android.activity.view.MyListView;
import com.up360.parents.android.bean.PlayerInfo;
import com.up360.parents.android.bean.SpokenEnglishUnitsBean;
import com.up360.parents.android.bean.UnitBean;
import com.up360.parents.android.bean.UserInfoBean;
import com.up360.parents.android.bean.WordBean;
import com.up360.parents.android.bean.WordListBean;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppHelper;
import unnamed.AudioCache;
import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import unnamed.FontUtil;
import unnamed.ReadingMachineListener;
import unnamed.ReadingMachinePresenter;
import com.lidroid.xutils.ViewUtils;
import unnamed.HashUtils;

public class WordListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 页容器所属的RelativeLayout
     */
    @ViewInject(R.id.main_layout)
    public RelativeLayout mainLayout;

    /**
     * 标题栏
     */
    @ViewInject(R.id.title_bar_layout)
    public RelativeLayout titleBarLayout;

    /**
     * 单元选择的布局
     */
    @ViewInject(R.id.unit_layout)
    public LinearLayout unitLayout;

    /**
     * 单词列表
     */
    @ViewInject(R.id.word_list)
    public MyListView wordListView;

    /**
     * 当没有数据的时候，显示这个layout
     */
    @ViewInject(R.id.no_word_layout)
    public RelativeLayout noWordLayout;

    /**
     * 单元名
     */
    @ViewInject(R.id.unit_name)
    public TextView unitNameView;

    /**
     * 箭头指向
     */
    @ViewInject(R.id.arrow_img)
    public ImageView arrowImage;

    /**
     * 弹出Popup选择单元时，后面的灰色蒙层
     */
    @ViewInject(R.id.gray_view)
    public View grayView;

    /**
     * 当没有拿到数据请求的时候，显示到这样一个layout上
     */
    @ViewInject(R.id.restart_loading_layout)
    public RelativeLayout restartLoadingLayout;

    /**
     * 底部暂停和播放按钮
     */
    @ViewInject(R.id.continuation_or_pause)
    public TextView continuePauseButton;

    /**
     * 底部设置和退出按钮
     */
    @ViewInject(R.id.settings)
    public TextView settingsButton;

    /**
     * 重新加载数据的按钮
     */
    @ViewInject(R.id.restart_loading)
    public TextView restartLoadingButton;

    /**
     * A screen-bright wake lock is acquired on entering statePlaying and released on statePaused
     * and in onPause; the isHeld checks keep acquire and release calls balanced.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Built in loadViewLayout on mainLayout; its listener finishes the activity when the popup is
     * closed or its index changes, and clears audioQueue when the download finishes.
     */
    public AudioDownloadView audioDownloadView;

    /**
     * The unit list is shown below unitLayout; choosing a row reloads the words for that unit.
     */
    public PopupWindow unitPopup;

    /**
     * Created only the first time the settings label is tapped, then reused.
     */
    public WordListSettingsPopup settingsPopup;

    /**
     * onProgress(userId, bookId, unitId) and onSeek(bookId, userId) start requests whose results
     * come back through loadCallback.
     */
    public ReadingMachinePresenter wordLoader;

    /**
     * Plays local audio paths; its onStop callback drives the continuous reading loop.
     */
    public AudioPlayer audioPlayer;
    /***
     * The state of playback: ready, playing and paused
     */
    public final int statePlaying = 2;
    public final int stateReady = 1;
    public final int statePaused = 3;
    /**
     * Changed only through setPlayState, which also updates the bottom button labels and the wake
     * lock.
     */
    public int playState = stateReady;

    /**
     * Fed by onUnitsLoaded and displayed inside unitPopup.
     */
    public UnitAdapter unitAdapter;

    /**
     * Reads selectedPosition to decide which row is drawn highlighted.
     */
    public WordAdapter wordAdapter;

    /**
     * 图书的ID，由intent中获取
     */
    public long bookId;

    /**
     * 当前切换单元的ID
     */
    public long unitId;

    /**
     * 单元的列表
     */
    public ArrayList<UnitBean> units;

    /**
     * 单词的列表
     */
    public ArrayList<WordBean> words = new ArrayList<>();

    /**
     * 需要下载的单词列表的音频文件
     */
    public ArrayList<String> audioQueue = new ArrayList<>();

    /**
     * Deserialized from the "child" extra; its user id goes into every loader request, and the
     * unit popup ignores taps while it is null.
     */
    public UserInfoBean userInfo;

    /**
     * 当前播放音频的单词的位置
     */
    public int selectedPosition = -1;

    /**
     * playMode的取值：
     * stateIdle: 单个点读
     * stateLoading: 连读
     */
    public final int stateIdle = 1;
    /**
     * playMode values, kept apart from the playState constants even though both sets use the
     * numbers 1 and 2.
     */
    public final int stateLoading = 2;

    /**
     * playMode: 单词播放模式，是播放单个？还是一次性开始整页
     */
    public int playMode = stateIdle;

    /**
     * 单词之间的播放间隔
     */
    public int pageIntervalMs = 1000;

    /**
     * 单词读的次数
     */
    public int repeatCount = 0;

    /**
     * 每个单词读的次数
     */
    public int repeatTimes = 2;

    /**
     * 记录文字和播放按钮样式的变化
     */
    public TextView englishText;
    /**
     * Rows found by handleMessage or a tap keep these references so the next highlight, or onStop,
     * can first restore the previous row's color and static icon.
     */
    public ImageView playIcon;

    /**
     * 默认的播放状态
     */
    public final int defaultState = 1;

    /**
     * 最后一次点击的时间
     */
    public long lastClickTime = 0;

    /**
     * 请求单词列表和单元的回调
     */
    public ReadingMachineListener loadCallback = new ReadingMachineListener() {
        // The reload layout is shown as soon as a request starts; in this class only the restart
        // button hides it again.
        @Override
        public void onLoadStart() {
            // 显示重新加载的界面
            restartLoadingLayout.setVisibility(View.VISIBLE);
        }

        // Replaces the shown words with the response and prepares their local audio file names.
        @Override
        public void onWordListLoaded(WordListBean wordListBean) {
            // A null response is ignored, so the previous words and unit name stay on screen.
            if (null != wordListBean) {
                // The empty view is attached only after a response arrives, so the no-word layout
                // cannot show before the first load.
                wordListView.setEmptyView(noWordLayout);
                if (null != wordListBean.getWordList() && wordListBean.getWordList().size() > 0) {
                    words.clear();
                    words.addAll(wordListBean.getWordList());
                    wordAdapter.clearTo(words);
                    // Scrolls back to the top so a newly loaded unit starts at its first word.
                    wordListView.setSelection(0);

                    // 预加载逻辑：
                    // 1、获取该单元的所有的mp3文件
                    // 2、如果不存在就加入到下载队列
                    audioQueue.clear();
                    // For each word the cache file name is derived from its audio URL and stored
                    // on the bean for later playback.
                    for (int i = 0; i < words.size(); i++) {
                        String url = words.get(i).getSysAudio();
                        // A URL of four characters or fewer is skipped because the suffix takes
                        // the last four; such words get no local path here.
                        if (TextUtils.isEmpty(url) || url.length() <= 4) {
                            continue;
                        }
                        // For a URL ending in "a.mp3" the suffix is ".mp3", so the file name
                        // becomes the MD5 of the full URL followed by ".mp3".
                        String suffix = url.substring(url.length() - 4);
                        String encodeFileName = HashUtils.md5(url) + suffix;
                        words.get(i).setSysAudioMd5Local(encodeFileName);
                        // handleMessage and the row tap play this full path, not the URL.
                        words.get(i).setSysAudioMd5LocalFull(FontUtil.getFilePath(context, encodeFileName));
                        // Only files missing from the cache are queued; the queue is not
                        // deduplicated, so two words sharing a URL add it twice.
                        if (!AudioCache.getInstance5(context).hasAudioFile(encodeFileName)) {
                            audioQueue.add(url);
                        }
                    }
                    // The download starts at index 0, and only when something is missing and the
                    // popup is not already open.
                    if (audioQueue.size() > 0 && !audioDownloadView.isShowing()) {
                        // 下载单词对应的音频文件
                        audioDownloadView.start(audioQueue, 0);
                    }
                } else {
                    // For a null or empty word list, words is emptied and the adapter gets the
                    // response's list as it is.
                    words.clear();
                    wordAdapter.clearTo(wordListBean.getWordList());
                }
                // The response's unit name overrides the name set by onUnitsLoaded or by the unit
                // popup.
                unitNameView.setText(wordListBean.getUnitName());
            }
        }

        @Override
        public void onUnitsLoaded(SpokenEnglishUnitsBean spokenEnglishUnitsBean) {
            // units is replaced whenever the response is non-null, even with a null list, which
            // makes the popup tap handler ignore clicks; the label and adapter change only for a
            // non-empty list.
            if (null != spokenEnglishUnitsBean) {
                units = spokenEnglishUnitsBean.getUnits();
                if (null != units && units.size() > 0) {
                    unitNameView.setText(units.get(0).getUnitName());
                    unitAdapter.clearTo(units);
                }
            }
        }
    };

    /**
     * 初始化音频下载框
     */
    private void initDownloadView() {
        // The title string is the Chinese caption shown on the download popup.
        audioDownloadView = new AudioDownloadView(context, mainLayout);
        audioDownloadView.setTitle("下载音频文件");
        audioDownloadView.setPopupDownloadListener(new BaseDownloadPopup.PopupDownloadListener() {
            @Override
            public void onIndexChanged(int index) {
                // Any index change from the download popup closes the whole screen, just as
                // onClose does.
                WordListActivity.this.finish();
            }

            @Override
            public void onClose() {
                WordListActivity.this.finish();
            }

            @Override
            public void onDownloadFinish(int index) {
                // Closes the popup if it is still open and empties the queue once every file is
                // downloaded.
                if (audioDownloadView.isShowing()) {
                    audioDownloadView.close();
                }
                audioQueue.clear();
            }
        });
    }

    /**
     * 单元选择框的初始化
     */
    private void initUnitPopup() {
        // The popup's list height is fixed from measured bar heights so it fits between the unit
        // bar and the bottom buttons.
        View view = View.inflate(context, R.layout.popup_word_list_unit, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        unitPopup = new PopupWindow();
        unitPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        unitPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with outside-touchable and focusable lets a tap outside
        // the popup dismiss it.
        unitPopup.setBackgroundDrawable(new ColorDrawable(0));
        unitPopup.setAnimationStyle(R.style.AnimationFadeUpDown);
        unitPopup.setOutsideTouchable(true);
        unitPopup.setFocusable(true);
        unitPopup.setClippingEnabled(false);

        unitAdapter = new UnitAdapter(context);
        listView.setAdapter(unitAdapter);
        // measure(0, 0) uses an unspecified spec, so both bars report their natural heights before
        // layout has run.
        titleBarLayout.measure(0, 0);
        unitLayout.measure(0, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: heightScreen 1920, title bar 144, unit bar 120 and 80 dp at density 3 (240 px)
        // gives a list height of 1416 px.
        params.height =
                heightScreen - titleBarLayout.getMeasuredHeight() - unitLayout.getMeasuredHeight() - DensityUtils.dip2px(context,
                        80.0F);
        listView.setLayoutParams(params);
        unitPopup.setContentView(view);
        // Every dismissal, by selection or by an outside tap, restores the down arrow and hides
        // the gray overlay.
        unitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                arrowImage.setImageResource(R.drawable.rm_arrow_down);
                grayView.setVisibility(View.GONE);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until the book id, user and unit list are known and the
                // position is within units.
                if (0 == bookId || null == userInfo || null == units || units.size() <= position) {
                    return;
                }
                unitId = units.get(position).getUnitId();
                // The name is set right away; onWordListLoaded sets it again from the response.
                wordLoader.onProgress(userInfo.getUserId(), bookId, unitId);
                unitNameView.setText(units.get(position).getUnitName());
                // Resetting the selection stops the adapter from highlighting a row of the
                // previous unit.
                selectedPosition = -1;
                unitPopup.dismiss();
            }
        });

    }

    /**
     * 更新底部两个button的文字和屏幕常亮
     */
    private void setPlayState(int currentState) {
        // Maps each state to its two button labels; the ready branch leaves the wake lock
        // untouched, so after playing ends it stays held until a pause or onPause.
        this.playState = currentState;
        if (currentState == stateReady) {
            settingsButton.setText("设置");
            continuePauseButton.setText("连读");
        } else if (currentState == statePlaying) {
            settingsButton.setText("退出");
            continuePauseButton.setText("暂停");
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else if (currentState == statePaused) {
            settingsButton.setText("退出");
            continuePauseButton.setText("播放");
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is one tick of continuous reading; false is always returned.
        if (msg.what == 1) {
            // A tick posted before a pause or exit finds playState no longer statePlaying and
            // stops here, which ends the loop.
            if (playState == statePaused || playState == stateReady) {
                return false;
            }
            if (selectedPosition < 0 || selectedPosition >= words.size()) {
                return false;
            }
            // One tick is one playback; its onStop schedules the next tick.
            audioPlayer.play(words.get(selectedPosition).getSysAudioMd5LocalFull());
            int firstIndex = wordListView.getFirstVisiblePosition();
            // The row index is the list position minus the first visible position; it is null when
            // the row is off screen, and then the word still plays without a highlight.
            View view = wordListView.getChildAt(selectedPosition - firstIndex);
            if (view != null) {
                englishText = (TextView) view.findViewById(R.id.english_text);
                englishText.setTextColor(0xFFFF683E);
                playIcon = (ImageView) view.findViewById(R.id.sound);
                playIcon.setImageResource(R.drawable.anim_rm_word_list_play);
                AnimationDrawable drawable = (AnimationDrawable) playIcon.getDrawable();
                drawable.start();
            }
            // With repeatTimes 2, word 0 plays on two ticks: the first leaves repeatCount at 1 and
            // the second resets it to 0 and moves selectedPosition to 1, so during the last
            // repetition selectedPosition already points at the next word.
            repeatCount++;
            if (repeatCount >= repeatTimes) {
                repeatCount = 0;
                selectedPosition++;
            }
            return false;
        }
        return false;
    }

    @Override
    public void initData() {
        // Puts the bottom buttons in the ready state before any data arrives.
        setPlayState(stateReady);
        wordLoader = new ReadingMachinePresenter(context, loadCallback);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bookId = bundle.getLong("book_id");
            userInfo = (UserInfoBean) bundle.getSerializable("child");
            unitId = bundle.getLong("unitId", 0);
            // Without extras no request is made and bookId stays 0, which also blocks unit
            // selection.
            wordLoader.onProgress(userInfo.getUserId(), bookId, unitId);
            wordLoader.onSeek(bookId, userInfo.getUserId());
        }

        wordAdapter = new WordAdapter(context);
        wordListView.setAdapter(wordAdapter);

        // Stored settings are zero-based: a stored count of 1 gives 2 repetitions, and a stored
        // time of 2 gives a 3000 ms gap.
        repeatTimes = (int) mSPU.getLong("word_list_count") + 1;
        pageIntervalMs = (int) mSPU.getLong("word_list_time") + 1;
        pageIntervalMs = pageIntervalMs * 1000;

        unitNameView.setTypeface(FontUtil.getRegularTypeface(context));

        // Runs after the word adapter is set, while the bars are measured for the popup height.
        initUnitPopup();

        audioPlayer = new AudioPlayer(context);
        audioPlayer.setPlayerListener(new AudioPlayer.PlayerListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onDownload() {
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onStop() {
                // In continuous mode the finished row is un-highlighted and then either the next
                // tick is scheduled or the run is reset.
                if (playMode == stateLoading) {
                    // The casts are done only when the icon currently holds a frame animation,
                    // that is, a highlighted row.
                    if (null != playIcon && !BitmapDrawable.class.isInstance(playIcon.getDrawable())
                            && AnimationDrawable.class.isInstance(playIcon.getDrawable())) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) playIcon.getDrawable();
                        frameAnimation.stop();
                        playIcon.setImageResource(R.drawable.rm_word_list_play_0);
                    }
                    if (null != englishText) {
                        englishText.setTextColor(0xFF333333);
                    }
                    // handleMessage has already advanced selectedPosition, so an in-range value
                    // means more words or repetitions remain; otherwise reading is over.
                    if (selectedPosition >= 0 && selectedPosition < words.size()) {
                        wordListView.setSelection(selectedPosition);
                        // 如果没有播放完成，继续下一个单词
                        handler.sendEmptyMessageDelayed(1, pageIntervalMs);
                    } else {
                        // End of the list: scrolling is unlocked, all counters are cleared and the
                        // list returns to the top.
                        wordListView.setScrollEnable(true);
                        playMode = stateIdle;
                        selectedPosition = -1;
                        repeatCount = 0;
                        setPlayState(stateReady);
                        // 播放完成回到第一页
                        wordListView.setSelection(0);
                        // The redraw clears the highlight from any recycled row, because
                        // selectedPosition is now -1.
                        wordAdapter.notifyDataSetChanged();
                    }
                } else if (playMode == stateIdle) {
                    if (null != playIcon && !BitmapDrawable.class.isInstance(playIcon.getDrawable())
                            && AnimationDrawable.class.isInstance(playIcon.getDrawable())) {
                        AnimationDrawable frameAnimation = (AnimationDrawable) playIcon.getDrawable();
                        frameAnimation.stop();
                        playIcon.setImageResource(R.drawable.rm_word_list_play_0);
                    }
                    if (null != englishText) {
                        englishText.setTextColor(0xFF333333);
                    }
                    selectedPosition = -1;
                }
            }

            @Override
            public void onPrepared(View view) {
            }

            @Override
            public void onStop(View view) {
            }

            @Override
            public void updateSeekBarProgress(int duration, int currentSpan) {
            }

            @Override
            public void updateCurrentPosition(int position) {
            }

            @Override
            public void updatePlayTime(PlayerInfo playerInfo) {
            }
        });
    }

    @Override
    public void loadViewLayout() {
        // The Chinese title is the screen caption; the download popup is built here so it exists
        // before any word list arrives.
        setTitleText("单词表");

        initDownloadView();
    }

    @Override
    public void setListener() {
        restartLoadingButton.setOnClickListener(this);
        unitLayout.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        continuePauseButton.setOnClickListener(this);

        wordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps within 1000 ms of the last tap on a row or on the continue button are
                // dropped, because both share lastClickTime.
                long current = Calendar.getInstance().getTimeInMillis();
                if (current - lastClickTime > 1000) {
                    lastClickTime = current;
                } else {
                    AppHelper.noOpLog("wordlist", "why click so quickly?");
                    return;
                }

                selectedPosition = position;
                // The previously highlighted row, if any, is restored before the new one is
                // highlighted.
                if (null != playIcon && !BitmapDrawable.class.isInstance(playIcon.getDrawable())
                        && AnimationDrawable.class.isInstance(playIcon.getDrawable())) {
                    AnimationDrawable frameAnimation = (AnimationDrawable) playIcon.getDrawable();
                    frameAnimation.stop();
                    playIcon.setImageResource(R.drawable.rm_word_list_play_0);
                }
                if (null != englishText) {
                    englishText.setTextColor(0xFF333333);
                }
                // Plays the cached file path worked out in onWordListLoaded for this word.
                audioPlayer.play(words.get(position).getSysAudioMd5LocalFull());

                // Highlights the tapped row and starts its icon animation; onStop restores it in
                // stateIdle mode.
                englishText = (TextView) view.findViewById(R.id.english_text);
                englishText.setTextColor(0xFFFF683E);
                playIcon = (ImageView) view.findViewById(R.id.sound);
                playIcon.setImageResource(R.drawable.anim_rm_word_list_play);
                AnimationDrawable drawable = (AnimationDrawable) playIcon.getDrawable();
                drawable.start();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the reload, continue or pause, settings or exit, and unit buttons.
        switch (v.getId()) {
            // 如果加载数据失败，重新加载数据
            case R.id.restart_loading:
                // Retries both requests exactly as initData does.
                restartLoadingLayout.setVisibility(View.GONE);
                wordLoader.onProgress(userInfo.getUserId(), bookId,
                        unitId);
                wordLoader.onSeek(bookId, userInfo.getUserId());
                break;

            // 连读和暂停按钮事件
            case R.id.continuation_or_pause:
                // 1s内重复点击不执行
                long current = Calendar.getInstance().getTimeInMillis();
                // Same 1000 ms debounce as a row tap, using the same timestamp.
                if (current - lastClickTime > 1000) {
                    lastClickTime = current;
                } else {
                    AppHelper.noOpLog("wordlist", "why click so quickly?");
                    return;
                }

                // With no words there is nothing to read, so the tap is ignored.
                if (words.size() == 0) {
                    return;
                }

                if (playMode == stateLoading) {
                    // Pausing stops the audio; because the ticks advance early, repeatCount 0
                    // means the last word was already counted as done, so stepping back makes
                    // resume replay it: with repeatTimes 2, pausing during word 3's second play
                    // sets selectedPosition from 4 back to 3.
                    if (playState == statePlaying) {
                        setPlayState(statePaused);
                        audioPlayer.stop();
                        // 如果没开始就停止了，则回到上一条
                        if (0 == repeatCount && selectedPosition > 0) {
                            selectedPosition--;
                        } else {
                            // Pausing mid-word restarts that word's repetitions from zero when
                            // resumed.
                            repeatCount = 0;
                        }
                    } else if (playState == statePaused) {
                        // Resuming scrolls to the word and posts a tick after 50 ms to restart the
                        // loop.
                        setPlayState(statePlaying);
                        if (selectedPosition >= 0 && selectedPosition < words.size()) {
                            wordListView.setSelection(selectedPosition);
                        }
                        handler.sendEmptyMessageDelayed(1, 50);
                    }
                } else {
                    // Starting continuous reading locks scrolling and begins at word 0 with a
                    // fresh repeat count.
                    wordListView.setScrollEnable(false);
                    setPlayState(statePlaying);
                    playMode = stateLoading;
                    selectedPosition = 0;
                    repeatCount = 0;
                    if (selectedPosition < 0 || selectedPosition >= words.size()) {
                        selectedPosition = 0;
                    } else {
                        wordListView.setSelection(selectedPosition);
                    }
                    handler.sendEmptyMessageDelayed(1, 50);
                }
                break;

            // 设置和退出按钮事件
            case R.id.settings:
                // The label text set by setPlayState shows the mode: the ready label opens
                // settings, and any other label acts as exit.
                if ("设置".equals(settingsButton.getText().toString())) {
                    if (null == settingsPopup) {
                        // onSave reloads both values from mSPU the same way initData does, rather
                        // than using the callback's arguments.
                        settingsPopup = new WordListSettingsPopup(context, userInfo.getUserId());
                        settingsPopup.setOnSaveListener(new WordListSettingsPopup.SaveListener() {
                            @Override
                            public void onSave(int count, int seconds) {
                                repeatTimes = (int) mSPU.getLong("word_list_count") + 1;
                                pageIntervalMs = (int) mSPU.getLong("word_list_time") + 1;
                                pageIntervalMs = pageIntervalMs * 1000;
                            }
                        });
                    }
                    settingsPopup.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
                } else {
                    // Exit ends continuous reading and scrolls to the top; selectedPosition is
                    // left as it is here.
                    if (playMode == stateLoading) {
                        wordListView.setScrollEnable(true);
                        playMode = stateIdle;
                        audioPlayer.stop();
                        setPlayState(stateReady);
                        wordListView.setSelection(0);
                        repeatCount = 0;
                    }
                }
                break;

            // 单元框
            case R.id.unit_layout:
                // Opening the unit popup also stops continuous reading, so a new unit never loads
                // under a running loop.
                grayView.setVisibility(View.VISIBLE);
                unitPopup.showAsDropDown(unitLayout, 0, 0);
                arrowImage.setImageResource(R.drawable.rm_arrow_up);

                if (playMode == stateLoading) {
                    wordListView.setScrollEnable(true);
                    playMode = stateIdle;
                    audioPlayer.stop();
                    setPlayState(stateReady);
                    wordListView.setSelection(0);
                    repeatCount = 0;
                    selectedPosition = -1;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before init() so the @ViewInject fields are set; the wake lock is
        // created afterwards.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ui_readingmachine_wordlist);
        ViewUtils.inject(this);
        init();

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "sampleapp:reading_machine");
    }

    @Override
    public void onPause() {
        // Leaving the screen resets to ready and single mode, stops the audio and releases the
        // wake lock; any tick already queued is dropped in handleMessage because playState is
        // ready.
        wordListView.setScrollEnable(true);
        setPlayState(stateReady);
        playMode = stateIdle;
        audioPlayer.stop();

        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        super.onPause();
    }

    /**
     * 单元Adapter
     */
    public class UnitAdapter extends AdapterBase<UnitBean> {

        /**
         * Rows show one unit name each, using the item_rm_word_list layout.
         */
        public UnitAdapter(Context context) {
            super(context);
        }

        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            // The holder stored in the view's tag lets recycled rows skip findViewById.
            UnitViewHolder holder = null;
            if (null == convertView) {
                holder = new UnitViewHolder();
                convertView = View.inflate(context, R.layout.item_rm_word_list, null);
                holder.english = (TextView) convertView.findViewById(R.id.english);
                holder.english.setTypeface(FontUtil.getRegularTypeface(context));
                convertView.setTag(holder);
            } else {
                holder = (UnitViewHolder) convertView.getTag();
            }

            UnitBean bean = getItem(position);
            if (null != bean) {
                holder.english.setText(bean.getUnitName());
            }

            return convertView;
        }

        public class UnitViewHolder {
            public TextView english;
        }
    }

    /**
     * 单词Adapter
     */
    public class WordAdapter extends AdapterBase<WordBean> {

        public WordAdapter(Context context) {
            super(context);
        }

        /**
         * Each row shows the word, its translation and a play icon; the divider is hidden on the
         * last row.
         */
        @Override
        public View getExView(int position, View convertView, ViewGroup parent) {
            WordViewHolder holder = null;
            if (null == convertView) {
                holder = new WordViewHolder();
                convertView = View.inflate(context, R.layout.item_readingmachine_word, null);
                holder.englishText = (TextView) convertView.findViewById(R.id.english_text);
                holder.englishText.setTypeface(FontUtil.getRegularTypeface(context));
                holder.translate = (TextView) convertView.findViewById(R.id.translate);
                holder.sound = (ImageView) convertView.findViewById(R.id.sound);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (WordViewHolder) convertView.getTag();
            }

            // 被选中的item变颜色，否则还原颜色
            if (selectedPosition == position) {
                holder.englishText.setTextColor(0xFFFF683E);
                // The animated icon is set but not started here; only handleMessage and a row tap
                // start the animation.
                holder.sound.setImageResource(R.drawable.anim_rm_word_list_play);
            } else {
                holder.englishText.setTextColor(0xFF333333);
                holder.sound.setImageResource(R.drawable.rm_word_list_play_0);
            }

            WordBean bean = getItem(position);
            if (bean != null) {
                holder.englishText.setText(bean.getText());
                holder.translate.setText(bean.getExplanation());
            }

            // getCount() - 1 is the last row, so no divider is drawn below it.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class WordViewHolder {
            public TextView englishText;
            public TextView translate;
            public ImageView sound;
            public View line;
        }
    }
}
