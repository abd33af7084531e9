/*
 * Search bar widget that inflates search_bar into itself and forwards every text change of its
 * ClearEditText to an optional TextChageCallback. It switches the bar between an idle look and an
 * editing look as the field gains or loses focus. Inflation and wiring are skipped in the layout
 * editor, so query and hint_layout stay null there.
 */
package com.up360.newschool.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.up360.parents.android.activity.R;

public class SearchRelativeLayout extends RelativeLayout {

    private ClearEditText query;

    private LinearLayout hint_layout;

    private LayoutInflater inflater;

    private Context mContext;

    private TextChageCallback mTextChageCallback;

    public SearchRelativeLayout(Context context) {
        this(context, null);
    }

    public SearchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRelativeLayout(Context context, AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        mContext = context;
        init();
    }

    public void init(){
        if (!isInEditMode()) {
            // Inflated with no parent, so the search_bar root's own layout params are dropped and
            // addView gives it default ones.
            RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.search_bar, null);
            addView(rl);
            // 全局搜索
            query = (ClearEditText) rl.findViewById(R.id.query);
            hint_layout = (LinearLayout) rl.findViewById(R.id.hint_layout);
            query.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Checked on each change because the callback can be set or replaced at any
                    // time after construction.
                    if (mTextChageCallback != null) {
                        mTextChageCallback.change(s, start, before, count);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });

            query.setFocusCallback(new ClearEditText.FocusCallback() {
                @Override
                public void focus(boolean focus) {
                    // On focus, the field shows the 搜索 (search) hint, a left search icon and left
                    // alignment, hides the hint_layout overlay, and asks for the soft keyboard. On
                    // losing focus, it returns to a centred field with no hint or icon, shows the
                    // overlay again, and clears any typed query.
                    if (focus) {
                        query.setHint("搜索");
                        Drawable leftSearch = getResources().getDrawable(R.drawable.search_bar_icon_normal);
                        // setCompoundDrawables draws a drawable only within the bounds it already
                        // has, so the bounds are set to its minimum size first.
                        leftSearch.setBounds(0, 0, leftSearch.getMinimumWidth(), leftSearch.getMinimumHeight());
                        query.setCompoundDrawables(leftSearch, null, null, null);
                        query.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        hint_layout.setVisibility(INVISIBLE);
                        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(query, 0);
                    } else {
                        query.setHint("");
                        query.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                        query.setCompoundDrawables(null, null, null, null);
                        hint_layout.setVisibility(VISIBLE);
                        // Clearing only non-empty text avoids a change event when there is nothing
                        // to clear; when text is cleared, the TextWatcher above still reports it
                        // to the callback.
                        if (!query.getText().toString().equals("")) {
                            query.setText("");
                        }

                    }
                }
            });
        }
    }

    public TextChageCallback getmTextChageCallback() {
        return mTextChageCallback;
    }

    public void setmTextChageCallback(TextChageCallback mTextChageCallback) {
        this.mTextChageCallback = mTextChageCallback;
    }

    public interface TextChageCallback {
        void change(CharSequence s,int start,int before,int count);
    }

}
