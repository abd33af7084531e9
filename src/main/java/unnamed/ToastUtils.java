/*
 * Shows toasts from resource ids or strings, with fixed or given durations. The OnThread variants
 * may be called from any thread because they post the toast to the main Looper.
 * showResponseMessage filters a server reply before showing its message, and several methods only
 * forward to showToast.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.up360.parents.android.bean.ResponseResult;

public class ToastUtils {
	/**
	 * Toast.makeText treats only its two length constants as durations, so a raw 1000 does not map
	 * to a length of one second.
	 */
	public static final int DEFAULT_DURATION = 1000;

	/**
	 * 
	 * @param context
	 * @param resourceId
	 *            文字的资源ID
	 */
	public static void showResToast(Context context, int resourceId) {
		// getText runs at once, so resourceId must name an existing string resource or this throws
		// before any toast is made.
		Toast.makeText(context, context.getResources().getText(resourceId),
				DEFAULT_DURATION).show();
	}

	/**
	 * 
	 * @param context
	 * @param resourceId
	 *            文字的资源ID
	 * @param duration
	 *            时间
	 */
	public static void showResToastWithDuration(Context context,
			int resourceId, int duration) {
		// duration goes to makeText unchanged, so the same rule as for DEFAULT_DURATION applies.
		Toast.makeText(context, context.getResources().getText(resourceId),
				duration).show();
	}

	/**
	 * 
	 * @param context
	 * @param text
	 *            显示的文字
	 */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, DEFAULT_DURATION).show();
	}

	/**
	 * 
	 * @param context
	 * @param text
	 *            显示的文字
	 * @param duration
	 *            时间
	 */
	public static void showToastWithDuration(Context context, String text,
			int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * 
	 * @param context
	 * @param text
	 *            显示的文字
	 */
	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 
	 * @param context
	 * @param resourceId
	 *            文字的资源ID
	 */
	public static void showResToastOnThread(final Context context,
			final int resourceId) {
		// The thread's only job is to post; the toast is built on the main thread, so resourceId
		// is resolved there, after this method has returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A worker thread has no Looper to show a Toast, so the Toast is posted to the
				// main Looper and this thread ends.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context,
								context.getResources().getText(resourceId),
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}

	public static void showResponseMessage(Context context, ResponseResult responseResult) {
		// Results with code 3, or with an empty message, show nothing.
		if(!TextUtils.isEmpty(responseResult.getMsg()) && responseResult.getResult() != 3){
			showToast(context, responseResult.getMsg());
		}
	}

	/**
	 * 
	 * @param context
	 * @param text
	 *            显示的文字
	 */
	public static void showToastOnThread(final Context context,
			final String text) {
		// As in showResToastOnThread, text is captured here and shown later on the main thread
		// with LENGTH_LONG.
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, text, Toast.LENGTH_LONG).show();
					}
				});
			}
		}).start();
	}

	/** The same as showToast. */
	public static void show(Context context, String text) {
		showToast(context, text);
	}

	/** A tip: the same as showToast. */
	public static void showTipToast(Context context, String text) {
		showToast(context, text);
	}
}
