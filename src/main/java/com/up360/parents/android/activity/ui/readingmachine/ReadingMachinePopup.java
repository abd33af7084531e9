/*
 * Popup that shows an English line, an optional Chinese line and a close button. setData sets the
 * text and then waits for layout passes before reporting the content height to the listener:
 * English height, plus Chinese height when shown, plus 31 dp. The close button dismisses the popup
 * and calls onClose. The height arrives later through onHeightMeasured; the value setData returns
 * is vPopup's measured height at call time, before the new text is laid out.
 */
package com.up360.parents.android.activity.ui.readingmachine;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

import unnamed.AppHelper;
import unnamed.FontUtil;

public class ReadingMachinePopup extends PopupWindow {

    public TextView tvEnglish;
    public TextView tvChinese;
    public ImageView ivClose;
    public Context mContext;
    /**
     * Converts the fixed 31 dp of padding to pixels. Example: at density 2.0 it adds 62 px.
     */
    public float mDensity;
    public View vAnchor;
    public View vPopup;
    /**
     * Defaults to true; setChineseVisible updates it, and setData reads it.
     */
    public boolean bShowChinese = true;
    /**
     * Both flags are reset by each setData, so each call reports the height at most once.
     */
    public boolean bEnglishMeasured = false;
    public boolean bChineseMeasured = false;

    public interface PopupListener {
        public void onHeightMeasured(View anchorView, int height);

        public void onClose();
    }

    public PopupListener mListener;

    public ReadingMachinePopup(Context context, float density) {
        super(context);
        mContext = context;
        mDensity = density;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_reading_machine, null);
        this.setContentView(view);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvEnglish = (TextView) view.findViewById(R.id.english);
        tvEnglish.setTypeface(FontUtil.getRegularTypeface(mContext));
        tvChinese = (TextView) view.findViewById(R.id.chinese);
        ivClose = (ImageView) view.findViewById(R.id.close);
        vPopup = view.findViewById(R.id.popup_panel);
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
    }

    public void setListener(PopupListener listener) {
        mListener = listener;
    }

    /**
     * Changes visibility only when Chinese text is already set. The flag is still stored for the
     * next setData.
     */
    public void setChineseVisible(boolean visible) {
        bShowChinese = visible;
        if (!TextUtils.isEmpty(tvChinese.getText())) {
            tvChinese.setVisibility(bShowChinese ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the anchor that is passed back unchanged in onHeightMeasured.
     */
    public void setData(View anchorView, String english, String chinese, boolean bShowClose) {
        vAnchor = anchorView;
        setData(english, chinese, bShowClose);
    }

    public int setData(final String english, final String chinese, boolean bShowClose) {

        tvEnglish.setText(english);
        ivClose.setVisibility(bShowClose ? View.VISIBLE : View.INVISIBLE);
        bEnglishMeasured = false;
        bChineseMeasured = false;
        // Waits for the next layout so that tvEnglish has a valid measured height.
        tvEnglish.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so the listener runs for one layout only; the flag also
                        // guards against a second report.
                        tvEnglish.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (bEnglishMeasured == false) {
                            bEnglishMeasured = true;
                            AppHelper.noOpLog("maplefox", "tvEnglish onGlobalLayout");

                            // Sets the Chinese text and waits for its own layout before summing.
                            // Example: English 40 px, Chinese 30 px, density 3 gives 40+30+93=163.
                            if (!TextUtils.isEmpty(chinese) && bShowChinese) {
                                tvChinese.setVisibility(View.VISIBLE);
                                tvChinese.setText(chinese);
                                tvChinese.getViewTreeObserver().addOnGlobalLayoutListener(
                                        new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @SuppressWarnings("deprecation")
                                            @Override
                                            public void onGlobalLayout() {
                                                tvChinese.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                if (bChineseMeasured == false) {
                                                    bChineseMeasured = true;
                                                    AppHelper.noOpLog("maplefox", "tvChinese onGlobalLayout");
                                                    if (mListener != null) {
                                                        AppHelper.noOpLog("maplefox", "englishH/chineseH "
                                                                + tvEnglish.getMeasuredHeight() + "/"
                                                                + tvChinese.getMeasuredHeight());
                                                        mListener.onHeightMeasured(vAnchor,
                                                                tvEnglish.getMeasuredHeight()
                                                                        + tvChinese.getMeasuredHeight()
                                                                        + (int) (31 * mDensity));
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                // Without Chinese, the report is English plus padding. Example: 40
                                // px at density 2 gives 102.
                                tvChinese.setVisibility(View.GONE);
                                tvChinese.setText("");
                                if (mListener != null) {
                                    AppHelper.noOpLog("maplefox", "englishH " + tvEnglish.getMeasuredHeight());
                                    mListener.onHeightMeasured(vAnchor, tvEnglish.getMeasuredHeight()
                                            + (int) (31 * mDensity));
                                }
                            }
                        }
                    }
                });
        // Read before the pending layout runs, so it does not include the new text.
        return vPopup.getMeasuredHeight();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }
}
