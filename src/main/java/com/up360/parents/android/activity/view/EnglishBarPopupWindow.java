/*
 * Wraps an inflated English-bar popup card: close image, head image, title, hint text, one single
 * button and a row of two buttons. ViewUtils.inject fills the annotated fields from this view's
 * hierarchy once the layout has been added. Only the close image gets a listener here, and it
 * hides the whole view. Callers pick between the single button and the two-button row through the
 * visibility setters, and attach their own listeners to the buttons returned by the getters.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.parents.android.activity.R;

public class EnglishBarPopupWindow extends RelativeLayout implements View.OnClickListener {

    /**
     * Each annotated field is bound by ViewUtils.inject to the view with the given id inside the
     * inflated layout.
     */
    @ViewInject(R.id.english_bar_close_img)
    private ImageView english_bar_close_img;
    @ViewInject(R.id.english_bar_head_img)
    private ImageView english_bar_head_img;

    @ViewInject(R.id.english_bar_title_text)
    private TextView english_bar_title_text;
    @ViewInject(R.id.english_bar_hint_text)
    private TextView english_bar_hint_text;

    @ViewInject(R.id.english_bar_single_btn)
    private Button english_bar_single_btn;

    @ViewInject(R.id.english_bar_towbtn_layout)
    private LinearLayout english_bar_towbtn_layout;
    @ViewInject(R.id.english_bar_towbtn_left)
    private Button english_bar_towbtn_left;
    @ViewInject(R.id.english_bar_towbtn_right)
    private Button english_bar_towbtn_right;

    private Context context;
    private View readView;


    public EnglishBarPopupWindow(Context c) {
        super(c);
        context = c;
        // Inflating with a null root means the layout takes this RelativeLayout's default params
        // when added.
        readView = LayoutInflater.from(c).inflate(R.layout.view_english_bar_popup, null);
        addView(readView);
        // Injection searches this view's children, so it must run after addView; otherwise the
        // fields stay null and setListener would fail.
        ViewUtils.inject(this);
        setListener();
    }

    private void setListener() {
        english_bar_close_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, because the close image is the only view registered
        // with this listener.
        EnglishBarPopupWindow.this.setVisibility(GONE);
    }

    /**
     * set image resource
     */
    public void setHeadImgResource(int headImgResId) {
        english_bar_head_img.setImageResource(headImgResId);
    }

    /**
     * set title_text String
     */
    public void setTitleText(String title_text) {
        english_bar_title_text.setText(title_text);
    }

    /**
     * set title_text color
     */
    public void setTitleTextColor(int color) {
        english_bar_title_text.setTextColor(color);
    }

    /**
     * get title_text
     */
    public TextView getTitleText() {
        // Returns the view itself, so callers can change more than the text and color the setters
        // cover.
        return english_bar_title_text;
    }

    /**
     * set hint_text String
     */
    public void setHintText(String title_text) {
        // The argument, despite its name, is written into the hint view.
        english_bar_hint_text.setText(title_text);
    }

    /**
     * set hint_text visibility
     */
    public void setHintTextVisibility(int visibility) {
        english_bar_hint_text.setVisibility(visibility);
    }

    /**
     * get hint_text
     */
    public TextView getHintText() {
        return english_bar_hint_text;
    }

    /**
     * get english_bar_single_btn
     */
    public Button getSingleBtn() {
        // No listener is attached here; whoever shows the popup sets the click behaviour on the
        // returned button.
        return english_bar_single_btn;
    }

    /**
     * set english_bar_single_btn visibility
     */
    public void setSingleBtnVisibility(int visibility) {
        english_bar_single_btn.setVisibility(visibility);
    }

    /**
     * set two btn layout visibility
     */
    public void setTowbtnVisibility(int visibility) {
        // Controls the whole row, so both the left and right buttons are shown or hidden together.
        english_bar_towbtn_layout.setVisibility(visibility);
    }

    /**
     * get left btn
     */
    public Button getLeftBtn() {
        return english_bar_towbtn_left;
    }

    /**
     * get right btn
     */
    public Button getRightBtn() {
        return english_bar_towbtn_right;
    }

    /**
     * set close button visibility
     */
    public void setCloseImgVisibility(int visibility){
        english_bar_close_img.setVisibility(visibility);
    }
}
