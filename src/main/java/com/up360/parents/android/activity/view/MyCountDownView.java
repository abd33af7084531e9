/*
 * Runs a three-second overlay countdown, shown before an exercise, on top of BaseCountDownView.
 * setNote chooses what the overlay shows by type: a word count, a sentence count, or a role name
 * with a picture loaded from a URL. start() sets second to 3, shows the views and posts
 * updateThread on a Handler every TIMER_PERIOD. Each tick lowers second, swaps the digit and
 * background images at 2 and 1, and at 0 hides the layout and calls mListener.onCountDownFinish().
 * Only the (Context, AttributeSet) constructor inflates the layout and finds the child views, so
 * setNote and start need a view built that way.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.up360.parents.android.activity.R;

public class MyCountDownView extends BaseCountDownView {
    /**
     * These values match the case labels 0, 1 and 2 in setNote.
     */
    public final int TYPE_WORD = 0;
    public final int TYPE_SENTENCE = 1;
    public final int TYPE_DIALOG = 2;

    private Context mContext;
    /**
     * Delay between ticks in milliseconds, so three ticks take about three seconds.
     */
    private final Long TIMER_PERIOD = 1000L;
    public BitmapUtils bitmapUtils;

    /**
     * HTML font tags wrapped around the pieces of text in setNote; font_end closes each of them.
     */
    private final String font_number = "<font size=\"20\" color=\"0xd1e4b6\">";
    private final String font_note = "<font size=\"30\" color=\"0xffffff\">";
    private final String font_play = "<font size=\"20\" color=\"0xffffff\" >";
    private final String font_end = "</font>";

    private View mPlayImageLayout;
    private ImageView mPlayImage;
    private TextView mRole;
    private TextView mNote;
    private ImageView mTime;
    private RelativeLayout mBackground;



    public MyCountDownView(Context context) {
        // Neither this constructor nor the three-argument one inflates the layout, so child views
        // stay null for views built this way.
        super(context, null);
    }

    public MyCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mContext = context;
        bitmapUtils = new BitmapUtils(context);
        // img_default shows while the picture loads and also replaces it if loading fails.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
        mParentView = LayoutInflater.from(context).inflate(R.layout.popup_es_countdown, null);
        addView(mParentView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mParentView.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        mParentView.setLayoutParams(layoutParams);
        loadViewLayout();
    }

    public MyCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void loadViewLayout() {
        mBackground = (RelativeLayout)mParentView.findViewById(R.id.popup_es_countdown_layout);
        mPlayImage = (ImageView)mParentView.findViewById(R.id.play_image);
        mPlayImageLayout = mParentView.findViewById(R.id.img_layout);
        mRole = (TextView)mParentView.findViewById(R.id.popup_role);
        mNote = (TextView)mParentView.findViewById(R.id.popup_note);
        mTime = (ImageView)mParentView.findViewById(R.id.time_img);
    }

    public void setNote(int type, int count, String role, String imgUrl) {
        switch (type) {
            // Word count, e.g. count 5 shows 共, then 5 in the number font, then 个单词; the picture
            // and the role line are hidden.
            case 0:
                mPlayImageLayout.setVisibility(GONE);
                mRole.setVisibility(GONE);
                mNote.setVisibility(VISIBLE);
                mNote.setText(Html.fromHtml(font_note + "共" + font_end + font_number + count + font_end + font_note
                        + "个单词" + font_end));
                break;
            case 1:
                mPlayImageLayout.setVisibility(GONE);
                mRole.setVisibility(GONE);
                mNote.setVisibility(VISIBLE);
                mNote.setText(Html.fromHtml(font_note + "共" + font_end + font_number + count + font_end + font_note
                        + "个句子" + font_end));
                break;
            // Dialog type: imgUrl is loaded into the play image and the role name is shown in
            // place of the count note.
            case 2:
                mPlayImageLayout.setVisibility(VISIBLE);
                mRole.setVisibility(VISIBLE);
                mNote.setVisibility(GONE);
                bitmapUtils.display(mPlayImage, imgUrl);
                mRole.setText(Html.fromHtml(font_play + role + font_end));
                break;
            default:
                break;
        }
    }

    /**
     * Created on the thread that builds the view, so every tick runs on that thread's looper.
     */
    Handler handler_delay = new Handler();

    Runnable updateThread = new Runnable(){
        public void run() {
            // Trace from start at 3: first tick gives 2 (second images), next gives 1 (first
            // images), next gives 0 and the countdown finishes.
            second--;
            if(second > 0) {
                if (second == 2) {
                    mTime.setBackgroundResource(R.drawable.countdown_time2);
                    mBackground.setBackgroundResource(R.drawable.bg_popup_count_down_2);
                } else if (second == 1) {
                    mTime.setBackgroundResource(R.drawable.countdown_time1);
                    mBackground.setBackgroundResource(R.drawable.bg_popup_count_down_1);
                }
                // The Runnable re-posts itself only while second is above 0, which ends the chain.
                handler_delay.postDelayed(updateThread, TIMER_PERIOD);
            } else {
                mParentView.setVisibility(GONE);
                // mListener has no null check here, so it must be set before the countdown reaches
                // 0.
                mListener.onCountDownFinish();
            }
        };
    };

    public void start() {
        setVisibility(VISIBLE);
        mParentView.setVisibility(VISIBLE);
        // Count and images are reset first, so the first tick after one second shows 2.
        second = 3;
        mTime.setBackgroundResource(R.drawable.countdown_time3);
        mBackground.setBackgroundResource(R.drawable.bg_popup_count_down_3);
        handler_delay.postDelayed(updateThread, TIMER_PERIOD);
    }
}
