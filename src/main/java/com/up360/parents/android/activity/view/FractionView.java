/*
 * A fraction input view with a numerator field, a center line and a denominator field, used for
 * oral-calculation questions. It inflates its layout, binds the child views by annotation and
 * reports focus changes to an optional listener. setQuestion or setContent fill in the question,
 * set which part the user must fill (pos) and draw input boxes on those parts. getFillInAnswer
 * then reads the typed input and checks it against the same pos. The setErrorContent methods show
 * a user's wrong answer with red backgrounds.
 */
package com.up360.parents.android.activity.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;
import com.up360.parents.android.bean.OralCalcQuestionBean;
import com.up360.parents.android.bean.UserAnswerBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.AppHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.ViewUtils;

public class FractionView extends RelativeLayout {

    public final int BG_LINE = R.drawable.tv_horizontal_line;

    public final int BG_RECTANGLE = R.drawable.round_corner_4calcu_input_s;

    public final int BG_CIRCLE = R.drawable.round_corner_4calcu_input_circle_s;

    /**
     * Part codes for pos and setTwoBackground: UP means the user fills the numerator, DOWN the
     * denominator, and ALL (below) both.
     */
    public static final int UP = 1;
    public static final int DOWN = 2;

    @ViewInject(R.id.ll_fraction_root)
    public LinearLayout llRoot;

    public static final int ALL = 3;

    /**
     * CLEAR (0) is also the pos of a question with no blank to fill.
     */
    public static final int CLEAR = 0;
    public static final int CIRCLE = 1;
    public static final int RECTANGLE = 2;

    @ViewInject(R.id.numerator)
    public EditText numerator;
    public final int BG_RED_RECTANGLE = R.drawable.oral_calc_edittext_rectangle_red;
    public final int BG_RED_CIRCLE = R.drawable.oral_calc_edittext_circle_red;
    @ViewInject(R.id.center_line)
    public ImageView center_line;
    @ViewInject(R.id.denominator)
    public EditText denominator;
    /**分数输入所依赖上下文*/
    public Context mContext;
    /**
     * Set to true in initdata and changed only through setIsFraction.
     */
    public boolean mIsFraction;
    /**
     * Expected answer set by setQuestion: a single value for UP or DOWN, and
     * "numerator,denominator" for ALL.
     */
    public String answer;
    /**
     * Holds one of CLEAR, UP, DOWN or ALL. It decides which fields getFillInAnswer reads,
     * setETFocusable focuses and setErrorContentFV marks.
     */
    public int pos = 0;

    public FractionView(Context context) {
        this(context, null);
    }

    public FractionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors lead here, so every instance inflates and binds its child views at
     * construction.
     */
    public FractionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initdata();
    }

    // Sets the cursor drawable through the hidden TextView field
    private void changeCursorColor(EditText editText) {
        // Any failure of the reflection is swallowed, so the field keeps the default cursor.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, R.drawable.rectangle_green);
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops the system keyboard from showing when the field gains focus.
     */
    private void hideSoftInputMethod(EditText ed) {
        // On API 10 and lower, clearing the input type is enough to keep the keyboard away.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            ed.setInputType(InputType.TYPE_NULL);
        } else {
            ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                // setShowSoftInputOnFocus is looked up by reflection. If the lookup fails, the
                // stack trace is printed and only the window flag applies.
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(false);
                setShowSoftInputOnFocus.invoke(ed, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initdata() {
        mIsFraction = true;
        // Injection must follow the inflate, because the annotated fields are looked up in the
        // inflated children. setListener and changeCursorColor need those fields to be non-null.
        addView(View.inflate(mContext, R.layout.view_fraction, null));
        ViewUtils.inject(this);
        setListener();
        changeCursorColor(numerator);
        changeCursorColor(denominator);
    }

    /**
     * Only gaining focus is reported, and the listener field is read when focus changes, so it may
     * be set after construction.
     */
    private void setListener() {
        numerator.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null) {
                    listener.onEditTextFocused(numerator);
                }
            }
        });
        denominator.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && listener != null) {
                    listener.onEditTextFocused(denominator);
                }
            }
        });
    }

    /**
     * Empties both fields and removes their backgrounds, but leaves pos and answer unchanged.
     */
    public void clear() {
        numerator.setText("");
        numerator.setBackgroundResource(0);
        denominator.setText("");
        denominator.setBackgroundResource(0);
    }

    public void clearCenterBackground() {
        center_line.setBackgroundResource(0);
    }

    public void clearTwoBackground() {
        numerator.setBackgroundResource(0);
        denominator.setBackgroundResource(0);
    }

    public String getAnswer() {
        AppHelper.log("devuser", "answer: " + answer);
        return answer;
    }

    public EditText getDenominator() {
        return denominator;
    }

    /**
     * Returns the trimmed text of the part(s) named by pos, or null when a needed part is blank.
     * For ALL, both parts must be filled: numerator " 3 " and denominator "4" give "3,4". A CLEAR
     * pos always returns null.
     */
    public String getFillInAnswer() {
        if (pos == UP) {
            if (TextUtils.isEmpty(numerator.getText().toString().trim()))
                return null;
            else
                return numerator.getText().toString().trim();
        }
        if (pos == DOWN) {
            if (TextUtils.isEmpty(denominator.getText().toString().trim()))
                return null;
            else
                return denominator.getText().toString().trim();
        }
        if (pos == ALL) {
            if (!TextUtils.isEmpty(numerator.getText().toString().trim()) && !TextUtils.isEmpty(denominator.getText().toString().trim())) {
                return numerator.getText().toString().trim() + "," + denominator.getText().toString().trim();
            }
        }
        return null;
    }

    public boolean getIsFraction() {
        return mIsFraction;
    }

    public EditText getNumerator() {
        return numerator;
    }

    public int getPos() {
        return pos;
    }

    public float getTextSize() {
        return numerator.getTextSize();
    }

    public void setCenterLine(String sign) {
    }

    /**
     * A String shows as a single value with the denominator and line hidden. A bean of type 0 is a
     * fraction, and a bean of type 1 is a single value. Unlike setQuestion, this never sets
     * answer.
     */
    public void setContent(Object content) {
        if (content instanceof String) {
            denominator.setVisibility(View.GONE);
            center_line.setVisibility(View.GONE);
            setNumerator((String) content);
        } else if (content instanceof OralCalcQuestionBean) {
            OralCalcQuestionBean bean = (OralCalcQuestionBean) content;
            if (bean.getType() == 0) {
                denominator.setVisibility(View.VISIBLE);
                center_line.setVisibility(View.VISIBLE);
                // A type-0 value must contain "&" separating numerator and denominator, such as
                // "3&4". Without it, values[1] throws ArrayIndexOutOfBoundsException.
                String[] values = bean.getValue().split("&");
                setNumerator(values[0]);
                setDenominator(values[1]);

                // A bean pos other than 0 to 3 leaves both the backgrounds and pos as they were.
                if (0 == bean.getPos()) {
                    setTwoBackground(CLEAR);
                    pos = CLEAR;
                } else if (1 == bean.getPos()) {
                    setTwoBackground(UP);
                    setDenominator(values[1]);
                    pos = UP;
                } else if (2 == bean.getPos()) {
                    setTwoBackground(DOWN);
                    pos = DOWN;
                } else if (3 == bean.getPos()) {
                    setTwoBackground(ALL);
                    pos = ALL;
                }
            } else if (bean.getType() == 1) {
                denominator.setVisibility(View.GONE);
                center_line.setVisibility(View.GONE);
                setNumerator(bean.getValue());
            }
        }
    }

    public void setDenominator(String denominator) {
        this.denominator.setText(denominator);
    }

    /**
     * For both DOWN and ALL, the denominator gets focus. CLEAR focuses nothing.
     */
    public void setETFocusable() {
        if (pos == UP) {
            numerator.setFocusable(true);
            numerator.setFocusableInTouchMode(true);
            numerator.requestFocus();
        } else if (pos == DOWN || pos == ALL) {
            denominator.setFocusable(true);
            denominator.setFocusableInTouchMode(true);
            denominator.requestFocus();
        }
    }

    /**
     * Shows a user's wrong single value in the numerator field only. The seven operator symbols
     * (<, >, =, +, -, ×, ÷) get a red circle, and any other value gets a red rectangle.
     */
    public void setErrorContentET(UserAnswerBean userAnswerBean) {
        String userVal = userAnswerBean.getVal();

        denominator.setVisibility(View.GONE);
        center_line.setVisibility(View.GONE);
        setNumerator(userVal);

        if ("<".equals(userVal) || ">".equals(userVal) || "=".equals(userVal)
                || "+".equals(userVal) || "-".equals(userVal)
                || "\u00d7".equals(userVal) || "\u00f7".equals(userVal)) {
            numerator.setBackgroundResource(BG_RED_CIRCLE);
        } else {
            numerator.setBackgroundResource(BG_RED_RECTANGLE);
        }

    }

    /**
     * The user value is split on ",", and String.split drops trailing empty parts. So "3,4" gives
     * two parts, ",4" gives "" and "4", "3," gives only "3", and "," gives none. Each count takes
     * its own branch below.
     */
    public void setErrorContentFV(UserAnswerBean bean) {
        String originValue = bean.getVal();
        String[] type = originValue.split(",");
        // For UP and DOWN, the missing part is always marked red. Four spaces stand in for an
        // absent denominator so the field stays wide enough to see.
        if (pos == UP) {
            numerator.setBackgroundResource(R.drawable.oral_calc_edittext_rectangle_red);
            setNumerator(type[0]);
        } else if (pos == DOWN) {
            denominator.setBackgroundResource(R.drawable.oral_calc_edittext_rectangle_red);
            if (type.length == 2)
                setDenominator(type[1]);
            else
                setDenominator("    ");
        } else if (type.length == 2) {
            System.out.println("numerator.getText().toString()==" + numerator.getText().toString() + "denominator.getText().toString()==" + denominator.getText().toString());
            if (!numerator.getText().toString().trim().equals(type[0])) {
                numerator.setBackgroundResource(R.drawable.oral_calc_edittext_rectangle_red);
            }
            if (!denominator.getText().toString().trim().equals(type[1])) {
                denominator.setBackgroundResource(R.drawable.oral_calc_edittext_rectangle_red);
            }
            if (TextUtils.isEmpty(type[0])) {
                setNumerator("    ");
            } else {
                setNumerator(type[0]);
            }
            if (TextUtils.isEmpty(type[1])) {
                setDenominator("    ");
            } else {
                setDenominator(type[1]);
            }
        } else if (type.length == 1) {
            denominator.setBackgroundResource(R.drawable.oral_calc_edittext_rectangle_red);
            setDenominator("    ");
            if (TextUtils.isEmpty(type[0])) {
                setNumerator("    ");
            } else {
                setNumerator(type[0]);
            }
            if (!numerator.getText().toString().trim().equals(type[0])) {
                numerator.setBackgroundResource(R.drawable.oral_calc_edittext_rectangle_red);
            }

        } else {
            setNumerator("    ");
            setDenominator("    ");
            numerator.setBackgroundResource(R.drawable.oral_calc_edittext_rectangle_red);
            denominator.setBackgroundResource(R.drawable.oral_calc_edittext_rectangle_red);
        }
    }

    public void setEtUnable() {
        numerator.setEnabled(false);
        denominator.setEnabled(false);
    }

    public void setInputMinWidth(int minWidth) {
        numerator.setMinWidth(minWidth);
        denominator.setMinWidth(minWidth);
    }

    /**
     * Each call also hides the soft keyboard for both fields. When false, it hides both fields and
     * the line's background, but center_line itself stays visible.
     */
    public void setIsFraction(boolean mIsFraction) {
        this.mIsFraction = mIsFraction;
        hideSoftInputMethod(numerator);
        hideSoftInputMethod(denominator);
        if (mIsFraction) {
            numerator.setVisibility(View.VISIBLE);
            denominator.setVisibility(View.VISIBLE);
        } else {
            numerator.setVisibility(View.GONE);
            denominator.setVisibility(View.GONE);
            clearCenterBackground();
        }
    }

    public void setNumerator(String numerator) {
        this.numerator.setText(numerator);
    }

    public EditTextFocusListener listener;

    public void setOnEditTextFocusChangeListener(EditTextFocusListener l) {
        listener = l;
    }

    /**
     * Sets pos and answer from the bean and fills only the given parts, leaving the part to be
     * filled empty. For example, pos 2 with "3&4" shows 3 above the line, boxes the denominator
     * and stores answer "4". The value must contain "&", as in setContent.
     */
    public void setQuestion(OralCalcQuestionBean bean) {
        String[] values = bean.getValue().split("&");
        if (0 == bean.getPos()) {
            setTwoBackground(CLEAR);
            setNumerator(values[0]);
            setDenominator(values[1]);
            pos = CLEAR;
        } else if (1 == bean.getPos()) {
            setTwoBackground(UP);
            setDenominator(values[1]);
            // The numerator is not set here, so it keeps any earlier text. clear may be needed
            // before reusing the view.
            answer = values[0];
            pos = UP;
            numerator.setEnabled(true);
        } else if (2 == bean.getPos()) {
            setTwoBackground(DOWN);
            setNumerator(values[0]);
            answer = values[1];
            pos = DOWN;
            denominator.setEnabled(true);
        } else if (3 == bean.getPos()) {
            setTwoBackground(ALL);
            // Neither field is filled, and the stored answer uses "," so it matches
            // getFillInAnswer's ALL format.
            answer = values[0] + "," + values[1];
            pos = ALL;
            numerator.setEnabled(true);
            denominator.setEnabled(true);
        }
    }

    public void setTextColor(int color) {
        numerator.setTextColor(color);
        denominator.setTextColor(color);
    }

    public void setTextSize(float textsize) {
        numerator.setTextSize(textsize);
        denominator.setTextSize(textsize);
    }

    /**
     * Any code other than CLEAR, UP or DOWN boxes both fields, so ALL takes the final branch.
     */
    public void setTwoBackground(int caseCode) {
        if (caseCode == CLEAR) {
            numerator.setBackgroundResource(0);
            denominator.setBackgroundResource(0);
        } else if (caseCode == UP) {
            numerator.setBackgroundResource(BG_RECTANGLE);
            denominator.setBackgroundResource(0);
        } else if (caseCode == DOWN) {
            numerator.setBackgroundResource(0);
            denominator.setBackgroundResource(BG_RECTANGLE);
        } else {
            numerator.setBackgroundResource(BG_RECTANGLE);
            denominator.setBackgroundResource(BG_RECTANGLE);
        }

    }

    /**
     * Implemented by the caller that owns the input keys. It receives the numerator or denominator
     * field when that field gains focus.
     */
    public interface EditTextFocusListener {
        void onEditTextFocused(EditText editText);
    }
}
