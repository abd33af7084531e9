/*
 * Shows the requirement popup for an oral-calculation exercise. The two-argument constructor
 * inflates popup_oc_require into the inherited mParentView, stretches it to fill this view and
 * binds its text views, title image and start button. setTimeAndScore uses a requirement type
 * string and a wrong-question count to pick the title image and which texts are visible. It then
 * writes either a time-limit and target-score sentence or a total of wrong questions. Tapping the
 * start button calls onStart on the RequireListener given to setListener.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.activity.view.BaseCountDownView;

import unnamed.ImageLoader;
import unnamed.TimeFormatUtils;

public class SOralCalcPopupRequireView extends BaseCountDownView implements View.OnClickListener {

    public final int TYPE_WORD = 0, TYPE_SENTENCE = 1, TYPE_DIALOG = 2;
    public ImageView title_img;
    public Button start_homework;
    public TextView require_time, require_error, require_score, require_hint;
    public Context mContext;
    public ImageLoader bitmapUtils;
    public RequireListener listener;

    public RelativeLayout oc_require_layout;
    // Does not inflate the layout
    public SOralCalcPopupRequireView(Context context) {
        super(context, null);
    }

    public SOralCalcPopupRequireView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        bitmapUtils = new ImageLoader(mContext);
        mParentView =  LayoutInflater.from(context).inflate(R.layout.popup_oc_require,null);
        addView(mParentView);
        // The cast relies on addView having given RelativeLayout params. MATCH_PARENT on both
        // sides replaces the root size that is dropped when inflating with a null root, so the
        // popup fills this view.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mParentView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        mParentView.setLayoutParams(lp);
        // Has to follow inflation, because every lookup in loadViewLayout searches mParentView.
        loadViewLayout();
    }

    // Does not inflate the layout
    public SOralCalcPopupRequireView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only start_homework gets a click listener here; the text views and image are filled later by
     * setTimeAndScore.
     */
    private void loadViewLayout() {
        start_homework = (Button) mParentView.findViewById(R.id.start_homework);
        require_time = (TextView) mParentView.findViewById(R.id.require_time);
        require_error = (TextView) mParentView.findViewById(R.id.require_error);
        require_score = (TextView) mParentView.findViewById(R.id.require_score);
        require_hint = (TextView) mParentView.findViewById(R.id.require_hint);
        title_img = (ImageView) mParentView.findViewById(R.id.require_title_img);

        oc_require_layout = (RelativeLayout) mParentView.findViewById(R.id.oc_require_layout);
        start_homework.setOnClickListener(this);
    }

    public void setListener(RequireListener listener) {
        this.listener = listener;
    }

    /**
     * Both inherited hooks are left empty, so calling them has no visible effect on this popup.
     */
    @Override
    public void setNote(int every, int count, String time1, String time2) {
    }

    @Override
    public void start() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_homework:
                // Until setListener is called, taps on the start button are ignored.
                if (listener != null) {
                    listener.onStart();
                }
                break;
        }
    }

    /**
     * 设置倒计时时间及完成作业分数
     */
    public void setTimeAndScore(int seconds, int computing_accuracy, String requireType, int questions_num, int totalQuestion) {
        // The formatted duration is split on a space. Element 0 is shown with 分 (minutes) and
        // element 1 with 秒 (seconds), so at least one space must be present.
        String[] time_minute_second = TimeFormatUtils.formatDuration(seconds).split(" ");

        // requireType picks one of three modes, "0", "1" or "2". Any other value, including null,
        // leaves every view as it was. Within each mode, a nonzero questions_num switches to the
        // wrong-question layout.
        if ("0".equals(requireType)) {
            // With no wrong questions, require_score gets the limit sentence, and require_time is
            // restyled into a yellow 18sp line that shows the total question count.
            if (questions_num == 0) {
                // A zero seconds part prints minutes only, a zero minutes part prints seconds
                // only, and otherwise both are printed. A score of 100 drops the 以上 suffix. For
                // example, parts 0 and 45 with 100 give 45秒内完成并达到100分.
                if ("0".equals(time_minute_second[1])) {
                    if (computing_accuracy == 100) {
                        require_score.setText(time_minute_second[0] + "分钟内完成并达到" + computing_accuracy + "分");
                    } else {
                        require_score.setText(time_minute_second[0] + "分钟内完成并达到" + computing_accuracy + "分以上");
                    }
                } else if ("0".equals(time_minute_second[0])) {
                    if (computing_accuracy == 100) {
                        require_score.setText(time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分");
                    } else {
                        require_score.setText(time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分以上");
                    }
                } else {
                    if (computing_accuracy == 100) {
                        require_score.setText(time_minute_second[0] + "分" + time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分");
                    } else {
                        require_score.setText(time_minute_second[0] + "分" + time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分以上");
                    }
                }

                require_time.setTextColor(ContextCompat.getColor(mContext,R.color.text_yellow));
                require_time.setText("共"+totalQuestion+"道习题");
                require_time.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                require_score.setTextColor(Color.parseColor("#333333"));

                title_img.setImageResource(R.drawable.oral_calculation_require);
                // Mode "0" hides both the hint and the error text, whereas mode "2" below hides
                // only the hint.
                require_hint.setVisibility(View.GONE);
                require_error.setVisibility(View.GONE);
            } else {
                // Html.fromHtml colours just the count inside the sentence; for example, 3 renders
                // 共3题错题 with the 3 in green. Time, score and hint are hidden and the revise title
                // image is shown.
                require_error.setText(Html.fromHtml("共<font color = \"#8EBD4D\">" + (questions_num) + "</font>题错题"));
                require_error.setVisibility(View.VISIBLE);
                require_time.setVisibility(View.GONE);
                require_score.setVisibility(View.GONE);
                require_hint.setVisibility(View.GONE);
                title_img.setImageResource(R.drawable.oral_calculation_revise);
            }
        } else if ("1".equals(requireType)) {
            // In mode "1" the limit sentence goes into require_time itself in dark text,
            // require_score is hidden and the hint is shown. Only a zero seconds part is
            // shortened, so parts 0 and 45 print as 0分45秒内完成并达到….
            if (questions_num == 0) {
                require_score.setVisibility(View.GONE);
                if ("0".equals(time_minute_second[1])) {
                    if (computing_accuracy == 100) {
                        require_time.setText(time_minute_second[0] + "分钟内完成并达到" + computing_accuracy + "分");
                    } else {
                        require_time.setText(time_minute_second[0] + "分钟内完成并达到" + computing_accuracy + "分以上");
                    }
                } else {
                    if (computing_accuracy == 100) {
                        require_time.setText(time_minute_second[0] + "分" + time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分");
                    } else {
                        require_time.setText(time_minute_second[0] + "分" + time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分以上");
                    }
                }

                require_time.setTextColor(Color.parseColor("#333333"));
                title_img.setImageResource(R.drawable.oral_calculation_again);
                require_hint.setVisibility(View.VISIBLE);
                require_error.setVisibility(View.GONE);
                require_score.setVisibility(View.GONE);
            } else {
                // This uses the same wrong-question layout as mode "0": a green count, with time,
                // score and hint hidden and the revise image shown.
                require_error.setText(Html.fromHtml("共<font color = \"#8EBD4D\">" + (questions_num) + "</font>题错题"));
                require_error.setVisibility(View.VISIBLE);
                require_time.setVisibility(View.GONE);
                require_score.setVisibility(View.GONE);
                require_hint.setVisibility(View.GONE);
                title_img.setImageResource(R.drawable.oral_calculation_revise);
            }
        }else if ("2".equals(requireType)) {
            if (questions_num == 0) {
                if ("0".equals(time_minute_second[1])) {
                    if (computing_accuracy == 100) {
                        require_score.setText(time_minute_second[0] + "分钟内完成并达到" + computing_accuracy + "分");
                    } else {
                        require_score.setText(time_minute_second[0] + "分钟内完成并达到" + computing_accuracy + "分以上");
                    }
                } else if ("0".equals(time_minute_second[0])) {
                    if (computing_accuracy == 100) {
                        require_score.setText(time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分");
                    } else {
                        require_score.setText(time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分以上");
                    }
                } else {
                    if (computing_accuracy == 100) {
                        require_score.setText(time_minute_second[0] + "分" + time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分");
                    } else {
                        require_score.setText(time_minute_second[0] + "分" + time_minute_second[1] + "秒内完成并达到" + computing_accuracy + "分以上");
                    }
                }

                require_time.setTextColor(ContextCompat.getColor(mContext,R.color.text_yellow));
                require_time.setText("共"+totalQuestion+"道习题");
                require_time.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                require_score.setTextColor(Color.parseColor("#333333"));

                title_img.setImageResource(R.drawable.oral_calculation_require);
                require_hint.setVisibility(View.GONE);
            } else {
                // A nonzero wrong-question count here gives the same layout as in the other two
                // modes.
                require_error.setText(Html.fromHtml("共<font color = \"#8EBD4D\">" + (questions_num) + "</font>题错题"));
                require_error.setVisibility(View.VISIBLE);
                require_time.setVisibility(View.GONE);
                require_score.setVisibility(View.GONE);
                require_hint.setVisibility(View.GONE);
                title_img.setImageResource(R.drawable.oral_calculation_revise);
            }
        }
    }

    /**
     * Gets the start-button tap. It carries no data, so the receiver has to know the exercise
     * settings already.
     */
    public interface RequireListener {
        public void onStart();
    }
}
