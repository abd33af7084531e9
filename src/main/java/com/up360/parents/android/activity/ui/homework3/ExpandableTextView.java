/*
 * Shows text cut to a line limit with a clickable "[展开]" marker, and on click shows the full text
 * with a "[收起]" marker that collapses it again. setCloseText measures the text with StaticLayout
 * at initWidth minus padding and trims it until text plus marker fits the limit; setExpandText
 * shows all of originText. Both setters store or read originText, which the marker callbacks
 * reuse, so initWidth must be set before either is called.
 */
package com.up360.parents.android.activity.ui.homework3;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.up360.parents.android.activity.R;

import unnamed.ColorClickSpan;

public class ExpandableTextView extends AppCompatTextView {

    /**
     * Collapsed line limit; only the setMaxLines override changes it, so expanding through
     * super.setMaxLines leaves it intact for collapsing later.
     */
    public int mMaxLines = 3;
    public int initWidth = 0;
    public SpannableString SPAN_CLOSE = null;
    public SpannableString SPAN_EXPAND = null;
    public String originText;
    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initCloseEnd();
    }
    /**
     * Measures how text would wrap at the content width without changing the view; on JELLY_BEAN
     * and later it uses the view's line spacing so the line count matches what is drawn.
     */
    private Layout createWorkingLayout(String workingText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new StaticLayout(workingText, getPaint(), initWidth - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        } else {
            return new StaticLayout(workingText, getPaint(), initWidth - getPaddingLeft() - getPaddingRight(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        }
    }

    private void initCloseEnd() {
        SPAN_CLOSE = new SpannableString("[展开]");
        ColorClickSpan click1 = new ColorClickSpan(getContext(), new OnClickListener() {
            @Override
            public void onClick(View widget) {
                // Calls super directly so mMaxLines keeps the collapsed limit while the view shows
                // every line.
                ExpandableTextView.super.setMaxLines(Integer.MAX_VALUE);
                setExpandText(originText);
            }
        }, R.color.up360_main_color);
        // Range 0 to 4 covers all four characters of the marker, so any part of it is clickable.
        SPAN_CLOSE.setSpan(click1, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    private void initExpandEnd() {
        SPAN_EXPAND = new SpannableString("[收起]");
        ColorClickSpan click2 = new ColorClickSpan(getContext(), new OnClickListener() {
            @Override
            public void onClick(View widget) {
                // The limit is restored before setCloseText because that method reads
                // getMaxLines() on JELLY_BEAN and later.
                ExpandableTextView.super.setMaxLines(mMaxLines);
                setCloseText(originText);
            }
        }, R.color.up360_main_color);
        SPAN_EXPAND.setSpan(click2, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void initWidth(int initWidth) {
        this.initWidth = initWidth;
    }
    public void setCloseText(CharSequence text) {
        if (SPAN_CLOSE==null) {
            initCloseEnd();
        }
        int currentTextLines = 0;
        originText = text.toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            currentTextLines = getMaxLines();
        } else {
            currentTextLines = mMaxLines;
        }
        boolean ellipsized = false;
        String newText = new SpannableString(originText).toString();
        // A value of -1 skips measuring, so the whole text is shown with no marker.
        if (currentTextLines != -1) {
            Layout workingLayout = createWorkingLayout(newText);

            if (workingLayout.getLineCount() > currentTextLines) {
                // Cuts originText at the end of the last allowed line; with a limit of 3 it keeps
                // text up to getLineEnd(2).
                String fullText = originText.substring(0, workingLayout.getLineEnd(currentTextLines - 1)).trim();
                // Adding the SpannableString to a String adds its plain text, so the measured
                // width includes the marker.
                workingLayout = createWorkingLayout(fullText + SPAN_CLOSE);
                // 开始反复截取加省略号文字
                while (workingLayout.getLineCount() > currentTextLines) {
                    // Despite its name this is the last character's index: each pass removes one
                    // character until text plus marker fits or the text is empty.
                    int lastSpace = fullText.length() - 1;
                    if (lastSpace == -1) {
                        break;
                    }
                    fullText = fullText.substring(0, lastSpace);
                    // 加上收起和展开的文字长度
                    workingLayout = createWorkingLayout(fullText + SPAN_CLOSE);
                }
                ellipsized = true;
                newText = fullText;
            }
        }
        setText(newText);

        // The marker is added after setText so its click span survives; LinkMovementMethod is what
        // passes taps on to the span.
        if (ellipsized) {
            append(SPAN_CLOSE);
            setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * Measures the text with and without "[收起]"; if the marker would wrap onto a new line, a
     * newline is added first so the marker starts that line whole.
     */
    public void setExpandText(String text) {
        if (SPAN_EXPAND==null) {
            initExpandEnd();
        }
        Layout workingLayout = createWorkingLayout(text);
        int currentLine = workingLayout.getLineCount();
        workingLayout = createWorkingLayout(text + "[收起]");
        // 正好文字换一行
        int expandLine = workingLayout.getLineCount();
        if (expandLine > currentLine) {
            setText(originText + "\n");
        } else {
            setText(originText);
        }
        append(SPAN_EXPAND);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps mMaxLines in step with the limit set from outside, e.g. by HDTeacherCommentView before
     * setCloseText.
     */
    @Override
    public void setMaxLines(int maxlines) {
        mMaxLines = maxlines;
        super.setMaxLines(maxlines);
    }

}
