/*
 * Draws a number either as a fraction, with the numerator over the denominator and a line between
 * them, or as a single numerator text when mIsFraction is false. setIsFraction picks the mode and
 * visibility, setNumeratorDenominator or setCenterLine fill in the text, and setCenterBackground
 * or setTwoBackground mark parts with a green or red rounded or circular background. The colour is
 * read from isWrong at the moment a background is applied, so setWrong must come before those
 * calls. setMinWidth ties each part's minimum width and side padding to whether it has a
 * background, and clean resets all of this.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.up360.parents.android.activity.R;

import com.lidroid.xutils.view.annotation.ViewInject;
import unnamed.DensityUtils;
import com.lidroid.xutils.ViewUtils;

public class FractionErrorView extends RelativeLayout {

    public View mParentView;

    @ViewInject(R.id.numerator)
    public TextView numeratorText; //分子
    @ViewInject(R.id.denominator)
    public TextView denominatorText; //分母
    @ViewInject(R.id.center_line)
    public ImageView center_line; //中间线
    @ViewInject(R.id.rl_fraction_root)
    public RelativeLayout rlRoot;

    /**
     * CLEAR, UP, DOWN and ALL have the same values as the 0, 1, 2 and other codes of
     * setTwoBackground; CIRCLE and RECTANGLE match the 1 and other codes of setCenterBackground.
     */
    public final static int CLEAR = 0;
    public final static int UP = 1;
    public final static int DOWN = 2;
    public final static int ALL = 3;
    /**
     * Side margin in dp that setLeftRightPadding converts with DensityUtils.dp and applies to the
     * root layout.
     */
    public final static int PADDING_NUM = 5;
    public final static int CIRCLE = 1;
    public final static int RECTANGLE = 2;

    public final int BG_CORRECT_RECTANGLE = R.drawable.round_corner_green_solid_radius4;
    public final int BG_ERROR_RECTANGLE = R.drawable.round_corner_red_solid_radius_4;

    public final int BG_CORRECT_CIRCLE = R.drawable.bg_circle_green_solid;
    public final int BG_ERROR_CIRCLE = R.drawable.bg_circle_red_solid;

    /**
     * Both colours name the same resource, so styled and reset text look alike.
     */
    public final int QUESTION_TEXT_COLOR = R.color.light_black;
    public final int QUESTION_NORMAL_COLOR = R.color.light_black;

    /**
     * Read only when a background is set; changing it later leaves existing backgrounds as they
     * are.
     */
    public boolean isWrong = false;

    public boolean mIsFraction = true;

    public FractionErrorView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The inflated view has no root and gets its layout params from addView; injection follows
        // so every field below is bound.
        mParentView = LayoutInflater.from(context).inflate(R.layout.view_fraction4error, null);
        addView(mParentView);
        ViewUtils.inject(this);

    }

    /**
     * Adds to the view's existing params, so the view must already sit in a RelativeLayout or the
     * cast fails.
     */
    private void setViewCenterInParent(View view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
    }

    /**
     * Brings the view back to blank: all three parts hidden, backgrounds removed, colours
     * restored, and widths, paddings and margins set to zero. mIsFraction and isWrong are kept.
     */
    public void clean() {
        numeratorText.setText("");
        numeratorText.setBackgroundResource(0);
        numeratorText.setVisibility(View.GONE);

        denominatorText.setText("");
        denominatorText.setBackgroundResource(0);
        denominatorText.setVisibility(View.GONE);

        center_line.setVisibility(View.GONE);

        numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
        denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));

        // With hasBackground false, min width and padding both become 0, whichever mode is passed.
        setMinWidth(false, false, numeratorText);
        setMinWidth(false, false, denominatorText);

        setLeftRightPadding(false, false);
    }

    public boolean getIsFraction() {
        return mIsFraction;
    }

    /**
     * Returns the numerator text trimmed, for example " 7 " gives "7"; in single-number mode this
     * is the only visible text.
     */
    public String getTestText() {
        return numeratorText.getText().toString().trim();
    }

    /**
     * 非分数时设置分子背景
     *
     * @param isErr 0 无背景, 1 圆形背景, 其它 矩形背景
     */
    public void setCenterBackground(int isErr) {

        // In fraction mode isErr is ignored and only the line is shown; setTwoBackground styles
        // fraction parts.
        if (mIsFraction) {
            center_line.setVisibility(View.VISIBLE);
        } else {
            if (isErr == 0) {
                numeratorText.setBackgroundResource(0);
                numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
                // No background, so this ends with min width 0 and no padding, just as the false
                // case would.
                setMinWidth(true, false, numeratorText);
            } else if (isErr == 1) {
                if (isWrong) {
                    numeratorText.setBackgroundResource(BG_ERROR_CIRCLE);
                } else {
                    numeratorText.setBackgroundResource(BG_CORRECT_CIRCLE);
                }
                numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
                // A circle gives the numerator a 28 dp minimum width and 8 dp padding on each
                // side.
                setMinWidth(false, true, numeratorText);
            } else {
                if (isWrong) {
                    numeratorText.setBackgroundResource(BG_ERROR_RECTANGLE);
                } else {
                    numeratorText.setBackgroundResource(BG_CORRECT_RECTANGLE);
                }
                numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
                // A rectangle uses the wider 39 dp minimum width with the same 8 dp side padding.
                setMinWidth(true, true, numeratorText);
            }
        }
    }


    /**
     * 只显示分子文本
     */
    public void setCenterLine(String numerator) {
        // Changes neither the denominator, the line nor mIsFraction.
        numeratorText.setVisibility(View.VISIBLE);
        numeratorText.setText(numerator);
    }

    public void setIsFraction(boolean isFraction) {
        mIsFraction = isFraction;
        if (isFraction) {
            numeratorText.setVisibility(View.VISIBLE);
            denominatorText.setVisibility(View.VISIBLE);
            center_line.setVisibility(View.VISIBLE);
            // Both parts lose any minimum width and padding; backgrounds themselves are not
            // removed here.
            setMinWidth(true, false, numeratorText);
            setMinWidth(true, false, denominatorText);
        } else {
            numeratorText.setVisibility(View.VISIBLE);
            denominatorText.setVisibility(View.GONE);
            center_line.setVisibility(View.GONE);
            setMinWidth(false, false, numeratorText);
            setMinWidth(false, false, denominatorText);
        }
    }

    public void setLeftRightPadding(boolean left, boolean right) {

        int padding = DensityUtils.dp(getContext(), FractionErrorView.PADDING_NUM);
        int leftPadding = 0;
        if (left) {
            leftPadding = padding;
        }
        int rightPadding = 0;
        if (right) {
            rightPadding = padding;
        }


        RelativeLayout.LayoutParams params = (LayoutParams) rlRoot.getLayoutParams();
        // Changes the shared params object in place without setLayoutParams, so the margins are
        // used at the next layout pass; rlRoot's params must be RelativeLayout params for the
        // cast.
        params.setMargins(leftPadding, 0, rightPadding, 0);
    }


    public void setMinWidth(boolean isFraction, boolean hasBackground, TextView textView) {

        if (isFraction) {
            // For example, a fraction part with a background is at least 39 dp wide, and a single
            // number is at least 28 dp wide.
            textView.setMinWidth(hasBackground ? DensityUtils.dp(getContext(), 39) : 0);
        } else {
            textView.setMinWidth(hasBackground ? DensityUtils.dp(getContext(), 28) : 0);
        }
        if (hasBackground) {
            textView.setPadding(DensityUtils.dp(getContext(), 8), 0, DensityUtils.dp(getContext(), 8), 0);
        } else {
            textView.setPadding(0, 0, 0, 0);
        }
    }

    public void setNumeratorDenominator(String numerator, String denominator) {

        numeratorText.setText(numerator);
        numeratorText.setVisibility(View.VISIBLE);
        denominatorText.setText(denominator);
        denominatorText.setVisibility(View.VISIBLE);

        setMinWidth(true, false, numeratorText);
        setMinWidth(true, false, denominatorText);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) center_line.getLayoutParams();

        // The line matches the longer string by character count, not by drawn width: for "12" over
        // "5" it follows the numerator, and equal lengths follow the denominator. addRule replaces
        // the earlier anchor for the same rule, so calling again realigns the line. A null
        // numerator or denominator throws here.
        if (numerator.length() > denominator.length()) {
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.numerator);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.numerator);
        } else {
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.denominator);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.denominator);
        }

        center_line.setLayoutParams(params);
        center_line.setVisibility(View.VISIBLE);


    }

    /**
     * 分子分母背景: 0 清除, 1 分子, 2 分母, 其它 分子分母都设置
     */
    public void setTwoBackground(int isErr) {
        // Code 0 clears both parts and resets their width and padding.
        if (isErr == 0) {
            numeratorText.setBackgroundResource(0);
            denominatorText.setBackgroundResource(0);
            numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
            denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));

            setMinWidth(false, false, numeratorText);
            setMinWidth(false, false, denominatorText);
        } else if (isErr == 1) {
            if (isWrong) {
                numeratorText.setBackgroundResource(BG_ERROR_RECTANGLE);
            } else {
                numeratorText.setBackgroundResource(BG_CORRECT_RECTANGLE);
            }
            numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
            denominatorText.setBackgroundResource(0);
            // Only the numerator's width and padding change; the denominator loses its background
            // but keeps its earlier width and padding, and the same holds the other way in the
            // next branch.
            setMinWidth(true, true, numeratorText);
        } else if (isErr == 2) {
            numeratorText.setBackgroundResource(0);
            if (isWrong) {
                denominatorText.setBackgroundResource(BG_ERROR_RECTANGLE);
            } else {
                denominatorText.setBackgroundResource(BG_CORRECT_RECTANGLE);
            }
            denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
            setMinWidth(true, true, denominatorText);
        } else {
            // Any code other than 0 to 2, such as 3 or -1, styles both parts alike.
            if (isWrong) {
                numeratorText.setBackgroundResource(BG_ERROR_RECTANGLE);
            } else {
                numeratorText.setBackgroundResource(BG_CORRECT_RECTANGLE);
            }

            if (isWrong) {
                denominatorText.setBackgroundResource(BG_ERROR_RECTANGLE);
            } else {
                denominatorText.setBackgroundResource(BG_CORRECT_RECTANGLE);
            }
            setMinWidth(true, true, numeratorText);
            setMinWidth(true, true, denominatorText);
            denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
            numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
        }
    }

    /**
     * 背景是否显示为错误(红色)
     */
    public void setWrong(boolean isWrong) {
        // Only stores the flag; nothing is redrawn until the next background call.
        this.isWrong = isWrong;
    }
}
