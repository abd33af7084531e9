/*
 * Shows a full-screen popup with two main-thread timers tied to its visibility. showSelf starts a
 * one-second check loop and a MARKING_TIMEOUT_MS timeout, and stop or any dismissal cancels both.
 * Listener methods by default pass each call down a chain, so overriding any one name in a chain
 * is enough. Cancel always dismisses; submit and score are forwarded only when a listener is set.
 */
package com.up360.parents.android.activity.ui.english;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

/**
 * The "marking" popup over a reading screen: shown while recordings are scored, with a button to
 * cancel (which dismisses it), one to submit the reading and one to open the score page.
 */
public class AudioMarkingView extends PopupWindow implements View.OnClickListener {

    /**
     * The callbacks under the names the read-aloud and reading-machine screens use; each name hands
     * on to the next one of its kind, so a screen overrides whichever name it uses.
     */
    public interface Listener {
        /**
         * Empty by default, so a submit tap does nothing unless overridden.
         */
        default void onSubmit() { }

        default void onOpenScore() { }

        /** The popup came up. */
        default void onShow() { }

        /** The popup went away. */
        default void onDismiss() { onMarkingDismiss(); }

        /**
         * onDismiss reaches onCancel through this, so a screen overriding only onCancel hears
         * every dismissal, including one after a cancel tap.
         */
        default void onMarkingDismiss() { onCancel(); }

        default void onCancel() { }

        /** No score came within MARKING_TIMEOUT_MS of showing. */
        default void onMarkingError() { onEvaluateError(); }

        /**
         * The error chain ends at checkTimeOut, so overriding only that hears the timeout.
         */
        default void onEvaluateError() { checkTimeOut(); }

        /** Asked on showing and each second after, while the popup waits for the scores. */
        default void checkMarking() { }

        default void checkTimeOut() { }
    }

    /**
     * Stops rescheduling once the popup is hidden or no listener is set; dismissal also removes
     * it.
     */
    public final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isShowing() && listener != null) {
                listener.checkMarking();
                handler.postDelayed(this, 1000);
            }
        }
    };

    /** How long the marking may take before a Listener hears onMarkingError. */
    public static final long MARKING_TIMEOUT_MS = 20000;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires once, and does nothing if the popup is no longer showing.
     */
    public final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // The instanceof test is false only when listener is null.
            if (isShowing() && listener instanceof Listener) {
                listener.onMarkingError();
            }
        }
    };

    public final View parentView;
    public final TextView messageText;
    public Listener listener;

    public AudioMarkingView(Context context, View parentView) {
        super(LayoutInflater.from(context).inflate(R.layout.view_english_audio_marking, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.parentView = parentView;
        // Half-transparent black behind the content.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        View content = getContentView();
        messageText = (TextView) content.findViewById(R.id.marking_text);
        content.findViewById(R.id.marking_submit).setOnClickListener(this);
        content.findViewById(R.id.marking_score).setOnClickListener(this);
        content.findViewById(R.id.marking_cancel).setOnClickListener(this);
        // Every dismissal path, including a cancel tap and dismiss(boolean), stops both timers
        // first, so neither fires for a hidden popup.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacks(timeout);
                handler.removeCallbacks(check);
                if (listener instanceof Listener) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showSelf() {
        // Showing needs the parent attached to a window; otherwise the call does nothing.
        if (!isShowing() && parentView.getWindowToken() != null) {
            showAtLocation(parentView, Gravity.CENTER, 0, 0);
            // Without a listener the popup still shows, but no timers start.
            if (listener instanceof Listener) {
                // Removed before posting, so showing again never leaves two timeouts pending.
                handler.removeCallbacks(timeout);
                handler.postDelayed(timeout, MARKING_TIMEOUT_MS);
                listener.onShow();
                // Posted without delay, so the first checkMarking comes right after onShow.
                handler.post(check);
            }
        }
    }

    /** Ends the marking; the popup stays until dismissed. */
    public void stop() {
        handler.removeCallbacks(timeout);
        handler.removeCallbacks(check);
        // Stops the timers but leaves the popup up, now showing the done message.
        messageText.setText(R.string.english_marking_done);
    }

    public void dismiss(boolean stop) {
        if (stop) {
            stop();
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Cancel is handled before the null check, so it works without a listener.
        if (v.getId() == R.id.marking_cancel) {
            dismiss();
        } else if (listener == null) {
            return;
        } else if (v.getId() == R.id.marking_submit) {
            listener.onSubmit();
        } else if (v.getId() == R.id.marking_score) {
            listener.onOpenScore();
        }
    }
}
