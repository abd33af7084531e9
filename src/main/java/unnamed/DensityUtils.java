/*
 * Every conversion reads DisplayMetrics through metrics, which uses the system resources when the
 * context is null. It then rounds the scaled value by adding 0.5 and truncating. The status and
 * navigation bar heights instead look up the platform's dimension resources by name and give 0
 * when the name is not found.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between dp, sp and pixels with the display metrics, and reads the screen's size.
 * The dip/dp/dipToPx/dpToPx/dp2px forms are other names for the same conversion.
 */
public class DensityUtils {

    private static DisplayMetrics metrics(Context context) {
        return context == null ? Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 is 27.5, and 27.5 plus 0.5 truncates to 28.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * With no context, this goes through the system display metrics, so it can run before any
     * Activity exists.
     */
    public static int dp2px(float dp) {
        return dip2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp(Context context, float sp) {
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return sp(context, sp);
    }

    /**
     * This is the inverse of sp: 42 px at a scaledDensity of 3 gives 14.
     */
    public static int px2sp(Context context, float px) {
        return (int) (px / metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Unlike the conversions, this calls context.getResources() directly, so the context must
        // not be null here.
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The height of the system navigation bar, so a popup at the bottom sits above it. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
