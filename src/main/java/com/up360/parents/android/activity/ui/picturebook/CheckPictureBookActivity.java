/*
 * Shows a picture book one page at a time in a ViewPager and plays each page's audio automatically
 * after a short delay. A control bar, a translation popup and a new-word popup sit over the pages,
 * and the elapsed reading time can be submitted when the last page's audio completes. initData
 * either takes a whole book from the intent or fetches one by ids through HomeworkRequests; both
 * paths reach onBookReady and storageTask. onStorageResult with result 1 downloads missing files
 * first if needed, then builds the pages. The handler, playAudioTask, pageIndex/currentPage and
 * the audioInterrupted flag are shared by page changes, popups, player callbacks and lifecycle
 * methods.
 */
package com.up360.parents.android.activity.ui.picturebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.adapter.TabBarFragmentAdapter;
import com.up360.parents.android.activity.popup.BaseDownloadPopup;
import com.up360.parents.android.activity.ui.PermissionBaseActivity;
import com.up360.parents.android.activity.view.LFSlitherHintPopupWindow;
import com.up360.parents.android.bean.PictureBookBean;
import com.up360.parents.android.bean.PlayerInfo;

import java.util.ArrayList;

import unnamed.AudioPlayer;
import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.HomeworkRequestsCallback;
import unnamed.CustomDialog2;
import unnamed.PopupWindows;
import unnamed.HomeworkRequests;
import unnamed.PictureBookControl;
import unnamed.ScreenListener;
import com.lidroid.xutils.ViewUtils;

public class CheckPictureBookActivity extends PermissionBaseActivity {

    @ViewInject(R.id.rl_picture_book_root)
    RelativeLayout rootLayout;
    @ViewInject(R.id.vp_picture_book)
    ViewPager viewPager;
    @ViewInject(R.id.v_picture_book_pop)
    View anchorView;

    /**
     * Intent extra keys written by the start helpers and read in initData. KEY_PICTURE_BOOK_DETAIL
     * carries a whole serialized book, while KEY_PICTURE_BOOK_ID, together with the homework and
     * student ids, leads to a fetch.
     */
    public static String KEY_PICTURE_BOOK_DETAIL = "picture_book_detail";
    public static String KEY_PICTURE_BOOK_ID = "picture_book_id";
    public static String KEY_HOMEWORK_ID = "picture_homework_id";
    public static String KEY_STUDENT_ID = "picture_homework_studentid";
    public static String KEY_IS_SUBMIT = "picture_homework_issubmit";
    /**
     * Delay in milliseconds between a page becoming current, or the first-use hint closing, and
     * playAudioTask running.
     */
    public static int PLAY_DELAY_MILLIS = 1000;

    /**
     * Values carried by the KEY_FROM_TYPE extra into fromType.
     */
    public static final int PICTURE_BOOK_TYPE_READ = 3601;
    public static final int PICTURE_BOOK_TYPE_ANSWER = 3602;

    public static final String KEY_FROM_TYPE = "picture_book_frome_type";

    private ArrayList<Fragment> pageFragments;
    private PictureBookControl controlBar;
    private AudioPlayer audioPlayer;
    private PlayerStateListener playerListener;
    private OriginalTranslatePopupWindow translatePopup;
    private NewWordPopupWindow newWordPopup;

    private PictureBookFileDownloadView downloadView;
    private DownloadPopupListener downloadListener;
    /**
     * Zero-based index of the shown page, kept in step with the pager by onPageSelected and
     * compared with size - 1 to detect the last page.
     */
    private int pageIndex = 0;

    private PictureBookBean book;
    private PictureBookBean.PictureBookPageBean currentPage;
    private HomeworkRequests bookPresenter;

    /**
     * Set just before the activity itself stops a playing track, so PlayerStateListener.onStop can
     * tell a forced stop from a natural end; onStop clears it again.
     */
    private boolean audioInterrupted = false;
    // 页面不可见时到期的自动播放推迟到重新可见后执行
    private boolean screenStopped = false;
    /**
     * Set by playAudioTask when it fires while screenStopped is true; onStart then clears it and
     * schedules the play again.
     */
    private boolean autoPlayDeferred = false;
    /**
     * 1 when the book was fetched by ids, 2 when it came whole in the intent; it picks which
     * submit call the last page's completion makes.
     */
    private int sourceType = 1;
    private long bookId;
    private long homeworkId;
    private long studentId;
    /**
     * Starts true but is replaced in initData by the stored preference, which is false when
     * absent, so the slide hint appears only until it has been shown once.
     */
    private boolean firstHintShown = true;
    private int fromType = PICTURE_BOOK_TYPE_READ;
    /**
     * Copied from KEY_IS_SUBMIT; the completion callback submits the reading time only when this
     * is true.
     */
    private boolean submitted = false;
    /**
     * True only after a pause from the control bar; popup dismissal resumes paused audio only
     * while this is false, so a user's own pause is kept.
     */
    private boolean isPausedByUser = false;
    // 标记音量检测已执行，避免重复提示
    private boolean audioStarted = false;

    /**
     * Set at the end of initData; the completion callback subtracts it from the current time to
     * get the reading duration in milliseconds.
     */
    private long startTime;

    /**
     * Action codes shared by handleAudioAction and controlBar.updateStatusIcon.
     */
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_PAUSE = 2;
    private ScreenListener screenListener;

    // 最后一页音频播放完成后置位，返回时据此回传结果
    private boolean bookFinished = false;

    /**
     * Single handler for delayed playback; removeCallbacksAndMessages(null) on it cancels any
     * pending playAudioTask on page change, popup opening, stop and destroy.
     */
    private Handler handler = new Handler();

    /**
     * Runs on the handler after PLAY_DELAY_MILLIS. If the screen is stopped it only records the
     * deferral for onStart; otherwise it sets the play icon, checks the volume once per activity,
     * and plays currentPage's getMd5AudioPath when non-empty, else getAudio.
     */
    private Runnable playAudioTask = new Runnable() {
        @Override
        public void run() {
            if (screenStopped) {
                autoPlayDeferred = true;
                return;
            }
            controlBar.updateStatusIcon(CheckPictureBookActivity.ACTION_PLAY);
            // 音量只校验一次
            if (!audioStarted) {
                checkVolume();
                audioStarted = true;
            }

            if (!TextUtils.isEmpty(currentPage.getMd5AudioPath())) {
                playAudio(currentPage.getMd5AudioPath());
            } else {
                playAudio(currentPage.getAudio());
            }
        }
    };

    /**
     * Both the load and refresh results are checked for a non-empty page list, finishing the
     * activity otherwise, then stored and passed on to onBookReady; a load error adds nothing
     * beyond the superclass handling.
     */
    private HomeworkRequestsCallback bookLoadCallback = new HomeworkRequestsCallback() {
        @Override
        public void onBookLoaded(PictureBookBean book) {
            super.onBookLoaded(book);
            if (book == null || book.getBookPages() == null || book.getBookPages().size() == 0) {
                finish();
                return;
            }
            CheckPictureBookActivity.this.book = book;
            onBookReady();
        }

        @Override
        public void onBookRefreshed(PictureBookBean book) {
            super.onBookRefreshed(book);
            if (book == null || book.getBookPages() == null || book.getBookPages().size() == 0) {
                finish();
                return;
            }
            CheckPictureBookActivity.this.book = book;
            onBookReady();
        }

        @Override
        public void onBookError() {
            super.onBookError();
        }
    };

    /**
     * Common entry after a book is known, from either the intent or the network; storageTask comes
     * before any download or view setup.
     */
    private void onBookReady() {
        storageTask();
    }

    // 设置pop类,pop类的监听等
    private void initPopups() {

        // Each popup is created only once. On dismissal it resumes audio that the popup itself
        // paused; a pause made by the user, where isPausedByUser is true, stays paused.
        if (translatePopup == null) {
            translatePopup = new OriginalTranslatePopupWindow(context);
            translatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (audioPlayer != null && audioPlayer.isPaused() && !isPausedByUser) {
                        audioPlayer.resume();
                        controlBar.updateStatusIcon(CheckPictureBookActivity.ACTION_PLAY);
                    }
                }
            });
        }

        if (newWordPopup == null) {
            newWordPopup = new NewWordPopupWindow(context);
            newWordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (audioPlayer != null && audioPlayer.isPaused() && !isPausedByUser) {
                        audioPlayer.resume();
                        controlBar.updateStatusIcon(CheckPictureBookActivity.ACTION_PLAY);
                    }
                    // The new-word popup also stops its own player through stopPlay when it
                    // closes.
                    newWordPopup.stopPlay();
                }
            });
        }
    }

    /**
     * Does nothing once onDestroy has set the player to null. A track that is already playing is
     * stopped with audioInterrupted set, so its onStop is not taken for a natural end before the
     * new path starts.
     */
    private void playAudio(String path) {
        if (audioPlayer == null) {
            return;
        }

        if (audioPlayer.isPlaying()) {
            this.audioInterrupted = true;
            audioPlayer.stop();
        }
        audioPlayer.play(path);
    }

    private void initAudioPlayer() {
        playerListener = new PlayerStateListener();
        audioPlayer = new AudioPlayer(context);
        audioPlayer.setPlayerCallback(playerListener);
        // When the last page's audio completes, the end layout is shown and, only if submitted is
        // true, the elapsed time is sent: sourceType 1 goes to submitHomeworkPictureRead with "1"
        // and the homework id, and sourceType 2 goes to submitPictureReadTime. On any other page
        // only the to-answer icon appears.
        audioPlayer.setCompletionCallback(new AudioPlayer.Callback() {
            @Override
            public void onCompletion() {
                if (pageIndex == book.getBookPages().size() - 1) {
                    controlBar.showEndLayout();
                    controlBar.setControlsVisibility(View.VISIBLE, View.GONE);
                    controlBar.updateStatusIcon(3);
                    if (!submitted) {
                        return;
                    }
                    // Milliseconds since startTime, cast to int; for example 95 seconds of reading
                    // gives k = 95000.
                    int k = (int) (System.currentTimeMillis() - startTime);
                    if (sourceType == 1) {
                        bookPresenter.submitHomeworkPictureRead(homeworkId, "1", studentId, bookId, k);
                    } else {
                        bookPresenter.submitPictureReadTime(studentId, bookId, k);
                    }
                } else {
                    controlBar.showToAnswerIcon();
                }
            }
        });
    }

    /**
     * Builds the listener that turns control-bar events into pager moves, playback actions, popups
     * and the result for the caller.
     */
    private void initControlBar() {
        PictureBookControl.ControlListener listener = new PictureBookControl.ControlListener() {

            @Override
            public void onAutoHide() {
                // The arrowScroll call moves the pager, and the resulting onPageSelected schedules
                // the next page's audio.
                controlBar.updateStatusIcon(0);
                viewPager.arrowScroll(66);
            }

            @Override
            public void onKeyNavigate(int direction) {
                // The bar is reset and a playing track is stopped only when the scroll actually
                // moved; audioInterrupted is set so the forced stop is not counted as a finished
                // page.
                boolean success = viewPager.arrowScroll(direction);
                if (success) {
                    controlBar.reset();
                }

                if (success && audioPlayer.isPlaying()) {
                    controlBar.updateStatusIcon(0);
                    audioInterrupted = true;
                    audioPlayer.stop();
                }
            }

            @Override
            public void onPlayStateChanged(int action) {
                handleAudioAction(action);
            }

            @Override
            public void onReadAgain() {
                viewPager.setCurrentItem(0);
                controlBar.updateStatusIcon(0);
                controlBar.reset();
                // currentPage and pageIndex are reset directly, so a playAudioTask that runs
                // before any page callback still plays page 0.
                currentPage = book.getBookPages().get(0);
                pageIndex = 0;
                // 只有一页时不会触发翻页回调，需手动安排播放
                if (book.getBookPages().size() == 1) {
                    handler.postDelayed(playAudioTask, PLAY_DELAY_MILLIS);
                }
            }

            @Override
            public void onToAnswer() {
                // Hands the whole book back to the caller under "pictureBook" with RESULT_OK, then
                // closes.
                Intent intent = new Intent();
                intent.putExtra("pictureBook", book);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onNewWordClicked() {
                showNewWordPopup();
            }

            @Override
            public void onOriginalClicked() {
                showTranslatePopup();
            }
        };

        controlBar = new PictureBookControl(this, listener);
    }

    /**
     * Called once files are ready. showFirstHintOrPlay runs first, but its play is delayed or
     * posted, so currentPage is set to page 0 before playAudioTask reads it. A ShowTextFlag of "0"
     * hides the original-text button, a ScreenType of "1" forces landscape full screen, and a
     * ReadFlag of "0" hides the to-answer control.
     */
    private void initBookViews() {

        showFirstHintOrPlay();

        currentPage = book.getBookPages().get(0);

        if ("0".equals(book.getShowTextFlag())) {
            controlBar.setShowOriginalButton(false);
        }
        if ("1".equals(book.getScreenType())) {
            setLandscapeFullScreen();
        }
        if (book != null && book.getBookPages() != null) {
            initPager();
        } else {
            finish();
        }

        if ("0".equals(book.getReadFlag())) {
            controlBar.hideToAnswerIcon();
            controlBar.setShowToAnswer(false);
        } else {
            controlBar.setShowToAnswer(true);
        }

        newWordPopup.bindNewWord(book.getBookWords());
    }

    /**
     * Builds one fragment per page, each image preferring getMd5ImagePath and falling back to
     * getImage, then attaches the adapter and a listener whose onPageSelected drives page state
     * and autoplay.
     */
    private void initPager() {
        pageFragments = new ArrayList<>();
        int size = book.getBookPages().size();
        for (int i = 0; i < size; i++) {
            String path = book.getBookPages().get(i).getMd5ImagePath();
            if (TextUtils.isEmpty(path)) {
                path = book.getBookPages().get(i).getImage();
            }
            CheckPictureBookFragment fragment = CheckPictureBookFragment.newInstance(path);
            pageFragments.add(fragment);
        }
        controlBar.setTotalPage(size);

        viewPager.setCurrentItem(0);
        new TabBarFragmentAdapter(getSupportFragmentManager(), viewPager, pageFragments);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The bar counts from 1, so position 2 shows page 3.
                controlBar.setCurrentPage(position + 1);
                pageIndex = position;
                // Cancels the previous page's pending play, so only the newly selected page's
                // audio is scheduled.
                handler.removeCallbacksAndMessages(null);
                showCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }
        });
    }

    /**
     * Syncs currentPage with pageIndex and schedules its audio after PLAY_DELAY_MILLIS.
     */
    private void showCurrentPage() {
        currentPage = book.getBookPages().get(pageIndex);
        viewPager.setCurrentItem(pageIndex);
        scheduleAutoPlay();
    }

    /**
     * Ignored when the popup is already open or no page is current. Opening it cancels pending
     * autoplay and the bar countdown; a playing track is paused with isPausedByUser false, so
     * dismissal resumes it.
     */
    private void showTranslatePopup() {
        if (translatePopup.isShowing()) {
            return;
        }

        if (currentPage == null) {
            return;
        }

        translatePopup.setText(currentPage.getText(), currentPage.getExplanation());
        translatePopup.showAsDropDown(anchorView, 0, 0);
        handler.removeCallbacksAndMessages(null);
        controlBar.stopCountdown();

        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            isPausedByUser = false;
            controlBar.updateStatusIcon(CheckPictureBookActivity.ACTION_PAUSE);
        }
    }

    /**
     * Same flow as the translation popup without the page check: pending autoplay is cancelled,
     * and a playing track is paused in a way that dismissal will undo.
     */
    private void showNewWordPopup() {
        if (newWordPopup.isShowing()) {
            return;
        }

        newWordPopup.showAsDropDown(anchorView, 0, 0);
        handler.removeCallbacksAndMessages(null);
        controlBar.stopCountdown();
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            isPausedByUser = false;
            controlBar.updateStatusIcon(CheckPictureBookActivity.ACTION_PAUSE);
        }
    }

    /**
     * Compares the music stream volume with its maximum and shows a long toast below 10 percent;
     * with a maximum of 15, a level of 1 gives about 0.067 and shows the toast, while 2 gives
     * about 0.133 and does not.
     */
    private void checkVolume() {
        AudioManager am = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        double current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        double percent = 1.0f * current / max;
        if (percent < 0.1) {
            Toast.makeText(context, "音量过小,请调大手机音量", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shared by screen off, user leave and state saving. It keeps isPausedByUser false, so a later
     * popup dismissal may resume the track, and it always stops the bar countdown, even when
     * nothing is playing.
     */
    private void pausePlayback() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            isPausedByUser = false;
            controlBar.updateStatusIcon(ACTION_PAUSE);
        }
        controlBar.stopCountdown();
    }

    private void scheduleAutoPlay() {
        handler.postDelayed(playAudioTask, PLAY_DELAY_MILLIS);
    }

    /**
     * Marks the pause as the user's own, so popup dismissal leaves it paused.
     */
    private void onPlayingPaused() {
        audioPlayer.pause();
        isPausedByUser = true;
    }

    private void onPausedResumed() {
        audioPlayer.resume();
    }

    /**
     * Jumps back to page 0 and plays its audio at once, without the autoplay delay.
     */
    private void restartAudio() {
        viewPager.setCurrentItem(0);
        currentPage = book.getBookPages().get(0);
        pageIndex = 0;
        if (!TextUtils.isEmpty(currentPage.getMd5AudioPath())) {
            playAudio(currentPage.getMd5AudioPath());
        } else {
            playAudio(currentPage.getAudio());
        }
    }

    /**
     * Set in onCreate and cleared in onDestroy, so the display stays on for the whole reading
     * session.
     */
    private void setKeepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setLandscapeFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * When the hint has not been shown, it is created in a post on rootLayout, the flag is stored
     * in preferences at once, and autoplay waits until the hint is dismissed. Otherwise autoplay
     * is scheduled straight away.
     */
    private void showFirstHintOrPlay() {
        if (!firstHintShown) {
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    LFSlitherHintPopupWindow pop = (LFSlitherHintPopupWindow) PopupWindows.createHintPopup(context);
                    pop.setHintText(R.drawable.picture_hint_img);
                    pop.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                    firstHintShown = true;
                    mSPU.putBoolean("check_picture_book_first_hint", firstHintShown);
                    pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            scheduleAutoPlay();
                        }
                    });
                }
            });
        } else {
            scheduleAutoPlay();
        }
    }

    /**
     * PLAY resumes a paused track or starts the current page's audio, PAUSE acts only while
     * playing and marks the pause as the user's, and 4 restarts from the first page. Any other
     * action is ignored.
     */
    private void handleAudioAction(int action) {
        switch (action) {
            case ACTION_PLAY:
                if (audioPlayer.isPaused()) {
                    onPausedResumed();
                } else {
                    if (currentPage != null) {
                        if (!TextUtils.isEmpty(currentPage.getMd5AudioPath())) {
                            playAudio(currentPage.getMd5AudioPath());
                        } else {
                            playAudio(currentPage.getAudio());
                        }
                    }
                }
                break;
            case ACTION_PAUSE:
                if (audioPlayer.isPlaying()) {
                    onPlayingPaused();
                }
                break;
            case 4:
                restartAudio();
                break;
        }
    }

    /**
     * The id-based start helpers fill the same extras, so initData takes its fetch branch; they
     * differ only in what launches the activity for its result.
     */
    public static void start(Activity context, long homeworkId, long bookId, long studentId,
            int requestId, int fromType, boolean isSubmit) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_PICTURE_BOOK_ID, bookId);
        bundle.putLong(KEY_HOMEWORK_ID, homeworkId);
        bundle.putLong(KEY_STUDENT_ID, studentId);
        bundle.putInt(KEY_FROM_TYPE, fromType);
        bundle.putBoolean(KEY_IS_SUBMIT, isSubmit);
        start4Result(bundle, context, requestId);
    }

    public static void start(Fragment fragment, Context context, long homeworkId, long bookId,
            long studentId, int requestId, int fromType, boolean isSubmit) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_PICTURE_BOOK_ID, bookId);
        bundle.putLong(KEY_HOMEWORK_ID, homeworkId);
        bundle.putLong(KEY_STUDENT_ID, studentId);
        bundle.putInt(KEY_FROM_TYPE, fromType);
        bundle.putBoolean(KEY_IS_SUBMIT, isSubmit);
        Intent intent = new Intent(context, CheckPictureBookActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestId);
    }

    public static void start(Activity context, Context c, long homeworkId, long bookId,
            long studentId, int requestId, int fromType, boolean isSubmit) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_PICTURE_BOOK_ID, bookId);
        bundle.putLong(KEY_HOMEWORK_ID, homeworkId);
        bundle.putLong(KEY_STUDENT_ID, studentId);
        bundle.putInt(KEY_FROM_TYPE, fromType);
        bundle.putBoolean(KEY_IS_SUBMIT, isSubmit);
        Intent intent = new Intent(c, CheckPictureBookActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, requestId);
    }

    /**
     * Puts the whole book in the extras, so initData uses it directly with sourceType 2 and no
     * homework id.
     */
    public static void start(Activity context, PictureBookBean b, long studentId, int requestId,
            int fromType, boolean isSubmit) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PICTURE_BOOK_DETAIL, b);
        bundle.putLong(KEY_STUDENT_ID, studentId);
        bundle.putInt(KEY_FROM_TYPE, fromType);
        bundle.putBoolean(KEY_IS_SUBMIT, isSubmit);
        start4Result(bundle, context, requestId);
    }

    /**
     * Starts the activity with the given extras so the caller receives its result under requestId.
     */
    public static void start4Result(Bundle bundle, Activity activity, int requestId) {
        Intent intent = new Intent(activity, CheckPictureBookActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * The keep-screen-on flag is added after init, and removed again in onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ui_h2_picture_book);
        ViewUtils.inject(this);
        init();
        setKeepScreenOn();
    }

    /**
     * Screen off and leaving the app both pause through pausePlayback; screen on and unlock do
     * nothing, so playback stays paused until the user acts.
     */
    @Override
    public void setListener() {
        screenListener = new ScreenListener(context);
        screenListener.setCallback(new ScreenListener.Callback() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                pausePlayback();
            }

            @Override
            public void onUserPresent() {

            }

            @Override
            public void onUserLeave() {
                pausePlayback();
            }
        });
    }

    /**
     * The player is set to null so any later playAudio call returns without playing; pending
     * tasks, the countdown and the screen listener are released as well.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
        clearKeepScreenOn();
        handler.removeCallbacksAndMessages(null);
        controlBar.stopCountdown();
        screenListener.unregister();
    }

    /**
     * Saving state also pauses audio and the countdown, through pausePlayback.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        pausePlayback();
    }

    /**
     * Back first closes an open new-word or translation popup. Only when neither is open does it
     * leave, returning RESULT_OK without extras if the last page's audio ended naturally.
     */
    @Override
    public void onBackPressed() {
        if (newWordPopup != null && newWordPopup.isShowing()) {
            newWordPopup.dismiss();
            return;
        }

        if (translatePopup != null && translatePopup.isShowing()) {
            translatePopup.dismiss();
            return;
        }

        if (bookFinished) {
            setResult(RESULT_OK);
        }

        super.onBackPressed();
    }

    /**
     * Clears the stopped state and replays an autoplay that came due while stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        screenStopped = false;
        if (autoPlayDeferred) {
            autoPlayDeferred = false;
            scheduleAutoPlay();
        }
    }

    /**
     * Stopping cancels the track and pending autoplay when something is playing; otherwise a
     * pending autoplay waits until the screen starts again.
     */
    @Override
    public void onStop() {
        super.onStop();
        screenStopped = true;
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            // Set before stop so PlayerStateListener.onStop does not mark the book finished.
            audioInterrupted = true;
            audioPlayer.stop();
            controlBar.updateStatusIcon(0);
            handler.removeCallbacksAndMessages(null);
            controlBar.stopCountdown();
        }
    }

    /**
     * Creates the download popup over rootLayout and the single listener that receives its
     * progress events.
     */
    @Override
    public void loadViewLayout() {
        downloadView = new PictureBookFileDownloadView(context, rootLayout);
        downloadView.setTitle("绘本下载中，请稍候");
        downloadListener = new DownloadPopupListener();
    }

    /**
     * The control bar, popups and player are created before the extras are read, since the book
     * callbacks and onBookReady use them. A missing bundle, or one with neither book key, finishes
     * the activity; if both keys are present, the whole book wins.
     */
    @Override
    public void initData() {
        bookPresenter = new HomeworkRequests(context, bookLoadCallback);
        firstHintShown = mSPU.getBoolean("check_picture_book_first_hint", false);
        initControlBar();
        initPopups();
        initAudioPlayer();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        // getInt and getBoolean give 0 and false when the caller left these extras out.
        fromType = bundle.getInt(KEY_FROM_TYPE);
        submitted = bundle.getBoolean(KEY_IS_SUBMIT);
        if (bundle.containsKey(KEY_PICTURE_BOOK_DETAIL)) {
            book = (PictureBookBean) bundle.getSerializable(KEY_PICTURE_BOOK_DETAIL);
            if (book == null || book.getBookPages() == null || book.getBookPages().size() == 0) {
                finish();
                return;
            }
            studentId = bundle.getLong(KEY_STUDENT_ID);
            sourceType = 2;
            this.bookId = this.book.getBookId();
            onBookReady();
        } else if (bundle.containsKey(KEY_PICTURE_BOOK_ID)) {
            // The fetch path sets the popup's permission flag here; the other path sets it only
            // when onStorageResult reports 1.
            if (newWordPopup != null) {
                newWordPopup.setIsGrantedPermission(true);
            }
            bookId = bundle.getLong(KEY_PICTURE_BOOK_ID);
            homeworkId = bundle.getLong(KEY_HOMEWORK_ID);
            studentId = bundle.getLong(KEY_STUDENT_ID);
            sourceType = 1;
            // Asynchronous call; the book arrives in bookLoadCallback, which continues to
            // onBookReady.
            requestBookData();
        } else {
            finish();
            return;
        }
        // Reached only by the two successful branches, since every other branch returns first.
        startTime = System.currentTimeMillis();
    }

    /**
     * A non-empty list from DownloadUtil.getDownLoadList starts a download, and the views are
     * built when it finishes; otherwise the views are built at once.
     */
    private void checkDownloadAndStart() {
        ArrayList<String> filePaths = DownloadUtil.getDownLoadList(context, book);
        if (filePaths != null && filePaths.size() > 0) {
            startDownload(filePaths);
        } else {
            initBookViews();
        }
    }

    /**
     * A positive homeworkId picks the homework detail request; zero or a negative value picks
     * getPictureDetail4Auto.
     */
    private void requestBookData() {
        if (homeworkId > 0) {
            bookPresenter.getPictureBookDetail4Homework(homeworkId, studentId, bookId);
        } else {
            bookPresenter.getPictureDetail4Auto(studentId, bookId);
        }
    }

    /**
     * Prompts before downloading only when the mobile network reports CONNECTED. If the lookup
     * throws, for example because no mobile network info is available, state stays null and the
     * download starts without asking.
     */
    private void startDownload(final ArrayList<String> audiosPaths) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo.State state = null;
        try {
            state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Exception e) {

        }
        if (state != null && NetworkInfo.State.CONNECTED == state) {
            showMobileDataDialog(audiosPaths);
        } else {
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    downloadView.start(audiosPaths, 0);
                    downloadView.setPopupDownloadListener(downloadListener);
                }
            });
        }
    }

    /**
     * Shows the estimated size from DownloadUtil.getFileLength in the message. Cancel only closes
     * the dialog; Continue starts the download at index 0. The dialog is not shown once the
     * activity is finishing, or, above JELLY_BEAN, destroyed.
     */
    private void showMobileDataDialog(final ArrayList<String> audiosPaths) {
        CustomDialog2.Builder builder = new CustomDialog2.Builder(context);
        View layout = View.inflate(context, R.layout.dialog_prompt_content_35_36, null);
        TextView textView = (TextView) layout.findViewById(R.id.msg);
        textView.setText(
                "你正在使用手机流量下载" + "(约" + DownloadUtil.getFileLength(book, audiosPaths) + "M)");
        builder.setContentView(layout);
        builder.setNegativeButton("取消下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, 2);
        builder.setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downloadView.start(audiosPaths, 0);
                downloadView.setPopupDownloadListener(downloadListener);
                dialog.dismiss();
            }
        }, 1);
        Dialog dialog = builder.create();
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
        {
            if (context.isDestroyed()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * Result 1 continues to the download check and grants the new-word popup its permission flag;
     * any other result closes the activity.
     */
    @Override
    public void onStorageResult(int result) {
        super.onStorageResult(result);

        if (result == 1) {
            checkDownloadAndStart();
            if (newWordPopup != null) {
                newWordPopup.setIsGrantedPermission(true);
            }
        } else {
            finish();
        }
    }

    /**
     * Returns false, so no message is treated as handled here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Receives player events; only onPrepared and onStop affect the screen, and the other
     * callbacks are left empty.
     */
    public class PlayerStateListener implements AudioPlayer.PlayerCallback {

        @Override
        public void onPrepared() {
            controlBar.updateStatusIcon(ACTION_PLAY);
        }

        /**
         * A stop not flagged as interrupted counts as a natural end: the status icon changes and,
         * on the last page, bookFinished and the to-answer control are set. A flagged stop only
         * clears the flag, which therefore covers exactly one stop.
         */
        @Override
        public void onStop() {
            if (!audioInterrupted) {
                controlBar.updateStatusIcon(3);
                if (book != null && book.getBookPages() != null) {
                    if (pageIndex == book.getBookPages().size() - 1) {
                        bookFinished = true;
                        controlBar.setShowToAnswer(true);
                    }
                }
            } else {
                audioInterrupted = false;
            }
        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onDownloadFinished() {

        }

        @Override
        public void onPrepared(View v) {

        }

        @Override
        public void onStop(View v) {

        }

        @Override
        public void updatePlayTime(PlayerInfo playerInfo) {

        }

        @Override
        public void updateCurrentPosition(int position) {

        }

        @Override
        public void updateSeekBarProgress(int curTime, int totalTime) {

        }
    }

    /**
     * Any index change or closing of the download popup ends the activity; a finished download
     * closes the popup and builds the pages unless the activity is already finishing.
     */
    public class DownloadPopupListener implements BaseDownloadPopup.PopupDownloadListener {

        @Override
        public void onIndexChanged(int prevIndex) {
            finish();
        }

        @Override
        public void onClose() {
            finish();
        }

        @Override
        public void onDownloadFinish(int index) {
            if (downloadView.isShowing()) {
                downloadView.close();
            }

            if (!isFinishing()) {
                initBookViews();
            }
        }
    }
}
