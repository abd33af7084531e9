/*
 * Search bar that inflates search_bar into itself and forwards each text change in its query field
 * to an optional TextChangeCallback. It also switches between two looks on focus. When focused,
 * the field shows a left-aligned hint with a search icon, the centered hint_layout overlay is
 * hidden and the soft keyboard is requested. When unfocused, the field is centered and loses its
 * hint and icon, the overlay comes back and any typed text is cleared.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;

public class SearchRelativeLayout extends RelativeLayout {

    public LayoutInflater inflater;

    public TextChangeCallback mTextChageCallback;

    public ClearEditText query;

    public LinearLayout hint_layout;

    public Context mContext;

    public TextChangeCallback getmTextChageCallback() {
        return mTextChageCallback;
    }

    public void setmTextChageCallback(TextChangeCallback mTextChageCallback) {
        this.mTextChageCallback = mTextChageCallback;
    }

    public SearchRelativeLayout(Context context) {
        this(context, null);
    }

    public SearchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Skipped in the layout editor preview, where nothing is inflated and query stays null. It
     * relies on the constructor setting inflater and mContext first.
     */
    public void init() {
        if (!isInEditMode()) {
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.search_bar, null);
            addView(view);

            query = (ClearEditText) view.findViewById(R.id.query);
            hint_layout = (LinearLayout) view.findViewById(R.id.hint_layout);
            query.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The callback is optional and is read on every change, so it can be set after
                    // init.
                    if (mTextChageCallback != null) {
                        mTextChageCallback.onTextChanged3(s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            query.setFocusCallback(new ClearEditText.FocusCallback() {
                @Override
                public void onFocusChanged(boolean focus) {
                    if (focus) {
                        query.setHint("搜索");
                        Drawable nav_up = getResources().getDrawable(R.drawable.search_bar_icon_normal);
                        // setCompoundDrawables draws nothing without bounds, so the bounds are set
                        // to the drawable's minimum size first.
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        query.setCompoundDrawables(nav_up, null, null, null);
                        query.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                        hint_layout.setVisibility(View.INVISIBLE);
                        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(query, 0);
                    } else {
                        query.setHint("");
                        query.setGravity(Gravity.CENTER);
                        query.setCompoundDrawables(null, null, null, null);
                        hint_layout.setVisibility(View.VISIBLE);
                        // Clearing fires the text watcher, so the callback sees the empty text.
                        // The check skips a redundant clear when the field is already empty.
                        if (!query.getText().toString().equals("")) {
                            query.setText("");
                        }
                    }
                }
            });
        }
    }

    public SearchRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both fields must be assigned before init, which uses them to inflate the bar and to
        // reach the input method service.
        inflater = LayoutInflater.from(context);
        mContext = context;
        init();
    }

    public interface TextChangeCallback {
        void onTextChanged3(CharSequence s, int start, int before, int count);
    }
}
