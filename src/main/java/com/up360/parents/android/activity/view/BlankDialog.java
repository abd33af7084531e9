/*
 * Dialog whose own dismiss() is a no-op, so only dismissSelf closes it; in the layout built here
 * only the close button calls that. A Builder collects the title, a message or a custom view,
 * whether to show the close button, a close listener and a rounded background style. create() lays
 * these out in a fresh dialog_blank view and fixes the width at 270 dp.
 */
package com.up360.parents.android.activity.view;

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

import com.up360.parents.android.activity.R;

public class BlankDialog extends Dialog {
	/**
	 * Background choices read in create(); any other value keeps the layout's own background.
	 */
	public static final int BACKGROUND_STYLE_5 = 1;
	public static final int BACKGROUND_STYLE_12 = 2;

	public static final int BUTTON_STYLE_GREEN = 1;
	public static final int BUTTON_STYLE_GRAY = 2;

	public BlankDialog(Context context) {
		super(context);
	}

	public BlankDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The only path that really closes the dialog, since dismiss() is emptied below.
	 */
	public void dismissSelf() {
		super.dismiss();
	}

	/**
	 * Left empty, so ordinary dismiss() calls leave the dialog open.
	 */
	@Override
	public void dismiss() {
	}

	/** ******* 关闭按钮的单击事件 ****** */
	public interface Listener {
		void onCloseClick(View v);
	}

	public static class Builder {
		private Context context;
		private String title;
		private CharSequence message;
		private boolean showBottomClose = false;// 是否显示下方关闭按钮
		private int backgroundStyle = BACKGROUND_STYLE_5;// 背景样式，默认5px圆角
		private Listener mListener;
		/**
		 * Holds the view inflated by the most recent create() call.
		 */
		View layout;

		private View contentView;// dialog显示为自定义view

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setBottomClose(boolean show) {
			this.showBottomClose = show;
			return this;
		}

		/**
		 * 设置dialog圆角
		 * 
		 * @param style
		 *            BACKGROUND_STYLE_5
		 * @return
		 */
		public Builder setBackgroundRadius(int style) {
			this.backgroundStyle = style;
			return this;
		}

		/**
		 * Returns void rather than the Builder, and must come before create(), which reads the
		 * listener when it wires the button.
		 */
		public void setOnCloseClick(Listener listener) {
			this.mListener = listener;
		}

		@SuppressWarnings("deprecation")
		public BlankDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 加载自定义主题style
			BlankDialog dialog = new BlankDialog(context, R.style.Dialog);
			// Inflated anew on each call, so one Builder can create several separate dialogs.
			layout = inflater.inflate(R.layout.dialog_blank, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			if (backgroundStyle == BACKGROUND_STYLE_5) {
				layout.findViewById(R.id.background).setBackgroundResource(
						R.drawable.round_corner_white_solid_dialog);
			} else if (backgroundStyle == BACKGROUND_STYLE_12) {
				layout.findViewById(R.id.background).setBackgroundResource(
						R.drawable.round_corner_white_solid12);
			}
			// set the dialog title
			if (title != null && !"".equals(title)) {
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.title)).setText(title);
			} else {
				((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
			}
			// set the close button
			ImageView close = ((ImageView) layout.findViewById(R.id.close));
			if (showBottomClose) {
				close.setVisibility(View.VISIBLE);
			} else {
				close.setVisibility(View.GONE);
			}
			// With a listener set it runs first, then the dialog closes through dismissSelf;
			// without one, the button only closes.
			if (mListener != null) {
				close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mListener.onCloseClick(v);
						dialog.dismissSelf();
					}
				});
			} else {
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismissSelf();
					}
				});
			}
			// A message wins when both are set. A custom view replaces everything in the content
			// area. With neither, the layout's own message text stays.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				// if no message set add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			}
			dialog.setContentView(layout);
			// Touches outside the dialog do not close it.
			dialog.setCanceledOnTouchOutside(false);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			((Activity) context).getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float density = dm.density;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			// 270 dp converted to pixels by the screen density: at density 2.0 this is 540 px,
			// while the height wraps the content.
			lp.width = (int) (270 * density);
			window.setAttributes(lp);
			return dialog;
		}
	}
}
