/*
 * Collects settings through setters, then builds a fresh AlertDialog on every show() from the
 * current items, title, selection and cancel flag. A tap closes the dialog before the listener
 * hears the tapped index.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of one item from a list, shown as a dialog; each item shows as its toString(). The
 * choice is handed to the listener as its index (the second and third are always 0: one column).
 */
public class OptionPicker {
    public interface OnOptionSelectListener {
        void onOptionSelect(int first, int second, int third);
    }

    private final Context context;
    /**
     * An owned list: setItems copies the caller's elements, so later changes to the caller's list
     * do not reach the dialog.
     */
    private final List<Object> items = new ArrayList<>();
    private String title;
    private int selection;
    private boolean cyclic;
    private boolean cancelable = true;
    private OnOptionSelectListener listener;

    public OptionPicker(Context context) {
        this.context = context;
    }

    public void setItems(List<?> items) {
        this.items.clear();
        // A null list leaves the picker empty rather than failing.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Whether the wheel wraps around; a list dialog never does. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * The index of the item shown as checked when the dialog opens. AlertDialog treats -1 as no
     * item checked.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // String.valueOf turns a null item into the label "null" instead of throwing.
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setSingleChoiceItems(labels, selection, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing first means the dialog is already closed by the time the
                        // listener runs.
                        dialog.dismiss();
                        if (listener != null) {
                            // Passes the tapped row's index. With no listener set, the tap only
                            // closes the dialog.
                            listener.onOptionSelect(which, 0, 0);
                        }
                    }
                })
                .show();
    }
}
