/*
 * Wires the reading controls of a picture-book screen: it finds the views in the given activity,
 * turns taps and horizontal swipes into ControlListener callbacks, keeps a play state that drives
 * the status icon, and runs a per-second countdown on a Handler that ends by setting the state to
 * playing and calling onAutoHide. The constructor looks views up by id, so the activity's layout
 * must already be set. One Handler carries both the countdown ticks and the final task, and
 * several paths clear every pending message on it, which cancels any countdown in progress.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

/**
 * 绘本阅读的控制元素
 */

public class PictureBookControl {
    public Activity activity;
    public ControlListener listener;

    public View rootView; // 根视图
    public TextView currentPageText; // 当前页码
    public TextView totalPageText; // 总页数
    public ImageView backButton; // 返回按钮
    public ImageView statusButton; // 播放状态按钮（播放/暂停/重播）
    public TextView originalButton; // 查原文按钮
    public TextView newWordButton; // 生字按钮
    public TextView tipsText; // 提示文字
    public TextView readAgainButton; // 重新阅读按钮
    public LinearLayout endLayout; // 阅读完成的布局
    public TextView toAnswerButton; // 去答题按钮
    public ImageView toAnswerIcon; // 去答题图标

    public static final int STATE_INITIAL = 0; // 初始状态
    public static final int STATE_PLAYING = 1; // 播放状态
    public static final int STATE_PAUSED = 2; // 暂停状态
    public static final int STATE_FINISHED = 3; // 播放完成状态
    public static final int STATE_REPLAY = 4; // 重播状态
    /**
     * Read and written by the status-button click, and also written by the final countdown task
     * and by updateStatusIcon(), which stores whatever state it is given.
     */
    public int playState = STATE_INITIAL; // 当前页面的播放状态

    /**
     * Going by the code, this is the countdown length: 3000 ms gives three one-second ticks before
     * the final task runs.
     */
    public static final int AUTO_HIDE_DELAY_MS = 3000; // 自动播放下一页的倒计时时长
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread with a Looper, normally the main thread, and every
     * posted task runs there.
     */
    public Handler handler = new Handler();

    // 手势相关属性
    public float lastTouchX;
    public float lastTouchY;
    public long touchDownTime;
    public float totalDeltaX;
    public float totalDeltaY;
    /**
     * Minimum movement in pixels before a stroke can count as a swipe, read from the platform
     * configuration in the constructor so it is scaled for the device.
     */
    public int touchSlop;

    /**
     * True from startCountdown() until the final task runs, stopCountdown() or reset() is called,
     * or a status click in the finished state cancels it.
     */
    public boolean countdownActive = false;
    public int countdownMillis = AUTO_HIDE_DELAY_MS;

    // 滑动方向：向左滑为 View.FOCUS_RIGHT，向右滑为 View.FOCUS_LEFT
    public int swipeKeyCode = View.FOCUS_RIGHT;

    public boolean showOriginalButton = true;  // 是否显示“查原文”
    public boolean showToAnswer = false; // 是否显示“去答题”图标

    public interface ControlListener {
        void onPlayStateChanged(int state);
        void onNewWordClicked();
        void onOriginalClicked();
        void onReadAgain();
        void onToAnswer();
        void onKeyNavigate(int keyCode);
        void onAutoHide();
    }

    public PictureBookControl(Activity activity, ControlListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        bindViews();
    }

    private void bindViews() {
        rootView = activity.findViewById(R.id.fragment_picture_book_control);
        backButton = (ImageView) activity.findViewById(R.id.iv_picture_book_control_back);
        originalButton = (TextView) activity.findViewById(R.id.tv_picture_book_control_original);
        newWordButton = (TextView) activity.findViewById(R.id.tv_picture_book_control_newword);
        statusButton = (ImageView) activity.findViewById(R.id.iv_picture_book_control_status);
        currentPageText = (TextView) activity.findViewById(R.id.tv_picture_book_control_currpage);
        totalPageText = (TextView) activity.findViewById(R.id.tv_picture_book_control_total);
        tipsText = (TextView) activity.findViewById(R.id.tv_picture_book_control_tips);
        readAgainButton = (TextView) activity.findViewById(R.id.tv_picture_book_control_readagain);
        toAnswerButton = (TextView) activity.findViewById(R.id.tv_picture_book_to_answer);
        endLayout = (LinearLayout) activity.findViewById(R.id.ll_picture_book_control_end);
        toAnswerIcon = (ImageView) activity.findViewById(R.id.iv_picture_book_control_toanswer);

        // Every click moves the state to playing except from playing, which pauses; the finished
        // branch also cancels an active countdown and hides the end layout. Afterwards the icon is
        // refreshed and all pending handler tasks are removed, so a click during a countdown stops
        // its ticks even outside the finished branch.
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (playState) {
                    case STATE_INITIAL:
                        playState = STATE_PLAYING;
                        listener.onPlayStateChanged(playState);
                        break;
                    case STATE_PLAYING:
                        playState = STATE_PAUSED;
                        listener.onPlayStateChanged(playState);
                        break;
                    case STATE_PAUSED:
                        playState = STATE_PLAYING;
                        listener.onPlayStateChanged(playState);
                        break;
                    case STATE_FINISHED:
                        playState = STATE_PLAYING;
                        listener.onPlayStateChanged(playState);
                        // 如果自动倒计时还存在，那么直接变为播放，不需要倒计时了
                        if (countdownActive) {
                            tipsText.setVisibility(View.INVISIBLE);
                            handler.removeCallbacksAndMessages(null);
                            countdownActive = false;
                        }
                        if (endLayout.getVisibility() == View.VISIBLE) {
                            endLayout.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case STATE_REPLAY:
                        playState = STATE_PLAYING;
                        listener.onPlayStateChanged(playState);
                        break;
                }
                updateStatusIcon(playState);
                handler.removeCallbacksAndMessages(null);
            }
        });

        originalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOriginalClicked();
            }
        });

        newWordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNewWordClicked();
            }
        });

        toAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToAnswer();
            }
        });

        toAnswerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToAnswer();
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControls();
            }
        });

        // 处理滑动事件
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the view's own click handling see the same events, so a
                // plain tap still toggles the controls; returning true on a recognised swipe's
                // ACTION_UP keeps that gesture from also counting as a click.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        totalDeltaX = 0;
                        totalDeltaY = 0;
                        touchDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Sums absolute step sizes rather than net displacement, so a
                        // back-and-forth wiggle adds up like one long stroke.
                        totalDeltaX += Math.abs(event.getX() - lastTouchX);
                        totalDeltaY += Math.abs(event.getY() - lastTouchY);
                        // Direction comes from the last move step only: leftward motion gives
                        // FOCUS_RIGHT, anything else FOCUS_LEFT.
                        if (event.getX() < lastTouchX) {
                            swipeKeyCode = View.FOCUS_RIGHT;
                        } else {
                            swipeKeyCode = View.FOCUS_LEFT;
                        }
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        long delta = System.currentTimeMillis() - touchDownTime;
                        // A swipe needs more than 50 ms, horizontal travel above the slop and more
                        // horizontal than vertical travel; e.g. with a slop of 16, a 200 ms stroke
                        // covering 40 px across and 10 px down navigates, while a 30 ms flick
                        // falls through to the click.
                        if(delta > 50 && totalDeltaX > touchSlop && totalDeltaX > totalDeltaY) {
                            listener.onKeyNavigate(swipeKeyCode);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        readAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReadAgain();
                // Hiding the end layout after notifying the listener also lets toggleControls()
                // act again.
                endLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    // 显示阅读结束布局
    public void showEndLayout() {
        endLayout.setVisibility(View.VISIBLE);
    }

    public Runnable hideControlTask = new Runnable() {
        @Override
        public void run() {
            // Restores the full countdown length so the next startCountdown() begins from 3000 ms
            // again.
            countdownMillis = AUTO_HIDE_DELAY_MS;
            tipsText.setVisibility(View.INVISIBLE);
            playState = STATE_PLAYING;
            countdownActive = false;
            updateStatusIcon(playState);
            listener.onAutoHide();
        }
    };

    // 开始自动播放提示
    public void startCountdown() {
        tipsText.setVisibility(View.VISIBLE);
        countdownActive = true;
        countdownMillis = AUTO_HIDE_DELAY_MS;
        handler.post(countdownTask);
    }

    // 隐藏“去答题”图标
    public void hideToAnswerIcon() {
        toAnswerIcon.setVisibility(View.GONE);
    }

    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Trace from 3000: shows 3, drops to 2000 and reposts; shows 2, drops to 1000 and
            // reposts; shows 1, drops to 0 and posts the final task one second later, about three
            // seconds after the start.
            tipsText.setText((countdownMillis/1000) + "秒后播放下一页");
            countdownMillis -= 1000;
            if (countdownMillis > 0) {
                handler.postDelayed(countdownTask, 1000);
            } else {
                handler.postDelayed(hideControlTask, 1000);
            }
        }
    };

    public void toggleControls() {
        // 如果显示了结束页，则不进行切换
        if (endLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The back button's visibility stands for the whole control set; the tips text keeps
        // whatever visibility it already has.
        if (backButton.getVisibility() == View.VISIBLE) {
            setControlsVisibility(View.INVISIBLE, tipsText.getVisibility());
        } else {
            setControlsVisibility(View.VISIBLE, tipsText.getVisibility());
        }
    }

    public void stopCountdown() {
        // Removes every pending task on the shared handler, the final task included, and hides the
        // tips text with GONE where other paths use INVISIBLE.
        handler.removeCallbacksAndMessages(null);
        countdownActive = false;
        tipsText.setVisibility(View.GONE);
    }

    public void setCurrentPage(int page) {
        // Writes the page with a trailing slash, e.g. 5 becomes "5/", which sits beside the total
        // text "12" to read as 5/12.
        currentPageText.setText(page + "/");
    }

    public void reset() {
        // Cancels only the two countdown tasks, unlike stopCountdown(), then shows all controls
        // with the tips hidden and restores the countdown length; the icon update also sets
        // playState back to initial.
        updateStatusIcon(PictureBookControl.STATE_INITIAL);

        endLayout.setVisibility(View.GONE);
        handler.removeCallbacks(hideControlTask);
        handler.removeCallbacks(countdownTask);
        countdownActive = false;
        setControlsVisibility(View.VISIBLE, View.GONE);
        countdownMillis = AUTO_HIDE_DELAY_MS;
    }

    public void updateStatusIcon(int state) {
        // Because playState is assigned here, any caller that refreshes the icon also changes what
        // the next status click does; initial and paused share the play icon, finished and replay
        // share the replay icon, and other values keep the current image.
        playState = state;
        switch (playState) {
            case STATE_INITIAL:
                statusButton.setImageResource(R.drawable.icon_picture_book_play);
                break;
            case STATE_PLAYING:
                statusButton.setImageResource(R.drawable.icon_picture_book_pause);
                break;
            case STATE_PAUSED:
                statusButton.setImageResource(R.drawable.icon_picture_book_play);
                break;
            case STATE_FINISHED:
                statusButton.setImageResource(R.drawable.icon_picture_book_replay);
                break;
            case STATE_REPLAY:
                statusButton.setImageResource(R.drawable.icon_picture_book_replay);
                break;
        }
    }

    // 设置是否显示“去答题”图标
    public void setShowToAnswer(boolean show) {
        // Only records the flag; the icon changes on the next setControlsVisibility() call or
        // through showToAnswerIcon() and hideToAnswerIcon().
        showToAnswer = show;
    }

    public void setControlsVisibility(int visibility, int tipsVisibility) {
        // Views gated by showOriginalButton and showToAnswer are left untouched while their flag
        // is false, so once hidden they stay hidden across toggles; the end layout and the
        // read-again button are not changed here.
        newWordButton.setVisibility(visibility);
        if (showOriginalButton) {
            originalButton.setVisibility(visibility);
        }
        totalPageText.setVisibility(visibility);
        currentPageText.setVisibility(visibility);
        backButton.setVisibility(visibility);
        statusButton.setVisibility(visibility);
        tipsText.setVisibility(tipsVisibility);
        if (showToAnswer) {
            toAnswerIcon.setVisibility(visibility);
        }
    }

    // 设置显示“查原文”
    public void setShowOriginalButton(boolean show) {
        // Turning the flag on does not show the button by itself; it reappears with the next
        // setControlsVisibility() call.
        showOriginalButton = show;
        if (!showOriginalButton) {
            originalButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setTotalPage(int totalPage) {
        // Appending an empty string turns the int into text, since setText(int) would treat the
        // number as a resource id.
        totalPageText.setText(totalPage + "");
    }

    public void showToAnswerIcon() {
        toAnswerIcon.setVisibility(View.VISIBLE);
    }
}
