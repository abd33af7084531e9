/*
 * Assembles a Dialog from a layout. The Builder collects the title, body and buttons, and create()
 * inflates dialog_prompt, fills its views and wires the buttons. Each create() call makes a new
 * dialog from the builder's current values, so one builder can make several alike. The dialog
 * never closes on an outside touch; whether back cancels it is set through setCancelable.
 */
package com.up360.parents.android.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

/**
 * A prompt with a title, a message or a view of the caller's, and up to two buttons whose
 * listeners get the dialog. Built through Builder.create().
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * The dialog is cancelable unless told otherwise; create() applies this after setting the
         * content.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public PromptDialog create() {
            final PromptDialog dialog = new PromptDialog(context, R.style.Dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
            TextView titleView = (TextView) layout.findViewById(R.id.title);
            // An empty or null title hides the title row.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleView.setText(title);
            // A message takes precedence over a content view: when both are set, the content view
            // is not added.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                LinearLayout content = (LinearLayout) layout.findViewById(R.id.content);
                // Removes whatever the layout put in the content area, so only the caller's view
                // shows. That view gets full width and its own height.
                content.removeAllViews();
                content.addView(contentView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            // Always false, whatever setCancelable says. Only the buttons, or back when
            // cancelable, close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * A null text hides the button, so a dialog with no buttons set shows none. When a
         * listener is given, it receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and it
         * must dismiss the dialog itself. Without a listener, a tap only dismisses.
         */
        private void bindButton(final PromptDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
