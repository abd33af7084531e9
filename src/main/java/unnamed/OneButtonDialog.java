/*
 * A dialog with one text area and one button that cannot be dismissed by touching outside it,
 * assembled by a nested builder. build inflates the layout, creates the dialog and looks up the
 * content and button views; only after that can appendContent and setButtonListener be chained,
 * since they use those views.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.R;

public class OneButtonDialog extends Dialog {

    public OneButtonDialog(Context context) {
        super(context);
    }

    public OneButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The view fields stay null until build runs, so calling appendContent or setButtonListener
     * first throws NullPointerException; each build call rebinds them to the newest dialog's
     * views.
     */
    public static class OneButtonDialogBuilder {

        public View dialogView;
        public TextView contentView;
        public TextView buttonView;

        public OneButtonDialogBuilder() {

        }

        public OneButtonDialogBuilder appendContent(String content) {
            // append adds to the existing text, so repeated calls accumulate content rather than
            // replacing it.
            contentView.append(content);
            return this;
        }

        public OneButtonDialogBuilder setButtonListener(View.OnClickListener listener) {
            buttonView.setOnClickListener(listener);
            return this;
        }

        public OneButtonDialog build(Context context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            OneButtonDialog dialog = new OneButtonDialog(context, R.style.Dialog);

            dialogView = inflater.inflate(com.up360.parents.android.activity.R.layout.dialog_one_button_free_vip, null);
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentView = (TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.tv_content);
            buttonView = (TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.tv_btn);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
