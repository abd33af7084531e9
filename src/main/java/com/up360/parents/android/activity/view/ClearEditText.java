/*
 * Keeps the right compound drawable as the clear icon, and shows or hides it by swapping that slot
 * between the icon and null. Focus changes and text changes both decide whether it is visible, and
 * the hasFocus field carries the focus state into the text callback. A tap counts as a tap on the
 * icon by its x position, and only while the slot is filled.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.up360.parents.android.activity.R;

/**
 * An input with a clear button at its right end, shown while it has focus and text; a tap on
 * the button empties it. Focus changes are reported to the FocusCallback.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable mClearDrawable;
    /**
     * Mirrors the focus reported to onFocusChange; it starts false, so text set before the first
     * focus shows no icon.
     */
    private boolean hasFocus;
    private FocusCallback mFocusCallback;

    public interface FocusCallback {
        default void onFocusChanged(boolean hasFocus) {
        }

        default void focus(boolean hasFocus) {
        }
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable; one set in the layout takes the place of the default
        // icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, R.drawable.clear_edit_text_delete);
        }
        // 18 dp in pixels, for example 54 px at density 3; bounds are needed because
        // setCompoundDrawables draws with the drawable's own bounds.
        int size = (int) (18 * context.getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // The view listens to itself; outside code learns of focus changes through
        // setFocusCallback.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setFocusCallback(FocusCallback focusCallback) {
        mFocusCallback = focusCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon's strip lies between the total right padding, which includes the icon, and
            // the plain right padding.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                // Clearing the text runs onTextChanged, which hides the icon while focused; the
                // event still goes on to super below.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
        if (mFocusCallback != null) {
            mFocusCallback.onFocusChanged(hasFocus);
            mFocusCallback.focus(hasFocus);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
