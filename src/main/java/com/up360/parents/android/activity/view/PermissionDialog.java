/*
 * Builds a permission-settings dialog through the nested Builder. create() inflates the layout,
 * finds the message text and the two buttons, fixes the window width at 270 dp, and makes the
 * cancel button dismiss the dialog. setToSettingClickListener and addText use views that create()
 * looked up, so they only work after create() has run. addText appends, so repeated calls join
 * their text.
 */
package com.up360.parents.android.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

/**
 * 权限设置弹框
 *
 */
public class PermissionDialog extends Dialog {

    public PermissionDialog(Context context) {
        super(context);
    }

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private TextView tvContent;
        private Button btnCancel;
        private Button btnToSetting;
        View layout;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Every call inflates a new layout and rebinds the builder's view fields to it.
         */
        public PermissionDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final PermissionDialog dialog = new PermissionDialog(context,
                    R.style.Dialog);

            layout = inflater.inflate(R.layout.dialog_permission, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            tvContent = (TextView) layout.findViewById(R.id.tv_permission_message);
            btnCancel = (Button) layout.findViewById(R.id.btn_permission_cancel);
            btnToSetting = (Button) layout.findViewById(R.id.btn_permission_setting);

            dialog.setContentView(layout);
            // A touch outside the window does not close the dialog; cancel or the settings handler
            // must handle closing.
            dialog.setCanceledOnTouchOutside(false);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The cast requires the builder's context to be an Activity.
            WindowManager m = ((Activity) context).getWindowManager();
            Display d = m.getDefaultDisplay();

            float scale = context.getResources().getDisplayMetrics().density;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Converts 270 dp to pixels; at density 2.0 the width is 540 px.
            params.width = (int) (270 * scale);
            window.setAttributes(params);

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel only dismisses the dialog; the settings button gets no default action
                    // here.
                    dialog.dismiss();
                }
            });

            return dialog;
        }

        /**
         * Returns the builder so the calls can be chained.
         */
        public Builder setToSettingClickListener( View.OnClickListener listener){
            btnToSetting.setOnClickListener(listener);
            return this;
        }
        public Builder addText(String text) {
            tvContent.append(text);
            return this;
        }
    }


}
