/*
 * Builds and shows prompt dialogs from a set of inflatable layouts. Builder gathers a title, a
 * message or custom content, up to four buttons with listeners and style codes, a bottom note, a
 * key listener and a layout code; create() then inflates the chosen layout, fills or hides each
 * part, and sizes the window. The styling setters that reach into dialogView work only after
 * create(), because dialogView is null until then, and they change only the view from the latest
 * create() call. The dialog itself can refuse the back key once disableBack() has been called.
 */
package unnamed;

import com.blankj.utilcode.util.ScreenUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.zxing.client.android.R;

/**
 * Dialog whose back-key handling depends on backEnabled; Builder.create() constructs it with the
 * com.aliyun Dialog theme.
 */
public class CustomDialog2 extends Dialog {
    public Window window = null;
    /**
     * Read on every back key press in onKeyDown; it starts true, so back behaves as in a normal
     * Dialog until disableBack() sets it false.
     */
    public boolean backEnabled = true;

    /**
     * Style codes passed with each button and read by applyButtonStyle. They overlap the
     * BUTTON_STYLE_ codes numerically, so what a value looks like depends on layoutType: 1 means
     * STYLE_GREEN_SOLID under the prompt-ex and more-width layouts but BUTTON_STYLE_SOLID under
     * the others.
     */
    public static final int STYLE_GREEN_SOLID = 1;
    public static final int STYLE_GREY_SOLID = 2;
    public static final int STYLE_SOLID_47CF5B = 3;
    public static final int STYLE_GREEN_SEMI_CIRCLE = 4;
    public static final int STYLE_GREEN_SOLID_RADIUS = 5;
    public static final int STYLE_GREEN_STROKE = 6;
    public static final int BUTTON_STYLE_SOLID = 1;
    public static final int BUTTON_STYLE_OUTLINE = 2;
    public static final int BUTTON_STYLE_PLAIN = 3;
    /**
     * 普通布局
     **/
    public static final int LAYOUT_CLOSE_TOP_RIGHT_EX = 31;
    /**
     * 普通布局, 取消边距
     **/
    public static final int LAYOUT_CLOSE_TOP_RIGHT_EX_NO_PADDING = 32;
    /**
     * 提示布局
     **/
    public static final int LAYOUT_PROMPT_EX = 11;
    /**
     * Layout code accepted by setLayoutType alongside 1, 2, 3, 11, 13, 31 and 32; create() maps
     * each code to a layout resource.
     */
    public static final int LAYOUT_PROMPT_ONLY_MESSAGE = 12;
    /**
     * Besides choosing its own layout, this code makes create() widen the window to the screen
     * width minus a dp2px(40) margin.
     */
    public static final int LAYOUT_PROMPT_MORE_WIDTH = 13;

    public CustomDialog2(Context context) {
        super(context);
    }

    public CustomDialog2(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Nothing in the class sets backEnabled back to true, so only direct field access can undo
     * this.
     */
    public void disableBack() {
        backEnabled = false;
    }

    /**
     * Returning true without calling super consumes the back press, so the Dialog's own back
     * handling is skipped for that press. Dialog consults any OnKeyListener set through the
     * Builder before this method runs, so a listener that consumes back takes effect whatever
     * backEnabled is.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Logged on every back press, whether or not the press is then consumed.
            AppHelper.noOpLog("sample_dev", "key back");
            if (backEnabled) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Mutable, chainable configuration for one or more CustomDialog2 instances. All fields are
     * public and keep their values across create() calls, including dialogWidth once a more-width
     * layout has set it.
     */
    public static class Builder {
        public Context context;
        public CharSequence message;
        public CharSequence bottomNote;
        public String title;
        public String positiveText;
        /**
         * These defaults last only until a button setter runs, because every button setter
         * overwrites the style with its own argument.
         */
        public int positiveStyle = BUTTON_STYLE_OUTLINE;
        public String negativeText;
        public int negativeStyle = BUTTON_STYLE_SOLID;
        public String neutralText;
        public int neutralStyle = BUTTON_STYLE_SOLID;
        public String bigButtonText;
        public int bigButtonStyle = BUTTON_STYLE_SOLID;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;
        public DialogInterface.OnClickListener bigButtonListener;
        public View contentView;
        public View dialogView;
        /**
         * Starts at 1, the dialog_prompt layout; it is changed through setLayoutType, which
         * ignores unknown codes.
         */
        public int layoutType = 1;
        public DialogInterface.OnKeyListener keyListener;
        /**
         * Zero means create() uses the default width of 290 density-scaled pixels; any other value
         * is used as the window width in pixels.
         */
        public int dialogWidth = 0;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Picks a background drawable and text colour from the style code, with layoutType
         * deciding what the code means. A code that matches no branch leaves the button as the
         * layout file drew it. For example, STYLE_SOLID_47CF5B (3) under LAYOUT_PROMPT_EX changes
         * nothing, while the same 3 under layout 1 is BUTTON_STYLE_PLAIN and gets the semi-circle
         * solid drawable.
         */
        private void applyButtonStyle(TextView button, int style) {
            if (layoutType == LAYOUT_PROMPT_EX || layoutType == LAYOUT_PROMPT_MORE_WIDTH) {
                if (style == STYLE_GREEN_SOLID) {
                    button.setBackgroundResource(com.up360.parents.android.activity.R.drawable.two_semi_circle_solid_47cf5b);
                    button.setTextColor(0xffffffff);
                } else if (style == STYLE_GREY_SOLID) {
                    button.setBackgroundResource(com.up360.parents.android.activity.R.drawable.two_semi_circle_stroke_47cf5b_1);
                    button.setTextColor(0xff47cf5b);
                } else if (style == STYLE_GREEN_SOLID_RADIUS) {
                    button.setBackgroundResource(com.up360.parents.android.activity.R.drawable.round_corner_green_solid_radius49);
                    button.setTextColor(context.getResources().getColor(com.aliyun.R.color.white));
                    Logger.log("--------01-------");
                } else if (style == STYLE_GREEN_STROKE) {
                    button.setBackgroundResource(com.up360.parents.android.activity.R.drawable.round_corner_green_stroke_radius49);
                    button.setTextColor(context.getResources().getColor(com.up360.parents.android.activity.R.color.f14bf5c));
                }
            } else if (layoutType == LAYOUT_CLOSE_TOP_RIGHT_EX || layoutType == LAYOUT_CLOSE_TOP_RIGHT_EX_NO_PADDING) {
                // these layouts keep the buttons' look from the layout file
            } else {
                // Covers layouts 1, 2, 3, 12 and any other code. Here 1 to 3 are read as
                // BUTTON_STYLE_ codes and 4 to 6 as STYLE_ codes, while STYLE_GREY_SOLID has no
                // branch of its own because its value 2 is BUTTON_STYLE_OUTLINE.
                if (style == BUTTON_STYLE_SOLID) {
                    button.setBackgroundResource(R.drawable.round_corner_green_solid);
                    button.setTextColor(context.getResources().getColor(com.aliyun.R.color.white));
                } else if (style == BUTTON_STYLE_OUTLINE) {
                    button.setBackgroundResource(com.up360.parents.android.activity.R.drawable.round_corner_c6c6c6_solid);
                    button.setTextColor(context.getResources().getColor(com.aliyun.R.color.white));
                } else if (style == BUTTON_STYLE_PLAIN) {
                    button.setBackgroundResource(com.up360.parents.android.activity.R.drawable.two_semi_circle_solid_47cf5b);
                    button.setTextColor(context.getResources().getColor(com.aliyun.R.color.white));
                } else if (style == STYLE_GREEN_SEMI_CIRCLE) {
                    button.setBackgroundResource(com.up360.parents.android.activity.R.drawable.two_semi_circle_green);
                    button.setTextColor(context.getResources().getColor(R.color.up360_main_color));
                } else if (style == STYLE_GREEN_SOLID_RADIUS) {
                    button.setBackgroundResource(com.up360.parents.android.activity.R.drawable.round_corner_green_solid_radius49);
                    button.setTextColor(context.getResources().getColor(com.aliyun.R.color.white));
                    Logger.log("--------01-------");
                } else if (style == STYLE_GREEN_STROKE) {
                    button.setBackgroundResource(com.up360.parents.android.activity.R.drawable.round_corner_green_stroke_radius49);
                    button.setTextColor(context.getResources().getColor(com.up360.parents.android.activity.R.color.f14bf5c));
                }
            }
        }

        /**
         * A null or empty title makes create() hide the title view entirely.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;

        }

        /**
         * Requires create() to have run, since dialogView is null before that and findViewById on
         * it would throw. The int goes straight to setTextColor, which takes a colour value rather
         * than a resource id.
         */
        public Builder setTitleColor(int colorId) {
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.title)).setTextColor(colorId);
            return this;
        }

        /**
         * Only valid after create(); the padding is in pixels, as TextView.setPadding takes it.
         */
        public Builder setTitlePadding(int left, int top, int right, int bottom) {
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.title)).setPadding(left, top, right, bottom);
            return this;
        }

        /**
         * Only valid after create(); TextView.setTextSize(float) interprets the value in sp.
         */
        public Builder setTitleTextSize(int textSize) {
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.title)).setTextSize(textSize);
            return this;
        }

        /**
         * Builds a new dialog and inflates a fresh dialogView on every call, replacing the
         * builder's reference to any earlier view. Parts are filled in this order: title, the four
         * buttons, the close view, message or content view, bottom note and key listener, and then
         * the window is sized. A button with no listener still shows but does nothing when tapped.
         * No button dismisses the dialog by itself, only the close view does, so listeners must
         * call dismiss() on the DialogInterface they receive.
         */
        public CustomDialog2 create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final CustomDialog2 dialog = new CustomDialog2(context, com.aliyun.R.style.Dialog);

            // Holds a layout resource id despite shadowing the layoutType field; codes outside the
            // listed ones fall back to dialog_prompt.
            int layoutType = com.up360.parents.android.activity.R.layout.dialog_prompt;

            if (this.layoutType == 1) {
                layoutType = com.up360.parents.android.activity.R.layout.dialog_prompt;
            } else if (this.layoutType == 2) {
                layoutType = com.up360.parents.android.activity.R.layout.dialog_prompt_close;
            } else if (this.layoutType == 3) {
                layoutType = com.up360.parents.android.activity.R.layout.dialog_prompt_close_top_right;
            } else if (this.layoutType == LAYOUT_CLOSE_TOP_RIGHT_EX) {
                layoutType = com.up360.parents.android.activity.R.layout.dialog_prompt_close_top_right_ex;
            } else if (this.layoutType == LAYOUT_CLOSE_TOP_RIGHT_EX_NO_PADDING) {
                layoutType = com.up360.parents.android.activity.R.layout.dialog_prompt_close_top_right_ex_no_padding;
            } else if (this.layoutType == LAYOUT_PROMPT_EX) {
                layoutType = com.up360.parents.android.activity.R.layout.dialog_prompt_ex;
            } else if (this.layoutType == LAYOUT_PROMPT_ONLY_MESSAGE) {
                layoutType = com.up360.parents.android.activity.R.layout.dialog_prompt_only_message;
            } else if (this.layoutType == LAYOUT_PROMPT_MORE_WIDTH) {
                layoutType = com.up360.parents.android.activity.R.layout.dialog_prompt_more_width;
                // Overrides the default width on the builder itself, so later create() calls on
                // this builder keep this width even after another layout is chosen. With a
                // 1080-pixel screen and dp2px(40) giving 120, the width becomes 960.
                dialogWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0F);
            }
            // Inflating without a parent means the root's own layout parameters are ignored; the
            // MATCH_PARENT by WRAP_CONTENT parameters below size it instead.
            dialogView = inflater.inflate(layoutType, null);

            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));


            // set the dialog title
            if (title != null && !title.equals("")) {
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.title)).setVisibility(View.VISIBLE);
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.title))
                        .setText(title);
            } else {
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.title)).setVisibility(View.GONE);
            }


            // set the positive button
            if (positiveText != null) {
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.positiveButton)).setText(positiveText);
                // The style is applied only when the button has text. Null text hides the button,
                // but an empty string still shows an empty button, unlike the big button.
                applyButtonStyle((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.positiveButton), positiveStyle);
                if (positiveListener != null) {
                    dialogView.findViewById(com.up360.parents.android.activity.R.id.positiveButton)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog built in this call is passed in, so the listener
                                    // can dismiss it.
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no positive button just set the visibility to GONE
                dialogView.findViewById(com.up360.parents.android.activity.R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the negative button
            if (negativeText != null) {
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.negativeButton)).setText(negativeText);
                // Same rules as the positive button: null text hides it, and a null listener
                // leaves it showing but inert.
                applyButtonStyle((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.negativeButton), negativeStyle);
                if (negativeListener != null) {
                    dialogView.findViewById(com.up360.parents.android.activity.R.id.negativeButton)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);

                                }
                            });
                }
            } else {
                // if no negative button just set the visibility to GONE
                dialogView.findViewById(com.up360.parents.android.activity.R.id.negativeButton).setVisibility(
                        View.GONE);
            }

            // set the neutral button
            if (neutralText != null) {
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.neutralButton)).setText(neutralText);
                // Same pattern again; the neutral listener receives BUTTON_NEUTRAL.
                applyButtonStyle((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.neutralButton), neutralStyle);
                if (neutralListener != null) {
                    dialogView.findViewById(com.up360.parents.android.activity.R.id.neutralButton)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    neutralListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEUTRAL);

                                }
                            });
                }
            } else {
                // if no neutral button just set the visibility to GONE
                dialogView.findViewById(com.up360.parents.android.activity.R.id.neutralButton).setVisibility(
                        View.GONE);
            }

            // set the big button
            if (!TextUtils.isEmpty(bigButtonText)) {
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.bigButton))
                        .setText(bigButtonText);
                // Reached only for non-empty text, because TextUtils.isEmpty hides the big button
                // for both null and an empty string, unlike the other three buttons.
                applyButtonStyle((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.bigButton), bigButtonStyle);
                if (bigButtonListener != null) {
                    dialogView.findViewById(com.up360.parents.android.activity.R.id.bigButton)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reports BUTTON_POSITIVE, the same value the positive button
                                    // sends, so one listener shared by both cannot tell them apart
                                    // from the which argument.
                                    bigButtonListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no big button just set the visibility to GONE
                dialogView.findViewById(com.up360.parents.android.activity.R.id.bigButton).setVisibility(
                        View.GONE);
            }

            // A layout may lack a close view, so the lookup is null-checked; it is the one control
            // that dismisses the dialog without a listener.
            if (dialogView.findViewById(com.up360.parents.android.activity.R.id.close) != null) {
                dialogView.findViewById(com.up360.parents.android.activity.R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            // set the content message
            if (message != null) {
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.message)).setText(message);
            } else if (contentView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) dialogView.findViewById(com.up360.parents.android.activity.R.id.content))
                        .removeAllViews();
                ((LinearLayout) dialogView.findViewById(com.up360.parents.android.activity.R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }

            // When a note is set, the inflated layout must contain bottom_note; otherwise
            // findViewById returns null and the next line throws.
            if (bottomNote != null) {
                TextView bottomNoteView = dialogView.findViewById(com.up360.parents.android.activity.R.id.bottom_note);
                bottomNoteView.setVisibility(View.VISIBLE);
                bottomNoteView.setText(bottomNote);
            }

            // Dialog calls this listener before its own onKeyDown, so it can consume keys, back
            // included, ahead of the backEnabled check.
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }

            dialog.setContentView(dialogView);
            // Outside taps no longer cancel the dialog; the back key still does unless
            // disableBack() was called on the returned dialog.
            dialog.setCanceledOnTouchOutside(false);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // The builder's context must be an Activity, or this cast throws ClassCastException.
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The default width is 290 scaled by screen density and truncated to an int: at
            // density 2.75 that is 797.5, giving 797 pixels.
            wl.width = (int) (290 * dm.density);
            if (dialogWidth != 0) {
                wl.width = dialogWidth;
            }
            window.setAttributes(wl);
            return dialog;
        }


        /**
         * getText returns a CharSequence that is cast to String, so the resource must be plain
         * text; styled text would make the cast throw.
         */
        public Builder setBigButtonRes(int positiveButtonText,
                                       DialogInterface.OnClickListener listener, int style) {
            this.bigButtonText = (String) context.getText(positiveButtonText);
            this.bigButtonListener = listener;
            bigButtonStyle = style;
            return this;
        }

        public Builder setBigButton(String bigButtonText,
                                    DialogInterface.OnClickListener listener, int style) {
            this.bigButtonText = bigButtonText;
            this.bigButtonListener = listener;
            bigButtonStyle = style;
            return this;
        }

        public Builder setBottomNote(CharSequence bottomNote) {
            this.bottomNote = bottomNote;
            return this;
        }

        /**
         * Only valid after create(). The big button is not included, and a layout lacking any of
         * the three buttons would throw.
         */
        public Builder setButtonsPadding(int left, int top, int right, int bottom) {
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.positiveButton)).setPadding(left, top, right, bottom);
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.negativeButton)).setPadding(left, top, right, bottom);
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.neutralButton)).setPadding(left, top, right, bottom);
            return this;
        }

        /**
         * Only valid after create(); again only the positive, negative and neutral buttons are
         * changed, with the size in sp.
         */
        public Builder setButtonsTextSize(int textSize) {
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.positiveButton)).setTextSize(textSize);
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.negativeButton)).setTextSize(textSize);
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.neutralButton)).setTextSize(textSize);
            return this;
        }


        /**
         * Set the Dialog message from resource
         *
         * @param title
         * @return
         */
        public Builder setMessageRes(int title) {
            // Uses the same String cast as the other resource setters, so the resource must be
            // unstyled text.
            message = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }


        /**
         * Only valid after create(). Color.parseColor accepts forms such as "#RRGGBB" or
         * "#AARRGGBB" and throws IllegalArgumentException for anything it cannot parse.
         */
        public Builder setMessageColor(String color) {
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.message)).setTextColor(Color.parseColor(color));
            return this;
        }

        /**
         * Only valid after create(); the padding is in pixels, as View.setPadding takes it.
         */
        public Builder setMessagePadding(int left, int top, int right, int bottom) {
            dialogView.findViewById(com.up360.parents.android.activity.R.id.message).setPadding(left, top, right, bottom);
            return this;
        }

        public Builder setMessageTextSize(int textSize) {
            ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.message)).setTextSize(textSize);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitleRes(int title) {
            // Has the same plain-text requirement as setMessageRes because of the String cast.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set a custom content view for the Dialog. If a message is set, the
         * contentView is not added to the Dialog...
         *
         * @param view
         * @return
         */
        public Builder setContentView(View view) {
            // create() uses this view only when message is null. It is added as the sole child of
            // the content container, whose existing children are removed first.
            this.contentView = view;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButtonRes(int positiveButtonText,
                                            DialogInterface.OnClickListener listener, int style) {
            // Stores text, listener and style for create(); a null listener leaves the button
            // visible but inert.
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            positiveStyle = style;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         *
         * @param positiveButtonText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener, int style) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            positiveStyle = style;
            return this;
        }

        public Builder setNegativeButtonRes(int negtiveButtonText,
                                            DialogInterface.OnClickListener listener, int style) {
            this.negativeText = (String) context.getText(negtiveButtonText);
            this.negativeListener = listener;
            negativeStyle = style;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener, int style) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            negativeStyle = style;
            return this;
        }

        public Builder setNeutralButtonRes(int negtiveButtonText,
                                           DialogInterface.OnClickListener listener, int style) {
            this.neutralText = (String) context.getText(negtiveButtonText);
            this.neutralListener = listener;
            neutralStyle = style;
            return this;
        }

        public Builder setNeutralButton(String negativeButtonText,
                                        DialogInterface.OnClickListener listener, int style) {
            this.neutralText = negativeButtonText;
            this.neutralListener = listener;
            neutralStyle = style;
            return this;
        }

        /**
         * Static accessors returning the stored listener of a given builder, which may be null if
         * the matching button was never set.
         */
        public static DialogInterface.OnClickListener getPositiveListener(Builder builder) {
            return builder.positiveListener;
        }

        public static DialogInterface.OnClickListener getNegativeListener(Builder builder) {
            return builder.negativeListener;
        }

        public static DialogInterface.OnClickListener getNeutralListener(Builder builder) {
            return builder.neutralListener;
        }

        public static DialogInterface.OnClickListener getBigButtonListener(Builder builder) {
            return builder.bigButtonListener;
        }

        /** The same as setLayoutType. */
        public Builder setButtonMode(int type) {
            // Alias of setLayoutType, so unknown codes are ignored here too.
            return setLayoutType(type);
        }

        /** The same as setBigButton: one wide button. */
        public Builder setSingleButton(String text, DialogInterface.OnClickListener listener, int style) {
            return setBigButton(text, listener, style);
        }

        /** The same as setMessageTextSize. */
        public Builder setTextSize(int textSize) {
            return setMessageTextSize(textSize);
        }

        /** The same as setBigButton: one wide button. */
        public Builder setButton(String text, DialogInterface.OnClickListener listener, int style) {
            return setBigButton(text, listener, style);
        }

        /** Colours the positive button's text of the dialog create() made last. */
        public Builder setPositiveButtonColor(String color) {
            // Unlike the other post-create setters this one checks for null, so calling it before
            // create() quietly does nothing.
            if (dialogView != null) {
                TextView button = dialogView.findViewById(com.up360.parents.android.activity.R.id.positiveButton);
                if (button != null) {
                    button.setTextColor(android.graphics.Color.parseColor(color));
                }
            }
            return this;
        }

        public Builder setLayoutType(int type) {
            // 1, 2 and 3 select the prompt, close and close-top-right layouts
            if (type == 1 || type == 2 || type == 3
                    || type == LAYOUT_CLOSE_TOP_RIGHT_EX || type == LAYOUT_CLOSE_TOP_RIGHT_EX_NO_PADDING
                    || type == LAYOUT_PROMPT_EX || type == LAYOUT_PROMPT_MORE_WIDTH
                    || type == LAYOUT_PROMPT_ONLY_MESSAGE) {
                // Any other code leaves the current layoutType unchanged instead of failing, so a
                // mistyped code silently keeps the previous layout.
                layoutType = type;
            }
            return this;
        }

        /**
         * Returns void, so it cannot be chained. It has to be called before create(), which reads
         * keyListener when it builds the dialog.
         */
        public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
        }
    }
}
