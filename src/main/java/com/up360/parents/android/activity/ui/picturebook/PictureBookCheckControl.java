/*
 * Drives the overlay controls of the picture-book reading screen. It looks up the overlay views in
 * the given activity, keeps the play status, and forwards taps and horizontal swipes to a
 * bookCheckControlListener. The centre button steps between the five status values and reports
 * each new one, while setPlayStatus only stores a status and changes the icon. After a page ends,
 * showTips starts a per-second countdown on a Handler bound to the constructing thread's looper;
 * when the countdown finishes, it switches to playing and calls onTipsDismiss. setMoveInfo,
 * removeAllCallback and the status button cancel that countdown.
 */
package com.up360.parents.android.activity.ui.picturebook;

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
 * 绘本阅读界面控制者
 */
public class PictureBookCheckControl {
    private Activity activity;
    // 状态
    public static final int SHOW_PLAY_STATUS_INIT = 0;// 初始状态， 可播放
    public static final int SHOW_PLAY_STATUS_PLAY = 1;// 播放
    public static final int SHOW_PLAY_STATUS_PAUSE = 2;// 暂停
    public static final int SHOW_PLAY_STATUS_STOP = 3;// 结束，点击重新播放
    public static final int SHOW_PLAY_STATUS_RESTART = 4;// 重新播放

    private View rootView;
    private ImageView ivBack;
    private TextView tvOrigial;
    private TextView tvNewWord;
    private ImageView ivStatus;
    private TextView tvCurrPage, tvTotal;
    private TextView tvChgTips;
    private TextView tvReadAgain;
    private TextView tvToAnswer;
    private LinearLayout llEndTips;

    /**
     * Set while the end-of-page countdown is running; pressing the status button in the stop state
     * clears it and hides the tip.
     */
    private boolean isPageEnd = false;
    private int currShowPlayStatus = SHOW_PLAY_STATUS_INIT;// 当前状态是初始状态

    private bookCheckControlListener checkControlListener;
    private Handler handler = new Handler();
    /**
     * Remaining countdown in milliseconds, lowered by 1000 per tick and reset to
     * TIME_4_DISMISS_DOALOG when a countdown starts, ends or is reset by setMoveInfo.
     */
    private int lastTime = 3000;// 单位是毫秒
    private static final int TIME_4_DISMISS_DOALOG = 3000;


    /**
     * Touch slop in pixels from ViewConfiguration; a gesture must travel farther than this
     * horizontally to count as a swipe.
     */
    private int minMoveDistance;
    /**
     * The last seen touch point, updated on every move event, so each step is measured from the
     * previous one rather than from the first touch.
     */
    float DownX;
    float DownY;// 手指按下时的X,Y坐标
    // 手指在屏幕上滑动的距离
    float moveX;
    float moveY;
    /**
     * Time of the last ACTION_DOWN; gestures lasting 50 ms or less are never treated as swipes.
     */
    long currentMS;
    /**
     * The value passed to onMove. A finger moving left gives FOCUS_RIGHT, and a finger moving
     * right or not at all gives FOCUS_LEFT. Only the last move event decides it.
     */
    int direction = View.FOCUS_RIGHT;
    private boolean isShowOrigin=true;//是否显示原文

    /**
     * The activity's content view must already contain these ids, because init() attaches
     * listeners to each view found and a null view throws NullPointerException.
     */
    public PictureBookCheckControl(Activity activity, bookCheckControlListener listener) {
        this.activity = activity;
        this.checkControlListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(activity);
        //判定手指移动距离
        minMoveDistance = configuration.getScaledTouchSlop();
        init();
    }


    private void init() {
        rootView = activity.findViewById(R.id.fragment_picture_book_control);
        ivBack = (ImageView) activity.findViewById(R.id.iv_picture_book_control_back);
        tvOrigial = (TextView) activity.findViewById(R.id.tv_picture_book_control_original);
        tvNewWord = (TextView) activity.findViewById(R.id.tv_picture_book_control_newword);
        ivStatus = (ImageView) activity.findViewById(R.id.iv_picture_book_control_status);
        tvCurrPage = (TextView) activity.findViewById(R.id.tv_picture_book_control_currpage);
        tvTotal = (TextView) activity.findViewById(R.id.tv_picture_book_control_total);
        tvChgTips = (TextView) activity.findViewById(R.id.tv_picture_book_control_tips);
        tvReadAgain = (TextView) activity.findViewById(R.id.tv_picture_book_control_readagain);
        tvToAnswer = (TextView) activity.findViewById(R.id.tv_picture_book_to_answer);
        llEndTips = (LinearLayout) activity.findViewById(R.id.ll_picture_book_control_end);


        // 中间按钮点击事件
        ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch stores the next status and reports it before the icon is updated
                // below. PLAY goes to PAUSE, and every other known state goes to PLAY.
                switch (currShowPlayStatus) {
                    case SHOW_PLAY_STATUS_INIT:
                        // 切换为播放状态
                        currShowPlayStatus = SHOW_PLAY_STATUS_PLAY;
                        checkControlListener.onClickStatus(currShowPlayStatus);
                        break;
                    case SHOW_PLAY_STATUS_PLAY:
                        // 切换为暂停状态
                        currShowPlayStatus = SHOW_PLAY_STATUS_PAUSE;
                        checkControlListener.onClickStatus(currShowPlayStatus);
                        break;
                    case SHOW_PLAY_STATUS_PAUSE:
                        // 切换为播放状态
                        currShowPlayStatus = SHOW_PLAY_STATUS_PLAY;
                        checkControlListener.onClickStatus(currShowPlayStatus);
                        break;
                    case SHOW_PLAY_STATUS_STOP:
                        // 切换为播放状态
                        currShowPlayStatus = SHOW_PLAY_STATUS_PLAY;
                        checkControlListener.onClickStatus(currShowPlayStatus);
                        // Pressing replay during the end-of-page countdown hides the tip and
                        // cancels the countdown, so onTipsDismiss is not called later.
                        if (isPageEnd) {
                            tvChgTips.setVisibility(View.INVISIBLE);
                            handler.removeCallbacksAndMessages(null);// 命令Handler立即删除所有在消息列表runnablecallbacks还有消息
                            isPageEnd = false;
                        }
                        if (llEndTips.getVisibility() == View.VISIBLE) {
                            llEndTips.setVisibility(View.INVISIBLE);
                        }

                        break;
                    case (SHOW_PLAY_STATUS_RESTART):
                        //重新播放状态
                        currShowPlayStatus = SHOW_PLAY_STATUS_PLAY;
                        checkControlListener.onClickStatus(currShowPlayStatus);
                        break;
                    default:
                        break;
                }
                setPlayStatus(currShowPlayStatus);
                // A pending countdown is cancelled after every press, not only in the stop case.
                handler.removeCallbacksAndMessages(null);// 命令Handler立即删除所有在消息列表runnablecallbacks还有消息
            }
        });

        // 原文点击事件
        tvOrigial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkControlListener.onClickOriginal();
            }
        });
        // 生词卡点击事件
        tvNewWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkControlListener.onClickNewWord();
            }
        });
        tvToAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkControlListener.onClick2Answer();
            }
        });

        // Taps on the bare overlay toggle the controls; swipes are detected by the touch listener
        // below.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRootClick();
            }
        });

        // Returning false lets the view's own handling, and so the click listener, still receive
        // taps. Only an accepted swipe returns true on ACTION_UP, which keeps that gesture from
        // also counting as a click.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownX = event.getX();// 获取手指按下时的X坐标
                        DownY = event.getY();
                        moveX = 0;
                        moveY = 0;
                        currentMS = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Distances add up step by step on each axis, so a back-and-forth drag
                        // counts travel in both directions.
                        moveX += Math.abs(event.getX() - DownX);
                        moveY += Math.abs(event.getY() - DownY);
                        //根据手指移动方向判断
                        if (event.getX() < DownX) {
                            direction = View.FOCUS_RIGHT;
                        } else {
                            direction = View.FOCUS_LEFT;
                        }
                        // 更新位置信息
                        DownX = event.getX();
                        DownY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // A swipe needs more than 50 ms, more total horizontal travel than
                        // minMoveDistance, and more horizontal than vertical travel. For example,
                        // 80 px across and 20 px down over 200 ms with a slop of 24 calls onMove.
                        if (System.currentTimeMillis() - currentMS > 50) {
                            if (moveX > minMoveDistance) {
                                if (moveX > moveY) {
                                    checkControlListener.onMove(direction);
                                    return true;
                                }
                            }

                        }

                        break;
                }

                return false;
            }
        });
        // 返回时的点击事件
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        // 重新阅读按钮的点击事件
        tvReadAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end tips are hidden after the listener runs; the play status is not changed
                // here.
                checkControlListener.onReadAgain();
                llEndTips.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Resets the overlay for a newly shown page: the initial play icon, end tips gone, both
     * countdown steps removed, controls shown with the tip hidden, and the countdown time
     * restored.
     */
    public void setMoveInfo() {
        setPlayStatus(SHOW_PLAY_STATUS_INIT);
        llEndTips.setVisibility(View.GONE);
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(nextPlayRunnable);
        isPageEnd = false;
        setShowDetail(View.VISIBLE, View.GONE);
        lastTime = TIME_4_DISMISS_DOALOG;
    }


    public void showReadAgainView() {
        llEndTips.setVisibility(View.VISIBLE);
    }

    /**
     * Uses ivBack's visibility as the current shown state and flips every control while leaving
     * the tip's visibility as it is.
     */
    public void onRootClick() {
        // 进行了隐藏的控制,在结束页面此按钮不会生效
        if (llEndTips.getVisibility() == View.VISIBLE) {
            return;
        }

        if (ivBack.getVisibility() == View.VISIBLE) {
            setShowDetail(View.INVISIBLE, tvChgTips.getVisibility());
        } else {
            setShowDetail(View.VISIBLE, tvChgTips.getVisibility());
        }
    }

    /**
     * Applies one visibility to every control. The original-text button follows it only while
     * isShowOrigin is true, so hiding it through setShowOrigin(false) survives later toggles.
     */
    public void setShowDetail(int visibility, int tipsvisibility) {

        tvNewWord.setVisibility(visibility);
        if(isShowOrigin){
            tvOrigial.setVisibility(visibility);
        }
        tvTotal.setVisibility(visibility);
        tvCurrPage.setVisibility(visibility);
        ivBack.setVisibility(visibility);
        ivStatus.setVisibility(visibility);
        tvChgTips.setVisibility(tipsvisibility);
    }

    /**
     * Turning it back on does not show the button right away; the button reappears on the next
     * setShowDetail call.
     */
    public void setShowOrigin(boolean isShowOrigin){
        this.isShowOrigin = isShowOrigin;
        if(!this.isShowOrigin){
            tvOrigial.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置播放状态
     */
    public void setPlayStatus(int currShowPlayStatus) {

        // Only the stored status and the icon change; the listener is not told. INIT and PAUSE
        // share the play icon, STOP and RESTART share the replay icon, and unknown values leave
        // the icon as it is.
        this.currShowPlayStatus = currShowPlayStatus;
        switch (this.currShowPlayStatus) {
            case SHOW_PLAY_STATUS_INIT:
                ivStatus.setImageResource(R.drawable.icon_picture_book_play);
                break;
            case SHOW_PLAY_STATUS_PLAY:
                ivStatus.setImageResource(R.drawable.icon_picture_book_pause);
                break;
            case SHOW_PLAY_STATUS_PAUSE:
                ivStatus.setImageResource(R.drawable.icon_picture_book_play);
                break;
            case SHOW_PLAY_STATUS_STOP:
                ivStatus.setImageResource(R.drawable.icon_picture_book_replay);
                break;
            case SHOW_PLAY_STATUS_RESTART:
                ivStatus.setImageResource(R.drawable.icon_picture_book_replay);
                break;

        }
    }

    /**
     * 出现提示信息
     */
    public void showTips() {
        // The first tick runs at once and shows 3, then 2 and 1 follow at one-second steps. One
        // second after the last tick, runnable switches to playing, about three seconds after this
        // call.
        tvChgTips.setVisibility(View.VISIBLE);
        isPageEnd = true;
        lastTime = TIME_4_DISMISS_DOALOG;
        handler.post(nextPlayRunnable);
    }

    /**
     * 移除所有计时器
     */
    public void removeAllCallback() {
        // Removes everything posted on this handler, including both countdown steps, and hides the
        // tip.
        handler.removeCallbacksAndMessages(null);
        isPageEnd = false;
        tvChgTips.setVisibility(View.GONE);
    }

    public void setCurrPage(int currPage) {
        // The page and total sit in separate views, so page 3 of 12 reads "3/" followed by "12".
        tvCurrPage.setText(currPage + "/");
    }

    public void setTotalPage(int totalPage) {
        tvTotal.setText(totalPage + "");
    }


    /**
     * Final countdown step: it restores lastTime, hides the tip, sets the playing status and its
     * icon, and tells the listener the tip is gone.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            lastTime = TIME_4_DISMISS_DOALOG;
            // 隐藏提示信息
            tvChgTips.setVisibility(View.INVISIBLE);
            currShowPlayStatus = SHOW_PLAY_STATUS_PLAY;
            isPageEnd = false;
            setPlayStatus(currShowPlayStatus);
            checkControlListener.onTipsDismiss();
        }
    };

    /**
     * One countdown tick. It reposts itself every second while time remains, then schedules
     * runnable one second after the last tick.
     */
    private Runnable nextPlayRunnable = new Runnable() {
        @Override
        public void run() {
            tvChgTips.setText((lastTime / 1000) + "秒后播放下一页");
            lastTime -= 1000;
            if (lastTime > 0) {
                handler.postDelayed(nextPlayRunnable, 1000);
            } else {
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    /**
     * onMove receives a View.FOCUS_ constant, and onClickStatus receives the new status before the
     * icon is changed.
     */
    public interface bookCheckControlListener {

        public void onTipsDismiss();

        public void onClickStatus(int currShowPlayStatus);

        public void onClickNewWord();

        public void onClickOriginal();

        public void onMove(int direction);

        public void onReadAgain();

        public void onClick2Answer();

    }

}
