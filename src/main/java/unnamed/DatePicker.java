/*
 * Settings are collected through setters, and each call to show builds a new DatePickerDialog. The
 * dialog starts at the stored calendar, which holds the creation time unless setTime was called.
 * The picked year, month and day come back as a Date at local midnight, and the listener may be
 * null.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * A picker of a day, shown as the platform's date dialog, starting at the time set; the chosen day
 * is handed to the listener.
 */
public class DatePicker {
    public enum Type { YEAR_MONTH_DAY }

    public interface OnDateSelectListener {
        void onDateSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final Calendar calendar = Calendar.getInstance();
    private String title;
    private boolean cyclic;
    private boolean cancelable = true;
    private OnDateSelectListener listener;

    public DatePicker(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTime(Date date) {
        calendar.setTime(date);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Whether the wheels wrap around; the dialog's never do. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // clear() removes the hours, minutes, seconds and milliseconds that getInstance
                // took from the current time, so the Date marks the start of the chosen day.
                chosen.clear();
                // Months are zero-based in both the dialog and Calendar, so the value passes
                // straight through; March arrives as 2.
                chosen.set(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onDateSelect(chosen.getTime());
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        // cancelable defaults to true. Closing the dialog without picking a date never calls the
        // listener.
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
