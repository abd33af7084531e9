/*
 * Builds a fixed-width prompt dialog whose plain dismiss() does nothing, so it closes only through
 * dismissDialog, which the close icon calls. Builder collects the title, a message or custom view,
 * close-button visibility, background style and an optional close callback. create() inflates the
 * dialog_blank layout, fills its views from those values, and sizes the window to 270
 * density-independent pixels wide with wrapping height. Each create() call makes a new dialog and
 * a new layout view from the current builder values.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.R;

public class PromptDialog extends Dialog{

    /**
     * 样式一：白色圆角背景
     */
    public static final int STYLE_NORMAL = 1;
    /**
     * 样式二：白色圆角背景（round_corner_white_solid12）
     */
    public static final int STYLE_ROUNDED_12 = 2;

    /**
     * 直接显示文字
     */
    public static final int CONTENT_TEXT = 1;
    /**
     * 显示自定义view
     */
    public static final int CONTENT_VIEW = 2;

    public PromptDialog(Context context) {
        super(context);
    }

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Left empty so that calls to dismiss, including the one Dialog.cancel makes for the back key,
     * leave the dialog open.
     */
    @Override
    public void dismiss() {

    }

    /**
     * The one method here that actually closes the dialog, by calling the base Dialog.dismiss.
     */
    public void dismissDialog() {
        super.dismiss();
    }

    /**
     * Called with the clicked close icon before the dialog is closed.
     */
    public interface CloseListener {
        public void onClick2(View v);
    }

    public static class Builder {
        public Context context;
        public String title;
        public CharSequence message;
        public View contentView;
        public View dialogView;
        public CloseListener closeListener;
        public boolean showCloseButton = false; //显示关闭按钮
        /**
         * Values other than STYLE_NORMAL and STYLE_ROUNDED_12 leave the layout's own background
         * unchanged.
         */
        public int backgroundStyle = STYLE_NORMAL;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The context must be an Activity, because create casts it to Activity to reach its window
         * manager; any other Context throws ClassCastException.
         */
        public PromptDialog create() {

            final PromptDialog dialog;
            
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // The theme comes from com.aliyun.R, while the layout, ids and drawables come from the
            // app's R.
            dialog = new PromptDialog(context, R.style.Dialog);
            dialogView = inflater.inflate(com.up360.parents.android.activity.R.layout.dialog_blank, null);
            
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if(backgroundStyle == STYLE_NORMAL){
            	(dialogView.findViewById(com.up360.parents.android.activity.R.id.background)).setBackgroundResource(com.up360.parents.android.activity.R.drawable.round_corner_white_solid_dialog);
            }else if(backgroundStyle == STYLE_ROUNDED_12){
            	(dialogView.findViewById(com.up360.parents.android.activity.R.id.background)).setBackgroundResource(com.up360.parents.android.activity.R.drawable.round_corner_white_solid12);
            }
            
            // A null or empty title hides the title view entirely instead of leaving a blank line.
            if (title == null || "".equals(title)) {
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.title)).setVisibility(View.GONE);
            } else {
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.title)).setVisibility(View.VISIBLE);
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.title)).setText(title);
            }
            final ImageView img = (ImageView)dialogView.findViewById(com.up360.parents.android.activity.R.id.close);
            if(showCloseButton){
            	img.setVisibility(View.VISIBLE);
            }else{
            	img.setVisibility(View.GONE);
            }
            // Both branches end in dismissDialog, since dismiss is a no-op here; when a callback
            // is set, it runs first.
            if (closeListener != null) {
            	img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	closeListener.onClick2(v);
                        dialog.dismissDialog();
                    }
                });
            }else{
            	img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismissDialog();
                    }
                });
            }
            
            // message wins when both are set, and with neither the layout's inflated message text
            // stays. A custom view replaces everything in the content container.
            if (message != null) {
                ((TextView) dialogView.findViewById(com.up360.parents.android.activity.R.id.message))
                        .setText(message);
            } else if (contentView != null) {
                // 如果不用message而采用contentView的方式，需要注意使用wrap_content的问题。
                ((LinearLayout) dialogView.findViewById(com.up360.parents.android.activity.R.id.content))
                        .removeAllViews();
                ((LinearLayout) dialogView.findViewById(com.up360.parents.android.activity.R.id.content))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            float density = dm.density;
            
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The width is 270 dp in pixels, truncated: density 2.0 gives 540 px and density 2.75
            // gives 742 px.
            params.width = (int)(270 * density);
            window.setAttributes(params);
            return dialog;
        }

        public Builder setBackgroundStyle(int backgroundStyle) {
            this.backgroundStyle = backgroundStyle;
            return this;
        }
        
        public Builder setShowCloseButton(boolean showButton){
        	this.showCloseButton = showButton;
        	return this;
        }
        
        public Builder setCustomView(View v) {
            this.contentView = v;
            return this;
        }
        
        public Builder setMessageRes(int messageId) {
            message = (String) context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Unlike the other setters this returns nothing, so it cannot be chained and must be
         * called on the builder directly.
         */
        public void setCloseListener(CloseListener listener){
        	this.closeListener = listener;
        }
        
        public Builder setTitleRes(int titleId) {
            title = (String) context.getText(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        public static CloseListener getCloseListener(Builder builder){
        	return builder.closeListener;
        }
        
    }
}
