/*
 * Builds two kinds of styled Android dialogs through the nested Builder. One is a confirm dialog:
 * chained setters collect its title, message, buttons and optional custom body, and create()
 * applies them. The other is a loading dialog with an animated image and a hint text, made by
 * createLoading or createLoadingWithIcon. Setters only record values, and nothing reaches a view
 * until a create method inflates a layout. Each create method stores its new dialog in the
 * builder's dialog field, so the builder's dismiss() acts on the dialog built last and does
 * nothing if no create method has run.
 */
package com.up360.parents.android.activity.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up360.parents.android.activity.R;

/**
 * Thin Dialog subclass: Builder does all the layout and wiring, and it passes a style resource
 * through the two-argument constructor.
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @SuppressLint("NewApi")
	public static class Builder {
        public Context context;
        public String title;
        public CharSequence message;
        public String positiveText, negativeText;
        public View customView;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public LayoutInflater inflater;
        /**
         * Holds the dialog most recently returned by create, createLoading or
         * createLoadingWithIcon; dismiss() and the button click handlers read it.
         */
        public CustomDialog dialog;
        public OnDismissListener dismissListener;
        /**
         * Only create() applies this, and it defaults to false, so a confirm dialog ignores the
         * back key unless setCancelable(true) is called first; the loading dialogs never read it.
         */
        public boolean cancelable = false;

        public Builder(Context context) {
            this.context = context;
            // The inflater is fetched once here and used by create(); the loading methods each get
            // their own through LayoutInflater.from.
            inflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         * It replaces the content area of the Dialog.
         */
        public Builder setCustomView(View v) {
            customView = v;
            return this;
        }

        /** The screens' name for setCustomView. */
        public Builder setContentView(View v) {
            return setCustomView(v);
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context
                    .getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public CustomDialog create() {
            // The dialog exists before the layout is filled, so the click handlers below have a
            // dialog to hand to the listeners.
            dialog = new CustomDialog(context, com.aliyun.R.style.Dialog);
            dialog.setCancelable(cancelable);
            final View layout = inflater.inflate(R.layout.view_custom_dialog, null);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.custom_dialog_confim_text))
                        .setText(positiveText);
                // With text but no listener, the button shows but a click does nothing. The
                // handler never dismisses the dialog itself, so closing it is up to the listener.
                if (positiveListener != null) {
                    ((LinearLayout) layout.findViewById(R.id.custom_dialog_confim_layout))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // This reads the builder's dialog field at click time, so it
                                    // passes whichever dialog this builder created last, not
                                    // necessarily the one holding this button.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.custom_dialog_confim_layout).setVisibility(
                        View.GONE);
                // The divider goes whenever either button is missing. For example, if only
                // setPositiveButton was called, the cancel layout and the divider are hidden,
                // leaving the confirm button alone.
                layout.findViewById(R.id.custom_dialog_line_view).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.custom_dialog_cancle_text))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((LinearLayout) layout.findViewById(R.id.custom_dialog_cancle_layout))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.custom_dialog_cancle_layout).setVisibility(
                        View.GONE);
                // Hiding the divider again is harmless when both buttons are absent; one missing
                // button is enough to remove it.
                layout.findViewById(R.id.custom_dialog_line_view).setVisibility(
                        View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.custom_dialog_content_text)).setText(message);
            }
            // A null title or message leaves whatever text the layout itself defines.
            if(title != null){
                ((TextView) layout.findViewById(R.id.custom_title_text)).setText(title);
            }
            // add the custom view to the dialog body
            if (customView != null) {
                LinearLayout contentLayout = ((LinearLayout) layout
                        .findViewById(R.id.custom_content_layout));
                // Existing children of the content area are removed first, so the custom view
                // fills the body instead of sitting beside them.
                contentLayout.removeAllViews();
                contentLayout.addView(customView, new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * The loading dialog under the name the app's screens and HttpNewUtils call.
         */
        public CustomDialog createLoadingDialog(String msg) {
            return createLoading(msg);
        }

        /**
         * To create a loading Dialog
         *
         * @param msg The hint of loading
         */
        public CustomDialog createLoading(String msg) {
            // Inflates a separate loading layout; only its dialog_view container becomes the
            // dialog content.
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.view_dialog_loading, null);// 得到加载view
            LinearLayout layout = (LinearLayout) v.findViewById(R
                    .id.dialog_view);// 加载布局
            ImageView spaceshipImage = (ImageView) v.findViewById(R
                    .id.dialog_loading_img);
            TextView tipTextView = (TextView) v.findViewById(R.id.dialog_loading_text);// 提示文字
            // 加载动画
            Animation hyperspaceJumpAnimation = AnimationUtils
                    .loadAnimation(context, R.anim.loading_animation);

            // A linear interpolator keeps the animation at a constant rate. createLoadingWithIcon
            // does not set one, so it keeps the animation resource's own interpolator.
            hyperspaceJumpAnimation.setInterpolator(new LinearInterpolator());
            // 使用ImageView显示动画
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);
            tipTextView.setText(msg);// 设置加载信息
            dialog = new CustomDialog(context, R.style.loading_dialog);// 创建自定义样式dialog
            // Touches outside do not close it. The cancelable field is not applied here, so the
            // back key follows the dialog's default behaviour.
            dialog.setCanceledOnTouchOutside(false);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT));// 设置布局
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * To create a loading Dialog
         *
         * @param msg The hint of loading
         */
        public CustomDialog createLoadingWithIcon(String msg, int iconRes) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.view_dialog_loading, null);// 得到加载view
            LinearLayout layout = (LinearLayout) v.findViewById(R
                    .id.dialog_view);// 加载布局
            ImageView spaceshipImage = (ImageView) v.findViewById(R
                    .id.dialog_loading_img);
            // Swaps in the caller's icon before the same loading animation starts on it.
            spaceshipImage.setImageResource(iconRes);
            TextView tipTextView = (TextView) v
                    .findViewById(R.id.dialog_loading_text);// 提示文字
            // This variant differs from createLoading in three ways: dark gray text, the caller's
            // icon and the white-background style below.
            tipTextView.setTextColor(context.getResources().getColor(R.color.dark_gray));
            // 加载动画
            Animation hyperspaceJumpAnimation = AnimationUtils
                    .loadAnimation(context, R.anim.loading_animation);

            // 使用ImageView显示动画
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);
            tipTextView.setText(msg);// 设置加载信息
            dialog = new CustomDialog(context, R.style.loading_dialog_white_bg);// 创建自定义样式dialog
            dialog.setCanceledOnTouchOutside(false);
            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT));// 设置布局
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Does nothing while no dialog has been built. Otherwise it skips the dismiss when the
         * owning Activity is finishing or, above JELLY_BEAN, already destroyed. Both checks cast
         * context, so this expects the builder to have been made with an Activity.
         */
        public void dismiss() {
            if (dialog != null) {
                // Activity.isDestroyed exists only from API 17, so on JELLY_BEAN (16) and below
                // the empty branch skips that check and only isFinishing guards the call.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {

                } else if (((Activity) context).isDestroyed()) {
                    return;
                }
                if (((Activity) context).isFinishing()) {
                    return;
                }
                dialog.dismiss();
            }
        }

        /** dismiss under the name the app's screens and HttpNewUtils call. */
        public void dimiss() {
            dismiss();
        }

        public boolean isCancelable() {
            return cancelable;
        }

        /**
         * Same effect as setCancelable but returns nothing, so it cannot be chained; it matters
         * only if called before create().
         */
        public void setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
        }

    }
}
