/*
 * Inflates a title, message and button layout into itself and covers its area until the button is
 * pressed. Callers fill the texts with setPrompt and register a listener with setListener. A press
 * hides the view first and then calls the listener. After that the overlay stays gone unless the
 * caller makes it visible again.
 */
package com.up360.parents.android.activity.ui.homework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

/**
 * The "how to answer" overlay shown before an exercise: a title, the instructions and a start
 * button; the button hides the overlay and tells the listener.
 */
public class PopupPromptView extends RelativeLayout implements View.OnClickListener {

    public interface OnOkListener {
        void onOk();
    }

    public final TextView titleText;
    public final TextView messageText;
    public final Button okButton;
    public OnOkListener listener;

    public PopupPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.view_popup_prompt_exercise, this);
        titleText = (TextView) findViewById(R.id.prompt_title);
        messageText = (TextView) findViewById(R.id.prompt_message);
        okButton = (Button) findViewById(R.id.prompt_ok);
        okButton.setOnClickListener(this);
        // The overlay takes the touches, so the exercise below waits until start is pressed.
        setClickable(true);
    }

    public void setPrompt(String title, String message, String buttonText) {
        titleText.setText(title);
        messageText.setText(message);
        okButton.setText(buttonText);
    }

    public void setListener(OnOkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Hidden before the callback, so a listener that makes the view visible again is not
        // overridden.
        setVisibility(View.GONE);
        // Without a listener a press only hides the overlay.
        if (listener != null) {
            listener.onOk();
        }
    }
}
